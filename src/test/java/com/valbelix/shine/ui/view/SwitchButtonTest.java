package com.valbelix.shine.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbelix.shine.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void clickFlipsAndNotifiesSilentSetDoesNot() {
		SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		List<Boolean> told = new ArrayList<>();
		button.setOnCheckedChangeListener((view, checked) -> told.add(checked));

		button.performClick();
		assertTrue(button.isChecked());
		button.setCheckedAndNotify(false, false);
		assertFalse(button.isChecked());
		button.performClick();
		assertTrue(button.isChecked());
		assertEquals(Arrays.asList(true, true), told);
	}
}

/*
 * Checks how FilterManager.createGpuFilter turns a Filter into a GPUImage chain. No filter and the
 * origin filter both give a single filter rather than a group. The filter at index 4 gives three
 * stages in order, lookup, overlay blend and normal blend, each with its image loaded. A filter
 * with a lookup and a cover but null in the third argument gives one stage, so the cover is
 * chained only when an overlay is present.
 */
package com.valbelix.shine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valbelix.shine.type.Filter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

	@Test
	public void chainsLookupOverlayAndCoverOnlyAfterAnOverlay() {
		Context context = RuntimeEnvironment.getApplication();
		// Both cases only have to avoid a group; the exact filter type they return is not checked.
		assertFalse(FilterManager.createGpuFilter(context, null) instanceof GPUImageFilterGroup);
		assertFalse(FilterManager.createGpuFilter(context, FilterManager.getInstance().createOriginFilter()) instanceof GPUImageFilterGroup);

		List<GPUImageFilter> hudson = chain(context, (Filter) FilterManager.getInstance().getFilters().get(4));
		assertEquals(3, hudson.size());
		assertTrue(hudson.get(0) instanceof GPUImageLookupFilter);
		assertTrue(hudson.get(1) instanceof GPUImageOverlayBlendFilter);
		assertTrue(hudson.get(2) instanceof GPUImageNormalBlendFilter);
		// Every stage takes a second input, and a null bitmap there would mean its asset image did
		// not load.
		for (GPUImageFilter stage : hudson) {
			assertNotNull(((GPUImageTwoInputFilter) stage).getBitmap());
		}
		// Same lookup and cover images as above, but with no overlay the chain stops after the
		// lookup.
		assertEquals(1, chain(context, new Filter("x", "filter/hudson/lookup_hudson.png", null, "filter/hudson/cover_hudson.png")).size());
	}

	/**
	 * Casts without checking, so it throws when the filter given yields no group.
	 */
	private static List<GPUImageFilter> chain(Context context, Filter filter) {
		return ((GPUImageFilterGroup) FilterManager.createGpuFilter(context, filter)).getFilters();
	}
}

/*
 * Robolectric test of the editor's filter panel: opening it, previewing a filter on the
 * GPUImageView, then confirming, going back or cancelling. lookup identifies the applied filter by
 * comparing the lookup bitmap held in the view's filter group with the bitmap loaded for each
 * FilterManager filter. open clicks the menu button and drains the main looper before it checks
 * the panel and title. Each step asserts which filter is applied, so the test proves that only
 * confirming keeps a preview.
 */
package com.valbelix.shine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valbelix.shine.R;
import com.valbelix.shine.TestSupport;
import com.valbelix.shine.manager.FilterManager;
import com.valbelix.shine.type.Filter;
import com.valbelix.shine.util.BitmapLoader;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter panel of the editor. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/** Id of the filter whose lookup table the editor's image view holds; null for none. */
	private static String lookup(EditImageActivity e) {
		// Anything other than a filter group counts as no filter; for a group, its first filter is
		// cast as the lookup filter.
		GPUImageFilter f = ((GPUImageView) e.findViewById(R.id.filter_gpu_image)).getFilter();
		if (!(f instanceof GPUImageFilterGroup)) return null;
		GPUImageLookupFilter l = (GPUImageLookupFilter) ((GPUImageFilterGroup) f).getFilters().get(0);
		for (Object o : FilterManager.getInstance().getFilters()) {
			Filter filter = (Filter) o;
			// Filters without lookupPath, such as the original, are skipped; each candidate's
			// bitmap is loaded and compared pixel by pixel with sameAs.
			if (filter.lookupPath != null && BitmapLoader.load(e, filter.lookupPath).sameAs(l.getBitmap())) return filter.id;
		}
		// "?" rather than null, so a lookup table that matches no known filter fails the asserts
		// instead of passing as no filter.
		return "?";
	}

	/** Opens the filter panel and returns its list. */
	private static RecyclerView open(EditImageActivity e) {
		e.menuView.filterButton.performClick();
		// The panel is shown by posted work, so the looper is drained before its visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, e.filterView.getVisibility());
		assertEquals(e.getString(R.string.title_filter), e.titleView.titleText.getText().toString());
		return (RecyclerView) e.findViewById(R.id.recycler_view);
	}

	@Test
	public void filterPreviewConfirmAndCancel() throws Exception {
		EditImageActivity e = EditorSupport.editor(true);
		RecyclerView list = open(e);
		// The adapter holds 12 entries; only the laid-out children are checked, each tagged with
		// the same Filter object as FilterManager's list at that index and showing a thumbnail.
		assertEquals(12, list.getAdapter().getItemCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView item = (ImageView) list.getChildAt(i);
			assertSame(FilterManager.getInstance().getFilters().get(i), item.getTag());
			assertNotNull(((BitmapDrawable) item.getDrawable()).getBitmap());
		}
		assertEquals("filter_origin", ((Filter) list.getChildAt(0).getTag()).id);
		assertTrue(list.getChildAt(0).isSelected());
		// Tapping entry 1 applies its preview at once.
		list.getChildAt(1).performClick();
		assertEquals("amaroFilter", lookup(e));
		// The right title image confirms: the panel hides, the title returns to edit image and the
		// previewed filter stays.
		e.titleView.rightImage.performClick();
		assertEquals(View.INVISIBLE, e.filterView.getVisibility());
		assertEquals(View.VISIBLE, e.titleView.rightText.getVisibility());
		assertEquals(e.getString(R.string.title_edit_image), e.titleView.titleText.getText().toString());
		assertEquals("amaroFilter", lookup(e));

		list = open(e);
		// Reopened, the panel marks the confirmed filter as selected.
		assertTrue(list.getChildAt(1).isSelected());
		list.getChildAt(0).performClick();
		assertNull(lookup(e));
		// Back while the panel is open restores the confirmed filter and does not finish the
		// editor.
		e.onBackPressed();
		assertEquals("amaroFilter", lookup(e));
		assertFalse(e.isFinishing());
		open(e).getChildAt(2).performClick();
		assertEquals("brannanFilter", lookup(e));
		// The left title image cancels the brannan preview in the same way back does.
		e.titleView.leftImage.performClick();
		assertEquals("amaroFilter", lookup(e));
		assertEquals(View.INVISIBLE, e.filterView.getVisibility());
		assertFalse(e.isFinishing());
	}
}

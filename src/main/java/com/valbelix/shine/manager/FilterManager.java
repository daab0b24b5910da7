/*
 * Holds a fixed catalogue of twelve photo filters, each naming up to three image paths, and turns
 * any one of them into a GPU image filter on demand. The singleton builds the list once in its
 * constructor, and getFilters hands out that same list. createGpuFilter is static and does not use
 * the list: it maps a null filter, the origin entry or an entry without a lookup path to a
 * pass-through shader, and otherwise chains lookup, overlay and cover stages in that order.
 */
package com.valbelix.shine.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valbelix.shine.type.Filter;
import com.valbelix.shine.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;

public class FilterManager {
	/**
	 * Created lazily on the first getInstance call; building it needs no context.
	 */
	private static FilterManager instance;
	private List filters;
	
	public static FilterManager getInstance() {
		if (instance == null) {
			synchronized (FilterManager.class) {
				if (instance == null) {
					instance = new FilterManager();
				}
			}
		}

		return instance;
	}
	
	private FilterManager() {
		// Callers see the filters in the order they are added here, with the origin entry at index
		// 0.
		filters = new ArrayList(12);
		filters.add(createOriginFilter());   //原片
		// The arguments are id, lookup path, overlay path and cover path. A null overlay ends the
		// chain after the lookup stage, and only hudson supplies a cover.
		filters.add(new Filter("amaroFilter", "filter/amaro/lookup_amaro.png", "filter/amaro/overlay_amaro.png", null));
        filters.add(new Filter("brannanFilter", "filter/brannan/lookup_brannan.png", "filter/brannan/overlay_brannan.png", null));
        filters.add(new Filter("hefeFilter", "filter/hefe/lookup_hefe_softlight.png", "filter/hefe/overlay_hefe_softlight.png", null));
        filters.add(new Filter("hudsonFilter", "filter/hudson/lookup_hudson.png", "filter/hudson/overlay_hudson.png", "filter/hudson/cover_hudson.png"));
        filters.add(new Filter("mafairFilter", "filter/mafair/lookup_mafair.png", "filter/mafair/overlay_mafair.png", null));
        filters.add(new Filter("nashvilleFilter", "filter/nashville/lookup_nashville.png", null, null));
        filters.add(new Filter("valenciaFilter", "filter/valencia/lookup_valencia.png", null, null));
        filters.add(new Filter("willowFilter", "filter/willow/lookup_willow.png", "filter/willow/overlay_willow.png", null));
        filters.add(new Filter("f1977Filter", "filter/z_1977/lookup_1977.png", null, null));
        filters.add(new Filter("sutroFilter", "filter/z_sutro/lookup_sutro.png", "filter/z_sutro/overlay_sutro.png", null));
        filters.add(new Filter("xProFilter", "filter/z_x_pro/lookup_x_pro.png", "filter/z_x_pro/overlay_x_pro.png", null));
	}
	
	/**
	 * Its id "filter_origin" is the value createGpuFilter checks when it chooses the pass-through
	 * path.
	 */
	public Filter createOriginFilter() {
		return new Filter("filter_origin", null, null, null);
	}
	
	/**
	 * Returns the internal list itself, so any change a caller makes is seen by every later
	 * caller.
	 */
	public List getFilters() {
		return filters;
	}
	
	public static GPUImageFilter createGpuFilter(Context context, Filter filter) {
		GPUImageFilter filterCore = null;
		// Three cases give the plain shader: a null filter, the origin id, or an empty lookup
		// path. An entry that has an overlay but no lookup therefore renders unfiltered.
		if (filter == null || "filter_origin".equals(filter.id) || TextUtils.isEmpty(filter.lookupPath)) {
			// The vertex shader passes the position and texture coordinate through, and the
			// fragment shader samples the input texture unchanged, so the image comes out as it
			// went in.
			filterCore = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
					"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
		} else {
			GPUImageFilterGroup groupFilter = new GPUImageFilterGroup();
			filterCore = groupFilter;
			
			// Each call loads the bitmaps again through BitmapLoader, so the work grows with the
			// number of stages.
			Bitmap lookupBitmap = BitmapLoader.load(context, filter.lookupPath);
			GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
			lookupFilter.setBitmap(lookupBitmap);

			groupFilter.addFilter(lookupFilter);

			// The cover stage is nested inside the overlay check, so a cover path without an
			// overlay path is ignored. For hudson the group runs lookup, then overlay, then cover,
			// while nashville gets the lookup stage alone.
			if (!TextUtils.isEmpty(filter.overlayPath)) {
				Bitmap overlayBitmap = BitmapLoader.load(context, filter.overlayPath);
				GPUImageOverlayBlendFilter overlayFilter = new GPUImageOverlayBlendFilter();
				overlayFilter.setBitmap(overlayBitmap);

				groupFilter.addFilter(overlayFilter);

				if (!TextUtils.isEmpty(filter.coverPath)) {
					Bitmap coverBitmap = BitmapLoader.load(context, filter.coverPath);
					GPUImageNormalBlendFilter coverFilter = new GPUImageNormalBlendFilter();
					coverFilter.setBitmap(coverBitmap);

					groupFilter.addFilter(coverFilter);
				}
			}
		}
		
		return filterCore;
	}
}

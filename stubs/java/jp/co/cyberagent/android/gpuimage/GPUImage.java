// Stand-in for the GPUImage library's off-screen renderer. The GL renderer cannot run here: it holds
// the image and the filter, and hands back a copy of the image unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	/** The context served the GL renderer, which does not run here. */
	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	/** A copy of the image, unfiltered; null when no image was set. */
	public Bitmap getBitmapWithFilterApplied() {
		if (image == null)
			return null;
		return image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, true);
	}
}

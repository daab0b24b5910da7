// Stand-in for the GPUImage library's view (a GLSurfaceView in a FrameLayout). It shows the image
// unfiltered in an ImageView and keeps the filter in its GPUImage.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
	private final GPUImage gpuImage;
	private final ImageView imageView;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gpuImage = new GPUImage(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImage(Bitmap bitmap) {
		gpuImage.setImage(bitmap);
		imageView.setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		gpuImage.setFilter(filter);
	}

	public GPUImageFilter getFilter() {
		return gpuImage.getFilter();
	}

	public GPUImage getGPUImage() {
		return gpuImage;
	}
}

package com.valbelix.shine.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbelix.lib.util.BitmapUtil;
import com.valbelix.lib.util.ScreenUtil;
import com.valbelix.lib.util.ToastUtil;
import com.valbelix.shine.R;
import com.valbelix.shine.storage.AppFolders;
import com.valbelix.shine.ui.view.TitleView;
import com.valbelix.shine.util.BitmapSaver;

/**
 * Shows the image of "extra_image_uri" and, on confirm, saves its centred square into the temp
 * crop file and returns RESULT_OK. The title's left button cancels.
 */
public class CropActivity extends BaseFragmentActivity implements View.OnClickListener {
	TitleView titleView;
	ImageView imageView;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_crop);
		titleView.rightImage.setImageResource(R.drawable.ic_title_send);
		titleView.rightImage.setVisibility(View.VISIBLE);
		titleView.rightImage.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.crop_image_view);
		// A square of the screen width with centerCrop shows exactly the part that is kept.
		int width = ScreenUtil.getScreenWidth(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		Uri uri = getIntent().getParcelableExtra("extra_image_uri");
		bitmap = BitmapUtil.decodeUri(this, uri);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// An image that could not be decoded or saved leaves the screen open with a toast.
		if (bitmap != null && BitmapSaver.saveBitmap(cropSquare(bitmap), AppFolders.getTempCropFile(this), 100)) {
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtil.show(this, R.string.crop_failed);
		}
	}

	/**
	 * The centred square whose side is the shorter side, e.g. 400x300 gives x 50, y 0, 300x300.
	 */
	static Bitmap cropSquare(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int size = Math.min(width, height);
		return Bitmap.createBitmap(source, (width - size) / 2, (height - size) / 2, size, size);
	}
}

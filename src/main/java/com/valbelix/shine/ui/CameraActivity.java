package com.valbelix.shine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valbelix.shine.storage.AppFolders;

/**
 * Takes a photo through the camera app into the temp image file, then goes the way of an album
 * pick in HomeActivity: crop, then edit. It finishes once the editor is opened or a step is
 * cancelled.
 */
public class CameraActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AppFolders.getTempImageFile(this)));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 拍照完成，进行修剪. Request 2 as in HomeActivity; this screen stays until it returns.
				Intent i = new Intent(this, CropActivity.class);
				i.putExtra("extra_image_uri", Uri.fromFile(AppFolders.getTempImageFile(this)));
				startActivityForResult(i, 2);
				return;
			case 2:
				// 修剪完成，跳转到编辑界面
				Uri uri = Uri.fromFile(AppFolders.getTempCropFile(this));
				startActivity(new Intent(this, EditImageActivity.class).putExtra("extra_uri", uri));
				break;
			}
		}
		finish();
	}
}

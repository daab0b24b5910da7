/*
 * Clears the selection of every sticker in an EditImageView when the sticker container itself is
 * tapped.
 */
package com.valbelix.shine.module.sticker;

import android.view.View;

class EditImageClickListener implements View.OnClickListener {
	
	final EditImageView editImageView;
	
	EditImageClickListener(EditImageView editImageView){
		this.editImageView = editImageView;
	}

	@Override
	public void onClick(View v) {
		// 点击空白时取消选择
		editImageView.deselectAll();
	}

}

/*
 * Lets the user pick a bubble sticker and returns it to the caller. onCreate places a
 * FragmentSticker configured with sticker type 2 and recent stickers shown. The picked sticker
 * comes back through onStickerSelected and is returned as "extra_sticker" with RESULT_OK. A pick
 * whose image has no local path is ignored and the screen stays open.
 */
package com.valbelix.shine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valbelix.shine.R;
import com.valbelix.shine.type.Sticker;
import com.valbelix.shine.ui.view.StickerCategoryView;
import com.valbelix.shine.ui.view.TitleView;
import com.valbelix.shine.util.StickerFileUtil;

public class SelectBubbleActivity extends BaseFragmentActivity implements StickerCategoryView.StickerSelectListener {
	TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_content);

		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_bubble);
		titleView.leftImage.setImageResource(R.drawable.ic_title_cancel);
		
		FragmentSticker fragment = new FragmentSticker();
		Bundle args = new Bundle();
		args.putInt("sticker_type", 2);
		args.putBoolean("extra_show_recent", true);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container_id, fragment)
				.commit();
	}

	@Override
	public void onStickerSelected(Sticker sticker) {
		// Only a sticker whose image has a local path is accepted, so the caller can use the file
		// at once.
		if (!TextUtils.isEmpty(StickerFileUtil.getStickerPath(this, sticker.imageUrl))) {
			Intent data = new Intent();
			data.putExtra("extra_sticker", sticker);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Each finish, including the one after a pick, plays the stay/out-to-bottom transition.
		overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_bottom);
	}
}

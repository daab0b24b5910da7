/*
 * Edits a text sticker: the user types text and picks one of five colours, and the sticker goes
 * back to the caller as extra_sticker_text with RESULT_OK. It comes from the intent, or starts
 * black and empty. StickerTextFocusRunnable raises the keyboard. StickerTextLayoutListener watches
 * the edit box, and when the keyboard drops it finishes the screen through
 * StickerTextFinishRunnable, which saves the text unless closing is set. Deliberate exits set
 * closing first, so the keyboard closing as they finish does not save a result over theirs.
 */
package com.valbelix.shine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valbelix.shine.R;
import com.valbelix.shine.type.StickerText;
import com.valbelix.shine.ui.view.TitleView;

public class StickerTextActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	TitleView titleView;
	EditText editText;
	ImageView redShapeView;
	ImageView orangeShapeView;
	ImageView greenShapeView;
	ImageView blueShapeView;
	ImageView blackShapeView;
	StickerText sticker;
	/**
	 * Lowest bottom edge seen for the edit box. It starts at MAX_VALUE so the first layout records
	 * it; a larger bottom later is taken as the keyboard closing.
	 */
	int visibleBottom = Integer.MAX_VALUE;
	/**
	 * Marks an exit already under way; StickerTextFinishRunnable reads it to skip saving.
	 */
	boolean closing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_text);
		
		sticker = getIntent().getParcelableExtra("extra_sticker_text");
		// A sticker passed in is edited in place; otherwise a black, empty one is built, so
		// setSelection below has text to measure.
		if (sticker == null) {
			sticker = new StickerText();
			sticker.color = getResources().getColor(R.color.black);
			sticker.colorName = "黑色";
			sticker.text = "";
		}
		titleView = (TitleView) findViewById(R.id.title);
		
		titleView.leftImage.setOnClickListener(this);
		
		editText = (EditText) findViewById(R.id.sticker_edit_text);
		redShapeView = (ImageView) findViewById(R.id.shape_view_red);
		orangeShapeView = (ImageView) findViewById(R.id.shape_view_orange);
		greenShapeView = (ImageView) findViewById(R.id.shape_view_green);
		blueShapeView = (ImageView) findViewById(R.id.shape_view_blue);
		blackShapeView = (ImageView) findViewById(R.id.shape_view_black);
		
		titleView.rightImage.setOnClickListener(this);
		redShapeView.setOnClickListener(this);
		orangeShapeView.setOnClickListener(this);
		greenShapeView.setOnClickListener(this);
		blueShapeView.setOnClickListener(this);
		blackShapeView.setOnClickListener(this);
		
		editText.setText(sticker.text);
		editText.setSelection(sticker.text.length());
		// Registered here and never removed, so it keeps checking on every layout until the
		// activity finishes.
		editText.getViewTreeObserver().addOnGlobalLayoutListener(
				new StickerTextLayoutListener(this));
		// Posted so that focus and the keyboard request run after the view is attached.
		editText.post(new StickerTextFocusRunnable(this));
		updateColorSelection(sticker.color);
		closing = false;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero for both animations, so the screen closes with no transition.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Set on both the down and the up event; the default handling then closes the screen, and
		// with no result set the caller gets RESULT_CANCELED.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			closing = true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_image_left:
			closing = true;
			finish();
			break;
		case R.id.title_image_right:
			// Text is trimmed; blank text closes the screen without a result.
			String text = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				Intent data = new Intent();
				sticker.text = text;
				data.putExtra("extra_sticker_text", sticker);
				setResult(Activity.RESULT_OK, data);
			}
			closing = true;
			finish();
			break;
		case R.id.shape_view_red:
			// Each colour button stores the colour and its display name, then enlarges its own
			// swatch.
			sticker.color = getResources().getColor(R.color.shape_red);
			sticker.colorName = "红色";
			updateColorSelection(sticker.color);
			break;
		case R.id.shape_view_orange:
			sticker.color = getResources().getColor(R.color.shape_orange);
			sticker.colorName = "橙色";
			updateColorSelection(sticker.color);
			break;
		case R.id.shape_view_green:
			sticker.color = getResources().getColor(R.color.shape_green);
			sticker.colorName = "绿色";
			updateColorSelection(sticker.color);
			break;
		case R.id.shape_view_blue:
			sticker.color = getResources().getColor(R.color.shape_blue);
			sticker.colorName = "紫色";
			updateColorSelection(sticker.color);
			break;
		case R.id.shape_view_black:
			sticker.color = getResources().getColor(R.color.black);
			sticker.colorName = "黑色";
			updateColorSelection(sticker.color);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Makes the swatch that matches color large and the others small; white makes all five small,
	 * and a colour that matches no branch leaves them as they are. Colours are compared as
	 * resolved ints, so if two resources share a value, the earlier branch wins.
	 */
	public void updateColorSelection(int color) {
		if (color == getResources().getColor(R.color.white)) {
			redShapeView.setImageResource(R.drawable.shape_oval_red_small);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_small);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_small);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_small);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_small);
		} else if (color == getResources().getColor(R.color.shape_red)) {
			redShapeView.setImageResource(R.drawable.shape_oval_red_large);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_small);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_small);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_small);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_small);
		} else if (color == getResources().getColor(R.color.shape_orange)) {
			redShapeView.setImageResource(R.drawable.shape_oval_red_small);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_large);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_small);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_small);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_small);
		} else if (color == getResources().getColor(R.color.shape_green)) { 
			redShapeView.setImageResource(R.drawable.shape_oval_red_small);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_small);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_large);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_small);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_small);
		} else if (color == getResources().getColor(R.color.shape_blue)) {
			redShapeView.setImageResource(R.drawable.shape_oval_red_small);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_small);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_small);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_large);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_small);
		} else if (color == getResources().getColor(R.color.black)) {
			redShapeView.setImageResource(R.drawable.shape_oval_red_small);
			orangeShapeView.setImageResource(R.drawable.shape_oval_orange_small);
			greenShapeView.setImageResource(R.drawable.shape_oval_green_small);
			blueShapeView.setImageResource(R.drawable.shape_oval_blue_small);
			blackShapeView.setImageResource(R.drawable.shape_oval_black_large);
		}
	}
}

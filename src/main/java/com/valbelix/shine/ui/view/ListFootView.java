package com.valbelix.shine.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbelix.lib.util.ScreenUtil;

/**
 * List footer shown while the next page loads. The footer stays in the list and only its content
 * is shown or hidden, since a list keeps the space of a gone footer. Starts hidden.
 */
public class ListFootView extends LinearLayout {
	final LinearLayout contentView;

	public ListFootView(Context context) {
		super(context);
		int padding = ScreenUtil.dpToPx(context, 10.0F);
		contentView = new LinearLayout(context);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView textView = new TextView(context);
		textView.setText("正在加载...");
		textView.setPadding(padding, 0, 0, 0);
		contentView.addView(textView);
		contentView.setVisibility(GONE);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		contentView.setVisibility(VISIBLE);
	}

	public void hide() {
		contentView.setVisibility(GONE);
	}
}

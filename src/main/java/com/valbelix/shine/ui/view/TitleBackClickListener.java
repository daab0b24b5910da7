package com.valbelix.shine.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The title's left button: finishes the activity the title is shown in.
 */
class TitleBackClickListener implements View.OnClickListener {
	final TitleView titleView;

	TitleBackClickListener(TitleView titleView) {
		this.titleView = titleView;
	}

	@Override
	public void onClick(View v) {
		Context context = titleView.getContext();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}

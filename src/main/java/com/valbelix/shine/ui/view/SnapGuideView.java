package com.valbelix.shine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valbelix.shine.R;

/**
 * The guide image on the login screen. LoginActivity sizes it to a square.
 */
public class SnapGuideView extends ImageView {

	public SnapGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.login_guide);
	}
}

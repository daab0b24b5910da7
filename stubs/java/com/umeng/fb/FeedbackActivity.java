// Stand-in for the Umeng feedback service's screen: a plain title and a text box, built in code.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		root.addView(title);
		EditText input = new EditText(this);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(4);
		input.setGravity(Gravity.TOP);
		root.addView(input);
		setContentView(root);
	}
}

package com.valbelix.shine.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbelix.shine.AccountApi;
import com.valbelix.shine.R;
import com.valbelix.shine.ui.view.TitleView;

import java.util.Arrays;

/**
 * Shows the API environment and lets the user pick another one of AccountApi.ENVIRONMENTS.
 */
public class DebugActivity extends BaseFragmentActivity implements DialogInterface.OnClickListener {
	TextView environmentView;
	/**
	 * From "extra_go_login": a pick then sends the user to log in again on the new server.
	 */
	boolean reloadOnChange;
	DebugChoiceListener choiceListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug);

		((TitleView) findViewById(R.id.title)).setTitle(R.string.title_debug);
		environmentView = (TextView) findViewById(R.id.environment_view);
		environmentView.setText(AccountApi.getEnvironment(this));
		reloadOnChange = getIntent().getBooleanExtra("extra_go_login", false);
		choiceListener = new DebugChoiceListener(this);
	}

	/**
	 * Click of the environment row, bound in activity_debug.xml.
	 */
	public void chooseEnvironment(View v) {
		// -1 checks no item when the stored environment is not in the list.
		int checked = Arrays.asList(AccountApi.ENVIRONMENTS).indexOf(AccountApi.getEnvironment(this));
		new AlertDialog.Builder(this)
				.setTitle(R.string.debug_environment)
				.setSingleChoiceItems(AccountApi.ENVIRONMENTS, checked, this)
				.show();
	}

	/**
	 * A pick closes the dialog, then DebugChoiceListener applies it. The dialog goes first because
	 * reload() may finish this screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		choiceListener.onClick(dialog, which);
	}

	void reload() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}

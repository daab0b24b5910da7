package com.valbelix.lib.activity;

import android.support.v4.app.FragmentActivity;

import com.valbelix.lib.util.Logger;

/** Base FragmentActivity with a logger tagged by the subclass. */
public class CommonBaseFragmentActivity extends FragmentActivity {

	protected Logger logger = Logger.getLogger(getClass());
}

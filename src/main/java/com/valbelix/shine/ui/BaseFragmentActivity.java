package com.valbelix.shine.ui;

import com.valbelix.lib.activity.CommonBaseFragmentActivity;

/**
 * Base of the app's own screens.
 */
public class BaseFragmentActivity extends CommonBaseFragmentActivity {
}

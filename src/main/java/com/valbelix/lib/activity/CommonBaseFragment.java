/*
 * Base fragment: onAttach keeps the host context for subclasses, and onCreateView passes its
 * arguments to the abstract createContentView, whose returned view becomes the fragment's view.
 */
package com.valbelix.lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbelix.lib.util.Logger;

/** Base Fragment that keeps its host as {@code context} and builds its view in {@link #createContentView}. */
public abstract class CommonBaseFragment extends Fragment {

	protected Context context;
	protected Logger logger = Logger.getLogger(getClass());

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Assigned after super.onAttach, so context stays null until the fragment is attached.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState);
	}

	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}

package com.valbelix.shine.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the app's open activities. Weak references, and finished activities are dropped
 * on each add, so no screen is kept alive here.
 */
public class AppManager {
	private static AppManager instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static AppManager getInstance() {
		if (instance == null) {
			synchronized (AppManager.class) {
				if (instance == null) {
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	private AppManager() {
	}

	public void addActivity(Activity activity) {
		Iterator<WeakReference<Activity>> it = activities.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null || a.isFinishing() || a == activity) it.remove();
		}
		activities.add(new WeakReference<Activity>(activity));
	}
}

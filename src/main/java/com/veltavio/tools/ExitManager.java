/*
 * Lazily creates one shared instance inside a synchronized getInstance. Activities are recorded in
 * the order they are added, and adding the same activity twice keeps both entries.
 */
package com.veltavio.tools;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的Activity
 */
public class ExitManager {

	private static ExitManager instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static synchronized ExitManager getInstance() {
		if (instance == null) {
			instance = new ExitManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}

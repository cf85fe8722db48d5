package com.draroro.lib.util;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/**
 * Holds the app's live activities in the order they were created and remembers the one resumed
 * last. Activities register in onCreate, unregister in onDestroy and mark themselves in onResume.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();
	/**
	 * The activity resumed last; null once it is destroyed and no other has resumed since.
	 */
	private Activity currentActivity;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void register(Activity activity) {
		activities.push(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public void markResumed(Activity activity) {
		currentActivity = activity;
	}

	public void addActivity(Activity activity) {
		register(activity);
	}

	public void removeActivity(Activity activity) {
		unregister(activity);
	}

	public void setCurrentActivity(Activity activity) {
		markResumed(activity);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Finishes every live activity, then ends the process.
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}

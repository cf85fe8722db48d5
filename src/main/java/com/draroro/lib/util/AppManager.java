package com.draroro.lib.util;

/**
 * The name the upgrade code uses for the app's activity stack; ActivityStack holds the logic.
 */
public class AppManager {

	public static ActivityStack getInstance() {
		return ActivityStack.getInstance();
	}
}

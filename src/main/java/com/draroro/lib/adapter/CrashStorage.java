package com.draroro.lib.adapter;

import android.app.Application;
import android.content.Context;

import com.draroro.lib.crash.CrashReporter;
import com.draroro.lib.util.LogManager;
import com.draroro.lib.util.Logger;

import java.io.File;

/**
 * Base application of the lib: holds the application as the context the lib's static helpers
 * use, installs the crash reporter and hands out the app's storage directories.
 */
public class CrashStorage extends Application {
	public static Logger logger = LogManager.getLogger(null);
	private static CrashStorage instance;

	public static CrashStorage getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * Directory of the crash reports; not created here, CrashHandler creates it on the first
	 * report.
	 */
	public File getCrashDir() {
		return getStorageDir("crash", false);
	}

	/**
	 * A directory named name under the app's external files directory, or under its internal
	 * files directory when no external storage is available.
	 */
	public File getStorageDir(String name, boolean create) {
		File root = getExternalFilesDir(null);
		if (root == null) {
			root = getFilesDir();
		}
		File dir = new File(root, name);
		if (create && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: DeviceUtil reads its device info through getContext when it is first loaded.
		instance = this;
		CrashReporter.install();
	}
}

/*
 * install puts a CrashHandler in front of whatever default uncaught-exception handler exists, then
 * schedules a cleanup. Cleanup lists the .stacktrace files in CrashStorage's crash directory,
 * sorts them newest first, and deletes every one after the first ten.
 */
package com.draroro.lib.crash;

import com.draroro.lib.adapter.CrashStorage;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CrashReporter {

	public static void install() {
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Skipping when the current default is already a CrashHandler keeps repeated install calls
		// from wrapping one handler in another.
		if (!(defaultHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
		}

		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		// The executor is shut down after scheduling; the delayed task still runs, then its thread ends.
		executor.schedule(new CleanupTask(), 5, TimeUnit.SECONDS);
		executor.shutdown();
	}

	static void deleteOldReports() {
		String[] reportsList = listReports();

		final int oldestVersionsToKeep = 10;

		if (reportsList != null && reportsList.length > oldestVersionsToKeep) {

			// Example: with 13 reports sorted newest first, indexes 10 to 12, the three oldest,
			// are deleted and the ten newest remain.
			for (int i = oldestVersionsToKeep; i < reportsList.length; i++) {
				new File(reportsList[i]).delete();
			}
		}
	}

	private static String[] listReports() {
		File dir = CrashStorage.getInstance().getCrashDir();

		String[] reportsList;
		// A missing directory gives an empty array, so deleteOldReports deletes nothing.
		if (!dir.exists()) {
			reportsList = new String[0];
		} else {
			// list returns bare names, so each is prefixed with the directory path to form a full
			// path that File and the comparator can open.
			reportsList = dir.list(new StackTraceFilter());

			for (int i = 0; i < reportsList.length; i++) {
				reportsList[i] = dir.getAbsolutePath() + File.separator + reportsList[i];
			}

			Arrays.sort(reportsList, new FileDateComparator());
		}

		return reportsList;
	}
}

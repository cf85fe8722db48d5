/*
 * Runnable that prunes old crash reports; CrashReporter.install schedules it five seconds after
 * install.
 */
package com.draroro.lib.crash;

class CleanupTask implements Runnable {

	@Override
	public void run() {
		CrashReporter.deleteOldReports();
	}
}

package com.draroro.lib.crash;

import com.draroro.lib.adapter.CrashStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack of each uncaught exception to "&lt;time in millis&gt;.stacktrace" in the crash
 * directory, then hands the exception on to the handler that was the default before it.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previousHandler;

	CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		File dir = CrashStorage.getInstance().getCrashDir();
		dir.mkdirs();
		File report = new File(dir, System.currentTimeMillis() + ".stacktrace");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(report));
			throwable.printStackTrace(writer);
		} catch (IOException e) {
			CrashStorage.logger.debugException(e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		// There is no previous handler when none was set before install.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}

/*
 * Writes messages and exceptions to the Android log under a per-instance tag, prefixing each with
 * the calling thread id and the source location found by walking the current stack. The static
 * level is a minimum priority shared by all instances, and each log method writes only when level
 * is at or below its own Android priority. The debug variants add a second gate, the static
 * debugEnabled flag, and then delegate to the matching log method.
 */
package com.draroro.lib.util;

import android.util.Log;

public class Logger {
	/**
	 * VERBOSE is the lowest Android priority, so by default every log method passes its level
	 * check.
	 */
	public static int level = android.util.Log.VERBOSE;
	public static boolean debugEnabled = false;
	private String tag = "CommonLog";

	/**
	 * Skips native frames, Thread frames (getStackTrace itself) and this class's own frames, so
	 * the first frame left is the code that called the logger, e.g. "[1: MainActivity.java:42]";
	 * null when no frame qualifies.
	 */
	private String getCallerLocation() {
		String caller = null;
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace != null) {
			for (StackTraceElement element : trace) {
				if (element.isNativeMethod())
					continue;
				if (element.getClassName().equals(Thread.class.getName()))
					continue;
				if (element.getClassName().equals(getClass().getName()))
					continue;
				caller = "[" + Thread.currentThread().getId() + ": "
						+ element.getFileName() + ":" + element.getLineNumber()
						+ "]";
				break;
			}
		}
		return caller;
	}

	public void logException(Exception exception) {
		if (level <= Log.ERROR) {
			// The output puts the caller and the exception on the first line, then one "[
			// File:line ]" line for each frame of the exception's stack, all separated by CRLF.
			StringBuffer buffer = new StringBuffer();
			String caller = getCallerLocation();
			StackTraceElement[] elements = exception.getStackTrace();
			if (caller != null)
				buffer.append(caller + " - " + exception + "\r\n");
			else
				buffer.append(exception + "\r\n");
			if (elements != null && elements.length > 0) {
				for (StackTraceElement element : elements) {
					if (element != null)
						buffer.append("[ " + element.getFileName() + ":"
								+ element.getLineNumber() + " ]" + "\r\n");
				}
			}
			String message = buffer.toString();
			Log.e(this.tag, message);
		}
	}

	public void logInfo(Object object) {
		if (level <= Log.INFO) {
			String caller = getCallerLocation();
			String message = (caller == null) ? object.toString() : caller
					+ " - " + object;
			Log.i(this.tag, message);
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void debugException(Exception exception) {
		// A message needs both this flag and level to allow it; with debugEnabled false nothing is
		// written.
		if (Logger.debugEnabled) {
			this.logException(exception);
		}
	}

	public void debugInfo(Object object) {
		if (Logger.debugEnabled) {
			this.logInfo(object);
		}
	}

	public void logError(Object object) {
		if (level <= Log.ERROR) {
			String caller = getCallerLocation();
			String message = (caller == null) ? object.toString() : caller
					+ " - " + object;
			Log.e(this.tag, message);
		}

	}

	public void debugError(Object object) {
		if (Logger.debugEnabled) {
			this.logError(object);
		}
	}

	public void logDebug(Object object) {
		if (level <= Log.DEBUG) {
			String caller = getCallerLocation();
			String message = (caller == null) ? object.toString() : caller
					+ " - " + object;
			Log.d(this.tag, message);
		}
	}

	public void debugLog(Object object) {
		if (Logger.debugEnabled) {
			this.logDebug(object);
		}
	}

	/**
	 * Same gate as debugLog.
	 */
	public void debug(String message) {
		this.debugLog(message);
	}

	public void d(String message) {
		this.debugLog(message);
	}

	public void info(String message) {
		this.logInfo(message);
	}

	/**
	 * Logs the message, then the exception with its stack.
	 */
	public void e(String message, Exception exception) {
		this.logError(message);
		this.logException(exception);
	}
}

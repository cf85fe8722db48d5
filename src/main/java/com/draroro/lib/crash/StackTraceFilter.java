/*
 * Accepts only names ending in .stacktrace, so listReports ignores any other file in the crash
 * directory.
 */
package com.draroro.lib.crash;

import java.io.File;
import java.io.FilenameFilter;

final class StackTraceFilter implements FilenameFilter {

	public boolean accept(File dir, String filename) {
		return filename.endsWith(".stacktrace");
	}
}

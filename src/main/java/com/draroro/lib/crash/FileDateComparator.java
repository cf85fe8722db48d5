package com.draroro.lib.crash;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return compareLastModified(lhs, rhs);
	}

	public int compareLastModified(String lhs, String rhs) {
		File lhsFile = new File(lhs);
		File rhsFile = new File(rhs);

		// Newer files sort first. Equal times return 0, as the comparator
		// contract requires.
		return Long.compare(rhsFile.lastModified(), lhsFile.lastModified());
	}
}

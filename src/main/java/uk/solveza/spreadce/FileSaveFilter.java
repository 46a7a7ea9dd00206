/*
 * Filters the save dialog's listing: hidden or unreadable entries are dropped, readable
 * directories are always kept for navigation, and files are kept when any wildcard pattern matches
 * their name.
 */
package uk.solveza.spreadce;

import java.io.File;
import java.io.FileFilter;

class FileSaveFilter implements FileFilter {

	FileSaveFilter(String[] pattern) {
		this.patterns = pattern;
	}

	public boolean accept(File pathName) {
		if (pathName.isHidden() || !pathName.canRead()) {
			return false;
		}
		if (pathName.isDirectory()) {
			return true;
		}
		String			fname = pathName.getName();
		for (int ii = 0; ii < patterns.length; ii++) {
			if (Evaluator.wildcardMatch(patterns[ii], fname, false)) {
				return true;
			}
		}
		return false;
	}

	// wildcard patterns, e.g. *.xls
    private final String[] patterns;
}

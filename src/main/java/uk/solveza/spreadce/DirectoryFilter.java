/*
 * File filter that accepts a path only when it is not hidden, is readable and is a directory.
 */
package uk.solveza.spreadce;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return !pathname.isHidden() && pathname.canRead() && pathname.isDirectory();
	}

}

/*
 * Orders File objects so that directories come before plain files, and within each group by name
 * compared without regard to letter case.
 */
package uk.solveza.spreadce;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

	// Directories first, then by name ignoring case.
	public int compareFiles(File file1, File file2) {
		// For example, a folder named b sorts ahead of a file named A, while files a.txt and B.txt
		// keep alphabetical order.
		return file1.isDirectory() ?
			file2.isDirectory() ? 
			file1.getName().compareToIgnoreCase(file2.getName()) : -1						
		: 
			file2.isDirectory() ? 1 : file1.getName().compareToIgnoreCase(file2.getName());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareFiles((File) first, (File) second);
	}
}

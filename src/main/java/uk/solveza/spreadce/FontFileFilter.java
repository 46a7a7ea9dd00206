/*
 * File filter that accepts visible, readable non-directories whose name ends in .ttf in any letter
 * case, so Font.TTF passes as well.
 */
package uk.solveza.spreadce;

import java.io.File;
import java.io.FileFilter;

class FontFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return  !pathname.isHidden() && pathname.canRead() && !pathname.isDirectory() ? 
				pathname.getName().toLowerCase().endsWith(".ttf") : false;
	}

}

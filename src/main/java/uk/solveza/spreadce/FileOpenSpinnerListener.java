/*
 * Reacts to a new file type in the open dialog's spinner by storing its position in the shared
 * type array and relisting the current directory with that type's patterns.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class FileOpenSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FileOpenDialog owner;
	FileOpenSpinnerListener(FileOpenDialog outer, int[] type, FormatEntry options, String[] path, ArrayAdapter<String> adapter) {
		owner = outer;
		this.type = type;
		this.options = options;
		this.path = path;
		this.adapter = adapter;
	}

	@SuppressWarnings("rawtypes")
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Writing type[0] makes later listings and selectEntry use the new type; the file-name
		// field is left as it is.
		type[0] = position;
		FileOpenDialog.listDirectory(options, path[0], type[0], adapter);
	}

	@SuppressWarnings("rawtypes")
	public void onNothingSelected(AdapterView parent) {
		// nothing
	}
    private final FormatEntry  options;
    private final int[]     type;
    private final String[]  path;
	private final ArrayAdapter<String> adapter;
}

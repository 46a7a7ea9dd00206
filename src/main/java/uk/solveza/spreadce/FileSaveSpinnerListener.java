/*
 * Reacts to a new file type in the save dialog's spinner. It stores the position in the shared
 * type array, relists the directory with that type's patterns and rewrites the extension of the
 * name in the field to match.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class FileSaveSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FileSaveDialog owner;
	FileSaveSpinnerListener(FileSaveDialog outer, int[] type, FormatEntry options, String[] path, ArrayAdapter<String> adapter, String[] areaValue, View dialog) {
		owner = outer;
		this.type = type;
		this.options = options;
		this.path = path;
		this.adapter = adapter;
		this.areaValue = areaValue;
		this.dialog = dialog;
	}

	@SuppressWarnings("rawtypes")
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		type[0] = position;
		FileSaveDialog.listDirectory(options, path[0], type[0], adapter);
		// The field is re-read first so the extension is applied to what the user typed. For
		// pattern "*.csv", "data.xls" becomes "data.csv" and an empty field becomes ".csv"; the
		// "*.*" type leaves the name alone.
		areaValue[0] = Evaluator.getFieldText(dialog, R.id.IDC_SavFVl);
		if (areaValue[0] != null && options.typePatterns != null && options.typePatterns.length != 0
				&& !options.typePatterns[type[0]].equals("*.*")) {
			// replace the file name's extension with the selected type's one
			String tname = options.typePatterns[type[0]];
			String ext = tname.substring(tname.lastIndexOf('.'));
			int index = areaValue[0].lastIndexOf('.');
			if (index == -1) {
				areaValue[0] = areaValue[0] + ext;
			} else {
				areaValue[0] = areaValue[0].substring(0, index) + ext;
			}
			Evaluator.setFieldText(dialog, R.id.IDC_SavFVl, areaValue[0]);
		}
	}

	@SuppressWarnings("rawtypes")
	public void onNothingSelected(AdapterView parent) {
		// nothing
	}
    private final FormatEntry  options;
    private final int[]     type;
    private final String[]  areaValue;
    private final String[]  path;
    private final View         dialog;
	private final ArrayAdapter<String> adapter;
}

/*
 * Handles a tap on an open-dialog list entry. A directory is entered; any other name is copied
 * into the file-name field on the first tap and confirmed on a second tap of the same name.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

class FileOpenItemClickListener implements AdapterView.OnItemClickListener {
    final FileOpenDialog owner;
	FileOpenItemClickListener(FileOpenDialog outer, ArrayAdapter<String> adapter, String[] path, View dialog, FormatEntry options, int[] type, String[] areaValue, Handler handler) {
		owner = outer;
		this.adapter = adapter;
		this.path = path;
		this.dialog = dialog;
		this.options = options;
		this.type = type;
		this.areaValue = areaValue;
		this.handler = handler;
	}

	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String			element = adapter.getItem(position);
		// The path is built by concatenation, so tapping ".." in /x/a makes path[0] "/x/a/..".
		// That path still exists as a directory, and the label shows its canonical form /x.
		File 			tester = new File(path[0] + File.separator + element);
		if (tester.exists() && tester.isDirectory()) {
			path[0] = path[0] + File.separator + element;
			File 		    dirs = new File(path[0]);
			String			canonical = null;
			try {
				canonical = dirs.getCanonicalPath(); 
			} catch (IOException e) {
				// nothing	
			}
			Evaluator.setFieldText(dialog, R.id.IDC_OpnCVl, canonical);
			FileOpenDialog.listDirectory(options, path[0], type[0], adapter);
			return;
		}
		EditText text = (EditText)dialog.findViewById(R.id.IDC_OpnFVl);
		// Comparing with the field's current text makes a second tap on the same file confirm it;
		// selectEntry re-reads the field and may still refuse, leaving result untouched.
		if (text.getText().toString().equals(element)) {
			if (FileOpenDialog.selectEntry(dialog, path, areaValue, type, adapter, options)) {
				owner.result = 1;
				handler.sendMessage(handler.obtainMessage());
			}
		} else {
			text.setText(element);
		}
	}
    private final Handler      handler;
    private final FormatEntry  options;
    private final int[]     type;
    private final String[]  areaValue;
    private final String[]  path;
    private final View         dialog;
	private final ArrayAdapter<String> adapter;
}

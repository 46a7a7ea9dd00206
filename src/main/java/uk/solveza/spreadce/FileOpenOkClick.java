/*
 * Replaces the OK button's default behaviour after show(): it runs selectEntry on the field's text
 * and, only when that accepts an existing file, sets result to 1 and posts the message that ends
 * the nested loop. Entering a directory or naming a missing file keeps the dialog open.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;

class FileOpenOkClick implements View.OnClickListener {
    final FileOpenDialog owner;
	FileOpenOkClick(FileOpenDialog outer, View dialog, String[] path, String[] areaValue, int[] type, ArrayAdapter<String> adapter, FormatEntry options, Handler handler) {
		owner = outer;
		this.dialog = dialog;
		this.path = path;
		this.areaValue = areaValue;
		this.type = type;
		this.adapter = adapter;
		this.options = options;
		this.handler = handler;
	}

	public void onClick(View view) {
		if (FileOpenDialog.selectEntry(dialog, path, areaValue, type, adapter, options)) {
			owner.result = 1;
			handler.sendMessage(handler.obtainMessage());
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

/*
 * Handles a long press on a save-dialog list entry by putting its name in the file-name field and
 * submitting it at once through selectEntry, which may change its extension or ask about
 * overwriting.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

class FileSaveItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileSaveDialog owner;
	FileSaveItemLongClickListener(FileSaveDialog outer, View dialog, ArrayAdapter<String> adapter, String[] path, String[] areaValue, int[] type, FormatEntry options, Handler handler) {
		owner = outer;
		this.dialog = dialog;
		this.adapter = adapter;
		this.path = path;
		this.areaValue = areaValue;
		this.type = type;
		this.options = options;
		this.handler = handler;
	}

	@SuppressWarnings("rawtypes")
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		EditText text = (EditText)dialog.findViewById(R.id.IDC_SavFVl);
		text.setText(adapter.getItem(position));
		// Only an accepted name sets result to 1 and posts the message that ends showDialog's
		// loop.
		if (FileSaveDialog.selectEntry(dialog, path, areaValue, type, adapter, options)) {
			owner.result = 1;
			handler.sendMessage(handler.obtainMessage());
		}
		// Returning true consumes the long press, so no item click follows.
		return true;
	}
    private final Handler      handler;
    private final FormatEntry  options;
    private final int[]     type;
    private final String[]  areaValue;
    private final String[]  path;
    private final View         dialog;
	private final ArrayAdapter<String> adapter;
}

/*
 * Holds everything FileSaveDialog.selectEntry needs so the button click can run it later: the
 * dialog view, the name, label and index arrays, the list adapter and a FormatEntry callback.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Button click listener: when FileSaveDialog.selectEntry succeeds the
 * dialog result is set to 1 and the dialog's modal loop is released.
 */
class FileSaveOkClick implements View.OnClickListener {
    final FileSaveDialog owner;
    private final View view;
    private final String[] names;
    private final String[] labels;
    private final int[] indices;
    private final ArrayAdapter adapter;
    private final FormatEntry callback;
    private final Handler handler;

    FileSaveOkClick(FileSaveDialog owner, View view, String[] names, String[] labels,
                             int[] indices, ArrayAdapter adapter, FormatEntry callback, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.names = names;
        this.labels = labels;
        this.indices = indices;
        this.adapter = adapter;
        this.callback = callback;
        this.handler = handler;
    }

    public void onClick(View v) {
        boolean selected = FileSaveDialog.selectEntry(view, names, labels, indices, adapter, callback);
        // When selectEntry reports failure, nothing is stored and no message is sent, so the
        // dialog stays open and result keeps its earlier value.
        if (selected) {
            owner.result = 1;
            handler.sendMessage(handler.obtainMessage());
        }
    }
}

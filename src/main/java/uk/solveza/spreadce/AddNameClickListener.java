/*
 * Handles the Add button of the define-name dialog. It stores the typed name through
 * addDefinedName, rebuilds the spinner list and its indices, then selects and shows the row for
 * the entry just stored.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

class AddNameClickListener implements View.OnClickListener {
    final DefineNameDialog owner;

    private final View view;
    private final ArrayAdapter adapter;
    private final ArrayList indices;
    private final Spinner spinner;

    AddNameClickListener(DefineNameDialog dialog, View view, ArrayAdapter adapter, ArrayList indices, Spinner spinner) {
        this.owner = dialog;
        this.view = view;
        this.adapter = adapter;
        this.indices = indices;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        // addDefinedName returns -1 when nothing was stored, so the list is left alone. Any other
        // value is used below as an index into the sheets list.
        int index = DefineNameDialog.addDefinedName(view);
        if (index != -1) {
            DefineNameDialog.fillEntries(adapter, indices);
            // Change active item.
            int position = 0;
            ParseState sheetLink =
                (ParseState) Global.sUndoStack.get(Global.sUndoIndex)
                    .sheets.get(index);
            // If the stored entry's buffer is empty, as after a delete, position stays 0 and the
            // blank new-name row is shown. Otherwise the loop finds the row whose stored sheets
            // index matches.
            if (sheetLink.buffer.count != 0) {
                // Edit or add.
                while (position < indices.size()) {
                    if ((Integer) indices.get(position) == index)
                        break;
                    position++;
                }
            }
            spinner.setSelection(position);
            DefineNameDialog.showEntry(position, view, indices);
        }
    }
}

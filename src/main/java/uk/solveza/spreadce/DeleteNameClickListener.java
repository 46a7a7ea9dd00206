/*
 * Handles the Delete button of the define-name dialog. On a successful delete it rebuilds the list
 * and returns the spinner and fields to the blank row 0; when deleteDefinedName returns false, the
 * dialog is left unchanged.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

class DeleteNameClickListener implements View.OnClickListener {
    final DefineNameDialog owner;

    private final View view;
    private final ArrayAdapter adapter;
    private final ArrayList indices;
    private final Spinner spinner;

    DeleteNameClickListener(DefineNameDialog dialog, View view, ArrayAdapter adapter, ArrayList indices, Spinner spinner) {
        this.owner = dialog;
        this.view = view;
        this.adapter = adapter;
        this.indices = indices;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        if (DefineNameDialog.deleteDefinedName(view)) {
            DefineNameDialog.fillEntries(adapter, indices);
            spinner.setSelection(0);
            DefineNameDialog.showEntry(0, view, indices);
        }
    }
}

/*
 * Keeps the define-name fields in step with the spinner. Each selection passes its row position to
 * showEntry, which maps it through the shared indices list; row 0 is the blank new-name row. When
 * nothing is selected, the fields are left as they are.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final DefineNameDialog owner;

    private final View view;
    private final ArrayList indices;

    SpinnerSelectionListener(DefineNameDialog dialog, View view, ArrayList indices) {
        this.owner = dialog;
        this.view = view;
        this.indices = indices;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
        DefineNameDialog.showEntry(position, view, indices);
    }
}

/*
 * Whenever the action radio choice changes, whatever id is passed, enables the copy-to label and
 * destination field if copy is checked and disables them otherwise.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.RadioGroup;

class FilterCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FilterAdvancedDialog owner;
    private final View view;

    FilterCheckedChangeListener(FilterAdvancedDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onCheckedChanged(RadioGroup group, int id) {
        boolean selected = Evaluator.isChecked(view, R.id.IDC_AdvCpy);
        Evaluator.setEnabled(view, R.id.IDC_AdvDHd, selected);
        Evaluator.setEnabled(view, R.id.IDC_AdvDst, selected);
    }
}

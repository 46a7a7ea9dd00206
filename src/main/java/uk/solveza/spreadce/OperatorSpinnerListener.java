/*
 * Re-runs updateOperatorEnabled for its tab whenever the operator spinner changes. This keeps the
 * "and" label and second value field enabled only for operators that use two values.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

final class OperatorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FormatConditionDialog owner;
    private final View view;
    private final int index;

    OperatorSpinnerListener(FormatConditionDialog owner, View view, int index) {
        this.owner = owner;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onItemSelected(AdapterView av, View v, int which, long id) {
        FormatConditionDialog.updateOperatorEnabled(view, index);
    }

    @Override
    public void onNothingSelected(AdapterView av) {
    }
}

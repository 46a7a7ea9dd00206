/*
 * Re-runs updateOperatorEnabled for its tab whenever the type spinner changes. Types other than
 * position 0 disable the operator and second value.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

final class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FormatConditionDialog owner;
    private final View view;
    private final int index;

    TypeSpinnerListener(FormatConditionDialog owner, View view, int index) {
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

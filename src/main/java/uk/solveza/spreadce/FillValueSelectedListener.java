/*
 * When the direction item changes, recomputes the step with computeFillStep using the new position
 * as the direction. It writes the step, formatted by formatNumber with argument 14, into the step
 * field, or clears the field when computeFillStep returns false.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class FillValueSelectedListener implements AdapterView.OnItemSelectedListener {
    final FillSeriesDialog owner;
    private final View view;

    FillValueSelectedListener(FillSeriesDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        String value = "";
        double[] editRes = {0.0};
        if (FillSeriesDialog.computeFillStep(position, editRes)) {
            value = Evaluator.formatNumber(editRes[0], 14);
        }
        EditText view2 = view.findViewById(R.id.IDC_FilSeV);
        view2.setText(value);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}

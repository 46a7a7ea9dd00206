package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enables the date unit drop down list only when the series type at
 * position 2 is selected.
 */
class SeriesTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final FillSeriesDialog owner;
    private final View view;

    SeriesTypeSelectedListener(FillSeriesDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // The date unit list is disabled for every other type, but FillConfirmListener still
        // passes its position.
        Evaluator.setEnabled(view, R.id.IDC_FilDLs, position == 2);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}

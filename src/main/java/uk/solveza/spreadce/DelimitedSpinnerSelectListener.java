/*
 * Keeps the low two bits of settings.state.index in step with a spinner in
 * TextToColumnsDelimiterDialog, and redraws that dialog's delimiter preview only when the value
 * changes.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

class DelimitedSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    DelimitedSpinnerSelectListener(TextToColumnsDelimiterDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view1, int index, long l) {
        int s1 = settings.state.index & 3;
        // Positions map in reverse: 0 stores 2, 1 stores 1, 2 stores 0.
        int s2 = 2 - index;
        if (s2 != s1) {
            // Only bits 0 and 1 are cleared, so the bits from 4 upward that the checkbox listeners
            // set survive.
            settings.state.index = settings.state.index & ~3;
            settings.state.index = settings.state.index | s2;
            TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
        }
    }

    // Do nothing
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private final TextToColumnsDelimiterDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

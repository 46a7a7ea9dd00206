/*
 * Mirrors the IDC_Tc2Tre checkbox into bit 0x80 of settings.state.index and redraws the
 * TextToColumnsDelimiterDialog preview.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class FixedWidthTreatAsOneToggleListener implements CompoundButton.OnCheckedChangeListener {
    FixedWidthTreatAsOneToggleListener(TextToColumnsDelimiterDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The bit is cleared, then set again from the view's checkbox state, leaving the other
        // bits as they were.
        settings.state.index = settings.state.index & ~0x80;
        if (Evaluator.isCheckedById(view, R.id.IDC_Tc2Tre)) {
            settings.state.index = settings.state.index | 0x80;
        }
        TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

/*
 * Mirrors the IDC_Tc2Oth checkbox into bit 0x40 of settings.state.index and redraws the
 * TextToColumnsDelimiterDialog preview.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class FixedWidthOtherToggleListener implements CompoundButton.OnCheckedChangeListener {
    FixedWidthOtherToggleListener(TextToColumnsDelimiterDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The bit is taken from the checkbox in the view, not from b; clearing it first keeps
        // every other bit unchanged.
        settings.state.index = settings.state.index & ~0x40;
        if (Evaluator.isCheckedById(view, R.id.IDC_Tc2Oth)) {
            settings.state.index = settings.state.index | 0x40;
        }
        TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

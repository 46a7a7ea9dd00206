/*
 * Mirrors the IDC_Tc2Sem checkbox into bit 8 of settings.state.index and redraws the
 * TextToColumnsDelimiterDialog preview.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class FixedWidthSemicolonToggleListener implements CompoundButton.OnCheckedChangeListener {
    FixedWidthSemicolonToggleListener(TextToColumnsDelimiterDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The bit is cleared, then set again from the view's checkbox state, leaving the other
        // bits as they were.
        settings.state.index = settings.state.index & ~8;
        if (Evaluator.isCheckedById(view, R.id.IDC_Tc2Sem)) {
            settings.state.index = settings.state.index | 8;
        }
        TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

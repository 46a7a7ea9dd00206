/*
 * Mirrors the IDC_Tc2Com checkbox into bit 0x10 of settings.state.index and redraws the delimiter
 * preview of TextToColumnsDelimiterDialog.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.CompoundButton;

class FixedWidthCommaToggleListener implements CompoundButton.OnCheckedChangeListener {
    FixedWidthCommaToggleListener(TextToColumnsDelimiterDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The bit is cleared, then set from the checkbox in the view rather than from b, so it
        // matches what is shown and the other bits keep their values.
        settings.state.index = settings.state.index & ~0x10;
        if (Evaluator.isCheckedById(view, R.id.IDC_Tc2Com)) {
            settings.state.index = settings.state.index | 0x10;
        }
        TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

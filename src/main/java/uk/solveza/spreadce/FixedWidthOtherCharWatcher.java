/*
 * Keeps the custom delimiter in step with the IDC_Tc2Cha text field. After each edit it stores the
 * field's first character, ticks or clears the IDC_Tc2Oth checkbox, sets bit 0x40 of
 * settings.state.index to match and redraws the delimiter preview.
 */
package uk.solveza.spreadce;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FixedWidthOtherCharWatcher implements TextWatcher {
    FixedWidthOtherCharWatcher(TextToColumnsDelimiterDialog owner, View view, ColumnFormatter settings) {
        this.owner = owner;
        this.view = view;
        this.settings = settings;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable other) {
        String s = Evaluator.getTextById(view, R.id.IDC_Tc2Cha);
        // A null reading makes the delimiter '\0' and turns the option off; otherwise only the
        // first character counts, so typing "ab" uses 'a'.
        if (s == null) {
            settings.state.character = '\0';
            Evaluator.setCheckedById(view, R.id.IDC_Tc2Oth, false);
            settings.state.index = settings.state.index & ~0x40;
        } else {
            settings.state.character = s.charAt(0);
            Evaluator.setCheckedById(view, R.id.IDC_Tc2Oth, true);
            settings.state.index = settings.state.index | 0x40;
        }
        TextToColumnsDelimiterDialog.refreshDelimiterPreview(view, settings);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final View view;
    private final ColumnFormatter settings;
}

/*
 * Applies the spinner's format choice to the selected column by storing the item position in
 * columnFlags, which also picks that column's heading text, then rebuilds the preview.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

class DelimitedSpinnerSelectItemListener implements AdapterView.OnItemSelectedListener {
    DelimitedSpinnerSelectItemListener(DelimitedDialog owner, ColumnFormatter settings, View view) {
        this.owner = owner;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view1, int index, long l) {
        settings.columnFlags.set(settings.selectedColumn, index);
        DelimitedDialog.refreshPreview(view, settings);
        // Needed after the refresh, since refreshPreview sets new text without the earlier
        // highlight span.
        DelimitedDialog.highlightSelection(view, settings);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing
    }

    private final DelimitedDialog owner;
    private final ColumnFormatter settings;
    private final View view;
}

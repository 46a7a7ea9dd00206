/*
 * Stores the first step's data type choice: position 0 sets quoted and any other position clears
 * it, and every selection sets enabled so the delimiter step re-measures the columns before its
 * first preview.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectedListener implements AdapterView.OnItemSelectedListener
{
    TypeSelectedListener(TextToColumnsDialog dialog, ColumnFormatter formatter)
    {
        owner = dialog;
        options = formatter;
    }

    public void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        options.quoted = position == 0;
        options.enabled = true;
    }

    public void onNothingSelected(AdapterView adapterView)
    {
    }

    final TextToColumnsDialog owner;
    private final ColumnFormatter options;
}

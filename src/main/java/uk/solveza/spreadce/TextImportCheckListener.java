/*
 * Whenever the watched checkbox changes, it refills the three sort key spinners by calling
 * SortDialog.fillSortLists with the dialog view, spinners and adapters it was built with. The new
 * checked value is not passed on; fillSortLists receives only the view, the spinners and the
 * adapters.
 */
package uk.solveza.spreadce;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

class TextImportCheckListener implements CompoundButton.OnCheckedChangeListener
{
    TextImportCheckListener(SortDialog sortDialog, View dialogView, Spinner spinner1, ArrayAdapter arrayAdapter1, Spinner spinner2, ArrayAdapter arrayAdapter2, Spinner spinner3, ArrayAdapter arrayAdapter3)
    {
        owner = sortDialog;
        view = dialogView;
        firstSpinner = spinner1;
        firstAdapter = arrayAdapter1;
        secondSpinner = spinner2;
        secondAdapter = arrayAdapter2;
        thirdSpinner = spinner3;
        thirdAdapter = arrayAdapter3;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        SortDialog.fillSortLists(view, firstSpinner, firstAdapter, secondSpinner, secondAdapter, thirdSpinner, thirdAdapter);
    }

    final SortDialog owner;
    private final ArrayAdapter firstAdapter;
    private final ArrayAdapter secondAdapter;
    private final Spinner secondSpinner;
    private final ArrayAdapter thirdAdapter;
    private final Spinner thirdSpinner;
    private final Spinner firstSpinner;
    private final View view;
}

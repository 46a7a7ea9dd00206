/*
 * Applies the sort dialog's choices on OK. The three key spinners and their order spinners are
 * copied into Global.sPreferences. The header, case and direction options are then set through
 * Evaluator, sortState is set to 1 and Evaluator.applySort runs. Only after that is 1 stored in
 * the dialog's result and an empty message posted to the handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

class SortOkClickListener implements View.OnClickListener
{
    SortOkClickListener(SortDialog sortDialog, Spinner spinner, Spinner spinner1, Spinner spinner2, Spinner spinner3, Spinner spinner4, Spinner spinner5, 
            View dialogView, Spinner spinner6, Handler handler)
    {
        owner = sortDialog;
        keySpinner1 = spinner;
        keyOrderSpinner1 = spinner1;
        keySpinner2 = spinner2;
        keyOrderSpinner2 = spinner3;
        keySpinner3 = spinner4;
        keyOrderSpinner3 = spinner5;
        headerView = dialogView;
        caseSpinner = spinner6;
        this.handler = handler;
    }

    public void onClick(View view)
    {
        // The first key takes the spinner position as it is; an order position of 0 means
        // ascending.
        Global.sPreferences.sortKeys[0] = keySpinner1.getSelectedItemPosition();
        Global.sPreferences.sortAscending[0] = keyOrderSpinner1.getSelectedItemPosition() == 0;
        // The second and third keys subtract 1 from the position, so position 0 stores -1 and
        // position 3 stores 2; the first key has no such offset.
        Global.sPreferences.sortKeys[1] = keySpinner2.getSelectedItemPosition() - 1;
        Global.sPreferences.sortAscending[1] = keyOrderSpinner2.getSelectedItemPosition() == 0;
        Global.sPreferences.sortKeys[2] = keySpinner3.getSelectedItemPosition() - 1;
        Global.sPreferences.sortAscending[2] = keyOrderSpinner3.getSelectedItemPosition() == 0;
        // The header and case options come from checkboxes looked up by id in headerView.
        if(Evaluator.isChecked(headerView, R.id.IDC_SrtHdr))
            Evaluator.setSortHeader();
        else
            Evaluator.clearSortHeader();
        if(Evaluator.isChecked(headerView, R.id.IDC_SrtCas))
            Evaluator.setSortCaseSensitive();
        else
            Evaluator.clearSortCaseSensitive();
        // Position 0 of caseSpinner chooses top to bottom, and any other position chooses left to
        // right.
        if(caseSpinner.getSelectedItemPosition() == 0)
            Evaluator.setSortTopToBottom();
        else
            Evaluator.setSortLeftToRight();
        Global.sPreferences.sortState = 1;
        Evaluator.applySort();
        owner.result = 1;
        handler.sendMessage(handler.obtainMessage());
    }

    final SortDialog owner;
    private final Handler handler;
    private final View headerView;
    private final Spinner caseSpinner;
    private final Spinner keyOrderSpinner1;
    private final Spinner keyOrderSpinner2;
    private final Spinner keyOrderSpinner3;
    private final Spinner keySpinner1;
    private final Spinner keySpinner2;
    private final Spinner keySpinner3;
}

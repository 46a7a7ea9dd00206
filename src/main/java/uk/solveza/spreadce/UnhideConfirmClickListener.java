/*
 * Unhides the sheet chosen in the spinner when the positive button is pressed, recording undo
 * first, then ends the dialog with result 1.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

class UnhideConfirmClickListener implements View.OnClickListener
{
    final UnhideSheetDialog this0;
    private final Spinner spinner;
    private final ArrayList items;
    private final Handler handler;

    UnhideConfirmClickListener(UnhideSheetDialog pd, Spinner spinner1, ArrayList eparraylist1, Handler handler1)
        {
            super();
            this0 = pd;
            spinner = spinner1;
            items = eparraylist1;
            handler = handler1;
        }

    public void onClick(View v)
        {
            int i = spinner.getSelectedItemPosition();
            // With no entries the spinner has no selection, so nothing happens and the dialog
            // stays open.
            if (i != Spinner.INVALID_POSITION)
            {
                // items maps a spinner position to an index in the cell list; with entries for
                // cells 1 and 3, position 1 gives 3.
                int col = ((Integer)items.get(i)).intValue();
                Evaluator.recordUndo(Global.sUndoIndex, col, 46);
                Evaluator.unhideSheet(Global.sUndoIndex, col);
                this0.result = 1;
                handler.sendMessage(handler.obtainMessage());
            }
        }
}

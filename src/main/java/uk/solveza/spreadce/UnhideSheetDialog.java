/*
 * Shows a modal list built from the current document's cell list and returns 1 once an entry is
 * unhidden or 2 on cancel. Each cell whose column field is 1 adds its text to the spinner and its
 * list index to listSheets. The confirm listener uses listSheets to map the chosen position back
 * to a cell. A handler that throws ends a nested Looper.loop(), so this method returns only after
 * the dialog is done.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

// =====================================================================================================
// Unhide Sheet dialog
// =====================================================================================================

class UnhideSheetDialog
    {
    int result;

    UnhideSheetDialog()
        {
        super();
        result = 0;    // 1=ok, 2=cancel
        }

    public int showUnhideDialog()
        {
        Activity activity = Global.sActivity;
        UnhideDialogHandler handler = new UnhideDialogHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(UnhideLabels.titles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogsheetunhide, null);
        dialog.setView(view);
        Evaluator.setViewText(view, R.id.IDC_UnhHdr, UnhideLabels.labels[Global.sTouchState]);
        Spinner spnr = (Spinner)view.findViewById(R.id.IDC_UnhLst);
        ArrayAdapter adpt = new ArrayAdapter(activity, android.R.layout.simple_spinner_item);
        spnr.setAdapter(adpt);
        ArrayList listSheets = new ArrayList();
        DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList listCells = pde.cells;
        // Spinner entries and listSheets entries are added together, so position k pairs with
        // listSheets.get(k); for cells with column values 0, 1, 0, 1 the list is [1, 3].
        for (int i=0; i<listCells.size(); i++)
            {
            CellFormat pc = (CellFormat)listCells.get(i);
            if (pc.column == 1)
                {
                adpt.add(pc.text);
                // The index is stored boxed as an Integer, and the confirm listener unboxes it.
                listSheets.add(i);
                }
            }
        // With no matching cells the adapter is empty and the spinner has no selection, so the
        // confirm button does nothing.
        spnr.setSelection(0);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],   new UnhideOkDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new UnhideCancelDialogListener(this));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UnhideConfirmClickListener(this, spnr, listSheets, handler));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new UnhideCancelClickListener(this, handler));
        dialog.setOnCancelListener(new UnhideDismissListener(this, handler));
        try {
            // Blocks until the handler throws; the caught exception lets dismiss and return run.
            Looper.loop();
        } catch (RuntimeException runtimeexception) {
        }
        dialog.dismiss();
        return result;
        }
    }

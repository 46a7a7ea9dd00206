/*
 * Shows the rename-sheet dialog modally and returns 1 for a successful rename or 2 for cancel. The
 * name field starts with the active cell's text. The button listeners set result and post to a
 * handler that throws, which unwinds a nested Looper.loop(), so this method returns only after the
 * user finishes.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

// =====================================================================================================
// Rename Sheet dialog
// =====================================================================================================

class RenameSheetDialog
    {
    int result;

    RenameSheetDialog()
        {
        super();
        result = 0;    // 1=ok, 2=cancel
        }

    public int showRenameDialog()
        {
        Activity activity = Global.sActivity;
        RenameDialogHandler handler = new RenameDialogHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(SheetNameLabels.titles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogsheetrename, null);
        dialog.setView(view);
        Evaluator.setViewText(view, R.id.IDC_NamTHd, SheetNameLabels.labels[Global.sTouchState]);
        DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat pc = (CellFormat)pde.cells.get(pde.activeIndex);
        Evaluator.setViewText(view, R.id.IDC_NamTxt, pc.text);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],   new RenameOkDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new RenameCancelDialogListener(this));
        dialog.show();
        // The button view listeners are replaced after show(), since getButton gives no button
        // before it; a failed check then leaves the dialog open instead of closing it on click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameConfirmClickListener(this, view, handler));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new RenameCancelClickListener(this, handler));
        dialog.setOnCancelListener(new RenameDismissListener(this, handler));
        try {
            // Blocks here, still dispatching events, until the handler throws; the catch swallows
            // that exception so dismiss and return run.
            Looper.loop();
        } catch (RuntimeException runtimeexception) {
        }
        dialog.dismiss();
        return result;
        }
    }

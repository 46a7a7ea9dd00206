/*
 * Shows a modal dialog for the sheet zoom percentage and returns 1 once a valid value is applied
 * or 2 on cancel. The field starts with the active cell's width field. The listeners end a nested
 * Looper.loop() through a handler that throws.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

// =====================================================================================================
// Zoom dialog
// =====================================================================================================

class ZoomDialog
    {
    int result;

    ZoomDialog()
        {
        super();
        result = 0;    // 1=ok, 2=cancel
        }

    public int showZoomDialog()
        {
        Activity activity = Global.sActivity;
        ZoomDialogHandler handler = new ZoomDialogHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(ZoomLabels.titles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogsheetzoom, null);
        dialog.setView(view);
        Evaluator.setViewText(view, R.id.IDC_ZomPHd, ZoomLabels.labels[Global.sTouchState]);
        DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat pc = (CellFormat)pde.cells.get(pde.activeIndex);
        // The active cell's width is shown as the current percentage.
        Evaluator.setViewText(view, R.id.IDC_ZomPct, Integer.toString(pc.width));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],   new ZoomOkDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new ZoomCancelDialogListener(this));
        dialog.show();
        // Replacing the button view listener after show() lets an invalid entry keep the dialog
        // open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ZoomConfirmClickListener(this, view, handler));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ZoomCancelClickListener(this, handler));
        dialog.setOnCancelListener(new ZoomDismissListener(this, handler));
        try {
            // Event handling continues here until the handler throws; catching that exception lets
            // dismiss and return run.
            Looper.loop();
        } catch (RuntimeException runtimeexception) {
        }
        dialog.dismiss();
        return result;
        }
    }

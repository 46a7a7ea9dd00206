/*
 * Shows a modal dialog for choosing the active sheet's tab color, which is kept in the active
 * cell's indent field. It returns 1 once a choice is applied or 2 on cancel. A ColorPicker is
 * seeded from that field, and the confirm listener writes the choice back. A handler that throws
 * ends a nested Looper.loop(), so the method returns only after the dialog is finished.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

// =====================================================================================================
// Sheet tab color
// =====================================================================================================

class TabColorDialog
    {
    int result;

    TabColorDialog()
        {
        super();
        result = 0;    // 1=ok, 2=cancel
        }

    public int showTabColorDialog()
        {
        Activity activity = Global.sActivity;
        TabColorDialogHandler handler = new TabColorDialogHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(FormatTabColorLabels.titles[Global.sTouchState]);
        View view = activity.getLayoutInflater().inflate(R.layout.dialogsheettabcolor, null);
        dialog.setView(view);
        Evaluator.setViewText(view, R.id.IDC_TabCHd, FormatTabColorLabels.labels[Global.sTouchState]);
        ColorPicker colorPicker = (ColorPicker)view.findViewById(R.id.IDC_TabClr);
        DocumentEntry pde = (DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat pc = (CellFormat)pde.cells.get(pde.activeIndex);
        // Indents from 8 to 63 show as the selected color; 7 or less, or 64 or more, give -1, so
        // for example 0 becomes -1 and 20 stays 20.
        colorPicker.colorIndex = ((pc.indent <= 7 || pc.indent >= 64) ? -1 : pc.indent);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState],   new TabColorOkDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new TabColorCancelDialogListener(this));
        dialog.show();
        // Button listeners go on the button views after show(), so clicks do not take the dialog's
        // default dismiss path.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new TabColorConfirmClickListener(this, colorPicker, handler));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new TabColorCancelClickListener(this, handler));
        dialog.setOnCancelListener(new TabColorDismissListener(this, handler));
        try {
            // Blocks until the handler throws; the caught exception lets dismiss and return run.
            Looper.loop();
        } catch (RuntimeException runtimeexception) {
        }
        dialog.dismiss();
        return result;
        }
    }

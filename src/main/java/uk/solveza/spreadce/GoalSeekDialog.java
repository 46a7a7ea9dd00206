/*
 * Shows the goal-seek dialog for the active cell and blocks until a listener posts to
 * GoalSeekLoopHandler, whose throw ends the nested Looper.loop; the dialog is then dismissed and
 * result returned. The set-cell field is filled from the anchor of the active cell's formula in
 * the document at the current undo position. The to-value and changing-cell fields get only their
 * labels here. OK goes to GoalSeekOkListener along with the view and the GoalSeeker, and Cancel
 * and cancellation go to their own listeners. All of these are attached after show, so a click
 * does not dismiss the dialog by default.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

class GoalSeekDialog {
    /**
     * This starts at 0 and is returned as is unless a listener changes it before ending the loop.
     */
    int result = 0;

    public int show(GoalSeeker goalSeeker) {
        Activity activity = Global.sActivity;
        final GoalSeekLoopHandler handler = new GoalSeekLoopHandler(this);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setTitle(GoalSeekMessages.goalSeekTitles[Global.sTouchState]);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialoggoalseek1, null);
        dialog.setView(view);
        Evaluator.setText(view, R.id.IDC_Gs1SHd, GoalSeekMessages.setCellLabels[Global.sTouchState]);
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        // The entry at activeIndex must be a CellFormat with a non-null formula, or the cast or
        // the anchor read fails.
        final CellFormat cell = (CellFormat) document.cells.get(document.activeIndex);
        Point22 range = cell.formula.anchor;
        String selectionText = Evaluator.formatRange(range.x, range.y, false, false);
        Evaluator.setText(view, R.id.IDC_Gs1SVl, selectionText);
        Evaluator.setText(view, R.id.IDC_Gs1THd, GoalSeekMessages.toValueLabels[Global.sTouchState]);
        Evaluator.setText(view, R.id.IDC_Gs1CHd, GoalSeekMessages.changingCellLabels[Global.sTouchState]);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new GoalSeekPositiveListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new GoalSeekNegativeListener(this));
        dialog.show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new GoalSeekOkListener(this, view, goalSeeker, handler));
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new GoalSeekCancelListener(this, handler));
        dialog.setOnCancelListener(new GoalSeekDismissListener(this, handler));
        // Block in a nested loop until the handler throws to leave it
        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }
        dialog.dismiss();
        return result;
    }
}

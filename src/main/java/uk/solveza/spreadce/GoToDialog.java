/*
 * Shows a modal "go to" dialog pre-filled with the current reference and blocks the calling thread
 * until the dialog closes, by running a nested Looper.loop(). Listeners on the buttons and on
 * cancel write result (1 once a valid reference was applied, 2 for cancel) and then post to a
 * GoToLoopHandler, whose handler throws to unwind the loop. The method then dismisses the dialog
 * and returns result.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

@SuppressWarnings("JavadocReference")
/*package*/class GoToDialog {

    public int showGoToDialog() {

        Activity activity = Global.sActivity;

        GoToLoopHandler loopHandler = new GoToLoopHandler(this);

        AlertDialog goToDialog = new AlertDialog.Builder(activity).create();

        goToDialog.setCancelable(true);

        goToDialog.setTitle(GoToStrings.goToTitles[Global.sTouchState]);

        View viewDialog = activity.getLayoutInflater().inflate(R.layout.dialoggoto, null);

        goToDialog.setView(viewDialog);

        // reference label
        Evaluator.setText(viewDialog, R.id.IDC_GtoRHd, GoToStrings.referenceLabels[Global.sTouchState]);

        // set cell reference edit field
        int savedUndoIndex = Global.sUndoIndex;
        DocumentEntry documentEntry = (DocumentEntry) Global.sUndoStack.get(savedUndoIndex);
        int savedActiveIndex = documentEntry.activeIndex;
        int savedActiveSheet = documentEntry.undoStack.row;
        int savedActiveOtherSheet = documentEntry.undoStack.column;

        // The flags always include 0x10, add 32 unless both savedActiveSheet equals savedUndoIndex
        // and savedActiveOtherSheet equals savedActiveIndex, and add 64 when the sheet differs:
        // both matching gives 16, same sheet with a different other sheet gives 48, and a
        // different sheet gives 112.
        Evaluator.setText(
            viewDialog,
            R.id.IDC_GtoTxt,
            Evaluator.formatRange(
                savedActiveSheet,
                savedActiveOtherSheet,
                documentEntry.undoStack.position,
                ((savedActiveSheet == savedUndoIndex) && (savedActiveOtherSheet == savedActiveIndex) ? 0 : 32)
                    | (savedActiveSheet != savedUndoIndex ? 64 : 0)
                    | 0x10,
                0, 0,
                false
            )
        );

        // set ok and cancel buttons

        goToDialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new GoToPositiveListener(this));

        // The DialogInterface listeners given here do nothing; clicks go to the View listeners
        // installed after show().
        goToDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new GoToNegativeListener(this));

        // getButton returns the buttons only once the dialog is shown, so the overrides below must
        // follow this call.
        goToDialog.show();

        // override positive button's implementation with our listener, to keep Alert Dialog open on error

        goToDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new GoToOkButtonListener(this, viewDialog, loopHandler));

        // override negative button's implementation
        goToDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new GoToCancelButtonListener(this, loopHandler));

        // treat cancel like the negative button
        goToDialog.setOnCancelListener(new GoToCancelDialogListener(this, loopHandler));

        // Blocks until a listener posts to loopHandler; its handler throws, and the catch turns
        // that into a normal exit, with result still 0 if no listener ran.
        try { Looper.loop(); } catch (RuntimeException ignored) { }

        goToDialog.dismiss();

        return this.result;
    }

    /*package*/ int result = 0;
}

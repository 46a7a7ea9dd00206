/*
 * Shows a modal goal-seek status dialog for a finished GoalSeeker run, reporting whether result
 * approximately equals targetValue along with both numbers. It blocks the caller in a nested
 * Looper.loop() until the user closes the dialog. OK writes result 1, and Cancel or a dialog
 * cancel writes 2, each posting to a GoalSeekLoopHandler2 that throws to end the loop. The dialog
 * is then dismissed and result is returned.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

@SuppressWarnings("JavadocReference")
/*package*/class GoalSeekDialog2 {

    @SuppressWarnings("SameParameterValue")
    /*package*/ GoalSeekDialog2() {

        // 0 means no listener has run; showGoalSeekDialog returns it unchanged if the loop ends
        // any other way.
        this.result = 0;
    }

    @SuppressWarnings("JavadocReference")
    public int showGoalSeekDialog(GoalSeeker params) {

        Activity activity = Global.sActivity;

        GoalSeekLoopHandler2 loopHandler = new GoalSeekLoopHandler2(this);

        AlertDialog goalSeekStatusDialog = new AlertDialog.Builder(activity).create();

        goalSeekStatusDialog.setCancelable(true);

        goalSeekStatusDialog.setTitle(GoalSeekStatusMessages.statusTitles[Global.sTouchState]);

        View viewDialog = activity.getLayoutInflater().inflate(R.layout.dialoggoalseek2, null);

        goalSeekStatusDialog.setView(viewDialog);

        // status heading
        Evaluator.setText(viewDialog, R.id.IDC_Gs2SHd, GoalSeekStatusMessages.seekingLabels[Global.sTouchState]);

        // found/not found
        Evaluator.setText(
            viewDialog,
            R.id.IDC_Gs2SSt,
            (MathUtil.approxEqual(params.result, params.targetValue) ?
                GoalSeekStatusMessages.foundSolutionMessages[Global.sTouchState] :
                GoalSeekStatusMessages.notFoundSolutionMessages[Global.sTouchState]
            )
        );

        // target value heading
        Evaluator.setText(viewDialog, R.id.IDC_Gs2THd, GoalSeekStatusMessages.targetValueLabels[Global.sTouchState]);

        // target value
        Evaluator.setText(viewDialog, R.id.IDC_Gs2TVl, Evaluator.formatNumber(params.targetValue, 14));

        // current value heading
        Evaluator.setText(viewDialog, R.id.IDC_Gs2CHd, GoalSeekStatusMessages.currentValueLabels[Global.sTouchState]);

        // current value
        Evaluator.setText(viewDialog, R.id.IDC_Gs2CVl, Evaluator.formatNumber(params.result, 14));

        // set ok and cancel buttons

        goalSeekStatusDialog.setButton(AlertDialog.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new GoalSeekPositiveListener2(this));

        // These DialogInterface listeners do nothing; clicks are handled by the View listeners set
        // after show().
        goalSeekStatusDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new GoalSeekNegativeListener2(this));

        // getButton returns the buttons only after the dialog is shown, so the overrides must come
        // after this call.
        goalSeekStatusDialog.show();

        // override positive button's implementation with our listener, to end the modal loop ourselves

        goalSeekStatusDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new GoalSeekOkButtonListener(this, loopHandler));

        // override negative button's implementation
        goalSeekStatusDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new GoalSeekCancelButtonListener(this, loopHandler));

        // treat cancel like the negative button
        goalSeekStatusDialog.setOnCancelListener(new GoalSeekCancelDialogListener(this, loopHandler));

        // Blocks until a listener posts to loopHandler; its handler throws, and the catch turns
        // that into a normal exit.
        try { Looper.loop(); } catch (RuntimeException ignored) { }

        goalSeekStatusDialog.dismiss();

        return this.result;
    }

    /*package*/int result;
}

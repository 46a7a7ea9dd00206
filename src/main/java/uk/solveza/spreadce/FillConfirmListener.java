/*
 * OK button handler for FillSeriesDialog: reads the step and stop fields, passes them with the
 * three spinner choices to Evaluator.applyFill, then stores result 1 and posts a message that ends
 * the dialog's loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;

class FillConfirmListener implements View.OnClickListener {
    final FillSeriesDialog owner;
    private final View view;
    private final Spinner rowSpinner;
    private final Spinner listSpinner;
    private final Spinner directionSpinner;
    private final Handler handler;

    FillConfirmListener(FillSeriesDialog owner, View view, Spinner rowSpinner, Spinner listSpinner, Spinner directionSpinner, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.rowSpinner = rowSpinner;
        this.listSpinner = listSpinner;
        this.directionSpinner = directionSpinner;
        this.handler = handler;
    }

    public void onClick(View v) {
        // One-element arrays act as out parameters: readValue fills them, and its boolean result
        // goes to applyFill beside each value.
        double[] editRes = {0.0};
        double[] buttonRet = {0.0};
        boolean step = Evaluator.readValue(view, R.id.IDC_FilSeV, editRes);
        boolean lbsVal = Evaluator.readValue(view, R.id.IDC_FilSoV, buttonRet);
        // Spinner positions are zero based; adding 1 makes the first item of each list arrive as
        // 1.
        Evaluator.applyFill(rowSpinner.getSelectedItemPosition() + 1,
                listSpinner.getSelectedItemPosition() + 1,
                directionSpinner.getSelectedItemPosition() + 1, step, editRes[0],
                lbsVal, buttonRet[0], false);
        owner.result = 1;
        handler.sendMessage(handler.obtainMessage());
    }
}

/*
 * Validates the goal-seek entry form in a fixed order. The set cell must be one cell holding a
 * non-constant formula cell with a numeric result. The target must parse as a number. The changing
 * cell must be one cell that is missing, blank or numeric and not rejected by isOutside. Each
 * accepted part is written into params. On the first failure the field is reset, a message is
 * shown (except for isOutside), and the method returns without posting, so the dialog stays open.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

/*package open*/ class GoalSeekOkListener implements View.OnClickListener {

    /*package*/ GoalSeekOkListener(GoalSeekDialog host, View view, GoalSeeker params, Handler handler) {

        this.host = host;
        this.view = view;
        this.params = params;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        int savedUndoIndex = Global.sUndoIndex;
        int savedActiveIndex = Global.sUndoStack.get(savedUndoIndex).activeIndex;

        Box4 range0 = new Box4();

        String formattedValue = Evaluator.getText(this.view, R.id.IDC_Gs1SVl);

        // parseRange fills range0 and params.otherCell as out-parameters.
        if (!Evaluator.parseRange(savedUndoIndex,
            savedActiveIndex,
            formattedValue,
            range0,
            this.params.otherCell)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1SVl);

            Evaluator.showMessage(
                GoalSeekMessages.invalidReferenceErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        // Written before the single-cell check, so a rejected entry still leaves these fields set.
        this.params.otherSheet = range0.top;
        this.params.otherColumn = range0.right;

        // Accepts one cell only: range0.right must equal range0.bottom, and otherCell's low and
        // high bounds must match, so for example xLow 3 with xHigh 5 is rejected.
        if ((range0.right != range0.bottom)
            || (this.params.otherCell.xLow != this.params.otherCell.xHigh)
            || (this.params.otherCell.yLow != this.params.otherCell.yHigh)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1SVl);

            Evaluator.showMessage(
                GoalSeekMessages.referenceErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        ArrayList cellStates = Global.sUndoStack.get(range0.top).
            cells.get(range0.right).
            formula.cellStates;

        int[] indexes0 = new int[1];

        // The || short-circuits, so isConstant is read only when findCell found the cell and set
        // indexes0[0].
        if (!Evaluator.findCell(cellStates, this.params.otherCell.xLow, this.params.otherCell.yLow, indexes0)
            || ((CellState2) cellStates.get(indexes0[0])).isConstant()) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1SVl);

            Evaluator.showMessage(
                GoalSeekMessages.formulaErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        // Only kind 1 passes; any other kind gets the numeric-result message.
        if (((CellState2) cellStates.get(indexes0[0])).cellValue.kind != 1) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1SVl);

            Evaluator.showMessage(
                GoalSeekMessages.numericResultErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        // One-element array that parseDouble uses as an out-parameter.
        double[] temp0 = { 0 };

        if (!Evaluator.parseDouble(this.view, R.id.IDC_Gs1TVl, temp0)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1TVl);

            Evaluator.showMessage(
                GoalSeekMessages.invalidValueErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        this.params.targetValue = temp0[0];

        Box4 range1 = new Box4();

        formattedValue = Evaluator.getText(this.view, R.id.IDC_Gs1CVl);

        if (!Evaluator.parseRange(savedUndoIndex,
            savedActiveIndex,
            formattedValue,
            range1,
            this.params.cell)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1CVl);

            Evaluator.showMessage(
                GoalSeekMessages.invalidReferenceErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        this.params.sheet = range1.top;
        this.params.column = range1.right;

        if ((range1.right != range1.bottom)
            || (this.params.cell.xLow != this.params.cell.xHigh)
            || (this.params.cell.yLow != this.params.cell.yHigh)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1CVl);

            Evaluator.showMessage(
                GoalSeekMessages.referenceErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        cellStates = Global.sUndoStack.get(range1.top).
            cells.get(range1.right).
            formula.cellStates;

        int[] indexes1 = new int[1];

        // Unlike the set cell, a cell that is not found is accepted here; a found cell is rejected
        // only when both isNotBlank and isNotNumber hold.
        if (Evaluator.findCell(cellStates, this.params.cell.xLow, this.params.cell.yLow, indexes1)
            && (((CellState2) cellStates.get(indexes1[0])).isNotBlank()
                && ((CellState2) cellStates.get(indexes1[0])).isNotNumber())) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1CVl);

            Evaluator.showMessage(GoalSeekMessages.valueErrors[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        // Rejected with no message; only the field is reset.
        if (Evaluator.isOutside(this.params.sheet, this.params.column, this.params.cell)) {

            Evaluator.resetField(this.view, R.id.IDC_Gs1CVl);

            return;
        }

        // Reached only after every check has passed.
        this.host.result = 1;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog host;

    final private View view;

    final private GoalSeeker params;

    final private Handler handler;
}

/*
 * OK-button handler for InsertCellsDialog: copies the active formula's dirty range and shifts
 * cells according to the checked option. It then sets result to 1 and posts to the handler to end
 * the nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class InsertCellsOkClickListener implements View.OnClickListener {

	final InsertCellsDialog owner;

	private final View view;
	private final Handler handler;

	InsertCellsOkClickListener(InsertCellsDialog insertCellsDialog, View okInput, Handler okHandler) {
		owner = insertCellsDialog;
		view = okInput;
		handler = okHandler;
	}

	@Override
	public void onClick(View view) {
		Position range = new Position();
		final int undoIndex = Global.sUndoIndex;
		final DocumentEntry sheet = Global.sUndoStack.get(undoIndex);
		// Works on a copy, so the resets below do not change the active formula's own dirtyRange.
		Evaluator.copyRange(range, sheet.cells.get(sheet.activeIndex).formula.dirtyRange);
		if (Evaluator.isChecked(this.view, R.id.IDC_InsSCR))
			Evaluator.shiftCellsRight(range);
		else if (Evaluator.isChecked(this.view, R.id.IDC_InsSCD))
			Evaluator.shiftCellsDown(range);
		else {
			// The two shift options are checked first. Otherwise the row option shifts down after
			// resetY, and any other state, including nothing checked, takes the column path.
			if (Evaluator.isChecked(this.view, R.id.IDC_InsRow)) {
				range.resetY();
				Evaluator.shiftCellsDown(range);
			}
			else {
				range.resetX();
				Evaluator.shiftCellsRight(range);
			}
		}
		// Set only after the shift has run, so a throw from the shift leaves result unset.
		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}

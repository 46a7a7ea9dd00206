/*
 * Shows a modal dialog that asks how to insert cells, with four options for shifting right,
 * shifting down, entire row or entire column. It then returns 1 for OK or 2 for cancel. The OK
 * listener reads the checked option and performs the insertion before signalling. The signal is a
 * message to InsertCellsHandler, which throws to leave the nested Looper.loop.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

class InsertCellsDialog {

	int result = 0;

	public int showInsertCellsDialog() {
		Activity activity = Global.sActivity;
		InsertCellsHandler handler = new InsertCellsHandler(this);

		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setCancelable(true);
		String title = InsertStrings.insertLabels[Global.sTouchState];
		alert.setTitle(title);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialoginsertcells, null);
		alert.setView(view);
		Evaluator.setText(view, R.id.IDC_InsSCR, InsertStrings.shiftCellsRightLabels[Global.sTouchState]);
		Evaluator.setText(view, R.id.IDC_InsSCD, InsertStrings.shiftCellsDownLabels[Global.sTouchState]);
		Evaluator.setText(view, R.id.IDC_InsRow, InsertStrings.entireRowLabels[Global.sTouchState]);
		Evaluator.setText(view, R.id.IDC_InsCol, InsertStrings.entireColumnLabels[Global.sTouchState]);
		// Shift down is checked by default, so OK with no change shifts cells down.
		Evaluator.setChecked(view, R.id.IDC_InsSCD, true);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new InsertCellsOkNoopListener(this));
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new InsertCellsCancelNoopListener(this));
		alert.show();
		// Setting the listener on the button View after show() keeps the default auto-dismiss from
		// running, so the dialog closes only through dismiss below.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InsertCellsOkClickListener(this, view, handler));
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new InsertCellsCancelClickListener(this, handler));
		alert.setOnCancelListener(new InsertCellsCancelListener(this, handler));

		try {
			// Blocks here, still handling UI events, until InsertCellsHandler throws on the
			// message a listener posts.
			Looper.loop();
		}
		catch (RuntimeException ignore) {}

		// Result stays 0 only if the loop ends some other way than through these listeners.
		alert.dismiss();
		return result;
	}
}

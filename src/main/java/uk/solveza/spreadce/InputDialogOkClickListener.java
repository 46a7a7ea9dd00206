/*
 * OK-button handler for InputDialog that validates the input through applyInput. It records result
 * 1 and posts to the handler only when the input is accepted, which ends the nested loop. A
 * rejected input has already shown its error, and the dialog stays open.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

class InputDialogOkClickListener implements View.OnClickListener {

	final InputDialog owner;

	private final Activity activity;
	private final ToolbarItem request;
	private final View view;
	private final AlertDialog dialog;
	private final Handler handler;

	InputDialogOkClickListener(InputDialog inputDialog, Activity myActivity, ToolbarItem inputRequest, View okInput, AlertDialog alert, Handler okHandler) {
		owner = inputDialog;
		activity = myActivity;
		request = inputRequest;
		view = okInput;
		dialog = alert;
		handler = okHandler;
	}

	@Override
	public void onClick(View view) {
		// Uses the stored dialog layout in this.view, not the clicked button passed in as view,
		// because the edit box lives in the layout.
		if (InputDialog.applyInput(activity, request, this.view, dialog)) {
			owner.result = 1;
			handler.sendMessage(handler.obtainMessage());
		}
	}
}

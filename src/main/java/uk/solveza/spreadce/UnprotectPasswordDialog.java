/*
 * Shows the unprotect password prompt and blocks the calling thread until the user answers,
 * normally returning 1 for confirm and 2 for cancel. show builds an AlertDialog from its own
 * layout and gives both buttons View listeners once they exist, then runs Looper.loop() on the
 * current thread. Each listener sets result and posts to an UnprotectHandler whose handleMessage
 * throws, unwinding out of the loop. show catches the exception, dismisses the dialog and returns
 * result; on confirm, the entered text has already been written to passwordOut[0].
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

//**************************************************************************************************
class UnprotectPasswordDialog
{
	//----------------------------------------------------------------------------------------------
	int result = 0;
	//----------------------------------------------------------------------------------------------
	public int show(String []passwordOut)
	//----------------------------------------------------------------------------------------------
	{
		UnprotectHandler handler;
		AlertDialog.Builder builder;
		AlertDialog			dialog;
		Activity			activity;
		LayoutInflater		inflater;
		View				view;
		//------------------------------------------------------------------------------------------
		activity = Global.sActivity;
		// The no-argument Handler constructor binds to this thread's Looper, the same one run
		// below, so show needs a thread that has a Looper.
		handler  = new UnprotectHandler(this);
		builder  = new AlertDialog.Builder(activity);
		dialog   = builder.create();
		dialog.setCancelable(true);
		dialog.setTitle(UnprotectSheetLabels.titles[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		inflater = activity.getLayoutInflater();
		view     = inflater.inflate(R.layout.dialogsheetpassword2, null);
		dialog.setView(view);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_UnpPHd,UnprotectSheetLabels.passwordLabels[Global.sTouchState]);
		// The listeners passed to setButton have empty bodies. After show(), each button's View
		// listener is replaced, so a tap neither reaches them nor dismisses the dialog on its own.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,ButtonLabels.positive[Global.sTouchState], new UnprotectPositiveListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,ButtonLabels.negative[Global.sTouchState],new UnprotectNegativeListener(this));
		//------------------------------------------------------------------------------------------
		dialog.show();
		//------------------------------------------------------------------------------------------
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new UnprotectConfirmListener(this, passwordOut, view,handler));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new UnprotectCancelListener(this,handler));
		// Covers cancels such as the back key, which setCancelable(true) allows and which bypass
		// the button listeners.
		dialog.setOnCancelListener(new UnprotectDismissListener(this,handler));
		//------------------------------------------------------------------------------------------
		try
		{
			// Returns only by an exception. Normally that is the one UnprotectHandler throws, but
			// any other RuntimeException raised while the loop runs is caught the same way, and
			// show then returns result as it stands, 0 if unset.
			Looper.loop();
		}
		catch (RuntimeException e)
		{
		}
		//------------------------------------------------------------------------------------------
		dialog.dismiss();
		//------------------------------------------------------------------------------------------
		return result;
	}
}
//**************************************************************************************************

/*
 * Shows a modal password prompt and blocks the calling thread until the user answers, normally
 * returning 1 for confirm and 2 for cancel. show builds an AlertDialog and gives both buttons
 * their own View listeners once the buttons exist, then runs Looper.loop() on the current thread.
 * Each listener sets result and posts to a PasswordHandler whose handleMessage throws, which
 * unwinds out of the loop. show catches that exception, dismisses the dialog and returns result;
 * the confirm path also writes the entered text to passwordOut[0].
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

//**************************************************************************************************
class PasswordDialog
{
	//----------------------------------------------------------------------------------------------
	int result = 0;
	//----------------------------------------------------------------------------------------------
	public int show(String[] passwordOut)
	//----------------------------------------------------------------------------------------------
	{
		PasswordHandler handler;
		AlertDialog.Builder builder;
		AlertDialog			dialog;
		Activity			activity;
		LayoutInflater		inflater;
		View				view;
		//------------------------------------------------------------------------------------------
		activity = Global.sActivity;
		// The no-argument Handler constructor binds to this thread's Looper, the same one run
		// below, so show must be called on a thread that has a Looper.
		handler  = new PasswordHandler(this);
		builder  = new AlertDialog.Builder(activity);
		dialog   = builder.create();
		dialog.setCancelable(true);
		// Global.sTouchState indexes every label table used here, so each table needs an entry for
		// every value it can take.
		dialog.setTitle(ProtectSheetLabels.titles[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		inflater = activity.getLayoutInflater();
		view     = inflater.inflate(R.layout.dialogsheetpassword1, null);
		dialog.setView(view);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_ProPHd,ProtectSheetLabels.passwordLabels[Global.sTouchState]);
		// The listeners passed to setButton have empty bodies. After show(), each button's View
		// listener is replaced, so a tap neither reaches them nor dismisses the dialog on its own.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,ButtonLabels.positive[Global.sTouchState], new PasswordPositiveListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,ButtonLabels.negative[Global.sTouchState],new PasswordNegativeListener(this));
		//------------------------------------------------------------------------------------------
		dialog.show();
		//------------------------------------------------------------------------------------------
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordConfirmListener(this, passwordOut, view,handler));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PasswordCancelListener(this,handler));
		// Covers cancels such as the back key, which setCancelable(true) allows and which bypass
		// the button listeners.
		dialog.setOnCancelListener(new PasswordDismissListener(this,handler));
		//------------------------------------------------------------------------------------------
		try
		{
			// Returns only by an exception. Normally that is the one the handler throws, but any
			// other RuntimeException raised while the loop runs is caught the same way, and show
			// then returns result as it stands, 0 if unset.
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

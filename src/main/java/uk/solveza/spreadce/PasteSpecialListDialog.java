/*
 * Shows a dialog with a single spinner listing every format name for the current touch state, and
 * blocks until the user confirms or cancels, normally returning 1 or 2. Unlike PasteSpecialDialog,
 * it keeps no value list, because PasteSpecialListConfirmListener only checks that a position is
 * selected. The blocking works as in the other dialogs here: show runs Looper.loop() on the
 * current thread, and a listener ends it by posting to a PasteSpecialListHandler whose
 * handleMessage throws.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

//**************************************************************************************************
class PasteSpecialListDialog
{
	//----------------------------------------------------------------------------------------------
	int result = 0;
	//----------------------------------------------------------------------------------------------
	public int show()
	//----------------------------------------------------------------------------------------------
	{
		PasteSpecialListHandler	handler;
		AlertDialog.Builder	builder;
		AlertDialog  		dialog;
		Activity     		activity;
		LayoutInflater      inflater;
		View 				view;
		Spinner      		fileLst;
		ArrayAdapter<String> listAdapter;
		int         		listNum;
		int         		listPos;
		//------------------------------------------------------------------------------------------
		activity   = Global.sActivity;
		// The no-argument constructor binds the handler to this thread's Looper, which is the one
		// run below.
		handler    = new PasteSpecialListHandler(this);
		builder    = new AlertDialog.Builder(activity);
		dialog     = builder.create();
		dialog.setCancelable(true);
		dialog.setTitle(PasteSpecialLabels2.titles[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		inflater = activity.getLayoutInflater();
		view     = inflater.inflate(R.layout.dialogpastespecial2, null);
		dialog.setView(view);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_Sp2As,PasteSpecialLabels2.pasteAsLabels[Global.sTouchState]);
		fileLst = (Spinner) view.findViewById(R.id.IDC_Sp2Lst);
		listAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item);
		fileLst.setAdapter(listAdapter);
		// Names are added in array order, so spinner position i shows formatNames[sTouchState][i].
		// Global.sTouchState must be a valid index into this table and into every other label
		// table used here.
		for (listNum = 0; listNum < PasteSpecialLabels2.formatNames[Global.sTouchState].length; listNum++)
		{
			listAdapter.add(PasteSpecialLabels2.formatNames[Global.sTouchState][listNum]);
		}
		//------------------------------------------------------------------------------------------
		listPos = 0;
		fileLst.setSelection(listPos);
		//------------------------------------------------------------------------------------------
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,ButtonLabels.positive[Global.sTouchState],new PasteSpecialListPositiveListener(this));
		// The listeners given to setButton have empty bodies, because the buttons' View listeners
		// are replaced once the dialog is shown.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,ButtonLabels.negative[Global.sTouchState],new PasteSpecialListNegativeListener(this));
		//------------------------------------------------------------------------------------------
		dialog.show();
		//------------------------------------------------------------------------------------------
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasteSpecialListConfirmListener(this,fileLst,handler));
		// The buttons exist only after show(). Replacing their View listeners keeps a tap from
		// dismissing the dialog on its own, so dismissal waits until the loop has ended.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PasteSpecialListCancelListener(this,handler));
		dialog.setOnCancelListener(new PasteSpecialListDismissListener(this,handler));
		//------------------------------------------------------------------------------------------
		try
		{
			// Returns only by an exception, normally the one PasteSpecialListHandler throws. Any
			// other RuntimeException raised during the loop is caught the same way, and show then
			// returns result as it stands, 0 if unset.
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

/*
 * Shows the paste-special dialog and blocks until the user confirms or cancels, normally returning
 * 1 or 2. It fills one spinner with paste choices and another with operation choices, each backed
 * by a parallel ArrayList of Integer codes that PasteSpecialConfirmListener reads back by
 * position, and it labels two checkboxes. A PasteSpecialItemListener on the paste spinner enables
 * or disables the operation spinner as the choice changes. As in the other dialogs here, show runs
 * Looper.loop() on the current thread until a listener posts to the handler, whose handleMessage
 * throws to end the loop.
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

import java.util.ArrayList;

//**************************************************************************************************
class PasteSpecialDialog
{
	//----------------------------------------------------------------------------------------------
	int result = 0;
	//----------------------------------------------------------------------------------------------
	public int show()
	//----------------------------------------------------------------------------------------------
	{
		PasteSpecialHandler	handler;
		AlertDialog.Builder	builder;
		AlertDialog			dialog;
		Activity			activity;
		LayoutInflater		inflater;
		View				view;
		Spinner				pasteLst;
		Spinner				operationLst;
		ArrayAdapter<String> pasteAdapter;
		ArrayList 			pasteValues;
		ArrayAdapter<String> operationAdapter;
		ArrayList 			operationValues;
		int					pastePos;
		int					operationPos;
		//------------------------------------------------------------------------------------------
		activity = Global.sActivity;
		// The no-argument constructor binds the handler to the current thread's Looper, which is
		// the one entered below.
		handler  = new PasteSpecialHandler(this);
		builder  = new AlertDialog.Builder(activity);
		dialog   = builder.create();
		dialog.setCancelable(true);
		dialog.setTitle(PasteSpecialLabels.pasteSpecialTitles[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		inflater = activity.getLayoutInflater();
		view     = inflater.inflate(R.layout.dialogpastespecial, null);
		dialog.setView(view);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_SpcPas,PasteSpecialLabels.pasteLabels[Global.sTouchState]);
		pasteLst = (Spinner) view.findViewById(R.id.IDC_SpcPLs);
		// The adapter and the value list are filled in lockstep, one add to each per choice, so a
		// single spinner position indexes both.
		pasteAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item);
		pasteLst.setAdapter(pasteAdapter);
		pasteValues = new ArrayList();
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][0]);
		pasteValues.add(Integer.valueOf(1));
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][1]);
		pasteValues.add(Integer.valueOf(2));
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][2]);
		pasteValues.add(Integer.valueOf(3));
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][3]);
		pasteValues.add(Integer.valueOf(4));
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][4]);
		pasteValues.add(Integer.valueOf(5));
		// The label at index 6 is added before the one at index 5, with codes 7 then 6. Each code
		// therefore stays equal to its label index plus one, while positions 5 and 6 carry codes 7
		// and 6.
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][6]);
		pasteValues.add(Integer.valueOf(7));
		pasteAdapter.add(PasteSpecialLabels.pasteOptionLists[Global.sTouchState][5]);
		pasteValues.add(Integer.valueOf(6));
		//------------------------------------------------------------------------------------------
		pastePos = 0;
		// An initial selection means getSelectedItemPosition has a valid position when the confirm
		// listener reads it.
		pasteLst.setSelection(pastePos);
		// The listener receives the view so it can switch the operation spinner by its id.
		pasteLst.setOnItemSelectedListener(new PasteSpecialItemListener(this,view));
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_SpcOpr,PasteSpecialLabels.operationLabels[Global.sTouchState]);
		operationLst = (Spinner) view.findViewById(R.id.IDC_SpcOLs);
		operationAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item);
		operationLst.setAdapter(operationAdapter);
		operationValues = new ArrayList();
		// Operation codes run from 1 to 5 in label order, with no reordering, unlike the paste
		// list.
		operationAdapter.add(PasteSpecialLabels.operationOptionLists[Global.sTouchState][0]);
		operationValues.add(Integer.valueOf(1));
		operationAdapter.add(PasteSpecialLabels.operationOptionLists[Global.sTouchState][1]);
		operationValues.add(Integer.valueOf(2));
		operationAdapter.add(PasteSpecialLabels.operationOptionLists[Global.sTouchState][2]);
		operationValues.add(Integer.valueOf(3));
		operationAdapter.add(PasteSpecialLabels.operationOptionLists[Global.sTouchState][3]);
		operationValues.add(Integer.valueOf(4));
		operationAdapter.add(PasteSpecialLabels.operationOptionLists[Global.sTouchState][4]);
		operationValues.add(Integer.valueOf(5));
		//------------------------------------------------------------------------------------------
		operationPos = 0;
		operationLst.setSelection(operationPos);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_SpcSkp,PasteSpecialLabels.skipBlanksLabels[Global.sTouchState]);
		// The checkbox ids IDC_SpcSkp and IDC_SpcTrn that receive labels here are the same ones
		// the confirm listener reads with Evaluator.isChecked.
		Evaluator.setText(view,R.id.IDC_SpcTrn,PasteSpecialLabels.transposeLabels[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,ButtonLabels.positive[Global.sTouchState],new PasteSpecialPositiveListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,ButtonLabels.negative[Global.sTouchState],new PasteSpecialNegativeListener(this));
		//------------------------------------------------------------------------------------------
		dialog.show();
		//------------------------------------------------------------------------------------------
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasteSpecialConfirmListener(this,pasteLst,pasteValues,operationLst,operationValues,view,handler));
		// The buttons exist only after show(). Giving them View listeners replaces the default
		// handler, so a tap does not dismiss the dialog by itself; dismissal happens only after
		// the loop ends.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PasteSpecialCancelListener(this,handler));
		dialog.setOnCancelListener(new PasteSpecialDismissListener(this,handler));
		//------------------------------------------------------------------------------------------
		try
		{
			// Blocks here until the handler throws. Any other RuntimeException raised while the
			// loop runs also lands in the catch, and show then returns the current result, 0 if no
			// listener set it.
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

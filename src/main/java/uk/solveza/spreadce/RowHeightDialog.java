/*
 * Shows the row-height dialog, prefilled with the current height when every row in the active
 * range shares one, and blocks until the user confirms or cancels, normally returning 1 or 2. It
 * reads the active cell of the document at the current undo index and compares getCellFlags for
 * each x from dirtyRange.xLow to xHigh with the value for anchor.x. It shows that value divided by
 * 20, or an empty field if any value differs. RowHeightConfirmListener validates and applies the
 * new height, and the blocking uses Looper.loop() with a RowHeightHandler that throws, as in the
 * other dialogs here.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

//**************************************************************************************************
class RowHeightDialog
{
	//----------------------------------------------------------------------------------------------
	int result = 0;
	//----------------------------------------------------------------------------------------------
	public int show()
	//----------------------------------------------------------------------------------------------
	{
		RowHeightHandler	handler;
		AlertDialog.Builder	builder;
		AlertDialog			dialog;
		Activity    		activity;
		LayoutInflater		inflater;
		View        		view;
		int         		undoIdx;
		DocumentEntry		document;
		ArrayList    		cells;
		int   				cellIdx;
		CellFormat				cell;
		Formula				formula;
		int         		rowIdx;
		int         		rowOld;
		boolean     		rowUni;
		double      		rowHgt;
		//------------------------------------------------------------------------------------------
		activity   = Global.sActivity;
		// The no-argument constructor binds the handler to this thread's Looper, so it serves the
		// loop entered below.
		handler    = new RowHeightHandler(this);
		builder    = new AlertDialog.Builder(activity);
		dialog     = builder.create();
		dialog.setCancelable(true);
		dialog.setTitle(RowHeightLabels.titles[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		inflater = activity.getLayoutInflater();
		view     = inflater.inflate(R.layout.dialogrowheight, null);
		dialog.setView(view);
		//------------------------------------------------------------------------------------------
		Evaluator.setText(view,R.id.IDC_RowHHd,RowHeightLabels.labels[Global.sTouchState]);
		//------------------------------------------------------------------------------------------
		undoIdx     = Global.sUndoIndex;
		document    = (DocumentEntry) Global.sUndoStack.get(undoIdx);
		cells       = document.cells;
		cellIdx     = document.activeIndex;
		cell        = (CellFormat) cells.get(cellIdx);
		formula     = cell.formula;
		//------------------------------------------------------------------------------------------
		rowOld = formula.getCellFlags(formula.anchor.x);
		// rowOld, read for anchor.x, is the reference value, and rowUni stays true only if every x
		// in the range matches it.
		rowUni = true;
		for (rowIdx = formula.dirtyRange.xLow; rowIdx <= formula.dirtyRange.xHigh; rowIdx++)
		{
			if (formula.getCellFlags(rowIdx) != rowOld)
			{
				rowUni = false;
				// A single mismatch is enough to leave the field blank, so the scan stops early.
				break;
			}
		}
		//------------------------------------------------------------------------------------------
		rowHgt = (double) rowOld / 20;
		// The stored value is divided by 20, so 300 gives 15.0. The digit count is 3 plus the
		// truncated log10, so 15.0 gets 4, 409 gets 5 and 0.5 gets 3. A stored 0 gives log10 of
		// negative infinity, which the int cast turns into Integer.MIN_VALUE before 3 is added.
		Evaluator.setText(view,R.id.IDC_RowHgt,(rowUni ? Evaluator.formatNumber(rowHgt,(3 + (int) Math.log10(rowHgt))) : ""));
		//------------------------------------------------------------------------------------------
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.positive[Global.sTouchState], new RowHeightPositiveListener(this));
		// The listeners given to setButton have empty bodies, because the buttons' View listeners
		// are replaced once the dialog is shown, which also stops a tap from dismissing it.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.negative[Global.sTouchState], new RowHeightNegativeListener(this));
		//------------------------------------------------------------------------------------------
		dialog.show();
		//------------------------------------------------------------------------------------------
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RowHeightConfirmListener(this, view,handler));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new RowHeightCancelListener(this,handler));
		dialog.setOnCancelListener(new RowHeightDismissListener(this,handler));
		//------------------------------------------------------------------------------------------
		try
		{
			// Blocks until a listener posts to the handler and the handler throws. An invalid
			// height keeps the loop running, because the confirm listener then posts nothing.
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

/*
 * Validates and applies the row height typed into the row-height dialog when its positive button
 * is tapped. Text that is missing, does not parse as a number, or lies outside 0 to 409 inclusive
 * brings up an error message and leaves the dialog open, since no message reaches the handler. A
 * valid value is passed with the active cell's range to Evaluator.setRowHeight, after which result
 * becomes 1 and the nested loop in RowHeightDialog.show is ended.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

//**************************************************************************************************
class RowHeightConfirmListener implements View.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final RowHeightDialog owner;
	//----------------------------------------------------------------------------------------------
	private final View     view;
	private final Handler  handler;
	//----------------------------------------------------------------------------------------------
	RowHeightConfirmListener(RowHeightDialog P,View view,Handler handler)
	{
		owner        = P;
		this.view    = view;
		this.handler = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(View view)
	//----------------------------------------------------------------------------------------------
	{
		String rowText;
		// One-element array that parseDouble fills with the parsed value.
		double[] rowDbl = new double[] {0};
		int  undoIdx;
		DocumentEntry document;
		ArrayList    cells;
		int   cellIdx;
		CellFormat	cell;
		//------------------------------------------------------------------------------------------
		rowText = Evaluator.getText(this.view,R.id.IDC_RowHgt);
		// The null test comes first, so rowText.length() is never called on null. For example,
		// "12.5" and "409" pass, while "410" and "-1" are rejected.
		if (rowText == null ||
			!Evaluator.parseDouble(rowText,0, rowText.length(),rowDbl,false) ||
			(rowDbl[0] < 0) ||
			(rowDbl[0] > 409))
		{
			Evaluator.showMessage(RowHeightLabels.errorMessages[Global.sTouchState],"SpreadCE",0);
		}
		else
		{
			undoIdx     = Global.sUndoIndex;
			document    = (DocumentEntry) Global.sUndoStack.get(undoIdx);
			cells       = document.cells;
			cellIdx     = document.activeIndex;
			cell        = (CellFormat) cells.get(cellIdx);
			Evaluator.setRowHeight(undoIdx,cellIdx,cell.formula.dirtyRange,rowDbl[0]);
			//----------------------------------------------------------------------------------
			owner.result = 1;
			handler.sendMessage(handler.obtainMessage());
		}
	}
}

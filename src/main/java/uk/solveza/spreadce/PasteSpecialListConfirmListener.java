/*
 * Acts on the positive button of the PasteSpecialListDialog. It finds the active cell of the
 * document at the current undo index and takes the range held in that cell's formula. When the
 * format spinner reports a selected position, it calls Evaluator.clearCells on that range. It then
 * sets result to 1 and posts the message that ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

//**************************************************************************************************
class PasteSpecialListConfirmListener implements View.OnClickListener
{
	//----------------------------------------------------------------------------------------------
	final PasteSpecialListDialog owner;
	//----------------------------------------------------------------------------------------------
	private final Spinner  listSpinner;
	private final Handler  handler;
	//----------------------------------------------------------------------------------------------
	PasteSpecialListConfirmListener(PasteSpecialListDialog P,Spinner fileSpinner,Handler handler)
	{
		owner         = P;
		// This keeps the spinner passed in as fileSpinner, and only whether it has a selection is
		// used.
		this.listSpinner = fileSpinner;
		this.handler    = handler;
	}
	//----------------------------------------------------------------------------------------------
	public void onClick(View view)
	//----------------------------------------------------------------------------------------------
	{
		int			undoIdx;
		DocumentEntry		document;
		ArrayList    		cells;
		int   				cellIdx;
		CellFormat			cell;
		Formula				formula;
		Position			range;
		int listPos;
		//------------------------------------------------------------------------------------------
		undoIdx     = Global.sUndoIndex;
		document    = (DocumentEntry) Global.sUndoStack.get(undoIdx);
		cells       = document.cells;
		cellIdx     = document.activeIndex;
		cell        = (CellFormat) cells.get(cellIdx);
		formula     = cell.formula;
		range       = formula.dirtyRange;
		//------------------------------------------------------------------------------------------
		listPos = listSpinner.getSelectedItemPosition();
		// The selected position gates the call but is not passed on. When the spinner reports
		// INVALID_POSITION, nothing is cleared, yet result is still set to 1.
		if (listPos != AdapterView.INVALID_POSITION)
		{
			Evaluator.clearCells(undoIdx,cellIdx,range,true);
		}
		//------------------------------------------------------------------------------------------
		owner.result = 1;
		handler.sendMessage(handler.obtainMessage());
	}
}

/*
 * Builds and shows a modal dialog that lists sheet positions as move or copy targets, then blocks
 * in a nested message loop until a listener stores a code in result and posts to
 * MoveDialogHandler. The handler throws to end the loop, and this method dismisses the dialog and
 * returns the code.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

class MoveDialog
{
	/**
	 * Set to 1 on confirm or 2 on cancel by the listeners; read after the loop ends.
	 */
	int result=0;

	public int showMoveDialog()
	{
		final Activity activity=Global.sActivity;

		final Handler handler=new MoveDialogHandler(this);

		final AlertDialog dialog=new AlertDialog.Builder(activity)
			.create();
		dialog.setCancelable(true);
		dialog.setTitle(MoveCopyLabels.moveOrCopyTitles[Global.sTouchState]);

		LayoutInflater factory=activity.getLayoutInflater();
		final View view=factory.inflate(R.layout.dialogmove,null);
		dialog.setView(view);
		Evaluator.setViewText(view,R.id.IDC_MovHdr,
			MoveCopyLabels.moveSelectedSheetTexts[Global.sTouchState]);
		Evaluator.setViewText(view,R.id.IDC_MovBef,
			MoveCopyLabels.beforeSheetLabels[Global.sTouchState]);
		Spinner spin=(Spinner)view.findViewById(R.id.IDC_MovLst);
		ArrayAdapter adapter=new ArrayAdapter<String>(activity,
			android.R.layout.simple_spinner_item);
		spin.setAdapter(adapter);
		// Filled in step with the adapter, so spinner position i maps to targets.get(i).
		ArrayList targets=new ArrayList();
		DocumentEntry doc=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
		ArrayList cells=doc.cells;
		int cix;
		// Only cells in column 0 become entries. With 9 cells where indexes 0 and 5 have column 0,
		// targets ends as [0, 5, 9].
		for (cix=0;cix<cells.size();cix++)
		{
			CellFormat cell=(CellFormat)cells.get(cix);
			if (cell.column==0)
			{
				adapter.add(cell.text);
				targets.add(Integer.valueOf(cix));
			}
		}
		// The final entry points one past the last cell, which places the sheet at the end.
		adapter.add(MoveCopyLabels.moveToEndLabels[Global.sTouchState]);
		targets.add(Integer.valueOf(cix));
		spin.setSelection(0);
		Evaluator.setViewText(view,R.id.IDC_MovCpy,
			MoveCopyLabels.createCopyLabels[Global.sTouchState]);
		// Buttons exist only after show, so these do-nothing listeners just create them here.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
			ButtonLabels.okLabels[Global.sTouchState],new MoveOkNoOpListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
			ButtonLabels.cancelLabels[Global.sTouchState],new MoveCancelNoOpListener(this));

		dialog.show();
		// Replacing the button views' click listeners stops the automatic dismiss, so a click with
		// no selection leaves the dialog open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setOnClickListener(new MoveConfirmClickListener(this,spin,targets,
			view,handler));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
			.setOnClickListener(new MoveCancelClickListener(this,handler));
		dialog.setOnCancelListener(new MoveCancelDismissListener(this,handler));

		// MoveDialogHandler throws on the posted message; the exception leaves Looper.loop and is
		// swallowed here.
		try
		{
			Looper.loop(); // Will terminate on exception only
		}
		catch (RuntimeException rex)
		{
		}

		// Needed because the replaced button listeners do not dismiss the dialog.
		dialog.dismiss();

		return result;
	}
}

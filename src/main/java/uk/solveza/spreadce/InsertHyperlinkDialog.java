/*
 * Shows a blocking dialog for inserting or editing a hyperlink on the active sheet's current
 * selection. It first searches the sheet's dataRanges for a kind-1 Hyperlink whose range covers
 * formula.dirtyRange. A match switches the title to edit and prefills the file and location fields
 * from its address and subAddress. The listeners get the HyperlinkLoopHandler, and showDialog
 * waits in a nested Looper.loop() until one posts, then dismisses and returns result.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

class InsertHyperlinkDialog
{
	/**
	 * Starts at 0 and is what showDialog returns.
	 */
	int result = 0;

	public int showDialog()
	{
		Activity context = Global.sActivity;
		Handler handler = new HyperlinkLoopHandler(this);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);

		DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		Formula formula = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
		// dirtyRange serves as the selection tested against each link.
		Position probe = formula.dirtyRange;
		ArrayList hyperlinks = formula.dataRanges;
		int index;

		// Find the last hyperlink whose range covers the current selection.
		for (index = hyperlinks.size() - 1; index >= 0; index--)
		{
			Position scratch = new Position();
			// Only entries of kind 1 count; the intersection goes into a fresh scratch Position
			// for the containment check.
			if (((Hyperlink) hyperlinks.get(index)).kind == 1 &&
			    Evaluator.computeIntersection(probe, ((Hyperlink) hyperlinks.get(index)).range, scratch) &&
			    Evaluator.containsRange(probe, scratch))
				break;
		}

		// index is -1 when the loop finds nothing, giving the insert title and empty fields.
		String title = index >= 0
			? HyperlinkDialogStrings.editHyperlinkTitles[Global.sTouchState]
			: HyperlinkDialogStrings.insertHyperlinkTitles[Global.sTouchState];
		dialog.setTitle(title);

		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialoginserthyperlink, null);
		dialog.setView(view);

		Evaluator.setViewText(view, R.id.IDC_HypFlH, HyperlinkDialogStrings.fileLabels[Global.sTouchState]);

		String fileText = "";
		if (index >= 0 && ((Hyperlink) hyperlinks.get(index)).address != null)
			fileText = ((Hyperlink) hyperlinks.get(index)).address;
		Evaluator.setViewText(view, R.id.IDC_HypFlD, fileText);

		Evaluator.setViewText(view, R.id.IDC_HypRfH, HyperlinkDialogStrings.locationLabels[Global.sTouchState]);

		String locationText = "";
		if (index >= 0 && ((Hyperlink) hyperlinks.get(index)).subAddress != null)
			locationText = ((Hyperlink) hyperlinks.get(index)).subAddress;
		Evaluator.setViewText(view, R.id.IDC_HypRfD, locationText);

		dialog.setButton(-1, ButtonLabels.confirmLabels[Global.sTouchState], new HyperlinkConfirmListener(this));
		dialog.setButton(-2, ButtonLabels.cancelLabels[Global.sTouchState], new HyperlinkCancelListener(this));
		dialog.show();

		// As in the function dialog, these view listeners replace the placeholders once show has
		// created the buttons.
		dialog.getButton(-1).setOnClickListener(new HypLinkApplyListener(this, view, handler));
		dialog.getButton(-2).setOnClickListener(new CancelClickListener6(this, handler));
		dialog.setOnCancelListener(new DialogCancelListener5(this, handler));

		// Block in a nested loop until a listener posts to the handler, which throws to leave it.
		try
		{
			Looper.loop();
		}
		catch (RuntimeException error)
		{
		}

		dialog.dismiss();
		return result;
	}
}

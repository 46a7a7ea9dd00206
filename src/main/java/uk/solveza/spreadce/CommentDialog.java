/*
 * Shows a modal dialog for inserting or editing the comment on the active cell and returns an int
 * result once the dialog ends. It reads the active cell's formula from the current undo-stack
 * entry and resolves its anchor. It looks up any existing comment for that anchor and picks the
 * title and starting text from that. Each button's click listener is replaced after show(), and
 * Looper.loop() then blocks until CommentDialogHandler throws.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

public class CommentDialog {
	
	/**
	 * Returned once the nested loop ends; 0 unless a listener given this dialog changes it.
	 */
	int result = 0;
	
	/**
	 * Must run on a thread with a Looper, because the no-argument Handler constructor binds the
	 * handler to the current thread's looper.
	 */
	public int showCommentDialog() {
		int i;
		Activity activity = Global.sActivity;
		CommentDialogHandler handler = new CommentDialogHandler(this);

		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setCancelable(true);

		final DocumentEntry sheet = Global.sUndoStack.get(Global.sUndoIndex);
		final Formula cmtFormula = sheet.cells.get(sheet.activeIndex).formula;
		// One-element arrays act as out parameters that resolveAnchor fills with the anchor
		// bounds.
		final int[] cmtXLow = new int[1];
		final int[] cmtXHigh = new int[1];
		cmtFormula.resolveAnchor(cmtXLow, cmtXHigh);
		// -1 means no comment exists yet, which chooses the insert title; any other index points
		// into cmtFormula.objects.
		final int fmlaIndex = Evaluator.findCommentIndex(cmtXLow[0], cmtXHigh[0]);
		String comment = "";
		// The label arrays are indexed by Global.sTouchState, so each needs an entry for every
		// value it can take.
		String title = (fmlaIndex == -1) ? CommentStrings.insertCommentLabels[Global.sTouchState] : CommentStrings.editCommentLabels[Global.sTouchState];
		alert.setTitle(title);

		LayoutInflater inflater = activity.getLayoutInflater();
		View commentView = inflater.inflate(R.layout.dialoginsertcomment, null);
		alert.setView(commentView);

		if (fmlaIndex != -1) {
			CellFormat2 format = (CellFormat2) cmtFormula.objects.get(fmlaIndex);
			if (format.label != null) {
				// Turn bare line feeds into CR LF pairs.
				StringBuilder sb = new StringBuilder();
				// Adds '\r' before any '\n' not already preceded by one, so "a\nb" becomes
				// "a\r\nb" while "a\r\nb" stays unchanged.
				for (i = 0; i < format.label.length(); i++) {
					if (format.label.charAt(i) == '\n') {
						if ((i == 0) || (format.label.charAt(i - 1) != '\r'))
							sb.append('\r');
					}
					sb.append(format.label.charAt(i));
				}
				comment = sb.toString();
			}
		}
		Evaluator.setText(commentView, R.id.IDC_ComTxt, comment);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, ButtonLabels.okLabels[Global.sTouchState], new CommentDialogOkNoopListener(this));
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, ButtonLabels.cancelLabels[Global.sTouchState], new DialogNoOpListener(this));
		alert.show();
		// Replacing the button View's own listener after show() stops the AlertDialog from
		// dismissing itself on click, so the listener decides when the dialog ends.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FormulaEditClickListener(this, commentView, cmtXLow, cmtXHigh, fmlaIndex, handler));
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener5(this, handler));
		alert.setOnCancelListener(new CancelDialogListener(this, handler));

		try {
			// CommentDialogHandler throws on any message it handles, so a message posted to it
			// unwinds this nested loop and is caught here.
			Looper.loop();
		}
		catch (RuntimeException ignore) {}

		// Explicit dismiss is needed because the replaced button listeners never close the dialog.
		alert.dismiss();
		return result;
	}
}

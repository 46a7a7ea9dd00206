/*
 * Empty click listener that makes the dialog create its OK button; showCommentDialog replaces the
 * button's real listener after show().
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class CommentDialogOkNoopListener implements DialogInterface.OnClickListener {

	final CommentDialog owner;

	CommentDialogOkNoopListener(CommentDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}

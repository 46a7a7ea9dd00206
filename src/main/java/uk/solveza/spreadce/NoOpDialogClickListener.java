/*
 * Ignores every click; it keeps a reference to its PasteNameDialog owner but never reads it.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
	final PasteNameDialog owner;

	NoOpDialogClickListener(PasteNameDialog owner) { this.owner=owner; }

	@Override
	public void onClick(DialogInterface dialog,int whichButton) { }
}

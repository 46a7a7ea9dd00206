/*
 * Ignores every click; it keeps a reference to its PasteNameDialog but never uses it.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
	final PasteNameDialog owner;

	NoOpClickListener(PasteNameDialog owner) { this.owner=owner; }

	@Override
	public void onClick(DialogInterface dialog,int whichButton) { }
}

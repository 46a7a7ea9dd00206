/*
 * Placeholder given to setButton for the hyperlink dialog's OK button; the view listener set on
 * that button after show handles clicks.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

final class HyperlinkConfirmListener
    implements DialogInterface.OnClickListener
{
	final InsertHyperlinkDialog owner;

	HyperlinkConfirmListener(InsertHyperlinkDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

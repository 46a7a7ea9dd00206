/*
 * A DialogInterface click listener whose onClick ignores every click; it only keeps the SortDialog
 * it was built with.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener
{
    NoOpDialogClickListener2(SortDialog sortDialog)
    {
        owner = sortDialog;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
    }

    final SortDialog owner;
}

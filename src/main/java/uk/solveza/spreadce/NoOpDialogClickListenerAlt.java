/*
 * A DialogInterface click listener that ignores every click and only holds the SortDialog passed
 * in when it was made.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpDialogClickListenerAlt implements DialogInterface.OnClickListener
{
    NoOpDialogClickListenerAlt(SortDialog sortDialog)
    {
        owner = sortDialog;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
    }

    final SortDialog owner;
}

/*
 * Ignores clicks; TextToColumnsDialog.show gives it to setButton for the Next button and later
 * replaces that button's View listener.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpTextToColumnsListener implements DialogInterface.OnClickListener
{
    NoOpTextToColumnsListener(TextToColumnsDialog dialog)
    {
        owner = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
    }

    final TextToColumnsDialog owner;
}

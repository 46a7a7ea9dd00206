/*
 * Does nothing on click, because the positive button's unhiding handler is installed on the button
 * view once the dialog is shown.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class UnhideOkDialogListener implements DialogInterface.OnClickListener
{
    final UnhideSheetDialog this0;

    UnhideOkDialogListener(UnhideSheetDialog pd)
        {
        super();
        this0 = pd;
        }

    public void onClick(DialogInterface dialoginterface, int i)
        {
        }
}

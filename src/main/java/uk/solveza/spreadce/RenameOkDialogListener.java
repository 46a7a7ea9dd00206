/*
 * Does nothing on click, because the positive button's checking handler is installed on the button
 * view once the dialog is shown.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class RenameOkDialogListener implements DialogInterface.OnClickListener
{
    final RenameSheetDialog this0;

    RenameOkDialogListener(RenameSheetDialog pd)
        {
        super();
        this0 = pd;
        }

    public void onClick(DialogInterface dialoginterface, int i)
        {
        }
}

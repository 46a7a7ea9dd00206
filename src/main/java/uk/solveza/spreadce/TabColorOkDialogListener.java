/*
 * Does nothing on click, because the positive button's applying handler is installed on the button
 * view once the dialog is shown.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class TabColorOkDialogListener implements DialogInterface.OnClickListener
{
    final TabColorDialog this0;

    TabColorOkDialogListener(TabColorDialog pd)
        {
        super();
        this0 = pd;
        }

    public void onClick(DialogInterface dialoginterface, int i)
        {
        }
}

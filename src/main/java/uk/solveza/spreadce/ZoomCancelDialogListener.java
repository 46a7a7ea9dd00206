/*
 * Does nothing on click, because the negative button's real handler is installed on the button
 * view after the dialog is shown.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class ZoomCancelDialogListener implements DialogInterface.OnClickListener
{
    final ZoomDialog this0;

    ZoomCancelDialogListener(ZoomDialog pd)
        {
        super();
        this0 = pd;
        }

    public void onClick(DialogInterface dialoginterface, int i)
        {
        }
}

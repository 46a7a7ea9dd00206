/*
 * Does nothing when clicked. It lets setButton create the Cancel button, whose click handling
 * FormatObjectDialog.show then replaces with CancelClickListener4.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpNegativeListener implements android.content.DialogInterface.OnClickListener {
    final FormatObjectDialog owner;

    NoOpNegativeListener(FormatObjectDialog formatObjectDialog) {
        owner = formatObjectDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Does nothing when clicked. It lets setButton create the OK button, whose click handling
 * FormatObjectDialog.show then replaces with ApplyClickListener2.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NoOpPositiveListener implements android.content.DialogInterface.OnClickListener {
    final FormatObjectDialog owner;

    NoOpPositiveListener(FormatObjectDialog formatObjectDialog) {
        owner = formatObjectDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

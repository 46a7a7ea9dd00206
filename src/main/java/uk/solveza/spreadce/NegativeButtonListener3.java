/*
 * Empty click handler given to setButton for the define-name Cancel button. CancelButtonListener2,
 * set on the button after show(), does the real work.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class NegativeButtonListener3 implements DialogInterface.OnClickListener {

    final DefineNameDialog owner;

    NegativeButtonListener3(DefineNameDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Handled by onClickListeners.
    }
}

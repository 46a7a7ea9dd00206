/*
 * Empty click handler passed to setButton for the define-name OK button. OkClickListener, attached
 * after show(), replaces it so a click no longer closes the dialog directly.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class PositiveButtonListener3 implements DialogInterface.OnClickListener {

    final DefineNameDialog owner;

    PositiveButtonListener3(DefineNameDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Handled by onClickListeners.
    }
}

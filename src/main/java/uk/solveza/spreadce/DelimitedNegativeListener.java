/*
 * No-op listener given to setButton for the Back button; showDialog then replaces that button's
 * click handling with DelimitedCancelClickListener.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class DelimitedNegativeListener implements DialogInterface.OnClickListener {
    DelimitedNegativeListener(DelimitedDialog owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

    private final DelimitedDialog owner;
}

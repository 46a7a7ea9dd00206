/*
 * No-op listener passed to setButton for the Back button; after show, FixedWidthDialog replaces
 * that button's click handling with FixedWidthCancelClickListener.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class FixedWidthNegativeListener implements DialogInterface.OnClickListener {
    FixedWidthNegativeListener(FixedWidthDialog owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    public void onClick(DialogInterface dialog, int which) {
        // Never called
    }

    private final FixedWidthDialog owner;
}

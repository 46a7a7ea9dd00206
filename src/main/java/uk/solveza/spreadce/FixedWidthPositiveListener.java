/*
 * No-op listener passed to setButton for the Next button; after show, FixedWidthDialog replaces
 * that button's click handling with FixedWidthConfirmClickListener.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class FixedWidthPositiveListener implements DialogInterface.OnClickListener {
    FixedWidthPositiveListener(FixedWidthDialog owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    public void onClick(DialogInterface dialog, int which) {
        // Never called
    }

    private final FixedWidthDialog owner;
}

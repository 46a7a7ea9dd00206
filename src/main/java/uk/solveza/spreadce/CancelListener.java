/*
 * Dialog button click listener that keeps a reference to a standard width dialog; its onClick does
 * nothing.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final StandardWidthDialog owner;

    CancelListener (StandardWidthDialog obj) {
        owner = obj;
    }

    @Override
    public void onClick ( DialogInterface dialog, int btn ) {

    }
}

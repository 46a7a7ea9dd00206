/*
 * Positive-button click listener for the standard width dialog; its onClick body is empty.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class OkListener implements DialogInterface.OnClickListener {
    final StandardWidthDialog owner;

    OkListener (StandardWidthDialog obj) {
        owner = obj;
    }

    @Override
    public void onClick ( DialogInterface dialog, int btn ) {
    }
}

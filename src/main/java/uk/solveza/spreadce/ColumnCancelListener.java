/*
 * Click listener for the column width dialog's negative button; it holds the dialog but takes no
 * action when called.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class ColumnCancelListener implements DialogInterface.OnClickListener {
    final ColumnWidthDialog owner;

    ColumnCancelListener (ColumnWidthDialog obj) {
        owner = obj;
    }

    @Override
    public void onClick ( DialogInterface dialog, int btn ) {
        // User cancelled
    }
}

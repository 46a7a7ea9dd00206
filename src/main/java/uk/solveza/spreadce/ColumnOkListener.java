/*
 * Positive-button click listener for the column width dialog; onClick is empty, so a click does
 * nothing here.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;

class ColumnOkListener implements DialogInterface.OnClickListener {
    final ColumnWidthDialog owner;

    ColumnOkListener (ColumnWidthDialog obj) {
        owner = obj;
    }

    @Override
    public void onClick ( DialogInterface dialog, int btn ) {

    }

}

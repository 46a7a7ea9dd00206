/*
 * Handles a click on the column width dialog's Cancel button: stores result 2 in the owner, then
 * posts a message whose handler ends the dialog's modal loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ColumnWidthCancelButtonListener implements View.OnClickListener {
    final ColumnWidthDialog owner;
    private final Handler  handler;

    ColumnWidthCancelButtonListener(ColumnWidthDialog obj, Handler h) {
        owner   = obj;
        handler = h;
    }

    @Override
    public
    void onClick(View v) {
        // User clicked Cancel button
        owner.result = 2;
        handler.sendMessage ( handler.obtainMessage ( ) );
    }
}

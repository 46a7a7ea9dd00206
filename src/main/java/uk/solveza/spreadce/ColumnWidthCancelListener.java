/*
 * Runs when the column width dialog is cancelled rather than closed by a button: stores result 2
 * in the owner and posts a message that ends the nested loop in showDialog.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class ColumnWidthCancelListener implements DialogInterface.OnCancelListener {
    final ColumnWidthDialog owner;
    private final Handler       handler;

    ColumnWidthCancelListener(ColumnWidthDialog obj, Handler h) {
        owner   = obj;
        handler = h;
    }

    @Override
    public
    void onCancel( DialogInterface dialog ) {
        // Dialog view canceled
        owner.result = 2;
        handler.sendMessage ( handler.obtainMessage ( ) );
    }

}

/*
 * Runs when the standard width dialog is cancelled rather than closed by a button: stores result 2
 * and posts a message that ends the nested loop in showDialog.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class StandardWidthCancelListener implements DialogInterface.OnCancelListener {
    final StandardWidthDialog owner;
    private final Handler       handler;

    StandardWidthCancelListener(StandardWidthDialog obj, Handler h) {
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

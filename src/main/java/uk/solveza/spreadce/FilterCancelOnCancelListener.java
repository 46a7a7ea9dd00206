/*
 * Runs when FilterAdvancedDialog is cancelled without a button press; like the cancel button, it
 * stores result 2 and posts a message that ends the dialog's Looper.loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FilterCancelOnCancelListener implements DialogInterface.OnCancelListener {
    final FilterAdvancedDialog owner;
    private final Handler handler;

    FilterCancelOnCancelListener(FilterAdvancedDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

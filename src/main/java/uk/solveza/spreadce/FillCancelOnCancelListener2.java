/*
 * Runs when FillSeriesDialog is cancelled without a button press; like the cancel button, it
 * stores result 2 and posts a message that ends the dialog's Looper.loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FillCancelOnCancelListener2 implements DialogInterface.OnCancelListener {
    final FillSeriesDialog owner;
    private final Handler handler;

    FillCancelOnCancelListener2(FillSeriesDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

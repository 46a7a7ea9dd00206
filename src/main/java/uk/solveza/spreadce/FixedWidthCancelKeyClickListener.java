/*
 * Runs when the fixed-width dialog is cancelled, such as by the back key: stores ResultCancel,
 * then posts a message so FixedWidthDialogHandler throws and showDialog returns.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class FixedWidthCancelKeyClickListener implements DialogInterface.OnCancelListener {
    FixedWidthCancelKeyClickListener(FixedWidthDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = FixedWidthDialog.ResultCancel;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final FixedWidthDialog owner;
    private final Handler handler;
}

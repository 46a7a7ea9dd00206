/*
 * Runs when the format dialog is cancelled, such as by the back key: stores ResultCancel in the
 * owner, then posts a message so DelimitedDialogHandler throws and showDialog returns.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class DelimitedCancelKeyClickListener implements DialogInterface.OnCancelListener {
    DelimitedCancelKeyClickListener(DelimitedDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = DelimitedDialog.ResultCancel;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final DelimitedDialog owner;
    private final Handler handler;
}

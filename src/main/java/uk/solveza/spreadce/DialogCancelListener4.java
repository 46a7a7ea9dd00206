/*
 * Handles a cancel of the dialog itself, such as a back press, the same way as the Cancel button:
 * result becomes 2 and a message goes to the handler that ends showDialog's nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

final class DialogCancelListener4 implements DialogInterface.OnCancelListener {
    final FormatConditionDialog owner;
    private final Handler handler;

    DialogCancelListener4(FormatConditionDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }
}

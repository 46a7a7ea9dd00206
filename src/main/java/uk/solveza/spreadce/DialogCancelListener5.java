/*
 * Cancel listener for the hyperlink dialog. It sets the owner's result to 2 and posts a message
 * through the supplied handler, like CancelClickListener6.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class DialogCancelListener5 implements DialogInterface.OnCancelListener {
    private final Handler handler;

    final InsertHyperlinkDialog owner;

    DialogCancelListener5(InsertHyperlinkDialog dialog, Handler handler) {
        this.owner = dialog;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

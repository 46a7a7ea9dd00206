/*
 * When the dialog is cancelled, sets the owning FileSaveDialog's result to 2 and posts an empty
 * message to the supplied handler, as the cancel button does.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class FileSaveCancelListener implements DialogInterface.OnCancelListener {
    final FileSaveDialog owner;
    private final Handler handler;

    FileSaveCancelListener(FileSaveDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

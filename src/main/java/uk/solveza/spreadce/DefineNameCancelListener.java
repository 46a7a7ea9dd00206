/*
 * Runs when the define-name dialog is cancelled, which setCancelable(true) allows. Like the Cancel
 * button, it sets result 2 and posts a message so DialogLoopHandler3 ends the nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class DefineNameCancelListener implements DialogInterface.OnCancelListener {

    final DefineNameDialog owner;

    private final Handler handler;

    DefineNameCancelListener(DefineNameDialog dialog, Handler handler) {
        this.owner = dialog;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

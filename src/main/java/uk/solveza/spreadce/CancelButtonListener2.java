/*
 * Cancel button of the define-name dialog. It sets the owner's result to 2 before posting a
 * message, so the value is in place when DialogLoopHandler3 ends the nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelButtonListener2 implements View.OnClickListener {
    final DefineNameDialog owner;

    private final Handler handler;

    CancelButtonListener2(DefineNameDialog dialog, Handler handler) {
        this.owner = dialog;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

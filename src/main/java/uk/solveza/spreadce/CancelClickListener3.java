/*
 * Handles the conditional-format dialog's Cancel button. It sets the owner's result to 2 and posts
 * a message to the loop-exit handler, which ends the nested loop in showDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CancelClickListener3 implements View.OnClickListener {
    final FormatConditionDialog owner;
    private final Handler handler;

    CancelClickListener3(FormatConditionDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        owner.result = 2;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }
}

/*
 * Ends the format dialog as cancelled: a click on the replaced negative button stores ResultCancel
 * in the owner and posts a message that breaks its modal loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DelimitedCancelClickListener implements View.OnClickListener {
    DelimitedCancelClickListener(DelimitedDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        owner.result = DelimitedDialog.ResultCancel;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final DelimitedDialog owner;
    private final Handler handler;
}

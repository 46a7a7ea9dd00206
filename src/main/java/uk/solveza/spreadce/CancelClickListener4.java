/*
 * Cancel button handler for the format-object dialog: it stores 2 in the dialog's result and posts
 * to the handler, ending the nested loop in show.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelClickListener4 implements android.view.View.OnClickListener {
    final FormatObjectDialog owner;
    private final Handler handler;

    CancelClickListener4(FormatObjectDialog formatObjectDialog, Handler handler2) {
        owner = formatObjectDialog;
        handler = handler2;
    }

    @Override
    public void onClick(View v) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

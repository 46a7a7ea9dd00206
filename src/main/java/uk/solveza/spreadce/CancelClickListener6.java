/*
 * Cancel click for the hyperlink dialog. It records result 2 on the owner first, then sends a
 * message through the supplied handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelClickListener6 implements View.OnClickListener {
    private final Handler handler;

    final InsertHyperlinkDialog owner;

    CancelClickListener6(InsertHyperlinkDialog dialog, Handler handler) {
        this.owner = dialog;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

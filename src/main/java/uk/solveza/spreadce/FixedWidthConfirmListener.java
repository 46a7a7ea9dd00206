/*
 * Click handler for a TextToColumnsDelimiterDialog button: stores result 1, the value the other
 * dialogs call ResultOK, and posts a message to the supplied handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FixedWidthConfirmListener implements View.OnClickListener {
    FixedWidthConfirmListener(TextToColumnsDelimiterDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        owner.result = 1;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final Handler handler;
}

/*
 * Click handler for a TextToColumnsDelimiterDialog button: stores result 2, the cancel value, and
 * posts an empty message to the supplied handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FixedWidthCancelListener implements View.OnClickListener {
    FixedWidthCancelListener(TextToColumnsDelimiterDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        owner.result = 2;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final Handler handler;
}

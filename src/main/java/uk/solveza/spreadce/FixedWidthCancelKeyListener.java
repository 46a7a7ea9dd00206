/*
 * Runs when a TextToColumnsDelimiterDialog is cancelled: stores result 2, the value the other
 * dialogs call ResultCancel, and posts a message to the handler it was given.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class FixedWidthCancelKeyListener implements DialogInterface.OnCancelListener {
    FixedWidthCancelKeyListener(TextToColumnsDelimiterDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private final TextToColumnsDelimiterDialog owner;
    private final Handler handler;
}

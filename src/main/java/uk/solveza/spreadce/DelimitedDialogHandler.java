/*
 * Ends a modal DelimitedDialog: any message it receives throws, which showDialog catches to leave
 * Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class DelimitedDialogHandler extends Handler {
    DelimitedDialogHandler(DelimitedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }

    private final DelimitedDialog owner;
}

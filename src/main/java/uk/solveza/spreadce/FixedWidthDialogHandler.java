/*
 * Ends a modal FixedWidthDialog: each message it handles throws a RuntimeException, which
 * showDialog catches after Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class FixedWidthDialogHandler extends Handler {
    FixedWidthDialogHandler(FixedWidthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }

    private final FixedWidthDialog owner;
}

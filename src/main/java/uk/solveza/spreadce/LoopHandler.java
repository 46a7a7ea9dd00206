package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * The first message it receives ends the owning dialog's nested loop in show().
 */
class LoopHandler extends Handler {
    final FormatObjectDialog owner;

    LoopHandler(FormatObjectDialog dialog) {
        owner = dialog;
    }

    // Throwing ends the nested Looper.loop() of the dialog
    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}

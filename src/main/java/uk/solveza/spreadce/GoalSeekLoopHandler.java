package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the Looper of the thread that calls show(); its first message ends that thread's nested
 * loop.
 */
class GoalSeekLoopHandler extends Handler {
    final GoalSeekDialog owner;

    GoalSeekLoopHandler(GoalSeekDialog goalSeekDialog) {
        owner = goalSeekDialog;
    }

    // Throwing ends the nested Looper.loop() of the dialog
    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}

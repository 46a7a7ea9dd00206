/*
 * Throws on every message it handles, which breaks out of showDialog's nested Looper.loop, where
 * the exception is caught.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

final class LoopExitHandler3 extends Handler {
    final FormatConditionDialog owner;
    LoopExitHandler3(FormatConditionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}

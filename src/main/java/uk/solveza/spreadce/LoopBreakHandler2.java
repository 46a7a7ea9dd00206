/*
 * Receives the message that the list popup's listeners post once a choice is made; handleMessage
 * ignores the message's contents and throws on every message.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class LoopBreakHandler2 extends Handler {
    final ListPopup owner;

    LoopBreakHandler2(ListPopup popup) {
        owner = popup;
    }

    // Throwing ends the nested Looper.loop() in ListPopup.choose
    @Override
    public void handleMessage(Message message) {
        throw new RuntimeException();
    }
}

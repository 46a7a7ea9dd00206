/*
 * Cancels a ListPopup when a touch lands outside it: it dismisses the popup, sets the choice to
 * -1, which choose returns, and posts the message that ends its nested loop; any other touch
 * returns false and is not consumed.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ListOutsideTouchListener implements View.OnTouchListener {
    final ListPopup owner;
    private final Handler handler;

    ListOutsideTouchListener(ListPopup popup, Handler loopHandler) {
        owner = popup;
        handler = loopHandler;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.dismiss();
            owner.selected = -1;
            handler.sendMessage(handler.obtainMessage());
            handled = true;
        }
        return handled;
    }
}

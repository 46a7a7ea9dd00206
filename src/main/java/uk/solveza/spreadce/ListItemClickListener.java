/*
 * Handles a tap on one ListPopup row: it closes the popup, stores the row's index as the choice,
 * then posts the message that ends choose's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    final ListPopup owner;
    private final int index;
    private final Handler handler;

    ListItemClickListener(ListPopup popup, int itemIndex, Handler loopHandler) {
        owner = popup;
        index = itemIndex;
        handler = loopHandler;
    }

    public void onClick(View view) {
        owner.dismiss();
        owner.selected = index;
        handler.sendMessage(handler.obtainMessage());
    }
}

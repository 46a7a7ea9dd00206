/*
 * Cancel button handler for FilterAdvancedDialog: stores result 2 and posts an empty message,
 * which makes FilterAdvancedHandler throw and ends the dialog's Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {
    final FilterAdvancedDialog owner;
    private final Handler handler;

    FilterCancelClickListener(FilterAdvancedDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onClick(View v) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

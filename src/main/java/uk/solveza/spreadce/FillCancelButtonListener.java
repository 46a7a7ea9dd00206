/*
 * Cancel button handler for FillSeriesDialog: stores result 2 and posts an empty message, which
 * makes FillSeriesHandler throw and ends the dialog's Looper.loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FillCancelButtonListener implements View.OnClickListener {
    final FillSeriesDialog owner;
    private final Handler handler;

    FillCancelButtonListener(FillSeriesDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onClick(View v) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

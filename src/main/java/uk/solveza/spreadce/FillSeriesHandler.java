/*
 * Ends FillSeriesDialog's nested Looper.loop: any message it receives throws a RuntimeException,
 * which showFillDialog catches.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class FillSeriesHandler extends Handler {
    final FillSeriesDialog owner;

    FillSeriesHandler(FillSeriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}

/*
 * Ends FilterAdvancedDialog's nested Looper.loop: any message it receives throws a
 * RuntimeException, which showAdvancedDialog catches.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class FilterAdvancedHandler extends Handler {
    final FilterAdvancedDialog owner;

    FilterAdvancedHandler(FilterAdvancedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}

/*
 * Throws from handleMessage, so any message posted to it unwinds the nested Looper.loop() in
 * showSortDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class SortDialogHandler extends Handler
{
    final SortDialog this0;

    SortDialogHandler(SortDialog pd)
        {
        super();
        this0 = pd;
        }

    public void handleMessage(Message msg)
        {
        throw new RuntimeException();
        }
}

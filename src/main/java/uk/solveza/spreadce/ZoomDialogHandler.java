/*
 * Throws from handleMessage, so any message posted to it unwinds the nested Looper.loop() in
 * showZoomDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class ZoomDialogHandler extends Handler
{
    final ZoomDialog this0;

    ZoomDialogHandler(ZoomDialog pd)
        {
        super();
        this0 = pd;
        }

    public void handleMessage(Message msg)
        {
        throw new RuntimeException();
        }
}

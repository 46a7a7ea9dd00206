/*
 * Throws from handleMessage, so any message posted to it unwinds the nested Looper.loop() in
 * showUnhideDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class UnhideDialogHandler extends Handler
{
    final UnhideSheetDialog this0;

    UnhideDialogHandler(UnhideSheetDialog pd)
        {
        super();
        this0 = pd;
        }

    public void handleMessage(Message msg)
        {
        throw new RuntimeException();
        }
}

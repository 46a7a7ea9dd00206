/*
 * Throws from handleMessage, so any message posted to it unwinds the nested Looper.loop() in
 * showTabColorDialog.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class TabColorDialogHandler extends Handler
{
    final TabColorDialog this0;

    TabColorDialogHandler(TabColorDialog pd)
        {
        super();
        this0 = pd;
        }

    public void handleMessage(Message msg)
        {
        throw new RuntimeException();
        }
}

/*
 * Handles the Cancel button of the zoom dialog by setting the dialog's result to 2 and posting a
 * message whose handling ends that dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ZoomCancelClickListener implements View.OnClickListener
{
    final ZoomDialog this0;
    private final Handler handler;

    ZoomCancelClickListener(ZoomDialog pd, Handler handler1)
        {
            super();
            this0 = pd;
            handler = handler1;
        }

    public void onClick(View v)
        {
            this0.result = 2;
            handler.sendMessage(handler.obtainMessage());
        }
}

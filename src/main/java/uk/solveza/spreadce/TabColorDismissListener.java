/*
 * Treats cancelling the tab-color dialog, such as with the back key, like Cancel: it sets result 2
 * and posts the message that ends the nested loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class TabColorDismissListener implements DialogInterface.OnCancelListener
{
    final TabColorDialog this0;
    private final Handler handler;

    TabColorDismissListener(TabColorDialog pd, Handler handler1)
        {
            super();
            this0 = pd;
            handler = handler1;
        }

    public void onCancel(DialogInterface di)
        {
            this0.result = 2;
            handler.sendMessage(handler.obtainMessage());
        }
}

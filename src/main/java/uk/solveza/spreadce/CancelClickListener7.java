/*
 * On a click, stores 2 in the text-to-columns dialog's result and posts an empty message to the
 * handler; in TextToColumnsDialog.show that handler's throw ends the wait and 2 is returned.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelClickListener7 implements View.OnClickListener
{
    CancelClickListener7(TextToColumnsDialog dialog, Handler handler)
    {
        owner = dialog;
        this.handler = handler;
    }

    public void onClick(View view)
    {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }

    final TextToColumnsDialog owner;
    private final Handler handler;
}

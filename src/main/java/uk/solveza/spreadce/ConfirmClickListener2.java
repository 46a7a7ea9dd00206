/*
 * On a click of the Next button, stores 1 in the text-to-columns dialog's result and posts an
 * empty message to the handler; in TextToColumnsDialog.show that handler's throw ends the wait.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener
{
    ConfirmClickListener2(TextToColumnsDialog dialog, Handler handler)
    {
        owner = dialog;
        this.handler = handler;
    }

    public void onClick(View view)
    {
        owner.result = 1;
        handler.sendMessage(handler.obtainMessage());
    }

    final TextToColumnsDialog owner;
    private final Handler handler;
}

/*
 * Each message makes this handler throw a RuntimeException, which TextToColumnsDialog.show catches
 * to leave its nested Looper.loop and return.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class DialogLoopHandler4 extends Handler
{
    DialogLoopHandler4(TextToColumnsDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void handleMessage(Message message)
    {
        throw new RuntimeException();
    }

    final TextToColumnsDialog owner;
}

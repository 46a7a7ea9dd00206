/*
 * Each message makes this handler throw a RuntimeException, which
 * TextToColumnsDelimiterDialog.show catches to leave its nested Looper.loop and return the result.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class DelimiterDialogLoopHandler extends Handler
{
    DelimiterDialogLoopHandler(TextToColumnsDelimiterDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void handleMessage(Message message)
    {
        throw new RuntimeException();
    }

    final TextToColumnsDelimiterDialog owner;
}

/*
 * Handles cancelling the first text-to-columns step, which show allows through
 * setCancelable(true), the same way as its Cancel button: it sets the result to 2, then posts to
 * the loop handler, whose throw ends the wait in show.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class TextToColumnsCancelListener implements DialogInterface.OnCancelListener
{
    TextToColumnsCancelListener(TextToColumnsDialog dialog, Handler handler)
    {
        owner = dialog;
        this.handler = handler;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }

    final TextToColumnsDialog owner;
    private final Handler handler;
}

/*
 * Treats cancelling the sort dialog the same way as its cancel button: stores 2 in the dialog's
 * result and then posts an empty message to the handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class SortCancelListener implements DialogInterface.OnCancelListener
{
    SortCancelListener(SortDialog sortDialog, Handler handler)
    {
        owner = sortDialog;
        this.handler = handler;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }

    final SortDialog owner;
    private final Handler handler;
}

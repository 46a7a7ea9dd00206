/*
 * On a click, stores 2 in the sort dialog's result field and then posts an empty message to the
 * handler, so the result is already set when the message is handled.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class CancelButtonClickListener implements View.OnClickListener
{
    CancelButtonClickListener(SortDialog sortDialog, Handler handler)
    {
        owner = sortDialog;
        this.handler = handler;
    }

    public void onClick(View view)
    {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }

    final SortDialog owner;
    private final Handler handler;
}

/*
 * Ends the format-object dialog with result 2 when the dialog is cancelled, for example with the
 * back key, just as the Cancel button does, by posting to the loop handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

class CancelListener2 implements android.content.DialogInterface.OnCancelListener {
    final FormatObjectDialog owner;
    private final Handler handler;

    CancelListener2(FormatObjectDialog formatObjectDialog, Handler handler2) {
        owner = formatObjectDialog;
        handler = handler2;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

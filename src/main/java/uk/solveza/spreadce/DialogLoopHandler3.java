/*
 * Handler whose only job is to end showDefineDialog's nested Looper.loop. The exception it throws
 * unwinds to the catch there, which dismisses the dialog and returns result.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class DialogLoopHandler3 extends Handler {

    final DefineNameDialog owner;

    DialogLoopHandler3(DefineNameDialog dialog) {
        this.owner = dialog;
    }

    // Ends the dialog's Looper.loop().
    @Override
    public void handleMessage(Message message) {
        throw new java.lang.RuntimeException();
    }
}

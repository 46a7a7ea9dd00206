/*
 * Handles GoalSeekDialog2 being cancelled, for example by the back key, exactly like its Cancel
 * button: it sets result 2 and posts a message to end the loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

/*package open*/ class GoalSeekCancelDialogListener implements DialogInterface.OnCancelListener {

    /*package*/ GoalSeekCancelDialogListener(GoalSeekDialog2 owner, Handler handler) {

        this.owner = owner;

        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        this.owner.result = 2;

        // Any message ends the loop, so an empty one is enough.
        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog2 owner;

    final private Handler handler;
}

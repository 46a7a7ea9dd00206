/*
 * Treats a cancel of a GoalSeekDialog as result 2 and then posts an empty message to the given
 * handler.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

/*package open*/ class GoalSeekDismissListener implements DialogInterface.OnCancelListener {

    /*package*/ GoalSeekDismissListener(GoalSeekDialog host, Handler handler) {

        this.host = host;

        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Set before posting, so the handler's reaction sees the final result.
        this.host.result = 2;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog host;

    final private Handler handler;
}

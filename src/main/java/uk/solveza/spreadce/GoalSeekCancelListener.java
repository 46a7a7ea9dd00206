/*
 * Handles a click for a GoalSeekDialog by setting the host's result to 2 and then posting an empty
 * message to the given handler.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/*package open*/ class GoalSeekCancelListener implements View.OnClickListener {

    /*package*/ GoalSeekCancelListener(GoalSeekDialog host, Handler handler) {

        this.host = host;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        // Written before the message is sent, so whatever handles the message sees the final
        // result.
        this.host.result = 2;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog host;

    final private Handler handler;
}

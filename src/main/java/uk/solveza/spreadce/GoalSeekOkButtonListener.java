/*
 * Handles the OK button of GoalSeekDialog2 with no checks: it sets result 1 and posts the message
 * that ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/*package open*/ class GoalSeekOkButtonListener implements View.OnClickListener {

    /*package*/ GoalSeekOkButtonListener(GoalSeekDialog2 owner, Handler handler) {

        this.owner = owner;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        // Set before posting, because the dialog returns result as soon as the loop exits.
        this.owner.result = 1;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog2 owner;

    final private Handler handler;
}

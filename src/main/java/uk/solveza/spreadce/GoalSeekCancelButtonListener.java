/*
 * Handles the Cancel button of GoalSeekDialog2 by setting the owner's result to 2 and posting a
 * message that ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/*package open*/ class GoalSeekCancelButtonListener implements View.OnClickListener {

    /*package*/ GoalSeekCancelButtonListener(GoalSeekDialog2 owner, Handler handler) {

        this.owner = owner;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        // Set before posting, since the dialog returns result right after the loop exits.
        this.owner.result = 2;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoalSeekDialog2 owner;

    final private Handler handler;
}

/*
 * Handles the GoTo dialog's Cancel button by setting the host's result to 2 and posting a message
 * that ends the dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/*package open*/ class GoToCancelButtonListener implements View.OnClickListener {

    /*package*/ GoToCancelButtonListener(GoToDialog host, Handler handler) {

        this.host = host;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        // Set before posting, because the dialog reads result once the loop exits.
        this.host.result = 2;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoToDialog host;

    final private Handler handler;
}

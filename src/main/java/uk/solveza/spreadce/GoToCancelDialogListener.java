/*
 * Handles the GoTo dialog being cancelled, for example by the back key, exactly like its Cancel
 * button: it sets result 2 and posts a message to end the loop.
 */
package uk.solveza.spreadce;

import android.content.DialogInterface;
import android.os.Handler;

/*package open*/ class GoToCancelDialogListener implements DialogInterface.OnCancelListener {

    /*package*/ GoToCancelDialogListener(GoToDialog host, Handler handler) {

        this.host = host;

        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        this.host.result = 2;

        // Any message to this handler ends the loop, so the message carries no content.
        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoToDialog host;

    final private Handler handler;
}

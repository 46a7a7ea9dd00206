/*
 * Handles the Cancel button of the rename-sheet dialog by setting the dialog's result to 2 and
 * posting a message whose handling ends that dialog's nested loop.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class RenameCancelClickListener implements View.OnClickListener
{
    final RenameSheetDialog this0;
    private final Handler handler;

    RenameCancelClickListener(RenameSheetDialog pd, Handler handler1)
        {
            super();
            this0 = pd;
            handler = handler1;
        }

    public void onClick(View v)
        {
            this0.result = 2;
            handler.sendMessage(handler.obtainMessage());
        }
}

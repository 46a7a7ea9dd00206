/*
 * Ends the rename dialog's nested Looper.loop() by throwing from handleMessage; showRenameDialog
 * catches the exception and returns its result.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.os.Message;

class RenameDialogHandler extends Handler
{
    final RenameSheetDialog this0;

    RenameDialogHandler(RenameSheetDialog pd)
        {
            super();
            this0 = pd;
        }

    public void handleMessage(Message msg)
        {
            throw new RuntimeException();
        }
}

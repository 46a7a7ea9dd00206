/*
 * On click, sets the owning FileSaveDialog's result to 2 and posts an empty message to the
 * supplied handler to signal the cancel.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class FileSaveCancelClick implements View.OnClickListener {
    final FileSaveDialog owner;
    private final Handler handler;

    FileSaveCancelClick(FileSaveDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onClick(View v) {
        owner.result = 2;
        handler.sendMessage(handler.obtainMessage());
    }
}

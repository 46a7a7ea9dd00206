/*
 * OK button of the define-name dialog. It stores the name through addDefinedName; only when that
 * does not return -1 does it set result 1 and post to the handler to end the dialog. On -1 the
 * dialog stays open so the fields can be corrected.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final DefineNameDialog owner;

    private final View view;
    private final Handler handler;

    OkClickListener(DefineNameDialog dialog, View view, Handler handler) {
        this.owner = dialog;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // Apply defined name.
        int result = DefineNameDialog.addDefinedName(view);
        if (result != -1) {
            owner.result = 1;
            handler.sendMessage(handler.obtainMessage());
        }
    }
}

/*
 * Checks the new sheet name when the positive button is pressed and applies it, keeping the dialog
 * open on any failure.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class RenameConfirmClickListener implements View.OnClickListener
{
    final RenameSheetDialog this0;
    private final Handler handler;
    private final View view;

    RenameConfirmClickListener(RenameSheetDialog pd, View view1, Handler handler1)
        {
            super();
            this0 = pd;
            view = view1;
            handler = handler1;
        }

    public void onClick(View v)
        {
            int l = Evaluator.getViewTextLength(view, R.id.IDC_NamTxt);
            // Names of 1 to 31 characters pass; for example, an empty field or a 32-character name
            // shows the error toast and the dialog stays open.
            if (l < 1 || l > 31)
            {
                Evaluator.showMessage(SheetNameLabels.errorMessages[Global.sTouchState], "SpreadCE", Toast.LENGTH_SHORT);
            } else
            {
                // If renameSheet returns false, no message is sent, so the loop keeps running and
                // the user can try again.
                if (Evaluator.renameSheet(Evaluator.getFieldText(view, R.id.IDC_NamTxt)))
                {
                    this0.result = 1;
                    handler.sendMessage(handler.obtainMessage());
                }
            }
        }
}

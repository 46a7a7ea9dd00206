/*
 * Checks the typed zoom percentage when the positive button is pressed and applies it, or shows an
 * error and leaves the dialog open.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class ZoomConfirmClickListener implements View.OnClickListener
{
    final ZoomDialog this0;
    private final View view;
    private final Handler handler;

    ZoomConfirmClickListener(ZoomDialog pd, View view1, Handler handler1)
        {
            super();
            this0 = pd;
            view = view1;
            handler = handler1;
        }

    public void onClick(View v)
        {
            double pfResult[] = new double[1];
            String zp = Evaluator.getViewText(view, R.id.IDC_ZomPct);
            // Rejects null or unparsable text and values whose truncated int is below 10 or above
            // 400; for example, 9.9 becomes 9 and fails, while 400.7 becomes 400 and passes.
            if (zp == null || !Evaluator.parseNumber(zp, 0, zp.length(), pfResult, false) || (int)pfResult[0]<10 || (int)pfResult[0]>400)
            {
                Evaluator.showMessage(ZoomLabels.errorMessages[Global.sTouchState], "SpreadCE", Toast.LENGTH_SHORT);
            } else
            {
                // Applies the truncated value, then ends the dialog with result 1.
                Evaluator.setZoom((int)pfResult[0]);
                this0.result = 1;
                handler.sendMessage(handler.obtainMessage());
            }
        }
}

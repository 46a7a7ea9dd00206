/*
 * Validates the reference typed into the GoTo dialog. On success it applies the reference, sets
 * result 1 and posts the message that ends the dialog's loop. Otherwise it resets the field, shows
 * an error and leaves the dialog open.
 */
package uk.solveza.spreadce;

import android.os.Handler;
import android.view.View;

/*package open*/ class GoToOkButtonListener implements View.OnClickListener {

    /*package*/ GoToOkButtonListener(GoToDialog host, View view, Handler handler) {

        this.host = host;
        this.view = view;

        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

        int savedUndoIndex = Global.sUndoIndex;
        int savedActiveIndex = ((DocumentEntry) Global.sUndoStack.get(savedUndoIndex)).activeIndex;

        Box4 range = new Box4();
        Position position = new Position();

        // Reads from the stored dialog view, not from the clicked button passed in as the
        // parameter view.
        String formattedValue = Evaluator.getText(this.view, R.id.IDC_GtoTxt);

        // On failure it returns without posting, so the loop keeps running and the user can
        // correct the entry.
        if (!Evaluator.parseRange(savedUndoIndex,
            savedActiveIndex,
            formattedValue,
            range,
            position)) {

            Evaluator.resetField(this.view, R.id.IDC_GtoTxt);

            Evaluator.showMessage(GoToStrings.invalidReferenceMessages[Global.sTouchState], "SpreadCE", 0);

            return;
        }

        // The reference is applied before result is set and the loop is ended.
        Evaluator.applyRange(range.top, range.right, position, false);

        this.host.result = 1;

        this.handler.sendMessage(this.handler.obtainMessage());
    }

    final /*package*/ GoToDialog host;
    final private View view;

    final private Handler handler;
}

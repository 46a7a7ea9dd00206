/*
 * Closes a PopupLauncher level when a touch falls outside it and reports 0 to its listener; when
 * that listener is a parent launcher it ignores 0, so the parent stays open. Other touches are not
 * consumed.
 */
package uk.solveza.spreadce;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final PopupLauncher outer;

    OutsideTouchListener(PopupLauncher launcher) {
        outer = launcher;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.outer.dismiss();
            this.outer.listener.onIndexSelected(0);
            handled = true;
        }
        return handled;
    }
}

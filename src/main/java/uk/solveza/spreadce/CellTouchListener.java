/*
 * Opens the popup menu of one MenuEntry when a view is tapped twice, and ignores touches while a
 * macro runs. The time and position of the last press are kept in Global, so presses on every view
 * using this listener are compared with each other.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class CellTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    private final MenuEntry item;
    private final SelectionCallback listener;

    CellTouchListener(MainActivity inst, MenuEntry l, SelectionCallback r) {
        activity = inst;

        item = l;

        listener = r;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only ACTION_DOWN (value 0) is checked, but every event is consumed because the method
        // always returns true.
        if(event.getAction() == 0 && Global.sCommandQueue.mode == 0) {

            long time = SystemClock.uptimeMillis();
            int x = (int)event.getX();
            int y = (int)event.getY();

            // A second tap close in time and place opens the menu
            if(time - Global.sStartTime <= 500L && Math.sqrt((x - Global.sFrameCount) * (x - Global.sFrameCount) + (y - Global.sDirtyCount) * (y - Global.sDirtyCount)) <= 3.0) {
                Evaluator.dismissPopups();
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Evaluator.selectMenu(item);
                (new PopupLauncher(listener, item, rect.left, rect.top)).show();
            }

            // Every press is recorded, whether or not it opened the menu. For example, presses 300
            // ms apart at (10,10) and (12,12) are 2.83 pixels apart, so the second one opens the
            // menu.
            Global.sFrameCount = x;
            Global.sDirtyCount = y;
            Global.sStartTime = time;
        }

        return true;
    }
}

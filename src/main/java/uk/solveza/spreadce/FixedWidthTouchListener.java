package uk.solveza.spreadce;

import android.view.MotionEvent;
import android.view.View;

class FixedWidthTouchListener implements View.OnTouchListener {
    FixedWidthTouchListener(FixedWidthDialog owner, View view1, ColumnFormatter settings) {
        this.owner = owner;
        this.view = view1;
        this.settings = settings;
    }

    // A tap on the preview (little horizontal movement) toggles a column break; the event is not consumed
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
// Remember where the touch started
                owner.touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // If it didn't move then treat it as a click
                if (Math.abs(event.getX() - owner.touchStartX) <= 3.0f) {
                    // Passes the dialog view, not v, because the preview and viewport are found in
                    // it by id.
                    FixedWidthDialog.handleTextTouch(view, settings, event);
                }
                break;
        }
        return false;
    }

    private final FixedWidthDialog owner;
    private final View view;
    private final ColumnFormatter settings;
}

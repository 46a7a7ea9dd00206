/*
 * Handles a tap on an image row of a PopupLauncher menu: it closes that menu level, then reports
 * the row's stored number to its listener.
 */
package uk.solveza.spreadce;

import android.view.View;

class MenuImageClickListener implements View.OnClickListener {
    final PopupLauncher outer;
    private final int index;

    MenuImageClickListener(PopupLauncher launcher, int itemIndex) {
        outer = launcher;
        index = itemIndex;
    }

    public void onClick(View view) {
        this.outer.dismiss();
        this.outer.listener.onIndexSelected(index);
    }
}

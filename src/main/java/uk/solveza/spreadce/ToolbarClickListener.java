/*
 * When a toolbar view is clicked and no macro runs, closes other popups and opens the popup menu
 * of one MenuEntry. The popup is anchored at the view's bottom-left corner in screen coordinates.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;
import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final MenuEntry item;
    private final SelectionCallback listener;

    ToolbarClickListener(MainActivity inst, MenuEntry i, SelectionCallback l) {
        activity = inst;
        item = i;
        listener = l;
    }

    @Override
    public void onClick(View view) {
        if(Global.sCommandQueue.mode == 0) {
            Evaluator.dismissPopups();

            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Evaluator.selectMenu(item);
            (new PopupLauncher(listener, item, rect.left, rect.bottom)).show();
        }
        return;
    }
}

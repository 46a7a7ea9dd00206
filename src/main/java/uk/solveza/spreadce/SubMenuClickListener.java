/*
 * Opens a child menu level for a submenu entry: prepareMenu runs on the entry before a new
 * PopupLauncher reads its children, and the new level reports choices to the callback it was
 * given, which PopupLauncher.show sets to the parent launcher. The parent level stays open.
 */
package uk.solveza.spreadce;

import android.view.View;

class SubMenuClickListener implements View.OnClickListener {
    final PopupLauncher outer;
    private final MenuEntry item;
    private final SelectionCallback listener;

    SubMenuClickListener(PopupLauncher launcher, MenuEntry entry, SelectionCallback callback) {
        outer = launcher;
        item = entry;
        listener = callback;
    }

    public void onClick(View view) {
        Evaluator.prepareMenu(item);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Open the submenu at the right edge of the clicked item
        int x = location[0] + view.getWidth();
        int y = location[1];
        PopupLauncher popup = new PopupLauncher(listener, item, x, y);
        popup.show();
    }
}

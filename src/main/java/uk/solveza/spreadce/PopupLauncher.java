/*
 * Builds one level of a popup menu from menu.children, shows it at a screen position, and routes
 * the chosen entry's number back through SelectionCallback. A tap on an enabled item closes this
 * level and passes the item's childCount to listener. A submenu row opens another PopupLauncher
 * whose listener is this one, so a choice deep in the tree closes each level in turn as
 * onIndexSelected climbs to the top listener. An outside touch reports 0, which a parent launcher
 * ignores, so only the level touched away from closes. Each shown popup stays in
 * Evaluator.openPopups until it is dismissed.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class PopupLauncher implements SelectionCallback {

    /**
     * Receives the chosen number; for a submenu level this is the parent launcher.
     */
    SelectionCallback listener = null;
    MenuEntry menu = null;
    int x = 0;
    int y = 0;
    LayoutInflater inflater = null;
    PopupWindow popup = null;

    /**
     * Only stores the position and fetches the inflater; nothing is shown until show is called.
     */
    PopupLauncher(SelectionCallback callback, MenuEntry entry, int left, int top) {
        this.listener = callback;
        this.menu = entry;
        this.x = left;
        this.y = top;
        this.inflater = (LayoutInflater) (Global.sActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Only a positive number closes this level and passes it up; 0, which an outside touch on a
     * child level reports, leaves this level open.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index > 0) {
            dismiss();
            this.listener.onIndexSelected(index);
        }
    }

    public void show() {
        TableLayout table2 = null;
        LinearLayout layout1 = null;
        ScrollView scroll1 = null;
        TextView text1 = null;
        ImageView image2 = null;
        ImageView image1 = null;
        TableRow row1 = null;
        final int n = menu.children.length;
        // With no children nothing is shown and popup stays null, so dismiss does nothing.
        if (n >= 1) {
            // The scroll view holds a vertical layout, which holds one or more tables of rows.
            scroll1 = (ScrollView) (this.inflater.inflate(R.layout.submenu2, null));
            layout1 = (LinearLayout) (this.inflater.inflate(R.layout.submenu, null));
            table2 = (TableLayout) (this.inflater.inflate(R.layout.submenutable, null));
            for (int i = 0; i < n; i++) {
                MenuEntry entry = this.menu.children[i];
                row1 = new TableRow(Global.sActivity);
                row1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // 1: text item, 2: image item, 3: separator row, 4: new table, 5: submenu
                int type = (entry.children == null ? (entry.label != null ? 1 : (entry.index != 0 ? 2 : (entry.childCount == 0 ? 3 : 4))) : 5);
                // Children take precedence, so an entry with children is a submenu even if it has
                // a label; otherwise a label makes a text item, a nonzero index an image item, and
                // with neither, childCount 0 gives a separator while any other value starts a new
                // table.
                switch (type) {
                case 1:
                    if (entry.selected) {
                        image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemcheck, null));
                    } else {
                        image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemnocheck, null));
                    }
                    row1.addView(image2);
                    text1 = (TextView) (this.inflater.inflate(R.layout.submenuitemtext, null));
                    text1.setText(entry.label);
                    text1.setTextColor(entry.hasChildren ? Color.BLACK : 0xFF808080);
                    // Only entries with hasChildren get the pressable colors and a click listener;
                    // the others are grey and do nothing when tapped.
                    if (entry.hasChildren) {
                        text1.setTextColor(Global.sActivity.getResources().getColorStateList(R.drawable.menu1_fore));
                        text1.setBackgroundResource(R.drawable.menu2_back);
                    } else {
                        text1.setTextColor(0xFF808080);
                    }
                    row1.addView(text1);
                    image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemnosubmenu, null));
                    row1.addView(image2);
                    if (entry.hasChildren) {
                        // The number reported is the entry's childCount, not its position in the
                        // menu; an entry with childCount 12 reports 12.
                        int j = entry.childCount;
                        text1.setOnClickListener(new MenuItemClickListener(this, j));
                    }
                    table2.addView(row1);
                    break;
                case 2:
                    image1 = (ImageView) (this.inflater.inflate(R.layout.submenuitemimage, null));
                    // entry.index is used as the image resource.
                    image1.setImageResource(entry.index);
                    row1.addView(image1);
                    if (entry.hasChildren) {
                        int j = entry.childCount;
                        // On image items the listener sits on the whole row rather than on one
                        // view.
                        row1.setOnClickListener(new MenuImageClickListener(this, j));
                    }
                    table2.addView(row1);
                    break;
                // A separator row keeps the same three cells as a text row, blank image, middle
                // view and blank image.
                case 3:
                    image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemnocheck, null));
                    row1.addView(image2);
                    View view1 = (this.inflater.inflate(R.layout.submenuitemrowseparator, null));
                    row1.addView(view1);
                    image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemnosubmenu, null));
                    row1.addView(image2);
                    table2.addView(row1);
                    break;
                case 4:
                    // Closes the current table into the layout and starts a fresh one, so later
                    // rows go into the new table.
                    layout1.addView(table2);
                    table2 = (TableLayout) (this.inflater.inflate(R.layout.submenutable, null));
                    break;
                case 5:
                    image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemnocheck, null));
                    row1.addView(image2);
                    text1 = (TextView) (this.inflater.inflate(R.layout.submenuitemtext, null));
                    text1.setText(entry.label);
                    row1.addView(text1);
                    image2 = (ImageView) (this.inflater.inflate(R.layout.submenuitemsubmenu, null));
                    row1.addView(image2);
                    if (entry.hasChildren) {
                        text1.setTextColor(Global.sActivity.getResources().getColorStateList(R.drawable.menu1_fore));
                        text1.setBackgroundResource(R.drawable.menu2_back);
                        // This launcher is passed both as owner and as the callback the child
                        // level reports to.
                        text1.setOnClickListener(new SubMenuClickListener(this, entry, this));
                    } else {
                        text1.setTextColor(0xFF808080);
                    }
                    table2.addView(row1);
                    break;
                default:;
                }
            }
            // The last table is added after the loop, because case 4 only adds the tables that
            // come before it.
            layout1.addView(table2);
            scroll1.addView(layout1);
            this.popup = new PopupWindow(scroll1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            this.popup.setBackgroundDrawable(Global.sActivity.getResources().getDrawable(R.drawable.submenuborder));
            this.popup.setOutsideTouchable(true);
            // Touches outside the popup reach OutsideTouchListener as ACTION_OUTSIDE because
            // outside touches are enabled above.
            this.popup.setTouchInterceptor(new OutsideTouchListener(this));
            this.popup.showAtLocation(Global.sMainView, Gravity.NO_GRAVITY, this.x, this.y);
            // Listed so that Evaluator.dismissPopups can close every open menu level.
            Evaluator.openPopups.add(this.popup);
        }
    }

    /**
     * Removes the popup from openPopups and clears the field, so a second call does nothing.
     */
    public void dismiss() {
        if (this.popup != null) {
            this.popup.dismiss();
            Evaluator.openPopups.remove(this.popup);
            this.popup = null;
        }
    }

}

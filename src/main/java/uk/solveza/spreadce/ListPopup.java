/*
 * Shows items as a vertical, scrollable list of text rows in a PopupWindow at screen point x, y,
 * and makes choose block until a row is tapped or a touch lands outside. Both listeners dismiss
 * the popup, set selected and post to a LoopBreakHandler2 created on the calling thread. That
 * handler throws inside the nested Looper.loop(), the catch swallows the exception, and choose
 * returns selected. The list and popup are built anew on every call.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

class ListPopup {

    /**
     * The result choose returns: the tapped row's position, or -1 after an outside touch; the
     * listeners set it before posting the message that ends the loop.
     */
    int selected = -1;
    LayoutInflater inflater = null;
    PopupWindow popup = null;

    public int choose(ArrayList items, int x, int y) {
        this.inflater = (LayoutInflater) (Global.sActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Bound to the calling thread's Looper, so the listeners' messages are handled in the loop
        // run below.
        final Handler handler1 = new LoopBreakHandler2(this);
        ScrollView scroll2 = null;
        LinearLayout layout1 = null;
        TextView text1 = null;
        final int n = items.size();
        scroll2 = new ScrollView(Global.sActivity);
        layout1 = new LinearLayout(Global.sActivity);
        layout1.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < n; i++) {
            text1 = new TextView(Global.sActivity);
            text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.22F);
            text1.setPadding(8, 0, 8, 0);
            text1.setText(((CharSequence) items.get(i)));
            text1.setTextColor(Global.sActivity.getResources().getColorStateList(R.drawable.menu1_fore));
            text1.setBackgroundResource(R.drawable.menu2_back);
            // Each row's listener carries that row's position in items.
            text1.setOnClickListener(new ListItemClickListener(this, i, handler1));
            layout1.addView(text1);
        }
        scroll2.addView(layout1);
        this.popup = new PopupWindow(scroll2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popup.setBackgroundDrawable(Global.sActivity.getResources().getDrawable(R.drawable.submenuborder));
        this.popup.setOutsideTouchable(true);
        // Touches outside the popup reach this interceptor as ACTION_OUTSIDE because outside
        // touches are enabled just above.
        this.popup.setTouchInterceptor(new ListOutsideTouchListener(this, handler1));
        this.popup.showAtLocation(Global.sSheetTabView, Gravity.NO_GRAVITY, x, y);
        // Block in a nested loop until the handler throws to end it
        try {
            Looper.loop();
        } catch (RuntimeException e) {
        }
        // The listeners have already closed the popup, so this call does nothing unless the loop
        // ended some other way.
        dismiss();
        return this.selected;
    }

    /**
     * The null check makes repeated calls harmless.
     */
    public void dismiss() {
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
    }

}

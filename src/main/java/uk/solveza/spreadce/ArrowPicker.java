/*
 * Shows the current arrow style as a framed sample, a horizontal line with an arrow drawn in that
 * style, beside a square drop-down button, and on a press opens an ArrowPickerView popup below
 * itself. The popup view is handed the current style plus references to this picker and to its own
 * popup window. onDraw repaints only from the style field, so the sample reflects whatever style
 * holds at the next redraw.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class ArrowPicker extends View {

   int style = 0;

   public ArrowPicker(Context context) {
      super(context);
   }

   public ArrowPicker(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @SuppressWarnings("deprecation")
   void drawArrow(BoardPainter pa) {
      Rect rect = new Rect(0, 0, getWidth(), getHeight());
      pa.drawRaisedFrame(rect);
      Rect sample = new Rect();
      sample.left = rect.left + 2;
      sample.top = rect.top + 2;
      sample.bottom = rect.bottom - 2;
      // The button is square, as wide as the sample is tall: for a 120 by 30 view the sample spans
      // x 2 to 92 and the button 92 to 118, both 26 pixels high.
      sample.right = rect.right - 2 - (rect.bottom - rect.top - 4);
      Rect button = new Rect();
      button.left = sample.right;
      button.top = sample.top;
      button.right = rect.right - 2;
      button.bottom = sample.bottom;
      pa.drawSunkenFrame(button, false, false);
      int x1 = sample.left + 2;
      int x2 = sample.right - 2;
      // The line runs 2 pixels in from each side of the sample at its vertical middle, and the
      // arrow uses the same endpoints.
      int y = (sample.top + sample.bottom) / 2;
      Point[] line = new Point[2];
      Evaluator.initPoints(line);
      line[0].x = x1; line[0].y = y;
      line[1].x = x2; line[1].y = y;
      pa.drawPolyline(line, 0, 2);
      // The start-of-line picker points its arrow the other way
      if(getId() == R.id.IDC_FObLBS)
         pa.drawArrow(x2, y, x1, y, style, 0);
      else
         pa.drawArrow(x1, y, x2, y, style, 0);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawArrow(Evaluator.createPainter(canvas, new CanvasContext()));
   }

   PopupWindow popup = null;

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            handled = true;
            ArrowPickerView view = new ArrowPickerView(Global.sActivity);
            // cyShow is the popup's row height, scaled by Global.sTouchX and rounded to nearest by
            // adding 0.5 before truncation.
            int cyShow = (int)(26.666666666666664 * Global.sTouchX + 0.5);
            // Room for two columns of cells 4*cyShow+2 wide and three rows of cells cyShow+2 high,
            // plus a 4 pixel border; with cyShow 20 that is 168 by 70.
            popup = new PopupWindow(view, (cyShow * 4 + 1 + 1) * 2 + 2 + 2, (cyShow + 1 + 1) * 3 + 2 + 2);
            view.selected = style;
            view.arrowPicker = this;
            view.popup = popup;
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(this);
            break;
         // Only the press is consumed; release, move and cancel return false.
         case MotionEvent.ACTION_UP:
            handled = false;
            break;
         case MotionEvent.ACTION_CANCEL:
            handled = false;
            break;
         case MotionEvent.ACTION_MOVE:
            handled = false;
            break;
      }
      return(handled);
   }

}

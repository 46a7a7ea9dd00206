/*
 * Shows the selected border style in a framed sample with a square drop-down button, and on a
 * press opens a BorderPickerView popup seeded with borderType and borderColor. borderType decides
 * the sample: -2 leaves it empty, 0 shows the localized none label and any other value draws that
 * line pattern. BorderExemplar reads borderType from this view when a border is picked, so a
 * change here affects the next pick.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class BorderPicker extends View {

   int borderType = 0, borderColor = 0;

   public BorderPicker(Context context) {
      super(context);
   }

   public BorderPicker(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @SuppressWarnings("deprecation")
   void drawBorderSample(BoardPainter pa) {
      Rect rect = new Rect(0, 0, getWidth(), getHeight());
      pa.drawRaisedFrame(rect);
      Rect sample = new Rect();
      sample.left = rect.left + 2;
      sample.top = rect.top + 2;
      sample.bottom = rect.bottom - 2;
      sample.right = rect.right - 2 - (rect.bottom - rect.top - 4);
      Rect button = new Rect();
      button.left = sample.right;
      button.top = sample.top;
      button.right = rect.right - 2;
      button.bottom = sample.bottom;
      pa.drawSunkenFrame(button, false, false);
      // Padded with a space on each side, then fitted to the sample less 2 pixels on every side.
      String[] noneLabel = { " " + NoneLabels.words[Global.sTouchState] + " " };
      float fontSize = pa.fitTextSize(noneLabel, sample.right - sample.left + 1 - 4, sample.bottom - sample.top + 1 - 4);
      switch(borderType) {
         case -2:
            break;
         case 0:
            pa.drawTextRun(sample.left + 2, sample.top + 2, 0, null,NoneLabels.words[Global.sTouchState], 0, NoneLabels.words[Global.sTouchState].length(), null);
            break;
         default:
            // The pattern is always drawn in color 0, so the sample shows only the style, never
            // the chosen color.
            pa.drawLinePattern(sample.left + 2, sample.right - 2, (sample.top + sample.bottom) / 2 + 1, borderType, 0, true);
            break;
      }
      pa.paint.setTextSize(fontSize);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawBorderSample(Evaluator.createPainter(canvas, new CanvasContext()));
   }

   PopupWindow popup = null;

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            handled = true;
            BorderPickerView view = new BorderPickerView(Global.sActivity);
            int cySample = (int)(26.666666666666664 * Global.sTouchX + 0.5);
            // Two columns by seven rows of cells built from the same cell height as the arrow
            // picker, plus a 4 pixel border.
            popup = new PopupWindow(view, (cySample * 4 + 1 + 1) * 2 + 2 + 2, (cySample + 1 + 1) * 7 + 2 + 2);
            view.selectedIndex = borderType;
            view.singleColumn = borderColor;
            // The popup gets this picker and its own window, as with the other pickers.
            view.picker = this;
            view.popup = popup;
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(this);
            break;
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

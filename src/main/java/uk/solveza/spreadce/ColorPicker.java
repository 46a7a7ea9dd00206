/*
 * Shows the selected color as a framed swatch or label beside a square drop-down button, and on a
 * press opens a PaletteView popup seeded with colorIndex and transparent. A colorIndex of -1 shows
 * the automatic label, -3 the none label and -2 nothing; any other value draws a swatch taken from
 * the current document entry's columnWidths array, so a nonnegative index must lie inside that
 * array. BorderExemplar reads colorIndex when a border is picked.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class ColorPicker extends View {

   int colorIndex = 0;
   boolean transparent = false;

   public ColorPicker(Context context) {
      super(context);
   }

   public ColorPicker(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @SuppressWarnings("deprecation")
   void drawColorSample(BoardPainter pa) {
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
      // Both labels are fitted together, so one text size suits whichever is shown.
      String[] noneLabel = { " " + AutoLabels.noneWords[Global.sTouchState] + " ", " " + AutoLabels.automaticWords[Global.sTouchState] + " " };
      float fontSize = pa.fitTextSize(noneLabel, sample.right - sample.left + 1 - 4, sample.bottom - sample.top + 1 - 4);
      switch(colorIndex) {
         case -1:
            pa.drawTextRun(sample.left + 2, sample.top + 2, 4, sample, AutoLabels.automaticWords[Global.sTouchState], 0, AutoLabels.automaticWords[Global.sTouchState].length(), null);
            break;
         case -2:
            break;
         case -3:
            pa.drawTextRun(sample.left + 2, sample.top + 2, 0, null, AutoLabels.noneWords[Global.sTouchState], 0, AutoLabels.noneWords[Global.sTouchState].length(), null);
            break;
         default:
            // The stored value is made opaque by setting its alpha byte, swapped in as the fill,
            // and the previous fill is put back after the rectangle so later drawing keeps its
            // color.
            IntHolder previousFill = new IntHolder(((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex] | 0xFF000000);
            previousFill = pa.swapFill(previousFill);
            pa.drawRect(sample.left + 2, sample.top + 2, sample.right - 3, sample.bottom - 3);
            pa.swapFill(previousFill);
            break;
      }
      pa.paint.setTextSize(fontSize);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawColorSample(Evaluator.createPainter(canvas, new CanvasContext()));
   }

   PopupWindow popup = null;

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            handled = true;
            PaletteView view = new PaletteView(Global.sActivity);
            // ccyCell is the palette cell size, scaled by Global.sTouchX and rounded to nearest.
            int ccyCell = (int)(26.666666666666664 * Global.sTouchX + 0.5);
            // An eight by eight grid of square cells ccyCell+2 wide plus a 4 pixel border; with
            // ccyCell 20 the popup is 180 by 180.
            popup = new PopupWindow(view, (ccyCell + 1 + 1) * 8 + 2 + 2, (ccyCell + 1 + 1) * 8 + 2 + 2);
            view.selected = colorIndex;
            view.dualLabels = transparent;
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

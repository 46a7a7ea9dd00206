/*
 * A custom View draws a grid of pattern swatches for a PatternPicker and turns a tap into a
 * choice. The grid is 3 columns by 7 rows: row 0 shows a label and selects 0, and rows 1 to 6 hold
 * patterns 1 to 18. A touch down inside the grid stores the index in selected and in the picker's
 * mode, dismisses popup and invalidates the picker; each redraw of this view outlines the selected
 * cell.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

// Custom view class for PatternPicker.
public class PatternView extends View {

   int selected;
   PatternPicker picker; // Patterns selection dialog.
   PopupWindow popup; // Window hosting pattern picker.

   public PatternView(Context context) {
      super(context);

      selected = 0;
      picker = null;
      popup = null;
   }

   // Draws grid of pattern cells.
   void drawGrid(BoardPainter painter) {
      Rect rect;
      Rect item;
      float textSize;
      int cellSize;
      int cellWidth;
      int top;
      int offset;
      int i;

      rect = new Rect(0, 0, getWidth(), getHeight());
      cellWidth = (rect.right - 4) / 3;
      cellSize = (rect.bottom - 4) / 7;

      // Draw outer border.
      painter.swapFill(Global.sPaintWhite);
      painter.drawRect(rect.left, rect.top, rect.right - 1, rect.bottom - 1);

      textSize = painter.fitTextSize(new String[] { " " + Labels.texts[Global.sTouchState] + " " }, rect.right - rect.left + 1 - 4, cellSize - 4);

      // Draw centred label.
      top = 2;
      offset = (rect.right - painter.measureWidth(Labels.texts[Global.sTouchState])) / 2;
      painter.drawTextRun(offset, top, 0, null, Labels.texts[Global.sTouchState], 0, Labels.texts[Global.sTouchState].length(), null);

      painter.setScaledTextSize(textSize);
      painter.swapFill(Global.sColorLightGray);

      painter.swapFill(Global.sPaintDark);

      for (i = 1; i < 7; i++) {
         // Draw pattern cells.
         for (int j = 0; j < 3; j++) {

            item = new Rect();
            item.top = i * cellSize + top + 1;
            item.left = j * cellWidth + 2 + 1;

            item.bottom = item.top + cellSize - 3;
            item.right = item.left + cellWidth - 3;

            painter.drawRect(item.left, item.top, item.right, item.bottom);
            // The fill is inset a pixel so it does not cover the border just drawn.
            item.left++;
            item.top++;
            item.right--;
            item.bottom--;

            painter.fillPattern((i * 3) + j - 2, item, Color.BLACK, Color.WHITE);
         }
      }

      painter.swapFill(Global.sColorBlack);

      // Highlight selected pattern.
      if (selected != -2) {

         painter.swapFill(Global.sPaintDark);

         if (selected == 0) {
            // Highlight base pattern.
            painter.drawRect(2, top, rect.right - 3, top + cellSize - 1);
         } else {
            // Highlight indexed pattern.
            i = selected + 2;
            painter.drawRect(top + (i % 3) * cellWidth, top + (i / 3) * cellSize, top + (i % 3) * cellWidth + cellWidth - 1, top + (i / 3) * cellSize + cellSize - 1);
         }
      }
   }

   // Selects pattern cell where event occurs.
   boolean selectCell(PatternPicker self, MotionEvent event) {
      boolean result;
      int x;
      int y;
      Rect rect;
      int cellWidth;
      int cellHeight;
      int cellX;
      int cellY;

      result = false;

      x = (int) event.getX();
      y = (int) event.getY();

      rect = new Rect(0, 0, getWidth(), getHeight());
      cellWidth = (rect.right - 4) / 3;
      // A view under 11 pixels tall or 7 wide makes a divisor zero, and the division below throws
      // ArithmeticException.
      cellHeight = (rect.bottom - 4) / 7;

      if ((x >= 2 && x < rect.right - 2) && (y >= 2 && y < rect.bottom - 2)) {

         y -= 2;
         cellY = (int) (y / cellHeight);

         x -= 2;
         cellX = (int) (x / cellWidth);

         if (cellY == 0) {
            selected = 0;
         } else {
            selected = (cellY * 3) + cellX - 2;
         }

         self.mode = selected;
         result = true;
      }

      return result;
   }

   // Draw grid.
   @Override
   public void onDraw(Canvas canvas) {

      super.onDraw(canvas);
      drawGrid(Evaluator.wrapCanvas(canvas, new CanvasContext()));
   }

   // Process tap.
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean result;

      result = true;

      // A down touch is consumed even off the grid; up, move and cancel return false.
      switch (event.getAction()) {
         case MotionEvent.ACTION_OUTSIDE:
            popup.dismiss();
            break;
         case MotionEvent.ACTION_DOWN:
            if (selectCell(picker, event)) {
               popup.dismiss();
               picker.invalidate();
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_MOVE:
         case MotionEvent.ACTION_CANCEL:
         default:
            result = false;
            break;
      }

      return result;
   }

}

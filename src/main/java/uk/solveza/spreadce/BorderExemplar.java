/*
 * Draws a border preview for the active selection and lets a press on it set or clear one border.
 * drawExemplar and pickBorder both read the active cell's range from the current undo-stack entry
 * and the lock state from cellState. From those they choose one of four layouts, by whether the
 * range spans several x values, several y values, both or neither, with locking forcing the last.
 * pickBorder writes the style and color from the pickers under anchor into one slot of
 * cellState.counters.slots, and onTouchEvent invalidates so drawExemplar repaints every edge from
 * those slots. Both fields start null and must be assigned before the view is drawn or touched.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BorderExemplar extends View {

   /**
    * Per-edge border slots and lock state for the selection, read on every draw and changed in
    * place by pickBorder.
    */
   ViewState cellState;
   /**
    * A view containing the BorderPicker and ColorPicker whose current values pickBorder copies
    * into the chosen slot.
    */
   View anchor;

   public BorderExemplar(Context context) {
      super(context);
      cellState = null;
      anchor = null;
   }

   public BorderExemplar(Context context, AttributeSet attrs) {
      super(context, attrs);
      cellState = null;
      anchor = null;
   }

   /**
    * Draws left and right ticks at mid-height with short vertical bars 5 pixels in, marking the
    * ends of the horizontal middle line that drawMiddleEdge draws.
    */
   @SuppressWarnings("deprecation")
   static void drawSideMarks(BoardPainter pa, Rect rect) {
      Point[] line = new Point[2];
      Evaluator.initPoints(line);
      line[0].x = rect.left + 2; line[0].y = rect.top + (rect.bottom - rect.top) / 2;
      line[1].x = rect.left + 2 + 5; line[1].y = line[0].y;
      pa.drawPolyline(line, 0, 2);
      line[0].x = rect.right - 2 - 1;
      line[1].x = rect.right - 2 - 5;
      pa.drawPolyline(line, 0, 2);
      line[0].x = rect.left + 2 + 5 - 1; line[0].y = rect.top + (rect.bottom - rect.top - 5) / 2 + 1;
      line[1].x = line[0].x; line[1].y = rect.top + (rect.bottom - rect.top + 5) / 2 + 1;
      pa.drawPolyline(line, 0, 2);
      line[0].x = rect.right - 2 - 5;
      line[1].x = line[0].x;
      pa.drawPolyline(line, 0, 2);
   }

   /**
    * Slot 2 is the bottom edge. While unset it shows as a 3 pixel bar tiled by fillCell just
    * inside the 7 pixel margin; once set with a nonzero style it is drawn in that style and color;
    * a set slot with style 0 draws nothing, which is how a cleared border appears.
    */
   @SuppressWarnings("deprecation")
   static void drawBottomEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[2].set == false) {
         Rect bar = new Rect();
         bar.left = rect.left + 2 + 5 - 1;
         bar.top = rect.bottom - 2 - 5 - 3 + 1;
         bar.right = rect.right - 2 - 5 + 1;
         bar.bottom = bar.top + 3;
         fillCell(pa, bar);
      } else if(cellState.counters.slots[2].style != 0)
         pa.drawLinePattern(rect.left + 2 + 5 - 1, rect.right - 2 - 5, rect.bottom - 2 - 5 + 1,
            cellState.counters.slots[2].style, cellState.counters.slots[2].color, true);
   }

   /**
    * Counterpart of drawSideMarks for the vertical center line: ticks at mid-width on the top and
    * bottom edges with short horizontal bars 5 pixels in.
    */
   @SuppressWarnings("deprecation")
   static void drawHorizontalMarks(BoardPainter pa, Rect rect) {
      Point[] line = new Point[2];
      Evaluator.initPoints(line);
      line[0].x = rect.left + (rect.right - rect.left) / 2; line[0].y = rect.top + 2;
      line[1].x = line[0].x; line[1].y = rect.top + 2 + 5;
      pa.drawPolyline(line, 0, 2);
      line[0].y = rect.bottom - 2 - 1;
      line[1].y = rect.bottom - 2 - 5;
      pa.drawPolyline(line, 0, 2);
      line[0].x = rect.left + (rect.right - rect.left - 5) / 2 + 1; line[0].y = rect.top + 2 + 5 - 1;
      line[1].x = rect.left + (rect.right - rect.left + 5) / 2 + 1; line[1].y = line[0].y;
      pa.drawPolyline(line, 0, 2);
      line[0].y = rect.bottom - 2 - 5;
      line[1].y = line[0].y;
      pa.drawPolyline(line, 0, 2);
}

   /**
    * Slot 5, the horizontal line through the middle, centered vertically, with the same unset, set
    * and cleared cases as drawBottomEdge.
    */
   @SuppressWarnings("deprecation")
   static void drawMiddleEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[5].set == false) {
         Rect bar = new Rect();
         bar.left = rect.left + 2 + 5 - 1;
         bar.top = rect.top + (rect.bottom - rect.top - 3) / 2 + 1;
         bar.right = rect.right - 2 - 5 + 1;
         bar.bottom = bar.top + 3;
         fillCell(pa, bar);
      } else if(cellState.counters.slots[5].style != 0)
      pa.drawLinePattern(rect.left + 2 + 5 - 1, rect.right - 2 - 5, rect.top + (rect.bottom - rect.top) / 2 + 1,
         cellState.counters.slots[5].style, cellState.counters.slots[5].color, true);
   }

   // Marks an edge whose setting is undecided with a patterned bar
   @SuppressWarnings("deprecation")
   static void fillCell(BoardPainter pa, Rect rect) {
      // Paint is forced to opaque black and fill to -1 only while the tile is drawn; both previous
      // values are put back afterwards, so callers keep their own colors.
      int previousPaint = pa.swapPaintColor(0xFF000000);
      int previousFill = pa.swapFillColor(-1);
      pa.tileBitmap(rect, Global.sBitmapCache[0]);
      pa.swapPaintColor(previousPaint);
      pa.swapFillColor(previousFill);
   }

   /**
    * Slot 1, the left edge, drawn as a vertical 3 pixel bar or line pattern 7 pixels in from the
    * left, with the same cases as drawBottomEdge.
    */
   @SuppressWarnings("deprecation")
   static void drawLeftEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[1].set == false) {
         Rect bar = new Rect();
         bar.left = rect.left + 2 + 5 - 1;
         bar.top = rect.top + 2 + 5 - 1;
         bar.right = bar.left + 3;
         bar.bottom = rect.bottom - 2 - 5 + 1;
         fillCell(pa, bar);
      } else  if(cellState.counters.slots[1].style != 0)
         pa.drawLinePatternAt(rect.left + 2 + 5, rect.top + 2 + 5 - 1, rect.bottom - 2 - 5,
            cellState.counters.slots[1].style, cellState.counters.slots[1].color, true);
   }

   /**
    * Slot 3, the right edge, mirroring drawLeftEdge 7 pixels in from the right.
    */
   @SuppressWarnings("deprecation")
   static void drawRightEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[3].set == false) {
         Rect bar = new Rect();
         bar.left = rect.right - 2 - 5 - 3 + 1;
         bar.top = rect.top + 2 + 5 - 1;
         bar.right = bar.left + 3;
         bar.bottom = rect.bottom - 2 - 5 + 1;
         fillCell(pa, bar);
      } else if(cellState.counters.slots[3].style != 0)
      pa.drawLinePatternAt(rect.right - 2 - 5 + 1, rect.top + 2 + 5 - 1, rect.bottom - 2 - 5,
         cellState.counters.slots[3].style, cellState.counters.slots[3].color, true);
   }

   /**
    * Slot 0, the top edge, a horizontal bar or pattern 7 pixels below the top.
    */
   @SuppressWarnings("deprecation")
   static void drawTopEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[0].set == false) {
         Rect bar = new Rect();
         bar.left = rect.left + 2 + 5 - 1;
         bar.top = rect.top + 2 + 5 - 1;
         bar.right = rect.right - 2 - 5 + 1;
         bar.bottom = bar.top + 3;
         fillCell(pa, bar);
      } else if(cellState.counters.slots[0].style != 0)
      pa.drawLinePattern(rect.left + 2 + 5 - 1, rect.right - 2 - 5, rect.top + 2 + 5,
         cellState.counters.slots[0].style, cellState.counters.slots[0].color, true);
   }

   /**
    * Slot 4, the vertical line through the center, centered horizontally, with the same cases as
    * drawBottomEdge.
    */
   @SuppressWarnings("deprecation")
   static void drawCenterEdge(BoardPainter pa, Rect rect, ViewState cellState) {
      if(cellState.counters.slots[4].set == false) {
         Rect bar = new Rect();
         bar.left = rect.left + (rect.right - rect.left - 3) / 2 + 1;
         bar.top = rect.top + 2 + 5 - 1;
         bar.right = bar.left + 3;
         bar.bottom = rect.bottom - 2 - 5 + 1;
         fillCell(pa, bar);
      } else  if(cellState.counters.slots[4].style != 0)
         pa.drawLinePatternAt(rect.left + (rect.right - rect.left) / 2 + 1, rect.top + 2 + 5 - 1, rect.bottom - 2 - 5,
            cellState.counters.slots[4].style, cellState.counters.slots[4].color, true);
   }

   /**
    * Turns a press into a slot index. The view becomes a 4x4 grid whose squares are each cut by a
    * diagonal, giving 32 regions, each encoded as one bit of borderBit; a set of masks chosen by
    * the range layout then maps regions to slots.
    */
   void pickBorder(MotionEvent me) {
      int borderBit;
      int columns = getWidth(), rows = getHeight();
      // Scale both coordinates to the same range so the view maps onto a 4x4 grid
      int x = (int)me.getX() * (rows + 1), y = (int)me.getY() * (columns + 1);
      // px10 is the common full scale for both axes, so x*4/px10 and y*4/px10 fall in 0 to 3.
      // Example: a 100 by 60 view pressed at (10,5) gives x 610, y 505, px10 6161 and segment 0.
      int px10 = ((columns + 1) * (rows + 1));
      int segment = (y * 4 / px10) * 4 + (x * 4 / px10);
      // Each grid square is split by a diagonal; the lower half uses the upper 16 bits
      boolean low = false;
      // Each case tests against the line crossing that square's diagonal, y = x shifted by half
      // the scale or x + y equal to a half multiple of it. In the example 505 < 610, so low is
      // set.
      switch(segment) {
         case 0:
         case 5:
         case 10:
         case 15:
            if(y < x)
               low = true;
            break;
         case 1:
         case 4:
            if(x + y < px10 / 2)
               low = true;
            break;
         case 2:
         case 7:
            if(y < x - px10 / 2)
               low = true;
            break;
         case 3:
         case 6:
         case 9:
         case 12:
            if((x + y) < px10)
               low = true;
            break;
         case 8:
         case 13:
            if(y - px10 / 2 < x)
               low = true;
            break;
         case 11:
         case 14:
            if((x + y) < px10 * 3 / 2)
               low = true;
            break;
         default:
            break;
      }
      // Low regions take bits 16 to 31, the rest bits 0 to 15; the example yields bit 16.
      borderBit = 1 << (segment + (low ? 16 : 0));
      int cellCount = Global.sUndoIndex;
      DocumentEntry entry = (DocumentEntry)Global.sUndoStack.get(cellCount);
      CellFormat cell = (CellFormat)entry.cells.get(entry.activeIndex);
      CellRange2 range = cell.formula.range;
      boolean locked = false;
      // A mode of 1, or protection that is both locked and allowEdit, forces the single-cell
      // mapping below whatever the range is.
      if(cellState.mode == 1) locked = true;
      if(cellState.options.protection.locked && cellState.options.protection.allowEdit) locked = true;
      int index = 0;
      // Several x values and one y value: the outer slots 0 to 3 plus the middle line, slot 5,
      // which also takes every region no earlier mask matches.
      if(!locked && range.xHigh != range.xLow) {
         if(range.yHigh == range.yLow) {
            if((0x10100101 & borderBit) != 0)
               index = 1;
            else if((0x000F0006 & borderBit) != 0)
               index = 0;
            else if((0x6000F000 & borderBit) != 0)
               index = 2;
            else if((0x80800808 & borderBit) != 0)
               index = 3;
            else
               index = 5;
         } else {
            // Both directions span several values, so all six slots can be picked, with 4 the
            // vertical center and 5 the fallback.
            if((0x10100101 & borderBit) != 0)
               index = 1;
            else if((0x000F0000 & borderBit) != 0)
               index = 0;
            else if((0x0000F000 & borderBit) != 0)
               index = 2;
            else if((0x80800808 & borderBit) != 0)
               index = 3;
            else if((0x60600606 & borderBit) != 0)
               index = 4;
            else
               index = 5;
         }
      } else if(!locked && range.yHigh != range.yLow) {
         // Several y values only: the outer slots plus the vertical center, slot 4, as the
         // fallback.
         if((0x11100111 & borderBit) != 0)
            index = 1;
         else if((0x000F0000 & borderBit) != 0)
            index = 0;
         else if((0x0000F000 & borderBit) != 0)
            index = 2;
         else if((0x88800888 & borderBit) != 0)
            index = 3;
         else
            index = 4;
      } else {
         // Single cell or locked: only the four outer edges. Continuing the example, bit 16 is not
         // in 0x13100131 but is in 0x006F0006, so index 0, the top edge, is chosen.
         if((0x13100131 & borderBit) != 0)
            index = 1;
         else if((0x006F0006 & borderBit) != 0)
            index = 0;
         else if((0x6000F600 & borderBit) != 0)
            index = 2;
         else
            index = 3;
      }
      int borderStyle = ((BorderPicker)anchor.findViewById(R.id.IDC_BorStD)).borderType;
      int borderColor = ((ColorPicker)anchor.findViewById(R.id.IDC_BorCoD)).colorIndex;
      // An automatic color of -1 is stored as 64, and style 0 always pairs with color 0, the same
      // pair the toggle writes when it clears a slot.
      if(borderColor == -1) borderColor = 64;
      if(borderStyle == 0) borderColor = 0;
      // Picking the same border again clears it
      if(cellState.counters.slots[index].set && cellState.counters.slots[index].style == borderStyle && cellState.counters.slots[index].color == borderColor) {
         cellState.counters.slots[index].style = 0;
         cellState.counters.slots[index].color = 0;
      } else {
         cellState.counters.slots[index].style = borderStyle;
         cellState.counters.slots[index].color = borderColor;
      }
      // Both flags are raised whether the slot was filled or cleared, so after any pick that edge
      // no longer shows the tiled bar.
      cellState.counters.slots[index].set = true;
      cellState.counters.slots[index].touched = true;
   }

   /**
    * Paints the preview: corner marks, the word TextLabels.words[Global.sTouchState] centered in
    * each region of the current layout, then each edge that layout allows. The layout choice uses
    * the same range and lock tests as pickBorder, so the drawn regions line up with the touch
    * regions.
    */
   @SuppressWarnings("deprecation")
   void drawExemplar(BoardPainter pa) {
      Rect rect = new Rect(0, 0, getWidth(), getHeight());
      pa.drawRaisedFrame(rect);
      // Everything after the raised frame is measured from this rect, 2 pixels inside the view.
      rect.left += 2; rect.top += 2; rect.right -= 2; rect.bottom -= 2;
      // Gray is used for the marks and text; the method ends by setting black, not by restoring
      // the earlier fill.
      pa.swapFillColor(Global.sColorGray);
      Point[] squiggle = new Point[3];
      Evaluator.initPoints(squiggle);
      // Each corner mark is a three point polyline, a stub along the inner margin turning out
      // toward the edge; the four corners are reached by changing y, then x, then y again.
      squiggle[0].x = rect.left + 2; squiggle[0].y = rect.top + 2 + 5 - 1;
      squiggle[1].x = rect.left + 2 + 5 - 1; squiggle[1].y = squiggle[0].y;
      squiggle[2].x = squiggle[1].x; squiggle[2].y = rect.top + 2 - 1;
      pa.drawPolyline(squiggle, 0, 3);
      squiggle[0].y = rect.bottom - 2 - 5;
      squiggle[1].y = squiggle[0].y;
      squiggle[2].y = rect.bottom - 2;
      pa.drawPolyline(squiggle, 0, 3);
      squiggle[0].x = rect.right - 2 - 1; squiggle[0].y = rect.top + 2 + 5 - 1;
      squiggle[1].x = rect.right - 2 - 5; squiggle[1].y = squiggle[0].y;
      squiggle[2].x = squiggle[1].x; squiggle[2].y = rect.top + 2 - 1;
      pa.drawPolyline(squiggle, 0, 3);
      squiggle[0].y = rect.bottom - 2 - 5;
      squiggle[1].y = squiggle[0].y;
      squiggle[2].y = rect.bottom - 2;
      pa.drawPolyline(squiggle, 0, 3);
      int ccIfy = TextLabels.words[Global.sTouchState].length();
      Extent2 extent = new Extent2();
      // The measured width lands in extent.low and the height in extent.high, which each layout
      // below uses to center copies of the word.
      pa.measureText(TextLabels.words[Global.sTouchState], 0, ccIfy, extent);
      int cellCount = Global.sUndoIndex;
      DocumentEntry entry = (DocumentEntry)Global.sUndoStack.get(cellCount);
      CellFormat cell = (CellFormat)entry.cells.get(entry.activeIndex);
      CellRange2 range = cell.formula.range;
      boolean locked = false;
      if(cellState.mode == 1)
         locked = true;
      else if(cellState.options.protection.locked && cellState.options.protection.allowEdit)
         locked = true;
      if(!locked && range.xHigh != range.xLow) {
         if(range.yHigh == range.yLow) {
            // Several rows in one column
            drawSideMarks(pa, rect);
            // Centers the word in the upper and lower halves, allowing for the 5 pixel margin: for
            // a 100 pixel high rect and 20 pixel text, yPrime is top + 17 and yDoublePrime is top
            // + 62.
            int cPrime, yPrime = rect.top + ((rect.bottom - rect.top) / 2 + 5 - extent.high) / 2;
            int yDoublePrime = rect.top + ((rect.bottom - rect.top) * 3 / 2 - 5 - extent.high) / 2;
            pa.drawTextRun((cPrime = rect.left) + (rect.right - rect.left - extent.low) / 2, yPrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            pa.drawTextRun(cPrime + (rect.right - rect.left - extent.low) / 2, yDoublePrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            drawTopEdge(pa, rect, cellState);
            drawBottomEdge(pa, rect, cellState);
            drawLeftEdge(pa, rect, cellState);
            drawRightEdge(pa, rect, cellState);
            drawMiddleEdge(pa, rect, cellState);
         } else {
            // Several rows and several columns
            drawHorizontalMarks(pa, rect);
            drawSideMarks(pa, rect);
            // The same half-centering on both axes places four copies, one per quadrant.
            int xPrime = rect.left + ((rect.right - rect.left) /  2 + 5 - extent.low) / 2;
            int xDoublePrime = rect.left + ((rect.right - rect.left) *  3 / 2 - 5 - extent.low) / 2;
            int yPrime = rect.top + ((rect.bottom - rect.top) /  2 + 5 - extent.high) / 2;
            int yDoublePrime = rect.top + ((rect.bottom - rect.top) *  3 / 2 - 5 - extent.high) / 2;
            pa.drawTextRun(xPrime, yPrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            pa.drawTextRun(xDoublePrime, yPrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            pa.drawTextRun(xPrime, yDoublePrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            pa.drawTextRun(xDoublePrime, yDoublePrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
            drawTopEdge(pa, rect, cellState);
            drawBottomEdge(pa, rect, cellState);
            drawLeftEdge(pa, rect, cellState);
            drawRightEdge(pa, rect, cellState);
            drawCenterEdge(pa, rect, cellState);
            drawMiddleEdge(pa, rect, cellState);
         }
      } else if(!locked && range.yHigh != range.yLow) {
         // Several columns in one row
         drawHorizontalMarks(pa, rect);
         // Only x is split into halves; both copies sit at the vertical center.
         int xPrime = rect.left + ((rect.right - rect.left) /  2 + 5 - extent.low) / 2;
         int xDoublePrime = rect.left + ((rect.right - rect.left) *  3 / 2 - 5 - extent.low) / 2;
         int yPrime = rect.top + (rect.bottom - rect.top - extent.high) / 2;
         pa.drawTextRun(xPrime, yPrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
         pa.drawTextRun(xDoublePrime, rect.top + (rect.bottom - rect.top - extent.high) / 2, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
         drawTopEdge(pa, rect, cellState);
         drawBottomEdge(pa, rect, cellState);
         drawLeftEdge(pa, rect, cellState);
         drawRightEdge(pa, rect, cellState);
         drawCenterEdge(pa, rect, cellState);
      } else {
         // Single cell or locked: one centered copy and only the four outer edges.
         int xPrime = rect.left + (rect.right - rect.left - extent.low) / 2;
         int yPrime = rect.top + (rect.bottom - rect.top - extent.high) / 2;
         pa.drawTextRun(xPrime, yPrime, 0, null, TextLabels.words[Global.sTouchState], 0, ccIfy, null);
         drawTopEdge(pa, rect, cellState);
         drawBottomEdge(pa, rect, cellState);
         drawLeftEdge(pa, rect, cellState);
         drawRightEdge(pa, rect, cellState);
      }
      pa.swapFillColor(Global.sColorBlack);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      drawExemplar(Evaluator.createPainter(canvas, new CanvasContext()));
   }

   /**
    * Each press applies one pick and invalidates so onDraw repaints from the changed slots; other
    * actions are not consumed.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            handled = true;
            pickBorder(event);
            invalidate();
            break;
      }
      return(handled);
   }

}

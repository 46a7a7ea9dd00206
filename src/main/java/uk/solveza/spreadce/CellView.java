/*
 * Paints a spreadsheet page onto an Android canvas and turns touches on it into runnables posted
 * for later handling. onDraw hands the canvas to paintGrid, which picks a sheet, note or blank
 * page, then draws the header bands, the frozen rows and columns, and then the scrolled part.
 * drawCells handles each visible cell in turn, using findConditionalFormat, drawCellText and
 * isPartOfMergeRun for fills, borders, text and the XOR selection outline. Every helper reads
 * shared state from Global: the current document is the entry of Global.sUndoStack at
 * Global.sUndoIndex, and the sheet is that document's activeIndex. Each band helper returns the
 * coordinate where it stopped, and the next call starts from there, so frozen and scrolled regions
 * line up.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelXorXfermode;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The view holds no fields of its own, so everything it draws or records comes from Global and
 * from what the static helpers work out on each call.
 */
public class CellView extends View {

  public CellView(Context context) {
    super(context);
  }

  /**
   * Having the AttributeSet form lets the view be inflated from an XML layout as well as built in
   * code.
   */
  public CellView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Index of the comment object anchored at the given cell, or -1
  static int findCommentAt(int row, int column) {

    // Only the floating objects of the active sheet in the current document are searched.
    final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);

    final ArrayList objects = ((CellFormat) path.cells.get(path.activeIndex)).formula.objects;

    final int count = objects.size();

    for (int index = 0; index < count; index++) {

      final ShapeBuilder shape = (ShapeBuilder) objects.get(index);

      // Objects of kind 25 carry their anchor row in colors.start and their anchor column in
      // colors.end. The scan returns the first match, so if two such objects share a cell, the
      // lower index wins.
      if (shape.kind == 25 && shape.colors.start == row && shape.colors.end == column) return index;

    } // End for

    return -1;

  } // End method findCommentAt

  /**
   * Draws column header boxes from column first to last, starting at x, and returns the x where
   * drawing stopped. Hidden columns (width 0 or less) do not move x. Columns wholly left of
   * clipLeft move x but are not drawn, so the coordinates stay right. For example, starting at x =
   * 40 with 64-pixel columns, column 0 spans 40 to 104 and column 1 starts at 104.
   */
  static int drawColumnHeaders(BoardPainter board, int x, int first, int last, int clipLeft, int clipRight) {

    final int position = Global.sUndoIndex;

    final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(position);

    final int sheetIndex = path.activeIndex;

    final CellFormat entry = (CellFormat) path.cells.get(sheetIndex);

    final FontSpec old = board.setFont(Evaluator.fontFor(position, 0));

    for (int column = first; column <= last; column++) {

      final int width = SheetLayout.columnWidth(position, sheetIndex, column);

      if (width > 0) {

        final int next = x + width;

        if (next >= clipLeft) {

          // The first column that starts at or past clipRight ends the loop. x is then that
          // column's left edge, and the band code uses it as the start of the blank area it fills.
          if (x >= clipRight) break;

          // The column equal to the sheet's anchor.y is drawn highlighted and bold. All through
          // this file, anchor.x is compared with rows and anchor.y with columns.
          board.drawFrame(x, Global.sSheetModel.colHeaderTop, next, Global.sSheetModel.colHeaderBottom, column == entry.formula.anchor.y);

          final String label = Evaluator.columnLabel(column);

          board.paint.setFakeBoldText(column == entry.formula.anchor.y);

          // This centres the label: a 64-pixel column with a 20-pixel label gives (64 - 20) / 2 =
          // 22. A label wider than its column gives a negative offset, which is clamped to 1 so
          // the text starts just inside the left edge.
          int offset = (next - x - board.measureWidth(label)) / 2;

          if (offset < 1) offset = 1;

          board.drawText(x + offset, Global.sSheetModel.colHeaderTop - 1, 0, null, label, 0, label.length(), null);

        } // End if

        x = next;

      } // End if

      // Column 16383 is the last index the loop handles, whatever last is, so column++ never goes
      // past it.
      if (column == 16383) break;

    } // End for

    board.setFont(old);

    return x;

  } // End method drawColumnHeaders

  // Draws the row headers and the cells of each visible row
  static int drawRowCells(BoardPainter board, int y, int first, int last, int clipTop, int clipBottom, int clipRight) {

    final Position filter = new Position();

    final int position = Global.sUndoIndex;

    final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(position);

    final int sheetIndex = path.activeIndex;

    final Formula sheet = ((CellFormat) path.cells.get(sheetIndex)).formula;

    final FontSpec old = board.setFont(Evaluator.fontFor(position, 0));

    // The filter range is only fetched when the sheet has an auto-filter. Otherwise filter stays a
    // new, unfilled Position and is never read, because the colour test below checks filtered
    // first.
    final boolean filtered = Evaluator.hasAutoFilter(position, sheetIndex);

    if (filtered) Evaluator.getAutoFilterRange(position, sheetIndex, filter);

    for (int row = first; row <= last; row++) {

      final int height = sheet.widthOf(row);

      // A hidden row (height 0 or less) sets next to y, so the rows after it are drawn at the same
      // y.
      int next;

      if (height > 0) {

        next = y + height;

        if (next >= clipTop) {

          // This is checked after the clipTop test, so rows scrolled above the clip still move y
          // forward before drawing starts.
          if (y >= clipBottom) break;

          board.drawFrame(Global.sSheetModel.rowHeaderLeft, y, Global.sSheetModel.rowHeaderRight, next, row == sheet.anchor.x);

          final String label = Evaluator.rowLabel(row);

          board.paint.setFakeBoldText(row == sheet.anchor.x);

          final Extent2 extent = new Extent2();

          board.measureText(label, 0, label.length(), extent);

          // Row labels strictly after filter.xLow and up to filter.xHigh are drawn blue
          // (0xff0000ff). The row at xLow itself is not included because the comparison is strict,
          // so it stays black like every other label.
          board.swapPaintColor(filtered && row > filter.xLow && row <= filter.xHigh ? 0xff0000ff : 0xff000000);

          // The label is centred across the header column, using extent.low as the measured text
          // width.
          board.drawText((Global.sSheetModel.rowHeaderRight - Global.sSheetModel.rowHeaderLeft - extent.low) / 2, y, 0, null, label, 0, label.length(), null);

          int x = Global.sSheetModel.rowHeaderRight;

          // When viewport.right.end is above zero, the columns from viewport.left.end to
          // viewport.right.end - 1 are drawn first as frozen columns. Their returned x is where
          // the scrolled columns begin.
          if (sheet.viewport.right.end > 0) {

            x = drawCells(board, x, y, next, sheet.viewport.left.end, sheet.viewport.right.end - 1, row, clipRight);

          } // End if

          // 16383 is only an upper bound here. drawCells returns as soon as a column reaches
          // clipRight, so in practice drawing stops at the view edge.
          final int end = drawCells(board, x, y, next, sheet.visibleRange.yLow, 16383, row, clipRight);

          // The strip between the last drawn cell and the view's right edge is filled. It is
          // skipped when that strip lies outside the clip.
          if (end < clipRight && end < Global.sSheetModel.viewRight) board.fillRect(end, y, Global.sSheetModel.viewRight, next);

        } // End if

      } // End if
      else next = y;

      y = next;

    } // End for

    board.setFont(old);

    return y;

  } // End method drawRowCells

  /**
   * Paints one row's cells from column to lastColumn, starting at x = left, between top and
   * bottom. For each cell, in order, it draws the background fill, the comment marker, the four
   * borders, the text (the cell's own, its merge's, or text running in from a neighbour), and then
   * the selection outline. It returns the x after the last drawn cell, or the left edge of the
   * first cell at or past clipRight.
   */
  static int drawCells(BoardPainter board, int left, int top, int bottom, int column, int lastColumn, int row, int clipRight) {

    final int position = Global.sUndoIndex;

    final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(position);

    // formatsCache holds FontStyle entries and mergesCache holds CellFlags entries. Both are
    // indexed through a cell's or a span's style number.
    final ArrayList fonts = path.formatsCache;

    final int sheetIndex = path.activeIndex;

    final Formula sheet = ((CellFormat) path.cells.get(sheetIndex)).formula;

    final ArrayList cells = sheet.blocks;

    final ArrayList merges = sheet.mergedRanges;

    final ArrayList styles = path.mergesCache;

    // rowRanges is searched by column through findSpan. Its spans give each column's default style
    // when no cell is stored.
    final ArrayList spans = sheet.rowRanges;

    for (; column <= lastColumn; column++) {

      final int width = SheetLayout.columnWidth(position, sheetIndex, column);

      // Hidden columns are skipped before the clip test, so they never end the row early, and they
      // leave left unchanged.
      if (width <= 0) continue;

      final int right = left + width;

      final CellState columnStyle = new CellState();

      // columnStyle.depth receives the style index of the span covering this column. It is the
      // fallback for empty cells and for borders.
      Evaluator.findSpan(spans, column, columnStyle);

      final CellFlags columnFlags = (CellFlags) styles.get(columnStyle.depth);

      final Rect rect = new Rect();

      rect.left = left;
      rect.top = top;
      rect.right = right;
      rect.bottom = bottom;

      // This return happens before any lookups, so columns past the clip cost nothing.
      if (left >= clipRight) return left;

      // mergeIndex is -1 outside merged regions. Otherwise it indexes sheet.mergedRanges, whose
      // Position holds rows xLow to xHigh and columns yLow to yHigh.
      final int mergeIndex = sheet.findRegion(row, column);

      Position merge;

      if (mergeIndex != -1) merge = (Position) merges.get(mergeIndex);
      else merge = null;

      final int[] found = new int[1];

      final Cell value = new Cell();

      // found[0] is read later even when no cell exists: the overflow scans below start from it.
      final boolean hasCell = Evaluator.findCell(cells, row, column, found);

      CellFlags cellFlags;
      CellState2 cell;

      if (hasCell) {

        cell = (CellState2) cells.get(found[0]);

        // A cell's flags value is used as a progress level. At 0, the cell is decoded before its
        // value is copied. Further down, values below 3 cause formatCell to run before its text is
        // read.
        if (cell.flags == 0) Evaluator.decodeCell(position, sheetIndex, cell);

        Evaluator.copyValue(value, cell.cellValue);

        cellFlags = (CellFlags) styles.get(cell.typeIndex);

      } // End if
      else {

        cellFlags = null;
        cell = null;

      } // End if

      // With no stored cell, value stays a new Cell, so the conditional rules see an empty value.
      final LayoutState rule = findConditionalFormat(sheet, row, column, value);

      // Selected cells other than the cursor are drawn inverted
      boolean inverted;

      // A cell is inverted only when no floating object is selected (activeIndex -1), the cell
      // lies in dirtyRange, it is not the anchor cell, and it is not in a merge that holds the
      // anchor. This keeps the cursor cell, or the whole merge around it, in normal colours.
      if (sheet.activeIndex == -1 && Evaluator.containsCell(sheet.dirtyRange, row, column) && (row != sheet.anchor.x || column != sheet.anchor.y) && (mergeIndex == -1 || !Evaluator.containsCell(merge, sheet.anchor.x, sheet.anchor.y))) inverted = true;
      else inverted = false;

      int styleIndex;

      // A merged cell takes its style from the merge's top-left stored cell. If that cell is
      // empty, it uses the default style of the merge's first column, so every part of the merge
      // is filled alike.
      if (mergeIndex != -1) {

        final int[] mergeFound = new int[1];

        if (Evaluator.findCell(cells, merge.xLow, merge.yLow, mergeFound)) styleIndex = ((CellState2) cells.get(mergeFound[0])).typeIndex;
        else if (merge.yLow == column) styleIndex = columnStyle.depth;
        else {

          final CellState firstStyle = new CellState();

          Evaluator.findSpan(spans, merge.yLow, firstStyle);

          styleIndex = firstStyle.depth;

        } // End if

      } // End if
      else if (hasCell) styleIndex = ((CellState2) cells.get(found[0])).typeIndex;
      else styleIndex = columnStyle.depth;

      // Background fill

      int pattern = ((CellFlags) styles.get(styleIndex)).extent.first;

      int foreground;
      int background;

      // Pattern 0 selects indexes 64 and 65. These fall outside the 64-entry palette and become
      // black and white below.
      if (pattern == 0) {

        foreground = 64;
        background = 65;

      } // End if
      else {

        foreground = ((CellFlags) styles.get(styleIndex)).extent.second;
        background = ((CellFlags) styles.get(styleIndex)).extent.third;

      } // End if

      // Conditional formats can replace the pattern and either colour. The value 32767 sends a
      // colour back to the default 64 or 65.
      if (rule != null && rule.limits.dirty) {

        if (rule.limits.first.set) pattern = rule.limits.first.value;

        if (rule.limits.second.set) {

          if (rule.limits.second.value == 32767) foreground = 64;
          else foreground = rule.limits.second.value;

        } // End if

        if (rule.limits.third.set) background = (rule.limits.third.value == 32767 ? 65 : rule.limits.third.value);

      } // End if

      int foreColor;

      // Indexes 0 to 63 are read from path.columnWidths as RGB values, and OR-ing in 0xff000000
      // makes them opaque. Any index above 63 is fixed to black here, or to white for the
      // background.
      if (foreground > 63) foreColor = Color.BLACK;
      else foreColor = path.columnWidths[foreground] | 0xff000000;

      int backColor;

      if (background > 63) backColor = Color.WHITE;
      else backColor = path.columnWidths[background] | 0xff000000;

      if (inverted) {

        // XOR with 0xffffff inverts only the RGB bits and keeps the alpha. White 0xffffffff
        // becomes 0xff000000.
        foreColor ^= 0xffffff;
        backColor ^= 0xffffff;

      } // End if

      board.fillPattern(pattern, rect, foreColor, backColor);

      // Comment indicator in the top right corner

      if ((mergeIndex == -1 ? findCommentAt(row, column) : (row == merge.xLow && column == merge.yHigh ? findCommentAt(merge.xLow, merge.yLow) : -1)) != -1) {

        final ScaleSetting oldPen = board.swapStroke(Global.sCommentPen);

        // Step k draws from right - 5 + k to right on line top + k. The lengths fall from 5 to 1,
        // giving a small triangle in the top-right corner.
        for (int step = 0; step < 5; step++) {

          final Point[] points = new Point[2];

          Evaluator.initPoints(points);

          points[0].x = right - 5 + step;
          points[0].y = top + step;
          points[1].x = right;
          points[1].y = top + step;

          board.drawPolyline(points, 0, 2);

        } // End for

        board.setPen(oldPen);

      } // End if

      // Top border

      if (mergeIndex == -1 || row == merge.xLow) {

        int style;
        int color;

        // For the top edge, sources are tried in order: this cell's rule top border, then the rule
        // bottom border of the cell above, then this cell's own top style, then the above cell's
        // bottom style. When neither cell is stored, the column default is used.
        if (rule != null && rule.borders.active && rule.borders.top.enabled) {

          style = rule.borders.top.start;
          color = rule.borders.top.end;

        } // End if
        else {

          final int[] aboveFound = new int[1];

          final Cell aboveValue = new Cell();

          CellFlags aboveFlags = null;

          boolean hasAbove;

          LayoutState aboveRule;

          // Row 0 has nothing above it, so only this cell's own sources apply.
          if (row > 0) {

            hasAbove = Evaluator.findCell(cells, row - 1, column, aboveFound);

            if (hasAbove) {

              final CellState2 above = (CellState2) cells.get(aboveFound[0]);

              if (above.flags == 0) Evaluator.decodeCell(position, sheetIndex, above);

              Evaluator.copyValue(aboveValue, above.cellValue);

              aboveFlags = (CellFlags) styles.get(above.typeIndex);

            } // End if

            aboveRule = findConditionalFormat(sheet, row - 1, column, aboveValue);

          } // End if
          else {

            hasAbove = false;
            aboveRule = null;

          } // End if

          if (aboveRule != null && aboveRule.borders.active && aboveRule.borders.bottom.enabled) {

            style = aboveRule.borders.bottom.start;
            color = aboveRule.borders.bottom.end;

          } // End if
          else if (hasCell && cellFlags.topLeft.x != 0) {

            style = cellFlags.topLeft.x;
            color = cellFlags.topLeft.y;

          } // End if
          else if (hasAbove && aboveFlags.bottomLeft.x != 0) {

            style = aboveFlags.bottomLeft.x;
            color = aboveFlags.bottomLeft.y;

          } // End if
          else if (!hasCell && !hasAbove) {

            style = columnFlags.topLeft.x;
            color = columnFlags.topLeft.y;

          } // End if
          else {

            style = 0;
            color = 0;

          } // End if

        } // End if

        // Only styles 5 and 6 produce a line on this edge. The line runs to right + 1 so it meets
        // the next cell's line, and the black pen is set again afterwards.
        if (style == 5 || style == 6) {

          // Colour index 64 means black. Any other index is read from the palette and made opaque.
          board.drawStyledLine(left, top, right + 1, top, new ScaleSetting(color == 64 ? Color.BLACK : path.columnWidths[color] | 0xff000000));

          board.setPen(Global.sColorBlack);

        } // End if

      } // End if

      // Left border

      if (mergeIndex == -1 || column == merge.yLow) {

        int style;
        int color;

        // Left edge sources in order: this cell's rule left border, the left neighbour's rule
        // right border, this cell's own left style (topRight), and the neighbour's right style
        // (bottomRight).
        if (rule != null && rule.borders.active && rule.borders.left.enabled) {

          style = rule.borders.left.start;
          color = rule.borders.left.end;

        } // End if
        else {

          final int[] leftFound = new int[1];

          final Cell leftValue = new Cell();

          CellFlags leftFlags = null;

          boolean hasLeft;

          LayoutState leftRule;

          if (column > 0) {

            hasLeft = Evaluator.findCell(cells, row, column - 1, leftFound);

            if (hasLeft) {

              final CellState2 neighbour = (CellState2) cells.get(leftFound[0]);

              if (neighbour.flags == 0) Evaluator.decodeCell(position, sheetIndex, neighbour);

              Evaluator.copyValue(leftValue, neighbour.cellValue);

              leftFlags = (CellFlags) styles.get(neighbour.typeIndex);

            } // End if

            leftRule = findConditionalFormat(sheet, row, column - 1, leftValue);

          } // End if
          else {

            hasLeft = false;
            leftRule = null;

          } // End if

          if (leftRule != null && leftRule.borders.active && leftRule.borders.right.enabled) {

            style = leftRule.borders.right.start;
            color = leftRule.borders.right.end;

          } // End if
          else if (hasCell && cellFlags.topRight.x != 0) {

            style = cellFlags.topRight.x;
            color = cellFlags.topRight.y;

          } // End if
          else if (hasLeft && leftFlags.bottomRight.x != 0) {

            style = leftFlags.bottomRight.x;
            color = leftFlags.bottomRight.y;

          } // End if
          else if (!hasCell && !hasLeft) {

            // With no stored cells on either side and no left border on this column's default
            // style, the previous column's right border is used, except at column 0.
            if (columnFlags.topRight.x == 0 && column != 0) {

              final CellState previousStyle = new CellState();

              Evaluator.findSpan(spans, column - 1, previousStyle);

              final CellFlags previousFlags = (CellFlags) styles.get(previousStyle.depth);

              style = previousFlags.bottomRight.x;
              color = previousFlags.bottomRight.y;

            } // End if
            else {

              style = columnFlags.topRight.x;
              color = columnFlags.topRight.y;

            } // End if

          } // End if
          else {

            style = 0;
            color = 0;

          } // End if

        } // End if

        if (style == 5 || style == 6) {

          board.drawStyledLine(left, top, left, bottom + 1, new ScaleSetting(color == 64 ? Color.BLACK : path.columnWidths[color] | 0xff000000));

          board.setPen(Global.sColorBlack);

        } // End if

      } // End if

      // Bottom border

      if (mergeIndex == -1 || row == merge.xHigh) {

        int style;
        int color;

        // The fill range's border is drawn with style 4 along the bottom of its last row and along
        // the bottom of the row just above its first row. 1048575 is treated as the last row,
        // which has no row below.
        if (Global.sFillRange.active && column >= Global.sFillRange.range.yLow && column <= Global.sFillRange.range.yHigh && (row == Global.sFillRange.range.xHigh || row < 1048575 && row + 1 == Global.sFillRange.range.xLow)) {

          style = 4;
          color = 0;

        } // End if
        else if (sheet.viewport.right.start > 0 && row == sheet.viewport.right.start - 1) {

          style = 1;
          color = 0;

        } // End if
        else {

          // The bottom edge uses the same order as the top edge: this cell's rule, the below
          // cell's rule top border, this cell's style, the below cell's top style, then the column
          // default.
          if (rule != null && rule.borders.active && rule.borders.bottom.enabled) {

            style = rule.borders.bottom.start;
            color = rule.borders.bottom.end;

          } // End if
          else {

            final int[] belowFound = new int[1];

            boolean hasBelow = false;

            final Cell belowValue = new Cell();

            CellFlags belowFlags = null;

            LayoutState belowRule;

            // The last row has no row below it, so belowRule stays null and hasBelow stays false.
            if (row < 1048575) {

              hasBelow = Evaluator.findCell(cells, row + 1, column, belowFound);

              if (hasBelow) {

                final CellState2 below = (CellState2) cells.get(belowFound[0]);

                if (below.flags == 0) Evaluator.decodeCell(position, sheetIndex, below);

                Evaluator.copyValue(belowValue, below.cellValue);

                belowFlags = (CellFlags) styles.get(below.typeIndex);

              } // End if

              belowRule = findConditionalFormat(sheet, row + 1, column, belowValue);

            } // End if
            else {

              belowRule = null;
              belowFlags = null;

            } // End if

            if (belowRule != null && belowRule.borders.active && belowRule.borders.top.enabled) {

              style = belowRule.borders.top.start;
              color = belowRule.borders.top.end;

            } // End if
            else if (hasCell && cellFlags.bottomLeft.x != 0) {

              style = cellFlags.bottomLeft.x;
              color = cellFlags.bottomLeft.y;

            } // End if
            else if (hasBelow && ((CellFlags) styles.get(((CellState2) cells.get(belowFound[0])).typeIndex)).topLeft.x != 0) {

              style = belowFlags.topLeft.x;
              color = belowFlags.topLeft.y;

            } // End if
            else if (!hasCell && !hasBelow) {

              style = columnFlags.bottomLeft.x;
              color = columnFlags.bottomLeft.y;

            } // End if
            else {

              style = 0;
              color = 0;

            } // End if

          } // End if

          // Light grid line where nothing else is drawn

          if (style == 0 && sheet.isFlag2() && ((CellFlags) styles.get(styleIndex)).extent.first == 0 && (rule == null || !rule.limits.dirty)) {

            // Colour 22 is a palette index, which drawLinePattern is left to resolve. Cells with a
            // pattern fill or a conditional fill get no grid line, so the fill stays whole.
            style = 1;
            color = 22;

          } // End if

        } // End if

        // Style 0 means nothing is drawn. Otherwise the line runs along y = bottom from left to
        // right.
        if (style != 0) board.drawLinePattern(left, right, bottom, style, color, false);

      } // End if

      // Right border

      if (mergeIndex == -1 || column == merge.yHigh) {

        int style;
        int color;

        // The fill range's right edge is drawn with style 4 in its last column and in the column
        // just left of its first column. Column 16383 has no next column.
        if (Global.sFillRange.active && row >= Global.sFillRange.range.xLow && row <= Global.sFillRange.range.xHigh && (column == Global.sFillRange.range.yHigh || column < 16383 && column + 1 == Global.sFillRange.range.yLow)) {

          style = 4;
          color = 0;

        } // End if
        else if (sheet.viewport.right.end > 0 && column == sheet.viewport.right.end - 1) {

          style = 1;
          color = 0;

        } // End if
        else if (((CellFlags) styles.get(styleIndex)).borderBits == 6 && isPartOfMergeRun(position, sheetIndex, row, column)) {

          style = 0;
          color = 0;

        } // End if
        else {

          if (rule != null && rule.borders.active && rule.borders.right.enabled) {

            style = rule.borders.right.start;
            color = rule.borders.right.end;

          } // End if
          else {

            final int[] rightFound = new int[1];

            boolean hasRight = false;

            final Cell rightValue = new Cell();

            CellFlags rightFlags = null;

            LayoutState rightRule;

            if (column < 16383) {

              hasRight = Evaluator.findCell(cells, row, column + 1, rightFound);

              if (hasRight) {

                final CellState2 neighbour = (CellState2) cells.get(rightFound[0]);

                if (neighbour.flags == 0) Evaluator.decodeCell(position, sheetIndex, neighbour);

                Evaluator.copyValue(rightValue, neighbour.cellValue);

                rightFlags = (CellFlags) styles.get(neighbour.typeIndex);

              } // End if

              rightRule = findConditionalFormat(sheet, row, column + 1, rightValue);

            } // End if
            else {

              rightRule = null;
              rightFlags = null;

            } // End if

            if (rightRule != null && rightRule.borders.active && rightRule.borders.left.enabled) {

              style = rightRule.borders.left.start;
              color = rightRule.borders.left.end;

            } // End if
            else if (hasCell && cellFlags.bottomRight.x != 0) {

              style = cellFlags.bottomRight.x;
              color = cellFlags.bottomRight.y;

            } // End if
            else if (hasRight && ((CellFlags) styles.get(((CellState2) cells.get(rightFound[0])).typeIndex)).topRight.x != 0) {

              style = rightFlags.topRight.x;
              color = rightFlags.topRight.y;

            } // End if
            else if (!hasCell && !hasRight) {

              // When neither side is stored and this column has no right border, the next column's
              // left border is used. Column 16383 has no next column.
              if (columnFlags.bottomRight.x == 0 && column != 16383) {

                final CellState nextStyle = new CellState();

                Evaluator.findSpan(spans, column + 1, nextStyle);

                final CellFlags nextFlags = (CellFlags) styles.get(nextStyle.depth);

                style = nextFlags.topRight.x;
                color = nextFlags.topRight.y;

              } // End if
              else {

                style = columnFlags.bottomRight.x;
                color = columnFlags.bottomRight.y;

              } // End if

            } // End if
            else {

              style = 0;
              color = 0;

            } // End if

          } // End if

          // Light grid line where nothing else is drawn

          if (style == 0 && sheet.isFlag2() && ((CellFlags) styles.get(styleIndex)).extent.first == 0 && (rule == null || !rule.limits.dirty)) {

            style = 1;
            color = 22;

          } // End if

        } // End if

        // Vertical lines are drawn at x = right from top to bottom. Style 0 draws nothing.
        if (style != 0) board.drawVerticalLinePattern(right, top, bottom, style, color, false);

      } // End if

      // Draw cell text

      int kind = 0;

      String text = null;

      if (hasCell) {

        // In the isFlag1 mode, the cell's own getText is used as kind 2. formatIndex, which
        // drawCellText reads as the text colour index, is first taken from underlineBits of the
        // font entry named by the cell's style rowSpan.
        if (sheet.isFlag1()) {

          cell.formatIndex = ((FontStyle) fonts.get(((CellFlags) path.mergesCache.get(cell.typeIndex)).rowSpan)).underlineBits;

          text = cell.getText();

          kind = 2;

        } // End if
        else {

          if (cell.flags < 3) Evaluator.formatCell(board, position, sheetIndex, cell);

          text = cell.text;

          kind = cell.cellValue.kind;

          // A number (kind 1) whose style has colSpan 49 is handled as kind 2. This changes its
          // general alignment and keeps it from the # replacement.
          if (kind == 1 && ((CellFlags) styles.get(styleIndex)).colSpan == 49) kind = 2;

        } // End if

      } // End if

      // If the cell has its own text, it is drawn. If not, a merged cell shows the text of the
      // merge's top-left cell across the merge. Only unmerged empty cells outside the isFlag1 mode
      // look for neighbours whose text runs into them.
      if (text != null) {

        drawCellText(board, rect, text, mergeIndex, kind, column, row, merges, found[0], cells, styles, styleIndex, true, inverted, rule);

      } // End if
      else if (mergeIndex != -1) {

        String mergeText = null;

        final int[] mergeFound = new int[1];

        if (Evaluator.findCell(cells, merge.xLow, merge.yLow, mergeFound)) {

          final CellState2 first = (CellState2) cells.get(mergeFound[0]);

          if (sheet.isFlag1()) {

            mergeText = first.getText();

            kind = 2;

          } // End if
          else {

            if (first.flags < 3) Evaluator.formatCell(board, position, sheetIndex, first);

            mergeText = first.text;

            kind = first.cellValue.kind;

          } // End if

        } // End if

        if (mergeText != null) {

          // The merge text is styled by the rule that applies at the merge's top-left cell, not at
          // the cell being painted.
          final LayoutState mergeRule = findConditionalFormat(sheet, merge.xLow, merge.yLow, ((CellState2) cells.get(mergeFound[0])).cellValue);

          drawCellText(board, rect, mergeText, mergeIndex, kind, column, row, merges, mergeFound[0], cells, styles, styleIndex, true, inverted, mergeRule);

        } // End if

      } // End if
      else if (!sheet.isFlag1()) {

        // Text overflowing from neighbouring cells in the same row

        boolean drawnLeft = false;

        // horizontalAlign is compared as a cell's row and verticalAlign as its column. The scan
        // steps back from found[0] over blank cells and cells in hidden columns of the same row.
        if (column > 0) {

          int index;

          for (index = found[0] - 1; index >= 0 && ((CellState2) cells.get(index)).horizontalAlign == row && (((CellState2) cells.get(index)).isBlank() || SheetLayout.columnWidth(position, sheetIndex, ((CellState2) cells.get(index)).verticalAlign) == 0); index--) {}

          if (index >= 0 && ((CellState2) cells.get(index)).horizontalAlign == row) {

            final CellState2 neighbour = (CellState2) cells.get(index);

            final CellFlags neighbourFlags = (CellFlags) styles.get(neighbour.typeIndex);

            if (neighbour.flags < 3) Evaluator.formatCell(board, position, sheetIndex, neighbour);

            final int neighbourKind = neighbour.cellValue.kind;

            // Left-neighbour text can spill in when it is text (kind 2) with borderBits 0, 1 or 2,
            // or when its borderBits is 6, and only if the neighbour is not merged. drawnLeft
            // remembers whether that draw covered the grid line.
            if ((neighbourKind == 2 && (neighbourFlags.borderBits == 1 || neighbourFlags.borderBits == 0 || neighbourFlags.borderBits == 2) || neighbourFlags.borderBits == 6) && sheet.findRegion(row, neighbour.verticalAlign) == -1) {

              final String neighbourText = neighbour.text;

              if (neighbourText != null) {

                drawnLeft = drawCellText(board, rect, neighbourText, mergeIndex, neighbourKind, column, row, merges, index, cells, styles, styleIndex, true, inverted, findConditionalFormat(sheet, neighbour.horizontalAlign, neighbour.verticalAlign, neighbour.cellValue));

              } // End if

            } // End if

          } // End if

        } // End if

        if (column < 16383) {

          int index;

          // The right-hand scan starts at found[0] itself. Because this cell is empty, that is the
          // first stored cell after this column in the list, if it lies in this row.
          for (index = found[0]; index < cells.size() && ((CellState2) cells.get(index)).horizontalAlign == row && (((CellState2) cells.get(index)).isBlank() || SheetLayout.columnWidth(position, sheetIndex, ((CellState2) cells.get(index)).verticalAlign) == 0); index++) {}

          if (index < cells.size() && ((CellState2) cells.get(index)).horizontalAlign == row) {

            final CellState2 neighbour = (CellState2) cells.get(index);

            final CellFlags neighbourFlags = (CellFlags) styles.get(neighbour.typeIndex);

            if (neighbour.flags < 3) Evaluator.formatCell(board, position, sheetIndex, neighbour);

            final int neighbourKind = neighbour.cellValue.kind;

            // Right-neighbour text can spill in when it is text with borderBits 2 or 3, or when
            // its borderBits is 6, and only if it is not merged.
            if ((neighbourKind == 2 && (neighbourFlags.borderBits == 3 || neighbourFlags.borderBits == 2) || neighbourFlags.borderBits == 6) && sheet.findRegion(row, neighbour.verticalAlign) == -1) {

              final String neighbourText = neighbour.text;

              if (neighbourText != null) {

                // Passing !drawnLeft means the grid line is covered at most once when text comes
                // from both sides.
                drawCellText(board, rect, neighbourText, mergeIndex, neighbourKind, column, row, merges, index, cells, styles, styleIndex, !drawnLeft, inverted, findConditionalFormat(sheet, neighbour.horizontalAlign, neighbour.verticalAlign, neighbour.cellValue));

              } // End if

            } // End if

          } // End if

        } // End if

      } // End if

      // Outline of the selected range, drawn with XOR

      if (sheet.activeIndex == -1) {

        // Each outline stroke is drawn in XOR mode, and the previous Xfermode is put back after
        // each one. Drawing the same pixel twice would cancel out, so the steps below avoid
        // overlaps. This stroke is the top line: in the range's first row, and in the row just
        // below the range.
        if ((row == sheet.dirtyRange.xLow || row - 1 == sheet.dirtyRange.xHigh) && column >= sheet.dirtyRange.yLow && column <= sheet.dirtyRange.yHigh) {

          final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

          board.drawColoredLine(left, top, right, top, Global.sColorBlack);

          board.setXfermode(mode);

        } // End if

        if ((column == sheet.dirtyRange.yLow || column - 1 == sheet.dirtyRange.yHigh) && row >= sheet.dirtyRange.xLow && row <= sheet.dirtyRange.xHigh) {

          // In the range's top-left cell, the left line starts one pixel lower, because the top
          // line has already inverted that pixel.
          final int lineTop = (row == sheet.dirtyRange.xLow && column == sheet.dirtyRange.yLow ? top + 1 : top);

          final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

          board.drawColoredLine(left, lineTop, left, bottom, Global.sColorBlack);

          board.setXfermode(mode);

        } // End if

        // In the column just right of the range, single pixels are set at the rows just outside
        // the range, so the thick bottom and right edges meet cleanly at the corners.
        if (column - 1 == sheet.dirtyRange.yHigh) {

          if (row - 1 == sheet.dirtyRange.xHigh) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.setPixel(left, top, Color.BLACK);

            board.setXfermode(mode);

          } // End if
          else if (row + 1 == sheet.dirtyRange.xLow) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.setPixel(left, bottom - 2, Color.BLACK);
            board.setPixel(left, bottom - 1, Color.BLACK);

            board.setXfermode(mode);

          } // End if

        } // End if

        // The bottom edge is two pixels thick, at bottom - 2 and bottom - 1. It is drawn in the
        // range's last row and in the row just above the range.
        if ((row == sheet.dirtyRange.xHigh || row + 1 == sheet.dirtyRange.xLow) && column >= sheet.dirtyRange.yLow && column <= sheet.dirtyRange.yHigh) {

          // In the bottom-left cell, the left line has already inverted the pixel at left, so the
          // stroke starts one pixel later. left is set to right at the end of the iteration, so
          // this change stays inside this cell.
          if (row == sheet.dirtyRange.xHigh && column == sheet.dirtyRange.yLow) left++;

          final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

          board.drawColoredLine(left, bottom - 2, right, bottom - 2, Global.sColorBlack);
          board.drawColoredLine(left, bottom - 1, right, bottom - 1, Global.sColorBlack);

          board.setXfermode(mode);

        } // End if

        // The right edge is two pixels wide, at right - 2 and right - 1. It is drawn in the
        // range's last column and in the column just before the range.
        if ((column == sheet.dirtyRange.yHigh || column + 1 == sheet.dirtyRange.yLow) && row >= sheet.dirtyRange.xLow && row <= sheet.dirtyRange.xHigh) {

          int lineTop;

          // At the top-right cell, the line starts one pixel down, below the pixel the top line
          // already inverted.
          if (row == sheet.dirtyRange.xLow && column == sheet.dirtyRange.yHigh) lineTop = top + 1;
          else lineTop = top;

          int lineBottom;

          // At the bottom-right cell, the line stops above the two bottom rows, which the bottom
          // edge already covers.
          if (row == sheet.dirtyRange.xHigh && column == sheet.dirtyRange.yHigh) lineBottom = bottom - 2;
          else lineBottom = bottom;

          final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

          board.drawColoredLine(right - 2, lineTop, right - 2, lineBottom, Global.sColorBlack);
          board.drawColoredLine(right - 1, lineTop, right - 1, lineBottom, Global.sColorBlack);

          board.setXfermode(mode);

        } // End if

        // In the column just left of the range, 2-by-1 and 2-by-2 pixel blocks close the corners
        // beside the range's first column.
        if (column + 1 == sheet.dirtyRange.yLow) {

          if (row - 1 == sheet.dirtyRange.xHigh) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.setPixel(right - 2, top, Color.BLACK);
            board.setPixel(right - 1, top, Color.BLACK);

            board.setXfermode(mode);

          } // End if
          else if (row + 1 == sheet.dirtyRange.xLow) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.setPixel(right - 2, bottom - 2, Color.BLACK);
            board.setPixel(right - 2, bottom - 1, Color.BLACK);
            board.setPixel(right - 1, bottom - 2, Color.BLACK);
            board.setPixel(right - 1, bottom - 1, Color.BLACK);

            board.setXfermode(mode);

          } // End if

        } // End if

      } // End if

      left = right;

    } // End for

    return left;

  } // End method drawCells

  /**
   * Only the first Segment whose refs contain the cell is used. Its rules are tried in list order
   * and the first one that matches is returned. The result is null when no group covers the cell
   * or no rule matches. rule.row chooses the rule type, and rule.column chooses the comparison for
   * type 1.
   */
  static LayoutState findConditionalFormat(Formula sheet, int row, int column, Cell value) {

    int i, j;

    final ArrayList def = sheet.groups;

    final int groupCount = def.size();

    for (i = 0; i < groupCount; i++) {

      final ArrayList source = ((Segment) def.get(i)).refs;

      final int refCount = source.size();

      // j stops at the first ref containing the cell. If j reaches refCount, this group does not
      // apply.
      for (j = 0; j < refCount && !Evaluator.containsCell((Position) source.get(j), row, column); j++) {}

      if (j < refCount) break;

    } // End for

    if (i < groupCount) {

      final ArrayList rules = ((Segment) def.get(i)).items;

      final int ruleCount = rules.size();

      for (j = 0; j < ruleCount; j++) {

        final LayoutState rule = (LayoutState) rules.get(j);

        switch (rule.row) {

          case 1:

            // A value of kind 16 never matches a type 1 rule.
            if (value.kind != 16) {

              final Cell[] pivot = new Cell[] { new Cell(), new Cell() };

              for (int temp = 0; temp < 2; temp++) {

                // An operand with no content (count 0) is taken as an empty value, kind 0.
                // Otherwise it is evaluated relative to this cell's row and column.
                if (rule.cells[temp].count == 0) pivot[temp].kind = 0;
                else Evaluator.evaluateAt(rule.cells[temp], pivot[temp], row, column);

              } // End for

              boolean outcome;

              // Operators 1 and 2 need both operands to be other than kind 16. The other operators
              // only need the first operand.
              if (pivot[0].kind != 16 && ((rule.column != 1 && rule.column != 2) || pivot[1].kind != 16)) {

                switch (rule.column) {

                  case 1:

                    // isLessThan(a, b) is true when a sorts after b, so this tests pivot[0] <=
                    // value <= pivot[1]. With operands 10 and 20, the value 15 matches and 25 does
                    // not.
                    outcome = isAtMost(value, pivot[0]) && isAtLeast(value, pivot[1]);
                    break;

                  case 2:

                    // This is the reverse of case 1: value < pivot[0] or value > pivot[1].
                    outcome = isGreaterThan(value, pivot[0]) || isLessThan(value, pivot[1]);
                    break;

                  case 3:

                    outcome = valuesEqual(value, pivot[0]);
                    break;

                  case 4:

                    outcome = !valuesEqual(value, pivot[0]);
                    break;

                  case 5:

                    // Given how isLessThan compares, this case matches when value sorts after
                    // pivot[0], and case 6 when it sorts before.
                    outcome = isLessThan(value, pivot[0]);
                    break;

                  case 6:

                    outcome = isGreaterThan(value, pivot[0]);
                    break;

                  case 7:

                    // Case 7 matches when value sorts at or after pivot[0], and case 8 when it
                    // sorts at or before.
                    outcome = isAtMost(value, pivot[0]);
                    break;

                  case 8:

                    outcome = isAtLeast(value, pivot[0]);
                    break;

                  default:

                    outcome = false;
                    break;

                } // End switch

              } // End if
              else outcome = false;

              for (int temp = 0; temp < 2; temp++) {

                // Both operand slots are cleared before the rule's result is used or the next rule
                // is tried.
                pivot[temp].clearSlot();

              } // End for

              if (outcome) return rule;

            } // End if

            break;

          case 2:

            // Type 2 rules evaluate a formula at the cell and match when it is true.
            if (Evaluator.isTrueAt(rule.cells[0], row, column)) return rule;

            break;

          default:

            break;

        } // End switch

      } // End for

    } // End if

    return null;

  } // End method findConditionalFormat

  /**
   * With no document open, the view is filled grey. Otherwise, entry.flags chooses the page type:
   * 16 and 64 draw a grid sheet, 32 lays out a note across the whole view, and anything else gives
   * a white page. Selection handles and the board overlay are drawn over each of these.
   */
  static void paintGrid(View drawing, BoardPainter board, CanvasContext area) {

    final Rect canvas = new Rect(0, 0, drawing.getWidth(), drawing.getHeight());

    if (Global.sUndoStack.size() == 0) board.canvas.drawRGB(128, 128, 128);
    else {

      // A layoutFlag of 0 means the layout must be recalculated before any coordinates from
      // Global.sSheetModel can be used.
      if (Global.sSheetModel.layoutFlag == 0) Evaluator.recalcLayout();

      final int position = Global.sUndoIndex;

      final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(position);

      final ArrayList reference = path.cells;

      final int sheetIndex = path.activeIndex;

      final CellFormat entry = (CellFormat) reference.get(sheetIndex);

      switch (entry.flags) {

        case 16:
        case 64: {

          final Formula target = entry.formula;

          path.readOnly = false;

          final Rect cells = new Rect();

          cells.top = canvas.top;
          cells.left = canvas.left;
          cells.bottom = Global.sSheetModel.colHeaderBottom;
          cells.right = canvas.right;

          // area.bounds is the region being repainted. The header band is only drawn when it
          // overlaps the column header strip.
          if (Rect.intersects(cells, area.bounds)) drawColumnHeaderBand(board, area.bounds.left, area.bounds.right);

          final Rect grid = new Rect();

          grid.top = Global.sSheetModel.colHeaderBottom;
          grid.left = canvas.left;
          grid.bottom = canvas.bottom;
          grid.right = canvas.right;

          if (Rect.intersects(grid, area.bounds)) {

            final ArrayList constraints = target.objects;

            final int boundary = constraints.size();

            // Draw floating objects first

            for (int index = 0; index < boundary; index++) {

              final ShapeBuilder entity = (ShapeBuilder) constraints.get(index);

              // At this stage, only non-rotatable objects of kinds 16, 7, 18, 17, 5 and 8, and
              // kind 20 objects whose count is not 1, are drawn (handle mode 7). This happens
              // before the cells.
              if (!entity.supportsRotation() && (entity.kind == 16 || entity.kind == 7 || entity.kind == 18 || (entity.kind == 20 && entity.count != 1) || entity.kind == 17 || entity.kind == 5 || entity.kind == 8)) Evaluator.drawHandle(board, 7, 0, entity.bounds, null);

            } // End for

            // This method never restores the clip, so the style model's area stays excluded for
            // every later draw on this canvas during this paint.
            if (Global.sStyleModel.row != -1) board.canvas.clipRect(Global.sStyleModel.bounds, Region.Op.DIFFERENCE);

            // The bottom is capped at the canvas edge, so the row bands never draw below the view.
            drawRowHeaderBand(board, area.bounds.top, Math.min(area.bounds.bottom, canvas.bottom), area.bounds.right);

          } // End if

          if (entry.isEditable() && path.readOnly) {

            final FontSpec old = board.setFont(Evaluator.fontFor(Global.sUndoIndex, 0));

            final Extent2 extent = new Extent2();

            board.measureText("CIR", 0, 3, extent);
            // The marker is centred horizontally in the corner box above the row headers.
            board.drawText((Global.sSheetModel.rowHeaderRight - canvas.left - extent.low) / 2, canvas.top, 0, null, "CIR", 0, 3, null);

            board.setFont(old);

          } // End if

          // Three XOR vertical lines, at lineX, lineX - 1 and lineX - 2, run from the column
          // headers to the bottom of the view. Drawing them again at the same x would restore the
          // pixels underneath.
          if (Global.sHelperAH.enabled) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.drawColoredLine(Global.sHelperAH.lineX, Global.sSheetModel.colHeaderTop, Global.sHelperAH.lineX, Global.sSheetModel.viewBottom, Global.sColorBlack);
            board.drawColoredLine(Global.sHelperAH.lineX - 1, Global.sSheetModel.colHeaderTop, Global.sHelperAH.lineX - 1, Global.sSheetModel.viewBottom, Global.sColorBlack);
            board.drawColoredLine(Global.sHelperAH.lineX - 2, Global.sSheetModel.colHeaderTop, Global.sHelperAH.lineX - 2, Global.sSheetModel.viewBottom, Global.sColorBlack);

            board.setXfermode(mode);

          } // End if

          // The same three-pixel XOR band, drawn horizontally at lineY across the full width.
          if (Global.sBorderModel.enabled) {

            final Xfermode mode = board.setXfermode(new PixelXorXfermode(Color.WHITE));

            board.drawColoredLine(Global.sSheetModel.rowHeaderLeft, Global.sBorderModel.lineY, Global.sSheetModel.viewRight, Global.sBorderModel.lineY, Global.sColorBlack);
            board.drawColoredLine(Global.sSheetModel.rowHeaderLeft, Global.sBorderModel.lineY - 1, Global.sSheetModel.viewRight, Global.sBorderModel.lineY - 1, Global.sColorBlack);
            board.drawColoredLine(Global.sSheetModel.rowHeaderLeft, Global.sBorderModel.lineY - 2, Global.sSheetModel.viewRight, Global.sBorderModel.lineY - 2, Global.sColorBlack);

            board.setXfermode(mode);

          } // End if

          // The cell bounds for Global.sHelperN.index are worked out and then framed with a white
          // pen.
          if (Global.sHelperN.enabled) {

            final Rect cell = new Rect();

            SheetLayout.getBounds(position, sheetIndex, Global.sHelperN.index, cell);

            board.setPen(Global.sColorWhite);

            Evaluator.drawHandle(board, 2, 0, cell, null);

          } // End if

          break;

        }

        case 32: {

          final Rect notepad = new Rect();

          notepad.left = canvas.left;
          notepad.top = canvas.top;
          notepad.right = canvas.right;
          notepad.bottom = canvas.bottom;

          entry.note.initLayout(board, notepad);

          break;

        }

        default:

          board.canvas.drawRGB(255, 255, 255);

          break;

      } // End switch

      if (entry.isWrappedFlag()) drawSelectionOverlay(board);

      if (entry.isHighlightedFlag() && Global.sStyleModel.row != -1) board.drawBoard();

    } // End if

  } // End method paintGrid

  /**
   * Draws handles for every non-rotatable object that is hexagonal or of kind 25 (the kind
   * findCommentAt looks for). It then draws the selected object's frame, and a handle on the style
   * cursor cell when the style cache is marked dirty.
   */
  static void drawSelectionOverlay(BoardPainter board) {

    final DocumentEntry old = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);

    final Formula record = ((CellFormat) old.cells.get(old.activeIndex)).formula;

    final ArrayList attributes = record.objects;

    for (int amount = 0; amount < attributes.size(); amount++) {

      final ShapeBuilder detail = (ShapeBuilder) attributes.get(amount);

      if (!detail.supportsRotation() && (detail.isHexagonal() || detail.kind == 25)) {

        Evaluator.drawHandle(board, 0, amount, detail.bounds, null);

      } // End if

    } // End for

    // Draw floating object selection

    if (record.activeIndex != -1) {

      final ShapeBuilder essential = (ShapeBuilder) attributes.get(record.activeIndex);

      if (!essential.supportsRotation()) {

        final Rect transport = new Rect();

        transport.set(essential.bounds);

        // The frame is grown on every side before drawing: by 3 pixels in special mode 2, and by 4
        // otherwise.
        if (essential.isSpecialMode2()) Evaluator.inflate(transport, 3, 3);
        else Evaluator.inflate(transport, 4, 4);

        Evaluator.drawHandle(board, 3, record.activeIndex, transport, null);

      } // End if

    } // End if

    if (record.styleCache.dirty) {

      final Position split = new Position();

      // cursor.start is taken as the row and cursor.end as the column, making a one-cell range
      // whose screen box is then worked out.
      split.xLow = record.styleCache.cursor.start;
      split.xHigh = split.xLow;
      split.yLow = record.styleCache.cursor.end;
      split.yHigh = split.yLow;

      final Rect box = new Rect();

      Evaluator.rangeBounds(split, box);

      Evaluator.drawHandle(board, 8, 0, box, null);

    } // End if

  } // End method drawSelectionOverlay

  /**
   * Draws the corner box, then the frozen column headers (when viewport.right.end is above zero),
   * then the scrolled headers from visibleRange.yLow. The inner call's returned x is where the
   * outer call starts, and any space left up to the view's right edge is filled.
   */
  static void drawColumnHeaderBand(BoardPainter board, int left, int right) {

    final DocumentEntry old = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);

    final Formula record = ((CellFormat) old.cells.get(old.activeIndex)).formula;

    // Corner cell above the row headers

    board.drawFrame(Global.sSheetModel.rowHeaderLeft, Global.sSheetModel.colHeaderTop, Global.sSheetModel.rowHeaderRight, Global.sSheetModel.colHeaderBottom, false);

    final int start = Global.sSheetModel.rowHeaderRight;

    final int result = drawColumnHeaders(board, record.viewport.right.end > 0 ? drawColumnHeaders(board, start, record.viewport.left.end, record.viewport.right.end - 1, left, right) : start, record.visibleRange.yLow, 16383, left, right);

    if (result < right && result < Global.sSheetModel.viewRight) board.fillRect(result, Global.sSheetModel.colHeaderTop, Global.sSheetModel.viewRight, Global.sSheetModel.colHeaderBottom);

  } // End method drawColumnHeaderBand

  /**
   * Frozen rows run from viewport.left.start to viewport.right.start - 1 and are drawn below the
   * column headers. The scrolled rows from visibleRange.xLow continue from where the frozen rows
   * ended, and any space left up to the view's bottom is filled.
   */
  static void drawRowHeaderBand(BoardPainter board, int top, int bottom, int right) {

    final DocumentEntry old = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);

    final Formula target = ((CellFormat) old.cells.get(old.activeIndex)).formula;

    final int start = Global.sSheetModel.colHeaderBottom;

    // Frozen rows come first

    final int result = drawRowCells(board, target.viewport.right.start > 0 ? drawRowCells(board, start, target.viewport.left.start, target.viewport.right.start - 1, top, bottom, right) : start, target.visibleRange.xLow, 1048575, top, bottom, right);

    if (result < bottom && result < Global.sSheetModel.viewBottom) board.fillRect(Global.sSheetModel.rowHeaderLeft, result, Global.sSheetModel.viewRight, Global.sSheetModel.viewBottom);

  } // End method drawRowHeaderBand

  // Whether text from a cell on the left runs on through the next cell
  static boolean isPartOfMergeRun(int position, int offset, int row, int column) {

    final DocumentEntry old = (DocumentEntry) Global.sUndoStack.get(position);

    final ArrayList detail = old.mergesCache;

    final Formula area = ((CellFormat) old.cells.get(offset)).formula;

    final ArrayList list = area.blocks;

    final ArrayList lookup = area.rowRanges;

    // Column 16383 has no next column, so it never continues a run.
    if (column < 16383) {

      final int next = column + 1;

      final int[] index = new int[1];

      if (!Evaluator.findCell(list, row, next, index) || ((CellState2) list.get(index[0])).isBlank()) {

        CellState2 segment;

        do {

          // The walk back starts from the index findCell left in index[0]. Reaching the start of
          // the list, or a cell in an earlier row, means no source cell exists.
          if (index[0] == 0) return false;

          index[0]--;

          segment = (CellState2) list.get(index[0]);

          if (segment.horizontalAlign < row) return false;

        } while (segment.isBlank());

        if (segment.hasBinaryData() && segment.flags < 2) Evaluator.decodeCell(position, offset, segment);

        // A value counts as non-empty unless it is kind 0, or kind 2 with zero-length text.
        if (segment.cellValue.kind != 0 && (segment.cellValue.kind != 2 || segment.cellValue.text.length() != 0)) {

          int temp = 0;

          for (int score = segment.verticalAlign; score <= next; score++) {

            while (index[0] < list.size() - 1 && (((CellState2) list.get(index[0])).horizontalAlign < row || ((CellState2) list.get(index[0])).horizontalAlign == row && ((CellState2) list.get(index[0])).verticalAlign < score)) index[0]++;

            if (index[0] < list.size() && ((CellState2) list.get(index[0])).horizontalAlign == row && ((CellState2) list.get(index[0])).verticalAlign == score) {

              if (((CellFlags) detail.get(((CellState2) list.get(index[0])).typeIndex)).borderBits != 6) return false;

            } // End if
            else {

              // temp is not reset between columns, so as score rises each span is passed at most
              // once. A column that no span covers ends the run.
              for (; temp < lookup.size() - 1 && ((Span) lookup.get(temp)).end < score; temp++) {}

              if (temp >= lookup.size() || ((Span) lookup.get(temp)).start > score) return false;

              if (((CellFlags) detail.get(((Span) lookup.get(temp)).state.depth)).borderBits != 6) return false;

            } // End if

          } // End for

          return true;

        } // End if

        return false;

      } // End if

    } // End if

    return false;

  } // End method isPartOfMergeRun

  /**
   * Draws text from the cell at subset[index] into the cell rectangle wrapper at col and row. key
   * is the merge index or -1, mode is the value kind, flag is the painted cell's style, wire
   * allows covering the grid line, and submit means inverted colours. Returns true only when the
   * grid line on the right was painted over.
   */
  static boolean drawCellText(BoardPainter board, Rect wrapper, String span, int key, int mode, int col, int row, ArrayList placement, int index, ArrayList subset, ArrayList detail, int flag, boolean wire, boolean submit, LayoutState rule) {

    final int position = Global.sUndoIndex;

    final DocumentEntry path = (DocumentEntry) Global.sUndoStack.get(position);

    final ArrayList reference = path.cells;

    final int sheetIndex = path.activeIndex;

    final Formula area = ((CellFormat) reference.get(sheetIndex)).formula;

    boolean outcome = false;

    final CellState2 segment = (CellState2) subset.get(index);

    final Rect book = new Rect();

    // fontBits is read as rotation. 0 means none, 1 to 90 and 91 to 180 are angles, and values
    // above 180 go to the stacked-letter path. Only 255 is drawn letter by letter.
    final int rotation = ((CellFlags) detail.get(segment.typeIndex)).fontBits;

    FontSpec old;

    // Conditional font overrides or rotated text need a font of their own

    if (rule != null && (rule.extents.first.set || rule.extents.second.set || rule.extents.third.set || rule.extents.fourth.set) || rotation > 0 && rotation <= 180) {

      final int fontIndex = ((CellFlags) detail.get(segment.typeIndex)).rowSpan;

      final FontStyle child = (FontStyle) path.formatsCache.get(fontIndex);

      final FontSpec2 petty = new FontSpec2();

      petty.size = child.size;
      petty.charset = 0;

      // The angle is in tenths of a degree. Rotation 45 gives 450, and rotation 135 gives (450 -
      // 135) * 10 = 3150, which is 315 degrees.
      if (rotation == 0) petty.angle = 0;
      else if (rotation <= 90) petty.angle = rotation * 10;
      else if (rotation <= 180) petty.angle = (450 - rotation) * 10;
      else petty.angle = 0;

      petty.orientation = petty.angle;
      petty.weight = child.weight;
      petty.italic = child.isItalic();
      petty.underline = child.isUnderlined();
      petty.strikeout = child.isStruckOut();
      petty.rotation = child.rotation;
      petty.flagA = 0;
      petty.flagB = 0;
      petty.flagC = 0;
      petty.indent = child.indent;
      petty.name = child.name;

      if (rule != null) {

        if (rule.extents.first.set) petty.strikeout = (rule.extents.first.value != 0);
        if (rule.extents.second.set) petty.italic = (rule.extents.second.value != 0);
        // A bold override uses weight 700 and a regular override uses 400, the usual font weight
        // values.
        if (rule.extents.third.set) petty.weight = (rule.extents.third.value != 0 ? 700 : 400);

        if (rule.extents.fourth.set) petty.underline = (rule.extents.fourth.value != 0);

      } // End if

      old = board.setFont(Evaluator.createFont(petty));

    } // End if
    else {

      old = board.setFont(Evaluator.fontFor(position, segment.typeIndex));

    } // End if

    // The colour starts from the cell's formatIndex, and a conditional format can replace it.
    int colorIndex = segment.formatIndex;

    if (rule != null && rule.extents.dirty) {

      if (rule.extents.fifth.set) {

        colorIndex = rule.extents.fifth.value;

      } // End if

    } // End if

    int width;

    // Here width holds a colour. Index 32767 gives 0, which the opaque OR turns into black.
    if (colorIndex == 32767) width = 0;
    else width = path.columnWidths[colorIndex];

    board.swapPaintColor((submit ? width ^ 0xffffff : width) | 0xff000000);

    int length = span.length();

    book.set(wrapper);

    // In a merge, the box is widened from the painted cell to the whole merge. If the merge covers
    // columns 2 to 4 at 64 pixels each and col is 3, left moves back 64 pixels and right moves
    // forward 64.
    if (key != -1) {

      for (int temp = ((Position) placement.get(key)).yLow; temp < col; temp++) book.left -= SheetLayout.columnWidth(position, sheetIndex, temp);
      for (int temp = ((Position) placement.get(key)).xLow; temp < row; temp++) book.top -= area.widthOf(temp);
      for (int temp = col + 1; temp <= ((Position) placement.get(key)).yHigh; temp++) book.right += SheetLayout.columnWidth(position, sheetIndex, temp);
      for (int temp = row + 1; temp <= ((Position) placement.get(key)).xHigh; temp++) book.bottom += area.widthOf(temp);

    } // End if
    else {

      // If the source cell is to the left, left moves back by each column width down to the source
      // column. temp ends holding the source column's width, so the box becomes exactly the source
      // cell.
      if (segment.verticalAlign < col) {

        int temp = 0;

        for (int offset = col - 1; offset >= segment.verticalAlign; offset--) {

          temp = SheetLayout.columnWidth(position, sheetIndex, offset);
          book.left -= temp;

        } // End for

        book.right = book.left + temp;

      } // End if
      else if (segment.verticalAlign > col) {

        int temp = 0;

        // The mirror case for a source to the right: right moves forward, and the box is set to
        // the source column's width ending there.
        for (int offset = col + 1; offset <= segment.verticalAlign; offset++) {

          temp = SheetLayout.columnWidth(position, sheetIndex, offset);
          book.right += temp;

        } // End for

        book.left = book.right - temp;

      } // End if

      // Continue across following empty cells of the same alignment

      if (((CellFlags) detail.get(segment.typeIndex)).borderBits == 6) {

        // The box is widened over following cells only while they sit in consecutive columns of
        // the same row, are blank, have borderBits 6 and are not merged.
        for (int next = index + 1; next < subset.size() && ((CellState2) subset.get(next)).horizontalAlign == row && ((CellState2) subset.get(next)).verticalAlign == ((CellState2) subset.get(next - 1)).verticalAlign + 1 && ((CellState2) subset.get(next)).isBlank() && ((CellFlags) detail.get(((CellState2) subset.get(next)).typeIndex)).borderBits == 6 && area.findRegion(row, ((CellState2) subset.get(next)).verticalAlign) == -1; next++) {

          final int temp = book.right;

          book.right = SheetLayout.columnWidth(position, sheetIndex, ((CellState2) subset.get(next)).verticalAlign) + temp;

        } // End for

      } // End if

    } // End if

    // Text wraps only for kind 2 values whose style has bit 10 set and borderBits other than 4. A
    // 3-pixel right margin is kept.
    if (mode == 2 && ((CellFlags) detail.get(segment.typeIndex)).borderBits != 4 && ((CellFlags) detail.get(segment.typeIndex)).isBit10()) {

      // Wrapped text

      final Rect rect = new Rect();

      rect.left = book.left;
      rect.top = book.top;
      rect.right = book.right - 3;
      rect.bottom = book.bottom;

      board.drawTextInRect(span, rect, wrapper, ((CellFlags) detail.get(segment.typeIndex)).borderBits, ((CellFlags) detail.get(segment.typeIndex)).fillBits);

    } // End if
    else {

      int[] boundary = null;

      int space = ((CellFlags) detail.get(segment.typeIndex)).borderBits;

      final Extent2 extent = new Extent2();

      board.measureText(span, 0, length, extent);

      String shown;

      // Numbers that do not fit are shown as #

      if (mode != 1 && mode != 4 && mode != 16 || extent.low <= book.right - book.left - 1) shown = span;
      else {

        // Numbers (kinds 1, 4 and 16) wider than the box minus one pixel are replaced by "#".
        // Alignment is forced to 4, so further down the "#" is repeated across the cell.
        length = 1;

        board.measureText("#", 0, 1, extent);

        space = 4;

        shown = "#";

      } // End if

      int textHeight;
      int offsetY;
      int textWidth;
      int offsetX;

      if (rotation == 0) {

        textWidth = extent.low;
        textHeight = extent.high;
        offsetY = 0;
        offsetX = 0;

      } // End if
      else if (rotation <= 90) {

        // For an angle θ up to 90, the box is h·sinθ + w·cosθ wide and h·cosθ high, and the
        // baseline drops by w·sinθ. For w = 100, h = 20 and θ = 90, that gives a width of 20, a
        // height of 0 and an offsetY of 100.
        textWidth = (int) (extent.high * Math.sin(rotation * Math.PI / 180.0) + extent.low * Math.cos(rotation * Math.PI / 180.0));
        offsetY = (int) (extent.low * Math.sin(rotation * Math.PI / 180.0));
        textHeight = (int) (extent.high * Math.cos(rotation * Math.PI / 180.0));
        offsetX = 0;

      } // End if
      else if (rotation > 180) {

        // Stacked letters

        textWidth = 0;

        // Stacked text is as wide as its widest single character and as tall as the line height
        // times the number of characters.
        for (int temp = 0; temp < length; temp++) {

          final Extent2 extent2 = new Extent2();

          board.measureText(shown, temp, 1, extent2);

          if (textWidth < extent2.low) textWidth = extent2.low;

        } // End for

        textHeight = extent.high * length;
        offsetY = 0;
        offsetX = 0;

      } // End if
      else {

        // For angles 91 to 180, the same trigonometry uses rotation - 90. The shift goes into
        // offsetX and no vertical offset is used.
        offsetX = (int) (extent.high * Math.sin((rotation - 90) * Math.PI / 180.0));
        textWidth = (int) (extent.low * Math.cos((rotation - 90) * Math.PI / 180.0));
        textHeight = (int) (extent.low * Math.sin((rotation - 90) * Math.PI / 180.0) + extent.high * Math.cos((rotation - 90) * Math.PI / 180.0));
        offsetY = 0;

      } // End if

      // General alignment depends on the value type

      if (space == 0) {

        // Alignment 0 depends on the content: stacked text is centred, numbers (kind 1) go right,
        // text (kind 2) goes left, and anything else is centred. Alignment 7 applies only to text
        // and otherwise becomes left.
        if (rotation == 255) space = 2;
        else if (mode == 1) space = 3;
        else if (mode == 2) space = 1;
        else space = 2;

      } // End if
      else if (space == 7 && mode != 2) space = 1;

      int offset;
      StringBuilder carriage;

      switch (space) {

        case 1:
        case 4:
        case 5:

          // Left-type alignments start 3 pixels (1 + 2) inside the box.
          offset = book.left + 1 + 2 + offsetX;
          carriage = null;
          break;

        case 2:
        case 6:

          // Centring allows for the box's one-pixel right line: a 64-pixel box with 40-pixel text
          // gives left + (64 - 1 - 40) / 2 = left + 11.
          offset = book.left + (book.right - book.left - 1 - textWidth + offsetX) / 2;
          carriage = null;
          break;

        case 3:

          offset = book.right - 1 - 2 - textWidth;
          carriage = null;
          break;

        case 7: {

          // Justified: spread the spare width over the gaps between words and wide characters

          if (extent.low >= book.right - book.left - 1) {

            offset = book.left + 1;
            carriage = null;
            break;

          } // End if

          int gaps = 0;
          int glyphs = 0;
          int glyphWidth = 0;

          // A gap is counted before a non-space character when spaces come before it, or when it
          // or the previous non-space character is in U+3000 to U+9FFF. So "a b" has one gap, and
          // each such wide character adds one.
          for (int temp = 0; temp < length; temp++) {

            if (shown.charAt(temp) != ' ') {

              glyphs++;

              final Extent2 extent2 = new Extent2();

              board.measureText(shown, temp, 1, extent2);

              glyphWidth += extent2.low;

              int previous;

              for (previous = temp - 1; previous >= 0 && shown.charAt(previous) == ' '; previous--) {}

              if (previous >= 0 && (shown.charAt(temp) >= '\u3000' && shown.charAt(temp) <= '\u9fff' || previous != temp - 1 || shown.charAt(previous) >= '\u3000' && shown.charAt(previous) <= '\u9fff')) gaps++;

            } // End if

          } // End for

          if (gaps == 0) {

            // With no gaps to widen, the text is centred instead.
            offset = book.left + (book.right - book.left - 1 - extent.low) / 2;
            carriage = null;
            break;

          } // End if

          offset = book.left + 1;

          carriage = new StringBuilder(glyphs);

          boundary = new int[glyphs];

          // spare is the width left after all glyphs. Each gap takes spare / gaps of what remains,
          // so any rounding remainder goes to later gaps. With 10 spare pixels and 3 gaps, the
          // shares are 3, 3 and 4.
          int spare = book.right - book.left - 1 - glyphWidth;

          int out = 0;

          for (int temp = 0; temp < length; temp++) {

            if (shown.charAt(temp) != ' ') {

              final Extent2 extent2 = new Extent2();

              board.measureText(shown, temp, 1, extent2);

              carriage.append(shown.charAt(temp));

              boundary[out] = extent2.low;

              int previous;

              for (previous = temp - 1; previous >= 0 && shown.charAt(previous) == ' '; previous--) {}

              if (previous >= 0 && (shown.charAt(temp) >= '\u3000' && shown.charAt(temp) <= '\u9fff' || previous != temp - 1 || shown.charAt(previous) >= '\u3000' && shown.charAt(previous) <= '\u9fff')) {

                final int share = spare / gaps;

                // The share goes on the advance of the glyph before the gap. A gap is only counted
                // after an earlier non-space character, so out - 1 is never negative.
                boundary[out - 1] += share;

                spare -= share;

                gaps--;

              } // End if

              out++;

            } // End if

          } // End for

          // From here on, the drawn string is carriage, with spaces removed, and boundary holds
          // each glyph's advance including its share.
          length = glyphs;

          break;

        }

        default:

          offset = 0;
          carriage = null;
          break;

      } // End switch

      // Nothing is drawn when the text box misses the painted cell horizontally, which is common
      // for neighbours that only reach partway.
      if (offset - offsetX < wrapper.right && offset + textWidth > wrapper.left) {

        // Text running into the next cell hides the grid line

        if (wire && key == -1 && area.isFlag2() && area.isFlag1Clear() && col < 16383 && space != 4 && space != 5 && space != 7 && offset + textWidth >= wrapper.right && ((CellFlags) detail.get(flag)).extent.first == 0 && area.findRegion(row, col + 1) == -1 && (segment.verticalAlign > col || area.isCellEmpty(row, col + 1))) {

          // The line at wrapper.right - 1 is painted in the background colour (black when
          // inverted) so the running text is not cut by the grid. Conditions: not merged, fill and
          // justify alignments excluded, text reaching the right edge, an unfilled cell, and a
          // next cell that is unmerged and either empty or the text's source.
          board.drawColoredLine(wrapper.right - 1, wrapper.top, wrapper.right - 1, wrapper.bottom - 1, submit ? Global.sColorBlack : Global.sColorWhite);

          outcome = true;

        } // End if
        else outcome = false;

        int y;

        // Vertical placement by fillBits: 0, 3 and 4 go to the top, 1 to the middle, and 2 to the
        // bottom. Any other value uses y = 0.
        switch (((CellFlags) detail.get(segment.typeIndex)).fillBits) {

          case 0:
          case 3:
          case 4:

            y = book.top + offsetY;
            break;

          case 1:

            y = book.top + (book.bottom - book.top - 1 - textHeight + offsetY) / 2;
            break;

          case 2:

            y = book.bottom - 1 - textHeight;
            break;

          default:

            y = 0;
            break;

        } // End switch

        if (rotation != 255) {

          // boundary is null except for justified text, where it gives the adjusted advance of
          // each glyph.
          board.drawText(offset, y, 4, wrapper, (carriage != null ? carriage.toString() : shown), 0, length, boundary);

        } // End if
        else {

          // Stacked letters are each centred within the widest letter, and each moves down by its
          // own measured height.
          for (int temp = 0; temp < length; temp++) {

            final Extent2 extent2 = new Extent2();

            board.measureText(shown, temp, 1, extent2);

            board.drawText(offset + (textWidth - extent2.low) / 2, y, 4, wrapper, shown, temp, 1, boundary);

            y += extent2.high;

          } // End for

        } // End if

        // Fill alignment repeats the text across the cell

        if (space == 4 && extent.low > 0) {

          // The text is repeated as many whole times as it fits in the box minus 3 pixels. For a
          // 64-pixel box and 20-pixel text, that is 3 copies: the first plus 2 more, each 20
          // pixels further right.
          final int repeats = (book.right - book.left - 3) / extent.low;

          for (int temp = 1; temp < repeats; temp++) {

            offset += extent.low;

            board.drawText(offset, y, 4, wrapper, shown, 0, length, null);

          } // End for

        } // End if

      } // End if
      else outcome = false;

    } // End if

    // Every path, including the wrapped one, restores the font that was active on entry.
    board.setFont(old);

    return outcome;

  } // End method drawCellText

  /**
   * Empty equals empty, empty text, or the number 0. The check is one-way, so valuesEqual(0,
   * empty) is false because a number only matches a number. Numbers match approximately, text
   * ignores case, and booleans must match exactly. Other kinds never match.
   */
  static boolean valuesEqual(Cell a, Cell b) {

    boolean outcome = false;

    switch (a.kind) {

      case 0:

        // Empty values

        if (b.kind == 0 || (b.kind == 2 && b.text.length() == 0) || (b.kind == 1 && b.value == 0.0)) outcome = true;

        break;

      case 1:

        // Number values

        if (b.kind == 1 && MathUtil.equalsApprox(a.value, b.value)) outcome = true;

        break;

      case 2:

        // Text values

        if (b.kind == 2 && a.text.equalsIgnoreCase(b.text)) outcome = true;

        break;

      case 4:

        // Boolean values

        if (b.kind == 4 && a.flag == b.flag) outcome = true;

        break;

      default:

        break;

    } // End switch

    return outcome;

  } // End method valuesEqual

  /**
   * Despite its name, this is true when a sorts after b. Kinds rank empty, then number, then text,
   * then boolean. For example, a = 5 and b = 3 gives true, and any a of kind 0 gives false.
   */
  static boolean isLessThan(Cell a, Cell b) {

    boolean outcome = false;

    switch (a.kind) {

      case 1:

        // Number values

        if (b.kind == 0 || (b.kind == 1 && a.value > b.value)) outcome = true;

        break;

      case 2:

        // Text values

        if (b.kind == 0 || b.kind == 1 || (b.kind == 2 && a.text.compareToIgnoreCase(b.text) > 0)) outcome = true;

        break;

      case 4:

        // Boolean values

        if (b.kind == 0 || b.kind == 1 || b.kind == 2 || (b.kind == 4 && a.flag && !b.flag)) outcome = true;

        break;

      default:

        break;

    } // End switch

    return outcome;

  } // End method isLessThan

  /**
   * Given isLessThan's ordering, this is true when a sorts at or after b.
   */
  static boolean isAtMost(Cell a, Cell b) { return !isLessThan(b, a); }
  /**
   * True when a sorts strictly before b.
   */
  static boolean isGreaterThan(Cell a, Cell b) { return isLessThan(b, a); }
  /**
   * True when a sorts at or before b.
   */
  static boolean isAtLeast(Cell a, Cell b) { return !isLessThan(a, b); }

  @Override
  public void onDraw(Canvas drawing) {

    super.onDraw(drawing);

    final CanvasContext area = new CanvasContext();

    // A new CanvasContext is made for each draw. createPainter fills it, and paintGrid reads its
    // bounds as the region to repaint.
    paintGrid(this, Evaluator.createPainter(drawing, area), area);

  } // End method onDraw

  @Override
  public void onSizeChanged(int width, int height, int oldw, int oldh) {

    super.onSizeChanged(width, height, oldw, oldh);

    // Any size change rebuilds the layout at once, so the next draw uses the new view size.
    Evaluator.recalcLayout();

  } // End method onSizeChanged

  @Override
  public boolean onTouchEvent(MotionEvent source) {

    boolean outcome = true;

    final int x = (int) source.getX();
    final int y = (int) source.getY();

    final long milestone = SystemClock.uptimeMillis();

    final boolean unit = ((source.getMetaState() & KeyEvent.META_SHIFT_ON) != 0);
    final boolean node = (Global.sPendingCount != 0);

    switch (source.getAction()) {

      case MotionEvent.ACTION_DOWN:

        // Presses are only acted on while the command queue is in mode 0. A press in any other
        // mode is ignored but still reported as handled.
        if (Global.sCommandQueue.mode == 0) {

          Global.sPaused = true;

          // Check for double-tap

          if (milestone - Global.sLastTouchTime <= 500L && Math.sqrt((x - Global.sZoomLevel) * (x - Global.sZoomLevel) + (y - Global.sZoomStep) * (y - Global.sZoomStep)) <= 3.0) post(Evaluator.doubleTapRunnable);
          else post(Evaluator.touchDownRunnable);

          // The press position and time are saved for the next double-tap check: within 500 ms and
          // no more than 3 pixels away.
          Global.sZoomLevel = x;
          Global.sZoomStep = y;
          Global.sLastTouchTime = milestone;

        } // End if

        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:

        // sPaused shows that a press was accepted. Only then does release post the touch-up work
        // and clear the flag, so each accepted press gets exactly one touch-up.
        if (Global.sPaused) {

          Global.sPaused = false;

          // The work is posted instead of run here, so it happens on the UI thread after this
          // event returns.
          post(Evaluator.touchUpRunnable);

          break;

        } // End if

        outcome = false;

        break;

      case MotionEvent.ACTION_MOVE:

        if (Global.sPaused) {

          // Moves are only passed on between an accepted press and its release.
          post(Evaluator.touchMoveRunnable);

          break;

        } // End if

        outcome = false;

        break;

      default:

        outcome = false;

        break;

    } // End switch

    // These globals are updated for every event, even ones that return false, so they always show
    // the latest pointer position, time, Shift state and whether any work is pending.
    Global.sScrollX = x;
    Global.sScrollY = y;
    Global.sLastSaveTime = milestone;

    Global.sAutoSave = unit;
    Global.sReadOnly = node;

    return outcome;

  } // End method onTouchEvent

} // End class CellView

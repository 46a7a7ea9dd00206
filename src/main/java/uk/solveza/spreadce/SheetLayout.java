/*
 * Converts between a sheet's stored row sizes and pixel positions, and keeps drawn objects
 * anchored to cells. Methods that take undoIndex and cellIndex look the sheet up through
 * Global.sUndoStack and the document's cells list, so the indexes must be valid there. A position
 * is a cell index plus a fraction in 1024ths: shiftPosition moves one and measureSpan turns it
 * into pixels, both through getAdjustedSize. readRect and layoutItem turn anchors into pixel
 * bounds, resizeItem and setPointAnchors turn pixels into anchors, and the apply*Geometry methods
 * place points relative to a box in 21600ths. setOpacity and applyColumnWidth change stored sizes
 * under undo and then lay the sheet out again.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class SheetLayout {

	/**
	 * Measures the digit 0 with the current document's first paint and returns extent.low;
	 * updateDefaults stores this value as zoom, so every zoom-based conversion here scales by it.
	 */
	static int computeDefaultWidth()
	{
		BoardPainter temp = new BoardPainter();
		temp.swapPaintColor(Engine.getPaint(Global.sUndoIndex,0));
		Extent2 extent = new Extent2();
		temp.measureText("0", 0, 1, extent);
		return extent.low;
	}
	
	// 914400 EMU per inch
	static int emuToPixels(int units)
	{
		// Hands units, 914400 and Global.sSheetModel.dpi to Engine.mulDiv; getWidthPx is its
		// caller here.
		return Engine.mulDiv(units, 914400, Global.sSheetModel.dpi);
	}
	
	/**
	 * Multiplies the document's zoom by ratio and truncates the result toward zero.
	 */
	static int scaleByZoom(int undoIndex, double ratio)
	{
		return (int)(((DocumentEntry) Global.sUndoStack.get(undoIndex)).zoom * ratio); 
	}

	/**
	 * Returns the x pixel position of cell row plus offset in 1024ths of that cell. Rows that have
	 * an entry in rowRanges are measured one by one, and every other row takes the default size.
	 */
	static int measureSpan(int undoIndex, int cellIndex, int row, int offset)
	{
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
		Formula sheet = cellFormat.formula;
		// length starts at -1, so with no entries, size 20, row 3 and offset 512 the result is -1
		// + 60 + 10 = 69.
		int length = -1, size;
		int baseIndex[] = new int[1];
		int count = 0;
		// Selected rows count with zero width and unlocked rows with their own size, as in
		// cellSize; rows whose entry is neither stay uncounted and get the default.
		for (int i = 0; i < row; ++i) {
			if (Evaluator.findIndexIn(sheet.rowRanges, i, baseIndex)) {
				Span rangeInfo = (Span)sheet.rowRanges.get(baseIndex[0]);
				if (rangeInfo.state.isSelected()) {
					++count;
				} else {
					if (rangeInfo.state.isUnlocked()) {
						length += getAdjustedSize(undoIndex, cellIndex, i);
						++count;
					}
				}
			}
		}
		// The default size goes through the same zoom, isFlag1 doubling and width percentage as
		// getAdjustedSize, so both methods agree on unlisted rows.
		size = fitToCell(undoIndex, getRowHeight(undoIndex, cellIndex));
		if (sheet.isFlag1()) {
			size *= 2;
		}
		if (cellFormat.width != 100) {
			size = Engine.mulDiv(size, cellFormat.width, 100);
		}
		length += (row - count) * size;
		// The fraction is taken of cell row's own size, which is the unit shiftPosition stores.
		if (offset != 0) {
			length += Engine.mulDiv(offset, getAdjustedSize(undoIndex, cellIndex, row), 1024);
		}
		return length;
	}

	/**
	 * Re-derives each object's anchors or bounds according to its count. Counts 0 and 1 lay out
	 * from the stored anchors; 2 keeps the start anchor and rebuilds the end from the stored pixel
	 * size; 3 rebuilds both anchors from the stored pixel bounds. Other counts are left as they
	 * are.
	 */
	static void layoutShapes(int undoIndex, int cellIndex)
	{
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
		Formula sheet = cellFormat.formula;
		ShapeBuilder listener;
		for (int i = 0; i < sheet.objects.size(); ++i) {
			listener = (ShapeBuilder)sheet.objects.get(i);
			switch (listener.count) {
			case 0:
			case 1:
				layoutItem(undoIndex, cellIndex, i);
				break;			
			// The end anchor starts as a copy of the start and moves by width-1 and height-1,
			// because readRect adds one to right and bottom.
			case 2:
				Engine.copyPair(listener.lookup.ranges[1], listener.lookup.ranges[0]);
				shiftPosition(undoIndex, cellIndex, listener.lookup.ranges[1].primary, listener.bounds.right - listener.bounds.left - 1);
				sheet.moveCursor(listener.lookup.ranges[1].secondary, listener.bounds.bottom - listener.bounds.top - 1);
				layoutItem(undoIndex, cellIndex, i);
				break;
			// Both anchors are rebuilt from cell 0 at fraction 0 by moving the stored left and
			// top; layoutItem is not called, so the bounds stay as they were.
			case 3:
				listener.lookup.ranges[0].primary.x = 0;
				listener.lookup.ranges[0].primary.y = 0;
				listener.lookup.ranges[0].secondary.x = 0;
				listener.lookup.ranges[0].secondary.y = 0;
				shiftPosition(undoIndex, cellIndex, listener.lookup.ranges[0].primary, listener.bounds.left);
				sheet.moveCursor(listener.lookup.ranges[0].secondary, listener.bounds.top);
				Engine.copyPair(listener.lookup.ranges[1], listener.lookup.ranges[0]);
				shiftPosition(undoIndex, cellIndex, listener.lookup.ranges[1].primary, listener.bounds.right - listener.bounds.left - 1);
				sheet.moveCursor(listener.lookup.ranges[1].secondary, listener.bounds.bottom - listener.bounds.top - 1);
				break;
			}
		}
	}

	/**
	 * Sets the sheet's default row size from scale, but only for values from 0 to 255 inclusive;
	 * any other value returns with no change and no undo record.
	 */
	static void setOpacity(int index, int selectionIndex, double scale)
	{
		if (scale >= 0) {
			if (scale <= 255) {
				DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(index);
				int size = scaledPadding(index, scale);
				Formula sheet = ((CellFormat)entry.cells.get(selectionIndex)).formula;
				// The undo snapshot is taken before the sheet changes and committed after it.
				// clearMerged runs before generation is stored, and getRowHeight uses generation
				// only while isNotMerged holds.
				Engine.saveSheetUndo(index, selectionIndex, 23);
				sheet.clearMerged();
				sheet.generation = size;
				Engine.commitUndo();
				entry.dirty = true;
				Engine.refreshViews();
				Engine.relayoutDocument(index);
			}
		}
	}

	/**
	 * Reads an object's anchors into pixel bounds. An object with count 1 is then reduced to a
	 * square whose side is its height, capped at Evaluator.scaledSize(255), placed at the
	 * bottom-right.
	 */
	static void layoutItem(int undoIndex, int cellIndex, int objectIndex)
	{
		Formula sheet = ((CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex)).formula;
		ShapeBuilder builder = (ShapeBuilder)sheet.objects.get(objectIndex);
		// On the sheet's activeLayer, the end anchor is first set to the start of the next column,
		// so the width that is read is one cell.
		if (builder.count ==  1) {
			if (builder.angle == sheet.activeLayer) {
				builder.lookup.ranges[1].primary.x = builder.lookup.ranges[0].primary.x + 1;
				builder.lookup.ranges[1].primary.y = 0;
			}
		}
		readRect(undoIndex, cellIndex, builder.lookup, builder.bounds);
		if (builder.count == 1) {
			int length = Evaluator.scaledSize(255);
			int size = builder.bounds.bottom - builder.bounds.top;
			if (size >= length) {
				size = length;
			}
			// On the active layer the square is placed to the right of the read bounds and the end
			// anchor follows it; otherwise the width also caps the side. For example, height 40,
			// width 25 and cap 60 give a 25-pixel square.
			if (builder.angle == sheet.activeLayer) {
				shiftPosition(undoIndex, cellIndex, builder.lookup.ranges[1].primary, size);
				builder.bounds.right += size;
			} else {
				int dimension = builder.bounds.right - builder.bounds.left;
				if (dimension < size) {
					size = dimension;
				}
			}
			builder.bounds.left = builder.bounds.right - size;
			builder.bounds.top = builder.bounds.bottom - size;
		}
	}

	/**
	 * Moves an object to a new start cell and keeps its pixel size: resizeItem rebuilds the
	 * anchors from colors.start and colors.end, and layoutItem then re-reads the bounds.
	 */
	static void setItemBounds(int undoIndex, int cellIndex, int objectIndex, int totalH, int column)
	{		
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
		ShapeBuilder listener = (ShapeBuilder)cellFormat.formula.objects.get(objectIndex);
		listener.colors.start = totalH;
		listener.colors.end = column;
		resizeItem(undoIndex, cellIndex, listener, listener.bounds.right - listener.bounds.left, listener.bounds.bottom - listener.bounds.top);
		layoutItem(undoIndex, cellIndex, objectIndex);
	}

	/**
	 * Turns a pixel point into an anchor pair by zeroing it and moving from the origin, with
	 * shiftPosition horizontally and Formula.moveCursor vertically; readPoint does the reverse.
	 */
	static void setPointAnchors(int undoIndex, int cellIndex, Point pointF, ColorPair columnWidth)
	{
		Formula sheet = ((CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex)).formula;
		columnWidth.primary.x = 0;
		columnWidth.primary.y = 0;
		columnWidth.secondary.x = 0;
		columnWidth.secondary.y = 0;
		shiftPosition(undoIndex, cellIndex, columnWidth.primary, pointF.x);
		sheet.moveCursor(columnWidth.secondary, pointF.y);
	}

	/**
	 * x comes from measureSpan and y from Formula.positionOf, each reading a cell index and a
	 * fraction from the pair.
	 */
	static void readPoint(int undoIndex, int cellIndex, ColorPair columnWidth, Point pointF)
	{
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
		Formula sheet = cellFormat.formula;
		pointF.x = measureSpan(undoIndex, cellIndex, columnWidth.primary.x, columnWidth.primary.y);
		pointF.y = sheet.positionOf(columnWidth.secondary.x, columnWidth.secondary.y);
	}

	static void readRect(int undoIndex, int cellIndex, SelectionPair pair, Rect rectF)
	{
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
		Formula sheet = cellFormat.formula;
		rectF.left = measureSpan(undoIndex, cellIndex, pair.ranges[0].primary.x, pair.ranges[0].primary.y);
		rectF.top = sheet.positionOf(pair.ranges[0].secondary.x, pair.ranges[0].secondary.y);
		rectF.right = measureSpan(undoIndex, cellIndex, pair.ranges[1].primary.x, pair.ranges[1].primary.y);
		rectF.bottom = sheet.positionOf(pair.ranges[1].secondary.x, pair.ranges[1].secondary.y);
		// Anchors can be stored in either order; for example, left 10 and right 4 become 4 and 10,
		// and the right edge then becomes the exclusive 11.
		if (rectF.right < rectF.left) {
			int temp = rectF.left;
			rectF.left = rectF.right;
			rectF.right = temp;
		}
		if (rectF.bottom < rectF.top) {
			int temp = rectF.top;
			rectF.top = rectF.bottom;
			rectF.bottom = temp;
		}
		++rectF.right;
		++rectF.bottom;
	}

	/**
	 * Builds anchors for an object totalW by totalH pixels in size. The start is colors.start
	 * vertically and colors.end + 1 horizontally, both at fraction 0, and the end is a copy of the
	 * start moved by the size.
	 */
	static void resizeItem(int undoIndex, int cellIndex, ShapeBuilder builder, int totalW, int totalH)
	{
		Formula sheet = ((CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex)).formula;	
		builder.lookup.ranges[0].secondary.x = builder.colors.start;
		builder.lookup.ranges[0].secondary.y = 0;
		builder.lookup.ranges[0].primary.x = builder.colors.end + 1;
		builder.lookup.ranges[0].primary.y = 0;
		Engine.copyPair(builder.lookup.ranges[1], builder.lookup.ranges[0]);
		sheet.moveCursor(builder.lookup.ranges[1].secondary, totalH);
		shiftPosition(undoIndex, cellIndex, builder.lookup.ranges[1].primary, totalW);
	}

	/**
	 * Places the two points of pair2_ relative to the box that pair1_ spans, scales each
	 * coordinate to 0..21600 across that box, and stores them as attributes 327 to 330.
	 */
	static void applyGeometry(int undoIndex, int cellIndex, ShapeBuilder builder, SelectionPair pair2_, SelectionPair pair1_)
	{
		Point pt1 = new Point();
		Point pt2 = new Point();
		Point pt3 = new Point();
		Point pt4 = new Point();
		readPoint(undoIndex, cellIndex, pair2_.ranges[0], pt1);
		readPoint(undoIndex, cellIndex, pair2_.ranges[1], pt2);
		readPoint(undoIndex, cellIndex, pair1_.ranges[0], pt3);
		readPoint(undoIndex, cellIndex, pair1_.ranges[1], pt4);
		// For example, a box running from x 100 to x 300 and a point at x 150 give 50 * 21600 /
		// 200 = 5400.
		builder.setAttribute(327, Engine.mulDiv(pt1.x - pt3.x, 21600, pt4.x - pt3.x));
		builder.setAttribute(328, Engine.mulDiv(pt1.y - pt3.y, 21600, pt4.y - pt3.y));
		builder.setAttribute(329, Engine.mulDiv(pt2.x - pt3.x, 21600, pt4.x - pt3.x));
		builder.setAttribute(330, Engine.mulDiv(pt2.y - pt3.y, 21600, pt4.y - pt3.y));
	}

	// Moves the offset (cell index plus fraction of that cell in 1024ths) by the given distance.
	static void shiftPosition(int undoIndex, int cellIndex, Point22 positionModel, int margin)
	{
		if (margin != 0) {
			// dimension is the pixel offset inside the current cell plus the distance. With
			// 20-pixel cells, cell 2 at 512 moved by 25 gives 35, which steps to cell 3 with 15
			// left and stores 768.
			int start = getAdjustedSize(undoIndex, cellIndex, positionModel.x);
			int dimension = Engine.mulDiv(start, positionModel.y, 1024) + margin;
			// Moving backwards adds the sizes of earlier cells; at cell 0 the position clamps to
			// the start of that cell.
			while (dimension < 0) {
				if (positionModel.x == 0) {
					dimension = 0;
				} else {
					--positionModel.x;
					dimension += getAdjustedSize(undoIndex, cellIndex, positionModel.x);
				}
			}
			start = getAdjustedSize(undoIndex, cellIndex, positionModel.x);
			// The test is strict, so an offset equal to the cell size stays in that cell with
			// fraction 1024.
			while (dimension > start) {
				dimension -= start;
				++positionModel.x;
				start = getAdjustedSize(undoIndex, cellIndex, positionModel.x);
			}
			positionModel.y = Engine.mulDiv(dimension, 1024, start);
		}
	}

	/**
	 * With a nonzero scale, writes a new size into every row entry from yLow to yHigh; with a zero
	 * scale, Engine.hideRange is called instead.
	 */
	static void applyColumnWidth(Position selection, double scale)
	{
		if (scale != 0) {
			int undoIndex = Global.sUndoIndex;
			DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(undoIndex);
			ArrayList cells = entry.cells;
			int cellIndex = entry.activeIndex;
			CellFormat cellFormat = (CellFormat)cells.get(cellIndex);
			Formula sheet = cellFormat.formula;
			int size = scaledPadding(undoIndex, scale);
			ArrayList list;
			// The undo record for the range is saved before any entry changes.
			Engine.saveRangeUndo(20, undoIndex, cellIndex, selection);
			list = sheet.rowRanges;
			CellState state;
			for (int i = selection.yLow; i <= selection.yHigh; ++i) {
				state = new CellState(); 
				Evaluator.getRowState(list, i, state);
				state.clearFlags();
				state.index = size;
				Engine.writeCellState(list, i, state);
			}
			CellRange2 dest = new CellRange2();
			dest.resetX();
			dest.yLow = selection.yLow;
			dest.yHigh = selection.yHigh;
			Engine.invalidateRange(dest);
			entry.dirty = true;
			Engine.refreshViews();
			// Shapes are re-anchored last, because their positions depend on the sizes just
			// written.
			layoutShapes(undoIndex, cellIndex);
		} else {
			Engine.hideRange(selection);
		}
	}

	/**
	 * Adds the padding of 5 that unpad removes.
	 */
	static int padRight(int units)
	{
		return units + 5;
	}

	/**
	 * Computes (zoom * ratio + 5) * 256 / zoom; for example, zoom 7 and ratio 10 give 75 * 256 / 7
	 * = 2742. computeRatio goes the other way.
	 */
	static int scaledPadding(int undoIndex, double ratio)
	{
		return toCellUnits(undoIndex, padRight(scaleByZoom(undoIndex, ratio)));
	}

	/**
	 * Turns stored units into pixels as 256ths of the zoom; toCellUnits is the reverse.
	 */
	static int fitToCell(int undoIndex, int size) {
		return Engine.mulDiv(size, ((DocumentEntry) Global.sUndoStack.get(undoIndex)).zoom, 256);
	}

	/**
	 * Reverses getAdjustedSize: 300 pixels at width 150 become 200, then 100 if isFlag1 holds, and
	 * the result is converted to stored units.
	 */
	static int fitWidth(int undoIndex, int selectedIndex, int columnWidth2) {
		CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(selectedIndex);
		Formula sheet = cellFormat.formula;
		int w = columnWidth2;
		if (cellFormat.width != 100) {
			w = Engine.mulDiv(w, 100, cellFormat.width);
		}
		if (sheet.isFlag1()) {
			w /= 2;
		}
		return toCellUnits(undoIndex, w);
	}

    static void updateDefaults()
    {
        DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        entry.zoom = computeDefaultWidth();
        // fontSize * zoom + 5 is rounded up to a multiple of 8 and then converted to stored units;
        // for example, fontSize 8 and zoom 7 give 61, which rounds to 64, and 64 * 256 / 7 = 2340.
        entry.selection = (entry.fontSize * entry.zoom + 5 + 7) / 8 * 8 * 256 / entry.zoom;
    }

    /**
     * Works like applyGeometry with three points: the start, a point 4/9 of the way across in x at
     * the end's y, and the end, stored as attributes 327 to 332.
     */
    static void applyShapeGeometry(int undoIndex, int cellIndex, ShapeBuilder builder, SelectionPair pair2_, SelectionPair pair1_)
	{
		Point pt1 = new Point();
		Point pt2 = new Point();
		Point pt3 = new Point();
		Point pt4 = new Point();
		Point pt5 = new Point();
		readPoint(undoIndex, cellIndex, pair2_.ranges[0], pt1);
		readPoint(undoIndex, cellIndex, pair2_.ranges[1], pt3);
		// For example, a start at x 0 and an end at x 90 put the middle point at x 40.
		pt2.x = pt1.x + Engine.mulDiv(pt3.x - pt1.x, 4, 9);
		pt2.y = pt3.y;
		readPoint(undoIndex, cellIndex, pair1_.ranges[0], pt4);
		readPoint(undoIndex, cellIndex, pair1_.ranges[1], pt5);
		builder.setAttribute(327, Engine.mulDiv(pt1.x - pt4.x, 21600, pt5.x - pt4.x));
		builder.setAttribute(328, Engine.mulDiv(pt1.y - pt4.y, 21600, pt5.y - pt4.y));
		builder.setAttribute(329, Engine.mulDiv(pt2.x - pt4.x, 21600, pt5.x - pt4.x));
		builder.setAttribute(330, Engine.mulDiv(pt2.y - pt4.y, 21600, pt5.y - pt4.y));
		builder.setAttribute(331, Engine.mulDiv(pt3.x - pt4.x, 21600, pt5.x - pt4.x));
		builder.setAttribute(332, Engine.mulDiv(pt3.y - pt4.y, 21600, pt5.y - pt4.y));
	}

    /**
     * Clamps at 0, so any size below 5 yields 0.
     */
    static int unpad(int rightPaddingUnits)
    {
        return Math.max(0, rightPaddingUnits - 5);
    }

    /**
     * This is integer division, so a zoom of 0 throws ArithmeticException.
     */
    static int toCellUnits(int undoIndex, int mappingUnits)
    {
        return mappingUnits * 256 / ((DocumentEntry) Global.sUndoStack.get(undoIndex)).zoom;
    }

    /**
     * Returns a row's size as a ratio of the zoom, the reverse of scaledPadding apart from integer
     * rounding.
     */
    static double computeRatio(int undoIndex, int cellIndex, int rowIndex)
    {
        return (normalizedScale(undoIndex, cellSize(undoIndex, cellIndex, rowIndex)));
    }   

	/**
	 * Works like applyGeometry with four points: the start, a point one zoom beyond the end and
	 * away from the start at half height, the point with that x at the end's y, and the end,
	 * stored as attributes 327 to 334.
	 */
	static void applyLineGeometry(int undoIndex, int cellIndex, ShapeBuilder builder, SelectionPair pair2_, SelectionPair pair1_)
	{
		Point pt1 = new Point();
		Point pt2 = new Point();
		Point pt3 = new Point();
		Point pt4 = new Point();
		Point pt5 = new Point();
		Point pt6 = new Point();
		readPoint(undoIndex, cellIndex, pair2_.ranges[0], pt1);
		readPoint(undoIndex, cellIndex, pair2_.ranges[1], pt4);
		int layerWidth = ((DocumentEntry) Global.sUndoStack.get(undoIndex)).zoom;
		// For example, a start at x 0, an end at x 50 and zoom 7 put the extra point at x 57.
		if (pt4.x >= pt1.x) {
			pt2.x = layerWidth + pt4.x;
		} else {
			pt2.x = pt4.x - layerWidth;
		}
		pt2.y = (pt1.y + pt4.y) / 2;
		pt3.x = pt2.x;
		pt3.y = pt4.y;
		readPoint(undoIndex, cellIndex, pair1_.ranges[0], pt5);
		readPoint(undoIndex, cellIndex, pair1_.ranges[1], pt6);
		builder.setAttribute(327, Engine.mulDiv(pt1.x - pt5.x, 21600, pt6.x - pt5.x));
		builder.setAttribute(328, Engine.mulDiv(pt1.y - pt5.y, 21600, pt6.y - pt5.y));
		builder.setAttribute(329, Engine.mulDiv(pt2.x - pt5.x, 21600, pt6.x - pt5.x));
		builder.setAttribute(330, Engine.mulDiv(pt2.y - pt5.y, 21600, pt6.y - pt5.y));
		builder.setAttribute(331, Engine.mulDiv(pt3.x - pt5.x, 21600, pt6.x - pt5.x));
		builder.setAttribute(332, Engine.mulDiv(pt3.y - pt5.y, 21600, pt6.y - pt5.y));
		builder.setAttribute(333, Engine.mulDiv(pt4.x - pt5.x, 21600, pt6.x - pt5.x));
		builder.setAttribute(334, Engine.mulDiv(pt4.y - pt5.y, 21600, pt6.y - pt5.y));
	}

    /**
     * This is double division, so a zoom of 0 gives infinity or NaN rather than an exception.
     */
    static double toScale(int undoIndex, int columnScale)
    {
        return (double) columnScale / ((DocumentEntry) Global.sUndoStack.get(undoIndex)).zoom;
    }

    /**
     * Returns getAdjustedSize without its padding of 5, clamped at 0.
     */
    static int computeSpan(int undoIndex, int cellIndex, int rowIndex)
    {
        int temp = getCellSizeUnits(undoIndex, cellIndex, rowIndex);
        CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
        if (cellFormat.formula.isFlag1()) {
            temp *= 2;
        }
        if (cellFormat.width != 100) {
            temp = Engine.mulDiv(temp, cellFormat.width, 100);
        }
        temp = unpad(temp);
        return temp;
    }

    static double normalizedScale(int undoIndex, int columnScale)
    {
        return toScale(undoIndex, unpad(fitToCell(undoIndex, columnScale)));
    }

    /**
     * Returns a row's stored size: 0 when its entry is selected, the entry's index when it is
     * unlocked, and otherwise, or with no entry, the default from getRowHeight.
     */
    static int cellSize(int undoIndex, int cellIndex, int rowIndex)
    {
        Span rangeInfo;
        ArrayList ranges = ((CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex)).formula.rowRanges;
        int[] baseIndex = new int[1];
        if (Evaluator.findIndexIn(ranges, rowIndex, baseIndex)) {
            rangeInfo = (Span)ranges.get(baseIndex[0]);
            CellState state = rangeInfo.state;
            if (state.isSelected()) {
                return 0;
            } else if (state.isUnlocked()) {
                return state.index;
            } else {
                return getRowHeight(undoIndex, cellIndex);
            }
        }
        return getRowHeight(undoIndex, cellIndex);
    }

    /**
     * Returns the default size: generation, which setOpacity writes, while isNotMerged holds, and
     * otherwise the selection value that updateDefaults computes.
     */
    static int getRowHeight(int undoIndex, int cellIndex)
    {
        DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(undoIndex);
        Formula sheet = ((CellFormat)entry.cells.get(cellIndex)).formula;
        if (sheet.isNotMerged()) {
            return sheet.generation;
        } else {
            return entry.selection;
        }
    }

    static int getWidthPx(int undoIndex, int cellIndex, int rowIndex)
    {
        return emuToPixels(getCellSizeUnits(undoIndex, cellIndex, rowIndex));
    }

    /**
     * Returns a row's size in pixels at the document's zoom, before the isFlag1 doubling and the
     * width percentage are applied.
     */
    static int getCellSizeUnits(int undoIndex, int cellIndex, int rowIndex)
    {
        int temp = cellSize(undoIndex, cellIndex, rowIndex);        
        return fitToCell(undoIndex, temp);
    }

    static int columnWidth(int undoIndex, int cellIndex, int rowIndex)
    {
        return getAdjustedSize(undoIndex, cellIndex, rowIndex);
    }

    /**
     * Returns the pixel size that measureSpan and shiftPosition use; for example, 20 with isFlag1
     * becomes 40, and with width 150 it becomes 60.
     */
    static int getAdjustedSize(int undoIndex, int cellIndex, int rowIndex)
    {
        int temp = getCellSizeUnits(undoIndex, cellIndex, rowIndex);        
        CellFormat cellFormat = (CellFormat)((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex);
        if (cellFormat.formula.isFlag1()) {
            temp *= 2;
        }
        if (cellFormat.width != 100) {
            temp = Engine.mulDiv(temp, cellFormat.width, 100);
        }
        return temp;
    }
	/**
	 * Pixel bounds of object objectIndex of sheet cellIndex in document undoIndex, as layoutItem
	 * last placed it.
	 */
	static void getBounds(int undoIndex, int cellIndex, int objectIndex, Rect out)
	{
		Formula sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(undoIndex)).cells.get(cellIndex)).formula;
		// Rect.set copies the four edges, so later changes to out leave the stored bounds alone.
		out.set(((CellFormat2) sheet.objects.get(objectIndex)).bounds);
	}

}

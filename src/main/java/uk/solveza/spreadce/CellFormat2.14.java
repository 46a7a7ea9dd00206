/*
 * Holds the state of one drawable sheet element (label, active flag, bounds, list scroll fields,
 * press state) and supplies both its painters and its shape geometry. Each draw method takes a
 * BoardPainter and a target Rect, swaps in a pen, fill or colour, draws, then restores the value
 * the swap returned. The layout builders append one point path to a LayoutCache (count in items
 * and selected, points in history) and shrink its bounds. The anchor placers write a point
 * measured from the top-left of this.bounds. drawList writes index, gapSize and count2, which its
 * final drawPanel call reads alongside firstRow and level.
 */
package uk.solveza.spreadce;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class CellFormat2 {
	final Dimensions size = new Dimensions();

	int kind = 0;
	int angle = 0;
	int count = 0;
	final ArrayList items = new ArrayList();

	int styleIndex = 0;
	/**
	 * Only handles[2] is read here: drawList draws list entries only when its length is non-zero.
	 */
	final CodeBuffer[] handles = {new CodeBuffer(), new CodeBuffer(), new CodeBuffer()};
	/**
	 * A null or empty label makes drawFrame2 draw an unbroken frame; any other value leaves a gap
	 * in the top edge and draws the text there.
	 */
	String label = null;
	String altText = null;
	final Coordinates colors = new Coordinates();
	/**
	 * Offset of the first visible list row; drawList adds it to each line number j to pick the
	 * source row.
	 */
	int firstRow = 0;
	int level = 0;
	int count2 = 0;
	/**
	 * Overwritten by drawList with the number of whole text lines that fit in the list area.
	 */
	int index = 0;
	int centered = 0;
	/**
	 * Set by drawList to the number of source rows; count2 is then set to one less.
	 */
	int gapSize = 0;
	/**
	 * drawList compares firstRow + j with offsetX - 1, so with a non-negative firstRow the value 0
	 * highlights no row.
	 */
	int offsetX = 0;
	/**
	 * drawSplit shows the top button pressed when this is 1 and the bottom button when it is 2;
	 * drawSeparator passes it to drawPanel.
	 */
	int pressState = 0;
	/**
	 * Anchor placers use only its width and height, so their points are relative to its top-left
	 * corner.
	 */
	final Rect bounds = new Rect(0, 0, 0, 0);
	int extra = 0;
	/**
	 * Index into the table in getStyleSize; 0 means the size is computed by measureSpan.
	 */
	int styleIndex2 = 0;
	boolean active = false;

	/**
	 * Draws a frame whose top edge sits half a text height below rect.top, so a label drawn from
	 * rect.top is centred on that edge. Without a label, the active state fills a black-outlined
	 * rectangle, and the inactive state draws a gray path with a white path one pixel further in.
	 * With a label, the top edge leaves a gap from left+7 to min(left+7+6+width+6, right-7)-1. For
	 * left 0, right 200 and text width 40, that end is min(59,193)-1 = 58.
	 */
	void drawFrame2(BoardPainter painter, Rect rect) {
		TextSize text_size = new TextSize();
		// Only the height of "1" is used, as the line height for every offset below.
		painter.measureText("1", 0, 1, text_size);

		if ((label == null) || label.length() == 0) { // no text
			if (active) {
				final Pen pen = painter.swapStroke(Global.sColorBlack);
				final Brush brush = painter.swapFill(Global.sFrameBrush);
				painter.drawRect(rect.left, rect.top + text_size.high/2, rect.right, rect.bottom);
				painter.swapFill(brush);
				painter.swapStroke(pen);
			} else {
				// Gray path runs right to left along the top, down the left side, along the bottom
				// at bottom-2, then up the right side at right-2, stopping one pixel below the
				// top.
				final Point pt_array[] = new Point[5];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.right - 1; pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;      pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;  pt_array[2].y = rect.bottom - 2;
				pt_array[3].x = pt_array[0].x-1; pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;   pt_array[4].y = pt_array[0].y + 1;

				final Pen pen_gray = painter.swapStroke(Global.sColorGray);
				painter.drawPolyline(pt_array, 0, pt_array.length);
				painter.swapStroke(pen_gray);

				// White path traces the outer bottom and right edges at bottom-1 and right-1, then
				// the inner top and left edges at left+1, giving a two-tone etched edge against
				// the gray.
				final Point pt_srray[] = new Point[5];
				Evaluator.allocPoints(pt_srray);
				pt_srray[0].x = rect.left;        pt_srray[0].y = rect.bottom - 1;
				pt_srray[1].x = rect.right - 1;   pt_srray[1].y = pt_srray[0].y;
				pt_srray[2].x = pt_srray[1].x;    pt_srray[2].y = rect.top + text_size.high/2 + 1;
				pt_srray[3].x = pt_srray[0].x + 1; pt_srray[3].y = pt_srray[2].y;
				pt_srray[4].x = pt_srray[0].x + 1; pt_srray[4].y = pt_srray[0].y - 1;

				final Pen pen_white = painter.swapStroke(Global.sColorWhite);
				painter.drawPolyline(pt_srray, 0, pt_srray.length);
				painter.swapStroke(pen_white);
			}
		} else { // text
			final int text_width = painter.measureWidth(label);
			if (active) {
				// Six points start at the gap's left end (left+7), go round the frame clockwise
				// and stop at the gap's right end, so the label area stays open.
				final Point pt_array[] = new Point[6];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.left + 7;         pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;             pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;         pt_array[2].y = rect.bottom - 1;
				pt_array[3].x = rect.right - 1;        pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;         pt_array[4].y = pt_array[0].y;
				pt_array[5].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_array[5].y = pt_array[0].y;

				final Pen pen = painter.swapStroke(Global.sColorBlack);
				painter.drawPolyline(pt_array, 0, pt_array.length);
				painter.swapStroke(pen);
			} else {
				// Gray is drawn as two polylines: the main path up to right-2, plus a separate top
				// segment from right-1 back to the gap end.
				final Pen p_gray = painter.swapStroke(Global.sColorGray);
				final Point pt_array[] = new Point[5];
				Evaluator.allocPoints(pt_array);
				pt_array[0].x = rect.left + 7;        pt_array[0].y = rect.top + text_size.high/2;
				pt_array[1].x = rect.left;            pt_array[1].y = pt_array[0].y;
				pt_array[2].x = pt_array[1].x;        pt_array[2].y = rect.bottom - 2;
				pt_array[3].x = rect.right - 2;       pt_array[3].y = pt_array[2].y;
				pt_array[4].x = pt_array[3].x;        pt_array[4].y = pt_array[0].y + 1;
				painter.drawPolyline(pt_array, 0, pt_array.length);

				final Point pt_arc[] = new Point[2];
				Evaluator.allocPoints(pt_arc);
				pt_arc[0].x = rect.right - 1;
				pt_arc[0].y = rect.top + text_size.high / 2;
				pt_arc[1].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_arc[1].y = pt_arc[0].y;
				painter.drawPolyline(pt_arc, 0, pt_arc.length);
				painter.swapStroke(p_gray);

				// The white highlights sit one pixel inside the gray on the left and top, and on
				// the outer bottom and right edges, again skipping the label gap.
				final Pen p_white = painter.swapStroke(Global.sColorWhite);
				final Point pt_array2[] = new Point[3];
				Evaluator.allocPoints(pt_array2);
				pt_array2[0].x = rect.left + 7;  pt_array2[0].y = rect.top + text_size.high/2 + 1;
				pt_array2[1].x = rect.left + 1;  pt_array2[1].y = pt_array2[0].y;
				pt_array2[2].x = pt_array2[1].x; pt_array2[2].y = rect.bottom - 3;
				painter.drawPolyline(pt_array2, 0, pt_array2.length);

				final Point pt_array3[] = new Point[4];
				Evaluator.allocPoints(pt_array3);
				pt_array3[0].x = rect.left;      pt_array3[0].y = rect.bottom - 1;
				pt_array3[1].x = rect.right - 1; pt_array3[1].y = pt_array3[0].y;
				pt_array3[2].x = pt_array3[1].x; pt_array3[2].y = rect.top + text_size.high/2 + 1;
				pt_array3[3].x = Math.min(rect.left + 7 + 6 + text_width + 6, rect.right - 7) - 1;
				pt_array3[3].y = pt_array3[2].y;
				painter.drawPolyline(pt_array3, 0, pt_array3.length);
				painter.swapStroke(p_white);
			}

			// Text is drawn from rect.top in a box starting at left+13, with its right side
			// clipped to right-13. For left 0, right 200 and width 40, that right side is
			// min(53,187) = 53.
			final Pen orig_fill = painter.swapStroke(Global.sColorBlack);
			final Rect text_rect = new Rect();
			text_rect.left = rect.left + 7 + 6;
			text_rect.top = rect.top;
			text_rect.right = Math.min(rect.left + 7 + 6 + text_width, rect.right - 7 - 6);
			text_rect.bottom = rect.top + text_size.high;
			painter.drawTextRun(text_rect.left, text_rect.top, 4, text_rect, label, 0, label.length(), null);
			painter.swapStroke(orig_fill);
		}
	}

	/**
	 * With no entry for 447, returns true. Otherwise it compares bit 4 of the low half-word with
	 * bit 4 of the high half-word (bit 20). For example, 0x00100010 has both set and gives true,
	 * while 0x00000010 gives false.
	 */
	boolean isSymmetric() {
		final Object a_extra[] = new Object[1];
		if (findEntry(447, a_extra)) {
			final int extra2 = (int)a_extra[0];
			return (extra2 & 16) == (((extra2 >> 16) & 16));
		}
		return true;
	}

	/**
	 * Any index below 4, negatives included, goes to placeSpiralPoint; every other index places
	 * the point from the bounds width and height through positionOnDial.
	 */
	void getEdgeAnchor(int anchorIndex, Point pt) {
		if (anchorIndex < 4) {
			placeSpiralPoint(anchorIndex, pt);
		} else {
			positionOnDial(this.bounds.right - this.bounds.left, this.bounds.bottom - this.bounds.top, pt);
		}
	}

	/**
	 * Appends a three-point triangle with its apex at (spread_x, 0) and its base along the bottom
	 * row. It then narrows the bounds by a quarter of (width+2) on each side and moves the top
	 * down by half the height. For width 100 and height 60, left rises by 25, right falls by 25
	 * and top rises by 30.
	 */
	void buildEdgePoints(LayoutCache layout) {
		final int spread_x = readAngle(0x147, layout.timer.width - 1, 10800);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(3));
		// Capacity comes from the first entry of selected, which equals the point count appended
		// below when the list started empty.
		layout.history.ensureCapacity(((Integer)layout.selected.get(0))
				.intValue());

		layout.history.add(new Point(spread_x, 0));
		layout.history.add(new Point(layout.timer.width - 1, layout.timer.height - 1));
		layout.history.add(new Point(0, layout.timer.height - 1));

		layout.bounds.left += (layout.timer.width + 2) / 4;
		layout.bounds.top += layout.timer.height / 2;
		layout.bounds.right -= (layout.timer.width + 2) / 4;
	}

	void drawLabelled(BoardPainter painter, Rect rect) {
		final int original_color = painter.swapPaintColor(Color.BLACK);
		painter.drawAlignedText(label, rect, rect, 1, 0);
		painter.swapPaintColor(original_color);
	}

	/**
	 * Same test as isSymmetric, but on key 511 and bit 3 against bit 19; it also returns true when
	 * the entry is absent.
	 */
	boolean isMirrored() {
		final Object a_extra[] = new Object[1];
		if (findEntry(511, a_extra)) {
			int extra2 = (int)a_extra[0];
			return (extra2 & 8) == (((extra2 >> 16) & 8));
		}
		return true;
	}

	/**
	 * Style defaults to 1 when entry 324 is absent; styles 0, 1 and 4 need entry 325 to hold a
	 * short array, or the index reads fail. Styles other than 0, 1 and 4 give 0.
	 */
	int measureSpan() {
		final Object a_item_diameter[] = new Object[1];
		findEntry(325, a_item_diameter);
		final short[] item_diameters = (short[]) a_item_diameter[0];

		final Object a_style[] = new Object[1];
		int style = 1;
		if (findEntry(324, a_style)) style = ((Integer) a_style[0]).intValue();

		switch (style) {
		case 0: case 1:
			return item_diameters[0];
		case 4:
			final Object a_wave_pattern[] = new Object[1];
			findEntry(326, a_wave_pattern);
			short[] wave_pattern = ((short[]) a_wave_pattern[0]);
			int span = 0;
			int this_item_diameter = 0;
			// Walks the pattern from index 5 until the 0x8000 sentinel, ignoring codes other than
			// 1, 3 and 0x2001. Take diameters[0] = 10 and codes 1, 1, 3: span reaches 2, then
			// gains 10-2-1 = 7 to make 9, and the method returns 10.
			for (int wave = 5; wave_pattern[wave] != (short) 0x8000 /*End*/; ++wave) {
				switch (wave_pattern[wave]) {
				case 1:
					++span;
					++this_item_diameter;
					break;
				case 3:
					span += (item_diameters[0] - this_item_diameter - 1);
					break;
				case 0x2001:
					span += 1;
					this_item_diameter += 3;
					break;
				}
			}
			return span + 1;
		default:
			return 0;
		}
	}

	/**
	 * Index 0 is centred horizontally, with its height from readAngle over height-1; every other
	 * index shifts down by one and goes to placeSpiralPoint, so placeSpiralPoint sees index 0 for
	 * input 1.
	 */
	void placeAnchor2(int anchorIndex, Point pt) {
		if (anchorIndex == 0) {
			final int spread_x = (this.bounds.right - this.bounds.left);
			final int spread_y = readAngle(0x147, this.bounds.bottom - this.bounds.top - 1, 5400);

			pt.x = spread_x / 2;
			pt.y = spread_y;
		} else {
			placeSpiralPoint(anchorIndex -1, pt);
		}
	}

	/**
	 * Appends a right triangle (0,0), (w-1,h-1), (0,h-1), then keeps the lower-left quarter of the
	 * bounds. For 80 by 40, top rises by 20 and right falls by 40.
	 */
	void buildRightArrow(LayoutCache layout) {
		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(3));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.width - 1, layout.timer.height - 1));
		layout.history.add(new Point(0, layout.timer.height - 1));

		layout.bounds.top += layout.timer.height / 2;
		layout.bounds.right -= layout.timer.width / 2;
	}

	void drawList(BoardPainter painter, Rect rect) {
		final Rect rect_good = new Rect();

		// The sheet at sUndoIndex supplies activeIndex; together they are the reference hitTest
		// resolves.
		final int CI_DL = Global.sUndoIndex;
		final int refed_cell_index = ((Sheet)
			Global.sUndoStack.get(CI_DL)).activeIndex;

		painter.drawEdge(rect, active);

		// Contents are inset one pixel when active and two otherwise, and the same inset rectangle
		// holds both the text lines and the scroll strip.
		final int adjust = (active ? 1 : 2);
		rect_good.left = rect.left + adjust;
		rect_good.top = rect.top + adjust;
		rect_good.right = rect.right - adjust;
		rect_good.bottom = rect.bottom - adjust;

		final Rect rect_vscroll = new Rect();
		// The scroll strip takes a scaled width at the right; only the area to its left is cleared
		// to white before the lines are drawn.
		final int list_vscroll_width = Evaluator.scaledSize(255);
		rect_vscroll.left = rect_good.right - list_vscroll_width;
		rect_vscroll.top = rect_good.top;
		rect_vscroll.right = rect_good.right;
		rect_vscroll.bottom = rect_good.bottom;

		final Rect rect_child = new Rect();
		rect_child.left = rect_good.left;
		rect_child.top = rect_good.top;
		rect_child.right = rect_vscroll.left;
		rect_child.bottom = rect_good.bottom;

		painter.fillRect(rect_child, Global.sPaintWhite);

		final TextSize text_size = new TextSize();
		// Reset first so that when there is no handle or hitTest fails, drawPanel gets a zero
		// range and a false seventh argument.
		this.gapSize = 0; this.count2 = 0;

		painter.measureText("1", 0, 1, text_size);
		final int rows_less_one = text_size.high;

		// number of lines that fit
		this.index = ((rect_good.bottom - rect_good.top) / rows_less_one);

		// With a list area 100 high and a text height of 16, index is 6 above; the partial seventh
		// line is dropped.
		if (this.handles[2].length != 0) {
			final Box4 coord_wb = new Box4();
			final CellRange2 orig_o = new CellRange2();

			if (hitTest(CI_DL, refed_cell_index, 2, coord_wb, orig_o)) {
				// The source range is its x span, and y stays fixed at yLow, so entries come from
				// one line of cells with x advancing.
				this.gapSize = orig_o.xHigh - orig_o.xLow + 1;
				this.count2 = gapSize - 1;

				// coord_wb.top picks the sheet and coord_wb.right the cell, whose formula's list
				// holds the cell states searched by findCell.
				final ArrayList items = ((Cell) ((Sheet) Global.sUndoStack.get(coord_wb.top)).a_cells.get(coord_wb.right)).formula.b_and_so_on;

				final int y = orig_o.yLow;
				for (int j = 0; j < this.index; ++j) {
					final int x = orig_o.xLow + this.firstRow + j;
					// Rows past xHigh are skipped, so a short source list leaves the lower lines
					// white.
					if (x <= orig_o.xHigh) {
						final Rect line_rect = new Rect();

						final int saved_fg_color, saved_bg_color;
						// The selected row is drawn white on blue and the others black on white;
						// both previous colours are kept and restored after each line.
						if ((this.firstRow + j) == (this.offsetX - 1)) { // offsetX=ListSelectedIndex+1
							saved_bg_color = painter.swapPaintColor(Color.WHITE);
							saved_fg_color = painter.swapFillColor(Color.BLUE);
						} else {
							saved_bg_color = painter.swapPaintColor(Color.BLACK);
							saved_fg_color = painter.swapFillColor(Color.WHITE);
						}

						final int a_i[] = new int[1];
						String text = null;
						if (Evaluator.findCell(items, x, y, a_i)) {
							text = Evaluator.formatCell(coord_wb.top, coord_wb.right, (CellState2) items.get(a_i[0]));
						}
						// A missing cell or a null format result both draw as an empty line.
						if (text == null) text = "";

						line_rect.left = rect_good.left;
						line_rect.top = rect_good.top + (j*rows_less_one);
						line_rect.right = rect_good.right;
						line_rect.bottom = line_rect.top + rows_less_one;
						painter.drawTextRun(line_rect.left + 1 /*Padding*/, line_rect.top,
								6, line_rect, text, 0, text.length(), null);

						painter.swapPaintColor(saved_bg_color);
						painter.swapFillColor(saved_fg_color);
					}
				}
			}
		}
		// The seventh argument is true only when the source has more rows than fit, with firstRow
		// as the position and count2 as the last row index.
		painter.drawPanel(rect_vscroll, this.level, this.count2, 0, this.firstRow, true, this.gapSize > this.index, 0, false);
	}

	int getStyleSize() {
		final int aStyleSize[] = new int[] {
			0,4,4,8,4,6,6,6,4,4	// 0
		,	4,4,5,4,0,4,6,0,0,3	// 10
		,	2,4,5,8,0,0,0,0,0,0	// 20
		,	0,0,0,0,0,0,0,0,0,0	// 30
		,	0,5,5,5,5,5,5,5,5,5	// 40
		,	5,5,5,4,4,4,6,8,4,4	// 50
		,	4,5,5,9,4,4,4,4,4,8	// 60
		,	8,4,4,7,4,0,4,4,4,4	// 70
		,	4,4,4,4,8,3,3,3,3,8	// 80
		,	6,4,4,4,4,4,8,4,4,6	// 90
		,	0,5,5,5,5,5,5,4,4,4	// 100
		,	4,6,4,4,4,4,4,4,4,4	// 110
		,	8,4,4,8,8,3,4,4,4,0	// 120
		,	4,4,5,5,4,4,0,0,0,0	// 130
		,	0,0,0,0,0,0,0,0,0,0	// 140
		,	0,0,0,0,0,0,0,0,0,0	// 150
		,	0,0,0,0,0,0,0,0,0,0	// 160
		,	0,0,0,0,0,0,4,4,5,5	// 170
		,	5,5,4,4,4,4,4,4,4,0	// 180
		,	0,0,0,0,0,0,0,0,0,0	// 190
		,	0,0,4				// 200
		};

		// The table has 203 entries, so styleIndex2 values from 1 to 202 are looked up; for
		// example 3 gives 8 and 202 gives 4, while negatives and values from 203 up give 0.
		if (this.styleIndex2 == 0) {
			return measureSpan();
		} else if (this.styleIndex2 > 0 && this.styleIndex2 < aStyleSize.length) {
			return aStyleSize[this.styleIndex2];
		}
		return 0;
	}

	/**
	 * base_spread comes from readAngle over width-1 with default-like argument 16200. Anchors 0
	 * and 2 sit at base_spread/2 on the top and bottom rows, anchor 1 at width-1-base_spread on
	 * the middle row, and anchor 3 at the right edge. Other indices leave pt unchanged.
	 */
	void placeEdge(int anchorIndex, Point pt) {
		int spread_x = (bounds.right - bounds.left);
		int spread_y = (bounds.bottom - bounds.top);
		int base_spread = readAngle(0x147, spread_x - 1, 16200);

		switch (anchorIndex) {
		case 0:
			pt.x = base_spread / 2;
			pt.y = 0;
			break;
		case 1:
			pt.x = spread_x - 1 - base_spread;
			pt.y = spread_y/2;
			break;
		case 2:
			pt.x = base_spread / 2;
			pt.y = spread_y - 1;
			break;
		case 3:
			pt.x = spread_x - 1;
			pt.y = spread_y/2;
			break;
		}
	}

	/**
	 * Appends a four-point slanted shape offset by base_spread, then shrinks the bounds by a
	 * fraction of its size. With r = base_spread/width, the fraction is r*(0.7-0.3r)+0.1. For
	 * width 100, height 50 and base_spread 25: r = 0.25, giving 0.15625+0.1 = 0.25625, so spread_x
	 * = 25 and spread_y = 12 (12.8 truncated). These amounts are passed negated to inflateRect.
	 */
	void buildCurvedArrow(LayoutCache layout) {
		int base_spread = readAngle(0x147, layout.timer.width - 1, 5400);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		// selected gets 4, matching the four points added to history, while items still gets 3.
		layout.selected.add(Integer.valueOf(4));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(base_spread, 0));
		layout.history.add(new Point(layout.timer.width - 1, 0));
		layout.history.add(new Point(layout.timer.width - 1 - base_spread, layout.timer.height - 1));
		layout.history.add(new Point(0, layout.timer.height - 1));

		double base_spread_percent = ((double) base_spread / layout.timer.width) * (-0.3D*((double) base_spread / layout.timer.width)+0.7D);
		final int spread_x = (int)(layout.timer.width * (base_spread_percent+0.1D));
		final int spread_y = (int)(layout.timer.height * (base_spread_percent+0.1D));

		Evaluator.inflateRect(layout.bounds, -spread_x, -spread_y);
	}

	/**
	 * The sixth argument is true only when centered is 0; pressState and active pass through
	 * unchanged.
	 */
	void drawSeparator(BoardPainter painter, Rect rect) {
		painter.drawPanel(rect, this.level, this.count2, 0, this.firstRow, this.centered == 0, true, this.pressState, this.active);
	}

	/**
	 * Kinds not listed (0, 10, 13, 15, above 20 except 30) give 0; kind 9 defers to measureSpan
	 * and kind 30 to getStyleSize.
	 */
	int getSlotWidth() {
		int width = 0;
		switch (this.kind) {
		case 1:
			width = 2;
			break;
		case 2:
			width = 4;
			break;
		case 3:
			width = 8;
			break;
		case 4:
			width = 3;
			break;
		case 5:
			width = 4;
			break;
		case 6:
			width = 4;
			break;
		case 7:
			width = 4;
			break;
		case 8:
			width = 4;
			break;
		case 9:
			width = measureSpan();
			break;
		case 11:
			width = 4;
			break;
		case 12:
			width = 4;
			break;
		case 14:
			width = 4;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			width = 4;
			break;
		case 30:
			width = getStyleSize();
			break;
		}
		return width;
	}

	void placeRotated(int anchorIndex, Point pt) {
		final Point normal_corner = new Point();
		final Point start_straight = new Point();
		final Point end_straight = new Point();
		final Point second_control = new Point();

		final int spread_x = (bounds.right - bounds.left);
		final int spread_y = (bounds.bottom - bounds.top);

		final Object a_start_angle[] = new Object[1];
		// Entry values are divided by 65536 to give degrees and then turned into radians. A
		// missing start angle gives -180, which is negated to 180 degrees before adjustAngle
		// corrects it for the bounds' aspect.
		final double RtXstart_angle = CurveMath.adjustAngle(-(findEntry(0x147, a_start_angle) ? ((Integer) a_start_angle[0]).intValue() / 65536.0D : -180.0D) * Math.PI / 180.0D, spread_x, spread_y);

		final Object a_spiral_angle[] = new Object[1];
		final double RtXspiral_angle = findEntry(328, a_spiral_angle) ? ((Integer) a_spiral_angle[0]).intValue() / 65536.0D : 0D;
		final double RtXlast_turn_angle = CurveMath.adjustAngle( -RtXspiral_angle * Math.PI / 180.0D, spread_x, spread_y);

		final Object a_base_spread[] = new Object[1];
		final int base_spread = findEntry(329, a_base_spread) ? ((Integer) a_base_spread[0]).intValue() : 5400;

		// The inner ellipse scales the outer size minus one by base_spread over 21600, then
		// doubles it; base_spread defaults to 5400 when entry 329 is absent.
		final int spread_w = Evaluator.mulDiv(spread_x - 1, base_spread, 21600) * 2;
		final int spread_h = Evaluator.mulDiv(spread_y - 1, base_spread, 21600) * 2;

		final Point dest = new Point();
		CurveMath.pointOnEllipse(spread_x, spread_y, RtXlast_turn_angle, dest);
		dest.x -= spread_x / 2;
		dest.y -= spread_y / 2;
		// o_m is the distance from the centre to the outer ellipse at the last-turn angle, and m_p
		// below is the same distance on the inner ellipse.
		final double o_m = Math.sqrt(dest.y*dest.y + dest.x*dest.x); // Hypotenuse

		final Point lower_normal_corner = new Point();
		CurveMath.pointOnEllipse(spread_w, spread_h, RtXlast_turn_angle, lower_normal_corner);
		lower_normal_corner.x += (spread_x - spread_w) / 2;
		lower_normal_corner.y += (spread_y - spread_h) / 2;
		lower_normal_corner.x -= spread_x / 2;
		lower_normal_corner.y -= spread_y / 2;
		final double m_p = Math.sqrt(lower_normal_corner.y*lower_normal_corner.y + lower_normal_corner.x*lower_normal_corner.x); // Hypotenuse

		final double first_straight_angle = CurveMath.adjustAngle(RtXlast_turn_angle-1.5707963267948966D - 0.7853981633974483D, spread_x, spread_y); // -90deg -45deg
		final double second_straight_angle = CurveMath.adjustAngle(RtXlast_turn_angle-1.5707963267948966D + 0.7853981633974483D, spread_x, spread_y); // -90deg +45deg

		CurveMath.pointOnEllipse(spread_x, spread_y, RtXstart_angle, start_straight);
		CurveMath.pointOnEllipse(spread_w, spread_h, RtXstart_angle, end_straight);
		end_straight.x += (spread_x - spread_w) / 2;
		end_straight.y += (spread_y - spread_h) / 2;

		// Y is subtracted because screen y grows downward. The control point lies 5/4 of the outer
		// radius out along the last-turn angle, and normal_corner lies a quarter of the outer
		// radius inside the inner ellipse.
		second_control.x = spread_x / 2 + (int)(Math.cos(RtXlast_turn_angle) * o_m * 5.0D/4.0D);
		second_control.y = spread_y / 2 - (int)(Math.sin(RtXlast_turn_angle) * o_m * 5.0D/4.0D);

		normal_corner.x = spread_x / 2 + (int)(Math.cos(RtXlast_turn_angle) * (m_p - o_m/4D));
		normal_corner.y = spread_y / 2 - (int)(Math.sin(RtXlast_turn_angle) * (m_p - o_m/4D));;

		switch (anchorIndex) {
		case 0:
			pt.x = spread_x / 2;
			pt.y = 0;
			break;
		case 1:
			// Midpoint between the outer and inner ellipse points at the start angle.
			pt.x = (start_straight.x + end_straight.x) / 2;
			pt.y = (start_straight.y + end_straight.y) / 2;
			break;
		case 2:
			pt.x = spread_x / 2;
			// Top of the inner ellipse, since that ellipse is centred and spread_h high.
			pt.y = (spread_y - spread_h) / 2;
			break;
		case 3:
			pt.x = second_control.x;
			pt.y  = second_control.y;
			break;
		case 4: { // intersection of the two straight lines
			// One line passes through second_control at first_straight_angle, and the other
			// through normal_corner at second_straight_angle. The shared denominator equals
			// sin(a-b), so it is non-zero only while the adjusted angles are not parallel.
			final double sin_a = Math.sin(first_straight_angle);
			final double cos_a = Math.cos(first_straight_angle);
			final double sin_b = Math.sin(second_straight_angle);
			final double cos_b = Math.cos(second_straight_angle);
			final double sa_cb = sin_a * cos_b;
			final double sb_ca = sin_b * cos_a;

			pt.x = (int)((cos_a * cos_b * (second_control.y - normal_corner.y) + (second_control.x * sa_cb - normal_corner.x * sb_ca)) / (sa_cb - sb_ca));
			pt.y = (int)(((second_control.x - normal_corner.x) * (sin_a * sin_b) + (second_control.y * sb_ca - normal_corner.y * sa_cb)) / (sb_ca - sa_cb));
			break;
		}
		case 5:
			pt.x = normal_corner.x;
			pt.y = normal_corner.y;
			break;
		}
	}

	/**
	 * Appends a trapezoid whose bottom corners sit base_spread in from each side, then narrows the
	 * bounds by base_spread horizontally only. Unlike the other builders, readAngle here gets the
	 * full width, not width-1.
	 */
	void buildDownArrow(LayoutCache layout) {
		int base_spread = readAngle(0x147, layout.timer.width, 5400);

		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);

		layout.items.add(Integer.valueOf(3));
		layout.selected.add(Integer.valueOf(4));
		layout.history.ensureCapacity(((Integer)layout.selected.get(0)).intValue());

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.width - 1, 0));
		layout.history.add(new Point(layout.timer.width - 1 - base_spread, layout.timer.height - 1));
		layout.history.add(new Point(base_spread, layout.timer.height - 1));

		Evaluator.inflateRect(layout.bounds, -base_spread, 0);
	}

	/**
	 * Nothing is drawn when the rect is narrower than one pixel. Both halves share the integer
	 * midpoint, so for top 0 and bottom 21 the top button spans 0 to 10 and the bottom one 10 to
	 * 21.
	 */
	void drawSplit(BoardPainter painter, Rect rect) {
		if (rect.right - rect.left < 1) return;

		final Rect rect_top = new Rect();
		rect_top.left = rect.left;
		rect_top.top = rect.top;
		rect_top.right = rect.right;
		rect_top.bottom = (rect.bottom + rect.top) / 2;

		painter.drawArrowButton(rect_top, 0, this.pressState == 1, this.active);

		final Rect rect_bottom = new Rect();
		rect_bottom.left = rect.left;
		rect_bottom.top = (rect.bottom + rect.top) / 2;
		rect_bottom.right = rect.right;
		rect_bottom.bottom = rect.bottom;

		painter.drawArrowButton(rect_bottom, 1, this.pressState  == 2, this.active);
	}

	/**
	 * Six anchors on a shape inset by base_spread, which readAngle scales by the smaller side. For
	 * width 101, height 61 and base_spread 20: anchor 0 is (60,0), 1 is (40,20), 2 is (0,40), 3 is
	 * (40,60), 4 is (80,40) and 5 is (100,20). Other indices leave pt unchanged.
	 */
	void placeCorner(int anchorIndex, Point pt) {
		int spread_x = (this.bounds.right - this.bounds.left);
		int spread_y = (this.bounds.bottom - this.bounds.top);
		int base_spread = readAngle(0x147, Math.min(spread_x, spread_y), 5400);

		switch (anchorIndex) {
		case 0:
			pt.x = (spread_x + base_spread - 1) / 2;
			pt.y = 0;
			break;
		case 1:
			pt.x = (spread_x - 1 - base_spread) / 2;
			pt.y = base_spread;
			break;
		case 2:
			pt.x = 0;
			pt.y = (base_spread + spread_y - 1) / 2;
			break;
		case 3:
			pt.x = (spread_x - 1 - base_spread) / 2;
			pt.y = spread_y - 1;
			break;
		case 4:
			pt.x = spread_x - 1 - base_spread;
			pt.y = (base_spread + spread_y - 1) / 2;
			break;
		case 5:
			pt.x = spread_x - 1;
			pt.y = (spread_y - 1 - base_spread) / 2;
			break;
		}
	}

}

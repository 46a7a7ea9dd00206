/*
 * Builds the point outlines of several shapes into a LayoutCache and also answers corner and edge
 * point queries from this object's numbered properties. Each build method writes the subpath count
 * to layout.index, a code per subpath to layout.items and a point count per subpath to
 * layout.selected. It then appends exactly that many points to layout.history and finally narrows
 * or adjusts layout.bounds. Shape parameters come from numbered properties read through findEntry
 * or readAngle, with a built-in default when a property is absent. The builders read
 * selected.get(0) and index history from zero, so the layout's lists are expected to be empty on
 * entry.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Per-shape state that reset clears (three handle lists, two strings, items, anchor data),
 * together with the outline and point builders that read its properties.
 */
class CellFormat2 {
	final ToggleFlags size = new ToggleFlags();
	/**
	 * Only the value 5 is acted on here: reset clears frameDrawer only for that kind.
	 */
	int kind = 0;
	final ArrayList items = new ArrayList();
	final ListState[] handles = {new ListState(), new ListState(), new ListState()};
	String label = null;
	String altText = null;
	/**
	 * setEdgePoint takes its width and height from this rectangle; reset leaves it untouched.
	 */
	final Rect bounds = new Rect(0, 0, 0, 0);
	final ActiveTool frameDrawer = new ActiveTool();
	final ShapeState anchor = new ShapeState();

	// Adjust values are given in 1/21600 units of the shape's width or height.
	void buildBeveledFrame(LayoutCache layout) {
		// A one-slot out array: findEntry fills slot 0 when the property exists, and otherwise
		// each adjust falls back to its default of 5400, 8100, 2700 or 9450 out of 21600.
		Object[] angleProps = new Object[1];
		int s1 = findEntry(327, angleProps) ? (Integer) angleProps[0] : 5400;
		int s2 = findEntry(328, angleProps) ? (Integer) angleProps[0] : 8100;
		int s3 = findEntry(329, angleProps) ? (Integer) angleProps[0] : 2700;
		int s4 = findEntry(330, angleProps) ? (Integer) angleProps[0] : 9450;

		// One subpath of 32 points; the capacity hint for history is read back from
		// selected.get(0), which is the value just added only when selected was empty on entry.
		layout.index = 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(3);
		layout.selected.add(32);
		layout.history.ensureCapacity(layout.selected.get(0));

		// s1 places the central box, s2 the arrowhead sides, s3 the arrowhead base line and s4 the
		// shaft sides; with s1 = 5400, a quarter of 21600, and a width of 101, left comes out near
		// 25 and right near 75.
		int left = Evaluator.scale(layout.timer.valueA - 1, s1, 21600);
		int right = Evaluator.scale(layout.timer.valueA - 1, 21600 - s1, 21600);
		int top = Evaluator.scale(layout.timer.bits - 1, s1, 21600);
		int bottom = Evaluator.scale(layout.timer.bits - 1, 21600 - s1, 21600);
		int x2 = Evaluator.scale(layout.timer.valueA - 1, s2, 21600);
		int x3 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s2, 21600);
		int y2 = Evaluator.scale(layout.timer.bits - 1, s2, 21600);
		int y3 = Evaluator.scale(layout.timer.bits - 1, 21600 - s2, 21600);
		int x4 = Evaluator.scale(layout.timer.valueA - 1, s3, 21600);
		int x5 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s3, 21600);
		int y4 = Evaluator.scale(layout.timer.bits - 1, s3, 21600);
		int y5 = Evaluator.scale(layout.timer.bits - 1, 21600 - s3, 21600);
		int x6 = Evaluator.scale(layout.timer.valueA - 1, s4, 21600);
		int x7 = Evaluator.scale(layout.timer.valueA - 1, 21600 - s4, 21600);
		int y6 = Evaluator.scale(layout.timer.bits - 1, s4, 21600);
		int y7 = Evaluator.scale(layout.timer.bits - 1, 21600 - s4, 21600);

		// The outline starts at the box's top-left corner and runs across the top first. On each
		// side a shaft between x6 and x7 (or y6 and y7) meets the s3 line, widens to x2..x3 (or
		// y2..y3) and ends in a tip at that edge's midpoint. Exactly 32 points must be added to
		// match the count stored in selected.
		layout.history.add(new Point(left, top));
		layout.history.add(new Point(x6, top));
		layout.history.add(new Point(x6, y4));
		layout.history.add(new Point(x2, y4));
		layout.history.add(new Point(layout.timer.valueA / 2, 0));
		layout.history.add(new Point(x3, y4));
		layout.history.add(new Point(x7, y4));
		layout.history.add(new Point(x7, top));
		layout.history.add(new Point(right, top));
		layout.history.add(new Point(right, y6));
		layout.history.add(new Point(x5, y6));
		layout.history.add(new Point(x5, y2));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits / 2));
		layout.history.add(new Point(x5, y3));
		layout.history.add(new Point(x5, y7));
		layout.history.add(new Point(right, y7));
		layout.history.add(new Point(right, bottom));
		layout.history.add(new Point(x7, bottom));
		layout.history.add(new Point(x7, y5));
		layout.history.add(new Point(x3, y5));
		layout.history.add(new Point(layout.timer.valueA / 2, layout.timer.bits - 1));
		layout.history.add(new Point(x2, y5));
		layout.history.add(new Point(x6, y5));
		layout.history.add(new Point(x6, bottom));
		layout.history.add(new Point(left, bottom));
		layout.history.add(new Point(left, y7));
		layout.history.add(new Point(x4, y7));
		layout.history.add(new Point(x4, y3));
		layout.history.add(new Point(0, layout.timer.bits / 2));
		layout.history.add(new Point(x4, y2));
		layout.history.add(new Point(x4, y6));
		layout.history.add(new Point(left, y6));

		// Called with the central box's left and top offsets negated.
		Evaluator.adjustRect(layout.bounds, -left, -top);
	}

	void buildSquareFrame(LayoutCache layout) {
		// Property 327 is scaled against the shorter of width and height (default 2700), so all
		// four trapezoids share one depth.
		int insetRatio = readAngle(327, Math.min(layout.timer.valueA, layout.timer.bits), 2700);

		// Five subpaths of four points each, with codes 3, 3, 3, 5 and 6 in this order: the inner
		// rectangle, then the left, top, right and bottom trapezoids. The capacity sum is 20.
		layout.index = 5;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(3);
		layout.items.add(3);
		layout.items.add(3);
		layout.items.add(5);
		layout.items.add(6);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.selected.add(4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1) + layout.selected.get(2) + layout.selected.get(3) + layout.selected.get(4));

		// Inner rectangle, inset on every side; far edges use width - 1 and height - 1 as the last
		// coordinate.
		layout.history.add(new Point(insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(insetRatio, insetRatio));
		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(insetRatio, insetRatio));

		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));

		layout.history.add(new Point(insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1 - insetRatio, layout.timer.bits - 1 - insetRatio));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));

		// Both offsets are the same inset, the inner rectangle's top-left corner.
		Evaluator.adjustRect(layout.bounds, -insetRatio, -insetRatio);
	}

	void buildLeftFlap(LayoutCache layout) {
		// The arc spans width - 1; property 327 sets sigma against the full height, with a default
		// of 1620.
		int halfSweep = layout.timer.valueA - 1;
		int sigma = readAngle(327, layout.timer.bits, 1620);
		// First call only counts the arc points.
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		// Two subpaths of 2 * clockwise points each, with codes 2 and 1; the second holds a copy
		// of the first outline.
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 2);
		layout.selected.add(clockwise * 2);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		// This second call appends the points; the loops below address them from index 0, so
		// history must be empty here.
		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		// Flips the first clockwise points across the width and, vertically, within the band of
		// height sigma.
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).x = layout.timer.valueA - 1 - layout.history.get(i).x;
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		// Mirror the arc vertically to close the outline.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		// Appends fresh Point copies of the whole first outline as the second subpath, so editing
		// one subpath's points never moves the other's.
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		// The left edge moves in by 30 percent of the width, rounded, and the top and bottom by a
		// fortieth of the height; for 100 by 100 that is 305 / 10 = 30 and 120 / 40 = 3.
		layout.bounds.left += ((layout.timer.valueA * 3) + 5) / 10;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Same counts and steps as buildLeftFlap, except that the first arc keeps its x values and the
	 * right edge, not the left, is pulled in by 30 percent.
	 */
	void buildRightFlap(LayoutCache layout) {
		int halfSweep = layout.timer.valueA - 1;
		int sigma = readAngle(327, layout.timer.bits, 1620);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 2);
		layout.selected.add(clockwise * 2);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			// Only y is flipped here; x stays as arcPoints and adjustPoints left it.
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		layout.bounds.right -= ((layout.timer.valueA * 3) + 5) / 10;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Derives four blocks of clockwise points from one arc, forming an outline of 4 * clockwise
	 * points, then copies that outline as a second subpath.
	 */
	void buildLeftArch(LayoutCache layout) {
		// The arc spans half the width and 2 * halfSweep is the mirror axis; for a width of 100,
		// halfSweep is 49 and the axis is 98.
		int halfSweep = (layout.timer.valueA - 1) / 2;
		int sigma = readAngle(327, layout.timer.bits - 1, 1620);
		// Property 328 sets the vertical offset of the two middle blocks, with a default of 10800.
		int arcExtent = readAngle(328, layout.timer.bits - 1, 10800);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 4);
		layout.selected.add(clockwise * 4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).x = (halfSweep * 2) - layout.history.get(i).x;
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		// Block two is the first block reversed, with x mirrored across the axis and y reflected
		// about arcExtent.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(clockwise - 1 - i).x, arcExtent - layout.history.get(clockwise - 1 - i).y));
		}
		// Block three reads the first block in forward order, mirrored in x and shifted down by
		// arcExtent.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(i).x, layout.history.get(i).y + arcExtent));
		}
		// Block four is the first block reversed and reflected to the bottom edge; every block
		// reads only indices 0..clockwise-1, so no block depends on another derived block.
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		// The left edge moves in by 65 percent of the width, rounded: a width of 100 gives 1310 /
		// 20 = 65.
		layout.bounds.left += ((layout.timer.valueA * 13) + 10) / 20;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	/**
	 * Same as buildLeftArch, except that the first block keeps its x values and the right edge is
	 * narrowed by the 65 percent instead.
	 */
	void buildRightArch(LayoutCache layout) {
		int halfSweep = (layout.timer.valueA - 1) / 2;
		int sigma = readAngle(327, layout.timer.bits - 1, 1620);
		int arcExtent = readAngle(328, layout.timer.bits - 1, 10800);
		int clockwise = MathUtil.arcPoints(halfSweep, sigma, null);
		layout.index = 2;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(2);
		layout.items.add(1);
		layout.selected.add(clockwise * 4);
		layout.selected.add(clockwise * 4);
		layout.history.ensureCapacity(layout.selected.get(0) + layout.selected.get(1));

		MathUtil.arcPoints(halfSweep, sigma, layout.history);
		Evaluator.adjustPoints(layout.history, 0, clockwise);
		for (int i = 0; i < clockwise; i++) {
			layout.history.get(i).y = sigma - layout.history.get(i).y;
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(clockwise - 1 - i).x, arcExtent - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point((halfSweep * 2) - layout.history.get(i).x, layout.history.get(i).y + arcExtent));
		}
		for (int i = 0; i < clockwise; i++) {
			layout.history.add(new Point(layout.history.get(clockwise - 1 - i).x, layout.timer.bits - 1 - layout.history.get(clockwise - 1 - i).y));
		}
		for (int i = 0; i < layout.selected.get(0); i++) {
			layout.history.add(new Point(layout.history.get(i)));
		}

		layout.bounds.right -= ((layout.timer.valueA * 13) + 10) / 20;
		layout.bounds.top += (layout.timer.bits + 20) / 40;
		layout.bounds.bottom -= (layout.timer.bits + 20) / 40;
	}

	void reset() {
		for (int i = 0; i < 3; i++) {
			// Clears only the handle lists, the two strings, items, frameDrawer and anchor.data;
			// size, kind and bounds keep their values.
			handles[i].reset();
		}
		label = null;
		altText = null;
		items.clear();
		if ((kind == 5) && (frameDrawer != null)) {
			frameDrawer.clear();
		}
		anchor.data = null;
	}

	/**
	 * Property 4 selects which corner the triangle leaves out, and an absent property counts as 0.
	 * Case 0 skips bottom-left, 5898240 top-left, 11796480 top-right and the last case
	 * bottom-right. Any other value appends nothing, and far corners use endX - 1 and endY - 1.
	 */
	void addCornerTriangle(int endX, int endY, ArrayList list) {
		Object[] prop = new Object[1];
		switch (findEntry(4, prop) ? (Integer) prop[0] : 0) {
			case 0:
				list.add(new Point(0, 0));
				list.add(new Point(endX - 1, 0));
				list.add(new Point(endX - 1, endY - 1));
				break;
			case 5898240:
				list.add(new Point(endX - 1, 0));
				list.add(new Point(endX - 1, endY - 1));
				list.add(new Point(0, endY - 1));
				break;
			case 11796480:
				list.add(new Point(endX - 1, endY - 1));
				list.add(new Point(0, endY - 1));
				list.add(new Point(0, 0));
				break;
			case android.R.integer.config_shortAnimTime:
				list.add(new Point(0, endY - 1));
				list.add(new Point(0, 0));
				list.add(new Point(endX - 1, 0));
				break;
		}
	}

	/**
	 * Overwrites the Points already in pts, which must hold at least four non-null entries, with a
	 * three-segment stepped line; an unlisted property 4 value leaves them unchanged.
	 */
	void setCornerPoints2(int endX, int endY, Point[] pts) {
		Object[] prop = new Object[1];
		int cornerType = findEntry(4, prop) ? (Integer) prop[0] : 0;
		Object[] prop2 = new Object[1];
		// Property 327 places the step as a share of 21600, default 10800; with endX 101, the
		// case-0 step falls near x = 50.
		int adjustment = findEntry(327, prop2) ? (Integer) prop2[0] : 10800;
		switch (cornerType) {
			// Case 0 runs from top-left along the top to the step, down to the bottom, then on to
			// bottom-right. The other cases follow the same path turned to start at top-right,
			// bottom-right or bottom-left, with the step measured from that start corner.
			case 0:
				pts[0].x = 0;
				pts[0].y = 0;
				pts[1].x = Evaluator.scale(endX - 1, adjustment, 21600);
				pts[1].y = pts[0].y;
				pts[2].x = pts[1].x;
				pts[2].y = endY - 1;
				pts[3].x = endX - 1;
				pts[3].y = pts[2].y;
				break;
			case 5898240:
				pts[0].x = endX - 1;
				pts[0].y = 0;
				pts[1].x = pts[0].x;
				pts[1].y = Evaluator.scale(endY - 1, adjustment, 21600);
				pts[2].x = 0;
				pts[2].y = pts[1].y;
				pts[3].x = pts[2].x;
				pts[3].y = endY - 1;
				break;
			case 11796480:
				pts[0].x = endX - 1;
				pts[0].y = endY - 1;
				pts[1].x = endX - 1 - Evaluator.scale(endX - 1, adjustment, 21600);
				pts[1].y = pts[0].y;
				pts[2].x = pts[1].x;
				pts[2].y = 0;
				pts[3].x = 0;
				pts[3].y = pts[2].y;
				break;
			case android.R.integer.config_shortAnimTime:
				pts[0].x = 0;
				pts[0].y = endY - 1;
				pts[1].x = pts[0].x;
				pts[1].y = endY - 1 - Evaluator.scale(endY - 1, adjustment, 21600);
				pts[2].x = endX - 1;
				pts[2].y = pts[1].y;
				pts[3].x = pts[2].x;
				pts[3].y = 0;
				break;
		}
	}

	/**
	 * Sets pt to a point on the shape's edge, measured from bounds' own corner rather than from
	 * screen space; sides outside 0..3 leave pt unchanged.
	 */
	void setEdgePoint(int side, Point pt) {
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;
		// Property 327 places the top and bottom points along the width, with a default of 16200.
		int inset = readAngle(327, w - 1, 16200);
		switch (side) {
			case 0:
				// Sides 0 and 2 sit at the inset on the top and bottom edges, and sides 1 and 3 at
				// mid-height on the left and right; for example, h = 51 gives y = 25.
				pt.x = inset;
				pt.y = 0;
				break;
			case 1:
				pt.x = 0;
				pt.y = h / 2;
				break;
			case 2:
				pt.x = inset;
				pt.y = h - 1;
				break;
			case 3:
				pt.x = w - 1;
				pt.y = h / 2;
				break;
		}
	}
}

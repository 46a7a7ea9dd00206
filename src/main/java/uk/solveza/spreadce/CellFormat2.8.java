/*
 * Builds point lists for a set of outline shapes and works out a connection anchor point. Each
 * build method fills a LayoutCache in the same order: layout.index gets the number of sub-paths,
 * items gets one code per sub-path, selected gets the point count of each sub-path, and history
 * receives all points back to back. Sub-path k therefore starts after the sum of the earlier
 * selected counts. Horizontal coordinates run from 0 to timer.valueA - 1 and vertical ones from 0
 * to timer.bits - 1, and each method ends by pulling layout.bounds inward. The methods only
 * append, and the ribbon builders read history by absolute index, so they rely on the lists being
 * empty on entry; setAnchorPoint instead reads this object's own bounds field.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

//////////////////////////////////////////////////
// Shape-building methods.
//----------------------------------------------------------------
//
class CellFormat2
{
	//----------------------------------------------------------------
	// Member variables
	//----------------------------------------------------------------
	//
	final ToggleFlags size = new ToggleFlags();
	//
	int count = 0;
	//
	// Bounding rectangle of the shape.
	final Rect bounds = new Rect(0, 0, 0, 0);
	//
	//----------------------------------------------------------------
	// Create layout cache for curved ribbon shape.
	void buildCurvedRibbonLeft(final LayoutCache layout)
	{
		// Three adjust values are read by key with findEntry, and each falls back to a default
		// when absent; they act as fractions out of 21600 passed to Evaluator.scale. With the
		// defaults the four x positions use 8100, 13500, 5400 and 16200 out of 21600, so
		// rightCurveX1 < leftCurveX1 < leftCurveX2 < rightCurveX2, the order the loop ranges below
		// depend on.
		Object oValue[] = new Object[1];
		int x;
		int ribbonAngle;
		int leftCurveX1;
		int leftCurveX2;
		int rightCurveX1;
		int rightCurveX2;
		int radiusLeft;
		int deltaRig;
		int radiusBottom;
		ribbonAngle = (findEntry(327, oValue)?
			((Integer) oValue[0]) :
			5400);
		// All four x positions must be taken here, before ribbonAngle is reused for key 328
		// further down.
		leftCurveX1 = Evaluator.scale(layout.timer.valueA - 1, (ribbonAngle + 2700), 21600);
		leftCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - 2700 - ribbonAngle), 21600);
		rightCurveX1 = Evaluator.scale(layout.timer.valueA - 1, ribbonAngle, 21600);
		rightCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - ribbonAngle), 21600);
		Object oValue1[] = new Object[1];
		ribbonAngle = (findEntry(328, oValue1)?
			((Integer) oValue1[0]) :
			5400);
		Object oValue2[] = new Object[1];
		int itemsIdx1 = (findEntry(329, oValue2)?
			((Integer) oValue2[0]) :
			+18900);
		// With the defaults radiusLeft uses 21600 - 18900 = 2700 of the height, deltaRig uses 5400
		// - 21600 + 18900 = 2700, and radiusBottom uses 2700 * 7 / 16 + 16200 / 2 = 1181 + 8100 =
		// 9281 after integer division.
		radiusLeft = Evaluator.scale(layout.timer.bits, (21600 - itemsIdx1), 21600);
		deltaRig = Evaluator.scale((layout.timer.bits - 1), (ribbonAngle - 21600 + itemsIdx1), 21600);
		radiusBottom = Evaluator.scale((layout.timer.bits - 1), ((21600 - itemsIdx1) * 7 / 16 + (21600 - ribbonAngle) / 2), 21600);
		// Five sub-paths: one outline with code 3, two with code 1 and two with code 6; the same
		// count sizes items and selected.
		layout.index = 2 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 6));
		layout.items.add(Integer.valueOf(0 + 6));
		// The outline count is the sum of the six loop lengths plus the two single points at 1/8
		// and 7/8 width, and each term matches one loop's inclusive range. Changing a loop bound
		// without changing its term here puts every later sub-path at the wrong offset in history.
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 + 1 + (rightCurveX2 - rightCurveX1
			+ 1) + (layout.timer.valueA - 1 - leftCurveX2 + 1) + 1 + (layout.timer.valueA - 1 - rightCurveX2 + 1) + (rightCurveX2 - rightCurveX1 + 1) +
			(rightCurveX1 + 1) + 1));
		// Sub-paths two and three hold two copied points each, while four and five hold one curve
		// loop plus one copied point.
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 - rightCurveX1 + 1 + 1));
		layout.selected.add(Integer.valueOf(0 + rightCurveX2 - leftCurveX2 + 1 + 1));
		// Capacity is the sum of all five counts, which is exactly the number of points appended
		// below.
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue() +
			((Integer) layout.selected.get(3)).intValue() + ((Integer) layout.selected.get(4)).intValue());
		// f runs from -1 at x = 0 to 1 at x = timer.valueA - 1, so f * f * radiusLeft is 0 at
		// mid-width and radiusLeft at both edges. For example, with timer.valueA = 101 and x = 25,
		// f = -0.5, so y = radiusLeft minus a truncated quarter of radiusLeft.
		for (x = 0; x <= leftCurveX1; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft - ((int) (f * f * radiusLeft))));
		}
		// The middle span from rightCurveX1 to rightCurveX2 follows the same curve, moved down by
		// deltaRig.
		for (x = rightCurveX1; x <= rightCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + radiusLeft - ((int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX2; x < layout.timer.valueA; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft - ((int) (f * f * radiusLeft))));
		}
		// A single point at 7/8 width and height radiusBottom joins the top run to the bottom run,
		// which is then walked right to left.
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 7, 8), radiusBottom));
		// The bottom edge mirrors the top, measured up from timer.bits - 1: the outer spans are
		// raised by deltaRig and the middle span is not.
		for (x = layout.timer.valueA - 1; x >= rightCurveX2; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - deltaRig - ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX2; x >= rightCurveX1; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX1; x >= 0; x--)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - deltaRig - ((int) (f * f * radiusLeft))));
		}
		// The closing point at 1/8 width balances the one at 7/8.
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 1, 8), radiusBottom));
		// The next four points copy endpoints already in history, located by summing loop lengths.
		// Index leftCurveX1 + 1 is the first point of the second loop because the first loop added
		// leftCurveX1 + 1 points. The pairs make vertical segments at rightCurveX1 and
		// rightCurveX2 from the lowered middle span to the bottom edge. Each copy is a new Point,
		// so changing one entry cannot move the other.
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1 + 1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 4 + leftCurveX1 + rightCurveX2 - rightCurveX1 - leftCurveX2 - rightCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1 + 1 + rightCurveX2 - rightCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + leftCurveX1 + 2 - rightCurveX1 - leftCurveX2)));
		// Fourth sub-path: the curve from rightCurveX1 to leftCurveX1 at the deltaRig level,
		// ending on a copy of history[leftCurveX1], the last point of the first loop.
		for (x = rightCurveX1; x <= leftCurveX1; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft + deltaRig - ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1)));
		// The fifth sub-path mirrors the fourth, from leftCurveX2 to rightCurveX2, and ends on the
		// first point of the third loop, whose index is the first two loop lengths added together.
		for (x = leftCurveX2; x <= rightCurveX2; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, radiusLeft + deltaRig - ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(rightCurveX2 + leftCurveX1 + 2 - rightCurveX1)));
		// Each side loses about a quarter of the width, e.g. timer.valueA = 100 gives (100 + 2) /
		// 4 = 25. The top loses (timer.bits + 2) / 4, but the bottom loses only (timer.bits + 20)
		// / 40, which is 3 for a height of 100.
		layout.bounds.left += (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.top += (layout.timer.bits + 1 + 1) / 4;
		layout.bounds.right -= (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.bottom -= (layout.timer.bits + 1 + 17 + 1 + 1) / 40;
	}
	//----------------------------------------------------------------
	// Create layout cache for the other curved ribbon shape.
	void buildCurvedRibbonRight(final LayoutCache layout)
	{
		// Same structure as buildCurvedRibbonLeft, but the x positions swap roles. With the
		// defaults, leftCurveX1 and leftCurveX2 use 5400 and 16200 out of 21600 and rightCurveX1
		// and rightCurveX2 use 8100 and 13500, giving leftCurveX1 < rightCurveX1 < rightCurveX2 <
		// leftCurveX2.
		Object oValue[] = new Object[1];
		int x;
		int ribbonAngle;
		int leftCurveX1;
		int leftCurveX2;
		int rightCurveX1;
		int rightCurveX2;
		int radiusLeft;
		int deltaRig;
		int radiusBottom;
		ribbonAngle = (findEntry(327, oValue)?
			((Integer) oValue[0]) :
			5400);
		leftCurveX1 = Evaluator.scale((layout.timer.valueA - 1), ribbonAngle, 21600);
		leftCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - ribbonAngle), 21600);
		rightCurveX1 = Evaluator.scale(layout.timer.valueA - 1, (ribbonAngle + 2700), 21600);
		rightCurveX2 = Evaluator.scale(layout.timer.valueA - 1, (21600 - 2700 - ribbonAngle), 21600);
		Object oValue1[] = new Object[1];
		// Key 328 defaults to 16200 here; the x positions above were taken before this overwrite.
		ribbonAngle = (findEntry(328, oValue1)?
			((Integer) oValue1[0]) :
			16200);
		Object oValue2[] = new Object[1];
		int itemsIdx1 = (findEntry(329, oValue2)?
			((Integer) oValue2[0]) :
			2700);
		// With the defaults radiusLeft uses 2700 of 21600, deltaRig uses 21600 - 16200 - 2700 =
		// 2700, and radiusBottom uses 2700 * 9 / 16 + 2700 + 16200 / 2 = 1518 + 2700 + 8100 =
		// 12318.
		radiusLeft = Evaluator.scale(layout.timer.bits, itemsIdx1, 21600);
		deltaRig = Evaluator.scale((layout.timer.bits - 1), ((21600 - ribbonAngle - itemsIdx1)), 21600);
		radiusBottom = Evaluator.scale((layout.timer.bits - 1), (itemsIdx1 * 9 / 16 + (21600 - ribbonAngle - itemsIdx1) + ribbonAngle / 2), 21600);
		layout.index = 2 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 6));
		layout.items.add(Integer.valueOf(0 + 6));
		// Counts again equal the loop lengths plus the two single points; the second and fifth
		// loops both cover leftCurveX1 to leftCurveX2 inclusive.
		layout.selected.add(Integer.valueOf(0 + leftCurveX1 + 1 + (leftCurveX2 - leftCurveX1
			+ 1) + (layout.timer.valueA - 1 - leftCurveX2 + 1) + 1 + (layout.timer.valueA - 1 - rightCurveX2 + 1) + (leftCurveX2 - leftCurveX1 + 1) +
			(rightCurveX1 + 1) + 1));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + rightCurveX1 - leftCurveX1 + 1 + 1));
		layout.selected.add(Integer.valueOf(0 + leftCurveX2 - rightCurveX2 + 1 + 1));
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue() +
			((Integer) layout.selected.get(3)).intValue() + ((Integer) layout.selected.get(4)).intValue());
		// Here the curve opens the other way: y = deltaRig + f * f * radiusLeft is smallest at
		// mid-width and grows towards the edges, and the middle loop drops the deltaRig offset.
		// The x value leftCurveX1 appears both at the end of this loop and at the start of the
		// next.
		for (x = 0; x <= leftCurveX1; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + (0
				+ (int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX1; x <= leftCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, 0 + (int) (f * f * radiusLeft)));
		}
		for (x = leftCurveX2; x < layout.timer.valueA; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, deltaRig + (0
				+ (int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 7, 8), radiusBottom));
		// The bottom run goes right to left, measured from timer.bits - 1 - radiusLeft, with the
		// middle span lifted a further deltaRig.
		for (x = layout.timer.valueA - 1; x >= rightCurveX2; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft + ((int) (f * f * radiusLeft))));
		}
		for (x = leftCurveX2; x >= leftCurveX1; x--)
		{
			double f = (double) x / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig + ((int) (f * f * radiusLeft))));
		}
		for (x = rightCurveX1; x >= 0; x--)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft + ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point(Evaluator.scale(layout.timer.valueA - 1, 1, 8), radiusBottom));
		// Copied endpoints are found by running offsets. The first loop ends at index leftCurveX1
		// and the second at leftCurveX2 + 1, so leftCurveX2 + 2 is the first point of the third
		// loop, and 2 * timer.valueA + 3 - rightCurveX2 is the first point of the fifth loop.
		layout.history.add(new Point((Point) layout.history.get(leftCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 3 - rightCurveX2 + leftCurveX2 - leftCurveX1)));
		layout.history.add(new Point((Point) layout.history.get(leftCurveX2 + 2)));
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 3 - rightCurveX2)));
		// The fourth sub-path runs from leftCurveX1 to rightCurveX1 along the lifted bottom level
		// and ends on the first point of the sixth loop.
		for (x = leftCurveX1; x <= rightCurveX1; x++)
		{
			double f = ((double) x) / (layout.timer.valueA - 1);
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig + ((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA + 4 - rightCurveX2 + leftCurveX2 - leftCurveX1)));
		// The fifth sub-path runs from rightCurveX2 to leftCurveX2 and ends on the last point of
		// the fourth loop, at index 2 * timer.valueA + 2 - rightCurveX2.
		for (x = rightCurveX2; x <= leftCurveX2; x++)
		{
			double f = (((double) x) / (layout.timer.valueA - 1));
			f = (f * 2 - 1);
			layout.history.add(new Point(x, layout.timer.bits - 1 - radiusLeft - deltaRig +
				((int) (f * f * radiusLeft))));
		}
		layout.history.add(new Point((Point) layout.history.get(layout.timer.valueA + layout.timer.valueA - 1 - rightCurveX2 + 4 - 1)));
		// Mirror of the left ribbon's inset: the small (timer.bits + 20) / 40 cut is at the top
		// and the quarter cut is at the bottom.
		layout.bounds.left += (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.top += (layout.timer.bits + 17 + 1 + 1) / 40;
		layout.bounds.right -= (layout.timer.valueA + 1 + 1) / 4;
		layout.bounds.bottom -= (layout.timer.bits + 1 + 1) / 4;
	}
	//----------------------------------------------------------------
	// Create layout cache for trapezoid shape.
	//
	void buildTrapezoid(final LayoutCache layout)
	{
		// One closed path of four points. (timer.valueA * 2 + 5) / 10 rounds a fifth of the width,
		// so a 100 by 100 shape gives (20, 0), (99, 0), (80, 99) and (0, 99). The same 20 is then
		// passed negated to Evaluator.inflate on the horizontal axis.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 4));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//----------------------------------------////--------------------
		// Adjust bounds for the slanted sides.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 2 + 4 + 1) / 10), 0);
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for double-notch shape.
	//
	void buildDoubleNotch(final LayoutCache layout)
	{
		// A four-point outline with code 3, then two 2-point sub-paths with code 1 that form
		// vertical lines at (6 * timer.valueA + 25) / 50 and (44 * timer.valueA + 25) / 50. With
		// timer.valueA = 100 these are x = 12 and x = 88, and the bounds are pulled in
		// horizontally by 12.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.selected.add(Integer.valueOf(0 + 4));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//
		layout.history.add(new Point((layout.timer.valueA * 6 + 24 + 1) / 50, 0));
		layout.history.add(new Point((layout.timer.valueA * 6 + 24 + 1) / 50, layout.timer.bits - 1));
		layout.history.add(new Point((layout.timer.valueA * 44 + 24 + 1) / 50, 0));
		layout.history.add(new Point((layout.timer.valueA * 44 + 24 + 1) / 50, layout.timer.bits - 1));
		//-----------------------------------------------------------------
		// Adjust the bounds for the notches at either side.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 6 + 24 + 1) / 50), 0);
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for corner-cut shape.
	//
	void buildCornerCut(final LayoutCache layout)
	{
		// A full rectangle outline, plus one vertical line at about a fifth of the width and one
		// horizontal line at about a fifth of the height, each running edge to edge; at 100 by 100
		// they sit at x = 20 and y = 20.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.items.add(Integer.valueOf(0 + 1));
		layout.selected.add(Integer.valueOf(0 + 4));
		layout.selected.add(Integer.valueOf(0 + 2));
		layout.selected.add(Integer.valueOf(0 + 2));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits - 1));
		//
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 2 + 4 + 1) / 10));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 2 + 4 + 1) / 10));
		//
		layout.bounds.left += (layout.timer.valueA * 2 + 4 + 1) / 10;
		// The top of bounds moves down to the horizontal line's y, just as the left edge has moved
		// to the vertical line's x.
		layout.bounds.top += (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for wedge shape.
	//
	void buildWedge(final LayoutCache layout)
	{
		// A six-point outline: at 100 by 100 the points are (0,0), (99,0), (99,80), (85,80),
		// (25,99) and (0,93), since (1700 + 10) / 20 = 85 and (3700 + 20) / 40 = 93. The bounds
		// then lose the bottom fifth, 20 here.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point(0, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 8 + 4 + 1) / 10));
		layout.history.add(new Point((layout.timer.valueA * 17 + 9 + 1) / 20, (layout.timer.bits * 8 + 4 + 1) / 10));
		layout.history.add(new Point((layout.timer.valueA + 1 + 1) / 4, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 37 + 19 + 1) / 40));
		//
		layout.bounds.bottom -= (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for lobed shape.
	//
	void buildLobedShape(final LayoutCache layout)
	{
		// Three 6-point closed paths with code 3. Each is the same step shape moved 2/30 of the
		// width right and 7/80 of the height up from the one before: the first starts at x = 0, y
		// = 14/80, the second at 2/30 and 7/80, and the third at 4/30 and 0. The second and third
		// paths close along the previous path's top edge. Each ratio rounds to nearest, e.g.
		// (timer.valueA * 26 + 15) / 30 is 87 for a width of 100.
		layout.index = 0 + 3;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 3));
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		layout.selected.add(Integer.valueOf(0 + 6));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue() +
			((Integer) layout.selected.get(1)).intValue() + ((Integer) layout.selected.get(2)).intValue());
		layout.history.add(new Point(0, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 17 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 13 + 10) / 20, (layout.timer.bits * 17 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, (layout.timer.bits * 38 + 20) / 40));
		//
		layout.history.add(new Point((layout.timer.valueA * 2 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 15 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 15 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 26 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 2 + 15) / 30, (layout.timer.bits * 14 + 40) / 80));
		//
		layout.history.add(new Point((layout.timer.valueA * 4 + 15) / 30, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, (layout.timer.bits * 13 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 13 + 10) / 20));
		layout.history.add(new Point((layout.timer.valueA * 28 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		layout.history.add(new Point((layout.timer.valueA * 4 + 15) / 30, (layout.timer.bits * 7 + 40) / 80));
		//
		layout.bounds.top += (layout.timer.bits * 2 + 4 + 1) / 10;
		// The bounds lose a fifth of the height at the top and the bottom and a fifth of the width
		// on the right, 20 each at 100 by 100.
		layout.bounds.right -= (layout.timer.valueA * 2 + 4 + 1) / 10;
		layout.bounds.bottom -= (layout.timer.bits * 2 + 4 + 1) / 10;
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for arc-pair shape.
	//
	void buildArcPair(final LayoutCache layout)
	{
		// lobeWidth rounds 3/20 of the width, e.g. (100 * 3 + 10) / 20 = 15, so the ellipse is 30
		// wide.
		int i;
		int lobeWidth = (layout.timer.valueA * 3 + 10) / 20;
		int lobeHeight = layout.timer.bits / 2;
		// The first call passes a null list and uses only the returned count, which sizes selected
		// and history before the second call fills history.
		int circumference = MathUtil.ellipsePoints(2 * lobeWidth, 2 * lobeHeight, (ArrayList) null);
		//
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(circumference));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		// The loop shifts indices 0 to circumference / 4 - 1, and the same number of indices
		// starting at circumference * 3 / 4, right by timer.valueA - 2 * lobeWidth, which is 70
		// for a width of 100; the other points stay at the left. The bounds then shrink by
		// (timer.valueA + 10) / 20 horizontally, 5 for a width of 100, and by (3 * timer.bits +
		// 10) / 20 vertically.
		MathUtil.ellipsePoints(2 * lobeWidth, 2 * lobeHeight, layout.history);
		// Move the right half of the ellipse over to the right edge.
		for (i = 0; i < circumference / 4; i++)
		{
			((Point) layout.history.get(0 + i)).x += (layout.timer.valueA - (2 * lobeWidth));
			((Point) layout.history.get(0 + (circumference * 3 / 4) + i)).x += (layout.timer.valueA - (2 * lobeWidth));
		}
		//-----------------------------------------------------------------
		// Knock off the lobe widths from either side.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA + 10) / 20), -((layout.timer.bits * 3 + 10) / 20));
	}
	//
	//----------------------------------------------------------------
	// Create layout cache for hexagon shape.
	//
	void buildHexagon(final LayoutCache layout)
	{
		// Six points; at 100 by 100 they are (20,0), (80,0), (99,50), (80,99), (20,99) and (0,50),
		// with the side points at timer.bits / 2. The bounds then shrink horizontally by the same
		// 20.
		layout.index = 0 + 1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		//
		layout.items.add(Integer.valueOf(0 + 3));
		layout.selected.add(Integer.valueOf(0 + 6));
		//
		layout.history.ensureCapacity(0 + ((Integer) layout.selected.get(0)).intValue());
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, 0));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, 0));
		layout.history.add(new Point(layout.timer.valueA - 1, layout.timer.bits / 2));
		layout.history.add(new Point((layout.timer.valueA * 8 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point((layout.timer.valueA * 2 + 4 + 1) / 10, layout.timer.bits - 1));
		layout.history.add(new Point(0, layout.timer.bits / 2));
		//--------------------------------------------////---------------------
		// Adjust bounds for the pointed sides.
		Evaluator.inflate(layout.bounds, -((layout.timer.valueA * 2 + 4 + 1) / 10), 0);
	}
	//----------------------------------------------------------------
	// Compute the anchor point for the given connection site.
	void setAnchorPoint(int site, Point anchorPt)
	{
		// Uses this object's bounds field rather than a LayoutCache. angle comes from readAngle
		// with key 328, outerHeight - 1 and 2700, and the cases below use its result as a vertical
		// distance.
		int outerWidth = (bounds.right - bounds.left);
		int outerHeight = (bounds.bottom - bounds.top);
		int angle = this.readAngle(328, (outerHeight - 1), 2700);
		// Sites 0 to 3 give the top middle, the point at 1/8 width, the bottom middle and the
		// point at 7/8 width. The side sites sit halfway between angle and outerHeight, e.g. angle
		// 20 and outerHeight 100 give y = 60, while site 2 gives y = 79. Any other site leaves
		// anchorPt unchanged.
		switch (site)
		{
		case 0:
			anchorPt.x = (outerWidth / 2);
			anchorPt.y = 0;
			break;
		case 1:
			anchorPt.x = Evaluator.scale(outerWidth, 1, 8);
			anchorPt.y = ((angle + outerHeight) / 2);
			break;
		case 2:
			anchorPt.x = (outerWidth / 2);
			anchorPt.y = (outerHeight - 1 - angle);
			break;
		case 3:
			anchorPt.x = Evaluator.scale(outerWidth, 7, 8);
			anchorPt.y = ((angle + outerHeight) / 2);
			break;
		}
	}
	//----------------------------------------------------------------
}

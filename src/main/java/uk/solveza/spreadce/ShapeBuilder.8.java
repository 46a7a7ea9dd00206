/*
 * Builds arrow-shape geometry into a LayoutCache. Each layout method records one entry with a
 * point count of four or five, fills the cache's history with points sized from the timer's width
 * and height, then adds two arrow heads, 464 and 465, each taken from a pair of those points.
 * anchorPoint separately places six anchors against the current bounds.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

class ShapeBuilder {
	final ShapeFlags flags=new ShapeFlags();
	int             angle=0;
	int             count=0;
	/**
	 * anchorPoint uses only the width and height of bounds, not its offset, so anchors come out
	 * relative to the top-left corner.
	 */
	final Rect      bounds=new Rect(0, 0, 0, 0);
	int             styleIndex=0;
	int             loopMask=0;

	void layoutPrimary(LayoutCache layout) {
		layout.index=1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(1));
		layout.selected.add(Integer.valueOf(4));
		// History capacity comes from the count just stored in selected, 4 here, and appendCorners
		// must leave at least four points because indices 0 to 3 are read next.
		layout.history.ensureCapacity((Integer) layout.selected.get(0));
		appendCorners(layout.timer.width,layout.timer.height,layout.history);
		addArrowHead(464, layout,
				((Point) layout.history.get(1)).x,((Point) layout.history.get(1)).y,
				((Point) layout.history.get(0)).x,((Point) layout.history.get(0)).y);
		addArrowHead(465, layout,
				((Point) layout.history.get(2)).x,((Point) layout.history.get(2)).y,
				((Point) layout.history.get(3)).x,((Point) layout.history.get(3)).y);
	}

	// Anchor positions as fractions of the bounds' width and height.
	void anchorPoint(int index, Point pt) {
		final int w=bounds.right-bounds.left;
		final int h=bounds.bottom-bounds.top;
		switch (index) {
		// x is w scaled by tenths, so case 0 gives about 0.6w at the top edge; cases 3 and 4 use
		// h-1 to stay on the last row inside the bounds, and any other index leaves pt unchanged.
		case 0: pt.x=Evaluator.mulDiv(w,6,10);      pt.y=0;        break;
		case 1: pt.x=Evaluator.mulDiv(w,5,10);      pt.y=0;        break;
		case 2: pt.x=Evaluator.mulDiv(w,1,10);      pt.y=h/2;      break;
		case 3: pt.x=Evaluator.mulDiv(w,4,10);      pt.y=h-1;      break;
		case 4: pt.x=Evaluator.mulDiv(w,5,10);      pt.y=h-1;      break;
		case 5: pt.x=Evaluator.mulDiv(w,9,10);      pt.y=h/2;      break;
		default: break;
		}
	}

	void layoutSecondary(LayoutCache layout) {
		layout.index=1;
		layout.items.ensureCapacity(layout.index);
		layout.selected.ensureCapacity(layout.index);
		layout.items.add(Integer.valueOf(1));
		layout.selected.add(Integer.valueOf(5));
		layout.history.ensureCapacity((Integer) layout.selected.get(0));
		// Five points are expected here, and the second arrow head reads points 3 and 4, so
		// buildPentagonPath must supply all five.
		buildPentagonPath(layout.timer.width,layout.timer.height,layout.history);
		addArrowHead(464, layout,
				((Point) layout.history.get(1)).x,((Point) layout.history.get(1)).y,
				((Point) layout.history.get(0)).x,((Point) layout.history.get(0)).y);
		addArrowHead(465, layout,
				((Point) layout.history.get(3)).x,((Point) layout.history.get(3)).y,
				((Point) layout.history.get(4)).x,((Point) layout.history.get(4)).y);
	}

}

/*
 * Works out how a connector-style object is routed inside its own bounds and stores the result as
 * attributes and flag bits on that object. computeRoute takes the two route corners from bounds.
 * It finds the RangeInfo in the active sheet whose end matches this object's size.valueA, and that
 * entry's startPair names up to two attached objects in the sheet's objects list. For each
 * attached object, quadrantOf on the relevant corner picks a branch, which chooses a route kind,
 * up to three scaled adjustments, a value k and two flip flags. Nothing is written until every
 * branch has finished, and each call overwrites what the previous call wrote.
 */
package uk.solveza.spreadce;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * docSheet.objects holds instances of this type. That lets computeRoute find an attached object by
 * its size.valueA and then read its bounds and call its quadrantOf.
 */
class CellFormat2 {
	/**
	 * Its valueA is the key compared with RangeInfo.end and with the startPair entries. Its flags
	 * field receives the two flip bits written at the end of computeRoute.
	 */
	final Dimensions size = new Dimensions();
	int kind = 0;
	int angle = 0;
	int styleIndex = 0;
	/**
	 * This is a raw ArrayList, so elements come back as Object and callers must cast them.
	 */
	final ArrayList items = new ArrayList<>();
	/**
	 * There are always exactly three slots, each filled with its own CodeBuffer when the object is
	 * created, so none starts out null.
	 */
	final CodeBuffer[] handles = {
		new CodeBuffer(),
		new CodeBuffer(),
		new CodeBuffer()
	};
	String label = null;
	int level = 0;
	int cornerRadius = 0;
	int gapSize = 0;
	int offset = 0;
	/**
	 * This is the box the route is computed in. Both route corners and widthMinus1/heightMinus1
	 * come from it. An attached object's bounds provide the edges that the adjustments are
	 * measured against.
	 */
	final Rect bounds = new Rect(0, 0, 0, 0);
	final ShapeState anchor = new ShapeState();
	int subKind = 0;
	/**
	 * Receives the route kind chosen by computeRoute, which is always one of 33, 34, 35 or 36.
	 */
	int styleIndex2 = 0;
	
	/**
	 * Takes no arguments and returns nothing. It reads bounds, size.valueA, the global undo stack
	 * and the sheet's lists. It writes styleIndex2, attribute 4, attributes 327 to 329 as the kind
	 * requires, and the two flip bits. Every local starts at a default, and each branch overwrites
	 * only what it needs, so any value a branch leaves alone keeps that default.
	 */
	void computeRoute() {
		int adjust1, adjust2, adjust3, routeKind;
		boolean flipA, flipB;
		// corners[0] is the route's start and corners[1] its end, both filled from bounds. new
		// Point[2] holds two nulls, so initPoints has to run before any element is read.
		Point[] corners = new Point[2];
		
		Evaluator.initPoints(corners);
		fillCornersFromRect(bounds, corners);
		
		// Both values are one less than the box's width and height. A box from x 10 to x 110 gives
		// widthMinus1 99. They are the third argument of every Evaluator.scale call. The test
		// widthMinus1 >= heightMinus1 also picks the wide-box or tall-box logic in every branch.
		int widthMinus1 = (bounds.right - bounds.left) - 1;
		int heightMinus1 = (bounds.bottom - bounds.top) - 1;
		// k stays 0 unless a branch assigns it. Routes whose start lies in quadrant 3 never assign
		// it, so attribute 4 then receives 0.
		int k = 0;
		routeKind = 34;   // kind of arrow route
		adjust2 = 0;
		adjust3 = 0;
		// 10800 is half of the 21600 passed to every scale call. It survives only when no branch
		// assigns adjust1, as in the unattached case at the end. In that case routeKind also stays
		// 34, so this default is what attribute 327 receives.
		adjust1 = 10800;
		// Once all branches are done, flipA leads to size.setBit80Only and flipB to size.setBit40.
		// Both start false, so a branch that never mentions one leaves it off.
		flipA = false;
		flipB = false;
		
		// The sheet is reached through the active cell of the entry at the current undo index. The
		// route entry and every attached object are looked up only in that sheet's wrapRanges and
		// objects lists.
		DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		Sheet docSheet = ((Cell) entry.cells.get(entry.activeIndex)).formula;
		ArrayList wrapRanges = docSheet.wrapRanges;
		
		int i;
		// Linear search for the first RangeInfo whose end equals this object's size.valueA. If
		// none matches, i ends equal to wrapRanges.size() and the get that follows throws
		// IndexOutOfBoundsException.
		for (i = 0; i < wrapRanges.size(); i++) {
			if (((RangeInfo) wrapRanges.get(i)).end == size.valueA)
				break;
		}
		// range is the matched entry. The later calls to wrapRanges.get(i) return this same
		// object, because i does not change afterwards.
		RangeInfo range = (RangeInfo) wrapRanges.get(i);
		// Each startPair slot holds the size.valueA of the object attached at that end, and 0
		// means the end is free. Four cases follow in order: only the start attached, both
		// attached, only the end attached, or neither.
		if (range.startPair[0] != 0) {
			// Only the start is attached: the side of that one object on which corners[0] lies
			// picks the route.
			if (((RangeInfo) wrapRanges.get(i)).startPair[1] == 0) {
				ArrayList objects = docSheet.objects;
				int sIdx = 0;
				// Finds the attached object by matching its size.valueA. If no object in the sheet
				// matches, sIdx stops at objects.size() and the get below throws
				// IndexOutOfBoundsException.
				while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.valueA != ((RangeInfo) wrapRanges.get(i)).startPair[0])
					++sIdx;
				CellFormat2 other = (CellFormat2) objects.get(sIdx);
				// Only the values 0 to 3 are handled. Any other result matches no case, which
				// leaves routeKind 34, adjust1 10800, k 0 and both flips off.
				int quad = other.quadrantOf(corners[0]);
				// Every quadrant splits in the same order. First on whether the box is at least as
				// wide as it is tall, then on the direction from corners[0] to corners[1], and
				// last on where corners[1] sits against the attached object's edges.
				switch (quad) {
					case 0:
						k = android.R.integer.config_shortAnimTime;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								if (corners[1].y < corners[0].y) {
									// When the end's y is greater than the object's top, kind 35
									// is used and two adjustments are written. Otherwise kind 33
									// is chosen, so no adjustment reaches setAttribute.
									if (corners[1].y > other.bounds.top) {
										routeKind = 35;
										// Worked example: corners[1].y 40, heightMinus1 59 and
										// other.bounds.top 30 give 40 + 59 - 30 + 24 = 93 as the
										// first scale input. adjust2 takes half of the gap from
										// corners[0].x to the object's right edge plus
										// widthMinus1, truncated by integer division.
										adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipA = true;
									// When the end is at or below the start, flipA is set. The
									// distance from corners[0] up to the object's top, plus 24, is
									// then stored negated.
									adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								}
							} else {
								// A leftward route sets flipB for all three sub-cases below. The
								// half-gap for adjust2 is then measured from the object's left
								// edge rather than its right.
								flipB = true;
								if (corners[1].y >= corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else if (corners[1].y > other.bounds.top) {
									routeKind = 35;
									adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							}
						} else if (corners[1].y >= corners[0].y) {
							flipA = true;
							adjust1 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x <= other.bounds.right) {
									routeKind = 36;
									// Kind 36 adds a third value. adjust2 runs from the start to
									// the object's right edge plus 24, and adjust3 is half of the
									// object's bottom minus corners[0].y plus heightMinus1.
									adjust2 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								}
							} else {
								flipB = true;
								if (corners[1].x >= other.bounds.left) {
									routeKind = 36;
									adjust2 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								}
							}
						} else {
							// Tall box with the end above the start: routeKind stays 34, so only
							// this adjust1 is written. flipB simply records whether the end lies
							// to the left of the start.
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							flipB = (corners[1].x < corners[0].x);
						}
						break;
					case 1:
						// Quadrant 1 measures from other.bounds.bottom down to corners[0].y, where
						// quadrant 0 measured from corners[0].y to other.bounds.top. Otherwise the
						// branch shapes match quadrant 0 with the vertical tests reversed.
						k = 5898240;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								if (corners[1].y < corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								} else if (corners[1].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							} else if (corners[1].y >= corners[0].y) {
								if (corners[1].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								flipA = true;
								adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								adjust2 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
							}
						} else if (corners[1].y >= corners[0].y) {
							// Tall box going down: routeKind stays 34, so only adjust1 is written.
							// Its input is half of the object's bottom minus corners[0].y plus
							// heightMinus1. For a bottom of 200, a start at 150 and heightMinus1
							// 79, that is (50 + 79) / 2 = 64.
							adjust1 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							flipB = (corners[1].x >= corners[0].x);
						} else {
							// Tall box going up: flipA and a negative adjust1 are set first. Kind
							// 36 is reached only when corners[1].x is still within the object's
							// horizontal span.
							flipA = true;
							adjust1 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								if (corners[1].x <= other.bounds.right) {
									routeKind = 36;
									adjust2 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
								}
							} else if (corners[1].x >= other.bounds.left) {
								routeKind = 36;
								adjust2 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							}
						}
						break;
					case 2:
						// Quadrant 2 measures along x. adjust1 uses the distance from corners[0].x
						// back to other.bounds.left, and the wide-box and tall-box sub-cases swap
						// the roles they had in quadrants 0 and 1.
						k = 11796480;
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								flipB = true;
								// This is assigned before the vertical split, so both inner paths
								// share it. If corners[1] lies outside the object's vertical span,
								// neither inner test passes, routeKind stays 34 and only this
								// negative adjust1 is written.
								adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								if (corners[1].y < corners[0].y) {
									if (corners[1].y >= other.bounds.top) {
										routeKind = 36;
										adjust2 = Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (corners[1].y <= other.bounds.bottom) {
										routeKind = 36;
										adjust2 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
									}
								}
							} else {
								// Wide box heading left: kind 34, with adjust1 at half of
								// corners[0].x minus other.bounds.left plus widthMinus1. flipA
								// records whether the end is at or below the start.
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
								flipA = (corners[1].y >= corners[0].y);
							}
						} else if (corners[1].y >= corners[0].y) {
							flipA = true;
							if (corners[1].x >= corners[0].x) {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							} else if (corners[1].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						} else if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							flipB = true;
							adjust1 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
						} else if (corners[1].x > other.bounds.left) {
							routeKind = 35;
							adjust1 = Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
						} else {
							routeKind = 33;
						}
						break;
					case 3:
						// Quadrant 3 never assigns k, so attribute 4 receives 0 for any route
						// whose start lies here.
						if (widthMinus1 >= heightMinus1) {
							if (corners[1].x >= corners[0].x) {
								// Wide box heading right: routeKind stays 34. For a right edge at
								// 300, corners[0].x 200 and widthMinus1 99, the scale input is
								// (100 + 99) / 2 = 99.
								adjust1 = Evaluator.scale((other.bounds.right - corners[0].x + widthMinus1) / 2, 21600, widthMinus1);
								flipA = (corners[1].y < corners[0].y);
							} else {
								flipB = true;
								// Wide box heading left: flipB and a negative adjust1 measured
								// from the object's right edge plus 24 are shared by both vertical
								// sub-cases. Kind 36 needs corners[1] to stay within the object's
								// vertical span.
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								if (corners[1].y >= corners[0].y) {
									if (corners[1].y <= other.bounds.bottom) {
										routeKind = 36;
										adjust2 = Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (corners[1].y >= other.bounds.top) {
										routeKind = 36;
										adjust2 = Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale((corners[0].x - other.bounds.left + widthMinus1) / 2, 21600, widthMinus1);
									}
								}
							}
						} else if (corners[1].y >= corners[0].y) {
							// Tall box going down and to the right: kind 35 applies only while
							// corners[1].x is short of the object's right edge. Otherwise kind 33
							// writes no adjustments.
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x < other.bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((other.bounds.bottom - corners[0].y + heightMinus1) / 2, 21600, heightMinus1);
							}
						} else {
							// Tall box going up: flipA applies to all three paths. Its distances
							// use corners[0].y - other.bounds.top, whereas the downward case used
							// other.bounds.bottom - corners[0].y.
							flipA = true;
							if (corners[1].x >= corners[0].x) {
								if (corners[1].x < other.bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
								} else
									routeKind = 33;
							} else {
								routeKind = 35;
								flipB = true;
								adjust1 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust2 = Evaluator.scale((corners[0].y - other.bounds.top + heightMinus1) / 2, 21600, heightMinus1);
							}
						}
						break;
				}
			} else {
				// Both ends are attached. corners[0] is checked against others[0] and corners[1]
				// against others[1]. The quadrant of the start picks the outer case and that of
				// the end the inner case.
				CellFormat2[] others = new CellFormat2[2];
				int[] quads = new int[2];
				ArrayList objects = docSheet.objects;
				// h selects both the startPair slot and the corner, so others, quads and corners
				// stay aligned by index. Each lookup throws IndexOutOfBoundsException, as in the
				// single case, when no object matches.
				for (int h = 0; h < 2; ++h) {
					int sIdx = 0;
					while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.valueA != ((RangeInfo) wrapRanges.get(i)).startPair[h])
						++sIdx;
					others[h] = (CellFormat2) objects.get(sIdx);
					quads[h] = others[h].quadrantOf(corners[h]);
				}
				// otherTop, otherLeft, otherBottom and otherRight form the union box of the two
				// attached objects. Branches use it when they measure past both objects at once.
				int otherTop = Math.min(others[0].bounds.top, others[1].bounds.top);
				int otherLeft = Math.min(others[0].bounds.left, others[1].bounds.left);
				int otherBottom = Math.max(others[0].bounds.bottom, others[1].bounds.bottom);
				int otherRight = Math.max(others[0].bounds.right, others[1].bounds.right);
				// Each midpoint averages one edge from each object. midByY pairs others[0].top
				// with others[1].bottom, and midByYb pairs others[0].bottom with others[1].top;
				// the x pair works the same way. Tops of 100 and bottoms of 40 give midByY 70.
				// Branches use these midpoints only after testing that the two objects leave a gap
				// on that axis.
				int midByY = (others[0].bounds.top + others[1].bounds.bottom) / 2;
				int midByX = (others[0].bounds.left + others[1].bounds.right) / 2;
				int midByYb = (others[0].bounds.bottom + others[1].bounds.top) / 2;
				int midByXb = (others[0].bounds.right + others[1].bounds.left) / 2;
				switch (quads[0]) {
					case 0:
						// The outer case assigns k exactly as the single-start case does: quadrant
						// 0 the resource constant, 1 the value 5898240, 2 the value 11796480, and
						// 3 nothing.
						k = android.R.integer.config_shortAnimTime;
						switch (quads[1]) {
							case 0:
								// Both ends lie on the top side. When corners[0] is left of
								// others[1], one adjustment past the union's top edge is enough
								// and routeKind stays 34. Otherwise kind 36 writes three values.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[0].x < others[1].bounds.left) {
											adjust1 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											// This input has no 24 added. It is the signed
											// distance from midByY to corners[0].y, so it is
											// negative whenever the start lies above that
											// midpoint.
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - others[1].bounds.top + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].x > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[0].x > others[1].bounds.right) {
											adjust1 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].x < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
									}
								}
								break;

							case 1:
								// Start in quadrant 0, end in quadrant 1, end at or above the
								// start. If others[1] lies wholly above others[0], only the
								// midpoint midByY is needed and routeKind stays 34. If the two
								// objects overlap vertically, kind 36 is chosen.
								if (corners[1].y <= corners[0].y) {
									if (corners[1].x >= corners[0].x) {
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											adjust3 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										}
									} else {
										flipB = true;
										if (others[1].bounds.bottom > others[0].bounds.top) {
											routeKind = 36;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
											adjust3 = -Evaluator.scale(others[1].bounds.bottom - corners[1].y + 24, 21600, heightMinus1);
										} else {
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										}
									}
								} else {
									// End below the start: every path here is kind 36 with flipA.
									// The adjust3 written after the inner if is shared by all four
									// inner paths.
									routeKind = 36;
									flipA = true;
									if (corners[1].x >= corners[0].x) {
										// A horizontal gap between the objects lets adjust2 aim at
										// midByXb. Without that gap it goes 24 past the union's
										// right edge otherRight.
										if (others[1].bounds.left > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										}
									} else {
										flipB = true;
										if (others[1].bounds.right < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										}
									}
									adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								// A start corner past others[0]'s top aims at the midpoint of the
								// facing x edges. Otherwise the route tries to pass others[1]'s
								// left edge, and it falls back to kind 33, writing nothing, when
								// corners[0] is already left of that edge.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y > others[0].bounds.top) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else if (corners[0].x > others[1].bounds.left) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
										} else {
											routeKind = 33;
										}
									} else {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
										// Uses the midpoint when others[1] begins right of
										// others[0]. Otherwise it uses the negated distance 24
										// past the union's left edge.
										adjust2 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								// End in quadrant 3: going right is always kind 35. Going left,
								// the route may end as kind 33 when corners[1] is above others[0]
								// and corners[0] is already past others[1]'s right edge.
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									if (corners[1].y <= corners[0].y) {
										adjust1 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y > others[0].bounds.top) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else if (corners[0].x < others[1].bounds.right) {
											routeKind = 35;
											adjust1 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 33;
										}
									} else {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
										adjust2 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									}
								}
								break;
						}
						break;

					// Starts in quadrant 1 mirror those in quadrant 0 vertically. Distances run
					// from the bottom edges (others[0].bottom, otherBottom) down to corners[0].y
					// instead of from the tops.
					case 1:
						k = 5898240;
						switch (quads[1]) {
							case 0:
								if (corners[1].y <= corners[0].y) {
									// End at or above the start: every path is kind 36 with flipA.
									// The shared adjust3 is measured from others[1]'s top, plus
									// 24.
									routeKind = 36;
									flipA = true;
									if (corners[1].x >= corners[0].x) {
										flipB = true;
										if (others[1].bounds.left > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										}
									} else {
										if (others[1].bounds.right < others[0].bounds.left) {
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										}
									}
									adjust3 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
								} else {
									if (corners[1].x >= corners[0].x) {
										flipB = true;
									}
									// If the objects overlap vertically, with others[1]'s top
									// above others[0]'s bottom, kind 36 is used. Otherwise
									// routeKind stays 34 and only the midpoint midByYb is written.
									// The flipB set just before holds in both cases.
									if (others[1].bounds.top < others[0].bounds.bottom) {
										routeKind = 36;
										adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = (corners[1].x >= corners[0].x) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										// Unlike most inputs, 24 is subtracted here rather than
										// added. The input is negative whenever others[1]'s top
										// lies less than 24 below corners[0].
										adjust3 = Evaluator.scale(others[1].bounds.top - corners[0].y - 24, 21600, heightMinus1);
									} else {
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									}
								}
								break;

							case 1:
								// Both ends are on quadrant 1. A single adjustment past the
								// union's bottom suffices when the end clears others[0], or when
								// the start is clear of others[1]. Otherwise kind 36 is used and
								// its three values are written.
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (corners[1].x > others[0].bounds.right) {
											adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust2 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust3 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										}
									} else if (corners[0].x < others[1].bounds.left) {
										adjust1 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										adjust2 = -Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
										adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									flipA = true;
									if (corners[1].x < others[0].bounds.left) {
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										routeKind = 36;
										adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust3 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
									}
								} else if (corners[0].x > others[1].bounds.right) {
									adjust1 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									adjust3 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										routeKind = 35;
										flipA = true;
										adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else if (corners[1].y < others[0].bounds.bottom) {
										routeKind = 35;
										adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
									} else if (corners[0].x > others[1].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										// This branch requires corners[0].x > others[1].left. So
										// others[1].left - 24 - corners[0].x is always below -24
										// here.
										adjust2 = Evaluator.scale(others[1].bounds.left - 24 - corners[0].x, 21600, widthMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										// The midpoint midByYb is used when others[1] lies wholly
										// below others[0]. Otherwise the input is the distance 24
										// past the union's bottom.
										adjust1 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										adjust1 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									routeKind = 35;
									flipA = true;
									adjust1 = -Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
								} else if (corners[0].x < others[1].bounds.right) {
									routeKind = 35;
									adjust1 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									// This branch requires corners[0].x < others[1].right. So the
									// input others[1].right + 24 - corners[0].x is always above 24
									// before it is negated.
									adjust2 = -Evaluator.scale(others[1].bounds.right + 24 - corners[0].x, 21600, widthMinus1);
								} else if (others[0].bounds.bottom > corners[1].y) {
									routeKind = 35;
									adjust1 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust2 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
								} else {
									routeKind = 33;
								}
								break;
						}
						break;

					// Starts in quadrant 2 swap the axes: adjust1 is measured along x from the
					// left edges and adjust2 along y.
					case 2:
						k = 11796480;
						switch (quads[1]) {
							case 0:
								// End to the right: kind 35 with flipB for both vertical
								// sub-cases. The union's left edge is used when going up, and
								// others[0]'s left edge when going down.
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									routeKind = 35;
									adjust1 = (others[1].bounds.right < others[0].bounds.left) ? Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1) : Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
								} else {
									// End to the left and below: the route is kind 35 if
									// corners[1] is still right of others[0]'s left edge, or if
									// the start is below others[1]'s top. Otherwise it falls to
									// kind 33.
									flipA = true;
									if (corners[1].x > others[0].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else if (corners[0].y > others[1].bounds.top) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								}
								break;

							case 1:
								if (corners[1].x >= corners[0].x) {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										flipA = true;
										adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else if (corners[1].y <= corners[0].y) {
									// End to the left and not below: the route tries to pass under
									// others[1] first, then beside others[0], before falling to
									// kind 33.
									if (corners[0].y < others[1].bounds.bottom) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									} else if (corners[1].x > others[0].bounds.left) {
										routeKind = 35;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipA = true;
									// When others[1] lies wholly left of others[0], the input
									// midByX - corners[0].x is negated. Otherwise the input is the
									// distance 24 past the union's left edge.
									adjust1 = (others[1].bounds.right < others[0].bounds.left) ? -Evaluator.scale(midByX - corners[0].x, 21600, widthMinus1) : Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									adjust2 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								}
								break;

							case 2:
								// Both ends are on quadrant 2. A single x adjustment past the
								// union's left edge suffices when corners[1] clears others[0]
								// vertically. Otherwise kind 36 is used and its three values are
								// written.
								if (corners[1].x >= corners[0].x) {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (corners[1].y < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										}
									} else {
										flipA = true;
										if (corners[1].y > others[0].bounds.bottom) {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										}
									}
								} else if (corners[1].y <= corners[0].y) {
									// End to the left: one adjustment when others[1] is wholly on
									// the far side of the start. Otherwise kind 36 aims at midByX
									// and then runs around others[1].
									if (others[1].bounds.bottom < corners[0].y) {
										adjust1 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								} else {
									flipA = true;
									if (others[1].bounds.top > corners[0].y) {
										adjust1 = Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
									}
								}
								break;

							case 3:
								// End to the right: always kind 36 with flipB. adjust3 after the
								// if is measured to others[1]'s right edge plus 24 and is shared
								// by all four inner paths.
								if (corners[1].x >= corners[0].x) {
									routeKind = 36;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										}
									} else {
										flipA = true;
										if (others[1].bounds.top > others[0].bounds.bottom) {
											adjust1 = -Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(corners[0].x - otherLeft + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
										}
									}
									adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
								} else {
									// If the objects overlap horizontally, kind 36 is used.
									// Otherwise the else writes adjust3 = 0, but routeKind stays
									// 34, so only adjust1 reaches setAttribute.
									if (others[1].bounds.right > others[0].bounds.left) {
										routeKind = 36;
										adjust1 = Evaluator.scale(corners[0].x - others[0].bounds.left + 24, 21600, widthMinus1);
										adjust2 = (corners[1].y <= corners[0].y) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										adjust3 = -Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									} else {
										adjust1 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										adjust3 = 0;
									}
									// flipA depends only on the end being below the start and
									// holds for both sub-branches above.
									if (corners[1].y > corners[0].y) {
										flipA = true;
									}
								}
								break;
						}
						break;

					// Starts in quadrant 3 mirror quadrant 2 along x. Distances run from the right
					// edges (others[0].right, otherRight), and k is left at 0.
					case 3:
						switch (quads[1]) {
							case 0:
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										routeKind = 35;
										flipA = true;
										adjust1 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else if (corners[0].y > others[1].bounds.top) {
										routeKind = 35;
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
									} else if (corners[1].x < others[0].bounds.right) {
										routeKind = 35;
										adjust1 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else {
										routeKind = 33;
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.top > others[0].bounds.bottom) ? Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1) : -Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
									}
								}
								break;

							case 1:
								// End to the right and not below: kind 35 only while the start is
								// above others[1]'s bottom. flipA is assigned after the if, so it
								// applies to kind 35 and kind 33 alike.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										if (corners[0].y < others[1].bounds.bottom) {
											routeKind = 35;
											adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											// The branch condition corners[0].y < others[1].bottom
											// makes this input always greater than 24 before it is
											// negated.
											adjust2 = -Evaluator.scale(others[1].bounds.bottom + 24 - corners[0].y, 21600, heightMinus1);
										} else {
											routeKind = 33;
										}
										flipA = true;
									} else {
										routeKind = 35;
										adjust1 = (others[1].bounds.left > others[0].bounds.right) ? Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1) : Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									}
								} else {
									routeKind = 35;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = (others[1].bounds.bottom < others[0].bounds.top) ? Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1) : -Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
								}
								break;

							case 2:
								if (corners[1].x >= corners[0].x) {
									// If the objects overlap horizontally, kind 36 is used.
									// Otherwise adjust2 = 0 is never written, because routeKind
									// stays 34.
									if (others[1].bounds.left < others[0].bounds.right) {
										routeKind = 36;
										adjust1 = Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										if (corners[1].y <= corners[0].y) {
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
										}
										// The input others[1].left - 24 - corners[0].x is negative
										// whenever others[1]'s left edge is less than 24 right of
										// the start.
										adjust3 = Evaluator.scale(others[1].bounds.left - 24 - corners[0].x, 21600, widthMinus1);
									} else {
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = 0;
									}
									if (corners[1].y <= corners[0].y) {
										flipA = true;
									}
								} else {
									routeKind = 36;
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (others[1].bounds.bottom < others[0].bounds.top) {
											adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - midByY, 21600, heightMinus1);
										} else {
											adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - otherTop + 24, 21600, heightMinus1);
										}
									} else if (others[1].bounds.top > others[0].bounds.bottom) {
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(midByYb - corners[0].y, 21600, heightMinus1);
									} else {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(otherBottom - corners[0].y + 24, 21600, heightMinus1);
									}
									adjust3 = Evaluator.scale(corners[0].x - others[1].bounds.left + 24, 21600, widthMinus1);
								}
								break;

							case 3:
								// Both ends are on quadrant 3. Going right, a single adjustment
								// past the union's right edge suffices when others[1] lies wholly
								// above or below the start. Otherwise kind 36 aims at midByXb.
								if (corners[1].x >= corners[0].x) {
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										if (others[1].bounds.bottom < corners[0].y) {
											adjust1 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
											adjust2 = -Evaluator.scale(others[1].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										}
									} else if (others[1].bounds.top > corners[0].y) {
										adjust1 = Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = Evaluator.scale(midByXb - corners[0].x, 21600, widthMinus1);
										adjust2 = -Evaluator.scale(corners[0].y - others[1].bounds.top + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(others[1].bounds.right - corners[0].x + 24, 21600, widthMinus1);
									}
								} else {
									flipB = true;
									if (corners[1].y <= corners[0].y) {
										flipA = true;
										// Going left, the tests compare corners[1].y with
										// others[0]'s top or bottom. The far end clearing
										// others[0] means one adjustment past the union's right
										// edge.
										if (others[0].bounds.top > corners[1].y) {
											adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
										} else {
											routeKind = 36;
											adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
											adjust2 = Evaluator.scale(corners[0].y - others[0].bounds.top + 24, 21600, heightMinus1);
											adjust3 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
										}
									} else if (others[0].bounds.bottom < corners[1].y) {
										adjust1 = -Evaluator.scale(otherRight - corners[0].x + 24, 21600, widthMinus1);
									} else {
										routeKind = 36;
										adjust1 = -Evaluator.scale(others[0].bounds.right - corners[0].x + 24, 21600, widthMinus1);
										adjust2 = Evaluator.scale(others[0].bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
										adjust3 = Evaluator.scale(corners[0].x - midByX, 21600, widthMinus1);
									}
								}
								break;
						}
						break;
				}
			}
		} else if (range.startPair[1] != 0) {
			// Only the end is attached, so the quadrant is taken for corners[1] rather than
			// corners[0]. Here k depends only on aspect and direction, as in the unattached case:
			// wide and rightward 0, wide and leftward 11796480, tall and downward 5898240, tall
			// and upward the resource constant.
			ArrayList objects = docSheet.objects;
			int sIdx = 0;
			while (sIdx < objects.size() && ((CellFormat2) objects.get(sIdx)).size.valueA != ((RangeInfo) wrapRanges.get(i)).startPair[1])
				++sIdx;
			CellFormat2 other = (CellFormat2) objects.get(sIdx);
			int quad = other.quadrantOf(corners[1]);
			switch (quad) {
				case 0:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								routeKind = 35;
								flipA = true;
								// Halved gaps such as (other.bounds.left - corners[0].x) / 2
								// measure to the middle of the space between the start and the
								// object. Integer division truncates toward zero, so a gap of 45
								// gives 22.
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								// For corners[1].y 80, heightMinus1 59 and top 100, the input is
								// 80 + 59 - 100 + 24 = 63.
								adjust2 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else if (corners[0].y > other.bounds.top) {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								flipA = true;
								if (corners[0].y > other.bounds.top) {
									routeKind = 35;
									adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						// Tall box going down: routeKind stays 34, so only the half-gap to the
						// object's top is written. flipB records whether the end is at or right of
						// the start.
						k = 5898240;
						adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
						flipB = (corners[1].x >= corners[0].x);
					} else {
						// Tall box going up: one adjustment suffices while the start lies outside
						// the object's side edge on the route's side. Otherwise kind 36 adds a
						// sideways distance and a distance past the object.
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							if (corners[0].x < other.bounds.left) {
								adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						} else {
							flipB = true;
							if (corners[0].x > other.bounds.right) {
								adjust1 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(corners[1].y + heightMinus1 - other.bounds.top + 24, 21600, heightMinus1);
							}
						}
					}
					break;

				case 1:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								flipA = true;
								// Wide box going right and up: kind 35 needs the start to be above
								// the object's bottom. Otherwise kind 33 writes nothing and only
								// flipA remains.
								if (corners[0].y < other.bounds.bottom) {
									routeKind = 35;
									adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								} else {
									routeKind = 33;
								}
							} else {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							}
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								routeKind = 35;
								flipA = true;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							} else if (corners[0].y < other.bounds.bottom) {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
							} else {
								routeKind = 33;
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							flipB = true;
							// The start lying left of the object's left edge needs only one
							// adjustment. Otherwise kind 36 aims at the half-gap above the object
							// first.
							if (corners[0].x < other.bounds.left) {
								adjust1 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
								adjust3 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
							}
						} else if (corners[0].x > other.bounds.right) {
							adjust1 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
						} else {
							routeKind = 36;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
							adjust3 = Evaluator.scale(other.bounds.bottom + heightMinus1 - corners[1].y + 24, 21600, heightMinus1);
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						// Tall box going up: routeKind stays 34, with adjust1 at half of
						// corners[0].y minus the object's bottom. For corners[0].y 300 and bottom
						// 250, that is 25 before scaling.
						adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
						flipB = (corners[1].x < corners[0].x);
					}
					break;

				case 2:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							// Wide box going right: only the half-gap to the object's left edge is
							// written. flipA records whether the end is above the start.
							adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
							flipA = (corners[1].y < corners[0].y);
						} else {
							k = 11796480;
							if (corners[1].y >= corners[0].y) {
								flipA = true;
								// Going left and down, the start above the object's top needs one
								// adjustment. Otherwise kind 36 also measures from the object's
								// top.
								if (corners[0].y < other.bounds.top) {
									adjust1 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
									adjust3 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
								}
							} else if (corners[0].y > other.bounds.bottom) {
								adjust1 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
								adjust3 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
							}
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							flipB = true;
							// Tall box going down and right: kind 35 only when the start is right
							// of the object's left edge. Otherwise kind 33 writes nothing, though
							// flipB still applies.
							if (corners[0].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							routeKind = 35;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							if (corners[0].x > other.bounds.left) {
								routeKind = 35;
								adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
								adjust2 = -Evaluator.scale(corners[0].x - other.bounds.left + 24, 21600, widthMinus1);
							} else {
								routeKind = 33;
							}
						} else {
							routeKind = 35;
							flipB = true;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(corners[1].x + widthMinus1 - other.bounds.left + 24, 21600, widthMinus1);
						}
					}
					break;

				case 3:
					if (widthMinus1 >= heightMinus1) {
						if (corners[1].x >= corners[0].x) {
							if (corners[1].y < corners[0].y) {
								flipA = true;
								// The start below the object's bottom needs only adjust1.
								// Otherwise kind 36 adds the vertical distance to the object's
								// bottom.
								if (corners[0].y > other.bounds.bottom) {
									adjust1 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
								} else {
									routeKind = 36;
									adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
									adjust2 = -Evaluator.scale(other.bounds.bottom - corners[0].y + 24, 21600, heightMinus1);
									adjust3 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
								}
							} else if (corners[0].y < other.bounds.top) {
								adjust1 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
							} else {
								routeKind = 36;
								adjust1 = Evaluator.scale((other.bounds.left - corners[0].x) / 2, 21600, widthMinus1);
								adjust2 = -Evaluator.scale(corners[0].y - other.bounds.top + 24, 21600, heightMinus1);
								adjust3 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
							}
						} else {
							// Wide box going left: routeKind stays 34, and flipA records whether
							// the end is at or below the start.
							adjust1 = Evaluator.scale((corners[0].x - other.bounds.right) / 2, 21600, widthMinus1);
							k = 11796480;
							flipA = (corners[1].y >= corners[0].y);
						}
					} else if (corners[1].y >= corners[0].y) {
						k = 5898240;
						if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							flipB = true;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
						} else if (corners[0].x < other.bounds.right) {
							routeKind = 35;
							adjust1 = Evaluator.scale((other.bounds.top - corners[0].y) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
						} else {
							routeKind = 33;
						}
					} else {
						k = android.R.integer.config_shortAnimTime;
						if (corners[1].x >= corners[0].x) {
							routeKind = 35;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = Evaluator.scale(other.bounds.right + widthMinus1 - corners[1].x + 24, 21600, widthMinus1);
						} else if (corners[0].x < other.bounds.right) {
							routeKind = 35;
							adjust1 = Evaluator.scale((corners[0].y - other.bounds.bottom) / 2, 21600, heightMinus1);
							adjust2 = -Evaluator.scale(other.bounds.right - corners[0].x + 24, 21600, widthMinus1);
							// flipB is set on both the kind 35 and the kind 33 paths. Flip bits
							// are written even when no adjustment is.
							flipB = true;
						} else {
							routeKind = 33;
							flipB = true;
						}
					}
					break;
			}
		} else if (widthMinus1 >= heightMinus1) {
			if (corners[1].x >= corners[0].x) {
				if (corners[1].y < corners[0].y) {
					flipA = true;
				}
			} else {
				k = 11796480;
				if (corners[1].y >= corners[0].y) {
					flipA = true;
				}
			}
		} else if (corners[1].y >= corners[0].y) {
			k = 5898240;
			if (corners[1].x >= corners[0].x) {
				flipB = true;
			}
		} else {
			k = android.R.integer.config_shortAnimTime;
			if (corners[1].x < corners[0].x) {
				flipB = true;
			}
		}
		
		// Results are written only here, once every branch has settled its locals.
		styleIndex2 = routeKind;
		// Attribute 4 always receives k, including 0 when no branch assigned it.
		setAttribute(4, k);
		
		/* the adjustment values used by the route kind */
		if (routeKind >= 34) {
			// Kind 33 writes no adjustment, 34 one, 35 two and 36 three. Kind 35, for example,
			// stores adjust1 in 327 and adjust2 in 328 and does not touch 329.
			setAttribute(327, adjust1);
			if (routeKind >= 35) {
				setAttribute(328, adjust2);
				if (routeKind == 36) {
					setAttribute(329, adjust3);
				}
			}
		}
		
		/* flips */
		size.flags &= ~0xc0;
		// The mask 0xc0 has just cleared two bits, so flips from an earlier call do not linger.
		// Each bit comes back only when its flag is true, and the two flags are applied
		// independently.
		if (flipA)
			size.setBit80Only();
		if (flipB)
			size.setBit40();
	}

}

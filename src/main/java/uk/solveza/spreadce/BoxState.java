/*
 * Holds x and y, a bounds and a padding Rect, and an index, all zero or empty on construction.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;

class BoxState {
	int x, y;
	final Rect bounds;
	int index;
	final Rect padding;

	BoxState() {
		x = 0;
		y = 0;
		bounds = new Rect();
		index = 0;
		padding = new Rect();
	}
}

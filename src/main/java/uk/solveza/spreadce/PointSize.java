/*
 * Holds integer width and height plus an Android Point, all zeroed.
 */
package uk.solveza.spreadce;

import android.graphics.Point;

class PointSize {
	int width = 0;
	int height = 0;
	final Point size = new Point();
}

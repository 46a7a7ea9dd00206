/*
 * Groups pressed, moved and dirty flags with a Point; dirty has no initializer, so it starts
 * false.
 */
package uk.solveza.spreadce;

import android.graphics.Point;

class TouchState
{
	boolean pressed=false,moved=false,dirty;
	final Point origin=new Point();
}

/*
 * Holds a dirty flag, a point, a color index and a visible flag, which start false, at the origin,
 * 0 and false.
 */
package uk.solveza.spreadce;

import android.graphics.Point;

class TabColorState
{
    boolean dirty;
    final Point point;
    int colorIndex;
    boolean visible;

    TabColorState()
        {
        super();
        dirty = false;
        point = new Point();
        colorIndex = 0;
        visible = false;
        }
}

/*
 * A dirty flag, an Android Rect of bounds, a mode and a cursor Range.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;

class Viewport {
    boolean dirty = false;
    final Rect bounds = new Rect();
    int mode = 0;
    final Range cursor = new Range();
}

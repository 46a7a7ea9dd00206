package uk.solveza.spreadce;

import android.graphics.Point;

// A connection site that a dragged connector end can snap to, as computeAttachPoint reads it from
// Global.sOpenDocuments: the id of the object that owns the site (its size.value, stored in
// RangeInfo.startPair), the site's index on that object (stored in RangeInfo.endPair) and the
// site's position on the sheet.
class DropTarget {
    int startValue = 0;
    int endValue = 0;
    final Point position = new Point();
}

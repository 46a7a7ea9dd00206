package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The lists and the Rect are final, so they are refilled in place.
 */
class LayoutCache {
    final RowColumn timer = new RowColumn();
    int index = 0;
    // items and selected hold one Integer per path (its kind and its point count); history holds
    // the points of every path in order.
    final ArrayList<Integer> items = new ArrayList<>();
    final ArrayList<Integer> selected = new ArrayList<>();
    final ArrayList<Point> history = new ArrayList<>();
    final Rect bounds = new Rect();
}

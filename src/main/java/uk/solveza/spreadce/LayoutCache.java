package uk.solveza.spreadce;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The lists and the Rect are final, so they are refilled in place.
 */
class LayoutCache {
    final RowColumn timer = new RowColumn();
    int index = 0;
    final ArrayList items = new ArrayList<>();
    final ArrayList selected = new ArrayList<>();
    final ArrayList history = new ArrayList<>();
    final Rect bounds = new Rect();
}

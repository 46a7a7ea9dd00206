package uk.solveza.spreadce;

/**
 * Starts unvisited and not dirty, with every bound at 0.
 */
class SearchState {
  boolean visited = false;
  int minX = 0;
  int minY = 0;
  int maxX = 0;
  int maxY = 0;
  boolean dirty = false;
    /**
     * While set, the grid draws the three-pixel line of a row edge being dragged at lineY;
     * MainActivity clears it on the first start.
     */
    boolean enabled = false;

    // (WD's SearchState.txt adds `boolean enabled`, the switch of this line; only lineY is added here.)
    /**
     * Pixel row of the row edge being dragged in the row headers: while enabled, the grid draws
     * the three-pixel XOR line at lineY, lineY - 1 and lineY - 2 across the whole view.
     */
    int lineY = 0;

}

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
}

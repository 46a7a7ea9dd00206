/*
 * Places a CellState2 at a row and column, with moved false at first.
 */
package uk.solveza.spreadce;

class Tile {
    int row = 0;
    int col = 0;
    CellState2 piece = null;
    boolean moved = false;
    Tile(int r, int c, CellState2 v) { row = r; col = c; piece = v; moved = false; }
}

/*
 * Holds a row, a column and a merged flag, starting at zero and false.
 */
package uk.solveza.spreadce;

class CellPosition {
    int row;
    int column;

    boolean merged;

    CellPosition() {
        row = 0;
        column = 0;
        merged = false;
    }
}

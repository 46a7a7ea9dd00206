/*
 * A row and a column index, both starting at zero.
 */
package uk.solveza.spreadce;

class Pos2 {
    int row = 0;
    int column = 0;
}

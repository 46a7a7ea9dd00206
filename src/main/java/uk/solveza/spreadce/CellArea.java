package uk.solveza.spreadce;

/**
 * A block of cells by its first and last row and column, under the record field names (rows
 * 0..1048575, columns 0..16383).
 */
class CellArea {
    int firstRow = 0;
    int lastRow = 0;
    int firstColumn = 0;
    int lastColumn = 0;
}

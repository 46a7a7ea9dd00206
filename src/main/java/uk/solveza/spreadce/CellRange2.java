package uk.solveza.spreadce;

/** Position under the name the code gives a range of cells. */
class CellRange2 extends Position {
}

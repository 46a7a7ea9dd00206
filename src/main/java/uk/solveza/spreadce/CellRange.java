package uk.solveza.spreadce;

/** A cell range (Position) as the Excel 97 reader makes it for merged cells, validations and conditional formats. */
class CellRange extends Position {
}

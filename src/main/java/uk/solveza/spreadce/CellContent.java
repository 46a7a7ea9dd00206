package uk.solveza.spreadce;

/**
 * A cell value as the Excel 97 reader (SpreadCeReader) reads it from a cell record: its type
 * (0 blank, 1 number, 2 text, 4 logical, 16 error, the kinds of Cell), the number, the text, the
 * logical value or the error code. Evaluator.putCell stores it as the cell's Cell value.
 */
class CellContent {
    int type = 0;
    double number = 0;
    String text = null;
    boolean booleanValue = false;
    int error = 0;
}

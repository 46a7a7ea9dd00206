package uk.solveza.spreadce;

/**
 * A ROW record as the Excel 5 to 97 readers read it: the row, its height in twips and its option
 * flags. Evaluator.addRow puts it in the sheet's row runs.
 */
class RowInfo {
    int row = 0;
    int height = 0;
    int flags = 0;
}

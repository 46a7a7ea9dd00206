package uk.solveza.spreadce;

/**
 * Sheets firstSheet..lastSheet of open document lastBook, as a reference written in document
 * firstBook sees them (Evaluator.findRangeIndex gives its extern-sheet index).
 */
class RangeRef {
    int firstBook = 0;
    int lastBook = 0;
    int firstSheet = 0;
    int lastSheet = 0;
    // The same four as the series dialog names them (Evaluator.resolveRef): left the document
    // written in, top the document, right and bottom the first and last sheet.
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
}

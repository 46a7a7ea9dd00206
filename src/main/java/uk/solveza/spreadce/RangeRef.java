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
}

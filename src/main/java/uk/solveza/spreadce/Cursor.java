package uk.solveza.spreadce;

/**
 * start, end and step default to zero; counter is never reassigned.
 */
class Cursor {
    final Counter3 counter = new Counter3();
    int start = 0;
    int end = 0;
    int step = 0;
    // Macro-flow state code of a kind-32 operand (Cell.format). Cell.initTable() sets 130; evaluate() stops
    // the formula and returns false when it reads 129 (the piece called the same field `errorCode`; one field,
    // renamed there to mode).
    int mode = 0;

}

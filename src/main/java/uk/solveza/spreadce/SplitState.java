package uk.solveza.spreadce;

/**
 * Fields are not final and can be replaced after construction.
 */
class SplitState {
    BoolIntFlags starts = new BoolIntFlags();
    BoolIntFlags ends = new BoolIntFlags();
    BoolStringFlags rules = new BoolStringFlags();
}

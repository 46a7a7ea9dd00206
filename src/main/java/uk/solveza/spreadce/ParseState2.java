package uk.solveza.spreadce;

/**
 * Every field is final and set here, so none is ever null.
 */
class ParseState2 {
    final BoolStringFlags rules = new BoolStringFlags();
    final BoolIntFlags starts = new BoolIntFlags();
    final BoolIntFlags ends = new BoolIntFlags();
    final BoolFlags widths = new BoolFlags();
    final BoolFlags positions = new BoolFlags();
    final BoolFlags marks = new BoolFlags();
    final BoolFlags lengths = new BoolFlags();
}

package uk.solveza.spreadce;

/**
 * Fields are final; the flag objects are created once and changed in place.
 */
class TextLayoutState {
    final BoolIntFlags starts = new BoolIntFlags();
    final BoolIntFlags ends = new BoolIntFlags();
    final BoolFlags widths = new BoolFlags();
    final BoolFlags positions = new BoolFlags();
    final BoolIntFlags marks = new BoolIntFlags();
}

package uk.solveza.spreadce;

/**
 * Two flag sets, each created with the pair and never reassigned.
 */
class StatePair {
    final BoolFlags first = new BoolFlags();
    final BoolFlags second = new BoolFlags();

    /** The Protection settings of the Format Cells dialog. */
    final BoolFlags locked = first;
    final BoolFlags hidden = second;
}

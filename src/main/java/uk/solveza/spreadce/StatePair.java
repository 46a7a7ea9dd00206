package uk.solveza.spreadce;

/**
 * Two flag sets, each created with the pair and never reassigned.
 */
class StatePair {
    final BoolFlags first = new BoolFlags();
    final BoolFlags second = new BoolFlags();
}

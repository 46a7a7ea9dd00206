package uk.solveza.spreadce;

/**
 * Three final flag sets, created with the object and never null.
 */
class ColumnBounds {
    final BoolIntFlags first = new BoolIntFlags();
    final BoolIntFlags second = new BoolIntFlags();
    final BoolIntFlags third = new BoolIntFlags();
}

package uk.solveza.spreadce;

/**
 * Two flags and a count, all false or zero when constructed.
 */
class BoolIntFlags {
    boolean active = false;
    boolean dirty = false;
    int count = 0;
}

package uk.solveza.spreadce;

/**
 * Three boolean flags, all false when the object is constructed.
 */
class BoolFlags {
    boolean visible = false;
    boolean enabled = false;
    boolean locked = false;
}

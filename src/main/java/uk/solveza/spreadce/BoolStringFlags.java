package uk.solveza.spreadce;

/**
 * Both flags start false; text stays null until it is assigned.
 */
class BoolStringFlags {
    boolean flagged = false;
    boolean checked = false;
    String text = null;
}

package uk.solveza.spreadce;

/**
 * Both flags start false; text stays null until it is assigned.
 */
class BoolStringFlags {
    boolean flagged = false;
    boolean checked = false;
    String text = null;

    /** A text setting of the format dialogs, with the flags BoolIntFlags describes. */
    String value = "";
    boolean isSet = false;
    boolean defined = false;
    boolean changed = false;
}

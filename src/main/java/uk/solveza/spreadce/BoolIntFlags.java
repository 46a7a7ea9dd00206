package uk.solveza.spreadce;

/**
 * Two flags and a count, all false or zero when constructed.
 */
class BoolIntFlags {
    boolean active = false;
    boolean dirty = false;
    int count = 0;

    /*
     * As a setting of the format dialogs (ViewState): value is what it holds; isSet that the
     * dialog shows it (false leaves its control blank: the selected cells differ); defined that
     * it was one value when the dialog opened; changed that OK gives it a new value. The format
     * of a conditional format speaks of explicitSet (it has the setting) and inheritedSet (the
     * dialog set it); Evaluator.applyFormat turns one into the other.
     */
    int value = 0;
    boolean isSet = false;
    boolean defined = false;
    boolean changed = false;
    boolean explicitSet = false;
    boolean inheritedSet = false;
}

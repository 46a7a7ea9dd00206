package uk.solveza.spreadce;

/**
 * Three boolean flags, all false when the object is constructed.
 */
class BoolFlags {
    boolean visible = false;
    boolean enabled = false;
    boolean locked = false;

    /*
     * A yes/no setting of the format dialogs, with the flags BoolIntFlags describes. As the
     * merge setting (TextLayoutState.protection) locked is isSet and allowEdit its value.
     */
    boolean value = false;
    boolean isSet = false;
    boolean defined = false;
    boolean changed = false;
    boolean explicitSet = false;
    boolean inheritedSet = false;
    boolean allowEdit = false;
}

package uk.solveza.spreadce;

/**
 * Freeze row and column start at zero, and frozen starts false.
 */
class SheetOptions {
    String name = null;
    String range = null;
    String formula = null;
    boolean hidden = false;
    boolean protectedFlag = false;
    int order = 0;
    boolean frozen = false;
    int freezeRow = 0;
    int freezeCol = 0;
}

package uk.solveza.spreadce;

/**
 * Held in Global.sHelperN: while enabled, the grid draws a handle around the bounds of the item
 * at index of the active sheet.
 */
class HandleMark {
    boolean enabled = false;
    int index = 0;
}

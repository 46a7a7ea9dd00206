package uk.solveza.spreadce;

/**
 * Held in Global.sHelperAH: while enabled, a three-pixel XOR line is shown at pixel column lineX
 * (a column edge being dragged).
 */
class DragLine {
    boolean enabled = false;
    int lineX = 0;
}

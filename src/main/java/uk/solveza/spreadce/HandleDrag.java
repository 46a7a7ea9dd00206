package uk.solveza.spreadce;

/**
 * Held in Global.sHelperO: whether a shape's sizing handle is being dragged, and which one
 * (1..8 around the shape, 1 top-left, 3 top-right, 6 bottom-left, 8 bottom-right).
 */
class HandleDrag {
    boolean enabled = false;
    int handle = 0;
}

package uk.solveza.spreadce;

/**
 * Held in Global.sFillRange: while active, the cells range covers (x rows, y columns) are
 * outlined as the fill handle is dragged.
 */
class FillRange {
    boolean active = false;
    final Position range = new Position();
}

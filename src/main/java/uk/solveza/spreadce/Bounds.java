package uk.solveza.spreadce;

/**
 * All edges start at zero and selected starts false.
 */
class Bounds
{
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    boolean selected = false;
    // The cell a WEBSERVICE fetch (LoadRequest.target) fills when its answer comes: document,
    // sheet, row and column.
    int documentIndex;
    int formatIndex;
    int row;
    int column;
}

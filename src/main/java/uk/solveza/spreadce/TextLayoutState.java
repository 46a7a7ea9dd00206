package uk.solveza.spreadce;

/**
 * Fields are final; the flag objects are created once and changed in place.
 */
class TextLayoutState {
    final BoolIntFlags starts = new BoolIntFlags();
    final BoolIntFlags ends = new BoolIntFlags();
    final BoolFlags widths = new BoolFlags();
    final BoolFlags positions = new BoolFlags();
    final BoolIntFlags marks = new BoolIntFlags();

    /*
     * The alignment settings of the Format Cells dialog: horizontal and vertical alignment, wrap
     * text and merge cells. BorderExemplar draws merged cells (protection, the merge setting with
     * locked for set and allowEdit for yes) as one cell.
     */
    final BoolIntFlags horizontal = starts;
    final BoolIntFlags vertical = ends;
    final BoolFlags wrap = widths;
    final BoolFlags merge = positions, protection = positions;
}

package uk.solveza.spreadce;

/**
 * Every field is final and set here, so none is ever null.
 */
class ParseState2 {
    final BoolStringFlags rules = new BoolStringFlags();
    final BoolIntFlags starts = new BoolIntFlags();
    final BoolIntFlags ends = new BoolIntFlags();
    final BoolFlags widths = new BoolFlags();
    final BoolFlags positions = new BoolFlags();
    final BoolFlags marks = new BoolFlags();
    final BoolFlags lengths = new BoolFlags();

    /*
     * The font settings of the format dialogs under the names the dialogs use: font name, size in
     * twips, colour (palette index, -1 automatic), bold, italic, underline and strike-out. A
     * conditional format's font calls its colour top, bold left, italic right, underline bottom
     * and strike-out centre.
     */
    final BoolStringFlags name = rules, fontName = rules;
    final BoolIntFlags size = starts, fontSize = starts;
    final BoolIntFlags color = ends, fontColor = ends, top = ends;
    final BoolFlags bold = widths, left = widths;
    final BoolFlags italic = positions, right = positions;
    final BoolFlags underline = marks, bottom = marks;
    final BoolFlags strike = lengths, strikeout = lengths, centre = lengths;
}

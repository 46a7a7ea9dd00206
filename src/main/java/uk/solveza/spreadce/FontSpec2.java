package uk.solveza.spreadce;

/**
 * A font description laid out like a logical font: height, width (charset here), escapement
 * (angle) and orientation in tenths of a degree, weight, italic, underline (as
 * FontStyle.isUnderlined reads the underline type), strike-out (as FontStyle.isStruckOut
 * reads option bit 8), character set (rotation, taken from FontStyle.rotation), three precision
 * flags, pitch and family (indent, from FontStyle.indent) and the face name. Every field starts
 * at zero, false or null.
 */
class FontSpec2 {
    int size = 0;
    int charset = 0;
    int angle = 0;
    int orientation = 0;
    int weight = 0;
    boolean italic = false;
    boolean underline = false;
    boolean strikeout = false;
    int rotation = 0;
    int flagA = 0;
    int flagB = 0;
    int flagC = 0;
    int indent = 0;
    String name = null;
}

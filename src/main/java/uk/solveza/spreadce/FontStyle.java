package uk.solveza.spreadce;

class FontStyle {
    int size = 0;
    int styleBits = 0;
    int underlineBits = 0;
    int weight = 0;
    int align = 0;
    int wrap = 0;
    int indent = 0;
    int rotation = 0;
    String name = null;
    int colour = 0;
    FontSpec leftBorder = null;
    FontSpec rightBorder = null;

    boolean isBold() {
        // Bold means weight above 400, so exactly 400 counts as not bold.
        return this.weight > 400;
    }

    boolean isItalic() {
        // Italic is style bit 2; strike-out is style bit 8.
        return (this.styleBits & 2) != 0;
    }

    /** Strike-out is bit 8 of the attribute word the file readers store in styleBits. */
    boolean isStruckOut() {
        return (this.styleBits & 8) != 0;
    }

    /** The underline type of the font record is kept in wrap. */
    boolean isUnderlined() {
        return this.wrap != 0;
    }

    /**
     * align 1 is left and 2 is right; any other value is neither.
     */
    boolean isLeftAligned() {
        return this.align == 1;
    }

    boolean isRightAligned() {
        return this.align == 2;
    }
}

package uk.solveza.spreadce;

/**
 * A page layout kept in Settings.layout (null until one is set): the page frame and its margins,
 * the grid of pages, the printer options, header and footer, and any extra bytes. GameStateIO
 * saves and restores it field by field.
 */
class Layout {
    String name;
    int left, top, right, bottom;
    int width, height;
    int x, y, cx, cy;
    int marginLeft, marginTop, marginRight, marginBottom;
    int gap, columns, rows;
    int flags;
    String footer;
    int header;
    int scale;
    int pageWidth, pageHeight;
    int orientation, paperSize, firstPage, copies, quality, dpi, colorMode;
    int fitWidth, fitHeight;
    int printArea;
    byte[] extra;

    // SheetLayout.updateDefaults under the name the Excel 97 reader calls it by.
    static void updateDefaults() {
        SheetLayout.updateDefaults();
    }
}

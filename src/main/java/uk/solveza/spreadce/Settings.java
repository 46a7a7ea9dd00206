package uk.solveza.spreadce;

/**
 * Margins, zoom and header are final; title, path and layout start null.
 */
class Settings {
    boolean loaded = false;
    boolean saved = false;
    boolean modified = false;
    final Margins margins = new Margins();
    String title = null;
    String path = null;
    boolean wrap = false;
    boolean justify = false;
    final Zoom scale = new Zoom();
    Layout layout = null;
    final Header2 header = new Header2();
    boolean enabled = false;
    // Print the row and column headings, and the gridlines (the Excel 2 writer's PRINTHEADERS and
    // PRINTGRIDLINES records).
    boolean printHeaders = false;
    boolean printGridlines = false;
}

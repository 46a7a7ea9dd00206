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

    // ---- the page setup records of an Excel 5 to 97 sheet that the fields above do not
    // hold: GUTS (outline gutters and levels), WSBOOL fit to page, GRIDSET, HCENTER, VCENTER and
    // the printer's DEVMODE (PLS); the page setup (SETUP) goes in header ----

    static class Guts {
        int rowGutter = 0, columnGutter = 0, rowLevels = 0, columnLevels = 0;
    }

    final Guts guts = new Guts();
    boolean fitToPage = false;
    boolean gridSet = false;
    boolean centerHorizontally = false;
    boolean centerVertically = false;
    PrinterSettings printerSettings = null;
    // The page setup record (SETUP) under the name the Excel 97 reader uses.
    final Header2 pageSetup = header;
}

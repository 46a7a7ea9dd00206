package uk.solveza.spreadce;

/**
 * The metrics of the sheet view, kept once in Global.sSheetModel.
 */
class SheetModel {
    // Pixel edges of the column header strip (top, bottom) and the row header strip (left,
    // right). The cells start at rowHeaderRight across and at colHeaderBottom down, and end at
    // viewRight and viewBottom. All stay 0 until the layout is worked out; layoutFlag 0 means it
    // has not been worked out yet.
    int colHeaderTop, colHeaderBottom;
    int rowHeaderLeft, rowHeaderRight;
    int viewRight, viewBottom;
    int layoutFlag;
    // Screen resolution in dots per inch, for converting EMU lengths (914400 per inch) to pixels.
    int dpi;
}

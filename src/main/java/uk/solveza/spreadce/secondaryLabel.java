package uk.solveza.spreadce;

/**
 * A book link (SUPBOOK) as the Excel 97 reader makes it in the document's link list: its external
 * names (EXTERNNAME, as Token) under the name the reader uses.
 */
class secondaryLabel extends ReportBuffer {
    final java.util.ArrayList entries = notes;
}

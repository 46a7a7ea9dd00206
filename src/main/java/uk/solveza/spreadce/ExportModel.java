package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Workbook load state shared by a reader and the formula translation it calls: the sheets
 * counted so far, the sheet to show, and the external books (FormatSpec) the file lists. A
 * writer uses externalRefs as its table of encoded sheet references.
 */
class ExportModel {
    int sheetCount;
    int activeSheet;
    final ArrayList externBooks = new ArrayList();
    final ArrayList externalRefs = new ArrayList();
}

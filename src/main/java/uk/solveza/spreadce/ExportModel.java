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
    // The sheet names an Excel 3 or 4 workbook file lists (text "\x??name"); a sheet's depth
    // 1.. points into it until CompoundFileUtil.updateSheetIndexes turns it into a sheet number.
    final ArrayList<FormatSpec> nameEntries = new ArrayList<>();
    // The same list under the name the Excel 5 to 97 readers use for their EXTERNSHEET entries.
    final ArrayList<FormatSpec> formats = nameEntries;
    // The records a reader put aside for after the load (dropped by
    // CompoundFileUtil.reloadWorkbook); the reader's file state holds the same list.
    final ArrayList pending = Global.sImportModel.pending;
    // The Excel 2 reader (RecordParser) starts a file with no row or column met yet.
    int latestRowId;
    int latestColId;
    final ArrayList currentRow = new ArrayList();
    // The Excel 3 reader (SwfTagReader) starts a file with no rows and no objects met yet.
    int rowCount;
    final ArrayList objects = new ArrayList();
    // The Excel 5 reader (WorkbookLoader) starts a file with no objects either.
    final ArrayList names = objects;
    // The Excel 97 reader (SpreadCeReader): the pictures of the drawing group (WmfImage) and the
    // shared strings (SST) of the file.
    final ArrayList images = new ArrayList();
    final ArrayList sharedStrings = new ArrayList();
}

/*
 * Saves documents held in Global.sUndoStack, choosing the target path and format from the
 * document's current format. saveCurrent writes in place where the format allows. Otherwise, like
 * saveCurrentAs, it proposes a path and format and opens the save dialog through showSaveDialog.
 * save then checks path conflicts and the multi-sheet and macro warnings, and writeDocument calls
 * the writer for the type. On success, writeDocument rebinds the document to its new path and
 * format. headerTable and typeTable convert between format codes and dialog filter positions.
 */
package uk.solveza.spreadce;

import java.io.File;
import java.util.ArrayList;

class FileSaver {
    // document format -> save dialog filter index
    static final byte[] headerTable;
    // save dialog filter index -> document format
    static final byte[] typeTable;

    static {
        // The two tables invert each other for formats 1 to 22: format 21 gives filter 1, and
        // typeTable[1] is 21 again. Formats 0 and 23 give -1, which is why saveCurrentAs maps them
        // to 19 or 21 before opening the dialog.
        headerTable = new byte[]{-1, 11, 10, 9, 21, 8, 20, 7, 19, 6, 18, 5, 17, 4, 16, 3, 15, 2, 14, 0, 12, 1, 13, -1};
        typeTable = new byte[]{19, 21, 17, 15, 13, 11, 9, 7, 5, 3, 2, 1, 20, 22, 18, 16, 14, 12, 10, 8, 6, 4};
    }

	/**
	 * Replaces everything after the last dot, or adds a dot and the extension when there is no
	 * dot: "book.xls" with "xlsx" gives "book.xlsx", and "book" gives "book.xlsx".
	 */
	static String appendExtension(String path, String ext) {
        int dot = path.lastIndexOf(".");
        if (dot == -1) {
            path = String.valueOf(path) + "." + ext;
        } else {
            path = String.valueOf(path.substring(0, dot + 1)) + ext;
        }
        return path;
    }

    /**
     * Proposes a path and format for Save As without writing anything. Formats 0 and 23 become
     * xlsx (19), or xlsm (21) when canSaveInPlace is true; the other known formats keep their own
     * format and path.
     */
    static boolean saveCurrentAs() {
        int index = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        int format;
        String path;
        switch (doc.format) {
            case 23:
            case 0: {
                if (doc.canSaveInPlace()) {
                    path = appendExtension(doc.path, "xlsm");
                    format = 21;
                    break;
                }
                path = appendExtension(doc.path, "xlsx");
                format = 19;
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 21:
            case 22: {
                format = doc.format;
                path = doc.path;
                break;
            }
            // Workbook 19 and template 20 switch to their macro forms, 21 with xlsm and 22 with
            // xltm, when canSaveInPlace is true.
            case 19:
            case 20: {
                if (doc.canSaveInPlace()) {
                    if (doc.format == 19) {
                        path = appendExtension(doc.path, "xlsm");
                        format = 21;
                    } else {
                        format = 22;
                        path = appendExtension(doc.path, "xltm");
                    }
                } else {
                    format = doc.format;
                    path = doc.path;
                }
                break;
            }
            default: {
                path = null;
                format = 0;
            }
        }
        return FileSaver.showSaveDialog(index, path, format);
    }

    /**
     * Splits the proposed path at the file name, using Global.sCurrentFilePath when the path has
     * no directory, and preselects the filter that headerTable gives for the format. Only result 1
     * from the dialog counts as OK. The chosen directory then becomes the current path, and a
     * separator is inserted only if one is missing. typeTable maps the chosen filter back to a
     * type for a non-quiet save that updates the document.
     */
    static boolean showSaveDialog(int index, String path, int format) {
        String fileName = Evaluator.fileNameOf(path);
        String directory = path.substring(0, path.length() - fileName.length());
        FormatEntry ref = new FormatEntry();
        ref.parent = null;
        ref.directory = directory.length() > 0 ? directory : Global.sCurrentFilePath;
        ref.fileName = fileName;
        ref.typeNames = SpreadsheetMessages.formatNames[Global.sTouchState];
        ref.typePatterns = Global.sOpenFilterPatterns;
        ref.typeIndex = headerTable[format];
        boolean bl = new FileSaveDialog().showDialog(ref) == 1;
        if (bl) {
            Global.sCurrentFilePath = ref.directory;
            String target = ref.directory.endsWith(File.separator) ? String.valueOf(ref.directory) + ref.fileName : String.valueOf(ref.directory) + File.separator + ref.fileName;
            bl = FileSaver.save(index, target, typeTable[ref.typeIndex], false, true);
        }
        return bl;
    }

    /**
     * Brackets the write with setBusy true and false, and resets Global.saveState.stage whether or
     * not the write succeeds. Each pair of types shares one writer, and types 19 to 22 pass
     * XlsxWriter the variants 7, 9, 8 and 10. An unknown type writes nothing and returns false.
     * Only a successful write with updateDocument set makes the document take the new path and
     * format and clears dirty.
     */
    static boolean writeDocument(int index, String path, int type, boolean updateDocument) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        Evaluator.setBusy(true);
        boolean written;
        switch (type) {
            case 1:
                written = TextExporter.exportText(index, path, 5);
                break;
            case 2:
                written = TextExporter.exportText(index, path, 0);
                break;
            case 3:
                written = CapWriter.writeToFile(index, path);
                break;
            case 4:
                written = CapWriter.writeToFile(index, path);
                break;
            case 5:
                written = SpreadWriter.writeClassFileToPath(index, path);
                break;
            case 6:
                written = SpreadWriter.writeClassFileToPath(index, path);
                break;
            case 7:
                written = XlsWriter.saveToPath(index, path);
                break;
            case 8:
                written = XlsWriter.saveToPath(index, path);
                break;
            case 9:
                written = SheetWriter.writeSheetToFile(index, path);
                break;
            case 10:
                written = SheetWriter.writeSheetToFile(index, path);
                break;
            case 11:
                written = SheetWriter2.saveToFile(index, path);
                break;
            case 12:
                written = SheetWriter2.saveToFile(index, path);
                break;
            case 13:
                written = Excel5Writer.write(index, path);
                break;
            case 14:
                written = Excel5Writer.write(index, path);
                break;
            case 15:
                written = Excel95Writer.write(index, path);
                break;
            case 16:
                written = Excel95Writer.write(index, path);
                break;
            case 17:
                written = Excel97Writer.write(index, path);
                break;
            case 18:
                written = Excel97Writer.write(index, path);
                break;
            case 19:
                written = XlsxWriter.write(index, path, 7);
                break;
            case 20:
                written = XlsxWriter.write(index, path, 9);
                break;
            case 21:
                written = XlsxWriter.write(index, path, 8);
                break;
            case 22:
                written = XlsxWriter.write(index, path, 10);
                break;
            default:
                written = false;
                break;
        }
        if (written && updateDocument) {
            doc.path = path;
            doc.format = type;
            doc.dirty = false;
            Evaluator.updateDocumentNames();
            Evaluator.updateDocumentMenu();
            // The title update and full refresh apply only when the saved document is the current
            // one; any other document gets refreshOtherDocument instead.
            if (index == Global.sUndoIndex) {
                Evaluator.updateTitle();
            }
            Evaluator.addRecentFile(doc.path);
            if (index == Global.sUndoIndex) {
                Evaluator.refreshCurrentDocument();
            } else {
                Evaluator.refreshOtherDocument();
            }
        }
        Evaluator.setBusy(false);
        Global.saveState.stage = 0;
        return written;
    }

    /**
     * Fails when Evaluator.isPathInUse reports the path. For types 1, 2 and 7 to 12 with more than
     * one sheet, a non-quiet save shows the multi-sheet message first, and answer 2 cancels it. A
     * quiet save of such a document returns false.
     */
    static boolean save(int index, String path, int type, boolean quiet, boolean updateDocument) {
        DocumentEntry de = (DocumentEntry) Global.sUndoStack.get(index);
        ArrayList sheets = de.cells;
        boolean save;
        if (Evaluator.isPathInUse(index, path)) {
            save = false;
        } else if (type != 2 && type != 1 && type != 7 && type != 9 && type != 11 && type != 8 && type != 10 && type != 12
                || sheets.size() <= 1
                || !quiet && Evaluator.showMessage(SpreadsheetMessages.multiSheetSaveMessages[Global.sTouchState], "SpreadCE", 1) != 2) {
            // An xlsx or xltx target for a document that canSaveInPlace accepts becomes 21 or 22
            // after a warning. The last path character is rewritten, so "a.xlsx" becomes "a.xlsm".
            // In this case a quiet save, or answer 2 to the warning, returns false.
            if (de.canSaveInPlace() && (type == 19 || type == 20)) {
                if (quiet || Evaluator.showMessage(SpreadsheetMessages.macroSheetSaveMessages[Global.sTouchState], "SpreadCE", 1) == 2) {
                    return false;
                }
                type = type == 19 ? 21 : 22;
                path = String.valueOf(path.substring(0, path.length() - 1)) + 'm';
            }
            save = FileSaver.writeDocument(index, path, type, updateDocument);
        } else {
            save = false;
        }
        return save;
    }

    /**
     * Formats listed at case 1 are written back to their current path and format without a dialog.
     * Format 0 goes to saveCurrentAs. The even formats 4 to 18 open the dialog proposing the odd
     * format just before them, with its extension; for example, 8 proposes format 7 with "xls".
     * Formats 20 and 22 always go through the dialog, and any unlisted format leaves save false.
     */
    static boolean saveCurrent() {
        int index = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        boolean save = false;
        switch (doc.format) {
            case 0: {
                save = FileSaver.saveCurrentAs();
                break;
            }
            // There is no break after the inner if, so when canSaveInPlace is false, format 19
            // falls through into the in-place save below.
            case 19: {
                if (doc.canSaveInPlace()) {
                    String path = FileSaver.appendExtension(doc.path, "xlsm");
                    save = FileSaver.showSaveDialog(index, path, 21);
                    break;
                }
            }
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 21:
            case 23: {
                String path = doc.path;
                save = FileSaver.save(index, path, doc.format, false, true);
                break;
            }
            case 4: {
                String path = FileSaver.appendExtension(doc.path, "pxl");
                save = FileSaver.showSaveDialog(index, path, 3);
                break;
            }
            case 6: {
                String path = FileSaver.appendExtension(doc.path, "pxl");
                save = FileSaver.showSaveDialog(index, path, 5);
                break;
            }
            case 8: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 7);
                break;
            }
            case 10: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 9);
                break;
            }
            case 12: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 11);
                break;
            }
            case 14: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 13);
                break;
            }
            case 16: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 15);
                break;
            }
            case 18: {
                String path = FileSaver.appendExtension(doc.path, "xls");
                save = FileSaver.showSaveDialog(index, path, 17);
                break;
            }
            case 20: {
                if (doc.canSaveInPlace()) {
                    String path = FileSaver.appendExtension(doc.path, "xlsm");
                    save = FileSaver.showSaveDialog(index, path, 21);
                    break;
                }
                String path = FileSaver.appendExtension(doc.path, "xlsx");
                save = FileSaver.showSaveDialog(index, path, 19);
                break;
            }
            case 22: {
                String path = FileSaver.appendExtension(doc.path, "xlsm");
                save = FileSaver.showSaveDialog(index, path, 21);
            }
        }
        return save;
    }
}

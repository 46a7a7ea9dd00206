/*
 * Holds one open spreadsheet document: its path, format code, encoding, sheet list, palette,
 * names, charts and editing state. Documents are kept in Global.sUndoStack and reached by index.
 * formatCodeOf maps the stored format to another code, and nextSheetIndex finds a neighbouring
 * sheet entry whose column is 0. hasMacros scans the sheets' locked flags; FileSaver reads it
 * through canSaveInPlace to choose a macro-enabled format.
 */
package uk.solveza.spreadce;

import java.nio.charset.Charset;
import java.util.ArrayList;

class DocumentEntry {
    static final String[] extensions;

    static {
        // Entry n lines up with document format n as FileSaver uses it: 3 pxl, 7 xls, 19 xlsx, 21
        // xlsm and 22 xltm. Format 0 has the empty extension.
        extensions = new String[]{"", "txt", "csv", "pxl", "pxt", "pxl", "pxt", "xls", "xlt", "xls", "xlt", "xls", "xlt", "xls", "xlt", "xls", "xlt", "xls", "xlt", "xlsx", "xltx", "xlsm", "xltm", "xlsb"};
    }

    String path = null;
    int format = 0;
    int codePage = 1252;
    String charsetName = Charset.defaultCharset().displayName();
    final Range2 fileInfo = new Range2();
    final Header options = new Header();
    boolean dirty = false;
    boolean readOnly = false;
    int[] columnWidths = new int[64];
    final ArrayList sheets = new ArrayList<>();
    final ArrayList rowsCache = new ArrayList<>();
    final ArrayList<CellFlags> mergesCache = new ArrayList<>();
    final ArrayList formatsCache = new ArrayList<>();
    final ArrayList<CellFormat> cells = new ArrayList<>();
    // The same objects under the names the drawing code reads them by: formats is the sheet list
    // (cells, CellFormat entries) and palette the 64 colours kept in columnWidths (0xRRGGBB).
    // Neither is ever reassigned, so the aliases stay in step.
    final ArrayList formats = cells;
    final int[] palette = columnWidths;
    /**
     * -1 until a sheet is active, so nextSheetIndex then starts its forward search at entry 0.
     */
    int activeIndex = -1;
    int scrollPos = 0;
    boolean locked = false;
    FontSpec style = null;
    final Holder undoStack = new Holder();
    boolean saved = false;
    boolean modified = false;
    boolean calculating = false;
    final ArrayList names = new ArrayList<>();
    final ArrayList charts = new ArrayList<>();
    boolean hidden = false;
    String title = null;
    long lastModified = 0;
    String password = null;
    int fontSize = 8;
    int zoom = 0;
    int selection = 0;

    boolean canSaveInPlace() {
        return hasMacros();
    }

    /**
     * Searches forward from the active entry for one whose column is 0. If none is found, it
     * searches backward but stops before index 0 and returns wherever n ends. For example, with
     * columns 0, 5, 2, 7 and activeIndex 2, the forward pass checks 3, the backward pass checks 1,
     * and then 0 is returned unchecked. With activeIndex 0 and no forward match, the method
     * returns -1.
     */
    int nextSheetIndex() {
        int size = this.cells.size();
        int n = 0;
        for (n = this.activeIndex + 1; n < size && ((CellFormat) this.cells.get(n)).column != 0; ++n) {
        }
        if (n == this.cells.size()) {
            n = this.activeIndex - 1;
            while (n > 0) {
                if (((CellFormat) this.cells.get(n)).column == 0) {
                    return n;
                }
                --n;
            }
        }
        return n;
    }

    /**
     * Scans from the last entry down and stops at the first one whose locked flag is set; an empty
     * list gives false.
     */
    boolean hasMacros() {
        boolean bl = false;
        int n = this.cells.size() - 1;
        while (n >= 0) {
            if (((CellFormat) this.cells.get(n)).isLockedFlag()) {
                bl = true;
                break;
            }
            --n;
        }
        return bl;
    }

	/**
	 * Reads the document's format and maps it to a code. Paired formats share one code, so 7 and 8
	 * both give 16, and any format outside 0 to 23 falls back to 51.
	 */
	static int formatCodeOf(int index) {
        int code = 51;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        switch (doc.format) {
            case 0: {
                code = 51;
                break;
            }
            case 1: {
                code = 3;
                break;
            }
            case 2: {
                code = 6;
                break;
            }
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                code = 51;
                break;
            }
            case 7: 
            case 8: {
                code = 16;
                break;
            }
            case 9: 
            case 10: {
                code = 29;
                break;
            }
            case 11: 
            case 12: {
                code = 33;
                break;
            }
            case 13: 
            case 14: 
            case 15: 
            case 16: {
                code = 39;
                break;
            }
            case 17: 
            case 18: {
                code = 56;
                break;
            }
            case 19: {
                code = 51;
                break;
            }
            case 20: {
                code = 54;
                break;
            }
            case 21: {
                code = 52;
                break;
            }
            case 22: {
                code = 53;
                break;
            }
            case 23: {
                code = 50;
                break;
            }
            default: {
                code = 51;
            }
        }
        return code;
    }
}

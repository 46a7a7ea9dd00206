package uk.solveza.spreadce;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Writes a workbook as an Excel 5.0 file (BIFF5, BOF version 0x0500) in an OLE2 compound file
 * with a "Book" stream. Excel95Writer writes the Excel 95 (BIFF7) variant through writeWorkbook.
 */
final class Excel5Writer {

    static boolean write(int index, String path) {
        return writeWorkbook(index, path, false);
    }

    /**
     * Writes the document at index of Global.sUndoStack to path: BIFF5 with a "Book" stream, or
     * BIFF7 (Excel 95) with a "Workbook" stream, which differs in the BOF build and year that
     * CompoundFileUtil.detectFileType tells the two by. False when the file cannot be written.
     */
    static boolean writeWorkbook(int index, String path, boolean excel95) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        Charset charset = charsetOf(doc);
        ByteArrayOutputStream globals = new ByteArrayOutputStream();
        ArrayList<byte[]> sheets = new ArrayList<>();
        int sheetCount = doc.cells.size();
        int[] namePositions = new int[sheetCount];

        // Workbook globals
        writeBof(globals, 0x0005, excel95);
        // the code page the strings are written in: windows-1252 in place of one that has no single-byte charset (UTF-16 of an Excel 97 file)
        record(globals, 0x0042, short16(charset.equals(Charset.forName("windows-1252")) ? 1252 : doc.codePage));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put16(body, 0x0168);
        put16(body, 0x001E);
        put16(body, 0x3A5C);
        put16(body, 0x2328);
        put16(body, 0x0038);
        put16(body, Math.max(0, doc.activeIndex));
        put16(body, 0);
        put16(body, 1);
        put16(body, 0x0258);
        record(globals, 0x003D, body.toByteArray());
        record(globals, 0x0022, short16(doc.locked ? 1 : 0));
        writeFonts(globals, doc, charset);
        writeNumberFormats(globals, doc, charset);
        writeCellStyles(globals, doc);
        // Normal style: built-in style 0 on style XF 0
        body = new ByteArrayOutputStream();
        put16(body, 0x8000);
        put8(body, 0);
        put8(body, 0xFF);
        record(globals, 0x0293, body.toByteArray());
        for (int s = 0; s < sheetCount; s++) {
            CellFormat sheet = (CellFormat) doc.cells.get(s);
            byte[] name = encode(sheet.text, charset, 31);
            body = new ByteArrayOutputStream();
            put32(body, 0);
            put8(body, 0);
            // the sheet type: 2 a chart sheet
            put8(body, sheet.flags == 32 ? 2 : 0);
            put8(body, name.length);
            body.write(name, 0, name.length);
            namePositions[s] = globals.size() + 4;
            record(globals, 0x0085, body.toByteArray());
        }
        // EXTERNCOUNT and one EXTERNSHEET per sheet of this workbook (0x03 and the sheet's name),
        // which the 3-D references of formulas point at
        record(globals, 0x0016, short16(sheetCount));
        for (int s = 0; s < sheetCount; s++) {
            byte[] name = encode(((CellFormat) doc.cells.get(s)).text, charset, 31);
            body = new ByteArrayOutputStream();
            put8(body, name.length + 1);
            put8(body, 3);
            body.write(name, 0, name.length);
            record(globals, 0x0017, body.toByteArray());
        }
        // NAME records for the defined names (DocumentEntry.sheets), in order, as tName tokens
        // number them; a name whose formula does not translate keeps its place with no formula
        for (int j = 0; j < doc.sheets.size(); j++) {
            ParseState definedName = (ParseState) doc.sheets.get(j);
            byte[] name = encode(definedName.text, charset, 255);
            byte[] code = translate(doc, definedName.buffer, charset);
            if (code == null) {
                code = new byte[0];
            }
            body = new ByteArrayOutputStream();
            put16(body, definedName.flags);
            put8(body, 0);
            put8(body, name.length);
            put16(body, code.length);
            put16(body, definedName.depth);
            put16(body, definedName.depth);
            put32(body, 0);
            body.write(name, 0, name.length);
            body.write(code, 0, code.length);
            record(globals, 0x0018, body.toByteArray());
        }
        record(globals, 0x000A, new byte[0]);

        for (int s = 0; s < sheetCount; s++) {
            sheets.add(writeSheet(index, doc, s, charset, excel95));
        }

        // Each BOUNDSHEET holds the stream offset of its sheet's BOF.
        byte[] head = globals.toByteArray();
        int offset = head.length;
        for (int s = 0; s < sheetCount; s++) {
            putInt(head, namePositions[s], offset);
            offset += sheets.get(s).length;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(head, 0, head.length);
        for (byte[] sheet : sheets) {
            stream.write(sheet, 0, sheet.length);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(compoundFile(stream.toByteArray(), excel95 ? "Workbook" : "Book"));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * The BOF that opens the globals (type 5) or a worksheet (0x10). Excel 5.0 writes build 2412
     * of 1993, Excel 95 build 3515 of 1995: detectFileType reads a year before 1994, or one of the
     * Excel 5 builds, as BIFF5 and anything else as BIFF7.
     */
    private static void writeBof(ByteArrayOutputStream out, int type, boolean excel95) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put16(body, 0x0500);
        put16(body, type);
        put16(body, excel95 ? 3515 : 2412);
        put16(body, excel95 ? 1995 : 1993);
        record(out, 0x0809, body.toByteArray());
    }

    /**
     * FONT records. Font index 4 does not exist in BIFF, so the first font is written four times
     * (indexes 0 to 3) and font j > 0 of the document lands at index j + 4 (see fontIndex).
     */
    private static void writeFonts(ByteArrayOutputStream out, DocumentEntry doc, Charset charset) {
        ArrayList fonts = doc.formatsCache;
        for (int j = 0; j < fonts.size(); j++) {
            FontStyle font = (FontStyle) fonts.get(j);
            byte[] name = encode(font.name == null ? "Arial" : font.name, charset, 255);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put16(body, font.size);
            put16(body, (font.isItalic() ? 0x02 : 0) | (font.styleBits & 0x08));
            put16(body, font.underlineBits);
            put16(body, font.weight == 0 ? 400 : font.weight);
            put16(body, 0);
            put8(body, font.wrap);
            put8(body, 0);
            put8(body, 0);
            put8(body, 0);
            put8(body, name.length);
            body.write(name, 0, name.length);
            byte[] data = body.toByteArray();
            for (int k = j == 0 ? 4 : 1; k > 0; k--) {
                record(out, 0x0031, data);
            }
        }
    }

    private static int fontIndex(int font) {
        return font == 0 ? 0 : font + 4;
    }

    /** FORMAT records: the built-in number formats, then the document's own. */
    private static void writeNumberFormats(ByteArrayOutputStream out, DocumentEntry doc, Charset charset) {
        for (int j = 0; j < Global.sNumberFormats.length; j++) {
            writeFormat(out, Global.sNumberFormats[j].code, Global.sNumberFormats[j].text, charset);
        }
        for (int j = 0; j < doc.rowsCache.size(); j++) {
            NumberFormat format = (NumberFormat) doc.rowsCache.get(j);
            if (format.pattern != null && format.index > 49) {
                writeFormat(out, format.index, format.pattern, charset);
            }
        }
    }

    private static void writeFormat(ByteArrayOutputStream out, int code, String pattern, Charset charset) {
        byte[] text = encode(pattern, charset, 255);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put16(body, code);
        put8(body, text.length);
        body.write(text, 0, text.length);
        record(out, 0x041E, body.toByteArray());
    }

    /**
     * XF records: 15 style XFs, then one cell XF per document style (DocumentEntry.mergesCache),
     * so cell style k has XF index 15 + k (see xfIndex).
     */
    private static void writeCellStyles(ByteArrayOutputStream out, DocumentEntry doc) {
        for (int j = 0; j < 15; j++) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put16(body, 0);
            put16(body, 0);
            put16(body, 0xFFF5);
            put8(body, 0x20);
            put8(body, j == 0 ? 0 : 0xF4);
            put32(body, 0x000020C0);
            put32(body, 0);
            record(out, 0x00E0, body.toByteArray());
        }
        for (int k = 0; k < doc.mergesCache.size(); k++) {
            CellFlags style = (CellFlags) doc.mergesCache.get(k);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put16(body, fontIndex(style.rowSpan));
            put16(body, style.colSpan);
            // locked (bit 0), formula hidden (bit 1), bit 3; parent style XF 0
            put16(body, style.bits & 0x0B);
            // horizontal alignment, wrap, vertical alignment; then the rotation (0, stacked, 90,
            // 180 degrees) under the used-attribute flags
            put8(body, (style.borderBits & 7) | (style.isBit10() ? 8 : 0) | ((style.fillBits & 7) << 4));
            put8(body, 0xFC | (style.fontBits == 255 ? 1 : style.fontBits == 90 ? 2 : style.fontBits == 180 ? 3 : 0));
            // fill pattern and colours (a solid fill keeps its colour in the background field,
            // as the readers of the tree swap it); borders: style in Point2.x, colour in .y
            int pattern = style.extent.first;
            int foreground = colour(style.extent.second, 64);
            int background = colour(style.extent.third, 65);
            if (pattern == 1) {
                int swap = foreground;
                foreground = background;
                background = swap;
            }
            put32(body, foreground | background << 7 | (pattern & 0x3F) << 16
                    | (style.bottomLeft.x & 7) << 22 | colour(style.bottomLeft.y, 64) << 25);
            put32(body, (style.topLeft.x & 7) | (style.topRight.x & 7) << 3 | (style.bottomRight.x & 7) << 6
                    | colour(style.topLeft.y, 64) << 9 | colour(style.topRight.y, 64) << 16
                    | colour(style.bottomRight.y, 64) << 23);
            record(out, 0x00E0, body.toByteArray());
        }
    }

    /** A palette index (8 to 63), or the given automatic colour for anything else. */
    private static int colour(int index, int automatic) {
        return index >= 8 && index <= 63 ? index : automatic;
    }

    private static int xfIndex(int style) {
        return 15 + style;
    }

    /** One worksheet substream: BOF to EOF. */
    private static byte[] writeSheet(int index, DocumentEntry doc, int s, Charset charset, boolean excel95) {
        CellFormat cellFormat = (CellFormat) doc.cells.get(s);
        if (cellFormat.flags == 32) {
            // a chart sheet: its chart's substream
            ByteArrayOutputStream chart = new ByteArrayOutputStream();
            writeBof(chart, 0x0020, excel95);
            byte[] records = ChartWriter.write(cellFormat.note, doc, false, code -> translate(doc, code, charset), charset);
            chart.write(records, 0, records.length);
            record(chart, 0x000A, new byte[0]);
            return chart.toByteArray();
        }
        Formula sheet = cellFormat.formula;
        ArrayList blocks = sheet.blocks;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBof(out, 0x0010, excel95);

        int firstRow = Integer.MAX_VALUE, lastRow = -1, firstCol = Integer.MAX_VALUE, lastCol = -1;
        for (int j = 0; j < blocks.size(); j++) {
            CellState2 cell = (CellState2) blocks.get(j);
            if (cell.horizontalAlign > 16383 || cell.verticalAlign > 255) {
                continue;
            }
            firstRow = Math.min(firstRow, cell.horizontalAlign);
            lastRow = Math.max(lastRow, cell.horizontalAlign);
            firstCol = Math.min(firstCol, cell.verticalAlign);
            lastCol = Math.max(lastCol, cell.verticalAlign);
        }

        // PROTECT and PASSWORD of a protected sheet (Formula flag 32; the workbook keeps the password)
        writeProtection(out, sheet, doc);
        // DEFCOLWIDTH in characters, from the sheet's default column width (1/256 characters)
        record(out, 0x0055, short16(Math.max(1, SheetLayout.getRowHeight(index, s) / 256)));
        // STANDARDWIDTH, the same width in 1/256 characters, as DEFCOLWIDTH drops the part of a character
        record(out, 0x0099, short16(SheetLayout.getRowHeight(index, s)));
        // COLINFO for every column run of its own width, or hidden
        for (int j = 0; j < sheet.rowRanges.size(); j++) {
            Span span = (Span) sheet.rowRanges.get(j);
            if (span.start > 255) {
                continue;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put16(body, span.start);
            put16(body, Math.min(255, span.end));
            put16(body, span.state.isUnlocked() && !span.state.isSelected()
                    ? span.state.index : SheetLayout.getRowHeight(index, s));
            put16(body, xfIndex(0));
            put16(body, span.state.isSelected() ? 1 : 0);
            put8(body, 0);
            record(out, 0x007D, body.toByteArray());
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put16(body, lastRow < 0 ? 0 : firstRow);
        put16(body, lastRow + 1);
        put16(body, lastRow < 0 ? 0 : firstCol);
        put16(body, lastCol + 1);
        put16(body, 0);
        record(out, 0x0200, body.toByteArray());

        // ROW records for the rows of their own height or hidden
        for (int j = 0; j < sheet.cellRuns.size(); j++) {
            BitFlags run = (BitFlags) sheet.cellRuns.get(j);
            if (run.x > 16383) {
                continue;
            }
            int[] found = new int[1];
            Evaluator.findCell(blocks, run.x, 0, found);
            int first = 0, last = 0;
            for (int k = found[0]; k < blocks.size() && ((CellState2) blocks.get(k)).horizontalAlign == run.x; k++) {
                int col = ((CellState2) blocks.get(k)).verticalAlign;
                if (col <= 255) {
                    if (last == 0) {
                        first = col;
                    }
                    last = col + 1;
                }
            }
            body = new ByteArrayOutputStream();
            put16(body, run.x);
            put16(body, first);
            put16(body, last);
            put16(body, run.y == 0 ? sheet.defaultStyle.first : run.y);
            put16(body, 0);
            put16(body, 0);
            put16(body, 0x0140 | (run.isBit20() ? 0x20 : 0));
            put16(body, xfIndex(0));
            record(out, 0x0208, body.toByteArray());
        }

        for (int j = 0; j < blocks.size(); j++) {
            CellState2 cell = (CellState2) blocks.get(j);
            if (cell.horizontalAlign <= 16383 && cell.verticalAlign <= 255) {
                writeCell(out, doc, cell, charset);
            }
        }

        // the chart objects: OBJ and chart substream each
        ByteArrayOutputStream bof = new ByteArrayOutputStream();
        writeBof(bof, 0x0020, excel95);
        ChartWriter.objects5(out, doc, s, bof.toByteArray(), code -> translate(doc, code, charset), charset);
        ChartWriter.shapes5(out, doc, s, code -> translate(doc, code, charset), charset);
        // NOTE: a comment (ShapeBuilder of kind 25: row colors.start, column colors.end) with its
        // text whole in one record, as WorkbookLoader reads it
        for (int j = 0; j < sheet.objects.size(); j++) {
            ShapeBuilder note = (ShapeBuilder) sheet.objects.get(j);
            if (note.kind == 25 && note.label != null && note.label.length() != 0) {
                byte[] text = encode(note.label, charset, 0xFFFF - 6);
                body = new ByteArrayOutputStream();
                put16(body, note.colors.start);
                put16(body, note.colors.end);
                put16(body, text.length);
                body.write(text, 0, text.length);
                record(out, 0x001C, body.toByteArray());
            }
        }
        // WINDOW2: gridlines, headers, zero values, automatic grid colour, frozen panes (flag 8:
        // then the first row and column of the fixed panes); the active sheet is selected and shown
        int[] pane = pane(sheet);
        body = new ByteArrayOutputStream();
        put16(body, 0x00B6 | (s == doc.activeIndex ? 0x0600 : 0) | (pane != null ? 0x0108 : 0));
        put16(body, pane != null && sheet.viewport.right.start != 0 ? sheet.viewport.left.start : sheet.visibleRange.xLow);
        put16(body, pane != null && sheet.viewport.right.end != 0 ? sheet.viewport.left.end : sheet.visibleRange.yLow);
        put32(body, 0);
        record(out, 0x023E, body.toByteArray());
        if (cellFormat.width != 100 && cellFormat.width > 0) {
            body = new ByteArrayOutputStream();
            put16(body, cellFormat.width);
            put16(body, 100);
            record(out, 0x00A0, body.toByteArray());
        }
        if (pane != null) {
            body = new ByteArrayOutputStream();
            for (int value : pane) {
                put16(body, value);
            }
            record(out, 0x0041, body.toByteArray());
        }
        // SELECTION: the active cell and the selected range, in the active pane
        body = new ByteArrayOutputStream();
        put8(body, pane != null ? pane[4] : 3);
        put16(body, clampRow(sheet.anchor.x));
        put16(body, clampCol(sheet.anchor.y));
        put16(body, 0);
        put16(body, 1);
        put16(body, clampRow(sheet.dirtyRange.xLow));
        put16(body, clampRow(sheet.dirtyRange.xHigh));
        put8(body, clampCol(sheet.dirtyRange.yLow));
        put8(body, clampCol(sheet.dirtyRange.yHigh));
        record(out, 0x001D, body.toByteArray());
        record(out, 0x000A, new byte[0]);
        return out.toByteArray();
    }

    /**
     * PANE of frozen panes (Formula flag 8), as SheetWriter2 writes it: the columns and the rows
     * fixed (viewport.right less viewport.left, 0 where viewport.right is 0), the first row and
     * column the scrolling pane shows, the active pane (1 without a row split, 2 without a column
     * split); null where the panes are not frozen.
     */
    static int[] pane(Formula sheet) {
        if (!sheet.isFlag8()) {
            return null;
        }
        boolean columns = sheet.viewport.right.end != 0;
        boolean rows = sheet.viewport.right.start != 0;
        return new int[] {columns ? sheet.viewport.right.end - sheet.viewport.left.end : 0,
                rows ? sheet.viewport.right.start - sheet.viewport.left.start : 0,
                sheet.visibleRange.xLow, sheet.visibleRange.yLow, (rows ? 0 : 1) | (columns ? 0 : 2)};
    }

    /** PROTECT, and PASSWORD with the hash of the workbook's password where it has one, of a protected sheet. */
    private static void writeProtection(ByteArrayOutputStream out, Formula sheet, DocumentEntry doc) {
        if (sheet.isWrapped()) {
            record(out, 0x0012, short16(1));
            if (doc.password != null && doc.password.length() != 0) {
                record(out, 0x0013, short16(passwordHash(doc.password)));
            }
        }
    }

    /** The 16-bit hash BIFF keeps of a sheet's password. */
    static int passwordHash(String password) {
        // a password kept only as a newer (SHA-512) hash has no 16-bit one
        String hash = XlsxWriter.passwordHash(password);
        return hash.matches("[0-9A-F]{1,4}") ? Integer.parseInt(hash, 16) : 0;
    }

    private static int clampRow(int row) {
        return Math.max(0, Math.min(16383, row));
    }

    private static int clampCol(int col) {
        return Math.max(0, Math.min(255, col));
    }

    /**
     * One cell: FORMULA (with STRING for a text result) when its byte code translates, else its
     * value as NUMBER, LABEL or BOOLERR; a blank cell only when it has a style of its own.
     */
    private static void writeCell(ByteArrayOutputStream out, DocumentEntry doc, CellState2 cell, Charset charset) {
        Cell value = cell.cellValue;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put16(body, cell.horizontalAlign);
        put16(body, cell.verticalAlign);
        put16(body, xfIndex(cell.typeIndex));
        if (cell.hasBinaryData()) {
            byte[] code = translate(doc, cell.cellRef.buffer, charset);
            if (code != null) {
                switch (value.kind) {
                    case 1:
                        putDouble(body, value.value);
                        break;
                    case 2:
                        put32(body, 0);
                        put16(body, 0);
                        put16(body, 0xFFFF);
                        break;
                    case 4:
                    case 16:
                        put8(body, value.kind == 4 ? 1 : 2);
                        put8(body, 0);
                        put8(body, value.kind == 4 ? (value.flag ? 1 : 0) : errorCode(value.number));
                        put8(body, 0);
                        put16(body, 0);
                        put16(body, 0xFFFF);
                        break;
                    default:
                        // no result yet: the number 0, as the other writers of the tree put it
                        putDouble(body, 0);
                        break;
                }
                put16(body, 0);
                put32(body, 0);
                put16(body, code.length);
                body.write(code, 0, code.length);
                record(out, 0x0006, body.toByteArray());
                if (value.kind == 2) {
                    byte[] text = encode(value.text, charset, 255);
                    ByteArrayOutputStream string = new ByteArrayOutputStream();
                    put16(string, text.length);
                    string.write(text, 0, text.length);
                    record(out, 0x0207, string.toByteArray());
                }
                return;
            }
        }
        switch (value.kind) {
            case 1:
                putDouble(body, value.value);
                record(out, 0x0203, body.toByteArray());
                break;
            case 2: {
                byte[] text = encode(value.text, charset, 255);
                put16(body, text.length);
                body.write(text, 0, text.length);
                record(out, 0x0204, body.toByteArray());
                break;
            }
            case 4:
                put8(body, value.flag ? 1 : 0);
                put8(body, 0);
                record(out, 0x0205, body.toByteArray());
                break;
            case 16:
                put8(body, errorCode(value.number));
                put8(body, 1);
                record(out, 0x0205, body.toByteArray());
                break;
            default:
                if (cell.typeIndex != 0) {
                    record(out, 0x0201, body.toByteArray());
                }
                break;
        }
    }

    /** BIFF error code of an error value (index into ExcelNameTables.errorValueNames). */
    private static int errorCode(int error) {
        final int[] codes = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A};
        return error >= 0 && error < codes.length ? codes[error] : 0x2A;
    }

    /**
     * Translates the cell's byte code (ListState items, count bytes) into BIFF5 tokens: references
     * shrink to a 16-bit row carrying the relative flags and an 8-bit column, strings become
     * 8-bit text, 3-D references to sheets of this workbook point at their EXTERNSHEET, and the
     * jumps of tAttr tokens are recomputed for the new sizes. Null for a token BIFF5 cannot hold
     * here (references to other workbooks, extended tokens, array constants).
     */
    private static byte[] translate(DocumentEntry doc, ListState code, Charset charset) {
        ArrayList in = code.items;
        int count = code.count;
        ByteArrayOutputStream tokens = new ByteArrayOutputStream();
        int[] outAt = new int[count + 1];
        ArrayList<int[]> jumps = new ArrayList<>();
        int p = 0;
        while (p < count) {
            outAt[p] = tokens.size();
            int ptg = ByteListUtils.readUnsignedByte(in, p);
            int kind = Evaluator.normalizeToken(ptg);
            int next = Evaluator.skipToken(in, p) + 1;
            if (kind >= 1 && kind <= 22) {
                put8(tokens, ptg);
            } else {
                switch (kind) {
                    case 23: {
                        int size = ByteListUtils.readShort(in, p + 1);
                        StringBuilder chars = new StringBuilder();
                        for (int c = 0; c < size; c++) {
                            chars.append(ByteListUtils.readChar(in, p + 3 + c * 2));
                        }
                        byte[] text = encode(chars.toString(), charset, 255);
                        put8(tokens, ptg);
                        put8(tokens, text.length);
                        tokens.write(text, 0, text.length);
                        break;
                    }
                    case 25: {
                        int type = ByteListUtils.readUnsignedByte(in, p + 1);
                        put8(tokens, ptg);
                        put8(tokens, type);
                        if ((type & 0x04) != 0) {
                            int n = ByteListUtils.readShort(in, p + 2);
                            put16(tokens, n);
                            // offsets count from the start of the jump table
                            for (int y = 0; y <= n; y++) {
                                jumps.add(new int[] {tokens.size(), p + 4, ByteListUtils.readShort(in, p + 4 + 2 * y) + p + 4, outAt[p] + 4, 0});
                                put16(tokens, 0);
                            }
                        } else if ((type & 0x02) != 0 || (type & 0x08) != 0) {
                            // IF and GOTO jump from the end of the token; GOTO's offset is one short
                            int extra = (type & 0x08) != 0 ? 1 : 0;
                            jumps.add(new int[] {tokens.size(), p + 4, ByteListUtils.readShort(in, p + 2) + p + 4 + extra, outAt[p] + 4, extra});
                            put16(tokens, 0);
                        } else {
                            put8(tokens, ByteListUtils.readUnsignedByte(in, p + 2));
                            put8(tokens, ByteListUtils.readUnsignedByte(in, p + 3));
                        }
                        break;
                    }
                    case 28:
                    case 29:
                        put8(tokens, ptg);
                        put8(tokens, ByteListUtils.readUnsignedByte(in, p + 1));
                        break;
                    case 30:
                    case 33:
                        put8(tokens, ptg);
                        put16(tokens, ByteListUtils.readShort(in, p + 1));
                        break;
                    case 31:
                        put8(tokens, ptg);
                        for (int b = 1; b <= 8; b++) {
                            put8(tokens, ByteListUtils.readUnsignedByte(in, p + b));
                        }
                        break;
                    case 34:
                        put8(tokens, ptg);
                        put8(tokens, ByteListUtils.readUnsignedByte(in, p + 1));
                        put16(tokens, ByteListUtils.readShort(in, p + 2));
                        break;
                    case 36:
                    case 44: {
                        int row = ByteListUtils.readInt24(in, p + 1);
                        int col = ByteListUtils.readUInt14(in, p + 5);
                        put8(tokens, row > 16383 || col > 255 ? (ptg & 0x60) | 0x0A : ptg);
                        put16(tokens, (row & 0x3FFF) | ByteListUtils.readFlags(in, p + 6) << 8);
                        put8(tokens, col);
                        break;
                    }
                    case 37:
                    case 45: {
                        int row1 = ByteListUtils.readInt24(in, p + 1);
                        int row2 = ByteListUtils.readInt24(in, p + 5);
                        int col1 = ByteListUtils.readUInt14(in, p + 9);
                        int col2 = ByteListUtils.readUInt14(in, p + 11);
                        // whole columns and whole rows end at the last BIFF5 row and column
                        if (row1 == 0 && row2 == 1048575) {
                            row2 = 16383;
                        }
                        if (col1 == 0 && col2 == 16383) {
                            col2 = 255;
                        }
                        put8(tokens, row1 > 16383 || row2 > 16383 || col1 > 255 || col2 > 255 ? (ptg & 0x60) | 0x0B : ptg);
                        put16(tokens, (row1 & 0x3FFF) | ByteListUtils.readFlags(in, p + 10) << 8);
                        put16(tokens, (row2 & 0x3FFF) | ByteListUtils.readFlags(in, p + 12) << 8);
                        put8(tokens, col1);
                        put8(tokens, col2);
                        break;
                    }
                    case 35:
                        // the 1-based index of the defined name, then 12 reserved bytes
                        put8(tokens, ptg);
                        put16(tokens, ByteListUtils.readInt(in, p + 1));
                        put32(tokens, 0);
                        put32(tokens, 0);
                        put32(tokens, 0);
                        break;
                    case 58:
                    case 59: {
                        // the index is into DocumentEntry.charts: the link (doc.names) and the
                        // first and last sheet
                        ConditionFlags entry = (ConditionFlags) doc.charts.get(ByteListUtils.readShort(in, p + 1));
                        ReportBuffer link = (ReportBuffer) doc.names.get(entry.first);
                        if (link.count == 0 || entry.second < 0) {
                            return null;
                        }
                        put8(tokens, ptg);
                        put16(tokens, -(entry.second + 1));
                        put32(tokens, 0);
                        put32(tokens, 0);
                        put16(tokens, entry.second);
                        put16(tokens, entry.third);
                        int row1 = ByteListUtils.readInt24(in, p + 3);
                        if (kind == 58) {
                            int col = ByteListUtils.readUInt14(in, p + 7);
                            if (row1 > 16383 || col > 255) {
                                return null;
                            }
                            put16(tokens, row1 | ByteListUtils.readFlags(in, p + 8) << 8);
                            put8(tokens, col);
                        } else {
                            int row2 = ByteListUtils.readInt24(in, p + 7);
                            int col1 = ByteListUtils.readUInt14(in, p + 11);
                            int col2 = ByteListUtils.readUInt14(in, p + 13);
                            if (row1 == 0 && row2 == 1048575) {
                                row2 = 16383;
                            }
                            if (col1 == 0 && col2 == 16383) {
                                col2 = 255;
                            }
                            if (row1 > 16383 || row2 > 16383 || col1 > 255 || col2 > 255) {
                                return null;
                            }
                            put16(tokens, row1 | ByteListUtils.readFlags(in, p + 12) << 8);
                            put16(tokens, row2 | ByteListUtils.readFlags(in, p + 14) << 8);
                            put8(tokens, col1);
                            put8(tokens, col2);
                        }
                        break;
                    }
                    case 42:
                        put8(tokens, ptg);
                        put16(tokens, 0);
                        put8(tokens, 0);
                        break;
                    case 43:
                        put8(tokens, ptg);
                        put32(tokens, 0);
                        put16(tokens, 0);
                        break;
                    default:
                        return null;
                }
            }
            p = next;
        }
        outAt[Math.min(p, count)] = tokens.size();
        byte[] result = tokens.toByteArray();
        for (int[] jump : jumps) {
            // {output position, input base, input target, output base, GOTO correction}
            int target = Math.min(Math.max(jump[2], 0), count);
            putShort(result, jump[0], outAt[target] - jump[3] - jump[4]);
        }
        return result;
    }

    /**
     * An OLE2 compound file (512-byte sectors) holding one stream: the stream's sectors, one
     * directory sector (root entry and the stream), then the FAT. The stream is padded to 4096
     * bytes at least, so that it lies in the FAT and not in the mini stream.
     */
    private static byte[] compoundFile(byte[] stream, String name) {
        int size = Math.max(4096, stream.length);
        int streamSectors = (size + 511) / 512;
        int fatSectors = 1;
        while (fatSectors * 128 < streamSectors + 1 + fatSectors) {
            fatSectors++;
        }
        int directory = streamSectors;
        int total = streamSectors + 1 + fatSectors;
        byte[] file = new byte[512 * (1 + total)];

        byte[] signature = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
        System.arraycopy(signature, 0, file, 0, 8);
        putShort(file, 0x18, 0x003E);
        putShort(file, 0x1A, 0x0003);
        putShort(file, 0x1C, 0xFFFE);
        putShort(file, 0x1E, 9);
        putShort(file, 0x20, 6);
        putInt(file, 0x2C, fatSectors);
        putInt(file, 0x30, directory);
        putInt(file, 0x38, 4096);
        putInt(file, 0x3C, -2);
        putInt(file, 0x44, -2);
        for (int j = 0; j < 109; j++) {
            putInt(file, 0x4C + j * 4, j < fatSectors ? directory + 1 + j : -1);
        }

        System.arraycopy(stream, 0, file, 512, stream.length);

        int dir = 512 * (1 + directory);
        directoryEntry(file, dir, "Root Entry", 5, 1, -2, 0);
        directoryEntry(file, dir + 128, name, 2, -1, 0, size);
        for (int e = 2; e < 4; e++) {
            putInt(file, dir + e * 128 + 0x44, -1);
            putInt(file, dir + e * 128 + 0x48, -1);
            putInt(file, dir + e * 128 + 0x4C, -1);
        }

        int fat = 512 * (2 + directory);
        for (int j = 0; j < fatSectors * 128; j++) {
            int entry;
            if (j < streamSectors - 1) {
                entry = j + 1;
            } else if (j == streamSectors - 1 || j == directory) {
                entry = -2;
            } else if (j < total) {
                entry = -3;
            } else {
                entry = -1;
            }
            putInt(file, fat + j * 4, entry);
        }
        return file;
    }

    private static void directoryEntry(byte[] file, int at, String name, int type, int child, int start, int size) {
        for (int c = 0; c < name.length(); c++) {
            putShort(file, at + c * 2, name.charAt(c));
        }
        putShort(file, at + 0x40, (name.length() + 1) * 2);
        file[at + 0x42] = (byte) type;
        file[at + 0x43] = 1;
        putInt(file, at + 0x44, -1);
        putInt(file, at + 0x48, -1);
        putInt(file, at + 0x4C, child);
        putInt(file, at + 0x74, start);
        putInt(file, at + 0x78, size);
    }

    /** The document's code page as a charset (windows-1252 when Java has no such code page). */
    private static Charset charsetOf(DocumentEntry doc) {
        try {
            return Charset.forName("windows-" + doc.codePage);
        } catch (RuntimeException e) {
            return Charset.forName("windows-1252");
        }
    }

    private static byte[] encode(String text, Charset charset, int limit) {
        byte[] bytes = (text == null ? "" : text).getBytes(charset);
        if (bytes.length > limit) {
            byte[] cut = new byte[limit];
            System.arraycopy(bytes, 0, cut, 0, limit);
            return cut;
        }
        return bytes;
    }

    private static void record(ByteArrayOutputStream out, int id, byte[] body) {
        put16(out, id);
        put16(out, body.length);
        out.write(body, 0, body.length);
    }

    private static byte[] short16(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    private static void put8(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
    }

    private static void put16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static void put32(ByteArrayOutputStream out, int value) {
        put16(out, value);
        put16(out, value >> 16);
    }

    private static void putDouble(ByteArrayOutputStream out, double value) {
        long bits = Double.doubleToLongBits(value);
        put32(out, (int) bits);
        put32(out, (int) (bits >> 32));
    }

    private static void putShort(byte[] data, int at, int value) {
        data[at] = (byte) value;
        data[at + 1] = (byte) (value >> 8);
    }

    private static void putInt(byte[] data, int at, int value) {
        putShort(data, at, value);
        putShort(data, at + 2, value >> 16);
    }
}

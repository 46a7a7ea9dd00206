/*
 * Reads typed records from a RandomAccessFile and loads them into the document at the current
 * undo-stack position: name entries, format indices, row and column formats, cell values, formulas
 * and sheet links. readRecords loops reading a 16-bit type and a 16-bit length, dispatches on the
 * type, and stops when the type read is negative. Formula, link and name-entry records pass their
 * token bytes to rewriteCode, which builds a new token list and a trailing data block and reports
 * size changes so stored jump offsets can be adjusted. Format records must come before the
 * cell-format records that index them, and cell-format records before the cells whose format index
 * goes through xfMap.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Holds only static methods; all state is reached through Global's export and import models and
 * the DocumentEntry at Global.sUndoIndex.
 */
class SwfTagReader {

    /**
     * Its only return gives true, after Evaluator.endImport, once a negative record type is read;
     * nothing here catches exceptions, so any thrown by the stream helpers or by a bad list index
     * leaves this method.
     */
    static boolean readRecords(RandomAccessFile source) {
        // Each type 30 record appends one entry, in arrival order; type 579 records read their
        // byte 1 as an index into this list.
        ArrayList<Integer> formatIndices = new ArrayList<>();
        // Maps each type 579 record, by arrival order, to a compacted index or -1, and cell
        // records look up their two-byte format index here. Example: three 579 records whose byte
        // 2 has bit 2 clear, set, clear give [0, -1, 1].
        ArrayList<Integer> xfMap = new ArrayList<>();
        // The export model's counts and lists are reset so this import starts from empty.
        Global.sExportModel.sheetCount = 0;
        Global.sExportModel.rowCount = 0;
        Global.sExportModel.nameEntries.clear();
        Global.sExportModel.objects.clear();
        Global.sImportModel.file = source; // random access buffer
        int undoIndex = Global.sUndoIndex;
        // Everything parsed goes into the document at the current undo index; its first cell entry
        // gets the file name as its text.
        DocumentEntry sheet = (DocumentEntry) Global.sUndoStack.get(undoIndex);
        ArrayList columnFormats = sheet.mergesCache;
        ArrayList namedRefs = sheet.sheets;
        CellFormat cell = (CellFormat) sheet.cells.get(0);
        cell.text = Evaluator.fileNameOf(sheet.path);
        // 46 is the character code of '.', so the text up to the last dot is kept: "data.v2.bin"
        // becomes "data.v2", and a name with no dot stays whole.
        int lastDot = cell.text.lastIndexOf(46);
        if (lastDot != -1) {
            cell.text = cell.text.substring(0, lastDot);
        }
        // cellStates receives every cell value, and chartObjects caches shared code blocks keyed
        // by row and column for the type 518 case.
        Formula formula = cell.formula;
        ArrayList cellStates = formula.blocks;
        ArrayList chartObjects = formula.constraints;
        // rowFormats and columnFormats are cleared only when the first type 561 or first kept type
        // 579 record arrives, so a file without them leaves the old entries.
        ArrayList rowFormats = sheet.formatsCache;
        // fontCount counts type 561 records to decide which are kept; xfCount counts only 579
        // records whose byte 2 has bit 2 clear, giving the next compacted index.
        int fontCount = 0;
        int xfCount = 0;
        while (true) {
            // Every record begins with a type and a length read by readShort; a negative type is
            // the only way out of this loop.
            int recordType = StreamUtils.readShort(source);
            if (recordType < 0) {
                Evaluator.endImport();
                return true;
            }
            // Some cases size or skip their body by this length; others read a fixed or
            // self-described amount instead.
            int recordLength = StreamUtils.readShort(source);
            switch (recordType) {
                // Starts a new name entry from a one-byte length and that many text bytes decoded
                // for the current document; type 547 records attach their entries to the latest
                // one.
                case 23: {
                    int nameLength = StreamUtils.readUnsignedByte(source);
                    FormatSpec nameEntry = new FormatSpec();
                    Global.sExportModel.nameEntries.add(nameEntry);
                    nameEntry.kind = 0;
                    byte[] nameBytes = new byte[nameLength];
                    StreamUtils.readFully(source, nameBytes);
                    nameEntry.text = Evaluator.decodeText(undoIndex, nameBytes);
                    break;
                }
                // Reads a fixed 15-byte body and skips whatever the length says lies beyond it, so
                // the length must be at least 15. Bytes 1-2 and 3 give the anchor; bytes 9-10, 13,
                // 11-12 and 14 give the dirty range's low x, low y, high x and high y.
                case 29: {
                    byte[] selectionBytes = new byte[15];
                    StreamUtils.readFully(source, selectionBytes);
                    StreamUtils.skipBytes(source, recordLength - 15);
                    formula.anchor.x = Evaluator.toWord(selectionBytes[1] & 255, selectionBytes[2] & 255);
                    formula.anchor.y = selectionBytes[3] & 255;
                    formula.dirtyRange.xLow = Evaluator.toWord(selectionBytes[9] & 255, selectionBytes[10] & 255);
                    formula.dirtyRange.yLow = selectionBytes[13] & 255;
                    formula.dirtyRange.xHigh = Evaluator.toWord(selectionBytes[11] & 255, selectionBytes[12] & 255);
                    formula.dirtyRange.yHigh = selectionBytes[14] & 255;
                    break;
                }
                // The body is a one-byte length and text; the format index found for that text is
                // appended to formatIndices.
                case 30: {
                    byte[] formatBytes = new byte[StreamUtils.readUnsignedByte(source)];
                    StreamUtils.readFully(source, formatBytes);
                    formatIndices.add(Integer.valueOf(Evaluator.findFormatIndex(undoIndex, Evaluator.decodeText(undoIndex, formatBytes))));
                    break;
                }
                // The whole body goes to addColumnInfo for the current formula.
                case 125: {
                    byte[] columnBytes = new byte[recordLength];
                    StreamUtils.readFully(source, columnBytes);
                    Evaluator.addColumnInfo(formula, columnBytes);
                    break;
                }
                // The whole body goes to addRowInfo for the current formula.
                case 520: {
                    byte[] rowBytes = new byte[recordLength];
                    StreamUtils.readFully(source, rowBytes);
                    Evaluator.addRowInfo(formula, rowBytes);
                    break;
                }
                // Fixed 14-byte body: row from bytes 0-1, column from byte 2, format index from
                // bytes 4-5 mapped through xfMap, and a value read from byte 6 on as a kind 1
                // operand. An index past the 579 records seen so far makes xfMap.get throw; one
                // mapped to -1 is passed on as -1.
                case 515: {
                    byte[] cellBytes = new byte[14];
                    StreamUtils.readFully(source, cellBytes);
                    int row = Evaluator.toWord(cellBytes[0] & 255, cellBytes[1] & 255);
                    int col = cellBytes[2] & 255;
                    int xf = xfMap.get(Evaluator.toWord(cellBytes[4] & 255, cellBytes[5] & 255));
                    Operand operand = new Operand();
                    operand.kind = 1;
                    operand.value = Evaluator.readValueAt(cellBytes, 6);
                    Evaluator.applyCell(cellStates, row, col, xf, operand, null);
                    break;
                }
                // Eight bytes give row, column, format index and, in bytes 6-7, the length of the
                // text that follows; that text is decoded into a kind 2 operand.
                case 516: {
                    byte[] cellBytes = new byte[8];
                    StreamUtils.readFully(source, cellBytes);
                    int row = Evaluator.toWord(cellBytes[0] & 255, cellBytes[1] & 255);
                    int col = cellBytes[2] & 255;
                    int xf = xfMap.get(Evaluator.toWord(cellBytes[4] & 255, cellBytes[5] & 255));
                    Operand operand = new Operand();
                    operand.kind = 2;
                    byte[] textBytes = new byte[Evaluator.toWord(cellBytes[6] & 255, cellBytes[7] & 255)];
                    StreamUtils.readFully(source, textBytes);
                    operand.text = Evaluator.decodeText(undoIndex, textBytes);
                    Evaluator.applyCell(cellStates, row, col, xf, operand, null);
                    break;
                }
                case 517: {
                    byte[] cellBytes = new byte[8];
                    StreamUtils.readFully(source, cellBytes);
                    int row = Evaluator.toWord(cellBytes[0] & 255, cellBytes[1] & 255);
                    int col = cellBytes[2] & 255;
                    int xf = xfMap.get(Evaluator.toWord(cellBytes[4] & 255, cellBytes[5] & 255));
                    Operand operand = new Operand();
                    // Byte 7 picks the operand: 0 makes byte 6 a kind 4 flag (byte 6 of 1 gives
                    // true), any other value sends byte 6 through toNumber as kind 16.
                    if (cellBytes[7] == 0) {
                        operand.kind = 4;
                        operand.flag = cellBytes[6] != 0;
                    } else {
                        operand.kind = 16;
                        operand.number = Evaluator.toNumber(cellBytes[6] & 255);
                    }
                    Evaluator.applyCell(cellStates, row, col, xf, operand, null);
                    break;
                }
                case 518: {
                    // header is at least 256 bytes and at least the record length; only the shared
                    // branch reallocates it when a cached block is larger.
                    byte[] header = new byte[Math.max(256, recordLength)];
                    Evaluator.fillBytes(header, 18);
                    // The first 18 header bytes hold row in 0-1, column in 2, format index in 4-5,
                    // a cached result in 6-13 and the code length in 16-17.
                    int row = Evaluator.toWord(header[0] & 255, header[1] & 255);
                    int col = header[2] & 255;
                    int xf = xfMap.get(Evaluator.toWord(header[4] & 255, header[5] & 255));
                    Operand operand = new Operand();
                    CodeBuffer code = new CodeBuffer();
                    byte[] resultBytes = new byte[8];
                    for (int k = 0; k < 8; k++) {
                        resultBytes[k] = header[k + 6];
                    }
                    code.count = Evaluator.toWord(header[16] & 255, header[17] & 255);
                    // code.position is what is left of the body after the 18 header bytes and the
                    // code: a length of 30 with a code length of 5 gives position 7.
                    code.position = recordLength - 18 - code.count;
                    int shared;
                    // Detect shared-formula markers after the header prefix.
                    if (code.count == 5) {
                        // Only a code length of exactly 5 can be a shared-block reference, and it
                        // is one when this byte is 1; skipBytes is called with -1 right after the
                        // read, before the code is filled.
                        int marker = StreamUtils.readUnsignedByte(source);
                        StreamUtils.skipBytes(source, -1);
                        shared = marker == 1 ? 1 : 0;
                    } else {
                        shared = 0;
                    }
                    // Fills header with the code and the trailing bytes; in the shared case bytes
                    // 1-2 and 3 of that fill give the row and column that key the block.
                    Evaluator.fillBytes(header, code.count + code.position);
                    if (shared == 1) {
                        int sharedRow = Evaluator.toWord(header[1] & 255, header[2] & 255);
                        int sharedCol = header[3] & 255;
                        int index;
                        // Linear search for a cached block with this row in store.xLow and column
                        // in store.yLow; index ends equal to size when none matches.
                        for (index = 0; index < chartObjects.size()
                                && (((SpreadContext) chartObjects.get(index)).store.xLow != sharedRow
                                || ((SpreadContext) chartObjects.get(index)).store.yLow != sharedCol); index++) {
                        }
                        // First use of a block: 14 more bytes are filled, then the block's code
                        // and trailing bytes are read from the stream and cached, so later cells
                        // with the same key reuse them. Example: a length field of 20 and a code
                        // length of 7 give 20 - 10 - 7 = 3 trailing bytes and 10 bytes read.
                        if (index == chartObjects.size()) {
                            SpreadContext chartObject = new SpreadContext();
                            chartObjects.add(chartObject);
                            chartObject.store.xLow = sharedRow;
                            chartObject.store.yLow = sharedCol;
                            Evaluator.fillBytes(header, 14);
                            chartObject.store.xHigh = Evaluator.toWord(header[6] & 255, header[7] & 255);
                            chartObject.store.yHigh = header[9] & 255;
                            // Bytes 2-3 and 12-13 here come from the 14-byte fill just above, not
                            // from the earlier fills.
                            int sharedLength = Evaluator.toWord(header[2] & 255, header[3] & 255);
                            int sharedCodeLength = Evaluator.toWord(header[12] & 255, header[13] & 255);
                            int sharedExtraLength = sharedLength - 10 - sharedCodeLength;
                            int sharedTotal = sharedCodeLength + sharedExtraLength;
                            chartObject.settings.count = sharedCodeLength;
                            chartObject.settings.position = sharedExtraLength;
                            byte[] payloadBytes = new byte[sharedTotal];
                            StreamUtils.readFully(source, payloadBytes);
                            for (int k = 0; k < sharedTotal; k++) {
                                chartObject.settings.items.add(Byte.valueOf(payloadBytes[k]));
                            }
                        }
                        // New and found blocks both end here: the cached count, position and bytes
                        // replace this cell's own code in header.
                        code.count = ((SpreadContext) chartObjects.get(index)).settings.count;
                        code.position = ((SpreadContext) chartObjects.get(index)).settings.position;
                        int payloadTotal = code.count + code.position;
                        if (payloadTotal > header.length) {
                            header = new byte[payloadTotal];
                        }
                        for (int k = 0; k < payloadTotal; k++) {
                            header[k] = (Byte) ((SpreadContext) chartObjects.get(index)).settings.items.get(k);
                        }
                    }
                    // code.bytes receives count code bytes then position trailing bytes, the
                    // layout rewriteCode reads.
                    int codeLength = code.count;
                    int total = code.position + codeLength;
                    code.bytes.clear();
                    for (int k = 0; k < total; k++) {
                        code.bytes.add(Byte.valueOf(header[k]));
                    }
                    CodeBuffer reconstructed = new CodeBuffer();
                    // rewriteCode builds the converted tokens in reconstructed, and
                    // fixupRelocations then receives them with this cell's row and column.
                    rewriteCode(reconstructed, code);
                    CompoundFileUtil.fixupRelocations(reconstructed.items, reconstructed.count, row, col);
                    // When result bytes 6 and 7 are both 255, byte 0 names the cached result: 1
                    // gives a flag from byte 2, 2 gives toNumber of byte 2, anything else an empty
                    // text; otherwise all eight bytes are read as a value.
                    if ((resultBytes[6] & 255) == 255 && (resultBytes[7] & 255) == 255) {
                        switch (resultBytes[0] & 255) {
                            case 1:
                                operand.kind = 4;
                                operand.flag = resultBytes[2] != 0;
                                break;
                            case 2:
                                operand.kind = 16;
                                operand.number = Evaluator.toNumber(resultBytes[2] & 255);
                                break;
                            default:
                                operand.kind = 2;
                                operand.text = "";
                                break;
                        }
                    } else {
                        operand.kind = 1;
                        operand.value = Evaluator.readValueAt(resultBytes, 0);
                    }
                    Evaluator.applyCell(cellStates, row, col, xf, operand, reconstructed);
                    break;
                }
                case 519: {
                    // Sets text on the last element of cellStates, so that list must be non-empty
                    // here. Its flags become 2 even when the length is zero and no text is read.
                    int length = StreamUtils.readShort(source);
                    if (length > 0) {
                        byte[] textBytes = new byte[length];
                        StreamUtils.readFully(source, textBytes);
                        ((CellState2) cellStates.get(cellStates.size() - 1)).cellValue.text = Evaluator.decodeText(undoIndex, textBytes);
                    }
                    ((CellState2) cellStates.get(cellStates.size() - 1)).flags = 2;
                    break;
                }
                case 521: {
                    // Always skips six bytes, whatever the record length says.
                    StreamUtils.skipBytes(source, 6);
                    break;
                }
                case 536: {
                    // Adds a SheetLink to the document's sheets list from 6 header bytes (name
                    // length in byte 3, code length in bytes 4-5) and the name.
                    SheetLink link = new SheetLink();
                    namedRefs.add(link);
                    byte[] linkHeader = new byte[6];
                    StreamUtils.readFully(source, linkHeader);
                    int nameLength = linkHeader[3] & 255;
                    CodeBuffer code = new CodeBuffer();
                    code.count = Evaluator.toWord(linkHeader[4] & 255, linkHeader[5] & 255);
                    byte[] nameBytes = new byte[nameLength];
                    StreamUtils.readFully(source, nameBytes);
                    link.text = Evaluator.decodeText(undoIndex, nameBytes);
                    int consumed = 6 + nameLength;
                    // Code is read only when its length is nonzero; then the rest of the record is
                    // read and the part after the code becomes code.position. Example: length 30,
                    // name length 4 and code length 12 give 10 bytes consumed, 20 remaining and
                    // position 8.
                    if (code.count != 0) {
                        int remaining = recordLength - consumed;
                        code.position = remaining - code.count;
                        byte[] codeBytes = new byte[remaining];
                        StreamUtils.readFully(source, codeBytes);
                        for (int k = 0; k < remaining; k++) {
                            code.bytes.add(Byte.valueOf(codeBytes[k]));
                        }
                        rewriteCode(link.buffer, code);
                    }
                    break;
                }
                case 547: {
                    // Adds a SheetEntry to the latest name entry from a type 23 record, so one
                    // must already exist; a two-byte options value and a one-byte-length name come
                    // first.
                    ArrayList sheetEntries = ((FormatSpec) Global.sExportModel.nameEntries.get(Global.sExportModel.nameEntries.size() - 1)).entries;
                    SheetEntry sheetEntry = new SheetEntry();
                    sheetEntries.add(sheetEntry);
                    int options = StreamUtils.readShort(source);
                    byte[] nameBytes = new byte[StreamUtils.readUnsignedByte(source)];
                    StreamUtils.readFully(source, nameBytes);
                    sheetEntry.text = Evaluator.decodeText(undoIndex, nameBytes);
                    // 65504 masks bits 5 to 15, so code is read only when options has no bit above
                    // bit 4; a code length of 0 still passes an empty buffer to rewriteCode.
                    if ((65504 & options) == 0) {
                        CodeBuffer code = new CodeBuffer();
                        code.count = StreamUtils.readShort(source);
                        if (code.count > 0) {
                            byte[] codeBytes = new byte[code.count];
                            StreamUtils.readFully(source, codeBytes);
                            for (int k = 0; k < code.count; k++) {
                                code.bytes.add(Byte.valueOf(codeBytes[k]));
                            }
                        }
                        rewriteCode(sheetEntry.buffer, code);
                        break;
                    }
                    // Options with high bits set carry no code here; 12 bytes are skipped unless
                    // bit 3 (value 8) is set.
                    if ((options & 8) != 8) {
                        StreamUtils.skipBytes(source, 12);
                    }
                    break;
                }
                case 561: {
                    // Keeps the first record and the fifth onward, skipping the whole bodies of
                    // the second to fourth. Example: five records give rowFormats entries from the
                    // first and the fifth only.
                    fontCount++;
                    if (fontCount != 1 && fontCount <= 4) {
                        StreamUtils.skipBytes(source, recordLength);
                        break;
                    }
                    if (fontCount == 1) {
                        rowFormats.clear();
                    }
                    RowFormat rowFormat = new RowFormat();
                    rowFormats.add(rowFormat);
                    byte[] fontBytes = new byte[4];
                    StreamUtils.readFully(source, fontBytes);
                    // Bytes 0-1 give the size and 2-3 the style bits; bit 0 of byte 2 picks weight
                    // 700 over 400, and bit 2 sets wrap to 1.
                    rowFormat.size = Evaluator.toWord(fontBytes[0] & 255, fontBytes[1] & 255);
                    rowFormat.styleBits = Evaluator.toWord(fontBytes[2] & 255, fontBytes[3] & 255);
                    rowFormat.weight = (fontBytes[2] & 255 & 1) != 0 ? 700 : 400;
                    rowFormat.align = 0;
                    rowFormat.wrap = (fontBytes[2] & 255 & 4) != 0 ? 1 : 0;
                    // The next two bytes, the underline bits, come before the one-byte-length
                    // name.
                    rowFormat.underlineBits = StreamUtils.readShort(source);
                    byte[] nameBytes = new byte[StreamUtils.readUnsignedByte(source)];
                    StreamUtils.readFully(source, nameBytes);
                    rowFormat.name = Evaluator.decodeText(undoIndex, nameBytes);
                    // Fields the record does not carry get fixed values, and the sheet's style is
                    // nulled for each kept record.
                    rowFormat.indent = 32;
                    rowFormat.rotation = 1;
                    rowFormat.colour = 0;
                    rowFormat.leftBorder = null;
                    rowFormat.rightBorder = null;
                    sheet.style = null;
                    if (fontCount == 1) {
                        // updateDefaults runs only after the first kept record, once rowFormats
                        // has been cleared and refilled with it.
                        SheetLayout.updateDefaults(); // box reset
                    }
                    break;
                }
                case 579: {
                    // Bit 2 of byte 2 decides whether the record becomes a ColumnFormat with the
                    // next compacted index or maps to -1; the first kept record clears
                    // columnFormats.
                    byte[] xfBytes = new byte[12];
                    StreamUtils.readFully(source, xfBytes);
                    if ((xfBytes[2] & 255 & 4) == 0) {
                        xfCount++;
                        xfMap.add(Integer.valueOf(xfCount - 1));
                        if (xfCount == 1) {
                            columnFormats.clear();
                        }
                        ColumnFormat columnFormat = new ColumnFormat();
                        columnFormats.add(columnFormat);
                        // colSpan looks up byte 1 in formatIndices, which throws if fewer type 30
                        // records were read. Byte 4 bits 0-2 give borderBits, bit 3 a flag and
                        // bits 4-6 fillBits: byte 4 of 91 gives borderBits 3, the flag set and
                        // fillBits 5.
                        columnFormat.rowSpan = CompoundFileUtil.adjustSectorOffset(xfBytes[0] & 255);
                        columnFormat.colSpan = formatIndices.get(xfBytes[1] & 255);
                        columnFormat.setBitOneTo((xfBytes[2] & 255 & 1) != 0);
                        columnFormat.setBitTwoTo((xfBytes[2] & 255 & 2) != 0);
                        columnFormat.setBitEightTo((xfBytes[2] & 255 & 8) != 0);
                        columnFormat.borderBits = xfBytes[4] & 255 & 7;
                        columnFormat.setBit10To((xfBytes[4] & 255 & 8) != 0);
                        columnFormat.fillBits = (xfBytes[4] & 255) >> 4 & 7;
                        break;
                    }
                    xfMap.add(Integer.valueOf(-1));
                    break;
                }
                case 638: {
                    // Ten-byte body; bytes 6-7 and 8-9 form two words that toLong combines and
                    // decodeRk turns into the value.
                    byte[] cellBytes = new byte[10];
                    StreamUtils.readFully(source, cellBytes);
                    int row = Evaluator.toWord(cellBytes[0] & 255, cellBytes[1] & 255);
                    int col = cellBytes[2] & 255;
                    int xf = xfMap.get(Evaluator.toWord(cellBytes[4] & 255, cellBytes[5] & 255));
                    Operand operand = new Operand();
                    operand.kind = 1;
                    operand.value = CompoundFileUtil.decodeRk((long) Evaluator.toLong(Evaluator.toWord(cellBytes[6] & 255, cellBytes[7] & 255), Evaluator.toWord(cellBytes[8] & 255, cellBytes[9] & 255)));
                    Evaluator.applyCell(cellStates, row, col, xf, operand, null);
                    break;
                }
                default: {
                    // Unhandled types skip their whole length, so the next read lands on the
                    // following record's type.
                    StreamUtils.skipBytes(source, recordLength);
                    break;
                }
            }
        }
    }

    // rewrite formula bytecode entry
    static boolean rewriteCode(CodeBuffer destination, CodeBuffer sourceCode) {
        // Rewrites a CodeBuffer holding count token bytes followed by position trailing bytes into
        // the same layout in destination, with operands widened or replaced. Tokens and their
        // operands go to tokens, and column values, array constants and range lists go to extra.
        // Evaluator.classify on each token byte picks its case, and whenever a token's output size
        // differs from its source size, shiftOffsets receives the source position and that
        // difference. It always returns true.
        ArrayList<Byte> tokens = new ArrayList<>();
        ArrayList<Byte> extra = new ArrayList<>();
        // Positions of written jump offsets and the source offsets they point at.
        int jumpCapacity = Math.max(1024, sourceCode.bytes.size() + 1);
        // Sized from the source length with a floor of 1024; entry i pairs the output index where
        // a two-byte offset was written with the source offset it points at.
        int[] jumpPositions = new int[jumpCapacity];
        int[] jumpTargets = new int[jumpCapacity];
        int undoIndex = Global.sUndoIndex;
        // extraOffset walks the trailing data that starts right after the count token bytes; array
        // and range-list tokens consume it in token order.
        int extraOffset = sourceCode.count;
        int jumpCount = 0;
        // pos indexes the current token; each case moves pos to the last byte of its operands, and
        // the loop's pos++ then reaches the next token.
        for (int pos = 0; pos < sourceCode.count; pos++) {
            byte token = (Byte) sourceCode.bytes.get(pos);
            // The token byte is copied first; cases that drop or change it edit the last element
            // of tokens.
            tokens.add(Byte.valueOf(token));
            switch (Evaluator.classify(token & 255)) {
                case 1: {
                    // Row from bytes 1-2 with only the low six bits of byte 2, column from byte 3;
                    // the row follows the token and the column goes to extra, so the five source
                    // bytes give five token bytes and no shift.
                    int row = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int col = ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255;
                    ByteListUtils.writeInt(tokens, row);
                    ByteListUtils.writeInt(extra, col);
                    pos += 4;
                    break;
                }
                case 2: {
                    // Drops the token and its four operand bytes, a change of -5.
                    tokens.remove(tokens.size() - 1);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -5);
                    pos += 4;
                    break;
                }
                // These classes keep the token byte alone and read no operands.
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
                case 19:
                case 20:
                case 21:
                case 22:
                    break;
                case 23: {
                    // A one-byte length and that many bytes become a two-byte character count and
                    // one two-byte value per character. Example: 3 bytes decoding to 3 characters
                    // take 5 source bytes and 9 output bytes, and -(3+1) + 2 + 6 = 4 matches.
                    int byteCount = ((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255;
                    byte[] textBytes = new byte[byteCount];
                    for (int k = 0; k < byteCount; k++) {
                        textBytes[k] = (Byte) sourceCode.bytes.get(pos + 2 + k);
                    }
                    String text = Evaluator.decodeText(undoIndex, textBytes);
                    int length = text.length();
                    ByteListUtils.writeShort(tokens, length);
                    for (int k = 0; k < length; k++) {
                        ByteListUtils.writeShort(tokens, text.charAt(k));
                    }
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -(byteCount + 1) + 2 + length * 2);
                    pos += byteCount + 1;
                    break;
                }
                case 24:
                    break;
                case 25: {
                    // The subtype byte is copied and selects the operands; every subtype handled
                    // here but 4 has two operand bytes, so pos advances by 3.
                    tokens.add((Byte) sourceCode.bytes.get(pos + 1));
                    switch (((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255) {
                        case 0: {
                            // Subtype 0 is written out as 8 and, like 8, records a jump whose
                            // target is the two-byte offset plus pos + 4 + 1; subtype 2 records
                            // its target without the + 1.
                            tokens.set(tokens.size() - 1, (byte) 8);
                            jumpPositions[jumpCount] = tokens.size();
                            jumpTargets[jumpCount] = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255,
                                    ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255) + (pos + 4) + 1;
                            jumpCount++;
                            for (int k = 0; k < 2; k++) {
                                tokens.add((Byte) sourceCode.bytes.get(pos + 2 + k));
                            }
                            pos += 3;
                            break;
                        }
                        case 1:
                            for (int k = 0; k < 2; k++) {
                                tokens.add((Byte) sourceCode.bytes.get(pos + 2 + k));
                            }
                            pos += 3;
                            break;
                        case 2:
                            jumpPositions[jumpCount] = tokens.size();
                            jumpTargets[jumpCount] = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255,
                                    ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255) + (pos + 4);
                            jumpCount++;
                            for (int k = 0; k < 2; k++) {
                                tokens.add((Byte) sourceCode.bytes.get(pos + 2 + k));
                            }
                            pos += 3;
                            break;
                        case 4: {
                            // A two-byte count then count + 1 offsets, each recorded as a jump
                            // measured from pos + 4. With count 2 the span is 2*2 + 6 = 10 bytes,
                            // matching pos += 9 plus the loop step.
                            int count = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255,
                                    ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255);
                            ByteListUtils.writeShort(tokens, count);
                            for (int k = 0; k <= count; k++) {
                                jumpPositions[jumpCount] = tokens.size();
                                jumpTargets[jumpCount] = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 4 + k * 2)).byteValue() & 255,
                                        ((Byte) sourceCode.bytes.get(pos + 4 + k * 2 + 1)).byteValue() & 255) + (pos + 4);
                                jumpCount++;
                                for (int m = 0; m < 2; m++) {
                                    tokens.add((Byte) sourceCode.bytes.get(pos + 4 + k * 2 + m));
                                }
                            }
                            pos += count * 2 + 3 + 2;
                            break;
                        }
                        case 8:
                            jumpPositions[jumpCount] = tokens.size();
                            jumpTargets[jumpCount] = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255,
                                    ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255) + (pos + 4) + 1;
                            jumpCount++;
                            for (int k = 0; k < 2; k++) {
                                tokens.add((Byte) sourceCode.bytes.get(pos + 2 + k));
                            }
                            pos += 3;
                            break;
                        case 16:
                            // Subtypes 16, 32 and 33 replace their two operand bytes with zero,
                            // and 64 and 65 write 6 then the first operand byte; each stays four
                            // bytes long.
                            ByteListUtils.writeShort(tokens, 0);
                            pos += 3;
                            break;
                        case 32:
                            ByteListUtils.writeShort(tokens, 0);
                            pos += 3;
                            break;
                        case 33:
                            ByteListUtils.writeShort(tokens, 0);
                            pos += 3;
                            break;
                        case 64: {
                            int value = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255;
                            ByteListUtils.writeByte(tokens, 6);
                            ByteListUtils.writeByte(tokens, value);
                            pos += 3;
                            break;
                        }
                        case 65: {
                            int value = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255;
                            ByteListUtils.writeByte(tokens, 6);
                            ByteListUtils.writeByte(tokens, value);
                            pos += 3;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 26: {
                    // Drops the token and replaces a 22-byte source span (pos += 21 plus the loop
                    // step) with a form chosen by the name entry at bytes 7-8 minus one and the
                    // byte at pos + 11.
                    tokens.remove(tokens.size() - 1);
                    int nameIndex = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 7)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 8)).byteValue() & 255) - 1;
                    FormatSpec nameEntry = (FormatSpec) Global.sExportModel.nameEntries.get(nameIndex);
                    String s = nameEntry.text;
                    int length = s.length();
                    int open;
                    // Splits the name text at the first '[' and next ']': s3 is the text before
                    // '[' joined to the text inside, s2 the text after ']'. Example: "a[b]c" gives
                    // s3 "ab" and s2 "c"; "[:]:" gives ":" and ":", which takes the
                    // lookupSheetRefById branch. s3 must be non-empty, as its charAt(0) is read
                    // first.
                    for (open = 0; open < length && s.charAt(open) != '['; open++) {
                    }
                    int close;
                    for (close = open; close < length && s.charAt(close) != ']'; close++) {
                    }
                    String s2 = s.substring(close + 1);
                    String s3 = s.substring(0, open) + s.substring(open + 1, close);
                    int sheetRef;
                    if (s3.charAt(0) == ':' && s3.length() == 1 && s2.charAt(0) == ':' && s2.length() == 1) {
                        sheetRef = Evaluator.lookupSheetRefById(Global.sUndoIndex, 2);
                    } else {
                        String s4 = Evaluator.resolveSheetName(s3, Global.sUndoIndex);
                        sheetRef = Evaluator.lookupSheet(Global.sUndoIndex, s4);
                    }
                    // Both 35 and 67 read an entry index at pos + 12, minus one, into the name
                    // entry's list, and that entry's first code byte picks the output; each delta
                    // is output size minus 22.
                    switch (((Byte) sourceCode.bytes.get(pos + 11)).byteValue() & 255) {
                        case 35: {
                            int entryIndex = ByteListUtils.readShort(sourceCode.bytes, pos + 12) - 1;
                            SheetEntry sheetEntry = (SheetEntry) nameEntry.entries.get(entryIndex);
                            switch (((Byte) sheetEntry.buffer.bytes.get(0)).byteValue() & 255) {
                                case 28: {
                                    // Writes 57, a two-byte reference and a four-byte name index:
                                    // 7 bytes against 22, so -15.
                                    ByteListUtils.writeByte(tokens, 57);
                                    int ref = Evaluator.encodeRef(Global.sUndoIndex, sheetRef, -2, -2);
                                    int nameId = Evaluator.findIndex(Global.sUndoIndex, sheetRef, 0, sheetEntry.text) + 1;
                                    ByteListUtils.writeShort(tokens, ref);
                                    ByteListUtils.writeInt(tokens, nameId);
                                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -15);
                                    break;
                                }
                                case 42:
                                    // 9 bytes (token and 8 zeros) or 15 bytes (token and 14 zeros)
                                    // give deltas of -13 and -7.
                                    ByteListUtils.writeByte(tokens, 60);
                                    ByteListUtil.writeZeros(tokens, 8);
                                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -13);
                                    break;
                                case 43:
                                    ByteListUtils.writeByte(tokens, 61);
                                    ByteListUtil.writeZeros(tokens, 14);
                                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -7);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        case 67: {
                            int entryIndex = ByteListUtils.readShort(sourceCode.bytes, pos + 12) - 1;
                            SheetEntry sheetEntry = (SheetEntry) nameEntry.entries.get(entryIndex);
                            switch (((Byte) sheetEntry.buffer.bytes.get(0)).byteValue() & 255) {
                                case 44: {
                                    // The sheet index found from s2 is used as both ends of the
                                    // encoded reference; row and column come from bytes 1-3 of the
                                    // entry's code, and 49152 sets the column short's two top
                                    // bits. Output is 9 bytes, so -13.
                                    ByteListUtils.writeByte(tokens, 90);
                                    int sheetIndex = Evaluator.findByName(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).names, sheetRef, s2);
                                    ByteListUtils.writeShort(tokens, Evaluator.encodeRef(Global.sUndoIndex, sheetRef, sheetIndex, sheetIndex));
                                    int row = Evaluator.toWord(((Byte) sheetEntry.buffer.bytes.get(1)).byteValue() & 255,
                                            ((Byte) sheetEntry.buffer.bytes.get(2)).byteValue() & 255);
                                    int col = ((Byte) sheetEntry.buffer.bytes.get(3)).byteValue() & 255;
                                    ByteListUtils.writeInt(tokens, row);
                                    ByteListUtils.writeShort(tokens, col | 49152);
                                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -13);
                                    break;
                                }
                                case 45: {
                                    ByteListUtils.writeByte(tokens, 91);
                                    int sheetIndex = Evaluator.findByName(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).names, sheetRef, s2);
                                    int ref = Evaluator.encodeRef(Global.sUndoIndex, sheetRef, sheetIndex, sheetIndex);
                                    int firstRow = Evaluator.toWord(((Byte) sheetEntry.buffer.bytes.get(1)).byteValue() & 255,
                                            ((Byte) sheetEntry.buffer.bytes.get(2)).byteValue() & 63);
                                    int lastRow = Evaluator.toWord(((Byte) sheetEntry.buffer.bytes.get(3)).byteValue() & 255,
                                            ((Byte) sheetEntry.buffer.bytes.get(4)).byteValue() & 63);
                                    int firstCol = ((Byte) sheetEntry.buffer.bytes.get(5)).byteValue() & 255;
                                    int lastCol = ((Byte) sheetEntry.buffer.bytes.get(6)).byteValue() & 255;
                                    // A row span of 0 to 16383 widens its end to 1048575, and a
                                    // column span of 0 to 255 to 16383; output is 15 bytes, so -7.
                                    int lastRowOut = firstRow == 0 && lastRow == 16383 ? 1048575 : lastRow;
                                    if (firstCol == 0 && lastCol == 255) {
                                        lastCol = 16383;
                                    }
                                    ByteListUtils.writeShort(tokens, ref);
                                    ByteListUtils.writeInt(tokens, firstRow);
                                    ByteListUtils.writeInt(tokens, lastRowOut);
                                    ByteListUtils.writeShort(tokens, 49152 | firstCol);
                                    ByteListUtils.writeShort(tokens, lastCol | 49152);
                                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -7);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    pos += 21;
                    break;
                }
                case 27: {
                    // Drops the token and four operand bytes, as the class 2 case does.
                    tokens.remove(tokens.size() - 1);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -5);
                    pos += 4;
                    break;
                }
                case 28: {
                    // Classes 28 and 29 copy one operand byte, 30 two and 31 eight, so their size
                    // is unchanged.
                    tokens.add((Byte) sourceCode.bytes.get(pos + 1));
                    pos++;
                    break;
                }
                case 29: {
                    tokens.add((Byte) sourceCode.bytes.get(pos + 1));
                    pos++;
                    break;
                }
                case 30: {
                    for (int k = 0; k < 2; k++) {
                        tokens.add((Byte) sourceCode.bytes.get(pos + 1 + k));
                    }
                    pos += 2;
                    break;
                }
                case 31: {
                    for (int k = 0; k < 8; k++) {
                        tokens.add((Byte) sourceCode.bytes.get(pos + 1 + k));
                    }
                    pos += 8;
                    break;
                }
                case 32: {
                    // Fourteen zeros replace seven operand bytes, so an 8-byte span becomes 15,
                    // and the constant's size is then read from the trailing data.
                    ByteListUtil.writeZeros(tokens, 14);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 7);
                    pos += 7;
                    // Array constant values follow the token stream.
                    int cols = ((Byte) sourceCode.bytes.get(extraOffset)).byteValue() & 255;
                    // A column byte of 0 stands for 256 columns, so a single row holds 256
                    // elements.
                    if (cols == 0) {
                        cols = 256;
                    }
                    int rows = Evaluator.toWord(((Byte) sourceCode.bytes.get(extraOffset + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(extraOffset + 2)).byteValue() & 255);
                    ByteListUtils.writeInt(extra, rows);
                    ByteListUtils.writeInt(extra, cols);
                    extraOffset += 3;
                    int cellCount = rows * cols;
                    for (int k = 0; k < cellCount; k++) {
                        // Each element's type byte picks its extra form: 0 writes type 0 and 0.0,
                        // 1 type 0 and its eight bytes, 2 type 1 and the decoded text, 4 type 2
                        // and one byte, 16 type 4, one byte and three zeros. Every handled type
                        // but 2 spans nine source bytes; type 2 spans its length plus 2.
                        switch (((Byte) sourceCode.bytes.get(extraOffset)).byteValue() & 255) {
                            case 0:
                                ByteListUtils.writeByte(extra, 0);
                                ByteListUtils.writeDouble(extra, 0.0);
                                extraOffset += 9;
                                break;
                            case 1:
                                ByteListUtils.writeByte(extra, 0);
                                for (int m = 0; m < 8; m++) {
                                    extra.add((Byte) sourceCode.bytes.get(extraOffset + 1 + m));
                                }
                                extraOffset += 9;
                                break;
                            case 2: {
                                ByteListUtils.writeByte(extra, 1);
                                int stringLength = ByteListUtils.readUnsignedByte(sourceCode.bytes, extraOffset + 1);
                                byte[] stringBytes = new byte[stringLength];
                                for (int m = 0; m < stringLength; m++) {
                                    stringBytes[m] = (Byte) sourceCode.bytes.get(extraOffset + 2 + m);
                                }
                                String s5 = Evaluator.decodeText(undoIndex, stringBytes);
                                int length = s5.length();
                                ByteListUtils.writeShort(extra, length);
                                for (int m = 0; m < length; m++) {
                                    ByteListUtils.writeShort(extra, s5.charAt(m));
                                }
                                extraOffset = stringLength + 2 + extraOffset;
                                break;
                            }
                            case 4: {
                                ByteListUtils.writeByte(extra, 2);
                                extra.add((Byte) sourceCode.bytes.get(extraOffset + 1));
                                extraOffset += 9;
                                break;
                            }
                            case 16: {
                                ByteListUtils.writeByte(extra, 4);
                                extra.add((Byte) sourceCode.bytes.get(extraOffset + 1));
                                ByteListUtil.writeZeros(extra, 3);
                                extraOffset += 9;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 33: {
                    // A zero byte follows the copied operand byte, so 2 bytes become 3.
                    tokens.add((Byte) sourceCode.bytes.get(pos + 1));
                    ByteListUtils.writeByte(tokens, 0);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 1);
                    pos++;
                    break;
                }
                case 34: {
                    // A zero byte follows the two copied operand bytes, so 3 bytes become 4.
                    for (int k = 0; k < 2; k++) {
                        tokens.add((Byte) sourceCode.bytes.get(pos + 1 + k));
                    }
                    ByteListUtils.writeByte(tokens, 0);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 1);
                    pos += 2;
                    break;
                }
                case 35: {
                    // Eleven source bytes become the token and a four-byte value built from the
                    // short at pos + 1, a change of -6.
                    ByteListUtils.writeInt(tokens, ByteListUtils.readShort(sourceCode.bytes, pos + 1));
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -6);
                    pos += 10;
                    break;
                }
                case 36: {
                    // Row keeps six bits of byte 2, and that byte's top two bits (mask 192) move
                    // to bits 14 and 15 of the column short. Example: byte 2 of 193 gives row high
                    // part 1 and column short col | 49152. Four bytes become seven, +3.
                    int row = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int relativeFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int col = ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255;
                    ByteListUtils.writeInt(tokens, row);
                    ByteListUtils.writeShort(tokens, col | relativeFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 3);
                    pos += 3;
                    break;
                }
                case 37: {
                    // Both range ends split their flags as the single-cell case does, and full
                    // spans widen; 7 bytes become 13, +6.
                    int firstRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int firstFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int lastRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 63);
                    int lastFlags = ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 192;
                    int firstCol = ((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255;
                    int lastCol = ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255;
                    if (firstRow == 0 && lastRow == 16383) {
                        lastRow = 1048575;
                    }
                    if (firstCol == 0 && lastCol == 255) {
                        lastCol = 16383;
                    }
                    ByteListUtils.writeInt(tokens, firstRow);
                    ByteListUtils.writeInt(tokens, lastRow);
                    ByteListUtils.writeShort(tokens, firstFlags << 8 | firstCol);
                    ByteListUtils.writeShort(tokens, lastCol | lastFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 6);
                    pos += 6;
                    break;
                }
                case 38: {
                    // Four zeros replace bytes 1-4 and the offset at bytes 5-6 is copied; its jump
                    // target is measured from pos after the +6, the last byte of this token.
                    for (int k = 0; k < 4; k++) {
                        tokens.add(Byte.valueOf((byte) 0));
                    }
                    int skip = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255);
                    ByteListUtils.writeShort(tokens, skip);
                    pos += 6;
                    jumpPositions[jumpCount] = tokens.size() - 2;
                    jumpTargets[jumpCount] = skip + pos;
                    jumpCount++;
                    // The range list in the trailing data has a two-byte count and six bytes per
                    // range; each range goes to extra as four values, widened like the range
                    // tokens.
                    int refCount = Evaluator.toWord(((Byte) sourceCode.bytes.get(extraOffset)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(extraOffset + 1)).byteValue() & 255);
                    ByteListUtils.writeInt(extra, refCount);
                    extraOffset += 2;
                    for (int k = 0; k < refCount; k++) {
                        int firstRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(extraOffset)).byteValue() & 255,
                                ((Byte) sourceCode.bytes.get(extraOffset + 1)).byteValue() & 63);
                        int lastRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(extraOffset + 2)).byteValue() & 255,
                                ((Byte) sourceCode.bytes.get(extraOffset + 3)).byteValue() & 63);
                        int firstCol = ((Byte) sourceCode.bytes.get(extraOffset + 4)).byteValue() & 255;
                        int lastCol = ((Byte) sourceCode.bytes.get(extraOffset + 5)).byteValue() & 255;
                        if (firstRow == 0 && lastRow == 16383) {
                            lastRow = 1048575;
                        }
                        if (firstCol == 0 && lastCol == 255) {
                            lastCol = 16383;
                        }
                        ByteListUtils.writeInt(extra, firstRow);
                        ByteListUtils.writeInt(extra, lastRow);
                        ByteListUtils.writeInt(extra, firstCol);
                        ByteListUtils.writeInt(extra, lastCol);
                        extraOffset += 6;
                    }
                    break;
                }
                case 39: {
                    // Byte 1 is kept and bytes 2-4 zeroed, then the offset is copied and recorded;
                    // seven bytes in and out.
                    tokens.add((Byte) sourceCode.bytes.get(pos + 1));
                    ByteListUtil.writeZeros(tokens, 3);
                    int skip = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255);
                    ByteListUtils.writeShort(tokens, skip);
                    pos += 6;
                    jumpPositions[jumpCount] = tokens.size() - 2;
                    jumpTargets[jumpCount] = skip + pos;
                    jumpCount++;
                    break;
                }
                case 40: {
                    // All four bytes are kept before the offset is copied and recorded; seven
                    // bytes in and out.
                    for (int k = 0; k < 4; k++) {
                        tokens.add((Byte) sourceCode.bytes.get(pos + 1 + k));
                    }
                    int skip = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255);
                    ByteListUtils.writeShort(tokens, skip);
                    pos += 6;
                    jumpPositions[jumpCount] = tokens.size() - 2;
                    jumpTargets[jumpCount] = skip + pos;
                    jumpCount++;
                    break;
                }
                case 41: {
                    // Copies a two-byte offset and records it with a target measured from pos + 2.
                    int skip = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255);
                    ByteListUtils.writeShort(tokens, skip);
                    pos += 2;
                    jumpPositions[jumpCount] = tokens.size() - 2;
                    jumpTargets[jumpCount] = skip + pos;
                    jumpCount++;
                    break;
                }
                case 42: {
                    // Same conversion as the class 36 case: four bytes become seven.
                    int row = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int relativeFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int col = ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255;
                    ByteListUtils.writeInt(tokens, row);
                    ByteListUtils.writeShort(tokens, col | relativeFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 3);
                    pos += 3;
                    break;
                }
                case 43: {
                    // Same conversion as the class 37 case: seven bytes become thirteen.
                    int firstRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int firstFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int lastRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 63);
                    int lastFlags = ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 192;
                    int firstCol = ((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255;
                    int lastCol = ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255;
                    if (firstRow == 0 && lastRow == 16383) {
                        lastRow = 1048575;
                    }
                    if (firstCol == 0 && lastCol == 255) {
                        lastCol = 16383;
                    }
                    ByteListUtils.writeInt(tokens, firstRow);
                    ByteListUtils.writeInt(tokens, lastRow);
                    ByteListUtils.writeShort(tokens, firstFlags << 8 | firstCol);
                    ByteListUtils.writeShort(tokens, lastCol | lastFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 6);
                    pos += 6;
                    break;
                }
                case 44: {
                    // Same conversion as the class 36 case.
                    int row = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int relativeFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int col = ((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255;
                    ByteListUtils.writeInt(tokens, row);
                    ByteListUtils.writeShort(tokens, col | relativeFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 3);
                    pos += 3;
                    break;
                }
                case 45: {
                    // Same conversion as the class 37 case.
                    int firstRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 63);
                    int firstFlags = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 192;
                    int lastRow = Evaluator.toWord(((Byte) sourceCode.bytes.get(pos + 3)).byteValue() & 255,
                            ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 63);
                    int lastFlags = ((Byte) sourceCode.bytes.get(pos + 4)).byteValue() & 192;
                    int firstCol = ((Byte) sourceCode.bytes.get(pos + 5)).byteValue() & 255;
                    int lastCol = ((Byte) sourceCode.bytes.get(pos + 6)).byteValue() & 255;
                    if (firstRow == 0 && lastRow == 16383) {
                        lastRow = 1048575;
                    }
                    if (firstCol == 0 && lastCol == 255) {
                        lastCol = 16383;
                    }
                    ByteListUtils.writeInt(tokens, firstRow);
                    ByteListUtils.writeInt(tokens, lastRow);
                    ByteListUtils.writeShort(tokens, firstFlags << 8 | firstCol);
                    ByteListUtils.writeShort(tokens, lastCol | lastFlags << 8);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 6);
                    pos += 6;
                    break;
                }
                case 46: {
                    // Drops the token and its two operand bytes, a change of -3.
                    tokens.remove(tokens.size() - 1);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -3);
                    pos += 2;
                    break;
                }
                case 47: {
                    tokens.remove(tokens.size() - 1);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, -3);
                    pos += 2;
                    break;
                }
                case 56: {
                    // Lowers the token byte by 22 (65 becomes 43), then writes the argument count
                    // as a byte and the function index widened to a short, so 3 bytes become 4.
                    tokens.set(tokens.size() - 1, (byte) (tokens.get(tokens.size() - 1).byteValue() + 34 - 56));
                    int argCount = ((Byte) sourceCode.bytes.get(pos + 1)).byteValue() & 255;
                    int functionIndex = ((Byte) sourceCode.bytes.get(pos + 2)).byteValue() & 255;
                    ByteListUtils.writeByte(tokens, argCount);
                    ByteListUtils.writeShort(tokens, functionIndex);
                    Evaluator.shiftOffsets(tokens, jumpTargets, jumpPositions, jumpCount, pos, 1);
                    pos += 2;
                    break;
                }
                default:
                    break;
            }
        }
        // count and position take the sizes of tokens and extra, matching the input layout;
        // clearing first means the destination's earlier bytes are replaced, not appended to.
        destination.count = tokens.size();
        destination.position = extra.size();
        destination.bytes.clear();
        destination.bytes.ensureCapacity(tokens.size() + extra.size());
        destination.bytes.addAll(tokens);
        destination.bytes.addAll(extra);
        return true;
    }
}

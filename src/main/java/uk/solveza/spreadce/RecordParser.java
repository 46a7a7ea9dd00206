/*
 * Reads a stream of length-prefixed binary records from a RandomAccessFile into the document at
 * the current undo index, then rewrites each formula's token bytes into the form the rest of the
 * program evaluates. parseRecords loops over records, each a short type and a short length, and
 * fills shared lists until a negative type ends the stream. Lookup tables are built as records
 * arrive, so order matters: type 30 records must come before the type 67 records that index them,
 * type 67 before the cell records that use their numbers, 23 before 35, 49 before 69, and a cell
 * before any type 7 record. Formula bytes from records 6 and 24 go through rewriteCode, which
 * widens references, recodes strings and keeps jump offsets consistent. Global.importState and the
 * undo stack entry are the state shared with the Evaluator helpers.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Has no instance state; both methods are static and work on Global and the lists of the current
 * document entry.
 */
class RecordParser
{
    /**
     * Returns true once it reaches the end marker, after Evaluator.finishLoad has run; no other
     * return path exists. Records are handled one by one with no lookahead, except that a formula
     * record may read the record that follows it.
     */
    static boolean parseRecords(RandomAccessFile rawFile)
        {
        int z, pos, rowid, colid, format;
        Operand cellOp;
        
        // Number format ids returned by addNumberFormat, in the order type 30 records arrive; a
        // type 67 record picks one by the low six bits of its third byte.
        ArrayList<Integer> conIds2 = new ArrayList<> ();
        // One entry per type 67 record, each equal to its own index, so a cell's six-bit format
        // number maps to itself but must be below the count of type 67 records already read.
        ArrayList<Integer> formatIds2 = new ArrayList<>();
        
        // Cleared before parsing because type 26 tokens look up nameEntries by a 1-based number
        // that counts only this stream's type 23 records.
        Global.importState.latestRowId = 0;
        Global.importState.latestColId = 0;
        Global.importState.nameEntries.clear();
        Global.importState.currentRow.clear();
        // Evaluator.readBytes and Evaluator.fillFromInput are called below without a file
        // argument, so the file is stored here before the loop starts.
        Global.sImportModel.file = rawFile;
        int sheetIdx = Global.sUndoIndex;
        // All output goes to this entry: its caches for formats, its link list and the formula of
        // its first cell.
        DocumentEntry sheet = (DocumentEntry) Global.sUndoStack.get(sheetIdx);
        ArrayList<CellFlags> colFormats = sheet.mergesCache;
        ArrayList<ParseState> links = sheet.sheets;
        CellFormat cell = (CellFormat) sheet.cells.get(0);
        // The first cell gets the file name with its extension dropped; 46 is the code of '.', so
        // "budget.v2.dat" becomes "budget.v2" and a name with no dot is kept whole.
        cell.text = Evaluator.fileNameOf(sheet.path);
        z = cell.text.lastIndexOf(46);
        if (z != -1) 
            cell.text = cell.text.substring(0, z);
        // Cell assignments and shared formula code both hang off the first cell's formula, not off
        // the sheet entry.
        Formula f = cell.formula;
        ArrayList<CellState2> assignments = f.blocks;
        ArrayList<SpreadContext> constraints = f.constraints;
        ArrayList<FontStyle> rowFormats = sheet.formatsCache;
        // Count the font and format records seen; the first record of each kind clears the
        // matching cached list, so an import replaces what was there instead of appending to it.
        int numRowFormats = 0;
        int numColFormats = 0;
        for (;;)
            {
            // A negative type is the only way out of the loop; finishLoad runs on that path only.
            int recordType = StreamUtils.readShort(rawFile);
            if (recordType < 0)
                {
                Evaluator.finishLoad();
                return true;
                }
            // Read for every record, but the fixed-layout cases (2, 3, 4, 5, 7, 9, 23, 30, 35, 36,
            // 67, 69) read their own byte counts and ignore it; only 6, 24, 29, the skipped 49
            // records and the default case use it.
            int recordLen = StreamUtils.readShort(rawFile);
            switch (recordType)
                {
                // Integer cell: a fixed 9-byte body whose last two bytes hold the value, stored as
                // a number operand of kind 1.
                case 2:
                    byte[] buf2 = new byte[9];
                    StreamUtils.readFully(rawFile, buf2);
                    // Every cell record shares this layout: bytes 0-1 are the row, byte 2 the
                    // column and byte 4 carries the format number in its low six bits.
                    rowid = Evaluator.makeWord(buf2[0] & 0xFF, buf2[1] & 0xFF);
                    colid = buf2[2] & 0xFF;
                    // Example: after three type 67 records formatIds2 is [0, 1, 2]; a byte 4 of
                    // 0x42 masks to 2 and gives format 2, while a number of 3 or more would be out
                    // of range.
                    format = ((Integer)formatIds2.get(buf2[4] & 0xFF & 0x3F)).intValue();
                    cellOp = new Operand();
                    cellOp.kind = 1;
                    cellOp.value = (double)Evaluator.toWord(buf2[7] & 0xFF, buf2[8] & 0xFF);
                    Evaluator.addCell(assignments, rowid, colid, format, cellOp, (ListState)null);
                    break;
                // Floating cell: a 15-byte body with the 8-byte double at offsets 7 to 14.
                case 3:
                    byte[] buf3 = new byte[15];
                    StreamUtils.readFully(rawFile, buf3);
                    rowid = Evaluator.makeWord(buf3[0] & 0xFF, buf3[1] & 0xFF);
                    colid = buf3[2] & 0xFF;
                    format = ((Integer)formatIds2.get(buf3[4] & 0xFF & 0x3F)).intValue();
                    cellOp = new Operand();
                    cellOp.kind = 1;
                    cellOp.value = Evaluator.readDouble(buf3, 7);
                    Evaluator.addCell(assignments, rowid, colid, format, cellOp, (ListState)null);
                    break;
                // Text cell: an 8-byte header whose last byte is the string's byte length,
                // followed by that many bytes, decoded with the current document's settings.
                case 4:
                    byte[] buf4 = new byte[8];
                    StreamUtils.readFully(rawFile, buf4);
                    rowid = Evaluator.makeWord(buf4[0] & 0xFF, buf4[1] & 0xFF);
                    colid = buf4[2] & 0xFF;
                    format = ((Integer)formatIds2.get(buf4[4] & 0xFF & 0x3F)).intValue();
                    cellOp = new Operand();
                    cellOp.kind = 2;
                    byte[] s4 = new byte[buf4[7] & 0xFF];
                    StreamUtils.readFully(rawFile, s4);
                    cellOp.text = Evaluator.decodeString(sheetIdx, s4);
                    Evaluator.addCell(assignments, rowid, colid, format, cellOp, (ListState)null);
                    break;
                // Boolean or error cell: byte 8 chooses which, and byte 7 holds the value.
                case 5:
                    byte[] buf5 = new byte[9];
                    StreamUtils.readFully(rawFile, buf5);
                    rowid = Evaluator.makeWord(buf5[0] & 0xFF, buf5[1] & 0xFF);
                    colid = buf5[2] & 0xFF;
                    format = ((Integer)formatIds2.get(buf5[4] & 0xFF & 0x3F)).intValue();
                    cellOp = new Operand();
                    // A zero in byte 8 means boolean (kind 4, true for any non-zero byte 7); any
                    // other value means an error code, mapped and stored as kind 16.
                    if (buf5[8] == 0)
                        {
                        cellOp.kind = 4;
                        cellOp.flag = buf5[7] != 0;
                        }
                    else
                        {
                        cellOp.kind = 16;
                        cellOp.number = Evaluator.mapErrorCode(buf5[7] & 0xFF);
                        }
                    Evaluator.addCell(assignments, rowid, colid, format, cellOp, (ListState)null);
                    break;
                // Formula cell: a 17-byte header, then token bytes, then trailing data whose
                // length is whatever the record has left.
                case 6:
                    int k2;
                    int k3;
                    byte[] buf6 = new byte[256];
                    // Header layout: bytes 0-1 row, 2 column, 4 format, 7-14 the cached result and
                    // 16 the token byte count.
                    Evaluator.readBytes(buf6, 17);
                    rowid = Evaluator.makeWord(buf6[0] & 0xFF, buf6[1] & 0xFF);
                    colid = buf6[2] & 0xFF;
                    format = ((Integer)formatIds2.get(buf6[4] & 0xFF & 0x3F)).intValue();
                    cellOp = new Operand();
                    CodeBuffer buf7 = new CodeBuffer();
                    // The cached result is copied out now because fillFromInput below overwrites
                    // buf6 from offset 0.
                    byte[] k4 = new byte[8];
                    for (k2 = 0 ; k2 < 8; ++k2)
                        k4[k2] = buf6[k2 + 7];
                    buf7.count = buf6[16] & 0xFF;
                    // Trailing data length is what the record has left after the header and
                    // tokens; for recordLen 40 and 10 token bytes it is 40 - 17 - 10 = 13.
                    buf7.position = recordLen - 17 - buf7.count;
                    boolean z3 = false;
                    // Only a formula of exactly four token bytes can be a shared reference, and
                    // only when its first byte is 1.
                    if (buf7.count == 4)
                        {
                        // peek at the first token without consuming it
                        byte k5 = (byte)StreamUtils.readUnsignedByte(rawFile);
                        // Seeks back one byte so fillFromInput still reads the tag it peeked at.
                        StreamUtils.skipBytes(rawFile, -1);
                        z3 = k5 == 1;
                        }
                    int cont;
                    // Reads tokens and trailing data into buf6 from offset 0, replacing the header
                    // bytes; from here on buf6[1..3] are the operands of the first token.
                    Evaluator.fillFromInput(buf6, buf7.count + buf7.position);
                    if (z3)
                        {
                        // shared formula: reuse the stored code, reading it once if it is not known yet
                        int fileRef = Evaluator.makeWord(buf6[1] & 0xFF, buf6[2] & 0xFF);
                        int sheetNum = buf6[3] & 0xFF;
                        // Linear search over the shared codes already stored on this formula; cont
                        // ends at the match or at the list size.
                        for (cont = 0; cont < constraints.size(); ++cont)
                            {
                            SpreadContext con = constraints.get(cont);
                            if (con.store.xLow == fileRef && con.store.yLow == sheetNum)
                                break;
                            }
                        // First use of this key: the shared code is read once from the input that
                        // follows and cached, so later cells with the same key copy it without
                        // reading.
                        if (cont == constraints.size())
                            {
                            SpreadContext con2 = new SpreadContext();
                            constraints.add(con2);
                            con2.store.xLow = fileRef;
                            con2.store.yLow = sheetNum;
                            // Of these 12 bytes, bytes 2-3 give k7, bytes 6-7 and 9 the range end
                            // stored on the entry, and byte 11 the token count k8.
                            Evaluator.readBytes(buf6, 12);
                            con2.store.xHigh = Evaluator.toWord(buf6[6] & 0xFF, buf6[7] & 0xFF);
                            con2.store.yHigh = buf6[9] & 0xFF;
                            int k7 = Evaluator.makeWord(buf6[2] & 0xFF, buf6[3] & 0xFF);
                            int k8 = buf6[11] & 0xFF;
                            // k9 is the trailing data length; for k7 = 20 and k8 = 7 it is 20 - 8
                            // - 7 = 5, and k10 = 12 bytes of tokens plus data are read and kept.
                            int k9 = k7 - 8 - k8;
                            int k10 = k8 + k9;
                            con2.settings.count = k8;
                            con2.settings.position = k9;
                            byte[] k11 = new byte[k10];
                            StreamUtils.readFully(rawFile, k11);
                            for (k3 = 0; k3 < k10; ++k3)
                                con2.settings.items.add(k11[k3]);
                            }
                        // The cell's tokens are replaced by the shared copy; buf6 is reused as the
                        // source for building buf7 below.
                        buf7.count = constraints.get(cont).settings.count;
                        buf7.position = constraints.get(cont).settings.position;
                        int len2 = buf7.count + buf7.position;
                        for (k3 = 0; k3 < len2; ++k3)
                            buf6[k3] = constraints.get(cont).settings.items.get(k3);
                        }
                    // buf7 now holds count token bytes followed by position trailing bytes, the
                    // layout rewriteCode expects.
                    int codeLen = buf7.count;
                    int totLen = codeLen + buf7.position;
                    buf7.bytes.clear();
                    for (int k12 = 0; k12 < totLen; ++k12)
                        buf7.bytes.add(buf6[k12]);
                    CodeBuffer newBuf= new CodeBuffer();
                    // Each cell gets its own rewritten buffer, so shared code cached above is
                    // never changed by the relocation that follows.
                    rewriteCode(newBuf, buf7);
                    // Relocation uses the cell's own row and column, which lets one shared code
                    // serve many cells.
                    CompoundFileUtil.fixupRelocations(newBuf.items, newBuf.count, rowid, colid);
                    // 0xFF in both bytes 6 and 7 marks a cached result that isn't a number;
                    // otherwise all 8 bytes form a double.
                    if ((k4[6] & 0xFF) == 255 && (k4[7] & 0xFF) == 255)
                        {
                        // Byte 0 picks the kind of non-numeric result: 1 boolean and 2 error, each
                        // valued from byte 2; any other value gives empty text.
                        switch (k4[0] & 0xFF)
                            {
                            case 1:
                                cellOp.kind = 4;
                                cellOp.flag = k4[2] != 0;
                                break;
                            case 2:
                                cellOp.kind = 16;
                                cellOp.number = Evaluator.mapErrorCode(k4[2] & 0xFF);
                            break;
                            default:
                                cellOp.kind = 2;
                                cellOp.text = "";
                                break;
                            }
                        }
                    else
                        {
                        cellOp.kind = 1;
                        cellOp.value = Evaluator.readDouble(k4, 0);
                        }
                    // Unlike the other cell records, this one passes the rewritten code, so the
                    // cell keeps both its formula and its cached value.
                    Evaluator.addCell(assignments, rowid, colid, format, cellOp, newBuf);
                    break;
                // String result for the most recently added cell: a length byte, then the text
                // when the length is above zero.
                case 7:
                    pos = StreamUtils.readUnsignedByte(rawFile);
                    if (pos > 0)
                        {
                        byte[] s7 = new byte[pos];
                        StreamUtils.readFully(rawFile, s7);
                        assignments.get(assignments.size() - 1).cellValue.text = Evaluator.decodeString(sheetIdx, s7);
                        }
                    // The flag is set even when the length is zero and no text is read; an earlier
                    // cell record is required because the last assignment is modified.
                    assignments.get(assignments.size() - 1).flags = 2;
                    break;
                // Always skips 4 bytes, whatever recordLen says.
                case 9:
                    StreamUtils.skipBytes(rawFile, 4);
                    break;
                // Starts a name entry (kind 0) holding a length-prefixed string; type 35 records
                // add sub-entries to it and type 26 tokens find it by its 1-based position.
                case 23:
                    pos = StreamUtils.readUnsignedByte(rawFile);
                    FormatSpec cn23 = new FormatSpec();
                    Global.importState.nameEntries.add(cn23);
                    cn23.kind = 0;
                    byte[] s23 = new byte[pos];
                    StreamUtils.readFully(rawFile, s23);
                    cn23.text = Evaluator.decodeString(sheetIdx, s23);
                    break;
                // Link record: a 5-byte header with the name length in byte 3 and the token count
                // in byte 4, then the name, then optional code and one final byte.
                case 24:
                    SheetLink rt24 = new SheetLink();
                    links.add(rt24);
                    byte[] buf24 = new byte[5];
                    StreamUtils.readFully(rawFile, buf24);
                    pos = buf24[3] & 0xFF;
                    CodeBuffer buf242 = new CodeBuffer();
                    buf242.count = buf24[4] & 0xFF;
                    byte[] s24 = new byte[pos];
                    StreamUtils.readFully(rawFile, s24);
                    rt24.text = Evaluator.decodeString(sheetIdx, s24);
                    // pos becomes the byte count read so far, header plus name.
                    pos = pos + 5;
                    if (buf242.count != 0)
                        {
                        // Everything but the final byte is code plus trailing data; for recordLen
                        // 30, a 6-byte name (pos 11) and 10 token bytes, 18 bytes are read and 8
                        // are trailing.
                        buf242.position = recordLen - pos - 1 - buf242.count;
                        byte[] k25 = new byte[recordLen - pos - 1];
                        StreamUtils.readFully(rawFile, k25);
                        for (k2 = 0; k2 < recordLen - pos - 1; ++k2)
                            buf242.bytes.add(k25[k2]);
                        rewriteCode(rt24.buffer, buf242);
                        }
                    // The final byte is skipped in both branches.
                    StreamUtils.skipBytes(rawFile, 1);
                    break;
                // Only the first 15 bytes are used, the rest of the record being skipped: bytes
                // 1-2 and 3 set the anchor, bytes 9-10 and 13 the low corner of the range and
                // bytes 11-12 and 14 its high corner.
                case 29:
                    byte[] buf29 = new byte[15];
                    StreamUtils.readFully(rawFile, buf29);
                    StreamUtils.skipBytes(rawFile, recordLen - 15);
                    f.anchor.x = Evaluator.toWord(buf29[1] & 0xFF, buf29[2] & 0xFF);
                    f.anchor.y = buf29[3] & 0xFF;
                    f.dirtyRange.xLow = Evaluator.toWord(buf29[9] & 0xFF, buf29[10] & 0xFF);
                    f.dirtyRange.yLow = buf29[13] & 0xFF;
                    f.dirtyRange.xHigh = Evaluator.toWord(buf29[11] & 0xFF, buf29[12] & 0xFF);
                    f.dirtyRange.yHigh = buf29[14] & 0xFF;
                    break;
                // Number format string: registered with the document, and the returned id is kept
                // for later type 67 records.
                case 30:
                    pos = StreamUtils.readUnsignedByte(rawFile);
                    byte[] s30 = new byte[pos];
                    StreamUtils.readFully(rawFile, s30);
                    String str30 = Evaluator.decodeString(sheetIdx, s30);
                    int x6 = Evaluator.addNumberFormat(sheetIdx, str30);
                    conIds2.add(Integer.valueOf(x6));
                    break;
                // Sub-entry of the last type 23 name entry; a type 26 token picks it by a 1-based
                // number within that entry.
                case 35:
                    ArrayList<Token> names2 = Global.importState.nameEntries.get(Global.importState.nameEntries.size() - 1).entries;
                    SheetEntry rf35 = new SheetEntry();
                    names2.add(rf35);
                    pos = StreamUtils.readUnsignedByte(rawFile);
                    byte[] s35 = new byte[pos];
                    StreamUtils.readFully(rawFile, s35);
                    rf35.text = Evaluator.decodeString(sheetIdx, s35);
                    break;
                case 36:
                    // COLWIDTH: first and last column, and their width in 1/256 of a character
                    byte[] buf36 = new byte[4];
                    StreamUtils.readFully(rawFile, buf36);
                    CellState cw36 = new CellState();
                    cw36.index = Evaluator.toWord(buf36[2] & 0xFF, buf36[3] & 0xFF);
                    // Applies one width to every column from byte 0 through byte 1.
                    Evaluator.addRange(f.rowRanges, buf36[0] & 0xFF, buf36[1] & 0xFF, cw36);
                    break;
                case 49:
                    numRowFormats++;
                    // the second to fourth of these records are skipped
                    if ((numRowFormats == 1) || (numRowFormats > 4))
                        {
                        // The cached list is cleared only on the first record, so the kept entries
                        // are the first one and then the fifth onward; a type 69 record that
                        // follows a skipped one updates the last kept entry instead.
                        if (numRowFormats == 1)
                            rowFormats.clear();
                        RowFormat rf49 = new RowFormat();
                        rowFormats.add(rf49);
                        byte[] buf49 = new byte[4];
                        StreamUtils.readFully(rawFile, buf49);
                        rf49.size = Evaluator.toWord(buf49[0] & 0xFF, buf49[1] & 0xFF);
                        // Byte 2 is the low byte of the style word and also holds the flags read
                        // below: bit 0 sets bold weight (700, else 400) and bit 2 sets wrap.
                        rf49.styleBits = Evaluator.makeWord(buf49[2] & 0xFF, buf49[3] & 0xFF);
                        rf49.weight = (buf49[2] & 0xFF & 0x01) != 0 ? 700 : 400;
                        rf49.align = 0;
                        rf49.wrap = (buf49[2] & 0xFF & 0x04) != 0 ? 1 : 0;
                        rf49.underlineBits = 32767;
                        // The name length byte follows the 4 fixed bytes, so the record body is 5
                        // bytes plus the name.
                        byte[] s49 = new byte[StreamUtils.readUnsignedByte(rawFile)];
                        StreamUtils.readFully(rawFile, s49);
                        rf49.name = Evaluator.decodeString(sheetIdx, s49);
                        rf49.indent = 32;
                        rf49.rotation = 1;
                        rf49.colour = 0;
                        rf49.leftBorder = null;
                        rf49.rightBorder = null;
                        sheet.style = null;
                        // Defaults are refreshed once, after the first font is in place.
                        if (numRowFormats == 1)
                            SheetLayout.updateDefaults();
                        }
                    else
                        {
                        StreamUtils.skipBytes(rawFile, recordLen);
                        }
                    break;
                case 67:
                    byte[] buf67 = new byte[4];
                    StreamUtils.readFully(rawFile, buf67);
                    numColFormats++;
                    // Records the identity mapping that cell records use to turn their six-bit
                    // format number into an index into colFormats.
                    formatIds2.add(numColFormats - 1);
                    if (numColFormats == 1)
                        colFormats.clear();
                    ColumnFormat cf67 = new ColumnFormat();
                    colFormats.add(cf67);
                    // Byte 0 goes through adjustSectorOffset before it is stored.
                    cf67.rowSpan = CompoundFileUtil.adjustSectorOffset(buf67[0] & 0xFF);
                    // Byte 2's low six bits index conIds2, so at least that many type 30 records
                    // must already have arrived; its bits 0x40 and 0x80 set the two flags below.
                    cf67.colSpan = ((Integer)conIds2.get(buf67[2] & 0x3F)).intValue();
                    cf67.setBitOneTo((buf67[2] & 0xFF & 0x40) != 0);
                    cf67.setBitTwoTo((buf67[2] & 0xFF & 0x80) != 0);
                    // Only the low three bits of byte 3 are kept.
                    cf67.borderBits = buf67[3] & 0xFF & 0x07;
                    break;
                // Overrides the underline value of the last kept font, replacing the 32767 set
                // when that font was read.
                case 69:
                    FontStyle rt69 = rowFormats.get(rowFormats.size() - 1);
                    rt69.underlineBits = StreamUtils.readShort(rawFile);
                    break;
                // Unknown types are skipped by their stated length, which keeps the reader in
                // step.
                default:
                    StreamUtils.skipBytes(rawFile, recordLen);
                    break;
                }
            }
        }
    
    // Re-encodes the tokens of buf2 into buf1; extra data stored after the tokens goes to a separate table.
    static boolean rewriteCode(CodeBuffer buf1, CodeBuffer buf2)
        {
        int i;
        int i2;
        int i3;
        int i4;
        byte x2 = 0;
        int x3 = 0;
        int x4 = 0;
        int x5;
        byte k1 = 0;
        int padSz;
        String str1;
        int k2;
        int sheetIdx = Global.sUndoIndex;
        int max = buf2.count;
        // code collects the rewritten tokens and x1 the rewritten trailing data; they are joined
        // only at the end.
        ArrayList<Byte> code = new ArrayList<>();
        ArrayList<Byte> x1 = new ArrayList<>();
        // Each jump-carrying token adds a pair: offList1 is where its offset field sits in code,
        // offList2 the source position it refers to; adjustOffsets receives both lists whenever a
        // token's size changes.
        int[] offList1 = new int[1024];
        int[] offList2 = new int[1024];
        int offListCt = 0;
        // read position in the data that follows the tokens
        int x6 = max;
        i = 0;
        while (i < max)
            {
            k1 = buf2.bytes.get(i);
            // The tag is copied first; cases that drop or renumber it change the last byte of code
            // afterwards.
            code.add(k1);
            switch (Evaluator.tokenKind(k1 & 0xFF))
                {
                // 3-byte operand: a word from bytes 1-2 with the top two bits of byte 2 masked off
                // goes into code as an int, and byte 3 goes into the trailing data as an int.
                case 1:
                    int k3 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    x4 = buf2.bytes.get(i + 3) & 0xFF;
                    ByteListUtils.writeInt(code, k3);
                    ByteListUtils.writeInt(x1, x4);
                    // The last argument is the token's growth in bytes, new size minus old: here
                    // tag plus 4 bytes against tag plus 3, so +1.
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                    i += 3;
                    break;
                // Dropped entirely along with its 3 operand bytes, so the size change is -4.
                case 2:
                    code.remove(code.size() - 1);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -4);
                    i += 3;
                    break;
                // Kinds 3 to 22, 24 and unknown kinds have no operands; only the tag is copied and
                // the loop advances one byte.
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    break;
                case 13:
                    break;
                case 14:
                    break;
                case 15:
                    break;
                case 16:
                    break;
                case 17:
                    break;
                case 18:
                    break;
                case 19:
                    break;
                case 20:
                    break;
                case 21:
                    break;
                case 22:
                    break;
                case 23:
                    // Inline string: a length byte and that many bytes, rewritten as a short
                    // length and one short per decoded character.
                    byte k7 = buf2.bytes.get(i + 1);
                    byte[] str = new byte[k7 & 0xFF];
                    for (i2 = 0; i2 < (k7 & 0xFF); ++i2)
                        str[i2] = buf2.bytes.get(i + 1 + 1 + i2);
                    String s2 = Evaluator.decodeString(sheetIdx, str);
                    int y7 = s2.length();
                    ByteListUtils.writeShort(code, y7);
                    for (i2 = 0; i2 < y7; ++i2)
                        ByteListUtils.writeShort(code, s2.charAt(i2));
                    // A 5-byte string becomes 2 + 2 × 5 = 12 bytes after the tag where it had 6,
                    // so the change is +6 when it decodes to five characters.
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -((k7 & 0xFF) + 1) + 2 + y7 * 2);
                    i = (k7 & 0xFF) + i + 1;
                    break;
                case 24:
                    break;
                case 25:
                    // The sub-kind byte is copied after the tag and selects the operand layout;
                    // unlisted sub-kinds copy only these two bytes and advance i by nothing more.
                    code.add(buf2.bytes.get(i + 1));
                    switch (buf2.bytes.get(i + 1) & 0xFF)
                        {
                        case 0:
                            // Sub-kind 0 is written out as 8 and handled like 2 and 8: the
                            // one-byte jump gets a zero high byte and is recorded, targeting the
                            // byte after the token plus the jump.
                            code.set(code.size() - 1, (byte)8);
                            offList1[offListCt] = code.size();
                            // Example: at i = 10 with a jump byte of 6, the target is 6 + 13 = 19
                            // in the source.
                            offList2[offListCt] = (buf2.bytes.get(i + 2) & 0xFF) + (i + 3);
                            ++offListCt;
                            code.add(buf2.bytes.get(i + 2));
                            ByteListUtils.writeByte(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        case 1:
                            code.add(buf2.bytes.get(i + 2));
                            ByteListUtils.writeByte(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        case 2:
                            offList1[offListCt] = code.size();
                            offList2[offListCt] = (buf2.bytes.get(i + 2) & 0xFF) + (i + 3);
                            ++offListCt;
                            code.add(buf2.bytes.get(i + 2));
                            ByteListUtils.writeByte(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        case 4:
                            // Choice table: a count byte c followed by c + 1 one-byte jumps; the
                            // count becomes a short and each jump becomes two bytes and is
                            // recorded.
                            int choiceCount = buf2.bytes.get(i + 2) & 0xFF;
                            ByteListUtils.writeShort(code, choiceCount);
                            for (i2 = 0; i2 <= choiceCount; ++i2)
                                {
                                offList1[offListCt] = code.size();
                                offList2[offListCt] = buf2.bytes.get(i + 3 + i2) + (i + 3) & 0xFF;
                                code.add(buf2.bytes.get(i + 3 + i2));
                                ByteListUtils.writeByte(code, 0);
                                ++offListCt;
                                }
                            // Old size is c + 4 bytes and new size 2c + 6, so with c = 3 the
                            // change is +5.
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -(choiceCount + 2 + 1) + (choiceCount * 2 + 3 + 2));
                            i += choiceCount + 2 + 1;
                            break;
                        case 8:
                            offList1[offListCt] = code.size();
                            offList2[offListCt] = (buf2.bytes.get(i + 2) & 0xFF) + (i + 3);
                            ++offListCt;
                            code.add(buf2.bytes.get(i + 2));
                            ByteListUtils.writeByte(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        // Sub-kinds 16, 32 and 33 replace their one operand byte with a zero
                        // short.
                        case 16:
                            ByteListUtils.writeShort(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        case 32:
                            ByteListUtils.writeShort(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        case 33:
                            ByteListUtils.writeShort(code, 0);
                            Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                            i = i + 2;
                            break;
                        default:
                            break;
                        }
                    break;
                // External name reference spanning 22 source bytes; the tag is dropped and a
                // different token is written according to the referenced sub-entry.
                case 26:
                    code.remove(code.size() - 1);
                    // Bytes 7-8 hold a 1-based number into nameEntries, hence the - 1.
                    int k = Evaluator.makeWord((int)(buf2.bytes.get(i + 7) & 0xFF), (int)(buf2.bytes.get(i + 8) & 0xFF)) - 1;
                    FormatSpec currentConstraint = Global.importState.nameEntries.get(k);
                    String currentName = currentConstraint.text;
                    i3 = currentName.length();
                    // split the name into the part inside [ ] and the part after it
                    int open = 0;
                    while (open < i3)
                        {
                        if (currentName.charAt(open) == '[')
                            break;
                        ++open;
                        }
                    for (k2 = open; k2 < i3; ++k2)
                        {
                        if (currentName.charAt(k2) == ']')
                            break;
                        }
                    // The name is split at the first '[' and the next ']': for "C:[book.x]Sheet1"
                    // str1 becomes "C:book.x" and s26b becomes "Sheet1".
                    String s26b = currentName.substring(k2 + 1);
                    str1 = currentName.substring(0, open) + currentName.substring(open + 1, k2);
                    // When both parts are a single ':' a default reference is used; otherwise the
                    // book part is looked up and turned into a book index.
                    if ((str1.charAt(0) == ':') && (str1.length() == 1) && (s26b.charAt(0) == ':') && (s26b.length() == 1))
                        {
                        i3 = Evaluator.defaultRef(Global.sUndoIndex, 2);
                        }
                    else
                        {
                        String str2 = Evaluator.lookupName(str1, Global.sUndoIndex);
                        i3 = Evaluator.bookIndex(Global.sUndoIndex, str2);
                        }
                    // Byte 11 selects which sub-entry form follows; the short at bytes 12-13 is a
                    // 1-based number within the name entry's entries.
                    switch (buf2.bytes.get(i + 11) & 0xFF)
                        {
                        case 35:
                            k2 = ByteListUtils.readShort(buf2.bytes, i + 12) - 1;
                            Token rf35b = (Token) currentConstraint.entries.get(k2);
                            switch (rf35b.buffer.bytes.get(0) & 0xFF)
                                {
                                case 28:
                                    // Written as tag 57, a sheet reference short (both sheet
                                    // arguments -2) and the 1-based name index as an int: 7 bytes
                                    // in place of 22, hence -15.
                                    ByteListUtils.writeByte(code, 57);
                                    int v3 = Evaluator.sheetRefIndex(Global.sUndoIndex, i3, -2, -2);
                                    int us = Evaluator.nameIndex(Global.sUndoIndex, i3, 0, rf35b.text) + 1;
                                    ByteListUtils.writeShort(code, v3);
                                    ByteListUtils.writeInt(code, us);
                                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -15);
                                    break;
                                case 42:
                                    // Tags 60 and 61 carry only zero padding, 8 and 14 bytes,
                                    // giving changes of -13 and -7.
                                    ByteListUtils.writeByte(code, 60);
                                    ByteListUtils.writePadding(code, 8);
                                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -13);
                                    break;
                                case 43:
                                    ByteListUtils.writeByte(code, 61);
                                    ByteListUtils.writePadding(code, 14);
                                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -7);
                                    break;
                                default:
                                    break;
                                }
                            break;
                        case 67:
                            k2 = ByteListUtils.readShort(buf2.bytes, i + 12) - 1;
                            Token rf67b = (Token) currentConstraint.entries.get(k2);
                            switch (rf67b.buffer.bytes.get(0) & 0xFF)
                                {
                                case 44:
                                    ByteListUtils.writeByte(code, 90);
                                    // The sheet part after ']' is resolved within the chosen book
                                    // and used for both ends of the sheet range.
                                    int rowc = Evaluator.sheetIndexOf(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).names, i3, s26b);
                                    ByteListUtils.writeShort(code, Evaluator.sheetRefIndex(Global.sUndoIndex, i3, rowc, rowc));
                                    int rrow = Evaluator.makeWord(rf67b.buffer.bytes.get(1) & 0xFF, rf67b.buffer.bytes.get(2) & 0xFF);
                                    // Column byte with 0xC000 set; together with tag, sheet short
                                    // and row int the token is 9 bytes, a change of -13.
                                    int rcol = rf67b.buffer.bytes.get(3) & 0xFF | 0xC000;
                                    ByteListUtils.writeInt(code, rrow);
                                    ByteListUtils.writeShort(code, rcol);
                                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -13);
                                    break;
                                case 45:
                                    ByteListUtils.writeByte(code, 91);
                                    int rowc3 = Evaluator.sheetIndexOf(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).names, i3, s26b);
                                    int ni0 = Evaluator.sheetRefIndex(Global.sUndoIndex, i3, rowc3, rowc3);
                                    int rrow0 = Evaluator.makeWord(rf67b.buffer.bytes.get(1) & 0xFF, rf67b.buffer.bytes.get(2) & 0x3F);
                                    rrow = Evaluator.makeWord(rf67b.buffer.bytes.get(3) & 0xFF, rf67b.buffer.bytes.get(4) & 0x3F);
                                    rcol = rf67b.buffer.bytes.get(5) & 0xFF;
                                    int rcol2 = rf67b.buffer.bytes.get(6) & 0xFF;
                                    // A row span from 0 to 16383 is widened to 0 to 1048575, and a
                                    // column span from 0 to 255 to 0 to 16383, before the 15-byte
                                    // area token is written.
                                    if ((rrow0 == 0) && (rrow == 16383))
                                        rrow = 1048575;
                                    if ((rcol == 0) && (rcol2 == 255))
                                        rcol2 = 16383;
                                    ByteListUtils.writeShort(code, ni0);
                                    ByteListUtils.writeInt(code, rrow0);
                                    ByteListUtils.writeInt(code, rrow);
                                    ByteListUtils.writeShort(code, rcol | 0xC000);
                                    ByteListUtils.writeShort(code, rcol2 | 0xC000);
                                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -7);
                                    break;
                                default:
                                    break;
                                }
                            break;
                        default:
                            break;
                        }
                    // Every form of this token consumes 22 source bytes, including unmatched forms
                    // that write nothing.
                    i = i + 21;
                    break;
                // Dropped with its 4 operand bytes.
                case 27:
                    code.remove(code.size() - 1);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -5);
                    i = i + 4;
                    break;
                // Kinds 28 to 31 copy 1, 1, 2 and 8 operand bytes unchanged, so no offsets move.
                case 28:
                    code.add(buf2.bytes.get(i + 1));
                    i = i + 1;
                    break;
                case 29:
                    code.add(buf2.bytes.get(i + 1));
                    i = i + 1;
                    break;
                case 30:
                    for (i2 = 0; i2 < 2; ++i2)
                        code.add(buf2.bytes.get(i + 1 + i2));
                    i = i + 2;
                    break;
                case 31:
                    for (i2 = 0; i2 < 8; ++i2)
                        code.add(buf2.bytes.get(i + 1 + i2));
                    i = i + 8;
                    break;
                // Inline array: the 7-byte token becomes 14 zero bytes after the tag (+8), and its
                // values come from the trailing data at x6.
                case 32:
                    padSz = 14;
                    ByteListUtils.writePadding(code, padSz);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 8);
                    i = i + 6;
                    // A first byte of 0 counts as 256; the next two bytes form a word, and the two
                    // multiplied give the entry count, e.g. 3 × 2 = 6 entries.
                    k = buf2.bytes.get(x6) & 0xFF;
                    if (k == 0)
                        k = 256;
                    int rowCount = Evaluator.makeWord(buf2.bytes.get(x6 + 1) & 0xFF, buf2.bytes.get(x6 + 2) & 0xFF);
                    // Written as the word first, then the byte-derived count, both as ints.
                    ByteListUtils.writeInt(x1, rowCount);
                    ByteListUtils.writeInt(x1, k);
                    x6 += 3;
                    int cellCount = rowCount * k;
                    for (i2 = 0; i2 < cellCount; ++i2)
                        {
                        // Each source entry starts with a type byte; the output uses its own type
                        // codes 0 to 4.
                        switch (buf2.bytes.get(x6) & 0xFF)
                            {
                            // Empty entries become number 0.0; like numbers, booleans and errors,
                            // they use 9 source bytes.
                            case 0:
                                ByteListUtils.writeByte(x1, 0);
                                ByteListUtils.writeDouble(x1, 0.0);
                                x6 = x6 + 9;
                                break;
                            case 1:
                                ByteListUtils.writeByte(x1, 0);
                                for (i3 = 0; i3 < 8; ++i3)
                                    x1.add(buf2.bytes.get(x6 + 1 + i3));
                                x6 = x6 + 9;
                                break;
                            // Strings use 2 + length source bytes and are written as a short
                            // length and one short per decoded character.
                            case 2:
                                ByteListUtils.writeByte(x1, 1);
                                int strLen = ByteListUtils.readUnsignedByte(buf2.bytes, x6 + 1);
                                byte[] str9 = new byte[strLen];
                                for (i3 = 0; i3 < strLen; ++i3)
                                    str9[i3] = buf2.bytes.get(x6 + 1 + 1 + i3);
                                String st9 = Evaluator.decodeString(sheetIdx, str9);
                                int st10 = st9.length();
                                ByteListUtils.writeShort(x1, st10);
                                for (i3 = 0; i3 < st10; ++i3)
                                    ByteListUtils.writeShort(x1, st9.charAt(i3));
                                x6 = strLen + 2 + x6;
                                break;
                            case 4:
                                ByteListUtils.writeByte(x1, 2);
                                x1.add(buf2.bytes.get(x6 + 1));
                                x6 = x6 + 9;
                                break;
                            // Errors keep their code byte and are padded to 4 bytes after the
                            // type.
                            case 16:
                                ByteListUtils.writeByte(x1, 4);
                                x1.add(buf2.bytes.get(x6 + 1));
                                padSz = 3;
                                ByteListUtils.writePadding(x1, padSz);
                                x6 = x6 + 9;
                                break;
                            default:
                                break;
                            }
                        }
                    break;
                // One-byte operand widened to two bytes with a zero high byte.
                case 33:
                    code.add(buf2.bytes.get(i + 1));
                    ByteListUtils.writeByte(code, 0);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                    i = i + 1;
                    break;
                // Two operand bytes copied, then a zero byte added.
                case 34:
                    for (i2 = 0; i2 < 2; ++i2)
                        code.add(buf2.bytes.get(i + 1 + i2));
                    ByteListUtils.writeByte(code, 0);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                    i = i + 2;
                    break;
                // The 2-byte operand is widened to an int and the 5 bytes after it are dropped: 8
                // bytes become 5.
                case 35:
                    ByteListUtils.writeInt(code, ByteListUtils.readShort(buf2.bytes, i + 1));
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -3);
                    i = i + 7;
                    break;
                // Cell reference: a 14-bit row becomes an int, and the top two bits of byte 2 move
                // to the high byte of the column short.
                case 36:
                    int v1 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    int ai = buf2.bytes.get(i + 2) & 0xC0;
                    int aj = buf2.bytes.get(i + 3) & 0xFF;
                    ByteListUtils.writeInt(code, v1);
                    // Example: flag bits 0xC0 and column 3 give the short 0xC003.
                    ByteListUtils.writeShort(code, ai << 8 | aj);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 3);
                    i = i + 3;
                    break;
                // Area reference: two rows and two columns, each column carrying its row's top two
                // bits, with the same full-span widening as above.
                case 37:
                    int ai2 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    ai = buf2.bytes.get(i + 2) & 0xC0;
                    aj = Evaluator.makeWord(buf2.bytes.get(i + 3) & 0xFF, buf2.bytes.get(i + 4) & 0x3F);
                    int v5 = buf2.bytes.get(i + 4) & 0xC0;
                    x3 = buf2.bytes.get(i + 5) & 0xFF;
                    x4 = buf2.bytes.get(i + 6) & 0xFF;
                    if ((ai2 == 0) && (aj == 16383))
                        aj = 1048575;
                    if ((x3 == 0) && (x4 == 255))
                        x4 = 16383;
                    ByteListUtils.writeInt(code, ai2);
                    ByteListUtils.writeInt(code, aj);
                    ByteListUtils.writeShort(code, ai << 8 | x3);
                    ByteListUtils.writeShort(code, v5 << 8 | x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 6);
                    i = i + 6;
                    break;
                // Four zero bytes, then a word that is recorded as a jump measured from the
                // token's last byte; the token keeps its 7-byte size.
                case 38:
                    for (i2 = 0; i2 < 4; ++i2)
                        code.add((byte)0);
                    int v38 = Evaluator.makeWord(buf2.bytes.get(i + 5) & 0xFF, buf2.bytes.get(i + 6) & 0xFF);
                    ByteListUtils.writeShort(code, v38);
                    i = i + 6;
                    offList1[offListCt] = code.size() - 2;
                    offList2[offListCt] = v38 + i;
                    ++offListCt;
                    // The trailing data holds a range count and then 6 bytes per range, each
                    // rewritten as four ints with full spans widened.
                    k = Evaluator.makeWord(buf2.bytes.get(x6) & 0xFF, buf2.bytes.get(x6 + 1) & 0xFF);
                    ByteListUtils.writeInt(x1, k);
                    x6 += 2;
                    for (i2 = 0; i2 < k; ++i2)
                        {
                        int ai4 = Evaluator.makeWord(buf2.bytes.get(x6) & 0xFF, buf2.bytes.get(x6 + 1) & 0x3F);
                        int aj2 = Evaluator.makeWord(buf2.bytes.get(x6 + 2) & 0xFF, buf2.bytes.get(x6 + 3) & 0x3F);
                        x3 = buf2.bytes.get(x6 + 4) & 0xFF;
                        x4 = buf2.bytes.get(x6 + 5) & 0xFF;
                        if ((ai4 == 0) && (aj2 == 16383))
                            aj2 = 1048575;
                        if ((x3 == 0) && (x4 == 255))
                            x4 = 16383;
                        ByteListUtils.writeInt(x1, ai4);
                        ByteListUtils.writeInt(x1, aj2);
                        ByteListUtils.writeInt(x1, x3);
                        ByteListUtils.writeInt(x1, x4);
                        x6 += 6;
                        }
                    break;
                // One operand byte is kept, three zero bytes replace the next three, and the word
                // at bytes 5-6 is recorded as a jump; the size stays 7.
                case 39:
                    x2 = buf2.bytes.get(i + 1);
                    code.add(x2);
                    padSz = 3;
                    ByteListUtils.writePadding(code, padSz);
                    x3 = Evaluator.makeWord(buf2.bytes.get(i + 5) & 0xFF, buf2.bytes.get(i + 6) & 0xFF);
                    ByteListUtils.writeShort(code, x3);
                    i = i + 6;
                    offList1[offListCt] = code.size() - 2;
                    offList2[offListCt] = x3 + i;
                    ++offListCt;
                    break;
                // Bytes 1-4 are copied and the word at bytes 5-6 is recorded as a jump.
                case 40:
                    for (i2 = 0; i2 < 4; ++i2)
                        code.add(buf2.bytes.get(i + 1 + i2));
                    x5 = Evaluator.makeWord(buf2.bytes.get(i + 5) & 0xFF, buf2.bytes.get(i + 6) & 0xFF);
                    ByteListUtils.writeShort(code, x5);
                    i = i + 6;
                    offList1[offListCt] = code.size() - 2;
                    offList2[offListCt] = x5 + i;
                    ++offListCt;
                    break;
                // The 2-byte operand itself is the jump and is recorded; the size stays 3.
                case 41:
                    x5 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0xFF);
                    ByteListUtils.writeShort(code, x5);
                    i = i + 2;
                    offList1[offListCt] = code.size() - 2;
                    offList2[offListCt] = x5 + i;
                    ++offListCt;
                    break;
                // Same layout change as kind 36: +3 bytes.
                case 42:
                    i4 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    x3 = buf2.bytes.get(i + 2) & 0xC0;
                    x4 = buf2.bytes.get(i + 3) & 0xFF;
                    ByteListUtils.writeInt(code, i4);
                    ByteListUtils.writeShort(code, x3 << 8 | x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 3);
                    i = i + 3;
                    break;
                // Same layout change as kind 37: +6 bytes.
                case 43:
                    int aU = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    int i1 = buf2.bytes.get(i + 2) & 0xC0;
                    int aV = Evaluator.makeWord(buf2.bytes.get(i + 3) & 0xFF, buf2.bytes.get(i + 4) & 0x3F);
                    int i2h = buf2.bytes.get(i + 4) & 0xC0;
                    x3 = buf2.bytes.get(i + 5) & 0xFF;
                    x4 = buf2.bytes.get(i + 6) & 0xFF;
                    if ((aU == 0) && (aV == 16383))
                        aV = 1048575;
                    if ((x3 == 0) && (x4 == 255))
                        x4 = 16383;
                    ByteListUtils.writeInt(code, aU);
                    ByteListUtils.writeInt(code, aV);
                    ByteListUtils.writeShort(code, i1 << 8 | x3);
                    ByteListUtils.writeShort(code, i2h << 8 | x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 6);
                    i = i + 6;
                    break;
                case 44:
                    i4 = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    x3 = buf2.bytes.get(i + 2) & 0xC0;
                    x4 = buf2.bytes.get(i + 3) & 0xFF;
                    ByteListUtils.writeInt(code, i4);
                    ByteListUtils.writeShort(code, x3 << 8 | x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 3);
                    i = i + 3;
                    break;
                case 45:
                    aU = Evaluator.makeWord(buf2.bytes.get(i + 1) & 0xFF, buf2.bytes.get(i + 2) & 0x3F);
                    i1 = buf2.bytes.get(i + 2) & 0xC0;
                    aV = Evaluator.makeWord(buf2.bytes.get(i + 3) & 0xFF, buf2.bytes.get(i + 4) & 0x3F);
                    i2h = buf2.bytes.get(i + 4) & 0xC0;
                    x3 = buf2.bytes.get(i + 5) & 0xFF;
                    x4 = buf2.bytes.get(i + 6) & 0xFF;
                    if ((aU == 0) && (aV == 16383))
                        aV = 1048575;
                    if ((x3 == 0) && (x4 == 255))
                        x4 = 16383;
                    ByteListUtils.writeInt(code, aU);
                    ByteListUtils.writeInt(code, aV);
                    ByteListUtils.writeShort(code, i1 << 8 | x3);
                    ByteListUtils.writeShort(code, i2h << 8 | x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 6);
                    i = i + 6;
                    break;
                // Kinds 46 and 47 are dropped with their 2 operand bytes.
                case 46:
                    code.remove(code.size() - 1);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -3);
                    i = i + 2;
                    break;
                case 47:
                    code.remove(code.size() - 1);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, -3);
                    i = i + 2;
                    break;
                // The tag byte is lowered by 22; its one-byte second operand is widened to a
                // short, +1.
                case 56:
                    code.set(code.size() - 1, (byte)(code.get(code.size() - 1).byteValue() + 34 - 56));
                    x3 = buf2.bytes.get(i + 1) & 0xFF;
                    x4 = buf2.bytes.get(i + 2) & 0xFF;
                    ByteListUtils.writeByte(code, x3);
                    ByteListUtils.writeShort(code, x4);
                    Evaluator.adjustOffsets(code, offList2, offList1, offListCt, i, 1);
                    i = i + 2;
                    break;
                default:
                    break;
                }
            // Moves past the tag; each case has already moved i past its own operand bytes.
            ++i;
            }
        // count is the code length and position the trailing data length, so the result can be fed
        // back to anything reading the input layout.
        buf1.count = code.size();
        buf1.position = x1.size();
        buf1.bytes.clear();
        buf1.bytes.ensureCapacity(code.size() + x1.size());
        buf1.bytes.addAll(code);
        buf1.bytes.addAll(x1);
        return true;
        }

    }

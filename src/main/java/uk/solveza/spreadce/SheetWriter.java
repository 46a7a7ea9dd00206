/*
 * Serialises one sheet of the document held in Global.sUndoStack into a binary record stream on a
 * RandomAccessFile, where each record is a 16-bit ID, a 16-bit payload length and the payload.
 * writeSheetToFile opens the file and hands it to writeSheet. writeSheet writes sheet settings,
 * fonts, number formats and defined names, then calls the XF helpers in a fixed order, then writes
 * column infos, rows and cells in 32-row chunks, notes, window and selection records and an end
 * record. Formula token lists pass through writeFallbackStream, which calls translateCodeStream
 * and substitutes a fixed two-byte formula when translation is refused. writeSheet reserves slots
 * in an index record early and writes file positions back into them once those are known, so the
 * destination must allow writes at earlier offsets.
 */
package uk.solveza.spreadce;

import static uk.solveza.spreadce.BinaryIo.*;
import static uk.solveza.spreadce.ByteLists.*;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/** Sheet writing routines. */
class SheetWriter {
  /** Writes one XF record for the given xfType. */
  static void writeXfRecord(final int sheetIndex, final RandomAccessFile dest,
                            final int xf) {
    // Derives the attribute byte and the number-format request from the slot number alone, so a
    // given slot always yields the same layout apart from what findNumberFormat returns. Value 1
    // goes to slots 1, 2 and 15 upward, value 2 to slots 3 and 4, and every other slot gets 0.
    int attribs = 0;
    // -- Compute the attribute byte.
    if ((xf == 1) || (xf == 2) || (xf >= 15))
      attribs |= 1;
    else if (xf == 3 || xf == 4)
      attribs |= 2;
    // -- Write the XF record.
    writeInt16(dest, 0x0243);           // record ID
    // Twelve payload bytes follow: four single bytes, two 16-bit words and one 32-bit word,
    // matching the writes below.
    writeInt16(dest, 12);               // payload length
    writeInt8(dest, attribs);
    // Slots below 15 ask findNumberFormat for 0; slots 15, 16, 17 and 18 ask for 43, 41, 44 and
    // 42, and slot 19 or higher asks for 9. For example, slot 17 fails the tests xf < 15, xf < 16
    // and xf < 17 and stops at xf < 18, giving 44.
    writeInt8(dest, Evaluator.findNumberFormat(sheetIndex, xf < 15 ? 0 : xf < 16 ? 43 :
                                         xf < 17 ? 41 : xf < 18 ? 44 :
                                         xf < 19 ? 42 : 9));
    // The remaining fields are constants, identical in every slot-based record.
    writeInt8(dest, 0xF5);
    writeInt8(dest, 0x00);
    writeInt16(dest, 0xFFF5);
    writeInt16(dest, 0x0000);
    writeInt32(dest, 0x00000000);
  }

  /** Writes the XF record for the first extended-xfType entry. */
  static void writeFirstXfRecord(final int sheetIndex, final RandomAccessFile dest,
                                 final ArrayList extendedXfs) {
    // The cast to CellFlags selects the CellFlags overload. An empty list makes ArrayList.get(0)
    // throw IndexOutOfBoundsException, so the list needs at least one entry. writeSheet places
    // this record right after slots 0..14 and before slots 15..19.
    writeXfRecord(sheetIndex, dest, (CellFlags)extendedXfs.get(0));
  }

  /** Writes an XF record from an extended-xfType record. */
  static void writeXfRecord(final int sheetIndex, final RandomAccessFile dest,
                            final CellFlags cellFlags) {
    // Builds a 12-byte XF payload, the same size as the slot-based overload, from the fields of
    // one CellFlags entry instead of from fixed tables.
    int attribs = 0;
    // -- Write the XF record with the custom attributes.
    writeInt16(dest, 0x0243);           // record ID
    writeInt16(dest, 12);               // payload length
    // The first byte comes from BiffWriter.recordLength applied to rowSpan, and the second from
    // the number format found for colSpan.
    writeInt8(dest, BiffWriter.recordLength(cellFlags.rowSpan));
    writeInt8(dest, Evaluator.findNumberFormat(sheetIndex, cellFlags.colSpan));
    // Packs isBitOne as value 1 and isBitTwo as value 2, so both set gives 3.
    attribs = (cellFlags.isBitOne() ? 1 : 0) + (cellFlags.isBitTwo() ? 2 : 0);
    writeInt8(dest, attribs);
    writeInt8(dest, 0xFC);
    // attribs is reused for the 16-bit word that follows: only isBit10 contributes, as value 8,
    // which is added to borderBits.
    attribs = 0;
    attribs |= (cellFlags.isBit10() ? 8 : 0);
    writeInt16(dest, cellFlags.borderBits + attribs);
    // -- Fill pattern and colours, limited to 6 bits.
    int pattern = cellFlags.extent.first;
    // Any colour above 63 is replaced by a fixed index before packing: 64 for the foreground and
    // 65 for the background.
    int foreground = cellFlags.extent.second;
    int background = cellFlags.extent.third;
    if (foreground > 63)
      foreground = 64;
    if (background > 63)
      background = 65;
    // - Colours are swapped unless the pattern is solid.
    if (pattern != 1) {
      // For every pattern other than 1 the foreground and background trade places, so the
      // substituted values 64 and 65 trade places as well.
      final int swap = background;
      background = foreground;
      foreground = swap;
    }
    // The foreground is shifted left by 11, the background by 6, and the pattern sits in the low
    // bits. Pattern 1, foreground 10 and background 20 give (10<<11)|(20<<6)|1 = 20480+1280+1 =
    // 21761.
    writeInt16(dest, (foreground << 11) | (background << 6) | pattern);
    // -- Write border bits.
    writeInt8(dest, (cellFlags.topLeft.x << (cellFlags.topLeft.y + 3)));
    writeInt8(dest, (cellFlags.topRight.x << (cellFlags.topRight.y + 3)));
    writeInt8(dest, (cellFlags.bottomLeft.x << (cellFlags.bottomLeft.y + 3)));
    writeInt8(dest, (cellFlags.bottomRight.x << (cellFlags.bottomRight.y + 3)));
  }

  // =====================
  // == Sheet functions ==
  // =====================

  /** Translates the formula tokens, falling back to a fixed formula if translation fails. */
  static void writeFallbackStream(final ListState toTokens, final ListState fromTokens,
                                  final int sheetIndex, final int targetIndex) {
    // When translateCodeStream refuses the tokens, toTokens is replaced by a fixed two-byte
    // formula with no extra data. In both outcomes count holds the code length and position holds
    // the extra-data length. clear() drops any earlier contents first.
    if (!translateCodeStream(toTokens, fromTokens, sheetIndex, targetIndex)) {
      toTokens.bytes.clear();
      writeByte(toTokens.bytes, 0x1C);
      writeByte(toTokens.bytes, 0x2A);
      // - Set correct lengths.
      toTokens.count = 2;
      toTokens.position = 0;
    }
  }

  /** Writes the worksheet data for the given document.
   *   @return true when written. */
  static boolean writeSheet(final int sheetIndex, final RandomAccessFile dest) {
    // Fetches the document entry for sheetIndex and the active cell's formula object, which
    // carries the row runs, cell blocks, layout, viewport and window state used throughout. Every
    // path that reaches the end returns true.
    final DocumentEntry documentEntry = (DocumentEntry)Global.sUndoStack.get(sheetIndex);
    // rowsCache holds the NumberFormat patterns that are written later, one record each.
    final ArrayList numberFormats = documentEntry.rowsCache;
    final int nCellFormats = numberFormats.size();
    final ArrayList cellList = documentEntry.cells;
    final int activeCell = documentEntry.activeIndex;
    final CellFormat active = (CellFormat)cellList.get(activeCell);
    final Formula thisSheet = active.formula;
    // These two flags choose between viewport and visibleRange values in the window and pane
    // records written at the end.
    final boolean rowsAllowed = (thisSheet.viewport.right.end != 0);
    final boolean columnsAllowed = (thisSheet.viewport.right.start != 0);
    // -- Compute useful populated boundaries.
    final ArrayList rowSpans = thisSheet.rowRanges;
    // cellRuns are row-format entries whose x is the row. Only the first and last entries are
    // inspected for the row range, so the list is treated as sorted by row.
    final ArrayList cellFormats = thisSheet.cellRuns;
    final int nCells = cellFormats.size();
    // blocks are the cells, treated as ordered by row and then by column; the bounds below and the
    // per-row scans rely on that order.
    final ArrayList cells = thisSheet.blocks;
    final int cellCount = cells.size();
    // --- Determine the row range from the row formats and the cells.
    int startRow = 0;
    int endRow = 0;
    boolean wroteDimensions = false;
    // wroteDimensions records whether any row data exists. It is set here, before any dimension
    // record is actually written.
    if (nCells > 0) {
      startRow = ((BitFlags)cellFormats.get(0)).x;
      endRow = ((BitFlags)cellFormats.get(cellFormats.size()-1)).x;
      wroteDimensions = true;
    }
    int firstRow;
    int lastRow;
    // When both sources exist, the row range is their union: formats on rows 5..40 and cells on
    // rows 2..30 give firstRow 2 and lastRow 40. With cells only, the cell bounds are used as they
    // are.
    if (cellCount > 0) {
      // horizontalAlign holds the cell's row and verticalAlign its column, as their use in every
      // cell record below shows.
      firstRow = ((CellState2)cells.get(0)).horizontalAlign;
      lastRow = ((CellState2)cells.get(cells.size()-1)).horizontalAlign;
      if (!wroteDimensions)
        wroteDimensions = true;
      else {
        if (firstRow >= startRow)
          firstRow = startRow;
        if (lastRow <= endRow)
          lastRow = endRow;
      }
    }
    else {
      // Without cells the format bounds are used; both are 0 when there are no formats either.
      lastRow = endRow;
      firstRow = startRow;
    }
    // Rows are capped at 16383, the same limit applied to every row value written.
    if (lastRow > 16383)
      lastRow = 16383;

    // --- Compute last-column.
    int lastColumn = thisSheet.maxColumn();
    // Columns are capped at 255, matching the column checks applied to cells and column infos.
    if (lastColumn > 255)
      lastColumn = 255;
    // -- Write the BOF.
    writeInt16(dest, 0x0209);
    // Six payload bytes of fixed values.
    writeInt16(dest, 6);
    writeInt16(dest, 0x0000);
    writeInt16(dest, 0x0010);
    writeInt16(dest, 0x0000);
    // -- Number of row chunks.
    int numberRowBytes;
    // With no row data the range becomes the empty 0..-1. firstRow 0 and lastRow+1 = 0 are
    // written, and no chunk slots or chunks follow.
    if (!wroteDimensions) {
      firstRow = 0;
      lastRow = -1;
      numberRowBytes = 0;
    }
    else {
      if (lastRow > 16383)
        lastRow = 16383;
      // One chunk per 32 rows, rounding up: rows 2..40 give ((40-2)/32)+1 = 2 chunks, covering
      // rows 2..33 and 34..65.
      numberRowBytes = ((lastRow-firstRow)/32)+1;
    }
    // -- Location for the offsets filled in later.
    final long rangesLocation = getPosition(dest);
    writeInt16(dest, 0x020B);
    // The payload is 12 fixed bytes plus four per chunk, so two chunks give 20.
    writeInt16(dest, (numberRowBytes*4)+12);
    writeInt32(dest, 0);
    writeInt16(dest, firstRow);
    // The end row is written exclusive, as lastRow+1.
    writeInt16(dest, lastRow+1);
    writeInt32(dest, 0);
    // -- Zero-fill row-chunk offsets.
    writePadding(dest, numberRowBytes*4);
    // -- Character encoding.
    writeInt16(dest, 0x0042);
    writeInt16(dest, 0x0002);
    // The document's codePage is written as it is.
    writeInt16(dest, documentEntry.codePage);

    // This record and the next six carry the same fixed values for every sheet; the one with an
    // 8-byte payload holds the double 0.001.
    writeInt16(dest, 0x000D);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 1);

    writeInt16(dest, 0x000C);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 100);

    writeInt16(dest, 0x000F);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 1);

    writeInt16(dest, 0x0011);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    writeInt16(dest, 0x0010);
    writeInt16(dest, 0x0008);
    writeDouble(dest, 0.001);

    writeInt16(dest, 0x005F);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0x0001);

    writeInt16(dest, 0x000E);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0x0001);

    writeInt16(dest, 0x0022);
    writeInt16(dest, 0x0002);
    // Only the locked flag, printHeaders and printGridlines vary in this group, each written as 1
    // or 0.
    writeInt16(dest, documentEntry.locked ? 1 : 0);

    writeInt16(dest, 0x002A);
    writeInt16(dest, 0x0002);
    writeInt16(dest, thisSheet.layout.printHeaders ? 1 : 0);

    writeInt16(dest, 0x002B);
    writeInt16(dest, 0x0002);
    writeInt16(dest, thisSheet.layout.printGridlines ? 1 : 0);

    // The default style pair is written second element first; the same four-byte record is
    // repeated after the XF records.
    writeInt16(dest, 0x0225);
    writeInt16(dest, 4);
    writeInt16(dest, thisSheet.defaultStyle.second);
    writeInt16(dest, thisSheet.defaultStyle.first);

    // -- Write the fonts.
    final ArrayList sheetFontStyles = documentEntry.formatsCache;
    // Fonts are written in formatsCache order, but entry 0 is emitted four times. Entry f for f ≥
    // 1 therefore becomes the (f+4)th font record.
    final int nSheetFontStyles = sheetFontStyles.size();
    for (int f = 0; f < nSheetFontStyles; f++) {
      final FontStyle db = ((FontStyle)sheetFontStyles.get(f));
      // The name is encoded once per entry and reused for each copy.
      final byte[] sArray = Evaluator.encodeText(sheetIndex, db.name);
      final int nBytes = sArray.length;
      // - The first font is written 4 times.
      final int nReFonts = (f == 0) ? 4 : 1;
      for (int fb = 1; fb <= nReFonts; fb++) {
        writeInt16(dest, 0x0231);
        // The payload is 7 fixed bytes (size, style bits, colour, name length) plus the encoded
        // name.
        writeInt16(dest, nBytes+7);
        writeInt16(dest, db.size);
        // Style bits are struck-out 8, underlined 4, italic 2 and bold 1; a bold italic font
        // writes 3.
        int bits = db.isStruckOut() ? 0x08 : 0x00;
        bits += db.isUnderlined() ? 0x04 : 0x00;
        bits += db.isItalic() ? 0x02 : 0x00;
        writeInt16(dest, bits+(db.isBold() ? 0x01 : 0x00));
        writeInt16(dest, db.colour);
        writeInt8(dest, nBytes);
        writeAll(dest, sArray);
      }
    }
    // -- Header and footer.
    writeInt16(dest, 0x0014);
    // A null title writes a zero-length record. Otherwise the payload is a length byte plus the
    // encoded text, hence nBytes+1.
    if (thisSheet.layout.title == null)
      writeInt16(dest, 0);
    else {
      final byte[] sArray = Evaluator.encodeText(sheetIndex, thisSheet.layout.title);
      final int nBytes = sArray.length;
      writeInt16(dest, nBytes+1);
      writeInt8(dest, nBytes);
      writeAll(dest, sArray);
    }

    writeInt16(dest, 0x0015);
    // The footer text comes from layout.path and follows the same null and length rules as the
    // title.
    if (thisSheet.layout.path == null)
      writeInt16(dest, 0);
    else {
      final byte[] sArray = Evaluator.encodeText(sheetIndex, thisSheet.layout.path);
      final int nBytes = sArray.length;
      writeInt16(dest, nBytes+1);
      writeInt8(dest, nBytes);
      writeAll(dest, sArray);
    }

    writeInt16(dest, 0x0083);
    writeInt16(dest, 0x0002);
    // wrap and justify are each written as 1 or 0.
    writeInt16(dest, thisSheet.layout.wrap ? 1 : 0);

    writeInt16(dest, 0x0084);
    writeInt16(dest, 0x0002);
    writeInt16(dest, thisSheet.layout.justify ? 1 : 0);

    // -- Sheet margins.
    if (thisSheet.layout.margins.left != 0.0) {
      // Each margin record is written only when its value is non-zero, so a margin of exactly 0.0
      // leaves no record at all.
      writeInt16(dest, 0x0026);
      writeInt16(dest, 0x0008);
      writeDouble(dest, thisSheet.layout.margins.left);
    }
    if (thisSheet.layout.margins.right != 0.0) {
      writeInt16(dest, 0x0027);
      writeInt16(dest, 0x0008);
      writeDouble(dest, thisSheet.layout.margins.right);
    }
    if (thisSheet.layout.margins.top != 0.0) {
      writeInt16(dest, 0x0028);
      writeInt16(dest, 0x0008);
      writeDouble(dest, thisSheet.layout.margins.top);
    }
    if (thisSheet.layout.margins.bottom != 0.0) {
      writeInt16(dest, 0x0029);
      writeInt16(dest, 0x0008);
      writeDouble(dest, thisSheet.layout.margins.bottom);
    }

    writeInt16(dest, 0x0040);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    writeInt16(dest, 0x0056);
    writeInt16(dest, 0x0002);
    // The count written is the length of Global.sNumberFormats, while the loop below writes one
    // record per rowsCache entry.
    writeInt16(dest, Global.sNumberFormats.length);
    // -- Write the number formats.
    for (int f = 0; f < nCellFormats; f++) {
      // Each pattern becomes a record holding a length byte and the encoded text.
      final byte[] sArray = Evaluator.encodeText(sheetIndex, ((NumberFormat)numberFormats.get(f)).pattern);
      final int nBytes = sArray.length;
      writeInt16(dest, 0x001E);
      writeInt16(dest, nBytes+1);
      writeInt8(dest, nBytes);
      writeAll(dest, sArray);
    }
    // -- Store the current position in the first reserved field.
    writeInt32At(dest, 4L + rangesLocation, (int)getPosition(dest));
    // -- Write the defined names.
    final ArrayList names = documentEntry.names;
    // The position patched just above marks where these NAME records begin, or where the following
    // records begin when there are no names.
    final int nNames = names.size();
    for (int n = 0; n < nNames; n++) {
      final ParseState nm = (ParseState)names.get(n);
      int nameFlags = nm.flags;
      // nArray gathers the name bytes: either a one-byte built-in index, optionally followed by
      // the encoded rest of the text, or the plain encoded text.
      final byte[] nArray = new byte[256];
      int nameIndex;
      // nm.ch is written as a single byte.
      final int nameWord = nm.ch;
      // -- Look the name up among the built-in names.
      for (nameIndex = 0; (nameIndex <= 9) &&
           (nm.text.compareToIgnoreCase(ExcelNameTables.builtinNameTable[nameIndex]) != 0); nameIndex++) {
      }
      int nBytes;
      // The empty loop above leaves nameIndex at the first case-insensitive match among
      // builtinNameTable entries 0..9, or at 10 when none match.
      if (nameIndex > 9) {
        // - Check for a built-in name used as a prefix.
        final int[] taToFind = { 1, 2, 10, 11 };
        int tfc;
        for (tfc = 0; (tfc < taToFind.length) &&
             !nm.text.toLowerCase().startsWith(ExcelNameTables.builtinNameTable[taToFind[tfc]].toLowerCase()); tfc++) {
        }
        // Take a text made of entry 1 plus a suffix that encodes to 2 bytes: nArray holds 1
        // followed by those 2 bytes, and nBytes is 3.
        if (tfc < taToFind.length) {
          final int xLen = ExcelNameTables.builtinNameTable[taToFind[tfc]].length();
          nameFlags |= 0x0020;
          nArray[0] = (byte)taToFind[tfc];
          final byte[] bArray = Evaluator.encodeText(sheetIndex, nm.text.substring(xLen));
          for (int cc = 0; cc < bArray.length; cc++)
            nArray[cc+1] = bArray[cc];
          nBytes = bArray.length + 1;
        }
        else {
          final byte[] bArray = Evaluator.encodeText(sheetIndex, nm.text);
          for (int cc = 0; cc < bArray.length; cc++)
            nArray[cc] = bArray[cc];
          nBytes = bArray.length;
        }
      }
      else {
        // An exact built-in match is stored as its table index alone, in one byte.
        nameFlags |= 0x0020;
        nArray[0] = (byte)nameIndex;
        nBytes = 1;
      }
      final ListState bnStack = nm.buffer;
      final ListState cnStack = new ListState();
      // Name formulas are translated with targetIndex -1, while cell formulas pass the active
      // cell.
      writeFallbackStream(cnStack, bnStack, sheetIndex, -1);
      // -- Write the NAME record.
      writeInt16(dest, 0x0218);
      // The payload is 6 header bytes (flags 2, word 1, name length 1, code length 2) plus the
      // name bytes plus code and extra data. A built-in name with 5 code bytes and no extra data
      // gives 1+6+5+0 = 12.
      writeInt16(dest, nBytes+6 + cnStack.count + cnStack.position);
      writeInt16(dest, nameFlags);
      writeInt8(dest, nameWord);
      writeInt8(dest, nBytes);
      // Only the code length is stored here. The extra data follows the code inside cnStack.bytes
      // and is counted only in the record length.
      writeInt16(dest, cnStack.count);
      writeRange(dest, nArray, 0, nBytes);
      writeByteList(dest, cnStack.bytes);
    }

    // Four more fixed zero-valued settings records follow.
    writeInt16(dest, 0x0012);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    writeInt16(dest, 0x0019);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    writeInt16(dest, 0x0063);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    writeInt16(dest, 0x0013);
    writeInt16(dest, 0x0002);
    writeInt16(dest, 0);

    // -- Store the current position in the second reserved field.
    writeInt32At(dest, 12L + rangesLocation, (int)getPosition(dest));
    // -- Write the XF records.
    writeDefaultXfRecords(sheetIndex, dest);
    // XF records go out as slots 0..14, the first mergesCache entry, slots 15..19, then the
    // remaining mergesCache entries. mergesCache[0] therefore lands at record position 15, and
    // mergesCache[k] for k ≥ 1 at position 20+k.
    writeFirstXfRecord(sheetIndex, dest, documentEntry.mergesCache);
    writeLateXfRecords(sheetIndex, dest);
    writeExtraXfRecords(sheetIndex, dest, documentEntry.mergesCache);

    writeInt16(dest, 0x0225);
    // The default style record is repeated here with the same four bytes as before the fonts.
    writeInt16(dest, 0x0004);
    writeInt16(dest, thisSheet.defaultStyle.second);
    writeInt16(dest, thisSheet.defaultStyle.first);

    writeInt16(dest, 0x0055);
    writeInt16(dest, 0x0002);
    // The row height is divided by 256 with integer division; a height of 3840 writes 15.
    writeInt16(dest, SheetLayout.getRowHeight(sheetIndex, documentEntry.activeIndex) / 256);
    // -- Write the column infos.
    final int nInfos = rowSpans.size();
    for (int i = 0; i < nInfos; i++) {
      final Span ci = (Span)rowSpans.get(i);
      // -- Only columns with custom width, format or hidden state.
      if ((ci.state.isUnlocked()) || (ci.state.depth != 0) ||
          (ci.state.isSelected())) {
        // The first qualifying span that starts past column 255 ends the loop, so spans are
        // treated as sorted by start. An end beyond 255 is cut to 255.
        if (ci.start > 255)
          break;
        writeInt16(dest, 0x007D);
        // Twelve payload bytes: start, end, index, depth, a selected byte, a zero byte and a zero
        // word.
        writeInt16(dest, 12);
        writeInt16(dest, ci.start);
        writeInt16(dest, (ci.end > 255) ? 255 : ci.end);
        writeInt16(dest, ci.state.index);
        writeInt16(dest, ci.state.depth);
        writeInt8(dest, (ci.state.isSelected()) ? 1 : 0);
        writeInt8(dest, 0);
        writeInt16(dest, 0);
      }
    }
    // Dimensions hold rows firstRow to lastRow+1 and columns 0 to lastColumn+1; both end values
    // are exclusive.
    writeInt16(dest, 0x0200);
    writeInt16(dest, 10);
    writeInt16(dest, firstRow);
    writeInt16(dest, lastRow+1);
    writeInt16(dest, 0x0000);
    writeInt16(dest, lastColumn+1);
    writeInt16(dest, 0x0000);
    // -- Write the rows and cells in chunks of 32 rows.
    for (int ci = 0; ci < numberRowBytes; ci++) {
      // Each chunk records its own start position in slot ci of the index record, at offset 16
      // plus 4 per chunk.
      final long base = getPosition(dest);
      writeInt32At(dest, 16L + rangesLocation + (ci * 4), (int)base);
      // Chunk ci spans rows firstRow+32*ci up to but not including firstRow+32*(ci+1), further cut
      // at 16383.
      final int startChunk = firstRow + (ci * 32);
      final int endChunk = firstRow + ((ci+1) * 32);
      // -- Write the ROW records.
      final int[] recIndex = new int[32];
      // recIndex maps a row's offset within the chunk to the order of its ROW record, so the cell
      // pass can find that record at base + 20*recIndex. Entries for rows without a record stay 0
      // and are never read.
      int recCount = 0;
      // First pass: one 20-byte ROW record for each row that has a row run or at least one cell;
      // rows with neither get nothing.
      for (int row = startChunk; (row < endChunk) && (row <= 16383); row++) {
        final boolean hasRows = Evaluator.hasRunAt(cellFormats, row, new int[1]);
        final int[] rowIndexes = { 0 };
        // A row has cells when findEntry reports a match, or when the index it leaves in
        // rowIndexes[0] points at a cell on this row.
        final boolean hasCells = Evaluator.findEntry(cells, row, 0, rowIndexes) ||
            ((rowIndexes[0] < cellCount) &&
             (((CellState2)cells.get(rowIndexes[0])).horizontalAlign == row));
        if ((!hasRows) && (!hasCells))
          continue;
        recIndex[row-startChunk] = recCount++;
        int minCol, maxCol;
        final BitFlags bitssi;
        if (hasCells) {
          final int[] rowToFind = { 0 };
          // Searching for row+1 yields the first cell after this row, so the entry before it is
          // this row's last cell and its column becomes maxCol. minCol comes from the row's first
          // cell.
          Evaluator.findEntry(cells, row+1, 0, rowToFind);
          minCol = ((CellState2)cells.get(rowIndexes[0])).verticalAlign;
          maxCol = ((CellState2)cells.get(rowToFind[0]-1)).verticalAlign;
          if (maxCol > 255)
            maxCol = 255;
        }
        else {
          // A row with only a run gets the empty column range 0..-1, written as 0 and 0.
          minCol = 0;
          maxCol = -1;
        }
        bitssi = new BitFlags();
        // fillRun supplies the height (y) and the flags for this row.
        thisSheet.fillRun(row, bitssi);
        writeInt16(dest, 0x0208);
        // Sixteen payload bytes: row, first column, end column (exclusive), height, two zero
        // words, flags and a zero word. The second zero word sits at offset 14 from the record
        // start and is overwritten during the cell pass.
        writeInt16(dest, 16);
        writeInt16(dest, row);
        writeInt16(dest, minCol);
        writeInt16(dest, maxCol+1);
        writeInt16(dest, bitssi.y);
        writeInt16(dest, 0);
        writeInt16(dest, 0);
        writeInt16(dest, bitssi.flags);
        writeInt16(dest, 0);
      }
      // -- Write the cells within this chunk.
      long newOffs = base+20;
      // Second pass: writes the cells. newOffs starts at base+20, the end of the first ROW record.
      int row = startChunk;
      while ((row < endChunk) && (row <= 16383)) {
        final boolean hasRows = Evaluator.hasRunAt(cellFormats, row, new int[1]);
        final int[] rowIndexes = { 0 };
        // The test matches the first pass, except that the fallback counts a cell only when its
        // column is at most 255.
        final boolean hasCells = Evaluator.findEntry(cells, row, 0, rowIndexes) ||
            ((rowIndexes[0] < cellCount) &&
             (((CellState2)cells.get(rowIndexes[0])).horizontalAlign == row) &&
             (((CellState2)cells.get(rowIndexes[0])).verticalAlign <= 255));
        final long offs = getPosition(dest);
        // For each row with data, offset 14 of its ROW record receives offs minus newOffs. newOffs
        // is base+20 before the chunk's first row and afterwards the position where the previous
        // row's iteration began. If the chunk's first two rows both have records, the first row's
        // cells start at base+40 and it stores 20; if those cells take 30 bytes, the second row
        // stores 30.
        if ((hasRows) || (hasCells)) {
          // -- Store this row's offset relative to the previous one.
          writeInt16At(dest, (recIndex[row-startChunk]*20)+base+14L, (int)(offs-newOffs));
          // - Scan each cell in this row.
          while ((rowIndexes[0] < cellCount) &&
                 (((CellState2)cells.get(rowIndexes[0])).horizontalAlign == row)) {
            // The row's cells are walked in order; a column above 255 stops the walk, and the rest
            // of that row is not written.
            final CellState2 cs = (CellState2)cells.get(rowIndexes[0]);
            if (cs.verticalAlign > 255)
              break;
            // Binary data makes the cell a formula. Otherwise the value kind picks blank (kind 0),
            // number (1), string (2), boolean (4) or kind 16, and any other kind falls back to
            // blank.
            int currentType = 0;
            if (cs.hasBinaryData())
              currentType = 1;
            else
              cellType: switch (cs.cellValue.kind) {
                case 0:
                  currentType = 0;
                  break cellType;
                case 1:
                  currentType = 3;
                  break cellType;
                case 2:
                  currentType = 2;
                  break cellType;
                case 4:
                  currentType = 4;
                  break cellType;
                case 16:
                  currentType = 5;
                  break cellType;
                default:
                  break cellType;
              }
            switch (currentType) {
              case 0: {  // -- Write Blank
                final int[] cIndex = { 0 };
                // A blank is written only when the cell has a format index or the span found for
                // its column has non-zero depth; all other blanks are dropped.
                if ((cs.typeIndex != 0) ||
                    ((Evaluator.findBlock(rowSpans, cs.verticalAlign, cIndex)) &&
                     (((Span)rowSpans.get(cIndex[0])).state.depth != 0))) {
                  writeInt16(dest, 0x0201);
                  // Six payload bytes: row, column and the mapped format index. The same three
                  // words open every cell record below.
                  writeInt16(dest, 6);
                  writeInt16(dest, cs.horizontalAlign);
                  writeInt16(dest, cs.verticalAlign);
                  writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                }
                break;
              }
              case 1: {  // -- Write Formula.
                // Cell flags below 2 are passed to fixCellFlags, but only when the active cell
                // reports isUnlockedFlag.
                if ((cs.flags < 2) && (active.isUnlockedFlag()))
                  Evaluator.fixCellFlags(sheetIndex, activeCell, cs);
                int uti = 0;
                // - Check for a shared formula containing this cell.
                final ArrayList sFormulaContexts = thisSheet.constraints;
                // uti ends as 0 when no constraint area contains the cell. It is 1 when the cell
                // is the area's top-left corner (xLow against the row, yLow against the column)
                // and 2 for any other cell inside the area. The loop stops at the first containing
                // area and leaves foundSetter on it.
                final int nSetters = sFormulaContexts.size();
                int foundSetter = 0;
                while (foundSetter < nSetters) {
                  final SpreadContext sc = (SpreadContext)sFormulaContexts.get(foundSetter);
                  if (!Evaluator.containsCell(sc.store, cs.horizontalAlign, cs.verticalAlign)) {
                    foundSetter++;
                    continue;
                  }
                  if ((sc.store.xLow == cs.horizontalAlign) && (sc.store.yLow == cs.verticalAlign))
                    uti = 1;            // top-left cell
                  else
                    uti = 2;
                  break;
                }
                int formulaLength;
                final ListState fListState = cs.cellRef.buffer;
                final ListState o = new ListState();
                // The formula is translated even for shared cells, because the top-left cell also
                // writes it into the shared-formula record.
                writeFallbackStream(o, fListState, sheetIndex, activeCell);
                // A cell's own formula length is its code plus extra data. A shared reference is
                // always 5 bytes: one byte and two 16-bit coordinates.
                if (uti == 0)
                  formulaLength = o.count+o.position;
                else
                  formulaLength = 5;

                writeInt16(dest, 0x0206);
                // The 18 fixed payload bytes are row, column, format, the 8-byte cached value, a
                // flag byte, a zero byte and the 16-bit formula length.
                writeInt16(dest, formulaLength + 18);
                writeInt16(dest, cs.horizontalAlign);
                writeInt16(dest, cs.verticalAlign);
                writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                // -- Write the cached value of the formula.
                switch (cs.cellValue.kind) {
                  // Each listed kind fills 8 bytes. Kind 0 writes zeros and kind 1 writes the
                  // double. Kinds 2, 4 and 16 end with 0xFFFF; kinds 4 and 16 are led by tag 1 or
                  // 2, a zero, then the flag or the mapped colour.
                  case 0:
                    writePadding(dest, 8);
                    break;
                  case 1:
                    writeDouble(dest, cs.cellValue.value);
                    break;
                  case 2:
                    writePadding(dest, 6);
                    writeInt16(dest, 0xFFFF);
                    break;
                  case 4:
                    writeInt8(dest, 0x01);
                    writeInt8(dest, 0x00);
                    writeInt8(dest, cs.cellValue.flag ? 1 : 0);
                    writePadding(dest, 3);
                    writeInt16(dest, 0xFFFF);
                    break;
                  case 16:
                    writeInt8(dest, 0x02);
                    writeInt8(dest, 0x00);
                    writeInt8(dest, Evaluator.mapColour(cs.cellValue.number));
                    writePadding(dest, 3);
                    writeInt16(dest, 0xFFFF);
                    break;
                  default:
                    break;
                }
                // The flag byte is 1 whenever cellRef.size is non-zero.
                writeInt8(dest, cs.cellRef.size != 0 ? 1 : 0);
                writeInt8(dest, 0x00);
                // The stored length leaves out the extra data, so it equals o.count, while the
                // full o.bytes including extra data follows.
                if (uti == 0) {
                  writeInt16(dest, formulaLength-o.position);
                  writeByteList(dest, o.bytes);
                }
                else {
                  // - Reference to the shared formula.
                  writeInt16(dest, 0x0005);
                  // After the fixed length 5 come byte 1 and the area's top-left coordinates, xLow
                  // then yLow.
                  writeInt8(dest, 1);
                  writeInt16(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.xLow);
                  writeInt16(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.yLow);
                }
                // -- The shared formula follows its top-left cell.
                if (uti == 1)
                {
                  // The top-left cell is followed by the shared-formula record. It holds 10 fixed
                  // bytes (xLow and xHigh as words, yLow and yHigh as bytes, a zero word, the code
                  // length) plus code and extra data.
                  writeInt16(dest, 0x0221);
                  writeInt16(dest, 10 + o.count + o.position);
                  writeInt16(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.xLow);
                  writeInt16(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.xHigh);
                  writeInt8(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.yLow);
                  writeInt8(dest, ((SpreadContext)(sFormulaContexts.get(foundSetter))).store.yHigh);
                  writeInt16(dest, 0);
                  writeInt16(dest, o.count);
                  writeByteList(dest, o.bytes);
                }
                // -- Write the string result, if it is of that kind.
                if (cs.cellValue.kind == 2) {
                  // A string result adds a record right after the formula, holding a 2-byte length
                  // and the encoded text.
                  final byte[] sArray = Evaluator.encodeText(sheetIndex, cs.cellValue.text);
                  writeInt16(dest, 0x0207);
                  writeInt16(dest, sArray.length+2);
                  writeInt16(dest, sArray.length);
                  writeAll(dest, sArray);
                }
                break;
              }
              case 2: {  // -- Write string cell.
                final byte[] sArray = Evaluator.encodeText(sheetIndex, cs.cellValue.text);
                writeInt16(dest, 0x0204);
                // The payload is row, column, format and length, 8 bytes, plus the text.
                writeInt16(dest, sArray.length+8);
                writeInt16(dest, cs.horizontalAlign);
                writeInt16(dest, cs.verticalAlign);
                writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                writeInt16(dest, sArray.length);
                writeAll(dest, sArray);
                break;
              }
              case 3:    // -- Write number cell.
                // -- Use the compact encoding when the value allows it.
                if (BiffWriter.getRkType(cs.cellValue.value) != -1) {
                  // When getRkType accepts the value, it is written as a 10-byte compact record
                  // with one 32-bit word instead of a double.
                  writeInt16(dest, 0x027E);
                  writeInt16(dest, 0xA);
                  writeInt16(dest, cs.horizontalAlign);
                  writeInt16(dest, cs.verticalAlign);
                  writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                  // Types 0 and 1 keep the high 32 bits of the double (of the value, or of
                  // value*100) and add the type. Types 2 and 3 take the integer (of the value, or
                  // of value*100 nudged by 4e-12 before truncation), shift it left 2 and put the
                  // type in the low two bits. If getRkType gives 2 for 5, the word is (5<<2)+2 =
                  // 22.
                  switch (BiffWriter.getRkType(cs.cellValue.value)) {
                    case 0:
                      writeInt32(dest, (int)((Double.doubleToLongBits(cs.cellValue.value) >> 32) + 0L));
                      break;
                    case 1:
                      writeInt32(dest, (int)((Double.doubleToLongBits(cs.cellValue.value*100.0) >> 32) + 1L));
                      break;
                    case 2:
                      writeInt32(dest, (((int)cs.cellValue.value)<<2)+2);
                      break;
                    case 3:
                      writeInt32(dest, ((((int)(cs.cellValue.value*100.0+4e-12))<<2)+3));
                      break;
                    default:
                      break;
                  }
                }
                else {
                  // Otherwise a full 14-byte record holds the double.
                  writeInt16(dest, 0x0203);
                  writeInt16(dest, 14);
                  writeInt16(dest, cs.horizontalAlign);
                  writeInt16(dest, cs.verticalAlign);
                  writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                  writeDouble(dest, cs.cellValue.value);
                }
                break;
              case 4:    // -- Write boolean cell.
                // A boolean holds its value byte, then a zero byte.
                writeInt16(dest, 0x0205);
                writeInt16(dest, 8);
                writeInt16(dest, cs.horizontalAlign);
                writeInt16(dest, cs.verticalAlign);
                writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                writeInt8(dest, cs.cellValue.flag ? 1 : 0);
                writeInt8(dest, 0x00);
                break;
              case 5:
                // Kind 16 uses the same record ID, holding the mapped colour with a second byte of
                // 1 instead of 0.
                writeInt16(dest, 0x0205);
                writeInt16(dest, 8);
                writeInt16(dest, cs.horizontalAlign);
                writeInt16(dest, cs.verticalAlign);
                writeInt16(dest, BiffWriter.mapFormatIndex(cs.typeIndex));
                writeInt8(dest, Evaluator.mapColour(cs.cellValue.number));
                writeInt8(dest, 0x01);
                break;
              default:
                break;
            }
            // Advancing here keeps the walk on this row; the next row starts a fresh search.
            rowIndexes[0] += 1;
          }
        }
        row++;
        // Empty rows also move newOffs, to the position where the next row's iteration starts. A
        // row that follows an empty one therefore stores 0.
        newOffs = offs;
      }
    }
    // -- Write comment notes, if any.
    final ArrayList shapeObjects = thisSheet.objects;
    // Only shapes of kind 25 with a non-empty label become note records.
    final int nShapeObjects = shapeObjects.size();
    for (int so = 0; so < nShapeObjects; so++) {
      final ShapeBuilder thisComment = (ShapeBuilder)shapeObjects.get(so);
      if (thisComment.kind != 25)
        continue;
      else
        // - Empty text is ignored.
        if ((thisComment.label == null) || (thisComment.label.length() == 0))
          continue;
      final byte[] sArray = Evaluator.encodeText(sheetIndex, thisComment.label);
      writeInt16(dest, 0x001C);
      // The payload is colors.start, colors.end and the text length (6 bytes) plus the encoded
      // text.
      writeInt16(dest, sArray.length+6);
      writeInt16(dest, thisComment.colors.start);
      writeInt16(dest, thisComment.colors.end);
      writeInt16(dest, sArray.length);
      writeAll(dest, sArray);
    }
    // A fixed ten-byte record with the same constants for every sheet.
    writeInt16(dest, 0x003D);
    writeInt16(dest, 10);
    writeInt16(dest, 0);
    writeInt16(dest, 0);
    writeInt16(dest, 15315);
    writeInt16(dest, 8970);
    writeInt16(dest, 0);
    // -- Window settings.
    writeInt16(dest, 0x023E);
    writeInt16(dest, 10);
    // The option byte is 0xA0 plus hidden 16, isFlag8 8, isFlag4 4, isFlag2 2 and isFlag1 1. A
    // hidden sheet with isFlag8 set and the others clear gives 160+16+8 = 184.
    final int xSplit = (thisSheet.isHidden() ? 16 : 0) + 0xA0 +
                       (thisSheet.isFlag8() ? 8 : 0) +
                       (thisSheet.isFlag4() ? 4 : 0) +
                       (thisSheet.isFlag2() ? 2 : 0);
    writeInt8(dest, (thisSheet.isFlag1() ? 1 : 0) + xSplit);
    writeInt8(dest, (thisSheet.isFlag8()) ? 1 : 0);
    // When isFlag8 is set and the matching axis is allowed, the top-left comes from viewport.left;
    // otherwise it comes from visibleRange.
    writeInt16(dest, (thisSheet.isFlag8() && (columnsAllowed)) ? thisSheet.viewport.left.start : thisSheet.visibleRange.xLow);
    writeInt16(dest, (thisSheet.isFlag8() && (rowsAllowed)) ? thisSheet.viewport.left.end : thisSheet.visibleRange.yLow);
    writeInt32(dest, 0x0000);
    // -- Pane values for frozen sheets.
    if (thisSheet.isFlag8()) {
      // The pane record is written only with isFlag8. Each split is the right-minus-left viewport
      // distance, or 0 when that axis is not allowed.
      writeInt16(dest, 0x0041);
      writeInt16(dest, 10);
      writeInt16(dest, (!rowsAllowed) ? 0 : (thisSheet.viewport.right.end-thisSheet.viewport.left.end));
      writeInt16(dest, (!columnsAllowed) ? 0 : (thisSheet.viewport.right.start-thisSheet.viewport.left.start));
      writeInt16(dest, thisSheet.visibleRange.xLow);
      writeInt16(dest, thisSheet.visibleRange.yLow);
      // The final word adds 1 when columns are not allowed and 2 when rows are not. With only rows
      // allowed it is 1; with neither allowed it is 3.
      writeInt16(dest, (columnsAllowed ? 0 : 1)+(rowsAllowed ? 0 : 2));
    }
    // -- Write the selection.
    writeInt16(dest, 0x001D);
    // Fifteen payload bytes: a byte 3, the anchor, a zero word, a count of 1, then dirtyRange as
    // xLow and xHigh words followed by yLow and yHigh bytes.
    writeInt16(dest, 15);
    writeInt8(dest, 3);
    writeInt16(dest, thisSheet.anchor.x);
    writeInt16(dest, thisSheet.anchor.y);
    writeInt16(dest, 0);
    writeInt16(dest, 1);
    writeInt16(dest, thisSheet.dirtyRange.xLow);
    writeInt16(dest, thisSheet.dirtyRange.xHigh);
    writeInt8(dest, thisSheet.dirtyRange.yLow);
    writeInt8(dest, thisSheet.dirtyRange.yHigh);
    // -- Write the EOF.
    writeInt16(dest, 0x000A);
    // The end record has an empty payload.
    writeInt16(dest, 0);
    // -- All done.
    return true;
  }

  /** Writes the sheet to the provided filename.
   *   @param nSheet sheet index.
   *   @param filename name of file to write to.
   *   @return false if it failed. */
  static boolean writeSheetToFile(final int nSheet,
                                  final String filename) {
    // Returns false when openTruncated yields null, after showing the error template chosen by
    // Global.sTouchState with the filename filled in. Otherwise it closes the file and returns
    // writeSheet's result.
    boolean result = false;
    final RandomAccessFile dest = openTruncated(filename);
    if (dest == null)
      Evaluator.showMessage(String.format(SpreadsheetMessages.outputFileErrors[Global.sTouchState], filename), "SpreadCE", 0);
    else {
      result = writeSheet(nSheet, dest);
      close(dest);
    }
    return result;
  }

  /** XF records 0..14. */
  static void writeDefaultXfRecords(final int sheetIndex, final RandomAccessFile dest) {
    // Writes fixed slots 0..14, each through the slot-number overload.
    for (int xf = 0; xf < 15; xf++)
      writeXfRecord(sheetIndex, dest, xf);
  }

  /** Writes the XF records of the remaining extended-xfType entries. */
  static void writeExtraXfRecords(final int sheetIndex, final RandomAccessFile dest,
                                  final ArrayList extendedXfs) {
    // Starts at index 1 because writeFirstXfRecord already wrote entry 0; a list with one or zero
    // entries writes nothing here.
    final int totalXfs = extendedXfs.size();
    for (int xf = 1; xf < totalXfs; xf++)
      writeXfRecord(sheetIndex, dest, (CellFlags)extendedXfs.get(xf));
  }

  /** Translates the provided formula to BIFF tokens, setting the code length,
   *  extra-data length and bytes.
   *   @return true if the formula was translated, else false. */
  static boolean translateCodeStream(final ListState toTokens,
                                     final ListState fromTokens,
                                     final int sheetIndex,
                                     final int targetIndex) {
    // In fromTokens.bytes, count code bytes are followed by extra data. The extra data is read
    // through ep, which therefore starts at count. The output is rebuilt the same way in code and
    // extra. toTokens is written only once the whole walk succeeds, so a false return leaves it
    // untouched.
    final ArrayList code = new ArrayList<>();
    final ArrayList extra = new ArrayList<>();
    // - Positions of jump offsets in the output, and their targets in the input.
    final int[] jumpOffsets = new int[1024];
    // Each jump entry pairs the output position of a 16-bit jump operand with the input position
    // it targets. Both tables, with atomCount, go to adjustJumps at every size change below.
    final int[] jumpTargets = new int[1024];
    int ep = fromTokens.count;
    int atomCount = 0;
    // Each pass copies the token's class byte first and then consumes its operands. c is advanced
    // by the operand size so that the loop's own increment steps past them.
    for (int c = 0; c < fromTokens.count; c++) {
      final byte bClass = (Byte)fromTokens.bytes.get(c);
      writeByte(code, bClass);
      switch (Evaluator.tokenKind(bClass & 0xFF)) {
        case 1: {
          // Kind 1 takes a 4-byte row from the code and a column from the extra data, and writes
          // both as 16-bit words.
          final int arrayRow = readRow(fromTokens.bytes, c+1);
          c += 4;
          final int arrayColumn = readColumn(fromTokens.bytes, ep);
          ep += 4;
          writeShort(code, arrayRow);
          writeShort(code, arrayColumn);
          break;
        }
        // Kinds 3..22 have no operands; only the class byte is copied.
        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
        case 11: case 12: case 13: case 14: case 15: case 16: case 17:
        case 18: case 19: case 20: case 21: case 22:
          break;
        case 23: {
          // - String constant, re-encoded.
          final int nChars = ((Byte)fromTokens.bytes.get(c+1)).byteValue() & 0xFF;
          // The input string has a count byte at c+1 and two-byte characters from c+3. The output
          // has one length byte and the encoded bytes.
          final StringBuilder sb = new StringBuilder();
          for (int a = 0; a < nChars; a++)
            sb.append(readChar(fromTokens.bytes, c+3+(a*2)));
          final byte[] sArray = Evaluator.encodeText(sheetIndex, sb.toString());
          final int bt = sArray.length;
          writeByte(code, bt);
          for (int b = 0; b < bt; b++)
            writeByte(code, sArray[b]);
          // The delta is output size minus input size. Two characters that encode to two bytes
          // give -(4+2)+(2+1) = -3.
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c,
                                      -((nChars*2)+2)+(bt+1));
          c += (nChars*2)+2;
          break;
        }
        // Kind 24 and several kinds below refuse translation, which makes writeFallbackStream
        // substitute its fixed formula.
        case 24:
          return false;
        case 25:
          writeByte(code, ((Byte)fromTokens.bytes.get(c+1)).byteValue());
          // Every sub-type branch ends in continue or return, so control never falls into case 28.
          // continue still runs the loop increment, so c += 3 consumes class, sub-type and two
          // operand bytes, four in total.
          switch (((Byte)fromTokens.bytes.get(c+1)).byteValue() & 0xFF) {
            case 1:
              for (int i = 0; i < 2; i++)
                writeByte(code, ((Byte)fromTokens.bytes.get(c+2+i)).byteValue());
              c += 3;
              continue;
            case 2:
              // Sub-type 2 records a jump whose target is c+4, the input position just past this
              // token, plus the stored offset.
              jumpOffsets[atomCount] = code.size();
              jumpTargets[atomCount] = c+4+readShort(fromTokens.bytes, c+2);
              atomCount++;
              for (int i = 0; i < 2; i++)
                writeByte(code, ((Byte)fromTokens.bytes.get(c+2+i)).byteValue());
              c += 3;
              continue;
            case 4: {
              // Sub-type 4 holds h and then h+1 jump words, each recorded with a target relative
              // to c+4. c moves by 2h+5 plus the increment, so h = 2 consumes 10 bytes.
              final int h = readShort(fromTokens.bytes, c+2);
              writeShort(code, h);
              for (int i = 0; i <= h; i++) {
                jumpOffsets[atomCount] = code.size();
                jumpTargets[atomCount] = c+4+readShort(fromTokens.bytes, c+4+(i*2));
                atomCount++;
                for (int b = 0; b < 2; b++)
                  writeByte(code, ((Byte)fromTokens.bytes.get(c+4+(i*2)+b)).byteValue());
              }
              c += (h*2)+3+2;
              continue;
            }
            case 8:
              jumpOffsets[atomCount] = code.size();
              // Sub-type 8 targets one byte further than sub-type 2.
              jumpTargets[atomCount] = c+4+readShort(fromTokens.bytes, c+2)+1;
              atomCount++;
              for (int i = 0; i < 2; i++)
                writeByte(code, ((Byte)fromTokens.bytes.get(c+2+i)).byteValue());
              c += 3;
              continue;
            // Sub-types 16, 32 and 33 keep the sub-type but replace the operand with zero.
            case 16:
              writeShort(code, 0);
              c += 3;
              continue;
            case 32:
              writeShort(code, 0);
              c += 3;
              continue;
            case 33:
              writeShort(code, 0);
              c += 3;
              continue;
            case 64: {
              final int n1 = readUnsignedByte(fromTokens.bytes, c+2);
              final int n2 = readUnsignedByte(fromTokens.bytes, c+3);
              // Sub-types 64 and 65 translate only when their first operand byte is 6; the second
              // byte is kept and followed by a zero.
              if (n1 != 6)
                return false;
              writeByte(code, n2);
              writeByte(code, 0);
              c += 3;
              continue;
            }
            case 65: {
              final int n1 = readUnsignedByte(fromTokens.bytes, c+2);
              final int n2 = readUnsignedByte(fromTokens.bytes, c+3);
              if (n1 != 6)
                return false;
              writeByte(code, n2);
              writeByte(code, 0);
              c += 3;
              continue;
            }
            case 128:
              return false;
            // An unknown sub-type copies only the class and sub-type bytes and advances by one.
            default:
              continue;
          }
        // Kinds 28 and 29 copy one operand byte, kind 30 two and kind 31 eight; their sizes do not
        // change.
        case 28:
          writeByte(code, ((Byte)fromTokens.bytes.get(c+1)).byteValue());
          c++;
          break;
        case 29:
          writeByte(code, ((Byte)fromTokens.bytes.get(c+1)).byteValue());
          c++;
          break;
        case 30:
          for (int i = 0; i < 2; i++)
            writeByte(code, ((Byte)fromTokens.bytes.get(c+1+i)).byteValue());
          c += 2;
          break;
        case 31:
          for (int i = 0; i < 8; i++)
            writeByte(code, ((Byte)fromTokens.bytes.get(c+1+i)).byteValue());
          c += 8;
          break;
        case 32: {
          // - Array constant: values go into the extra data.
          padBytes(code, 7);
          // For an array constant, 14 input operand bytes become 7 zero bytes, a change of -7. The
          // dimensions and values come from the extra data.
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -7);
          c += 14;
          final int nRows = readInt(fromTokens.bytes, ep);
          final int nColumns = readInt(fromTokens.bytes, ep+4);
          // Arrays with more than 16384 rows or more than 256 columns refuse translation.
          if ((nRows <= 16384) && (nColumns <= 256)) {
            writeByte(extra, nColumns);
            writeShort(extra, nRows);
            ep += 8;
            final int nValues = nRows * nColumns;
            for (int v = 0; v < nValues; v++) {
              // Value tags map to output tags: 0 to 1 with 8 bytes copied; 1 to 2 with a
              // re-encoded string; 2 to 4 and 4 to 16, each with one value byte and 7 zero bytes.
              // Tag 4 consumes 5 input bytes but copies only the first byte after the tag.
              switch (((Byte)fromTokens.bytes.get(ep)).byteValue() & 0xFF) {
                case 0:
                  writeByte(extra, 1);
                  for (int i = 0; i < 8; i++)
                    writeByte(extra, ((Byte)fromTokens.bytes.get(ep+1+i)).byteValue());
                  ep += 9;
                  break;
                case 1: {
                  writeByte(extra, 2);
                  final int h = readShort(fromTokens.bytes, ep+1);
                  final StringBuilder sb = new StringBuilder();
                  for (int i = 0; i < h; i++)
                    sb.append(readChar(fromTokens.bytes, ep+3+(i*2)));
                  final byte[] sArray = Evaluator.encodeText(sheetIndex, sb.toString());
                  final int bt = sArray.length;
                  writeByte(extra, bt);
                  for (int b = 0; b < bt; b++)
                    writeByte(extra, sArray[b]);
                  // A string value occupies 3 header bytes plus 2 per character in the input.
                  ep = (h*2)+3+ep;
                  break;
                }
                case 2:
                  writeByte(extra, 4);
                  writeByte(extra, ((Byte)fromTokens.bytes.get(ep+1)).byteValue());
                  padBytes(extra, 7);
                  ep += 2;
                  break;
                case 4:
                  writeByte(extra, 16);
                  writeByte(extra, ((Byte)fromTokens.bytes.get(ep+1)).byteValue());
                  padBytes(extra, 7);
                  ep += 5;
                  break;
                default:
                  break;
              }
            }
            break;
          }
          return false;
        }
        case 33: {
          final int h = readShort(fromTokens.bytes, c+1);
          // h is refused when it is above 246, is not 255 and has no bits in 0xF000. Accepted
          // values go out as a single byte, one byte shorter than the input.
          if (((0xF000 & h) == 0) && (h != 255) && (h > 246))
            return false;
          writeByte(code, h);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -1);
          c += 2;
          break;
        }
        case 34: {
          final int n1 = readUnsignedByte(fromTokens.bytes, c+1);
          final int h = readShort(fromTokens.bytes, c+2);
          if (((0xF000 & h) == 0) && (h != 255) && (h > 246))
            return false;
          // Kind 34 also refuses an argument count n1 above 30, then writes n1 and the single-byte
          // h.
          if (n1 > 30)
            return false;
          writeByte(code, n1);
          writeByte(code, h);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -1);
          c += 3;
          break;
        }
        case 35: {
          final int n1 = readInt(fromTokens.bytes, c+1);
          if (n1 > 65535)
            return false;
          writeShort(code, n1);
          padBytes(code, 8);
          // Kind 35 turns a 4-byte value into a 16-bit word plus 8 zero bytes, growing the token
          // by 6; values above 65535 refuse.
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, 6);
          c += 4;
          break;
        }
        case 36: {
          final int n1 = readRow(fromTokens.bytes, c+1);
          final int n3 = readColumn(fromTokens.bytes, c+5);
          final int n5 = readRelativeFlags(fromTokens.bytes, c+6);
          // A row above 16383 or a column above 255 rewrites the class byte just written to 0x2A.
          // The row word carries the relative flags shifted left by 8.
          if ((n1 > 16383) || (n3 > 255))
            setByte(code, code.size()-1, 0x2A);
          writeShort(code, n1 | (n5 << 8));
          writeByte(code, n3);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -3);
          c += 6;
          break;
        }
        case 37: {
          final int n1 = readRow(fromTokens.bytes, c+1);
          int n2 = readRow(fromTokens.bytes, c+5);
          final int n3 = readColumn(fromTokens.bytes, c+9);
          final int n7 = readRelativeFlags(fromTokens.bytes, c+10);
          int n5 = readColumn(fromTokens.bytes, c+11);
          final int n8 = readRelativeFlags(fromTokens.bytes, c+12);
          // Whole-column and whole-row areas are shrunk first: rows 0..1048575 become 0..16383 and
          // columns 0..16383 become 0..255. Such areas then stay in range and avoid the 0x2B
          // rewrite.
          if ((n1 == 0) && (n2 == 1048575))
            n2 = 16383;
          if ((n3 == 0) && (n5 == 16383))
            n5 = 255;
          if ((n1 > 16383) || (n3 > 255) || (n2 > 16383) || (n5 > 255))
            setByte(code, code.size()-1, 0x2B);
          writeShort(code, n1 | (n7 << 8));
          writeShort(code, n2 | (n8 << 8));
          writeByte(code, n3);
          writeByte(code, n5);
          // Twelve input operand bytes become six: two row words and two column bytes.
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -6);
          c += 12;
          break;
        }
        case 38: {
          writeInt(code, 0);
          final int h = readShort(fromTokens.bytes, c+5);
          writeShort(code, h);
          c += 6;
          // Kinds 38..41 carry a 16-bit jump in their last two output bytes, targeting h bytes
          // past the end of the token's input. Their operands keep their size, so no adjustJumps
          // call is needed.
          jumpOffsets[atomCount] = code.size()-2;
          jumpTargets[atomCount] = h+c;
          atomCount++;
          // In the area list in the extra data, 16 input bytes per area become 6, with the same
          // whole-row and whole-column shrink. Any area still out of range refuses translation.
          final int nAreas = readInt(fromTokens.bytes, ep);
          if (nAreas > 65535)
            return false;
          ep += 4;
          writeShort(extra, nAreas);
          for (int i = 0; i < nAreas; i++) {
            final int n1 = readRow(fromTokens.bytes, ep);
            int n2 = readRow(fromTokens.bytes, ep+4);
            final int n3 = readColumn(fromTokens.bytes, ep+8);
            int n5 = readColumn(fromTokens.bytes, ep+12);
            if ((n1 == 0) && (n2 == 1048575))
              n2 = 16383;
            if ((n3 == 0) && (n5 == 16383))
              n5 = 255;
            if ((n1 > 16383) || (n3 > 255) || (n2 > 16383) || (n5 > 255))
              return false;
            writeShort(extra, n1);
            writeShort(extra, n2);
            writeByte(extra, n3);
            writeByte(extra, n5);
            ep += 16;
          }
          break;
        }
        case 39: {
          writeByte(code, readUnsignedByte(fromTokens.bytes, c+1));
          padBytes(code, 3);
          final int h = readShort(fromTokens.bytes, c+5);
          writeShort(code, h);
          c += 6;
          jumpOffsets[atomCount] = code.size()-2;
          jumpTargets[atomCount] = h+c;
          atomCount++;
          break;
        }
        case 40: {
          writeInt(code, readInt(fromTokens.bytes, c+1));
          final int h = readShort(fromTokens.bytes, c+5);
          writeShort(code, h);
          c += 6;
          jumpOffsets[atomCount] = code.size()-2;
          jumpTargets[atomCount] = h+c;
          atomCount++;
          break;
        }
        case 41: {
          final int h = readShort(fromTokens.bytes, c+1);
          writeShort(code, h);
          c += 2;
          jumpOffsets[atomCount] = code.size()-2;
          jumpTargets[atomCount] = h+c;
          atomCount++;
          break;
        }
        case 42: {
          // - Keep only the high two bits of the column flags.
          final int n1 = readRow(fromTokens.bytes, c+1);
          final int n3 = readColumn(fromTokens.bytes, c+5);
          // Kind 42 keeps only the top two bits of the byte at c+6 and moves them into the top of
          // the row word.
          writeShort(code, ((((Byte)fromTokens.bytes.get(c+6)).byteValue() & 0xC0) << 8) | n1);
          writeByte(code, n3);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -3);
          c += 6;
          break;
        }
        // Kind 43 converts like kind 37 but writes out-of-range values without changing the class
        // byte.
        case 43: {
          final int n1 = readRow(fromTokens.bytes, c+1);
          int n2 = readRow(fromTokens.bytes, c+5);
          final int n3 = readColumn(fromTokens.bytes, c+9);
          final int n7 = readRelativeFlags(fromTokens.bytes, c+10);
          int n5 = readColumn(fromTokens.bytes, c+11);
          final int n8 = readRelativeFlags(fromTokens.bytes, c+12);
          if ((n1 == 0) && (n2 == 1048575))
            n2 = 16383;
          if ((n3 == 0) && (n5 == 16383))
            n5 = 255;
          writeShort(code, n1 | (n7 << 8));
          writeShort(code, n2 | (n8 << 8));
          writeByte(code, n3);
          writeByte(code, n5);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -6);
          c += 12;
          break;
        }
        // Kinds 44 and 45 follow the same rules as kinds 36 and 37.
        case 44: {
          final int n1 = readRow(fromTokens.bytes, c+1);
          final int n3 = readColumn(fromTokens.bytes, c+5);
          final int n5 = readRelativeFlags(fromTokens.bytes, c+6);
          if ((n1 > 16383) || (n3 > 255))
            setByte(code, code.size()-1, 0x2A);
          writeShort(code, n1 | (n5 << 8));
          writeByte(code, n3);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -3);
          c += 6;
          break;
        }
        case 45: {
          final int n1 = readRow(fromTokens.bytes, c+1);
          int n2 = readRow(fromTokens.bytes, c+5);
          final int n3 = readColumn(fromTokens.bytes, c+9);
          final int n7 = readRelativeFlags(fromTokens.bytes, c+10);
          int n5 = readColumn(fromTokens.bytes, c+11);
          final int n8 = readRelativeFlags(fromTokens.bytes, c+12);
          if ((n1 == 0) && (n2 == 1048575))
            n2 = 16383;
          if ((n3 == 0) && (n5 == 16383))
            n5 = 255;
          if ((n1 > 16383) || (n3 > 255) || (n2 > 16383) || (n5 > 255))
            setByte(code, code.size()-1, 0x2B);
          writeShort(code, n1 | (n7 << 8));
          writeShort(code, n2 | (n8 << 8));
          writeByte(code, n3);
          writeByte(code, n5);
          Evaluator.adjustJumps(code, jumpTargets, jumpOffsets, atomCount, c, -6);
          c += 12;
          break;
        }
        // Kinds 57..61 refuse translation.
        case 57:
          return false;
        case 58:
          return false;
        case 59:
          return false;
        case 60:
          return false;
        case 61:
          return false;
        // Unlisted kinds copy only the class byte.
        default:
          break;
      }
    }
    // -- Copy the translated tokens and extra data to the destination.
    toTokens.count = code.size();
    toTokens.position = extra.size();
    toTokens.bytes.clear();
    toTokens.bytes.ensureCapacity(code.size()+extra.size());
    toTokens.bytes.addAll(code);
    toTokens.bytes.addAll(extra);
    return true;
  }

  /** XF records 15..19. */
  static void writeLateXfRecords(final int sheetIndex, final RandomAccessFile dest) {
    // Writes fixed slots 15..19, whose number-format requests are 43, 41, 44, 42 and 9.
    for (int xf = 15; xf < 20; xf++)
      writeXfRecord(sheetIndex, dest, xf);
  }
}

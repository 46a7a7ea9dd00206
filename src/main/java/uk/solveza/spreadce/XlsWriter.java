/*
 * Writes one sheet of a document as a stream of binary records, each a two-byte type, a two-byte
 * body length and the body. saveToPath opens and truncates the target file, passes it to
 * writeContent and closes it. writeContent emits the records in a fixed order and later goes back
 * to fill in values it cannot know in advance: the INDEX record's offsets and each row record's
 * distance to its cells. Formula and name code goes through resetCode, which calls rewriteCode to
 * convert the in-memory token stream and substitutes a two-byte constant when conversion fails.
 * rewriteCode records one-byte jump offsets and uses shiftOffsets to correct them whenever a token
 * changes size, while writeRecord supplies the three attribute bytes shared by cell and
 * column-style records.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Has no fields; every method is static and keeps its working state in locals and arguments.
 */
class XlsWriter
{
    /* writes the three attribute bytes of a cell record for the given cell format */
    static void writeRecord(RandomAccessFile f, ArrayList styles, int styleIndex)
    {
        // The styles list is indexed directly, so styleIndex must be a valid position in it;
        // ArrayList.get throws IndexOutOfBoundsException otherwise, before any byte is written.
        CellFlags cf = (CellFlags) styles.get(styleIndex);
        // The first byte keeps only the low six bits of the index and adds bit 6 for isBitOne and
        // bit 7 for isBitTwo: index 5 with isBitOne true gives 0x45, while index 70 wraps to 6.
        StreamUtils.writeByte(f,
                (styleIndex & 0x3f) |
                (cf.isBitOne() ? 0x40 : 0x00) |
                (cf.isBitTwo() ? 0x80 : 0x00));
        // The second byte is colSpan as stored, whereas the cell-format records in writeContent
        // pass colSpan through Evaluator.findNumberFormat first.
        StreamUtils.writeByte(f, cf.colSpan);

        /* write state borders */
        int v = (cf.extent.first != 0 ? 0x80 : 0x00) |
                (cf.bottomLeft.x != 0 ? 0x40 : 0x00) |
                (cf.topLeft.x != 0 ? 0x20 : 0x00) |
                (cf.bottomRight.x != 0 ? 0x10 : 0x00) |
                (cf.topRight.x != 0 ? 0x08 : 0x00) |
                cf.borderBits;
        // Bits 7 to 3 each report a non-zero extent.first, bottomLeft.x, topLeft.x, bottomRight.x
        // or topRight.x, and borderBits is ORed in; with only topLeft.x set and borderBits 2 the
        // byte is 0x22.
        StreamUtils.writeByte(f, v);
    }

    /* adds shift to every recorded one-byte jump offset whose source lies beyond start */
    static void shiftOffsets(ArrayList equ, int[] lens, int[] locs, int nlens, int start, int shift)
    {
        // lens holds the source offset each recorded jump targets and locs the position in equ of
        // that jump's one-byte offset; only the first nlens pairs are live. An offset whose target
        // lies strictly after start moves by shift, the size change of the token at start: a
        // target at source offset 20 with stored offset 15 becomes 12 when a token at offset 10
        // shrinks by three bytes.
        for (int i = 0; i < nlens; i++)
        {
            if (lens[i] > start)
            {
                // The stored byte is read unsigned, adjusted and written back in place, so
                // repeated calls accumulate: tokens shrinking by one and by three bytes lower it
                // by four in total.
                int len = BinaryCodec.readUnsignedByte(equ, locs[i]) + shift;
                BinaryCodec.setByte(equ, locs[i], len);
            }
        }
    }

    static void resetCode(ListState dcode, ListState code, int fset, int ssheet)
    {
        // rewriteCode only fills dcode after its whole loop succeeds, so on false dcode is
        // untouched and this branch supplies the replacement itself.
        if (!rewriteCode(dcode, code, fset, ssheet))
        {
            /* scrap it by replacing it with an error constant */
            dcode.data.clear();
            // The replacement is the two bytes 28 and 42 with no extra data, which callers then
            // write like any converted code.
            BinaryCodec.writeByte(dcode.data, 28);
            BinaryCodec.writeByte(dcode.data, 42);
            // Callers compute record lengths from count plus position, so both must match the
            // bytes in data: here 2 plus 0.
            dcode.count = 2;
            dcode.position = 0;
        }
    }

    /* writes the active sheet of the given document to the file */
    static boolean writeContent(int sheetIndex, RandomAccessFile f)
    {
        int i, j, val, len;
        int rowInfoFirst = 0, rowInfoLast = 0;
        int rowFirst, rowLast;
        boolean found;
        byte[] text;

        // The document is the entry at sheetIndex in Global.sUndoStack; the sheet written is the
        // formula of that document's cell at activeIndex, and every sheet-level list below comes
        // from it.
        DocumentEntry dp = (DocumentEntry) Global.sUndoStack.get(sheetIndex);
        // rowsCache is read as NumberFormat entries, each written later as one format record;
        // mergesCache holds the CellFlags used both for the cell-format records and as the style
        // table given to writeRecord.
        ArrayList formats = dp.rowsCache;
        int maxFormat = formats.size();

        ArrayList cellFormats = dp.mergesCache;
        int maxCellFormat = cellFormats.size();

        ArrayList cells = dp.cells;
        int activeCell = dp.activeIndex;
        CellFormat currCell = (CellFormat) cells.get(activeCell);
        Formula currSheet = currCell.formula;

        // A non-zero right edge of the viewport marks a column split (right.end) or a row split
        // (right.start); both flags shape the window and freeze-pane records at the end.
        boolean optColInclude = currSheet.viewport.right.end != 0;
        boolean optRowInclude = currSheet.viewport.right.start != 0;

        ArrayList cols = currSheet.rowRanges;
        ArrayList rows = currSheet.cellRuns;
        int numRows = rows.size();
        ArrayList cellStates = currSheet.blocks;
        int numCells = cellStates.size();

        found = false;

        // Row bounds come from the first and last entries of two lists, the row runs (x) and the
        // cell states (horizontalAlign), so both lists are read as ordered by row; found records
        // whether either list had anything.
        if (numRows > 0)
        {
            rowInfoFirst = ((BitFlags) rows.get(0)).x;
            rowInfoLast = ((BitFlags) rows.get(rows.size() - 1)).x;
            found = true;
        }

        if (numCells > 0)
        {
            rowFirst = ((CellState2) cellStates.get(0)).horizontalAlign;
            rowLast = ((CellState2) cellStates.get(cellStates.size() - 1)).horizontalAlign;
            // With both lists present the bounds become their union: cells on rows 3 to 40 and
            // runs on rows 1 to 20 give rowFirst 1 and rowLast 40. With only cells present, their
            // own bounds are kept.
            if (!found)
            {
                found = true;
            }
            else
            {
                if (rowFirst >= rowInfoFirst) rowFirst = rowInfoFirst;
                if (rowLast <= rowInfoLast) rowLast = rowInfoLast;
            }
        }
        else
        {
            // Without cells the run bounds are used; these are still 0 and 0 when there are no
            // runs either, and the empty case below replaces them.
            rowLast = rowInfoLast;
            rowFirst = rowInfoFirst;
        }

        // Rows are capped at 16383 and columns at 255, the limits used throughout this writer for
        // rows and columns.
        if (rowLast > 16383) rowLast = 16383;

        int maxDim = currSheet.maxColumn();
        if (maxDim > 255) maxDim = 255;

        /* BOF */
        StreamUtils.writeShort(f, 9);
        // Every record is a two-byte type, a two-byte body length and the body; this one has a
        // four-byte body of two fixed shorts.
        StreamUtils.writeShort(f, 4);
        StreamUtils.writeShort(f, 0);
        StreamUtils.writeShort(f, 16);

        int numIndices;

        // With nothing to write the range becomes rows 0 to -1, so INDEX and DIMENSIONS both store
        // 0 as first row and 0 as row after the last, and no row blocks follow.
        if (!found)
        {
            rowFirst = 0;
            rowLast = -1;
            numIndices = 0;
        }
        else
        {
            if (rowLast > 16383)
                rowLast = 16383;
            // One index slot per 32-row block from rowFirst: rows 5 to 70 give (70 - 5) / 32 + 1 =
            // 3 blocks, starting at rows 5, 37 and 69.
            numIndices = (rowLast - rowFirst) / 32 + 1;
        }

        // The INDEX start is kept so its int field four bytes in and its slots twelve bytes in can
        // be filled once their targets are known.
        long posIndex = StreamUtils.getPosition(f);

        /* INDEX, entries are filled in later */
        StreamUtils.writeShort(f, 11);
        // The body is the int, the first-row and row-after-last shorts (eight bytes in all) plus
        // four bytes per slot; three blocks give 20.
        StreamUtils.writeShort(f, numIndices * 4 + 8);
        // Placeholder, later overwritten with the file position just after the number-format
        // records.
        StreamUtils.writeInt(f, 0);
        StreamUtils.writeShort(f, rowFirst);
        StreamUtils.writeShort(f, rowLast + 1);
        // Zeroed slots, each overwritten with the start position of its 32-row block as that block
        // is written.
        StreamUtils.writePadding(f, numIndices * 4);

        /* CODEPAGE */
        StreamUtils.writeShort(f, 66);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, dp.codePage);

        // Six records with constant bodies follow, five holding a two-byte value and one an
        // eight-byte double; none depends on the document.
        StreamUtils.writeShort(f, 13);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 1);

        StreamUtils.writeShort(f, 12);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 100);

        StreamUtils.writeShort(f, 15);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 1);

        StreamUtils.writeShort(f, 17);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 0);

        StreamUtils.writeShort(f, 16);
        StreamUtils.writeShort(f, 8);
        StreamUtils.writeDouble(f, 0.001);

        StreamUtils.writeShort(f, 14);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 1);

        /* DATEMODE */
        StreamUtils.writeShort(f, 34);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, dp.locked ? 1 : 0);

        /* PRINTHEADERS */
        StreamUtils.writeShort(f, 42);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, currSheet.layout.printHeaders ? 1 : 0);

        /* PRINTGRIDLINES */
        StreamUtils.writeShort(f, 43);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, currSheet.layout.printGridlines ? 1 : 0);

        /* DEFAULTROWHEIGHT */
        StreamUtils.writeShort(f, 37);
        StreamUtils.writeShort(f, 2);
        // The default row height written is the sheet's defaultStyle.first.
        StreamUtils.writeShort(f, currSheet.defaultStyle.first);

        ArrayList fonts = dp.formatsCache;
        int maxFont = fonts.size();
        // One font record per formatsCache entry, in list order, each optionally followed by a
        // colour record.
        for (i = 0; i < maxFont; i++)
        {
            FontStyle fp = (FontStyle) fonts.get(i);

            text = Evaluator.encodeString(sheetIndex, fp.name);
            len = text.length;

            /* the first font is written four times */
            int maxJ = (i == 0 ? 4 : 1);
            for (j = 1; j <= maxJ; j++)
            {
                StreamUtils.writeShort(f, 49);
                // The body is the size and attribute shorts, a length byte and the encoded name,
                // hence the name's byte count plus 5: a 5-byte name gives 10.
                StreamUtils.writeShort(f, len + 5);
                StreamUtils.writeShort(f, fp.size);

                // Attribute bits are 1 bold, 2 italic, 4 underline and 8 struck out, so a bold
                // italic font writes 3.
                val = (fp.isStruckOut() ? 8 : 0) +
                      (fp.isUnderlined() ? 4 : 0) +
                      (fp.isItalic() ? 2 : 0) +
                      (fp.isBold() ? 1 : 0);

                StreamUtils.writeShort(f, val);
                StreamUtils.writeByte(f, len);
                StreamUtils.writeAll(f, text);

                // The colour record follows every copy of a font, the first font's four copies
                // included, unless its colour is 0x7fff.
                if (fp.colour != 0x7fff)
                {
                    /* write the colour */
                    StreamUtils.writeShort(f, 69);
                    StreamUtils.writeShort(f, 2);
                    StreamUtils.writeShort(f, fp.colour);
                }
            }
        }

        /* HEADER */
        StreamUtils.writeShort(f, 20);

        // A null title writes an empty body; an empty but non-null title writes a one-byte body
        // holding length 0.
        if (currSheet.layout.title == null)
        {
            StreamUtils.writeShort(f, 0);
        }
        else
        {
            text = Evaluator.toBytes(sheetIndex, currSheet.layout.title);
            len = text.length;
            // The body is one length byte plus the bytes from Evaluator.toBytes, so a 12-byte
            // title gives a body of 13.
            StreamUtils.writeShort(f, len + 1);
            StreamUtils.writeByte(f, len);
            StreamUtils.writeAll(f, text);
        }

        /* FOOTER */
        StreamUtils.writeShort(f, 21);

        // The footer text is layout.path and follows the same null and length rules as the header.
        if (currSheet.layout.path == null)
        {
            StreamUtils.writeShort(f, 0);
        }
        else
        {
            text = Evaluator.toBytes(sheetIndex, currSheet.layout.path);
            len = text.length;
            StreamUtils.writeShort(f, len + 1);
            StreamUtils.writeByte(f, len);
            StreamUtils.writeAll(f, text);
        }

        // Each margin record is written only when that margin is non-zero; a zero margin produces
        // no record at all.
        if (currSheet.layout.margins.left != 0.0) /* left margin */
        {
            StreamUtils.writeShort(f, 38);
            StreamUtils.writeShort(f, 8);
            StreamUtils.writeDouble(f, currSheet.layout.margins.left);
        }

        if (currSheet.layout.margins.right != 0.0) /* right margin */
        {
            StreamUtils.writeShort(f, 39);
            StreamUtils.writeShort(f, 8);
            StreamUtils.writeDouble(f, currSheet.layout.margins.right);
        }

        if (currSheet.layout.margins.top != 0.0) /* top margin */
        {
            StreamUtils.writeShort(f, 40);
            StreamUtils.writeShort(f, 8);
            StreamUtils.writeDouble(f, currSheet.layout.margins.top);
        }

        if (currSheet.layout.margins.bottom != 0.0) /* bottom margin */
        {
            StreamUtils.writeShort(f, 41);
            StreamUtils.writeShort(f, 8);
            StreamUtils.writeDouble(f, currSheet.layout.margins.bottom);
        }

        /* BACKUP */
        StreamUtils.writeShort(f, 64);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 0);

        /* number of builtin formats */
        StreamUtils.writeShort(f, 31);
        StreamUtils.writeShort(f, 2);
        // The count written is the length of Global.sNumberFormats, not the number of format
        // records that follow from rowsCache.
        StreamUtils.writeShort(f, Global.sNumberFormats.length);

        // Each format record is a length byte and the pattern bytes from Evaluator.encodeString,
        // so its body is one byte longer than the encoded pattern.
        for (i = 0; i < maxFormat; i++)
        {
            /* write the number format */
            NumberFormat nf = (NumberFormat) formats.get(i);

            text = Evaluator.encodeString(sheetIndex, nf.pattern);
            len = text.length;
            StreamUtils.writeShort(f, 30);
            StreamUtils.writeShort(f, len + 1);
            StreamUtils.writeByte(f, len);

            StreamUtils.writeAll(f, text);
        }

        // Fills the INDEX int placeholder with the current position, where the name records begin;
        // the position is narrowed to int for the four-byte field.
        StreamUtils.writeIntAtOffset(f, 4L + posIndex, (int) StreamUtils.getPosition(f));

        ArrayList names = dp.names;
        int numNames = names.size();
        // One name record per entry of dp.names, each carrying its formula code as converted by
        // resetCode.
        for (i = 0; i < numNames; i++)
        {
            ParseState np = (ParseState) names.get(i);
            // nameBytes collects the name as stored in the record: a marker byte for built-in
            // names followed by any remaining bytes.
            byte[] nameBytes = new byte[256];
            int len2;

            /* need to parse the name to see if it's a builtin */
            for (j = 0; j <= 9; j++)
            {
                if (np.text.compareToIgnoreCase(ExcelNameTables.builtinNameTable[j]) == 0)
                {
                    break;
                }
            }

            if (j > 9)
            {
                /* builtin names that may carry a suffix */
                int modes[] = {1, 2, 10, 11};

                for (j = 0; j < modes.length; j++)
                {
                    // Names starting with entry 1, 2, 10 or 11 of the table are matched
                    // case-insensitively by prefix, and the first match in that order wins.
                    if (np.text.toLowerCase().startsWith(ExcelNameTables.builtinNameTable[modes[j]].toLowerCase()))
                    {
                        break;
                    }
                }

                if (j < modes.length) /* special name */
                {
                    /* strip from name and insert token */
                    len2 = ExcelNameTables.builtinNameTable[modes[j]].length();

                    // The table index replaces the prefix as the first stored byte.
                    nameBytes[0] = (byte) modes[j];

                    text = Evaluator.toBytes(sheetIndex, np.text.substring(len2));
                    for (int k = 0; k < text.length; k++)
                    {
                        nameBytes[k + 1] = text[k];
                    }
                    // len2 counts the marker byte plus the suffix bytes, so a 3-byte suffix gives
                    // 4.
                    len2 = text.length + 1;
                }
                else
                {
                    /* ordinary name */
                    text = Evaluator.toBytes(sheetIndex, np.text);

                    for (int k = 0; k < text.length; k++)
                    {
                        nameBytes[k] = text[k];
                    }

                    len2 = text.length;
                }
            }
            else
            {
                /* builtin */
                nameBytes[0] = (byte) j;
                // An exact built-in name is stored as its table index alone, one byte long.
                len2 = 1;
            }

            ListState ls = np.buffer, code = new ListState();
            // Names pass -1 as the last argument where formula cells pass the active cell index;
            // the name's code buffer is the source.
            resetCode(code, ls, sheetIndex, -1);

            StreamUtils.writeShort(f, 24);

            // The length covers five header bytes, the name, every converted code byte (tokens
            // plus extra data) and one trailing byte: a 5-byte name with 7 code bytes gives 18.
            int recLen = len2 + 5 + code.count + code.position + 1;
            StreamUtils.writeShort(f, recLen);

            /* now write the name details */
            val = ((np.flags & 0x10) != 0 ? 4 : 0) +
                  ((np.flags & 8) != 0 ? 2 : 0);
            // First byte: 4 when flags has bit 0x10, plus 2 when it has bit 8, so flags 0x18 gives
            // 6.
            StreamUtils.writeByte(f, val);
            // Second byte: 0 when bit 8 is clear, otherwise 1 if bit 2 is also set and 2 if not.
            val = (np.flags & 8) == 0 ? 0 : ((np.flags & 2) != 0) ? 1 : 2;
            StreamUtils.writeByte(f, val);

            StreamUtils.writeByte(f, np.ch);

            StreamUtils.writeByte(f, len2);
            // The token count, without the extra data, is written here and again after the code;
            // that repeat is the trailing byte in the length above.
            StreamUtils.writeByte(f, code.count);
            StreamUtils.writeRange(f, nameBytes, 0, len2);

            // writeByteList writes all of code.data, the token bytes followed by the extra data
            // that rewriteCode appends.
            StreamUtils.writeByteList(f, code.data);

            StreamUtils.writeByte(f, code.count);
        }

        /* WINDOWPROTECT */
        StreamUtils.writeShort(f, 25);
        StreamUtils.writeShort(f, 2);
        StreamUtils.writeShort(f, 0);

        /* cell formats */
        for (i = 0; i < maxCellFormat; i++)
        {
            // One four-byte format record per mergesCache entry, in list order, so a style index
            // passed to writeRecord refers to the record at the same position.
            CellFlags cf = (CellFlags) cellFormats.get(i);
            StreamUtils.writeShort(f, 67);
            StreamUtils.writeShort(f, 4);
            StreamUtils.writeByte(f, BitFlags.getSheetPageSeq(cf.rowSpan));
            StreamUtils.writeByte(f, 0x00);
            // The third byte repeats writeRecord's bit 6 and 7 flags, but its low bits come from
            // Evaluator.findNumberFormat of colSpan rather than from a style index.
            val = (cf.isBitTwo() ? 0x80 : 0x00) |
                  (cf.isBitOne() ? 0x40 : 0x00) |
                  Evaluator.findNumberFormat(sheetIndex, cf.colSpan);
            StreamUtils.writeByte(f, val);
            // The fourth byte is built the same way as writeRecord's third byte.
            val = (cf.extent.first != 0 ? 0x80 : 0x00) |
                (cf.bottomLeft.x != 0 ? 0x40 : 0x00) |
                (cf.topLeft.x != 0 ? 0x20 : 0x00) |
                (cf.bottomRight.x != 0 ? 0x10 : 0x00) |
                (cf.topRight.x != 0 ? 0x08 : 0x00);
            val |= cf.borderBits;
            StreamUtils.writeByte(f, val);
        }

        /* default column width */
        StreamUtils.writeShort(f, 85);
        StreamUtils.writeShort(f, 2);
        // The result of getRowHeight is integer-divided by 256, so 2816 becomes 11 and anything
        // under 256 becomes 0.
        StreamUtils.writeShort(f, SheetLayout.getRowHeight(sheetIndex, activeCell) / 256);

        /* column widths */
        int maxCol = cols.size();
        // Width records cover only spans whose state is unlocked; the first such span starting
        // past column 255 ends the loop, so no later span is written.
        for (i = 0; i < maxCol; i++)
        {
            Span sp = (Span) cols.get(i);
            if (sp.state.isUnlocked())
            {
                if (sp.start > 255)
                    break;

                StreamUtils.writeShort(f, 36);
                StreamUtils.writeShort(f, 4);
                StreamUtils.writeByte(f, sp.start);
                // Spans are clipped to end at column 255, and the width written is state.index.
                StreamUtils.writeByte(f, sp.end > 255 ? 255 : sp.end);
                StreamUtils.writeShort(f, sp.state.index);
            }
        }

        /* DIMENSIONS */
        StreamUtils.writeShort(f, 0);
        // Body: first row, row after the last, first column 0 and column after the last; rows 5 to
        // 70 with maxDim 9 give 5, 71, 0 and 10.
        StreamUtils.writeShort(f, 8);
        StreamUtils.writeShort(f, rowFirst);
        StreamUtils.writeShort(f, rowLast + 1);
        StreamUtils.writeShort(f, 0);
        StreamUtils.writeShort(f, maxDim + 1);

        maxCol = cols.size();
        for (i = 0; i < maxCol; i++)
        {
            Span sp = (Span) cols.get(i);
            // Spans with a non-zero state.depth get a column-style record, with depth used as the
            // style index for every column in the span; as with widths, the first such span past
            // column 255 stops the loop.
            if (sp.state.depth != 0)
            {
                /* write out the default column style */
                if (sp.start > 255)
                    break;

                int end = sp.end > 255 ? 255 : sp.end;
                StreamUtils.writeShort(f, 32);
                val = end - sp.start + 1;
                // After the first column and the last column + 1 (two bytes each), writeRecord adds
                // three bytes per column and two unused bytes follow: columns
                // 2 to 5 give 4 columns and a length of 4 + 2 + 12 = 18.
                StreamUtils.writeShort(f, 4 + 2 + 3 * val);
                StreamUtils.writeShort(f, sp.start);
                StreamUtils.writeShort(f, end + 1);

                // writeRecord repeats the same three bytes once per column, so columns 2 to 5 emit
                // 12 bytes.
                for (j = sp.start; j <= end; j++)
                {
                    writeRecord(f, cellFormats, sp.state.depth);
                }
                // A final two-byte zero closes the record and is counted in its length.
                StreamUtils.writeShort(f, 0);
            }
        }

        /* now write out all the rows and cells, in blocks of 32 rows */
        for (int rc = 0; rc < numIndices; rc++)
        {
            // Each block covers 32 rows: a first pass writes a 17-byte row record for each row
            // with row info or cells, then a second pass writes the cells and fills in each row
            // record's offset to them.
            long blockStart = StreamUtils.getPosition(f);

            /* fill in the index entry for this block */
            StreamUtils.writeIntAtOffset(f, 12L + posIndex + rc * 4, (int) blockStart);

            // With rowFirst 5, block 1 covers rows 37 up to but not including 69; neither pass
            // goes past row 16383.
            int rs = rowFirst + rc * 32;
            int rc2 = rowFirst + (rc + 1) * 32;
            // recIndex maps a row's place in the block to the order of its row record, so the
            // second pass can find that record again; rows without a record keep 0.
            int[] recIndex = new int[32];
            int recCount = 0;
            for (i = rs; i < rc2 && i <= 16383; i++)
            {
                // A row counts when it has a row-info run or at least one cell; the cell test
                // accepts either a reported match from findEntry or an entry on row i at the index
                // findEntry leaves in arg.
                boolean useRowHeight = Evaluator.hasRunAt(rows, i, new int[1]);
                int[] arg = new int[1];
                boolean cellOnRow = Evaluator.findEntry(cellStates, i, 0, arg) ||
                        (arg[0] < numCells && ((CellState2) cellStates.get(arg[0])).horizontalAlign == i);

                if (useRowHeight || cellOnRow)
                {
                    // Record order follows row order, so the third row with a record in a block
                    // gets index 2.
                    recIndex[i - rs] = recCount++;
                    int minC, maxC;
                    BitFlags ri = new BitFlags();
                    if (cellOnRow)
                    {
                        int[] arg2 = new int[1];

                        // minC is the column of the row's first cell and maxC that of the entry
                        // just before the index findEntry gives for row i + 1, capped at 255.
                        Evaluator.findEntry(cellStates, i + 1, 0, arg2);
                        minC = ((CellState2) cellStates.get(arg[0])).verticalAlign;
                        maxC = ((CellState2) cellStates.get(arg2[0] - 1)).verticalAlign;
                        if (maxC > 255)
                            maxC = 255;
                    }
                    else
                    {
                        minC = 0;
                        // A row with only row info writes 0 and 0 as its column bounds (minC and
                        // maxC + 1).
                        maxC = -1;
                    }
                    // getRowInfo fills ri with the height and flag written below.
                    currSheet.getRowInfo(i, ri);
                    StreamUtils.writeShort(f, 8);
                    // A body of 13 makes each row record 17 bytes, the stride the second pass uses
                    // to find it again.
                    StreamUtils.writeShort(f, 13);
                    StreamUtils.writeShort(f, i);

                    /* min/max col */
                    StreamUtils.writeShort(f, minC);
                    StreamUtils.writeShort(f, maxC + 1);

                    // Bit 15 is set when isNotBit40 holds, and ri.y is ORed into the low bits.
                    val = (ri.isNotBit40() ? 0x8000 : 0) | ri.y;

                    StreamUtils.writeShort(f, val);
                    StreamUtils.writeShort(f, 0);
                    StreamUtils.writeByte(f, 0);
                    // Zero placeholder for the cell offset, overwritten in the second pass.
                    StreamUtils.writeShort(f, 0);
                }
            }

            /* write out the cells, patching each row record with the offset to its cells */
            long prevPos = 17L + blockStart;
            // The second pass walks the same rows, writing each row's cells after its offset is
            // filled in.
            i = rs;
            while (i < rc2 && i <= 16383)
            {
                boolean useRowHeight = Evaluator.hasRunAt(rows, i, new int[1]);
                int[] posRow = new int[1];

                // Unlike the first pass, the fallback test here also requires the entry's column
                // to be at most 255.
                boolean cellOnRow = Evaluator.findEntry(cellStates, i, 0, posRow) ||
                        (posRow[0] < numCells && ((CellState2) cellStates.get(posRow[0])).horizontalAlign == i &&
                        ((CellState2) cellStates.get(posRow[0])).verticalAlign <= 255);

                // cellPos is taken before anything for this row is written and becomes the next
                // row's prevPos.
                long cellPos = StreamUtils.getPosition(f);

                // With three row records in a block, the first row's cells start 51 bytes after
                // blockStart while prevPos is 17 bytes after it, so its stored distance is 34.
                if (useRowHeight || cellOnRow)
                {
                    // The field at byte 15 of the row's 17-byte record gets the distance from
                    // prevPos to this row's cells; for the third row record of a block it sits 2 * 17 +
                    // 15 = 49 bytes after blockStart. prevPos starts at the end of the first row
                    // record and then follows each row's cell start, including rows without
                    // records.
                    StreamUtils.writeIntAtPosition(f, recIndex[i - rs] * 17 + blockStart + 15L,
                            (int) (cellPos - prevPos));

                    // Consumes row i's cells in list order from posRow[0], leaving posRow at the
                    // first entry of a later row.
                    while (posRow[0] < numCells &&
                            ((CellState2) cellStates.get(posRow[0])).horizontalAlign == i)
                    {
                        CellState2 cs = (CellState2) cellStates.get(posRow[0]);
                        // The first cell past column 255 ends the row, so neither it nor any later
                        // cell on that row is written.
                        if (cs.verticalAlign > 255)
                            break;

                        val = 0;

                        // Binary data makes the cell a formula (1); otherwise value kinds 0, 1, 2,
                        // 4 and 16 map to blank 0, numeric 3, text 2, boolean 4 and error 5, and
                        // any other kind falls back to blank.
                        if (cs.hasBinaryData())
                            val = 1;
                        else
                            switch (cs.cellValue.kind)
                        {
                        case 0:
                            val = 0;
                            break;
                        case 1:
                            val = 3;
                            break;
                        case 2:
                            val = 2;
                            break;
                        case 4:
                            val = 4;
                            break;
                        case 16:
                            val = 5;
                            break;
                        default:
                            break;
                        }

                        switch (val)
                        {
                        case 0: /* blank */
                            {
                                int[] arg3 = new int[1];
                                // A blank cell is written only when it has its own style
                                // (typeIndex non-zero) or lies in a column span with a default
                                // style; an unstyled blank in an unstyled column produces no
                                // record.
                                boolean hasFormat = cs.typeIndex != 0 ||
                                    (Evaluator.findBlock(cols, cs.verticalAlign, arg3) &&
                                    ((Span) cols.get(arg3[0])).state.depth != 0);

                                if (hasFormat)
                                {
                                    // Body of 7: row, column and the three attribute bytes.
                                    StreamUtils.writeShort(f, 1);
                                    StreamUtils.writeShort(f, 7);
                                    StreamUtils.writeShort(f, cs.horizontalAlign);
                                    StreamUtils.writeShort(f, cs.verticalAlign);
                                    writeRecord(f, cellFormats, cs.typeIndex);
                                }
                            }
                            break;
                        case 1: /* formula */
                            {
                                // Cells with flags below 2 are first passed to Evaluator along
                                // with the sheet index and active cell, but only when the active
                                // cell reports isUnlockedFlag.
                                if (cs.flags < 2 &&
                                    currCell.isUnlockedFlag())
                                {
                                    Evaluator.fixCellFlags(sheetIndex, activeCell, cs);
                                }

                                /* array formula? */
                                int arrayType = 0;
                                ArrayList charts = currSheet.constraints;
                                int maxCharts = charts.size();
                                int chartIndex = 0;
                                // The first constraint whose range contains the cell decides: the
                                // range's low corner makes the cell the array's anchor (1), any
                                // other cell inside refers back to that anchor (2), and no match
                                // leaves an ordinary formula (0).
                                for (; chartIndex < maxCharts; chartIndex++)
                                {
                                    SpreadContext chart = (SpreadContext) charts.get(chartIndex);
                                    if (Evaluator.containsCell(chart.store, cs.horizontalAlign, cs.verticalAlign))
                                    {
                                        if (chart.store.xLow == cs.horizontalAlign && chart.store.yLow == cs.verticalAlign)
                                        {
                                            arrayType = 1;
                                        }
                                        else
                                        {
                                            arrayType = 2;
                                        }
                                        break;
                                    }
                                }

                                ListState ls = cs.cellRef.buffer, code = new ListState();
                                // Formula cells pass the active cell index, and unconvertible code
                                // comes back as the two-byte fallback.
                                resetCode(code, ls, sheetIndex, activeCell);

                                // The body is 17 fixed bytes (position, attributes, eight-byte
                                // value, the byte from cellRef.size, the code length byte) plus
                                // the code, or plus 5 for any array cell: 7 code bytes give 24, an
                                // array cell 22.
                                len = arrayType == 0 ? (code.count + code.position) : 5;
                                StreamUtils.writeShort(f, 6);
                                len += 17;
                                StreamUtils.writeShort(f, len);
                                StreamUtils.writeShort(f, cs.horizontalAlign);
                                StreamUtils.writeShort(f, cs.verticalAlign);

                                writeRecord(f, cellFormats, cs.typeIndex);

                                /* write the cell value */
                                switch (cs.cellValue.kind)
                                {
                                // The eight-byte value field holds the double for a number result;
                                // kind 0 fills it with zeros, and kinds 2, 4 and 16 end it with
                                // 0xffff, with 4 and 16 also starting with type byte 1 or 2 and
                                // carrying the boolean or mapped error in the third byte.
                                case 0:
                                    StreamUtils.writePadding(f, 8);
                                    break;
                                case 1:
                                    StreamUtils.writeDouble(f, cs.cellValue.value);
                                    break;
                                case 2:
                                    StreamUtils.writePadding(f, 6);
                                    StreamUtils.writeShort(f, 0xffff);
                                    break;
                                case 4:
                                    StreamUtils.writeByte(f, 1);
                                    StreamUtils.writeByte(f, 0);
                                    StreamUtils.writeByte(f, cs.cellValue.flag ? 1 : 0);
                                    StreamUtils.writePadding(f, 3);
                                    StreamUtils.writeShort(f, 0xffff);
                                    break;
                                case 16:
                                    StreamUtils.writeByte(f, 2);
                                    StreamUtils.writeByte(f, 0);
                                    StreamUtils.writeByte(f, Evaluator.mapColour(cs.cellValue.number));
                                    StreamUtils.writePadding(f, 3);
                                    StreamUtils.writeShort(f, 0xffff);
                                    break;
                                default:
                                    break;
                                }

                                // The byte after the value is 1 when cellRef.size is non-zero and
                                // 0 otherwise.
                                val = cs.cellRef.size != 0 ? 1 : 0;

                                StreamUtils.writeByte(f, val);

                                // An ordinary formula writes its token count and then all of
                                // code.data, extra data included; array cells instead write code
                                // length 5 and a five-byte reference (byte 1, then the xLow and
                                // yLow shorts) to the array's low corner.
                                if (arrayType == 0)
                                {
                                    /* ordinary formula */
                                    StreamUtils.writeByte(f, code.count);
                                    StreamUtils.writeByteList(f, code.data);
                                }
                                else
                                {
                                    /* reference to the first cell of the array */
                                    StreamUtils.writeByte(f, 5);
                                    StreamUtils.writeByte(f, 1);
                                    StreamUtils.writeShort(f, ((SpreadContext) charts.get(chartIndex)).store.xLow);
                                    StreamUtils.writeShort(f, ((SpreadContext) charts.get(chartIndex)).store.yLow);
                                }

                                /* if upper left corner, include the array */
                                if (arrayType == 1)
                                {
                                    // Only the anchor cell adds the array record holding the
                                    // shared code; the other cells of the array carry only the
                                    // reference.
                                    StreamUtils.writeShort(f, 33);
                                    // Body of 9 fixed bytes (x bounds as shorts, y bounds as
                                    // bytes, a zero short, the token count byte) plus all code
                                    // bytes.
                                    StreamUtils.writeShort(f, code.count + 9 + code.position);
                                    StreamUtils.writeShort(f, ((SpreadContext) charts.get(chartIndex)).store.xLow);
                                    StreamUtils.writeShort(f, ((SpreadContext) charts.get(chartIndex)).store.xHigh);
                                    StreamUtils.writeByte(f, ((SpreadContext) charts.get(chartIndex)).store.yLow);
                                    StreamUtils.writeByte(f, ((SpreadContext) charts.get(chartIndex)).store.yHigh);
                                    StreamUtils.writeShort(f, 0);
                                    StreamUtils.writeByte(f, code.count);
                                    StreamUtils.writeByteList(f, code.data);
                                }

                                // A text result follows the formula record as a separate string
                                // record holding the result text.
                                if (cs.cellValue.kind == 2)
                                {
                                    byte[] strBuf = Evaluator.toBytes(sheetIndex, cs.cellValue.text);
                                    StreamUtils.writeShort(f, 7);
                                    // The body is a length byte plus the bytes, one more than the
                                    // text's byte count.
                                    StreamUtils.writeShort(f, strBuf.length + 1);
                                    StreamUtils.writeByte(f, strBuf.length);
                                    StreamUtils.writeAll(f, strBuf);
                                }
                            }
                            break;
                        case 2: /* text */
                            {
                                // Text cells have a body of eight fixed bytes (position,
                                // attributes, length byte) plus the text bytes, so a two-byte text
                                // gives 10.
                                byte[] textBuf = Evaluator.toBytes(sheetIndex, cs.cellValue.text);
                                StreamUtils.writeShort(f, 4);
                                StreamUtils.writeShort(f, textBuf.length + 8);
                                StreamUtils.writeShort(f, cs.horizontalAlign);
                                StreamUtils.writeShort(f, cs.verticalAlign);
                                writeRecord(f, cellFormats, cs.typeIndex);
                                StreamUtils.writeByte(f, textBuf.length);
                                StreamUtils.writeAll(f, textBuf);
                            }
                            break;
                        case 3: /* numeric */
                            // Whole numbers from 0 to 65535 use the shorter record with a two-byte
                            // value (body 9); anything else, such as 2.5, -1 or 70000, falls
                            // through to the record with an eight-byte double (body 15).
                            if (cs.cellValue.value == (int) cs.cellValue.value &&
                                cs.cellValue.value >= 0.0 &&
                                cs.cellValue.value <= 65535.0)
                            {
                                StreamUtils.writeShort(f, 2);
                                StreamUtils.writeShort(f, 9);
                                StreamUtils.writeShort(f, cs.horizontalAlign);
                                StreamUtils.writeShort(f, cs.verticalAlign);
                                writeRecord(f, cellFormats, cs.typeIndex);
                                StreamUtils.writeShort(f, (int) cs.cellValue.value);
                                break;
                            }
                            /* too big or not an integer */
                            StreamUtils.writeShort(f, 3);
                            StreamUtils.writeShort(f, 15);
                            StreamUtils.writeShort(f, cs.horizontalAlign);
                            StreamUtils.writeShort(f, cs.verticalAlign);
                            writeRecord(f, cellFormats, cs.typeIndex);
                            StreamUtils.writeDouble(f, cs.cellValue.value);
                            break;
                        case 4: /* boolean */
                            // Booleans and errors share one record type with body 9; the last
                            // byte, 0 for a boolean and 1 for an error, tells them apart.
                            StreamUtils.writeShort(f, 5);
                            StreamUtils.writeShort(f, 9);
                            StreamUtils.writeShort(f, cs.horizontalAlign);
                            StreamUtils.writeShort(f, cs.verticalAlign);
                            writeRecord(f, cellFormats, cs.typeIndex);
                            StreamUtils.writeByte(f, cs.cellValue.flag ? 1 : 0);
                            StreamUtils.writeByte(f, 0);
                            break;
                        case 5: /* error */
                            // Errors write the value mapped by Evaluator.mapColour, the same
                            // mapping used for error results of formulas.
                            StreamUtils.writeShort(f, 5);
                            StreamUtils.writeShort(f, 9);
                            StreamUtils.writeShort(f, cs.horizontalAlign);
                            StreamUtils.writeShort(f, cs.verticalAlign);
                            writeRecord(f, cellFormats, cs.typeIndex);
                            StreamUtils.writeByte(f, Evaluator.mapColour(cs.cellValue.number));
                            StreamUtils.writeByte(f, 0x01);
                            break;
                        default:
                            break;
                        }

                        // Moves to the next cell whatever its type, including blanks that wrote
                        // nothing.
                        posRow[0]++;
                    }
                }
                i++;
                prevPos = cellPos;
            }
        }

        // Notes come after all row blocks.
        ArrayList objects = currSheet.objects;
        int maxObjects = objects.size();
        for (i = 0; i < maxObjects; i++)
        {
            ShapeBuilder sb = (ShapeBuilder) objects.get(i);
            /* only text boxes with text are written, as notes */
            if (sb.kind == 25 &&
                    sb.label != null && sb.label.length() != 0)
            {
                byte[] textBuf = Evaluator.encodeString(sheetIndex, sb.label);
                StreamUtils.writeShort(f, 28);
                // The body is row and column from colors.start and colors.end, a two-byte length
                // and the encoded label, so 6 plus the label's byte count.
                StreamUtils.writeShort(f, textBuf.length + 6);
                StreamUtils.writeShort(f, sb.colors.start);
                StreamUtils.writeShort(f, sb.colors.end);
                StreamUtils.writeShort(f, textBuf.length);

                StreamUtils.writeAll(f, textBuf);
            }
        }

        /* WINDOW1: position, size, not hidden */
        StreamUtils.writeShort(f, 61);
        StreamUtils.writeShort(f, 10);
        // The body is constant and depends on nothing in the sheet.
        StreamUtils.writeShort(f, 0x0000);
        StreamUtils.writeShort(f, 0x0000);
        StreamUtils.writeShort(f, 0x3BD3);
        StreamUtils.writeShort(f, 0x230A);
        StreamUtils.writeShort(f, 0x0000);

        StreamUtils.writeShort(f, 62);
        // Body: five flag bytes, the top-row and left-column shorts, a gridline colour byte and
        // four zero bytes, 14 in all.
        StreamUtils.writeShort(f, 14); /* size */

        StreamUtils.writeByte(f, currSheet.isFlag1() ? 1 : 0);
        StreamUtils.writeByte(f, currSheet.isFlag2() ? 1 : 0);
        StreamUtils.writeByte(f, currSheet.isFlag4() ? 1 : 0);
        StreamUtils.writeByte(f, currSheet.isFlag8() ? 1 : 0);
        StreamUtils.writeByte(f, currSheet.isHidden() ? 1 : 0);

        /* top row, left column */
        StreamUtils.writeShort(f, currSheet.isFlag8() && optRowInclude ? currSheet.viewport.left.start :
            currSheet.visibleRange.xLow);
        // With isFlag8 set and a split in that direction, the first visible row or column comes
        // from viewport.left; otherwise it comes from the low corner of visibleRange.
        StreamUtils.writeShort(f, currSheet.isFlag8() && optColInclude ? currSheet.viewport.left.end :
            currSheet.visibleRange.yLow);
        StreamUtils.writeByte(f, 1); /* default gridline colour */

        StreamUtils.writeInt(f, 0x00000000);

        /* freeze panes */
        if (currSheet.isFlag8())
        {
            // The freeze record is written only when isFlag8 holds.
            StreamUtils.writeShort(f, 65);
            StreamUtils.writeShort(f, 10);
            // Each split size is the distance between the viewport's right and left edges, zero
            // without a split: left.end 2 and right.end 5 give 3.
            StreamUtils.writeShort(f, optColInclude ?
                    (currSheet.viewport.right.end - currSheet.viewport.left.end) : 0);
            StreamUtils.writeShort(f, optRowInclude ?
                    (currSheet.viewport.right.start - currSheet.viewport.left.start) : 0);
            StreamUtils.writeShort(f, currSheet.visibleRange.xLow);
            StreamUtils.writeShort(f, currSheet.visibleRange.yLow);
            // Bit 0 is set when there is no row split and bit 1 when there is no column split, so
            // no splits give 3.
            val = (optRowInclude ? 0x00 : 0x01) + (optColInclude ? 0x00 : 0x02);
            StreamUtils.writeShort(f, val);
        }

        /* SELECTION */
        StreamUtils.writeShort(f, 29);
        // Body of 15: one byte, the anchor cell, a zero short, then one range as two shorts for x
        // and two bytes for y.
        StreamUtils.writeShort(f, 0x000f);

        StreamUtils.writeByte(f, 3);
        StreamUtils.writeShort(f, currSheet.anchor.x);
        StreamUtils.writeShort(f, currSheet.anchor.y);
        StreamUtils.writeShort(f, 0x0000);

        StreamUtils.writeShort(f, 0x0001);
        StreamUtils.writeShort(f, currSheet.dirtyRange.xLow);
        StreamUtils.writeShort(f, currSheet.dirtyRange.xHigh);
        StreamUtils.writeByte(f, currSheet.dirtyRange.yLow);
        StreamUtils.writeByte(f, currSheet.dirtyRange.yHigh);

        /* EOF */
        StreamUtils.writeShort(f, 0x000A);
        // The end record has an empty body.
        StreamUtils.writeShort(f, 0x0000);
        // writeContent has no failure path of its own and always reports success.
        return true;
    }

    /**
     * Save the sheet here. This saves all the information on current sheet to
     * an excel document.
     *
     * @param path The path to save to.
     */
    static boolean saveToPath(int sheetIndex, String path)
    {
        RandomAccessFile output;
        boolean result = false;

        output = StreamUtils.openTruncated(path);

        // A null handle is treated as failure to open; nothing is written and the result stays
        // false.
        if (output == null)
        {
            // The message pattern is chosen from outputFileErrors by Global.sTouchState and
            // formatted with the path.
            Evaluator.showMessage(String.format(
                SpreadsheetMessages.outputFileErrors[Global.sTouchState], path), "SpreadCE", 0);
        }
        else
        {
            result = writeContent(sheetIndex, output);

            // The file is closed after writing whatever writeContent returns.
            StreamUtils.close(output);
        }

        return result;
    }

    /* converts formula code into the file's token layout; false if it can't be represented */
    static boolean rewriteCode(ListState dcode, ListState code, int fset, int ssheet)
    {
        boolean res = false;

        // din collects the converted token bytes and vin the converted extra data; they are joined
        // only at the end, tokens first.
        ArrayList din = new ArrayList();
        ArrayList vin = new ArrayList();

        /* positions in din of one-byte jump offsets, and the source offsets they refer to */
        int[] lenLocation = new int[1024];
        // lenLocation holds the position in din of each one-byte offset and valLocation the source
        // offset it targets; they are passed to shiftOffsets as locs and lens, with room for 1024
        // entries.
        int[] valLocation = new int[1024];
        int nlens = 0;

        /* extra data follows the token bytes */
        int vin_ptr = code.count;

        // vin_ptr reads the extra data that follows the code.count token bytes in code.data, in
        // the order the tokens need it.
        int i;
        // i is a source offset; each case adds its operand byte count, and the loop's i++ covers
        // the token byte, continue included.
        for (i = 0; i < code.count; i++)
        {
            /* read a byte */
            byte p = (Byte) code.data.get(i);
            // The token byte is copied first in every case; cases that change it do so through
            // setByte on the last din byte.
            BinaryCodec.writeByte(din, p);

            // tokenKind groups the token bytes; the case numbers below are its results, not the
            // raw bytes.
            switch (Evaluator.tokenKind(p & 0xff))
            {
            case 1:
                {
                    // Five source bytes (token plus 24-bit value) become four: the value as a
                    // short and a column, read from the extra data, as one byte, with the extra
                    // pointer moving four bytes.
                    int ref = BinaryCodec.readInt24(code.data, i + 1);
                    i += 4;
                    int col = BinaryCodec.readUInt14(code.data, vin_ptr);
                    vin_ptr += 4;
                    BinaryCodec.writeShort(din, ref);
                    BinaryCodec.writeByte(din, col);
                }
                break;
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
                // These kinds carry no operands and are copied as the token byte alone.
                break;

            case 23:
                {
                    /* string constant, converted to the file's character set */
                    int chars = ((Byte) code.data.get(i + 1)).byteValue() & 0xff;
                    // The source is the token, a char count, one more byte and two bytes per char;
                    // the destination is the token, a length byte and the encoded bytes.
                    StringBuilder sb = new StringBuilder();
                    for (int k = 0; k < chars; k++)
                    {
                        sb.append(BinaryCodec.readChar(code.data, i + 3 + k * 2));
                    }

                    // Strings are re-encoded for fset with Evaluator.encodeString, so the stored
                    // length is the encoded byte count, which can differ from the char count.
                    byte[] text = Evaluator.encodeString(fset, sb.toString());

                    int len = text.length;
                    BinaryCodec.writeByte(din, len);
                    for (int k = 0; k < len; k++)
                    {
                        BinaryCodec.writeByte(din, text[k]);
                    }
                    // Three chars encoded as three bytes take 9 source bytes and 5 destination
                    // bytes: shift -(3 * 2 + 2) + 4 = -4.
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -(chars * 2 + 2) + (len + 1));
                    i += chars * 2 + 2;
                }
                break;

            case 24:
                // Any token of this kind makes the whole code unconvertible.
                return false;

            // The attribute byte selects what follows; in the source, token, attribute byte and a
            // two-byte field take four bytes.
            case 25:
                /* copy the attribute byte */
                BinaryCodec.writeByte(din, ((Byte) code.data.get(i + 1)).byteValue());
                switch (((Byte) code.data.get(i + 1)).byteValue() & 0xff)
                {
                case 1:
                    for (int j = 0; j < 1; j++)
                    {
                        BinaryCodec.writeByte(din, ((Byte) code.data.get(i + 2 + j)).byteValue());
                    }
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    // i += 3 plus the loop increment skips the four source bytes, and the one-byte
                    // loss goes to shiftOffsets.
                    i += 3;
                    continue;
                case 2:
                    {
                        // The destination keeps the offset in one byte, so values above 255 fail;
                        // the target is recorded as the token's source offset plus 4 plus the
                        // offset.
                        int loc = BinaryCodec.readShort(code.data, i + 2);
                        if (loc > 255) return false;

                        lenLocation[nlens] = din.size();
                        valLocation[nlens] = i + 4 + loc;
                        nlens++;
                        BinaryCodec.writeByte(din, loc);
                        shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                        i += 3;
                        continue;
                    }
                case 4:
                    {
                        /* variable length jump table */
                        int cases = BinaryCodec.readShort(code.data, i + 2);
                        // The source has the token, the attribute, a case-count short and count +
                        // 1 offset shorts; the destination stores the count and each offset in one
                        // byte, failing if any exceeds 255.
                        if (cases > 255) return false;

                        BinaryCodec.writeByte(din, cases);
                        for (int j = 0; j <= cases; j++)
                        {
                            int loc = BinaryCodec.readShort(code.data, i + 4 + j * 2);
                            if (loc > 255) return false;

                            lenLocation[nlens] = din.size();
                            valLocation[nlens] = i + 4 + loc;
                            BinaryCodec.writeByte(din, loc);
                            nlens++;
                        }

                        // With three cases the source is 12 bytes and the destination 7, so the
                        // shift is -(3 * 2 + 5) + 6 = -5.
                        shiftOffsets(din, valLocation, lenLocation, nlens, i,
                            -(cases * 2 + 3 + 2) + (cases * 1 + 2 + 1));
                        i += cases * 2 + 3 + 2;
                        continue;
                    }
                case 8:
                    {
                        int loc = BinaryCodec.readShort(code.data, i + 2);
                        if (loc > 255) return false;

                        lenLocation[nlens] = din.size();
                        // Same as the two-byte jump, except its target lies one byte further on.
                        valLocation[nlens] = i + 4 + loc + 1;
                        nlens++;
                        BinaryCodec.writeByte(din, loc);
                        shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                        i += 3;
                        continue;
                    }
                case 16:
                    // Cases 16, 32 and 33 drop the two-byte field and write zeros in its place,
                    // one byte for 16 and two for 32 and 33.
                    BinaryCodec.writeByte(din, 0);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 3;
                    continue;
                case 32:
                    BinaryCodec.writeShort(din, 0);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 3;
                    continue;
                case 33:
                    BinaryCodec.writeShort(din, 0);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 3;
                    continue;
                case 64:
                case 65:
                case 128:
                    // These attribute values fail the conversion.
                    return false;
                default:
                    continue;
                }

            case 28:
            case 29:
                // One- and two-byte operands and the eight-byte number are copied unchanged, so no
                // offsets shift.
                BinaryCodec.writeByte(din, BinaryCodec.readUnsignedByte(code.data, i + 1));
                i += 1;
                break;

            case 30:
                BinaryCodec.writeShort(din, BinaryCodec.readShort(code.data, i + 1));
                i += 2;
                break;

            case 31:
                for (int j = 0; j < 8; j++)
                {
                    BinaryCodec.writeByte(din, ((Byte) code.data.get(i + 1 + j)).byteValue());
                }
                i += 8;
                break;

            case 32:
                {
                    // The array-constant token keeps six zero bytes in place of its fourteen
                    // source operand bytes, a shift of -8; its values go to vin.
                    BinaryCodec.writePadding(din, 6);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -8);
                    i += 14;

                    /* now copy the array data itself */
                    int h = BinaryCodec.readInt(code.data, vin_ptr);
                    // Height and width are read as two ints from the extra data; arrays up to
                    // 16384 by 256 are accepted and larger ones fail.
                    int w = BinaryCodec.readInt(code.data, vin_ptr + 4);

                    if (h <= 16384 && w <= 256)
                    {
                        /* write the size */
                        BinaryCodec.writeByte(vin, w);
                        // vin receives the width as one byte, then the height as a short.
                        BinaryCodec.writeShort(vin, h);
                        vin_ptr += 8;

                        // Each of the h * w values starts with a type byte: 0 is a number (8 bytes
                        // copied, tag 1), 1 a string (re-encoded, tag 2), and 2 and 4 a one-byte
                        // value padded to eight (tags 4 and 0x10); their source strides are 9, 3
                        // plus two per char, 2 and 5.
                        int count = h * w;
                        for (int j = 0; j < count; j++)
                        {
                            switch (((Byte) code.data.get(vin_ptr)).byteValue() & 0xff)
                            {
                            case 0:
                                BinaryCodec.writeByte(vin, 1);
                                for (int k = 0; k < 8; k++)
                                {
                                    BinaryCodec.writeByte(vin, ((Byte) code.data.get(vin_ptr + 1 + k)).byteValue());
                                }
                                vin_ptr += 9;
                                break;
                            case 1:
                                {
                                    BinaryCodec.writeByte(vin, 2);
                                    int chars = BinaryCodec.readShort(code.data, vin_ptr + 1);

                                    StringBuilder sb = new StringBuilder();
                                    for (int k = 0; k < chars; k++)
                                    {
                                        sb.append(BinaryCodec.readChar(code.data, vin_ptr + 3 + k * 2));
                                    }

                                    byte[] text = Evaluator.encodeString(fset, sb.toString());

                                    int len = text.length;
                                    BinaryCodec.writeByte(vin, len);
                                    for (int k = 0; k < len; k++)
                                    {
                                        BinaryCodec.writeByte(vin, text[k]);
                                    }

                                    vin_ptr = chars * 2 + 3 + vin_ptr;
                                }
                                break;
                            case 2:
                                BinaryCodec.writeByte(vin, 4);
                                BinaryCodec.writeByte(vin, ((Byte) code.data.get(vin_ptr + 1)).byteValue());
                                BinaryCodec.writePadding(vin, 7);
                                vin_ptr += 2;
                                break;
                            case 4:
                                BinaryCodec.writeByte(vin, 0x10);
                                BinaryCodec.writeByte(vin, ((Byte) code.data.get(vin_ptr + 1)).byteValue());
                                BinaryCodec.writePadding(vin, 7);
                                vin_ptr += 5;
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    }
                    // An array over the size limits fails the whole conversion.
                    return false;
                }

            case 33:
                {
                    int len = BinaryCodec.readShort(code.data, i + 1);
                    // Accepted when the top four bits are set, when the value is 255 or when it is
                    // at most 218, so 219 to 254 and 256 to 4095 fail; three source bytes become
                    // two.
                    if ((0xf000 & len) == 0 && len != 255 && len > 218)
                    {
                        return false;
                    }
                    BinaryCodec.writeByte(din, len);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 2;
                }
                break;

            case 34:
                {
                    int args = BinaryCodec.readUnsignedByte(code.data, i + 1);
                    int len = BinaryCodec.readShort(code.data, i + 2);
                    if ((0xf000 & len) == 0 && len != 255 && len > 218)
                    {
                        return false;
                    }
                    // Same value rule as above, plus at most 30 arguments; four source bytes
                    // become three.
                    if (args > 30)
                    {
                        return false;
                    }
                    BinaryCodec.writeByte(din, args);
                    BinaryCodec.writeByte(din, len);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 3;
                }
                break;

            case 35:
                {
                    int len = BinaryCodec.readInt(code.data, i + 1);
                    // A four-byte count up to 65535 is stored as a short followed by five zero
                    // bytes, growing the token by three bytes.
                    if (len > 65535) return false;

                    BinaryCodec.writeShort(din, len);
                    BinaryCodec.writePadding(din, 5);

                    shiftOffsets(din, valLocation, lenLocation, nlens, i, 3);
                    i += 4;
                }
                break;

            case 36:
            case 44:
                {
                    /* cell reference; out of range becomes an error reference */
                    int row = BinaryCodec.readInt24(code.data, i + 1);
                    int col = BinaryCodec.readUInt14(code.data, i + 5);
                    int flags = BinaryCodec.readFlags(code.data, i + 6);

                    // A row beyond 16383 or a column beyond 255 keeps its operands but has its
                    // token byte replaced by 42.
                    if (row > 16383 || col > 255)
                    {
                        BinaryCodec.setByte(din, din.size() - 1, 42);
                    }

                    // flags are shifted left by eight and ORed into the row short; seven source
                    // bytes become four, a shift of -3.
                    BinaryCodec.writeShort(din, row | flags << 8);
                    BinaryCodec.writeByte(din, col);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -3);

                    i += 6;
                }
                break;

            case 37:
            case 45:
                {
                    /* area reference; out of range becomes an error reference */
                    int row1 = BinaryCodec.readInt24(code.data, i + 1);
                    int row2 = BinaryCodec.readInt24(code.data, i + 5);
                    int col1 = BinaryCodec.readUInt14(code.data, i + 9);
                    int flags1 = BinaryCodec.readFlags(code.data, i + 10);
                    int col2 = BinaryCodec.readUInt14(code.data, i + 11);
                    int flags2 = BinaryCodec.readFlags(code.data, i + 12);

                    /* whole columns / whole rows */
                    if (row1 == 0 && row2 == 1048575)
                    {
                        // A range from row 0 to 1048575 is narrowed to end at 16383, and columns 0
                        // to 16383 to end at 255, before the range check.
                        row2 = 16383;
                    }
                    if (col1 == 0 && col2 == 16383)
                    {
                        col2 = 255;
                    }

                    if (row1 > 16383 || col1 > 255 || row2 > 16383 || col2 > 255)
                    {
                        // An area still out of range gets its token byte replaced by 43; thirteen
                        // source bytes become seven.
                        BinaryCodec.setByte(din, din.size() - 1, 43);
                    }
                    BinaryCodec.writeShort(din, row1 | flags1 << 8);
                    BinaryCodec.writeShort(din, row2 | flags2 << 8);
                    BinaryCodec.writeByte(din, col1);
                    BinaryCodec.writeByte(din, col2);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -6);
                    i += 12;
                }
                break;

            case 38:
                {
                    // Three zero bytes and a one-byte offset replace the six source operand bytes;
                    // the jump is then recorded with its target measured from the advanced i.
                    BinaryCodec.writePadding(din, 3);
                    int loc = BinaryCodec.readShort(code.data, i + 5);
                    if (loc > 255) return false;

                    BinaryCodec.writeByte(din, loc);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -2);

                    i += 6;

                    lenLocation[nlens] = din.size() - 1;
                    valLocation[nlens] = i + loc;
                    nlens++;

                    // The range list in the extra data is a count followed by 16 bytes per range;
                    // each range becomes two row shorts and two column bytes in vin with the same
                    // whole-row and whole-column narrowing, and any range still out of limits
                    // fails the conversion.
                    int count = BinaryCodec.readInt(code.data, vin_ptr);
                    if (count > 65535) return false;
                    vin_ptr += 4;
                    BinaryCodec.writeShort(vin, count);
                    for (int j = 0; j < count; j++)
                    {
                        int a1 = BinaryCodec.readInt24(code.data, vin_ptr);
                        int a2 = BinaryCodec.readInt24(code.data, vin_ptr + 4);

                        int b1 = BinaryCodec.readUInt14(code.data, vin_ptr + 8);
                        int b2 = BinaryCodec.readUInt14(code.data, vin_ptr + 12);

                        if (a1 == 0 && a2 == 1048575)
                        {
                            a2 = 16383;
                        }
                        if (b1 == 0 && b2 == 16383)
                        {
                            b2 = 255;
                        }

                        if (a1 > 16383 || b1 > 255 || a2 > 16383 || b2 > 255)
                        {
                            return false;
                        }

                        BinaryCodec.writeShort(vin, a1);
                        BinaryCodec.writeShort(vin, a2);
                        BinaryCodec.writeByte(vin, b1);
                        BinaryCodec.writeByte(vin, b2);

                        vin_ptr += 16;
                    }
                }
                break;

            case 39:
                {
                    // One operand byte is kept, two zero bytes follow, and the offset at i + 5
                    // becomes one byte targeting six bytes past the token plus the offset.
                    BinaryCodec.writeByte(din, BinaryCodec.readUnsignedByte(code.data, i + 1));
                    BinaryCodec.writePadding(din, 2);
                    int loc = BinaryCodec.readShort(code.data, i + 5);
                    if (loc > 255) return false;

                    lenLocation[nlens] = din.size();
                    valLocation[nlens] = i + 6 + loc;
                    nlens++;
                    BinaryCodec.writeByte(din, loc);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -2);
                    i += 6;
                }
                break;

            case 40:
                {
                    // Like the previous kind, but with three zero bytes and no copied byte.
                    BinaryCodec.writePadding(din, 3);
                    int loc = BinaryCodec.readShort(code.data, i + 5);
                    if (loc > 255) return false;

                    lenLocation[nlens] = din.size();
                    valLocation[nlens] = i + 6 + loc;
                    nlens++;
                    BinaryCodec.writeByte(din, loc);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -2);
                    i += 6;
                }
                break;

            case 41:
                {
                    // A two-byte offset becomes one byte, targeting two bytes past the token plus
                    // the offset.
                    int loc = BinaryCodec.readShort(code.data, i + 1);
                    if (loc > 255) return false;

                    lenLocation[nlens] = din.size();
                    valLocation[nlens] = i + 2 + loc;
                    nlens++;
                    BinaryCodec.writeByte(din, loc);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -1);
                    i += 2;
                }
                break;

            case 42:
                {
                    int row = BinaryCodec.readInt24(code.data, i + 1);
                    int col = BinaryCodec.readUInt14(code.data, i + 5);
                    // The top two bits of the byte at i + 6 move to bits 14 and 15 of the row
                    // short; this kind has no range check and no token substitution.
                    BinaryCodec.writeShort(din, (((Byte) code.data.get(i + 6)).byteValue() & 0xc0) << 8 | row);
                    BinaryCodec.writeByte(din, col);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -3);
                    i += 6;
                }
                break;

            case 43:
                {
                    // Area form with the same whole-row and whole-column narrowing but no range
                    // check or token substitution.
                    int row1 = BinaryCodec.readInt24(code.data, i + 1);
                    int row2 = BinaryCodec.readInt24(code.data, i + 5);
                    int col1 = BinaryCodec.readUInt14(code.data, i + 9);
                    int flags1 = BinaryCodec.readFlags(code.data, i + 10);
                    int col2 = BinaryCodec.readUInt14(code.data, i + 11);
                    int flags2 = BinaryCodec.readFlags(code.data, i + 12);

                    if (row1 == 0 && row2 == 1048575)
                    {
                        row2 = 16383;
                    }
                    if (col1 == 0 && col2 == 16383)
                    {
                        col2 = 255;
                    }

                    BinaryCodec.writeShort(din, row1 | flags1 << 8);
                    BinaryCodec.writeShort(din, row2 | flags2 << 8);
                    BinaryCodec.writeByte(din, col1);
                    BinaryCodec.writeByte(din, col2);
                    shiftOffsets(din, valLocation, lenLocation, nlens, i, -6);
                    i += 12;
                }
                break;

            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
                // These kinds fail the conversion.
                return false;

            default:
                // Unlisted kinds are copied as the token byte alone.
                break;
            }
        }

        // count is the token byte length and position the extra data length, and data is refilled
        // with the tokens followed by the extra data.
        dcode.count = din.size();
        dcode.position = vin.size();
        dcode.data.clear();
        dcode.data.ensureCapacity(din.size() + vin.size());
        dcode.data.addAll(din);
        dcode.data.addAll(vin);
        res = true;

        return res;
    }
}

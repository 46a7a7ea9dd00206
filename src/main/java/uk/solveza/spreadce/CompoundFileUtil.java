/*
 * Reads a compound-file container and refreshes workbook state after loading. checkSignature
 * stores the file in Global.sImportModel, and findRootEntry finds a named stream and sets its
 * size, its start sector and its mini-stream flag. readByte, readBytes and the typed readers then
 * take bytes at the import model's position and load sectors on demand. nextSector and
 * getDifatSector follow the regular and mini allocation chains through the two cached blocks of
 * readSectorInt, while skipChain and readChain step across record boundaries. fixupRelocations
 * shifts cell references in formula bytes, and the refresh methods act on the current undo entry
 * and the sheet view.
 */
package uk.solveza.spreadce;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

class CompoundFileUtil {
    /**
     * Refreshes the active item's settings first, then resets loader state and the sheet view.
     * abortLoading uses both steps, while finishSheet and finishLoading each use only one.
     */
    static void refreshView(boolean forceFirstSheet, DocumentEntry docState) {
        refreshAllCells();

        reloadWorkbook(forceFirstSheet, docState);

        return;
    }

    /**
     * Takes the undo entry at sUndoIndex and its CellFormat at activeIndex, then calls refresh on
     * the settings of each SpreadContext in that formula's constraints. An empty list does
     * nothing.
     */
    static void refreshAllCells() {
        ArrayList<DocumentEntry> undoStack = Global.sUndoStack;
        int undoIndex = Global.sUndoIndex;
        DocumentEntry currentEntry = undoStack.get(undoIndex);
        ArrayList<CellFormat> sourceList = currentEntry.cells;
        int activeIndex = currentEntry.activeIndex;
        CellFormat activeCell = sourceList.get(activeIndex);
        Formula formulaEntry = activeCell.formula;

        ArrayList<SpreadContext> charts = formulaEntry.constraints;

        for(int i = 0; i < charts.size(); i++) {
            SpreadContext chart = charts.get(i);
            ListState trackerInterface = chart.settings;

            trackerInterface.refresh();
        }

        return;
    }

    static void reloadWorkbook(boolean forceFirstSheet, DocumentEntry dstDocState) {
        // Clearing sectorChain below makes the next regular-stream readByte rebuild the chain from
        // firstSector.
        Global.sExportModel.pending.clear();

        Evaluator.resetCaches();

        Global.sImportModel.sectorChain.clear();

        // When the flag is set, activeIndex is overwritten with the export model's activeSheet and
        // activated before the change test, so sheetChanged compares against that new index.
        if(forceFirstSheet) {
            dstDocState.activeIndex = Global.sExportModel.activeSheet;
            Evaluator.activateSheet();
        }

        if(Evaluator.sheetChanged(Global.sUndoIndex, dstDocState.activeIndex)) {
            //Refresh the view
            Evaluator.refreshSheetView();
        }

        return;
    }

    /**
     * Reads a little-endian 16-bit value at an absolute file offset and ignores the position used
     * by readByte. IOExceptions are swallowed, so a failed read leaves zero bytes. For example,
     * bytes 0x34 0x12 give 0x1234.
     */
    static int readUnsignedShortAt(int offset) {
        byte[] buffer = new byte[2];

        try { Global.sImportModel.stream.seek(offset); } catch(IOException e) { }
        try { Global.sImportModel.stream.read(buffer, 0, 2); } catch(IOException e) { }

        int value = 0;
        value |= buffer[0] & 0xFF;
        value |= (buffer[1] & 0xFF) << 8;

        return value;
    }

    /**
     * Works like readUnsignedShortAt but reads four bytes. A set top bit gives a negative int,
     * which is why the chain-end marker 0xFFFFFFFE compares equal as -2.
     */
    static int readIntAt(int offset) {
        byte[] buffer = new byte[4];
        try { Global.sImportModel.stream.seek(offset); } catch (IOException e) { }
        try { Global.sImportModel.stream.read(buffer, 0, 4); } catch (IOException e) { }
        int value = 0;
        value |= buffer[0] & 0xFF;
        value |= (buffer[1] & 0xFF) << 8;
        value |= (buffer[2] & 0xFF) << 16;
        value |= (buffer[3] & 0xFF) << 24;
        return value;
    }

    /**
     * Returns true only when the read fills exactly size bytes. A failed seek is ignored, so the
     * read then starts wherever the file pointer was.
     */
    static boolean readAt(int offset, byte[] outputBuffer, int size) {
        boolean t = false;
        try { Global.sImportModel.stream.seek(offset); } catch(IOException e) { }
        int bytesRead = 0;
        try { bytesRead = Global.sImportModel.stream.read(outputBuffer, 0, size); } catch(IOException e) { }
        if(bytesRead == size) {
           t = true;
        }
        return t;
    }

    /**
     * Returns the signed difference of the first pair of bytes that differ, or 0 when the first
     * count bytes match. Both arrays need at least count bytes.
     */
    static int compareBytes(byte[] a, byte[] b, int count) {
        int r = 0;
        for(int i = 0; i < count; i++) {
            int mm = a[i] - b[i];
            if(mm != 0) {
                r = mm;
                break;
            }
        }
        return r;
    }

    /**
     * Scans the directory for an entry whose name bytes equal targetName. On a match it sets the
     * import model's size, start sector and mini-stream state and rewinds position. It returns
     * false when the chain ends without a match.
     */
    static boolean findRootEntry(byte[] targetName, int nameLength) {
        byte[] nameBuffer = new byte[32];
        // Header field 0x30 gives the first directory sector, and nextSector gives the later ones.
        int currentSect = readIntAt(0x30);
        long sectorLimit = 0;
        try { sectorLimit = Global.sImportModel.stream.length() / 512; } catch(IOException e) { }
        long visited = 0;
        // The visited count caps the walk at the file's sector count plus one, so a looping chain
        // cannot run forever.
        while(currentSect != 0xFFFFFFFE && visited++ <= sectorLimit) { // ENDOFCHAIN
            // Sector n begins after the 512-byte header; for example, sector 3 starts at offset
            // 2048.
            int baseOffset = (currentSect + 1) * 512; // HEADER_SIZE
            for(int entry = 0; entry < 4; entry++) {
                int curEntryBase = baseOffset + entry * 128;
                // Each sector holds four 128-byte entries. The name length at 0x40 is clamped to
                // the 32-byte buffer, so a longer name can only match a target of exactly 32
                // bytes.
                int nameLen = readUnsignedShortAt(curEntryBase + 0x40);
                if(nameLen > nameBuffer.length) {
                    nameLen = nameBuffer.length;
                }

                readAt(curEntryBase, nameBuffer, nameLen);

                int streamSize;
                // Both the byte length and every name byte must match, so the 10-byte Book name
                // never matches the 18-byte Workbook entry.
                if((nameLen == nameLength) && (0 == compareBytes(nameBuffer, targetName, nameLength))) {
                    streamSize = readIntAt(curEntryBase + 0x78);
                    Global.sImportModel.dataSize = streamSize;
                    // Streams of 4096 bytes or more use regular sectors, starting from the entry's
                    // 0x74 field. Smaller streams live in the mini stream: its regular start
                    // sector comes from the first entry of the first directory sector, and the
                    // entry's own 0x74 value becomes the mini-sector start.
                    if(Global.sImportModel.dataSize >= 4096) {
                        Global.sImportModel.firstSector = readIntAt(curEntryBase + 0x74);
                        Global.sImportModel.useMiniStream = false;
                    } else {
                        Global.sImportModel.firstSector = readIntAt((readIntAt(0x30) + 1) * 512 + 0x74);
                        Global.sImportModel.miniStartSector = readIntAt(curEntryBase + 0x74);
                        Global.sImportModel.useMiniStream = true;
                        Global.sImportModel.currentMiniSector = -1;
                    }
                    // A currentSector of -1 matches no sector index, so the next readByte loads
                    // from the file. sectorChain is left unchanged here.
                    Global.sImportModel.position = 0;
                    Global.sImportModel.currentSector = -1;
                    return true;
                }
            }
            int nextSect = nextSector(currentSect);

            currentSect = nextSect;
        }
        return false;
    }

    /**
     * Reads a little-endian int at an absolute offset through one of two cached 512-byte blocks,
     * chosen by baseIdx. Callers here use 0 for header fields and 1 for table sectors, so
     * alternating lookups do not evict each other.
     */
    static int readSectorInt(int offset, int baseIdx) {
        // A negative offset comes from a chain-end sector id. For example, sect -2 gives
        // (-2+1)*512 + o*4, which is below zero, so the end marker is passed on.
        if(offset < 0) {
            return 0xFFFFFFFE; // ENDOFCHAIN
        }
        if(!Global.sImportModel.cacheValid[baseIdx] || (offset < Global.sImportModel.cacheBase[baseIdx]) || (offset >= Global.sImportModel.cacheBase[baseIdx] + 512)) {
            // The block base is the offset rounded down to 512. For example, offset 1300 loads
            // bytes 1024 to 1535 and uses bytes 276 to 279. cacheValid stays false after a short
            // read, so the next call tries again.
            Global.sImportModel.cacheBase[baseIdx] = (offset / 512) * 512;
            Global.sImportModel.cacheValid[baseIdx] = false;
            try {
                Global.sImportModel.stream.seek(Global.sImportModel.cacheBase[baseIdx]);
                Global.sImportModel.cacheValid[baseIdx] = Global.sImportModel.stream.read(Global.sImportModel.cacheData[baseIdx], 0, 512) == 512;
            } catch (IOException e) { }
        }
        byte[] b = new byte[4];
        // Callers in this class pass multiples of 4, so the four bytes stay inside the block.
        for(int i = 0; i < b.length; i++) {
            b[i] = Global.sImportModel.cacheData[baseIdx][(offset % 512) + i];
        }
        int value = 0;
        value |= b[0] & 0xFF;
        value |= (b[1] & 0xFF) << 8;
        value |= (b[2] & 0xFF) << 16;
        value |= (b[3] & 0xFF) << 24;
        return value;
    }

    /**
     * Moves count bytes forward through a record that may continue into later records. avail[0] is
     * the current record's length and idxArr[0] is the index within it. While count exceeds what
     * is left, the rest is skipped, the next 4-byte header is read, and its bytes 2 and 3 become
     * the new length. For example, with avail 10, idx 6 and count 7, it skips 4, reads a header,
     * sets idx to 0, then skips 3, leaving idx at 3.
     */
    static void skipChain(int count, int[] idxArr, int[] avail) {

        boolean advance = true;

        do {
            int chunk = avail[0] - idxArr[0];

            if(count > chunk) {
                byte[] lenBuffer = new byte[4];
                skip(chunk);
                readBytes(lenBuffer, 4);
                avail[0] = Evaluator.toWord(lenBuffer[2] & 0xFF, lenBuffer[3] & 0xFF);
                idxArr[0] = 0;
                count -= chunk;
            } else {
                advance = false;
            }

        } while(advance != false);
        // A count equal to the bytes left stays in the current record, so the index can end equal
        // to avail[0].
        skip(count);
        idxArr[0] = idxArr[0] + count;
    }

    /**
     * Works like skipChain but copies the bytes into outputBuffer, which needs room for count
     * bytes. The headers between records are read and dropped, so outOffset grows only by data
     * bytes.
     */
    static void readChain(byte[] outputBuffer, int count, int[] idxArr, int[] avail) {

        int outOffset = 0;
        boolean advance = true;

        do {
            int chunk = avail[0] - idxArr[0];

            if(count > chunk) {
                byte[] chunkBuf = new byte[chunk];
                readBytes(chunkBuf, chunkBuf.length);
                for(int i = 0; i < chunkBuf.length; i++) {
                    outputBuffer[i + outOffset] = chunkBuf[i];
                }
                byte[] lenBuffer = new byte[4];
                readBytes(lenBuffer, 4);
                avail[0] = Evaluator.toWord(lenBuffer[2] & 0xFF, lenBuffer[3] & 0xFF);
                idxArr[0] = 0;
                count -= chunk;
                outOffset += chunk;
            } else {
                advance = false;
            }

        } while(advance != false);
        byte[] chunkBuf = new byte[count];
        readBytes(chunkBuf, chunkBuf.length);
        for(int i = 0; i < chunkBuf.length; i++) {
            outputBuffer[i + outOffset] = chunkBuf[i];
        }
        idxArr[0] = idxArr[0] + count;
    }

    /**
     * Returns a type code from the file's first bytes. It gives 0 when fewer than 2 bytes are read
     * or nothing matches, and 2, 3 or 4 for three plain signatures, with the file rewound. It
     * gives 5, 7 or 8 from the first record of a compound file's workbook stream.
     */
    static int detectFileType(RandomAccessFile fileStream) {
        byte[] signatureBuffer = new byte[2];

        int t = 0;

        FileUtil.seekTo(fileStream, 0);

        int bytesRead = 0;

        try { bytesRead = fileStream.read(signatureBuffer); } catch (IOException e) { }
        if (bytesRead >= signatureBuffer.length) {
            switch(Evaluator.toWord(signatureBuffer[0] & 0xFF, signatureBuffer[1] & 0xFF)) {
                case 53200:
                    // checkSignature also stores fileStream in the import model, which
                    // readUnsignedShort below needs.
                    boolean hasSig = checkSignature(fileStream);

                    // The stream must start with the word 2057 followed by a length of at least 8.
                    // That many bytes are then read, and position is reset to 0 so later loading
                    // starts at the beginning of the stream.
                    if (hasSig && readUnsignedShort() == 2057) {
                        int hdrBas = readUnsignedShort();
                        if(hdrBas >= 8) {
                            byte[] baseBuf = new byte[hdrBas];
                            readBytes(baseBuf, baseBuf.length);
                            Global.sImportModel.position = 0;
                            if(Evaluator.toWord(baseBuf[2] & 0xFF, baseBuf[3] & 0xFF) == 5) {
                                // The word at bytes 0-1 chooses the code. For 1280, a word under
                                // 1994 at bytes 6-7, or one of the three listed values at bytes
                                // 4-5, gives 5; anything else gives 7. For example, 2000 and 100
                                // give 7.
                                switch(Evaluator.toWord(baseBuf[0] & 0xFF, baseBuf[1] & 0xFF)) {
                                    case 1536:
                                        return 8;
                                    case 1280: {
                                        int fc = Evaluator.toWord(baseBuf[6] & 0xFF, baseBuf[7] & 0xFF);
                                        if(fc < 1994) {
                                            return 5;
                                        }
                                        int bi = Evaluator.toWord(baseBuf[4] & 0xFF, baseBuf[5] & 0xFF);
                                        if(bi == 2412 || bi == 3218 || bi == 3321) {
                                            return 5;
                                        } else {
                                            return 7;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A compound file that fails any test falls through, so the file is rewound
                    // and 0 is returned.
                    break;
                case 521:
                    FileUtil.seekTo(fileStream, 0);
                    return 3;
                case 9:
                    FileUtil.seekTo(fileStream, 0);
                    return 2;
                case 1033:
                    FileUtil.seekTo(fileStream, 0);
                    return 4;
            }

            FileUtil.seekTo(fileStream, 0);
        }

        return t;
    }

    /**
     * Builds the UTF-16 little-endian names Workbook and Book with zero high bytes and a two-byte
     * zero terminator. This gives 18 and 10 bytes, matching the directory name length, and the
     * names are tried in that order.
     */
    static boolean checkSignature(RandomAccessFile fileStream) {
        byte [] sig = new byte[18];
        sig[0] = 'W';
        sig[2] = 'o';
        sig[4] = 'r';
        sig[6] = 'k';
        sig[8] = 'b';
        sig[10] = 'o';
        sig[12] = 'o';
        sig[14] = 'k';

        byte [] sig2 = new byte[10];
        sig2[0] = 'B';
        sig2[2] = 'o';
        sig2[4] = 'o';
        sig2[6] = 'k';
        // Set before the lookups because findRootEntry reads through this stream.
        Global.sImportModel.stream = fileStream;
        boolean ok = (findRootEntry(sig, sig.length) || findRootEntry(sig2, sig2.length));
        return ok;
    }

    /**
     * Looks up the mini allocation entry for sectorId. Entries fill 128 per sector; the first such
     * sector is at header field 0x3C and later ones are reached by nextSector. For example, id 130
     * reads entry 2 of the second sector.
     */
    static int getDifatSector(int sectorId) {
        int o = sectorId % 128;
        int miniFatSect = readSectorInt(0x3C, 0);
        for(int b = sectorId / 128; b > 0; b--) {
            miniFatSect = nextSector(miniFatSect);
        }
        int sect = readSectorInt((miniFatSect + 1) * 512 + o * 4, 1);
        return sect;
    }

    /**
     * For each sheet with non-zero depth, sets depth to 1 plus the index of the first cell whose
     * text equals, ignoring case, the name entry at depth-1 without its first character. When
     * nothing matches, the loop ends at the list size and depth becomes size+1.
     */
    static void updateSheetIndexes() {
        DocumentEntry docState = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList<ParseState> docSheets = docState.sheets;
        ArrayList<CellFormat> sourceList = docState.cells;

        for(int i = 0; i < docSheets.size(); i++) {
            ParseState sheet = docSheets.get(i);
            if(sheet.depth != 0) {
                int k;
                for(k = 0; k < sourceList.size(); k++) {
                    CellFormat cell = sourceList.get(k);
                    if(cell.text.compareToIgnoreCase(Global.sExportModel.nameEntries.get(sheet.depth - 1).text.substring(1)) == 0) {
                        break;
                    }
                }

                k += 1;

                sheet.depth = k;
            }
        }

        return;
    }

    /**
     * Follows the regular allocation chain, with 128 entries per 512-byte sector; for example, id
     * 300 uses entry 44 of table sector 2. The first 109 table-sector locations sit in the header
     * from 0x4C, and later ones are read from the sector named at header field 0x44.
     */
    static int nextSector(int sectorId) {
        int b = sectorId / 128;
        int o = sectorId % 128;
        int nextSector;
        if(b < 109) {
            int sect = readSectorInt(b * 4 + 0x4C, 0); // header DIFAT entries
            nextSector = readSectorInt((sect + 1) * 512 + o * 4, 1); // HEADER_SIZE
        } else {
            int difatS = readSectorInt(0x44, 0);
            nextSector = readSectorInt((readSectorInt(((difatS + 1) * 512) + (b - 109) * 4, 1) + 1) * 512 + o * 4, 1); // HEADER_SIZE
        }
        return nextSector;
    }

    /**
     * Only moves position, with no bounds check; readBytes clamps at dataSize later.
     */
    static void skip(int count) {
        Global.sImportModel.position += count;
    }

    /**
     * If the stream ends early, the missing bytes stay zero in b before conversion.
     */
    static double readDouble() {
        byte[] b = new byte[8];
        readBytes(b, 8);
        double value = Evaluator.toDouble(b, 0);
        return value;
    }

    /**
     * This reader and the two short readers return -1 when fewer bytes remain than they need.
     */
    static int readUnsignedByte() {
        byte[] b = new byte[1];
        int bytesRead = readBytes(b, 1);
        int value;
        if(bytesRead == 1) {
            value = b[0] & 0xFF;
        } else {
            value = -1;
        }
        return value;
    }

    static int readShort() {
        byte[] b = new byte[2];
        int bytesRead = readBytes(b, 2);
        int value;
        if(bytesRead == 2) {
            // The cast sign-extends, so for example 0xFE 0xFF gives -2.
            value = (short)(b[0] & 0xFF | (b[1] & 0xFF) << 8);
        } else {
            value = -1;
        }
        return value;
    }

    static int readUnsignedShort() {
        byte[] b = new byte[2];
        int bytesRead = readBytes(b, 2);
        int value;
        if(bytesRead == 2) {
            value = b[0] & 0xFF | (b[1] & 0xFF) << 8;
        } else {
            value = -1;
        }
        return value;
    }

    /**
     * Returns the byte at position and advances it. A 512-byte sector or a 64-byte mini sector is
     * loaded only when it differs from the cached one.
     */
    static byte readByte() {
        byte value;

        int sector;
        int sectorOffset;

        if(!Global.sImportModel.useMiniStream) {
            int position = Global.sImportModel.position++;
            // For example, position 700 is byte 188 of stream sector 1.
            sector = position / 512;
            sectorOffset = position % 512;

            if(sector != Global.sImportModel.currentSector) {

                // sectorChain maps each stream sector index to a file sector id. It is seeded with
                // firstSector and grown by following nextSector from its last entry up to the
                // wanted index, so each link is looked up once until reloadWorkbook clears it.
                if(Global.sImportModel.sectorChain.size() == 0) {
                    Global.sImportModel.sectorChain.add(Global.sImportModel.firstSector);
                }

                int currentSector;

                if(sector < Global.sImportModel.sectorChain.size()) {
                    currentSector = Global.sImportModel.sectorChain.get(sector);
                } else {
                    int i;

                    i = Global.sImportModel.sectorChain.size() - 1;

                    currentSector = Global.sImportModel.sectorChain.get(i);

                    while(i < sector) {
                        int tm = currentSector;

                        currentSector = nextSector(tm);

                        Global.sImportModel.sectorChain.add(currentSector);


                        i++;
                    }
                }


                Global.sImportModel.currentSector = sector;

                // File sector s starts at (s+1)*512, after the header.
                try { Global.sImportModel.stream.seek((currentSector + 1) * 512); } catch(IOException e) { }
                try { Global.sImportModel.stream.read(Global.sImportModel.sectorBuffer, 0, 512); } catch(IOException e) { }
            }

            value = Global.sImportModel.sectorBuffer[sectorOffset];
        } else {
            int position = Global.sImportModel.position++;
            // For example, position 200 is byte 8 of mini sector 3.
            int miniSector = position / 0x40; //MINI_SECTOR_SIZE
            int miniOff = position % 0x40; //MINI_SECTOR_SIZE

            if(miniSector != Global.sImportModel.currentMiniSector) {
                // The mini chain is walked from miniStartSector on every change of mini sector;
                // earlier links are not cached.
                int currentSect = Global.sImportModel.miniStartSector;
                for(int i = 0; i < miniSector; i++) {
                    currentSect = getDifatSector(currentSect);
                }
                Global.sImportModel.currentMiniSector = miniSector;

                // Eight mini sectors fit in one regular sector. For example, mini sector id 19
                // lies in the mini stream's sector 2 at byte 192.
                sector = currentSect / 8; // MINI_SECTORS_PER_SECTOR
                sectorOffset = (currentSect & 7 /*MINI_SECTORS_PER_SECTOR - 1*/) * 64; /* MINI_SECTOR_SIZE */

                // currentSector is shared with the regular branch. Here it holds the mini stream's
                // sector index, which is reached by walking from firstSector.
                if(sector != Global.sImportModel.currentSector) {
                    int first = Global.sImportModel.firstSector;
                    for(int i = 0; i < sector; i++) {
                        first = nextSector(first);
                    }
                    Global.sImportModel.currentSector = sector;
                        try { Global.sImportModel.stream.seek((first + 1) * 512); } catch (IOException e) { }
                        try { Global.sImportModel.stream.read(Global.sImportModel.sectorBuffer, 0, 512); } catch (IOException e) { }
                }

                // The 64 bytes are copied out so later reads from the same mini sector skip the
                // lookup.
                for(int i = 0; i < 64 /* MINI_SECTOR_SIZE */; i++) {
                    Global.sImportModel.miniBuffer[i] = Global.sImportModel.sectorBuffer[sectorOffset + i];
                }
            }
            value = Global.sImportModel.miniBuffer[miniOff];
        }

        return value;
    }

    /**
     * Copies up to count bytes from position into outputBuffer and returns how many were copied.
     * The count is cut to dataSize minus position, and is 0 once position reaches dataSize. For
     * example, dataSize 100, position 95 and count 8 read 5 bytes.
     */
    static int readBytes(byte[] outputBuffer, int count) {
        int readSize = count;

        if(Global.sImportModel.position >= Global.sImportModel.dataSize) {
          readSize = 0;
        } else {
          if(readSize >= (Global.sImportModel.dataSize - Global.sImportModel.position)) readSize = Global.sImportModel.dataSize - Global.sImportModel.position;
        }
        /* Then, we loop through the input and write out
        * the correct number of output bytes.
        */
        int i = 0;
        while(i < readSize) {
            outputBuffer[i] = readByte();
            ++i;
        }
        return readSize;
    }

    /**
     * Flag value 1 marks a series read-only and value 2 marks it hidden. The setters only add
     * these bits and never clear them.
     */
    static boolean isReadOnly(ChartSeries attrs) {
        boolean t = false;

        if((attrs.flags & 1) != 0) {
            t = true;
        }

        return t;
    }

    static void setReadOnly(ChartSeries attrs) {
        attrs.flags |= 1;
    }

    static boolean isHidden(ChartSeries attrs) {
        boolean t = false;

        if((attrs.flags & 2) != 0) {
            t = true;
        }

        return t;
    }

    static void setHidden(ChartSeries attrs) {
        attrs.flags |= 2;
    }

    /**
     * Bit value 2 selects a 30-bit integer from the upper bits; otherwise those bits form the high
     * 32 bits of a double. Bit value 1 then divides by 100. For example, 403 gives 403>>2 = 100,
     * then 1.0.
     */
    static double decodeRk(long value) {
        double decoded = 0;

        if((value & 0x2L) != 0) {
            decoded = value >> 2;
        } else {
            decoded = Double.longBitsToDouble((value & 0xFFFFFFFC) << 32);
        }

        if((value & 0x1L) != 0) decoded /= 100.0;

        return decoded;
    }

    /**
     * Ids above 4 are lowered by 4 and others are kept; for example, 7 gives 3 and 4 stays 4.
     */
    static int adjustSectorOffset(int sectorId) {
        int modId;
        if(sectorId > 4) {
            modId = sectorId - 4;
        } else {
            modId = sectorId;
        }
        return modId;
    }

    /**
     * Walks streamLength bytes of formula tokens and shifts the stored rows and columns by
     * rowDelta and columnDelta. Two token kinds from Evaluator.classifyRecord are rewritten in
     * place, including their first byte.
     */
    static void fixupRelocations(ArrayList<Byte> streamData, int streamLength, int rowDelta, int columnDelta) {
        int i = 0;

        while(i < streamLength) {
            int opcode = streamData.get(i) & 0xFF;

            switch(Evaluator.classifyRecord(opcode)) {
                case 0x2D: {
                        // The token byte is lowered by 8 (37 + b - 45). Rows are 24-bit reads at
                        // +1 and +5, and 14-bit columns are at +9 and +11 with flag bytes at +10
                        // and +12.
                        streamData.set(i, (byte)(37 + ((streamData.get(i) & 0xFF) - 45)));

                        int row;
                        row = BinaryCodec.readInt24(streamData, i + 1);

                        int currentRow;
                        currentRow = BinaryCodec.readInt24(streamData, i + 5);

                        int col;
                        col = BinaryCodec.readUInt14(streamData, i + 9);

                        int flags;
                        flags = BinaryCodec.readFlags(streamData, i + 10);

                        int currentCol14;
                        currentCol14 = BinaryCodec.readUInt14(streamData, i + 11);

                        int currentFlags;
                        currentFlags = BinaryCodec.readFlags(streamData, i + 12);


                        // A row moves only when its flags include 0x80, and a column only with
                        // 0x40; the flags are written back into the column's high byte. For
                        // example, row 5 with rowDelta 2 and flag 0x80 becomes 7.
                        if((flags & 0x80) != 0) {
                            BinaryCodec.setInt(streamData, i + 1, row + rowDelta);
                        }
                        if((flags & 0x40) != 0) {
                            BinaryCodec.setShort(streamData, i + 9, (col + columnDelta) | (flags << 8));
                        }
                        if((currentFlags & 0x80) != 0) {
                            BinaryCodec.setInt(streamData, i + 5, currentRow + rowDelta);
                        }
                        if((currentFlags & 0x40) != 0) {
                            BinaryCodec.setShort(streamData, i + 11, (currentCol14 + columnDelta) | (currentFlags << 8));
                        }

                        // Steps past the 13-byte token.
                        i += 13;
                    }
                    break;
                case 0x2C: {
                        // Same as the previous case for a single cell: the byte is lowered by 8,
                        // the row is at +1, the column at +5, the flags at +6, and the token is 7
                        // bytes long.
                        streamData.set(i, (byte)(36 + ((streamData.get(i) & 0xFF) - 44)));

                        int row;
                        row = BinaryCodec.readInt24(streamData, i + 1);

                        int col;
                        col = BinaryCodec.readUInt14(streamData, i + 5);

                        int flags;
                        flags = BinaryCodec.readFlags(streamData, i + 6);

                        if((flags & 0x80) != 0) {
                            BinaryCodec.setInt(streamData, i + 1, row + rowDelta);
                        }
                        if((flags & 0x40) != 0) {
                            BinaryCodec.setShort(streamData, i + 5, (col + columnDelta) | (flags << 8));
                        }

                        i += 7;
                    }
                    break;
                default: {
                    // Other tokens resume at the byte after the index that skipRecord returns.
                    i = Evaluator.skipRecord(streamData, i) + 1;
                }
                break;
            }
        }
        return;
    }

    // ---- the names the Excel 5 to 97 readers call these by ----

    static void fixFormulaReferences(ArrayList<Byte> streamData, int streamLength, int rowDelta, int columnDelta) {
        fixupRelocations(streamData, streamLength, rowDelta, columnDelta);
    }

    static void storeFormula(ArrayList<Byte> streamData, int streamLength, int rowDelta, int columnDelta) {
        fixupRelocations(streamData, streamLength, rowDelta, columnDelta);
    }

    static void seekAhead(int count, int[] idxArr, int[] avail) {
        skipChain(count, idxArr, avail);
    }

    static void finishSheet() {
        refreshAllCells();
    }

    static void finishLoading(boolean forceFirstSheet, DocumentEntry dstDocState) {
        reloadWorkbook(forceFirstSheet, dstDocState);
    }

    static void abortLoading(boolean forceFirstSheet, DocumentEntry docState) {
        refreshView(forceFirstSheet, docState);
    }
}

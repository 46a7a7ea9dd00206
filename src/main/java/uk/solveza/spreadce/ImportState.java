package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The file a flat (Pocket Excel, Excel 2 to 4) reader is reading: Evaluator.readBytes reads from it.
 * The other fields are CompoundFileUtil's reader of one stream of an OLE2 compound file: stream is
 * the file, firstSector/dataSize the stream's first sector and length, position the read offset in
 * it, sectorChain the stream's sectors found so far and sectorBuffer the one last read
 * (currentSector); a stream under 4096 bytes is read from the mini stream in 64-byte pieces
 * (miniStartSector, currentMiniSector, miniBuffer). cacheBase/cacheData hold the two 512-byte
 * blocks of sector tables last read (valid when cacheValid).
 */
class ImportState {
    RandomAccessFile file;
    RandomAccessFile stream;
    final ArrayList<Integer> sectorChain = new ArrayList<>();
    int position;
    int dataSize;
    int firstSector;
    int currentSector = -1;
    boolean useMiniStream;
    int miniStartSector;
    int currentMiniSector = -1;
    final byte[] sectorBuffer = new byte[512];
    final byte[] miniBuffer = new byte[64];
    final boolean[] cacheValid = new boolean[2];
    final int[] cacheBase = new int[2];
    final byte[][] cacheData = new byte[2][512];
    // Cleared by the Excel 5 to 97 readers when a workbook starts: two flags of the load and the
    // records put aside for after it (ExportModel.pending is the same list).
    final boolean[] sheetFlags = new boolean[2];
    final boolean[] flags = sheetFlags;
    final ArrayList pending = new ArrayList();
}

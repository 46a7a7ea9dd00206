package uk.solveza.spreadce;

import java.util.ArrayList;

/** ByteListUtils under the name SpreadWriter uses, with the names it reads a formula reference by. */
class ByteListUtil extends ByteListUtils {
    static int readRow(ArrayList mem, int offset) { return readInt24(mem, offset); }
    static int readColumn(ArrayList mem, int offset) { return readUInt14(mem, offset); }
    static int readRefFlags(ArrayList mem, int offset) { return readFlags(mem, offset); }
    static int readByte(ArrayList mem, int offset) { return readUnsignedByte(mem, offset); }
    static void writeZeros(ArrayList mem, int n) { writePadding(mem, n); }
}

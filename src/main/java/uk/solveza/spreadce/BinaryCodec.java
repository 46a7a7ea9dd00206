package uk.solveza.spreadce;

import java.util.ArrayList;

/** ByteListUtils under the name XlsBinaryReader uses, with its names for the same reads and writes. */
class BinaryCodec extends ByteListUtils {
    static void appendWord(ArrayList mem, int n) { writeShort(mem, n); }
    static void appendWide(ArrayList mem, int n) { writeInt(mem, n); }
    static int readByte(ArrayList mem, int offset) { return readUnsignedByte(mem, offset); }
    static int readWord(ArrayList mem, int offset) { return readShort(mem, offset); }
    static int readSignedWord(ArrayList mem, int offset) { return readSignedShort(mem, offset); }
    static int readRelativeFlags(ArrayList mem, int offset) { return readFlags(mem, offset); }
}

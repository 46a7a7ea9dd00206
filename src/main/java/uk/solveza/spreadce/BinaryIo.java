package uk.solveza.spreadce;

import java.io.RandomAccessFile;

/**
 * The little-endian RandomAccessFile helpers of StreamUtils, with the names SheetWriter (the
 * Excel 3 writer) calls some of them by through a static import.
 */
class BinaryIo extends StreamUtils {
  static void writeInt8(RandomAccessFile raf, int value) {
    writeByte(raf, value);
  }

  static void writeInt16(RandomAccessFile raf, int value) {
    writeShort(raf, value);
  }

  static void writeInt32(RandomAccessFile raf, int value) {
    writeInt(raf, value);
  }

  /** Writes a 16-bit value at offset and goes back to where the file was. */
  static void writeInt16At(RandomAccessFile raf, long offset, int value) {
    long restore = getPosition(raf);
    seekTo(raf, offset);
    writeShort(raf, value);
    seekTo(raf, restore);
  }

  static void writeInt32At(RandomAccessFile raf, long offset, int value) {
    writeIntAtOffset(raf, offset, value);
  }
}

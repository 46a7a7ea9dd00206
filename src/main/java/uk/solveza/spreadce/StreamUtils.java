/*
 * Wraps RandomAccessFile so that no call throws: each IOException is swallowed and a fallback is
 * returned instead. The open methods fall back to null, the reads to -1, and getPosition and
 * getLength to 0. Multi-byte values are written little-endian, least significant byte first,
 * through writeByte, so every write advances the file pointer. writeIntAtOffset and
 * writeIntAtPosition seek away and then back, leaving that pointer where it was.
 */
package uk.solveza.spreadce;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

class StreamUtils {
  /**
   * Returns null when the file cannot be opened, so callers must check before use.
   */
  static RandomAccessFile openReadOnly(String path) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(path, "r");
    } catch (FileNotFoundException fnfe) {}
    return raf;
  }

  /**
   * raf must not be null: a null argument throws NullPointerException, which is not caught.
   */
  static void close(RandomAccessFile raf) {
    try {
      raf.close();
    } catch (IOException ioe) {}
    return;
  }

  static void writeDouble(RandomAccessFile raf, double value) {
    final byte[] bytes = new byte[8];
    // Example: 1.0 has the bits 0x3FF0000000000000, written as six zero bytes, then 0xF0, then
    // 0x3F.
    final long bits = Double.doubleToLongBits(value);
    bytes[0] = (byte) (bits & 255);
    bytes[1] = (byte) ((bits >> 8) & 255);
    bytes[2] = (byte) ((bits >> 16) & 255);
    bytes[3] = (byte) ((bits >> 24) & 255);
    bytes[4] = (byte) ((bits >> 32) & 255);
    bytes[5] = (byte) ((bits >> 40) & 255);
    bytes[6] = (byte) ((bits >> 48) & 255);
    bytes[7] = (byte) ((bits >> 56) & 255);
    writeAll(raf, bytes);
  }

  static void skipBytes(RandomAccessFile raf, int count) {
    // Moves relative to the current pointer. RandomAccessFile allows seeking past the end, and the
    // length grows only when something is written there.
    seekTo(raf, getPosition(raf) + count);
  }

  static void truncateTo(RandomAccessFile raf, long size) {
    try {
      raf.setLength(size);
    } catch (IOException ioe) {}
    return;
  }

  static void writeIntAtOffset(RandomAccessFile raf, long offset, int value) {
    // Writes four bytes at offset, then restores the pointer so that sequential writing carries on
    // where it was.
    final long restore = getPosition(raf);
    seekTo(raf, offset);
    writeInt(raf, value);
    seekTo(raf, restore);
  }

  static void writeByteList(RandomAccessFile raf, ArrayList<Byte> bytes) {
    final int count = bytes.size();
    for (int cursor = 0; cursor < count; cursor++) {
      // & 255 passes the byte as a value from 0 to 255; writeByte keeps only the low 8 bits.
      writeByte(raf, (bytes.get(cursor).byteValue()) & 255);
    }
    return;
  }

  static void readFully(RandomAccessFile raf, byte[] bytes) {
    try {
      raf.read(bytes);
    } catch (IOException ioe) {}
    return;
  }

  static void writeRange(RandomAccessFile raf, byte[] bytes, int start, int length) {
    try {
      raf.write(bytes, start, length);
    } catch (IOException ioe) {}
    return;
  }

  static long getPosition(RandomAccessFile raf) {
    long pos = 0L;
    try {
      pos = raf.getFilePointer();
    } catch (IOException ioe) {}
    return pos;
  }

  static RandomAccessFile openReadWrite(String path) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(path, "rw");
    } catch (FileNotFoundException fnfe) {}
    return raf;
  }

  static void writeByte(RandomAccessFile raf, int value) {
    try {
      raf.writeByte(value);
    } catch (IOException ioe) {}
    return;
  }

  static void seekTo(RandomAccessFile raf, long pos) {
    try {
      raf.seek(pos);
    } catch (IOException ioe) {}
    return;
  }

  static void writeIntAtPosition(RandomAccessFile raf, long offset, int value) {
    // Writes only two bytes, through writeShort, at offset, then restores the pointer.
    final long restore = getPosition(raf);
    seekTo(raf, offset);
    writeShort(raf, value);
    seekTo(raf, restore);
  }

  static void writeAll(RandomAccessFile raf, byte[] bytes) {
    try {
      raf.write(bytes);
    } catch (IOException ioe) {}
    return;
  }

  static long getLength(RandomAccessFile raf) {
    // 0 is returned on error, the same as for an empty file.
    long length = 0L;
    try {
      length = raf.length();
    } catch (IOException ioe) {}
    return length;
  }

  /**
   * "rw" mode creates a missing file, and setLength(0) then discards any old content; returns null
   * if the file cannot be opened.
   */
  static RandomAccessFile openTruncated(String path) {
    final RandomAccessFile raf = openReadWrite(path);
    if (raf != null) {
      try {
        raf.setLength(0L);
      } catch (IOException ioe) {}
    }
    return raf;
  }

  static void writeInt(RandomAccessFile raf, int value) {
    // Example: 0x12345678 is written as 0x78, 0x56, 0x34, 0x12.
    writeByte(raf, value & 255);
    writeByte(raf, (value >> 8) & 255);
    writeByte(raf, (value >> 16) & 255);
    writeByte(raf, (value >> 24) & 255);
  }

  static int readUnsignedByte(RandomAccessFile raf) {
    // -1 stands both for end of file (read's own result) and for a read error.
    int value = -1;
    try {
      value = raf.read();
    } catch (IOException ioe) {}
    return value;
  }

  /**
   * Bits above the low 16 are dropped.
   */
  static void writeShort(RandomAccessFile raf, int value) {
    writeByte(raf, value & 255);
    writeByte(raf, (value >> 8) & 255);
  }

  static int readShort(RandomAccessFile raf) {
    // Returns -1 when either byte is missing; the high byte is not read if reading the low byte
    // already failed.
    int value = -1;
    final int low = readUnsignedByte(raf);
    if (low != -1) {
      final int high = readUnsignedByte(raf);
      if (high != -1) {
        value = Evaluator.word(low, high);
      }
    }
    return value;
  }

  static void writePadding(RandomAccessFile raf, int count) {
    // A zero or negative count writes nothing.
    for (int cursor = 0; cursor < count; cursor++) {
      writeByte(raf, 0);
    }
    return;
  }
}

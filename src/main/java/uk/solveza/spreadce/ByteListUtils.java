/*
 * Static helpers treat a raw ArrayList of Byte objects as a little-endian byte buffer: write,
 * append and put methods grow it at the end, insert methods shift later bytes right, set methods
 * overwrite bytes already there, and read methods decode a value at an offset. Every element
 * stored here is a Byte of a value masked to 8 bits, and readers cast elements back to Byte, so a
 * list holding anything else throws ClassCastException.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

// ArrayList add, get and set
class ByteListUtils {

   // Read ArrayList unsigned 8 bit byte.
   static int readUnsignedByte(ArrayList mem, int offset) {
      // The mask maps the signed byte back to 0..255, so a stored 0xFF reads as 255, not -1.
      return ((Byte) mem.get(offset)).byteValue() & 0xFF;
   }

   /**
    * Appends the IEEE bit pattern of value as eight bytes, lowest first: 1.0 (0x3FF0000000000000)
    * becomes 00 00 00 00 00 00 F0 3F, which readDouble reverses.
    */
   static void writeDouble(ArrayList mem, double value) {

      long bits = Double.doubleToLongBits(value);
      mem.add(Byte.valueOf((byte) (bits & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 8) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 16) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 24) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 32) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 40) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 48) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((bits >> 56) & 0xFF)));
   }

   // Insert new byte at index.
   static void insertByte(ArrayList mem, int pos, int value) {
      // Everything from pos on moves up one, so offsets saved past pos go stale; pos may equal
      // size() to append.
      mem.add(pos, Byte.valueOf((byte) (value & 0xFF)));
   }

   /**
    * Appends the byte 0x17, a 16-bit count, then each character of data from from up to to as a
    * 16-bit unit; of two adjacent characters that both pass isQuoteChar, only the first is
    * written. For xQQy (Q passing), from 0 to 4, newPos falls from 4 to 3 and x, Q, y follow.
    */
   static void writeString(ArrayList mem, String data, int from, int to) {
      int pos, newPos;

      writeByte(mem, 0x17);

      newPos = to - from;
      // The count's spot is remembered and zero-filled until the loop knows how many characters
      // survived.
      pos = mem.size();

      writeShort(mem, 0);

      for (int i = from; i < to; i++) {
         writeShort(mem, data.charAt(i));
         if (Evaluator.isQuoteChar(data.charAt(i)) && (i + 1) < to) {
            if (Evaluator.isQuoteChar(data.charAt(i + 1))) {
               i++;
               newPos--;
            }
         }
      }

      setShort(mem, pos, newPos);
   }

   static void writeBytes(ArrayList mem, byte[] data) {
      int i;

      for (i = 0; i < data.length; i++) {
         writeByte(mem, data[i]);
      }
   }

   // Read character at index.
   static char readChar(ArrayList mem, int index) {
      return (char) readShort(mem, index);
   }

   // Insert short at index.
   static void insertShort(ArrayList mem, int pos, int value) {
      // The low byte goes in at pos and the high byte at pos + 1, so readShort(mem, pos) returns
      // the value; later bytes move up two.
      mem.add(pos, Byte.valueOf((byte) (value & 0xFF)));
      mem.add(pos + 1, Byte.valueOf((byte) ((value >> 8) & 0xFF)));
   }

   // Read unsigned 14 bit number.
   static int readUInt14(ArrayList mem, int offset) {
      int i;

      // Only the low 6 bits of the second byte count, so the range is 0..0x3FFF and FF FF reads as
      // 16383.
      i = ((Byte) mem.get(offset)).byteValue() & 0xFF;
      i |= (((Byte) mem.get(offset + 1)).byteValue() & 0x3F) << 8;

      return i;
   }

   // Set ArrayList unsigned 8 bit byte.
   static void setByte(ArrayList mem, int offset, int n) {
      mem.set(offset, Byte.valueOf((byte) (n & 0xFF)));
   }

   // reads Object as double in little endian
   static double readDouble(ArrayList mem, int index) {
      // Each byte is masked before widening, so a negative byte cannot fill the higher bits with
      // ones.
      long bits =
            (long) (((Byte) mem.get(index + 0)).byteValue() & 0xFF) | (long) (((Byte) mem.get(index + 1)).byteValue() & 0xFF) << 8 | (long) (((Byte) mem.get(index + 2)).byteValue() & 0xFF) << 16 | (long) (((Byte) mem.get(index + 3)).byteValue() & 0xFF) << 24 | (long) (((Byte) mem.get(index + 4)).byteValue() & 0xFF) << 32 | (long) (((Byte) mem.get(index + 5)).byteValue() & 0xFF) << 40 | (long) (((Byte) mem.get(index + 6)).byteValue() & 0xFF) << 48 | (long) (((Byte) mem.get(index + 7)).byteValue() & 0xFF) << 56;

      return Double.longBitsToDouble(bits);
   }

   // Set ArrayList unsigned 32 bit integer.
   // in little endian
   static void setInt(ArrayList mem, int offset, int n) {
      // Overwrites existing bytes; offset + 3 must be below size() or set throws
      // IndexOutOfBoundsException.
      mem.set(offset, Byte.valueOf((byte) (n & 0xFF)));
      mem.set(offset + 1, Byte.valueOf((byte) ((n >> 8) & 0xFF)));
      mem.set(offset + 2, Byte.valueOf((byte) ((n >> 16) & 0xFF)));
      mem.set(offset + 3, Byte.valueOf((byte) ((n >> 24) & 0xFF)));
   }

   // Read cell reference flag bits.
   static int readFlags(ArrayList mem, int offset) {

      // The top two bits stay in place, giving 0x00, 0x40, 0x80 or 0xC0.
      return ((Byte) mem.get(offset)).byteValue() & 0xC0;
   }

   // Set ArrayList unsigned 16 bit short integer.
   static void setShort(ArrayList mem, int offset, int n) {
      mem.set(offset, Byte.valueOf((byte) (n & 0xFF)));
      mem.set(offset + 1, Byte.valueOf((byte) ((n >> 8) & 0xFF)));
   }

   // Read ArrayList 32 bit integer.
   static int readInt(ArrayList mem, int offset) {
      int i;

      // The fourth byte reaches the sign bit, so 00 00 00 80 reads as Integer.MIN_VALUE.
      i = ((Byte) mem.get(offset)).byteValue() & 0xFF;
      i |= (((Byte) mem.get(offset + 1)).byteValue() & 0xFF) << 8;
      i |= (((Byte) mem.get(offset + 2)).byteValue() & 0xFF) << 16;
      i |= (((Byte) mem.get(offset + 3)).byteValue() & 0xFF) << 24;

      return i;
   }

   // Read ArrayList unsigned 20 bit integer.
   static int readInt24(ArrayList mem, int offset) {
      int i;

      i = ((Byte) mem.get(offset)).byteValue() & 0xFF;
      i |= (((Byte) mem.get(offset + 1)).byteValue() & 0xFF) << 8;
      // Only the low 4 bits of the third byte count, so FF FF FF reads as 0xFFFFF.
      i |= (((Byte) mem.get(offset + 2)).byteValue() & 0xF) << 16;

      return i;
   }

   // Read ArrayList unsigned 16 bit short integer.
   static int readShort(ArrayList mem, int offset) {
      int i;

      i = ((Byte) mem.get(offset)).byteValue() & 0xFF;
      i |= (((Byte) mem.get(offset + 1)).byteValue() & 0xFF) << 8;

      return i;
   }

   /**
    * Values above 0x7FFF wrap negative: 0xFFFE gives 65534 - 65536 = -2.
    */
   static int readSignedShort(ArrayList mem, int index) {
      int i;

      i = readShort(mem, index);
      if (i > 0x7FFF) {
         i -= 0x10000;
      }

      return i;
   }

   // Appends to ArrayList.
   // Append unsigned byte.
   static void writeByte(ArrayList mem, int n) {
      mem.add(Byte.valueOf((byte) (n & 0xFF)));
   }

   static void appendByte(ArrayList mem, int n) {
      writeByte(mem, n);
   }

   // Append unsigned 32 bit integer.
   // in little endian
   static void writeInt(ArrayList mem, int n) {
      mem.add(Byte.valueOf((byte) (n & 0xFF)));
      mem.add(Byte.valueOf((byte) ((n >> 8) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((n >> 16) & 0xFF)));
      mem.add(Byte.valueOf((byte) ((n >> 24) & 0xFF)));
   }

   // Append unsigned 16 bit short integer.
   static void writeShort(ArrayList mem, int n) {
      // Only the low 16 bits survive; 0x12345 appends 45 then 23.
      mem.add(Byte.valueOf((byte) (n & 0xFF)));
      mem.add(Byte.valueOf((byte) ((n >> 8) & 0xFF)));
   }

   static void appendShort(ArrayList mem, int n) {
      writeShort(mem, n);
   }

   // The same appends under the names the Define Name dialog calls them by.
   static void putByte(ArrayList mem, int n) {
      writeByte(mem, n);
   }

   static void putShort(ArrayList mem, int n) {
      writeShort(mem, n);
   }

   static void putDouble(ArrayList mem, double value) {
      writeDouble(mem, value);
   }

   // Append padding bytes.
   static void writePadding(ArrayList mem, int n) {
      for (int i = 0; i < n; i++) {
         mem.add(Byte.valueOf((byte) 0));
      }
   }

}

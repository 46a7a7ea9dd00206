package uk.solveza.spreadce;

/**
 * Bits 32 and 64 are toggled singly, while 256, 288 and 320 are compared or set as whole values.
 */
class BitFlags {
  int x = 0;
  int y = 0;
  int flags = 0;

  void setBit20(boolean flag) {
    if (flag) {
      enableBit20();
    } else {
      disableBit20();
    }
  }

  boolean isBit20() {
    return (flags & 32) != 0;
  }

  void setBit40(boolean flag) {
    if (flag) {
      enableBit40();
    } else {
      disableBit40();
    }
  }

  boolean isBit40() {
    return (flags & 64) != 0;
  }

  boolean isNotBit40() {
    return (flags & 64) == 0;
  }

  boolean isCode288() {
    return flags == 288;
  }

  boolean isCode256() {
    return flags == 256;
  }

  /**
   * -33 clears only bit 32, so both 256 and 288 match.
   */
  boolean isCode256IgnoringBit20() {
    return (flags & -33) == 256;
  }

  /**
   * Overwrites every bit with 256 plus bit 64.
   */
  void setCode320() {
    flags = 320;
  }

  void enableBit20() {
    flags |= 32;
  }

  void disableBit20() {
    flags &= -33;
  }

  void enableBit40() {
    flags |= 64;
  }

  void disableBit40() {
    flags &= -65;
  }

  /**
   * Font number in an Excel 2 file of the document's font index: the first font is written four
   * times (file fonts 0 to 3) and the file has no font 4, so font n > 0 is file font n + 4
   * (CompoundFileUtil.adjustSectorOffset reads it back).
   */
  static int getSheetPageSeq(int font) {
    return font == 0 ? 0 : font + 4;
  }
}

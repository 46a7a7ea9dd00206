package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * The byte-list codec of ByteListUtil(s), with the names SheetWriter (the Excel 3 writer) calls
 * some of them by through a static import.
 */
class ByteLists extends ByteListUtil {
  static int readRelativeFlags(ArrayList mem, int offset) {
    return readFlags(mem, offset);
  }

  static void padBytes(ArrayList mem, int n) {
    writePadding(mem, n);
  }
}

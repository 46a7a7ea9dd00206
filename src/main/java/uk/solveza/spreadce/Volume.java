/*
 * A RandomAccessFile with an offset, a record list, count, limit, data bytes and a closed flag.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

class Volume {
    RandomAccessFile file = null;
    int offset = 0;
    final ArrayList records = new ArrayList<>();
    int count = 0;
    int limit = 0;
    byte[] data = null;
    boolean closed = false;
}

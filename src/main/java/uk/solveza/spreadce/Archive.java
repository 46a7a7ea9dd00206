/*
 * Holds fields for paged file access: a 512-byte current page with a dirty flag, read and write
 * positions, a 64-byte header, two paired buffers and a cache.
 */
package uk.solveza.spreadce;

import java.io.RandomAccessFile;
import java.util.ArrayList;

class Archive {
    RandomAccessFile file = null;
    int offset = 0;
    int size = 0;
    int pageCount = 0;
    int pageIndex = 0;
    final byte[] page = new byte[512];
    boolean dirty = false;
    int readPos = 0;
    int writePos = 0;
    final byte[] header = new byte[64];
    final boolean[] flags = new boolean[2];
    final int[] sizes = new int[2];
    final byte[][] buffers = new byte[2][512];
    final ArrayList cache = new ArrayList<>();
}

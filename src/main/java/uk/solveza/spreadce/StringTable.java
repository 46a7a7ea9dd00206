/*
 * Parallel arrays of 256 keys, values, flags and extras, with count, head and tail integers, dirty
 * and sorted flags, and a CellRange2 of strings.
 */
package uk.solveza.spreadce;

class StringTable {
    final CellRange2 strings = new CellRange2();
    int count = 0;
    boolean dirty = false;
    boolean sorted = false;
    String[] keys = new String[256];
    String[] values = new String[256];
    boolean[] flags = new boolean[256];
    String[] extras = new String[256];
    int head = 0;
    int tail = 0;
}

/*
 * Pairs two fresh Cells of kind 0 with two integer indices.
 */
package uk.solveza.spreadce;

class RangeValues {
    final Cell[] cells = {new Cell(), new Cell()};
    final int[] indices = new int[2];
}

/*
 * Three CellState2 slots, all created up front, plus start and end ints.
 */
package uk.solveza.spreadce;

class ThreeCellBuffer {

    final CellState2[] cells = new CellState2[3];
    int start = 0;
    int end = 0;

    ThreeCellBuffer() {
        for (int i = 0; i < 3; i++) {
            this.cells[i] = new CellState2();
        }
    }

}

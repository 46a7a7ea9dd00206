/*
 * Pairs an index with its own CellRange2; Recalculator treats index -1 as the owning state's own
 * cell.
 */
package uk.solveza.spreadce;

class Reference {
  int index = 0;
  final CellRange2 range = new CellRange2();
}

/*
 * Holds a row index, a selected flag starting false, and its own Range.
 */
package uk.solveza.spreadce;

// Row properties.
class Row {

  int index;
  boolean selected;
  final Range range;

  Row() {
    selected = false;
    range = new Range();
  }

}

/*
 * Holds a row and column, both zero, plus its own Position.
 */
package uk.solveza.spreadce;

// Cell holder.
class Holder {

  int row;
  int column;
  final Position position;

  Holder() {
    row = 0;
    column = 0;
    position = new Position();
  }

}

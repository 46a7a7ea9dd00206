/*
 * A plain holder for two int values, both starting at zero.
 */
package uk.solveza.spreadce;

class IntPair2 {
  int first = 0;
  int second = 0;
}

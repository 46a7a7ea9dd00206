/*
 * Plain pair of int positions, start and end, both starting at zero.
 */
package uk.solveza.spreadce;

class Range {
  int start = 0;
  int end = 0;
}

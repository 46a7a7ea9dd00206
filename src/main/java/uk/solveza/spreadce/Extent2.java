/*
 * Plain pair of int bounds, low and high, both starting at zero.
 */
package uk.solveza.spreadce;

class Extent2 {
  int low = 0;
  int high = 0;
}

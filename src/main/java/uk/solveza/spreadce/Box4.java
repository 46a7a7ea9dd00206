/*
 * Four integer fields named as the edges of a box, each starting at zero.
 */
package uk.solveza.spreadce;

class Box4 {
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
}

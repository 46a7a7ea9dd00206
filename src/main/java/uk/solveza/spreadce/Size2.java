/*
 * An integer width and height, both starting at zero.
 */
package uk.solveza.spreadce;

class Size2 {
    int width = 0;
    int height = 0;
}

/*
 * A label string that starts null, with an integer weight that starts at zero.
 */
package uk.solveza.spreadce;

class Tag {
    String label = null;
    int weight = 0;
}

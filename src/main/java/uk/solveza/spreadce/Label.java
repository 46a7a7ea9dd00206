/*
 * A text that starts null, with a ready flag that starts false.
 */
package uk.solveza.spreadce;

class Label {
    boolean ready = false;
    String text = null;
}

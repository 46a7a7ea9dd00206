/*
 * Two booleans, enabled and visible, both false when an object is created.
 */
package uk.solveza.spreadce;

class Flags {
    boolean enabled = false;
    boolean visible = false;
}

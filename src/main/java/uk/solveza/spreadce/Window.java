/*
 * An active flag with three Value objects created alongside it.
 */
package uk.solveza.spreadce;

class Window {
    boolean active = false;
    final Value first = new Value();
    final Value second = new Value();
    final Value third = new Value();
}

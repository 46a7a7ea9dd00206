/*
 * Groups three Value objects and two Flags objects, each created with its defaults.
 */
package uk.solveza.spreadce;

class Counters {
    final Value first = new Value();
    final Value second = new Value();
    final Flags firstFlags = new Flags();
    final Flags secondFlags = new Flags();
    final Value third = new Value();
}

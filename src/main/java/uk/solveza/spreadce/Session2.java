/*
 * Groups a Label, four Flags and two Value objects, each created with its defaults.
 */
package uk.solveza.spreadce;

class Session2 {
    final Label label = new Label();
    final Flags hidden = new Flags();
    final Flags locked = new Flags();
    final Flags dirty = new Flags();
    final Flags pinned = new Flags();
    final Value counter = new Value();
    final Value timer = new Value();
}

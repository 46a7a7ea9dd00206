/*
 * Flags, an index, a child list and one Cell created empty with kind 0.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Selection2 {
    boolean dirty = false;
    boolean open = false;
    boolean visible = false;
    int index = 0;
    final ArrayList children = new ArrayList<>();
    final Cell cell = new Cell();
}

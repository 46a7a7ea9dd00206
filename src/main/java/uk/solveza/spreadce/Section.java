/*
 * A depth with a list of entries that starts empty.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Section {
    int depth = 0;
    final ArrayList entries = new ArrayList<>();
}

/*
 * Holds a count, a depth and three separate lists, children, leaves and nodes, all starting empty.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Index {
    int count = 0;
    int depth = 0;
    final ArrayList children = new ArrayList<>();
    final ArrayList leaves = new ArrayList<>();
    final ArrayList nodes = new ArrayList<>();
}

/*
 * Node of a menu tree with a label, an index and child entries. hasChildren comes from childCount,
 * not from the array, and selected starts false.
 */
package uk.solveza.spreadce;

class MenuEntry {
    String label = null;
    int index = 0;

    int childCount = 0;
    MenuEntry[] children = null;
    boolean hasChildren = true;
    boolean selected = false;

    MenuEntry(String label, int index, int childCount, MenuEntry[] children) {
        this.label = label;
        this.index = index;
        this.childCount = childCount;
        this.children = children;
        this.hasChildren = (this.childCount > 0);
        this.selected = false;
    }
}

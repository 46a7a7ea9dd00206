package uk.solveza.spreadce;

import java.util.ArrayList;

class CommandQueue {
    final ArrayList<DisplayEntry> items;
    int currentIndex;
    int lastIndex;
    final Cell buffer;
    boolean dirty;

    CommandQueue() {
        items = new ArrayList<DisplayEntry>();

        currentIndex = 0;
        lastIndex = 0;

        buffer = new Cell();

        dirty = false;
    }
}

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
    // Non-zero while a command (macro) runs from the queue: MainActivity, CellView and CellTouchListener
    // ignore user input while it is not 0; FormulaEvaluator then evaluates command functions only with
    // flags bit 0x10 set. Starts at 0.
    int mode;

    // Option bits of the running command; bit 0x10 lets command-equivalent functions (codes 0x8000+) run and
    // keeps elementwise argument lifting while a command runs. Starts at 0.
    int flags;
    /**
     * Set by the Esc key (MainActivity.onKeyDown): asks the command running from the queue to stop.
     */
    boolean cancelRequested = false;

}

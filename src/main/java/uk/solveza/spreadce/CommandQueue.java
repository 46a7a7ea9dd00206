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
    // Non-zero while a macro runs (Evaluator.runMacro): MainActivity, CellView and CellTouchListener
    // ignore user input while it is not 0, and FormulaEvaluator lets the macro functions act on the
    // cell the macro works out. Starts at 0.
    int mode;

    // Option bits of the running macro; bit 0x10 (a function macro called by a worksheet formula) bars
    // the command-equivalent functions (codes 0x8000+), which then give FALSE, and keeps elementwise
    // argument lifting for the macros it calls. Starts at 0.
    int flags;
    /**
     * Set by the Esc key (MainActivity.onKeyDown): asks the command running from the queue to stop.
     */
    boolean cancelRequested = false;

}

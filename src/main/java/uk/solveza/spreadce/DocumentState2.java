/*
 * Holds mutable state as package fields with no behavior of its own: scalar fields start at zero
 * or null, and the object-valued fields are final and created with the instance, so users can
 * change their contents but not replace them.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class DocumentState2 {

    int state = 0;
    int row = 0;
    int column = 0;
    String text = null;
    int start = 0;
    int end = 0;
    int count = 0;
    final IntPair intPair = new IntPair();
    final ArrayList items = new ArrayList();
    final Pair pair = new Pair();
    final CellRange2 firstRange = new CellRange2();
    final Range extent = new Range();
    final CellRange2 secondRange = new CellRange2();
    int position = 0;
    int offset = 0;
    final SheetEditor editor = new SheetEditor();
    final ActiveTool settings = new ActiveTool();
    int flags = 0;
    int size = 0;
    char separatorChar = 0;
    int mode = 0;
    String name = null;
    final CodeBuffer code = new CodeBuffer();
    int length = 0;
    int[] values = null;
    int valueCount = 0;

    DocumentState2() {
    }

}

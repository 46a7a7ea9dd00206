package uk.solveza.spreadce;

/**
 * Freeze row and column start at zero, and frozen starts false.
 */
class SheetOptions {
    String name = null;
    String range = null;
    String formula = null;
    boolean hidden = false;
    boolean protectedFlag = false;
    int order = 0;
    boolean frozen = false;
    int freezeRow = 0;
    int freezeCol = 0;

    // Global.sClipboard is the one SheetOptions: it holds the Find and Replace dialog's options
    // (FindDialog.readFindFields, Evaluator.saveFindSettings) and the cells Edit > Cut or Copy
    // took.

    /** The dialog shows Replace (true) or Find. */
    boolean replaceMode = false;
    String findText = null;
    String replaceText = null;
    /** Look in: 1 formulas, 2 values, 3 comments. */
    int lookIn = 1;
    /** Search: 1 by rows, 2 by columns. */
    int searchBy = 1;
    /** 1 forwards, 2 backwards (Shift held on Find Next). */
    int searchOrder = 1;
    boolean matchCase = false;
    boolean entireCells = false;
    /** The find text as Evaluator.saveFindSettings compiled it. */
    java.util.regex.Pattern pattern = null;
    /** The range Cut or Copy took, with its document and sheet. */
    final SheetEditor editor = new SheetEditor();
    /** The clipboard's range was cut: Paste moves it. */
    boolean cut = false;
}

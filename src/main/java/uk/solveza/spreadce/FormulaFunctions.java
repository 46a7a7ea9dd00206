package uk.solveza.spreadce;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * The worksheet and macro function handlers that FormulaEvaluator.dispatchFunction calls, one
 * static method per handler, all with the same signature: the 255 argument slots (slots past the
 * last argument are kind 0, so the count is found by scanning), the result operand to fill, and
 * the evaluation context (book, sheet, row and column of the evaluated cell, array mode).
 * Handler names often do not describe the function: the comment of each handler names the
 * function it is dispatched for.
 */
final class FormulaFunctions {

    // ------------------------------------------------------------------------------------------
    // Argument and result kit shared by the handlers.
    // ------------------------------------------------------------------------------------------

    /**
     * The number of arguments actually passed: the dispatcher does not pass argc, and every slot
     * past the last argument is kind 0, so trailing kind-0 slots are not counted.
     */
    static int argCount(Cell[] arguments) {
        int n = arguments.length;
        while (n > 0 && arguments[n - 1].kind == 0) {
            n--;
        }
        return n;
    }

    static void setError(Cell buffer, int number) {
        buffer.clearSlot();
        buffer.kind = 16;
        buffer.number = number;
    }

    /**
     * A result that is not a finite number becomes #NUM!.
     */
    static void setNumber(Cell buffer, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            setError(buffer, 5);
            return;
        }
        buffer.clearSlot();
        buffer.kind = 1;
        buffer.value = value;
    }

    static void setBool(Cell buffer, boolean flag) {
        buffer.clearSlot();
        buffer.kind = 4;
        buffer.flag = flag;
    }

    static void setText(Cell buffer, String text) {
        buffer.clearSlot();
        buffer.kind = 2;
        buffer.text = text;
    }

    /**
     * Makes dst a copy of src; a reference or matrix payload is shared, not duplicated.
     */
    static void copyValue(Cell dst, Cell src) {
        dst.clearSlot();
        Evaluator.copyCell(dst, src);
    }

    /**
     * Element (row, col) of a kind-64 operand; matrices are row-major.
     */
    static Cell element(Cell matrix, int row, int col) {
        return (Cell) matrix.matrix.items.get(col + matrix.matrix.count * row);
    }

    /**
     * A fresh rows x cols matrix operand whose elements are empty cells.
     */
    static void newMatrix(Cell buffer, int rows, int cols) {
        buffer.clearSlot();
        buffer.kind = 64;
        buffer.matrix = new RowList();
        buffer.matrix.firstIndex = rows;
        buffer.matrix.count = cols;
        for (int i = 0; i < rows * cols; i++) {
            buffer.matrix.items.add(new Cell());
        }
    }

    /**
     * The value of an argument as a scalar: a reference is implicitly intersected with the cell
     * being evaluated, and a matrix gives its first element. The argument itself is not changed.
     */
    static Cell scalar(Cell argument, Bounds context) {
        Cell t = new Cell();
        Evaluator.copyCell(t, argument);
        if (t.kind == 8 || t.kind == 1024) {
            Evaluator.toValue(t, context);
        }
        if (t.kind == 64) {
            Cell first = element(t, 0, 0);
            t.clearSlot();
            Evaluator.copyCell(t, first);
        }
        return t;
    }

    /**
     * The argument as a number (kind 1) or an error (kind 16): text is parsed, booleans give 1
     * or 0, a blank gives 0 (Cell.resolve).
     */
    static Cell number(Cell argument, Bounds context) {
        Cell t = scalar(argument, context);
        t.resolve();
        return t;
    }

    /**
     * The argument as a boolean (kind 4) or an error (kind 16): a number is TRUE when not zero, a
     * blank is FALSE, and only the texts TRUE and FALSE are accepted.
     */
    static Cell logical(Cell argument, Bounds context) {
        Cell t = scalar(argument, context);
        switch (t.kind) {
            case 0:
                setBool(t, false);
                break;
            case 1:
                setBool(t, t.value != 0.0);
                break;
            case 2:
                if (t.text.equalsIgnoreCase(ExcelNameTables.booleanNames[1])) {
                    setBool(t, true);
                } else if (t.text.equalsIgnoreCase(ExcelNameTables.booleanNames[0])) {
                    setBool(t, false);
                } else {
                    setError(t, 2);
                }
                break;
            case 4:
            case 16:
                break;
            default:
                setError(t, 2);
                break;
        }
        return t;
    }

    /**
     * The argument as text (kind 2) or an error: numbers are written as the cell shows them in
     * general format, booleans as TRUE/FALSE, a blank as the empty text.
     */
    static Cell text(Cell argument, Bounds context) {
        Cell t = scalar(argument, context);
        switch (t.kind) {
            case 0:
                setText(t, "");
                break;
            case 1:
                setText(t, Evaluator.formatNumber(t.value, 14));
                break;
            case 4:
                setText(t, ExcelNameTables.booleanNames[t.flag ? 1 : 0]);
                break;
            default:
                break;
        }
        return t;
    }

    /**
     * The argument as a matrix (kind 64) or an error. A whole-column or whole-row reference on
     * the evaluated sheet is first cut at the last used row or column (evaluate clamps ranges the
     * same way before it turns them into arrays), so that it stays small; the other sides keep
     * their size, since lookups count rows and columns from them. A scalar becomes a 1 x 1 matrix.
     */
    static Cell array(Cell argument, Bounds context) {
        Cell t = new Cell();
        Evaluator.copyCell(t, argument);
        switch (t.kind) {
            case 64:
            case 16:
                return t;
            case 1024: {
                Position range = new Position();
                Evaluator.copyRange(range, t.listValue.position);
                t.listValue = new Counter();
                Evaluator.copyRange(t.listValue.position, range);
                if (range.isXReset() || range.isYReset()) {
                    Position used = new Position();
                    Evaluator.copyRange(used, range);
                    sheetOf(context.left, context.top).clampSelection(used);
                    if (range.isXReset()) {
                        t.listValue.position.xHigh = used.xHigh;
                    }
                    if (range.isYReset()) {
                        t.listValue.position.yHigh = used.yHigh;
                    }
                }
                Evaluator.coerce(t, 64, context);
                return t;
            }
            case 8:
                Evaluator.coerce(t, 64, context);
                return t;
            default: {
                Cell m = new Cell();
                newMatrix(m, 1, 1);
                Evaluator.copyCell(element(m, 0, 0), t);
                return m;
            }
        }
    }

    /**
     * The sheet model (cell blocks, constraints, ...) of a sheet of an open document.
     */
    static Formula sheetOf(int book, int sheet) {
        return ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(book)).cells.get(sheet)).formula;
    }

    /**
     * Where a reference operand points: out = {book, sheet, first row, first column, last row,
     * last column}. Kind 1024 is on the evaluated sheet; kind 8 uses its first area and the
     * first sheet of its extent. False for anything that is not a reference.
     */
    static boolean locate(Cell reference, Bounds context, int[] out) {
        Position range;
        switch (reference.kind) {
            case 1024:
                out[0] = context.left;
                out[1] = context.top;
                range = reference.listValue.position;
                break;
            case 8: {
                Box4 box = new Box4();
                box.left = context.left;
                if (reference.lookup.sheet.depth < 1 || !Evaluator.resolveRefIndex(reference.lookup.revision, box)) {
                    return false;
                }
                out[0] = box.top;
                out[1] = box.right;
                range = (Position) reference.lookup.sheet.entries.get(0);
                break;
            }
            default:
                return false;
        }
        out[2] = range.xLow;
        out[3] = range.yLow;
        out[4] = range.xHigh;
        out[5] = range.yHigh;
        return true;
    }

    /**
     * The stored cell at (row, col) of a sheet, or null when the cell is empty.
     */
    static CellState2 storedCell(int book, int sheet, int row, int col) {
        ArrayList blocks = sheetOf(book, sheet).blocks;
        int[] pos = new int[1];
        if (Evaluator.findCell(blocks, row, col, pos)) {
            return (CellState2) blocks.get(pos[0]);
        }
        return null;
    }

    /**
     * Compares two scalar values of the same kind: numbers by value, text without regard to
     * case, FALSE before TRUE. Values of different kinds are not comparable and give -2.
     */
    static int compareValues(Cell a, Cell b) {
        if (a.kind != b.kind) {
            return -2;
        }
        switch (a.kind) {
            case 1:
                return Double.compare(a.value, b.value) < 0 ? -1 : (a.value == b.value ? 0 : 1);
            case 2: {
                int c = a.text.compareToIgnoreCase(b.text);
                return c < 0 ? -1 : (c == 0 ? 0 : 1);
            }
            case 4:
                return a.flag == b.flag ? 0 : (a.flag ? 1 : -1);
            default:
                return -2;
        }
    }

    /**
     * Exact match of a lookup value against one item; text may use the wildcards * ? and ~.
     */
    static boolean matchesExactly(Cell value, Cell item) {
        if (value.kind == 2 && item.kind == 2
                && (value.text.indexOf('*') >= 0 || value.text.indexOf('?') >= 0 || value.text.indexOf('~') >= 0)) {
            return Evaluator.textMatches(value.text, item.text, false);
        }
        return compareValues(value, item) == 0;
    }

    /**
     * Position of value among the n items of a row or column of the matrix (line selects the
     * row when byRow, else the column). Type 0 looks for an exact match; type 1 for the largest
     * item not above value in ascending data; type -1 for the smallest item not below value in
     * descending data. Items of another kind are skipped. -1 when nothing matches.
     */
    static int findInLine(Cell value, Cell matrix, boolean byRow, int line, int n, int type) {
        int found = -1;
        for (int i = 0; i < n; i++) {
            Cell item = byRow ? element(matrix, line, i) : element(matrix, i, line);
            if (type == 0) {
                if (matchesExactly(value, item)) {
                    return i;
                }
                continue;
            }
            int c = compareValues(item, value);
            if (c == -2) {
                continue;
            }
            if (c == 0) {
                found = i;
                if (type < 0) {
                    return i;
                }
                continue;
            }
            if (type > 0 ? c < 0 : c > 0) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }

    /**
     * Letters of a 0-based column: 0 gives A, 26 gives AA.
     */
    static String columnName(int col) {
        StringBuilder sb = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }

    /**
     * A sheet name as a reference prefix, quoted when it holds anything but letters, digits,
     * underscores and dots.
     */
    static String sheetPrefix(String name) {
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.') {
                return "'" + name.replace("'", "''") + "'!";
            }
        }
        return name + "!";
    }

    /**
     * A single-range reference operand: kind 1024 on the evaluated sheet, otherwise kind 8 with
     * a reference index registered for the book and sheets.
     */
    static void setReference(Cell buffer, int book, int firstSheet, int lastSheet, Position range, Bounds context) {
        buffer.clearSlot();
        if (book == context.left && firstSheet == context.top && lastSheet == firstSheet) {
            buffer.kind = 1024;
            buffer.listValue = new Counter();
            Evaluator.copyRange(buffer.listValue.position, range);
            return;
        }
        Box4 box = new Box4();
        box.left = context.left;
        box.top = book;
        box.right = firstSheet;
        box.bottom = lastSheet;
        int[] index = new int[1];
        if (!Evaluator.resolveSheetRef(box, index)) {
            setError(buffer, 3);
            return;
        }
        buffer.kind = 8;
        buffer.lookup = new DocumentState();
        buffer.lookup.revision = index[0];
        Position copy = new Position();
        Evaluator.copyRange(copy, range);
        buffer.lookup.sheet.entries.add(copy);
        buffer.lookup.sheet.depth = 1;
    }

    // ------------------------------------------------------------------------------------------
    // Trivial handlers.
    // ------------------------------------------------------------------------------------------

    /**
     * FALSE, and every macro command that is not carried out (the code's own "not done" result).
     */
    static void returnFalse(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, false);
    }

    /**
     * NA, and the functions the program does not provide (DBCS, Thai, cube and RTD functions,
     * exponential-smoothing forecasts): #N/A.
     */
    static void unsupported(Cell[] arguments, Cell buffer, Bounds context) {
        setError(buffer, 6);
    }

    /**
     * TRUE.
     */
    static void returnTrue2(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, true);
    }

    /**
     * END.IF: closes a macro IF block and returns TRUE.
     */
    static void returnTrue(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, true);
    }

    /**
     * PI.
     */
    static void pi(Cell[] arguments, Cell buffer, Bounds context) {
        setNumber(buffer, Math.PI);
    }

    /**
     * CALL: calls a procedure of a code library, which cannot be loaded here, so the call fails
     * with #VALUE! as it does for a procedure that cannot be found.
     */
    static void noOp(Cell[] arguments, Cell buffer, Bounds context) {
        setError(buffer, 2);
    }

    /**
     * EXEC: starts a program by its command line, which the platform does not allow, so it
     * fails with #VALUE! as it does for a program that cannot be started.
     */
    static void noOp2(Cell[] arguments, Cell buffer, Bounds context) {
        setError(buffer, 2);
    }

    /**
     * QUIT: closes the program; the macro gets no value back.
     */
    static void blankResult(Cell[] arguments, Cell buffer, Bounds context) {
        buffer.clearSlot();
        buffer.kind = 0;
        if (Global.sActivity != null) {
            Global.sActivity.finish();
        }
    }

    /**
     * GETPIVOTDATA: the program has no pivot tables, so no data can be found: #REF!.
     */
    static void evalError(Cell[] arguments, Cell buffer, Bounds context) {
        setError(buffer, 3);
    }

    // ------------------------------------------------------------------------------------------
    // Logical.
    // ------------------------------------------------------------------------------------------

    /**
     * IF(condition, [value_if_true], [value_if_false]). A missing branch gives TRUE or FALSE;
     * the branch is passed on as it is, so a reference stays a reference.
     */
    static void evalSearch(Cell[] arguments, Cell buffer, Bounds context) {
        Cell condition = logical(arguments[0], context);
        if (condition.kind == 16) {
            copyValue(buffer, condition);
            return;
        }
        int argc = argCount(arguments);
        int branch = condition.flag ? 1 : 2;
        if (argc <= branch) {
            setBool(buffer, condition.flag);
            return;
        }
        if (arguments[branch].kind == 0) {
            setNumber(buffer, 0.0);
            return;
        }
        copyValue(buffer, arguments[branch]);
    }

    /**
     * Walks the logical values of AND/OR/XOR arguments: counts[0] = values seen, counts[1] = TRUE
     * values. Numbers and booleans count; in a reference or array text and blanks are skipped,
     * while a direct text argument must read TRUE or FALSE. Returns the first error met, or null.
     */
    static Cell logicalValues(Cell[] arguments, Bounds context, int[] counts) {
        int argc = argCount(arguments);
        for (int i = 0; i < argc; i++) {
            Cell a = arguments[i];
            switch (a.kind) {
                case 0:
                    break;
                case 16:
                    return a;
                case 1:
                case 4:
                case 2: {
                    Cell b = logical(a, context);
                    if (b.kind == 16) {
                        return b;
                    }
                    counts[0]++;
                    if (b.flag) {
                        counts[1]++;
                    }
                    break;
                }
                default: {
                    Cell m = array(a, context);
                    if (m.kind == 16) {
                        return m;
                    }
                    int n = m.matrix.firstIndex * m.matrix.count;
                    for (int k = 0; k < n; k++) {
                        Cell e = (Cell) m.matrix.items.get(k);
                        if (e.kind == 16) {
                            return e;
                        }
                        if (e.kind == 1 || e.kind == 4) {
                            counts[0]++;
                            if (e.kind == 1 ? e.value != 0.0 : e.flag) {
                                counts[1]++;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * AND(logical1, ...): TRUE when every value is TRUE; #VALUE! when there is no value.
     */
    static void and(Cell[] arguments, Cell buffer, Bounds context) {
        int[] counts = new int[2];
        Cell error = logicalValues(arguments, context, counts);
        if (error != null) {
            copyValue(buffer, error);
        } else if (counts[0] == 0) {
            setError(buffer, 2);
        } else {
            setBool(buffer, counts[1] == counts[0]);
        }
    }

    /**
     * OR(logical1, ...): TRUE when any value is TRUE; #VALUE! when there is no value.
     */
    static void setRangeValue(Cell[] arguments, Cell buffer, Bounds context) {
        int[] counts = new int[2];
        Cell error = logicalValues(arguments, context, counts);
        if (error != null) {
            copyValue(buffer, error);
        } else if (counts[0] == 0) {
            setError(buffer, 2);
        } else {
            setBool(buffer, counts[1] > 0);
        }
    }

    /**
     * NOT(logical).
     */
    static void not(Cell[] arguments, Cell buffer, Bounds context) {
        Cell b = logical(arguments[0], context);
        if (b.kind == 16) {
            copyValue(buffer, b);
            return;
        }
        setBool(buffer, !b.flag);
    }

    /**
     * IFERROR(value, value_if_error).
     */
    static void firstNonDefault(Cell[] arguments, Cell buffer, Bounds context) {
        if (arguments[0].kind == 16) {
            copyValue(buffer, arguments[1]);
            if (buffer.kind == 0) {
                setNumber(buffer, 0.0);
            }
            return;
        }
        copyValue(buffer, arguments[0]);
    }

    /**
     * XOR(logical1, ...): TRUE when an odd number of values are TRUE; #VALUE! when there is no
     * value.
     */
    static void xorLogical(Cell[] arguments, Cell buffer, Bounds context) {
        int[] counts = new int[2];
        Cell error = logicalValues(arguments, context, counts);
        if (error != null) {
            copyValue(buffer, error);
        } else if (counts[0] == 0) {
            setError(buffer, 2);
        } else {
            setBool(buffer, counts[1] % 2 == 1);
        }
    }

    /**
     * IFNA(value, value_if_na).
     */
    static void selectConditional(Cell[] arguments, Cell buffer, Bounds context) {
        if (arguments[0].kind == 16 && arguments[0].number == 6) {
            copyValue(buffer, arguments[1]);
            if (buffer.kind == 0) {
                setNumber(buffer, 0.0);
            }
            return;
        }
        copyValue(buffer, arguments[0]);
    }

    /**
     * IFS(condition1, value1, ...): the value of the first TRUE condition; #N/A when none is.
     */
    static void selectConditionalAlt(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = argCount(arguments);
        if (argc % 2 != 0) {
            setError(buffer, 6);
            return;
        }
        for (int i = 0; i < argc; i += 2) {
            Cell condition = logical(arguments[i], context);
            if (condition.kind == 16) {
                copyValue(buffer, condition);
                return;
            }
            if (condition.flag) {
                copyValue(buffer, arguments[i + 1]);
                if (buffer.kind == 0) {
                    setNumber(buffer, 0.0);
                }
                return;
            }
        }
        setError(buffer, 6);
    }

    /**
     * SWITCH(expression, value1, result1, ..., [default]): the result paired with the first
     * value equal to the expression, else the default, else #N/A.
     */
    static void switchRange(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = argCount(arguments);
        Cell expression = scalar(arguments[0], context);
        if (expression.kind == 16) {
            copyValue(buffer, expression);
            return;
        }
        int i = 1;
        for (; i + 1 < argc; i += 2) {
            Cell value = scalar(arguments[i], context);
            if (value.kind == 16) {
                copyValue(buffer, value);
                return;
            }
            if (compareValues(expression, value) == 0 || expression.kind == 0 && value.kind == 0) {
                copyValue(buffer, arguments[i + 1]);
                return;
            }
        }
        if (i < argc) {
            copyValue(buffer, arguments[i]);
            return;
        }
        setError(buffer, 6);
    }

    // ------------------------------------------------------------------------------------------
    // Information.
    // ------------------------------------------------------------------------------------------

    /**
     * ISNA(value).
     */
    static void isNa(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = scalar(arguments[0], context);
        setBool(buffer, v.kind == 16 && v.number == 6);
    }

    /**
     * ISERROR(value).
     */
    static void isError(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind == 16);
    }

    /**
     * TYPE(value): 1 number or blank, 2 text, 4 logical, 16 error, 64 array. A reference to one
     * cell gives the type of its value; a larger reference gives 16.
     */
    static void typeCode(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = arguments[0];
        if (v.kind == 8 || v.kind == 1024) {
            int[] where = new int[6];
            if (v.kind == 8 && v.lookup.sheet.depth != 1 || !locate(v, context, where)
                    || where[2] != where[4] || where[3] != where[5]) {
                setNumber(buffer, 16);
                return;
            }
            v = scalar(v, context);
        }
        switch (v.kind) {
            case 2:
                setNumber(buffer, 2);
                break;
            case 4:
                setNumber(buffer, 4);
                break;
            case 16:
                setNumber(buffer, 16);
                break;
            case 64:
                setNumber(buffer, 64);
                break;
            default:
                setNumber(buffer, 1);
                break;
        }
    }

    /**
     * ISREF(value).
     */
    static void isReference(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, arguments[0].kind == 8 || arguments[0].kind == 1024);
    }

    /**
     * CELL(info_type, [reference]): facts about the first cell of the reference (the evaluated
     * cell when it is left out). Info types, as ExcelNameTables.addressPartNames lists them:
     * ADDRESS, COL, CONTENTS, FILENAME, ROW, TYPE and FILETYPE are answered; COLOR, FORMAT,
     * PARENTHESES, PREFIX, PROTECT and WIDTH depend on cell formatting that is not kept per cell
     * here and give #VALUE!.
     */
    static void evalCellInfo(Cell[] arguments, Cell buffer, Bounds context) {
        Cell type = text(arguments[0], context);
        if (type.kind == 16) {
            copyValue(buffer, type);
            return;
        }
        int[] where = new int[6];
        if (arguments[1].kind == 0) {
            where[0] = context.left;
            where[1] = context.top;
            where[2] = context.right;
            where[3] = context.bottom;
        } else if (arguments[1].kind == 16) {
            copyValue(buffer, arguments[1]);
            return;
        } else if (!locate(arguments[1], context, where)) {
            setError(buffer, 2);
            return;
        }
        int part = -1;
        for (int i = 0; i < ExcelNameTables.addressPartNames.length; i++) {
            if (ExcelNameTables.addressPartNames[i].equalsIgnoreCase(type.text)) {
                part = i;
            }
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(where[0]);
        String sheetName = ((CellFormat) doc.cells.get(where[1])).text;
        switch (part) {
            case 0: {
                // ADDRESS: absolute address, with the sheet when it is not the evaluated one
                String address = "$" + columnName(where[3]) + "$" + (where[2] + 1);
                if (where[0] != context.left || where[1] != context.top) {
                    address = sheetPrefix(sheetName) + address;
                }
                setText(buffer, address);
                break;
            }
            case 1:
                setNumber(buffer, where[3] + 1);
                break;
            case 3:
            case 10: {
                // CONTENTS or TYPE: read the one cell
                Cell one = new Cell();
                Position range = new Position();
                range.xLow = range.xHigh = where[2];
                range.yLow = range.yHigh = where[3];
                setReference(one, where[0], where[1], where[1], range, context);
                Cell value = scalar(one, context);
                if (part == 3) {
                    copyValue(buffer, value);
                    if (buffer.kind == 0) {
                        setNumber(buffer, 0.0);
                    }
                } else {
                    setText(buffer, value.kind == 0 ? "b" : value.kind == 2 ? "l" : "v");
                }
                break;
            }
            case 4: {
                // FILENAME: full path with the book name in brackets, then the sheet; "" before the first save
                String path = doc.path;
                if (path == null || path.length() == 0) {
                    setText(buffer, "");
                    break;
                }
                int slash = path.lastIndexOf('/');
                setText(buffer, path.substring(0, slash + 1) + "[" + path.substring(slash + 1) + "]" + sheetName);
                break;
            }
            case 9:
                setNumber(buffer, where[2] + 1);
                break;
            case 12:
                // FILETYPE: the extension of the document's file format
                setText(buffer, DocumentEntry.extensions[doc.format]);
                break;
            default:
                setError(buffer, 2);
                break;
        }
    }

    /**
     * ISERR(value): any error but #N/A.
     */
    static void isErrorNotNa(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = scalar(arguments[0], context);
        setBool(buffer, v.kind == 16 && v.number != 6);
    }

    /**
     * ISTEXT(value).
     */
    static void isFormula(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind == 2);
    }

    /**
     * ISNUMBER(value).
     */
    static void isNumber(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind == 1);
    }

    /**
     * ISBLANK(value).
     */
    static void isEmpty(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind == 0);
    }

    /**
     * N(value): a number stays, TRUE gives 1, an error stays, anything else gives 0.
     */
    static void toNumber(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = scalar(arguments[0], context);
        switch (v.kind) {
            case 1:
                setNumber(buffer, v.value);
                break;
            case 4:
                setNumber(buffer, v.flag ? 1.0 : 0.0);
                break;
            case 16:
                copyValue(buffer, v);
                break;
            default:
                setNumber(buffer, 0.0);
                break;
        }
    }

    /**
     * ISNONTEXT(value).
     */
    static void isNotString(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind != 2);
    }

    /**
     * ISLOGICAL(value).
     */
    static void isBoolean(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, scalar(arguments[0], context).kind == 4);
    }

    /**
     * INFO(type_text), for the types of ExcelNameTables.infoTypeNames.
     */
    static void info(Cell[] arguments, Cell buffer, Bounds context) {
        Cell type = text(arguments[0], context);
        if (type.kind == 16) {
            copyValue(buffer, type);
            return;
        }
        int part = -1;
        for (int i = 0; i < ExcelNameTables.infoTypeNames.length; i++) {
            if (ExcelNameTables.infoTypeNames[i].equalsIgnoreCase(type.text)) {
                part = i;
            }
        }
        Runtime runtime = Runtime.getRuntime();
        switch (part) {
            case 0: {
                // DIRECTORY of the evaluated document, with a trailing separator
                String path = ((DocumentEntry) Global.sUndoStack.get(context.left)).path;
                if (path == null || path.lastIndexOf('/') < 0) {
                    setError(buffer, 6);
                } else {
                    setText(buffer, path.substring(0, path.lastIndexOf('/') + 1));
                }
                break;
            }
            case 1:
                // MEMAVAIL
                setNumber(buffer, runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()));
                break;
            case 2:
                // MEMUSED
                setNumber(buffer, runtime.totalMemory() - runtime.freeMemory());
                break;
            case 3: {
                // NUMFILE: sheets in all open documents
                int sheets = 0;
                for (int i = 0; i < Global.sUndoStack.size(); i++) {
                    sheets += ((DocumentEntry) Global.sUndoStack.get(i)).cells.size();
                }
                setNumber(buffer, sheets);
                break;
            }
            case 4:
                // ORIGIN: the top-left cell of the window, as the absolute reference "$A:$A$1"
                setText(buffer, "$A:" + "$" + columnName(sheetOf(context.left, context.top).visibleRange.yLow)
                        + "$" + (sheetOf(context.left, context.top).visibleRange.xLow + 1));
                break;
            case 5:
                // OSVERSION
                setText(buffer, "Android " + android.os.Build.VERSION.RELEASE);
                break;
            case 6:
                // RECALC: formulas are always recalculated automatically
                setText(buffer, "Automatic");
                break;
            case 7:
                // RELEASE: the version of the program
                try {
                    setText(buffer, Global.sActivity.getPackageManager()
                            .getPackageInfo(Global.sActivity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    setError(buffer, 6);
                }
                break;
            case 8:
                // SYSTEM
                setText(buffer, "pcdos");
                break;
            case 9:
                // TOTMEM
                setNumber(buffer, runtime.maxMemory());
                break;
            default:
                setError(buffer, 2);
                break;
        }
    }

    /**
     * ERROR.TYPE(error_val): 1 #NULL! ... 7 #N/A, 8 #GETTING_DATA; #N/A for a value that is not
     * an error.
     */
    static void incrementValue(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = scalar(arguments[0], context);
        if (v.kind != 16) {
            setError(buffer, 6);
            return;
        }
        setNumber(buffer, v.number + 1);
    }

    /**
     * ISEVEN(number): the number is truncated first; text that is no number gives #VALUE!.
     */
    static void isEvenCheck(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = scalar(arguments[0], context);
        if (v.kind == 4) {
            setError(buffer, 2);
            return;
        }
        v.resolve();
        if (v.kind == 16) {
            copyValue(buffer, v);
            return;
        }
        setBool(buffer, Math.floor(Math.abs(v.value)) % 2 == 0);
    }

    /**
     * ISODD(number).
     */
    static void isOddFlag(Cell[] arguments, Cell buffer, Bounds context) {
        isEvenCheck(arguments, buffer, context);
        if (buffer.kind == 4) {
            buffer.flag = !buffer.flag;
        }
    }

    /**
     * ISEVEN of the analysis add-in: the same function.
     */
    static void isEven(Cell[] arguments, Cell buffer, Bounds context) {
        isEvenCheck(arguments, buffer, context);
    }

    /**
     * ISODD of the analysis add-in: the same function.
     */
    static void isOdd(Cell[] arguments, Cell buffer, Bounds context) {
        isOddFlag(arguments, buffer, context);
    }

    /**
     * SHEET([value]): number of the evaluated sheet, of the first sheet of a reference, or of the
     * sheet named by a text; #N/A for an unknown name.
     */
    static void evalRow(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = arguments[0];
        switch (v.kind) {
            case 0:
                setNumber(buffer, context.top + 1);
                return;
            case 16:
                copyValue(buffer, v);
                return;
            case 2: {
                int index = Evaluator.findSheet(((DocumentEntry) Global.sUndoStack.get(context.left)).cells, v.text);
                if (index < 0) {
                    setError(buffer, 6);
                } else {
                    setNumber(buffer, index + 1);
                }
                return;
            }
            case 8:
            case 1024: {
                int[] where = new int[6];
                if (!locate(v, context, where)) {
                    setError(buffer, 3);
                    return;
                }
                setNumber(buffer, where[1] + 1);
                return;
            }
            default:
                setError(buffer, 2);
                return;
        }
    }

    /**
     * SHEETS([reference]): sheets in the evaluated book, or spanned by a reference.
     */
    static void evalCount(Cell[] arguments, Cell buffer, Bounds context) {
        Cell v = arguments[0];
        switch (v.kind) {
            case 0:
                setNumber(buffer, ((DocumentEntry) Global.sUndoStack.get(context.left)).cells.size());
                return;
            case 16:
                copyValue(buffer, v);
                return;
            case 1024:
                setNumber(buffer, 1);
                return;
            case 8: {
                Box4 box = new Box4();
                box.left = context.left;
                if (!Evaluator.resolveRefIndex(v.lookup.revision, box)) {
                    setError(buffer, 3);
                    return;
                }
                setNumber(buffer, box.bottom - box.right + 1);
                return;
            }
            default:
                setError(buffer, 2);
                return;
        }
    }

    /**
     * ISFORMULA(reference): the first cell of the reference holds a formula.
     */
    static void isFlaggedCell(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (arguments[0].kind == 16) {
            copyValue(buffer, arguments[0]);
            return;
        }
        if (!locate(arguments[0], context, where)) {
            setError(buffer, 2);
            return;
        }
        CellState2 cell = storedCell(where[0], where[1], where[2], where[3]);
        setBool(buffer, cell != null && cell.hasBinaryData());
    }

    // ------------------------------------------------------------------------------------------
    // Lookup and reference.
    // ------------------------------------------------------------------------------------------

    /**
     * ROW([reference]): row number of the evaluated cell, or of the reference; a reference over
     * several rows gives a column of row numbers.
     */
    static void row(Cell[] arguments, Cell buffer, Bounds context) {
        rowOrColumn(arguments, buffer, context, true);
    }

    /**
     * COLUMN([reference]): as ROW, for columns; several columns give a row of numbers.
     */
    static void rowNumber(Cell[] arguments, Cell buffer, Bounds context) {
        rowOrColumn(arguments, buffer, context, false);
    }

    static void rowOrColumn(Cell[] arguments, Cell buffer, Bounds context, boolean rows) {
        Cell v = arguments[0];
        if (v.kind == 0) {
            setNumber(buffer, (rows ? context.right : context.bottom) + 1);
            return;
        }
        if (v.kind == 16) {
            copyValue(buffer, v);
            return;
        }
        int[] where = new int[6];
        if (v.kind == 8 && v.lookup.sheet.depth != 1 || !locate(v, context, where)) {
            setError(buffer, v.kind == 8 || v.kind == 1024 ? 3 : 2);
            return;
        }
        int first = rows ? where[2] : where[3];
        int n = (rows ? where[4] : where[5]) - first + 1;
        if (n == 1) {
            setNumber(buffer, first + 1);
            return;
        }
        newMatrix(buffer, rows ? n : 1, rows ? 1 : n);
        for (int i = 0; i < n; i++) {
            setNumber((Cell) buffer.matrix.items.get(i), first + i + 1);
        }
    }

    /**
     * LOOKUP(lookup_value, lookup_vector, [result_vector]) and LOOKUP(lookup_value, array):
     * approximate match in ascending data. The array form searches the first row of an array
     * wider than tall, else the first column, and returns from the last row or column.
     */
    static void match(Cell[] arguments, Cell buffer, Bounds context) {
        Cell value = scalar(arguments[0], context);
        if (value.kind == 16) {
            copyValue(buffer, value);
            return;
        }
        Cell table = array(arguments[1], context);
        if (table.kind == 16) {
            copyValue(buffer, table);
            return;
        }
        int rows = table.matrix.firstIndex;
        int cols = table.matrix.count;
        boolean byRow = cols > rows;
        int n = byRow ? cols : rows;
        int found = findInLine(value, table, byRow, 0, n, 1);
        if (found < 0) {
            setError(buffer, 6);
            return;
        }
        if (argCount(arguments) < 3) {
            copyValue(buffer, byRow ? element(table, rows - 1, found) : element(table, found, cols - 1));
            return;
        }
        Cell result = array(arguments[2], context);
        if (result.kind == 16) {
            copyValue(buffer, result);
            return;
        }
        // The result vector is read in its own direction, whichever way the lookup vector runs.
        boolean resultByRow = result.matrix.count > result.matrix.firstIndex;
        int length = resultByRow ? result.matrix.count : result.matrix.firstIndex;
        if (found >= length) {
            setError(buffer, 6);
            return;
        }
        copyValue(buffer, resultByRow ? element(result, 0, found) : element(result, found, 0));
    }

    /**
     * INDEX(array, row_num, [column_num], [area_num]). Row or column 0 selects a whole column or
     * row. On a reference the result is a reference, so INDEX can stand in a range; a one-row
     * array with a single index is indexed by column.
     */
    static void offset(Cell[] arguments, Cell buffer, Bounds context) {
        Cell source = arguments[0];
        if (source.kind == 16) {
            copyValue(buffer, source);
            return;
        }
        Cell[] numbers = new Cell[3];
        for (int i = 0; i < 3; i++) {
            numbers[i] = number(arguments[i + 1], context);
            if (numbers[i].kind == 16) {
                copyValue(buffer, numbers[i]);
                return;
            }
        }
        int row = (int) numbers[0].value;
        int col = (int) numbers[1].value;
        int area = arguments[3].kind == 0 ? 1 : (int) numbers[2].value;
        if (row < 0 || col < 0) {
            setError(buffer, 2);
            return;
        }
        if (source.kind == 8 || source.kind == 1024) {
            int depth = source.kind == 8 ? source.lookup.sheet.depth : 1;
            if (area < 1 || area > depth) {
                setError(buffer, 3);
                return;
            }
            Position range = source.kind == 8 ? (Position) source.lookup.sheet.entries.get(area - 1) : source.listValue.position;
            int rows = range.xHigh - range.xLow + 1;
            int cols = range.yHigh - range.yLow + 1;
            if (rows == 1 && arguments[2].kind == 0 && cols > 1) {
                col = row;
                row = 1;
            }
            if (row > rows || col > cols) {
                setError(buffer, 3);
                return;
            }
            Position result = new Position();
            result.xLow = row == 0 ? range.xLow : range.xLow + row - 1;
            result.xHigh = row == 0 ? range.xHigh : result.xLow;
            result.yLow = col == 0 ? range.yLow : range.yLow + col - 1;
            result.yHigh = col == 0 ? range.yHigh : result.yLow;
            buffer.clearSlot();
            if (source.kind == 1024) {
                buffer.kind = 1024;
                buffer.listValue = new Counter();
                Evaluator.copyRange(buffer.listValue.position, result);
            } else {
                buffer.kind = 8;
                buffer.lookup = new DocumentState();
                buffer.lookup.revision = source.lookup.revision;
                buffer.lookup.sheet.entries.add(result);
                buffer.lookup.sheet.depth = 1;
            }
            return;
        }
        if (area != 1) {
            setError(buffer, 3);
            return;
        }
        Cell table = array(source, context);
        if (table.kind == 16) {
            copyValue(buffer, table);
            return;
        }
        int rows = table.matrix.firstIndex;
        int cols = table.matrix.count;
        if (rows == 1 && arguments[2].kind == 0 && cols > 1) {
            col = row;
            row = 1;
        }
        if (row > rows || col > cols) {
            setError(buffer, 3);
            return;
        }
        if (row > 0 && col > 0) {
            copyValue(buffer, element(table, row - 1, col - 1));
            return;
        }
        int outRows = row == 0 ? rows : 1;
        int outCols = col == 0 ? cols : 1;
        if (outRows == 1 && outCols == 1) {
            copyValue(buffer, element(table, row == 0 ? 0 : row - 1, col == 0 ? 0 : col - 1));
            return;
        }
        newMatrix(buffer, outRows, outCols);
        for (int i = 0; i < outRows; i++) {
            for (int j = 0; j < outCols; j++) {
                Evaluator.copyCell(element(buffer, i, j), element(table, row == 0 ? i : row - 1, col == 0 ? j : col - 1));
            }
        }
    }

    /**
     * MATCH(lookup_value, lookup_array, [match_type]): 1-based position in a single row or
     * column; match_type 1 (the default) largest value not above in ascending data, 0 exact
     * (wildcards allowed for text), -1 smallest value not below in descending data.
     */
    static void match2(Cell[] arguments, Cell buffer, Bounds context) {
        Cell value = scalar(arguments[0], context);
        if (value.kind == 16) {
            copyValue(buffer, value);
            return;
        }
        int type = 1;
        if (arguments[2].kind != 0) {
            Cell t = number(arguments[2], context);
            if (t.kind == 16) {
                copyValue(buffer, t);
                return;
            }
            type = t.value > 0 ? 1 : (t.value < 0 ? -1 : 0);
        }
        Cell table = array(arguments[1], context);
        if (table.kind == 16) {
            copyValue(buffer, table);
            return;
        }
        int rows = table.matrix.firstIndex;
        int cols = table.matrix.count;
        if (rows > 1 && cols > 1) {
            setError(buffer, 6);
            return;
        }
        boolean byRow = rows == 1;
        int found = findInLine(value, table, byRow, 0, byRow ? cols : rows, type);
        if (found < 0) {
            setError(buffer, 6);
            return;
        }
        setNumber(buffer, found + 1);
    }

    /**
     * AREAS(reference).
     */
    static void count3(Cell[] arguments, Cell buffer, Bounds context) {
        switch (arguments[0].kind) {
            case 1024:
                setNumber(buffer, 1);
                break;
            case 8:
                setNumber(buffer, arguments[0].lookup.sheet.depth);
                break;
            case 16:
                copyValue(buffer, arguments[0]);
                break;
            default:
                setError(buffer, 2);
                break;
        }
    }

    /**
     * ROWS(array).
     */
    static void count2(Cell[] arguments, Cell buffer, Bounds context) {
        extent(arguments[0], buffer, context, true);
    }

    /**
     * COLUMNS(array).
     */
    static void countCells(Cell[] arguments, Cell buffer, Bounds context) {
        extent(arguments[0], buffer, context, false);
    }

    static void extent(Cell v, Cell buffer, Bounds context, boolean rows) {
        switch (v.kind) {
            case 16:
                copyValue(buffer, v);
                return;
            case 64:
                setNumber(buffer, rows ? v.matrix.firstIndex : v.matrix.count);
                return;
            case 8:
            case 1024: {
                if (v.kind == 8 && v.lookup.sheet.depth != 1) {
                    setError(buffer, 3);
                    return;
                }
                Position range = v.kind == 8 ? (Position) v.lookup.sheet.entries.get(0) : v.listValue.position;
                setNumber(buffer, rows ? range.xHigh - range.xLow + 1 : range.yHigh - range.yLow + 1);
                return;
            }
            default:
                setNumber(buffer, 1);
                return;
        }
    }

    /**
     * OFFSET(reference, rows, cols, [height], [width]): the reference moved by rows and cols,
     * with the size of the reference unless height and width are given; #REF! off the sheet.
     */
    static void offsetRange(Cell[] arguments, Cell buffer, Bounds context) {
        Cell source = arguments[0];
        if (source.kind == 16) {
            copyValue(buffer, source);
            return;
        }
        if (source.kind != 1024 && !(source.kind == 8 && source.lookup.sheet.depth == 1)) {
            setError(buffer, 2);
            return;
        }
        Position range = source.kind == 8 ? (Position) source.lookup.sheet.entries.get(0) : source.listValue.position;
        int[] n = new int[4];
        n[2] = range.xHigh - range.xLow + 1;
        n[3] = range.yHigh - range.yLow + 1;
        for (int i = 0; i < 4; i++) {
            if (i >= 2 && arguments[i + 1].kind == 0) {
                continue;
            }
            Cell t = number(arguments[i + 1], context);
            if (t.kind == 16) {
                copyValue(buffer, t);
                return;
            }
            n[i] = (int) t.value;
        }
        if (n[2] < 1 || n[3] < 1) {
            setError(buffer, 3);
            return;
        }
        Position result = new Position();
        result.xLow = range.xLow + n[0];
        result.yLow = range.yLow + n[1];
        result.xHigh = result.xLow + n[2] - 1;
        result.yHigh = result.yLow + n[3] - 1;
        if (result.xLow < 0 || result.yLow < 0 || result.xHigh > 1048575 || result.yHigh > 16383) {
            setError(buffer, 3);
            return;
        }
        buffer.clearSlot();
        if (source.kind == 1024) {
            buffer.kind = 1024;
            buffer.listValue = new Counter();
            Evaluator.copyRange(buffer.listValue.position, result);
        } else {
            buffer.kind = 8;
            buffer.lookup = new DocumentState();
            buffer.lookup.revision = source.lookup.revision;
            buffer.lookup.sheet.entries.add(result);
            buffer.lookup.sheet.depth = 1;
        }
    }

    /**
     * TRANSPOSE(array).
     */
    static void transpose(Cell[] arguments, Cell buffer, Bounds context) {
        Cell table = array(arguments[0], context);
        if (table.kind == 16) {
            copyValue(buffer, table);
            return;
        }
        int rows = table.matrix.firstIndex;
        int cols = table.matrix.count;
        newMatrix(buffer, cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Evaluator.copyCell(element(buffer, j, i), element(table, i, j));
            }
        }
    }

    /**
     * CHOOSE(index_num, value1, ...): the value with that index, passed on as it is.
     */
    static void evalChoose(Cell[] arguments, Cell buffer, Bounds context) {
        Cell index = number(arguments[0], context);
        if (index.kind == 16) {
            copyValue(buffer, index);
            return;
        }
        int i = (int) index.value;
        if (i < 1 || i >= argCount(arguments)) {
            setError(buffer, 2);
            return;
        }
        copyValue(buffer, arguments[i]);
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    /**
     * HLOOKUP(lookup_value, table_array, row_index_num, [range_lookup]).
     */
    static void lookup(Cell[] arguments, Cell buffer, Bounds context) {
        tableLookup(arguments, buffer, context, true);
    }

    /**
     * VLOOKUP(lookup_value, table_array, col_index_num, [range_lookup]).
     */
    static void lookup3(Cell[] arguments, Cell buffer, Bounds context) {
        tableLookup(arguments, buffer, context, false);
    }

    /**
     * Searches the first row (HLOOKUP) or column (VLOOKUP) of the table and returns from the
     * given row or column: approximate match in ascending data unless range_lookup is FALSE.
     */
    static void tableLookup(Cell[] arguments, Cell buffer, Bounds context, boolean byRow) {
        Cell value = scalar(arguments[0], context);
        if (value.kind == 16) {
            copyValue(buffer, value);
            return;
        }
        Cell index = number(arguments[2], context);
        if (index.kind == 16) {
            copyValue(buffer, index);
            return;
        }
        boolean approximate = true;
        if (arguments[3].kind != 0) {
            Cell b = logical(arguments[3], context);
            if (b.kind == 16) {
                copyValue(buffer, b);
                return;
            }
            approximate = b.flag;
        }
        Cell table = array(arguments[1], context);
        if (table.kind == 16) {
            copyValue(buffer, table);
            return;
        }
        int rows = table.matrix.firstIndex;
        int cols = table.matrix.count;
        int line = (int) index.value;
        if (line < 1) {
            setError(buffer, 2);
            return;
        }
        if (line > (byRow ? rows : cols)) {
            setError(buffer, 3);
            return;
        }
        int found = findInLine(value, table, byRow, 0, byRow ? cols : rows, approximate ? 1 : 0);
        if (found < 0) {
            setError(buffer, 6);
            return;
        }
        copyValue(buffer, byRow ? element(table, line - 1, found) : element(table, found, line - 1));
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    /**
     * INDIRECT(ref_text, [a1]): the reference a text names, in A1 style or (a1 FALSE) R1C1
     * style, or the reference a defined name stands for; #REF! when the text is no reference.
     */
    static void resolveReference(Cell[] arguments, Cell buffer, Bounds context) {
        Cell ref = text(arguments[0], context);
        if (ref.kind == 16) {
            copyValue(buffer, ref);
            return;
        }
        boolean a1 = true;
        if (arguments[1].kind != 0) {
            Cell b = logical(arguments[1], context);
            if (b.kind == 16) {
                copyValue(buffer, b);
                return;
            }
            a1 = b.flag;
        }
        String text = ref.text.trim();
        if (!a1) {
            text = r1c1ToA1(text, context);
            if (text == null) {
                setError(buffer, 3);
                return;
            }
        }
        Box4 box = new Box4();
        Position range = new Position();
        if (text.length() > 0 && Evaluator.parseRange(context.left, context.top, text, box, range)) {
            setReference(buffer, box.top, box.right, box.bottom, range, context);
            return;
        }
        // A defined name: the sheet's own name first, then the book-wide one.
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(context.left)).sheets;
        ParseState name = FormulaEvaluator.findByName(names, text, context.top + 1);
        if (name == null || name.buffer.count == 0) {
            name = FormulaEvaluator.findByName(names, text, 0);
        }
        if (name != null && name.buffer.count != 0) {
            // The name's relative references are bound to the evaluated cell, as evaluate does.
            ListState code = new ListState();
            Evaluator.copyBuffer(code, name.buffer);
            Evaluator.bindCell(code, context.right, context.bottom);
            buffer.clearSlot();
            buffer.kind = 0;
            FormulaEvaluator.evaluate(code, buffer, context);
            code.reset();
            if (buffer.kind == 8 || buffer.kind == 1024 || buffer.kind == 16) {
                return;
            }
        }
        setError(buffer, 3);
    }

    /**
     * R1C1 reference text (R2C3, R[-1]C, R1C1:R4C2, with an optional sheet prefix) as A1 text;
     * relative parts count from the evaluated cell. Null when the text is not of that form.
     */
    static String r1c1ToA1(String text, Bounds context) {
        int bang = text.lastIndexOf('!');
        String prefix = bang >= 0 ? text.substring(0, bang + 1) : "";
        String[] parts = text.substring(bang + 1).split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        StringBuilder sb = new StringBuilder(prefix);
        for (int p = 0; p < parts.length; p++) {
            String s = parts[p].toUpperCase();
            int[] rc = new int[2];
            int at = 0;
            for (int k = 0; k < 2; k++) {
                char letter = k == 0 ? 'R' : 'C';
                if (at >= s.length() || s.charAt(at) != letter) {
                    return null;
                }
                at++;
                int base = k == 0 ? context.right : context.bottom;
                int end = at;
                if (at < s.length() && s.charAt(at) == '[') {
                    end = s.indexOf(']', at);
                    if (end < 0) {
                        return null;
                    }
                    try {
                        rc[k] = base + Integer.parseInt(s.substring(at + 1, end));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    at = end + 1;
                    continue;
                }
                while (end < s.length() && Character.isDigit(s.charAt(end))) {
                    end++;
                }
                rc[k] = end == at ? base : Integer.parseInt(s.substring(at, end)) - 1;
                at = end;
            }
            if (at != s.length() || rc[0] < 0 || rc[1] < 0 || rc[0] > 1048575 || rc[1] > 16383) {
                return null;
            }
            if (p > 0) {
                sb.append(':');
            }
            sb.append(columnName(rc[1])).append(rc[0] + 1);
        }
        return sb.toString();
    }

    /**
     * ADDRESS(row_num, column_num, [abs_num], [a1], [sheet_text]): abs_num 1 $A$1, 2 A$1,
     * 3 $A1, 4 A1; a1 FALSE gives R1C1 style with relative parts in brackets.
     */
    static void makeReference2(Cell[] arguments, Cell buffer, Bounds context) {
        int[] n = new int[3];
        n[2] = 1;
        for (int i = 0; i < 3; i++) {
            if (i == 2 && arguments[i].kind == 0) {
                continue;
            }
            Cell t = number(arguments[i], context);
            if (t.kind == 16) {
                copyValue(buffer, t);
                return;
            }
            n[i] = (int) t.value;
        }
        boolean a1 = true;
        if (arguments[3].kind != 0) {
            Cell b = logical(arguments[3], context);
            if (b.kind == 16) {
                copyValue(buffer, b);
                return;
            }
            a1 = b.flag;
        }
        if (n[0] < 1 || n[0] > 1048576 || n[1] < 1 || n[1] > 16384 || n[2] < 1 || n[2] > 4) {
            setError(buffer, 2);
            return;
        }
        boolean absRow = n[2] == 1 || n[2] == 2;
        boolean absCol = n[2] == 1 || n[2] == 3;
        String address;
        if (a1) {
            address = (absCol ? "$" : "") + columnName(n[1] - 1) + (absRow ? "$" : "") + n[0];
        } else {
            address = "R" + (absRow ? "" + n[0] : "[" + n[0] + "]") + "C" + (absCol ? "" + n[1] : "[" + n[1] + "]");
        }
        if (arguments[4].kind != 0) {
            Cell sheet = text(arguments[4], context);
            if (sheet.kind == 16) {
                copyValue(buffer, sheet);
                return;
            }
            address = sheetPrefix(sheet.text) + address;
        }
        setText(buffer, address);
    }

    /**
     * HYPERLINK(link_location, [friendly_name]): the cell shows the friendly name, or the link
     * location when there is none.
     */
    static void setCellReference(Cell[] arguments, Cell buffer, Bounds context) {
        Cell shown = scalar(arguments[argCount(arguments) >= 2 ? 1 : 0], context);
        copyValue(buffer, shown);
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    /**
     * FORMULATEXT(reference): the formula of the first cell of the reference, with its "=";
     * #N/A when the cell holds no formula.
     */
    static void getLinkedValue(Cell[] arguments, Cell buffer, Bounds context) {
        if (arguments[0].kind == 16) {
            copyValue(buffer, arguments[0]);
            return;
        }
        int[] where = new int[6];
        if (!locate(arguments[0], context, where)) {
            setError(buffer, 2);
            return;
        }
        CellState2 cell = storedCell(where[0], where[1], where[2], where[3]);
        if (cell == null || !cell.hasBinaryData()) {
            setError(buffer, 6);
            return;
        }
        setText(buffer, Evaluator.toFormulaText(where[0], cell.cellRef.buffer, 0, 0, true, where[2], where[3], false));
    }

    // ------------------------------------------------------------------------------------------
    // Other: web functions and CALL.
    // ------------------------------------------------------------------------------------------

    /**
     * ENCODEURL(text): URL-encodes the text in UTF-8, spaces as %20.
     */
    static void urlEncode(Cell[] arguments, Cell buffer, Bounds context) {
        Cell t = text(arguments[0], context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return;
        }
        try {
            setText(buffer, java.net.URLEncoder.encode(t.text, "UTF-8").replace("+", "%20"));
        } catch (java.io.UnsupportedEncodingException e) {
            setError(buffer, 2);
        }
    }

    /**
     * FILTERXML(xml, xpath): the nodes the XPath selects, as text (numbers as numbers); several
     * nodes give a column; #VALUE! for bad XML or XPath or when nothing is selected.
     */
    static void xpathNodes(Cell[] arguments, Cell buffer, Bounds context) {
        Cell xml = text(arguments[0], context);
        Cell path = text(arguments[1], context);
        if (xml.kind == 16 || path.kind == 16) {
            copyValue(buffer, xml.kind == 16 ? xml : path);
            return;
        }
        org.w3c.dom.NodeList nodes;
        try {
            org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml.text)));
            nodes = (org.w3c.dom.NodeList) javax.xml.xpath.XPathFactory.newInstance().newXPath()
                    .evaluate(path.text, document, javax.xml.xpath.XPathConstants.NODESET);
        } catch (Exception e) {
            setError(buffer, 2);
            return;
        }
        int n = nodes.getLength();
        if (n == 0) {
            setError(buffer, 2);
            return;
        }
        newMatrix(buffer, n, 1);
        for (int i = 0; i < n; i++) {
            String value = nodes.item(i).getTextContent();
            Cell e = element(buffer, i, 0);
            double[] d = new double[1];
            if (Evaluator.parseNumber(value, d)) {
                setNumber(e, d[0]);
            } else {
                setText(e, value);
            }
        }
        if (n == 1) {
            Cell only = new Cell();
            Evaluator.copyCell(only, element(buffer, 0, 0));
            copyValue(buffer, only);
        }
    }

    /**
     * Fetches of WEBSERVICE by URL, so a recalculation does not fetch the same URL again.
     */
    static final java.util.HashMap<String, LoadRequest> webRequests = new java.util.HashMap<>();

    /**
     * WEBSERVICE(url): the text an http or https URL returns (at most 32767 characters), #VALUE!
     * when it cannot be fetched. The first call fetches the URL off the UI thread (LoadTask) and
     * gives #GETTING_DATA; when the answer comes, LoadTask works the cell out again. The answer,
     * or the failure, is kept: each answer recalculates the cells (Evaluator.updateCell), and a
     * recalculation that fetched again would start another fetch at each answer.
     */
    static void cachedFetch(Cell[] arguments, Cell buffer, Bounds context) {
        Cell url = text(arguments[0], context);
        if (url.kind == 16) {
            copyValue(buffer, url);
            return;
        }
        if (!url.text.regionMatches(true, 0, "http://", 0, 7) && !url.text.regionMatches(true, 0, "https://", 0, 8)) {
            setError(buffer, 2);
            return;
        }
        LoadRequest rq = webRequests.get(url.text);
        if (rq == null) {
            rq = new LoadRequest();
            rq.url = url.text;
            rq.target = new Bounds();
            rq.target.documentIndex = context.left;
            rq.target.formatIndex = context.top;
            rq.target.row = context.right;
            rq.target.column = context.bottom;
            webRequests.put(url.text, rq);
            new LoadTask().execute(rq);
        }
        if (rq.status == 0 || rq.status == 1 && rq.body == null) {
            setError(buffer, 7);
        } else if (rq.status == 2 || rq.body.length() > 32767) {
            setError(buffer, 2);
        } else {
            setText(buffer, rq.body);
        }
    }

    // ==========================================================================================
    // Statistical functions. Each handler's comment names the function it is dispatched for
    // (group:code). Distributions, gamma, beta, the t-tests and regression are Commons Math's, its
    // distributions built with a null random generator; an argument it refuses gives #NUM!.
    // ==========================================================================================

    // Solver accuracy of the inverse distributions that Commons Math finds by search.
    private static final double ST_INVERSE_ACCURACY = 1e-15;

    // A number worked out by Commons Math: an argument it refuses (an exception) gives NaN, and
    // NaN or an infinity gives #NUM!.
    private static void stSet(Cell buffer, java.util.function.DoubleSupplier f) {
        double v;
        try {
            v = f.getAsDouble();
        } catch (RuntimeException e) {
            v = Double.NaN;
        }
        fxSetNum(buffer, v);
    }

    // Arguments 0 to n-1 as numbers, or null with the first error in buffer.
    private static double[] stNums(Cell[] a, int n, Cell buffer, Bounds ctx) {
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            v[i] = fxNum(a, i, buffer, ctx);
            if (Double.isNaN(v[i])) {
                return null;
            }
        }
        return v;
    }

    // The numbers of arguments from..to-1 by the rules of SUM (fxCollect), or null with the
    // first error in buffer.
    private static java.util.ArrayList<Double> stList(Cell[] a, int from, int to, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int err = fxCollect(a, from, to, v, false, null, ctx);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return null;
        }
        return v;
    }

    // The numbers of every argument for the ...A functions: inside references and arrays a text
    // counts as 0 and a logical as 1 or 0 as well; blanks are passed over.
    private static java.util.ArrayList<Double> stListA(Cell[] a, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int argc = fxArgc(a);
        for (int i = 0; i < argc; i++) {
            Cell c = a[i];
            if (c.kind == 8 || c.kind == 1024) {
                Evaluator.coerce(c, 64, ctx);
            }
            if (c.kind != 64) {
                int err = fxCollect(a, i, i + 1, v, false, null, ctx);
                if (err >= 0) {
                    fxSetErr(buffer, err);
                    return null;
                }
                continue;
            }
            for (int k = 0; k < c.matrix.items.size(); k++) {
                Cell e = (Cell) c.matrix.items.get(k);
                if (e.kind == 16) {
                    fxSetErr(buffer, e.number);
                    return null;
                }
                if (e.kind == 1) {
                    v.add(e.value);
                } else if (e.kind == 4) {
                    v.add(e.flag ? 1.0 : 0.0);
                } else if (e.kind == 2) {
                    v.add(0.0);
                }
            }
        }
        return v;
    }

    private static double[] stDoubles(java.util.ArrayList<Double> v) {
        double[] out = new double[v.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = v.get(i);
        }
        return out;
    }

    // Statistic fn of fxStatistic (1 AVERAGE ... 13 MODE) of every argument's numbers, counted as
    // the ...A functions count them when aValues.
    private static void stStatistic(Cell[] a, int fn, boolean aValues, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = aValues ? stListA(a, buffer, ctx) : stList(a, 0, fxArgc(a), buffer, ctx);
        if (v != null) {
            fxStatistic(fn, v, 0, buffer);
        }
    }

    // Moments of every argument's numbers: 0 AVEDEV, 1 DEVSQ, 2 GEOMEAN, 3 HARMEAN, 4 KURT,
    // 5 SKEW, 6 SKEW.P.
    private static void stMoment(Cell[] a, int what, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> list = stList(a, 0, fxArgc(a), buffer, ctx);
        if (list == null) {
            return;
        }
        double[] x = stDoubles(list);
        int n = x.length;
        if (n == 0) {
            fxSetErr(buffer, what >= 4 ? 1 : 5);
            return;
        }
        double sum = 0.0;
        for (double v : x) {
            sum += v;
        }
        double mean = sum / n;
        double abs = 0.0;
        double ss = 0.0;
        double logs = 0.0;
        double inverses = 0.0;
        for (double v : x) {
            abs += Math.abs(v - mean);
            ss += (v - mean) * (v - mean);
            logs += Math.log(v);
            inverses += 1.0 / v;
        }
        switch (what) {
            case 0:
                fxSetNum(buffer, abs / n);
                return;
            case 1:
                fxSetNum(buffer, ss);
                return;
            case 2:
            case 3:
                // only positive numbers have a geometric or harmonic mean
                for (double v : x) {
                    if (v <= 0.0) {
                        fxSetErr(buffer, 5);
                        return;
                    }
                }
                fxSetNum(buffer, what == 2 ? Math.exp(logs / n) : n / inverses);
                return;
            default:
                break;
        }
        // KURT and SKEW use the sample standard deviation, SKEW.P the population one
        double sd = Math.sqrt(ss / (what == 6 ? n : n - 1));
        if (n < (what == 4 ? 4 : what == 5 ? 3 : 1) || sd == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        double s3 = 0.0;
        double s4 = 0.0;
        for (double v : x) {
            double z = (v - mean) / sd;
            s3 += z * z * z;
            s4 += z * z * z * z;
        }
        double m = n;
        if (what == 4) {
            fxSetNum(buffer, m * (m + 1.0) / ((m - 1.0) * (m - 2.0) * (m - 3.0)) * s4
                    - 3.0 * (m - 1.0) * (m - 1.0) / ((m - 2.0) * (m - 3.0)));
        } else {
            fxSetNum(buffer, what == 5 ? m / ((m - 1.0) * (m - 2.0)) * s3 : s3 / m);
        }
    }

    // The number pairs of the arrays of arguments i and j, which must have one size (#N/A):
    // {i's numbers, j's numbers}, passing over the places where either entry is not a number; null
    // with the error in buffer.
    private static double[][] stPairs(Cell[] a, int i, int j, Cell buffer, Bounds ctx) {
        Cell x = fxMatrix(a[i], ctx);
        Cell y = fxMatrix(a[j], ctx);
        if (x.kind == 16 || y.kind == 16) {
            fxSetErr(buffer, x.kind == 16 ? x.number : y.number);
            return null;
        }
        int n = x.matrix.items.size();
        if (n != y.matrix.items.size()) {
            fxSetErr(buffer, 6);
            return null;
        }
        double[] xs = new double[n];
        double[] ys = new double[n];
        int m = 0;
        for (int k = 0; k < n; k++) {
            Cell ex = (Cell) x.matrix.items.get(k);
            Cell ey = (Cell) y.matrix.items.get(k);
            if (ex.kind == 16 || ey.kind == 16) {
                fxSetErr(buffer, ex.kind == 16 ? ex.number : ey.number);
                return null;
            }
            if (ex.kind == 1 && ey.kind == 1) {
                xs[m] = ex.value;
                ys[m++] = ey.value;
            }
        }
        return new double[][] { java.util.Arrays.copyOf(xs, m), java.util.Arrays.copyOf(ys, m) };
    }

    // Statistics of the number pairs of arguments first (y) and first + 1 (x): 0 CORREL, 1 RSQ,
    // 2 SLOPE, 3 INTERCEPT, 4 STEYX, 5 COVAR, 6 COVARIANCE.S, 7 FORECAST at x.
    private static void stPairStatistic(Cell[] a, int first, int what, double at, Cell buffer, Bounds ctx) {
        double[][] p = stPairs(a, first, first + 1, buffer, ctx);
        if (p == null) {
            return;
        }
        double[] ys = p[0];
        double[] xs = p[1];
        int n = ys.length;
        if (n == 0) {
            // no pairs: CORREL and the covariances divide by zero, the fits find no data
            fxSetErr(buffer, what == 0 || what >= 5 && what <= 6 ? 1 : 6);
            return;
        }
        double mx = 0.0;
        double my = 0.0;
        for (int k = 0; k < n; k++) {
            mx += xs[k] / n;
            my += ys[k] / n;
        }
        double sxx = 0.0;
        double syy = 0.0;
        double sxy = 0.0;
        for (int k = 0; k < n; k++) {
            sxx += (xs[k] - mx) * (xs[k] - mx);
            syy += (ys[k] - my) * (ys[k] - my);
            sxy += (xs[k] - mx) * (ys[k] - my);
        }
        double v;
        switch (what) {
            case 0:
            case 1:
                v = sxy / Math.sqrt(sxx * syy);
                v = what == 0 ? v : v * v;
                break;
            case 2:
                v = sxy / sxx;
                break;
            case 3:
                v = my - sxy / sxx * mx;
                break;
            case 4:
                v = n < 3 ? Double.NaN : Math.sqrt((syy - sxy * sxy / sxx) / (n - 2));
                break;
            case 5:
                v = sxy / n;
                break;
            case 6:
                v = sxy / (n - 1);
                break;
            default:
                v = my + sxy / sxx * (at - mx);
                break;
        }
        // a vanishing spread (or too few pairs) leaves nothing to divide by
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            fxSetErr(buffer, 1);
            return;
        }
        fxSetNum(buffer, v);
    }

    // The known data of LINEST, LOGEST, TREND and GROWTH as the regression takes it: y[i] and the
    // k variables x[i][0..k-1] of point i; y's shape; byRow when y is one row (each variable of
    // x is then a row).
    private static final class StData {
        double[] y;
        double[][] x;
        int rows;
        int cols;
        boolean byRow;
    }

    // The numbers of a matrix in row order, or null with #VALUE! (or an entry's error) in buffer
    // for an entry that is not a number.
    private static double[] stMatrixNumbers(Cell m, Cell buffer) {
        if (m.kind == 16) {
            fxSetErr(buffer, m.number);
            return null;
        }
        double[] v = new double[m.matrix.items.size()];
        for (int k = 0; k < v.length; k++) {
            Cell e = (Cell) m.matrix.items.get(k);
            if (e.kind != 1) {
                fxSetErr(buffer, e.kind == 16 ? e.number : 2);
                return null;
            }
            v[k] = e.value;
        }
        return v;
    }

    // Known y's (argument 0; their logarithms when log) and known x's (argument 1; omitted: 1, 2,
    // 3 ...). The x's have y's shape (one variable), or y's rows when y is a column, or y's
    // columns when y is a row (a variable a column or row); otherwise #REF!. Null with the
    // error in buffer.
    private static StData stKnown(Cell[] a, boolean log, Cell buffer, Bounds ctx) {
        StData d = new StData();
        Cell ym = fxMatrix(a[0], ctx);
        d.y = stMatrixNumbers(ym, buffer);
        if (d.y == null) {
            return null;
        }
        d.rows = ym.matrix.firstIndex;
        d.cols = ym.matrix.count;
        d.byRow = d.rows == 1 && d.cols > 1;
        int n = d.y.length;
        if (log) {
            for (int i = 0; i < n; i++) {
                if (d.y[i] <= 0.0) {
                    fxSetErr(buffer, 5);
                    return null;
                }
                d.y[i] = Math.log(d.y[i]);
            }
        }
        if (a[1].kind == 0) {
            d.x = new double[n][1];
            for (int i = 0; i < n; i++) {
                d.x[i][0] = i + 1;
            }
            return d;
        }
        Cell xm = fxMatrix(a[1], ctx);
        double[] xv = stMatrixNumbers(xm, buffer);
        if (xv == null) {
            return null;
        }
        int xr = xm.matrix.firstIndex;
        int xc = xm.matrix.count;
        if (xr == d.rows && xc == d.cols) {
            d.x = new double[n][1];
            for (int i = 0; i < n; i++) {
                d.x[i][0] = xv[i];
            }
        } else if (!d.byRow && d.cols == 1 && xr == n) {
            d.x = new double[n][xc];
            for (int i = 0; i < n; i++) {
                System.arraycopy(xv, i * xc, d.x[i], 0, xc);
            }
        } else if (d.byRow && xc == n) {
            d.x = new double[n][xr];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < xr; j++) {
                    d.x[i][j] = xv[i + j * xc];
                }
            }
        } else {
            fxSetErr(buffer, 3);
            return null;
        }
        return d;
    }

    // The least-squares fit of d with or without a constant: {b, m1 ... mk} (b is 0 without a
    // constant), with the regression left in ols for its statistics; null with #NUM! when the
    // fit cannot be made (too few points, x's that depend on each other).
    private static double[] stFit(StData d, boolean constant,
            org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression ols, Cell buffer) {
        double[] beta;
        try {
            ols.setNoIntercept(!constant);
            ols.newSampleData(d.y, d.x);
            beta = ols.estimateRegressionParameters();
        } catch (RuntimeException e) {
            fxSetErr(buffer, 5);
            return null;
        }
        double[] coef = new double[d.x[0].length + 1];
        System.arraycopy(beta, 0, coef, constant ? 0 : 1, beta.length);
        return coef;
    }

    // Logical argument i, or dflt when it is omitted; -1 with the error in buffer.
    private static int stFlag(Cell[] a, int i, boolean dflt, Cell buffer, Bounds ctx) {
        return a[i].kind == 0 ? (dflt ? 1 : 0) : fxBool(a, i, buffer, ctx);
    }

    // LINEST and LOGEST: known y's, known x's, constant, statistics.
    private static void stLinest(Cell[] a, boolean log, Cell buffer, Bounds ctx) {
        StData d = stKnown(a, log, buffer, ctx);
        int constant = stFlag(a, 2, true, buffer, ctx);
        int stats = stFlag(a, 3, false, buffer, ctx);
        if (d == null || constant < 0 || stats < 0) {
            return;
        }
        org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression ols =
                new org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression();
        double[] coef = stFit(d, constant == 1, ols, buffer);
        if (coef == null) {
            return;
        }
        int k = coef.length - 1;
        double[][] out = new double[stats == 1 ? 5 : 1][k + 1];
        // first row: mk ... m1, b
        for (int j = 0; j <= k; j++) {
            out[0][j] = log ? Math.exp(coef[k - j]) : coef[k - j];
        }
        if (stats == 1) {
            double[] se = ols.estimateRegressionParametersStandardErrors();
            for (int j = 0; j < k; j++) {
                out[1][j] = se[se.length - 1 - j];
            }
            out[1][k] = constant == 1 ? se[0] : 0.0;
            double rss = ols.calculateResidualSumOfSquares();
            double ssreg = ols.calculateTotalSumOfSquares() - rss;
            double df = d.y.length - k - constant;
            out[2][0] = ols.calculateRSquared();
            out[2][1] = Math.sqrt(rss / df);
            out[3][0] = ssreg / k / (rss / df);
            out[3][1] = df;
            out[4][0] = ssreg;
            out[4][1] = rss;
        }
        fxSetMatrix(buffer, out);
        // the cells that the statistics do not fill, and b's error without a constant, are #N/A
        for (int r = 1; r < out.length; r++) {
            for (int c = r == 1 ? k : 2; c <= k; c++) {
                if (r > 1 || constant == 0) {
                    fxSetErr(element(buffer, r, c), 6);
                }
            }
        }
    }

    // TREND and GROWTH: known y's, known x's, new x's, constant. The new x's (omitted: the known
    // ones) are one point per entry for one variable, else one per row (y a column) or per
    // column (y a row); the result has the new x's shape, or y's for the known x's.
    private static void stTrend(Cell[] a, boolean log, Cell buffer, Bounds ctx) {
        StData d = stKnown(a, log, buffer, ctx);
        int constant = stFlag(a, 3, true, buffer, ctx);
        if (d == null || constant < 0) {
            return;
        }
        org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression ols =
                new org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression();
        double[] coef = stFit(d, constant == 1, ols, buffer);
        if (coef == null) {
            return;
        }
        int k = coef.length - 1;
        double[][] points = d.x;
        int rows = d.rows;
        int cols = d.cols;
        if (a[2].kind != 0) {
            Cell nm = fxMatrix(a[2], ctx);
            double[] nv = stMatrixNumbers(nm, buffer);
            if (nv == null) {
                return;
            }
            int nr = nm.matrix.firstIndex;
            int nc = nm.matrix.count;
            if (k == 1) {
                rows = nr;
                cols = nc;
                points = new double[nv.length][1];
                for (int i = 0; i < nv.length; i++) {
                    points[i][0] = nv[i];
                }
            } else if (!d.byRow && nc == k) {
                rows = nr;
                cols = 1;
                points = new double[nr][k];
                for (int i = 0; i < nr; i++) {
                    System.arraycopy(nv, i * k, points[i], 0, k);
                }
            } else if (d.byRow && nr == k) {
                rows = 1;
                cols = nc;
                points = new double[nc][k];
                for (int i = 0; i < nc; i++) {
                    for (int j = 0; j < k; j++) {
                        points[i][j] = nv[i + j * nc];
                    }
                }
            } else {
                fxSetErr(buffer, 3);
                return;
            }
        }
        double[][] out = new double[rows][cols];
        for (int i = 0; i < points.length; i++) {
            double y = coef[0];
            for (int j = 0; j < k; j++) {
                y += coef[j + 1] * points[i][j];
            }
            out[i / cols][i % cols] = log ? Math.exp(y) : y;
        }
        fxSetMatrix(buffer, out);
    }

    // RANK, RANK.EQ and RANK.AVG: number, reference, order (0 or omitted: the largest first).
    private static void stRank(Cell[] a, boolean average, Cell buffer, Bounds ctx) {
        double x = fxNum(a, 0, buffer, ctx);
        if (Double.isNaN(x)) {
            return;
        }
        double order = fxNumOr(a, 2, 0.0, buffer, ctx);
        java.util.ArrayList<Double> v = Double.isNaN(order) ? null : stList(a, 1, 2, buffer, ctx);
        if (v == null) {
            return;
        }
        int before = 0;
        int ties = 0;
        for (double e : v) {
            if (e == x) {
                ties++;
            } else if (order == 0.0 ? e > x : e < x) {
                before++;
            }
        }
        if (ties == 0) {
            fxSetErr(buffer, 6);
            return;
        }
        fxSetNum(buffer, before + 1 + (average ? (ties - 1) / 2.0 : 0.0));
    }

    // LARGE, SMALL, PERCENTILE and QUARTILE (fxKth's function numbers 14 to 19): array, k.
    private static void stKth(Cell[] a, int fn, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = stList(a, 0, 1, buffer, ctx);
        if (v == null) {
            return;
        }
        double k = fxNum(a, 1, buffer, ctx);
        if (!Double.isNaN(k)) {
            fxKth(fn, v, k, buffer);
        }
    }

    // PERCENTRANK(.INC) and PERCENTRANK.EXC: array, x, significant digits (default 3). x's place
    // among the sorted numbers, interpolated between neighbours, as a fraction cut (not rounded)
    // to the digits.
    private static void stPercentRank(Cell[] a, boolean exclusive, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = stList(a, 0, 1, buffer, ctx);
        if (v == null) {
            return;
        }
        double x = fxNum(a, 1, buffer, ctx);
        double digits = Double.isNaN(x) ? x : Math.floor(fxNumOr(a, 2, 3.0, buffer, ctx));
        if (Double.isNaN(digits)) {
            return;
        }
        int n = v.size();
        if (n == 0 || digits < 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        double[] s = fxSorted(v);
        if (x < s[0] || x > s[n - 1]) {
            fxSetErr(buffer, 6);
            return;
        }
        int i = 0;
        while (s[i] < x) {
            i++;
        }
        double place = s[i] == x ? i : i - 1 + (x - s[i - 1]) / (s[i] - s[i - 1]);
        double r = exclusive ? (place + 1.0) / (n + 1.0) : n == 1 ? 1.0 : place / (n - 1.0);
        double scale = Math.pow(10.0, digits);
        fxSetNum(buffer, Math.floor(fxSnap(r * scale)) / scale);
    }

    // The entries of the value range (argument target; -1: the first criteria range) at the
    // places where every criteria pair (range, criteria) of arguments first..end-1 holds; every
    // range must have the value range's shape (#VALUE!). Null with the error in buffer.
    private static java.util.ArrayList<Cell> stMatching(Cell[] a, int target, int first, int end, Cell buffer, Bounds ctx) {
        int pairs = (end - first) / 2;
        if (pairs < 1 || (end - first) % 2 != 0) {
            fxSetErr(buffer, 2);
            return null;
        }
        Cell[] ranges = new Cell[pairs];
        Criterion[] crit = new Criterion[pairs];
        for (int p = 0; p < pairs; p++) {
            crit[p] = fxCriterion(a, first + 2 * p + 1, buffer, ctx);
            if (crit[p] == null) {
                return null;
            }
            ranges[p] = fxMatrix(a[first + 2 * p], ctx);
        }
        Cell values = target < 0 ? ranges[0] : fxMatrix(a[target], ctx);
        for (int p = -1; p < pairs; p++) {
            Cell r = p < 0 ? values : ranges[p];
            if (r.kind == 16) {
                fxSetErr(buffer, r.number);
                return null;
            }
            if (r.matrix.firstIndex != values.matrix.firstIndex || r.matrix.count != values.matrix.count) {
                fxSetErr(buffer, 2);
                return null;
            }
        }
        java.util.ArrayList<Cell> out = new java.util.ArrayList<Cell>();
        int n = values.matrix.items.size();
        next:
        for (int k = 0; k < n; k++) {
            for (int p = 0; p < pairs; p++) {
                if (!fxMeets(crit[p], (Cell) ranges[p].matrix.items.get(k))) {
                    continue next;
                }
            }
            out.add((Cell) values.matrix.items.get(k));
        }
        return out;
    }

    // The average (0), largest (1) or smallest (2) number among matching entries: no number gives
    // #DIV/0! for the average and 0 for the others; an entry's error is the result.
    private static void stOfMatching(java.util.ArrayList<Cell> cells, int what, Cell buffer) {
        if (cells == null) {
            return;
        }
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        for (Cell e : cells) {
            if (e.kind == 16) {
                fxSetErr(buffer, e.number);
                return;
            }
            if (e.kind == 1) {
                v.add(e.value);
            }
        }
        fxStatistic(what == 0 ? 1 : what == 1 ? 4 : 5, v, 0, buffer);
    }

    // The t distribution with df degrees of freedom (truncated; below 1 is refused).
    private static org.apache.commons.math3.distribution.TDistribution stT(double df) {
        return new org.apache.commons.math3.distribution.TDistribution(null, df < 1.0 ? 0.0 : Math.floor(df),
                ST_INVERSE_ACCURACY);
    }

    private static org.apache.commons.math3.distribution.NormalDistribution stNormal(double mean, double sd) {
        return new org.apache.commons.math3.distribution.NormalDistribution(null, mean, sd);
    }

    // Degrees of freedom of the chi-squared and F functions: truncated, 1 to 10^10, else NaN.
    private static double stDf(double df) {
        return df < 1.0 || df >= 1e10 ? Double.NaN : Math.floor(df);
    }

    private static org.apache.commons.math3.distribution.ChiSquaredDistribution stChi(double df) {
        return new org.apache.commons.math3.distribution.ChiSquaredDistribution(null, stDf(df), ST_INVERSE_ACCURACY);
    }

    private static org.apache.commons.math3.distribution.FDistribution stF(double d1, double d2) {
        return new org.apache.commons.math3.distribution.FDistribution(null, stDf(d1), stDf(d2), ST_INVERSE_ACCURACY);
    }

    // BETADIST and BETA.DIST: x, alpha, beta, (cumulative,) lower bound A (default 0), upper B
    // (default 1) from argument from on; x must lie in [A, B].
    private static void stBeta(Cell[] a, int from, boolean cumulative, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        double lo = v == null ? Double.NaN : fxNumOr(a, from, 0.0, buffer, ctx);
        double hi = Double.isNaN(lo) ? lo : fxNumOr(a, from + 1, 1.0, buffer, ctx);
        if (Double.isNaN(hi)) {
            return;
        }
        if (v[0] < lo || v[0] > hi || lo == hi) {
            fxSetErr(buffer, 5);
            return;
        }
        double z = (v[0] - lo) / (hi - lo);
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.BetaDistribution d =
                    new org.apache.commons.math3.distribution.BetaDistribution(null, v[1], v[2], ST_INVERSE_ACCURACY);
            return cumulative ? d.cumulativeProbability(z) : d.density(z) / (hi - lo);
        });
    }

    // BINOMDIST and BINOM.DIST: successes, trials (both truncated), probability, cumulative.
    private static void stBinomial(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 3, buffer, ctx);
        if (cumulative < 0) {
            return;
        }
        double s = Math.floor(v[0]);
        double n = Math.floor(v[1]);
        if (s < 0.0 || s > n || v[2] < 0.0 || v[2] > 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.BinomialDistribution d =
                    new org.apache.commons.math3.distribution.BinomialDistribution(null, (int) n, v[2]);
            return cumulative == 1 ? d.cumulativeProbability((int) s) : d.probability((int) s);
        });
    }

    // CRITBINOM and BINOM.INV: trials, probability, alpha: the smallest count of successes whose
    // cumulative probability reaches alpha.
    private static void stBinomialInverse(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v == null) {
            return;
        }
        if (v[0] < 0.0 || v[1] < 0.0 || v[1] > 1.0 || v[2] < 0.0 || v[2] > 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> new org.apache.commons.math3.distribution.BinomialDistribution(null, (int) v[0], v[1])
                .inverseCumulativeProbability(v[2]));
    }

    // CHIDIST and CHISQ.DIST.RT: x, degrees of freedom: the right tail.
    private static void stChiRight(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> v[0] < 0.0 ? Double.NaN
                    : org.apache.commons.math3.special.Gamma.regularizedGammaQ(stDf(v[1]) / 2.0, v[0] / 2.0));
        }
    }

    // CHIINV, CHISQ.INV.RT (right) and CHISQ.INV (left): probability, degrees of freedom.
    private static void stChiInverse(Cell[] a, boolean right, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> stChi(v[1]).inverseCumulativeProbability(right ? 1.0 - v[0] : v[0]));
        }
    }

    // CONFIDENCE(.NORM) and CONFIDENCE.T: alpha, standard deviation, size (truncated): half the
    // width of the confidence interval of a mean.
    private static void stConfidence(Cell[] a, boolean t, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v == null) {
            return;
        }
        double n = Math.floor(v[2]);
        if (v[0] <= 0.0 || v[0] >= 1.0 || v[1] <= 0.0 || n < 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        if (t && n == 1.0) {
            fxSetErr(buffer, 1);
            return;
        }
        double p = 1.0 - v[0] / 2.0;
        stSet(buffer, () -> (t ? stT(n - 1.0).inverseCumulativeProbability(p) : stNormal(0.0, 1.0)
                .inverseCumulativeProbability(p)) * v[1] / Math.sqrt(n));
    }

    // EXPONDIST and EXPON.DIST: x, lambda, cumulative.
    private static void stExponential(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 2, buffer, ctx);
        if (cumulative >= 0) {
            stSet(buffer, () -> {
                org.apache.commons.math3.distribution.ExponentialDistribution d =
                        new org.apache.commons.math3.distribution.ExponentialDistribution(null, 1.0 / v[1]);
                return v[0] < 0.0 || v[1] <= 0.0 ? Double.NaN : cumulative == 1 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
            });
        }
    }

    // FDIST and F.DIST.RT (right), F.DIST (left, cumulative or density): x, degrees of freedom 1
    // and 2 (, cumulative).
    private static void stFDist(Cell[] a, boolean right, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : right ? 1 : fxBool(a, 3, buffer, ctx);
        if (cumulative >= 0) {
            stSet(buffer, () -> {
                org.apache.commons.math3.distribution.FDistribution d = stF(v[1], v[2]);
                double p = cumulative == 1 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
                return v[0] < 0.0 ? Double.NaN : right ? 1.0 - p : p;
            });
        }
    }

    // FINV and F.INV.RT (right), F.INV (left): probability, degrees of freedom 1 and 2.
    private static void stFInverse(Cell[] a, boolean right, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> stF(v[1], v[2]).inverseCumulativeProbability(right ? 1.0 - v[0] : v[0]));
        }
    }

    // GAMMADIST and GAMMA.DIST: x, alpha (shape), beta (scale), cumulative.
    private static void stGamma(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 3, buffer, ctx);
        if (cumulative >= 0) {
            stSet(buffer, () -> {
                org.apache.commons.math3.distribution.GammaDistribution d =
                        new org.apache.commons.math3.distribution.GammaDistribution(null, v[1], v[2]);
                return v[0] < 0.0 ? Double.NaN : cumulative == 1 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
            });
        }
    }

    // GAMMAINV and GAMMA.INV: probability, alpha, beta.
    private static void stGammaInverse(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> new org.apache.commons.math3.distribution.GammaDistribution(null, v[1], v[2],
                    ST_INVERSE_ACCURACY).inverseCumulativeProbability(v[0]));
        }
    }

    // GAMMALN and GAMMALN.PRECISE: the natural logarithm of the gamma function of x > 0.
    private static void stLogGamma(Cell[] a, Cell buffer, Bounds ctx) {
        double x = fxNum(a, 0, buffer, ctx);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x <= 0.0 ? Double.NaN : org.apache.commons.math3.special.Gamma.logGamma(x));
        }
    }

    // HYPGEOMDIST and HYPGEOM.DIST: successes in the sample, sample size, successes in the
    // population, population size (all truncated), cumulative (HYPGEOM.DIST).
    private static void stHypergeometric(Cell[] a, boolean withCumulative, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 4, buffer, ctx);
        int cumulative = v == null ? -1 : withCumulative ? fxBool(a, 4, buffer, ctx) : 0;
        if (cumulative < 0) {
            return;
        }
        int s = fxInt(Math.floor(v[0]));
        int n = fxInt(Math.floor(v[1]));
        int m = fxInt(Math.floor(v[2]));
        int pop = fxInt(Math.floor(v[3]));
        if (s < 0 || s > Math.min(n, m) || s < Math.max(0, n - pop + m) || n <= 0 || n > pop || m <= 0 || m > pop) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.HypergeometricDistribution d =
                    new org.apache.commons.math3.distribution.HypergeometricDistribution(null, pop, m, n);
            return cumulative == 1 ? d.cumulativeProbability(s) : d.probability(s);
        });
    }

    // LOGNORMDIST and LOGNORM.DIST: x > 0, mean and standard deviation of ln x (, cumulative).
    private static void stLogNormal(Cell[] a, boolean withCumulative, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : withCumulative ? fxBool(a, 3, buffer, ctx) : 1;
        if (cumulative >= 0) {
            stSet(buffer, () -> {
                org.apache.commons.math3.distribution.LogNormalDistribution d =
                        new org.apache.commons.math3.distribution.LogNormalDistribution(null, v[1], v[2]);
                return v[0] <= 0.0 ? Double.NaN : cumulative == 1 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
            });
        }
    }

    // LOGINV and LOGNORM.INV: probability, mean and standard deviation of ln x.
    private static void stLogNormalInverse(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> v[0] <= 0.0 || v[0] >= 1.0 ? Double.NaN
                    : Math.exp(stNormal(v[1], v[2]).inverseCumulativeProbability(v[0])));
        }
    }

    // NEGBINOMDIST and NEGBINOM.DIST: failures, successes wanted (both truncated), probability of
    // a success (, cumulative).
    private static void stNegativeBinomial(Cell[] a, boolean withCumulative, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : withCumulative ? fxBool(a, 3, buffer, ctx) : 0;
        if (cumulative < 0) {
            return;
        }
        double f = Math.floor(v[0]);
        double s = Math.floor(v[1]);
        if (f < 0.0 || s < 1.0 || v[2] < 0.0 || v[2] > 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.PascalDistribution d =
                    new org.apache.commons.math3.distribution.PascalDistribution(null, (int) s, v[2]);
            return cumulative == 1 ? d.cumulativeProbability((int) f) : d.probability((int) f);
        });
    }

    // NORMDIST and NORM.DIST: x, mean, standard deviation, cumulative.
    private static void stNormalDist(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 3, buffer, ctx);
        if (cumulative >= 0) {
            stSet(buffer, () -> cumulative == 1 ? stNormal(v[1], v[2]).cumulativeProbability(v[0])
                    : stNormal(v[1], v[2]).density(v[0]));
        }
    }

    // NORMINV and NORM.INV: probability, mean, standard deviation.
    private static void stNormalInverse(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> stNormal(v[1], v[2]).inverseCumulativeProbability(v[0]));
        }
    }

    // NORMSDIST (cumulative), NORM.S.DIST (cumulative or density), GAUSS (cumulative less 0.5)
    // and PHI (density) of z: what 0, 1, 2, 3.
    private static void stStandardNormal(Cell[] a, int what, Cell buffer, Bounds ctx) {
        double z = fxNum(a, 0, buffer, ctx);
        int cumulative = Double.isNaN(z) ? -1 : what == 1 ? fxBool(a, 1, buffer, ctx) : what == 3 ? 0 : 1;
        if (cumulative >= 0) {
            org.apache.commons.math3.distribution.NormalDistribution d = stNormal(0.0, 1.0);
            fxSetNum(buffer, cumulative == 1 ? d.cumulativeProbability(z) - (what == 2 ? 0.5 : 0.0) : d.density(z));
        }
    }

    // POISSON and POISSON.DIST: events (truncated), mean, cumulative.
    private static void stPoisson(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 2, buffer, ctx);
        if (cumulative < 0) {
            return;
        }
        double x = Math.floor(v[0]);
        if (x < 0.0 || v[1] < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        if (v[1] == 0.0) {
            // no events are expected: all the probability is at 0
            fxSetNum(buffer, x == 0.0 || cumulative == 1 ? 1.0 : 0.0);
            return;
        }
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.PoissonDistribution d =
                    new org.apache.commons.math3.distribution.PoissonDistribution(null, v[1],
                            org.apache.commons.math3.distribution.PoissonDistribution.DEFAULT_EPSILON,
                            org.apache.commons.math3.distribution.PoissonDistribution.DEFAULT_MAX_ITERATIONS);
            return cumulative == 1 ? d.cumulativeProbability(fxInt(x)) : d.probability(fxInt(x));
        });
    }

    // T distributions of x with df degrees of freedom: what 0 TDIST (x >= 0, tails 1 or 2), 1
    // T.DIST (left, cumulative or density), 2 T.DIST.2T (x >= 0), 3 T.DIST.RT.
    private static void stTDist(Cell[] a, int what, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v == null) {
            return;
        }
        double third = what == 0 ? Math.floor(fxNum(a, 2, buffer, ctx)) : what == 1 ? fxBool(a, 2, buffer, ctx) : 0.0;
        if (Double.isNaN(third) || third < 0.0) {
            return;
        }
        if (what == 0 && third != 1.0 && third != 2.0 || (what == 0 || what == 2) && v[0] < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> {
            org.apache.commons.math3.distribution.TDistribution d = stT(v[1]);
            switch (what) {
                case 0:
                    return third * d.cumulativeProbability(-v[0]);
                case 1:
                    return third == 1.0 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
                case 2:
                    return 2.0 * d.cumulativeProbability(-v[0]);
                default:
                    return d.cumulativeProbability(-v[0]);
            }
        });
    }

    // TINV and T.INV.2T (twoTailed: probability of both tails, 0 < p <= 1) and T.INV (left):
    // probability, degrees of freedom.
    private static void stTInverse(Cell[] a, boolean twoTailed, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v != null) {
            stSet(buffer, () -> twoTailed && (v[0] <= 0.0 || v[0] > 1.0) ? Double.NaN
                    : stT(v[1]).inverseCumulativeProbability(twoTailed ? 1.0 - v[0] / 2.0 : v[0]));
        }
    }

    // WEIBULL and WEIBULL.DIST: x, alpha (shape), beta (scale), cumulative.
    private static void stWeibull(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 3, buffer, ctx);
        int cumulative = v == null ? -1 : fxBool(a, 3, buffer, ctx);
        if (cumulative >= 0) {
            stSet(buffer, () -> {
                org.apache.commons.math3.distribution.WeibullDistribution d =
                        new org.apache.commons.math3.distribution.WeibullDistribution(null, v[1], v[2]);
                return v[0] < 0.0 ? Double.NaN : cumulative == 1 ? d.cumulativeProbability(v[0]) : d.density(v[0]);
            });
        }
    }

    // CHITEST and CHISQ.TEST: observed and expected arrays of one shape (#N/A otherwise): the
    // right tail of the chi-squared statistic, with (rows-1)(columns-1) degrees of freedom, or
    // entries-1 for a single row or column.
    private static void stChiTest(Cell[] a, Cell buffer, Bounds ctx) {
        Cell x = fxMatrix(a[0], ctx);
        Cell y = fxMatrix(a[1], ctx);
        double[][] p = stPairs(a, 0, 1, buffer, ctx);
        if (p == null) {
            return;
        }
        int rows = x.matrix.firstIndex;
        int cols = x.matrix.count;
        if (rows != y.matrix.firstIndex || cols != y.matrix.count || rows * cols < 2) {
            fxSetErr(buffer, 6);
            return;
        }
        double chi = 0.0;
        for (int k = 0; k < p[0].length; k++) {
            if (p[1][k] == 0.0) {
                fxSetErr(buffer, 1);
                return;
            }
            chi += (p[0][k] - p[1][k]) * (p[0][k] - p[1][k]) / p[1][k];
        }
        double df = rows > 1 && cols > 1 ? (rows - 1.0) * (cols - 1.0) : rows * cols - 1.0;
        double statistic = chi;
        stSet(buffer, () -> org.apache.commons.math3.special.Gamma.regularizedGammaQ(df / 2.0, statistic / 2.0));
    }

    // FTEST and F.TEST: two arrays: the two-tailed probability that their variances differ no
    // more than by chance.
    private static void stFTest(Cell[] a, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> x = stList(a, 0, 1, buffer, ctx);
        java.util.ArrayList<Double> y = x == null ? null : stList(a, 1, 2, buffer, ctx);
        if (y == null) {
            return;
        }
        org.apache.commons.math3.stat.descriptive.moment.Variance variance =
                new org.apache.commons.math3.stat.descriptive.moment.Variance();
        double vx = variance.evaluate(stDoubles(x));
        double vy = variance.evaluate(stDoubles(y));
        if (x.size() < 2 || y.size() < 2 || vx == 0.0 || vy == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        double c = stF(x.size() - 1.0, y.size() - 1.0).cumulativeProbability(vx / vy);
        fxSetNum(buffer, 2.0 * Math.min(c, 1.0 - c));
    }

    // TTEST and T.TEST: two arrays, tails (1 or 2), type (1 paired, 2 equal variances, 3 unequal
    // variances; both truncated).
    private static void stTTest(Cell[] a, Cell buffer, Bounds ctx) {
        double tails = Math.floor(fxNum(a, 2, buffer, ctx));
        double type = Double.isNaN(tails) ? tails : Math.floor(fxNum(a, 3, buffer, ctx));
        if (Double.isNaN(type)) {
            return;
        }
        if (tails != 1.0 && tails != 2.0 || type < 1.0 || type > 3.0) {
            fxSetErr(buffer, 5);
            return;
        }
        double[][] p;
        if (type == 1.0) {
            p = stPairs(a, 0, 1, buffer, ctx);
        } else {
            java.util.ArrayList<Double> x = stList(a, 0, 1, buffer, ctx);
            java.util.ArrayList<Double> y = x == null ? null : stList(a, 1, 2, buffer, ctx);
            p = y == null ? null : new double[][] { stDoubles(x), stDoubles(y) };
        }
        if (p == null) {
            return;
        }
        if (p[0].length < 2 || p[1].length < 2) {
            fxSetErr(buffer, 1);
            return;
        }
        org.apache.commons.math3.stat.inference.TTest test = new org.apache.commons.math3.stat.inference.TTest();
        stSet(buffer, () -> (type == 1.0 ? test.pairedTTest(p[0], p[1]) : type == 2.0
                ? test.homoscedasticTTest(p[0], p[1]) : test.tTest(p[0], p[1])) * tails / 2.0);
    }

    // ZTEST and Z.TEST: array, x, sigma (omitted: the sample standard deviation): the one-tailed
    // probability of a mean above x.
    private static void stZTest(Cell[] a, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> list = stList(a, 0, 1, buffer, ctx);
        double x = list == null ? Double.NaN : fxNum(a, 1, buffer, ctx);
        if (Double.isNaN(x)) {
            return;
        }
        double[] v = stDoubles(list);
        if (v.length == 0) {
            fxSetErr(buffer, 6);
            return;
        }
        double sigma = a[2].kind == 0 ? Math.sqrt(org.apache.commons.math3.stat.StatUtils.variance(v))
                : fxNum(a, 2, buffer, ctx);
        if (a[2].kind != 0 && Double.isNaN(sigma)) {
            return;
        }
        if (!(sigma > 0.0)) {
            fxSetErr(buffer, sigma < 0.0 ? 5 : 1);
            return;
        }
        double z = (org.apache.commons.math3.stat.StatUtils.mean(v) - x) / (sigma / Math.sqrt(v.length));
        fxSetNum(buffer, 1.0 - stNormal(0.0, 1.0).cumulativeProbability(z));
    }

    // COUNT (0:0x0)
    static void reduceNonStrict(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        fxCollect(arguments, 0, fxArgc(arguments), v, true, null, context);
        fxSetNum(buffer, v.size());
    }

    // AVERAGE (0:0x5)
    static void mean(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 1, false, buffer, context);
    }

    // MIN (0:0x6)
    static void sum3(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 5, false, buffer, context);
    }

    // MAX (0:0x7)
    static void evaluateArray(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 4, false, buffer, context);
    }

    // STDEV (0:0xc)
    static void populationStdDev(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 7, false, buffer, context);
    }

    // VAR (0:0x2e)
    static void sumSkippingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 10, false, buffer, context);
    }

    // LINEST (0:0x31)
    static void sum4(Cell[] arguments, Cell buffer, Bounds context) {
        stLinest(arguments, false, buffer, context);
    }

    // TREND (0:0x32)
    static void evaluateRows(Cell[] arguments, Cell buffer, Bounds context) {
        stTrend(arguments, false, buffer, context);
    }

    // LOGEST (0:0x33)
    static void average3(Cell[] arguments, Cell buffer, Bounds context) {
        stLinest(arguments, true, buffer, context);
    }

    // GROWTH (0:0x34)
    static void evalCopyAll(Cell[] arguments, Cell buffer, Bounds context) {
        stTrend(arguments, true, buffer, context);
    }

    // COUNTA (0:0xa9)
    static void reduceStrict(Cell[] arguments, Cell buffer, Bounds context) {
        int[] nonBlank = new int[1];
        fxCollect(arguments, 0, fxArgc(arguments), new java.util.ArrayList<Double>(), true, nonBlank, context);
        fxSetNum(buffer, nonBlank[0]);
    }

    // STDEVP (0:0xc1)
    static void stdDevFromMpAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 8, false, buffer, context);
    }

    // VARP (0:0xc2)
    static void maxSkippingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 11, false, buffer, context);
    }

    // RANK (0:0xd8)
    static void rank(Cell[] arguments, Cell buffer, Bounds context) {
        stRank(arguments, false, buffer, context);
    }

    // MEDIAN (0:0xe3)
    static void median(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 12, false, buffer, context);
    }

    // FREQUENCY (0:0xfc): data, bins. A column of counts: of the data up to each bin (above the
    // next smaller bin), then of the data above every bin.
    static void aggregateRange(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> data = stList(arguments, 0, 1, buffer, context);
        java.util.ArrayList<Double> bins = data == null ? null : stList(arguments, 1, 2, buffer, context);
        if (bins == null) {
            return;
        }
        double[] sorted = fxSorted(bins);
        double[][] out = new double[bins.size() + 1][1];
        for (double x : data) {
            int i = 0;
            while (i < sorted.length && x > sorted[i]) {
                i++;
            }
            // a count goes to the first bin of that value in the given order
            out[i < sorted.length ? bins.indexOf(sorted[i]) : bins.size()][0]++;
        }
        fxSetMatrix(buffer, out);
    }

    // AVEDEV (0:0x10d)
    static void meanAbsoluteDeviation(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 0, buffer, context);
    }

    // BETADIST (0:0x10e)
    static void betaDistCumulative(Cell[] arguments, Cell buffer, Bounds context) {
        stBeta(arguments, 3, true, buffer, context);
    }

    // GAMMALN (0:0x10f)
    static void evalLnGammaPositive(Cell[] arguments, Cell buffer, Bounds context) {
        stLogGamma(arguments, buffer, context);
    }

    // BETAINV (0:0x110): probability, alpha, beta, lower bound A (default 0), upper B (default 1).
    static void distributionValue(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 3, buffer, context);
        double lo = v == null ? Double.NaN : fxNumOr(arguments, 3, 0.0, buffer, context);
        double hi = Double.isNaN(lo) ? lo : fxNumOr(arguments, 4, 1.0, buffer, context);
        if (!Double.isNaN(hi)) {
            stSet(buffer, () -> v[0] <= 0.0 || lo >= hi ? Double.NaN : lo + (hi - lo)
                    * new org.apache.commons.math3.distribution.BetaDistribution(null, v[1], v[2], ST_INVERSE_ACCURACY)
                    .inverseCumulativeProbability(v[0]));
        }
    }

    // BINOMDIST (0:0x111)
    static void binomialProbability(Cell[] arguments, Cell buffer, Bounds context) {
        stBinomial(arguments, buffer, context);
    }

    // CHIDIST (0:0x112)
    static void evalChiSqInv(Cell[] arguments, Cell buffer, Bounds context) {
        stChiRight(arguments, buffer, context);
    }

    // CHIINV (0:0x113)
    static void evalBetaInv(Cell[] arguments, Cell buffer, Bounds context) {
        stChiInverse(arguments, true, buffer, context);
    }

    // CONFIDENCE (0:0x115)
    static void confidenceNorm(Cell[] arguments, Cell buffer, Bounds context) {
        stConfidence(arguments, false, buffer, context);
    }

    // CRITBINOM (0:0x116)
    static void criticalBinomial(Cell[] arguments, Cell buffer, Bounds context) {
        stBinomialInverse(arguments, buffer, context);
    }

    // EXPONDIST (0:0x118)
    static void gammaDistributionLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        stExponential(arguments, buffer, context);
    }

    // FDIST (0:0x119)
    static void computeGamma(Cell[] arguments, Cell buffer, Bounds context) {
        stFDist(arguments, true, buffer, context);
    }

    // FINV (0:0x11a)
    static void computeCumulative(Cell[] arguments, Cell buffer, Bounds context) {
        stFInverse(arguments, true, buffer, context);
    }

    // FISHER (0:0x11b)
    static void atanh2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) >= 1.0 ? Double.NaN : 0.5 * Math.log((1.0 + x) / (1.0 - x)));
        }
    }

    // FISHERINV (0:0x11c)
    static void tanh(Cell[] arguments, Cell buffer, Bounds context) {
        double y = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(y)) {
            fxSetNum(buffer, Math.tanh(y));
        }
    }

    // GAMMADIST (0:0x11e)
    static void betaDistributionAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stGamma(arguments, buffer, context);
    }

    // GAMMAINV (0:0x11f)
    static void evalBetaDensity(Cell[] arguments, Cell buffer, Bounds context) {
        stGammaInverse(arguments, buffer, context);
    }

    // HYPGEOMDIST (0:0x121)
    static void hypergeometric(Cell[] arguments, Cell buffer, Bounds context) {
        stHypergeometric(arguments, false, buffer, context);
    }

    // LOGNORMDIST (0:0x122)
    static void gammaCdf(Cell[] arguments, Cell buffer, Bounds context) {
        stLogNormal(arguments, false, buffer, context);
    }

    // LOGINV (0:0x123)
    static void logNormalInverse(Cell[] arguments, Cell buffer, Bounds context) {
        stLogNormalInverse(arguments, buffer, context);
    }

    // NEGBINOMDIST (0:0x124)
    static void negBinomDist2(Cell[] arguments, Cell buffer, Bounds context) {
        stNegativeBinomial(arguments, false, buffer, context);
    }

    // NORMDIST (0:0x125)
    static void annuityFlowVariant(Cell[] arguments, Cell buffer, Bounds context) {
        stNormalDist(arguments, buffer, context);
    }

    // NORMSDIST (0:0x126)
    static void normSDist(Cell[] arguments, Cell buffer, Bounds context) {
        stStandardNormal(arguments, 0, buffer, context);
    }

    // NORMINV (0:0x127)
    static void betaDistLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        stNormalInverse(arguments, buffer, context);
    }

    // NORMSINV (0:0x128)
    static void normSInvLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        double p = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(p)) {
            stSet(buffer, () -> stNormal(0.0, 1.0).inverseCumulativeProbability(p));
        }
    }

    // STANDARDIZE (0:0x129): x, mean, standard deviation > 0.
    static void computeTriangular(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 3, buffer, context);
        if (v != null) {
            fxSetNum(buffer, v[2] <= 0.0 ? Double.NaN : (v[0] - v[1]) / v[2]);
        }
    }

    // PERMUT (0:0x12b): number > 0, number chosen (both truncated): n! / (n-k)!.
    static void permut(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 2, buffer, context);
        if (v == null) {
            return;
        }
        double n = Math.floor(v[0]);
        double k = Math.floor(v[1]);
        if (n <= 0.0 || k < 0.0 || n < k) {
            fxSetErr(buffer, 5);
            return;
        }
        double r = 1.0;
        for (double i = 0.0; i < k && !Double.isInfinite(r); i += 1.0) {
            r *= n - i;
        }
        fxSetNum(buffer, r);
    }

    // POISSON (0:0x12c)
    static void binomDist2(Cell[] arguments, Cell buffer, Bounds context) {
        stPoisson(arguments, buffer, context);
    }

    // TDIST (0:0x12d)
    static void evaluateRoundedTimes(Cell[] arguments, Cell buffer, Bounds context) {
        stTDist(arguments, 0, buffer, context);
    }

    // WEIBULL (0:0x12e)
    static void distribution(Cell[] arguments, Cell buffer, Bounds context) {
        stWeibull(arguments, buffer, context);
    }

    // CHITEST (0:0x132)
    static void evalChiTestAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stChiTest(arguments, buffer, context);
    }

    // CORREL (0:0x133)
    static void evaluateFallback(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 0, 0.0, buffer, context);
    }

    // COVAR (0:0x134)
    static void populationCovariance(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 5, 0.0, buffer, context);
    }

    // FORECAST (0:0x135): x, known y's, known x's.
    static void evalRangeDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            stPairStatistic(arguments, 1, 7, x, buffer, context);
        }
    }

    // FTEST (0:0x136)
    static void twoSampleVarianceTestAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stFTest(arguments, buffer, context);
    }

    // INTERCEPT (0:0x137)
    static void computeFromZero(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 3, 0.0, buffer, context);
    }

    // PEARSON (0:0x138)
    static void evalCorrelation(Cell[] arguments, Cell buffer, Bounds context) {
        evaluateFallback(arguments, buffer, context);
    }

    // RSQ (0:0x139)
    static void square(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 1, 0.0, buffer, context);
    }

    // STEYX (0:0x13a)
    static void regressionStdError(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 4, 0.0, buffer, context);
    }

    // SLOPE (0:0x13b)
    static void evalSlope(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 2, 0.0, buffer, context);
    }

    // TTEST (0:0x13c)
    static void tTest2(Cell[] arguments, Cell buffer, Bounds context) {
        stTTest(arguments, buffer, context);
    }

    // PROB (0:0x13d): values, their probabilities (each in (0, 1], summing to 1), lower limit,
    // upper limit (omitted: the lower one): the probability of the values within the limits.
    static void sumWeightedInRange(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] p = stPairs(arguments, 0, 1, buffer, context);
        double lo = p == null ? Double.NaN : fxNum(arguments, 2, buffer, context);
        double hi = Double.isNaN(lo) ? lo : fxNumOr(arguments, 3, lo, buffer, context);
        if (Double.isNaN(hi)) {
            return;
        }
        double total = 0.0;
        double in = 0.0;
        for (int k = 0; k < p[0].length; k++) {
            if (p[1][k] <= 0.0 || p[1][k] > 1.0) {
                fxSetErr(buffer, 5);
                return;
            }
            total += p[1][k];
            if (p[0][k] >= lo && p[0][k] <= hi) {
                in += p[1][k];
            }
        }
        fxSetNum(buffer, Math.abs(total - 1.0) > 1e-9 ? Double.NaN : in);
    }

    // DEVSQ (0:0x13e)
    static void computeVariance(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 1, buffer, context);
    }

    // GEOMEAN (0:0x13f)
    static void evalGeometricMean(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 2, buffer, context);
    }

    // HARMEAN (0:0x140)
    static void evalHarmonicMean(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 3, buffer, context);
    }

    // KURT (0:0x142)
    static void kurtosis(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 4, buffer, context);
    }

    // SKEW (0:0x143)
    static void evalSkew(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 5, buffer, context);
    }

    // ZTEST (0:0x144)
    static void tTest3(Cell[] arguments, Cell buffer, Bounds context) {
        stZTest(arguments, buffer, context);
    }

    // LARGE (0:0x145)
    static void aggregateWithNulls(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 14, buffer, context);
    }

    // SMALL (0:0x146)
    static void evalAggregate(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 15, buffer, context);
    }

    // QUARTILE (0:0x147)
    static void applyQuarterStep(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 17, buffer, context);
    }

    // PERCENTILE (0:0x148)
    static void evalScaledB(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 16, buffer, context);
    }

    // PERCENTRANK (0:0x149)
    static void percentRankInc(Cell[] arguments, Cell buffer, Bounds context) {
        stPercentRank(arguments, false, buffer, context);
    }

    // MODE (0:0x14a)
    static void mode(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 13, false, buffer, context);
    }

    // TRIMMEAN (0:0x14b): array, fraction to leave out (0 <= f < 1), taken equally from both ends
    // and rounded down to an even count.
    static void trimmedMean(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = stList(arguments, 0, 1, buffer, context);
        double f = v == null ? Double.NaN : fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(f)) {
            return;
        }
        int n = v.size();
        if (n == 0 || f < 0.0 || f >= 1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        double[] s = fxSorted(v);
        int cut = (int) Math.floor(fxSnap(n * f / 2.0));
        double sum = 0.0;
        for (int i = cut; i < n - cut; i++) {
            sum += s[i];
        }
        fxSetNum(buffer, sum / (n - 2 * cut));
    }

    // TINV (0:0x14c)
    static void evaluateLowerProbabilityInverse(Cell[] arguments, Cell buffer, Bounds context) {
        stTInverse(arguments, true, buffer, context);
    }

    // COUNTIF (0:0x15a)
    static void countIf(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Cell> cells = stMatching(arguments, -1, 0, 2, buffer, context);
        if (cells != null) {
            fxSetNum(buffer, cells.size());
        }
    }

    // COUNTBLANK (0:0x15b): empty cells and cells holding the empty text.
    static void countBlank(Cell[] arguments, Cell buffer, Bounds context) {
        Cell m = fxMatrix(arguments[0], context);
        if (m.kind == 16) {
            fxSetErr(buffer, m.number);
            return;
        }
        int count = 0;
        for (int k = 0; k < m.matrix.items.size(); k++) {
            Cell e = (Cell) m.matrix.items.get(k);
            if (e.kind == 0 || e.kind == 2 && e.text.length() == 0) {
                count++;
            }
        }
        fxSetNum(buffer, count);
    }

    // AVERAGEA (0:0x169)
    static void average(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 1, true, buffer, context);
    }

    // MAXA (0:0x16a)
    static void countAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 4, true, buffer, context);
    }

    // MINA (0:0x16b)
    static void average2(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 5, true, buffer, context);
    }

    // STDEVPA (0:0x16c)
    static void stdDevFromMq(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 8, true, buffer, context);
    }

    // VARPA (0:0x16d)
    static void minKeepingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 11, true, buffer, context);
    }

    // STDEVA (0:0x16e)
    static void stdDevFromMo(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 7, true, buffer, context);
    }

    // VARA (0:0x16f)
    static void sumKeepingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 10, true, buffer, context);
    }

    // COUNTIFS (0:0x1e1)
    static void countIfs(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Cell> cells = stMatching(arguments, -1, 0, fxArgc(arguments), buffer, context);
        if (cells != null) {
            fxSetNum(buffer, cells.size());
        }
    }

    // AVERAGEIF (0:0x1e3): range, criteria, average range (omitted: the range). A given average
    // range on a sheet takes the criteria range's size from its top-left cell.
    static void averageIf(Cell[] arguments, Cell buffer, Bounds context) {
        Cell range = fxMatrix(arguments[0], context);
        Cell target = arguments[2];
        if (range.kind == 64 && (target.kind == 1024 || target.kind == 8 && target.lookup.sheet.depth > 0)) {
            Position p = target.kind == 1024 ? target.listValue.position : (Position) target.lookup.sheet.entries.get(0);
            p.xHigh = Math.min(1048575, p.xLow + range.matrix.firstIndex - 1);
            p.yHigh = Math.min(16383, p.yLow + range.matrix.count - 1);
        }
        stOfMatching(stMatching(arguments, target.kind == 0 ? -1 : 2, 0, 2, buffer, context), 0, buffer);
    }

    // AVERAGEIFS (0:0x1e4)
    static void averageIf2(Cell[] arguments, Cell buffer, Bounds context) {
        stOfMatching(stMatching(arguments, 0, 1, fxArgc(arguments), buffer, context), 0, buffer);
    }

    // BINOM.DIST (2:0x1e6)
    static void binomialDist(Cell[] arguments, Cell buffer, Bounds context) {
        stBinomial(arguments, buffer, context);
    }

    // BINOM.INV (2:0x1e7)
    static void probabilityInRange(Cell[] arguments, Cell buffer, Bounds context) {
        stBinomialInverse(arguments, buffer, context);
    }

    // CONFIDENCE.NORM (2:0x1e8)
    static void confidenceLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        stConfidence(arguments, false, buffer, context);
    }

    // CONFIDENCE.T (2:0x1e9)
    static void scaledSqrtDecay(Cell[] arguments, Cell buffer, Bounds context) {
        stConfidence(arguments, true, buffer, context);
    }

    // CHISQ.TEST (2:0x1ea)
    static void evalChiTest(Cell[] arguments, Cell buffer, Bounds context) {
        stChiTest(arguments, buffer, context);
    }

    // F.TEST (2:0x1eb)
    static void twoSampleVarianceTest(Cell[] arguments, Cell buffer, Bounds context) {
        stFTest(arguments, buffer, context);
    }

    // COVARIANCE.P (2:0x1ec)
    static void populationCovarianceAlt(Cell[] arguments, Cell buffer, Bounds context) {
        populationCovariance(arguments, buffer, context);
    }

    // COVARIANCE.S (2:0x1ed)
    static void sampleCovariance(Cell[] arguments, Cell buffer, Bounds context) {
        stPairStatistic(arguments, 0, 6, 0.0, buffer, context);
    }

    // EXPON.DIST (2:0x1ee)
    static void gammaDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        stExponential(arguments, buffer, context);
    }

    // GAMMA.DIST (2:0x1ef)
    static void betaDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        stGamma(arguments, buffer, context);
    }

    // GAMMA.INV (2:0x1f0)
    static void evalBetaCumulative(Cell[] arguments, Cell buffer, Bounds context) {
        stGammaInverse(arguments, buffer, context);
    }

    // MODE.MULT (2:0x1f1): a column of the most frequent numbers, in the order first met.
    static void modeMultiple(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = stList(arguments, 0, fxArgc(arguments), buffer, context);
        if (v == null) {
            return;
        }
        java.util.LinkedHashMap<Double, Integer> counts = new java.util.LinkedHashMap<Double, Integer>();
        int best = 1;
        for (double x : v) {
            int c = counts.getOrDefault(x, 0) + 1;
            counts.put(x, c);
            best = Math.max(best, c);
        }
        java.util.ArrayList<double[]> modes = new java.util.ArrayList<double[]>();
        for (java.util.Map.Entry<Double, Integer> e : counts.entrySet()) {
            if (e.getValue() == best) {
                modes.add(new double[] { e.getKey() });
            }
        }
        if (best < 2) {
            fxSetErr(buffer, 6);
            return;
        }
        fxSetMatrix(buffer, modes.toArray(new double[0][]));
    }

    // MODE.SNGL (2:0x1f2)
    static void modeAlternate(Cell[] arguments, Cell buffer, Bounds context) {
        mode(arguments, buffer, context);
    }

    // NORM.DIST (2:0x1f3)
    static void annuityFlow(Cell[] arguments, Cell buffer, Bounds context) {
        stNormalDist(arguments, buffer, context);
    }

    // NORM.INV (2:0x1f4)
    static void betaDist(Cell[] arguments, Cell buffer, Bounds context) {
        stNormalInverse(arguments, buffer, context);
    }

    // PERCENTILE.EXC (2:0x1f5)
    static void evalScaledA(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 18, buffer, context);
    }

    // PERCENTILE.INC (2:0x1f6)
    static void evalScaledC(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 16, buffer, context);
    }

    // PERCENTRANK.EXC (2:0x1f7)
    static void percentRankExc(Cell[] arguments, Cell buffer, Bounds context) {
        stPercentRank(arguments, true, buffer, context);
    }

    // PERCENTRANK.INC (2:0x1f8)
    static void percentRankLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        stPercentRank(arguments, false, buffer, context);
    }

    // POISSON.DIST (2:0x1f9)
    static void binomDistLegacy(Cell[] arguments, Cell buffer, Bounds context) {
        stPoisson(arguments, buffer, context);
    }

    // QUARTILE.EXC (2:0x1fa)
    static void applyQuarterStepRange(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 19, buffer, context);
    }

    // QUARTILE.INC (2:0x1fb)
    static void applyQuarterStepAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stKth(arguments, 17, buffer, context);
    }

    // RANK.AVG (2:0x1fc)
    static void rankAverage(Cell[] arguments, Cell buffer, Bounds context) {
        stRank(arguments, true, buffer, context);
    }

    // RANK.EQ (2:0x1fd)
    static void rankEq(Cell[] arguments, Cell buffer, Bounds context) {
        stRank(arguments, false, buffer, context);
    }

    // STDEV.S (2:0x1fe)
    static void sampleStdDev(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 7, false, buffer, context);
    }

    // STDEV.P (2:0x1ff)
    static void stdDevFromMp(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 8, false, buffer, context);
    }

    // T.DIST (2:0x200)
    static void distributionValue2(Cell[] arguments, Cell buffer, Bounds context) {
        stTDist(arguments, 1, buffer, context);
    }

    // T.DIST.2T (2:0x201)
    static void doubledDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        stTDist(arguments, 2, buffer, context);
    }

    // T.DIST.RT (2:0x202)
    static void distributionDensity(Cell[] arguments, Cell buffer, Bounds context) {
        stTDist(arguments, 3, buffer, context);
    }

    // T.INV (2:0x203)
    static void evaluateBinomialInverse(Cell[] arguments, Cell buffer, Bounds context) {
        stTInverse(arguments, false, buffer, context);
    }

    // T.INV.2T (2:0x204)
    static void evaluateUpperProbabilityInverse(Cell[] arguments, Cell buffer, Bounds context) {
        stTInverse(arguments, true, buffer, context);
    }

    // VAR.S (2:0x205)
    static void averageSkippingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 10, false, buffer, context);
    }

    // VAR.P (2:0x206)
    static void countSkippingText(Cell[] arguments, Cell buffer, Bounds context) {
        stStatistic(arguments, 11, false, buffer, context);
    }

    // WEIBULL.DIST (2:0x207)
    static void distributionAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stWeibull(arguments, buffer, context);
    }

    // BETA.DIST (2:0x20d)
    static void betaDistGeneral(Cell[] arguments, Cell buffer, Bounds context) {
        int cumulative = fxBool(arguments, 3, buffer, context);
        if (cumulative >= 0) {
            stBeta(arguments, 4, cumulative == 1, buffer, context);
        }
    }

    // BETA.INV (2:0x20e)
    static void betaInverse(Cell[] arguments, Cell buffer, Bounds context) {
        distributionValue(arguments, buffer, context);
    }

    // CHISQ.DIST (2:0x20f): x, degrees of freedom, cumulative (left tail) or density.
    static void evalChiSqDist(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 2, buffer, context);
        int cumulative = v == null ? -1 : fxBool(arguments, 2, buffer, context);
        if (cumulative >= 0) {
            stSet(buffer, () -> v[0] < 0.0 ? Double.NaN
                    : cumulative == 1 ? stChi(v[1]).cumulativeProbability(v[0]) : stChi(v[1]).density(v[0]));
        }
    }

    // CHISQ.DIST.RT (2:0x210)
    static void evalGammaInv(Cell[] arguments, Cell buffer, Bounds context) {
        stChiRight(arguments, buffer, context);
    }

    // CHISQ.INV (2:0x211)
    static void evalBetaDist(Cell[] arguments, Cell buffer, Bounds context) {
        stChiInverse(arguments, false, buffer, context);
    }

    // CHISQ.INV.RT (2:0x212)
    static void evalBetaInvRange(Cell[] arguments, Cell buffer, Bounds context) {
        stChiInverse(arguments, true, buffer, context);
    }

    // F.DIST (2:0x213)
    static void fDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        stFDist(arguments, false, buffer, context);
    }

    // F.DIST.RT (2:0x214)
    static void fDistributionTail(Cell[] arguments, Cell buffer, Bounds context) {
        stFDist(arguments, true, buffer, context);
    }

    // F.INV (2:0x215)
    static void computeComplement(Cell[] arguments, Cell buffer, Bounds context) {
        stFInverse(arguments, false, buffer, context);
    }

    // F.INV.RT (2:0x216)
    static void computeTailValue(Cell[] arguments, Cell buffer, Bounds context) {
        stFInverse(arguments, true, buffer, context);
    }

    // HYPGEOM.DIST (2:0x217)
    static void hypergeometricDist(Cell[] arguments, Cell buffer, Bounds context) {
        stHypergeometric(arguments, true, buffer, context);
    }

    // LOGNORM.DIST (2:0x218)
    static void gammaDistribution2(Cell[] arguments, Cell buffer, Bounds context) {
        stLogNormal(arguments, true, buffer, context);
    }

    // LOGNORM.INV (2:0x219)
    static void logNormalInverseAlt(Cell[] arguments, Cell buffer, Bounds context) {
        stLogNormalInverse(arguments, buffer, context);
    }

    // NEGBINOM.DIST (2:0x21a)
    static void binomial(Cell[] arguments, Cell buffer, Bounds context) {
        stNegativeBinomial(arguments, true, buffer, context);
    }

    // NORM.S.DIST (2:0x21b)
    static void normSDistWithMode(Cell[] arguments, Cell buffer, Bounds context) {
        stStandardNormal(arguments, 1, buffer, context);
    }

    // NORM.S.INV (2:0x21c)
    static void normSInv(Cell[] arguments, Cell buffer, Bounds context) {
        normSInvLegacy(arguments, buffer, context);
    }

    // T.TEST (2:0x21d)
    static void tTest(Cell[] arguments, Cell buffer, Bounds context) {
        stTTest(arguments, buffer, context);
    }

    // Z.TEST (2:0x21e)
    static void oneSampleTTest(Cell[] arguments, Cell buffer, Bounds context) {
        stZTest(arguments, buffer, context);
    }

    // GAMMALN.PRECISE (2:0x221)
    static void evalGammaLogPositive(Cell[] arguments, Cell buffer, Bounds context) {
        stLogGamma(arguments, buffer, context);
    }

    // PERMUTATIONA (2:0x237): number, number chosen (both truncated, not negative): n^k.
    static void permutationA(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 2, buffer, context);
        if (v != null) {
            double n = Math.floor(v[0]);
            double k = Math.floor(v[1]);
            fxSetNum(buffer, n < 0.0 || k < 0.0 ? Double.NaN : Math.pow(n, k));
        }
    }

    // BINOM.DIST.RANGE (2:0x23e): trials, probability, successes s, up to s2 (omitted: s; all
    // counts truncated): the probability of s to s2 successes.
    static void binomialRangeSum(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 3, buffer, context);
        double s2 = v == null ? Double.NaN : Math.floor(fxNumOr(arguments, 3, v[2], buffer, context));
        if (Double.isNaN(s2)) {
            return;
        }
        double n = Math.floor(v[0]);
        double s = Math.floor(v[2]);
        if (v[1] < 0.0 || v[1] > 1.0 || s < 0.0 || s > n || s2 < s || s2 > n) {
            fxSetErr(buffer, 5);
            return;
        }
        stSet(buffer, () -> new org.apache.commons.math3.distribution.BinomialDistribution(null, (int) n, v[1])
                .cumulativeProbability((int) s - 1, (int) s2));
    }

    // GAMMA (2:0x23f)
    static void gammaFunction(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, org.apache.commons.math3.special.Gamma.gamma(x));
        }
    }

    // SKEW.P (2:0x240)
    static void evalSkewP(Cell[] arguments, Cell buffer, Bounds context) {
        stMoment(arguments, 6, buffer, context);
    }

    // GAUSS (2:0x241)
    static void evalNormalCentered(Cell[] arguments, Cell buffer, Bounds context) {
        stStandardNormal(arguments, 2, buffer, context);
    }

    // PHI (2:0x242)
    static void truncate(Cell[] arguments, Cell buffer, Bounds context) {
        stStandardNormal(arguments, 3, buffer, context);
    }

    // MAXIFS (2:0x25a)
    static void maxIfs(Cell[] arguments, Cell buffer, Bounds context) {
        stOfMatching(stMatching(arguments, 0, 1, fxArgc(arguments), buffer, context), 1, buffer);
    }

    // MINIFS (2:0x25b)
    static void minIfs(Cell[] arguments, Cell buffer, Bounds context) {
        stOfMatching(stMatching(arguments, 0, 1, fxArgc(arguments), buffer, context), 2, buffer);
    }

    // FORECAST.LINEAR (2:0x25c)
    static void evalRangeDistributionAlt(Cell[] arguments, Cell buffer, Bounds context) {
        evalRangeDistribution(arguments, buffer, context);
    }

    // ==========================================================================================
    // Engineering functions. Each handler's comment names the function it is dispatched for
    // (group:code); the add-in (group 1) handlers are the same functions as the built-in ones.
    // Complex numbers are Commons Math's, written as text "a+bi" (or with j).
    // ==========================================================================================

    // The number written in base 2, 8 or 16 in argument 0: at most 10 digits, the top bit of a
    // full 10-digit number being the sign (two's complement). NaN with #NUM! in buffer for a
    // digit of another base or a longer text.
    private static double engFromBase(Cell[] a, int base, Cell buffer, Bounds ctx) {
        String s = fxText(a, 0, buffer, ctx);
        if (s == null) {
            return Double.NaN;
        }
        long v = 0;
        for (int i = 0; i < s.length(); i++) {
            int d = Character.digit(s.charAt(i), base);
            if (d < 0 || s.length() > 10) {
                fxSetErr(buffer, 5);
                return Double.NaN;
            }
            v = v * base + d;
        }
        int bits = base == 2 ? 10 : base == 8 ? 30 : 40;
        return v >= 1L << (bits - 1) ? v - (1L << bits) : v;
    }

    // Converts argument 0 from base from to base to (2, 8, 10 or 16). A result in base 2, 8 or 16
    // is text: negative numbers as 10 digits of two's complement, others with at least as many
    // digits as argument 1 asks (1 to 10; fewer than needed is #NUM!). A number outside the
    // 10-digit range of the base is #NUM!.
    private static void engBase(Cell[] a, int from, int to, Cell buffer, Bounds ctx) {
        double v = from == 10 ? fxNum(a, 0, buffer, ctx) : engFromBase(a, from, buffer, ctx);
        if (Double.isNaN(v)) {
            return;
        }
        if (to == 10) {
            fxSetNum(buffer, v);
            return;
        }
        int bits = to == 2 ? 10 : to == 8 ? 30 : 40;
        double x = v < 0.0 ? Math.ceil(v) : Math.floor(v);
        if (x < -(double) (1L << (bits - 1)) || x >= (double) (1L << (bits - 1))) {
            fxSetErr(buffer, 5);
            return;
        }
        long n = (long) x;
        String s = Long.toString(n < 0 ? n + (1L << bits) : n, to).toUpperCase(java.util.Locale.ROOT);
        if (n >= 0 && a[1].kind != 0) {
            double places = fxNum(a, 1, buffer, ctx);
            if (Double.isNaN(places)) {
                return;
            }
            int p = fxInt(places);
            if (p < s.length() || p > 10) {
                fxSetErr(buffer, 5);
                return;
            }
            while (s.length() < p) {
                s = "0" + s;
            }
        }
        fxSetText(buffer, s);
    }

    // Whether position k of a complex number's text splits the real part from the imaginary one:
    // a sign that is not the first character and does not follow an exponent's E.
    private static boolean engSplitsAt(String s, int k) {
        char c = s.charAt(k);
        return (c == '+' || c == '-') && k > 0 && Character.toUpperCase(s.charAt(k - 1)) != 'E';
    }

    // A scalar value as a complex number: a number is real, a blank or empty text is 0, and a text
    // is "a", "bi", "a+bi" or "a-bi" (the coefficient 1 may be left out), or the same with j.
    // suffix[0] keeps the letter met; another letter than one met before is #VALUE!, text of
    // another form #NUM!. Null with the error in buffer.
    private static org.apache.commons.math3.complex.Complex engParse(Cell c, char[] suffix, Cell buffer, Bounds ctx) {
        if (c.kind == 1) {
            return new org.apache.commons.math3.complex.Complex(c.value, 0.0);
        }
        if (c.kind == 4) {
            fxSetErr(buffer, 2);
            return null;
        }
        String s = fxTextOf(c, buffer, ctx);
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return org.apache.commons.math3.complex.Complex.ZERO;
        }
        double[] re = { 0.0 };
        double[] im = { 0.0 };
        char last = s.charAt(s.length() - 1);
        if (last != 'i' && last != 'j') {
            if (!Evaluator.parseNumber(s, re)) {
                fxSetErr(buffer, 5);
                return null;
            }
            return new org.apache.commons.math3.complex.Complex(re[0], 0.0);
        }
        if (suffix[0] != 0 && suffix[0] != last) {
            fxSetErr(buffer, 2);
            return null;
        }
        suffix[0] = last;
        String body = s.substring(0, s.length() - 1);
        int k = body.length() - 1;
        while (k > 0 && !engSplitsAt(body, k)) {
            k--;
        }
        k = Math.max(k, 0);
        String imText = body.substring(k);
        boolean ok = k == 0 || Evaluator.parseNumber(body.substring(0, k), re);
        if (imText.length() == 0 || imText.equals("+") || imText.equals("-")) {
            im[0] = imText.equals("-") ? -1.0 : 1.0;
        } else {
            ok &= Evaluator.parseNumber(imText, im);
        }
        if (!ok) {
            fxSetErr(buffer, 5);
            return null;
        }
        return new org.apache.commons.math3.complex.Complex(re[0], im[0]);
    }

    // Argument i as a complex number (engParse).
    private static org.apache.commons.math3.complex.Complex engComplex(Cell[] a, int i, char[] suffix, Cell buffer,
            Bounds ctx) {
        return engParse(fxScalar(a[i], ctx), suffix, buffer, ctx);
    }

    // A complex result as text: each part in General form with up to 15 digits, a part of 0 left
    // out (0 itself is "0"), and a coefficient of 1 or -1 written as the bare letter; a part that
    // is not finite is #NUM!.
    private static void engSetComplex(Cell buffer, org.apache.commons.math3.complex.Complex z, char[] suffix) {
        double re = z.getReal();
        double im = z.getImaginary();
        if (Double.isNaN(re) || Double.isNaN(im) || Double.isInfinite(re) || Double.isInfinite(im)) {
            fxSetErr(buffer, 5);
            return;
        }
        String letter = String.valueOf(suffix[0] == 0 ? 'i' : suffix[0]);
        String imText = (im == 1.0 ? "" : im == -1.0 ? "-" : Evaluator.formatDouble(im, 15)) + letter;
        if (im == 0.0) {
            fxSetText(buffer, Evaluator.formatDouble(re, 15));
        } else if (re == 0.0) {
            fxSetText(buffer, imText);
        } else {
            fxSetText(buffer, Evaluator.formatDouble(re, 15) + (im > 0.0 ? "+" : "") + imText);
        }
    }

    // A complex function of argument 0 with a complex result.
    private static void engComplexOf(Cell[] a, java.util.function.UnaryOperator<org.apache.commons.math3.complex.Complex> f,
            Cell buffer, Bounds ctx) {
        char[] suffix = new char[1];
        org.apache.commons.math3.complex.Complex z = engComplex(a, 0, suffix, buffer, ctx);
        if (z != null) {
            engSetComplex(buffer, f.apply(z), suffix);
        }
    }

    // A real function of the complex argument 0.
    private static void engRealOf(Cell[] a, java.util.function.ToDoubleFunction<org.apache.commons.math3.complex.Complex> f,
            Cell buffer, Bounds ctx) {
        org.apache.commons.math3.complex.Complex z = engComplex(a, 0, new char[1], buffer, ctx);
        if (z != null) {
            fxSetNum(buffer, f.applyAsDouble(z));
        }
    }

    // A complex function of arguments 0 and 1.
    private static void engComplexOf2(Cell[] a,
            java.util.function.BinaryOperator<org.apache.commons.math3.complex.Complex> f, Cell buffer, Bounds ctx) {
        char[] suffix = new char[1];
        org.apache.commons.math3.complex.Complex z = engComplex(a, 0, suffix, buffer, ctx);
        org.apache.commons.math3.complex.Complex w = z == null ? null : engComplex(a, 1, suffix, buffer, ctx);
        if (w != null) {
            engSetComplex(buffer, f.apply(z, w), suffix);
        }
    }

    // IMSUM and IMPRODUCT: the sum or product of every complex value of the arguments, the cells of
    // ranges and arrays included (blank cells are passed over).
    private static void engFold(Cell[] a, boolean product, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Cell> cells = new java.util.ArrayList<Cell>();
        int argc = fxArgc(a);
        for (int i = 0; i < argc; i++) {
            fxValues(a[i], cells, ctx);
        }
        char[] suffix = new char[1];
        org.apache.commons.math3.complex.Complex r = product ? org.apache.commons.math3.complex.Complex.ONE
                : org.apache.commons.math3.complex.Complex.ZERO;
        for (Cell c : cells) {
            if (c.kind == 0) {
                continue;
            }
            org.apache.commons.math3.complex.Complex z = engParse(c, suffix, buffer, ctx);
            if (z == null) {
                return;
            }
            r = product ? r.multiply(z) : r.add(z);
        }
        engSetComplex(buffer, r, suffix);
    }

    // The Bessel functions' arguments x and order n (truncated; below 0 is #NUM!): {x, n}, or null
    // with the error in buffer.
    private static double[] engBesselArgs(Cell[] a, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v != null) {
            v[1] = Math.floor(v[1]);
            if (v[1] < 0.0) {
                fxSetErr(buffer, 5);
                return null;
            }
        }
        return v;
    }

    // The integral of f over [lo, hi] by Commons Math's Gauss-Legendre integration.
    private static double engIntegral(org.apache.commons.math3.analysis.UnivariateFunction f, double lo, double hi) {
        return new org.apache.commons.math3.analysis.integration.IterativeLegendreGaussIntegrator(16, 1e-14, 1e-15)
                .integrate(10000000, f, lo, hi);
    }

    // The integral over [0, inf) of e^(n t - x g(t)) + sign e^(-n t - x g(t)), g being cosh or
    // sinh (rising faster than n t) and the first term peaking at peakAt: worked out relative to
    // the peak, up to where the first term has fallen e^40 below it.
    private static double engTailIntegral(double x, int n, double sign, java.util.function.DoubleUnaryOperator g,
            double peakAt) {
        double peak = n * peakAt - x * g.applyAsDouble(peakAt);
        double end = peakAt + 1.0;
        while (n * end - x * g.applyAsDouble(end) > peak - 40.0) {
            end += 1.0;
        }
        return Math.exp(peak) * engIntegral(t -> Math.exp(n * t - x * g.applyAsDouble(t) - peak)
                + sign * Math.exp(-n * t - x * g.applyAsDouble(t) - peak), 0.0, end);
    }

    // I_n(x): the sum over k of (x/2)^(2k+n) / (k! (k+n)!).
    private static double engBesselI(double x, int n) {
        double term = 1.0;
        for (int i = 1; i <= n && term != 0.0 && !Double.isInfinite(term); i++) {
            term *= x / 2.0 / i;
        }
        double sum = term;
        for (int k = 1; k < 100000 && Math.abs(term) > 1e-17 * Math.abs(sum); k++) {
            term *= x * x / 4.0 / (k * (double) (k + n));
            sum += term;
        }
        return sum;
    }

    // K_n(x), x > 0: the integral over [0, inf) of e^(-x cosh t) cosh(n t).
    private static double engBesselK(double x, int n) {
        return 0.5 * engTailIntegral(x, n, 1.0, Math::cosh, Math.log(n / x + Math.sqrt(n * n / (x * x) + 1.0)));
    }

    // Y_n(x), x > 0: (1/pi) times the integral over [0, pi] of sin(x sin t - n t), less (1/pi)
    // times the integral over [0, inf) of (e^(n t) + (-1)^n e^(-n t)) e^(-x sinh t).
    private static double engBesselY(double x, int n) {
        double first = engIntegral(t -> Math.sin(x * Math.sin(t) - n * t), 0.0, Math.PI);
        double peakAt = n <= x ? 0.0 : Math.log(n / x + Math.sqrt(n * n / (x * x) - 1.0));
        return (first - engTailIntegral(x, n, n % 2 == 0 ? 1.0 : -1.0, Math::sinh, peakAt)) / Math.PI;
    }

    // ERF and ERF.PRECISE: erf(lower), or erf(upper) - erf(lower) when upper is given.
    private static void engErf(Cell[] a, Cell buffer, Bounds ctx) {
        double lo = fxNum(a, 0, buffer, ctx);
        if (Double.isNaN(lo)) {
            return;
        }
        if (a[1].kind == 0) {
            fxSetNum(buffer, org.apache.commons.math3.special.Erf.erf(lo));
            return;
        }
        double hi = fxNum(a, 1, buffer, ctx);
        if (!Double.isNaN(hi)) {
            fxSetNum(buffer, org.apache.commons.math3.special.Erf.erf(lo, hi));
        }
    }

    // ERFC and ERFC.PRECISE.
    private static void engErfc(Cell[] a, Cell buffer, Bounds ctx) {
        double x = fxNum(a, 0, buffer, ctx);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, org.apache.commons.math3.special.Erf.erfc(x));
        }
    }

    // DELTA (1 when the two numbers are equal) and GESTEP (1 when the first is at least the
    // second); the second number defaults to 0.
    private static void engCompare(Cell[] a, boolean atLeast, Cell buffer, Bounds ctx) {
        double x = fxNum(a, 0, buffer, ctx);
        double y = Double.isNaN(x) ? x : fxNumOr(a, 1, 0.0, buffer, ctx);
        if (!Double.isNaN(y)) {
            fxSetNum(buffer, (atLeast ? x >= y : x == y) ? 1.0 : 0.0);
        }
    }

    // CONVERT: number, from unit, to unit of Global.sUnitDefinitions (sorted by symbol). Units
    // of different groups, or not listed, give #N/A. A unit's factor takes it to its group's base
    // unit; temperatures (group 8) go through kelvin (engKelvin).
    private static void engConvert(Cell[] a, Cell buffer, Bounds ctx) {
        double x = fxNum(a, 0, buffer, ctx);
        String from = Double.isNaN(x) ? null : fxText(a, 1, buffer, ctx);
        String to = from == null ? null : fxText(a, 2, buffer, ctx);
        if (to == null) {
            return;
        }
        java.util.Comparator<UnitConversion> bySymbol = (p, q) -> p.symbol.compareTo(q.symbol);
        int f = java.util.Arrays.binarySearch(Global.sUnitDefinitions, new UnitConversion(from, 0, 0.0), bySymbol);
        int t = java.util.Arrays.binarySearch(Global.sUnitDefinitions, new UnitConversion(to, 0, 0.0), bySymbol);
        if (f < 0 || t < 0 || Global.sUnitDefinitions[f].group != Global.sUnitDefinitions[t].group) {
            fxSetErr(buffer, 6);
            return;
        }
        UnitConversion uf = Global.sUnitDefinitions[f];
        UnitConversion ut = Global.sUnitDefinitions[t];
        if (uf.group == 8) {
            double[] f1 = engKelvin(uf);
            double[] f2 = engKelvin(ut);
            fxSetNum(buffer, (x + f1[0]) * f1[1] / f2[1] - f2[0]);
            return;
        }
        fxSetNum(buffer, x * uf.factor / ut.factor);
    }

    // A temperature scale as {how many of its degrees its zero lies above absolute zero, its
    // degree in kelvin}: the table's Fahrenheit factor is 5/9 cut to 10 digits, so the exact one
    // is taken.
    private static double[] engKelvin(UnitConversion unit) {
        switch (unit.symbol) {
            case "C":
                return new double[] { 273.15, 1.0 };
            case "F":
                return new double[] { 459.67, 5.0 / 9.0 };
            default:
                return new double[] { 0.0, unit.factor };
        }
    }

    // The bit functions' arguments: whole numbers from 0 to 2^48 - 1 (argument 1 too, unless it
    // is a shift, which is truncated and at most 53 either way); null with #NUM! otherwise.
    private static double[] engBits(Cell[] a, boolean shift, Cell buffer, Bounds ctx) {
        double[] v = stNums(a, 2, buffer, ctx);
        if (v == null) {
            return null;
        }
        for (int i = 0; i < (shift ? 1 : 2); i++) {
            if (v[i] < 0.0 || v[i] >= 281474976710656.0 || v[i] != Math.floor(v[i])) {
                fxSetErr(buffer, 5);
                return null;
            }
        }
        if (shift) {
            v[1] = v[1] < 0.0 ? Math.ceil(v[1]) : Math.floor(v[1]);
            if (Math.abs(v[1]) > 53.0) {
                fxSetErr(buffer, 5);
                return null;
            }
        }
        return v;
    }

    // BITAND (0), BITOR (1), BITXOR (2).
    private static void engBitwise(Cell[] a, int op, Cell buffer, Bounds ctx) {
        double[] v = engBits(a, false, buffer, ctx);
        if (v != null) {
            long x = (long) v[0];
            long y = (long) v[1];
            fxSetNum(buffer, op == 0 ? x & y : op == 1 ? x | y : x ^ y);
        }
    }

    // BITLSHIFT and BITRSHIFT (right): a left shift by a negative amount shifts right; a result
    // above 2^48 - 1 is #NUM!.
    private static void engShift(Cell[] a, boolean right, Cell buffer, Bounds ctx) {
        double[] v = engBits(a, true, buffer, ctx);
        if (v != null) {
            double s = right ? -v[1] : v[1];
            double r = s >= 0.0 ? v[0] * Math.pow(2.0, s) : Math.floor(v[0] / Math.pow(2.0, -s));
            fxSetNum(buffer, r >= 281474976710656.0 ? Double.NaN : r);
        }
    }

    // HEX2BIN (0:0x180)
    static void evalDecToBinaryCopy(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 16, 2, buffer, context);
    }

    // HEX2DEC (0:0x181)
    static void evalHexToDecimalLoose(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 16, 10, buffer, context);
    }

    // HEX2OCT (0:0x182)
    static void evalHexToOctalFixed(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 16, 8, buffer, context);
    }

    // DEC2BIN (0:0x183)
    static void decimalToBinaryCopy(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 10, 2, buffer, context);
    }

    // DEC2HEX (0:0x184)
    static void decimalToHexCopy(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 10, 16, buffer, context);
    }

    // DEC2OCT (0:0x185)
    static void toPaddedOctal(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 10, 8, buffer, context);
    }

    // OCT2BIN (0:0x186)
    static void decToBinAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 8, 2, buffer, context);
    }

    // OCT2HEX (0:0x187)
    static void decToHexAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 8, 16, buffer, context);
    }

    // OCT2DEC (0:0x188)
    static void binToDecAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 8, 10, buffer, context);
    }

    // BIN2DEC (0:0x189)
    static void toBinaryValue(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 2, 10, buffer, context);
    }

    // BIN2OCT (0:0x18a)
    static void binToOctPadded(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 2, 8, buffer, context);
    }

    // BIN2HEX (0:0x18b)
    static void binToHex(Cell[] arguments, Cell buffer, Bounds context) {
        engBase(arguments, 2, 16, buffer, context);
    }

    // IMSUB (0:0x18c)
    static void differenceAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf2(arguments, (z, w) -> z.subtract(w), buffer, context);
    }

    // IMDIV (0:0x18d): a divisor of 0 gives #NUM!.
    static void divideAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf2(arguments, (z, w) -> z.divide(w), buffer, context);
    }

    // IMPOWER (0:0x18e): complex number, real power; 0 has only positive powers.
    static void power(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 1, buffer, context);
        if (!Double.isNaN(n)) {
            engComplexOf(arguments, z -> z.equals(org.apache.commons.math3.complex.Complex.ZERO)
                    ? (n > 0.0 ? z : org.apache.commons.math3.complex.Complex.NaN) : z.pow(n), buffer, context);
        }
    }

    // IMABS (0:0x18f)
    static void modulus(Cell[] arguments, Cell buffer, Bounds context) {
        engRealOf(arguments, z -> z.abs(), buffer, context);
    }

    // IMSQRT (0:0x190)
    static void squareRootAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.sqrt(), buffer, context);
    }

    // IMLN (0:0x191): ln 0 is #NUM!.
    static void complexLnAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.log(), buffer, context);
    }

    // IMLOG2 (0:0x192)
    static void complexLog2Alt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.log().divide(Math.log(2.0)), buffer, context);
    }

    // IMLOG10 (0:0x193)
    static void complexLog10Alt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.log().divide(Math.log(10.0)), buffer, context);
    }

    // IMSIN (0:0x194)
    static void sineAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.sin(), buffer, context);
    }

    // IMCOS (0:0x195)
    static void cosine2(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.cos(), buffer, context);
    }

    // IMEXP (0:0x196)
    static void complexExpAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.exp(), buffer, context);
    }

    // IMARGUMENT (0:0x197): the angle of 0 is #DIV/0!.
    static void angle(Cell[] arguments, Cell buffer, Bounds context) {
        org.apache.commons.math3.complex.Complex z = engComplex(arguments, 0, new char[1], buffer, context);
        if (z != null && z.abs() == 0.0) {
            fxSetErr(buffer, 1);
        } else if (z != null) {
            fxSetNum(buffer, z.getArgument());
        }
    }

    // IMCONJUGATE (0:0x198)
    static void conjugate(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.conjugate(), buffer, context);
    }

    // IMAGINARY (0:0x199)
    static void imagPart(Cell[] arguments, Cell buffer, Bounds context) {
        engRealOf(arguments, z -> z.getImaginary(), buffer, context);
    }

    // IMREAL (0:0x19a)
    static void realValue(Cell[] arguments, Cell buffer, Bounds context) {
        engRealOf(arguments, z -> z.getReal(), buffer, context);
    }

    // COMPLEX (0:0x19b): real part, imaginary part, suffix ("i", the default, or "j").
    static void complexValueOf(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = stNums(arguments, 2, buffer, context);
        String letter = v == null ? null : arguments[2].kind == 0 ? "i" : fxText(arguments, 2, buffer, context);
        if (letter == null) {
            return;
        }
        if (!letter.equals("i") && !letter.equals("j") && letter.length() > 0) {
            fxSetErr(buffer, 2);
            return;
        }
        engSetComplex(buffer, new org.apache.commons.math3.complex.Complex(v[0], v[1]),
                new char[] { letter.equals("j") ? 'j' : 'i' });
    }

    // IMSUM (0:0x19c)
    static void complexSum(Cell[] arguments, Cell buffer, Bounds context) {
        engFold(arguments, false, buffer, context);
    }

    // IMPRODUCT (0:0x19d)
    static void productChecked(Cell[] arguments, Cell buffer, Bounds context) {
        engFold(arguments, true, buffer, context);
    }

    // DELTA (0:0x1a2)
    static void isEqualDefault(Cell[] arguments, Cell buffer, Bounds context) {
        engCompare(arguments, false, buffer, context);
    }

    // GESTEP (0:0x1a3)
    static void greaterOrEqual(Cell[] arguments, Cell buffer, Bounds context) {
        engCompare(arguments, true, buffer, context);
    }

    // ERF (0:0x1a7)
    static void differenceOrIntegerPart(Cell[] arguments, Cell buffer, Bounds context) {
        engErf(arguments, buffer, context);
    }

    // ERFC (0:0x1a8)
    static void normalTailAlt(Cell[] arguments, Cell buffer, Bounds context) {
        engErfc(arguments, buffer, context);
    }

    // BESSELJ (0:0x1a9): J_n(x), from Commons Math for |x| (J_n is odd in x for odd n).
    static void gammaInverse(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = engBesselArgs(arguments, buffer, context);
        if (v != null) {
            double sign = v[0] < 0.0 && v[1] % 2.0 == 1.0 ? -1.0 : 1.0;
            stSet(buffer, () -> sign * org.apache.commons.math3.special.BesselJ.value(v[1], Math.abs(v[0])));
        }
    }

    // BESSELK (0:0x1aa): x > 0.
    static void chiSqInverse(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = engBesselArgs(arguments, buffer, context);
        if (v != null) {
            stSet(buffer, () -> v[0] <= 0.0 ? Double.NaN : engBesselK(v[0], (int) v[1]));
        }
    }

    // BESSELY (0:0x1ab): x > 0.
    static void fInverse(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = engBesselArgs(arguments, buffer, context);
        if (v != null) {
            stSet(buffer, () -> v[0] <= 0.0 ? Double.NaN : engBesselY(v[0], (int) v[1]));
        }
    }

    // BESSELI (0:0x1ac)
    static void binomDist(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = engBesselArgs(arguments, buffer, context);
        if (v != null) {
            fxSetNum(buffer, engBesselI(v[0], (int) v[1]));
        }
    }

    // CONVERT (0:0x1d4)
    static void interpolateByMatchCopy(Cell[] arguments, Cell buffer, Bounds context) {
        engConvert(arguments, buffer, context);
    }

    // BESSELI (1:0x8)
    static void negBinomDist(Cell[] arguments, Cell buffer, Bounds context) {
        binomDist(arguments, buffer, context);
    }

    // BESSELJ (1:0x9)
    static void computeSeriesRecord(Cell[] arguments, Cell buffer, Bounds context) {
        gammaInverse(arguments, buffer, context);
    }

    // BESSELK (1:0xa)
    static void chiSqDist(Cell[] arguments, Cell buffer, Bounds context) {
        chiSqInverse(arguments, buffer, context);
    }

    // BESSELY (1:0xb)
    static void fDist(Cell[] arguments, Cell buffer, Bounds context) {
        fInverse(arguments, buffer, context);
    }

    // BIN2DEC (1:0xc)
    static void toBinary(Cell[] arguments, Cell buffer, Bounds context) {
        toBinaryValue(arguments, buffer, context);
    }

    // BIN2HEX (1:0xd)
    static void decimalToHex(Cell[] arguments, Cell buffer, Bounds context) {
        binToHex(arguments, buffer, context);
    }

    // BIN2OCT (1:0xe)
    static void binToOct(Cell[] arguments, Cell buffer, Bounds context) {
        binToOctPadded(arguments, buffer, context);
    }

    // COMPLEX (1:0xf)
    static void complexValue(Cell[] arguments, Cell buffer, Bounds context) {
        complexValueOf(arguments, buffer, context);
    }

    // CONVERT (1:0x10)
    static void interpolateByMatch(Cell[] arguments, Cell buffer, Bounds context) {
        engConvert(arguments, buffer, context);
    }

    // DEC2BIN (1:0x19)
    static void decimalToBinary(Cell[] arguments, Cell buffer, Bounds context) {
        decimalToBinaryCopy(arguments, buffer, context);
    }

    // DEC2HEX (1:0x1a)
    static void decimalToHex2(Cell[] arguments, Cell buffer, Bounds context) {
        decimalToHexCopy(arguments, buffer, context);
    }

    // DEC2OCT (1:0x1b)
    static void decimalToOctal(Cell[] arguments, Cell buffer, Bounds context) {
        toPaddedOctal(arguments, buffer, context);
    }

    // DELTA (1:0x1c)
    static void isEqual(Cell[] arguments, Cell buffer, Bounds context) {
        isEqualDefault(arguments, buffer, context);
    }

    // ERF (1:0x25)
    static void difference(Cell[] arguments, Cell buffer, Bounds context) {
        engErf(arguments, buffer, context);
    }

    // ERFC (1:0x26)
    static void normalTail(Cell[] arguments, Cell buffer, Bounds context) {
        engErfc(arguments, buffer, context);
    }

    // GESTEP (1:0x2d)
    static void evalGreaterOrEqual(Cell[] arguments, Cell buffer, Bounds context) {
        greaterOrEqual(arguments, buffer, context);
    }

    // HEX2BIN (1:0x2e)
    static void evalDecToBinary(Cell[] arguments, Cell buffer, Bounds context) {
        evalDecToBinaryCopy(arguments, buffer, context);
    }

    // HEX2DEC (1:0x2f)
    static void evalHexToDecimal(Cell[] arguments, Cell buffer, Bounds context) {
        evalHexToDecimalLoose(arguments, buffer, context);
    }

    // HEX2OCT (1:0x30)
    static void evalHexToOctal(Cell[] arguments, Cell buffer, Bounds context) {
        evalHexToOctalFixed(arguments, buffer, context);
    }

    // IMABS (1:0x32)
    static void absoluteValue(Cell[] arguments, Cell buffer, Bounds context) {
        modulus(arguments, buffer, context);
    }

    // IMAGINARY (1:0x33)
    static void realPart(Cell[] arguments, Cell buffer, Bounds context) {
        imagPart(arguments, buffer, context);
    }

    // IMARGUMENT (1:0x34)
    static void argument(Cell[] arguments, Cell buffer, Bounds context) {
        angle(arguments, buffer, context);
    }

    // IMCONJUGATE (1:0x35)
    static void negate(Cell[] arguments, Cell buffer, Bounds context) {
        conjugate(arguments, buffer, context);
    }

    // IMCOS (1:0x36)
    static void cos(Cell[] arguments, Cell buffer, Bounds context) {
        cosine2(arguments, buffer, context);
    }

    // IMDIV (1:0x37)
    static void divide(Cell[] arguments, Cell buffer, Bounds context) {
        divideAlt(arguments, buffer, context);
    }

    // IMEXP (1:0x38)
    static void complexExp(Cell[] arguments, Cell buffer, Bounds context) {
        complexExpAlt(arguments, buffer, context);
    }

    // IMLN (1:0x39)
    static void complexLn(Cell[] arguments, Cell buffer, Bounds context) {
        complexLnAlt(arguments, buffer, context);
    }

    // IMLOG10 (1:0x3a)
    static void complexLog10(Cell[] arguments, Cell buffer, Bounds context) {
        complexLog10Alt(arguments, buffer, context);
    }

    // IMLOG2 (1:0x3b)
    static void complexLog2(Cell[] arguments, Cell buffer, Bounds context) {
        complexLog2Alt(arguments, buffer, context);
    }

    // IMPOWER (1:0x3c)
    static void complexPower(Cell[] arguments, Cell buffer, Bounds context) {
        power(arguments, buffer, context);
    }

    // IMPRODUCT (1:0x3d)
    static void product2(Cell[] arguments, Cell buffer, Bounds context) {
        productChecked(arguments, buffer, context);
    }

    // IMREAL (1:0x3e)
    static void realPart2(Cell[] arguments, Cell buffer, Bounds context) {
        realValue(arguments, buffer, context);
    }

    // IMSIN (1:0x3f)
    static void sine2(Cell[] arguments, Cell buffer, Bounds context) {
        sineAlt(arguments, buffer, context);
    }

    // IMSQRT (1:0x40)
    static void squareRoot(Cell[] arguments, Cell buffer, Bounds context) {
        squareRootAlt(arguments, buffer, context);
    }

    // IMSUB (1:0x41)
    static void difference2(Cell[] arguments, Cell buffer, Bounds context) {
        differenceAlt(arguments, buffer, context);
    }

    // IMSUM (1:0x42)
    static void sum2(Cell[] arguments, Cell buffer, Bounds context) {
        complexSum(arguments, buffer, context);
    }

    // OCT2BIN (1:0x4f)
    static void decToBin(Cell[] arguments, Cell buffer, Bounds context) {
        decToBinAlt(arguments, buffer, context);
    }

    // OCT2DEC (1:0x50)
    static void binToDec(Cell[] arguments, Cell buffer, Bounds context) {
        binToDecAlt(arguments, buffer, context);
    }

    // OCT2HEX (1:0x51)
    static void decToHex(Cell[] arguments, Cell buffer, Bounds context) {
        decToHexAlt(arguments, buffer, context);
    }

    // ERF.PRECISE (2:0x21f)
    static void integerPart(Cell[] arguments, Cell buffer, Bounds context) {
        engErf(arguments, buffer, context);
    }

    // ERFC.PRECISE (2:0x220)
    static void normalTailCopy(Cell[] arguments, Cell buffer, Bounds context) {
        engErfc(arguments, buffer, context);
    }

    // IMTAN (2:0x22c)
    static void complexTan(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.tan(), buffer, context);
    }

    // IMCOT (2:0x22d)
    static void tangent(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.cos().divide(z.sin()), buffer, context);
    }

    // IMCSC (2:0x22e)
    static void cotangent2(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.sin().reciprocal(), buffer, context);
    }

    // IMCSCH (2:0x22f)
    static void hyperbolicTangent(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.sinh().reciprocal(), buffer, context);
    }

    // IMSEC (2:0x230)
    static void secant(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.cos().reciprocal(), buffer, context);
    }

    // IMSECH (2:0x231)
    static void cosecant2(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.cosh().reciprocal(), buffer, context);
    }

    // BITAND (2:0x232)
    static void bitAnd(Cell[] arguments, Cell buffer, Bounds context) {
        engBitwise(arguments, 0, buffer, context);
    }

    // BITOR (2:0x233)
    static void bitOr(Cell[] arguments, Cell buffer, Bounds context) {
        engBitwise(arguments, 1, buffer, context);
    }

    // BITXOR (2:0x234)
    static void bitXor(Cell[] arguments, Cell buffer, Bounds context) {
        engBitwise(arguments, 2, buffer, context);
    }

    // BITLSHIFT (2:0x235)
    static void bitShift(Cell[] arguments, Cell buffer, Bounds context) {
        engShift(arguments, false, buffer, context);
    }

    // BITRSHIFT (2:0x236)
    static void bitShiftBack(Cell[] arguments, Cell buffer, Bounds context) {
        engShift(arguments, true, buffer, context);
    }

    // IMSINH (2:0x251)
    static void hyperbolicSine(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.sinh(), buffer, context);
    }

    // IMCOSH (2:0x252)
    static void sine(Cell[] arguments, Cell buffer, Bounds context) {
        engComplexOf(arguments, z -> z.cosh(), buffer, context);
    }

    // ==========================================================================================
    // Financial functions (92 handlers). The comment of each handler names the function it is
    // dispatched for (group:code); an add-in handler (group 1) is the same function as the
    // built-in one. Dates are day serials in the evaluated book's date system (the date block).
    // ==========================================================================================

    /**
     * Arguments 0 .. required + defaults.length - 1 as numbers: text is read as typed input, so
     * numbers and also dates and times give their values; a blank or omitted required argument
     * is 0 and an omitted optional one takes its default. Null, with the error in buffer, when an
     * argument is an error or text that is no number.
     */
    static double[] numberArguments(Cell[] arguments, int required, double[] defaults, Cell buffer, Bounds context) {
        return numberArguments(arguments, 0, required, defaults, buffer, context);
    }

    /**
     * As numberArguments, for the arguments from index from on (those before are lists).
     */
    static double[] numberArguments(Cell[] arguments, int from, int required, double[] defaults, Cell buffer, Bounds context) {
        double[] out = new double[required + defaults.length];
        for (int i = 0; i < out.length; i++) {
            if (i >= required && arguments[from + i].kind == 0) {
                out[i] = defaults[i - required];
                continue;
            }
            Cell v = scalar(arguments[from + i], context);
            if (v.kind == 2) {
                double[] num = new double[1];
                if (Evaluator.parseValue(context.left, v.text, num, null, null, null, null, null, false, context.right, context.bottom) != 3) {
                    setError(buffer, 2);
                    return null;
                }
                out[i] = num[0];
                continue;
            }
            v.resolve();
            if (v.kind != 1) {
                copyValue(buffer, v);
                return null;
            }
            out[i] = v.value;
        }
        return out;
    }

    /**
     * A root of f near guess by Newton's method with a numeric slope; NaN when the steps do not
     * settle within 100 of them.
     */
    static double rootNear(java.util.function.DoubleUnaryOperator f, double guess) {
        double x = guess;
        for (int i = 0; i < 100; i++) {
            double y = f.applyAsDouble(x);
            double h = 1e-7 * Math.max(1.0, Math.abs(x));
            double next = x - y * h / (f.applyAsDouble(x + h) - y);
            if (Double.isNaN(next) || Double.isInfinite(next)) {
                return Double.NaN;
            }
            if (Math.abs(next - x) < 1e-12 * Math.max(1.0, Math.abs(x))) {
                return next;
            }
            x = next;
        }
        return Double.NaN;
    }

    /**
     * Future value of pv after nper periods at rate with payment pmt at the end of each period,
     * or at its start when due (FV).
     */
    static double futureValue(double rate, double nper, double pmt, double pv, boolean due) {
        if (rate == 0.0) {
            return -(pv + pmt * nper);
        }
        double g = Math.pow(1.0 + rate, nper);
        return -(pv * g + pmt * (due ? 1.0 + rate : 1.0) * (g - 1.0) / rate);
    }

    /**
     * The payment per period that brings pv to fv in nper periods (PMT).
     */
    static double payment(double rate, double nper, double pv, double fv, boolean due) {
        if (rate == 0.0) {
            return -(pv + fv) / nper;
        }
        double g = Math.pow(1.0 + rate, nper);
        return -(pv * g + fv) * rate / ((due ? 1.0 + rate : 1.0) * (g - 1.0));
    }

    /**
     * The interest part of the payment of period per (IPMT): the interest on the balance left
     * after the periods before; none in the first period when payments are due at the start.
     */
    static double interestPart(double rate, double per, double nper, double pv, double fv, boolean due) {
        double pmt = payment(rate, nper, pv, fv, due);
        double balance;
        if (per == 1.0) {
            balance = due ? 0.0 : -pv;
        } else if (due) {
            balance = futureValue(rate, per - 2.0, pmt, pv, true) - pmt;
        } else {
            balance = futureValue(rate, per - 1.0, pmt, pv, false);
        }
        return balance * rate;
    }

    /**
     * Present value at rate of values[i] paid at times[i] (in periods).
     */
    static double presentValue(double rate, double[] values, double[] times) {
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i] / Math.pow(1.0 + rate, times[i]);
        }
        return sum;
    }

    /**
     * The numbers of a value list (IRR, MIRR, NPV): in references and arrays only numbers count.
     * Null, with the error in buffer, when an error is met.
     */
    static double[] cashFlows(Cell[] arguments, int from, int to, Cell buffer, Bounds context) {
        ArrayList<Double> list = new ArrayList<>();
        int error = fxCollect(arguments, from, to, list, false, null, context);
        if (error >= 0) {
            setError(buffer, error);
            return null;
        }
        double[] out = new double[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /**
     * The elements of a reference or array argument that must all be numbers (XNPV and XIRR
     * values and dates, FVSCHEDULE rates; blanks give blank0, or #VALUE! when it is NaN). Null,
     * with the error in buffer, otherwise.
     */
    static double[] allNumbers(Cell argument, double blank0, Cell buffer, Bounds context) {
        Cell m = array(argument, context);
        if (m.kind == 16) {
            copyValue(buffer, m);
            return null;
        }
        double[] out = new double[m.matrix.items.size()];
        for (int i = 0; i < out.length; i++) {
            Cell e = (Cell) m.matrix.items.get(i);
            if (e.kind == 16) {
                copyValue(buffer, e);
                return null;
            }
            if (e.kind == 1 || e.kind == 0 && !Double.isNaN(blank0)) {
                out[i] = e.kind == 1 ? e.value : blank0;
            } else {
                setError(buffer, 2);
                return null;
            }
        }
        return out;
    }

    /**
     * The checks of the security functions: settlement before maturity, a frequency of 1, 2 or
     * 4 (unless frequency is -1, for those that have none) and a basis from 0 to 4; false with
     * #NUM! in buffer.
     */
    static boolean securityChecks(double settlement, double maturity, int frequency, int basis, Cell buffer) {
        if (settlement >= maturity || frequency != -1 && frequency != 1 && frequency != 2 && frequency != 4
                || basis < 0 || basis > 4) {
            setError(buffer, 5);
            return false;
        }
        return true;
    }

    /**
     * The coupon period around settlement of a bond paying frequency times a year until
     * maturity: {previous coupon date, next coupon date, coupons from the next to maturity}. The
     * dates step back from maturity by whole periods, on month ends when maturity is one.
     */
    static double[] couponDates(double settlement, double maturity, int frequency, Bounds context) {
        int[] m = Evaluator.serialToDate((long) maturity, date1904(context));
        int k = 1;
        double previous = shiftMonths(m, -12 / frequency, context);
        while (previous > settlement) {
            k++;
            previous = shiftMonths(m, -k * 12 / frequency, context);
        }
        return new double[]{previous, shiftMonths(m, -(k - 1) * 12 / frequency, context), k};
    }

    /**
     * Days in the coupon period from previous to next (COUPDAYS): the actual days for basis 1,
     * else 360 (365 for basis 3) divided by the frequency.
     */
    static double periodDays(double previous, double next, int frequency, int basis) {
        return basis == 1 ? next - previous : (basis == 3 ? 365.0 : 360.0) / frequency;
    }

    /**
     * The coupon figures of a bond on settlement: {days of the period (E), days from its start
     * to settlement (A), days from settlement to the next coupon (DSC), coupons left (N),
     * previous coupon date, next coupon date}.
     */
    static double[] couponFigures(double settlement, double maturity, int frequency, int basis, Bounds context) {
        double[] c = couponDates(settlement, maturity, frequency, context);
        double e = periodDays(c[0], c[1], frequency, basis);
        double a = dayCount(c[0], settlement, basis, context);
        double dsc = basis == 0 || basis == 4 ? e - a : c[1] - settlement;
        return new double[]{e, a, dsc, c[2], c[0], c[1]};
    }

    /**
     * The coupon functions: settlement, maturity, frequency, [basis]; what is the figure of
     * couponFigures they give.
     */
    static void couponFunction(Cell[] arguments, Cell buffer, Bounds context, int what) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0}, buffer, context);
        if (x == null || !securityChecks(Math.floor(x[0]), Math.floor(x[1]), (int) x[2], (int) x[3], buffer)) {
            return;
        }
        double[] f = couponFigures(Math.floor(x[0]), Math.floor(x[1]), (int) x[2], (int) x[3], context);
        fxSetNum(buffer, f[what]);
    }

    /**
     * Price per 100 face value of a bond (PRICE) with coupon rate and yield yld.
     */
    static double bondPrice(double settlement, double maturity, double rate, double yld, double redemption, int frequency,
            int basis, Bounds context) {
        double[] f = couponFigures(settlement, maturity, frequency, basis, context);
        double coupon = 100.0 * rate / frequency;
        double t = f[2] / f[0];
        int n = (int) f[3];
        if (n == 1) {
            return (redemption + coupon) / (1.0 + t * yld / frequency) - coupon * f[1] / f[0];
        }
        double price = redemption / Math.pow(1.0 + yld / frequency, n - 1 + t);
        for (int k = 1; k <= n; k++) {
            price += coupon / Math.pow(1.0 + yld / frequency, k - 1 + t);
        }
        return price - coupon * f[1] / f[0];
    }

    /**
     * Macaulay duration in years of a bond (DURATION).
     */
    static double bondDuration(double settlement, double maturity, double rate, double yld, int frequency, int basis,
            Bounds context) {
        double[] f = couponFigures(settlement, maturity, frequency, basis, context);
        double coupon = 100.0 * rate / frequency;
        double weighted = 0.0;
        double price = 0.0;
        for (int k = 1; k <= (int) f[3]; k++) {
            double t = k - 1 + f[2] / f[0];
            double flow = coupon + (k == (int) f[3] ? 100.0 : 0.0);
            double discounted = flow / Math.pow(1.0 + yld / frequency, t);
            weighted += t * discounted;
            price += discounted;
        }
        return weighted / price / frequency;
    }

    /**
     * The arguments of DURATION and MDURATION: settlement, maturity, coupon, yld, frequency,
     * [basis]; null with the error in buffer.
     */
    static double[] durationArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 5, new double[]{0.0}, buffer, context);
        if (x == null || !securityChecks(Math.floor(x[0]), Math.floor(x[1]), (int) x[4], (int) x[5], buffer)) {
            return null;
        }
        if (x[2] < 0.0 || x[3] < 0.0) {
            setError(buffer, 5);
            return null;
        }
        return x;
    }

    /**
     * The odd-period sums of a bond whose first (ODDF*) or last (ODDL*) period is odd, over the
     * quasi-coupon periods that cover it: {coupon of the odd period in periods (sum of DC/NL),
     * accrued to settlement (sum of A/NL), periods from settlement to the end of the odd period
     * (sum of DSC/NL)}. The quasi periods
     * step from anchor (the first coupon, or the last interest date) by whole periods; from and
     * to bound the odd period.
     */
    static double[] oddPeriod(double from, double to, double settlement, double anchor, boolean backward, int frequency,
            int basis, Bounds context) {
        int[] a = Evaluator.serialToDate((long) anchor, date1904(context));
        double[] out = new double[3];
        for (int k = 0; ; k++) {
            double start = backward ? shiftMonths(a, -(k + 1) * 12 / frequency, context) : shiftMonths(a, k * 12 / frequency, context);
            double end = backward ? shiftMonths(a, -k * 12 / frequency, context) : shiftMonths(a, (k + 1) * 12 / frequency, context);
            if (backward ? end <= from : start >= to) {
                return out;
            }
            double normal = periodDays(start, end, frequency, basis);
            out[0] += dayCount(Math.max(start, from), Math.min(end, to), basis, context) / normal;
            if (settlement > Math.max(start, from)) {
                out[1] += dayCount(Math.max(start, from), Math.min(end, settlement), basis, context) / normal;
            }
            if (settlement < Math.min(end, to)) {
                out[2] += dayCount(Math.max(start, settlement), Math.min(end, to), basis, context) / normal;
            }
        }
    }

    /**
     * Price of a bond with an odd first period (ODDFPRICE): x = settlement, maturity, issue,
     * first coupon, rate, yld, redemption, frequency, basis. The odd coupon is paid on the first
     * coupon date, regular ones after it.
     */
    static double oddFirstPrice(double[] x, double yld, Bounds context) {
        int frequency = (int) x[7];
        int basis = (int) x[8];
        double[] odd = oddPeriod(x[2], x[3], x[0], x[3], true, frequency, basis, context);
        double coupon = 100.0 * x[4] / frequency;
        double[] regular = couponDates(x[3], x[1], frequency, context);
        int n = (int) regular[2];
        double v = 1.0 + yld / frequency;
        double t = odd[2];
        double price = coupon * odd[0] / Math.pow(v, t) + x[6] / Math.pow(v, t + n);
        for (int k = 1; k <= n; k++) {
            price += coupon / Math.pow(v, t + k);
        }
        return price - coupon * odd[1];
    }

    /**
     * The checks and arguments of ODDFPRICE and ODDFYIELD: issue < settlement < first coupon <
     * maturity, rate and the yield or price not negative; null with #NUM! in buffer.
     */
    static double[] oddFirstArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 8, new double[]{0.0}, buffer, context);
        if (x == null) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            x[i] = Math.floor(x[i]);
        }
        if (!securityChecks(x[0], x[1], (int) x[7], (int) x[8], buffer)) {
            return null;
        }
        if (!(x[2] < x[0] && x[0] < x[3] && x[3] < x[1]) || x[4] < 0.0 || x[5] < 0.0 || x[6] <= 0.0) {
            setError(buffer, 5);
            return null;
        }
        return x;
    }

    /**
     * The checks and sums of ODDLPRICE and ODDLYIELD: x = settlement, maturity, last interest,
     * rate, yld or pr, redemption, frequency, basis; last interest < settlement < maturity.
     * Null with #NUM! in buffer.
     */
    static double[] oddLastSums(Cell[] arguments, Cell buffer, Bounds context, double[][] x) {
        x[0] = numberArguments(arguments, 7, new double[]{0.0}, buffer, context);
        if (x[0] == null) {
            return null;
        }
        double[] v = x[0];
        for (int i = 0; i < 3; i++) {
            v[i] = Math.floor(v[i]);
        }
        if (!securityChecks(v[0], v[1], (int) v[6], (int) v[7], buffer)) {
            return null;
        }
        if (v[2] >= v[0] || v[3] < 0.0 || v[4] < 0.0 || v[5] <= 0.0) {
            setError(buffer, 5);
            return null;
        }
        return oddPeriod(v[2], v[1], v[0], v[2], false, (int) v[6], (int) v[7], context);
    }

    /**
     * The arguments of the discounted securities (DISC, INTRATE, PRICEDISC, RECEIVED,
     * YIELDDISC): settlement, maturity, two positive numbers, [basis]; {settlement, maturity, a,
     * b, year fraction}, or null with the error in buffer.
     */
    static double[] discountArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[]{0.0}, buffer, context);
        if (x == null || !securityChecks(Math.floor(x[0]), Math.floor(x[1]), -1, (int) x[4], buffer)) {
            return null;
        }
        if (x[2] <= 0.0 || x[3] <= 0.0) {
            setError(buffer, 5);
            return null;
        }
        x[4] = yearFraction(Math.floor(x[0]), Math.floor(x[1]), (int) x[4], context);
        return x;
    }

    /**
     * The arguments of the Treasury bill functions: settlement, maturity, a positive number;
     * maturity at most a year after settlement. {days, number}, or null with the error.
     */
    static double[] billArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return null;
        }
        double days = Math.floor(x[1]) - Math.floor(x[0]);
        int[] s = Evaluator.serialToDate((long) x[0], date1904(context));
        if (days <= 0 || x[2] <= 0.0 || Math.floor(x[1]) > serialOf(s[0] + 1, s[1], s[2], context)) {
            setError(buffer, 5);
            return null;
        }
        return new double[]{days, x[2]};
    }

    /**
     * The arguments of the depreciation functions of the French system (AMORDEGRC, AMORLINC):
     * cost, date purchased, first period end, salvage, period, rate, [basis]; null with the
     * error in buffer.
     */
    static double[] amortizationArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 6, new double[]{0.0}, buffer, context);
        if (x == null) {
            return null;
        }
        if (x[0] < 0.0 || x[3] < 0.0 || x[3] > x[0] || x[4] < 0.0 || x[5] <= 0.0 || x[6] < 0.0 || x[6] > 4.0
                || (int) x[6] == 2 || Math.floor(x[2]) < Math.floor(x[1])) {
            setError(buffer, 5);
            return null;
        }
        x[1] = yearFraction(Math.floor(x[1]), Math.floor(x[2]), (int) x[6], context);
        return x;
    }

    /**
     * The arguments of CUMIPMT and CUMPRINC: rate, nper, pv, start period, end period, type;
     * null with #NUM! in buffer unless all are in range.
     */
    static double[] cumulativeArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 6, new double[0], buffer, context);
        if (x == null) {
            return null;
        }
        x[3] = Math.floor(x[3]);
        x[4] = Math.floor(x[4]);
        if (x[0] <= 0.0 || x[1] <= 0.0 || x[2] <= 0.0 || x[3] < 1.0 || x[4] < x[3] || x[4] > x[1] || x[5] != 0.0 && x[5] != 1.0) {
            setError(buffer, 5);
            return null;
        }
        return x;
    }

    /**
     * Depreciation of one period in the double-declining (factor) schedule (DDB): the rate
     * factor / life of the value left, never below salvage.
     */
    static double decliningPart(double cost, double salvage, double life, double period, double factor) {
        double rate = Math.min(1.0, factor / life);
        double before = rate == 1.0 ? (period == 1.0 ? cost : 0.0) : cost * Math.pow(1.0 - rate, period - 1.0);
        double after = cost * Math.pow(1.0 - rate, period);
        return Math.max(0.0, after < salvage ? before - salvage : before - after);
    }

    /**
     * NPV(rate, value1, ...): values paid at the end of periods 1, 2, ...
     */
    static void npv(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        double[] values = x == null ? null : cashFlows(arguments, 1, argCount(arguments), buffer, context);
        if (values == null) {
            return;
        }
        double[] times = new double[values.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = i + 1;
        }
        fxSetNum(buffer, presentValue(x[0], values, times));
    }

    /**
     * PV(rate, nper, pmt, [fv], [type]).
     */
    static void presentValue(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] == 0.0) {
            fxSetNum(buffer, -(x[3] + x[2] * x[1]));
            return;
        }
        double g = Math.pow(1.0 + x[0], x[1]);
        fxSetNum(buffer, -(x[3] + x[2] * (x[4] != 0.0 ? 1.0 + x[0] : 1.0) * (g - 1.0) / x[0]) / g);
    }

    /**
     * FV(rate, nper, pmt, [pv], [type]).
     */
    static void doubleDecliningBalance(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0, 0.0}, buffer, context);
        if (x != null) {
            fxSetNum(buffer, futureValue(x[0], x[1], x[2], x[3], x[4] != 0.0));
        }
    }

    /**
     * NPER(rate, pmt, pv, [fv], [type]).
     */
    static void nper(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] == 0.0) {
            if (x[1] == 0.0) {
                setError(buffer, 1);
            } else {
                fxSetNum(buffer, -(x[2] + x[3]) / x[1]);
            }
            return;
        }
        double pmt = x[1] * (x[4] != 0.0 ? 1.0 + x[0] : 1.0);
        fxSetNum(buffer, Math.log((pmt - x[3] * x[0]) / (pmt + x[2] * x[0])) / Math.log(1.0 + x[0]));
    }

    /**
     * PMT(rate, nper, pv, [fv], [type]).
     */
    static void cumulativeDist(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[1] == 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, payment(x[0], x[1], x[2], x[3], x[4] != 0.0));
    }

    /**
     * RATE(nper, pmt, pv, [fv], [type], [guess]): the rate per period, found from guess (10%).
     */
    static void rate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{0.0, 0.0, 0.1}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, rootNear(r -> futureValue(r, x[0], x[1], x[2], x[4] != 0.0) - x[3], x[5]));
    }

    /**
     * MIRR(values, finance_rate, reinvest_rate): payments (negative values) are discounted at
     * the finance rate, receipts compounded at the reinvestment rate.
     */
    static void mirr(Cell[] arguments, Cell buffer, Bounds context) {
        double[] values = cashFlows(arguments, 0, 1, buffer, context);
        double[] x = values == null ? null : numberArguments(arguments, 1, 2, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        int n = values.length;
        double paid = 0.0;
        double received = 0.0;
        for (int i = 0; i < n; i++) {
            if (values[i] < 0.0) {
                paid += values[i] / Math.pow(1.0 + x[0], i);
            } else {
                received += values[i] * Math.pow(1.0 + x[1], n - 1 - i);
            }
        }
        if (paid == 0.0 || received == 0.0 || n < 2) {
            setError(buffer, 1);
            return;
        }
        fxSetNum(buffer, Math.pow(-received / paid, 1.0 / (n - 1)) - 1.0);
    }

    /**
     * IRR(values, [guess]): the rate at which the values, one a period from now on, are worth 0;
     * #NUM! without both a payment and a receipt, or when no rate is found from guess (10%).
     */
    static void internalRate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] values = cashFlows(arguments, 0, 1, buffer, context);
        double[] x = values == null ? null : numberArguments(arguments, 1, 0, new double[]{0.1}, buffer, context);
        if (x == null) {
            return;
        }
        double[] times = new double[values.length];
        boolean paid = false;
        boolean received = false;
        for (int i = 0; i < times.length; i++) {
            times[i] = i;
            paid |= values[i] < 0.0;
            received |= values[i] > 0.0;
        }
        if (!paid || !received) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, rootNear(r -> presentValue(r, values, times), x[0]));
    }

    /**
     * SLN(cost, salvage, life).
     */
    static void evalDiffOverDivisor(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[2] == 0.0) {
            setError(buffer, 1);
            return;
        }
        fxSetNum(buffer, (x[0] - x[1]) / x[2]);
    }

    /**
     * SYD(cost, salvage, life, per): sum-of-years'-digits depreciation.
     */
    static void ratioFormula(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[2] <= 0.0 || x[3] <= 0.0 || x[3] > x[2]) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, (x[0] - x[1]) * (x[2] - x[3] + 1.0) * 2.0 / (x[2] * (x[2] + 1.0)));
    }

    /**
     * DDB(cost, salvage, life, period, [factor]): declining-balance depreciation at factor (2)
     * divided by life.
     */
    static void paymentAmount(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[]{2.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] < 0.0 || x[1] < 0.0 || x[2] <= 0.0 || x[3] <= 0.0 || x[3] > x[2] || x[4] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, decliningPart(x[0], x[1], x[2], x[3], x[4]));
    }

    /**
     * IPMT(rate, per, nper, pv, [fv], [type]).
     */
    static void bondYield(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[]{0.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[1] < 1.0 || x[1] > x[2]) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, interestPart(x[0], x[1], x[2], x[3], x[4], x[5] != 0.0));
    }

    /**
     * PPMT(rate, per, nper, pv, [fv], [type]): the payment less its interest part.
     */
    static void evalCheckedFunction(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[]{0.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        if (x[1] < 1.0 || x[1] > x[2]) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, payment(x[0], x[2], x[3], x[4], x[5] != 0.0) - interestPart(x[0], x[1], x[2], x[3], x[4], x[5] != 0.0));
    }

    /**
     * VDB(cost, salvage, life, start_period, end_period, [factor], [no_switch]): declining
     * balance between two periods, switching to straight line over the life left once that
     * gives more, unless no_switch. Parts of periods count in proportion.
     */
    static void distributionSum(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 5, new double[]{2.0, 0.0}, buffer, context);
        if (x == null) {
            return;
        }
        double cost = x[0];
        double salvage = x[1];
        double life = x[2];
        if (cost < 0.0 || salvage < 0.0 || life <= 0.0 || x[3] < 0.0 || x[4] < x[3] || x[4] > life || x[5] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        double book = cost;
        double straight = -1.0;
        double total = 0.0;
        for (int i = 1; i <= (int) Math.ceil(x[4]); i++) {
            double part = Math.min(book * Math.min(1.0, x[5] / life), Math.max(0.0, book - salvage));
            if (x[6] == 0.0 && straight < 0.0 && (book - salvage) / (life - i + 1) > part) {
                straight = (book - salvage) / (life - i + 1);
            }
            if (straight >= 0.0) {
                part = Math.min(straight, Math.max(0.0, book - salvage));
            }
            book -= part;
            total += part * Math.max(0.0, Math.min(x[4], i) - Math.max(x[3], i - 1));
        }
        fxSetNum(buffer, total);
    }

    /**
     * DB(cost, salvage, life, period, [month]): fixed-declining balance at the rate that brings
     * cost to salvage over life (rounded to three decimals); the first year counts month
     * months, the year after the last the rest.
     */
    static void fixedDecliningDepreciation(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[]{12.0}, buffer, context);
        if (x == null) {
            return;
        }
        double cost = x[0];
        int life = (int) x[2];
        int period = (int) x[3];
        int month = (int) x[4];
        if (cost < 0.0 || x[1] < 0.0 || life <= 0 || period <= 0 || month < 1 || month > 12
                || period > life + (month == 12 ? 0 : 1)) {
            setError(buffer, 5);
            return;
        }
        if (cost == 0.0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        double rate = Math.round((1.0 - Math.pow(x[1] / cost, 1.0 / life)) * 1000.0) / 1000.0;
        double done = cost * rate * month / 12.0;
        double part = done;
        for (int p = 2; p <= period; p++) {
            part = (cost - done) * rate * (p == life + 1 ? (12.0 - month) / 12.0 : 1.0);
            done += part;
        }
        fxSetNum(buffer, part);
    }

    /**
     * ISPMT(rate, per, nper, pv): interest paid in period per of a loan repaid in even
     * principal parts.
     */
    static void linearDecrement(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 4, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[2] == 0.0) {
            setError(buffer, 1);
            return;
        }
        fxSetNum(buffer, x[3] * x[0] * (x[1] / x[2] - 1.0));
    }

    /**
     * XIRR(values, dates, [guess]): the yearly rate at which the values paid on their dates
     * are worth 0 (years of 365 days from the first date).
     */
    static void yieldFromGuess(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] flows = datedFlows(arguments, 0, buffer, context);
        double[] x = flows == null ? null : numberArguments(arguments, 2, 0, new double[]{0.1}, buffer, context);
        if (x == null) {
            return;
        }
        boolean paid = false;
        boolean received = false;
        for (double v : flows[0]) {
            paid |= v < 0.0;
            received |= v > 0.0;
        }
        if (!paid || !received) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, rootNear(r -> presentValue(r, flows[0], flows[1]), x[0]));
    }

    /**
     * The values (argument at) and the dates (argument at + 1) of XNPV and XIRR: {values, years
     * of 365 days from the first date}; null with the error in buffer (#NUM! when the counts
     * differ or a date lies before the first).
     */
    static double[][] datedFlows(Cell[] arguments, int at, Cell buffer, Bounds context) {
        double[] values = allNumbers(arguments[at], Double.NaN, buffer, context);
        double[] dates = values == null ? null : allNumbers(arguments[at + 1], Double.NaN, buffer, context);
        if (dates == null) {
            return null;
        }
        if (values.length != dates.length) {
            setError(buffer, 5);
            return null;
        }
        double[] years = new double[dates.length];
        for (int i = 0; i < dates.length; i++) {
            years[i] = (Math.floor(dates[i]) - Math.floor(dates[0])) / 365.0;
            if (years[i] < 0.0 || dates[i] < 0.0) {
                setError(buffer, 5);
                return null;
            }
        }
        return new double[][]{values, years};
    }

    /**
     * XNPV(rate, values, dates): the values paid on their dates, discounted at the yearly rate
     * to the first date (years of 365 days).
     */
    static void presentValueTotal(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        double[][] flows = x == null ? null : datedFlows(arguments, 1, buffer, context);
        if (flows == null) {
            return;
        }
        if (x[0] <= -1.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, presentValue(x[0], flows[0], flows[1]));
    }

    /**
     * PRICEMAT(settlement, maturity, issue, rate, yld, [basis]): price per 100 of a security
     * paying its interest at maturity.
     */
    static void bondPriceCouponAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = atMaturityArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, 100.0 * ((1.0 + x[0] * x[3]) / (1.0 + x[2] * x[4]) - x[1] * x[3]));
        }
    }

    /**
     * YIELDMAT(settlement, maturity, issue, rate, pr, [basis]): yearly yield of a security
     * paying its interest at maturity.
     */
    static void priceYield(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = atMaturityArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, ((1.0 + x[0] * x[3]) / (x[4] / 100.0 + x[1] * x[3]) - 1.0) / x[2]);
        }
    }

    /**
     * The arguments of PRICEMAT and YIELDMAT: {issue to maturity, issue to settlement,
     * settlement to maturity (in years of the basis), rate, yld or pr}; null with the error in
     * buffer.
     */
    static double[] atMaturityArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 5, new double[]{0.0}, buffer, context);
        if (x == null || !securityChecks(Math.floor(x[0]), Math.floor(x[1]), -1, (int) x[5], buffer)) {
            return null;
        }
        double settlement = Math.floor(x[0]);
        double maturity = Math.floor(x[1]);
        double issue = Math.floor(x[2]);
        if (issue >= settlement || x[3] < 0.0 || x[4] < 0.0) {
            setError(buffer, 5);
            return null;
        }
        int basis = (int) x[5];
        return new double[]{yearFraction(issue, maturity, basis, context), yearFraction(issue, settlement, basis, context),
                yearFraction(settlement, maturity, basis, context), x[3], x[4]};
    }

    /**
     * INTRATE(settlement, maturity, investment, redemption, [basis]).
     */
    static void simpleReturnRate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = discountArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, (x[3] - x[2]) / x[2] / x[4]);
        }
    }

    /**
     * RECEIVED(settlement, maturity, investment, discount, [basis]): the amount received at
     * maturity.
     */
    static void priceDiscountSecurity(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = discountArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        if (x[3] * x[4] >= 1.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, x[2] / (1.0 - x[3] * x[4]));
    }

    /**
     * DISC(settlement, maturity, pr, redemption, [basis]): the discount rate.
     */
    static void discountRateCopy(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = discountArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, (1.0 - x[2] / x[3]) / x[4]);
        }
    }

    /**
     * PRICEDISC(settlement, maturity, discount, redemption, [basis]).
     */
    static void priceDiscount(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = discountArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, x[3] * (1.0 - x[2] * x[4]));
        }
    }

    /**
     * YIELDDISC(settlement, maturity, pr, redemption, [basis]).
     */
    static void treasuryBillRate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = discountArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, (x[3] / x[2] - 1.0) / x[4]);
        }
    }

    /**
     * TBILLEQ(settlement, maturity, discount): the bond-equivalent yield of a Treasury bill; a
     * bill of more than half a year counts the coupon a bond would pay meanwhile.
     */
    static void tbillEquivalentYieldAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = billArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        double days = x[0];
        if (days <= 182.0) {
            fxSetNum(buffer, 365.0 * x[1] / (360.0 - x[1] * days));
            return;
        }
        double price = 100.0 * (1.0 - x[1] * days / 360.0);
        double term = days / 365.0;
        fxSetNum(buffer, (-term + Math.sqrt(term * term - (2.0 * term - 1.0) * (1.0 - 100.0 / price))) / (term - 0.5));
    }

    /**
     * TBILLPRICE(settlement, maturity, discount): price per 100 of a Treasury bill.
     */
    static void tbillPriceAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = billArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, 100.0 * (1.0 - x[1] * x[0] / 360.0));
        }
    }

    /**
     * TBILLYIELD(settlement, maturity, pr): yield of a Treasury bill.
     */
    static void tbillYieldAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = billArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, (100.0 - x[1]) / x[1] * 360.0 / x[0]);
        }
    }

    /**
     * The arguments of PRICE and YIELD: settlement, maturity, rate, yld or pr, redemption,
     * frequency, [basis]; null with the error in buffer.
     */
    static double[] bondArguments(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 6, new double[]{0.0}, buffer, context);
        if (x == null) {
            return null;
        }
        x[0] = Math.floor(x[0]);
        x[1] = Math.floor(x[1]);
        if (!securityChecks(x[0], x[1], (int) x[5], (int) x[6], buffer)) {
            return null;
        }
        if (x[2] < 0.0 || x[3] < 0.0 || x[4] <= 0.0) {
            setError(buffer, 5);
            return null;
        }
        return x;
    }

    /**
     * PRICE(settlement, maturity, rate, yld, redemption, frequency, [basis]): price per 100 face
     * value of a bond paying periodic interest.
     */
    static void evalIntegerFunctionAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = bondArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, bondPrice(x[0], x[1], x[2], x[3], x[4], (int) x[5], (int) x[6], context));
        }
    }

    /**
     * YIELD(settlement, maturity, rate, pr, redemption, frequency, [basis]): found from the
     * price, in closed form when one coupon is left.
     */
    static void bondYieldAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = bondArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        int frequency = (int) x[5];
        double[] f = couponFigures(x[0], x[1], frequency, (int) x[6], context);
        if (f[3] <= 1.0) {
            double paid = x[3] / 100.0 + f[1] / f[0] * x[2] / frequency;
            fxSetNum(buffer, (x[4] / 100.0 + x[2] / frequency - paid) / paid * frequency * f[0] / f[2]);
            return;
        }
        fxSetNum(buffer, rootNear(y -> bondPrice(x[0], x[1], x[2], y, x[4], frequency, (int) x[6], context) - x[3], x[2] > 0.0 ? x[2] : 0.1));
    }

    /**
     * DOLLARDE(fractional_dollar, fraction): a price written as whole part and fraction digits
     * (1.02 with fraction 16 is 1 2/16) as a decimal number.
     */
    static void dollarDecimalAlt(Cell[] arguments, Cell buffer, Bounds context) {
        dollar(arguments, buffer, context, true);
    }

    /**
     * DOLLARFR(decimal_dollar, fraction): the other way round from DOLLARDE.
     */
    static void dollarFractionAlt(Cell[] arguments, Cell buffer, Bounds context) {
        dollar(arguments, buffer, context, false);
    }

    static void dollar(Cell[] arguments, Cell buffer, Bounds context, boolean toDecimal) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        double fraction = Math.floor(x[1]);
        if (fraction < 0.0) {
            setError(buffer, 5);
            return;
        }
        if (fraction == 0.0) {
            setError(buffer, 1);
            return;
        }
        double whole = x[0] < 0.0 ? Math.ceil(x[0]) : Math.floor(x[0]);
        double digits = Math.pow(10.0, Math.ceil(Math.log10(fraction)));
        double part = x[0] - whole;
        fxSetNum(buffer, whole + (toDecimal ? part * digits / fraction : part * fraction / digits));
    }

    /**
     * NOMINAL(effect_rate, npery).
     */
    static void nominalRate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        double n = Math.floor(x[1]);
        if (x[0] <= 0.0 || n < 1.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, n * (Math.pow(1.0 + x[0], 1.0 / n) - 1.0));
    }

    /**
     * EFFECT(nominal_rate, npery).
     */
    static void effectRateCopy(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        double n = Math.floor(x[1]);
        if (x[0] <= 0.0 || n < 1.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, Math.pow(1.0 + x[0] / n, n) - 1.0);
    }

    /**
     * CUMPRINC(rate, nper, pv, start_period, end_period, type): principal repaid in the periods.
     */
    static void cumulativeInterest(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = cumulativeArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        double pmt = payment(x[0], x[1], x[2], 0.0, x[5] != 0.0);
        double sum = 0.0;
        for (double per = x[3]; per <= x[4]; per++) {
            sum += pmt - interestPart(x[0], per, x[1], x[2], 0.0, x[5] != 0.0);
        }
        fxSetNum(buffer, sum);
    }

    /**
     * CUMIPMT(rate, nper, pv, start_period, end_period, type): interest paid in the periods.
     */
    static void seriesSumAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = cumulativeArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        double sum = 0.0;
        for (double per = x[3]; per <= x[4]; per++) {
            sum += interestPart(x[0], per, x[1], x[2], 0.0, x[5] != 0.0);
        }
        fxSetNum(buffer, sum);
    }

    /**
     * COUPDAYBS(settlement, maturity, frequency, [basis]): days from the start of the coupon
     * period to settlement.
     */
    static void computeRecordB(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 1);
    }

    /**
     * COUPDAYS(settlement, maturity, frequency, [basis]): days in the coupon period of
     * settlement.
     */
    static void computeRecordD(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 0);
    }

    /**
     * COUPDAYSNC(settlement, maturity, frequency, [basis]): days from settlement to the next
     * coupon date.
     */
    static void coupDays(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 2);
    }

    /**
     * COUPNCD(settlement, maturity, frequency, [basis]): the next coupon date.
     */
    static void coupPrevDate(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 5);
    }

    /**
     * COUPNUM(settlement, maturity, frequency, [basis]): coupons left to maturity.
     */
    static void makeDate(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 3);
    }

    /**
     * COUPPCD(settlement, maturity, frequency, [basis]): the coupon date before settlement.
     */
    static void couponNextDate(Cell[] arguments, Cell buffer, Bounds context) {
        couponFunction(arguments, buffer, context, 4);
    }

    /**
     * DURATION(settlement, maturity, coupon, yld, frequency, [basis]): Macaulay duration.
     */
    static void macaulayDurationAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = durationArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, bondDuration(Math.floor(x[0]), Math.floor(x[1]), x[2], x[3], (int) x[4], (int) x[5], context));
        }
    }

    /**
     * MDURATION(settlement, maturity, coupon, yld, frequency, [basis]): modified duration.
     */
    static void compoundDivideAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = durationArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, bondDuration(Math.floor(x[0]), Math.floor(x[1]), x[2], x[3], (int) x[4], (int) x[5], context)
                    / (1.0 + x[3] / x[4]));
        }
    }

    /**
     * ODDLPRICE(settlement, maturity, last_interest, rate, yld, redemption, frequency, [basis]).
     */
    static void valueFromRateStrict(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] x = new double[1][];
        double[] odd = oddLastSums(arguments, buffer, context, x);
        if (odd != null) {
            double coupon = 100.0 * x[0][3] / x[0][6];
            fxSetNum(buffer, (x[0][5] + coupon * odd[0]) / (1.0 + odd[2] * x[0][4] / x[0][6]) - coupon * odd[1]);
        }
    }

    /**
     * ODDLYIELD(settlement, maturity, last_interest, rate, pr, redemption, frequency, [basis]).
     */
    static void ratioRateChangeStrict(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] x = new double[1][];
        double[] odd = oddLastSums(arguments, buffer, context, x);
        if (odd != null) {
            double coupon = 100.0 * x[0][3] / x[0][6];
            double paid = x[0][4] + coupon * odd[1];
            fxSetNum(buffer, (x[0][5] + coupon * odd[0] - paid) / paid * x[0][6] / odd[2]);
        }
    }

    /**
     * ODDFPRICE(settlement, maturity, issue, first_coupon, rate, yld, redemption, frequency,
     * [basis]).
     */
    static void priceAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = oddFirstArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, oddFirstPrice(x, x[5], context));
        }
    }

    /**
     * ODDFYIELD(settlement, maturity, issue, first_coupon, rate, pr, redemption, frequency,
     * [basis]): the yield at which ODDFPRICE gives pr.
     */
    static void yieldFromPrice(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = oddFirstArguments(arguments, buffer, context);
        if (x != null) {
            fxSetNum(buffer, rootNear(y -> oddFirstPrice(x, y, context) - x[5], x[4] > 0.0 ? x[4] : 0.1));
        }
    }

    /**
     * AMORDEGRC(cost, date_purchased, first_period, salvage, period, rate, [basis]): French
     * degressive depreciation: the rate times a coefficient of the life (1.5, 2 or 2.5), whole
     * amounts, the first period prorated; the rest is split over the last two periods.
     */
    static void amortizationDegressive(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = amortizationArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        double life = 1.0 / x[5];
        double rate = x[5] * (life < 3.0 ? 1.0 : life < 5.0 ? 1.5 : life <= 6.0 ? 2.0 : 2.5);
        double part = Math.rint(x[1] * rate * x[0]);
        double cost = x[0] - part;
        double rest = cost - x[3];
        for (int n = 0; n < (int) x[4]; n++) {
            part = Math.rint(rate * cost);
            rest -= part;
            if (rest < 0.0) {
                fxSetNum(buffer, (int) x[4] - n <= 1 ? Math.rint(cost * 0.5) : 0.0);
                return;
            }
            cost -= part;
        }
        fxSetNum(buffer, part);
    }

    /**
     * AMORLINC(cost, date_purchased, first_period, salvage, period, rate, [basis]): French
     * linear depreciation, the first period prorated.
     */
    static void amortizationLinear(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = amortizationArguments(arguments, buffer, context);
        if (x == null) {
            return;
        }
        double full = x[0] * x[5];
        double first = x[1] * full;
        double periods = Math.floor((x[0] - x[3] - first) / full);
        double period = Math.floor(x[4]);
        if (period == 0.0) {
            fxSetNum(buffer, first);
        } else if (period <= periods) {
            fxSetNum(buffer, full);
        } else if (period == periods + 1.0) {
            fxSetNum(buffer, x[0] - x[3] - full * periods - first);
        } else {
            fxSetNum(buffer, 0.0);
        }
    }

    /**
     * ACCRINT(issue, first_interest, settlement, rate, par, frequency, [basis], [calc_method]):
     * interest accrued from issue to settlement (with calc_method FALSE and settlement after
     * the first interest date, from that date).
     */
    static void computeDistribution(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 6, new double[]{0.0, 1.0}, buffer, context);
        if (x == null) {
            return;
        }
        double issue = Math.floor(x[0]);
        double first = Math.floor(x[1]);
        double settlement = Math.floor(x[2]);
        if (!securityChecks(issue, settlement, (int) x[5], (int) x[6], buffer)) {
            return;
        }
        if (x[3] <= 0.0 || x[4] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        double from = x[7] == 0.0 && settlement > first ? first : issue;
        fxSetNum(buffer, x[4] * x[3] * yearFraction(from, settlement, (int) x[6], context));
    }

    /**
     * ACCRINTM(issue, settlement, rate, [par], [basis]): interest of a security paying at
     * maturity; par defaults to 1000.
     */
    static void accrual(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[]{1000.0, 0.0}, buffer, context);
        if (x == null || !securityChecks(Math.floor(x[0]), Math.floor(x[1]), -1, (int) x[4], buffer)) {
            return;
        }
        if (x[2] <= 0.0 || x[3] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, x[3] * x[2] * yearFraction(Math.floor(x[0]), Math.floor(x[1]), (int) x[4], context));
    }

    /**
     * FVSCHEDULE(principal, schedule): principal compounded at each rate of the schedule (blank
     * rates are 0).
     */
    static void accumulateProductOfOnePlusAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        double[] rates = x == null ? null : allNumbers(arguments[1], 0.0, buffer, context);
        if (rates == null) {
            return;
        }
        double value = x[0];
        for (double r : rates) {
            value *= 1.0 + r;
        }
        fxSetNum(buffer, value);
    }

    /**
     * ACCRINT of the analysis add-in (1:0x1): the same function.
     */
    static void bondDurationRatio(Cell[] arguments, Cell buffer, Bounds context) {
        computeDistribution(arguments, buffer, context);
    }

    /**
     * ACCRINTM of the analysis add-in (1:0x2): the same function.
     */
    static void daysBetween3602(Cell[] arguments, Cell buffer, Bounds context) {
        accrual(arguments, buffer, context);
    }

    /**
     * AMORDEGRC of the analysis add-in (1:0x3): the same function.
     */
    static void variableDecliningBalance(Cell[] arguments, Cell buffer, Bounds context) {
        amortizationDegressive(arguments, buffer, context);
    }

    /**
     * AMORLINC of the analysis add-in (1:0x4): the same function.
     */
    static void amortizationLinearCumulative(Cell[] arguments, Cell buffer, Bounds context) {
        amortizationLinear(arguments, buffer, context);
    }

    /**
     * COUPDAYBS of the analysis add-in (1:0x11): the same function.
     */
    static void computeRecordA(Cell[] arguments, Cell buffer, Bounds context) {
        computeRecordB(arguments, buffer, context);
    }

    /**
     * COUPDAYS of the analysis add-in (1:0x12): the same function.
     */
    static void computeRecordC(Cell[] arguments, Cell buffer, Bounds context) {
        computeRecordD(arguments, buffer, context);
    }

    /**
     * COUPDAYSNC of the analysis add-in (1:0x13): the same function.
     */
    static void computeRecordE(Cell[] arguments, Cell buffer, Bounds context) {
        coupDays(arguments, buffer, context);
    }

    /**
     * COUPNCD of the analysis add-in (1:0x14): the same function.
     */
    static void coupNextDate(Cell[] arguments, Cell buffer, Bounds context) {
        coupPrevDate(arguments, buffer, context);
    }

    /**
     * COUPNUM of the analysis add-in (1:0x15): the same function.
     */
    static void coupNumber(Cell[] arguments, Cell buffer, Bounds context) {
        makeDate(arguments, buffer, context);
    }

    /**
     * COUPPCD of the analysis add-in (1:0x16): the same function.
     */
    static void couponPrevDate(Cell[] arguments, Cell buffer, Bounds context) {
        couponNextDate(arguments, buffer, context);
    }

    /**
     * CUMIPMT of the analysis add-in (1:0x17): the same function.
     */
    static void seriesSum(Cell[] arguments, Cell buffer, Bounds context) {
        seriesSumAlt(arguments, buffer, context);
    }

    /**
     * CUMPRINC of the analysis add-in (1:0x18): the same function.
     */
    static void cumulativePrincipal(Cell[] arguments, Cell buffer, Bounds context) {
        cumulativeInterest(arguments, buffer, context);
    }

    /**
     * DISC of the analysis add-in (1:0x1e): the same function.
     */
    static void discountRate(Cell[] arguments, Cell buffer, Bounds context) {
        discountRateCopy(arguments, buffer, context);
    }

    /**
     * DOLLARDE of the analysis add-in (1:0x1f): the same function.
     */
    static void dollarDecimal(Cell[] arguments, Cell buffer, Bounds context) {
        dollarDecimalAlt(arguments, buffer, context);
    }

    /**
     * DOLLARFR of the analysis add-in (1:0x20): the same function.
     */
    static void dollarFraction(Cell[] arguments, Cell buffer, Bounds context) {
        dollarFractionAlt(arguments, buffer, context);
    }

    /**
     * DURATION of the analysis add-in (1:0x21): the same function.
     */
    static void macaulayDuration(Cell[] arguments, Cell buffer, Bounds context) {
        macaulayDurationAlt(arguments, buffer, context);
    }

    /**
     * EFFECT of the analysis add-in (1:0x23): the same function.
     */
    static void effectRate(Cell[] arguments, Cell buffer, Bounds context) {
        effectRateCopy(arguments, buffer, context);
    }

    /**
     * FVSCHEDULE of the analysis add-in (1:0x2b): the same function.
     */
    static void accumulateProductOfOnePlus(Cell[] arguments, Cell buffer, Bounds context) {
        accumulateProductOfOnePlusAlt(arguments, buffer, context);
    }

    /**
     * INTRATE of the analysis add-in (1:0x43): the same function.
     */
    static void growthRate(Cell[] arguments, Cell buffer, Bounds context) {
        simpleReturnRate(arguments, buffer, context);
    }

    /**
     * MDURATION of the analysis add-in (1:0x49): the same function.
     */
    static void compoundDivide(Cell[] arguments, Cell buffer, Bounds context) {
        compoundDivideAlt(arguments, buffer, context);
    }

    /**
     * NOMINAL of the analysis add-in (1:0x4e): the same function.
     */
    static void nominal(Cell[] arguments, Cell buffer, Bounds context) {
        nominalRate(arguments, buffer, context);
    }

    /**
     * ODDFPRICE of the analysis add-in (1:0x52): the same function.
     */
    static void price(Cell[] arguments, Cell buffer, Bounds context) {
        priceAlt(arguments, buffer, context);
    }

    /**
     * ODDFYIELD of the analysis add-in (1:0x53): the same function.
     */
    static void yieldFromPriceAlt(Cell[] arguments, Cell buffer, Bounds context) {
        yieldFromPrice(arguments, buffer, context);
    }

    /**
     * ODDLPRICE of the analysis add-in (1:0x54): the same function.
     */
    static void valueFromRate(Cell[] arguments, Cell buffer, Bounds context) {
        valueFromRateStrict(arguments, buffer, context);
    }

    /**
     * ODDLYIELD of the analysis add-in (1:0x55): the same function.
     */
    static void ratioRateChange(Cell[] arguments, Cell buffer, Bounds context) {
        ratioRateChangeStrict(arguments, buffer, context);
    }

    /**
     * PRICE of the analysis add-in (1:0x56): the same function.
     */
    static void evalIntegerFunction(Cell[] arguments, Cell buffer, Bounds context) {
        evalIntegerFunctionAlt(arguments, buffer, context);
    }

    /**
     * PRICEDISC of the analysis add-in (1:0x57): the same function.
     */
    static void yearFrac(Cell[] arguments, Cell buffer, Bounds context) {
        priceDiscount(arguments, buffer, context);
    }

    /**
     * PRICEMAT of the analysis add-in (1:0x58): the same function.
     */
    static void bondPriceCoupon(Cell[] arguments, Cell buffer, Bounds context) {
        bondPriceCouponAlt(arguments, buffer, context);
    }

    /**
     * RECEIVED of the analysis add-in (1:0x5f): the same function.
     */
    static void discountPrice(Cell[] arguments, Cell buffer, Bounds context) {
        priceDiscountSecurity(arguments, buffer, context);
    }

    /**
     * TBILLEQ of the analysis add-in (1:0x64): the same function.
     */
    static void tbillEquivalentYield(Cell[] arguments, Cell buffer, Bounds context) {
        tbillEquivalentYieldAlt(arguments, buffer, context);
    }

    /**
     * TBILLPRICE of the analysis add-in (1:0x65): the same function.
     */
    static void tbillPrice(Cell[] arguments, Cell buffer, Bounds context) {
        tbillPriceAlt(arguments, buffer, context);
    }

    /**
     * TBILLYIELD of the analysis add-in (1:0x66): the same function.
     */
    static void tbillYield(Cell[] arguments, Cell buffer, Bounds context) {
        tbillYieldAlt(arguments, buffer, context);
    }

    /**
     * XIRR of the analysis add-in (1:0x6a): the same function.
     */
    static void rateFromGuess(Cell[] arguments, Cell buffer, Bounds context) {
        yieldFromGuess(arguments, buffer, context);
    }

    /**
     * XNPV of the analysis add-in (1:0x6b): the same function.
     */
    static void presentValueSum(Cell[] arguments, Cell buffer, Bounds context) {
        presentValueTotal(arguments, buffer, context);
    }

    /**
     * YIELD of the analysis add-in (1:0x6d): the same function.
     */
    static void bondYield2(Cell[] arguments, Cell buffer, Bounds context) {
        bondYieldAlt(arguments, buffer, context);
    }

    /**
     * YIELDDISC of the analysis add-in (1:0x6e): the same function.
     */
    static void simpleRate(Cell[] arguments, Cell buffer, Bounds context) {
        treasuryBillRate(arguments, buffer, context);
    }

    /**
     * YIELDMAT of the analysis add-in (1:0x6f): the same function.
     */
    static void yieldToMaturity(Cell[] arguments, Cell buffer, Bounds context) {
        priceYield(arguments, buffer, context);
    }

    /**
     * PDURATION(rate, pv, fv): periods for pv to grow to fv at rate.
     */
    static void computeCompoundPeriods(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] <= 0.0 || x[1] <= 0.0 || x[2] <= 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, (Math.log(x[2]) - Math.log(x[1])) / Math.log(1.0 + x[0]));
    }

    /**
     * RRI(nper, pv, fv): the rate per period at which pv grows to fv in nper periods.
     */
    static void growth(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] <= 0.0 || x[1] == 0.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, Math.pow(x[2] / x[1], 1.0 / x[0]) - 1.0);
    }


    // ==========================================================================================
    // Date and time functions (31 handlers). A date is a day serial, a time the fraction of a
    // day; the serial rules of the evaluated book's date system (the 1900 system with its 29
    // February 1900, or the 1904 system) are Evaluator.dateToSerial and serialToDate, which the
    // number formats and typed dates use too.
    // ==========================================================================================

    /**
     * Whether the evaluated book counts dates in the 1904 system.
     */
    static boolean date1904(Bounds context) {
        return Evaluator.isDate1904(context.left);
    }

    /**
     * Serial of a date of the evaluated book; month and day may carry over as in DATE.
     */
    static double serialOf(int year, int month, int day, Bounds context) {
        return Evaluator.dateToSerial(year, month, day, date1904(context));
    }

    /**
     * Days in a month; the month may carry over into the year.
     */
    static int daysInMonth(int year, int month) {
        return (int) (Evaluator.dateToSerial(year, month + 1, 1, true) - Evaluator.dateToSerial(year, month, 1, true));
    }

    /**
     * {year, month, day, weekday (1 Sunday .. 7 Saturday)} of the day part of a serial, or null
     * with #NUM! in buffer when the serial is no date (before the first day of the date system
     * or after 31 December 9999).
     */
    static int[] dateOf(double serial, Cell buffer, Bounds context) {
        boolean date1904 = date1904(context);
        if (!(serial >= 0.0 && serial < Evaluator.dateToSerial(10000, 1, 1, date1904))) {
            setError(buffer, 5);
            return null;
        }
        return Evaluator.serialToDate((long) serial, date1904);
    }

    /**
     * Serial of the date (year, month, day, ...) moved by months: the same day, at most the last
     * of the month, and the last when the date is the last of its month (coupon dates).
     */
    static double shiftMonths(int[] date, int months, Bounds context) {
        int last = daysInMonth(date[0], date[1] + months);
        return serialOf(date[0], date[1] + months, date[2] >= daysInMonth(date[0], date[1]) ? last : Math.min(date[2], last), context);
    }

    /**
     * Days from a to b, dates as {year, month, day}, in months of 30 days: variant 0 the US
     * (NASD) rules of the day-count basis 0 (the 31st counts as the 30th, and so does the last of
     * February at the start), 1 the European rules (basis 4 and DAYS360 with method TRUE: the
     * 31st is the 30th), 2 the US rules of DAYS360 (a month end at the start is the 30th; the 31st
     * at the end is the 30th, or the 1st of the next month when the start is before the 30th).
     */
    static int days360(int[] a, int[] b, int variant) {
        int d1 = a[2];
        int d2 = b[2];
        int m2 = b[1];
        boolean lastA = d1 >= daysInMonth(a[0], a[1]);
        switch (variant) {
            case 0:
                if (d1 == 31 && d2 == 31) {
                    d1 = 30;
                    d2 = 30;
                } else if (d1 == 31) {
                    d1 = 30;
                } else if (d1 == 30 && d2 == 31) {
                    d2 = 30;
                } else if (a[1] == 2 && lastA) {
                    d1 = 30;
                    if (b[1] == 2 && d2 >= daysInMonth(b[0], 2)) {
                        d2 = 30;
                    }
                }
                break;
            case 1:
                d1 = Math.min(d1, 30);
                d2 = Math.min(d2, 30);
                break;
            default:
                if (lastA) {
                    d1 = 30;
                }
                if (d2 == 31) {
                    if (d1 < 30) {
                        d2 = 1;
                        m2++;
                    } else {
                        d2 = 30;
                    }
                }
                break;
        }
        return (b[0] - a[0]) * 360 + (m2 - a[1]) * 30 + d2 - d1;
    }

    /**
     * Days from start to end serial by a day-count basis: 0 US 30/360, 1 to 3 actual days,
     * 4 European 30/360.
     */
    static double dayCount(double start, double end, int basis, Bounds context) {
        if (basis != 0 && basis != 4) {
            return end - start;
        }
        boolean date1904 = date1904(context);
        return days360(Evaluator.serialToDate((long) start, date1904), Evaluator.serialToDate((long) end, date1904), basis == 0 ? 0 : 1);
    }

    /**
     * The years between two serials by a day-count basis (YEARFRAC): 0 and 4 days of 30/360
     * over 360; 1 actual days over the days of the year (366 when the span, at most a year,
     * holds a 29 February) or over the average year of the years spanned; 2 actual over 360;
     * 3 actual over 365.
     */
    static double yearFraction(double start, double end, int basis, Bounds context) {
        if (start > end) {
            double t = start;
            start = end;
            end = t;
        }
        boolean date1904 = date1904(context);
        int[] s = Evaluator.serialToDate((long) start, date1904);
        int[] e = Evaluator.serialToDate((long) end, date1904);
        switch (basis) {
            case 1: {
                if (s[0] == e[0] || e[0] == s[0] + 1 && (s[1] > e[1] || s[1] == e[1] && s[2] >= e[2])) {
                    boolean leap = s[0] == e[0] ? daysInMonth(s[0], 2) == 29
                            : daysInMonth(s[0], 2) == 29 && s[1] <= 2 || daysInMonth(e[0], 2) == 29 && (e[1] > 2 || e[1] == 2 && e[2] == 29);
                    return (end - start) / (leap ? 366.0 : 365.0);
                }
                double years = e[0] - s[0] + 1;
                return (end - start) / ((serialOf(e[0] + 1, 1, 1, context) - serialOf(s[0], 1, 1, context)) / years);
            }
            case 2:
                return (end - start) / 360.0;
            case 3:
                return (end - start) / 365.0;
            default:
                return dayCount(start, end, basis, context) / 360.0;
        }
    }

    /**
     * YEAR, MONTH or DAY (part 0, 1 or 2) of the date argument.
     */
    static void datePart(Cell[] arguments, Cell buffer, Bounds context, int part) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        int[] date = x == null ? null : dateOf(x[0], buffer, context);
        if (date != null) {
            fxSetNum(buffer, date[part]);
        }
    }

    /**
     * HOUR, MINUTE or SECOND of the time argument: the whole seconds of its day fraction
     * divided by unit (3600, 60, 1), modulo range (24, 60, 60).
     */
    static void timePart(Cell[] arguments, Cell buffer, Bounds context, int unit, int range) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] < 0.0) {
            setError(buffer, 5);
            return;
        }
        long seconds = Math.round((x[0] - Math.floor(x[0])) * 86400.0) % 86400;
        fxSetNum(buffer, seconds / unit % range);
    }

    /**
     * Serial of the current date (and time of day when withTime) in the evaluated book.
     */
    static double now(Bounds context, boolean withTime) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        double day = serialOf(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), context);
        if (!withTime) {
            return day;
        }
        return day + (c.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + c.get(java.util.Calendar.MINUTE) * 60
                + c.get(java.util.Calendar.SECOND) + c.get(java.util.Calendar.MILLISECOND) / 1000.0) / 86400.0;
    }

    /**
     * The serial a date or time text stands for, as typed into a cell: {serial, format} with
     * format 14 for a date, 20 or 21 for a time, 22 for both; null with #VALUE! in buffer when
     * the argument is no such text.
     */
    static double[] typedDate(Cell argument, Cell buffer, Bounds context) {
        Cell t = scalar(argument, context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return null;
        }
        double[] num = new double[1];
        int[] format = new int[1];
        if (t.kind != 2 || Evaluator.parseValue(context.left, t.text, num, null, null, null, null, format, false, context.right, context.bottom) != 3
                || format[0] != 14 && format[0] != 20 && format[0] != 21 && format[0] != 22) {
            setError(buffer, 2);
            return null;
        }
        return new double[]{num[0], format[0]};
    }

    /**
     * EDATE (end false) and EOMONTH (end true): start_date moved by months, to the same day (at
     * most the last of the month) or to the end of the month.
     */
    static void monthShift(Cell[] arguments, Cell buffer, Bounds context, boolean end) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        int[] date = x == null ? null : dateOf(x[0], buffer, context);
        if (date == null) {
            return;
        }
        if (Math.abs(x[1]) > 120000.0) {
            setError(buffer, 5);
            return;
        }
        int month = date[1] + (int) x[1];
        int last = daysInMonth(date[0], month);
        double serial = serialOf(date[0], month, end ? last : Math.min(date[2], last), context);
        if (dateOf(serial, buffer, context) != null) {
            fxSetNum(buffer, serial);
        }
    }

    /**
     * Week number of a serial (WEEKNUM): weeks start on day start (0 Sunday .. 6 Saturday) and
     * the week of 1 January is week 1.
     */
    static double weekOfYear(double serial, int start, Bounds context) {
        boolean date1904 = date1904(context);
        double day = Math.floor(serial);
        double first = serialOf(Evaluator.serialToDate((long) day, date1904)[0], 1, 1, context);
        int weekday = Evaluator.serialToDate((long) first, date1904)[3] - 1;
        return Math.floor((day - first + (weekday - start + 7) % 7) / 7.0) + 1.0;
    }

    /**
     * ISO 8601 week number of a serial: weeks start on Monday and week 1 holds the year's first
     * Thursday.
     */
    static double isoWeek(double serial, Bounds context) {
        boolean date1904 = date1904(context);
        double day = Math.floor(serial);
        double thursday = day - (Evaluator.serialToDate((long) day, date1904)[3] + 5) % 7 + 3;
        int year = Evaluator.serialToDate((long) thursday, date1904)[0];
        return Math.floor((thursday - serialOf(year, 1, 1, context)) / 7.0) + 1.0;
    }

    /**
     * The weekend days (index 0 Sunday .. 6 Saturday) of a weekend argument: omitted Saturday
     * and Sunday; a number 1 to 7 two days (1 Saturday and Sunday, 2 Sunday and Monday ... 7
     * Friday and Saturday), 11 to 17 one day (Sunday .. Saturday); or seven characters 0 or 1
     * from Monday, 1 for a weekend day, not all 1. Null with the error in buffer.
     */
    static boolean[] weekend(Cell argument, Cell buffer, Bounds context) {
        boolean[] days = new boolean[7];
        if (argument.kind == 0) {
            days[0] = true;
            days[6] = true;
            return days;
        }
        Cell w = scalar(argument, context);
        if (w.kind == 2) {
            if (w.text.length() != 7 || w.text.equals("1111111") || !w.text.matches("[01]*")) {
                setError(buffer, 2);
                return null;
            }
            for (int i = 0; i < 7; i++) {
                days[(i + 1) % 7] = w.text.charAt(i) == '1';
            }
            return days;
        }
        w.resolve();
        if (w.kind == 16) {
            copyValue(buffer, w);
            return null;
        }
        int n = (int) w.value;
        if (n >= 1 && n <= 7) {
            days[(n + 5) % 7] = true;
            days[(n + 6) % 7] = true;
        } else if (n >= 11 && n <= 17) {
            days[n - 11] = true;
        } else {
            setError(buffer, 5);
            return null;
        }
        return days;
    }

    /**
     * The day serials of a holidays argument (none when omitted); null with the error in buffer
     * (#VALUE! for an entry that is no number, #NUM! for one that is no date).
     */
    static java.util.HashSet<Long> holidays(Cell argument, Cell buffer, Bounds context) {
        java.util.HashSet<Long> set = new java.util.HashSet<>();
        if (argument.kind == 0) {
            return set;
        }
        double[] days = allNumbers(argument, -1.0, buffer, context);
        if (days == null) {
            return null;
        }
        for (double day : days) {
            if (day == -1.0) {
                continue;
            }
            if (dateOf(day, buffer, context) == null) {
                return null;
            }
            set.add((long) Math.floor(day));
        }
        return set;
    }

    /**
     * NETWORKDAYS and NETWORKDAYS.INTL: the working days from start_date to end_date, both
     * counted (negative when end_date comes first), with the weekend argument at weekendAt
     * (-1 for Saturday and Sunday) and the holidays at holidaysAt.
     */
    static void workingDays(Cell[] arguments, Cell buffer, Bounds context, int weekendAt, int holidaysAt) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x == null || dateOf(x[0], buffer, context) == null || dateOf(x[1], buffer, context) == null) {
            return;
        }
        boolean[] weekend = weekend(weekendAt < 0 ? new Cell() : arguments[weekendAt], buffer, context);
        java.util.HashSet<Long> holidays = weekend == null ? null : holidays(arguments[holidaysAt], buffer, context);
        if (holidays == null) {
            return;
        }
        long from = (long) Math.min(x[0], x[1]);
        long to = (long) Math.max(x[0], x[1]);
        boolean date1904 = date1904(context);
        int count = 0;
        for (long day = from; day <= to; day++) {
            if (!weekend[Evaluator.serialToDate(day, date1904)[3] - 1] && !holidays.contains(day)) {
                count++;
            }
        }
        fxSetNum(buffer, x[1] < x[0] ? -count : count);
    }

    /**
     * WORKDAY and WORKDAY.INTL: the date days working days after (before, when negative)
     * start_date, with the weekend argument at weekendAt (-1 for Saturday and Sunday) and the
     * holidays at holidaysAt.
     */
    static void workingDate(Cell[] arguments, Cell buffer, Bounds context, int weekendAt, int holidaysAt) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x == null || dateOf(x[0], buffer, context) == null) {
            return;
        }
        boolean[] weekend = weekend(weekendAt < 0 ? new Cell() : arguments[weekendAt], buffer, context);
        java.util.HashSet<Long> holidays = weekend == null ? null : holidays(arguments[holidaysAt], buffer, context);
        if (holidays == null) {
            return;
        }
        boolean date1904 = date1904(context);
        long end = Evaluator.dateToSerial(10000, 1, 1, date1904);
        long day = (long) Math.floor(x[0]);
        long step = x[1] < 0.0 ? -1 : 1;
        for (long left = (long) Math.abs(x[1]); left > 0; ) {
            day += step;
            if (day < 0 || day >= end) {
                setError(buffer, 5);
                return;
            }
            if (!weekend[Evaluator.serialToDate(day, date1904)[3] - 1] && !holidays.contains(day)) {
                left--;
            }
        }
        fxSetNum(buffer, day);
    }

    /**
     * DATE(year, month, day): a year below 1900 counts from 1900; month and day carry over.
     * #NUM! for a year outside 0 .. 9999 or a date before the date system's first day.
     */
    static void makeDate2(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        if (x[0] < 0.0 || x[0] >= 10000.0 || Math.abs(x[1]) > 120000.0 || Math.abs(x[2]) > 4e6) {
            setError(buffer, 5);
            return;
        }
        int year = (int) x[0];
        double serial = serialOf(year < 1900 ? year + 1900 : year, (int) x[1], (int) x[2], context);
        if (dateOf(serial, buffer, context) != null) {
            fxSetNum(buffer, serial);
        }
    }

    /**
     * TIME(hour, minute, second): the fraction of a day; whole days drop out, a time before
     * midnight is #NUM!.
     */
    static void evaluateDate(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 3, new double[0], buffer, context);
        if (x == null) {
            return;
        }
        double seconds = (int) x[0] * 3600.0 + (int) x[1] * 60.0 + (int) x[2];
        if (seconds < 0.0 || x[0] > 32767.0 || x[1] > 32767.0 || x[2] > 32767.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, seconds % 86400.0 / 86400.0);
    }

    /**
     * DAY(serial_number).
     */
    static void dayOfMonth(Cell[] arguments, Cell buffer, Bounds context) {
        datePart(arguments, buffer, context, 2);
    }

    /**
     * MONTH(serial_number).
     */
    static void monthFrom1904Serial(Cell[] arguments, Cell buffer, Bounds context) {
        datePart(arguments, buffer, context, 1);
    }

    /**
     * YEAR(serial_number).
     */
    static void year(Cell[] arguments, Cell buffer, Bounds context) {
        datePart(arguments, buffer, context, 0);
    }

    /**
     * WEEKDAY(serial_number, [return_type]): return_type 1 (Sunday 1 .. Saturday 7), 2 (Monday
     * 1 .. Sunday 7), 3 (Monday 0 .. Sunday 6), 11 to 17 (1 for Monday .. Sunday, then on).
     */
    static void weekday(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[]{1.0}, buffer, context);
        int[] date = x == null ? null : dateOf(x[0], buffer, context);
        if (date == null) {
            return;
        }
        int type = (int) x[1];
        int sunday0 = date[3] - 1;
        if (type == 1) {
            fxSetNum(buffer, sunday0 + 1);
        } else if (type == 2 || type == 3) {
            fxSetNum(buffer, (sunday0 + 6) % 7 + (type == 2 ? 1 : 0));
        } else if (type >= 11 && type <= 17) {
            fxSetNum(buffer, (sunday0 - (type - 10) % 7 + 7) % 7 + 1);
        } else {
            setError(buffer, 5);
        }
    }

    /**
     * HOUR(serial_number).
     */
    static void yearOfDate(Cell[] arguments, Cell buffer, Bounds context) {
        timePart(arguments, buffer, context, 3600, 24);
    }

    /**
     * MINUTE(serial_number).
     */
    static void month(Cell[] arguments, Cell buffer, Bounds context) {
        timePart(arguments, buffer, context, 60, 60);
    }

    /**
     * SECOND(serial_number).
     */
    static void extractTripleResult(Cell[] arguments, Cell buffer, Bounds context) {
        timePart(arguments, buffer, context, 1, 60);
    }

    /**
     * NOW(): the current date and time.
     */
    static void today(Cell[] arguments, Cell buffer, Bounds context) {
        fxSetNum(buffer, now(context, true));
    }

    /**
     * DATEVALUE(date_text): the serial of a date typed as text (its time part dropped).
     */
    static void truncateToInt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] typed = typedDate(arguments[0], buffer, context);
        if (typed == null) {
            return;
        }
        if (typed[1] == 20.0 || typed[1] == 21.0) {
            setError(buffer, 2);
            return;
        }
        fxSetNum(buffer, Math.floor(typed[0]));
    }

    /**
     * TIMEVALUE(time_text): the day fraction of a time typed as text (0 for a date alone).
     */
    static void evaluateFractionalPart(Cell[] arguments, Cell buffer, Bounds context) {
        double[] typed = typedDate(arguments[0], buffer, context);
        if (typed != null) {
            fxSetNum(buffer, typed[0] - Math.floor(typed[0]));
        }
    }

    /**
     * DAYS360(start_date, end_date, [method]): days in months of 30 days, by the US rules or,
     * with method TRUE, the European ones.
     */
    static void daysBetween360(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[]{0.0}, buffer, context);
        int[] a = x == null ? null : dateOf(x[0], buffer, context);
        int[] b = a == null ? null : dateOf(x[1], buffer, context);
        if (b != null) {
            fxSetNum(buffer, days360(a, b, x[2] != 0.0 ? 1 : 2));
        }
    }

    /**
     * TODAY(): the current date.
     */
    static void evaluateToday(Cell[] arguments, Cell buffer, Bounds context) {
        fxSetNum(buffer, now(context, false));
    }

    /**
     * DATEDIF(start_date, end_date, unit): whole years "Y", months "M" or days "D" between the
     * dates; "MD" days, "YM" months and "YD" days as if the dates lay in the same month or
     * year. #NUM! when end_date comes first or for another unit.
     */
    static void dateDif(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        int[] a = x == null ? null : dateOf(x[0], buffer, context);
        int[] b = a == null ? null : dateOf(x[1], buffer, context);
        Cell unit = b == null ? null : text(arguments[2], context);
        if (unit == null) {
            return;
        }
        if (unit.kind == 16) {
            copyValue(buffer, unit);
            return;
        }
        double start = Math.floor(x[0]);
        double end = Math.floor(x[1]);
        if (start > end) {
            setError(buffer, 5);
            return;
        }
        int before = b[2] < a[2] ? 1 : 0;
        int months = (b[0] - a[0]) * 12 + b[1] - a[1] - before;
        switch (unit.text.trim().toUpperCase()) {
            case "Y":
                fxSetNum(buffer, Math.floor(months / 12.0));
                break;
            case "M":
                fxSetNum(buffer, months);
                break;
            case "D":
                fxSetNum(buffer, end - start);
                break;
            case "MD":
                fxSetNum(buffer, b[2] - a[2] + (before == 1 ? daysInMonth(b[0], b[1] - 1) : 0));
                break;
            case "YM":
                fxSetNum(buffer, months % 12);
                break;
            case "YD": {
                double from = serialOf(b[0], a[1], a[2], context);
                if (from > end) {
                    from = serialOf(b[0] - 1, a[1], a[2], context);
                }
                fxSetNum(buffer, end - from);
                break;
            }
            default:
                setError(buffer, 5);
                break;
        }
    }

    /**
     * EDATE(start_date, months).
     */
    static void addMonthsCopy(Cell[] arguments, Cell buffer, Bounds context) {
        monthShift(arguments, buffer, context, false);
    }

    /**
     * EOMONTH(start_date, months).
     */
    static void eomonth(Cell[] arguments, Cell buffer, Bounds context) {
        monthShift(arguments, buffer, context, true);
    }

    /**
     * YEARFRAC(start_date, end_date, [basis]).
     */
    static void yearFracAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[]{0.0}, buffer, context);
        if (x == null || dateOf(x[0], buffer, context) == null || dateOf(x[1], buffer, context) == null) {
            return;
        }
        if (x[2] < 0.0 || x[2] >= 5.0) {
            setError(buffer, 5);
            return;
        }
        fxSetNum(buffer, yearFraction(Math.floor(x[0]), Math.floor(x[1]), (int) x[2], context));
    }

    /**
     * WEEKNUM(serial_number, [return_type]): weeks from Sunday (1, 17), Monday (2, 11), Tuesday
     * (12) ... Saturday (16), or ISO weeks (21).
     */
    static void weekNumberIso(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[]{1.0}, buffer, context);
        if (x == null || dateOf(x[0], buffer, context) == null) {
            return;
        }
        int type = (int) x[1];
        if (type == 21) {
            fxSetNum(buffer, isoWeek(x[0], context));
        } else if (type == 1 || type == 2 || type >= 11 && type <= 17) {
            fxSetNum(buffer, weekOfYear(x[0], type == 1 ? 0 : type == 2 ? 1 : (type - 10) % 7, context));
        } else {
            setError(buffer, 5);
        }
    }

    /**
     * WORKDAY(start_date, days, [holidays]).
     */
    static void dateArithmetic(Cell[] arguments, Cell buffer, Bounds context) {
        workingDate(arguments, buffer, context, -1, 2);
    }

    /**
     * NETWORKDAYS(start_date, end_date, [holidays]).
     */
    static void countWorkDays(Cell[] arguments, Cell buffer, Bounds context) {
        workingDays(arguments, buffer, context, -1, 2);
    }

    /**
     * EDATE of the analysis add-in (1:0x22): the same function.
     */
    static void addMonths(Cell[] arguments, Cell buffer, Bounds context) {
        addMonthsCopy(arguments, buffer, context);
    }

    /**
     * EOMONTH of the analysis add-in (1:0x24): the same function.
     */
    static void edate(Cell[] arguments, Cell buffer, Bounds context) {
        eomonth(arguments, buffer, context);
    }

    /**
     * NETWORKDAYS of the analysis add-in (1:0x4d): the same function.
     */
    static void networkDays(Cell[] arguments, Cell buffer, Bounds context) {
        countWorkDays(arguments, buffer, context);
    }

    /**
     * WEEKNUM of the analysis add-in (1:0x68): the same function.
     */
    static void weekNumber2(Cell[] arguments, Cell buffer, Bounds context) {
        weekNumberIso(arguments, buffer, context);
    }

    /**
     * WORKDAY of the analysis add-in (1:0x69): the same function.
     */
    static void workday(Cell[] arguments, Cell buffer, Bounds context) {
        dateArithmetic(arguments, buffer, context);
    }

    /**
     * YEARFRAC of the analysis add-in (1:0x6c): the same function.
     */
    static void yearFrac2(Cell[] arguments, Cell buffer, Bounds context) {
        yearFracAlt(arguments, buffer, context);
    }

    /**
     * NETWORKDAYS.INTL(start_date, end_date, [weekend], [holidays]).
     */
    static void networkDaysIntl(Cell[] arguments, Cell buffer, Bounds context) {
        workingDays(arguments, buffer, context, 2, 3);
    }

    /**
     * WORKDAY.INTL(start_date, days, [weekend], [holidays]).
     */
    static void workdayIntl(Cell[] arguments, Cell buffer, Bounds context) {
        workingDate(arguments, buffer, context, 2, 3);
    }

    /**
     * DAYS(end_date, start_date).
     */
    static void subtractDates(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 2, new double[0], buffer, context);
        if (x != null && dateOf(x[0], buffer, context) != null && dateOf(x[1], buffer, context) != null) {
            fxSetNum(buffer, Math.floor(x[0]) - Math.floor(x[1]));
        }
    }

    /**
     * ISOWEEKNUM(date).
     */
    static void weekNumber(Cell[] arguments, Cell buffer, Bounds context) {
        double[] x = numberArguments(arguments, 1, new double[0], buffer, context);
        if (x != null && dateOf(x[0], buffer, context) != null) {
            fxSetNum(buffer, isoWeek(x[0], context));
        }
    }


    // ==========================================================================================
    // Database functions (12 handlers): database, field, criteria. The database is a range whose
    // first row holds the field names; the criteria range has field names in its first row and
    // conditions below: the conditions of one row must all hold, one row holding is enough.
    // ==========================================================================================

    /**
     * The condition of a criteria cell, as COUNTIF reads its criteria, except that a text
     * without a comparison operator matches the texts that begin with it; null for a blank cell
     * (no condition).
     */
    static Criterion dbCondition(Cell cell, Bounds context) {
        if (cell.kind == 0 || cell.kind == 2 && cell.text.length() == 0) {
            return null;
        }
        String text = dbText(cell, context);
        Criterion condition = new Criterion();
        condition.parse(text);
        int[] operator = new int[1];
        Criterion.parseOperatorLength(text, operator);
        if (cell.kind == 2 && operator[0] == 0 && !Evaluator.parseNumber(text, new double[1])) {
            condition.operand = text + "*";
        }
        return condition;
    }

    /**
     * The records of the database (arguments 0 to 2) that meet the criteria, as their rows in
     * table (set to the database as an array), and in column[0] the column of the field (-1
     * when field is omitted). Null with the error in buffer: #VALUE! for a field that names no
     * column of the database.
     */
    static ArrayList<Integer> dbRecords(Cell[] arguments, Cell buffer, Bounds context, Cell[] table, int[] column) {
        Cell db = array(arguments[0], context);
        Cell criteria = db.kind == 16 ? db : array(arguments[2], context);
        if (criteria.kind == 16) {
            copyValue(buffer, criteria);
            return null;
        }
        table[0] = db;
        int rows = db.matrix.firstIndex;
        int cols = db.matrix.count;
        column[0] = -1;
        if (arguments[1].kind != 0) {
            Cell field = scalar(arguments[1], context);
            if (field.kind == 16) {
                copyValue(buffer, field);
                return null;
            }
            column[0] = field.kind == 2 ? dbColumn(db, field.text, context) : (int) number(field, context).value - 1;
            if (column[0] < 0 || column[0] >= cols) {
                setError(buffer, 2);
                return null;
            }
        }
        int crows = criteria.matrix.firstIndex;
        int ccols = criteria.matrix.count;
        int[] columns = new int[ccols];
        for (int j = 0; j < ccols; j++) {
            Cell name = element(criteria, 0, j);
            columns[j] = name.kind == 0 ? -1 : dbColumn(db, dbText(name, context), context);
        }
        ArrayList<Integer> found = new ArrayList<>();
        for (int r = 1; r < rows; r++) {
            boolean any = crows < 2;
            for (int i = 1; i < crows && !any; i++) {
                boolean all = true;
                for (int j = 0; j < ccols && all; j++) {
                    Criterion condition = dbCondition(element(criteria, i, j), context);
                    all = condition == null || columns[j] >= 0 && fxMeets(condition, element(db, r, columns[j]));
                }
                any = all;
            }
            if (any) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * The column of the database whose first-row name is name (case ignored), or -1.
     */
    static int dbColumn(Cell db, String name, Bounds context) {
        for (int j = 0; j < db.matrix.count; j++) {
            Cell head = element(db, 0, j);
            if (head.kind != 0 && dbText(head, context).trim().equalsIgnoreCase(name.trim())) {
                return j;
            }
        }
        return -1;
    }

    /**
     * The text of a database or criteria cell: an error value gives its name.
     */
    static String dbText(Cell cell, Bounds context) {
        return cell.kind == 16 ? ExcelNameTables.errorValueNames[cell.number] : text(cell, context).text;
    }

    /**
     * The D functions that work on the numbers of the field in the matching records: statistic
     * fn as SUBTOTAL numbers them (1 average, 2 count, 3 count of non-blanks, 4 max, 5 min,
     * 6 product, 7 stdev, 8 stdevp, 9 sum, 10 var, 11 varp). Without a field, the counts count
     * the matching records.
     */
    static void dbStatistic(Cell[] arguments, Cell buffer, Bounds context, int fn) {
        Cell[] table = new Cell[1];
        int[] column = new int[1];
        ArrayList<Integer> records = dbRecords(arguments, buffer, context, table, column);
        if (records == null) {
            return;
        }
        if (column[0] < 0) {
            if (fn != 2 && fn != 3) {
                setError(buffer, 2);
            } else {
                fxSetNum(buffer, records.size());
            }
            return;
        }
        ArrayList<Double> values = new ArrayList<>();
        int nonBlank = 0;
        for (int r : records) {
            Cell e = element(table[0], r, column[0]);
            if (e.kind == 1) {
                values.add(e.value);
            }
            if (e.kind != 0) {
                nonBlank++;
            }
        }
        fxStatistic(fn, values, nonBlank, buffer);
    }

    /**
     * DCOUNT(database, [field], criteria).
     */
    static void searchText(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 2);
    }

    /**
     * DSUM(database, field, criteria).
     */
    static void sum(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 9);
    }

    /**
     * DAVERAGE(database, field, criteria).
     */
    static void averageIf3(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 1);
    }

    /**
     * DMIN(database, field, criteria).
     */
    static void minOfRange(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 5);
    }

    /**
     * DMAX(database, field, criteria).
     */
    static void maxOfRange(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 4);
    }

    /**
     * DSTDEV(database, field, criteria).
     */
    static void sampleStdev(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 7);
    }

    /**
     * DVAR(database, field, criteria).
     */
    static void sampleVariance(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 10);
    }

    /**
     * DPRODUCT(database, field, criteria).
     */
    static void product(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 6);
    }

    /**
     * DSTDEVP(database, field, criteria).
     */
    static void populationStdev(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 8);
    }

    /**
     * DVARP(database, field, criteria).
     */
    static void populationVariance(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 11);
    }

    /**
     * DCOUNTA(database, [field], criteria).
     */
    static void searchTextIgnoreCase(Cell[] arguments, Cell buffer, Bounds context) {
        dbStatistic(arguments, buffer, context, 3);
    }

    /**
     * DGET(database, field, criteria): the field of the one matching record; #VALUE! when none
     * matches, #NUM! when several do.
     */
    static void findUniqueMatch(Cell[] arguments, Cell buffer, Bounds context) {
        Cell[] table = new Cell[1];
        int[] column = new int[1];
        ArrayList<Integer> records = dbRecords(arguments, buffer, context, table, column);
        if (records == null) {
            return;
        }
        if (column[0] < 0 || records.isEmpty()) {
            setError(buffer, 2);
            return;
        }
        if (records.size() > 1) {
            setError(buffer, 5);
            return;
        }
        copyValue(buffer, element(table[0], records.get(0), column[0]));
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    // ==========================================================================================
    // Macro and command functions (175 handlers). They act only in macro context (the
    // dispatcher's gate gives FALSE elsewhere): control functions move the running macro
    // (Evaluator's macro members), command functions act on the program through the code of
    // the menu commands and return TRUE when done, FALSE when not. Each line names the function
    // it is dispatched for (group:code). The chart commands act on the chart shown or selected
    // through the chart code of Evaluator, the object commands through its objects code.
    // ==========================================================================================

    // ----- the macro block's argument kit -----

    /** Argument i as a number; dflt when it is left out; NaN, with the error in buffer, when it is none. */
    static double macroNumber(Cell[] arguments, int i, double dflt, Cell buffer, Bounds context) {
        if (arguments[i].kind == 0) {
            return dflt;
        }
        Cell t = number(arguments[i], context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return Double.NaN;
        }
        return t.value;
    }

    /** Argument i as text; dflt when it is left out; null, with the error in buffer, when it is an error. */
    static String macroText(Cell[] arguments, int i, String dflt, Cell buffer, Bounds context) {
        if (arguments[i].kind == 0) {
            return dflt;
        }
        Cell t = text(arguments[i], context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return null;
        }
        return t.text;
    }

    /** Argument i as a logical: 1 TRUE, 0 FALSE, dflt when it is left out, -2 with the error in buffer. */
    static int macroBool(Cell[] arguments, int i, int dflt, Cell buffer, Bounds context) {
        if (arguments[i].kind == 0) {
            return dflt;
        }
        Cell t = logical(arguments[i], context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return -2;
        }
        return t.flag ? 1 : 0;
    }

    /** A workbook is open for a command; FALSE in buffer when not. */
    static boolean macroBook(Cell buffer) {
        setBool(buffer, Global.sUndoIndex >= 0);
        return Global.sUndoIndex >= 0;
    }

    /** The reference argument i into where (book, sheet, rows, columns); the selection of the active sheet when it is left out (selection). */
    static boolean macroArea(Cell[] arguments, int i, boolean selection, int[] where, Cell buffer, Bounds context) {
        if (arguments[i].kind == 0 && selection && Global.sUndoIndex >= 0) {
            Position sel = Evaluator.macroActiveSheet().dirtyRange;
            int[] s = {Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, sel.xLow, sel.yLow, sel.xHigh, sel.yHigh};
            System.arraycopy(s, 0, where, 0, 6);
            return true;
        }
        if (locate(arguments[i], context, where)) {
            return true;
        }
        if (arguments[i].kind == 16) {
            copyValue(buffer, arguments[i]);
        } else {
            setError(buffer, 2);
        }
        return false;
    }

    /** The area as a Position (rows xLow..xHigh, columns yLow..yHigh). */
    static Position macroRange(int[] where) {
        Position range = new Position();
        range.xLow = where[2];
        range.yLow = where[3];
        range.xHigh = where[4];
        range.yHigh = where[5];
        return range;
    }

    /** The area becomes the selection (its book and sheet shown), as Go To selects. */
    static void macroSelect(int[] where) {
        Evaluator.applyRange(where[0], where[1], macroRange(where), false);
    }

    /** A control function's result that stops the formula at once (evaluate returns false). */
    static void macroStopFormula(Cell buffer) {
        buffer.clearSlot();
        buffer.initTable();
        buffer.format.mode = 129;
    }

    /** A colour number of the macro language (0 automatic, 1..56 the palette) as the program's colour index (auto: -1). */
    static int macroColor(double n) {
        return n < 1 || n > 56 ? -1 : (int) n + 7;
    }

    /** A colour index of a style (8..63, above: automatic) as a colour number of the macro language. */
    static int macroColorNumber(int index) {
        return index >= 8 && index < 64 ? index - 7 : 0;
    }

    /** The open book whose name (title or file name) is name, or -1. */
    static int macroBookNamed(String name) {
        for (int i = 0; i < Global.sUndoStack.size(); i++) {
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(i);
            String path = doc.path == null ? "" : doc.path;
            if (name.equalsIgnoreCase(doc.title) || name.equalsIgnoreCase(path.substring(path.lastIndexOf('/') + 1)) || name.equalsIgnoreCase(path)) {
                return i;
            }
        }
        return -1;
    }

    /** "[Book1]Sheet1": a sheet as the GET functions name it. */
    static String macroSheetName(int book, int sheet) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(book);
        return "[" + doc.title + "]" + ((CellFormat) doc.cells.get(sheet)).text;
    }

    /** The sheet a text names ("Sheet1", "[Book1]Sheet1"; null: the active one) as {book, sheet}, or null. */
    static int[] macroSheetOf(String name) {
        int book = Global.sUndoIndex;
        if (name == null) {
            return new int[] {book, ((DocumentEntry) Global.sUndoStack.get(book)).activeIndex};
        }
        if (name.startsWith("[") && name.indexOf(']') > 0) {
            book = macroBookNamed(name.substring(1, name.indexOf(']')));
            name = name.substring(name.indexOf(']') + 1);
            if (book < 0) {
                return null;
            }
        }
        int sheet = Evaluator.findSheet(((DocumentEntry) Global.sUndoStack.get(book)).cells, name);
        return sheet < 0 ? null : new int[] {book, sheet};
    }

    /** A list of texts as a one-row array, or #N/A when it is empty. */
    static void macroTextRow(ArrayList<String> items, Cell buffer) {
        if (items.isEmpty()) {
            setError(buffer, 6);
            return;
        }
        newMatrix(buffer, 1, items.size());
        for (int i = 0; i < items.size(); i++) {
            setText(element(buffer, 0, i), items.get(i));
        }
    }

    // ----- control: the running macro's flow -----

    // GOTO (0:0x35): the macro goes on at the reference.
    static void evalReference2(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!macroArea(arguments, 0, false, where, buffer, context)) {
            return;
        }
        Evaluator.macroGoto(where[0], where[1], where[2], where[3]);
        setBool(buffer, true);
    }

    // HALT (0:0x36): every running macro stops.
    static void evalHideFlag(Cell[] arguments, Cell buffer, Bounds context) {
        Evaluator.macroStop(true, null);
        macroStopFormula(buffer);
    }

    // RETURN (0:0x37): the macro ends; a function macro gives the value (a reference gives its values).
    static void applyBorders(Cell[] arguments, Cell buffer, Bounds context) {
        Cell value = new Cell();
        int[] where = new int[6];
        if (locate(arguments[0], context, where)) {
            copyValue(value, where[2] == where[4] && where[3] == where[5] ? scalar(arguments[0], context) : array(arguments[0], context));
        } else {
            copyValue(value, arguments[0]);
        }
        Evaluator.macroStop(false, value);
        macroStopFormula(buffer);
    }

    // ARGUMENT (0:0x51): the function macro's next argument, of the kinds type_num allows (default 7: number, text, logical), under name_text, stored in the reference.
    static void fillFormula(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        double type = macroNumber(arguments, 1, 7, buffer, context);
        if (name == null && arguments[0].kind != 0 || Double.isNaN(type)) {
            return;
        }
        Cell value = new Cell();
        Evaluator.macroArgument(value);
        int allowed = (int) type;
        if ((value.kind == 8 || value.kind == 1024) && (allowed & 8) == 0) {
            copyValue(value, allowed == 64 ? array(value, context) : scalar(value, context));
        }
        int[] kinds = {1, 2, 4, 64};
        if (value.kind != 16 && (value.kind & allowed) == 0 && value.kind != 8 && value.kind != 1024) {
            for (int k = 0; k < kinds.length; k++) {
                if ((allowed & kinds[k]) != 0) {
                    Evaluator.coerce(value, kinds[k], context);
                    break;
                }
            }
        }
        if (name != null) {
            Evaluator.setMacroName(context.left, name, value, context);
        }
        int[] where = new int[6];
        if (arguments[2].kind != 0 && macroArea(arguments, 2, false, where, buffer, context)) {
            Evaluator.macroSetValue(where, value, context);
        }
        copyValue(buffer, value);
    }

    // RESULT (0:0x60): the kinds a function macro gives back; TRUE.
    static void setFlags(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, true);
    }

    // SET.NAME (0:0x58): name_text stands for the value (a reference stays one); no value takes the name out.
    static void findText3(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null) {
            return;
        }
        Evaluator.setMacroName(context.left, name, arguments[1], context);
        setBool(buffer, true);
    }

    // SET.VALUE (0:0x6c): the cells of the reference take the values; their formulas stay.
    static void evalCellCopy(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!macroArea(arguments, 0, false, where, buffer, context)) {
            return;
        }
        Evaluator.macroSetValue(where, arguments[1], context);
        setBool(buffer, true);
    }

    // FOR (0:0xab): counter_text, start_num, end_num, step_num (default 1).
    static void writeNumber(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        double start = macroNumber(arguments, 1, 0, buffer, context);
        double end = macroNumber(arguments, 2, 0, buffer, context);
        double step = macroNumber(arguments, 3, 1, buffer, context);
        if (name == null || Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(step)) {
            return;
        }
        Evaluator.macroFor(name, start, end, step, context);
        setBool(buffer, true);
    }

    // FOR.CELL (0:0xe2): ref_name, area_ref (default the selection), skip_blanks.
    static void writeCellReference(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        int skip = macroBool(arguments, 2, 0, buffer, context);
        int[] where = new int[6];
        if (name == null || skip == -2 || !macroArea(arguments, 1, true, where, buffer, context)) {
            return;
        }
        Evaluator.macroForCell(name, where, skip == 1, context);
        setBool(buffer, true);
    }

    // WHILE (0:0xac): the loop to its NEXT runs while the condition holds.
    static void logicalNot(Cell[] arguments, Cell buffer, Bounds context) {
        int condition = macroBool(arguments, 0, 0, buffer, context);
        if (condition == -2) {
            return;
        }
        Evaluator.macroWhile(condition == 1);
        setBool(buffer, true);
    }

    // BREAK (0:0xad): the innermost loop ends.
    static void applyChannelConfigAlt(Cell[] arguments, Cell buffer, Bounds context) {
        Evaluator.macroBreak();
        setBool(buffer, true);
    }

    // NEXT (0:0xae): the innermost loop's next round; #VALUE! without an open loop.
    static void findMatchingOpen(Cell[] arguments, Cell buffer, Bounds context) {
        if (Evaluator.macroNext(context)) {
            setBool(buffer, true);
        } else {
            setError(buffer, 2);
        }
    }

    // RESTART (0:0xb4): the return addresses but level_num outermost ones go, so that RETURN ends there.
    static void setWidth(Cell[] arguments, Cell buffer, Bounds context) {
        double level = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(level)) {
            return;
        }
        Evaluator.macroRestart((int) level);
        setBool(buffer, true);
    }

    // ELSE (0:0xdf): ends the branch taken, or begins the one passed to.
    static void findDataEnd(Cell[] arguments, Cell buffer, Bounds context) {
        Evaluator.macroElse(false, true);
        setBool(buffer, true);
    }

    // ELSE.IF (0:0xe0): a further condition of an IF block.
    static void findDataEndChecked(Cell[] arguments, Cell buffer, Bounds context) {
        int condition = macroBool(arguments, 0, 0, buffer, context);
        if (condition == -2) {
            return;
        }
        Evaluator.macroElse(true, condition == 1);
        setBool(buffer, condition == 1);
    }

    // VOLATILE (0:0xed): a function macro is worked out whenever the sheet is, as every formula is here; TRUE.
    static void setFlag(Cell[] arguments, Cell buffer, Bounds context) {
        setBool(buffer, true);
    }

    // WAIT (0:0x8095): the macro waits until the date and time serial number.
    static void waitUntil(Cell[] arguments, Cell buffer, Bounds context) {
        double when = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(when)) {
            return;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        double today = Evaluator.dateToSerial(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH), Evaluator.isDate1904(context.left))
                + (now.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + now.get(java.util.Calendar.MINUTE) * 60 + now.get(java.util.Calendar.SECOND)) / 86400.0;
        long ms = (long) ((when - today) * 86400000.0);
        if (ms > 0) {
            android.os.SystemClock.sleep(ms);
        }
        setBool(buffer, true);
    }

    // ECHO (0:0x57): the screen is (not) brought up to date while the macro runs; left out: switched.
    static void toggleFlag(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, Evaluator.macroEcho ? 0 : 1, buffer, context);
        if (on == -2) {
            return;
        }
        boolean was = Evaluator.macroEcho;
        Evaluator.macroEcho = on == 1;
        if (!was && on == 1 && Global.sHandler != null) {
            Global.sHandler.post(new DeferredRefreshTask());
        }
        setBool(buffer, true);
    }

    // ERROR (0:0x54): enable_logical FALSE passes over macro errors; TRUE asks (the app's message), or runs macro_ref.
    static void setCalcFlag(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, 1, buffer, context);
        int[] where = new int[6];
        if (on == -2 || arguments[1].kind != 0 && !macroArea(arguments, 1, false, where, buffer, context)) {
            return;
        }
        Evaluator.macroErrorMode = on == 0 ? 0 : arguments[1].kind != 0 ? 2 : 1;
        Evaluator.macroErrorAt = where;
        setBool(buffer, true);
    }

    // CANCEL.KEY (0:0xaa): Esc does not stop the macro (FALSE), asks (TRUE), or runs macro_ref.
    static void setFlagBit8(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, 1, buffer, context);
        int[] where = new int[6];
        if (on == -2 || arguments[1].kind != 0 && !macroArea(arguments, 1, false, where, buffer, context)) {
            return;
        }
        Evaluator.macroCancelMode = on == 0 ? 0 : arguments[1].kind != 0 ? 2 : 1;
        Evaluator.macroCancelAt = where;
        setBool(buffer, true);
    }

    // ----- dialogs and messages -----

    // ALERT (0:0x8076): message_text in a message box, type_num 1 OK and Cancel (FALSE), 2 information, 3 warning.
    static void checkFlag(Cell[] arguments, Cell buffer, Bounds context) {
        String message = macroText(arguments, 0, "", buffer, context);
        double type = macroNumber(arguments, 1, 2, buffer, context);
        if (message == null || Double.isNaN(type)) {
            return;
        }
        int style = type == 1 ? 0x21 : type == 3 ? 0x30 : 0x40;
        setBool(buffer, Evaluator.showMessage(message, String.valueOf(Global.sActivity.getTitle()), style) != 2);
    }

    // MESSAGE (0:0x807a): with TRUE the status bar shows text in place of the selection's figure; FALSE gives it back.
    static void setLabel2(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, 0, buffer, context);
        String text = macroText(arguments, 1, "", buffer, context);
        if (on == -2 || text == null) {
            return;
        }
        Evaluator.macroMessage = on == 1 ? text : null;
        Evaluator.refreshDisplay();
        setBool(buffer, true);
    }

    // INPUT (0:0x68): message_text, type_num (bits: 0 formula text, 1 number, 2 text, 4 logical, 8 reference, 16 error, 64 array; default 2), title_text, default: the value typed in InputDialog, FALSE for Cancel.
    static void queryExternal(Cell[] arguments, Cell buffer, Bounds context) {
        String message = macroText(arguments, 0, "", buffer, context);
        double type = macroNumber(arguments, 1, 2, buffer, context);
        String title = macroText(arguments, 2, null, buffer, context);
        String dflt = macroText(arguments, 3, "", buffer, context);
        if (message == null || Double.isNaN(type) || arguments[2].kind == 16 || dflt == null || !macroBook(buffer)) {
            return;
        }
        ToolbarItem request = new ToolbarItem();
        request.text = message;
        request.title = title;
        request.description = dflt;
        request.kind = (int) type;
        if (new InputDialog().showInputDialog(request) != 1) {
            setBool(buffer, false);
            return;
        }
        Cell answer = request.listeners;
        if (answer.kind == 1024) {
            // a reference typed is read on the active sheet
            setReference(buffer, Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex,
                    ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, answer.listValue.position, context);
            return;
        }
        copyValue(buffer, answer);
    }

    // BEEP (0:0x8000): a tone.
    static void beep(Cell[] arguments, Cell buffer, Bounds context) {
        try {
            android.media.ToneGenerator tone = new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, 100);
            tone.startTone(android.media.ToneGenerator.TONE_PROP_BEEP, 200);
        } catch (RuntimeException e) {
            // no tone where the platform has none
        }
        setBool(buffer, true);
    }

    // OPEN.DIALOG (0:0x163): the path of the file chosen in the Open dialog (FileOpenDialog), FALSE for Cancel.
    static void chooseFile(Cell[] arguments, Cell buffer, Bounds context) {
        FormatEntry ref = new FormatEntry();
        ref.directory = Global.sCurrentFilePath;
        ref.typeNames = SpreadsheetMessages.fileFilterNames[Global.sTouchState];
        ref.typePatterns = Global.sOpenFilterGroups;
        ref.typeIndex = 0;
        if (new FileOpenDialog().showDialog(ref) != 1) {
            setBool(buffer, false);
            return;
        }
        setText(buffer, new java.io.File(ref.directory, ref.fileName).getPath());
    }

    // SAVE.DIALOG (0:0x164): the path chosen in the Save As dialog (FileSaveDialog) for init_filename, FALSE for Cancel; nothing is saved.
    static void findFile(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, "", buffer, context);
        if (name == null) {
            return;
        }
        FormatEntry ref = new FormatEntry();
        ref.directory = Global.sCurrentFilePath;
        ref.fileName = name;
        ref.typeNames = SpreadsheetMessages.formatNames[Global.sTouchState];
        ref.typePatterns = Global.sOpenFilterPatterns;
        ref.typeIndex = Global.sUndoIndex >= 0 ? FileSaver.headerTable[((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).format] : 0;
        if (new FileSaveDialog().showDialog(ref) != 1) {
            setBool(buffer, false);
            return;
        }
        setText(buffer, new java.io.File(ref.directory, ref.fileName).getPath());
    }

    // ----- text files: the file number is the place in Global.sHistoryList plus 1 -----

    /** The open file of file number argument 0, or null with #VALUE! in buffer. */
    static FileHandle macroFile(Cell[] arguments, Cell buffer, Bounds context) {
        double n = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(n)) {
            return null;
        }
        int i = (int) n - 1;
        if (i < 0 || i >= Global.sHistoryList.size() || Global.sHistoryList.get(i) == null) {
            setError(buffer, 2);
            return null;
        }
        return (FileHandle) Global.sHistoryList.get(i);
    }

    /** A path as the file functions take it: a relative one from the current folder. */
    static String macroPath(String name) {
        java.io.File file = new java.io.File(name);
        return file.isAbsolute() || Global.sCurrentFilePath == null ? name : new java.io.File(Global.sCurrentFilePath, name).getPath();
    }

    // FOPEN (0:0x84): file_text, access_num 1 read and write (the file must be there), 2 read only, 3 a new file to write: the file number; #N/A when it cannot be opened.
    static void openFile(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        double access = macroNumber(arguments, 1, 1, buffer, context);
        if (name == null || Double.isNaN(access)) {
            return;
        }
        String path = macroPath(name);
        FileHandle file = access == 2 ? TextFile.openRead(path) : access == 3 ? TextFile.openTruncated(path)
                : access == 1 && new java.io.File(path).isFile() ? TextFile.openWrite(path) : null;
        if (file == null) {
            setError(buffer, 6);
            return;
        }
        file.path = path;
        int i = Global.sHistoryList.indexOf(null);
        if (i < 0) {
            Global.sHistoryList.add(file);
            i = Global.sHistoryList.size() - 1;
        } else {
            Global.sHistoryList.set(i, file);
        }
        setNumber(buffer, i + 1);
    }

    // FCLOSE (0:0x85): the file is closed and its number freed.
    static void closeHandle(Cell[] arguments, Cell buffer, Bounds context) {
        FileHandle file = macroFile(arguments, buffer, context);
        if (file == null) {
            return;
        }
        TextFile.close(file);
        Global.sHistoryList.set(Global.sHistoryList.indexOf(file), null);
        setBool(buffer, true);
    }

    // FSIZE (0:0x86): the number of bytes in the file.
    static void fileLength(Cell[] arguments, Cell buffer, Bounds context) {
        FileHandle file = macroFile(arguments, buffer, context);
        if (file != null) {
            setNumber(buffer, TextFile.getPosition(file));
        }
    }

    // FREADLN (0:0x87): the characters from the position to the end of the line (CR, LF or CR LF, passed over); #N/A at the end of the file.
    static void readLine(Cell[] arguments, Cell buffer, Bounds context) {
        FileHandle file = macroFile(arguments, buffer, context);
        if (file == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        int ch = TextFile.readNewlineChar(file);
        if (ch == -1) {
            setError(buffer, 6);
            return;
        }
        while (ch != -1 && ch != '\r') {
            line.append((char) ch);
            ch = TextFile.readNewlineChar(file);
        }
        setText(buffer, line.toString());
    }

    // FREAD (0:0x88): num_chars characters from the position; #N/A at the end of the file, #VALUE! for a count below 1.
    static void readChars(Cell[] arguments, Cell buffer, Bounds context) {
        FileHandle file = macroFile(arguments, buffer, context);
        double count = macroNumber(arguments, 1, 0, buffer, context);
        if (file == null || Double.isNaN(count)) {
            return;
        }
        if (count < 1 || count > 32767) {
            setError(buffer, 2);
            return;
        }
        StringBuilder text = new StringBuilder();
        int ch;
        while (text.length() < (int) count && (ch = TextFile.readChar(file)) != -1) {
            text.append((char) ch);
        }
        if (text.length() == 0) {
            setError(buffer, 6);
        } else {
            setText(buffer, text.toString());
        }
    }

    /** FWRITE and FWRITELN: text written at the position; the number of bytes written, #N/A for a file opened to read. */
    static void macroWrite(Cell[] arguments, Cell buffer, Bounds context, String end) {
        FileHandle file = macroFile(arguments, buffer, context);
        String text = macroText(arguments, 1, "", buffer, context);
        if (file == null || text == null) {
            return;
        }
        if (file.position == 2) {
            setError(buffer, 6);
            return;
        }
        setNumber(buffer, TextFile.writeText(file, text + end));
    }

    // FWRITELN (0:0x89): the text and a line end.
    static void findTextLineEnd(Cell[] arguments, Cell buffer, Bounds context) {
        macroWrite(arguments, buffer, context, "\r\n");
    }

    // FWRITE (0:0x8a): the text.
    static void findText2(Cell[] arguments, Cell buffer, Bounds context) {
        macroWrite(arguments, buffer, context, "");
    }

    // FPOS (0:0x8b): position_num (the first byte is 1) becomes the position; the position.
    static void getFilePosition(Cell[] arguments, Cell buffer, Bounds context) {
        FileHandle file = macroFile(arguments, buffer, context);
        double at = macroNumber(arguments, 1, 0, buffer, context);
        if (file == null || Double.isNaN(at)) {
            return;
        }
        if (arguments[1].kind != 0) {
            if (at < 1) {
                setError(buffer, 2);
                return;
            }
            TextFile.restorePosition(file, (long) at - 1);
        }
        setNumber(buffer, TextFile.getSize(file) + 1);
    }

    // FILES (0:0xa6): the names of the files of a folder matching its pattern (default: the current folder, *), as a row.
    static void listFiles(Cell[] arguments, Cell buffer, Bounds context) {
        String spec = macroText(arguments, 0, "*", buffer, context);
        if (spec == null) {
            return;
        }
        java.io.File f = new java.io.File(macroPath(spec));
        java.io.File dir = f.isDirectory() ? f : f.getParentFile();
        String pattern = f.isDirectory() ? "*" : f.getName();
        ArrayList<String> names = new ArrayList<>();
        String[] all = dir == null ? null : dir.list();
        if (all != null) {
            java.util.Arrays.sort(all, String.CASE_INSENSITIVE_ORDER);
            for (String name : all) {
                if (new java.io.File(dir, name).isFile() && Evaluator.wildcardMatch(pattern, name, false)) {
                    names.add(name);
                }
            }
        }
        macroTextRow(names, buffer);
    }

    // DIRECTORY (0:0x7b): path_text becomes the current folder; the current folder (#VALUE! for no folder).
    static void getStoragePath(Cell[] arguments, Cell buffer, Bounds context) {
        String path = macroText(arguments, 0, null, buffer, context);
        if (path == null && arguments[0].kind != 0) {
            return;
        }
        if (path != null) {
            java.io.File dir = new java.io.File(macroPath(path));
            if (!dir.isDirectory()) {
                setError(buffer, 2);
                return;
            }
            Global.sCurrentFilePath = dir.getPath();
        }
        setText(buffer, Global.sCurrentFilePath == null ? "" : Global.sCurrentFilePath);
    }

    // FILE.DELETE (0:0x8006): the file goes; FALSE when it cannot.
    static void deleteFile(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name != null) {
            setBool(buffer, new java.io.File(macroPath(name)).delete());
        }
    }

    // ----- information about references, names, books and the program -----

    /** An area's text: $A$1 or $A$1:$B$2 (a1), R1C1 or R1C1:R2C2; relative to (row, col) when rel. */
    static String macroAreaText(int[] where, boolean a1, boolean rel, int row, int col) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 2; k++) {
            int r = where[2 + 2 * k];
            int c = where[3 + 2 * k];
            if (k == 1) {
                if (where[4] == where[2] && where[5] == where[3]) {
                    break;
                }
                sb.append(':');
            }
            if (a1) {
                sb.append('$').append(columnName(c)).append('$').append(r + 1);
            } else if (rel) {
                sb.append('R').append(r == row ? "" : "[" + (r - row) + "]").append('C').append(c == col ? "" : "[" + (c - col) + "]");
            } else {
                sb.append('R').append(r + 1).append('C').append(c + 1);
            }
        }
        return sb.toString();
    }

    // ABSREF (0:0x4f): the reference ref_text (R1C1 style, relative) names counted from the first cell of the reference.
    static void parseText(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, "", buffer, context);
        int[] where = new int[6];
        if (text == null || !macroArea(arguments, 1, false, where, buffer, context)) {
            return;
        }
        Bounds at = new Bounds();
        at.left = where[0];
        at.top = where[1];
        at.right = where[2];
        at.bottom = where[3];
        String a1 = r1c1ToA1(text.trim(), at);
        Box4 box = new Box4();
        Position range = new Position();
        if (a1 == null || !Evaluator.parseRange(where[0], where[1], a1, box, range)) {
            setError(buffer, 3);
            return;
        }
        setReference(buffer, box.top, box.right, box.bottom, range, context);
    }

    // RELREF (0:0x50): the reference's place counted from the first cell of rel_to_ref, as R1C1 text.
    static void evalRangeCompare(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        int[] from = new int[6];
        if (macroArea(arguments, 0, false, where, buffer, context) && macroArea(arguments, 1, false, from, buffer, context)) {
            setText(buffer, macroAreaText(where, false, true, from[2], from[3]));
        }
    }

    // CALLER (0:0x59): the cell whose formula called the running macro; #REF! for a macro started by a key or a button.
    static void peekStack(Cell[] arguments, Cell buffer, Bounds context) {
        Cell caller = Evaluator.macroCaller();
        if (caller == null) {
            setError(buffer, 3);
        } else {
            copyValue(buffer, caller);
        }
    }

    // DEREF (0:0x5a): the values of the reference (one cell: its value).
    static void coerceValue(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!locate(arguments[0], context, where)) {
            copyValue(buffer, arguments[0]);
        } else if (where[2] == where[4] && where[3] == where[5]) {
            copyValue(buffer, scalar(arguments[0], context));
        } else {
            copyValue(buffer, array(arguments[0], context));
        }
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    // DOCUMENTS (0:0x5d): the names of the open books matching match_text, in order, as a row.
    static void listSheets(Cell[] arguments, Cell buffer, Bounds context) {
        String match = macroText(arguments, 1, "*", buffer, context);
        if (match == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < Global.sUndoStack.size(); i++) {
            String title = ((DocumentEntry) Global.sUndoStack.get(i)).title;
            if (title != null && Evaluator.wildcardMatch(match, title, false)) {
                names.add(title);
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        macroTextRow(names, buffer);
    }

    // ACTIVE.CELL (0:0x5e): the active cell of the active sheet.
    static void makeReference(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        Position range = new Position();
        range.xLow = range.xHigh = f.anchor.x;
        range.yLow = range.yHigh = f.anchor.y;
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        setReference(buffer, Global.sUndoIndex, sheet, sheet, range, context);
    }

    // SELECTION (0:0x5f): the selection of the active sheet.
    static void buildRangeReference(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        setReference(buffer, Global.sUndoIndex, sheet, sheet, Evaluator.macroActiveSheet().dirtyRange, context);
    }

    // GET.FORMULA (0:0x6a): the entry of the first cell of the reference as typed (a formula with its =); "" for an empty cell.
    static void formatText(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!macroArea(arguments, 0, false, where, buffer, context)) {
            return;
        }
        CellState2 cell = storedCell(where[0], where[1], where[2], where[3]);
        String text = cell == null ? null : cell.hasBinaryData()
                ? Evaluator.toFormulaText(where[0], cell.cellRef.buffer, 0, 0, true, where[2], where[3], false) : cell.getText();
        setText(buffer, text == null ? "" : text);
    }

    /** The defined name name_text ("Sheet1!Name" for a sheet's own) of book book, or null. */
    static ParseState macroName(int book, String text) {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(book)).sheets;
        int scope = 0;
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            scope = Evaluator.findSheet(((DocumentEntry) Global.sUndoStack.get(book)).cells, text.substring(0, bang).replace("'", "")) + 1;
            text = text.substring(bang + 1);
            if (scope == 0) {
                return null;
            }
        }
        ParseState name = FormulaEvaluator.findByName(names, text, scope);
        return name == null || name.buffer.count == 0 ? null : name;
    }

    // GET.NAME (0:0x6b): the definition of a defined name (=...), info_type 2: its Ctrl key; #NAME? for none.
    static void lookupName(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        double info = macroNumber(arguments, 1, 1, buffer, context);
        if (text == null || Double.isNaN(info)) {
            return;
        }
        ParseState name = macroName(context.left, text);
        if (name == null) {
            setError(buffer, 4);
        } else if (info == 2) {
            setText(buffer, (name.flags & 8) != 0 ? String.valueOf(name.ch) : "");
        } else {
            setText(buffer, Evaluator.toFormulaText(context.left, name.buffer, 0, 0, true, 0, 0, false));
        }
    }

    // NAMES (0:0x7a): the defined names of document_text's book matching match_text, as a row; type_num 1 shown, 2 hidden, 3 all.
    static void buildList(Cell[] arguments, Cell buffer, Bounds context) {
        String doc = macroText(arguments, 0, null, buffer, context);
        double type = macroNumber(arguments, 1, 1, buffer, context);
        String match = macroText(arguments, 2, "*", buffer, context);
        if (doc == null && arguments[0].kind != 0 || Double.isNaN(type) || match == null) {
            return;
        }
        int book = doc == null ? context.left : macroBookNamed(doc);
        if (book < 0) {
            setError(buffer, 2);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList all = ((DocumentEntry) Global.sUndoStack.get(book)).sheets;
        for (int i = 0; i < all.size(); i++) {
            ParseState name = (ParseState) all.get(i);
            boolean hidden = (name.flags & 1) != 0;
            if (name.buffer.count > 0 && (type == 3 || hidden == (type == 2)) && Evaluator.wildcardMatch(match, name.text, false)) {
                names.add(name.text);
            }
        }
        macroTextRow(names, buffer);
    }

    // REFTEXT (0:0x92): the reference as text with its book and sheet, in A1 style (a1 TRUE) or R1C1.
    static void evalRangeArgument(Cell[] arguments, Cell buffer, Bounds context) {
        int[] where = new int[6];
        int a1 = macroBool(arguments, 1, 0, buffer, context);
        if (a1 == -2 || !macroArea(arguments, 0, false, where, buffer, context)) {
            return;
        }
        setText(buffer, sheetPrefix(macroSheetName(where[0], where[1])) + macroAreaText(where, a1 == 1, false, 0, 0));
    }

    // TEXTREF (0:0x93): the reference a text names, in R1C1 style (relative to the active cell) or A1 (a1 TRUE).
    static void evaluateRecalculate(Cell[] arguments, Cell buffer, Bounds context) {
        int a1 = macroBool(arguments, 1, 0, buffer, context);
        if (a1 == -2 || !macroBook(buffer)) {
            return;
        }
        Bounds at = new Bounds();
        at.left = context.left;
        at.top = context.top;
        at.right = Evaluator.macroActiveSheet().anchor.x;
        at.bottom = Evaluator.macroActiveSheet().anchor.y;
        Cell[] args = new Cell[255];
        FormulaEvaluator.initCells(args);
        copyValue(args[0], arguments[0]);
        setBool(args[1], a1 == 1);
        resolveReference(args, buffer, at);
        if (buffer.kind == 1024) {
            Cell ref = new Cell();
            copyValue(ref, buffer);
            setReference(buffer, context.left, context.top, context.top, ref.listValue.position, context);
        }
    }

    // EVALUATE (0:0x101): the value of formula_text worked out as if in the macro's cell.
    static void textToReference(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        if (text == null) {
            return;
        }
        ListState code = new ListState();
        String formula = text.trim().startsWith("=") ? text.trim() : "=" + text.trim();
        FormulaCompiler.compileFormula(context.left, formula, 'V', false, false, true, context.right, context.bottom, 0, 0, code, false);
        Cell value = new Cell();
        if (code.count == 0 || !FormulaEvaluator.evaluate(code, value, context)) {
            setError(buffer, 2);
            return;
        }
        copyValue(buffer, value);
        if (buffer.kind == 0) {
            setNumber(buffer, 0.0);
        }
    }

    // FORMULA.CONVERT (0:0xf1): formula_text's references from A1 or R1C1 style (from_a1) to to_a1, made absolute (to_ref_type 1), row-absolute (2), column-absolute (3) or relative (4), counted from rel_to_ref.
    static void compileFormula(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        int fromA1 = macroBool(arguments, 1, 1, buffer, context);
        int toA1 = macroBool(arguments, 2, fromA1, buffer, context);
        double type = macroNumber(arguments, 3, 0, buffer, context);
        if (text == null || fromA1 == -2 || toA1 == -2 || Double.isNaN(type)) {
            return;
        }
        int[] base = new int[6];
        if (arguments[4].kind != 0 && !macroArea(arguments, 4, false, base, buffer, context)) {
            return;
        }
        if (arguments[4].kind == 0 && Global.sUndoIndex >= 0) {
            base[2] = Evaluator.macroActiveSheet().anchor.x;
            base[3] = Evaluator.macroActiveSheet().anchor.y;
        }
        java.util.regex.Pattern ref = fromA1 == 1
                ? java.util.regex.Pattern.compile("(?<![A-Za-z0-9_.\"$])(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]+)(?![A-Za-z0-9_(])")
                : java.util.regex.Pattern.compile("(?<![A-Za-z0-9_.\"])[Rr](\\[-?[0-9]+\\]|[0-9]*)[Cc](\\[-?[0-9]+\\]|[0-9]*)(?![A-Za-z0-9_(])");
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        int from = 0;
        java.util.regex.Matcher m = ref.matcher(text);
        while (m.find()) {
            for (int i = from; i < m.start(); i++) {
                quoted ^= text.charAt(i) == '"';
            }
            out.append(text, from, m.start());
            from = m.end();
            int[] rc = new int[2];
            boolean[] abs = new boolean[2];
            if (quoted) {
                out.append(m.group());
                continue;
            }
            if (fromA1 == 1) {
                int col = 0;
                for (char ch : m.group(2).toUpperCase().toCharArray()) {
                    col = col * 26 + ch - 'A' + 1;
                }
                rc[0] = Integer.parseInt(m.group(4)) - 1;
                rc[1] = col - 1;
                abs[0] = m.group(3).length() > 0;
                abs[1] = m.group(1).length() > 0;
            } else {
                for (int k = 0; k < 2; k++) {
                    String part = m.group(k + 1);
                    abs[k] = !part.startsWith("[") && part.length() > 0;
                    rc[k] = abs[k] ? Integer.parseInt(part) - 1 : base[2 + k] + (part.length() == 0 ? 0 : Integer.parseInt(part.substring(1, part.length() - 1)));
                }
            }
            if (type >= 1 && type <= 4) {
                abs[0] = type <= 2;
                abs[1] = type == 1 || type == 3;
            }
            if (toA1 == 1) {
                out.append(abs[1] ? "$" : "").append(columnName(rc[1])).append(abs[0] ? "$" : "").append(rc[0] + 1);
            } else {
                for (int k = 0; k < 2; k++) {
                    out.append(k == 0 ? 'R' : 'C');
                    int d = rc[k] - base[2 + k];
                    out.append(abs[k] ? String.valueOf(rc[k] + 1) : d == 0 ? "" : "[" + d + "]");
                }
            }
        }
        out.append(text.substring(from));
        setText(buffer, out.toString());
    }

    /** A cell's style and font (the style index of row, col of a sheet). */
    static CellFlags macroStyle(int book, int sheet, int row, int col) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(book);
        return (CellFlags) doc.mergesCache.get(sheetOf(book, sheet).getCellStyle(row, col));
    }

    // GET.CELL (0:0xb9): type_num's fact about the first cell of the reference (default the active cell).
    static void cellInfo(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        int[] w = new int[6];
        if (Double.isNaN(type) || !macroBook(buffer)) {
            return;
        }
        if (arguments[1].kind == 0) {
            Formula f = Evaluator.macroActiveSheet();
            int[] s = {Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, f.anchor.x, f.anchor.y, f.anchor.x, f.anchor.y};
            w = s;
        } else if (!macroArea(arguments, 1, false, w, buffer, context)) {
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(w[0]);
        CellState2 cell = storedCell(w[0], w[1], w[2], w[3]);
        CellFlags xf = macroStyle(w[0], w[1], w[2], w[3]);
        FontStyle font = (FontStyle) doc.formatsCache.get(xf.rowSpan);
        Cell one = new Cell();
        setReference(one, w[0], w[1], w[1], macroRange(new int[] {w[0], w[1], w[2], w[3], w[2], w[3]}), context);
        Cell value = scalar(one, context);
        Point2[] sides = {xf.topRight, xf.bottomRight, xf.topLeft, xf.bottomLeft};
        switch ((int) type) {
            case 1:
                setText(buffer, "$" + columnName(w[3]) + "$" + (w[2] + 1));
                break;
            case 2:
                setNumber(buffer, w[2] + 1);
                break;
            case 3:
                setNumber(buffer, w[3] + 1);
                break;
            case 4:
                setNumber(buffer, value.kind == 0 ? 1 : value.kind);
                break;
            case 5:
                copyValue(buffer, value);
                if (buffer.kind == 0) {
                    setNumber(buffer, 0.0);
                }
                break;
            case 6:
            case 41:
                setText(buffer, cell == null ? "" : cell.hasBinaryData()
                        ? Evaluator.toFormulaText(w[0], cell.cellRef.buffer, 0, 0, true, w[2], w[3], false) : cell.getText() == null ? "" : cell.getText());
                break;
            case 7:
                setText(buffer, Evaluator.getFormatString(xf.colSpan));
                break;
            case 8:
                setNumber(buffer, (xf.borderBits & 7) + 1);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                setNumber(buffer, sides[(int) type - 9].x);
                break;
            case 13:
                setNumber(buffer, xf.extent.first);
                break;
            case 14:
                setBool(buffer, xf.isBitOne());
                break;
            case 15:
                setBool(buffer, xf.isBitTwo());
                break;
            case 16:
                setNumber(buffer, SheetLayout.normalizedScale(w[0], SheetLayout.cellSize(w[0], w[1], w[3])));
                break;
            case 17:
                setNumber(buffer, sheetOf(w[0], w[1]).getCellFlags(w[2]) / 20.0);
                break;
            case 18:
                setText(buffer, font.name);
                break;
            case 19:
                setNumber(buffer, font.size / 20.0);
                break;
            case 20:
                setBool(buffer, font.isBold());
                break;
            case 21:
                setBool(buffer, font.isItalic());
                break;
            case 22:
                setBool(buffer, font.wrap != 0);
                break;
            case 23:
                setBool(buffer, font.isStruckOut());
                break;
            case 24:
                setNumber(buffer, macroColorNumber(font.underlineBits));
                break;
            case 32:
            case 62:
                setText(buffer, macroSheetName(w[0], w[1]));
                break;
            case 33:
                setBool(buffer, xf.isBit10());
                break;
            case 34:
            case 35:
            case 36:
            case 37:
                setNumber(buffer, macroColorNumber(sides[(int) type - 34].y));
                break;
            case 38:
                setNumber(buffer, macroColorNumber(xf.extent.second));
                break;
            case 39:
                setNumber(buffer, macroColorNumber(xf.extent.third));
                break;
            case 46:
                setBool(buffer, w[0] == Global.sUndoIndex && w[1] == doc.activeIndex && CellView.findCommentAt(w[2], w[3]) >= 0);
                break;
            case 48:
                setBool(buffer, cell != null && cell.hasBinaryData());
                break;
            case 49: {
                boolean inArray = false;
                for (int i = 0; i < sheetOf(w[0], w[1]).constraints.size(); i++) {
                    inArray |= Evaluator.containsCell(((SpreadContext) sheetOf(w[0], w[1]).constraints.get(i)).store, w[2], w[3]);
                }
                setBool(buffer, inArray);
                break;
            }
            case 50:
                setNumber(buffer, (xf.fillBits & 7) + 1);
                break;
            case 52:
                setText(buffer, cell != null && !cell.hasBinaryData() && cell.cellValue.kind == 2 && cell.getText() != null && cell.getText().startsWith("'") ? "'" : "");
                break;
            case 53:
                setText(buffer, cell == null ? "" : Evaluator.cellText(w[0], w[1], cell));
                break;
            case 66:
                setText(buffer, doc.title);
                break;
            default:
                setError(buffer, type >= 1 && type <= 66 ? 6 : 2);
                break;
        }
    }

    // GET.WORKSPACE (0:0xba): type_num's fact about the program.
    static void evalEnvironmentInfo(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(type)) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        switch ((int) type) {
            case 1:
                setText(buffer, "Android " + android.os.Build.VERSION.RELEASE);
                break;
            case 2: {
                Cell[] args = new Cell[255];
                FormulaEvaluator.initCells(args);
                setText(args[0], ExcelNameTables.infoTypeNames[7]);
                info(args, buffer, context);
                break;
            }
            case 3:
                setNumber(buffer, 0);
                break;
            case 4:
            case 8:
            case 15:
                setBool(buffer, false);
                break;
            case 5:
                setBool(buffer, Evaluator.menuShown(0x1a5));
                break;
            case 6:
                setBool(buffer, Global.sProgramOptions.statusBar.visible);
                break;
            case 7:
                setBool(buffer, Evaluator.menuShown(0x1ac));
                break;
            case 13:
                setNumber(buffer, Global.sSheetModel.viewRight);
                break;
            case 14:
                setNumber(buffer, Global.sSheetModel.viewBottom);
                break;
            case 16:
                setNumber(buffer, (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / 1024);
                break;
            case 17:
                setNumber(buffer, runtime.maxMemory() / 1024);
                break;
            case 18:
            case 19:
                setBool(buffer, true);
                break;
            case 23:
            case 32:
                setText(buffer, Global.sCurrentFilePath == null ? "" : Global.sCurrentFilePath);
                break;
            case 31:
                setBool(buffer, false);
                break;
            case 40:
                setBool(buffer, Evaluator.macroEcho);
                break;
            default:
                setError(buffer, type >= 1 && type <= 72 ? 6 : 2);
                break;
        }
    }

    // GET.WINDOW (0:0xbb): type_num's fact about the window of the active sheet (window_text: its book's).
    static void evalInfo(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        String window = macroText(arguments, 1, null, buffer, context);
        if (Double.isNaN(type) || window == null && arguments[1].kind != 0 || !macroBook(buffer)) {
            return;
        }
        int book = window == null ? Global.sUndoIndex : macroBookNamed(window.replaceAll("^\\[|\\].*$", ""));
        if (book < 0) {
            setError(buffer, 2);
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(book);
        Formula f = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
        switch ((int) type) {
            case 1:
                setText(buffer, macroSheetName(book, doc.activeIndex));
                break;
            case 2:
                setNumber(buffer, 1);
                break;
            case 7:
                setBool(buffer, false);
                break;
            case 8:
            case 9:
            case 10:
                setBool(buffer, (f.flags & ((int) type == 8 ? 1 : (int) type == 9 ? 2 : 4)) != 0);
                break;
            case 11:
                setBool(buffer, (f.flags & 16) != 0);
                break;
            case 13:
                setNumber(buffer, f.visibleRange.xLow + 1);
                break;
            case 14:
                setNumber(buffer, f.visibleRange.yLow + 1);
                break;
            case 17:
                setNumber(buffer, f.isFlag8() ? f.viewport.right.start : 0);
                break;
            case 18:
                setNumber(buffer, f.isFlag8() ? f.viewport.right.end : 0);
                break;
            case 20:
                setBool(buffer, true);
                break;
            case 22:
                setBool(buffer, f.isFlag8());
                break;
            case 23:
                setNumber(buffer, ((CellFormat) doc.cells.get(doc.activeIndex)).width);
                break;
            case 24:
                setBool(buffer, Evaluator.menuShown(0x1a5));
                break;
            case 25:
                setBool(buffer, Evaluator.menuShown(0x1a4));
                break;
            case 27:
                setBool(buffer, Evaluator.menuShown(0x1a6));
                break;
            case 30:
                setText(buffer, macroSheetName(book, doc.activeIndex));
                break;
            default:
                setError(buffer, type >= 1 && type <= 31 ? 6 : 2);
                break;
        }
    }

    // GET.DOCUMENT (0:0xbc): type_num's fact about sheet name_text (default the active one) or its book.
    static void sheetInfo(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        String name = macroText(arguments, 1, null, buffer, context);
        if (Double.isNaN(type) || name == null && arguments[1].kind != 0 || !macroBook(buffer)) {
            return;
        }
        int[] at = macroSheetOf(name);
        if (at == null && name != null && macroBookNamed(name) >= 0) {
            int book = macroBookNamed(name);
            at = new int[] {book, ((DocumentEntry) Global.sUndoStack.get(book)).activeIndex};
        }
        if (at == null) {
            setError(buffer, 2);
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(at[0]);
        CellFormat sheet = (CellFormat) doc.cells.get(at[1]);
        Formula f = sheet.formula;
        Point22 last = new Point22();
        Evaluator.lastCell(f.blocks, last);
        boolean empty = f.blocks.isEmpty();
        int firstRow = 0;
        int firstCol = 16383;
        for (int i = 0; i < f.blocks.size(); i++) {
            CellState2 cell = (CellState2) f.blocks.get(i);
            firstRow = i == 0 ? cell.horizontalAlign : firstRow;
            firstCol = Math.min(firstCol, cell.verticalAlign);
        }
        switch ((int) type) {
            case 1:
                setText(buffer, doc.cells.size() > 1 ? macroSheetName(at[0], at[1]) : doc.title);
                break;
            case 2: {
                String path = doc.path == null || doc.path.lastIndexOf('/') < 0 ? null : doc.path.substring(0, doc.path.lastIndexOf('/'));
                if (path == null) {
                    setError(buffer, 6);
                } else {
                    setText(buffer, path);
                }
                break;
            }
            case 3:
                setNumber(buffer, sheet.isLockedFlag() ? 3 : 1);
                break;
            case 4:
                setBool(buffer, doc.dirty);
                break;
            case 5:
                setBool(buffer, doc.readOnly);
                break;
            case 6:
                setBool(buffer, doc.password != null && doc.password.length() != 0);
                break;
            case 7:
                setBool(buffer, f.isWrapped());
                break;
            case 9:
                setNumber(buffer, empty ? 0 : firstRow + 1);
                break;
            case 10:
                setNumber(buffer, empty ? 0 : last.x + 1);
                break;
            case 11:
                setNumber(buffer, empty ? 0 : firstCol + 1);
                break;
            case 12:
                setNumber(buffer, empty ? 0 : last.y + 1);
                break;
            case 13:
                setNumber(buffer, 1);
                break;
            case 14:
                setNumber(buffer, 1);
                break;
            case 76:
                setText(buffer, macroSheetName(at[0], at[1]));
                break;
            case 87:
                setNumber(buffer, at[1] + 1);
                break;
            case 88:
                setText(buffer, doc.title);
                break;
            default:
                setError(buffer, type >= 1 && type <= 88 ? 6 : 2);
                break;
        }
    }

    // GET.WORKBOOK (0:0x10c): type_num's fact about book name_text (default the current one): 1 its sheets, 3 the active sheet, 4 their count, 38 the active sheet's name.
    static void evalCellInfo2(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        String name = macroText(arguments, 1, null, buffer, context);
        if (Double.isNaN(type) || name == null && arguments[1].kind != 0 || !macroBook(buffer)) {
            return;
        }
        int book = name == null ? Global.sUndoIndex : macroBookNamed(name.replaceAll("^\\[|\\]$", ""));
        if (book < 0) {
            setError(buffer, 2);
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(book);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < doc.cells.size(); i++) {
            names.add(macroSheetName(book, i));
        }
        switch ((int) type) {
            case 1:
                macroTextRow(names, buffer);
                break;
            case 2:
            case 3:
                setText(buffer, macroSheetName(book, doc.activeIndex));
                break;
            case 4:
                setNumber(buffer, doc.cells.size());
                break;
            case 38:
                setText(buffer, ((CellFormat) doc.cells.get(doc.activeIndex)).text);
                break;
            default:
                setError(buffer, type >= 1 && type <= 38 ? 6 : 2);
                break;
        }
    }

    // GET.NOTE (0:0xbf): num_chars characters (default all) from start_char (default 1) of the comment of the cell (default the active one); "" for none.
    static void mid(Cell[] arguments, Cell buffer, Bounds context) {
        double start = macroNumber(arguments, 1, 1, buffer, context);
        double count = macroNumber(arguments, 2, -1, buffer, context);
        int[] where = new int[6];
        if (Double.isNaN(start) || Double.isNaN(count) || !macroBook(buffer) || !macroArea(arguments, 0, true, where, buffer, context)) {
            return;
        }
        String note = where[0] == Global.sUndoIndex && where[1] == ((DocumentEntry) Global.sUndoStack.get(where[0])).activeIndex
                ? Evaluator.macroNote(where[2], where[3], null, 0, 0) : null;
        note = note == null ? "" : note;
        int from = Math.min(Math.max((int) start - 1, 0), note.length());
        setText(buffer, note.substring(from, count < 0 ? note.length() : Math.min(note.length(), from + (int) count)));
    }

    // GET.OBJECT (0:0xf6): type_num's fact about object object_id_text (its place, 1 first, or "Comment n") of the active sheet: 1 its kind, 3 shown, 7 its text.
    static void evalReference(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        String id = macroText(arguments, 1, null, buffer, context);
        if (Double.isNaN(type) || id == null || !macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        int index = macroObjectIndex(f, id);
        if (index < 0) {
            setError(buffer, 2);
            return;
        }
        ShapeBuilder shape = (ShapeBuilder) f.objects.get(index);
        switch ((int) type) {
            case 1:
                setNumber(buffer, shape.kind);
                break;
            case 3:
                setBool(buffer, shape.isHexagonal());
                break;
            case 7:
                setText(buffer, shape.label == null ? "" : shape.label);
                break;
            default:
                setError(buffer, type >= 1 && type <= 50 ? 6 : 2);
                break;
        }
    }

    /** The place in the objects of the active sheet of object id (a number from 1, or the last number of its name), or -1. */
    static int macroObjectIndex(Formula f, String id) {
        String digits = id.replaceAll("^.*?([0-9]+)$", "$1");
        try {
            int n = Integer.parseInt(digits);
            return n >= 1 && n <= f.objects.size() ? n - 1 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ----- commands: files and books -----

    // OPEN (0:0x8001): file_text opened as File > Open opens it (read_only: the third argument).
    static void splitText(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        int readOnly = macroBool(arguments, 2, 0, buffer, context);
        if (name == null || readOnly == -2) {
            return;
        }
        setBool(buffer, Evaluator.loadDocument(macroPath(name), true, true, readOnly == 1, false, null));
    }

    // SAVE (0:0x8004): File > Save.
    static void random2(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            setBool(buffer, FileSaver.saveCurrent());
        }
    }

    /** The format to save name in (its extension's; else the book's own, or xlsx) and the path with that extension. */
    static String macroSavePath(String name, int[] format) {
        String path = macroPath(name);
        format[0] = Evaluator.macroFormatOf(path);
        if (format[0] == 0) {
            format[0] = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).format;
            format[0] = format[0] == 0 ? 19 : format[0];
            path += "." + DocumentEntry.extensions[format[0]];
        }
        return path;
    }

    // SAVE.AS (0:0x8005): the book saved as document_text, in the format its extension names; without a name, File > Save As.
    static void format(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null && arguments[0].kind != 0 || !macroBook(buffer)) {
            return;
        }
        if (name == null) {
            setBool(buffer, FileSaver.saveCurrentAs());
            return;
        }
        int[] type = new int[1];
        String path = macroSavePath(name, type);
        setBool(buffer, FileSaver.save(Global.sUndoIndex, path, type[0], false, true));
    }

    // SAVE.COPY.AS (0:0x81c8): a copy saved as document_text; the book keeps its own name.
    static void formatDefault(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null || !macroBook(buffer)) {
            return;
        }
        int[] type = new int[1];
        String path = macroSavePath(name, type);
        setBool(buffer, FileSaver.save(Global.sUndoIndex, path, type[0], false, false));
    }

    // SAVE.AS? (0:0x9005): the Save As dialog, offering document_text; FALSE for Cancel.
    static void formatText2(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null && arguments[0].kind != 0 || !macroBook(buffer)) {
            return;
        }
        if (name == null) {
            setBool(buffer, FileSaver.saveCurrentAs());
            return;
        }
        int[] type = new int[1];
        String path = macroSavePath(name, type);
        setBool(buffer, FileSaver.showSaveDialog(Global.sUndoIndex, path, type[0]));
    }

    // FILE.CLOSE (0:0x8090): the active book closes once the macro is done (DeferredCloseTask): saved first (TRUE), its changes dropped (FALSE), or asked about (left out).
    static void checkProtection(Cell[] arguments, Cell buffer, Bounds context) {
        int save = macroBool(arguments, 0, -1, buffer, context);
        if (save == -2 || !macroBook(buffer)) {
            return;
        }
        if (save == 1 && !FileSaver.saveCurrent()) {
            setBool(buffer, false);
            return;
        }
        if (save == 0) {
            ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = false;
        }
        Global.sHandler.post(new DeferredCloseTask());
        setBool(buffer, true);
    }

    // NEW (0:0x8077): a new workbook (type_num 1 or 5), one with a macro sheet (3, 4); 2 (a chart) FALSE.
    static void resolveReference2(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 1, buffer, context);
        if (Double.isNaN(type)) {
            return;
        }
        if (type != 1 && type != 3 && type != 4 && type != 5) {
            setBool(buffer, false);
            return;
        }
        Evaluator.macroNew(type == 3 || type == 4);
        setBool(buffer, true);
    }

    // PROTECT.DOCUMENT (0:0x801c): contents TRUE (default) protects the active sheet with password, FALSE unprotects it.
    static void matchesText(Cell[] arguments, Cell buffer, Bounds context) {
        int contents = macroBool(arguments, 0, 1, buffer, context);
        String password = macroText(arguments, 2, null, buffer, context);
        if (contents == -2 || password == null && arguments[2].kind != 0 || !macroBook(buffer)) {
            return;
        }
        setBool(buffer, Evaluator.macroProtect(contents == 1, password));
    }

    // CALCULATE.NOW (0:0x801f): every formula worked out again.
    static void clearAll(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.macroCalculate();
        }
    }

    // CALCULATE.DOCUMENT (0:0x80a7): as CALCULATE.NOW.
    static void clearCurrent(Cell[] arguments, Cell buffer, Bounds context) {
        clearAll(arguments, buffer, context);
    }

    /** A Data menu command (Sort, AutoFilter, Show All, Advanced Filter, Form, Text to Columns, Goal Seek) run as the menu runs it, with its dialog. */
    static void macroDataCommand(int command, Cell buffer) {
        if (macroBook(buffer)) {
            Evaluator.applyIndex(command);
        }
    }

    // SORT (0:0x8027): Data > Sort.
    static void configureSampling(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b2, buffer);
    }

    // FILTER (0:0x81bf): Data > Filter > AutoFilter.
    static void setCellValue(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b4, buffer);
    }

    // FILTER.SHOW.ALL (0:0x81c0): Data > Filter > Show All.
    static void refreshSheet(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b5, buffer);
    }

    // FILTER.ADVANCED (0:0x8172): Data > Filter > Advanced Filter.
    static void fillRange2(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b6, buffer);
    }

    // DATA.FORM (0:0x8092): Data > Form.
    static void recalculateSheet(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b7, buffer);
    }

    // TEXT.TO.COLUMNS (0:0x81a6): Data > Text to Columns.
    static void evaluateSetFormatting(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1b9, buffer);
    }

    // GOAL.SEEK (0:0x80c6): Data > Goal Seek.
    static void evalCellLock(Cell[] arguments, Cell buffer, Bounds context) {
        macroDataCommand(0x1ba, buffer);
    }

    // ----- commands: editing -----

    /** An Edit menu command on the area of argument i (left out: the selection), which becomes the selection first. */
    static boolean macroEdit(Cell[] arguments, int i, int command, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!macroBook(buffer) || !macroArea(arguments, i, true, where, buffer, context)) {
            return false;
        }
        if (arguments[i].kind != 0) {
            macroSelect(where);
        }
        Evaluator.applyIndex(command);
        setBool(buffer, true);
        return true;
    }

    // UNDO (0:0x8030): Edit > Undo.
    static void recalculate(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.applyIndex(0x82);
        }
    }

    // CUT (0:0x8031): from_ref (default the selection) cut, and pasted at to_ref when given.
    static void applyCellFormat(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroEdit(arguments, 0, 0x83, buffer, context) && arguments[1].kind != 0) {
            macroEdit(arguments, 1, 0x85, buffer, context);
        }
    }

    // COPY (0:0x8032): from_ref (default the selection) copied, and pasted at to_ref when given.
    static void fillRange(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroEdit(arguments, 0, 0x84, buffer, context) && arguments[1].kind != 0) {
            macroEdit(arguments, 1, 0x85, buffer, context);
        }
    }

    // PASTE (0:0x8033): Edit > Paste at to_ref (default the selection).
    static void setCellValue2(Cell[] arguments, Cell buffer, Bounds context) {
        macroEdit(arguments, 0, 0x85, buffer, context);
    }

    // CLEAR (0:0x8034): type_num 1 all, 2 formats, 3 contents (default), 4 comments of the selection.
    static void evalApplyEdit(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 3, buffer, context);
        if (Double.isNaN(type)) {
            return;
        }
        if (type < 1 || type > 4) {
            setError(buffer, 2);
            return;
        }
        if (macroBook(buffer)) {
            Evaluator.applyIndex(0x8e + (int) type - 1);
        }
    }

    // PASTE.SPECIAL (0:0x8035): paste_num 1 all ... 6 all except borders, operation_num 1 none ... 5 divide, skip_blanks, transpose; as Paste Special's OK.
    static void sortRows(Cell[] arguments, Cell buffer, Bounds context) {
        double paste = macroNumber(arguments, 0, 1, buffer, context);
        double operation = macroNumber(arguments, 1, 1, buffer, context);
        int skip = macroBool(arguments, 2, 0, buffer, context);
        int transpose = macroBool(arguments, 3, 0, buffer, context);
        if (Double.isNaN(paste) || Double.isNaN(operation) || skip == -2 || transpose == -2 || !macroBook(buffer)) {
            return;
        }
        if (paste < 1 || paste > 7 || operation < 1 || operation > 5) {
            setError(buffer, 2);
            return;
        }
        Evaluator.pasteSpecial((int) paste, Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex,
                Evaluator.macroActiveSheet().dirtyRange, (int) operation, skip == 1, transpose == 1, true, true);
    }

    /** EDIT.DELETE and INSERT: shift_num 1 left/right, 2 up/down, 3 whole rows, 4 whole columns; left out, the menu command (which asks). */
    static void macroShift(Cell[] arguments, Cell buffer, Bounds context, boolean delete) {
        double shift = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(shift) || !macroBook(buffer)) {
            return;
        }
        if (shift == 0) {
            Evaluator.applyIndex(delete ? 0x92 : 0xa0);
            return;
        }
        if (shift < 1 || shift > 4) {
            setError(buffer, 2);
            return;
        }
        Position range = new Position();
        Evaluator.copyRange(range, Evaluator.macroActiveSheet().dirtyRange);
        if (shift == 3) {
            range.resetY();
        } else if (shift == 4) {
            range.resetX();
        }
        boolean vertical = shift == 2 || shift == 3;
        if (delete) {
            if (vertical) {
                Evaluator.shiftCellsUp(range);
            } else {
                Evaluator.shiftCellsLeft(range);
            }
        } else if (vertical) {
            Evaluator.shiftCellsDown(range);
        } else {
            Evaluator.shiftCellsRight(range);
        }
    }

    // EDIT.DELETE (0:0x8036): the selection deleted.
    static void applyBorder(Cell[] arguments, Cell buffer, Bounds context) {
        macroShift(arguments, buffer, context, true);
    }

    // INSERT (0:0x8037): cells inserted at the selection.
    static void adjustSelection(Cell[] arguments, Cell buffer, Bounds context) {
        macroShift(arguments, buffer, context, false);
    }

    // FILL.RIGHT (0:0x8038): Edit > Fill > Right.
    static void setEventsOff(Cell[] arguments, Cell buffer, Bounds context) {
        macroEdit(arguments, 0, 0x89, buffer, context);
    }

    // FILL.DOWN (0:0x8039): Edit > Fill > Down.
    static void setAlertsOff(Cell[] arguments, Cell buffer, Bounds context) {
        macroEdit(arguments, 0, 0x88, buffer, context);
    }

    // FILL.UP (0:0x8097): Edit > Fill > Up.
    static void setSaveOff(Cell[] arguments, Cell buffer, Bounds context) {
        macroEdit(arguments, 0, 0x8a, buffer, context);
    }

    // FILL.LEFT (0:0x8098): Edit > Fill > Left.
    static void setScreenUpdatesOff(Cell[] arguments, Cell buffer, Bounds context) {
        macroEdit(arguments, 0, 0x8b, buffer, context);
    }

    // DATA.SERIES (0:0x8028): Edit > Fill > Series over the selection: rowcol 1 rows, 2 columns (default: along the longer side), type_num 1 linear, 2 growth, 3 dates, date_num 1 day ... 4 year, step_value (default 1), stop_value, trend.
    static void setConditionalFormat(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        Position sel = Evaluator.macroActiveSheet().dirtyRange;
        double rowcol = macroNumber(arguments, 0, sel.yHigh - sel.yLow > sel.xHigh - sel.xLow ? 1 : 2, buffer, context);
        double type = macroNumber(arguments, 1, 1, buffer, context);
        double unit = macroNumber(arguments, 2, 1, buffer, context);
        double step = macroNumber(arguments, 3, 1, buffer, context);
        double stop = macroNumber(arguments, 4, 0, buffer, context);
        int trend = macroBool(arguments, 5, 0, buffer, context);
        if (Double.isNaN(rowcol) || Double.isNaN(type) || Double.isNaN(unit) || Double.isNaN(step) || Double.isNaN(stop) || trend == -2) {
            return;
        }
        Evaluator.applyFill((int) rowcol, type == 4 ? 1 : (int) type, (int) unit, arguments[3].kind != 0, step, arguments[4].kind != 0, stop, trend == 1);
        setBool(buffer, true);
    }

    /** FORMULA and its kin: the entry text of argument 0 (a number or logical as typed). */
    static String macroEntryText(Cell[] arguments, Cell buffer, Bounds context) {
        Cell t = text(arguments[0], context);
        if (t.kind == 16) {
            copyValue(buffer, t);
            return null;
        }
        return t.text;
    }

    // FORMULA (0:0x8060): formula_text entered in the reference's first cell, or in the active cell as the formula bar enters it; with a title of the chart shown or selected selected (ATTACH.TEXT, SELECT("Title")), its text.
    static void setText(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroEntryText(arguments, buffer, context);
        int[] where = new int[6];
        if (text == null || !macroBook(buffer) || arguments[1].kind != 0 && !macroArea(arguments, 1, false, where, buffer, context)) {
            return;
        }
        if (arguments[1].kind != 0) {
            Evaluator.macroStore(where[0], where[1], where[2], where[3], text);
            setBool(buffer, true);
            return;
        }
        setBool(buffer, Evaluator.macroChartText(text) || Evaluator.macroEntry(text, 0));
    }

    // FORMULA.FILL (0:0x8061): formula_text entered in every cell of the reference (default the selection), as Fill of the formula bar.
    static void evalWithFlagB(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroEntryText(arguments, buffer, context);
        int[] where = new int[6];
        if (text == null || !macroBook(buffer) || !macroArea(arguments, 1, true, where, buffer, context)) {
            return;
        }
        macroSelect(where);
        setBool(buffer, Evaluator.macroEntry(text, 2));
    }

    // FORMULA.ARRAY (0:0x8062): formula_text entered as one array formula over the reference (default the selection).
    static void evaluateReference(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroEntryText(arguments, buffer, context);
        int[] where = new int[6];
        if (text == null || !macroBook(buffer) || !macroArea(arguments, 1, true, where, buffer, context)) {
            return;
        }
        macroSelect(where);
        setBool(buffer, Evaluator.macroEntry(text, 1));
    }

    /** A refers-to value for DEFINE.NAME: a reference (absolute, with its sheet), "=formula" text, or a constant. */
    static ListState macroNameCode(Cell value, Cell buffer, Bounds context) {
        ListState code = new ListState();
        int[] where = new int[6];
        if (locate(value, context, where)) {
            FormulaParser.parse(Global.sUndoIndex, Evaluator.macroRefText(where), 'R', false, false, true, 0, 0, 0, 0, code, false);
        } else if (value.kind == 2 && value.text.startsWith("=")) {
            FormulaParser.parse(Global.sUndoIndex, value.text, 'R', false, false, true, 0, 0, 0, 0, code, false);
        } else {
            Evaluator.macroValueCode(Global.sUndoIndex, value, code, context);
        }
        if (code.count == 0) {
            setError(buffer, 2);
            return null;
        }
        return code;
    }

    // DEFINE.NAME (0:0x803d): name_text for refers_to (default the selection), with shortcut_text as its Ctrl key (macro_type 2), for the active sheet alone (local); as Insert > Name > Define.
    static void assignCellText(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        String key = macroText(arguments, 3, "", buffer, context);
        int local = macroBool(arguments, 6, 0, buffer, context);
        if (name == null || key == null || local == -2 || !macroBook(buffer)) {
            return;
        }
        Cell refersTo = new Cell();
        if (arguments[1].kind == 0) {
            int[] where = new int[6];
            macroArea(arguments, 1, true, where, buffer, context);
            setReference(refersTo, where[0], where[1], where[1], macroRange(where), context);
        } else {
            copyValue(refersTo, arguments[1]);
        }
        ListState code = macroNameCode(refersTo, buffer, context);
        if (code == null) {
            return;
        }
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        setBool(buffer, Evaluator.defineName(Global.sUndoIndex, sheet, name, code, key.length() == 1 ? key.charAt(0) : '\0', local == 1 ? sheet + 1 : 0, false) >= 0);
    }

    // DELETE.NAME (0:0x806e): the defined name goes.
    static void assignRangeText(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null || !macroBook(buffer)) {
            return;
        }
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        int bang = name.lastIndexOf('!');
        int scope = bang < 0 ? 0 : Evaluator.findSheet(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).cells, name.substring(0, bang).replace("'", "")) + 1;
        setBool(buffer, Evaluator.defineName(Global.sUndoIndex, sheet, name.substring(bang + 1), null, '\0', scope, false) >= 0);
    }

    // LIST.NAMES (0:0x808f): the names and their definitions down from the active cell, as Paste Name's Paste List.
    static void isRunning(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.applyPasteName();
        }
    }

    // FORMULA.GOTO (0:0x803f): the reference (or its text) selected, its book and sheet shown; corner TRUE puts it at the top left of the window. Left out: the Go To dialog.
    static void checkCellPredicate(Cell[] arguments, Cell buffer, Bounds context) {
        int corner = macroBool(arguments, 1, 0, buffer, context);
        if (corner == -2 || !macroBook(buffer)) {
            return;
        }
        if (arguments[0].kind == 0) {
            Evaluator.applyIndex(0x97);
            return;
        }
        int[] where = new int[6];
        if (!macroTextArea(arguments[0], where, buffer, context)) {
            return;
        }
        macroSelect(where);
        if (corner == 1) {
            Evaluator.revealRow(where[2]);
            Evaluator.revealColumn(where[3]);
        }
    }

    /** A reference argument, or a text naming one (A1, else R1C1 from the active cell), into where. */
    static boolean macroTextArea(Cell argument, int[] where, Cell buffer, Bounds context) {
        if (argument.kind == 2) {
            Cell[] args = new Cell[255];
            FormulaEvaluator.initCells(args);
            copyValue(args[0], argument);
            Cell ref = new Cell();
            Bounds at = new Bounds();
            at.left = Global.sUndoIndex;
            at.top = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
            at.right = Evaluator.macroActiveSheet().anchor.x;
            at.bottom = Evaluator.macroActiveSheet().anchor.y;
            resolveReference(args, ref, at);
            if (!locate(ref, at, where)) {
                setBool(args[1], false);
                resolveReference(args, ref, at);
            }
            if (locate(ref, at, where)) {
                return true;
            }
            setError(buffer, 3);
            return false;
        }
        Cell[] one = {argument};
        return macroArea(one, 0, false, where, buffer, context);
    }

    // SELECT (0:0x806d): the selection (a reference, or its text) becomes the selection, with active_cell (in it) active; an object's id (Button 1, its place) selects that object, an item's name an item of the chart shown or selected.
    static void resolveArgument(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        ActiveTool chart = Evaluator.macroChart();
        if (arguments[0].kind == 2 && chart != null && arguments[0].text.length() != 0 && chart.parseSeriesName(arguments[0].text)) {
            // an item of the chart shown or selected ("Axis 1", "Title", "S1" ...) for the chart commands
            return;
        }
        if (arguments[0].kind == 2 && macroObjectIndex(f, arguments[0].text) >= 0 && !arguments[0].text.matches("(?i)[rc$0-9\\[\\]:!a-z]*[0-9]")) {
            f.activeIndex = macroObjectIndex(f, arguments[0].text);
            Evaluator.refreshDisplay();
            setBool(buffer, true);
            return;
        }
        int[] where = new int[6];
        int[] active = new int[6];
        if (arguments[0].kind != 0 && !macroTextArea(arguments[0], where, buffer, context)
                || arguments[1].kind != 0 && !macroTextArea(arguments[1], active, buffer, context)) {
            return;
        }
        if (arguments[0].kind != 0) {
            macroSelect(where);
        }
        if (arguments[1].kind != 0) {
            f = Evaluator.macroActiveSheet();
            f.anchor.x = active[2];
            f.anchor.y = active[3];
            Evaluator.refreshDisplay();
        }
        setBool(buffer, true);
    }

    /** The find options of argument from on (text, look in, look at, search by): Global.sClipboard's, as the Find dialog keeps them. */
    static boolean macroFindOptions(Cell[] arguments, String text, double in, double at, double by, int matchCase) {
        if (Double.isNaN(in) || Double.isNaN(at) || Double.isNaN(by) || matchCase == -2 || text == null) {
            return false;
        }
        SheetOptions o = Global.sClipboard;
        o.findText = text;
        o.lookIn = (int) in;
        o.entireCells = at == 1;
        o.searchBy = (int) by;
        o.searchOrder = 1;
        o.matchCase = matchCase == 1;
        return true;
    }

    // FORMULA.FIND (0:0x8040): text, in_num 1 formulas, 2 values, 3 comments, at_num 1 whole, 2 part, by_num 1 rows, 2 columns, dir_num 1 next, 2 previous, match_case: Find Next.
    static void applyFilterOptions(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        double in = macroNumber(arguments, 1, 1, buffer, context);
        double at = macroNumber(arguments, 2, 2, buffer, context);
        double by = macroNumber(arguments, 3, 1, buffer, context);
        double dir = macroNumber(arguments, 4, 1, buffer, context);
        int matchCase = macroBool(arguments, 5, 0, buffer, context);
        if (Double.isNaN(dir) || !macroFindOptions(arguments, text, in, at, by, matchCase) || !macroBook(buffer)) {
            return;
        }
        Evaluator.findNext(dir != 2);
    }

    // FORMULA.FIND.NEXT (0:0x8065): Find Next with the options kept.
    static void setSortAscending(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.findNext(true);
        }
    }

    // FORMULA.FIND.PREV (0:0x8066): Find Next backwards.
    static void setSortDescending(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.findNext(false);
        }
    }

    // FORMULA.REPLACE (0:0x8082): find_text, replace_text, look_at, look_by, active_cell (TRUE: Replace on the active cell, else Replace All), match_case.
    static void runSearchDialog(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        String with = macroText(arguments, 1, null, buffer, context);
        double at = macroNumber(arguments, 2, 2, buffer, context);
        double by = macroNumber(arguments, 3, 1, buffer, context);
        int active = macroBool(arguments, 4, 0, buffer, context);
        int matchCase = macroBool(arguments, 5, 0, buffer, context);
        if (with == null || active == -2 || !macroFindOptions(arguments, text, 1, at, by, matchCase) || !macroBook(buffer)) {
            return;
        }
        Global.sClipboard.replaceText = with;
        if (active == 1) {
            Evaluator.replaceNext(true);
        } else {
            setBool(buffer, Evaluator.replaceAll());
        }
    }

    // SELECT.LAST.CELL (0:0x8041): the last cell in use becomes active.
    static void applyOperation(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.macroSelectEnd(0);
        }
    }

    // SELECT.END (0:0x80bb): the active cell goes to the edge of the data, direction_num 1 left, 2 right, 3 up, 4 down.
    static void applyTableOperation(Cell[] arguments, Cell buffer, Bounds context) {
        double dir = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(dir) || !macroBook(buffer)) {
            return;
        }
        if (dir < 1 || dir > 4) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroSelectEnd((int) dir);
    }

    // SHOW.ACTIVE.CELL (0:0x8042): the active cell scrolled into view.
    static void evalRefresh(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.macroShowActiveCell();
        }
    }

    // NOTE (0:0x80c0): add_text put in the comment of cell_ref (default the active cell) in place of num_chars characters from start_char (default: the whole comment); no arguments: the active cell's comment goes.
    static void replaceText(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        double start = macroNumber(arguments, 2, 1, buffer, context);
        double count = macroNumber(arguments, 3, -1, buffer, context);
        int[] where = new int[6];
        if (text == null && arguments[0].kind != 0 || Double.isNaN(start) || Double.isNaN(count) || !macroBook(buffer)
                || !macroArea(arguments, 1, true, where, buffer, context)) {
            return;
        }
        if (arguments[1].kind != 0) {
            macroSelect(where);
        }
        if (text == null) {
            Evaluator.applyIndex(0x91);
            return;
        }
        Evaluator.macroNote(where[2], where[3], text, arguments[2].kind == 0 ? 0 : (int) start - 1,
                arguments[2].kind == 0 && arguments[3].kind == 0 ? -1 : (int) count);
    }

    // ----- commands: formats -----

    /** Format Cells settings for the selection, as the dialog's OK gives them. */
    static void macroFormat(ViewState v, Cell buffer) {
        if (macroBook(buffer)) {
            setBool(buffer, Evaluator.macroFormat(v));
        }
    }

    // FORMAT.NUMBER (0:0x802a): the number format format_text for the selection.
    static void applyFormatting(Cell[] arguments, Cell buffer, Bounds context) {
        String code = macroText(arguments, 0, null, buffer, context);
        if (code == null) {
            return;
        }
        ViewState v = new ViewState();
        v.boolFlags.numberFormat.value = code.equalsIgnoreCase("General") ? 0 : 10;
        v.boolFlags.custom.value = code;
        v.boolFlags.numberFormat.changed = v.boolFlags.custom.changed = true;
        macroFormat(v, buffer);
    }

    // ALIGNMENT (0:0x802b): horiz_align 1 general ... 7 center across, wrap, vert_align 1 top ... 4 justify.
    static void applyFormat(Cell[] arguments, Cell buffer, Bounds context) {
        double horizontal = macroNumber(arguments, 0, 0, buffer, context);
        int wrap = macroBool(arguments, 1, -1, buffer, context);
        double vertical = macroNumber(arguments, 2, 0, buffer, context);
        if (Double.isNaN(horizontal) || wrap == -2 || Double.isNaN(vertical)) {
            return;
        }
        ViewState v = new ViewState();
        v.options.horizontal.changed = horizontal >= 1 && horizontal <= 7;
        v.options.horizontal.value = (int) horizontal - 1;
        v.options.vertical.changed = vertical >= 1 && vertical <= 4;
        v.options.vertical.value = (int) vertical - 1;
        v.options.wrap.changed = wrap >= 0;
        v.options.wrap.value = wrap == 1;
        macroFormat(v, buffer);
    }

    // BORDER (0:0x802d): line styles (0 none, 1 thin ... 7 hairline) of outline, left, right, top, bottom; shade; their colours (0 automatic, 1..56).
    static void applyChannelConfig(Cell[] arguments, Cell buffer, Bounds context) {
        ViewState v = new ViewState();
        // arguments: outline, left, right, top, bottom; slots: 0 top, 1 left, 2 bottom, 3 right
        int[] slotOf = {-1, 1, 3, 0, 2};
        for (int i = 0; i < 5; i++) {
            double style = macroNumber(arguments, i, -1, buffer, context);
            double color = macroNumber(arguments, i + 6, 0, buffer, context);
            if (Double.isNaN(style) || Double.isNaN(color)) {
                return;
            }
            if (style < 0) {
                continue;
            }
            for (int k = 0; k < 4; k++) {
                if (i == 0 || slotOf[i] == k) {
                    v.counters.slots[k].touched = true;
                    v.counters.slots[k].style = (int) style;
                    v.counters.slots[k].color = macroColor(color) < 0 ? 64 : macroColor(color);
                }
            }
        }
        int shade = macroBool(arguments, 5, -1, buffer, context);
        if (shade == -2) {
            return;
        }
        v.layout.pattern.changed = shade >= 0;
        v.layout.pattern.value = shade == 1 ? 4 : 0;
        macroFormat(v, buffer);
    }

    // CELL.PROTECTION (0:0x802e): locked and hidden for the selection.
    static void evalAndOr(Cell[] arguments, Cell buffer, Bounds context) {
        int locked = macroBool(arguments, 0, -1, buffer, context);
        int hidden = macroBool(arguments, 1, -1, buffer, context);
        if (locked == -2 || hidden == -2) {
            return;
        }
        ViewState v = new ViewState();
        v.statePair.locked.changed = locked >= 0;
        v.statePair.locked.value = locked == 1;
        v.statePair.hidden.changed = hidden >= 0;
        v.statePair.hidden.value = hidden == 1;
        macroFormat(v, buffer);
    }

    // PATTERNS (0:0x8054): apattern (0 none, 1 solid ... 18), afore and aback colours (0 automatic, 1..56) of the selection.
    static void dispatchCommand(Cell[] arguments, Cell buffer, Bounds context) {
        double pattern = macroNumber(arguments, 0, -1, buffer, context);
        double fore = macroNumber(arguments, 1, -1, buffer, context);
        double back = macroNumber(arguments, 2, -1, buffer, context);
        if (Double.isNaN(pattern) || Double.isNaN(fore) || Double.isNaN(back)) {
            return;
        }
        ViewState v = new ViewState();
        v.layout.pattern.changed = pattern >= 0 && pattern <= 18;
        v.layout.pattern.value = (int) pattern;
        v.layout.color1.changed = fore >= 0;
        v.layout.color1.value = macroColor(fore);
        v.layout.color2.changed = back >= 0;
        v.layout.color2.value = macroColor(back);
        macroFormat(v, buffer);
    }

    // FONT.PROPERTIES (0:0x817d): font name, style text (Bold, Italic, Bold Italic, Regular), size in points, strikethrough, ..., underline (1 none, else underlined), color (0 automatic, 1..56) of the selection.
    static void setCellFormat(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        String style = macroText(arguments, 1, null, buffer, context);
        double size = macroNumber(arguments, 2, 0, buffer, context);
        int strike = macroBool(arguments, 3, -1, buffer, context);
        double underline = macroNumber(arguments, 8, 0, buffer, context);
        double color = macroNumber(arguments, 9, -1, buffer, context);
        if (name == null && arguments[0].kind != 0 || style == null && arguments[1].kind != 0 || Double.isNaN(size) || strike == -2
                || Double.isNaN(underline) || Double.isNaN(color)) {
            return;
        }
        ViewState v = new ViewState();
        ParseState2 t = v.tokens;
        t.name.changed = name != null;
        t.name.value = name;
        if (style != null) {
            String s = style.toLowerCase();
            t.bold.changed = t.italic.changed = true;
            t.bold.value = s.contains("bold");
            t.italic.value = s.contains("italic");
        }
        t.size.changed = size > 0;
        t.size.value = (int) Math.round(size * 20);
        t.strikeout.changed = strike >= 0;
        t.strikeout.value = strike == 1;
        t.underline.changed = underline > 0;
        t.underline.value = underline > 1;
        t.color.changed = color >= 0;
        t.color.value = macroColor(color);
        macroFormat(v, buffer);
    }

    // DELETE.FORMAT (0:0x806f): the custom number format format_text goes; cells using it take General. FALSE for a built-in one.
    static void deleteName(Cell[] arguments, Cell buffer, Bounds context) {
        String code = macroText(arguments, 0, null, buffer, context);
        if (code == null || !macroBook(buffer)) {
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        for (int i = 0; i < doc.rowsCache.size(); i++) {
            NumberFormat format = (NumberFormat) doc.rowsCache.get(i);
            if (code.equals(format.pattern)) {
                doc.rowsCache.remove(i);
                for (int k = 0; k < doc.mergesCache.size(); k++) {
                    CellFlags xf = (CellFlags) doc.mergesCache.get(k);
                    xf.colSpan = xf.colSpan == format.index ? 0 : xf.colSpan;
                }
                doc.dirty = true;
                Evaluator.macroRedraw();
                return;
            }
        }
        setBool(buffer, false);
    }

    /** The columns (rows) of the area of argument i, whole; left out, those of the selection. */
    static Position macroLines(Cell[] arguments, int i, boolean rows, Cell buffer, Bounds context) {
        int[] where = new int[6];
        if (!macroBook(buffer) || !macroArea(arguments, i, true, where, buffer, context)) {
            return null;
        }
        Position range = macroRange(where);
        if (rows) {
            range.resetY();
        } else {
            range.resetX();
        }
        return range;
    }

    // COLUMN.WIDTH (0:0x802f): width_num (characters) for the columns of the reference (default the selection); standard TRUE: the standard width; type_num 1 hide, 2 unhide, 3 best fit.
    static void clearRange(Cell[] arguments, Cell buffer, Bounds context) {
        double width = macroNumber(arguments, 0, -1, buffer, context);
        int standard = macroBool(arguments, 2, 0, buffer, context);
        double type = macroNumber(arguments, 3, 0, buffer, context);
        Position cols = Double.isNaN(width) || standard == -2 || Double.isNaN(type) ? null : macroLines(arguments, 1, false, buffer, context);
        if (cols == null) {
            return;
        }
        if (type >= 1 && type <= 3) {
            Evaluator.macroRowsColumns(cols, false, (int) type - 1);
            return;
        }
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        if (standard == 1) {
            width = SheetLayout.normalizedScale(Global.sUndoIndex, SheetLayout.getRowHeight(Global.sUndoIndex, sheet));
        }
        if (width < 0 || width > 255) {
            setError(buffer, 2);
            return;
        }
        SheetLayout.applyColumnWidth(cols, width);
    }

    // ROW.HEIGHT (0:0x807f): height_num (points) for the rows of the reference (default the selection); standard_height TRUE: fitted to their contents; type_num 1 hide, 2 unhide, 3 fitted.
    static void lookup2(Cell[] arguments, Cell buffer, Bounds context) {
        double height = macroNumber(arguments, 0, -1, buffer, context);
        int standard = macroBool(arguments, 2, 0, buffer, context);
        double type = macroNumber(arguments, 3, 0, buffer, context);
        Position rows = Double.isNaN(height) || standard == -2 || Double.isNaN(type) ? null : macroLines(arguments, 1, true, buffer, context);
        if (rows == null) {
            return;
        }
        if (type >= 1 && type <= 3 || standard == 1) {
            Evaluator.macroRowsColumns(rows, true, standard == 1 ? 2 : (int) type - 1);
            return;
        }
        if (height < 0 || height > 409) {
            setError(buffer, 2);
            return;
        }
        Evaluator.setRowHeight(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, rows, height);
    }

    // STANDARD.WIDTH (0:0x81d8): the standard column width of the active sheet, in characters.
    static void assignCell(Cell[] arguments, Cell buffer, Bounds context) {
        double width = macroNumber(arguments, 0, 0, buffer, context);
        if (Double.isNaN(width) || !macroBook(buffer)) {
            return;
        }
        if (width <= 0 || width > 255) {
            setError(buffer, 2);
            return;
        }
        SheetLayout.setOpacity(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, width);
        Evaluator.refreshDisplay();
    }

    // FREEZE.PANES (0:0x8087): logical TRUE freezes (at col_split columns and row_split rows from the window's top left, else at the active cell), FALSE unfreezes; left out: switched.
    static void toggleFlag2(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        int on = macroBool(arguments, 0, f.isFlag8() ? 0 : 1, buffer, context);
        double cols = macroNumber(arguments, 1, -1, buffer, context);
        double rows = macroNumber(arguments, 2, -1, buffer, context);
        if (on == -2 || Double.isNaN(cols) || Double.isNaN(rows)) {
            return;
        }
        boolean split = arguments[1].kind != 0 || arguments[2].kind != 0;
        Evaluator.macroFreeze(on == 1, split ? f.visibleRange.xLow + (int) Math.max(rows, 0) : -1, split ? f.visibleRange.yLow + (int) Math.max(cols, 0) : -1);
    }

    // ZOOM (0:0x8100): magnification (10 to 400 percent), TRUE: the selection fits, FALSE: 100; left out: the Zoom dialog.
    static void zoomToFit(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        Cell z = scalar(arguments[0], context);
        if (z.kind == 0) {
            Evaluator.applyIndex(0x19f);
        } else if (z.kind == 4) {
            if (z.flag) {
                Evaluator.macroZoomFit();
            } else {
                Evaluator.setZoom(100);
            }
        } else {
            double zoom = macroNumber(arguments, 0, 100, buffer, context);
            if (Double.isNaN(zoom)) {
                return;
            }
            if (zoom < 10 || zoom > 400) {
                setError(buffer, 2);
                return;
            }
            Evaluator.setZoom((int) zoom);
        }
    }

    // OPTIONS.VIEW (0:0x8140): shown or not (left out: as they are): formula bar, status bar, ..., formulas (7th), gridlines (8th), headings (10th), zero values (12th), horizontal and vertical scroll bars, sheet tabs (13th to 15th).
    static void setViewOptions(Cell[] arguments, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return;
        }
        int[] options = {0x1ac, 0x1ad, 0, 0, 0, 0, -1, -2, 0, -4, 0, -16, 0x1a5, 0x1a4, 0x1a6};
        int[] on = new int[options.length];
        for (int i = 0; i < options.length; i++) {
            on[i] = options[i] == 0 ? -1 : macroBool(arguments, i, -1, buffer, context);
            if (on[i] == -2) {
                return;
            }
        }
        for (int i = 0; i < options.length; i++) {
            if (on[i] < 0) {
                continue;
            }
            if (options[i] < 0) {
                Evaluator.macroSheetFlag(-options[i], on[i] == 1);
            } else {
                Evaluator.macroOption(options[i], on[i] == 1);
            }
        }
        setBool(buffer, true);
    }

    // FULL.SCREEN (0:0x81a0): the window takes the full screen (TRUE) or not.
    static void setIterationMode(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, 1, buffer, context);
        if (on != -2) {
            Evaluator.macroOption(0x1ae, on == 1);
            setBool(buffer, true);
        }
    }

    // COLOR.PALETTE (0:0x80a1): the palette of open book file_text ("": the standard one) for the active book.
    static void copyFromSheet(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, "", buffer, context);
        if (name == null || !macroBook(buffer)) {
            return;
        }
        int book = name.length() == 0 ? -1 : macroBookNamed(name);
        if (book < 0 && name.length() != 0) {
            setError(buffer, 2);
            return;
        }
        int[] palette = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).palette;
        System.arraycopy(book < 0 ? Global.sPaletteColors : ((DocumentEntry) Global.sUndoStack.get(book)).palette, 0, palette, 0, palette.length);
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        Evaluator.macroRedraw();
    }

    // EDIT.COLOR (0:0x80df): palette colour color_num (1..56) becomes red, green, blue (0..255).
    static void setColor(Cell[] arguments, Cell buffer, Bounds context) {
        double n = macroNumber(arguments, 0, 0, buffer, context);
        double[] rgb = new double[3];
        for (int i = 0; i < 3 && !Double.isNaN(n); i++) {
            rgb[i] = macroNumber(arguments, i + 1, 0, buffer, context);
            n = Double.isNaN(rgb[i]) ? Double.NaN : n;
        }
        if (Double.isNaN(n) || !macroBook(buffer)) {
            return;
        }
        if (macroColor(n) < 0 || rgb[0] < 0 || rgb[0] > 255 || rgb[1] < 0 || rgb[1] > 255 || rgb[2] < 0 || rgb[2] > 255) {
            setError(buffer, 2);
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        doc.palette[macroColor(n)] = (int) rgb[0] << 16 | (int) rgb[1] << 8 | (int) rgb[2];
        doc.dirty = true;
        Evaluator.macroRedraw();
    }

    // ----- commands: the window, books and sheets -----

    // VLINE (0:0x8070): the view moves down num_rows rows.
    static void scrollBy(Cell[] arguments, Cell buffer, Bounds context) {
        macroScroll(arguments, buffer, context, true, false);
    }

    // HLINE (0:0x8071): the view moves right num_columns columns.
    static void offsetColumn(Cell[] arguments, Cell buffer, Bounds context) {
        macroScroll(arguments, buffer, context, false, false);
    }

    // VPAGE (0:0x8072): the view moves down num_windows screens.
    static void scrollByPage(Cell[] arguments, Cell buffer, Bounds context) {
        macroScroll(arguments, buffer, context, true, true);
    }

    // HPAGE (0:0x8073): the view moves right num_windows screens.
    static void setColumnScroll(Cell[] arguments, Cell buffer, Bounds context) {
        macroScroll(arguments, buffer, context, false, true);
    }

    /** VLINE, HLINE, VPAGE and HPAGE. */
    static void macroScroll(Cell[] arguments, Cell buffer, Bounds context, boolean down, boolean pages) {
        double n = macroNumber(arguments, 0, 0, buffer, context);
        if (!Double.isNaN(n) && macroBook(buffer)) {
            Evaluator.macroScroll(down ? (int) n : 0, down ? 0 : (int) n, pages);
        }
    }

    /** VSCROLL and HSCROLL: position a row or column number (by_number TRUE), else a fraction of the rows or columns in use. */
    static void macroScrollTo(Cell[] arguments, Cell buffer, Bounds context, boolean rows) {
        double position = macroNumber(arguments, 0, 0, buffer, context);
        int byNumber = macroBool(arguments, 1, 0, buffer, context);
        if (Double.isNaN(position) || byNumber == -2 || !macroBook(buffer)) {
            return;
        }
        Point22 last = new Point22();
        Evaluator.lastCell(Evaluator.macroActiveSheet().blocks, last);
        int at = byNumber == 1 ? (int) position - 1 : (int) Math.round(position * (rows ? last.x : last.y));
        Evaluator.macroScrollTo(rows ? at : -1, rows ? -1 : at);
    }

    // VSCROLL (0:0x8074): the row shown first.
    static void columnAt(Cell[] arguments, Cell buffer, Bounds context) {
        macroScrollTo(arguments, buffer, context, true);
    }

    // HSCROLL (0:0x8075): the column shown first.
    static void setRowScroll(Cell[] arguments, Cell buffer, Bounds context) {
        macroScrollTo(arguments, buffer, context, false);
    }

    // ACTIVATE (0:0x8067): the open book window_text ("Book1", "Book1:1") becomes the current one.
    static void findReferenceByName(Cell[] arguments, Cell buffer, Bounds context) {
        String name = macroText(arguments, 0, null, buffer, context);
        if (name == null && arguments[0].kind != 0 || !macroBook(buffer)) {
            return;
        }
        int book = name == null ? Global.sUndoIndex : macroBookNamed(name.replaceAll(":[0-9]+$", ""));
        if (book < 0) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroSwitch(book);
    }

    // ACTIVATE.NEXT (0:0x8068): the next open book becomes the current one.
    static void selectSheet(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.macroSwitch((Global.sUndoIndex + 1) % Global.sUndoStack.size());
        }
    }

    // ACTIVATE.PREV (0:0x8069): the one before.
    static void logicalIf(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.macroSwitch((Global.sUndoIndex + Global.sUndoStack.size() - 1) % Global.sUndoStack.size());
        }
    }

    /** The sheet of the current book that argument i names ("Sheet1" or "[Book1]Sheet1"; left out, the active one), or -1 with #VALUE! in buffer. */
    static int macroSheetArg(Cell[] arguments, int i, Cell buffer, Bounds context) {
        if (!macroBook(buffer)) {
            return -1;
        }
        String name = macroText(arguments, i, null, buffer, context);
        if (name == null && arguments[i].kind != 0) {
            return -1;
        }
        int[] at = macroSheetOf(name);
        if (at == null || at[0] != Global.sUndoIndex) {
            setError(buffer, 2);
            return -1;
        }
        return at[1];
    }

    // WORKBOOK.ACTIVATE (0:0x8124): sheet_name of the current book becomes its active sheet.
    static void evaluateK(Cell[] arguments, Cell buffer, Bounds context) {
        int sheet = macroSheetArg(arguments, 0, buffer, context);
        if (sheet >= 0) {
            Evaluator.macroActivateSheet(sheet);
        }
    }

    // WORKBOOK.NEXT (0:0x819d): the next sheet.
    static void hideSheet(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.selectNextSheet(Global.sUndoIndex);
        }
    }

    // WORKBOOK.PREV (0:0x819e): the sheet before.
    static void showSheet(Cell[] arguments, Cell buffer, Bounds context) {
        if (macroBook(buffer)) {
            Evaluator.selectPrevSheet(Global.sUndoIndex);
        }
    }

    // WORKBOOK.INSERT (0:0x8162): a worksheet (type_num 1, default) or macro sheet (3, 4) goes in before the active one, as Insert > Worksheet and Macro Sheet; a chart (2) FALSE.
    static void insertItem(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 1, buffer, context);
        if (Double.isNaN(type) || !macroBook(buffer)) {
            return;
        }
        if (type == 1) {
            Evaluator.applyIndex(0xa3);
        } else if (type == 3 || type == 4) {
            Evaluator.applyIndex(0xa7);
        } else {
            setBool(buffer, false);
        }
    }

    // WORKBOOK.DELETE (0:0x8181): sheet_text goes, as Edit > Delete Sheet (which asks).
    static void cellTest(Cell[] arguments, Cell buffer, Bounds context) {
        int sheet = macroSheetArg(arguments, 0, buffer, context);
        if (sheet >= 0) {
            Evaluator.macroActivateSheet(sheet);
            Evaluator.macroSheetCommand(true);
        }
    }

    // WORKBOOK.NAME (0:0x8182): sheet oldname_text takes newname_text, as Format > Sheet > Rename.
    static void renameSheet(Cell[] arguments, Cell buffer, Bounds context) {
        int sheet = macroSheetArg(arguments, 0, buffer, context);
        String name = macroText(arguments, 1, null, buffer, context);
        if (sheet < 0 || name == null) {
            return;
        }
        if (name.length() < 1 || name.length() > 31) {
            setBool(buffer, false);
            return;
        }
        int active = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        Evaluator.macroActivateSheet(sheet);
        setBool(buffer, Evaluator.renameSheet(name));
        Evaluator.macroActivateSheet(active);
    }

    // WORKBOOK.HIDE (0:0x817f): sheet_text hidden, as Format > Sheet > Hide.
    static void setCellFlag(Cell[] arguments, Cell buffer, Bounds context) {
        int sheet = macroSheetArg(arguments, 0, buffer, context);
        if (sheet >= 0) {
            Evaluator.macroActivateSheet(sheet);
            Evaluator.macroSheetCommand(false);
        }
    }

    // WORKBOOK.UNHIDE (0:0x8180): hidden sheet_text shown again, as Format > Sheet > Unhide.
    static void deleteItem(Cell[] arguments, Cell buffer, Bounds context) {
        int sheet = macroSheetArg(arguments, 0, buffer, context);
        if (sheet < 0) {
            return;
        }
        if (((CellFormat) ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).cells.get(sheet)).column == 0) {
            setBool(buffer, false);
            return;
        }
        Evaluator.recordUndo(Global.sUndoIndex, sheet, 46);
        Evaluator.unhideSheet(Global.sUndoIndex, sheet);
    }

    /** ON.DOUBLECLICK (1), ON.ENTRY (2), ON.SHEET (3): macro_text runs on the event on sheet_text (left out: every sheet of the active book); no macro_text ends it. */
    static void macroOnEvent(Cell[] arguments, Cell buffer, Bounds context, int event) {
        String sheet = macroText(arguments, 0, null, buffer, context);
        String macro = macroText(arguments, 1, null, buffer, context);
        if (sheet == null && arguments[0].kind != 0 || macro == null && arguments[1].kind != 0 || !macroBook(buffer)) {
            return;
        }
        int[] at = sheet == null ? null : macroSheetOf(sheet);
        if (sheet != null && at == null) {
            setError(buffer, 2);
            return;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(at == null ? Global.sUndoIndex : at[0]);
        String key = event + (at == null ? "" : ((CellFormat) doc.cells.get(at[1])).text);
        Evaluator.macroEvents.computeIfAbsent(doc, d -> new java.util.HashMap<>());
        if (macro == null) {
            Evaluator.macroEvents.get(doc).remove(key);
        } else {
            Evaluator.macroEvents.get(doc).put(key, macro);
        }
    }

    // ON.DOUBLECLICK (0:0x8117): a double tap on the sheet runs macro_text in place of editing the cell.
    static void evalWithSettingsJ(Cell[] arguments, Cell buffer, Bounds context) {
        macroOnEvent(arguments, buffer, context, 1);
    }

    // ON.ENTRY (0:0x8118): an entry typed on the sheet runs macro_text after it.
    static void evalWithSettingsI(Cell[] arguments, Cell buffer, Bounds context) {
        macroOnEvent(arguments, buffer, context, 2);
    }

    // ON.SHEET (0:0x81d7): the sheet becoming the shown one runs macro_text (activate_logical FALSE: no macro).
    static void setNamedRange(Cell[] arguments, Cell buffer, Bounds context) {
        int activate = macroBool(arguments, 2, 1, buffer, context);
        if (activate == 0) {
            arguments[1].clearSlot();
            arguments[1].kind = 0;
        }
        if (activate != -2) {
            macroOnEvent(arguments, buffer, context, 3);
        }
    }

    // ----- commands: objects of the active sheet -----

    /** The selected object of the active sheet, or null with FALSE in buffer. */
    static ShapeBuilder macroObject(Cell buffer) {
        if (!macroBook(buffer)) {
            return null;
        }
        Formula f = Evaluator.macroActiveSheet();
        if (f.activeIndex < 0 || f.activeIndex >= f.objects.size()) {
            setBool(buffer, false);
            return null;
        }
        return (ShapeBuilder) f.objects.get(f.activeIndex);
    }

    /** BRING.TO.FRONT and SEND.TO.BACK: the selected object drawn over (or under) the others. */
    static void macroObjectOrder(Cell buffer, boolean front) {
        ShapeBuilder shape = macroObject(buffer);
        if (shape == null) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        f.objects.remove(f.activeIndex);
        f.objects.add(front ? f.objects.size() : 0, shape);
        f.activeIndex = f.objects.indexOf(shape);
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        Evaluator.refreshDisplay();
    }

    // BRING.TO.FRONT (0:0x80ae).
    static void moveToLast(Cell[] arguments, Cell buffer, Bounds context) {
        macroObjectOrder(buffer, true);
    }

    // SEND.TO.BACK (0:0x80af).
    static void moveItemToFront(Cell[] arguments, Cell buffer, Bounds context) {
        macroObjectOrder(buffer, false);
    }

    // HIDE.OBJECT (0:0x80d7): object_id_text (default the selected object) hidden (hide TRUE, default) or shown.
    static void setProtected(Cell[] arguments, Cell buffer, Bounds context) {
        String id = macroText(arguments, 0, null, buffer, context);
        int hide = macroBool(arguments, 1, 1, buffer, context);
        if (id == null && arguments[0].kind != 0 || hide == -2 || !macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        int index = id == null ? f.activeIndex : macroObjectIndex(f, id);
        if (index < 0 || index >= f.objects.size()) {
            setError(buffer, 2);
            return;
        }
        ShapeBuilder shape = (ShapeBuilder) f.objects.get(index);
        Object[] flags = new Object[1];
        int bits = shape.findEntry(959, flags) ? (Integer) flags[0] : 0;
        shape.setAttribute(959, hide == 1 ? bits | 2 : bits & ~2);
        if (hide == 1 && f.activeIndex == index) {
            f.activeIndex = -1;
        }
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        Evaluator.refreshDisplay();
    }

    // ASSIGN.TO.OBJECT (0:0x80d5): macro_ref becomes the selected object's macro (as the Macro tab of Format Object sets it); left out, it has none.
    static void setRangeFormula(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroObject(buffer);
        int[] where = new int[6];
        if (shape == null || arguments[0].kind != 0 && !macroArea(arguments, 0, false, where, buffer, context)) {
            return;
        }
        shape.handles[0].reset();
        if (arguments[0].kind != 0) {
            FormulaParser.parse(Global.sUndoIndex, Evaluator.macroRefText(where), 'R', false, false, true, 0, 0, 0, 0, shape.handles[0], false);
        }
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
    }

    // TEXT.BOX (0:0x80f3): add_text put in the text of object_id_text (default the selected object) in place of num_chars characters from start_num.
    static void evaluateReplace(Cell[] arguments, Cell buffer, Bounds context) {
        String text = macroText(arguments, 0, null, buffer, context);
        String id = macroText(arguments, 1, null, buffer, context);
        double start = macroNumber(arguments, 2, 1, buffer, context);
        double count = macroNumber(arguments, 3, -1, buffer, context);
        if (text == null || id == null && arguments[1].kind != 0 || Double.isNaN(start) || Double.isNaN(count) || !macroBook(buffer)) {
            return;
        }
        Formula f = Evaluator.macroActiveSheet();
        int index = id == null ? f.activeIndex : macroObjectIndex(f, id);
        if (index < 0 || index >= f.objects.size()) {
            setError(buffer, 2);
            return;
        }
        ShapeBuilder shape = (ShapeBuilder) f.objects.get(index);
        String old = shape.label == null ? "" : shape.label;
        int from = Math.min(Math.max((int) start - 1, 0), old.length());
        int to = arguments[3].kind == 0 ? old.length() : Math.min(old.length(), from + (int) count);
        shape.label = old.substring(0, from) + text + old.substring(to);
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        SheetLayout.layoutItem(Global.sUndoIndex, sheet, index);
        Evaluator.refreshDisplay();
    }

    // DUPLICATE (0:0x80d3): a copy of the selected object joins the sheet and becomes the selected one.
    static void advanceCursor(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroObject(buffer);
        if (shape == null) {
            return;
        }
        ShapeBuilder copy = new ShapeBuilder();
        Evaluator.copyShapeBuilder(copy, shape);
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        Evaluator.insertShape(Global.sUndoIndex, sheet, copy);
        Formula f = Evaluator.macroActiveSheet();
        f.activeIndex = f.objects.indexOf(copy);
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        Evaluator.refreshDisplay();
    }

    // ----- commands: charts (the chart sheet shown or the chart object selected) -----
    // Each change is one undo step Format Object, as Format on a chart makes it. The item a
    // command acts on is the chart's selection: SELECT of an item name ("Axis 1", "Title",
    // "S1" ...) or ATTACH.TEXT sets it. The "?" forms of these commands have no code the
    // dispatcher reaches.

    /** The chart shown or selected, or null with #VALUE! in buffer: there is no chart to act on. */
    static ActiveTool macroChart(Cell buffer) {
        ActiveTool chart = Evaluator.macroChart();
        if (chart == null) {
            setError(buffer, 2);
        }
        return chart;
    }

    /** The axis selected in chart ("Axis 1" the value axis, axes[1]; "Axis 2" the category or x axis, axes[0]), or -1 with #VALUE! in buffer. */
    static int macroAxis(ActiveTool chart, Cell buffer) {
        if (chart.selection.first != 3) {
            setError(buffer, 2);
            return -1;
        }
        return chart.selection.second == 1 ? 1 : 0;
    }

    /** After a chart command's change: the chart drawn again, TRUE. */
    static void macroChartDone(Cell buffer) {
        Evaluator.refreshDisplay();
        setBool(buffer, true);
    }

    /** A title's text: text when it has some, else the text a new title of its kind starts with (Evaluator.macroTitleText). */
    static String macroTitle(String text, ActiveTool chart, int which) {
        return text != null && text.length() != 0 ? text : Evaluator.macroTitleText(chart, which);
    }

    /** The data labels of series cs (a label mode of the series dialog, 0 none), with their font, as the dialog gives them one. */
    static void macroLabels(ActiveTool chart, ChartSeries cs, int mode) {
        cs.labelMode = mode;
        if (mode != 0 && cs.fontIndex == 0) {
            cs.fontIndex = chart.allocateIndex(Global.sUndoIndex, 1, false, 10);
        }
    }

    /**
     * GALLERY.*: the chart becomes of type (the Format Chart dialog's number: 0 column, 1 bar, 2
     * line, 3 pie, 4 scatter, 5 area, 6 doughnut, 7 radar). type_num, the format within the
     * gallery, must be a number from 1: the chart keeps no format of its type, and no overlay
     * (delete_overlay).
     */
    static void macroGallery(Cell[] arguments, Cell buffer, Bounds context, int type) {
        double format = macroNumber(arguments, 0, 1, buffer, context);
        ActiveTool chart = Double.isNaN(format) ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        if (format < 1) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroChartStep(chart);
        chart.chartType = type;
        macroChartDone(buffer);
    }

    // GALLERY.AREA (0:0x8043)
    static void setColumnLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 5);
    }

    // GALLERY.BAR (0:0x8044)
    static void setRowLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 1);
    }

    // GALLERY.COLUMN (0:0x8045)
    static void setRowLayoutAlt(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 0);
    }

    // GALLERY.LINE (0:0x8046)
    static void setFrameLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 2);
    }

    // GALLERY.PIE (0:0x8047)
    static void setBorderLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 3);
    }

    // GALLERY.SCATTER (0:0x8048)
    static void setPaneLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 4);
    }

    // GALLERY.RADAR (0:0x80f9)
    static void setSplitLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 7);
    }

    // GALLERY.DOUGHNUT (0:0x8158)
    static void setGridLayout(Cell[] arguments, Cell buffer, Bounds context) {
        macroGallery(arguments, buffer, context, 6);
    }

    /**
     * AXES (bit 1, arguments 0 and 1) and GRIDLINES (bit 2, arguments 0 and 2): the bit of the
     * category (x) and the value (y) axis set (TRUE) or cleared (FALSE); left out, as it is.
     */
    static void macroAxisFlags(Cell[] arguments, Cell buffer, Bounds context, int bit) {
        int[] on = {macroBool(arguments, 0, -1, buffer, context), macroBool(arguments, bit, -1, buffer, context)};
        ActiveTool chart = on[0] == -2 || on[1] == -2 ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        Evaluator.macroChartStep(chart);
        for (int k = 0; k < 2; k++) {
            if (on[k] >= 0) {
                chart.axes[k].flags = on[k] == 1 ? chart.axes[k].flags | bit : chart.axes[k].flags & ~bit;
            }
        }
        macroChartDone(buffer);
    }

    // AXES (0:0x804e): x_primary and y_primary show (TRUE) or hide the category and value axes, as Format Axis's Axis box; the secondary axes have no counterpart.
    static void setCheckboxes(Cell[] arguments, Cell buffer, Bounds context) {
        macroAxisFlags(arguments, buffer, context, 1);
    }

    // GRIDLINES (0:0x804c): x_major and y_major: the gridlines of the category and value axes shown or not, as Format Axis's Gridlines box; the minor, z and 2-D ones have no counterpart.
    static void evalRecalcSwitch(Cell[] arguments, Cell buffer, Bounds context) {
        macroAxisFlags(arguments, buffer, context, 2);
    }

    // LEGEND (0:0x804f): the legend shown (TRUE, the default) or not, as the Legend page of Format Chart sets it.
    static void setCalcEnabled(Cell[] arguments, Cell buffer, Bounds context) {
        int on = macroBool(arguments, 0, 1, buffer, context);
        ActiveTool chart = on == -2 ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        Evaluator.macroChartStep(chart);
        chart.legend.visible = on == 1;
        if (on == 1) {
            chart.legend.index = chart.legend.index != 0 ? chart.legend.index : chart.defaultIndices[0];
        } else {
            chart.legend.position = 0;
        }
        macroChartDone(buffer);
    }

    // FORMAT.LEGEND (0:0x8058): the legend placed: position_num 1 bottom, 2 corner, 3 top, 4 right, 5 left; #VALUE! when the chart shows no legend.
    static void setSelectedOption(Cell[] arguments, Cell buffer, Bounds context) {
        double position = macroNumber(arguments, 0, 0, buffer, context);
        ActiveTool chart = Double.isNaN(position) ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        if (!chart.legend.visible || position < 1 || position > 5) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroChartStep(chart);
        chart.legend.position = (int) position - 1;
        macroChartDone(buffer);
    }

    /**
     * ATTACH.TEXT (0:0x8050): text attached and selected, for FORMULA to fill: attach_to_num 1
     * the chart's title, 2 the value axis's, 3 the category axis's (each with the text a new
     * title starts with when it has none), 4 the data labels of series series_num (its values
     * when it shows none). A data point's own label (point_num) and the overlay axes' titles (5,
     * 6) have no counterpart: FALSE.
     */
    static void applyChartType(Cell[] arguments, Cell buffer, Bounds context) {
        double to = macroNumber(arguments, 0, 0, buffer, context);
        double series = macroNumber(arguments, 1, 0, buffer, context);
        ActiveTool chart = Double.isNaN(to) || Double.isNaN(series) ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        if (to < 1 || to > 6 || to == 4 && (series < 1 || series > chart.series.size())) {
            setError(buffer, 2);
            return;
        }
        if (to > 4 || to == 4 && arguments[2].kind != 0) {
            setBool(buffer, false);
            return;
        }
        Evaluator.macroChartStep(chart);
        chart.selection.third = 0;
        if (to == 4) {
            ChartSeries cs = (ChartSeries) chart.series.get((int) series - 1);
            macroLabels(chart, cs, cs.labelMode != 0 ? cs.labelMode : 1);
            chart.selection.first = 15;
            chart.selection.second = (int) series;
        } else if (to == 1) {
            chart.title.text = macroTitle(chart.title.text, chart, 0);
            chart.selection.first = 4;
            chart.selection.second = 0;
        } else {
            Attributes axis = chart.axes[to == 2 ? 1 : 0];
            axis.quaternary.label = macroTitle(axis.quaternary.label, chart, (int) to - 1);
            chart.selection.first = 5;
            chart.selection.second = (int) to - 1;
        }
        macroChartDone(buffer);
    }

    // INSERT.TITLE (0:0x817c): chart, y_primary, x_primary: the chart's, the value axis's and the category axis's title attached (TRUE: its text, or the one a new title starts with) or taken away (FALSE); left out, as they are. The secondary axes have no counterpart.
    static void setTextStyle(Cell[] arguments, Cell buffer, Bounds context) {
        int[] on = new int[3];
        for (int i = 0; i < 3; i++) {
            on[i] = macroBool(arguments, i, -1, buffer, context);
            if (on[i] == -2) {
                return;
            }
        }
        ActiveTool chart = macroChart(buffer);
        if (chart == null) {
            return;
        }
        Evaluator.macroChartStep(chart);
        if (on[0] >= 0) {
            chart.title.text = on[0] == 1 ? macroTitle(chart.title.text, chart, 0) : null;
        }
        for (int k = 1; k < 3; k++) {
            Attributes axis = chart.axes[2 - k];
            if (on[k] >= 0) {
                axis.quaternary.label = on[k] == 1 ? macroTitle(axis.quaternary.label, chart, k) : null;
            }
        }
        macroChartDone(buffer);
    }

    /**
     * SCALE (0:0x8057): the scale of the axis selected (SELECT("Axis 1"): the value axis; a
     * scatter chart's "Axis 2": its x values): min_num, max_num, major and minor units and the
     * value the other axis crosses at, each a number or TRUE (it follows the data); logarithmic,
     * reverse, max (crossing at the maximum); left out, as they are. As on Format Axis's Scale
     * page, a logarithmic scale keeps powers of ten, and a minimum not below the maximum or a
     * step not above zero is refused (#VALUE!). A category axis keeps no scale: FALSE.
     */
    static void setChartAxis(Cell[] arguments, Cell buffer, Bounds context) {
        ActiveTool chart = macroChart(buffer);
        int k = chart == null ? -1 : macroAxis(chart, buffer);
        if (k < 0) {
            return;
        }
        if (k == 0 && chart.chartType != 4) {
            setBool(buffer, false);
            return;
        }
        ObjectFlags scale = chart.axes[k].primary;
        double[] values = {scale.startX, scale.startY, scale.endX, scale.endY, scale.angle};
        boolean[] given = new boolean[5];
        int flags = scale.flags;
        for (int i = 0; i < 5; i++) {
            Cell v = scalar(arguments[i], context);
            if (v.kind == 4) {
                flags = v.flag ? flags | 1 << i : flags & ~(1 << i);
            } else if (v.kind != 0) {
                values[i] = macroNumber(arguments, i, 0, buffer, context);
                if (Double.isNaN(values[i])) {
                    return;
                }
                given[i] = true;
                flags &= ~(1 << i);
            }
        }
        for (int i = 0; i < 3; i++) {
            int on = macroBool(arguments, 5 + i, -1, buffer, context);
            if (on == -2) {
                return;
            }
            if (on >= 0) {
                flags = on == 1 ? flags | 0x20 << i : flags & ~(0x20 << i);
            }
        }
        if ((flags & 0x20) != 0) {
            for (int i = 0; i < 3; i++) {
                if (given[i]) {
                    values[i] = values[i] <= 0 ? 1 : i == 0 ? Math.floor(Math.log10(values[i])) : Math.ceil(Math.log10(values[i]));
                }
            }
        }
        if ((flags & 3) == 0 && values[0] >= values[1] || (flags & 0x24) == 0 && values[2] <= 0) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroChartStep(chart);
        scale.startX = values[0];
        scale.startY = values[1];
        scale.endX = values[2];
        scale.endY = values[3];
        scale.angle = values[4];
        scale.flags = flags;
        macroChartDone(buffer);
    }

    // FORMAT.TEXT (0:0x8059): a chart text's alignment, orientation and sizing have no counterpart in the chart's model: FALSE, as returnFalse answers.
    static void setAlignment(Cell[] arguments, Cell buffer, Bounds context) {
        returnFalse(arguments, buffer, context);
    }

    // DATA.LABEL (0:0x817b): the data labels of the series selected (SELECT("S1")), else of every series: show_option 1 none, 2 values (the default), 3 percentages, 4 labels, 5 labels and percentages, 6 bubble sizes, as the series dialog's Labels page sets them; a data point's own labels (SELECT("S1P2")) have no counterpart (FALSE), nor have auto_text and show_key.
    static void setBorderStyle(Cell[] arguments, Cell buffer, Bounds context) {
        double show = macroNumber(arguments, 0, 2, buffer, context);
        ActiveTool chart = Double.isNaN(show) ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        if (show < 1 || show > 6) {
            setError(buffer, 2);
            return;
        }
        boolean one = chart.selection.first == 14 && chart.selection.second <= chart.series.size();
        if (one && chart.selection.third != 0) {
            setBool(buffer, false);
            return;
        }
        Evaluator.macroChartStep(chart);
        for (int i = 0; i < chart.series.size(); i++) {
            if (!one || i == chart.selection.second - 1) {
                macroLabels(chart, (ChartSeries) chart.series.get(i), new int[] {0, 1, 2, 16, 22, 32}[(int) show - 1]);
            }
        }
        macroChartDone(buffer);
    }

    /** The area where as a formula (a series range, a control's link or input range), as the dialogs read a typed reference. */
    static ListState macroReferenceCode(int[] where) {
        ListState code = new ListState();
        FormulaParser.parse(Global.sUndoIndex, Evaluator.macroRefText(where), 'R', false, false, true, 0, 0, 0, 0, code, false);
        return code;
    }

    /**
     * EDIT.SERIES (0:0x80e4): series series_num (left out or 0: a new one, which needs y_ref)
     * gets the name of name_ref (its cell's text, or a text), the categories of x_ref and the
     * values of y_ref (references), and the place plot_order among the series, as the series
     * dialog sets them: a new series takes the categories of the first, and on column, bar,
     * line and area charts the series share the categories given. z_ref has no counterpart.
     */
    static void setChartSeries(Cell[] arguments, Cell buffer, Bounds context) {
        double n = macroNumber(arguments, 0, 0, buffer, context);
        double order = macroNumber(arguments, 5, 0, buffer, context);
        ActiveTool chart = Double.isNaN(n) || Double.isNaN(order) ? null : macroChart(buffer);
        if (chart == null) {
            return;
        }
        ListState[] ranges = new ListState[2];
        int[] where = new int[6];
        for (int k = 0; k < 2; k++) {
            if (arguments[2 + k].kind != 0) {
                if (!macroArea(arguments, 2 + k, false, where, buffer, context)) {
                    return;
                }
                ranges[k] = macroReferenceCode(where);
            }
        }
        String name = null;
        if (arguments[1].kind == 8 || arguments[1].kind == 1024) {
            if (!macroArea(arguments, 1, false, where, buffer, context)) {
                return;
            }
            name = Evaluator.seriesName(Global.sUndoIndex, macroReferenceCode(where));
        } else if (arguments[1].kind != 0 && (name = macroText(arguments, 1, null, buffer, context)) == null) {
            return;
        }
        int count = chart.series.size();
        int index = n == 0 ? count : (int) n - 1;
        if (n < 0 || index > count || order < 0 || order > (index == count ? count + 1 : count) || index == count && ranges[1] == null) {
            setError(buffer, 2);
            return;
        }
        Evaluator.macroChartStep(chart);
        int type = chart.chartType;
        ChartSeries cs;
        if (index == count) {
            cs = new ChartSeries();
            cs.borderColor = cs.fillColor = cs.markerWidth = cs.markerHeight = 77;
            if (count > 0 && ranges[0] == null && (type == 0 || type == 1 || type == 2 || type == 5 || type == 7)) {
                Evaluator.copyBuffer(cs.buffers[0], ((ChartSeries) chart.series.get(0)).buffers[0]);
            }
            chart.series.add(cs);
        } else {
            cs = (ChartSeries) chart.series.get(index);
        }
        if (name != null || arguments[1].kind == 8 || arguments[1].kind == 1024) {
            cs.label = name;
        }
        for (int k = 0; k < 2; k++) {
            if (ranges[k] != null) {
                Evaluator.copyBuffer(cs.buffers[k], ranges[k]);
            }
        }
        for (int i = 0; i < chart.series.size() && ranges[0] != null && (type == 0 || type == 1 || type == 2 || type == 5); i++) {
            Evaluator.copyBuffer(((ChartSeries) chart.series.get(i)).buffers[0], ranges[0]);
        }
        if (order >= 1) {
            chart.series.remove(cs);
            chart.series.add((int) order - 1, cs);
        }
        macroChartDone(buffer);
    }

    // ----- commands: drawing objects and form controls (the objects code) -----

    /** The points of argument i (rows of x and y, in points) off origin, in sheet pixels; null with the error in buffer when it is no such array. */
    static ArrayList macroPoints(Cell[] arguments, int i, Point origin, Cell buffer, Bounds context) {
        Cell m = array(arguments[i], context);
        if (m.kind == 16 || m.kind != 64 || m.matrix.count != 2) {
            copyValue(buffer, m);
            if (m.kind != 16) {
                setError(buffer, 2);
            }
            return null;
        }
        ArrayList points = new ArrayList();
        for (int r = 0; r < m.matrix.firstIndex; r++) {
            Cell x = number(element(m, r, 0), context);
            Cell y = number(element(m, r, 1), context);
            if (x.kind != 1 || y.kind != 1) {
                setError(buffer, 2);
                return null;
            }
            points.add(new Point(origin.x + Evaluator.scaledSize((int) Math.round(x.value * 20)), origin.y + Evaluator.scaledSize((int) Math.round(y.value * 20))));
        }
        return points;
    }

    /**
     * CREATE.OBJECT (0:0xec): a new object of obj_type (1 line, 2 rectangle, 3 oval, 4 arc, 5 a
     * chart of the selection, 6 text box, 7 button, 9 and 10 closed and open polygon, 11 check
     * box, 12 option button, 14 label, 16 spinner, 17 scroll bar, 18 list box, 19 group box, 20
     * drop-down) from x_offset1, y_offset1 points off the top left of ref1 to x_offset2,
     * y_offset2 off that of ref2 (a polygon: through the points of its array, rows of x and y,
     * off that first corner), with its text and fill; it becomes the selected object. Its id
     * ("Rectangle 3"), or FALSE for the types the program has no object for (8 picture, 13 edit
     * box, 15 dialog frame); editable has no counterpart.
     */
    static void evalWithRanges(Cell[] arguments, Cell buffer, Bounds context) {
        double type = macroNumber(arguments, 0, 0, buffer, context);
        double[] offsets = new double[4];
        for (int i = 0; i < 4; i++) {
            offsets[i] = macroNumber(arguments, i < 2 ? 2 + i : 3 + i, 0, buffer, context);
            type = Double.isNaN(offsets[i]) ? Double.NaN : type;
        }
        boolean polygon = type == 9 || type == 10;
        String text = polygon ? null : macroText(arguments, 7, null, buffer, context);
        int fill = macroBool(arguments, 8, -1, buffer, context);
        int[] from = new int[6];
        int[] to = new int[6];
        if (Double.isNaN(type) || text == null && !polygon && arguments[7].kind != 0 || fill == -2 || !macroBook(buffer)
                || !macroArea(arguments, 1, false, from, buffer, context) || !polygon && !macroArea(arguments, 4, false, to, buffer, context)) {
            return;
        }
        if (type < 1 || type > 20 || from[0] != Global.sUndoIndex || from[1] != ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex) {
            setError(buffer, 2);
            return;
        }
        Point a = Evaluator.macroSheetPoint(from[2], from[3], offsets[0], offsets[1]);
        Point b = polygon ? a : Evaluator.macroSheetPoint(to[2], to[3], offsets[2], offsets[3]);
        ArrayList points = polygon ? macroPoints(arguments, 7, a, buffer, context) : null;
        if (polygon && points == null) {
            return;
        }
        String id = Evaluator.macroCreateObject((int) type, a, b, points, text, fill);
        if (id == null) {
            setBool(buffer, false);
        } else {
            setText(buffer, id);
        }
    }

    // FORMAT.MOVE (0:0x8080): the selected object's top left moved to x_offset, y_offset points off the top left of reference (default A1); an offset left out keeps that side where it is.
    static void setObjectBounds(Cell[] arguments, Cell buffer, Bounds context) {
        double x = macroNumber(arguments, 0, 0, buffer, context);
        double y = macroNumber(arguments, 1, 0, buffer, context);
        ShapeBuilder shape = Double.isNaN(x) || Double.isNaN(y) ? null : macroObject(buffer);
        int[] where = new int[6];
        if (shape == null || arguments[2].kind != 0 && !macroArea(arguments, 2, false, where, buffer, context)) {
            return;
        }
        Point p = Evaluator.macroSheetPoint(where[2], where[3], x, y);
        p.x = arguments[0].kind == 0 ? shape.bounds.left : p.x;
        p.y = arguments[1].kind == 0 ? shape.bounds.top : p.y;
        setBool(buffer, Evaluator.macroMoveObject(p));
    }

    // OBJECT.PROPERTIES (0:0x80cf): how the selected object follows its cells, placement_type 1 moved and sized (one that is never sized: moved), 2 moved, 3 neither; print_object printed or not; as the Properties page of Format Object sets them.
    static void setCellFlags(Cell[] arguments, Cell buffer, Bounds context) {
        double placement = macroNumber(arguments, 0, 0, buffer, context);
        int print = macroBool(arguments, 1, -1, buffer, context);
        ShapeBuilder shape = Double.isNaN(placement) || print == -2 ? null : macroObject(buffer);
        if (shape == null) {
            return;
        }
        if (placement != 0 && (placement < 1 || placement > 3)) {
            setError(buffer, 2);
            return;
        }
        if (!Evaluator.macroObjectStep()) {
            setBool(buffer, false);
            return;
        }
        if (placement >= 1) {
            shape.count = placement == 1 ? shape.isBurst() ? 0 : 2 : (int) placement;
        }
        if (print >= 0) {
            shape.setAnchored(print == 1);
        }
        Evaluator.macroObjectDone(shape);
    }

    /** The selected polygon (a freeform), or null with FALSE in buffer (none selected, or another object). */
    static ShapeBuilder macroPolygonObject(Cell buffer) {
        ShapeBuilder shape = macroObject(buffer);
        if (shape != null && (shape.kind != 30 || shape.styleIndex2 != 0 || !shape.findEntry(325, new Object[1]))) {
            setBool(buffer, false);
            return null;
        }
        return shape;
    }

    // FORMAT.SHAPE (0:0x810b): vertex vertex_num of the selected polygon moved (insert FALSE) to x_offset, y_offset points off the top left of reference (left out: of the polygon's box), or a vertex put there before it (insert TRUE); with no place given, the vertex taken away.
    static void editPolyPoint(Cell[] arguments, Cell buffer, Bounds context) {
        double vertex = macroNumber(arguments, 0, 0, buffer, context);
        int insert = macroBool(arguments, 1, 0, buffer, context);
        double x = macroNumber(arguments, 3, 0, buffer, context);
        double y = macroNumber(arguments, 4, 0, buffer, context);
        ShapeBuilder shape = Double.isNaN(vertex) || insert == -2 || Double.isNaN(x) || Double.isNaN(y) ? null : macroPolygonObject(buffer);
        int[] where = new int[6];
        if (shape == null || arguments[2].kind != 0 && !macroArea(arguments, 2, false, where, buffer, context)) {
            return;
        }
        ArrayList points = Evaluator.macroVertices(shape);
        int n = (int) vertex;
        boolean delete = insert == 0 && arguments[2].kind == 0 && arguments[3].kind == 0 && arguments[4].kind == 0;
        if (n < 1 || n > points.size() + insert || delete && points.size() < 3) {
            setError(buffer, 2);
            return;
        }
        Point p = arguments[2].kind != 0 ? Evaluator.macroSheetPoint(where[2], where[3], x, y)
                : new Point(shape.bounds.left + Evaluator.scaledSize((int) Math.round(x * 20)), shape.bounds.top + Evaluator.scaledSize((int) Math.round(y * 20)));
        if (delete) {
            points.remove(n - 1);
        } else if (insert == 1) {
            points.add(n - 1, p);
        } else {
            points.set(n - 1, p);
        }
        setBool(buffer, Evaluator.macroPolygon(points));
    }

    // EXTEND.POLYGON (0:0x810c): the points of array (rows of x and y, in points off the top left of its box) added to the selected polygon, as CREATE.OBJECT's array goes on.
    static void extendRangeSpec(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroPolygonObject(buffer);
        ArrayList more = shape == null ? null : macroPoints(arguments, 0, new Point(shape.bounds.left, shape.bounds.top), buffer, context);
        if (more == null) {
            return;
        }
        ArrayList points = Evaluator.macroVertices(shape);
        points.addAll(more);
        setBool(buffer, Evaluator.macroPolygon(points));
    }

    /** The selected object when it is of one of kinds, else null with FALSE (none selected) or #VALUE! (another kind) in buffer. */
    static ShapeBuilder macroControl(Cell buffer, int... kinds) {
        ShapeBuilder shape = macroObject(buffer);
        for (int i = 0; shape != null && i < kinds.length; i++) {
            if (shape.kind == kinds[i]) {
                return shape;
            }
        }
        if (shape != null) {
            setError(buffer, 2);
        }
        return null;
    }

    /**
     * A control's link or input range, argument i, into where; true when it is left out. The
     * dispatcher passes these arguments as values (a reference as its cell's value), so the
     * reference is given as text ("Sheet1!$A$1"). False with the error in buffer when it names
     * no reference.
     */
    static boolean macroControlArea(Cell[] arguments, int i, int[] where, Cell buffer, Bounds context) {
        return arguments[i].kind == 0 || macroTextArea(arguments[i], where, buffer, context);
    }

    /** A control's link or input range given as argument i (found in where) becomes code; left out, code stays. */
    static void macroControlRange(Cell[] arguments, int i, int[] where, ListState code) {
        if (arguments[i].kind != 0) {
            Evaluator.copyBuffer(code, macroReferenceCode(where));
        }
    }

    // CHECKBOX.PROPERTIES (0:0x81b3): the selected check box's or option button's value (1 or TRUE on, 0 or FALSE off, a check box's 2 or #N/A mixed), link and 3d_shading, as Format Object's Control page sets them; accelerator keys have no counterpart.
    static void evalSetOption(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroControl(buffer, 11, 12);
        int[] link = new int[6];
        int shading = shape == null ? -2 : macroBool(arguments, 4, -1, buffer, context);
        if (shading == -2 || !macroControlArea(arguments, 1, link, buffer, context)) {
            return;
        }
        Cell v = scalar(arguments[0], context);
        int value = v.kind == 0 ? shape.firstRow : v.kind == 4 ? (v.flag ? 1 : 0) : v.kind == 1 ? (int) v.value : v.kind == 16 && v.number == 6 ? 2 : -1;
        if (value < 0 || value > (shape.kind == 11 ? 2 : 1) || v.kind == 1 && v.value != value) {
            setError(buffer, 2);
            return;
        }
        if (!Evaluator.macroObjectStep()) {
            setBool(buffer, false);
            return;
        }
        shape.firstRow = value;
        macroControlRange(arguments, 1, link, shape.handles[1]);
        shape.active = shading == -1 ? shape.active : shading == 0;
        Evaluator.macroObjectDone(shape);
    }

    // LABEL.PROPERTIES (0:0x81b4): the selected group box's 3d_shading, as Format Object's Control page sets it; a label keeps no shading (FALSE), and accelerator keys have no counterpart.
    static void setRecalcFlag(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroControl(buffer, 14, 19);
        int shading = shape == null ? -2 : macroBool(arguments, 2, -1, buffer, context);
        if (shading == -2) {
            return;
        }
        if (shape.kind == 14) {
            setBool(buffer, false);
            return;
        }
        if (!Evaluator.macroObjectStep()) {
            setBool(buffer, false);
            return;
        }
        shape.active = shading == -1 ? shape.active : shading == 0;
        Evaluator.macroObjectDone(shape);
    }

    // LISTBOX.PROPERTIES (0:0x81b5): the selected list box's or drop-down's input range, link, a drop-down's drop_size (lines, up to 30000) and 3d_shading, as Format Object's Control page sets them; multi_select has no counterpart.
    static void updateFieldProperties(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroControl(buffer, 18, 20);
        double drop = shape == null ? Double.NaN : macroNumber(arguments, 2, shape.dragHandle, buffer, context);
        int shading = Double.isNaN(drop) ? -2 : macroBool(arguments, 4, -1, buffer, context);
        int[] range = new int[6];
        int[] link = new int[6];
        if (shading == -2 || !macroControlArea(arguments, 0, range, buffer, context) || !macroControlArea(arguments, 1, link, buffer, context)) {
            return;
        }
        if (!Evaluator.macroObjectStep()) {
            setBool(buffer, false);
            return;
        }
        macroControlRange(arguments, 0, range, shape.handles[2]);
        macroControlRange(arguments, 1, link, shape.handles[1]);
        if (shape.kind == 20) {
            shape.dragHandle = (int) Math.max(0, Math.min(30000, drop));
        }
        shape.active = shading == -1 ? shape.active : shading == 0;
        Evaluator.macroObjectDone(shape);
    }

    // SCROLLBAR.PROPERTIES (0:0x81a4): the selected scroll bar's or spinner's value, min, max, inc, page (each 0 to 30000), link and 3d_shading, as Format Object's Control page sets them; a minimum above the maximum is refused (#VALUE!).
    static void setScrollBar(Cell[] arguments, Cell buffer, Bounds context) {
        ShapeBuilder shape = macroControl(buffer, 16, 17);
        if (shape == null) {
            return;
        }
        int[] now = {shape.firstRow, shape.level, shape.count2, shape.cornerRadius, shape.index};
        int[] values = new int[5];
        for (int i = 0; i < 5; i++) {
            double v = macroNumber(arguments, i, now[i], buffer, context);
            if (Double.isNaN(v)) {
                return;
            }
            values[i] = (int) Math.max(0, Math.min(30000, v));
        }
        int shading = macroBool(arguments, 6, -1, buffer, context);
        int[] link = new int[6];
        if (shading == -2 || !macroControlArea(arguments, 5, link, buffer, context)) {
            return;
        }
        if (values[1] > values[2]) {
            setError(buffer, 2);
            return;
        }
        if (!Evaluator.macroObjectStep()) {
            setBool(buffer, false);
            return;
        }
        shape.firstRow = values[0];
        shape.level = values[1];
        shape.count2 = values[2];
        shape.cornerRadius = values[3];
        shape.index = values[4];
        macroControlRange(arguments, 5, link, shape.handles[1]);
        shape.active = shading == -1 ? shape.active : shading == 0;
        Evaluator.macroObjectDone(shape);
    }

    // ENABLE.OBJECT (0:0x81bc): the objects keep no enabled state: FALSE, as returnFalse answers.
    static void setVisibilityFlag(Cell[] arguments, Cell buffer, Bounds context) {
        returnFalse(arguments, buffer, context);
    }

    // SET.CONTROL.VALUE (0:0x81c7): the selected control's value, as a tap sets it, and its cell link's: a check box 0, 1 or 2 (mixed), an option button turned on (not 0), a scroll bar's or spinner's value within its bounds, the number of a list box's or drop-down's item. FALSE when no control is selected.
    static void setOptionValue(Cell[] arguments, Cell buffer, Bounds context) {
        double value = macroNumber(arguments, 0, 0, buffer, context);
        ShapeBuilder shape = Double.isNaN(value) ? null : macroObject(buffer);
        if (shape == null) {
            return;
        }
        if (value < 0 || shape.kind == 11 && value > 2) {
            setError(buffer, 2);
            return;
        }
        setBool(buffer, Evaluator.macroControlValue((int) value));
    }

    // ===== F2: math/trig and text worksheet functions =====
    // Handler contract (FormulaEvaluator.applyElementwise): arguments has 254 or 255 slots and every
    // slot from argc on is kind 0; buffer is a fresh Cell to fill. V/W arguments arrive as scalars
    // (arrays are lifted element by element); R, C and Q arguments can still be references (8, 1024)
    // or arrays (64), and group-1 (add-in) handlers get every argument as R.
    // Error numbers: 0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?, 5 #NUM!, 6 #N/A.

    // ----- argument and result kit (math/text) -----

    // Effective argument count: trailing kind-0 slots are not arguments.
    private static int fxArgc(Cell[] a) {
        int n = a.length;
        while (n > 0 && a[n - 1].kind == 0) {
            n--;
        }
        return n;
    }

    // Brings an argument to a single value in place: a reference is implicitly intersected with the
    // evaluated cell, an array gives its first element.
    private static Cell fxScalar(Cell c, Bounds ctx) {
        if (c.kind == 8 || c.kind == 1024) {
            Evaluator.toValue(c, ctx);
        }
        if (c.kind == 64) {
            Cell first = new Cell();
            if (c.matrix.items.size() > 0) {
                Evaluator.copy(first, (Cell) c.matrix.items.get(0));
            }
            c.clearSlot();
            c.kind = 0;
            Evaluator.copy(c, first);
        }
        return c;
    }

    // Numeric value of argument i (blank 0, TRUE 1, numeric text parsed). Returns NaN after putting
    // the error (the argument's own, or #VALUE!) into buffer.
    private static double fxNum(Cell[] a, int i, Cell buffer, Bounds ctx) {
        Cell c = fxScalar(a[i], ctx);
        switch (c.kind) {
            case 1:
                return c.value;
            case 0:
                return 0.0;
            case 4:
                return c.flag ? 1.0 : 0.0;
            case 16:
                fxSetErr(buffer, c.number);
                return Double.NaN;
            default:
                Evaluator.coerce(c, 1, ctx);
                if (c.kind == 1) {
                    return c.value;
                }
                fxSetErr(buffer, c.kind == 16 ? c.number : 2);
                return Double.NaN;
        }
    }

    // Optional numeric argument: an omitted one (kind 0) gives dflt.
    private static double fxNumOr(Cell[] a, int i, double dflt, Cell buffer, Bounds ctx) {
        if (a[i].kind == 0) {
            return dflt;
        }
        return fxNum(a, i, buffer, ctx);
    }

    // Truncates a numeric argument toward zero into the int range.
    private static int fxInt(double v) {
        if (v >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (v <= Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) v;
    }

    // Text of one value: numbers in General form, TRUE/FALSE, blank "". Null when it is an error
    // (the error is then in buffer).
    private static String fxTextOf(Cell c, Cell buffer, Bounds ctx) {
        switch (c.kind) {
            case 2:
                return c.text;
            case 0:
                return "";
            case 4:
                return ExcelNameTables.booleanNames[c.flag ? 1 : 0];
            case 16:
                fxSetErr(buffer, c.number);
                return null;
            default:
                Evaluator.coerce(c, 2, ctx);
                if (c.kind == 2) {
                    return c.text;
                }
                fxSetErr(buffer, c.kind == 16 ? c.number : 2);
                return null;
        }
    }

    // Text of argument i, or null with the error in buffer.
    private static String fxText(Cell[] a, int i, Cell buffer, Bounds ctx) {
        return fxTextOf(fxScalar(a[i], ctx), buffer, ctx);
    }

    // Logical value of argument i: numbers are TRUE when non-zero, text must read TRUE or FALSE.
    // Returns -1 after putting the error into buffer, else 0 or 1.
    private static int fxBool(Cell[] a, int i, Cell buffer, Bounds ctx) {
        Cell c = fxScalar(a[i], ctx);
        switch (c.kind) {
            case 4:
                return c.flag ? 1 : 0;
            case 1:
                return c.value != 0.0 ? 1 : 0;
            case 0:
                return 0;
            case 16:
                fxSetErr(buffer, c.number);
                return -1;
            case 2:
                if (c.text.equalsIgnoreCase(ExcelNameTables.booleanNames[1])) {
                    return 1;
                }
                if (c.text.equalsIgnoreCase(ExcelNameTables.booleanNames[0])) {
                    return 0;
                }
                fxSetErr(buffer, 2);
                return -1;
            default:
                fxSetErr(buffer, 2);
                return -1;
        }
    }

    // Number result; NaN and infinities become #NUM!.
    private static void fxSetNum(Cell buffer, double v) {
        buffer.clearSlot();
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            buffer.kind = 16;
            buffer.number = 5;
            return;
        }
        buffer.kind = 1;
        // -0.0 shows as 0
        buffer.value = v == 0.0 ? 0.0 : v;
    }

    private static void fxSetErr(Cell buffer, int error) {
        buffer.clearSlot();
        buffer.kind = 16;
        buffer.number = error;
    }

    // Text result; a text longer than a cell can hold (32767) is #VALUE!.
    private static void fxSetText(Cell buffer, String s) {
        buffer.clearSlot();
        if (s.length() > 32767) {
            buffer.kind = 16;
            buffer.number = 2;
            return;
        }
        buffer.kind = 2;
        buffer.text = s;
    }

    private static void fxSetBool(Cell buffer, boolean b) {
        buffer.clearSlot();
        buffer.kind = 4;
        buffer.flag = b;
    }

    // An empty row-major array of the given size. RowList keeps the row count in firstIndex and the
    // column count in count (as FormulaEvaluator uses them), element (r, c) at c + count * r.
    private static RowList fxNewMatrix(int rows, int cols) {
        RowList m = new RowList();
        m.firstIndex = rows;
        m.count = cols;
        return m;
    }

    // Argument as an array (kind 64) or as an error (kind 16): references are read into arrays and a
    // single value stands for a 1x1 array.
    private static Cell fxMatrix(Cell c, Bounds ctx) {
        if (c.kind == 8 || c.kind == 1024) {
            Evaluator.coerce(c, 64, ctx);
        }
        if (c.kind == 64 || c.kind == 16) {
            return c;
        }
        Cell m = new Cell();
        m.kind = 64;
        m.matrix = fxNewMatrix(1, 1);
        Cell e = new Cell();
        Evaluator.copy(e, c);
        m.matrix.items.add(e);
        return m;
    }

    // Numeric array of argument i as rows x cols, for MDETERM, MINVERSE and MMULT: any element that
    // is not a number gives #VALUE! (or the element's error). Null after setting the error.
    private static double[][] fxNumericMatrix(Cell[] a, int i, Cell buffer, Bounds ctx) {
        Cell m = fxMatrix(a[i], ctx);
        if (m.kind == 16) {
            fxSetErr(buffer, m.number);
            return null;
        }
        int rows = m.matrix.firstIndex;
        int cols = m.matrix.count;
        if (rows <= 0 || cols <= 0 || m.matrix.items.size() < rows * cols) {
            fxSetErr(buffer, 2);
            return null;
        }
        double[][] out = new double[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int col = 0; col < cols; col++) {
                Cell e = (Cell) m.matrix.items.get(col + cols * r);
                if (e.kind == 16) {
                    fxSetErr(buffer, e.number);
                    return null;
                }
                if (e.kind != 1) {
                    fxSetErr(buffer, 2);
                    return null;
                }
                out[r][col] = e.value;
            }
        }
        return out;
    }

    // Array result from a number grid.
    private static void fxSetMatrix(Cell buffer, double[][] v) {
        int rows = v.length;
        int cols = v[0].length;
        RowList m = fxNewMatrix(rows, cols);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Cell e = new Cell();
                fxSetNum(e, v[r][c]);
                m.items.add(e);
            }
        }
        buffer.clearSlot();
        buffer.kind = 64;
        buffer.matrix = m;
    }

    // Gathers the numbers of arguments from..to-1 by the rules of SUM: a direct number, logical or
    // numeric text counts and other direct text is #VALUE!; inside references and arrays only
    // numbers count. Returns -1, or the number of the first error met (errors are passed over when
    // skipErrors). nonBlank[0], when given, counts every value that is not blank (COUNTA).
    private static int fxCollect(Cell[] a, int from, int to, java.util.ArrayList<Double> out, boolean skipErrors,
            int[] nonBlank, Bounds ctx) {
        for (int i = from; i < to; i++) {
            Cell c = a[i];
            switch (c.kind) {
                case 8:
                case 1024:
                case 64: {
                    if (c.kind != 64) {
                        Evaluator.coerce(c, 64, ctx);
                        if (c.kind == 16) {
                            if (nonBlank != null) {
                                nonBlank[0]++;
                            }
                            if (!skipErrors) {
                                return c.number;
                            }
                            break;
                        }
                    }
                    int n = c.matrix.items.size();
                    for (int k = 0; k < n; k++) {
                        Cell e = (Cell) c.matrix.items.get(k);
                        if (e.kind != 0 && nonBlank != null) {
                            nonBlank[0]++;
                        }
                        if (e.kind == 1) {
                            out.add(e.value);
                        } else if (e.kind == 16 && !skipErrors) {
                            return e.number;
                        }
                    }
                    break;
                }
                case 16:
                    if (nonBlank != null) {
                        nonBlank[0]++;
                    }
                    if (!skipErrors) {
                        return c.number;
                    }
                    break;
                case 1:
                    out.add(c.value);
                    if (nonBlank != null) {
                        nonBlank[0]++;
                    }
                    break;
                case 4:
                    out.add(c.flag ? 1.0 : 0.0);
                    if (nonBlank != null) {
                        nonBlank[0]++;
                    }
                    break;
                case 0:
                    // an explicitly omitted argument in the middle of the list counts as 0
                    out.add(0.0);
                    if (nonBlank != null) {
                        nonBlank[0]++;
                    }
                    break;
                default: {
                    if (nonBlank != null) {
                        nonBlank[0]++;
                    }
                    Evaluator.coerce(c, 1, ctx);
                    if (c.kind == 1) {
                        out.add(c.value);
                    } else if (!skipErrors) {
                        return c.kind == 16 ? c.number : 2;
                    }
                    break;
                }
            }
        }
        return -1;
    }

    // The statistic of SUBTOTAL / AGGREGATE function numbers 1 to 13 over v (nonBlank for COUNTA).
    private static void fxStatistic(int fn, java.util.ArrayList<Double> v, int nonBlank, Cell buffer) {
        int n = v.size();
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += v.get(i);
        }
        switch (fn) {
            case 1:
                if (n == 0) {
                    fxSetErr(buffer, 1);
                } else {
                    fxSetNum(buffer, sum / n);
                }
                return;
            case 2:
                fxSetNum(buffer, n);
                return;
            case 3:
                fxSetNum(buffer, nonBlank);
                return;
            case 4:
            case 5: {
                if (n == 0) {
                    fxSetNum(buffer, 0.0);
                    return;
                }
                double best = v.get(0);
                for (int i = 1; i < n; i++) {
                    best = fn == 4 ? Math.max(best, v.get(i)) : Math.min(best, v.get(i));
                }
                fxSetNum(buffer, best);
                return;
            }
            case 6: {
                if (n == 0) {
                    fxSetNum(buffer, 0.0);
                    return;
                }
                double p = 1.0;
                for (int i = 0; i < n; i++) {
                    p *= v.get(i);
                }
                fxSetNum(buffer, p);
                return;
            }
            case 7:
            case 8:
            case 10:
            case 11: {
                boolean sample = fn == 7 || fn == 10;
                if (n == 0 || sample && n < 2) {
                    fxSetErr(buffer, 1);
                    return;
                }
                double mean = sum / n;
                double ss = 0.0;
                for (int i = 0; i < n; i++) {
                    double d = v.get(i) - mean;
                    ss += d * d;
                }
                double var = ss / (sample ? n - 1 : n);
                fxSetNum(buffer, fn <= 8 ? Math.sqrt(var) : var);
                return;
            }
            case 9:
                fxSetNum(buffer, sum);
                return;
            case 12: {
                if (n == 0) {
                    fxSetErr(buffer, 5);
                    return;
                }
                double[] s = fxSorted(v);
                fxSetNum(buffer, n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2.0);
                return;
            }
            case 13: {
                // the most frequent value; on a tie the one met first
                double mode = 0.0;
                int best = 1;
                for (int i = 0; i < n; i++) {
                    int count = 0;
                    for (int j = i; j < n; j++) {
                        if (v.get(j).doubleValue() == v.get(i).doubleValue()) {
                            count++;
                        }
                    }
                    if (count > best) {
                        best = count;
                        mode = v.get(i);
                    }
                }
                if (best < 2) {
                    fxSetErr(buffer, 6);
                } else {
                    fxSetNum(buffer, mode);
                }
                return;
            }
            default:
                fxSetErr(buffer, 2);
        }
    }

    private static double[] fxSorted(java.util.ArrayList<Double> v) {
        double[] s = new double[v.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = v.get(i);
        }
        java.util.Arrays.sort(s);
        return s;
    }

    // Rounds x to digits decimals (negative: to the left of the point) in the given mode, on the
    // shortest decimal form of x so that 2.675 rounds to 2.68.
    private static double fxRound(double x, double digits, java.math.RoundingMode mode) {
        int d = (int) Math.max(-330.0, Math.min(330.0, digits));
        return new java.math.BigDecimal(Double.toString(x)).setScale(d, mode).doubleValue();
    }

    // A quotient that is within rounding noise of a whole number is taken as that number, so that
    // FLOOR(0.3, 0.1) is 0.3 and not 0.2.
    private static double fxSnap(double q) {
        double r = Math.rint(q);
        if (Math.abs(q - r) <= 1e-12 * Math.max(1.0, Math.abs(q))) {
            return r;
        }
        return q;
    }

    // q * s worked out on the shortest decimal forms, so that 3 * 0.1 gives 0.3.
    private static double fxTimes(double q, double s) {
        return java.math.BigDecimal.valueOf(q).multiply(java.math.BigDecimal.valueOf(s)).doubleValue();
    }

    // Circular functions take |x| < 2^27 only.
    private static final double FX_TRIG_LIMIT = 134217728.0;

    // ----- math and trigonometry -----

    static void sumRange(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int err = fxCollect(arguments, 0, fxArgc(arguments), v, false, null, context);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return;
        }
        double sum = 0.0;
        for (int i = 0; i < v.size(); i++) {
            sum += v.get(i);
        }
        fxSetNum(buffer, sum);
    }

    static void evalSin(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) >= FX_TRIG_LIMIT ? Double.NaN : Math.sin(x));
        }
    }

    static void cosine(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) >= FX_TRIG_LIMIT ? Double.NaN : Math.cos(x));
        }
    }

    static void tangent2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) >= FX_TRIG_LIMIT ? Double.NaN : Math.tan(x));
        }
    }

    static void atan(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.atan(x));
        }
    }

    static void sqrt(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x < 0.0 ? Double.NaN : Math.sqrt(x));
        }
    }

    static void exponential(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.exp(x));
        }
    }

    static void ln2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x <= 0.0 ? Double.NaN : Math.log(x));
        }
    }

    static void log10(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x <= 0.0 ? Double.NaN : Math.log10(x));
        }
    }

    static void abs(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x));
        }
    }

    static void floor2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.floor(x));
        }
    }

    static void evalSign(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.signum(x));
        }
    }

    static void round(Cell[] arguments, Cell buffer, Bounds context) {
        fxRoundHandler(arguments, buffer, context, java.math.RoundingMode.HALF_UP);
    }

    // number, digits (an omitted digits argument is 0).
    private static void fxRoundHandler(Cell[] a, Cell buffer, Bounds ctx, java.math.RoundingMode mode) {
        double x = fxNum(a, 0, buffer, ctx);
        if (Double.isNaN(x)) {
            return;
        }
        double d = fxNumOr(a, 1, 0.0, buffer, ctx);
        if (Double.isNaN(d)) {
            return;
        }
        fxSetNum(buffer, fxRound(x, d, mode));
    }

    static void mod(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double d = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(d)) {
            return;
        }
        if (d == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        // the result takes the sign of the divisor
        double r = java.math.BigDecimal.valueOf(n)
                .subtract(java.math.BigDecimal.valueOf(d).multiply(java.math.BigDecimal.valueOf(Math.floor(fxSnap(n / d)))))
                .doubleValue();
        fxSetNum(buffer, r);
    }

    static void random(Cell[] arguments, Cell buffer, Bounds context) {
        fxSetNum(buffer, Math.random());
    }

    static void atan2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double y = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(y)) {
            return;
        }
        if (x == 0.0 && y == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        // ATAN2(x_num, y_num) is the angle of the point (x, y)
        fxSetNum(buffer, Math.atan2(y, x));
    }

    static void asin(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) > 1.0 ? Double.NaN : Math.asin(x));
        }
    }

    static void arccos(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) > 1.0 ? Double.NaN : Math.acos(x));
        }
    }

    static void log(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double base = fxNumOr(arguments, 1, 10.0, buffer, context);
        if (Double.isNaN(base)) {
            return;
        }
        if (x <= 0.0 || base <= 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        if (base == 1.0) {
            fxSetErr(buffer, 1);
            return;
        }
        fxSetNum(buffer, base == 10.0 ? Math.log10(x) : Math.log(x) / Math.log(base));
    }

    static void determinant(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] m = fxNumericMatrix(arguments, 0, buffer, context);
        if (m == null) {
            return;
        }
        int n = m.length;
        if (m[0].length != n) {
            fxSetErr(buffer, 2);
            return;
        }
        // Gaussian elimination with partial pivoting; the determinant is the product of the pivots
        double det = 1.0;
        for (int k = 0; k < n; k++) {
            int p = k;
            for (int r = k + 1; r < n; r++) {
                if (Math.abs(m[r][k]) > Math.abs(m[p][k])) {
                    p = r;
                }
            }
            if (m[p][k] == 0.0) {
                fxSetNum(buffer, 0.0);
                return;
            }
            if (p != k) {
                double[] t = m[p];
                m[p] = m[k];
                m[k] = t;
                det = -det;
            }
            det *= m[k][k];
            for (int r = k + 1; r < n; r++) {
                double f = m[r][k] / m[k][k];
                for (int c = k; c < n; c++) {
                    m[r][c] -= f * m[k][c];
                }
            }
        }
        fxSetNum(buffer, det);
    }

    static void minverse(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] m = fxNumericMatrix(arguments, 0, buffer, context);
        if (m == null) {
            return;
        }
        int n = m.length;
        if (m[0].length != n) {
            fxSetErr(buffer, 2);
            return;
        }
        double scale = 0.0;
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                scale = Math.max(scale, Math.abs(m[r][c]));
            }
        }
        double[][] inv = new double[n][n];
        for (int i = 0; i < n; i++) {
            inv[i][i] = 1.0;
        }
        // Gauss-Jordan elimination with partial pivoting; a vanishing pivot means a singular matrix
        for (int k = 0; k < n; k++) {
            int p = k;
            for (int r = k + 1; r < n; r++) {
                if (Math.abs(m[r][k]) > Math.abs(m[p][k])) {
                    p = r;
                }
            }
            if (Math.abs(m[p][k]) <= 1e-15 * scale || scale == 0.0) {
                fxSetErr(buffer, 5);
                return;
            }
            double[] t = m[p];
            m[p] = m[k];
            m[k] = t;
            t = inv[p];
            inv[p] = inv[k];
            inv[k] = t;
            double pivot = m[k][k];
            for (int c = 0; c < n; c++) {
                m[k][c] /= pivot;
                inv[k][c] /= pivot;
            }
            for (int r = 0; r < n; r++) {
                if (r != k && m[r][k] != 0.0) {
                    double f = m[r][k];
                    for (int c = 0; c < n; c++) {
                        m[r][c] -= f * m[k][c];
                        inv[r][c] -= f * inv[k][c];
                    }
                }
            }
        }
        fxSetMatrix(buffer, inv);
    }

    static void mmult(Cell[] arguments, Cell buffer, Bounds context) {
        double[][] x = fxNumericMatrix(arguments, 0, buffer, context);
        if (x == null) {
            return;
        }
        double[][] y = fxNumericMatrix(arguments, 1, buffer, context);
        if (y == null) {
            return;
        }
        if (x[0].length != y.length) {
            fxSetErr(buffer, 2);
            return;
        }
        double[][] p = new double[x.length][y[0].length];
        for (int r = 0; r < x.length; r++) {
            for (int c = 0; c < y[0].length; c++) {
                double s = 0.0;
                for (int k = 0; k < y.length; k++) {
                    s += x[r][k] * y[k][c];
                }
                p[r][c] = s;
            }
        }
        fxSetMatrix(buffer, p);
    }

    static void product4(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int err = fxCollect(arguments, 0, fxArgc(arguments), v, false, null, context);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return;
        }
        fxStatistic(6, v, 0, buffer);
    }

    static void factorial(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        if (x < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        int n = fxInt(Math.min(x, 171.0));
        double f = 1.0;
        for (int i = 2; i <= n; i++) {
            f *= i;
        }
        // 171! and above overflow to #NUM!
        fxSetNum(buffer, f);
    }

    static void truncate2(Cell[] arguments, Cell buffer, Bounds context) {
        fxRoundHandler(arguments, buffer, context, java.math.RoundingMode.DOWN);
    }

    static void roundUp(Cell[] arguments, Cell buffer, Bounds context) {
        fxRoundHandler(arguments, buffer, context, java.math.RoundingMode.UP);
    }

    static void roundDown(Cell[] arguments, Cell buffer, Bounds context) {
        fxRoundHandler(arguments, buffer, context, java.math.RoundingMode.DOWN);
    }

    static void sumProductRange(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = fxArgc(arguments);
        Cell[] m = new Cell[argc];
        for (int i = 0; i < argc; i++) {
            m[i] = fxMatrix(arguments[i], context);
            if (m[i].kind == 16) {
                fxSetErr(buffer, m[i].number);
                return;
            }
            // every array must have the shape of the first
            if (m[i].matrix.firstIndex != m[0].matrix.firstIndex || m[i].matrix.count != m[0].matrix.count
                    || m[i].matrix.items.size() != m[0].matrix.items.size()) {
                fxSetErr(buffer, 2);
                return;
            }
        }
        if (argc == 0) {
            fxSetErr(buffer, 2);
            return;
        }
        int n = m[0].matrix.items.size();
        double sum = 0.0;
        for (int k = 0; k < n; k++) {
            double p = 1.0;
            for (int i = 0; i < argc; i++) {
                Cell e = (Cell) m[i].matrix.items.get(k);
                if (e.kind == 16) {
                    fxSetErr(buffer, e.number);
                    return;
                }
                // entries that are not numbers count as zero
                p *= e.kind == 1 ? e.value : 0.0;
            }
            sum += p;
        }
        fxSetNum(buffer, sum);
    }

    static void evalSinh(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.sinh(x));
        }
    }

    static void hyperbolicCosine(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.cosh(x));
        }
    }

    static void hyperbolicTangent2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.tanh(x));
        }
    }

    static void asinh(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            double r = Math.log(Math.abs(x) + Math.sqrt(x * x + 1.0));
            fxSetNum(buffer, x < 0.0 ? -r : r);
        }
    }

    static void acosh(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x < 1.0 ? Double.NaN : Math.log(x + Math.sqrt(x * x - 1.0)));
        }
    }

    static void atanh(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) >= 1.0 ? Double.NaN : 0.5 * Math.log((1.0 + x) / (1.0 - x)));
        }
    }

    // n over k for whole n >= k >= 0.
    private static double fxCombin(double n, double k) {
        if (k > n - k) {
            k = n - k;
        }
        double r = 1.0;
        for (double i = 1.0; i <= k; i += 1.0) {
            r = r * (n - k + i) / i;
            if (Double.isInfinite(r)) {
                return r;
            }
        }
        return Math.rint(r);
    }

    static void permutations(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double k = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(k)) {
            return;
        }
        n = Math.floor(n);
        k = Math.floor(k);
        if (n < 0.0 || k < 0.0 || n < k) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, fxCombin(n, k));
    }

    static void evenRound(Cell[] arguments, Cell buffer, Bounds context) {
        // away from zero to the next even whole number
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            double r = Math.ceil(fxSnap(Math.abs(x) / 2.0)) * 2.0;
            fxSetNum(buffer, x < 0.0 ? -r : r);
        }
    }

    static void modulo(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double s = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(s)) {
            return;
        }
        if (x == 0.0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        if (s == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        if (x > 0.0 && s < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, fxTimes(Math.floor(fxSnap(x / s)), s));
    }

    static void roundUpToMultiple(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double s = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(s)) {
            return;
        }
        if (x == 0.0 || s == 0.0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        if (x > 0.0 && s < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, fxTimes(Math.ceil(fxSnap(x / s)), s));
    }

    static void odd(Cell[] arguments, Cell buffer, Bounds context) {
        // away from zero to the next odd whole number
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            double r = Math.ceil(fxSnap((Math.abs(x) - 1.0) / 2.0)) * 2.0 + 1.0;
            if (r < 1.0) {
                r = 1.0;
            }
            fxSetNum(buffer, x < 0.0 ? -r : r);
        }
    }

    // Sums (x-y)^2 (op 0), x^2-y^2 (op 1) or x^2+y^2 (op 2) over the pairs of two arrays of equal size where both entries are numbers.
    private static void fxSumPairs(Cell[] a, Cell buffer, Bounds ctx, int op) {
        Cell x = fxMatrix(a[0], ctx);
        if (x.kind == 16) {
            fxSetErr(buffer, x.number);
            return;
        }
        Cell y = fxMatrix(a[1], ctx);
        if (y.kind == 16) {
            fxSetErr(buffer, y.number);
            return;
        }
        int n = x.matrix.items.size();
        if (n != y.matrix.items.size()) {
            fxSetErr(buffer, 6);
            return;
        }
        double sum = 0.0;
        for (int k = 0; k < n; k++) {
            Cell ex = (Cell) x.matrix.items.get(k);
            Cell ey = (Cell) y.matrix.items.get(k);
            if (ex.kind == 16) {
                fxSetErr(buffer, ex.number);
                return;
            }
            if (ey.kind == 16) {
                fxSetErr(buffer, ey.number);
                return;
            }
            if (ex.kind == 1 && ey.kind == 1) {
                double x2 = ex.value * ex.value;
                double y2 = ey.value * ey.value;
                double dxy = ex.value - ey.value;
                sum += op == 0 ? dxy * dxy : op == 1 ? x2 - y2 : x2 + y2;
            }
        }
        fxSetNum(buffer, sum);
    }

    static void sumSquaredDiffRange(Cell[] arguments, Cell buffer, Bounds context) {
        fxSumPairs(arguments, buffer, context, 0);
    }

    static void sumSquaresDiffRange(Cell[] arguments, Cell buffer, Bounds context) {
        fxSumPairs(arguments, buffer, context, 1);
    }

    static void sumSquaresSumRange(Cell[] arguments, Cell buffer, Bounds context) {
        fxSumPairs(arguments, buffer, context, 2);
    }

    static void sumSquaresRange(Cell[] arguments, Cell buffer, Bounds context) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int err = fxCollect(arguments, 0, fxArgc(arguments), v, false, null, context);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return;
        }
        double sum = 0.0;
        for (int i = 0; i < v.size(); i++) {
            sum += v.get(i) * v.get(i);
        }
        fxSetNum(buffer, sum);
    }

    static void power2(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double y = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(y)) {
            return;
        }
        if (x == 0.0 && y == 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        if (x == 0.0 && y < 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        // a negative base with a fractional exponent gives NaN, hence #NUM!
        fxSetNum(buffer, Math.pow(x, y));
    }

    static void quotient(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x * Math.PI / 180.0);
        }
    }

    static void toDegrees(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x * 180.0 / Math.PI);
        }
    }

    static void aggregate(Cell[] arguments, Cell buffer, Bounds context) {
        double f = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(f)) {
            return;
        }
        int fn = fxInt(f);
        // 101 to 111 are the same statistics (meant to pass over hidden rows)
        if (fn > 100) {
            fn -= 100;
        }
        if (fn < 1 || fn > 11) {
            fxSetErr(buffer, 2);
            return;
        }
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int[] nonBlank = new int[1];
        // COUNT and COUNTA pass over error values; the other statistics return the first one
        int err = fxCollect(arguments, 1, fxArgc(arguments), v, fn == 2 || fn == 3, nonBlank, context);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return;
        }
        fxStatistic(fn, v, nonBlank[0], buffer);
    }

    // The criteria argument as a parsed criterion ("<5", "abc*", 7, TRUE, ...), or null with the
    // error in buffer.
    private static Criterion fxCriterion(Cell[] a, int i, Cell buffer, Bounds ctx) {
        String text = fxText(a, i, buffer, ctx);
        if (text == null) {
            return null;
        }
        Criterion cr = new Criterion();
        cr.parse(text);
        return cr;
    }

    // Whether one range entry meets the criterion: numbers compare as numbers, logicals and errors
    // by their names, blanks only match blank criteria.
    private static boolean fxMeets(Criterion cr, Cell e) {
        switch (e.kind) {
            case 1:
                return cr.matches(null, false, true, e.value);
            case 2:
                return cr.matches(e.text, false, false, 0.0);
            case 4:
                return cr.matches(ExcelNameTables.booleanNames[e.flag ? 1 : 0], false, false, 0.0);
            case 16:
                return cr.matches(ExcelNameTables.errorValueNames[e.number], false, false, 0.0);
            default:
                return cr.matches(null, true, false, 0.0);
        }
    }

    static void sumIfRange(Cell[] arguments, Cell buffer, Bounds context) {
        Criterion cr = fxCriterion(arguments, 1, buffer, context);
        if (cr == null) {
            return;
        }
        Cell range = fxMatrix(arguments[0], context);
        if (range.kind == 16) {
            fxSetErr(buffer, range.number);
            return;
        }
        int rows = range.matrix.firstIndex;
        int cols = range.matrix.count;
        Cell sum = range;
        if (arguments[2].kind != 0) {
            // the sum range takes the size of the criteria range from its own top-left cell
            if (arguments[2].kind == 1024) {
                Position p = arguments[2].listValue.position;
                p.xHigh = Math.min(1048575, p.xLow + rows - 1);
                p.yHigh = Math.min(16383, p.yLow + cols - 1);
            }
            sum = fxMatrix(arguments[2], context);
            if (sum.kind == 16) {
                fxSetErr(buffer, sum.number);
                return;
            }
        }
        double total = 0.0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (!fxMeets(cr, (Cell) range.matrix.items.get(c + cols * r))) {
                    continue;
                }
                if (r >= sum.matrix.firstIndex || c >= sum.matrix.count) {
                    continue;
                }
                Cell s = (Cell) sum.matrix.items.get(c + sum.matrix.count * r);
                if (s.kind == 16) {
                    fxSetErr(buffer, s.number);
                    return;
                }
                if (s.kind == 1) {
                    total += s.value;
                }
            }
        }
        fxSetNum(buffer, total);
    }

    static void roman(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        // form: 0 classic ... 4 most concise; TRUE is 0 and FALSE is 4
        int form = 0;
        if (arguments[1].kind == 4) {
            form = arguments[1].flag ? 0 : 4;
        } else if (arguments[1].kind != 0) {
            double f = fxNum(arguments, 1, buffer, context);
            if (Double.isNaN(f)) {
                return;
            }
            form = fxInt(f);
        }
        if (x < 0.0 || x >= 4000.0 || form < 0 || form > 4) {
            fxSetErr(buffer, 2);
            return;
        }
        final char[] letters = { 'M', 'D', 'C', 'L', 'X', 'V', 'I' };
        final int[] values = { 1000, 500, 100, 50, 10, 5, 1 };
        int v = (int) x;
        StringBuilder sb = new StringBuilder();
        // one decimal place at a time: M, C, X, I are at the even positions
        for (int place = 0; place <= 6; place += 2) {
            int digit = v / values[place];
            if (digit % 5 == 4) {
                // 4 or 9: a smaller letter before a larger one; the higher forms may pick a
                // smaller subtracted letter while the difference still fits in the rest
                int big = digit == 4 ? place - 1 : place - 2;
                int small = place;
                for (int step = 0; step < form && small < 6; step++) {
                    if (values[big] - values[small + 1] <= v) {
                        small++;
                    } else {
                        break;
                    }
                }
                sb.append(letters[small]).append(letters[big]);
                v += values[small] - values[big];
            } else {
                if (digit > 4) {
                    sb.append(letters[place - 1]);
                }
                for (int k = 0; k < digit % 5; k++) {
                    sb.append(letters[place]);
                }
                v %= values[place];
            }
        }
        fxSetText(buffer, sb.toString());
    }

    static void evalPowerSumAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double n = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double m = fxNum(arguments, 2, buffer, context);
        if (Double.isNaN(m)) {
            return;
        }
        Cell coeff = fxMatrix(arguments[3], context);
        if (coeff.kind == 16) {
            fxSetErr(buffer, coeff.number);
            return;
        }
        double sum = 0.0;
        int count = coeff.matrix.items.size();
        for (int i = 0; i < count; i++) {
            Cell e = (Cell) coeff.matrix.items.get(i);
            if (e.kind == 16) {
                fxSetErr(buffer, e.number);
                return;
            }
            if (e.kind != 1) {
                fxSetErr(buffer, 2);
                return;
            }
            sum += e.value * Math.pow(x, n + i * m);
        }
        fxSetNum(buffer, sum);
    }

    static void limitedDoubleFactorialAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        if (x < -1.0) {
            fxSetErr(buffer, 5);
            return;
        }
        int n = fxInt(Math.min(x, 400.0));
        double f = 1.0;
        for (int i = n; i >= 2; i -= 2) {
            f *= i;
        }
        fxSetNum(buffer, f);
    }

    static void sqrtTimesPiAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, x < 0.0 ? Double.NaN : Math.sqrt(x * Math.PI));
        }
    }

    static void quotientAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double d = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(d)) {
            return;
        }
        if (d == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        double q = fxSnap(n / d);
        fxSetNum(buffer, q < 0.0 ? Math.ceil(q) : Math.floor(q));
    }

    static void mod2(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double m = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(m)) {
            return;
        }
        if (m == 0.0 || n == 0.0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        if (n > 0.0 != m > 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, fxTimes(fxRound(fxSnap(n / m), 0.0, java.math.RoundingMode.HALF_UP), m));
    }

    static void randomBetweenAlt(Cell[] arguments, Cell buffer, Bounds context) {
        double lo = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(lo)) {
            return;
        }
        double hi = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(hi)) {
            return;
        }
        lo = Math.ceil(lo);
        hi = Math.floor(hi);
        if (lo > hi) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, lo + Math.floor(Math.random() * (hi - lo + 1.0)));
    }

    // The whole, non-negative numbers of all arguments (truncated), or null with #NUM! / the
    // argument error in buffer.
    private static double[] fxWholeNumbers(Cell[] a, Cell buffer, Bounds ctx) {
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        int err = fxCollect(a, 0, fxArgc(a), v, false, null, ctx);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return null;
        }
        double[] out = new double[v.size()];
        for (int i = 0; i < out.length; i++) {
            double x = Math.floor(v.get(i));
            if (x < 0.0 || x >= 9007199254740992.0) {
                fxSetErr(buffer, 5);
                return null;
            }
            out[i] = x;
        }
        return out;
    }

    private static long fxGcd(long x, long y) {
        while (y != 0) {
            long t = x % y;
            x = y;
            y = t;
        }
        return x;
    }

    static void evalMin(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = fxWholeNumbers(arguments, buffer, context);
        if (v == null) {
            return;
        }
        long g = 0;
        for (int i = 0; i < v.length; i++) {
            g = fxGcd(g, (long) v[i]);
        }
        fxSetNum(buffer, g);
    }

    static void multinomialVariant(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = fxWholeNumbers(arguments, buffer, context);
        if (v == null) {
            return;
        }
        // (a+b+...)! / (a! b! ...), built as a product of binomial steps
        double r = 1.0;
        double total = 0.0;
        for (int i = 0; i < v.length; i++) {
            for (double k = 1.0; k <= v[i]; k += 1.0) {
                total += 1.0;
                r = r * total / k;
                if (Double.isInfinite(r)) {
                    fxSetErr(buffer, 5);
                    return;
                }
            }
        }
        fxSetNum(buffer, Math.rint(r));
    }

    static void product3(Cell[] arguments, Cell buffer, Bounds context) {
        double[] v = fxWholeNumbers(arguments, buffer, context);
        if (v == null) {
            return;
        }
        double l = 1.0;
        for (int i = 0; i < v.length; i++) {
            if (v[i] == 0.0) {
                fxSetNum(buffer, 0.0);
                return;
            }
            long g = fxGcd((long) l, (long) v[i]);
            l = l / g * v[i];
            if (l >= 9007199254740992.0) {
                fxSetErr(buffer, 5);
                return;
            }
        }
        fxSetNum(buffer, l);
    }

    static void sumIfsRange(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = fxArgc(arguments);
        if (argc < 3 || argc % 2 == 0) {
            fxSetErr(buffer, 2);
            return;
        }
        Cell sum = fxMatrix(arguments[0], context);
        if (sum.kind == 16) {
            fxSetErr(buffer, sum.number);
            return;
        }
        int rows = sum.matrix.firstIndex;
        int cols = sum.matrix.count;
        int pairs = (argc - 1) / 2;
        Cell[] ranges = new Cell[pairs];
        Criterion[] crit = new Criterion[pairs];
        for (int p = 0; p < pairs; p++) {
            crit[p] = fxCriterion(arguments, 2 + 2 * p, buffer, context);
            if (crit[p] == null) {
                return;
            }
            ranges[p] = fxMatrix(arguments[1 + 2 * p], context);
            if (ranges[p].kind == 16) {
                fxSetErr(buffer, ranges[p].number);
                return;
            }
            // every criteria range has the shape of the sum range
            if (ranges[p].matrix.firstIndex != rows || ranges[p].matrix.count != cols) {
                fxSetErr(buffer, 2);
                return;
            }
        }
        double total = 0.0;
        int n = rows * cols;
        next:
        for (int k = 0; k < n; k++) {
            for (int p = 0; p < pairs; p++) {
                if (!fxMeets(crit[p], (Cell) ranges[p].matrix.items.get(k))) {
                    continue next;
                }
            }
            Cell s = (Cell) sum.matrix.items.get(k);
            if (s.kind == 16) {
                fxSetErr(buffer, s.number);
                return;
            }
            if (s.kind == 1) {
                total += s.value;
            }
        }
        fxSetNum(buffer, total);
    }

    static void limitedDoubleFactorial(Cell[] arguments, Cell buffer, Bounds context) {
        limitedDoubleFactorialAlt(arguments, buffer, context);
    }

    static void evalMax(Cell[] arguments, Cell buffer, Bounds context) {
        evalMin(arguments, buffer, context);
    }

    static void minPositive(Cell[] arguments, Cell buffer, Bounds context) {
        product3(arguments, buffer, context);
    }

    static void mround(Cell[] arguments, Cell buffer, Bounds context) {
        mod2(arguments, buffer, context);
    }

    static void multinomial(Cell[] arguments, Cell buffer, Bounds context) {
        multinomialVariant(arguments, buffer, context);
    }

    static void quotient2(Cell[] arguments, Cell buffer, Bounds context) {
        quotientAlt(arguments, buffer, context);
    }

    static void randomBetween(Cell[] arguments, Cell buffer, Bounds context) {
        randomBetweenAlt(arguments, buffer, context);
    }

    static void evalPowerSum(Cell[] arguments, Cell buffer, Bounds context) {
        evalPowerSumAlt(arguments, buffer, context);
    }

    static void sqrtTimesPi(Cell[] arguments, Cell buffer, Bounds context) {
        sqrtTimesPiAlt(arguments, buffer, context);
    }

    // LARGE, SMALL, PERCENTILE.INC, QUARTILE.INC, PERCENTILE.EXC, QUARTILE.EXC (AGGREGATE 14 to 19).
    private static void fxKth(int fn, java.util.ArrayList<Double> v, double k, Cell buffer) {
        int n = v.size();
        double[] s = fxSorted(v);
        if (fn == 14 || fn == 15) {
            int i = (int) Math.ceil(Math.min(k, n + 1.0));
            if (i < 1 || i > n) {
                fxSetErr(buffer, 5);
                return;
            }
            fxSetNum(buffer, fn == 14 ? s[n - i] : s[i - 1]);
            return;
        }
        if (fn == 17 || fn == 19) {
            double q = Math.floor(k);
            if (q < (fn == 17 ? 0.0 : 1.0) || q > (fn == 17 ? 4.0 : 3.0)) {
                fxSetErr(buffer, 5);
                return;
            }
            k = q / 4.0;
        }
        if (n == 0) {
            fxSetErr(buffer, 5);
            return;
        }
        double r;
        if (fn == 16 || fn == 17) {
            if (k < 0.0 || k > 1.0) {
                fxSetErr(buffer, 5);
                return;
            }
            r = k * (n - 1);
        } else {
            r = k * (n + 1) - 1.0;
            if (k <= 0.0 || k >= 1.0 || r < 0.0 || r > n - 1) {
                fxSetErr(buffer, 5);
                return;
            }
        }
        int lo = (int) Math.floor(r);
        double frac = r - lo;
        fxSetNum(buffer, lo + 1 < n ? s[lo] + frac * (s[lo + 1] - s[lo]) : s[lo]);
    }

    static void descriptiveStatistic(Cell[] arguments, Cell buffer, Bounds context) {
        double f = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(f)) {
            return;
        }
        double o = fxNumOr(arguments, 1, 0.0, buffer, context);
        if (Double.isNaN(o)) {
            return;
        }
        int fn = fxInt(f);
        int options = fxInt(o);
        if (fn < 1 || fn > 19 || options < 0 || options > 7) {
            fxSetErr(buffer, 2);
            return;
        }
        // options 2, 3, 6 and 7 pass over error values
        boolean skipErrors = options == 2 || options == 3 || options == 6 || options == 7;
        java.util.ArrayList<Double> v = new java.util.ArrayList<Double>();
        if (fn <= 13) {
            int[] nonBlank = new int[1];
            int err = fxCollect(arguments, 2, fxArgc(arguments), v, skipErrors || fn == 2 || fn == 3, nonBlank, context);
            if (err >= 0) {
                fxSetErr(buffer, err);
                return;
            }
            fxStatistic(fn, v, nonBlank[0], buffer);
            return;
        }
        // 14 to 19: array, k
        if (arguments[3].kind == 0) {
            fxSetErr(buffer, 2);
            return;
        }
        int err = fxCollect(arguments, 2, 3, v, skipErrors, null, context);
        if (err >= 0) {
            fxSetErr(buffer, err);
            return;
        }
        double k = fxNum(arguments, 3, buffer, context);
        if (Double.isNaN(k)) {
            return;
        }
        fxKth(fn, v, k, buffer);
    }

    static void roundUpToMultiple2(Cell[] arguments, Cell buffer, Bounds context) {
        roundUpToMultiple(arguments, buffer, context);
    }

    static void ceilingMultiple(Cell[] arguments, Cell buffer, Bounds context) {
        ceiling(arguments, buffer, context);
    }

    // Rounds x to a multiple of |significance| (default 1); up means toward +infinity unless
    // awayFromZero applies to a negative x, in which case the direction is mirrored.
    private static void fxToMultiple(Cell[] a, Cell buffer, Bounds ctx, boolean up, boolean useMode) {
        double x = fxNum(a, 0, buffer, ctx);
        if (Double.isNaN(x)) {
            return;
        }
        double s = fxNumOr(a, 1, 1.0, buffer, ctx);
        if (Double.isNaN(s)) {
            return;
        }
        double mode = 0.0;
        if (useMode) {
            mode = fxNumOr(a, 2, 0.0, buffer, ctx);
            if (Double.isNaN(mode)) {
                return;
            }
        }
        s = Math.abs(s);
        if (s == 0.0 || x == 0.0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        // a non-zero mode makes negative numbers round away from zero (CEILING.MATH) or toward
        // zero (FLOOR.MATH)
        boolean ceil = x < 0.0 && mode != 0.0 ? !up : up;
        double q = fxSnap(x / s);
        fxSetNum(buffer, fxTimes(ceil ? Math.ceil(q) : Math.floor(q), s));
    }

    static void ceiling(Cell[] arguments, Cell buffer, Bounds context) {
        fxToMultiple(arguments, buffer, context, true, false);
    }

    static void floor(Cell[] arguments, Cell buffer, Bounds context) {
        fxToMultiple(arguments, buffer, context, false, false);
    }

    static void acot(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.PI / 2.0 - Math.atan(x));
        }
    }

    static void acoth(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (!Double.isNaN(x)) {
            fxSetNum(buffer, Math.abs(x) <= 1.0 ? Double.NaN : 0.5 * Math.log((x + 1.0) / (x - 1.0)));
        }
    }

    // 1 / f(x) for |x| < 2^27, f by fn: 0 tan, 1 tanh, 2 sin, 3 sinh, 4 cos, 5 cosh; a zero
    // denominator is #DIV/0!.
    private static void fxReciprocal(Cell[] a, Cell buffer, Bounds ctx, int fn) {
        double x = fxNum(a, 0, buffer, ctx);
        if (Double.isNaN(x)) {
            return;
        }
        if (Math.abs(x) >= FX_TRIG_LIMIT) {
            fxSetErr(buffer, 5);
            return;
        }
        double d;
        switch (fn) {
            case 0:
                d = Math.tan(x);
                break;
            case 1:
                d = Math.tanh(x);
                break;
            case 2:
                d = Math.sin(x);
                break;
            case 3:
                d = Math.sinh(x);
                break;
            case 4:
                d = Math.cos(x);
                break;
            default:
                d = Math.cosh(x);
                break;
        }
        if (d == 0.0) {
            fxSetErr(buffer, 1);
            return;
        }
        fxSetNum(buffer, 1.0 / d);
    }

    static void cotangent(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 0);
    }

    static void hyperbolicCotangent(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 1);
    }

    static void cosecant(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 2);
    }

    static void cosecantHyperbolic(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 3);
    }

    static void secant2(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 4);
    }

    static void hyperbolicSecant(Cell[] arguments, Cell buffer, Bounds context) {
        fxReciprocal(arguments, buffer, context, 5);
    }

    static void combinations(Cell[] arguments, Cell buffer, Bounds context) {
        double n = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        double k = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(k)) {
            return;
        }
        n = Math.floor(n);
        k = Math.floor(k);
        if (n < 0.0 || k < 0.0) {
            fxSetErr(buffer, 5);
            return;
        }
        // combinations with repetition: COMBIN(n + k - 1, k)
        if (n == 0.0) {
            fxSetNum(buffer, k == 0.0 ? 1.0 : 0.0);
            return;
        }
        fxSetNum(buffer, fxCombin(n + k - 1.0, k));
    }

    static void toBaseString(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double r = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(r)) {
            return;
        }
        double len = fxNumOr(arguments, 2, 0.0, buffer, context);
        if (Double.isNaN(len)) {
            return;
        }
        x = Math.floor(x);
        int radix = fxInt(r);
        int minLength = fxInt(len);
        if (x < 0.0 || x >= 9007199254740992.0 || radix < 2 || radix > 36 || minLength < 0 || minLength > 255) {
            fxSetErr(buffer, 5);
            return;
        }
        String s = Long.toString((long) x, radix).toUpperCase(java.util.Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < minLength; i++) {
            sb.append('0');
        }
        fxSetText(buffer, sb.append(s).toString());
    }

    static void parseRadix(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        double r = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(r)) {
            return;
        }
        int radix = fxInt(r);
        if (radix < 2 || radix > 36) {
            fxSetErr(buffer, 5);
            return;
        }
        s = s.trim();
        if (s.length() > 255) {
            fxSetErr(buffer, 2);
            return;
        }
        double v = 0.0;
        for (int i = 0; i < s.length(); i++) {
            int d = Character.digit(s.charAt(i), radix);
            if (d < 0) {
                fxSetErr(buffer, 5);
                return;
            }
            v = v * radix + d;
        }
        if (v >= 9007199254740992.0) {
            fxSetErr(buffer, 5);
            return;
        }
        fxSetNum(buffer, v);
    }

    static void identityMatrix(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        int n = fxInt(x);
        // at most as many rows as a sheet has columns
        if (n < 1 || n > 16384) {
            fxSetErr(buffer, 2);
            return;
        }
        double[][] m = new double[n][n];
        for (int i = 0; i < n; i++) {
            m[i][i] = 1.0;
        }
        fxSetMatrix(buffer, m);
    }

    static void parseRoman(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        s = s.trim();
        if (s.length() > 255) {
            fxSetErr(buffer, 2);
            return;
        }
        boolean negative = s.startsWith("-");
        if (negative) {
            s = s.substring(1);
        }
        final String letters = "IVXLCDM";
        final int[] values = { 1, 5, 10, 50, 100, 500, 1000 };
        // from the right: a letter smaller than one already met is subtracted
        int total = 0;
        int largest = 0;
        for (int i = s.length() - 1; i >= 0; i--) {
            int p = letters.indexOf(Character.toUpperCase(s.charAt(i)));
            if (p < 0) {
                fxSetErr(buffer, 2);
                return;
            }
            if (values[p] >= largest) {
                total += values[p];
                largest = values[p];
            } else {
                total -= values[p];
            }
        }
        fxSetNum(buffer, negative ? -total : total);
    }

    static void roundToMultipleOf(Cell[] arguments, Cell buffer, Bounds context) {
        fxToMultiple(arguments, buffer, context, true, true);
    }

    static void floorMath(Cell[] arguments, Cell buffer, Bounds context) {
        fxToMultiple(arguments, buffer, context, false, true);
    }

    // ----- text -----

    // Pattern digits: "0" followed by the point and the given number of zeros.
    private static String fxDecimals(int decimals) {
        StringBuilder sb = new StringBuilder();
        if (decimals > 0) {
            sb.append('.');
            for (int i = 0; i < decimals; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    static void formatAccounting(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double d = fxNumOr(arguments, 1, 2.0, buffer, context);
        if (Double.isNaN(d)) {
            return;
        }
        int decimals = fxInt(d);
        if (decimals > 127) {
            fxSetErr(buffer, 2);
            return;
        }
        // negative decimals round to the left of the point
        x = fxRound(x, decimals, java.math.RoundingMode.HALF_UP);
        // the locale's currency sign (sLocaleCode holds DecimalFormatSymbols.getCurrencySymbol),
        // thousands grouped, negatives in brackets
        String body = "\"" + Global.sLocaleCode + "\"#,##0" + fxDecimals(decimals);
        fxSetText(buffer, Evaluator.formatValue(null, x, body + ";(" + body + ")", 0, null));
    }

    static void formatFixed(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        double d = fxNumOr(arguments, 1, 2.0, buffer, context);
        if (Double.isNaN(d)) {
            return;
        }
        int noCommas = arguments[2].kind == 0 ? 0 : fxBool(arguments, 2, buffer, context);
        if (noCommas < 0) {
            return;
        }
        int decimals = fxInt(d);
        if (decimals > 127) {
            fxSetErr(buffer, 2);
            return;
        }
        x = fxRound(x, decimals, java.math.RoundingMode.HALF_UP);
        String pattern = (noCommas == 1 ? "0" : "#,##0") + fxDecimals(decimals);
        fxSetText(buffer, Evaluator.formatValue(null, x, pattern, 0, null));
    }

    static void repeat(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        double n = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(n)) {
            return;
        }
        if (n < 0.0 || s.length() * Math.floor(n) > 32767.0) {
            fxSetErr(buffer, 2);
            return;
        }
        // an empty text repeated any number of times stays empty
        int times = s.length() == 0 ? 0 : (int) n;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        fxSetText(buffer, sb.toString());
    }

    static void mid2(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        double start = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(start)) {
            return;
        }
        double count = fxNum(arguments, 2, buffer, context);
        if (Double.isNaN(count)) {
            return;
        }
        if (start < 1.0 || count < 0.0) {
            fxSetErr(buffer, 2);
            return;
        }
        int from = (int) Math.min(start - 1.0, s.length());
        int to = (int) Math.min(from + Math.floor(count), s.length());
        fxSetText(buffer, s.substring(from, to));
    }

    static void count(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        fxSetNum(buffer, s.length());
    }

    static void toNumber2(Cell[] arguments, Cell buffer, Bounds context) {
        Cell c = fxScalar(arguments[0], context);
        switch (c.kind) {
            case 1:
                fxSetNum(buffer, c.value);
                return;
            case 0:
                fxSetNum(buffer, 0.0);
                return;
            case 16:
                fxSetErr(buffer, c.number);
                return;
            case 2: {
                // the text is read as typed input would be: numbers, percentages, dates, times
                double[] value = { 0.0 };
                boolean[] bool = new boolean[1];
                int[] error = new int[1];
                if (Evaluator.parseValue(context.left, c.text.trim(), value, bool, error, null, null, null, true, 0, 0) == 3) {
                    fxSetNum(buffer, value[0]);
                    return;
                }
                fxSetErr(buffer, 2);
                return;
            }
            default:
                fxSetErr(buffer, 2);
        }
    }

    static void evaluateTextFormat(Cell[] arguments, Cell buffer, Bounds context) {
        Cell c = fxScalar(arguments[0], context);
        if (c.kind == 16) {
            fxSetErr(buffer, c.number);
            return;
        }
        String format = fxText(arguments, 1, buffer, context);
        if (format == null) {
            return;
        }
        double v;
        switch (c.kind) {
            case 1:
                v = c.value;
                break;
            case 0:
                v = 0.0;
                break;
            case 2: {
                // numeric text is formatted as its number; other text comes back unchanged
                Cell t = new Cell();
                Evaluator.copy(t, c);
                Evaluator.coerce(t, 1, context);
                if (t.kind != 1) {
                    fxSetText(buffer, c.text);
                    return;
                }
                v = t.value;
                break;
            }
            default:
                fxSetText(buffer, ExcelNameTables.booleanNames[c.flag ? 1 : 0]);
                return;
        }
        fxSetText(buffer, Evaluator.formatValue(null, v, format, 0, null));
    }

    // Java pattern for a search text with the wildcards ? (one character), * (any run) and ~
    // (takes the next character literally).
    private static java.util.regex.Pattern fxWildcard(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '~' && i + 1 < s.length()) {
                i++;
                sb.append(java.util.regex.Pattern.quote(String.valueOf(s.charAt(i))));
            } else if (ch == '?') {
                sb.append('.');
            } else if (ch == '*') {
                sb.append(".*?");
            } else {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
            }
        }
        return java.util.regex.Pattern.compile(sb.toString(),
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE | java.util.regex.Pattern.DOTALL);
    }

    // find_text, within_text, start_num: the 1-based position, #VALUE! when absent.
    private static void fxFind(Cell[] a, Cell buffer, Bounds ctx, boolean search) {
        String find = fxText(a, 0, buffer, ctx);
        if (find == null) {
            return;
        }
        String within = fxText(a, 1, buffer, ctx);
        if (within == null) {
            return;
        }
        double start = fxNumOr(a, 2, 1.0, buffer, ctx);
        if (Double.isNaN(start)) {
            return;
        }
        if (start < 1.0 || start > within.length() + 1) {
            fxSetErr(buffer, 2);
            return;
        }
        int from = (int) start - 1;
        if (find.length() == 0) {
            fxSetNum(buffer, from + 1);
            return;
        }
        int at;
        if (search) {
            java.util.regex.Matcher m = fxWildcard(find).matcher(within);
            at = m.find(from) ? m.start() : -1;
        } else {
            at = within.indexOf(find, from);
        }
        if (at < 0) {
            fxSetErr(buffer, 2);
            return;
        }
        fxSetNum(buffer, at + 1);
    }

    static void findText4(Cell[] arguments, Cell buffer, Bounds context) {
        fxFind(arguments, buffer, context, true);
    }

    // Character codes 1 to 255 are those of the ANSI (Windows-1252) code page.
    private static final java.nio.charset.Charset FX_ANSI = java.nio.charset.Charset.forName("windows-1252");

    static void evalChar(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        int n = fxInt(x);
        if (n < 1 || n > 255) {
            fxSetErr(buffer, 2);
            return;
        }
        fxSetText(buffer, new String(new byte[] { (byte) n }, FX_ANSI));
    }

    static void lower(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s != null) {
            fxSetText(buffer, s.toLowerCase(java.util.Locale.ROOT));
        }
    }

    static void upper(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s != null) {
            fxSetText(buffer, s.toUpperCase(java.util.Locale.ROOT));
        }
    }

    static void toProperCase(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        // a letter after a non-letter is capitalised, every other letter is lower case
        StringBuilder sb = new StringBuilder(s.length());
        boolean afterLetter = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            boolean letter = Character.isLetter(ch);
            sb.append(letter ? (afterLetter ? Character.toLowerCase(ch) : Character.toUpperCase(ch)) : ch);
            afterLetter = letter;
        }
        fxSetText(buffer, sb.toString());
    }

    private static void fxEnd(Cell[] a, Cell buffer, Bounds ctx, boolean left) {
        String s = fxText(a, 0, buffer, ctx);
        if (s == null) {
            return;
        }
        double n = fxNumOr(a, 1, 1.0, buffer, ctx);
        if (Double.isNaN(n)) {
            return;
        }
        if (n < 0.0) {
            fxSetErr(buffer, 2);
            return;
        }
        int k = (int) Math.min(Math.floor(n), s.length());
        fxSetText(buffer, left ? s.substring(0, k) : s.substring(s.length() - k));
    }

    static void left(Cell[] arguments, Cell buffer, Bounds context) {
        fxEnd(arguments, buffer, context, true);
    }

    static void right(Cell[] arguments, Cell buffer, Bounds context) {
        fxEnd(arguments, buffer, context, false);
    }

    static void textEquals(Cell[] arguments, Cell buffer, Bounds context) {
        String x = fxText(arguments, 0, buffer, context);
        if (x == null) {
            return;
        }
        String y = fxText(arguments, 1, buffer, context);
        if (y == null) {
            return;
        }
        fxSetBool(buffer, x.equals(y));
    }

    static void joinWords(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        // no leading or trailing spaces, and single spaces between words
        StringBuilder sb = new StringBuilder(s.length());
        boolean pending = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ' ') {
                pending = sb.length() > 0;
            } else {
                if (pending) {
                    sb.append(' ');
                    pending = false;
                }
                sb.append(ch);
            }
        }
        fxSetText(buffer, sb.toString());
    }

    static void evalReplace(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        double start = fxNum(arguments, 1, buffer, context);
        if (Double.isNaN(start)) {
            return;
        }
        double count = fxNum(arguments, 2, buffer, context);
        if (Double.isNaN(count)) {
            return;
        }
        String with = fxText(arguments, 3, buffer, context);
        if (with == null) {
            return;
        }
        if (start < 1.0 || count < 0.0) {
            fxSetErr(buffer, 2);
            return;
        }
        int from = (int) Math.min(start - 1.0, s.length());
        int to = (int) Math.min(from + Math.floor(count), s.length());
        fxSetText(buffer, s.substring(0, from) + with + s.substring(to));
    }

    static void substituteText(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        String old = fxText(arguments, 1, buffer, context);
        if (old == null) {
            return;
        }
        String with = fxText(arguments, 2, buffer, context);
        if (with == null) {
            return;
        }
        int instance = 0;
        if (arguments[3].kind != 0) {
            double n = fxNum(arguments, 3, buffer, context);
            if (Double.isNaN(n)) {
                return;
            }
            if (n < 1.0) {
                fxSetErr(buffer, 2);
                return;
            }
            instance = fxInt(n);
        }
        if (old.length() == 0) {
            fxSetText(buffer, s);
            return;
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        int seen = 0;
        while (true) {
            int at = s.indexOf(old, pos);
            if (at < 0) {
                break;
            }
            seen++;
            sb.append(s, pos, at);
            // without an instance number every occurrence is replaced
            sb.append(instance == 0 || seen == instance ? with : old);
            pos = at + old.length();
        }
        sb.append(s.substring(pos));
        fxSetText(buffer, sb.toString());
    }

    static void charCode(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        if (s.length() == 0) {
            fxSetErr(buffer, 2);
            return;
        }
        // a character outside the code page reads as '?'
        byte[] b = s.substring(0, Character.charCount(s.codePointAt(0))).getBytes(FX_ANSI);
        fxSetNum(buffer, b.length > 0 ? b[0] & 0xFF : 63);
    }

    static void findText(Cell[] arguments, Cell buffer, Bounds context) {
        fxFind(arguments, buffer, context, false);
    }

    static void evalText(Cell[] arguments, Cell buffer, Bounds context) {
        Cell c = fxScalar(arguments[0], context);
        if (c.kind == 16) {
            fxSetErr(buffer, c.number);
        } else {
            fxSetText(buffer, c.kind == 2 ? c.text : "");
        }
    }

    static void evalClean(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        // drops the non-printing control codes 0 to 31
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 32) {
                sb.append(s.charAt(i));
            }
        }
        fxSetText(buffer, sb.toString());
    }

    static void concatenate2(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = fxArgc(arguments);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < argc; i++) {
            String s = fxText(arguments, i, buffer, context);
            if (s == null) {
                return;
            }
            sb.append(s);
        }
        fxSetText(buffer, sb.toString());
    }

    static void charFromCode(Cell[] arguments, Cell buffer, Bounds context) {
        double x = fxNum(arguments, 0, buffer, context);
        if (Double.isNaN(x)) {
            return;
        }
        int n = fxInt(x);
        if (n < 1 || n > 0x10FFFF) {
            fxSetErr(buffer, 2);
            return;
        }
        // surrogate halves are no characters
        if (n >= 0xD800 && n <= 0xDFFF) {
            fxSetErr(buffer, 6);
            return;
        }
        fxSetText(buffer, new String(Character.toChars(n)));
    }

    static void codePointOf(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        if (s.length() == 0) {
            fxSetErr(buffer, 2);
            return;
        }
        fxSetNum(buffer, s.codePointAt(0));
    }

    static void numberValue(Cell[] arguments, Cell buffer, Bounds context) {
        String s = fxText(arguments, 0, buffer, context);
        if (s == null) {
            return;
        }
        // default separators are the locale's (see MainActivity.initLocaleFormats)
        char decimal = Global.sDecimalSeparator;
        char group = Global.sGroupSeparator;
        if (arguments[1].kind != 0) {
            String d = fxText(arguments, 1, buffer, context);
            if (d == null) {
                return;
            }
            if (d.length() == 0) {
                fxSetErr(buffer, 2);
                return;
            }
            decimal = d.charAt(0);
        }
        if (arguments[2].kind != 0) {
            String g = fxText(arguments, 2, buffer, context);
            if (g == null) {
                return;
            }
            if (g.length() == 0) {
                fxSetErr(buffer, 2);
                return;
            }
            group = g.charAt(0);
        }
        if (decimal == group) {
            fxSetErr(buffer, 2);
            return;
        }
        StringBuilder sb = new StringBuilder();
        boolean seenDecimal = false;
        int percent = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isWhitespace(ch)) {
                continue;
            }
            if (ch == '%') {
                // only trailing percent signs, each one dividing by 100
                percent++;
                continue;
            }
            if (percent > 0) {
                fxSetErr(buffer, 2);
                return;
            }
            if (ch == decimal) {
                if (seenDecimal) {
                    fxSetErr(buffer, 2);
                    return;
                }
                seenDecimal = true;
                sb.append('.');
            } else if (ch == group) {
                // group separators may not follow the decimal separator
                if (seenDecimal) {
                    fxSetErr(buffer, 2);
                    return;
                }
            } else {
                sb.append(ch);
            }
        }
        String t = sb.toString();
        if (t.length() == 0) {
            fxSetNum(buffer, 0.0);
            return;
        }
        if (!t.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
            fxSetErr(buffer, 2);
            return;
        }
        double v = Double.parseDouble(t);
        for (int i = 0; i < percent; i++) {
            v /= 100.0;
        }
        fxSetNum(buffer, v);
    }

    // Every value of an argument: the cells of a reference or array in row order, or the value.
    private static void fxValues(Cell c, java.util.ArrayList<Cell> out, Bounds ctx) {
        if (c.kind == 8 || c.kind == 1024) {
            Evaluator.coerce(c, 64, ctx);
        }
        if (c.kind == 64) {
            for (int i = 0; i < c.matrix.items.size(); i++) {
                out.add((Cell) c.matrix.items.get(i));
            }
        } else {
            out.add(c);
        }
    }

    static void evaluateTextJoin(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = fxArgc(arguments);
        java.util.ArrayList<Cell> cells = new java.util.ArrayList<Cell>();
        fxValues(arguments[0], cells, context);
        String[] delimiters = new String[cells.size()];
        for (int i = 0; i < delimiters.length; i++) {
            delimiters[i] = fxTextOf(cells.get(i), buffer, context);
            if (delimiters[i] == null) {
                return;
            }
        }
        int ignoreEmpty = fxBool(arguments, 1, buffer, context);
        if (ignoreEmpty < 0) {
            return;
        }
        cells.clear();
        for (int i = 2; i < argc; i++) {
            fxValues(arguments[i], cells, context);
        }
        // the delimiters are used in turn between neighbouring texts
        StringBuilder sb = new StringBuilder();
        int joined = 0;
        for (int i = 0; i < cells.size(); i++) {
            String s = fxTextOf(cells.get(i), buffer, context);
            if (s == null) {
                return;
            }
            if (ignoreEmpty == 1 && s.length() == 0) {
                continue;
            }
            if (joined > 0 && delimiters.length > 0) {
                sb.append(delimiters[(joined - 1) % delimiters.length]);
            }
            sb.append(s);
            joined++;
        }
        fxSetText(buffer, sb.toString());
    }

    static void concatenate(Cell[] arguments, Cell buffer, Bounds context) {
        int argc = fxArgc(arguments);
        java.util.ArrayList<Cell> cells = new java.util.ArrayList<Cell>();
        for (int i = 0; i < argc; i++) {
            fxValues(arguments[i], cells, context);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            String s = fxTextOf(cells.get(i), buffer, context);
            if (s == null) {
                return;
            }
            sb.append(s);
        }
        fxSetText(buffer, sb.toString());
    }

}

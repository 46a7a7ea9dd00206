/*
 * Holds one value whose kind picks the live field: 0 empty, 1 number, 2 text, 4 boolean, 16 an
 * error index in number, 64 a row-major table of Cells in matrix, and 8, 32 and 1024 for lookup,
 * format and listValue.
 */
package uk.solveza.spreadce;

class Cell {
    double value;
    String text;
    boolean flag;
    int number;
    Counter listValue;
    DocumentState lookup;
    RowList matrix;
    Cursor format;
    int kind;
    Cell() {
        value = 0.0;
        text = null;
        flag = false;
        number = 0;
        listValue = null;
        lookup = null;
        matrix = null;
        format = null;
        kind = 0;
    }
    /**
     * Nulls only the field tied to the current kind and leaves kind unchanged, so it must run
     * before kind is reassigned.
     */
    void clearSlot() {
        switch (kind) {
            case 1024:
                listValue = null;
                break;
            case 2:
                text = null;
                break;
            case 64:
                matrix = null;
                break;
            case 32:
                format = null;
                break;
            case 8:
                lookup = null;
                break;
        }
    }
    /**
     * Rows come from firstIndex and columns from count, and a zero in either stands for 1048576
     * rows or 16384 columns. Example: 2 rows by 3 columns gives 6.
     */
    int tableSize() {
        int rows = matrix.firstIndex == 0 ? 1048576 : matrix.firstIndex;
        int cols = matrix.count == 0 ? 16384 : matrix.count;
        return rows * cols;
    }
    /**
     * A table is complete when all its cells have kind 1, and any other kind counts as complete.
     */
    boolean isComplete() {
        switch (kind) {
            case 64: {
                int n = tableSize();
                for (int i = 0; i < n; ++i) {
                    if (((Cell)matrix.items.get(i)).kind != 1) {
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }
    void resolve() {
        switch (kind) {
            case 2: {
                double[] out = new double[1];
                boolean ok = Evaluator.parseNumber(text, out);
                // The text is dropped whether or not it parsed, and a failed parse gives an error
                // with index 2.
                text = null;
                if (ok) {
                    kind = 1;
                    value = out[0];
                } else {
                    kind = 16;
                    number = 2;
                }
                break;
            }
            case 4:
                kind = 1;
                value = flag ? 1.0 : 0.0;
                break;
            case 0:
                kind = 1;
                value = 0.0;
                break;
        }
    }
    /**
     * Rewrites a table as text like ={a,b;c,d}, reading cells row by row. Columns are split by ','
     * under a comma list separator and by a backslash otherwise. Inner quotes in strings are
     * doubled, and kinds other than 1, 2, 4 and 16 add nothing.
     */
    void serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append('=');
        sb.append('{');
        int index = 0;
        for (int row = 0; row < matrix.firstIndex; ++row) {
            if (row > 0) {
                sb.append(';');
            }
            for (int col = 0; col < matrix.count; ++col) {
                if (col > 0) {
                    sb.append(Evaluator.isCommaSeparator(Global.sListSeparator) ? ',' : '\\');
                }
                switch (((Cell)matrix.items.get(index)).kind) {
                    case 1:
                        sb.append(Evaluator.formatNumber(((Cell)matrix.items.get(index)).value, 14));
                        break;
                    case 2:
                        sb.append('\"');
                        sb.append(((Cell)matrix.items.get(index)).text.replace("\"", "\"\""));
                        sb.append('\"');
                        break;
                    case 16:
                        sb.append(ExcelNameTables.errorValueNames[((Cell)matrix.items.get(index)).number]);
                        break;
                    case 4:
                        sb.append(ExcelNameTables.booleanNames[((Cell)matrix.items.get(index)).flag ? 1 : 0]);
                        break;
                }
                ++index;
            }
        }
        sb.append('}');
        // clearSlot must run while kind is still 64, or the matrix would stay referenced.
        clearSlot();
        kind = 2;
        text = sb.toString();
    }
    /**
     * Empties the cell: its payload goes and its kind becomes 0.
     */
    void reset() {
        clearSlot();
        kind = 0;
    }
    void initTable() {
        clearSlot();
        kind = 32;
        format = new Cursor();
        format.mode = 130;
    }
}

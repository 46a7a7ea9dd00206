/*
 * Splits the text of each selected cell in one source column into several columns, either at
 * separator characters with quote handling or at fixed character widths. measureColumns or
 * measureSingleColumn fills columnWidths, columns and width from the cells' text. writeRow or
 * writeFixedRow then draws a preview grid from those widths into a StringBuilder. insertCells
 * applies the split, reading each row with readRow or readFixedRow depending on quoted. Every
 * method works on the active sheet of the current undo-stack document, reading rows
 * dirtyRange.xLow to xHigh of column dirtyRange.yLow, so the delimited preview and split need the
 * same settings bits that were used when measuring.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class ColumnFormatter {

    /**
     * Bit set in index: 1 single quote, 2 double quote, 4 tab, 8 semicolon, 16 comma, 32 space, 64
     * the custom character, 128 treat a run of separators as one split.
     */
    final CharState settings = new CharState();
    /**
     * Sum of columnWidths, set by the measure methods; the preview methods add columns and 2 to it
     * to find where each line starts.
     */
    int width = 0;
    /**
     * Character width of each field position, from the first field on; delimited measuring never
     * stores less than 4.
     */
    final ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * Number of fields found by the last measure, which is also the number of target columns
     * before skipped fields are taken out.
     */
    int columns = 0;
    /**
     * One flag per field: 3 skips the field, 0 keeps the target cell's format, 1 sets colSpan to
     * 49 and any other value sets it to 14.
     */
    final ArrayList<Integer> columnFlags = new ArrayList<>();
    /**
     * When set, insertCells splits rows at separators with readRow; otherwise readFixedRow cuts
     * them at fixed widths.
     */
    boolean quoted = false;
    boolean enabled = false;
    int index = 0;
    boolean checked = false;
    /**
     * Number of preview lines the write methods draw, counted from the first selected row.
     */
    int rows = 0;
    /** The separator bits, under the name the dialogs' listeners use. */
    final CharState state = settings;
    /** The column whose data format the last step sets. */
    int selectedColumn = 0;
    /** The columns were laid out again, so the last step starts their formats afresh. */
    boolean columnsChanged = false;

    ColumnFormatter() {
    }

    /**
     * Writes the split fields into the sheet and returns true, or returns false with nothing
     * changed when the target range conflicts, overlaps, is protected, or the overwrite prompt is
     * declined. It needs columns and columnWidths from a prior measure and one entry in
     * columnFlags per column.
     */
    boolean insertCells() {
        Position oldRange = new Position();
        ArrayList cellTexts = new ArrayList();
        int undoIndex = Global.sUndoIndex;
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(undoIndex);
        ArrayList mergesCache = document.mergesCache;
        ArrayList cells = document.cells;
        int activeIndex = document.activeIndex;
        Formula formula = ((CellFormat) cells.get(activeIndex)).formula;
        Evaluator.copyRange(oldRange, formula.dirtyRange);
        // The target grows right by one column for each field after the first and shrinks by one
        // for each skipped field; for example, columns 4 with one flag of 3 adds 2 to yHigh.
        oldRange.yHigh += this.columns - 1;
        int i = 0;
        while (true) {
            if (i >= this.columns) {
                break;
            }
            // Skipped columns take no target column
            if (((Integer) this.columnFlags.get(i)).intValue() == 3) {
                oldRange.yHigh--;
            }
            i++;
        }
        // These checks run before undo is recorded or anything is written, so a refusal leaves the
        // sheet as it was.
        if (formula.hasConflict(oldRange) || formula.hasOverlapping(oldRange)) {
            return false;
        }
        if (Evaluator.protectedCells(formula, oldRange)) {
            return false;
        }
        ArrayList formulaCells = formula.cells;
        int y;
        // In this range the x bounds run over rows and the y bounds over columns. The scan starts
        // one column right of the source. A cell passing isNotBlank ends both loops early,
        // which leaves y at or below xHigh.
        for (y = oldRange.xLow; y <= oldRange.xHigh; y++) {
            int x = oldRange.yLow + 1;
            while (true) {
                if (x > oldRange.yHigh) {
                    break;
                }
                int[] index2 = new int[1];
                if (Evaluator.findCell(formulaCells, y, x, index2)) {
                    CellState2 cell = (CellState2) formulaCells.get(index2[0]);
                    if (cell.isNotBlank()) {
                        break;
                    }
                }
                x++;
            }
            if (x <= oldRange.yHigh) {
                break;
            }
        }
        // Ask once before overwriting cells in the destination
        if (y <= oldRange.xHigh) {
            // A result of 2 aborts before undo is recorded; any other result goes ahead and
            // overwrites.
            int result = Evaluator.showMessageBox(SpreadsheetMessages.replaceDestinationMessages[Global.sTouchState], "SpreadCE", 1);
            if (result == 2) {
                return false;
            }
        }
        // Recorded over the whole target range before the range is cleared and rewritten below.
        Evaluator.recordUndo(59, undoIndex, activeIndex, oldRange, 5);
        formula.removeRangeRows(oldRange);
        cellTexts.ensureCapacity(this.columns);
        int j = oldRange.xLow;
        while (j <= oldRange.xHigh) {
            // Each row starts with one null slot per column; the readers fill only the fields the
            // row has, and any slot left null is written as empty text further down.
            cellTexts.clear();
            for (int k = 0; k < this.columns; k++) {
                cellTexts.add((String) null);
            }
            if (this.quoted) {
                readRow(j, cellTexts);
            } else {
                readFixedRow(j, cellTexts);
            }
            // deleted counts the skipped fields so far, which shifts later fields left; with flags
            // 0, 3, 1, field 0 lands in column yLow and field 2 in column yLow + 1.
            int deleted = 0;
            int k = 0;
            while (k < this.columns) {
                if (((Integer) this.columnFlags.get(k)).intValue() == 3) {
                    deleted++;
                } else {
                    int x = oldRange.yLow + k - deleted;
                    // Flag 0 leaves the cell's format alone; other kept flags rewrite colSpan in a
                    // copy of the cell's flags and store the index findOrAddFlags returns.
                    if (((Integer) this.columnFlags.get(k)).intValue() != 0) {
                        int[] index = new int[1];
                        // An existing cell is restyled in place; otherwise a new cell is added at
                        // row j and column x, starting from the format that the column's range
                        // state points to.
                        if (Evaluator.findCell(formulaCells, j, x, index)) {
                            CellState2 cell = (CellState2) formulaCells.get(index[0]);
                            CellFlags c4 = new CellFlags();
                            Evaluator.copyFlags(c4, (CellFlags) mergesCache.get(cell.typeIndex));
                            c4.colSpan = (((Integer) this.columnFlags.get(k)).intValue() == 1 ? 49 : 14);
                            int[] idx = new int[1];
                            Evaluator.findOrAddFlags(undoIndex, c4, idx);
                            cell.typeIndex = idx[0];
                        } else {
                            CellState2 cell2 = new CellState2();
                            CellState cell3 = new CellState();
                            CellFlags c4 = new CellFlags();
                            // The new cell's row goes in horizontalAlign and its column in
                            // verticalAlign.
                            cell2.horizontalAlign = j;
                            cell2.verticalAlign = x;
                            Evaluator.getRangeState(formula.rowRanges, x, cell3);
                            Evaluator.copyFlags(c4, (CellFlags) mergesCache.get(cell3.depth));
                            c4.colSpan = (((Integer) this.columnFlags.get(k)).intValue() == 1 ? 49 : 14);
                            int[] idx = new int[1];
                            Evaluator.findOrAddFlags(undoIndex, c4, idx);
                            cell2.typeIndex = idx[0];
                            Evaluator.addCell(undoIndex, activeIndex, cell2, false, false);
                        }
                    }
                    // Every kept field is written, so a field the row lacks clears the target cell
                    // to empty text.
                    Evaluator.setCellText(undoIndex, activeIndex, j, x, cellTexts.get(k) == null ? "" : (String) cellTexts.get(k), false);
                }
                k++;
            }
            j++;
        }
        cellTexts.clear();
        // Recalculation, redraw and marking the document dirty happen once, after all rows are
        // written.
        Evaluator.recalculate(undoIndex, activeIndex, oldRange);
        Evaluator.invalidateRange(oldRange, true);
        document.dirty = true;
        Evaluator.refreshDisplay();
        return true;
    }

    /**
     * Draws the delimited preview: rows lines, each field placed at the start of its measured slot
     * and followed by a bar, with CR LF between lines. It needs measureColumns first with the same
     * settings, and rowWidth - 1 spaces are appended before writing in place from off, so every
     * grid position reached has to lie inside pattern.
     */
    void writeRow(StringBuilder pattern, int off, int rowWidth) {
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        pattern.append(Evaluator.repeatChar(' ', rowWidth - 1));
        int y = 0;
        while (y < this.rows) {
            // Each line takes width + columns + 2 characters; with widths 4 and 6 a line is 14
            // long, with slots at 0-3 and 5-10, bars at 4 and 11, and CR LF at 12 and 13.
            int x = (this.width + this.columns + 2) * y;
            int cellPos = x;
            for (int col = 0; col < this.columns; col++) {
                cellPos += ((Integer) this.columnWidths.get(col)).intValue();
                pattern.setCharAt(off + cellPos, '\u007C');
                cellPos++;
            }
            // The last line gets no line break.
            if (y < this.rows - 1) {
                pattern.setCharAt(off + cellPos, '\r');
                cellPos++;
                pattern.setCharAt(off + cellPos, '\n');
                cellPos++;
            }
            int[] index2 = new int[1];
            // Line y shows the cell in row xLow + y of the source column; a missing cell or one
            // with no text leaves its slots blank between the bars.
            if (Evaluator.findCell(cells, formula.dirtyRange.xLow + y, formula.dirtyRange.yLow, index2)) {
                CellState2 cell = (CellState2) cells.get(index2[0]);
                String cellText = cell.getText();
                if (cellText != null) {
                    int textLen = cellText.length();
                    int cellTextPos = 0;
                    int cellColumn = 0;
                    int writePos = 0;
                    boolean inQuote = false;
                    int textPos = 0;
                    while (textPos < textLen) {
                        // Fields are split with the same quote rules as measureColumns, so each
                        // field fits the width measured for it; separators inside quotes are drawn
                        // as text.
                        if (isSeparator(cellText.charAt(textPos))) {
                            if (inQuote) {
                                pattern.setCharAt(off + x + writePos, cellText.charAt(textPos));
                                writePos++;
                            } else {
                                // Moves to the next slot by skipping the finished column's width
                                // plus its bar.
                                x += ((Integer) this.columnWidths.get(cellColumn)).intValue() + 1;
                                cellColumn++;
                                writePos = 0;
                                while ((this.settings.index & 128) != 0 && textPos + 1 < textLen && isSeparator(cellText.charAt(textPos + 1))) {
                                    textPos++;
                                }
                                cellTextPos = textPos + 1;
                            }
                        } else if (isQuoteChar(cellText.charAt(textPos))) {
                            // A quote opens quoting only as the first character of a field; inside
                            // quotes, a doubled quote draws one quote character, while a single
                            // one closes quoting and is not drawn.
                            if (textPos == cellTextPos) {
                                inQuote = true;
                            } else if (inQuote) {
                                if (textPos + 1 < textLen && isQuoteChar(cellText.charAt(textPos + 1))) {
                                    pattern.setCharAt(off + x + writePos, cellText.charAt(textPos));
                                    writePos++;
                                    textPos++;
                                } else {
                                    inQuote = false;
                                }
                            } else {
                                pattern.setCharAt(off + x + writePos, cellText.charAt(textPos));
                                writePos++;
                            }
                        } else {
                            pattern.setCharAt(off + x + writePos, cellText.charAt(textPos));
                            writePos++;
                        }
                        textPos++;
                    }
                }
            }
            y++;
        }
    }

    /**
     * Counts the fields in each selected row's text and widens each column to its longest field,
     * with a floor of 4; width becomes the sum of the widths. Quote characters that open, close or
     * escape are not counted, but separators inside quotes are; rows with no text add nothing, so
     * an empty selection gives 0 columns and width 0.
     */
    void measureColumns() {
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        this.columns = 0;
        this.columnWidths.clear();
        for (int y = formula.dirtyRange.xLow; y <= formula.dirtyRange.xHigh; y++) {
            int[] index = new int[1];
            if (Evaluator.findCell(cells, y, formula.dirtyRange.yLow, index)) {
                CellState2 cell = (CellState2) cells.get(index[0]);
                String cellText = cell.getText();
                if (cellText != null) {
                    int cellTextPos = 0;
                    int cellColumn = 0;
                    int cellWidth = 0;
                    int textLen = cellText.length();
                    boolean inQuote = false;
                    // For ab,"c,d" with comma and double quote enabled, ab gives width 2, which is
                    // raised to 4, and the quoted c,d counts 3, which is raised to 4, so the
                    // widths are 4 and 4.
                    for (int textPos = 0; textPos < textLen; textPos++) {
                        if (isSeparator(cellText.charAt(textPos))) {
                            if (inQuote) {
                                cellWidth++;
                            } else {
                                cellColumn++;
                                if (cellWidth < 4) {
                                    cellWidth = 4;
                                }
                                // A row with more fields than seen so far adds a column; otherwise
                                // the column keeps the larger of its width and this field's width.
                                if (cellColumn > this.columns) {
                                    this.columnWidths.ensureCapacity(this.columns + 1);
                                    this.columnWidths.add(cellWidth);
                                    this.columns++;
                                } else if (cellWidth > (Integer) this.columnWidths.get(cellColumn - 1)) {
                                    this.columnWidths.set(cellColumn - 1, cellWidth);
                                }
                                cellWidth = 0;
                                // With bit 128, a,,,b splits into two fields instead of four.
                                while ((this.settings.index & 128) != 0 && textPos + 1 < textLen && isSeparator(cellText.charAt(textPos + 1))) {
                                    textPos++;
                                }
                                cellTextPos = textPos + 1;
                            }
                        } else if (isQuoteChar(cellText.charAt(textPos))) {
                            // Same rule as in writeRow: only a quote at a field's start opens
                            // quoting, and a doubled quote inside quotes counts once.
                            if (textPos == cellTextPos) {
                                inQuote = true;
                            } else if (inQuote) {
                                if (textPos + 1 < textLen && isQuoteChar(cellText.charAt(textPos + 1))) {
                                    cellWidth++;
                                    textPos++;
                                } else {
                                    inQuote = false;
                                }
                            } else {
                                cellWidth++;
                            }
                        } else {
                            cellWidth++;
                        }
                    }
                    // The text after the last separator always counts as a field, so a trailing
                    // separator, as in a, adds an empty field of width 4.
                    cellColumn++;
                    if (cellWidth < 4) {
                        cellWidth = 4;
                    }
                    if (cellColumn > this.columns) {
                        this.columnWidths.ensureCapacity(this.columns + 1);
                        this.columnWidths.add(cellWidth);
                        this.columns++;
                    } else if (cellWidth > (Integer) this.columnWidths.get(cellColumn - 1)) {
                        this.columnWidths.set(cellColumn - 1, cellWidth);
                    }
                }
            }
        }
        // width is rebuilt from the final column widths.
        this.width = 0;
        int col = 0;
        while (col < this.columns) {
            this.width += (Integer) this.columnWidths.get(col);
            col++;
        }
    }

    /**
     * Bit 1 makes the single quote a quote character and bit 2 the double quote; both can be on at
     * once.
     */
    boolean isQuoteChar(char c) {
        return (((this.settings.index & 1) != 0 && c == '\'')
                || ((this.settings.index & 2) != 0 && c == '\"'));
    }

    /**
     * Draws the fixed-width preview in the same grid as writeRow, cutting each source text into
     * consecutive slices of each column's width; it needs columnWidths from a prior measure.
     */
    void writeFixedRow(StringBuilder pattern, int off, int rowWidth) {
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        pattern.append(Evaluator.repeatChar(' ', rowWidth - 1));
        int y = 0;
        while (y < this.rows) {
            int x = (this.width + this.columns + 2) * y;
            int cellPos = x;
            for (int col = 0; col < this.columns; col++) {
                cellPos += (Integer) this.columnWidths.get(col);
                pattern.setCharAt(off + cellPos, '\u007C');
                cellPos++;
            }
            if (y < this.rows - 1) {
                pattern.setCharAt(off + cellPos, '\r');
                cellPos++;
                pattern.setCharAt(off + cellPos, '\n');
                cellPos++;
            }
            int[] index2 = new int[1];
            if (Evaluator.findCell(cells, formula.dirtyRange.xLow + y, formula.dirtyRange.yLow, index2)) {
                CellState2 cell = (CellState2) cells.get(index2[0]);
                String cellText = cell.getText();
                if (cellText != null) {
                    int textLen = cellText.length();
                    int cellTextPos = 0;
                    // The loop index counts columns, not text positions.
                    for (int textPos = 0; textPos < this.columns; textPos++) {
                        // The slice end is clamped to the text length, so short text fills only
                        // its first slots.
                        int cellLen = cellTextPos + (Integer) this.columnWidths.get(textPos);
                        if (cellLen > textLen) {
                            cellLen = textLen;
                        }
                        for (int colLenPos = 0; colLenPos < cellLen - cellTextPos; colLenPos++) {
                            pattern.setCharAt(off + x + colLenPos, cellText.charAt(cellTextPos + colLenPos));
                        }
                        // Once the text is used up, the remaining slots stay blank.
                        if (cellLen == textLen) {
                            break;
                        }
                        x += (Integer) this.columnWidths.get(textPos) + 1;
                        cellTextPos = cellLen;
                    }
                }
            }
            y++;
        }
    }

    /**
     * Sets up exactly one column as wide as the longest source text; cells with no text don't
     * count, so the width stays 0 when no cell has text.
     */
    void measureSingleColumn() {
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        this.columns = 1;
        this.columnWidths.clear();
        this.columnWidths.ensureCapacity(1);
        this.columnWidths.add(0);
        for (int y = formula.dirtyRange.xLow; y <= formula.dirtyRange.xHigh; y++) {
            int[] index = new int[1];
            if (Evaluator.findCell(cells, y, formula.dirtyRange.yLow, index)) {
                CellState2 cell = (CellState2) cells.get(index[0]);
                String cellText = cell.getText();
                if (cellText != null) {
                    int textLen = cellText.length();
                    if (textLen > (Integer) this.columnWidths.get(0)) {
                        this.columnWidths.set(0, textLen);
                    }
                }
            }
        }
        this.width = (Integer) this.columnWidths.get(0);
    }

    // The settings bits choose which characters split fields
    boolean isSeparator(char c) {
        // Several separator bits can be set at once; bit 64 compares the character against
        // settings.character.
        return ((this.settings.index & 4) != 0 && c == '\t')
                || ((this.settings.index & 16) != 0 && c == ',')
                || ((this.settings.index & 8) != 0 && c == ';')
                || ((this.settings.index & 32) != 0 && c == ' ')
                || ((this.settings.index & 64) != 0 && c == this.settings.character);
    }

    /**
     * Splits row y's source text with the same quote and separator rules as measureColumns and
     * stores field i at cellTexts[i]. cellTexts must already hold one slot per column, and fields
     * the row lacks keep whatever their slots held.
     */
    void readRow(int y, ArrayList cellTexts) {
        StringBuilder cellText = new StringBuilder();
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        // The builder is presized to the widest measured column.
        int capacity = (Integer) this.columnWidths.get(0);
        int x = 1;
        while (true) {
            if (x >= this.columns) {
                break;
            }
            if ((Integer) this.columnWidths.get(x) > capacity) {
                capacity = (Integer) this.columnWidths.get(x);
            }
            x++;
        }
        cellText.ensureCapacity(capacity);
        int[] index = new int[1];
        if (Evaluator.findCell(cells, y, formula.dirtyRange.yLow, index)) {
            CellState2 cell = (CellState2) cells.get(index[0]);
            String text = cell.getText();
            if (text != null) {
                int cellTextPos = 0;
                int cellColumn = 0;
                int textLen = text.length();
                boolean inQuote = false;
                for (int textPos = 0; textPos < textLen; textPos++) {
                    if (isSeparator(text.charAt(textPos))) {
                        if (inQuote) {
                            cellText.append(text.charAt(textPos));
                        } else {
                            // Stores the completed field; the builder is cleared below and reused
                            // for the next field.
                            cellTexts.set(cellColumn, cellText.toString());
                            cellColumn++;
                            while ((this.settings.index & 128) != 0 && textPos + 1 < textLen && isSeparator(text.charAt(textPos + 1))) {
                                textPos++;
                            }
                            cellTextPos = textPos + 1;
                            cellText.setLength(0);
                        }
                    } else if (isQuoteChar(text.charAt(textPos))) {
                        if (textPos == cellTextPos) {
                            inQuote = true;
                        } else if (inQuote) {
                            if (textPos + 1 < textLen && isQuoteChar(text.charAt(textPos + 1))) {
                                cellText.append(text.charAt(textPos));
                                textPos++;
                            } else {
                                inQuote = false;
                            }
                        } else {
                            cellText.append(text.charAt(textPos));
                        }
                    } else {
                        cellText.append(text.charAt(textPos));
                    }
                }
                // The text after the last separator is stored as the final field, even when it is
                // empty.
                cellTexts.set(cellColumn, cellText.toString());
            }
        }
    }

    /**
     * Cuts row y's text into consecutive slices of each column's width and stores them in
     * cellTexts. With widths 3 and 5, abcdefghij gives abc and defgh, and the characters after the
     * last column's end are not stored; ab gives only ab, and the second slot keeps what it held.
     */
    void readFixedRow(int y, ArrayList cellTexts) {
        DocumentEntry document = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula formula = ((CellFormat) document.cells.get(document.activeIndex)).formula;
        ArrayList cells = formula.cells;
        int[] index = new int[1];
        if (Evaluator.findCell(cells, y, formula.dirtyRange.yLow, index)) {
            CellState2 cell = (CellState2) cells.get(index[0]);
            String text = cell.getText();
            if (text != null) {
                int textLen = text.length();
                int cellTextPos = 0;
                int cellColumn = 0;
                for (; cellColumn < this.columns; cellColumn++) {
                    int cellLen = cellTextPos + (Integer) this.columnWidths.get(cellColumn);
                    if (cellLen > textLen) {
                        cellLen = textLen;
                    }
                    cellTexts.set(cellColumn, text.substring(cellTextPos, cellLen));
                    if (cellLen == textLen) {
                        break;
                    }
                    cellTextPos = cellLen;
                }
            }
        }
    }

}

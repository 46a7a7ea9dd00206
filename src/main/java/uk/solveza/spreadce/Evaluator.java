package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Static helpers shared by the whole app: word and fraction arithmetic, the sorted cell, run and
 * span lists of a sheet, range algebra, record copies, drawing and chart geometry, number
 * formatting, the warning boxes and the keyboard dispatcher. Several names are the same function
 * kept under the spelling each caller uses; those delegate in one line.
 */
final class Evaluator
{
    private Evaluator()
    {
    }

    // ---------------------------------------------------------------------------------------
    // A. Integer and word arithmetic

    /**
     * a*b/c with a 64-bit product, rounded half away from zero (MulDiv). A zero divisor gives -1.
     * Example: 100*4320/21600 gives 20, and 5*256/20 gives 64.
     */
    static int mulDiv(int a, int b, int c)
    {
        if (c == 0)
            return -1;
        long p = (long) a * b;
        long d = c;
        long q = (Math.abs(p) + Math.abs(d) / 2) / Math.abs(d);
        return (int) ((p < 0) != (d < 0) ? -q : q);
    }

    /**
     * Preset-shape geometry: v*num/den, where one of num and den is usually 21600.
     */
    static int scale(int v, int num, int den)
    {
        return mulDiv(v, num, den);
    }

    /**
     * Same fraction as mulDiv, under the name the shape pieces use: clamp(h, 7, 8) is 7/8 of h.
     */
    static int clamp(int v, int num, int den)
    {
        return mulDiv(v, num, den);
    }

    /**
     * Unsigned little-endian 16-bit word from two bytes already masked to 0..255.
     */
    static int word(int lo, int hi)
    {
        return (lo & 0xff) | (hi & 0xff) << 8;
    }

    /**
     * 32-bit value from two words, low word first.
     */
    static int dword(int loWord, int hiWord)
    {
        return (loWord & 0xffff) | hiWord << 16;
    }

    /**
     * Offset of the k-th of n equal divisions of length; with 2*count divisions the odd positions
     * are the middles of count slots.
     */
    static int spacingAt(int k, int length, int n)
    {
        return mulDiv(k, length, n);
    }

    /**
     * Half of v kept within lo..hi, so a cap or trim never takes more than half the extent of a
     * small shape and no more than hi of a large one. valueA=100 with limits 2 and 12 gives 12,
     * bits=100 with limits 10 and 64 gives 50.
     */
    static int clampRange(int v, int lo, int hi)
    {
        return Math.min(Math.max(v / 2, lo), hi);
    }

    /**
     * A metafile colour (COLORREF 0x00BBGGRR) from its two words, as the RGB of a paint colour
     * (0x00RRGGBB): red and blue change places.
     */
    static int rgbOf(int loWord, int hiWord)
    {
        int c = dword(loWord, hiWord);
        return (c & 0xff) << 16 | c & 0xff00 | c >> 16 & 0xff;
    }

    /**
     * x in the low 16 bits and y in the high 16 bits.
     */
    static int packPoint(int x, int y)
    {
        return dword(x, y);
    }

    // ---------------------------------------------------------------------------------------
    // B. Codes read from files

    /**
     * BIFF error byte to the index into ExcelNameTables.errorValueNames; an unknown byte gives
     * #N/A.
     */
    static int mapErrorCode(int biffErr)
    {
        switch (biffErr)
        {
        case 0x00:
            return 0;
        case 0x07:
            return 1;
        case 0x0f:
            return 2;
        case 0x17:
            return 3;
        case 0x1d:
            return 4;
        case 0x24:
            return 5;
        case 0x2b:
            return 7;
        default:
            return 6;
        }
    }

    static int toNumber(int biffErr)
    {
        return mapErrorCode(biffErr);
    }

    // ---------------------------------------------------------------------------------------
    // D. Warnings

    /**
     * An edit would change part of a merged cell.
     */
    static void warnMergedOverlap()
    {
        new MessageBoxDialog().showMessageBox(SpreadsheetMessages.mergedCellMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
    }

    /**
     * An edit would change part of an array formula's range.
     */
    static void warnProtectedOverlap()
    {
        new MessageBoxDialog().showMessageBox(SpreadsheetMessages.arrayMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
    }

    /**
     * A modal message box with text under caption; style's low nibble chooses the buttons and its
     * high nibble the icon (MessageBoxDialog). Returns the button chosen: 1 OK, 2 Cancel, 6 Yes,
     * 7 No.
     */
    static int showMessage(String text, String caption, int style)
    {
        return new MessageBoxDialog().showMessageBox(text, caption, style);
    }

    // ---------------------------------------------------------------------------------------
    // C. Dialog fields

    /** Shows text in the field id of a dialog's view root (setViewText). */
    static void setText(android.view.View root, int id, CharSequence text)
    {
        setViewText(root, id, text);
    }

    /** The text of the field id of a dialog's view root, or null when it is empty. */
    static String getText(android.view.View root, int id)
    {
        String text = ((android.widget.TextView) root.findViewById(id)).getText().toString();
        return text.length() == 0 ? null : text;
    }

    /** Gives the rejected field id the focus with all its text selected, to be typed over. */
    static void resetField(android.view.View root, int id)
    {
        android.widget.EditText field = (android.widget.EditText) root.findViewById(id);
        field.requestFocus();
        field.selectAll();
    }

    // ---------------------------------------------------------------------------------------
    // E. Timer

    private static Handler timerHandler;
    private static final ArrayList timerTasks = new ArrayList();

    /**
     * Arms timer id to fire once after ms; arming it again replaces the pending tick. Timer 1 is
     * the auto-scroll of a selection drag: layoutRange re-arms it each time it scrolls, so it keeps
     * running while the pointer stays beyond the view. Returns id, which the caller stores in
     * sHelperG.x; the tick does nothing once sHelperG.x no longer holds it.
     */
    static int startTimer(final int id, int ms)
    {
        if (timerHandler == null)
            timerHandler = new Handler(Looper.getMainLooper());
        for (int i = timerTasks.size() - 1; i >= 0; i--)
        {
            TimerTask t = (TimerTask) timerTasks.get(i);
            if (t.id == id)
            {
                timerHandler.removeCallbacks(t);
                timerTasks.remove(i);
            }
        }
        TimerTask task = new TimerTask(id);
        timerTasks.add(task);
        timerHandler.postDelayed(task, ms);
        return id;
    }

    private static final class TimerTask implements Runnable
    {
        final int id;

        TimerTask(int id)
        {
            this.id = id;
        }

        public void run()
        {
            timerTasks.remove(this);
            onTimer(id);
        }
    }

    /**
     * Timer 1 repeats the drag step at the pointer stored by packPoint, extending the cell, row
     * or column selection from the anchor as touchMove does and scrolling once more when the
     * pointer is still outside the cells.
     */
    private static void onTimer(int id)
    {
        if (id != 1 || Global.sHelperG.x != id || Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        int packed = Global.sHelperG.y;
        int x = (short) (packed & 0xffff);
        int y = packed >> 16;
        Formula f = activeSheet();
        f.layoutRange(x, y, dragAxis(), f.anchor, f.dirtyRange);
        f.applySelection();
        refreshGrid();
    }

    // ---------------------------------------------------------------------------------------
    // R. Ranges (x is the row, y the column)

    /**
     * out = a ∩ b; false, with out emptied, when they do not overlap.
     */
    static boolean intersect(Position a, Position b, Position out)
    {
        int xLow = Math.max(a.xLow, b.xLow);
        int xHigh = Math.min(a.xHigh, b.xHigh);
        int yLow = Math.max(a.yLow, b.yLow);
        int yHigh = Math.min(a.yHigh, b.yHigh);
        if (xLow > xHigh || yLow > yHigh)
        {
            out.xLow = out.xHigh = out.yLow = out.yHigh = 0;
            return false;
        }
        out.xLow = xLow;
        out.xHigh = xHigh;
        out.yLow = yLow;
        out.yHigh = yHigh;
        return true;
    }

    static boolean intersectInto(Position a, Position b, Position out)
    {
        return intersect(a, b, out);
    }

    static boolean sameRange(Position a, Position b)
    {
        return a.xLow == b.xLow && a.xHigh == b.xHigh && a.yLow == b.yLow && a.yHigh == b.yHigh;
    }

    static boolean containsCell(Position r, int x, int y)
    {
        return x >= r.xLow && x <= r.xHigh && y >= r.yLow && y <= r.yHigh;
    }

    /**
     * The cell an object is placed at: start is its row and end its column.
     */
    static boolean containsCell(Position r, Range cell)
    {
        return containsCell(r, cell.start, cell.end);
    }

    static boolean containsPoint(Position r, int x, int y)
    {
        return containsCell(r, x, y);
    }

    /**
     * Joins ranges whose union is itself a rectangle (one inside the other, or two with the same
     * span on one axis that touch or overlap on the other) until no pair can be joined. The cells
     * covered stay exactly the same.
     */
    static void mergeRanges(ArrayList ranges)
    {
        boolean joined = true;
        while (joined)
        {
            joined = false;
            for (int i = 0; i < ranges.size() && !joined; i++)
            {
                Position a = (Position) ranges.get(i);
                for (int j = i + 1; j < ranges.size(); j++)
                {
                    Position b = (Position) ranges.get(j);
                    boolean sameX = a.xLow == b.xLow && a.xHigh == b.xHigh;
                    boolean sameY = a.yLow == b.yLow && a.yHigh == b.yHigh;
                    boolean inside = b.xLow >= a.xLow && b.xHigh <= a.xHigh && b.yLow >= a.yLow && b.yHigh <= a.yHigh
                            || a.xLow >= b.xLow && a.xHigh <= b.xHigh && a.yLow >= b.yLow && a.yHigh <= b.yHigh;
                    if (inside || sameX && b.yLow <= a.yHigh + 1 && a.yLow <= b.yHigh + 1
                            || sameY && b.xLow <= a.xHigh + 1 && a.xLow <= b.xHigh + 1)
                    {
                        a.xLow = Math.min(a.xLow, b.xLow);
                        a.xHigh = Math.max(a.xHigh, b.xHigh);
                        a.yLow = Math.min(a.yLow, b.yLow);
                        a.yHigh = Math.max(a.yHigh, b.yHigh);
                        ranges.remove(j);
                        joined = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Appends the parts of ranges[j] that cut does not cover: the rows above and below cut over
     * the full column span, then the columns left and right of cut over cut's rows. cut lies
     * inside ranges[j]; the caller removes entry j afterwards.
     */
    static void subtractRange(ArrayList ranges, int j, Position cut)
    {
        Position r = (Position) ranges.get(j);
        if (r.xLow < cut.xLow)
            ranges.add(rangeOf(r.xLow, cut.xLow - 1, r.yLow, r.yHigh));
        if (r.xHigh > cut.xHigh)
            ranges.add(rangeOf(cut.xHigh + 1, r.xHigh, r.yLow, r.yHigh));
        if (r.yLow < cut.yLow)
            ranges.add(rangeOf(Math.max(r.xLow, cut.xLow), Math.min(r.xHigh, cut.xHigh), r.yLow, cut.yLow - 1));
        if (r.yHigh > cut.yHigh)
            ranges.add(rangeOf(Math.max(r.xLow, cut.xLow), Math.min(r.xHigh, cut.xHigh), cut.yHigh + 1, r.yHigh));
    }

    private static Position rangeOf(int xLow, int xHigh, int yLow, int yHigh)
    {
        Position p = new Position();
        p.xLow = xLow;
        p.xHigh = xHigh;
        p.yLow = yLow;
        p.yHigh = yHigh;
        return p;
    }

    /**
     * Joins neighbouring spans (end + 1 == next start) whose states are equal; the list is in
     * start order.
     */
    static void mergeSpans(ArrayList spans)
    {
        for (int i = 0; i + 1 < spans.size(); )
        {
            Span a = (Span) spans.get(i);
            Span b = (Span) spans.get(i + 1);
            if (a.end + 1 == b.start && a.state.flags == b.state.flags && a.state.index == b.state.index && a.state.depth == b.state.depth)
            {
                a.end = b.end;
                spans.remove(i + 1);
            }
            else
                i++;
        }
    }

    // ---------------------------------------------------------------------------------------
    // G. Sorted lists of a sheet

    /** Lowest index a run or span entry covers. */
    private static int lowKey(Object entry)
    {
        return entry instanceof Span ? ((Span) entry).start : ((BitFlags) entry).x;
    }

    /** Highest index a run or span entry covers. */
    private static int highKey(Object entry)
    {
        return entry instanceof Span ? ((Span) entry).end : ((BitFlags) entry).x;
    }

    /**
     * Binary search of a list ordered by index: runs (BitFlags keyed by x) or spans (start..end).
     * pos[0] is the entry covering key when found, otherwise the position where an entry for key
     * would be inserted.
     */
    static boolean findRun(ArrayList list, int key, int[] pos)
    {
        int lo = 0, hi = list.size();
        while (lo < hi)
        {
            int mid = (lo + hi) >>> 1;
            if (highKey(list.get(mid)) < key)
                lo = mid + 1;
            else
                hi = mid;
        }
        pos[0] = lo;
        return lo < list.size() && lowKey(list.get(lo)) <= key;
    }

    static boolean findSpan(ArrayList spans, int key, int[] pos)
    {
        return findRun(spans, key, pos);
    }

    static boolean findIndexIn(ArrayList spans, int key, int[] pos)
    {
        return findRun(spans, key, pos);
    }

    static boolean hasRunAt(ArrayList runs, int key, int[] pos)
    {
        return findRun(runs, key, pos);
    }

    static boolean findBlock(ArrayList spans, int key, int[] pos)
    {
        return findRun(spans, key, pos);
    }

    /**
     * Copies the state of the span covering key into out, or the default state (all zero) when no
     * span covers it.
     */
    static void getRowState(ArrayList spans, int key, CellState out)
    {
        findSpan(spans, key, out);
    }

    static boolean findSpan(ArrayList spans, int key, CellState out)
    {
        int[] pos = new int[1];
        boolean found = findRun(spans, key, pos);
        if (found)
        {
            CellState s = ((Span) spans.get(pos[0])).state;
            out.flags = s.flags;
            out.index = s.index;
            out.depth = s.depth;
        }
        else
        {
            out.flags = 0;
            out.index = 0;
            out.depth = 0;
        }
        return found;
    }

    /**
     * Puts run in x order; a run already stored for the same x is replaced.
     */
    static void insertRun(ArrayList runs, BitFlags run)
    {
        int[] pos = new int[1];
        if (findRun(runs, run.x, pos))
            runs.set(pos[0], run);
        else
            runs.add(pos[0], run);
    }

    /**
     * Binary search of cells ordered by row (horizontalAlign), then column (verticalAlign).
     * pos[0] is the cell found or the insertion point.
     */
    static boolean findCell(ArrayList cells, int row, int col, int[] pos)
    {
        int lo = 0, hi = cells.size();
        while (lo < hi)
        {
            int mid = (lo + hi) >>> 1;
            CellState2 c = (CellState2) cells.get(mid);
            if (c.horizontalAlign < row || c.horizontalAlign == row && c.verticalAlign < col)
                lo = mid + 1;
            else
                hi = mid;
        }
        pos[0] = lo;
        if (lo < cells.size())
        {
            CellState2 c = (CellState2) cells.get(lo);
            return c.horizontalAlign == row && c.verticalAlign == col;
        }
        return false;
    }

    static boolean findEntry(ArrayList cells, int row, int col, int[] pos)
    {
        return findCell(cells, row, col, pos);
    }

    static void findFirstIndex(ArrayList cells, int row, int col, int[] pos)
    {
        findCell(cells, row, col, pos);
    }

    /**
     * Last used row (from the last cell, the list being in row order) and the largest column;
     * both 0 for an empty list.
     */
    static void lastCell(ArrayList cells, Point22 out)
    {
        out.x = 0;
        out.y = 0;
        if (cells.size() > 0)
            out.x = ((CellState2) cells.get(cells.size() - 1)).horizontalAlign;
        for (int i = 0; i < cells.size(); i++)
        {
            int col = ((CellState2) cells.get(i)).verticalAlign;
            if (col > out.y)
                out.y = col;
        }
    }

    /**
     * The current value of the cell at row x, column y of sheet sheetIndex of document docIndex;
     * a missing cell gives an empty value (kind 0).
     */
    static void readCell(int docIndex, int sheetIndex, int x, int y, Cell out)
    {
        ArrayList cells = sheetOf(docIndex, sheetIndex).blocks;
        int[] pos = new int[1];
        if (findCell(cells, x, y, pos))
            copyValue(out, ((CellState2) cells.get(pos[0])).cellValue);
        else
        {
            out.kind = 0;
            out.value = 0.0;
            out.text = null;
            out.flag = false;
            out.number = 0;
        }
    }

    private static Formula sheetOf(int docIndex, int sheetIndex)
    {
        return ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(docIndex)).cells.get(sheetIndex)).formula;
    }

    private static Formula activeSheet()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        return ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
    }

    // ---------------------------------------------------------------------------------------
    // X. Record copies, clears and comparisons

    static void copyRange(Position dst, Position src)
    {
        dst.xLow = src.xLow;
        dst.xHigh = src.xHigh;
        dst.yLow = src.yLow;
        dst.yHigh = src.yHigh;
    }

    static void copy(Position dst, Position src)
    {
        copyRange(dst, src);
    }

    static void copy(BitFlags dst, BitFlags src)
    {
        dst.x = src.x;
        dst.y = src.y;
        dst.flags = src.flags;
    }

    static void copy(RangeInfo dst, RangeInfo src)
    {
        copyRangeInfo(dst, src);
    }

    static void copy(Span dst, Span src)
    {
        copySpan(dst, src);
    }

    static void copy(Rule dst, Rule src)
    {
        copyRule(dst, src);
    }

    /**
     * Operand copy; the evaluator's assign does the work.
     */
    static void copy(Cell dst, Cell src)
    {
        assign(dst, src);
    }

    static void copyFrom(Cell dst, Cell src)
    {
        assign(dst, src);
    }

    static void copy(LayoutState dst, LayoutState src)
    {
        dst.row = src.row;
        dst.column = src.column;
        for (int i = 0; i < 2; i++)
            copyBuffer(dst.cells[i], src.cells[i]);
        copyExtent(dst.extents.first, src.extents.first);
        copyExtent(dst.extents.second, src.extents.second);
        copyExtent(dst.extents.third, src.extents.third);
        copyExtent(dst.extents.fourth, src.extents.fourth);
        copyExtent(dst.extents.fifth, src.extents.fifth);
        dst.extents.dirty = src.extents.dirty;
        dst.borders.active = src.borders.active;
        copyBound(dst.borders.top, src.borders.top);
        copyBound(dst.borders.right, src.borders.right);
        copyBound(dst.borders.bottom, src.borders.bottom);
        copyBound(dst.borders.left, src.borders.left);
        dst.limits.dirty = src.limits.dirty;
        copyLimit(dst.limits.first, src.limits.first);
        copyLimit(dst.limits.second, src.limits.second);
        copyLimit(dst.limits.third, src.limits.third);
    }

    private static void copyExtent(Extent dst, Extent src)
    {
        dst.set = src.set;
        dst.value = src.value;
    }

    private static void copyBound(Bound dst, Bound src)
    {
        dst.enabled = src.enabled;
        dst.start = src.start;
        dst.end = src.end;
    }

    private static void copyLimit(Limit dst, Limit src)
    {
        dst.set = src.set;
        dst.value = src.value;
    }

    /**
     * Field-wise equality of two layouts, formula buffers compared byte by byte.
     */
    static boolean sameLayout(LayoutState a, LayoutState b)
    {
        if (a.row != b.row || a.column != b.column)
            return false;
        for (int i = 0; i < 2; i++)
            if (!sameBuffer(a.cells[i], b.cells[i]))
                return false;
        return a.extents.dirty == b.extents.dirty
                && sameExtent(a.extents.first, b.extents.first) && sameExtent(a.extents.second, b.extents.second)
                && sameExtent(a.extents.third, b.extents.third) && sameExtent(a.extents.fourth, b.extents.fourth)
                && sameExtent(a.extents.fifth, b.extents.fifth)
                && a.borders.active == b.borders.active
                && sameBound(a.borders.top, b.borders.top) && sameBound(a.borders.right, b.borders.right)
                && sameBound(a.borders.bottom, b.borders.bottom) && sameBound(a.borders.left, b.borders.left)
                && a.limits.dirty == b.limits.dirty
                && a.limits.first.set == b.limits.first.set && a.limits.first.value == b.limits.first.value
                && a.limits.second.set == b.limits.second.set && a.limits.second.value == b.limits.second.value
                && a.limits.third.set == b.limits.third.set && a.limits.third.value == b.limits.third.value;
    }

    private static boolean sameExtent(Extent a, Extent b)
    {
        return a.set == b.set && a.value == b.value;
    }

    private static boolean sameBound(Bound a, Bound b)
    {
        return a.enabled == b.enabled && a.start == b.start && a.end == b.end;
    }

    private static boolean sameBuffer(ListState a, ListState b)
    {
        return a.position == b.position && a.count == b.count && a.items.equals(b.items);
    }

    /**
     * Both ends of a cell corner.
     */
    static void copyCorner(Point22 dst, Point22 src)
    {
        dst.x = src.x;
        dst.y = src.y;
    }

    static void copyPoint(Point dst, Point src)
    {
        dst.set(src.x, src.y);
    }

    /**
     * The value part of a cell: kind, number, text, flag and error number, plus the references to
     * any matrix or reference data, which are shared.
     */
    static void copyValue(Cell dst, Cell src)
    {
        dst.kind = src.kind;
        dst.value = src.value;
        dst.text = src.text;
        dst.flag = src.flag;
        dst.number = src.number;
        dst.listValue = src.listValue;
        dst.lookup = src.lookup;
        dst.matrix = src.matrix;
        dst.format = src.format;
    }

    /**
     * A cell's formula bytes.
     */
    static void copyValue(ListState dst, ListState src)
    {
        copyBuffer(dst, src);
    }

    /**
     * Deep copy of a compiled formula buffer: both lengths and the bytes.
     */
    static void copyBuffer(ListState dst, ListState src)
    {
        dst.position = src.position;
        dst.count = src.count;
        dst.items.clear();
        dst.items.addAll(src.items);
    }

    static void copyStyle(FontStyle dst, FontStyle src)
    {
        dst.size = src.size;
        dst.styleBits = src.styleBits;
        dst.underlineBits = src.underlineBits;
        dst.weight = src.weight;
        dst.align = src.align;
        dst.wrap = src.wrap;
        dst.indent = src.indent;
        dst.rotation = src.rotation;
        dst.name = src.name;
        dst.colour = src.colour;
        dst.leftBorder = src.leftBorder;
        dst.rightBorder = src.rightBorder;
    }

    static boolean stylesEqual(FontStyle a, FontStyle b)
    {
        return a.size == b.size && a.styleBits == b.styleBits && a.underlineBits == b.underlineBits
                && a.weight == b.weight && a.align == b.align && a.wrap == b.wrap && a.indent == b.indent
                && a.rotation == b.rotation && a.colour == b.colour
                && (a.name == null ? b.name == null : a.name.equals(b.name))
                && a.leftBorder == b.leftBorder && a.rightBorder == b.rightBorder;
    }

    /** Index of the font of fonts equal to font, font added at the end where none is. */
    static int fontIndex(ArrayList fonts, FontStyle font)
    {
        int k = 0;
        while (k < fonts.size() && !stylesEqual((FontStyle) fonts.get(k), font))
            k++;
        if (k == fonts.size())
            fonts.add(font);
        return k;
    }

    static void copySpan(Span dst, Span src)
    {
        dst.start = src.start;
        dst.end = src.end;
        dst.state.flags = src.state.flags;
        dst.state.index = src.state.index;
        dst.state.depth = src.state.depth;
    }

    static void copyRangeInfo(RangeInfo dst, RangeInfo src)
    {
        dst.start = src.start;
        dst.end = src.end;
        dst.startPair[0] = src.startPair[0];
        dst.startPair[1] = src.startPair[1];
        dst.endPair[0] = src.endPair[0];
        dst.endPair[1] = src.endPair[1];
    }

    /**
     * Every field of a condition, with its two operand buffers copied byte for byte.
     */
    static void copyRule(Rule dst, Rule src)
    {
        dst.low = src.low;
        dst.high = src.high;
        dst.negated = src.negated;
        dst.done = src.done;
        dst.valid = src.valid;
        dst.armed = src.armed;
        dst.locked = src.locked;
        dst.operator = src.operator;
        dst.leftText = src.leftText;
        dst.rightText = src.rightText;
        dst.keyA = src.keyA;
        dst.keyB = src.keyB;
        for (int i = 0; i < 2; i++)
            copyBuffer(dst.operands[i], src.operands[i]);
    }

    /**
     * dst becomes a list of copies of src's layouts.
     */
    static void copyList(ArrayList dst, ArrayList src)
    {
        dst.clear();
        for (int i = 0; i < src.size(); i++)
        {
            LayoutState copy = new LayoutState();
            copy(copy, (LayoutState) src.get(i));
            dst.add(copy);
        }
    }

    /**
     * A compiled list (reference or constant list of a validation rule) copied into dst.
     */
    static void copyList(ListState dst, ListState src)
    {
        copyBuffer(dst, src);
    }

    /**
     * dst's wrap ranges are replaced by copies of src's.
     */
    static void assignRanges(ArrayList dst, ArrayList src)
    {
        dst.clear();
        for (int i = 0; i < src.size(); i++)
        {
            RangeInfo copy = new RangeInfo();
            copyRangeInfo(copy, (RangeInfo) src.get(i));
            dst.add(copy);
        }
    }

    /**
     * Deep copy of a drawing object: placement, property list, the three handle buffers, texts,
     * picture and the state fields.
     */
    static void copyShapeBuilder(ShapeBuilder dst, ShapeBuilder src)
    {
        dst.size.value = src.size.value;
        dst.size.bits = src.size.bits;
        dst.kind = src.kind;
        dst.angle = src.angle;
        dst.count = src.count;
        for (int i = 0; i < 2; i++)
        {
            copyCorner(dst.lookup.ranges[i].primary, src.lookup.ranges[i].primary);
            copyCorner(dst.lookup.ranges[i].secondary, src.lookup.ranges[i].secondary);
        }
        dst.items.clear();
        for (int i = 0; i < src.items.size(); i++)
        {
            Tagged from = (Tagged) src.items.get(i);
            Tagged to = new Tagged();
            to.kind = from.kind;
            to.value = from.value;
            dst.items.add(to);
        }
        dst.styleIndex = src.styleIndex;
        for (int i = 0; i < 3; i++)
            copyBuffer(dst.handles[i], src.handles[i]);
        dst.label = src.label;
        dst.altText = src.altText;
        dst.colors.start = src.colors.start;
        dst.colors.end = src.colors.end;
        dst.firstRow = src.firstRow;
        dst.level = src.level;
        dst.count2 = src.count2;
        dst.cornerRadius = src.cornerRadius;
        dst.index = src.index;
        dst.centered = src.centered;
        dst.gapSize = src.gapSize;
        dst.offsetX = src.offsetX;
        dst.dragHandle = src.dragHandle;
        dst.pressState = src.pressState;
        dst.bounds.set(src.bounds);
        dst.anchor.type = src.anchor.type;
        dst.anchor.length = src.anchor.length;
        dst.anchor.data = src.anchor.data == null ? null : src.anchor.data.clone();
        System.arraycopy(src.anchor.header, 0, dst.anchor.header, 0, dst.anchor.header.length);
        dst.extra = src.extra;
        dst.styleIndex2 = src.styleIndex2;
        dst.active = src.active;
        dst.alignment = src.alignment;
        dst.text = src.text;
        dst.name = src.name;
        dst.state = src.state;
        dst.extendedFlag = src.extendedFlag;
        dst.flags.value = src.flags.value;
        dst.flags.bits = src.flags.bits;
        dst.loopMask = src.loopMask;
        dst.mode = src.mode;
    }

    /**
     * Empties the property list and handle buffers of every object, then the list.
     */
    static void clearShapeBuilders(ArrayList list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            ShapeBuilder s = (ShapeBuilder) list.get(i);
            s.items.clear();
            for (int k = 0; k < 3; k++)
                s.handles[k].reset();
        }
        list.clear();
    }

    /**
     * Empties the formula buffer of every array-formula entry, then the list.
     */
    static void clearChartObjects(ArrayList list)
    {
        for (int i = 0; i < list.size(); i++)
            ((SpreadContext) list.get(i)).settings.reset();
        list.clear();
    }

    static void clearBatches(ArrayList list)
    {
        for (int i = 0; i < list.size(); i++)
            releaseBatch(list, i);
        list.clear();
    }

    static void clearSegments(ArrayList list)
    {
        for (int i = 0; i < list.size(); i++)
            releaseSegment(list, i);
        list.clear();
    }

    /**
     * Resets the layouts of groups[i] and empties its lists; the caller removes the entry.
     */
    static void releaseSegment(ArrayList groups, int i)
    {
        Segment s = (Segment) groups.get(i);
        for (int k = 0; k < s.items.size(); k++)
            ((LayoutState) s.items.get(k)).reset();
        s.items.clear();
        s.refs.clear();
    }

    /**
     * Resets the rule of rowLinks[i] and empties its ranges; the caller removes the entry.
     */
    static void releaseBatch(ArrayList rowLinks, int i)
    {
        Batch b = (Batch) rowLinks.get(i);
        b.rule.reset();
        b.items.clear();
    }

    // ---------------------------------------------------------------------------------------
    // J. Drawing and geometry

    /**
     * Fills every empty slot of an array made with new Point[n].
     */
    static void initPoints(Point[] pts)
    {
        for (int i = 0; i < pts.length; i++)
            if (pts[i] == null)
                pts[i] = new Point();
    }

    static void allocatePoints(Point[] pts)
    {
        initPoints(pts);
    }

    static void allocPoints(Point[] pts)
    {
        initPoints(pts);
    }

    static void fillPoints(Point[] pts)
    {
        initPoints(pts);
    }

    /**
     * InflateRect: left and top move out by dx and dy, right and bottom too, so negative amounts
     * shrink the box. inflate(r, 3, 3) puts a selection frame 3 pixels outside r.
     */
    static void inflate(Rect r, int dx, int dy)
    {
        r.left -= dx;
        r.top -= dy;
        r.right += dx;
        r.bottom += dy;
    }

    static void inset(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void offsetBounds(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void adjustRect(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void insetRect(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void expand(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void inflateRect(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    static void offsetRect(Rect r, int dx, int dy)
    {
        inflate(r, dx, dy);
    }

    /**
     * Reverses the order of the count points that begin at start, so a run can be walked back
     * along the other arc.
     */
    static void reverse(List pts, int start, int count)
    {
        for (int i = start, j = start + count - 1; i < j; i++, j--)
        {
            Object t = pts.get(i);
            pts.set(i, pts.get(j));
            pts.set(j, t);
        }
    }

    static void reverseRange(List pts, int start, int count)
    {
        reverse(pts, start, count);
    }

    static void reversePoints(List pts, int start, int count)
    {
        reverse(pts, start, count);
    }

    static void adjustPoints(List pts, int start, int count)
    {
        reverse(pts, start, count);
    }

    static void connectCurves(List pts, int start, int count)
    {
        reverse(pts, start, count);
    }

    /**
     * Moves the count points that begin at start to the front of the list, and the points that
     * preceded them after those in reverse order; the rest of the list keeps its place. The wave
     * of a punched tape is so one outline: (n/2, n/2) puts its two half arcs left to right, and
     * (n, n) on the copy below puts the lower wave first and the upper one back, right to left.
     */
    static void shiftPoints(List pts, int start, int count)
    {
        ArrayList before = new ArrayList(pts.subList(0, start));
        ArrayList moved = new ArrayList(pts.subList(start, start + count));
        for (int i = 0; i < count; i++)
            pts.set(i, moved.get(i));
        for (int i = 0; i < start; i++)
            pts.set(count + i, before.get(start - 1 - i));
    }

    /**
     * Row or column size from twips to screen pixels: 15 twips to a pixel at density 1, then the
     * zoom percentage of the active sheet.
     */
    static int toPixels(int size)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        int zoom = ((CellFormat) doc.cells.get(doc.activeIndex)).width;
        return (int) (size * Global.sTouchX * zoom / 1500.0 + 0.5);
    }

    /**
     * Device pixels for a size given in twips at 96 dpi (15 to a pixel), scaled by the density.
     */
    static int scaledSize(int units)
    {
        return (int) (units / 15.0 * Global.sTouchX + 0.5);
    }

    /**
     * Style index a cell without a format of its own uses, the first entry of the document's
     * styles.
     */
    static int defaultStyle()
    {
        return DEFAULT_STYLE;
    }

    private static final int DEFAULT_STYLE = 0;

    /**
     * The font of a cell style of document docIndex, ready for BoardPainter.setFont.
     */
    static FontSpec fontFor(int docIndex, int styleIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        CellFlags xf = (CellFlags) doc.mergesCache.get(styleIndex);
        return specOf((FontStyle) doc.formatsCache.get(xf.rowSpan));
    }

    /**
     * Puts the chart font fontIndex (an entry of the current document's font styles) on the chart
     * painter and returns the font it replaced, for putting back afterwards.
     */
    static FontSpec fontFor(int fontIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        return Global.sHelperX.painter.applyTextStyle(specOf((FontStyle) doc.formatsCache.get(fontIndex)));
    }

    /**
     * FontSpec of a stored font: the registered family of that name (the first one when the name
     * is unknown) in the bold and italic style asked for; the size goes from twips to tenths of a
     * point.
     */
    private static FontSpec specOf(FontStyle style)
    {
        FontSpec spec = new FontSpec();
        Typeface family = null;
        for (int i = 0; i < Global.sRedoStack.size() && family == null; i++)
        {
            FontInfo info = (FontInfo) Global.sRedoStack.get(i);
            if (info.family != null && info.family.equalsIgnoreCase(style.name))
                family = info.typeface;
        }
        if (family == null)
            family = Global.sRedoStack.size() > 0 ? ((FontInfo) Global.sRedoStack.get(0)).typeface : Typeface.DEFAULT;
        spec.bold = style.isBold();
        spec.italic = style.isItalic();
        spec.underline = style.isUnderlined();
        spec.strikeout = style.isStruckOut();
        spec.typeface = Typeface.create(family, (spec.bold ? Typeface.BOLD : 0) | (spec.italic ? Typeface.ITALIC : 0));
        spec.size = style.size / 2;
        return spec;
    }

    /**
     * Pen for an object's style: the colour of the style's font (32767 means black) from the
     * document palette.
     */
    static ScaleSetting scaleFor(int docIndex, int styleIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int colorIndex = ((FontStyle) doc.formatsCache.get(styleIndex)).underlineBits;
        int color = colorIndex == 32767 ? 0 : doc.columnWidths[colorIndex];
        return new ScaleSetting(color | 0xff000000);
    }

    /**
     * Width of the widest category label of the first series in the chart painter's font: numbers
     * in general format, texts as they are.
     */
    static int labelSpan(ArrayList seriesValues)
    {
        int widest = 0;
        if (seriesValues.size() == 0)
            return 0;
        Cell categories = ((RangeValues) seriesValues.get(0)).cells[0];
        if (categories.kind != 64)
            return 0;
        Extent2 extent = new Extent2();
        for (int k = 0; k < categories.matrix.items.size(); k++)
        {
            Cell item = (Cell) categories.matrix.items.get(k);
            String text = item.kind == 1 ? formatDouble(item.value, 14) : item.kind == 2 ? item.text : "";
            if (text == null)
                continue;
            Global.sHelperX.painter.measureText(text, 0, text.length(), extent);
            widest = Math.max(widest, extent.low);
        }
        return widest;
    }

    /**
     * Count, min and max of the numbers in a series matrix. On a log axis values of 0 or less are
     * left out. When stacked (area charts), scratch keeps the running sum per category across the
     * series, n of which are filled so far, and min and max are taken over those sums.
     */
    static void collectStats(Cell matrix, int[] count, double[] min, double[] max, boolean stacked, ArrayList scratch, int n, boolean log)
    {
        int found = 0;
        int size = matrix.matrix.items.size();
        if (stacked)
            while (scratch.size() < Math.max(n, size))
                scratch.add(Double.valueOf(0.0));
        for (int k = 0; k < size; k++)
        {
            Cell item = (Cell) matrix.matrix.items.get(k);
            if (item.kind != 1)
                continue;
            double v = item.value;
            if (stacked)
            {
                v += ((Double) scratch.get(k)).doubleValue();
                scratch.set(k, Double.valueOf(v));
            }
            if (log && v <= 0.0)
                continue;
            if (found == 0 || v < min[0])
                min[0] = v;
            if (found == 0 || v > max[0])
                max[0] = v;
            found++;
        }
        count[0] = size;
        if (found == 0)
        {
            min[0] = 0.0;
            max[0] = 0.0;
        }
    }

    /**
     * Round axis limits and a tick step of 1, 2 or 5 times a power of ten giving about five to ten
     * steps. Data that is all positive (or all negative) starts at zero unless it sits far from
     * it, where the range would be mostly empty.
     */
    static void computeAxisBounds(double min, double max, double[] lower, double[] upper, double[] step)
    {
        if (max < min)
        {
            double t = min;
            min = max;
            max = t;
        }
        if (max == min)
        {
            if (min == 0.0)
                max = 1.0;
            else if (min > 0.0)
                min = 0.0;
            else
                max = 0.0;
        }
        if (min > 0.0 && min < max * 5.0 / 6.0)
            min = 0.0;
        if (max < 0.0 && max > min * 5.0 / 6.0)
            max = 0.0;
        double range = max - min;
        double unit = Math.pow(10.0, Math.floor(Math.log10(range / 5.0)));
        double s = unit;
        if (range / s > 10.0)
            s = unit * 2.0;
        if (range / s > 10.0)
            s = unit * 5.0;
        if (range / s > 10.0)
            s = unit * 10.0;
        step[0] = s;
        lower[0] = Math.floor(min / s) * s;
        upper[0] = Math.ceil(max / s) * s;
    }

    /**
     * Positions along a scroll bar (top to bottom when vertical, else left to right): row[0] to
     * row[1] is the first arrow button, row[4] to row[5] the second, row[1] to row[4] the track and
     * row[2] to row[3] the thumb. The buttons are as long as the bar is thick, and share the bar
     * when it is too short. The thumb is proportional to page over the range, at least half a
     * button long, and has no length when the whole range fits the page; with no page (a scroll
     * bar control, a list box) it is a button long and the value steps one by one.
     */
    static void layoutScrollbar(Rect r, int[] row, int min, int max, int page, int value, boolean vertical)
    {
        int start = vertical ? r.top : r.left;
        int end = vertical ? r.bottom : r.right;
        int button = vertical ? r.right - r.left : r.bottom - r.top;
        if (2 * button > end - start)
            button = (end - start) / 2;
        row[0] = start;
        row[1] = start + button;
        row[4] = end - button;
        row[5] = end;
        int track = row[4] - row[1];
        int range = max - min + 1;
        int steps = Math.max(page, 1);
        if (range <= steps || track <= 0)
        {
            row[2] = row[1];
            row[3] = row[1];
            return;
        }
        int thumb = page <= 0 ? button : Math.max(mulDiv(track, page, range), button / 2);
        if (thumb > track)
            thumb = track;
        int pos = Math.min(Math.max(value - min, 0), range - steps);
        row[2] = row[1] + mulDiv(pos, track - thumb, range - steps);
        row[3] = row[2] + thumb;
    }

    /**
     * Size of text in the document's default font: the widest line by the total line height.
     */
    static void getTextBounds(Rect out, String text)
    {
        out.set(0, 0, 0, 0);
        if (text == null || text.length() == 0)
            return;
        BoardPainter painter = new BoardPainter();
        painter.applyTextStyle(fontFor(Global.sUndoIndex, defaultStyle()));
        Extent2 extent = new Extent2();
        int from = 0;
        while (from <= text.length())
        {
            int to = text.indexOf('\n', from);
            if (to < 0)
                to = text.length();
            painter.measureText(text, from, to - from, extent);
            out.right = Math.max(out.right, extent.low);
            out.bottom += extent.high;
            from = to + 1;
        }
    }

    /**
     * Decodes the reference stored in a control's handle, as seen from sheet sheetIndex of
     * document docIndex: box.top gets the document and box.right/bottom the sheets it points into,
     * out the cells, moved by dx rows and dy columns. A plain reference (token 36 or 37) points into
     * the calling sheet; a 3-D one (58 or 59) goes through the document's sheet references. False
     * when the handle holds no reference or it cannot be resolved.
     */
    static boolean hitTestHandle(int docIndex, int sheetIndex, ListState handle, Box4 box, Position out, int dx, int dy)
    {
        if (handle.count == 0)
            return false;
        ArrayList code = handle.items;
        int ptg = ((Byte) code.get(0)).intValue() & 0xff;
        int kind = ptg < 0x20 ? ptg : (ptg & 0x1f) | 0x20;
        box.left = docIndex;
        switch (kind)
        {
        case 36:
            box.top = docIndex;
            box.right = box.bottom = sheetIndex;
            out.xLow = out.xHigh = readRow(code, 1);
            out.yLow = out.yHigh = readColumn(code, 5);
            break;
        case 37:
            box.top = docIndex;
            box.right = box.bottom = sheetIndex;
            out.xLow = readRow(code, 1);
            out.xHigh = readRow(code, 5);
            out.yLow = readColumn(code, 9);
            out.yHigh = readColumn(code, 11);
            break;
        case 58:
            if (!resolveRefIndex(readShort(code, 1), box))
                return false;
            out.xLow = out.xHigh = readRow(code, 3);
            out.yLow = out.yHigh = readColumn(code, 7);
            break;
        case 59:
            if (!resolveRefIndex(readShort(code, 1), box))
                return false;
            out.xLow = readRow(code, 3);
            out.xHigh = readRow(code, 7);
            out.yLow = readColumn(code, 11);
            out.yHigh = readColumn(code, 13);
            break;
        default:
            return false;
        }
        out.move(dx, dy);
        return true;
    }

    private static int readShort(ArrayList code, int at)
    {
        return (((Byte) code.get(at)).intValue() & 0xff) | (((Byte) code.get(at + 1)).intValue() & 0xff) << 8;
    }

    /** Row field of a reference: the low 24 bits of four bytes. */
    private static int readRow(ArrayList code, int at)
    {
        return (readShort(code, at) | readShort(code, at + 2) << 16) & 0xffffff;
    }

    /** Column field of a reference: the low 14 bits of two bytes. */
    private static int readColumn(ArrayList code, int at)
    {
        return readShort(code, at) & 0x3fff;
    }

    /**
     * Connector end positions the drag snapped to, by side: the offsets from the dragged corner
     * to the target, zero on the sides not dragged.
     */
    private static final Rect snapOffsets = new Rect();

    static void setSnapOffsets(int left, int top, int right, int bottom)
    {
        snapOffsets.set(left, top, right, bottom);
    }

    /** How close, in pixels at density 1, the pin must come to a connection site. */
    private static final int SNAP_DISTANCE = 8;

    /**
     * Index in sOpenDocuments of the connection site nearest to p, if one lies within the snap
     * distance on both axes; -1 otherwise.
     */
    static int findDropTarget(Point p)
    {
        int limit = (int) (SNAP_DISTANCE * Global.sTouchX + 0.5);
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < Global.sOpenDocuments.size(); i++)
        {
            Point site = ((DropTarget) Global.sOpenDocuments.get(i)).position;
            int ddx = Math.abs(site.x - p.x);
            int ddy = Math.abs(site.y - p.y);
            if (ddx <= limit && ddy <= limit && ddx + ddy < bestDistance)
            {
                best = i;
                bestDistance = ddx + ddy;
            }
        }
        return best;
    }

    /**
     * Number of line points a cubic Bézier (ctrl[start] to ctrl[start+3]) flattens into, start
     * point included; out, when given, receives them.
     */
    static int flattenBezier(Point[] ctrl, int start, Point[] out)
    {
        int n = bezierSegments(ctrl, start);
        if (out != null)
            for (int i = 0; i <= n; i++)
                out[i] = bezierPoint(ctrl, start, (double) i / n);
        return n + 1;
    }

    /**
     * The same points as flattenBezier, appended to out; returns their number.
     */
    static int appendBezier(Point[] ctrl, int start, ArrayList out)
    {
        int n = bezierSegments(ctrl, start);
        for (int i = 0; i <= n; i++)
            out.add(bezierPoint(ctrl, start, (double) i / n));
        return n + 1;
    }

    /**
     * One segment per 4 pixels of control polygon, 1 to 64 segments.
     */
    private static int bezierSegments(Point[] c, int s)
    {
        double length = 0.0;
        for (int i = s; i < s + 3; i++)
            length += Math.hypot(c[i + 1].x - c[i].x, c[i + 1].y - c[i].y);
        return Math.max(1, Math.min(64, (int) Math.ceil(length / 4.0)));
    }

    private static Point bezierPoint(Point[] c, int s, double t)
    {
        double u = 1.0 - t;
        double a = u * u * u, b = 3 * u * u * t, d = 3 * u * t * t, e = t * t * t;
        return new Point((int) Math.round(a * c[s].x + b * c[s + 1].x + d * c[s + 2].x + e * c[s + 3].x),
                (int) Math.round(a * c[s].y + b * c[s + 1].y + d * c[s + 2].y + e * c[s + 3].y));
    }

    // ---------------------------------------------------------------------------------------
    // K. Number and cell text

    private static char decimalSeparator()
    {
        return Global.sDecimalSeparator != 0 ? Global.sDecimalSeparator : '.';
    }

    private static char thousandsSeparator()
    {
        return Global.sGroupSeparator != 0 ? Global.sGroupSeparator : ',';
    }

    /**
     * General number text with at most digits significant digits and no trailing zeros, in the
     * local decimal separator: 8.43 with 3 digits stays "8.43", 1/3 with 14 gives
     * "0.33333333333333". A number that needs more whole digits than that, or is below 1E-9, is
     * written as mantissa and exponent ("1.5E+20").
     */
    static String formatDouble(double v, int digits)
    {
        if (Double.isNaN(v) || Double.isInfinite(v))
            return ExcelNameTables.errorValueNames[5];
        if (v == 0.0)
            return "0";
        BigDecimal bd = new BigDecimal(v).round(new MathContext(Math.max(1, Math.min(digits, 17)), RoundingMode.HALF_UP)).stripTrailingZeros();
        int exp = bd.precision() - bd.scale() - 1;
        String s;
        if (exp >= Math.max(digits, 1) || exp < -9)
        {
            String mantissa = bd.movePointLeft(exp).toPlainString();
            s = mantissa + "E" + (exp < 0 ? "-" : "+") + (Math.abs(exp) < 10 ? "0" : "") + Math.abs(exp);
        }
        else
            s = bd.toPlainString();
        return s.replace('.', decimalSeparator());
    }

    static String formatNumber(double v, int digits)
    {
        return formatDouble(v, digits);
    }

    /**
     * Text of v in an Excel-style number format. Sections are separated by ';': the second is
     * used for negatives (shown without sign) and the third for zero. Brackets hold colours and
     * locales, which are skipped, or elapsed-time units [h] [m] [s]. A section with date or time
     * codes (y m d h s AM/PM) shows v as a date serial (serialToDate); otherwise 0 # ? . , %
     * and E+ place the digits, "General" writes the number as formatDouble does, and quoted text,
     * \x, _x (a space) and plain characters are copied.
     */
    static String formatValue(Object ctx, double v, String pattern, int flags, Object extra)
    {
        if (pattern == null || pattern.length() == 0)
            pattern = "General";
        ArrayList sections = splitSections(pattern);
        String section = (String) sections.get(0);
        double x = v;
        if (sections.size() >= 3 && v == 0.0)
            section = (String) sections.get(2);
        else if (sections.size() >= 2 && v < 0.0)
        {
            section = (String) sections.get(1);
            x = -v;
        }
        ArrayList tokens = tokenize(section);
        for (int i = 0; i < tokens.size(); i++)
        {
            char kind = ((FormatToken) tokens.get(i)).kind;
            if (kind == 'D')
                return formatDate(tokens, x);
        }
        return formatNumberTokens(tokens, x);
    }

    /**
     * Appends value formatted with pattern to out. A number is written as formatValue writes it.
     * A text goes through the text section of the pattern (the fourth one, or a single section
     * holding '@'): '@' stands for the text, quoted parts and \x are copied, _x gives a space and
     * brackets are skipped; with no text section the text is appended as it is.
     */
    static void appendFormatted(Object value, String pattern, StringBuilder out, Object unusedA, Object unusedB, Object unusedC)
    {
        if (value instanceof Number)
        {
            out.append(formatValue(null, ((Number) value).doubleValue(), pattern, 0, null));
            return;
        }
        String text = String.valueOf(value);
        ArrayList sections = splitSections(pattern == null ? "" : pattern);
        String section = null;
        if (sections.size() >= 4)
            section = (String) sections.get(3);
        else if (sections.size() == 1 && ((String) sections.get(0)).indexOf('@') >= 0)
            section = (String) sections.get(0);
        if (section == null)
        {
            out.append(text);
            return;
        }
        for (int i = 0; i < section.length(); i++)
        {
            char c = section.charAt(i);
            if (c == '@')
                out.append(text);
            else if (c == '"')
            {
                int end = section.indexOf('"', i + 1);
                if (end < 0)
                    end = section.length();
                out.append(section, i + 1, end);
                i = end;
            }
            else if (c == '\\' && i + 1 < section.length())
                out.append(section.charAt(++i));
            else if (c == '_' && i + 1 < section.length())
            {
                out.append(' ');
                i++;
            }
            else if (c == '*' && i + 1 < section.length())
                i++;
            else if (c == '[')
            {
                int end = section.indexOf(']', i);
                i = end < 0 ? section.length() : end;
            }
            else
                out.append(c);
        }
    }

    /**
     * Text of v in number format code, as formatValue gives it; color[0] gets the colour of the
     * section used ([Red], [Color12], ... as a palette index, 8 for black), 0x7FFF (automatic)
     * when it names none.
     */
    static String formatWithCode(Object ctx, double v, String code, int flags, int[] color)
    {
        ArrayList sections = splitSections(code == null || code.length() == 0 ? "General" : code);
        String section = (String) sections.get(0);
        if (sections.size() >= 3 && v == 0.0)
            section = (String) sections.get(2);
        else if (sections.size() >= 2 && v < 0.0)
            section = (String) sections.get(1);
        color[0] = 0x7FFF;
        for (int i = section.indexOf('['); i >= 0; i = section.indexOf('[', i + 1))
        {
            int end = section.indexOf(']', i);
            if (end < 0)
                break;
            String name = section.substring(i + 1, end).toUpperCase();
            for (int k = 0; k < SECTION_COLORS.length; k++)
            {
                if (name.equals(SECTION_COLORS[k]))
                    color[0] = 8 + k;
            }
            if (name.startsWith("COLOR") && name.length() > 5 && Character.isDigit(name.charAt(5)))
                color[0] = 7 + Integer.parseInt(name.substring(5).replaceAll("\\D.*", ""));
        }
        return formatValue(ctx, v, code, flags, null);
    }

    /** Colour names of number-format sections, in palette order from index 8. */
    private static final String[] SECTION_COLORS = {"BLACK", "WHITE", "RED", "GREEN", "BLUE", "YELLOW", "MAGENTA", "CYAN"};

    private static ArrayList splitSections(String pattern)
    {
        ArrayList out = new ArrayList();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean bracket = false;
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (!quoted && !bracket && c == '\\' && i + 1 < pattern.length())
            {
                cur.append(c).append(pattern.charAt(++i));
                continue;
            }
            if (!bracket && (c == '"' || c == '\u201d'))
                quoted = !quoted;
            else if (!quoted && c == '[')
                bracket = true;
            else if (!quoted && c == ']')
                bracket = false;
            else if (!quoted && !bracket && c == ';')
            {
                out.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        out.add(cur.toString());
        return out;
    }

    /** One piece of a format section: kind 'L' literal, 'G' General, '@' text, 'N' number code,
     * 'D' date or time code. */
    private static final class FormatToken
    {
        final char kind;
        final String text;

        FormatToken(char kind, String text)
        {
            this.kind = kind;
            this.text = text;
        }
    }

    private static ArrayList tokenize(String s)
    {
        ArrayList out = new ArrayList();
        int n = s.length();
        for (int i = 0; i < n; i++)
        {
            char c = s.charAt(i);
            char u = Character.toUpperCase(c);
            if (c == '"' || c == '\u201d')
            {
                StringBuilder lit = new StringBuilder();
                for (i++; i < n && s.charAt(i) != '"' && s.charAt(i) != '\u201d'; i++)
                    lit.append(s.charAt(i));
                out.add(new FormatToken('L', lit.toString()));
            }
            else if (c == '\\' && i + 1 < n)
                out.add(new FormatToken('L', String.valueOf(s.charAt(++i))));
            else if (c == '_' && i + 1 < n)
            {
                i++;
                out.add(new FormatToken('L', " "));
            }
            else if (c == '*' && i + 1 < n)
                i++;
            else if (c == '[')
            {
                int close = s.indexOf(']', i);
                if (close < 0)
                    break;
                String inner = s.substring(i + 1, close).toLowerCase();
                if (inner.length() > 0 && inner.replace(inner.charAt(0), ' ').trim().length() == 0
                        && (inner.charAt(0) == 'h' || inner.charAt(0) == 'm' || inner.charAt(0) == 's'))
                    out.add(new FormatToken('D', "[" + inner + "]"));
                i = close;
            }
            else if (s.regionMatches(true, i, "General", 0, 7))
            {
                out.add(new FormatToken('G', "General"));
                i += 6;
            }
            else if (s.regionMatches(true, i, "AM/PM", 0, 5))
            {
                out.add(new FormatToken('D', "AM/PM"));
                i += 4;
            }
            else if (s.regionMatches(true, i, "A/P", 0, 3))
            {
                out.add(new FormatToken('D', "A/P"));
                i += 2;
            }
            else if (u == 'Y' || u == 'M' || u == 'D' || u == 'H' || u == 'S')
            {
                int j = i;
                while (j < n && Character.toUpperCase(s.charAt(j)) == u)
                    j++;
                out.add(new FormatToken('D', s.substring(i, j).toLowerCase()));
                i = j - 1;
            }
            else if (u == 'E' && i + 1 < n && (s.charAt(i + 1) == '+' || s.charAt(i + 1) == '-'))
            {
                out.add(new FormatToken('N', "E" + s.charAt(i + 1)));
                i++;
            }
            else if (c == '0' || c == '#' || c == '?' || c == '.' || c == ',' || c == '%' || c == '/')
                out.add(new FormatToken('N', String.valueOf(c)));
            else if (c >= '1' && c <= '9' && lastIsFraction(out))
                out.add(new FormatToken('N', String.valueOf(c)));
            else if (c == '@')
                out.add(new FormatToken('@', "@"));
            else
                out.add(new FormatToken('L', String.valueOf(c)));
        }
        return out;
    }

    /** A fixed denominator digit follows the '/' of a fraction code. */
    private static boolean lastIsFraction(ArrayList tokens)
    {
        if (tokens.size() == 0)
            return false;
        FormatToken t = (FormatToken) tokens.get(tokens.size() - 1);
        return t.kind == 'N' && (t.text.equals("/") || Character.isDigit(t.text.charAt(0)) && t.text.charAt(0) != '0');
    }

    private static boolean isDigitCode(FormatToken t)
    {
        return t.kind == 'N' && (t.text.equals("0") || t.text.equals("#") || t.text.equals("?"));
    }

    private static String formatNumberTokens(ArrayList tokens, double x)
    {
        // Scale for % signs and for commas right after the last integer code.
        int dot = -1, exp = -1, slash = -1, lastDigit = -1;
        boolean grouping = false;
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (t.kind != 'N' && t.kind != 'G')
                continue;
            if (t.text.equals("%"))
                x *= 100.0;
            else if (t.text.equals(".") && dot < 0 && exp < 0)
                dot = i;
            else if (t.text.startsWith("E") && exp < 0)
                exp = i;
            else if (t.text.equals("/") && slash < 0)
                slash = i;
            else if (isDigitCode(t) && exp < 0)
                lastDigit = i;
        }
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (t.kind == 'N' && t.text.equals(",") && (dot < 0 || i < dot) && exp < 0)
            {
                boolean before = false, after = false;
                for (int k = i - 1; k >= 0 && !before; k--)
                    before = isDigitCode((FormatToken) tokens.get(k));
                for (int k = i + 1; k < tokens.size() && k != dot && !after; k++)
                    after = isDigitCode((FormatToken) tokens.get(k));
                if (before && after)
                    grouping = true;
                else if (before)
                    x /= 1000.0;
            }
        }
        if (slash >= 0)
            return formatFraction(tokens, x, slash);
        boolean negative = x < 0.0;
        x = Math.abs(x);
        int intCodes = 0, intZeros = 0, decCodes = 0;
        StringBuilder decPattern = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (!isDigitCode(t) || exp >= 0 && i > exp)
                continue;
            if (dot >= 0 && i > dot)
            {
                decCodes++;
                decPattern.append(t.text);
            }
            else
            {
                intCodes++;
                if (t.text.equals("0"))
                    intZeros++;
            }
        }
        int exponent = 0;
        if (exp >= 0 && x != 0.0)
        {
            exponent = (int) Math.floor(Math.log10(x));
            int step = intCodes > 1 && !hasZeroOnly(tokens, exp) ? intCodes : 1;
            exponent = (int) Math.floor((double) exponent / step) * step;
            if (step == 1 && intCodes > 1)
                exponent -= intCodes - 1;
            x = x / Math.pow(10.0, exponent);
            BigDecimal m = new BigDecimal(x).setScale(decCodes, RoundingMode.HALF_UP);
            if (m.compareTo(BigDecimal.TEN.pow(step == 1 ? Math.max(intCodes, 1) : step)) >= 0)
            {
                exponent += step;
                x = x / Math.pow(10.0, step);
            }
        }
        BigDecimal rounded = new BigDecimal(x).setScale(decCodes, RoundingMode.HALF_UP);
        String plain = rounded.toPlainString();
        int point = plain.indexOf('.');
        String intDigits = point < 0 ? plain : plain.substring(0, point);
        String fracDigits = point < 0 ? "" : plain.substring(point + 1);
        if (intDigits.equals("0") && intZeros == 0)
            intDigits = "";
        while (intDigits.length() < intZeros)
            intDigits = "0" + intDigits;
        if (grouping && intDigits.length() > 3)
        {
            StringBuilder g = new StringBuilder();
            for (int i = 0; i < intDigits.length(); i++)
            {
                if (i > 0 && (intDigits.length() - i) % 3 == 0)
                    g.append(thousandsSeparator());
                g.append(intDigits.charAt(i));
            }
            intDigits = g.toString();
        }
        // Optional decimals: trailing zeros are dropped under '#' and blanked under '?'.
        char[] frac = fracDigits.toCharArray();
        for (int k = frac.length - 1; k >= 0 && frac[k] == '0'; k--)
        {
            char code = decPattern.charAt(k);
            if (code == '0')
                break;
            frac[k] = code == '?' ? ' ' : '\0';
        }
        StringBuilder out = new StringBuilder();
        if (negative && (intCodes + decCodes > 0 ? rounded.signum() != 0 : x != 0.0))
            out.append('-');
        boolean intWritten = false;
        int fracIndex = 0;
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            switch (t.kind)
            {
            case 'L':
                out.append(t.text);
                break;
            case 'G':
            case '@':
                out.append(formatDouble(x, 14));
                break;
            default:
                if (exp >= 0 && i == exp)
                {
                    out.append('E');
                    if (exponent < 0)
                        out.append('-');
                    else if (t.text.equals("E+"))
                        out.append('+');
                    int expZeros = 0;
                    for (int k = i + 1; k < tokens.size() && isDigitCode((FormatToken) tokens.get(k)); k++)
                        if (((FormatToken) tokens.get(k)).text.equals("0"))
                            expZeros++;
                    String e = String.valueOf(Math.abs(exponent));
                    while (e.length() < expZeros)
                        e = "0" + e;
                    out.append(e);
                    i = skipDigitCodes(tokens, i + 1) - 1;
                }
                else if (i == dot)
                    out.append(decimalSeparator());
                else if (isDigitCode(t))
                {
                    if (dot >= 0 && i > dot)
                    {
                        if (fracIndex < frac.length && frac[fracIndex] != '\0')
                            out.append(frac[fracIndex]);
                        fracIndex++;
                    }
                    else if (!intWritten)
                    {
                        out.append(intDigits);
                        intWritten = true;
                    }
                }
                else if (t.text.equals("%"))
                    out.append('%');
                break;
            }
        }
        return out.toString();
    }

    private static boolean hasZeroOnly(ArrayList tokens, int exp)
    {
        for (int i = 0; i < exp; i++)
            if (((FormatToken) tokens.get(i)).text.equals("#"))
                return false;
        return true;
    }

    private static int skipDigitCodes(ArrayList tokens, int i)
    {
        while (i < tokens.size() && isDigitCode((FormatToken) tokens.get(i)))
            i++;
        return i;
    }

    /**
     * "# ?/?", "# ??/??" or a fixed denominator "# ?/8": a whole part where a code stands before
     * the numerator, then the closest fraction whose denominator has at most as many digits as
     * its codes.
     */
    private static String formatFraction(ArrayList tokens, double x, int slash)
    {
        boolean negative = x < 0.0;
        x = Math.abs(x);
        int numStart = slash;
        while (numStart > 0 && isDigitCode((FormatToken) tokens.get(numStart - 1)))
            numStart--;
        boolean whole = false;
        for (int i = 0; i < numStart; i++)
            whole |= isDigitCode((FormatToken) tokens.get(i));
        int denCodes = 0;
        StringBuilder fixed = new StringBuilder();
        int end = slash + 1;
        for (; end < tokens.size(); end++)
        {
            FormatToken t = (FormatToken) tokens.get(end);
            if (isDigitCode(t))
                denCodes++;
            else if (t.kind == 'N' && Character.isDigit(t.text.charAt(0)))
                fixed.append(t.text);
            else
                break;
        }
        long intPart = whole ? (long) Math.floor(x) : 0;
        double rest = x - intPart;
        long bestNum = 0, bestDen = 1;
        if (fixed.length() > 0)
        {
            bestDen = Long.parseLong(fixed.toString());
            bestNum = Math.round(rest * bestDen);
        }
        else
        {
            long maxDen = (long) Math.pow(10, Math.max(denCodes, 1)) - 1;
            double bestErr = Double.MAX_VALUE;
            for (long d = 1; d <= maxDen; d++)
            {
                long num = Math.round(rest * d);
                double err = Math.abs(rest - (double) num / d);
                if (err < bestErr - 1e-12)
                {
                    bestErr = err;
                    bestNum = num;
                    bestDen = d;
                }
            }
        }
        if (whole && bestNum == bestDen)
        {
            intPart++;
            bestNum = 0;
        }
        StringBuilder out = new StringBuilder();
        if (negative)
            out.append('-');
        for (int i = 0; i < numStart; i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (t.kind == 'L')
                out.append(t.text);
            else if (isDigitCode(t) && (i == 0 || !isDigitCode((FormatToken) tokens.get(i - 1))))
            {
                if (intPart != 0 || bestNum == 0)
                    out.append(intPart);
            }
        }
        if (bestNum != 0)
            out.append(bestNum).append('/').append(bestDen);
        else if (!whole)
            out.append("0/").append(bestDen);
        for (int i = end; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (t.kind == 'L')
                out.append(t.text);
        }
        return out.toString().trim().length() == 0 ? "0" : out.toString();
    }

    /**
     * Date and time codes. An m (or mm) right after an hour or right before a second is a minute,
     * otherwise a month; h counts 1 to 12 when AM/PM or A/P is present.
     */
    private static String formatDate(ArrayList tokens, double serial)
    {
        boolean ampm = false;
        int secondDigits = 0;
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            if (t.text.equals("AM/PM") || t.text.equals("A/P"))
                ampm = true;
            if (t.kind == 'D' && t.text.startsWith("s") && i + 1 < tokens.size() && ((FormatToken) tokens.get(i + 1)).text.equals("."))
                for (int k = i + 2; k < tokens.size() && ((FormatToken) tokens.get(k)).text.equals("0"); k++)
                    secondDigits++;
        }
        long days = (long) Math.floor(serial);
        double unit = 86400.0 * Math.pow(10, secondDigits);
        long ticks = Math.round((serial - days) * unit);
        if (ticks >= (long) unit)
        {
            days++;
            ticks -= (long) unit;
        }
        long scale = (long) Math.pow(10, secondDigits);
        long totalSeconds = ticks / scale;
        long fraction = ticks % scale;
        int hour = (int) (totalSeconds / 3600), minute = (int) (totalSeconds / 60 % 60), second = (int) (totalSeconds % 60);
        int[] date = serialToDate(days, isDate1904(Global.sUndoIndex));
        int year = date[0], month = date[1], day = date[2], weekday = date[3];
        DateFormatSymbols names = DateFormatSymbols.getInstance();
        StringBuilder out = new StringBuilder();
        String lastDate = "";
        for (int i = 0; i < tokens.size(); i++)
        {
            FormatToken t = (FormatToken) tokens.get(i);
            String c = t.text;
            if (t.kind != 'D')
            {
                if (c.equals(".") && lastDate.startsWith("s") && secondDigits > 0)
                {
                    String f = String.valueOf(fraction);
                    while (f.length() < secondDigits)
                        f = "0" + f;
                    out.append(decimalSeparator()).append(f);
                    i += secondDigits;
                }
                else if (t.kind == 'G' || t.kind == '@')
                    out.append(formatDouble(serial, 14));
                else
                    out.append(c);
                continue;
            }
            if (c.startsWith("["))
            {
                long elapsed = c.charAt(1) == 'h' ? days * 24 + hour : c.charAt(1) == 'm' ? (days * 24 + hour) * 60 + minute : ((days * 24 + hour) * 60 + minute) * 60 + second;
                out.append(pad(elapsed, c.length() - 2));
            }
            else if (c.equals("AM/PM"))
                out.append(hour < 12 ? "AM" : "PM");
            else if (c.equals("A/P"))
                out.append(hour < 12 ? "A" : "P");
            else if (c.charAt(0) == 'y')
                out.append(c.length() <= 2 ? pad(year % 100, 2) : String.valueOf(year));
            else if (c.charAt(0) == 'd')
            {
                if (c.length() <= 2)
                    out.append(pad(day, c.length()));
                else
                    out.append(c.length() == 3 ? names.getShortWeekdays()[weekday] : names.getWeekdays()[weekday]);
            }
            else if (c.charAt(0) == 'h')
            {
                int h = ampm ? (hour % 12 == 0 ? 12 : hour % 12) : hour;
                out.append(pad(h, Math.min(c.length(), 2)));
            }
            else if (c.charAt(0) == 's')
                out.append(pad(second, Math.min(c.length(), 2)));
            else if (c.charAt(0) == 'm')
            {
                if (c.length() <= 2 && (lastDate.startsWith("h") || lastDate.startsWith("[h") || nextDateIsSecond(tokens, i)))
                    out.append(pad(minute, c.length()));
                else if (c.length() <= 2)
                    out.append(pad(month, c.length()));
                else if (c.length() == 3)
                    out.append(names.getShortMonths()[month - 1]);
                else if (c.length() == 5)
                    out.append(names.getMonths()[month - 1].substring(0, 1));
                else
                    out.append(names.getMonths()[month - 1]);
            }
            lastDate = c;
        }
        return out.toString();
    }

    private static boolean nextDateIsSecond(ArrayList tokens, int i)
    {
        for (int k = i + 1; k < tokens.size(); k++)
        {
            FormatToken t = (FormatToken) tokens.get(k);
            if (t.kind == 'D' && !t.text.startsWith("AM") && !t.text.startsWith("A/"))
                return t.text.startsWith("s") || t.text.startsWith("[s");
        }
        return false;
    }

    private static String pad(long v, int width)
    {
        String s = String.valueOf(v);
        while (s.length() < width)
            s = "0" + s;
        return s;
    }

    /**
     * Display text of a cell's value: numbers in the number format of its style, texts as
     * stored, TRUE/FALSE and error names; null for an empty value.
     */
    static String cellText(int docIndex, int sheetIndex, CellState2 cell)
    {
        Cell value = cell.cellValue;
        switch (value.kind)
        {
        case 1:
        {
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
            int formatId = ((CellFlags) doc.mergesCache.get(cell.typeIndex)).colSpan;
            String pattern = localePattern(formatId);
            if (pattern == null)
                pattern = formatStringOf(doc, formatId);
            return pattern.equalsIgnoreCase("General") ? formatDouble(value.value, 14) : formatValue(null, value.value, pattern, 0, null);
        }
        case 2:
            return value.text;
        case 4:
            return ExcelNameTables.booleanNames[value.flag ? 1 : 0];
        case 16:
            return ExcelNameTables.errorValueNames[value.number];
        default:
            return null;
        }
    }

    /**
     * The locale's pattern (MainActivity.initLocaleFormats) for a built-in number format that
     * depends on the locale: currency 5 to 8, date 14, time 20, date and time 22, accounting 41 to
     * 44; null for any other format.
     */
    static String localePattern(int formatId)
    {
        switch (formatId)
        {
        case 5:
            return Global.sLabelProduct;
        case 6:
            return Global.sLabelTotal;
        case 7:
            return Global.sLabelNone;
        case 8:
            return Global.sLabelDefault;
        case 14:
            return Global.sLabelUntitled;
        case 20:
            return Global.sLabelBlank;
        case 22:
            return Global.sLabelError;
        case 41:
            return Global.sLabelWarning;
        case 42:
            return Global.sLabelInfo;
        case 43:
            return Global.sLabelHint;
        case 44:
            return Global.sLabelNote;
        default:
            return null;
        }
    }

    static String formatCell(int docIndex, int sheetIndex, CellState2 cell)
    {
        return cellText(docIndex, sheetIndex, cell);
    }

    static String buildCellText(int docIndex, int sheetIndex, CellState2 cell)
    {
        return cellText(docIndex, sheetIndex, cell);
    }

    /**
     * Works out the text a cell shows and keeps it in cell.text, marking it done (flags 3), and
     * the colour of the text in formatIndex (textColor). A number in General format that is
     * wider than its column, in the cell's font, loses significant digits until it fits; a zero
     * shows nothing on a sheet that does not show zero values (sheet flag 16 clear).
     */
    static void formatCell(BoardPainter board, int docIndex, int sheetIndex, CellState2 cell)
    {
        String text = cellText(docIndex, sheetIndex, cell);
        cell.formatIndex = textColor(docIndex, cell);
        if (cell.cellValue.kind == 1 && cell.cellValue.value == 0.0 && !sheetOf(docIndex, sheetIndex).isHidden())
            text = "";
        if (text != null && cell.cellValue.kind == 1)
        {
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
            int formatId = ((CellFlags) doc.mergesCache.get(cell.typeIndex)).colSpan;
            if (formatStringOf(doc, formatId).equalsIgnoreCase("General"))
            {
                int width = SheetLayout.getAdjustedSize(docIndex, sheetIndex, cell.verticalAlign);
                FontSpec old = board.applyTextStyle(fontFor(docIndex, cell.typeIndex));
                Extent2 extent = new Extent2();
                board.measureText(text, 0, text.length(), extent);
                for (int digits = 13; digits >= 1 && extent.low > width; digits--)
                {
                    text = formatDouble(cell.cellValue.value, digits);
                    board.measureText(text, 0, text.length(), extent);
                }
                board.applyTextStyle(old);
            }
        }
        cell.text = text;
        // a cell of a circular reference stays flags 0 (evaluateCell)
        if (cell.flags != 0 || !cell.hasBinaryData())
            cell.flags = 3;
    }

    // ---------------------------------------------------------------------------------------
    // T. Number format table

    /**
     * Pattern of number format formatId: a built-in one (ids 0 to 22 and 37 to 49), or one of the
     * current document's own formats; "General" when unknown.
     */
    static String getFormatString(int formatId)
    {
        return formatStringOf((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex), formatId);
    }

    /**
     * Pattern of the number format a chart series or axis label uses.
     */
    static String numberFormatOf(int formatIndex)
    {
        return getFormatString(formatIndex);
    }

    static String formatStringOf(DocumentEntry doc, int formatId)
    {
        for (int i = 0; i < Global.sNumberFormats.length; i++)
            if (Global.sNumberFormats[i].code == formatId)
                return Global.sNumberFormats[i].text;
        for (int i = 0; i < doc.rowsCache.size(); i++)
        {
            NumberFormat format = (NumberFormat) doc.rowsCache.get(i);
            if (format.index == formatId && format.pattern != null)
                return format.pattern;
        }
        return Global.sNumberFormats[0].text;
    }

    // ---------------------------------------------------------------------------------------
    // F. Scrolling and the keyboard

    /**
     * Makes row the first row of the scrolling pane of the active sheet and redraws.
     */
    static void revealRow(int row)
    {
        Formula f = activeSheet();
        f.visibleRange.xLow = Math.max(0, Math.min(row, 1048575));
        updateVisibleRange(f);
        refreshGrid();
    }

    /**
     * Makes col the first column of the scrolling pane of the active sheet and redraws.
     */
    static void revealColumn(int col)
    {
        Formula f = activeSheet();
        f.visibleRange.yLow = Math.max(0, Math.min(col, 16383));
        updateVisibleRange(f);
        refreshGrid();
    }

    /**
     * Last row and column that start inside the cell area, counting the frozen rows and columns
     * first and then the scrolling pane from visibleRange.xLow and yLow.
     */
    private static void updateVisibleRange(Formula f)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        int pos = Global.sSheetModel.colHeaderBottom;
        for (int r = f.viewport.left.start; r < f.viewport.right.start; r++)
            pos += f.widthOf(r);
        int row = f.visibleRange.xLow;
        int last = row;
        for (; row <= 1048575 && pos < Global.sSheetModel.viewBottom; row++)
        {
            pos += f.widthOf(row);
            last = row;
        }
        f.visibleRange.xHigh = last;
        pos = Global.sSheetModel.rowHeaderRight;
        for (int c = f.viewport.left.end; c < f.viewport.right.end; c++)
            pos += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, c);
        int col = f.visibleRange.yLow;
        last = col;
        for (; col <= 16383 && pos < Global.sSheetModel.viewRight; col++)
        {
            pos += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, col);
            last = col;
        }
        f.visibleRange.yHigh = last;
    }

    private static void refreshGrid()
    {
        if (!macroEcho && Global.sCommandQueue.mode > 0)
            return;
        if (Global.sToolbarView != null)
            Global.sToolbarView.invalidate();
        if (Global.sFormulaBarView != null)
            Global.sFormulaBarView.invalidate();
    }

    /** Set by the End key: the next arrow jumps to the edge of the data, as Ctrl+arrow does. */
    private static boolean endMode;

    /**
     * Keys for the grid and the formula bar. While the formula bar has the focus only Enter, Tab
     * and Esc are taken (commit and move, or cancel); every other key goes to the edit box. On the
     * grid: arrows move the active cell (Shift extends the selection, Ctrl or End first jumps to
     * the edge of the data), Enter and Tab move down and right (Shift: back), Page Up/Down move by
     * a screen, Home goes to the first column (Ctrl+Home to the first cell), Ctrl+End to the last
     * used cell, F2 edits the cell, Del clears its contents, Ctrl with a letter runs the command of
     * the menu shortcut, and a typed character starts an entry with it. Returns 0 when the key
     * was used and 1 to pass it on.
     */
    static int handleKey(int keyCode, KeyEvent ev)
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return 1;
        boolean shift = (Global.sRetryCount & 3) != 0 || ev != null && ev.isShiftPressed();
        boolean ctrl = (Global.sPendingCount & 3) != 0 || ev != null && ev.isCtrlPressed();
        if (Global.sEditView != null && Global.sEditView.hasFocus())
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // a rejected entry stays open in the formula bar, on its cell
                if (!commitEdit())
                    return 0;
                Global.sEditView.clearFocus();
                moveCursor(shift ? -1 : 1, 0, false, false);
                return 0;
            case KeyEvent.KEYCODE_TAB:
                if (!commitEdit())
                    return 0;
                Global.sEditView.clearFocus();
                moveCursor(0, shift ? -1 : 1, false, false);
                return 0;
            case KeyEvent.KEYCODE_ESCAPE:
                Global.sEditView.clearFocus();
                endEdit();
                showActiveCell(activeSheet());
                return 0;
            default:
                return 1;
            }
        }
        boolean jump = ctrl || endMode;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_UP:
            endMode = false;
            moveCursor(-1, 0, shift, jump);
            return 0;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            endMode = false;
            moveCursor(1, 0, shift, jump);
            return 0;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            endMode = false;
            moveCursor(0, -1, shift, jump);
            return 0;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            endMode = false;
            moveCursor(0, 1, shift, jump);
            return 0;
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_NUMPAD_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            moveCursor(shift ? -1 : 1, 0, false, false);
            return 0;
        case KeyEvent.KEYCODE_TAB:
            moveCursor(0, shift ? -1 : 1, false, false);
            return 0;
        case KeyEvent.KEYCODE_PAGE_DOWN:
            movePage(1, shift);
            return 0;
        case KeyEvent.KEYCODE_PAGE_UP:
            movePage(-1, shift);
            return 0;
        case KeyEvent.KEYCODE_MOVE_HOME:
        {
            Formula f = activeSheet();
            int[] first = new int[1];
            int row = movingRow(f, shift);
            if (ctrl && f.findNextFree(-1, first))
                row = first[0];
            int col = f.findNextRow(-1, first) ? first[0] : 0;
            select(f, row, col, shift);
            return 0;
        }
        case KeyEvent.KEYCODE_MOVE_END:
            if (ctrl)
            {
                Formula f = activeSheet();
                Point22 last = new Point22();
                lastCell(f.blocks, last);
                select(f, last.x, last.y, shift);
            }
            else
            {
                endMode = !endMode;
                showStatus(activeSheet());
            }
            return 0;
        case KeyEvent.KEYCODE_F2:
            startEntry(null);
            return 0;
        case KeyEvent.KEYCODE_FORWARD_DEL:
        case KeyEvent.KEYCODE_DEL:
            applyIndex(0x90);
            return 0;
        default:
            break;
        }
        if (ctrl)
        {
            int command = keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z
                    && runMacroKey((char) ((shift ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A)) ? -1 : shortcutCommand(keyCode);
            if (command == 0)
                return 1;
            runShortcut(command);
            return 0;
        }
        int ch = ev != null ? ev.getUnicodeChar() : 0;
        if (ch >= ' ')
        {
            startEntry(String.valueOf((char) ch));
            return 0;
        }
        return 1;
    }

    /** Menu command behind Ctrl with a letter; 0 when the letter has none. */
    private static int shortcutCommand(int keyCode)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_N:
            return 0x6e;
        case KeyEvent.KEYCODE_O:
            return 0x6f;
        case KeyEvent.KEYCODE_S:
            return 0x72;
        case KeyEvent.KEYCODE_Z:
            return 0x82;
        case KeyEvent.KEYCODE_X:
            return 0x83;
        case KeyEvent.KEYCODE_C:
            return 0x84;
        case KeyEvent.KEYCODE_V:
            return 0x85;
        case KeyEvent.KEYCODE_F:
            return 0x95;
        case KeyEvent.KEYCODE_H:
            return 0x96;
        case KeyEvent.KEYCODE_G:
            return 0x97;
        case KeyEvent.KEYCODE_B:
            return 0x1bb;
        case KeyEvent.KEYCODE_I:
            return 0x1bc;
        case KeyEvent.KEYCODE_U:
            return 0x1bd;
        default:
            return 0;
        }
    }

    /**
     * Gives the formula bar the focus with the caret at the end, its text replaced by first when
     * that is given.
     */
    private static void startEntry(String first)
    {
        if (Global.sEditView == null)
            return;
        Global.sEditView.requestFocus();
        // an entry is typed (1; Insert Function's 2 points at cells): its calls go in at the caret
        Global.sProgramOptions.mode = 1;
        if (first != null)
            Global.sEditView.setText(first);
        Global.sEditView.setSelection(Global.sEditView.getText().length());
    }

    /** Row of the corner that moves: the active cell, or with extend the corner opposite it. */
    private static int movingRow(Formula f, boolean extend)
    {
        if (!extend)
            return f.anchor.x;
        return f.anchor.x == f.dirtyRange.xLow ? f.dirtyRange.xHigh : f.dirtyRange.xLow;
    }

    private static int movingColumn(Formula f, boolean extend)
    {
        if (!extend)
            return f.anchor.y;
        return f.anchor.y == f.dirtyRange.yLow ? f.dirtyRange.yHigh : f.dirtyRange.yLow;
    }

    private static boolean isColumnHidden(Formula f, int col)
    {
        CellState state = new CellState();
        getRowState(f.rowRanges, col, state);
        return state.isSelected();
    }

    /**
     * One step by dRow rows or dCol columns, over hidden ones and past merged cells; with jump,
     * to the edge of the block of filled cells (or to the next filled cell, or the sheet edge).
     */
    private static void moveCursor(int dRow, int dCol, boolean extend, boolean jump)
    {
        Formula f = activeSheet();
        int row = movingRow(f, extend);
        int col = movingColumn(f, extend);
        int[] out = new int[1];
        if (dRow > 0)
            row = jump ? edgeRow(f, row, col, 1) : f.findNextFree(f.nextFreeRow(row), out) ? out[0] : row;
        else if (dRow < 0)
            row = jump ? edgeRow(f, row, col, -1) : f.findPrevFree(f.prevRowWithData(row), out) ? out[0] : row;
        else if (dCol > 0)
            col = jump ? edgeColumn(f, row, col, 1) : f.findNextRow(f.nextFreeColumn(col), out) ? out[0] : col;
        else if (dCol < 0)
            col = jump ? edgeColumn(f, row, col, -1) : f.findPrevRow(f.prevFreeColumn(col), out) ? out[0] : col;
        select(f, row, col, extend);
    }

    private static boolean stepRow(Formula f, int row, int dir, int[] out)
    {
        return dir > 0 ? f.findNextFree(row, out) : f.findPrevFree(row, out);
    }

    private static boolean stepColumn(Formula f, int col, int dir, int[] out)
    {
        return dir > 0 ? f.findNextRow(col, out) : f.findPrevRow(col, out);
    }

    /**
     * From a filled cell with a filled neighbour: the last filled cell before a gap. Otherwise the
     * next filled cell in that direction, or the first or last visible row when there is none.
     */
    private static int edgeRow(Formula f, int row, int col, int dir)
    {
        int[] out = new int[1];
        if (!stepRow(f, row, dir, out))
            return row;
        if (!f.isCellEmpty(row, col) && !f.isCellEmpty(out[0], col))
        {
            int r = out[0];
            while (stepRow(f, r, dir, out) && !f.isCellEmpty(out[0], col))
                r = out[0];
            return r;
        }
        int target = -1;
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 c = (CellState2) f.blocks.get(i);
            int r = c.horizontalAlign;
            if (c.verticalAlign != col || c.isBlank() || f.isCellHidden(r) || (dir > 0 ? r <= row : r >= row))
                continue;
            if (target < 0 || (dir > 0 ? r < target : r > target))
                target = r;
        }
        if (target >= 0)
            return target;
        return stepRow(f, dir > 0 ? 1048576 : -1, -dir, out) ? out[0] : row;
    }

    private static int edgeColumn(Formula f, int row, int col, int dir)
    {
        int[] out = new int[1];
        if (!stepColumn(f, col, dir, out))
            return col;
        if (!f.isCellEmpty(row, col) && !f.isCellEmpty(row, out[0]))
        {
            int c = out[0];
            while (stepColumn(f, c, dir, out) && !f.isCellEmpty(row, out[0]))
                c = out[0];
            return c;
        }
        int target = -1;
        int[] pos = new int[1];
        findCell(f.blocks, row, 0, pos);
        for (int i = pos[0]; i < f.blocks.size() && ((CellState2) f.blocks.get(i)).horizontalAlign == row; i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            int c = cell.verticalAlign;
            if (cell.isBlank() || isColumnHidden(f, c) || (dir > 0 ? c <= col : c >= col))
                continue;
            if (target < 0 || (dir > 0 ? c < target : c > target))
                target = c;
        }
        if (target >= 0)
            return target;
        return stepColumn(f, dir > 0 ? 16384 : -1, -dir, out) ? out[0] : col;
    }

    /**
     * Moves the view and the active cell by as many visible rows as the pane shows.
     */
    private static void movePage(int dir, boolean extend)
    {
        Formula f = activeSheet();
        int rows = Math.max(1, f.countVisibleBefore(f.visibleRange.xHigh));
        int row = movingRow(f, extend);
        int col = movingColumn(f, extend);
        int top = f.visibleRange.xLow;
        int[] out = new int[1];
        for (int i = 0; i < rows; i++)
        {
            if (stepRow(f, row, dir, out))
                row = out[0];
            if (stepRow(f, top, dir, out) && out[0] >= f.viewport.right.start)
                top = out[0];
        }
        revealRow(top);
        select(f, row, col, extend);
    }

    /**
     * Without extend (row, col) becomes the active cell, a merged area being taken whole from its
     * top-left cell; with extend the selection runs from the active cell to (row, col), grown to
     * whole merged areas. The cell is then scrolled into view and the formula bar shows the
     * active cell, the status bar its reference and the selection value.
     */
    private static void select(Formula f, int row, int col, boolean extend)
    {
        if (!extend)
        {
            int region = f.findRegion(row, col);
            if (region >= 0)
            {
                copyRange(f.dirtyRange, (Position) f.mergedRanges.get(region));
                f.anchor.x = f.dirtyRange.xLow;
                f.anchor.y = f.dirtyRange.yLow;
            }
            else
            {
                f.anchor.x = row;
                f.anchor.y = col;
                f.dirtyRange.xLow = f.dirtyRange.xHigh = row;
                f.dirtyRange.yLow = f.dirtyRange.yHigh = col;
            }
        }
        else
        {
            f.dirtyRange.xLow = Math.min(f.anchor.x, row);
            f.dirtyRange.xHigh = Math.max(f.anchor.x, row);
            f.dirtyRange.yLow = Math.min(f.anchor.y, col);
            f.dirtyRange.yHigh = Math.max(f.anchor.y, col);
            f.applySelection();
        }
        ensureVisible(f, row, col);
        refreshGrid();
        showActiveCell(f);
        showStatus(f);
    }

    /**
     * Go To: range on sheet sheetIndex of document docIndex becomes the selection, with its
     * top-left cell active (with extend the selection runs from the active cell over range), and is
     * scrolled into view; that document and sheet are shown first. The place left is kept in the
     * document's undoStack holder (row document, column sheet, position selection), which the Go
     * To dialog offers next time.
     */
    static void applyRange(int docIndex, int sheetIndex, Position range, boolean extend)
    {
        Formula from = activeSheet();
        Holder back = ((DocumentEntry) Global.sUndoStack.get(docIndex)).undoStack;
        back.row = Global.sUndoIndex;
        back.column = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        copyRange(back.position, from.dirtyRange);
        switchDocument(docIndex);
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        if (doc.activeIndex != sheetIndex)
        {
            doc.activeIndex = sheetIndex;
            activateSheet();
        }
        Formula f = activeSheet();
        f.activeIndex = -1;
        if (extend)
        {
            f.dirtyRange.xLow = Math.min(f.anchor.x, range.xLow);
            f.dirtyRange.xHigh = Math.max(f.anchor.x, range.xHigh);
            f.dirtyRange.yLow = Math.min(f.anchor.y, range.yLow);
            f.dirtyRange.yHigh = Math.max(f.anchor.y, range.yHigh);
        }
        else
        {
            copyRange(f.dirtyRange, range);
            f.anchor.x = range.xLow;
            f.anchor.y = range.yLow;
        }
        ensureVisible(f, range.xLow, range.yLow);
        refreshDisplay();
    }

    /**
     * Scrolls the pane when (row, col) lies in its scrolling part but outside the view: to the top
     * or left when before it, so that it is the last whole row or column when after it.
     */
    private static void ensureVisible(Formula f, int row, int col)
    {
        updateVisibleRange(f);
        if (row >= f.viewport.right.start)
        {
            if (row < f.visibleRange.xLow)
                revealRow(row);
            else if (row >= f.visibleRange.xHigh && row > f.visibleRange.xLow)
            {
                int height = Global.sSheetModel.viewBottom - Global.sSheetModel.colHeaderBottom;
                for (int r = f.viewport.left.start; r < f.viewport.right.start; r++)
                    height -= f.widthOf(r);
                int used = 0;
                for (int r = f.visibleRange.xLow; r <= row && used <= height; r++)
                    used += f.widthOf(r);
                if (used > height)
                {
                    int top = row;
                    used = f.widthOf(row);
                    int[] out = new int[1];
                    while (f.findPrevFree(top, out) && out[0] >= f.viewport.right.start && used + f.widthOf(out[0]) <= height)
                    {
                        top = out[0];
                        used += f.widthOf(top);
                    }
                    revealRow(top);
                }
            }
        }
        if (col >= f.viewport.right.end)
        {
            if (col < f.visibleRange.yLow)
                revealColumn(col);
            else if (col >= f.visibleRange.yHigh && col > f.visibleRange.yLow)
            {
                DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
                int sheet = doc.activeIndex;
                int width = Global.sSheetModel.viewRight - Global.sSheetModel.rowHeaderRight;
                for (int c = f.viewport.left.end; c < f.viewport.right.end; c++)
                    width -= SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, c);
                int used = 0;
                for (int c = f.visibleRange.yLow; c <= col && used <= width; c++)
                    used += SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, c);
                if (used > width)
                {
                    int left = col;
                    used = SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, col);
                    int[] out = new int[1];
                    while (f.findPrevRow(left, out) && out[0] >= f.viewport.right.end
                            && used + SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, out[0]) <= width)
                    {
                        left = out[0];
                        used += SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, left);
                    }
                    revealColumn(left);
                }
            }
        }
    }

    /**
     * The formula bar shows the entry text of the active cell (a formula with its '='), or
     * nothing for an empty cell.
     */
    private static void showActiveCell(Formula f)
    {
        listButton(f);
        if (Global.sEditView == null)
            return;
        String text = null;
        int[] pos = new int[1];
        if (findCell(f.blocks, f.anchor.x, f.anchor.y, pos))
            text = ((CellState2) f.blocks.get(pos[0])).getText();
        Global.sEditView.setText(text != null ? text : "");
    }
    // ==== E2: formula runtime (families H1, H2, H4, I) and the formula-bar commit (F) ====
    //
    // Conventions used by every member below, taken from FormulaEvaluator.evaluate and FormulaCompiler:
    // * Bounds as evaluation context: left = document index (Global.sUndoStack), top = sheet index
    //   (DocumentEntry.cells), right = row, bottom = column of the evaluated cell, selected = array mode.
    // * Box4 for a sheet span: left = the document whose extern-sheet table is meant (seeded by the
    //   caller), top = document the reference points into, right = first sheet, bottom = last sheet.
    // * DocumentEntry: cells = sheets (CellFormat, text = sheet name, formula = Formula sheet),
    //   sheets = defined names (ParseState), names = linked books (ReportBuffer: label = path,
    //   count = kind 0 external book / 1 this book / 2 add-in, values = sheet names, notes = names as
    //   Token), charts = extern-sheet entries (ConditionFlags: first = book, second/third = sheets).
    // * Position: xLow..xHigh = rows (0..1048575), yLow..yHigh = columns (0..16383).
    // * Sheet cells: Formula.blocks, CellState2 sorted by row (horizontalAlign) then column
    //   (verticalAlign), found with findCell.
    // * Cell kinds: 0 blank, 1 number, 2 text, 4 boolean, 8 reference (lookup.revision = extern-sheet
    //   index, lookup.sheet.entries = its Positions, lookup.sheet.depth = their count), 16 error
    //   (number indexes ExcelNameTables.errorValueNames), 32 macro cursor, 64 matrix (matrix.firstIndex
    //   rows, matrix.count columns, items row-major), 1024 area on the evaluated sheet
    //   (listValue.position).
    // * Token bytes: ListState.items, token part length ListState.count (array data follows).

    // ---- document tasks and web data ----

    /**
     * A Ctrl shortcut's command. File > Open, File > Save and Edit > Undo are posted as their tasks
     * (DeferredOpenTask, DeferredSaveTask, DeferredUndoTask, through Engine) to run once the key
     * event is done, so that a dialog's nested loop does not hold up the key's dispatch; the
     * others run at once. -1 is a defined name's own Ctrl key, whose macro runMacroKey posted.
     */
    private static void runShortcut(int command)
    {
        if (command == 0x6f)
            Global.sHandler.post(new DeferredOpenTask());
        else if (command == 0x72)
            Global.sHandler.post(new DeferredSaveTask());
        else if (command == 0x82)
            Global.sHandler.post(new DeferredUndoTask());
        else if (command == -1)
            return;
        else
            applyIndex(command);
    }

    /** The font families the worker thread found (loadInBackground), until fontsLoaded lists them. */
    private static ArrayList scannedFonts;

    /** The UI thread's part of the font load (DeferredLoadTask): the families found are listed. */
    static void fontsLoaded()
    {
        addFonts(scannedFonts);
        Global.sWorkerRunning = false;
    }

    /** findCell under the name LoadTask calls it by: the cell at row, col of a sorted cell list. */
    static boolean findIndex(ArrayList cells, int row, int col, int[] pos)
    {
        return findCell(cells, row, col, pos);
    }

    /**
     * A formula cell marked not current (flags 0) after the answer of its WEBSERVICE came
     * (LoadTask): it and the formulas depending on it are worked out again, and the views
     * redrawn.
     */
    static void updateCell(int docIndex, int sheetIndex, CellState2 cell)
    {
        Position at = new Position();
        at.xLow = at.xHigh = cell.horizontalAlign;
        at.yLow = at.yHigh = cell.verticalAlign;
        recalculate(docIndex, sheetIndex, at);
        refreshDisplay();
    }

    // ---- H1: lexer predicates and scanners ----

    /**
     * The percent sign: FormulaCompiler gives it precedence 4 and emits tPercent (20) for it. (The
     * word-wrap loops of BoardPainter want blanks here; they are served by isSpaceChar.)
     */
    static boolean isSpace(char c) {
        return c == '%';
    }

    /** A blank: space, tab or line break (series names are trimmed of these). */
    static boolean isSpaceChar(char c) {
        return Character.isWhitespace(c);
    }

    /** The double quote that opens and closes text in number formats and formula strings. */
    static boolean isQuoteChar(char c) {
        return c == '"';
    }

    /** Equal texts, two nulls counting as equal. */
    static boolean sameContent(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static boolean isEqualsSign(char c) {
        return c == '=';
    }

    static boolean isGreaterSign(char c) {
        return c == '>';
    }

    static boolean isLessSign(char c) {
        return c == '<';
    }

    /** The ']' that closes a bracketed part of a number format ([h], [Red]). */
    static boolean isClosingBracket(char c) {
        return c == ']';
    }

    /** True for ','; Cell passes the list separator (Global.sListSeparator, ',' or ';'). */
    static boolean isCommaSeparator(char c) {
        return c == ',';
    }

    /** Index of c in s from position from, or -1. */
    static int indexOfChar(String s, char c, int from) {
        return s.indexOf(c, from);
    }

    /**
     * Wildcard match of the whole text: '*' any run, '?' one character, '~' makes the next
     * character literal. Case is ignored unless caseSensitive.
     */
    static boolean textMatches(String pattern, String text, boolean caseSensitive) {
        if (!caseSensitive) {
            pattern = pattern.toUpperCase();
            text = text.toUpperCase();
        }
        int p = 0;
        int t = 0;
        int starP = -1;
        int starT = 0;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                starP = ++p;
                starT = t;
                continue;
            }
            if (p < pattern.length()) {
                char pc = pattern.charAt(p);
                int step = 1;
                if (pc == '~' && p + 1 < pattern.length()) {
                    pc = pattern.charAt(p + 1);
                    step = 2;
                } else if (pc == '?') {
                    p++;
                    t++;
                    continue;
                }
                if (pc == text.charAt(t)) {
                    p += step;
                    t++;
                    continue;
                }
            }
            if (starP < 0) {
                return false;
            }
            p = starP;
            t = ++starT;
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    /**
     * Parses s[from, to) as a number (sign, digits, decimal separator, exponent; blanks around it are
     * allowed) into out[0]. The decimal separator is '.' when invariant, else the locale's
     * (Global.sDecimalSeparator) or '.': FormulaCompiler reads the numbers of formula text, which
     * are written with '.' (isDot), with invariant false. Returns false, leaving out alone, when
     * the text is not one number.
     */
    static boolean parseNumber(String s, int from, int to, double[] out, boolean invariant) {
        while (from < to && Character.isWhitespace(s.charAt(from))) {
            from++;
        }
        while (to > from && Character.isWhitespace(s.charAt(to - 1))) {
            to--;
        }
        char decimal = invariant || Global.sDecimalSeparator == 0 ? '.' : Global.sDecimalSeparator;
        StringBuilder sb = new StringBuilder();
        int i = from;
        if (i < to && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            sb.append(s.charAt(i++));
        }
        int digits = 0;
        while (i < to && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
            sb.append(s.charAt(i++));
            digits++;
        }
        if (i < to && (s.charAt(i) == decimal || s.charAt(i) == '.')) {
            sb.append('.');
            i++;
            while (i < to && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                sb.append(s.charAt(i++));
                digits++;
            }
        }
        if (digits == 0) {
            return false;
        }
        if (i < to && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
            sb.append('E');
            i++;
            if (i < to && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
                sb.append(s.charAt(i++));
            }
            int expDigits = 0;
            while (i < to && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                sb.append(s.charAt(i++));
                expDigits++;
            }
            if (expDigits == 0) {
                return false;
            }
        }
        if (i != to) {
            return false;
        }
        double v = Double.parseDouble(sb.toString());
        if (Double.isInfinite(v)) {
            return false;
        }
        out[0] = v;
        return true;
    }

    /** The whole text as one number in the locale's notation; null is not a number. */
    static boolean parseNumber(CharSequence s, double[] out) {
        return s != null && parseNumber(s.toString(), 0, s.length(), out, false);
    }

    // ---- H2: token stream helpers ----

    /**
     * Base token id of a token byte: ids below 0x20 stay, the others lose their class bits
     * (0x44 tRefV and 0x64 tRefA give 0x24 tRef), so switches and Global.sFormatTypes use one id.
     */
    static int tokenKind(int ptg) {
        return ptg < 0x20 ? ptg : (ptg & 0x1F) | 0x20;
    }

    static int normalizeToken(int ptg) {
        return tokenKind(ptg);
    }

    static int classifyRecord(int ptg) {
        return tokenKind(ptg);
    }

    static int classify(int ptg) {
        return tokenKind(ptg);
    }

    static int skipRecord(ArrayList code, int pos) {
        return skipToken(code, pos);
    }

    /**
     * Index of the last byte of the token that starts at pos (the caller's loop adds 1). Fixed
     * sizes come from Global.sFormatTypes; tStr (23) carries a 16-bit count of 2-byte characters,
     * tAttr (25) has 3 bytes, or for CHOOSE (0x04) also count+1 jump offsets; tExtended (24)
     * depends on its sub-type as FormulaEvaluator.evaluate reads it.
     */
    static int skipToken(ArrayList code, int pos) {
        int kind = tokenKind(ByteListUtils.readUnsignedByte(code, pos));
        switch (kind) {
            case 23:
                return pos + 2 + 2 * ByteListUtils.readShort(code, pos + 1);
            case 24:
                switch (ByteListUtils.readUnsignedByte(code, pos + 1)) {
                    case 1: case 2: case 3: case 6: case 7:
                    case 12: case 13: case 14: case 15: case 16: case 29:
                        return pos + 5;
                    case 10: case 11:
                        return pos + 14;
                    default:
                        return pos + 1;
                }
            case 25:
                if ((ByteListUtils.readUnsignedByte(code, pos + 1) & 0x04) != 0) {
                    return pos + 3 + 2 * (ByteListUtils.readShort(code, pos + 2) + 1);
                }
                return pos + 3;
            default:
                return kind < Global.sFormatTypes.length && Global.sFormatTypes[kind] > 0 ? pos + Global.sFormatTypes[kind] : pos;
        }
    }

    /**
     * Makes the relative parts of a defined name's references concrete for the cell (row, col):
     * the stored offsets are added, wrapping round the sheet as tRefN does in evaluate.
     */
    static void bindCell(ListState code, int row, int col) {
        relocate(code, row, col, 1, null, 0, 0);
    }

    /**
     * Relocates a copied formula. Mode 2 (copy): relative rows move by dRow and relative columns
     * by dCol; a reference pushed off the sheet becomes its #REF! token; extern-sheet indexes are
     * re-encoded for dstDoc when it differs from srcDoc. Other modes with a Position area move every
     * reference lying inside area by (dRow, dCol), absolute parts included (offsetRange).
     */
    static void applyOffset(int mode, ListState code, int srcDoc, int dstDoc, int dRow, int dCol, Object area, int firstSheet, int lastSheet) {
        if (mode == 2) {
            relocate(code, dRow, dCol, 0, null, srcDoc, dstDoc);
        } else if (area instanceof Position) {
            relocate(code, dRow, dCol, 2, (Position) area, srcDoc, dstDoc);
        }
    }

    /**
     * A chart series formula follows cells that moved: every reference lying inside range moves by
     * dx rows and dy columns, whatever its $ flags; references elsewhere stay.
     */
    static void offsetRange(int mode, ListState code, Position range, int dx, int dy) {
        relocate(code, dx, dy, 2, range, 0, 0);
    }

    /**
     * Walks the reference tokens of code. how 0: copy (relative parts move, off-sheet gives
     * #REF!), 1: bind (relative parts move, wrapping), 2: move (references inside area move
     * entirely, off-sheet gives #REF!).
     */
    private static void relocate(ListState code, int dRow, int dCol, int how, Position area, int srcDoc, int dstDoc) {
        ArrayList b = code.items;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1) {
            int ptg = ByteListUtils.readUnsignedByte(b, p);
            int kind = tokenKind(ptg);
            int rowAt;
            boolean isArea;
            switch (kind) {
                case 36: rowAt = p + 1; isArea = false; break;
                case 37: rowAt = p + 1; isArea = true; break;
                case 58: rowAt = p + 3; isArea = false; break;
                case 59: rowAt = p + 3; isArea = true; break;
                default: continue;
            }
            if ((kind == 58 || kind == 59) && how == 0 && srcDoc != dstDoc) {
                Box4 box = new Box4();
                box.left = srcDoc;
                int[] index = new int[1];
                if (resolveRefIndex(ByteListUtils.readShort(b, p + 1), box)) {
                    box.left = dstDoc;
                    if (resolveSheetRef(box, index)) {
                        ByteListUtils.setShort(b, p + 1, index[0]);
                    }
                }
            }
            int parts = isArea ? 2 : 1;
            int colAt = rowAt + 4 * parts;
            int[] rows = new int[parts];
            int[] cols = new int[parts];
            int[] flags = new int[parts];
            for (int k = 0; k < parts; k++) {
                rows[k] = ByteListUtils.readInt24(b, rowAt + 4 * k);
                cols[k] = ByteListUtils.readUInt14(b, colAt + 2 * k);
                flags[k] = ByteListUtils.readFlags(b, colAt + 2 * k + 1);
            }
            if (how == 2) {
                int lastRow = isArea ? rows[1] : rows[0];
                int lastCol = isArea ? cols[1] : cols[0];
                if (rows[0] < area.xLow || lastRow > area.xHigh || cols[0] < area.yLow || lastCol > area.yHigh) {
                    continue;
                }
            }
            boolean off = false;
            for (int k = 0; k < parts; k++) {
                if (how == 2 || (flags[k] & 0x80) != 0) {
                    rows[k] += dRow;
                }
                if (how == 2 || (flags[k] & 0x40) != 0) {
                    cols[k] += dCol;
                }
                if (how == 1) {
                    rows[k] = ((rows[k] % 1048576) + 1048576) % 1048576;
                    cols[k] = ((cols[k] % 16384) + 16384) % 16384;
                } else if (rows[k] < 0 || rows[k] > 1048575 || cols[k] < 0 || cols[k] > 16383) {
                    off = true;
                }
            }
            if (off) {
                // tRef/tArea become tRefErr/tAreaErr (+6), the 3-D ones tRefErr3d/tAreaErr3d (+2);
                // the payload keeps its size.
                ByteListUtils.setByte(b, p, ptg + (kind == 36 || kind == 37 ? 6 : 2));
                continue;
            }
            for (int k = 0; k < parts; k++) {
                ByteListUtils.setInt(b, rowAt + 4 * k, rows[k]);
                ByteListUtils.setShort(b, colAt + 2 * k, cols[k] | flags[k] << 8);
            }
        }
    }

    /**
     * Style index (typeIndex, later given to numberFormatOf) of the first cell of the which-th
     * reference (counting from 0) in a chart series formula; 0 when there is none.
     */
    static int storeValues(int docIndex, ListState seriesCode, int which) {
        ArrayList b = seriesCode.items;
        for (int p = 0; p < seriesCode.count; p = skipToken(b, p) + 1) {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(b, p));
            if (kind != 36 && kind != 37 && kind != 58 && kind != 59) {
                continue;
            }
            if (which-- > 0) {
                continue;
            }
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
            int book = docIndex;
            int sheet = doc.activeIndex;
            int rowAt = p + 1;
            if (kind == 58 || kind == 59) {
                Box4 box = new Box4();
                box.left = docIndex;
                if (!resolveRefIndex(ByteListUtils.readShort(b, p + 1), box)) {
                    return 0;
                }
                book = box.top;
                sheet = box.right;
                rowAt = p + 3;
            }
            int colAt = rowAt + (kind == 37 || kind == 59 ? 8 : 4);
            return sheetOf(book, sheet).getCellStyle(ByteListUtils.readInt24(b, rowAt), ByteListUtils.readUInt14(b, colAt));
        }
        return 0;
    }

    // ---- macros and command functions ----
    //
    // A macro is a column of cells of a macro sheet, run from its first cell down (runMacro):
    // each formula cell is worked out in turn and keeps its value; a cell of text or a number is
    // passed over and an empty cell ends the macro. The cell is worked out in the frame's own
    // context (MacroFrame.at), which is what isArrayEntry takes for macro context: macro
    // functions act only there, not when a command's recalculation meets a macro cell. The flow
    // functions of FormulaFunctions move the frame's place through the macro* members below; a
    // block IF (IF with its condition alone) is followed here. A name with a Ctrl key runs its
    // macro from handleKey (runShortcut), and a command button's macro reference runs through
    // runMacro(docIndex, code).

    /** A macro being run: its place (the context its formulas are worked out in) and its state. */
    static final class MacroFrame
    {
        /** Book, sheet, row and column of the cell being worked out. */
        final Bounds at = new Bounds();
        /** The arguments of a function macro (ARGUMENT takes them in turn). */
        Cell[] args;
        int argCount;
        int argNext;
        /** The cell whose formula called the macro (CALLER), or null. */
        Cell caller;
        /** RETURN's value. */
        final Cell result = new Cell();
        /** A flow function has set the next place. */
        boolean jumped;
        /** The next cell is reached by passing over an IF block's branch; landed: this one was. */
        boolean skipped;
        boolean landed;
        /** The macro ends (RETURN, or RESTART took its return address). */
        boolean returned;
        /** Open FOR, FOR.CELL and WHILE loops, innermost last. */
        final ArrayList<MacroLoop> loops = new ArrayList<>();
    }

    /** A loop of a running macro: FOR (171), WHILE (172) or FOR.CELL (226) at its cell. */
    static final class MacroLoop
    {
        int kind;
        int doc;
        int sheet;
        int row;
        int col;
        String name;
        double end;
        double step;
        /** FOR.CELL: book, sheet, first row, first column, last row, last column; next cell. */
        int[] area;
        int index;
        boolean skipBlanks;
    }

    /** The macros being run, the innermost (the one working a cell out) last. */
    static final ArrayList<MacroFrame> macroFrames = new ArrayList<>();
    /** HALT: every running macro stops. */
    static boolean macroHalted;
    /** ERROR and CANCEL.KEY: 0 off, 1 the app's message, 2 the macro at macroErrorAt/macroCancelAt (book, sheet, row, column). */
    static int macroErrorMode = 1;
    static int macroCancelMode = 1;
    static int[] macroErrorAt;
    static int[] macroCancelAt;
    /** ECHO: the screen is brought up to date while a macro runs. */
    static boolean macroEcho = true;
    /** MESSAGE: the status bar's text in place of the selection's figure, or null. */
    static String macroMessage;

    /** The innermost running macro, or null. */
    static MacroFrame macroFrame()
    {
        return macroFrames.isEmpty() ? null : macroFrames.get(macroFrames.size() - 1);
    }

    /**
     * Runs the macro whose first cell is (row, col) of sheet sheetIndex of book docIndex. args
     * (n of them) are a function macro's arguments; caller is the reference of the calling cell
     * when a formula calls the macro (a macro called from a worksheet may not run commands:
     * CommandQueue.flags 0x10), null when a key or button starts it. result gets RETURN's value,
     * else the last value worked out.
     */
    static void runMacro(int docIndex, int sheetIndex, int row, int col, Cell[] args, int n, Cell result, Cell caller)
    {
        boolean outer = macroFrames.isEmpty();
        int mode = Global.sCommandQueue.mode;
        int flags = Global.sCommandQueue.flags;
        if (outer)
        {
            macroHalted = false;
            macroErrorMode = macroCancelMode = 1;
            macroEcho = true;
            Global.sCommandQueue.cancelRequested = false;
        }
        Global.sCommandQueue.mode = 1;
        MacroFrame fr = new MacroFrame();
        fr.at.left = docIndex;
        fr.at.top = sheetIndex;
        int[] from = new int[6];
        if (caller != null && FormulaFunctions.locate(caller, fr.at, from) && !isLocalCell(from[0], from[1]))
            Global.sCommandQueue.flags |= 0x10;
        fr.at.right = row;
        fr.at.bottom = col;
        fr.args = args;
        fr.argCount = n;
        fr.caller = caller;
        Cell last = new Cell();
        last.kind = 4;
        macroFrames.add(fr);
        try
        {
            while (!macroHalted && !fr.returned && fr.at.left < Global.sUndoStack.size() && fr.at.right <= 1048575)
            {
                int[] pos = new int[1];
                if (fr.at.top >= ((DocumentEntry) Global.sUndoStack.get(fr.at.left)).cells.size()
                        || !findCell(sheetOf(fr.at.left, fr.at.top).blocks, fr.at.right, fr.at.bottom, pos))
                    break;
                CellState2 cell = (CellState2) sheetOf(fr.at.left, fr.at.top).blocks.get(pos[0]);
                if (!cell.hasBinaryData())
                {
                    if (cell.cellValue.kind == 0)
                        break;
                    fr.at.right++;
                    continue;
                }
                fr.landed = fr.skipped;
                fr.skipped = false;
                fr.jumped = false;
                int[] fn = outerFunction(cell.cellRef.buffer);
                Cell value = new Cell();
                if (FormulaEvaluator.evaluate(cell.cellRef.buffer, value, fr.at))
                {
                    toValue(value, fr.at);
                    if (value.kind == 0)
                    {
                        value.kind = 1;
                        value.value = 0.0;
                    }
                    assign(cell.cellValue, value);
                    cell.text = null;
                    cell.flags = 2;
                    assign(last, value);
                    if (value.kind == 16 && caller == null && !macroError(fr))
                        break;
                    if (fn[0] == 1 && fn[1] == 1 && !(value.kind == 4 && value.flag || value.kind == 1 && value.value != 0))
                        macroSkip(fr, false);
                }
                if (Global.sCommandQueue.cancelRequested && !macroHalted && !fr.returned)
                {
                    Global.sCommandQueue.cancelRequested = false;
                    if (macroCancelMode == 2)
                        macroJump(macroCancelAt);
                    else if (macroCancelMode == 1 && showMessage(String.format(SpreadsheetMessages.macroInterruptedMessages[Global.sTouchState], macroCellText(fr)),
                            String.valueOf(Global.sActivity.getTitle()), 0x34) != 6)
                        macroHalted = true;
                }
                if (!fr.jumped)
                    fr.at.right++;
            }
        }
        finally
        {
            macroFrames.remove(macroFrames.size() - 1);
            Global.sCommandQueue.mode = mode;
            Global.sCommandQueue.flags = flags;
        }
        result.clearSlot();
        assign(result, fr.result.kind != 0 ? fr.result : last);
        if (outer)
        {
            if (!macroEcho)
                Global.sHandler.post(new DeferredRefreshTask());
            macroEcho = true;
            if (caller == null && Global.sUndoIndex >= 0)
            {
                refreshGrid();
                showActiveCell(activeSheet());
            }
        }
    }

    /**
     * Runs the macro a compiled reference (a defined name's code, a command button's macro)
     * points at, from the first cell of its area, in book docIndex. False when the code is no
     * reference to a cell of an open book (a message names it).
     */
    static boolean runMacro(int docIndex, ListState code)
    {
        Bounds ctx = new Bounds();
        ctx.left = docIndex;
        ctx.top = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Cell ref = new Cell();
        FormulaEvaluator.evaluate(code, ref, ctx);
        int[] where = new int[6];
        if (!FormulaFunctions.locate(ref, ctx, where))
        {
            showMessage(String.format(SpreadsheetMessages.macroReferenceInvalidMessages[Global.sTouchState], formulaToText(docIndex, code, 0, 0, true, 0, 0, false)),
                    String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        runMacro(where[0], where[1], where[2], where[3], new Cell[0], 0, new Cell(), null);
        return true;
    }

    /** Runs the macro of the defined name name_text (of book docIndex); false when there is none. */
    static boolean runMacro(int docIndex, String name)
    {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(docIndex)).sheets;
        for (int i = 0; i < names.size(); i++)
        {
            ParseState entry = (ParseState) names.get(i);
            if (entry.text != null && entry.text.equalsIgnoreCase(name) && entry.buffer.count > 0)
                return runMacro(docIndex, entry.buffer);
        }
        ListState code = new ListState();
        FormulaCompiler.compileFormula(docIndex, name, 'R', false, false, true, 0, 0, 0, 0, code, false);
        return code.count > 0 && runMacro(docIndex, code);
    }

    /** The defined name of an open book whose Ctrl key is key ('a'..'z', Shift: 'A'..'Z'), run after the key event; false when there is none. */
    private static boolean runMacroKey(char key)
    {
        for (int k = 0; k < Global.sUndoStack.size(); k++)
        {
            int d = (Global.sUndoIndex + k) % Global.sUndoStack.size();
            ArrayList names = ((DocumentEntry) Global.sUndoStack.get(d)).sheets;
            for (int i = 0; i < names.size(); i++)
            {
                ParseState entry = (ParseState) names.get(i);
                if ((entry.flags & 8) != 0 && entry.ch == key && entry.buffer.count > 0)
                {
                    final int book = d;
                    final ListState code = entry.buffer;
                    Global.sHandler.post(() -> runMacro(book, code));
                    return true;
                }
            }
        }
        return false;
    }

    /** Function id and argument count of the outermost call of a formula (its last token), or -1. */
    static int[] outerFunction(ListState code)
    {
        int lastToken = 0;
        for (int p = 0; p < code.count; p = skipToken(code.items, p) + 1)
            lastToken = p;
        int kind = code.count == 0 ? 0 : tokenKind(ByteListUtils.readUnsignedByte(code.items, lastToken));
        if (kind == 34)
            return new int[] {ByteListUtils.readShort(code.items, lastToken + 2), ByteListUtils.readUnsignedByte(code.items, lastToken + 1)};
        if (kind == 33)
        {
            int id = ByteListUtils.readShort(code.items, lastToken + 1);
            int def = functionIndex(id);
            return new int[] {id, def < 0 ? 0 : Global.sFunctionDefinitions[def].argTypes.length()};
        }
        return new int[] {-1, 0};
    }

    /** The running cell's place as the messages name it: Macro1!$A$3. */
    static String macroCellText(MacroFrame fr)
    {
        String sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(fr.at.left)).cells.get(fr.at.top)).text;
        return quoteSheetName(sheet) + "!$" + columnLetters(fr.at.bottom) + "$" + (fr.at.right + 1);
    }

    /**
     * A cell of a macro started by a key or button gave an error (a function macro's errors are
     * its values): by ERROR's setting it is passed over, its macro run in place of the rest, or
     * the app asks whether to go on (macroErrorContinueMessages). False: stop.
     */
    private static boolean macroError(MacroFrame fr)
    {
        if (macroErrorMode == 0)
            return true;
        if (macroErrorMode == 2)
        {
            macroJump(macroErrorAt);
            return true;
        }
        if (showMessage(String.format(SpreadsheetMessages.macroErrorContinueMessages[Global.sTouchState], macroCellText(fr)),
                String.valueOf(Global.sActivity.getTitle()), 0x34) == 6)
            return true;
        macroHalted = true;
        return false;
    }

    /** The running macro goes on at where (book, sheet, row, column), as GOTO takes it. */
    private static void macroJump(int[] where)
    {
        if (where != null && where[0] < Global.sUndoStack.size())
            macroGoto(where[0], where[1], where[2], where[3]);
    }

    /** GOTO: the running macro goes on at (row, col) of sheet sheetIndex of book docIndex. */
    static void macroGoto(int docIndex, int sheetIndex, int row, int col)
    {
        MacroFrame fr = macroFrame();
        fr.at.left = docIndex;
        fr.at.top = sheetIndex;
        fr.at.right = row;
        fr.at.bottom = col;
        fr.jumped = true;
    }

    /** HALT (all) or RETURN (this macro, with value when it is not null). */
    static void macroStop(boolean all, Cell value)
    {
        MacroFrame fr = macroFrame();
        fr.returned = true;
        if (value != null)
            assign(fr.result, value);
        if (all)
            macroHalted = true;
    }

    /** RESTART: the return addresses but the level outermost ones are taken away, so that those macros end when control comes back to them. */
    static void macroRestart(int level)
    {
        for (int i = Math.max(level, 0); i < macroFrames.size() - 1; i++)
            macroFrames.get(i).returned = true;
    }

    /** ARGUMENT: the function macro's next argument into out (#N/A when it has no more). */
    static void macroArgument(Cell out)
    {
        MacroFrame fr = macroFrame();
        out.clearSlot();
        if (fr.args != null && fr.argNext < fr.argCount)
            assign(out, fr.args[fr.argNext++]);
        else
        {
            out.kind = 16;
            out.number = 6;
        }
    }

    /** CALLER: the reference of the cell that called the running macro, or null. */
    static Cell macroCaller()
    {
        MacroFrame fr = macroFrame();
        return fr == null ? null : fr.caller;
    }

    /**
     * The running macro goes on past the matching cells: with toEnd at the END.IF of the IF block
     * it is in, else at its next ELSE, ELSE.IF or END.IF (landed on, so that ELSE and ELSE.IF
     * know they were reached so). Blocks nested inside are passed over whole.
     */
    static void macroSkip(MacroFrame fr, boolean toEnd)
    {
        int depth = 0;
        int row = fr.at.right;
        while (true)
        {
            row++;
            int[] fn = macroFunctionAt(fr, row);
            if (fn == null)
                break;
            if (fn[0] == 1 && fn[1] == 1)
                depth++;
            else if (fn[0] == 225 && depth-- == 0)
                break;
            else if ((fn[0] == 223 || fn[0] == 224) && depth == 0 && !toEnd)
                break;
        }
        fr.at.right = row;
        fr.jumped = true;
        fr.skipped = true;
    }

    /** The outermost call of the formula at row of the frame's column ({-1, 0} for a constant), null at an empty cell. */
    private static int[] macroFunctionAt(MacroFrame fr, int row)
    {
        int[] pos = new int[1];
        if (row > 1048575 || !findCell(sheetOf(fr.at.left, fr.at.top).blocks, row, fr.at.bottom, pos))
            return null;
        CellState2 cell = (CellState2) sheetOf(fr.at.left, fr.at.top).blocks.get(pos[0]);
        if (!cell.hasBinaryData())
            return cell.cellValue.kind == 0 ? null : new int[] {-1, 0};
        return outerFunction(cell.cellRef.buffer);
    }

    /** The running macro goes on past the NEXT that closes the loop begun at row (FOR, FOR.CELL or WHILE), or at the end of the macro. */
    private static void macroPastNext(MacroFrame fr, int row)
    {
        int depth = 0;
        while (true)
        {
            row++;
            int[] fn = macroFunctionAt(fr, row);
            if (fn == null)
                break;
            if (fn[0] == 171 || fn[0] == 172 || fn[0] == 226)
                depth++;
            else if (fn[0] == 174 && depth-- == 0)
            {
                row++;
                break;
            }
        }
        fr.at.right = row;
        fr.jumped = true;
    }

    private static MacroLoop newLoop(MacroFrame fr, int kind)
    {
        MacroLoop loop = new MacroLoop();
        loop.kind = kind;
        loop.doc = fr.at.left;
        loop.sheet = fr.at.top;
        loop.row = fr.at.right;
        loop.col = fr.at.bottom;
        return loop;
    }

    /** FOR: the counter name starts at start; the loop runs while it has not passed end. */
    static void macroFor(String name, double start, double end, double step, Bounds ctx)
    {
        MacroFrame fr = macroFrame();
        Cell value = new Cell();
        value.kind = 1;
        value.value = start;
        setMacroName(fr.at.left, name, value, ctx);
        if (step >= 0 ? start > end : start < end)
        {
            macroPastNext(fr, fr.at.right);
            return;
        }
        MacroLoop loop = newLoop(fr, 171);
        loop.name = name;
        loop.end = end;
        loop.step = step;
        fr.loops.add(loop);
    }

    /** FOR.CELL: the name stands for each cell of area (book, sheet, rows, columns) in turn, row by row; skipBlanks passes over empty cells. */
    static void macroForCell(String name, int[] area, boolean skipBlanks, Bounds ctx)
    {
        MacroFrame fr = macroFrame();
        MacroLoop loop = newLoop(fr, 226);
        loop.name = name;
        loop.area = area;
        loop.skipBlanks = skipBlanks;
        loop.index = -1;
        if (nextLoopCell(loop, ctx))
            fr.loops.add(loop);
        else
            macroPastNext(fr, fr.at.right);
    }

    /** FOR.CELL's next cell into its name; false when the area has no more. */
    private static boolean nextLoopCell(MacroLoop loop, Bounds ctx)
    {
        int[] a = loop.area;
        int cols = a[5] - a[3] + 1;
        long count = (long) (a[4] - a[2] + 1) * cols;
        while (++loop.index < count)
        {
            int row = a[2] + loop.index / cols;
            int col = a[3] + loop.index % cols;
            int[] pos = new int[1];
            if (loop.skipBlanks && !(findCell(sheetOf(a[0], a[1]).blocks, row, col, pos)
                    && (((CellState2) sheetOf(a[0], a[1]).blocks.get(pos[0])).hasBinaryData()
                        || ((CellState2) sheetOf(a[0], a[1]).blocks.get(pos[0])).cellValue.kind != 0)))
                continue;
            Position range = new Position();
            range.xLow = range.xHigh = row;
            range.yLow = range.yHigh = col;
            Cell ref = new Cell();
            FormulaFunctions.setReference(ref, a[0], a[1], a[1], range, ctx);
            setMacroName(loop.doc, loop.name, ref, ctx);
            return true;
        }
        return false;
    }

    /** WHILE: the loop begins (or, come back to from its NEXT, goes on) while condition holds. */
    static void macroWhile(boolean condition)
    {
        MacroFrame fr = macroFrame();
        MacroLoop top = fr.loops.isEmpty() ? null : fr.loops.get(fr.loops.size() - 1);
        boolean again = top != null && top.kind == 172 && top.doc == fr.at.left && top.sheet == fr.at.top && top.row == fr.at.right && top.col == fr.at.bottom;
        if (condition)
        {
            if (!again)
                fr.loops.add(newLoop(fr, 172));
            return;
        }
        if (again)
            fr.loops.remove(fr.loops.size() - 1);
        macroPastNext(fr, fr.at.right);
    }

    /** NEXT: the innermost loop's next round (false when there is no loop open). */
    static boolean macroNext(Bounds ctx)
    {
        MacroFrame fr = macroFrame();
        if (fr.loops.isEmpty())
            return false;
        MacroLoop loop = fr.loops.get(fr.loops.size() - 1);
        boolean again;
        if (loop.kind == 172)
        {
            macroGoto(loop.doc, loop.sheet, loop.row, loop.col);
            return true;
        }
        if (loop.kind == 171)
        {
            Cell value = new Cell();
            macroNameValue(fr.at.left, loop.name, value, ctx);
            value.resolve();
            value.value = (value.kind == 1 ? value.value : 0.0) + loop.step;
            value.kind = 1;
            again = loop.step >= 0 ? value.value <= loop.end : value.value >= loop.end;
            if (again)
                setMacroName(fr.at.left, loop.name, value, ctx);
        }
        else
            again = nextLoopCell(loop, ctx);
        if (again)
            macroGoto(loop.doc, loop.sheet, loop.row + 1, loop.col);
        else
            fr.loops.remove(fr.loops.size() - 1);
        return true;
    }

    /** BREAK: the innermost loop ends; the macro goes on past its NEXT. */
    static void macroBreak()
    {
        MacroFrame fr = macroFrame();
        if (fr.loops.isEmpty())
            return;
        MacroLoop loop = fr.loops.remove(fr.loops.size() - 1);
        fr.at.left = loop.doc;
        fr.at.top = loop.sheet;
        fr.at.bottom = loop.col;
        macroPastNext(fr, loop.row);
    }

    /** ELSE (else.if false) or ELSE.IF (with its condition): see macroSkip. */
    static void macroElse(boolean elseIf, boolean condition)
    {
        MacroFrame fr = macroFrame();
        if (!fr.landed)
            macroSkip(fr, true);
        else if (elseIf && !condition)
            macroSkip(fr, false);
    }

    /**
     * SET.NAME and the loops' counters: name, in book docIndex, stands for value (a reference
     * stays one; a constant is kept as one), or is taken out when value is empty. No undo step.
     */
    static void setMacroName(int docIndex, String name, Cell value, Bounds ctx)
    {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(docIndex)).sheets;
        ParseState entry = null;
        for (int i = 0; i < names.size() && entry == null; i++)
        {
            ParseState e = (ParseState) names.get(i);
            if (e.depth == 0 && name.equalsIgnoreCase(e.text))
                entry = e;
        }
        if (entry == null)
        {
            entry = new ParseState();
            entry.text = name;
            names.add(entry);
        }
        entry.buffer.reset();
        int[] where = new int[6];
        if (value.kind == 0)
            return;
        if (FormulaFunctions.locate(value, ctx, where))
        {
            String sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(where[0])).cells.get(where[1])).text;
            String text = quoteSheetName(sheet) + "!$" + columnLetters(where[3]) + "$" + (where[2] + 1);
            if (where[4] != where[2] || where[5] != where[3])
                text += ":$" + columnLetters(where[5]) + "$" + (where[4] + 1);
            FormulaCompiler.compileFormula(docIndex, text, 'R', false, false, true, 0, 0, 0, 0, entry.buffer, false);
            return;
        }
        macroValueCode(docIndex, value, entry.buffer, ctx);
    }

    /** A value (no reference) as the code of a constant, into code (left empty for an empty value). */
    static void macroValueCode(int docIndex, Cell value, ListState code, Bounds ctx)
    {
        Cell v = new Cell();
        assign(v, value);
        toValue(v, ctx);
        ArrayList<Byte> b = code.items;
        switch (v.kind)
        {
        case 1:
            b.add((byte) 31);
            ByteListUtils.putDouble(b, v.value);
            break;
        case 2:
            b.add((byte) 23);
            ByteListUtils.putShort(b, Math.min(255, v.text.length()));
            for (int i = 0; i < Math.min(255, v.text.length()); i++)
                ByteListUtils.putShort(b, v.text.charAt(i));
            break;
        case 4:
            b.add((byte) 29);
            b.add((byte) (v.flag ? 1 : 0));
            break;
        case 16:
            b.add((byte) 28);
            b.add((byte) errorCode(v.number));
            break;
        case 64:
            v.serialize();
            FormulaCompiler.compileFormula(docIndex, v.text, 'R', false, false, true, 0, 0, 0, 0, code, false);
            return;
        default:
            return;
        }
        code.count = b.size();
    }

    /** The value a name of book docIndex stands for, into out (#NAME? when it has none). */
    static void macroNameValue(int docIndex, String name, Cell out, Bounds ctx)
    {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(docIndex)).sheets;
        out.clearSlot();
        out.kind = 16;
        out.number = 4;
        for (int i = 0; i < names.size(); i++)
        {
            ParseState e = (ParseState) names.get(i);
            if (name.equalsIgnoreCase(e.text) && e.buffer.count > 0 && (e.depth == 0 || e.depth == ctx.top + 1))
            {
                ListState code = new ListState();
                copyBuffer(code, e.buffer);
                FormulaEvaluator.evaluate(code, out, ctx);
                toValue(out, ctx);
                return;
            }
        }
    }

    // -- InputDialog (INPUT) --

    /** coerce under the name InputDialog converts an entered value by. */
    static void coerceTo(Cell op, int kind, Bounds ctx)
    {
        coerce(op, kind, ctx);
    }

    /** An entered reference's value (toValue), for InputDialog when no reference is asked for. */
    static void coerceResult(Cell op, Bounds ctx)
    {
        toValue(op, ctx);
    }

    /** The character that makes an entry a formula ('='): such text is no plain text for INPUT. */
    static boolean isFormulaPrefix(char c)
    {
        return isEqualsSign(c);
    }

    // -- the command functions' access to the menu commands' code --

    /** The active sheet of the current book. */
    static Formula macroActiveSheet()
    {
        return activeSheet();
    }

    /**
     * FORMULA, FORMULA.FILL and FORMULA.ARRAY: text is entered in the active cell (how 0), into
     * every cell of the selection (2) or as one array formula over it (1), as the formula bar
     * enters it (commitEntry). False when it is refused (a formula that does not compile).
     */
    static boolean macroEntry(String text, int how)
    {
        if (Global.sEditView == null)
            return false;
        Global.sEditView.setText(text);
        Global.sProgramOptions.editState = 1;
        boolean ok = commitEntry(how);
        endEdit();
        showActiveCell(activeSheet());
        return ok;
    }

    /** CALCULATE.NOW and CALCULATE.DOCUMENT: every formula is worked out again. */
    static void macroCalculate()
    {
        recalcAll();
    }

    /** The Format Cells settings of v marked changed go to the selection (refused on protected cells). */
    static boolean macroFormat(ViewState v)
    {
        if (protectedCells(activeSheet()))
            return false;
        applyCellFormat(v);
        return true;
    }

    /**
     * Commands on whole rows (rows) or columns of the range in place of the selection: 0 hide, 1
     * unhide, 2 best fit; the selection is kept.
     */
    static void macroRowsColumns(Position range, boolean rows, int what)
    {
        Formula f = activeSheet();
        Position kept = new Position();
        copyRange(kept, f.dirtyRange);
        copyRange(f.dirtyRange, range);
        if (rows)
        {
            if (what == 0)
                setRowHeight(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, range, 0);
            else if (what == 1)
                unhideRows();
            else
                autoFitRows();
        }
        else if (what == 0)
            Engine.hideRange(range);
        else if (what == 1)
            unhideColumns();
        else
            autoFitColumns();
        copyRange(f.dirtyRange, kept);
        refreshDisplay();
    }

    /** Sheet flag bit of the active sheet (1 formulas, 2 gridlines, 4 headings, 16 zero values) set to on, as its Format menu switch sets it. */
    static void macroSheetFlag(int bit, boolean on)
    {
        if (((activeSheet().flags & bit) != 0) != on)
            toggleSheetFlag(bit, bit == 1 ? 35 : bit == 2 ? 25 : bit == 4 ? 26 : 27);
    }

    /** A window part's switch (OPTION_COMMANDS, 0x1ad the status bar) set to shown. */
    static void macroOption(int command, boolean shown)
    {
        if (menuChecked(command) != shown)
            toggleOption(command);
    }

    /** FREEZE.PANES: frozen (on) or not; col and row (0-based, -1 none given) are the first ones that scroll. */
    static void macroFreeze(boolean on, int row, int col)
    {
        Formula f = activeSheet();
        if (f.isFlag8() == on)
            return;
        int r = f.anchor.x;
        int c = f.anchor.y;
        if (on && (row >= 0 || col >= 0))
        {
            f.anchor.x = Math.max(row, 0);
            f.anchor.y = Math.max(col, 0);
        }
        freezePanes();
        f.anchor.x = r;
        f.anchor.y = c;
    }

    /** After the palette or the number formats changed: every cell's text is laid out again and the views redrawn. */
    static void macroRedraw()
    {
        Position all = new Position();
        all.reset();
        Engine.invalidateRange(all);
        restoreCells();
        restoreView();
    }

    /** ZOOM with TRUE: the zoom that fits the selection. */
    static void macroZoomFit()
    {
        zoomToSelection();
    }

    /**
     * PROTECT.DOCUMENT: the active sheet protected with password (null: none) or, unprotect,
     * unprotected when the password is the workbook's (else the app's message and false); undo
     * step Protect (29).
     */
    static boolean macroProtect(boolean protect, String password)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        if (f.isWrapped() == protect)
            return true;
        if (!protect && doc.password != null && doc.password.length() != 0 && !XlsxReader.samePassword(doc.password, password))
        {
            showMessage(SpreadsheetMessages.wrongPasswordMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        recordUndo(Global.sUndoIndex, doc.activeIndex, 29);
        if (protect)
            doc.password = password == null ? "" : password;
        f.flags ^= 32;
        doc.dirty = true;
        refreshDisplay();
        return true;
    }

    /** ACTIVATE and its kin: book docIndex becomes the current one. */
    static void macroSwitch(int docIndex)
    {
        switchDocument(docIndex);
    }

    /** Sheet sheetIndex of the current book becomes its active one. */
    static void macroActivateSheet(int sheetIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (doc.activeIndex == sheetIndex)
            return;
        doc.activeIndex = sheetIndex;
        activateSheet();
    }

    /** WORKBOOK.DELETE and WORKBOOK.HIDE on the active sheet, as Edit > Delete Sheet and Format > Sheet > Hide do them. */
    static void macroSheetCommand(boolean delete)
    {
        if (delete)
            deleteSheet();
        else
            hideSheet();
    }

    /** The file format (DocumentEntry.extensions) a file name's extension names, 0 for none. */
    static int macroFormatOf(String name)
    {
        return formatOfExtension(name);
    }

    /** A new workbook (NEW); with macroSheet its sheet is a macro sheet. */
    static void macroNew(boolean macroSheet)
    {
        createNewDocument();
        if (macroSheet)
            insertMacroSheet();
    }

    /**
     * SELECT.END: the active cell goes to the edge of the data in direction 1 left, 2 right, 3 up,
     * 4 down, as Ctrl with an arrow key takes it; SELECT.LAST.CELL (direction 0): the last cell
     * in use.
     */
    static void macroSelectEnd(int direction)
    {
        Formula f = activeSheet();
        int row = f.anchor.x;
        int col = f.anchor.y;
        if (direction == 0)
        {
            Point22 last = new Point22();
            lastCell(f.blocks, last);
            row = last.x;
            col = last.y;
        }
        else if (direction <= 2)
            col = edgeColumn(f, row, col, direction == 1 ? -1 : 1);
        else
            row = edgeRow(f, row, col, direction == 3 ? -1 : 1);
        select(f, row, col, false);
    }

    /** SHOW.ACTIVE.CELL: the active cell is scrolled into view. */
    static void macroShowActiveCell()
    {
        Formula f = activeSheet();
        ensureVisible(f, f.anchor.x, f.anchor.y);
        refreshGrid();
    }

    /** VLINE, HLINE, VPAGE, HPAGE: the view moves down by rows and right by cols (pages: times the rows or columns a screen shows). */
    static void macroScroll(int rows, int cols, boolean pages)
    {
        Formula f = activeSheet();
        if (pages)
        {
            rows *= pageRows(f);
            cols *= pageColumns(f);
        }
        macroScrollTo(rows == 0 ? -1 : Math.max(0, f.visibleRange.xLow + rows), cols == 0 ? -1 : Math.max(0, f.visibleRange.yLow + cols));
    }

    /** VSCROLL and HSCROLL: row and col (-1: as it is) become the first ones the view shows. */
    static void macroScrollTo(int row, int col)
    {
        if (row >= 0)
            revealRow(row);
        if (col >= 0)
            revealColumn(col);
        if (Global.sFormulaBarView != null)
            Global.sFormulaBarView.invalidate();
        if (Global.sStatusBarView != null)
            Global.sStatusBarView.invalidate();
    }

    /** A window part's menu switch is on (menuChecked). */
    static boolean menuShown(int command)
    {
        return menuChecked(command);
    }

    /** FORMULA with a reference: text stored in (row, col) of a sheet as typed input is (storeInput), one undo step Typing. */
    static void macroStore(int docIndex, int sheetIndex, int row, int col, String text)
    {
        Position range = new Position();
        range.xLow = range.xHigh = row;
        range.yLow = range.yHigh = col;
        recordUndo(0, docIndex, sheetIndex, range, 5);
        storeInput(docIndex, sheetIndex, row, col, text);
        finishEdit(docIndex, sheetIndex, range);
    }

    /**
     * ON.DOUBLECLICK (1), ON.ENTRY (2), ON.SHEET (3): the macro name run on the event, by book,
     * then by event and sheet name (the event alone: every sheet of the book).
     */
    static final java.util.WeakHashMap<DocumentEntry, java.util.HashMap<String, String>> macroEvents = new java.util.WeakHashMap<>();

    /** The macro of the event on the active sheet is posted to run (not while a macro runs); false when there is none. */
    private static boolean runMacroEvent(int event)
    {
        if (macroEvents.isEmpty() || !macroFrames.isEmpty() || Global.sUndoIndex < 0 || Global.sHandler == null)
            return false;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        java.util.HashMap<String, String> events = macroEvents.get(doc);
        String macro = events == null ? null : events.get(event + ((CellFormat) doc.cells.get(doc.activeIndex)).text);
        if (macro == null && events != null)
            macro = events.get(String.valueOf(event));
        if (macro == null)
            return false;
        final int book = Global.sUndoIndex;
        final String name = macro;
        Global.sHandler.post(() -> runMacro(book, name));
        return true;
    }

    /**
     * SET.VALUE: the cells of area (book, sheet, rows, columns) take values (one value, or an
     * array laid over the area) as their values; a formula stays as it is. No undo step.
     */
    static void macroSetValue(int[] area, Cell values, Bounds ctx)
    {
        Formula f = sheetOf(area[0], area[1]);
        Cell v = new Cell();
        assign(v, values);
        if (v.kind == 8 || v.kind == 1024)
            coerce(v, 64, ctx);
        for (int row = area[2]; row <= area[4]; row++)
        {
            for (int col = area[3]; col <= area[5]; col++)
            {
                Cell one = v;
                if (v.kind == 64)
                {
                    int i = row - area[2];
                    int j = col - area[3];
                    one = new Cell();
                    if ((v.matrix.firstIndex == 1 || i < v.matrix.firstIndex) && (v.matrix.count == 1 || j < v.matrix.count))
                        assign(one, elementAt(v, v.matrix.firstIndex == 1 ? 0 : i, v.matrix.count == 1 ? 0 : j));
                    else
                    {
                        one.kind = 16;
                        one.number = 6;
                    }
                }
                int[] pos = new int[1];
                CellState2 cell;
                if (findCell(f.blocks, row, col, pos))
                    cell = (CellState2) f.blocks.get(pos[0]);
                else
                {
                    cell = new CellState2();
                    cell.horizontalAlign = row;
                    cell.verticalAlign = col;
                    cell.typeIndex = f.getCellStyle(row, col);
                    f.blocks.add(pos[0], cell);
                }
                cell.cellValue.clearSlot();
                assign(cell.cellValue, one);
                cell.text = null;
                cell.flags = 2;
            }
        }
        ((DocumentEntry) Global.sUndoStack.get(area[0])).dirty = true;
        refreshGrid();
    }

    /**
     * NOTE: the comment of cell (row, col) of the active sheet gets text in place of count
     * characters from start (0-based; count -1: all the rest), or is made with text; the undo
     * steps of Insert > Comment. GET.NOTE reads it (note null: the comment's text or null).
     */
    static String macroNote(int row, int col, String text, int start, int count)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        int index = findCommentIndex(row, col);
        String old = index < 0 ? null : ((ShapeBuilder) f.objects.get(index)).label;
        if (text == null)
            return old;
        Position cell = new Position();
        cell.xLow = cell.xHigh = row;
        cell.yLow = cell.yHigh = col;
        String now = old == null ? "" : old;
        int from = Math.min(Math.max(start, 0), now.length());
        int to = count < 0 ? now.length() : Math.min(now.length(), from + count);
        now = now.substring(0, from) + text + now.substring(to);
        if (index >= 0)
        {
            ShapeBuilder shape = (ShapeBuilder) f.objects.get(index);
            recordUndo(0x2c, Global.sUndoIndex, doc.activeIndex, cell, 0x40);
            shape.label = now;
            int[] w = new int[1];
            int[] h = new int[1];
            shape.computeAnchor(w, h);
            SheetLayout.resizeItem(Global.sUndoIndex, doc.activeIndex, shape, w[0], h[0]);
            SheetLayout.layoutItem(Global.sUndoIndex, doc.activeIndex, index);
        }
        else
        {
            recordUndo(0x2b, Global.sUndoIndex, doc.activeIndex, cell, 0);
            ShapeBuilder shape = new ShapeBuilder();
            shape.size.bits = 0xa00;
            shape.colors.start = row;
            shape.colors.end = col;
            shape.label = now;
            shape.styleIndex = defaultStyleIndex();
            insertShape(Global.sUndoIndex, doc.activeIndex, shape);
        }
        doc.dirty = true;
        refreshDisplay();
        return now;
    }

    /** DEFINE.NAME's refers-to text made from a reference (absolute, with its sheet). */
    static String macroRefText(int[] where)
    {
        String sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(where[0])).cells.get(where[1])).text;
        String text = "=" + quoteSheetName(sheet) + "!$" + columnLetters(where[3]) + "$" + (where[2] + 1);
        if (where[4] != where[2] || where[5] != where[3])
            text += ":$" + columnLetters(where[5]) + "$" + (where[4] + 1);
        return text;
    }

    // ---- the macro language's chart and object commands ----
    //
    // The chart commands of FormulaFunctions act on the chart shown (a chart sheet's) or on the
    // chart object selected, each as one undo step Format Object that keeps the chart as it was,
    // as Format on a chart does (undoChart takes it back). The chart item a command acts on (an
    // axis, a title, a series) is the chart's selection, which SELECT of an item name sets
    // through ActiveTool.parseSeriesName, and ATTACH.TEXT for the text it attaches. The object
    // commands act on the selected object of the active sheet through the objects code of Step
    // 16, with its undo records (52 Format Object, 53 Move, 55 Insert).

    /**
     * The Insert menu command that draws the object of each CREATE.OBJECT type (1 line, 2
     * rectangle, 3 oval, 4 arc, 6 text box, 7 button, 9 and 10 closed and open polygon, 11 check
     * box, 12 option button, 14 label, 16 spinner, 17 scroll bar, 18 list box, 19 group box, 20
     * drop-down); 0 for a type the program has no object for (5, the chart, is Insert Chart's).
     */
    private static final int[] MACRO_OBJECT_COMMANDS = {0, 0xba, 0xbb, 0xbc, 0xe9, 0, 0xbd, 0xb2, 0, 0xc4, 0xc4, 0xb3, 0xb4, 0, 0xb0, 0, 0xb8, 0xb7, 0xb5, 0xb1, 0xb6};

    /** The chart of the chart sheet shown, or of the chart object selected; null when neither is there. */
    static ActiveTool macroChart()
    {
        CellFormat sheet = shownSheet();
        if (sheet == null)
            return null;
        if (sheet.flags == 32)
            return sheet.note;
        ShapeBuilder s = selectedObject();
        return s != null && s.kind == 5 ? s.frameDrawer : null;
    }

    /** Before a macro changes chart (macroChart's): the undo step Format Object keeping it as it is. */
    static void macroChartStep(ActiveTool chart)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        DocumentState2 record = new DocumentState2();
        record.mode = FORMAT_OBJECT;
        record.size = INSERT_RECORD;
        record.position = Global.sUndoIndex;
        record.offset = doc.activeIndex;
        record.row = shownSheet().flags == 32 ? -1 : selectedObject().size.value;
        copyChart(record.settings, chart);
        record.state = 1;
        Global.sObservers.add(record);
        doc.dirty = true;
    }

    /**
     * The text a new title of chart starts with: the chart's (which 0), its value axis's (1) or
     * its category axis's (2), named as the Format Chart dialog names them.
     */
    static String macroTitleText(ActiveTool chart, int which)
    {
        if (which == 0)
            return ChartStrings.chartTitleLabels[Global.sTouchState];
        if (which == 1)
            return ChartStrings.yAxisLabels[Global.sTouchState];
        return (chart.chartType == 4 ? ChartStrings.valueAxisLabels : ChartStrings.categoryAxisLabels)[Global.sTouchState];
    }

    /**
     * FORMULA with a title of the chart selected (the chart's title, or an axis title): text
     * becomes that title, as an undo step. False when no chart or no title of it is selected.
     */
    static boolean macroChartText(String text)
    {
        ActiveTool chart = macroChart();
        int tag = chart == null ? 0 : chart.selection.first;
        Attributes axis = chart == null ? null : chart.axes[chart.selection.second == 1 ? 1 : 0];
        if (tag == 4 && chart.title.text != null || tag == 5 && axis.quaternary.label != null)
        {
            macroChartStep(chart);
            if (tag == 4)
                chart.title.text = text;
            else
                axis.quaternary.label = text;
            refreshDisplay();
            return true;
        }
        return false;
    }

    /**
     * The top left of the cell at row, col of the active sheet moved by x and y points, in sheet
     * pixels (where the objects' boxes lie).
     */
    static Point macroSheetPoint(int row, int col, double x, double y)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        return new Point(SheetLayout.measureSpan(Global.sUndoIndex, doc.activeIndex, col, 0) + scaledSize((int) Math.round(x * 20)),
                activeSheet().positionOf(row, 0) + scaledSize((int) Math.round(y * 20)));
    }

    /**
     * CREATE.OBJECT: a new object of type (the macro language's number) on the active worksheet,
     * made as its Insert command makes it, in the box from a to b (sheet pixels), or through the
     * points of a polygon; text its label when given, fill (1, 0; -1 as made) its fill switch. It
     * becomes the selected object, an undo step Insert. Its id ("Rectangle 3": the type and its
     * place), or null when the program has no such object or the sheet is protected (its message).
     */
    static String macroCreateObject(int type, Point a, Point b, ArrayList points, String text, int fill)
    {
        int command = type >= 0 && type < MACRO_OBJECT_COMMANDS.length ? MACRO_OBJECT_COMMANDS[type] : 0;
        CellFormat entry = shownSheet();
        if (command == 0 && type != 5 || entry == null || !entry.isHighlightedFlag())
            return null;
        Formula f = activeSheet();
        if (f.isWrapped())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return null;
        }
        recordObjects(55);
        ShapeBuilder s;
        if (type == 5)
        {
            // a chart of the selection, as Insert > Chart > Object makes it
            s = new ShapeBuilder();
            s.kind = 5;
            int id = 0;
            for (int i = 0; i < f.objects.size(); i++)
                id = Math.max(id, ((CellFormat2) f.objects.get(i)).size.value);
            s.size.value = id + 1;
            s.name = String.format(SpreadsheetMessages.chartNameFormats[Global.sTouchState], id + 1);
            s.frameDrawer.resetAll();
            s.frameDrawer.bindSeries(((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex);
        }
        else
            s = newObject(f, command);
        f.objects.add(s);
        f.activeIndex = f.objects.size() - 1;
        if (points != null)
        {
            // a polygon is a freeform through its points, closed for type 9
            objectFrom.set(((Point) points.get(0)).x, ((Point) points.get(0)).y);
            freeformPoints.clear();
            freeformPoints.addAll(points);
            drawTo(s, 0, 0);
            freeformPoints.clear();
            s.setAttribute(324, type == 9 ? 1 : 0);
        }
        else
            setBox(s, a.x, a.y, b.x, b.y);
        if (s.kind == 17)
            s.centered = s.bounds.width() > s.bounds.height() ? 1 : 0;
        placeObject(f, s);
        if (text != null)
            s.setLabel(text);
        if (fill >= 0)
            s.setAttribute(447, fill == 1 ? 0x110010 : 0x110000);
        refreshDisplay();
        return ExcelNameTables.objectTypeNames[type == 10 ? 9 : type] + " " + f.objects.size();
    }

    /**
     * FORMAT.MOVE: the selected object's top left goes to the sheet point p, an undo step Move;
     * the connectors joined to it follow. False with no object selected or on a protected sheet.
     */
    static boolean macroMoveObject(Point p)
    {
        ShapeBuilder s = selectedObject();
        Formula f = s == null ? null : activeSheet();
        if (s == null || f.isWrapped())
            return false;
        recordObjects(53);
        s.bounds.offset(p.x - s.bounds.left, p.y - s.bounds.top);
        placeObject(f, s);
        followConnectors(f, s);
        refreshDisplay();
        return true;
    }

    /**
     * Before a macro changes the selected object's properties: the undo step Format Object; on a
     * protected sheet false, after its message, as Format Object refuses.
     */
    static boolean macroObjectStep()
    {
        if (activeSheet().isWrapped())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        recordObjects(52);
        return true;
    }

    /**
     * After a macro changed the properties of object s, as after Format Object's OK: a spinner's
     * or scroll bar's value within its bounds, a check box's, spinner's or scroll bar's value in
     * its cell link, the objects laid out again.
     */
    static void macroObjectDone(ShapeBuilder s)
    {
        if (s.kind == 16 || s.kind == 17)
            s.firstRow = Math.max(s.level, Math.min(s.count2, s.firstRow));
        if (s.kind == 11 || s.kind == 16 || s.kind == 17)
            linkValue(s, s.firstRow);
        SheetLayout.layoutShapes(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex);
        refreshDisplay();
    }

    /**
     * SET.CONTROL.VALUE: the selected control takes value as a tap sets it, and its cell link
     * the value: a check box 0 off, 1 on, 2 mixed; an option button (not 0) on and the others
     * off; a spinner or scroll bar value within its bounds; a list box or drop-down item value.
     * False when no control is selected.
     */
    static boolean macroControlValue(int value)
    {
        ShapeBuilder s = selectedObject();
        if (s == null)
            return false;
        switch (s.kind)
        {
        case 11:
            s.firstRow = value;
            linkValue(s, value);
            break;
        case 12:
            if (value != 0)
                workControl(activeSheet(), s, s.bounds.left, s.bounds.top);
            else
                s.firstRow = 0;
            break;
        case 16:
        case 17:
            stepControl(s, value - s.firstRow);
            break;
        case 18:
        case 20:
            s.offsetX = value;
            linkValue(s, value);
            break;
        default:
            return false;
        }
        refreshDisplay();
        return true;
    }

    /** A polygon's (a freeform's) vertices as sheet points. */
    static ArrayList macroVertices(ShapeBuilder s)
    {
        Object[] v = new Object[3];
        s.findEntry(322, v);
        int width = (Integer) v[0];
        s.findEntry(323, v);
        int height = (Integer) v[0];
        s.findEntry(325, v);
        short[] vertices = (short[]) v[0];
        ArrayList points = new ArrayList();
        for (int i = 0; i < vertices[0]; i++)
            points.add(new Point(s.bounds.left + mulDiv(vertices[3 + 2 * i], s.bounds.width() - 1, Math.max(1, width)),
                    s.bounds.top + mulDiv(vertices[4 + 2 * i], s.bounds.height() - 1, Math.max(1, height))));
        return points;
    }

    /**
     * FORMAT.SHAPE and EXTEND.POLYGON: the selected polygon (a freeform) runs through points
     * (sheet pixels), open or closed as it was, an undo step Format Object. False when no
     * polygon is selected or the sheet is protected.
     */
    static boolean macroPolygon(ArrayList points)
    {
        ShapeBuilder s = selectedObject();
        Object[] v = new Object[1];
        if (s == null || s.kind != 30 || s.styleIndex2 != 0 || !s.findEntry(325, v) || points.isEmpty())
            return false;
        // open (0) or closed; a path of segments (4) becomes the closed polygon of its points
        int mode = s.findEntry(324, v) ? (Integer) v[0] : 1;
        if (!macroObjectStep())
            return false;
        objectFrom.set(((Point) points.get(0)).x, ((Point) points.get(0)).y);
        freeformPoints.clear();
        freeformPoints.addAll(points);
        drawTo(s, 0, 0);
        freeformPoints.clear();
        s.setAttribute(324, mode == 0 ? 0 : 1);
        s.removeAttribute(326);
        placeObject(activeSheet(), s);
        refreshDisplay();
        return true;
    }

    // ---- H4: function tables and formula text ----

    /** Row of Global.sFunctionDefinitions for a built-in function number (tFunc/tFuncVar), or -1. */
    static int functionIndex(int id) {
        FunctionDefinition[] defs = Global.sFunctionDefinitions;
        if (id >= 0 && id < defs.length && defs[id].id == id) {
            return id;
        }
        for (int i = 0; i < defs.length; i++) {
            if (defs[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row of ExcelNameTables.addInFunctionTable for the text of a defined name that stands for a
     * newer function ("_xlfn." prefix optional), or -1.
     */
    static int subtypeOf(String text) {
        String name = text.regionMatches(true, 0, "_xlfn.", 0, 6) ? text.substring(6) : text;
        for (int i = 0; i < ExcelNameTables.addInFunctionTable.length; i++) {
            if (ExcelNameTables.addInFunctionTable[i].name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Row of Global.sExtendedFunctionDefinitions for a newer function's name; 65535 when unknown. */
    static int lookupNameId(String name) {
        int row = subtypeOf(name);
        if (row >= 0) {
            int code = ExcelNameTables.addInFunctionTable[row].code;
            for (int i = 0; i < Global.sExtendedFunctionDefinitions.length; i++) {
                if (Global.sExtendedFunctionDefinitions[i].id == code) {
                    return i;
                }
            }
        }
        return 65535;
    }

    /** Row of ExcelNameTables.functionTable holding the name of an add-in book's external name, or -1. */
    static int indexOfBuiltin(String name) {
        for (int i = 0; i < ExcelNameTables.functionTable.length; i++) {
            if (ExcelNameTables.functionTable[i].name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row of Global.sFunctionEntries (analysis functions, by their code in
     * ExcelNameTables.analysisFunctionTable) for a function name; 65535 when it is not one.
     */
    static int lookupBuiltinId(String name) {
        for (int i = 0; i < ExcelNameTables.analysisFunctionTable.length; i++) {
            if (ExcelNameTables.analysisFunctionTable[i].name.equalsIgnoreCase(name)) {
                int code = ExcelNameTables.analysisFunctionTable[i].code;
                for (int j = 0; j < Global.sFunctionEntries.length; j++) {
                    if (Global.sFunctionEntries[j].code == code) {
                        return j;
                    }
                }
                break;
            }
        }
        return 65535;
    }

    /**
     * Text of a compiled formula (the decompiler; ≡ toFormulaText, bufferToText, decodeFormula,
     * formatResult, toFormulaString). dRow/dCol are added to the relative parts of references,
     * tRefN/tAreaN offsets are taken from (row, col), withEquals puts '=' first. The text uses '.'
     * and ',' unless localized, which takes Global.sDecimalSeparator and Global.sListSeparator.
     */
    static String formulaToText(int docIndex, ListState code, int dRow, int dCol, boolean withEquals, int row, int col, boolean localized) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        ArrayList b = code.items;
        char decimal = localized && Global.sDecimalSeparator != 0 ? Global.sDecimalSeparator : '.';
        char list = localized && Global.sListSeparator != 0 ? Global.sListSeparator : ',';
        char arrayColumn = localized && !isCommaSeparator(Global.sListSeparator) ? '\\' : ',';
        ArrayList<String> stack = new ArrayList<>();
        int data = code.count;
        String[] ops = {null, null, null, "+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", String.valueOf(list), ":"};
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1) {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(b, p));
            switch (kind) {
                case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
                case 11: case 12: case 13: case 14: case 15: case 16: case 17: {
                    String right = stack.remove(stack.size() - 1);
                    String left = stack.remove(stack.size() - 1);
                    stack.add(left + ops[kind] + right);
                    break;
                }
                case 18:
                    stack.add("+" + stack.remove(stack.size() - 1));
                    break;
                case 19:
                    stack.add("-" + stack.remove(stack.size() - 1));
                    break;
                case 20:
                    stack.add(stack.remove(stack.size() - 1) + "%");
                    break;
                case 21:
                    stack.add("(" + stack.remove(stack.size() - 1) + ")");
                    break;
                case 22:
                    stack.add("");
                    break;
                case 23: {
                    int len = ByteListUtils.readShort(b, p + 1);
                    StringBuilder sb = new StringBuilder("\"");
                    for (int i = 0; i < len; i++) {
                        char c = ByteListUtils.readChar(b, p + 3 + 2 * i);
                        sb.append(c);
                        if (c == '"') {
                            sb.append('"');
                        }
                    }
                    stack.add(sb.append('"').toString());
                    break;
                }
                case 25:
                    if ((ByteListUtils.readUnsignedByte(b, p + 1) & 0x10) != 0) {
                        stack.add(functionName(4) + "(" + stack.remove(stack.size() - 1) + ")");
                    }
                    break;
                case 28:
                    stack.add(ExcelNameTables.errorValueNames[mapErrorCode(ByteListUtils.readUnsignedByte(b, p + 1))]);
                    break;
                case 29:
                    stack.add(ExcelNameTables.booleanNames[ByteListUtils.readUnsignedByte(b, p + 1) != 0 ? 1 : 0]);
                    break;
                case 30:
                    stack.add(String.valueOf(ByteListUtils.readShort(b, p + 1)));
                    break;
                case 31:
                    stack.add(numberText(ByteListUtils.readDouble(b, p + 1), decimal));
                    break;
                case 32: {
                    int rows = ByteListUtils.readInt(b, data);
                    int cols = ByteListUtils.readInt(b, data + 4);
                    data += 8;
                    StringBuilder sb = new StringBuilder("{");
                    for (int r = 0; r < rows; r++) {
                        for (int c = 0; c < cols; c++) {
                            if (c > 0) {
                                sb.append(arrayColumn);
                            } else if (r > 0) {
                                sb.append(';');
                            }
                            switch (ByteListUtils.readUnsignedByte(b, data)) {
                                case 0:
                                    sb.append(numberText(ByteListUtils.readDouble(b, data + 1), decimal));
                                    data += 9;
                                    break;
                                case 1: {
                                    int len = ByteListUtils.readShort(b, data + 1);
                                    sb.append('"');
                                    for (int i = 0; i < len; i++) {
                                        char ch = ByteListUtils.readChar(b, data + 3 + 2 * i);
                                        sb.append(ch);
                                        if (ch == '"') {
                                            sb.append('"');
                                        }
                                    }
                                    sb.append('"');
                                    data += 3 + 2 * len;
                                    break;
                                }
                                case 2:
                                    sb.append(ExcelNameTables.booleanNames[ByteListUtils.readUnsignedByte(b, data + 1) != 0 ? 1 : 0]);
                                    data += 2;
                                    break;
                                case 4:
                                    sb.append(ExcelNameTables.errorValueNames[mapErrorCode(ByteListUtils.readUnsignedByte(b, data + 1))]);
                                    data += 5;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    stack.add(sb.append('}').toString());
                    break;
                }
                case 33:
                case 34: {
                    int id;
                    int argc;
                    if (kind == 33) {
                        id = ByteListUtils.readShort(b, p + 1);
                        argc = Global.sFunctionDefinitions[functionIndex(id)].argTypes.length();
                    } else {
                        argc = ByteListUtils.readUnsignedByte(b, p + 1);
                        id = ByteListUtils.readShort(b, p + 2);
                    }
                    int base = stack.size() - argc;
                    int first = base;
                    String name;
                    if (id == 255) {
                        // a call through a name: the first operand is the function's name
                        name = stack.get(first);
                        // a newer function's name is "_xlfn." + NAME, as files write it; the bar shows NAME
                        if (withEquals && name.regionMatches(true, 0, "_xlfn.", 0, 6))
                            name = name.substring(6);
                        first++;
                    } else {
                        name = functionName(id);
                    }
                    StringBuilder sb = new StringBuilder(name).append('(');
                    for (int i = first; i < stack.size(); i++) {
                        if (i > first) {
                            sb.append(list);
                        }
                        sb.append(stack.get(i));
                    }
                    while (stack.size() > base) {
                        stack.remove(stack.size() - 1);
                    }
                    stack.add(sb.append(')').toString());
                    break;
                }
                case 35:
                    stack.add(((ParseState) doc.sheets.get(ByteListUtils.readInt(b, p + 1) - 1)).text);
                    break;
                case 36:
                case 44: {
                    int r = ByteListUtils.readInt24(b, p + 1);
                    int c = ByteListUtils.readUInt14(b, p + 5);
                    int f = ByteListUtils.readFlags(b, p + 6);
                    stack.add(areaText(r, c, f, r, c, f, false, kind == 44 ? row : dRow, kind == 44 ? col : dCol));
                    break;
                }
                case 37:
                case 45: {
                    int r1 = ByteListUtils.readInt24(b, p + 1);
                    int r2 = ByteListUtils.readInt24(b, p + 5);
                    int c1 = ByteListUtils.readUInt14(b, p + 9);
                    int c2 = ByteListUtils.readUInt14(b, p + 11);
                    stack.add(areaText(r1, c1, ByteListUtils.readFlags(b, p + 10), r2, c2, ByteListUtils.readFlags(b, p + 12), true, kind == 45 ? row : dRow, kind == 45 ? col : dCol));
                    break;
                }
                case 42:
                case 43:
                    stack.add(ExcelNameTables.errorValueNames[3]);
                    break;
                case 57: {
                    ConditionFlags entry = (ConditionFlags) doc.charts.get(ByteListUtils.readShort(b, p + 1));
                    ReportBuffer link = (ReportBuffer) doc.names.get(entry.first);
                    int nameIndex = ByteListUtils.readInt(b, p + 3) - 1;
                    if (link.count == 1) {
                        stack.add(((ParseState) doc.sheets.get(nameIndex)).text);
                    } else if (link.count == 0) {
                        stack.add(quoteSheetName("[" + link.label + "]") + "!" + ((Token) link.notes.get(nameIndex)).text);
                    } else {
                        stack.add(((Token) link.notes.get(nameIndex)).text);
                    }
                    break;
                }
                case 58: {
                    int r = ByteListUtils.readInt24(b, p + 3);
                    int c = ByteListUtils.readUInt14(b, p + 7);
                    int f = ByteListUtils.readFlags(b, p + 8);
                    stack.add(sheetPrefix(doc, ByteListUtils.readShort(b, p + 1)) + areaText(r, c, f, r, c, f, false, dRow, dCol));
                    break;
                }
                case 59: {
                    int r1 = ByteListUtils.readInt24(b, p + 3);
                    int r2 = ByteListUtils.readInt24(b, p + 7);
                    int c1 = ByteListUtils.readUInt14(b, p + 11);
                    int c2 = ByteListUtils.readUInt14(b, p + 13);
                    stack.add(sheetPrefix(doc, ByteListUtils.readShort(b, p + 1)) + areaText(r1, c1, ByteListUtils.readFlags(b, p + 12), r2, c2, ByteListUtils.readFlags(b, p + 14), true, dRow, dCol));
                    break;
                }
                case 60:
                case 61:
                    stack.add(sheetPrefix(doc, ByteListUtils.readShort(b, p + 1)) + ExcelNameTables.errorValueNames[3]);
                    break;
                default:
                    // tExp, tTbl, tExtended, the jump/space attributes and the tMem* headers (whose
                    // sub-expression follows as ordinary tokens) add no text.
                    break;
            }
        }
        String body = stack.isEmpty() ? "" : stack.get(stack.size() - 1);
        return withEquals ? "=" + body : body;
    }

    /** Name of a built-in function number as ExcelNameTables.functionTable spells it. */
    private static String functionName(int id) {
        for (int i = 0; i < ExcelNameTables.functionTable.length; i++) {
            if (ExcelNameTables.functionTable[i].code == id) {
                return ExcelNameTables.functionTable[i].name;
            }
        }
        return ExcelNameTables.errorValueNames[4];
    }

    /**
     * A1 text of a cell or area; flag 0x80 marks a relative row and 0x40 a relative column, which
     * also take the offsets dRow/dCol (wrapping round the sheet). Whole columns give A:B, whole rows
     * 1:3.
     */
    private static String areaText(int r1, int c1, int f1, int r2, int c2, int f2, boolean isArea, int dRow, int dCol) {
        if ((f1 & 0x80) != 0) r1 = ((r1 + dRow) % 1048576 + 1048576) % 1048576;
        if ((f1 & 0x40) != 0) c1 = ((c1 + dCol) % 16384 + 16384) % 16384;
        if ((f2 & 0x80) != 0) r2 = ((r2 + dRow) % 1048576 + 1048576) % 1048576;
        if ((f2 & 0x40) != 0) c2 = ((c2 + dCol) % 16384 + 16384) % 16384;
        String col1 = ((f1 & 0x40) != 0 ? "" : "$") + columnLetters(c1);
        String col2 = ((f2 & 0x40) != 0 ? "" : "$") + columnLetters(c2);
        String row1 = ((f1 & 0x80) != 0 ? "" : "$") + (r1 + 1);
        String row2 = ((f2 & 0x80) != 0 ? "" : "$") + (r2 + 1);
        if (!isArea) {
            return col1 + row1;
        }
        if (r1 == 0 && r2 == 1048575) {
            return col1 + ":" + col2;
        }
        if (c1 == 0 && c2 == 16383) {
            return row1 + ":" + row2;
        }
        return col1 + row1 + ":" + col2 + row2;
    }

    /**
     * Reference text of range on sheet sheetIndex of document docIndex: flag 0x10 writes it
     * absolute ($A$1), otherwise relative and moved by dRow/dCol; 0x20 puts the sheet name in
     * front, 0x40 the book name as well ([Book1]Sheet1!), 0x80 a leading '='. A single cell gives
     * A1, whole columns A:B and whole rows 1:3. A1 references read the same in every language, so
     * localized changes nothing here.
     */
    static String formatRange(int docIndex, int sheetIndex, Position range, int flags, int dRow, int dCol, boolean localized) {
        int f = (flags & 0x10) != 0 ? 0 : 0xc0;
        boolean isArea = range.xLow != range.xHigh || range.yLow != range.yHigh;
        String text = areaText(range.xLow, range.yLow, f, range.xHigh, range.yHigh, f, isArea, dRow, dCol);
        if ((flags & 0x60) != 0) {
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
            String sheet = ((CellFormat) doc.cells.get(sheetIndex)).text;
            text = quoteSheetName((flags & 0x40) != 0 ? "[" + documentName(doc) + "]" + sheet : sheet) + "!" + text;
        }
        return (flags & 0x80) != 0 ? "=" + text : text;
    }

    private static String columnLetters(int col) {
        StringBuilder sb = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }

    /** "Sheet1!", "Sheet1:Sheet3!" or "'[path]Sheet'!" for an extern-sheet index. */
    private static String sheetPrefix(DocumentEntry doc, int refIndex) {
        ConditionFlags entry = (ConditionFlags) doc.charts.get(refIndex);
        ReportBuffer link = (ReportBuffer) doc.names.get(entry.first);
        if (entry.second < 0) {
            return ExcelNameTables.errorValueNames[3];
        }
        String first;
        String last;
        if (link.count == 0) {
            first = (String) link.values.get(entry.second);
            last = (String) link.values.get(entry.third);
        } else {
            first = ((CellFormat) doc.cells.get(entry.second)).text;
            last = ((CellFormat) doc.cells.get(entry.third)).text;
        }
        String span = entry.third == entry.second ? first : first + ":" + last;
        return quoteSheetName(link.count == 0 ? "[" + link.label + "]" + span : span) + "!";
    }

    /** Wraps a sheet name in quotes (doubling inner ones) unless it is a plain word. */
    private static String quoteSheetName(String name) {
        boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
        for (int i = 0; plain && i < name.length(); i++) {
            char c = name.charAt(i);
            plain = Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }
        return plain ? name : "'" + name.replace("'", "''") + "'";
    }

    /** General-format text of a number (formatDouble, 15 digits) with decimal as its decimal separator. */
    private static String numberText(double v, char decimal) {
        return formatDouble(v, 15).replace(decimalSeparator(), decimal);
    }

    // ---- H4: typed input ----

    /**
     * Classifies typed cell input: 0 empty or a formula that does not compile, 1 formula (leading
     * '='), 2 text, 3 number (also dates, times, percentages, currency; the implied number format
     * goes to fmt[0], 0 when general), 4 TRUE/FALSE into bool[0], 5 error value into err[0]. A
     * leading apostrophe forces text. invariant selects '.' and ',' over the locale separators.
     */
    static int parseInput(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col) {
        if (fmt != null) {
            fmt[0] = 0;
        }
        String s = text == null ? "" : text.trim();
        if (s.length() == 0) {
            return 0;
        }
        if (s.charAt(0) == '=') {
            if (s.length() == 1) {
                return 0;
            }
            // compileExpression returns where its last top-level operator starts, not the end of
            // what it read, and text that ends early ('=1+', '=SUM(1,') makes it read past the
            // end: a formula is valid when it compiles, does not stop at a stray ')', and its
            // tokens leave exactly one value.
            ArrayList opcodes = new ArrayList();
            ArrayList supplements = new ArrayList();
            int end;
            try {
                end = FormulaCompiler.compileExpression(docIndex, s, 1, s.length(), opcodes, 'V', supplements, false, false, invariant, row, col, 0, 0, false);
            } catch (RuntimeException e) {
                return 0;
            }
            end = skipSpaces(s, Math.max(end, 1), s.length());
            if (end < s.length() && (isCloseBracket(s.charAt(end)) || isArrayClose(s.charAt(end)))) {
                return 0;
            }
            return valueCount(opcodes) == 1 ? 1 : 0;
        }
        if (s.charAt(0) == '\'') {
            return 2;
        }
        for (int i = 0; i < 2; i++) {
            if (s.equalsIgnoreCase(ExcelNameTables.booleanNames[i])) {
                if (bool != null) {
                    bool[0] = i == 1;
                }
                return 4;
            }
        }
        for (int i = 0; i < 7; i++) {
            if (s.equalsIgnoreCase(ExcelNameTables.errorValueNames[i])) {
                if (err != null) {
                    err[0] = i;
                }
                return 5;
            }
        }
        int[] format = {0};
        double[] value = {0.0};
        if (parseValueText(s, invariant, value, format)) {
            if (num != null) {
                num[0] = value[0];
            }
            if (fmt != null) {
                fmt[0] = format[0];
            }
            return 3;
        }
        return 2;
    }

    /**
     * Values a compiled token stream leaves on the evaluation stack, -1 when an operator or
     * function finds too few operands or a token is unknown (opcode 0 for a character that is
     * no operator).
     */
    private static int valueCount(ArrayList code) {
        int depth = 0;
        for (int p = 0; p < code.size(); p = skipToken(code, p) + 1) {
            int ptg = ByteListUtils.readUnsignedByte(code, p);
            int kind = tokenKind(ptg);
            int pops;
            int pushes = 1;
            if (kind >= 3 && kind <= 17) {
                pops = 2;
            } else if (kind >= 18 && kind <= 21) {
                pops = 1;
            } else if (kind == 24 || kind == 25) {
                pops = 0;
                pushes = 0;
            } else if (kind == 33) {
                pops = Global.sFunctionDefinitions[functionIndex(ByteListUtils.readShort(code, p + 1))].argTypes.length();
            } else if (kind == 34) {
                pops = ByteListUtils.readUnsignedByte(code, p + 1) & 0x7F;
            } else if (kind == 0 || kind > 0x3D) {
                return -1;
            } else {
                pops = 0;
            }
            if (depth < pops) {
                return -1;
            }
            depth += pushes - pops;
        }
        return depth;
    }

    /**
     * Number in any typed form: plain, with thousands separators, percent (format 9, or 10 with
     * decimals), currency symbol before or after (format 8), date (14), time (20, 21 with
     * seconds) or date and time (22). Dates follow Global.sCurrentIndex (0 M/D/Y, 1 D/M/Y, 2 Y/M/D)
     * with '/', '-' or the locale date separator; serials as dateToSerial gives them.
     */
    private static boolean parseValueText(String s, boolean invariant, double[] out, int[] fmt) {
        s = s.trim();
        if (s.length() == 0) {
            return false;
        }
        char decimal = invariant || Global.sDecimalSeparator == 0 ? '.' : Global.sDecimalSeparator;
        char group = invariant ? ',' : Global.sGroupSeparator;
        boolean negative = false;
        if (s.charAt(0) == '-' || s.charAt(0) == '+') {
            negative = s.charAt(0) == '-';
            s = s.substring(1).trim();
        }
        int format = 0;
        String currency = Global.sLocaleCode;
        if (currency != null && currency.length() > 0 && s.startsWith(currency)) {
            s = s.substring(currency.length()).trim();
            format = 8;
        } else if (currency != null && currency.length() > 0 && s.endsWith(currency)) {
            s = s.substring(0, s.length() - currency.length()).trim();
            format = 8;
        } else if (s.startsWith("$")) {
            s = s.substring(1).trim();
            format = 8;
        }
        if (format == 0 && s.endsWith("%")) {
            s = s.substring(0, s.length() - 1).trim();
            format = 9;
        }
        if (s.length() > 0 && (s.charAt(0) == '-' || s.charAt(0) == '+') && !negative) {
            negative = s.charAt(0) == '-';
            s = s.substring(1);
        }
        // thousands separators are dropped when every group after the first has three digits
        StringBuilder plain = new StringBuilder();
        int decimalAt = s.indexOf(decimal);
        int intEnd = decimalAt < 0 ? s.length() : decimalAt;
        boolean grouped = false;
        int lastGroup = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i < intEnd && c == group && group != 0 && group != decimal) {
                if (i == 0 || (lastGroup < 0 && i > 3) || (lastGroup >= 0 && i - lastGroup != 4)) {
                    plain = null;
                    break;
                }
                lastGroup = i;
                grouped = true;
                continue;
            }
            plain.append(c);
        }
        if (plain != null && grouped && intEnd - lastGroup != 4) {
            plain = null;
        }
        double[] v = {0.0};
        if (plain != null && parseNumber(plain.toString(), 0, plain.length(), v, invariant)) {
            if (format == 9) {
                v[0] /= 100;
                if (decimalAt >= 0) {
                    format = 10;
                }
            } else if (format == 0 && grouped) {
                format = decimalAt >= 0 ? 4 : 3;
            }
            out[0] = negative ? -v[0] : v[0];
            fmt[0] = format;
            return true;
        }
        if (format != 0 || negative) {
            return false;
        }
        // time, date, or date and time
        double[] day = {0.0};
        double[] time = {0.0};
        if (isTimeText(s)) {
            int secs = parseTimeText(s, time);
            if (secs >= 0) {
                out[0] = time[0];
                fmt[0] = secs > 0 ? 21 : 20;
                return true;
            }
        }
        String datePart = s;
        String timePart = null;
        int space = s.indexOf(' ');
        if (space > 0) {
            datePart = s.substring(0, space).trim();
            timePart = s.substring(space + 1).trim();
        }
        if (!parseDateText(datePart, day)) {
            return false;
        }
        if (timePart == null) {
            out[0] = day[0];
            fmt[0] = 14;
            return true;
        }
        int secs = parseTimeText(timePart, time);
        if (secs < 0) {
            return false;
        }
        out[0] = day[0] + time[0];
        fmt[0] = 22;
        return true;
    }

    private static boolean isTimeText(String s) {
        char sep = Global.sTimeSeparator;
        return s.indexOf(':') >= 0 || (sep != 0 && !Character.isLetterOrDigit(sep) && s.indexOf(sep) >= 0);
    }

    /** h:mm[:ss] with optional AM/PM as a fraction of a day; returns 1 with seconds, 0 without, -1 invalid. */
    private static int parseTimeText(String s, double[] out) {
        String t = s.trim().toUpperCase();
        int half = 0;
        if (t.endsWith("AM") || t.endsWith("PM")) {
            half = t.endsWith("PM") ? 2 : 1;
            t = t.substring(0, t.length() - 2).trim();
        }
        char sep = Global.sTimeSeparator;
        if (sep != 0 && sep != ':') {
            t = t.replace(sep, ':');
        }
        String[] parts = t.split(":", -1);
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        double[] v = {0.0};
        double[] field = new double[3];
        for (int i = 0; i < parts.length; i++) {
            if (!parseNumber(parts[i], 0, parts[i].length(), v, true) || v[0] < 0) {
                return -1;
            }
            field[i] = v[0];
        }
        double hours = field[0];
        if (half != 0) {
            if (hours < 1 || hours > 12) {
                return -1;
            }
            hours = hours % 12 + (half == 2 ? 12 : 0);
        }
        if (field[1] >= 60 || field[2] >= 60 || field[0] != Math.floor(field[0]) || field[1] != Math.floor(field[1])) {
            return -1;
        }
        out[0] = (hours * 3600 + field[1] * 60 + field[2]) / 86400;
        return parts.length == 3 ? 1 : 0;
    }

    /** Day serial of a typed date, or false. */
    private static boolean parseDateText(String s, double[] out) {
        char sep = Global.sDateSeparator;
        String t = s;
        if (sep != 0 && !Character.isLetterOrDigit(sep)) {
            t = t.replace(sep, '/');
        }
        t = t.replace('-', '/').replace('.', '/');
        String[] parts = t.split("/", -1);
        if (parts.length < 2 || parts.length > 3) {
            return false;
        }
        int[] n = new int[parts.length];
        // a month's name where the formats d-mmm-yy, d-mmm and mmm-yy show it, as formatDate names it
        DateFormatSymbols names = DateFormatSymbols.getInstance();
        String[] shortNames = names.getShortMonths(), fullNames = names.getMonths();
        int named = -1;
        for (int i = 0; i < parts.length; i++) {
            for (int m = 0; m < 12 && (i == 1 || i == 0 && parts.length == 2); m++) {
                if (parts[i].equalsIgnoreCase(shortNames[m]) || parts[i].equalsIgnoreCase(fullNames[m])) {
                    parts[i] = String.valueOf(m + 1);
                    named = i;
                }
            }
            if (parts[i].length() == 0 || parts[i].length() > 4) {
                return false;
            }
            for (int k = 0; k < parts[i].length(); k++) {
                if (!Character.isDigit(parts[i].charAt(k))) {
                    return false;
                }
            }
            n[i] = Integer.parseInt(parts[i]);
        }
        int year;
        int month;
        int dayOfMonth;
        int yearAt = 2;
        if (parts.length == 2) {
            year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            month = Global.sCurrentIndex == 1 ? n[1] : n[0];
            dayOfMonth = Global.sCurrentIndex == 1 ? n[0] : n[1];
            yearAt = -1;
        } else if (parts[0].length() == 4 || Global.sCurrentIndex == 2) {
            year = n[0];
            month = n[1];
            dayOfMonth = n[2];
            yearAt = 0;
        } else if (Global.sCurrentIndex == 1) {
            dayOfMonth = n[0];
            month = n[1];
            year = n[2];
        } else {
            month = n[0];
            dayOfMonth = n[1];
            year = n[2];
        }
        if (named >= 0) {
            month = n[named];
            dayOfMonth = named == 0 ? 1 : n[0];
            year = parts.length == 3 ? n[2] : named == 0 ? n[1] : year;
            yearAt = parts.length == 3 ? 2 : named == 0 ? 1 : -1;
        }
        // two-digit years: 00 to 29 are 2000 to 2029, 30 to 99 are 1930 to 1999
        if (yearAt >= 0 && parts[yearAt].length() <= 2) {
            year += year < 30 ? 2000 : 1900;
        }
        int[] monthDays = {31, (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (year < 1900 || year > 9999 || month < 1 || month > 12 || dayOfMonth < 1 || dayOfMonth > monthDays[month - 1]) {
            return false;
        }
        out[0] = dateToSerial(year, month, dayOfMonth, isDate1904(Global.sUndoIndex));
        return out[0] >= 0;
    }

    private static long daysFromCivil(int y, int m, int d) {
        y -= m <= 2 ? 1 : 0;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    // ---- F: the formula bar's commit ----

    /**
     * Stores the formula-bar text into the active cell (top-left cell of its merged area) when an
     * entry is in progress (the formula bar has the focus, or Global.sProgramOptions.mode or editState
     * is set): parses it, compiles formulas, applies the number format a typed date, time,
     * percentage or currency implies to a cell in General format, records undo 0 "Typing",
     * recalculates and redraws, then clears the entry modes. Text equal to the cell's own text
     * changes nothing. A formula that does not compile is reported and the entry stays open:
     * false then, true otherwise.
     */
    static boolean commitEdit() {
        return commitEntry(0);
    }

    /**
     * commitEdit's work, for how 0 the active cell; for how 1 (Enter as array formula, 0x1c3) the
     * entry, which must be a formula, becomes one array formula over the selection (its cells
     * share the code, sheet.constraints gets the range); for how 2 (Fill, 0x1c4) every cell of the
     * selection gets the entry, a formula with its relative references moved along as a copy
     * moves them.
     */
    private static boolean commitEntry(int how) {
        if (Global.sEditView == null || !Global.sEditView.hasFocus() && Global.sProgramOptions.mode == 0 && Global.sProgramOptions.editState == 0) {
            return true;
        }
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula sheet = ((CellFormat) doc.cells.get(sheetIndex)).formula;
        int[] r = new int[1];
        int[] c = new int[1];
        sheet.getAnchorOrigin(r, c);
        String text = Global.sEditView.getText().toString();
        ArrayList blocks = sheet.blocks;
        int[] pos = new int[1];
        boolean exists = findCell(blocks, r[0], c[0], pos);
        CellState2 cell = exists ? (CellState2) blocks.get(pos[0]) : null;
        String old = cell == null ? null : cell.getFormattedText(true);
        if (how == 0 && text.equals(old == null ? "" : old)) {
            endEdit();
            return true;
        }
        boolean isFormula = text.trim().startsWith("=");
        double[] num = {0.0};
        boolean[] bool = new boolean[1];
        int[] err = new int[1];
        int[] fmt = {0};
        int type = parseInput(docIndex, text, num, bool, err, null, null, fmt, isFormula, r[0], c[0]);
        if (type == 0 && isFormula || how == 1 && type != 1) {
            new MessageBoxDialog().showMessageBox(InputErrorStrings.invalidFormulaMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        if (how == 0 && type == 0 && cell == null) {
            endEdit();
            return true;
        }
        // a validation rule of the cell may refuse the entry (1, mend it) or drop it (2)
        int verdict = how == 0 ? validateEntry(docIndex, sheetIndex, r[0], c[0], type, text, num[0]) : 0;
        if (verdict == 1) {
            return false;
        }
        if (verdict == 2) {
            endEdit();
            showActiveCell(sheet);
            return true;
        }
        Position range = new Position();
        range.xLow = range.xHigh = r[0];
        range.yLow = range.yHigh = c[0];
        if (how != 0) {
            copyRange(range, sheet.dirtyRange);
        }
        recordUndo(0, docIndex, sheetIndex, range, 5);
        ListState code = new ListState();
        if (type == 1) {
            FormulaCompiler.compileFormula(docIndex, text.trim(), 'V', false, how == 1, true, r[0], c[0], 0, 0, code, false);
            fmt[0] = resultFormat(code);
        }
        if (how == 1) {
            for (int i = sheet.constraints.size() - 1; i >= 0; i--) {
                Position array = ((SpreadContext) sheet.constraints.get(i)).store;
                if (array.xLow <= range.xHigh && array.xHigh >= range.xLow && array.yLow <= range.yHigh && array.yHigh >= range.yLow) {
                    sheet.constraints.remove(i);
                }
            }
            SpreadContext array = new SpreadContext();
            copyRange(array.store, range);
            copyBuffer(array.settings, code);
            sheet.constraints.add(array);
        } else {
            // an array formula of the cells typed over is replaced by the entry
            sheet.removeRangeRows(range);
        }
        for (int row = range.xLow; row <= range.xHigh; row++) {
            for (int col = range.yLow; col <= range.yHigh; col++) {
                cell = findCell(blocks, row, col, pos) ? (CellState2) blocks.get(pos[0]) : null;
                if (type == 0 && cell == null) {
                    continue;
                }
                if (cell == null) {
                    cell = new CellState2();
                    cell.horizontalAlign = row;
                    cell.verticalAlign = col;
                    cell.typeIndex = sheet.getCellStyle(row, col);
                    blocks.add(pos[0], cell);
                }
                storeEntry(docIndex, doc, cell, type, text, num[0], bool[0], err[0], fmt[0]);
                if (type == 1) {
                    copyBuffer(cell.cellRef.buffer, code);
                    if (how == 2) {
                        applyOffset(2, cell.cellRef.buffer, docIndex, docIndex, row - r[0], col - c[0], null, 0, 0);
                    }
                    cell.parseRecords();
                }
            }
        }
        doc.dirty = true;
        recalculate(docIndex, sheetIndex, range);
        refreshGrid();
        endEdit();
        showActiveCell(sheet);
        runMacroEvent(2);
        return true;
    }

    /** Puts a parsed entry of parseInput's type into cell (a formula's code is the caller's). */
    private static void storeEntry(int docIndex, DocumentEntry doc, CellState2 cell, int type, String text, double num, boolean bool, int err, int fmt) {
        cell.clear();
        cell.flags = 0;
        switch (type) {
            case 1:
                if (fmt > 0) {
                    storeEntry(docIndex, doc, cell, 3, text, num, bool, err, fmt);
                }
                cell.cellValue.kind = 0;
                break;
            case 2: {
                String t = text.trim().startsWith("'") ? text.trim().substring(1) : text;
                cell.cellValue.kind = 2;
                cell.cellValue.text = t;
                break;
            }
            case 3:
                cell.cellValue.kind = 1;
                cell.cellValue.value = num;
                if (fmt != 0 && ((CellFlags) doc.mergesCache.get(cell.typeIndex)).colSpan == 0) {
                    CellFlags flags = new CellFlags();
                    copyFlags(flags, (CellFlags) doc.mergesCache.get(cell.typeIndex));
                    flags.colSpan = fmt;
                    int[] index = new int[1];
                    findOrAddFlags(docIndex, flags, index);
                    cell.typeIndex = index[0];
                }
                break;
            case 4:
                cell.cellValue.kind = 4;
                cell.cellValue.flag = bool;
                break;
            case 5:
                cell.cellValue.kind = 16;
                cell.cellValue.number = err;
                break;
            default:
                cell.cellValue.kind = 0;
                break;
        }
    }

    /**
     * Number format a formula's result takes in a cell of General format: a function's result
     * takes its own definition's format (FunctionDefinition.format above 0, else none), an
     * operator's that of its first operand with one; 0 for none.
     */
    private static int resultFormat(ListState code) {
        ArrayList b = code.items;
        // per value on the stack, the format it carries
        int[] stack = new int[code.count + 1];
        int depth = 0;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1) {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(b, p));
            int pops = kind >= 3 && kind <= 17 ? 2 : kind >= 18 && kind <= 21 ? 1 : 0;
            int format = 0;
            if (kind == 33 || kind == 34) {
                int def = functionIndex(ByteListUtils.readShort(b, kind == 33 ? p + 1 : p + 2));
                pops = kind == 34 ? ByteListUtils.readUnsignedByte(b, p + 1) & 0x7F : def < 0 ? 0 : Global.sFunctionDefinitions[def].argTypes.length();
                format = def < 0 ? 0 : Math.max(Global.sFunctionDefinitions[def].format, 0);
            }
            if (kind == 24 || kind == 25 || pops > depth) {
                continue;
            }
            for (int i = depth - pops; i < depth && format == 0 && kind != 33 && kind != 34; i++) {
                format = stack[i];
            }
            depth -= pops;
            stack[depth++] = format;
        }
        return depth > 0 ? stack[depth - 1] : 0;
    }

    /** Clears the entry modes set by Insert Function and the name spinner. */
    private static void endEdit() {
        Global.sProgramOptions.mode = 0;
        Global.sProgramOptions.editState = 0;
    }

    /**
     * Non-zero when the formula bar may take the touch (and with it the focus) to edit the active
     * cell. Zero, after a message, when the sheet is protected and the cell's style is locked, or
     * when the cell is part of an array formula of several cells. An entry already in progress
     * always passes.
     */
    static int checkEditState() {
        if (Global.sEditView.hasFocus() || Global.sProgramOptions.mode != 0 || Global.sProgramOptions.editState != 0) {
            return 1;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula sheet = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
        int[] r = new int[1];
        int[] c = new int[1];
        sheet.getAnchorOrigin(r, c);
        if (sheet.isWrapped() && ((CellFlags) doc.mergesCache.get(sheet.getCellStyle(r[0], c[0]))).isBitOne()) {
            new MessageBoxDialog().showMessageBox(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return 0;
        }
        for (int i = 0; i < sheet.constraints.size(); i++) {
            Position array = ((SpreadContext) sheet.constraints.get(i)).store;
            if (r[0] >= array.xLow && r[0] <= array.xHigh && c[0] >= array.yLow && c[0] <= array.yHigh
                    && (array.xLow != array.xHigh || array.yLow != array.yHigh)) {
                new MessageBoxDialog().showMessageBox(SpreadsheetMessages.arrayMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
                return 0;
            }
        }
        return 1;
    }

    // ---- I: evaluation runtime ----

    /**
     * Copies src's value into dst (kind and payload; matrices, areas and reference lists are copied,
     * not shared), dropping dst's previous payload.
     */
    static void assign(Cell dst, Cell src) {
        if (dst == src) {
            return;
        }
        dst.clearSlot();
        dst.kind = src.kind;
        dst.value = src.value;
        dst.flag = src.flag;
        dst.number = src.number;
        dst.text = src.text;
        dst.format = src.format;
        switch (src.kind) {
            case 64: {
                RowList m = new RowList();
                m.firstIndex = src.matrix.firstIndex;
                m.count = src.matrix.count;
                for (int i = 0; i < src.matrix.items.size(); i++) {
                    Cell item = new Cell();
                    assign(item, (Cell) src.matrix.items.get(i));
                    m.items.add(item);
                }
                dst.matrix = m;
                break;
            }
            case 1024:
                dst.listValue = new Counter();
                dst.listValue.count = src.listValue.count;
                copyRange(dst.listValue.position, src.listValue.position);
                break;
            case 8:
                dst.lookup = new DocumentState();
                dst.lookup.revision = src.lookup.revision;
                dst.lookup.sheet.depth = src.lookup.sheet.depth;
                for (int i = 0; i < src.lookup.sheet.entries.size(); i++) {
                    Position range = new Position();
                    copyRange(range, (Position) src.lookup.sheet.entries.get(i));
                    dst.lookup.sheet.entries.add(range);
                }
                break;
            default:
                break;
        }
    }

    static void propagateError(Cell dst, Cell src) {
        assign(dst, src);
    }

    static void promote(Cell dst, Cell src) {
        assign(dst, src);
    }

    static void copyError(Cell dst, Cell src) {
        assign(dst, src);
    }

    static void copyCell(Cell dst, Cell src) {
        assign(dst, src);
    }

    static void addError(Cell dst, Cell src) {
        assign(dst, src);
    }

    /**
     * Converts op in place to kind 1 number, 2 text, 4 boolean or 64 matrix. Errors stay as they
     * are. A reference becomes its value (implicit intersection, as toValue) or, for 64, the matrix
     * of the cells of its single area (#VALUE! for several areas, #REF! when it does not resolve to
     * one sheet). A matrix gives its first element for a scalar kind; a scalar becomes a 1x1
     * matrix. Text that is no number, date or time, and text other than TRUE/FALSE for booleans,
     * gives #VALUE!.
     */
    static void coerce(Cell op, int kind, Bounds ctx) {
        if (op.kind == kind || op.kind == 16) {
            return;
        }
        if (kind == 64) {
            if (op.kind == 8 || op.kind == 1024) {
                int[] where = new int[2];
                Position area = referenceArea(op, ctx, where);
                if (area != null) {
                    areaToMatrix(where[0], where[1], area, op);
                }
                return;
            }
            Cell item = new Cell();
            assign(item, op);
            op.clearSlot();
            op.kind = 64;
            op.matrix = new RowList();
            op.matrix.firstIndex = 1;
            op.matrix.count = 1;
            op.matrix.items.add(item);
            return;
        }
        if (op.kind == 8 || op.kind == 1024) {
            toValue(op, ctx);
        } else if (op.kind == 64) {
            Cell first = new Cell();
            if (op.matrix.items.size() > 0) {
                assign(first, (Cell) op.matrix.items.get(0));
            }
            op.clearSlot();
            assign(op, first);
        }
        if (op.kind == kind || op.kind == 16) {
            return;
        }
        switch (kind) {
            case 1:
                switch (op.kind) {
                    case 0:
                        op.kind = 1;
                        op.value = 0.0;
                        break;
                    case 4:
                        op.kind = 1;
                        op.value = op.flag ? 1.0 : 0.0;
                        break;
                    case 2: {
                        double[] v = {0.0};
                        int[] fmt = {0};
                        boolean ok = parseValueText(op.text, false, v, fmt);
                        op.clearSlot();
                        if (ok) {
                            op.kind = 1;
                            op.value = v[0];
                        } else {
                            op.kind = 16;
                            op.number = 2;
                        }
                        break;
                    }
                    default:
                        setError(op, 2);
                        break;
                }
                break;
            case 2:
                switch (op.kind) {
                    case 0:
                        op.kind = 2;
                        op.text = "";
                        break;
                    case 1:
                        op.kind = 2;
                        op.text = numberText(op.value, Global.sDecimalSeparator != 0 ? Global.sDecimalSeparator : '.');
                        break;
                    case 4:
                        op.kind = 2;
                        op.text = ExcelNameTables.booleanNames[op.flag ? 1 : 0];
                        break;
                    default:
                        setError(op, 2);
                        break;
                }
                break;
            case 4:
                switch (op.kind) {
                    case 0:
                        op.kind = 4;
                        op.flag = false;
                        break;
                    case 1:
                        op.kind = 4;
                        op.flag = op.value != 0.0;
                        break;
                    case 2: {
                        String t = op.text.trim();
                        op.clearSlot();
                        if (t.equalsIgnoreCase(ExcelNameTables.booleanNames[1]) || t.equalsIgnoreCase(ExcelNameTables.booleanNames[0])) {
                            op.kind = 4;
                            op.flag = t.equalsIgnoreCase(ExcelNameTables.booleanNames[1]);
                        } else {
                            op.kind = 16;
                            op.number = 2;
                        }
                        break;
                    }
                    default:
                        setError(op, 2);
                        break;
                }
                break;
            default:
                break;
        }
    }

    static void convert(Cell op, int kind, Bounds ctx) {
        coerce(op, kind, ctx);
    }

    static void convertTo(Cell op, int kind, Bounds ctx) {
        coerce(op, kind, ctx);
    }

    private static void setError(Cell op, int number) {
        op.clearSlot();
        op.kind = 16;
        op.number = number;
    }

    /**
     * The single area of a reference operand; where gets its document and sheet. On failure op
     * becomes #VALUE! (several areas or sheets) or #REF! (unresolved) and null is returned.
     */
    private static Position referenceArea(Cell op, Bounds ctx, int[] where) {
        if (op.kind == 1024) {
            where[0] = ctx.left;
            where[1] = ctx.top;
            return op.listValue.position;
        }
        if (op.lookup.sheet.depth != 1) {
            setError(op, 2);
            return null;
        }
        Box4 box = new Box4();
        box.left = ctx.left;
        if (!resolveRefIndex(op.lookup.revision, box)) {
            setError(op, 3);
            return null;
        }
        if (box.right != box.bottom) {
            setError(op, 2);
            return null;
        }
        where[0] = box.top;
        where[1] = box.right;
        return (Position) op.lookup.sheet.entries.get(0);
    }

    /** Replaces out with the matrix of the cell values of area (blank cells are kind 0). */
    private static void areaToMatrix(int docIndex, int sheetIndex, Position area, Cell out) {
        int rows = area.xHigh - area.xLow + 1;
        int cols = area.yHigh - area.yLow + 1;
        RowList m = new RowList();
        m.firstIndex = rows;
        m.count = cols;
        for (int i = 0; i < rows * cols; i++) {
            m.items.add(new Cell());
        }
        ArrayList blocks = sheetOf(docIndex, sheetIndex).blocks;
        int[] pos = new int[1];
        findCell(blocks, area.xLow, area.yLow, pos);
        for (int i = pos[0]; i < blocks.size(); i++) {
            CellState2 cell = (CellState2) blocks.get(i);
            if (cell.horizontalAlign > area.xHigh) {
                break;
            }
            if (cell.verticalAlign >= area.yLow && cell.verticalAlign <= area.yHigh) {
                assign((Cell) m.items.get((cell.horizontalAlign - area.xLow) * cols + cell.verticalAlign - area.yLow), cell.cellValue);
            }
        }
        out.clearSlot();
        out.kind = 64;
        out.matrix = m;
    }

    /**
     * A reference argument becomes the value of one cell: a single cell gives its own value; an
     * area of one row or column gives the cell in the evaluated cell's column or row (implicit
     * intersection), otherwise #VALUE!. Other kinds are left alone.
     */
    static void toValue(Cell arg, Bounds ctx) {
        if (arg.kind != 8 && arg.kind != 1024) {
            return;
        }
        int[] where = new int[2];
        Position area = referenceArea(arg, ctx, where);
        if (area == null) {
            return;
        }
        int row;
        int col;
        if (area.xLow == area.xHigh) {
            row = area.xLow;
        } else if (ctx.right >= area.xLow && ctx.right <= area.xHigh && area.yLow == area.yHigh) {
            row = ctx.right;
        } else {
            setError(arg, 2);
            return;
        }
        if (area.yLow == area.yHigh) {
            col = area.yLow;
        } else if (ctx.bottom >= area.yLow && ctx.bottom <= area.yHigh) {
            col = ctx.bottom;
        } else {
            setError(arg, 2);
            return;
        }
        Cell value = new Cell();
        readCell(where[0], where[1], row, col, value);
        arg.clearSlot();
        assign(arg, value);
    }

    /**
     * tAttrSum on a reference list (kind 8): dst gets the sum of the numbers in every area on every
     * sheet of src, or the first error found there, or #REF! when the sheets do not resolve.
     */
    static void dereference(Cell src, Cell dst, Bounds ctx) {
        dst.clearSlot();
        Box4 box = new Box4();
        box.left = ctx.left;
        if (!resolveRefIndex(src.lookup.revision, box)) {
            dst.kind = 16;
            dst.number = 3;
            return;
        }
        double sum = 0.0;
        for (int s = box.right; s <= box.bottom; s++) {
            ArrayList blocks = sheetOf(box.top, s).blocks;
            for (int a = 0; a < src.lookup.sheet.entries.size(); a++) {
                Position area = (Position) src.lookup.sheet.entries.get(a);
                int[] pos = new int[1];
                findCell(blocks, area.xLow, area.yLow, pos);
                for (int i = pos[0]; i < blocks.size(); i++) {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.horizontalAlign > area.xHigh) {
                        break;
                    }
                    if (cell.verticalAlign < area.yLow || cell.verticalAlign > area.yHigh) {
                        continue;
                    }
                    if (cell.cellValue.kind == 1) {
                        sum += cell.cellValue.value;
                    } else if (cell.cellValue.kind == 16) {
                        dst.kind = 16;
                        dst.number = cell.cellValue.number;
                        return;
                    }
                }
            }
        }
        dst.kind = 1;
        dst.value = sum;
    }

    /**
     * Decodes extern-sheet index refIndex of document box.left into box: top = document, right and
     * bottom = first and last sheet. False for a deleted sheet, a book that is not open, an add-in
     * book or a bad index.
     */
    static boolean resolveRefIndex(int refIndex, Box4 box) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(box.left);
        if (refIndex < 0 || refIndex >= doc.charts.size()) {
            return false;
        }
        ConditionFlags entry = (ConditionFlags) doc.charts.get(refIndex);
        if (entry.first < 0 || entry.first >= doc.names.size() || entry.second < 0 || entry.third < entry.second) {
            return false;
        }
        ReportBuffer link = (ReportBuffer) doc.names.get(entry.first);
        switch (link.count) {
            case 1:
                if (entry.third >= doc.cells.size()) {
                    return false;
                }
                box.top = box.left;
                box.right = entry.second;
                box.bottom = entry.third;
                return true;
            case 0: {
                if (entry.third >= link.values.size() || !resolveExternalLink(box, link)) {
                    return false;
                }
                ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(box.top)).cells;
                int first = findSheet(sheets, (String) link.values.get(entry.second));
                int last = findSheet(sheets, (String) link.values.get(entry.third));
                if (first < 0 || last < first) {
                    return false;
                }
                box.right = first;
                box.bottom = last;
                return true;
            }
            default:
                return false;
        }
    }

    static boolean parseRange(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean resolveRange(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean rangeToBox(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean isSingleCell(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean indexToBox(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean decodeReference(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    static boolean resolveSpan(int refIndex, Box4 box) {
        return resolveRefIndex(refIndex, box);
    }

    /**
     * Inverse of resolveRefIndex: the extern-sheet index in document box.left for sheets
     * box.right..box.bottom of document box.top, adding the book link and the entry when missing.
     * False when box.top is another document that has no path yet.
     */
    static boolean resolveSheetRef(Box4 box, int[] out) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(box.left);
        int book;
        int first = box.right;
        int last = box.bottom;
        if (box.top == box.left) {
            for (book = 0; book < doc.names.size() && ((ReportBuffer) doc.names.get(book)).count != 1; book++) {
            }
            if (book == doc.names.size()) {
                ReportBuffer self = new ReportBuffer();
                self.count = 1;
                doc.names.add(self);
            }
        } else {
            DocumentEntry target = (DocumentEntry) Global.sUndoStack.get(box.top);
            if (target.path == null) {
                return false;
            }
            ReportBuffer link = null;
            for (book = 0; book < doc.names.size(); book++) {
                link = (ReportBuffer) doc.names.get(book);
                if (link.count == 0 && link.label != null && link.label.equalsIgnoreCase(target.path)) {
                    break;
                }
            }
            if (book == doc.names.size()) {
                link = new ReportBuffer();
                link.count = 0;
                link.label = target.path;
                doc.names.add(link);
            }
            first = sheetNameIndex(link, ((CellFormat) target.cells.get(box.right)).text);
            last = sheetNameIndex(link, ((CellFormat) target.cells.get(box.bottom)).text);
        }
        int i;
        for (i = 0; i < doc.charts.size(); i++) {
            ConditionFlags entry = (ConditionFlags) doc.charts.get(i);
            if (entry.first == book && entry.second == first && entry.third == last) {
                break;
            }
        }
        if (i == doc.charts.size()) {
            ConditionFlags entry = new ConditionFlags();
            entry.first = book;
            entry.second = first;
            entry.third = last;
            doc.charts.add(entry);
        }
        out[0] = i;
        return true;
    }

    /** Index of a sheet name in a linked book's name list, added when missing. */
    private static int sheetNameIndex(ReportBuffer link, String name) {
        for (int i = 0; i < link.values.size(); i++) {
            if (((String) link.values.get(i)).equalsIgnoreCase(name)) {
                return i;
            }
        }
        link.values.add(name);
        return link.values.size() - 1;
    }

    static boolean resolveRange(Box4 box, int[] out) {
        return resolveSheetRef(box, out);
    }

    static boolean encodeReference(Box4 box, int[] out) {
        return resolveSheetRef(box, out);
    }

    static boolean boxToIndex(Box4 box, int[] out) {
        return resolveSheetRef(box, out);
    }

    static boolean registerSpan(Box4 box, int[] out) {
        return resolveSheetRef(box, out);
    }

    /**
     * Reference text typed in a dialog (a cell, an area, a sheet-qualified reference or a name that
     * refers to one area), read in document docIndex with sheet sheetIndex current: box gets
     * document and sheets as resolveRefIndex gives them, range the area. False for anything else.
     */
    static boolean resolveRange(int docIndex, int sheetIndex, String text, Box4 box, Position range) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        String s = text.trim();
        ArrayList opcodes = new ArrayList();
        ArrayList supplements = new ArrayList();
        int start = s.charAt(0) == '=' ? 1 : 0;
        int end;
        try {
            end = FormulaCompiler.compileExpression(docIndex, s, start, s.length(), opcodes, 'R', supplements, false, false, true, 0, 0, 0, 0, false);
        } catch (StringIndexOutOfBoundsException e) {
            // The compiler reads one character past an operator that has no operand after it
            // ("Sheet1!!"): such text is no reference.
            return false;
        }
        if (end != s.length()) {
            return false;
        }
        ListState code = new ListState();
        code.items.addAll(opcodes);
        code.count = opcodes.size();
        code.items.addAll(supplements);
        return resolveCompiledRange(docIndex, sheetIndex, code, box, range);
    }

    static boolean parseRange(int docIndex, int sheetIndex, String text, Box4 box, Position range) {
        return resolveRange(docIndex, sheetIndex, text, box, range);
    }

    /**
     * A compiled macro reference, evaluated in document docIndex with sheet sheetIndex current:
     * book[0] and sheet[0] get where it points, range its area.
     */
    static boolean resolveRange(int docIndex, int sheetIndex, ListState code, int[] book, int[] sheet, Position range) {
        Box4 box = new Box4();
        if (!resolveCompiledRange(docIndex, sheetIndex, code, box, range)) {
            return false;
        }
        book[0] = box.top;
        sheet[0] = box.right;
        return true;
    }

    /** Evaluates a reference formula and decodes its single area. */
    private static boolean resolveCompiledRange(int docIndex, int sheetIndex, ListState code, Box4 box, Position range) {
        Bounds ctx = new Bounds();
        ctx.left = docIndex;
        ctx.top = sheetIndex;
        Cell result = new Cell();
        FormulaEvaluator.evaluate(code, result, ctx);
        box.left = docIndex;
        if (result.kind == 1024) {
            box.top = docIndex;
            box.right = sheetIndex;
            box.bottom = sheetIndex;
            copyRange(range, result.listValue.position);
            return true;
        }
        if (result.kind == 8 && result.lookup.sheet.depth == 1 && resolveRefIndex(result.lookup.revision, box)) {
            copyRange(range, (Position) result.lookup.sheet.entries.get(0));
            return true;
        }
        return false;
    }

    /** The sheet is a macro sheet (its entry's locked flag, as DocumentEntry.hasMacros reads it). */
    static boolean isLocalCell(int docIndex, int sheetIndex) {
        return ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(docIndex)).cells.get(sheetIndex)).isLockedFlag();
    }

    /**
     * Macro context: a macro is running (Global.sCommandQueue.mode) and the formula is the cell it is
     * working out (ctx is the running frame's own context, MacroFrame.at), so macro-only
     * functions and function-macro calls may act; a macro cell met by a recalculation may not.
     */
    static boolean isArrayEntry(Bounds ctx) {
        return Global.sCommandQueue.mode > 0 && macroFrame() != null && macroFrame().at == ctx;
    }

    /** Index of the sheet named name (case ignored) in a DocumentEntry.cells list, or -1. */
    static int findSheet(ArrayList sheets, String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (((CellFormat) sheets.get(i)).text.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the open document a linked book stands for: this document for a link of kind 1,
     * otherwise the one whose path (or, failing that, file name) equals the link's. box.top gets its
     * index.
     */
    static boolean resolveExternalLink(Box4 box, ReportBuffer link) {
        if (link.count == 1) {
            box.top = box.left;
            return true;
        }
        if (link.label == null) {
            return false;
        }
        String wanted = link.label;
        String wantedName = wanted.substring(Math.max(wanted.lastIndexOf('/'), wanted.lastIndexOf('\\')) + 1);
        int byName = -1;
        for (int i = 0; i < Global.sUndoStack.size(); i++) {
            String path = ((DocumentEntry) Global.sUndoStack.get(i)).path;
            if (path == null) {
                continue;
            }
            if (path.equalsIgnoreCase(wanted)) {
                box.top = i;
                return true;
            }
            String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
            if (byName < 0 && name.equalsIgnoreCase(wantedName)) {
                byName = i;
            }
        }
        if (byName < 0) {
            return false;
        }
        box.top = byName;
        return true;
    }

    /** Element (i, j) of a matrix operand; a single row or column is repeated across the other axis. */
    static Cell elementAt(Cell matrix, int i, int j) {
        int row = matrix.matrix.firstIndex == 1 ? 0 : i;
        int col = matrix.matrix.count == 1 ? 0 : j;
        return (Cell) matrix.matrix.items.get(row * matrix.matrix.count + col);
    }

    /**
     * Runs the function macro that starts at (row, col) of macro sheet sheetIndex in document
     * docIndex with the n arguments args, the result going to result. With elementwise set and
     * array arguments, the macro runs once per element and result is the matrix of the results.
     * caller is the reference to the calling cell.
     */
    static void applyCellwise(int docIndex, int sheetIndex, int row, int col, Cell[] args, int n, Cell result, Cell caller, boolean elementwise) {
        int rows = 1;
        int cols = 1;
        if (elementwise) {
            for (int k = 0; k < n; k++) {
                if (args[k].kind == 64) {
                    rows = Math.max(rows, args[k].matrix.firstIndex);
                    cols = Math.max(cols, args[k].matrix.count);
                }
            }
        }
        if (rows == 1 && cols == 1) {
            runFunctionMacro(docIndex, sheetIndex, row, col, args, n, result, caller);
            return;
        }
        RowList m = new RowList();
        m.firstIndex = rows;
        m.count = cols;
        Cell[] one = new Cell[n];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                for (int k = 0; k < n; k++) {
                    one[k] = new Cell();
                    if (args[k].kind != 64) {
                        assign(one[k], args[k]);
                    } else if ((args[k].matrix.firstIndex == 1 || i < args[k].matrix.firstIndex) && (args[k].matrix.count == 1 || j < args[k].matrix.count)) {
                        assign(one[k], elementAt(args[k], i, j));
                    } else {
                        one[k].kind = 16;
                        one[k].number = 6;
                    }
                }
                Cell item = new Cell();
                runFunctionMacro(docIndex, sheetIndex, row, col, one, n, item, caller);
                m.items.add(item);
            }
        }
        result.clearSlot();
        result.kind = 64;
        result.matrix = m;
    }

    /**
     * A function macro called from a formula (the calling cell is caller): see runMacro; ARGUMENT
     * cells take the arguments in turn, RETURN ends it with its value.
     */
    private static void runFunctionMacro(int docIndex, int sheetIndex, int row, int col, Cell[] args, int n, Cell result, Cell caller) {
        runMacro(docIndex, sheetIndex, row, col, args, n, result, caller);
    }

    /**
     * Evaluates a validation rule's operand formula for the cell where.start (row), where.end
     * (column) of the active sheet; out[0] gets the number. False when the result is not a number.
     */
    static boolean evaluateOperand(ListState operand, double[] out, Range where) {
        Bounds ctx = new Bounds();
        ctx.left = Global.sUndoIndex;
        ctx.top = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        ctx.right = where.start;
        ctx.bottom = where.end;
        Cell result = new Cell();
        FormulaEvaluator.evaluate(operand, result, ctx);
        coerce(result, 1, ctx);
        if (result.kind != 1) {
            return false;
        }
        out[0] = result.value;
        return true;
    }

    /** Two rule operands compile to the same bytes. */
    static boolean sameOperand(ListState a, ListState b) {
        if (a.count != b.count || a.items.size() != b.items.size()) {
            return false;
        }
        for (int i = 0; i < a.items.size(); i++) {
            if (!a.items.get(i).equals(b.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** A value of kind 2, text. */
    static boolean isTextType(int kind) {
        return kind == 2;
    }

    /**
     * A chart series result that is a reference must point into one open sheet: an unresolvable
     * reference becomes #REF!, one spanning several sheets or areas #VALUE!.
     */
    static void clearErrors(Cell value, Bounds ctx) {
        if (value.kind == 8) {
            referenceArea(value, ctx, new int[2]);
        }
    }

    /** A chart series reference becomes the matrix of its cell values. */
    static void finalizeCell(Cell value, Bounds ctx) {
        coerce(value, 64, ctx);
    }
    // ---- H1: formula lexer (FormulaCompiler). The predicates test the characters that
    // FormulaCompiler.compileOperator and precedence give them, not what their names say; each
    // also takes the full-width form, as compileExpression's own switch does. ----

    /** A blank between tokens: space, ideographic space, tab or line break; also the intersection operator. */
    static boolean isCaret(char c) {
        return c == ' ' || c == '\u3000' || c == '\t' || c == '\r' || c == '\n';
    }

    /** First index from pos on that is not a blank, or end. */
    static int skipSpaces(String s, int pos, int end) {
        while (pos < end && isCaret(s.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    static int advancePastSpaces(String s, int pos, int end) {
        return skipSpaces(s, pos, end);
    }

    /** The range operator ':' (tRange 17, precedence 9). */
    static boolean isDigit(char c) {
        return c == ':' || c == '\uff1a';
    }

    /** The union operator ',' that also separates function arguments (tUnion 16, precedence 8). */
    static boolean isPercent(char c) {
        return c == ',' || c == '\uff0c';
    }

    /** '^' (tPower 7). */
    static boolean isMultiplicative(char c) {
        return c == '^' || c == '\uff3e';
    }

    /** '*' (tMul 5). */
    static boolean isEquals(char c) {
        return c == '*' || c == '\uff0a';
    }

    /** '/' (tDiv 6). */
    static boolean isAngle(char c) {
        return c == '/' || c == '\uff0f';
    }

    /** '+' (tAdd 3, or tUplus 18 as a sign). */
    static boolean isPlus(char c) {
        return c == '+' || c == '\uff0b';
    }

    /** '-' (tSub 4, or tUminus 19 as a sign); compileExpression also takes U+30FC for it. */
    static boolean isMinus(char c) {
        return c == '-' || c == '\u30fc' || c == '\uff0d';
    }

    /** '&' (tConcat 8). */
    static boolean isLetter(char c) {
        return c == '&' || c == '\uff06';
    }

    /** '=' (tEQ 11, the second character of >= and <=, and the sign that starts a formula). */
    static boolean isIntegerStart(char c) {
        return c == '=' || c == '\uff1d';
    }

    /** '>' (tGT 13, tGE 12 before '='; the second character of <>). */
    static boolean isPrefixOne(char c) {
        return c == '>' || c == '\uff1e';
    }

    /** '<' (tLT 9, tLE 10 before '=', tNE 14 before '>'). */
    static boolean isPrefixTwo(char c) {
        return c == '<' || c == '\uff1c';
    }

    static boolean isOpenBracket(char c) {
        return c == '(' || c == '\uff08';
    }

    static boolean isCloseBracket(char c) {
        return c == ')' || c == '\uff09';
    }

    /** The double quote that opens and closes text in a formula. */
    static boolean isQuote(char c) {
        return c == '"' || c == '\u201d';
    }

    /** '}' ending an array constant. */
    static boolean isArrayClose(char c) {
        return c == '}' || c == '\uff5d';
    }

    /** ';' between the rows of an array constant. */
    static boolean isArrayRowSeparator(char c) {
        return c == ';' || c == '\uff1b';
    }

    /** A decimal digit that starts a number. */
    static boolean isNumeric(char c) {
        return c >= '0' && c <= '9';
    }

    /** The decimal point of a number in formula text ('.': formulas are read and written in that notation). */
    static boolean isDot(char c) {
        return c == '.';
    }

    /**
     * An operator character (binary, or the postfix '%'): after blanks, one of these makes the
     * blanks plain spacing; anything else makes them the intersection operator.
     */
    static boolean isRangeOp(char c) {
        return isDigit(c) || isPercent(c) || isMultiplicative(c) || isEquals(c) || isAngle(c) || isSpace(c)
                || isPlus(c) || isMinus(c) || isLetter(c) || isIntegerStart(c) || isPrefixOne(c) || isPrefixTwo(c);
    }

    /**
     * A character that may start a reference, a name, a function or an error value: a letter, '$',
     * a quoted or bracketed book/sheet prefix, '#', '_', '\' or a digit (row ranges such as 1:3).
     */
    static boolean isReferenceStart(char c) {
        return Character.isLetter(c) || isNumeric(c) || c == '$' || c == '\'' || c == '[' || c == '#' || c == '_' || c == '\\';
    }

    /** A path separator, which a book's link label stores as '\u0003'. */
    static boolean needsEscape(char c) {
        return c == '\\' || c == '/';
    }

    /** True when the digits at pos start a row range (1:3, 2:$5) rather than a number. */
    static boolean isLetterAt(String s, int pos, int end) {
        int p = pos;
        while (p < end && isNumeric(s.charAt(p))) {
            p++;
        }
        if (p == pos || p + 1 >= end || !isDigit(s.charAt(p))) {
            return false;
        }
        p++;
        if (s.charAt(p) == '$') {
            p++;
        }
        return p < end && isNumeric(s.charAt(p));
    }

    /** End of the number at pos (sign already passed): digits, decimal point, exponent. */
    static int scanNumber(String s, int pos, int end) {
        int p = pos;
        while (p < end && isNumeric(s.charAt(p))) {
            p++;
        }
        if (p < end && isDot(s.charAt(p))) {
            p++;
            while (p < end && isNumeric(s.charAt(p))) {
                p++;
            }
        }
        if (p < end && (s.charAt(p) == 'E' || s.charAt(p) == 'e')) {
            int q = p + 1;
            if (q < end && (isPlus(s.charAt(q)) || isMinus(s.charAt(q)))) {
                q++;
            }
            if (q < end && isNumeric(s.charAt(q))) {
                p = q;
                while (p < end && isNumeric(s.charAt(p))) {
                    p++;
                }
            }
        }
        return p;
    }

    /**
     * Compares the text at pos with word, ignoring case, the way a string compare does: 0 when
     * s[pos, end) starts with word, otherwise the difference at the first mismatch (-1 when the
     * text ends first). FormulaCompiler stops at the error name that gives 0.
     */
    static int matchLength(String s, int pos, int end, String word) {
        for (int i = 0; i < word.length(); i++) {
            if (pos + i >= end) {
                return -1;
            }
            int d = Character.toUpperCase(s.charAt(pos + i)) - Character.toUpperCase(word.charAt(i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Error index (ExcelNameTables.errorValueNames) to its BIFF byte, the inverse of mapErrorCode:
     * #NULL! 0x00, #DIV/0! 0x07, #VALUE! 0x0F, #REF! 0x17, #NAME? 0x1D, #NUM! 0x24, #N/A 0x2A,
     * #GETTING_DATA 0x2B; anything else gives #N/A.
     */
    static int toErrorCode(int err) {
        final int[] codes = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A, 0x2B};
        return err >= 0 && err < codes.length ? codes[err] : 0x2A;
    }

    static int mapColour(int err) {
        return toErrorCode(err);
    }

    /**
     * An array-constant item s[from, to) (blanks around it allowed) into out: kind 1 number, 2
     * text (doubled quotes give one), 4 TRUE/FALSE, 16 error value (number = its index). Anything
     * else leaves out as it was.
     */
    static void parseConstant(String s, int from, int to, Cell out) {
        from = skipSpaces(s, from, to);
        while (to > from && isCaret(s.charAt(to - 1))) {
            to--;
        }
        if (from >= to) {
            return;
        }
        if (isQuote(s.charAt(from))) {
            StringBuilder text = new StringBuilder();
            for (int p = from + 1; p < to; p++) {
                if (isQuote(s.charAt(p))) {
                    if (p + 1 < to && isQuote(s.charAt(p + 1))) {
                        text.append(s.charAt(p));
                        p++;
                        continue;
                    }
                    break;
                }
                text.append(s.charAt(p));
            }
            out.text = text.toString();
            out.kind = 2;
            return;
        }
        String item = s.substring(from, to);
        for (int j = 0; j < ExcelNameTables.errorValueNames.length; j++) {
            if (item.equalsIgnoreCase(ExcelNameTables.errorValueNames[j])) {
                out.number = j;
                out.kind = 16;
                return;
            }
        }
        for (int j = 0; j < ExcelNameTables.booleanNames.length; j++) {
            if (item.equalsIgnoreCase(ExcelNameTables.booleanNames[j])) {
                out.flag = j == 1;
                out.kind = 4;
                return;
            }
        }
        double[] value = {0.0};
        if (parseNumber(s, from, to, value, true)) {
            out.value = value[0];
            out.kind = 1;
        }
    }

    /**
     * End of one function argument or array item starting at pos: the index of the ',' or ';'
     * that follows it, or of the ')' or '}' that closes the list, at bracket depth 0 and outside
     * text and quoted names; end when there is none. The flag and the holder are not used by
     * FormulaCompiler's calls (always false and null) and are not read.
     */
    static int scanOperand(int docIndex, String s, int pos, int end, boolean unusedFlag, Object unusedHolder, boolean invariant, int row, int col) {
        int p = pos;
        while (p < end) {
            char c = s.charAt(p);
            if (isPercent(c) || isArrayRowSeparator(c) || isCloseBracket(c) || isArrayClose(c)) {
                break;
            }
            int q = scanTerm(docIndex, s, p, end, invariant, row, col);
            p = q > p ? q : p + 1;
        }
        return p;
    }

    /**
     * End of the term at pos: leading blanks and signs, then one operand (text, bracketed
     * expression, array constant, number, reference, name or function call with its arguments,
     * error value). A postfix '%' is left to the caller. pos itself when no operand starts there.
     * row and col are the cell the formula belongs to (FormulaCompiler's defColLimit and
     * defRowLimit: InputDialog passes its cell, FormatConditionDialog 0, 0); A1 references do not
     * depend on it.
     */
    static int scanTerm(int docIndex, String s, int pos, int end, boolean invariant, int row, int col) {
        int p = skipSpaces(s, pos, end);
        while (p < end && (isPlus(s.charAt(p)) || isMinus(s.charAt(p)))) {
            p = skipSpaces(s, p + 1, end);
        }
        if (p >= end) {
            return end;
        }
        char c = s.charAt(p);
        if (isQuote(c)) {
            return quotedEnd(s, p, end);
        }
        if (isOpenBracket(c) || c == '{' || c == '\uff5b') {
            return bracketEnd(s, p, end);
        }
        if (isNumeric(c) && !isLetterAt(s, p, end) || isDot(c)) {
            return scanNumber(s, p, end);
        }
        if (!isReferenceStart(c)) {
            return p;
        }
        String[] parts = new String[4];
        int q = referenceEnd(s, prefixEnd(s, p, end, parts), end, 0, 0, new Position(), new int[1], new boolean[1]);
        if (q == -1) {
            q = parseName(s, p, end, docIndex, new FileEntry(), false);
        }
        if (q == -1) {
            for (int j = 0; j < ExcelNameTables.errorValueNames.length; j++) {
                if (matchLength(s, p, end, ExcelNameTables.errorValueNames[j]) == 0) {
                    return p + ExcelNameTables.errorValueNames[j].length();
                }
            }
            return p;
        }
        return q < end && isOpenBracket(s.charAt(q)) ? bracketEnd(s, q, end) : q;
    }

    /**
     * Index after the text or quoted name that opens at pos ('"' text or a '\'' sheet name; a
     * doubled quote stays inside), or end when it is not closed.
     */
    private static int quotedEnd(String s, int pos, int end) {
        boolean apostrophe = s.charAt(pos) == '\'';
        int p = pos + 1;
        while (p < end) {
            char c = s.charAt(p);
            if (apostrophe ? c == '\'' : isQuote(c)) {
                if (p + 1 < end && (apostrophe ? s.charAt(p + 1) == '\'' : isQuote(s.charAt(p + 1)))) {
                    p += 2;
                    continue;
                }
                return p + 1;
            }
            p++;
        }
        return end;
    }

    /** Index after the bracket or brace that closes the one at pos, or end when it is not closed. */
    private static int bracketEnd(String s, int pos, int end) {
        int depth = 0;
        int p = pos;
        while (p < end) {
            char c = s.charAt(p);
            if (isQuote(c) || c == '\'') {
                p = quotedEnd(s, p, end);
                continue;
            }
            if (isOpenBracket(c) || c == '{' || c == '\uff5b') {
                depth++;
            } else if ((isCloseBracket(c) || isArrayClose(c)) && --depth == 0) {
                return p + 1;
            }
            p++;
        }
        return end;
    }

    /** A character of a defined name or an unquoted sheet name. */
    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '\\' || c == '?';
    }

    /** Row of a function table whose name is name (case ignored), or -1. */
    private static int tableRow(FunctionInfo[] table, String name) {
        for (int i = 0; i < table.length; i++) {
            if (table[i].name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads a book/sheet prefix ending in '!' at pos: 'quoted text'! or unquoted [book]sheet!,
     * sheet!, Sheet1:Sheet3!. parts gets path, book, first sheet, last sheet ("" when absent);
     * a quoted path without brackets ('C:\dir\Book.xls'!) gives path and book and no sheet.
     * Returns the index after '!', or pos (parts all "") when there is no prefix.
     */
    private static int prefixEnd(String s, int pos, int end, String[] parts) {
        parts[0] = "";
        parts[1] = "";
        parts[2] = "";
        parts[3] = "";
        String text;
        int p;
        if (pos < end && s.charAt(pos) == '\'') {
            p = quotedEnd(s, pos, end);
            if (p - 1 == pos || s.charAt(p - 1) != '\'') {
                return pos;
            }
            text = s.substring(pos + 1, p - 1).replace("''", "'");
        } else {
            p = pos;
            if (p < end && s.charAt(p) == '[') {
                int close = s.indexOf(']', p);
                if (close < 0 || close >= end) {
                    return pos;
                }
                p = close + 1;
            }
            while (p < end && (isNameChar(s.charAt(p)) || isDigit(s.charAt(p)))) {
                p++;
            }
            text = s.substring(pos, p);
        }
        if (p >= end || s.charAt(p) != '!' || text.length() == 0) {
            return pos;
        }
        String sheets;
        int open = text.indexOf('[');
        int close = text.indexOf(']');
        if (open >= 0 && close > open) {
            parts[0] = text.substring(0, open);
            parts[1] = text.substring(open + 1, close);
            sheets = text.substring(close + 1);
        } else {
            int separator = Math.max(text.lastIndexOf('\\'), text.lastIndexOf('/'));
            if (separator >= 0) {
                parts[0] = text.substring(0, separator + 1);
                parts[1] = text.substring(separator + 1);
                sheets = "";
            } else {
                sheets = text;
            }
        }
        int colon = sheets.indexOf(':');
        parts[2] = colon < 0 ? sheets : sheets.substring(0, colon);
        parts[3] = colon < 0 ? parts[2] : sheets.substring(colon + 1);
        return p + 1;
    }

    /**
     * One corner of a reference at pos: column letters and/or row digits, each optionally after
     * '$'. out[0] column, out[1] row (-1 when that part is absent), out[2] bit 1 relative column,
     * bit 2 relative row. Returns the end, or pos when a part is out of the limits.
     */
    private static int cellPart(String s, int pos, int end, int maxCols, int maxRows, int[] out) {
        out[0] = -1;
        out[1] = -1;
        out[2] = 0;
        int p = pos;
        int q = p < end && s.charAt(p) == '$' ? p + 1 : p;
        int col = 0;
        int letters = 0;
        while (q < end && letters <= 3 && (s.charAt(q) >= 'A' && s.charAt(q) <= 'Z' || s.charAt(q) >= 'a' && s.charAt(q) <= 'z')) {
            col = col * 26 + Character.toUpperCase(s.charAt(q)) - 'A' + 1;
            q++;
            letters++;
        }
        if (letters > 3 || letters > 0 && col > maxCols) {
            return pos;
        }
        if (letters > 0) {
            out[0] = col - 1;
            out[2] |= q - letters == p ? 1 : 0;
            p = q;
        }
        q = p < end && s.charAt(p) == '$' ? p + 1 : p;
        int row = 0;
        int digits = 0;
        while (q < end && isNumeric(s.charAt(q)) && row <= maxRows) {
            row = row * 10 + s.charAt(q) - '0';
            q++;
            digits++;
        }
        if (digits > 0) {
            if (row < 1 || row > maxRows) {
                return pos;
            }
            out[1] = row - 1;
            out[2] |= q - digits == p ? 2 : 0;
            p = q;
        }
        return p;
    }

    /**
     * A1 reference at pos, without its sheet prefix: a cell, an area (A1:B2), whole columns (A:C)
     * or whole rows (1:3), corners ordered low to high. range gets rows in xLow/xHigh and columns
     * in yLow/yHigh; base bit 8/4 relative first row/column, 2/1 relative last row/column (whole
     * columns keep absolute rows, whole rows absolute columns); rangeOp[0] tells whether it was
     * written with ':'. -1 when it is no reference, or when a name continues it, or when it is a
     * function name followed by '(' (LOG10(...)). maxCols/maxRows of 0 or less mean the full
     * sheet, 16384 columns and 1048576 rows.
     */
    private static int referenceEnd(String s, int pos, int end, int maxCols, int maxRows, Position range, int[] base, boolean[] rangeOp) {
        maxCols = maxCols > 0 ? maxCols : 16384;
        maxRows = maxRows > 0 ? maxRows : 1048576;
        int[] a = new int[3];
        int[] b = new int[3];
        int p = cellPart(s, pos, end, maxCols, maxRows, a);
        if (p == pos) {
            return -1;
        }
        int q = p;
        boolean area = false;
        if (p + 1 < end && isDigit(s.charAt(p))) {
            q = cellPart(s, p + 1, end, maxCols, maxRows, b);
            area = q > p + 1 && (a[0] >= 0) == (b[0] >= 0) && (a[1] >= 0) == (b[1] >= 0);
        }
        if (!area) {
            if (a[0] < 0 || a[1] < 0) {
                return -1;
            }
            q = p;
            b[0] = a[0];
            b[1] = a[1];
            b[2] = a[2];
        }
        if (q < end && (isNameChar(s.charAt(q)) || s.charAt(q) == '$' || s.charAt(q) == '!')) {
            return -1;
        }
        if (!area && q < end && isOpenBracket(s.charAt(q))) {
            String word = s.substring(pos, q);
            if (tableRow(ExcelNameTables.functionTable, word) >= 0 || tableRow(ExcelNameTables.analysisFunctionTable, word) >= 0
                    || tableRow(ExcelNameTables.addInFunctionTable, word) >= 0) {
                return -1;
            }
        }
        int r1 = a[1];
        int r2 = b[1];
        int c1 = a[0];
        int c2 = b[0];
        if (r1 < 0) {
            r1 = 0;
            r2 = maxRows - 1;
        }
        if (c1 < 0) {
            c1 = 0;
            c2 = maxCols - 1;
        }
        int f1 = a[2];
        int f2 = b[2];
        if (r1 > r2) {
            int t = r1;
            r1 = r2;
            r2 = t;
            t = f1 & 2;
            f1 = f1 & ~2 | f2 & 2;
            f2 = f2 & ~2 | t;
        }
        if (c1 > c2) {
            int t = c1;
            c1 = c2;
            c2 = t;
            t = f1 & 1;
            f1 = f1 & ~1 | f2 & 1;
            f2 = f2 & ~1 | t;
        }
        range.xLow = r1;
        range.xHigh = r2;
        range.yLow = c1;
        range.yHigh = c2;
        base[0] = ((f1 & 2) != 0 ? 8 : 0) | ((f1 & 1) != 0 ? 4 : 0) | ((f2 & 2) != 0 ? 2 : 0) | ((f2 & 1) != 0 ? 1 : 0);
        rangeOp[0] = area;
        return q;
    }

    /**
     * Reads a reference at pos (see referenceEnd) with an optional prefix: Sheet1!, 'My sheet'!,
     * Sheet1:Sheet3!, [Book.xls]Sheet1! or 'C:\dir\[Book.xls]Sheet1'!. targetSheet[0] gets -1
     * without a prefix, else the extern-sheet index (findEntry) of the sheets, entered in this
     * document's lists when new: own sheets under the own-book link, another book's under its
     * link (findSheetOffset / the book's label as FormulaCompiler writes it). Returns the end, or
     * -1 when there is no reference or an own sheet does not exist. invariant plays no part in
     * reference text, nor do row and col, the formula's cell (see scanTerm): references reach the
     * whole sheet.
     */
    static int parseReference(String s, int pos, int end, boolean invariant, int row, int col, int docIndex, int[] targetSheet, Position range, int[] base, boolean[] rangeOp) {
        String[] parts = new String[4];
        int p = prefixEnd(s, pos, end, parts);
        int refEnd = referenceEnd(s, p, end, 0, 0, range, base, rangeOp);
        if (refEnd == -1) {
            return -1;
        }
        targetSheet[0] = -1;
        if (p == pos) {
            return refEnd;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int book;
        int first;
        int last;
        if (parts[1].length() == 0) {
            first = findSheet(doc.cells, parts[2]);
            last = findSheet(doc.cells, parts[3]);
            if (first < 0 || last < 0) {
                return -1;
            }
            if (first > last) {
                int t = first;
                first = last;
                last = t;
            }
            book = findSheetOffset(docIndex, 1);
        } else {
            if (parts[2].length() == 0) {
                return -1;
            }
            StringBuilder label = new StringBuilder().append('\u0001').append(parts[0]);
            for (int i = 1; i < label.length(); i++) {
                if (needsEscape(label.charAt(i))) {
                    label.setCharAt(i, '\u0003');
                }
            }
            label.append(parts[1]);
            for (book = 0; book < doc.names.size(); book++) {
                ReportBuffer link = (ReportBuffer) doc.names.get(book);
                if (link.count == 0 && link.label != null && link.label.equalsIgnoreCase(label.toString())) {
                    break;
                }
            }
            if (book == doc.names.size()) {
                ReportBuffer link = new ReportBuffer();
                link.count = 0;
                link.label = label.toString();
                doc.names.add(link);
            }
            ReportBuffer link = (ReportBuffer) doc.names.get(book);
            first = sheetNameIndex(link, parts[2]);
            last = sheetNameIndex(link, parts[3]);
        }
        int entry = findEntry(docIndex, book, first, last);
        if (entry == -1) {
            return -1;
        }
        targetSheet[0] = entry;
        return refEnd;
    }

    /**
     * Reads a name or function name at pos with an optional prefix into out: name = the book's
     * path, description = the book (another workbook: [Book.xls]Sheet1!Name, 'C:\dir\Book.xls'!Name,
     * or Book.xls!Name when Book.xls is no sheet of this document), format = the sheet (Sheet1!Name),
     * "" when absent; value = the name as written. A word directly followed by '(' and no prefix is
     * looked up as a function: rowCount = its row in ExcelNameTables.functionTable, else
     * analysisIndex in analysisFunctionTable, else addInIndex in addInFunctionTable ("_xlfn."
     * optional); -1 where not found. hidden = mode: the name is left to be found by its text when
     * evaluated instead of being entered in the document's name list. Returns the index after the
     * name (the '(' of a call), or -1 when no name starts at pos or the word is a cell reference.
     */
    static int parseName(String s, int pos, int end, int docIndex, FileEntry out, boolean mode) {
        String[] parts = new String[4];
        int p = prefixEnd(s, pos, end, parts);
        if (p >= end || !(Character.isLetter(s.charAt(p)) || s.charAt(p) == '_' || s.charAt(p) == '\\')) {
            return -1;
        }
        int q = p + 1;
        while (q < end && isNameChar(s.charAt(q))) {
            q++;
        }
        boolean call = q < end && isOpenBracket(s.charAt(q));
        if (!call && referenceEnd(s, p, end, 0, 0, new Position(), new int[1], new boolean[1]) == q) {
            return -1;
        }
        if (!parts[2].equals(parts[3])) {
            return -1;
        }
        out.name = parts[0];
        out.description = parts[1];
        out.format = parts[2];
        if (p != pos && parts[0].length() == 0 && parts[1].length() == 0
                && findSheet(((DocumentEntry) Global.sUndoStack.get(docIndex)).cells, parts[2]) < 0) {
            out.description = parts[2];
            out.format = "";
        }
        out.value = s.substring(p, q);
        out.hidden = mode;
        out.rowCount = -1;
        out.analysisIndex = -1;
        out.addInIndex = -1;
        if (call && p == pos) {
            out.rowCount = tableRow(ExcelNameTables.functionTable, out.value);
            if (out.rowCount == -1) {
                out.analysisIndex = tableRow(ExcelNameTables.analysisFunctionTable, out.value);
            }
            if (out.rowCount == -1 && out.analysisIndex == -1) {
                out.addInIndex = tableRow(ExcelNameTables.addInFunctionTable,
                        out.value.regionMatches(true, 0, "_xlfn.", 0, 6) ? out.value.substring(6) : out.value);
            }
        }
        return q;
    }

    // ---- H3: the document's book links, extern-sheet entries and external names ----

    /**
     * Index in the document's book-link list (DocumentEntry.names) of the special link of the given
     * kind (ReportBuffer.count: 1 this workbook, 2 add-in functions, 3 names looked up by their text
     * when evaluated), added when missing (≡ findBook and its other spellings).
     */
    static int findSheetOffset(int docIndex, int kind) {
        ArrayList links = ((DocumentEntry) Global.sUndoStack.get(docIndex)).names;
        for (int i = 0; i < links.size(); i++) {
            if (((ReportBuffer) links.get(i)).count == kind) {
                return i;
            }
        }
        ReportBuffer link = new ReportBuffer();
        link.count = kind;
        links.add(link);
        return links.size() - 1;
    }

    /**
     * Index of the extern-sheet entry (DocumentEntry.charts: first = book link, second and third =
     * first and last sheet; -2, -2 for a name-only entry) for the book and sheets, added when
     * missing (≡ findReference and its other spellings).
     */
    static int findEntry(int docIndex, int book, int first, int last) {
        ArrayList entries = ((DocumentEntry) Global.sUndoStack.get(docIndex)).charts;
        for (int i = 0; i < entries.size(); i++) {
            ConditionFlags entry = (ConditionFlags) entries.get(i);
            if (entry.first == book && entry.second == first && entry.third == last) {
                return i;
            }
        }
        ConditionFlags entry = new ConditionFlags();
        entry.first = book;
        entry.second = first;
        entry.third = last;
        entries.add(entry);
        return entries.size() - 1;
    }

    /**
     * Index in a book link's name list (ReportBuffer.notes, Token text = name, kind = sheet number,
     * 0 for a book-level name) of the name, added when missing; the caller adds 1 (≡ addName and
     * its other spellings).
     */
    static int findNameIndex(int docIndex, int book, int sheet, String name) {
        ReportBuffer link = (ReportBuffer) ((DocumentEntry) Global.sUndoStack.get(docIndex)).names.get(book);
        for (int i = 0; i < link.notes.size(); i++) {
            Token token = (Token) link.notes.get(i);
            if (token.kind == sheet && token.text.equalsIgnoreCase(name)) {
                return i;
            }
        }
        Token token = new Token();
        token.text = name;
        token.kind = sheet;
        link.notes.add(token);
        return link.notes.size() - 1;
    }

    static int defaultRef(int docIndex, int kind) {
        return findSheetOffset(docIndex, kind);
    }

    static int sheetRefIndex(int docIndex, int book, int first, int last) {
        return findEntry(docIndex, book, first, last);
    }

    static int nameIndex(int docIndex, int book, int sheet, String name) {
        return findNameIndex(docIndex, book, sheet, name);
    }

    static int encodeRef(int docIndex, int book, int first, int last) {
        return findEntry(docIndex, book, first, last);
    }

    static int lookupSheetRefById(int docIndex, int kind) {
        return findSheetOffset(docIndex, kind);
    }

    static String resolveSheetName(String text, int docIndex) {
        return lookupName(text, docIndex);
    }

    static int lookupSheet(int docIndex, String path) {
        return bookIndex(docIndex, path);
    }

    static int findByName(ArrayList links, int bookIndex, String sheetName) {
        return sheetIndexOf(links, bookIndex, sheetName);
    }

    static int findIndex(int docIndex, int book, int sheet, String name) {
        return findNameIndex(docIndex, book, sheet, name);
    }

    /**
     * Path of an external book from its name as a file stores it: an encoded name (a leading
     * \u0001, then \u0002 or \u0003 before each folder or file name) becomes a plain path; a
     * relative one is taken from the folder of document docIndex.
     */
    static String lookupName(String text, int docIndex) {
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u0002' || c == '\u0003') {
                path.append('/');
            } else if (c >= ' ') {
                path.append(c);
            }
        }
        String name = path.toString();
        String docPath = ((DocumentEntry) Global.sUndoStack.get(docIndex)).path;
        if (!name.startsWith("/") && docPath != null && new java.io.File(docPath).getParent() != null) {
            name = new java.io.File(new java.io.File(docPath).getParent(), name).getPath();
        }
        return name;
    }

    /**
     * Index in the book-link list of document docIndex of the external book with this path (a
     * link of kind 0 whose file name matches, ignoring case), added when missing.
     */
    static int bookIndex(int docIndex, String path) {
        ArrayList links = ((DocumentEntry) Global.sUndoStack.get(docIndex)).names;
        for (int i = 0; i < links.size(); i++) {
            ReportBuffer link = (ReportBuffer) links.get(i);
            if (link.count == 0 && fileNameOf(path).equalsIgnoreCase(fileNameOf(link.label))) {
                return i;
            }
        }
        ReportBuffer link = new ReportBuffer();
        link.count = 0;
        link.label = path;
        links.add(link);
        return links.size() - 1;
    }

    /**
     * Number of the sheet sheetName in the sheet-name list (ReportBuffer.values) of book link
     * bookIndex of the book-link list links, added when missing.
     */
    static int sheetIndexOf(ArrayList links, int bookIndex, String sheetName) {
        ArrayList sheets = ((ReportBuffer) links.get(bookIndex)).values;
        for (int i = 0; i < sheets.size(); i++) {
            if (((String) sheets.get(i)).equalsIgnoreCase(sheetName)) {
                return i;
            }
        }
        sheets.add(sheetName);
        return sheets.size() - 1;
    }

    // ---- H4: function definition rows ----

    /** Row of Global.sFunctionEntries (analysis functions) for a code of ExcelNameTables.analysisFunctionTable, or -1. */
    static int formulaIndex(int code) {
        for (int i = 0; i < Global.sFunctionEntries.length; i++) {
            if (Global.sFunctionEntries[i].code == code) {
                return i;
            }
        }
        return -1;
    }

    /** Row of Global.sExtendedFunctionDefinitions for a code of ExcelNameTables.addInFunctionTable, or -1. */
    static int parameterIndex(int code) {
        for (int i = 0; i < Global.sExtendedFunctionDefinitions.length; i++) {
            if (Global.sExtendedFunctionDefinitions[i].id == code) {
                return i;
            }
        }
        return -1;
    }

    // ---- financial, date and database functions ----

    /**
     * Whether document docIndex counts dates in the 1904 system (serial 0 is 1 January 1904)
     * rather than the 1900 one (serial 1 is 1 January 1900): its DATEMODE flag, which the file
     * readers and writers keep in DocumentEntry.locked. False when there is no such document.
     */
    static boolean isDate1904(int docIndex)
    {
        return docIndex >= 0 && docIndex < Global.sUndoStack.size() && ((DocumentEntry) Global.sUndoStack.get(docIndex)).locked;
    }

    /**
     * Day serial of a date of the proleptic Gregorian calendar; month may lie outside 1 .. 12
     * (it carries into the year) and day outside the month (it carries into the months before
     * or after). In the 1900 system the file formats count the non-existent 29 February 1900 as
     * serial 60, so dates before it have serials one less than the days since 30 December 1899;
     * in the 1904 system the serial is the days since 1 January 1904.
     */
    static long dateToSerial(int year, int month, int day, boolean date1904)
    {
        long first = daysFromCivil(year + Math.floorDiv(month - 1, 12), Math.floorMod(month - 1, 12) + 1, 1);
        if (date1904)
            return first - daysFromCivil(1904, 1, 1) + day - 1;
        long serial = first - daysFromCivil(1899, 12, 30);
        return (serial < 61 ? serial - 1 : serial) + day - 1;
    }

    /**
     * {year, month, day, weekday} of a day serial (dateToSerial the other way round); weekday
     * runs from 1 Sunday to 7 Saturday by the serial, so that serial 1 of the 1900 system is a
     * Sunday as the spreadsheet formats count it. Serial 0 of the 1900 system is 0 January 1900
     * and 60 is 29 February 1900.
     */
    static int[] serialToDate(long serial, boolean date1904)
    {
        int weekday = (int) Math.floorMod(serial + (date1904 ? 5 : 6), 7L) + 1;
        if (!date1904 && serial >= 0 && serial <= 60)
            return new int[]{1900, serial <= 31 ? 1 : 2, (int) (serial <= 31 ? serial : serial - 31), weekday};
        long z = serial + (date1904 ? daysFromCivil(1904, 1, 1) : daysFromCivil(1899, 12, 30)) + 719468;
        long era = Math.floorDiv(z, 146097L);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        return new int[]{(int) (yoe + era * 400 + (month <= 2 ? 1 : 0)), month, (int) (doy - (153 * mp + 2) / 5 + 1), weekday};
    }

    // ---- H2: volatility ----

    /**
     * The compiled formula calls a volatile function (RAND, NOW, OFFSET, CELL, INDIRECT, TODAY,
     * INFO, RANDBETWEEN), so FormulaCompiler puts a tAttrVolatile token first (≡
     * hasVolatileFunction, isVolatileFormula, isSimpleFormula).
     */
    static boolean needsPadding(ListState code) {
        ArrayList b = code.items;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1) {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(b, p));
            int id;
            if (kind == 33) {
                id = ByteListUtils.readShort(b, p + 1);
            } else if (kind == 34) {
                id = ByteListUtils.readShort(b, p + 2);
            } else {
                continue;
            }
            switch (id) {
                case 63:
                case 74:
                case 78:
                case 125:
                case 148:
                case 221:
                case 244:
                case 464:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    // ---- H4: formula text and typed values for FormulaFunctions ----

    /** Text of a compiled formula (FORMULATEXT); the decompiler is formulaToText. */
    static String toFormulaText(int docIndex, ListState code, int dRow, int dCol, boolean withEquals, int row, int col, boolean localized) {
        return formulaToText(docIndex, code, dRow, dCol, withEquals, row, col, localized);
    }

    /** Typed text to a value (VALUE(), the data form): the codes of parseInput, which does the work. */
    static int parseValue(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col) {
        return parseInput(docIndex, text, num, bool, err, unusedA, unusedB, fmt, invariant, row, col);
    }
    // ---- charts ----
    //
    // A chart (ActiveTool) is the note of a chart sheet (CellFormat flags 32) or the frameDrawer
    // of a chart object (ShapeBuilder kind 5) on a worksheet. Its series formulas are evaluated
    // each time it is drawn, so a chart follows its cells. The Format Chart dialog works on a copy
    // (ChartData), whose series and axes it keeps under its own names (ChartSeries.toDialog,
    // AxisModel); OK puts the copy back. Undo: inserting a chart sheet is an Insert Worksheet
    // record (mode Insert Chart); an inserted chart object and a formatted chart are Insert menu
    // records (INSERT_RECORD) that undoChart takes back, the latter keeping the chart as it was in
    // settings.

    /** Action codes of the undo steps (SpreadsheetMessages.actionNames). */
    private static final int INSERT_CHART = 12;
    private static final int FORMAT_OBJECT = 52;

    /** Columns and rows a new chart object spans. */
    private static final int CHART_COLUMNS = 6;
    private static final int CHART_ROWS = 15;

    /**
     * Insert > Chart > Sheet (0xa5, asSheet) or Object (0xa6): a chart of the selection of the
     * active worksheet (ActiveTool.bindSeries: one series per column or row, headers as names and
     * titles) as a new chart sheet, named by the first "Chart<n>" (chartNameFormats) no sheet has,
     * in before the active sheet, or as a chart object to the right of the selection, which
     * becomes the selected object. The Format Chart dialog then shows it; what it changes belongs
     * to the same undo step.
     */
    static void insertChart(boolean asSheet)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int data = doc.activeIndex;
        Formula f = sheetOf(docIndex, data);
        ActiveTool chart;
        int object = -1;
        if (asSheet)
        {
            int count = doc.cells.size();
            insertSheet();
            if (doc.cells.size() == count)
                return;
            data++;
            int n = 1;
            while (findSheet(doc.cells, String.format(SpreadsheetMessages.chartNameFormats[Global.sTouchState], n)) >= 0)
                n++;
            CellFormat sheet = (CellFormat) doc.cells.get(doc.activeIndex);
            sheet.text = String.format(SpreadsheetMessages.chartNameFormats[Global.sTouchState], n);
            sheet.flags = 32;
            lastUndo().mode = INSERT_CHART;
            chart = sheet.note;
        }
        else
        {
            ShapeBuilder shape = new ShapeBuilder();
            shape.kind = 5;
            Position sel = f.dirtyRange;
            int col = sel.isYReset() ? 1 : Math.min(sel.yHigh + 2, 16383 - CHART_COLUMNS);
            int row = sel.isXReset() ? 0 : Math.min(sel.xLow, 1048575 - CHART_ROWS);
            shape.lookup.ranges[0].primary.x = col;
            shape.lookup.ranges[0].secondary.x = row;
            shape.lookup.ranges[1].primary.x = col + CHART_COLUMNS;
            shape.lookup.ranges[1].secondary.x = row + CHART_ROWS;
            int id = 0;
            for (int i = 0; i < f.objects.size(); i++)
                id = Math.max(id, ((CellFormat2) f.objects.get(i)).size.value);
            shape.size.value = id + 1;
            shape.name = String.format(SpreadsheetMessages.chartNameFormats[Global.sTouchState], id + 1);
            chart = shape.frameDrawer;
            f.objects.add(shape);
            object = f.objects.size() - 1;
            SheetLayout.layoutItem(docIndex, data, object);
            DocumentState2 record = new DocumentState2();
            record.mode = INSERT_CHART;
            record.size = INSERT_RECORD;
            record.position = docIndex;
            record.offset = data;
            record.row = shape.size.value;
            record.state = 1;
            Global.sObservers.add(record);
        }
        chart.resetAll();
        chart.bindSeries(data);
        doc.dirty = true;
        if (asSheet)
            activateSheet();
        else
            f.activeIndex = object;
        refreshDisplay();
        formatChart(chart, object, false);
    }

    /**
     * Format (0x186) on a chart: the chart sheet shown or the chart object selected; false when
     * neither is there.
     */
    static boolean formatChart()
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return false;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat sheet = (CellFormat) doc.cells.get(doc.activeIndex);
        Formula f = sheet.formula;
        if (sheet.flags == 32)
            formatChart(sheet.note, -1, true);
        else if (f.activeIndex >= 0 && f.activeIndex < f.objects.size() && ((ShapeBuilder) f.objects.get(f.activeIndex)).kind == 5)
            formatChart(((ShapeBuilder) f.objects.get(f.activeIndex)).frameDrawer, f.activeIndex, true);
        else
            return false;
        return true;
    }

    /**
     * The Format Chart dialog on a copy of chart (object: its index among the active sheet's
     * objects, -1 for a chart sheet): type, title, series, axes and legend under the dialog's
     * names, the fonts of the title, the axis titles and the legend as copies of the document's.
     * OK puts the copy back, a changed font becoming a font of the document (findOrAddStyle);
     * with undo the chart as it was is kept first (Format Object). Returns true after OK.
     */
    private static boolean formatChart(ActiveTool chart, int object, boolean undo)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        ChartData data = new ChartData();
        ActiveTool edit = data.chart;
        copyChart(edit, chart);
        edit.type = data.chartObject.chartType = chart.chartType;
        for (int i = 0; i < edit.series.size(); i++)
            ((ChartSeries) edit.series.get(i)).toDialog();
        for (int k = 0; k < 2; k++)
        {
            AxisModel axis = data.chartObject.series[k];
            copyAttributes(axis, edit.axes[k]);
            axis.title.text = axis.quaternary.label;
            axis.tickMarks.majorTicks = axis.secondary.first;
            axis.tickMarks.showValues = axis.secondary.third;
            copyStyle(data.formats[k], chartFont(doc, axis.quaternary.count));
        }
        copyStyle(data.label, chartFont(doc, edit.title.size));
        copyStyle(data.legendFont, chartFont(doc, edit.legend.index != 0 ? edit.legend.index : edit.defaultIndices[0]));
        if (new ChartFormatDialog().showChartFormatDialog(data) != 1)
            return false;
        if (undo)
        {
            DocumentState2 record = new DocumentState2();
            record.mode = FORMAT_OBJECT;
            record.size = INSERT_RECORD;
            record.position = docIndex;
            record.offset = doc.activeIndex;
            record.row = object < 0 ? -1 : ((CellFormat2) activeSheet().objects.get(object)).size.value;
            copyChart(record.settings, chart);
            record.state = 1;
            Global.sObservers.add(record);
        }
        edit.chartType = data.chartObject.chartType;
        for (int i = 0; i < edit.series.size(); i++)
            ((ChartSeries) edit.series.get(i)).fromDialog();
        for (int k = 0; k < 2; k++)
        {
            AxisModel axis = data.chartObject.series[k];
            axis.quaternary.label = axis.title.text;
            axis.secondary.first = axis.tickMarks.majorTicks;
            axis.secondary.third = axis.tickMarks.showValues;
            axis.quaternary.count = chartFontIndex(edit, docIndex, 1, data.formats[k], axis.quaternary.count);
            copyAttributes(edit.axes[k], axis);
        }
        edit.title.size = chartFontIndex(edit, docIndex, 0, data.label, edit.title.size);
        if (edit.legend.visible)
            edit.legend.index = chartFontIndex(edit, docIndex, 0, data.legendFont, edit.legend.index != 0 ? edit.legend.index : edit.defaultIndices[0]);
        copyChart(chart, edit);
        doc.dirty = true;
        refreshDisplay();
        return true;
    }

    /** Font index of the document, or its first font when there is no such font. */
    private static FontStyle chartFont(DocumentEntry doc, int index)
    {
        return (FontStyle) doc.formatsCache.get(index >= 0 && index < doc.formatsCache.size() ? index : 0);
    }

    /** index, unless font (as the dialog left it) differs from that font: then the style chart keeps for it under key. */
    private static int chartFontIndex(ActiveTool chart, int docIndex, int key, FontStyle font, int index)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        return stylesEqual(font, chartFont(doc, index)) ? index : chart.findOrAddStyle(docIndex, key, font);
    }

    /**
     * Takes back an Insert menu record of a chart: Insert Chart the chart object (its id in row),
     * Format Object the chart as settings kept it (row the object's id, -1 the chart sheet).
     */
    private static void undoChart(DocumentState2 record)
    {
        CellFormat sheet = (CellFormat) ((DocumentEntry) Global.sUndoStack.get(record.position)).cells.get(record.offset);
        Formula f = sheet.formula;
        int i = 0;
        while (i < f.objects.size() && ((CellFormat2) f.objects.get(i)).size.value != record.row)
            i++;
        if (record.mode == INSERT_CHART && i < f.objects.size())
            f.removeObject(i);
        else if (record.mode == FORMAT_OBJECT && record.row == -1)
            copyChart(sheet.note, record.settings);
        else if (record.mode == FORMAT_OBJECT && i < f.objects.size())
            copyChart(((ShapeBuilder) f.objects.get(i)).frameDrawer, record.settings);
    }

    /** Every field of a chart, its series, axes and styles copied. */
    static void copyChart(ActiveTool dst, ActiveTool src)
    {
        dst.chartType = src.chartType;
        dst.type = src.type;
        dst.kind = src.kind;
        dst.title.text = src.title.text;
        dst.title.size = src.title.size;
        dst.title.index = src.title.index;
        dst.title.font = src.title.font;
        for (int i = 0; i < dst.series.size(); i++)
            ((ChartSeries) dst.series.get(i)).release();
        dst.series.clear();
        for (int i = 0; i < src.series.size(); i++)
        {
            ChartSeries s = new ChartSeries();
            copySeries(s, (ChartSeries) src.series.get(i));
            dst.series.add(s);
        }
        for (int k = 0; k < 2; k++)
            copyAttributes(dst.axes[k], src.axes[k]);
        dst.refs.clear();
        for (int i = 0; i < src.refs.size(); i++)
        {
            StyleRef ref = new StyleRef();
            ref.key = ((StyleRef) src.refs.get(i)).key;
            ref.styleIndex = ((StyleRef) src.refs.get(i)).styleIndex;
            dst.refs.add(ref);
        }
        dst.legend.visible = src.legend.visible;
        dst.legend.position = src.legend.position;
        dst.legend.index = src.legend.index;
        dst.legend.fontIndex = src.legend.fontIndex;
        dst.legend.font = src.legend.font;
        dst.defaultIndices[0] = src.defaultIndices[0];
        dst.defaultIndices[1] = src.defaultIndices[1];
        dst.selection.first = src.selection.first;
        dst.selection.second = src.selection.second;
        dst.selection.third = src.selection.third;
        dst.cachedIndex = src.cachedIndex;
        dst.autoLayout = src.autoLayout;
    }

    /** Every field of a chart axis. */
    static void copyAttributes(Attributes dst, Attributes src)
    {
        dst.flags = src.flags;
        ObjectFlags a = dst.primary, b = src.primary;
        a.startX = b.startX;
        a.startY = b.startY;
        a.endX = b.endX;
        a.endY = b.endY;
        a.angle = b.angle;
        a.flags = b.flags;
        dst.secondary.first = src.secondary.first;
        dst.secondary.second = src.secondary.second;
        dst.secondary.third = src.secondary.third;
        dst.secondary.fourth = src.secondary.fourth;
        dst.secondary.fifth = src.secondary.fifth;
        dst.tertiary.index = src.tertiary.index;
        dst.quaternary.label = src.quaternary.label;
        dst.quaternary.count = src.quaternary.count;
        dst.title.text = src.title.text;
        dst.title.index = src.title.index;
        dst.title.font = src.title.font;
        dst.title.fontIndex = src.title.fontIndex;
        dst.labels.font = src.labels.font;
    }

    /** Every field of a chart series, its two formulas copied (the Format Chart dialog's edit copy). */
    static void copySeries(ChartSeries dst, ChartSeries src)
    {
        for (int k = 0; k < 2; k++)
            copyBuffer(dst.buffers[k], src.buffers[k]);
        dst.label = src.label;
        dst.borderColor = src.borderColor;
        dst.borderStyle = src.borderStyle;
        dst.fillColor = src.fillColor;
        dst.markerShape = src.markerShape;
        dst.markerWidth = src.markerWidth;
        dst.markerHeight = src.markerHeight;
        dst.labelMode = src.labelMode;
        dst.fontIndex = src.fontIndex;
        dst.state.dirty = src.state.dirty;
        dst.visibility.state = src.visibility.state;
        dst.flags = src.flags;
        dst.name = src.name;
        dst.lineColor = src.lineColor;
        dst.lineStyle = src.lineStyle;
        dst.markerType = src.markerType;
        dst.markerLineColor = src.markerLineColor;
        dst.markerFillColor = src.markerFillColor;
        dst.styleIndex = src.styleIndex;
        dst.labelFlags = src.labelFlags;
        dst.color = src.color;
        dst.accentColor = src.accentColor;
        dst.markerColor = src.markerColor;
    }

    /** The text of the cell a series name formula refers to (a number in general format), null for none. */
    static String seriesName(int docIndex, ListState code)
    {
        Bounds ctx = new Bounds();
        ctx.left = docIndex;
        ctx.top = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Cell value = new Cell();
        FormulaEvaluator.evaluate(code, value, ctx);
        toValue(value, ctx);
        return value.kind == 2 ? value.text : value.kind == 1 ? formatDouble(value.value, 14) : null;
    }

    /** copyBuffer under the name the Format Chart dialog copies a series range by. */
    static void copyReference(ListState dst, ListState src)
    {
        copyBuffer(dst, src);
    }

    /** Series index of the Format Chart dialog's list goes; the dialog then lists the others. */
    static void removeAt(ArrayList list, int index)
    {
        ((ChartSeries) list.remove(index)).release();
    }

    /** A series formula as the dialogs show and read it: "=" and its text, "" for none. */
    static String formatNumber(ListState code)
    {
        return code.count == 0 ? "" : formulaToText(Global.sUndoIndex, code, 0, 0, true, 0, 0, false);
    }

    /** formatNumber(ListState) under the name the Format Chart dialog uses. */
    static String referenceToString(ListState code)
    {
        return formatNumber(code);
    }

    /** formatDouble under the name the series dialog uses for a number it turns into text. */
    static String truncate(double v, int digits)
    {
        return formatDouble(v, digits);
    }

    /** classifyInput under the name the series dialog uses for what a field holds. */
    static int evaluate(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col)
    {
        return classifyInput(docIndex, text, num, bool, err, unusedA, unusedB, fmt, invariant, row, col);
    }

    /** isSheetSelected under the name the series dialog uses to find the sheet of a plain reference. */
    static boolean isEmptyCell(int docIndex, int sheetIndex)
    {
        return isSheetSelected(docIndex, sheetIndex);
    }

    /** out[0] gets the extern-sheet index of ref's sheets (resolveSheetRef), as the series dialog names them. */
    static boolean resolveRef(RangeRef ref, int[] out)
    {
        Box4 box = new Box4();
        box.left = ref.left;
        box.top = ref.top;
        box.right = ref.right;
        box.bottom = ref.bottom;
        return resolveSheetRef(box, out);
    }

    /** getNumber under the name the Format Axis dialog reads its fields by. */
    static boolean readDouble(android.view.View root, int id, double[] out)
    {
        return getNumber(root, id, out);
    }

    /** copyStyle under the name the Format Axis dialog copies an axis title's font by. */
    static void copyFrom(FontStyle dst, FontStyle src)
    {
        copyStyle(dst, src);
    }

    /** createPainter under the name the marker picker calls it by. */
    static BoardPainter createBoardPainter(android.graphics.Canvas c, CanvasContext ctx)
    {
        return createPainter(c, ctx);
    }

    /**
     * The font dialog of a chart's texts (the Font... buttons of the Format Chart and Format Axis
     * dialogs): Format Cells with its Font tab alone (mode 3), titled caption, on font; OK puts
     * what changed (name, size, colour, bold, italic, underline, strike-out) into font.
     */
    static void showFontDialog(android.view.View parent, String caption, FontStyle font)
    {
        ViewState v = new ViewState();
        v.mode = 3;
        v.label = caption;
        ParseState2 t = v.tokens;
        t.name.value = font.name == null ? "" : font.name;
        t.name.isSet = t.name.defined = fontPosition(t.name.value) >= 0;
        BoolIntFlags[] numbers = {t.size, t.color};
        int[] numberValues = {font.size, pickerColor(font.underlineBits)};
        for (int k = 0; k < 2; k++)
        {
            numbers[k].isSet = numbers[k].defined = true;
            numbers[k].value = numberValues[k];
        }
        BoolFlags[] flags = {t.bold, t.italic, t.underline, t.strikeout};
        boolean[] flagValues = {font.isBold(), font.isItalic(), font.wrap != 0, font.isStruckOut()};
        for (int k = 0; k < 4; k++)
        {
            flags[k].isSet = flags[k].defined = true;
            flags[k].value = flagValues[k];
        }
        if (new FormatCellsDialog().showFormatDialog(v) != 1)
            return;
        if (t.name.changed)
            font.name = t.name.value;
        if (t.size.changed)
            font.size = t.size.value;
        if (t.color.changed)
            font.underlineBits = t.color.value < 0 ? 32767 : t.color.value;
        if (t.bold.changed)
            font.weight = t.bold.value ? 700 : 400;
        if (t.italic.changed)
            font.styleBits = t.italic.value ? font.styleBits | 2 : font.styleBits & ~2;
        if (t.underline.changed)
            font.wrap = t.underline.value ? 1 : 0;
        if (t.strikeout.changed)
            font.styleBits = t.strikeout.value ? font.styleBits | 8 : font.styleBits & ~8;
    }

    /** showFontDialog under the name the chart title's Font... button uses. */
    static void setLabel(android.view.View parent, String caption, FontStyle font)
    {
        showFontDialog(parent, caption, font);
    }

    /** showFontDialog under the name the axis title's Font... button uses. */
    static void applyFormat(android.view.View parent, String caption, FontStyle font)
    {
        showFontDialog(parent, caption, font);
    }

    // ---- objects of loaded files ----

    /**
     * Loader: the objects a reader put on sheet sheetIndex of document docIndex get their boxes
     * from their anchors (those that do not move or size with the cells too, as layoutShapes
     * keeps their boxes) and take what the reader read under the readers' names in the fields
     * the drawing and the taps read: the text's font; a control's value (a list's
     * first item shown), minimum, maximum, step, page, orientation and flat look, a drop-down's
     * lines; a rounded rectangle's preset.
     */
    static void joinLoadedObjects(int docIndex, int sheetIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula f = ((CellFormat) doc.cells.get(sheetIndex)).formula;
        ArrayList objects = f.objects;
        // the hash of the password a protected sheet gives (PASSWORD, read into scrollX) is kept
        // as XlsxReader keeps one, so that Unprotect asks for that password
        if (f.scrollX != 0)
            doc.password = String.format("\0%04X", f.scrollX);
        for (int i = 0; i < objects.size(); i++)
        {
            ShapeBuilder s = (ShapeBuilder) objects.get(i);
            SheetLayout.readRect(docIndex, sheetIndex, s.lookup, s.bounds);
            if (s.fontIndex < doc.formatsCache.size())
                s.styleIndex = s.fontIndex;
            if (s.kind == 30 && s.styleIndex2 == 0)
                s.styleIndex2 = s.variant;
            if (s.kind < 11 || s.kind > 20)
                continue;
            s.firstRow = s.value;
            s.level = s.minValue;
            s.count2 = s.maxValue;
            s.cornerRadius = s.step;
            s.index = s.pageStep;
            s.centered = s.orientation;
            s.active = s.flat;
            if (s.kind == 20)
                s.dragHandle = s.dropLines;
        }
    }

    /**
     * Loader: the data validations and conditional formats the Excel 97 reader read for sheet f
     * under its names (Rule's DV fields; Formula.conditionalFormats) become the sheet's
     * validation rules (Formula.rowLinks) and conditional formats
     * (Formula.groups); a colour the palette does not hold is automatic. The validation's
     * drop-down object is the sheet's (activeLayer); the drawing's connector rules join the
     * connectors to the objects at their ends (Formula.wrapRanges).
     */
    static void joinLoadedRules(Formula f)
    {
        f.activeLayer = f.dropDownId;
        for (int i = 0; i < f.connectorRules.size(); i++)
        {
            ConnectorRule rule = (ConnectorRule) f.connectorRules.get(i);
            RangeInfo link = new RangeInfo();
            link.end = rule.connectorShape;
            for (int k = 0; k < 2; k++)
            {
                link.startPair[k] = rule.endShapes[k];
                link.endPair[k] = rule.endShapes[k] == 0 ? -1 : rule.connectionSites[k];
            }
            f.wrapRanges.add(link);
        }
        for (int i = 0; i < f.rowLinks.size(); i++)
        {
            Rule r = ((Batch) f.rowLinks.get(i)).rule;
            r.low = r.type;
            r.high = r.errorStyle;
            r.negated = r.listInCell;
            r.valid = r.suppressDropDown;
            r.armed = r.showInputMessage;
            r.locked = r.showErrorMessage;
            r.leftText = loadedText(r.promptTitle);
            r.keyA = loadedText(r.promptText);
            r.rightText = loadedText(r.errorTitle);
            r.keyB = loadedText(r.errorText);
        }
        for (int i = 0; i < f.conditionalFormats.size(); i++)
        {
            ConditionalFormat format = (ConditionalFormat) f.conditionalFormats.get(i);
            ArrayList conditions = new ArrayList();
            for (int k = 0; k < format.rules.size(); k++)
            {
                ConditionRule rule = (ConditionRule) format.rules.get(k);
                LayoutState c = new LayoutState();
                c.row = rule.type;
                c.column = rule.operator;
                copyBuffer(c.cells[0], rule.formulas[0]);
                copyBuffer(c.cells[1], rule.formulas[1]);
                c.extents.dirty = rule.font.present;
                ConditionRule.Setting[] font = {rule.font.strikeout, rule.font.italic, rule.font.bold, rule.font.underline, rule.font.color};
                Extent[] extents = {c.extents.first, c.extents.second, c.extents.third, c.extents.fourth, c.extents.fifth};
                for (int j = 0; j < 5; j++)
                {
                    extents[j].set = font[j].set;
                    extents[j].value = j == 4 && font[j].value > 63 ? 32767 : font[j].value;
                }
                c.borders.active = rule.border.present;
                ConditionRule.Side[] sides = {rule.border.top, rule.border.right, rule.border.bottom, rule.border.left};
                Bound[] bounds = {c.borders.top, c.borders.right, c.borders.bottom, c.borders.left};
                for (int j = 0; j < 4; j++)
                {
                    bounds[j].enabled = sides[j].set;
                    bounds[j].start = sides[j].style;
                    bounds[j].end = Math.min(64, sides[j].color);
                }
                c.limits.dirty = rule.pattern.present;
                ConditionRule.Setting[] pattern = {rule.pattern.style, rule.pattern.foreColor, rule.pattern.backColor};
                Limit[] limits = {c.limits.first, c.limits.second, c.limits.third};
                for (int j = 0; j < 3; j++)
                {
                    limits[j].set = pattern[j].set;
                    limits[j].value = j > 0 && pattern[j].value > 63 ? 32767 : pattern[j].value;
                }
                conditions.add(c);
            }
            ArrayList refs = ((Segment) f.groups.get(f.getOrCreateGroup(conditions, conditions.size(), 0))).refs;
            for (int k = 0; k < format.ranges.size(); k++)
            {
                CellRange2 range = new CellRange2();
                copyRange(range, (Position) format.ranges.get(k));
                refs.add(range);
            }
        }
    }

    /** A validation's title or message as a file keeps it: a lone NUL stands for none. */
    private static String loadedText(String text)
    {
        return text == null || text.equals("\u0000") ? null : text;
    }

    // ---- S: the undo store ----
    //
    // Undo records are DocumentState2 entries of Global.sObservers, newest last. A record keeps
    // mode = action code (SpreadsheetMessages.actionNames, the "Undo: <action>" label),
    // position = document index, offset = sheet index, state = 1 when it closes its undo step
    // (0 while the step is open, see Engine.saveSheetUndo and Engine.commitUndo), and size = what
    // it holds: 1 the contents of firstRange that the SheetEditor bits in flags select, taken
    // into editor (1 cells, 2 column sizes, 4 array formulas, 8 merged cells, 0x10 validation,
    // 0x20 conditional formats, 0x40 comments, 0x80 drawing objects, 0x100 hyperlinks), 2 the
    // sheet's own settings (Engine.saveSheetUndo), or 3 nothing: the sheet was inserted
    // (insertSheet) and undo takes it out; INSERT_RECORD marks the Insert menu's own records.

    /**
     * Undo step for action: before the change, keeps a copy of what the bits of mask select
     * inside range on sheet sheetIndex of document docIndex (mask 5 for typed cells: the cells and
     * the array formulas).
     */
    static void recordUndo(int action, int docIndex, int sheetIndex, Position range, int mask) {
        DocumentState2 record = new DocumentState2();
        record.mode = action;
        record.size = 1;
        record.position = docIndex;
        record.offset = sheetIndex;
        record.flags = mask;
        copyRange(record.firstRange, range);
        record.editor.start(docIndex, sheetIndex, range, false, mask);
        record.state = 1;
        Global.sObservers.add(record);
    }

    /**
     * Undo step for action that keeps the settings of sheet sheetIndex of document docIndex
     * (name, zoom, flags, standard width, panes, the active sheet) as they are before the change.
     */
    static void recordUndo(int docIndex, int sheetIndex, int action) {
        Engine.saveSheetUndo(docIndex, sheetIndex, action);
        Engine.commitUndo();
    }

    /**
     * Takes back the newest undo step: its records, newest first, put back what they kept, and
     * the step's records leave the list. Documents touched become modified; formulas depending on
     * restored cells are recalculated and the grid is redrawn. Nothing happens when no step is
     * kept.
     */
    static void onDeferredUndo() {
        ArrayList records = Global.sObservers;
        if (records.size() == 0) {
            return;
        }
        do {
            DocumentState2 record = (DocumentState2) records.remove(records.size() - 1);
            if (record.position >= 0 && record.position < Global.sUndoStack.size()
                    && record.offset >= 0 && record.offset < ((DocumentEntry) Global.sUndoStack.get(record.position)).cells.size()) {
                if (record.size == INSERT_RECORD) {
                    undoInsertRecord(record);
                } else if (record.size > 3) {
                    undoSheetOrder(record);
                } else if (record.size == 3) {
                    undoInsertSheet(record);
                } else if (record.size == 2) {
                    undoSheet(record);
                } else {
                    undoRange(record);
                }
                ((DocumentEntry) Global.sUndoStack.get(record.position)).dirty = true;
            }
            record.editor.reset();
        } while (records.size() > 0 && ((DocumentState2) records.get(records.size() - 1)).state == 0);
        if (Global.sUndoIndex >= 0 && Global.sUndoIndex < Global.sUndoStack.size()) {
            updateVisibleRange(activeSheet());
        }
        refreshGrid();
    }

    /**
     * Puts back the sheet settings a sheet record kept, and re-anchors the sheet's objects, as the
     * standard width may change with them.
     */
    private static void undoSheet(DocumentState2 record) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(record.position);
        CellFormat cellFormat = (CellFormat) doc.cells.get(record.offset);
        Formula sheet = cellFormat.formula;
        cellFormat.text = record.text;
        cellFormat.width = record.start;
        cellFormat.flags = record.end;
        cellFormat.column = record.row;
        doc.password = record.name;
        sheet.flags = record.count;
        sheet.generation = record.length;
        sheet.viewport.left.start = record.pair.left.start;
        sheet.viewport.left.end = record.pair.left.end;
        sheet.viewport.right.start = record.pair.right.start;
        sheet.viewport.right.end = record.pair.right.end;
        copyRange(sheet.visibleRange, record.secondRange);
        if (record.column >= 0 && record.column < doc.cells.size()) {
            doc.activeIndex = record.column;
        }
        SheetLayout.layoutShapes(record.position, record.offset);
        // The cells lay their text out again and the grid its headings (zoom, zero values,
        // formulas and headings change them).
        for (int i = 0; i < sheet.blocks.size(); i++) {
            CellState2 cell = (CellState2) sheet.blocks.get(i);
            if (cell.flags == 3)
                cell.flags = 2;
        }
        Global.sSheetModel.layoutFlag = 0;
        // The tab shows the name put back.
        if (record.position == Global.sUndoIndex && Global.sSheetTabView != null)
            Global.sSheetTabView.invalidate();
    }

    /**
     * Puts back the contents of a range record: for each kind its bits name, what the range holds
     * now goes and the kept copy comes back (array formulas and merged ranges that reach out of
     * the range stay, so only the pieces no remaining entry covers come back). Per action code:
     * 43 (Insert Comment, kept with no contents) takes out the comment of the cell.
     */
    private static void undoRange(DocumentState2 record) {
        int docIndex = record.position;
        int sheetIndex = record.offset;
        Formula sheet = sheetOf(docIndex, sheetIndex);
        Position range = record.firstRange;
        SheetEditor editor = record.editor;
        int mask = record.flags;
        int[] pos = new int[1];
        switch (record.mode) {
            case 43:
                sheet.removeObjectsIn(range);
                break;
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                undoObjects(record);
                break;
            case 4:
            case 17:
            case 18:
            case 19:
                restoreRowRuns(record);
                break;
            default:
                break;
        }
        if ((mask & 1) != 0) {
            ArrayList blocks = sheet.blocks;
            findCell(blocks, range.xLow, range.yLow, pos);
            for (int i = pos[0]; i < blocks.size() && ((CellState2) blocks.get(i)).horizontalAlign <= range.xHigh; ) {
                CellState2 cell = (CellState2) blocks.get(i);
                if (cell.verticalAlign >= range.yLow && cell.verticalAlign <= range.yHigh) {
                    cell.clear();
                    blocks.remove(i);
                } else {
                    i++;
                }
            }
            for (int k = 0; k < editor.count; k++) {
                CellState2 saved = editor.entries[k];
                CellState2 cell = new CellState2();
                cell.horizontalAlign = saved.horizontalAlign;
                cell.verticalAlign = saved.verticalAlign;
                cell.typeIndex = saved.typeIndex;
                cell.formatIndex = saved.formatIndex;
                // A value kept as laid out (3) has its text laid out again for today's widths.
                cell.flags = Math.min(saved.flags, 2);
                cell.text = saved.text;
                copyValue(cell.cellValue, saved.cellValue);
                copyBuffer(cell.cellRef.buffer, saved.cellRef.buffer);
                // The reference list and the volatile mark are rebuilt from the formula bytes.
                cell.parseRecords();
                findCell(blocks, cell.horizontalAlign, cell.verticalAlign, pos);
                blocks.add(pos[0], cell);
            }
        }
        if ((mask & 2) != 0) {
            sheet.removeEntriesIn(range);
            for (int k = 0; k < editor.ranges.size(); k++) {
                Span span = new Span();
                copySpan(span, (Span) editor.ranges.get(k));
                findRun(sheet.rowRanges, span.start, pos);
                sheet.rowRanges.add(pos[0], span);
            }
            mergeSpans(sheet.rowRanges);
        }
        sheet.applyFlagsRange(range, mask, 2);
        if ((mask & 4) != 0) {
            for (int k = 0; k < editor.cells.size(); k++) {
                Position piece = ((SpreadContext) editor.cells.get(k)).store;
                boolean covered = false;
                for (int j = 0; j < sheet.constraints.size() && !covered; j++) {
                    covered = containsRange(((SpreadContext) sheet.constraints.get(j)).store, piece);
                }
                if (!covered) {
                    SpreadContext array = new SpreadContext();
                    copyRange(array.store, piece);
                    sheet.constraints.add(array);
                }
            }
        }
        if ((mask & 8) != 0) {
            for (int k = 0; k < editor.rects.size(); k++) {
                Position piece = (Position) editor.rects.get(k);
                boolean covered = false;
                for (int j = 0; j < sheet.mergedRanges.size() && !covered; j++) {
                    covered = containsRange((Position) sheet.mergedRanges.get(j), piece);
                }
                if (!covered) {
                    Position merged = new Position();
                    copyRange(merged, piece);
                    sheet.mergedRanges.add(merged);
                }
            }
        }
        // Validation and conditional-format pieces join their rules again; hyperlinks come back
        // whole, as they were kept.
        sheet.applyLayer(editor, 0, 0, true, false, mask & 0x130);
        for (int k = 0; k < editor.shapes.size(); k++) {
            ShapeBuilder saved = (ShapeBuilder) editor.shapes.get(k);
            boolean comment = saved.kind == 25 && saved.count == 3;
            if (comment ? (mask & 0x40) == 0 : (mask & 0x80) == 0) {
                continue;
            }
            ShapeBuilder copy = new ShapeBuilder();
            copyShapeBuilder(copy, saved);
            int j = sheet.objects.size();
            // A drawing object still on the sheet is replaced where it stands.
            if (!comment) {
                for (j = 0; j < sheet.objects.size() && ((CellFormat2) sheet.objects.get(j)).size.value != saved.size.value; j++) {
                }
            }
            if (j < sheet.objects.size()) {
                ((CellFormat2) sheet.objects.get(j)).reset();
                sheet.objects.set(j, copy);
            } else {
                sheet.objects.add(copy);
            }
        }
        if ((mask & 2) != 0) {
            SheetLayout.layoutShapes(docIndex, sheetIndex);
        }
        if ((mask & 5) != 0) {
            recalculate(docIndex, sheetIndex, range);
        }
    }

    /** Range inner lies wholly inside range outer. */
    static boolean containsRange(Position outer, Position inner) {
        return inner.xLow >= outer.xLow && inner.xHigh <= outer.xHigh && inner.yLow >= outer.yLow && inner.yHigh <= outer.yHigh;
    }

    /**
     * Recalculation after the cells of range on sheet sheetIndex of document docIndex changed:
     * formula cells referring into the range, and those referring to them in turn, are marked
     * (flags 0), defined names referring into it are marked and Recalculator.solve carries those
     * marks on; then every marked formula cell gets its value after the cells it refers to
     * (evaluateCell).
     */
    static void recalculate(int docIndex, int sheetIndex, Position range) {
        // unmarkCovered marks the formulas referring into range: each marked cell changes in
        // turn, so its own dependents are marked after it, until no formula is newly marked
        java.util.IdentityHashMap seen = new java.util.IdentityHashMap();
        ArrayList queue = new ArrayList();
        forEachFormula(seen, null);
        queue.add(new int[] {docIndex, sheetIndex, range.xLow, range.xHigh, range.yLow, range.yHigh});
        while (queue.size() > 0) {
            int[] q = (int[]) queue.remove(queue.size() - 1);
            CellRange2 r = new CellRange2();
            r.xLow = q[2];
            r.xHigh = q[3];
            r.yLow = q[4];
            r.yHigh = q[5];
            Recalculator.unmarkCovered(q[0], q[1], r);
            forEachFormula(seen, queue);
        }
        Recalculator.markHit(docIndex, sheetIndex, range);
        Recalculator.solve();
        // the marked formulas get their values, each after the cells it refers to
        for (int d = 0; d < Global.sUndoStack.size(); d++) {
            ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(d)).cells;
            for (int s = 0; s < sheets.size(); s++) {
                ArrayList blocks = ((CellFormat) sheets.get(s)).formula.blocks;
                for (int i = 0; i < blocks.size(); i++) {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.hasBinaryData() && cell.flags == 0) {
                        evaluateCell(d, s, cell);
                    }
                }
            }
        }
    }

    /**
     * Walks the formula cells that are not current (flags 0) of every open document: with queue
     * null they only join seen; otherwise each one not yet in seen joins it and its position goes
     * to queue (document, sheet, row, row, column, column).
     */
    private static void forEachFormula(java.util.IdentityHashMap seen, ArrayList queue) {
        for (int d = 0; d < Global.sUndoStack.size(); d++) {
            ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(d)).cells;
            for (int s = 0; s < sheets.size(); s++) {
                ArrayList blocks = ((CellFormat) sheets.get(s)).formula.blocks;
                for (int i = 0; i < blocks.size(); i++) {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.hasBinaryData() && cell.flags == 0 && seen.put(cell, cell) == null && queue != null) {
                        queue.add(new int[] {d, s, cell.horizontalAlign, cell.horizontalAlign, cell.verticalAlign, cell.verticalAlign});
                    }
                }
            }
        }
    }

    /** Formula cells being worked out by evaluateCell, to find circular references. */
    private static final java.util.IdentityHashMap updating = new java.util.IdentityHashMap();

    /**
     * Brings a formula cell that is not current up to date after the formula cells that are not
     * current among those it refers to (cellRef.members), then applyResult. A cell met again
     * while it is being worked out closes a circular reference: the document's readOnly mark
     * (CellView draws "CIR" for it) is set, and the cells of the circle keep flags 0, so that
     * each drawing finds the circle again. Returns true for such a cell.
     */
    private static boolean evaluateCell(int docIndex, int sheetIndex, CellState2 cell) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        if (updating.containsKey(cell)) {
            doc.readOnly = true;
            return true;
        }
        updating.put(cell, cell);
        boolean circular = false;
        try {
            ArrayList refs = cell.cellRef.members;
            for (int k = 0; k < refs.size(); k++) {
                Reference ref = (Reference) refs.get(k);
                Box4 box = new Box4();
                box.left = docIndex;
                if (ref.index == -1) {
                    box.top = docIndex;
                    box.right = sheetIndex;
                    box.bottom = sheetIndex;
                } else if (!resolveRefIndex(ref.index, box)) {
                    continue;
                }
                if (box.top < 0 || box.top >= Global.sUndoStack.size()) {
                    continue;
                }
                for (int s = box.right; s <= box.bottom && s < ((DocumentEntry) Global.sUndoStack.get(box.top)).cells.size(); s++) {
                    ArrayList blocks = sheetOf(box.top, s).blocks;
                    int[] pos = new int[1];
                    findCell(blocks, ref.range.xLow, ref.range.yLow, pos);
                    for (int i = pos[0]; i < blocks.size(); i++) {
                        CellState2 other = (CellState2) blocks.get(i);
                        if (other.horizontalAlign > ref.range.xHigh) {
                            break;
                        }
                        if (other.verticalAlign >= ref.range.yLow && other.verticalAlign <= ref.range.yHigh && other.hasBinaryData()
                                && (other.flags < 2 || updating.containsKey(other)) && evaluateCell(box.top, s, other)) {
                            circular = true;
                        }
                    }
                }
            }
        } finally {
            updating.remove(cell);
        }
        applyResult(docIndex, sheetIndex, cell);
        if (circular) {
            doc.readOnly = true;
            cell.flags = 0;
        }
        return circular;
    }

    /** Every field of a cell style (XF) record, the fill and the four borders included. */
    static void copyFlags(CellFlags dst, CellFlags src) {
        dst.rowSpan = src.rowSpan;
        dst.colSpan = src.colSpan;
        dst.bits = src.bits;
        dst.borderBits = src.borderBits;
        dst.fillBits = src.fillBits;
        dst.fontBits = src.fontBits;
        dst.extent.first = src.extent.first;
        dst.extent.second = src.extent.second;
        dst.extent.third = src.extent.third;
        dst.topLeft.x = src.topLeft.x;
        dst.topLeft.y = src.topLeft.y;
        dst.topRight.x = src.topRight.x;
        dst.topRight.y = src.topRight.y;
        dst.bottomLeft.x = src.bottomLeft.x;
        dst.bottomLeft.y = src.bottomLeft.y;
        dst.bottomRight.x = src.bottomRight.x;
        dst.bottomRight.y = src.bottomRight.y;
        dst.level = src.level;
    }

    private static boolean sameFlags(CellFlags a, CellFlags b) {
        return a.rowSpan == b.rowSpan && a.colSpan == b.colSpan && a.bits == b.bits
                && a.borderBits == b.borderBits && a.fillBits == b.fillBits && a.fontBits == b.fontBits
                && a.extent.first == b.extent.first && a.extent.second == b.extent.second && a.extent.third == b.extent.third
                && a.topLeft.x == b.topLeft.x && a.topLeft.y == b.topLeft.y
                && a.topRight.x == b.topRight.x && a.topRight.y == b.topRight.y
                && a.bottomLeft.x == b.bottomLeft.x && a.bottomLeft.y == b.bottomLeft.y
                && a.bottomRight.x == b.bottomRight.x && a.bottomRight.y == b.bottomRight.y
                && a.level == b.level;
    }

    /**
     * index[0] gets the position of a cell style equal to xf in the styles of document docIndex
     * (DocumentEntry.mergesCache); a copy of xf is appended when none is.
     */
    static void findOrAddFlags(int docIndex, CellFlags xf, int[] index) {
        ArrayList styles = ((DocumentEntry) Global.sUndoStack.get(docIndex)).mergesCache;
        for (int i = 0; i < styles.size(); i++) {
            if (sameFlags((CellFlags) styles.get(i), xf)) {
                index[0] = i;
                return;
            }
        }
        CellFlags copy = new CellFlags();
        copyFlags(copy, xf);
        styles.add(copy);
        index[0] = styles.size() - 1;
    }

    /**
     * A formula that refers to no cell and no name (tName, tRef, tArea, tMemArea, tRefN, tAreaN,
     * tNameX, tRef3d, tArea3d): nothing in the workbook changes its value, so NOW() or RAND()
     * in a name count here. An empty formula is not constant.
     */
    static boolean isConstantFormula(ListState code) {
        if (code.count == 0) {
            return false;
        }
        for (int p = 0; p < code.count; p = skipToken(code.items, p) + 1) {
            switch (tokenKind(ByteListUtils.readUnsignedByte(code.items, p))) {
                case 35: case 36: case 37: case 38: case 44: case 45: case 57: case 58: case 59:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * The formula code, read in document docIndex, uses defined name nameIndex of document
     * nameDoc (an entry of DocumentEntry.sheets): through tName, or through tNameX naming this
     * book or an open book. Names are matched by their text as well, as a name resolves to the one
     * of the same text scoped to the sheet.
     */
    static boolean dependsOn(int docIndex, ListState code, int nameDoc, int nameIndex) {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        String wanted = ((ParseState) ((DocumentEntry) Global.sUndoStack.get(nameDoc)).sheets.get(nameIndex)).text;
        for (int p = 0; p < code.count; p = skipToken(code.items, p) + 1) {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(code.items, p));
            if (kind == 35) {
                int index = ByteListUtils.readInt(code.items, p + 1) - 1;
                if (docIndex == nameDoc && index >= 0 && index < doc.sheets.size()
                        && (index == nameIndex || wanted != null && wanted.equalsIgnoreCase(((ParseState) doc.sheets.get(index)).text))) {
                    return true;
                }
            } else if (kind == 57) {
                int ref = ByteListUtils.readShort(code.items, p + 1);
                int index = ByteListUtils.readInt(code.items, p + 3) - 1;
                if (ref < 0 || ref >= doc.charts.size()) {
                    continue;
                }
                int book = ((ConditionFlags) doc.charts.get(ref)).first;
                if (book < 0 || book >= doc.names.size()) {
                    continue;
                }
                ReportBuffer link = (ReportBuffer) doc.names.get(book);
                if (link.count == 1) {
                    if (docIndex == nameDoc && index >= 0 && index < doc.sheets.size()
                            && (index == nameIndex || wanted != null && wanted.equalsIgnoreCase(((ParseState) doc.sheets.get(index)).text))) {
                        return true;
                    }
                } else if (link.count == 0 && index >= 0 && index < link.notes.size()) {
                    Box4 box = new Box4();
                    box.left = docIndex;
                    if (resolveExternalLink(box, link) && box.top == nameDoc
                            && wanted != null && wanted.equalsIgnoreCase(((Token) link.notes.get(index)).text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * After the marks of a recalculation settle: formula cells whose value is stale (flags below
     * 2) drop the display text kept from their old value, in every open document.
     */
    static void resetCache() {
        for (int d = 0; d < Global.sUndoStack.size(); d++) {
            ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(d)).cells;
            for (int s = 0; s < sheets.size(); s++) {
                ArrayList blocks = ((CellFormat) sheets.get(s)).formula.blocks;
                for (int i = 0; i < blocks.size(); i++) {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.flags < 2 && cell.hasBinaryData()) {
                        cell.text = null;
                    }
                }
            }
        }
    }

    /** After a workbook is read again, the display texts kept from old values go (resetCache). */
    static void resetCaches() {
        resetCache();
    }

    /**
     * Evaluates the formula of cell (sheet sheetIndex of document docIndex) and stores its value,
     * marked current (flags 2, its text still to be laid out). A reference result gives the value
     * of the cell it points at; a matrix result gives the element for the cell's place in its
     * array formula, or its first element outside one, and #N/A past the matrix.
     */
    static void applyResult(int docIndex, int sheetIndex, CellState2 cell) {
        // while a macro runs, the macro sheets' cells keep the values the macro gave them
        if (!macroFrames.isEmpty() && isLocalCell(docIndex, sheetIndex)) {
            cell.flags = 2;
            return;
        }
        Bounds ctx = new Bounds();
        ctx.left = docIndex;
        ctx.top = sheetIndex;
        ctx.right = cell.horizontalAlign;
        ctx.bottom = cell.verticalAlign;
        Position array = null;
        ArrayList arrays = sheetOf(docIndex, sheetIndex).constraints;
        for (int i = 0; i < arrays.size() && array == null; i++) {
            Position store = ((SpreadContext) arrays.get(i)).store;
            if (containsCell(store, cell.horizontalAlign, cell.verticalAlign)) {
                array = store;
            }
        }
        ctx.selected = array != null;
        Cell value = new Cell();
        FormulaEvaluator.evaluate(cell.cellRef.buffer, value, ctx);
        toValue(value, ctx);
        if (value.kind == 64) {
            int i = array == null ? 0 : cell.horizontalAlign - array.xLow;
            int j = array == null ? 0 : cell.verticalAlign - array.yLow;
            Cell element = new Cell();
            if ((value.matrix.firstIndex == 1 || i < value.matrix.firstIndex) && (value.matrix.count == 1 || j < value.matrix.count)) {
                assign(element, elementAt(value, i, j));
            } else {
                element.kind = 16;
                element.number = 6;
            }
            value = element;
        }
        // a formula giving a blank (a reference to an empty cell) shows 0
        if (value.kind == 0) {
            value.kind = 1;
            value.value = 0.0;
        }
        assign(cell.cellValue, value);
        cell.text = null;
        cell.flags = 2;
    }
    /**
     * Sets the text of the TextView (or EditText, CheckBox, which are TextViews) with the given id
     * inside a dialog's root view; the Android form of SetDlgItemText.
     */
    static void setViewText(android.view.View root, int id, CharSequence text)
    {
        ((android.widget.TextView) root.findViewById(id)).setText(text);
    }
    // ---- the Edit menu ----
    //
    // Cut and Copy keep their range in the clipboard, Global.sClipboard.editor (a SheetEditor: the
    // document, sheet and range, with the cells, validation, comments and hyperlinks in it as
    // they were), and put the cells' text on the system clipboard, kept in
    // Global.sPasteState.pending: clipboard text that differs from it came from another app and
    // is pasted as typed entries. Each command keeps an undo step under its action code
    // (SpreadsheetMessages.actionNames): 1 Clear, 2 Cut, 3 Paste, 4 Delete Rows, 5 Delete
    // Columns, 6 and 7 Delete Worksheet and Chart, 36 Delete Cells, 37 to 40 Fill Down, Right, Up
    // and Left, 41 Fill Series, 42 Replace, 57 Move Sheet, 58 Copy Sheet. Undo records of kind
    // (DocumentState2.size) 4 keep a deleted sheet and those of kind 5 a moved one
    // (undoSheetOrder).

    /** What the clipboard copies: cells 1, validation 0x10, comments 0x40, hyperlinks 0x100. */
    private static final int CLIP_MASK = 0x151;

    /**
     * What an undo record of edited cells keeps: the clipboard's kinds, array formulas 4, merged
     * cells 8 and conditional formats 0x20.
     */
    private static final int EDIT_MASK = 0x17d;

    /** Edit > Clear > All, Formats, Contents, Comments: clearCells bits (1 contents, 2 formats, 4 comments, 8 hyperlinks). */
    private static final int[] CLEAR_WHAT = {15, 2, 1, 4};

    /** The commands of the Edit menu (cut to replace) on the current document. */
    private static void editCommand(int command)
    {
        // Cut, Paste, Paste Special, Fill, Clear (but Comments) and Delete of cells are refused
        // on locked cells of a protected sheet
        if ((command == 0x83 || command > 0x84 && command < 0x91 || command == 0x92 && activeSheet().activeIndex == -1) && protectedCells(activeSheet()))
            return;
        if (Global.sEditView != null)
            Global.sEditView.clearFocus();
        endEdit();
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        switch (command)
        {
        case 0x83:
        case 0x84:
            copySelection(command == 0x83);
            break;
        case 0x85:
            paste();
            break;
        case 0x86:
            if (!((CellFormat) doc.cells.get(doc.activeIndex)).hasPasteContent())
                break;
            if (!isOwnClipText())
            {
                int kept = Global.sObservers.size();
                if (new PasteSpecialListDialog().show() == 1)
                {
                    // clearCells closed its Clear step: the text pasted joins it as one Paste step
                    if (Global.sObservers.size() > kept)
                        lastUndo().state = 0;
                    pasteText(clipText());
                }
            }
            else if (Global.sClipboard.cut)
                moveCells();
            else
                new PasteSpecialDialog().show();
            break;
        case 0x88:
        case 0x89:
        case 0x8a:
        case 0x8b:
            fillCells(command - 0x88);
            break;
        case 0x8c:
            new FillSeriesDialog().showFillDialog();
            break;
        case 0x8e:
        case 0x8f:
        case 0x90:
        case 0x91:
            if ((command != 0x8e && command != 0x90) || !cutsBlock(f, f.dirtyRange, false))
            {
                recordUndo(1, Global.sUndoIndex, doc.activeIndex, f.dirtyRange, EDIT_MASK);
                eraseCells(f, f.dirtyRange, CLEAR_WHAT[command - 0x8e]);
                finishEdit(Global.sUndoIndex, doc.activeIndex, f.dirtyRange);
            }
            break;
        case 0x92:
            if (f.activeIndex != -1)
            {
                deleteObject();
                break;
            }
            // Whole rows go after the app's question, whole columns at once; other cells ask how.
            if (f.dirtyRange.isYReset() && !f.dirtyRange.isXReset())
            {
                if (showMessage(SpreadsheetMessages.deleteRowPrompts[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0x24) == 6)
                    shiftCellsUp(f.dirtyRange);
            }
            else if (f.dirtyRange.isXReset())
                shiftCellsLeft(f.dirtyRange);
            else
                new DeleteCellsDialog().showDialog();
            break;
        case 0x93:
            deleteSheet();
            break;
        case 0x94:
            new MoveDialog().showMoveDialog();
            break;
        default:
            new FindDialog().showFindDialog(command == 0x96);
            break;
        }
        if (Global.sUndoIndex >= 0)
            showActiveCell(activeSheet());
    }

    // -- dialog fields (family C) --

    static boolean isChecked(android.view.View root, int id)
    {
        return ((android.widget.CompoundButton) root.findViewById(id)).isChecked();
    }

    static void setChecked(android.view.View root, int id, boolean checked)
    {
        ((android.widget.CompoundButton) root.findViewById(id)).setChecked(checked);
    }

    static void setEnabled(android.view.View root, int id, boolean enabled)
    {
        root.findViewById(id).setEnabled(enabled);
    }

    /** Shows the view id of a dialog, or takes it out of the layout. */
    static void setVisible(android.view.View root, int id, boolean visible)
    {
        root.findViewById(id).setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    static int getTextLength(android.view.View root, int id)
    {
        return getViewTextLength(root, id);
    }

    /**
     * The number typed in field id (the locale's decimal separator) into out[0]: false when the
     * field is empty or holds no number.
     */
    static boolean readValue(android.view.View root, int id, double[] out)
    {
        String text = getText(root, id);
        if (text == null)
            return false;
        try
        {
            out[0] = Double.parseDouble(text.trim().replace(decimalSeparator(), '.'));
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    static void setRange(Position dst, Position src)
    {
        copyRange(dst, src);
    }

    // -- cells: the helpers the commands share --

    /** The range of a whole sheet. */
    private static Position wholeSheet()
    {
        Position range = new Position();
        range.reset();
        return range;
    }

    /**
     * True, after the app's message, when range takes in part of an array formula (or, with
     * merged, part of a merged cell) but not all of it.
     */
    private static boolean cutsBlock(Formula f, Position range, boolean merged)
    {
        Position part = new Position();
        for (int i = 0; merged && i < f.mergedRanges.size(); i++)
        {
            Position m = (Position) f.mergedRanges.get(i);
            if (intersect(range, m, part) && !sameRange(part, m))
            {
                warnMergedOverlap();
                return true;
            }
        }
        for (int i = 0; i < f.constraints.size(); i++)
        {
            Position array = ((SpreadContext) f.constraints.get(i)).store;
            if (intersect(range, array, part) && !sameRange(part, array))
            {
                warnProtectedOverlap();
                return true;
            }
        }
        return false;
    }

    /** cell goes into the cell list of f at its place, in place of the cell there. */
    private static void storeCell(Formula f, CellState2 cell)
    {
        int[] pos = new int[1];
        if (findCell(f.blocks, cell.horizontalAlign, cell.verticalAlign, pos))
        {
            ((CellState2) f.blocks.get(pos[0])).clear();
            f.blocks.set(pos[0], cell);
        }
        else
            f.blocks.add(pos[0], cell);
    }

    /**
     * Clears what the bits of what select in range: 1 the contents (values and formulas, array
     * formulas inside), 2 the formats (cell styles back to the default, merged cells inside), 4
     * the comments, 8 the hyperlinks. A cell left with neither contents nor style goes.
     */
    private static void eraseCells(Formula f, Position range, int what)
    {
        for (int i = f.blocks.size() - 1; i >= 0; i--)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            if (!containsCell(range, cell.horizontalAlign, cell.verticalAlign))
                continue;
            if ((what & 1) != 0)
            {
                cell.clear();
                cell.cellValue.kind = 0;
            }
            if ((what & 2) != 0)
                cell.typeIndex = 0;
            cell.flags = Math.min(cell.flags, 2);
            if (!cell.hasBinaryData() && cell.cellValue.kind == 0 && cell.typeIndex == 0)
            {
                cell.clear();
                f.blocks.remove(i);
            }
        }
        f.applyFlagsRange(range, ((what & 1) != 0 ? 4 : 0) | ((what & 2) != 0 ? 8 : 0) | ((what & 4) != 0 ? 0x40 : 0), 1);
        if ((what & 8) != 0)
            f.removeOverlapping(range, 1);
    }

    /**
     * Edit > Clear for Paste Special's list of outside text: the contents of range (contentsOnly)
     * or all it holds go, as the undo step Clear.
     */
    static void clearCells(int docIndex, int sheetIndex, Position range, boolean contentsOnly)
    {
        recordUndo(1, docIndex, sheetIndex, range, EDIT_MASK);
        eraseCells(sheetOf(docIndex, sheetIndex), range, contentsOnly ? 1 : 15);
        finishEdit(docIndex, sheetIndex, range);
    }

    /** After cells of range changed: the document is modified, formulas on them recalculate, the grid redraws. */
    private static void finishEdit(int docIndex, int sheetIndex, Position range)
    {
        ((DocumentEntry) Global.sUndoStack.get(docIndex)).dirty = true;
        recalculate(docIndex, sheetIndex, range);
        SheetLayout.layoutShapes(docIndex, sheetIndex);
        refreshGrid();
    }

    /** Every formula of document docIndex is worked out again (after sheets or references changed). */
    private static void recalcBook(int docIndex)
    {
        ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(docIndex)).cells;
        for (int pass = 0; pass < 2; pass++)
        {
            for (int s = 0; s < sheets.size(); s++)
            {
                ArrayList blocks = ((CellFormat) sheets.get(s)).formula.blocks;
                for (int i = 0; i < blocks.size(); i++)
                {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.hasBinaryData() && pass == 0)
                        cell.flags = 0;
                    else if (cell.hasBinaryData() && cell.flags == 0)
                        evaluateCell(docIndex, s, cell);
                }
            }
        }
    }

    // -- cut, copy and paste --

    /** The text on the system clipboard ("" for none). */
    private static String clipText()
    {
        CharSequence text = ((android.text.ClipboardManager) Global.sActivity.getSystemService("clipboard")).getText();
        return text == null ? "" : text.toString();
    }

    /** The system clipboard holds the text the app's own Cut or Copy put there. */
    private static boolean isOwnClipText()
    {
        return Global.sPasteState.active && clipText().equals(Global.sPasteState.pending);
    }

    /**
     * Edit > Cut (cut) or Copy: the selection goes to the clipboard, and its cells' text, a tab
     * between columns and a line break after each row, to the system clipboard.
     */
    private static void copySelection(boolean cut)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        SheetEditor clip = Global.sClipboard.editor;
        clip.reset();
        clip.start(Global.sUndoIndex, doc.activeIndex, f.dirtyRange, false, CLIP_MASK);
        Global.sClipboard.cut = cut;
        Point22 last = new Point22();
        lastCell(f.blocks, last);
        StringBuilder text = new StringBuilder();
        int k = 0;
        for (int row = f.dirtyRange.xLow; row <= Math.min(f.dirtyRange.xHigh, last.x); row++)
        {
            for (int col = f.dirtyRange.yLow; col <= Math.min(f.dirtyRange.yHigh, last.y); col++)
            {
                if (col > f.dirtyRange.yLow)
                    text.append('\t');
                for (; k < clip.count && (clip.entries[k].horizontalAlign < row
                        || clip.entries[k].horizontalAlign == row && clip.entries[k].verticalAlign < col); k++)
                {
                }
                if (k < clip.count && clip.entries[k].horizontalAlign == row && clip.entries[k].verticalAlign == col && clip.entries[k].text != null)
                    text.append(clip.entries[k].text);
            }
            text.append('\n');
        }
        Global.sPasteState.pending = text.toString();
        Global.sPasteState.active = true;
        ((android.text.ClipboardManager) Global.sActivity.getSystemService("clipboard")).setText(Global.sPasteState.pending);
        refreshGrid();
    }

    /** Edit > Paste: the app's clipboard (moved after a Cut), or the text another app put there. */
    private static void paste()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (!((CellFormat) doc.cells.get(doc.activeIndex)).hasPasteContent())
            return;
        if (!isOwnClipText())
            pasteText(clipText());
        else if (Global.sClipboard.cut)
            moveCells();
        else
            pasteSpecial(1, Global.sUndoIndex, doc.activeIndex, activeSheet().dirtyRange, 1, false, false, true, true);
    }

    /**
     * Where a block of rows by cols goes for the selection sel: sel itself when tile and its
     * size is a multiple of the block's, else the block's size from sel's top-left cell when sel
     * is one cell, one merged cell or whole rows or columns; null, after the app's message,
     * otherwise or when the block runs off the sheet.
     */
    private static Position pasteArea(Formula f, Position sel, int rows, int cols, boolean tile)
    {
        Position area = new Position();
        copyRange(area, sel);
        int region = f.findRegion(sel.xLow, sel.yLow);
        boolean one = sel.xLow == sel.xHigh && sel.yLow == sel.yHigh || sel.isXReset() || sel.isYReset()
                || region >= 0 && sameRange(sel, (Position) f.mergedRanges.get(region));
        if (one || !tile)
        {
            if (!one && (sel.xHigh - sel.xLow + 1 != rows || sel.yHigh - sel.yLow + 1 != cols))
            {
                showMessage(SpreadsheetMessages.clipboardSizeMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
                return null;
            }
            area.xHigh = sel.xLow + rows - 1;
            area.yHigh = sel.yLow + cols - 1;
        }
        else if ((sel.xHigh - sel.xLow + 1) % rows != 0 || (sel.yHigh - sel.yLow + 1) % cols != 0)
        {
            showMessage(SpreadsheetMessages.clipboardSizeMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return null;
        }
        if (area.xHigh > 1048575 || area.yHigh > 16383)
        {
            showMessage(SpreadsheetMessages.noRoomPasteMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return null;
        }
        return area;
    }

    /**
     * Edit > Paste Special (and Paste, type 1 with operation 1): the clipboard goes to range of
     * sheet sheetIndex of document docIndex. pasteType: 1 all, 2 formulas, 3 values, 4 formats, 5
     * comments, 6 all except borders, 7 validation; operation 1 none, 2 add, 3 subtract, 4
     * multiply, 5 divide (numbers of the clipboard with those of the cells pasted over);
     * skipBlanks keeps the cells under empty ones; transpose turns rows into columns; tile fills
     * a selection that holds the block several times; undo keeps the step Paste.
     */
    static void pasteSpecial(int pasteType, int docIndex, int sheetIndex, Position range, int operation, boolean skipBlanks, boolean transpose, boolean tile, boolean undo)
    {
        SheetEditor clip = Global.sClipboard.editor;
        if (!Global.sPasteState.active || clip.sheetIndex >= Global.sUndoStack.size())
            return;
        Formula f = sheetOf(docIndex, sheetIndex);
        Position src = clip.selection;
        int rows = (transpose ? src.yHigh - src.yLow : src.xHigh - src.xLow) + 1;
        int cols = (transpose ? src.xHigh - src.xLow : src.yHigh - src.yLow) + 1;
        Position area = pasteArea(f, range, rows, cols, tile);
        if (area == null || cutsBlock(f, area, true))
            return;
        if (undo)
            recordUndo(3, docIndex, sheetIndex, area, EDIT_MASK);
        for (int r = area.xLow; r <= area.xHigh; r += rows)
        {
            for (int c = area.yLow; c <= area.yHigh; c += cols)
                pasteBlock(clip, docIndex, sheetIndex, r, c, pasteType, operation, skipBlanks, transpose, false);
        }
        copyRange(f.dirtyRange, area);
        finishEdit(docIndex, sheetIndex, area);
    }

    /**
     * One copy of the clipboard clip at (top, left) of sheet sheetIndex of document docIndex, as
     * pasteSpecial describes; moved (after a Cut) formulas keep their references as they are,
     * copied ones have their relative references moved along with them.
     */
    private static void pasteBlock(SheetEditor clip, int docIndex, int sheetIndex, int top, int left, int type, int operation, boolean skipBlanks, boolean transpose, boolean moved)
    {
        Formula f = sheetOf(docIndex, sheetIndex);
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Position src = clip.selection;
        Position block = new Position();
        block.xLow = top;
        block.yLow = left;
        block.xHigh = top + (transpose ? src.yHigh - src.yLow : src.xHigh - src.xLow);
        block.yHigh = left + (transpose ? src.xHigh - src.xLow : src.yHigh - src.yLow);
        boolean contents = type == 1 || type == 2 || type == 3 || type == 6;
        if (contents && !skipBlanks && operation == 1)
            eraseCells(f, block, type == 1 ? 3 : 1);
        int[] pos = new int[1];
        for (int k = 0; k < clip.count && (contents || type == 4); k++)
        {
            CellState2 from = clip.entries[k];
            int dr = from.horizontalAlign - src.xLow;
            int dc = from.verticalAlign - src.yLow;
            int row = top + (transpose ? dc : dr);
            int col = left + (transpose ? dr : dc);
            if (skipBlanks && !from.hasBinaryData() && from.cellValue.kind == 0)
                continue;
            CellState2 old = findCell(f.blocks, row, col, pos) ? (CellState2) f.blocks.get(pos[0]) : null;
            int oldStyle = old != null ? old.typeIndex : f.getCellStyle(row, col);
            CellState2 cell = new CellState2();
            cell.horizontalAlign = row;
            cell.verticalAlign = col;
            cell.typeIndex = type == 1 || type == 4 || type == 6 ? pastedStyle(clip.sheetIndex, docIndex, from.typeIndex, type == 6 ? oldStyle : -1) : oldStyle;
            if (type == 4)
            {
                if (old != null)
                {
                    copyValue(cell.cellValue, old.cellValue);
                    copyBuffer(cell.cellRef.buffer, old.cellRef.buffer);
                    cell.parseRecords();
                }
            }
            else if (type == 3 || operation != 1)
                copyValue(cell.cellValue, from.cellValue);
            else
            {
                copyValue(cell.cellValue, from.cellValue);
                copyBuffer(cell.cellRef.buffer, from.cellRef.buffer);
                if (!moved)
                    applyOffset(2, cell.cellRef.buffer, clip.sheetIndex, docIndex, row - from.horizontalAlign, col - from.verticalAlign, null, 0, 0);
                cell.parseRecords();
            }
            if (operation != 1 && type != 4)
                combine(cell.cellValue, old == null ? null : old.cellValue, operation);
            cell.flags = cell.hasBinaryData() ? 0 : 2;
            storeCell(f, cell);
        }
        if (type == 1 || type == 5 || type == 6)
        {
            f.removeObjectsIn(block);
            for (int k = 0; k < clip.shapes.size(); k++)
            {
                ShapeBuilder note = (ShapeBuilder) clip.shapes.get(k);
                if (note.kind != 25 || note.count != 3)
                    continue;
                ShapeBuilder copy = new ShapeBuilder();
                copyShapeBuilder(copy, note);
                int dr = note.colors.start - src.xLow;
                int dc = note.colors.end - src.yLow;
                copy.colors.start = top + (transpose ? dc : dr);
                copy.colors.end = left + (transpose ? dr : dc);
                f.objects.add(copy);
            }
        }
        int layers = type == 7 ? 0x10 : type == 1 || type == 6 ? 0x110 : 0;
        if (layers != 0)
        {
            f.applyFlagsRange(block, layers, 2);
            f.applyLayer(clip, top - src.xLow, left - src.yLow, false, transpose, layers);
        }
    }

    /**
     * Style index in document dstDoc for style xf of document srcDoc; with keepBorders >= 0 the
     * borders of that style of dstDoc stay.
     */
    private static int pastedStyle(int srcDoc, int dstDoc, int xf, int keepBorders)
    {
        if (srcDoc == dstDoc && keepBorders < 0)
            return xf;
        CellFlags style = new CellFlags();
        copyFlags(style, (CellFlags) ((DocumentEntry) Global.sUndoStack.get(srcDoc)).mergesCache.get(xf));
        if (keepBorders >= 0)
        {
            CellFlags kept = (CellFlags) ((DocumentEntry) Global.sUndoStack.get(dstDoc)).mergesCache.get(keepBorders);
            style.borderBits = kept.borderBits;
            Point2[] to = {style.topLeft, style.topRight, style.bottomLeft, style.bottomRight};
            Point2[] from = {kept.topLeft, kept.topRight, kept.bottomLeft, kept.bottomRight};
            for (int i = 0; i < 4; i++)
            {
                to[i].x = from[i].x;
                to[i].y = from[i].y;
            }
        }
        int[] index = new int[1];
        findOrAddFlags(dstDoc, style, index);
        return index[0];
    }

    /**
     * Paste Special's operation 2 add, 3 subtract, 4 multiply, 5 divide: value becomes the number
     * pasted over (old, 0 for an empty cell) with value's number; text on either side stays as
     * pasted.
     */
    private static void combine(Cell value, Cell old, int operation)
    {
        double a = old == null || old.kind == 0 ? 0 : old.value;
        if (value.kind > 1 || old != null && old.kind > 1)
            return;
        double b = value.kind == 0 ? 0 : value.value;
        value.kind = 1;
        switch (operation)
        {
        case 2:
            value.value = a + b;
            break;
        case 3:
            value.value = a - b;
            break;
        case 4:
            value.value = a * b;
            break;
        default:
            if (b == 0)
            {
                value.kind = 16;
                value.number = 1;
            }
            else
                value.value = a / b;
            break;
        }
    }

    /**
     * Paste after Cut: the cut range moves to the selection (whose top-left cell it takes), the
     * references to it in formulas of its sheet move with it, and the clipboard empties. One undo
     * step Cut keeps both sheets as they were.
     */
    private static void moveCells()
    {
        SheetEditor clip = Global.sClipboard.editor;
        int srcDoc = clip.sheetIndex;
        int srcSheet = clip.itemIndex;
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        if (srcDoc >= Global.sUndoStack.size() || srcSheet >= ((DocumentEntry) Global.sUndoStack.get(srcDoc)).cells.size())
            return;
        Formula f = activeSheet();
        Position src = new Position();
        copyRange(src, clip.selection);
        Position area = pasteArea(f, f.dirtyRange, src.xHigh - src.xLow + 1, src.yHigh - src.yLow + 1, false);
        if (area == null || cutsBlock(f, area, true) || cutsBlock(sheetOf(srcDoc, srcSheet), src, true))
            return;
        boolean same = srcDoc == docIndex && srcSheet == sheetIndex;
        recordUndo(2, srcDoc, srcSheet, wholeSheet(), EDIT_MASK);
        if (!same)
        {
            lastUndo().state = 0;
            recordUndo(2, docIndex, sheetIndex, wholeSheet(), EDIT_MASK);
        }
        clip.start(srcDoc, srcSheet, src, false, CLIP_MASK);
        eraseCells(sheetOf(srcDoc, srcSheet), src, 15);
        sheetOf(srcDoc, srcSheet).applyFlagsRange(src, 0x10, 1);
        pasteBlock(clip, docIndex, sheetIndex, area.xLow, area.yLow, 1, 1, false, false, true);
        final int dr = area.xLow - src.xLow;
        final int dc = area.yLow - src.yLow;
        if (same)
        {
            changeRefs(docIndex, sheetIndex, a -> {
                if (a[0] >= src.xLow && a[1] <= src.xHigh && a[2] >= src.yLow && a[3] <= src.yHigh)
                {
                    a[0] += dr;
                    a[1] += dr;
                    a[2] += dc;
                    a[3] += dc;
                }
                return true;
            });
        }
        clip.reset();
        Global.sClipboard.cut = false;
        Global.sPasteState.active = false;
        ((android.text.ClipboardManager) Global.sActivity.getSystemService("clipboard")).setText("");
        copyRange(f.dirtyRange, area);
        ((DocumentEntry) Global.sUndoStack.get(srcDoc)).dirty = true;
        recalcBook(srcDoc);
        finishEdit(docIndex, sheetIndex, area);
    }

    /**
     * Text another app put on the system clipboard goes in from the active cell as typed entries:
     * a row a line, a column between tabs; undo step Paste.
     */
    private static void pasteText(String text)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula f = activeSheet();
        String[] lines = text.split("\r?\n");
        int width = 1;
        for (int i = 0; i < lines.length; i++)
            width = Math.max(width, lines[i].split("\t", -1).length);
        Position area = new Position();
        area.xLow = f.dirtyRange.xLow;
        area.yLow = f.dirtyRange.yLow;
        area.xHigh = area.xLow + lines.length - 1;
        area.yHigh = area.yLow + width - 1;
        if (area.xHigh > 1048575 || area.yHigh > 16383)
        {
            showMessage(SpreadsheetMessages.noRoomPasteMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        if (cutsBlock(f, area, true))
            return;
        recordUndo(3, docIndex, sheetIndex, area, EDIT_MASK);
        for (int i = 0; i < lines.length; i++)
        {
            String[] fields = lines[i].split("\t", -1);
            for (int j = 0; j < fields.length; j++)
            {
                if (fields[j].length() > 0)
                    storeInput(docIndex, sheetIndex, area.xLow + i, area.yLow + j, fields[j]);
            }
        }
        copyRange(f.dirtyRange, area);
        finishEdit(docIndex, sheetIndex, area);
    }

    // -- fill --

    /**
     * Edit > Fill > Down, Right, Up, Left (how 0 to 3): the first row, first column, last row or
     * last column of the selection is copied over the rest of it (a selection one row or column
     * deep takes the row above or the column to the left, for Down and Right).
     */
    private static void fillCells(int how)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula f = activeSheet();
        Position sel = new Position();
        copyRange(sel, f.dirtyRange);
        Point22 last = new Point22();
        lastCell(f.blocks, last);
        if (sel.isXReset())
            sel.xHigh = Math.max(last.x, sel.xLow + 1);
        if (sel.isYReset())
            sel.yHigh = Math.max(last.y, sel.yLow + 1);
        Position src = new Position();
        copyRange(src, sel);
        Position dst = new Position();
        copyRange(dst, sel);
        switch (how)
        {
        case 0:
            if (sel.xLow == sel.xHigh)
                src.xLow = src.xHigh = sel.xLow - 1;
            else
            {
                src.xHigh = sel.xLow;
                dst.xLow = sel.xLow + 1;
            }
            break;
        case 1:
            if (sel.yLow == sel.yHigh)
                src.yLow = src.yHigh = sel.yLow - 1;
            else
            {
                src.yHigh = sel.yLow;
                dst.yLow = sel.yLow + 1;
            }
            break;
        case 2:
            src.xLow = sel.xHigh;
            dst.xHigh = sel.xHigh - 1;
            break;
        default:
            src.yLow = sel.yHigh;
            dst.yHigh = sel.yHigh - 1;
            break;
        }
        if (src.xLow < 0 || src.yLow < 0 || dst.xLow > dst.xHigh || dst.yLow > dst.yHigh || cutsBlock(f, dst, true))
            return;
        recordUndo(37 + how, docIndex, sheetIndex, dst, EDIT_MASK);
        SheetEditor block = new SheetEditor();
        block.start(docIndex, sheetIndex, src, false, 1);
        int rows = src.xHigh - src.xLow + 1;
        int cols = src.yHigh - src.yLow + 1;
        for (int r = dst.xLow; r <= dst.xHigh; r += rows)
        {
            for (int c = dst.yLow; c <= dst.yHigh; c += cols)
                pasteBlock(block, docIndex, sheetIndex, r, c, 1, 1, false, false, false);
        }
        block.reset();
        finishEdit(docIndex, sheetIndex, dst);
    }

    /**
     * Edit > Fill > Series (FillConfirmListener): along each row (rowsOrCols 1) or column (2) of
     * the selection, the cells after the first (a number) get the series from it: type 1 linear
     * (add step), 2 growth (multiply by step), 3 dates (add step days, weekdays, months or years,
     * dateUnit 1 to 4). Without a step the step is 1; with a stop the series ends before a value
     * past it, and a selection one cell long runs on until then. trend (a best-fit line through
     * the selected values) is not asked for by the dialog.
     */
    static void applyFill(int rowsOrCols, int type, int dateUnit, boolean hasStep, double step, boolean hasStop, double stop, boolean trend)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula f = activeSheet();
        boolean across = rowsOrCols == 1;
        if (!hasStep)
            step = 1;
        Position sel = new Position();
        copyRange(sel, f.dirtyRange);
        int lines = across ? sel.xHigh - sel.xLow + 1 : sel.yHigh - sel.yLow + 1;
        int length = across ? sel.yHigh - sel.yLow + 1 : sel.xHigh - sel.xLow + 1;
        boolean open = length == 1 && hasStop;
        if (open)
            length = across ? 16384 - sel.yLow : 1048576 - sel.xLow;
        if (across)
            sel.yHigh = sel.yLow + length - 1;
        else
            sel.xHigh = sel.xLow + length - 1;
        if (cutsBlock(f, sel, true))
            return;
        recordUndo(41, docIndex, sheetIndex, sel, EDIT_MASK);
        int[] pos = new int[1];
        int end = 0;
        for (int line = 0; line < lines; line++)
        {
            int row = across ? sel.xLow + line : sel.xLow;
            int col = across ? sel.yLow : sel.yLow + line;
            if (!findCell(f.blocks, row, col, pos))
                continue;
            CellState2 first = (CellState2) f.blocks.get(pos[0]);
            if (first.hasBinaryData() || first.cellValue.kind != 1)
                continue;
            double start = first.cellValue.value;
            for (int k = 1; k < length; k++)
            {
                double value = seriesValue(start, k, type, dateUnit, step);
                if (hasStop && (value > start ? value > stop : value < stop) || open && value == start)
                    break;
                CellState2 cell = new CellState2();
                cell.horizontalAlign = across ? row : row + k;
                cell.verticalAlign = across ? col + k : col;
                cell.typeIndex = first.typeIndex;
                cell.cellValue.kind = 1;
                cell.cellValue.value = value;
                cell.flags = 2;
                storeCell(f, cell);
                end = Math.max(end, k);
            }
        }
        if (across)
            sel.yHigh = Math.max(f.dirtyRange.yHigh, sel.yLow + end);
        else
            sel.xHigh = Math.max(f.dirtyRange.xHigh, sel.xLow + end);
        copyRange(f.dirtyRange, sel);
        finishEdit(docIndex, sheetIndex, sel);
    }

    /** The value k steps into a series from start (applyFill's type, dateUnit and step). */
    static double seriesValue(double start, int k, int type, int dateUnit, double step)
    {
        if (type == 1 || type == 3 && dateUnit == 1)
            return start + k * step;
        if (type == 2)
            return start * Math.pow(step, k);
        java.time.LocalDate epoch = java.time.LocalDate.of(1899, 12, 30);
        double day = Math.floor(start);
        java.time.LocalDate date = epoch.plusDays((long) day);
        long n = Math.round(k * step);
        switch (dateUnit)
        {
        case 2:
            for (long i = 0; i < Math.abs(n); i++)
            {
                do
                    date = date.plusDays(n < 0 ? -1 : 1);
                while (date.getDayOfWeek().getValue() > 5);
            }
            break;
        case 3:
            date = date.plusMonths(n);
            break;
        default:
            date = date.plusYears(n);
            break;
        }
        return java.time.temporal.ChronoUnit.DAYS.between(epoch, date) + (start - day);
    }

    // -- deleting cells --

    /** A reference's rows and columns (first row, last row, first column, last column) as they change; false makes it #REF!. */
    private interface RefChange
    {
        boolean change(int[] area);
    }

    /**
     * Gives every cell and area reference to sheet sheetIndex of document docIndex, in the formulas
     * of the document (2-D ones of that sheet, 3-D ones naming that sheet alone), to how; a
     * formula changed is calculated again later (flags 0).
     */
    private static void changeRefs(int docIndex, int sheetIndex, RefChange how)
    {
        ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(docIndex)).cells;
        for (int s = 0; s < sheets.size(); s++)
        {
            Formula f = ((CellFormat) sheets.get(s)).formula;
            for (int i = 0; i < f.blocks.size(); i++)
            {
                CellState2 cell = (CellState2) f.blocks.get(i);
                if (cell.hasBinaryData() && changeRefs(cell.cellRef.buffer, docIndex, s == sheetIndex, sheetIndex, how))
                {
                    cell.parseRecords();
                    cell.flags = 0;
                }
            }
            for (int i = 0; i < f.constraints.size(); i++)
                changeRefs(((SpreadContext) f.constraints.get(i)).settings, docIndex, s == sheetIndex, sheetIndex, how);
        }
    }

    /** changeRefs in one formula (home: it is on the sheet); true when it changed. */
    private static boolean changeRefs(ListState code, int docIndex, boolean home, int sheetIndex, RefChange how)
    {
        ArrayList b = code.items;
        boolean changed = false;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1)
        {
            int ptg = ByteListUtils.readUnsignedByte(b, p);
            int kind = tokenKind(ptg);
            boolean flat = kind == 36 || kind == 37;
            if (!flat && kind != 58 && kind != 59 || flat && !home)
                continue;
            if (!flat)
            {
                Box4 box = new Box4();
                box.left = docIndex;
                if (!resolveRefIndex(ByteListUtils.readShort(b, p + 1), box) || box.top != docIndex || box.right != sheetIndex || box.bottom != sheetIndex)
                    continue;
            }
            boolean isArea = kind == 37 || kind == 59;
            int rowAt = flat ? p + 1 : p + 3;
            int colAt = rowAt + (isArea ? 8 : 4);
            int[] a = {ByteListUtils.readInt24(b, rowAt), ByteListUtils.readInt24(b, rowAt + (isArea ? 4 : 0)),
                    ByteListUtils.readUInt14(b, colAt), ByteListUtils.readUInt14(b, colAt + (isArea ? 2 : 0))};
            int[] was = a.clone();
            if (!how.change(a))
            {
                ByteListUtils.setByte(b, p, ptg + (flat ? 6 : 2));
                changed = true;
                continue;
            }
            if (java.util.Arrays.equals(a, was))
                continue;
            for (int k = 0; k < (isArea ? 2 : 1); k++)
            {
                ByteListUtils.setInt(b, rowAt + 4 * k, a[k]);
                ByteListUtils.setShort(b, colAt + 2 * k, a[2 + k] | ByteListUtils.readFlags(b, colAt + 2 * k + 1) << 8);
            }
            changed = true;
        }
        return changed;
    }

    /**
     * The span a[lo]..a[hi] of a reference when d0..d1 leave its axis (whose last index is max):
     * past them it moves back, over them it shrinks, wholly inside them it is gone (false); a
     * span of the whole axis stays.
     */
    private static boolean cutSpan(int[] a, int lo, int hi, int d0, int d1, int max)
    {
        int n = d1 - d0 + 1;
        if (a[hi] < d0 || a[lo] == 0 && a[hi] == max)
            return true;
        if (a[lo] > d1)
        {
            a[lo] -= n;
            a[hi] -= n;
            return true;
        }
        if (a[lo] >= d0 && a[hi] <= d1)
            return false;
        a[lo] = Math.min(a[lo], d0);
        a[hi] = a[hi] > d1 ? a[hi] - n : d0 - 1;
        return true;
    }

    /** The ranges of list (Positions) wholly inside moved move by dx rows and dy columns. */
    private static void moveRanges(ArrayList list, Position moved, int dx, int dy)
    {
        Position part = new Position();
        for (int i = 0; i < list.size(); i++)
        {
            Position range = (Position) list.get(i);
            if (intersect(range, moved, part) && sameRange(part, range))
                range.move(dx, dy);
        }
    }

    /**
     * With rows, the newest undo record (of the step Delete Rows) keeps the row heights of sheet
     * sheetIndex of the current document, which undo puts back (restoreRowRuns).
     */
    private static void keepRuns(boolean rows, int sheetIndex)
    {
        ArrayList runs = sheetOf(Global.sUndoIndex, sheetIndex).cellRuns;
        for (int i = 0; rows && i < runs.size(); i++)
        {
            BitFlags run = new BitFlags();
            copy(run, (BitFlags) runs.get(i));
            lastUndo().items.add(run);
        }
    }

    static void shiftCellsUp(Position range)
    {
        deleteCells(range, true);
    }

    static void shiftCellsLeft(Position range)
    {
        deleteCells(range, false);
    }

    /**
     * Edit > Delete: range of the active sheet goes, and what lies below it in its columns (up)
     * or right of it in its rows moves in: cells, comments, array formulas, merged cells,
     * validation, conditional formats and hyperlinks, with the row heights of whole rows and the
     * widths of whole columns; the references to the cells that moved follow them, those to the
     * cells that went become #REF!. A block cut in two refuses, after the app's message. One undo
     * step (Delete Rows, Delete Columns or Delete Cells) keeps every sheet of the book.
     */
    private static void deleteCells(Position range, boolean up)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula f = activeSheet();
        boolean rows = up && range.isYReset();
        boolean cols = !up && range.isXReset();
        Position moved = new Position();
        copyRange(moved, range);
        Position touched = new Position();
        copyRange(touched, range);
        if (up)
        {
            moved.xLow = range.xHigh + 1;
            moved.xHigh = touched.xHigh = 1048575;
        }
        else
        {
            moved.yLow = range.yHigh + 1;
            moved.yHigh = touched.yHigh = 16383;
        }
        if (cutsBlock(f, touched, true) || cutsBlock(f, range, true))
            return;
        int action = rows ? 4 : cols ? 5 : 36;
        for (int s = 0; s < doc.cells.size(); s++)
        {
            if (s != sheetIndex)
            {
                recordUndo(action, docIndex, s, wholeSheet(), 1);
                keepRuns(rows, s);
                lastUndo().state = 0;
            }
        }
        recordUndo(action, docIndex, sheetIndex, wholeSheet(), EDIT_MASK | (cols ? 2 : 0));
        keepRuns(rows, sheetIndex);
        int n = up ? range.xHigh - range.xLow + 1 : range.yHigh - range.yLow + 1;
        int dx = up ? -n : 0;
        int dy = up ? 0 : -n;
        eraseCells(f, range, 15);
        f.applyFlagsRange(range, 0x130, 1);
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            if (containsCell(moved, cell.horizontalAlign, cell.verticalAlign))
            {
                cell.horizontalAlign += dx;
                cell.verticalAlign += dy;
                cell.flags = Math.min(cell.flags, 2);
            }
        }
        java.util.Collections.sort(f.blocks, (p, q) -> ((CellState2) p).horizontalAlign != ((CellState2) q).horizontalAlign
                ? ((CellState2) p).horizontalAlign - ((CellState2) q).horizontalAlign
                : ((CellState2) p).verticalAlign - ((CellState2) q).verticalAlign);
        for (int i = 0; i < f.objects.size(); i++)
        {
            CellFormat2 note = (CellFormat2) f.objects.get(i);
            if (note.kind == 25 && containsCell(moved, note.colors))
            {
                note.colors.start += dx;
                note.colors.end += dy;
            }
        }
        for (int i = 0; i < f.constraints.size(); i++)
            moveRanges(new ArrayList(java.util.Collections.singletonList(((SpreadContext) f.constraints.get(i)).store)), moved, dx, dy);
        moveRanges(f.mergedRanges, moved, dx, dy);
        for (int i = 0; i < f.rowLinks.size(); i++)
            moveRanges(((Batch) f.rowLinks.get(i)).items, moved, dx, dy);
        for (int i = 0; i < f.groups.size(); i++)
            moveRanges(((Segment) f.groups.get(i)).refs, moved, dx, dy);
        for (int i = 0; i < f.dataRanges.size(); i++)
            moveRanges(new ArrayList(java.util.Collections.singletonList(((Hyperlink) f.dataRanges.get(i)).range)), moved, dx, dy);
        if (rows)
        {
            for (int i = f.cellRuns.size() - 1; i >= 0; i--)
            {
                BitFlags run = (BitFlags) f.cellRuns.get(i);
                if (run.x > range.xHigh)
                    run.x -= n;
                else if (run.x >= range.xLow)
                    f.cellRuns.remove(i);
            }
        }
        if (cols)
        {
            f.removeEntriesIn(range);
            for (int i = 0; i < f.rowRanges.size(); i++)
            {
                Span span = (Span) f.rowRanges.get(i);
                if (span.start > range.yHigh)
                {
                    span.start -= n;
                    span.end -= n;
                }
            }
            mergeSpans(f.rowRanges);
        }
        changeRefs(docIndex, sheetIndex, up
                ? a -> a[2] < range.yLow || a[3] > range.yHigh || cutSpan(a, 0, 1, range.xLow, range.xHigh, 1048575)
                : a -> a[0] < range.xLow || a[1] > range.xHigh || cutSpan(a, 2, 3, range.yLow, range.yHigh, 16383));
        doc.dirty = true;
        recalcBook(docIndex);
        if (rows || cols)
            Engine.relayoutDocument(docIndex);
        Engine.invalidateRange(wholeSheet());
        SheetLayout.layoutShapes(docIndex, sheetIndex);
        refreshGrid();
    }

    // -- sheets --

    /**
     * Edit > Delete Sheet: after the app's question, the active sheet (worksheet or chart sheet)
     * leaves the book and the next shown sheet becomes active; formulas referring to it give
     * #REF!. The undo step (Delete Worksheet or Delete Chart, a record of kind 4) puts it back
     * with the references and the undo records that were its own.
     */
    private static void deleteSheet()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int index = doc.activeIndex;
        CellFormat sheet = (CellFormat) doc.cells.get(index);
        int shown = 0;
        for (int i = 0; i < doc.cells.size(); i++)
        {
            if (((CellFormat) doc.cells.get(i)).column == 0)
                shown++;
        }
        if (shown < 2 || showMessage(MenuStrings.deleteSheetLabels[Global.sTouchState] + "?", sheet.text, 0x21) != 1)
            return;
        DocumentState2 record = new DocumentState2();
        record.mode = sheet.flags == 32 ? 7 : 6;
        record.size = 4;
        record.position = docIndex;
        record.row = index;
        record.items.add(sheet);
        // The sheet spans of the extern-sheet entries and the sheets of the names, as they are.
        record.values = new int[2 * doc.charts.size() + doc.sheets.size()];
        for (int i = 0; i < doc.charts.size(); i++)
        {
            record.values[2 * i] = ((ConditionFlags) doc.charts.get(i)).second;
            record.values[2 * i + 1] = ((ConditionFlags) doc.charts.get(i)).third;
        }
        for (int i = 0; i < doc.sheets.size(); i++)
            record.values[2 * doc.charts.size() + i] = ((ParseState) doc.sheets.get(i)).depth;
        // Older records of the sheet keep the tag count in place of the sheet until undo.
        record.count = -2 - Global.sObservers.size();
        for (int i = 0; i < Global.sObservers.size(); i++)
        {
            DocumentState2 older = (DocumentState2) Global.sObservers.get(i);
            if (older.position == docIndex && older.size < 4 && older.offset == index)
                older.offset = record.count;
        }
        doc.cells.remove(index);
        shiftSheets(docIndex, index, -1);
        int next = Math.min(index, doc.cells.size() - 1);
        for (int i = 0; i < doc.cells.size() && ((CellFormat) doc.cells.get(next)).column != 0; i++)
            next = (next + 1) % doc.cells.size();
        doc.activeIndex = next;
        record.state = 1;
        Global.sObservers.add(record);
        doc.dirty = true;
        recalcBook(docIndex);
        activateSheet();
    }

    /**
     * Edit > Move or Copy Sheet without Create a copy: the active sheet goes before sheet before
     * (the sheet count: to the end) and stays active; undo step Move Sheet (a record of kind 5).
     */
    static void moveSheet(int before)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int from = doc.activeIndex;
        int to = before > from ? before - 1 : before;
        if (to == from)
            return;
        reorderSheet(docIndex, from, to);
        DocumentState2 record = new DocumentState2();
        record.mode = 57;
        record.size = 5;
        record.position = docIndex;
        record.row = from;
        record.column = to;
        record.state = 1;
        Global.sObservers.add(record);
        doc.dirty = true;
        activateSheet();
    }

    /**
     * Sheet from of document docIndex moves to index to: every sheet index the document keeps
     * (active sheet, first tab, extern-sheet entries, sheet names, undo records) follows.
     */
    private static void reorderSheet(int docIndex, int from, int to)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        doc.cells.add(to, doc.cells.remove(from));
        doc.activeIndex = movedSheet(doc.activeIndex, from, to);
        doc.scrollPos = movedSheet(doc.scrollPos, from, to);
        for (int i = 0; i < doc.charts.size(); i++)
        {
            ConditionFlags entry = (ConditionFlags) doc.charts.get(i);
            if (entry.first < 0 || entry.first >= doc.names.size() || ((ReportBuffer) doc.names.get(entry.first)).count != 1 || entry.second < 0)
                continue;
            int first = movedSheet(entry.second, from, to);
            int last = movedSheet(entry.third, from, to);
            entry.second = Math.min(first, last);
            entry.third = Math.max(first, last);
        }
        for (int i = 0; i < doc.sheets.size(); i++)
        {
            ParseState name = (ParseState) doc.sheets.get(i);
            if (name.depth > 0)
                name.depth = movedSheet(name.depth - 1, from, to) + 1;
        }
        for (int i = 0; i < Global.sObservers.size(); i++)
        {
            DocumentState2 record = (DocumentState2) Global.sObservers.get(i);
            if (record.position != docIndex || record.size > 3)
                continue;
            record.offset = movedSheet(record.offset, from, to);
            if (record.size == 2)
                record.column = movedSheet(record.column, from, to);
            if (record.size == 1)
                record.editor.itemIndex = record.offset;
        }
    }

    /** Where sheet index sheet goes when the sheet at from moves to to. */
    private static int movedSheet(int sheet, int from, int to)
    {
        if (sheet == from)
            return to;
        if (from < to && sheet > from && sheet <= to)
            return sheet - 1;
        if (to < from && sheet >= to && sheet < from)
            return sheet + 1;
        return sheet;
    }

    /**
     * Edit > Move or Copy Sheet with Create a copy: a copy of the active sheet, named after it
     * with " (2)" (the first number free), goes before sheet before and becomes active; undo step
     * Copy Sheet takes it out (a record of kind 3, as an inserted sheet).
     */
    static void copySheet(int before)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        if (doc.cells.size() >= MAX_SHEETS)
        {
            showMessage(SpreadsheetMessages.noRoomSheetMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        CellFormat src = (CellFormat) doc.cells.get(doc.activeIndex);
        String base = src.text.replaceAll(" \\(\\d+\\)$", "");
        int n = 2;
        while (findSheet(doc.cells, base + " (" + n + ")") >= 0)
            n++;
        String suffix = " (" + n + ")";
        CellFormat copy = newSheet(base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix);
        copy.width = src.width;
        copy.flags = src.flags;
        copy.indent = src.indent;
        copy.rowSpan = src.rowSpan;
        Formula s = src.formula;
        Formula f = copy.formula;
        f.flags = s.flags;
        f.generation = s.generation;
        f.defaultStyle.first = s.defaultStyle.first;
        f.defaultStyle.second = s.defaultStyle.second;
        f.viewport.left.start = s.viewport.left.start;
        f.viewport.left.end = s.viewport.left.end;
        f.viewport.right.start = s.viewport.right.start;
        f.viewport.right.end = s.viewport.right.end;
        copyRange(f.visibleRange, s.visibleRange);
        copyRange(f.dirtyRange, s.dirtyRange);
        f.anchor.x = s.anchor.x;
        f.anchor.y = s.anchor.y;
        for (int i = 0; i < s.blocks.size(); i++)
        {
            CellState2 from = (CellState2) s.blocks.get(i);
            CellState2 cell = new CellState2();
            cell.horizontalAlign = from.horizontalAlign;
            cell.verticalAlign = from.verticalAlign;
            cell.typeIndex = from.typeIndex;
            cell.formatIndex = from.formatIndex;
            copyValue(cell.cellValue, from.cellValue);
            copyBuffer(cell.cellRef.buffer, from.cellRef.buffer);
            cell.parseRecords();
            cell.flags = Math.min(from.flags, 2);
            f.blocks.add(cell);
        }
        for (int i = 0; i < s.rowRanges.size(); i++)
        {
            Span span = new Span();
            copySpan(span, (Span) s.rowRanges.get(i));
            f.rowRanges.add(span);
        }
        for (int i = 0; i < s.cellRuns.size(); i++)
        {
            BitFlags run = new BitFlags();
            copy(run, (BitFlags) s.cellRuns.get(i));
            f.cellRuns.add(run);
        }
        for (int i = 0; i < s.mergedRanges.size(); i++)
        {
            Position merged = new Position();
            copyRange(merged, (Position) s.mergedRanges.get(i));
            f.mergedRanges.add(merged);
        }
        for (int i = 0; i < s.constraints.size(); i++)
        {
            SpreadContext array = new SpreadContext();
            copyRange(array.store, ((SpreadContext) s.constraints.get(i)).store);
            copyBuffer(array.settings, ((SpreadContext) s.constraints.get(i)).settings);
            f.constraints.add(array);
        }
        for (int i = 0; i < s.objects.size(); i++)
        {
            ShapeBuilder object = new ShapeBuilder();
            copyShapeBuilder(object, (ShapeBuilder) s.objects.get(i));
            f.objects.add(object);
        }
        SheetEditor layers = new SheetEditor();
        layers.start(docIndex, doc.activeIndex, wholeSheet(), false, 0x130);
        f.applyLayer(layers, 0, 0, true, false, 0x130);
        layers.reset();
        shiftSheets(docIndex, before, 1);
        doc.cells.add(before, copy);
        doc.activeIndex = before;
        DocumentState2 record = new DocumentState2();
        record.mode = 58;
        record.size = 3;
        record.position = docIndex;
        record.offset = before;
        record.state = 1;
        Global.sObservers.add(record);
        doc.dirty = true;
        SheetLayout.layoutShapes(docIndex, before);
        activateSheet();
    }

    /**
     * Undo of Delete Sheet (record kind 4: the sheet comes back at its place with its references,
     * names and older undo records) and of Move Sheet (kind 5: the sheet moves back).
     */
    private static void undoSheetOrder(DocumentState2 record)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(record.position);
        if (record.size == 5)
        {
            reorderSheet(record.position, record.column, record.row);
            doc.activeIndex = record.row;
        }
        else
        {
            shiftSheets(record.position, record.row, 1);
            doc.cells.add(record.row, (CellFormat) record.items.get(0));
            for (int i = 0; i < doc.charts.size() && 2 * i + 1 < record.values.length; i++)
            {
                ((ConditionFlags) doc.charts.get(i)).second = record.values[2 * i];
                ((ConditionFlags) doc.charts.get(i)).third = record.values[2 * i + 1];
            }
            for (int i = 0; i < doc.sheets.size() && 2 * doc.charts.size() + i < record.values.length; i++)
                ((ParseState) doc.sheets.get(i)).depth = record.values[2 * doc.charts.size() + i];
            for (int i = 0; i < Global.sObservers.size(); i++)
            {
                DocumentState2 older = (DocumentState2) Global.sObservers.get(i);
                if (older.position == record.position && older.offset == record.count)
                {
                    older.offset = record.row;
                    older.editor.itemIndex = record.row;
                }
            }
            doc.activeIndex = record.row;
            recalcBook(record.position);
        }
        if (record.position == Global.sUndoIndex)
            activateSheet();
    }

    // -- find and replace --

    /**
     * The find options the dialog left in Global.sClipboard become its search pattern: * stands
     * for any characters and ? for one (~ takes either, or itself, literally), case counts with
     * matchCase, and with entireCells the whole text must match.
     */
    static void saveFindSettings()
    {
        SheetOptions o = Global.sClipboard;
        StringBuilder regex = new StringBuilder();
        String text = o.findText == null ? "" : o.findText;
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if (ch == '~' && i + 1 < text.length() && "*?~".indexOf(text.charAt(i + 1)) >= 0)
                regex.append(java.util.regex.Pattern.quote(String.valueOf(text.charAt(++i))));
            else if (ch == '*')
                regex.append(".*");
            else if (ch == '?')
                regex.append('.');
            else
                regex.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
        }
        o.pattern = java.util.regex.Pattern.compile(regex.toString(),
                java.util.regex.Pattern.DOTALL | (o.matchCase ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE));
    }

    /**
     * The text Find looks at in the cell at (row, col) of sheet sheetIndex: lookIn 1 the entry
     * (a formula with its '='), 2 the value shown, 3 the comment; null for none.
     */
    private static String searchText(int sheetIndex, Formula f, int row, int col)
    {
        int[] pos = new int[1];
        if (Global.sClipboard.lookIn == 3)
        {
            for (int i = 0; i < f.objects.size(); i++)
            {
                ShapeBuilder note = (ShapeBuilder) f.objects.get(i);
                if (note.kind == 25 && note.count == 3 && note.colors.start == row && note.colors.end == col)
                    return note.text;
            }
            return null;
        }
        if (!findCell(f.blocks, row, col, pos))
            return null;
        CellState2 cell = (CellState2) f.blocks.get(pos[0]);
        return Global.sClipboard.lookIn == 1 ? cell.getText() : cellText(Global.sUndoIndex, sheetIndex, cell);
    }

    private static boolean matches(String text)
    {
        if (text == null)
            return false;
        java.util.regex.Matcher m = Global.sClipboard.pattern.matcher(text);
        return Global.sClipboard.entireCells ? m.matches() : m.find();
    }

    /** Where Find and Replace look: a selection of several cells, else the whole sheet. */
    private static Position searchScope(Formula f)
    {
        Position sel = f.dirtyRange;
        return sel.xLow == sel.xHigh && sel.yLow == sel.yHigh ? wholeSheet() : sel;
    }

    /** The cells (row, col) in the scope whose text matches, in search order (searchBy 1 by rows, 2 by columns). */
    private static ArrayList findAll(int sheetIndex, Formula f)
    {
        Position scope = searchScope(f);
        ArrayList found = new ArrayList();
        if (Global.sClipboard.lookIn == 3)
        {
            for (int i = 0; i < f.objects.size(); i++)
            {
                ShapeBuilder note = (ShapeBuilder) f.objects.get(i);
                if (note.kind == 25 && note.count == 3 && containsCell(scope, note.colors) && matches(note.text))
                    found.add(new int[] {note.colors.start, note.colors.end});
            }
        }
        else
        {
            for (int i = 0; i < f.blocks.size(); i++)
            {
                CellState2 cell = (CellState2) f.blocks.get(i);
                if (containsCell(scope, cell.horizontalAlign, cell.verticalAlign) && matches(searchText(sheetIndex, f, cell.horizontalAlign, cell.verticalAlign)))
                    found.add(new int[] {cell.horizontalAlign, cell.verticalAlign});
            }
        }
        final boolean byRows = Global.sClipboard.searchBy != 2;
        java.util.Collections.sort(found, (p, q) -> Long.compare(searchKey((int[]) p, byRows), searchKey((int[]) q, byRows)));
        return found;
    }

    private static long searchKey(int[] cell, boolean byRows)
    {
        return byRows ? (long) cell[0] * 16384 + cell[1] : (long) cell[1] * 1048576 + cell[0];
    }

    /**
     * Find Next: the next matching cell after the active one (before it, Shift held:
     * searchOrder 2), round the end, becomes active; the app's message when none matches.
     */
    static void findNext(boolean forward)
    {
        saveFindSettings();
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        ArrayList found = findAll(doc.activeIndex, f);
        if (found.size() == 0)
        {
            showMessage(SpreadsheetMessages.notFoundMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        boolean byRows = Global.sClipboard.searchBy != 2;
        boolean back = !forward || Global.sClipboard.searchOrder == 2;
        long here = searchKey(new int[] {f.anchor.x, f.anchor.y}, byRows);
        int[] next = (int[]) found.get(back ? found.size() - 1 : 0);
        for (int i = 0; i < found.size(); i++)
        {
            int[] cell = (int[]) found.get(back ? found.size() - 1 - i : i);
            long key = searchKey(cell, byRows);
            if (back ? key < here : key > here)
            {
                next = cell;
                break;
            }
        }
        if (searchScope(f) == f.dirtyRange)
        {
            f.anchor.x = next[0];
            f.anchor.y = next[1];
            refreshGrid();
        }
        else
            select(f, next[0], next[1], false);
        showActiveCell(f);
    }

    /** The entry of the cell at (row, col) with the matches of the find text replaced (all of it with entireCells). */
    private static void replaceIn(int docIndex, int sheetIndex, Formula f, int row, int col)
    {
        String text = searchText(sheetIndex, f, row, col);
        String with = Global.sClipboard.replaceText == null ? "" : Global.sClipboard.replaceText;
        storeInput(docIndex, sheetIndex, row, col, Global.sClipboard.entireCells ? with
                : Global.sClipboard.pattern.matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(with)));
    }

    /** Replace: the active cell, when it matches, gets the replacement (undo step Replace); then Find Next. */
    static void replaceNext(boolean forward)
    {
        saveFindSettings();
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula f = activeSheet();
        if (matches(searchText(sheetIndex, f, f.anchor.x, f.anchor.y)))
        {
            Position cell = new Position();
            cell.xLow = cell.xHigh = f.anchor.x;
            cell.yLow = cell.yHigh = f.anchor.y;
            if (protectedCells(f, cell))
                return;
            recordUndo(42, docIndex, sheetIndex, cell, EDIT_MASK);
            replaceIn(docIndex, sheetIndex, f, f.anchor.x, f.anchor.y);
            finishEdit(docIndex, sheetIndex, cell);
        }
        findNext(forward);
    }

    /**
     * Replace All: every matching cell of the scope gets the replacement, as one undo step
     * Replace; true (the dialog closes) when any did, else the app's message and false.
     */
    static boolean replaceAll()
    {
        saveFindSettings();
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula f = activeSheet();
        ArrayList found = findAll(sheetIndex, f);
        if (found.size() == 0)
        {
            showMessage(SpreadsheetMessages.notFoundMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        for (int i = 0; i < found.size(); i++)
        {
            if (protectedCells(f, cellRange(((int[]) found.get(i))[0], ((int[]) found.get(i))[1])))
                return false;
        }
        Position scope = new Position();
        copyRange(scope, searchScope(f));
        recordUndo(42, docIndex, sheetIndex, scope, EDIT_MASK);
        for (int i = 0; i < found.size(); i++)
            replaceIn(docIndex, sheetIndex, f, ((int[]) found.get(i))[0], ((int[]) found.get(i))[1]);
        finishEdit(docIndex, sheetIndex, scope);
        return true;
    }

    // ==== WD: start-up, documents and the command dispatcher (families E and F) ====
    //
    // The Window submenu (File > Window, 0x74) gets one child per open document from
    // updateDocumentMenu; the child of document i reports the command WINDOW_FIRST + i, which
    // applyIndex turns back into a switch to that document. (prepareMenu may call
    // updateDocumentMenu for the 0x74 entry; it is also called whenever the current document
    // changes.) dismissPopups closes the PopupWindows listed in openPopups, where PopupLauncher.show
    // puts each menu level it opens. applyIndex also maps back WE's run-time children of File >
    // Recent (RECENT_FIRST + i) and Language (LANGUAGE_FIRST + i).

    /** Command of the first Window submenu child; document i reports WINDOW_FIRST + i. */
    static final int WINDOW_FIRST = 0x300;

    /**
     * Sheets in a new workbook: one, "Sheet1". The readers fill a document made the same way: the
     * first sheet read goes into its sheet 0 and each further one is added (SheetLoader,
     * XlsBinaryReader, RecordStreamParser).
     */
    private static final int NEW_BOOK_SHEETS = 1;

    /** Default row height of a new sheet in twips (12.75 points). */
    private static final int NEW_ROW_HEIGHT = 255;

    /**
     * Menus and list pickers on the screen. Whoever shows a PopupWindow adds it here, and
     * dismissPopups closes every one still showing.
     */
    static final ArrayList openPopups = new ArrayList();

    /** Set once the font files have been scanned, by the worker thread or by initFonts. */
    private static boolean fontsScanned;

    /**
     * Binds the grid view: the screen resolution used to turn EMU lengths into pixels is the
     * 96-dpi design pixel scaled by the density of the view's display (as toPixels scales twips by
     * Global.sTouchX), and the header and cell metrics are worked out again for this view on its
     * first draw. The view itself draws and takes touches through CellView.
     */
    static void attachCells(android.view.View cellsView)
    {
        Global.sSheetModel.dpi = (int) (96 * cellsView.getResources().getDisplayMetrics().density + 0.5);
        Global.sSheetModel.layoutFlag = 0;
    }

    /**
     * Drops what an earlier activity left behind in the statics on every onCreate: the view
     * metrics (recomputed for the new views), the focused view, the End key mode and a running
     * drag auto-scroll (timer 1 fires only while sHelperG.x holds it).
     */
    static void initCaches()
    {
        SheetModel m = Global.sSheetModel;
        m.colHeaderTop = m.colHeaderBottom = 0;
        m.rowHeaderLeft = m.rowHeaderRight = 0;
        m.viewRight = m.viewBottom = 0;
        m.layoutFlag = 0;
        Global.sFocusedView = null;
        Global.sHelperG.x = 0;
        endMode = false;
    }

    /**
     * Adds a font family to the font list (Global.sRedoStack) that the font pickers and fontFor
     * read; a family already listed (names compared ignoring case) keeps its first typeface.
     */
    static void registerFont(String name, android.graphics.Typeface face)
    {
        for (int i = 0; i < Global.sRedoStack.size(); i++)
        {
            if (name.equalsIgnoreCase(((FontInfo) Global.sRedoStack.get(i)).family))
                return;
        }
        FontInfo info = new FontInfo();
        info.family = name;
        info.typeface = face;
        Global.sRedoStack.add(info);
    }

    /**
     * Body of the worker thread started in onCreate: reads the TrueType files of the system font
     * folder off the UI thread, then hands the families to the UI thread (DeferredLoadTask,
     * fontsLoaded), which lists them and clears Global.sWorkerRunning.
     */
    static void loadInBackground()
    {
        Global.sWorkerRunning = true;
        scannedFonts = scanFontFiles();
        Global.sHandler.post(new DeferredLoadTask());
    }

    /**
     * Lists the font families of the system font folder on the calling thread, when the worker
     * thread has not done it already.
     */
    static void initFonts()
    {
        if (!fontsScanned)
            addFonts(scanFontFiles());
    }

    /** Registers scanned fonts (FontInfo) and marks the scan as done. */
    private static void addFonts(ArrayList found)
    {
        for (int i = 0; i < found.size(); i++)
        {
            FontInfo info = (FontInfo) found.get(i);
            registerFont(info.family, info.typeface);
        }
        fontsScanned = true;
    }

    /**
     * One FontInfo per family found among the .ttf files of the system font folder, taking the
     * regular face of each family when there is one (else its first face). Files that cannot be
     * read are skipped.
     */
    private static ArrayList scanFontFiles()
    {
        ArrayList result = new ArrayList();
        java.io.File[] files = new java.io.File("/system/fonts").listFiles(new FontFileFilter());
        if (files == null)
            return result;
        java.util.Arrays.sort(files);
        ArrayList families = new ArrayList();
        ArrayList chosen = new ArrayList();
        ArrayList regular = new ArrayList();
        for (int i = 0; i < files.length; i++)
        {
            String[] names = fontNames(files[i]);
            String family = names != null && names[0] != null ? names[0] : baseFontName(files[i].getName());
            boolean isRegular = names == null || names[1] == null || names[1].equalsIgnoreCase("Regular")
                    || names[1].equalsIgnoreCase("Normal") || names[1].equalsIgnoreCase("Book") || names[1].equalsIgnoreCase("Roman");
            int k = families.indexOf(family.toLowerCase());
            if (k < 0)
            {
                families.add(family.toLowerCase());
                FontInfo info = new FontInfo();
                info.family = family;
                chosen.add(files[i]);
                regular.add(Boolean.valueOf(isRegular));
                result.add(info);
            }
            else if (isRegular && !((Boolean) regular.get(k)).booleanValue())
            {
                chosen.set(k, files[i]);
                regular.set(k, Boolean.TRUE);
            }
        }
        for (int i = result.size() - 1; i >= 0; i--)
        {
            try
            {
                ((FontInfo) result.get(i)).typeface = android.graphics.Typeface.createFromFile((java.io.File) chosen.get(i));
            }
            catch (RuntimeException e)
            {
                result.remove(i);
            }
        }
        return result;
    }

    /** File name without its extension and without a style part after '-': "Font-Bold.ttf" gives "Font". */
    private static String baseFontName(String fileName)
    {
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        int dash = name.indexOf('-');
        return dash > 0 ? name.substring(0, dash) : name;
    }

    /**
     * Family (name id 1) and subfamily (name id 2) from the 'name' table of a TrueType file,
     * preferring the Windows Unicode records in US English; null when the file has no such table.
     */
    private static String[] fontNames(java.io.File file)
    {
        String[] names = new String[2];
        int[] rank = {-1, -1};
        java.io.RandomAccessFile in = null;
        try
        {
            in = new java.io.RandomAccessFile(file, "r");
            in.seek(4);
            int tables = in.readUnsignedShort();
            long tableOffset = -1;
            for (int i = 0; i < tables; i++)
            {
                in.seek(12 + 16 * i);
                int tag = in.readInt();
                in.readInt();
                long offset = in.readInt() & 0xffffffffL;
                if (tag == 0x6e616d65) // 'name'
                    tableOffset = offset;
            }
            if (tableOffset < 0)
                return null;
            in.seek(tableOffset + 2);
            int count = in.readUnsignedShort();
            long strings = tableOffset + in.readUnsignedShort();
            for (int i = 0; i < count; i++)
            {
                in.seek(tableOffset + 6 + 12 * i);
                int platform = in.readUnsignedShort();
                in.readUnsignedShort();
                int language = in.readUnsignedShort();
                int nameId = in.readUnsignedShort();
                int length = in.readUnsignedShort();
                int offset = in.readUnsignedShort();
                if (nameId != 1 && nameId != 2)
                    continue;
                int r = platform == 3 ? (language == 0x409 ? 3 : 2) : platform == 1 ? 1 : 0;
                if (r == 0 || r <= rank[nameId - 1])
                    continue;
                byte[] bytes = new byte[length];
                in.seek(strings + offset);
                in.readFully(bytes);
                names[nameId - 1] = new String(bytes, platform == 3 ? "UTF-16BE" : "ISO-8859-1").trim();
                rank[nameId - 1] = r;
            }
        }
        catch (java.io.IOException e)
        {
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (java.io.IOException e)
                {
                }
            }
        }
        return names[0] != null && names[0].length() > 0 ? names : null;
    }

    /**
     * Path of the installed program file; the options file is this path with its extension
     * replaced by "ini" (IniFile.iniPath).
     */
    static String getAppPath()
    {
        return Global.sActivity.getPackageCodePath();
    }

    /**
     * Charset of text files read or written: the one of the active document, or the device's
     * default charset when no document is open.
     */
    static String getCharsetName()
    {
        if (Global.sUndoIndex >= 0 && Global.sUndoIndex < Global.sUndoStack.size())
            return ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).charsetName;
        return java.nio.charset.Charset.defaultCharset().name();
    }

    /**
     * A new empty workbook (blankDocument) named "Book<n>" (the first number no open workbook
     * uses) with one worksheet "Sheet1". It is added to the open documents, made current and
     * shown.
     */
    static void createNewDocument()
    {
        int lang = Global.sTouchState;
        DocumentEntry doc = blankDocument();
        doc.title = newBookName();
        // A new workbook's path is its bare name (format 0): its first Save goes to Save As,
        // which offers that name in the folder last used.
        doc.path = doc.title;
        for (int i = 0; i < NEW_BOOK_SHEETS; i++)
            doc.cells.add(newSheet(String.format(SpreadsheetMessages.sheetNames[lang], i + 1)));
        doc.activeIndex = 0;
        Global.sUndoStack.add(doc);
        Global.sUndoIndex = Global.sUndoStack.size() - 1;
        SheetLayout.updateDefaults();
        showDocument();
    }

    /**
     * An empty worksheet: gridlines, headings and zero values shown, columns of the document's standard width,
     * rows of the default height, A1 active and at the top left of the view.
     */
    private static CellFormat newSheet(String name)
    {
        CellFormat sheet = new CellFormat();
        sheet.text = name;
        sheet.flags = 16;
        sheet.width = 100;
        Formula f = sheet.formula;
        f.flags = 2 | 4 | 16 | 64;
        f.defaultStyle.first = NEW_ROW_HEIGHT;
        return sheet;
    }

    /**
     * Most sheets a workbook holds: the writers keep a sheet's index in a 16-bit word, and the
     * word 0xFFFF stands for no sheet (SpreadWriter writes a book-level name's sheet, depth - 1,
     * as -1), so the indices 0..0xFFFE are all there are.
     */
    private static final int MAX_SHEETS = 0xFFFF;

    /**
     * Insert > Worksheet: a new empty worksheet, named by the first "Sheet<n>" (sheetNames) no
     * sheet of the current document has, goes in before the active sheet and becomes the active
     * one; every sheet index the document keeps follows the sheets it moves (shiftSheets), and
     * the undo step Insert Worksheet (11) takes the sheet out again. A workbook that has
     * MAX_SHEETS sheets gets the no-room message instead.
     */
    static void insertSheet()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int lang = Global.sTouchState;
        if (doc.cells.size() >= MAX_SHEETS)
        {
            showMessage(SpreadsheetMessages.noRoomSheetMessages[lang], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        int n = 1;
        while (findSheet(doc.cells, String.format(SpreadsheetMessages.sheetNames[lang], n)) >= 0)
            n++;
        int index = doc.activeIndex;
        shiftSheets(docIndex, index, 1);
        doc.cells.add(index, newSheet(String.format(SpreadsheetMessages.sheetNames[lang], n)));
        doc.activeIndex = index;
        doc.dirty = true;
        // Sheet record 3: the sheet at offset was inserted (see onDeferredUndo).
        DocumentState2 record = new DocumentState2();
        record.mode = 11;
        record.size = 3;
        record.position = docIndex;
        record.offset = index;
        record.state = 1;
        Global.sObservers.add(record);
        activateSheet();
    }

    /** Characters a sheet name can't hold: they delimit books, sheets and ranges in references. */
    private static final String BAD_SHEET_CHARS = ":\\/?*[]";

    /**
     * Format > Sheet > Rename (RenameConfirmClickListener, which has checked the length 1..31):
     * the active sheet of the current document takes name, unless it holds a character of
     * BAD_SHEET_CHARS or another sheet of the workbook has it (letter case aside); those get a
     * message and false, so the dialog stays open. Formulas keep sheet indices, so they show the
     * new name. The undo step Rename Sheet (24) keeps the old name (a sheet record).
     */
    static boolean renameSheet(String name)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        String caption = String.valueOf(Global.sActivity.getTitle());
        for (int i = 0; i < name.length(); i++)
        {
            if (BAD_SHEET_CHARS.indexOf(name.charAt(i)) >= 0)
            {
                showMessage(SpreadsheetMessages.invalidNameCharsMessages[Global.sTouchState], caption, 0);
                return false;
            }
        }
        int other = findSheet(doc.cells, name);
        if (other >= 0 && other != doc.activeIndex)
        {
            showMessage(SpreadsheetMessages.nameNotUniqueMessages[Global.sTouchState], caption, 0);
            return false;
        }
        recordUndo(Global.sUndoIndex, doc.activeIndex, 24);
        ((CellFormat) doc.cells.get(doc.activeIndex)).text = name;
        doc.dirty = true;
        refreshDisplay();
        return true;
    }

    /**
     * Undo of Insert Worksheet: sheet record.offset leaves its document, the indices kept for the
     * sheets after it move back, and the sheet that was active when it came in (now at its
     * place) is active again.
     */
    private static void undoInsertSheet(DocumentState2 record)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(record.position);
        doc.cells.remove(record.offset);
        shiftSheets(record.position, record.offset, -1);
        doc.activeIndex = Math.min(record.offset, doc.cells.size() - 1);
        if (record.position == Global.sUndoIndex)
            activateSheet();
    }

    /**
     * Sheet indices of document docIndex follow a sheet inserted at index (delta 1) or taken out
     * from index (delta -1): the active sheet, the first tab shown, the sheets of the extern-sheet
     * entries into the book itself (a span that had the sheet inside grows or shrinks with it; one
     * left with no sheet becomes -1, -1, a deleted sheet), the sheet of sheet-level names (depth,
     * the sheet plus 1; -1 once their sheet is gone) and the sheets of the undo records.
     */
    private static void shiftSheets(int docIndex, int index, int delta)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        doc.activeIndex = shiftedSheet(doc.activeIndex, index, delta, doc.activeIndex);
        doc.scrollPos = shiftedSheet(doc.scrollPos, index, delta, doc.scrollPos);
        for (int i = 0; i < doc.charts.size(); i++)
        {
            ConditionFlags entry = (ConditionFlags) doc.charts.get(i);
            if (entry.first < 0 || entry.first >= doc.names.size() || ((ReportBuffer) doc.names.get(entry.first)).count != 1 || entry.second < 0)
                continue;
            int first = shiftedSheet(entry.second, index, delta, index);
            int last = shiftedSheet(entry.third, index, delta, index - 1);
            entry.second = last < first ? -1 : first;
            entry.third = last < first ? -1 : last;
        }
        for (int i = 0; i < doc.sheets.size(); i++)
        {
            ParseState name = (ParseState) doc.sheets.get(i);
            if (name.depth > 0)
                name.depth = shiftedSheet(name.depth - 1, index, delta, -2) + 1;
        }
        for (int i = 0; i < Global.sObservers.size(); i++)
        {
            DocumentState2 record = (DocumentState2) Global.sObservers.get(i);
            if (record.position != docIndex)
                continue;
            record.offset = shiftedSheet(record.offset, index, delta, record.offset);
            if (record.size == 2)
                record.column = shiftedSheet(record.column, index, delta, record.column);
            if (record.size == 1)
                record.editor.itemIndex = record.offset;
        }
    }

    /**
     * Where sheet index sheet goes when a sheet comes in at index (delta 1: index and after move
     * up) or leaves from index (delta -1: the ones after move down, and the sheet itself becomes
     * gone).
     */
    private static int shiftedSheet(int sheet, int index, int delta, int gone)
    {
        if (sheet < index)
            return sheet;
        if (delta < 0 && sheet == index)
            return gone;
        return sheet + delta;
    }

    /** Name shown for a document: the file name of its path, or its title while it has none. */
    private static String documentName(DocumentEntry doc)
    {
        return doc.path != null ? new java.io.File(doc.path).getName() : doc.title;
    }

    /** Index of the open document shown under name (ignoring case), or -1. */
    private static int documentIndexOf(String name)
    {
        for (int i = 0; i < Global.sUndoStack.size(); i++)
        {
            if (name.equalsIgnoreCase(documentName((DocumentEntry) Global.sUndoStack.get(i))))
                return i;
        }
        return -1;
    }

    /**
     * Opens the file at path as a new document and, when activate is set, makes it current and
     * shows it; a file already open is made current instead. The format is told by the file's
     * extension (its index in DocumentEntry.extensions): txt and csv files are read by
     * importText, xlsx, xltx, xlsm and xltm files by XlsxReader. A missing file, an unknown type or a file that cannot be read is reported and
     * leaves the open documents as they were (false is returned). asTemplate opens the file as a
     * new untitled workbook; readOnly marks the document so. The file goes first in the recent
     * files when addToRecent is set.
     */
    static boolean loadDocument(String path, boolean addToRecent, boolean activate, boolean readOnly, boolean asTemplate, Object options)
    {
        java.io.File file = new java.io.File(path);
        String name = file.getName();
        String caption = String.valueOf(Global.sActivity.getTitle());
        if (!file.isFile())
        {
            showMessage(String.format(SpreadsheetMessages.inputFileErrors[Global.sTouchState], name), caption, 0);
            return false;
        }
        for (int i = 0; i < Global.sUndoStack.size(); i++)
        {
            if (!asTemplate && file.getAbsolutePath().equals(absolutePathOf(((DocumentEntry) Global.sUndoStack.get(i)).path)))
            {
                if (activate)
                    switchDocument(i);
                return true;
            }
        }
        int format = formatOfExtension(name);
        DocumentEntry doc = blankDocument();
        Global.sUndoStack.add(doc);
        int docIndex = Global.sUndoStack.size() - 1;
        // The reader works on the new document as the current one (formulas are read in it).
        int previous = Global.sUndoIndex;
        Global.sUndoIndex = docIndex;
        boolean loaded;
        switch (format)
        {
        case 1:
        case 2:
            loaded = importText(docIndex, path, format == 2 ? Global.sListSeparator : '\t', baseNameOf(name));
            break;
        case 3:
        case 4:
        case 7:
        case 8:
            format = importBinary(path, format);
            loaded = format > 0;
            break;
        case 19:
        case 20:
        case 21:
        case 22:
            loaded = XlsxReader.read(docIndex, path);
            break;
        default:
            showMessage(String.format(SpreadsheetMessages.fileTypeUnrecognizedMessages[Global.sTouchState], name), caption, 0);
            loaded = false;
            break;
        }
        if (!loaded || !activate)
            Global.sUndoIndex = previous;
        if (!loaded)
        {
            Global.sUndoStack.remove(docIndex);
            return false;
        }
        if (asTemplate)
        {
            doc.title = newBookName();
            doc.path = doc.title;
        }
        else
        {
            doc.path = path;
            doc.format = format;
        }
        doc.readOnly = readOnly;
        doc.dirty = false;
        if (doc.activeIndex < 0)
            doc.activeIndex = 0;
        if (addToRecent && !asTemplate)
            addRecentFile(path);
        if (activate)
        {
            SheetLayout.updateDefaults();
            showDocument();
        }
        else
            updateDocumentMenu();
        return true;
    }

    /**
     * Reads a binary workbook file into the current document with the reader of its format, told
     * by the file's first bytes: the Pocket Excel version word for a pxl or pxt file
     * (extensionFormat 3 or 4; version 1 or 2), the BOF record or compound-file signature for an
     * xls or xlt file (extensionFormat 7 or 8). Gives the format code read (a template's one when
     * the extension is a template's), or 0, after a message, when the file cannot be opened, its
     * format is not known or its reader gives up.
     */
    private static int importBinary(String path, int extensionFormat)
    {
        String name = new java.io.File(path).getName();
        String caption = String.valueOf(Global.sActivity.getTitle());
        java.io.RandomAccessFile file;
        try
        {
            file = new java.io.RandomAccessFile(path, "r");
        }
        catch (java.io.IOException e)
        {
            showMessage(String.format(SpreadsheetMessages.inputFileErrors[Global.sTouchState], name), caption, 0);
            return 0;
        }
        int template = extensionFormat % 2 == 0 ? 1 : 0;
        int format = 0;
        Global.sImportModel.file = file;
        Global.sExportModel.sheetCount = 0;
        Global.sExportModel.activeSheet = 0;
        Global.sExportModel.externBooks.clear();
        Global.sExportModel.sharedStrings.clear();
        // The compound-file reader starts with no sector of another file read or cached.
        Global.sImportModel.sectorChain.clear();
        Global.sImportModel.cacheValid[0] = Global.sImportModel.cacheValid[1] = false;
        Global.sImportModel.currentSector = Global.sImportModel.currentMiniSector = -1;
        // An xls or xlt file: Excel 2 to 4 start with their BOF record, the later ones are OLE2
        // compound files (CompoundFileUtil.detectFileType: 2, 3, 4, or 5, 7, 8).
        int kind = extensionFormat < 7 ? LayoutHelper.readVersion(file) : 10 * CompoundFileUtil.detectFileType(file);
        switch (kind)
        {
        case 1:
            format = SheetLoader.loadSheet(file) ? 3 + template : -1;
            break;
        case 2:
            format = XlsBinaryReader.loadSheet(file) ? 5 + template : -1;
            break;
        case 20:
        case 30:
        case 40:
            // An Excel 2, 3 or 4 file is one worksheet, named after the file: the reader fills the
            // sheet the document has and takes the name from the document's path.
            prepareSheet(16, 0);
            ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).path = path;
            if (kind == 20)
                format = RecordParser.parseRecords(file) ? 7 + template : -1;
            else if (kind == 30)
                format = SwfTagReader.readRecords(file) ? 9 + template : -1;
            else
                format = RecordStreamParser.parseRecords(file) ? 11 + template : -1;
            break;
        case 50:
        case 70:
        case 80:
            // An Excel 5, 95 or 97 workbook: its first sheet is made before the reader reads the
            // workbook's own records, which may end the reading (a password) before any sheet.
            prepareSheet(16, 0);
            if (kind == 80)
                format = SpreadCeReader.readWorkbook(file) ? 17 + template : -1;
            else
                format = WorkbookLoader.loadWorkbook(file) ? (kind == 50 ? 13 : 15) + template : -1;
            break;
        }
        StreamUtils.close(file);
        Global.sImportModel.file = null;
        // A reader that gives up (a password-protected file) has said why.
        if (format == 0)
            showMessage(String.format(SpreadsheetMessages.fileTypeUnrecognizedMessages[Global.sTouchState], name), caption, 0);
        return Math.max(format, 0);
    }

    /**
     * Closes document index, first asking to save it when it has changes: Yes saves it (Save As
     * for one never saved), No drops the changes, Cancel (or a failed save) keeps it open. The
     * next document becomes current (the previous one after the last). False when it stays open.
     */
    static boolean closeDocument(int index)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(index);
        if (doc.dirty)
        {
            switchDocument(index);
            int reply = showMessage(String.format(SpreadsheetMessages.saveChangesPrompts[Global.sTouchState], documentName(doc)), String.valueOf(Global.sActivity.getTitle()), 3);
            if (reply == 2 || reply == 6 && !FileSaver.saveCurrent())
                return false;
        }
        Global.sUndoStack.remove(index);
        if (Global.sUndoStack.size() == 0)
        {
            Global.sUndoIndex = -1;
            updateTitle();
            updateDocumentMenu();
            refreshDisplay();
            return true;
        }
        if (Global.sUndoIndex > index || Global.sUndoIndex == Global.sUndoStack.size())
            Global.sUndoIndex--;
        SheetLayout.updateDefaults();
        showDocument();
        return true;
    }

    /**
     * File > Exit: closes every open document, last first, each asking to save its changes; a
     * Cancel stops there and keeps the program running, otherwise the activity finishes.
     */
    static void exitProgram()
    {
        for (int i = Global.sUndoStack.size() - 1; i >= 0; i--)
        {
            if (!closeDocument(i))
                return;
        }
        Global.sActivity.finish();
    }

    /** Absolute form of a document path, null for a document that has none. */
    private static String absolutePathOf(String path)
    {
        return path == null ? null : new java.io.File(path).getAbsolutePath();
    }

    /** File name without its extension: "data.csv" gives "data". */
    private static String baseNameOf(String name)
    {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "Book<n>" with the first number that no open workbook uses. */
    private static String newBookName()
    {
        int n = 1;
        while (documentIndexOf(String.format(SpreadsheetMessages.defaultBookNameFormats[Global.sTouchState], n)) >= 0)
            n++;
        return String.format(SpreadsheetMessages.defaultBookNameFormats[Global.sTouchState], n);
    }

    /**
     * A workbook without sheets, as a reader starts from: the default palette, one font (the
     * first listed family, 10 points), one cell style (General, locked) and the built-in number
     * formats (Global.sNumberFormats) as its number-format list, which the writers write out.
     */
    private static DocumentEntry blankDocument()
    {
        DocumentEntry doc = new DocumentEntry();
        System.arraycopy(Global.sPaletteColors, 0, doc.columnWidths, 0, doc.columnWidths.length);
        FontStyle font = new FontStyle();
        font.size = 200;
        font.weight = 400;
        font.underlineBits = 32767;
        font.name = Global.sRedoStack.size() > 0 ? ((FontInfo) Global.sRedoStack.get(0)).family : "Droid Sans";
        doc.formatsCache.add(font);
        CellFlags style = new CellFlags();
        style.setBitOne();
        doc.mergesCache.add(style);
        for (int i = 0; i < Global.sNumberFormats.length; i++)
        {
            NumberFormat format = new NumberFormat();
            format.index = Global.sNumberFormats[i].code;
            format.pattern = Global.sNumberFormats[i].text;
            doc.rowsCache.add(format);
        }
        return doc;
    }

    // ---- Excel 5, 95 and 97 readers ----
    // The names WorkbookLoader (Excel 5 and 95) and SpreadCeReader (Excel 97) call the loader
    // helpers by.

    /** A word from two raw (unmasked) bytes of a record. */
    static int toWord(byte lo, byte hi)
    {
        return toWord(lo & 0xff, hi & 0xff);
    }

    static int makeWord(byte lo, byte hi)
    {
        return toWord(lo, hi);
    }

    static int makeDword(int loWord, int hiWord)
    {
        return dword(loWord, hiWord);
    }

    static int toDword(int loWord, int hiWord)
    {
        return dword(loWord, hiWord);
    }

    static double bytesToDouble(byte[] b, int off)
    {
        return readDouble(b, off);
    }

    static int toErrorValue(int biffErr)
    {
        return mapErrorCode(biffErr);
    }

    static int showError(String text, String caption, int style)
    {
        return showMessage(text, caption, style);
    }

    static void adjustJumpOffsets(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        adjustJumps(out, targets, offsetPos, count, inPos, delta);
    }

    static int classifyToken(int ptg)
    {
        return tokenKind(ptg);
    }

    static int opcodeKind(int ptg)
    {
        return tokenKind(ptg);
    }

    static int findSpecialBook(int docIndex, int kind)
    {
        return findSheetOffset(docIndex, kind);
    }

    static int addExternSheet(int docIndex, int book, int first, int last)
    {
        return findEntry(docIndex, book, first, last);
    }

    static int addExternName(int docIndex, int book, int sheet, String name)
    {
        return findNameIndex(docIndex, book, sheet, name);
    }

    static boolean isVolatileFormula(ListState code)
    {
        return needsPadding(code);
    }

    static boolean hasVolatileFunction(ListState code)
    {
        return needsPadding(code);
    }

    static String decodeFormula(int docIndex, ListState code, int dRow, int dCol, boolean withEquals, int row, int col, boolean localized)
    {
        return formulaToText(docIndex, code, dRow, dCol, withEquals, row, col, localized);
    }

    static void storeCell(ArrayList cells, int row, int col, int xf, Cell value, ListState formula)
    {
        addCell(cells, row, col, xf, value, formula);
    }

    static void setLeftColumn(int col)
    {
        setViewColumn(col);
    }

    static void setRangeA(int col)
    {
        setViewColumn(col);
    }

    static void setTopRow(int row)
    {
        setViewRow(row);
    }

    static void setRangeB(int row)
    {
        setViewRow(row);
    }

    static void setZoom(int num, int den)
    {
        applyZoom(num, den);
    }

    /** Loader: BOUNDSHEET makes the sheet at the active index a blank one of the kind and visibility. */
    static void configureSheet(int sheetType, int visibility)
    {
        prepareSheet(sheetType, visibility);
    }

    static void setSheetFormat(int sheetType, int visibility)
    {
        prepareSheet(sheetType, visibility);
    }

    static void advanceStep()
    {
        updateProgress();
    }

    /**
     * Loader: columns first to last of a sheet (its column runs, Formula.rowRanges) get the width,
     * style and hidden flag of a COLINFO record; a column of the standard width keeps no width.
     */
    static void setColumnInfo(ArrayList cols, int first, int last, ColumnInfo info)
    {
        CellState columns = new CellState();
        if (info.customWidth)
            columns.unlock();
        else
            columns.lock();
        columns.index = info.width;
        columns.depth = info.formatIndex;
        columns.setSelected(info.hidden);
        addRange(cols, first, last, columns);
    }

    static void putColumnInfo(ArrayList cols, int first, int last, ColumnInfo info)
    {
        setColumnInfo(cols, first, last, info);
    }

    /** Loader: a ROW record's height and flags go in the sheet's row runs (Formula.cellRuns). */
    static void addRow(ArrayList rows, RowInfo info)
    {
        BitFlags row = new BitFlags();
        row.x = info.row;
        row.y = info.height;
        row.flags = info.flags;
        insertRun(rows, row);
    }

    static void putRow(ArrayList rows, RowInfo info)
    {
        addRow(rows, info);
    }

    /**
     * Name of an external book's file as a file's EXTERNSHEET text or a book link keeps it: the
     * text after the last \u0003 (the encoded folder mark) or path separator.
     */
    static String stripPath(String storedPath)
    {
        int cut = Math.max(storedPath.lastIndexOf('\u0003'), storedPath.lastIndexOf(java.io.File.separatorChar));
        return storedPath.substring(cut + 1);
    }

    /**
     * Loader: true when translated code still holds a token of the file's format that the
     * evaluator has no case for (none, tSheet and tEndSheet, the tMem tokens of relative areas, or
     * a kind past the 3-D tokens), so the formula has to be compiled again from its text.
     */
    static boolean isEvaluatable(ListState code, int docIndex)
    {
        ArrayList b = code.items;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1)
        {
            int kind = tokenKind(ByteListUtils.readUnsignedByte(b, p));
            if (kind == 0 || kind == 26 || kind == 27 || kind >= 46 && kind <= 56 || kind > 61)
                return true;
        }
        return false;
    }

    static boolean isFormulaPending(ListState code, int docIndex)
    {
        return isEvaluatable(code, docIndex);
    }

    /**
     * Loader: a FORMAT record; the pattern is listed in the current document's number formats
     * under the file's id, in place of one listed there under that id.
     */
    static void defineName(int fmtId, String pattern)
    {
        ArrayList formats = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).rowsCache;
        NumberFormat format = new NumberFormat();
        format.index = fmtId;
        format.pattern = pattern;
        for (int i = 0; i < formats.size(); i++)
        {
            if (((NumberFormat) formats.get(i)).index == fmtId)
            {
                formats.set(i, format);
                return;
            }
        }
        formats.add(format);
    }

    static void setNumberFormat(int fmtId, String pattern)
    {
        defineName(fmtId, pattern);
    }

    /**
     * Loader: position in document docIndex's number formats of the format an XF names (a
     * built-in one is listed when it is not yet); the list's size for an id the file did not
     * define, which the reader takes for General.
     */
    static int findColumnIndex(int docIndex, int fmtId)
    {
        ArrayList formats = ((DocumentEntry) Global.sUndoStack.get(docIndex)).rowsCache;
        for (int i = 0; i < formats.size(); i++)
            if (((NumberFormat) formats.get(i)).index == fmtId)
                return i;
        for (int i = 0; i < Global.sNumberFormats.length; i++)
            if (Global.sNumberFormats[i].code == fmtId)
                return findNumberFormat(docIndex, fmtId);
        return formats.size();
    }

    static int resolveColumnCount(int docIndex, int fmtId)
    {
        return findColumnIndex(docIndex, fmtId);
    }

    /** Loader: the font the objects of an imported sheet use when the file names none, the book's first. */
    static int defaultFontIndex()
    {
        return 0;
    }

    /** Loader: AUTOFILTERINFO adds one column entry (Session) to the filter of the sheet being read. */
    static void addFilterEntry()
    {
        activeSheet().dirtyFlags.entries.add(new Session());
    }

    static void addFilterColumn()
    {
        addFilterEntry();
    }

    /**
     * Loader: a drawing object read from a file goes on sheet sheetIndex of document docIndex;
     * select makes it the selected object.
     */
    static void addObject(int docIndex, int sheetIndex, ShapeBuilder obj, boolean select)
    {
        Formula sheet = ((CellFormat) ((DocumentEntry) Global.sUndoStack.get(docIndex)).cells.get(sheetIndex)).formula;
        sheet.objects.add(obj);
        if (select)
            sheet.activeIndex = sheet.objects.size() - 1;
    }

    /** Loader: a NOTE record's comment (text, and the cell in colors) becomes a comment box of the sheet. */
    static void addNote(int docIndex, int sheetIndex, ShapeBuilder note)
    {
        note.kind = 25;
        note.count = 3;
        addObject(docIndex, sheetIndex, note, false);
    }

    /**
     * Loader: the end of a worksheet's records (its cells are in row and column order already):
     * the objects read are laid out from their anchors.
     */
    static void finishSheetLoad()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        joinLoadedObjects(Global.sUndoIndex, doc.activeIndex);
        SheetLayout.layoutShapes(Global.sUndoIndex, doc.activeIndex);
    }

    /** finishSheetLoad for the Excel 97 reader, whose objects (Shape) first take their place on the sheet. */
    static void endSheetImport()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList objects = ((CellFormat) doc.cells.get(doc.activeIndex)).formula.objects;
        for (int i = 0; i < objects.size(); i++)
            if (objects.get(i) instanceof Shape)
                ((Shape) objects.get(i)).place();
        joinLoadedRules(((CellFormat) doc.cells.get(doc.activeIndex)).formula);
        finishSheetLoad();
    }

    static void addShape(int docIndex, int sheetIndex, Shape obj, boolean select)
    {
        addObject(docIndex, sheetIndex, obj, select);
    }

    /** Loader: every formula of document docIndex is calculated again after one of its sheets is read. */
    static void refreshSheet(int docIndex)
    {
        Recalculator.solve();
    }

    static void recalcSheet(int docIndex)
    {
        refreshSheet(docIndex);
    }

    /** Loader: a cell the Excel 97 reader read (value as a CellContent) goes in cells as putCell puts it. */
    static void putCell(ArrayList cells, int row, int col, int xf, CellContent content, ListState formula)
    {
        Cell value = new Cell();
        value.kind = content.type;
        value.value = content.number;
        value.text = content.text;
        value.flag = content.booleanValue;
        value.number = content.error;
        addCell(cells, row, col, xf, value, formula);
    }

    /** Loader: dst becomes a copy of a data validation read from a file: its rule and copies of its ranges. */
    static void copyBatch(Batch dst, Batch src)
    {
        copyRule(dst.rule, src.rule);
        dst.rule.type = src.rule.type;
        dst.rule.errorStyle = src.rule.errorStyle;
        dst.rule.listInCell = src.rule.listInCell;
        dst.rule.allowBlank = src.rule.allowBlank;
        dst.rule.suppressDropDown = src.rule.suppressDropDown;
        dst.rule.showInputMessage = src.rule.showInputMessage;
        dst.rule.showErrorMessage = src.rule.showErrorMessage;
        dst.rule.promptTitle = src.rule.promptTitle;
        dst.rule.errorTitle = src.rule.errorTitle;
        dst.rule.promptText = src.rule.promptText;
        dst.rule.errorText = src.rule.errorText;
        dst.items.clear();
        for (int i = 0; i < src.items.size(); i++)
        {
            Position range = new Position();
            copy(range, (Position) src.items.get(i));
            dst.items.add(range);
        }
    }

    /** Loader: each range read from a file gets its first row and column before its last ones. */
    static void normalizeRanges(ArrayList ranges)
    {
        for (int i = 0; i < ranges.size(); i++)
        {
            Position range = (Position) ranges.get(i);
            int low = Math.min(range.xLow, range.xHigh), high = Math.max(range.xLow, range.xHigh);
            range.xLow = low;
            range.xHigh = high;
            low = Math.min(range.yLow, range.yHigh);
            high = Math.max(range.yLow, range.yHigh);
            range.yLow = low;
            range.yHigh = high;
        }
    }

    /** Loader: a picture object shows the picture of the file's picture store it names. */
    static void attachImage(WmfImage picture, WmfImage img)
    {
        picture.type = img.type;
        picture.length = img.length;
        picture.data = img.data;
        picture.bitmap = null;
    }

    /**
     * A path a file stores (an external book's, a hyperlink's) as 8-bit text in document
     * docIndex's code page; windows-1252 in a book whose strings are UTF-16 (Excel 97).
     */
    static String toPathString(int docIndex, byte[] path)
    {
        if (((DocumentEntry) Global.sUndoStack.get(docIndex)).codePage == 1200)
            return new String(path, java.nio.charset.Charset.forName("windows-1252"));
        return decodeString(docIndex, path);
    }

    // ---- the flat binary formats' helpers (Pocket Excel, Excel 2 to 4) ----

    /** Unsigned little-endian 16-bit value: lo | hi << 8. */
    static int toWord(int lo, int hi)
    {
        return lo | hi << 8;
    }

    static int makeWord(int lo, int hi)
    {
        return toWord(lo, hi);
    }

    /** 32-bit value from its low and high 16-bit words. */
    static int toLong(int loWord, int hiWord)
    {
        return loWord | hiWord << 16;
    }

    /** Reads n bytes of the file being read (Global.sImportModel.file) into buf: the count read, <= 0 at its end. */
    static int readBytes(byte[] buf, int n)
    {
        int done = 0;
        try
        {
            while (done < n)
            {
                int got = Global.sImportModel.file.read(buf, done, n - done);
                if (got <= 0)
                    break;
                done += got;
            }
        }
        catch (java.io.IOException e)
        {
            return -1;
        }
        return done;
    }

    static void fillFromInput(byte[] buf, int n)
    {
        readBytes(buf, n);
    }

    static void fillBytes(byte[] buf, int n)
    {
        readBytes(buf, n);
    }

    /** The 8-byte little-endian IEEE double at b[off]. */
    static double readDouble(byte[] b, int off)
    {
        long bits = 0;
        for (int i = 7; i >= 0; i--)
            bits = bits << 8 | (b[off + i] & 0xFFL);
        return Double.longBitsToDouble(bits);
    }

    static double toDouble(byte[] b, int off)
    {
        return readDouble(b, off);
    }

    static double readValueAt(byte[] b, int off)
    {
        return readDouble(b, off);
    }

    /** The character set of a document's code page (1252 when Java does not know it). */
    private static java.nio.charset.Charset charsetOf(int docIndex)
    {
        int codePage = ((DocumentEntry) Global.sUndoStack.get(docIndex)).codePage;
        try
        {
            return java.nio.charset.Charset.forName(codePage == 1200 ? "UTF-16LE" : "windows-" + codePage);
        }
        catch (RuntimeException e)
        {
            return java.nio.charset.Charset.forName("windows-1252");
        }
    }

    /** Text of file bytes in the code page of document docIndex. */
    static String decodeString(int docIndex, byte[] bytes)
    {
        return new String(bytes, charsetOf(docIndex));
    }

    static String decodeText(int docIndex, byte[] bytes)
    {
        return decodeString(docIndex, bytes);
    }

    static byte[] encodeText(int docIndex, String s)
    {
        return encodeString(docIndex, s);
    }

    /** Bytes of s in the code page of document docIndex, for a file. */
    static byte[] encodeString(int docIndex, String s)
    {
        return s == null ? new byte[0] : s.getBytes(charsetOf(docIndex));
    }

    static byte[] toBytes(int docIndex, String s)
    {
        return encodeString(docIndex, s);
    }

    /**
     * Loader: puts a cell read from a file in cells, in (row, column) order, replacing one
     * already there: its style xf, its value and, for a formula cell, its compiled formula.
     */
    static void addCell(ArrayList cells, int row, int col, int xf, Cell value, ListState formula)
    {
        int[] pos = new int[1];
        CellState2 cell = new CellState2();
        cell.horizontalAlign = row;
        cell.verticalAlign = col;
        cell.typeIndex = xf;
        copyValue(cell.cellValue, value);
        if (formula != null)
        {
            copyBuffer(cell.cellRef.buffer, formula);
            cell.parseRecords();
        }
        if (findCell(cells, row, col, pos))
            cells.set(pos[0], cell);
        else
            cells.add(pos[0], cell);
    }

    static void putCell(ArrayList cells, int row, int col, int xf, Cell value, ListState formula)
    {
        applyCell(cells, row, col, xf, value, formula);
    }

    static void applyCell(ArrayList cells, int row, int col, int xf, Cell value, ListState formula)
    {
        addCell(cells, row, col, xf, value, formula);
    }

    static void addFixups(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        adjustJumps(out, targets, offsetPos, count, inPos, delta);
    }

    /**
     * While a token stream is translated: each of the first count jumps recorded whose source
     * target lies beyond inPos gets delta added to its 16-bit offset at out[offsetPos[i]].
     */
    static void adjustJumps(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        for (int i = 0; i < count; i++)
        {
            if (targets[i] > inPos)
                ByteListUtils.setShort(out, offsetPos[i], ByteListUtils.readShort(out, offsetPos[i]) + delta);
        }
    }

    static void adjustOffsets(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        adjustJumps(out, targets, offsetPos, count, inPos, delta);
    }

    static void shiftOffsets(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        adjustJumps(out, targets, offsetPos, count, inPos, delta);
    }

    static void addFixup(ArrayList out, int[] targets, int[] offsetPos, int count, int inPos, int delta)
    {
        adjustJumps(out, targets, offsetPos, count, inPos, delta);
    }

    /**
     * Index in the current document's number formats of the pattern, added when new: a built-in
     * pattern gives its built-in id, another one an id above every id in use.
     */
    static int addNumberFormat(int docIndex, String pattern)
    {
        for (int i = 0; i < Global.sNumberFormats.length; i++)
            if (Global.sNumberFormats[i].text.equals(pattern))
                return Global.sNumberFormats[i].code;
        ArrayList formats = ((DocumentEntry) Global.sUndoStack.get(docIndex)).rowsCache;
        int id = 164;
        for (int i = 0; i < formats.size(); i++)
        {
            NumberFormat format = (NumberFormat) formats.get(i);
            if (pattern.equals(format.pattern))
                return format.index;
            id = Math.max(id, format.index + 1);
        }
        NumberFormat format = new NumberFormat();
        format.index = id;
        format.pattern = pattern;
        formats.add(format);
        return id;
    }

    static int findFormatIndex(int docIndex, String pattern)
    {
        return addNumberFormat(docIndex, pattern);
    }

    /**
     * Position in document docIndex's number-format list of the format with id formatId; a
     * built-in format not listed yet is listed first, so that a writer finds every format its
     * styles use.
     */
    static int findNumberFormat(int docIndex, int formatId)
    {
        ArrayList formats = ((DocumentEntry) Global.sUndoStack.get(docIndex)).rowsCache;
        for (int i = 0; i < formats.size(); i++)
            if (((NumberFormat) formats.get(i)).index == formatId)
                return i;
        NumberFormat format = new NumberFormat();
        format.index = formatId;
        format.pattern = formatStringOf((DocumentEntry) Global.sUndoStack.get(docIndex), formatId);
        formats.add(format);
        return formats.size() - 1;
    }

    /**
     * Loader: the sheet at the document's active index (the first one is added when the
     * document has none) becomes a blank sheet of kind flags (16 a worksheet) at zoom 100.
     */
    static void prepareSheet(int flags, int column)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (doc.cells.isEmpty())
        {
            doc.cells.add(new CellFormat());
            doc.activeIndex = 0;
        }
        CellFormat sheet = (CellFormat) doc.cells.get(doc.activeIndex);
        sheet.flags = flags;
        sheet.column = column;
        sheet.width = 100;
        sheet.formula.flags = 2 | 4 | 16 | 64;
        sheet.formula.defaultStyle.first = NEW_ROW_HEIGHT;
    }

    /** Loader: the zoom of the sheet being read, num/den, kept within 10 to 400 %. */
    static void applyZoom(int num, int den)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (den > 0)
            ((CellFormat) doc.cells.get(doc.activeIndex)).width = Math.max(10, Math.min(400, mulDiv(num, 100, den)));
    }

    /** Loader: the first visible row of the sheet being read. */
    static void setViewRow(int row)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ((CellFormat) doc.cells.get(doc.activeIndex)).formula.visibleRange.xLow = row;
    }

    /** Loader: columns first to last of a sheet get state (width, style, hidden). */
    static void addRange(ArrayList spans, int first, int last, CellState state)
    {
        for (int col = first; col <= last; col++)
            Engine.writeCellState(spans, col, state);
        mergeSpans(spans);
    }

    /**
     * Loader: an Excel 3 or 4 COLINFO record (first and last column, width, cell style, hidden
     * flag) into sheet's column list.
     */
    static void addColumnInfo(Formula sheet, byte[] record)
    {
        CellState columns = new CellState();
        columns.unlock();
        columns.index = toWord(record[4] & 255, record[5] & 255);
        columns.depth = toWord(record[6] & 255, record[7] & 255);
        columns.setSelected((record[8] & 1) != 0);
        addRange(sheet.rowRanges, record[0] & 255, record[2] & 255, columns);
    }

    /** Loader: an Excel 3 or 4 ROW record (row, its column range, height, flags) into sheet's row runs. */
    static void addRowInfo(Formula sheet, byte[] record)
    {
        BitFlags row = new BitFlags();
        row.x = toWord(record[0] & 255, record[1] & 255);
        row.y = toWord(record[6] & 255, record[7] & 255);
        row.flags = toWord(record[12] & 255, record[13] & 255);
        insertRun(sheet.cellRuns, row);
    }

    /** Loader: the first visible column of the sheet being read. */
    static void setViewColumn(int col)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ((CellFormat) doc.cells.get(doc.activeIndex)).formula.visibleRange.yLow = col;
    }

    /**
     * End of a file's records: a sheet index out of range falls back to the first sheet, and
     * every formula of the workbook is calculated.
     */
    static void finishLoad()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (doc.activeIndex < 0 || doc.activeIndex >= doc.cells.size())
            doc.activeIndex = 0;
        Recalculator.solve();
    }

    static void endImport()
    {
        finishLoad();
    }

    /** Writer: true when sheet sheetIndex is the active sheet of document docIndex or selected with it. */
    static boolean isSheetSelected(int docIndex, int sheetIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        return sheetIndex == doc.activeIndex || ((CellFormat) doc.cells.get(sheetIndex)).isSelected();
    }

    /** isSheetSelected under the name the Pocket Excel 2 writer calls it by. */
    static boolean isCellBlank(int docIndex, int sheetIndex)
    {
        return isSheetSelected(docIndex, sheetIndex);
    }

    /** Writer: a row height in twips as the file stores it, in points times 20 at 100 % zoom. */
    static int scaleHeight(int height)
    {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        Global.sActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return mulDiv(height, (int) metrics.ydpi, 1440);
    }

    /** Writer: index of the own-workbook entry in the table of sheet references being written. */
    static int referenceIndex(int kind)
    {
        return sheetReferenceIndex(String.valueOf((char) (kind + 1)));
    }

    /**
     * Writer: index of an encoded sheet reference ('\u0002' the sheet itself, '\u0003' and a
     * sheet name another one) in the table of the file being written, added when new.
     */
    static int sheetReferenceIndex(String encoded)
    {
        ArrayList refs = Global.sExportModel.externalRefs;
        int i = refs.indexOf(encoded);
        if (i >= 0)
            return i;
        refs.add(encoded);
        return refs.size() - 1;
    }

    /** Writer: the save of one more sheet done; the status bar says so. */
    static void updateProgress()
    {
        Global.sActivity.getWindow().getDecorView().invalidate();
    }

    /**
     * Writer: a save is over. The time of the last tap is cleared, so the first tap after the
     * save (whatever dialog took the taps before) is not taken for the second half of a double tap.
     */
    static void resetDrawTime()
    {
        Global.sLastDrawTime = 0;
    }

    /**
     * The code of the object at index in a sheet's object list (ShapeBuilder): for a control, the
     * position of its option (firstRow), by which BiffWriter finds the next control of a kind.
     */
    static int indexAt(ArrayList records, int index)
    {
        return ((ShapeBuilder) records.get(index)).firstRow;
    }

    /**
     * Reads a text file into document docIndex as one worksheet named sheetName: lines are rows,
     * fields split at separator are columns, and each field is stored as typed input is (numbers,
     * dates, TRUE/FALSE, error values, formulas; other text as text). A field in double quotes may
     * hold the separator and line breaks, a doubled quote standing for one quote. False, after a
     * message, when the file cannot be opened.
     */
    static boolean importText(int docIndex, String path, char separator, String sheetName)
    {
        FileHandle in = TextFile.openRead(path);
        if (in == null)
        {
            showMessage(String.format(SpreadsheetMessages.inputFileErrors[Global.sTouchState], new java.io.File(path).getName()), String.valueOf(Global.sActivity.getTitle()), 0);
            return false;
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        doc.cells.add(newSheet(sheetName));
        doc.activeIndex = 0;
        StringBuilder field = new StringBuilder();
        int row = 0;
        int col = 0;
        int ch = TextFile.readNewlineChar(in);
        while (ch != -1)
        {
            field.setLength(0);
            if (ch == '"')
            {
                ch = TextFile.readChar(in);
                while (ch != -1)
                {
                    if (ch == '"')
                    {
                        ch = TextFile.readNewlineChar(in);
                        if (ch != '"')
                            break;
                    }
                    field.append((char) ch);
                    ch = TextFile.readChar(in);
                }
            }
            while (ch != -1 && ch != separator && ch != '\r')
            {
                field.append((char) ch);
                ch = TextFile.readNewlineChar(in);
            }
            if (field.length() > 0 && row <= 65535 && col <= 255)
                storeInput(docIndex, 0, row, col, field.toString());
            if (ch == separator)
                col++;
            else
            {
                row++;
                col = 0;
            }
            if (ch != -1)
                ch = TextFile.readNewlineChar(in);
        }
        TextFile.close(in);
        Recalculator.solve();
        return true;
    }

    /**
     * Stores text in the cell at row, column of a sheet as typed input is stored: a formula
     * compiled (kept as text when it does not compile), a number with the number format its
     * typing implies, TRUE/FALSE, an error value, or text (a leading apostrophe dropped). The cell
     * is left to be calculated.
     */
    private static void storeInput(int docIndex, int sheetIndex, int row, int col, String text)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula sheet = sheetOf(docIndex, sheetIndex);
        boolean isFormula = text.trim().startsWith("=");
        double[] num = {0.0};
        boolean[] bool = new boolean[1];
        int[] err = new int[1];
        int[] fmt = {0};
        int type = parseInput(docIndex, text, num, bool, err, null, null, fmt, isFormula, row, col);
        int[] pos = new int[1];
        CellState2 cell;
        if (findCell(sheet.blocks, row, col, pos))
            cell = (CellState2) sheet.blocks.get(pos[0]);
        else
        {
            cell = new CellState2();
            cell.horizontalAlign = row;
            cell.verticalAlign = col;
            cell.typeIndex = sheet.getCellStyle(row, col);
            sheet.blocks.add(pos[0], cell);
        }
        cell.clear();
        cell.flags = 0;
        switch (type)
        {
        case 1:
            cell.cellValue.kind = 0;
            FormulaCompiler.compileFormula(docIndex, text.trim(), 'V', false, false, true, row, col, 0, 0, cell.cellRef.buffer, false);
            cell.parseRecords();
            break;
        case 3:
            cell.cellValue.kind = 1;
            cell.cellValue.value = num[0];
            if (fmt[0] != 0 && ((CellFlags) doc.mergesCache.get(cell.typeIndex)).colSpan == 0)
            {
                CellFlags flags = new CellFlags();
                copyFlags(flags, (CellFlags) doc.mergesCache.get(cell.typeIndex));
                flags.colSpan = fmt[0];
                int[] index = new int[1];
                findOrAddFlags(docIndex, flags, index);
                cell.typeIndex = index[0];
            }
            break;
        case 4:
            cell.cellValue.kind = 4;
            cell.cellValue.flag = bool[0];
            break;
        case 5:
            cell.cellValue.kind = 16;
            cell.cellValue.number = err[0];
            break;
        default:
            cell.cellValue.kind = 2;
            cell.cellValue.text = text.trim().startsWith("'") ? text.trim().substring(1) : text;
            break;
        }
    }

    /** File name part of a path: the text after its last separator. */
    static String fileNameOf(String path)
    {
        return path.substring(path.lastIndexOf(java.io.File.separatorChar) + 1);
    }

    /**
     * True, after telling the user, when an open document other than docIndex has the file path
     * (a save there is refused).
     */
    static boolean isPathInUse(int docIndex, String path)
    {
        String target = absolutePathOf(path);
        for (int i = 0; i < Global.sUndoStack.size(); i++)
        {
            if (i != docIndex && target.equals(absolutePathOf(((DocumentEntry) Global.sUndoStack.get(i)).path)))
            {
                showMessage(SpreadsheetMessages.duplicateFileNameMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
                return true;
            }
        }
        return false;
    }

    /** Shows or hides the busy mark of the title bar around a save. */
    static void setBusy(boolean busy)
    {
        if (Global.sActivity != null)
            Global.sActivity.setProgressBarIndeterminateVisibility(busy);
    }

    /**
     * Puts path first in the recent files (Global.sRecentNames), taking it out of its old place;
     * the last one drops off a full list.
     */
    static void addRecentFile(String path)
    {
        String[] names = Global.sRecentNames;
        int at = names.length - 1;
        for (int i = 0; i < names.length; i++)
        {
            if (path.equals(names[i]))
            {
                at = i;
                break;
            }
        }
        System.arraycopy(names, 0, names, 1, at);
        names[0] = path;
    }

    /**
     * After a document was saved under another name: a document with a file has that file's
     * name as its title, which the Window menu and references from other workbooks show.
     */
    static void updateDocumentNames()
    {
        for (int i = 0; i < Global.sUndoStack.size(); i++)
        {
            DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(i);
            if (doc.path != null)
                doc.title = new java.io.File(doc.path).getName();
        }
    }

    /** Redraws the current document after it was saved (its name may show in its cells). */
    static void refreshCurrentDocument()
    {
        refreshDisplay();
    }

    /**
     * Redraws the current document after another one was saved: references to the saved
     * workbook show its new name.
     */
    static void refreshOtherDocument()
    {
        refreshDisplay();
    }

    /**
     * File > Open: the open dialog, starting in the folder last used, with the file groups of
     * Global.sOpenFilterGroups; the file chosen is opened and its folder remembered.
     */
    static void openFile()
    {
        FormatEntry ref = new FormatEntry();
        ref.directory = Global.sCurrentFilePath;
        ref.typeNames = SpreadsheetMessages.fileFilterNames[Global.sTouchState];
        ref.typePatterns = Global.sOpenFilterGroups;
        ref.typeIndex = 0;
        if (new FileOpenDialog().showDialog(ref) != 1)
            return;
        Global.sCurrentFilePath = ref.directory;
        String dir = ref.directory.endsWith(java.io.File.separator) ? ref.directory : ref.directory + java.io.File.separator;
        loadDocument(dir + ref.fileName, true, true, false, false, null);
    }

    static int messageBox(String text, String caption, int style)
    {
        return showMessage(text, caption, style);
    }

    /** Sets the text of the text field id inside root. */
    static void setFieldText(android.view.View root, int id, String text)
    {
        setViewText(root, id, text);
    }

    /** Text of the text field id inside root, null when it is empty. */
    static String getFieldText(android.view.View root, int id)
    {
        CharSequence text = ((android.widget.TextView) root.findViewById(id)).getText();
        return text == null || text.length() == 0 ? null : text.toString();
    }

    /** Length of the text of the text field id inside root. */
    static int getViewTextLength(android.view.View root, int id)
    {
        return ((android.widget.TextView) root.findViewById(id)).length();
    }

    /** File-name match of the open and save dialogs' type patterns ("*.xls"). */
    static boolean wildcardMatch(String pattern, String name, boolean caseSensitive)
    {
        return textMatches(pattern, name, caseSensitive);
    }

    /** Order of the open and save dialogs' file lists: folders first, then names ignoring case. */
    static final java.util.Comparator fileComparator = new FileNameComparator();

    /** Brings the value of a formula cell up to date (before it is written to a file). */
    static void refreshCell(int docIndex, int sheetIndex, CellState2 cell)
    {
        if (cell.hasBinaryData())
            applyResult(docIndex, sheetIndex, cell);
    }

    static void fixCellFlags(int docIndex, int sheetIndex, CellState2 cell)
    {
        refreshCell(docIndex, sheetIndex, cell);
    }

    /**
     * Format code of a file name by its extension: the first index of DocumentEntry.extensions
     * that matches (ignoring case), 0 when none does.
     */
    private static int formatOfExtension(String name)
    {
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return 0;
        String ext = name.substring(dot + 1);
        for (int i = 1; i < DocumentEntry.extensions.length; i++)
        {
            if (DocumentEntry.extensions[i].equalsIgnoreCase(ext))
                return i;
        }
        return 0;
    }

    /**
     * After the activity is created again: makes the current document index valid for the open
     * documents (reloaded by GameStateIO.loadGlobals, or still in the statics), has the view
     * metrics worked out anew, labels the menu bar in the current language and sets the title and
     * the Window submenu.
     */
    static void restoreState()
    {
        if (Global.sUndoStack.size() == 0)
            Global.sUndoIndex = -1;
        else if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            Global.sUndoIndex = Global.sUndoStack.size() - 1;
        Global.sSheetModel.layoutFlag = 0;
        showMenuBar();
        updateTitle();
        updateDocumentMenu();
    }

    /** The File, Edit, Insert and Format menus of the menu bar are labelled in the current language. */
    private static void showMenuBar()
    {
        if (Global.sActivity == null)
            return;
        String[][] labels = {MenuStrings.fileLabels, MenuStrings.editLabels, MenuStrings.insertLabels, MenuStrings.formatLabels};
        for (int i = 0; i < labels.length; i++)
        {
            android.view.View view = Global.sActivity.findViewById(Global.sMenuResIds[i]);
            if (view instanceof android.widget.TextView)
                ((android.widget.TextView) view).setText(labels[i][Global.sTouchState]);
        }
    }

    /**
     * Shows the saved active cell of the current sheet in the formula bar and the status bar; the
     * entry modes of an unfinished entry are not carried over.
     */
    static void restoreSelection()
    {
        endEdit();
        if (Global.sUndoIndex < 0)
            return;
        Formula f = activeSheet();
        showActiveCell(f);
        showStatus(f);
    }

    /**
     * Sheet tabs of the current document: the active sheet is made a shown sheet (the nearest one
     * when the saved index is hidden or out of range) and its tab is scrolled into the strip.
     */
    static void restoreSheets()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        if (doc.activeIndex < 0 || doc.activeIndex >= doc.cells.size() || ((CellFormat) doc.cells.get(doc.activeIndex)).column != 0)
        {
            if (doc.activeIndex >= doc.cells.size())
                doc.activeIndex = doc.cells.size() - 1;
            doc.activeIndex = doc.nextSheetIndex();
        }
        if (doc.scrollPos > doc.activeIndex || doc.scrollPos < 0)
            doc.scrollPos = doc.activeIndex;
        if (Global.sSheetTabView != null)
            Global.sSheetTabView.invalidate();
    }

    /** Redraws the cell grid of the current sheet, its rows and columns laid out anew. */
    static void restoreCells()
    {
        Global.sSheetModel.layoutFlag = 0;
        if (Global.sToolbarView != null)
        {
            Global.sToolbarView.requestLayout();
            Global.sToolbarView.invalidate();
        }
    }

    /**
     * Brings back the saved view of the current sheet: its first row and column (the visible range
     * is measured again once the view has its size) and both scroll bars.
     */
    static void restoreView()
    {
        Formula f = activeSheet();
        if (Global.sSheetModel.viewBottom > 0)
            updateVisibleRange(f);
        refreshDisplay();
    }

    /**
     * Shows the current document after it was created, opened or switched to: an unfinished entry
     * is dropped, the active sheet and its tab are made valid, and the title, the Window submenu,
     * the formula bar, the status bar and every view are brought up to date.
     */
    private static void showDocument()
    {
        if (Global.sEditView != null)
            Global.sEditView.clearFocus();
        restoreState();
        restoreSelection();
        restoreSheets();
        restoreCells();
        restoreView();
    }

    /**
     * The status bar, shown when the option says so: the reference of the active cell, the value
     * of the chosen status-bar function over the selection, and the End mode mark while End mode
     * is on.
     */
    private static void showStatus(Formula f)
    {
        if (Global.sTitleText == null)
            return;
        android.view.View bar = (android.view.View) Global.sTitleText.getParent();
        bar.setVisibility(Global.sProgramOptions.statusBar.visible ? android.view.View.VISIBLE : android.view.View.GONE);
        Global.sTitleText.setText(columnLetters(f.anchor.y) + (f.anchor.x + 1));
        if (Global.sStatusText != null)
            Global.sStatusText.setText(macroMessage != null ? macroMessage : statusValue(f));
        if (Global.sCellText != null)
            Global.sCellText.setText(endMode ? SpreadsheetMessages.endLabels[Global.sTouchState] : "");
    }

    /**
     * "Sum=7": the status-bar function Global.sProgramOptions.statusBar.funcIndex (the order of
     * MenuStrings.subtotalFunctionNames: 0 None, 1 Average, 2 Count of filled cells, 3 Count of
     * numbers, 4 Max, 5 Min, 6 Sum) over the cells of the selection, numbers only except for Count.
     * Empty for None, and for Average, Max and Min when the selection holds no number.
     */
    private static String statusValue(Formula f)
    {
        int func = Global.sProgramOptions.statusBar.funcIndex;
        if (func <= 0 || func > 6 || f.activeIndex != -1)
            return "";
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Position sel = f.dirtyRange;
        int filled = 0;
        int numbers = 0;
        double sum = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            if (!containsCell(sel, cell.horizontalAlign, cell.verticalAlign))
                continue;
            if (cell.flags == 0)
                decodeCell(Global.sUndoIndex, doc.activeIndex, cell);
            int kind = cell.cellValue.kind;
            if (kind != 0)
                filled++;
            if (kind != 1)
                continue;
            double v = cell.cellValue.value;
            numbers++;
            sum += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double value;
        switch (func)
        {
        case 1:
            value = sum / numbers;
            break;
        case 2:
            value = filled;
            break;
        case 3:
            value = numbers;
            break;
        case 4:
            value = max;
            break;
        case 5:
            value = min;
            break;
        default:
            value = sum;
            break;
        }
        if (numbers == 0 && (func == 1 || func == 4 || func == 5))
            return "";
        return MenuStrings.subtotalFunctionNames[Global.sTouchState][func] + "=" + formatDouble(value, 10);
    }

    /**
     * After a configuration change: the header and cell metrics and the cells' texts are worked
     * out again on the next draw, and the views are laid out and redrawn.
     */
    static void refreshLayout()
    {
        Global.sSheetModel.layoutFlag = 0;
        // Shown texts follow the locale: every cell of every open book lays its text out again.
        for (int d = 0; d < Global.sUndoStack.size(); d++)
            for (CellFormat sheet : Global.sUndoStack.get(d).cells)
                for (Object o : sheet.formula.blocks)
                    if (((CellState2) o).flags == 3)
                        ((CellState2) o).flags = 2;
        if (Global.sMainView != null)
            Global.sMainView.requestLayout();
        refreshDisplay();
    }

    /**
     * Redraws every view of the current document: cells and headers, both scroll bars, the sheet
     * tabs, and the formula bar and status bar texts of the active cell.
     */
    static void refreshDisplay()
    {
        if (!macroEcho && Global.sCommandQueue.mode > 0)
            return;
        android.view.View[] views = {Global.sToolbarView, Global.sFormulaBarView, Global.sStatusBarView, Global.sSheetTabView};
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] != null)
                views[i].invalidate();
        }
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        Formula f = activeSheet();
        if (Global.sEditView != null && !Global.sEditView.hasFocus())
            showActiveCell(f);
        showStatus(f);
    }

    /**
     * Brings the screen to rest before a toolbar or scroll-button command: open menus and list
     * pickers are closed and a drag auto-scroll is stopped. An entry in the formula bar stays
     * open, since the entry buttons (Cancel, OK, Array, Fill, New line) act on it.
     */
    static void ensureReady()
    {
        dismissPopups();
        Global.sHelperG.x = 0;
    }

    /** Closes every menu or list popup still showing (openPopups). */
    static void dismissPopups()
    {
        for (int i = openPopups.size() - 1; i >= 0; i--)
        {
            android.widget.PopupWindow popup = (android.widget.PopupWindow) openPopups.get(i);
            if (popup.isShowing())
                popup.dismiss();
        }
        openPopups.clear();
    }

    /** Makes the next shown sheet after the active one of document docIndex active. */
    static void selectNextSheet(int docIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        for (int i = doc.activeIndex + 1; i < doc.cells.size(); i++)
        {
            if (((CellFormat) doc.cells.get(i)).column == 0)
            {
                doc.activeIndex = i;
                activateSheet();
                return;
            }
        }
    }

    /** Makes the shown sheet before the active one of document docIndex active. */
    static void selectPrevSheet(int docIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        for (int i = doc.activeIndex - 1; i >= 0; i--)
        {
            if (((CellFormat) doc.cells.get(i)).column == 0)
            {
                doc.activeIndex = i;
                activateSheet();
                return;
            }
        }
    }

    /**
     * Shows doc.activeIndex of the current document as the displayed sheet: its tab scrolled into
     * the strip, its saved view and active cell, and every view redrawn.
     */
    static void activateSheet()
    {
        if (Global.sEditView != null)
            Global.sEditView.clearFocus();
        restoreSelection();
        restoreSheets();
        restoreCells();
        restoreView();
        runMacroEvent(3);
    }

    /**
     * True when sheet sheetIndex of document docIndex is on screen, so what was read into it must
     * be drawn again: the document is the current one and the sheet is its shown one.
     */
    static boolean sheetChanged(int docIndex, int sheetIndex)
    {
        return docIndex == Global.sUndoIndex && docIndex >= 0 && docIndex < Global.sUndoStack.size()
            && ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex == sheetIndex;
    }

    /** Redraws the sheet area, its headers and tabs (refreshDisplay). */
    static void refreshSheetView()
    {
        refreshDisplay();
    }

    /** The window title is the name of the current document, or the program's name with none open. */
    static void updateTitle()
    {
        if (Global.sActivity == null)
            return;
        if (Global.sUndoIndex >= 0 && Global.sUndoIndex < Global.sUndoStack.size())
            Global.sActivity.setTitle(documentName((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)));
        else
            Global.sActivity.setTitle(Global.sActivity.getApplicationInfo().loadLabel(Global.sActivity.getPackageManager()));
    }

    /**
     * Rebuilds the File > Window submenu: one entry per open document, in order, labelled with its
     * name, reporting WINDOW_FIRST + its index, and checked for the current one.
     */
    static void updateDocumentMenu()
    {
        MenuEntry window = findMenuEntry(Global.sMenuItems, 0x74);
        if (window == null)
            return;
        MenuEntry[] items = new MenuEntry[Global.sUndoStack.size()];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = new MenuEntry(documentName((DocumentEntry) Global.sUndoStack.get(i)), 0, WINDOW_FIRST + i, null);
            items[i].selected = i == Global.sUndoIndex;
        }
        window.children = items;
    }

    /** The menu entry with command id among items and their submenus, or null. */
    private static MenuEntry findMenuEntry(MenuEntry[] items, int id)
    {
        if (items == null)
            return null;
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].childCount == id)
                return items[i];
            MenuEntry found = findMenuEntry(items[i].children, id);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Makes open document index the current one and shows it. */
    private static void switchDocument(int index)
    {
        if (index == Global.sUndoIndex)
            return;
        Global.sUndoIndex = index;
        showDocument();
    }

    /**
     * Runs a menu or toolbar command. Handled so far: New (0x6e) opens a new workbook; a Window
     * submenu child (WINDOW_FIRST + i) makes document i current (Window itself, 0x74, is a
     * submenu and never reported); a Recent child (RECENT_FIRST + i) opens Global.sRecentNames[i]; a
     * Language child (LANGUAGE_FIRST + i) makes language i the one of the menus and messages (kept
     * as IntLangId when the activity pauses); the entry buttons Cancel (0x1c1) drop the entry in the formula
     * bar, OK (0x1c2) stores it in the active cell, and New line (0x1c5) puts a line break at the
     * caret of the entry; Array (0x1c3) enters it as an array formula over the selection and Fill
     * (0x1c4) into every selected cell; Edit > Undo (0x82) takes back the newest undo step; Insert >
     * Worksheet (0xa3) inserts a sheet before the active one; the Format menu (0x186 to 0x1b0, but
     * Data) and the formatting toolbar (0x1bb to 0x1c0) work as the section "the Format menu"
     * describes. Other commands do nothing yet.
     */
    static void applyIndex(int command)
    {
        int count = Global.sUndoStack.size();
        if (command >= WINDOW_FIRST && command < WINDOW_FIRST + count)
        {
            switchDocument(command - WINDOW_FIRST);
            return;
        }
        if (command >= RECENT_FIRST && command < RECENT_FIRST + Global.sRecentNames.length)
        {
            String path = Global.sRecentNames[command - RECENT_FIRST];
            if (path != null && path.length() != 0)
                loadDocument(path, true, true, false, false, null);
            return;
        }
        if (command >= LANGUAGE_FIRST && command < LANGUAGE_FIRST + Global.sLanguageNamesList.length)
        {
            Global.sTouchState = command - LANGUAGE_FIRST;
            showMenuBar();
            refreshDisplay();
            return;
        }
        switch (command)
        {
        case 0x6e:
            createNewDocument();
            break;
        case 0x97:
            new GoToDialog().showGoToDialog();
            break;
        case 0xa3:
            if (Global.sUndoIndex >= 0)
                insertSheet();
            break;
        case 0xa0:
        case 0xa1:
        case 0xa2:
            if (Global.sUndoIndex >= 0)
                insertCommand(command);
            break;
        case 0xa7:
            if (Global.sUndoIndex >= 0)
                insertMacroSheet();
            break;
        case 0xa8:
            if (Global.sUndoIndex >= 0 && Global.sEditView != null)
                new InsertFunctionDialog().showInsertFunctionDialog();
            break;
        case 0xaa:
            if (Global.sUndoIndex >= 0)
                new DefineNameDialog().showDefineDialog();
            break;
        case 0xab:
            if (Global.sUndoIndex >= 0 && Global.sEditView != null)
                new PasteNameDialog().showPasteDialog();
            break;
        case 0xac:
            if (Global.sUndoIndex >= 0)
                new CommentDialog().showCommentDialog();
            break;
        case 0x151:
            if (Global.sUndoIndex >= 0)
                new InsertHyperlinkDialog().showDialog();
            break;
        case 0x193:
            if (Global.sUndoIndex >= 0)
                new RenameSheetDialog().showRenameDialog();
            break;
        case 0x186:
            if (onCells())
                formatCells();
            else if (!formatChart())
                formatObject();
            break;
        case 0x188:
            if (onFreeCells())
                new RowHeightDialog().show();
            break;
        case 0x189:
            if (onFreeCells())
                autoFitRows();
            break;
        case 0x18a:
            if (onFreeCells())
                setRowHeight(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, activeSheet().dirtyRange, 0);
            break;
        case 0x18b:
            if (onFreeCells())
                unhideRows();
            break;
        case 0x18d:
            if (onFreeCells())
                new ColumnWidthDialog().showDialog();
            break;
        case 0x18e:
            if (onFreeCells())
                autoFitColumns();
            break;
        case 0x18f:
            if (onFreeCells())
                Engine.hideRange(activeSheet().dirtyRange);
            break;
        case 0x190:
            if (onFreeCells())
                unhideColumns();
            break;
        case 0x191:
            if (onCells())
                new StandardWidthDialog().showDialog();
            break;
        case 0x194:
            if (Global.sUndoIndex >= 0)
                hideSheet();
            break;
        case 0x195:
            if (Global.sUndoIndex >= 0)
                new UnhideSheetDialog().showUnhideDialog();
            break;
        case 0x196:
        case 0x197:
        case 0x198:
        case 0x1a1:
            if (onCells())
                toggleSheetFlag(command == 0x196 ? 2 : command == 0x197 ? 4 : command == 0x198 ? 16 : 1, command == 0x1a1 ? 35 : command - 0x196 + 25);
            break;
        case 0x19a:
        case 0x19b:
        case 0x19c:
        case 0x19d:
            if (Global.sUndoIndex >= 0)
                setZoom(new int[] {200, 150, 100, 75}[command - 0x19a]);
            break;
        case 0x19e:
            if (onCells())
                zoomToSelection();
            break;
        case 0x19f:
            if (Global.sUndoIndex >= 0)
                new ZoomDialog().showZoomDialog();
            break;
        case 0x1a0:
            if (onCells())
                protectSheet();
            break;
        case 0x1a2:
            if (Global.sUndoIndex >= 0)
                new TabColorDialog().showTabColorDialog();
            break;
        case 0x1a4:
        case 0x1a5:
        case 0x1a6:
        case 0x1a9:
        case 0x1aa:
        case 0x1ab:
        case 0x1ac:
        case 0x1ad:
        case 0x1ae:
            toggleOption(command);
            break;
        case 0x1af:
            if (onCells())
                conditionalFormat();
            break;
        case 0x1b0:
            if (onCells())
                freezePanes();
            break;
        case 0x1bb:
        case 0x1bc:
        case 0x1bd:
            if (onCells())
                toolbarFormat(command - 0x1bb, 0);
            break;
        case 0x1be:
        case 0x1bf:
        case 0x1c0:
            if (onCells())
                toolbarFormat(0, command - 0x1bd);
            break;
        case 0x259:
        case 0x25a:
        case 0x25b:
        case 0x25c:
        case 0x25d:
        case 0x25e:
        case 0x25f:
            Global.sProgramOptions.statusBar.funcIndex = command - 0x259;
            refreshDisplay();
            break;
        case 0xb0: case 0xb1: case 0xb2: case 0xb3: case 0xb4: case 0xb5: case 0xb6: case 0xb7:
        case 0xb8: case 0xba: case 0xbb: case 0xbc: case 0xbd: case 0xc0: case 0xc1: case 0xc2:
        case 0xc3: case 0xc4: case 0xc5: case 0xc7: case 0xc8: case 0xc9: case 0xca: case 0xcb:
        case 0xcc: case 0xcd: case 0xce: case 0xcf: case 0xd1: case 0xd2: case 0xd3: case 0xd4:
        case 0xd5: case 0xd6: case 0xd7: case 0xd8: case 0xd9: case 0xda: case 0xdb: case 0xdc:
        case 0xdd: case 0xde: case 0xdf: case 0xe0: case 0xe1: case 0xe2: case 0xe3: case 0xe4:
        case 0xe5: case 0xe6: case 0xe7: case 0xe8: case 0xe9: case 0xea: case 0xeb: case 0xec:
        case 0xed: case 0xee: case 0xef: case 0xf0: case 0xf2: case 0xf3: case 0xf4: case 0xf5:
        case 0xf6: case 0xf7: case 0xf8: case 0xf9: case 0xfa: case 0xfb: case 0xfc: case 0xfd:
        case 0xfe: case 0xff: case 0x100: case 0x101: case 0x102: case 0x103: case 0x104: case 0x105:
        case 0x106: case 0x107: case 0x108: case 0x109: case 0x10a: case 0x10b: case 0x10c: case 0x10d:
        case 0x10f: case 0x110: case 0x111: case 0x112: case 0x113: case 0x114: case 0x115: case 0x116:
        case 0x117: case 0x118: case 0x119: case 0x11a: case 0x11b: case 0x11c: case 0x11d: case 0x11e:
        case 0x11f: case 0x120: case 0x121: case 0x122: case 0x123: case 0x124: case 0x125: case 0x126:
        case 0x127: case 0x128: case 0x129: case 0x12a: case 0x12c: case 0x12d: case 0x12e: case 0x12f:
        case 0x130: case 0x131: case 0x132: case 0x133: case 0x134: case 0x135: case 0x136: case 0x137:
        case 0x138: case 0x139: case 0x13a: case 0x13b: case 0x13d: case 0x13e: case 0x13f: case 0x140:
        case 0x141: case 0x142: case 0x143: case 0x144: case 0x145: case 0x146: case 0x147: case 0x148:
        case 0x149: case 0x14a: case 0x14b: case 0x14c: case 0x14d: case 0x14e: case 0x14f: case 0x150:
            insertObject(command);
            break;
        case 0x6f:
            openFile();
            break;
        case 0xa5:
        case 0xa6:
            if (onCells())
                insertChart(command == 0xa5);
            break;
        case 0x71:
            if (Global.sUndoIndex >= 0)
                closeDocument(Global.sUndoIndex);
            break;
        case 0x72:
            if (Global.sUndoIndex >= 0)
                FileSaver.saveCurrent();
            break;
        case 0x73:
            if (Global.sUndoIndex >= 0)
                FileSaver.saveCurrentAs();
            break;
        case 0x81:
            exitProgram();
            break;
        case 0x1c1:
            if (Global.sEditView != null && Global.sUndoIndex >= 0)
            {
                Global.sEditView.clearFocus();
                endEdit();
                showActiveCell(activeSheet());
            }
            break;
        case 0x1c2:
            if (Global.sEditView != null && Global.sUndoIndex >= 0 && commitEdit())
                Global.sEditView.clearFocus();
            break;
        case 0x82:
            // Edit > Undo: an open entry is dropped, then the newest undo step is taken back
            if (Global.sUndoIndex >= 0)
            {
                if (Global.sEditView != null)
                    Global.sEditView.clearFocus();
                endEdit();
                onDeferredUndo();
                showActiveCell(activeSheet());
            }
            break;
        case 0x83:
        case 0x84:
        case 0x85:
        case 0x86:
        case 0x88:
        case 0x89:
        case 0x8a:
        case 0x8b:
        case 0x8c:
        case 0x8e:
        case 0x8f:
        case 0x90:
        case 0x91:
        case 0x92:
        case 0x93:
        case 0x94:
        case 0x95:
        case 0x96:
            if (Global.sUndoIndex >= 0)
                editCommand(command);
            break;
        case 0x1c3:
            if (Global.sEditView != null && Global.sUndoIndex >= 0 && commitEntry(1))
                Global.sEditView.clearFocus();
            break;
        case 0x1c4:
            if (Global.sEditView != null && Global.sUndoIndex >= 0 && commitEntry(2))
                Global.sEditView.clearFocus();
            break;
        case 0x1c5:
            if (Global.sEditView != null && Global.sEditView.hasFocus())
            {
                int a = Math.max(0, Global.sEditView.getSelectionStart());
                int b = Math.max(0, Global.sEditView.getSelectionEnd());
                Global.sEditView.getText().replace(Math.min(a, b), Math.max(a, b), "\n");
            }
            break;
        case 0x185:
            if (dataSheetShown())
                autoSum();
            break;
        case 0x1b2:
            if (dataSheetShown())
                new SortDialog().showSortDialog();
            break;
        case 0x1b4:
            if (dataSheetShown())
                toggleAutoFilter();
            break;
        case 0x1b5:
            if (dataSheetShown())
                showAllRows();
            break;
        case 0x1b6:
            if (dataSheetShown())
                new FilterAdvancedDialog().showAdvancedDialog();
            break;
        case 0x1b7:
            if (dataSheetShown())
                dataForm();
            break;
        case 0x1b8:
            if (dataSheetShown())
                dataValidation();
            break;
        case 0x1b9:
            if (dataSheetShown())
                textToColumns();
            break;
        case 0x1ba:
            if (dataSheetShown())
                goalSeek();
            break;
        default:
            break;
        }
    }
    // ==== WE: the sheet screen - grid drawing helpers, touch, scroll bars, sheet tabs, menus ====
    //
    // Uses from Evaluator (HEAD): activeSheet, refreshGrid, updateVisibleRange, select,
    // startEntry, columnLetters, specOf, isColumnHidden, revealRow, revealColumn, commitEdit,
    // checkEditState, copyRange, toValue, elementAt, assign, scaledSize, fontFor, resolveRange;
    // from WD's fragment: applyIndex, activateSheet, updateDocumentMenu, refreshDisplay,
    // WINDOW_FIRST; from WB's fragment: applyResult; from another owner: setRowHeight (the call
    // shape of RowHeightConfirmListener). Needs no new import: android classes are written out
    // in full.
    //
    // Command ids of the menu children made at run time (applyIndex must map them back):
    // File > Recent: RECENT_FIRST + i opens Global.sRecentNames[i]; Language: LANGUAGE_FIRST + i
    // chooses language i (Global.sTouchState); File > Window: WD's WINDOW_FIRST + i.

    /**
     * A painter that draws on canvas c: ctx gets it as its painter and the canvas clip (the area
     * to repaint) as its bounds. The paint starts with BoardPainter's defaults (black, no fill).
     */
    static BoardPainter createPainter(android.graphics.Canvas c, CanvasContext ctx)
    {
        BoardPainter board = new BoardPainter();
        board.canvas = c;
        ctx.painter = board;
        ctx.bounds = c.getClipBounds();
        handleClipSave = -1;
        return board;
    }

    /**
     * Canvas save count taken by drawHandle kind 7 before it cut the first opaque object out of
     * the clip; -1 when the clip is whole. createPainter resets it for each new canvas.
     */
    private static int handleClipSave = -1;

    /**
     * Marks of the sheet's objects, drawn by the grid:
     * kind 0 draws object n of the active sheet (ShapeBuilder.drawShape) in r, clipped to the cell
     * area; the first kind 0 after kind 7 calls gives the canvas its whole clip back.
     * kind 2 outlines r, two pixels wide, in the painter's pen, inverted (XOR) so that it shows on
     * any background.
     * kind 3 is the selection frame of the selected object n: a grey outline on r with the eight
     * sizing handles at its corners and edge middles (1 top-left to 8 bottom-right, the numbering
     * of Global.sHelperO).
     * kind 7 takes r out of the clip, so that the cells under an opaque object (control, chart,
     * picture) are not painted before the object itself.
     * kind 8 is a drop-down button at the right of the cell box r, as tall as the cell.
     */
    static void drawHandle(BoardPainter b, int kind, int n, Rect r, Object extra)
    {
        if (kind != 8)
        {
            // an object's box is laid out in sheet pixels (objectOffset)
            Point o = objectOffset(activeSheet());
            r = new Rect(r);
            r.offset(o.x, o.y);
        }
        switch (kind)
        {
        case 0:
        {
            if (handleClipSave >= 0)
            {
                b.canvas.restoreToCount(handleClipSave);
                handleClipSave = -1;
            }
            ShapeBuilder shape = (ShapeBuilder) activeSheet().objects.get(n);
            int save = b.canvas.save();
            b.canvas.clipRect(Global.sSheetModel.rowHeaderRight, Global.sSheetModel.colHeaderBottom, Global.sSheetModel.viewRight, Global.sSheetModel.viewBottom);
            shape.drawShape(b, r);
            b.canvas.restoreToCount(save);
            break;
        }
        case 2:
        {
            android.graphics.Xfermode oldMode = b.swapXfermode(new android.graphics.PixelXorXfermode(0xffffffff));
            IntHolder oldFill = b.swapFill(Global.sPaintTransparent);
            b.drawRect(r.left, r.top, r.right - 1, r.bottom - 1);
            b.drawRect(r.left + 1, r.top + 1, r.right - 2, r.bottom - 2);
            b.swapFill(oldFill);
            b.swapXfermode(oldMode);
            break;
        }
        case 3:
        {
            IntHolder oldFill = b.swapFill(Global.sPaintTransparent);
            ScaleSetting oldPen = b.swapStroke(Global.sColorGray);
            b.drawRect(r.left, r.top, r.right - 1, r.bottom - 1);
            b.swapStroke(Global.sColorBlack);
            b.swapFill(Global.sPaintWhite);
            // Half the side of a handle: 3 pixels at density 1.
            int h = Math.max(2, scaledSize(45));
            int[] xs = {r.left, (r.left + r.right - 1) / 2, r.right - 1};
            int[] ys = {r.top, (r.top + r.bottom - 1) / 2, r.bottom - 1};
            for (int j = 0; j < 3; j++)
            {
                for (int i = 0; i < 3; i++)
                {
                    if (i != 1 || j != 1)
                        b.drawRect(xs[i] - h, ys[j] - h, xs[i] + h, ys[j] + h);
                }
            }
            b.swapFill(oldFill);
            b.swapStroke(oldPen);
            break;
        }
        case 7:
            if (handleClipSave < 0)
                handleClipSave = b.canvas.save();
            b.excludeClip(r.left, r.top, r.right, r.bottom);
            break;
        case 8:
        {
            Rect button = new Rect(r.right, r.top, r.right + (r.bottom - r.top), r.bottom);
            b.drawArrowButton(button, 1, false, false);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Pixel box of the cells of r in the grid as it is scrolled now: left and top at the first
     * row and column, right and bottom just past the last ones. Cells scrolled out of the pane
     * lie outside the cell area.
     */
    static void rangeBounds(Position r, Rect out)
    {
        Formula f = activeSheet();
        out.left = columnX(f, r.yLow);
        out.right = columnX(f, r.yHigh + 1);
        out.top = rowY(f, r.xLow);
        out.bottom = rowY(f, r.xHigh + 1);
    }

    /**
     * Left edge of column col in the grid: frozen columns count from the row headers, the others
     * from the right of the frozen part, relative to the first scrolled column.
     */
    private static int columnX(Formula f, int col)
    {
        int sheet = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        int x = Global.sSheetModel.rowHeaderRight;
        int c = f.viewport.left.end;
        for (; c < f.viewport.right.end && c < col; c++)
            x += SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, c);
        if (col < f.viewport.right.end)
            return x;
        if (col >= f.visibleRange.yLow)
        {
            for (c = f.visibleRange.yLow; c < col; c++)
                x += SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, c);
        }
        else
        {
            for (c = col; c < f.visibleRange.yLow; c++)
                x -= SheetLayout.getAdjustedSize(Global.sUndoIndex, sheet, c);
        }
        return x;
    }

    /** Top edge of row row in the grid, as columnX does it for columns. */
    private static int rowY(Formula f, int row)
    {
        int y = Global.sSheetModel.colHeaderBottom;
        int r = f.viewport.left.start;
        for (; r < f.viewport.right.start && r < row; r++)
            y += f.widthOf(r);
        if (row < f.viewport.right.start)
            return y;
        if (row >= f.visibleRange.xLow)
        {
            for (r = f.visibleRange.xLow; r < row; r++)
                y += f.widthOf(r);
        }
        else
        {
            for (r = row; r < f.visibleRange.xLow; r++)
                y -= f.widthOf(r);
        }
        return y;
    }

    /**
     * Works out the grid metrics for the grid view's size and the active sheet: the view edges,
     * the column header strip (as tall as a line of the sheet's default font at its zoom, plus 2)
     * and the row header strip (as wide as the widest row number near the view, plus 8), both 0
     * wide when the sheet hides its headings (Formula.isFlag4 clear); then the rows and columns
     * that fit. With no document open only the view edges are taken.
     */
    static void recalcLayout()
    {
        SheetModel m = Global.sSheetModel;
        if (Global.sToolbarView != null)
        {
            m.viewRight = Global.sToolbarView.getWidth();
            m.viewBottom = Global.sToolbarView.getHeight();
        }
        m.colHeaderTop = 0;
        m.rowHeaderLeft = 0;
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat entry = (CellFormat) doc.cells.get(doc.activeIndex);
        Formula f = entry.formula;
        if (f.isFlag4())
        {
            BoardPainter board = new BoardPainter();
            board.applyTextStyle(fontFor(Global.sUndoIndex, 0));
            Extent2 line = new Extent2();
            board.measureText("0", 0, 1, line);
            m.colHeaderBottom = m.colHeaderTop + line.high + 2;
            m.rowHeaderRight = m.rowHeaderLeft + board.measureWidth(rowLabel(Math.max(999, f.visibleRange.xLow + 200))) + 8;
        }
        else
        {
            m.colHeaderBottom = m.colHeaderTop;
            m.rowHeaderRight = m.rowHeaderLeft;
        }
        m.layoutFlag = 1;
        if (entry.isHighlightedFlag())
            updateVisibleRange(f);
    }

    /** Header text of column col: A to Z, then AA, AB and so on (col 0 is A). */
    static String columnLabel(int col)
    {
        return columnLetters(col);
    }

    /** Header text of row row: its number counted from 1. */
    static String rowLabel(int row)
    {
        return String.valueOf(row + 1);
    }

    /**
     * The font for a conditional-format or rotated font description: the registered family of
     * spec.name (the first one when the name is unknown), bold above weight 400, italic,
     * underline from spec.underline (the underline type of the font record) and strike-out from
     * spec.strikeout (its option bit 8); the size goes from twips to tenths of a point, as for
     * the stored fonts. The angle has no counterpart in FontSpec, so the text is laid out for it
     * but drawn level.
     */
    static FontSpec createFont(FontSpec2 spec)
    {
        FontSpec font = new FontSpec();
        Typeface family = null;
        for (int i = 0; i < Global.sRedoStack.size() && family == null; i++)
        {
            FontInfo info = (FontInfo) Global.sRedoStack.get(i);
            if (info.family != null && info.family.equalsIgnoreCase(spec.name))
                family = info.typeface;
        }
        if (family == null)
            family = Global.sRedoStack.size() > 0 ? ((FontInfo) Global.sRedoStack.get(0)).typeface : Typeface.DEFAULT;
        font.bold = spec.weight > 400;
        font.italic = spec.italic;
        font.underline = spec.underline;
        font.strikeout = spec.strikeout;
        font.typeface = Typeface.create(family, (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0));
        font.size = spec.size / 2;
        return font;
    }

    /**
     * Brings a cell whose value is not current (flags 0, or 1 for a formula) up to date before it
     * is drawn: a formula is evaluated into its value (applyResult), a constant is taken as it is
     * stored. Either way the cell is marked current (flags 2) with its text still to lay out.
     */
    static void decodeCell(int docIndex, int sheetIndex, CellState2 cell)
    {
        if (cell.hasBinaryData())
            evaluateCell(docIndex, sheetIndex, cell);
        else
            cell.flags = 2;
    }

    /**
     * Value of a conditional-format operand formula for the cell at row, col of the active sheet
     * (its relative references count from that cell): a reference gives the value it points at,
     * a matrix its first element. out's earlier value is dropped.
     */
    static void evaluateAt(ListState code, Cell out, int row, int col)
    {
        Bounds ctx = new Bounds();
        ctx.left = Global.sUndoIndex;
        ctx.top = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        ctx.right = row;
        ctx.bottom = col;
        Cell value = new Cell();
        FormulaEvaluator.evaluate(code, value, ctx);
        toValue(value, ctx);
        if (value.kind == 64)
        {
            Cell first = new Cell();
            assign(first, elementAt(value, 0, 0));
            value = first;
        }
        out.clearSlot();
        assign(out, value);
    }

    /**
     * A "formula is" conditional format holds for the cell at row, col of the active sheet: the
     * formula gives TRUE or a number other than 0. Text, blanks and errors do not hold.
     */
    static boolean isTrueAt(ListState code, int row, int col)
    {
        Cell value = new Cell();
        evaluateAt(code, value, row, col);
        if (value.kind == 4)
            return value.flag;
        if (value.kind == 1)
            return value.value != 0.0;
        return false;
    }

    /** The AutoFilter range of a sheet is its sheet-level built-in name _FilterDatabase. */
    private static ParseState filterName(int docIndex, int sheetIndex)
    {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(docIndex)).sheets;
        String builtin = ExcelNameTables.builtinNameTable[13];
        for (int i = 0; i < names.size(); i++)
        {
            ParseState name = (ParseState) names.get(i);
            if (name.depth == sheetIndex + 1 && builtin.equalsIgnoreCase(name.text) && name.buffer.count != 0)
                return name;
        }
        return null;
    }

    /**
     * Sheet sheetIndex of document docIndex has an AutoFilter: it defines the name
     * _FilterDatabase for itself (sheet-level names keep the sheet's position plus 1 in depth)
     * and the name resolves to a range.
     */
    static boolean hasAutoFilter(int docIndex, int sheetIndex)
    {
        Position range = new Position();
        return getAutoFilterRange(docIndex, sheetIndex, range);
    }

    /**
     * out gets the range the AutoFilter of the sheet covers, its first row holding the column
     * headings with the drop-down buttons. False, with out untouched, when there is none.
     */
    static boolean getAutoFilterRange(int docIndex, int sheetIndex, Position out)
    {
        ParseState name = filterName(docIndex, sheetIndex);
        if (name == null)
            return false;
        int[] book = new int[1];
        int[] sheet = new int[1];
        Position range = new Position();
        if (!resolveRange(docIndex, sheetIndex, name.buffer, book, sheet, range) || book[0] != docIndex || sheet[0] != sheetIndex)
            return false;
        copyRange(out, range);
        return true;
    }

    // ---- the Insert menu ----
    //
    // Insert > Cells (0xa0), Rows (0xa1), Columns (0xa2), Macro Sheet (0xa7), Function (0xa8),
    // Name > Define (0xaa) and Paste (0xab), Comment (0xac) and Hyperlink (0x151), and following
    // a hyperlink from the sheet. Each is undone through Edit > Undo: comments, hyperlinks and a
    // pasted list of names by range records (recordUndo), a macro sheet by a sheet record (size
    // 3, as insertSheet), inserted cells and defined names by records of size INSERT_RECORD that
    // undoInsertRecord takes back, by their action code (mode).

    /**
     * Undo record size of the Insert menu's own records: mode 8, 9 or 10 (Insert Cells, Rows,
     * Columns) keeps the inserted band in firstRange and start 1 when the cells moved down, 0
     * when right; mode 13, 14 or 15 (Insert, Update, Delete Name) keeps the name's position in
     * DocumentEntry.sheets in row and its flags, hotkey (separatorChar) and code as they were.
     */
    private static final int INSERT_RECORD = 12;

    /** Number of characters in the field id of a dialog's view root. */
    static int getFieldLength(android.view.View root, int id)
    {
        return getViewTextLength(root, id);
    }

    static void setFieldEnabled(android.view.View root, int id, boolean enabled)
    {
        setEnabled(root, id, enabled);
    }

    static String textOf(android.view.View root, int id)
    {
        return getText(root, id);
    }

    /** Both texts are null, or hold the same characters. */
    static boolean textEquals(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /** The whole text of a text view (the formula bar) becomes text. */
    static void setText(android.widget.TextView view, String text)
    {
        view.setText(text);
    }

    // The entry in the formula bar, as Insert Function and Paste Name fill it in. The entry stays
    // open (the formula bar keeps the focus, or Global.sProgramOptions.mode or editState is set) until
    // OK stores it in the active cell (commitEdit) or Cancel drops it.

    /** An entry starts in the formula bar: it takes the focus, keeping its text and selection. */
    static void prepareEdit(EditView view)
    {
        view.requestFocus();
    }

    static void activateEditor(EditView view)
    {
        prepareEdit(view);
    }

    /** text replaces the selection of the entry, the caret coming after it. */
    static void insertText(EditView view, String text)
    {
        int a = Math.max(0, view.getSelectionStart());
        int b = Math.max(0, view.getSelectionEnd());
        view.getText().replace(Math.min(a, b), Math.max(a, b), text);
        view.setSelection(Math.min(a, b) + text.length());
    }

    /** A formula is being built in the entry (Insert Function): the formula bar keeps the focus. */
    static void setFormulaMode(boolean on)
    {
        if (on && Global.sEditView != null)
            prepareEdit(Global.sEditView);
    }

    /** An entry is in progress (Paste Name): the formula bar keeps the focus. */
    static void setEditing(boolean on)
    {
        setFormulaMode(on);
    }

    // -- Insert Function: the function tables --

    static int functionIndexOf(String name)
    {
        return tableRow(ExcelNameTables.functionTable, name);
    }

    static int analysisIndexOf(String name)
    {
        return tableRow(ExcelNameTables.analysisFunctionTable, name);
    }

    static int addInIndexOf(String name)
    {
        return tableRow(ExcelNameTables.addInFunctionTable, name);
    }

    /** Row of Global.sFunctionDefinitions for a code of ExcelNameTables.functionTable. */
    static int functionDefinitionIndex(int code)
    {
        return functionIndex(code);
    }

    /** Row of Global.sFormulaDefinitions for a code of ExcelNameTables.analysisFunctionTable. */
    static int analysisDefinitionIndex(int code)
    {
        return formulaIndex(code);
    }

    /** Row of Global.sParameterDefinitions for a code of ExcelNameTables.addInFunctionTable. */
    static int addInDefinitionIndex(int code)
    {
        return parameterIndex(code);
    }

    // -- Insert > Cells, Rows and Columns --

    /** Insert > Cells with shift down, and whole rows (range spans every column). */
    static void shiftCellsDown(Position range)
    {
        insertCells(range, true);
    }

    /** Insert > Cells with shift right, and whole columns (range spans every row). */
    static void shiftCellsRight(Position range)
    {
        insertCells(range, false);
    }

    /**
     * Insert > Cells (0xa0): whole rows or whole columns selected go in at once, other cells ask
     * how to shift (InsertCellsDialog, whose OK inserts them); Rows (0xa1) and Columns (0xa2)
     * insert as many whole rows or columns as the selection spans.
     */
    private static void insertCommand(int command)
    {
        if (protectedCells(activeSheet()))
            return;
        Position range = new Position();
        copyRange(range, activeSheet().dirtyRange);
        if (command == 0xa1 || command == 0xa0 && range.isYReset())
        {
            range.resetY();
            shiftCellsDown(range);
        }
        else if (command == 0xa2 || range.isXReset())
        {
            range.resetX();
            shiftCellsRight(range);
        }
        else
            new InsertCellsDialog().showInsertCellsDialog();
    }

    /**
     * Empty cells go in at range on the active sheet: the cells at and after it in its columns
     * move down by its height (down), or those in its rows right by its width. What the sheet
     * keeps by position follows them (shiftBand), references too. Refused with a message when
     * cells, an array formula or a merged cell would be pushed off the sheet (noRoomRowsMessages,
     * noRoomColumnsMessages or noRoomCellsMessages for whole rows, whole columns or cells), or
     * when an array formula (arrayMessages) or a merged cell (mergedCellMessages) would be cut.
     * The undo step is Insert Rows, Insert Columns or Insert Cells.
     */
    private static void insertCells(Position range, boolean down)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula sheet = sheetOf(docIndex, sheetIndex);
        int lang = Global.sTouchState;
        boolean rows = down && range.isYReset();
        boolean columns = !down && range.isXReset();
        String refusal = null;
        Position end = new Position();
        copyRange(end, range);
        // the cells the band pushes off: the last n rows (or columns) across the band
        if (down)
        {
            end.xLow = 1048576 - (range.xHigh - range.xLow + 1);
            end.xHigh = 1048575;
        }
        else
        {
            end.yLow = 16384 - (range.yHigh - range.yLow + 1);
            end.yHigh = 16383;
        }
        ArrayList areas = new ArrayList();
        for (int i = 0; i < sheet.constraints.size(); i++)
            areas.add(((SpreadContext) sheet.constraints.get(i)).store);
        int arrays = areas.size();
        areas.addAll(sheet.mergedRanges);
        for (int i = 0; i < sheet.blocks.size() && refusal == null; i++)
        {
            CellState2 cell = (CellState2) sheet.blocks.get(i);
            if (containsCell(end, cell.horizontalAlign, cell.verticalAlign))
                refusal = (rows ? SpreadsheetMessages.noRoomRowsMessages : columns ? SpreadsheetMessages.noRoomColumnsMessages : SpreadsheetMessages.noRoomCellsMessages)[lang];
        }
        for (int i = 0; i < areas.size() && refusal == null; i++)
        {
            Position area = (Position) areas.get(i);
            Position moved = new Position();
            copyRange(moved, area);
            if (intersect(area, end, new Position()))
                refusal = (rows ? SpreadsheetMessages.noRoomRowsMessages : columns ? SpreadsheetMessages.noRoomColumnsMessages : SpreadsheetMessages.noRoomCellsMessages)[lang];
            else if (cutByBand(area, range, down) || i < arrays && shiftRange(moved, range, down, 1)
                    && (moved.xHigh - moved.xLow != area.xHigh - area.xLow || moved.yHigh - moved.yLow != area.yHigh - area.yLow))
                refusal = (i < arrays ? SpreadsheetMessages.arrayMessages : SpreadsheetMessages.mergedCellMessages)[lang];
        }
        if (refusal != null)
        {
            showMessage(refusal, String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        shiftBand(docIndex, sheetIndex, range, down, 1);
        DocumentState2 record = new DocumentState2();
        record.mode = rows ? 9 : columns ? 10 : 8;
        record.size = INSERT_RECORD;
        record.position = docIndex;
        record.offset = sheetIndex;
        record.start = down ? 1 : 0;
        copyRange(record.firstRange, range);
        record.state = 1;
        Global.sObservers.add(record);
        doc.dirty = true;
        afterShift(docIndex, sheetIndex);
    }

    /**
     * area lies partly across the band's columns (rows when !down) and reaches the moving part:
     * the cells that move would leave the rest of it behind.
     */
    private static boolean cutByBand(Position area, Position band, boolean down)
    {
        int lo = down ? area.yLow : area.xLow;
        int hi = down ? area.yHigh : area.xHigh;
        int c0 = down ? band.yLow : band.xLow;
        int c1 = down ? band.yHigh : band.xHigh;
        int reach = down ? area.xHigh : area.yHigh;
        int a0 = down ? band.xLow : band.yLow;
        return reach >= a0 && hi >= c0 && lo <= c1 && (lo < c0 || hi > c1);
    }

    /**
     * Moves range r as cells move when band goes in (sign 1) or out (sign -1): only a range that
     * lies across the band's columns (rows when !down) within them and reaches the band moves.
     * In: its parts at or after the band's start move by the band's height (width), so a range
     * the band starts inside grows, and its end stays on the sheet. Out: its parts after the band
     * move back by as much, parts inside it go to the band's edge. False when nothing of r is
     * left (it went out with the band, or was pushed off the sheet).
     */
    private static boolean shiftRange(Position r, Position band, boolean down, int sign)
    {
        int lo = down ? r.xLow : r.yLow;
        int hi = down ? r.xHigh : r.yHigh;
        int acrossLo = down ? r.yLow : r.xLow;
        int acrossHi = down ? r.yHigh : r.xHigh;
        int a0 = down ? band.xLow : band.yLow;
        int a1 = down ? band.xHigh : band.yHigh;
        int c0 = down ? band.yLow : band.xLow;
        int c1 = down ? band.yHigh : band.xHigh;
        int max = down ? 1048575 : 16383;
        if (acrossLo < c0 || acrossHi > c1 || hi < a0)
            return true;
        int n = a1 - a0 + 1;
        if (sign > 0)
        {
            if (lo >= a0)
                lo += n;
            hi = Math.min(hi + n, max);
            if (lo > max)
                return false;
        }
        else
        {
            lo = lo > a1 ? lo - n : Math.min(lo, a0);
            hi = hi > a1 ? hi - n : a0 - 1;
            if (hi < lo)
                return false;
        }
        if (down)
        {
            r.xLow = lo;
            r.xHigh = hi;
        }
        else
        {
            r.yLow = lo;
            r.yHigh = hi;
        }
        return true;
    }

    /** A cell (row, col) as shiftRange moves it; false when it goes out with the band. */
    private static boolean shiftCell(int[] cell, Position band, boolean down, int sign)
    {
        Position r = new Position();
        r.xLow = r.xHigh = cell[0];
        r.yLow = r.yHigh = cell[1];
        boolean kept = shiftRange(r, band, down, sign);
        cell[0] = r.xLow;
        cell[1] = r.yLow;
        return kept;
    }

    /** Moves the ranges of list (Position entries) by shiftRange; those left empty leave it. */
    private static void shiftRanges(ArrayList list, Position band, boolean down, int sign)
    {
        for (int i = list.size() - 1; i >= 0; i--)
        {
            if (!shiftRange((Position) list.get(i), band, down, sign))
                list.remove(i);
        }
    }

    /**
     * Band goes in (sign 1) or out (sign -1) of sheet sheetIndex of document docIndex, the cells
     * across it moving down (down) or right, or back: the cells, their comments, the array
     * formulas, merged cells, validation and conditional format areas and hyperlinks; whole rows
     * take the row heights along and whole columns the column widths (new ones have the standard
     * size); the objects anchored to moving whole rows or columns move too. Every reference to
     * the moving cells follows them, in the formulas of every open document and in the names of
     * the document: one that went out with the band becomes #REF!.
     */
    private static void shiftBand(int docIndex, int sheetIndex, Position band, boolean down, int sign)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula sheet = sheetOf(docIndex, sheetIndex);
        int n = down ? band.xHigh - band.xLow + 1 : band.yHigh - band.yLow + 1;
        int[] at = new int[2];
        for (int i = sheet.blocks.size() - 1; i >= 0; i--)
        {
            CellState2 cell = (CellState2) sheet.blocks.get(i);
            at[0] = cell.horizontalAlign;
            at[1] = cell.verticalAlign;
            if (!shiftCell(at, band, down, sign))
            {
                cell.clear();
                sheet.blocks.remove(i);
                continue;
            }
            cell.horizontalAlign = at[0];
            cell.verticalAlign = at[1];
        }
        java.util.Collections.sort(sheet.blocks, new java.util.Comparator()
        {
            public int compare(Object a, Object b)
            {
                CellState2 p = (CellState2) a;
                CellState2 q = (CellState2) b;
                return p.horizontalAlign != q.horizontalAlign ? Integer.compare(p.horizontalAlign, q.horizontalAlign) : Integer.compare(p.verticalAlign, q.verticalAlign);
            }
        });
        for (int i = sheet.constraints.size() - 1; i >= 0; i--)
        {
            if (!shiftRange(((SpreadContext) sheet.constraints.get(i)).store, band, down, sign))
                sheet.constraints.remove(i);
        }
        shiftRanges(sheet.mergedRanges, band, down, sign);
        for (int i = 0; i < sheet.rowLinks.size(); i++)
            shiftRanges(((Batch) sheet.rowLinks.get(i)).items, band, down, sign);
        for (int i = 0; i < sheet.groups.size(); i++)
            shiftRanges(((Segment) sheet.groups.get(i)).refs, band, down, sign);
        for (int i = sheet.dataRanges.size() - 1; i >= 0; i--)
        {
            if (!shiftRange(((Hyperlink) sheet.dataRanges.get(i)).range, band, down, sign))
                sheet.dataRanges.remove(i);
        }
        boolean whole = down ? band.isYReset() : band.isXReset();
        // row heights and column widths first: the objects' boxes are measured with them
        if (whole && down)
            shiftIndexed(sheet.cellRuns, band.xLow, band.xHigh, sign, 1048575);
        else if (whole)
            shiftIndexed(sheet.rowRanges, band.yLow, band.yHigh, sign, 16383);
        for (int i = sheet.objects.size() - 1; i >= 0; i--)
        {
            ShapeBuilder shape = (ShapeBuilder) sheet.objects.get(i);
            if (shape.kind == 25 && shape.count == 3)
            {
                at[0] = shape.colors.start;
                at[1] = shape.colors.end;
                if (!shiftCell(at, band, down, sign))
                {
                    sheet.removeObject(i);
                    continue;
                }
                shape.colors.start = at[0];
                shape.colors.end = at[1];
                SheetLayout.setItemBounds(docIndex, sheetIndex, i, at[0], at[1]);
            }
            else if (whole && shape.count != 3)
            {
                // anchors keep the row in secondary.x and the column in primary.x
                for (int k = 0; k < 2; k++)
                {
                    Point22 p = down ? shape.lookup.ranges[k].secondary : shape.lookup.ranges[k].primary;
                    int a0 = down ? band.xLow : band.yLow;
                    if (sign > 0 && p.x >= a0)
                        p.x = Math.min(p.x + n, down ? 1048575 : 16383);
                    else if (sign < 0 && p.x >= a0)
                        p.x = Math.max(a0, p.x - n);
                }
            }
        }
        for (int d = 0; d < Global.sUndoStack.size(); d++)
        {
            ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(d)).cells;
            for (int s = 0; s < sheets.size(); s++)
            {
                Formula f = ((CellFormat) sheets.get(s)).formula;
                for (int i = 0; i < f.blocks.size(); i++)
                {
                    CellState2 cell = (CellState2) f.blocks.get(i);
                    if (cell.hasBinaryData() && shiftReferences(cell.cellRef.buffer, d, s, docIndex, sheetIndex, band, down, sign, true))
                        cell.parseRecords();
                }
                for (int i = 0; i < f.constraints.size(); i++)
                    shiftReferences(((SpreadContext) f.constraints.get(i)).settings, d, s, docIndex, sheetIndex, band, down, sign, true);
            }
        }
        for (int i = 0; i < doc.sheets.size(); i++)
            shiftReferences(((ParseState) doc.sheets.get(i)).buffer, docIndex, -1, docIndex, sheetIndex, band, down, sign, false);
    }

    /**
     * Row runs (BitFlags keyed by x) or column spans (Span start..end) follow whole rows or
     * columns a0..a1 going in (sign 1: those at a0 and after move on, a span over a0 splits, the
     * new ones get none, those pushed past max leave) or out (sign -1: those inside leave, those
     * after move back).
     */
    private static void shiftIndexed(ArrayList list, int a0, int a1, int sign, int max)
    {
        int n = a1 - a0 + 1;
        for (int i = list.size() - 1; i >= 0; i--)
        {
            Object entry = list.get(i);
            int lo = lowKey(entry);
            int hi = highKey(entry);
            if (hi < a0)
                continue;
            if (sign > 0 && lo < a0)
            {
                // a span over the new columns: its part from a0 on moves after them
                Span tail = new Span();
                copySpan(tail, (Span) entry);
                tail.start = a0;
                ((Span) entry).end = a0 - 1;
                list.add(i + 1, tail);
                continue;
            }
            if (sign > 0)
            {
                lo += n;
                hi = Math.min(hi + n, max);
            }
            else
            {
                lo = lo > a1 ? lo - n : a0;
                hi = hi > a1 ? hi - n : a0 - 1;
            }
            if (lo > hi || lo > max)
            {
                list.remove(i);
                continue;
            }
            if (entry instanceof Span)
            {
                ((Span) entry).start = lo;
                ((Span) entry).end = hi;
            }
            else
                ((BitFlags) entry).x = lo;
        }
        // the split tails were added after the loop passed them: move them as well
        if (sign > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Object entry = list.get(i);
                if (entry instanceof Span && ((Span) entry).start == a0)
                {
                    ((Span) entry).start = a0 + n;
                    ((Span) entry).end = Math.min(((Span) entry).end + n, max);
                }
            }
        }
        else if (list.size() > 0 && list.get(0) instanceof Span)
            mergeSpans(list);
    }

    /**
     * The references of a formula (code, read in document codeDoc on sheet codeSheet, -1 for a
     * name) to the cells of sheet sheetIndex of document docIndex follow band going in or out
     * (shiftRange): plain ones when the formula is on that sheet, 3-D ones naming that sheet
     * alone. In names (all false) only references absolute along the move follow, relative ones
     * being offsets from the cell that uses the name. One left with nothing becomes its #REF!
     * token. True when the code changed.
     */
    private static boolean shiftReferences(ListState code, int codeDoc, int codeSheet, int docIndex, int sheetIndex, Position band, boolean down, int sign, boolean all)
    {
        ArrayList b = code.items;
        boolean changed = false;
        for (int p = 0; p < code.count; p = skipToken(b, p) + 1)
        {
            int ptg = ByteListUtils.readUnsignedByte(b, p);
            int kind = tokenKind(ptg);
            if (kind != 36 && kind != 37 && kind != 58 && kind != 59)
                continue;
            boolean area = kind == 37 || kind == 59;
            int rowAt = kind == 58 || kind == 59 ? p + 3 : p + 1;
            if (kind == 58 || kind == 59)
            {
                Box4 box = new Box4();
                box.left = codeDoc;
                if (!resolveRefIndex(ByteListUtils.readShort(b, p + 1), box) || box.top != docIndex || box.right != sheetIndex || box.bottom != sheetIndex)
                    continue;
            }
            else if (codeDoc != docIndex || codeSheet != sheetIndex)
                continue;
            int colAt = rowAt + (area ? 8 : 4);
            int last = area ? 1 : 0;
            int flags = ByteListUtils.readFlags(b, colAt + 1) | ByteListUtils.readFlags(b, colAt + 2 * last + 1);
            if (!all && (flags & (down ? 0x80 : 0x40)) != 0)
                continue;
            Position r = new Position();
            r.xLow = ByteListUtils.readInt24(b, rowAt);
            r.xHigh = ByteListUtils.readInt24(b, rowAt + 4 * last);
            r.yLow = ByteListUtils.readUInt14(b, colAt);
            r.yHigh = ByteListUtils.readUInt14(b, colAt + 2 * last);
            Position before = new Position();
            copyRange(before, r);
            if (!shiftRange(r, band, down, sign))
            {
                ByteListUtils.setByte(b, p, ptg + (kind == 36 || kind == 37 ? 6 : 2));
                changed = true;
                continue;
            }
            if (sameRange(before, r))
                continue;
            ByteListUtils.setInt(b, rowAt, r.xLow);
            ByteListUtils.setShort(b, colAt, r.yLow | ByteListUtils.readFlags(b, colAt + 1) << 8);
            if (area)
            {
                ByteListUtils.setInt(b, rowAt + 4, r.xHigh);
                ByteListUtils.setShort(b, colAt + 2, r.yHigh | ByteListUtils.readFlags(b, colAt + 3) << 8);
            }
            changed = true;
        }
        return changed;
    }

    /**
     * After cells moved on sheet sheetIndex of document docIndex: every formula is worked out
     * again, the values lay their text out again for the widths of the columns they are in now,
     * the objects are laid out anew and the sheet is drawn again.
     */
    private static void afterShift(int docIndex, int sheetIndex)
    {
        recalcAll();
        ArrayList blocks = sheetOf(docIndex, sheetIndex).blocks;
        for (int i = 0; i < blocks.size(); i++)
        {
            CellState2 cell = (CellState2) blocks.get(i);
            if (cell.flags == 3)
                cell.flags = 2;
        }
        SheetLayout.layoutShapes(docIndex, sheetIndex);
        Engine.refreshViews();
        refreshDisplay();
    }

    /** Every formula of every open document is worked out again (recalculate). */
    private static void recalcAll()
    {
        for (int d = 0; d < Global.sUndoStack.size(); d++)
        {
            ArrayList sheets = ((DocumentEntry) Global.sUndoStack.get(d)).cells;
            for (int s = 0; s < sheets.size(); s++)
            {
                ArrayList blocks = ((CellFormat) sheets.get(s)).formula.blocks;
                for (int i = 0; i < blocks.size(); i++)
                {
                    CellState2 cell = (CellState2) blocks.get(i);
                    if (cell.hasBinaryData())
                        cell.flags = 0;
                }
            }
        }
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        Position all = new Position();
        all.reset();
        recalculate(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, all);
        refreshGrid();
    }

    /** Takes back a record of size INSERT_RECORD (see there). */
    private static void undoInsertRecord(DocumentState2 record)
    {
        switch (record.mode)
        {
        case INSERT_CHART:
        case FORMAT_OBJECT:
            undoChart(record);
            break;
        case 8:
        case 9:
        case 10:
            shiftBand(record.position, record.offset, record.firstRange, record.start == 1, -1);
            afterShift(record.position, record.offset);
            break;
        default:
        {
            ParseState name = (ParseState) ((DocumentEntry) Global.sUndoStack.get(record.position)).sheets.get(record.row);
            name.flags = record.flags;
            name.ch = record.separatorChar;
            copyBuffer(name.buffer, record.code);
            recalcAll();
            break;
        }
        }
    }

    // -- Insert > Macro Sheet --

    /**
     * Insert > Macro Sheet: as Insert > Worksheet, a sheet goes in before the active one, but an
     * Excel 4 macro sheet (CellFormat flag 0x40, which DocumentEntry.hasMacros finds, so that Save
     * As offers xlsm), named by the first "Macro<n>" (defaultMacroNames) no sheet has; its undo
     * step is Insert Macro.
     */
    static void insertMacroSheet()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        int count = doc.cells.size();
        insertSheet();
        if (doc.cells.size() == count)
            return;
        int n = 1;
        while (findSheet(doc.cells, String.format(SpreadsheetMessages.defaultMacroNames[Global.sTouchState], n)) >= 0)
            n++;
        CellFormat sheet = (CellFormat) doc.cells.get(doc.activeIndex);
        sheet.text = String.format(SpreadsheetMessages.defaultMacroNames[Global.sTouchState], n);
        sheet.flags = 0x40;
        lastUndo().mode = 34;
        activateSheet();
    }

    // -- Insert > Name > Define and Paste --

    /**
     * Define Name's reading of its name field: an optional prefix naming a sheet of the workbook
     * (Sheet1!Total, 'My Sheet'!Total), then a name that starts with a letter, '_' or '\' and
     * reads as no cell reference. nameStart gets where the name starts, nameEnd where its name
     * characters end, scope 0 for a name of the workbook or the sheet plus 1 for a sheet's own.
     * False when the text does not read so.
     */
    static boolean parseName(int docIndex, int sheetIndex, String text, int[] nameStart, int[] nameEnd, int[] scope)
    {
        String[] parts = new String[4];
        int end = text.length();
        int p = prefixEnd(text, 0, end, parts);
        scope[0] = 0;
        if (p != 0)
        {
            int sheet = findSheet(((DocumentEntry) Global.sUndoStack.get(docIndex)).cells, parts[2]);
            if (parts[0].length() != 0 || parts[1].length() != 0 || !parts[2].equals(parts[3]) || sheet < 0)
                return false;
            scope[0] = sheet + 1;
        }
        if (p >= end || !(Character.isLetter(text.charAt(p)) || text.charAt(p) == '_' || text.charAt(p) == '\\'))
            return false;
        int q = p + 1;
        while (q < end && isNameChar(text.charAt(q)))
            q++;
        if (referenceEnd(text, p, q, 0, 0, new Position(), new int[1], new boolean[1]) == q)
            return false;
        nameStart[0] = p;
        nameEnd[0] = q;
        return true;
    }

    /**
     * Insert > Name > Define: name gets a copy of code as its definition, for the whole workbook
     * (scope 0) or for sheet scope - 1 alone, in DocumentEntry.sheets (text, depth = scope). A
     * name of that scope already there (letter case aside) is updated (undo step Update Name), a
     * new one added (Insert Name); a null code deletes it (Delete Name), its entry staying with
     * no code, as formulas refer to names by their place in the list. A hotkey makes it a
     * command macro run by Ctrl+hotkey (flag 8, hotkey in ch); builtin marks a built-in name
     * (flag 0x20). Every formula is worked out again. Returns the name's place in the list; -1,
     * after a message, when name holds a character no name can (invalidNameCharsMessages) or is
     * that of a hidden name the workbook keeps for itself (nameNotUniqueMessages), and -1 when
     * a name to delete is not there.
     */
    static int defineName(int docIndex, int sheetIndex, String name, ListState code, char hotkey, int scope, boolean builtin)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        ArrayList names = doc.sheets;
        String caption = String.valueOf(Global.sActivity.getTitle());
        for (int i = 0; i < name.length(); i++)
        {
            if (!isNameChar(name.charAt(i)))
            {
                if (code != null)
                    showMessage(SpreadsheetMessages.invalidNameCharsMessages[Global.sTouchState], caption, 0);
                return -1;
            }
        }
        int index;
        for (index = 0; index < names.size(); index++)
        {
            ParseState entry = (ParseState) names.get(index);
            if (entry.depth == scope && name.equalsIgnoreCase(entry.text))
                break;
        }
        ParseState entry = index < names.size() ? (ParseState) names.get(index) : null;
        if (entry != null && (entry.flags & 1) != 0)
        {
            if (code != null)
                showMessage(SpreadsheetMessages.nameNotUniqueMessages[Global.sTouchState], caption, 0);
            return -1;
        }
        if (code == null && (entry == null || entry.buffer.count == 0))
            return -1;
        if (entry == null)
        {
            entry = new ParseState();
            entry.text = name;
            entry.depth = scope;
            names.add(entry);
        }
        DocumentState2 record = new DocumentState2();
        record.mode = code == null ? 15 : entry.buffer.count == 0 ? 13 : 14;
        record.size = INSERT_RECORD;
        record.position = docIndex;
        record.offset = sheetIndex;
        record.row = index;
        record.flags = entry.flags;
        record.separatorChar = entry.ch;
        copyBuffer(record.code, entry.buffer);
        record.state = 1;
        Global.sObservers.add(record);
        if (code == null)
            entry.buffer.reset();
        else
        {
            copyBuffer(entry.buffer, code);
            entry.flags = entry.flags & ~0x28 | (hotkey != 0 ? 8 : 0) | (builtin ? 0x20 : 0);
            entry.ch = hotkey;
            if (record.mode == 13)
                entry.text = name;
        }
        doc.dirty = true;
        recalcAll();
        return index;
    }

    static boolean needsQuotes(String name)
    {
        return !quoteSheetName(name).equals(name);
    }

    /** Reference text of range (formatRange, whose flags it takes). */
    static String rangeToText(int docIndex, int sheetIndex, Position range, int flags, int dRow, int dCol, boolean localized)
    {
        return formatRange(docIndex, sheetIndex, range, flags, dRow, dCol, localized);
    }

    static String bufferToText(int docIndex, ListState code, int dRow, int dCol, boolean withEquals, int row, int col, boolean localized)
    {
        return formulaToText(docIndex, code, dRow, dCol, withEquals, row, col, localized);
    }

    /**
     * What a name's refers-to text is (parseInput's codes: 1 formula, 2 text, 3 number, 4
     * TRUE/FALSE, 5 error value); text that parseInput refuses, a formula that does not compile
     * for one, is 2, so that Define Name can tell it from text.
     */
    static int classifyFormula(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col)
    {
        int type = parseInput(docIndex, text, num, bool, err, unusedA, unusedB, fmt, invariant, row, col);
        return type == 0 && text.trim().length() != 0 ? 2 : type;
    }

    static int errorCode(int err)
    {
        return toErrorCode(err);
    }

    static int tokenClass(int ptg)
    {
        return tokenKind(ptg);
    }

    static int nextToken(ArrayList code, int pos)
    {
        return skipToken(code, pos);
    }

    /**
     * The relative parts of the references of code move by dRow rows and dCol columns, going round
     * the sheet's edges (bindCell): a name keeps them as offsets from A1.
     */
    static void offsetReferences(ListState code, int dRow, int dCol)
    {
        bindCell(code, dRow, dCol);
    }

    /** out[0] gets the extern-sheet index of ref's sheets (resolveSheetRef). */
    static void findRangeIndex(RangeRef ref, int[] out)
    {
        Box4 box = new Box4();
        box.left = ref.firstBook;
        box.top = ref.lastBook;
        box.right = ref.firstSheet;
        box.bottom = ref.lastSheet;
        resolveSheetRef(box, out);
    }

    /**
     * Paste Name > Paste List: the names the list shows (those of the workbook and the active
     * sheet's own, one of the sheet hiding the workbook's of the same text; hidden ones left
     * out) go in alphabetical order down from the active cell, each with its definition as text
     * beside it (references as seen from the active cell). Undo step List Names.
     */
    static void applyPasteName()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula f = sheetOf(docIndex, sheetIndex);
        ArrayList list = new ArrayList();
        for (int i = 0; i < doc.sheets.size(); i++)
        {
            ParseState name = (ParseState) doc.sheets.get(i);
            if ((name.flags & 1) != 0 || name.buffer.count == 0 || name.depth != 0 && name.depth != sheetIndex + 1)
                continue;
            boolean hidden = false;
            for (int j = 0; j < doc.sheets.size() && name.depth == 0; j++)
            {
                ParseState other = (ParseState) doc.sheets.get(j);
                hidden |= other.depth == sheetIndex + 1 && other.buffer.count != 0 && other.text.equalsIgnoreCase(name.text);
            }
            if (!hidden)
                list.add(name);
        }
        if (list.size() == 0)
            return;
        java.util.Collections.sort(list, new java.util.Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((ParseState) a).text.compareToIgnoreCase(((ParseState) b).text);
            }
        });
        Position range = new Position();
        range.xLow = f.anchor.x;
        range.xHigh = Math.min(f.anchor.x + list.size() - 1, 1048575);
        range.yLow = f.anchor.y;
        range.yHigh = Math.min(f.anchor.y + 1, 16383);
        recordUndo(60, docIndex, sheetIndex, range, 1);
        for (int row = range.xLow; row <= range.xHigh; row++)
        {
            ParseState name = (ParseState) list.get(row - range.xLow);
            putText(docIndex, f, row, range.yLow, name.text);
            ListState code = new ListState();
            copyBuffer(code, name.buffer);
            offsetReferences(code, f.anchor.x, f.anchor.y);
            if (range.yHigh > range.yLow)
                putText(docIndex, f, row, range.yHigh, formulaToText(docIndex, code, 0, 0, true, 0, 0, false));
        }
        doc.dirty = true;
        recalculate(docIndex, sheetIndex, range);
        refreshDisplay();
    }

    /** Cell (row, col) of sheet f of document docIndex holds text (made when missing). */
    private static void putText(int docIndex, Formula f, int row, int col, String text)
    {
        int[] pos = new int[1];
        CellState2 cell;
        if (findCell(f.blocks, row, col, pos))
            cell = (CellState2) f.blocks.get(pos[0]);
        else
        {
            cell = new CellState2();
            cell.horizontalAlign = row;
            cell.verticalAlign = col;
            cell.typeIndex = f.getCellStyle(row, col);
            f.blocks.add(pos[0], cell);
        }
        f.removeRangeRows(cellRange(row, col));
        storeEntry(docIndex, (DocumentEntry) Global.sUndoStack.get(docIndex), cell, 2, text, 0, false, 0, 0);
    }

    static Position cellRange(int row, int col)
    {
        Position p = new Position();
        p.xLow = p.xHigh = row;
        p.yLow = p.yHigh = col;
        return p;
    }

    // -- Insert > Comment --

    /** Position of the comment of cell (row, col) of the active sheet in its objects, or -1. */
    static int findCommentIndex(int row, int col)
    {
        return CellView.findCommentAt(row, col);
    }

    /** The font a new comment's text takes: that of the cell style cells have by default. */
    static int defaultStyleIndex()
    {
        return ((CellFlags) ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).mergesCache.get(defaultStyle())).rowSpan;
    }

    /**
     * A new object joins the objects of sheet sheetIndex of document docIndex with an id of its
     * own (size.value). The objects added so, from Insert > Comment, are cell comments: kind 25,
     * placed by their cell (colors: row in start, column in end, count 3), their box to the
     * right of the cell and as large as the text needs.
     */
    static void insertShape(int docIndex, int sheetIndex, ShapeBuilder shape)
    {
        Formula sheet = sheetOf(docIndex, sheetIndex);
        int id = 0;
        for (int i = 0; i < sheet.objects.size(); i++)
            id = Math.max(id, ((CellFormat2) sheet.objects.get(i)).size.value);
        shape.size.value = id + 1;
        if (shape.kind == 0)
        {
            shape.kind = 25;
            shape.count = 3;
        }
        int[] w = new int[1];
        int[] h = new int[1];
        shape.computeAnchor(w, h);
        SheetLayout.resizeItem(docIndex, sheetIndex, shape, w[0], h[0]);
        sheet.objects.add(shape);
        SheetLayout.layoutItem(docIndex, sheetIndex, sheet.objects.size() - 1);
    }

    /**
     * The comment dialog's closing step: range becomes the selection of the active sheet (Go
     * To's applyRange) and the grid shows the comment's marker.
     */
    static void applyRange(Position range, boolean extend)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        applyRange(Global.sUndoIndex, doc.activeIndex, range, extend);
    }

    // -- Insert > Hyperlink, and following one --

    static boolean computeIntersection(Position a, Position b, Position out)
    {
        return intersect(a, b, out);
    }

    static boolean rangesEqual(Position a, Position b)
    {
        return sameRange(a, b);
    }

    /** findCell under the name the hyperlink dialog calls it by. */
    static boolean findBlock(ArrayList cells, int row, int col, int[] pos)
    {
        return findCell(cells, row, col, pos);
    }

    /**
     * Undo step Hyperlink before a link of the selection of the active sheet is added or
     * changed: its hyperlinks and cells (the text a link may write) are kept.
     */
    static void beginEdit()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        recordUndo(50, Global.sUndoIndex, doc.activeIndex, activeSheet().dirtyRange, 0x101);
    }

    /** Undo step Hyperlink before a link of the selection is removed: its hyperlinks are kept. */
    static void beginDelete()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        recordUndo(50, Global.sUndoIndex, doc.activeIndex, activeSheet().dirtyRange, 0x100);
    }

    /**
     * Text a hyperlink shows in its cell: its file, its location, or both as file#location (as
     * the location follows '#' in a link address).
     */
    static String hyperlinkText(String file, String location)
    {
        if (file == null)
            return location == null ? "" : location;
        return location == null ? file : file + "#" + location;
    }

    /**
     * Cell (row, col) of sheet sheetIndex of document docIndex shows the link's text
     * (hyperlinkText); the formulas using it are worked out again.
     */
    static void applyHyperlinkText(int docIndex, int sheetIndex, int row, int col, String file, String location)
    {
        putText(docIndex, sheetOf(docIndex, sheetIndex), row, col, hyperlinkText(file, location));
        recalculate(docIndex, sheetIndex, cellRange(row, col));
        refreshDisplay();
    }

    /**
     * A tap that leaves one cell selected on a cell a hyperlink covers follows the link: its file
     * (a path, taken from the workbook's folder when relative) opens, or comes to the front when
     * it is open already; then its location (a reference or a name, read in that workbook) is
     * selected. A file that is not there gets invalidLinkMessages, a location that does not read
     * as a reference invalidLocationMessages. False when no link covers the cell.
     */
    static boolean followHyperlink()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula f = sheetOf(docIndex, doc.activeIndex);
        if (f.dirtyRange.xLow != f.dirtyRange.xHigh || f.dirtyRange.yLow != f.dirtyRange.yHigh)
            return false;
        Hyperlink link = null;
        for (int i = f.dataRanges.size() - 1; i >= 0 && link == null; i--)
        {
            Hyperlink h = (Hyperlink) f.dataRanges.get(i);
            if (h.kind == 1 && containsCell(h.range, f.anchor.x, f.anchor.y))
                link = h;
        }
        if (link == null)
            return false;
        String caption = String.valueOf(Global.sActivity.getTitle());
        int target = docIndex;
        if (link.address != null && link.address.length() != 0)
        {
            java.io.File file = new java.io.File(link.address);
            if (!file.isAbsolute() && doc.path != null && new java.io.File(doc.path).getParent() != null)
                file = new java.io.File(new java.io.File(doc.path).getParent(), link.address);
            if (!file.isFile())
            {
                showMessage(SpreadsheetMessages.invalidLinkMessages[Global.sTouchState], caption, 0);
                return true;
            }
            if (!loadDocument(file.getPath(), true, true, false, false, null))
                return true;
            target = Global.sUndoIndex;
        }
        if (link.subAddress != null && link.subAddress.length() != 0)
        {
            Box4 box = new Box4();
            Position range = new Position();
            if (!parseRange(target, ((DocumentEntry) Global.sUndoStack.get(target)).activeIndex, link.subAddress, box, range))
            {
                showMessage(SpreadsheetMessages.invalidLocationMessages[Global.sTouchState], caption, 0);
                return true;
            }
            applyRange(box.top, box.right, range, false);
        }
        return true;
    }

    // ---- the sheet tabs ----

    /**
     * Font of the sheet tab names: the first font of the workbook (the one of its Normal style),
     * at its own size, unzoomed (TabView applies it with applyDefaultTextStyle).
     */
    static FontSpec textStyleFor(DocumentEntry doc)
    {
        if (doc.formatsCache.size() > 0)
            return specOf((FontStyle) doc.formatsCache.get(0));
        FontSpec font = new FontSpec();
        font.typeface = Typeface.DEFAULT;
        font.size = 100;
        return font;
    }

    /**
     * The shown sheet tab nearest before scrollPos in the current document, whose right slope
     * shows at the left edge of the strip; -1 when every shown tab is at or after scrollPos.
     * Sheets with CellFormat.column set are hidden and have no tab.
     */
    static int firstVisibleTab(int scrollPos)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        for (int i = Math.min(scrollPos, doc.cells.size()) - 1; i >= 0; i--)
        {
            if (((CellFormat) doc.cells.get(i)).column == 0)
                return i;
        }
        return -1;
    }

    /**
     * A tap on the sheet tab strip at x: the tab under it becomes the active sheet, an entry in
     * progress being stored first. The tabs are measured as TabView.drawTabs lays them out from
     * doc.scrollPos: each one its name's width plus one slope (half the strip height) wide, and
     * neighbouring tabs share the slope between them, split at its middle.
     */
    static void handleTap(int x, int y)
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size() || Global.sSheetTabView == null)
            return;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        int slope = Global.sSheetTabView.getHeight() / 2;
        BoardPainter board = new BoardPainter();
        board.applyDefaultTextStyle(textStyleFor(doc));
        int xTab = 0;
        for (int i = doc.scrollPos; i < doc.cells.size(); i++)
        {
            CellFormat sheet = (CellFormat) doc.cells.get(i);
            if (sheet.column != 0)
                continue;
            int width = board.measureWidth(sheet.text);
            if (x < xTab + slope + width + slope / 2)
            {
                if (i != doc.activeIndex)
                {
                    commitEdit();
                    doc.activeIndex = i;
                    activateSheet();
                }
                return;
            }
            xTab += slope + width;
        }
    }

    /** A double tap on the sheet tabs (after its first tap chose the tab) renames the sheet. */
    static final Runnable doubleTapTask = new Runnable()
    {
        public void run()
        {
            if (Global.sUndoIndex >= 0 && Global.sUndoIndex < Global.sUndoStack.size())
                applyIndex(0x193);
        }
    };

    // ---- the Format menu ----
    //
    // Format > Cells (0x186) reads the selection's cell styles into a ViewState (cellFormatState),
    // shows FormatCellsDialog on it and gives the selected cells what OK changed
    // (applyCellFormat, undo 16 Format Cells); the formatting toolbar (0x1bb to 0x1c0) changes
    // one setting the same way. The Row, Column and Sheet submenus, the view switches of the File
    // and Program submenus (kept in the options, Options5: OPTION_BITS), Conditional Formatting
    // (0x1af) and Freeze Panes (0x1b0) follow. A cell style is an entry of doc.mergesCache
    // (CellFlags, the XF of the files): rowSpan its font (doc.formatsCache), colSpan its number
    // format, bits 1 locked and 2 hidden, bit 16 wrap text, borderBits the horizontal and
    // fillBits the vertical alignment, topLeft, topRight, bottomLeft and bottomRight the top,
    // left, bottom and right borders (x line style, y colour), extent the pattern with its
    // colour and background colour. A font (FontStyle) keeps its colour in underlineBits
    // (32767 automatic), italic as styleBits 2, strike-out as styleBits 8 and its underline type
    // in wrap.

    /** The text of field id of a dialog (getText): null when it is empty. */
    static String getViewText(android.view.View root, int id)
    {
        return getText(root, id);
    }

    static boolean parseDouble(String s, int from, int to, double[] out, boolean invariant)
    {
        return parseNumber(s, from, to, out, invariant);
    }

    static void setEnabledById(android.view.View root, int id, boolean enabled)
    {
        setEnabled(root, id, enabled);
    }

    static void setTextById(android.view.View root, int id, String text)
    {
        setViewText(root, id, text);
    }

    /** The number in field id of a dialog into out[0]; false when the field holds no number. */
    static boolean getNumber(android.view.View root, int id, double[] out)
    {
        String text = getText(root, id);
        return text != null && parseNumber(text, 0, text.length(), out, false);
    }

    /** Non-zero when field id of a dialog holds something: the length of its text. */
    static int getFlagValue(android.view.View root, int id)
    {
        String text = getText(root, id);
        return text == null ? 0 : text.length();
    }

    /**
     * Shows an operand of a conditional format in field id as it is typed: a constant (text,
     * number, logical value, error) plainly, a formula with its '=', relative to the active cell
     * as FormatConditionDialog.applyCondition compiled it; empty for none.
     */
    static void setCellValue(android.view.View root, int id, ListState code)
    {
        String text = "";
        if (code.count > 0)
        {
            ArrayList b = code.items;
            int tag = ByteListUtils.readUnsignedByte(b, 0);
            if (tag == 23 && code.count == 3 + 2 * ByteListUtils.readShort(b, 1))
            {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ByteListUtils.readShort(b, 1); i++)
                    s.append((char) ByteListUtils.readShort(b, 3 + 2 * i));
                text = s.toString();
            }
            else if (tag == 31 && code.count == 9)
                text = formatDouble(ByteListUtils.readDouble(b, 1), 15);
            else if (tag == 29 && code.count == 2)
                text = ExcelNameTables.booleanNames[ByteListUtils.readUnsignedByte(b, 1) != 0 ? 1 : 0];
            else if (tag == 28 && code.count == 2)
                text = ExcelNameTables.errorValueNames[mapErrorCode(ByteListUtils.readUnsignedByte(b, 1))];
            else
            {
                Formula f = activeSheet();
                text = formulaToText(Global.sUndoIndex, code, 0, 0, true, f.anchor.x, f.anchor.y, true);
            }
        }
        setViewText(root, id, text);
    }

    static int classifyInput(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col)
    {
        return parseInput(docIndex, text, num, bool, err, unusedA, unusedB, fmt, invariant, row, col);
    }

    /** BIFF byte of error value err (an index of ExcelNameTables.errorValueNames). */
    static int toFormatCode(int err)
    {
        return toErrorCode(err);
    }

    /** Position of font family name in the font list (Global.sRedoStack), -1 when not there. */
    static int fontPosition(String name)
    {
        for (int i = 0; i < Global.sRedoStack.size(); i++)
        {
            if (((FontInfo) Global.sRedoStack.get(i)).family.equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    /** A font size in points as the dialogs show it (formatDouble). */
    static String formatSize(double points, int digits)
    {
        return formatDouble(points, digits);
    }

    static BoardPainter wrapCanvas(android.graphics.Canvas c, CanvasContext ctx)
    {
        return createPainter(c, ctx);
    }

    /**
     * The selection's cells may not be changed: the sheet is protected and a cell of the
     * selection (or, for a selection of whole rows or columns, one of them) has a locked style.
     * Gives the app's message first.
     */
    private static boolean protectedCells(Formula f)
    {
        return protectedCells(f, f.dirtyRange);
    }

    /** As protectedCells(f), for the cells of range that a command is about to write. */
    static boolean protectedCells(Formula f, Position range)
    {
        if (!f.isWrapped())
            return false;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList styles = new ArrayList();
        collectStyles(f, range, styles);
        for (int i = 0; i < styles.size(); i++)
        {
            if (((CellFlags) doc.mergesCache.get(((int[]) styles.get(i))[0])).isBitOne())
            {
                showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
                return true;
            }
        }
        return false;
    }

    /** Last column the formatting of whole rows reaches: the columns of the classic formats. */
    private static final int FORMAT_LAST_COLUMN = 255;

    /**
     * The styles in range of sheet f as {style, row, column}: each stored cell's own, and when
     * the range has cells that are not stored, the style of each of its columns (row -1: every
     * row), up to FORMAT_LAST_COLUMN for whole rows.
     */
    private static void collectStyles(Formula f, Position range, ArrayList out)
    {
        long stored = 0;
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            if (containsCell(range, cell.horizontalAlign, cell.verticalAlign))
            {
                out.add(new int[] {cell.typeIndex, cell.horizontalAlign, cell.verticalAlign});
                stored++;
            }
        }
        if (stored < (long) (range.xHigh - range.xLow + 1) * (range.yHigh - range.yLow + 1))
        {
            CellState state = new CellState();
            int last = range.isYReset() ? Math.min(range.yHigh, FORMAT_LAST_COLUMN) : range.yHigh;
            for (int col = range.yLow; col <= last; col++)
            {
                getRowState(f.rowRanges, col, state);
                out.add(new int[] {state.depth, -1, col});
            }
        }
    }

    /**
     * The Number category (the position in CellFormatStrings.numberFormatNames: 0 General,
     * 1 Fixed, 2 Currency, 3 Accounting, 4 Date, 5 Time, 6 Percentage, 7 Fraction, 8 Scientific,
     * 9 Text, 10 Custom) and its decimal places (for Fraction the digits of the denominator) as a
     * number format id of document docIndex: the built-in format where there is one (the
     * locale's for currency, accounting, date and time), else a format of the document's own
     * (addNumberFormat). Custom takes code.
     */
    static int numberFormatFor(int docIndex, int category, int decimals, String code)
    {
        switch (category)
        {
        case 0:
            return 0;
        case 2:
            return decimals == 0 ? 5 : decimals == 2 ? 7 : addNumberFormat(docIndex, formatPatternFor(category, decimals));
        case 3:
            return decimals == 0 ? 42 : decimals == 2 ? 44 : addNumberFormat(docIndex, formatPatternFor(category, decimals));
        case 4:
            return 14;
        case 5:
            return 20;
        case 9:
            return 49;
        case 10:
            return code == null || code.length() == 0 ? 0 : addNumberFormat(docIndex, code);
        default:
            return addNumberFormat(docIndex, formatPatternFor(category, decimals));
        }
    }

    /**
     * The Number category and decimal places (numberFormatFor) that give number format id, into
     * out[0] and out[1]; Custom (10) when none does.
     */
    private static void numberCategory(int docIndex, int id, int[] out)
    {
        out[0] = 10;
        out[1] = Global.sLocaleIndex;
        if (id == 0)
        {
            out[0] = 0;
            return;
        }
        int[] plain = {4, 5, 9};
        for (int k = 0; k < plain.length; k++)
        {
            if (numberFormatFor(docIndex, plain[k], 0, null) == id)
            {
                out[0] = plain[k];
                return;
            }
        }
        // the other categories' formats are compared by pattern, so that none is added here
        String pattern = formatStringOf((DocumentEntry) Global.sUndoStack.get(docIndex), id);
        int[] withDecimals = {1, 2, 3, 6, 7, 8};
        for (int k = 0; k < withDecimals.length; k++)
        {
            for (int d = 0; d <= 30; d++)
            {
                if (formatPatternFor(withDecimals[k], d).equals(pattern) || (withDecimals[k] == 2 || withDecimals[k] == 3) && (d == 0 || d == 2) && numberFormatFor(docIndex, withDecimals[k], d, null) == id)
                {
                    out[0] = withDecimals[k];
                    out[1] = d;
                    return;
                }
            }
        }
    }

    /** The pattern numberFormatFor gives a category with decimals (currency and accounting in the locale's form). */
    private static String formatPatternFor(int category, int decimals)
    {
        String zeros = "";
        for (int i = 0; i < decimals; i++)
            zeros += "0";
        String point = decimals > 0 ? "." + zeros : "";
        switch (category)
        {
        case 1:
            return "0" + point;
        case 2:
            return Global.sLabelProduct.replace("#,##0", "#,##0" + point);
        case 3:
            return Global.sLabelInfo.replace("#,##0", "#,##0" + point);
        case 6:
            return "0" + point + "%";
        case 7:
        {
            String digits = decimals == 0 ? "?" : zeros.replace('0', '?');
            return "# " + digits + "/" + digits;
        }
        case 8:
            return "0" + point + "E+00";
        default:
            return "";
        }
    }

    /** A stored colour as a colour picker shows it: -1 (automatic) for 64 and above. */
    private static int pickerColor(int color)
    {
        return color >= 64 ? -1 : color;
    }

    /** A border (line style, colour) as one int for comparing. */
    private static int borderKey(Point2 side)
    {
        return side.x << 16 | side.y;
    }

    /**
     * Fills v for Format > Cells (mode 0) from the styles of the selection of sheet f: a setting
     * every style agrees on is shown and defined with that value, the others stay unset (blank
     * in the dialog). Borders are taken where they lie: the top one from the selection's first
     * row, the inner horizontal ones from the bottoms of all rows but its last, and so on. The
     * font name is only shown when it is in the font list.
     */
    private static void cellFormatState(ViewState v, Formula f)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Position sel = f.dirtyRange;
        ArrayList styles = new ArrayList();
        collectStyles(f, sel, styles);
        int[] first = null;
        boolean[] same = new boolean[15];
        String name = null;
        boolean sameName = true;
        int[] border = new int[6];
        boolean[] borderSeen = new boolean[6];
        boolean[] borderSame = {true, true, true, true, true, true};
        for (int i = 0; i < styles.size(); i++)
        {
            int[] at = (int[]) styles.get(i);
            CellFlags xf = (CellFlags) doc.mergesCache.get(at[0]);
            FontStyle font = (FontStyle) doc.formatsCache.get(xf.rowSpan);
            int[] a = {xf.colSpan, xf.borderBits & 7, xf.fillBits & 7, xf.isBit10() ? 1 : 0, font.size, pickerColor(font.underlineBits),
                    font.isBold() ? 1 : 0, font.isItalic() ? 1 : 0, font.wrap != 0 ? 1 : 0, font.isStruckOut() ? 1 : 0,
                    xf.extent.first, pickerColor(xf.extent.second), pickerColor(xf.extent.third), xf.isBitOne() ? 1 : 0, xf.isBitTwo() ? 1 : 0};
            if (first == null)
            {
                first = a;
                java.util.Arrays.fill(same, true);
                name = font.name;
            }
            for (int k = 0; k < a.length; k++)
                same[k] &= a[k] == first[k];
            sameName &= name == null ? font.name == null : name.equalsIgnoreCase(font.name);
            int row = at[1];
            int col = at[2];
            boolean[] lies = {row < 0 || row == sel.xLow, col == sel.yLow, row < 0 || row == sel.xHigh, col == sel.yHigh, col < sel.yHigh, row < 0 || row < sel.xHigh};
            int[] keys = {borderKey(xf.topLeft), borderKey(xf.topRight), borderKey(xf.bottomLeft), borderKey(xf.bottomRight), borderKey(xf.bottomRight), borderKey(xf.bottomLeft)};
            for (int k = 0; k < 6; k++)
            {
                if (!lies[k])
                    continue;
                if (borderSeen[k])
                    borderSame[k] &= border[k] == keys[k];
                border[k] = keys[k];
                borderSeen[k] = true;
            }
        }
        v.mode = 0;
        int[] category = new int[2];
        numberCategory(Global.sUndoIndex, first[0], category);
        v.boolFlags.numberFormat.value = same[0] ? category[0] : -1;
        v.boolFlags.decimals.value = same[0] ? category[1] : Global.sLocaleIndex;
        v.boolFlags.custom.value = same[0] && category[0] == 10 ? formatStringOf(doc, first[0]) : "";
        BoolIntFlags[] numbers = {v.options.horizontal, v.options.vertical, v.tokens.size, v.tokens.color, v.layout.pattern, v.layout.color1, v.layout.color2};
        int[] numberAt = {1, 2, 4, 5, 10, 11, 12};
        for (int k = 0; k < numbers.length; k++)
        {
            numbers[k].isSet = numbers[k].defined = same[numberAt[k]];
            numbers[k].value = first[numberAt[k]];
        }
        BoolFlags[] flags = {v.options.wrap, v.tokens.bold, v.tokens.italic, v.tokens.underline, v.tokens.strike, v.statePair.locked, v.statePair.hidden};
        int[] flagAt = {3, 6, 7, 8, 9, 13, 14};
        for (int k = 0; k < flags.length; k++)
        {
            flags[k].isSet = flags[k].defined = same[flagAt[k]];
            flags[k].value = first[flagAt[k]] != 0;
        }
        v.tokens.name.isSet = v.tokens.name.defined = sameName && name != null && fontPosition(name) >= 0;
        v.tokens.name.value = name == null ? "" : name;
        for (int k = 0; k < 6; k++)
        {
            v.counters.slots[k].set = !borderSeen[k] || borderSame[k];
            v.counters.slots[k].style = borderSeen[k] ? border[k] >> 16 : 0;
            v.counters.slots[k].color = borderSeen[k] ? border[k] & 0xFFFF : 0;
        }
        // merge cells: yes when the selection is one merged range, no when it meets none
        boolean meets = false;
        boolean exact = false;
        Position part = new Position();
        for (int i = 0; i < f.mergedRanges.size(); i++)
        {
            Position merged = (Position) f.mergedRanges.get(i);
            meets |= intersect(merged, sel, part);
            exact |= sameRange(merged, sel);
        }
        v.options.merge.isSet = v.options.merge.defined = exact || !meets;
        v.options.merge.value = exact;
        v.options.protection.locked = v.options.merge.isSet;
        v.options.protection.allowEdit = v.options.merge.value;
    }

    /**
     * Format > Cells on the selection of the active sheet: the dialog shows the selection's
     * formats, and OK gives the selected cells what it changed.
     */
    private static void formatCells()
    {
        Formula f = activeSheet();
        if (protectedCells(f))
            return;
        ViewState v = new ViewState();
        cellFormatState(v, f);
        if (new FormatCellsDialog().showFormatDialog(v) == 1)
            applyCellFormat(v);
    }

    /**
     * Gives the cells of the selection of the active sheet the settings of v that are marked
     * changed, as one undo step Format Cells (16): each stored cell, each cell not stored yet
     * (but for a selection of whole columns, whose columns take the style instead; whole rows
     * reach up to FORMAT_LAST_COLUMN), gets a style like its own with those settings (an equal
     * style or font of the document is used again, a new one is added). The borders go where
     * they lie in the selection (slots of FieldSpecs: 0 top, 1 left, 2 bottom, 3 right, 4 and 5
     * the inner vertical and horizontal lines). Merge cells joins the selection into one merged
     * range or takes the merged ranges it meets apart.
     */
    static void applyCellFormat(ViewState v)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula f = activeSheet();
        Position sel = new Position();
        copyRange(sel, f.dirtyRange);
        recordUndo(16, docIndex, sheetIndex, sel, 1 | 2 | 8);
        int number = -1;
        SplitState n = v.boolFlags;
        if ((n.numberFormat.changed || n.decimals.changed || n.custom.changed) && n.numberFormat.value >= 0)
            number = numberFormatFor(docIndex, n.numberFormat.value, n.decimals.value, n.custom.value);
        java.util.HashMap done = new java.util.HashMap();
        ArrayList blocks = f.blocks;
        int[] pos = new int[1];
        if (!sel.isXReset())
        {
            int last = sel.isYReset() ? Math.min(sel.yHigh, FORMAT_LAST_COLUMN) : sel.yHigh;
            for (int row = sel.xLow; row <= sel.xHigh; row++)
            {
                for (int col = sel.yLow; col <= last; col++)
                {
                    if (!findCell(blocks, row, col, pos))
                    {
                        CellState2 cell = new CellState2();
                        cell.horizontalAlign = row;
                        cell.verticalAlign = col;
                        cell.typeIndex = f.getCellStyle(row, col);
                        cell.flags = 2;
                        blocks.add(pos[0], cell);
                    }
                }
            }
        }
        for (int i = 0; i < blocks.size(); i++)
        {
            CellState2 cell = (CellState2) blocks.get(i);
            if (containsCell(sel, cell.horizontalAlign, cell.verticalAlign))
                cell.typeIndex = formattedStyle(v, number, cell.typeIndex, cell.horizontalAlign, cell.verticalAlign, sel, done);
        }
        if (sel.isXReset())
        {
            CellState state = new CellState();
            for (int col = sel.yLow; col <= sel.yHigh; col++)
            {
                if (!findSpan(f.rowRanges, col, state))
                    state.lock();
                state.depth = formattedStyle(v, number, state.depth, -1, col, sel, done);
                Engine.writeCellState(f.rowRanges, col, state);
                // alike neighbours join at once, so that the list stays short for many columns
                mergeSpans(f.rowRanges);
            }
        }
        if (v.options.merge.changed)
        {
            Position part = new Position();
            for (int i = f.mergedRanges.size() - 1; i >= 0; i--)
            {
                if (intersect((Position) f.mergedRanges.get(i), sel, part))
                    f.mergedRanges.remove(i);
            }
            if (v.options.merge.value && (sel.xLow != sel.xHigh || sel.yLow != sel.yHigh))
            {
                Position merged = new Position();
                copyRange(merged, sel);
                f.mergedRanges.add(merged);
            }
        }
        doc.dirty = true;
        Engine.invalidateRange(sel);
        refreshDisplay();
    }

    /**
     * Index of the style that style index takes at row, col of selection sel (row -1 for a
     * column's own style) under the changed settings of v; number is the new number format id,
     * -1 to keep it. Styles already worked out are kept in done.
     */
    private static int formattedStyle(ViewState v, int number, int index, int row, int col, Position sel, java.util.HashMap done)
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        FieldSpec[] slots = v.counters.slots;
        // which borders reach the cell: outer top, left, bottom, right; inner vertical on the
        // left and on the right; inner horizontal above and below
        boolean[] at = {row >= 0 && row == sel.xLow, col == sel.yLow, row >= 0 && row == sel.xHigh, col == sel.yHigh,
                col > sel.yLow, col < sel.yHigh, row < 0 || row > sel.xLow, row < 0 || row < sel.xHigh};
        String key = index + java.util.Arrays.toString(at);
        Integer known = (Integer) done.get(key);
        if (known != null)
            return known.intValue();
        CellFlags xf = new CellFlags();
        copyFlags(xf, (CellFlags) doc.mergesCache.get(index));
        if (number >= 0)
            xf.colSpan = number;
        if (v.options.horizontal.changed)
            xf.borderBits = xf.borderBits & ~7 | v.options.horizontal.value;
        if (v.options.vertical.changed)
            xf.fillBits = xf.fillBits & ~7 | v.options.vertical.value;
        if (v.options.wrap.changed)
            xf.setBit10To(v.options.wrap.value);
        ParseState2 t = v.tokens;
        if (t.name.changed || t.size.changed || t.color.changed || t.bold.changed || t.italic.changed || t.underline.changed || t.strikeout.changed)
        {
            FontStyle font = new FontStyle();
            copyStyle(font, (FontStyle) doc.formatsCache.get(xf.rowSpan));
            if (t.name.changed)
                font.name = t.name.value;
            if (t.size.changed)
                font.size = t.size.value;
            if (t.color.changed)
                font.underlineBits = t.color.value < 0 ? 32767 : t.color.value;
            if (t.bold.changed)
                font.weight = t.bold.value ? 700 : 400;
            if (t.italic.changed)
                font.styleBits = t.italic.value ? font.styleBits | 2 : font.styleBits & ~2;
            if (t.underline.changed)
                font.wrap = t.underline.value ? 1 : 0;
            if (t.strikeout.changed)
                font.styleBits = t.strikeout.value ? font.styleBits | 8 : font.styleBits & ~8;
            xf.rowSpan = fontIndex(doc.formatsCache, font);
        }
        Point2[] sides = {xf.topLeft, xf.topRight, xf.bottomLeft, xf.bottomRight, xf.topRight, xf.bottomRight, xf.topLeft, xf.bottomLeft};
        int[] slotOf = {0, 1, 2, 3, 4, 4, 5, 5};
        for (int k = 0; k < 8; k++)
        {
            FieldSpec slot = slots[slotOf[k]];
            if (at[k] && slot.touched)
            {
                sides[k].x = slot.style;
                sides[k].y = slot.style == 0 ? 0 : slot.color;
            }
        }
        if (v.layout.pattern.changed)
            xf.extent.first = v.layout.pattern.value;
        if (v.layout.color1.changed)
            xf.extent.second = v.layout.color1.value < 0 ? 64 : v.layout.color1.value;
        if (v.layout.color2.changed)
            xf.extent.third = v.layout.color2.value < 0 ? 65 : v.layout.color2.value;
        if (v.statePair.locked.changed)
            xf.setBitOneTo(v.statePair.locked.value);
        if (v.statePair.hidden.changed)
            xf.setBitTwoTo(v.statePair.hidden.value);
        int[] found = new int[1];
        findOrAddFlags(docIndex, xf, found);
        done.put(key, Integer.valueOf(found[0]));
        return found[0];
    }

    /**
     * Bold, Italic and Underline of the formatting toolbar (setting 0, 1, 2): the selection
     * takes the opposite of what the active cell's font has. Align Left, Center and Right
     * (alignment 1, 2, 3): the selection takes it, or General when the active cell has it
     * already. One undo step Format Cells.
     */
    private static void toolbarFormat(int setting, int alignment)
    {
        Formula f = activeSheet();
        if (protectedCells(f))
            return;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFlags xf = (CellFlags) doc.mergesCache.get(f.getCellStyle(f.anchor.x, f.anchor.y));
        FontStyle font = (FontStyle) doc.formatsCache.get(xf.rowSpan);
        ViewState v = new ViewState();
        if (alignment > 0)
        {
            v.options.horizontal.changed = true;
            v.options.horizontal.value = (xf.borderBits & 7) == alignment ? 0 : alignment;
        }
        else
        {
            BoolFlags[] flags = {v.tokens.bold, v.tokens.italic, v.tokens.underline};
            boolean[] has = {font.isBold(), font.isItalic(), font.wrap != 0};
            flags[setting].changed = true;
            flags[setting].value = !has[setting];
        }
        applyCellFormat(v);
    }

    /**
     * Colour index the text of cell is drawn in (CellView takes it from formatIndex): the colour
     * its number format's section names ([Red], [Color12]) for a number, else its font's;
     * 32767 (automatic) for any that is not a palette colour (0 to 63).
     */
    static int textColor(int docIndex, CellState2 cell)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        CellFlags xf = (CellFlags) doc.mergesCache.get(cell.typeIndex);
        int[] color = {0x7FFF};
        if (cell.cellValue.kind == 1)
        {
            String pattern = localePattern(xf.colSpan);
            formatWithCode(null, cell.cellValue.value, pattern != null ? pattern : formatStringOf(doc, xf.colSpan), 0, color);
        }
        int c = color[0] != 0x7FFF ? color[0] : ((FontStyle) doc.formatsCache.get(xf.rowSpan)).underlineBits;
        return c >= 0 && c < 64 ? c : 0x7FFF;
    }

    /**
     * Undo step action for rows of the active sheet whose runs (Formula.cellRuns) change: the
     * runs of the rows are kept in the record's items, as setRowHeight keeps them
     * (restoreRowRuns puts them back).
     */
    private static void saveRowRuns(int action, Position rows)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ArrayList runs = activeSheet().cellRuns;
        recordUndo(action, Global.sUndoIndex, doc.activeIndex, rows, 0);
        ArrayList saved = ((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).items;
        int[] pos = new int[1];
        findRun(runs, rows.xLow, pos);
        for (int i = pos[0]; i < runs.size() && ((BitFlags) runs.get(i)).x <= rows.xHigh; i++)
        {
            BitFlags copy = new BitFlags();
            copy(copy, (BitFlags) runs.get(i));
            saved.add(copy);
        }
    }

    /** After rows or columns of the active sheet changed size: their cells lay out again, the grid is redrawn, the objects are re-anchored. */
    private static void sizesChanged(Position range)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        doc.dirty = true;
        Engine.invalidateRange(range);
        Engine.refreshViews();
        SheetLayout.layoutShapes(Global.sUndoIndex, doc.activeIndex);
    }

    /**
     * Format > Row > AutoFit (undo 17 Row Height): each selected row becomes as tall as the
     * largest font of its cells needs (a line of it, 51/40 of its size), the sheet's default row
     * height at least; the height does not count as set by hand (run flags 256, a hidden row
     * stays hidden).
     */
    private static void autoFitRows()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        Position rows = new Position();
        copyRange(rows, f.dirtyRange);
        rows.resetY();
        saveRowRuns(17, rows);
        java.util.TreeMap heights = new java.util.TreeMap();
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            if (cell.horizontalAlign >= rows.xLow && cell.horizontalAlign <= rows.xHigh)
            {
                FontStyle font = (FontStyle) doc.formatsCache.get(((CellFlags) doc.mergesCache.get(cell.typeIndex)).rowSpan);
                Integer row = Integer.valueOf(cell.horizontalAlign);
                Integer old = (Integer) heights.get(row);
                heights.put(row, Integer.valueOf(Math.max(old == null ? 0 : old.intValue(), font.size * 51 / 40)));
            }
        }
        ArrayList runs = f.cellRuns;
        int standard = f.defaultStyle.first;
        int[] pos = new int[1];
        findRun(runs, rows.xLow, pos);
        for (int i = pos[0]; i < runs.size() && ((BitFlags) runs.get(i)).x <= rows.xHigh; i++)
        {
            BitFlags run = (BitFlags) runs.get(i);
            Integer h = (Integer) heights.remove(Integer.valueOf(run.x));
            run.y = Math.max(standard, h == null ? 0 : h.intValue());
            run.flags = run.isBit20() ? 288 : 256;
        }
        for (java.util.Iterator it = heights.entrySet().iterator(); it.hasNext(); )
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            if (((Integer) e.getValue()).intValue() > standard)
            {
                BitFlags run = new BitFlags();
                run.x = ((Integer) e.getKey()).intValue();
                run.y = ((Integer) e.getValue()).intValue();
                run.flags = 256;
                insertRun(runs, run);
            }
        }
        sizesChanged(rows);
    }

    /** Format > Row > Unhide (undo 19 Unhide Row): the hidden rows of the selection show again. */
    private static void unhideRows()
    {
        Position rows = new Position();
        copyRange(rows, activeSheet().dirtyRange);
        rows.resetY();
        saveRowRuns(19, rows);
        ArrayList runs = activeSheet().cellRuns;
        int[] pos = new int[1];
        findRun(runs, rows.xLow, pos);
        for (int i = pos[0]; i < runs.size() && ((BitFlags) runs.get(i)).x <= rows.xHigh; i++)
            ((BitFlags) runs.get(i)).disableBit20();
        sizesChanged(rows);
    }

    /**
     * Format > Column > AutoFit Selection (undo 20 Column Width): each selected column that has
     * text in the selection becomes as wide as its widest text there, in characters of the
     * workbook's default font (the width of "0" in it).
     */
    private static void autoFitColumns()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula f = activeSheet();
        Position cols = new Position();
        copyRange(cols, f.dirtyRange);
        Engine.saveRangeUndo(20, docIndex, doc.activeIndex, cols);
        BoardPainter board = new BoardPainter();
        board.applyTextStyle(fontFor(docIndex, 0));
        int digit = Math.max(1, board.measureWidth("0"));
        java.util.TreeMap widest = new java.util.TreeMap();
        for (int i = 0; i < f.blocks.size(); i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            String text = containsCell(cols, cell.horizontalAlign, cell.verticalAlign) ? cellText(docIndex, doc.activeIndex, cell) : null;
            if (text == null || text.length() == 0)
                continue;
            board.applyTextStyle(fontFor(docIndex, cell.typeIndex));
            Integer col = Integer.valueOf(cell.verticalAlign);
            Integer old = (Integer) widest.get(col);
            widest.put(col, Integer.valueOf(Math.max(old == null ? 0 : old.intValue(), board.measureWidth(text))));
        }
        CellState state = new CellState();
        for (java.util.Iterator it = widest.entrySet().iterator(); it.hasNext(); )
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            int col = ((Integer) e.getKey()).intValue();
            getRowState(f.rowRanges, col, state);
            state.clearFlags();
            state.index = SheetLayout.scaledPadding(docIndex, Math.min(255, (((Integer) e.getValue()).intValue() + digit - 1) / digit + 1));
            Engine.writeCellState(f.rowRanges, col, state);
        }
        cols.resetX();
        sizesChanged(cols);
    }

    /** Format > Column > Unhide (undo 22 Unhide Column): the hidden columns of the selection show again. */
    private static void unhideColumns()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        Position cols = new Position();
        copyRange(cols, f.dirtyRange);
        cols.resetX();
        Engine.saveRangeUndo(22, Global.sUndoIndex, doc.activeIndex, cols);
        for (int i = 0; i < f.rowRanges.size(); i++)
        {
            Span span = (Span) f.rowRanges.get(i);
            if (span.start <= cols.yHigh && span.end >= cols.yLow && span.state.isSelected())
            {
                CellState state = new CellState();
                for (int col = Math.max(span.start, cols.yLow); col <= Math.min(span.end, cols.yHigh); col++)
                {
                    getRowState(f.rowRanges, col, state);
                    state.deselect();
                    Engine.writeCellState(f.rowRanges, col, state);
                }
            }
        }
        mergeSpans(f.rowRanges);
        sizesChanged(cols);
    }

    /** Format > Sheet > Hide (undo 45 Hide Sheet): the active sheet loses its tab and the next shown one is shown. */
    private static void hideSheet()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        int shown = 0;
        for (int i = 0; i < doc.cells.size(); i++)
            shown += ((CellFormat) doc.cells.get(i)).column == 0 ? 1 : 0;
        if (shown < 2)
            return;
        recordUndo(Global.sUndoIndex, doc.activeIndex, 45);
        ((CellFormat) doc.cells.get(doc.activeIndex)).column = 1;
        doc.dirty = true;
        activateSheet();
    }

    /**
     * Format > Sheet > Unhide (UnhideConfirmClickListener, which keeps the undo step): hidden
     * sheet sheetIndex of document docIndex gets its tab back and is shown.
     */
    static void unhideSheet(int docIndex, int sheetIndex)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        ((CellFormat) doc.cells.get(sheetIndex)).column = 0;
        doc.activeIndex = sheetIndex;
        doc.dirty = true;
        if (docIndex == Global.sUndoIndex)
            activateSheet();
    }

    /**
     * Switches sheet flag bit of the active sheet (1 formulas, 2 gridlines, 4 headings, 16 zero
     * values shown) as undo step action, and shows the sheet anew.
     */
    private static void toggleSheetFlag(int bit, int action)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        recordUndo(Global.sUndoIndex, doc.activeIndex, action);
        activeSheet().flags ^= bit;
        doc.dirty = true;
        Position all = new Position();
        all.reset();
        Engine.invalidateRange(all);
        restoreCells();
        restoreView();
    }

    /**
     * The zoom of the active sheet becomes zoom percent (10 to 400), as undo step Zoom (28); the
     * grid is laid out anew.
     */
    static void setZoom(int zoom)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        recordUndo(Global.sUndoIndex, doc.activeIndex, 28);
        ((CellFormat) doc.cells.get(doc.activeIndex)).width = Math.max(10, Math.min(400, zoom));
        doc.dirty = true;
        Position all = new Position();
        all.reset();
        Engine.invalidateRange(all);
        SheetLayout.layoutShapes(Global.sUndoIndex, doc.activeIndex);
        restoreCells();
        restoreView();
    }

    /** Zoom > Fit Selection: the zoom at which the selected rows and columns fill the grid. */
    private static void zoomToSelection()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        Position sel = f.dirtyRange;
        long width = 0;
        long height = 0;
        for (int col = sel.yLow; col <= sel.yHigh && col <= sel.yLow + 255; col++)
            width += SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, col);
        for (int row = sel.xLow; row <= sel.xHigh && row <= sel.xLow + 1023; row++)
            height += f.widthOf(row);
        SheetModel m = Global.sSheetModel;
        int zoom = ((CellFormat) doc.cells.get(doc.activeIndex)).width;
        double fit = Math.min((m.viewRight - m.rowHeaderRight) / (double) Math.max(1, width), (m.viewBottom - m.colHeaderBottom) / (double) Math.max(1, height));
        f.visibleRange.xLow = sel.xLow;
        f.visibleRange.yLow = sel.yLow;
        setZoom((int) (zoom * fit));
    }

    /**
     * Format > Sheet > Protect / Unprotect (undo 29 Protect): protecting asks for a password
     * (PasswordDialog; none may be given), which the workbook keeps; unprotecting asks for it
     * when there is one (UnprotectPasswordDialog) and refuses a wrong one with the app's
     * message. A protected sheet (sheet flag 32) refuses edits of its locked cells.
     */
    private static void protectSheet()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        String[] password = new String[1];
        if (!f.isWrapped())
        {
            if (new PasswordDialog().show(password) != 1)
                return;
            recordUndo(Global.sUndoIndex, doc.activeIndex, 29);
            doc.password = password[0] == null ? "" : password[0];
        }
        else
        {
            if (doc.password != null && doc.password.length() != 0)
            {
                if (new UnprotectPasswordDialog().show(password) != 1)
                    return;
                if (!XlsxReader.samePassword(doc.password, password[0]))
                {
                    showMessage(SpreadsheetMessages.wrongPasswordMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
                    return;
                }
            }
            recordUndo(Global.sUndoIndex, doc.activeIndex, 29);
        }
        f.flags ^= 32;
        doc.dirty = true;
        refreshDisplay();
    }

    /**
     * Format > Freeze Panes (undo 30) keeps the rows above and the columns left of the active
     * cell, from the first ones shown, in place while the rest scrolls; Unfreeze Panes (undo 31)
     * lets them scroll again from where they were.
     */
    private static void freezePanes()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        recordUndo(Global.sUndoIndex, doc.activeIndex, f.isFlag8() ? 31 : 30);
        Pair p = f.viewport;
        if (f.isFlag8())
        {
            f.visibleRange.xLow = p.left.start;
            f.visibleRange.yLow = p.left.end;
            p.left.start = p.left.end = p.right.start = p.right.end = 0;
            f.disableFlag8();
        }
        else
        {
            p.left.start = f.visibleRange.xLow;
            p.left.end = f.visibleRange.yLow;
            p.right.start = f.visibleRange.xLow = Math.max(f.anchor.x, p.left.start);
            p.right.end = f.visibleRange.yLow = Math.max(f.anchor.y, p.left.end);
            f.enableFlag8();
        }
        doc.dirty = true;
        restoreView();
    }

    /**
     * The conditional format c between its stored names (set, dirty, active, start, end: what
     * CellView draws) and those of the Format button (FormatClickListener: isSet, enabled,
     * style, color), toDialog choosing the direction. An automatic pattern colour the dialog
     * gives (-1) is stored as 32767.
     */
    private static void conditionNames(LayoutState c, boolean toDialog)
    {
        Extent[] font = {c.extents.first, c.extents.second, c.extents.third, c.extents.fourth, c.extents.fifth};
        Limit[] fill = {c.limits.first, c.limits.second, c.limits.third};
        Bound[] sides = {c.borders.top, c.borders.right, c.borders.bottom, c.borders.left};
        if (toDialog)
        {
            c.extents.enabled = c.extents.dirty;
            c.borders.enabled = c.borders.active;
            c.limits.enabled = c.limits.dirty;
        }
        else
        {
            c.extents.dirty = c.extents.enabled;
            c.borders.active = c.borders.enabled;
            c.limits.dirty = c.limits.enabled;
        }
        for (int i = 0; i < font.length; i++)
        {
            if (toDialog)
                font[i].isSet = font[i].set;
            else
                font[i].set = font[i].isSet;
        }
        for (int i = 0; i < fill.length; i++)
        {
            if (toDialog)
                fill[i].isSet = fill[i].set;
            else
            {
                fill[i].set = fill[i].isSet;
                if (i > 0 && fill[i].value == -1)
                    fill[i].value = 32767;
            }
        }
        for (int i = 0; i < sides.length; i++)
        {
            if (toDialog)
            {
                sides[i].isSet = sides[i].enabled;
                sides[i].style = sides[i].start;
                sides[i].color = sides[i].end;
            }
            else
            {
                sides[i].enabled = sides[i].isSet;
                sides[i].start = sides[i].style;
                sides[i].end = sides[i].color;
            }
        }
    }

    /**
     * Format > Conditional Formatting (undo 48): the dialog shows the conditions of the active
     * cell (those of the first rule set covering it, as CellView.findConditionalFormat finds
     * them); on OK the selection takes the conditions that have a value or formula, as one rule
     * set (an equal one is shared), in place of what it had.
     */
    private static void conditionalFormat()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        Segment group = null;
        for (int i = 0; i < f.groups.size() && group == null; i++)
        {
            Segment g = (Segment) f.groups.get(i);
            for (int j = 0; j < g.refs.size(); j++)
            {
                if (containsCell((Position) g.refs.get(j), f.anchor.x, f.anchor.y))
                    group = g;
            }
        }
        ArrayList conditions = new ArrayList();
        for (int k = 0; k < 3; k++)
        {
            LayoutState c = new LayoutState();
            if (group != null && k < group.items.size())
                copy(c, (LayoutState) group.items.get(k));
            else
            {
                c.row = 1;
                c.column = 1;
            }
            conditionNames(c, true);
            conditions.add(c);
        }
        if (new FormatConditionDialog().showDialog(conditions) != 1)
            return;
        Position sel = new Position();
        copyRange(sel, f.dirtyRange);
        recordUndo(48, Global.sUndoIndex, doc.activeIndex, sel, 0x20);
        ArrayList kept = new ArrayList();
        for (int k = 0; k < 3; k++)
        {
            LayoutState c = (LayoutState) conditions.get(k);
            conditionNames(c, false);
            if (c.cells[0].count != 0)
                kept.add(c);
        }
        f.removeGroupRanges(sel);
        if (kept.size() > 0)
        {
            ArrayList refs = ((Segment) f.groups.get(f.getOrCreateGroup(kept, kept.size(), 0))).refs;
            CellRange2 range = new CellRange2();
            copyRange(range, sel);
            refs.add(range);
            mergeRanges(refs);
        }
        doc.dirty = true;
        refreshDisplay();
    }

    /**
     * The Format Cells dialog on the format of a conditional format (mode 1, from
     * FormatClickListener): what the format has (explicitSet) is shown and defined before, and
     * after OK what the dialog shows or changed counts as the format's (explicitSet and
     * inheritedSet). Returns the dialog's result, 1 for OK.
     */
    static int applyFormat(ViewState fmt)
    {
        BoolIntFlags[] numbers = {fmt.tokens.color, fmt.layout.pattern, fmt.layout.color1, fmt.layout.color2};
        BoolFlags[] flags = {fmt.tokens.bold, fmt.tokens.italic, fmt.tokens.underline, fmt.tokens.strike};
        FieldSpec[] borders = fmt.counters.borders;
        for (int i = 0; i < 4; i++)
        {
            numbers[i].isSet = numbers[i].defined = numbers[i].explicitSet;
            flags[i].isSet = flags[i].defined = flags[i].explicitSet;
            borders[i].set = borders[i].explicitSet;
        }
        int result = new FormatCellsDialog().showFormatDialog(fmt);
        if (result == 1)
        {
            for (int i = 0; i < 4; i++)
            {
                numbers[i].explicitSet = numbers[i].isSet;
                numbers[i].inheritedSet = numbers[i].changed;
                flags[i].explicitSet = flags[i].isSet;
                flags[i].inheritedSet = flags[i].changed;
                borders[i].explicitSet = borders[i].set;
                borders[i].inheritedSet = false;
            }
        }
        return result;
    }

    /**
     * The parts of the window File and Program switch off or on, by command, and their bits in
     * the options (Global.sProgramOptions.options, kept as Options5): vertical and horizontal scroll
     * bar, sheet tabs, the Standard, Formatting and Entry toolbars and the formula bar are hidden
     * while their bit is set; full screen is on while its bit is set. The status bar has an
     * option of its own (statusBar.visible, StsBarShow).
     */
    private static final int[] OPTION_COMMANDS = {0x1a4, 0x1a5, 0x1a6, 0x1a9, 0x1aa, 0x1ab, 0x1ac, 0x1ae};

    /** The toolbar buttons of the Standard, Formatting and Entry toolbars. */
    private static final int[][] TOOLBAR_IDS = {
            {R.id.toolbar_new, R.id.toolbar_open, R.id.toolbar_save, R.id.toolbar_cut, R.id.toolbar_copy, R.id.toolbar_paste, R.id.toolbar_undo, R.id.toolbar_autosum, R.id.toolbar_paste_function},
            {R.id.toolbar_bold, R.id.toolbar_italic, R.id.toolbar_underline, R.id.toolbar_left, R.id.toolbar_center, R.id.toolbar_right},
            {R.id.toolbar_cancel, R.id.toolbar_ok, R.id.toolbar_array, R.id.toolbar_fill, R.id.toolbar_newline}};

    /**
     * Shows or hides the window parts as the options say (at the start and after a switch); a
     * toolbar row whose parts are all hidden goes too.
     */
    static void showOptionParts()
    {
        android.app.Activity a = Global.sActivity;
        if (a == null)
            return;
        int options = Global.sProgramOptions.options;
        for (int i = 0; i < 7; i++)
        {
            int shown = (options & 1 << i) == 0 ? android.view.View.VISIBLE : android.view.View.GONE;
            ArrayList views = new ArrayList();
            if (i == 0)
                views.add(Global.sFormulaBarView.getParent());
            else if (i == 1 || i == 2)
            {
                android.view.View part = i == 1 ? Global.sStatusBarView : Global.sSheetTabView;
                android.view.ViewGroup row = (android.view.ViewGroup) part.getParent();
                int at = row.indexOfChild(part);
                // the horizontal scroll bar has a button on each side, the tabs two on their left
                for (int k = i == 1 ? at - 1 : at - 2; k <= (i == 1 ? at + 1 : at); k++)
                    views.add(row.getChildAt(k));
            }
            else if (i == 6)
                views.add(Global.sEditView);
            else
            {
                for (int k = 0; k < TOOLBAR_IDS[i - 3].length; k++)
                    views.add(a.findViewById(TOOLBAR_IDS[i - 3][k]));
            }
            for (int k = 0; k < views.size(); k++)
                ((android.view.View) views.get(k)).setVisibility(shown);
        }
        android.view.View[] rows = {(android.view.View) a.findViewById(R.id.toolbar_new).getParent().getParent(), (android.view.View) Global.sEditView.getParent()};
        for (int i = 0; i < rows.length; i++)
        {
            android.view.ViewGroup row = (android.view.ViewGroup) (i == 0 ? ((android.view.ViewGroup) rows[0]).getChildAt(0) : rows[1]);
            boolean any = false;
            for (int k = 0; k < row.getChildCount(); k++)
                any |= row.getChildAt(k).getVisibility() == android.view.View.VISIBLE;
            rows[i].setVisibility(any ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((options & 0x80) != 0)
            a.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            a.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Global.sTitleText != null)
            ((android.view.View) Global.sTitleText.getParent()).setVisibility(Global.sProgramOptions.statusBar.visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** A File or Program switch: its part of the window (OPTION_COMMANDS), or the status bar. */
    private static void toggleOption(int command)
    {
        if (command == 0x1ad)
            Global.sProgramOptions.statusBar.visible = !Global.sProgramOptions.statusBar.visible;
        for (int i = 0; i < OPTION_COMMANDS.length; i++)
        {
            if (OPTION_COMMANDS[i] == command)
                Global.sProgramOptions.options ^= 1 << i;
        }
        showOptionParts();
        Global.sSheetModel.layoutFlag = 0;
        if (Global.sUndoIndex >= 0)
            restoreCells();
        refreshDisplay();
    }

    /** A command on cells can run: a workbook is open and its active sheet shows cells, no object selected. */
    private static boolean onCells()
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return false;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat sheet = (CellFormat) doc.cells.get(doc.activeIndex);
        return sheet.isHighlightedFlag() && sheet.formula.activeIndex == -1;
    }

    /** onCells, and the sheet is not protected against changing the selected cells. */
    private static boolean onFreeCells()
    {
        return onCells() && !protectedCells(activeSheet());
    }


    // ---- the scroll bars ----

    /** Visible rows the pane shows whole: the paging step of the vertical scroll bar. */
    private static int pageRows(Formula f)
    {
        return Math.max(1, f.countVisibleBefore(f.visibleRange.xHigh));
    }

    /** Visible columns the pane shows whole: the paging step of the horizontal scroll bar. */
    private static int pageColumns(Formula f)
    {
        int count = 0;
        for (int c = f.visibleRange.yLow; c < f.visibleRange.yHigh; c++)
        {
            if (!isColumnHidden(f, c))
                count++;
        }
        return Math.max(1, count);
    }

    /**
     * A tap on the vertical track above the thumb: the view moves up by as many visible rows as
     * the pane shows whole, stopping at the first row below the frozen ones. The active cell
     * stays where it is.
     */
    static void scrollUp()
    {
        Formula f = activeSheet();
        int top = f.visibleRange.xLow;
        int[] out = new int[1];
        for (int i = pageRows(f); i > 0 && f.findPrevFree(top, out) && out[0] >= f.viewport.right.start; i--)
            top = out[0];
        revealRow(top);
    }

    /** A tap on the vertical track below the thumb: the view moves down by a page of rows. */
    static void scrollDown()
    {
        Formula f = activeSheet();
        int top = f.visibleRange.xLow;
        int[] out = new int[1];
        for (int i = pageRows(f); i > 0 && f.findNextFree(top, out); i--)
            top = out[0];
        revealRow(top);
    }

    /**
     * A tap on the horizontal track left of the thumb: the view moves left by as many visible
     * columns as the pane shows whole, stopping at the first column right of the frozen ones.
     */
    static void scrollPageUp()
    {
        Formula f = activeSheet();
        int left = f.visibleRange.yLow;
        int[] out = new int[1];
        for (int i = pageColumns(f); i > 0 && f.findPrevRow(left, out) && out[0] >= f.viewport.right.end; i--)
            left = out[0];
        moveToRow(left);
    }

    /** A tap on the horizontal track right of the thumb: the view moves right by a page. */
    static void scrollPageDown()
    {
        Formula f = activeSheet();
        int left = f.visibleRange.yLow;
        int[] out = new int[1];
        for (int i = pageColumns(f); i > 0 && f.findNextRow(left, out); i--)
            left = out[0];
        moveToRow(left);
    }

    /**
     * Dragging the horizontal thumb: col (named row by the scroll bar) becomes the first column
     * of the scrolling pane; the grid and the horizontal bar are redrawn.
     */
    static void moveToRow(int col)
    {
        revealColumn(col);
        if (Global.sStatusBarView != null)
            Global.sStatusBarView.invalidate();
    }

    // ---- the Data menu ----
    //
    // Format > Data: Sort (0x1b2), AutoFilter (0x1b4), Show All (0x1b5), Advanced Filter (0x1b6),
    // Form (0x1b7), Validation (0x1b8), Text to Columns (0x1b9), Goal Seek (0x1ba), and the
    // toolbar's AutoSum (0x185). Each change is one undo step under its action name (32 Sort, 18
    // Hide Row for rows a filter hides, 19 Unhide Row for rows it shows again, 3 Paste for a filter
    // copied elsewhere, 51 Entry, 47 Validation, 59 Text to Columns, 49 Goal Seek, 0 Typing).

    static void setViewChecked(android.view.View root, int id, boolean checked)
    {
        setChecked(root, id, checked);
    }

    static void setCheckedById(android.view.View root, int id, boolean checked)
    {
        setChecked(root, id, checked);
    }

    static boolean isViewChecked(android.view.View root, int id)
    {
        return isChecked(root, id);
    }

    static boolean isCheckedById(android.view.View root, int id)
    {
        return isChecked(root, id);
    }

    /** Empties the text field id of a dialog's view root. */
    static void clearText(android.view.View root, int id)
    {
        setViewText(root, id, "");
    }

    static String getTextById(android.view.View root, int id)
    {
        return getText(root, id);
    }

    /** Gives a dialog's field the focus. */
    static void focusField(android.widget.EditText field)
    {
        field.requestFocus();
    }

    /**
     * The number typed in the field id of a dialog's view root (in the locale's separators, as a
     * cell takes it) into out[0]; false for an empty field or anything that is not a number.
     */
    static boolean parseDouble(android.view.View root, int id, double[] out)
    {
        String text = getText(root, id);
        boolean[] bool = new boolean[1];
        int[] err = new int[1];
        return text != null && parseInput(Global.sUndoIndex, text, out, bool, err, null, null, null, false, 0, 0) == 3;
    }

    /**
     * Shows a rule operand in the field id of a dialog's view root as it is typed: a number as
     * the number, anything else as its formula with '=' (read at the active cell); nothing for
     * an empty operand.
     */
    static void setExpression(android.view.View root, int id, ListState code)
    {
        String text = "";
        if (code.count == 9 && ByteListUtils.readUnsignedByte(code.items, 0) == 31)
            text = formatDouble(ByteListUtils.readDouble(code.items, 1), 15);
        else if (code.count != 0)
        {
            Formula f = activeSheet();
            text = formulaToText(Global.sUndoIndex, code, 0, 0, true, f.anchor.x, f.anchor.y, true);
        }
        setViewText(root, id, text);
    }

    /** Same as showMessage, under the name the Data dialogs use. */
    static int showMessageBox(String text, String caption, int style)
    {
        return showMessage(text, caption, style);
    }

    /** Text cell row, col of sheet sheetIndex of document docIndex shows; null for none. */
    static String getCellText(int docIndex, int sheetIndex, int row, int col)
    {
        int[] pos = new int[1];
        Formula f = sheetOf(docIndex, sheetIndex);
        return findCell(f.blocks, row, col, pos) ? cellText(docIndex, sheetIndex, (CellState2) f.blocks.get(pos[0])) : null;
    }

    static String columnName(int col)
    {
        return columnLabel(col);
    }

    static String rowName(int row)
    {
        return rowLabel(row);
    }

    /**
     * From the sheet pixels objects are laid out in (SheetLayout: the top left of A1 at -1, -1) to
     * the grid as it is scrolled now, measured at the first scrolled row and column.
     */
    private static Point objectOffset(Formula f)
    {
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        int col = f.visibleRange.yLow;
        int row = f.visibleRange.xLow;
        return new Point(columnX(f, col) - SheetLayout.measureSpan(Global.sUndoIndex, sheetIndex, col, 0) - 1, rowY(f, row) - f.positionOf(row, 0) - 1);
    }

    /** A worksheet of an open document is shown (the Data commands work on its cells). */
    private static boolean dataSheetShown()
    {
        CellFormat entry = shownSheet();
        return entry != null && entry.isHighlightedFlag();
    }

    // -- Sort: Global.sPreferences keeps the dialog's keys; its total keeps the options (1 header
    // row, 2 case sensitive, 4 left to right).

    /** The sort options before the first sort: no header, ignore case, top to bottom, ascending. */
    static void initSortSettings()
    {
        SheetCounters p = Global.sPreferences;
        if (p.sortState != 0)
            return;
        p.total = 0;
        for (int i = 0; i < 3; i++)
        {
            p.sortAscending[i] = true;
            p.sortKeys[i] = i == 0 ? 0 : -1;
        }
    }

    /**
     * The range to sort: the selection on the active sheet, cut to the cells in use; a single
     * cell stands for the block of filled cells around it (Formula.expandRegion).
     */
    static void initSortRange()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        Position r = new Position();
        copyRange(r, f.dirtyRange);
        if (!(r.xLow == r.xHigh && r.yLow == r.yHigh && f.expandRegion(r.xLow, r.yLow, r)))
            f.clampSelection(r);
        SheetCounters p = Global.sPreferences;
        p.sheetIndex = doc.activeIndex;
        p.range.firstRow = r.xLow;
        p.range.lastRow = r.xHigh;
        p.range.firstColumn = r.yLow;
        p.range.lastColumn = r.yHigh;
    }

    /** Rows are sorted (top to bottom), keyed by columns. */
    static boolean sortByColumns()
    {
        return (Global.sPreferences.total & 4) == 0;
    }

    static boolean sortHasHeader()
    {
        return (Global.sPreferences.total & 1) != 0;
    }

    static boolean sortCaseSensitive()
    {
        return (Global.sPreferences.total & 2) != 0;
    }

    static void setSortHeader()
    {
        Global.sPreferences.total |= 1;
    }

    static void clearSortHeader()
    {
        Global.sPreferences.total &= ~1;
    }

    static void setSortCaseSensitive()
    {
        Global.sPreferences.total |= 2;
    }

    static void clearSortCaseSensitive()
    {
        Global.sPreferences.total &= ~2;
    }

    static void setSortTopToBottom()
    {
        Global.sPreferences.total &= ~4;
    }

    static void setSortLeftToRight()
    {
        Global.sPreferences.total |= 4;
    }

    /**
     * Sorts the range of Global.sPreferences (without its header row or column) by up to three
     * keys (Engine.compareCells: numbers, text, logical values, errors, blanks last; equal keys
     * keep their order). Rows move whole across the range (top to bottom), or columns (left to
     * right), with their formats; the relative references of moved formulas follow them as a
     * copy moves them. Undo 32 (Sort).
     */
    static void applySort()
    {
        SheetCounters p = Global.sPreferences;
        int docIndex = Global.sUndoIndex;
        int sheetIndex = p.sheetIndex;
        Formula sheet = sheetOf(docIndex, sheetIndex);
        boolean rows = sortByColumns();
        Position range = new Position();
        range.xLow = p.range.firstRow + (rows && sortHasHeader() ? 1 : 0);
        range.xHigh = p.range.lastRow;
        range.yLow = p.range.firstColumn + (!rows && sortHasHeader() ? 1 : 0);
        range.yHigh = p.range.lastColumn;
        if (range.xLow > range.xHigh || range.yLow > range.yHigh || p.sortKeys[0] < 0
                || sheet.hasConflict(range) || sheet.hasOverlapping(range) || protectedCells(sheet, range))
            return;
        int first = rows ? range.xLow : range.yLow;
        int last = rows ? range.xHigh : range.yHigh;
        ArrayList lines = new ArrayList();
        int[] pos = new int[1];
        for (int i = first; i <= last; i++)
        {
            Object line;
            CellState2[] keys;
            if (rows)
            {
                ThreeCellBuffer buffer = new ThreeCellBuffer();
                buffer.start = i;
                keys = buffer.cells;
                line = buffer;
            }
            else
            {
                ThreeCellState state = new ThreeCellState();
                state.start = i;
                keys = state.cells;
                line = state;
            }
            for (int k = 0; k < 3 && p.sortKeys[k] >= 0; k++)
            {
                int row = rows ? i : p.range.firstRow + p.sortKeys[k];
                int col = rows ? p.range.firstColumn + p.sortKeys[k] : i;
                if (findCell(sheet.blocks, row, col, pos))
                    copyValue(keys[k].cellValue, ((CellState2) sheet.blocks.get(pos[0])).cellValue);
            }
            lines.add(line);
        }
        java.util.Collections.sort(lines, rows ? (java.util.Comparator) new SortKeyComparator() : new StateSortKeyComparator());
        // target[i - first] is where line i goes
        int[] target = new int[last - first + 1];
        for (int j = 0; j < lines.size(); j++)
        {
            Object line = lines.get(j);
            target[(rows ? ((ThreeCellBuffer) line).start : ((ThreeCellState) line).start) - first] = first + j;
        }
        recordUndo(32, docIndex, sheetIndex, range, 5);
        ArrayList moved = new ArrayList();
        for (int i = sheet.blocks.size() - 1; i >= 0; i--)
        {
            CellState2 cell = (CellState2) sheet.blocks.get(i);
            if (containsCell(range, cell.horizontalAlign, cell.verticalAlign))
                moved.add(sheet.blocks.remove(i));
        }
        for (int i = 0; i < moved.size(); i++)
        {
            CellState2 cell = (CellState2) moved.get(i);
            int dRow = rows ? target[cell.horizontalAlign - first] - cell.horizontalAlign : 0;
            int dCol = rows ? 0 : target[cell.verticalAlign - first] - cell.verticalAlign;
            cell.horizontalAlign += dRow;
            cell.verticalAlign += dCol;
            if (cell.hasBinaryData())
            {
                applyOffset(2, cell.cellRef.buffer, docIndex, docIndex, dRow, dCol, null, 0, 0);
                cell.parseRecords();
                cell.flags = 0;
            }
            else
                cell.flags = 2;
            findCell(sheet.blocks, cell.horizontalAlign, cell.verticalAlign, pos);
            sheet.blocks.add(pos[0], cell);
        }
        ((DocumentEntry) Global.sUndoStack.get(docIndex)).dirty = true;
        recalculate(docIndex, sheetIndex, range);
        refreshGrid();
        showActiveCell(sheet);
    }

    // -- Cells written by the Data commands

    /**
     * Puts cell (row horizontalAlign, column verticalAlign) on sheet sheetIndex of document
     * docIndex in place of the cell there: a formula cell is worked out again, a value laid out
     * again. modified marks the document changed; recalc recalculates what depends on the cell
     * and redraws the grid.
     */
    static void applyCell(int docIndex, int sheetIndex, CellState2 cell, boolean modified, boolean recalc)
    {
        ArrayList blocks = sheetOf(docIndex, sheetIndex).blocks;
        int[] pos = new int[1];
        if (findCell(blocks, cell.horizontalAlign, cell.verticalAlign, pos))
            blocks.set(pos[0], cell);
        else
            blocks.add(pos[0], cell);
        if (cell.hasBinaryData())
            cell.parseRecords();
        cell.text = null;
        cell.flags = cell.hasBinaryData() ? 0 : 2;
        if (modified)
            ((DocumentEntry) Global.sUndoStack.get(docIndex)).dirty = true;
        if (recalc)
        {
            storeCell(docIndex, sheetIndex, cell);
            refreshGrid();
        }
    }

    static void storeCell(int docIndex, int sheetIndex, CellState2 cell, boolean modified, boolean recalc)
    {
        applyCell(docIndex, sheetIndex, cell, modified, recalc);
    }

    static void addCell(int docIndex, int sheetIndex, CellState2 cell, boolean modified, boolean recalc)
    {
        applyCell(docIndex, sheetIndex, cell, modified, recalc);
    }

    /**
     * The value of cell, which is in its sheet's cells, changed: it is laid out again and the
     * formulas that depend on it are recalculated.
     */
    static void storeCell(int docIndex, int sheetIndex, CellState2 cell)
    {
        cell.flags = cell.hasBinaryData() ? 0 : 2;
        Position range = new Position();
        range.xLow = range.xHigh = cell.horizontalAlign;
        range.yLow = range.yHigh = cell.verticalAlign;
        recalculate(docIndex, sheetIndex, range);
    }

    /** A formula cell whose value is not current gets its value (decodeCell). */
    static void storeCellValue(int docIndex, int sheetIndex, CellState2 cell)
    {
        if (cell.flags < 2)
            decodeCell(docIndex, sheetIndex, cell);
    }

    static boolean findCellIndex(ArrayList cells, int row, int col, int[] pos)
    {
        return findCell(cells, row, col, pos);
    }

    /** Every formula of every open document is worked out again; the grid is redrawn. */
    static void recalculate()
    {
        for (int d = 0; d < Global.sUndoStack.size(); d++)
        {
            for (int s = 0; s < ((DocumentEntry) Global.sUndoStack.get(d)).cells.size(); s++)
            {
                Position all = new Position();
                all.reset();
                recalculate(d, s, all);
            }
        }
        refreshGrid();
    }

    /** Reference text of the cell at row, col, with '$' before the row or column made absolute. */
    static String formatRange(int row, int col, boolean absoluteRow, boolean absoluteColumn)
    {
        return (absoluteColumn ? "$" : "") + columnLetters(col) + (absoluteRow ? "$" : "") + (row + 1);
    }

    /**
     * The cell of range on sheet sheetIndex of document docIndex cannot take a value, after a
     * message: the sheet is protected and the cell locked, or it is part of an array formula of
     * several cells.
     */
    static boolean isOutside(int docIndex, int sheetIndex, Position range)
    {
        Formula sheet = sheetOf(docIndex, sheetIndex);
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        if (sheet.isWrapped() && ((CellFlags) doc.mergesCache.get(sheet.getCellStyle(range.xLow, range.yLow))).isBitOne())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return true;
        }
        return sheet.hasConflict(range);
    }

    // -- Goal Seek

    /**
     * Goal Seek: the set cell, the value to reach and the cell to change (GoalSeekDialog), then
     * GoalSeeker.solve changes that cell (undo 49, Goal Seek) and GoalSeekDialog2 tells whether
     * the value was reached; OK keeps the change, Cancel takes it back.
     */
    private static void goalSeek()
    {
        GoalSeeker seeker = new GoalSeeker();
        if (new GoalSeekDialog().show(seeker) != 1)
            return;
        recordUndo(49, seeker.sheet, seeker.column, seeker.cell, 5);
        seeker.solve();
        refreshGrid();
        if (new GoalSeekDialog2().showGoalSeekDialog(seeker) != 1)
            onDeferredUndo();
        showActiveCell(activeSheet());
    }

    // -- Filters. The filtered list of a sheet is its sheet-level name _FilterDatabase (hidden);
    // an AutoFilter adds a drop-down object (kind 20, count 1, id in angle) on each heading and a
    // Session per column in Formula.dirtyFlags.entries (bit 1 of dirtyFlags.index; bit 2 while
    // rows are filtered out). A Session's tracker holds the column's two conditions (Criterion:
    // type 0 none, 6 compare its operand, 12 blanks, 14 non-blanks), saving joins them with Or,
    // and closing means its Top 10 (lock: enabled top, count, active percent) is in force.


    /** The block of filled cells around the active cell, or the selection when it is a range. */
    private static void listRange(Formula f, Position out)
    {
        copyRange(out, f.dirtyRange);
        if (out.xLow == out.xHigh && out.yLow == out.yHigh)
            f.expandRegion(out.xLow, out.yLow, out);
        else
            f.clampSelection(out);
    }

    /**
     * Makes range the selection of the active sheet with the active cell at row, col, scrolled
     * into view when show is set.
     */
    static void adjustRange(Position range, boolean show, int row, int col, boolean redraw)
    {
        Formula f = activeSheet();
        copyRange(f.dirtyRange, range);
        f.anchor.x = row;
        f.anchor.y = col;
        if (show)
            ensureVisible(f, row, col);
        if (redraw)
            refreshDisplay();
    }

    static String describeRange(int docIndex, int sheetIndex, Position range, int flags, int dRow, int dCol, boolean localized)
    {
        return formatRange(docIndex, sheetIndex, range, flags, dRow, dCol, localized);
    }

    /**
     * Defines (or, with range null, takes away) the filtered list of sheet sheetIndex of document
     * docIndex: its hidden sheet-level name _FilterDatabase.
     */
    private static void setFilterName(int docIndex, int sheetIndex, Position range)
    {
        ArrayList names = ((DocumentEntry) Global.sUndoStack.get(docIndex)).sheets;
        ParseState name = filterName(docIndex, sheetIndex);
        if (range == null)
        {
            names.remove(name);
            return;
        }
        if (name == null)
        {
            name = new ParseState();
            name.text = ExcelNameTables.builtinNameTable[13];
            name.depth = sheetIndex + 1;
            name.flags = 1;
            names.add(name);
        }
        name.buffer.reset();
        FormulaCompiler.compileFormula(docIndex, "=" + formatRange(docIndex, sheetIndex, range, 0x30, 0, 0, false), 'R', false, false, true, 0, 0, 0, 0, name.buffer, false);
    }

    /**
     * Rows first..last of sheet sheetIndex of document docIndex: hidden where hide says so,
     * shown otherwise; one undo step under action (18 Hide Row, 19 Unhide Row) keeps their row
     * runs.
     */
    private static void showRows(int docIndex, int sheetIndex, int first, int last, boolean[] hide, int action)
    {
        Formula sheet = sheetOf(docIndex, sheetIndex);
        ArrayList runs = sheet.cellRuns;
        Position rows = new Position();
        rows.resetY();
        rows.xLow = first;
        rows.xHigh = last;
        recordUndo(action, docIndex, sheetIndex, rows, 0);
        ArrayList saved = lastUndo().items;
        int[] pos = new int[1];
        findRun(runs, first, pos);
        for (int i = pos[0]; i < runs.size() && ((BitFlags) runs.get(i)).x <= last; i++)
        {
            BitFlags copy = new BitFlags();
            copy(copy, (BitFlags) runs.get(i));
            saved.add(copy);
        }
        Position row = new Position();
        for (int r = first; r <= last; r++)
        {
            if (hide[r - first])
            {
                row.xLow = row.xHigh = r;
                sheet.fillRangeRows(row);
            }
            else if (findRun(runs, r, pos))
                ((BitFlags) runs.get(pos[0])).disableBit20();
        }
        Engine.invalidateRange(rows);
        ((DocumentEntry) Global.sUndoStack.get(docIndex)).dirty = true;
        Engine.refreshViews();
        SheetLayout.layoutShapes(docIndex, sheetIndex);
    }

    /** A row of first..last of the sheet is hidden. */
    private static boolean anyRowHidden(Formula sheet, int first, int last)
    {
        for (int r = first; r <= last; r++)
        {
            if (sheet.isCellHidden(r))
                return true;
        }
        return false;
    }

    /** The cell at row, col of a sheet, or null for none. */
    private static CellState2 cellAt(Formula sheet, int row, int col)
    {
        int[] pos = new int[1];
        return findCell(sheet.blocks, row, col, pos) ? (CellState2) sheet.blocks.get(pos[0]) : null;
    }

    /** Text a cell shows for matching, or null for a blank one. */
    private static String matchText(int docIndex, int sheetIndex, CellState2 cell)
    {
        String text = cell == null ? null : cellText(docIndex, sheetIndex, cell);
        return text == null || text.length() == 0 ? null : text;
    }

    /** A cell meets a condition (Criterion.matches on what it shows and, for a number, its value). */
    private static boolean meets(Criterion condition, int docIndex, int sheetIndex, CellState2 cell)
    {
        String text = matchText(docIndex, sheetIndex, cell);
        boolean number = cell != null && cell.cellValue.kind == 1;
        return condition.matches(text, text == null, number, number ? cell.cellValue.value : 0.0);
    }

    /**
     * The AutoFilter toggle: on, the list around the active cell (or the selection) gets a
     * drop-down on each heading of its first row; off, the drop-downs go and every row of the list
     * shows again.
     */
    private static void toggleAutoFilter()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        int sheetIndex = doc.activeIndex;
        Formula sheet = activeSheet();
        Position range = new Position();
        if (hasAutoFilter(docIndex, sheetIndex) && (sheet.dirtyFlags.index & 1) != 0)
        {
            getAutoFilterRange(docIndex, sheetIndex, range);
            if (anyRowHidden(sheet, range.xLow, range.xHigh))
                showRows(docIndex, sheetIndex, range.xLow, range.xHigh, new boolean[range.xHigh - range.xLow + 1], 19);
            sheet.dirtyFlags.index = 1;
            sheet.clearDirty();
            setFilterName(docIndex, sheetIndex, null);
        }
        else
        {
            listRange(sheet, range);
            setFilterName(docIndex, sheetIndex, range);
            sheet.dirtyFlags.entries.clear();
            sheet.dirtyFlags.index = 1;
            for (int col = range.yLow; col <= range.yHigh; col++)
            {
                Session session = new Session();
                session.lock.enabled = true;
                session.lock.count = 10;
                sheet.dirtyFlags.entries.add(session);
                ShapeBuilder button = new ShapeBuilder();
                button.kind = 20;
                button.count = 1;
                button.angle = ++sheet.revision;
                button.lookup.ranges[0].primary.x = col;
                button.lookup.ranges[0].secondary.x = range.xLow;
                button.lookup.ranges[1].primary.x = col + 1;
                button.lookup.ranges[1].secondary.x = range.xLow + 1;
                sheet.objects.add(button);
            }
            SheetLayout.layoutShapes(docIndex, sheetIndex);
        }
        doc.dirty = true;
        refreshDisplay();
    }

    /**
     * Show All: when rows of the filtered list are hidden, every row shows again and the
     * AutoFilter's conditions are cleared.
     */
    private static void showAllRows()
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Formula sheet = activeSheet();
        Position range = new Position();
        if (!getAutoFilterRange(docIndex, sheetIndex, range) || !anyRowHidden(sheet, range.xLow + 1, range.xHigh))
            return;
        for (int i = 0; i < sheet.dirtyFlags.entries.size(); i++)
        {
            Session session = (Session) sheet.dirtyFlags.entries.get(i);
            session.closing = false;
            session.tracker.probes[0].type = session.tracker.probes[1].type = 0;
        }
        sheet.dirtyFlags.index &= ~2;
        showRows(docIndex, sheetIndex, range.xLow + 1, Math.max(range.xLow + 1, range.xHigh), new boolean[Math.max(range.xHigh - range.xLow, 1)], 19);
        refreshDisplay();
    }

    /**
     * Hides the rows of the AutoFilter list that fail a condition of any column, shows the others
     * (undo 18, Hide Row). A column's Top 10 keeps the rows whose number is among the count
     * largest (or smallest) of the column, or among that percent of its numbers.
     */
    private static void applyAutoFilter(int docIndex, int sheetIndex)
    {
        Formula sheet = sheetOf(docIndex, sheetIndex);
        Position range = new Position();
        if (!getAutoFilterRange(docIndex, sheetIndex, range) || range.xHigh <= range.xLow)
            return;
        int first = range.xLow + 1;
        boolean[] hide = new boolean[range.xHigh - first + 1];
        boolean any = false;
        for (int c = 0; c < sheet.dirtyFlags.entries.size() && c <= range.yHigh - range.yLow; c++)
        {
            Session session = (Session) sheet.dirtyFlags.entries.get(c);
            int col = range.yLow + c;
            double threshold = 0;
            if (session.closing)
            {
                ArrayList numbers = new ArrayList();
                for (int r = first; r <= range.xHigh; r++)
                {
                    CellState2 cell = cellAt(sheet, r, col);
                    if (cell != null && cell.cellValue.kind == 1)
                        numbers.add(cell.cellValue.value);
                }
                java.util.Collections.sort(numbers);
                if (session.lock.enabled)
                    java.util.Collections.reverse(numbers);
                int n = session.lock.active ? Math.max(1, numbers.size() * session.lock.count / 100) : session.lock.count;
                threshold = numbers.size() == 0 ? 0 : (Double) numbers.get(Math.min(n, numbers.size()) - 1);
            }
            for (int r = first; r <= range.xHigh; r++)
            {
                CellState2 cell = cellAt(sheet, r, col);
                boolean pass;
                if (session.closing)
                    pass = cell != null && cell.cellValue.kind == 1
                            && (session.lock.enabled ? cell.cellValue.value >= threshold : cell.cellValue.value <= threshold);
                else
                {
                    Criterion[] c2 = session.tracker.probes;
                    pass = c2[0].type == 0 || meets(c2[0], docIndex, sheetIndex, cell);
                    if (c2[0].type != 0 && c2[1].type != 0)
                        pass = session.saving ? pass || meets(c2[1], docIndex, sheetIndex, cell) : pass && meets(c2[1], docIndex, sheetIndex, cell);
                }
                hide[r - first] |= !pass;
                any |= !pass;
            }
        }
        sheet.dirtyFlags.index = any ? sheet.dirtyFlags.index | 2 : sheet.dirtyFlags.index & ~2;
        showRows(docIndex, sheetIndex, first, range.xHigh, hide, 18);
    }

    /**
     * A tap on an AutoFilter drop-down (object index of the active sheet): the list of (All),
     * (Top 10...), (Custom...), (Blanks), (NonBlanks) and the values of the column, each once
     * (numbers in order, then texts), opens below it; the choice becomes the column's condition
     * and the list is filtered again.
     */
    private static void chooseFilter(Formula sheet, int index)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        ShapeBuilder button = (ShapeBuilder) sheet.objects.get(index);
        int c = sheet.countVisibleLayers(button.angle);
        Position range = new Position();
        if (c >= sheet.dirtyFlags.entries.size() || !getAutoFilterRange(docIndex, sheetIndex, range))
            return;
        Session session = (Session) sheet.dirtyFlags.entries.get(c);
        ArrayList items = new ArrayList(java.util.Arrays.asList(SpreadsheetMessages.autoFilterLabels[Global.sTouchState]));
        java.util.TreeMap numbers = new java.util.TreeMap();
        java.util.TreeMap texts = new java.util.TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (int r = range.xLow + 1; r <= range.xHigh; r++)
        {
            CellState2 cell = cellAt(sheet, r, range.yLow + c);
            String text = matchText(docIndex, sheetIndex, cell);
            if (text != null && cell.cellValue.kind == 1)
                numbers.put(cell.cellValue.value, text);
            else if (text != null)
                texts.put(text, text);
        }
        items.addAll(new java.util.LinkedHashSet(numbers.values()));
        items.addAll(texts.values());
        int[] at = new int[2];
        Global.sToolbarView.getLocationInWindow(at);
        int choice = new ListPopup().choose(items, at[0] + button.bounds.left, at[1] + button.bounds.bottom);
        Criterion[] conditions = session.tracker.probes;
        switch (choice)
        {
        case -1:
            return;
        case 1:
            if (new Top10Dialog().showTop10Dialog(session) != 1)
                return;
            break;
        case 2:
            if (new FilterCustomDialog().showCustomDialog(session) != 1)
                return;
            break;
        default:
            session.closing = false;
            conditions[0].type = choice == 0 ? 0 : choice == 3 ? 12 : choice == 4 ? 14 : 6;
            conditions[0].operator = 2;
            conditions[0].operand = choice > 4 ? (String) items.get(choice) : null;
            conditions[1].type = 0;
            break;
        }
        applyAutoFilter(docIndex, sheetIndex);
        refreshDisplay();
    }

    /**
     * A touch at x, y on the grid that lands on a drop-down: an AutoFilter heading's opens its
     * filter list. True when it did.
     */
    private static boolean dropDownAt(Formula f, int x, int y)
    {
        int hit = objectAt(f, x, y);
        if (hit < 0)
            return false;
        ShapeBuilder shape = (ShapeBuilder) f.objects.get(hit);
        if (shape.kind != 20 || shape.count != 1 || shape.angle == f.activeLayer)
            return false;
        chooseFilter(f, hit);
        return true;
    }

    /**
     * Advanced Filter. The list's first row names its columns; each further row of the criteria
     * range (its first row names columns of the list) is one set of conditions (Criterion.parse:
     * an operator and a value with wildcards) that must all hold, and a record is kept when any
     * set holds. action 1 hides the other records in place (the list becomes the sheet's
     * filtered list; undo 18, Hide Row); action 2 copies the headings and the records kept, as
     * values with their formats, to the cell at dest's top left (undo 3, Paste). uniqueOnly drops
     * a record equal to one kept before it.
     */
    static void applyFilter(int action, Box4 listBox, Position list, boolean useCriteria, Box4 critBox, Position crit, Box4 destBox, Position dest, boolean uniqueOnly)
    {
        int docIndex = listBox.top;
        int sheetIndex = listBox.right;
        Formula sheet = sheetOf(docIndex, sheetIndex);
        Formula critSheet = useCriteria ? sheetOf(critBox.top, critBox.right) : null;
        int first = list.xLow + 1;
        boolean[] hide = new boolean[Math.max(list.xHigh - list.xLow, 0)];
        ArrayList kept = new ArrayList();
        for (int r = first; r <= list.xHigh; r++)
        {
            boolean pass = !useCriteria || crit.xHigh == crit.xLow;
            for (int cr = crit.xLow + 1; useCriteria && cr <= crit.xHigh && !pass; cr++)
            {
                boolean all = true;
                for (int cc = crit.yLow; cc <= crit.yHigh && all; cc++)
                {
                    String condition = matchText(critBox.top, critBox.right, cellAt(critSheet, cr, cc));
                    String field = matchText(critBox.top, critBox.right, cellAt(critSheet, crit.xLow, cc));
                    for (int lc = list.yLow; condition != null && field != null && lc <= list.yHigh; lc++)
                    {
                        if (field.equalsIgnoreCase(matchText(docIndex, sheetIndex, cellAt(sheet, list.xLow, lc))))
                        {
                            Criterion criterion = new Criterion();
                            criterion.parse(condition);
                            all = meets(criterion, docIndex, sheetIndex, cellAt(sheet, r, lc));
                            break;
                        }
                    }
                }
                pass = all;
            }
            if (pass && uniqueOnly)
            {
                for (int k = 0; k < kept.size() && pass; k++)
                {
                    int other = (Integer) kept.get(k);
                    boolean same = true;
                    for (int lc = list.yLow; lc <= list.yHigh && same; lc++)
                        same = sameContent(matchText(docIndex, sheetIndex, cellAt(sheet, r, lc)), matchText(docIndex, sheetIndex, cellAt(sheet, other, lc)));
                    pass = !same;
                }
            }
            if (pass)
                kept.add(r);
            hide[r - first] = !pass;
        }
        if (action == 1)
        {
            setFilterName(docIndex, sheetIndex, list);
            sheet.dirtyFlags.index |= 2;
            if (hide.length > 0)
                showRows(docIndex, sheetIndex, first, list.xHigh, hide, 18);
            refreshDisplay();
            return;
        }
        Formula target = sheetOf(destBox.top, destBox.right);
        Position to = new Position();
        to.xLow = dest.xLow;
        to.xHigh = Math.min(dest.xLow + kept.size(), 1048575);
        to.yLow = dest.yLow;
        to.yHigh = Math.min(dest.yLow + list.yHigh - list.yLow, 16383);
        if (protectedCells(target, to))
            return;
        recordUndo(3, destBox.top, destBox.right, to, 5);
        kept.add(0, list.xLow);
        for (int k = 0; k < kept.size() && dest.xLow + k <= 1048575; k++)
        {
            for (int lc = list.yLow; lc <= list.yHigh && dest.yLow + lc - list.yLow <= 16383; lc++)
            {
                CellState2 from = cellAt(sheet, (Integer) kept.get(k), lc);
                int[] pos = new int[1];
                if (findCell(target.blocks, dest.xLow + k, dest.yLow + lc - list.yLow, pos))
                    target.blocks.remove(pos[0]);
                if (from == null)
                    continue;
                CellState2 copy = new CellState2();
                copy.horizontalAlign = dest.xLow + k;
                copy.verticalAlign = dest.yLow + lc - list.yLow;
                copy.typeIndex = from.typeIndex;
                copyValue(copy.cellValue, from.cellValue);
                applyCell(destBox.top, destBox.right, copy, true, false);
            }
        }
        recalculate(destBox.top, destBox.right, to);
        refreshDisplay();
    }

    // -- Text to Columns

    static void getRangeState(ArrayList spans, int key, CellState out)
    {
        getRowState(spans, key, out);
    }

    /** The cells of range lay their text out again, and the grid is redrawn. */
    static void invalidateRange(Position range, boolean redraw)
    {
        Engine.invalidateRange(range);
        if (redraw)
            refreshGrid();
    }

    /** count copies of c (none for a count below 1). */
    static String repeatChar(char c, int count)
    {
        char[] chars = new char[Math.max(count, 0)];
        java.util.Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Where a touch at x, y falls in the text of view: the offset of the character under it in
     * the low 16 bits (columnOf), its line in the high bits (rowOf).
     */
    static int charIndexAt(android.widget.TextView view, float x, float y)
    {
        android.text.Layout layout = view.getLayout();
        if (layout == null)
            return 0;
        int line = layout.getLineForVertical((int) y - view.getTotalPaddingTop() + view.getScrollY());
        float across = x - view.getTotalPaddingLeft() + view.getScrollX();
        int offset = layout.getLineStart(line);
        while (offset + 1 < layout.getLineEnd(line) && layout.getPrimaryHorizontal(offset + 1) <= across)
            offset++;
        return packPoint(offset, line);
    }

    static int rowOf(int charIndex)
    {
        return charIndex >>> 16;
    }

    static int columnOf(int charIndex)
    {
        return charIndex & 0xffff;
    }

    /**
     * Stores text in the cell at row, col of sheet sheetIndex of document docIndex as it would be
     * typed (a number, date, logical value or formula), but as text as it stands in a cell of Text
     * format (@); the cell keeps its format. recalc recalculates what depends on it.
     */
    static void setCellText(int docIndex, int sheetIndex, int row, int col, String text, boolean recalc)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula sheet = sheetOf(docIndex, sheetIndex);
        int[] pos = new int[1];
        CellState2 cell = findCell(sheet.blocks, row, col, pos) ? (CellState2) sheet.blocks.get(pos[0]) : null;
        if (cell == null && text.length() == 0)
            return;
        if (cell == null)
        {
            cell = new CellState2();
            cell.horizontalAlign = row;
            cell.verticalAlign = col;
            cell.typeIndex = sheet.getCellStyle(row, col);
            sheet.blocks.add(pos[0], cell);
        }
        double[] num = {0.0};
        boolean[] bool = new boolean[1];
        int[] err = new int[1];
        int[] fmt = {0};
        boolean asText = "@".equals(formatStringOf(doc, ((CellFlags) doc.mergesCache.get(cell.typeIndex)).colSpan));
        int type = asText ? (text.length() == 0 ? 0 : 2) : parseInput(docIndex, text, num, bool, err, null, null, fmt, false, row, col);
        ListState code = new ListState();
        if (type == 1)
            FormulaCompiler.compileFormula(docIndex, text.trim(), 'V', false, false, true, row, col, 0, 0, code, false);
        storeEntry(docIndex, doc, cell, type == 1 && code.count == 0 ? 2 : type, text, num[0], bool[0], err[0], fmt[0]);
        if (type == 1 && code.count != 0)
            copyBuffer(cell.cellRef.buffer, code);
        applyCell(docIndex, sheetIndex, cell, true, recalc);
    }

    /**
     * Text to Columns: splits the texts of the one selected column (cut to the rows in use) over
     * the columns to its right, in three steps (the kind of split; the separators or the column
     * breaks; the format of each column), each of which can go back to the one before; then
     * ColumnFormatter.insertCells (undo 59).
     */
    private static void textToColumns()
    {
        Formula f = activeSheet();
        f.clampSelection(f.dirtyRange);
        if (f.dirtyRange.yLow != f.dirtyRange.yHigh)
        {
            showMessage(SpreadsheetMessages.singleColumnMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        boolean text = false;
        for (int i = 0; i < f.blocks.size() && !text; i++)
        {
            CellState2 cell = (CellState2) f.blocks.get(i);
            text = containsCell(f.dirtyRange, cell.horizontalAlign, cell.verticalAlign) && cell.getText() != null;
        }
        if (!text)
        {
            showMessage(SpreadsheetMessages.noDataMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        ColumnFormatter formatter = new ColumnFormatter();
        formatter.quoted = true;
        formatter.enabled = true;
        // Tab, and the double quote as text qualifier
        formatter.settings.index = 4 | 2;
        int step = 1;
        while (step >= 1 && step <= 3)
        {
            if (step == 1)
                step = new TextToColumnsDialog().show(formatter) == 1 ? 2 : 0;
            else if (step == 2)
                step = (formatter.quoted ? new TextToColumnsDelimiterDialog().show(formatter) : new FixedWidthDialog().showDialog(formatter)) == 1 ? 3 : 1;
            else
                step = new DelimitedDialog().showDialog(formatter) == 1 ? 4 : 2;
        }
        if (step == 4)
            formatter.insertCells();
        showActiveCell(f);
    }

    // -- Form

    static void copyRef(ListState dst, ListState src)
    {
        copyBuffer(dst, src);
    }

    /** A formula's references move dRow rows and dCol columns as a copy moves them (applyOffset). */
    static void evaluateInto(int mode, ListState code, int srcDoc, int dstDoc, int dRow, int dCol, Object area, int firstSheet, int lastSheet)
    {
        applyOffset(mode, code, srcDoc, dstDoc, dRow, dCol, area, firstSheet, lastSheet);
    }

    static String formatResult(int docIndex, ListState code, int dRow, int dCol, boolean withEquals, int row, int col, boolean localized)
    {
        return formulaToText(docIndex, code, dRow, dCol, withEquals, row, col, localized);
    }

    static void loadOperand(int docIndex, int sheetIndex, int row, int col, Cell out)
    {
        readCell(docIndex, sheetIndex, row, col, out);
    }

    /** cell.text gets what the cell shows (a formula is worked out first), laid out by board. */
    static void collectEntry(BoardPainter board, int docIndex, int sheetIndex, CellState2 cell)
    {
        if (cell.flags < 2)
            decodeCell(docIndex, sheetIndex, cell);
        formatCell(board, docIndex, sheetIndex, cell);
    }

    /**
     * A data form criterion holds for a cell's value: a text criterion is a comparison
     * (Criterion.parse: an operator, then a value with wildcards) with what the value shows, any
     * other criterion an equal value; an empty criterion holds for an empty value.
     */
    static boolean operandsMatch(Cell criterion, Cell value)
    {
        String text = null;
        switch (value.kind)
        {
        case 1:
            text = formatDouble(value.value, 15);
            break;
        case 2:
            text = value.text == null || value.text.length() == 0 ? null : value.text;
            break;
        case 4:
            text = ExcelNameTables.booleanNames[value.flag ? 1 : 0];
            break;
        case 16:
            text = ExcelNameTables.errorValueNames[value.number];
            break;
        default:
            break;
        }
        switch (criterion.kind)
        {
        case 2:
        {
            Criterion condition = new Criterion();
            condition.parse(criterion.text);
            return condition.matches(text, text == null, value.kind == 1, value.value);
        }
        case 1:
            return value.kind == 1 && MathUtil.approxEqual(value.value, criterion.value);
        case 4:
            return value.kind == 4 && value.flag == criterion.flag;
        case 16:
            return value.kind == 16 && value.number == criterion.number;
        default:
            return text == null;
        }
    }

    /** The cells of range drop the text laid out for them; they lay it out again when drawn. */
    static void clearRange(int docIndex, int sheetIndex, Position range)
    {
        ArrayList blocks = sheetOf(docIndex, sheetIndex).blocks;
        for (int i = 0; i < blocks.size(); i++)
        {
            CellState2 cell = (CellState2) blocks.get(i);
            if (cell.flags == 3 && containsCell(range, cell.horizontalAlign, cell.verticalAlign))
                cell.flags = 2;
        }
    }

    /**
     * Puts what editor holds at dest (its cells moved from editor.selection to dest's top left,
     * their relative references moving with them, and the validation, conditional format and
     * hyperlink pieces mask selects); the cells dest had go first.
     */
    static void applyEditorChange(SheetEditor editor, int docIndex, int sheetIndex, Position dest, int what, boolean values, int operation, boolean skipBlanks, boolean transpose, boolean link, boolean select, int mask)
    {
        Formula sheet = sheetOf(docIndex, sheetIndex);
        int dRow = dest.xLow - editor.selection.xLow;
        int dCol = dest.yLow - editor.selection.yLow;
        for (int i = sheet.blocks.size() - 1; i >= 0; i--)
        {
            CellState2 cell = (CellState2) sheet.blocks.get(i);
            if (containsCell(dest, cell.horizontalAlign, cell.verticalAlign))
                sheet.blocks.remove(i);
        }
        for (int k = 0; k < editor.count; k++)
        {
            CellState2 saved = editor.entries[k];
            CellState2 cell = new CellState2();
            cell.horizontalAlign = saved.horizontalAlign + dRow;
            cell.verticalAlign = saved.verticalAlign + dCol;
            cell.typeIndex = saved.typeIndex;
            copyValue(cell.cellValue, saved.cellValue);
            copyBuffer(cell.cellRef.buffer, saved.cellRef.buffer);
            if (cell.hasBinaryData())
                applyOffset(2, cell.cellRef.buffer, docIndex, docIndex, dRow, dCol, null, 0, 0);
            applyCell(docIndex, sheetIndex, cell, true, false);
        }
        sheet.applyLayer(editor, dRow, dCol, false, false, mask & 0x130);
    }

    /** The cells of range on the active sheet are emptied (mode 0: values and formats). */
    static void fillRange(Position range, int mode)
    {
        ArrayList blocks = activeSheet().blocks;
        for (int i = blocks.size() - 1; i >= 0; i--)
        {
            CellState2 cell = (CellState2) blocks.get(i);
            if (containsCell(range, cell.horizontalAlign, cell.verticalAlign))
                blocks.remove(i);
        }
    }

    /** The cells of range on the active sheet changed: recalculation, redraw, document changed. */
    static void pasteRange(Position range)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        doc.dirty = true;
        recalculate(Global.sUndoIndex, doc.activeIndex, range);
        refreshGrid();
    }

    /**
     * Data Form: the records of the list around the active cell (or of the selection), one at a
     * time, under the headings of its first row (DataEntryForm). All it changes is one undo step
     * (51, Entry).
     */
    private static void dataForm()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula f = activeSheet();
        StringTable table = new StringTable();
        listRange(f, table.strings);
        Position area = new Position();
        copyRange(area, f.hasRange() ? table.strings : f.dirtyRange);
        f.clampSelection(area);
        area.xHigh = 1048575;
        recordUndo(51, docIndex, doc.activeIndex, area, 5);
        DocumentState2 step = lastUndo();
        boolean dirty = doc.dirty;
        doc.dirty = false;
        new DataEntryForm().showDialog(table);
        if (!doc.dirty)
        {
            Global.sObservers.remove(step);
            step.editor.reset();
        }
        doc.dirty |= dirty;
        refreshDisplay();
    }

    // -- Validation: Formula.rowLinks holds a Batch per rule (Rule: low the type, 0 any value to
    // 7 custom; operator; high the error style, 0 Stop, 1 Warning, 2 Information; negated for a
    // list typed out; valid hides the in-cell drop-down; armed shows the input message, leftText
    // and keyA its title and text; locked shows the error alert, rightText and keyB its title and
    // text) with the ranges it covers.

    static int classifyEntry(int docIndex, String text, double[] num, boolean[] bool, int[] err, Object unusedA, Object unusedB, int[] fmt, boolean invariant, int row, int col)
    {
        return parseInput(docIndex, text, num != null ? num : new double[1], bool != null ? bool : new boolean[1], err != null ? err : new int[1], unusedA, unusedB, fmt, invariant, row, col);
    }

    /** The validation rule (with its ranges) of the cell at row, col of a sheet, or null. */
    private static Batch validationAt(Formula sheet, int row, int col)
    {
        for (int i = 0; i < sheet.rowLinks.size(); i++)
        {
            Batch batch = (Batch) sheet.rowLinks.get(i);
            for (int k = 0; k < batch.items.size(); k++)
            {
                if (containsCell((Position) batch.items.get(k), row, col))
                    return batch;
            }
        }
        return null;
    }

    /**
     * The entries of a list rule for the cell at row, col of the active sheet: the list typed
     * out (a string whose list separators are stored as 0), or the values of the cells its
     * reference gives.
     */
    private static ArrayList listItems(Rule rule, int row, int col)
    {
        ArrayList items = new ArrayList();
        ListState code = rule.operands[0];
        if (rule.negated)
        {
            StringBuilder text = new StringBuilder();
            int count = ByteListUtils.readUnsignedByte(code.items, 1) | ByteListUtils.readUnsignedByte(code.items, 2) << 8;
            for (int i = 0; i < count; i++)
                text.append((char) (ByteListUtils.readUnsignedByte(code.items, 3 + 2 * i) | ByteListUtils.readUnsignedByte(code.items, 4 + 2 * i) << 8));
            for (String item : text.toString().split("\u0000"))
            {
                if (item.trim().length() != 0)
                    items.add(item.trim());
            }
            return items;
        }
        Bounds ctx = new Bounds();
        ctx.left = Global.sUndoIndex;
        ctx.top = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        ctx.right = row;
        ctx.bottom = col;
        Cell value = new Cell();
        code.refresh();
        FormulaEvaluator.evaluate(code, value, ctx);
        coerce(value, 64, ctx);
        for (int i = 0; value.kind == 64 && i < value.matrix.items.size(); i++)
        {
            Cell item = (Cell) value.matrix.items.get(i);
            String text = item.kind == 1 ? formatDouble(item.value, 15) : item.kind == 2 ? item.text : null;
            if (text != null && text.length() != 0)
                items.add(text);
        }
        return items;
    }

    /** An entry of parseInput's type, text and number meets rule at row, col. */
    private static boolean meetsRule(Rule rule, int row, int col, int type, String text, double number)
    {
        Range where = new Range();
        where.start = row;
        where.end = col;
        switch (rule.low)
        {
        case 1:
            return type == 3 && number == Math.rint(number) && rule.matches(where, number);
        case 2:
        case 4:
        case 5:
            return type == 3 && rule.matches(where, number);
        case 3:
        {
            ArrayList items = listItems(rule, row, col);
            double[] value = new double[1];
            for (int i = 0; i < items.size(); i++)
            {
                String item = (String) items.get(i);
                if (item.equalsIgnoreCase(text.trim()) || type == 3 && parseNumber(item, value) && MathUtil.approxEqual(value[0], number))
                    return true;
            }
            return false;
        }
        case 6:
            return rule.matches(where, text.length());
        case 7:
        {
            // the formula sees the entry in its cell while it is worked out
            Formula f = activeSheet();
            int[] pos = new int[1];
            boolean had = findCell(f.blocks, row, col, pos);
            CellState2 cell = had ? (CellState2) f.blocks.get(pos[0]) : new CellState2();
            CellState2 saved = new CellState2();
            copyValue(saved.cellValue, cell.cellValue);
            saved.flags = cell.flags;
            if (!had)
            {
                cell.horizontalAlign = row;
                cell.verticalAlign = col;
                f.blocks.add(pos[0], cell);
            }
            double[] num = new double[1];
            boolean[] bool = new boolean[1];
            int[] err = new int[1];
            parseInput(Global.sUndoIndex, text, num, bool, err, null, null, null, false, row, col);
            cell.cellValue.kind = type == 3 ? 1 : type == 4 ? 4 : type == 5 ? 16 : 2;
            cell.cellValue.value = num[0];
            cell.cellValue.flag = bool[0];
            cell.cellValue.number = err[0];
            cell.cellValue.text = text;
            cell.flags = 2;
            boolean holds = isTrueAt(rule.operands[0], row, col);
            copyValue(cell.cellValue, saved.cellValue);
            cell.flags = saved.flags;
            if (!had)
                f.blocks.remove(cell);
            return holds;
        }
        default:
            return true;
        }
    }

    /**
     * The rule of the cell at row, col of sheet sheetIndex of document docIndex for a typed entry
     * (parseInput's type; empty entries and formulas are not checked): 0 it is taken; otherwise,
     * when the rule shows its error alert, the alert asks. Stop: Retry gives 1 (the entry stays
     * open to be mended), Cancel 2 (the entry is dropped); Warning: Yes takes it, No gives 1,
     * Cancel 2; Information: OK takes it, Cancel gives 2.
     */
    private static int validateEntry(int docIndex, int sheetIndex, int row, int col, int type, String text, double number)
    {
        Batch batch = validationAt(sheetOf(docIndex, sheetIndex), row, col);
        if (batch == null || !batch.rule.locked || type == 0 || type == 1 || meetsRule(batch.rule, row, col, type, text, number))
            return 0;
        Rule rule = batch.rule;
        String title = rule.rightText != null ? rule.rightText : String.valueOf(Global.sActivity.getTitle());
        String message = rule.keyB != null ? rule.keyB : (rule.high == 1 ? SpreadsheetMessages.invalidValueMessages : SpreadsheetMessages.invalidValueMessages2)[Global.sTouchState];
        switch (rule.high)
        {
        case 0:
            return showMessage(message, title, 0x15) == 4 ? 1 : 2;
        case 1:
        {
            int answer = showMessage(message, title, 0x33);
            return answer == 6 ? 0 : answer == 7 ? 1 : 2;
        }
        default:
            return showMessage(message, title, 0x41) == 1 ? 0 : 2;
        }
    }

    /**
     * The active cell shows the drop-down of its list rule (one that does not hide it) at its
     * right: Formula.styleCache.dirty and cursor (row start, column end).
     */
    private static void listButton(Formula f)
    {
        Batch batch = validationAt(f, f.anchor.x, f.anchor.y);
        f.styleCache.dirty = batch != null && batch.rule.low == 3 && !batch.rule.valid;
        f.styleCache.cursor.start = f.anchor.x;
        f.styleCache.cursor.end = f.anchor.y;
    }

    /**
     * A tap on the active cell's drop-down: the list of its rule opens below the cell, and the
     * entry chosen goes into the cell as if typed (undo 0, Typing).
     */
    private static boolean listButtonAt(Formula f, int x, int y)
    {
        if (!f.styleCache.dirty)
            return false;
        Position cell = new Position();
        cell.xLow = cell.xHigh = f.styleCache.cursor.start;
        cell.yLow = cell.yHigh = f.styleCache.cursor.end;
        Rect box = new Rect();
        rangeBounds(cell, box);
        if (!new Rect(box.right, box.top, box.right + box.height(), box.bottom).contains(x, y))
            return false;
        Batch batch = validationAt(f, cell.xLow, cell.yLow);
        ArrayList items = batch == null ? new ArrayList() : listItems(batch.rule, cell.xLow, cell.yLow);
        int[] at = new int[2];
        Global.sToolbarView.getLocationInWindow(at);
        int choice = items.size() == 0 ? -1 : new ListPopup().choose(items, at[0] + box.left, at[1] + box.bottom);
        if (choice >= 0)
        {
            int docIndex = Global.sUndoIndex;
            int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
            recordUndo(0, docIndex, sheetIndex, cell, 5);
            setCellText(docIndex, sheetIndex, cell.xLow, cell.yLow, (String) items.get(choice), true);
            showActiveCell(f);
        }
        return true;
    }

    /**
     * Data Validation: the rule of the active cell (or, when the selection has several rules and
     * the user agrees, a new one) is edited (DataValidationDialog) and then covers the
     * selection, in place of the rules it had (undo 47, Validation). A rule allowing any value
     * without an input message is no rule.
     */
    private static void dataValidation()
    {
        int docIndex = Global.sUndoIndex;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula f = activeSheet();
        Position range = new Position();
        copyRange(range, f.dirtyRange);
        Rule rule = new Rule();
        rule.armed = true;
        rule.locked = true;
        Batch found = null;
        boolean several = false;
        Position piece = new Position();
        for (int i = 0; i < f.rowLinks.size(); i++)
        {
            Batch batch = (Batch) f.rowLinks.get(i);
            for (int k = 0; k < batch.items.size(); k++)
            {
                if (intersect((Position) batch.items.get(k), range, piece))
                {
                    several |= found != null && found != batch;
                    found = batch;
                }
            }
        }
        if (several && showMessage(SpreadsheetMessages.validationConflictMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 4) != 6)
            return;
        if (found != null && !several)
            copy(rule, found.rule);
        if (new DataValidationDialog().showDialog(rule) != 1)
            return;
        recordUndo(47, docIndex, doc.activeIndex, range, 0x10);
        f.removeRowLinks(range);
        if (rule.low != 0 || rule.armed && (rule.leftText != null || rule.keyA != null))
        {
            Batch batch = (Batch) f.rowLinks.get(f.getOrAddRow(rule));
            Position covered = new Position();
            copyRange(covered, range);
            batch.items.add(covered);
            mergeRanges(batch.items);
        }
        doc.dirty = true;
        listButton(f);
        refreshDisplay();
    }

    // -- AutoSum

    /** Row of the first cell below row in column col that holds nothing. */
    private static int firstEmptyBelow(Formula f, int row, int col)
    {
        CellState2 cell;
        do
            cell = cellAt(f, ++row, col);
        while (cell != null && cell.cellValue.kind != 0);
        return row;
    }

    /** A number (or a formula giving one) is at row, col of the sheet. */
    private static boolean numberAt(Formula f, int row, int col)
    {
        CellState2 cell = row < 0 || col < 0 ? null : cellAt(f, row, col);
        return cell != null && cell.cellValue.kind == 1;
    }

    /**
     * AutoSum: the formula bar takes =SUM() of the numbers next to the active cell, those right
     * above it, else those right to its left (each run up to the first cell that holds no number),
     * ready to be entered; with no number next to the cell the parentheses stay empty.
     * With several cells selected, the first empty cell below the selection in each of its
     * columns gets the SUM of that column of the selection at once (entered as Fill enters it),
     * and is selected.
     */
    private static void autoSum()
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        Formula f = activeSheet();
        int row = f.anchor.x;
        int col = f.anchor.y;
        Position sum = new Position();
        String text = "";
        if (f.dirtyRange.xLow != f.dirtyRange.xHigh || f.dirtyRange.yLow != f.dirtyRange.yHigh)
        {
            Position selection = new Position();
            copyRange(selection, f.dirtyRange);
            // columns whose first empty cell below the selection is in the same row are entered together
            for (int first = selection.yLow, last; first <= selection.yHigh; first = last + 1)
            {
                int below = firstEmptyBelow(f, selection.xHigh, first);
                last = first;
                while (last < selection.yHigh && firstEmptyBelow(f, selection.xHigh, last + 1) == below)
                    last++;
                Position to = new Position();
                to.xLow = to.xHigh = below;
                to.yLow = first;
                to.yHigh = last;
                if (protectedCells(f, to))
                    return;
                copyRange(sum, selection);
                sum.yLow = sum.yHigh = first;
                copyRange(f.dirtyRange, to);
                f.anchor.x = below;
                f.anchor.y = first;
                startEntry("=SUM(" + formatRange(Global.sUndoIndex, doc.activeIndex, sum, 0, 0, 0, false) + ")");
                if (!commitEntry(2))
                    return;
            }
            if (Global.sEditView != null)
                Global.sEditView.clearFocus();
            return;
        }
        if (checkEditState() == 0)
            return;
        if (numberAt(f, row - 1, col))
        {
            sum.xLow = sum.xHigh = row - 1;
            sum.yLow = sum.yHigh = col;
            while (numberAt(f, sum.xLow - 1, col))
                sum.xLow--;
            text = formatRange(Global.sUndoIndex, doc.activeIndex, sum, 0, 0, 0, false);
        }
        else if (numberAt(f, row, col - 1))
        {
            sum.xLow = sum.xHigh = row;
            sum.yLow = sum.yHigh = col - 1;
            while (numberAt(f, row, sum.yLow - 1))
                sum.yLow--;
            text = formatRange(Global.sUndoIndex, doc.activeIndex, sum, 0, 0, 0, false);
        }
        startEntry("=SUM(" + text + ")");
    }

    // ---- touch on the grid ----

    /**
     * What a finger pressed on the grid is doing until it lifts: 0 nothing, 1 selecting cells, 2
     * selecting whole rows, 3 selecting whole columns, 4 moving the right edge of column dragIndex,
     * 5 moving the bottom edge of row dragIndex. dragStart is the left or top pixel edge of that
     * column or row, which the edge cannot pass.
     */
    private static int dragMode;

    private static int dragIndex;

    private static int dragStart;

    /** How near (in pixels) a header edge a touch must be to take hold of it. */
    private static int edgeSlop()
    {
        return Math.max(3, (int) (3 * Global.sTouchX + 0.5));
    }

    /** The topmost shown object of the active sheet whose box holds (x, y), or -1. */
    private static int objectAt(Formula f, int x, int y)
    {
        Point o = objectOffset(f);
        for (int i = f.objects.size() - 1; i >= 0; i--)
        {
            ShapeBuilder shape = (ShapeBuilder) f.objects.get(i);
            if (!shape.supportsRotation() && shape.isHexagonal() && shape.bounds.contains(x - o.x, y - o.y))
                return i;
        }
        return -1;
    }

    /**
     * Touch-down on the grid at (Global.sScrollX, sScrollY), Shift held when Global.sAutoSave is
     * set: see touchDown (the task runs it through Engine.openDocument, as the other touch tasks
     * run theirs).
     */
    static final Runnable touchDownRunnable = new OpenDocumentTask();

    /** The finger moved on the grid: see touchMove. */
    static final Runnable touchMoveRunnable = new ImportDocumentTask();

    /** The finger left the grid: see touchUp. */
    static final Runnable touchUpRunnable = new RestoreDocumentTask();

    /** A second touch-down close to the first: see doubleTap. */
    static final Runnable doubleTapRunnable = new ReopenDocumentTask();

    /**
     * An entry in progress is stored first. Then on a worksheet or macro sheet:
     * the corner above the row headers selects the whole sheet;
     * a column header selects that column (with Shift, the columns from the active cell's), and a
     * drag goes on selecting columns; within a few pixels of a column's right edge it takes hold of
     * that edge instead, shown by the XOR line of Global.sHelperAH;
     * a row header does the same for rows, the edge line being Global.sBorderModel's;
     * a cell under a shown object selects the object;
     * any other cell becomes the active cell (with Shift, the selection runs from the active cell
     * to it), and a drag goes on extending the selection.
     */
    static void touchDown(int x, int y, boolean shift)
    {
        dragMode = 0;
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        if (Global.sEditView != null && Global.sEditView.hasFocus())
        {
            commitEdit();
            Global.sEditView.clearFocus();
        }
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat entry = (CellFormat) doc.cells.get(doc.activeIndex);
        if (!entry.isHighlightedFlag())
            return;
        Formula f = entry.formula;
        SheetModel m = Global.sSheetModel;
        int slop = edgeSlop();
        int[] out = new int[1];
        if (objectDown(f, x, y))
            return;
        if (y < m.colHeaderBottom && x < m.rowHeaderRight)
        {
            f.activeIndex = -1;
            f.dirtyRange.reset();
            refreshDisplay();
            return;
        }
        if (y < m.colHeaderBottom)
        {
            int col = Math.min(Formula.columnAtX(x), 16383);
            int left = columnX(f, col);
            int right = left + SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, col);
            int edge = -1;
            if (right - x <= slop)
                edge = col;
            else if (x - left <= slop && f.findPrevRow(col, out) && Math.abs(columnX(f, out[0]) + SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, out[0]) - left) <= 1)
                edge = out[0];
            if (edge >= 0)
            {
                dragMode = 4;
                dragIndex = edge;
                dragStart = columnX(f, edge);
                Global.sHelperAH.lineX = dragStart + SheetLayout.getAdjustedSize(Global.sUndoIndex, doc.activeIndex, edge);
                Global.sHelperAH.enabled = true;
                refreshGrid();
                return;
            }
            f.activeIndex = -1;
            if (!shift)
            {
                f.anchor.y = col;
                f.anchor.x = f.viewport.right.start > 0 ? f.viewport.left.start : f.visibleRange.xLow;
            }
            f.dirtyRange.resetX();
            f.dirtyRange.yLow = Math.min(f.anchor.y, col);
            f.dirtyRange.yHigh = Math.max(f.anchor.y, col);
            dragMode = 3;
            refreshDisplay();
            return;
        }
        if (x < m.rowHeaderRight)
        {
            int row = Math.min(Formula.rowAtY(y), 1048575);
            int top = rowY(f, row);
            int bottom = top + f.widthOf(row);
            int edge = -1;
            if (bottom - y <= slop)
                edge = row;
            else if (y - top <= slop && f.findPrevFree(row, out) && Math.abs(rowY(f, out[0]) + f.widthOf(out[0]) - top) <= 1)
                edge = out[0];
            if (edge >= 0)
            {
                dragMode = 5;
                dragIndex = edge;
                dragStart = rowY(f, edge);
                Global.sBorderModel.lineY = dragStart + f.widthOf(edge);
                Global.sBorderModel.enabled = true;
                refreshGrid();
                return;
            }
            f.activeIndex = -1;
            if (!shift)
            {
                f.anchor.x = row;
                f.anchor.y = f.viewport.right.end > 0 ? f.viewport.left.end : f.visibleRange.yLow;
            }
            f.dirtyRange.resetY();
            f.dirtyRange.xLow = Math.min(f.anchor.x, row);
            f.dirtyRange.xHigh = Math.max(f.anchor.x, row);
            dragMode = 2;
            refreshDisplay();
            return;
        }
        if (dropDownAt(f, x, y) || listButtonAt(f, x, y))
            return;
        int hit = objectAt(f, x, y);
        if (hit >= 0)
        {
            f.activeIndex = hit;
            refreshDisplay();
            return;
        }
        f.activeIndex = -1;
        int row = Math.min(Formula.rowAtY(y), 1048575);
        int col = Math.min(Formula.columnAtX(x), 16383);
        select(f, row, col, shift);
        dragMode = 1;
        refreshDisplay();
    }

    /**
     * A drag extends the cell, row or column selection from the active cell to the cell under
     * the finger (Formula.layoutRange, which also scrolls and keeps timer 1 scrolling while the
     * finger stays beyond the cells), or moves the header edge taken hold of, never before the
     * start of its column or row.
     */
    static void touchMove(int x, int y)
    {
        if (objectMove(x, y))
            return;
        if (dragMode == 0 || Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        Formula f = activeSheet();
        switch (dragMode)
        {
        case 1:
        case 2:
        case 3:
            f.layoutRange(x, y, dragAxis(), f.anchor, f.dirtyRange);
            f.applySelection();
            refreshDisplay();
            break;
        case 4:
            Global.sHelperAH.lineX = Math.max(x, dragStart);
            refreshGrid();
            break;
        case 5:
            Global.sBorderModel.lineY = Math.max(y, dragStart);
            refreshGrid();
            break;
        default:
            break;
        }
    }

    /**
     * The layoutRange axis of the drag: 2 (leaves the rows alone) for whole columns, 1 (leaves
     * the columns alone) for whole rows, 0 for cells.
     */
    private static int dragAxis()
    {
        return dragMode == 3 ? 2 : dragMode == 2 ? 1 : 0;
    }

    /**
     * The finger lifts: the auto-scroll stops. A moved column edge gives the column its new width
     * (SheetLayout.applyColumnWidth, in characters as the Column Width dialog takes them; width 0
     * hides it), a moved row edge gives the row its new height in points (setRowHeight, as the Row
     * Height dialog passes it). When the column or row lies in a selection of whole columns or
     * rows, all of them get the size. A tap that selected a cell a hyperlink covers follows the
     * link (followHyperlink).
     */
    static void touchUp()
    {
        if (objectUp())
            return;
        int mode = dragMode;
        dragMode = 0;
        Global.sHelperG.x = 0;
        if (mode == 1 && followHyperlink())
            return;
        if (mode != 4 && mode != 5)
            return;
        Global.sHelperAH.enabled = false;
        Global.sBorderModel.enabled = false;
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat entry = (CellFormat) doc.cells.get(doc.activeIndex);
        Formula f = entry.formula;
        Position range = new Position();
        if (mode == 4)
        {
            if (f.dirtyRange.isXReset() && dragIndex >= f.dirtyRange.yLow && dragIndex <= f.dirtyRange.yHigh)
                copyRange(range, f.dirtyRange);
            else
            {
                range.resetX();
                range.yLow = range.yHigh = dragIndex;
            }
            int width = Global.sHelperAH.lineX - dragStart;
            SheetLayout.applyColumnWidth(range, SheetLayout.normalizedScale(Global.sUndoIndex, SheetLayout.fitWidth(Global.sUndoIndex, doc.activeIndex, width)));
        }
        else
        {
            if (f.dirtyRange.isYReset() && dragIndex >= f.dirtyRange.xLow && dragIndex <= f.dirtyRange.xHigh)
                copyRange(range, f.dirtyRange);
            else
            {
                range.resetY();
                range.xLow = range.xHigh = dragIndex;
            }
            // Pixels back to twips (toPixels in reverse), then to points.
            int height = Global.sBorderModel.lineY - dragStart;
            double points = height * 1500.0 / (Global.sTouchX * entry.width) / 20.0;
            setRowHeight(Global.sUndoIndex, doc.activeIndex, range, points);
        }
        updateVisibleRange(f);
        refreshDisplay();
    }

    /**
     * A double tap on a cell starts editing the active cell in the formula bar (unless the cell
     * is protected or part of a larger array formula); on the selected object it opens Format
     * Object (command 0x186).
     */
    static void doubleTap(int x, int y)
    {
        dragMode = 0;
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        CellFormat entry = (CellFormat) doc.cells.get(doc.activeIndex);
        if (!entry.isHighlightedFlag())
            return;
        Formula f = entry.formula;
        SheetModel m = Global.sSheetModel;
        if (x < m.rowHeaderRight || y < m.colHeaderBottom)
            return;
        if (f.activeIndex != -1)
        {
            if (objectAt(f, x, y) == f.activeIndex)
                applyIndex(0x186);
            return;
        }
        if (runMacroEvent(1))
            return;
        if (checkEditState() != 0)
            startEntry(null);
    }

    // ---- objects ----
    //
    // A drawing object of a sheet is a ShapeBuilder in Formula.objects. kind is the object type
    // (1 line, 2 rectangle, 3 oval, 6 text box, 7 button, 8 picture, 11 check box, 12 option
    // button, 14 label, 16 spinner, 17 scroll bar, 18 list box, 19 group box, 20 drop-down, 25
    // comment, 30 AutoShape with its preset in styleIndex2), size.value its id, size.bits the
    // shape flags (0x40 and 0x80 flip, 0x100 connector), angle the number in its name, count how
    // it follows the cells (0 moves and sizes, 2 moves, 3 stays), bounds its box in sheet pixels
    // (SheetLayout: the top left of A1 at -1, -1) read from its two anchors in lookup, items its
    // properties (327 to 336 the adjust values, 385 and 448 fill and line colour, 447 and 511 the
    // fill and line switches, 464 and 465 the arrow heads, 771 the connector style, 959 the
    // print and hidden bits). A connector's ends are joined to connection sites of other objects
    // through a RangeInfo of Formula.wrapRanges: end is the connector's id, startPair the ids of
    // the objects at its start and end (0 for none), endPair their site numbers.
    // A control keeps its value in firstRow (check box 0 off, 1 on, 2 mixed; option button 0 or
    // 1; spinner and scroll bar the value, from level to count2 in steps of cornerRadius, index
    // the page), a list box and a drop-down the chosen item plus 1 in offsetX and the first item
    // shown in firstRow; handles[0] is the macro, handles[1] the cell link, handles[2] the input
    // range.

    /** Insert menu command waiting for the finger that draws its object; 0 when none. */
    private static int drawCommand;

    /**
     * What the finger on an object does: 0 nothing, 1 draws a new object, 2 moves the selected
     * one, 3 drags its handle objectHandle (1 top left to 8 bottom right), 4 presses control
     * objectHandle.
     */
    private static int objectDrag;

    private static int objectHandle;

    /** The finger has moved past the slop, so the drag changes the object (its undo is kept). */
    private static boolean objectMoved;

    /** Where the finger went down, in sheet pixels, and the object's box and flips then. */
    private static final Point objectFrom = new Point();

    private static final Rect objectStart = new Rect();

    private static int objectStartBits;

    /** The points of a curve, freeform or scribble being drawn, in sheet pixels. */
    private static final ArrayList freeformPoints = new ArrayList();

    /**
     * Insert > Control, Drawing and AutoShapes (0xb0 to 0xb8, 0xba to 0xbd, 0xc0 to 0x150): the
     * next touch on the cells draws the object, from where the finger goes down to where it
     * lifts (a tap gives it a standard size). A protected sheet refuses.
     */
    static void insertObject(int command)
    {
        CellFormat entry = shownSheet();
        if (entry == null || !entry.isHighlightedFlag())
            return;
        if (activeSheet().isWrapped())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        drawCommand = command;
        activeSheet().activeIndex = -1;
        refreshDisplay();
    }

    /**
     * A new object for command, numbered and identified after the sheet's others: its type, the
     * controls' standard values and label, the arrow heads of the arrow lines and connectors,
     * the connector's style and link, the callouts' leader.
     */
    private static ShapeBuilder newObject(Formula f, int command)
    {
        ShapeBuilder s = new ShapeBuilder();
        int id = 1;
        int number = 1;
        for (int i = 0; i < f.objects.size(); i++)
        {
            ShapeBuilder o = (ShapeBuilder) f.objects.get(i);
            id = Math.max(id, o.size.value + 1);
            number = Math.max(number, o.angle + 1);
        }
        s.size.value = id;
        s.size.bits = 0xa00;
        s.angle = number;
        s.active = true;
        if (command >= 0xc0)
        {
            s.kind = 30;
            s.styleIndex2 = ShapeBuilder.SHAPE_TYPE_CODES[command - 0xc0];
        }
        else
            s.kind = new int[] {14, 19, 7, 11, 12, 18, 20, 17, 16, 0, 1, 2, 3, 6}[command - 0xb0];
        s.count = s.isBurst() ? 0 : 2;
        s.setLabel(null);
        if (s.kind == 16 || s.kind == 17)
        {
            // from 0 to 100 in steps of 1, pages of 10
            s.count2 = 100;
            s.cornerRadius = 1;
            s.index = 10;
        }
        if (s.kind == 20)
            s.dragHandle = 8;
        switch (command)
        {
        case 0xc1:
        case 0xc8:
        case 0xcb:
        case 0xce:
            s.setAttribute(465, 1);
            break;
        case 0xc2:
        case 0xc9:
        case 0xcc:
        case 0xcf:
            s.setAttribute(464, 1);
            s.setAttribute(465, 1);
            break;
        case 0xc3:
        case 0xc5:
            // a curve and a scribble are open lines: no fill
            s.setAttribute(447, 0x110000);
            break;
        default:
            break;
        }
        if (s.styleIndex2 >= 32 && s.styleIndex2 <= 40)
        {
            s.size.bits |= 0x100;
            s.setAttribute(771, s.styleIndex2 == 32 ? 0 : s.styleIndex2 < 37 ? 1 : 2);
            RangeInfo link = new RangeInfo();
            link.end = id;
            link.endPair[0] = link.endPair[1] = -1;
            f.wrapRanges.add(link);
        }
        if (s.styleIndex2 >= 178 && s.styleIndex2 <= 181)
        {
            // the leader of Line Callout 1 runs down the left side, out of the box
            int[] adjust = {-1800, 24300, -1800, 4050};
            for (int k = 0; k < 4; k++)
                s.setAttribute(327 + k, adjust[k]);
        }
        return s;
    }

    /**
     * Anchors s to the cells under its box (bounds, sheet pixels) and reads the box back from
     * the anchors, as the sheet lays its objects out.
     */
    private static void placeObject(Formula f, ShapeBuilder s)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        ColorPair a = s.lookup.ranges[0];
        a.primary.x = a.primary.y = a.secondary.x = a.secondary.y = 0;
        // measureSpan and positionOf count from -1, so a box edge at p is p + 1 from the origin
        SheetLayout.shiftPosition(docIndex, sheetIndex, a.primary, s.bounds.left + 1);
        f.moveCursor(a.secondary, s.bounds.top + 1);
        Engine.copyPair(s.lookup.ranges[1], a);
        SheetLayout.shiftPosition(docIndex, sheetIndex, s.lookup.ranges[1].primary, s.bounds.right - s.bounds.left - 1);
        f.moveCursor(s.lookup.ranges[1].secondary, s.bounds.bottom - s.bounds.top - 1);
        int count = s.count;
        s.count = 0;
        SheetLayout.layoutItem(docIndex, sheetIndex, f.objects.indexOf(s));
        s.count = count;
    }

    /**
     * Undo step for action (52 Format Object, 53 Move, 54 Resize, 55 Insert, 56 Delete Object):
     * copies of the active sheet's objects and connector links as they are before the change,
     * which undoObjects puts back.
     */
    private static DocumentState2 objectsRecord(int action)
    {
        DocumentState2 record = new DocumentState2();
        record.mode = action;
        record.size = 1;
        record.position = Global.sUndoIndex;
        record.offset = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
        record.state = 1;
        Formula f = activeSheet();
        for (int i = 0; i < f.objects.size(); i++)
        {
            ShapeBuilder copy = new ShapeBuilder();
            copyShapeBuilder(copy, (ShapeBuilder) f.objects.get(i));
            record.items.add(copy);
        }
        for (int i = 0; i < f.wrapRanges.size(); i++)
        {
            RangeInfo copy = new RangeInfo();
            copyRangeInfo(copy, (RangeInfo) f.wrapRanges.get(i));
            record.items.add(copy);
        }
        record.count = f.activeIndex;
        return record;
    }

    private static void recordObjects(int action)
    {
        Global.sObservers.add(objectsRecord(action));
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
    }

    /** Takes back an objects record: the sheet's objects and links become the copies it kept. */
    private static void undoObjects(DocumentState2 record)
    {
        Formula f = sheetOf(record.position, record.offset);
        f.objects.clear();
        f.wrapRanges.clear();
        for (int i = 0; i < record.items.size(); i++)
        {
            Object item = record.items.get(i);
            (item instanceof RangeInfo ? f.wrapRanges : f.objects).add(item);
        }
        record.items.clear();
        f.activeIndex = record.count < f.objects.size() ? record.count : -1;
        SheetLayout.layoutShapes(record.position, record.offset);
    }

    /** The selected object of the active sheet, or null. */
    private static ShapeBuilder selectedObject()
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size() || !shownSheet().isHighlightedFlag())
            return null;
        Formula f = activeSheet();
        return f.activeIndex < 0 || f.activeIndex >= f.objects.size() ? null : (ShapeBuilder) f.objects.get(f.activeIndex);
    }

    /** A form control a tap works (an AutoFilter's drop-down is not one). */
    private static boolean isControl(ShapeBuilder s)
    {
        return s.kind == 7 || s.kind == 11 || s.kind == 12 || s.kind == 16 || s.kind == 17 || s.kind == 18 || s.kind == 20 && s.count != 1;
    }

    /**
     * The sizing handle (1 top left, 2 top middle, 3 top right, 4 and 5 the side middles, 6 to 8
     * along the bottom) of the selection frame of s under the sheet point (x, y), or 0.
     */
    static int handleAt(ShapeBuilder s, int x, int y)
    {
        Rect frame = new Rect(s.bounds);
        inflate(frame, s.isSpecialMode2() ? 3 : 4, s.isSpecialMode2() ? 3 : 4);
        int reach = Math.max(2, scaledSize(45)) + edgeSlop();
        int[] xs = {frame.left, (frame.left + frame.right - 1) / 2, frame.right - 1};
        int[] ys = {frame.top, (frame.top + frame.bottom - 1) / 2, frame.bottom - 1};
        int handle = 0;
        for (int j = 0; j < 3; j++)
        {
            for (int i = 0; i < 3; i++)
            {
                if (i == 1 && j == 1)
                    continue;
                handle++;
                if (Math.abs(x - xs[i]) <= reach && Math.abs(y - ys[j]) <= reach)
                    return handle;
            }
        }
        return 0;
    }

    /**
     * A finger down on the cells, before they take it: it draws the object an Insert command
     * waits for; on the selected object it takes a handle or the object to drag (a protected
     * sheet keeps them still); a control not selected is worked (Ctrl selects it instead); any
     * other object is selected and may be dragged. False when no object takes the touch.
     */
    private static boolean objectDown(Formula f, int x, int y)
    {
        SheetModel m = Global.sSheetModel;
        objectDrag = 0;
        if (x < m.rowHeaderRight || y < m.colHeaderBottom)
        {
            drawCommand = 0;
            return false;
        }
        Point o = objectOffset(f);
        objectFrom.set(x - o.x, y - o.y);
        objectMoved = false;
        if (drawCommand != 0)
        {
            recordObjects(55);
            ShapeBuilder s = newObject(f, drawCommand);
            s.bounds.set(objectFrom.x, objectFrom.y, objectFrom.x + 1, objectFrom.y + 1);
            f.objects.add(s);
            f.activeIndex = f.objects.size() - 1;
            placeObject(f, s);
            freeformPoints.clear();
            freeformPoints.add(new Point(objectFrom));
            objectDrag = 1;
            drawCommand = 0;
            refreshDisplay();
            return true;
        }
        ShapeBuilder selected = selectedObject();
        if (selected != null)
        {
            Rect frame = new Rect(selected.bounds);
            inflate(frame, 4, 4);
            objectHandle = handleAt(selected, objectFrom.x, objectFrom.y);
            if (objectHandle > 0 || frame.contains(objectFrom.x, objectFrom.y))
            {
                startDrag(f, selected, objectHandle > 0 ? 3 : 2);
                return true;
            }
        }
        int hit = objectAt(f, x, y);
        // an AutoFilter's drop-down button is the Data commands'
        if (hit < 0 || ((ShapeBuilder) f.objects.get(hit)).kind == 20 && ((ShapeBuilder) f.objects.get(hit)).count == 1)
            return false;
        ShapeBuilder s = (ShapeBuilder) f.objects.get(hit);
        if (isControl(s) && !Global.sReadOnly)
        {
            f.activeIndex = -1;
            objectHandle = hit;
            objectDrag = 4;
            workControl(f, s, objectFrom.x, objectFrom.y);
            refreshDisplay();
            return true;
        }
        f.activeIndex = hit;
        startDrag(f, s, 2);
        refreshDisplay();
        return true;
    }

    private static void startDrag(Formula f, ShapeBuilder s, int mode)
    {
        if (f.isWrapped())
            return;
        objectDrag = mode;
        objectStart.set(s.bounds);
        objectStartBits = s.size.bits;
    }

    /**
     * The finger moves: the new object stretches from where it went down (a line keeps its
     * direction in the flips, a freeform gets the point), the selected object follows it or its
     * handle (a box dragged over its other side flips), and connectors joined to it follow. The
     * first move past the slop keeps the undo of a move or resize.
     */
    private static boolean objectMove(int x, int y)
    {
        if (objectDrag == 0 || objectDrag == 4)
            return objectDrag == 4;
        ShapeBuilder s = selectedObject();
        if (s == null)
        {
            objectDrag = 0;
            return false;
        }
        Formula f = activeSheet();
        Point o = objectOffset(f);
        int sx = x - o.x;
        int sy = y - o.y;
        int dx = sx - objectFrom.x;
        int dy = sy - objectFrom.y;
        if (!objectMoved)
        {
            if (Math.abs(dx) <= edgeSlop() && Math.abs(dy) <= edgeSlop())
                return true;
            objectMoved = true;
            if (objectDrag != 1)
                recordObjects(objectDrag == 2 ? 53 : 54);
        }
        if (objectDrag == 1)
        {
            Point last = (Point) freeformPoints.get(freeformPoints.size() - 1);
            if (last.x != sx || last.y != sy)
                freeformPoints.add(new Point(sx, sy));
            drawTo(s, sx, sy);
        }
        else if (objectDrag == 2)
        {
            s.bounds.set(objectStart);
            s.bounds.offset(Math.max(dx, -1 - objectStart.left), Math.max(dy, -1 - objectStart.top));
        }
        else
        {
            int[] edges = {objectStart.left, objectStart.top, objectStart.right, objectStart.bottom};
            int h = objectHandle;
            if (h == 1 || h == 4 || h == 6)
                edges[0] += dx;
            if (h == 3 || h == 5 || h == 8)
                edges[2] += dx;
            if (h <= 3)
                edges[1] += dy;
            if (h >= 6)
                edges[3] += dy;
            s.size.bits = objectStartBits;
            setBox(s, edges[0], edges[1], edges[2], edges[3]);
        }
        placeObject(f, s);
        followConnectors(f, s);
        refreshDisplay();
        return true;
    }

    /**
     * Gives s the box between x1, y1 and x2, y2 however they lie; where the box turns over on an
     * axis, s flips on it.
     */
    private static void setBox(ShapeBuilder s, int x1, int y1, int x2, int y2)
    {
        if (x2 < x1)
            s.size.bits ^= 0x40;
        if (y2 < y1)
            s.size.bits ^= 0x80;
        s.bounds.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(Math.max(x1, x2), Math.min(x1, x2) + 1), Math.max(Math.max(y1, y2), Math.min(y1, y2) + 1));
    }

    /** The object being drawn reaches to the sheet point (x, y). */
    private static void drawTo(ShapeBuilder s, int x, int y)
    {
        if (s.kind == 30 && s.styleIndex2 == 0)
        {
            Rect box = new Rect(objectFrom.x, objectFrom.y, objectFrom.x + 1, objectFrom.y + 1);
            for (int i = 0; i < freeformPoints.size(); i++)
            {
                Point p = (Point) freeformPoints.get(i);
                box.union(p.x, p.y);
                box.union(p.x + 1, p.y + 1);
            }
            s.bounds.set(box);
            short[] vertices = new short[3 + 2 * freeformPoints.size()];
            vertices[0] = vertices[1] = (short) freeformPoints.size();
            vertices[2] = 4;
            for (int i = 0; i < freeformPoints.size(); i++)
            {
                Point p = (Point) freeformPoints.get(i);
                vertices[3 + 2 * i] = (short) (p.x - box.left);
                vertices[4 + 2 * i] = (short) (p.y - box.top);
            }
            s.setAttribute(325, vertices);
            s.storeMaxima(vertices);
            s.setAttribute(322, Math.max(1, box.width() - 1));
            s.setAttribute(323, Math.max(1, box.height() - 1));
            s.setAttribute(324, 0);
            return;
        }
        s.size.bits = s.size.bits & ~0xc0;
        int x2 = x;
        int y2 = y;
        if (!s.isSpecialMode2())
        {
            // a closed shape is drawn the way up it has
            x2 = Math.max(x, objectFrom.x) + 1;
            y2 = Math.max(y, objectFrom.y) + 1;
            setBox(s, Math.min(x, objectFrom.x), Math.min(y, objectFrom.y), x2, y2);
            return;
        }
        setBox(s, objectFrom.x, objectFrom.y, x2 + (x2 < objectFrom.x ? 0 : 1), y2 + (y2 < objectFrom.y ? 0 : 1));
    }

    /**
     * The finger lifts: a new object a tap left without size gets a standard one (an inch across,
     * two thirds high); a freeform whose ends meet closes; a scroll bar wider than high lies
     * across; connector ends snap to the connection sites they were left near, join them and
     * route; a pressed control comes up.
     */
    private static boolean objectUp()
    {
        int mode = objectDrag;
        objectDrag = 0;
        if (mode == 0)
            return false;
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return true;
        Formula f = activeSheet();
        if (mode == 4)
        {
            if (objectHandle < f.objects.size())
            {
                ShapeBuilder s = (ShapeBuilder) f.objects.get(objectHandle);
                s.pressState = 0;
                // a control's macro runs when it is let go
                final int book = Global.sUndoIndex;
                if (s.handles[0].count != 0 && Global.sHandler != null)
                    Global.sHandler.post(() -> runMacro(book, s.handles[0]));
            }
            refreshDisplay();
            return true;
        }
        ShapeBuilder s = selectedObject();
        if (s == null)
            return true;
        if (mode == 1)
        {
            int inch = scaledSize(1440);
            if (!objectMoved)
            {
                freeformPoints.add(new Point(objectFrom.x + inch, objectFrom.y + inch * 2 / 3));
                drawTo(s, objectFrom.x + inch, objectFrom.y + inch * 2 / 3);
            }
            if (s.kind == 30 && s.styleIndex2 == 0 && freeformPoints.size() > 2)
            {
                Point first = (Point) freeformPoints.get(0);
                Point last = (Point) freeformPoints.get(freeformPoints.size() - 1);
                if (Math.abs(first.x - last.x) <= edgeSlop() && Math.abs(first.y - last.y) <= edgeSlop())
                    s.setAttribute(324, 1);
            }
            if (s.kind == 17)
                s.centered = s.bounds.width() > s.bounds.height() ? 1 : 0;
            freeformPoints.clear();
        }
        if (isConnector(f, s) && (mode == 1 || objectMoved))
        {
            Point[] ends = connectorEnds(s);
            collectSites(f, s);
            attachEnd(f, s, 0, ends[0]);
            attachEnd(f, s, 1, ends[1]);
            setEnds(f, s, ends[0], ends[1]);
        }
        placeObject(f, s);
        refreshDisplay();
        return true;
    }

    /** s is a connector with its link to the objects it joins. */
    private static boolean isConnector(Formula f, ShapeBuilder s)
    {
        return (s.size.bits & 0x100) != 0 && linkOf(f, s) != null;
    }

    private static RangeInfo linkOf(Formula f, ShapeBuilder s)
    {
        for (int i = 0; i < f.wrapRanges.size(); i++)
        {
            if (((RangeInfo) f.wrapRanges.get(i)).end == s.size.value)
                return (RangeInfo) f.wrapRanges.get(i);
        }
        return null;
    }

    /** Start and end of a connector, in sheet pixels, as its box, route and flips put them. */
    private static Point[] connectorEnds(ShapeBuilder s)
    {
        Point[] ends = new Point[2];
        initPoints(ends);
        s.fillCornersFromRect(s.bounds, ends);
        return ends;
    }

    /**
     * The connector s runs from a to b: its box and flips, then its route (applyAdjustMode: the
     * bent and curved ones turn around the objects they join), and its anchors.
     */
    private static void setEnds(Formula f, ShapeBuilder s, Point a, Point b)
    {
        s.removeAttribute(4);
        s.size.bits &= ~0xc0;
        if (b.x < a.x)
            s.size.bits |= 0x40;
        if (b.y < a.y)
            s.size.bits |= 0x80;
        s.bounds.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
        s.bounds.right = Math.max(s.bounds.right, s.bounds.left + 1);
        s.bounds.bottom = Math.max(s.bounds.bottom, s.bounds.top + 1);
        s.applyAdjustMode();
        placeObject(f, s);
    }

    /**
     * The connection sites of the shown objects of sheet f but skip, as Global.sOpenDocuments
     * holds them for findDropTarget: owner id, site number, position in sheet pixels.
     */
    private static void collectSites(Formula f, ShapeBuilder skip)
    {
        Global.sOpenDocuments.clear();
        for (int i = 0; i < f.objects.size(); i++)
        {
            ShapeBuilder s = (ShapeBuilder) f.objects.get(i);
            if (s == skip || s.supportsRotation() || !s.isHexagonal() || (s.size.bits & 0x100) != 0)
                continue;
            int sites = s.getSlotWidth();
            for (int k = 0; k < sites; k++)
            {
                DropTarget site = new DropTarget();
                site.startValue = s.size.value;
                site.endValue = k;
                sitePosition(s, k, site.position);
                Global.sOpenDocuments.add(site);
            }
        }
    }

    /**
     * Connection site k of s in sheet pixels: an AutoShape's from its preset (locatePoint), an
     * oval's eight round the rim, a line's two ends, the four edge middles of the others; then
     * flipped with the object and moved to its box.
     */
    private static void sitePosition(ShapeBuilder s, int k, Point p)
    {
        p.set(0, 0);
        switch (s.kind)
        {
        case 30:
            s.locatePoint(k, p);
            break;
        case 3:
            s.placeCorner2(k, p);
            break;
        case 1:
            if (k == 1)
                p.set(s.bounds.width() - 1, s.bounds.height() - 1);
            break;
        default:
            s.placeSpiralPoint(k, p);
            break;
        }
        s.transformPoints(s.bounds, new Point[] {p}, 1);
    }

    /**
     * End (0 start, 1 end) of connector s, left at p, snaps to the connection site within reach
     * and joins it, or is free.
     */
    private static void attachEnd(Formula f, ShapeBuilder s, int end, Point p)
    {
        RangeInfo link = linkOf(f, s);
        int hit = findDropTarget(p);
        if (hit < 0)
        {
            link.startPair[end] = 0;
            link.endPair[end] = -1;
            return;
        }
        DropTarget site = (DropTarget) Global.sOpenDocuments.get(hit);
        p.set(site.position.x, site.position.y);
        link.startPair[end] = site.startValue;
        link.endPair[end] = site.endValue;
    }

    /** Connectors joined to s follow its connection sites. */
    private static void followConnectors(Formula f, ShapeBuilder s)
    {
        for (int i = 0; i < f.wrapRanges.size(); i++)
        {
            RangeInfo link = (RangeInfo) f.wrapRanges.get(i);
            ShapeBuilder connector = null;
            for (int j = 0; j < f.objects.size(); j++)
            {
                if (((ShapeBuilder) f.objects.get(j)).size.value == link.end)
                    connector = (ShapeBuilder) f.objects.get(j);
            }
            if (connector == null || connector == s || link.startPair[0] != s.size.value && link.startPair[1] != s.size.value)
                continue;
            Point[] ends = connectorEnds(connector);
            for (int k = 0; k < 2; k++)
            {
                if (link.startPair[k] == s.size.value)
                    sitePosition(s, link.endPair[k], ends[k]);
            }
            setEnds(f, connector, ends[0], ends[1]);
        }
    }

    /** Edit > Delete with an object selected: it goes, and with it a connector's link. */
    static void deleteObject()
    {
        Formula f = activeSheet();
        if (f.isWrapped())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        recordObjects(56);
        f.removeOrphanRows(f.activeIndex);
        f.activeIndex = -1;
        refreshDisplay();
    }

    /**
     * Format > Object on the selected object (a chart has its own dialog): the Format Object
     * dialog for it, as one undo step Format Object; Cancel puts back what its Format button
     * changed.
     */
    static void formatObject()
    {
        ShapeBuilder s = selectedObject();
        Formula f = activeSheet();
        if (s == null || s.kind == 5)
            return;
        if (f.isWrapped())
        {
            showMessage(SpreadsheetMessages.cellProtectedMessages[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            return;
        }
        DocumentState2 record = objectsRecord(52);
        if (new FormatObjectDialog().show(s) != 1)
        {
            undoObjects(record);
            refreshDisplay();
            return;
        }
        Global.sObservers.add(record);
        ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).dirty = true;
        // the value set in the dialog goes to the cell link
        if (s.kind == 16 || s.kind == 17)
            s.firstRow = Math.max(s.level, Math.min(s.count2, s.firstRow));
        if (s.kind == 11 || s.kind == 16 || s.kind == 17)
            linkValue(s, s.firstRow);
        SheetLayout.layoutShapes(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex);
        refreshDisplay();
    }

    /**
     * The Format button of the Format Object dialog: Format Cells for the object's text, with
     * the font and alignment tabs for a drawing (mode 2) and the font tab for a button (mode 3);
     * OK gives the object the font (one of the workbook's, added when new) and the alignment.
     */
    static void showHelp(ShapeBuilder s)
    {
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        ViewState v = new ViewState();
        v.mode = s.kind == 7 ? 3 : 2;
        v.settings = s;
        v.label = (s.kind == 7 ? SpreadsheetMessages.formatControlNames : SpreadsheetMessages.formatDrawingNames)[Global.sTouchState];
        FontStyle font = (FontStyle) doc.formatsCache.get(s.styleIndex);
        v.tokens.name.value = font.name == null ? "" : font.name;
        v.tokens.name.isSet = v.tokens.name.defined = font.name != null && fontPosition(font.name) >= 0;
        BoolIntFlags[] numbers = {v.tokens.size, v.tokens.color, v.options.horizontal, v.options.vertical};
        int[] values = {font.size, pickerColor(font.underlineBits), Math.max(0, ((s.alignment & 0xe) >> 1) - 1), Math.max(0, ((s.alignment & 0x70) >> 4) - 1)};
        for (int k = 0; k < numbers.length; k++)
        {
            numbers[k].isSet = numbers[k].defined = true;
            numbers[k].value = values[k];
        }
        BoolFlags[] flags = {v.tokens.bold, v.tokens.italic, v.tokens.underline, v.tokens.strike};
        boolean[] on = {font.isBold(), font.isItalic(), font.wrap != 0, font.isStruckOut()};
        for (int k = 0; k < flags.length; k++)
        {
            flags[k].isSet = flags[k].defined = true;
            flags[k].value = on[k];
        }
        if (new FormatCellsDialog().showFormatDialog(v) != 1)
            return;
        if (v.options.horizontal.changed)
            s.alignment = s.alignment & ~0xe | (v.options.horizontal.value + 1) << 1;
        if (v.options.vertical.changed)
            s.alignment = s.alignment & ~0x70 | (v.options.vertical.value + 1) << 4;
        ParseState2 t = v.tokens;
        FontStyle changed = new FontStyle();
        copyStyle(changed, font);
        if (t.name.changed)
            changed.name = t.name.value;
        if (t.size.changed)
            changed.size = t.size.value;
        if (t.color.changed)
            changed.underlineBits = t.color.value < 0 ? 32767 : t.color.value;
        if (t.bold.changed)
            changed.weight = t.bold.value ? 700 : 400;
        if (t.italic.changed)
            changed.styleBits = t.italic.value ? changed.styleBits | 2 : changed.styleBits & ~2;
        if (t.underline.changed)
            changed.wrap = t.underline.value ? 1 : 0;
        if (t.strikeout.changed)
            changed.styleBits = t.strikeout.value ? changed.styleBits | 8 : changed.styleBits & ~8;
        s.styleIndex = fontIndex(doc.formatsCache, changed);
    }

    /**
     * A tap works control s at the sheet point (x, y): a button goes down; a check box turns on
     * or off; an option button turns on and the others off; a spinner steps up on its upper half
     * and down on its lower one; a scroll bar steps on its arrows and pages on its track; a list
     * box chooses the line tapped or scrolls on its arrows; a drop-down offers its items. The
     * value goes to the cell link: TRUE or FALSE (#N/A mixed), the number of the option button
     * or of the item chosen, the spinner's or scroll bar's value.
     */
    private static void workControl(Formula f, ShapeBuilder s, int x, int y)
    {
        Rect r = s.bounds;
        switch (s.kind)
        {
        case 7:
            s.pressState = 1;
            break;
        case 11:
            s.firstRow = s.firstRow == 1 ? 0 : 1;
            linkValue(s, s.firstRow);
            break;
        case 12:
        {
            // the option buttons of a sheet are one group, linked through the first one that
            // has a link; the link gets the number of the one turned on, counted from 1
            int count = 0;
            int number = 0;
            ShapeBuilder linked = null;
            for (int i = 0; i < f.objects.size(); i++)
            {
                ShapeBuilder o = (ShapeBuilder) f.objects.get(i);
                if (o.kind != 12)
                    continue;
                count++;
                o.firstRow = o == s ? 1 : 0;
                if (o == s)
                    number = count;
                if (linked == null && o.handles[1].count != 0)
                    linked = o;
            }
            if (linked != null)
                linkValue(linked, number);
            break;
        }
        case 16:
        {
            boolean up = y < (r.top + r.bottom) / 2;
            s.pressState = up ? 1 : 2;
            stepControl(s, up ? s.cornerRadius : -s.cornerRadius);
            break;
        }
        case 17:
        {
            boolean vertical = s.centered == 0;
            int[] row = new int[6];
            layoutScrollbar(r, row, s.level, s.count2, 0, s.firstRow, vertical);
            int at = vertical ? y : x;
            s.pressState = at < row[1] ? 1 : at >= row[4] ? 5 : 0;
            stepControl(s, at < row[1] ? -s.cornerRadius : at >= row[4] ? s.cornerRadius : at < row[2] ? -s.index : s.index);
            break;
        }
        case 18:
        {
            int top = r.top + (s.active ? 1 : 2);
            int bottom = r.bottom - (s.active ? 1 : 2);
            if (x >= r.right - (s.active ? 1 : 2) - scaledSize(255))
            {
                s.firstRow = Math.max(0, Math.min(s.gapSize - Math.max(1, s.index), s.firstRow + (y < (top + bottom) / 2 ? -1 : 1)));
                break;
            }
            int item = s.firstRow + (y - top) * Math.max(1, s.index) / Math.max(1, bottom - top);
            if (item < s.gapSize)
            {
                s.offsetX = item + 1;
                linkValue(s, item + 1);
            }
            break;
        }
        case 20:
            chooseItem(s);
            break;
        default:
            break;
        }
    }

    /** A spinner or scroll bar moves by step, within its minimum and maximum. */
    private static void stepControl(ShapeBuilder s, int step)
    {
        s.firstRow = Math.max(s.level, Math.min(s.count2, s.firstRow + step));
        linkValue(s, s.firstRow);
    }

    /**
     * The items of a drop-down's input range as a list to choose from; the one chosen becomes its
     * value.
     */
    private static void chooseItem(final ShapeBuilder s)
    {
        Box4 box = new Box4();
        Position range = new Position();
        if (!s.hitTest(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex, 2, box, range))
            return;
        Formula source = sheetOf(box.top, box.right);
        String[] items = new String[range.xHigh - range.xLow + 1];
        int[] pos = new int[1];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = findCell(source.blocks, range.xLow + i, range.yLow, pos) ? formatCell(box.top, box.right, (CellState2) source.blocks.get(pos[0])) : "";
            if (items[i] == null)
                items[i] = "";
        }
        new android.app.AlertDialog.Builder(Global.sActivity).setItems(items, new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(android.content.DialogInterface dialog, int which)
            {
                s.offsetX = which + 1;
                linkValue(s, which + 1);
                refreshDisplay();
            }
        }).show();
    }

    /**
     * Control s puts value in its linked cell: a number, or for a check box TRUE, FALSE or #N/A;
     * the formulas that use the cell are worked out again.
     */
    private static void linkValue(ShapeBuilder s, int value)
    {
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        Box4 box = new Box4();
        Position cell = new Position();
        if (!s.hitTest(docIndex, sheetIndex, 1, box, cell))
            return;
        Formula target = sheetOf(box.top, box.right);
        Cell v = new Cell();
        if (s.kind != 11)
        {
            v.kind = 1;
            v.value = value;
        }
        else if (value == 2)
        {
            v.kind = 16;
            v.number = 6;
        }
        else
        {
            v.kind = 4;
            v.flag = value == 1;
        }
        applyCell(target.blocks, cell.xLow, cell.yLow, target.getCellStyle(cell.xLow, cell.yLow), v, null);
        cell.xHigh = cell.xLow;
        cell.yHigh = cell.yLow;
        recalculate(box.top, box.right, cell);
        ((DocumentEntry) Global.sUndoStack.get(box.top)).dirty = true;
    }

    /** The text of a reference kept in a control or macro field, as "=" and the reference. */
    static String formatReference(ListState code)
    {
        return formulaToText(Global.sUndoIndex, code, 0, 0, true, 0, 0, true);
    }

    /**
     * Reads the reference typed in field id of a dialog into code: empty text leaves code empty;
     * text that is no cell or area reference gives the app's message, selects the field and
     * gives false.
     */
    static boolean parseReference(android.view.View root, int id, ListState code)
    {
        String text = getText(root, id);
        if (text == null || text.trim().length() == 0)
        {
            code.reset();
            return true;
        }
        int docIndex = Global.sUndoIndex;
        int sheetIndex = ((DocumentEntry) Global.sUndoStack.get(docIndex)).activeIndex;
        String s = text.trim();
        ArrayList opcodes = new ArrayList();
        ArrayList supplements = new ArrayList();
        ListState parsed = new ListState();
        try
        {
            int start = s.charAt(0) == '=' ? 1 : 0;
            if (FormulaCompiler.compileExpression(docIndex, s, start, s.length(), opcodes, 'R', supplements, false, false, true, 0, 0, 0, 0, false) == s.length())
            {
                parsed.items.addAll(opcodes);
                parsed.count = opcodes.size();
                parsed.items.addAll(supplements);
            }
        }
        catch (RuntimeException e)
        {
            parsed.reset();
        }
        Box4 box = new Box4();
        Position range = new Position();
        if (parsed.count == 0 || !hitTestHandle(docIndex, sheetIndex, parsed, box, range, 0, 0))
        {
            showMessage(LocaleLabels.invalidReferenceLabels[Global.sTouchState], String.valueOf(Global.sActivity.getTitle()), 0);
            resetField(root, id);
            return false;
        }
        copyBuffer(code, parsed);
        return true;
    }

    /** The whole number typed in field id of a dialog; 0 for text that is no number. */
    static int readInt(android.view.View root, int id)
    {
        String text = getText(root, id);
        try
        {
            return text == null ? 0 : (int) Math.round(Double.parseDouble(text.trim()));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    // ---- the menus ----

    /** Command of File > Recent child i, the file Global.sRecentNames[i]. */
    static final int RECENT_FIRST = 0x75;

    /** Command of Language child i, language i of Global.sLanguageNamesList. */
    static final int LANGUAGE_FIRST = 0x1f5;

    /** Command ids of the menu entries and the MenuStrings labels (by language) they show. */
    private static final int[] MENU_IDS = {
            0x65, 0x6e, 0x6f, 0x70, 0x71, 0x72, 0x73, 0x74, 0x81, 0x66, 0x82, 0x83, 0x84, 0x85,
            0x86, 0x87, 0x88, 0x89, 0x8a, 0x8b, 0x8c, 0x8d, 0x8e, 0x8f, 0x90, 0x91, 0x92, 0x93,
            0x94, 0x95, 0x96, 0x97, 0x67, 0xa0, 0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8,
            0xa9, 0xaa, 0xab, 0xac, 0xaf, 0xb0, 0xb1, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8,
            0xb9, 0xba, 0xbb, 0xbc, 0xbd, 0xbe, 0xbf, 0xc6, 0xd0, 0xf1, 0x10e, 0x12b, 0x13c, 0x151,
            0x68, 0x186, 0x187, 0x188, 0x189, 0x18a, 0x18b, 0x18c, 0x18d, 0x18e, 0x18f, 0x190,
            0x191, 0x192, 0x193, 0x194, 0x195, 0x196, 0x197, 0x198, 0x199, 0x19a, 0x19b, 0x19c,
            0x19d, 0x19e, 0x19f, 0x1a0, 0x1a1, 0x1a2, 0x1a3, 0x1a4, 0x1a5, 0x1a6, 0x1a7, 0x1a8,
            0x1a9, 0x1aa, 0x1ab, 0x1ac, 0x1ad, 0x1ae, 0x1af, 0x1b0, 0x1b1, 0x1b2, 0x1b3, 0x1b4,
            0x1b5, 0x1b6, 0x1b7, 0x1b8, 0x1b9, 0x1ba
    };

    private static final String[][] MENU_TEXTS = {
            MenuStrings.fileLabels, MenuStrings.newLabels, MenuStrings.openLabels,
            MenuStrings.recentLabels, MenuStrings.closeLabels, MenuStrings.saveLabels,
            MenuStrings.saveAsLabels, MenuStrings.windowLabels, MenuStrings.exitLabels,
            MenuStrings.editLabels, MenuStrings.undoLabels, MenuStrings.cutLabels,
            MenuStrings.copyLabels, MenuStrings.pasteLabels, MenuStrings.pasteSpecialLabels,
            MenuStrings.fillLabels, MenuStrings.downLabels, MenuStrings.rightLabels,
            MenuStrings.upLabels, MenuStrings.leftLabels, MenuStrings.seriesLabels,
            MenuStrings.clearLabels, MenuStrings.allLabels, MenuStrings.formatsLabels,
            MenuStrings.contentsLabels, MenuStrings.commentsLabels, MenuStrings.deleteEllipsisLabels,
            MenuStrings.deleteSheetLabels, MenuStrings.moveOrCopySheetLabels, MenuStrings.findLabels,
            MenuStrings.replaceLabels, MenuStrings.goToLabels, MenuStrings.insertLabels,
            MenuStrings.cellsEllipsisLabels, MenuStrings.rowsLabels, MenuStrings.columnsLabels,
            MenuStrings.worksheetLabels, MenuStrings.chartLabels, MenuStrings.sheetLabels,
            MenuStrings.objectLabels, MenuStrings.macroSheetLabels, MenuStrings.functionEllipsisLabels,
            MenuStrings.nameLabels, MenuStrings.defineLabels, MenuStrings.pasteEllipsisLabels,
            MenuStrings.commentLabels, MenuStrings.controlLabels, MenuStrings.labelLabels,
            MenuStrings.groupBoxLabels, MenuStrings.commandButtonLabels, MenuStrings.checkBoxLabels,
            MenuStrings.optionButtonLabels, MenuStrings.listBoxLabels, MenuStrings.comboBoxLabels,
            MenuStrings.scrollBarLabels, MenuStrings.spinControlLabels, MenuStrings.drawingLabels,
            MenuStrings.lineLabels, MenuStrings.rectangleLabels, MenuStrings.ovalLabels,
            MenuStrings.textBoxLabels, MenuStrings.autoShapesLabels, MenuStrings.linesLabels,
            MenuStrings.connectorsLabels, MenuStrings.basicShapesLabels, MenuStrings.blockArrowsLabels,
            MenuStrings.flowchartLabels, MenuStrings.starsAndBannersLabels, MenuStrings.calloutsLabels,
            MenuStrings.hyperlinkEllipsisLabels, MenuStrings.formatLabels,
            MenuStrings.cellsFormatEllipsisLabels, MenuStrings.rowLabels,
            MenuStrings.heightEllipsisLabels, MenuStrings.autoFitLabels, MenuStrings.hideLabels,
            MenuStrings.unhideLabels, MenuStrings.columnLabels, MenuStrings.widthEllipsisLabels,
            MenuStrings.autoFitSelectionLabels, MenuStrings.hideColumnLabels,
            MenuStrings.unhideColumnLabels, MenuStrings.standardWidthEllipsisLabels,
            MenuStrings.sheetTabLabels, MenuStrings.renameEllipsisLabels, MenuStrings.hideSheetLabels,
            MenuStrings.unhideSheetEllipsisLabels, MenuStrings.gridlinesLabels,
            MenuStrings.headingsLabels, MenuStrings.zeroValuesLabels, MenuStrings.zoomLabels,
            MenuStrings.zoom200Labels, MenuStrings.zoom150Labels, MenuStrings.zoom100Labels,
            MenuStrings.zoom75Labels, MenuStrings.fitSelectionLabels, MenuStrings.customLabels,
            MenuStrings.protectEllipsisLabels, MenuStrings.formulasLabels,
            MenuStrings.tabColorEllipsisLabels, MenuStrings.fileMenuAltLabels,
            MenuStrings.verticalScrollBarLabels, MenuStrings.horizontalScrollBarLabels,
            MenuStrings.sheetTabsLabels, MenuStrings.programLabels, MenuStrings.toolbarsLabels,
            MenuStrings.standardLabels, MenuStrings.formattingLabels, MenuStrings.entryLabels,
            MenuStrings.formulaBarLabels, MenuStrings.statusBarLabels, MenuStrings.fullScreenLabels,
            MenuStrings.conditionalEllipsisLabels, MenuStrings.freezePanesLabels,
            MenuStrings.dataLabels, MenuStrings.sortEllipsisLabels, MenuStrings.filterLabels,
            MenuStrings.autoFilterLabels, MenuStrings.showAllLabels,
            MenuStrings.advancedFilterEllipsisLabels, MenuStrings.formEllipsisLabels,
            MenuStrings.validationEllipsisLabels, MenuStrings.textToColumnsEllipsisLabels,
            MenuStrings.goalSeekEllipsisLabels
    };

    /** A menu of the menu bar (or the status bar's) is about to open: see prepareMenu. */
    static void selectMenu(MenuEntry item)
    {
        prepareMenu(item);
    }

    /**
     * Makes item's children ready just before their popup shows. The lists that change at run
     * time are rebuilt first: File > Recent (the non-empty Global.sRecentNames, numbered),
     * File > Window (updateDocumentMenu) and Language (Global.sLanguageNamesList). Then every
     * child gets its label in the current language (Global.sTouchState), with the alternatives
     * the state asks for ("Undo: <action>", Edit Comment, Unfreeze Panes, Unprotect, the kind of
     * the selected object under Format), its enabled state (MenuEntry.hasChildren) and its check
     * mark (MenuEntry.selected).
     */
    static void prepareMenu(MenuEntry item)
    {
        switch (item.childCount)
        {
        case 0x70:
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < Global.sRecentNames.length; i++)
            {
                if (Global.sRecentNames[i] != null && Global.sRecentNames[i].length() != 0)
                    list.add(new MenuEntry((list.size() + 1) + " " + Global.sRecentNames[i], 0, RECENT_FIRST + i, null));
            }
            item.children = (MenuEntry[]) list.toArray(new MenuEntry[list.size()]);
            break;
        }
        case 0x74:
            updateDocumentMenu();
            break;
        case 0x1f4:
        {
            MenuEntry[] list = new MenuEntry[Global.sLanguageNamesList.length];
            for (int i = 0; i < list.length; i++)
                list[i] = new MenuEntry(Global.sLanguageNamesList[i], 0, LANGUAGE_FIRST + i, null);
            item.children = list;
            break;
        }
        default:
            break;
        }
        if (item.children == null)
            return;
        for (int i = 0; i < item.children.length; i++)
        {
            MenuEntry child = item.children[i];
            int id = child.childCount;
            if (id <= 0)
                continue;
            String label = menuLabel(id);
            if (label != null)
                child.label = label;
            child.hasChildren = menuEnabled(id);
            child.selected = menuChecked(id);
        }
    }

    /** The sheet shown now, or null when no document is open. */
    private static CellFormat shownSheet()
    {
        if (Global.sUndoIndex < 0 || Global.sUndoIndex >= Global.sUndoStack.size())
            return null;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        return (CellFormat) doc.cells.get(doc.activeIndex);
    }

    /** The newest undo record (Global.sObservers, newest last), or null. */
    private static DocumentState2 lastUndo()
    {
        if (Global.sObservers.size() == 0)
            return null;
        return (DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1);
    }

    /**
     * Label of entry id in the current language, or null to keep the label it has (the run-time
     * children are labelled when they are made).
     */
    private static String menuLabel(int id)
    {
        int lang = Global.sTouchState;
        if (id >= 0x259 && id <= 0x25f)
            return MenuStrings.subtotalFunctionNames[lang][id - 0x259];
        CellFormat entry = shownSheet();
        Formula f = entry == null ? null : entry.formula;
        switch (id)
        {
        case 0x82:
        {
            // An undo record keeps its action code in mode (recordUndo's first argument).
            DocumentState2 undo = lastUndo();
            if (undo != null && undo.mode >= 0 && undo.mode < SpreadsheetMessages.actionNames[lang].length)
                return MenuStrings.undoColonLabels[lang] + " " + SpreadsheetMessages.actionNames[lang][undo.mode];
            return MenuStrings.undoLabels[lang];
        }
        case 0x92:
            // A selected object is deleted at once; cells ask how.
            return f != null && f.activeIndex != -1 ? MenuStrings.deleteLabels[lang] : MenuStrings.deleteEllipsisLabels[lang];
        case 0xa0:
            // Whole rows or columns are inserted at once; other cells ask how to shift.
            return f != null && (f.dirtyRange.isXReset() || f.dirtyRange.isYReset()) ? MenuStrings.cellsLabels[lang] : MenuStrings.cellsEllipsisLabels[lang];
        case 0xac:
            return f != null && CellView.findCommentAt(f.anchor.x, f.anchor.y) != -1 ? MenuStrings.editCommentLabels[lang] : MenuStrings.commentLabels[lang];
        case 0x186:
        {
            if (entry == null)
                return MenuStrings.cellsFormatEllipsisLabels[lang];
            if (entry.flags == 32)
                return MenuStrings.chartEllipsisLabels[lang];
            if (f.activeIndex == -1)
                return MenuStrings.cellsFormatEllipsisLabels[lang];
            switch (((ShapeBuilder) f.objects.get(f.activeIndex)).kind)
            {
            case 5:
                return MenuStrings.chartEllipsisLabels[lang];
            case 8:
                return MenuStrings.pictureEllipsisLabels[lang];
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
            case 30:
                return MenuStrings.drawingEllipsisLabels[lang];
            default:
                return MenuStrings.controlEllipsisLabels[lang];
            }
        }
        case 0x1a0:
        {
            if (f == null || !f.isWrapped())
                return MenuStrings.protectEllipsisLabels[lang];
            String password = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).password;
            return password != null && password.length() != 0 ? MenuStrings.unprotectEllipsisLabels[lang] : MenuStrings.unprotectLabels[lang];
        }
        case 0x1b0:
            return f != null && f.isFlag8() ? MenuStrings.unfreezePanesLabels[lang] : MenuStrings.freezePanesLabels[lang];
        default:
            break;
        }
        for (int i = 0; i < MENU_IDS.length; i++)
        {
            if (MENU_IDS[i] == id)
                return MENU_TEXTS[i][lang];
        }
        return null;
    }

    /**
     * Whether entry id can be chosen now. New, Open, Exit, the program and window options, the
     * languages and the status bar functions always can; Recent when there is a recent file; the
     * other document commands when a workbook is open; the commands on cells only on a worksheet
     * or macro sheet, those that act on cells rather than objects only while no object is
     * selected; Undo when there is something to undo; Delete Sheet and Hide when another sheet
     * stays shown; Unhide Sheet when a sheet is hidden.
     */
    private static boolean menuEnabled(int id)
    {
        if (id >= RECENT_FIRST && id < RECENT_FIRST + Global.sRecentNames.length)
            return true;
        if (id >= LANGUAGE_FIRST && id < LANGUAGE_FIRST + Global.sLanguageNamesList.length)
            return true;
        if (id >= 0x259 && id <= 0x25f || id >= 0x1a3 && id <= 0x1ae)
            return true;
        switch (id)
        {
        case 0x6e:
        case 0x6f:
        case 0x81:
            return true;
        case 0x70:
            for (int i = 0; i < Global.sRecentNames.length; i++)
            {
                if (Global.sRecentNames[i] != null && Global.sRecentNames[i].length() != 0)
                    return true;
            }
            return false;
        default:
            break;
        }
        CellFormat entry = shownSheet();
        if (entry == null)
            return false;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
        boolean cells = entry.isHighlightedFlag();
        boolean object = cells && entry.formula.activeIndex != -1;
        int shown = 0;
        int hidden = 0;
        for (int i = 0; i < doc.cells.size(); i++)
        {
            if (((CellFormat) doc.cells.get(i)).column == 0)
                shown++;
            else
                hidden++;
        }
        switch (id)
        {
        case 0x82:
            return lastUndo() != null;
        case 0x93:
        case 0x194:
            return shown > 1;
        case 0x195:
            return hidden > 0;
        case 0x186:
            return true;
        case 0x87:
        case 0x88:
        case 0x89:
        case 0x8a:
        case 0x8b:
        case 0x8c:
        case 0xa0:
        case 0xa1:
        case 0xa2:
        case 0xac:
        case 0x1af:
        case 0x1b1:
        case 0x1b2:
        case 0x1b3:
        case 0x1b4:
        case 0x1b5:
        case 0x1b6:
        case 0x1b7:
        case 0x1b8:
        case 0x1b9:
        case 0x1ba:
            return cells && !object;
        default:
            break;
        }
        // Edit (cut, copy, paste, clear, delete, find, go to), Insert > Function, Name, Comment,
        // Control, Drawing and Hyperlink, and Format > Row, Column, the sheet view switches,
        // Protect and Freeze Panes work on cells or objects of a worksheet.
        if (id >= 0x83 && id <= 0x92 || id >= 0x95 && id <= 0x97 || id >= 0xa8 && id <= 0x151 || id >= 0x187 && id <= 0x191
                || id >= 0x196 && id <= 0x198 || id == 0x1a0 || id == 0x1a1 || id == 0x1b0)
            return cells;
        return true;
    }

    /** A view of the activity is on screen. */
    private static boolean isShownView(android.view.View view)
    {
        return view != null && view.isShown();
    }

    /**
     * Whether entry id gets a check mark: the sheet view switches of the active sheet, the zoom
     * it has, the window and program parts that are showing, full screen, an AutoFilter on the
     * sheet, the status bar function, the language and the document shown.
     */
    private static boolean menuChecked(int id)
    {
        if (id >= 0x259 && id <= 0x25f)
            return Global.sProgramOptions.statusBar.funcIndex == id - 0x259;
        if (id >= LANGUAGE_FIRST && id < LANGUAGE_FIRST + Global.sLanguageNamesList.length)
            return Global.sTouchState == id - LANGUAGE_FIRST;
        if (id >= WINDOW_FIRST && id < WINDOW_FIRST + Global.sUndoStack.size())
            return Global.sUndoIndex == id - WINDOW_FIRST;
        switch (id)
        {
        case 0x1a4:
            return isShownView(Global.sFormulaBarView);
        case 0x1a5:
            return isShownView(Global.sStatusBarView);
        case 0x1a6:
            return isShownView(Global.sSheetTabView);
        case 0x1a9:
            return Global.sActivity != null && isShownView(Global.sActivity.findViewById(R.id.toolbar_new));
        case 0x1aa:
            return Global.sActivity != null && isShownView(Global.sActivity.findViewById(R.id.toolbar_bold));
        case 0x1ab:
            return Global.sActivity != null && isShownView(Global.sActivity.findViewById(R.id.toolbar_cancel));
        case 0x1ac:
            return isShownView(Global.sEditView);
        case 0x1ad:
            return Global.sProgramOptions.statusBar.visible;
        case 0x1ae:
            return Global.sActivity != null && (Global.sActivity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        default:
            break;
        }
        CellFormat entry = shownSheet();
        if (entry == null)
            return false;
        Formula f = entry.formula;
        switch (id)
        {
        case 0x196:
            return f.isFlag2();
        case 0x197:
            return f.isFlag4();
        case 0x198:
            // Bit 0x10 of the sheet flags, which the writers store as the show-zeros bit.
            return f.isHidden();
        case 0x1a1:
            return f.isFlag1();
        case 0x19a:
            return entry.width == 200;
        case 0x19b:
            return entry.width == 150;
        case 0x19c:
            return entry.width == 100;
        case 0x19d:
            return entry.width == 75;
        case 0x1b4:
            return entry.isHighlightedFlag() && hasAutoFilter(Global.sUndoIndex, ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).activeIndex)
                    && (entry.formula.dirtyFlags.index & 1) != 0;
        default:
            return false;
        }
    }
    /**
     * Format > Row > Height: rows xLow..xHigh of sheet sheetIndex of document docIndex get the
     * height points (the value as typed; the row runs of Formula.cellRuns keep it in twips, 20 to
     * the point, which RowHeightDialog divides by 20 again). Each row gets a run of its own with
     * flags 320 (height set by hand, not hidden), so the grid draws it at that height
     * (Formula.widthOf). Height 0 hides the rows instead (Formula.fillRangeRows: bit 0x20, the
     * height kept for unhiding), under undo code 18 (Hide Row), as applyColumnWidth hides columns
     * at width 0. Undo (code 17, Row Height) keeps copies of the rows' runs in the record's items;
     * restoreRowRuns puts them back. Then the rows' cells lay out again, the document is
     * modified, the grid is redrawn and the sheet's objects are re-anchored.
     */
    static void setRowHeight(int docIndex, int sheetIndex, Position rows, double points)
    {
        DocumentEntry entry = (DocumentEntry) Global.sUndoStack.get(docIndex);
        Formula sheet = sheetOf(docIndex, sheetIndex);
        ArrayList runs = sheet.cellRuns;
        int twips = (int) Math.round(points * 20);
        // Undo is saved before any run is written.
        recordUndo(twips == 0 ? 18 : 17, docIndex, sheetIndex, rows, 0);
        ArrayList saved = ((DocumentState2) Global.sObservers.get(Global.sObservers.size() - 1)).items;
        int[] pos = new int[1];
        findRun(runs, rows.xLow, pos);
        for (int i = pos[0]; i < runs.size() && ((BitFlags) runs.get(i)).x <= rows.xHigh; i++) {
            BitFlags copy = new BitFlags();
            copy(copy, (BitFlags) runs.get(i));
            saved.add(copy);
        }
        if (twips == 0) {
            sheet.fillRangeRows(rows);
        } else {
            for (int row = rows.xLow; row <= rows.xHigh; row++) {
                if (findRun(runs, row, pos)) {
                    BitFlags run = (BitFlags) runs.get(pos[0]);
                    run.y = twips;
                    run.setCode320();
                } else {
                    BitFlags run = new BitFlags();
                    run.x = row;
                    run.y = twips;
                    run.setCode320();
                    runs.add(pos[0], run);
                }
            }
        }
        Position dest = new Position();
        // Invalidates those rows across every column.
        dest.resetY();
        dest.xLow = rows.xLow;
        dest.xHigh = rows.xHigh;
        Engine.invalidateRange(dest);
        entry.dirty = true;
        Engine.refreshViews();
        // Objects hold positions in rows, so their pixels must be recomputed after heights change.
        SheetLayout.layoutShapes(docIndex, sheetIndex);
    }

    /**
     * Takes back setRowHeight: the runs of rows firstRange.xLow..xHigh go and the copies the
     * record kept in items come back, so rows that had no run of their own fall back to the
     * sheet's default again; the objects are re-anchored.
     */
    private static void restoreRowRuns(DocumentState2 record)
    {
        ArrayList runs = sheetOf(record.position, record.offset).cellRuns;
        Position range = record.firstRange;
        int[] pos = new int[1];
        findRun(runs, range.xLow, pos);
        while (pos[0] < runs.size() && ((BitFlags) runs.get(pos[0])).x <= range.xHigh) {
            runs.remove(pos[0]);
        }
        for (int k = 0; k < record.items.size(); k++) {
            BitFlags run = new BitFlags();
            copy(run, (BitFlags) record.items.get(k));
            insertRun(runs, run);
        }
        SheetLayout.layoutShapes(record.position, record.offset);
    }

}

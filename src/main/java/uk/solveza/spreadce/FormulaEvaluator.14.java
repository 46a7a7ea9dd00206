package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

    /*
    Binary minus: subtracts the top operand from the one below it. Handles
    numbers, errors and arrays; a scalar against an array is applied to every
    element, and two arrays are combined element by element, a dimension of
    one being broadcast.
    */
    static void subtract(ArrayList list, Bounds bounds) {
        // Shared by the loops below; only one of them runs per call, so it always starts at 0.
        int index = 0;
        // Both operands are resolved before any kind is read; every switch below depends on the
        // resolved kinds. The list must hold at least two entries.
        resolve((Cell) list.get(list.size() - 2), bounds);
        resolve((Cell) list.get(list.size() - 1), bounds);
        switch (((Cell) list.get(list.size() - 2)).kind) {
            case 1:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 1:
                        ((Cell) list.get(list.size() - 2)).value -= ((Cell) list.get(list.size() - 1)).value;
                        break;
                    case 16:
                        {
                            CellUtil.addError((Cell) list.get(list.size() - 2), (Cell) list.get(list.size() - 1));
                            break;
                        }
                    case 64:
                        {
                            // Number minus array: the operands are swapped so the array sits below
                            // and is reused as the result. The subtraction below is written number
                            // minus element to keep the original order, so 10 - {3,4} gives {7,6}.
                            Cell swap = (Cell) list.get(list.size() - 2);
                            list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                            list.set(list.size() - 1, swap);
                            int size = ((Cell) list.get(list.size() - 2)).tableSize();
                            for (; index < size; index++) {
                                // Elements that are neither numbers nor errors are coerced to
                                // numbers first. An element whose coercion does not give a number
                                // is skipped by the next switch and keeps its coerced state.
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                    case 16:
                                        break;
                                    default:
                                        CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
                                        break;
                                }
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).value = ((Cell) list.get(list.size()
                                                - 1)).value - ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).value;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            // An error below any operand other than an array is left as it is and becomes the
            // result.
            case 16:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 64:
                        {
                            // Error minus array: the array becomes the result and every element is
                            // cleared and given the error from the operand now on top, so the
                            // result keeps the array's shape.
                            Cell swap = (Cell) list.get(list.size() - 2);
                            list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                            list.set(list.size() - 1, swap);
                            int size = ((Cell) list.get(list.size() - 2)).tableSize();
                            for (; index < size; index++) {
                                ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).clearSlot();
                                CellUtil.addError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), (Cell) list.get(list.size() - 1));
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 64:
                {
                    int size = ((Cell) list.get(list.size() - 2)).tableSize();
                    switch (((Cell) list.get(list.size() - 1)).kind) {
                        case 1:
                            for (; index < size; index++) {
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                    case 16:
                                        break;
                                    default:
                                        CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
                                        break;
                                }
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).value -= ((Cell) list.get(list.size()
                                                - 1)).value;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 16:
                            for (; index < size; index++) {
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                    case 16:
                                        break;
                                    default:
                                        CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
                                        break;
                                }
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                        {
                                            // Only elements that are numbers take the scalar
                                            // error; elements that already hold an error keep
                                            // their own.
                                            CellUtil.addError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index),
                                                    (Cell) list.get(list.size() - 1));
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 64:
                            {
                                Cell result = new Cell();
                                result.kind = 64;
                                result.matrix = new RowList();
                                // The result takes the larger row count (firstIndex) and the
                                // larger column count (count) of the two arrays. Items are stored
                                // row by row, so index = column + count * row; in a 2x3 array, row
                                // 1 column 2 is at 2 + 3*1 = 5.
                                result.matrix.firstIndex = Math.max(((Cell) list.get(list.size() - 2)).matrix.firstIndex,
                                        ((Cell) list.get(list.size() - 1)).matrix.firstIndex);
                                result.matrix.count = Math.max(((Cell) list.get(list.size() - 2)).matrix.count,
                                        ((Cell) list.get(list.size() - 1)).matrix.count);
                                for (int row = 0; row < result.matrix.firstIndex; row++) {
                                    int leftRow;
                                    if (((Cell) list.get(list.size() - 2)).matrix.firstIndex == 1) {
                                        leftRow = 0;
                                    } else {
                                        leftRow = row;
                                    }
                                    int rightRow;
                                    // Row and column indexes are picked independently for each
                                    // operand: an operand with a single row or column reuses index
                                    // 0, so a 1x3 array minus a 2x3 array repeats its one row
                                    // against both rows, e.g. {5,6,7} - {{1,1,1},{2,2,2}} gives
                                    // {{4,5,6},{3,4,5}}.
                                    if (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1) {
                                        rightRow = 0;
                                    } else {
                                        rightRow = row;
                                    }
                                    for (int column = 0; column < result.matrix.count; column++) {
                                        Cell slot = new Cell();
                                        int leftColumn;
                                        if (((Cell) list.get(list.size() - 2)).matrix.count == 1) {
                                            leftColumn = 0;
                                        } else {
                                            leftColumn = column;
                                        }
                                        int rightColumn;
                                        if (((Cell) list.get(list.size() - 1)).matrix.count == 1) {
                                            rightColumn = 0;
                                        } else {
                                            rightColumn = column;
                                        }
                                        // When neither dimension is 1 and the sizes differ,
                                        // positions past the smaller array fall outside it. A 2x2
                                        // minus a 3x3 gives a 3x3 result whose third row and third
                                        // column hold error number 6.
                                        if (leftRow < ((Cell) list.get(list.size() - 2)).matrix.firstIndex
                                                && leftColumn < ((Cell) list.get(list.size() - 2)).matrix.count
                                                && rightRow < ((Cell) list.get(list.size() - 1)).matrix.firstIndex
                                                && rightColumn < ((Cell) list.get(list.size() - 1)).matrix.count) {
                                            int leftIndex = leftColumn + ((Cell) list.get(list.size() - 2)).matrix.count * leftRow;
                                            int rightIndex = rightColumn + ((Cell) list.get(list.size() - 1)).matrix.count * rightRow;
                                            // Both elements are coerced in place before the
                                            // subtraction, so the operand arrays are changed as
                                            // well as read.
                                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex)).kind) {
                                                case 1:
                                                case 16:
                                                    break;
                                                default:
                                                    CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex), 1, bounds);
                                                    break;
                                            }
                                            switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex)).kind) {
                                                case 1:
                                                case 16:
                                                    break;
                                                default:
                                                    CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex), 1, bounds);
                                                    break;
                                            }
                                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex)).kind) {
                                                case 1:
                                                    switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex)).kind) {
                                                        case 1:
                                                            slot.kind = 1;
                                                            slot.value = ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex)).value
                                                                    - ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex)).value;
                                                            break;
                                                        case 16:
                                                            {
                                                                CellUtil.addError(slot,
                                                                        (Cell) ((Cell) list.get(list.size() - 1)).matrix.items
                                                                        .get(rightIndex));
                                                                break;
                                                            }
                                                        // A new slot that ends up neither a number nor an
                                                        // error here keeps whatever state new Cell() gives
                                                        // it.
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                                case 16:
                                                    {
                                                        CellUtil.addError(slot, (Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex));
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // Outside one of the arrays.
                                            slot.kind = 16;
                                            slot.number = 6;
                                        }
                                        result.matrix.items.add(slot);
                                    }
                                }
                                ((Cell) list.get(list.size() - 2)).clearSlot();
                                list.set(list.size() - 2, result);
                                break;
                            }
                        default:
                            break;
                    }
                    break;
                }
            default:
                break;
        }
        ((Cell) list.get(list.size() - 1)).clearSlot();
        list.remove(list.size() - 1);
    }

    /* Unary minus on the top operand, element by element for arrays. */
    static void negate(ArrayList list, Bounds bounds) {
        l1: {
            switch (((Cell) list.get(list.size() - 1)).kind) {
                // An empty operand becomes the number 0, which is its own negation.
                case 0:
                    ((Cell) list.get(list.size() - 1)).kind = 1;
                    ((Cell) list.get(list.size() - 1)).value = 0.0;
                    return;
                case 1:
                    ((Cell) list.get(list.size() - 1)).value = -((Cell) list.get(list.size() - 1)).value;
                    return;
                case 2:
                    // A value of kind 2 is coerced to a number; if that fails the error is left as
                    // the result.
                    CellUtil.coerce((Cell) list.get(list.size() - 1), 1, bounds);
                    if (((Cell) list.get(list.size() - 1)).kind != 16) {
                        ((Cell) list.get(list.size() - 1)).value = -((Cell) list.get(list.size() - 1)).value;
                        return;
                    }
                    return;
                case 4:
                    {
                        // A boolean is negated directly: true becomes -1 and false becomes 0, so
                        // it must not be negated again.
                        double d = ((Cell) list.get(list.size() - 1)).bool ? -1 : 0;
                        ((Cell) list.get(list.size() - 1)).kind = 1;
                        ((Cell) list.get(list.size() - 1)).value = d;
                        return;
                    }
                case 8:
                    {
                        // Only a single range on a single sheet can be negated.
                        SheetSpan span = new SheetSpan();
                        span.context = bounds.book;
                        // A reference list is negated only when its extent resolves to a single
                        // sheet and it holds exactly one range; it then falls through to read the
                        // reference as an array. More than one range gives error number 2, and an
                        // unresolved or multi-sheet extent gives error number 3.
                        if (CellUtil.resolveSpan(((Cell) list.get(list.size() - 1)).lookup.extent, span) && span.firstSheet == span.lastSheet) {
                            if (((Cell) list.get(list.size() - 1)).lookup.sheet.depth != 1) {
                                ((Cell) list.get(list.size() - 1)).clearSlot();
                                ((Cell) list.get(list.size() - 1)).kind = 16;
                                ((Cell) list.get(list.size() - 1)).number = 2;
                                return;
                            }
                            break;
                        }
                        ((Cell) list.get(list.size() - 1)).clearSlot();
                        ((Cell) list.get(list.size() - 1)).kind = 16;
                        ((Cell) list.get(list.size() - 1)).number = 3;
                        return;
                    }
                case 16:
                    return;
                case 64:
                    // A literal array skips reference handling and goes straight to the element
                    // loop after the labelled block.
                    break l1;
                case 1024:
                    break;
                default:
                    ((Cell) list.get(list.size() - 1)).clearSlot();
                    ((Cell) list.get(list.size() - 1)).kind = 16;
                    ((Cell) list.get(list.size() - 1)).number = 2;
                    return;
            }
            // A reference: read it as an array; a 1x1 array is negated as a number.
            CellUtil.coerce((Cell) list.get(list.size() - 1), 64, bounds);
            if (((Cell) list.get(list.size() - 1)).kind == 16) {
                return;
            }
            if (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1 && ((Cell) list.get(list.size() - 1)).matrix.count == 1) {
                CellUtil.coerce((Cell) list.get(list.size() - 1), 1, bounds);
                if (((Cell) list.get(list.size() - 1)).kind == 1) {
                    ((Cell) list.get(list.size() - 1)).value = -((Cell) list.get(list.size() - 1)).value;
                }
                return;
            }
        }
        // Reached for literal arrays and for references that read as arrays larger than 1x1.
        int size = ((Cell) list.get(list.size() - 1)).tableSize();
        for (int index = 0; index < size; index++) {
            // Empty elements become 0 and booleans become -1 or 0 without the final negation;
            // elements of kind 2 that coerce to an error, and all other kinds, are left unchanged.
            // Only numbers and successfully coerced values reach the negation at the end of the
            // loop.
            switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).kind) {
                case 0:
                    ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).kind = 1;
                    ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).value = 0.0;
                    continue;
                case 1:
                    break;
                case 2:
                    CellUtil.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index), 1, bounds);
                    if (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).kind != 16) {
                        break;
                    }
                    continue;
                case 4:
                    {
                        double d = ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).bool ? -1 : 0;
                        ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).kind = 1;
                        ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).value = d;
                        continue;
                    }
                default:
                    continue;
            }
            ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).value = -((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).value;
        }
    }

    /*
    Union of the top two operands into one reference list. Only references
    (single ranges or range lists) on the current sheet can be joined.
    */
    static void union(ArrayList list, Bounds bounds) {
        int index = 0;
        switch (((Cell) list.get(list.size() - 2)).kind) {
            // These kinds carry content that is released before the slot is overwritten with error
            // number 2; the kinds below are overwritten without clearing.
            case 2:
            case 64:
                ((Cell) list.get(list.size() - 2)).clearSlot();
            case 0:
            case 1:
            case 4:
            case 16:
            case 32:
                ((Cell) list.get(list.size() - 2)).kind = 16;
                ((Cell) list.get(list.size() - 2)).number = 2;
                break;
            case 8:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 16:
                    case 32:
                    case 64:
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                        break;
                    case 8:
                        {
                            // Two reference lists can be joined only when they share the same
                            // extent; otherwise the result is error number 2.
                            if (((Cell) list.get(list.size() - 2)).lookup.extent != ((Cell) list.get(list.size() - 1)).lookup.extent) {
                                ((Cell) list.get(list.size() - 2)).clearSlot();
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 2;
                                break;
                            }
                            // The top list's ranges are copied, not shared, because the top
                            // operand is cleared and removed at the end.
                            for (; index < ((Cell) list.get(list.size() - 1)).lookup.sheet.depth; index++) {
                                Position copy = new Position();
                                CellUtil.copyRange(copy, (Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(index));
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy);
                            }
                            // Depth is updated once after the loop, since adding entries does not
                            // change it: 2 ranges joined with 3 gives depth 5.
                            EntryList entries = ((Cell) list.get(list.size() - 2)).lookup.sheet;
                            int depth = entries.depth;
                            entries.depth = ((Cell) list.get(list.size() - 1)).lookup.sheet.depth + depth;
                            break;
                        }
                    case 1024:
                        {
                            SheetSpan span = new SheetSpan();
                            span.context = bounds.book;
                            if (!CellUtil.resolveSpan(((Cell) list.get(list.size() - 2)).lookup.extent, span)) {
                                ((Cell) list.get(list.size() - 2)).clearSlot();
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 3;
                                break;
                            }
                            // A single range may join a list only when the list's extent resolves
                            // to exactly the current book and sheet.
                            if (span.book == bounds.book && span.firstSheet == bounds.sheet && span.lastSheet == bounds.sheet) {
                                Position copy = new Position();
                                CellUtil.copyRange(copy, ((Cell) list.get(list.size() - 1)).range.range);
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy);
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.depth++;
                                break;
                            }
                            ((Cell) list.get(list.size() - 2)).clearSlot();
                            ((Cell) list.get(list.size() - 2)).kind = 16;
                            ((Cell) list.get(list.size() - 2)).number = 2;
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 1024:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 16:
                    case 32:
                    case 64:
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                        break;
                    case 8:
                        {
                            SheetSpan span = new SheetSpan();
                            span.context = bounds.book;
                            if (!CellUtil.resolveSpan(((Cell) list.get(list.size() - 1)).lookup.extent, span)) {
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 3;
                                break;
                            }
                            if (span.book == bounds.book && span.firstSheet == bounds.sheet && span.lastSheet == bounds.sheet) {
                                // Range joined to a list: the operands are swapped so the list
                                // sits below and becomes the result. The range is appended after
                                // the list's existing entries, so the entries do not keep the
                                // operand order.
                                Cell swap = (Cell) list.get(list.size() - 2);
                                list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                                list.set(list.size() - 1, swap);
                                Position copy = new Position();
                                CellUtil.copyRange(copy, ((Cell) list.get(list.size() - 1)).range.range);
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy);
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.depth++;
                                break;
                            }
                            ((Cell) list.get(list.size() - 2)).kind = 16;
                            ((Cell) list.get(list.size() - 2)).number = 2;
                            break;
                        }
                    case 1024:
                        {
                            // Two single ranges: build a new list on the current sheet.
                            SheetSpan span = new SheetSpan();
                            span.context = Global.activeScope;
                            span.book = bounds.book;
                            span.firstSheet = bounds.sheet;
                            span.lastSheet = span.firstSheet;
                            int[] ids = new int[1];
                            // Two single ranges need a new extent registered for the current
                            // sheet; if registration fails the result is error number 6.
                            if (!CellUtil.registerSpan(span, ids)) {
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 6;
                                break;
                            }
                            Position copy = new Position();
                            Position copy2 = new Position();
                            // Both ranges are copied before the slot below is cleared and turned
                            // into a reference list with exactly two entries.
                            CellUtil.copyRange(copy, ((Cell) list.get(list.size() - 2)).range.range);
                            CellUtil.copyRange(copy2, ((Cell) list.get(list.size() - 1)).range.range);
                            ((Cell) list.get(list.size() - 2)).clearSlot();
                            ((Cell) list.get(list.size() - 2)).kind = 8;
                            ((Cell) list.get(list.size() - 2)).lookup = new Lookup();
                            ((Cell) list.get(list.size() - 2)).lookup.extent = ids[0];
                            ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy);
                            ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy2);
                            ((Cell) list.get(list.size() - 2)).lookup.sheet.depth = 2;
                            break;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        ((Cell) list.get(list.size() - 1)).clearSlot();
        list.remove(list.size() - 1);
    }
}

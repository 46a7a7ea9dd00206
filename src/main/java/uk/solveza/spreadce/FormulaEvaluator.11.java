package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Operator helpers for formula evaluation. Operands live on an ArrayList used as a stack, with the
 * top at the end.
 */
class FormulaEvaluator {

    // Multiplies the two topmost operands on the stack, leaves the product in place of the
    // lower one and pops the top one. Kinds: 1 = number, 16 = error, 64 = range.
    static void applyBinaryOperator(ArrayList stack, Bounds bnd) {
        int i;
        // Both operands are normalized before any kind is read, so the dispatch below sees the
        // kinds as normalization leaves them.
        normalizeCell((Operand) stack.get(stack.size() - 2), bnd);
        normalizeCell((Operand) stack.get(stack.size() - 1), bnd);
        // The stack must hold at least two operands, or reading the entry at size - 2 throws.
        switch (((Operand) stack.get(stack.size() - 2)).kind) {
            case 1:
                switch (((Operand) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        ((Operand) stack.get(stack.size() - 2)).value *= ((Operand) stack.get(stack.size() - 1)).value;
                        break;
                    case 16:
                        // A number times an error gives that error, copied over the number in the
                        // lower slot.
                        Evaluator.copyFrom((Operand) stack.get(stack.size() - 2), (Operand) stack.get(stack.size() - 1));
                        break;
                    case 64:
                        // Swap so the range sits in the lower slot and survives as the result. The
                        // number moves to the top slot, which is cleared and popped at the end.
                        // Multiplication commutes, so the swap does not change any value.
                        Operand erg = (Operand) stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, erg);
                        int qty = ((Operand) stack.get(stack.size() - 2)).tableSize();
                        for (i = 0; i < qty; i++) {
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                // A cell that is neither a number nor an error is converted to a
                                // number in place, so the range's cells change even where nothing
                                // is multiplied. A cell that is still not a number afterwards
                                // keeps its kind and stays unscaled. Error cells pass through
                                // unchanged.
                                default:
                                    Evaluator.convert((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value *= ((Operand) stack.get(stack.size() - 1)).value;
                                    break;
                            }
                        }
                        break;
                }
                break;
            case 16:
                // With an error on the left and a number or another error on the right, nothing
                // happens here. Only the top is popped, so the left error becomes the result.
                switch (((Operand) stack.get(stack.size() - 1)).kind) {
                    case 64:
                        // The result is a range of the same size with a copy of the error in every
                        // cell, not a single error.
                        Operand erg = (Operand) stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, erg);
                        int qty = ((Operand) stack.get(stack.size() - 2)).tableSize();
                        for (i = 0; i < qty; i++) {
                            ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
                            Evaluator.copyFrom(
                                    (Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i),
                                    (Operand) stack.get(stack.size() - 1));
                        }
                        break;
                }
                break;
            case 64:
                int qty = ((Operand) stack.get(stack.size() - 2)).tableSize();
                switch (((Operand) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        for (i = 0; i < qty; i++) {
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value *= ((Operand) stack.get(stack.size() - 1)).value;
                                    break;
                            }
                        }
                        break;
                    case 16:
                        // Only cells that are numbers after conversion take the error. Cells that
                        // already hold an error keep their own.
                        for (i = 0; i < qty; i++) {
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    Evaluator.copyFrom(
                                            (Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i),
                                            (Operand) stack.get(stack.size() - 1));
                                    break;
                            }
                        }
                        break;
                    case 64:
                        // Two ranges multiply cell by cell. Each result dimension is the larger of
                        // the two, and a range with a single row or column repeats it. For
                        // example, 1x3 times 2x3 gives 2x3, with the single row used twice. 2x3
                        // times 3x1 gives 3x3.
                        Operand erg = new Operand();
                        erg.kind = 64;
                        erg.matrix = new Matrix();
                        erg.matrix.rows = Math.max(((Operand) stack.get(stack.size() - 2)).matrix.rows, ((Operand) stack.get(stack.size() - 1)).matrix.rows);
                        erg.matrix.cols = Math.max(((Operand) stack.get(stack.size() - 2)).matrix.cols, ((Operand) stack.get(stack.size() - 1)).matrix.cols);
                        for (int row = 0; row < erg.matrix.rows; row++) {
                            int row1, row2;
                            if (((Operand) stack.get(stack.size() - 2)).matrix.rows == 1) {
                                row1 = 0;
                            } else {
                                row1 = row;
                            }
                            if (((Operand) stack.get(stack.size() - 1)).matrix.rows == 1) {
                                row2 = 0;
                            } else {
                                row2 = row;
                            }
                            for (int col = 0; col < erg.matrix.cols; col++) {
                                Operand op = new Operand();
                                int col1, col2;
                                if (((Operand) stack.get(stack.size() - 2)).matrix.cols == 1) {
                                    col1 = 0;
                                } else {
                                    col1 = col;
                                }
                                if (((Operand) stack.get(stack.size() - 1)).matrix.cols == 1) {
                                    col2 = 0;
                                } else {
                                    col2 = col;
                                }
                                // Broadcasting works only on a dimension of 1, so a range with
                                // more rows or columns than 1 but fewer than the result runs out
                                // of cells. Such result cells get error number 6. In the 2x3 by
                                // 3x1 case, the third row of the result is all such errors.
                                if ((row1 < ((Operand) stack.get(stack.size() - 2)).matrix.rows)
                                        && (col1 < ((Operand) stack.get(stack.size() - 2)).matrix.cols)
                                        && (row2 < ((Operand) stack.get(stack.size() - 1)).matrix.rows)
                                        && (col2 < ((Operand) stack.get(stack.size() - 1)).matrix.cols)) {
                                    // Items are stored row by row. With 3 columns, row 1 col 2 is
                                    // index 5.
                                    int arg1 = col1 + (((Operand) stack.get(stack.size() - 2)).matrix.cols * row1);
                                    int arg2 = col2 + (((Operand) stack.get(stack.size() - 1)).matrix.cols * row2);
                                    switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(arg1)).kind) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(arg1), 1, bnd);
                                            break;
                                    }
                                    switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(arg2)).kind) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(arg2), 1, bnd);
                                            break;
                                    }
                                    // When both cells are errors, the left one becomes the result.
                                    switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(arg1)).kind) {
                                        case 1:
                                            switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(arg2)).kind) {
                                                case 1:
                                                    op.kind = 1;
                                                    double arg5 = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(arg1)).value;
                                                    op.value = arg5 * ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(arg2)).value;
                                                    break;
                                                case 16:
                                                    Evaluator.copyFrom(op, (Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(arg2));
                                                    break;
                                            }
                                            break;
                                        case 16:
                                            Evaluator.copyFrom(op, (Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(arg1));
                                            break;
                                    }
                                } else {
                                    op.kind = 16;
                                    op.number = 6;
                                }
                                erg.matrix.items.add(op);
                            }
                        }
                        ((Operand) stack.get(stack.size() - 2)).clearSlot();
                        stack.set(stack.size() - 2, erg);
                        break;
                }
                break;
        }
        ((Operand) stack.get(stack.size() - 1)).clearSlot();
        stack.remove(stack.size() - 1);
    }

}

package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Stateless evaluation of formula operators plus range and reference helpers.
 */
class FormulaEvaluator {

    /**
     * Applies a two-operand comparison to the top two entries of opstk. The right operand is on
     * top and the left operand is just below it, so the stack must hold at least two entries. On
     * every path the result ends in the left slot, and the top entry is cleared and removed, so
     * the stack shrinks by exactly one. For scalars of different kinds, the branches rank kind 1
     * below kind 2 below kind 4. Kind 2 text is compared without regard to case. A kind 64 operand
     * on either side is handled element by element, and kinds 8 and 1024 are first coerced to kind
     * 64.
     */
    static void applyOperator3(ArrayList opstk, EvalContext evalContext) {

        /* Determine the types of the two arguments and get any necessary conversions. */

        done: {
            // The labelled blocks work as a ladder. break done skips straight to the final pop.
            // break leftArray reaches the code that walks the left array. break rightArray reaches
            // the swap that puts the right array underneath.
            leftArray: {
                // Dispatch on the left operand's kind; each case then dispatches on the right
                // operand's kind.
                switch (((Operand) opstk.get(opstk.size() - 2)).kind) {
                    case 0:
                        {
                            // Leaving this block by break rightArray, or by a coercion that does
                            // not yield kind 16, leads to the swap below.
                            rightArray: {
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = false;
                                        // Two kind 0 operands always give false.
                                        break done;
                                    case 1:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = ((Operand) opstk.get(opstk.size() - 1)).value > 0.0;
                                        break done;
                                    case 2:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = ((Operand) opstk.get(opstk.size() - 1)).text.length() != 0;
                                        break done;
                                    case 4:
                                        {
                                            // A kind 0 left against a kind 4 right is handed to
                                            // promote instead of having its flag set here.
                                            Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 8:
                                        {
                                            // range.left has to be seeded from the context before
                                            // isSingleCell fills in the rest of the range.
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            // Only a reference that passes isSingleCell with right
                                            // equal to bottom goes on. Anything else turns the
                                            // left into kind 16 number 3.
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                // Even then, a source count other than 1 gives kind
                                                // 16 number 2. A count of exactly 1 breaks out of
                                                // the switch, so the reference is coerced to kind 64
                                                // below.
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            // A kind 16 right is handed to promote together with
                                            // the left, and the right is popped afterwards.
                                            Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        // An array right skips coercion and goes straight to the
                                        // swap.
                                        break rightArray;
                                    case 1024:
                                        // Kind 1024 leaves the switch and is coerced to kind 64,
                                        // the same as an accepted reference.
                                        break;
                                    // Any right kind not listed gives kind 16 number 2.
                                    default:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                // If coercion yields kind 16, that value is promoted onto the left
                                // and the array path is skipped.
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            // Put the array below; each element is then compared with the other operand the other way round.
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            // After the swap, the loop can index the array at size - 2. The final
                            // pop then removes the scalar and leaves the rewritten array as the
                            // result.
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            // Elements are rewritten in place. Element kinds with no case here,
                            // kind 4 among them, keep their current state.
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    // Each element was the right operand, so these cases mirror
                                    // the scalar rules for a kind 0 left.
                                    case 0:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                        break;
                                    case 1:
                                        {
                                            boolean boolLogical = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).value > 0.0;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolLogical;
                                            break;
                                        }
                                    case 2:
                                        {
                                            // The text test is taken into a local before clearSlot
                                            // runs, so the result does not depend on what
                                            // clearSlot leaves behind.
                                            boolean boolString = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).text.length() != 0;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolString;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            break done;
                        }
                    case 1:
                        {
                            rightArray: {
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                        {
                                            // A kind 1 left against kind 0 acts as a comparison
                                            // with 0. A left of -3 gives true; 0 or 4 gives false.
                                            boolean boolLogical = ((Operand) opstk.get(opstk.size() - 2)).value < 0.0;
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Operand) opstk.get(opstk.size() - 2)).flag = boolLogical;
                                            break done;
                                        }
                                    case 1:
                                        {
                                            boolean boolLogical = CurveMath.nearlyEqual(((Operand) opstk.get(opstk.size() - 2)).value,
                                                    ((Operand) opstk.get(opstk.size() - 1)).value);
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Operand) opstk.get(opstk.size() - 2)).flag = boolLogical;
                                            break done;
                                        }
                                    case 2:
                                    // A kind 1 left against a kind 2 or kind 4 right is always
                                    // true.
                                    case 4:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = true;
                                        break done;
                                    case 8:
                                        {
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    case 0:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = ((Operand) opstk.get(opstk.size() - 1)).value < 0.0;
                                        break;
                                    case 1:
                                        {
                                            boolean boolLogical = CurveMath.lessThan(((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).value,
                                                    ((Operand) opstk.get(opstk.size() - 1)).value);
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolLogical;
                                            break;
                                        }
                                    // This case falls through into case 4 after the kind change,
                                    // so a kind 2 element also ends with flag true.
                                    case 2:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    case 4:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break done;
                        }
                    case 2:
                        {
                            rightArray: {
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                    case 1:
                                        ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = false;
                                        break done;
                                    case 2:
                                        {
                                            // Case is ignored, so "apple" against "Banana" gives
                                            // true.
                                            boolean boolString = ((Operand) opstk.get(opstk.size() - 2)).text
                                                    .compareToIgnoreCase(((Operand) opstk.get(opstk.size() - 1)).text) < 0;
                                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Operand) opstk.get(opstk.size() - 2)).flag = boolString;
                                            break done;
                                        }
                                    // A kind 2 left against a kind 4 right is always true.
                                    case 4:
                                        ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = true;
                                        break done;
                                    case 8:
                                        {
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                            Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    case 0:
                                    case 1:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                        break;
                                    case 2:
                                        {
                                            // The scalar text belongs on the left, so the
                                            // element's side of the test is > 0. For example,
                                            // scalar "a" against element "B" gives true.
                                            boolean boolString = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).text
                                                    .compareToIgnoreCase(((Operand) opstk.get(opstk.size() - 1)).text) > 0;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                            ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolString;
                                            break;
                                        }
                                    case 4:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break done;
                        }
                    case 4:
                        {
                            rightArray: {
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                    // A kind 4 left against kind 0, 1 or 2 is always false.
                                    case 1:
                                    case 2:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = false;
                                        break done;
                                    case 4:
                                        ((Operand) opstk.get(opstk.size() - 2)).flag = !((Operand) opstk.get(opstk.size() - 2)).flag
                                                && ((Operand) opstk.get(opstk.size() - 1)).flag;
                                        break done;
                                    case 8:
                                        {
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    // This case falls through, so a kind 2 element is cleared and
                                    // then set to false like kinds 0 and 1.
                                    case 2:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                    case 0:
                                    case 1:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                        break;
                                    case 4:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = ((Operand) ((Operand) opstk.get(opstk.size()
                                                - 2)).matrix.elements.get(i)).flag && !((Operand) opstk.get(opstk.size() - 1)).flag;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break done;
                        }
                    case 8:
                        {
                            RangeRef range = new RangeRef();
                            range.left = evalContext.left;
                            // This is the same single-cell test, applied to the left. Passing it
                            // with a count of 1 breaks out of the switch so the left is coerced to
                            // kind 64.
                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 2)).lookup.address, range) && range.right == range.bottom) {
                                if (((Operand) opstk.get(opstk.size() - 2)).lookup.source.count != 1) {
                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                    break done;
                                }
                                break;
                            }
                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                            break done;
                        }
                    case 16:
                        {
                            rightArray: {
                                // A kind 16 left against any scalar right other than a reference
                                // stays as it is. The default case goes straight to done and only
                                // the right is popped.
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 8:
                                        {
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        break done;
                                }
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    case 2:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                        break;
                                    default:
                                        break;
                                }
                                // Every element, whatever its kind, is handed to promote with the
                                // kind 16 scalar that now sits on top.
                                Evaluator.promote((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i), (Operand) opstk.get(opstk.size() - 1));
                            }
                            break done;
                        }
                    case 64:
                        break leftArray;
                    case 1024:
                        break;
                    // For any other left kind, a scalar right other than a reference gives kind 16
                    // number 2. Against an array, every element becomes kind 16 number 2.
                    default:
                        {
                            rightArray: {
                                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                                    case 8:
                                        {
                                            RangeRef range = new RangeRef();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                    Evaluator.promote((Operand) opstk.get(opstk.size() - 2), (Operand) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Operand temp = (Operand) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Operand) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                    case 2:
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                        break;
                                    default:
                                        break;
                                }
                                ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 16;
                                ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).number = 2;
                            }
                            break done;
                        }
                }
                // Only a kind 1024 left or an accepted single-cell reference reaches here. If
                // coercion yields kind 16, that becomes the result and the right is discarded.
                Evaluator.coerce((Operand) opstk.get(opstk.size() - 2), 64, evalContext);
                if (((Operand) opstk.get(opstk.size() - 2)).kind == 16) {
                    break done;
                }
            }
            // The left operand is an array: compare each of its elements with the right operand.
            int n = ((Operand) opstk.get(opstk.size() - 2)).tableSize();
            pairArrays: {
                switch (((Operand) opstk.get(opstk.size() - 1)).kind) {
                    case 0:
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                // This case falls through, so a kind 2 element is cleared and then
                                // gets false like kinds 0 and 4.
                                case 2:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                case 0:
                                case 4:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                    break;
                                case 1:
                                    {
                                        boolean boolLogical = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).value < 0.0;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolLogical;
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 1:
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                case 0:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = ((Operand) opstk.get(opstk.size()
                                            - 1)).value > 0.0;
                                    break;
                                case 1:
                                    {
                                        boolean boolLogical = CurveMath.nearlyEqual(((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).value,
                                                ((Operand) opstk.get(opstk.size() - 1)).value);
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolLogical;
                                        break;
                                    }
                                // A kind 2 element becomes kind 4 and falls into case 4, which
                                // sets false.
                                case 2:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                case 4:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 2:
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                case 0:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = ((Operand) opstk.get(opstk.size()
                                            - 1)).text.length() != 0;
                                    break;
                                case 1:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = true;
                                    break;
                                case 2:
                                    {
                                        boolean boolString = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).text
                                                .compareToIgnoreCase(((Operand) opstk.get(opstk.size() - 1)).text) < 0;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                        ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = boolString;
                                        break;
                                    }
                                case 4:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 4:
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                case 0:
                                    {
                                        // A kind 0 element is handed to promote with the kind 4
                                        // right instead of being compared.
                                        Evaluator.promote((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i),
                                                (Operand) opstk.get(opstk.size() - 1));
                                        break;
                                    }
                                case 2:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                case 1:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 4;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = true;
                                    break;
                                case 4:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).flag = !((Operand) ((Operand) opstk.get(opstk.size()
                                            - 2)).matrix.elements.get(i)).flag && ((Operand) opstk.get(opstk.size() - 1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 8:
                        {
                            // An accepted single-cell reference breaks out of the switch, is
                            // coerced to kind 64, and is then paired element by element.
                            RangeRef range = new RangeRef();
                            range.left = evalContext.left;
                            if (Evaluator.isSingleCell(((Operand) opstk.get(opstk.size() - 1)).lookup.address, range) && range.right == range.bottom) {
                                if (((Operand) opstk.get(opstk.size() - 1)).lookup.source.count != 1) {
                                    ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                                    ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                                    ((Operand) opstk.get(opstk.size() - 2)).number = 2;
                                    break done;
                                }
                                break;
                            }
                            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
                            ((Operand) opstk.get(opstk.size() - 2)).kind = 16;
                            ((Operand) opstk.get(opstk.size() - 2)).number = 3;
                            break done;
                        }
                    case 16:
                        // Default sits between case 2 and case 16, so a kind 2 element is cleared
                        // and then promoted. Kind 16 elements keep their own number.
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                case 2:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                default:
                                    {
                                        Evaluator.promote((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i),
                                                (Operand) opstk.get(opstk.size() - 1));
                                        break;
                                    }
                                case 16:
                                    break;
                            }
                        }
                        break done;
                    case 64:
                        break pairArrays;
                    case 1024:
                        break;
                    default:
                        // This uses the same layout: kind 16 elements keep their number and every
                        // other element becomes kind 16 number 2.
                        for (int i = 0; i < n; i++) {
                            switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind) {
                                case 2:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).clearSlot();
                                default:
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).kind = 16;
                                    ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(i)).number = 2;
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break done;
                }
                // If the right's coercion yields kind 16, the left array stays unchanged as the
                // result.
                Evaluator.coerce((Operand) opstk.get(opstk.size() - 1), 64, evalContext);
                if (((Operand) opstk.get(opstk.size() - 1)).kind == 16) {
                    break done;
                }
            }
            // Both operands are arrays: a single row or column is repeated to fit, then elements are compared pairwise.
            Operand result = new Operand();
            result.kind = 64;
            result.matrix = new Matrix();
            // Each result dimension is the larger of the two sides. For example, a 1x3 left
            // against a 2x1 right gives a 2x3 result.
            result.matrix.rows = Math.max(((Operand) opstk.get(opstk.size() - 2)).matrix.rows, ((Operand) opstk.get(opstk.size() - 1)).matrix.rows);
            result.matrix.cols = Math.max(((Operand) opstk.get(opstk.size() - 2)).matrix.cols, ((Operand) opstk.get(opstk.size() - 1)).matrix.cols);
            for (int i = 0; i < result.matrix.rows; i++) {
                int k;
                // A side with a single row reuses row 0 for every i. Columns below follow the same
                // rule.
                if (((Operand) opstk.get(opstk.size() - 2)).matrix.rows == 1) {
                    k = 0;
                } else {
                    k = i;
                }
                int p;
                if (((Operand) opstk.get(opstk.size() - 1)).matrix.rows == 1) {
                    p = 0;
                } else {
                    p = i;
                }
                for (int j = 0; j < result.matrix.cols; j++) {
                    Operand scratch = new Operand();
                    int q;
                    if (((Operand) opstk.get(opstk.size() - 2)).matrix.cols == 1) {
                        q = 0;
                    } else {
                        q = j;
                    }
                    int r;
                    if (((Operand) opstk.get(opstk.size() - 1)).matrix.cols == 1) {
                        r = 0;
                    } else {
                        r = j;
                    }
                    // When the sizes differ in a dimension and neither is 1, indices run past the
                    // smaller side, and those cells become kind 16 number 6. For example, a 2x2
                    // left against a 3x1 right gives 3x2, and its whole third row is number 6.
                    if (k < ((Operand) opstk.get(opstk.size() - 2)).matrix.rows && q < ((Operand) opstk.get(opstk.size() - 2)).matrix.cols
                            && p < ((Operand) opstk.get(opstk.size() - 1)).matrix.rows && r < ((Operand) opstk.get(opstk.size() - 1)).matrix.cols) {
                        // Elements are stored row by row. With a 1x3 left and a 2x1 right, cell
                        // (1,2) reads left element 2 (k=0, q=2) and right element 1 (p=1, r=0).
                        int ix = q + ((Operand) opstk.get(opstk.size() - 2)).matrix.cols * k;
                        int m = r + ((Operand) opstk.get(opstk.size() - 1)).matrix.cols * p;
                        // Cell rules repeat the scalar rules. A kind 16 left cell wins over
                        // anything on the right. Element kinds not listed leave scratch as it was
                        // created.
                        switch (((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).kind) {
                            case 0:
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).kind) {
                                    case 0:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).value > 0.0;
                                        break;
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).text.length() != 0;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).flag;
                                        break;
                                    // A kind 16 right cell passes its number through unchanged.
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).kind) {
                                    case 0:
                                        scratch.kind = 4;
                                        scratch.flag = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).value < 0.0;
                                        break;
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = CurveMath.nearlyEqual(((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).value,
                                                ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).value);
                                        break;
                                    case 2:
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = true;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).kind) {
                                    case 0:
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).text
                                                .compareToIgnoreCase(((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).text)
                                                < 0;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = true;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).kind) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = !((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).flag
                                                && ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).flag;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Operand) ((Operand) opstk.get(opstk.size() - 1)).matrix.elements.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 16:
                                scratch.kind = 16;
                                scratch.number = ((Operand) ((Operand) opstk.get(opstk.size() - 2)).matrix.elements.get(ix)).number;
                                break;
                            default:
                                break;
                        }
                    } else {
                        scratch.kind = 16;
                        scratch.number = 6;
                    }
                    // Cells are appended row by row, which matches the indexing used for ix and m.
                    result.matrix.elements.add(scratch);
                }
            }
            ((Operand) opstk.get(opstk.size() - 2)).clearSlot();
            // The left array is cleared before the result takes its slot.
            opstk.set(opstk.size() - 2, result);
        }
        ((Operand) opstk.get(opstk.size() - 1)).clearSlot();
        // Every break done lands here, so the right operand is always popped exactly once.
        opstk.remove(opstk.size() - 1);
    }
}

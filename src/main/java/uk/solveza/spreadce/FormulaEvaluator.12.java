package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Operator steps that work on an ArrayList of Operand used as a stack, with the top at the last
 * index.
 */
class FormulaEvaluator {

    // Compares the two topmost operands on the stack. The result (a boolean, an error or, for matrix
    // operands, a matrix of such values) replaces the lower operand, and the upper one is popped.
    static void applyBinaryOperator2(final ArrayList<Operand> stack, final Bounds bounds) {
        // Needs at least two operands on the stack; with fewer, the first get(size - 2) throws
        // IndexOutOfBoundsException. Leaving this block with "break evaluated" means the result
        // already sits at size - 2, so only the pop at the end is left to run.
        evaluated: {
            // Leaving this block by "break leftMatrix", or after the lower operand has been
            // coerced to kind 64 below, means the lower operand is a matrix.
            leftMatrix: {
                // Operands are always read again from the end of the list, so after the swaps
                // below "size - 2" names the other object.
                switch (stack.get(stack.size() - 2).kind) {
                    case 0: {
                        // "break rightMatrix" means the upper operand is a matrix and the lower
                        // one a scalar. A plain "break" out of the switch sends the upper operand
                        // to be coerced to kind 64 first.
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                // Kind 0 against kind 0 gives false.
                                case 0:
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = false;
                                    break evaluated;
                                case 1:
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = stack.get(stack.size() - 1).value != 0.0;
                                    break evaluated;
                                case 2:
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = !stack.get(stack.size() - 1).text.isEmpty();
                                    break evaluated;
                                // A boolean on the right is taken over as is.
                                case 4:
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = stack.get(stack.size() - 1).flag;
                                    break evaluated;
                                // For an upper kind 8, the lookup text is parsed with r.left
                                // seeded from bounds.left. If parsing fails or r.right differs
                                // from r.bottom, the result is error 3. If it passes but the
                                // lookup's sheet index is not 1, the result is error 2. Only sheet
                                // index 1 goes on to be coerced to a matrix. Every lower kind
                                // below repeats this rule.
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        // Leaves only the switch, not the block, so the lookup
                                        // reaches the coerce step right after the switch.
                                        break;
                                    }
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                // An error on the right replaces the lower scalar.
                                case 16:
                                    Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                    break evaluated;
                                case 64:
                                    break rightMatrix;
                                // Kind 1024 is never compared directly; it is only turned into a
                                // matrix.
                                case 1024:
                                    break;
                                // Any kind not listed gives error 2.
                                default:
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 2;
                                    break evaluated;
                            }
                            // Only kinds 8 and 1024 reach this. If coercion yields an error, that
                            // error becomes the result. Otherwise the upper operand is now a
                            // matrix and goes on to the swap below.
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the scalar and compare each element with the scalar in place.
                        final Operand tmp = stack.get(stack.size() - 2);
                        // The swap leaves the matrix at size - 2, the slot that survives the final
                        // pop. Its elements can then be rewritten in place, so no new matrix is
                        // built. The scalar moves to the top and is discarded.
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        // Elements 0 to count - 1 are read from the list, so elements must hold at
                        // least tableSize() entries.
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            // Each element is compared with the kind 0 scalar, following the
                            // scalar rules above. Kind 0 gives false, a number is true when
                            // nonzero, text is true when not empty, and a boolean is kept. Other
                            // kinds, errors included, stay as they are.
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    elem.flag = false;
                                    break;
                                case 1: {
                                    final boolean flag = elem.value != 0.0;
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                case 2: {
                                    final boolean flag = !elem.text.isEmpty();
                                    // The flag is computed from the text before clearSlot is
                                    // called on the element.
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                case 4:
                                    elem.flag = elem.flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    }
                    case 1: {
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                case 0: {
                                    // A number against kind 0 is true when nonzero: 0.0 gives
                                    // false and -2.5 gives true.
                                    final boolean flag = stack.get(stack.size() - 2).value != 0.0;
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = flag;
                                    break evaluated;
                                }
                                case 1: {
                                    final boolean flag = MathUtil.approxEqual(stack.get(stack.size() - 2).value, stack.get(stack.size() - 1).value);
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = flag;
                                    break evaluated;
                                }
                                // A number against text or a boolean is always true, whatever the
                                // values.
                                case 2:
                                case 4:
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = true;
                                    break evaluated;
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        break;
                                    }
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                case 16:
                                    Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                    break evaluated;
                                case 64:
                                    break rightMatrix;
                                case 1024:
                                    break;
                                default:
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 2;
                                    break evaluated;
                            }
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the scalar and compare each element with the scalar in place.
                        final Operand tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    // After the swap the number is the upper operand, so an
                                    // element of kind 0 takes its truth from that number.
                                    elem.flag = stack.get(stack.size() - 1).value != 0.0;
                                    break;
                                case 1: {
                                    final boolean flag = MathUtil.approxEqual(elem.value, stack.get(stack.size() - 1).value);
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                case 2:
                                    // A text element is cleared, then falls through to become
                                    // true.
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    // fall through
                                case 4:
                                    elem.flag = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    }
                    case 2: {
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                case 0: {
                                    // The text is read before clearSlot, since the flag depends on
                                    // it.
                                    final boolean flag = !stack.get(stack.size() - 2).text.isEmpty();
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = flag;
                                    break evaluated;
                                }
                                // Text against a number or a boolean is always true.
                                case 1:
                                case 4:
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = true;
                                    break evaluated;
                                case 2: {
                                    // The comparison ignores case and is true only when the texts
                                    // differ. "Abc" against "aBC" gives false; "a" against "b"
                                    // gives true.
                                    final boolean flag = !stack.get(stack.size() - 2).text.equalsIgnoreCase(stack.get(stack.size() - 1).text);
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 4;
                                    stack.get(stack.size() - 2).flag = flag;
                                    break evaluated;
                                }
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        break;
                                    }
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                case 16:
                                    // The lower text is cleared before the error is copied over
                                    // it.
                                    stack.get(stack.size() - 2).clearSlot();
                                    Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                    break evaluated;
                                case 64:
                                    break rightMatrix;
                                case 1024:
                                    break;
                                default:
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 2;
                                    break evaluated;
                            }
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the scalar and compare each element with the scalar in place.
                        final Operand tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    // After the swap the text is on top, so an element of kind 0
                                    // is true when that text is not empty.
                                    elem.flag = !stack.get(stack.size() - 1).text.isEmpty();
                                    break;
                                case 1:
                                    elem.kind = 4;
                                    // fall through
                                case 4:
                                    elem.flag = true;
                                    break;
                                case 2: {
                                    final boolean flag = !elem.text.equalsIgnoreCase(stack.get(stack.size() - 1).text);
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    }
                    case 4: {
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                // A boolean against kind 0 keeps its own value.
                                case 0:
                                    break evaluated;
                                case 1:
                                case 2:
                                    stack.get(stack.size() - 2).flag = true;
                                    break evaluated;
                                case 4:
                                    // XOR is true exactly when the two flags differ.
                                    stack.get(stack.size() - 2).flag = stack.get(stack.size() - 1).flag ^ stack.get(stack.size() - 2).flag;
                                    break evaluated;
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        break;
                                    }
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                case 16:
                                    Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                    break evaluated;
                                case 64:
                                    break rightMatrix;
                                case 1024:
                                    break;
                                default:
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 2;
                                    break evaluated;
                            }
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the scalar and compare each element with the scalar in place.
                        final Operand tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    // An element of kind 0 takes over the scalar boolean
                                    // unchanged.
                                    Evaluator.assign(elem, stack.get(stack.size() - 1));
                                    break;
                                case 2:
                                    elem.clearSlot();
                                    // fall through
                                case 1:
                                    elem.kind = 4;
                                    elem.flag = true;
                                    break;
                                case 4:
                                    elem.flag = stack.get(stack.size() - 1).flag ^ elem.flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    }
                    // A lower kind 8 follows the same parse rule as an upper kind 8, applied to
                    // the lower operand. clearSlot runs before it becomes an error. When it
                    // passes, the plain break sends it to the coerce step after the switch.
                    case 8: {
                        final Box4 r = new Box4();
                        r.left = bounds.left;
                        if (Evaluator.parseRange(stack.get(stack.size() - 2).lookup.text, r) && r.right == r.bottom) {
                            if (stack.get(stack.size() - 2).lookup.sheet.index != 1) {
                                stack.get(stack.size() - 2).clearSlot();
                                stack.get(stack.size() - 2).kind = 16;
                                stack.get(stack.size() - 2).number = 2;
                                break evaluated;
                            }
                            break;
                        }
                        stack.get(stack.size() - 2).clearSlot();
                        stack.get(stack.size() - 2).kind = 16;
                        stack.get(stack.size() - 2).number = 3;
                        break evaluated;
                    }
                    // An error on the left wins over any scalar on the right. Only these change
                    // the outcome: a kind 8 that fails the rule (its error 2 or 3 overwrites),
                    // kind 1024, or a matrix on the right.
                    case 16: {
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        break;
                                    }
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                case 64:
                                    break rightMatrix;
                                case 1024:
                                    break;
                                default:
                                    break evaluated;
                            }
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the error and copy the error into every element.
                        final Operand tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        // Every element is overwritten here, including elements that already hold
                        // an error. The matrix-against-error and matrix-against-matrix paths
                        // further down keep existing errors instead.
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            if (elem.kind == 2) {
                                elem.clearSlot();
                            }
                            Evaluator.assign(elem, stack.get(stack.size() - 1));
                        }
                        break evaluated;
                    }
                    case 64:
                        break leftMatrix;
                    case 1024:
                        break;
                    // For lower kinds not listed, any scalar on the right gives error 2.
                    default: {
                        rightMatrix: {
                            switch (stack.get(stack.size() - 1).kind) {
                                case 8: {
                                    final Box4 r = new Box4();
                                    r.left = bounds.left;
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                            stack.get(stack.size() - 2).clearSlot();
                                            stack.get(stack.size() - 2).kind = 16;
                                            stack.get(stack.size() - 2).number = 2;
                                            break evaluated;
                                        }
                                        break;
                                    }
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 3;
                                    break evaluated;
                                }
                                case 64:
                                    break rightMatrix;
                                case 1024:
                                    break;
                                default:
                                    stack.get(stack.size() - 2).clearSlot();
                                    stack.get(stack.size() - 2).kind = 16;
                                    stack.get(stack.size() - 2).number = 2;
                                    break evaluated;
                            }
                            Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                            if (stack.get(stack.size() - 1).kind == 16) {
                                stack.get(stack.size() - 2).clearSlot();
                                Evaluator.assign(stack.get(stack.size() - 2), stack.get(stack.size() - 1));
                                break evaluated;
                            }
                        }
                        // Put the matrix below the other operand and mark every element as error 2.
                        final Operand tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            if (elem.kind == 2) {
                                elem.clearSlot();
                            }
                            elem.kind = 16;
                            elem.number = 2;
                        }
                        break evaluated;
                    }
                }
                // Only kinds 8 and 1024 reach this. A coerced error stays at size - 2 as the
                // result.
                Evaluator.coerce(stack.get(stack.size() - 2), 64, bounds);
                if (stack.get(stack.size() - 2).kind == 16) {
                    break evaluated;
                }
            }
            // The lower operand is a matrix from here on.
            final int count = stack.get(stack.size() - 2).tableSize();
            rightMatrix: {
                switch (stack.get(stack.size() - 1).kind) {
                    case 0:
                        // These are the same per-element rules as for a kind 0 scalar, with the
                        // matrix on the left. Booleans and errors are left unchanged.
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    elem.flag = false;
                                    break;
                                case 1: {
                                    final boolean flag = elem.value != 0.0;
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                case 2: {
                                    final boolean flag = !elem.text.isEmpty();
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    case 1:
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    elem.flag = stack.get(stack.size() - 1).value != 0.0;
                                    break;
                                case 1: {
                                    final boolean flag = MathUtil.approxEqual(elem.value, stack.get(stack.size() - 1).value);
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                case 2:
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    // fall through
                                case 4:
                                    elem.flag = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    case 2:
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    elem.flag = !stack.get(stack.size() - 1).text.isEmpty();
                                    break;
                                case 1:
                                    elem.kind = 4;
                                    // fall through
                                case 4:
                                    elem.flag = true;
                                    break;
                                case 2: {
                                    final boolean flag = !elem.text.equalsIgnoreCase(stack.get(stack.size() - 1).text);
                                    elem.clearSlot();
                                    elem.kind = 4;
                                    elem.flag = flag;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    case 4:
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 0:
                                    Evaluator.assign(elem, stack.get(stack.size() - 1));
                                    break;
                                case 2:
                                    elem.clearSlot();
                                    // fall through
                                case 1:
                                    elem.kind = 4;
                                    elem.flag = true;
                                    break;
                                case 4:
                                    elem.flag = stack.get(stack.size() - 1).flag ^ elem.flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break evaluated;
                    // A kind 8 on top of a matrix gives a single error, not a matrix of errors.
                    // The matrix is cleared first.
                    case 8: {
                        final Box4 r = new Box4();
                        r.left = bounds.left;
                        if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.text, r) && r.right == r.bottom) {
                            if (stack.get(stack.size() - 1).lookup.sheet.index != 1) {
                                stack.get(stack.size() - 2).clearSlot();
                                stack.get(stack.size() - 2).kind = 16;
                                stack.get(stack.size() - 2).number = 2;
                                break evaluated;
                            }
                            break;
                        }
                        stack.get(stack.size() - 2).clearSlot();
                        stack.get(stack.size() - 2).kind = 16;
                        stack.get(stack.size() - 2).number = 3;
                        break evaluated;
                    }
                    // Errors already in the matrix keep their own number. Every other element
                    // takes the upper error, with text cleared first.
                    case 16:
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            // Case 2 falls through into default. Case 16 is still matched on its
                            // own even though it follows default.
                            switch (elem.kind) {
                                case 2:
                                    elem.clearSlot();
                                    // fall through
                                default:
                                    Evaluator.assign(elem, stack.get(stack.size() - 1));
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break evaluated;
                    case 64:
                        break rightMatrix;
                    case 1024:
                        break;
                    // Unlisted upper kinds turn each non-error element into error 2.
                    default:
                        for (int i = 0; i < count; i++) {
                            final Operand elem = (Operand) stack.get(stack.size() - 2).matrix.elements.get(i);
                            switch (elem.kind) {
                                case 2:
                                    elem.clearSlot();
                                    // fall through
                                default:
                                    elem.kind = 16;
                                    elem.number = 2;
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break evaluated;
                }
                // Only kinds 8 and 1024 reach this. If coercion gives an error, it stays on top
                // and is popped, so the lower matrix is left unchanged as the result.
                Evaluator.coerce(stack.get(stack.size() - 1), 64, bounds);
                if (stack.get(stack.size() - 1).kind == 16) {
                    break evaluated;
                }
            }
            // Both operands are matrices: compare them element by element. A dimension of size 1 is
            // repeated against the other operand; positions outside either operand become error 6.
            final Operand sum = new Operand();
            sum.kind = 64;
            sum.matrix = new Matrix();
            // The result takes the larger size in each dimension. For example, 1x3 against 2x3
            // gives 2x3, with the single left row reused for both rows. 2x3 against 3x3 gives 3x3,
            // whose bottom row is all error 6.
            sum.matrix.rows = Math.max(stack.get(stack.size() - 2).matrix.rows, stack.get(stack.size() - 1).matrix.rows);
            sum.matrix.cols = Math.max(stack.get(stack.size() - 2).matrix.cols, stack.get(stack.size() - 1).matrix.cols);
            for (int i = 0; i < sum.matrix.rows; i++) {
                final int r1 = (stack.get(stack.size() - 2).matrix.rows == 1) ? 0 : i;
                final int r2 = (stack.get(stack.size() - 1).matrix.rows == 1) ? 0 : i;
                for (int j = 0; j < sum.matrix.cols; j++) {
                    final Operand t = new Operand();
                    final int c1 = (stack.get(stack.size() - 2).matrix.cols == 1) ? 0 : j;
                    final int c2 = (stack.get(stack.size() - 1).matrix.cols == 1) ? 0 : j;
                    // This check is what produces error 6. An index stays i or j unless that
                    // dimension is 1, so it can run past the smaller operand's size.
                    if (r1 < stack.get(stack.size() - 2).matrix.rows && c1 < stack.get(stack.size() - 2).matrix.cols
                            && r2 < stack.get(stack.size() - 1).matrix.rows && c2 < stack.get(stack.size() - 1).matrix.cols) {
                        // The index is row-major: with 3 columns, row 1 column 2 is element 5.
                        final int idx1 = c1 + stack.get(stack.size() - 2).matrix.cols * r1;
                        final int idx2 = c2 + stack.get(stack.size() - 1).matrix.cols * r2;
                        final Operand e1 = (Operand) stack.get(stack.size() - 2).matrix.elements.get(idx1);
                        final Operand e2 = (Operand) stack.get(stack.size() - 1).matrix.elements.get(idx2);
                        // An error in e1 wins over e2; otherwise an error in e2 is copied. Pairs
                        // not listed leave t as constructed by new Operand().
                        switch (e1.kind) {
                            case 0:
                                switch (e2.kind) {
                                    case 0:
                                        t.kind = 4;
                                        t.flag = false;
                                        break;
                                    case 1:
                                        t.kind = 4;
                                        t.flag = e2.value != 0.0;
                                        break;
                                    case 2:
                                        t.kind = 4;
                                        t.flag = e2.flag;
                                        break;
                                    case 4:
                                    case 16:
                                        Evaluator.assign(t, e2);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                switch (e2.kind) {
                                    case 0:
                                        t.kind = 4;
                                        t.flag = e1.value != 0.0;
                                        break;
                                    case 1:
                                        t.kind = 4;
                                        t.flag = MathUtil.approxEqual(e1.value, e2.value);
                                        break;
                                    case 2:
                                    case 4:
                                        t.kind = 4;
                                        t.flag = true;
                                        break;
                                    case 16:
                                        t.kind = 16;
                                        t.number = e2.number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (e2.kind) {
                                    case 0:
                                        t.kind = 4;
                                        t.flag = !e1.text.isEmpty();
                                        break;
                                    case 1:
                                    case 4:
                                        t.kind = 4;
                                        t.flag = true;
                                        break;
                                    case 2:
                                        t.kind = 4;
                                        t.flag = !e1.text.equalsIgnoreCase(e2.text);
                                        break;
                                    case 16:
                                        t.kind = 16;
                                        t.number = e2.number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (e2.kind) {
                                    case 0:
                                        // A boolean against kind 0 keeps e1's value.
                                        Evaluator.assign(t, e1);
                                        break;
                                    case 1:
                                    case 2:
                                        t.kind = 4;
                                        t.flag = true;
                                        break;
                                    case 4:
                                        t.kind = 4;
                                        t.flag = e2.flag ^ e1.flag;
                                        break;
                                    case 16:
                                        t.kind = 16;
                                        t.number = e2.number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 16:
                                t.kind = 16;
                                t.number = e1.number;
                                break;
                            default:
                                break;
                        }
                    } else {
                        t.kind = 16;
                        t.number = 6;
                    }
                    // Elements are added in row-major order, matching the index formula used to
                    // read them.
                    sum.matrix.elements.add(t);
                }
            }
            // The old lower matrix is cleared before the new result takes its slot. The upper
            // matrix is cleared by the common step after the block.
            stack.get(stack.size() - 2).clearSlot();
            stack.set(stack.size() - 2, sum);
        }
        // This runs on every path: the upper operand is cleared and popped, so the stack always
        // shrinks by exactly one.
        stack.get(stack.size() - 1).clearSlot();
        stack.remove(stack.size() - 1);
    }

}

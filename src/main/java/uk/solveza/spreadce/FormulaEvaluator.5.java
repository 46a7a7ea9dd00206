package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Operator evaluation on an operand stack kept in a raw ArrayList, so every entry is cast to
 * OPERAND. applyOperator2 replaces the two topmost entries with one result.
 */
class FormulaEvaluator {

    // Equality comparison of the two topmost operands on the stack. The result replaces
    // the lower operand and the upper one is popped.
    // Operand kinds: 0 empty, 1 number, 2 text, 4 boolean, 8 reference, 16 error, 64 matrix.
    static void applyOperator2(ArrayList op_stack, EvalContext ctx) {
        // Control flow runs on labeled blocks. Leaving done means the result already sits at
        // size()-2, and only the top operand is cleared and popped. Leaving lvalMatrix means the
        // left operand is a matrix and goes to the matrix path below. Leaving an rvalMatrix block
        // means the right operand is already a matrix, so its coercion is skipped. The stack must
        // hold at least two OPERAND entries.
        done: {
            lvalMatrix: {
                switch (((OPERAND) op_stack.get(op_stack.size() - 2)).kind) {
                    case 0: { // empty = rval
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = true;
                                    break done;
                                // Empty equals a number only when it is exactly 0.0; -0.0 also
                                // matches because -0.0 == 0.0 in Java, and NaN never matches. No
                                // nearlyEqual tolerance applies against empty.
                                case 1:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break done;
                                // Empty equals only the zero-length string; a string holding one
                                // space is not equal.
                                case 2:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break done;
                                // Empty equals FALSE: the result is the negation of the right
                                // flag, so empty = TRUE gives FALSE.
                                case 4:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = !((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break done;
                                case 8: { // empty = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    // A reference is accepted only when parseRange succeeds and
                                    // rng.right equals rng.bottom; otherwise the left operand
                                    // becomes error 3. After that, an area type other than 1 gives
                                    // error 2. rng.left is seeded from ctx.bounds before the call.
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        // This unlabeled break sits inside an if, so it leaves
                                        // only the switch, not done. Control then reaches the
                                        // coercion of the reference to a matrix below. Only a
                                        // reference that parsed, has right equal to bottom and has
                                        // area type 1 gets this far.
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                // Kind 1024 on the right is coerced to a matrix without the
                                // reference check.
                                case 1024:
                                    break;
                                default:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            // Reached only for an accepted reference or kind 1024. A coercion
                            // error is copied onto the left operand, which becomes the result.
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            // Equality is symmetric, so the matrix is moved to size()-2 and the
                            // scalar to the top. The loop then overwrites the matrix cells in
                            // place, the matrix becomes the result, and the scalar is the operand
                            // cleared and popped at the end. Without the swap the scalar would
                            // remain as the result.
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        // tableSize() is read after the swap, so it counts the cells of the matrix
                        // now at size()-2; the loop expects matrix.cells to hold that many
                        // entries.
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        // Cells of kinds not listed, errors included, are left as they are, so an
                        // error cell stays an error in the result.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = true;
                                    break;
                                case 1: {
                                    boolean cond1 = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).value == 0.0;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond1; }
                                    break;
                                case 2: {
                                    // The text length is read before clearSlot, which the code
                                    // calls on every text cell before changing its kind.
                                    boolean cond1 = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).text.length() == 0;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond1; }
                                    break;
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = !((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 1: { // number = rval
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0: {
                                    boolean cond = ((OPERAND) op_stack.get(op_stack.size() - 2)).value == 0.0;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 1: {
                                    // Two numbers go through NumberUtil.nearlyEqual, not the exact
                                    // == used against empty. Keep the two rules separate when
                                    // editing.
                                    boolean cond = NumberUtil.nearlyEqual(((OPERAND) op_stack.get(op_stack.size() - 2)).value, ((OPERAND) op_stack.get(op_stack.size() - 1)).value);
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                // A number never equals text or a boolean. No conversion happens,
                                // so 1 = "1" and 1 = TRUE are both FALSE.
                                case 2:
                                case 4:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 8: { // number = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break;
                                case 1: {
                                    boolean cond1 = NumberUtil.nearlyEqual(((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).value, ((OPERAND) op_stack.get(op_stack.size() - 1)).value);
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond1; }
                                    break;
                                // A text cell is cleared and retyped as boolean, then falls into
                                // the boolean case to get FALSE; a boolean cell only needs its
                                // flag set.
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    // The left operand holds text here, so every branch calls clearSlot on it
                    // before its kind is overwritten. Any text a branch needs is read before that
                    // call.
                    case 2: { // "string" = rval
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0: {
                                    boolean cond = ((OPERAND) op_stack.get(op_stack.size() - 2)).text.length() == 0;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 1:
                                case 4:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 2: {
                                    // Text comparison ignores case, so "abc" = "ABC" is TRUE. The
                                    // result is computed before clearSlot runs on the left text.
                                    boolean cond = ((OPERAND) op_stack.get(op_stack.size() - 2)).text.equalsIgnoreCase(((OPERAND) op_stack.get(op_stack.size() - 1)).text);
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 8: { // "string" = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) // compare each matrix cell with the scalar
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break;
                                // A number cell only needs its kind changed, then shares the FALSE
                                // assignment with boolean cells.
                                case 1:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                case 2: {
                                    boolean cond = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).text.equalsIgnoreCase(((OPERAND) op_stack.get(op_stack.size() - 1)).text);
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond; }
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 4: { // true | false = rval
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                // The left is already kind 4, so only its flag changes. Boolean =
                                // empty negates the flag: FALSE = empty gives TRUE, and TRUE =
                                // empty gives FALSE.
                                case 0:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = !((OPERAND) op_stack.get(op_stack.size() - 2)).flag;
                                    break done;
                                case 1:
                                case 2:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 4:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).flag =
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).flag == ((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break done;
                                case 8: { // boolean = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = !((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                // A text cell is cleared first, then shares the number branch that
                                // turns it into a FALSE boolean.
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                case 1:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag =
                                            ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag == ((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 8: { // reference = rval
                        Box4 rng = new Box4();
                        rng.left = ctx.bounds;
                        if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 2)).lookup.address, rng) && rng.right == rng.bottom) {
                            if (((OPERAND) op_stack.get(op_stack.size() - 2)).lookup.area.type != 1) {
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                break done;
                            }
                            // For a reference on the left, this break leaves the outer switch, so
                            // the right operand is never examined here. The left operand is
                            // coerced to a matrix at the end of lvalMatrix and the comparison
                            // continues in the matrix path. A rejected left reference is cleared
                            // and becomes error 2 or 3, whatever the right operand is.
                            break;
                        }
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                        break done;
                    }
                    // For any scalar right operand, including another error, the left error is
                    // kept unchanged and the right error is not looked at.
                    case 16: { // error = rval
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                // With an error on the left, a right reference is still checked
                                // first. A rejected one replaces the left error's number with 2 or
                                // 3. An accepted one is coerced to a matrix, and the error is then
                                // copied into each cell.
                                case 8: { // error = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    // the error stays as the result
                                    break done;
                            }
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        // Unlike the matrix-on-the-left case, cells that already hold an error are
                        // not skipped; text cells get clearSlot before propagateError.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // copy the error into every matrix cell
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    break;
                                default:
                                    break;
                            }
                            Operands.propagateError((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1), (OPERAND) op_stack.get(op_stack.size() - 1));
                        }
                        break done;
                    }
                    // A matrix on the left skips coercion and goes straight to the matrix path.
                    case 64:          // matrix = rval
                        break lvalMatrix;
                    // Kind 1024 on the left leaves the switch and is coerced to a matrix below,
                    // like an accepted reference.
                    case 1024:
                        break;
                    // The left operand has a kind not listed above. After the reference check, any
                    // scalar right operand turns it into error 2, and a matrix right operand gets
                    // all its cells set to error 2.
                    default: {
                        rvalMatrix: {
                            switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                                case 8: {
                                    Box4 rng = new Box4();
                                    rng.left = ctx.bounds;
                                    if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                                        if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                Operands.propagateError((OPERAND) op_stack.get(op_stack.size() - 2), (OPERAND) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            OPERAND save1 = (OPERAND) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (OPERAND) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
                        // With an unlisted left kind, every cell of the right matrix becomes error
                        // 2, including cells that already held another error.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // set all cells to error
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    break;
                                default:
                                    break;
                            }
                            ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 16;
                            ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).number = 2;
                        }
                        break done;
                    }
                }
                // Reached for an accepted reference or kind 1024 on the left. If coercion yields
                // an error, that error is the result and the right operand is discarded.
                Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 2), 64, ctx);
                if (((OPERAND) op_stack.get(op_stack.size() - 2)).kind == 16) { // coercion error
                    break done;
                }
            }
            // lval is a matrix
            int tableSize = ((OPERAND) op_stack.get(op_stack.size() - 2)).tableSize();
            rvalMatrix: {
                switch (((OPERAND) op_stack.get(op_stack.size() - 1)).kind) {
                    // Matrix = empty: empty cells, zero numbers, empty strings and FALSE all
                    // become TRUE; error cells and unlisted kinds are kept.
                    case 0:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = true;
                                    break;
                                case 1: {
                                    boolean cond = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).value == 0.0;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 2: {
                                    boolean cond = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).text.length() == 0;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = !((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 1:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break;
                                case 1: {
                                    boolean cond = NumberUtil.nearlyEqual(((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).value,
                                            ((OPERAND) op_stack.get(op_stack.size() - 1)).value);
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 2:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = ((OPERAND) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break;
                                case 1:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                case 2: {
                                    boolean cond = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).text
                                            .equalsIgnoreCase(((OPERAND) op_stack.get(op_stack.size() - 1)).text);
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = cond;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 4:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 0:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = !((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                case 1:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 4;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag = false;
                                    break;
                                case 4:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag =
                                            ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).flag == ((OPERAND) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    // With a matrix on the left and a rejected right reference, the left matrix is
                    // cleared and becomes a single error 2 or 3, not a matrix of errors.
                    case 8: { // matrix = reference
                        Box4 rng = new Box4();
                        rng.left = ctx.bounds;
                        if (Operands.parseRange(((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.address, rng) && rng.right == rng.bottom) {
                            if (((OPERAND) op_stack.get(op_stack.size() - 1)).lookup.area.type != 1) {
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                                ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 2;
                                break done;
                            }
                            break;
                        }
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).kind = 16;
                        ((OPERAND) op_stack.get(op_stack.size() - 2)).number = 3;
                        break done;
                    }
                    case 16:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // copy rval error into matrix, existing errors are kept
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                default:
                                    Operands.propagateError((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1),
                                            (OPERAND) op_stack.get(op_stack.size() - 1));
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break done;
                    case 64:
                        break rvalMatrix;
                    case 1024:
                        break;
                    default:
                        // Any other right kind turns every cell into error 2, except cells that
                        // already hold an error, which keep their own number.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind) {
                                case 2:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                default:
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).kind = 16;
                                    ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(cnt1)).number = 2;
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break done;
                }
                // Reached for an accepted reference or kind 1024 on the right; on success both
                // operands are matrices.
                Operands.coerce((OPERAND) op_stack.get(op_stack.size() - 1), 64, ctx);
                if (((OPERAND) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                    break done;
                }
            }
            // matrix = matrix: element-wise, single rows and columns are broadcast
            OPERAND tmp = new OPERAND();
            // Results go into a new matrix, so neither input changes while its cells are read. The
            // size is the larger row count by the larger column count: a 1x3 row against a 2x3
            // matrix gives 2x3, and a 2x1 column against a 1x3 row gives 2x3.
            tmp.kind = 64;
            tmp.matrix = new Matrix();
            tmp.matrix.rows = Math.max(((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.rows, ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.rows);
            tmp.matrix.cols = Math.max(((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cols, ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cols);
            // i1 and i2 pick the source row: 0 for a single-row side, so that row is reused for
            // every result row, otherwise rowCnt itself.
            for (int rowCnt = 0; rowCnt < tmp.matrix.rows; rowCnt++) {
                int i1;
                if (((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.rows == 1)  // lval has a single row
                    i1 = 0;
                else
                    i1 = rowCnt;
                int i2;
                if (((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.rows == 1)  // rval has a single row
                    i2 = 0;
                else
                    i2 = rowCnt;
                for (int colCnt = 0; colCnt < tmp.matrix.cols; colCnt++) {
                    // If no case below assigns it, i keeps whatever a new OPERAND holds. This
                    // happens when either cell has a kind not listed.
                    OPERAND i = new OPERAND();    // T.[rowCnt, colCnt]
                    int j1;
                    if (((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cols == 1)  // lval has a single column
                        j1 = 0;
                    else
                        j1 = colCnt;
                    int j2;
                    if (((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cols == 1)  // rval has a single column
                        j2 = 0;
                    else
                        j2 = colCnt;
                    // A side that is neither a single row nor tall enough for rowCnt, or neither a
                    // single column nor wide enough for colCnt, yields error 6 for that cell.
                    // Example: 2x2 against 3x2 gives a 3x2 result whose last row is all error 6,
                    // because the 2-row side has no row 2.
                    if (i1 < ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.rows && j1 < ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cols
                            && i2 < ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.rows && j2 < ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cols) {
                        // Cells are stored row by row: position = column + cols * row. In a 2x3
                        // matrix, row 1 column 2 is at 2 + 3*1 = 5.
                        int lpos = j1 + ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cols * i1;
                        int rpos = j2 + ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cols * i2;
                        // The per-cell rules match the scalar cases above. Empty equals 0, the
                        // empty string and FALSE. Numbers use nearlyEqual. Text compares ignoring
                        // case. Mixed number, text and boolean compare FALSE. Errors are copied,
                        // not compared. No clearSlot is needed because i is a new operand.
                        switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).kind) {
                            case 0:
                                switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = true;
                                        break;
                                    case 1:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).value == 0.0;
                                        break;
                                    case 2:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).text.length() == 0;
                                        break;
                                    case 4:
                                        i.kind = 4;
                                        i.flag = !((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).flag;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).value == 0.0;
                                        break;
                                    case 1:
                                        i.kind = 4;
                                        i.flag = NumberUtil.nearlyEqual(((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).value,
                                                ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).value);
                                        break;
                                    case 2:
                                    case 4:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).text.length() == 0;
                                        break;
                                    case 1:
                                    case 4:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 2:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).text
                                                .equalsIgnoreCase(((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).text);
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = !((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).flag;
                                        break;
                                    case 1:
                                    case 2:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 4:
                                        i.kind = 4;
                                        i.flag = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).flag
                                                == ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).flag;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 1)).matrix.cells.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // An error on the left is taken before the right cell is looked at, so
                            // when both cells are errors the left error number wins.
                            case 16:            // error = T
                                i.kind = 16;
                                i.number = ((OPERAND) ((OPERAND) op_stack.get(op_stack.size() - 2)).matrix.cells.get(lpos)).number;
                                break;
                            default:
                                break;
                        }
                    } else {
                        i.kind = 16;
                        i.number = 6;
                    }
                    // Cells are appended with rows in the outer loop and columns in the inner one.
                    // This is the row-major order that lpos and rpos assume; swapping the loops
                    // would scramble the result.
                    tmp.matrix.cells.add(i);
                }
            }
            ((OPERAND) op_stack.get(op_stack.size() - 2)).clearSlot();
            // The left matrix is cleared before its slot is overwritten by the new result; after
            // set, the old operand is no longer reachable from the stack.
            op_stack.set(op_stack.size() - 2, tmp);
        }
        ((OPERAND) op_stack.get(op_stack.size() - 1)).clearSlot();
        // Every path ends here: the top operand is cleared and popped, leaving the result where
        // the left operand was. After a swap, the popped operand is the original scalar.
        op_stack.remove(op_stack.size() - 1);
    }
}

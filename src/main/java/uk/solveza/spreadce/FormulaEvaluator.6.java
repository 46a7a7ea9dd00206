package uk.solveza.spreadce;

import java.util.ArrayList;

class FormulaEvaluator {

  /**
   * Compares the two operands on top of the stack (second from top >= top), stores the
   * outcome as a boolean, an error or a matrix of such in place of the lower one and pops
   * the top one. Operand kinds: 0 blank, 1 number, 2 text, 4 boolean, 8 reference,
   * 16 error, 64 matrix.
   */
  static void reduceOperands(ArrayList<Operand> operands, EvalContext context) {
    Operand result;

    RangeRef range;
    int count;
    boolean p;

    done: {
      leftMatrix: {
        // Dispatch on the lower (left) operand. break done leaves the outcome in the lower slot
        // and goes to the pop. Kind 64 breaks leftMatrix and skips the conversion at the end of
        // that block. Kind 1024 and an accepted left reference only leave the switch and are
        // converted there.
        switch(operands.get(operands.size() - 2).kind) {
          case 0:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 0:
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = true;
                  break done;
                case 1:
                  operands.get(operands.size() - 2).kind = 4;
                  // A blank counts as 0, so blank >= number means 0 >= value.
                  operands.get(operands.size() - 2).flag = operands.get(operands.size() - 1).value <= 0.0;
                  break done;
                case 2:
                  operands.get(operands.size() - 2).kind = 4;
                  // A blank is >= text only when the text is empty.
                  operands.get(operands.size() - 2).flag = operands.get(operands.size() - 1).text.length() == 0;
                  break done;
                case 4:
                  operands.get(operands.size() - 2).kind = 4;
                  // A blank counts as FALSE, and FALSE >= b holds only when b is FALSE.
                  operands.get(operands.size() - 2).flag = !operands.get(operands.size() - 1).flag;
                  break done;
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  // A reference is accepted only when parseRange succeeds with range.left preset
                  // from the context and range.right equals range.bottom. It then also needs
                  // source.count of exactly 1, or the result is error 2. Everything else gives
                  // error 3. An accepted reference only leaves the switch, so it is converted to a
                  // matrix below, while kind 64 breaks rightMatrix and skips that conversion.
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 16:
                  Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 2;
                  break done;
              }
              // Only an accepted reference or a kind 1024 operand gets here. If the conversion
              // yields an error, that error replaces the lower operand.
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            // the matrix goes below, the scalar on top
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            // From here the matrix items are the right-hand operand and the scalar on top is the
            // left one. So each loop below computes scalar >= item and rewrites the items in
            // place. The lower slot keeps the result, and the scalar goes with the final pop.
            count = operands.get(operands.size() - 2).tableSize();

            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                case 1:
                  // The item is the right side here, so 0 >= value.
                  p = operands.get(operands.size() - 2).matrix.items.get(i).value <= 0.0;
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                case 2:
                  p = operands.get(operands.size() - 2).matrix.items.get(i).text.length() == 0;
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = !operands.get(operands.size() - 2).matrix.items.get(i).flag;
                  break;
                // Errors and other item kinds are left as they are, so an error cell stays an
                // error.
                default:
                  break;
              }

            break done;
          case 1:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 0:
                  // A blank on the right counts as 0, so this is value >= 0.
                  p = operands.get(operands.size() - 2).value >= 0.0;
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = p;
                  break done;
                case 1:
                  p = !CurveMath.isNearlyEqual(operands.get(operands.size() - 2).value,
                      operands.get(operands.size() - 1).value);
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = p;
                  break done;
                // Numbers rank below text and booleans, so number >= either is FALSE.
                case 2:
                case 4:
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = false;
                  break done;
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 16:
                  Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 2;
                  break done;
              }
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            count = operands.get(operands.size() - 2).tableSize();

            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  // A blank item on the right counts as 0, so this is scalar >= 0.
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = operands.get(operands.size() - 1).value >= 0.0;
                  break;
                case 1:
                  // With the roles swapped, negating isGreater(item, scalar) gives scalar >= item.
                  p = !CurveMath.isGreater(operands.get(operands.size() - 2).matrix.items.get(i).value,
                      operands.get(operands.size() - 1).value);
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                // Falls through on purpose. The text item is cleared and made boolean, then shares
                // FALSE with boolean items, because a number ranks below both.
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = false;
                  break;
                default:
                  break;
              }

            break done;
          case 2:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 0:
                case 1:
                  // Text ranks above blanks and numbers. The text is cleared before the slot
                  // becomes a boolean.
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = true;
                  break done;
                case 2:
                  // Case-insensitive: the result is TRUE when the lower text sorts at or after the
                  // top one.
                  p = operands.get(operands.size() - 2).text.compareToIgnoreCase(operands.get(operands.size() - 1).text) >= 0;
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = p;
                  break done;
                case 4:
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = false;
                  break done;
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 16:
                  operands.get(operands.size() - 2).clearSlot();
                  Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 2;
                  break done;
              }
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                operands.get(operands.size() - 2).clearSlot();
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            count = operands.get(operands.size() - 2).tableSize();

            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                case 1:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                case 2:
                  // With the roles swapped, scalar text >= item becomes item <= scalar, compared
                  // case-insensitively.
                  p = operands.get(operands.size() - 2).matrix.items.get(i).text.compareToIgnoreCase(
                      operands.get(operands.size() - 1).text) <= 0;
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = false;
                  break;
                default:
                  break;
              }

            break done;
          case 4:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 0:
                case 1:
                case 2:
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = true;
                  break done;
                case 4:
                  operands.get(operands.size() - 2).kind = 4;
                  operands.get(operands.size() - 2).flag = operands.get(operands.size() - 2).flag ||
                      !operands.get(operands.size() - 1).flag;
                  break done;
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 16:
                  Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 2;
                  break done;
              }
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            count = operands.get(operands.size() - 2).tableSize();

            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                // Falls through on purpose after clearing the text. Booleans rank above text,
                // numbers and blanks, so the result is TRUE.
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                case 0:
                case 1:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                case 4:
                  // Boolean scalar >= boolean item is !item || scalar, because the roles are
                  // swapped.
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = !operands.get(operands.size() - 2).matrix.items.get(i).flag ||
                      operands.get(operands.size() - 1).flag;
                  break;
                default:
                  break;
              }

            break done;
          case 8:
            // A left reference follows the same acceptance rule as a right one, and the slot is
            // cleared before an error is stored. An accepted one is converted to a matrix at the
            // end of the leftMatrix block.
            range = new RangeRef();
            range.left = context.left;
            if(Evaluator.parseRange(operands.get(operands.size() - 2).lookup.address, range) && range.right == range.bottom) {
              if(operands.get(operands.size() - 2).lookup.source.count != 1) {
                operands.get(operands.size() - 2).clearSlot();
                operands.get(operands.size() - 2).kind = 16;
                operands.get(operands.size() - 2).number = 2;
                break done;
              }
              break;
            }
            operands.get(operands.size() - 2).clearSlot();
            operands.get(operands.size() - 2).kind = 16;
            operands.get(operands.size() - 2).number = 3;
            break done;
          case 16:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  // A left error against any scalar right operand is kept as the result unchanged.
                  break done;
              }
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            count = operands.get(operands.size() - 2).tableSize();

            // A left error against a matrix spreads to every cell. Text cells are cleared first.
            for (int i = 0; i < count; ++i) {
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  break;
                default:
                  break;
              }
              Evaluator.propagateError(operands.get(operands.size() - 2).matrix.items.get(i), operands.get(operands.size() - 1));
            }

            break done;
          case 64:
            break leftMatrix;
          case 1024:
            break;
          default:
            rightMatrix: {
              switch(operands.get(operands.size() - 1).kind) {
                case 8:
                  range = new RangeRef();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                      operands.get(operands.size() - 2).clearSlot();
                      operands.get(operands.size() - 2).kind = 16;
                      operands.get(operands.size() - 2).number = 2;
                      break done;
                    }
                    break;
                  }
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 3;
                  break done;
                case 64:
                  break rightMatrix;
                case 1024:
                  break;
                default:
                  operands.get(operands.size() - 2).clearSlot();
                  operands.get(operands.size() - 2).kind = 16;
                  operands.get(operands.size() - 2).number = 2;
                  break done;
              }
              Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
              if(operands.get(operands.size() - 1).kind == 16) {
                operands.get(operands.size() - 2).clearSlot();
                Evaluator.propagateError(operands.get(operands.size() - 2), operands.get(operands.size() - 1));
                break done;
              }
            }
            result = operands.get(operands.size() - 2);
            operands.set(operands.size() - 2, operands.get(operands.size() - 1));
            operands.set(operands.size() - 1, result);
            count = operands.get(operands.size() - 2).tableSize();

            for (int i = 0; i < count; ++i) {
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  break;
                default:
                  break;
              }
              // A left operand of any unlisted kind against a matrix turns every cell into error
              // 2.
              operands.get(operands.size() - 2).matrix.items.get(i).kind = 16;
              operands.get(operands.size() - 2).matrix.items.get(i).number = 2;
            }

            break done;
        }
        // Only kind 1024 or an accepted left reference reaches this conversion. A conversion error
        // ends the step with that error as the result.
        Evaluator.convertTo(operands.get(operands.size() - 2), 64, context);
        if(operands.get(operands.size() - 2).kind == 16) {
          break done;
        }
      }

      // the lower operand is a matrix from here on
      count = operands.get(operands.size() - 2).tableSize();
      bothMatrices: {
        switch(operands.get(operands.size() - 1).kind) {
          // Right blank: item >= blank holds for blank, text and boolean items, and for a number
          // only when value >= 0.
          case 0:
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                // Falls through after clearing the text, so text items get TRUE like blanks and
                // booleans.
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                case 0:
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                case 1:
                  p = operands.get(operands.size() - 2).matrix.items.get(i).value >= 0.0;
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                default:
                  break;
              }
            break done;
          case 1:
            // Right number: a blank item counts as 0, so it holds when 0 >= value. Text and
            // boolean items rank above any number.
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = operands.get(operands.size() - 1).value <= 0.0;
                  break;
                case 1:
                  p = !CurveMath.isNearlyEqual(operands.get(operands.size() - 2).matrix.items.get(i).value,
                      operands.get(operands.size() - 1).value);
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                // Falls through after clearing the text. Boolean items keep kind 4 and just take
                // TRUE.
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                default:
                  break;
              }
            break done;
          case 2:
            // Right text: a blank item holds only against empty text, a number item never holds,
            // and a boolean item always holds. Text items compare case-insensitively.
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = operands.get(operands.size() - 1).text.length() == 0;
                  break;
                case 1:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = false;
                  break;
                case 2:
                  p = operands.get(operands.size() - 2).matrix.items.get(i).text.compareToIgnoreCase(
                      operands.get(operands.size() - 1).text) >= 0;
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = p;
                  break;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = true;
                  break;
                default:
                  break;
              }
            break done;
          case 4:
            // Right boolean: a blank item counts as FALSE, so it holds only when the scalar is
            // FALSE. Boolean items use item || !scalar.
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 0:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = !operands.get(operands.size() - 1).flag;
                  break;
                // Falls through after clearing the text. Text and number items rank below booleans
                // and get FALSE.
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                case 1:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 4;
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = false;
                  break;
                case 4:
                  operands.get(operands.size() - 2).matrix.items.get(i).flag = operands.get(operands.size() - 2).matrix.items.get(i).flag ||
                      !operands.get(operands.size() - 1).flag;
                  break;
                default:
                  break;
              }
            break done;
          case 8:
            range = new RangeRef();
            range.left = context.left;
            if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.address, range) && range.right == range.bottom) {
              if(operands.get(operands.size() - 1).lookup.source.count != 1) {
                operands.get(operands.size() - 2).clearSlot();
                operands.get(operands.size() - 2).kind = 16;
                operands.get(operands.size() - 2).number = 2;
                break done;
              }
              break;
            }
            operands.get(operands.size() - 2).clearSlot();
            operands.get(operands.size() - 2).kind = 16;
            operands.get(operands.size() - 2).number = 3;
            break done;
          case 16:
            // Cells that already hold an error keep their own. All other cells take the scalar's
            // error, and text cells are cleared first through the fall-through into default.
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                default:
                  Evaluator.propagateError(operands.get(operands.size() - 2).matrix.items.get(i), operands.get(operands.size() - 1));
                  break;
                case 16:
                  break;
              }
            break done;
          case 64:
            break bothMatrices;
          case 1024:
            break;
          default:
            // Any unlisted right kind turns every non-error cell into error 2, and text cells are
            // cleared first.
            for (int i = 0; i < count; ++i)
              switch (operands.get(operands.size() - 2).matrix.items.get(i).kind) {
                case 2:
                  operands.get(operands.size() - 2).matrix.items.get(i).clearSlot();
                default:
                  operands.get(operands.size() - 2).matrix.items.get(i).kind = 16;
                  operands.get(operands.size() - 2).matrix.items.get(i).number = 2;
                  break;
                case 16:
                  break;
              }
            break done;
        }
        // Kind 1024 or an accepted right reference is turned into a matrix for the element-wise
        // pass.
        Evaluator.convertTo(operands.get(operands.size() - 1), 64, context);
        if(operands.get(operands.size() - 1).kind == 16) {
          break done;
        }
      }

      // element-wise comparison; a matrix with a single row or column is repeated along it
      result = new Operand();
      result.kind = 64;
      result.matrix = new Matrix();
      // The result takes the larger row count and the larger column count of the two matrices.
      result.matrix.rows = Math.max(operands.get(operands.size() - 2).matrix.rows, operands.get(operands.size() - 1).matrix.rows);
      result.matrix.cols = Math.max(operands.get(operands.size() - 2).matrix.cols, operands.get(operands.size() - 1).matrix.cols);

      for (int i = 0; i < result.matrix.rows; ++i)
      {
        // A side with one row reuses its row 0 for every result row. Example: left 1x3 against
        // right 2x3 gives a 2x3 result, with left row 0 compared to both right rows.
        int l = (operands.get(operands.size() - 2).matrix.rows == 1) ? 0 : i;
        int r = (operands.get(operands.size() - 1).matrix.rows == 1) ? 0 : i;

        for (int j = 0; j < result.matrix.cols; ++j)
        {
          Operand z = new Operand();

          int c = (operands.get(operands.size() - 2).matrix.cols == 1) ? 0 : j;
          int d = (operands.get(operands.size() - 1).matrix.cols == 1) ? 0 : j;

          // A side with several rows or columns but fewer than the result has no cell here, so the
          // cell becomes error 6. Example: left 2x2 against right 3x1 gives 3x2, and its third row
          // is all error 6.
          if (l < operands.get(operands.size() - 2).matrix.rows && c < operands.get(operands.size() - 2).matrix.cols &&
              r < operands.get(operands.size() - 1).matrix.rows && d < operands.get(operands.size() - 1).matrix.cols) {
            // Items are stored row-major. With 3 columns, row 1 column 2 sits at 2 + 3*1 = 5.
            int leftIndex = c + operands.get(operands.size() - 2).matrix.cols * l;
            int rightIndex = d + operands.get(operands.size() - 1).matrix.cols * r;
            // A left error wins over anything on the right. A right error is used only when the
            // left cell is blank, number, text or boolean. Any other pair keeps z as new Operand()
            // left it.
            switch (operands.get(operands.size() - 2).matrix.items.get(leftIndex).kind) {
              case 0:
                switch (operands.get(operands.size() - 1).matrix.items.get(rightIndex).kind) {
                  case 0:
                    z.kind = 4;
                    z.flag = true;
                    break;
                  case 1:
                    z.kind = 4;
                    // A blank cell counts as 0, so this is 0 >= value.
                    z.flag = operands.get(operands.size() - 1).matrix.items.get(rightIndex).value <= 0.0;
                    break;
                  case 2:
                    z.kind = 4;
                    // A blank cell is >= text only when the text is empty.
                    z.flag = operands.get(operands.size() - 1).matrix.items.get(rightIndex).text.length() == 0;
                    break;
                  case 4:
                    z.kind = 4;
                    // A blank cell counts as FALSE, which is >= only FALSE.
                    z.flag = !operands.get(operands.size() - 1).matrix.items.get(rightIndex).flag;
                    break;
                  case 16:
                    z.kind = 16;
                    z.number = operands.get(operands.size() - 1).matrix.items.get(rightIndex).number;
                    break;
                  default:
                    break;
                }
                break;
              case 1:
                switch (operands.get(operands.size() - 1).matrix.items.get(rightIndex).kind) {
                  case 0:
                    z.kind = 4;
                    // A blank on the right counts as 0.
                    z.flag = operands.get(operands.size() - 2).matrix.items.get(leftIndex).value >= 0.0;
                    break;
                  case 1:
                    z.kind = 4;
                    z.flag = !CurveMath.isNearlyEqual(operands.get(operands.size() - 2).matrix.items.get(leftIndex).value,
                        operands.get(operands.size() - 1).matrix.items.get(rightIndex).value);
                    break;
                  // Numbers rank below text and booleans.
                  case 2:
                  case 4:
                    z.kind = 4;
                    z.flag = false;
                    break;
                  case 16:
                    z.kind = 16;
                    z.number = operands.get(operands.size() - 1).matrix.items.get(rightIndex).number;
                    break;
                  default:
                    break;
                }
                break;
              case 2:
                switch (operands.get(operands.size() - 1).matrix.items.get(rightIndex).kind) {
                  // Text ranks above blanks and numbers and below booleans.
                  case 0:
                  case 1:
                    z.kind = 4;
                    z.flag = true;
                    break;
                  case 2:
                    z.kind = 4;
                    z.flag = operands.get(operands.size() - 2).matrix.items.get(leftIndex).text.compareToIgnoreCase(
                        operands.get(operands.size() - 1).matrix.items.get(rightIndex).text) >= 0;
                    break;
                  case 4:
                    z.kind = 4;
                    z.flag = false;
                    break;
                  case 16:
                    z.kind = 16;
                    z.number = operands.get(operands.size() - 1).matrix.items.get(rightIndex).number;
                    break;
                  default:
                    break;
                }
                break;
              case 4:
                switch (operands.get(operands.size() - 1).matrix.items.get(rightIndex).kind) {
                  // Booleans rank above every other comparable kind.
                  case 0:
                  case 1:
                  case 2:
                    z.kind = 4;
                    z.flag = true;
                    break;
                  case 4:
                    z.kind = 4;
                    // For booleans, a >= b is a || !b, so only FALSE >= TRUE fails.
                    z.flag = operands.get(operands.size() - 2).matrix.items.get(leftIndex).flag ||
                        !operands.get(operands.size() - 1).matrix.items.get(rightIndex).flag;
                    break;
                  case 16:
                    z.kind = 16;
                    z.number = operands.get(operands.size() - 1).matrix.items.get(rightIndex).number;
                    break;
                  default:
                    break;
                }
                break;
              case 16:
                z.kind = 16;
                z.number = operands.get(operands.size() - 2).matrix.items.get(leftIndex).number;
                break;
              default:
                break;
            }
          } else {
            z.kind = 16;
            z.number = 6;
          }

          result.matrix.items.add(z);
        }
      }

      // The lower matrix is cleared before the new result takes its slot.
      operands.get(operands.size() - 2).clearSlot();
      operands.set(operands.size() - 2, result);
    }

    // Always runs, so the list must hold at least two operands on entry. The top is cleared and
    // popped, leaving one operand fewer.
    operands.get(operands.size() - 1).clearSlot();
    operands.remove(operands.size() - 1);
  }
}

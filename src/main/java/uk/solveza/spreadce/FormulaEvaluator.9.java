package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Holds the stack step that evaluates <= between the two topmost Operand values, one kind at a
 * time.
 */
class FormulaEvaluator {

  // Replaces the second operand from the top with the result of comparing it (<=) against the
  // top operand, broadcasting over matrices, then pops the top operand.
  static void combineTopTwo(ArrayList stack, Bounds bounds) {
    // Precondition: the stack holds at least two operands. The top is the right side of <= and the
    // one below it is the left side. Label done ends the method at the common pop. Breaking out of
    // leftMatrix means the left operand is already a matrix, and breaking out of rightMatrix means
    // the right one is, so the coercion after that switch is skipped.
    done: {
      leftMatrix: {
        // Mixed kinds follow a fixed order. Kind 1 (number) sorts below kind 2 (text), which sorts
        // below kind 4 (flag). So a number <= any text is true, and any flag <= a number is false.
        // Kind 0 is read as 0 against a number, as an empty string against text and as false
        // against a flag.
        switch (((Operand) stack.get(stack.size() - 2)).kind) {
        case 0: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            case 0:
            case 2:
            case 4:
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 1:
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = ((Operand) stack.get(stack.size() - 1)).value >= 0.;
              break done;

            // A reference (kind 8) is turned into a matrix only when rangeToBox succeeds with
            // box.right equal to box.bottom and its source type is 1. In that case the inner break
            // leaves the switch and reaches coerce. A matching box with another source type gives
            // error 2. A failed rangeToBox, or unequal right and bottom, gives error 3.
            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            // Kind 1024 and a reference that passed the checks above are coerced to kind 64. If
            // coercion yields an error, that error is put on the left operand and the comparison
            // stops.
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          // The scalar left operand and the matrix right operand trade places, so the matrix sits
          // second from the top, where the result has to end up. The scalar now sits on top and is
          // popped at the end. Because of the swap, every test in the loop below is written with
          // the sides reversed: the matrix item is the right-hand side of <=.
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          // Only the listed item kinds are rewritten. An item that is already an error (kind 16)
          // keeps its own error.
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a text item is cleared and then treated like kinds 0 and 4, since an
            // empty left operand is <= any text or flag.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 0:
            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 1: {
              // An empty left side is read as 0, so 0 <= item holds for zero or positive items: -2
              // gives false, 0 gives true.
              boolean b = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value >= 0.;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }
            }
          }
          break done;
        }

        case 1: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            case 0: {
              // An empty right side is read as 0: a left value of -1.5 gives true and 0.1 gives
              // false.
              boolean b = ((Operand) stack.get(stack.size() - 2)).value <= 0.;
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 1: {
              // This is left <= right, taken as the negation of NumberCompare.greaterThan rather
              // than a raw <= on the doubles.
              boolean b = !NumberCompare.greaterThan(((Operand) stack.get(stack.size() - 2)).value,
                  ((Operand) stack.get(stack.size() - 1)).value);
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 2:
            case 4:
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Operand) stack
                  .get(stack.size() - 1)).value <= 0.;
              break;

            case 1: {
              // After the swap the scalar is the left side, so scalar <= item is tested as "item
              // is not less than scalar". For example, scalar 3 against items 2 and 5 gives false
              // and true.
              boolean b = !NumberCompare.lessThan(
                  ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value,
                  ((Operand) stack.get(stack.size() - 1)).value);
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            // Falls through: the text item is cleared and made a flag, then case 4 sets it true,
            // because a number is <= any text or flag.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;
            }
          }
          break done;
        }

        case 2: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            case 0: {
              // The length is read before clearSlot runs on this slot. Text is <= an empty operand
              // only when it has no characters.
              boolean b = ((Operand) stack.get(stack.size() - 2)).text.length() == 0;
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            // Text <= number is always false under the kind order.
            case 1:
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = false;
              break done;

            case 2: {
              // The comparison ignores case, so "abc" <= "ABC" is true.
              boolean b = ((Operand) stack.get(stack.size() - 2)).text
                  .compareToIgnoreCase(((Operand) stack.get(stack.size() - 1)).text) <= 0;
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 4:
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 4;
              ((Operand) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).clearSlot();
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // After the swap the scalar text is on top. An empty item is >= it only when that text
            // has no characters.
            case 0:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Operand) stack
                  .get(stack.size() - 1)).text.length() == 0;
              break;

            case 1:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;

            case 2: {
              // Reversed by the swap: item >= scalar text stands for scalar <= item.
              boolean b = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .compareToIgnoreCase(((Operand) stack.get(stack.size() - 1)).text) >= 0;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;
            }
          }
          break done;
        }

        case 4: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            // A flag <= empty (read as false) holds only when the flag is false, hence the
            // negation.
            case 0:
              ((Operand) stack.get(stack.size() - 2)).flag = !((Operand) stack.get(stack.size() - 2)).flag;
              break done;

            case 1:
            case 2:
              ((Operand) stack.get(stack.size() - 2)).flag = false;
              break done;

            case 4:
              ((Operand) stack.get(stack.size() - 2)).flag = !((Operand) stack.get(stack.size() - 2)).flag
                  || ((Operand) stack.get(stack.size() - 1)).flag;
              break done;

            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Operand) stack
                  .get(stack.size() - 1)).flag;
              break;

            // Falls through to case 1: a flag is never <= a number or text, so the cleared text
            // item becomes false.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 1:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Operand) ((Operand) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag
                  || !((Operand) stack.get(stack.size() - 1)).flag;
              break;
            }
          }
          break done;
        }

        case 8: {
          Box2 box = new Box2();
          box.left = bounds.left;
          // A left reference gets the same checks as a right one. When it passes, the inner break
          // reaches the coerce after the left switch.
          if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 2)).lookup.range, box)
              && (box.right == box.bottom)) {
            if (((Operand) stack.get(stack.size() - 2)).lookup.source.type != 1) {
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            break;
          }
          ((Operand) stack.get(stack.size() - 2)).clearSlot();
          ((Operand) stack.get(stack.size() - 2)).kind = 16;
          ((Operand) stack.get(stack.size() - 2)).number = 3;
          break done;
        }

        case 16: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              // A right operand that is neither a matrix nor a reference leaves the left error
              // untouched; only the top is popped.
              break done;
            }
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              break;
            }
            // Every item, existing errors included, takes the left operand's error, which after
            // the swap is on top.
            Evaluator.propagateError((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i),
                (Operand) stack.get(stack.size() - 1));
          }
          break done;
        }

        case 64:
          break leftMatrix;

        case 1024:
          break;

        // A left operand of any unlisted kind makes the result error 2. When the right side is a
        // matrix, every cell becomes error 2 instead.
        default: {
          rightMatrix: {
            switch (((Operand) stack.get(stack.size() - 1)).kind) {
            case 8: {
              Box2 box = new Box2();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
                  && (box.right == box.bottom)) {
                if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
                  ((Operand) stack.get(stack.size() - 2)).clearSlot();
                  ((Operand) stack.get(stack.size() - 2)).kind = 16;
                  ((Operand) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
            if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Operand) stack.get(stack.size() - 2),
                  (Operand) stack.get(stack.size() - 1));
              break done;
            }
          }
          Operand sw = (Operand) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Operand) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              break;
            }
            ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 16;
            ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).number = 2;
          }
          break done;
        }
        }
        // A left operand of kind 1024, or a reference that passed, is coerced to a matrix. A
        // failed coercion leaves its error as the result.
        Evaluator.coerce((Operand) stack.get(stack.size() - 2), 64, bounds);
        if (((Operand) stack.get(stack.size() - 2)).kind == 16) {
          break done;
        }
      }

      // The left side is now a matrix. A scalar right side is compared with each item in place,
      // with the item as the left side of <=.
      int bound = ((Operand) stack.get(stack.size() - 2)).tableSize();
      rightMatrix: {
        switch (((Operand) stack.get(stack.size() - 1)).kind) {
        case 0:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 1: {
              boolean b = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value <= 0.;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 2: {
              boolean b = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .length() == 0;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Operand) ((Operand) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag;
              break;
            }
          }
          break done;

        case 1:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Operand) stack
                  .get(stack.size() - 1)).value >= 0.;
              break;

            case 1: {
              boolean b = !NumberCompare.greaterThan(
                  ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).value,
                  ((Operand) stack.get(stack.size() - 1)).value);
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            // Falls through: the text item becomes a flag set to false, as text <= number never
            // holds.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;
            }
          }
          break done;

        case 2:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
            case 1:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 2: {
              // Case is ignored here as well: item "b" against scalar "B" gives true.
              boolean b = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .compareToIgnoreCase(((Operand) stack.get(stack.size() - 1)).text) <= 0;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;
            }
          }
          break done;

        case 4:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a cleared text item becomes true like numbers and empties, since all
            // of them sort below a flag.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 0:
            case 1:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 4:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Operand) ((Operand) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag
                  || ((Operand) stack.get(stack.size() - 1)).flag;
              break;
            }
          }
          break done;

        case 8: {
          Box2 box = new Box2();
          box.left = bounds.left;
          if (Evaluator.rangeToBox(((Operand) stack.get(stack.size() - 1)).lookup.range, box)
              && (box.right == box.bottom)) {
            if (((Operand) stack.get(stack.size() - 1)).lookup.source.type != 1) {
              ((Operand) stack.get(stack.size() - 2)).clearSlot();
              ((Operand) stack.get(stack.size() - 2)).kind = 16;
              ((Operand) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            break;
          }
          ((Operand) stack.get(stack.size() - 2)).clearSlot();
          ((Operand) stack.get(stack.size() - 2)).kind = 16;
          ((Operand) stack.get(stack.size() - 2)).number = 3;
          break done;
        }

        case 16:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a cleared text item takes the right error like the other kinds. Items
            // that are already errors keep their own error.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            default:
              Evaluator.propagateError((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i),
                  (Operand) stack.get(stack.size() - 1));
              break;

            case 16:
              break;
            }
          }
          break done;

        case 64:
          break rightMatrix;

        case 1024:
          break;

        default:
          for (int i = 0; i < bound; i++) {
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // The same fall-through applies, giving error 2 to every item not already an error.
            case 2:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            default:
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 16;
              ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(i)).number = 2;
              break;

            case 16:
              break;
            }
          }
          break done;
        }
        Evaluator.coerce((Operand) stack.get(stack.size() - 1), 64, bounds);
        if (((Operand) stack.get(stack.size() - 1)).kind == 16) {
          break done;
        }
      }

      // count is used as the column count and firstIndex as the row count. Items are stored row by
      // row.
      int a_cols = ((Operand) stack.get(stack.size() - 2)).matrix.count;
      int a_rows = ((Operand) stack.get(stack.size() - 2)).matrix.firstIndex;
      int b_cols = ((Operand) stack.get(stack.size() - 1)).matrix.count;
      int b_rows = ((Operand) stack.get(stack.size() - 1)).matrix.firstIndex;
      Operand result = new Operand();

      result.kind = 64;
      result.matrix = new RowList();
      // Each result dimension is the larger of the two, and a dimension of size 1 is stretched.
      // For example, a 1x3 row against a 2x1 column gives a 2x3 result. Cell (r, c) pairs entry c
      // of the row with entry r of the column.
      result.matrix.firstIndex = Math.max(a_rows, b_rows);
      result.matrix.count = Math.max(a_cols, b_cols);

      for (int maj = 0; maj < result.matrix.firstIndex; maj++) {
        int rA = (a_rows == 1) ? 0 : maj;
        int rB = (b_rows == 1) ? 0 : maj;

        for (int min = 0; min < result.matrix.count; min++) {
          Operand z = new Operand();
          int cA = (a_cols == 1) ? 0 : min;
          int cB = (b_cols == 1) ? 0 : min;

          // An index falls out of range only when the two sizes differ and neither is 1. For
          // example, with 2 rows against 3 rows, row 2 has no left entry, so that cell gets error
          // 6.
          if ((rA >= a_rows) || (cA >= a_cols) || (rB >= b_rows) || (cB >= b_cols)) {
            z.kind = 16;
            z.number = 6;

          } else {
            // This is a row-major index: with 3 columns, row 1 column 2 is item 5.
            int a_ix = cA + a_cols * rA;
            int b_ix = cB + b_cols * rB;

            // Item kinds other than 0, 1, 2, 4 and 16 on either side leave z as constructed. A
            // left error is copied without looking at the right item, so it takes precedence.
            // Otherwise a right error's number is copied.
            switch (((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).kind) {
            case 0:
              switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = true;
                break;

              case 1:
                z.kind = 4;
                z.flag = ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).value >= 0.;
                break;

              case 2:
                z.kind = 4;
                z.flag = true;
                break;

              case 4:
                z.kind = 4;
                z.flag = true;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 1:
              switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).value <= 0.;
                break;

              case 1:
                z.kind = 4;
                z.flag = !NumberCompare
                    .greaterThan(((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items
                        .get(a_ix)).value,
                        ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).value);
                break;

              case 2:
                z.kind = 4;
                z.flag = true;
                break;

              case 4:
                z.kind = 4;
                z.flag = true;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 2:
              switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                // An empty right item is read as an empty string here, so only a text with no
                // characters passes.
                z.flag = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).text
                    .length() == 0;
                break;

              case 1:
                z.kind = 4;
                z.flag = false;
                break;

              case 2:
                z.kind = 4;
                z.flag = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).text
                    .compareToIgnoreCase(((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items
                        .get(b_ix)).text) <= 0;
                break;

              case 4:
                z.kind = 4;
                z.flag = true;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 4:
              switch (((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = !((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).flag;
                break;

              case 1:
              case 2:
                z.kind = 4;
                z.flag = false;
                break;

              case 4:
                z.kind = 4;
                z.flag = !((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).flag
                    || ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).flag;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Operand) ((Operand) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 16:
              z.kind = 16;
              z.number = ((Operand) ((Operand) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).number;
              break;
            }
          }
          result.matrix.items.add(z);
        }
      }

      ((Operand) stack.get(stack.size() - 2)).clearSlot();
      // The left matrix is cleared and replaced by the new result. The right operand is popped
      // below.
      stack.set(stack.size() - 2, result);
    }
    ((Operand) stack.get(stack.size() - 1)).clearSlot();
    // Every path ends here. The top operand, which after a swap is the scalar, is cleared and
    // removed, leaving the result on top.
    stack.remove(stack.size() - 1);
  }

}

package uk.solveza.spreadce;

import java.util.ArrayList;

// Operators applied to the entries of a formula's parse list.

class FormulaEvaluator {

  /*
  =======
  a percent has been encountered, possibly the only thing in
  the entire parse list.  this applies the percent to the last entry.
  a 16 ==>  16
  a 0 ==>  1 holding 0, a 4 ==>  1 holding .01 or 0
  a 8 or 1024 ==>  converted to 64; a single element becomes a 1
  a 64 ==>  64, the percent applied to each element
*/
  static void applyPercent(ArrayList list, Bounds bounds) {
      // There must be at least one entry. Only the last entry changes, and the list keeps its
      // length. percent is the factor a true flag becomes.
      double percent = 0.01;
      boolean perElement = false;
      int t;
      switch (((Cell) list.get(list.size() - 1)).slotType) {
        case 0:
          ((Cell) list.get(list.size() - 1)).slotType = 1;
          ((Cell) list.get(list.size() - 1)).value = 0.0;
          return;
        case 1:
          ((Cell) list.get(list.size() - 1)).value /= 100.0;
          return;
        case 2:
          Evaluator.convert((Cell) list.get(list.size() - 1), 1, bounds);
          // If converting to a number produced an error, that error is kept without dividing.
          if (((Cell) list.get(list.size() - 1)).slotType != 16) ((Cell)
              list.get(list.size() - 1)).value /= 100.0;
          return;
        case 4:
          // A true flag counts as 1, so its percent is 0.01; false gives 0.
          double value = ((Cell) list.get(list.size() - 1)).flag ? percent : 0.0;
          ((Cell) list.get(list.size() - 1)).slotType = 1;
          ((Cell) list.get(list.size() - 1)).value = value;
          return;
        case 8:
          Box4 box = new Box4();
          box.left = bounds.left;
          // box.left is seeded from bounds before decoding. A failed decode, or right differing
          // from bottom, gives error 3.
          if (!Evaluator.decodeReference(((Cell) list.get(list.size() - 1)).lookup.code,
              box) ||
              box.right != box.bottom) {
            ((Cell) list.get(list.size() - 1)).clearSlot();
            ((Cell) list.get(list.size() - 1)).slotType = 16;
            ((Cell) list.get(list.size() - 1)).number = 3;
            return;
          }
          else if (((Cell) list.get(list.size() - 1)).lookup.refs.count != 1) {
            ((Cell) list.get(list.size() - 1)).clearSlot();
            ((Cell) list.get(list.size() - 1)).slotType = 16;
            ((Cell) list.get(list.size() - 1)).number = 2;
            return;
          }
          // A reference that passed both checks goes on to the matrix conversion below.
          break;
        case 16:
          return;
        case 64:
          // A matrix skips conversion and goes straight to the per-element loop.
          perElement = true;
          break;
        case 1024:
          break;
        // Any type not listed becomes error 2.
        default:
          ((Cell) list.get(list.size() - 1)).clearSlot();
          ((Cell) list.get(list.size() - 1)).slotType = 16;
          ((Cell) list.get(list.size() - 1)).number = 2;
          return;
      }
      if (!perElement) {
          // references are turned into a matrix first; a single element becomes a number
          Evaluator.convert((Cell) list.get(list.size() - 1), 64, bounds);
          // A failed conversion leaves its error as the result.
          if (((Cell) list.get(list.size() - 1)).slotType == 16) {
              return;
          }
          // A 1x1 matrix collapses to a single number, so a cell holding 50 gives 0.5. If the
          // element isn't numeric after conversion, it is returned as converted, without division.
          if (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1 &&
              ((Cell) list.get(list.size() - 1)).matrix.count == 1) {
            Evaluator.convert((Cell) list.get(list.size() - 1), 1, bounds);
            if (((Cell) list.get(list.size() - 1)).slotType == 1) {
                ((Cell) list.get(list.size() - 1)).value /= 100.0;
            }
            return;
          }
      }
      // Each element is handled on its own, and one bad element doesn't stop the rest. Errors and
      // types other than 0, 1, 2 and 4 stay unchanged, e.g. {50, error, true} gives {0.5, error,
      // 0.01}.
      t = ((Cell) list.get(list.size() - 1)).tableSize();
      for (int z = 0; z < t; ++z) {
        switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).slotType) {
            case 0:
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).slotType = 1;
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value = 0.0;
                break;
            case 1:
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value /= 100.0;
                break;
            case 2:
                Evaluator.convert((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z), 1, bounds);
                // An element whose conversion failed keeps its error undivided.
                if (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).slotType != 16) {
                    ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value /= 100.0;
                }
                break;
            case 4:
                double value1 = ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).flag ? 0.01 : 0.0;
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).slotType = 1;
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value = value1;
                break;
            default:
                break;
        }
      }
    }

    /*
      =======apply the ^ to the last two entries of the parse list
    */
    static void applyPower(ArrayList list, Bounds bounds) {
        // The base is the second-to-last entry and the exponent the last. There must be at least
        // two entries. The result always ends in the second-to-last slot, and the list shrinks by
        // one.
        int s;
        normalizeCell((Cell) list.get(list.size() - 2), bounds);
        normalizeCell((Cell) list.get(list.size() - 1), bounds);
        switch (((Cell) list.get(list.size() - 2)).slotType) {
          case 1:
            switch (((Cell) list.get(list.size() - 1)).slotType) {
                case 1:
                    // 0^0 and a negative base with a fractional exponent give error 5. 0 to a
                    // negative power gives error 1, and that test runs second, so 0^0 stays 5. For
                    // example, (-8)^0.5 is error 5, 0^-2 is error 1 and (-2)^3 is -8.
                    if ((((Cell) list.get(list.size() - 2)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value == 0.0) || (((Cell) list.get(list.size() - 2)).value < 0.0 && ((Cell) list.get(list.size() - 1)).value != (int)((Cell) list.get(list.size() - 1)).value)) {
                        ((Cell) list.get(list.size() - 2)).slotType = 16;
                        ((Cell) list.get(list.size() - 2)).number = 5;
                    }
                    else if (((Cell) list.get(list.size() - 2)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value < 0.0) {
                        ((Cell) list.get(list.size() - 2)).slotType = 16;
                        ((Cell) list.get(list.size() - 2)).number = 1;
                    }
                    else ((Cell) list.get(list.size() - 2)).value = Math.pow(((Cell) list.get(list.size() - 2)).value, ((Cell) list.get(list.size() - 1)).value);
                    break;
                case 16:
                    // A number base with an error exponent takes the exponent's error.
                    Evaluator.copyError((Cell) list.get(list.size() - 2), (Cell) list.get(list.size() - 1));
                    break;
                case 64:
                    // The swap puts the matrix in the second-to-last slot, which survives the
                    // removal at the end. The number cell moves to the last slot and is cleared
                    // and dropped there.
                    Cell c = (Cell) list.get(list.size() - 2);
                    list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                    list.set(list.size() - 1, c);
                    s = ((Cell) list.get(list.size() - 2)).tableSize();
                    for (int i = 0; i < s; ++i) {
                        // Elements that are neither numbers nor errors are converted first. Only
                        // those that end up numeric are raised, and the rest are left as they are.
                        switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                            case 1:
                            case 16:
                                break;
                            default:
                                Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                break;
                        }
                        switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                            case 1:
                                // After the swap the number sits in the last entry and each
                                // element in the second-to-last, so the number is the base and
                                // each element the exponent. The checks are the number-by-number
                                // rules with that order, e.g. 2 ^ {1,3} gives {2,8}.
                                if ((((Cell) list.get(list.size() - 1)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0) || (((Cell) list.get(list.size() - 1)).value < 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value != (int)((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value)) {
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType = 16;
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 5;
                                }
                                else if (((Cell) list.get(list.size() - 1)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value < 0.0) {
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType = 16;
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 1;
                                }
                                else ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value = Math.pow(((Cell) list.get(list.size() - 1)).value, ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
            break;
            // An error base with a matrix exponent gives a matrix of the same shape, every element
            // holding that error. With any other exponent the base's error is left as the result.
            case 16:
                switch (((Cell) list.get(list.size() - 1)).slotType) {
                    case 64:
                        // The swap moves the matrix into the surviving slot, as in the number-base
                        // case.
                        Cell c = (Cell) list.get(list.size() - 2);
                        list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                        list.set(list.size() - 1, c);
                        s = ((Cell) list.get(list.size() - 2)).tableSize();
                        for (int i = 0; i < s; ++i) {
                            ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).clearSlot();
                            Evaluator.copyError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), (Cell) list.get(list.size() - 1));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 64:
                s = ((Cell) list.get(list.size() - 2)).tableSize();
                switch (((Cell) list.get(list.size() - 1)).slotType) {
                    case 1:
                        for (int i = 0; i < s; ++i) {
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                    break;
                            }
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                                case 1:
                                    if ((((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value == 0.0) || (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value < 0.0 && ((Cell) list.get(list.size() - 1)).value != (int)((Cell) list.get(list.size() - 1)).value)) {
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType = 16;
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 5;
                                    }
                                    else if (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value < 0.0) {
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType = 16;
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 1;
                                    }
                                    else ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value = Math.pow(((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value, ((Cell) list.get(list.size() - 1)).value);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 16:
                        for (int i = 0; i < s; ++i) {
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                    break;
                            }
                            // Only elements that are numbers after conversion take the exponent's
                            // error. Elements already in error keep their own.
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).slotType) {
                                case 1:
                                    Evaluator.copyError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), (Cell) list.get(list.size() - 1));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 64:
                        // Both matrices are broadcast into a new one whose two sizes are the
                        // larger of the operands'. A side whose size is 1 reuses index 0 for every
                        // position, e.g. a 1x3 base with a 2x3 exponent repeats the base's single
                        // outer row.
                        Cell c1 = new Cell();
                        c1.slotType = 64;
                        c1.matrix = new RowList();
                        c1.matrix.firstIndex = Math.max(((Cell) list.get(list.size() - 2)).matrix.firstIndex, ((Cell) list.get(list.size() - 1)).matrix.firstIndex);
                        c1.matrix.count = Math.max(((Cell) list.get(list.size() - 2)).matrix.count, ((Cell) list.get(list.size() - 1)).matrix.count);
                        for (int m = 0; m < c1.matrix.firstIndex; ++m) {
                            int a = (((Cell) list.get(list.size() - 2)).matrix.firstIndex == 1) ? 0 : m;
                            int b = (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1) ? 0 : m;
                            for (int n = 0; n < c1.matrix.count; ++n) {
                                Cell e = new Cell();
                                int c = (((Cell) list.get(list.size() - 2)).matrix.count == 1) ? 0 : n;
                                int d = (((Cell) list.get(list.size() - 1)).matrix.count == 1) ? 0 : n;
                                // When a side is smaller than the result but not of size 1, the
                                // positions past its end get error 6. For example, 2x3 ^ 3x3 gives
                                // a 3x3 result whose third outer row is all error 6.
                                if (a < ((Cell) list.get(list.size() - 2)).matrix.firstIndex && c < ((Cell) list.get(list.size() - 2)).matrix.count && b < ((Cell) list.get(list.size() - 1)).matrix.firstIndex && d < ((Cell) list.get(list.size() - 1)).matrix.count) {
                                    // items are stored flat as inner + count * outer. With count
                                    // 3, outer 1 and inner 2, the index is 5.
                                    int mcslotIndex = c + ((Cell) list.get(list.size() - 2)).matrix.count * a;
                                    int mcpIndex = d + ((Cell) list.get(list.size() - 1)).matrix.count * b;
                                    switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).slotType) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            // Both source elements are converted to numbers in
                                            // place. The operand matrices are changed as well as
                                            // read.
                                            Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex), 1, bounds);
                                            break;
                                    }
                                    switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).slotType) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex), 1, bounds);
                                            break;
                                    }
                                    switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).slotType) {
                                        case 1:
                                            switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).slotType) {
                                                case 1:
                                                    if ((((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value == 0.0) || (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value < 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value != (int)((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value)) {
                                                        e.slotType = 16;
                                                        e.number = 5;
                                                    }
                                                    else if (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value < 0.0) {
                                                        e.slotType = 16;
                                                        e.number = 1;
                                                    }
                                                    else {
                                                        e.slotType = 1;
                                                        e.value = Math.pow(((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value, ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value);
                                                    }
                                                    break;
                                                case 16:
                                                    Evaluator.copyError(e, (Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex));
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        // An error in the base element wins over any error in the
                                        // exponent element.
                                        case 16:
                                            Evaluator.copyError(e, (Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                else {
                                    e.slotType = 16;
                                    e.number = 6;
                                }
                                c1.matrix.items.add(e);
                            }
                        }
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        list.set(list.size() - 2, c1);
                        break;
                }
            break;
        }
        ((Cell) list.get(list.size() - 1)).clearSlot();
        list.remove(list.size() - 1);
    }

    /*
      =======apply the : operator to the last two entries of the parse list
    */
    static void applyRange(ArrayList list, Bounds bounds) {
        // There must be at least two entries. Only reference and range-value operands combine, and
        // every other pairing gives error 3 on the left. The right operand is always cleared and
        // removed.
        switch (((Cell) list.get(list.size() - 2)).slotType) {
          case 8:
            switch (((Cell) list.get(list.size() - 1)).slotType) {
                case 8:
                    Box4 a = new Box4();
                    Box4 b = new Box4();
                    a.left = bounds.left;
                    b.left = bounds.left;
                    // Both operands must hold exactly one reference each; the count tests come
                    // first, so decoding only happens once both pass. Every decoded field but left
                    // must agree, or the result is error 3. Both boxes start with left taken from
                    // bounds.
                    if (((Cell) list.get(list.size() - 2)).lookup.refs.count != 1 || ((Cell) list.get(list.size() - 1)).lookup.refs.count != 1 || !Evaluator.decodeReference(((Cell) list.get(list.size() - 2)).lookup.code, a) || !Evaluator.decodeReference(((Cell) list.get(list.size() - 1)).lookup.code, b) || a.top != b.top || a.right != b.right || a.bottom != b.bottom) {
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).slotType = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                    }
                    else {
                        // The combined code is rebuilt from the first operand's decoded box.
                        int[] encoded = new int[1];
                        Evaluator.encodeReference(a, encoded);
                        ((Cell) list.get(list.size() - 2)).lookup.code = encoded[0];
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xLow = Math.min(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xLow, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).xLow);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xHigh = Math.max(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xHigh, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).xHigh);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yLow = Math.min(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yLow, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).yLow);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yHigh = Math.max(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yHigh, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).yHigh);
                    }
                    break;
                case 1024:
                    // A reference joined to a range value needs exactly one reference on the left.
                    // The right side adds the bounds of its listValue range.
                    if (((Cell) list.get(list.size() - 2)).lookup.refs.count != 1) {
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).slotType = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                    }
                    else {
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xLow = Math.min(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xLow, ((Cell) list.get(list.size() - 1)).listValue.range.xLow);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xHigh = Math.max(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xHigh, ((Cell) list.get(list.size() - 1)).listValue.range.xHigh);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yLow = Math.min(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yLow, ((Cell) list.get(list.size() - 1)).listValue.range.yLow);
                        ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yHigh = Math.max(((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yHigh, ((Cell) list.get(list.size() - 1)).listValue.range.yHigh);
                    }
                    break;
                default:
                    ((Cell) list.get(list.size() - 2)).clearSlot();
                    ((Cell) list.get(list.size() - 2)).slotType = 16;
                    ((Cell) list.get(list.size() - 2)).number = 3;
                    break;
            }
            break;
            case 1024:
                switch (((Cell) list.get(list.size() - 1)).slotType) {
                    case 8:
                        // The one-reference check is on the right operand, but the error is
                        // written to the left, which is the slot that survives.
                        if (((Cell) list.get(list.size() - 1)).lookup.refs.count != 1) {
                            ((Cell) list.get(list.size() - 2)).clearSlot();
                            ((Cell) list.get(list.size() - 2)).slotType = 16;
                            ((Cell) list.get(list.size() - 2)).number = 3;
                        }
                        else {
                            // The swap moves the reference cell into the surviving second-to-last
                            // slot.
                            Cell c = (Cell) list.get(list.size() - 2);
                            list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                            list.set(list.size() - 1, c);
                            ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.range.xLow, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).xLow);
                            ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).xHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.range.xHigh, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).xHigh);
                            ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.range.yLow, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).yLow);
                            ((CellRange) ((Cell) list.get(list.size() - 2)).lookup.refs.items.get(0)).yHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.range.yHigh, ((CellRange) ((Cell) list.get(list.size() - 1)).lookup.refs.items.get(0)).yHigh);
                        }
                        break;
                    // Two range values combine in place on the left's listValue range, with no
                    // reference count to check.
                    case 1024:
                        ((Cell) list.get(list.size() - 2)).listValue.range.xLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.range.xLow, ((Cell) list.get(list.size() - 1)).listValue.range.xLow);
                        ((Cell) list.get(list.size() - 2)).listValue.range.xHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.range.xHigh, ((Cell) list.get(list.size() - 1)).listValue.range.xHigh);
                        ((Cell) list.get(list.size() - 2)).listValue.range.yLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.range.yLow, ((Cell) list.get(list.size() - 1)).listValue.range.yLow);
                        ((Cell) list.get(list.size() - 2)).listValue.range.yHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.range.yHigh, ((Cell) list.get(list.size() - 1)).listValue.range.yHigh);
                        break;
                    default:
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).slotType = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                        break;
                }
                break;
            default:
                ((Cell) list.get(list.size() - 2)).clearSlot();
                ((Cell) list.get(list.size() - 2)).slotType = 16;
                ((Cell) list.get(list.size() - 2)).number = 3;
                break;
        }
        ((Cell) list.get(list.size() - 1)).clearSlot();
        list.remove(list.size() - 1);
    }

}

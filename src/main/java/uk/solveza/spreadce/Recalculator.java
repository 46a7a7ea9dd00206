/*
 * Decides, across every document in Global.sUndoStack, which cell states keep a flag of 2 or more
 * and which ParseState entries of each document's sheets list are marked escaped, then hands the
 * results to Evaluator.applyResult. solve seeds escaped sheets from constant formulas and clears
 * the flag of single-size states. It then alternates two propagations until neither changes
 * anything: a sheet escapes when its formula reads a state with data whose flag is below 2, or
 * depends on an escaped sheet; a state loses its flag when its cellRef buffer depends on an
 * escaped sheet, or one of its references covers a state with data whose flag is below 2. During
 * the loop both marks move only one way (escaped from false to true, flag down to 0), and there
 * are finitely many, so the loop ends. unmarkCovered and markHit apply the same coverage tests for
 * one given document, index and rectangle.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class Recalculator {
  /**
   * The order of steps matters: markConstant and clearSingleUse seed both sets before any
   * propagation, and results are emitted only after the escaped marks are cleared and the
   * Evaluator cache is reset.
   */
  static void solve() {
    // rangeSeed asks for another round of the sheet-side rules (applyRangeRules, applyPairRules),
    // and pairSeed asks for another round of the state-side rules (applyBindings,
    // applyReachability). Both start true, so the first pass runs every rule.
    final boolean[] rangeSeed = new boolean[1];
    final boolean[] pairSeed = new boolean[1];
    markConstant();
    rangeSeed[0] = true;
    pairSeed[0] = true;
    clearSingleUse();
    do {
      if (rangeSeed[0]) {
        // A newly escaped sheet can make a state lose its flag, so any change here asks for the
        // state-side rules.
        if (applyRangeRules()) {
          pairSeed[0] = true;
        }

        // applyPairRules makes one sweep, so a sheet escaped late in a sweep only affects sheets
        // visited earlier on the next sweep. Example: sheet 0 depends on sheet 1, and sheet 1
        // depends on an escaped sheet. The first sweep escapes only sheet 1, the second escapes
        // sheet 0, and the third changes nothing and ends the loop. rangeSeed doubles as this
        // loop's repeat flag.
        do {
          rangeSeed[0] = false;
          if (applyPairRules()) {
            rangeSeed[0] = true;
            pairSeed[0] = true;
          }
        } while (rangeSeed[0]);

        // The sheet side is now stable and is rerun only if a state-side rule clears a flag and
        // sets rangeSeed again.
        rangeSeed[0] = false;
      }

      if (pairSeed[0]) {
        // A cleared flag can make a sheet that reads that state escape, hence rangeSeed is set.
        if (applyBindings()) {
          rangeSeed[0] = true;
        }

        // The sweeps repeat for the same reason as the pair rules: a flag cleared late in a sweep
        // can only affect states already passed. pairSeed doubles as the repeat flag, and any
        // change also asks for another sheet-side round.
        do {
          pairSeed[0] = false;
          if (applyReachability()) {
            pairSeed[0] = true;
            rangeSeed[0] = true;
          }
        } while (pairSeed[0]);

        pairSeed[0] = false;
      }
    } while (rangeSeed[0]);

    // Escaped marks are scratch state for this call only; the results depend on the state flags
    // alone.
    clearFlags();
    finishSolve();
    noOp();
    emitResults();
  }

  /**
   * Clears the flag of each state (flag 2 or more, with data) that has a reference resolving to
   * document docIdx, with sheetIdx inside the resolved span right..bottom, and whose rectangle
   * overlaps range on both axes. Example of the overlap test: a reference with x 2..5 and a range
   * with x 5..9 share x 5, so if y overlaps too, the flag drops to 0.
   */
  static void unmarkCovered(
    int docIdx,
    int sheetIdx,
    CellRange2 range
  ) {
    // Every document is scanned, not only docIdx, because references from any document can resolve
    // into it.
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<CellFormat> cells = docs.get(docCursor).cells;
      final int cellCount = cells.size();
      for (int cellCursor = 0; cellCursor < cellCount; cellCursor++) {
        final CellFormat cell = cells.get(cellCursor);
        if (cell.isWrappedFlag()) {
          final ArrayList<CellState2> states = cell.formula.blocks;
          final int stateCount = states.size();
          for (int stateCursor = 0; stateCursor < stateCount; stateCursor++) {
            final CellState2 state = states.get(stateCursor);
            if (state.flags >= 2) {
              if (state.hasBinaryData()) {
                final ArrayList<Reference> refs = state.cellRef.members;
                final int refCount = refs.size();
                for (int refCursor = 0; refCursor < refCount; refCursor++) {
                  final Reference reference = refs.get(refCursor);
                  final Box4 pos = new Box4();
                  pos.left = docCursor;
                  boolean ready = false;
                  // Index -1 stands for the state's own document and cell, so the span is that one
                  // cell index. Otherwise resolveRefIndex fills top (document) and right..bottom
                  // (cell span), with left seeded as the current document, and a false result
                  // skips the reference.
                  if (reference.index == -1) {
                    pos.top = docCursor;
                    pos.right = cellCursor;
                    pos.bottom = pos.right;
                    ready = true;
                  } else {
                    ready = Evaluator.resolveRefIndex(reference.index, pos);
                  }

                  if (ready) {
                    final CellRange2 currentRange = reference.range;
                    if (pos.top == docIdx && pos.right <= sheetIdx && pos.bottom >= sheetIdx) {
                      if (currentRange.xLow <= range.xHigh
                          && currentRange.xHigh >= range.xLow
                          && currentRange.yLow <= range.yHigh
                          && currentRange.yHigh >= range.yLow) {
                        state.flags = 0;
                        // One overlapping reference is enough; the break leaves the reference loop
                        // and the next state is examined.
                        break;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Seeds the escaped set: a non-escaped ParseState with a non-empty buffer is marked when
   * Evaluator.isConstantFormula accepts it. An empty buffer (count 0) is never marked here.
   */
  static void markConstant() {
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<ParseState> sheets = docs.get(docCursor).sheets;
      final int sheetCount = sheets.size();
      for (int sheetCursor = 0; sheetCursor < sheetCount; sheetCursor++) {
        final ParseState sheet = sheets.get(sheetCursor);
        if (!sheet.escaped) {
          if (sheet.buffer.count != 0) {
            if (Evaluator.isConstantFormula(sheet.buffer)) {
              sheet.escaped = true;
            }
          }
        }
      }
    }
  }

  /**
   * Marks escaped each ParseState whose formula has a cell token or a range token resolving to
   * document docIdx, with sheetIdx inside the span right..bottom. A cell token hits only when its
   * point lies inside range on both axes; a range token hits on any overlap. The scan of a sheet
   * goes on after a hit.
   */
  static void markHit(int docIdx, int sheetIdx, Position range) {
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<ParseState> sheets = docs.get(docCursor).sheets;
      final int sheetCount = sheets.size();
      for (int sheetCursor = 0; sheetCursor < sheetCount; sheetCursor++) {
        final ParseState current = sheets.get(sheetCursor);
        if (!current.escaped) {
          if (current.buffer.count != 0) {
            // Walk the formula tokens looking for cell (58) and range (59) references.
            final ArrayList<Byte> bytes = current.buffer.bytes;
            final int byteCount = current.buffer.count;
            for (int cursor = 0; cursor < byteCount; cursor++) {
              // & 255 turns the signed Byte into a tag from 0 to 255.
              final int tag = bytes.get(cursor) & 255;
              switch (Evaluator.tokenKind(tag)) {
                default:
                  // Other tokens are stepped over by skipToken, and the loop's own increment then
                  // moves one byte past its result.
                  cursor = Evaluator.skipToken(bytes, cursor);

                break;
                case 58:
                  {
                    // Cell token layout after the tag: reference index at +1, row at +3, column at
                    // +7.
                    final int refIndex = ByteListUtils.readShort(bytes, cursor + 1);
                    final int row = ByteListUtils.readInt24(bytes, cursor + 3);
                    final int col = ByteListUtils.readUInt14(bytes, cursor + 7);
                    final Box4 bounds = new Box4();
                    bounds.left = docCursor;
                    boolean hit = false;
                    if (Evaluator.resolveRefIndex(refIndex, bounds)) {
                      if (bounds.top == docIdx && bounds.right <= sheetIdx && bounds.bottom >= sheetIdx) {
                        // The bounds are inclusive: the value read at +3 is tested against x and
                        // the one read at +7 against y.
                        if (row <= range.xHigh
                            && row >= range.xLow
                            && col <= range.yHigh
                            && col >= range.yLow) {
                          hit = true;
                        }
                      }
                    }

                    if (hit) {
                      current.escaped = true;
                    }
                    // Together with the loop's increment, this moves 9 bytes, past the whole cell
                    // token.
                    cursor += 8;

                    break;
                  }
                case 59:
                  {
                    // Range token layout: reference at +1, row bounds at +3 and +7, column bounds
                    // at +11 and +13.
                    final int dstRef = ByteListUtils.readShort(bytes, cursor + 1);
                    final int rowLo = ByteListUtils.readInt24(bytes, cursor + 3);
                    final int rowHi = ByteListUtils.readInt24(bytes, cursor + 7);
                    final int colLo = ByteListUtils.readUInt14(bytes, cursor + 11);
                    final int colHi = ByteListUtils.readUInt14(bytes, cursor + 13);
                    // The token's bounds are copied into a rectangle so that the overlap test
                    // below matches the one in unmarkCovered.
                    final CellRange2 targetRange = new CellRange2();
                    targetRange.xLow = rowLo;
                    targetRange.xHigh = rowHi;
                    targetRange.yLow = colLo;
                    targetRange.yHigh = colHi;
                    final Box4 bounds = new Box4();
                    bounds.left = docCursor;
                    boolean hit = false;
                    if (Evaluator.resolveRefIndex(dstRef, bounds)) {
                      if (bounds.top == docIdx && bounds.right <= sheetIdx && bounds.bottom >= sheetIdx) {
                        if (targetRange.xLow <= range.xHigh
                            && targetRange.xHigh >= range.xLow
                            && targetRange.yLow <= range.yHigh
                            && targetRange.yHigh >= range.yLow) {
                          hit = true;
                        }
                      }
                    }

                    if (hit) {
                      current.escaped = true;
                    }
                    // 14 plus the loop's increment skips the 15-byte range token.
                    cursor += 14;

                    break;
                  }
              }
            }
          }
        }
      }
    }
  }

  /**
   * One sweep that escapes a non-escaped ParseState when one of its cell or range tokens resolves
   * to cells holding a state with data whose flag is below 2. It returns true if any sheet
   * escaped. The scan of a sheet stops at the first such state, since one is enough.
   */
  static boolean applyRangeRules() {
    boolean changed = false;
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<ParseState> sheets = docs.get(docCursor).sheets;
      final int sheetCount = sheets.size();
      for (int sheetCursor = 0; sheetCursor < sheetCount; sheetCursor++) {
        final ParseState current = sheets.get(sheetCursor);
        if (!current.escaped) {
          if (current.buffer.count != 0) {
            // Walk the formula tokens looking for cell (58) and range (59) references.
            final ArrayList<Byte> bytes = current.buffer.bytes;
            final int byteCount = current.buffer.count;
            for (int cursor = 0; cursor < byteCount; cursor++) {
              final int tag = bytes.get(cursor) & 255;
              switch (Evaluator.tokenKind(tag)) {
                default:
                  cursor = Evaluator.skipToken(bytes, cursor);

                break;
                case 58:
                  {
                    final int refIndex = ByteListUtils.readShort(bytes, cursor + 1);
                    final int col = ByteListUtils.readInt24(bytes, cursor + 3);
                    // The value read at +3 becomes findCell's x key and the one read at +7 its y
                    // key. findCell reports the slot through idx, and a true result means a state
                    // sits at that slot.
                    final int row = ByteListUtils.readUInt14(bytes, cursor + 7);
                    final Box4 bounds = new Box4();
                    bounds.left = docCursor;
                    if (Evaluator.resolveRefIndex(refIndex, bounds)) {
                      // The resolved span right..bottom indexes the cells list of document top,
                      // and each cell in it is checked.
                      final ArrayList<CellFormat> cells = docs.get(bounds.top).cells;
                      for (int rowCursor = bounds.right; rowCursor <= bounds.bottom; rowCursor++) {
                        final CellFormat cell = cells.get(rowCursor);
                        if (cell.isWrappedFlag()) {
                          final ArrayList<CellState2> states = cell.formula.blocks;
                          final int[] idx = new int[1];
                          if (Evaluator.findCell(states, col, row, idx)) {
                            final CellState2 state = states.get(idx[0]);
                            if (state.hasBinaryData()) {
                              if (!(state.flags >= 2)) {
                                current.escaped = true;
                                changed = true;
                                // This break leaves the span loop, and the check after the switch
                                // then ends the token scan.
                                break;
                              }
                            }
                          }
                        }
                      }
                    }

                    cursor += 8;
                    break;
                  }
                case 59:
                  {
                    final int dstRef = ByteListUtils.readShort(bytes, cursor + 1);
                    final int colLo = ByteListUtils.readInt24(bytes, cursor + 3);
                    final int colHi = ByteListUtils.readInt24(bytes, cursor + 7);
                    final int rowLo = ByteListUtils.readUInt14(bytes, cursor + 11);
                    final int rowHi = ByteListUtils.readUInt14(bytes, cursor + 13);
                    final CellRange2 targetRange = new CellRange2();
                    targetRange.xLow = colLo;
                    targetRange.xHigh = colHi;
                    targetRange.yLow = rowLo;
                    targetRange.yHigh = rowHi;
                    final Box4 bounds = new Box4();
                    bounds.left = docCursor;
                    if (Evaluator.resolveRefIndex(dstRef, bounds)) {
                      final ArrayList<CellFormat> cells = docs.get(bounds.top).cells;
                      for (int rowCursor = bounds.right; rowCursor <= bounds.bottom; rowCursor++) {
                        final CellFormat cell = cells.get(rowCursor);
                        if (cell.isWrappedFlag()) {
                          final ArrayList<CellState2> states = cell.formula.blocks;
                          final int stateCount = states.size();
                          // States are searched as if ordered by x, then y: for each x, the slice
                          // from the (x, yLow) slot up to the (x, yHigh + 1) slot holds the states
                          // inside the range. Example: for a range with x 2..3 and y 5..7, x 2
                          // checks the states from slot (2,5) up to, but not including, slot
                          // (2,8); x 3 is checked the same way.
                          for (int colCursor = targetRange.xLow; colCursor <= targetRange.xHigh; colCursor++) {
                            final int[] startHolder = new int[1];
                            Evaluator.findCell(states, colCursor, targetRange.yLow, startHolder);
                            // A start slot equal to the list size means no state lies at or after
                            // (x, yLow), and larger x values search further on, so the remaining
                            // columns are skipped.
                            if (startHolder[0] == stateCount) {
                              break;
                            }

                            final int[] endHolder = new int[1];
                            Evaluator.findCell(states, colCursor, targetRange.yHigh + 1, endHolder);
                            for (int stateCursor = startHolder[0]; stateCursor < endHolder[0]; stateCursor++) {
                              final CellState2 state = states.get(stateCursor);
                              if (state.hasBinaryData()) {
                                if (!(state.flags >= 2)) {
                                  current.escaped = true;
                                  changed = true;
                                  break;
                                }
                              }
                            }

                            // Once the sheet has escaped, these checks unwind the slice, column
                            // and cell loops in turn.
                            if (current.escaped) {
                              break;
                            }
                          }

                          if (current.escaped) {
                            break;
                          }
                        }
                      }
                    }

                    cursor += 14;
                    break;
                  }
              }

              // Ends the token scan of this sheet once it has escaped.
              if (current.escaped) {
                break;
              }
            }
          }
        }
      }
    }

    return changed;
  }

  /**
   * One sweep that escapes each non-escaped ParseState with a non-empty buffer that
   * Evaluator.dependsOn, reading the buffer in its own document, reports as depending on some
   * escaped ParseState at a given document and index. A sheet escaped earlier in the same sweep
   * already counts for later sheets.
   */
  static boolean applyPairRules() {
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    boolean changed = false;
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<ParseState> sheets = docs.get(docCursor).sheets;
      final int sheetCount = sheets.size();
      for (int sheetCursor = 0; sheetCursor < sheetCount; sheetCursor++) {
        final ParseState sheet = sheets.get(sheetCursor);
        if (!sheet.escaped) {
          if (sheet.buffer.count != 0) {
            for (int candidateDoc = 0; candidateDoc < docCount; candidateDoc++) {
              final ArrayList<ParseState> candidateSheets = docs.get(candidateDoc).sheets;
              final int candidateCount = candidateSheets.size();
              for (int candidateSheet = 0; candidateSheet < candidateCount; candidateSheet++) {
                final ParseState candidate = candidateSheets.get(candidateSheet);
                if (candidate.escaped) {
                  final boolean dependent = Evaluator.dependsOn(
                    docCursor,
                    sheet.buffer,
                    candidateDoc,
                    candidateSheet
                  );
                  if (dependent) {
                    sheet.escaped = true;
                    changed = true;
                    // One escaped dependency is enough; this break and the check below leave both
                    // candidate loops.
                    break;
                  }
                }
              }

              if (sheet.escaped) {
                break;
              }
            }
          }
        }
      }
    }

    return changed;
  }

  /**
   * Before propagation, sets to 0 the flag of every state with data whose cellRef size is exactly
   * 1. Those states thus start outside the flagged set, and their neighbours are tested against
   * them from the first round. emitResults later passes on only states of that size.
   */
  static void clearSingleUse() {
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<CellFormat> cells = docs.get(docCursor).cells;
      final int cellCount = cells.size();
      for (int cellCursor = 0; cellCursor < cellCount; cellCursor++) {
        final CellFormat cell = cells.get(cellCursor);
        if (cell.isWrappedFlag()) {
          final ArrayList<CellState2> states = cell.formula.blocks;
          final int stateCount = states.size();
          for (int stateCursor = 0; stateCursor < stateCount; stateCursor++) {
            final CellState2 state = states.get(stateCursor);
            if (state.flags >= 2) {
              if (state.hasBinaryData()) {
                if (state.cellRef.size == 1) {
                  state.flags = 0;
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Clears the flag of each state (flag 2 or more, with data) whose cellRef buffer, read in the
   * state's own document, depends on some escaped ParseState. It returns whether any flag was
   * cleared in this sweep.
   */
  static boolean applyBindings() {
    boolean changed = false;
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<CellFormat> cells = docs.get(docCursor).cells;
      final int cellCount = cells.size();
      for (int cellCursor = 0; cellCursor < cellCount; cellCursor++) {
        final CellFormat cell = cells.get(cellCursor);
        if (cell.isWrappedFlag()) {
          final ArrayList<CellState2> states = cell.formula.blocks;
          final int stateCount = states.size();
          for (int stateCursor = 0; stateCursor < stateCount; stateCursor++) {
            final CellState2 state = states.get(stateCursor);
            if (state.flags >= 2) {
              if (state.hasBinaryData()) {
                for (int escapedDoc = 0; escapedDoc < docCount; escapedDoc++) {
                  final ArrayList<ParseState> escapedSheets = docs.get(escapedDoc).sheets;
                  final int escapedSheetCount = escapedSheets.size();
                  for (int escapedSheet = 0; escapedSheet < escapedSheetCount; escapedSheet++) {
                    final ParseState escaped = escapedSheets.get(escapedSheet);
                    if (escaped.escaped) {
                      final boolean dependent = Evaluator.dependsOn(
                        docCursor,
                        state.cellRef.buffer,
                        escapedDoc,
                        escapedSheet
                      );
                      if (dependent) {
                        state.flags = 0;
                        changed = true;
                        break;
                      }
                    }
                  }

                  // A flag of 0 means the break above was taken, so the document loop ends too.
                  if (state.flags == 0) {
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }

    return changed;
  }

  /**
   * Clears the flag of a state (flag 2 or more, with data) when any of its references covers a
   * state with data whose flag is below 2. A flag therefore survives only while every state with
   * data that it references still holds a flag of 2 or more. It returns whether any flag was
   * cleared.
   */
  static boolean applyReachability() {
    boolean changed = false;
    final ArrayList<DocumentEntry> docs = Global.sUndoStack;
    final int docCount = docs.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<CellFormat> cells = docs.get(docCursor).cells;
      final int cellCount = cells.size();
      for (int cellCursor = 0; cellCursor < cellCount; cellCursor++) {
        final CellFormat cell = cells.get(cellCursor);
        if (cell.isWrappedFlag()) {
          final ArrayList<CellState2> states = cell.formula.blocks;
          final int stateCount = states.size();
          for (int stateCursor = 0; stateCursor < stateCount; stateCursor++) {
            final CellState2 state = states.get(stateCursor);
            if (state.flags >= 2) {
              if (state.hasBinaryData()) {
                final ArrayList<Reference> refs = state.cellRef.members;
                final int refCount = refs.size();
                for (int refCursor = 0; refCursor < refCount; refCursor++) {
                  final Reference reference = refs.get(refCursor);
                  boolean survived = false;
                  final Box4 pos = new Box4();
                  pos.left = docCursor;
                  // Index -1 means the state's own cell. If that range covers the state itself,
                  // its own flag, being 2 or more, never clears it.
                  if (reference.index == -1) {
                    pos.top = docCursor;
                    pos.right = cellCursor;
                    pos.bottom = pos.right;
                    survived = true;
                  } else {
                    // A reference that fails to resolve is skipped and cannot clear the flag.
                    survived = Evaluator.resolveRefIndex(reference.index, pos);
                  }

                  if (survived) {
                    final CellRange2 currentRange = reference.range;
                    // The span right..bottom indexes the cells of document top, as in
                    // applyRangeRules.
                    final ArrayList<CellFormat> cursorRow = docs.get(pos.top).cells;
                    for (int rowCursor = pos.right; rowCursor <= pos.bottom; rowCursor++) {
                      final CellFormat cursorCell = cursorRow.get(rowCursor);
                      if (cursorCell.isWrappedFlag()) {
                        final ArrayList<CellState2> candidateStates = cursorCell.formula.blocks;
                        final int candidateCount = candidateStates.size();
                        // This uses the same x-then-y slicing as applyRangeRules: the (x, yLow)
                        // slot opens the slice and the (x, yHigh + 1) slot closes it, exclusive.
                        for (int colCursor = currentRange.xLow; colCursor <= currentRange.xHigh; colCursor++) {
                          final int[] startHolder = new int[1];
                          Evaluator.findCell(candidateStates, colCursor, currentRange.yLow, startHolder);
                          if (startHolder[0] == candidateCount) {
                            break;
                          }

                          final int[] endHolder = new int[1];
                          Evaluator.findCell(
                            candidateStates,
                            colCursor,
                            currentRange.yHigh + 1,
                            endHolder
                          );
                          for (int stateCursor2 = startHolder[0]; stateCursor2 < endHolder[0]; stateCursor2++) {
                            final CellState2 keeper = candidateStates.get(stateCursor2);
                            if (keeper.hasBinaryData()) {
                              if (!(keeper.flags >= 2)) {
                                state.flags = 0;
                                changed = true;
                                break;
                              }
                            }
                          }

                          // Once the flag is cleared, these checks unwind the column, cell and
                          // reference loops in turn.
                          if (state.flags == 0) {
                            break;
                          }
                        }

                        if (state.flags == 0) {
                          break;
                        }
                      }
                    }
                  }

                  if (state.flags == 0) {
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }

    return changed;
  }

  /**
   * Resets every escaped mark, so the marks never carry over into a later solve.
   */
  static void clearFlags() {
    final int docCount = Global.sUndoStack.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<ParseState> sheets = ((DocumentEntry) Global.sUndoStack.get(docCursor)).sheets;
      final int sheetCount = sheets.size();
      for (int sheetCursor = 0; sheetCursor < sheetCount; sheetCursor++) {
        sheets.get(sheetCursor).escaped = false;
      }
    }
  }

  static void finishSolve() {
    Evaluator.resetCache();
  }

  static void noOp() {
    return;
  }

  /**
   * Hands each state with data, a flag below 2 and a cellRef size of 1 to Evaluator.applyResult,
   * together with its document and cell indices. States still flagged 2 or more are left
   * untouched.
   */
  static void emitResults() {
    final int docCount = Global.sUndoStack.size();
    for (int docCursor = 0; docCursor < docCount; docCursor++) {
      final ArrayList<CellFormat> cells = ((DocumentEntry) Global.sUndoStack.get(docCursor)).cells;
      final int cellCount = cells.size();
      for (int cellCursor = 0; cellCursor < cellCount; cellCursor++) {
        final CellFormat cell = cells.get(cellCursor);
        if (cell.isWrappedFlag()) {
          final ArrayList<CellState2> states = cell.formula.blocks;
          final int stateCount = states.size();
          for (int stateCursor = 0; stateCursor < stateCount; stateCursor++) {
            final CellState2 state = states.get(stateCursor);
            if (state.flags < 2) {
              if (state.hasBinaryData()) {
                if (state.cellRef.size == 1) {
                  Evaluator.applyResult(docCursor, cellCursor, state);
                }
              }
            }
          }
        }
      }
    }
  }
}

package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * Resolves named records and dispatches formula function calls.
 */
class FormulaEvaluator {

    /**
     * Returns the record at the given 1-based index, or a record of the same name that it refers to.
     * A record at depth 0 is replaced by the record named by its text at {@code depth + 1}
     * when that record's type is non-zero; any other record whose type is 0 is replaced by
     * the record of that name at depth 0, when one exists.
     *
     * @param records the cell runtime records
     * @param recordIndex 1-based index into records
     * @param depth traversal depth
     * @return the resolved record
     */
    static ParseState resolveCell(ArrayList records, int recordIndex, int depth) {
        // recordIndex is 1-based: index 1 reads element 0. An index of 0, a negative index or one
        // above records.size() makes ArrayList.get throw IndexOutOfBoundsException; no path
        // returns null for a bad index. Every element is cast to ParseState, so any other element
        // type fails here with ClassCastException.
        ParseState current = (ParseState) records.get(recordIndex - 1);

        // The record's own depth picks the branch. The depth argument is used only on this depth-0
        // branch, where it sets which depth is searched; for a record at depth 3 the argument has
        // no effect.
        if (current.depth == 0) {
            // The search targets the passed depth plus one, not current.depth plus one, which here
            // would always be 1. With depth 0 it searches depth 1; with depth 2 it searches depth
            // 3. With depth -1 it searches depth 0, and the first depth-0 record of that name,
            // possibly current itself, can come back. A null current.text matches no record, so
            // current is returned.
            ParseState resolved = findByName(records, current.text, depth + 1);

            // A match whose buffer.type is 0 is ignored and current is kept. A name that exists at
            // the deeper level only as a type-0 record therefore resolves to itself. The matched
            // record must have a non-null buffer, since its type is read here.
            if (resolved != null && resolved.buffer.count != 0) {
                return resolved;
            }
        } else if (current.buffer.count == 0) {
            // A record off depth 0 is redirected only when its own buffer.type is 0; a non-zero
            // type returns it without any search, so its buffer must be non-null. The lookup
            // always targets depth 0 whatever the depth argument is, and the match is returned
            // even if its own buffer.type is 0. Because current is not at depth 0 here, a match is
            // always a different record.
            ParseState resolved = findByName(records, current.text, 0);

            if (resolved != null) {
                return resolved;
            }
        }
        // This is reached when no redirect applies, no match was found, or the deeper match had
        // type 0. Resolution is one step: the returned record is not passed through this method
        // again. A depth-0 record reached from the second branch is therefore not checked against
        // depth + 1, and any chain of names stops after the first hop.
        return current;
    }

    /**
     * Returns the first record with matching depth and case-insensitive name,
     * or null if no such record exists.
     */
    static ParseState findByName(ArrayList records, String name, int depth) {
        // The size is read once, so the list must not change during the scan. A record added
        // meanwhile is skipped, and removing one makes get throw IndexOutOfBoundsException before
        // the loop ends.
        int count = records.size();

        // The scan runs from index 0 and returns the first match, so when records share a depth
        // and a name apart from case, the lowest index wins. "Total" at index 2 hides "TOTAL" at
        // index 5. An empty list returns null without reading anything.
        for (int i = 0; i < count; i++) {
            ParseState record = (ParseState) records.get(i);

            // Depth is compared first, so text is read only for records at the requested depth.
            // Those records need non-null text, or equalsIgnoreCase is called on null and throws
            // NullPointerException. A null name never matches, since equalsIgnoreCase(null)
            // returns false. String.equalsIgnoreCase compares char by char without a locale: "abc"
            // matches "ABC", and "ab" does not match "abc".
            if (record.depth == depth && record.text.equalsIgnoreCase(name)) {
                return record;
            }
        }
        // Null is the only not-found signal. Callers must test for it before reading fields of the
        // result, as resolveCell does before reading buffer.
        return null;
    }

    /**
     * Dispatches a formula function call based on a two-level routing table.
     * The outer switch selects a function group by index, and the inner switch
     * routes to a specific function handler. In group 0, methods with bit 0x8000
     * set are looked up in a separate table.
     *
     * @param functionGroup  the function group index.
     * @param method         the method index used as the inner switch selector.
     * @param arguments      the formula arguments.
     * @param buffer         operand passed on to the handler.
     * @param context        the evaluation context.
     */
    static void dispatchFunction(int functionGroup, int method, Cell[] arguments, Cell buffer, Bounds context) {
        // The outer switch has no default. A functionGroup other than 0, 1 or 2, such as a
        // negative value or 3, calls no handler and returns normally, and buffer is left as it
        // came in. The same holds for a method that matches no label in its group's table. This
        // method counts no arguments and checks nothing for null. arguments, buffer and context go
        // to the chosen handler unchanged and in the same order for every handler, and no more
        // than one handler runs per call.
        switch (functionGroup) {
            // Group 0 holds two tables keyed by the same method argument: codes with bit 0x8000
            // set, and plain codes from 0x00 to 0x1E4. Group 1 reuses small numbers, 0x01 to 0x70,
            // with other meanings. Group 2 carries the plain numbering on from 0x1E5. The group is
            // therefore part of a function's identity, and one method code reaches different
            // handlers in different groups: 0x1C is match in group 0 but isEqual in group 1.
            case 0: {
                // The test is a bit mask, not a range check. Any int with bit 15 set enters the
                // flagged table. That includes the listed codes from 0x8000 to 0x81EF and 0x9005,
                // and also values such as 0x18000, -1 or -32768. Those last ones have no label,
                // fall to default and call nothing there. -32768 has the same low 16 bits as
                // 0x8000 but is a different int, so it does not match the 0x8000 label.
                if ((method & 0x8000) != 0) {
                    // Labels carry the flag bit in their value, and the flag is never stripped, so
                    // the switch matches the raw method unchanged. Flagged codes and plain codes
                    // are separate even when their low bits agree: 0x8001 runs splitText, while
                    // 0x01 in the plain table runs evalSearch.
                    switch (method) {
                        case 0x8000: {
                            FormulaFunctions.beep(arguments, buffer, context);
                            break;
                        }
                        case 0x8001: {
                            FormulaFunctions.splitText(arguments, buffer, context);
                            break;
                        }
                        // A placeholder code that routes to returnFalse still reaches a handler.
                        // Removing its label would make that code fall to default and call
                        // nothing, which is a different outcome for the caller.
                        case 0x8002:
                        case 0x8003: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8004: {
                            FormulaFunctions.random2(arguments, buffer, context);
                            break;
                        }
                        case 0x8005: {
                            FormulaFunctions.format(arguments, buffer, context);
                            break;
                        }
                        case 0x8006: {
                            FormulaFunctions.deleteFile(arguments, buffer, context);
                            break;
                        }
                        case 0x8007:
                        case 0x8008:
                        case 0x8009: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x800A: {
                            FormulaFunctions.blankResult(arguments, buffer, context);
                            break;
                        }
                        // These thirteen codes share one handler, in two runs: 0x800B to 0x8011
                        // (seven) and 0x8016 to 0x801B (six). 0x8012 to 0x8015 between them have
                        // no label and call nothing, so they do not behave like their neighbours.
                        case 0x800B:
                        case 0x800C:
                        case 0x800D:
                        case 0x800E:
                        case 0x800F:
                        case 0x8010:
                        case 0x8011:
                        case 0x8016:
                        case 0x8017:
                        case 0x8018:
                        case 0x8019:
                        case 0x801A:
                        case 0x801B: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x801C: {
                            FormulaFunctions.matchesText(arguments, buffer, context);
                            break;
                        }
                        case 0x801D:
                        case 0x801E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x801F: {
                            FormulaFunctions.clearAll(arguments, buffer, context);
                            break;
                        }
                        case 0x8020: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8021 has no label; it calls nothing, while 0x8020 before it and 0x8022
                        // to 0x8026 here all reach returnFalse.
                        case 0x8022:
                        case 0x8023:
                        case 0x8024:
                        case 0x8025:
                        case 0x8026: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8027: {
                            FormulaFunctions.configureSampling(arguments, buffer, context);
                            break;
                        }
                        case 0x8028: {
                            FormulaFunctions.setConditionalFormat(arguments, buffer, context);
                            break;
                        }
                        case 0x8029: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x802A: {
                            FormulaFunctions.applyFormatting(arguments, buffer, context);
                            break;
                        }
                        case 0x802B: {
                            FormulaFunctions.applyFormat(arguments, buffer, context);
                            break;
                        }
                        case 0x802C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x802D: {
                            FormulaFunctions.applyChannelConfig(arguments, buffer, context);
                            break;
                        }
                        case 0x802E: {
                            FormulaFunctions.evalAndOr(arguments, buffer, context);
                            break;
                        }
                        case 0x802F: {
                            FormulaFunctions.clearRange(arguments, buffer, context);
                            break;
                        }
                        case 0x8030: {
                            FormulaFunctions.recalculate(arguments, buffer, context);
                            break;
                        }
                        case 0x8031: {
                            FormulaFunctions.applyCellFormat(arguments, buffer, context);
                            break;
                        }
                        case 0x8032: {
                            FormulaFunctions.fillRange(arguments, buffer, context);
                            break;
                        }
                        case 0x8033: {
                            FormulaFunctions.setCellValue2(arguments, buffer, context);
                            break;
                        }
                        case 0x8034: {
                            FormulaFunctions.evalApplyEdit(arguments, buffer, context);
                            break;
                        }
                        case 0x8035: {
                            FormulaFunctions.sortRows(arguments, buffer, context);
                            break;
                        }
                        case 0x8036: {
                            FormulaFunctions.applyBorder(arguments, buffer, context);
                            break;
                        }
                        case 0x8037: {
                            FormulaFunctions.adjustSelection(arguments, buffer, context);
                            break;
                        }
                        case 0x8038: {
                            FormulaFunctions.setEventsOff(arguments, buffer, context);
                            break;
                        }
                        case 0x8039: {
                            FormulaFunctions.setAlertsOff(arguments, buffer, context);
                            break;
                        }
                        // 0x803A to 0x803C have no label. After setAlertsOff at 0x8039, the next
                        // code that reaches any handler is 0x803D.
                        case 0x803D: {
                            FormulaFunctions.assignCellText(arguments, buffer, context);
                            break;
                        }
                        case 0x803E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x803F: {
                            FormulaFunctions.checkCellPredicate(arguments, buffer, context);
                            break;
                        }
                        case 0x8040: {
                            FormulaFunctions.applyFilterOptions(arguments, buffer, context);
                            break;
                        }
                        case 0x8041: {
                            FormulaFunctions.applyOperation(arguments, buffer, context);
                            break;
                        }
                        case 0x8042: {
                            FormulaFunctions.evalRefresh(arguments, buffer, context);
                            break;
                        }
                        case 0x8043: {
                            FormulaFunctions.setColumnLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x8044: {
                            FormulaFunctions.setRowLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x8045: {
                            FormulaFunctions.setRowLayoutAlt(arguments, buffer, context);
                            break;
                        }
                        case 0x8046: {
                            FormulaFunctions.setFrameLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x8047: {
                            FormulaFunctions.setBorderLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x8048: {
                            FormulaFunctions.setPaneLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x8049:
                        case 0x804A:
                        case 0x804B: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x804C: {
                            FormulaFunctions.evalRecalcSwitch(arguments, buffer, context);
                            break;
                        }
                        case 0x804D: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x804E: {
                            FormulaFunctions.setCheckboxes(arguments, buffer, context);
                            break;
                        }
                        case 0x804F: {
                            FormulaFunctions.setCalcEnabled(arguments, buffer, context);
                            break;
                        }
                        case 0x8050: {
                            FormulaFunctions.applyChartType(arguments, buffer, context);
                            break;
                        }
                        case 0x8051:
                        case 0x8052:
                        case 0x8053: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8054: {
                            FormulaFunctions.dispatchCommand(arguments, buffer, context);
                            break;
                        }
                        case 0x8055:
                        case 0x8056: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8057: {
                            FormulaFunctions.setChartAxis(arguments, buffer, context);
                            break;
                        }
                        case 0x8058: {
                            FormulaFunctions.setSelectedOption(arguments, buffer, context);
                            break;
                        }
                        case 0x8059: {
                            FormulaFunctions.setAlignment(arguments, buffer, context);
                            break;
                        }
                        case 0x805A:
                        case 0x805B:
                        case 0x805C:
                        case 0x805D:
                        case 0x805E:
                        case 0x805F: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8060: {
                            FormulaFunctions.setText(arguments, buffer, context);
                            break;
                        }
                        case 0x8061: {
                            FormulaFunctions.evalWithFlagB(arguments, buffer, context);
                            break;
                        }
                        case 0x8062: {
                            FormulaFunctions.evaluateReference(arguments, buffer, context);
                            break;
                        }
                        case 0x8063:
                        case 0x8064: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8065: {
                            FormulaFunctions.setSortAscending(arguments, buffer, context);
                            break;
                        }
                        case 0x8066: {
                            FormulaFunctions.setSortDescending(arguments, buffer, context);
                            break;
                        }
                        case 0x8067: {
                            FormulaFunctions.findReferenceByName(arguments, buffer, context);
                            break;
                        }
                        case 0x8068: {
                            FormulaFunctions.selectSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x8069: {
                            FormulaFunctions.logicalIf(arguments, buffer, context);
                            break;
                        }
                        case 0x806A:
                        case 0x806B:
                        case 0x806C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x806D: {
                            FormulaFunctions.resolveArgument(arguments, buffer, context);
                            break;
                        }
                        case 0x806E: {
                            FormulaFunctions.assignRangeText(arguments, buffer, context);
                            break;
                        }
                        case 0x806F: {
                            FormulaFunctions.deleteName(arguments, buffer, context);
                            break;
                        }
                        case 0x8070: {
                            FormulaFunctions.scrollBy(arguments, buffer, context);
                            break;
                        }
                        case 0x8071: {
                            FormulaFunctions.offsetColumn(arguments, buffer, context);
                            break;
                        }
                        case 0x8072: {
                            FormulaFunctions.scrollByPage(arguments, buffer, context);
                            break;
                        }
                        case 0x8073: {
                            FormulaFunctions.setColumnScroll(arguments, buffer, context);
                            break;
                        }
                        case 0x8074: {
                            FormulaFunctions.columnAt(arguments, buffer, context);
                            break;
                        }
                        case 0x8075: {
                            FormulaFunctions.setRowScroll(arguments, buffer, context);
                            break;
                        }
                        case 0x8076: {
                            FormulaFunctions.checkFlag(arguments, buffer, context);
                            break;
                        }
                        case 0x8077: {
                            FormulaFunctions.resolveReference2(arguments, buffer, context);
                            break;
                        }
                        case 0x8078:
                        case 0x8079: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x807A: {
                            FormulaFunctions.setLabel2(arguments, buffer, context);
                            break;
                        }
                        // 0x807B has no label and calls nothing; setLabel2 at 0x807A and these
                        // three placeholders surround it.
                        case 0x807C:
                        case 0x807D:
                        case 0x807E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x807F: {
                            FormulaFunctions.lookup2(arguments, buffer, context);
                            break;
                        }
                        case 0x8080: {
                            FormulaFunctions.setObjectBounds(arguments, buffer, context);
                            break;
                        }
                        case 0x8081: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8082: {
                            FormulaFunctions.runSearchDialog(arguments, buffer, context);
                            break;
                        }
                        case 0x8083:
                        case 0x8084:
                        case 0x8085:
                        case 0x8086: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8087: {
                            FormulaFunctions.toggleFlag2(arguments, buffer, context);
                            break;
                        }
                        case 0x8088:
                        case 0x8089:
                        case 0x808A:
                        case 0x808B:
                        case 0x808C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x808D has no label; it calls nothing, unlike 0x808C before it and
                        // 0x808E here.
                        case 0x808E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x808F: {
                            FormulaFunctions.isRunning(arguments, buffer, context);
                            break;
                        }
                        case 0x8090: {
                            FormulaFunctions.checkProtection(arguments, buffer, context);
                            break;
                        }
                        case 0x8091: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8092: {
                            FormulaFunctions.recalculateSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x8093:
                        case 0x8094: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8095: {
                            FormulaFunctions.waitUntil(arguments, buffer, context);
                            break;
                        }
                        case 0x8096: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8097: {
                            FormulaFunctions.setSaveOff(arguments, buffer, context);
                            break;
                        }
                        case 0x8098: {
                            FormulaFunctions.setScreenUpdatesOff(arguments, buffer, context);
                            break;
                        }
                        case 0x8099: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x809A has no label and calls nothing.
                        case 0x809B: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x809C to 0x809E have no label, so of 0x809B to 0x809F only the two ends
                        // reach a handler.
                        case 0x809F: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80A0 has no label and calls nothing.
                        case 0x80A1: {
                            FormulaFunctions.copyFromSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x80A2:
                        case 0x80A3:
                        case 0x80A4: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80A5 has no label and calls nothing, unlike 0x80A2 to 0x80A4 before
                        // it.
                        case 0x80A6: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80A7: {
                            FormulaFunctions.clearCurrent(arguments, buffer, context);
                            break;
                        }
                        case 0x80A8:
                        case 0x80A9:
                        case 0x80AA:
                        case 0x80AB:
                        case 0x80AC:
                        case 0x80AD: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80AE: {
                            FormulaFunctions.moveToLast(arguments, buffer, context);
                            break;
                        }
                        case 0x80AF: {
                            FormulaFunctions.moveItemToFront(arguments, buffer, context);
                            break;
                        }
                        // 0x80B0 to 0x80B8, nine codes, have no label and call nothing. After
                        // moveItemToFront at 0x80AF, the next code with a handler is 0x80B9.
                        case 0x80B9: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80BA has no label and calls nothing.
                        case 0x80BB: {
                            FormulaFunctions.applyTableOperation(arguments, buffer, context);
                            break;
                        }
                        case 0x80BC:
                        case 0x80BD:
                        case 0x80BE:
                        case 0x80BF: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80C0 has no label. These five placeholders start at 0x80C1.
                        case 0x80C1:
                        case 0x80C2:
                        case 0x80C3:
                        case 0x80C4:
                        case 0x80C5: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80C6: {
                            FormulaFunctions.evalCellLock(arguments, buffer, context);
                            break;
                        }
                        case 0x80C7:
                        case 0x80C8:
                        case 0x80C9:
                        case 0x80CA:
                        case 0x80CB:
                        case 0x80CC: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80CD has no label. It sits between two returnFalse entries, 0x80CC and
                        // 0x80CE, yet calls nothing.
                        case 0x80CE: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80CF: {
                            FormulaFunctions.setCellFlags(arguments, buffer, context);
                            break;
                        }
                        // 0x80D0 to 0x80D2 have no label and call nothing.
                        case 0x80D3: {
                            FormulaFunctions.advanceCursor(arguments, buffer, context);
                            break;
                        }
                        case 0x80D4: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80D5: {
                            FormulaFunctions.setRangeFormula(arguments, buffer, context);
                            break;
                        }
                        case 0x80D6: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80D7: {
                            FormulaFunctions.setProtected(arguments, buffer, context);
                            break;
                        }
                        case 0x80D8:
                        case 0x80D9:
                        case 0x80DA: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80DB has no label and calls nothing.
                        case 0x80DC: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80DD has no label and calls nothing.
                        case 0x80DE: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80DF: {
                            FormulaFunctions.setColor(arguments, buffer, context);
                            break;
                        }
                        case 0x80E0:
                        case 0x80E1:
                        case 0x80E2:
                        case 0x80E3: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x80E4: {
                            FormulaFunctions.setChartSeries(arguments, buffer, context);
                            break;
                        }
                        case 0x80E5: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80E6 to 0x80EF, ten codes, have no label. After 0x80E5, the next code
                        // with a handler is 0x80F0.
                        case 0x80F0: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80F1 and 0x80F2 have no label and call nothing.
                        case 0x80F3: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80F4 to 0x80F8 have no label and call nothing.
                        case 0x80F9: {
                            FormulaFunctions.setSplitLayout(arguments, buffer, context);
                            break;
                        }
                        case 0x80FA:
                        case 0x80FB:
                        case 0x80FC:
                        case 0x80FD:
                        case 0x80FE: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x80FF has no label. It calls nothing, unlike 0x80FA to 0x80FE just
                        // before it.
                        case 0x8100: {
                            FormulaFunctions.zoomToFit(arguments, buffer, context);
                            break;
                        }
                        // 0x8101 and 0x8102 have no label and call nothing.
                        case 0x8103:
                        case 0x8104:
                        case 0x8105:
                        case 0x8106: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8107 and 0x8108 have no label and call nothing.
                        case 0x8109:
                        case 0x810A: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x810B: {
                            FormulaFunctions.editPolyPoint(arguments, buffer, context);
                            break;
                        }
                        case 0x810C: {
                            FormulaFunctions.extendRangeSpec(arguments, buffer, context);
                            break;
                        }
                        case 0x810D: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x810E and 0x810F have no label and call nothing.
                        case 0x8110:
                        case 0x8111:
                        case 0x8112: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8113 has no label. It sits between two placeholder runs, 0x8110 to
                        // 0x8112 and 0x8114 to 0x8116, yet calls nothing.
                        case 0x8114:
                        case 0x8115:
                        case 0x8116: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8117: {
                            FormulaFunctions.evalWithSettingsJ(arguments, buffer, context);
                            break;
                        }
                        case 0x8118: {
                            FormulaFunctions.evalWithSettingsI(arguments, buffer, context);
                            break;
                        }
                        case 0x8119:
                        case 0x811A:
                        case 0x811B:
                        case 0x811C:
                        case 0x811D: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x811E and 0x811F have no label and call nothing.
                        case 0x8120:
                        case 0x8121:
                        case 0x8122:
                        case 0x8123: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8124: {
                            FormulaFunctions.evaluateK(arguments, buffer, context);
                            break;
                        }
                        case 0x8125: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8126 has no label and calls nothing.
                        case 0x8127:
                        case 0x8128:
                        case 0x8129:
                        case 0x812A: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x812B has no label and calls nothing.
                        case 0x812C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x812D has no label and calls nothing.
                        case 0x812E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x812F and 0x8130 have no label and call nothing. These twelve codes,
                        // 0x8131 to 0x813C, are all placeholders.
                        case 0x8131:
                        case 0x8132:
                        case 0x8133:
                        case 0x8134:
                        case 0x8135:
                        case 0x8136:
                        case 0x8137:
                        case 0x8138:
                        case 0x8139:
                        case 0x813A:
                        case 0x813B:
                        case 0x813C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x813D has no label and calls nothing.
                        case 0x813E:
                        case 0x813F: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8140: {
                            FormulaFunctions.setViewOptions(arguments, buffer, context);
                            break;
                        }
                        case 0x8141:
                        case 0x8142:
                        case 0x8143: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8144 has no label and calls nothing.
                        case 0x8145: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8146 and 0x8147 have no label and call nothing.
                        case 0x8148: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8149 to 0x814F, seven codes, have no label and call nothing.
                        case 0x8150: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8151 has no label and calls nothing.
                        case 0x8152:
                        case 0x8153: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8154 and 0x8155 have no label and call nothing.
                        case 0x8156:
                        case 0x8157: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x8158: {
                            FormulaFunctions.setGridLayout(arguments, buffer, context);
                            break;
                        }
                        // 0x8159 to 0x815D have no label and call nothing.
                        case 0x815E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x815F has no label and calls nothing.
                        case 0x8160: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8161 has no label and calls nothing.
                        case 0x8162: {
                            FormulaFunctions.insertItem(arguments, buffer, context);
                            break;
                        }
                        case 0x8163:
                        case 0x8164: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8165 to 0x8171, thirteen codes, have no label. After 0x8164, the next
                        // code with a handler is 0x8172.
                        case 0x8172: {
                            FormulaFunctions.fillRange2(arguments, buffer, context);
                            break;
                        }
                        // 0x8173 and 0x8174 have no label and call nothing.
                        case 0x8175:
                        case 0x8176:
                        case 0x8177:
                        case 0x8178:
                        case 0x8179:
                        case 0x817A: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x817B: {
                            FormulaFunctions.setBorderStyle(arguments, buffer, context);
                            break;
                        }
                        case 0x817C: {
                            FormulaFunctions.setTextStyle(arguments, buffer, context);
                            break;
                        }
                        case 0x817D: {
                            FormulaFunctions.setCellFormat(arguments, buffer, context);
                            break;
                        }
                        case 0x817E: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x817F: {
                            FormulaFunctions.setCellFlag(arguments, buffer, context);
                            break;
                        }
                        case 0x8180: {
                            FormulaFunctions.deleteItem(arguments, buffer, context);
                            break;
                        }
                        case 0x8181: {
                            FormulaFunctions.cellTest(arguments, buffer, context);
                            break;
                        }
                        case 0x8182: {
                            FormulaFunctions.renameSheet(arguments, buffer, context);
                            break;
                        }
                        // This list is not contiguous. 0x8183, 0x8185 and 0x818D have no label and
                        // call nothing, although their neighbours reach returnFalse.
                        case 0x8184:
                        case 0x8186:
                        case 0x8187:
                        case 0x8188:
                        case 0x8189:
                        case 0x818A:
                        case 0x818B:
                        case 0x818C:
                        case 0x818E:
                        case 0x818F:
                        case 0x8190: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x8191 to 0x819B, eleven codes, have no label and call nothing.
                        case 0x819C: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x819D: {
                            FormulaFunctions.hideSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x819E: {
                            FormulaFunctions.showSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x819F: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81A0: {
                            FormulaFunctions.setIterationMode(arguments, buffer, context);
                            break;
                        }
                        case 0x81A1: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x81A2 and 0x81A3 have no label and call nothing.
                        case 0x81A4: {
                            FormulaFunctions.setScrollBar(arguments, buffer, context);
                            break;
                        }
                        case 0x81A5: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81A6: {
                            FormulaFunctions.evaluateSetFormatting(arguments, buffer, context);
                            break;
                        }
                        case 0x81A7:
                        case 0x81A8:
                        case 0x81A9: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x81AA to 0x81AD have no label and call nothing.
                        case 0x81AE:
                        case 0x81AF:
                        case 0x81B0:
                        case 0x81B1:
                        case 0x81B2: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81B3: {
                            FormulaFunctions.evalSetOption(arguments, buffer, context);
                            break;
                        }
                        case 0x81B4: {
                            FormulaFunctions.setRecalcFlag(arguments, buffer, context);
                            break;
                        }
                        case 0x81B5: {
                            FormulaFunctions.updateFieldProperties(arguments, buffer, context);
                            break;
                        }
                        case 0x81B6:
                        case 0x81B7:
                        case 0x81B8:
                        case 0x81B9:
                        case 0x81BA:
                        case 0x81BB: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81BC: {
                            FormulaFunctions.setVisibilityFlag(arguments, buffer, context);
                            break;
                        }
                        case 0x81BD:
                        case 0x81BE: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81BF: {
                            FormulaFunctions.setCellValue(arguments, buffer, context);
                            break;
                        }
                        case 0x81C0: {
                            FormulaFunctions.refreshSheet(arguments, buffer, context);
                            break;
                        }
                        case 0x81C1:
                        case 0x81C2:
                        case 0x81C3:
                        case 0x81C4:
                        case 0x81C5:
                        case 0x81C6: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81C7: {
                            FormulaFunctions.setOptionValue(arguments, buffer, context);
                            break;
                        }
                        case 0x81C8: {
                            FormulaFunctions.formatDefault(arguments, buffer, context);
                            break;
                        }
                        // 0x81C9 has no label and calls nothing. This run, 0x81CA to 0x81D6, is
                        // thirteen contiguous placeholders.
                        case 0x81CA:
                        case 0x81CB:
                        case 0x81CC:
                        case 0x81CD:
                        case 0x81CE:
                        case 0x81CF:
                        case 0x81D0:
                        case 0x81D1:
                        case 0x81D2:
                        case 0x81D3:
                        case 0x81D4:
                        case 0x81D5:
                        case 0x81D6: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        case 0x81D7: {
                            FormulaFunctions.setNamedRange(arguments, buffer, context);
                            break;
                        }
                        case 0x81D8: {
                            FormulaFunctions.assignCell(arguments, buffer, context);
                            break;
                        }
                        // This list has holes. 0x81DF to 0x81E1 and 0x81E3 to 0x81EC have no label
                        // and call nothing, while 0x81E2 and 0x81ED to 0x81EF reach returnFalse.
                        case 0x81D9:
                        case 0x81DA:
                        case 0x81DB:
                        case 0x81DC:
                        case 0x81DD:
                        case 0x81DE:
                        case 0x81E2:
                        case 0x81ED:
                        case 0x81EE:
                        case 0x81EF: {
                            FormulaFunctions.returnFalse(arguments, buffer, context);
                            break;
                        }
                        // 0x9005 (36869) lies well past the rest of the flagged table, which
                        // otherwise ends at 0x81EF (33263). It is reached only because the entry
                        // test looks at bit 15 alone. Every code from 0x81F0 to 0x9004 has no
                        // label and calls nothing.
                        case 0x9005: {
                            FormulaFunctions.formatText2(arguments, buffer, context);
                            break;
                        }
                        default:
                            // This default ends only the flagged switch. Execution continues into
                            // the plain switch below, which holds no flagged value and so runs
                            // nothing more.
                            break;
                    }
                }
                // Control reaches this switch on every group-0 call, including flagged methods the
                // table above has already handled, because that table ends without a return. The
                // labels here run from 0x00 to 0x1E4 (0 to 484). A flagged method is at least
                // 0x8000 (32768) or negative, so it can match none of them, and each call still
                // runs at most one handler. Keep every label in this table below 0x8000. A label
                // with bit 0x8000 added here would make that code run a second handler after the
                // first, with the same buffer.
                switch (method) {
                    case 0x00: {
                        FormulaFunctions.reduceNonStrict(arguments, buffer, context);
                        break;
                    }
                    case 0x01: {
                        FormulaFunctions.evalSearch(arguments, buffer, context);
                        break;
                    }
                    case 0x02: {
                        FormulaFunctions.isNa(arguments, buffer, context);
                        break;
                    }
                    case 0x03: {
                        FormulaFunctions.isError(arguments, buffer, context);
                        break;
                    }
                    case 0x04: {
                        FormulaFunctions.sumRange(arguments, buffer, context);
                        break;
                    }
                    case 0x05: {
                        FormulaFunctions.mean(arguments, buffer, context);
                        break;
                    }
                    case 0x06: {
                        FormulaFunctions.sum3(arguments, buffer, context);
                        break;
                    }
                    case 0x07: {
                        FormulaFunctions.evaluateArray(arguments, buffer, context);
                        break;
                    }
                    case 0x08: {
                        FormulaFunctions.row(arguments, buffer, context);
                        break;
                    }
                    case 0x09: {
                        FormulaFunctions.rowNumber(arguments, buffer, context);
                        break;
                    }
                    // 0x0A goes to unsupported, not returnFalse. The two are separate handlers, so
                    // moving a code between the returnFalse and unsupported lists changes which
                    // handler runs for it.
                    case 0x0A: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0x0B: {
                        FormulaFunctions.npv(arguments, buffer, context);
                        break;
                    }
                    case 0x0C: {
                        FormulaFunctions.populationStdDev(arguments, buffer, context);
                        break;
                    }
                    case 0x0D: {
                        FormulaFunctions.formatAccounting(arguments, buffer, context);
                        break;
                    }
                    case 0x0E: {
                        FormulaFunctions.formatFixed(arguments, buffer, context);
                        break;
                    }
                    case 0x0F: {
                        FormulaFunctions.evalSin(arguments, buffer, context);
                        break;
                    }
                    case 0x10: {
                        FormulaFunctions.cosine(arguments, buffer, context);
                        break;
                    }
                    case 0x11: {
                        FormulaFunctions.tangent2(arguments, buffer, context);
                        break;
                    }
                    case 0x12: {
                        FormulaFunctions.atan(arguments, buffer, context);
                        break;
                    }
                    case 0x13: {
                        FormulaFunctions.pi(arguments, buffer, context);
                        break;
                    }
                    case 0x14: {
                        FormulaFunctions.sqrt(arguments, buffer, context);
                        break;
                    }
                    case 0x15: {
                        FormulaFunctions.exponential(arguments, buffer, context);
                        break;
                    }
                    case 0x16: {
                        FormulaFunctions.ln2(arguments, buffer, context);
                        break;
                    }
                    case 0x17: {
                        FormulaFunctions.log10(arguments, buffer, context);
                        break;
                    }
                    case 0x18: {
                        FormulaFunctions.abs(arguments, buffer, context);
                        break;
                    }
                    case 0x19: {
                        FormulaFunctions.floor2(arguments, buffer, context);
                        break;
                    }
                    case 0x1A: {
                        FormulaFunctions.evalSign(arguments, buffer, context);
                        break;
                    }
                    case 0x1B: {
                        FormulaFunctions.round(arguments, buffer, context);
                        break;
                    }
                    case 0x1C: {
                        FormulaFunctions.match(arguments, buffer, context);
                        break;
                    }
                    case 0x1D: {
                        FormulaFunctions.offset(arguments, buffer, context);
                        break;
                    }
                    case 0x1E: {
                        FormulaFunctions.repeat(arguments, buffer, context);
                        break;
                    }
                    case 0x1F: {
                        FormulaFunctions.mid2(arguments, buffer, context);
                        break;
                    }
                    case 0x20: {
                        FormulaFunctions.count(arguments, buffer, context);
                        break;
                    }
                    case 0x21: {
                        FormulaFunctions.toNumber2(arguments, buffer, context);
                        break;
                    }
                    case 0x22: {
                        FormulaFunctions.returnTrue2(arguments, buffer, context);
                        break;
                    }
                    case 0x23: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x24: {
                        FormulaFunctions.and(arguments, buffer, context);
                        break;
                    }
                    case 0x25: {
                        FormulaFunctions.setRangeValue(arguments, buffer, context);
                        break;
                    }
                    case 0x26: {
                        FormulaFunctions.not(arguments, buffer, context);
                        break;
                    }
                    case 0x27: {
                        FormulaFunctions.mod(arguments, buffer, context);
                        break;
                    }
                    case 0x28: {
                        FormulaFunctions.searchText(arguments, buffer, context);
                        break;
                    }
                    case 0x29: {
                        FormulaFunctions.sum(arguments, buffer, context);
                        break;
                    }
                    case 0x2A: {
                        FormulaFunctions.averageIf3(arguments, buffer, context);
                        break;
                    }
                    case 0x2B: {
                        FormulaFunctions.minOfRange(arguments, buffer, context);
                        break;
                    }
                    case 0x2C: {
                        FormulaFunctions.maxOfRange(arguments, buffer, context);
                        break;
                    }
                    case 0x2D: {
                        FormulaFunctions.sampleStdev(arguments, buffer, context);
                        break;
                    }
                    case 0x2E: {
                        FormulaFunctions.sumSkippingText(arguments, buffer, context);
                        break;
                    }
                    case 0x2F: {
                        FormulaFunctions.sampleVariance(arguments, buffer, context);
                        break;
                    }
                    case 0x30: {
                        FormulaFunctions.evaluateTextFormat(arguments, buffer, context);
                        break;
                    }
                    case 0x31: {
                        FormulaFunctions.sum4(arguments, buffer, context);
                        break;
                    }
                    case 0x32: {
                        FormulaFunctions.evaluateRows(arguments, buffer, context);
                        break;
                    }
                    case 0x33: {
                        FormulaFunctions.average3(arguments, buffer, context);
                        break;
                    }
                    case 0x34: {
                        FormulaFunctions.evalCopyAll(arguments, buffer, context);
                        break;
                    }
                    case 0x35: {
                        FormulaFunctions.evalReference2(arguments, buffer, context);
                        break;
                    }
                    case 0x36: {
                        FormulaFunctions.evalHideFlag(arguments, buffer, context);
                        break;
                    }
                    case 0x37: {
                        FormulaFunctions.applyBorders(arguments, buffer, context);
                        break;
                    }
                    case 0x38: {
                        FormulaFunctions.presentValue(arguments, buffer, context);
                        break;
                    }
                    case 0x39: {
                        FormulaFunctions.doubleDecliningBalance(arguments, buffer, context);
                        break;
                    }
                    case 0x3A: {
                        FormulaFunctions.nper(arguments, buffer, context);
                        break;
                    }
                    case 0x3B: {
                        FormulaFunctions.cumulativeDist(arguments, buffer, context);
                        break;
                    }
                    case 0x3C: {
                        FormulaFunctions.rate(arguments, buffer, context);
                        break;
                    }
                    case 0x3D: {
                        FormulaFunctions.mirr(arguments, buffer, context);
                        break;
                    }
                    case 0x3E: {
                        FormulaFunctions.internalRate(arguments, buffer, context);
                        break;
                    }
                    case 0x3F: {
                        FormulaFunctions.random(arguments, buffer, context);
                        break;
                    }
                    case 0x40: {
                        FormulaFunctions.match2(arguments, buffer, context);
                        break;
                    }
                    case 0x41: {
                        FormulaFunctions.makeDate2(arguments, buffer, context);
                        break;
                    }
                    case 0x42: {
                        FormulaFunctions.evaluateDate(arguments, buffer, context);
                        break;
                    }
                    case 0x43: {
                        FormulaFunctions.dayOfMonth(arguments, buffer, context);
                        break;
                    }
                    case 0x44: {
                        FormulaFunctions.monthFrom1904Serial(arguments, buffer, context);
                        break;
                    }
                    case 0x45: {
                        FormulaFunctions.year(arguments, buffer, context);
                        break;
                    }
                    case 0x46: {
                        FormulaFunctions.weekday(arguments, buffer, context);
                        break;
                    }
                    case 0x47: {
                        FormulaFunctions.yearOfDate(arguments, buffer, context);
                        break;
                    }
                    case 0x48: {
                        FormulaFunctions.month(arguments, buffer, context);
                        break;
                    }
                    case 0x49: {
                        FormulaFunctions.extractTripleResult(arguments, buffer, context);
                        break;
                    }
                    case 0x4A: {
                        FormulaFunctions.today(arguments, buffer, context);
                        break;
                    }
                    case 0x4B: {
                        FormulaFunctions.count3(arguments, buffer, context);
                        break;
                    }
                    case 0x4C: {
                        FormulaFunctions.count2(arguments, buffer, context);
                        break;
                    }
                    case 0x4D: {
                        FormulaFunctions.countCells(arguments, buffer, context);
                        break;
                    }
                    case 0x4E: {
                        FormulaFunctions.offsetRange(arguments, buffer, context);
                        break;
                    }
                    case 0x4F: {
                        FormulaFunctions.parseText(arguments, buffer, context);
                        break;
                    }
                    case 0x50: {
                        FormulaFunctions.evalRangeCompare(arguments, buffer, context);
                        break;
                    }
                    case 0x51: {
                        FormulaFunctions.fillFormula(arguments, buffer, context);
                        break;
                    }
                    case 0x52: {
                        FormulaFunctions.findText4(arguments, buffer, context);
                        break;
                    }
                    case 0x53: {
                        FormulaFunctions.transpose(arguments, buffer, context);
                        break;
                    }
                    case 0x54: {
                        FormulaFunctions.setCalcFlag(arguments, buffer, context);
                        break;
                    }
                    case 0x55: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x56: {
                        FormulaFunctions.typeCode(arguments, buffer, context);
                        break;
                    }
                    case 0x57: {
                        FormulaFunctions.toggleFlag(arguments, buffer, context);
                        break;
                    }
                    case 0x58: {
                        FormulaFunctions.findText3(arguments, buffer, context);
                        break;
                    }
                    case 0x59: {
                        FormulaFunctions.peekStack(arguments, buffer, context);
                        break;
                    }
                    case 0x5A: {
                        FormulaFunctions.coerceValue(arguments, buffer, context);
                        break;
                    }
                    case 0x5B: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    // 0x5C has no label. In group 0 it calls nothing; it lies between 0x5B
                    // (returnFalse) and listSheets at 0x5D.
                    case 0x5D: {
                        FormulaFunctions.listSheets(arguments, buffer, context);
                        break;
                    }
                    case 0x5E: {
                        FormulaFunctions.makeReference(arguments, buffer, context);
                        break;
                    }
                    case 0x5F: {
                        FormulaFunctions.buildRangeReference(arguments, buffer, context);
                        break;
                    }
                    case 0x60: {
                        FormulaFunctions.setFlags(arguments, buffer, context);
                        break;
                    }
                    case 0x61: {
                        FormulaFunctions.atan2(arguments, buffer, context);
                        break;
                    }
                    case 0x62: {
                        FormulaFunctions.asin(arguments, buffer, context);
                        break;
                    }
                    case 0x63: {
                        FormulaFunctions.arccos(arguments, buffer, context);
                        break;
                    }
                    case 0x64: {
                        FormulaFunctions.evalChoose(arguments, buffer, context);
                        break;
                    }
                    case 0x65: {
                        FormulaFunctions.lookup(arguments, buffer, context);
                        break;
                    }
                    case 0x66: {
                        FormulaFunctions.lookup3(arguments, buffer, context);
                        break;
                    }
                    case 0x67: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x68: {
                        FormulaFunctions.queryExternal(arguments, buffer, context);
                        break;
                    }
                    case 0x69: {
                        FormulaFunctions.isReference(arguments, buffer, context);
                        break;
                    }
                    case 0x6A: {
                        FormulaFunctions.formatText(arguments, buffer, context);
                        break;
                    }
                    case 0x6B: {
                        FormulaFunctions.lookupName(arguments, buffer, context);
                        break;
                    }
                    case 0x6C: {
                        FormulaFunctions.evalCellCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x6D: {
                        FormulaFunctions.log(arguments, buffer, context);
                        break;
                    }
                    case 0x6E: {
                        FormulaFunctions.noOp2(arguments, buffer, context);
                        break;
                    }
                    case 0x6F: {
                        FormulaFunctions.evalChar(arguments, buffer, context);
                        break;
                    }
                    case 0x70: {
                        FormulaFunctions.lower(arguments, buffer, context);
                        break;
                    }
                    case 0x71: {
                        FormulaFunctions.upper(arguments, buffer, context);
                        break;
                    }
                    case 0x72: {
                        FormulaFunctions.toProperCase(arguments, buffer, context);
                        break;
                    }
                    case 0x73: {
                        FormulaFunctions.left(arguments, buffer, context);
                        break;
                    }
                    case 0x74: {
                        FormulaFunctions.right(arguments, buffer, context);
                        break;
                    }
                    case 0x75: {
                        FormulaFunctions.textEquals(arguments, buffer, context);
                        break;
                    }
                    case 0x76: {
                        FormulaFunctions.joinWords(arguments, buffer, context);
                        break;
                    }
                    case 0x77: {
                        FormulaFunctions.evalReplace(arguments, buffer, context);
                        break;
                    }
                    case 0x78: {
                        FormulaFunctions.substituteText(arguments, buffer, context);
                        break;
                    }
                    case 0x79: {
                        FormulaFunctions.charCode(arguments, buffer, context);
                        break;
                    }
                    case 0x7A: {
                        FormulaFunctions.buildList(arguments, buffer, context);
                        break;
                    }
                    case 0x7B: {
                        FormulaFunctions.getStoragePath(arguments, buffer, context);
                        break;
                    }
                    case 0x7C: {
                        FormulaFunctions.findText(arguments, buffer, context);
                        break;
                    }
                    case 0x7D: {
                        FormulaFunctions.evalCellInfo(arguments, buffer, context);
                        break;
                    }
                    case 0x7E: {
                        FormulaFunctions.isErrorNotNa(arguments, buffer, context);
                        break;
                    }
                    case 0x7F: {
                        FormulaFunctions.isFormula(arguments, buffer, context);
                        break;
                    }
                    case 0x80: {
                        FormulaFunctions.isNumber(arguments, buffer, context);
                        break;
                    }
                    case 0x81: {
                        FormulaFunctions.isEmpty(arguments, buffer, context);
                        break;
                    }
                    case 0x82: {
                        FormulaFunctions.evalText(arguments, buffer, context);
                        break;
                    }
                    case 0x83: {
                        FormulaFunctions.toNumber(arguments, buffer, context);
                        break;
                    }
                    case 0x84: {
                        FormulaFunctions.openFile(arguments, buffer, context);
                        break;
                    }
                    case 0x85: {
                        FormulaFunctions.closeHandle(arguments, buffer, context);
                        break;
                    }
                    case 0x86: {
                        FormulaFunctions.fileLength(arguments, buffer, context);
                        break;
                    }
                    case 0x87: {
                        FormulaFunctions.readLine(arguments, buffer, context);
                        break;
                    }
                    case 0x88: {
                        FormulaFunctions.readChars(arguments, buffer, context);
                        break;
                    }
                    case 0x89: {
                        FormulaFunctions.findTextLineEnd(arguments, buffer, context);
                        break;
                    }
                    case 0x8A: {
                        FormulaFunctions.findText2(arguments, buffer, context);
                        break;
                    }
                    case 0x8B: {
                        FormulaFunctions.getFilePosition(arguments, buffer, context);
                        break;
                    }
                    case 0x8C: {
                        FormulaFunctions.truncateToInt(arguments, buffer, context);
                        break;
                    }
                    case 0x8D: {
                        FormulaFunctions.evaluateFractionalPart(arguments, buffer, context);
                        break;
                    }
                    case 0x8E: {
                        FormulaFunctions.evalDiffOverDivisor(arguments, buffer, context);
                        break;
                    }
                    case 0x8F: {
                        FormulaFunctions.ratioFormula(arguments, buffer, context);
                        break;
                    }
                    case 0x90: {
                        FormulaFunctions.paymentAmount(arguments, buffer, context);
                        break;
                    }
                    case 0x91: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x92: {
                        FormulaFunctions.evalRangeArgument(arguments, buffer, context);
                        break;
                    }
                    case 0x93: {
                        FormulaFunctions.evaluateRecalculate(arguments, buffer, context);
                        break;
                    }
                    case 0x94: {
                        FormulaFunctions.resolveReference(arguments, buffer, context);
                        break;
                    }
                    case 0x95: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x96: {
                        FormulaFunctions.noOp(arguments, buffer, context);
                        break;
                    }
                    // These eleven codes, 0x97 to 0xA1 (151 to 161), share one handler and give
                    // the same result as each other for the same arguments and context.
                    case 0x97:
                    case 0x98:
                    case 0x99:
                    case 0x9A:
                    case 0x9B:
                    case 0x9C:
                    case 0x9D:
                    case 0x9E:
                    case 0x9F:
                    case 0xA0:
                    case 0xA1: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xA2: {
                        FormulaFunctions.evalClean(arguments, buffer, context);
                        break;
                    }
                    case 0xA3: {
                        FormulaFunctions.determinant(arguments, buffer, context);
                        break;
                    }
                    case 0xA4: {
                        FormulaFunctions.minverse(arguments, buffer, context);
                        break;
                    }
                    case 0xA5: {
                        FormulaFunctions.mmult(arguments, buffer, context);
                        break;
                    }
                    case 0xA6: {
                        FormulaFunctions.listFiles(arguments, buffer, context);
                        break;
                    }
                    case 0xA7: {
                        FormulaFunctions.bondYield(arguments, buffer, context);
                        break;
                    }
                    case 0xA8: {
                        FormulaFunctions.evalCheckedFunction(arguments, buffer, context);
                        break;
                    }
                    case 0xA9: {
                        FormulaFunctions.reduceStrict(arguments, buffer, context);
                        break;
                    }
                    case 0xAA: {
                        FormulaFunctions.setFlagBit8(arguments, buffer, context);
                        break;
                    }
                    case 0xAB: {
                        FormulaFunctions.writeNumber(arguments, buffer, context);
                        break;
                    }
                    case 0xAC: {
                        FormulaFunctions.logicalNot(arguments, buffer, context);
                        break;
                    }
                    case 0xAD: {
                        FormulaFunctions.applyChannelConfigAlt(arguments, buffer, context);
                        break;
                    }
                    case 0xAE: {
                        FormulaFunctions.findMatchingOpen(arguments, buffer, context);
                        break;
                    }
                    case 0xAF:
                    case 0xB0:
                    case 0xB1:
                    case 0xB2:
                    case 0xB3: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xB4: {
                        FormulaFunctions.setWidth(arguments, buffer, context);
                        break;
                    }
                    case 0xB5:
                    case 0xB6: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xB7: {
                        FormulaFunctions.product4(arguments, buffer, context);
                        break;
                    }
                    case 0xB8: {
                        FormulaFunctions.factorial(arguments, buffer, context);
                        break;
                    }
                    case 0xB9: {
                        FormulaFunctions.cellInfo(arguments, buffer, context);
                        break;
                    }
                    case 0xBA: {
                        FormulaFunctions.evalEnvironmentInfo(arguments, buffer, context);
                        break;
                    }
                    case 0xBB: {
                        FormulaFunctions.evalInfo(arguments, buffer, context);
                        break;
                    }
                    case 0xBC: {
                        FormulaFunctions.sheetInfo(arguments, buffer, context);
                        break;
                    }
                    case 0xBD: {
                        FormulaFunctions.product(arguments, buffer, context);
                        break;
                    }
                    case 0xBE: {
                        FormulaFunctions.isNotString(arguments, buffer, context);
                        break;
                    }
                    case 0xBF: {
                        FormulaFunctions.mid(arguments, buffer, context);
                        break;
                    }
                    case 0xC0: {
                        FormulaFunctions.replaceText(arguments, buffer, context);
                        break;
                    }
                    case 0xC1: {
                        FormulaFunctions.stdDevFromMpAlt(arguments, buffer, context);
                        break;
                    }
                    case 0xC2: {
                        FormulaFunctions.maxSkippingText(arguments, buffer, context);
                        break;
                    }
                    case 0xC3: {
                        FormulaFunctions.populationStdev(arguments, buffer, context);
                        break;
                    }
                    case 0xC4: {
                        FormulaFunctions.populationVariance(arguments, buffer, context);
                        break;
                    }
                    case 0xC5: {
                        FormulaFunctions.truncate2(arguments, buffer, context);
                        break;
                    }
                    case 0xC6: {
                        FormulaFunctions.isBoolean(arguments, buffer, context);
                        break;
                    }
                    case 0xC7: {
                        FormulaFunctions.searchTextIgnoreCase(arguments, buffer, context);
                        break;
                    }
                    case 0xC8:
                    case 0xC9: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    // 0xCA and 0xCB have no label and call nothing. They lie between 0xC9, which
                    // reaches returnFalse, and this unsupported run from 0xCC to 0xD3, so three
                    // outcomes sit side by side.
                    case 0xCC:
                    case 0xCD:
                    case 0xCE:
                    case 0xCF:
                    case 0xD0:
                    case 0xD1:
                    case 0xD2:
                    case 0xD3: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0xD4: {
                        FormulaFunctions.roundUp(arguments, buffer, context);
                        break;
                    }
                    case 0xD5: {
                        FormulaFunctions.roundDown(arguments, buffer, context);
                        break;
                    }
                    case 0xD6:
                    case 0xD7: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0xD8: {
                        FormulaFunctions.rank(arguments, buffer, context);
                        break;
                    }
                    // 0xD9 and 0xDA have no label and call nothing.
                    case 0xDB: {
                        FormulaFunctions.makeReference2(arguments, buffer, context);
                        break;
                    }
                    case 0xDC: {
                        FormulaFunctions.daysBetween360(arguments, buffer, context);
                        break;
                    }
                    case 0xDD: {
                        FormulaFunctions.evaluateToday(arguments, buffer, context);
                        break;
                    }
                    case 0xDE: {
                        FormulaFunctions.distributionSum(arguments, buffer, context);
                        break;
                    }
                    case 0xDF: {
                        FormulaFunctions.findDataEnd(arguments, buffer, context);
                        break;
                    }
                    case 0xE0: {
                        FormulaFunctions.findDataEndChecked(arguments, buffer, context);
                        break;
                    }
                    case 0xE1: {
                        FormulaFunctions.returnTrue(arguments, buffer, context);
                        break;
                    }
                    case 0xE2: {
                        FormulaFunctions.writeCellReference(arguments, buffer, context);
                        break;
                    }
                    case 0xE3: {
                        FormulaFunctions.median(arguments, buffer, context);
                        break;
                    }
                    case 0xE4: {
                        FormulaFunctions.sumProductRange(arguments, buffer, context);
                        break;
                    }
                    case 0xE5: {
                        FormulaFunctions.evalSinh(arguments, buffer, context);
                        break;
                    }
                    case 0xE6: {
                        FormulaFunctions.hyperbolicCosine(arguments, buffer, context);
                        break;
                    }
                    case 0xE7: {
                        FormulaFunctions.hyperbolicTangent2(arguments, buffer, context);
                        break;
                    }
                    case 0xE8: {
                        FormulaFunctions.asinh(arguments, buffer, context);
                        break;
                    }
                    case 0xE9: {
                        FormulaFunctions.acosh(arguments, buffer, context);
                        break;
                    }
                    case 0xEA: {
                        FormulaFunctions.atanh(arguments, buffer, context);
                        break;
                    }
                    case 0xEB: {
                        FormulaFunctions.findUniqueMatch(arguments, buffer, context);
                        break;
                    }
                    case 0xEC: {
                        FormulaFunctions.evalWithRanges(arguments, buffer, context);
                        break;
                    }
                    case 0xED: {
                        FormulaFunctions.setFlag(arguments, buffer, context);
                        break;
                    }
                    case 0xEE:
                    case 0xEF:
                    case 0xF0: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xF1: {
                        FormulaFunctions.compileFormula(arguments, buffer, context);
                        break;
                    }
                    case 0xF2: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xF3: {
                        FormulaFunctions.evaluateReplace(arguments, buffer, context);
                        break;
                    }
                    case 0xF4: {
                        FormulaFunctions.info(arguments, buffer, context);
                        break;
                    }
                    case 0xF5: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xF6: {
                        FormulaFunctions.evalReference(arguments, buffer, context);
                        break;
                    }
                    case 0xF7: {
                        FormulaFunctions.fixedDecliningDepreciation(arguments, buffer, context);
                        break;
                    }
                    case 0xF8: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    // 0xF9 and 0xFA have no label and call nothing.
                    case 0xFB: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0xFC: {
                        FormulaFunctions.aggregateRange(arguments, buffer, context);
                        break;
                    }
                    case 0xFD:
                    case 0xFE: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    // 0xFF has no label and calls nothing, unlike 0xFE before it and 0x100 here.
                    case 0x100: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x101: {
                        FormulaFunctions.textToReference(arguments, buffer, context);
                        break;
                    }
                    case 0x102:
                    case 0x103:
                    case 0x104: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x105: {
                        FormulaFunctions.incrementValue(arguments, buffer, context);
                        break;
                    }
                    case 0x106:
                    case 0x107:
                    case 0x108:
                    case 0x109:
                    case 0x10A:
                    case 0x10B: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x10C: {
                        FormulaFunctions.evalCellInfo2(arguments, buffer, context);
                        break;
                    }
                    case 0x10D: {
                        FormulaFunctions.meanAbsoluteDeviation(arguments, buffer, context);
                        break;
                    }
                    case 0x10E: {
                        FormulaFunctions.betaDistCumulative(arguments, buffer, context);
                        break;
                    }
                    case 0x10F: {
                        FormulaFunctions.evalLnGammaPositive(arguments, buffer, context);
                        break;
                    }
                    case 0x110: {
                        FormulaFunctions.distributionValue(arguments, buffer, context);
                        break;
                    }
                    case 0x111: {
                        FormulaFunctions.binomialProbability(arguments, buffer, context);
                        break;
                    }
                    case 0x112: {
                        FormulaFunctions.evalChiSqInv(arguments, buffer, context);
                        break;
                    }
                    case 0x113: {
                        FormulaFunctions.evalBetaInv(arguments, buffer, context);
                        break;
                    }
                    case 0x114: {
                        FormulaFunctions.permutations(arguments, buffer, context);
                        break;
                    }
                    case 0x115: {
                        FormulaFunctions.confidenceNorm(arguments, buffer, context);
                        break;
                    }
                    case 0x116: {
                        FormulaFunctions.criticalBinomial(arguments, buffer, context);
                        break;
                    }
                    case 0x117: {
                        FormulaFunctions.evenRound(arguments, buffer, context);
                        break;
                    }
                    case 0x118: {
                        FormulaFunctions.gammaDistributionLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x119: {
                        FormulaFunctions.computeGamma(arguments, buffer, context);
                        break;
                    }
                    case 0x11A: {
                        FormulaFunctions.computeCumulative(arguments, buffer, context);
                        break;
                    }
                    case 0x11B: {
                        FormulaFunctions.atanh2(arguments, buffer, context);
                        break;
                    }
                    case 0x11C: {
                        FormulaFunctions.tanh(arguments, buffer, context);
                        break;
                    }
                    case 0x11D: {
                        FormulaFunctions.modulo(arguments, buffer, context);
                        break;
                    }
                    case 0x11E: {
                        FormulaFunctions.betaDistributionAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x11F: {
                        FormulaFunctions.evalBetaDensity(arguments, buffer, context);
                        break;
                    }
                    case 0x120: {
                        FormulaFunctions.roundUpToMultiple(arguments, buffer, context);
                        break;
                    }
                    case 0x121: {
                        FormulaFunctions.hypergeometric(arguments, buffer, context);
                        break;
                    }
                    case 0x122: {
                        FormulaFunctions.gammaCdf(arguments, buffer, context);
                        break;
                    }
                    case 0x123: {
                        FormulaFunctions.logNormalInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x124: {
                        FormulaFunctions.negBinomDist2(arguments, buffer, context);
                        break;
                    }
                    case 0x125: {
                        FormulaFunctions.annuityFlowVariant(arguments, buffer, context);
                        break;
                    }
                    case 0x126: {
                        FormulaFunctions.normSDist(arguments, buffer, context);
                        break;
                    }
                    case 0x127: {
                        FormulaFunctions.betaDistLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x128: {
                        FormulaFunctions.normSInvLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x129: {
                        FormulaFunctions.computeTriangular(arguments, buffer, context);
                        break;
                    }
                    case 0x12A: {
                        FormulaFunctions.odd(arguments, buffer, context);
                        break;
                    }
                    case 0x12B: {
                        FormulaFunctions.permut(arguments, buffer, context);
                        break;
                    }
                    case 0x12C: {
                        FormulaFunctions.binomDist2(arguments, buffer, context);
                        break;
                    }
                    case 0x12D: {
                        FormulaFunctions.evaluateRoundedTimes(arguments, buffer, context);
                        break;
                    }
                    case 0x12E: {
                        FormulaFunctions.distribution(arguments, buffer, context);
                        break;
                    }
                    case 0x12F: {
                        FormulaFunctions.sumSquaredDiffRange(arguments, buffer, context);
                        break;
                    }
                    case 0x130: {
                        FormulaFunctions.sumSquaresDiffRange(arguments, buffer, context);
                        break;
                    }
                    case 0x131: {
                        FormulaFunctions.sumSquaresSumRange(arguments, buffer, context);
                        break;
                    }
                    case 0x132: {
                        FormulaFunctions.evalChiTestAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x133: {
                        FormulaFunctions.evaluateFallback(arguments, buffer, context);
                        break;
                    }
                    case 0x134: {
                        FormulaFunctions.populationCovariance(arguments, buffer, context);
                        break;
                    }
                    case 0x135: {
                        FormulaFunctions.evalRangeDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x136: {
                        FormulaFunctions.twoSampleVarianceTestAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x137: {
                        FormulaFunctions.computeFromZero(arguments, buffer, context);
                        break;
                    }
                    case 0x138: {
                        FormulaFunctions.evalCorrelation(arguments, buffer, context);
                        break;
                    }
                    case 0x139: {
                        FormulaFunctions.square(arguments, buffer, context);
                        break;
                    }
                    case 0x13A: {
                        FormulaFunctions.regressionStdError(arguments, buffer, context);
                        break;
                    }
                    case 0x13B: {
                        FormulaFunctions.evalSlope(arguments, buffer, context);
                        break;
                    }
                    case 0x13C: {
                        FormulaFunctions.tTest2(arguments, buffer, context);
                        break;
                    }
                    case 0x13D: {
                        FormulaFunctions.sumWeightedInRange(arguments, buffer, context);
                        break;
                    }
                    case 0x13E: {
                        FormulaFunctions.computeVariance(arguments, buffer, context);
                        break;
                    }
                    case 0x13F: {
                        FormulaFunctions.evalGeometricMean(arguments, buffer, context);
                        break;
                    }
                    case 0x140: {
                        FormulaFunctions.evalHarmonicMean(arguments, buffer, context);
                        break;
                    }
                    case 0x141: {
                        FormulaFunctions.sumSquaresRange(arguments, buffer, context);
                        break;
                    }
                    case 0x142: {
                        FormulaFunctions.kurtosis(arguments, buffer, context);
                        break;
                    }
                    case 0x143: {
                        FormulaFunctions.evalSkew(arguments, buffer, context);
                        break;
                    }
                    case 0x144: {
                        FormulaFunctions.tTest3(arguments, buffer, context);
                        break;
                    }
                    case 0x145: {
                        FormulaFunctions.aggregateWithNulls(arguments, buffer, context);
                        break;
                    }
                    case 0x146: {
                        FormulaFunctions.evalAggregate(arguments, buffer, context);
                        break;
                    }
                    case 0x147: {
                        FormulaFunctions.applyQuarterStep(arguments, buffer, context);
                        break;
                    }
                    case 0x148: {
                        FormulaFunctions.evalScaledB(arguments, buffer, context);
                        break;
                    }
                    case 0x149: {
                        FormulaFunctions.percentRankInc(arguments, buffer, context);
                        break;
                    }
                    case 0x14A: {
                        FormulaFunctions.mode(arguments, buffer, context);
                        break;
                    }
                    case 0x14B: {
                        FormulaFunctions.trimmedMean(arguments, buffer, context);
                        break;
                    }
                    case 0x14C: {
                        FormulaFunctions.evaluateLowerProbabilityInverse(arguments, buffer, context);
                        break;
                    }
                    // 0x14D has no label and calls nothing.
                    case 0x14E:
                    case 0x14F: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x150: {
                        FormulaFunctions.concatenate2(arguments, buffer, context);
                        break;
                    }
                    case 0x151: {
                        FormulaFunctions.power2(arguments, buffer, context);
                        break;
                    }
                    case 0x152:
                    case 0x153:
                    case 0x154:
                    case 0x155: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x156: {
                        FormulaFunctions.quotient(arguments, buffer, context);
                        break;
                    }
                    case 0x157: {
                        FormulaFunctions.toDegrees(arguments, buffer, context);
                        break;
                    }
                    case 0x158: {
                        FormulaFunctions.aggregate(arguments, buffer, context);
                        break;
                    }
                    case 0x159: {
                        FormulaFunctions.sumIfRange(arguments, buffer, context);
                        break;
                    }
                    case 0x15A: {
                        FormulaFunctions.countIf(arguments, buffer, context);
                        break;
                    }
                    case 0x15B: {
                        FormulaFunctions.countBlank(arguments, buffer, context);
                        break;
                    }
                    case 0x15C:
                    case 0x15D: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x15E: {
                        FormulaFunctions.linearDecrement(arguments, buffer, context);
                        break;
                    }
                    case 0x15F: {
                        FormulaFunctions.dateDif(arguments, buffer, context);
                        break;
                    }
                    case 0x160:
                    case 0x161: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0x162: {
                        FormulaFunctions.roman(arguments, buffer, context);
                        break;
                    }
                    case 0x163: {
                        FormulaFunctions.chooseFile(arguments, buffer, context);
                        break;
                    }
                    case 0x164: {
                        FormulaFunctions.findFile(arguments, buffer, context);
                        break;
                    }
                    case 0x165: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x166: {
                        FormulaFunctions.evalError(arguments, buffer, context);
                        break;
                    }
                    case 0x167: {
                        FormulaFunctions.setCellReference(arguments, buffer, context);
                        break;
                    }
                    case 0x168: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0x169: {
                        FormulaFunctions.average(arguments, buffer, context);
                        break;
                    }
                    case 0x16A: {
                        FormulaFunctions.countAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x16B: {
                        FormulaFunctions.average2(arguments, buffer, context);
                        break;
                    }
                    case 0x16C: {
                        FormulaFunctions.stdDevFromMq(arguments, buffer, context);
                        break;
                    }
                    case 0x16D: {
                        FormulaFunctions.minKeepingText(arguments, buffer, context);
                        break;
                    }
                    case 0x16E: {
                        FormulaFunctions.stdDevFromMo(arguments, buffer, context);
                        break;
                    }
                    case 0x16F: {
                        FormulaFunctions.sumKeepingText(arguments, buffer, context);
                        break;
                    }
                    // These sixteen codes, 0x170 to 0x17F (368 to 383), all reach unsupported.
                    case 0x170:
                    case 0x171:
                    case 0x172:
                    case 0x173:
                    case 0x174:
                    case 0x175:
                    case 0x176:
                    case 0x177:
                    case 0x178:
                    case 0x179:
                    case 0x17A:
                    case 0x17B:
                    case 0x17C:
                    case 0x17D:
                    case 0x17E:
                    case 0x17F: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0x180: {
                        FormulaFunctions.evalDecToBinaryCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x181: {
                        FormulaFunctions.evalHexToDecimalLoose(arguments, buffer, context);
                        break;
                    }
                    case 0x182: {
                        FormulaFunctions.evalHexToOctalFixed(arguments, buffer, context);
                        break;
                    }
                    case 0x183: {
                        FormulaFunctions.decimalToBinaryCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x184: {
                        FormulaFunctions.decimalToHexCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x185: {
                        FormulaFunctions.toPaddedOctal(arguments, buffer, context);
                        break;
                    }
                    case 0x186: {
                        FormulaFunctions.decToBinAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x187: {
                        FormulaFunctions.decToHexAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x188: {
                        FormulaFunctions.binToDecAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x189: {
                        FormulaFunctions.toBinaryValue(arguments, buffer, context);
                        break;
                    }
                    case 0x18A: {
                        FormulaFunctions.binToOctPadded(arguments, buffer, context);
                        break;
                    }
                    case 0x18B: {
                        FormulaFunctions.binToHex(arguments, buffer, context);
                        break;
                    }
                    case 0x18C: {
                        FormulaFunctions.differenceAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x18D: {
                        FormulaFunctions.divideAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x18E: {
                        FormulaFunctions.power(arguments, buffer, context);
                        break;
                    }
                    case 0x18F: {
                        FormulaFunctions.modulus(arguments, buffer, context);
                        break;
                    }
                    case 0x190: {
                        FormulaFunctions.squareRootAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x191: {
                        FormulaFunctions.complexLnAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x192: {
                        FormulaFunctions.complexLog2Alt(arguments, buffer, context);
                        break;
                    }
                    case 0x193: {
                        FormulaFunctions.complexLog10Alt(arguments, buffer, context);
                        break;
                    }
                    case 0x194: {
                        FormulaFunctions.sineAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x195: {
                        FormulaFunctions.cosine2(arguments, buffer, context);
                        break;
                    }
                    case 0x196: {
                        FormulaFunctions.complexExpAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x197: {
                        FormulaFunctions.angle(arguments, buffer, context);
                        break;
                    }
                    case 0x198: {
                        FormulaFunctions.conjugate(arguments, buffer, context);
                        break;
                    }
                    case 0x199: {
                        FormulaFunctions.imagPart(arguments, buffer, context);
                        break;
                    }
                    case 0x19A: {
                        FormulaFunctions.realValue(arguments, buffer, context);
                        break;
                    }
                    case 0x19B: {
                        FormulaFunctions.complexValueOf(arguments, buffer, context);
                        break;
                    }
                    case 0x19C: {
                        FormulaFunctions.complexSum(arguments, buffer, context);
                        break;
                    }
                    case 0x19D: {
                        FormulaFunctions.productChecked(arguments, buffer, context);
                        break;
                    }
                    case 0x19E: {
                        FormulaFunctions.evalPowerSumAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x19F: {
                        FormulaFunctions.limitedDoubleFactorialAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1A0: {
                        FormulaFunctions.sqrtTimesPiAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1A1: {
                        FormulaFunctions.quotientAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1A2: {
                        FormulaFunctions.isEqualDefault(arguments, buffer, context);
                        break;
                    }
                    case 0x1A3: {
                        FormulaFunctions.greaterOrEqual(arguments, buffer, context);
                        break;
                    }
                    case 0x1A4: {
                        FormulaFunctions.isEvenCheck(arguments, buffer, context);
                        break;
                    }
                    case 0x1A5: {
                        FormulaFunctions.isOddFlag(arguments, buffer, context);
                        break;
                    }
                    case 0x1A6: {
                        FormulaFunctions.mod2(arguments, buffer, context);
                        break;
                    }
                    case 0x1A7: {
                        FormulaFunctions.differenceOrIntegerPart(arguments, buffer, context);
                        break;
                    }
                    case 0x1A8: {
                        FormulaFunctions.normalTailAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1A9: {
                        FormulaFunctions.gammaInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x1AA: {
                        FormulaFunctions.chiSqInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x1AB: {
                        FormulaFunctions.fInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x1AC: {
                        FormulaFunctions.binomDist(arguments, buffer, context);
                        break;
                    }
                    case 0x1AD: {
                        FormulaFunctions.yieldFromGuess(arguments, buffer, context);
                        break;
                    }
                    case 0x1AE: {
                        FormulaFunctions.presentValueTotal(arguments, buffer, context);
                        break;
                    }
                    case 0x1AF: {
                        FormulaFunctions.bondPriceCouponAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1B0: {
                        FormulaFunctions.priceYield(arguments, buffer, context);
                        break;
                    }
                    case 0x1B1: {
                        FormulaFunctions.simpleReturnRate(arguments, buffer, context);
                        break;
                    }
                    case 0x1B2: {
                        FormulaFunctions.priceDiscountSecurity(arguments, buffer, context);
                        break;
                    }
                    case 0x1B3: {
                        FormulaFunctions.discountRateCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x1B4: {
                        FormulaFunctions.priceDiscount(arguments, buffer, context);
                        break;
                    }
                    case 0x1B5: {
                        FormulaFunctions.treasuryBillRate(arguments, buffer, context);
                        break;
                    }
                    case 0x1B6: {
                        FormulaFunctions.tbillEquivalentYieldAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1B7: {
                        FormulaFunctions.tbillPriceAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1B8: {
                        FormulaFunctions.tbillYieldAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1B9: {
                        FormulaFunctions.evalIntegerFunctionAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1BA: {
                        FormulaFunctions.bondYieldAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1BB: {
                        FormulaFunctions.dollarDecimalAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1BC: {
                        FormulaFunctions.dollarFractionAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1BD: {
                        FormulaFunctions.nominalRate(arguments, buffer, context);
                        break;
                    }
                    case 0x1BE: {
                        FormulaFunctions.effectRateCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x1BF: {
                        FormulaFunctions.cumulativeInterest(arguments, buffer, context);
                        break;
                    }
                    case 0x1C0: {
                        FormulaFunctions.seriesSumAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1C1: {
                        FormulaFunctions.addMonthsCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x1C2: {
                        FormulaFunctions.eomonth(arguments, buffer, context);
                        break;
                    }
                    case 0x1C3: {
                        FormulaFunctions.yearFracAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1C4: {
                        FormulaFunctions.computeRecordB(arguments, buffer, context);
                        break;
                    }
                    case 0x1C5: {
                        FormulaFunctions.computeRecordD(arguments, buffer, context);
                        break;
                    }
                    case 0x1C6: {
                        FormulaFunctions.coupDays(arguments, buffer, context);
                        break;
                    }
                    case 0x1C7: {
                        FormulaFunctions.coupPrevDate(arguments, buffer, context);
                        break;
                    }
                    case 0x1C8: {
                        FormulaFunctions.makeDate(arguments, buffer, context);
                        break;
                    }
                    case 0x1C9: {
                        FormulaFunctions.couponNextDate(arguments, buffer, context);
                        break;
                    }
                    case 0x1CA: {
                        FormulaFunctions.macaulayDurationAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1CB: {
                        FormulaFunctions.compoundDivideAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1CC: {
                        FormulaFunctions.valueFromRateStrict(arguments, buffer, context);
                        break;
                    }
                    case 0x1CD: {
                        FormulaFunctions.ratioRateChangeStrict(arguments, buffer, context);
                        break;
                    }
                    case 0x1CE: {
                        FormulaFunctions.priceAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1CF: {
                        FormulaFunctions.yieldFromPrice(arguments, buffer, context);
                        break;
                    }
                    case 0x1D0: {
                        FormulaFunctions.randomBetweenAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1D1: {
                        FormulaFunctions.weekNumberIso(arguments, buffer, context);
                        break;
                    }
                    case 0x1D2: {
                        FormulaFunctions.amortizationDegressive(arguments, buffer, context);
                        break;
                    }
                    case 0x1D3: {
                        FormulaFunctions.amortizationLinear(arguments, buffer, context);
                        break;
                    }
                    case 0x1D4: {
                        FormulaFunctions.interpolateByMatchCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x1D5: {
                        FormulaFunctions.computeDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x1D6: {
                        FormulaFunctions.accrual(arguments, buffer, context);
                        break;
                    }
                    case 0x1D7: {
                        FormulaFunctions.dateArithmetic(arguments, buffer, context);
                        break;
                    }
                    case 0x1D8: {
                        FormulaFunctions.countWorkDays(arguments, buffer, context);
                        break;
                    }
                    case 0x1D9: {
                        FormulaFunctions.evalMin(arguments, buffer, context);
                        break;
                    }
                    case 0x1DA: {
                        FormulaFunctions.multinomialVariant(arguments, buffer, context);
                        break;
                    }
                    case 0x1DB: {
                        FormulaFunctions.product3(arguments, buffer, context);
                        break;
                    }
                    case 0x1DC: {
                        FormulaFunctions.accumulateProductOfOnePlusAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1DD:
                    case 0x1DE:
                    case 0x1DF: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                    case 0x1E0: {
                        FormulaFunctions.firstNonDefault(arguments, buffer, context);
                        break;
                    }
                    case 0x1E1: {
                        FormulaFunctions.countIfs(arguments, buffer, context);
                        break;
                    }
                    case 0x1E2: {
                        FormulaFunctions.sumIfsRange(arguments, buffer, context);
                        break;
                    }
                    case 0x1E3: {
                        FormulaFunctions.averageIf(arguments, buffer, context);
                        break;
                    }
                    // 0x1E4 (484) is the last plain code in group 0. Unflagged methods from 0x1E5
                    // up to 0x7FFF call nothing in group 0; the codes from 0x1E5 onward are
                    // handled only under group 2.
                    case 0x1E4: {
                        FormulaFunctions.averageIf2(arguments, buffer, context);
                        break;
                    }
                }
                // This break ends group 0. Without it, control would fall into group 1 and run its
                // switch on the same method value. A group-0 call with 0x01 would then run
                // evalSearch and then bondDurationRatio, and one with 0x1C would run match and
                // then isEqual, both handed the same buffer.
                break;
            }
            case 1: {
                switch (method) {
                    // Group 1 has no label for 0x00, so method 0 in this group calls no handler,
                    // while method 0 in group 0 runs reduceNonStrict. From 0x01 to 0x70 every code
                    // in this group has a label.
                    case 0x01: {
                        FormulaFunctions.bondDurationRatio(arguments, buffer, context);
                        break;
                    }
                    case 0x02: {
                        FormulaFunctions.daysBetween3602(arguments, buffer, context);
                        break;
                    }
                    case 0x03: {
                        FormulaFunctions.variableDecliningBalance(arguments, buffer, context);
                        break;
                    }
                    case 0x04: {
                        FormulaFunctions.amortizationLinearCumulative(arguments, buffer, context);
                        break;
                    }
                    case 0x05:
                    case 0x06:
                    case 0x07: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x08: {
                        FormulaFunctions.negBinomDist(arguments, buffer, context);
                        break;
                    }
                    case 0x09: {
                        FormulaFunctions.computeSeriesRecord(arguments, buffer, context);
                        break;
                    }
                    case 0x0A: {
                        FormulaFunctions.chiSqDist(arguments, buffer, context);
                        break;
                    }
                    case 0x0B: {
                        FormulaFunctions.fDist(arguments, buffer, context);
                        break;
                    }
                    case 0x0C: {
                        FormulaFunctions.toBinary(arguments, buffer, context);
                        break;
                    }
                    case 0x0D: {
                        FormulaFunctions.decimalToHex(arguments, buffer, context);
                        break;
                    }
                    case 0x0E: {
                        FormulaFunctions.binToOct(arguments, buffer, context);
                        break;
                    }
                    case 0x0F: {
                        FormulaFunctions.complexValue(arguments, buffer, context);
                        break;
                    }
                    case 0x10: {
                        FormulaFunctions.interpolateByMatch(arguments, buffer, context);
                        break;
                    }
                    case 0x11: {
                        FormulaFunctions.computeRecordA(arguments, buffer, context);
                        break;
                    }
                    case 0x12: {
                        FormulaFunctions.computeRecordC(arguments, buffer, context);
                        break;
                    }
                    case 0x13: {
                        FormulaFunctions.computeRecordE(arguments, buffer, context);
                        break;
                    }
                    case 0x14: {
                        FormulaFunctions.coupNextDate(arguments, buffer, context);
                        break;
                    }
                    case 0x15: {
                        FormulaFunctions.coupNumber(arguments, buffer, context);
                        break;
                    }
                    case 0x16: {
                        FormulaFunctions.couponPrevDate(arguments, buffer, context);
                        break;
                    }
                    case 0x17: {
                        FormulaFunctions.seriesSum(arguments, buffer, context);
                        break;
                    }
                    case 0x18: {
                        FormulaFunctions.cumulativePrincipal(arguments, buffer, context);
                        break;
                    }
                    case 0x19: {
                        FormulaFunctions.decimalToBinary(arguments, buffer, context);
                        break;
                    }
                    case 0x1A: {
                        FormulaFunctions.decimalToHex2(arguments, buffer, context);
                        break;
                    }
                    case 0x1B: {
                        FormulaFunctions.decimalToOctal(arguments, buffer, context);
                        break;
                    }
                    case 0x1C: {
                        FormulaFunctions.isEqual(arguments, buffer, context);
                        break;
                    }
                    case 0x1D: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x1E: {
                        FormulaFunctions.discountRate(arguments, buffer, context);
                        break;
                    }
                    case 0x1F: {
                        FormulaFunctions.dollarDecimal(arguments, buffer, context);
                        break;
                    }
                    case 0x20: {
                        FormulaFunctions.dollarFraction(arguments, buffer, context);
                        break;
                    }
                    case 0x21: {
                        FormulaFunctions.macaulayDuration(arguments, buffer, context);
                        break;
                    }
                    case 0x22: {
                        FormulaFunctions.addMonths(arguments, buffer, context);
                        break;
                    }
                    case 0x23: {
                        FormulaFunctions.effectRate(arguments, buffer, context);
                        break;
                    }
                    case 0x24: {
                        FormulaFunctions.edate(arguments, buffer, context);
                        break;
                    }
                    case 0x25: {
                        FormulaFunctions.difference(arguments, buffer, context);
                        break;
                    }
                    case 0x26: {
                        FormulaFunctions.normalTail(arguments, buffer, context);
                        break;
                    }
                    case 0x27: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x28: {
                        FormulaFunctions.limitedDoubleFactorial(arguments, buffer, context);
                        break;
                    }
                    case 0x29:
                    case 0x2A: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x2B: {
                        FormulaFunctions.accumulateProductOfOnePlus(arguments, buffer, context);
                        break;
                    }
                    case 0x2C: {
                        FormulaFunctions.evalMax(arguments, buffer, context);
                        break;
                    }
                    case 0x2D: {
                        FormulaFunctions.evalGreaterOrEqual(arguments, buffer, context);
                        break;
                    }
                    case 0x2E: {
                        FormulaFunctions.evalDecToBinary(arguments, buffer, context);
                        break;
                    }
                    case 0x2F: {
                        FormulaFunctions.evalHexToDecimal(arguments, buffer, context);
                        break;
                    }
                    case 0x30: {
                        FormulaFunctions.evalHexToOctal(arguments, buffer, context);
                        break;
                    }
                    case 0x31: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x32: {
                        FormulaFunctions.absoluteValue(arguments, buffer, context);
                        break;
                    }
                    case 0x33: {
                        FormulaFunctions.realPart(arguments, buffer, context);
                        break;
                    }
                    case 0x34: {
                        FormulaFunctions.argument(arguments, buffer, context);
                        break;
                    }
                    case 0x35: {
                        FormulaFunctions.negate(arguments, buffer, context);
                        break;
                    }
                    case 0x36: {
                        FormulaFunctions.cos(arguments, buffer, context);
                        break;
                    }
                    case 0x37: {
                        FormulaFunctions.divide(arguments, buffer, context);
                        break;
                    }
                    case 0x38: {
                        FormulaFunctions.complexExp(arguments, buffer, context);
                        break;
                    }
                    case 0x39: {
                        FormulaFunctions.complexLn(arguments, buffer, context);
                        break;
                    }
                    case 0x3A: {
                        FormulaFunctions.complexLog10(arguments, buffer, context);
                        break;
                    }
                    case 0x3B: {
                        FormulaFunctions.complexLog2(arguments, buffer, context);
                        break;
                    }
                    case 0x3C: {
                        FormulaFunctions.complexPower(arguments, buffer, context);
                        break;
                    }
                    case 0x3D: {
                        FormulaFunctions.product2(arguments, buffer, context);
                        break;
                    }
                    case 0x3E: {
                        FormulaFunctions.realPart2(arguments, buffer, context);
                        break;
                    }
                    case 0x3F: {
                        FormulaFunctions.sine2(arguments, buffer, context);
                        break;
                    }
                    case 0x40: {
                        FormulaFunctions.squareRoot(arguments, buffer, context);
                        break;
                    }
                    case 0x41: {
                        FormulaFunctions.difference2(arguments, buffer, context);
                        break;
                    }
                    case 0x42: {
                        FormulaFunctions.sum2(arguments, buffer, context);
                        break;
                    }
                    case 0x43: {
                        FormulaFunctions.growthRate(arguments, buffer, context);
                        break;
                    }
                    case 0x44: {
                        FormulaFunctions.isEven(arguments, buffer, context);
                        break;
                    }
                    case 0x45: {
                        FormulaFunctions.isOdd(arguments, buffer, context);
                        break;
                    }
                    case 0x46: {
                        FormulaFunctions.minPositive(arguments, buffer, context);
                        break;
                    }
                    case 0x47:
                    case 0x48: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x49: {
                        FormulaFunctions.compoundDivide(arguments, buffer, context);
                        break;
                    }
                    case 0x4A: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x4B: {
                        FormulaFunctions.mround(arguments, buffer, context);
                        break;
                    }
                    case 0x4C: {
                        FormulaFunctions.multinomial(arguments, buffer, context);
                        break;
                    }
                    case 0x4D: {
                        FormulaFunctions.networkDays(arguments, buffer, context);
                        break;
                    }
                    case 0x4E: {
                        FormulaFunctions.nominal(arguments, buffer, context);
                        break;
                    }
                    case 0x4F: {
                        FormulaFunctions.decToBin(arguments, buffer, context);
                        break;
                    }
                    case 0x50: {
                        FormulaFunctions.binToDec(arguments, buffer, context);
                        break;
                    }
                    case 0x51: {
                        FormulaFunctions.decToHex(arguments, buffer, context);
                        break;
                    }
                    case 0x52: {
                        FormulaFunctions.price(arguments, buffer, context);
                        break;
                    }
                    case 0x53: {
                        FormulaFunctions.yieldFromPriceAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x54: {
                        FormulaFunctions.valueFromRate(arguments, buffer, context);
                        break;
                    }
                    case 0x55: {
                        FormulaFunctions.ratioRateChange(arguments, buffer, context);
                        break;
                    }
                    case 0x56: {
                        FormulaFunctions.evalIntegerFunction(arguments, buffer, context);
                        break;
                    }
                    case 0x57: {
                        FormulaFunctions.yearFrac(arguments, buffer, context);
                        break;
                    }
                    case 0x58: {
                        FormulaFunctions.bondPriceCoupon(arguments, buffer, context);
                        break;
                    }
                    case 0x59:
                    case 0x5A: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x5B: {
                        FormulaFunctions.quotient2(arguments, buffer, context);
                        break;
                    }
                    case 0x5C: {
                        FormulaFunctions.randomBetween(arguments, buffer, context);
                        break;
                    }
                    case 0x5D:
                    case 0x5E: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x5F: {
                        FormulaFunctions.discountPrice(arguments, buffer, context);
                        break;
                    }
                    case 0x60:
                    case 0x61: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x62: {
                        FormulaFunctions.evalPowerSum(arguments, buffer, context);
                        break;
                    }
                    case 0x63: {
                        FormulaFunctions.sqrtTimesPi(arguments, buffer, context);
                        break;
                    }
                    case 0x64: {
                        FormulaFunctions.tbillEquivalentYield(arguments, buffer, context);
                        break;
                    }
                    case 0x65: {
                        FormulaFunctions.tbillPrice(arguments, buffer, context);
                        break;
                    }
                    case 0x66: {
                        FormulaFunctions.tbillYield(arguments, buffer, context);
                        break;
                    }
                    case 0x67: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                    case 0x68: {
                        FormulaFunctions.weekNumber2(arguments, buffer, context);
                        break;
                    }
                    case 0x69: {
                        FormulaFunctions.workday(arguments, buffer, context);
                        break;
                    }
                    case 0x6A: {
                        FormulaFunctions.rateFromGuess(arguments, buffer, context);
                        break;
                    }
                    case 0x6B: {
                        FormulaFunctions.presentValueSum(arguments, buffer, context);
                        break;
                    }
                    case 0x6C: {
                        FormulaFunctions.yearFrac2(arguments, buffer, context);
                        break;
                    }
                    case 0x6D: {
                        FormulaFunctions.bondYield2(arguments, buffer, context);
                        break;
                    }
                    case 0x6E: {
                        FormulaFunctions.simpleRate(arguments, buffer, context);
                        break;
                    }
                    case 0x6F: {
                        FormulaFunctions.yieldToMaturity(arguments, buffer, context);
                        break;
                    }
                    // 0x70 (112) is the last group-1 label. Any higher method in group 1 calls
                    // nothing.
                    case 0x70: {
                        FormulaFunctions.returnFalse(arguments, buffer, context);
                        break;
                    }
                }
                // This break ends group 1. Falling into group 2 would match nothing today, because
                // group 1 stops at 0x70 (112) and group 2 starts at 0x1E5 (485). A group-1 label
                // added at or above 0x1E5 would, without this break, also run the group-2 handler
                // with that number.
                break;
            }
            case 2: {
                switch (method) {
                    // Group 2 starts at 0x1E5 (485), one past the last plain group-0 code 0x1E4
                    // (484). The two ranges share no value, unlike groups 0 and 1, which overlap
                    // from 0x01 to 0x70.
                    case 0x1E5: {
                        FormulaFunctions.descriptiveStatistic(arguments, buffer, context);
                        break;
                    }
                    case 0x1E6: {
                        FormulaFunctions.binomialDist(arguments, buffer, context);
                        break;
                    }
                    case 0x1E7: {
                        FormulaFunctions.probabilityInRange(arguments, buffer, context);
                        break;
                    }
                    case 0x1E8: {
                        FormulaFunctions.confidenceLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x1E9: {
                        FormulaFunctions.scaledSqrtDecay(arguments, buffer, context);
                        break;
                    }
                    case 0x1EA: {
                        FormulaFunctions.evalChiTest(arguments, buffer, context);
                        break;
                    }
                    case 0x1EB: {
                        FormulaFunctions.twoSampleVarianceTest(arguments, buffer, context);
                        break;
                    }
                    case 0x1EC: {
                        FormulaFunctions.populationCovarianceAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1ED: {
                        FormulaFunctions.sampleCovariance(arguments, buffer, context);
                        break;
                    }
                    case 0x1EE: {
                        FormulaFunctions.gammaDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x1EF: {
                        FormulaFunctions.betaDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x1F0: {
                        FormulaFunctions.evalBetaCumulative(arguments, buffer, context);
                        break;
                    }
                    case 0x1F1: {
                        FormulaFunctions.modeMultiple(arguments, buffer, context);
                        break;
                    }
                    case 0x1F2: {
                        FormulaFunctions.modeAlternate(arguments, buffer, context);
                        break;
                    }
                    case 0x1F3: {
                        FormulaFunctions.annuityFlow(arguments, buffer, context);
                        break;
                    }
                    case 0x1F4: {
                        FormulaFunctions.betaDist(arguments, buffer, context);
                        break;
                    }
                    case 0x1F5: {
                        FormulaFunctions.evalScaledA(arguments, buffer, context);
                        break;
                    }
                    case 0x1F6: {
                        FormulaFunctions.evalScaledC(arguments, buffer, context);
                        break;
                    }
                    case 0x1F7: {
                        FormulaFunctions.percentRankExc(arguments, buffer, context);
                        break;
                    }
                    case 0x1F8: {
                        FormulaFunctions.percentRankLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x1F9: {
                        FormulaFunctions.binomDistLegacy(arguments, buffer, context);
                        break;
                    }
                    case 0x1FA: {
                        FormulaFunctions.applyQuarterStepRange(arguments, buffer, context);
                        break;
                    }
                    case 0x1FB: {
                        FormulaFunctions.applyQuarterStepAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x1FC: {
                        FormulaFunctions.rankAverage(arguments, buffer, context);
                        break;
                    }
                    case 0x1FD: {
                        FormulaFunctions.rankEq(arguments, buffer, context);
                        break;
                    }
                    case 0x1FE: {
                        FormulaFunctions.sampleStdDev(arguments, buffer, context);
                        break;
                    }
                    case 0x1FF: {
                        FormulaFunctions.stdDevFromMp(arguments, buffer, context);
                        break;
                    }
                    case 0x200: {
                        FormulaFunctions.distributionValue2(arguments, buffer, context);
                        break;
                    }
                    case 0x201: {
                        FormulaFunctions.doubledDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x202: {
                        FormulaFunctions.distributionDensity(arguments, buffer, context);
                        break;
                    }
                    case 0x203: {
                        FormulaFunctions.evaluateBinomialInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x204: {
                        FormulaFunctions.evaluateUpperProbabilityInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x205: {
                        FormulaFunctions.averageSkippingText(arguments, buffer, context);
                        break;
                    }
                    case 0x206: {
                        FormulaFunctions.countSkippingText(arguments, buffer, context);
                        break;
                    }
                    case 0x207: {
                        FormulaFunctions.distributionAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x208: {
                        FormulaFunctions.networkDaysIntl(arguments, buffer, context);
                        break;
                    }
                    case 0x209: {
                        FormulaFunctions.workdayIntl(arguments, buffer, context);
                        break;
                    }
                    case 0x20A: {
                        FormulaFunctions.roundUpToMultiple2(arguments, buffer, context);
                        break;
                    }
                    case 0x20B: {
                        FormulaFunctions.ceilingMultiple(arguments, buffer, context);
                        break;
                    }
                    // 0x20C has no label. In group 2 it calls nothing, between ceilingMultiple at
                    // 0x20B and betaDistGeneral at 0x20D.
                    case 0x20D: {
                        FormulaFunctions.betaDistGeneral(arguments, buffer, context);
                        break;
                    }
                    case 0x20E: {
                        FormulaFunctions.betaInverse(arguments, buffer, context);
                        break;
                    }
                    case 0x20F: {
                        FormulaFunctions.evalChiSqDist(arguments, buffer, context);
                        break;
                    }
                    case 0x210: {
                        FormulaFunctions.evalGammaInv(arguments, buffer, context);
                        break;
                    }
                    case 0x211: {
                        FormulaFunctions.evalBetaDist(arguments, buffer, context);
                        break;
                    }
                    case 0x212: {
                        FormulaFunctions.evalBetaInvRange(arguments, buffer, context);
                        break;
                    }
                    case 0x213: {
                        FormulaFunctions.fDistribution(arguments, buffer, context);
                        break;
                    }
                    case 0x214: {
                        FormulaFunctions.fDistributionTail(arguments, buffer, context);
                        break;
                    }
                    case 0x215: {
                        FormulaFunctions.computeComplement(arguments, buffer, context);
                        break;
                    }
                    case 0x216: {
                        FormulaFunctions.computeTailValue(arguments, buffer, context);
                        break;
                    }
                    case 0x217: {
                        FormulaFunctions.hypergeometricDist(arguments, buffer, context);
                        break;
                    }
                    case 0x218: {
                        FormulaFunctions.gammaDistribution2(arguments, buffer, context);
                        break;
                    }
                    case 0x219: {
                        FormulaFunctions.logNormalInverseAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x21A: {
                        FormulaFunctions.binomial(arguments, buffer, context);
                        break;
                    }
                    case 0x21B: {
                        FormulaFunctions.normSDistWithMode(arguments, buffer, context);
                        break;
                    }
                    case 0x21C: {
                        FormulaFunctions.normSInv(arguments, buffer, context);
                        break;
                    }
                    case 0x21D: {
                        FormulaFunctions.tTest(arguments, buffer, context);
                        break;
                    }
                    case 0x21E: {
                        FormulaFunctions.oneSampleTTest(arguments, buffer, context);
                        break;
                    }
                    case 0x21F: {
                        FormulaFunctions.integerPart(arguments, buffer, context);
                        break;
                    }
                    case 0x220: {
                        FormulaFunctions.normalTailCopy(arguments, buffer, context);
                        break;
                    }
                    case 0x221: {
                        FormulaFunctions.evalGammaLogPositive(arguments, buffer, context);
                        break;
                    }
                    case 0x222: {
                        FormulaFunctions.ceiling(arguments, buffer, context);
                        break;
                    }
                    case 0x223: {
                        FormulaFunctions.floor(arguments, buffer, context);
                        break;
                    }
                    case 0x224: {
                        FormulaFunctions.acot(arguments, buffer, context);
                        break;
                    }
                    case 0x225: {
                        FormulaFunctions.acoth(arguments, buffer, context);
                        break;
                    }
                    case 0x226: {
                        FormulaFunctions.cotangent(arguments, buffer, context);
                        break;
                    }
                    case 0x227: {
                        FormulaFunctions.hyperbolicCotangent(arguments, buffer, context);
                        break;
                    }
                    case 0x228: {
                        FormulaFunctions.cosecant(arguments, buffer, context);
                        break;
                    }
                    case 0x229: {
                        FormulaFunctions.cosecantHyperbolic(arguments, buffer, context);
                        break;
                    }
                    case 0x22A: {
                        FormulaFunctions.secant2(arguments, buffer, context);
                        break;
                    }
                    case 0x22B: {
                        FormulaFunctions.hyperbolicSecant(arguments, buffer, context);
                        break;
                    }
                    case 0x22C: {
                        FormulaFunctions.complexTan(arguments, buffer, context);
                        break;
                    }
                    case 0x22D: {
                        FormulaFunctions.tangent(arguments, buffer, context);
                        break;
                    }
                    case 0x22E: {
                        FormulaFunctions.cotangent2(arguments, buffer, context);
                        break;
                    }
                    case 0x22F: {
                        FormulaFunctions.hyperbolicTangent(arguments, buffer, context);
                        break;
                    }
                    case 0x230: {
                        FormulaFunctions.secant(arguments, buffer, context);
                        break;
                    }
                    case 0x231: {
                        FormulaFunctions.cosecant2(arguments, buffer, context);
                        break;
                    }
                    case 0x232: {
                        FormulaFunctions.bitAnd(arguments, buffer, context);
                        break;
                    }
                    case 0x233: {
                        FormulaFunctions.bitOr(arguments, buffer, context);
                        break;
                    }
                    case 0x234: {
                        FormulaFunctions.bitXor(arguments, buffer, context);
                        break;
                    }
                    case 0x235: {
                        FormulaFunctions.bitShift(arguments, buffer, context);
                        break;
                    }
                    case 0x236: {
                        FormulaFunctions.bitShiftBack(arguments, buffer, context);
                        break;
                    }
                    case 0x237: {
                        FormulaFunctions.permutationA(arguments, buffer, context);
                        break;
                    }
                    case 0x238: {
                        FormulaFunctions.combinations(arguments, buffer, context);
                        break;
                    }
                    case 0x239: {
                        FormulaFunctions.xorLogical(arguments, buffer, context);
                        break;
                    }
                    case 0x23A: {
                        FormulaFunctions.computeCompoundPeriods(arguments, buffer, context);
                        break;
                    }
                    case 0x23B: {
                        FormulaFunctions.toBaseString(arguments, buffer, context);
                        break;
                    }
                    case 0x23C: {
                        FormulaFunctions.parseRadix(arguments, buffer, context);
                        break;
                    }
                    case 0x23D: {
                        FormulaFunctions.subtractDates(arguments, buffer, context);
                        break;
                    }
                    case 0x23E: {
                        FormulaFunctions.binomialRangeSum(arguments, buffer, context);
                        break;
                    }
                    case 0x23F: {
                        FormulaFunctions.gammaFunction(arguments, buffer, context);
                        break;
                    }
                    case 0x240: {
                        FormulaFunctions.evalSkewP(arguments, buffer, context);
                        break;
                    }
                    case 0x241: {
                        FormulaFunctions.evalNormalCentered(arguments, buffer, context);
                        break;
                    }
                    case 0x242: {
                        FormulaFunctions.truncate(arguments, buffer, context);
                        break;
                    }
                    case 0x243: {
                        FormulaFunctions.growth(arguments, buffer, context);
                        break;
                    }
                    case 0x244: {
                        FormulaFunctions.charFromCode(arguments, buffer, context);
                        break;
                    }
                    case 0x245: {
                        FormulaFunctions.codePointOf(arguments, buffer, context);
                        break;
                    }
                    case 0x246: {
                        FormulaFunctions.identityMatrix(arguments, buffer, context);
                        break;
                    }
                    case 0x247: {
                        FormulaFunctions.parseRoman(arguments, buffer, context);
                        break;
                    }
                    case 0x248: {
                        FormulaFunctions.weekNumber(arguments, buffer, context);
                        break;
                    }
                    case 0x249: {
                        FormulaFunctions.numberValue(arguments, buffer, context);
                        break;
                    }
                    case 0x24A: {
                        FormulaFunctions.evalRow(arguments, buffer, context);
                        break;
                    }
                    case 0x24B: {
                        FormulaFunctions.evalCount(arguments, buffer, context);
                        break;
                    }
                    case 0x24C: {
                        FormulaFunctions.getLinkedValue(arguments, buffer, context);
                        break;
                    }
                    case 0x24D: {
                        FormulaFunctions.isFlaggedCell(arguments, buffer, context);
                        break;
                    }
                    case 0x24E: {
                        FormulaFunctions.selectConditional(arguments, buffer, context);
                        break;
                    }
                    case 0x24F: {
                        FormulaFunctions.roundToMultipleOf(arguments, buffer, context);
                        break;
                    }
                    case 0x250: {
                        FormulaFunctions.floorMath(arguments, buffer, context);
                        break;
                    }
                    case 0x251: {
                        FormulaFunctions.hyperbolicSine(arguments, buffer, context);
                        break;
                    }
                    case 0x252: {
                        FormulaFunctions.sine(arguments, buffer, context);
                        break;
                    }
                    case 0x253: {
                        FormulaFunctions.xpathNodes(arguments, buffer, context);
                        break;
                    }
                    case 0x254: {
                        FormulaFunctions.cachedFetch(arguments, buffer, context);
                        break;
                    }
                    case 0x255: {
                        FormulaFunctions.urlEncode(arguments, buffer, context);
                        break;
                    }
                    case 0x256: {
                        FormulaFunctions.evaluateTextJoin(arguments, buffer, context);
                        break;
                    }
                    case 0x257: {
                        FormulaFunctions.concatenate(arguments, buffer, context);
                        break;
                    }
                    case 0x258: {
                        FormulaFunctions.selectConditionalAlt(arguments, buffer, context);
                        break;
                    }
                    case 0x259: {
                        FormulaFunctions.switchRange(arguments, buffer, context);
                        break;
                    }
                    case 0x25A: {
                        FormulaFunctions.maxIfs(arguments, buffer, context);
                        break;
                    }
                    case 0x25B: {
                        FormulaFunctions.minIfs(arguments, buffer, context);
                        break;
                    }
                    case 0x25C: {
                        FormulaFunctions.evalRangeDistributionAlt(arguments, buffer, context);
                        break;
                    }
                    // These four codes reach unsupported. 0x261 and above have no label and call
                    // no handler at all, which is not the same as reaching unsupported.
                    case 0x25D:
                    case 0x25E:
                    case 0x25F:
                    case 0x260: {
                        FormulaFunctions.unsupported(arguments, buffer, context);
                        break;
                    }
                }
                // This is the last group and nothing follows it. The break keeps a group added
                // after this one from being entered by fall-through.
                break;
            }
        }
    }


    // ===== from FormulaEvaluator.2.java =====


	// Operand kinds used here: 1 number, 16 error (number holds the error code), 64 array

	//Assume two args on top of stack
	//Adds the last two operands, leaves the result in the second-to-last slot and removes the last one from the list
	static void applyOperator(ArrayList<Cell> lilOp, Bounds ctx) {

		Cell piOp;
		
		normalizeCell(lilOp.get(lilOp.size()-2), ctx);
		normalizeCell(lilOp.get(lilOp.size()-1), ctx);
		
		switch (lilOp.get(lilOp.size()-2).kind) {
		case 1:
			switch (lilOp.get(lilOp.size()-1).kind) {
			
			case 1:
				lilOp.get(lilOp.size()-2).value += lilOp.get(lilOp.size()-1).value;
				break;
			case 16:
				Evaluator.copy(lilOp.get(lilOp.size()-2), lilOp.get(lilOp.size()-1));
				break;
			case 64:
				// Swap so the array sits in the result slot and the number in the slot removed at
				// the end; the number is then added to each element.
				piOp = lilOp.get(lilOp.size()-2);
				lilOp.set(lilOp.size()-2, lilOp.get(lilOp.size()-1));
				lilOp.set(lilOp.size()-1, piOp);
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						// Elements that are neither number nor error are turned into numbers
						// first; error elements are left as they are and receive no addition.
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						lilOp.get(lilOp.size()-2).matrix.items.get(i).value += lilOp.get(lilOp.size()-1).value;
					}
				}
				break;
			}
			break;
		// An error on the left with a number or error on the right falls through unchanged.
		case 16:
			switch (lilOp.get(lilOp.size()-1).kind) {

			case 64:
				// An error on the left with an array on the right gives an array of the same size
				// whose every element is that error.
				piOp = lilOp.get(lilOp.size()-2);
				lilOp.set(lilOp.size()-2, lilOp.get(lilOp.size()-1));
				lilOp.set(lilOp.size()-1, piOp);
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					lilOp.get(lilOp.size()-2).matrix.items.get(i).clearSlot();
					Evaluator.copy(lilOp.get(lilOp.size()-2).matrix.items.get(i), lilOp.get(lilOp.size()-1));
				}
				break;
			}
			break;
		case 64:
			switch (lilOp.get(lilOp.size()-1).kind) {

			case 1:
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						lilOp.get(lilOp.size()-2).matrix.items.get(i).value += lilOp.get(lilOp.size()-1).value;
					}
				}
				break;
			case 16:
				for (int i = 0, im = lilOp.get(lilOp.size()-2).tableSize(); i < im; i++) {
					if ((lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 1) &&
						(lilOp.get(lilOp.size()-2).matrix.items.get(i).kind != 16)) {
						Evaluator.convert(lilOp.get(lilOp.size()-2).matrix.items.get(i), 1, ctx);
					}
					if (lilOp.get(lilOp.size()-2).matrix.items.get(i).kind == 1) {
						// Only numeric elements take the right error; elements already in error
						// keep their own code.
						Evaluator.copy(lilOp.get(lilOp.size()-2).matrix.items.get(i), lilOp.get(lilOp.size()-1));
					}
				}
				break;
			case 64: {
				// Element-wise sum; a dimension of size 1 is broadcast over the other operand
				Cell lhs = lilOp.get(lilOp.size()-2);
				Cell rhs = lilOp.get(lilOp.size()-1);
				Operand rd = new Operand();
				rd.kind = 64;
				rd.matrix = new RowList();
				// The result takes the larger size on each axis, e.g. 1x3 plus 2x1 gives 2x3, with
				// each side's size-1 axis reused.
				rd.matrix.firstIndex = Math.max(lhs.matrix.firstIndex, rhs.matrix.firstIndex);
				rd.matrix.count = Math.max(lhs.matrix.count, rhs.matrix.count);
				for (int i = 0; i < rd.matrix.firstIndex; i++) {
					int li = (lhs.matrix.firstIndex == 1) ? 0 : i;
					int ri = (rhs.matrix.firstIndex == 1) ? 0 : i;
					for (int j = 0; j < rd.matrix.count; j++) {
						Operand pi = new Operand();
						int lj = (lhs.matrix.count == 1) ? 0 : j;
						int rj = (rhs.matrix.count == 1) ? 0 : j;
						// An index past a side that is not size 1 on that axis (e.g. row 2 of a
						// 2x3 against a 3x1) yields error code 6.
						if ((li < lhs.matrix.firstIndex) && (lj < lhs.matrix.count) &&
							(ri < rhs.matrix.firstIndex) && (rj < rhs.matrix.count)) {
							int lIndex = lj + lhs.matrix.count * li;
							int rIndex = rj + rhs.matrix.count * ri;
							if ((lhs.matrix.items.get(lIndex).kind != 1) &&
								(lhs.matrix.items.get(lIndex).kind != 16)) {
								Evaluator.convert(lhs.matrix.items.get(lIndex), 1, ctx);
							}
							if ((rhs.matrix.items.get(rIndex).kind != 1) &&
								(rhs.matrix.items.get(rIndex).kind != 16)) {
								Evaluator.convert(rhs.matrix.items.get(rIndex), 1, ctx);
							}
							switch (lhs.matrix.items.get(lIndex).kind) {
							case 1:
								switch (rhs.matrix.items.get(rIndex).kind) {
								case 1:
									pi.kind = 1;
									pi.value = rhs.matrix.items.get(rIndex).value + lhs.matrix.items.get(lIndex).value;
									break;
								case 16:
									Evaluator.copy(pi, rhs.matrix.items.get(rIndex));
									break;
								}
								break;
							case 16:
								// When both elements are errors, the left one wins.
								Evaluator.copy(pi, lhs.matrix.items.get(lIndex));
								break;
							}
						} else {
							pi.kind = 16;
							pi.number = 6;
						}
						rd.matrix.items.add(pi);
					}
				}
				// Drop the left array before its slot takes the new result.
				lilOp.get(lilOp.size()-2).clearSlot();
				lilOp.set(lilOp.size()-2, rd);
				break;
			}
			}
			break;
		}
		// The right operand is always released and popped; combinations not listed, such as an
		// error on the left, leave the left operand as the result.
		lilOp.get(lilOp.size()-1).clearSlot();
		lilOp.remove(lilOp.size()-1);
	}

	static void normalizeCell(Cell inOperand, Bounds ctx) {
		switch (inOperand.kind) {
		case 16:
		case 1:
		case 64:
			return;
		// Kinds 8 and 1024 become arrays; a 1x1 result drops into default and becomes a number,
		// larger ones stay arrays.
		case 8:
		case 1024:
			Evaluator.convert(inOperand, 64, ctx);
			if (!((inOperand.kind == 64) &&
			 	(inOperand.matrix.firstIndex == 1) && (inOperand.matrix.count == 1))) {
			 		return;
			 	}
		default:
			Evaluator.convert(inOperand, 1, ctx);
		}
	}

	static void initCells(Cell[] cells) {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Operand();
		}
	}

	/**
	 * Arguments marked V or W in argTypes that hold arrays are evaluated element by element, and
	 * the output takes the largest rows and cols among them.
	 */
	static void applyElementwise(Cell[] cells, int argc, Cell tr, int fnType, int param, String argTypes, Bounds ctx) {
		int length = cells.length;
		int rows = 1;
		int cols = 1;
		for (int i = 0; i < argc; i++) {
			if (((Character.toUpperCase(argTypes.charAt(i)) == 'V') ||
				(Character.toUpperCase(argTypes.charAt(i)) == 'W')) &&
				(cells[i].kind == 64)) {
				if (cells[i].matrix.firstIndex > rows) {
					rows = cells[i].matrix.firstIndex;
				}
				if (cells[i].matrix.count > cols) {
					cols = cells[i].matrix.count;
				}
			}
		}
		if ((rows == 1) && (cols == 1)) {
			for (int i = argc; i < length; i++) {
				// Slots past argc are marked kind 0 before the call.
				cells[i].kind = 0;
			}
			dispatchFunction(fnType, param, cells, tr, ctx);
		} else {
			Operand rd = new Operand();
			rd.kind = 64;
			rd.matrix = new RowList();
			rd.matrix.firstIndex = rows;
			rd.matrix.count = cols;
			Operand[] optCells = new Operand[255];
			initCells(optCells);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					Operand pi = new Operand();
					rd.matrix.items.add(pi);
					// Every scratch slot is cleared per element so values from the previous cell
					// cannot leak in.
					for (int k = 0; k < optCells.length; k++) {
						optCells[k].clearSlot();
					}
					for (int k = 0; k < argc; k++) {
						if (((Character.toUpperCase(argTypes.charAt(k)) != 'V') &&
							(Character.toUpperCase(argTypes.charAt(k)) != 'W')) ||
							(cells[k].kind != 64)) {
							Evaluator.copy(optCells[k], cells[k]);
						} else {
							int todoi = 0;
							int todoj = 0;
							boolean err = false;
							if (cells[k].matrix.firstIndex == 1) {
								todoi = 0;
							} else if (i < cells[k].matrix.firstIndex) {
								todoi = i;
							} else {
								err = true;
							}
							if (cells[k].matrix.count == 1) {
								todoj = 0;
							} else if (j < cells[k].matrix.count) {
								todoj = j;
							} else {
								err = true;
							}
							if (err) {
								optCells[k].kind = 16;
								optCells[k].number = 6;
							} else {
								Evaluator.copy(optCells[k], Evaluator.elementAt(cells[k], todoi, todoj));
							}
						}
					}
					for (int k = argc; k < length; k++) {
						optCells[k].kind = 0;
					}
					dispatchFunction(fnType, param, optCells, pi, ctx);
					// An array result keeps only its element at (i, j), or error 6 if it is
					// smaller.
					if ((pi.kind == 1024) || (pi.kind == 8)) {
						Evaluator.convert(pi, 64, ctx);
					}
					if (pi.kind == 64) {
						Operand newpi = new Operand();
						if ((pi.matrix.firstIndex > i) && (pi.matrix.count > j)) {
							Evaluator.copy(newpi, Evaluator.elementAt(pi, i, j));
						} else {
							newpi.kind = 16;
							newpi.number = 6;
						}
						pi.clearSlot();
						Evaluator.copy(pi, newpi);
					}
					for (int k = 0; k < argc; k++) {
						optCells[k].clearSlot();
					}
				}
			}
			tr.kind = 64;
			tr.matrix = rd.matrix;
		}
		// The input arguments are consumed on both paths.
		for (int i = 0; i < argc; i++) {
			cells[i].clearSlot();
		}
	}

    // ===== from FormulaEvaluator.3.java =====


    // Evaluates a tokenized formula in the given context and copies the last stack value into result.
    static boolean evaluate(ListState formula, Cell result, Bounds ctx) {
        int thisDoc = ctx.left;
        DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(thisDoc);
        ArrayList sheets = doc.sheets;
        int thisRow = ctx.top;
        ArrayList sheetList = doc.cells;
        ArrayList charts = doc.charts;
        ArrayList links = doc.names;
        Formula sheet = ((CellFormat) sheetList.get(thisRow)).formula;
        int curDoc = Global.sUndoIndex;
        DocumentEntry currentDoc = (DocumentEntry) Global.sUndoStack.get(curDoc);
        ArrayList currentNames = currentDoc.sheets;
        int activeSheet = currentDoc.activeIndex;
        ArrayList stack = new ArrayList<>();
        // array constants are stored after the token stream
        int dataIndex = formula.count;
        for (int cursor = 0; cursor < formula.count; cursor++) {
            token: switch (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, cursor))) {
                case 3:
                    applyOperator(stack, ctx);
                    break;
                case 4:
                    subtract(stack, ctx);
                    break;
                case 5:
                    applyBinaryOperator(stack, ctx);
                    break;
                case 6:
                    divide(stack, ctx);
                    break;
                case 7:
                    applyPower(stack, ctx);
                    break;
                case 8:
                    concatenate(stack, ctx);
                    break;
                case 9:
                    applyOperator3(stack, ctx);
                    break;
                case 10:
                    combineTopTwo(stack, ctx);
                    break;
                case 11:
                    applyOperator2(stack, ctx);
                    break;
                case 12:
                    reduceOperands(stack, ctx);
                    break;
                case 13:
                    reduceStack(stack, ctx);
                    break;
                case 14:
                    applyBinaryOperator2(stack, ctx);
                    break;
                case 15:
                    reduce(stack, ctx);
                    break;
                case 16:
                    union(stack, ctx);
                    break;
                case 17:
                    applyRange(stack, ctx);
                    break;
                case 19:
                    negate(stack, ctx);
                    break;
                case 20:
                    applyPercent(stack, ctx);
                    break;
                case 22:
                    {
                        // missing argument
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 0;
                        break;
                    }
                case 23:
                    {
                        // string literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 2;
                        StringBuilder builder = new StringBuilder();
                        int len = ByteListUtils.readShort(formula.items, cursor + 1);
                        for (int i = 0; i < len; i++) {
                            builder.append(BinaryCodec.readChar(formula.bytes, cursor + 3 + i * 2));
                        }
                        cell.text = builder.toString();
                        cursor += len * 2 + 2;
                        break;
                    }
                case 24:
                    switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1)) {
                        case 1:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 29:
                            cursor += 5;
                            break;
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                            cursor += 5;
                            break;
                        case 10:
                            cursor += 14;
                            break;
                        case 11:
                            cursor += 14;
                            break;
                        default:
                            break;
                    }
                    break;
                case 25:
                    attr: switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1)) {
                        case 0:
                        case 8:
                            if (ctx.selected) {
                                cursor += 3;
                                break token;
                            }
                            cursor += ByteListUtils.readShort(formula.items, cursor + 2) + 3 + 1;
                            break token;
                        case 2:
                            {
                                if (ctx.selected) {
                                    cursor += 3;
                                    break token;
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                    Evaluator.coerce((Cell) stack.get(stack.size() - 1), 4, ctx);
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    int idx = ByteListUtils.readShort(formula.items, cursor + 2) + cursor;
                                    cursor = idx + (ByteListUtils.readShort(formula.items, idx + 2) + 3 + 1);
                                    break token;
                                }
                                boolean condition = ((Cell) stack.get(stack.size() - 1)).flag;
                                stack.remove(stack.size() - 1);
                                if (condition) {
                                    cursor += 3;
                                    break token;
                                }
                                // skip the true branch, stepping over its array constants
                                int idx = cursor + 4;
                                cursor += ByteListUtils.readShort(formula.items, cursor + 2) + 3;
                                int end = cursor - 4;
                                for (; idx <= end; idx = Evaluator.skipToken(formula.bytes, idx) + 1) {
                                    if (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, idx)) == 32) {
                                        int count = BinaryCodec.readInt(formula.bytes, dataIndex) * BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                                        dataIndex += 8;
                                        for (int i = 0; i < count; i++) {
                                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                                case 0:
                                                    dataIndex += 9;
                                                    break;
                                                case 1:
                                                    dataIndex += ByteListUtils.readShort(formula.items, dataIndex + 1) * 2 + 3;
                                                    break;
                                                case 2:
                                                    dataIndex += 2;
                                                    break;
                                                case 4:
                                                    dataIndex += 5;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                if (ByteListUtils.readShort(formula.items, cursor - 1) == 3) {
                                    Cell cell = new Cell();
                                    stack.add(cell);
                                    cell.kind = 4;
                                    cell.flag = false;
                                    cursor += 4;
                                }
                                break token;
                            }
                        case 4:
                            {
                                if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                    Evaluator.coerce((Cell) stack.get(stack.size() - 1), 1, ctx);
                                }
                                int max = ByteListUtils.readShort(formula.items, cursor + 2);
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    cursor += ByteListUtils.readShort(formula.items, cursor + 4 + max * 2) + 4 + 3;
                                    break token;
                                }
                                int idx = (int) ((Cell) stack.get(stack.size() - 1)).value;
                                stack.remove(stack.size() - 1);
                                if (idx >= 1 && idx <= max) {
                                    cursor += ByteListUtils.readShort(formula.items, idx * 2 + (cursor + 2)) + 3;
                                    break token;
                                }
                                int flatIdx = cursor + 4 + max * 2;
                                cursor += ByteListUtils.readShort(formula.items, flatIdx) + 4 + 3;
                                Cell cell = new Cell();
                                stack.add(cell);
                                cell.kind = 16;
                                cell.number = 2;
                                break token;
                            }
                        case 16:
                            {
                                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                                    case 2:
                                    case 4:
                                        Evaluator.coerce((Cell) stack.get(stack.size() - 1), 1, ctx);
                                        break attr;
                                    case 8:
                                        {
                                            Cell cell = new Cell();
                                            Evaluator.dereference((Cell) stack.get(stack.size() - 1), cell, ctx);
                                            ((Cell) stack.get(stack.size() - 1)).clearSlot();
                                            stack.set(stack.size() - 1, cell);
                                            break attr;
                                        }
                                    case 64:
                                        break;
                                    case 1024:
                                        sheet.clampSelection(((Cell) stack.get(stack.size() - 1)).listValue.position);
                                        Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, ctx);
                                        if (((Cell) stack.get(stack.size() - 1)).kind != 16) {
                                            break;
                                        }
                                        break attr;
                                    default:
                                        break attr;
                                }
                                // sum the matrix; the first error wins
                                int size = ((Cell) stack.get(stack.size() - 1)).tableSize();
                                double sum = 0.0;
                                int i;
                                for (i = 0; i < size; i++) {
                                    if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 1) {
                                        sum = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).value + sum;
                                    } else if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 16) {
                                        int error = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).number;
                                        ((Cell) stack.get(stack.size() - 1)).clearSlot();
                                        ((Cell) stack.get(stack.size() - 1)).kind = 16;
                                        ((Cell) stack.get(stack.size() - 1)).number = error;
                                        break;
                                    }
                                }
                                if (i == size) {
                                    ((Cell) stack.get(stack.size() - 1)).clearSlot();
                                    ((Cell) stack.get(stack.size() - 1)).kind = 1;
                                    ((Cell) stack.get(stack.size() - 1)).value = sum;
                                }
                                break;
                            }
                        case 128:
                            {
                                if (ctx.selected) {
                                    cursor += 3;
                                    break token;
                                }
                                if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
                                    stack.remove(stack.size() - 1);
                                    cursor += 3;
                                    break token;
                                }
                                int idx = cursor + 4;
                                cursor += ByteListUtils.readShort(formula.items, cursor + 2) + 3;
                                int end = cursor - 4;
                                for (; idx <= end; idx = Evaluator.skipToken(formula.bytes, idx) + 1) {
                                    if (Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, idx)) == 32) {
                                        int count = BinaryCodec.readInt(formula.bytes, dataIndex) * BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                                        dataIndex += 8;
                                        for (int i = 0; i < count; i++) {
                                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                                case 0:
                                                    dataIndex += 9;
                                                    break;
                                                case 1:
                                                    dataIndex += ByteListUtils.readShort(formula.items, dataIndex + 1) * 2 + 3;
                                                    break;
                                                case 2:
                                                    dataIndex += 2;
                                                    break;
                                                case 4:
                                                    dataIndex += 5;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                break token;
                            }
                        default:
                            break;
                    }
                    cursor += 3;
                    break;
                case 28:
                    {
                        // error literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1));
                        cursor++;
                        break;
                    }
                case 29:
                    {
                        // boolean literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 4;
                        cell.flag = BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1) != 0;
                        cursor++;
                        break;
                    }
                case 30:
                    {
                        // integer literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1;
                        cell.value = ByteListUtils.readShort(formula.items, cursor + 1);
                        cursor += 2;
                        break;
                    }
                case 31:
                    {
                        // number literal
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1;
                        cell.value = BinaryCodec.readDouble(formula.bytes, cursor + 1);
                        cursor += 8;
                        break;
                    }
                case 32:
                    {
                        // array constant, read from the data after the tokens
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 64;
                        cell.matrix = new RowList();
                        cell.matrix.firstIndex = BinaryCodec.readInt(formula.bytes, dataIndex);
                        cell.matrix.count = BinaryCodec.readInt(formula.bytes, dataIndex + 4);
                        dataIndex += 8;
                        int size = cell.tableSize();
                        for (int i = 0; i < size; i++) {
                            Cell item = new Cell();
                            cell.matrix.items.add(item);
                            switch (BinaryCodec.readUnsignedByte(formula.bytes, dataIndex)) {
                                case 0:
                                    item.kind = 1;
                                    item.value = BinaryCodec.readDouble(formula.bytes, dataIndex + 1);
                                    dataIndex += 9;
                                    break;
                                case 1:
                                    {
                                        item.kind = 2;
                                        int len = ByteListUtils.readShort(formula.items, dataIndex + 1);
                                        StringBuilder builder = new StringBuilder();
                                        for (int j = 0; j < len; j++) {
                                            builder.append(BinaryCodec.readChar(formula.bytes, dataIndex + 3 + j * 2));
                                        }
                                        item.text = builder.toString();
                                        dataIndex = len * 2 + 3 + dataIndex;
                                        break;
                                    }
                                case 2:
                                    item.kind = 4;
                                    item.flag = BinaryCodec.readUnsignedByte(formula.bytes, dataIndex + 1) != 0;
                                    dataIndex += 2;
                                    break;
                                case 4:
                                    item.kind = 16;
                                    item.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, dataIndex + 1));
                                    dataIndex += 5;
                                    break;
                                default:
                                    break;
                            }
                        }
                        cursor += 14;
                        break;
                    }
                case 33:
                    {
                        // function with a fixed number of arguments
                        Cell[] args = new Cell[255];
                        initCells(args);
                        Cell cell = new Cell();
                        int index = Evaluator.functionIndex(ByteListUtils.readShort(formula.items, cursor + 1));
                        String signature = Global.sFunctionDefinitions[index].argTypes;
                        int numArgs = signature.length();
                        int i;
                        for (i = 0; i < numArgs; i++) {
                            Evaluator.copyCell(args[i], (Cell) stack.get(stack.size() - numArgs + i));
                            if (signature.charAt(i) == 'v' || signature.charAt(i) == 'V') {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.selected) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        for (; i < 255; i++) {
                            args[i].kind = 0;
                        }
                        if (Global.sFunctionDefinitions[index].category >= 11 && !Evaluator.isArrayEntry(ctx)
                                || (Global.sFunctionDefinitions[index].id & 0x8000) != 0 && Global.sCommandQueue.mode > 0 && (Global.sCommandQueue.flags & 0x10) != 0) {
                            cell.kind = 4;
                            cell.flag = false;
                            for (int j = 0; j < numArgs; j++) {
                                args[j].clearSlot();
                            }
                        } else {
                            applyElementwise(args, numArgs, cell, 0, Global.sFunctionDefinitions[index].id, signature, ctx);
                        }
                        for (int j = 0; j < numArgs; j++) {
                            stack.remove(stack.size() - 1);
                        }
                        stack.add(cell);
                        cursor += 2;
                        break;
                    }
                case 34:
                    {
                        // function with a variable number of arguments
                        Cell[] args = new Cell[255];
                        initCells(args);
                        Cell cell = new Cell();
                        int numArgs = BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1);
                        int funcIdx = ByteListUtils.readShort(formula.items, cursor + 2);
                        String signature;
                        int index;
                        int kind;
                        if (funcIdx != 255) {
                            index = Evaluator.functionIndex(funcIdx);
                            signature = Global.sFunctionDefinitions[index].argTypes;
                            kind = 0;
                        } else if (((Cell) stack.get(stack.size() - numArgs)).kind == 8
                                && ((Cell) stack.get(stack.size() - numArgs)).lookup.revision >= 0
                                && ((ReportBuffer) links.get(((ConditionFlags) charts.get(((Cell) stack.get(stack.size() - numArgs)).lookup.revision)).first)).count == 2) {
                            index = ((Position) ((Cell) stack.get(stack.size() - numArgs)).lookup.sheet.entries.get(0)).xLow;
                            signature = Global.sFunctionEntries[index].label;
                            kind = 1;
                        } else if (((Cell) stack.get(stack.size() - numArgs)).kind == 8
                                && ((Cell) stack.get(stack.size() - numArgs)).lookup.revision == -2) {
                            index = ((Position) ((Cell) stack.get(stack.size() - numArgs)).lookup.sheet.entries.get(0)).xLow;
                            signature = Global.sExtendedFunctionDefinitions[index].argTypes;
                            kind = 2;
                        } else {
                            signature = "rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr";
                            index = -1;
                            kind = 3;
                        }
                        int i;
                        for (i = 0; i < numArgs; i++) {
                            Evaluator.copyCell(args[i], (Cell) stack.get(stack.size() - numArgs + i));
                            if (kind == 0 && (signature.charAt(i) == 'v' || signature.charAt(i) == 'V')) {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.selected) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (kind == 2 && i > 0 && (signature.charAt(i - 1) == 'v' || signature.charAt(i - 1) == 'V')) {
                                switch (args[i].kind) {
                                    case 8:
                                    case 1024:
                                        if (ctx.selected) {
                                            Evaluator.coerce(args[i], 64, ctx);
                                            break;
                                        }
                                        Evaluator.toValue(args[i], ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        for (; i < 255; i++) {
                            args[i].kind = 0;
                        }
                        if (kind == 0) {
                            if (Global.sFunctionDefinitions[index].category >= 11 && !Evaluator.isArrayEntry(ctx)
                                    || (Global.sFunctionDefinitions[index].id & 0x8000) != 0 && Global.sCommandQueue.mode > 0 && (Global.sCommandQueue.flags & 0x10) != 0) {
                                cell.kind = 4;
                                cell.flag = false;
                                for (int j = 0; j < numArgs; j++) {
                                    args[j].clearSlot();
                                }
                            } else {
                                applyElementwise(args, numArgs, cell, kind, Global.sFunctionDefinitions[index].id, signature, ctx);
                            }
                        } else if (kind == 1) {
                            args[0].clearSlot();
                            if (index != 65535) {
                                Cell[] tmpArgs = new Cell[254];
                                for (int j = 0; j < 254; j++) {
                                    tmpArgs[j] = args[j + 1];
                                }
                                applyElementwise(tmpArgs, numArgs - 1, cell, kind, Global.sFunctionEntries[index].code, signature, ctx);
                            } else {
                                cell.kind = 16;
                                cell.number = 4;
                            }
                        } else {
                            if (kind == 2) {
                                args[0].clearSlot();
                                Cell[] tmpArgs = new Cell[254];
                                for (int j = 0; j < 254; j++) {
                                    tmpArgs[j] = args[j + 1];
                                }
                                applyElementwise(tmpArgs, numArgs - 1, cell, kind, Global.sExtendedFunctionDefinitions[index].id, signature, ctx);
                            } else if (Evaluator.isLocalCell(thisDoc, thisRow) && !Evaluator.isArrayEntry(ctx)) {
                                cell.kind = 4;
                                cell.flag = false;
                            } else {
                                // the first argument names the cell range to evaluate in
                                Box4 llxy = new Box4();
                                Cell prevCell = new Cell();
                                Box4 curLlxy = new Box4();
                                CellRange2 arrayRange = new CellRange2();
                                llxy.left = thisDoc;
                                llxy.top = thisDoc;
                                llxy.right = thisRow;
                                llxy.bottom = llxy.right;
                                prevCell.kind = 8;
                                prevCell.lookup = new DocumentState();
                                int[] res1 = new int[1];
                                Evaluator.resolveSheetRef(llxy, res1);
                                prevCell.lookup.revision = res1[0];
                                prevCell.lookup.sheet.depth = 1;
                                CellRange2 prevBounds = new CellRange2();
                                prevCell.lookup.sheet.entries.add(prevBounds);
                                if (ctx.selected) {
                                    ArrayList constraints = sheet.constraints;
                                    int size = constraints.size();
                                    for (int j = 0; j < size; j++) {
                                        SpreadContext obj = (SpreadContext) constraints.get(j);
                                        if (Evaluator.containsCell(obj.store, ctx.right, ctx.bottom)) {
                                            prevBounds.xLow = obj.store.xLow;
                                            prevBounds.xHigh = obj.store.xHigh;
                                            prevBounds.yLow = obj.store.yLow;
                                            prevBounds.yHigh = obj.store.yHigh;
                                            break;
                                        }
                                    }
                                } else {
                                    prevBounds.xLow = ctx.right;
                                    prevBounds.xHigh = prevBounds.xLow;
                                    prevBounds.yLow = ctx.bottom;
                                    prevBounds.yHigh = prevBounds.yLow;
                                }
                                curLlxy.left = thisDoc;
                                switch (args[0].kind) {
                                    case 8:
                                        if (!Evaluator.resolveRefIndex(args[0].lookup.revision, curLlxy)) {
                                            cell.kind = 16;
                                            cell.number = 3;
                                            break;
                                        }
                                        arrayRange.xLow = ((Position) args[0].lookup.sheet.entries.get(0)).xLow;
                                        arrayRange.xHigh = ((Position) args[0].lookup.sheet.entries.get(0)).xHigh;
                                        arrayRange.yLow = ((Position) args[0].lookup.sheet.entries.get(0)).yLow;
                                        arrayRange.yHigh = ((Position) args[0].lookup.sheet.entries.get(0)).yHigh;
                                        if (Evaluator.isLocalCell(curLlxy.top, curLlxy.right)) {
                                            for (int j = 1; j < numArgs; j++) {
                                                switch (args[j].kind) {
                                                    case 8:
                                                        if (curLlxy.top != ctx.left) {
                                                            Box4 curArgLlxy = new Box4();
                                                            curArgLlxy.left = ctx.left;
                                                            Evaluator.resolveRefIndex(args[j].lookup.revision, curArgLlxy);
                                                            curArgLlxy.left = curLlxy.top;
                                                            int[] curArgRev = new int[1];
                                                            Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                            args[j].lookup.revision = curArgRev[0];
                                                        }
                                                        break;
                                                    case 1024:
                                                        {
                                                            Box4 curArgLlxy = new Box4();
                                                            CellRange2 curArgBounds = new CellRange2();
                                                            curArgLlxy.left = curLlxy.top;
                                                            curArgLlxy.top = ctx.left;
                                                            curArgLlxy.right = ctx.top;
                                                            curArgLlxy.bottom = curArgLlxy.right;
                                                            int[] curArgRev = new int[1];
                                                            Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                            Evaluator.copyRange(curArgBounds, args[j].listValue.position);
                                                            args[j].kind = 8;
                                                            args[j].lookup = new DocumentState();
                                                            args[j].lookup.revision = curArgRev[0];
                                                            args[j].lookup.sheet.depth = 1;
                                                            args[j].lookup.sheet.entries.add(curArgBounds);
                                                            break;
                                                        }
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (curLlxy.top != ctx.left) {
                                                Box4 curArgLlxy = new Box4();
                                                curArgLlxy.left = ctx.left;
                                                Evaluator.resolveRefIndex(prevCell.lookup.revision, curArgLlxy);
                                                curArgLlxy.left = curLlxy.top;
                                                int[] curArgRev = new int[1];
                                                Evaluator.resolveSheetRef(curArgLlxy, curArgRev);
                                                prevCell.lookup.revision = curArgRev[0];
                                            }
                                            boolean elementwise = Global.sCommandQueue.mode <= 0 || (Global.sCommandQueue.flags & 0x10) != 0
                                                    || !Evaluator.isLocalCell(ctx.left, ctx.top);
                                            Cell[] tmpArgs = new Cell[numArgs - 1];
                                            for (int j = 0; j < numArgs - 1; j++) {
                                                tmpArgs[j] = args[j + 1];
                                            }
                                            Evaluator.applyCellwise(curLlxy.top, curLlxy.right, arrayRange.xLow, arrayRange.yLow, tmpArgs, numArgs - 1, cell, prevCell, elementwise);
                                            break;
                                        }
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                    case 16:
                                        cell.kind = 16;
                                        cell.number = args[0].number;
                                        break;
                                    case 1024:
                                        curLlxy.top = thisDoc;
                                        curLlxy.right = thisRow;
                                        curLlxy.bottom = curLlxy.right;
                                        Evaluator.copyRange(arrayRange, args[0].listValue.position);
                                        if (Evaluator.isLocalCell(curLlxy.top, curLlxy.right)) {
                                            boolean elementwise = Global.sCommandQueue.mode <= 0 || (Global.sCommandQueue.flags & 0x10) != 0
                                                    || !Evaluator.isLocalCell(thisDoc, thisRow);
                                            Cell[] tmpArgs = new Cell[numArgs - 1];
                                            for (int j = 0; j < numArgs - 1; j++) {
                                                tmpArgs[j] = args[j + 1];
                                            }
                                            Evaluator.applyCellwise(curLlxy.top, curLlxy.right, arrayRange.xLow, arrayRange.yLow, tmpArgs, numArgs - 1, cell, prevCell, elementwise);
                                            break;
                                        }
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                    default:
                                        cell.kind = 16;
                                        cell.number = 3;
                                        break;
                                }
                                prevCell.clearSlot();
                            }
                            for (int j = 0; j < numArgs; j++) {
                                args[j].clearSlot();
                            }
                        }
                        for (int j = 0; j < numArgs; j++) {
                            stack.remove(stack.size() - 1);
                        }
                        stack.add(cell);
                        if (cell.kind == 32 && cell.format.mode == 129) {
                            stack.clear();
                            return false;
                        }
                        cursor += 3;
                        break;
                    }
                case 35:
                    {
                        // reference to a defined name
                        Cell cell = new Cell();
                        stack.add(cell);
                        ParseState name = resolveCell(sheets, ByteListUtils.readInt(formula.items, cursor + 1), thisRow);
                        if (name.buffer.count == 0) {
                            cell.kind = 16;
                            cell.number = 4;
                        } else if (ByteListUtils.readUnsignedByte(formula.items, cursor) == 35 && name.isComplete()) {
                            cell.kind = 8;
                            cell.lookup = new DocumentState();
                            cell.lookup.revision = -2;
                            cell.lookup.sheet.depth = 1;
                            Position range = new Position();
                            cell.lookup.sheet.entries.add(range);
                            int subtype = Evaluator.subtypeOf(name.text);
                            range.xLow = Evaluator.lookupNameId(ExcelNameTables.addInFunctionTable[subtype].name);
                            range.xHigh = 0;
                            range.yLow = 0;
                            range.yHigh = 0;
                        } else {
                            ListState nameBuffer = new ListState();
                            Evaluator.copyBuffer(nameBuffer, name.buffer);
                            Evaluator.bindCell(nameBuffer, ctx.right, ctx.bottom);
                            evaluate(nameBuffer, cell, ctx);
                            nameBuffer.reset();
                            if (cell.kind == 1024 || cell.kind == 8) {
                                switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                                    case 67:
                                        Evaluator.toValue(cell, ctx);
                                        break;
                                    case 99:
                                        Evaluator.coerce(cell, 64, ctx);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        cursor += 4;
                        break;
                    }
                case 36:
                    {
                        // cell reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.position.xLow = ByteListUtils.readInt24(formula.items, cursor + 1);
                        cell.listValue.position.yLow = ByteListUtils.readUInt14(formula.items, cursor + 5);
                        cursor += 6;
                        cell.listValue.position.xHigh = cell.listValue.position.xLow;
                        cell.listValue.position.yHigh = cell.listValue.position.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 68:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 100:
                                Evaluator.coerce(cell, 64, ctx);
                                if (cell.kind == 64) {
                                    Cell tmp = new Cell();
                                    Evaluator.copyCell(tmp, (Cell) cell.matrix.items.get(0));
                                    cell.clearSlot();
                                    Evaluator.copyCell(cell, tmp);
                                    tmp.clearSlot();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 37:
                    {
                        // area reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        int col1 = ByteListUtils.readInt24(formula.items, cursor + 1);
                        int col2 = ByteListUtils.readInt24(formula.items, cursor + 5);
                        int row1 = ByteListUtils.readUInt14(formula.items, cursor + 9);
                        int row2 = ByteListUtils.readUInt14(formula.items, cursor + 11);
                        cell.listValue.position.xLow = col1;
                        cell.listValue.position.xHigh = col2;
                        cell.listValue.position.yLow = row1;
                        cell.listValue.position.yHigh = row2;
                        cursor += 12;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 69:
                                if (!ctx.selected) {
                                    Evaluator.toValue(cell, ctx);
                                    break;
                                }
                            case 101:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 38:
                    {
                        // memory area, its ranges stored after the tokens
                        Cell cell = new Cell();
                        stack.add(cell);
                        int refCount = BinaryCodec.readInt(formula.bytes, dataIndex);
                        Box4 refLlxy = new Box4();
                        refLlxy.left = Global.sUndoIndex;
                        refLlxy.top = ctx.left;
                        refLlxy.right = ctx.top;
                        refLlxy.bottom = refLlxy.right;
                        int[] refIdx = new int[1];
                        if (!Evaluator.resolveSheetRef(refLlxy, refIdx)) {
                            cell.kind = 16;
                            cell.number = 6;
                        } else {
                            cell.kind = 8;
                            cell.lookup = new DocumentState();
                            cell.lookup.revision = refIdx[0];
                            cell.lookup.sheet.depth = refCount;
                            for (int i = 0; i < refCount; i++) {
                                CellRange2 bounds = new CellRange2();
                                cell.lookup.sheet.entries.add(bounds);
                                bounds.xLow = ByteListUtils.readInt24(formula.items, dataIndex + 4 + i * 16);
                                bounds.xHigh = ByteListUtils.readInt24(formula.items, dataIndex + 4 + i * 16 + 4);
                                bounds.yLow = ByteListUtils.readUInt14(formula.items, dataIndex + 4 + i * 16 + 8);
                                bounds.yHigh = ByteListUtils.readUInt14(formula.items, dataIndex + 4 + i * 16 + 12);
                            }
                        }
                        dataIndex += refCount * 16 + 4;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 70:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 102:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        cursor += ByteListUtils.readShort(formula.items, cursor + 5) + 6;
                        break;
                    }
                case 39:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = Evaluator.mapErrorCode(BinaryCodec.readUnsignedByte(formula.bytes, cursor + 1));
                        cursor += ByteListUtils.readShort(formula.items, cursor + 5) + 6;
                        break;
                    }
                case 40:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 6;
                        cursor += ByteListUtils.readShort(formula.items, cursor + 5) + 6;
                        break;
                    }
                case 42:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 6;
                        break;
                    }
                case 43:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 12;
                        break;
                    }
                case 44:
                    {
                        // cell reference relative to the current cell
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.position.xLow = ByteListUtils.readInt24(formula.items, cursor + 1);
                        cell.listValue.position.yLow = ByteListUtils.readUInt14(formula.items, cursor + 5);
                        int flags1 = BinaryCodec.readFlags(formula.bytes, cursor + 6);
                        cursor += 6;
                        if ((flags1 & 0x80) != 0) {
                            cell.listValue.position.xLow += ctx.right;
                            cell.listValue.position.xLow %= 1048576;
                        }
                        cell.listValue.position.xHigh = cell.listValue.position.xLow;
                        if ((flags1 & 0x40) != 0) {
                            cell.listValue.position.yLow += ctx.bottom;
                            cell.listValue.position.yLow %= 16384;
                        }
                        cell.listValue.position.yHigh = cell.listValue.position.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 76:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 108:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 45:
                    {
                        // area reference relative to the current cell
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 1024;
                        cell.listValue = new Counter();
                        cell.listValue.position.xLow = ByteListUtils.readInt24(formula.items, cursor + 1);
                        cell.listValue.position.xHigh = ByteListUtils.readInt24(formula.items, cursor + 5);
                        cell.listValue.position.yLow = ByteListUtils.readUInt14(formula.items, cursor + 9);
                        int flags1 = BinaryCodec.readFlags(formula.bytes, cursor + 10);
                        cell.listValue.position.yHigh = ByteListUtils.readUInt14(formula.items, cursor + 11);
                        int flags2 = BinaryCodec.readFlags(formula.bytes, cursor + 12);
                        cursor += 12;
                        if ((flags1 & 0x80) != 0) {
                            cell.listValue.position.xLow += ctx.right;
                            cell.listValue.position.xLow %= 1048576;
                        }
                        if ((flags1 & 0x40) != 0) {
                            cell.listValue.position.yLow += ctx.bottom;
                            cell.listValue.position.yLow %= 16384;
                        }
                        if ((flags2 & 0x80) != 0) {
                            cell.listValue.position.xHigh += ctx.right;
                            cell.listValue.position.xHigh %= 1048576;
                        }
                        if ((flags2 & 0x40) != 0) {
                            cell.listValue.position.yHigh += ctx.bottom;
                            cell.listValue.position.yHigh %= 16384;
                        }
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 77:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 109:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 57:
                    {
                        // external name
                        Cell cell = new Cell();
                        stack.add(cell);
                        int linkIdx = ByteListUtils.readShort(formula.items, cursor + 1);
                        int nameIdx = BinaryCodec.readInt(formula.bytes, cursor + 3);
                        ReportBuffer link = (ReportBuffer) links.get(((ConditionFlags) charts.get(linkIdx)).first);
                        switch (link.count) {
                            case 0:
                                {
                                    Box4 targetLlxy = new Box4();
                                    targetLlxy.left = ctx.left;
                                    ParseState name;
                                    if (Evaluator.resolveExternalLink(targetLlxy, link)) {
                                        ArrayList linkNames = link.notes;
                                        nameIdx--;
                                        Token extName = (Token) linkNames.get(nameIdx);
                                        String nameText = extName.text;
                                        int sheetRef = extName.kind;
                                        int targetDocIdx = targetLlxy.top;
                                        DocumentEntry target = (DocumentEntry) Global.sUndoStack.get(targetDocIdx);
                                        ArrayList targetNames = target.sheets;
                                        ArrayList targetSheets = target.cells;
                                        if (sheetRef != 0) {
                                            ArrayList sheetNames = link.values;
                                            sheetRef--;
                                            int sheetIdx = Evaluator.findSheet(targetSheets, (String) sheetNames.get(sheetRef));
                                            if (sheetIdx != -1) {
                                                name = findByName(targetNames, nameText, sheetIdx);
                                            } else {
                                                name = null;
                                            }
                                        } else {
                                            name = null;
                                        }
                                        if (name == null) {
                                            name = findByName(targetNames, nameText, 0);
                                        }
                                    } else {
                                        name = null;
                                    }
                                    if (name == null) {
                                        cell.kind = 16;
                                        cell.number = 4;
                                        break;
                                    }
                                    Bounds subCtx = new Bounds();
                                    subCtx.left = targetLlxy.top;
                                    subCtx.top = ctx.top;
                                    subCtx.right = ctx.right;
                                    subCtx.bottom = ctx.bottom;
                                    subCtx.selected = ctx.selected;
                                    evaluate(name.buffer, cell, subCtx);
                                    if (cell.kind == 8) {
                                        Box4 refLlxy = new Box4();
                                        refLlxy.left = targetLlxy.top;
                                        Evaluator.resolveRefIndex(cell.lookup.revision, refLlxy);
                                        refLlxy.left = ctx.left;
                                        int[] refIdx = new int[1];
                                        Evaluator.resolveSheetRef(refLlxy, refIdx);
                                        cell.lookup.revision = refIdx[0];
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    ParseState name = resolveCell(sheets, nameIdx, thisRow);
                                    if (name.buffer.count == 0) {
                                        cell.kind = 16;
                                        cell.number = 4;
                                        break;
                                    }
                                    evaluate(name.buffer, cell, ctx);
                                    break;
                                }
                            case 2:
                                {
                                    cell.kind = 8;
                                    cell.lookup = new DocumentState();
                                    cell.lookup.revision = linkIdx;
                                    cell.lookup.sheet.depth = 1;
                                    Position range = new Position();
                                    cell.lookup.sheet.entries.add(range);
                                    int funcIdx = Evaluator.indexOfBuiltin(((Token) link.notes.get(nameIdx - 1)).text);
                                    range.xLow = Evaluator.lookupBuiltinId(ExcelNameTables.analysisFunctionTable[funcIdx].name);
                                    range.xHigh = 0;
                                    range.yLow = 0;
                                    range.yHigh = 0;
                                    break;
                                }
                            case 3:
                                {
                                    String nameText = ((Token) link.notes.get(nameIdx - 1)).text;
                                    ParseState name = findByName(currentNames, nameText, activeSheet + 1);
                                    if (name == null || name.buffer.count == 0) {
                                        name = findByName(currentNames, nameText, 0);
                                    }
                                    if (name != null && name.buffer.count != 0) {
                                        evaluate(name.buffer, cell, ctx);
                                        break;
                                    }
                                    cell.kind = 16;
                                    cell.number = 4;
                                    break;
                                }
                            default:
                                break;
                        }
                        cursor += 6;
                        break;
                    }
                case 58:
                    {
                        // 3D cell reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 8;
                        cell.lookup = new DocumentState();
                        cell.lookup.revision = ByteListUtils.readShort(formula.items, cursor + 1);
                        cell.lookup.sheet.depth = 1;
                        Position range = new Position();
                        cell.lookup.sheet.entries.add(range);
                        range.xLow = ByteListUtils.readInt24(formula.items, cursor + 3);
                        range.yLow = ByteListUtils.readUInt14(formula.items, cursor + 7);
                        cursor += 8;
                        range.xHigh = range.xLow;
                        range.yHigh = range.yLow;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 90:
                                if (!ctx.selected) {
                                    Evaluator.toValue(cell, ctx);
                                    break;
                                }
                            case 122:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 59:
                    {
                        // 3D area reference
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 8;
                        cell.lookup = new DocumentState();
                        cell.lookup.revision = ByteListUtils.readShort(formula.items, cursor + 1);
                        cell.lookup.sheet.depth = 1;
                        Position range = new Position();
                        cell.lookup.sheet.entries.add(range);
                        range.xLow = ByteListUtils.readInt24(formula.items, cursor + 3);
                        range.xHigh = ByteListUtils.readInt24(formula.items, cursor + 7);
                        range.yLow = ByteListUtils.readUInt14(formula.items, cursor + 11);
                        range.yHigh = ByteListUtils.readUInt14(formula.items, cursor + 13);
                        cursor += 14;
                        switch (BinaryCodec.readUnsignedByte(formula.bytes, cursor)) {
                            case 91:
                                Evaluator.toValue(cell, ctx);
                                break;
                            case 123:
                                Evaluator.coerce(cell, 64, ctx);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 60:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 8;
                        break;
                    }
                case 61:
                    {
                        Cell cell = new Cell();
                        stack.add(cell);
                        cell.kind = 16;
                        cell.number = 3;
                        cursor += 14;
                        break;
                    }
                default:
                    cursor += Global.sFormatTypes[Evaluator.tokenKind(BinaryCodec.readUnsignedByte(formula.bytes, cursor))];
                    break;
            }
            // non-finite numbers become errors
            if (stack.size() > 0) {
                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        if (!MathUtil.isFinite(((Cell) stack.get(stack.size() - 1)).value)) {
                            ((Cell) stack.get(stack.size() - 1)).kind = 16;
                            ((Cell) stack.get(stack.size() - 1)).number = 5;
                        }
                        break;
                    case 64:
                        {
                            int size = ((Cell) stack.get(stack.size() - 1)).tableSize();
                            for (int i = 0; i < size; i++) {
                                if (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind == 1
                                        && !MathUtil.isFinite(((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).value)) {
                                    ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).kind = 16;
                                    ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(i)).number = 5;
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        // last value is the result
        Evaluator.copyCell(result, (Cell) stack.get(stack.size() - 1));
        stack.clear();
        return true;
    }

    // ===== from FormulaEvaluator.4.java =====


	// Operand kinds: 1 number, 2 text, 16 error, 64 array.
	// Leaves text, errors and arrays alone; a 1x1 array becomes its text value.
	static void convertOperand(Cell op1, Bounds context) {
		// Kinds 8 and 1024 become an array first. Only a 1x1 result falls through to the text
		// coercion below; larger arrays stay arrays.
		switch (op1.kind) {
		case 2:
		case 16:
		case 64:
			return;
		case 8:
		case 1024:
			Evaluator.coerce(op1, 64, context);
			if (op1.kind == 64
					&& op1.matrix.firstIndex == 1 && op1.matrix.count == 1)
				break;
			return;
		}
		// Reached by numbers and other unlisted kinds, and by 1x1 arrays from the case above.
		Evaluator.coerce(op1, 2, context);
	}

	// Joins the two operands on top of the stack as text and pops one of them.
	static void concatenate(ArrayList list, Bounds context) {
		// The left operand sits at size - 2 and the result is left there. The top is cleared and
		// popped at the end, so every branch must leave its answer at size - 2.
		int n1, n2;

		convertOperand((Cell)list.get(list.size() - 2), context);
		convertOperand((Cell)list.get(list.size() - 1), context);
		// Pairs with no case, such as error & text or error & error, leave the left operand as the
		// result, so a left error wins.
		switch (((Cell) list.get(list.size() - 2)).kind) {
		case 2:
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 2:
				Operand op1 = new Operand();
				op1.kind = 2;
				op1.text = ((Cell) list.get(list.size() - 2)).text
						+ ((Cell) list.get(list.size() - 1)).text;

				((Cell) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), op1);
				break;

			case 16:
				((Cell) list.get(list.size() - 2)).clearSlot();
				Evaluator.assign((Cell) list.get(list.size() - 2),
						(Cell) list.get(list.size() - 1));
				break;

			case 64:
				// Swaps so the array sits at size - 2, where the result is kept. The text, now on
				// top, is still put in front of each item, keeping left-to-right order.
				Cell temp = (Cell) list.get(list.size() - 2);
				list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);

				for (int i = 0, size = ((Cell) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					// Items that are neither text nor error are coerced to text first; error items
					// pass through unchanged.
					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;
					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
						Operand r = new Operand();
						r.kind = 2;
						r.text = ((Cell) list.get(list.size() - 1)).text
								+ ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
										.get(i)).text;

						((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).clearSlot();
						Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), r);
						break;

					case 16:
						break;
					}
				}

				break;
			}

			break;

		case 16:
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 64:
				// The error is copied into every item, so the result keeps the array's shape.
				Cell temp = (Cell) list.get(list.size() - 2);
				list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);
				for (int i = 0, size = ((Cell) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).clearSlot();
					Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i), (Cell) list.get(list.size() - 1));
				}
				break;
			}
			break;

		case 64:
			n1 = ((Cell) list.get(list.size() - 2)).tableSize();
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 2:
				for (int i = 0; i < n1; i++) {
					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;

					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
						Operand r = new Operand();
						r.kind = 2;
						r.text = ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i)).text
								+ ((Cell) list.get(list.size() - 1)).text;

						((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).clearSlot();
						Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), r);
						break;

					}

				}
				break;

			case 16:
				for (int i = 0; i < n1; i++) {
					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 2:
					case 16:
						break;
					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 2, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					// Only items that are text after coercion take the right-hand error; items
					// already holding an error keep their own.
					case 2:
						((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i)).clearSlot();
						Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), (Cell) list.get(list.size() - 1));
						break;
					}
				}
				break;

			case 64:
				Operand r = new Operand();
				r.kind = 64;
				r.matrix = new RowList();
				// Each dimension of the result is the larger of the two. For example, 2x3 & 1x3
				// gives 2x3, with the right array's single row reused for both rows.
				r.matrix.firstIndex = Math.max(((Cell) list.get(list.size() - 2)).matrix.firstIndex,
						((Cell) list.get(list.size() - 1)).matrix.firstIndex);
				r.matrix.count = Math.max(((Cell) list.get(list.size() - 2)).matrix.count,
						((Cell) list.get(list.size() - 1)).matrix.count);

				// a single row or column is repeated across the larger array
				int r1, r2, c1, c2;
				for (int i = 0; i < r.matrix.firstIndex; i++) {
					r1 = (((Cell) list.get(list.size() - 2)).matrix.firstIndex == 1) ? 0
							: i;
					r2 = (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1) ? 0
							: i;

					for (int j = 0; j < r.matrix.count; j++) {
						Operand op = new Operand();
						c1 = (((Cell) list.get(list.size() - 2)).matrix.count == 1) ? 0
								: j;
						c2 = (((Cell) list.get(list.size() - 1)).matrix.count == 1) ? 0
								: j;

						// A dimension that is neither 1 nor the largest runs out of range. For
						// example, 2x1 & 3x2 gives 3x2, but the left array has no row 2, so that
						// whole row becomes error number 6.
						if (r1 < ((Cell) list.get(list.size() - 2)).matrix.firstIndex
								&& c1 < ((Cell) list.get(list.size() - 2)).matrix.count
								&& r2 < ((Cell) list.get(list.size() - 1)).matrix.firstIndex
								&& c2 < ((Cell) list.get(list.size() - 1)).matrix.count) {
							// Items are stored row by row, so index = col + cols * row; in a 2x3
							// array, row 1 col 2 is index 5. Appending in the i/j loops below
							// keeps the result in the same order.
							n1 = c1
									+ ((Cell) list.get(list.size() - 2)).matrix.count
									* r1;
							n2 = c2
									+ ((Cell) list.get(list.size() - 1)).matrix.count
									* r2;

							switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 2:
							case 16:
								break;
							default:
								Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
										.get(n1), 2, context);
								break;
							}

							switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
									.get(n2)).kind) {
							case 2:
							case 16:
								break;
							default:
								Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
										.get(n2), 2, context);
								break;
							}

							// When both items are errors, the left one is kept.
							switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 2:
								switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
										.get(n2)).kind) {
								case 2:
									op.kind = 2;
									op.text = ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
											.get(n1)).text
											+ ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
													.get(n2)).text;
									break;

								case 16:
									Evaluator.assign(op, (Cell) ((Cell) list.get(list.size() - 1)).matrix.items
											.get(n2));
									break;
								}
								break;

							case 16:
								Evaluator.assign(op, (Cell) ((Cell) list.get(list.size() - 2)).matrix.items
										.get(n1));
								break;
							}
						} else {
							op.kind = 16;
							op.number = 6;
						}

						r.matrix.items.add(op);
					}
				}

				((Cell) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), r);
				break;
			}

			break;
		}

		((Cell) list.get(list.size() - 1)).clearSlot();
		// The right operand is consumed, so the stack is one shorter on return.
		list.remove(list.size() - 1);
	}

	// Divides the second operand from the top of the stack by the top one and pops one of them.
	static void divide(ArrayList list, Bounds context) {
		// Same stack contract as concatenate: the left operand is at size - 2, the result stays
		// there, and the top is popped.
		int n1, n2;

		normalizeCell((Cell) list.get(list.size() - 2), context);
		normalizeCell((Cell) list.get(list.size() - 1), context);
		switch (((Cell) list.get(list.size() - 2)).kind) {
		case 1:
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 1:

				// A zero divisor turns the left operand into error number 1 instead of dividing.
				if (((Cell) list.get(list.size() - 1)).value == 0) {
					((Cell) list.get(list.size() - 2)).kind = 16;
					((Cell) list.get(list.size() - 2)).number = 1;
				} else
					((Cell) list.get(list.size() - 2)).value /= ((Cell) list
							.get(list.size() - 1)).value;
				break;
			case 16:
				Evaluator.assign((Cell) list.get(list.size() - 2),
						(Cell) list.get(list.size() - 1));
				break;
			case 64:
				// Swaps so the array holds the result. The number, now on top, stays the dividend,
				// so each item becomes number / item.
				Cell temp = (Cell) list.get(list.size() - 2);
				list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);

				for (int i = 0, size = ((Cell) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;
					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// Here the item is the divisor, so a zero item, not the scalar, gives
						// error number 1 for that item.
						if (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i)).value == 0) {
							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).kind = 16;
							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).number = 1;
						} else
							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).value = ((Cell) list
									.get(list.size() - 1)).value
									/ ((Cell) ((Cell) list
											.get(list.size() - 2)).matrix.items
											.get(i)).value;
						break;
					case 16:
						break;
					}
				}
				break;
			}
			break;

		// A left error, or a left number paired with an unlisted kind, stays as the result.
		case 16:
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 64:
				Cell temp = (Cell) list.get(list.size() - 2);
				list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
				list.set((list.size() - 1), temp);
				for (int i = 0, size = ((Cell) list.get(list.size() - 2))
						.tableSize(); i < size; i++) {
					((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).clearSlot();
					Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i), (Cell) list.get(list.size() - 1));
				}
				break;
			}
			break;

		case 64:
			n1 = ((Cell) list.get(list.size() - 2)).tableSize();
			switch (((Cell) list.get(list.size() - 1)).kind) {
			case 1:

				for (int i = 0; i < n1; i++) {
					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;

					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// The scalar is the divisor: if it is zero, every numeric item becomes
						// error number 1, while error items are left alone.
						if (((Cell) list.get(list.size() - 1)).value == 0) {

							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).kind = 16;
							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).number = 1;
						} else
							((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(i)).value /= ((Cell) list.get(list
									.size() - 1)).value;
						break;

					case 16:
						break;
					}
				}
				break;

			case 16:
				for (int i = 0; i < n1; i++) {
					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
					case 16:
						break;
					default:
						Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), 1, context);
						break;
					}

					switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
							.get(i)).kind) {
					case 1:
						// Only items that are numbers after coercion take the right-hand error;
						// existing error items keep their own.
						Evaluator.assign((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
								.get(i), (Cell) list.get(list.size() - 1));
						break;
					}
				}
				break;

			case 64:
				Operand r = new Operand();
				r.kind = 64;
				r.matrix = new RowList();
				// Same shape rule as in concatenate: each dimension takes the larger size, a
				// single row or column is repeated, and out-of-range cells become error number 6.
				r.matrix.firstIndex = Math.max(((Cell) list.get(list.size() - 2)).matrix.firstIndex,
						((Cell) list.get(list.size() - 1)).matrix.firstIndex);
				r.matrix.count = Math.max(((Cell) list.get(list.size() - 2)).matrix.count,
						((Cell) list.get(list.size() - 1)).matrix.count);

				// a single row or column is repeated across the larger array
				int r1, r2, c1, c2;
				for (int i = 0; i < r.matrix.firstIndex; i++) {
					r1 = (((Cell) list.get(list.size() - 2)).matrix.firstIndex == 1) ? 0
							: i;
					r2 = (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1) ? 0
							: i;

					for (int j = 0; j < r.matrix.count; j++) {
						Operand op = new Operand();
						c1 = (((Cell) list.get(list.size() - 2)).matrix.count == 1) ? 0
								: j;
						c2 = (((Cell) list.get(list.size() - 1)).matrix.count == 1) ? 0
								: j;

						if (r1 < ((Cell) list.get(list.size() - 2)).matrix.firstIndex
								&& c1 < ((Cell) list.get(list.size() - 2)).matrix.count
								&& r2 < ((Cell) list.get(list.size() - 1)).matrix.firstIndex
								&& c2 < ((Cell) list.get(list.size() - 1)).matrix.count) {
							n1 = c1
									+ ((Cell) list.get(list.size() - 2)).matrix.count
									* r1;
							n2 = c2
									+ ((Cell) list.get(list.size() - 1)).matrix.count
									* r2;

							switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 1:
							case 16:
								break;
							default:
								Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
										.get(n1), 1,
										context);
								break;
							}

							switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
									.get(n2)).kind) {
							case 1:
							case 16:
								break;
							default:
								Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
										.get(n2), 1,
										context);
								break;
							}

							// A left error wins over a right error, as in concatenate.
							switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
									.get(n1)).kind) {
							case 1:
								switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
										.get(n2)).kind) {
								case 1:
									// A zero right item gives error number 1 for that cell only;
									// other cells are still divided.
									if (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
											.get(n2)).value == 0) {
										op.kind = 16;
										op.number = 1;
									} else {
										op.kind = 1;
										op.value = ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items
												.get(n1)).value
												/ ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items
														.get(n2)).value;
									}
									break;
								case 16:
									Evaluator.assign(op, (Cell) ((Cell) list.get(list.size() - 1)).matrix.items
											.get(n2));
									break;
								}
								break;

							case 16:
								Evaluator.assign(op, (Cell) ((Cell) list.get(list.size() - 2)).matrix.items
										.get(n1));
								break;
							}
						} else {
							op.kind = 16;
							op.number = 6;
						}

						r.matrix.items.add(op);
					}
				}

				((Cell) list.get(list.size() - 2)).clearSlot();
				list.set((list.size() - 2), r);
				break;

			} // end case

			break;
		}

		((Cell) list.get(list.size() - 1)).clearSlot();
		list.remove(list.size() - 1);
	}


    // ===== from FormulaEvaluator.5.java =====
    /*
     * Operator evaluation on an operand stack kept in a raw ArrayList, so every entry is cast to
     * OPERAND. applyOperator2 replaces the two topmost entries with one result.
     */


    // Equality comparison of the two topmost operands on the stack. The result replaces
    // the lower operand and the upper one is popped.
    // Operand kinds: 0 empty, 1 number, 2 text, 4 boolean, 8 reference, 16 error, 64 matrix.
    static void applyOperator2(ArrayList op_stack, Bounds ctx) {
        // Control flow runs on labeled blocks. Leaving done means the result already sits at
        // size()-2, and only the top operand is cleared and popped. Leaving lvalMatrix means the
        // left operand is a matrix and goes to the matrix path below. Leaving an rvalMatrix block
        // means the right operand is already a matrix, so its coercion is skipped. The stack must
        // hold at least two OPERAND entries.
        done: {
            lvalMatrix: {
                switch (((Cell) op_stack.get(op_stack.size() - 2)).kind) {
                    case 0: { // empty = rval
                        rvalMatrix: {
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = true;
                                    break done;
                                // Empty equals a number only when it is exactly 0.0; -0.0 also
                                // matches because -0.0 == 0.0 in Java, and NaN never matches. No
                                // nearlyEqual tolerance applies against empty.
                                case 1:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break done;
                                // Empty equals only the zero-length string; a string holding one
                                // space is not equal.
                                case 2:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break done;
                                // Empty equals FALSE: the result is the negation of the right
                                // flag, so empty = TRUE gives FALSE.
                                case 4:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = !((Cell) op_stack.get(op_stack.size() - 1)).flag;
                                    break done;
                                case 8: { // empty = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    // A reference is accepted only when parseRange succeeds and
                                    // rng.right equals rng.bottom; otherwise the left operand
                                    // becomes error 3. After that, an area type other than 1 gives
                                    // error 2. rng.left is seeded from ctx.bounds before the call.
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        // This unlabeled break sits inside an if, so it leaves
                                        // only the switch, not done. Control then reaches the
                                        // coercion of the reference to a matrix below. Only a
                                        // reference that parsed, has right equal to bottom and has
                                        // area type 1 gets this far.
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                // Kind 1024 on the right is coerced to a matrix without the
                                // reference check.
                                case 1024:
                                    break;
                                default:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            // Reached only for an accepted reference or kind 1024. A coercion
                            // error is copied onto the left operand, which becomes the result.
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            // Equality is symmetric, so the matrix is moved to size()-2 and the
                            // scalar to the top. The loop then overwrites the matrix cells in
                            // place, the matrix becomes the result, and the scalar is the operand
                            // cleared and popped at the end. Without the swap the scalar would
                            // remain as the result.
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        // tableSize() is read after the swap, so it counts the cells of the matrix
                        // now at size()-2; the loop expects matrix.cells to hold that many
                        // entries.
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        // Cells of kinds not listed, errors included, are left as they are, so an
                        // error cell stays an error in the result.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = true;
                                    break;
                                case 1: {
                                    boolean cond1 = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).value == 0.0;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond1; }
                                    break;
                                case 2: {
                                    // The text length is read before clearSlot, which the code
                                    // calls on every text cell before changing its kind.
                                    boolean cond1 = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).text.length() == 0;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond1; }
                                    break;
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = !((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 1: { // number = rval
                        rvalMatrix: {
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0: {
                                    boolean cond = ((Cell) op_stack.get(op_stack.size() - 2)).value == 0.0;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 1: {
                                    // Two numbers go through NumberUtil.nearlyEqual, not the exact
                                    // == used against empty. Keep the two rules separate when
                                    // editing.
                                    boolean cond = MathUtil.nearlyEqual(((Cell) op_stack.get(op_stack.size() - 2)).value, ((Cell) op_stack.get(op_stack.size() - 1)).value);
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                // A number never equals text or a boolean. No conversion happens,
                                // so 1 = "1" and 1 = TRUE are both FALSE.
                                case 2:
                                case 4:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 8: { // number = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break;
                                case 1: {
                                    boolean cond1 = MathUtil.nearlyEqual(((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).value, ((Cell) op_stack.get(op_stack.size() - 1)).value);
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond1; }
                                    break;
                                // A text cell is cleared and retyped as boolean, then falls into
                                // the boolean case to get FALSE; a boolean cell only needs its
                                // flag set.
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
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
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                case 0: {
                                    boolean cond = ((Cell) op_stack.get(op_stack.size() - 2)).text.length() == 0;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 1:
                                case 4:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 2: {
                                    // Text comparison ignores case, so "abc" = "ABC" is TRUE. The
                                    // result is computed before clearSlot runs on the left text.
                                    boolean cond = ((Cell) op_stack.get(op_stack.size() - 2)).text.equalsIgnoreCase(((Cell) op_stack.get(op_stack.size() - 1)).text);
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 4;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = cond;
                                    break done; }
                                case 8: { // "string" = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) // compare each matrix cell with the scalar
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break;
                                // A number cell only needs its kind changed, then shares the FALSE
                                // assignment with boolean cells.
                                case 1:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
                                    break;
                                case 2: {
                                    boolean cond = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).text.equalsIgnoreCase(((Cell) op_stack.get(op_stack.size() - 1)).text);
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond; }
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 4: { // true | false = rval
                        rvalMatrix: {
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                // The left is already kind 4, so only its flag changes. Boolean =
                                // empty negates the flag: FALSE = empty gives TRUE, and TRUE =
                                // empty gives FALSE.
                                case 0:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = !((Cell) op_stack.get(op_stack.size() - 2)).flag;
                                    break done;
                                case 1:
                                case 2:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag = false;
                                    break done;
                                case 4:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).flag =
                                            ((Cell) op_stack.get(op_stack.size() - 2)).flag == ((Cell) op_stack.get(op_stack.size() - 1)).flag;
                                    break done;
                                case 8: { // boolean = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 16:
                                    Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                    break done;
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++)   // compare each matrix cell with the scalar
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = !((Cell) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                // A text cell is cleared first, then shares the number branch that
                                // turns it into a FALSE boolean.
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                case 1:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
                                    break;
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag =
                                            ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag == ((Cell) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        break done; }
                    case 8: { // reference = rval
                        Box4 rng = new Box4();
                        rng.left = ctx.left;
                        if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 2)).lookup.revision, rng) && rng.right == rng.bottom) {
                            if (((Cell) op_stack.get(op_stack.size() - 2)).lookup.sheet.depth != 1) {
                                ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                break done;
                            }
                            // For a reference on the left, this break leaves the outer switch, so
                            // the right operand is never examined here. The left operand is
                            // coerced to a matrix at the end of lvalMatrix and the comparison
                            // continues in the matrix path. A rejected left reference is cleared
                            // and becomes error 2 or 3, whatever the right operand is.
                            break;
                        }
                        ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                        ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                        ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                        break done;
                    }
                    // For any scalar right operand, including another error, the left error is
                    // kept unchanged and the right error is not looked at.
                    case 16: { // error = rval
                        rvalMatrix: {
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                // With an error on the left, a right reference is still checked
                                // first. A rejected one replaces the left error's number with 2 or
                                // 3. An accepted one is coerced to a matrix, and the error is then
                                // copied into each cell.
                                case 8: { // error = reference
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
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
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        // Unlike the matrix-on-the-left case, cells that already hold an error are
                        // not skipped; text cells get clearSlot before propagateError.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // copy the error into every matrix cell
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    break;
                                default:
                                    break;
                            }
                            Evaluator.propagateError((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1), (Cell) op_stack.get(op_stack.size() - 1));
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
                            switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                                case 8: {
                                    Box4 rng = new Box4();
                                    rng.left = ctx.left;
                                    if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                                        if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                            ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                            ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                            ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                            break done;
                                        }
                                        break;
                                    }
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                                    break done;
                                }
                                case 64:
                                    break rvalMatrix;
                                case 1024:
                                    break;
                                default:
                                    ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                    ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                    ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                    break done;
                            }
                            Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                            if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                                ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                Evaluator.propagateError((Cell) op_stack.get(op_stack.size() - 2), (Cell) op_stack.get(op_stack.size() - 1));
                                break done;
                            }
                        }
                        {
                            Cell save1 = (Cell) op_stack.get(op_stack.size() - 2);   // swap operands
                            op_stack.set(op_stack.size() - 2, (Cell) op_stack.get(op_stack.size() - 1));
                            op_stack.set(op_stack.size() - 1, save1); }
                        int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
                        // With an unlisted left kind, every cell of the right matrix becomes error
                        // 2, including cells that already held another error.
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // set all cells to error
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    break;
                                default:
                                    break;
                            }
                            ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 16;
                            ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).number = 2;
                        }
                        break done;
                    }
                }
                // Reached for an accepted reference or kind 1024 on the left. If coercion yields
                // an error, that error is the result and the right operand is discarded.
                Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 2), 64, ctx);
                if (((Cell) op_stack.get(op_stack.size() - 2)).kind == 16) { // coercion error
                    break done;
                }
            }
            // lval is a matrix
            int tableSize = ((Cell) op_stack.get(op_stack.size() - 2)).tableSize();
            rvalMatrix: {
                switch (((Cell) op_stack.get(op_stack.size() - 1)).kind) {
                    // Matrix = empty: empty cells, zero numbers, empty strings and FALSE all
                    // become TRUE; error cells and unlisted kinds are kept.
                    case 0:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = true;
                                    break;
                                case 1: {
                                    boolean cond = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).value == 0.0;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 2: {
                                    boolean cond = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).text.length() == 0;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = !((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 1:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).value == 0.0;
                                    break;
                                case 1: {
                                    boolean cond = MathUtil.nearlyEqual(((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).value,
                                            ((Cell) op_stack.get(op_stack.size() - 1)).value);
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond;
                                    break;
                                }
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 2:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = ((Cell) op_stack.get(op_stack.size() - 1)).text.length() == 0;
                                    break;
                                case 1:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    // FALL THROUGH
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
                                    break;
                                case 2: {
                                    boolean cond = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).text
                                            .equalsIgnoreCase(((Cell) op_stack.get(op_stack.size() - 1)).text);
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = cond;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 4:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 0:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = !((Cell) op_stack.get(op_stack.size() - 1)).flag;
                                    break;
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                case 1:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 4;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag = false;
                                    break;
                                case 4:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag =
                                            ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).flag == ((Cell) op_stack.get(op_stack.size() - 1)).flag;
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
                        rng.left = ctx.left;
                        if (Evaluator.parseRange(((Cell) op_stack.get(op_stack.size() - 1)).lookup.revision, rng) && rng.right == rng.bottom) {
                            if (((Cell) op_stack.get(op_stack.size() - 1)).lookup.sheet.depth != 1) {
                                ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                                ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                                ((Cell) op_stack.get(op_stack.size() - 2)).number = 2;
                                break done;
                            }
                            break;
                        }
                        ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
                        ((Cell) op_stack.get(op_stack.size() - 2)).kind = 16;
                        ((Cell) op_stack.get(op_stack.size() - 2)).number = 3;
                        break done;
                    }
                    case 16:
                        for (int cnt1 = 0; cnt1 < tableSize; cnt1++) {
                            // copy rval error into matrix, existing errors are kept
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                default:
                                    Evaluator.propagateError((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1),
                                            (Cell) op_stack.get(op_stack.size() - 1));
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
                            switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind) {
                                case 2:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).clearSlot();
                                    // FALL THROUGH
                                default:
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).kind = 16;
                                    ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(cnt1)).number = 2;
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break done;
                }
                // Reached for an accepted reference or kind 1024 on the right; on success both
                // operands are matrices.
                Evaluator.coerce((Cell) op_stack.get(op_stack.size() - 1), 64, ctx);
                if (((Cell) op_stack.get(op_stack.size() - 1)).kind == 16) { // coercion error
                    break done;
                }
            }
            // matrix = matrix: element-wise, single rows and columns are broadcast
            Cell tmp = new Cell();
            // Results go into a new matrix, so neither input changes while its cells are read. The
            // size is the larger row count by the larger column count: a 1x3 row against a 2x3
            // matrix gives 2x3, and a 2x1 column against a 1x3 row gives 2x3.
            tmp.kind = 64;
            tmp.matrix = new RowList();
            tmp.matrix.firstIndex = Math.max(((Cell) op_stack.get(op_stack.size() - 2)).matrix.firstIndex, ((Cell) op_stack.get(op_stack.size() - 1)).matrix.firstIndex);
            tmp.matrix.count = Math.max(((Cell) op_stack.get(op_stack.size() - 2)).matrix.count, ((Cell) op_stack.get(op_stack.size() - 1)).matrix.count);
            // i1 and i2 pick the source row: 0 for a single-row side, so that row is reused for
            // every result row, otherwise rowCnt itself.
            for (int rowCnt = 0; rowCnt < tmp.matrix.firstIndex; rowCnt++) {
                int i1;
                if (((Cell) op_stack.get(op_stack.size() - 2)).matrix.firstIndex == 1)  // lval has a single row
                    i1 = 0;
                else
                    i1 = rowCnt;
                int i2;
                if (((Cell) op_stack.get(op_stack.size() - 1)).matrix.firstIndex == 1)  // rval has a single row
                    i2 = 0;
                else
                    i2 = rowCnt;
                for (int colCnt = 0; colCnt < tmp.matrix.count; colCnt++) {
                    // If no case below assigns it, i keeps whatever a new OPERAND holds. This
                    // happens when either cell has a kind not listed.
                    Cell i = new Cell();    // T.[rowCnt, colCnt]
                    int j1;
                    if (((Cell) op_stack.get(op_stack.size() - 2)).matrix.count == 1)  // lval has a single column
                        j1 = 0;
                    else
                        j1 = colCnt;
                    int j2;
                    if (((Cell) op_stack.get(op_stack.size() - 1)).matrix.count == 1)  // rval has a single column
                        j2 = 0;
                    else
                        j2 = colCnt;
                    // A side that is neither a single row nor tall enough for rowCnt, or neither a
                    // single column nor wide enough for colCnt, yields error 6 for that cell.
                    // Example: 2x2 against 3x2 gives a 3x2 result whose last row is all error 6,
                    // because the 2-row side has no row 2.
                    if (i1 < ((Cell) op_stack.get(op_stack.size() - 2)).matrix.firstIndex && j1 < ((Cell) op_stack.get(op_stack.size() - 2)).matrix.count
                            && i2 < ((Cell) op_stack.get(op_stack.size() - 1)).matrix.firstIndex && j2 < ((Cell) op_stack.get(op_stack.size() - 1)).matrix.count) {
                        // Cells are stored row by row: position = column + cols * row. In a 2x3
                        // matrix, row 1 column 2 is at 2 + 3*1 = 5.
                        int lpos = j1 + ((Cell) op_stack.get(op_stack.size() - 2)).matrix.count * i1;
                        int rpos = j2 + ((Cell) op_stack.get(op_stack.size() - 1)).matrix.count * i2;
                        // The per-cell rules match the scalar cases above. Empty equals 0, the
                        // empty string and FALSE. Numbers use nearlyEqual. Text compares ignoring
                        // case. Mixed number, text and boolean compare FALSE. Errors are copied,
                        // not compared. No clearSlot is needed because i is a new operand.
                        switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).kind) {
                            case 0:
                                switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = true;
                                        break;
                                    case 1:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).value == 0.0;
                                        break;
                                    case 2:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).text.length() == 0;
                                        break;
                                    case 4:
                                        i.kind = 4;
                                        i.flag = !((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).flag;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).value == 0.0;
                                        break;
                                    case 1:
                                        i.kind = 4;
                                        i.flag = MathUtil.nearlyEqual(((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).value,
                                                ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).value);
                                        break;
                                    case 2:
                                    case 4:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).text.length() == 0;
                                        break;
                                    case 1:
                                    case 4:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 2:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).text
                                                .equalsIgnoreCase(((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).text);
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).kind) {
                                    case 0:
                                        i.kind = 4;
                                        i.flag = !((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).flag;
                                        break;
                                    case 1:
                                    case 2:
                                        i.kind = 4;
                                        i.flag = false;
                                        break;
                                    case 4:
                                        i.kind = 4;
                                        i.flag = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).flag
                                                == ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).flag;
                                        break;
                                    case 16:
                                        i.kind = 16;
                                        i.number = ((Cell) ((Cell) op_stack.get(op_stack.size() - 1)).matrix.items.get(rpos)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // An error on the left is taken before the right cell is looked at, so
                            // when both cells are errors the left error number wins.
                            case 16:            // error = T
                                i.kind = 16;
                                i.number = ((Cell) ((Cell) op_stack.get(op_stack.size() - 2)).matrix.items.get(lpos)).number;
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
                    tmp.matrix.items.add(i);
                }
            }
            ((Cell) op_stack.get(op_stack.size() - 2)).clearSlot();
            // The left matrix is cleared before its slot is overwritten by the new result; after
            // set, the old operand is no longer reachable from the stack.
            op_stack.set(op_stack.size() - 2, tmp);
        }
        ((Cell) op_stack.get(op_stack.size() - 1)).clearSlot();
        // Every path ends here: the top operand is cleared and popped, leaving the result where
        // the left operand was. After a swap, the popped operand is the original scalar.
        op_stack.remove(op_stack.size() - 1);
    }

    // ===== from FormulaEvaluator.6.java =====


  /**
   * Compares the two operands on top of the stack (second from top >= top), stores the
   * outcome as a boolean, an error or a matrix of such in place of the lower one and pops
   * the top one. Operand kinds: 0 blank, 1 number, 2 text, 4 boolean, 8 reference,
   * 16 error, 64 matrix.
   */
  static void reduceOperands(ArrayList<Cell> operands, Bounds context) {
    Cell result;

    Box4 range;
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
                  range = new Box4();
                  range.left = context.left;
                  // A reference is accepted only when parseRange succeeds with range.left preset
                  // from the context and range.right equals range.bottom. It then also needs
                  // source.count of exactly 1, or the result is error 2. Everything else gives
                  // error 3. An accepted reference only leaves the switch, so it is converted to a
                  // matrix below, while kind 64 breaks rightMatrix and skips that conversion.
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
                  p = !MathUtil.lessThan(operands.get(operands.size() - 2).value,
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
                  range = new Box4();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
                  p = !MathUtil.isGreater(operands.get(operands.size() - 2).matrix.items.get(i).value,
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
                  range = new Box4();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
                  range = new Box4();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
            range = new Box4();
            range.left = context.left;
            if(Evaluator.parseRange(operands.get(operands.size() - 2).lookup.revision, range) && range.right == range.bottom) {
              if(operands.get(operands.size() - 2).lookup.sheet.depth != 1) {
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
                  range = new Box4();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
                  range = new Box4();
                  range.left = context.left;
                  if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
                    if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
                  p = !MathUtil.lessThan(operands.get(operands.size() - 2).matrix.items.get(i).value,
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
            range = new Box4();
            range.left = context.left;
            if(Evaluator.parseRange(operands.get(operands.size() - 1).lookup.revision, range) && range.right == range.bottom) {
              if(operands.get(operands.size() - 1).lookup.sheet.depth != 1) {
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
      result = new Cell();
      result.kind = 64;
      result.matrix = new RowList();
      // The result takes the larger row count and the larger column count of the two matrices.
      result.matrix.firstIndex = Math.max(operands.get(operands.size() - 2).matrix.firstIndex, operands.get(operands.size() - 1).matrix.firstIndex);
      result.matrix.count = Math.max(operands.get(operands.size() - 2).matrix.count, operands.get(operands.size() - 1).matrix.count);

      for (int i = 0; i < result.matrix.firstIndex; ++i)
      {
        // A side with one row reuses its row 0 for every result row. Example: left 1x3 against
        // right 2x3 gives a 2x3 result, with left row 0 compared to both right rows.
        int l = (operands.get(operands.size() - 2).matrix.firstIndex == 1) ? 0 : i;
        int r = (operands.get(operands.size() - 1).matrix.firstIndex == 1) ? 0 : i;

        for (int j = 0; j < result.matrix.count; ++j)
        {
          Operand z = new Operand();

          int c = (operands.get(operands.size() - 2).matrix.count == 1) ? 0 : j;
          int d = (operands.get(operands.size() - 1).matrix.count == 1) ? 0 : j;

          // A side with several rows or columns but fewer than the result has no cell here, so the
          // cell becomes error 6. Example: left 2x2 against right 3x1 gives 3x2, and its third row
          // is all error 6.
          if (l < operands.get(operands.size() - 2).matrix.firstIndex && c < operands.get(operands.size() - 2).matrix.count &&
              r < operands.get(operands.size() - 1).matrix.firstIndex && d < operands.get(operands.size() - 1).matrix.count) {
            // Items are stored row-major. With 3 columns, row 1 column 2 sits at 2 + 3*1 = 5.
            int leftIndex = c + operands.get(operands.size() - 2).matrix.count * l;
            int rightIndex = d + operands.get(operands.size() - 1).matrix.count * r;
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
                    z.flag = !MathUtil.lessThan(operands.get(operands.size() - 2).matrix.items.get(leftIndex).value,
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

    // ===== from FormulaEvaluator.7.java =====


	// Cell kinds: 0 empty, 1 number, 2 text, 4 boolean, 8 reference, 16 error, 64 array.
	// Applies "greater than" to the top two entries of the stack: the result replaces
	// the left operand and the right operand is popped.
	static void reduceStack(ArrayList list, Bounds here)
	{
		// Label scheme: break done jumps to popping the right operand. A plain break out of a kind
		// switch falls through to coercing that operand to an array (kind 64). break leftArray and
		// break rightArray skip the coercion because the operand already is an array.
		done: {
			leftArray: {
				switch(((Cell)list.get(list.size() - 2)).kind)
				{
				case 0 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// An empty left is never greater than empty, text or a boolean. Against a
						// number it acts as zero, so empty > -2 is true.
						case 0 :
						case 2 :
						case 4 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 1 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 1)).value < 0.0;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							// A reference is accepted only when it resolves with right == bottom.
							// Of those, only origin mode 1 goes on to array coercion; other modes
							// give error 2, and a failed resolve gives error 3.
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						// A right error becomes the result.
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						// Reached for kind 1024 or an accepted reference: coerce to an array, and
						// if that yields an error, the error becomes the result.
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// From here the scalar at size-1 is the original left operand and each element
					// is the original right one, so the tests are mirrored. A number element x
					// gives 0 > x, that is x < 0; other kinds give false, and error elements are
					// left as they are.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 0 :
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 1 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value < 0.0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						}
					}
					break done;
				}
				case 1 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty compares as zero.
						case 0 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 2)).value > 0.0;
							break done;
						case 1 : {
							boolean tmpV2 = MathUtil.greaterThan(((Cell)list.get(list.size() - 2)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						// A number is never greater than text or a boolean.
						case 2 :
						case 4 :
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored tests: lessThan(element, scalar) stands for scalar > element, so 5
					// > {3, 7} gives {true, false}. An empty element counts as zero, and text and
					// boolean elements give false.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).value > 0.0;
							break;
						}
						case 1 : {
							boolean tmpV2 = MathUtil.lessThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							// Fall through
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						}
					}
					break done;
				}
				case 2 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty compares as the empty string, so any non-empty text is greater.
						// The length is read before clearSlot, which every text cell here gets
						// before its kind changes.
						case 0 : {
							boolean tmpV2 = ((Cell)list.get(list.size() - 2)).text.length() != 0;
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						// Text is greater than any number.
						case 1 :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = true;
							break done;
						case 2 : {
							// Case is ignored: "b" > "A" is true, while "a" > "A" is false.
							boolean tmpV2 = ((Cell)list.get(list.size() - 2)).text.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).text) > 0;
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = tmpV2;
							break done;
						}
						case 4 :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 4;
							((Cell)list.get(list.size() - 2)).flag = false;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							((Cell)list.get(list.size() - 2)).clearSlot();
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored: element.compareToIgnoreCase(scalar) < 0 means the scalar text is
					// the greater one. A number element gives true, a boolean false, and an empty
					// element true only when the scalar text is non-empty.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).text.length() != 0;
							break;
						}
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).text.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).text) < 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						}
					}
					break done;
				}
				case 4 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						// Empty counts as false, so a boolean left is greater only when it is
						// true; the left cell already holds that answer.
						case 0 :
							break done;
						// A boolean is greater than any number or text.
						case 1 :
						case 2 :
							((Cell)list.get(list.size() - 2)).flag = true;
							break done;
						// Only true > false gives true.
						case 4 :
							((Cell)list.get(list.size() - 2)).flag = ((Cell)list.get(list.size() - 2)).flag && !((Cell)list.get(list.size() - 1)).flag;
							break done;
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 16 : {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					// Mirrored: an empty element takes the scalar boolean itself, because a
					// boolean beats empty (false) only when it is true. A boolean element gives
					// scalar && !element, and number and text elements give true.
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = !((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag && ((Cell)list.get(list.size() - 1)).flag;
							break;
						}
						}
					}
					break done;
				}
				case 8 : {
					Box4 a_scope = new Box4();
					a_scope.left = here.left;
					// The same reference rule applies on the left, and the right operand is not
					// inspected here. Once accepted, the left is coerced to an array after this
					// switch and then follows the left-array rules.
					if (Evaluator.resolveRange(((Cell)list.get(list.size() - 2)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
						if (((Cell)list.get(list.size() - 2)).lookup.sheet.depth != 1) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						break;
					}
					((Cell)list.get(list.size() - 2)).clearSlot();
					((Cell)list.get(list.size() - 2)).kind = 16;
					((Cell)list.get(list.size() - 2)).number = 3;
					break done;
				}
				// An error on the left beats any scalar right operand, including another error,
				// which default leaves as it is. Only a right reference is still checked, and it
				// can replace the result with error 2 or 3.
				case 16 : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					// A left error spreads over the whole array: every element is overwritten by
					// the scalar error, even one that already held its own error.
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							break;
						}
						}
						Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
					}
					break done;
				}
				case 64 :
					break leftArray;
				case 1024 :
					break;
				default : {
					rightArray: {
						switch(((Cell)list.get(list.size() - 1)).kind)
						{
						case 8 : {
							Box4 a_scope = new Box4();
							a_scope.left = here.left;
							if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
								if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
									((Cell)list.get(list.size() - 2)).clearSlot();
									((Cell)list.get(list.size() - 2)).kind = 16;
									((Cell)list.get(list.size() - 2)).number = 2;
									break done;
								}
								break;
							}
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 3;
							break done;
						}
						case 64 :
							break rightArray;
						case 1024 :
							break;
						default :
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
						if (((Cell)list.get(list.size() - 1)).kind == 16) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							Evaluator.assign(((Cell)list.get(list.size() - 2)), ((Cell)list.get(list.size() - 1)));
							break done;
						}
					}
					// Swap the array to the left
					Cell tmp = ((Cell)list.get(list.size() - 2));
					list.set(list.size() - 2, (Cell)list.get(list.size() - 1));
					list.set(list.size() - 1, tmp);
					int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
					// An unhandled left kind against an array turns every element into error 2,
					// whatever it held.
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							break;
						}
						}
						((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 16;
						((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).number = 2;
					}
					break done;
				}
				}
				// Left of kind 1024 or an accepted reference: coerce it to an array. An error from
				// the coercion stays in place as the result.
				Evaluator.coerce(((Cell)list.get(list.size() - 2)), 64, here);
				if (((Cell)list.get(list.size() - 2)).kind == 16) {
					break done;
				}
			}
			// The left operand is an array from here on
			int tmpLimit = ((Cell)list.get(list.size() - 2)).tableSize();
			bothArrays: {
				switch(((Cell)list.get(list.size() - 1)).kind)
				{
				// Right empty: an empty element gives false, a number x gives x > 0, and text
				// gives true when non-empty. A boolean element keeps its own value, since true >
				// empty.
				case 0 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 1 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value > 0.0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).text.length() != 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						}
					}
					break done;
				// Right number: an empty element counts as zero, so it gives 0 > n, that is n < 0.
				// Text and boolean elements give true.
				case 1 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)list.get(list.size() - 1)).value < 0.0;
							break;
						}
						case 1 : {
							boolean tmpV2 = MathUtil.greaterThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).value, ((Cell)list.get(list.size() - 1)).value);
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							// Fall through
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						}
					}
					break done;
				// Right text: empty and number elements give false, a boolean element gives true,
				// and text elements are compared ignoring case.
				case 2 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 0 :
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 2 : {
							boolean tmpV2 = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).text.compareToIgnoreCase(((Cell)list.get(list.size() - 1)).text) > 0;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = tmpV2;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = true;
							break;
						}
						}
					}
					break done;
				// Right boolean: only a true element against a false right gives true; empty,
				// number and text elements give false.
				case 4 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						case 0 :
						case 1 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 4;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = false;
							break;
						}
						case 4 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).flag && !((Cell)list.get(list.size() - 1)).flag;
							break;
						}
						}
					}
					break done;
				case 8 : {
					Box4 a_scope = new Box4();
					a_scope.left = here.left;
					if (Evaluator.resolveRange(((Cell)list.get(list.size() - 1)).lookup.revision, a_scope) && a_scope.right == a_scope.bottom) {
						if (((Cell)list.get(list.size() - 1)).lookup.sheet.depth != 1) {
							((Cell)list.get(list.size() - 2)).clearSlot();
							((Cell)list.get(list.size() - 2)).kind = 16;
							((Cell)list.get(list.size() - 2)).number = 2;
							break done;
						}
						break;
					}
					((Cell)list.get(list.size() - 2)).clearSlot();
					((Cell)list.get(list.size() - 2)).kind = 16;
					((Cell)list.get(list.size() - 2)).number = 3;
					break done;
				}
				// Right error: every element that is not already an error takes the right error,
				// and existing element errors keep their own number.
				case 16 :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						default : {
							Evaluator.assign(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)), (Cell)list.get(list.size() - 1));
							break;
						}
						case 16 : {
							break;
						}
						}
					}
					break done;
				case 64 :
					break bothArrays;
				case 1024 :
					break;
				// Unhandled right kind: every non-error element becomes error 2.
				default :
					for (int tmpX = 0; tmpX < tmpLimit; tmpX++) {
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind)
						{
						case 2 : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).clearSlot();
							// Fall through
						}
						default : {
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).kind = 16;
							((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpX)).number = 2;
							break;
						}
						case 16 : {
							break;
						}
						}
					}
					break done;
				}
				// Right of kind 1024 or an accepted reference: coerce it to an array. On error,
				// the left array is left unchanged as the result.
				Evaluator.coerce(((Cell)list.get(list.size() - 1)), 64, here);
				if (((Cell)list.get(list.size() - 1)).kind == 16) {
					break done;
				}
			}
			// Both operands are arrays: compare them element by element; a side with a
			// single row or column is repeated along that dimension
			Cell dst = new Cell();
			dst.kind = 64;
			dst.matrix = new RowList();
			// firstIndex serves as the row count and count as the column count, and the result
			// takes the larger of each. Left 1x3 against right 2x1 gives a 2x3 result, with the
			// single left row and the single right column repeated.
			dst.matrix.firstIndex = Math.max(((Cell)list.get(list.size() - 2)).matrix.firstIndex, ((Cell)list.get(list.size() - 1)).matrix.firstIndex);
			dst.matrix.count = Math.max(((Cell)list.get(list.size() - 2)).matrix.count, ((Cell)list.get(list.size() - 1)).matrix.count);
			for (int tmpY = 0; tmpY < dst.matrix.firstIndex; tmpY++) {
				// Left row
				int tmpV5 = ((Cell)list.get(list.size() - 2)).matrix.firstIndex == 1 ? 0 : tmpY;
				// Right row
				int tmpV6 = ((Cell)list.get(list.size() - 1)).matrix.firstIndex == 1 ? 0 : tmpY;
				for (int tmpZ = 0; tmpZ < dst.matrix.count; tmpZ++) {
					Cell cell = new Cell();
					// Left column
					int tmpV7 = ((Cell)list.get(list.size() - 2)).matrix.count == 1 ? 0 : tmpZ;
					// Right column
					int tmpV8 = ((Cell)list.get(list.size() - 1)).matrix.count == 1 ? 0 : tmpZ;
					// A side that is smaller but not of size 1 runs short. Left 2x2 against right
					// 3x2 gives a 3x2 result whose third row is all error 6.
					if (tmpV5 >= ((Cell)list.get(list.size() - 2)).matrix.firstIndex || tmpV7 >= ((Cell)list.get(list.size() - 2)).matrix.count || tmpV6 >= ((Cell)list.get(list.size() - 1)).matrix.firstIndex || tmpV8 >= ((Cell)list.get(list.size() - 1)).matrix.count)
					{
						cell.kind = 16;
						cell.number = 6;
					}
					else
					{
						// Row-major index, column + columns * row: row 1, column 2 of a 3-column
						// array is item 5.
						int tmpV9 = tmpV7 + (((Cell)list.get(list.size() - 2)).matrix.count * tmpV5);
						int tmpV10 = tmpV8 + (((Cell)list.get(list.size() - 1)).matrix.count * tmpV6);
						switch(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).kind)
						{
						case 0 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 :
							case 2 :
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).value < 0.0;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 1 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).value > 0.0;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = MathUtil.greaterThan(((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).value, ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).value);
								break;
							}
							case 2 :
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 2 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).text.length() != 0;
								break;
							}
							case 1 : {
								cell.kind = 4;
								cell.flag = true;
								break;
							}
							case 2 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).text.compareToIgnoreCase(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).text) > 0;
								break;
							}
							case 4 : {
								cell.kind = 4;
								cell.flag = false;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						case 4 : {
							switch(((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).kind)
							{
							case 0 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).flag;
								break;
							}
							case 1 :
							case 2 : {
								cell.kind = 4;
								cell.flag = true;
								break;
							}
							case 4 : {
								cell.kind = 4;
								cell.flag = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).flag && !((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).flag;
								break;
							}
							case 16 : {
								cell.kind = 16;
								cell.number = ((Cell)((Cell)list.get(list.size() - 1)).matrix.items.get(tmpV10)).number;
								break;
							}
							}
							break;
						}
						// A left error element beats any right element, and a right error beats
						// any non-error left element.
						case 16 : {
							cell.kind = 16;
							cell.number = ((Cell)((Cell)list.get(list.size() - 2)).matrix.items.get(tmpV9)).number;
							break;
						}
						}
					}
					dst.matrix.items.add(cell);
				}
			}
			((Cell)list.get(list.size() - 2)).clearSlot();
			// The left array is cleared and replaced by the new result.
			list.set(list.size() - 2, dst);
		}
		((Cell)list.get(list.size() - 1)).clearSlot();
		// Every path ends here, so the right operand is always cleared and popped, leaving the
		// result on top.
		list.remove(list.size() - 1);
	}


    // ===== from FormulaEvaluator.8.java =====


	// Intersects the two topmost operands, leaves the result in the lower one and pops the top one.
	static void reduce (ArrayList<Cell> stack, Bounds bounds) {
		switch (stack.get(stack.size()-2).kind) {
			case 8:
				switch (stack.get(stack.size()-1).kind) {
					case 8:
						Box4 box1 = new Box4();
						Box4 box2 = new Box4();
						box1.left = bounds.left;
						box2.left = bounds.left;
						
						// Both operands must have rank at most 1, and both indexes must convert to
						// boxes. Only cells.get(0) is read, so the rank check guards that
						// single-cell access.
						if (stack.get(stack.size()-2).lookup.sheet.depth <= 1 && stack.get(stack.size()-1).lookup.sheet.depth <= 1 && Evaluator.indexToBox(stack.get(stack.size()-2).lookup.revision, box1) && Evaluator.indexToBox(stack.get(stack.size()-1).lookup.revision, box2)) {
							Box4 box3 = new Box4();
							Position range = new Position();
							
							// A pair that fails this test, or has an empty intersection, yields
							// kind 16 with number 0.
							if (box1.top == box2.top && box1.right <= box2.bottom && box1.bottom >= box2.right && Evaluator.intersect((Position) stack.get(stack.size()-2).lookup.sheet.entries.get(0), (Position) stack.get(stack.size()-1).lookup.sheet.entries.get(0), range)) {
								box3.left = bounds.left;
								box3.top = box1.top;
								// Keeps the larger right and the smaller bottom. For example,
								// rights 2 and 5 with bottoms 9 and 7 give right 5 and bottom 7.
								box3.right = Math.max(box1.right, box2.right);
								box3.bottom = Math.min(box1.bottom, box2.bottom);
								
								int[] index = new int[1];
								
								Evaluator.boxToIndex(box3, index);
								stack.get(stack.size()-2).lookup.revision = index[0];
								// The lower operand keeps its kind 8 and gets the narrowed index
								// and range in place.
								stack.get(stack.size()-2).lookup.sheet.entries.set(0, range);
							}
							else {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).clearSlot();
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					case 1024:
						box1 = new Box4();
						box1.left = bounds.left;
						
						if (stack.get(stack.size()-2).lookup.sheet.depth <= 1 && Evaluator.indexToBox(stack.get(stack.size()-2).lookup.revision, box1)) {
							Position range = new Position();
							
							// For the mixed pair, the lower operand's box is checked against the
							// bounds fields rather than the other operand's box.
							if (box1.top == bounds.left && box1.right <= bounds.top && box1.bottom >= bounds.top && Evaluator.intersect((Position) stack.get(stack.size()-2).lookup.sheet.entries.get(0), stack.get(stack.size()-1).listValue.position, range)) {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 1024;
								stack.get(stack.size()-2).listValue = new Counter();
								Evaluator.copyRange(stack.get(stack.size()-2).listValue.position, range);
							}
							else {
								stack.get(stack.size()-2).clearSlot();
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).clearSlot();
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					default:
						stack.get(stack.size()-2).clearSlot();
						stack.get(stack.size()-2).kind = 16;
						stack.get(stack.size()-2).number = 3;
						break;
				}
				break;
			case 1024:
				switch (stack.get(stack.size()-1).kind) {
					case 8:
						Box4 box1 = new Box4();
						box1.left = bounds.left;
						
						if (stack.get(stack.size()-1).lookup.sheet.depth <= 1 && Evaluator.indexToBox(stack.get(stack.size()-1).lookup.revision, box1)) {
							Position range = new Position();
							
							if (box1.top == bounds.left && box1.right <= bounds.top && box1.bottom >= bounds.top && Evaluator.intersect(stack.get(stack.size()-2).listValue.position, (Position) stack.get(stack.size()-1).lookup.sheet.entries.get(0), range)) {
								Evaluator.copyRange(stack.get(stack.size()-2).listValue.position, range);
							}
							else {
								stack.get(stack.size()-2).kind = 16;
								stack.get(stack.size()-2).number = 0;
							}
						}
						else {
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 3;
						}
						break;
					case 1024:
						Position range = new Position();
						
						if (Evaluator.intersect(stack.get(stack.size()-2).listValue.position, stack.get(stack.size()-1).listValue.position, range)) {
							Evaluator.copyRange(stack.get(stack.size()-2).listValue.position, range);
						}
						else {
							stack.get(stack.size()-2).kind = 16;
							stack.get(stack.size()-2).number = 0;
						}
						break;
					default:
						stack.get(stack.size()-2).clearSlot();
						stack.get(stack.size()-2).kind = 16;
						stack.get(stack.size()-2).number = 3;
						break;
				}
				break;
			default:
				stack.get(stack.size()-2).clearSlot();
				stack.get(stack.size()-2).kind = 16;
				stack.get(stack.size()-2).number = 3;
				break;
		}
		
		// Runs on every path, so the top operand is always cleared and popped, even when the
		// result is kind 16.
		stack.get(stack.size()-1).clearSlot();
		stack.remove(stack.size()-1);
	}

    // ===== from FormulaEvaluator.9.java =====
    /*
     * Holds the stack step that evaluates <= between the two topmost Operand values, one kind at a
     * time.
     */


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
        switch (((Cell) stack.get(stack.size() - 2)).kind) {
        case 0: {
          rightMatrix: {
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            case 0:
            case 2:
            case 4:
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 1:
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = ((Cell) stack.get(stack.size() - 1)).value >= 0.;
              break done;

            // A reference (kind 8) is turned into a matrix only when rangeToBox succeeds with
            // box.right equal to box.bottom and its source type is 1. In that case the inner break
            // leaves the switch and reaches coerce. A matching box with another source type gives
            // error 2. A failed rangeToBox, or unequal right and bottom, gives error 3.
            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            // Kind 1024 and a reference that passed the checks above are coerced to kind 64. If
            // coercion yields an error, that error is put on the left operand and the comparison
            // stops.
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          // The scalar left operand and the matrix right operand trade places, so the matrix sits
          // second from the top, where the result has to end up. The scalar now sits on top and is
          // popped at the end. Because of the swap, every test in the loop below is written with
          // the sides reversed: the matrix item is the right-hand side of <=.
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          // Only the listed item kinds are rewritten. An item that is already an error (kind 16)
          // keeps its own error.
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a text item is cleared and then treated like kinds 0 and 4, since an
            // empty left operand is <= any text or flag.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 0:
            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 1: {
              // An empty left side is read as 0, so 0 <= item holds for zero or positive items: -2
              // gives false, 0 gives true.
              boolean b = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value >= 0.;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }
            }
          }
          break done;
        }

        case 1: {
          rightMatrix: {
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            case 0: {
              // An empty right side is read as 0: a left value of -1.5 gives true and 0.1 gives
              // false.
              boolean b = ((Cell) stack.get(stack.size() - 2)).value <= 0.;
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 1: {
              // This is left <= right, taken as the negation of NumberCompare.greaterThan rather
              // than a raw <= on the doubles.
              boolean b = !MathUtil.greaterThan(((Cell) stack.get(stack.size() - 2)).value,
                  ((Cell) stack.get(stack.size() - 1)).value);
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 2:
            case 4:
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Cell) stack
                  .get(stack.size() - 1)).value <= 0.;
              break;

            case 1: {
              // After the swap the scalar is the left side, so scalar <= item is tested as "item
              // is not less than scalar". For example, scalar 3 against items 2 and 5 gives false
              // and true.
              boolean b = !MathUtil.lessThan(
                  ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value,
                  ((Cell) stack.get(stack.size() - 1)).value);
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            // Falls through: the text item is cleared and made a flag, then case 4 sets it true,
            // because a number is <= any text or flag.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;
            }
          }
          break done;
        }

        case 2: {
          rightMatrix: {
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            case 0: {
              // The length is read before clearSlot runs on this slot. Text is <= an empty operand
              // only when it has no characters.
              boolean b = ((Cell) stack.get(stack.size() - 2)).text.length() == 0;
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            // Text <= number is always false under the kind order.
            case 1:
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = false;
              break done;

            case 2: {
              // The comparison ignores case, so "abc" <= "ABC" is true.
              boolean b = ((Cell) stack.get(stack.size() - 2)).text
                  .compareToIgnoreCase(((Cell) stack.get(stack.size() - 1)).text) <= 0;
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = b;
              break done;
            }

            case 4:
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 4;
              ((Cell) stack.get(stack.size() - 2)).flag = true;
              break done;

            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).clearSlot();
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // After the swap the scalar text is on top. An empty item is >= it only when that text
            // has no characters.
            case 0:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Cell) stack
                  .get(stack.size() - 1)).text.length() == 0;
              break;

            case 1:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;

            case 2: {
              // Reversed by the swap: item >= scalar text stands for scalar <= item.
              boolean b = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .compareToIgnoreCase(((Cell) stack.get(stack.size() - 1)).text) >= 0;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;
            }
          }
          break done;
        }

        case 4: {
          rightMatrix: {
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            // A flag <= empty (read as false) holds only when the flag is false, hence the
            // negation.
            case 0:
              ((Cell) stack.get(stack.size() - 2)).flag = !((Cell) stack.get(stack.size() - 2)).flag;
              break done;

            case 1:
            case 2:
              ((Cell) stack.get(stack.size() - 2)).flag = false;
              break done;

            case 4:
              ((Cell) stack.get(stack.size() - 2)).flag = !((Cell) stack.get(stack.size() - 2)).flag
                  || ((Cell) stack.get(stack.size() - 1)).flag;
              break done;

            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 16:
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Cell) stack
                  .get(stack.size() - 1)).flag;
              break;

            // Falls through to case 1: a flag is never <= a number or text, so the cleared text
            // item becomes false.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 1:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Cell) ((Cell) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag
                  || !((Cell) stack.get(stack.size() - 1)).flag;
              break;
            }
          }
          break done;
        }

        case 8: {
          Box4 box = new Box4();
          box.left = bounds.left;
          // A left reference gets the same checks as a right one. When it passes, the inner break
          // reaches the coerce after the left switch.
          if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 2)).lookup.revision, box)
              && (box.right == box.bottom)) {
            if (((Cell) stack.get(stack.size() - 2)).lookup.sheet.depth != 1) {
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            break;
          }
          ((Cell) stack.get(stack.size() - 2)).clearSlot();
          ((Cell) stack.get(stack.size() - 2)).kind = 16;
          ((Cell) stack.get(stack.size() - 2)).number = 3;
          break done;
        }

        case 16: {
          rightMatrix: {
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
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
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              break;
            }
            // Every item, existing errors included, takes the left operand's error, which after
            // the swap is on top.
            Evaluator.propagateError((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i),
                (Cell) stack.get(stack.size() - 1));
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
            switch (((Cell) stack.get(stack.size() - 1)).kind) {
            case 8: {
              Box4 box = new Box4();
              box.left = bounds.left;
              if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
                  && (box.right == box.bottom)) {
                if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
                  ((Cell) stack.get(stack.size() - 2)).clearSlot();
                  ((Cell) stack.get(stack.size() - 2)).kind = 16;
                  ((Cell) stack.get(stack.size() - 2)).number = 2;
                  break done;
                }
                break;
              }
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 3;
              break done;
            }

            case 64:
              break rightMatrix;

            case 1024:
              break;

            default:
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
            if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              Evaluator.propagateError((Cell) stack.get(stack.size() - 2),
                  (Cell) stack.get(stack.size() - 1));
              break done;
            }
          }
          Cell sw = (Cell) stack.get(stack.size() - 2);
          stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
          stack.set(stack.size() - 1, sw);

          int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              break;
            }
            ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 16;
            ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).number = 2;
          }
          break done;
        }
        }
        // A left operand of kind 1024, or a reference that passed, is coerced to a matrix. A
        // failed coercion leaves its error as the result.
        Evaluator.coerce((Cell) stack.get(stack.size() - 2), 64, bounds);
        if (((Cell) stack.get(stack.size() - 2)).kind == 16) {
          break done;
        }
      }

      // The left side is now a matrix. A scalar right side is compared with each item in place,
      // with the item as the left side of <=.
      int bound = ((Cell) stack.get(stack.size() - 2)).tableSize();
      rightMatrix: {
        switch (((Cell) stack.get(stack.size() - 1)).kind) {
        case 0:
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 1: {
              boolean b = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value <= 0.;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 2: {
              boolean b = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .length() == 0;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Cell) ((Cell) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag;
              break;
            }
          }
          break done;

        case 1:
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = ((Cell) stack
                  .get(stack.size() - 1)).value >= 0.;
              break;

            case 1: {
              boolean b = !MathUtil.greaterThan(
                  ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value,
                  ((Cell) stack.get(stack.size() - 1)).value);
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            // Falls through: the text item becomes a flag set to false, as text <= number never
            // holds.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;
            }
          }
          break done;

        case 2:
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            case 0:
            case 1:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 2: {
              // Case is ignored here as well: item "b" against scalar "B" gives true.
              boolean b = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).text
                  .compareToIgnoreCase(((Cell) stack.get(stack.size() - 1)).text) <= 0;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = b;
              break;
            }

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = false;
              break;
            }
          }
          break done;

        case 4:
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a cleared text item becomes true like numbers and empties, since all
            // of them sort below a flag.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            case 0:
            case 1:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 4;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = true;
              break;

            case 4:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).flag = !((Cell) ((Cell) stack
                  .get(stack.size() - 2)).matrix.items.get(i)).flag
                  || ((Cell) stack.get(stack.size() - 1)).flag;
              break;
            }
          }
          break done;

        case 8: {
          Box4 box = new Box4();
          box.left = bounds.left;
          if (Evaluator.rangeToBox(((Cell) stack.get(stack.size() - 1)).lookup.revision, box)
              && (box.right == box.bottom)) {
            if (((Cell) stack.get(stack.size() - 1)).lookup.sheet.depth != 1) {
              ((Cell) stack.get(stack.size() - 2)).clearSlot();
              ((Cell) stack.get(stack.size() - 2)).kind = 16;
              ((Cell) stack.get(stack.size() - 2)).number = 2;
              break done;
            }
            break;
          }
          ((Cell) stack.get(stack.size() - 2)).clearSlot();
          ((Cell) stack.get(stack.size() - 2)).kind = 16;
          ((Cell) stack.get(stack.size() - 2)).number = 3;
          break done;
        }

        case 16:
          for (int i = 0; i < bound; i++) {
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // Falls through: a cleared text item takes the right error like the other kinds. Items
            // that are already errors keep their own error.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            default:
              Evaluator.propagateError((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i),
                  (Cell) stack.get(stack.size() - 1));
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
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
            // The same fall-through applies, giving error 2 to every item not already an error.
            case 2:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();

            default:
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind = 16;
              ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).number = 2;
              break;

            case 16:
              break;
            }
          }
          break done;
        }
        Evaluator.coerce((Cell) stack.get(stack.size() - 1), 64, bounds);
        if (((Cell) stack.get(stack.size() - 1)).kind == 16) {
          break done;
        }
      }

      // count is used as the column count and firstIndex as the row count. Items are stored row by
      // row.
      int a_cols = ((Cell) stack.get(stack.size() - 2)).matrix.count;
      int a_rows = ((Cell) stack.get(stack.size() - 2)).matrix.firstIndex;
      int b_cols = ((Cell) stack.get(stack.size() - 1)).matrix.count;
      int b_rows = ((Cell) stack.get(stack.size() - 1)).matrix.firstIndex;
      Cell result = new Cell();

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
            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).kind) {
            case 0:
              switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = true;
                break;

              case 1:
                z.kind = 4;
                z.flag = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).value >= 0.;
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
                z.number = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 1:
              switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).value <= 0.;
                break;

              case 1:
                z.kind = 4;
                z.flag = !MathUtil
                    .greaterThan(((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items
                        .get(a_ix)).value,
                        ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).value);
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
                z.number = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 2:
              switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                // An empty right item is read as an empty string here, so only a text with no
                // characters passes.
                z.flag = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).text
                    .length() == 0;
                break;

              case 1:
                z.kind = 4;
                z.flag = false;
                break;

              case 2:
                z.kind = 4;
                z.flag = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).text
                    .compareToIgnoreCase(((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items
                        .get(b_ix)).text) <= 0;
                break;

              case 4:
                z.kind = 4;
                z.flag = true;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 4:
              switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).kind) {
              case 0:
                z.kind = 4;
                z.flag = !((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).flag;
                break;

              case 1:
              case 2:
                z.kind = 4;
                z.flag = false;
                break;

              case 4:
                z.kind = 4;
                z.flag = !((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).flag
                    || ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).flag;
                break;

              case 16:
                z.kind = 16;
                z.number = ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(b_ix)).number;
                break;
              }
              break;

            case 16:
              z.kind = 16;
              z.number = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(a_ix)).number;
              break;
            }
          }
          result.matrix.items.add(z);
        }
      }

      ((Cell) stack.get(stack.size() - 2)).clearSlot();
      // The left matrix is cleared and replaced by the new result. The right operand is popped
      // below.
      stack.set(stack.size() - 2, result);
    }
    ((Cell) stack.get(stack.size() - 1)).clearSlot();
    // Every path ends here. The top operand, which after a swap is the scalar, is cleared and
    // removed, leaving the result on top.
    stack.remove(stack.size() - 1);
  }


    // ===== from FormulaEvaluator.10.java =====
    /*
     * Stateless evaluation of formula operators plus range and reference helpers.
     */


    /**
     * Applies a two-operand comparison to the top two entries of opstk. The right operand is on
     * top and the left operand is just below it, so the stack must hold at least two entries. On
     * every path the result ends in the left slot, and the top entry is cleared and removed, so
     * the stack shrinks by exactly one. For scalars of different kinds, the branches rank kind 1
     * below kind 2 below kind 4. Kind 2 text is compared without regard to case. A kind 64 operand
     * on either side is handled element by element, and kinds 8 and 1024 are first coerced to kind
     * 64.
     */
    static void applyOperator3(ArrayList opstk, Bounds evalContext) {

        /* Determine the types of the two arguments and get any necessary conversions. */

        done: {
            // The labelled blocks work as a ladder. break done skips straight to the final pop.
            // break leftArray reaches the code that walks the left array. break rightArray reaches
            // the swap that puts the right array underneath.
            leftArray: {
                // Dispatch on the left operand's kind; each case then dispatches on the right
                // operand's kind.
                switch (((Cell) opstk.get(opstk.size() - 2)).kind) {
                    case 0:
                        {
                            // Leaving this block by break rightArray, or by a coercion that does
                            // not yield kind 16, leads to the swap below.
                            rightArray: {
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = false;
                                        // Two kind 0 operands always give false.
                                        break done;
                                    case 1:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = ((Cell) opstk.get(opstk.size() - 1)).value > 0.0;
                                        break done;
                                    case 2:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = ((Cell) opstk.get(opstk.size() - 1)).text.length() != 0;
                                        break done;
                                    case 4:
                                        {
                                            // A kind 0 left against a kind 4 right is handed to
                                            // promote instead of having its flag set here.
                                            Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 8:
                                        {
                                            // range.left has to be seeded from the context before
                                            // isSingleCell fills in the rest of the range.
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            // Only a reference that passes isSingleCell with right
                                            // equal to bottom goes on. Anything else turns the
                                            // left into kind 16 number 3.
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                // Even then, a source count other than 1 gives kind
                                                // 16 number 2. A count of exactly 1 breaks out of
                                                // the switch, so the reference is coerced to kind 64
                                                // below.
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            // A kind 16 right is handed to promote together with
                                            // the left, and the right is popped afterwards.
                                            Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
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
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                // If coercion yields kind 16, that value is promoted onto the left
                                // and the array path is skipped.
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            // Put the array below; each element is then compared with the other operand the other way round.
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            // After the swap, the loop can index the array at size - 2. The final
                            // pop then removes the scalar and leaves the rewritten array as the
                            // result.
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            // Elements are rewritten in place. Element kinds with no case here,
                            // kind 4 among them, keep their current state.
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    // Each element was the right operand, so these cases mirror
                                    // the scalar rules for a kind 0 left.
                                    case 0:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                        break;
                                    case 1:
                                        {
                                            boolean boolLogical = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).value > 0.0;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolLogical;
                                            break;
                                        }
                                    case 2:
                                        {
                                            // The text test is taken into a local before clearSlot
                                            // runs, so the result does not depend on what
                                            // clearSlot leaves behind.
                                            boolean boolString = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).text.length() != 0;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolString;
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
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                        {
                                            // A kind 1 left against kind 0 acts as a comparison
                                            // with 0. A left of -3 gives true; 0 or 4 gives false.
                                            boolean boolLogical = ((Cell) opstk.get(opstk.size() - 2)).value < 0.0;
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Cell) opstk.get(opstk.size() - 2)).flag = boolLogical;
                                            break done;
                                        }
                                    case 1:
                                        {
                                            boolean boolLogical = MathUtil.lessThan(((Cell) opstk.get(opstk.size() - 2)).value,
                                                    ((Cell) opstk.get(opstk.size() - 1)).value);
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Cell) opstk.get(opstk.size() - 2)).flag = boolLogical;
                                            break done;
                                        }
                                    case 2:
                                    // A kind 1 left against a kind 2 or kind 4 right is always
                                    // true.
                                    case 4:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = true;
                                        break done;
                                    case 8:
                                        {
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    case 0:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = ((Cell) opstk.get(opstk.size() - 1)).value < 0.0;
                                        break;
                                    case 1:
                                        {
                                            boolean boolLogical = MathUtil.greaterThan(((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).value,
                                                    ((Cell) opstk.get(opstk.size() - 1)).value);
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolLogical;
                                            break;
                                        }
                                    // This case falls through into case 4 after the kind change,
                                    // so a kind 2 element also ends with flag true.
                                    case 2:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    case 4:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = true;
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
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                    case 1:
                                        ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = false;
                                        break done;
                                    case 2:
                                        {
                                            // Case is ignored, so "apple" against "Banana" gives
                                            // true.
                                            boolean boolString = ((Cell) opstk.get(opstk.size() - 2)).text
                                                    .compareToIgnoreCase(((Cell) opstk.get(opstk.size() - 1)).text) < 0;
                                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                            ((Cell) opstk.get(opstk.size() - 2)).flag = boolString;
                                            break done;
                                        }
                                    // A kind 2 left against a kind 4 right is always true.
                                    case 4:
                                        ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = true;
                                        break done;
                                    case 8:
                                        {
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                            Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    case 0:
                                    case 1:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                        break;
                                    case 2:
                                        {
                                            // The scalar text belongs on the left, so the
                                            // element's side of the test is > 0. For example,
                                            // scalar "a" against element "B" gives true.
                                            boolean boolString = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).text
                                                    .compareToIgnoreCase(((Cell) opstk.get(opstk.size() - 1)).text) > 0;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                            ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolString;
                                            break;
                                        }
                                    case 4:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = true;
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
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 0:
                                    // A kind 4 left against kind 0, 1 or 2 is always false.
                                    case 1:
                                    case 2:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 4;
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = false;
                                        break done;
                                    case 4:
                                        ((Cell) opstk.get(opstk.size() - 2)).flag = !((Cell) opstk.get(opstk.size() - 2)).flag
                                                && ((Cell) opstk.get(opstk.size() - 1)).flag;
                                        break done;
                                    case 8:
                                        {
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 16:
                                        {
                                            Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    // This case falls through, so a kind 2 element is cleared and
                                    // then set to false like kinds 0 and 1.
                                    case 2:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                    case 0:
                                    case 1:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                        break;
                                    case 4:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = ((Cell) ((Cell) opstk.get(opstk.size()
                                                - 2)).matrix.items.get(i)).flag && !((Cell) opstk.get(opstk.size() - 1)).flag;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break done;
                        }
                    case 8:
                        {
                            Box4 range = new Box4();
                            range.left = evalContext.left;
                            // This is the same single-cell test, applied to the left. Passing it
                            // with a count of 1 breaks out of the switch so the left is coerced to
                            // kind 64.
                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 2)).lookup.revision, range) && range.right == range.bottom) {
                                if (((Cell) opstk.get(opstk.size() - 2)).lookup.sheet.depth != 1) {
                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                    break done;
                                }
                                break;
                            }
                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                            break done;
                        }
                    case 16:
                        {
                            rightArray: {
                                // A kind 16 left against any scalar right other than a reference
                                // stays as it is. The default case goes straight to done and only
                                // the right is popped.
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 8:
                                        {
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        break done;
                                }
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    case 2:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                        break;
                                    default:
                                        break;
                                }
                                // Every element, whatever its kind, is handed to promote with the
                                // kind 16 scalar that now sits on top.
                                Evaluator.promote((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i), (Cell) opstk.get(opstk.size() - 1));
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
                                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                                    case 8:
                                        {
                                            Box4 range = new Box4();
                                            range.left = evalContext.left;
                                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                                    break done;
                                                }
                                                break;
                                            }
                                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                                            break done;
                                        }
                                    case 64:
                                        break rightArray;
                                    case 1024:
                                        break;
                                    default:
                                        ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                        ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                        ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                        break done;
                                }
                                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                    Evaluator.promote((Cell) opstk.get(opstk.size() - 2), (Cell) opstk.get(opstk.size() - 1));
                                    break done;
                                }
                            }
                            Cell temp = (Cell) opstk.get(opstk.size() - 2);
                            opstk.set(opstk.size() - 2, (Cell) opstk.get(opstk.size() - 1));
                            opstk.set(opstk.size() - 1, temp);
                            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
                            for (int i = 0; i < n; i++) {
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                    case 2:
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                        break;
                                    default:
                                        break;
                                }
                                ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 16;
                                ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).number = 2;
                            }
                            break done;
                        }
                }
                // Only a kind 1024 left or an accepted single-cell reference reaches here. If
                // coercion yields kind 16, that becomes the result and the right is discarded.
                Evaluator.coerce((Cell) opstk.get(opstk.size() - 2), 64, evalContext);
                if (((Cell) opstk.get(opstk.size() - 2)).kind == 16) {
                    break done;
                }
            }
            // The left operand is an array: compare each of its elements with the right operand.
            int n = ((Cell) opstk.get(opstk.size() - 2)).tableSize();
            pairArrays: {
                switch (((Cell) opstk.get(opstk.size() - 1)).kind) {
                    case 0:
                        for (int i = 0; i < n; i++) {
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                // This case falls through, so a kind 2 element is cleared and then
                                // gets false like kinds 0 and 4.
                                case 2:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                case 0:
                                case 4:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                    break;
                                case 1:
                                    {
                                        boolean boolLogical = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).value < 0.0;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolLogical;
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 1:
                        for (int i = 0; i < n; i++) {
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                case 0:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = ((Cell) opstk.get(opstk.size()
                                            - 1)).value > 0.0;
                                    break;
                                case 1:
                                    {
                                        boolean boolLogical = MathUtil.lessThan(((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).value,
                                                ((Cell) opstk.get(opstk.size() - 1)).value);
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolLogical;
                                        break;
                                    }
                                // A kind 2 element becomes kind 4 and falls into case 4, which
                                // sets false.
                                case 2:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                case 4:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 2:
                        for (int i = 0; i < n; i++) {
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                case 0:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = ((Cell) opstk.get(opstk.size()
                                            - 1)).text.length() != 0;
                                    break;
                                case 1:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = true;
                                    break;
                                case 2:
                                    {
                                        boolean boolString = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).text
                                                .compareToIgnoreCase(((Cell) opstk.get(opstk.size() - 1)).text) < 0;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                        ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = boolString;
                                        break;
                                    }
                                case 4:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break done;
                    case 4:
                        for (int i = 0; i < n; i++) {
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                case 0:
                                    {
                                        // A kind 0 element is handed to promote with the kind 4
                                        // right instead of being compared.
                                        Evaluator.promote((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i),
                                                (Cell) opstk.get(opstk.size() - 1));
                                        break;
                                    }
                                case 2:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                case 1:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 4;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = true;
                                    break;
                                case 4:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).flag = !((Cell) ((Cell) opstk.get(opstk.size()
                                            - 2)).matrix.items.get(i)).flag && ((Cell) opstk.get(opstk.size() - 1)).flag;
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
                            Box4 range = new Box4();
                            range.left = evalContext.left;
                            if (Evaluator.isSingleCell(((Cell) opstk.get(opstk.size() - 1)).lookup.revision, range) && range.right == range.bottom) {
                                if (((Cell) opstk.get(opstk.size() - 1)).lookup.sheet.depth != 1) {
                                    ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                                    ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                                    ((Cell) opstk.get(opstk.size() - 2)).number = 2;
                                    break done;
                                }
                                break;
                            }
                            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
                            ((Cell) opstk.get(opstk.size() - 2)).kind = 16;
                            ((Cell) opstk.get(opstk.size() - 2)).number = 3;
                            break done;
                        }
                    case 16:
                        // Default sits between case 2 and case 16, so a kind 2 element is cleared
                        // and then promoted. Kind 16 elements keep their own number.
                        for (int i = 0; i < n; i++) {
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                case 2:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                default:
                                    {
                                        Evaluator.promote((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i),
                                                (Cell) opstk.get(opstk.size() - 1));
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
                            switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind) {
                                case 2:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).clearSlot();
                                default:
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).kind = 16;
                                    ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(i)).number = 2;
                                    break;
                                case 16:
                                    break;
                            }
                        }
                        break done;
                }
                // If the right's coercion yields kind 16, the left array stays unchanged as the
                // result.
                Evaluator.coerce((Cell) opstk.get(opstk.size() - 1), 64, evalContext);
                if (((Cell) opstk.get(opstk.size() - 1)).kind == 16) {
                    break done;
                }
            }
            // Both operands are arrays: a single row or column is repeated to fit, then elements are compared pairwise.
            Cell result = new Cell();
            result.kind = 64;
            result.matrix = new RowList();
            // Each result dimension is the larger of the two sides. For example, a 1x3 left
            // against a 2x1 right gives a 2x3 result.
            result.matrix.firstIndex = Math.max(((Cell) opstk.get(opstk.size() - 2)).matrix.firstIndex, ((Cell) opstk.get(opstk.size() - 1)).matrix.firstIndex);
            result.matrix.count = Math.max(((Cell) opstk.get(opstk.size() - 2)).matrix.count, ((Cell) opstk.get(opstk.size() - 1)).matrix.count);
            for (int i = 0; i < result.matrix.firstIndex; i++) {
                int k;
                // A side with a single row reuses row 0 for every i. Columns below follow the same
                // rule.
                if (((Cell) opstk.get(opstk.size() - 2)).matrix.firstIndex == 1) {
                    k = 0;
                } else {
                    k = i;
                }
                int p;
                if (((Cell) opstk.get(opstk.size() - 1)).matrix.firstIndex == 1) {
                    p = 0;
                } else {
                    p = i;
                }
                for (int j = 0; j < result.matrix.count; j++) {
                    Operand scratch = new Operand();
                    int q;
                    if (((Cell) opstk.get(opstk.size() - 2)).matrix.count == 1) {
                        q = 0;
                    } else {
                        q = j;
                    }
                    int r;
                    if (((Cell) opstk.get(opstk.size() - 1)).matrix.count == 1) {
                        r = 0;
                    } else {
                        r = j;
                    }
                    // When the sizes differ in a dimension and neither is 1, indices run past the
                    // smaller side, and those cells become kind 16 number 6. For example, a 2x2
                    // left against a 3x1 right gives 3x2, and its whole third row is number 6.
                    if (k < ((Cell) opstk.get(opstk.size() - 2)).matrix.firstIndex && q < ((Cell) opstk.get(opstk.size() - 2)).matrix.count
                            && p < ((Cell) opstk.get(opstk.size() - 1)).matrix.firstIndex && r < ((Cell) opstk.get(opstk.size() - 1)).matrix.count) {
                        // Elements are stored row by row. With a 1x3 left and a 2x1 right, cell
                        // (1,2) reads left element 2 (k=0, q=2) and right element 1 (p=1, r=0).
                        int ix = q + ((Cell) opstk.get(opstk.size() - 2)).matrix.count * k;
                        int m = r + ((Cell) opstk.get(opstk.size() - 1)).matrix.count * p;
                        // Cell rules repeat the scalar rules. A kind 16 left cell wins over
                        // anything on the right. Element kinds not listed leave scratch as it was
                        // created.
                        switch (((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).kind) {
                            case 0:
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).kind) {
                                    case 0:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).value > 0.0;
                                        break;
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).text.length() != 0;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).flag;
                                        break;
                                    // A kind 16 right cell passes its number through unchanged.
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).kind) {
                                    case 0:
                                        scratch.kind = 4;
                                        scratch.flag = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).value < 0.0;
                                        break;
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = MathUtil.lessThan(((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).value,
                                                ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).value);
                                        break;
                                    case 2:
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = true;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).kind) {
                                    case 0:
                                    case 1:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).text
                                                .compareToIgnoreCase(((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).text)
                                                < 0;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = true;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).kind) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        scratch.kind = 4;
                                        scratch.flag = false;
                                        break;
                                    case 4:
                                        scratch.kind = 4;
                                        scratch.flag = !((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).flag
                                                && ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).flag;
                                        break;
                                    case 16:
                                        scratch.kind = 16;
                                        scratch.number = ((Cell) ((Cell) opstk.get(opstk.size() - 1)).matrix.items.get(m)).number;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 16:
                                scratch.kind = 16;
                                scratch.number = ((Cell) ((Cell) opstk.get(opstk.size() - 2)).matrix.items.get(ix)).number;
                                break;
                            default:
                                break;
                        }
                    } else {
                        scratch.kind = 16;
                        scratch.number = 6;
                    }
                    // Cells are appended row by row, which matches the indexing used for ix and m.
                    result.matrix.items.add(scratch);
                }
            }
            ((Cell) opstk.get(opstk.size() - 2)).clearSlot();
            // The left array is cleared before the result takes its slot.
            opstk.set(opstk.size() - 2, result);
        }
        ((Cell) opstk.get(opstk.size() - 1)).clearSlot();
        // Every break done lands here, so the right operand is always popped exactly once.
        opstk.remove(opstk.size() - 1);
    }

    // ===== from FormulaEvaluator.11.java =====
    /*
     * Operator helpers for formula evaluation. Operands live on an ArrayList used as a stack, with the
     * top at the end.
     */


    // Multiplies the two topmost operands on the stack, leaves the product in place of the
    // lower one and pops the top one. Kinds: 1 = number, 16 = error, 64 = range.
    static void applyBinaryOperator(ArrayList stack, Bounds bnd) {
        int i;
        // Both operands are normalized before any kind is read, so the dispatch below sees the
        // kinds as normalization leaves them.
        normalizeCell((Cell) stack.get(stack.size() - 2), bnd);
        normalizeCell((Cell) stack.get(stack.size() - 1), bnd);
        // The stack must hold at least two operands, or reading the entry at size - 2 throws.
        switch (((Cell) stack.get(stack.size() - 2)).kind) {
            case 1:
                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        ((Cell) stack.get(stack.size() - 2)).value *= ((Cell) stack.get(stack.size() - 1)).value;
                        break;
                    case 16:
                        // A number times an error gives that error, copied over the number in the
                        // lower slot.
                        Evaluator.copyFrom((Cell) stack.get(stack.size() - 2), (Cell) stack.get(stack.size() - 1));
                        break;
                    case 64:
                        // Swap so the range sits in the lower slot and survives as the result. The
                        // number moves to the top slot, which is cleared and popped at the end.
                        // Multiplication commutes, so the swap does not change any value.
                        Cell erg = (Cell) stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, erg);
                        int qty = ((Cell) stack.get(stack.size() - 2)).tableSize();
                        for (i = 0; i < qty; i++) {
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                // A cell that is neither a number nor an error is converted to a
                                // number in place, so the range's cells change even where nothing
                                // is multiplied. A cell that is still not a number afterwards
                                // keeps its kind and stays unscaled. Error cells pass through
                                // unchanged.
                                default:
                                    Evaluator.convert((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value *= ((Cell) stack.get(stack.size() - 1)).value;
                                    break;
                            }
                        }
                        break;
                }
                break;
            case 16:
                // With an error on the left and a number or another error on the right, nothing
                // happens here. Only the top is popped, so the left error becomes the result.
                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                    case 64:
                        // The result is a range of the same size with a copy of the error in every
                        // cell, not a single error.
                        Cell erg = (Cell) stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, (Cell) stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, erg);
                        int qty = ((Cell) stack.get(stack.size() - 2)).tableSize();
                        for (i = 0; i < qty; i++) {
                            ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).clearSlot();
                            Evaluator.copyFrom(
                                    (Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i),
                                    (Cell) stack.get(stack.size() - 1));
                        }
                        break;
                }
                break;
            case 64:
                int qty = ((Cell) stack.get(stack.size() - 2)).tableSize();
                switch (((Cell) stack.get(stack.size() - 1)).kind) {
                    case 1:
                        for (i = 0; i < qty; i++) {
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).value *= ((Cell) stack.get(stack.size() - 1)).value;
                                    break;
                            }
                        }
                        break;
                    case 16:
                        // Only cells that are numbers after conversion take the error. Cells that
                        // already hold an error keep their own.
                        for (i = 0; i < qty; i++) {
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i), 1, bnd);
                                    break;
                            }
                            switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    Evaluator.copyFrom(
                                            (Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(i),
                                            (Cell) stack.get(stack.size() - 1));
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
                        erg.matrix = new RowList();
                        erg.matrix.firstIndex = Math.max(((Cell) stack.get(stack.size() - 2)).matrix.firstIndex, ((Cell) stack.get(stack.size() - 1)).matrix.firstIndex);
                        erg.matrix.count = Math.max(((Cell) stack.get(stack.size() - 2)).matrix.count, ((Cell) stack.get(stack.size() - 1)).matrix.count);
                        for (int row = 0; row < erg.matrix.firstIndex; row++) {
                            int row1, row2;
                            if (((Cell) stack.get(stack.size() - 2)).matrix.firstIndex == 1) {
                                row1 = 0;
                            } else {
                                row1 = row;
                            }
                            if (((Cell) stack.get(stack.size() - 1)).matrix.firstIndex == 1) {
                                row2 = 0;
                            } else {
                                row2 = row;
                            }
                            for (int col = 0; col < erg.matrix.count; col++) {
                                Operand op = new Operand();
                                int col1, col2;
                                if (((Cell) stack.get(stack.size() - 2)).matrix.count == 1) {
                                    col1 = 0;
                                } else {
                                    col1 = col;
                                }
                                if (((Cell) stack.get(stack.size() - 1)).matrix.count == 1) {
                                    col2 = 0;
                                } else {
                                    col2 = col;
                                }
                                // Broadcasting works only on a dimension of 1, so a range with
                                // more rows or columns than 1 but fewer than the result runs out
                                // of cells. Such result cells get error number 6. In the 2x3 by
                                // 3x1 case, the third row of the result is all such errors.
                                if ((row1 < ((Cell) stack.get(stack.size() - 2)).matrix.firstIndex)
                                        && (col1 < ((Cell) stack.get(stack.size() - 2)).matrix.count)
                                        && (row2 < ((Cell) stack.get(stack.size() - 1)).matrix.firstIndex)
                                        && (col2 < ((Cell) stack.get(stack.size() - 1)).matrix.count)) {
                                    // Items are stored row by row. With 3 columns, row 1 col 2 is
                                    // index 5.
                                    int arg1 = col1 + (((Cell) stack.get(stack.size() - 2)).matrix.count * row1);
                                    int arg2 = col2 + (((Cell) stack.get(stack.size() - 1)).matrix.count * row2);
                                    switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(arg1)).kind) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(arg1), 1, bnd);
                                            break;
                                    }
                                    switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(arg2)).kind) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(arg2), 1, bnd);
                                            break;
                                    }
                                    // When both cells are errors, the left one becomes the result.
                                    switch (((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(arg1)).kind) {
                                        case 1:
                                            switch (((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(arg2)).kind) {
                                                case 1:
                                                    op.kind = 1;
                                                    double arg5 = ((Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(arg1)).value;
                                                    op.value = arg5 * ((Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(arg2)).value;
                                                    break;
                                                case 16:
                                                    Evaluator.copyFrom(op, (Cell) ((Cell) stack.get(stack.size() - 1)).matrix.items.get(arg2));
                                                    break;
                                            }
                                            break;
                                        case 16:
                                            Evaluator.copyFrom(op, (Cell) ((Cell) stack.get(stack.size() - 2)).matrix.items.get(arg1));
                                            break;
                                    }
                                } else {
                                    op.kind = 16;
                                    op.number = 6;
                                }
                                erg.matrix.items.add(op);
                            }
                        }
                        ((Cell) stack.get(stack.size() - 2)).clearSlot();
                        stack.set(stack.size() - 2, erg);
                        break;
                }
                break;
        }
        ((Cell) stack.get(stack.size() - 1)).clearSlot();
        stack.remove(stack.size() - 1);
    }


    // ===== from FormulaEvaluator.12.java =====
    /*
     * Operator steps that work on an ArrayList of Operand used as a stack, with the top at the last
     * index.
     */


    // Compares the two topmost operands on the stack. The result (a boolean, an error or, for matrix
    // operands, a matrix of such values) replaces the lower operand, and the upper one is popped.
    static void applyBinaryOperator2(final ArrayList<Cell> stack, final Bounds bounds) {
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        // The swap leaves the matrix at size - 2, the slot that survives the final
                        // pop. Its elements can then be rewritten in place, so no new matrix is
                        // built. The scalar moves to the top and is discarded.
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        // Elements 0 to count - 1 are read from the list, so elements must hold at
                        // least tableSize() entries.
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                                    final boolean flag = MathUtil.notEqualTo(stack.get(stack.size() - 2).value, stack.get(stack.size() - 1).value);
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    // After the swap the number is the upper operand, so an
                                    // element of kind 0 takes its truth from that number.
                                    elem.flag = stack.get(stack.size() - 1).value != 0.0;
                                    break;
                                case 1: {
                                    final boolean flag = MathUtil.notEqualTo(elem.value, stack.get(stack.size() - 1).value);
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                        if (Evaluator.parseRange(stack.get(stack.size() - 2).lookup.revision, r) && r.right == r.bottom) {
                            if (stack.get(stack.size() - 2).lookup.sheet.depth != 1) {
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        // Every element is overwritten here, including elements that already hold
                        // an error. The matrix-against-error and matrix-against-matrix paths
                        // further down keep existing errors instead.
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                                    if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                                        if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                        final Cell tmp = stack.get(stack.size() - 2);
                        stack.set(stack.size() - 2, stack.get(stack.size() - 1));
                        stack.set(stack.size() - 1, tmp);
                        final int count = stack.get(stack.size() - 2).tableSize();
                        for (int i = 0; i < count; i++) {
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
                            switch (elem.kind) {
                                case 0:
                                    elem.kind = 4;
                                    elem.flag = stack.get(stack.size() - 1).value != 0.0;
                                    break;
                                case 1: {
                                    final boolean flag = MathUtil.notEqualTo(elem.value, stack.get(stack.size() - 1).value);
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                        if (Evaluator.parseRange(stack.get(stack.size() - 1).lookup.revision, r) && r.right == r.bottom) {
                            if (stack.get(stack.size() - 1).lookup.sheet.depth != 1) {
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
                            final Cell elem = (Cell) stack.get(stack.size() - 2).matrix.items.get(i);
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
            sum.matrix = new RowList();
            // The result takes the larger size in each dimension. For example, 1x3 against 2x3
            // gives 2x3, with the single left row reused for both rows. 2x3 against 3x3 gives 3x3,
            // whose bottom row is all error 6.
            sum.matrix.firstIndex = Math.max(stack.get(stack.size() - 2).matrix.firstIndex, stack.get(stack.size() - 1).matrix.firstIndex);
            sum.matrix.count = Math.max(stack.get(stack.size() - 2).matrix.count, stack.get(stack.size() - 1).matrix.count);
            for (int i = 0; i < sum.matrix.firstIndex; i++) {
                final int r1 = (stack.get(stack.size() - 2).matrix.firstIndex == 1) ? 0 : i;
                final int r2 = (stack.get(stack.size() - 1).matrix.firstIndex == 1) ? 0 : i;
                for (int j = 0; j < sum.matrix.count; j++) {
                    final Operand t = new Operand();
                    final int c1 = (stack.get(stack.size() - 2).matrix.count == 1) ? 0 : j;
                    final int c2 = (stack.get(stack.size() - 1).matrix.count == 1) ? 0 : j;
                    // This check is what produces error 6. An index stays i or j unless that
                    // dimension is 1, so it can run past the smaller operand's size.
                    if (r1 < stack.get(stack.size() - 2).matrix.firstIndex && c1 < stack.get(stack.size() - 2).matrix.count
                            && r2 < stack.get(stack.size() - 1).matrix.firstIndex && c2 < stack.get(stack.size() - 1).matrix.count) {
                        // The index is row-major: with 3 columns, row 1 column 2 is element 5.
                        final int idx1 = c1 + stack.get(stack.size() - 2).matrix.count * r1;
                        final int idx2 = c2 + stack.get(stack.size() - 1).matrix.count * r2;
                        final Cell e1 = (Cell) stack.get(stack.size() - 2).matrix.items.get(idx1);
                        final Cell e2 = (Cell) stack.get(stack.size() - 1).matrix.items.get(idx2);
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
                                        t.flag = !e2.text.isEmpty();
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
                                        t.flag = MathUtil.notEqualTo(e1.value, e2.value);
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
                    sum.matrix.items.add(t);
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


    // ===== from FormulaEvaluator.13.java =====
    // Operators applied to the entries of a formula's parse list.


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
      switch (((Cell) list.get(list.size() - 1)).kind) {
        case 0:
          ((Cell) list.get(list.size() - 1)).kind = 1;
          ((Cell) list.get(list.size() - 1)).value = 0.0;
          return;
        case 1:
          ((Cell) list.get(list.size() - 1)).value /= 100.0;
          return;
        case 2:
          Evaluator.convert((Cell) list.get(list.size() - 1), 1, bounds);
          // If converting to a number produced an error, that error is kept without dividing.
          if (((Cell) list.get(list.size() - 1)).kind != 16) ((Cell)
              list.get(list.size() - 1)).value /= 100.0;
          return;
        case 4:
          // A true flag counts as 1, so its percent is 0.01; false gives 0.
          double value = ((Cell) list.get(list.size() - 1)).flag ? percent : 0.0;
          ((Cell) list.get(list.size() - 1)).kind = 1;
          ((Cell) list.get(list.size() - 1)).value = value;
          return;
        case 8:
          Box4 box = new Box4();
          box.left = bounds.left;
          // box.left is seeded from bounds before decoding. A failed decode, or right differing
          // from bottom, gives error 3.
          if (!Evaluator.decodeReference(((Cell) list.get(list.size() - 1)).lookup.revision,
              box) ||
              box.right != box.bottom) {
            ((Cell) list.get(list.size() - 1)).clearSlot();
            ((Cell) list.get(list.size() - 1)).kind = 16;
            ((Cell) list.get(list.size() - 1)).number = 3;
            return;
          }
          else if (((Cell) list.get(list.size() - 1)).lookup.sheet.depth != 1) {
            ((Cell) list.get(list.size() - 1)).clearSlot();
            ((Cell) list.get(list.size() - 1)).kind = 16;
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
          ((Cell) list.get(list.size() - 1)).kind = 16;
          ((Cell) list.get(list.size() - 1)).number = 2;
          return;
      }
      if (!perElement) {
          // references are turned into a matrix first; a single element becomes a number
          Evaluator.convert((Cell) list.get(list.size() - 1), 64, bounds);
          // A failed conversion leaves its error as the result.
          if (((Cell) list.get(list.size() - 1)).kind == 16) {
              return;
          }
          // A 1x1 matrix collapses to a single number, so a cell holding 50 gives 0.5. If the
          // element isn't numeric after conversion, it is returned as converted, without division.
          if (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1 &&
              ((Cell) list.get(list.size() - 1)).matrix.count == 1) {
            Evaluator.convert((Cell) list.get(list.size() - 1), 1, bounds);
            if (((Cell) list.get(list.size() - 1)).kind == 1) {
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
        switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).kind) {
            case 0:
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).kind = 1;
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value = 0.0;
                break;
            case 1:
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value /= 100.0;
                break;
            case 2:
                Evaluator.convert((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z), 1, bounds);
                // An element whose conversion failed keeps its error undivided.
                if (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).kind != 16) {
                    ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).value /= 100.0;
                }
                break;
            case 4:
                double value1 = ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).flag ? 0.01 : 0.0;
                ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(z)).kind = 1;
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
        switch (((Cell) list.get(list.size() - 2)).kind) {
          case 1:
            switch (((Cell) list.get(list.size() - 1)).kind) {
                case 1:
                    // 0^0 and a negative base with a fractional exponent give error 5. 0 to a
                    // negative power gives error 1, and that test runs second, so 0^0 stays 5. For
                    // example, (-8)^0.5 is error 5, 0^-2 is error 1 and (-2)^3 is -8.
                    if ((((Cell) list.get(list.size() - 2)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value == 0.0) || (((Cell) list.get(list.size() - 2)).value < 0.0 && ((Cell) list.get(list.size() - 1)).value != (int)((Cell) list.get(list.size() - 1)).value)) {
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 5;
                    }
                    else if (((Cell) list.get(list.size() - 2)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value < 0.0) {
                        ((Cell) list.get(list.size() - 2)).kind = 16;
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
                        switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
                            case 1:
                            case 16:
                                break;
                            default:
                                Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                break;
                        }
                        switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
                            case 1:
                                // After the swap the number sits in the last entry and each
                                // element in the second-to-last, so the number is the base and
                                // each element the exponent. The checks are the number-by-number
                                // rules with that order, e.g. 2 ^ {1,3} gives {2,8}.
                                if ((((Cell) list.get(list.size() - 1)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0) || (((Cell) list.get(list.size() - 1)).value < 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value != (int)((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value)) {
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind = 16;
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 5;
                                }
                                else if (((Cell) list.get(list.size() - 1)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value < 0.0) {
                                    ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind = 16;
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
                switch (((Cell) list.get(list.size() - 1)).kind) {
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
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 1:
                        for (int i = 0; i < s; ++i) {
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                    break;
                            }
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                    if ((((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value == 0.0) || (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value < 0.0 && ((Cell) list.get(list.size() - 1)).value != (int)((Cell) list.get(list.size() - 1)).value)) {
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind = 16;
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).number = 5;
                                    }
                                    else if (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).value == 0.0 && ((Cell) list.get(list.size() - 1)).value < 0.0) {
                                        ((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind = 16;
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
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
                                case 1:
                                case 16:
                                    break;
                                default:
                                    Evaluator.convert((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i), 1, bounds);
                                    break;
                            }
                            // Only elements that are numbers after conversion take the exponent's
                            // error. Elements already in error keep their own.
                            switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(i)).kind) {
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
                        c1.kind = 64;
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
                                    switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).kind) {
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
                                    switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).kind) {
                                        case 1:
                                        case 16:
                                            break;
                                        default:
                                            Evaluator.convert((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex), 1, bounds);
                                            break;
                                    }
                                    switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).kind) {
                                        case 1:
                                            switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).kind) {
                                                case 1:
                                                    if ((((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value == 0.0) || (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value < 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value != (int)((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value)) {
                                                        e.kind = 16;
                                                        e.number = 5;
                                                    }
                                                    else if (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(mcslotIndex)).value == 0.0 && ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(mcpIndex)).value < 0.0) {
                                                        e.kind = 16;
                                                        e.number = 1;
                                                    }
                                                    else {
                                                        e.kind = 1;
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
                                    e.kind = 16;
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
        switch (((Cell) list.get(list.size() - 2)).kind) {
          case 8:
            switch (((Cell) list.get(list.size() - 1)).kind) {
                case 8:
                    Box4 a = new Box4();
                    Box4 b = new Box4();
                    a.left = bounds.left;
                    b.left = bounds.left;
                    // Both operands must hold exactly one reference each; the count tests come
                    // first, so decoding only happens once both pass. Every decoded field but left
                    // must agree, or the result is error 3. Both boxes start with left taken from
                    // bounds.
                    if (((Cell) list.get(list.size() - 2)).lookup.sheet.depth != 1 || ((Cell) list.get(list.size() - 1)).lookup.sheet.depth != 1 || !Evaluator.decodeReference(((Cell) list.get(list.size() - 2)).lookup.revision, a) || !Evaluator.decodeReference(((Cell) list.get(list.size() - 1)).lookup.revision, b) || a.top != b.top || a.right != b.right || a.bottom != b.bottom) {
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                    }
                    else {
                        // The combined code is rebuilt from the first operand's decoded box.
                        int[] encoded = new int[1];
                        Evaluator.encodeReference(a, encoded);
                        ((Cell) list.get(list.size() - 2)).lookup.revision = encoded[0];
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow, ((Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(0)).xLow);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh, ((Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(0)).xHigh);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow, ((Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(0)).yLow);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh, ((Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(0)).yHigh);
                    }
                    break;
                case 1024:
                    // A reference joined to a range value needs exactly one reference on the left.
                    // The right side adds the bounds of its listValue range.
                    if (((Cell) list.get(list.size() - 2)).lookup.sheet.depth != 1) {
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                    }
                    else {
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow, ((Cell) list.get(list.size() - 1)).listValue.position.xLow);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh, ((Cell) list.get(list.size() - 1)).listValue.position.xHigh);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow, ((Cell) list.get(list.size() - 1)).listValue.position.yLow);
                        ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh, ((Cell) list.get(list.size() - 1)).listValue.position.yHigh);
                    }
                    break;
                default:
                    ((Cell) list.get(list.size() - 2)).clearSlot();
                    ((Cell) list.get(list.size() - 2)).kind = 16;
                    ((Cell) list.get(list.size() - 2)).number = 3;
                    break;
            }
            break;
            case 1024:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 8:
                        // The one-reference check is on the right operand, but the error is
                        // written to the left, which is the slot that survives.
                        if (((Cell) list.get(list.size() - 1)).lookup.sheet.depth != 1) {
                            ((Cell) list.get(list.size() - 2)).clearSlot();
                            ((Cell) list.get(list.size() - 2)).kind = 16;
                            ((Cell) list.get(list.size() - 2)).number = 3;
                        }
                        else {
                            // The swap moves the reference cell into the surviving second-to-last
                            // slot.
                            Cell c = (Cell) list.get(list.size() - 2);
                            list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                            list.set(list.size() - 1, c);
                            ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xLow, ((Cell) list.get(list.size() - 1)).listValue.position.xLow);
                            ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).xHigh, ((Cell) list.get(list.size() - 1)).listValue.position.xHigh);
                            ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow = Math.min(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yLow, ((Cell) list.get(list.size() - 1)).listValue.position.yLow);
                            ((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh = Math.max(((Position) ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.get(0)).yHigh, ((Cell) list.get(list.size() - 1)).listValue.position.yHigh);
                        }
                        break;
                    // Two range values combine in place on the left's listValue range, with no
                    // reference count to check.
                    case 1024:
                        ((Cell) list.get(list.size() - 2)).listValue.position.xLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.position.xLow, ((Cell) list.get(list.size() - 1)).listValue.position.xLow);
                        ((Cell) list.get(list.size() - 2)).listValue.position.xHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.position.xHigh, ((Cell) list.get(list.size() - 1)).listValue.position.xHigh);
                        ((Cell) list.get(list.size() - 2)).listValue.position.yLow = Math.min(((Cell) list.get(list.size() - 2)).listValue.position.yLow, ((Cell) list.get(list.size() - 1)).listValue.position.yLow);
                        ((Cell) list.get(list.size() - 2)).listValue.position.yHigh = Math.max(((Cell) list.get(list.size() - 2)).listValue.position.yHigh, ((Cell) list.get(list.size() - 1)).listValue.position.yHigh);
                        break;
                    default:
                        ((Cell) list.get(list.size() - 2)).clearSlot();
                        ((Cell) list.get(list.size() - 2)).kind = 16;
                        ((Cell) list.get(list.size() - 2)).number = 3;
                        break;
                }
                break;
            default:
                ((Cell) list.get(list.size() - 2)).clearSlot();
                ((Cell) list.get(list.size() - 2)).kind = 16;
                ((Cell) list.get(list.size() - 2)).number = 3;
                break;
        }
        ((Cell) list.get(list.size() - 1)).clearSlot();
        list.remove(list.size() - 1);
    }


    // ===== from FormulaEvaluator.14.java =====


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
        normalizeCell((Cell) list.get(list.size() - 2), bounds);
        normalizeCell((Cell) list.get(list.size() - 1), bounds);
        switch (((Cell) list.get(list.size() - 2)).kind) {
            case 1:
                switch (((Cell) list.get(list.size() - 1)).kind) {
                    case 1:
                        ((Cell) list.get(list.size() - 2)).value -= ((Cell) list.get(list.size() - 1)).value;
                        break;
                    case 16:
                        {
                            Evaluator.addError((Cell) list.get(list.size() - 2), (Cell) list.get(list.size() - 1));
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
                                        Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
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
                                Evaluator.addError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), (Cell) list.get(list.size() - 1));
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
                                        Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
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
                                        Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index), 1, bounds);
                                        break;
                                }
                                switch (((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index)).kind) {
                                    case 1:
                                        {
                                            // Only elements that are numbers take the scalar
                                            // error; elements that already hold an error keep
                                            // their own.
                                            Evaluator.addError((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(index),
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
                                                    Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex), 1, bounds);
                                                    break;
                                            }
                                            switch (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex)).kind) {
                                                case 1:
                                                case 16:
                                                    break;
                                                default:
                                                    Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(rightIndex), 1, bounds);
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
                                                                Evaluator.addError(slot,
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
                                                        Evaluator.addError(slot, (Cell) ((Cell) list.get(list.size() - 2)).matrix.items.get(leftIndex));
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
                    Evaluator.coerce((Cell) list.get(list.size() - 1), 1, bounds);
                    if (((Cell) list.get(list.size() - 1)).kind != 16) {
                        ((Cell) list.get(list.size() - 1)).value = -((Cell) list.get(list.size() - 1)).value;
                        return;
                    }
                    return;
                case 4:
                    {
                        // A boolean is negated directly: true becomes -1 and false becomes 0, so
                        // it must not be negated again.
                        double d = ((Cell) list.get(list.size() - 1)).flag ? -1 : 0;
                        ((Cell) list.get(list.size() - 1)).kind = 1;
                        ((Cell) list.get(list.size() - 1)).value = d;
                        return;
                    }
                case 8:
                    {
                        // Only a single range on a single sheet can be negated.
                        Box4 span = new Box4();
                        span.left = bounds.left;
                        // A reference list is negated only when its extent resolves to a single
                        // sheet and it holds exactly one range; it then falls through to read the
                        // reference as an array. More than one range gives error number 2, and an
                        // unresolved or multi-sheet extent gives error number 3.
                        if (Evaluator.resolveRefIndex(((Cell) list.get(list.size() - 1)).lookup.revision, span) && span.right == span.bottom) {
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
            Evaluator.coerce((Cell) list.get(list.size() - 1), 64, bounds);
            if (((Cell) list.get(list.size() - 1)).kind == 16) {
                return;
            }
            if (((Cell) list.get(list.size() - 1)).matrix.firstIndex == 1 && ((Cell) list.get(list.size() - 1)).matrix.count == 1) {
                Evaluator.coerce((Cell) list.get(list.size() - 1), 1, bounds);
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
                    Evaluator.coerce((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index), 1, bounds);
                    if (((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).kind != 16) {
                        break;
                    }
                    continue;
                case 4:
                    {
                        double d = ((Cell) ((Cell) list.get(list.size() - 1)).matrix.items.get(index)).flag ? -1 : 0;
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
                            if (((Cell) list.get(list.size() - 2)).lookup.revision != ((Cell) list.get(list.size() - 1)).lookup.revision) {
                                ((Cell) list.get(list.size() - 2)).clearSlot();
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 2;
                                break;
                            }
                            // The top list's ranges are copied, not shared, because the top
                            // operand is cleared and removed at the end.
                            for (; index < ((Cell) list.get(list.size() - 1)).lookup.sheet.depth; index++) {
                                Position copy = new Position();
                                Evaluator.copyRange(copy, (Position) ((Cell) list.get(list.size() - 1)).lookup.sheet.entries.get(index));
                                ((Cell) list.get(list.size() - 2)).lookup.sheet.entries.add(copy);
                            }
                            // Depth is updated once after the loop, since adding entries does not
                            // change it: 2 ranges joined with 3 gives depth 5.
                            Section entries = ((Cell) list.get(list.size() - 2)).lookup.sheet;
                            int depth = entries.depth;
                            entries.depth = ((Cell) list.get(list.size() - 1)).lookup.sheet.depth + depth;
                            break;
                        }
                    case 1024:
                        {
                            Box4 span = new Box4();
                            span.left = bounds.left;
                            if (!Evaluator.resolveRefIndex(((Cell) list.get(list.size() - 2)).lookup.revision, span)) {
                                ((Cell) list.get(list.size() - 2)).clearSlot();
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 3;
                                break;
                            }
                            // A single range may join a list only when the list's extent resolves
                            // to exactly the current book and sheet.
                            if (span.top == bounds.left && span.right == bounds.top && span.bottom == bounds.top) {
                                Position copy = new Position();
                                Evaluator.copyRange(copy, ((Cell) list.get(list.size() - 1)).listValue.position);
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
                            Box4 span = new Box4();
                            span.left = bounds.left;
                            if (!Evaluator.resolveRefIndex(((Cell) list.get(list.size() - 1)).lookup.revision, span)) {
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 3;
                                break;
                            }
                            if (span.top == bounds.left && span.right == bounds.top && span.bottom == bounds.top) {
                                // Range joined to a list: the operands are swapped so the list
                                // sits below and becomes the result. The range is appended after
                                // the list's existing entries, so the entries do not keep the
                                // operand order.
                                Cell swap = (Cell) list.get(list.size() - 2);
                                list.set(list.size() - 2, (Cell) list.get(list.size() - 1));
                                list.set(list.size() - 1, swap);
                                Position copy = new Position();
                                Evaluator.copyRange(copy, ((Cell) list.get(list.size() - 1)).listValue.position);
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
                            Box4 span = new Box4();
                            span.left = Global.sUndoIndex;
                            span.top = bounds.left;
                            span.right = bounds.top;
                            span.bottom = span.right;
                            int[] ids = new int[1];
                            // Two single ranges need a new extent registered for the current
                            // sheet; if registration fails the result is error number 6.
                            if (!Evaluator.resolveSheetRef(span, ids)) {
                                ((Cell) list.get(list.size() - 2)).kind = 16;
                                ((Cell) list.get(list.size() - 2)).number = 6;
                                break;
                            }
                            Position copy = new Position();
                            Position copy2 = new Position();
                            // Both ranges are copied before the slot below is cleared and turned
                            // into a reference list with exactly two entries.
                            Evaluator.copyRange(copy, ((Cell) list.get(list.size() - 2)).listValue.position);
                            Evaluator.copyRange(copy2, ((Cell) list.get(list.size() - 1)).listValue.position);
                            ((Cell) list.get(list.size() - 2)).clearSlot();
                            ((Cell) list.get(list.size() - 2)).kind = 8;
                            ((Cell) list.get(list.size() - 2)).lookup = new DocumentState();
                            ((Cell) list.get(list.size() - 2)).lookup.revision = ids[0];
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

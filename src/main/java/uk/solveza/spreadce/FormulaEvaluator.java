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
            if (resolved != null && resolved.buffer.type != 0) {
                return resolved;
            }
        } else if (current.buffer.type == 0) {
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
    static void dispatchFunction(int functionGroup, int method, Operand[] arguments, Operand buffer, EvalContext context) {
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

}

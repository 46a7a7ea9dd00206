/*
 * Goal seek: finds a source-cell value (sheet, column, cell) that makes the target cell
 * (otherSheet, otherColumn, otherCell) approximately equal targetValue. solve() makes sure the
 * source holds a non-blank value, writing 0 if not, then locates both cell states and runs
 * newtonRefine. If that fails, it restores the start value and falls back to bisect. Both searches
 * touch the sheet only through evaluateAt. Callers set the fields first; solve() then writes the
 * final source value, fills result and recalculates.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

// Goal seeker engine.
class GoalSeeker
{
    int otherSheet = 0;
    int otherColumn = 0;
    final Position otherCell = new Position();
    double targetValue = 0.0;
    int sheet = 0;
    int column = 0;
    final Position cell = new Position();
    /**
     * Target's numeric value after solve(), or 0 when the target's kind isn't 1.
     */
    double result = 0.0;
    /** Evaluator's static members, under the name the solver calls them by (no object). */
    static final Evaluator evaluator = null;

    // Evaluate at a trial value.
    double evaluateAt(CellState2 cs, CellState2 targetCs, double value)
    {
        // Writes the trial into cs, stores it, then refreshes targetCs; a target whose kind isn't
        // 1 reads as 0, so the searches treat non-numeric results as zero.
        cs.cellValue.value = value;

        evaluator.storeCell(sheet, column, cs);
        evaluator.storeCellValue(otherSheet, otherColumn, targetCs);

        double v = 0.0;
        if (targetCs.cellValue.kind == 1)
            v = targetCs.cellValue.value;

        return v;
    }

    // Solve.
    void solve()
    {
        // Get source cell's formula.
        DocumentEntry e = (DocumentEntry) Global.sUndoStack.get(sheet);
        CellFormat cc = (CellFormat) e.cells.get(column);
        Formula f = cc.formula;

        // See if it already exists.
        ArrayList<CellState2> ccs = f.blocks;
        int[] blockIndex = new int[1];
        boolean found = evaluator.findCellIndex(ccs, cell.xLow, cell.yLow, blockIndex);
        // An existing non-blank cell keeps its value as the starting guess; otherwise a numeric 0
        // is applied and the lookup repeated so blockIndex points at the new block.
        if (found && !ccs.get(blockIndex[0]).isBlank()) {
            // Nothing to do.
        } else {
            // Set to zero.
            CellState2 zero = new CellState2();
            zero.horizontalAlign = cell.xLow;
            zero.verticalAlign = cell.yLow;
            zero.typeIndex = f.getCellStyle(cell.xLow, cell.yLow);
            zero.cellValue.kind = 1;
            zero.cellValue.value = 0.0;

            evaluator.applyCell(sheet, column, zero, true, false);

            evaluator.findCellIndex(ccs, cell.xLow, cell.yLow, blockIndex);
        }

        // Look up the source and target cells.
        CellState2 ccs1 = ccs.get(blockIndex[0]);

        DocumentEntry targetEntry = (DocumentEntry) Global.sUndoStack.get(otherSheet);
        CellFormat targetCc = (CellFormat) targetEntry.cells.get(otherColumn);
        Formula targetFormula = targetCc.formula;
        ArrayList<CellState2> targetCcs = targetFormula.blocks;
        int[] targetIndex = new int[1];
        evaluator.findCellIndex(targetCcs, otherCell.xLow, otherCell.yLow, targetIndex);
        CellState2 targetCs1 = targetCcs.get(targetIndex[0]);

        // Solve.
        double savedValue = ccs1.cellValue.value;
        boolean converged = newtonRefine(ccs1, targetCs1);

        if (!converged) {
            ccs1.cellValue.value = savedValue;
            evaluator.storeCell(sheet, column, ccs1);
            evaluator.storeCellValue(otherSheet, otherColumn, targetCs1);
            bisect(ccs1, targetCs1);
        }

        // Apply result.
        CellState2 finalState = new CellState2();
        finalState.horizontalAlign = cell.xLow;
        finalState.verticalAlign = cell.yLow;
        finalState.typeIndex = f.getCellStyle(cell.xLow, cell.yLow);
        finalState.cellValue.kind = 1;
        finalState.cellValue.value = ccs1.cellValue.value;

        evaluator.applyCell(sheet, column, finalState, true, false);

        result = 0;
        if (targetCs1.cellValue.kind == 1)
            result = targetCs1.cellValue.value;

        evaluator.recalculate();
    }

    // Bisection search.
    boolean bisect(CellState2 cs, CellState2 targetCs)
    {
        // The initial bracket is the current value ±1; for example, 5 gives lo 4 and hi 6.
        double lo = cs.cellValue.value - 1.0;
        double hi = lo + 2.0;

        double vLo = evaluateAt(cs, targetCs, lo);
        double fLo = vLo - targetValue;
        double vHi = evaluateAt(cs, targetCs, hi);
        double fHi = vHi - targetValue;

        int iterations = 0;
        // Widens by 2 on the side with the smaller residual until the ends differ in sign; a zero
        // product also keeps widening, and 100 widenings give up.
        while (iterations < 100 && !(fLo * fHi < 0.0)) {
            if (Math.abs(fLo) < Math.abs(fHi)) {
                lo -= 2.0;
                vLo = evaluateAt(cs, targetCs, lo);
                fLo = vLo - targetValue;
            } else {
                hi += 2.0;
                vHi = evaluateAt(cs, targetCs, hi);
                fHi = vHi - targetValue;
            }
            iterations++;
        }
        if (iterations >= 100)
            return false;

        for (int i = 0; i < 100; i++) {
            double mid = (lo + hi) / 2.0;
            double vMid = evaluateAt(cs, targetCs, mid);
            double fMid = vMid - targetValue;

            // Convergence is judged on the target as left by evaluateAt(mid), not on fMid.
            if (targetCs.cellValue.kind == 1 && CurveMath.approxEqual(targetCs.cellValue.value, targetValue))
                return true;

            if (fMid * fLo < 0.0) {
                hi = mid;
            } else {
                lo = mid;
                fLo = fMid;
            }
        }

        return false;
    }

    // Newton-Raphson refinement.
    boolean newtonRefine(CellState2 cs, CellState2 targetCs)
    {
        // Each pass uses step h = 1/(i+1), so 1, 1/2, 1/3 and so on, shrinking the central
        // difference.
        for (int i = 0; i < 100; i++) {
            // Finite difference.
            double h = 1.0 / (i + 1);

            double current = cs.cellValue.value;
            double f0 = targetCs.cellValue.kind == 1 ? targetCs.cellValue.value : 0.0;

            double fMinus = evaluateAt(cs, targetCs, current - h);
            double fPlus = evaluateAt(cs, targetCs, current + h);

            double next;
            // A flat difference would divide by about zero, so it just steps forward by h.
            if (CurveMath.approxEqual(fMinus, fPlus)) {
                next = cs.cellValue.value + h;
            } else {
                double residual = f0 - targetValue;
                // Central-difference Newton step: with target = 3x, goal 12, current 2 and h = 1,
                // f0 = 6, fMinus = 3 and fPlus = 9, so next = 2 - (-6)/6·2 = 4.
                next = current - residual / (fPlus - fMinus) * 2.0 * h;
            }

            // Leaves cs at next, which becomes current on the following pass.
            evaluateAt(cs, targetCs, next);

            if (targetCs.cellValue.kind != 1)
                continue;
            if (CurveMath.approxEqual(targetCs.cellValue.value, targetValue))
                return true;
        }

        return false;
    }
}

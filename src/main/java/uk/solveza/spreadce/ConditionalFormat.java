package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * A conditional format (CONDFMT record) as the Excel 97 reader reads it: its options, the ranges
 * it applies to (CellRange) and its rules (CF records, ConditionRule).
 */
class ConditionalFormat {
    int options = 0;
    final ArrayList ranges = new ArrayList();
    final ArrayList rules = new ArrayList();
}

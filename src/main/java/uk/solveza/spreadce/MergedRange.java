package uk.solveza.spreadce;

/**
 * A merged cell range (MERGEDCELLS record) of the sheet's merged list: rows xLow to xHigh,
 * columns yLow to yHigh.
 */
class MergedRange extends Position {
}

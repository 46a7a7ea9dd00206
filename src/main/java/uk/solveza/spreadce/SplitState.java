package uk.solveza.spreadce;

/**
 * Fields are not final and can be replaced after construction.
 */
class SplitState {
    BoolIntFlags starts = new BoolIntFlags();
    BoolIntFlags ends = new BoolIntFlags();
    BoolStringFlags rules = new BoolStringFlags();

    /*
     * The Number settings of the Format Cells dialog: the category (the position in
     * CellFormatStrings.numberFormatNames, -1 when the cells differ), the decimal places and the
     * custom format code.
     */
    final BoolIntFlags numberFormat = starts, format = starts;
    final BoolIntFlags decimals = ends, decimalPlaces = ends;
    final BoolStringFlags custom = rules, customFormat = rules;
}

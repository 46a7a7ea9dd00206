/*
 * Parses a filter condition such as ">=10" into an operator code and operand, then tests a cell
 * against it. Until parse runs, type is 0 and matches accepts every cell. After parse, matches
 * compares numbers when both the cell and the operand are numeric, and otherwise compares text
 * case-insensitively. Blank cells are handled separately. The other type codes give fixed answers
 * or test only blankness.
 */
package uk.solveza.spreadce;

/** Filter criterion holding a comparison operator and its operand. */
class Criterion {
    int type = 0;
    int operator = 0;
    String operand = null;

	// Returns the operator code (1 <, 2 =, 3 <=, 4 >, 5 <>, 6 >=); out[0] receives the operator's length.
	static int parseOperatorLength(String text, int[] out) {
        // With no leading sign the operator stays 2 (equals) and out[0] is 0, so the whole text
        // becomes the operand; "abc" gives 2 with operand "abc".
        int op = 2;
        int len = text.length();
        if (len > 0 && Evaluator.isEqualsSign(text.charAt(0))) {
            out[0] = 1;
        } else if (len > 0 && Evaluator.isGreaterSign(text.charAt(0))) {
            if (len > 1 && Evaluator.isEqualsSign(text.charAt(1))) {
                out[0] = 2;
                op = 6;
            } else {
                out[0] = 1;
                op = 4;
            }
        } else if (len > 0 && Evaluator.isLessSign(text.charAt(0))) {
            // Two-character signs are tried before the single '<': "<>5" gives 5 with length 2,
            // "<=5" gives 3 with length 2, and "<5" gives 1 with length 1.
            if (len > 1 && Evaluator.isGreaterSign(text.charAt(1))) {
                out[0] = 2;
                op = 5;
            } else if (len > 1 && Evaluator.isEqualsSign(text.charAt(1))) {
                out[0] = 2;
                op = 3;
            } else {
                out[0] = 1;
                op = 1;
            }
        } else {
            out[0] = 0;
        }
        return op;
    }

	void parse(String text) {
        int[] lenOut = new int[1];
        this.type = 6;
        this.operator = parseOperatorLength(text, lenOut);
        // The operand is whatever follows the operator and may be empty: "<>" leaves "", and that
        // operand matches non-blank cells.
        this.operand = text.substring(lenOut[0]);
    }

	boolean matches(String text, boolean blank, boolean numOk, double value) {
        double[] numRef = {0.0};
        boolean operandEmpty = this.operand == null || this.operand.length() == 0;
        // numRef[0] receives the operand's number when parseNumber accepts it. Every numeric
        // branch below also needs numOk, so a number is compared only with a numeric cell.
        boolean operandIsNumber = Evaluator.parseNumber(this.operand, numRef);
        switch (this.type) {
            case 0:
                return true;
            case 2:
                return false;
            case 4:
                return false;
            case 6:
                switch (this.operator) {
                    case 1:
                        // Ordering comparisons fall back to case-insensitive text order only when
                        // neither the cell nor the operand is numeric, so a numeric cell never
                        // matches "<x".
                        return numOk && operandIsNumber && MathUtil.lessThan(value, numRef[0])
                                || !numOk && !operandIsNumber && text != null && this.operand != null
                                && text.compareToIgnoreCase(this.operand) < 0;
                    case 2:
                        // Equality holds on an equal number, on Evaluator.textMatches of the text,
                        // or when a blank cell meets an empty operand, as with the criterion "=".
                        return numOk && operandIsNumber && MathUtil.equalTo(value, numRef[0])
                                || text != null && this.operand != null && Evaluator.textMatches(this.operand, text, false)
                                || blank && operandEmpty;
                    case 3:
                        return numOk && operandIsNumber && !MathUtil.greaterThan(value, numRef[0])
                                || !numOk && !operandIsNumber && text != null && this.operand != null
                                && text.compareToIgnoreCase(this.operand) <= 0;
                    case 4:
                        return numOk && operandIsNumber && MathUtil.greaterThan(value, numRef[0])
                                || !numOk && !operandIsNumber && text != null && this.operand != null
                                && text.compareToIgnoreCase(this.operand) > 0;
                    case 5:
                        return numOk && operandIsNumber && MathUtil.notEqualTo(value, numRef[0])
                                || text != null && this.operand != null && !Evaluator.textMatches(this.operand, text, false)
                                || blank != operandEmpty;
                    case 6:
                        return numOk && operandIsNumber && !MathUtil.lessThan(value, numRef[0])
                                || !numOk && !operandIsNumber && text != null && this.operand != null
                                && text.compareToIgnoreCase(this.operand) >= 0;
                    default:
                        return false;
                }
            case 8:
                return false;
            case 12:
                // Types 12 and 14 ignore the operand and test only whether the cell is blank.
                return blank;
            case 14:
                return !blank;
            default:
                return false;
        }
    }
}

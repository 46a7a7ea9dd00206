/*
 * Holds a comparison rule with two operands that Evaluator evaluates against a Range. It also
 * holds the extra fields of a data validation record read from a file.
 */
package uk.solveza.spreadce;

class Rule {
    int low = 0;
    int high = 0;
    boolean negated = false;
    boolean done = false;
    boolean valid = false;
    boolean armed = false;
    boolean locked = false;
    int operator = 0;
    String leftText = null;
    String rightText = null;
    String keyA = null;
    String keyB = null;
    final ListState[] operands = {new ListState(), new ListState()};
    /**
     * Leaves operator, bounds and every boolean as they are, and clears only the strings and the
     * operands.
     */
    void reset() {
        leftText = null;
        rightText = null;
        keyA = null;
        keyB = null;
        for (int i = 0; i < 2; ++i) {
            operands[i].reset();
        }
    }
    // Operators: 0 between, 1 not between, 2 equal, 3 not equal, 4 greater, 5 less, 6 greater or equal, 7 less or equal
    boolean matches(Range range, double value) {
        double[] left = new double[1];
        double[] right = new double[1];
        // Every operator needs operand 0, so a failed evaluation rejects the value whatever the
        // operator is.
        if (!Evaluator.evaluateOperand(operands[0], left, range)) {
            return false;
        }
        // Between is inclusive: with left 1 and right 5 it accepts 5 and rejects 6, while operator
        // 1 does the reverse and rejects 5.
        if (operator == 0) {
            if (!Evaluator.evaluateOperand(operands[1], right, range)) {
                return false;
            }
            if (value < left[0] || value > right[0]) {
                return false;
            }
        }
        if (operator == 1) {
            if (!Evaluator.evaluateOperand(operands[1], right, range)) {
                return false;
            }
            if (value >= left[0] && value <= right[0]) {
                return false;
            }
        }

        if (operator == 2 && value != left[0]) {
            return false;
        }

        if (operator == 3 && value == left[0]) {
            return false;
        }

        if (operator == 4 && value <= left[0]) {
            return false;
        }

        if (operator == 5 && value >= left[0]) {
            return false;
        }

        if (operator == 6 && value < left[0]) {
            return false;
        }

        if (operator == 7 && value > left[0]) {
            return false;
        }
        // An operator outside 0 to 7 accepts any value once operand 0 evaluates.
        return true;
    }

    // ---- a data validation (DV record) as the Excel 97 reader reads it;
    // Evaluator.joinLoadedRules joins these with the fields above ----
    final ListState[] formulas = operands;
    /**
     * formulas and operands are the same array, so the operands the reader stores are the ones
     * matches evaluates.
     */
    int type = 0, errorStyle = 0;
    boolean listInCell = false, allowBlank = false, suppressDropDown = false, showInputMessage = false, showErrorMessage = false;
    String promptTitle = null, errorTitle = null, promptText = null, errorText = null;
}

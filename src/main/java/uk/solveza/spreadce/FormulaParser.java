package uk.solveza.spreadce;

/** FormulaCompiler under the name the Define Name dialog gives its compile step. */
final class FormulaParser {

    private FormulaParser() {
    }

    static void parse(int docIndex, String formula, char tokenClass, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int row, int col, int dcolNew, int drowNew, ListState code, boolean compilationMode) {
        FormulaCompiler.compileFormula(docIndex, formula, tokenClass, allowRelativeRef, sheetRelative, localeInvariant, row, col, dcolNew, drowNew, code, compilationMode);
    }

    /** parse under the name INPUT's dialog (InputDialog) compiles an entered formula by. */
    static void compileFormula(int docIndex, String formula, char tokenClass, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int row, int col, int dcolNew, int drowNew, ListState code, boolean compilationMode) {
        parse(docIndex, formula, tokenClass, allowRelativeRef, sheetRelative, localeInvariant, row, col, dcolNew, drowNew, code, compilationMode);
    }
}

package uk.solveza.spreadce;

/** FormulaCompiler under the names the Define Name dialog and the Excel 97 reader call it by. */
class FormulaParser extends FormulaCompiler {

    static void parse(int docIndex, String formula, char tokenClass, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int row, int col, int dcolNew, int drowNew, ListState code, boolean compilationMode) {
        FormulaCompiler.compileFormula(docIndex, formula, tokenClass, allowRelativeRef, sheetRelative, localeInvariant, row, col, dcolNew, drowNew, code, compilationMode);
    }

    /** parse under the name INPUT's dialog (InputDialog) compiles an entered formula by. */
    static void compileFormula(int docIndex, String formula, char tokenClass, boolean allowRelativeRef, boolean sheetRelative, boolean localeInvariant, int row, int col, int dcolNew, int drowNew, ListState code, boolean compilationMode) {
        parse(docIndex, formula, tokenClass, allowRelativeRef, sheetRelative, localeInvariant, row, col, dcolNew, drowNew, code, compilationMode);
    }
}

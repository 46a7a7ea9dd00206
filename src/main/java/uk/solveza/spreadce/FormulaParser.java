package uk.solveza.spreadce;

/** FormulaCompiler under the name the Excel 97 reader calls it by. */
class FormulaParser extends FormulaCompiler {
}

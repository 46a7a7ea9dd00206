package uk.solveza.spreadce;

/** The built-in defined names (ExcelNameTables.builtinNameTable) under the names the Excel 97 reader uses. */
class OperatorNames {
    static final String[] builtinNames = ExcelNameTables.builtinNameTable;
}

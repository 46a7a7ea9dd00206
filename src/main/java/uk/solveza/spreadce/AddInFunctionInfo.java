package uk.solveza.spreadce;

/**
 * A row of ExcelNameTables.addInFunctionTable: an add-in function's name, code and parameter list.
 */
class AddInFunctionInfo extends FunctionInfo {
    AddInFunctionInfo(String name, int code, String label) {
        super(name, code, label);
    }
}

package uk.solveza.spreadce;

/**
 * A row of ExcelNameTables.analysisFunctionTable: an analysis function's name, code and parameter
 * list.
 */
class AnalysisFunctionInfo extends FunctionInfo {
    AnalysisFunctionInfo(String name, int code, String label) {
        super(name, code, label);
    }
}

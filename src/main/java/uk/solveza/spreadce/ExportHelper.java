package uk.solveza.spreadce;

/**
 * The single export helper lives in Global.sExportHelper; it holds no state.
 */
class ExportHelper {
}

package uk.solveza.spreadce;

/**
 * The metrics of the sheet view, kept once in Global.sSheetModel.
 */
class SheetModel {
}

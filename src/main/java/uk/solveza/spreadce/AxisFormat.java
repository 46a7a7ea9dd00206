package uk.solveza.spreadce;

/** SpreadsheetMessages under the name the Excel 97 reader takes the password message from. */
class AxisFormat extends SpreadsheetMessages {
}

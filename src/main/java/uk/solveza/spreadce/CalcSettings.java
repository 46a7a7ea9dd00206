package uk.solveza.spreadce;

/**
 * ActiveTool under the name the Excel 5 to 97 readers give a chart's definition: the chart of a
 * chart sheet (CellFormat.note) and of a chart object (CellFormat2.chart) are made as this.
 */
class CalcSettings extends ActiveTool {
}

package uk.solveza.spreadce;

class ChartData {

ChartData()
{
calcSettings = new ActiveTool();

titleFont = new FontStyle();
// Two separate label font objects, so each can be changed without affecting the other.
labelFonts = new FontStyle[] {new FontStyle(), new FontStyle ()};
valueFont = new FontStyle();
// The same chart and fonts under the names the Format Chart and Format Axis dialogs use.
chart = calcSettings;
chartObject = new ChartParts(calcSettings);
label = titleFont;
formats = labelFonts;
legendFont = valueFont;
}

final ActiveTool calcSettings;

final FontStyle titleFont;
final FontStyle[] labelFonts;
final FontStyle valueFont;

// ---- the dialogs' names: chart for the Format Chart dialog, chartObject (the type,
// the axes and the series list) for the type listener, the Format Axis dialog and the series
// buttons; label the title's font, formats the axis titles' fonts, legendFont the legend's ----
final ActiveTool chart;
final ChartParts chartObject;
final FontStyle label;
final FontStyle[] formats;
final FontStyle legendFont;
} // class ChartData

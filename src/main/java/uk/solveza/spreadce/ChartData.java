package uk.solveza.spreadce;

class ChartData {

ChartData()
{
calcSettings = new ActiveTool();

titleFont = new FontStyle();
// Two separate label font objects, so each can be changed without affecting the other.
labelFonts = new FontStyle[] {new FontStyle(), new FontStyle ()};
valueFont = new FontStyle();
}

final ActiveTool calcSettings;

final FontStyle titleFont;
final FontStyle[] labelFonts;
final FontStyle valueFont;
} // class ChartData

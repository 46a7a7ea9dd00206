package uk.solveza.spreadce;

import java.util.ArrayList;

/**
 * A chart as the type listener, the Format Axis dialog and the series buttons of the Format
 * Chart dialog see it (ChartData.chartObject): the chart type, the two axes (series[0] the X or
 * category axis, series[1] the value axis), the chart's list of series (seriesIndices) and the
 * series the dialog has picked (selection).
 */
class ChartParts {
	int chartType = 0;
	final AxisModel[] series = {new AxisModel(), new AxisModel()};
	final ArrayList seriesIndices;
	final FixedWidthState selection = new FixedWidthState();

	ChartParts(ActiveTool chart) {
		seriesIndices = chart.series;
	}
}

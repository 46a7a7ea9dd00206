package uk.solveza.spreadce;

/**
 * A series being edited: the Format Chart dialog fills DocumentHolder's fields (queue the copy of
 * the series, dirty set for a new one, owner the chart), the series dialog reads the same things
 * as series, isNew and the chart's type (chart.kind.code), which SeriesEditDialog.show sets.
 */
class SeriesInfo extends DocumentHolder {
	/** The type of the chart the series belongs to. */
	static class Kind {
		int code = 0;
	}

	static class Chart {
		final Kind kind = new Kind();
	}

	final ChartSeries series = queue;
	boolean isNew = false;
	final Chart chart = new Chart();
}

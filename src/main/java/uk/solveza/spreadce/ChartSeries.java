package uk.solveza.spreadce;

/**
 * One chart series: its two range formulas (buffers[0] categories, buffers[1] values; a count of
 * 0 means no range), its name and its look. Colour 77 follows the series position, -1 is none.
 * <p>
 * The drawing (ActiveTool) and the saved state (GameStateIO) read the fields of the first group.
 * The readers of the Excel 5 to 97 files, the Format Chart dialog and the series dialog each
 * keep the same things under names of their own; the methods at the end carry them across
 * (joinExcel5, joinExcel97, toDialog/fromDialog, toSeriesDialog/fromSeriesDialog).
 */
class ChartSeries {
	/**
	 * Display state of a series; only a series whose dirty is 0 is drawn.
	 */
	static class State {
		int dirty = 0;
	}

	final ListState[] buffers = new CodeBuffer[] {new CodeBuffer(), new CodeBuffer()};
	String label = null;
	int borderColor = 0;
	int borderStyle = 0;
	int fillColor = 0;
	// Marker symbol 1 to 9, -1 for one per series; markerWidth and markerHeight are the marker's
	// foreground and background colours (BoardPainter.drawSymbol).
	int markerShape = 0;
	int markerWidth = 0;
	int markerHeight = 0;
	// Data label mode (mask 0x37; e.g. 1 values, 16 the series name); fontIndex is their style.
	int labelMode = 0;
	int fontIndex = 0;
	final State state = new State();
	// 1 read-only, 2 hidden (CompoundFileUtil.isReadOnly/isHidden).
	int flags = 0;

	// ---- the series records as the Excel 5 to 97 readers read them, under their names
	// (joinExcel5 and joinExcel97 carry them to the fields above, which the drawing reads) ----

	/** A trend line (SERAUXTREND) and the series it belongs to (SERPARENT). */
	static class Trend {
		int parentIndex = 0, type = 0, order = 0, showEquation = 0, showRSquared = 0;
		double intercept = 0, forecast = 0, backcast = 0, forward = 0, backward = 0;
	}

	// The range formulas under the name the Excel 97 reader uses.
	final CodeBuffer[] formulas = (CodeBuffer[]) buffers;
	final Trend trend = new Trend();
	final Trend axisFormat = trend;
	// SERIES: the category and value counts (Excel 5: row, col; Excel 97: categoryCount,
	// valueCount), and the series name (SERIESTEXT).
	int row = 0, col = 0, categoryCount = 0, valueCount = 0;
	String title = null, name = null;
	// LINEFORMAT, AREAFORMAT, MARKERFORMAT, PIEFORMAT and SERIESLIST order; the data labels' font.
	int lineStyle = 0, lineWeight = 0, lineColor = 0, linePattern = 0, barColor = 0, areaColor = 0;
	int order = 0, categoryRef = 0, labelFont = 0, labelFlags = 0;
	int markerSize = 0, markerFill = 0, markerLine = 0;
	int markerType = 0, markerForeColor = 0, markerBackColor = 0;
	// The series name as a formula (AI id 0 of the Excel 97 reader), a reference to its cell.
	final CodeBuffer nameCode = new CodeBuffer();

	/**
	 * Empties both range buffers and forgets the name.
	 */
	void release() {
		for (int k = 0; k < buffers.length; k++)
			buffers[k].reset();
		label = null;
	}

	// The same reset under the name the series dialog uses.
	void clear() {
		release();
	}

	// ---- the series as the Format Chart dialog (ChartFormatDialog) and the series
	// dialog (SeriesEditDialog, ApplyClickListener) keep it ----

	/** The dialogs' state of a series: only one whose state is 0 is listed, as only one drawn. */
	static class Visibility {
		int state = 0;
	}

	// The range formulas: ranges in the Format Chart dialog, values in the series dialog.
	final CodeBuffer[] ranges = formulas;
	final CodeBuffer[] values = formulas;
	final Visibility visibility = new Visibility();
	// The Format Chart dialog's names (name above): line colour, the marker's two colours, the
	// data labels (flags, mask 0x37) and their style. fillColor keeps the area colour there.
	int markerLineColor = 0, markerFillColor = 0, styleIndex = 0;
	// The series dialog's names (name, lineStyle, markerType, labelFlags above): color the line
	// colour, accentColor the area colour; for line, scatter and radar charts fillColor and
	// markerColor are the marker's two colours.
	int color = 0, accentColor = 0, markerColor = 0;

	/** The fields the Excel 5 and 95 reader (WorkbookLoader) fills become those drawn. */
	void joinExcel5() {
		label = title;
		borderColor = fillColor;
		borderStyle = lineStyle;
		fillColor = barColor;
		markerShape = markerSize;
		markerWidth = markerFill;
		markerHeight = markerLine;
		labelMode = order;
		fontIndex = categoryRef;
	}

	/**
	 * The fields the Excel 97 reader (SpreadCeReader) fills become those drawn; a name given as a
	 * reference to a cell (nameCode) takes that cell's text.
	 */
	void joinExcel97() {
		label = name != null || nameCode.count == 0 ? name : Evaluator.seriesName(Global.sUndoIndex, nameCode);
		borderColor = lineColor;
		borderStyle = linePattern;
		fillColor = areaColor;
		markerShape = markerType;
		markerWidth = markerForeColor;
		markerHeight = markerBackColor;
		labelMode = labelFlags;
		fontIndex = labelFont;
	}

	/** The drawn fields under the Format Chart dialog's names (the area colour stays in fillColor). */
	void toDialog() {
		name = label;
		lineColor = borderColor;
		lineStyle = borderStyle;
		markerType = markerShape;
		markerLineColor = markerWidth;
		markerFillColor = markerHeight;
		flags = labelMode;
		styleIndex = fontIndex;
	}

	/** What the Format Chart dialog leaves becomes the drawn fields again. */
	void fromDialog() {
		label = name;
		borderColor = lineColor;
		borderStyle = lineStyle;
		markerShape = markerType;
		markerWidth = markerLineColor;
		markerHeight = markerFillColor;
		labelMode = flags & 0x37;
		fontIndex = styleIndex;
	}

	/** The Format Chart dialog's fields under the series dialog's names. */
	void toSeriesDialog() {
		color = lineColor;
		accentColor = fillColor;
		fillColor = markerLineColor;
		markerColor = markerFillColor;
		labelFlags = flags;
	}

	/** What the series dialog leaves under the Format Chart dialog's names. */
	void fromSeriesDialog() {
		lineColor = color;
		markerLineColor = fillColor;
		fillColor = accentColor;
		markerFillColor = markerColor;
		flags = labelFlags;
	}
}

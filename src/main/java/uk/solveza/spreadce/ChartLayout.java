package uk.solveza.spreadce;

import android.graphics.Rect;

/**
 * Layout context of the chart being drawn (Global.sHelperX): the painter, the plot rectangle that
 * each drawn element shrinks to claim its space, and the pixel gaps ActiveTool.initLayout sets
 * before every layout pass.
 */
class ChartLayout {
	BoardPainter painter = null;
	final Rect plotBounds = new Rect();
	int outerGap;
	int bottomGap;
	int titleGap;
	int axisGap;
	int tickGap;
	int leftGap;
	int valueGap;
	int rightGap;
	int swatchGap;
	int labelPad;
	int itemGap;
	int rowGap;
	int xGap;
	int barGap;
	int stubLength;
	int tickLength;
	boolean flipped;
	int layoutMode;
}

package uk.solveza.spreadce;

import android.graphics.Canvas;

/** Evaluator.createPainter under the name the line picker's popup calls it by. */
class BoardCore {
	static BoardPainter createPainter(Canvas canvas, CanvasContext context) {
		return Evaluator.createPainter(canvas, context);
	}
}

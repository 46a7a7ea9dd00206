/*
 * Pairs a BoardPainter with a bounds Rect, both null until a caller sets them.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;

// Drawing canvas.
class CanvasContext {
   
   BoardPainter painter;
   Rect bounds;
   
   CanvasContext() {
      
      painter = null;
      bounds = null;
   }

}

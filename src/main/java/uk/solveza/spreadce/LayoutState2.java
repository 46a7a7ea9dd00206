/*
 * Holds a text frame's cell position, size, offset, grid extent, bounds and entry list; row and
 * column start at -1, the rest at zero.
 */
package uk.solveza.spreadce;

import android.graphics.Rect;

import java.util.ArrayList;

// Text frame layout properties.
class LayoutState2 {
   
   /**
    * Static, so one gap is shared by every layout.
    */
   static int gap = 3;
   
   int row;
   int column;
   
   int width;
   int height;
   
   int left;
   int top;
   
   final Rect bounds;
   final ArrayList entries;
   int rowCount;
   int columnCount;
   
   LayoutState2() {
      
      row = -1;
      column = -1;
      
      width = 0;
      height = 0;
      left = 0;
      top = 0;
      
      bounds = new Rect(0, 0, 0, 0);
      entries = new ArrayList();
      rowCount = 0;
      columnCount = 0;
   }
   
}

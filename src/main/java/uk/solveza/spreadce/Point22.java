/*
 * Holds an integer x and y pair, both starting at zero.
 */
package uk.solveza.spreadce;

class Point22 {
   
   int x;
   int y;
   
   Point22() {
      
      x = 0;
      y = 0;
   }
   
}

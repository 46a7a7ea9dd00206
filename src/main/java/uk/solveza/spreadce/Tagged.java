/*
 * Pairs an int kind with an untyped value, starting as 0 and null.
 */
package uk.solveza.spreadce;

// Tagged value.
class Tagged {
   
   int kind;
   Object value;
   
   Tagged() {
      kind = 0;
      value = null;
   }
   
}

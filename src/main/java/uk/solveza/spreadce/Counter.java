package uk.solveza.spreadce;

class Counter {
   
   int count;
   final Position position;
   
   /**
    * The position object is final, so it is reused, never replaced.
    */
   Counter() {
      
      count = 0; // Count of items in the list.
      position = new Position();
   }
   
}

package uk.solveza.spreadce;

import java.util.ArrayList;

// List view state.
class ListState {
   
   int position;
   int count;
   final ArrayList<Byte> items;
   // The same list under the names the Excel 3 and 4 code and the Excel 2 writer read it by.
   final ArrayList<Byte> bytes;
   final ArrayList<Byte> data;
   // Room the caller asks for past count when it sizes items (ensureCapacity(count + extra)).
   int extra;
   
   ListState() {
      
      position = 0;
      count = 0;
      items = new ArrayList<>();
      bytes = items;
      data = items;
   }
   
   /**
    * Clears in place. The final list keeps existing references valid.
    */
   void reset() {
      
      position = 0;
      count = 0;
      items.clear();
   }
   
   /**
    * Rewinds the read position to the start of the code, so the next evaluation of the formula
    * reads it from its first token.
    */
   void refresh() {
      
      position = 0;
   }

   /** A buffer the caller is done with gives up its code (reset). */
   void free() {
      reset();
   }
   
}

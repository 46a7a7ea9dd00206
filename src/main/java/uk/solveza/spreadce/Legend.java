package uk.solveza.spreadce;

// Chart legend details.
class Legend {

   boolean visible;
   int position;
   int index;

   /**
    * Hidden by default. index keeps the Java default of 0.
    */
   Legend() {
      visible = false;
      position = 0;
   }


   // The legend's font as the Excel 5 to 97 readers read it (FONTX).
   int fontIndex;
   int font;
}

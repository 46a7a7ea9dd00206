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

}

package uk.solveza.spreadce;

// Number format list entry.
class FormatEntry {

   String name;
   String label;
   String description;
   String[] options;
   String[] values;
   int count;

   /**
    * count starts at 0, and all strings and arrays stay null until filled.
    */
   FormatEntry() {

      name = null;
      label = null;
      description = null;
      options = null;
      values = null;
      count = 0;
   }

}

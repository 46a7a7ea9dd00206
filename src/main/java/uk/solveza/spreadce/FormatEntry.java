package uk.solveza.spreadce;

// Number format list entry.
class FormatEntry {

   String name;
   String label;
   String description;
   String[] options;
   String[] values;
   int count;

   // The same class serves the open and save dialogs as their state: the folder and file chosen,
   // the type list (names and ';'-joined patterns, in the same order) and the chosen type, the
   // dialog title (null for the default one) and the window that opens it (unused on Android).
   String directory;
   String fileName;
   String[] typeNames;
   String[] typePatterns;
   int typeIndex;
   String title;
   Object parent;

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

package uk.solveza.spreadce;

import java.util.ArrayList;

// Parse mode.
class ParseState3 {
   
   /**
    * first starts true and ready starts true. The other flags start false.
    */
   boolean first = true;
   boolean inSection;
   boolean done;
   boolean ready;
   boolean error;
   final LabelOption option;
   int depth;
   final ArrayList labels;
   final ArrayList values;
   final ArrayList entries;
   int count;
   // Program options kept in Global.sProgramOptions: the status bar setting (StsBarShow, StsBarFunc),
   // the Options5 bit mask, the formula-entry mode (2 while Insert Function points at cells) and
   // the spinner dialog's edit state.
   final StatusBarSettings statusBar = new StatusBarSettings();
   int options;
   int mode;
   int editState;
   
   ParseState3() {
      inSection = false;
      ready = true;
      done = false;
      option = new LabelOption();
      depth = 0;
      error = false;
      labels = new ArrayList();
      values = new ArrayList();
      entries = new ArrayList();
      count = 0;
   }
   
}

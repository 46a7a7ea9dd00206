/*
 * Pairs an integer code with a text label, both set by the constructor.
 */
package uk.solveza.spreadce;

class TextEntry {
  
  int code;
  String text;
  
  TextEntry(int value, String label) {
    
    code = value;
    text = label;
  }

}

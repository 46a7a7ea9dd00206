/*
 * Holds a number format pattern with an index and flag bits, and builds a display copy of the
 * pattern on demand. Bit 0 of flags marks the format disabled: disable sets it, enable clears it
 * and isEnabled tests it. getDisplay copies the pattern once, replacing recognised bracketed color
 * names with entries of ExcelNameTables.colorNames and writing General in that exact case, and
 * caches the result in display.
 */
package uk.solveza.spreadce;

// Number format.
class NumberFormat {

   String pattern;
   String display;
   int index;
   int flags;

   NumberFormat() {
      index = 0;
      flags = 0;
      pattern = null;
      display = null;
   }

   boolean isEnabled() {

      return (flags & 1) == 0;
   }

   // Build display form of pattern, replacing recognised color names.
   String getDisplay() {
      char code;
      int stage;
      int pos;
      int i;
      int count;
      StringBuilder text;
      String lcText;

      if (display == null) {

         text = new StringBuilder();
         // stage is where the current section starts; a bracket is checked for time units or
         // colors only when it opens a section.
         stage = 0;
         count = pattern.length();
         pos = 0;

         lcText = pattern.toLowerCase();

         while (pos < count) {
            // Enter parsing state based on next character.
            switch (pattern.charAt(pos)) {
               case ';':
               case '；':
                  stage = pos + 1; // Note new section.
                  text.append(pattern.charAt(pos));
                  break;
               case '\\':
               case '_':
               case '＿':
               case '*':
               case '＊':
                  // Change state to escape or padding mode.
                  text.append(pattern.charAt(pos));
                  // The following character is copied unexamined, so an escaped ';', '[' or quote
                  // changes nothing.
                  pos++;
                  if (pos < count) {
                     text.append(pattern.charAt(pos)); // Append escaped character.
                  }
                  break;

               case '"':
               case '”':
                  // Enter string state.
                  do {
                     text.append(pattern.charAt(pos));
                     pos++;
                     // A quote ends the string unless the next character also passes isQuoteChar;
                     // such a pair is copied whole and the string goes on.
                     if (pos < count && Evaluator.isQuoteChar(pattern.charAt(pos))) {
                        text.append(pattern.charAt(pos));
                        // Check for end of string or end of format.
                        if ((pos + 1 == count) || Evaluator.isQuoteChar(pattern.charAt(pos + 1)) == false) {
                           break;
                        }
                        pos++;
                     }
                  } while (pos < count);
                  break;

               // Handle time unit or color.
               case '[':
               case '［':
                  text.append(pattern.charAt(pos));
                  // Check if bracket is ignored time units.
                  if (pos == stage) {

                     for (i = 0; i < Global.sTimeUnitTokens.length; i++) {

                        // The closing bracket is sought at pos + 2 for even i and at pos + 3 for
                        // odd i.
                        if (lcText.substring(pos + 1).startsWith(Global.sTimeUnitTokens[i]) && pos + 1 + (i & 1) + 1 < count && Evaluator.isClosingBracket(pattern.charAt(pos + 1 + (i & 1) + 1))) {

                           break;
                        }
                     }
                     if (i < Global.sTimeUnitTokens.length) {
                        do {
                           pos++;
                           if (pos < count) {
                              text.append(pattern.charAt(pos));
                           }
                        } while (pos < count && Evaluator.isClosingBracket(pattern.charAt(pos)) == false);
                        break;
                     }

                     // Otherwise check if bracket is color name.
                     for (i = 0; i < 8; i++) {

                        // sColorIndexes[i] is the distance from the character after '[' to the
                        // required closing bracket; names match case-insensitively through lcText.
                        if (lcText.substring(pos + 1).startsWith(Global.sColorNames[i].toLowerCase()) && Global.sColorIndexes[i] + pos + 1 < count && Evaluator.isClosingBracket(pattern.charAt(Global.sColorIndexes[i] + pos + 1))) {

                           break;
                        }
                     }

                     if (i < 8) { // Replace color name.
                        text.append(ExcelNameTables.colorNames[i]);
                        // pos lands on the closing bracket, so the original brackets stay and only
                        // the name changes.
                        pos += Global.sColorIndexes[i] + 1;
                        text.append(pattern.charAt(pos)); // ends section.
                        stage = pos + 1; // Note new section.
                        break;
                     }

                     // Any other opening bracket is copied through its closing one and starts a
                     // new section, so a bracket right after it is examined too.
                     do {
                        pos++;
                        if (pos < count) {
                           text.append(pattern.charAt(pos));
                        }
                     } while (pos < count && Evaluator.isClosingBracket(pattern.charAt(pos)) == false);

                     stage = pos + 1; // Note new section.
                  }
                  break;
               default:
                  // Matched in any case, so general becomes General.
                  if (lcText.substring(pos).startsWith("General".toLowerCase())) {
                     text.append("General");
                     pos += "General".length() - 1;
                     break;
                  }
                  text.append(pattern.charAt(pos));

                  break;
            }
            // Every case leaves pos on the last character it used; this moves past it.
            pos++;
         }

         display = text.toString();
      }

      return display;
   }

   void enable() {
     flags &= ~1;
   }

   void disable() {
      flags |= 1;
   }

}

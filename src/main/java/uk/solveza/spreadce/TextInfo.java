/*
 * Groups title, subtitle, prefix and suffix strings, all starting null.
 */
package uk.solveza.spreadce;

class TextInfo {

   String title;
   String subtitle;
   String prefix;
   String suffix;

   TextInfo() {

      title = null;
      subtitle = null;
      prefix = null;
      suffix = null;
   }
}

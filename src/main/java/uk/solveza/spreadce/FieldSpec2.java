/*
 * Describes a field by name, hint, value, default and optional flag, all starting null or false.
 */
package uk.solveza.spreadce;

// Field descriptor.
class FieldSpec2 {

   String name;
   String hint;
   String value;
   String defaultValue;
   boolean optional;

   FieldSpec2() {

      name = null;
      optional = false;
      value = null;
      defaultValue = null;
      hint = null;
   }

}

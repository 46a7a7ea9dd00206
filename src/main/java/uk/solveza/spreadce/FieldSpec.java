package uk.solveza.spreadce;

class FieldSpec
{
  boolean quoted;
  boolean trimmed;
  int start;
  int length;

  /**
   * All fields start false or zero, the same as Java defaults.
   */
  public FieldSpec() { quoted = false; trimmed = false; start = 0; length = 0;  }
}

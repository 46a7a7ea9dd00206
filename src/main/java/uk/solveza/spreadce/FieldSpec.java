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

  /*
   * As a border of the Format Cells dialog (FieldSpecs.slots): its line style and colour (64
   * automatic); set when the dialog shows it (false draws the undecided hatching), touched when
   * the user picked it. A conditional format's border speaks of explicitSet (it has the border)
   * and inheritedSet (the dialog set it); Evaluator.applyFormat turns one into the other.
   */
  int style;
  int color;
  boolean set;
  boolean touched;
  boolean explicitSet;
  boolean inheritedSet;
}

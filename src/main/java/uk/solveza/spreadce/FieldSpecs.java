package uk.solveza.spreadce;

class FieldSpecs
{
  /**
   * Always six entries, each a distinct FieldSpec, so none is null.
   */
  final FieldSpec[] specs = new FieldSpec[]
    {
      new FieldSpec(),
      new FieldSpec(),
      new FieldSpec(),
      new FieldSpec(),
      new FieldSpec(),
      new FieldSpec()};

  /**
   * The borders of the Format Cells dialog, as BorderExemplar numbers them: 0 top, 1 left,
   * 2 bottom, 3 right, 4 the inner vertical lines, 5 the inner horizontal lines.
   */
  final FieldSpec[] slots = specs;

  /** The four outer borders in the order of a conditional format's: top, right, bottom, left. */
  final FieldSpec[] borders = {specs[0], specs[3], specs[2], specs[1]};
}

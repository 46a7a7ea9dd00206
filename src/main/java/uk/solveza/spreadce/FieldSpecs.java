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
}

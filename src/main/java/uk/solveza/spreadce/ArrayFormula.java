package uk.solveza.spreadce;

/**
 * A formula that several cells share, as the readers keep it while a sheet is read. The Excel 5
 * reader keeps an array formula (ARRAY) under this name in the sheet's array list
 * (Formula.constraints): its cell range and its file tokens (formula). The Excel 97 reader, which
 * names the two kinds the other way round, keeps a shared formula (SHRFMLA) under it: the cell
 * whose FORMULA record points to it (anchor) and its size bytes of file tokens, of which the
 * first length are the tokens.
 */
class ArrayFormula extends SpreadContext {
    final Position range = store;
    final ListState formula = settings;
    final Pos2 anchor = new Pos2();
    int length = 0;
    int size = 0;
    byte[] data = null;
}

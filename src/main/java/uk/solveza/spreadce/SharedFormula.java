package uk.solveza.spreadce;

/**
 * A formula that several cells share, as the readers keep it while a sheet is read. The Excel 5
 * reader keeps a shared formula (SHRFMLA) under this name: the cell whose FORMULA record points
 * to it (anchor), and its totalLength bytes of file tokens, of which the first tokenLength are
 * the tokens and the rest their constant data. The Excel 97 reader, which names the two kinds the
 * other way round, keeps an array formula (ARRAY) under it in the sheet's array list: its range
 * and its file tokens (code).
 */
class SharedFormula extends SpreadContext {
    final Pos2 anchor = new Pos2();
    int tokenLength = 0;
    int totalLength = 0;
    byte[] data = null;
    final Position range = store;
    final ListState code = settings;
}

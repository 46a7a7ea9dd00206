package uk.solveza.spreadce;

/**
 * Fixed 34-byte buffer; valid tells whether its contents apply.
 */
class Header2 {
    boolean valid = false;
    final byte[] data = new byte[34];
    // The same bytes under the name the Excel 97 reader uses.
    final byte[] raw = data;
}

/*
 * Holds the working state of a parse: a flag word, the current character, an escape marker, a
 * nesting depth, text and a byte buffer.
 */
package uk.solveza.spreadce;

//====================================================================================================
// ParseState
//====================================================================================================
class ParseState {
    int        flags     = 0;
    char       ch        = 0;
    boolean    escaped   = false;
    int        depth     = 0;
    String     text      = null;
    final
    CodeBuffer buffer  = new CodeBuffer();

    boolean isFlagSet  ( ) { return ( flags & 0x01 ) != 0; }
    boolean isFlagClear( ) { return ( flags & 0x01 ) == 0; }

    /**
     * True only at depth zero with flags exactly 0x0B and a buffer holding just the two bytes 0x1C
     * then 0x1D.
     */
    boolean isComplete ( ) {
        return      depth == 0
                && flags == ( 0x01 | 0x02 | 0x08 )
                && buffer.count == 2
                && ByteListUtils.readUnsignedByte ( buffer.bytes, 0 ) == 0x1C // FS
                && ByteListUtils.readUnsignedByte ( buffer.bytes, 1 ) == 0x1D // GS
            ;
    }
}

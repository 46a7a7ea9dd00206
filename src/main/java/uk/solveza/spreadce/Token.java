/*
 * Text, an integer kind, and a final CodeBuffer created with each token.
 */
package uk.solveza.spreadce;

class Token {
    String text = null;
    int kind = 0;
    final CodeBuffer buffer = new CodeBuffer();
}

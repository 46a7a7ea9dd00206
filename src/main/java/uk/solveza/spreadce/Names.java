/*
 * Three strings, name, prefix and suffix, each null until set.
 */
package uk.solveza.spreadce;

class Names {
    String name = null;
    String prefix = null;
    String suffix = null;
}

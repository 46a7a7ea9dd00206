/*
 * Three int fields, zeroed at construction, used as a mutable holder.
 */
package uk.solveza.spreadce;

class IntTriple {

    int first = 0;
    int second = 0;
    int third = 0;

    IntTriple() {
        this.first = 0;
        this.second = 0;
        this.third = 0;
    }

}

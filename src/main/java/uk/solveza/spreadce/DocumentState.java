/*
 * Pairs a newly created Section with a revision counter that starts at 0.
 */
package uk.solveza.spreadce;

class DocumentState {
    final Section sheet;
    int revision = 0;

    DocumentState() {
        sheet = new Section();
    }
}

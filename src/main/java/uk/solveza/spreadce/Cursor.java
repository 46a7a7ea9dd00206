package uk.solveza.spreadce;

/**
 * start, end and step default to zero; counter is never reassigned.
 */
class Cursor {
    final Counter3 counter = new Counter3();
    int start = 0;
    int end = 0;
    int step = 0;
}

/*
 * Title, author and URL strings with a year, all null or zero at first.
 */
package uk.solveza.spreadce;

class Record2 {
    String title = null;
    String author = null;
    String url = null;
    int year = 0;
}

/*
 * Holds a hyperlink's kind, fixed cell range and two address strings, initially null.
 */
package uk.solveza.spreadce;

class Hyperlink {

Hyperlink()
{
kind = 0;
range = new CellRange2();
address = null;
subAddress = null;
}

int     kind;
final CellRange2 range;

String  address;
String  subAddress;
} // class Hyperlink

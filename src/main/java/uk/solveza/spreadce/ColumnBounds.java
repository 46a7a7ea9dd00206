package uk.solveza.spreadce;

/**
 * Three final flag sets, created with the object and never null.
 */
class ColumnBounds {
    final BoolIntFlags first = new BoolIntFlags();
    final BoolIntFlags second = new BoolIntFlags();
    final BoolIntFlags third = new BoolIntFlags();

    /*
     * The Patterns settings of the format dialogs: the pattern (0 none, 1 solid, 2 to 18 the
     * pattern bitmaps), its colour and the background colour (palette indices, -1 automatic). A
     * conditional format's pattern calls them minimum, maximum and step.
     */
    final BoolIntFlags pattern = first, minimum = first;
    final BoolIntFlags color1 = second, foreColor = second, maximum = second;
    final BoolIntFlags color2 = third, backColor = third, step = third;
}

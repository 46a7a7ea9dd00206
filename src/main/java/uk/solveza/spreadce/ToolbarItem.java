/*
 * Holds a toolbar entry's title, text, description, integer kind and an Operand.
 */
package uk.solveza.spreadce;

class ToolbarItem
{
    String title = null;
    String text = null;
    String description = null;
    int kind = 0;
    final Operand listeners = new Operand();
}

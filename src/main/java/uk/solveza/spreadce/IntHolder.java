/*
 * Wraps one int in an object so its value can be changed.
 */
package uk.solveza.spreadce;

class IntHolder
{
    int value = 0;

    IntHolder(int v)
    {
        value = v;
    }
}

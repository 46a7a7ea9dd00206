/*
 * Pairs an index with a float scale, 1 unless the two-argument constructor sets it.
 */
package uk.solveza.spreadce;

class ScaleSetting
{
    int index = 0;
    float scale = 1.0f;

    ScaleSetting()
    {
    }

    ScaleSetting(int idx)
    {
        index = idx;
    }

    ScaleSetting(int idx, int s)
    {
        index = idx;
        scale = s;
    }
}

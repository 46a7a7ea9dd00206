package uk.solveza.spreadce;

/** Number comparisons under the name the goal seeker calls them by (MathUtil's). */
final class CurveMath
{
    private CurveMath()
    {
    }

    static boolean approxEqual(double a, double b)
    {
        return MathUtil.approxEqual(a, b);
    }
}

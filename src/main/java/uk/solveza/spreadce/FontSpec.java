/*
 * Describes a font: typeface, size and bold, italic, underline and strikeout flags.
 */
package uk.solveza.spreadce;

import android.graphics.Typeface;

class FontSpec
{
    Typeface typeface = null;
    int size = 0;
    boolean bold = false;
    boolean italic = false;
    boolean underline = false;
    boolean strikeout = false;
}

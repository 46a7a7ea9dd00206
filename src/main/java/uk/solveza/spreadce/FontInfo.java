/*
 * Pairs a font family name with an Android Typeface; both are null until set.
 */
package uk.solveza.spreadce;

import android.graphics.Typeface;

class FontInfo {
    String family = null;
    Typeface typeface = null;
}

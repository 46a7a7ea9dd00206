/*
 * Splits and builds 24-bit colours laid out as red << 16 | green << 8 | blue, and maps a colour to
 * the nearest entry of the palette held in the current undo entry's columnWidths array.
 */
package uk.solveza.spreadce;

class ColorMath
{
	static int red(int color)
	{
		return color >> 16 & 0xff;
	}
	
	static int pack(int red, int green, int blue)
	{
		// Channels must already lie in 0..255 because nothing masks them; a blue of 256 would
		// carry into green.
		return blue | green << 8 | red << 16;
	}

	static int green(int color)
	{
		return color >> 8 & 0xff;
	}

	static int blue(int color)
	{
		return color & 0xff;
	}

	// Closest palette entry by squared RGB distance; the first eight entries are skipped.
	static int nearestIndex(int color)
	{
		int[] paletteCache = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths;
		int r = color >> 16 & 0xff;
		int g = color >> 8 & 0xff;
		int b = color & 0xff;
		int bestDist = 0;
		int bestIndex = -1;
		
		for (int k = 8; k < paletteCache.length; k++)
		{
			int pr = paletteCache[k] >> 16 & 0xff;
			int pg = paletteCache[k] >> 8 & 0xff;
			int pb = paletteCache[k] & 0xff;
			int dr = r - pr;
			int dg = g - pg;
			int db = b - pb;
			int dist = dr * dr + dg * dg + db * db;
			
			// Ties keep the lower index, an exact match returns at once, and a palette of eight or
			// fewer entries yields -1.
			if (bestIndex == -1 || dist < bestDist)
			{
				if (dist == 0)
					return k;
				
				bestIndex = k;
				bestDist = dist;
			}
		}
		
		return bestIndex;
	}

	static int tableEntry(int index)
	{
		byte[] table = { 49, 53, 55, 51, 54, 57, 62, 60, 23, 19, 63, 24, 29,
				22, 30, 52, 44, 47, 56 };
		// The index must be non-negative; larger values wrap modulo the 19 entries, so 20 reads
		// the second entry.
		return table[index % table.length];
	}
}

package uk.solveza.spreadce;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The list box that BoardPainter.drawBoard paints (Global.sListBox): its bounds, the String
 * items, the first item shown, how many rows fit, the selected item and the pressed scroll-bar
 * part.
 */
class ListBoxState {
	final Rect bounds = new Rect();
	final ArrayList items = new ArrayList();
	int topIndex = 0;
	int visibleRows = 0;
	int selectedIndex = 0;
	int pressedPart = 0;
}

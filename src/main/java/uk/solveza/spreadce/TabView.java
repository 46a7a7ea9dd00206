/*
 * Draws the tab strip for the document at Global.sUndoIndex and turns taps on it into single- or
 * double-tap actions. drawTabs starts at the document's scrollPos and lays each top-level entry
 * (column 0) left to right as a sloped tab bearing its text, with neighbours overlapping by one
 * slope. The active tab is white, and the line along the top of the strip is drawn only outside
 * its span. Other tabs take a colour from columnWidths when their indent is 8 to 63 and light grey
 * otherwise. When Evaluator.firstVisibleTab returns a tab, a triangle at the left edge is filled
 * in that tab's colour.
 */
package uk.solveza.spreadce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class TabView extends View {
	public TabView(Context context) {
		super(context);
	}
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	static void drawTabs(View view, BoardPainter p) {
        Rect rView;
        DocumentEntry model;
        ArrayList<CellFormat> list;
        int i, j, k, x, y, wSpace, hSpace, hTriangle, colorText, colorFill, xR, xL, xTab, firstTab, next, lineEnd;
        String text;
        Point[] vertex;
        IntHolder savedFillBrush;
        ScaleSetting savedStrokePen;
        
		rView = new Rect(0, 0, view.getWidth(), view.getHeight());
		p.canvas.drawRGB(192, 192, 192);
		model = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		list = model.cells;
		p.applyDefaultTextStyle(Evaluator.textStyleFor(model));
		xL = rView.left;
		xR = rView.right;
		// The slope width is half the strip height: a 30-pixel strip gives slopes 15 pixels wide.
		wSpace = hSpace = rView.bottom - rView.top;
		wSpace /= 2;
		hTriangle = wSpace;
		// Six points is the most a tab needs: two for a half left slope, two along the bottom and
		// two for a right slope that stops halfway.
		vertex = new Point[6];
		Evaluator.initPoints(vertex);
		firstTab = Evaluator.firstVisibleTab(model.scrollPos);
		if (firstTab != -1) {
			vertex[0].x = rView.left;
			vertex[0].y = rView.bottom - 1;
			if (model.scrollPos == model.activeIndex) {
				vertex[1].x = vertex[0].x + hTriangle/2;
				vertex[1].y = rView.top + hSpace/2;
			}else {
				vertex[1].x = vertex[0].x + hTriangle;
				vertex[1].y = rView.top;
			}
			vertex[2].x = vertex[0].x;
			vertex[2].y = rView.top;
            // The fill is white when the tab is active, otherwise columnWidths[indent] made opaque
            // when indent is 8 to 63, otherwise light grey; the prior fill is restored after the
            // polygon is drawn.
            savedFillBrush = p.swapFill(new IntHolder((firstTab != model.activeIndex) ? ((list.get(firstTab).indent < 8 || list.get(firstTab).indent > 63) ? 0xffc0c0c0 : model.columnWidths[list.get(firstTab).indent] | 0xff000000) : 0xffffffff));
            p.swapStroke(Global.sColorTransparent);
            p.drawPolygon(vertex, 0, 3);
            p.swapFill(savedFillBrush);
            p.swapStroke(Global.sColorBlack);
			// Only the first edge of the triangle, from the bottom-left point to the apex, is
			// outlined.
			p.drawPolygon(vertex, 0, 2);
			if (firstTab == model.activeIndex) {
				xR = rView.left + hTriangle;
			}
		}
        xTab = rView.left;
        for (i = model.scrollPos; i < list.size(); i++) {
			// Entries with a nonzero column are not tabs and take no space.
			if (list.get(i).column != 0) { continue; }
			text = list.get(i).text;
			x = p.measureWidth(text);
			if (i == model.activeIndex) {
				// The active tab spans two slopes plus its text: xTab 100, slope 15 and text 40
				// give xL 100 and xR 170.
				xR = xTab + hTriangle + x + hTriangle;
				xL = xTab;
			}
			// A tab that is not in front starts halfway down its left slope, since the previous
			// tab covers the top half, and its outline starts at point 1 so no top edge is drawn.
			if (i != model.activeIndex && (i != model.scrollPos || firstTab != -1)) {
				vertex[0].x = xTab + hTriangle;
				vertex[0].y = rView.top;
				vertex[1].x = xTab + hTriangle/2;
				vertex[1].y = rView.top + hSpace/2;
				// Tabs stop once a tab's first visible point would start past the right edge.
				if (vertex[1].x >= rView.right) { break; }
				j = 1;
				k = 2;
			}else {
				vertex[0].x = xTab;
				vertex[0].y = rView.top;
				j = 0;
				k = 1;
			}
			vertex[k].x = xTab + hTriangle;
			vertex[k].y = rView.bottom - 1;
			k++;
			vertex[k].x = vertex[k - 1].x + x;
			vertex[k].y = vertex[k - 1].y;
			k++;
			// the outline ends at the right slope, before any closing edge
			lineEnd = k + 1;
			// find the next top-level tab
			for (next = i + 1; next < list.size() && list.get(next).column != 0; next++) { }
			// When the next tab is active, this tab's right slope stops halfway and its polygon
			// closes straight up from the bottom-right corner.
			if (next == model.activeIndex) {
				vertex[k].x = vertex[k - 1].x + hTriangle/2;
				vertex[k].y = rView.top + hSpace/2;
				k++;
				vertex[k].x = vertex[k - 2].x;
				vertex[k].y = rView.top;
				k++;
			}else {
				vertex[k].x = vertex[k - 1].x + hTriangle;
				vertex[k].y = rView.top;
				k++;
			}
			if (i == model.activeIndex) {
				y = 0xffffff;
			} else if (list.get(i).indent < 8 || list.get(i).indent > 63) {
				y = 0xc0c0c0;
			}else {
				y = model.columnWidths[list.get(i).indent];
			}
			// Text is black when the channel sum is over 381, about half the 765 maximum; light
			// grey sums to 576, so it gets black text.
			colorFill = ColorMath.red(y) + ColorMath.green(y) + ColorMath.blue(y);
    		colorText = colorFill > 381 ? 0 : 0xffffff;
    		// Alpha is set only after the channel sums because y is built from RGB values.
    		y |= 0xff000000;
            savedFillBrush = p.swapFill(new IntHolder(y));
            savedStrokePen = p.swapStroke(Global.sColorTransparent);
            p.drawPolygon(vertex, 0, k);
            p.swapFill(savedFillBrush);
            p.swapStroke(savedStrokePen);
            // The active tab with a colour index is outlined 2 wide in its own colour; every other
            // tab gets a black outline.
            if (i == model.activeIndex && list.get(i).indent >= 8 && list.get(i).indent <= 63) {
            	savedStrokePen = p.swapStroke(new ScaleSetting(model.columnWidths[list.get(i).indent] | 0xff000000, 2));
            }else {
            	savedStrokePen = p.swapStroke(Global.sColorBlack);
            }
            p.drawPolyline(vertex, j, lineEnd - j);
            p.swapStroke(savedStrokePen);
            p.swapPaintColor(0xff000000 | colorText);
            p.drawTextRun(xTab + hTriangle, rView.top, 0, null, text, 0, text.length(), null);
			// Each tab starts one slope plus its text width after the previous one, so adjacent
			// tabs share one slope's width.
			xTab += hTriangle + x;
		}
        // Top lines run from the left edge to xL and from xR to the right edge, so the strip stays
        // open across the active tab.
        if (xL > rView.left) {
        	vertex[0].x = rView.left;
        	vertex[0].y = rView.top;
        	vertex[1].x = xL;
        	vertex[1].y = vertex[0].y;
        	p.swapStroke(Global.sColorBlack);
        	p.drawPolyline(vertex, 0, 2);
        }
        if (xR < rView.right) {
        	vertex[0].x = xR;
        	vertex[0].y = rView.top;
        	vertex[1].x = rView.right;
        	vertex[1].y = vertex[0].y;
        	p.swapStroke(Global.sColorBlack);
        	p.drawPolyline(vertex, 0, 2);
        }
	}
	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		BoardPainter p;
				
		p = Evaluator.createPainter(c, new CanvasContext());
		// With no document open the strip is plain grey, as the cells are.
		if (Global.sUndoStack.size() == 0) {
			c.drawRGB(128, 128, 128);
			return;
		}
		TabView.drawTabs(this, p);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean response;
		int x, y;
		long now, d;
		
		response = false;
		x = (int) e.getX();
		y = (int) e.getY();
		now = SystemClock.uptimeMillis();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Taps are ignored while sCommandQueue.state is not 0, but the down event is still
			// consumed.
			if (Global.sCommandQueue.mode == 0) {
				// A double tap is a down within 500 ms and 3 pixels of the previous one: a down at
				// (100,10), then another at (102,12) 300 ms later, is 2.83 pixels away and posts
				// doubleTapTask.
				d = now - Global.sLastDrawTime;
				if (d <= 500 && Math.sqrt((x - Global.sTouchCount) * (x - Global.sTouchCount) + (y - Global.sDragState) * (y - Global.sDragState)) <= 3.0) {
					this.post(Evaluator.doubleTapTask);
				}else {
					Evaluator.handleTap(x, y);
				}
				// Position and time are stored after a double tap too, so a quick third tap also
				// counts as a double tap.
				Global.sTouchCount = x;
				Global.sDragState = y;
				Global.sLastDrawTime = now;
			}
			response = true;
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		return response;
	}
}

/*
 * Draws list boxes, scrollbars, arrow buttons, bevelled frames, marker symbols, arrowheads,
 * patterned border lines and wrapped text onto an Android Canvas through one shared Paint. Most
 * methods share two pieces of state. The paint's colour and stroke width act as the pen, and the
 * fill holder acts as the brush. Each swap method installs a new value and returns the old one, so
 * callers restore state in reverse order. Shapes draw the fill first and then the outline, and a
 * colour of 0 skips either step. Text size and palette colours come from the entry at
 * Global.sUndoIndex in Global.sUndoStack.
 */
package uk.solveza.spreadce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * An instance carries drawing state between calls. canvas must be assigned before any drawing
 * method runs, because every method draws through it.
 */
class BoardPainter {
	/**
	 * Stays null until a caller assigns it. clipTo, drawTextRun and every shape method dereference
	 * it directly.
	 */
	Canvas canvas = null;
	/**
	 * Its colour doubles as the pen colour and its stroke width as the pen width. A pen colour of
	 * 0 suppresses outlines in drawRect, drawPolygon, drawPolygonList and drawEllipse.
	 */
	Paint paint = new Paint();
	/**
	 * A value of 0 means no fill. swapFill replaces the reference, while swapFillColor allocates a
	 * new holder, so a global holder is not changed by a later swapFillColor.
	 */
	IntHolder fill = Global.sPaintTransparent;



	/**
	 * Draws Global.sListBox clipped to its bounds: a flat outline, a vertical scrollbar when there
	 * are more items than rows, and one text row per visible row. The selected row is white on
	 * blue and the others are black on white. The canvas clip is left set to the list bounds on
	 * return. Items topIndex through topIndex + visibleRows - 1 must exist, or items.get throws.
	 */
	void drawBoard() {
		clipTo(Global.sListBox.bounds);
		drawBevelEdge(Global.sListBox.bounds, true);
		Rect lr = new Rect();
		// Insets the row area by one pixel on each side so the rows do not paint over the outline
		// drawn just above.
		lr.left = Global.sListBox.bounds.left + 1;
		lr.top = Global.sListBox.bounds.top + 1;
		lr.right = Global.sListBox.bounds.right - 1;
		lr.bottom = Global.sListBox.bounds.bottom - 1;
		// The scrollbar appears only when items outnumber visible rows. Its width is taken from
		// the right of the row area, which narrows the rows to br.left.
		if (Global.sListBox.items.size() > Global.sListBox.visibleRows) {
			Rect br = new Rect();
			int bw = Evaluator.scaledSize(255);
			br.left = lr.right - bw;
			br.top = lr.top;
			br.right = lr.right;
			br.bottom = lr.bottom;
			lr.right = br.left;
			// Range 0 to size - 1, span visibleRows, position topIndex, vertical and arrowed. snap
			// false gives the non-raised button style, and pressedPart chooses which arrow looks
			// pressed.
			drawPanel(br, 0, Global.sListBox.items.size() - 1, Global.sListBox.visibleRows, Global.sListBox.topIndex, true, true, Global.sListBox.pressedPart, false);
		}
		// The previous text style is returned and restored by applyTextStyle(nu) once all rows are
		// drawn.
		FontSpec nu = applyTextStyle(Evaluator.fontFor(Global.sUndoIndex, Evaluator.defaultStyle()));
		Extent2 le = new Extent2();
		// Only le.high is used: it is the font's line height, which sets every row's height.
		measureText("0", 0, 1, le);
		for (int i = 0; i < Global.sListBox.visibleRows; ++i) {
			int ncf;
			int ncb;
			// Compares the absolute item index with selectedIndex, so the highlight scrolls with
			// the list.
			if (Global.sListBox.topIndex + i == Global.sListBox.selectedIndex) {
				// Both swaps return the previous pen and fill colours, which the end of the loop
				// body puts back for the next row.
				ncf = swapPaintColor(0xffffffff);
				ncb = swapFillColor(0xff0000ff);
			} else {
				ncf = swapPaintColor(0xff000000);
				ncb = swapFillColor(0xffffffff);
			}
			Rect cr = new Rect();
			cr.left = lr.left;
			// Row i starts i line heights below the top: with a height of 20, row 3 starts 60
			// pixels down.
			cr.top = lr.top + le.high * i;
			cr.right = lr.right;
			cr.bottom = cr.top + le.high;
			int x = cr.left;
			// Flags 6 combine bit 2 (fill cr with the current fill, giving the row background) and
			// bit 4 (clip the text to cr).
			drawTextRun(x + LayoutState2.gap, cr.top, 6, cr, (String) Global.sListBox.items.get(Global.sListBox.topIndex + i), 0, ((String) Global.sListBox.items.get(Global.sListBox.topIndex + i)).length(), null);
			swapPaintColor(ncf);
			swapFillColor(ncb);
		}
		applyTextStyle(nu);

	}



	/**
	 * Region.Op.REPLACE discards any earlier clip, so drawing afterwards is limited to r alone.
	 */
	void clipTo(Rect r) {
		canvas.clipRect(r, Region.Op.REPLACE);
	}


	/**
	 * Removes the rectangle from the current clip, so later drawing skips it until the clip is
	 * replaced.
	 */
	void excludeClip(int x0, int y0, int x1, int y1) {
		Rect r = new Rect(x0, y0, x1, y1);
		canvas.clipRect(r, Region.Op.DIFFERENCE);
	}


	/**
	 * Always fills with Global.sPaintLightGray, whatever the current fill is. x1 and y1 are the
	 * exclusive right and bottom edges.
	 */
	void fillRect(int x0, int y0, int x1, int y1) {
		Rect r = new Rect();
		r.left = x0;
		r.top = y0;
		r.right = x1;
		r.bottom = y1;
		fillRect(r, Global.sPaintLightGray);
	}


	/**
	 * Draws nothing when the holder's value is 0. Otherwise it fills r and puts back the paint's
	 * colour and style, so the pen is unchanged afterwards.
	 */
	void fillRect(Rect r, IntHolder ohfill) {
		if (ohfill.value != 0) {
			int ncl = paint.getColor();
			paint.setColor(ohfill.value);
			Paint.Style ns = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(r, paint);
			paint.setStyle(ns);
			paint.setColor(ncl);
		}
	}


	/**
	 * Patterns 0 and 1 fill with the background colour only. A pattern n of 2 or more recolours
	 * Global.sBitmapCache[n - 2] (pattern 2 uses entry 0) into a new bitmap and tiles it across r.
	 */
	void fillPattern(int pattern, Rect r, int colour, int bgcolour) {
		switch (pattern) {
			case 0:
			case 1:
				fillRect(r, new IntHolder(bgcolour));
				break;
			default:
				// recolour the pattern bitmap: black pixels take the foreground colour, the rest the background
				Bitmap sb = Global.sBitmapCache[pattern - 2];
				int bw = sb.getWidth();
				int bh = sb.getHeight();
				int[] pixels = new int[bw * bh];
				sb.getPixels(pixels, 0, bw, 0, 0, bw, bh);
				for (int i = 0; i < bw * bh; ++i) {
					// Only exact opaque black takes the foreground colour; any other pixel value
					// becomes the background.
					if (pixels[i] == 0xff000000)
						pixels[i] = colour;
					else
						pixels[i] = bgcolour;
				}
				Bitmap b = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
				b.setPixels(pixels, 0, bw, 0, 0, bw, bh);
				drawTiledBitmap(r, b);
				break;
		}
	}


	/**
	 * Raised: the button is outlined with the outline stroke and filled black when enabled or
	 * white when not, and the triangle takes the opposite colour. Not raised: drawHighlight draws
	 * the face and a black triangle follows. direction 0 points up, 1 down, 2 left and 3 right.
	 * Any other value leaves the points as Evaluator.initPoints set them.
	 */
	void drawArrowButton(Rect rect, int direction, boolean enable, boolean raised) {
		if (raised) {
			ScaleSetting os = swapStroke(Global.sOutlineStroke);
			IntHolder of = swapFill(enable ? Global.sPaintBlack : Global.sPaintWhite);
			drawRect(rect.left, rect.top, rect.right, rect.bottom);
			swapFill(of);
			swapStroke(os);
		} else {
			drawHighlight(rect, enable);
		}
		Point[] pts = new Point[3];
		Evaluator.initPoints(pts);
		int w = rect.right - rect.left;
		int h = rect.bottom - rect.top;
		switch (direction) {
			case 0:
				// For a 16 by 16 rect at the origin: base x = 18 / 4 = 4 to (48 - 8) / 4 = 10,
				// base y = (32 - 5) / 3 = 9, apex (7, 6). The triangle therefore points up.
				pts[0].x = rect.left + (w + 2) / 4;
				pts[1].x = rect.left + (3 * w - 8) / 4;
				pts[2].x = (pts[0].x + pts[1].x) / 2;
				pts[0].y = rect.top + (2 * h - 5) / 3;
				pts[1].y = pts[0].y;
				pts[2].y = rect.top + (h + 2) / 3;
				break;
			case 1:
				pts[0].x = rect.left + (w + 2) / 4;
				pts[1].x = rect.left + (3 * w - 8) / 4;
				pts[2].x = (pts[0].x + pts[1].x) / 2;
				pts[0].y = rect.bottom - 1 - (2 * h - 5) / 3;
				pts[1].y = pts[0].y;
				pts[2].y = rect.bottom - 1 - (h + 2) / 3;
				break;
			case 2:
				pts[0].y = rect.top + (h + 2) / 4;
				pts[1].y = rect.top + (3 * h - 8) / 4;
				pts[2].y = (pts[0].y + pts[1].y) / 2;
				pts[0].x = rect.left + (2 * w - 5) / 3;
				pts[1].x = pts[0].x;
				pts[2].x = rect.left + (w + 2) / 3;
				break;
			case 3:
				pts[0].y = rect.top + (h + 2) / 4;
				pts[1].y = rect.top + (3 * h - 8) / 4;
				pts[2].y = (pts[0].y + pts[1].y) / 2;
				pts[0].x = rect.right - 1 - (2 * w - 5) / 3;
				pts[1].x = pts[0].x;
				pts[2].x = rect.right - 1 - (w + 2) / 3;
				break;
			default:
				break;
		}
		if (raised) {
			ScaleSetting os = swapStroke(enable ? Global.sHighlightStroke : Global.sOutlineStroke);
			IntHolder of = swapFill(enable ? Global.sPaintWhite : Global.sPaintBlack);
			drawPolygon(pts, 0, 3);
			swapFill(of);
			swapStroke(os);
		} else {
			// An enabled, non-raised button moves its arrow one pixel right and down, matching the
			// flat face drawn by drawHighlight.
			if (enable) {
				for (int i = 0; i < 3; ++i) {
					pts[i].x += 1;
					pts[i].y += 1;
				}
			}
			ScaleSetting os = swapStroke(Global.sOutlineStroke);
			IntHolder of = swapFill(Global.sPaintBlack);
			drawPolygon(pts, 0, 3);
			swapFill(of);
			swapStroke(os);
		}
	}


	/**
	 * Covers box with full copies of the bitmap, then crops the top-left part of the source for a
	 * partial right column and bottom row. For a 50 by 30 box and a 16 by 16 bitmap: cs = 3, pc =
	 * 2, rs = 1, pr = 14. The bitmap must have a nonzero width and height, or the divisions throw.
	 */
	void drawTiledBitmap(Rect box, Bitmap bitmap) {
		int bh = bitmap.getHeight();
		int bw = bitmap.getWidth();
		int cy = box.height();
		int cw = box.width();
		int rs = cy / bh;
		int pr = cy - rs * bh;
		int cs = cw / bw;
		int pc = cw - cs * bw;
		int c, r;
		for (r = 0; r < rs; ++r) {
			for (c = 0; c < cs; ++c) {
				Rect sr = new Rect();
				Rect dr = new Rect();
				sr.left = 0;
				sr.top = 0;
				sr.right = bw;
				sr.bottom = bh;
				dr.left = box.left + c * bw;
				dr.top = box.top + r * bh;
				dr.right = dr.left + bw;
				dr.bottom = dr.top + bh;
				canvas.drawBitmap(bitmap, sr, dr, paint);
			}
			// After the inner loop c equals cs, so the partial column starts at cs * bw from the
			// left edge.
			if (pc != 0) {
				Rect sr = new Rect();
				Rect dr = new Rect();
				sr.left = 0;
				sr.top = 0;
				sr.right = pc;
				sr.bottom = bh;
				dr.left = c * bw + box.left;
				dr.top = box.top + r * bh;
				dr.right = dr.left + pc;
				dr.bottom = dr.top + bh;
				canvas.drawBitmap(bitmap, sr, dr, paint);
			}
		}
		// After the outer loop r equals rs, so the bottom strip starts at rs * bh, and c again
		// ends at cs for the corner piece.
		if (pr != 0) {
			for (c = 0; c < cs; ++c) {
				Rect sr = new Rect();
				Rect dr = new Rect();
				sr.left = 0;
				sr.top = 0;
				sr.right = bw;
				sr.bottom = pr;
				dr.left = box.left + c * bw;
				dr.top = box.top + r * bh;
				dr.right = dr.left + bw;
				dr.bottom = dr.top + pr;
				canvas.drawBitmap(bitmap, sr, dr, paint);
			}
			if (pc != 0) {
				Rect sr = new Rect();
				Rect dr = new Rect();
				sr.left = 0;
				sr.top = 0;
				sr.right = pc;
				sr.bottom = pr;
				dr.left = c * bw + box.left;
				dr.top = box.top + r * bh;
				dr.right = dr.left + pc;
				dr.bottom = dr.top + pr;
				canvas.drawBitmap(bitmap, sr, dr, paint);
			}
		}
	}


	/**
	 * close is the vertex count starting at index n. The path returns to the first point with an
	 * explicit lineTo, is filled with the current fill when it is nonzero, and is then outlined
	 * when the pen colour is nonzero. The caller's paint style is put back after each pass.
	 */
	void drawPolygonList(ArrayList pts, int n, int close) {
		Path path = new Path();
		path.moveTo(((Point) pts.get(n + 0)).x, ((Point) pts.get(n + 0)).y);
		for (int j = 1; j < close; ++j) path.lineTo(((Point) pts.get(n + j)).x, ((Point) pts.get(n + j)).y);
		path.lineTo(((Point) pts.get(n + 0)).x, ((Point) pts.get(n + 0)).y);
		if (fill.value != 0) {
			int ncl = paint.getColor();
			Paint.Style ns = paint.getStyle();
			paint.setColor(fill.value);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
			paint.setStyle(ns);
			paint.setColor(ncl);
		}
		if (paint.getColor() != 0) {
			Paint.Style ns = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			paint.setStyle(ns);
		}
	}


	/**
	 * Joins close points from index n with close - 1 separate segments and never returns to the
	 * first point. A close below 2 draws nothing.
	 */
	void drawPolyline(Point[] pts, int n, int close) {
		for (int j = 0; j < close - 1; ++j)
			canvas.drawLine(pts[n + j].x, pts[n + j].y, pts[n + j + 1].x, pts[n + j + 1].y, paint);
	}


	void drawPolylineList(ArrayList pts, int n, int close) {
		for (int j = 0; j < close - 1; ++j)
			canvas.drawLine(((Point) pts.get(n + j)).x, ((Point) pts.get(n + j)).y, ((Point) pts.get(n + j + 1)).x, ((Point) pts.get(n + j + 1)).y, paint);
	}


	/**
	 * Array form of drawPolygonList, with the same fill-then-outline order and the same
	 * zero-colour skips.
	 */
	void drawPolygon(Point[] pts, int n, int close) {
		Path path = new Path();
		path.moveTo(pts[n + 0].x, pts[n + 0].y);
		for (int j = 1; j < close; ++j) path.lineTo(pts[n + j].x, pts[n + j].y);
		path.lineTo(pts[n + 0].x, pts[n + 0].y);
		if (fill.value != 0) {
			int ncl = paint.getColor();
			Paint.Style ns = paint.getStyle();
			paint.setColor(fill.value);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
			paint.setStyle(ns);
			paint.setColor(ncl);
		}
		if (paint.getColor() != 0) {
			Paint.Style ns = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			paint.setStyle(ns);
		}
	}


	void drawColoredLine(int x1, int y1, int x2, int y2, ScaleSetting style) {
		drawStyledLine(x1, y1, x2, y2, style);
	}


	/**
	 * Installs style as the pen for this one segment and then puts back the previous pen.
	 */
	void drawStyledLine(int x1, int y1, int x2, int y2, ScaleSetting style) {
		Point[] pts = new Point[2];
		Evaluator.initPoints(pts);
		pts[0].x = x1;
		pts[0].y = y1;
		pts[1].x = x2;
		pts[1].y = y2;
		ScaleSetting scaleSetting = swapStroke(style);
		drawPolyline(pts, 0, 2);
		swapStroke(scaleSetting);
	}


	/**
	 * Draws the oval inscribed in the box: filled first when the fill is nonzero, then outlined
	 * when the pen colour is nonzero.
	 */
	void drawEllipse(int x1, int y1, int x2, int y2) {
		RectF rect = new RectF(x1, y1, x2, y2);
		if (fill.value != 0) {
			int ncl = paint.getColor();
			Paint.Style ns = paint.getStyle();
			paint.setColor(fill.value);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawOval(rect, paint);
			paint.setStyle(ns);
			paint.setColor(ncl);
		}
		if (paint.getColor() != 0) {
			Paint.Style ns = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawOval(rect, paint);
			paint.setStyle(ns);
		}
	}


	void setPixel(int x, int y, int colour) {
		drawPoint(x, y, colour);
	}


	/**
	 * Draws one point in colour with the current stroke width, and puts back the pen colour
	 * afterwards.
	 */
	void drawPoint(int x, int y, int colour) {
		int ncl = paint.getColor();
		paint.setColor(colour);
		canvas.drawPoint(x, y, paint);
		paint.setColor(ncl);
	}



	void drawText(int x, int y, int flags, Rect paintRect, String str, int n0, int n1, int[] sps) {
		drawTextRun(x, y, flags, paintRect, str, n0, n1, sps);
	}


	/**
	 * Draws count n1 characters from index n0, with y as the top of the text rather than the
	 * baseline. Flag bit 4 clips to paintRect, and paintRect must then be non-null. Flag bit 2
	 * first fills paintRect with the current fill. When sps is non-null, each character is drawn
	 * at its own x.
	 */
	void drawTextRun(int x, int y, int flags, Rect paintRect, String str, int n0, int n1, int[] sps) {
		Rect r0 = new Rect();
		if ((flags & 4) != 0) {
			// Saves the clip bounds so they can be restored with REPLACE after drawing.
			r0.set(canvas.getClipBounds());
			canvas.clipRect(paintRect, Region.Op.INTERSECT);
		}
		if ((flags & 2) != 0) {
			if (fill.value != 0) {
				if (paintRect != null) {
					int ncl = paint.getColor();
					Paint.Style ns = paint.getStyle();
					paint.setColor(fill.value);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(paintRect, paint);
					paint.setStyle(ns);
					paint.setColor(ncl);
				}
			}
		}
		int flags0 = paint.getFlags();
		paint.setFlags(flags0 | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// fm.top is negative, so this moves y from the top of the line to the baseline: with
		// fm.top = -18.5, y grows by 18.
		y += (int) -fm.top;
		if (sps == null) {
			canvas.drawText(str, n0, n0 + n1, x, y, paint);
		} else {
			// Draws the characters one at a time and advances x by sps[i]. sps must hold at least
			// n1 entries.
			for (int i = 0; i < n1; ++i) {
				canvas.drawText(str, n0 + i, n0 + i + 1, x, y, paint);
				x += sps[i];
			}
		}
		paint.setFlags(flags0);
		if ((flags & 4) != 0) {
			canvas.clipRect(r0, Region.Op.REPLACE);
		}
	}


	/**
	 * Measures with the same antialias and subpixel flags used for drawing, so widths match drawn
	 * text, and rounds up to whole pixels.
	 */
	int measureWidth(String s) {
		int flags0 = paint.getFlags();
		paint.setFlags(flags0 | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		int w = (int) Math.ceil(paint.measureText(s, 0, s.length()));
		paint.setFlags(flags0);
		return w;
	}


	/**
	 * Works in two passes. The first, non-painting pass gets the text height ih and the line
	 * count. The second pass draws at a y chosen by i2: 0 for top, 1 for centre, 2 for bottom, and
	 * 3 or 4 for top with spare height spread between lines. Any other i2 uses y 0. i is the
	 * horizontal alignment, and values 5 and 7 also justify spaces.
	 */
	void drawTextInRect(String text, Rect rect, Rect rect2, int i, int i2) {
		if (text == null) {
			return;
		}
		int len = text.length();
		if (len <= 0) {
			return;
		}
		// ia receives the line count from the first pass, and the second pass then counts it down.
		// ic receives the width of the widest line.
		int[] ia = new int[1];
		int[] ic = new int[1];
		int iw = rect.right - rect.left;
		int ih = layoutWrappedText(text, len, iw, false, 0, i, rect.left, rect2, ia, 0, false, ic);
		int i3 = 0;
		int j = 0;
		switch (i2) {
			case 3:
			case 4:
				// Falls through to case 0. For a rect 100 high and ih = 60, j = 39 spare pixels
				// are shared among the gaps between lines.
				j = Math.max(0, rect.bottom - rect.top - 1 - ih);
			case 0:
				i3 = rect.top;
				break;
			case 2:
				i3 = rect.bottom - ih;
				break;
			case 1:
				i3 = (rect.top + rect.bottom - ih) / 2;
				break;
			default:
		}
		iw = rect.right - rect.left;
		layoutWrappedText(text, len, iw, true, i3, i, rect.left, rect2, ia, j, i == 5 || i == 7, ic);
	}


	/**
	 * Enabled gives a flat light-grey rectangle outlined with the shadow stroke. Disabled gives a
	 * raised frame. The pen and fill are put back afterwards.
	 */
	void drawHighlight(Rect rect, boolean enable) {
		if (enable) {
			ScaleSetting os = swapStroke(Global.sShadowStroke);
			IntHolder of = swapFill(Global.sPaintLightGray);
			drawRect(rect.left, rect.top, rect.right, rect.bottom);
			swapStroke(os);
			swapFill(of);
		} else {
			drawRaisedFrame(rect);
		}
	}


	/**
	 * Draws four nested outlines in turn: dark grey, light grey, shadow and highlight. Each step
	 * pulls in either the right and bottom edges or the left and top edges by one pixel, so each
	 * outline overdraws two sides of the one before. The interior is then filled light grey. The
	 * pen, fill and paint style are all put back.
	 */
	void drawRaisedFrame(Rect rect) {
		Paint.Style ns = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		Rect r = new Rect();
		r.left = rect.left;
		r.top = rect.top;
		r.right = rect.right - 1;
		r.bottom = rect.bottom - 1;
		ScaleSetting os = swapStroke(Global.sColorDarkGray);
		canvas.drawRect(r, paint);
		r.right--;
		r.bottom--;
		swapStroke(Global.sColorLightGray);
		canvas.drawRect(r, paint);
		r.left++;
		r.top++;
		swapStroke(Global.sShadowStroke);
		canvas.drawRect(r, paint);
		r.right--;
		r.bottom--;
		swapStroke(Global.sHighlightStroke);
		canvas.drawRect(r, paint);
		r.left++;
		r.top++;
		r.right++;
		r.bottom++;
		IntHolder of = swapFill(Global.sPaintLightGray);
		int ncl = paint.getColor();
		// Fills through the paint directly rather than drawRect, so no outline is added over the
		// bevel.
		paint.setColor(fill.value);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r, paint);
		paint.setColor(ncl);
		swapFill(of);
		swapStroke(os);
		paint.setStyle(ns);
	}


	/**
	 * Same nesting as drawRaisedFrame, with the colours in reverse order (highlight, shadow, light
	 * grey, dark grey) and a white interior.
	 */
	void drawSunkenFrame(Rect rect) {
		Paint.Style ns = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		Rect r = new Rect();
		r.left = rect.left;
		r.top = rect.top;
		r.right = rect.right - 1;
		r.bottom = rect.bottom - 1;
		ScaleSetting os = swapStroke(Global.sHighlightStroke);
		canvas.drawRect(r, paint);
		r.right--;
		r.bottom--;
		swapStroke(Global.sShadowStroke);
		canvas.drawRect(r, paint);
		r.left++;
		r.top++;
		swapStroke(Global.sColorLightGray);
		canvas.drawRect(r, paint);
		r.right--;
		r.bottom--;
		swapStroke(Global.sColorDarkGray);
		canvas.drawRect(r, paint);
		r.left++;
		r.top++;
		r.right++;
		r.bottom++;
		IntHolder of = swapFill(Global.sPaintWhite);
		int ncl = paint.getColor();
		paint.setColor(fill.value);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r, paint);
		paint.setColor(ncl);
		swapFill(of);
		swapStroke(os);
		paint.setStyle(ns);
	}


	/**
	 * flat draws a single outline with no fill, with the right and bottom pulled in by one pixel
	 * so the line stays inside rect. Otherwise four L-shaped polylines are drawn: shadow along the
	 * outer left and top, the outline stroke one pixel inside it, light grey along the inner
	 * bottom and right, and highlight along the outer bottom and right.
	 */
	void drawBevelEdge(Rect rect, boolean flat) {
		if (flat) {
			ScaleSetting os = swapStroke(Global.sOutlineStroke);
			IntHolder of = swapFill(Global.sPaintTransparent);
			drawRect(rect.left, rect.top, rect.right - 1, rect.bottom - 1);
			swapStroke(os);
			swapFill(of);
		} else {
			Point[] p = new Point[3];
			Evaluator.initPoints(p);
			p[0].x = rect.left;
			p[0].y = rect.bottom - 2;
			p[1].x = p[0].x;
			p[1].y = rect.top;
			p[2].x = rect.right - 1;
			p[2].y = p[1].y;
			ScaleSetting os = swapStroke(Global.sShadowStroke);
			drawPolyline(p, 0, 3);
			swapStroke(os);
			Point[] p1 = new Point[3];
			Evaluator.initPoints(p1);
			p1[0].x = rect.left + 1;
			p1[0].y = rect.bottom - 3;
			p1[1].x = p1[0].x;
			p1[1].y = rect.top + 1;
			p1[2].x = rect.right - 2;
			p1[2].y = p1[1].y;
			ScaleSetting os1 = swapStroke(Global.sOutlineStroke);
			drawPolyline(p1, 0, 3);
			swapStroke(os1);
			Point[] p2 = new Point[3];
			Evaluator.initPoints(p2);
			p2[0].x = rect.left + 1;
			p2[0].y = rect.bottom - 2;
			p2[1].x = rect.right - 2;
			p2[1].y = p2[0].y;
			p2[2].x = p2[1].x;
			p2[2].y = rect.top;
			ScaleSetting os2 = swapStroke(Global.sColorLightGray);
			drawPolyline(p2, 0, 3);
			swapStroke(os2);
			Point[] p3 = new Point[3];
			Evaluator.initPoints(p3);
			p3[0].x = rect.left;
			p3[0].y = rect.bottom - 1;
			p3[1].x = rect.right - 1;
			p3[1].y = p3[0].y;
			p3[2].x = p3[1].x;
			p3[2].y = rect.top - 1;
			ScaleSetting os3 = swapStroke(Global.sHighlightStroke);
			drawPolyline(p3, 0, 3);
			swapStroke(os3);
		}
	}


	/**
	 * Draws a scrollbar. Evaluator.layoutScrollbar fills row with six positions along the main
	 * axis, which are y values when maj is true and x values otherwise. row[0] to row[1] is the
	 * first arrow, row[1] to row[4] the track, row[2] to row[3] the thumb (drawn in drawDividers),
	 * and row[4] to row[5] the second arrow. pressed 1 or 5 draws that arrow pressed.
	 */
	void drawPanel(Rect rect, int minv, int maxv, int span, int value, boolean maj, boolean arrowed, int pressed, boolean snap) {
		int[] row = new int[6];
		Evaluator.layoutScrollbar(rect, row, minv, maxv, span, value, maj);
		Rect r = new Rect();
		if (maj) {
			r.left = rect.left;
			r.top = row[0];
			r.right = rect.right;
			r.bottom = row[1];
		} else {
			r.left = row[0];
			r.top = rect.top;
			r.right = row[1];
			r.bottom = rect.bottom;
		}
		drawArrowButton(r, maj ? 0 : 2, pressed == 1, snap);
		// The track is drawn only when it has length. With arrowed set and row[3] different from
		// row[1], drawDividers draws the track and thumb. Otherwise the track is a plain
		// light-grey strip between two shadow lines.
		if (row[4] > row[1]) {
			if (row[3] != row[1] && arrowed) {
				drawDividers(maj, row, rect, snap);
			} else if (maj) {
				Rect track = new Rect();
				track.left = rect.left + 1;
				track.top = row[1];
				track.right = rect.right - 1;
				track.bottom = row[4];
				fillRect(track, Global.sPaintLightGray);
				ScaleSetting os = swapStroke(Global.sShadowStroke);
				Point[] p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = rect.left;
				p1[0].y = row[1];
				p1[1].x = p1[0].x;
				p1[1].y = row[4];
				drawPolyline(p1, 0, 2);
				Point[] p2 = new Point[2];
				Evaluator.initPoints(p2);
				p2[0].x = rect.right - 1;
				p2[0].y = row[1];
				p2[1].x = p2[0].x;
				p2[1].y = row[4];
				drawPolyline(p2, 0, 2);
				swapStroke(os);
			} else {
				Rect track = new Rect();
				track.left = row[1];
				track.top = rect.top + 1;
				track.right = row[4];
				track.bottom = rect.bottom - 1;
				fillRect(track, Global.sPaintLightGray);
				ScaleSetting os = swapStroke(Global.sShadowStroke);
				Point[] p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = row[1];
				p1[0].y = rect.top;
				p1[1].x = row[4];
				p1[1].y = p1[0].y;
				drawPolyline(p1, 0, 2);
				Point[] p2 = new Point[2];
				Evaluator.initPoints(p2);
				p2[0].x = row[1];
				p2[0].y = rect.bottom - 1;
				p2[1].x = row[4];
				p2[1].y = p2[0].y;
				drawPolyline(p2, 0, 2);
				swapStroke(os);
			}
		}
		Rect r2 = new Rect();
		if (maj) {
			r2.left = rect.left;
			r2.top = row[4];
			r2.right = rect.right;
			r2.bottom = row[5];
		} else {
			r2.left = row[4];
			r2.top = rect.top;
			r2.right = row[5];
			r2.bottom = rect.bottom;
		}
		drawArrowButton(r2, maj ? 1 : 3, pressed == 5, snap);
	}



	/**
	 * Returns the previous pen colour so the caller can pass it back later.
	 */
	int swapPaintColor(int colour) {
		int j = paint.getColor();
		paint.setColor(colour);
		return j;
	}


	ScaleSetting setPen(ScaleSetting newStroke) {
		return swapStroke(newStroke);
	}


	/**
	 * index carries the colour and scale carries the stroke width. A new ScaleSetting records the
	 * old values, so calls can nest as long as each result is passed back in reverse order.
	 */
	ScaleSetting swapStroke(ScaleSetting newStroke) {
		ScaleSetting oldStroke = new ScaleSetting();
		oldStroke.index = paint.getColor();
		oldStroke.scale = paint.getStrokeWidth();
		paint.setColor(newStroke.index);
		paint.setStrokeWidth(newStroke.scale);
		return oldStroke;
	}


	Xfermode setXfermode(Xfermode nxf) {
		return swapXfermode(nxf);
	}

	/**
	 * Returns the previous transfer mode for the caller to restore.
	 */
	Xfermode swapXfermode(Xfermode nxf) {
		Xfermode j = paint.getXfermode();
		paint.setXfermode(nxf);
		return j;
	}


	/**
	 * Stores the given holder itself, without copying it, and returns the previous holder.
	 */
	IntHolder swapFill(IntHolder ohfill) {
		IntHolder j = fill;
		fill = ohfill;
		return j;
	}


	/**
	 * Returns only the old colour value. Passing that int back to swapFillColor restores the
	 * colour, but in a new holder rather than the original one.
	 */
	int swapFillColor(int ncb) {
		int j = fill.value;
		fill = new IntHolder(ncb);
		return j;
	}

	/** swapFillColor with the colour of a brush. */
	int swapFillColor(IntHolder brush) {
		return swapFillColor(brush.value);
	}

	/** swapFillColor with the colour of a pen. */
	int swapFillColor(ScaleSetting pen) {
		return swapFillColor(pen.index);
	}

	/** swapFill with a new holder of the colour of a pen. */
	IntHolder swapFill(ScaleSetting pen) {
		return swapFill(new IntHolder(pen.index));
	}

	/** swapStroke with a one-pixel pen in the brush's colour (the arrow picker's frame). */
	ScaleSetting swapStroke(IntHolder brush) {
		return swapStroke(new ScaleSetting(brush.value));
	}

	/** fillRect in the brush's colour. */
	void fillRectWith(Rect r, IntHolder brush) {
		fillRect(r, brush);
	}

	/**
	 * Tiles r with the black-and-white bitmap b: its black pixels take the paint colour, the others
	 * the fill colour.
	 */
	void tileBitmap(Rect r, Bitmap b) {
		int bw = b.getWidth();
		int bh = b.getHeight();
		int[] pixels = new int[bw * bh];
		b.getPixels(pixels, 0, bw, 0, 0, bw, bh);
		for (int i = 0; i < bw * bh; ++i)
			pixels[i] = pixels[i] == 0xff000000 ? paint.getColor() : fill.value;
		Bitmap tile = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		tile.setPixels(pixels, 0, bw, 0, 0, bw, bh);
		drawTiledBitmap(r, tile);
	}

	/** The drop-down button at the right of a picker: a button with a down arrow. */
	void drawSunkenFrame(Rect rect, boolean enable, boolean raised) {
		drawArrowButton(rect, 1, enable, raised);
	}

	/** drawSunkenFrame(rect, enable, raised). */
	void drawFlatFrame(Rect rect, boolean enable, boolean raised) {
		drawSunkenFrame(rect, enable, raised);
	}

	/** drawSunkenFrame(rect, enable, raised), the line picker's button. */
	void drawButtonFace(Rect rect, boolean enable, boolean raised) {
		drawSunkenFrame(rect, enable, raised);
	}

	/** drawSunkenFrame(rect, enable, raised), the marker picker's button. */
	void drawArrowButton(Rect rect, boolean enable, boolean raised) {
		drawSunkenFrame(rect, enable, raised);
	}


	/**
	 * Font sizes scale with width and sTouchX: size 90 at width 100 and scale 2 sets 90 * 100
	 * * 2 / 900 = 20 pixels, and reading 20 back gives 90. The returned FontSpec holds the
	 * previous state, so passing it back in restores it.
	 */
	FontSpec swapTextStyle(FontSpec font, int width) {
		FontSpec osty = new FontSpec();
		osty.typeface = paint.getTypeface();
		// Converts the current pixel size back to a point size rounded to the nearest whole
		// number. width and Global.sTouchX must be nonzero.
		osty.size = (int) (paint.getTextSize() * 900.0F / width / Global.sTouchX + 0.5);
		osty.bold = (osty.typeface != null) && osty.typeface.isBold() || paint.isFakeBoldText();
		osty.italic = (osty.typeface != null) && osty.typeface.isItalic() || (paint.getTextSkewX() != 0.0F);
		osty.underline = paint.isUnderlineText();
		osty.strikeout = paint.isStrikeThruText();
		paint.setTypeface(font.typeface);
		paint.setTextSize(font.size * width * Global.sTouchX / 900.0F);
		paint.setFakeBoldText(font.bold);
		// Applies a negative skew only when italic is requested and the typeface is not already
		// italic. When font.italic is true, font.typeface must be non-null.
		paint.setTextSkewX((font.italic && !font.typeface.isItalic()) ? -0.25f : 0.0f);
		paint.setUnderlineText(font.underline);
		paint.setStrikeThruText(font.strikeout);
		return osty;
	}


	FontSpec setFont(FontSpec font) {
		return applyTextStyle(font);
	}


	/**
	 * Sizes text for the width of the active cell of the current undo entry, so sUndoIndex and
	 * that entry's activeIndex must be valid.
	 */
	FontSpec applyTextStyle(FontSpec font) {
		DocumentEntry u = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
		return swapTextStyle(font, ((CellFormat) u.cells.get(u.activeIndex)).width);
	}


	/**
	 * With a width of 100 the pixel size is font.size * sTouchX / 9.
	 */
	FontSpec applyDefaultTextStyle(FontSpec font) {
		return swapTextStyle(font, 100);
	}


	/**
	 * Divides by the display's scaledDensity: a size of 48 at density 3 sets 16.
	 */
	void setScaledTextSize(float size) {
		DisplayMetrics dm = Global.sActivity.getResources().getDisplayMetrics();
		float scale = dm.scaledDensity;
		paint.setTextSize(size / scale);
	}


	// scales the text size so every paragraph fits the box; returns the previous size
	float fitTextSize(String[] paras, int maxw, int maxh) {
		float size = paint.getTextSize();
		// Starting at 1 keeps the divisions below from dividing by zero when every paragraph is
		// empty.
		int maxtw = 1;
		int maxth = 1;
		for (int i = 0; i < paras.length; ++i) {
			Extent2 e = new Extent2();
			// Each paragraph is measured as one line, so maxth is the tallest line height rather
			// than a total over all paragraphs.
			measureText(paras[i], 0, paras[i].length(), e);
			if (e.low > maxtw) {
				maxtw = e.low;
			}
			if (e.high > maxth) {
				maxth = e.high;
			}
		}
		// Scales by whichever ratio is tighter. For a 200 by 40 box with the widest paragraph at
		// 100 and a line height of 20, both ratios are 2 and the size doubles.
		float m = Math.min((float) (maxw) / maxtw, (float) (maxh) / maxth);
		paint.setTextSize(m * size);
		return size;
	}


	/**
	 * Draws marker symbol 1 to 9 centred on (x, y). Colours index the palette held in
	 * columnWidths. Index 77 picks ColorMath.tableEntry(fgo), and -1 means none: the mark
	 * stroke and no fill for the foreground, no fill for the background.
	 */
	void drawSymbol(int symbol, int x, int y, int fgind, int bgind, int fgo) {
		int[] colours = ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths;

		ScaleSetting bis;
		IntHolder cbo;
		// bis is the outline pen and cbo the solid brush used by the dot and dash symbols. Both
		// are forced opaque by OR-ing in 0xff000000.
		if (fgind == -1) {
			bis = Global.sColorBlack;
			cbo = Global.sPaintTransparent;
		} else {
			int fgi;
			if (fgind == 77) fgi = ColorMath.tableEntry(fgo);
			else fgi = fgind;
			bis = new ScaleSetting(0xff000000 | colours[fgi]);
			cbo = new IntHolder(colours[fgi] | 0xff000000);
		}

		IntHolder cho;
		if (bgind == -1) {
			cho = Global.sPaintTransparent;
		} else {
			int bgi;
			if (bgind == 77) bgi = ColorMath.tableEntry(fgo);
			else bgi = bgind;
			cho = new IntHolder(colours[bgi] | 0xff000000);
		}
		// Symbols 1 to 9 are a square, diamond, triangle, X, X with a vertical bar, dot, dash,
		// circle and plus. Any other value draws nothing.
		switch (symbol) {
			case 1: {
				Rect r = new Rect();
				ScaleSetting os1 = swapStroke(bis);
				IntHolder oh1 = swapFill(cho);
				// The square runs 8 pixels from x - 3 to x + 5, shifted one pixel right and down
				// from centring on (x, y).
				r.left = x - 4 + 1;
				r.top = y - 4 + 1;
				r.right = r.left + 8;
				r.bottom = r.top + 8;
				drawRect(r.left, r.top, r.right, r.bottom);
				swapStroke(os1);
				swapFill(oh1);
				break;
			}
			case 2: {
				Point[] p = new Point[4];
				Evaluator.initPoints(p);
				ScaleSetting os1 = swapStroke(bis);
				IntHolder oh1 = swapFill(cho);
				p[0].x = x;
				p[0].y = y - 4;
				p[1].x = x + 4;
				p[1].y = y;
				p[2].x = x;
				p[2].y = y + 4;
				p[3].x = x - 4;
				p[3].y = y;
				drawPolygon(p, 0, 4);
				swapStroke(os1);
				swapFill(oh1);
				break;
			}
			case 3: {
				Point[] p = new Point[3];
				Evaluator.initPoints(p);
				ScaleSetting os1 = swapStroke(bis);
				IntHolder oh1 = swapFill(cho);
				p[0].x = x - 4;    //Bottom left
				p[0].y = y + 4;
				p[1].x = x;        //Top
				p[1].y = y - 4;
				p[2].x = x + 4;    //Bottom Right
				p[2].y = y + 4;
				drawPolygon(p, 0, 3);
				swapStroke(os1);
				swapFill(oh1);
				break;
			}
			case 4: {
				Point[] p = new Point[2];
				Evaluator.initPoints(p);
				// Line symbols take no fill from the pen, so the background square from x - 4 to x
				// + 5 is filled separately, and only when a background is given.
				if (bgind != -1) {
					Rect r1 = new Rect();
					r1.left = x - 4;
					r1.top = y - 4;
					r1.right = x + 5;
					r1.bottom = y + 5;
					fillRect(r1, cho);
				}
				ScaleSetting os1 = swapStroke(bis);
				p[0].x = x - 3;
				p[0].y = y - 3;
				p[1].x = x + 4;
				p[1].y = y + 4;
				drawPolyline(p, 0, 2);
				p[0].x = x - 3;
				p[0].y = y + 3;
				p[1].x = x + 4;
				p[1].y = y - 4;
				drawPolyline(p, 0, 2);
				swapStroke(os1);
				break;
			}
			case 5: {
				Point[] p = new Point[2];
				Evaluator.initPoints(p);
				if (bgind != -1) {
					Rect r1 = new Rect();
					r1.left = x - 4;
					r1.top = y - 4;
					r1.right = x + 5;
					r1.bottom = y + 5;
					fillRect(r1, cho);
				}
				ScaleSetting os1 = swapStroke(bis);
				p[0].x = x - 3;
				p[0].y = y - 3;
				p[1].x = x + 4;
				p[1].y = y + 4;
				drawPolyline(p, 0, 2);
				p[0].x = x - 3;
				p[0].y = y + 3;
				p[1].x = x + 4;
				p[1].y = y - 4;
				drawPolyline(p, 0, 2);
				p[0].x = x;
				p[0].y = y - 3;
				p[1].x = x;
				p[1].y = y + 4;
				drawPolyline(p, 0, 2);
				swapStroke(os1);
				break;
			}
			case 6: {//dot
				// The dot and dash use only the foreground brush and draw nothing when fgind is
				// -1.
				if (fgind != -1) {
					Rect r1 = new Rect();
					r1.left = x - 1;
					r1.top = y - 1;
					r1.right = r1.left + 2 * 2;
					r1.bottom = r1.top + 2;
					fillRect(r1, cbo);
				}
				break;
			}
			case 7: {//dash
				if (fgind != -1) {
					Rect r1 = new Rect();
					r1.left = x - 3;
					r1.top = y - 1;
					r1.right = r1.left + 3 * 2 + 1;
					r1.bottom = r1.top + 2;
					fillRect(r1, cbo);
				}
				break;
			}
			case 8: {
				ScaleSetting os1 = swapStroke(bis);
				IntHolder oh1 = swapFill(cho);
				drawEllipse(x - 3, y - 3, x + 5, y + 5);
				swapStroke(os1);
				swapFill(oh1);
				break;
			}
			case 9: {
				Point[] p = new Point[2];
				Evaluator.initPoints(p);
				if (bgind != -1) {
					Rect r1 = new Rect();
					r1.left = x - 4;
					r1.top = y - 4;
					r1.right = x + 5;
					r1.bottom = y + 5;
					fillRect(r1, cho);
				}
				ScaleSetting os1 = swapStroke(bis);
				p[0].x = x;
				p[0].y = y - 3;
				p[1].x = x;
				p[1].y = y + 4;
				drawPolyline(p, 0, 2);
				p[0].x = x - 3;
				p[0].y = y;
				p[1].x = x + 4;
				p[1].y = y;
				drawPolyline(p, 0, 2);
				swapStroke(os1);
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Draws a white box with an outline, then the text inside a one-pixel inset. It uses
	 * horizontal alignment 1 (left, one pixel in) and vertical alignment 0 (top), and restores the
	 * pen and fill.
	 */
	void drawCaptionBox(Rect r, String text) {
		ScaleSetting os = swapStroke(Global.sOutlineStroke);
		IntHolder oh = swapFill(Global.sPaintWhite);
		drawRect(r.left, r.top, r.right - 1, r.bottom - 1);
		Rect r2 = new Rect();
		r2.left = r.left + 1;
		r2.top = r.top + 1;
		r2.right = r.right - 1;
		r2.bottom = r.bottom - 1;
		drawTextInRect(text, r2, r2, 1, 0);
		swapFill(oh);
		swapStroke(os);
	}


	/**
	 * Draws an arrowhead at (x, y) for the line coming from (x0, y0), filled in the opaque colour
	 * with a hairline outline in the current pen. The point formulas treat angle as the direction
	 * from (x0, y0) to (x, y) measured with y upward. Types: 1 triangle, 2 notched triangle, 3
	 * diamond, 4 circle, 5 open barbs. The stroke width and fill are put back afterwards.
	 */
	void drawArrow(int x0, int y0, int x, int y, int arrow, int colour) {
		IntHolder of = swapFill(new IntHolder(0xff000000 | colour));
		double angle = MathUtil.angle(y0 - y, x - x0);
		double sn = Math.sin(angle);
		double cs = Math.cos(angle);
		float strokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(0);
		switch (arrow) {
			case 1: {
				Point[] p = new Point[3];
				Evaluator.initPoints(p);
				int length = 9;
				int breadth = 5;
				// For a line heading right, angle 0, cs = 1 and sn = 0. The two base corners are
				// (x - 9, y - 5) and (x - 9, y + 5), so the triangle points right with its tip at
				// (x, y).
				p[0].x = (int) (x + (-length * cs + -breadth * sn));
				p[0].y = (int) (y - (-length * sn - -breadth * cs));
				p[1].x = x;
				p[1].y = y;
				p[2].x = (int) (x + (-length * cs + breadth * sn));
				p[2].y = (int) (y - (-length * sn - breadth * cs));
				drawPolygon(p, 0, 3);
				break;
			}
			case 2: {
				Point[] p = new Point[4];
				Evaluator.initPoints(p);
				int length = 9;
				int breadth = 5;
				p[0].x = (int) (x + (-length * cs + -breadth * sn));
				p[0].y = (int) (y - (-length * sn - -breadth * cs));
				p[1].x = x;
				p[1].y = y;
				p[2].x = (int) (x + (-length * cs + breadth * sn));
				p[2].y = (int) (y - (-length * sn - breadth * cs));
				// The fourth point sits 5 pixels back along the shaft, cutting a notch into the
				// back of the triangle.
				p[3].x = (int) (x + (-breadth * cs));
				p[3].y = (int) (y - (-breadth * sn));
				drawPolygon(p, 0, 4);
				break;
			}
			case 3: {
				Point[] p = new Point[4];
				Evaluator.initPoints(p);
				int length = 5;
				int breadth = 5;
				p[0].x = (int) (x + (-length * cs + -breadth * sn));
				p[0].y = (int) (y - (-length * sn - -breadth * cs));
				p[1].x = x;
				p[1].y = y;
				p[2].x = (int) (x + (-length * cs + breadth * sn));
				p[2].y = (int) (y - (-length * sn - breadth * cs));
				// The far corner sits 10 pixels back, giving a diamond whose front tip is at (x,
				// y).
				p[3].x = (int) (x + (-length * 2 * cs));
				p[3].y = (int) (y - (-length * 2 * sn));
				drawPolygon(p, 0, 4);
				break;
			}
			case 4: {
				Point p = new Point();
				int length = 5;
				// The circle of radius 5 is centred 5 pixels back, so its edge touches the line
				// end.
				p.x = (int) (x + (-length * cs));
				p.y = (int) (y - (-length * sn));
				drawEllipse(p.x - length, p.y - length, p.x + length, p.y + length);
				break;
			}
			case 5: {
				Point[] p = new Point[3];
				Evaluator.initPoints(p);
				int length = 9;
				int breadth = 5;
				p[0].x = (int) (x + (-length * cs + -breadth * sn));
				p[0].y = (int) (y - (-length * sn - -breadth * cs));
				p[1].x = x;
				p[1].y = y;
				// The second barb uses length 10 and breadth 6 rather than 9 and 5, so the two
				// barbs differ by one pixel.
				p[2].x = (int) (x + (-(length + 1) * cs + (breadth + 1) * sn));
				p[2].y = (int) (y - (-(length + 1) * sn - (breadth + 1) * cs));
				drawPolyline(p, 0, 3);
				break;
			}
			default:
				break;
		}
		paint.setStrokeWidth(strokeWidth);
		swapFill(of);
	}



	/**
	 * Draws the track and thumb between row[1] and row[4]. The track is filled light grey, inset
	 * one pixel across the bar. Shadow side lines are drawn on the track before the thumb (row[1]
	 * to row[2]) and after it (row[3] to row[4]). The thumb, from row[2] to row[3], is a white
	 * outlined box when flag is set and a raised frame otherwise.
	 */
	void drawDividers(boolean vertical, int[] row, Rect bounds, boolean flag) {
		Rect rectPanel = new Rect();   //paint scrollbar panel
		if (vertical) {
			rectPanel.left = bounds.left + 1;
			rectPanel.top = row[1];
			rectPanel.right = bounds.right - 1;
			rectPanel.bottom = row[4];
		} else {
			rectPanel.left = row[1];
			rectPanel.top = bounds.top + 1;
			rectPanel.right = row[4];
			rectPanel.bottom = bounds.bottom - 1;
		}
		fillRect(rectPanel, Global.sPaintLightGray);
		Point[] p1;
		ScaleSetting os1;
		if (row[2] > row[1]) {
			os1 = swapStroke(Global.sShadowStroke);
			if (vertical) {
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = bounds.left;
				p1[0].y = row[1];
				p1[1].x = p1[0].x;
				p1[1].y = row[2];
				drawPolyline(p1, 0, 2);
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = bounds.right - 1;
				p1[0].y = row[1];
				p1[1].x = p1[0].x;
				p1[1].y = row[2];
				drawPolyline(p1, 0, 2);
			} else {
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = row[1];
				p1[0].y = bounds.top;
				p1[1].x = row[2];
				p1[1].y = p1[0].y;
				drawPolyline(p1, 0, 2);
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = row[1];
				p1[0].y = bounds.bottom - 1;
				p1[1].x = row[2];
				p1[1].y = p1[0].y;
				drawPolyline(p1, 0, 2);
			}
			swapStroke(os1);
		}
		Rect rectScrollbar = new Rect();   //paint scrollbar thumb
		if (vertical) {
			rectScrollbar.left = bounds.left;
			rectScrollbar.top = row[2];
			rectScrollbar.right = bounds.right;
			rectScrollbar.bottom = row[3];
		} else {
			rectScrollbar.left = row[2];
			rectScrollbar.top = bounds.top;
			rectScrollbar.right = row[3];
			rectScrollbar.bottom = bounds.bottom;
		}
		if (flag) {
			ScaleSetting os = swapStroke(Global.sOutlineStroke);
			IntHolder of = swapFill(Global.sPaintWhite);
			drawRect(rectScrollbar.left, rectScrollbar.top, rectScrollbar.right, rectScrollbar.bottom);
			swapFill(of);
			swapStroke(os);
		} else {
			drawRaisedFrame(rectScrollbar);
		}
		int neb = 1;
		if (row[4] > row[3]) {
			os1 = swapStroke(Global.sShadowStroke);
			if (vertical) {
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = bounds.left;
				p1[0].y = row[3];
				p1[1].x = p1[0].x;
				p1[1].y = row[4];
				drawPolyline(p1, 0, 2);
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = bounds.right - neb;
				p1[0].y = row[3];
				p1[1].x = p1[0].x;
				p1[1].y = row[4];
				drawPolyline(p1, 0, 2);
			} else {
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = row[3];
				p1[0].y = bounds.top;
				p1[1].x = row[4];
				p1[1].y = p1[0].y;
				drawPolyline(p1, 0, 2);
				p1 = new Point[2];
				Evaluator.initPoints(p1);
				p1[0].x = row[3];
				p1[0].y = bounds.bottom - neb;
				p1[1].x = row[4];
				p1[1].y = p1[0].y;
				drawPolyline(p1, 0, 2);
			}
			swapStroke(os1);
		}
	}


	void drawLine(int pattern, int x0, int y0, int x1, int y1, int colour) {
		drawLinePatternAt(pattern, x0, y0, x1, y1, colour);
	}


	/** drawVerticalLinePattern: a border pattern down the pixel columns at x. */
	void drawLinePatternAt(int x, int y1, int y2, int pattern, int width, boolean borderDouble) {
		drawVerticalLinePattern(x, y1, y2, pattern, width, borderDouble);
	}


	/**
	 * Draws nothing for pattern 5. colour 77 gives opaque black, and any other value indexes the
	 * palette in columnWidths. Pattern 0 is a solid hairline. Patterns 1 to 8 step pixel by pixel
	 * and draw a pixel only when its mask bit is set. A pattern outside 0 to 8 throws on the mask
	 * lookup.
	 */
	void drawLinePatternAt(int pattern, int x0, int y0, int x1, int y1, int colour) {
		if (pattern == 5) {
			return;
		}
		int argb = (colour == 77 ? 0 : ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colour]) | 0xff000000;
		if (pattern == 0) {
			Point[] ap = new Point[2];
			Evaluator.initPoints(ap);
			ScaleSetting os = swapStroke(new ScaleSetting(argb));
			ap[0].x = x0;
			ap[0].y = y0;
			ap[1].x = x1;
			ap[1].y = y1;
			float lw = paint.getStrokeWidth();
			paint.setStrokeWidth(0);
			drawPolyline(ap, 0, 2);
			paint.setStrokeWidth(lw);
			swapStroke(os);
			return;
		}
		int minorDx;
		int minor;
		if (x0 > x1) {
			minorDx = -1;
			minor = x0 - x1;
		} else {
			minorDx = 1;
			minor = x1 - x0;
		}
		int majorDy;
		int lengthY;
		if (y0 > y1) {
			majorDy = -1;
			lengthY = y0 - y1;
		} else {
			majorDy = 1;
			lengthY = y1 - y0;
		}
		// each mask is a 32 pixel on/off sequence, most significant bit first
		int[] lineMasks = new int[]{
				0xFFFFFFFF, 0x00FFFFFF, 0x0F0F0F0F, 0x00FFF00F, 0x0FFF0F0F,
				0, 0xAAAAAAAA, 0xEEEEEEEE, 0x88888888,
		};
		int majorDx;
		int major;
		int minorDy;
		// The axis with the larger extent becomes the major axis, which moves one pixel on every
		// step. From (0, 0) to (10, 4), x is major with major = 10 and minor = 4.
		if (minor > lengthY) {
			majorDx = minorDx;
			minorDx = 0;
			major = minor;
			minor = lengthY;
			minorDy = majorDy;
			majorDy = 0;
		} else {
			majorDx = 0;
			major = lengthY;
			minorDy = 0;
		}
		// Bresenham-style stepping along the major axis
		int minorStep = minor << 1;
		int majorStep = major << 1;
		int i = 0;
		// Each step subtracts 2 * minor from error. When error has gone negative, the point also
		// moves one pixel on the minor axis and error gains 2 * major.
		int error = majorStep - minor;
		int x = x0;
		int y = y0;
		// Runs major times starting at (x0, y0), so the end pixel (x1, y1) is never drawn and a
		// zero-length line draws nothing.
		while (i < major) {
			if (error < 0) {
				error += majorStep;
				x += minorDx;
				y += minorDy;
			}
			// Shifts the mask left by i % 32 and tests the top bit. Pixel 3 therefore follows bit
			// 28, and the pattern repeats every 32 pixels.
			if ((lineMasks[pattern] << i % 32 & 0x80000000) != 0) {
				drawPoint(x, y, argb);
			}
			x += majorDx;
			y += majorDy;
			++i;
			error -= minorStep;
		}
	}


	/**
	 * The left and top edges use the highlight stroke. The right and bottom edges use the outline
	 * stroke when fo is set and the shadow stroke otherwise. The interior is filled light grey.
	 */
	void drawFrame(int x1, int y1, int x2, int y2, boolean fo) {
		drawStyledLine(x1, y1, x1, y2 - 1, Global.sHighlightStroke);    //left, vertical
		drawStyledLine(x1 + 1, y1, x2 - 1, y1, Global.sHighlightStroke);    //top, horizontal
		drawStyledLine(x2 - 1, y1, x2 - 1, y2, fo ? Global.sOutlineStroke : Global.sShadowStroke);    //right, vertical
		drawStyledLine(x1, y2 - 1, x2 - 1, y2 - 1, fo ? Global.sOutlineStroke : Global.sShadowStroke);    //bottom, horizontal
		fillRect(x1 + 1, y1 + 1, x2 - 1, y2 - 1);
	}


	/**
	 * Fills first when the fill is nonzero and outlines when the pen colour is nonzero. Each pass
	 * puts back the paint's style.
	 */
	void drawRect(int x0, int y0, int x1, int y1) {
		Rect r = new Rect(x0, y0, x1, y1);
		if (fill.value != 0) {
			int ncl = paint.getColor();
			Paint.Style ns = paint.getStyle();
			paint.setColor(fill.value);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(r, paint);
			paint.setStyle(ns);
			paint.setColor(ncl);
		}
		if (paint.getColor() != 0) {
			Paint.Style ns = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(r, paint);
			paint.setStyle(ns);
		}
	}



	/**
	 * Draws a horizontal border ending at row y, using pixel row y - 1 plus row y - 2 for thick
	 * patterns. width is the palette index, and 64 gives black. The x range is x1 to x2 inclusive.
	 * Dash positions use absolute x, so adjacent segments line up. After the line-based cases the
	 * pen is left as Global.sOutlineStroke.
	 */
	void drawLinePattern(int x1, int x2, int y, int pattern, int width, boolean borderDouble) {
		int colour = (width == 64 ? 0 : ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[width]) | 0xff000000;
		switch (pattern) {
			case 1: {    // thin
				drawStyledLine(x1, y - 1, x2 + 1, y - 1, new ScaleSetting(colour));
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 2: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x1, y - 2, x2 + 1, y - 2, ss);
				drawStyledLine(x1, y - 1, x2 + 1, y - 1, ss);
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 3: {
				for (int x = x1; x < x2 + 1; ++x) {
					// x % 4 < 3 gives three pixels on and one off, repeating every 4 pixels.
					if (x % 4 < 3) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 4: {
				for (int x = x1; x < x2 + 1; ++x) {
					if (x % 4 < 2) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 5: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x1, y - 2, x2 + 1, y - 2, ss);
				drawStyledLine(x1, y - 1, x2 + 1, y - 1, ss);
				if (borderDouble) {
					drawStyledLine(x1, y, x2 + 1, y, ss);
				}
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 6: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x1, y - 2, x2 + 1, y - 2, ss);
				if (borderDouble) {
					drawStyledLine(x1, y, x2 + 1, y, ss);
				}
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 7: {
				for (int x = x1; x < x2 + 1; ++x) {
					if (x % 2 < 1) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 8: {
				for (int x = x1; x < x2 + 1; ++x) {
					if (x % 12 < 9) {
						drawPoint(x, y - 2, colour);
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 9: {
				for (int x = x1; x < x2 + 1; ++x) {
					// Over each 18 pixels this gives 9 on, 3 off, 3 on and 3 off.
					if (x % 18 < 9 || x % 6 < 3) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 10: {
				for (int x = x1; x < x2 + 1; ++x) {
					if (x % 18 < 9 || x % 6 < 3) {
						drawPoint(x, y - 2, colour);
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 11: {
				for (int x = x1; x < x2 + 1; ++x) {
					// Over each 24 pixels this gives 9 on, then two 3-on, 3-off pairs, then 3 off.
					if (x % 24 < 9 || x % 6 < 3) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 12: {
				for (int x = x1; x < x2 + 1; ++x) {
					if (x % 24 < 9 || x % 6 < 3) {
						drawPoint(x, y - 2, colour);
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			case 13: {
				for (int x = x1; x < x2 + 1; ++x) {
					// Two rows offset by 2 pixels, each drawn with slightly longer runs (10 and 4)
					// than pattern 9.
					if ((x - 2) % 18 < 10 || (x - 2) % 6 < 4) {
						drawPoint(x, y - 2, colour);
					}
					if (x % 18 < 10 || x % 6 < 4) {
						drawPoint(x, y - 1, colour);
					}
				}
				break;
			}
			default:
				break;
		}
	}


	/**
	 * The vertical counterpart of drawLinePattern, drawing pixel columns x - 1 and x - 2 from y1
	 * to y2 inclusive. Pattern 13 uses a one-pixel offset with run limits of 11 and 5.
	 */
	void drawVerticalLinePattern(int x, int y1, int y2, int pattern, int width, boolean borderDouble) {
		int colour = (width == 64 ? 0 : ((DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[width]) | 0xff000000;
		switch (pattern) {
			case 1: {    // thin
				drawStyledLine(x - 1, y1, x - 1, y2 + 1, new ScaleSetting(colour));
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 2: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x - 2, y1, x - 2, y2 + 1, ss);
				drawStyledLine(x - 1, y1, x - 1, y2 + 1, ss);
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 3: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 4 < 3) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 4: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 4 < 2) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 5: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x - 2, y1, x - 2, y2 + 1, ss);
				drawStyledLine(x - 1, y1, x - 1, y2 + 1, ss);
				if (borderDouble) {
					drawStyledLine(x, y1, x, y2 + 1, ss);
				}
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 6: {
				ScaleSetting ss = new ScaleSetting(colour);
				drawStyledLine(x - 2, y1, x - 2, y2 + 1, ss);
				if (borderDouble) {
					drawStyledLine(x, y1, x, y2 + 1, ss);
				}
				swapStroke(Global.sOutlineStroke);
				break;
			}
			case 7: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 2 < 1) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 8: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 12 < 9) {
						drawPoint(x - 2, y, colour);
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 9: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 18 < 9 || y % 6 < 3) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 10: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 18 < 9 || y % 6 < 3) {
						drawPoint(x - 2, y, colour);
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 11: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 24 < 9 || y % 6 < 3) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 12: {
				for (int y = y1; y < y2 + 1; ++y) {
					if (y % 24 < 9 || y % 6 < 3) {
						drawPoint(x - 2, y, colour);
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			case 13: {
				for (int y = y1; y < y2 + 1; ++y) {
					if ((y - 1) % 18 < 11 || (y - 1) % 6 < 5) {
						drawPoint(x - 2, y, colour);
					}
					if (y % 18 < 11 || y % 6 < 5) {
						drawPoint(x - 1, y, colour);
					}
				}
				break;
			}
			default:
				break;
		}
	}


	// Wraps the text into lines. With paint false it only measures and stores the line count in numRows[0];
	// with paint true it draws the lines and spreads heightFreeSpace between them. Returns the y after the last line.
	int layoutWrappedText(String text, int length, int maxWidth, boolean paint, int y, int hAlign, int offset, Rect paintRect, int[] numRows, int heightFreeSpace, boolean adjustSpaces, int[] width) {
		Extent2 me = new Extent2();
		int s = 0;
		width[0] = 0;
		int rem = length;
		int nextLine = 0;
		// Each pass of the loop lays out one line and advances s past it and its break.
		while (rem > 0) {
			int nl = 0;
			// nl first stops at the next CR or LF, or at the end of the text.
			while (nl < rem && (text.charAt(s + nl) != '\r' && text.charAt(s + nl) != '\n')) {
				++nl;
			}
			measureText(text, s, nl, me);
			// When the line is too wide, a binary search finds the longest prefix that fits. nl2
			// starts at 1, so at least one character is taken even when that character alone is
			// too wide, and the loop always makes progress.
			if (me.low > maxWidth) {
				int nl2 = 1;
				int nu = rem;
				while (nu > nl2) {
					int ne = (nl2 + nu + 1) / 2;
					measureText(text, s, ne, me);
					if (me.low > maxWidth) {
						nu = ne - 1;
					} else {
						nl2 = ne;
					}
				}
				nl = nl2;
			}
			// When the cut falls inside a word, the code steps back to just after the last space.
			// If the line has no space (pe reaches 0), the hard cut is kept.
			if ((nl != 0) && !Evaluator.isSpace(text.charAt(s + nl - 1))
					&& (s + nl < length) && !Evaluator.isSpace(text.charAt(s + nl))) {
				if (text.charAt(s + nl) != '\r' && text.charAt(s + nl) != '\n') {
					int pe = nl;
					while (true) {
						if (Evaluator.isSpace(text.charAt(s + pe - 1))) {
							break;
						}
						if (--pe == 0) {
							break;
						}
					}
					if (pe > 0) {
						nl = pe;
					}
				}
			}
			// Trailing spaces are removed before measuring, so they affect neither alignment nor
			// width[0].
			while (nl > 0 && (Evaluator.isSpace(text.charAt(s + nl - 1)))) {
				--nl;        //trim
			}
			if (nl > 0) {
				measureText(text, s, nl, me);
				int wid = me.low;
				if (wid > width[0]) {
					width[0] = wid;
				}
				if (paint) {
					int x;
					// Alignments 0, 1, 4, 5 and 7 start one pixel in, 2 and 6 centre, and 3 aligns
					// right. With maxWidth 100 and wid 60, a centred line starts at offset + 21
					// and a right-aligned one at offset + 41.
					switch (hAlign) {
						case 0:
						case 1:
						case 4:
						case 5:
						case 7:
							x = offset + 1;
							break;
						case 2:
						case 6:
							x = offset + (maxWidth + 2 - wid) / 2;
							break;
						case 3:
							x = offset + (maxWidth + 1 - wid);
							break;
						default:
							x = 0;
							break;
					}
					int[] sps = null;
					// In the paint pass numRows[0] counts down the remaining lines, so the last
					// line, where it reaches 1, is never justified.
					if (adjustSpaces && (numRows[0] > 1)) {
						int ne = 0; //count spaces in line
						for (int i = 0; i < nl; ++i) {
							if (Evaluator.isSpace(text.charAt(s + i))) {
								++ne;
							}
						}
						if (ne > 0) {
							sps = new int[nl];
							int delta = maxWidth - wid;
							for (int i = 0; i < nl; ++i) {
								Extent2 me2 = new Extent2();
								measureText(text, s + i, 1, me2);
								sps[i] = me2.low;
								if (Evaluator.isSpace(text.charAt(s + i))) {
									// Shares the spare width among the spaces left to right: delta
									// 10 over 3 spaces adds 3, then 3, then 4, so the whole amount
									// is used.
									int now = delta / ne;
									sps[i] += now;
									delta -= now;
									--ne;
								}
							}
						}
					}
					// Flags 4 clip each line to paintRect without filling a background.
					drawTextRun(x, y - 1, 4, paintRect, text, s, nl, sps);
				}
			}
			// Skips the spaces that ended the line, then one CR and then one LF, so a CR LF pair
			// counts as a single break.
			while ((s + nl < length) && (Evaluator.isSpace(text.charAt(s + nl)))) {
				++nl;
			}
			if (((s + nl < length) && (text.charAt(s + nl) == '\r'))) {
				++nl;
			}
			if (((s + nl < length) && (text.charAt(s + nl) == '\n'))) {
				++nl;
			}
			rem -= nl;
			s += nl;
			// Falls back to the height of "1" if the measured height is 0, so y always advances.
			if (me.high == 0) {
				measureText("1", 0, 1, me);
			}
			y += me.high;
			++nextLine;
			// Shares heightFreeSpace among the gaps that remain. With 39 spare pixels and 4 lines,
			// each of the 3 gaps gets 13.
			if (paint && --numRows[0] > 0) {
				int sf = heightFreeSpace / numRows[0];
				y += sf;
				heightFreeSpace -= sf;
			}
		}
		// Only the measuring pass reports the line count. The paint pass leaves numRows[0] counted
		// down.
		if (!paint) {
			numRows[0] = nextLine;
		}
		return y;
	}


	/**
	 * low is the truncated advance width of count characters. high is the font's full line height
	 * from the metrics, and it is the same for any text.
	 */
	void measureText(String s, int start, int count, Extent2 extent2) {
		int flags0 = paint.getFlags();
		paint.setFlags(flags0 | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		extent2.low = (int) paint.measureText(s, start, start + count);
		Paint.FontMetrics fm = paint.getFontMetrics();
		extent2.high = (int) (fm.bottom - fm.top);
		paint.setFlags(flags0);
	}


	/**
	 * Draws nothing when the rect has no width. A frame from drawHighlight is drawn once the width
	 * is at least 1, and a downward triangle is added from a width of 5. The triangle uses the
	 * same geometry as a down arrow button, shifted one pixel when highlighted and filled blue
	 * when fhil is set.
	 */
	void drawSelectMark(Rect rect, boolean highlighted, boolean fhil) {
		ScaleSetting os;
		Point[] pts;
		IntHolder _of;
		int w = rect.right - rect.left;
		int h = rect.bottom - rect.top;
		if (w >= 1) {
			drawHighlight(rect, highlighted);
			if (w >= 5) {
				pts = new Point[3];
				Evaluator.initPoints(pts);
				pts[0].x = rect.left + (w + 2) / 4 + (highlighted ? 1 : 0);
				pts[1].x = rect.left + (3 * w - 8) / 4 + (highlighted ? 1 : 0);
				pts[2].x = (pts[0].x + pts[1].x) / 2;
				pts[0].y = rect.bottom - 1 - (2 * h - 5) / 3 + (highlighted ? 1 : 0);
				pts[1].y = pts[0].y;
				pts[2].y = rect.bottom - 1 - (h + 2) / 3 + (highlighted ? 1 : 0);
				os = swapStroke(Global.sColorBlack);
				_of = swapFill(fhil ? Global.sPaintBlue : Global.sPaintBlack);
				drawPolygon(pts, 0, 3);
				swapFill(_of);
				swapStroke(os);
			}
		}
	}
}

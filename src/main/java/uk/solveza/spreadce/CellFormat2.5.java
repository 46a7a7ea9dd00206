/*
 * Computes geometry and paints parts of a drawn shape that keeps its attributes in items, a list
 * of tagged values sorted by the low 12 bits of each tag and read back through findEntry.
 * Attributes are stored as integers scaled so that 21600 stands for the shape's full width or
 * height, and each method converts them to pixels with Evaluator.mulDiv, using fixed defaults when
 * an attribute is absent. The outline builders append points and path entries to a LayoutState,
 * and addEndCaps then adds arrow-head paths after the existing ones. mirrorAndShift and
 * transformPoints apply the flip flags in size to points in the shape's local box and then move
 * them to the page. The draw methods paint a pattern tile, a drop-down frame or a button onto a
 * BoardPainter, restoring the pen, brush, text colour and transfer mode they change.
 */
package uk.solveza.spreadce;

import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.util.ArrayList;

//---------------------------------------------------------------------------------

class CellFormat2
{
	/**
	 * isBit40 and isBit80 flip x and y in the mirror methods, and bit 0x100 gates the rotation
	 * lookup in fillCornersFromRect.
	 */
	final ShapeFlags	size=new ShapeFlags();
	int					kind=0;
	int					mode=0;
	int					option=0;
	final ShapeData		data=new ShapeData();
	/**
	 * Kept in ascending order of (tag & 0x0FFF) by setAttribute.
	 */
	final ArrayList		items=new ArrayList<>();
	int					order=0;
	final Handle[]		handles={new Handle(), new Handle(), new Handle()};
	String				label=null;
	int					firstRow=0;
	int					spacing=0;
	int					offsetX=0;
	int					pressState=0;
	/**
	 * Page rectangle used by connectorPoint, quadrantOf and layoutAnchor; the methods that take a
	 * bounds argument use that argument instead.
	 */
	final Rect			bounds=new Rect(0, 0, 0, 0);
	final ShapeStyle	style=new ShapeStyle();
	int					value=0;
	boolean				active=false;

	// Get connection point i (top, left, bottom, right) of the shape.
	
	void connectorPoint(int i, Point p)
	{
		int		width=bounds.right-bounds.left;
		int		height=bounds.bottom-bounds.top;
		// With no attribute 328 the fallback 2700 gives (height-1)*2700/21600, one eighth of the
		// height.
		int		depth=readAngle(328, height-1, 2700);
		
		switch (i)
		{
			case 0:
				// Points are relative to the shape's top-left corner, not to the page.
				p.x=width/2;
				p.y=depth;
				break;
			case 1:
				p.x=Evaluator.mulDiv(width, 1, 8);
				p.y=(height-depth)/2;
				break;
			case 2:
				p.x=width/2;
				p.y=height-1;
				break;
			case 3:
				p.x=Evaluator.mulDiv(width, 7, 8);
				p.y=(height-depth)/2;
				break;
		}
	}

	// Build the outline of a rectangular callout with a wedge towards the tail point.
	
	void buildWedgeCallout(LayoutState g)
	{
		Point	p=new Point();
		int		w=g.extent.width;
		int		h=g.extent.height;
		boolean	vertical;
		
		positionOnDial(w, h, p);
		
		// The wedge leaves the top or bottom edge when the tail lies relatively further out vertically.
		
		vertical=Math.abs((double)(p.y-h/2))/h>Math.abs((double)(p.x-w/2))/w;
		
		// The callout is always one closed path of seven points: four box corners plus the wedge
		// base, tip and base, or three corners with the wedge spread over the fourth side.
		g.pathCount=1;
		g.pathTypes.ensureCapacity(g.pathCount);
		g.pathLengths.ensureCapacity(g.pathCount);
		g.pathTypes.add(3);
		g.pathLengths.add(7);
		g.points.ensureCapacity((Integer)(g.pathLengths.get(0)));
		
		// Each branch starts the outline at a corner so the wedge falls on the edge nearest the
		// tail; in the w=200, h=100 example the points are (0,0), (199,0), (199,99), (83,99), the
		// tail, (33,99), (0,99).
		if (p.x<=w/2)
		{
			if (p.y<=h/2)
			{
				g.points.add(new Point(w-1, 0));
				g.points.add(new Point(w-1, h-1));
				g.points.add(new Point(0, h-1));
				if (vertical)
				{
					g.points.add(new Point(0, 0));
					g.points.add(new Point((w+3)/6, 0));
					g.points.add(new Point(p));
					g.points.add(new Point((w*5+6)/12, 0));
				}
				else
				{
					g.points.add(new Point(0, (h*5+6)/12));
					g.points.add(new Point(p));
					g.points.add(new Point(0, (h+3)/6));
					g.points.add(new Point(0, 0));
				}
			}
			else
			{
				g.points.add(new Point(0, 0));
				g.points.add(new Point(w-1, 0));
				g.points.add(new Point(w-1, h-1));
				if (vertical)
				{
					g.points.add(new Point((w*5+6)/12, h-1));
					g.points.add(new Point(p));
					g.points.add(new Point((w+3)/6, h-1));
					g.points.add(new Point(0, h-1));
				}
				else
				{
					g.points.add(new Point(0, h-1));
					g.points.add(new Point(0, (h*5+3)/6));
					g.points.add(new Point(p));
					g.points.add(new Point(0, (h*7+6)/12));
				}
			}
		}
		else if (p.y<=h/2)
		{
			g.points.add(new Point(w-1, h-1));
			g.points.add(new Point(0, h-1));
			g.points.add(new Point(0, 0));
			if (vertical)
			{
				g.points.add(new Point((w*7+6)/12, 0));
				g.points.add(new Point(p));
				g.points.add(new Point((w*5+3)/6, 0));
				g.points.add(new Point(w-1, 0));
			}
			else
			{
				g.points.add(new Point(w-1, 0));
				g.points.add(new Point(w-1, (h+3)/6));
				g.points.add(new Point(p));
				g.points.add(new Point(w-1, (h*5+6)/12));
			}
		}
		else
		{
			g.points.add(new Point(0, h-1));
			g.points.add(new Point(0, 0));
			g.points.add(new Point(w-1, 0));
			if (vertical)
			{
				g.points.add(new Point(w-1, h-1));
				g.points.add(new Point((w*5+3)/6, h-1));
				g.points.add(new Point(p));
				g.points.add(new Point((w*7+6)/12, h-1));
			}
			else
			{
				g.points.add(new Point(w-1, (h*7+6)/12));
				g.points.add(new Point(p));
				g.points.add(new Point(w-1, (h*5+3)/6));
				g.points.add(new Point(w-1, h-1));
			}
		}
	}

	// Get shape dimensions for callout tails.
	
	int readAngle(int id, int range,int fallback)
	{
		Object[]	d=new Object[1];
		int			t;
		
		if (findEntry(id, d))
		{
			t=(Integer)(d[0]);
		}
		else
		{
			t=fallback;
		}
		
		// A stored value of 21600 maps to the whole range, so the result scales linearly between 0
		// and range.
		return Evaluator.mulDiv(t, range, 21600);
	}

	// Get quadrant of shape location (callout shapes).
	
	int quadrantOf(Point p)
	{
		// Splits the bounds into thirds: with top 0 and bottom 90, y up to 30 returns 0 and y from
		// 60 returns 1; only points in the middle band are classed by x, left third versus the
		// rest.
		if (p.y<=(bounds.top*2+bounds.bottom)/3)
		{
			return 0;
		}
		
		if (p.y>=(bounds.top+bounds.bottom*2)/3)
		{
			return 1;
		}
		
		if (p.x<=(bounds.left*2+bounds.right)/3)
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}

	// Scale the adjust point to the given dimensions.
	
	void positionOnDial(int width, int height, Point p)
	{
		Object[]	d=new Object[1];
		int			x;
		int			y;
		
		if (findEntry(327, d))
		{
			x=(Integer)(d[0]);
		}
		else
		{
			// Without attributes 327 and 328 the tail sits at 1350/21600 of the width and
			// 25920/21600 of the height, 1.2 times the height, so below the box.
			x=1350;
		}
		
		if (findEntry(328, d))
		{
			y=(Integer)(d[0]);
		}
		else
		{
			y=25920;
		}
		
		p.x=Evaluator.mulDiv(width, x, 21600);
		p.y=Evaluator.mulDiv(height, y, 21600);
	}

	// Get points for corner attachments (callout shapes).
	
	void addCornerPoints(int width, int height, ArrayList q)
	{
		Object[]	d=new Object[1];
		int			n;
		
		if (findEntry(4, d))
		{
			n=(Integer)(d[0]);
		}
		else
		{
			n=0;
		}
		
		// Values other than the four cases add no points, so callers must not assume q grew by
		// two.
		switch (n)
		{
			case 0:
				q.add(new Point(0, 0));
				q.add(new Point(width-1, height-1));
				break;
			case 5898240:
				q.add(new Point(width-1, 0));
				q.add(new Point(0, height-1));
				break;
			case 11796480:
				q.add(new Point(width-1, height-1));
				q.add(new Point(0, 0));
				break;
			case 17694720:
				q.add(new Point(0, height-1));
				q.add(new Point(width-1, 0));
				break;
		}
	}

	// Set points for corner attachments (callout shapes).
	
	void setCornerPoints(int width, int height, Point[] p)
	{
		Object[]	d=new Object[1];
		int			n;
		
		if (findEntry(4, d))
		{
			n=(Integer)(d[0]);
		}
		else
		{
			n=0;
		}
		
		// Each case writes three points tracing two box edges from one corner; p must already hold
		// three Point objects, and an unlisted value leaves them untouched.
		switch (n)
		{
			case 0:
				p[0].x=0;
				p[0].y=0;
				p[1].x=width-1;
				p[1].y=p[0].y;
				p[2].x=p[1].x;
				p[2].y=height-1;
				break;
			case 5898240:
				p[0].x=width-1;
				p[0].y=0;
				p[1].x=p[0].x;
				p[1].y=height-1;
				p[2].x=0;
				p[2].y=p[1].y;
				break;
			case 11796480:
				p[0].x=width-1;
				p[0].y=height-1;
				p[1].x=0;
				p[1].y=p[0].y;
				p[2].x=p[1].x;
				p[2].y=0;
				break;
			case 17694720:
				p[0].x=0;
				p[0].y=height-1;
				p[1].x=p[0].x;
				p[1].y=0;
				p[2].x=width-1;
				p[2].y=p[1].y;
				break;
		}
	}

	// Get handle point i (start angle, end angle or centre) of an arc shape.
	
	void layoutAnchor(int i, Point p)
	{
		int		width=bounds.right-bounds.left;
		int		height=bounds.bottom-bounds.top;
		Object[]	d=new Object[1];
		int			rr;
		int			sr;
		if (findEntry(322, d))
		{
			rr=(Integer)(d[0]);
		}
		else
		{
			rr=21600;
		}
		
		if (findEntry(323, d))
		{
			sr=(Integer)(d[0]);
		}
		else
		{
			sr=21600;
		}
		
		// Attributes 322 and 323 scale the dial: at the default 21600 the half-size cx is width-1,
		// so the full dial is twice the shape's size.
		int		cx=Evaluator.mulDiv(width-1, 21600, rr);
		int		cy=Evaluator.mulDiv(height-1, 21600, sr);
		int		dialWidth=cx*2;
		int		dialHeight=cy*2;
		int		x0;
		int		y0;
		if (findEntry(329, d))
		{
			x0=(Integer)(d[0]);
		}
		else
		{
			x0=0;
		}
		
		if (findEntry(330, d))
		{
			y0=(Integer)(d[0]);
		}
		else
		{
			y0=21600;
		}
		
		// With default x0=0 and y0=21600 this gives dx=-cx and dy=0, so the centre (cx,cy) lands
		// on (0, height-1), the bottom-left corner.
		int		dx=-(cx-Evaluator.mulDiv(width-1, x0, rr));
		int		dy=-(cy-Evaluator.mulDiv(height-1, y0, sr));
		double	theta;
		
		switch (i)
		{
			case 0:
				if (findEntry(327, d))
				{
					// Angles are stored as fixed point with 65536 units per degree, and the sign
					// is inverted before conversion to radians.
					theta=(double)((Integer)(d[0]))/65536.0;
				}
				else
				{
					theta=-90.0;
				}
				
				MathUtil.pointOnEllipse(dialWidth, dialHeight, MathUtil.ellipseAngle(-theta*Math.PI/180.0, dialWidth, dialHeight), p);
				break;
			
			case 1:
				if (findEntry(328, d))
				{
					theta=(double)((Integer)(d[0]))/65536.0;
				}
				else
				{
					theta=0.0;
				}
				
				MathUtil.pointOnEllipse(dialWidth, dialHeight, MathUtil.ellipseAngle(-theta*Math.PI/180.0, dialWidth, dialHeight), p);
				break;
			
			case 2:
				p.x=cx;
				p.y=cy;
				break;
		}
		
		p.x+=dx;
		p.y+=dy;
	}
	
	// Set an attribute for this shape.
	
	void setAttribute(int wAttrID, Object d)
	{
		int			i=0;
		Tagged		attr;
		
		for (i=0; i<items.size(); i++)
		{
			attr=(Tagged)items.get(i);
			// Only the low 12 bits identify an attribute; on a match the value is replaced but the
			// tag keeps its old high bits.
			if ((attr.tag&0x0FFF)==(wAttrID&0x0FFF))
			{
				attr.value=d;
				return;
			}
			else if ((attr.tag&0x0FFF)>(wAttrID&0x0FFF))
			{
				// The list is sorted, so the first larger key marks the insertion point; if none
				// is found i equals items.size() and the new entry goes at the end.
				break;
			}
		}
		
		attr=new Tagged();
		items.add(i,attr);
		attr.tag=wAttrID;
		attr.value=d;
	}

	// Add Arrow to polyline.
	
	void addArrowHead(int wAttrID, LayoutState g, int x1, int y1, int x2, int y2)
	{
		Object[]	d=new Object[1];
		int			w;
		
		if (findEntry(wAttrID, d))
		{
			w=(Integer)(d[0]);		
		}
		else
		{
			return;
		}
		
		if (w==0)
		{
			return;
		}
		
		int i;
		int n=0;
		// n counts points already in all paths, so the new head's points start at index n in
		// g.points.
		for (i=0; i<g.pathCount; i++)
		{
			n=n+(Integer)(g.pathLengths.get(i));
		}
		
		g.pathCount=g.pathCount+1;
		// The y difference is negated so the angle is measured with y increasing upwards, matching
		// the minus signs used for the y offsets below.
		double	theta=MathUtil.angleOf(y1-y2, x2-x1);
		double	s=Math.sin(theta);
		double	c=Math.cos(theta);
		
		switch (w)
		{
			case 1:
			case 5:
				// Values 1 and 5 share the same three-point shape and differ only in the path type
				// recorded.
				g.pathTypes.add(w==1 ? 4 : 1);
				g.pathLengths.add(3);
				g.points.ensureCapacity((Integer)(g.pathLengths.get(g.pathCount-1))+n);
				// Each side point lies 9 units back along the line and 5 units to one side of the
				// tip at (x2,y2).
				g.points.add(
					new Point(
						(int)(x2+(c*-9.0+s*-5.0)),
						(int)(y2-(s*-9.0-c*-5.0))));
				g.points.add(new Point(x2, y2));
				g.points.add(
					new Point(
						(int)(x2+(c*-9.0+s*5.0)),
						(int)(y2-(s*-9.0-c*5.0))));
				break;
			
			case 2:
				
				// Concave triangle.
				
				g.pathTypes.add(4);
				g.pathLengths.add(4);
				g.points.ensureCapacity((Integer)(g.pathLengths.get(g.pathCount-1))+n);
				g.points.add(
					new Point(
						(int)(x2+(c*-9.0+s*-5.0)),
						(int)(y2-(s*-9.0-c*-5.0))));
				g.points.add(new Point(x2, y2));
				g.points.add(
					new Point(
						(int)(x2+(c*-9.0+s*5.0)),
						(int)(y2-(s*-9.0-c*5.0))));
				// The fourth point, 5 units back on the centre line, pulls the base inwards to
				// make the concave notch.
				g.points.add(
					new Point(
						(int)(x2+c*-5.0),
						(int)(y2-s*-5.0)));
				break;
			
			case 3:
				
				// Diamond.
				
				g.pathTypes.add(4);
				g.pathLengths.add(4);
				g.points.ensureCapacity((Integer)(g.pathLengths.get(g.pathCount-1))+n);
				g.points.add(
					new Point(
						(int)(x2+(c*-5.0+s*-5.0)),
						(int)(y2-(s*-5.0-c*-5.0))));
				g.points.add(new Point(x2, y2));
				g.points.add(
					new Point(
						(int)(x2+(c*-5.0+s*5.0)),
						(int)(y2-(s*-5.0-c*5.0))));
				g.points.add(
					new Point(
						(int)(x2+c*-10.0),
						(int)(y2-s*-10.0)));
				break;
			
			case 4:
				
				// Oval.
				
				g.pathTypes.add(4);
				// Calling addEllipse with null yields only the point count, used to size the path
				// before the points are generated.
				g.pathLengths.add(MathUtil.addEllipse(10, 10, (ArrayList)null));
				g.points.ensureCapacity((Integer)(g.pathLengths.get(g.pathCount-1))+n);
				MathUtil.addEllipse(10, 10, g.points);
				for (i=0; i<(Integer)(g.pathLengths.get(g.pathCount-1)); i++)
				{
					((Point)(g.points.get(n+i))).offset(x2-5, y2-5);
				}
				
				break;
		}
	}
	
	// Mirror shape outline.
	
	void mirrorAndShift(Rect bounds, ArrayList p, int n)
	{
		int i;
		
		// The flip uses local coordinates, so it must run before the shift to the page origin;
		// with a width of 100, x=10 becomes 89.
		if (size.isBit40())
		{
			i=bounds.right-bounds.left-1;
			for (int k=0; k<n; k++)
			{
				((Point)(p.get(k))).x=i-((Point)(p.get(k))).x;
			}
		}
		
		if (size.isBit80())
		{
			i=bounds.bottom-bounds.top-1;
			for (int k=0; k<n; k++)
			{
				((Point)(p.get(k))).y=i-((Point)(p.get(k))).y;
			}
		}
		
		int dx=bounds.left;
		int dy=bounds.top;		
		for (int k=0; k<n; k++)
		{
			((Point)(p.get(k))).x=((Point)(p.get(k))).x+dx; 
			((Point)(p.get(k))).y=((Point)(p.get(k))).y+dy; 
		}
	}

	// Get corner points of the bounds, rotated and mirrored.
	
	void fillCornersFromRect(Rect bounds, Point[] p)
	{		
		Object[]	d=new Object[1];
		int			rotation=0;
		
		// The rotation attribute is consulted only when bit 0x100 is set; otherwise the plain
		// top-left/bottom-right pair is used.
		if ((size.bits&0x00000100)!=0)
		{
			if (findEntry(4, d))
			{
				rotation=(Integer)(d[0]);
			}
			else
			{
				rotation=0;
			}
		}
		
		// Unlisted rotation values leave p unchanged before the mirror swaps.
		switch (rotation)
		{
		case 0:
			p[0].x=bounds.left;
			p[0].y=bounds.top;
			p[1].x=bounds.right;
			p[1].y=bounds.bottom;
			break;
		
		case 5898240:
			p[0].x=bounds.right;
			p[0].y=bounds.top;
			p[1].x=bounds.left;
			p[1].y=bounds.bottom;
			break;
		
		case 11796480:
			p[0].x=bounds.right;
			p[0].y=bounds.bottom;
			p[1].x=bounds.left;
			p[1].y=bounds.top;
			break;
		
		case 17694720:
			p[0].x=bounds.left;
			p[0].y=bounds.bottom;
			p[1].x=bounds.right;
			p[1].y=bounds.top;
			break;
		}
		
		// Mirroring swaps the two corners' x or y rather than reflecting them, since both lie on
		// the rectangle's edges.
		if (size.isBit40())
		{
			int t;
			t=p[0].x; p[0].x=p[1].x; p[1].x=t;
		}
		
		if (size.isBit80())
		{
			int	t;
			t=p[0].y; p[0].y=p[1].y; p[1].y=t;
		}
	}

	// Mirror shape points.
	
	void transformPoints(Rect bounds, Point[] p, int n)
	{
		
		int i;
		int k;
		
		if (size.isBit40())
		{
			i=bounds.right-bounds.left-1;
			for (k=0; k<n; k++)
			{
				p[k].x=i-p[k].x;
			}
		}
		
		if (size.isBit80())
		{
			i=bounds.bottom-bounds.top-1;
			for (k=0; k<n; k++)
			{
				p[k].y=i-p[k].y;
			}
		}
		
		int dx=bounds.left;
		int dy=bounds.top;
		
		for (k=0; k<n; k++)
		{
			p[k].x=p[k].x+dx; 
			p[k].y=p[k].y+dy; 
		}
	}

	// Create shape label for text on shape.
	
	void setLabel(String w)
	{
		// A null argument keeps the current label except for the listed kinds, which take their
		// default text from getLabel.
		if (w!=null)
		{
			label=w;
		}
		else
		{
			switch (kind)
			{
				case 7:
				case 11:
				case 12:
				case 14:
				case 19:
					
					label=getLabel();
					break;
				
				default:
					
					break;
			}
		}
	}
	
	// Add end caps (arrows) to this line.
	
	void addEndCaps(LayoutState l)
	{
		int		i0;
		int		i1;
	
		// Direction is taken from a point up to 10 steps into the first path, so one tiny final
		// segment does not skew the arrow; with a path of 4 points the start arrow aims from point
		// 3 to point 0.
		i0=Math.min(10, (Integer)(l.pathLengths.get(0))-1);
		addArrowHead(464, l,
			((Point)(l.points.get(i0))).x, ((Point)(l.points.get(i0))).y,
			((Point)(l.points.get(0))).x, ((Point)(l.points.get(0))).y);
		
		// pathLengths.get(0) and the first path's points stay at the front after the start arrow
		// is appended, so these indices remain valid.
		i1=(Integer)(l.pathLengths.get(0))-1;
		i0=Math.max(i1-10, 0);
		addArrowHead(465, l,
			((Point)(l.points.get(i0))).x, ((Point)(l.points.get(i0))).y,
			((Point)(l.points.get(i1))).x, ((Point)(l.points.get(i1))).y);
	}
	
	// Draw Pattern Tile.
	
	void drawTile3(BoardPainter canvas, int type, Rect bounds)
	{
		Rect				smallBounds;
		Rect				tileBounds;
		int					tileHeight;
		int					p;
		Pen					stroke;
		IntHolder			brush;
		Xfermode			previousMode;		
		DocumentEntry		documentEntry;
		ArrayList			cells;
		int					i;
		
		tileBounds=new Rect();
		// The tile size comes from the current format's width in the active undo entry, treated as
		// a percentage of the pattern bitmap's width ta.
		documentEntry=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
		cells=documentEntry.formats;
		smallBounds=new Rect();
		int ta=Global.sPatternBitmapA.getWidth();
		tileHeight=((CellFormat)(cells.get(documentEntry.current))).width;
		p=Evaluator.mulDiv(4, tileHeight, 100);
		// The tile is inset 4% of that scale from the left, centred vertically, and clipped to
		// bounds.
		tileBounds.left=Math.min(bounds.left+p, bounds.right);
		tileBounds.right=Math.min(tileBounds.left+Evaluator.mulDiv(ta, tileHeight, 100), bounds.right);
		tileBounds.top=Math.max(bounds.top+(bounds.bottom-bounds.top)/2-Evaluator.mulDiv(ta, tileHeight, 200), bounds.top);
		tileBounds.bottom=Math.min(tileBounds.top+Evaluator.mulDiv(ta, tileHeight, 100), bounds.bottom);
		
		if (isSymmetric())
		{
			i=getFillOpacity();
			// Colour indices of 64 and above fall back to black for the pen and white for the
			// brush; smaller ones index the entry's palette.
			if (i>=64)
			{
				i=0; // Black.
			}
			else
			{
				i=documentEntry.palette[i]; // Colour.
			}
	
			stroke=canvas.setPen(new Pen(0xFF000000|i));
		}
		else
		{
			stroke=canvas.setPen(Global.sNoPen);
		}
		
		if (isMirrored())
		{
			i=getAlpha();
			if (i>=64)
			{
				i=0xFFFFFF; // White.
			}
			else
			{
				i=documentEntry.palette[i]; // Colour.
			}
			
			brush=canvas.setBrush(new IntHolder(0xFF000000|i));
		}
		
		else
		{
			brush=canvas.setBrush(Global.sWhiteBrush);
		}
		
		canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
		// setPen and setBrush return the previous objects, restored here so the bitmap and label
		// drawing leave the painter as it was.
		canvas.setBrush(brush);
		canvas.setPen(stroke);
		if (type==12)
		{
			// Mask.
			
			smallBounds.left=0;
			// The pattern bitmap is a column of ta-square tiles; active selects a later block of
			// rows and firstRow offsets within it.
			smallBounds.top=(active ? 9 : 3)*ta;
			smallBounds.right=smallBounds.left+ta;
			smallBounds.bottom=smallBounds.top+ta;
			// Type 12 draws in two passes, a multiplied mask then a lightened overlay, restoring
			// the previous transfer mode after each.
			previousMode=canvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.setXfermode(previousMode);
			
			// Overlay.
			
			smallBounds.top=((active ? 10 : 4)+firstRow)*ta;
			smallBounds.bottom=smallBounds.top+ta;
			previousMode=canvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.setXfermode(previousMode);
		}
		else
		{
			smallBounds.left=0;
			smallBounds.top=((active ? 6 : 0)+firstRow)*ta;
			smallBounds.right=smallBounds.left+ta;
			smallBounds.bottom=smallBounds.top+ta;
			previousMode=canvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			canvas.canvas.drawBitmap(Global.sPatternBitmapA, smallBounds, tileBounds, canvas.paint);
			canvas.setXfermode(previousMode);
		}
		
		if (label!=null&&label.length()>0)
		{
			int xp;
			int yp;
			int	savedColor;
			int t00;
			Extent2 et=new Extent2();
			// The height of "1" approximates the line height used to centre the label vertically
			// beside the tile, 2% of the scale to its right.
			canvas.measureText("1", 0, 1, et);
			t00=et.height;
			xp=tileBounds.right+Evaluator.mulDiv(2, tileHeight, 100);
			yp=(bounds.top+(bounds.bottom-bounds.top)/2)-t00/2;
			savedColor=canvas.setTextColor(0xFF000000);
			canvas.drawText(xp, yp, 4, bounds, label, 0, label.length(), null);
			canvas.setTextColor(savedColor);
		}
		
	}
	
	// Draw drop-down box with the text of the selected item and its button.
	
	void drawFrame(BoardPainter canvas, Rect bounds)
	{
		canvas.drawBorder(bounds, active);
		// The border is inset 1 pixel when active and 2 otherwise; the button is a square as tall
		// as the inset border, at its right end.
		int		indent=active ? 1 : 2;
		Rect	border=null;
		Rect	buttonBounds=null;
		Rect	labelBounds=null;		
		border=new Rect();
		border.left=bounds.left+indent; 
		border.top=bounds.top+indent; 
		border.right=bounds.right-indent;
		border.bottom=bounds.bottom-indent;		
		buttonBounds=new Rect();
		buttonBounds.left=border.right-(border.bottom-border.top);
		buttonBounds.top=border.top;
		buttonBounds.right=border.right;
		buttonBounds.bottom=border.bottom;
		labelBounds=new Rect();
		labelBounds.left=border.left;
		labelBounds.top=border.top;
		labelBounds.right=buttonBounds.left;
		labelBounds.bottom=border.bottom;		
		canvas.fillRect(labelBounds, Global.sLabelBrush);
		// Cell text is shown only when offsetX is non-zero and handle 2 has a type; otherwise the
		// label area stays blank.
		if (offsetX != 0&&handles[2].type!=0)
		{
			int	sheetID=0;
			int	t;
			
			sheetID=Global.sUndoIndex;
			DocumentEntry docEntry=(DocumentEntry)(Global.sUndoStack.get(sheetID));
			t=docEntry.current;
			Box4 box=new Box4();
			Position pos=new Position();
			
			// hitTest fills box with the document and format holding the linked range and pos with
			// its origin; offsetX-1 then picks the column within it.
			if (hitTest(sheetID, t, 2, box, pos))
			{
				pos.xLow+=offsetX-1;

				ArrayList c=((CellFormat)((DocumentEntry)(Global.sUndoStack.get(box.docIndex))).formats.get(box.formatIndex)).formula.entries;				
				int[] 	indexes=new int[1];
				if (Evaluator.findCell(c, pos.xLow, pos.yLow, indexes))
				{
					String s=Evaluator.cellText(box.docIndex, box.formatIndex, ((CellState2)(c.get(indexes[0]))));
					
					if (s!=null)
					{
						if (s.length()>0)
						{
							int xp;
							int yp;
							int	savedColor;
							int t00;
							xp=labelBounds.left+2;
							Extent2 et=new Extent2();
							canvas.measureText(s, 0, s.length(), et);
							t00=et.height;
							// Text is centred vertically in the label area using its measured
							// height.
							yp=labelBounds.top+(labelBounds.bottom-labelBounds.top-t00)/2;
							savedColor=canvas.setTextColor(0xFF000000);
							canvas.drawText(xp, yp, 4, labelBounds, s, 0, s.length(), null);
							canvas.setTextColor(savedColor);
						}
					}
				}
			}
		}
		
		// A non-zero pressState draws the button pressed.
		canvas.drawButton(buttonBounds, pressState!=0, false);
	}
	
	// Draw as a button, pressed or not.
	
	void drawBackground(BoardPainter canvas, Rect bounds, boolean won)
	{
		canvas.drawButton(bounds, pressState!=0, won);
		return;
	}
}

/*
 * Holds one chart's settings and draws the chart: its type, title, legend, two axes, the series
 * list and the style references it has added to the document. The Excel readers fill the record
 * fields and then call joinExcel5 or joinExcel97, which copy them into the fields the drawing
 * reads. bindSeries builds a default chart from a selected worksheet range instead. initLayout
 * prepares the shared layout state in Global.sHelperX and calls layoutChart, which evaluates each
 * series' formulas into RangeValues and fits the axis scales. It then draws the title, legend and
 * axis titles, each taking its space off sHelperX.plotBounds, and passes the remaining rectangle
 * to the drawing method for the chart type. Every drawing step takes its palette and styles from
 * the document at Global.sUndoIndex, and swaps the painter's pen, fill, colour or font in and back
 * out around what it draws.
 */
package uk.solveza.spreadce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.util.ArrayList;

/**
 * The draw and reserve methods read and shrink layout state in Global.sHelperX that initLayout
 * sets up, so they only make sense inside a layoutChart pass started from there. The readers,
 * bindSeries and the Format Chart dialog change instances in place.
 */
class ActiveTool {
    /**
     * Picks the drawing method in layoutChart: 0 column, 1 bar, 2 line, 3 pie, 4 scatter, 5 area,
     * 6 rings drawn by drawPieChart, 7 radar. Any other value draws only the title, legend and
     * axis titles.
     */
    int chartType=0;
    /**
     * text is what drawTitle prints, and size holds the formatsCache index of the title's font,
     * which the join methods copy in from the reader's field.
     */
    final NamedValue title=new NamedValue();
    /**
     * ChartSeries objects in drawing order. Index k here matches index k in the RangeValues list
     * that buildSeriesValues produces, and every drawing loop depends on that pairing.
     */
    final ArrayList series=new ArrayList();
    /**
     * axes[0] is the category axis (the x axis for scatter charts) and axes[1] the value axis. In
     * each, primary holds the scale, secondary the ticks, label position and label colour,
     * tertiary the label font and quaternary the axis title and its font.
     */
    final Attributes axes[]=new Attributes[]{new Attributes(),new Attributes()};
    /**
     * StyleRef entries that pair a key with an index into the document's formatsCache.
     * findOrAddStyle searches them, so asking again for the same key and look returns the existing
     * index instead of adding another style.
     */
    final ArrayList refs=new ArrayList();
    /**
     * visible switches the legend on, position picks its side as drawLegend lays it out, and index
     * is its font style. An index of 0 makes drawLegend use defaultIndices[0].
     */
    final Legend legend=new Legend();
    /**
     * [0] is the default legend font style and [1] the default axis label font style. bindSeries
     * fills both and resetAll zeroes them. A zero font index on the legend or on an axis label
     * falls back to these.
     */
    int[] defaultIndices=new int[2];
    /**
     * The element last matched by parseSeriesName: first is its tag, second the series, axis or
     * gridline number, third the point number. It is written only when parseSeriesName returns
     * true.
     */
    final IntTriple selection=new IntTriple();
    int cachedIndex=0;
    boolean autoLayout=true;
    // ---- the same legend, title and default fonts under the Excel 5 to 97 readers' names,
    // the chart kind as the Excel 5 reader reads it (the chart step joins it with chartType), and
    // the font basis records (SeriesRef) of the chart ----
    final Legend legendInfo=legend;
    /**
     * legendInfo and chartInfo are the same object as legend, not copies, so a reader that writes
     * through either name changes what drawLegend reads.
     */
    final Legend chartInfo=legend;
    /**
     * Same object as title, so fields a reader sets here are the ones joinExcel5 and joinExcel97
     * read back through title.
     */
    final NamedValue titleBlock=title;
    /**
     * Same array as defaultIndices, so a reader's writes through offsets set the default legend
     * and axis label fonts.
     */
    final int[] offsets=defaultIndices;
    int kind=0;
    final ArrayList seriesRefs=new ArrayList();

    // ---- the chart type as the Format Chart dialog shows it while it is open (the
    // type listener sets it with ChartData.chartObject.chartType), and createStyle under the
    // dialog's name ----
    int type=0;

    /**
     * Returns createStyle's result unchanged: the formatsCache index of a copy of the document's
     * first style with the requested weight and point size, reused if one already exists under the
     * same key.
     */
    int allocateIndex(int docIndex,int key,boolean bold,int points)
    {
        return createStyle(docIndex,key,bold,points);
    }

    /**
     * A chart starts as resetAll leaves it: both axes shown, gridlines on neither, scales that
     * follow the data, ticks outside, labels next to the axes.
     */
    ActiveTool()
    {
        // The field initialisers have already created axes, title and legend, so resetAll has
        // objects to write into.
        resetAll();
    }

    /**
     * After the Excel 5 and 95 reader (WorkbookLoader) read this chart: its chart type, title and
     * legend fonts, the series, and each axis's scale (when the axis has one), ticks (when read),
     * label font and title become the fields the drawing reads.
     */
    void joinExcel5()
    {
        // The Excel 5 reader keeps the chart kind in kind, so it replaces whatever chartType held.
        chartType=kind;
        // In this reader's layout the title font is in title.index, and drawTitle reads the font
        // from title.size.
        title.size=title.index;
        // The legend font arrives in fontIndex, and drawLegend reads legend.index.
        legend.index=legend.fontIndex;
        for(int k=0;k<series.size();k++)
            ((ChartSeries)series.get(k)).joinExcel5();
        for(int j=0;j<2;j++)
        {
            Attributes a=axes[j];
            // The Excel 5 reader stores the axis options in scale.flags and the tick marks and
            // label colour in layout, while the label font sits in the axis title's fontIndex.
            // joinAxis turns either layout into the same drawn fields.
            joinAxis(a,a.scale.flags,a.layout.majorTick,a.layout.minorTick,a.layout.color,a.title.fontIndex);
            // The axis title text and its font index go to quaternary, where drawRotatedTitle and
            // drawFooter read them.
            a.quaternary.label=a.labelText.text;
            a.quaternary.count=a.labelText.index;
        }
    }

    /** The same after the Excel 97 reader (SpreadCeReader); the chart type it reads is chartType. */
    void joinExcel97()
    {
        // The Excel 97 reader keeps the title font in title.font. It has no separate kind field,
        // because it reads the chart type straight into chartType.
        title.size=title.font;
        legend.index=legend.font;
        for(int k=0;k<series.size();k++)
            ((ChartSeries)series.get(k)).joinExcel97();
        for(int j=0;j<2;j++)
        {
            Attributes a=axes[j];
            // Here the options come from the VALUERANGE, the marks and colour from the TICK, and
            // the label font from labels.font.
            joinAxis(a,a.range.options,a.tick.majorMark,a.tick.minorMark,a.tick.options,a.labels.font);
            // The Excel 97 axis title is in title, so its text and font index move to quaternary
            // for drawRotatedTitle and drawFooter.
            a.quaternary.label=a.title.text;
            a.quaternary.count=a.title.font;
        }
    }

    /** An axis's VALUERANGE (options its flags) and TICK (the marks and labels' colour) as drawn. */
    private static void joinAxis(Attributes a,int options,int majorMark,int minorMark,int color,int labelFont)
    {
        // A NaN minimum means the reader set no scale for this axis, so primary keeps what
        // resetAll or bindSeries left there.
        if(!Double.isNaN(a.range.min))
        {
            // primary stores the minimum in startX, the maximum in startY, the major unit in endX,
            // the minor unit in endY and the crossing value in angle. computeScale later replaces
            // startX, startY and endX wherever the flags leave them automatic.
            a.primary.startX=a.range.min;
            a.primary.startY=a.range.max;
            a.primary.endX=a.range.majorUnit;
            a.primary.endY=a.range.minorUnit;
            a.primary.angle=a.range.crossesAt;
            a.primary.flags=options;
        }
        // A negative labelPosition means no TICK values were read, so marks, label position and
        // label colour keep their defaults.
        if(a.tick.labelPosition>=0)
        {
            a.secondary.first=majorMark;
            a.secondary.second=minorMark;
            a.secondary.third=a.tick.labelPosition;
            a.secondary.fourth=a.tick.backgroundMode;
            a.secondary.fifth=color;
        }
        // Always copied, even when 0; a 0 makes the drawing code use defaultIndices[1] for the
        // axis labels.
        a.tertiary.index=labelFont;
    }

    // resetAll under the name the readers call it by before they read a chart object's records.
    void reset()
    {
        resetAll();
    }

    /**
     * Draws one legend entry: a size-by-size square stroked with penColor and filled with
     * brushColor, both indices into the current document's palette, then text starting labelPad
     * right of the square. extent holds the text's width (low) and height (high) afterwards, and
     * drawLegend uses them to advance to the next entry.
     */
    static void drawSwatchLabel(int x,int y,int size,Extent2 extent,String text,int penColor,int brushColor)
    {
        // The current document's columnWidths array is used as the colour palette; every colour
        // argument in this class indexes it.
        int[] palette=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths;
        // The high byte is forced to 0xff so the square is drawn opaque whatever alpha bits the
        // palette entry holds.
        Pen pen=new Pen(palette[penColor]|0xff000000);
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(pen);
        Brush brush=new Brush(palette[brushColor]|0xff000000);
        IntHolder oldBrush=Global.sHelperX.painter.swapFill(brush);
        Global.sHelperX.painter.drawRect(x,y,x+size,y+size);
        // Fill and stroke go back in reverse order of the swaps, leaving the painter as the caller
        // had it.
        Global.sHelperX.painter.swapFill(oldBrush);
        Global.sHelperX.painter.swapStroke(oldPen);
        int length=text.length();
        Global.sHelperX.painter.drawTextRun(x+size+Global.sHelperX.labelPad,y,0,null,text,0,length,null);
        // Measured after drawing only to report the size; the text was already placed using the
        // square's size and labelPad.
        Global.sHelperX.painter.measureText(text,0,length,extent);
    }

    /**
     * Draws the first length characters of text at (x,y) with the black stroke, putting the
     * previous stroke back afterwards. The current font and paint colour apply, so callers set the
     * label font first.
     */
    static void drawCaption(String text,int length,int x,int y)
    {
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
        Global.sHelperX.painter.drawTextRun(x,y,0,null,text,0,length,null);
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Turns a series index into a marker shape for series whose markerShape is -1. The nine-entry
     * table repeats, so series 9 gets the same shape as series 0 and series 10 the same as series
     * 1.
     */
    static int cycleSymbol(int index)
    {
        byte[] symbols={2,1,3,4,5,8,9,6,7};
        return symbols[index%symbols.length];
    }

    /**
     * Draws count+1 light grey lines across the plot, evenly spaced from plotBounds.bottom up to
     * plotBounds.top; drawBarChart uses them as category gridlines. Example: bottom 200, top 100,
     * count 4 gives y 200, 175, 150, 125 and 100. count divides, so it must be at least 1.
     */
    static void drawHorizontalCategoryGrid(int count)
    {
        Point[] points=new Point[2];
        // The array starts as nulls and the next lines write point fields, so allocatePoints has
        // to fill it with Point objects first; every method here does the same.
        Evaluator.allocatePoints(points);
        points[0].x=Global.sHelperX.plotBounds.right;
        points[1].x=Global.sHelperX.plotBounds.left;
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorLightGray);
        for(int k=0;k<=count;k++)
        {
            // Integer arithmetic: the product is formed before dividing by count, so the lines
            // keep exact even spacing where the height allows.
            points[0].y=Global.sHelperX.plotBounds.bottom-(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*k/count;
            points[1].y=points[0].y;
            Global.sHelperX.painter.drawPolyline(points,0,2);
        }
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Draws a black line across the full plot width at y. The chart methods use it for the
     * category axis line at the zero row.
     */
    static void drawHorizontalRule(int y)
    {
        Point[] points=new Point[2];
        Evaluator.allocatePoints(points);
        points[0].x=Global.sHelperX.plotBounds.left;
        points[0].y=y;
        points[1].x=Global.sHelperX.plotBounds.right;
        points[1].y=points[0].y;
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
        Global.sHelperX.painter.drawPolyline(points,0,2);
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Draws a black line down the full plot height at x. The chart methods use it for the value
     * axis line.
     */
    static void drawVerticalRule(int x)
    {
        Point[] points=new Point[2];
        Evaluator.allocatePoints(points);
        points[0].x=x;
        points[0].y=Global.sHelperX.plotBounds.top;
        points[1].x=points[0].x;
        points[1].y=Global.sHelperX.plotBounds.bottom;
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
        Global.sHelperX.painter.drawPolyline(points,0,2);
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Draws count+1 light grey vertical lines over the plot. Each x is left plus spacingAt(k,
     * width, count), the same offset drawCategoryAxis gives its tick marks, so gridlines and ticks
     * line up.
     */
    static void drawVerticalCategoryGrid(int count)
    {
        Point[] points=new Point[2];
        Evaluator.allocatePoints(points);
        points[0].y=Global.sHelperX.plotBounds.bottom;
        points[1].y=Global.sHelperX.plotBounds.top;
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorLightGray);
        for(int k=0;k<=count;k++)
        {
            points[0].x=Global.sHelperX.plotBounds.left+Evaluator.spacingAt(k,Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left,count);
            points[1].x=points[0].x;
            Global.sHelperX.painter.drawPolyline(points,0,2);
        }
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Returns the formatsCache index of a style equal to style under key, adding the style if no
     * ref matches. The caller's style is first changed: colour set to 1 and both borders cleared,
     * so only the remaining fields decide a match. On a miss a copy is appended to the document's
     * formatsCache and a ref to that last slot is recorded.
     */
    int findOrAddStyle(int docIndex,int key,FontStyle style)
    {
        ArrayList styles=((DocumentEntry)Global.sUndoStack.get(docIndex)).formatsCache;
        style.colour=1;
        style.leftBorder=null;
        style.rightBorder=null;
        int k;
        // Empty body: the condition moves k along refs until it finds a ref with the same key
        // whose cached style equals style under stylesEqual, or reaches the end.
        for(k=0;k<refs.size()&&(((StyleRef)refs.get(k)).key!=key||!Evaluator.stylesEqual((FontStyle)styles.get(((StyleRef)refs.get(k)).styleIndex),style));k++)
        {
        }
        // k equal to the size means no match, so a new style and a ref to it are appended.
        if(k==refs.size())
        {
            FontStyle added=new FontStyle();
            styles.add(added);
            Evaluator.copyStyle(added,style);
            StyleRef ref=new StyleRef();
            refs.add(ref);
            ref.key=key;
            ref.styleIndex=styles.size()-1;
        }
        // Serves both paths: after a miss k equals the old size of refs, which is the index of the
        // ref just added.
        return ((StyleRef)refs.get(k)).styleIndex;
    }

    /**
     * Starts from a copy of the document's first style (formatsCache index 0), sets weight 700
     * when bold and 400 otherwise, and stores the size as points*20, so 10 points gives 200.
     * findOrAddStyle then turns the style into an index, reusing a match under the same key.
     */
    int createStyle(int docIndex,int key,boolean bold,int points)
    {
        FontStyle style=new FontStyle();
        Evaluator.copyStyle(style,(FontStyle)((DocumentEntry)Global.sUndoStack.get(docIndex)).formatsCache.get(0));
        style.weight=bold?700:400;
        style.size=points*20;
        return findOrAddStyle(docIndex,key,style);
    }

    /**
     * Releases each series before the list is emptied, and clears the title text, both axis titles
     * and the style refs. Styles already added to formatsCache stay where they are; only the refs
     * that point at them go.
     */
    void clearSeries()
    {
        int size=series.size();
        for(int k=0;k<size;k++)
            ((ChartSeries)series.get(k)).release();
        series.clear();
        title.text=null;
        for(int k=0;k<2;k++)
            axes[k].quaternary.label=null;
        refs.clear();
    }

    /**
     * Takes space off the bottom of the plot for a horizontal value scale. When labels are on it
     * takes the height of "0" in the label font plus tickGap, and when tick marks are on it takes
     * barGap. drawValueScale later draws into this strip.
     */
    void reserveValueAxisBottom(int axis)
    {
        if(axes[axis].secondary.third!=0)
        {
            // fontFor applies the axis label font, or the default label font when the axis has
            // none, and its return value is handed back to applyTextStyle once the text is
            // measured, putting the painter's font back.
            FontSpec oldFont=Evaluator.fontFor(axes[axis].tertiary.index!=0?axes[axis].tertiary.index:defaultIndices[1]);
            Extent2 extent=new Extent2();
            // One digit stands for every label's height, which is enough because all labels share
            // the font.
            Global.sHelperX.painter.measureText("0",0,1,extent);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.bottom-=extent.high;
            Global.sHelperX.plotBounds.bottom-=Global.sHelperX.tickGap;
        }
        if(axes[axis].secondary.first!=0)
            Global.sHelperX.plotBounds.bottom-=Global.sHelperX.barGap;
    }

    /**
     * Draws tick marks and number labels for a horizontal value scale along y, for the given axis.
     * Values start at startX and grow by endX until one reaches startY, so one value at or past
     * the maximum is always tried. Any value mapped beyond plotBounds.right is skipped. Example:
     * range 0..10 with step 4 tries 0, 4, 8 and 12, and 12 falls outside. computeScale keeps endX
     * above zero, which lets the loop end.
     */
    void drawValueScale(int y,int formatIndex,int axis)
    {
        if(axes[axis].secondary.first!=0||axes[axis].secondary.third!=0)
        {
            Point[] points=new Point[2];
            Evaluator.allocatePoints(points);
            String format=null;
            ScaleSetting oldPen;
            if(axes[axis].secondary.first!=0)
            {
                oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
                // Tick marks hang barGap below y, into the strip reserveValueAxisBottom reserved.
                points[0].y=Global.sHelperX.barGap+y;
                points[1].y=y;
            }
            else
                oldPen=null;
            int oldColor;
            FontSpec oldFont;
            if(axes[axis].secondary.third!=0)
            {
                oldFont=Evaluator.fontFor(axes[axis].tertiary.index!=0?axes[axis].tertiary.index:defaultIndices[1]);
                int colorIndex;
                // A label colour of 77 becomes 32767, and 32767 gives colour 0, which is opaque
                // black once 0xff000000 is added. Any other value indexes the palette.
                if(axes[axis].secondary.fifth==77)
                    colorIndex=32767;
                else
                    colorIndex=axes[axis].secondary.fifth;
                int color=colorIndex==32767?0:((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
                // formatIndex is the index buildSeriesValues stored for the first series, so the
                // labels use the number format of that series' source cells.
                format=Evaluator.numberFormatOf(formatIndex);
            }
            else
            {
                oldFont=null;
                oldColor=0;
            }
            int k=0;
            double value;
            do
            {
                value=axes[axis].primary.startX+k*axes[axis].primary.endX;
                // Linear map of value from [startX, startY] onto [left, right]. Example: left 0,
                // right 200, range 0..10, value 4 gives x 80.
                points[0].x=(int)(Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*(value-axes[axis].primary.startX)
                        /(axes[axis].primary.startY-axes[axis].primary.startX));
                if(points[0].x<=Global.sHelperX.plotBounds.right)
                {
                    if(axes[axis].secondary.first!=0)
                    {
                        points[1].x=points[0].x;
                        Global.sHelperX.painter.drawPolyline(points,0,2);
                    }
                    if(axes[axis].secondary.third!=0)
                    {
                        Extent2 extent=new Extent2();
                        // On a log axis the scale holds exponents, so the label shows ten to that
                        // power: 2 prints as 100.
                        String text=Evaluator.formatValue(null,axes[axis].primary.isFlagSixSet()?Math.pow(10.0,value):value,format,0,null);
                        int length=text.length();
                        Global.sHelperX.painter.measureText(text,0,length,extent);
                        // extent.low is the label width, so subtracting half of it centres the
                        // label under its tick. The label goes below the tick and tickGap.
                        Global.sHelperX.painter.drawTextRun(points[0].x-extent.low/2,Global.sHelperX.tickGap+y+Global.sHelperX.barGap,0,null,text,0,length,null);
                    }
                }
                k++;
            }
            while(value<axes[axis].primary.startY);
            // Font and colour are put back only when labels swapped them in; otherwise oldFont and
            // oldColor are just placeholders.
            if(axes[axis].secondary.third!=0)
            {
                Global.sHelperX.painter.applyTextStyle(oldFont);
                Global.sHelperX.painter.swapPaintColor(oldColor);
            }
            if(axes[axis].secondary.first!=0)
                Global.sHelperX.painter.swapStroke(oldPen);
        }
    }

    /**
     * The vertical form of drawValueScale, always for axes[1], drawn at x. Values map from zeroY
     * (the minimum) up to topY (the maximum). Column, line, area and scatter charts pass the
     * plot's bottom and top; the radar chart passes its centre and the top of its circle.
     */
    void drawVerticalScale(int x,int formatIndex,int zeroY,int topY)
    {
        if(axes[1].secondary.first!=0||axes[1].secondary.third!=0)
        {
            Point[] points=new Point[2];
            Evaluator.allocatePoints(points);
            String format=null;
            ScaleSetting oldPen;
            if(axes[1].secondary.first!=0)
            {
                oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
                // Ticks run tickLength to the left of x, into the width reserveLabelWidth added.
                points[0].x=x-Global.sHelperX.tickLength;
                points[1].x=x;
            }
            else
                oldPen=null;
            int oldColor;
            FontSpec oldFont;
            if(axes[1].secondary.third!=0)
            {
                oldFont=Evaluator.fontFor(axes[1].tertiary.index!=0?axes[1].tertiary.index:defaultIndices[1]);
                int colorIndex;
                if(axes[1].secondary.fifth==77)
                    colorIndex=32767;
                else
                    colorIndex=axes[1].secondary.fifth;
                int color=colorIndex==32767?0:((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
                format=Evaluator.numberFormatOf(formatIndex);
            }
            else
            {
                oldFont=null;
                oldColor=0;
            }
            int k=0;
            double value;
            do
            {
                value=axes[1].primary.startX+k*axes[1].primary.endX;
                // Example: zeroY 300, topY 100, range 0..50, value 20 gives y = 300 - 200*20/50 =
                // 220.
                points[0].y=(int)(zeroY-(zeroY-topY)*(value-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
                // Values that map above topY are not drawn, but the loop still ends because value
                // reaches startY.
                if(points[0].y>=topY)
                {
                    if(axes[1].secondary.first!=0)
                    {
                        points[1].y=points[0].y;
                        Global.sHelperX.painter.drawPolyline(points,0,2);
                    }
                    if(axes[1].secondary.third!=0)
                    {
                        Extent2 extent=new Extent2();
                        String text=Evaluator.formatValue(null,axes[1].primary.isFlagSixSet()?Math.pow(10.0,value):value,format,0,null);
                        int length=text.length();
                        Global.sHelperX.painter.measureText(text,0,length,extent);
                        // Right-aligned: the label ends valueGap plus tickLength left of x and is
                        // centred vertically on its tick.
                        Global.sHelperX.painter.drawTextRun(x-Global.sHelperX.valueGap-Global.sHelperX.tickLength-extent.low,points[0].y-extent.high/2,0,null,text,0,
                                length,null);
                    }
                }
                k++;
            }
            while(value<axes[1].primary.startY);
            if(axes[1].secondary.third!=0)
            {
                Global.sHelperX.painter.applyTextStyle(oldFont);
                Global.sHelperX.painter.swapPaintColor(oldColor);
            }
            if(axes[1].secondary.first!=0)
                Global.sHelperX.painter.swapStroke(oldPen);
        }
    }

    /**
     * Draws the category axis below y. Tick marks run down xGap at the count+1 slot boundaries.
     * Under them go labels from the first series' categories, one centred in each slot. Only the
     * first series labels the axis, and at most count labels are drawn, fewer when there are fewer
     * categories.
     */
    void drawCategoryAxis(int count,int y,ArrayList seriesValues)
    {
        if(axes[0].secondary.first!=0)
        {
            Point[] points=new Point[2];
            Evaluator.allocatePoints(points);
            ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
            points[0].y=y;
            points[1].y=points[0].y+Global.sHelperX.xGap;
            for(int k=0;k<=count;k++)
            {
                points[0].x=Global.sHelperX.plotBounds.left+Evaluator.spacingAt(k,Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left,count);
                points[1].x=points[0].x;
                Global.sHelperX.painter.drawPolyline(points,0,2);
            }
            Global.sHelperX.painter.swapStroke(oldPen);
        }
        if(axes[0].secondary.third!=0)
        {
            RangeValues first=(RangeValues)seriesValues.get(0);
            // Labels need the categories as a kind 64 cell, whose matrix holds one cell per
            // category; with any other kind only the ticks appear.
            if(first.cells[0].kind==64)
            {
                FontSpec oldFont=Evaluator.fontFor(axes[0].tertiary.index!=0?axes[0].tertiary.index:defaultIndices[1]);
                int colorIndex;
                if(axes[0].secondary.fifth==77)
                    colorIndex=32767;
                else
                    colorIndex=axes[0].secondary.fifth;
                int color=colorIndex==32767?0:((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
                String format=Evaluator.numberFormatOf(first.indices[0]);
                // count can exceed the number of categories (a later series may have more values),
                // so labelling stops at the shorter of the two.
                int shown=Math.min(first.cells[0].tableSize(),count);
                for(int k=0;k<shown;k++)
                {
                    Extent2 extent=new Extent2();
                    String text;
                    // Kind 1 cells are numbers printed with the categories' own number format,
                    // kind 2 cells print their text, and other kinds print nothing, so each label
                    // still stays in its own slot.
                    switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                    {
                    case 1:
                        text=Evaluator.formatValue(null,((Cell)first.cells[0].matrix.items.get(k)).value,format,0,null);
                        break;
                    case 2:
                        text=((Cell)first.cells[0].matrix.items.get(k)).text;
                        break;
                    default:
                        text="";
                        break;
                    }
                    int length=text.length();
                    Global.sHelperX.painter.measureText(text,0,length,extent);
                    // Halving spacingAt of the odd index 2k+1 gives the middle of slot k, and half
                    // the text width is taken off so the label centres there. The label goes below
                    // the ticks and axisGap.
                    Global.sHelperX.painter.drawTextRun(Global.sHelperX.plotBounds.left
                            +(Evaluator.spacingAt(k*2+1,Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left,count)-extent.low)/2,
                            Global.sHelperX.xGap+y+Global.sHelperX.axisGap,0,null,text,0,length,null);
                }
                Global.sHelperX.painter.applyTextStyle(oldFont);
                Global.sHelperX.painter.swapPaintColor(oldColor);
            }
        }
    }

    /**
     * Evaluates each series' category formula (buffers[0]) and value formula (buffers[1]) into a
     * new RangeValues, one per series in series order, and appends them all to out. j runs from 1
     * down to 0 so the values already exist when a series without categories gets the numbers 1..n
     * made from them.
     */
    void buildSeriesValues(int docIndex,ArrayList out)
    {
        ArrayList built=new ArrayList();
        for(int k=0;k<series.size();k++)
        {
            ChartSeries cs=(ChartSeries)series.get(k);
            RangeValues rv=new RangeValues();
            built.add(rv);
            for(int j=1;j>=0;j--)
            {
                if(cs.buffers[j].count!=0)
                {
                    // The context points at the current document (Global.sUndoIndex) and its
                    // activeIndex, with the remaining fields zeroed.
                    Bounds context=new Bounds();
                    ListState buffer=cs.buffers[j];
                    context.left=Global.sUndoIndex;
                    context.top=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).activeIndex;
                    context.right=0;
                    context.bottom=0;
                    context.selected=false;
                    FormulaEvaluator.evaluate(buffer,rv.cells[j],context);
                    // A result of kind 8 goes through clearErrors and finalizeCell before the code
                    // below reads it.
                    if(rv.cells[j].kind==8)
                    {
                        Evaluator.clearErrors(rv.cells[j],context);
                        Evaluator.finalizeCell(rv.cells[j],context);
                    }
                    // The index stored here is what the drawing later passes to numberFormatOf as
                    // the number format for this range's labels.
                    rv.indices[j]=Evaluator.storeValues(docIndex,buffer,0);
                    if(rv.cells[j].kind==64)
                    {
                        int count=rv.cells[j].tableSize();
                        for(int m=0;m<count;m++)
                        {
                            // Values (j 1) are made numeric: text cells lose their text and fall
                            // through to the case that sets 0, kinds 0 and 16 also become 0, and
                            // kind 4 cells become 1 or 0 from their flag. Categories (j 0) keep
                            // text and kinds 0 and 16, and only kind 4 cells are turned into
                            // numbers.
                            switch(((Cell)rv.cells[j].matrix.items.get(m)).kind)
                            {
                            case 2:
                                if(j==1)
                                    ((Cell)rv.cells[j].matrix.items.get(m)).text=null;
                            case 0:
                            case 16:
                                if(j==1)
                                {
                                    ((Cell)rv.cells[j].matrix.items.get(m)).kind=1;
                                    ((Cell)rv.cells[j].matrix.items.get(m)).value=0.0;
                                }
                                break;
                            case 4:
                                ((Cell)rv.cells[j].matrix.items.get(m)).kind=1;
                                ((Cell)rv.cells[j].matrix.items.get(m)).value=((Cell)rv.cells[j].matrix.items.get(m)).flag?1:0;
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
                else
                {
                    // With no category formula and values in a matrix, generated categories take
                    // the values' firstIndex and count, so the new list has the same shape as the
                    // values.
                    if(j==0&&rv.cells[1].kind==64)
                    {
                        int count=rv.cells[1].tableSize();
                        if(count>0)
                        {
                            // without categories, number the values 1..n
                            rv.cells[0].kind=64;
                            rv.cells[0].matrix=new RowList();
                            rv.cells[0].matrix.firstIndex=rv.cells[1].matrix.firstIndex;
                            rv.cells[0].matrix.count=rv.cells[1].matrix.count;
                            for(int m=0;m<count;m++)
                            {
                                Cell cell=new Cell();
                                rv.cells[0].matrix.items.add(cell);
                                cell.kind=1;
                                cell.value=m+1;
                            }
                        }
                        else
                            rv.cells[j].kind=0;
                    }
                    else
                        rv.cells[j].kind=0;
                    // A range with no formula has no format, so its index is 0.
                    rv.indices[j]=0;
                }
            }
        }
        // The first series' categories label the points of every series by position: where they
        // are fewer than a series' values, blank ones label the rest (a scatter pairs x and y
        // values itself).
        if(chartType!=4&&built.size()>0&&((RangeValues)built.get(0)).cells[0].kind==64)
        {
            // categories is the first series' own list, not a copy, so padding it here changes
            // what drawCategoryAxis, drawSideAxis and the radar and pie labels read.
            RowList categories=((RangeValues)built.get(0)).cells[0].matrix;
            for(int k=0;k<built.size();k++)
            {
                Cell values=((RangeValues)built.get(k)).cells[1];
                if(values.kind==64&&categories.items.size()<values.tableSize())
                {
                    while(categories.items.size()<values.tableSize())
                        categories.items.add(new Cell());
                    // After padding, firstIndex is set to the new item count and count to 1.
                    categories.firstIndex=categories.items.size();
                    categories.count=1;
                }
            }
        }
        out.addAll(built);
    }

    /**
     * Makes room on the left for the bar chart's category labels and ticks. Labels take the width
     * labelSpan measures for the series' categories in the category label font, plus leftGap. Tick
     * marks take stubLength.
     */
    void reserveLeftSpace(ArrayList seriesValues)
    {
        if(axes[0].secondary.third!=0)
        {
            FontSpec oldFont=Evaluator.fontFor(axes[0].tertiary.index!=0?axes[0].tertiary.index:defaultIndices[1]);
            Global.sHelperX.plotBounds.left+=Evaluator.labelSpan(seriesValues);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.left+=Global.sHelperX.leftGap;
        }
        if(axes[0].secondary.first!=0)
            Global.sHelperX.plotBounds.left+=Global.sHelperX.stubLength;
    }

    /**
     * Draws stacked areas. Each series' values are added to running sums, and the band between the
     * previous top edge and the new one is filled as one polygon. Label space is reserved first,
     * then the gridlines, value axis line and value scale are drawn before the bands, and the
     * category axis line and axis last so they lie on top.
     */
    void drawAreaChart(ArrayList seriesValues,int count)
    {
        RangeValues first=(RangeValues)seriesValues.get(0);
        reserveLabelWidth(first.indices[1]);
        // When the scale dips below zero on a linear axis, the category axis sits inside the plot
        // at zero, so no strip is taken at the bottom.
        if(axes[1].primary.startX>=0.0||axes[1].primary.isFlagSixSet())
            reserveBottomSpace();
        int baseY;
        // baseY is the pixel row of value 0 when 0 lies within a non-empty linear scale. Example:
        // bottom 300, top 100, range -10..30 gives 300 - 200*10/40 = 250. In any other case, log
        // scales included, it is the bottom edge.
        if(axes[1].primary.startY>=0.0&&axes[1].primary.startX<=0.0&&axes[1].primary.isFlagSixUnset()&&axes[1].primary.startY!=axes[1].primary.startX)
            baseY=(int)(Global.sHelperX.plotBounds.bottom
                    -(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*(0.0-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
        else
            baseY=Global.sHelperX.plotBounds.bottom;
        int axisX=Global.sHelperX.plotBounds.left;
        if(axes[1].isFlagTwo())
            drawHorizontalValueGrid();
        if(axes[0].isFlagTwo())
            drawVerticalCategoryGrid(count);
        if(axes[1].isFlagOne())
            drawVerticalRule(axisX);
        drawVerticalScale(axisX,first.indices[1],Global.sHelperX.plotBounds.bottom,Global.sHelperX.plotBounds.top);
        // A band needs at least two categories; with one, only the frame, scale and category axis
        // are drawn.
        if(count>1)
        {
            // the first half holds the lower edge, the second half the upper edge in reverse order
            Point[] points=new Point[count*2];
            Evaluator.allocatePoints(points);
            double[] sums=new double[count];
            double range=axes[1].primary.startY-axes[1].primary.startX;
            for(int k=0;k<count;k++)
            {
                // Points sit at slot centres: spacingAt of the odd index 2k+1 over count*2
                // half-slots gives the middle of slot k.
                points[k].x=Global.sHelperX.plotBounds.left+1+Evaluator.spacingAt(k*2+1,Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left,count*2);
                // The mirror point count*2-1-k shares the x of point k, so the upper edge runs
                // right to left and the polygon closes without a separate closing point.
                points[count*2-1-k].x=points[k].x;
                // The first band's lower edge is the zero line, and sums start at 0.
                points[k].y=baseY;
                sums[k]=0.0;
            }
            for(int s=0;s<series.size();s++)
            {
                ChartSeries cs=(ChartSeries)series.get(s);
                RangeValues rv=(RangeValues)seriesValues.get(s);
                // A series with non-zero state.dirty, or whose values are not a matrix, is
                // skipped. It adds nothing to the sums and leaves the lower edge as it was.
                if(cs.state.dirty==0&&rv.cells[1].kind==64)
                {
                    int valueCount=rv.cells[1].tableSize();
                    // count is the largest value count computeScale found over all series, so a
                    // series with fewer values leaves its later points on the previous edge.
                    for(int j=0;j<valueCount;j++)
                    {
                        sums[j]=((Cell)rv.cells[1].matrix.items.get(j)).value+sums[j];
                        // On a log axis a sum at or below zero has no position, so the upper point
                        // is put on the lower edge and the band is flat there.
                        if(!(sums[j]>0.0)&&!axes[1].primary.isFlagSixUnset())
                        {
                            points[count*2-1-j].y=points[j].y;
                        }
                        else
                        {
                            Point point=points[count*2-1-j];
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            // Height above the bottom: (sum - startX) * plot height / range,
                            // taking log10 of the sum on a log axis. Example: height 200, range
                            // 0..40, sum 10 gives 50, so y = bottom - 50.
                            point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(sums[j]):sums[j])-axes[1].primary.startX)*height/range);
                            points[count*2-1-j].y=Global.sHelperX.plotBounds.bottom-points[count*2-1-j].y;
                        }
                    }
                    if(cs.fillColor!=-1)
                    {
                        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorTransparent);
                        // Fill colour 77 takes a palette index from ColorMath.tableEntry by series
                        // position; any other value indexes the palette directly, and -1 skipped
                        // filling above.
                        int colorIndex=cs.fillColor==77?ColorMath.tableEntry(s):cs.fillColor;
                        int color=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                        Brush brush=new Brush(color|0xff000000);
                        Global.sHelperX.painter.swapFill(brush);
                        Global.sHelperX.painter.drawPolygon(points,0,count*2);
                        Global.sHelperX.painter.swapStroke(oldPen);
                        // The fill is set to Global.sPaintWhite here, not back to a saved brush.
                        Global.sHelperX.painter.swapFill(Global.sPaintWhite);
                    }
                    // borderStyle 5 draws no outline. Otherwise only the upper edge is traced,
                    // from the second half of points, which holds that edge right to left, and
                    // each end is drawn one pixel left.
                    if(cs.borderStyle!=5)
                    {
                        int borderColor=cs.borderColor==77?ColorMath.tableEntry(s):cs.borderColor;
                        for(int j=0;j<count-1;j++)
                        {
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[count+j].x-1,points[count+j].y,points[count+j+1].x-1,
                                    points[count+j+1].y,borderColor);
                        }
                    }
                    // The 0x37 bits of labelMode choose the label: 1 prints each value, 16 prints
                    // the series name, and any other combination draws no label for an area chart.
                    if((cs.labelMode&0x37)!=0)
                    {
                        FontSpec oldFont=Evaluator.fontFor(cs.fontIndex);
                        switch(cs.labelMode&0x37)
                        {
                        case 1:
                            for(int j=0;j<valueCount;j++)
                            {
                                double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                                if(axes[1].primary.isFlagSixUnset()||value>0.0)
                                {
                                    String text=Evaluator.formatDouble(value,14);
                                    Extent2 extent=new Extent2();
                                    int length=text.length();
                                    Global.sHelperX.painter.measureText(text,0,length,extent);
                                    // Each value label is centred between the band's lower and
                                    // upper edges at that category.
                                    drawCaption(text,length,points[j].x-extent.low/2,
                                            (points[j].y+points[count*2-1-j].y-extent.high)/2);
                                }
                            }
                            break;
                        case 16:
                        {
                            Extent2 extent=new Extent2();
                            String text;
                            if(cs.label!=null)
                                text=cs.label;
                            else
                                text=String.format(SpreadsheetMessages.seriesNameFormats[Global.sTouchState],Integer.valueOf(s+1));
                            int length=text.length();
                            Global.sHelperX.painter.measureText(text,0,length,extent);
                            int lowerY;
                            int upperY;
                            // The series name goes at the middle category, between that category's
                            // lower edge point and its mirror on the upper edge. With an odd count
                            // that is one category; with an even count the two middle ones are
                            // averaged. Example: count 4 gives middle 1, so points 1 and 2 and
                            // their mirrors 6 and 5 are used.
                            if((count&1)!=0)
                            {
                                upperY=points[count/2].y;
                                lowerY=points[count*3/2].y;
                            }
                            else
                            {
                                int middle=(count-1)/2;
                                upperY=(points[middle].y+points[middle+1].y)/2;
                                int mirrorY=points[count*2-1-middle].y;
                                lowerY=(points[count*2-1-middle-1].y+mirrorY)/2;
                            }
                            // The name is centred across the whole plot width, not at the middle
                            // category's x.
                            Global.sHelperX.painter.drawTextRun((Global.sHelperX.plotBounds.left+Global.sHelperX.plotBounds.right-extent.low)/2,
                                    (lowerY+upperY-extent.high)/2,0,null,text,0,length,null);
                            break;
                        }
                        default:
                            break;
                        }
                        Global.sHelperX.painter.applyTextStyle(oldFont);
                    }
                    // The new upper edge becomes the lower edge of the next series' band, which is
                    // what stacks the areas.
                    for(int j=0;j<count;j++)
                    {
                        points[j].x=points[count*2-1-j].x;
                        points[j].y=points[count*2-1-j].y;
                    }
                }
            }
        }
        if(axes[0].isFlagOne())
            drawHorizontalRule(baseY);
        drawCategoryAxis(count,baseY,seriesValues);
    }

    /**
     * Starts a drawing: sets the fixed pixel gaps on the shared helper, paints the clip white,
     * insets the plot area 5 pixels on every side, installs painter and runs layoutChart. Every
     * later step reads its gaps and bounds from Global.sHelperX, so they have to be set here
     * first.
     */
    void initLayout(BoardPainter painter,Rect clip)
    {
        Global.sHelperX.outerGap=2;
        Global.sHelperX.bottomGap=2;
        Global.sHelperX.titleGap=2;
        Global.sHelperX.axisGap=0;
        Global.sHelperX.tickGap=2;
        Global.sHelperX.leftGap=0;
        Global.sHelperX.valueGap=2;
        Global.sHelperX.rightGap=2;
        Global.sHelperX.swatchGap=2;
        Global.sHelperX.labelPad=2;
        Global.sHelperX.itemGap=5;
        Global.sHelperX.rowGap=5;
        Global.sHelperX.xGap=4;
        Global.sHelperX.barGap=3;
        Global.sHelperX.stubLength=4;
        Global.sHelperX.tickLength=3;
        painter.fillRect(clip,Global.sPaintWhite);
        Global.sHelperX.plotBounds.left=clip.left+5;
        Global.sHelperX.plotBounds.top=clip.top+5;
        Global.sHelperX.plotBounds.right=clip.right-5;
        Global.sHelperX.plotBounds.bottom=clip.bottom-5;
        Global.sHelperX.flipped=false;
        Global.sHelperX.layoutMode=0;
        // The painter must be set before layoutChart, because every step draws through
        // Global.sHelperX.painter.
        Global.sHelperX.painter=painter;
        layoutChart();
    }

    /**
     * Passes range, dx and dy to Evaluator.offsetRange for each series' category and value
     * formula. Empty formulas (count 0) are skipped.
     */
    void applyRangeOffset(Position range,int dx,int dy)
    {
        for(int i=0;i<series.size();i++)
        {
            ChartSeries cs=(ChartSeries)series.get(i);
            for(int j=0;j<2;j++)
            {
                if(cs.buffers[j].count!=0)
                    Evaluator.offsetRange(0,cs.buffers[j],range,dx,dy);
            }
        }
    }

    /**
     * Fits one axis's scale to the data. It takes the largest count and the smallest and largest
     * values over all series, lets computeAxisBounds choose lower, upper and step, then keeps any
     * end or step the flags mark as fixed. outCount[0] returns the largest count, which
     * layoutChart passes on as the number of categories.
     */
    void computeScale(int[] outCount,ArrayList seriesValues,int axis)
    {
        ArrayList scratch=new ArrayList();
        // Only an area chart's value axis is collected with integerStep set.
        boolean integerStep=axis==1&&chartType==5;
        outCount[0]=0;
        double max=0.0;
        double min=0.0;
        for(int i=0;i<series.size();i++)
        {
            RangeValues rv=(RangeValues)seriesValues.get(i);
            int[] seriesCount=new int[1];
            double[] seriesMin={0.0};
            double[] seriesMax={0.0};
            if(rv.cells[axis].kind==64)
            {
                Evaluator.collectStats(rv.cells[axis],seriesCount,seriesMin,seriesMax,integerStep,scratch,outCount[0],axes[axis].primary.isFlagSixSet());
            }
            else
            {
                seriesCount[0]=0;
                seriesMin[0]=0.0;
                seriesMax[0]=0.0;
            }
            if(i==0)
            {
                outCount[0]=seriesCount[0];
                min=seriesMin[0];
                max=seriesMax[0];
            }
            else
            {
                if(seriesCount[0]>outCount[0])
                    outCount[0]=seriesCount[0];
                if(seriesMin[0]<min)
                    min=seriesMin[0];
                if(seriesMax[0]>max)
                    max=seriesMax[0];
            }
        }
        double[] lower={0.0};
        double[] upper={0.0};
        double[] step={0.0};
        // On a log scale min and max become whole exponents: data 3..450 give 0 and 3. A min at or
        // below zero gives 0, and a max at or below zero gives 1.
        if(axes[axis].primary.isFlagSixSet())
        {
            if(min>0.0)
                min=Math.floor(Math.log10(min));
            else
                min=0.0;
            max=max>0.0?Math.ceil(Math.log10(max)):1.0;
        }
        // Where an end is fixed, its value goes to computeAxisBounds in place of the data's, so
        // the step it picks fits the range that will be drawn.
        Evaluator.computeAxisBounds(axes[axis].primary.isFlagOneUnset()?axes[axis].primary.startX:min,axes[axis].primary.isFlagTwoUnset()?axes[axis].primary.startY:max,lower,upper,step);
        // Log bounds and step are rounded out to whole exponents, so every tick lands on a power
        // of ten.
        if(axes[axis].primary.isFlagSixSet())
        {
            lower[0]=Math.floor(lower[0]);
            upper[0]=Math.ceil(upper[0]);
            step[0]=Math.ceil(step[0]);
        }
        // Fixed settings override whatever computeAxisBounds chose.
        if(axes[axis].primary.isFlagOneUnset())
            lower[0]=axes[axis].primary.startX;
        if(axes[axis].primary.isFlagTwoUnset())
            upper[0]=axes[axis].primary.startY;
        if(axes[axis].primary.isFlagThreeUnset())
            step[0]=axes[axis].primary.endX;
        // The tick loops in the scale and grid methods step by endX until they reach the maximum,
        // so a step at or below zero becomes 1.
        if(step[0]<=0.0)
            step[0]=1.0;
        // flags&7 decides how an empty or short range is widened. With 1 or 5, lower moves to one
        // step below upper when it is not below it. With 2, 3 or 6, upper rises to one step above
        // lower when the range is under one step. Any other value leaves them. Example: flags 1,
        // lower 10, upper 10, step 2 gives lower 8.
        switch(axes[axis].primary.flags&7)
        {
        case 1:
        case 5:
            if(upper[0]<=lower[0])
                lower[0]=upper[0]-step[0];
            break;
        case 2:
        case 3:
        case 6:
            if(upper[0]-lower[0]<step[0])
                upper[0]=lower[0]+step[0];
            break;
        default:
            break;
        }
        // Results are written back into the axis; startX, startY and endX are the scale every
        // drawing method reads.
        axes[axis].primary.startX=lower[0];
        axes[axis].primary.startY=upper[0];
        axes[axis].primary.endX=step[0];
    }

    /**
     * Matches a chart element name such as "Legend", "Axis 1", "S2P3" or "Text S1P2", ignoring
     * case and trailing spaces. If the element exists in this chart, it stores the tag, number and
     * point in selection and returns true. name must not be empty, since charAt(0) is read when
     * nothing else matched.
     */
    boolean parseSeriesName(String name)
    {
        String lower=name.toLowerCase();
        int tag=0;
        int length;
        // length is the name's length without trailing spaces, so "Legend  " still counts as an
        // exact match.
        for(length=name.length();length>0&&Evaluator.isSpaceChar(name.charAt(length-1));length--)
        {
        }
        boolean found=false;
        // Whole-name components. Chart keeps tag 0, as the tag array is zero-filled.
        String[] components={"Chart","Corners","Floor","Legend","Plot","Title","Walls"};
        int[] componentTags=new int[7];
        componentTags[1]=18;
        componentTags[2]=16;
        componentTags[3]=2;
        componentTags[4]=1;
        componentTags[5]=4;
        componentTags[6]=17;
        int k=0;
        // The first component the name starts with decides. An exact length match sets its tag,
        // and a longer name stops the search without a tag, leaving it to the numbered elements
        // below.
        while(k<components.length)
        {
            int componentLength=components[k].length();
            if(!lower.startsWith(components[k].toLowerCase()))
            {
                k++;
                continue;
            }
            if(componentLength==length)
            {
                tag=componentTags[k];
                found=true;
            }
            break;
        }
        int point;
        int number;
        // The labelled block lets a numbered element match skip the resets of number and point
        // below; every other path leaves both 0.
        parsed:
        {
            if(!found)
            {
                // Order matters: the loop stops at the first prefix that matches even if no valid
                // number follows, so SeriesLine, Text Axis and Text S come before S and Text.
                // "S2P3" and "Text S1P2" fail here and are handled further down.
                String[] elements={"Arrow","Axis","DownBar","Dropline","Gridline","Hiloline","Legend Entry",
                        "Legend Marker","SeriesLine","S","Text Axis","Text S","Text","UpBar"};
                int[] elementTags={7,3,12,9,8,10,22,21,13,14,5,15,6,11};
                for(int e=0;e<elements.length;e++)
                {
                    int position=elements[e].length();
                    if(lower.startsWith(elements[e].toLowerCase()))
                    {
                        for(;position<length&&Evaluator.isSpaceChar(name.charAt(position));position++)
                        {
                        }
                        number=0;
                        // Digits accumulate left to right: "Axis 12" gives 1 and then 12.
                        for(;position<length&&name.charAt(position)>='0'&&name.charAt(position)<='9';position++)
                            number=number*10+name.charAt(position)-48;
                        // The number must run to the end of the trimmed name and be at least 1.
                        if(position==length&&number>0)
                        {
                            tag=elementTags[e];
                            point=0;
                            found=true;
                            break parsed;
                        }
                        break;
                    }
                }
            }
            number=0;
            point=0;
        }
        if(!found)
        {
            // Handles S<series>E, S<series>P<point> and S<series>T<point>, with spaces allowed
            // after S and after the series number.
            if(Character.toUpperCase(name.charAt(0))=='S')
            {
                int position;
                for(position=1;position<length&&Evaluator.isSpaceChar(name.charAt(position));position++)
                {
                }
                int seriesNumber=0;
                for(;position<length&&name.charAt(position)>='0'&&name.charAt(position)<='9';position++)
                    seriesNumber=seriesNumber*10+name.charAt(position)-48;
                if(seriesNumber>0)
                {
                    for(;position<length&&Evaluator.isSpaceChar(name.charAt(position));position++)
                    {
                    }
                    // The letter after the series number picks the kind: E must end the name,
                    // while P and T must be followed by a point number that ends it.
                    switch(Character.toUpperCase(name.charAt(position)))
                    {
                    case 'E':
                        if(position+1==length)
                        {
                            tag=20;
                            point=0;
                            found=true;
                            number=seriesNumber;
                        }
                        break;
                    case 'P':
                    case 'T':
                    {
                        int pointNumber=0;
                        int end;
                        for(end=position+1;end<length&&name.charAt(end)>='0'&&name.charAt(end)<='9';end++)
                            pointNumber=pointNumber*10+name.charAt(end)-48;
                        if(end==length&&pointNumber>0)
                        {
                            // P gets tag 14, the tag a plain "S<n>" gets, now with a point; T gets
                            // 19.
                            tag=Character.toUpperCase(name.charAt(position))=='P'?14:19;
                            point=pointNumber;
                            number=seriesNumber;
                            found=true;
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
            else if(lower.startsWith("text s"))
            {
                int position;
                for(position=6;position<length&&Evaluator.isSpaceChar(name.charAt(position));position++)
                {
                }
                int seriesNumber=0;
                for(;position<length&&name.charAt(position)>='0'&&name.charAt(position)<='9';position++)
                    seriesNumber=seriesNumber*10+name.charAt(position)-48;
                if(seriesNumber>0)
                {
                    for(;position<length&&Evaluator.isSpaceChar(name.charAt(position));position++)
                    {
                    }
                    switch(Character.toUpperCase(name.charAt(position)))
                    {
                    case 'P':
                    {
                        int pointNumber=0;
                        position++;
                        for(;position<length&&name.charAt(position)>='0'&&name.charAt(position)<='9';position++)
                            pointNumber=pointNumber*10+name.charAt(position)-48;
                        if(position==length&&pointNumber>0)
                        {
                            tag=15;
                            found=true;
                            point=pointNumber;
                            number=seriesNumber;
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
        }
        // The parsed name is then checked against this chart. Only tags 2, 3, 4, 5, 8 and 14 can
        // pass, so names such as Chart, Plot or S1E are recognised but still return false.
        if(found)
        {
            found=false;
            switch(tag)
            {
            // Legend only while it is visible.
            case 2:
                found=legend.visible;
                break;
            // Only axes 1 and 2 exist.
            case 3:
                if(number!=1&&number!=2)
                {
                    found=false;
                    break;
                }
                found=true;
                break;
            case 4:
                if(title.text!=null)
                {
                    found=true;
                    break;
                }
                found=false;
                break;
            // Axis title 1 is the value axis title (axes[1]) and 2 the category axis title
            // (axes[0]). Each counts only when its text is set, and any other number stays false.
            case 5:
                switch(number)
                {
                case 1:
                    if(axes[1].quaternary.label!=null)
                    {
                        found=true;
                        break;
                    }
                    found=false;
                    break;
                case 2:
                    if(axes[0].quaternary.label!=null)
                    {
                        found=true;
                        break;
                    }
                    found=false;
                    break;
                default:
                    break;
                }
                break;
            // Gridline 1 is the value axis gridlines and 3 the category axis gridlines. They count
            // only when isFlagTwo says they are drawn, and any other number stays false.
            case 8:
                switch(number)
                {
                case 1:
                    found=axes[1].isFlagTwo();
                    break;
                case 3:
                    found=axes[0].isFlagTwo();
                    break;
                default:
                    break;
                }
                break;
            // Any series number up to the series count passes; the point number is not checked
            // against the data.
            case 14:
                if(number<=series.size())
                {
                    found=true;
                    break;
                }
                found=false;
                break;
            default:
                break;
            }
            // selection is changed only on success, so a failed lookup keeps the previous element.
            if(found)
            {
                selection.first=tag;
                selection.second=number;
                selection.third=point;
            }
        }
        return found;
    }

    void resetAll()
    {
        for(int j=0;j<2;j++)
        {
            axes[j].setFlagOne();
            axes[j].clearFlagTwo();
            axes[j].primary.startX=0.0;
            axes[j].primary.startY=0.0;
            axes[j].primary.endX=0.0;
            axes[j].primary.angle=0.0;
            axes[j].primary.endY=0.0;
            // 31 is also what bindSeries writes. With it computeScale derives min, max and step
            // from the data.
            axes[j].primary.flags=31;
            axes[j].quaternary.label=null;
            axes[j].quaternary.count=0;
            // Default ticks and labels: major marks 2, no minor marks, labels shown (3),
            // background 1 and label colour 77, which the label drawing turns into opaque black.
            axes[j].secondary.first=2;
            axes[j].secondary.second=0;
            axes[j].secondary.third=3;
            axes[j].secondary.fourth=1;
            axes[j].secondary.fifth=77;
            axes[j].tertiary.index=0;
        }
        chartType=0;
        title.text=null;
        title.size=0;
        series.clear();
        legend.visible=false;
        legend.position=0;
        legend.index=0;
        refs.clear();
        defaultIndices[0]=0;
        defaultIndices[1]=0;
    }

    /**
     * Makes room at the left for vertical value labels. It formats every tick value the scale will
     * produce, with the same loop as drawVerticalScale, and keeps the widest. Labels are centred
     * on their ticks, so the top one reaches half a label height above the plot, and the top moves
     * down by that much. Tick marks add tickLength.
     */
    void reserveLabelWidth(int formatIndex)
    {
        if(axes[1].secondary.third!=0)
        {
            String format=Evaluator.numberFormatOf(formatIndex);
            FontSpec oldFont=Evaluator.fontFor(axes[1].tertiary.index!=0?axes[1].tertiary.index:defaultIndices[1]);
            Extent2 extent=new Extent2();
            int k=0;
            int widest=0;
            double value;
            do
            {
                double min=axes[1].primary.startX;
                // Example: min 0, step 25, max 100 formats 0, 25, 50, 75 and 100, and widest keeps
                // the largest width.
                value=k*axes[1].primary.endX+min;
                String text=Evaluator.formatValue(null,axes[1].primary.isFlagSixSet()?Math.pow(10.0,value):value,format,0,null);
                int length=text.length();
                Global.sHelperX.painter.measureText(text,0,length,extent);
                if(extent.low>widest)
                    widest=extent.low;
                k++;
            }
            while(value<axes[1].primary.startY);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.left+=widest;
            Global.sHelperX.plotBounds.left+=Global.sHelperX.valueGap;
            // extent.high is the last label's height; every label shares the font, so any one
            // stands for all.
            Global.sHelperX.plotBounds.top+=extent.high/2;
        }
        if(axes[1].secondary.first!=0)
            Global.sHelperX.plotBounds.left+=Global.sHelperX.tickLength;
    }

    /**
     * The bar chart's category axis, drawn down the side at x. count+1 tick marks stick out
     * stubLength to the left, spaced like drawHorizontalCategoryGrid. The first series' categories
     * are right-aligned left of the ticks, one per slot from the bottom up, and at most count of
     * them are drawn.
     */
    void drawSideAxis(int count,int x,ArrayList seriesValues)
    {
        if(axes[0].secondary.first!=0)
        {
            Point[] points=new Point[2];
            Evaluator.allocatePoints(points);
            ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
            points[0].x=x;
            points[1].x=points[0].x-Global.sHelperX.stubLength;
            for(int k=0;k<=count;k++)
            {
                points[0].y=Global.sHelperX.plotBounds.bottom-(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*k/count;
                points[1].y=points[0].y;
                Global.sHelperX.painter.drawPolyline(points,0,2);
            }
            Global.sHelperX.painter.swapStroke(oldPen);
        }
        if(axes[0].secondary.third!=0)
        {
            RangeValues first=(RangeValues)seriesValues.get(0);
            if(first.cells[0].kind==64)
            {
                FontSpec oldFont=Evaluator.fontFor(axes[0].tertiary.index!=0?axes[0].tertiary.index:defaultIndices[1]);
                int colorIndex;
                if(axes[0].secondary.fifth==77)
                    colorIndex=32767;
                else
                    colorIndex=axes[0].secondary.fifth;
                int color=colorIndex==32767?0:((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
                int shown=Math.min(first.cells[0].tableSize(),count);
                for(int k=0;k<shown;k++)
                {
                    String text;
                    switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                    {
                    case 1:
                        // Numeric categories here use formatDouble with 14, not the categories'
                        // number format that drawCategoryAxis applies.
                        text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(k)).value,14);
                        break;
                    case 2:
                        text=((Cell)first.cells[0].matrix.items.get(k)).text;
                        break;
                    default:
                        text="";
                        break;
                    }
                    int length=text.length();
                    Extent2 extent=new Extent2();
                    Global.sHelperX.painter.measureText(text,0,length,extent);
                    BoardPainter painter=Global.sHelperX.painter;
                    int textX=x-Global.sHelperX.stubLength-Global.sHelperX.leftGap-extent.low;
                    int bottom=Global.sHelperX.plotBounds.bottom;
                    // Half of spacingAt over the odd index 2k+1 gives the middle of slot k,
                    // measured up from the bottom, and half the text height is taken off so the
                    // label centres on it.
                    int offset=Evaluator.spacingAt(k*2+1,Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top,count);
                    painter.drawTextRun(textX,bottom-(extent.high+offset)/2,0,null,text,0,length,null);
                }
                Global.sHelperX.painter.applyTextStyle(oldFont);
                Global.sHelperX.painter.swapPaintColor(oldColor);
            }
        }
    }

    /**
     * Draws a pie (chartType 3) from the first series only, or rings (6) from all series. For
     * rings the last series is outermost and each ring is radius/2/series.size() thick, so the
     * rings fill the outer half of the radius and a white disc covers the middle. Slices start at
     * 12 o'clock and run clockwise.
     */
    void drawPieChart(ArrayList seriesValues)
    {
        Rect area=new Rect();
        area.set(Global.sHelperX.plotBounds);
        // Only the pie puts labels outside the circle and so reserves room for them; ring labels
        // sit inside their ring.
        if(chartType==3)
        {
            ChartSeries cs=(ChartSeries)series.get(0);
            RangeValues rv=(RangeValues)seriesValues.get(0);
            if((cs.labelMode&0x37)!=0)
            {
                FontSpec oldFont=Evaluator.fontFor(cs.fontIndex);
                Extent2 extent=new Extent2();
                Global.sHelperX.painter.measureText("1",0,1,extent);
                // Top and bottom margin: one label height plus 10, or two heights for mode 22,
                // which prints a name line and a percentage line.
                int margin=extent.high+10;
                // 22 is tested on labelMode&0x37; mode 2 also adds a percentage line but reserves
                // only one height.
                if((cs.labelMode&0x37)==22)
                    margin+=extent.high;
                area.top+=margin;
                area.bottom-=margin;
                int sideMargin;
                if(rv.cells[1].kind==64)
                {
                    int count=rv.cells[1].tableSize();
                    int widest=0;
                    for(int k=0;k<count;k++)
                    {
                        String text;
                        labelText:
                        switch(cs.labelMode&0x37)
                        {
                        case 1:
                            text=Evaluator.formatDouble(((Cell)rv.cells[1].matrix.items.get(k)).value,14);
                            break;
                        case 16:
                        case 22:
                            if(rv.cells[0].kind==64)
                            {
                                switch(((Cell)rv.cells[0].matrix.items.get(k)).kind)
                                {
                                case 1:
                                    text=Evaluator.formatDouble(((Cell)rv.cells[0].matrix.items.get(k)).value,14);
                                    break labelText;
                                case 2:
                                    text=((Cell)rv.cells[0].matrix.items.get(k)).text;
                                    break labelText;
                                default:
                                    break;
                                }
                            }
                            text=null;
                            break;
                        default:
                            text=null;
                            break;
                        }
                        if(text!=null)
                        {
                            Extent2 textExtent=new Extent2();
                            int length=text.length();
                            Global.sHelperX.painter.measureText(text,0,length,textExtent);
                            if(textExtent.low>widest)
                                widest=textExtent.low;
                        }
                    }
                    // Modes 2 and 22 add a percentage line, sized as the text "99%".
                    switch(cs.labelMode&0x37)
                    {
                    case 2:
                    case 22:
                    {
                        Extent2 percentExtent=new Extent2();
                        Global.sHelperX.painter.measureText("99%",0,3,percentExtent);
                        if(percentExtent.low>widest)
                            widest=percentExtent.low;
                        break;
                    }
                    default:
                        break;
                    }
                    // Side margin: 10 plus the widest label. When the values are not a matrix only
                    // 10 is used.
                    sideMargin=10+widest;
                }
                else
                    sideMargin=10;
                area.left+=sideMargin;
                area.right-=sideMargin;
                Global.sHelperX.painter.applyTextStyle(oldFont);
            }
        }
        int height=area.bottom-area.top;
        int width=area.right-area.left;
        // The area is made square by trimming the longer side equally, so the pie is a circle.
        // Example: 300 by 200 loses 50 on each side and becomes 200 by 200.
        if(width>height)
        {
            area.left+=(width-height)/2;
            area.right-=(width-height)/2;
        }
        else
        {
            area.top+=(height-width)/2;
            area.bottom-=(height-width)/2;
        }
        int radius=(area.right-area.left)/2;
        int centerX=area.left+radius;
        int centerY=area.top+radius;
        // A pie draws only series 0; rings run from the last series inwards.
        int s=chartType==3?0:series.size()-1;
        int ringRadius=radius;
        for(;s>=0;s--)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            if(cs.state.dirty==0&&rv.cells[1].kind==64)
            {
                int count=rv.cells[1].tableSize();
                // The total adds absolute values of number cells and 1 for each true flag. Only
                // values above zero get a slice, so a negative value adds to the total without
                // getting one.
                double total=0.0;
                for(int j=0;j<count;j++)
                {
                    switch(((Cell)rv.cells[1].matrix.items.get(j)).kind)
                    {
                    case 1:
                        total=Math.abs(((Cell)rv.cells[1].matrix.items.get(j)).value)+total;
                        break;
                    case 4:
                        total=(((Cell)rv.cells[1].matrix.items.get(j)).flag?1:0)+total;
                        break;
                    default:
                        break;
                    }
                }
                double angle=0.0;
                FontSpec oldFont=(cs.labelMode&0x37)!=0?Evaluator.fontFor(cs.fontIndex):null;
                for(int j=0;j<count;j++)
                {
                    double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                    if(value>0.0)
                    {
                        // Sweep in radians: value 25 of total 100 gives pi/2, a quarter turn. x
                        // adds sin and y subtracts cos, so angle 0 is straight up and angles grow
                        // clockwise on screen.
                        double sweep=2.0*value*3.141592653589793/total;
                        int[] palette=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths;
                        IntHolder brush;
                        // Fill -1 is transparent, 77 takes a palette colour by slice index from
                        // ColorMath.tableEntry, and any other value indexes the palette.
                        switch(cs.fillColor)
                        {
                        case -1:
                            brush=Global.sPaintTransparent;
                            break;
                        case 77:
                            brush=new IntHolder(0xff000000|palette[ColorMath.tableEntry(j)]);
                            break;
                        default:
                            brush=new IntHolder(0xff000000|palette[cs.fillColor]);
                            break;
                        }
                        IntHolder oldBrush=Global.sHelperX.painter.swapFill(brush);
                        int borderColor=palette[cs.borderColor==77?ColorMath.tableEntry(j):cs.borderColor];
                        ScaleSetting pen;
                        // borderStyle 0 strokes the polygon in the border colour. Any other style
                        // strokes it in the fill colour, and styles other than 5 then draw their
                        // own outline with drawLine below.
                        if(cs.borderStyle==0)
                        {
                            pen=new ScaleSetting(0xff000000|borderColor);
                        }
                        else
                        {
                            switch(cs.fillColor)
                            {
                            case -1:
                                pen=Global.sColorTransparent;
                                break;
                            case 77:
                                pen=new ScaleSetting(palette[ColorMath.tableEntry(j)]|0xff000000);
                                break;
                            default:
                                pen=new ScaleSetting(palette[cs.fillColor]|0xff000000);
                                break;
                            }
                        }
                        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(pen);
                        // the slice outline: centre, then arc points every 2 degrees
                        Point[] points=new Point[183];
                        Evaluator.allocatePoints(points);
                        points[0].x=centerX;
                        points[0].y=centerY;
                        int pointCount=1;
                        // Steps of 0.0349 rad (2 degrees) stop one step short of the end, and the
                        // exact end point is added after the loop. For a full circle that is the
                        // centre, about 180 arc points and the end, which the 183 slots hold.
                        for(double arc=angle;arc<=angle+sweep-0.03490658503988659;arc+=0.03490658503988659)
                        {
                            points[pointCount].x=(int)(centerX+Math.sin(arc)*ringRadius);
                            points[pointCount].y=(int)(centerY-Math.cos(arc)*ringRadius);
                            pointCount++;
                        }
                        double end=angle+sweep;
                        points[pointCount].x=(int)(centerX+Math.sin(end)*ringRadius);
                        points[pointCount].y=(int)(centerY-Math.cos(end)*ringRadius);
                        int used=pointCount+1;
                        Global.sHelperX.painter.drawPolygon(points,0,used);
                        // The outline runs through every polygon point and closes back to the
                        // centre, using the style's own pattern.
                        if(cs.borderStyle!=0&&cs.borderStyle!=5)
                        {
                            for(int q=0;q<used-1;q++)
                            {
                                Global.sHelperX.painter.drawLine(cs.borderStyle,points[q].x,points[q].y,points[q+1].x,points[q+1].y,
                                        cs.borderColor==77?ColorMath.tableEntry(j):cs.borderColor);
                            }
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[used-1].x,points[used-1].y,points[0].x,points[0].y,
                                    cs.borderColor==77?ColorMath.tableEntry(j):cs.borderColor);
                        }
                        Global.sHelperX.painter.swapFill(oldBrush);
                        Global.sHelperX.painter.swapStroke(oldPen);
                        if((cs.labelMode&0x37)!=0)
                        {
                            String[] texts=new String[2];
                            int[] lengths=new int[2];
                            Extent2[] extents=new Extent2[2];
                            double middle=angle+sweep/2.0;
                            int labelRadius;
                            // Pie labels sit 10 pixels outside the circle. Ring labels sit at
                            // ringRadius minus half a ring's thickness, the middle of the ring.
                            if(chartType==3)
                                labelRadius=ringRadius+10;
                            else
                                labelRadius=(ringRadius+ringRadius-radius/2/series.size())/2;
                            int labelX=(int)(centerX+Math.sin(middle)*labelRadius);
                            int labelY=(int)(centerY-labelRadius*Math.cos(middle));
                            for(int m=0;m<2;m++)
                            {
                                texts[m]=null;
                                lengths[m]=0;
                                extents[m]=new Extent2();
                                extents[m].low=0;
                                extents[m].high=0;
                            }
                            switch(cs.labelMode&0x37)
                            {
                            case 1:
                                texts[0]=Evaluator.formatDouble(value,14);
                                break;
                            case 16:
                            case 22:
                            {
                                // Slice names come from the first series' categories, even for the
                                // other rings.
                                RangeValues first=(RangeValues)seriesValues.get(0);
                                if(first.cells[0].kind==64)
                                {
                                    switch(((Cell)first.cells[0].matrix.items.get(j)).kind)
                                    {
                                    case 1:
                                        texts[0]=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(j)).value,14);
                                        break;
                                    case 2:
                                        texts[0]=((Cell)first.cells[0].matrix.items.get(j)).text;
                                        break;
                                    default:
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                            }
                            // Bit 2 of labelMode adds a percentage line formatted with "0%", so 25
                            // of 100 prints 25%.
                            if((cs.labelMode&2)!=0)
                                texts[1]=Evaluator.formatValue(null,value/total,"0%",0,null);
                            for(int m=0;m<2;m++)
                            {
                                if(texts[m]!=null)
                                {
                                    lengths[m]=texts[m].length();
                                    Global.sHelperX.painter.measureText(texts[m],0,lengths[m],extents[m]);
                                }
                            }
                            int blockWidth=Math.max(extents[0].low,extents[1].low);
                            int blockHeight=extents[0].high+extents[1].high;
                            int textX;
                            int textY;
                            // Pie labels are shifted by the sine and cosine of the middle angle so
                            // the block lies outside the circle. At 3 o'clock it starts at labelX,
                            // at 9 o'clock it ends there, at 12 o'clock it sits above labelY and
                            // at 6 o'clock below it. Ring labels are centred on their point.
                            if(chartType==3)
                            {
                                textX=(int)((Math.sin(middle)-1.0)*blockWidth/2.0)+labelX;
                                textY=labelY-(int)((Math.cos(middle)+1.0)*blockHeight/2.0);
                            }
                            else
                            {
                                textX=labelX-blockWidth/2;
                                textY=labelY-blockHeight/2;
                            }
                            if(texts[0]!=null)
                            {
                                // Each line is centred within the block, and the percentage line
                                // goes below the name or value.
                                int lineX=(blockWidth-extents[0].low)/2+textX;
                                drawCaption(texts[0],lengths[0],lineX,textY);
                                textY+=extents[0].high;
                            }
                            if(texts[1]!=null)
                            {
                                int lineX=textX+(blockWidth-extents[1].low)/2;
                                drawCaption(texts[1],lengths[1],lineX,textY);
                            }
                        }
                        // angle advances only for drawn slices, so slices stay contiguous with no
                        // gap for skipped values.
                        angle+=sweep;
                    }
                }
                if((cs.labelMode&0x37)!=0)
                    Global.sHelperX.painter.applyTextStyle(oldFont);
            }
            // Moves in to the next ring. Example: radius 100 with 2 series gives rings at 100 and
            // 75 and leaves ringRadius at 50.
            ringRadius-=radius/2/series.size();
        }
        // For rings the remaining ringRadius is the inner edge of the innermost ring.
        if(chartType==6)
        {
            Global.sHelperX.painter.swapStroke(Global.sColorBlack);
            Global.sHelperX.painter.swapFill(Global.sPaintWhite);
            Global.sHelperX.painter.drawEllipse(centerX-ringRadius,centerY-ringRadius,centerX+ringRadius,centerY+ringRadius);
            // Black circles where the rings meet tell the series apart.
            Global.sHelperX.painter.swapFill(Global.sPaintTransparent);
            // One circle per ring boundary from the outside in. Math.max keeps the step at least 1
            // when radius/2/series.size() rounds to 0, so the loop ends.
            for(int r=radius;r>ringRadius;r-=Math.max(1,radius/2/series.size()))
                Global.sHelperX.painter.drawEllipse(centerX-r,centerY-r,centerX+r,centerY+r);
        }
    }

    /**
     * Horizontal bars: categories run up the left side and values across. The left strip is
     * reserved for category labels (when the scale starts at or above zero, or is logarithmic) and
     * the bottom strip for the value scale. Gridlines, axis lines and value scale come next, then
     * each series' bars and labels, and the category axis last, at baseX.
     */
    void drawBarChart(ArrayList seriesValues,int count)
    {
        if(axes[1].primary.startX>=0.0||axes[1].primary.isFlagSixSet())
            reserveLeftSpace(seriesValues);
        reserveValueAxisBottom(1);
        int baseX;
        // baseX is the pixel column of value 0 when 0 lies within a linear scale; otherwise it is
        // the left edge.
        if(axes[1].primary.startY>=0.0&&axes[1].primary.startX<=0.0&&axes[1].primary.isFlagSixUnset())
            baseX=(int)(Global.sHelperX.plotBounds.left
                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*(0.0-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
        else
            baseX=Global.sHelperX.plotBounds.left;
        int axisY=Global.sHelperX.plotBounds.bottom;
        if(axes[0].isFlagTwo())
            drawHorizontalCategoryGrid(count);
        if(axes[1].isFlagTwo())
            drawVerticalValueGrid(1);
        if(axes[1].isFlagOne())
            drawVerticalRule(baseX);
        if(axes[0].isFlagOne())
            drawHorizontalRule(axisY);
        RangeValues first=(RangeValues)seriesValues.get(0);
        drawValueScale(axisY,first.indices[1],1);
        // Each category gets series.size()+1 slots: one per series and one left empty as a gap.
        // Example: 3 categories and 2 series make 9 slots, and bar s of category j uses slot 3j+s.
        int slots=count*(series.size()+1);
        double range=axes[1].primary.startY-axes[1].primary.startX;
        for(int s=0;s<series.size();s++)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            if(cs.state.dirty==0&&rv.cells[1].kind==64)
            {
                int valueCount=rv.cells[1].tableSize();
                FontSpec oldFont=(cs.labelMode&0x37)!=0?Evaluator.fontFor(cs.fontIndex):null;
                for(int j=0;j<valueCount;j++)
                {
                    double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                    Point[] points=new Point[4];
                    Evaluator.allocatePoints(points);
                    // Bar edges lie at the middles of slot 3j+s and the next slot, measured up
                    // from the bottom, so each bar is one slot tall.
                    points[0].y=Global.sHelperX.plotBounds.bottom
                            -((slots*j/count+s)*2+1)*(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)/slots/2;
                    // The bar starts one pixel right of the zero line for positive values and one
                    // pixel left for negative ones.
                    points[0].x=(value>=0.0?1:-1)+baseX;
                    points[1].y=points[0].y;
                    points[2].y=Global.sHelperX.plotBounds.bottom
                            -((slots*j/count+s+1)*2+1)*(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)/slots/2-1;
                    points[3].y=points[2].y;
                    points[3].x=baseX;
                    // Bars are drawn for positive values, and for negative ones only on a linear
                    // scale. A zero value draws no bar but can still get a label.
                    if(value>0.0||axes[1].primary.isFlagSixUnset()&&value<0.0)
                    {
                        Point point=points[1];
                        double width=Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left;
                        // Value to x: (value - startX) * width / range, with log10 on a log axis.
                        // Example: width 400, range 0..100, value 25 gives 100 from the left.
                        point.x=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(value):value)-axes[1].primary.startX)*width/range);
                        points[1].x+=Global.sHelperX.plotBounds.left;
                        points[2].x=points[1].x;
                        if(cs.fillColor!=-1)
                        {
                            Rect bar=new Rect();
                            bar.top=points[3].y;
                            bar.bottom=points[0].y+1;
                            if(value>=0.0)
                            {
                                bar.left=points[0].x;
                                bar.right=points[1].x+1;
                            }
                            else
                            {
                                bar.left=points[1].x;
                                bar.right=points[0].x+1;
                            }
                            int colorIndex=cs.fillColor==77?ColorMath.tableEntry(s):cs.fillColor;
                            int color=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                            IntHolder brush=new IntHolder(color|0xff000000);
                            Global.sHelperX.painter.fillRect(bar,brush);
                        }
                        // Three sides are traced, 0 to 1, 1 to 2 and 2 to 3; the side lying on the
                        // zero line is left out.
                        if(cs.borderStyle!=5)
                        {
                            int borderColor;
                            if(cs.borderColor==77)
                                borderColor=ColorMath.tableEntry(s);
                            else
                                borderColor=cs.borderColor;
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[1].x,points[1].y,points[2].x,points[2].y,borderColor);
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[2].x,points[2].y,points[3].x,points[3].y,borderColor);
                        }
                    }
                    String text=null;
                    switch(cs.labelMode&0x37)
                    {
                    case 1:
                        text=Evaluator.formatDouble(value,14);
                        break;
                    case 16:
                        if(first.cells[0].kind==64)
                        {
                            switch(((Cell)first.cells[0].matrix.items.get(j)).kind)
                            {
                            case 1:
                                text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(j)).value,14);
                                break;
                            case 2:
                                text=((Cell)first.cells[0].matrix.items.get(j)).text;
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    if(text!=null)
                    {
                        Extent2 extent=new Extent2();
                        int length=text.length();
                        Global.sHelperX.painter.measureText(text,0,length,extent);
                        // The label goes beside the bar's far end (point 1), or at the zero line
                        // (point 3) when no bar was drawn, centred on the bar vertically.
                        drawCaption(text,length,points[!(value>0.0)&&(!axes[1].primary.isFlagSixUnset()||!(value<0.0))?3:1].x+extent.high/2,
                                (points[0].y+points[3].y-extent.high)/2);
                    }
                }
                if((cs.labelMode&0x37)!=0)
                    Global.sHelperX.painter.applyTextStyle(oldFont);
            }
        }
        // The category axis is drawn after the bars so its ticks and labels lie on top of them.
        drawSideAxis(count,baseX,seriesValues);
    }

    /**
     * Takes room below the plot for category labels (the height of "0" in their font plus axisGap)
     * and for tick marks (xGap), the space drawCategoryAxis draws into.
     */
    void reserveBottomSpace()
    {
        if(axes[0].secondary.third!=0)
        {
            FontSpec oldFont=Evaluator.fontFor(axes[0].tertiary.index!=0?axes[0].tertiary.index:defaultIndices[1]);
            Extent2 extent=new Extent2();
            Global.sHelperX.painter.measureText("0",0,1,extent);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.bottom-=extent.high;
            Global.sHelperX.plotBounds.bottom-=Global.sHelperX.axisGap;
        }
        if(axes[0].secondary.first!=0)
            Global.sHelperX.plotBounds.bottom-=Global.sHelperX.xGap;
    }

    /**
     * Light grey vertical gridlines at the ticks of axis, using the same value loop and
     * skip-past-right rule as drawValueScale.
     */
    void drawVerticalValueGrid(int axis)
    {
        Point[] points=new Point[2];
        Evaluator.allocatePoints(points);
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorLightGray);
        points[0].y=Global.sHelperX.plotBounds.top;
        points[1].y=Global.sHelperX.plotBounds.bottom;
        int k=0;
        double value;
        do
        {
            value=axes[axis].primary.startX+k*axes[axis].primary.endX;
            points[0].x=(int)(Global.sHelperX.plotBounds.left
                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*(value-axes[axis].primary.startX)/(axes[axis].primary.startY-axes[axis].primary.startX));
            if(points[0].x<=Global.sHelperX.plotBounds.right)
            {
                points[1].x=points[0].x;
                Global.sHelperX.painter.drawPolyline(points,0,2);
            }
            k++;
        }
        while(value<axes[axis].primary.startY);
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Plots each series' x values (cells[0]) against its y values (cells[1]), each on its own
     * scale. Labels, connecting lines and markers are three passes over the same points. A point
     * is left out when its value on a log axis is not above zero, and lines join only the points
     * that remain. The x scale is drawn last, along baseY.
     */
    void drawScatterChart(ArrayList seriesValues)
    {
        RangeValues first=(RangeValues)seriesValues.get(0);
        if(axes[0].primary.startX>=0.0||axes[0].primary.isFlagSixSet())
            reserveLabelWidth(first.indices[1]);
        if(axes[1].primary.startX>=0.0||axes[1].primary.isFlagSixSet())
            reserveValueAxisBottom(0);
        int baseY;
        if(axes[1].primary.startY>=0.0&&axes[1].primary.startX<=0.0&&axes[1].primary.isFlagSixUnset())
            baseY=(int)(Global.sHelperX.plotBounds.bottom
                    -(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*(0.0-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
        else
            baseY=Global.sHelperX.plotBounds.bottom;
        int baseX;
        // baseX is the pixel column of x = 0 when 0 lies within a linear x scale; otherwise it is
        // the left edge.
        if(axes[0].primary.startY>=0.0&&axes[0].primary.startX<=0.0&&axes[0].primary.isFlagSixUnset())
            baseX=(int)(Global.sHelperX.plotBounds.left
                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*(0.0-axes[0].primary.startX)/(axes[0].primary.startY-axes[0].primary.startX));
        else
            baseX=Global.sHelperX.plotBounds.left;
        if(axes[1].isFlagTwo())
            drawHorizontalValueGrid();
        if(axes[0].isFlagTwo())
            drawVerticalValueGrid(0);
        if(axes[1].isFlagOne())
            drawVerticalRule(baseX);
        drawVerticalScale(baseX,first.indices[1],Global.sHelperX.plotBounds.bottom,Global.sHelperX.plotBounds.top);
        if(axes[0].isFlagOne())
            drawHorizontalRule(baseY);
        double[] ranges=new double[2];
        for(int a=0;a<2;a++)
            ranges[a]=axes[a].primary.startY-axes[a].primary.startX;
        for(int s=0;s<series.size();s++)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            // A series needs both x and y values as matrices to be plotted.
            if(cs.state.dirty==0&&rv.cells[0].kind==64&&rv.cells[1].kind==64)
            {
                boolean hasPrevious=false;
                int xCount=rv.cells[0].tableSize();
                // Only complete pairs are plotted, so the shorter of the two lists sets the count.
                int count=Math.min(rv.cells[1].tableSize(),xCount);
                if((cs.labelMode&0x37)!=0)
                {
                    FontSpec oldFont=Evaluator.fontFor(cs.fontIndex);
                    for(int j=0;j<count;j++)
                    {
                        double[] values=new double[2];
                        for(int a=0;a<2;a++)
                        {
                            // Number cells plot their value, kind 4 cells 1 or 0, and anything
                            // else 0.
                            switch(((Cell)rv.cells[a].matrix.items.get(j)).kind)
                            {
                            case 1:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).value;
                                break;
                            case 4:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).flag?1:0;
                                break;
                            default:
                                values[a]=0.0;
                                break;
                            }
                        }
                        if((axes[0].primary.isFlagSixUnset()||values[0]>0.0)&&(axes[1].primary.isFlagSixUnset()||values[1]>0.0))
                        {
                            Point[] points=new Point[1];
                            Evaluator.allocatePoints(points);
                            Point point=points[0];
                            double width=Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left;
                            point.x=(int)(((axes[0].primary.isFlagSixSet()?Math.log10(values[0]):values[0])-axes[0].primary.startX)*width/ranges[0]);
                            points[0].x+=Global.sHelperX.plotBounds.left;
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(values[1]):values[1])-axes[1].primary.startX)*height/ranges[1]);
                            points[0].y=Global.sHelperX.plotBounds.bottom-points[0].y;
                            String text=null;
                            switch(cs.labelMode&0x37)
                            {
                            // Mode 1 prints the y value and 16 the x value, 10 pixels right of the
                            // point.
                            case 1:
                                text=Evaluator.formatDouble(values[1],14);
                                break;
                            case 16:
                                text=Evaluator.formatDouble(values[0],14);
                                break;
                            default:
                                break;
                            }
                            if(text!=null)
                            {
                                Extent2 extent=new Extent2();
                                int length=text.length();
                                Global.sHelperX.painter.measureText(text,0,length,extent);
                                drawCaption(text,length,points[0].x+10,points[0].y-extent.high/2);
                            }
                        }
                    }
                    Global.sHelperX.painter.applyTextStyle(oldFont);
                }
                if(cs.borderStyle!=5)
                {
                    int borderColor=cs.borderColor;
                    if(borderColor==77)
                        borderColor=ColorMath.tableEntry(s);
                    Point[] points=new Point[2];
                    Evaluator.allocatePoints(points);
                    for(int j=0;j<count;j++)
                    {
                        double[] values=new double[2];
                        for(int a=0;a<2;a++)
                        {
                            switch(((Cell)rv.cells[a].matrix.items.get(j)).kind)
                            {
                            case 1:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).value;
                                break;
                            case 4:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).flag?1:0;
                                break;
                            default:
                                values[a]=0.0;
                                break;
                            }
                        }
                        if((axes[0].primary.isFlagSixUnset()||values[0]>0.0)&&(axes[1].primary.isFlagSixUnset()||values[1]>0.0))
                        {
                            Point point=points[1];
                            double width=Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left;
                            point.x=(int)(((axes[0].primary.isFlagSixSet()?Math.log10(values[0]):values[0])-axes[0].primary.startX)*width/ranges[0]);
                            points[1].x+=Global.sHelperX.plotBounds.left;
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(values[1]):values[1])-axes[1].primary.startX)*height/ranges[1]);
                            points[1].y=Global.sHelperX.plotBounds.bottom-points[1].y;
                            // The first kept point has no predecessor, so a line starts only from
                            // the second one on.
                            if(hasPrevious)
                                Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                            Evaluator.copyPoint(points[0],points[1]);
                            hasPrevious=true;
                        }
                    }
                }
                // markerShape 0 draws no markers, and -1 picks one per series with cycleSymbol.
                int marker=cs.markerShape;
                if(marker!=0)
                {
                    if(marker==-1)
                        marker=cycleSymbol(s);
                    for(int j=0;j<count;j++)
                    {
                        Point[] points=new Point[1];
                        Evaluator.allocatePoints(points);
                        double[] values=new double[2];
                        for(int a=0;a<2;a++)
                        {
                            switch(((Cell)rv.cells[a].matrix.items.get(j)).kind)
                            {
                            case 1:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).value;
                                break;
                            case 4:
                                values[a]=((Cell)rv.cells[a].matrix.items.get(j)).flag?1:0;
                                break;
                            default:
                                values[a]=0.0;
                                break;
                            }
                        }
                        if((axes[0].primary.isFlagSixUnset()||values[0]>0.0)&&(axes[1].primary.isFlagSixUnset()||values[1]>0.0))
                        {
                            Point point=points[0];
                            double width=Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left;
                            point.x=(int)(((axes[0].primary.isFlagSixSet()?Math.log10(values[0]):values[0])-axes[0].primary.startX)*width/ranges[0]);
                            points[0].x+=Global.sHelperX.plotBounds.left;
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(values[1]):values[1])-axes[1].primary.startX)*height/ranges[1]);
                            points[0].y=Global.sHelperX.plotBounds.bottom-points[0].y;
                            Global.sHelperX.painter.drawSymbol(marker,points[0].x,points[0].y,cs.markerWidth,cs.markerHeight,s);
                        }
                    }
                }
            }
        }
        // The x scale is drawn along baseY using the categories' number format (indices[0]).
        drawValueScale(baseY,first.indices[0],0);
    }

    /**
     * Vertical bars, the column form of drawBarChart. Value labels reserve left space, and
     * category labels reserve bottom space unless the scale dips below zero on a linear axis. Each
     * bar is one slot wide with one empty slot per category, and the category axis is drawn at
     * baseY last.
     */
    void drawColumnChart(ArrayList seriesValues,int count)
    {
        RangeValues first=(RangeValues)seriesValues.get(0);
        reserveLabelWidth(first.indices[1]);
        if(axes[1].primary.startX>=0.0||axes[1].primary.isFlagSixSet())
            reserveBottomSpace();
        int baseY;
        if(axes[1].primary.startY>=0.0&&axes[1].primary.startX<=0.0&&axes[1].primary.isFlagSixUnset())
            baseY=(int)(Global.sHelperX.plotBounds.bottom
                    -(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*(0.0-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
        else
            baseY=Global.sHelperX.plotBounds.bottom;
        int axisX=Global.sHelperX.plotBounds.left;
        if(axes[1].isFlagTwo())
            drawHorizontalValueGrid();
        if(axes[0].isFlagTwo())
            drawVerticalCategoryGrid(count);
        if(axes[1].isFlagOne())
            drawVerticalRule(axisX);
        drawVerticalScale(axisX,first.indices[1],Global.sHelperX.plotBounds.bottom,Global.sHelperX.plotBounds.top);
        if(axes[0].isFlagOne())
            drawHorizontalRule(baseY);
        int slots=count*(series.size()+1);
        double range=axes[1].primary.startY-axes[1].primary.startX;
        for(int s=0;s<series.size();s++)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            if(cs.state.dirty==0&&rv.cells[1].kind==64)
            {
                int valueCount=rv.cells[1].tableSize();
                FontSpec oldFont=(cs.labelMode&0x37)!=0?Evaluator.fontFor(cs.fontIndex):null;
                for(int j=0;j<valueCount;j++)
                {
                    double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                    Point[] points=new Point[4];
                    Evaluator.allocatePoints(points);
                    // Example: left 0, right 900, 3 categories and 2 series give 9 slots of 100.
                    // Series 1 of category 2 runs from x 750 (the middle of slot 7) to 849 (one
                    // left of the middle of slot 8).
                    points[0].x=Global.sHelperX.plotBounds.left
                            +((slots*j/count+s)*2+1)*(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)/slots/2;
                    // The bar starts one pixel above the zero line for positive values and one
                    // below for negative ones.
                    points[0].y=(value>=0.0?-1:1)+baseY;
                    points[1].x=points[0].x;
                    points[2].x=Global.sHelperX.plotBounds.left
                            +((slots*j/count+s+1)*2+1)*(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)/slots/2-1;
                    points[3].x=points[2].x;
                    points[3].y=baseY;
                    if(value>0.0||axes[1].primary.isFlagSixUnset()&&value<0.0)
                    {
                        Point point=points[1];
                        double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                        point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(value):value)-axes[1].primary.startX)*height/range);
                        // The height is measured up from the bottom, and one more pixel is taken
                        // off the top.
                        points[1].y=Global.sHelperX.plotBounds.bottom-points[1].y-1;
                        points[2].y=points[1].y;
                        if(cs.fillColor!=-1)
                        {
                            Rect bar=new Rect();
                            bar.left=points[0].x;
                            bar.right=points[2].x+1;
                            if(value>=0.0)
                            {
                                bar.top=points[1].y;
                                bar.bottom=points[0].y+1;
                            }
                            else
                            {
                                bar.top=points[0].y;
                                bar.bottom=points[1].y+1;
                            }
                            int colorIndex=cs.fillColor==77?ColorMath.tableEntry(s):cs.fillColor;
                            int color=((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
                            Brush brush=new Brush(color|0xff000000);
                            Global.sHelperX.painter.fillRect(bar,brush);
                        }
                        if(cs.borderStyle!=5)
                        {
                            int borderColor;
                            if(cs.borderColor==77)
                                borderColor=ColorMath.tableEntry(s);
                            else
                                borderColor=cs.borderColor;
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[1].x,points[1].y,points[2].x,points[2].y,borderColor);
                            Global.sHelperX.painter.drawLine(cs.borderStyle,points[2].x,points[2].y,points[3].x,points[3].y,borderColor);
                        }
                    }
                    String text=null;
                    switch(cs.labelMode&0x37)
                    {
                    case 1:
                        text=Evaluator.formatDouble(value,14);
                        break;
                    case 16:
                        if(first.cells[0].kind==64)
                        {
                            switch(((Cell)first.cells[0].matrix.items.get(j)).kind)
                            {
                            case 1:
                                text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(j)).value,14);
                                break;
                            case 2:
                                text=((Cell)first.cells[0].matrix.items.get(j)).text;
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    if(text!=null)
                    {
                        Extent2 extent=new Extent2();
                        int length=text.length();
                        Global.sHelperX.painter.measureText(text,0,length,extent);
                        // The label is centred over the bar and placed one and a half text heights
                        // above its top (point 1), or above the zero line (point 3) when no bar
                        // was drawn.
                        drawCaption(text,length,(points[0].x+points[3].x-extent.low)/2,
                                points[!(value>0.0)&&(!axes[1].primary.isFlagSixUnset()||!(value<0.0))?3:1].y-extent.high*3/2);
                    }
                }
                if((cs.labelMode&0x37)!=0)
                    Global.sHelperX.painter.applyTextStyle(oldFont);
            }
        }
        drawCategoryAxis(count,baseY,seriesValues);
    }

    /**
     * Light grey horizontal gridlines at each tick of the value axis, using the same value loop as
     * drawVerticalScale with the plot's bottom and top.
     */
    void drawHorizontalValueGrid()
    {
        Point[] points=new Point[2];
        Evaluator.allocatePoints(points);
        ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorLightGray);
        points[0].x=Global.sHelperX.plotBounds.left;
        points[1].x=Global.sHelperX.plotBounds.right;
        int k=0;
        double value;
        do
        {
            value=axes[1].primary.startX+k*axes[1].primary.endX;
            points[0].y=(int)(Global.sHelperX.plotBounds.bottom
                    -(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*(value-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
            if(points[0].y>=Global.sHelperX.plotBounds.top)
            {
                points[1].y=points[0].y;
                Global.sHelperX.painter.drawPolyline(points,0,2);
            }
            k++;
        }
        while(value<axes[1].primary.startY);
        Global.sHelperX.painter.swapStroke(oldPen);
    }

    /**
     * Draws the legend and takes its space off plotBounds, so it must run before the chart body is
     * placed. Column, bar, line, scatter, area and radar charts list one entry per series. Pie and
     * ring charts list the first series' categories, each with its own table colour. The text
     * colour comes from underlineBits of the legend's font style.
     */
    void drawLegend(ArrayList seriesValues)
    {
        if(legend.visible&&this.series.size()>0)
        {
            int fontIndex;
            if(legend.index!=0)
                fontIndex=legend.index;
            else
                fontIndex=defaultIndices[0];
            FontSpec oldFont=Evaluator.fontFor(fontIndex);
            DocumentEntry document=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
            int colorIndex=((FontStyle)document.formatsCache.get(fontIndex)).underlineBits;
            // 32767 means colour 0, opaque black once the alpha bits are added; any other value
            // indexes the palette.
            int color=colorIndex==32767?0:document.columnWidths[colorIndex];
            int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
            switch(chartType)
            {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            {
                Extent2 extent=new Extent2();
                int entries=0;
                int totalWidth=0;
                int widest=0;
                // A series without a label is named from the localised format in
                // SpreadsheetMessages with its 1-based number.
                for(int k=0;k<this.series.size();k++)
                {
                    ChartSeries cs=(ChartSeries)this.series.get(k);
                    String label;
                    if(cs.label!=null)
                        label=cs.label;
                    else
                        label=String.format(SpreadsheetMessages.seriesNameFormats[Global.sTouchState],Integer.valueOf(k+1));
                    entries++;
                    Global.sHelperX.painter.measureText(label,0,label.length(),extent);
                    totalWidth+=extent.low;
                    if(extent.low>widest)
                        widest=extent.low;
                }
                if(entries>0)
                {
                    int rowWidth=0;
                    int columnHeight=0;
                    // A row needs its total width for centring, and a column its total height.
                    // extent.high is from the last label measured, and all labels share one
                    // font. Example row: 3 entries of height 10, labelPad 2, text widths summing
                    // to 90 and itemGap 5 give 3*12+90+2*5 = 136.
                    if(legend.position!=0&&legend.position!=2)
                        columnHeight=extent.high*entries+(entries-1)*Global.sHelperX.rowGap;
                    else
                        rowWidth=(extent.high+Global.sHelperX.labelPad)*entries+totalWidth+(entries-1)*Global.sHelperX.itemGap;
                    int y;
                    int x;
                    // Placement: 0 centres a row at the bottom, 2 a row at the top, 1 a column at
                    // the top right, 3 a column at the right centred vertically, and 4 a column at
                    // the left centred vertically. Each case moves the matching plotBounds edge
                    // inward by what the legend occupies.
                    switch(legend.position)
                    {
                    case 0:
                    {
                        int left=Global.sHelperX.plotBounds.left;
                        x=(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-rowWidth)/2+left;
                        y=Global.sHelperX.plotBounds.bottom-extent.high;
                        Global.sHelperX.plotBounds.bottom-=extent.high+Global.sHelperX.outerGap;
                        break;
                    }
                    case 1:
                    {
                        x=Global.sHelperX.plotBounds.right-widest-Global.sHelperX.labelPad-extent.high;
                        y=Global.sHelperX.plotBounds.top;
                        // Position 1 both lowers the top by the column height and narrows the plot
                        // from the right.
                        Global.sHelperX.plotBounds.top+=columnHeight;
                        Global.sHelperX.plotBounds.right-=widest+(extent.high+Global.sHelperX.labelPad)+Global.sHelperX.rightGap;
                        break;
                    }
                    case 2:
                    {
                        int left=Global.sHelperX.plotBounds.left;
                        x=(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-rowWidth)/2+left;
                        y=Global.sHelperX.plotBounds.top;
                        Global.sHelperX.plotBounds.top+=extent.high+Global.sHelperX.outerGap;
                        break;
                    }
                    case 3:
                    {
                        x=Global.sHelperX.plotBounds.right-widest-Global.sHelperX.labelPad-extent.high;
                        int top=Global.sHelperX.plotBounds.top;
                        y=(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top-columnHeight)/2+top;
                        Global.sHelperX.plotBounds.right-=widest+(extent.high+Global.sHelperX.labelPad)+Global.sHelperX.rightGap;
                        break;
                    }
                    case 4:
                    {
                        x=Global.sHelperX.plotBounds.left;
                        int top=Global.sHelperX.plotBounds.top;
                        y=(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top-columnHeight)/2+top;
                        Rect bounds=Global.sHelperX.plotBounds;
                        int left=bounds.left;
                        // The left edge moves past the widest label, the swatch and rightGap.
                        bounds.left=widest+(extent.high+Global.sHelperX.labelPad)+Global.sHelperX.rightGap+left;
                        break;
                    }
                    default:
                        // Any other position draws at (0,0) and takes no space.
                        y=0;
                        x=0;
                        break;
                    }
                    for(int k=0;k<this.series.size();k++)
                    {
                        ChartSeries cs=(ChartSeries)this.series.get(k);
                        String label=cs.label!=null?cs.label
                                :String.format(SpreadsheetMessages.seriesNameFormats[Global.sTouchState],Integer.valueOf(k+1));
                        int lineColor;
                        // A series with borderStyle 5 has no line, so its swatch outline uses
                        // palette entry 8; border colour 77 takes the series' table colour.
                        if(cs.borderStyle==5)
                            lineColor=8;
                        else if(cs.borderColor==77)
                            lineColor=ColorMath.tableEntry(k);
                        else
                            lineColor=cs.borderColor;
                        // Column, bar and area charts fill the swatch with the series' fill colour
                        // (-1 gives palette entry 9, 77 the table colour); the other types fill it
                        // with the line colour.
                        int fillColor=chartType!=0&&chartType!=1&&chartType!=5?lineColor
                                :cs.fillColor==-1?9:cs.fillColor==77?ColorMath.tableEntry(k):cs.fillColor;
                        // drawSwatchLabel measures this label into extent, so the step below moves
                        // by this label's own width.
                        drawSwatchLabel(x,y,extent.high,extent,label,lineColor,fillColor);
                        switch(legend.position)
                        {
                        case 0:
                            x+=extent.high+Global.sHelperX.labelPad+extent.low+Global.sHelperX.itemGap;
                            break;
                        case 1:
                            y+=extent.high+Global.sHelperX.rowGap;
                            break;
                        case 2:
                            x+=extent.high+Global.sHelperX.labelPad+extent.low+Global.sHelperX.itemGap;
                            break;
                        case 3:
                            y+=extent.high+Global.sHelperX.rowGap;
                            break;
                        case 4:
                            y+=extent.high+Global.sHelperX.rowGap;
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            }
            case 3:
            case 6:
                // Pie and ring legends need a category formula on the first series; without one
                // nothing is listed.
                if(((ChartSeries)this.series.get(0)).buffers[0].count!=0)
                {
                    int entryHeight=0;
                    RangeValues first=(RangeValues)seriesValues.get(0);
                    int count=first.cells[0].tableSize();
                    int totalWidth=0;
                    int widest=0;
                    for(int k=0;k<count;k++)
                    {
                        String text;
                        switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                        {
                        case 1:
                            text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(k)).value,14);
                            break;
                        case 2:
                            text=((Cell)first.cells[0].matrix.items.get(k)).text;
                            break;
                        default:
                            text="";
                            break;
                        }
                        Extent2 extent=new Extent2();
                        Global.sHelperX.painter.measureText(text,0,text.length(),extent);
                        totalWidth+=extent.low;
                        widest=extent.low>widest?extent.low:widest;
                        // entryHeight is the tallest label, and it also sets the swatch size.
                        if(extent.high>entryHeight)
                            entryHeight=extent.high;
                    }
                    if(count>0)
                    {
                        int rowWidth=0;
                        int columnHeight=0;
                        if(legend.position!=0&&legend.position!=2)
                            columnHeight=count*entryHeight+(count-1)*Global.sHelperX.rowGap;
                        else
                            rowWidth=(Global.sHelperX.labelPad+entryHeight)*count+totalWidth+(count-1)*Global.sHelperX.itemGap;
                        int x;
                        int y;
                        switch(legend.position)
                        {
                        case 0:
                        {
                            int left=Global.sHelperX.plotBounds.left;
                            x=(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-rowWidth)/2+left;
                            y=Global.sHelperX.plotBounds.bottom-entryHeight;
                            Global.sHelperX.plotBounds.bottom-=Global.sHelperX.outerGap+entryHeight;
                            break;
                        }
                        case 1:
                        {
                            x=Global.sHelperX.plotBounds.right-widest-Global.sHelperX.labelPad-entryHeight;
                            y=Global.sHelperX.plotBounds.top;
                            Global.sHelperX.plotBounds.top+=columnHeight;
                            Global.sHelperX.plotBounds.right-=widest+(Global.sHelperX.labelPad+entryHeight)+Global.sHelperX.rightGap;
                            break;
                        }
                        case 2:
                        {
                            int left=Global.sHelperX.plotBounds.left;
                            x=(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-rowWidth)/2+left;
                            y=Global.sHelperX.plotBounds.top;
                            Global.sHelperX.plotBounds.top+=Global.sHelperX.outerGap+entryHeight;
                            break;
                        }
                        case 3:
                        {
                            x=Global.sHelperX.plotBounds.right-widest-Global.sHelperX.labelPad-entryHeight;
                            int top=Global.sHelperX.plotBounds.top;
                            y=(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top-columnHeight)/2+top;
                            Global.sHelperX.plotBounds.right-=widest+(Global.sHelperX.labelPad+entryHeight)+Global.sHelperX.rightGap;
                            break;
                        }
                        case 4:
                        {
                            x=Global.sHelperX.plotBounds.left;
                            int top=Global.sHelperX.plotBounds.top;
                            y=(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top-columnHeight)/2+top;
                            Rect bounds=Global.sHelperX.plotBounds;
                            int left=bounds.left;
                            bounds.left=widest+(Global.sHelperX.labelPad+entryHeight)+Global.sHelperX.rightGap+left;
                            break;
                        }
                        default:
                            y=0;
                            x=0;
                            break;
                        }
                        for(int k=0;k<count;k++)
                        {
                            String text;
                            switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                            {
                            case 1:
                                text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(k)).value,14);
                                break;
                            case 2:
                                text=((Cell)first.cells[0].matrix.items.get(k)).text;
                                break;
                            default:
                                text="";
                                break;
                            }
                            // Each category gets ColorMath.tableEntry(k), the colour a slice with
                            // fill 77 receives.
                            int swatchColor=ColorMath.tableEntry(k);
                            Extent2 extent=new Extent2();
                            drawSwatchLabel(x,y,entryHeight,extent,text,8,swatchColor);
                            switch(legend.position)
                            {
                            case 0:
                            case 2:
                            {
                                int swatch=Global.sHelperX.labelPad+entryHeight;
                                x+=extent.low+swatch+Global.sHelperX.itemGap;
                                break;
                            }
                            case 1:
                            case 3:
                            case 4:
                                y+=Global.sHelperX.rowGap+entryHeight;
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
            // Colour and font are put back whatever was drawn, including when the chart type lists
            // nothing.
            Global.sHelperX.painter.swapPaintColor(oldColor);
            Global.sHelperX.painter.applyTextStyle(oldFont);
        }
    }

    /**
     * Line chart: the same frame as drawColumnChart, then for each series a label pass, a line
     * pass joining consecutive plotted values and a marker pass. Points sit at category centres,
     * left + width/count/2 + width*j/count. Example: width 400, count 4, j 1 gives left + 50 + 100
     * = 150.
     */
    void drawLineChart(ArrayList seriesValues,int count)
    {
        RangeValues first=(RangeValues)seriesValues.get(0);
        reserveLabelWidth(first.indices[1]);
        if(axes[1].primary.startX>=0.0||axes[1].primary.isFlagSixSet())
            reserveBottomSpace();
        int baseY;
        if(axes[1].primary.startY>=0.0&&axes[1].primary.startX<=0.0&&axes[1].primary.isFlagSixUnset())
            baseY=(int)(Global.sHelperX.plotBounds.bottom
                    -(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)*(0.0-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX));
        else
            baseY=Global.sHelperX.plotBounds.bottom;
        int axisX=Global.sHelperX.plotBounds.left;
        if(axes[1].isFlagTwo())
            drawHorizontalValueGrid();
        if(axes[0].isFlagTwo())
            drawVerticalCategoryGrid(count);
        if(axes[1].isFlagOne())
            drawVerticalRule(axisX);
        drawVerticalScale(axisX,first.indices[1],Global.sHelperX.plotBounds.bottom,Global.sHelperX.plotBounds.top);
        if(axes[0].isFlagOne())
            drawHorizontalRule(baseY);
        double range=axes[1].primary.startY-axes[1].primary.startX;
        for(int s=0;s<series.size();s++)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            if(cs.state.dirty==0&&rv.cells[1].kind==64)
            {
                int valueCount=rv.cells[1].tableSize();
                if((cs.labelMode&0x37)!=0)
                {
                    FontSpec oldFont=Evaluator.fontFor(cs.fontIndex);
                    for(int j=0;j<valueCount;j++)
                    {
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            Point[] points=new Point[1];
                            Evaluator.allocatePoints(points);
                            points[0].x=Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)/count/2
                                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*j/count;
                            Point point=points[0];
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            point.y=(int)(((axes[1].primary.isFlagSixSet()?Math.log10(value):value)-axes[1].primary.startX)*height/range);
                            points[0].y=Global.sHelperX.plotBounds.bottom-points[0].y;
                            String text;
                            labelText:
                            switch(cs.labelMode&0x37)
                            {
                            case 1:
                                text=Evaluator.formatDouble(value,14);
                                break;
                            case 16:
                                if(first.cells[0].kind==64)
                                {
                                    switch(((Cell)first.cells[0].matrix.items.get(j)).kind)
                                    {
                                    case 1:
                                        text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(j)).value,14);
                                        break labelText;
                                    case 2:
                                        text=((Cell)first.cells[0].matrix.items.get(j)).text;
                                        break labelText;
                                    default:
                                        break;
                                    }
                                }
                                text=null;
                                break;
                            default:
                                text=null;
                                break;
                            }
                            if(text!=null)
                            {
                                Extent2 extent=new Extent2();
                                int length=text.length();
                                Global.sHelperX.painter.measureText(text,0,length,extent);
                                // Labels go 10 pixels right of the point, centred on it
                                // vertically; mode 1 prints the value and 16 the category.
                                drawCaption(text,length,points[0].x+10,points[0].y-extent.high/2);
                            }
                        }
                    }
                    Global.sHelperX.painter.applyTextStyle(oldFont);
                }
                if(cs.borderStyle!=5)
                {
                    int borderColor=cs.borderColor;
                    if(borderColor==77)
                        borderColor=ColorMath.tableEntry(s);
                    boolean hasPrevious=false;
                    Point[] points=new Point[2];
                    Evaluator.allocatePoints(points);
                    for(int j=0;j<valueCount;j++)
                    {
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        // On a log axis values at or below zero are skipped, and the line then
                        // joins the plotted points on either side of the gap.
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            points[1].x=Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)/count/2
                                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*j/count;
                            Point point=points[1];
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            if(axes[1].primary.isFlagSixSet())
                                value=Math.log10(value);
                            point.y=(int)((value-axes[1].primary.startX)*height/range);
                            points[1].y=Global.sHelperX.plotBounds.bottom-points[1].y;
                            if(hasPrevious)
                                Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                            // The current point becomes the start of the next segment.
                            Evaluator.copyPoint(points[0],points[1]);
                            hasPrevious=true;
                        }
                    }
                }
                int marker=cs.markerShape;
                if(marker!=0)
                {
                    if(marker==-1)
                        marker=cycleSymbol(s);
                    for(int j=0;j<valueCount;j++)
                    {
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            Point[] points=new Point[1];
                            Evaluator.allocatePoints(points);
                            points[0].x=Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)/count/2
                                    +(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left)*j/count;
                            Point point=points[0];
                            double height=Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top;
                            if(axes[1].primary.isFlagSixSet())
                                value=Math.log10(value);
                            point.y=(int)((value-axes[1].primary.startX)*height/range);
                            points[0].y=Global.sHelperX.plotBounds.bottom-points[0].y;
                            Global.sHelperX.painter.drawSymbol(marker,points[0].x,points[0].y,cs.markerWidth,cs.markerHeight,s);
                        }
                    }
                }
            }
        }
        drawCategoryAxis(count,baseY,seriesValues);
    }

    /**
     * Draws the title centred at the top, one line per piece split at '\n', moving plotBounds.top
     * down by each line's height and then by titleGap. A pie with no title uses its first series'
     * label.
     */
    void drawTitle()
    {
        String text=this.title.text;
        if((text==null||text.length()==0)&&chartType==3&&this.series.size()>0)
            text=((ChartSeries)this.series.get(0)).label;
        if(text!=null&&text.length()!=0)
        {
            int fontIndex=this.title.size;
            FontSpec oldFont=Evaluator.fontFor(fontIndex);
            DocumentEntry document=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
            // The text colour comes from underlineBits of the title's font style, and 32767 gives
            // black.
            int colorIndex=((FontStyle)document.formatsCache.get(fontIndex)).underlineBits;
            int color=colorIndex==32767?0:document.columnWidths[colorIndex];
            int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
            int length=text.length();
            int start=0;
            int end;
            do
            {
                Extent2 extent=new Extent2();
                // -1 means no further newline, so the rest of the text is the last piece. Example:
                // "A\nB" draws "A", then "B", and stops once end reaches the length.
                end=Evaluator.indexOfChar(text,'\n',start);
                if(end==-1)
                    end=length;
                Global.sHelperX.painter.measureText(text,start,end-start,extent);
                Global.sHelperX.painter.drawTextRun(Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-extent.low)/2,
                        Global.sHelperX.plotBounds.top,0,null,text,start,end-start,null);
                Global.sHelperX.plotBounds.top+=extent.high;
                start=end+1;
            }
            while(end<length);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.top+=Global.sHelperX.titleGap;
            Global.sHelperX.painter.swapPaintColor(oldColor);
        }
    }

    /**
     * Frees the evaluated category and value cells of each RangeValues and empties the list. It
     * reads one entry per series, so seriesValues must still have an entry for every series.
     */
    void clearSeriesValues(ArrayList seriesValues)
    {
        for(int i=0;i<series.size();i++)
        {
            RangeValues rv=(RangeValues)seriesValues.get(i);
            for(int k=0;k<2;k++)
                rv.cells[k].clearSlot();
        }
        seriesValues.clear();
    }

    /**
     * Radar chart: one spoke per category from the centre, starting at 12 o'clock and going
     * clockwise, with values as distances along the spoke. The radius is first shrunk so category
     * labels fit. Then come the gridline rings drawn as polygons, the spokes, the value scale
     * along the upward spoke, each series' labels, outline and markers, and finally the category
     * labels.
     */
    void drawRadarChart(ArrayList seriesValues,int count)
    {
        if(axes[1].secondary.third!=0)
        {
            Extent2 extent=new Extent2();
            Global.sHelperX.painter.measureText("1",0,1,extent);
            Rect bounds=Global.sHelperX.plotBounds;
            int top=bounds.top;
            // The top value label is centred on its tick, so half a label height is reserved
            // above.
            bounds.top=extent.high/2+top;
        }
        int centerX=(Global.sHelperX.plotBounds.left+Global.sHelperX.plotBounds.right)/2;
        int centerY=(Global.sHelperX.plotBounds.top+Global.sHelperX.plotBounds.bottom)/2;
        int radius=Math.min(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left,Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top)/2;
        RangeValues first=(RangeValues)seriesValues.get(0);
        if(first.cells[0].kind==64)
        {
            // shrink the radius so that the category labels fit
            String format=Evaluator.numberFormatOf(first.indices[0]);
            int shown=Math.min(first.cells[0].tableSize(),count);
            for(int k=0;k<shown;k++)
            {
                Extent2 extent=new Extent2();
                String text;
                switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                {
                case 1:
                    text=Evaluator.formatValue(null,((Cell)first.cells[0].matrix.items.get(k)).value,format,0,null);
                    break;
                case 2:
                    text=((Cell)first.cells[0].matrix.items.get(k)).text;
                    break;
                default:
                    text="";
                    break;
                }
                int length=text.length();
                Global.sHelperX.painter.measureText(text,0,length,extent);
                if(k==0)
                {
                    // Label 0 sits above the top spoke, so the radius shrinks until radius + 3 +
                    // label height fits below the top.
                    if(centerY-radius-3-extent.high<Global.sHelperX.plotBounds.top)
                        radius=centerY-3-extent.high-Global.sHelperX.plotBounds.top;
                }
                else if(k<count/2)
                {
                    // Right-half labels start at their point, so the radius shrinks until centerX
                    // + (radius+3)·sin(angle) + width reaches no further than the right edge.
                    if(centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count)+extent.low>Global.sHelperX.plotBounds.right)
                        radius=(int)((Global.sHelperX.plotBounds.right-extent.low-centerX)/Math.sin(k*2*3.141592653589793/count)-3.0);
                }
                else if(k>count/2
                        &&centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count)-extent.low<Global.sHelperX.plotBounds.left)
                {
                    // Left-half labels end at their point, so the same bound is solved against the
                    // left edge, with a negative sine.
                    radius=(int)((centerX-Global.sHelperX.plotBounds.left-extent.low)/(-Math.sin(k*2*3.141592653589793/count))-3.0);
                }
            }
        }
        if(axes[1].isFlagTwo())
        {
            ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorLightGray);
            int k=0;
            while(true)
            {
                double value=axes[1].primary.startX+k*axes[1].primary.endX;
                // Ring radius for one tick: the value's height on a vertical scale from centerY up
                // to plotBounds.top, scaled to radius. Example: range 0..100, value 50, radius 80
                // gives 40.
                double ringRadius=(double)radius*(centerY
                        -(int)(centerY-(centerY-Global.sHelperX.plotBounds.top)*(value-axes[1].primary.startX)/(axes[1].primary.startY-axes[1].primary.startX)))
                        /(centerY-Global.sHelperX.plotBounds.top);
                // One straight segment between each pair of neighbouring spokes, so each ring is a
                // polygon.
                for(int j=0;j<count;j++)
                {
                    Point[] points=new Point[2];
                    Evaluator.allocatePoints(points);
                    points[0].x=(int)(centerX+Math.sin(j*2*3.141592653589793/count)*ringRadius);
                    points[0].y=(int)(centerY-Math.cos(j*2*3.141592653589793/count)*ringRadius);
                    points[1].x=(int)(centerX+Math.sin((j+1)*2*3.141592653589793/count)*ringRadius);
                    points[1].y=(int)(centerY-Math.cos((j+1)*2*3.141592653589793/count)*ringRadius);
                    Global.sHelperX.painter.drawPolyline(points,0,2);
                }
                k++;
                // Same stopping rule as the other tick loops: the ring at or past the maximum is
                // still drawn.
                if(!(value<axes[1].primary.startY))
                {
                    Global.sHelperX.painter.swapStroke(oldPen);
                    break;
                }
            }
        }
        if(axes[1].isFlagOne())
        {
            ScaleSetting oldPen=Global.sHelperX.painter.swapStroke(Global.sColorBlack);
            for(int j=0;j<count;j++)
            {
                Point[] points=new Point[2];
                Evaluator.allocatePoints(points);
                points[0].x=centerX;
                points[0].y=centerY;
                points[1].x=(int)(centerX+radius*Math.sin(j*2*3.141592653589793/count));
                points[1].y=(int)(centerY-radius*Math.cos(j*2*3.141592653589793/count));
                Global.sHelperX.painter.drawPolyline(points,0,2);
            }
            Global.sHelperX.painter.swapStroke(oldPen);
        }
        // The value scale runs up the top spoke: the centre is the minimum and centre minus radius
        // the maximum.
        drawVerticalScale(centerX,first.indices[1],centerY,centerY-radius);
        double range=axes[1].primary.startY-axes[1].primary.startX;
        for(int s=0;s<series.size();s++)
        {
            ChartSeries cs=(ChartSeries)series.get(s);
            RangeValues rv=(RangeValues)seriesValues.get(s);
            if(cs.state.dirty==0&&rv.cells[1].kind==64)
            {
                int valueCount=rv.cells[1].tableSize();
                if((cs.labelMode&0x37)!=0)
                {
                    FontSpec oldFont=Evaluator.fontFor(cs.fontIndex);
                    for(int j=0;j<valueCount;j++)
                    {
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            String text;
                            labelText:
                            switch(cs.labelMode&0x37)
                            {
                            case 1:
                                text=Evaluator.formatDouble(value,14);
                                break;
                            case 16:
                                if(first.cells[0].kind==64)
                                {
                                    switch(((Cell)first.cells[0].matrix.items.get(j)).kind)
                                    {
                                    case 1:
                                        text=Evaluator.formatDouble(((Cell)first.cells[0].matrix.items.get(j)).value,14);
                                        break labelText;
                                    case 2:
                                        text=((Cell)first.cells[0].matrix.items.get(j)).text;
                                        break labelText;
                                    default:
                                        break;
                                    }
                                }
                                text=null;
                                break;
                            default:
                                text=null;
                                break;
                            }
                            if(text!=null)
                            {
                                Extent2 extent=new Extent2();
                                int length=text.length();
                                Global.sHelperX.painter.measureText(text,0,length,extent);
                                double height=centerY-Global.sHelperX.plotBounds.top;
                                // The point's distance from the centre, computed the same way as
                                // the rings; the label goes 10 pixels beyond it along the spoke
                                // and is shifted outward like pie labels.
                                double pointRadius=(double)(centerY-(centerY
                                        -(int)(((axes[1].primary.isFlagSixSet()?Math.log10(value):value)-axes[1].primary.startX)*height/range)))
                                        *radius/(centerY-Global.sHelperX.plotBounds.top);
                                double angle=j*2*3.141592653589793/count;
                                double labelRadius=pointRadius+10.0;
                                int labelX=(int)(centerX+Math.sin(angle)*labelRadius);
                                int labelY=(int)(centerY-labelRadius*Math.cos(angle));
                                drawCaption(text,length,(int)((Math.sin(angle)-1.0)*extent.low/2.0)+labelX,
                                        labelY-(int)((Math.cos(angle)+1.0)*extent.high/2.0));
                            }
                        }
                    }
                    Global.sHelperX.painter.applyTextStyle(oldFont);
                }
                if(cs.borderStyle!=5)
                {
                    int borderColor=cs.borderColor;
                    if(borderColor==77)
                        borderColor=ColorMath.tableEntry(s);
                    Point firstPoint=new Point();
                    Point[] points=new Point[2];
                    Evaluator.allocatePoints(points);
                    boolean hasFirst=false;
                    boolean hasPrevious=false;
                    for(int j=0;j<valueCount;j++)
                    {
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            double height=centerY-Global.sHelperX.plotBounds.top;
                            if(axes[1].primary.isFlagSixSet())
                                value=Math.log10(value);
                            // Same radius formula as the gridline rings, so points and rings
                            // agree.
                            double pointRadius=(double)(centerY-(centerY-(int)((value-axes[1].primary.startX)*height/range)))*radius
                                    /(centerY-Global.sHelperX.plotBounds.top);
                            double angle=j*2*3.141592653589793/count;
                            points[1].x=(int)(centerX+Math.sin(angle)*pointRadius);
                            points[1].y=(int)(centerY-pointRadius*Math.cos(angle));
                            if(hasPrevious)
                                Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                            points[0].x=points[1].x;
                            points[0].y=points[1].y;
                            hasPrevious=true;
                            // Only the first spoke's point is remembered for closing; if its value
                            // was skipped the outline stays open.
                            if(j==0)
                            {
                                hasFirst=true;
                                firstPoint.x=points[0].x;
                                firstPoint.y=points[0].y;
                            }
                        }
                    }
                    // close the outline when every spoke has a value
                    if(valueCount==count&&hasFirst)
                    {
                        points[1].x=firstPoint.x;
                        points[1].y=firstPoint.y;
                        Global.sHelperX.painter.drawLine(cs.borderStyle,points[0].x,points[0].y,points[1].x,points[1].y,borderColor);
                    }
                }
                int marker=cs.markerShape;
                if(marker!=0)
                {
                    if(marker==-1)
                        marker=cycleSymbol(s);
                    for(int j=0;j<valueCount;j++)
                    {
                        Point[] points=new Point[1];
                        Evaluator.allocatePoints(points);
                        double value=((Cell)rv.cells[1].matrix.items.get(j)).value;
                        if(axes[1].primary.isFlagSixUnset()||value>0.0)
                        {
                            double height=centerY-Global.sHelperX.plotBounds.top;
                            if(axes[1].primary.isFlagSixSet())
                                value=Math.log10(value);
                            double pointRadius=(double)radius*(centerY-(centerY-(int)((value-axes[1].primary.startX)*height/range)))
                                    /(centerY-Global.sHelperX.plotBounds.top);
                            double angle=j*2*3.141592653589793/count;
                            points[0].x=(int)(centerX+Math.sin(angle)*pointRadius);
                            points[0].y=(int)(centerY-pointRadius*Math.cos(angle));
                            Global.sHelperX.painter.drawSymbol(marker,points[0].x,points[0].y,cs.markerWidth,cs.markerHeight,s);
                        }
                    }
                }
            }
        }
        if(first.cells[0].kind==64)
        {
            FontSpec oldFont=Evaluator.fontFor(axes[0].tertiary.index!=0?axes[0].tertiary.index:defaultIndices[1]);
            int colorIndex;
            if(axes[0].secondary.fifth==77)
                colorIndex=32767;
            else
                colorIndex=axes[0].secondary.fifth;
            int color=colorIndex==32767?0:((DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex)).columnWidths[colorIndex];
            int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
            String format=Evaluator.numberFormatOf(first.indices[0]);
            int shown=Math.min(first.cells[0].tableSize(),count);
            for(int k=0;k<shown;k++)
            {
                String text;
                switch(((Cell)first.cells[0].matrix.items.get(k)).kind)
                {
                case 1:
                    text=Evaluator.formatValue(null,((Cell)first.cells[0].matrix.items.get(k)).value,format,0,null);
                    break;
                case 2:
                    text=((Cell)first.cells[0].matrix.items.get(k)).text;
                    break;
                default:
                    text="";
                    break;
                }
                int length=text.length();
                Extent2 extent=new Extent2();
                Global.sHelperX.painter.measureText(text,0,length,extent);
                int textX;
                int textY;
                // Labels are placed by quadrant so each lies outside the web. The top spoke is
                // centred above; exact 3, 6 and 9 o'clock spokes are centred beside or below.
                // Right-half labels start at the point and left-half ones end at it, upper
                // quadrants above the point and lower ones below it.
                if(k==0)
                {
                    textX=centerX-extent.low/2;
                    textY=centerY-radius-3-extent.high;
                }
                else if(count%4==0&&k==count/4)
                {
                    textX=centerX+radius+3;
                    textY=centerY-extent.high/2;
                }
                else if(k<=count/4)
                {
                    textX=(int)(centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count));
                    textY=(int)(centerY-(radius+3)*Math.cos(k*2*3.141592653589793/count)-extent.high);
                }
                else if(count%2==0&&k==count/2)
                {
                    textX=centerX-extent.low/2;
                    textY=centerY+radius+3;
                }
                else if(k<=count/2)
                {
                    textX=(int)(centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count));
                    textY=(int)(centerY-(radius+3)*Math.cos(k*2*3.141592653589793/count));
                }
                else if(count%4==0&&k==count*3/4)
                {
                    textX=centerX-radius-3-extent.low;
                    textY=centerY-extent.high/2;
                }
                else if(k<=count*3/4)
                {
                    textX=(int)(centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count)-extent.low);
                    textY=(int)(centerY-(radius+3)*Math.cos(k*2*3.141592653589793/count));
                }
                else
                {
                    textX=(int)(centerX+(radius+3)*Math.sin(k*2*3.141592653589793/count)-extent.low);
                    textY=(int)(centerY-(radius+3)*Math.cos(k*2*3.141592653589793/count)-extent.high);
                }
                Global.sHelperX.painter.drawTextRun(textX,textY,0,null,text,0,text.length(),null);
            }
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.painter.swapPaintColor(oldColor);
        }
    }

    /**
     * The order here is what the layout relies on. Scales are computed before anything is drawn,
     * because the value labels' width depends on them. Title, legend and axis titles each shrink
     * plotBounds, so the chart body gets whatever is left. valueCount[0], the largest count over
     * all series, is the category count for column, bar, line, area and radar charts.
     */
    void layoutChart()
    {
        ArrayList seriesValues=new ArrayList();
        int[] valueCount=new int[1];
        int[] categoryCount=new int[1];
        buildSeriesValues(Global.sUndoIndex,seriesValues);
        if(series.size()>0)
        {
            // Pies and rings have no value scale.
            if(chartType!=3&&chartType!=6)
                computeScale(valueCount,seriesValues,1);
            // A scatter chart also needs an x scale, built from the categories.
            if(chartType==4)
                computeScale(categoryCount,seriesValues,0);
        }
        drawTitle();
        drawLegend(seriesValues);
        // Pie, ring and radar charts draw no axis titles. The rotated title takes the left edge
        // first, then the footer takes the bottom.
        if(chartType!=3&&chartType!=6&&chartType!=7)
        {
            drawRotatedTitle();
            drawFooter();
        }
        if(series.size()>0)
        {
            switch(chartType)
            {
            case 0:
                drawColumnChart(seriesValues,valueCount[0]);
                break;
            case 1:
                drawBarChart(seriesValues,valueCount[0]);
                break;
            case 2:
                drawLineChart(seriesValues,valueCount[0]);
                break;
            case 3:
            case 6:
                drawPieChart(seriesValues);
                break;
            case 4:
                drawScatterChart(seriesValues);
                break;
            case 5:
                drawAreaChart(seriesValues,valueCount[0]);
                break;
            case 7:
                drawRadarChart(seriesValues,valueCount[0]);
                break;
            default:
                break;
            }
        }
        // Frees the evaluated cells once all drawing is done.
        clearSeriesValues(seriesValues);
    }

    /**
     * Draws the horizontal axis's title centred at the bottom, then raises plotBounds.bottom by
     * its height plus bottomGap. That is the value axis for a bar chart, whose values run across,
     * and the category axis otherwise. The font is quaternary.count, and the colour comes from
     * that style's underlineBits.
     */
    void drawFooter()
    {
        int axis=1;
        if(chartType!=1)
            axis=0;
        String text=axes[axis].quaternary.label;
        if(text!=null&&text.length()!=0)
        {
            int fontIndex=axes[axis].quaternary.count;
            FontSpec oldFont=Evaluator.fontFor(fontIndex);
            DocumentEntry document=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
            int colorIndex=((FontStyle)document.formatsCache.get(fontIndex)).underlineBits;
            int color=colorIndex==32767?0:document.columnWidths[colorIndex];
            int oldColor=Global.sHelperX.painter.swapPaintColor(color|0xff000000);
            int length=text.length();
            Extent2 extent=new Extent2();
            Global.sHelperX.painter.measureText(text,0,length,extent);
            Global.sHelperX.painter.drawTextRun(Global.sHelperX.plotBounds.left+(Global.sHelperX.plotBounds.right-Global.sHelperX.plotBounds.left-extent.low)/2,
                    Global.sHelperX.plotBounds.bottom-extent.high,0,null,text,0,length,null);
            Global.sHelperX.painter.swapPaintColor(oldColor);
            Global.sHelperX.painter.applyTextStyle(oldFont);
            Global.sHelperX.plotBounds.bottom-=extent.high+Global.sHelperX.bottomGap;
        }
    }

    /**
     * Draws the vertical axis's title turned a quarter turn at the left edge, centred vertically.
     * That is the category axis for a bar chart and the value axis otherwise. The text is rendered
     * into an offscreen bitmap the size of the text, copied pixel by pixel into a second bitmap
     * turned a quarter turn, and that bitmap is drawn onto the chart.
     */
    void drawRotatedTitle()
    {
        int axis=1;
        if(chartType==1)
            axis=0;
        String text=axes[axis].quaternary.label;
        if(text!=null&&text.length()!=0)
        {
            Extent2 extent=new Extent2();
            int fontIndex=axes[axis].quaternary.count;
            FontSpec oldFont=Evaluator.fontFor(fontIndex);
            int length=text.length();
            Global.sHelperX.painter.measureText(text,0,length,extent);
            // Putting the old font back returns the title's font, which the offscreen painter then
            // uses.
            FontSpec titleFont=Global.sHelperX.painter.applyTextStyle(oldFont);
            BoardPainter offscreen=new BoardPainter();
            Bitmap bitmap=Bitmap.createBitmap(extent.low,extent.high,Bitmap.Config.ARGB_8888);
            offscreen.canvas=new Canvas(bitmap);
            // The offscreen bitmap starts opaque white, so the copied block is white behind the
            // text.
            offscreen.canvas.drawARGB(255,255,255,255);
            FontSpec offscreenFont=offscreen.applyTextStyle(titleFont);
            DocumentEntry document=(DocumentEntry)Global.sUndoStack.get(Global.sUndoIndex);
            int colorIndex=((FontStyle)document.formatsCache.get(fontIndex)).underlineBits;
            int oldColor=offscreen.swapPaintColor((colorIndex==32767?0:document.columnWidths[colorIndex])|0xff000000);
            offscreen.drawTextRun(0,0,0,null,text,0,length,null);
            offscreen.swapPaintColor(oldColor);
            offscreen.applyTextStyle(offscreenFont);
            // rotate the rendered text by 90 degrees so that it reads bottom to top
            Bitmap rotated=Bitmap.createBitmap(extent.high,extent.low,Bitmap.Config.ARGB_8888);
            for(int x=0;x<extent.high;x++)
            {
                for(int y=0;y<extent.low;y++)
                    rotated.setPixel(x,extent.low-1-y,bitmap.getPixel(y,x));
            }
            Rect source=new Rect();
            source.left=0;
            source.top=0;
            source.right=extent.high;
            source.bottom=extent.low;
            Rect target=new Rect();
            target.left=Global.sHelperX.plotBounds.left;
            target.top=Global.sHelperX.plotBounds.top+(Global.sHelperX.plotBounds.bottom-Global.sHelperX.plotBounds.top-extent.low)/2;
            target.right=target.left+source.right;
            target.bottom=target.top+source.bottom;
            // SRC copies the bitmap's pixels as they are instead of blending them over the chart.
            Xfermode oldXfermode=Global.sHelperX.painter.swapXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            Global.sHelperX.painter.canvas.drawBitmap(rotated,source,target,Global.sHelperX.painter.paint);
            Global.sHelperX.painter.swapXfermode(oldXfermode);
            // The rotated text is as wide as the text was tall, so the left edge moves by
            // extent.high plus swatchGap.
            Global.sHelperX.plotBounds.left+=extent.high+Global.sHelperX.swatchGap;
        }
    }

    /**
     * Builds a default chart from the selection in sheet sheetIndex. Both axes get automatic
     * scales with ticks and labels, value gridlines are turned on, and two 10-point styles are
     * created under keys 0 and 1 as the default fonts. Series formulas are then written that refer
     * to rows or columns of the range. It reads refs.get(0) and refs.get(1), so refs must be empty
     * on entry for those to be the two new styles.
     */
    void bindSeries(int sheetIndex)
    {
        int docIndex=Global.sUndoIndex;
        int bookIndex=Global.sUndoIndex;
        Formula formula=((CellFormat)((DocumentEntry)Global.sUndoStack.get(bookIndex)).cells.get(sheetIndex)).formula;
        for(int k=0;k<2;k++)
        {
            axes[k].primary.flags=31;
            axes[k].secondary.first=2;
            axes[k].secondary.third=3;
            axes[k].secondary.fourth=1;
            axes[k].secondary.fifth=77;
        }
        // Value axis gridlines are on by default; category gridlines stay as they were.
        axes[1].setFlagTwo();
        createStyle(docIndex,0,false,10);
        createStyle(docIndex,1,false,10);
        defaultIndices[0]=((StyleRef)refs.get(0)).styleIndex;
        defaultIndices[1]=((StyleRef)refs.get(1)).styleIndex;
        Position range=new Position();
        Evaluator.copyRange(range,formula.dirtyRange);
        // A one-cell selection is replaced by the region expandRegion finds around it, when it
        // finds one; a larger selection is passed to clampSelection.
        if(range.xLow==range.xHigh&&range.yLow==range.yHigh)
        {
            Position region=new Position();
            if(formula.expandRegion(range.xLow,range.yLow,region))
                Evaluator.copyRange(range,region);
        }
        else
            formula.clampSelection(range);
        int rows=range.yHigh-range.yLow+1;
        int columns=range.xHigh-range.xLow+1;
        Box4 reference=new Box4();
        int[] sheetRef=new int[1];
        reference.left=docIndex;
        reference.top=bookIndex;
        reference.right=sheetIndex;
        reference.bottom=reference.right;
        // Fills sheetRef[0], the sheet reference written into each formula after its leading byte.
        Evaluator.resolveRange(reference,sheetRef);
        if(columns==1)
        {
            // One cell gives one series with no categories; its values are the whole range.
            if(rows==1)
            {
                ChartSeries cs=new ChartSeries();
                this.series.add(cs);
                BinaryCodec.writeByte(cs.buffers[1].bytes,59);
                BinaryCodec.writeShort(cs.buffers[1].bytes,sheetRef[0]);
                ByteListUtils.writeInt(cs.buffers[1].items,range.xLow);
                ByteListUtils.writeInt(cs.buffers[1].items,range.xHigh);
                ByteListUtils.writeShort(cs.buffers[1].items,range.yLow);
                ByteListUtils.writeShort(cs.buffers[1].items,range.yHigh);
                cs.buffers[1].count=cs.buffers[1].items.size();
                cs.borderColor=77;
                cs.fillColor=77;
                cs.markerShape=-1;
                cs.markerWidth=77;
                cs.markerHeight=77;
                cs.fontIndex=((StyleRef)refs.get(1)).styleIndex;
            }
            else
            {
                Cell cell=new Cell();
                Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow,cell);
                // A text cell at the top of a single column becomes the value axis title, in bold,
                // and is left out of the data.
                if(cell.kind==2)
                {
                    axes[1].quaternary.label=cell.text;
                    if(axes[1].quaternary.label.length()!=0)
                        axes[1].quaternary.count=createStyle(docIndex,1,true,10);
                    range.yLow++;
                }
                ChartSeries cs=new ChartSeries();
                this.series.add(cs);
                BinaryCodec.writeByte(cs.buffers[1].bytes,59);
                BinaryCodec.writeShort(cs.buffers[1].bytes,sheetRef[0]);
                ByteListUtils.writeInt(cs.buffers[1].items,range.xLow);
                ByteListUtils.writeInt(cs.buffers[1].items,range.xHigh);
                ByteListUtils.writeShort(cs.buffers[1].items,range.yLow);
                ByteListUtils.writeShort(cs.buffers[1].items,range.yHigh);
                cs.buffers[1].count=cs.buffers[1].items.size();
                cs.borderColor=77;
                cs.fillColor=77;
                cs.markerShape=-1;
                cs.markerWidth=77;
                cs.markerHeight=77;
                cs.fontIndex=((StyleRef)refs.get(1)).styleIndex;
            }
        }
        else
        {
            if(rows!=1)
            {
                // Taller than wide: one series per column. Otherwise, including square ranges, one
                // series per row.
                if(rows>columns)
                {
                    // one series per column after the first, which holds the categories
                    int seriesCount=columns-1;
                    for(int k=0;k<seriesCount;k++)
                    {
                        ChartSeries cs=new ChartSeries();
                        this.series.add(cs);
                    }
                    int x=range.xLow;
                    boolean allText;
                    // Scans the whole first row; only when every cell in it is text is the row
                    // used as headers.
                    while(true)
                    {
                        if(x>range.xHigh)
                        {
                            allText=true;
                            break;
                        }
                        Cell cell=new Cell();
                        Evaluator.readCell(bookIndex,sheetIndex,x,range.yLow,cell);
                        if(cell.kind!=2)
                        {
                            allText=false;
                            break;
                        }
                        cell.clearSlot();
                        x++;
                    }
                    if(allText)
                    {
                        Cell cell=new Cell();
                        Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow,cell);
                        // The top-left header titles the category axis. With one series its header
                        // titles the value axis; with more, each header names its series.
                        axes[0].quaternary.label=cell.text;
                        if(axes[0].quaternary.label.length()!=0)
                            axes[0].quaternary.count=createStyle(docIndex,1,true,10);
                        if(seriesCount==1)
                        {
                            Cell header=new Cell();
                            Evaluator.readCell(bookIndex,sheetIndex,range.xLow+1,range.yLow,header);
                            axes[1].quaternary.label=header.text;
                            if(axes[1].quaternary.label.length()!=0)
                                axes[1].quaternary.count=createStyle(docIndex,1,true,10);
                        }
                        else
                        {
                            for(int k=0;k<seriesCount;k++)
                            {
                                Cell header=new Cell();
                                Evaluator.readCell(bookIndex,sheetIndex,range.xLow+1+k,range.yLow,header);
                                ((ChartSeries)this.series.get(k)).label=header.text;
                            }
                        }
                        // Data starts below the header row.
                        range.yLow++;
                    }
                    for(int k=0;k<seriesCount;k++)
                    {
                        // Column xLow holds the categories, so series k takes column xLow+1+k.
                        int column=range.xLow+1+k;
                        ChartSeries cs=(ChartSeries)this.series.get(k);
                        ArrayList categoryBytes=cs.buffers[0].bytes;
                        BinaryCodec.writeByte(categoryBytes,59);
                        BinaryCodec.writeShort(categoryBytes,sheetRef[0]);
                        // Categories: column xLow, rows yLow to yHigh, the same for every series.
                        ByteListUtils.writeInt(categoryBytes,range.xLow);
                        ByteListUtils.writeInt(categoryBytes,range.xLow);
                        ByteListUtils.writeShort(categoryBytes,range.yLow);
                        ByteListUtils.writeShort(categoryBytes,range.yHigh);
                        cs.buffers[0].count=cs.buffers[0].items.size();
                        ArrayList valueBytes=cs.buffers[1].bytes;
                        BinaryCodec.writeByte(valueBytes,59);
                        BinaryCodec.writeShort(valueBytes,sheetRef[0]);
                        BinaryCodec.writeInt(valueBytes,column);
                        BinaryCodec.writeInt(valueBytes,column);
                        ByteListUtils.writeShort(valueBytes,range.yLow);
                        ByteListUtils.writeShort(valueBytes,range.yHigh);
                        cs.buffers[1].count=cs.buffers[1].items.size();
                        cs.borderColor=77;
                        cs.fillColor=77;
                        cs.markerShape=-1;
                        cs.markerWidth=77;
                        cs.markerHeight=77;
                        cs.fontIndex=((StyleRef)refs.get(1)).styleIndex;
                    }
                    return;
                }
                // one series per row after the first, which holds the categories
                int seriesCount=rows-1;
                for(int k=0;k<seriesCount;k++)
                {
                    ChartSeries cs=new ChartSeries();
                    this.series.add(cs);
                }
                int y=range.yLow;
                boolean allText;
                while(true)
                {
                    if(y>range.yHigh)
                    {
                        allText=true;
                        break;
                    }
                    Cell cell=new Cell();
                    Evaluator.readCell(bookIndex,sheetIndex,range.xLow,y,cell);
                    if(cell.kind!=2)
                    {
                        allText=false;
                        break;
                    }
                    cell.clearSlot();
                    y++;
                }
                // Same header rule for the first column: when it is all text, the top-left cell
                // titles the category axis and the data starts one column to the right.
                if(allText)
                {
                    Cell cell=new Cell();
                    Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow,cell);
                    axes[0].quaternary.label=cell.text;
                    if(axes[0].quaternary.label.length()!=0)
                        axes[0].quaternary.count=createStyle(docIndex,1,true,10);
                    if(seriesCount==1)
                    {
                        Cell header=new Cell();
                        Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow+1,header);
                        axes[1].quaternary.label=header.text;
                        if(axes[1].quaternary.label.length()!=0)
                            axes[1].quaternary.count=createStyle(docIndex,1,true,10);
                    }
                    else
                    {
                        for(int k=0;k<seriesCount;k++)
                        {
                            Cell header=new Cell();
                            Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow+1+k,header);
                            ((ChartSeries)this.series.get(k)).label=header.text;
                        }
                    }
                    range.xLow++;
                }
                for(int k=0;k<seriesCount;k++)
                {
                    // Row yLow holds the categories, so series k takes row yLow+1+k.
                    int row=range.yLow+1+k;
                    ChartSeries cs=(ChartSeries)this.series.get(k);
                    ArrayList categoryBytes=cs.buffers[0].bytes;
                    BinaryCodec.writeByte(categoryBytes,59);
                    BinaryCodec.writeShort(categoryBytes,sheetRef[0]);
                    // Categories: row yLow, columns xLow to xHigh, the same for every series.
                    ByteListUtils.writeInt(categoryBytes,range.xLow);
                    ByteListUtils.writeInt(categoryBytes,range.xHigh);
                    ByteListUtils.writeShort(categoryBytes,range.yLow);
                    ByteListUtils.writeShort(categoryBytes,range.yLow);
                    cs.buffers[0].count=cs.buffers[0].items.size();
                    ArrayList valueBytes=cs.buffers[1].bytes;
                    BinaryCodec.writeByte(valueBytes,59);
                    BinaryCodec.writeShort(valueBytes,sheetRef[0]);
                    ByteListUtils.writeInt(valueBytes,range.xLow);
                    ByteListUtils.writeInt(valueBytes,range.xHigh);
                    BinaryCodec.writeShort(valueBytes,row);
                    BinaryCodec.writeShort(valueBytes,row);
                    cs.buffers[1].count=cs.buffers[1].items.size();
                    cs.borderColor=77;
                    cs.fillColor=77;
                    cs.markerShape=-1;
                    cs.markerWidth=77;
                    cs.markerHeight=77;
                    cs.fontIndex=((StyleRef)refs.get(1)).styleIndex;
                }
                return;
            }
            Cell cell=new Cell();
            Evaluator.readCell(bookIndex,sheetIndex,range.xLow,range.yLow,cell);
            // In a single row, a text first cell becomes the value axis title and the data starts
            // one column to the right.
            if(cell.kind==2)
            {
                axes[1].quaternary.label=cell.text;
                if(axes[1].quaternary.label.length()!=0)
                    axes[1].quaternary.count=createStyle(docIndex,1,true,10);
                range.xLow++;
            }
            ChartSeries cs=new ChartSeries();
            this.series.add(cs);
            BinaryCodec.writeByte(cs.buffers[1].bytes,59);
            BinaryCodec.writeShort(cs.buffers[1].bytes,sheetRef[0]);
            ByteListUtils.writeInt(cs.buffers[1].items,range.xLow);
            ByteListUtils.writeInt(cs.buffers[1].items,range.xHigh);
            ByteListUtils.writeShort(cs.buffers[1].items,range.yLow);
            ByteListUtils.writeShort(cs.buffers[1].items,range.yHigh);
            cs.buffers[1].count=cs.buffers[1].items.size();
            cs.borderColor=77;
            cs.fillColor=77;
            cs.markerShape=-1;
            cs.markerWidth=77;
            cs.markerHeight=77;
            cs.fontIndex=((StyleRef)refs.get(1)).styleIndex;
        }
    }
}

package uk.solveza.spreadce;

/**
 * Bits 0x1 and 0x2 of flags each have test, set and clear helpers.
 */
class Attributes {
    int flags = 0;
    final ObjectFlags primary = new ObjectFlags();
    final Metrics5 secondary = new Metrics5();
    final FixedWidthState tertiary = new FixedWidthState();
    final LabelCount quaternary = new LabelCount();

    boolean isFlagOne() {
        return (this.flags & 0x1) != 0;
    }

    boolean isFlagOneClear() {
        return (this.flags & 0x1) == 0;
    }

    void setFlagOne() {
        this.flags |= 0x1;
    }

    void clearFlagOne() {
        // -2 is ~0x1, so only bit 0x1 is cleared.
        this.flags &= -2;
    }

    boolean isFlagTwo() {
        return (this.flags & 0x2) != 0;
    }

    void setFlagTwo() {
        this.flags |= 0x2;
    }

    void clearFlagTwo() {
        // -3 is ~0x2, so only bit 0x2 is cleared.
        this.flags &= -3;
    }

    // ---- the axis records of a chart as the Excel 5 to 97 readers read them, under their
    // names. The chart drawing reads the fields above (primary the scale, secondary the ticks,
    // tertiary the label font, quaternary the title); ActiveTool.joinExcel5 and joinExcel97 carry
    // them across. ----

    /**
     * Value range (VALUERANGE): minimum, maximum, major and minor unit, crossing point, options. A
     * minimum that is not a number: no VALUERANGE was read (a category axis).
     */
    static class Scale {
        double min = Double.NaN, max = 0, majorUnit = 0, minorUnit = 0, crossesAt = 0;
        int flags = 0, options = 0;
    }

    /**
     * TICK: major and minor tick marks, label position, background mode, colour and options (the
     * Excel 97 reader's options are the labels' colour index). A label position of -1: no TICK
     * was read.
     */
    static class Ticks {
        int majorTick = 0, minorTick = 0, majorMark = 0, minorMark = 0;
        int labelPosition = -1, backgroundMode = 0, color = 0, options = 0;
    }

    /** An axis title (text and font) or the axis labels' font. */
    static class Label {
        String text = null;
        int index = 0, font = 0, fontIndex = 0;
    }

    final Scale range = new Scale();
    final Scale scale = range;
    final Ticks tick = new Ticks();
    final Ticks layout = tick;
    final Label title = new Label();
    final Label labelText = title;
    final Label labels = new Label();

    // LINEFORMAT of the axis: line 0 the axis line (flag one), line 1 the major gridlines (flag two).
    void setLineStyle() {
        setFlagOne();
    }

    void setDefaultLineStyle() {
        clearFlagOne();
    }


    void showAxisLine() {
        setFlagOne();
    }

    void hideAxisLine() {
        clearFlagOne();
    }

    void setMarkerStyle() {
        setFlagTwo();
    }

    void setDefaultMarkerStyle() {
        clearFlagTwo();
    }


    void showGridLines() {
        setFlagTwo();
    }

    void hideGridLines() {
        clearFlagTwo();
    }
}

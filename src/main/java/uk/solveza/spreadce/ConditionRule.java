package uk.solveza.spreadce;

/**
 * One rule of a conditional format (CF record) as the Excel 97 reader reads it: its type and
 * operator, its one or two formulas, and the font, border and pattern it gives a cell that meets
 * it (each part present only when the record holds it, each setting used only when set).
 */
class ConditionRule {
    static class Setting {
        boolean set = false;
        int value = 0;
    }

    static class FontFormat {
        boolean present = false;
        final Setting bold = new Setting(), italic = new Setting(), underline = new Setting();
        final Setting strikeout = new Setting(), color = new Setting();
    }

    static class Side {
        boolean set = false;
        int style = 0, color = 0;
    }

    static class BorderFormat {
        boolean present = false;
        final Side left = new Side(), right = new Side(), top = new Side(), bottom = new Side();
    }

    static class PatternFormat {
        boolean present = false;
        final Setting style = new Setting(), foreColor = new Setting(), backColor = new Setting();
    }

    int type = 0;
    int operator = 0;
    final ListState[] formulas = {new ListState(), new ListState()};
    final FontFormat font = new FontFormat();
    final BorderFormat border = new BorderFormat();
    final PatternFormat pattern = new PatternFormat();
}

package uk.solveza.spreadce;

/**
 * One row of Global.sFunctionDefinitions: a worksheet function's id, the pattern of its argument
 * classes (one letter a parameter), its category (the Insert Function dialog's: 1 Financial ..
 * 13 Web; -1 for none) and the number format of its result (0 none, -1 that of its argument).
 * The Insert Function dialog reads the pattern as text and the category as flags.
 */
class FunctionDefinition {
    final int id;
    final String argTypes;
    final String text;
    final int category;
    final int flags;
    final int format;

    FunctionDefinition(int id, String argTypes, int category, int format) {
        this.id = id;
        this.argTypes = argTypes;
        this.text = argTypes;
        this.category = category;
        this.flags = category;
        this.format = format;
    }
}

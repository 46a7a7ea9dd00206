package uk.solveza.spreadce;

/**
 * One row of Global.sFunctionDefinitions: a worksheet function's id, the pattern of its argument
 * classes (one letter a parameter), its category and its flags.
 */
class FunctionDefinition {
    int id;
    String argTypes;
    int category;
    int flags;

    FunctionDefinition(int id, String argTypes, int category, int flags) {
        this.id = id;
        this.argTypes = argTypes;
        this.category = category;
        this.flags = flags;
    }
}

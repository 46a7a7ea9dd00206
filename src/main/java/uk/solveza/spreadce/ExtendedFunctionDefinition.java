package uk.solveza.spreadce;

/**
 * A row of Global.sExtendedFunctionDefinitions, the functions with ids from 485 on; it has the
 * same shape as FunctionDefinition.
 */
class ExtendedFunctionDefinition extends FunctionDefinition {
    ExtendedFunctionDefinition(int id, String argTypes, int category, int flags) {
        super(id, argTypes, category, flags);
    }
}

package uk.solveza.spreadce;

/**
 * One unit of Global.sUnitDefinitions: its symbol, the group of units it converts with and its
 * factor to the group's base unit.
 */
class UnitConversion {
    String symbol;
    int group;
    double factor;

    UnitConversion(String symbol, int group, double factor) {
        this.symbol = symbol;
        this.group = group;
        this.factor = factor;
    }
}

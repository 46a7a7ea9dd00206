package uk.solveza.spreadce;

/**
 * A connector rule of a sheet's drawing (FConnectorRule) as the Excel 97 reader reads it: its id,
 * the shapes at the connector's two ends, the connector shape and the connection sites.
 */
class ConnectorRule {
    int ruleId = 0;
    int connectorShape = 0;
    final int[] endShapes = new int[2];
    final int[] connectionSites = new int[2];
}

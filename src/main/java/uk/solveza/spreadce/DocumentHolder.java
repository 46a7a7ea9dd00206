/*
 * Pairs a ChartSeries queue with a dirty flag and ChartData reference.
 */
package uk.solveza.spreadce;

class DocumentHolder {
	final ChartSeries queue = new ChartSeries();
	boolean dirty = false;
	ChartData owner = null;
}

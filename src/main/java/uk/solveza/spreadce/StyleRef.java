package uk.solveza.spreadce;

/**
 * An entry of ActiveTool.refs: a chart style key and the index of its style in the document's
 * font style list.
 */
class StyleRef {
	int key = 0;
	int styleIndex = 0;
}

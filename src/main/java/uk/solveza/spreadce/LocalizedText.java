package uk.solveza.spreadce;

/** The marker picker's caption for no marker: MarkerLabels.none. */
class LocalizedText {
	static final String[] markers = MarkerLabels.none;
}

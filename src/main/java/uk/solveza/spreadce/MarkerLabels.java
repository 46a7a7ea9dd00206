package uk.solveza.spreadce;

class MarkerLabels {

/**
 * Indexed by language, so it needs one entry per language in the shared order used by the other
 * text arrays.
 */
static final String[] none = {
	"None",
	"Nenhum",
	"\u65e0",
	"\u7121",
	"\u017d\u00e1dn\u00fd",
	"Ingen",
	"Keine",
	"Ninguno",
	"Ei mit\u00e4\u00e4n",
	"Aucun",
	"Nincs",
	"Nessuno",
	"\u306a\u3057",
	"\uc5c6\uc74c",
	"Geen",
	"Ingen",
	"Brak",
	"Nici una",
	"\u041d\u0435\u0442",
	"Ingen",
	"Yok"
	};


/** The same "None", the first cell of the marker picker's grid. */
static final String[] labels = none;
} // class MarkerLabels

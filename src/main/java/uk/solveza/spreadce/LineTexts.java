package uk.solveza.spreadce;

class LineTexts {

/**
 * Used as the "None" cell of the PickerView grid, indexed by Global.sTouchState, so it needs one
 * entry per language in the shared order.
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


/** The same "None", the line picker's caption for no line. */
static final String[] labels = none;
} // class LineTexts

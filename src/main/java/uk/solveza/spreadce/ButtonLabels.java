package uk.solveza.spreadce;

// the order is: eng, por, chs, cht, ces, dan, deu, spa, fin, fra, hun, ita,
// jpn, kor, nld, nor, pol, ron, rus, swe, tur

class ButtonLabels {

/**
 * One entry per language in the order above; a lookup by language index overruns if any array here
 * is short.
 */
static final String okLabels[] = {
	"OK",
	"OK",
	"\u786e\u5b9a",
	"\u78ba\u5b9a",
	"OK",
	"OK",
	"OK",
	"Aceptar",
	"OK",
	"OK",
	"OK",
	"OK",
	"OK",
	"\ud655\uc778",
	"OK",
	"OK",
	"OK",
	"OK",
	"\u041e\u041a",
	"OK",
	"Tamam"
	};

static final String[] cancelLabels = {
	"Cancel",
	"Cancelar",
	"\u53d6\u6d88",
	"\u53d6\u6d88",
	"Storno",
	"Annuller",
	"Abbrechen",
	"Cancelar",
	"Peruuta",
	"Annuler",
	"M\u00e9gse",
	"Annulla",
	"Cancel",
	"\ucde8\uc18c",
	"Annuleren",
	"Avbryt",
	"Anuluj",
	"Revocare",
	"\u041e\u0442\u043c\u0435\u043d\u0430",
	"Avbryt",
	"\u0130ptal"
	};

// The same arrays under the names the dialogs set their buttons with.
static final String[] positive = okLabels;
static final String[] positiveLabels = okLabels;
static final String[] confirmLabels = okLabels;
static final String[] negative = cancelLabels;
static final String[] negativeLabels = cancelLabels;

} // class ButtonLabels

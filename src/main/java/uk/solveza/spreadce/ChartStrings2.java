/*
 * Holds the chart maker's translated text as parallel string arrays, one array for each label or
 * message. Each array is indexed by language, so one language index picks matching entries from
 * every array, and index 0 holds the English wording. Nothing here is computed: the class only
 * stores constants, and callers read an element by array name and index. Non-ASCII characters are
 * written as Java Unicode escapes, so the strings come out the same whatever encoding the source
 * file is read with.
 */
package uk.solveza.spreadce;

/* Strings used in the chart maker, each array has one element for each language
 */
class ChartStrings2 {

	/**
	 * The order of entries fixes the language order for every array in this class. Inserting or
	 * removing an entry here without doing the same in each other array would shift every later
	 * language onto the wrong text. For example, index 0 here and index 0 in axisLabels are both
	 * English ("Title" and "Axis").
	 */
	static final String[] titleLabels = { "Title", "T\u00EDtulo", "\u6807\u9898",
			"\u6A19\u984C", "N\u00E1zev", "Titel", "Titel", "T\u00EDtulo",
			"Otsikko", "Titre", "C\u00EDm", "Titolo", "\u30BF\u30A4\u30C8\u30EB",
			"\uC81C\uBAA9", "Titel", "Tittel", "Tytu\u0142", "Titlu",
			"\u0417\u0430\u0433\u043E\u043B\u043E\u0432\u043E\u043A", "Rubrik",
			"Ba\u015Fl\u0131\u011F\u0131" };

	/**
	 * Paired with categoryXAxisLabels: the English entry here names a value axis along X, while
	 * the other names a category axis. A caller picks one of the two arrays and then indexes it by
	 * language, and the same index must mean the same language in both.
	 */
	static final String[] valueXAxisLabels = { "Value (X) axis",
			"Eixo valores (X)", "\u6570\u503C (X) \u8F74", "\u6578\u503C (X) \u8EF8",
			"Osa X (hodnoty)", "V\u00E6rdiakse (X)", "Gr\u00F6\u00DFenachse (X)",
			"Eje de valores (X)", "Arvoakseli (X)", "Axe des ordonn\u00E9es (X)",
			"\u00C9rt\u00E9ktengely (X)", "Valori (X) asse",
			"X/\u6570\u5024\u8EF8", "X(\uAC12) \uCD95", "Waardeas (X)",
			"Verdiakse (X)", "O\u015B warto\u015Bci (X)", "Axa valorilor (X)",
			"\u041E\u0441\u044C X (\u0437\u043D\u0430\u0447\u0435\u043D\u0438\u0439)",
			"V\u00E4rdeaxel (X)", "(X) De\u011Fer ekseni" };

	/**
	 * Equal strings can appear at different indexes: "Kategoriakse (X)" is at index 5 and again at
	 * index 15. A repeated string therefore does not mean the array is out of step with the
	 * others.
	 */
	static final String[] categoryXAxisLabels = { "Category (X) axis",
			"Eixo rotulos (X)", "\u5206\u7C7B (X) \u8F74", "\u985E\u5225 (X) \u8EF8",
			"Osa X (kategorie)", "Kategoriakse (X)", "Rubrikenachse (X)",
			"Eje de categor\u00EDas (X)", "Luokka-akseli (X)",
			"Axe des abscisses (X)", "Kateg\u00F3riatengely (X)",
			"Categorie (X) asse", "X/\u9805\u76EE\u8EF8",
			"X(\uD56D\uBAA9) \uCD95", "Categorieas (X)", "Kategoriakse (X)",
			"O\u015B kategorii (X)", "Axa categoriilor (X)",
			"\u041E\u0441\u044C X (\u043A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u0439)",
			"Kategoriaxel (X)", "(X) Kategori ekseni" };

	/**
	 * Same layout as valueXAxisLabels, with Y in place of X. Keeping the two arrays entry for
	 * entry parallel means a change of language changes both axis captions together.
	 */
	static final String[] valueYAxisLabels = { "Value (Y) axis",
			"Eixo valores (Y)", "\u6570\u503C (Y) \u8F74", "\u6578\u503C (Y) \u8EF8",
			"Osa Y (hodnoty)", "V\u00E6rdiakse (Y)", "Gr\u00F6\u00DFenachse (Y)",
			"Eje de valores (Y)", "Arvoakseli (Y)", "Axe des ordonn\u00E9es (Y)",
			"\u00C9rt\u00E9ktengely (Y)", "Valori (Y) asse",
			"Y/\u6570\u5024\u8EF8", "Y(\uAC12) \uCD95", "Waardeas (Y)",
			"Verdiakse (Y)", "O\u015B warto\u015Bci (Y)", "Axa valorilor (Y)",
			"\u041E\u0441\u044C Y (\u0437\u043D\u0430\u0447\u0435\u043D\u0438\u0439)",
			"V\u00E4rdeaxel (Y)", "(Y) De\u011Fer ekseni" };

	/**
	 * Every entry already ends with "...", so the ellipsis is part of the displayed text and a
	 * caller should not append its own.
	 */
	static final String[] fontLabels = { "Font...", "Fonte...", "\u5B57\u4F53...",
			"\u5B57\u578B...", "P\u00EDsmo...", "Skrifttype...", "Schrift...",
			"Fuente...", "Fontti...", "Police...", "Bet\u00FBt\u00EDpus...", "Carattere...",
			"\u30D5\u30A9\u30F3\u30C8...", "\uAE00\uAF34...", "Lettertype...", "Skrift...",
			"Czcionka...", "Font...", "\u0428\u0440\u0438\u0444\u0442...", "Teckensnitt...",
			"Yaz\u0131 Tipi..." };

	/**
	 * Identical spellings such as "Format" at many indexes are separate languages that share the
	 * word. The index identifies the language, not the text.
	 */
	static final String[] formatLabels = { "Format", "Formato", "\u683C\u5F0F", "\u683C\u5F0F",
			"Form\u00E1t", "Format", "Format", "Formato", "Muoto", "Format", "Form\u00E1tum", "Formato",
			"\u5F62\u5F0F", "\uC11C\uC2DD", "Opmaak", "Format", "Format",
			"Format", "\u0424\u043E\u0440\u043C\u0430\u0442", "Format", "Bi\u00E7im" };

	/**
	 * Like every array here, an entry can only be found by its language index, since nothing maps
	 * from text back to a language.
	 */
	static final String[] axisLabels = { "Axis", "Eixo", "\u5750\u6807\u8F74", "\u5EA7\u6A19\u8EF8",
			"Osa", "Akse", "Achse", "Eje", "Akseli", "Axe", "Tengely", "Asse", "\u8EF8",
			"\uCD95", "As", "Akse", "Osi", "Ax\u0103", "\u041E\u0441\u044C", "Axel", "Eksen" };

	/**
	 * Entries vary widely in length across languages, so any layout that shows them needs to fit
	 * the longest one rather than the English text.
	 */
	static final String[] gridlinesLabels = { "Gridlines", "Grade", "\u7F51\u683C\u7EBF", "\u683C\u7DDA",
			"M\u0159\u00ED\u017Eka", "Gitterlinjer", "Gitternetzlinien", "L\u00EDneas De Divisi\u00F3n",
			"Taustaruudukko", "Quadrillage", "R\u00E1csvonalak", "Griglie", "\u76EE\u76DB\u7DDA",
			"\uB208\uAE08\uC120", "Rasterlijnen", "St\u00F8ttelinjer",
			"Linie siatki", "Linii de gril\u0103", "\u0421\u0435\u0442\u043A\u0430", "Rutn\u00E4t", "K\u0131lavuz \u00E7izgileri" };

	static final String[] ticksLabels = { "Ticks", "Escalas", "\u523B\u5EA6\u7EBF", "\u523B\u5EA6",
			"Zna\u010Dky", "M\u00E6rker", "Striche", "Graduaci\u00F3n", "Jakoviivat",
			"Graduation", "Oszt\u00E1sok", "Graduazione", "\u76EE\u76DB", "\uB208\uAE08",
			"Maatstreep", "Aksemerker", "Znaczniki osi",
			"Grada\u0163ii", "\u0414\u0435\u043B\u0435\u043D\u0438\u044F",
			"Skalstreck", "\u0130\u015Faretler" };

	static final String[] valuesLabels = { "Values", "Valores", "\u503C", "\u5167\u5BB9", "Hodnoty",
			"V\u00E6rdier", "Werte", "Datos", "Arvot", "Valeur", "\u00C9rt\u00E9kek", "Valori",
			"\u5024", "\uAC12", "Waarden", "Verdier", "Warto\u015Bci", "Valori",
			"\u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F", "V\u00E4rde", "De\u011Ferler" };

	/**
	 * Some entries have the same escaped text as in ticksLabels, for example index 12 in both, so
	 * two captions can read alike in one language.
	 */
	static final String[] scaleLabels = { "Scale", "Escala", "\u523B\u5EA6", "\u523B\u5EA6",
			"M\u00EC\u00F8\u00EDtko", "Skala", "Skalierung", "Escala", "Asteikko",
			"\u00C9chelle", "Sk\u00E1la", "Scala", "\u76EE\u76DB", "\uBC30\uC728",
			"Schaal", "Skala", "Skala", "Scar\u0103", "\u0428\u043A\u0430\u043B\u0430",
			"Skala", "\u00D6l\u00E7ek" };

	/**
	 * Entries differ in grammatical form between languages. Each one is stored as a complete
	 * caption, so callers use it whole rather than building it from parts.
	 */
	static final String[] logarithmicLabels = { "Logarithmic", "Logar\u00EDtmica",
			"\u5BF9\u6570\u523B\u5EA6", "\u5C0D\u6578", "Logaritmick\u00E9",
			"Logaritmisk", "Logarithmisch", "Logar\u00EDtmica", "Logaritminen",
			"Logarithmique", "Logaritmikus", "Logaritmica", "\u5BFE\u6570\u8FD1\u4F3C",
			"\uB85C\uADF8", "Logaritmisch", "Logaritmisk", "Logarytmiczny",
			"Logaritmic\u0103", "\u041B\u043E\u0433\u0430\u0440\u0438\u0444\u043C\u0438\u0447\u0435\u0441\u043A\u0430\u044F",
			"Logaritmisk", "Logaritmik" };

	/**
	 * Each entry includes its trailing colon, in some languages a full-width one, so a caller
	 * should not add another.
	 */
	static final String[] minimumLabels = { "Minimum:", "M\u00EDnimo:", "\u6700\u5C0F\u503C:",
			"\u6700\u5C0F\u503C:", "Minimum:", "Minimum:", "Minimum:", "M\u00EDnimo:",
			"Minimi:", "Minimum:", "Minimum:", "Minimo:", "\u6700\u5C0F\u5024\uFF1A",
			"\uCD5C\uC18C\uAC12:", "Minimum:", "Minimum:",
			"Minimum:", "Minim:", "\u041C\u0438\u043D\u0438\u043C\u0443\u043C:",
			"Minv\u00E4rde:", "En k\u00FC\u00E7\u00FCk:" };

	/**
	 * Kept index-aligned with minimumLabels so that the two bounds of a scale are captioned in the
	 * same language.
	 */
	static final String[] maximumLabels = { "Maximum:", "M\u00E1ximo:",
			"\u6700\u5927\u503C:", "\u6700\u5927\u503C:", "Maximum:", "Maksimum:",
			"Maximum:", "M\u00E1ximo:", "Maksimi:", "Maximum:", "Maximum:",
			"Massimo:", "\u6700\u5927\u5024\uFF1A", "\uCD5C\uB300\uAC12:",
			"Maximum:", "Maksimum:", "Maksimum:", "Maxim:", "\u041C\u0430\u043A\u0441\u0438\u043C\u0443\u043C:",
			"Maxv\u00E4rde:", "En b\u00FCy\u00FCk:" };

	/**
	 * The matching rule text, that the step must be greater than zero, is in stepErrorMessages at
	 * the same language index.
	 */
	static final String[] stepLabels = { "Step", "Etapa:", "\u6B65\u957F\u503C:", "\u9593\u8DDD\u503C:",
			"Krok:", "Trin:", "Schritt:", "Paso:", "Askel:", "Pas:",
			"L\u00E9p\u00E9s:", "Passo:", "\u5897\u5206\u5024\uFF1A",
			"\uB2E8\uACC4 \uAC12:", "Stap:", "Steg:",
			"Krok:", "Pas:", "\u0428\u0430\u0433:", "Steg:", "Ad\u0131m:" };

	/**
	 * Fixed text with no placeholders such as %s, so it is shown as it stands and never includes
	 * the actual minimum or maximum values. The rule it states is strictly "greater than", so a
	 * maximum equal to the minimum also falls under it.
	 */
	static final String[] maximumErrorMessages = { "Maximum must be greater than minimum",
			"M\u00E1ximo deve ser maior do m\u00EDnimo", "\u6700\u5927\u503C\u5FC5\u987B\u5927\u4E8E\u6700\u5C0F\u503C",
			"\u6700\u5927\u503C\u5FC5\u9808\u5927\u65BC\u6700\u5C0F\u503C", "Maximum mus\u00ED b\u00FDt v\u011Bt\u0161\u00ED ne\u017E minimum",
			"Maksimum skal v\u00E6re st\u00F8rre end minimum", "Maximum muss gr\u00F6\u00DFer als minimum sein",
			"M\u00E1ximo debe ser mayor que m\u00EDnimo", "Maksimi on oltava suurempi kuin minimi",
			"Maximum doit \u00EAtre sup\u00E9rieure \u00E0 minimum", "Maximum nagyobbnak kell lennie minimum",
			"Massimo deve essere maggiore al minimo", "\u6700\u5927\u5024\u306F\u6700\u5C0F\u5024\u3088\u308A\u5927\u304D\u306A\u5024\u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093",
			"Maximum must be greater than minimum", "Maximum moet groter zijn dan minimum",
			"Maksimum m\u00E5 v\u00E6re st\u00F8rre enn minimum", "Maksimum musi by\u0107 wi\u0119ksza ni\u017C minimum",
			"Maxim trebuie s\u0103 fie mai mare dec\u00E2t minim", "Maximum must be greater than minimum",
			"Maxv\u00E4rde m\u00E5ste vara st\u00F6rre \u00E4n minv\u00E4rde",
			"En b\u00FCy\u00FCk de\u011Ferinin en k\u00FC\u00E7\u00FCk de\u011Ferinden b\u00FCy\u00FCk olmal\u0131d\u0131r" };

	/**
	 * Also fixed text without placeholders. The rule it states excludes a step of exactly zero as
	 * well as any negative step.
	 */
	static final String[] stepErrorMessages = { "Step must be greater than zero",
			"Passo deve ser maior do que zero", "\u6B65\u957F\u503C\u5FC5\u987B\u5927\u4E8E 0",
			"\u9593\u8DDD\u503C\u5FC5\u9808\u5927\u65BC 0", "Krok mus\u00ED b\u00FDt v\u011Bt\u0161\u00ED ne\u017E nula",
			"Trin skal v\u00E6re st\u00F8rre end nul", "Schritt muss gr\u00F6\u00DFer als Null sein",
			"Paso debe ser mayor que cero", "Askel on oltava suurempi kuin nolla",
			"Pas doit \u00EAtre sup\u00E9rieure \u00E0 z\u00E9ro", "L\u00E9p\u00E9s null\u00E1n\u00E1l nagyobbnak kell lennie",
			"Passo deve essere maggiore di zero", "\u5897\u5206\u5024\u306F 0 \u3088\u308A\u5927\u304D\u306A\u5024\u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093",
			"Step must be greater than zero", "Stap moet groter zijn dan nul",
			"Steg m\u00E5 v\u00E6re st\u00F8rre enn null", "Krok musi by\u0107 wi\u0119ksza ni\u017C zero",
			"Pas trebuie s\u0103 fie mai mare dec\u00E2t zero", "Step must be greater than zero",
			"Steg m\u00E5ste vara st\u00F6rre \u00E4n noll", "Ad\u0131m s\u0131f\u0131rdan b\u00FCy\u00FCk olmal\u0131d\u0131r" };

}

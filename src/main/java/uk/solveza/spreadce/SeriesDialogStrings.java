package uk.solveza.spreadce;

/**
 * Text for the series dialog. Every table has 21 languages in the same order as FileOpenStrings,
 * English first and Turkish last.
 */
class SeriesDialogStrings {
  /**
   * Spanish (index 7) is the same string as English, and several languages share "Serie". Equal
   * text does not mean a slot can be dropped, because position alone maps an entry to its
   * language.
   */
  static final String seriesNames[] = {
    "Series", // English
    "Seq\u00fc\u00eancias", // Portuguese
    "\u7cfb\u5217", // Chinese (Simplified)
    "\u6578\u5217", // Chinese (Traditional)
    "\u0158ady", // Czech
    "Serier", // Danish
    "Datenreihe", // German
    "Series", // Spanish
    "Sarja", // Finnish
    "S\u00e9rie", // French
    "Adatsor", // Hungarian
    "Serie", // Italian
    "\u7cfb\u5217", // Japanese
    "\uacc4\uc5f4", // Korean
    "Reeks", // Dutch
    "Serie", // Norwegian
    "Serie", // Polish
    "Serie", // Romanian
    "\u0420\u044f\u0434", // Russian
    "Serie", // Swedish
    "Seriler" // Turkish
  };

  static final String seriesInLabels[] = {
    "Series in", // English
    "Seq\u00fc\u00eancias em", // Portuguese
    "\u5e8f\u5217\u4ea7\u751f\u5728", // Chinese (Simplified)
    "\u6578\u5217\u8cc7\u6599\u53d6\u81ea", // Chinese (Traditional)
    "\u0158ady tvo\u0159\u00ed", // Czech
    "Serie i", // Danish
    "Reihe in", // German
    "Series en", // Spanish
    "Sarja", // Finnish
    "S\u00e9rie en", // French
    "Sorozat", // Hungarian
    "Serie in", // Italian
    "\u7cfb\u5217", // Japanese
    "\ubc29\ud5a5", // Korean
    "Reeks in", // Dutch
    "Serier i", // Norwegian
    "Serie", // Polish
    "Serie pe", // Romanian
    "\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435", // Russian
    "Serie i", // Swedish
    "Seri yeri" // Turkish
  };

  /**
   * Each row is a pair: index 0 is the rows label and index 1 the columns label, in every
   * language. Code that picks by orientation depends on that order within the pair. Chinese
   * (Simplified) and Chinese (Traditional) use different characters here. Do not copy one row into
   * the other.
   */
  static final String rowColumnNames[][] = {
    {"Rows", "Columns"}, // English
    {"Lins", "Colunas"}, // Portuguese
    {"\u884c", "\u5217"}, // Chinese (Simplified)
    {"\u5217", "\u6b04"}, // Chinese (Traditional)
    {"\u0158\u00e1dky", "Sloupce"}, // Czech
    {"R\u00e6kker", "Kolonner"}, // Danish
    {"Zeilen", "Spalten"}, // German
    {"Fila", "Columna"}, // Spanish
    {"Rivit", "Sarakkeet"}, // Finnish
    {"Lignes", "Colonnes"}, // French
    {"Sorok", "Oszlopok"}, // Hungarian
    {"Righe", "Colonne"}, // Italian
    {"\u884c", "\u5217"}, // Japanese
    {"\ud589", "\uc5f4"}, // Korean
    {"Rijen", "Kolommen"}, // Dutch
    {"Rader", "Kolonner"}, // Norwegian
    {"Wiersze", "Kolumny"}, // Polish
    {"R\u00e2nduri", "Coloane"}, // Romanian
    {"\u0421\u0442\u0440\u043e\u043a", "\u0421\u0442\u043e\u043b\u0431\u0446\u043e\u0432"}, // Russian
    {"Rader", "Kolumner"}, // Swedish
    {"Sat\u0131r", "S\u00fctun"} // Turkish
  };

  /**
   * One word per language.
   */
  static final String seriesTypeLabels[] = {
    "Type", // English
    "Tipo", // Portuguese
    "\u7c7b\u578b", // Chinese (Simplified)
    "\u985e\u578b", // Chinese (Traditional)
    "Typ", // Czech
    "Type", // Danish
    "Typ", // German
    "Tipo", // Spanish
    "Laji", // Finnish
    "Type", // French
    "T\u00edpus", // Hungarian
    "Tipo", // Italian
    "\u7a2e\u985e", // Japanese
    "\uc885\ub958", // Korean
    "Type", // Dutch
    "Type", // Norwegian
    "Typ", // Polish
    "Tip", // Romanian
    "\u0414\u0438\u0430\u0433\u0440\u0430\u043c\u043c\u044b", // Russian
    "Typ", // Swedish
    "T\u00fcr" // Turkish
  };

  /**
   * Each row holds three names in the order of the English row: Linear, Growth, Date. A type index
   * of 0, 1 or 2 must mean the same type in every language, so the three positions are never
   * reordered for a single translation.
   */
  static final String trendTypeNames[][] = {
    {"Linear", "Growth", "Date"}, // English
    {"Linear", "Crescimento", "Data"}, // Portuguese
    {"\u7b49\u5dee\u5e8f\u5217", "\u7b49\u6bd4\u5e8f\u5217", "\u65e5\u671f"}, // Chinese (Simplified)
    {"\u7b49\u5dee\u7d1a\u6578", "\u7b49\u6bd4\u7d1a\u6578", "\u65e5\u671f"}, // Chinese (Traditional)
    {"Line\u00e1rn\u00ed", "R\u016fstov\u00fd", "Kalend\u00e1\u0159n\u00ed"}, // Czech
    {"Line\u00e6r", "For\u00f8gelse", "Dato"}, // Danish
    {"Linear", "Geometrisch", "Datum"}, // German
    {"Lineal", "Geom\u00e9trica", "Fecha"}, // Spanish
    {"Lin.","Kasvava","P\u00e4iv\u00e4m\u00e4\u00e4r\u00e4"}, // Finnish
    {"Lin\u00e9aire", "G\u00e9om\u00e9trique", "Date"}, // French
    {"Sz\u00e1mtani", "M\u00e9rtani", "D\u00e1tum"}, // Hungarian
    {"Lineare", "Esponenziale", "Data"}, // Italian
    {"\u52a0\u7b97", "\u4e57\u7b97", "\u65e5\u4ed8"}, // Japanese
    {"\uc120\ud615", "\uae09\uc218", "\ub0a0\uc9dc"}, // Korean
    {"Lineair", "Groei", "Datum"}, // Dutch
    {"Line\u00e6r", "Vekst", "Dato"}, // Norwegian
    {"Liniowy", "Wzrost", "Data"}, // Polish
    {"Liniar", "Exponen\u0163ial", "Dat\u0103"}, // Romanian
    {"\u0430\u0440\u0438\u0444\u043c\u0435\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f", "\u0433\u0435\u043e\u043c\u0435\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0430\u044f", "\u0434\u0430\u0442\u044b"}, //Russian
    {"Linj\u00E4r","V\u00E4xt","Datum"}, // Swedish
    {"Do\u011Frusal","B\u00FCy\u00FCme","Tarih"} // Turkish
  };

  /**
   * Heading for dateUnitOptions. The two tables use the same language index.
   */
  static final String dateUnitLabels[] = {
    "Date unit", // English
    "Unidade de data", // Portuguese
    "\u65e5\u671F\u5355\u4F4D", // Chinese (Simplified)
    "\u65e5\u671F\u55AE\u4F4D", // Chinese (Traditional)
    "Jednotka", // Czech
    "Datoenhed", // Danish
    "Zeiteinheit", // German
    "Unidad fecha", // Spanish
    "Yksikk\u00f6", // Finnish
    "Unit\u00e9 de temps", // French
    "D\u00e1tumegys\u00e9g", // Hungarian
    "Unit\u00e0 di data", // Italian
    "\u5897\u52A0\u5358\u4F4D", // Japanese
    "\ub0a0\uc9dc \ub2e8\uc704", // Korean
    "Datumeenheid", // Dutch
    "Datoenhet", // Norwegian
    "Jednostka daty", // Polish
    "Unit\u0103\u0163i de dat\u0103", // Romanian
    "\u0415\u0434\u0438\u043d\u0438\u0446\u044b", // Russian
    "Datum enhet", // Swedish
    "Tarih birimi" // Turkish
  };

  static final String dateUnitOptions[][] = {
    {"Day","Weekday","Month","Year"}, // English
    {"Dia","Dia da semana","M\u00eas","Ano"}, // Portuguese
    {"日","工作日","月","年"}, // Chinese (Simplified)
    {"日","工作日","月","年"}, // Chinese (Traditional)
    {"Den","Pracovn\u00ed den","M\u011bs\u00edc","Rok"}, // Czech
    {"Dag","Ugedag","M\u00E5ned","\u00C5r"}, // Danish
    {"Tag","Wochentag","Monat","Jahr"}, // German
    {"D\u00EDa","D\u00EDa de la semana","Mes","A\u00F1o"}, // Spanish
    {"P\u00E4iv\u00E4","Arkip\u00E4iv\u00E4","Kuukausi","Vuosi"}, // Finnish
    {"Jour","Jour ouvr\u00E9","Mois","Ann\u00E9e"}, // French
    {"Nap","H\u00E9tk\u00F6znap","H\u00F3nap","\u00C9v"}, // Hungarian
    {"Giorno","Giorno feriale","Mese","Anno"}, // Italian
    {"日","週日","月","年"}, // Japanese
    {"일","평일","월","년"}, // Korean
    {"Dag","Weekdag","Maand","Jaar"}, // Dutch
    {"Dag","Ukedag","M\u00E5ned","\u00C5r"}, // Norwegian
    {"Dzie\u0144","Dzie\u0144 roboczy","Miesi\u0105c","Rok"}, // Polish
    {"Zi","Zi de lucru","Lun\u0103","An"}, // Romanian
    {"день","рабочий день","месяц","год"}, // Russian
    {"Dag","Veckodag","M\u00E5nad","\u00C5r"}, // Swedish
    {"G\u00fcn","\u0130\u015F g\u00fcn\u00fc","Ay","Y\u0131l"}, // Turkish
  };

  /**
   * Label beside the step value. Like stopLabels, most entries end with a colon, full-width in
   * Japanese.
   */
  static final String stepLabels[] = {
    "Step:", // English
    "Etapa:", // Portuguese
    "\u6b65\u957f\u503c:", // Chinese (Simplified)
    "\u9593\u8ddd\u503c:", // Chinese (Traditional)
    "Krok:", // Czech
    "Trin:", // Danish
    "Schritt:", // German
    "Paso:", // Spanish
    "Askel:", // Finnish
    "Pas:", // French
    "L\u00e9p\u00e9s:", // Hungarian
    "Passo:", // Italian
    "\u5897\u5206\u5024\uff1a", // Japanese
    "\ub2e8\uacc4 \uac12:", // Korean
    "Stap:", // Dutch
    "Steg:", // Norwegian
    "Krok:", // Polish
    "Pas:", // Romanian
    "\u0428\u0430\u0433:", // Russian
    "Steg:", // Swedish
    "Ad\u0131m:" // Turkish
  };

  /**
   * Label beside the stop value. It is kept in the same language order as stepLabels so that both
   * labels in a dialog come from one language.
   */
  static final String stopLabels[] = {
    "Stop:", // English
    "Parar:", // Portuguese
    "\u7ec8\u6b62\u503c:", // Chinese (Simplified)
    "\u7d42\u6b62\u503c:", // Chinese (Traditional)
    "Konec:", // Czech
    "Stop:", // Danish
    "Endwert:", // German
    "L\u00edmite:", // Spanish
    "Lopetus:", // Finnish
    "Arr\u00eater:", // French
    "V\u00e9g:", // Hungarian
    "Finale:", // Italian
    "\u505c\u6b62\u5024\uff1a", // Japanese
    "\uc885\ub8cc\uac12:", // Korean
    "Stop:", // Dutch
    "Stopp:", // Norwegian
    "Stop:", // Polish
    "Oprire:", // Romanian
    "\u0421\u0442\u043e\u043f:", // Russian
    "Slut:", // Swedish
    "Son:" // Turkish
  };
}

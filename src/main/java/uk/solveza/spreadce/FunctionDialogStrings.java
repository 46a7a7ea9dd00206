/*
 * Supplies the localized texts for a dialog that inserts a function: its title, a category
 * caption, the names of the function categories and a name caption. The one-dimensional tables
 * each hold 21 strings in the same language order as the other dialog string classes, English at
 * index 0 to Turkish at 20. categoryNames adds a second dimension: its first index is that same
 * language index and its second picks one of 14 categories. A category therefore keeps the same
 * position in every language row. All contents are constants set up during class initialization,
 * with no state or call order beyond that.
 */
package uk.solveza.spreadce;

/**
 * Package-private holder of static tables only, with nothing to construct or call. It is reached
 * through its fields by code in the same package.
 */
class FunctionDialogStrings {

/**
 * Dialog title per language. The Russian entry is one long escaped literal instead of pieces
 * joined with +. This makes no difference to the array, and index 18 is Russian either way.
 * Japanese at 12 and Korean at 13 follow the same order as every other table.
 */
static final String[] insertFunctionTitles =
  {
    "Insert Function",                            // English
    "Inserir Fun\u00e7\u00e3o",                   // Portuguese (Brazil)
    "\u63d2\u5165\u51fd\u6570",                   // Simplified Chinese
    "\u63d2\u5165\u51fd\u6578",                   // Traditional Chinese
    "Vlo\u017eit Funkce",                         // Czech
    "Inds\u00e6t funktion",                       // Danish
    "Einf\u00fcgen Funktion",                     // German
    "Insertar Funciones",                         // Spanish
    "Lis\u00e4\u00e4 funktio",                    // Finnish
    "Ins\u00e9rer Fonction",                      // French
    "F\u00fcggv\u00e9ny besz\u00far\u00e1sa",     // Hungarian
    "Inserisci Funzione",                         // Italian
    "\u95a2\u6570\u306e\u8cbc\u308a\u4ed8\u3051",   // Japanese
    "\ud568\uc218 \uc0bd\uc785",                  // Korean
    "Functies Invoegen",                          // Dutch
    "Sett inn funksjon",                          // Norwegian
    "Wstaw funkcj\u0119",                         // Polish
    "Inserare func\u0163ie",                      // Romanian
    "\u0412\u0441\u0442\u0430\u0432\u043a\u0443 \u0444\u0443\u043d\u043a\u0446\u0438\u044f", // Russian
    "Infoga Funktion",                            // Swedish
    "Fonksiyon Ekle"                              // Turkish
  };

/**
 * Caption beside the category choice. Several languages share identical text, such as the Danish,
 * Norwegian, Swedish and Turkish entries, and Spanish, Italian and Portuguese share another. They
 * remain separate slots, because merging or dropping duplicates would break the mapping from index
 * to language.
 */
static final String[] categoryLabels =
  {
    "Category:",                                 // English
    "Categoria:",                                // Portuguese (Brazil)
    "\u5206\u7c7b:",                             // Simplified Chinese
    "\u985e\u5225:",                             // Traditional Chinese
    "Kategorie:",                                // Czech
    "Kategori:",                                 // Danish
    "Kategorie:",                                // German
    "Categoria:",                                // Spanish
    "Luokka:",                                   // Finnish
    "Cat\u00e9gorie:",                           // French
    "Kateg\u00f3ria:",                           // Hungarian
    "Categoria:",                                // Italian
    "\u95a2\u6570\u306e\u5206\u985e\uff1a",      // Japanese
    "\ubc94\uc8fc:",                             // Korean
    "Categorie:",                                // Dutch
    "Kategori:",                                 // Norwegian
    "Kategoria:",                                // Polish
    "Categorie:",                                // Romanian
    "\u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u044f:", // Russian
    "Kategori:",                                 // Swedish
    "Kategori:"                                  // Turkish
  };

/**
 * Category names as a 21-by-14 table. Row r belongs to the language at index r of the flat tables,
 * so row 6 is German and row 18 Russian. Column c is one category in fixed order: 0 All, 1
 * Financial, 2 Date & Time, 3 Math & Trig, 4 Statistical, 5 Lookup & Ref, 6 Database, 7 Text, 8
 * Logical, 9 Information, 10 Engineering, 11 Macro control, 12 Macro command, 13 Web. Every row
 * has 14 entries, and the last entry of each row is Web. In the Russian row, long names are joined
 * with + and the comma leading a line ends the previous element. A new category must go at the
 * same column in all 21 rows.
 */
static final String[][] categoryNames =
  {
    {"All", "Financial", "Date & Time", "Math & Trig", "Statistical",
     "Lookup & Ref", "Database", "Text", "Logical", "Information", "Engineering",
     "Macro control", "Macro command", "Web"},           // English
    {"Tudo", "Financeira", "Data e Hora", "Matem\u00e1tica", "Estat\u00edstica",
     "Proc e Ref", "Banco dados",
     "Texto", "L\u00f3gico", "Informa\u00e7\u00e3o", "Engenharia",
     "Macro control", "Macro command", "Web"},           // Portuguese (Brazil)
    {"\u5168\u90e8", "\u8d22\u52a1", "\u65e5\u671f\u4e0e\u65f6\u95f4",
     "\u6570\u5b66\u4e0e\u4e09\u89d2\u51fd\u6570", "\u7edf\u8ba1",
     "\u67e5\u627e\u4e0e\u5f1f\u7528", "\u6570\u636e\u5e93",
     "\u6587\u672c", "\u903b\u8f91", "\u4fe1\u606f", "\u79d1\u5b66\u8bb0\u6570", 
     "\u5b8f\u63a7\u4ef6", "\u5b8f\u547d\u4ee4", "Web"} ,// Simplified Chinese
    {"\u5168\u90e8", "\u8ca1\u52d9", "\u65e5\u671f\u8207\u6642\u9593", 
     "\u6578\u5b78\u8207\u4e09\u89d2\u51fd\u6578", "\u7d71\u8a08", 
     "\u6aa2\u8996\u8207\u53c3\u7167", "\u8cc7\u6599\u5eab", 
     "\u6587\u5b57", "\u908f\u8f2f", "\u8cc7\u8a0a",
     "\u79d1\u5b78\u8a18\u865f", "\u5de8\u96c6\u63a7\u5236", "\u6307\u4ee4", "Web"},
     // Traditional Chinese
    {"V\u0161e", "Finan\u010dn\u00ed", "Datum a \u010das",
     "Matematick\u00e9", "Statistick\u00e9", "Vyhled\u00e1vac\u00ed odkaz",
     "Datab\u00e1ze", "Text", "Logick\u00e9", "Informa\u010dn\u00ed",
     "Engineering", "Makro control", "Makro command", "Web"},    // Czech
    {"Alt", "Finansiel", "Dato og klokkesl\u00e6t", "Mat og trig",
     "Statistisk", "Opslag og reference", "Database", "Tekst", "Logisk",
     "Information", "Teknik", "Makrokontrol", "Makro kommando", "Web"},
    // Danish
    {"Alle", "Finanzmathematik", "Datum & Zeit",
     "Mathe & Trig", "Statistik", "Matrix", "Datenbank",
     "Text", "Logik", "Information", "Technisch", "Makro control",
     "Makro command", "Web"},                                             // German
    {"Todas", "Financieras", "Fecha & Hora",
     "Matem\u00e1ticas", "Estad\u00edsticas", "Buscar", "Base De Datos",
     "Texto", "L\u00f3gicas", "Informaci\u00f3n", "Ingenier\u00eda",
     "Macro control", "Macro command", "Web"},    // Spanish
    {"Kaikki", "Rahoitus", "Kalenteri", "Matem. ja trig.",
     "Tilasto", "Haku", "Tietokanta", "Teksti", "Totuus", "Tiedotus",
     "Tieteellinen", "Makronhallinta", "Makro komento", "Web"},   // Finnish
    {"All", "Financi\u00e8res", "Date et heure",
     "Math & Trig", "Statistiques", "Recherche & Ref",
     "Base de donn\u00e9es", "Texte", "Logique", "Information",
     "Scientifique", "Macro control", "Macro command", "Web"}, // French
    {"Mind", "P\u00e9nz\u00fcgyi", "D\u00e1tum \u00e9s id\u00f5", 
     "Mat. \u00e9s trigonom.", "Statisztikai",
     "M\u00e1trix", "Adatb\u00e1zis", "Sz\u00f6veg", "Logikai",
     "Inform\u00e1ci\u00f3", "Tudom\u00e1nyos",
     "Makr\u00f3vez\u00e9rl\u00e9s", "Makr\u00f3 Parancs", "Web"},
     // Hungarian
    {"Tutto", "Finanziarie", "Data & Ora",
     "Matematiche & Trig", "Statistiche", "Ricerca & Riferimento",
     "Database", "Testo", "Logiche", "Informative",
     "Ingegneristiche", "Controlli Macro", "Comandi Macro", "Web"},
     // Italian
    {"\u5168\u3066", "\u8ca1\u52d9", "\u65e5\u4ed8\u30fb\u6642\u523b",
     "\u6570\u5b66\u30fb\u4e09\u89d2\u6cd5", "\u7d71\u8a08",
     "\u691c\u7d22\u30fb\u884c\u5217", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9",
     "\u6587\u5b57\u5217", "\u8ad6\u7406", "\u60c5\u5831",
     "\u5de5\u5b66", "\u30de\u30af\u30ed\u5236\u5fa1",
     "\u30de\u30af\u30ed\u30b3\u30de\u30f3\u30c9", "Web"},
     // Japanese
    {"\ubaa8\ub450", "\uc7ac\ubb34", "\ub0a0\uc9dc/\uc2dc\uac04",
     "\uc218\ud559/\uc0bc\uac01", "\ud1b5\uacc4", "\ucc3e\uae30/\ucc38\uc870 \uc601\uc5ed",
     "\ub370\uc774\ud130\ubca0\uc774\uc2a4", "\ud14d\uc2a4\ud2b8",
     "\ub17c\ub9ac", "\uc54c\ub9bc", "\uc9c0\uc218", "\ub9e4\ud06c\ub85c \uc81c\uc5b4",
     "\ub9e4\ud06c\ub85c \uba85\ub839", "Web"},        // Korean
    {"Alles", "Financieel", "Datum en tijd", "Wiskunde en trig", 
     "Statistisch", "Zoeken en verw", "Database", "Tekst", "Logisch", 
     "Info", "Techniek", "Macro control", "Macro command", "Web"},
    // Dutch
    {"Alle", "\u00d8konomisk", "Dato og klokkeslett", "Matem. og Trig.",
     "Statistisk", "Oppslag og referanse", "Database", "Tekst", "Logisk",
     "Informasjon", "Engineering", "Makrokontroll", "Makro kommandoer",
     "Web"},
    // Norwegian 
    {"Wszystkie", "Finansowe", "Daty i czasu", "Matematyczne",
     "Statystyczne", "Wyszukiwania i adresu", "Bazy danych", "Tekstowe",
     "Logiczne", "Informacyjne", "Naukowe", "Sterowanie makrami",
     "Polecenia", "Web"},  // Polish
    {"Toate", "Financiare", "Dat\u0103 \u015fi Or\u0103", "Mat \u015fi Trig",
     "Statistice", "C\u0103utare \u015fi Referin\u0163\u0103",
     "Baz\u0103 de date", "Text", "Logice", "Informa\u0163ii",
     "Inginer", "Control macrocomand\u0103", "Comanda macrocomenzi",
     "Web"},     // Romanian
    {"\u041f\u043e\u043b\u043d\u044b\u0439 \u0430\u043b\u0444\u0430\u0432\u0438" +
     "\u0442\u043d\u044b\u0439 \u043f\u0435\u0440\u0435\u0447\u0435\u043d\u044c"
     , "\u0424\u0438\u043d\u0430\u043d\u0441\u043e\u0432\u044b\u0435",
     "\u0414\u0430\u0442\u0430 \u0438 \u0432\u0440\u0435\u043c\u044f",
     "\u041c\u0430\u0442\u0435\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a" +
     "\u0438\u0435",
     "\u0421\u0442\u0430\u0442\u0438\u0441\u0442\u0438\u0447\u0435\u0441\u043a" +
     "\u0438\u0435",
     "\u0421\u0441\u044b\u043b\u043a\u0438 \u0438 \u043c\u0430\u0441\u0441" +
     "\u0438\u0432\u044b",
     "\u0420\u0430\u0431\u043e\u0442\u0430 \u0441 \u0431\u0430\u0437\u043e\u0439 " +
     "\u0434\u0430\u043d\u043d\u044b\u0445",
     "\u0422\u0435\u043a\u0441\u0442\u043e\u0432\u044b\u0435",
     "\u041b\u043e\u0433\u0438\u0447\u0435\u0441\u043a\u0438\u0435",
     "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0441\u0432\u043e\u0439\u0441" +
     "\u0442\u0432 \u0438 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439",
     "\u042d\u043a\u0441\u043f\u043e\u043d\u0435\u043d\u0446\u0438\u0430\u043b" +
     "\u044c\u043d\u044b\u0439",
     "\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u043c\u0430" +
     "\u043a\u0440\u043e\u0441\u0430\u043c\u0438",
     "\u041a\u043e\u043c\u0430\u043d\u0434\u044b", "Web"},
     // Russian
    {"Alla", "Finansiell", "Datum & Tid", "Matematik", 
     "Statistisk", "Leta Upp", "Databas", "Text", "Logisk", 
     "Information", "Teknik", "Makro control", "Makro command", "Web"},
    // Swedish
    {"T\u00fcm\u00fc", "Finansal", "Tarih ve Saat", 
     "Matematik ve Trigonometri", "\u0130statistiksel",
     "Arama ve Ba\u015fvuru", "Veritaban\u0131", "Metin", "Mant\u0131ksal",
     "Bilgi", "Bilimsel", "Makro denetimi", "Makro komutu", "Web"}
    // Turkish
  };

/**
 * Caption for the function name, one per language in the shared 21-entry order. Nothing here
 * checks bounds. A language index outside 0 to 20 makes an access throw
 * ArrayIndexOutOfBoundsException, and the same holds for the first index of categoryNames. Its
 * second index must stay within 0 to 13. If rows ever differ in length, a column valid for one
 * language can fail for another.
 */
static final String[] nameLabels =
  {
    "Name:",                                     // English
    "Nome:",                                     // Portuguese (Brazil)
    "\u540d\u79f0:",                             // Simplified Chinese
    "\u540d\u7a31:",                             // Traditional Chinese
    "N\u00e1zev:",                               // Czech
    "Navn:",                                     // Danish
    "Namen:",                                    // German
    "Nombre:",                                   // Spanish
    "Nimi:",                                     // Finnish
    "Nom:",                                      // French
    "N\u00e9v:",                                 // Hungarian
    "Nome:",                                     // Italian
    "\u95a2\u6570\u540d\uff1a",                  // Japanese
    "\uc774\ub984:",                             // Korean
    "Naam:",                                     // Dutch
    "Navn:",                                     // Norwegian
    "Nazwa:",                                    // Polish
    "Nume:",                                     // Romanian
    "\u0418\u043c\u044f:",                       // Russian
    "Namn:",                                     // Swedish
    "Ad:"                                        // Turkish
  };
}

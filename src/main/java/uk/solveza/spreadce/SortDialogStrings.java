package uk.solveza.spreadce;

/**
 * Per-language label tables for the sort dialog. Every array holds 21 entries in one shared
 * language order, English first, and TextToColumnsStrings uses the same order. A position must
 * stand for the same language in every table. A new language therefore goes at the same position
 * in every array, and no single array may be reordered or shortened on its own.
 */
class SortDialogStrings {
    
    /**
     * The comma after the last entry is allowed by Java and adds no element, so the length stays
     * 21.
     */
    static final String[] sortNames = {
        "Sort", // English (Default)
        "Classif", // Portugese
        "排序", // Simplified chinese
        "排序", // Traditional Chinese
        "Seřadit", // Czech
        "Sorter", // Danish
        "Sortieren", // German
        "Ordenar", // Spanish
        "Lajittele", // Finnish
        "Trier", // French
        "Rendezés", // Hungarian
        "Ordina", // Italian
        "並べ替え", // Japanese
        "정렬", // Korean
        "Sorteren", // Dutch
        "Sorter", // Norwegian
        "Sortowanje", // Polish
        "Sortare", // Romanian
        "Сортировка", // Russian
        "Sortera", // Swedish
        "Sırala", // Turkish
    };
    
    /**
     * This is kept separate from sortNames because several entries differ between the two, for
     * example German "Ordnen" here against "Sortieren" there. Merging the tables would change the
     * wording for those languages.
     */
    static final String[] sortMenuNames = {
        "Sort", // English (Default)
        "Classif", // Portugese
        "排序", // Simplified chinese
        "排序", // Traditional Chinese
        "Seřadit", // Czech
        "Sorter", // Danish
        "Ordnen", // German
        "Ordenar", // Spanish
        "Lajittele", // Finnish
        "Trier", // French
        "Rendezése", // Hungarian
        "Ordina", // Italian
        "対象", // Japanese
        "정렬", // Korean
        "Sorteren", // Dutch
        "Sorter", // Norwegian
        "Sortuj", // Polish
        "Sortare", // Romanian
        "Сортировать", // Russian
        "Sortera", // Swedish
        "Sıralama", // Turkish
    };
    
    /**
     * 0 index represents the "rows" option, 1 represents "columns" option
     */
    static final String[][] rowColumnNames = {
        {"rows",    "columns"}, // English (Default)
        {"lins",    "colunas"}, // Portuguese
        {"行",      "列"}, // Simplified Chinese
        {"列",      "欄"}, // Traditional chinese
        {"řádky",   "sloupce"}, // Czech
        {"rækker",  "kolonner"}, // Danish
        {"Zeilen",  "Spalten"}, // German
        {"fila",    "columna"}, // Spanish
        {"rivit",   "sarakkeet"}, // Finnish
        {"lignes",  "colonnes"}, // French
        {"sorok",   "oszlopok"}, // Hungarian
        {"righe",   "colonne"}, // Italian
        {"行",      "列"}, // Japanese
        {"행",      "열"}, // Korean
        {"rijen",   "kolommen"}, // Dutch
        {"rader",   "kolonner"}, // Norwegian
        {"wiersze", "kolumny"}, // Polish
        {"rânduri", "coloane"}, // Romanian
        {"строк",   "столбцов"}, // Russian
        {"rader",   "kolumner"}, // Swedish
        {"satır",   "sütun"} // Turkish
    };
    
    
    /**
     * The preposition "by" which is needed to construct the label "Sort by"
     * Note that it is an empty string for Finnish and Japanese.
     */
    static final String[] byPrepositions = {
        "by",       // English (Default)
        "por",      // Portugese
        "依据",     // Simplified chinese
        "依",       // Traditional chinese
        "podle",    // Czech
        "efter",    // Danish
        "nach",     // German
        "orden",    // Spanish
        "",         // Finnish
        "par",      // French
        "szerint",  // Hungarian
        "per",      // Italian
        "", // Japanese
        "기준",     // Korean
        "op",       // Dutch
        "etter",    // Norwegian
        "według",   // Polish
        "după",     // Romanian
        "по",       // Russian
        "på",       // Swedish
        "ölçütü"    // Turkish
    };
    
    /**
     * In each pair, index 0 is ascending and index 1 is descending, as the English row shows. Many
     * rows carry no language comment, so only their position ties them to a language. The blank
     * lines before the closing brace add no elements.
     */
    static final String[][] orderNames = {
        {"Ascending", "Descending"},
        {"Ascendente", "Descendente"},
        {"递增", "递减"}, // Simplified chinese
        {"遞增", "遞減"}, // Traditional chinese
        {"Vzestupně", "Sestupně"},
        {"Stigende", "Faldende"},
        {"Aufsteigend", "Absteigend"},
        {"Ascendente", "Descendente"},
        {"Nouseva", "Laskeva"},
        {"Croissant", "Décroissant"},
        {"Emelkedõ", "Csökkenõ"},
        {"Ascendente", "Discendere"},
        {"昇順", "降順"}, // Japanese
        {"오름차순", "내림차순"}, // Korean
        {"Oplopend", "Aflopend"},
        {"Stigende", "Synkende"},
        {"Rosnąco", "Malejąco"}, // Polish
        {"Ascendentă", "Descendentă"}, // Romanian
        {"по возрастанию", "по убыванию"}, // Russian
        {"Stigande", "Avtagande"}, // Swedish
        {"Artan", "Azalan"} // Turkish
        
        
    };
    
    /**
     * The trailing comma after the Turkish entry adds no element, so the length stays 21.
     */
    static final String[] headerNames = {
        "Header", // English (Default)
        "Cabeçalho", // Portuguese
        "页眉", // Simplified chinese
        "有標題列", // Traditional chinese
        "Záhlaví", // Czech
        "Overskrift", // Danish
        "Titel", // German
        "Título", // Spanish
        "Ylätunniste", // Finnish
        "En-tête", // French
        "Élõfej", // Hungarian
        "Con intestazione", // Italian
        "タイトル行", // Japanese
        "머리글", // Korean
        "Kop", // Dutch
        "Overskrift", // Norwegian
        "Nagłówek", // Polish
        "Antet", // Romanian
        "Верхний", // Russian
        "Rubrik", // Swedish
        "Üstbilgi", // Turkish
        
    };  
    
    static final String[] caseSensitiveNames = {
        "Case sensitive", // English (Default)
        "Sensível ao caso", // Portuguese
        "区分大小写", // Simplified chinese
        "大小寫視為相異", // Traditional chinese
        "Rozlišovat malá a velká", // Czech
        "Store og små bogstaver", // Danish
        "Groß-/Klein", // German
        "Mayusc./minusc.", // Spanish
        "Sama kirjainkoko", // Finnish
        "Respecter la casse", // French
        "Nagybetûk megkülönböztetése", // Hungarian
        "Maiuscole/minuscole", // Italian
        "大文字と小文字を区別する", // Japanese
        "대/소문자 구분", // Korean
        "Hoofdlettergevoelig", // Dutch
        "Skill mellom store og små", // Norwegian
        "Uwzględnij wielkość liter", // Polish
        "Sensibil la litere mari şi mici", // Romanian
        "Учитывать регистр", // Russian
        "Skiftlägeskänslig", // Swedish
        "Büyük/küçük harf duyarlı" // Turkish
    };
    
    /**
     * The parentheses are part of the displayed text. The Japanese entry uses full-width
     * parentheses rather than ASCII ones.
     */
    static final String[] noneNames = {
        "(none)", // English (Default)
        "(nenhum)", // Portuguese
        "(无)", // Simplified chinese
        "(無)", // Traditional chinese
        "(žádné)", // Czech
        "(ingen)", // Danish
        "(Kein)", // German
        "(ninguna)", // Spanish
        "(ei mitään)", // Finnish
        "(aucun)", // French
        "(semmi)", // Hungarian
        "(nessuno)", //Italian 
        "（なし）", // Japanese
        "(없음)", // Korean
        "(geen)", // Dutch
        "(ingen)", //Norwegian
        "(brak)", // Polish
        "(nici una)", // Romanian
        "(нет)", // Russian
        "(ingen)", // Swedish
        "(yok)" // Turkish
    };

    /**
     * Each entry has exactly one %s and no other % sign. If it is formatted with a single
     * argument, a second %s would throw MissingFormatArgumentException, and a literal percent
     * would need %%. For example, String.format("(Column %s)", "B") gives "(Column B)". Each entry
     * is the matching columnLabelFormats entry wrapped in parentheses, so change both together.
     */
    static final String[] columnHintFormats = {
        "(Column %s)", // English (Default)
        "(Col %s)", // Portuguese
        "(列 %s)", // Simplified chinese
        "(欄 %s)", // Traditional chinese
        "(Sloupec %s)", // Czech
        "(Kolonne %s)", // Danish
        "(Spalte %s)", // German
        "(Columna %s)", // Spanish
        "(Sarake %s)", // Finnish
        "(Colonne %s)", // French
        "(Oszlop %s)",// Hungarian
        "(Colonna %s)", //Italian 
        "(列 %s)", // Japanese
        "(열 %s)", // Korean
        "(Kolom %s)", // Dutch
        "(Kolonne %s)", // Norwegian
        "(Kolumna %s)", // Polish
        "(Coloană %s)", // Romanian
        "(Столбец %s)", // Russian
        "(Kolumn %s)", // Swedish
        "(Sütun %s)" // Turkish
    };
    
    /**
     * This is the same one-%s rule without the parentheses. String.format(columnLabelFormats[6],
     * "C") gives "Spalte C", and a numeric argument such as 3 gives "Spalte 3", since %s accepts
     * any object.
     */
    static final String[] columnLabelFormats = {
        "Column %s", // English (Default)
        "Col %s", // Portuguese
        "列 %s", // Simplified chinese
        "欄 %s", // Traditional chinese
        "Sloupec %s", // Czech
        "Kolonne %s", // Danish
        "Spalte %s", // German
        "Columna %s", // Spanish
        "Sarake %s", // Finnish
        "Colonne %s", // French
        "Oszlop %s",// Hungarian 
        "Colonna %s", // Italian 
        "列 %s", // Japanese
        "열 %s", // Korean
        "Kolom %s", // Dutch
        "Kolonne %s", // Norwegian
        "Kolumna %s", // Polish
        "Coloană %s", // Romanian
        "Столбец %s", // Russian
        "Kolumn %s", // Swedish
        "Sütun %s" // Turkish
    };
    
    /**
     * Each entry is the matching rowLabelFormats entry in parentheses and holds a single %s. For
     * example, String.format("(Row %s)", 5) gives "(Row 5)". Keep the two tables in step.
     */
    static final String[] rowHintFormats = {
        "(Row %s)", // English (Default)
        "(Lin %s)", // Portuguese
        "(行 %s)", // Simplified chinese
        "(列 %s)", // Traditional chinese
        "(Řádek %s)", // Czech
        "(Række %s)", // Danish
        "(Zeile %s)", // German
        "(Fila %s)", // Spanish
        "(Rivi %s)", // Finnish
        "(Ligne %s)", // French
        "(Sor %s)",// Hungarian 
        "(Riga %s)", // Italian
        "(行 %s)", // Japanese
        "(행 %s)", // Korean
        "(Rij %s)", // Dutch
        "(Rad %s)", // Norwegian
        "(Wiersz %s)", // Polish
        "(Rând %s)", // Romanian
        "(Строка %s)", // Russian
        "(Rad %s)", // Swedish
        "(Satır %s)" // Turkish
        
    };
    
    /**
     * Each entry has one %s and no other % sign. String.format(rowLabelFormats[9], 12) gives
     * "Ligne 12".
     */
    static final String[] rowLabelFormats = {
        "Row %s", // English (Default)
        "Lin %s", // Portuguese
        "行 %s", // Simplified chinese
        "列 %s", // Traditional chinese
        "Řádek %s", // Czech
        "Række %s", // Danish
        "Zeile %s", // German
        "Fila %s", // Spanish
        "Rivi %s", // Finnish
        "Ligne %s", // French
        "Sor %s",// Hungarian 
        "Riga %s", // Italian
        "行 %s", // Japanese
        "행 %s", // Korean
        "Rij %s", // Dutch
        "Rad %s", // Norwegian
        "Wiersz %s", // Polish
        "Rând %s", // Romanian
        "Строка %s", // Russian
        "Rad %s", // Swedish
        "Satır %s" // Turkish
    };
}

/*
 * Holds the captions for a Find and Replace dialog as parallel tables of 21 entries each, ordered
 * by language as in the AutoFilter tables, from English at index 0 to Turkish at index 20. Single
 * labels are one-dimensional arrays, and option groups are two-dimensional arrays with one row per
 * language. The fields at the end expose some of these tables under a second name; they share the
 * same arrays rather than copying them.
 */
package uk.solveza.spreadce;

/**
 * Like the AutoFilter holder, this class is package-private and has only static fields.
 */
class FindReplaceStrings {

    /**
     * Its contents match replaceMenuLabels entry for entry, but the two are separate arrays, so a
     * change to one does not reach the other.
     */
    final static String[] replaceLabels = {"Replace", "Substituir", "替换", "取代", "Nahradit", "Erstat", "Ersetzen", "Reemplazar", "Korvaa", "Remplacer", "Csere", "Sostituisci", "置換", "바꾸기", "Vervangen", "Erstatt", "Zamień", "Înlocuire", "Заменить", "Ersätt", "Değiştir"};

    /**
     * Index 1 (Portuguese) reads "Localizar", the same word findNextLabels holds at index 1.
     */
    final static String[] findLabels = {"Find", "Localizar", "查找", "尋找", "Najít", "Søg", "Suchen", "Buscar", "Etsi", "Chercher", "Keresés", "Trova", "検索", "찾기", "Zoeken", "Søk", "Znajdź", "Găsire", "Найти", "Sök", "Bul"};

    /**
     * Field labels end in a colon, but the Japanese entry ends in the full-width "：" instead of
     * ":". The Japanese entries in replaceWithLabels, lookInLabels and searchByLabels do the same.
     */
    final static String[] findWhatLabels = {"Find what:", "Localizar:", "查找内容:", "尋找:", "Najít:", "Søg hvad:", "Suchen nach:", "Buscar texto:", "Etsittävä:", "Chercher quoi:", "Mit keres:", "Trova:", "検索する文字列：", "찾을 내용:", "Zoeken naar:", "Søk etter:", "Znajdź:", "De găsit:", "Что:", "Sök vad:", "Aranan:"};

    final static String[] replaceWithLabels = {"Replace with:", "Substituir por:", "替换值:", "取代成:", "Nahradit:", "Erstat med:", "Ersetzen durch:", "Reemplazar con:", "Korvaava:", "Remplacer avec:", "Mire cseréli:", "Sostituisci con:", "置換後の文字列：", "바꿀 내용:", "Vervangen door:", "Erstatt med:", "Zamień na:", "Înlocuire cu:", "Заменить на:", "Ersätt med:", "Yeni değer:"};

    final static String[] lookInLabels = {"Look in:", "Olhe em:", "搜索范围:", "搜尋:", "Oblast:", "Søg i:", "Suchen in:", "Hallar:", "Käy läpi:", "Regarder dans:", "Miben:", "Cerca in:", "対象：", "찾는 위치:", "Zoeken in:", "Søk i:", "Przeglądaj:", "Privire în:", "Область поиска:", "Leta i:", "Bak:"};

    /**
     * Despite the name, each row holds three entries, {formulas, values, comments}, so a column
     * index of 0 to 2 selects the option. lookInOptions refers to this same array.
     */
    final static String[][] formulasValuesCommentsPairs = {
            {"Formulas", "Values", "Comments"},
            {"Fórmulas", "Valores", "Comentários"},
            {"公式", "值", "批注"},
            {"公式", "內容", "註解"},
            {"Vzorce", "Hodnoty", "Komentář"},
            {"Formler", "Værdier", "Kommentarer"},
            {"Formel", "Werte", "Kommentare"},
            {"Fórmula", "Datos", "Comentarios"},
            {"Kaavat", "Arvot", "Kommentit"},
            {"Formules", "Valeurs", "Commentaires"},
            {"Képletek", "Értékek", "Megjegyzések"},
            {"Formule", "Valori", "Commenti"},
            {"数式", "値", "コメント"},
            {"수식", "값", "메모"},
            {"Formules", "Waarden", "Opmerkingen"},
            {"Formler", "Verdier", "Merknader"},
            {"Formuły", "Wartości", "Komentarze"},
            {"Formule", "Valori", "Comentarii"},
            {"формулы", "значения", "примечания"},
            {"Formel", "Värde", "Kommentarer"},
            {"Formüller", "Değerler", "Açıklamalar"}
    };

    /**
     * searchLabels, further down, refers to this same array.
     */
    final static String[] searchByLabels = {"Search by:", "Pesquisar:", "搜索:", "順序:", "Hledat:", "Søg:", "Suchen:", "Buscar:", "Suunta:", "Sens:", "Sorrend:", "Cerca:", "検索方向：", "검색:", "Zoekrichting:", "Søk:", "Wyszukaj:", "Căutare:", "Просматривать:", "Sök:", "Ara:"};

    /**
     * Each row is {rows, columns} for one language, and searchOptions shares this array. For
     * example, index 20 gives {"Satırlar", "Sütunlar"}.
     */
    final static String[][] rowsColumnsPairs = {
            {"Rows", "Columns"},
            {"Por linhas", "Por colunas"},
            {"按行", "按列"},
            {"循列", "循欄"},
            {"po řádcích", "po sloupcích"},
            {"Rækkevis", "Kolonnevis"},
            {"Nach Zeilen", "Nach Spalten"},
            {"Por filas", "Por columnas"},
            {"Riveittäin", "Sarakkeittain"},
            {"Par ligne", "Par colonne"},
            {"Soronként", "Oszloponként"},
            {"Per righe", "Per colonne"},
            {"行", "列"},
            {"행", "열"},
            {"Rij", "Kolom"},
            {"i rader", "i kolonner"},
            {"Wierszami", "Kolumnami"},
            {"Pe rânduri", "Pe coloane"},
            {"по строкам", "по столбцам"},
            {"Radvis", "Kolumnvis"},
            {"Satırlar", "Sütunlar"}
    };

    /**
     * Checkbox captions. Unlike the field labels, they carry no trailing colon in any language.
     */
    final static String[] matchCaseLabels = {"Match case", "Maiúsc/minúsc", "区分大小写", "大小寫須相符", "Rozlišovat malá a velká", "Forskel på store og små bogstaver", "Groß-/Kleinschreibung beachten", "Mayusc./minusc.", "Sama kirjainkoko", "Respecter la casse", "Kis- és nagybetû különbözõ", "Maiuscole/minuscole", "大文字と小文字を区別する", "대/소문자 구분", "Identieke hoofd/kleine", "Skill mellom store og små bokstaver", "Uwzględniaj wielkość liter", "Potrivire litere mari şi mici", "Учитывать регистр", "Matcha bokstäver", "Büyük/küçük harf duyarlı"};

    /**
     * entireCellsLabels refers to this same array, so its entries are identical.
     */
    final static String[] findEntireCellsLabels = {"Find entire cells only", "Somente células inteiras", "单元格匹配", "儲存格內容須完全相符", "Pouze celé buňky", "Søg kun på hele celler", "Nur ganze Zellen suchen", "Buscar sólo celdas completas", "Etsi vain koko solut", "Rechercher cellules entiers seulement", "Ha ez a teljes cella", "Solo celle intere", "完全に同一なセルだけを検索する", "전체 셀 일치", "Alleen hele cellen zoeken", "Søk bare etter hele celler", "Znajdź tylko całe komórki", "Se găsesc numai celule complete", "Ячейка целиком", "Sök endast hela cellen", "Yalnızca tam hücreleri bul"};

    final static String[] findNextLabels = {"Find next", "Localizar", "查找下一个", "找下一筆", "Najít další", "Find næste", "Weitersuchen", "Buscar siguiente", "Etsi seuraava", "Suivant", "Következõ", "Trova successivo", "次を検索", "다음 찾기", "Volgende zoeken", "Søk etter neste", "Znajdź następny", "Următorul găsit", "Найти далее", "Sök nästa", "Sonrakini bul"};

    final static String[] closeLabels = {"Close", "Fechar", "关闭", "關閉", "Zavřít", "Luk", "Schließen", "Cerrar", "Sulje", "Fermer", "Bezárás", "Chiudi", "閉じる", "닫기", "Sluiten", "Lukk", "Zamknij", "Închidere", "Закрыть", "Stäng", "Kapat"};

    final static String[] replaceAllLabels = {"Replace all", "Substituir tudo", "全部替换", "全部取代", "Nahradit vše", "Erstat alle", "Alle ersetzen", "Reemplazar todo", "Korvaa kaikki", "Remplacer tout", "Mindet", "Sostituisci tutto", "すべて置換", "모두 바꾸기", "Alles vervangen", "Erstatt alle", "Zamień wszystko", "Înlocuire peste tot", "Заменить все", "Ersätt alla", "Tümünü Değiştir"};

    final static String[] replaceMenuLabels = {"Replace", "Substituir", "替换", "取代", "Nahradit", "Erstat", "Ersetzen", "Reemplazar", "Korvaa", "Remplacer", "Csere", "Sostituisci", "置換", "바꾸기", "Vervangen", "Erstatt", "Zamień", "Înlocuire", "Заменить", "Ersätt", "Değiştir"};

    /**
     * Each entry is the replaceLabels word at the same index with "..." appended, in all 21
     * positions. replaceOpenLabels aliases this array.
     */
    final static String[] replaceEllipsisLabels = {"Replace...", "Substituir...", "替换...", "取代...", "Nahradit...", "Erstat...", "Ersetzen...", "Reemplazar...", "Korvaa...", "Remplacer...", "Csere...", "Sostituisci...", "置換...", "바꾸기...", "Vervangen...", "Erstatt...", "Zamień...", "Înlocuire...", "Заменить...", "Ersätt...", "Değiştir..."};

    // The tables under the names FindDialog reads them by.
    final static String[] findTitles = findLabels;
    /**
     * Each alias copies only the reference, so an alias and its source are one array object, and a
     * write to an element through either name shows through both.
     */
    final static String[] replaceTitles = replaceLabels;
    /** The Replace button in Find mode, which opens the Replace fields. */
    final static String[] replaceOpenLabels = replaceEllipsisLabels;
    /**
     * Every alias must stay below its source, because Java rejects reading a static field by its
     * simple name in an initializer placed before that field's declaration.
     */
    final static String[][] lookInOptions = formulasValuesCommentsPairs;
    final static String[] searchLabels = searchByLabels;
    final static String[][] searchOptions = rowsColumnsPairs;
    final static String[] entireCellsLabels = findEntireCellsLabels;
}

/*
 * Holds the captions for a Top 10 AutoFilter dialog in 21 languages, as parallel tables with one
 * entry per language. Every table uses the same order: English, Portuguese, Simplified Chinese,
 * Traditional Chinese, Czech, Danish, German, Spanish, Finnish, French, Hungarian, Italian,
 * Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian, Swedish and Turkish. One index
 * therefore picks out a whole caption set for a language, for example index 9 gives "Les 10
 * premiers", "Afficher", {"Haut", "Bas"} and {"Éléments", "Pour cent"}.
 */
package uk.solveza.spreadce;

/**
 * The class is package-private and has only static fields, so only code in this package can read
 * the tables, and it never needs an instance.
 */
class AutoFilterStrings {

    /**
     * Dialog titles. Entries 0 and 14 hold the same text, so the title alone cannot tell English
     * from Dutch.
     */
    final static String[] top10AutoFilterNames = {"Top 10 AutoFilter", "AutoFiltro - 10 primeiros", "自动筛选前 10 个", "自動篩選前十項", "Automatický filtr - prvních 10", "Autofilter - De 10 øverste","Top-10-AutoFilter", "Las 10 más AutoFiltro", "Pikasuodatus", "Les 10 premiers", "Helyezettek kiszûrése", "Filtro automatico primi 10", "トップテン オートフィルタ", "선택적 자동 필터", "Top 10 AutoFilter", "Høyeste/laveste", "Autofiltr 10 pierwszych", "Filtrare automată primii 10","Наложение условия по списку", "Översta 10 Autofilter", "İlk 10 Otomatik Süzgeç"};

    /**
     * Entries 1 and 7 are both "Mostrar", and entries 5 and 15 are both "Vis", so this label also
     * repeats across languages.
     */
    final static String[] showLabels = {"Show", "Mostrar", "显示", "顯示", "Zobrazit", "Vis", "Anzeigen", "Mostrar", "Näytä", "Afficher", "Mutatás", "Mostra", "表示", "표시", "Weergeven", "Vis", "Pokaż", "Afişare", "Показать", "Visa", "Göster"};

    /**
     * Each row is {top, bottom} for one language. The final modifier fixes the array reference
     * only; its rows and elements can still be written.
     */
    final static String[][] topBottomPairs = {
            {"Top", "Bottom"},
            {"Alto", "Baixo"},
            {"上", "下"},
            {"最前", "下"},
            {"Prvních", "Posledních"},
            {"Øverste", "Nederste"},
            {"Oben", "Unten"},
            {"Superior", "Inferior"},
            {"Ylä", "Ala"},
            {"Haut", "Bas"},
            {"Elsõ", "Utolsó"},
            {"Superiore", "Inferiore"},
            {"枠上", "枠下"},
            {"위쪽", "아래쪽"},
            {"Boven", "Onder"},
            {"Høyeste", "Laveste"},
            {"Górne", "Dolne"},
            {"Sus", "Jos"},
            {"наибольших", "наименьших"},
            {"Översta", "Lägsta"},
            {"İlk", "Son"}
    };

    /**
     * Each row is {items, percent}. The Russian row at index 18 holds phrases rather than single
     * words.
     */
    final static String[][] itemsPercentPairs = {
            {"Items", "Percent"},
            {"Itens", "Por cento"},
            {"项", "百分比"},
            {"項", "％"},
            {"Položek", "Procent"},
            {"Elementer", "Procent"},
            {"Elemente", "Prozent"},
            {"Elementos", "Porcentual"},
            {"Lukua", "Prosentti"},
            {"Éléments", "Pour cent"},
            {"Tétel", "Százalék"},
            {"Elementi", "Percentuale"},
            {"項目", "パーセント"},
            {"항목", "백분율"},
            {"Items", "Procent"},
            {"Elementer", "Prosent"},
            {"Elementy", "Procent"},
            {"Elemente", "Procent"},
            {"элементов списка", "% от количества элементов"},
            {"Element", "Procent"},
            {"Öğe", "Yüzde"}
    };
}

package uk.solveza.spreadce;

/**
 * Labels for the text-to-columns wizard, in the same 21-language order as SortDialogStrings. An
 * entry's position must name the same language here as it does there.
 */
class TextToColumnsStrings {
    
    /**
     * The step numbers are written into each string and there is no %s placeholder. Text for any
     * other step needs its own table rather than formatting this one.
     */
    static final String[] stepLabels = {
        "Step 1 of 3",               // English (Default)
        "Texto para colunas - Etapa 1 de 3", // Portuguese
        "文本分列 - 3 步骤之 1",             // Simplified chinese
        "字串分欄 - 步驟 3 之 1",             // Traditional chinese
        "Text do sloupců (1/3)",     // Czech
        "Tekst til kolonner - Trin 1 af 3", // Danish
        "Text in Spalten - Schritt 1 von 3", // German
        "Texto en columnas - Paso 1 de 3", // Spanish
        "Teksti sarakkeisiin - Vaihe 1/3", // Finnish
        "Convertir - Étape 1 sur 3", // French
        "Szövegbõl oszlopok - 1. lépés a 3-ból",// Hungarian 
        "Testo in colonne - Passaggio 1 di 3", // Italian 
        "区切り位置 - 1 / 3", // Japanese
        "텍스트 나누기 - 3단계 중 1단계", // Korean
        "Tekst naar kolommen - Stap 1 van 3", // Dutch
        "Tekst til kolonner - Trinn 1 av 3", // Norwegian
        "Tekst jako kolumny - Krok 1 z 3", // Polish
        "Text în coloane - Pasul 1 din 3", // Romanian
        "Текст по столбцам - шаг 1 из 3", // Russian
        "Text till kolumner - Steg 1 av 3", // Swedish
        "Metni Sütunlara Dönüştür - Adım 1 / 3" // Turkish
    };
    
    static final String[] dataTypeNames = {
        "Data type",    // English (Default)
        "Tipo de dados", // Portuguese
        "数据类型",             // Simplified chinese
        "資料類型",             // Traditional chinese
        "Typ dat",      // Czech
        "Datatype",     // Danish
        "Datentyp",     // German
        "Tipo de datos", // Spanish
        "Tietotyyppi",  // Finnish
        "Type de données", // French
        "Adattípus",    // Hungarian
        "Tipo dati",    // Italian
        "データ型", // Japanese
        "데이터 형식", // Korean
        "Gegevenstype", // Dutch
        "Datatype",     // Norwegian
        "Typ danych",   // Polish
        "Tip de date",  // Romanian
        "Тип данных",   // Russian
        "Datatyp",      // Swedish
        "Veri türü" // Turkish
    };
    
    /**
     * 0 index represents the delimited option, 1 represents the fixed width option
     */
    static final String[][] formatOptionNames = {
        {"Delimited",       "Fixed width"}, // English (Default)
        {"Delimitado",      "Largura fixa"}, // Portuguese
        {"分隔符号",         "固定宽度"}, // Simplified chinese
        {"分隔符號",         "固定欄寬"}, // Traditional chinese
        {"Oddělena",        "Pevné šířky"}, // Czech
        {"Afgrænset",       "Fast bredde"}, // Danish
        {"Getrennt",        "Feste Breite"}, // German
        {"Delimitados",     "Ancho fijo"}, // Spanish
        {"Erotettu",        "Kiinteä leveys"}, // Finnish
        {"Délimité",        "Largeur fixe"}, // French
        {"Tagolt",          "Fix széles"}, // Hungarian 
        {"Delimitati",      "Larghezza fissa"}, // Italian 
        {"区切り",       "固定幅"}, // Japanese
        {"구분 기호로 분리됨", "너비가 일정함"}, // Korean
        {"Gescheiden",      "Vaste breedte"}, // Dutch
        {"Skilletegn",       "Fast bredde"}, // Norwegian
        {"Rozdzielany",      "Stała szerokość"}, // Polish
        {"Delimitat",        "Lăţime fixată"},  // Romanian
        {"с разделителями", "фиксированной ширины"}, // Russian
        {"Avgränsade fält",  "Med fast bredd"}, // Swedish
        {"Sınırlandırılmış", "Sabit Genişlikli"} // Turkish
    };
    
    static final String[] previewNames = {
        "Preview", // English (Default)
        "Visualização", // Portuguese
        "预览",             // Simplified chinese
        "預覽",             // Traditional chinese
        "Náhled",       // Czech
        "Eksempel",     // Danish
        "Vorschau",     // German
        "Vista previa",  // Spanish
        "Esikatselu",   // Finnish
        "Aperçu",       // French
        "Minta",        // Hungarian 
        "Anteprima",    // Italian 
        "サンプル", // Japanese
        "미리 보기", // Korean
        "Voorbeeld",    // Dutch
        "Forhåndsvisning", //Norwegian
        "Podgląd", // Polish
        "Examinare", // Romanian
        "Образец", // Russian
        "Förhandsgranskning", // Swedish
        "Önizleme" // Turkish
    };
    
    /**
     * The " >" after each word is part of the label and appears in every language, so the button
     * text keeps the same shape whichever language is shown.
     */
    static final String[] nextButtonNames = {
        "Next >",        // English (Default)
        "Próxima >",     // Portuguese
        "下一步 >",      // Simplified chinese
        "下一步 >",      // Traditional chinese
        "Další >",      // Czech
        "Næste >",      // Danish
        "Weiter >",     // German
        "Siguiente >",  // Spanish
        "Seuraava >",   // Finnish
        "Suivant >",    // French
        "Következõ >",  // Hungarian 
        "Avanti >",     // Italian 
        "次へ >", // Japanese
        "다음 >", // Korean
        "Volgende >",    // Dutch
        "Neste >", // Norwegian
        "Dalej >", // Polish
        "Următorul >",  // Romanian
        "Далее >", // Russian
        "Nästa >", // Swedish
        "İleri >" // Turkish
    };
}

/*
 * Holds localized captions for the second step of a three-step text-to-columns wizard, where the
 * user picks delimiters and a text qualifier and sees a preview. Every array has 21 entries in one
 * shared language order, starting with English at index 0, then Portuguese, Chinese in two
 * scripts, and further European and Asian languages, ending with Turkish. A caller reads the same
 * index from each array to get one language, so adding or reordering a language means editing
 * every array in step.
 */
package uk.solveza.spreadce;

class DelimiterStepStrings {
    /**
     * Step title per language; index 0 is "Step 2 of 3" and index 20 is the Turkish title.
     */
    static final String[] stepTwoTitles = {
            "Step 2 of 3", "Texto para colunas - Etapa 2 de 3", "文本分列 - 3 步骤之 2",
            "字串分欄 - 步驟 3 之 2", "Text do sloupců (2/3)", "Tekst til kolonner - Trin 2 af 3",
            "Text in Spalten - Schritt 2 von 3", "Texto en columnas - Paso 2 de 3",
            "Teksti sarakkeisiin - Vaihe 2/3", "Convertir - Étape 2 sur 3",
            "Szövegbõl oszlopok - 2. lépés a 3-ból", "Testo in colonne - Passaggio 2 di 3",
            "区切り位置 - 2 / 3", "텍스트 나누기 - 3단계 중 2단계",
            "Tekst naar kolommen - Stap 2 van 3", "Tekst til kolonner - Trinn 2 av 3",
            "Tekst jako kolumny - Krok 2 z 3", "Text în coloane - Pasul 2 din 3",
            "Текст по столбцам - шаг 2 из 3", "Text till kolumner - Steg 2 av 3",
            "Metni Sütunlara Dönüştür - Adım 2 / 3"};
    /**
     * Heading above the delimiter checkboxes; the Russian entry is a full phrase rather than a
     * single word.
     */
    static final String[] delimiterLabels = {
            "Delimiters", "Delimitadores", "分隔符号", "分隔符號",
            "Oddělovače", "Afgrænsere", "Trennzeichen", "Separadores",
            "Erottimet", "Séparateurs", "Határoló jelek", "Delimitatori",
            "区切り文字", "구분 기호", "Scheidingstekens", "Skilletegn",
            "Ograniczniki", "Delimitatori", "Символом-разделителем является",
            "Avgränsare", "Ayırıcılar"};
    /**
     * Captions for the tab delimiter, kept short; several languages reuse the plain "Tab".
     */
    static final String[] tabLabels = {
            "Tab", "Tabul.", "Tab", "Tab",
            "Tabulát.", "Tab.", "Tab", "Tab",
            "Sarkain", "Tab", "Tab", "Tab",
            "Tab", "Tab", "Tab", "Tab",
            "Tab", "Tab", "табуляции", "Tabb",
            "Sekme"};
    /**
     * Semicolon captions, some abbreviated; the Romanian entry uses a Unicode escape, which Java
     * turns into the same character at compile time.
     */
    static final String[] semicolonLabels = {
            "Semicolon", "Ponto e v.", "分号", "分號",
            "Středník", "Semikolon", "Semikolon", "Punto y coma",
            "Puolipiste", "Point-virgule", "Pontosvess.", "Punto e virg.",
            "セミコロン", "세미콜론", "Puntkomma", "Semikolon",
            "Średnik", "Punct \u015fi virg.", "точка с запятой", "Semikolon",
            "Noktalı Virgül"};
    /**
     * Comma delimiter captions, in the same index order as the other arrays.
     */
    static final String[] commaLabels = {
            "Comma", "Vírgula", "逗号", "逗號",
            "Čárka", "Komma", "Komma", "Coma",
            "Pilkku", "Virgule", "Ezres", "Virgola",
            "カンマ", "쉼표", "Komma", "Komma",
            "Przecinek", "Virgulă", "запятая", "Komma",
            "Virgül"};
    /**
     * Space delimiter captions; the Romanian entry again relies on a compile-time Unicode escape.
     */
    static final String[] spaceLabels = {
            "Space", "Espaço", "空格", "空格",
            "Mezera", "Mellemrum", "Leer", "Espacio",
            "Väli", "Espace", "Szóköz", "Spazio",
            "スペース", "공백", "Spatie", "Mellomrom",
            "Spacja", "Spa\u0163iu", "пробел", "Blanksteg",
            "Boşluk"};
    /**
     * Captions for the free-form delimiter option; each includes its trailing colon, and the
     * Japanese one uses a full-width colon.
     */
    static final String[] otherLabels = {
            "Other:", "Outro:", "其他:", "其他:",
            "Jiné:", "Andet:", "Andere:", "Otro:",
            "Muu:", "Autre:", "Más:", "Altro:",
            "その他：", "기타:", "Overige:", "Annet:",
            "Inny:", "Altul:", "другой:", "Annan:",
            "Diğer:"};
    /**
     * Captions for the option that treats a run of adjacent delimiters as one.
     */
    static final String[] skipConsecutiveLabels = {
            "Skip consecutive", "Ignorar consecutivos", "跳过连续", "略過連續分隔符號",
            "Přeskočit posloupnost", "Spring over efterfølgende", "Überspringen", "Saltar consecutivos",
            "Ohita peräkkäisiä", "Ignorer consécutifs", "Mellõz ismételt", "Salta consecutivi"
            , "削除連続", "건너뜀 연속된", "Dubbele overslaan", "Ignorer påfølgende",
            "Pomijaj kolejne", "Ignorare consecutivi", "пропускать последовательных", "Hoppa över löpande",
            "Ardışık atla"};
    /**
     * Labels for choosing the quote character that wraps text fields.
     */
    static final String[] textQualifierLabels = {
            "Text qualifier", "Qualif. de texto", "文本识别符号", "文字辨識符號",
            "Textový kvalif.", "Tekstkvalifikator", "Texterkennung", "Calif. de texto",
            "Tekstin tarkenne", "Identif. de texte", "Szövegjelölõ", "Qualif. di testo",
            "文字列の引用符", "텍스트 묶음 기호", "Tekstindicator", "Tekstkvalifikator",
            "Kwalifikator tekstu", "Calificator text", "Ограничитель", "Textavgränsare",
            "Metin niteleyicisi"};
    /**
     * Per language, a three-item list of qualifier choices: the double quote, the single quote,
     * then a localized word for none. Only the third item differs between rows, so code reading a
     * choice by position gets the same first two characters in every language.
     */
    static final String[][] textQualifierChoices = {
            {"\"", "'", "none"}, {"\"", "'", "nenhum"}, {"\"", "'", "无"}, {"\"", "'", "無"},
            {"\"", "'", "žádné"}, {"\"", "'", "ingen"}, {"\"", "'", "kein"}, {"\"", "'", "ninguno"},
            {"\"", "'", "ei mitään"}, {"\"", "'", "aucun"}, {"\"", "'", "nincs"}, {"\"", "'", "nessuno"},
            {"\"", "'", "なし"}, {"\"", "'", "없음"}, {"\"", "'", "geen"}, {"\"", "'", "ingen"},
            {"\"", "'", "brak"}, {"\"", "'", "nici una"}, {"\"", "'", "Нет"}, {"\"", "'", "ingen"},
            {"\"", "'", "yok"}};
    /**
     * Heading over the sample of the split columns.
     */
    static final String[] previewLabels = {
            "Preview", "Visualização", "预览", "預覽",
            "Náhled", "Eksempel", "Vorschau", "Vista previa",
            "Esikatselu", "Aperçu", "Minta", "Anteprima",
            "サンプル", "미리 보기", "Voorbeeld", "Forhåndsvisning",
            "Podgląd", "Examinare", "Образец", "Förhandsgranskning",
            "Önizleme"};
    /**
     * Captions for the backward button; each begins with "< ".
     */
    static final String[] backLabels = {
            "< Back", "< Voltar", "< 上一步", "< 上一步",
            "< Zpìt", "< Tilbage", "< Zurück", "< Atrás",
            "< Edellinen", "< Précédent", "< Vissza", "< Indietro",
            "< 戻る", "< 뒤로", "< Vorige", "< Tilbake",
            "< Wstecz", "< Înapoi", "< Назад", "< Föregående",
            "< Geri"};
    /**
     * Captions for the forward button; each ends with " >", mirroring the back labels.
     */
    static final String[] nextLabels = {
            "Next >", "Próxima >", "下一步 >", "下一步 >", "Další >", "Næste >",
            "Weiter >", "Siguiente >", "Seuraava >", "Suivant >", "Következõ >",
            "Avanti >", "次へ >", "다음 >", "Volgende >", "Neste >", "Dalej >",
            "Următorul >", "Далее >", "Nästa >", "İleri >"
    };
}

/*
 * Localized text for the last page of a three-step text-to-columns wizard: its title, the data
 * format caption with its four choices, a preview caption and the Back and Finish buttons. Every
 * array holds 21 entries in one fixed language order: English first, then Portuguese, Simplified
 * and Traditional Chinese, Czech, Danish, German, Spanish, Finnish, French, Hungarian, Italian,
 * Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian, Swedish and Turkish. A single
 * language index therefore picks matching text from each array.
 */
package uk.solveza.spreadce;

/**
 * A new language has to be appended at the same position in every array here and in
 * FixedWidthStrings, because reading a shorter array with the new index throws
 * ArrayIndexOutOfBoundsException.
 */
class FinalStrings {
    /**
     * The page title: index 0 gives "Step 3 of 3" and index 18 gives the Russian title.
     */
    static final String[] stepThreeTitles = {
            "Step 3 of 3", "Texto para colunas - Etapa 3 de 3", "文本分列 - 3 步骤之 3",
            "字串分欄 - 步驟 3 之 3", "Text do sloupců (3/3)", "Tekst til kolonner - Trin 3 af 3",
            "Text in Spalten - Schritt 3 von 3", "Texto en columnas - Paso 3 de 3",
            "Teksti sarakkeisiin - Vaihe 3/3", "Convertir - Étape 3 sur 3",
            "Szövegbõl oszlopok - 3. lépés a 3-ból", "Testo in colonne - Passaggio 3 di 3",
            "区切り位置 - 3 / 3", "텍스트 나누기 - 3단계 중 3단계",
            "Tekst naar kolommen - Stap 3 van 3", "Tekst til kolonner - Trinn 3 av 3",
            "Tekst jako kolumny - Krok 3 z 3", "Text în coloane - Pasul 3 din 3",
            "Текст по столбцам - шаг 3 из 3", "Text till kolumner - Steg 3 av 3",
            "Metni Sütunlara Dönüştür - Adım 3 / 3"};
    /**
     * The caption placed over the four format choices of dataFormatOptions.
     */
    static final String[] dataFormatLabels = {
            "Data format", "Formato dos dados", "数据格式", "資料格式",
            "Formát dat", "Dataformat", "Datenformat", "Formato de los datos",
            "Tietojen muoto", "Format des données", "Adattípust", "Formato dati",
            "データ形式", "데이터 서식", "Gegevenstype", "Dataformat",
            "Format danych", "Format date", "Формат данных", "Dataformat",
            "Veri biçimi"};
    /**
     * Each language has one row of four entries, always in the order General, Text, Date, Skip, so
     * the second index (0 to 3) names the same choice in every language; for example, [6][3] is
     * the German "Ignorieren".
     */
    static final String[][] dataFormatOptions = {
            {"General", "Text", "Date", "Skip"}, {"Geral", "Texto", "Data", "Ignorar"},
            {"常规", "文本", "日期", "跳过"}, {"通用", "文字", "日期", "略過"},
            {"Obecný", "Text", "Datum", "Přeskočit"}, {"Standard", "Tekst", "Dato", "Spring over"},
            {"Standard", "Text", "Datum", "Ignorieren"}, {"General", "Texto", "Fecha", "Saltar"},
            {"Yleinen", "Tekstt", "Päivä", "Ohita"}, {"Général", "Texte", "Date", "Ignorer"},
            {"Általános", "Szöveg", "Dátum", "Mellõz"}, {"Generale", "Testo", "Data", "Salta"},
            {"標準", "文字列", "日付", "削除"}, {"일반", "텍스트", "날짜", "건너뜀"},
            {"Algemeen", "Tekst", "Datum", "Overslaan"}, {"Standard", "Tekst", "Dato", "Hopp over"},
            {"Ogólne", "Tekstowe", "Data", "Pomiń"}, {"General", "Text", "Dată", "Ignorare"},
            {"Общий", "Текстовый", "Дата", "Пропустить"}, {"Allmänt", "Text", "Datum", "Hoppa över"},
            {"Genel", "Metin", "Tarih", "Atla"}};
    /**
     * Holds the same texts as FixedWidthStrings.previewLabels, in the same order.
     */
    static final String[] previewLabels = {
            "Preview", "Visualização", "预览", "預覽",
            "Náhled", "Eksempel", "Vorschau", "Vista previa",
            "Esikatselu", "Aperçu", "Minta", "Anteprima",
            "サンプル", "미리 보기", "Voorbeeld", "Forhåndsvisning",
            "Podgląd", "Examinare", "Образец", "Förhandsgranskning",
            "Önizleme"};
    /**
     * Holds the same texts as FixedWidthStrings.backLabels, and the leading "< " is part of each
     * label.
     */
    static final String[] backLabels = {
            "< Back", "< Voltar", "< 上一步", "< 上一步",
            "< Zpìt", "< Tilbage", "< Zurück", "< Atrás",
            "< Edellinen", "< Précédent", "< Vissza", "< Indietro",
            "< 戻る", "< 뒤로", "< Vorige", "< Tilbake",
            "< Wstecz", "< Înapoi", "< Назад", "< Föregående",
            "< Geri"};
    /**
     * The closing button of the wizard: index 0 is "Finish" and index 20 is the Turkish "Son".
     */
    static final String[] finishLabels = {
            "Finish", "Concluir", "完成", "完成",
            "Dokončit", "Udfør", "Fertig stellen", "Finalizar",
            "Valmis", "Fin", "Befejezés", "Fine",
            "完了", "마침", "Voltooien", "Fullfør",
            "Zakończ", "Terminare", "Готово", "Slutför",
            "Son"
    };

}

/*
 * Localized text for the middle page of the three-step text-to-columns wizard, where column
 * separators are set by clicking in a preview: the title, the column widths caption, the click
 * hint, the preview caption and the Back and Next buttons. Each array has 21 entries in the same
 * language order as FinalStrings, from English at index 0 to Turkish at index 20. One index
 * therefore selects a matching set of texts across both classes.
 */
package uk.solveza.spreadce;

class FixedWidthStrings {
    /**
     * The page title: index 2 is the Simplified Chinese title and index 3 the Traditional one.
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
    static final String[] columnWidthsLabels = {
            "Column widths", "Larguras da coluna", "列宽", "欄寬度",
            "Šířky sloupců", "Kolonnebredder", "Spaltenbreite", "Ancho de las columnas",
            "Sarakeleveydet", "Largeurs de colonnes", "Oszlopszélességet", "Larghezza colonne",
            "列幅", "열 너비", "Kolombreedten", "Kolonnebredde",
            "Szerokości kolumn", "L\u0103\u0163imi coloane", "ширины столбцов", "Kolumnbredder",
            "Sütun genişliklerini"};
    static final String[] columnClickHints = {
            "Click to add or remove column separators", "Clique para adicionar ou remover separadores",
            "单击新增/删除分隔符", "按新增/移除分隔符號", "Klepnutím přidáte nebo odstraníte oddělovače sloupců",
            "Klik for at tilføje eller fjerne kolonneseparatorer", "Klicken Sie hinzuzufügen oder entfernen Spaltentrennzeichen",
            "Haga clic para agregar o quitar separadores de columna", "Napsauta lisätä tai poista sarakkeen erottimia",
            "Cliquez pour ajouter ou supprimer séparateurs de colonne", "Kattintson felvenni vagy törölni oszlopelválasztó",
            "Scegliere per aggiungere o rimuovere separatori colonna", "を押すを追加する/除するには列区切り文字",
            "열 구분 기호 추가하려면 / 제거하려면 누릅니다", "Klik toe te voegen of te verwijderen kolom scheidingstekens",
            "Klikk for å legge til eller fjerne kolonneskilletegn", "Klikaj aby dodać lub usunąć separatorów kolumny",
            "Face\u0163i clic pentru a adăuga sau elimina separatori coloană", "Щелкните для добавления или удалить разделитель столбца",
            "Klicka att lägga till eller ta bort kolumnavgränsare", "Eklemek veya kaldırmak sütun ayırıcılarını tıklatın"};
    /**
     * Holds the same texts as FinalStrings.previewLabels, so the two arrays must be edited
     * together to keep the pages alike.
     */
    static final String[] previewLabels = {
            "Preview", "Visualização", "预览", "預覽",
            "Náhled", "Eksempel", "Vorschau", "Vista previa",
            "Esikatselu", "Aperçu", "Minta", "Anteprima",
            "サンプル", "미리 보기", "Voorbeeld", "Forhåndsvisning",
            "Podgląd", "Examinare", "Образец", "Förhandsgranskning",
            "Önizleme"};
    /**
     * Holds the same texts as FinalStrings.backLabels, so a change to one list has to be repeated
     * in the other.
     */
    static final String[] backLabels = {
            "< Back", "< Voltar", "< 上一步", "< 上一步",
            "< Zpìt", "< Tilbage", "< Zurück", "< Atrás",
            "< Edellinen", "< Précédent", "< Vissza", "< Indietro",
            "< 戻る", "< 뒤로", "< Vorige", "< Tilbake",
            "< Wstecz", "< Înapoi", "< Назад", "< Föregående",
            "< Geri"};
    /**
     * Next takes the place that Finish has on the last page, and each label ends in " >" to mirror
     * the "< " of backLabels; for example, index 1 is the Portuguese "Próxima >".
     */
    static final String[] nextLabels = {
            "Next >", "Próxima >", "下一步 >", "下一步 >", "Další >", "Næste >",
            "Weiter >", "Siguiente >", "Seuraava >", "Suivant >", "Következõ >",
            "Avanti >", "次へ >", "다음 >", "Volgende >", "Neste >", "Dalej >",
            "Următorul >", "Далее >", "Nästa >", "İleri >"
    };
}

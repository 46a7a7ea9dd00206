package uk.solveza.spreadce;

class StandardWidthLabels
{
    /**
     * Slot order is English, Portuguese, Simplified Chinese, Traditional Chinese, Czech, Danish,
     * German, Spanish, Finnish, French, Hungarian, Italian, Japanese, Korean, Dutch, Norwegian,
     * Polish, Romanian, Russian, Swedish, Turkish. The arrays whose slots 15, 16 and 19 carry no
     * comment follow the same order.
     */
    static final String[] standardWidthNames = {
            "Standard Width",
            "Largura Padrão", //Portuguese
            "标准列宽", //Chinese (Simplified Chinese)
            "標準欄寬", //Chinese (Traditional Chinese)
            "Standardní šířka", //Czech
            "Standardbredde", //Danish
            "Standardbreite", //German
            "Ancho Estandar", //Spanish
            "Vakioleveys", //Finnish
            "Largeur Standard", //French
            "Normál szélesség", //Hungarian
            "Largh Standard", //Italian
            "標準の幅", //Japanese
            "표준 너비", //Korean
            "Standaardbreedte", //Dutch
            "Standardbredde", //Norwegian
            "Standardowa szerokość", //Polish
            "Lăţime standard", //Romanian
            "Ширина столбца", //Russian
            "Standardbredd", //Swedish
            "Standart Genişlik" //Turkish
    };

    /**
     * Prompt versions of the names, ending in a colon. Japanese uses a full-width colon rather
     * than ':'.
     */
    static final String[] standardWidthLabels = {
            "Standard width:",
            "Largura padrão:", //Portuguese
            "标准列宽:", //Chinese (Simplified Chinese)
            "標準欄寬:", //Chinese (Traditional Chinese)
            "Standardní šířka:", //Czech
            "Standardbredde:", //Danish
            "Standardbreite:", //German
            "Ancho estandar:", //Spanish
            "Vakioleveys:", //Finnish
            "Largeur standard:", //French
            "Normál szélesség:", //Hungarian
            "Largh standard:", //Italian
            "標準の列幅：", //Japanese
            "표준 너비:", //Korean
            "Standaardbreedte:", //Dutch
            "Standardbredde:", //Norwegian
            "Szerokość:", //Polish
            "Lăţime standard:", //Romanian
            "Ширина столбца:", //Russian
            "Standardbredd:", //Swedish
            "Standart genişlik:" //Turkish
    };

    /**
     * The limits 0 and 255 are literal text in each message, so changing the accepted width range
     * means editing every entry here. This array matches ColumnWidthLabels.columnWidthErrors entry
     * for entry.
     */
    static final String[] standardWidthErrors = {
            "Column width must be between 0 and 255", //English
            "A largura da coluna deve ser de 0 a 255 caracteres", //Portuguese
            "列宽必须在 0 至 255 字符之间", //Chinese (Simplified Chinese)
            "欄寬值應介於 0 到 255 之間", //Chinese (Traditional Chinese)
            "Šířka sloupce musí být od 0 do 255 znakù", //Czech
            "Kolonnebredden skal være mellem 0 og 255", //Danish
            "Spaltenbreite muss zwischen 0 und 255 liegen", //German
            "El ancho de la columna debe estar entre 0 y 255", //Spanish
            "Sarakeleveys on oltava 0 - 255", //Finnish
            "La largeur de colonne doit être comprise entre 0 et 255", //French
            "Az oszlopszélesség 0 és 255 között lehet", //Hungarian
            "Deve essere fra 0 e 255 caratteri", //Italian
            "セルの幅は 0 から 255 文字の範囲で指定してください", //Japanese
            "열 너비는 0에서 255글자 사이여야 합니다", //Korean
            "De kolombreedte moet tussen 0 en 255 liggen", //Dutch
            "Kolonnebredden må være mellom 1 og 255", //Norwegian
            "Szerokość kolumny musi zawierać się między 0 i 255.", //Polish
            "Lăţimea coloanei trebuie să fie între 0 şi 255", //Romanian
            "Ширина столбца должна быть между 0 и 255.", //Russian
            "Kolumnbredd måste vara mellan 0 och 255", //Swedish
            "Sütun genişliği 0 ile 255 arasında olmalıdır" //Turkish
    };
}

package uk.solveza.spreadce;

class ColumnWidthLabels
{
    /**
     * Titles in the same 21-slot language order as StandardWidthLabels.
     */
    static final String[] columnWidthNames = {
            "Column Width",
            "Largura Col", //Portuguese
            "列宽", //Chinese (Simplified Chinese)
            "欄寬", //Chinese (Traditional Chinese)
            "Šířka sloupce", //Czech
            "Kolonnebredde", //Danish
            "Spaltenbreite", //German
            "Ancho Columna", //Spanish
            "Sarakeleveys", //Finnish
            "Largeur Colonne", //French
            "Oszlopszélesség", //Hungarian
            "Largh Colonna", //Italian
            "列幅", //Japanese
            "열 너비", //Korean
            "Kolombreedte", //Dutch
            "Kolonnebredde", //Norwegian
            "Szerokość kolumny", //Polish
            "Lăţime coloană", //Romanian
            "Ширина столбца", //Russian
            "Kolumnbredd", //Swedish
            "Sütun Genişliği" //Turkish
    };

    /**
     * Prompt versions ending in a colon, with a full-width colon in Japanese. Polish shares
     * "Szerokość:" with the standard width prompt, so the two prompts read the same there.
     */
    static final String[] columnWidthLabels = {
            "Column width:",
            "Largura col:", //Portuguese
            "列宽:", //Chinese (Simplified Chinese)
            "欄寬:", //Chinese (Traditional Chinese)
            "Šířka sloupce:", //Czech
            "Kolonnebredde:", //Danish
            "Spaltenbreite:", //German
            "Ancho columna:", //Spanish
            "Sarakeleveys:", //Finnish
            "Largeur colonne:", //French
            "Oszlopszélesség:", //Hungarian
            "Largh colonna:", //Italian
            "列幅：", //Japanese
            "열 너비:", //Korean
            "Kolombreedte:", //Dutch
            "Kolonnebredde:", //Norwegian
            "Szerokość:", //Polish
            "Lăţime coloană:", //Romanian
            "Ширина столбца:", //Russian
            "Kolumnbredd:", //Swedish
            "Sütun genişliği:" //Turkish
    };

    /**
     * Identical to StandardWidthLabels.standardWidthErrors, so keep both in step when wording or
     * limits change.
     */
    static final String[] columnWidthErrors = {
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

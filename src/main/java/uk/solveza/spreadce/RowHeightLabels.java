/*
 * Provides the localized title, input label and range error text for a row-height dialog, each
 * array holding 21 entries in one shared language order.
 */
package uk.solveza.spreadce;

class RowHeightLabels {
static final String[] titles={"Row Height", "Altura Lin", "行高", "列高", "Výška řádku", "Rækkehøjde", "Zeilenhöhe", "Alto Fila", "Rivikorkeus", 
"Hauteur Ligne", "Sormagasság", "Altezza Riga", "行の高さ", "행 높이", "Rijhoogte", "Radhøyde", "Wysokość wierszy", "Înălţime rând", 
"Высота строки", "Radhöjd", "Satır Yüksekliği"}; 

/**
 * labels[i] and errorMessages[i] must be in the same language as titles[i]; adding a language
 * means adding to all three arrays at the same position.
 */
static final String[] labels={"Row height:", "Altura lin:", "行高:", "列高:", "Výška řádku:", "Rækkehøjde:", "Zeilenhöhe:", "Alto fila:", "Rivikorkeus:", 
"Hauteur ligne:", "Sormagasság:", "Altezza riga:", "行の高さ：", "행 높이:", "Rijhoogte:", "Radhøyde:", "Wysokość:", "Înălţime rând:", 
"Высота строки:", "Radhöjd:", "Satır yüksekliği:"}; 

/**
 * Every message quotes the range 0 to 409 in its own wording, so a change to that limit means
 * editing all 21 strings.
 */
static final String[] errorMessages={
"Row height must be between 0 and 409", "A altura da linha deve ser de 0 a 409", "行高必须在 0 至 409 之间", "列高必須在 0 至 409 之間", "Výška řádku musí být od 0 do 409", 
"Rækkehøjden skal være mellem 0 og 409", "Zeilenhöhe muss zwischen 0 und 409 liegen", "El alto de la fila debe estar entre 0 y 409",
"Rivikorkeuden on oltava 0 - 409", "La hauteur de ligne doit être comprise entre 0 et 409", "A sormagasság 0 és 409 között lehet", 
"Deve essere fra 0 e 409", "セルの高さは 0 から 409 の範囲で指定してください", "행 높이는 0에서 409 사이여야 합니다", "De rijhoogte moet tussen 0 en 409 liggen", 
"Radhøyden må være mellom 0 og 409", "Wysokość wiersza musi zawierać się między 0 i 409.", "Înălţimea rândului trebuie să fie între 0 şi 409",
"Высота строки должна находиться в интервале от 0 до 409.", "Radhöjd måste vara mellan 0 och 409", 
"Satır yüksekliği 0 ile 409 arasında olmalıdır"}; 
}

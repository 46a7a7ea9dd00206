/*
 * Provides the localized title, name label and length error text for a sheet-name dialog, each
 * array holding 21 entries in one shared language order.
 */
package uk.solveza.spreadce;

class SheetNameLabels {
static final String[] titles={"Sheet Name", "Planilha Nome", "工作表名", "工作表名稱", "Název listu", "Arknavn", "Blatt Unbenennen", "Hoja Nombre", 
"Taulukon nimi", "Feuille Nom", "Lap neve", "Nome foglio", "シート名", "시트 이름", "Blad Naam", "Arknavn", "Nazwę arkusza", "Nume foaie", 
"Имя листа", "Blad Namn", "Sayfa Adı"}; 

static final String[] labels={"Sheet name:", "Planilha nome:", "工作表名:", "工作表名稱:", "Název listu:", "Arknavn:", "Blattname:", "Hoja nombre:", 
"Taulukon nimi:", "Feuille nom:", "Lap neve:", "Nome foglio:", "シート名：", "시트 이름:", "Blad naam:", "Arknavn:", "Nazwę:", "Nume foaie:", 
"Имя листа:", "Bladnamn:", "Sayfa adı:"}; 

/**
 * Many slots, such as indices 0 to 4, 6 and 7, hold the English message, so this array is tied to
 * the others by position rather than by the language of its text; each message cites the 31
 * character limit, so changing it means editing all 21 strings.
 */
static final String[] errorMessages={
"Name must be 1-31 characters", "Name must be 1-31 characters", "Name must be 1-31 characters", "Name must be 1-31 characters", "Name must be 1-31 characters", 
"Navn skal være mellem 1 og 31 tegn", "Name must be 1-31 characters", "Name must be 1-31 characters", 
"Nimi on oltava 1 - 31 merkkiä", "Name must be 1-31 characters", "Lap neve 1 és 31 karakter lehet", "Name must be 1-31 characters", 
"シート名は 1～31 文字の間で入力してください。", "Name must be 1-31 characters", "Name must be 1-31 characters", "Navnet må være mellom 1 og 31 tegn", 
"Nazwę arkusza nie może przekraczać 31 znaków", "Nume trebuie să fie între 1 şi 31 caractere", "Name must be 1-31 characters", 
"Name must be 1-31 characters", "Adın 1 ile 31 karakteri arasında olmalıdır"}; 
}

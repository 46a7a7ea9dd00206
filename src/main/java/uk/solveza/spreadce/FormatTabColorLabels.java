/*
 * Holds the localized strings for a tab-color dialog: a window title and a field label, each array
 * holding 21 entries in one shared language order, starting with English and ending with Turkish.
 */
package uk.solveza.spreadce;

class FormatTabColorLabels {
static final String[] titles={"Format Tab Color", "Formatar cor de guia", "工作表标签颜色格式", "工作表索引標籤色彩格式", "Formát barva ouška", "Farvede faner", 
"Registerfarbe formatieren", "Formato de color de etiqueta", "Värin valitseminen",  "Couleur de l'onglet", 
"Lapfülszínek", "Formato colore scheda", "シート見出し色の書式設定", "시트 탭 색 서식", "Tab kleur opmaken", "Formater arkfanefarge", "Formatowanie koloru karty", 
"Formatare culoare", "Формат цвет ярлычок", "Formatera flikfärg", "Sekme Rengini Biçimlendir"}; 

/**
 * labels[i] must be in the same language as titles[i], so an entry added or removed in one array
 * must be matched in the other.
 */
static final String[] labels={"Tab color:", "Cor de guia:", "工作表标签颜色:", "工作表索引標籤色彩:", "Barva ouška:", "Fanefarve:", "Registerfarbe:", "Color de etiqueta:", 
"Taulukonvalitsimen väri:", "Couleur:", "Lapfülszínek:", "Colore scheda:", "シート見出し色：", "시트 탭 색:", "Tab kleur:", "Arkfanefarge:", "Kolor karty:", "Culoare selector:", 
"Цвет ярлычок:", "Flikfärg:", "Sekme Rengi:"}; 
}

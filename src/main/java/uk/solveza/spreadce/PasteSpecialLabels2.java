/*
 * Supplies the localized title, the "As:" label and the format names for a paste-with-format
 * dialog, each array holding 21 entries in one shared language order.
 */
package uk.solveza.spreadce;

class PasteSpecialLabels2 {
static final String[] titles={"Paste Special", "Colar Especial", "选择性粘贴", "選擇性貼上", "Vložit jinak", "Indsæt speciel", "Inhalte Einfügen", "Pegado Especial", 
"Liitä määrätten",  "Collage Spécial", "Irányított beillesztés", "Incolla Speciale", "形式を選択して貼り付け", "선택하여 붙여넣기", "Plakken speciaal", "Lim inn utvalg", "Wklej specjalnie", "Lipire specială", "Специальная вставка", 
"Klistra In Special", "Özel Yapıştır"}; 

static final String[] pasteAsLabels={"As:", "Como:", "方式:", "貼上成為:", "Jako:", "Som:", "Als:", "Como:", "Muoto:", 
"En tant que:", "Típus:", "Come:", "貼り付ける形式：", "형식:", "Als:", "Som:", "Jako:", "Ca:", "Как:", "Som:", 
"Yeni Değer:"}; 

/**
 * One row per language, each now holding a single format name, so formatNames[i] lines up with
 * titles[i] and a new format needs an entry added to all 21 rows.
 */
static final String[][] formatNames={{"Unicode Text"}, {"Texto unicode"}, {"Unicode 文本"}, {"Unicode 文字"}, {"Text v kódu Unicode"}, 
{"Unicode-tekst"}, {"Unicode-Text"}, {"Texto Unicode"}, {"Unicode-teksti"}, {"Texte Unicode"}, {"Unicode szöveg"}, 
{"Testo Unicode"}, {"Unicode テキスト"}, {"유니코드 텍스트"}, {"Unicodetekst"}, {"Unicode-tekst"}, {"Tekst Unicode"}, {"Text unicode"}, 
{"Текст в кодировке Unicode"}, {"Unicode-text"}, {"Unicode Metin"}}; 
}

package uk.solveza.spreadce;

class TextLabels
{
    /**
     * One string per language in the shared 21-slot order, starting with English and Portuguese.
     * Every label array must keep this length and order.
     */
    static final String[] words = {
        "Text",
        "Texto",
        "文本", //简体中文
        "文字", //繁體中文
        "Text", //捷克语
        "Tekst", //丹麦语
        "Text", //德语
        "Texto", //西班牙语
        "Teksti", //芬兰语
        "Texte", //法语
        "Szöveg", //匈牙利语
        "Testo", //意大利语
        "文字列", //日语
        "텍스트", //韩语
        "Tekst", //荷兰语
        "Tekst",
        "Tekst",
        "Text", //罗马尼亚语
        "Текст", //俄语
        "Text",
        "Metin" //土耳其语
    };
}

/*
 * Holds the text for a cell-formatting dialog in twenty-one languages, as parallel static tables
 * with no code of their own. A one-dimensional table gives one string per language, and a
 * two-dimensional table gives one row per language, each row listing the choices of one control.
 * The same language index selects the matching entry in every table, in the order English,
 * Portuguese, simplified Chinese, traditional Chinese, Czech, Danish, German, Spanish, Finnish,
 * French, Hungarian, Italian, Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian,
 * Swedish, Turkish. The tables are shared state: final fixes each array reference, but elements
 * stay writable by code in the package, and any write is seen by every reader.
 */
package uk.solveza.spreadce;

/**
 * Package-private, so only classes in this package can read the tables. Every field is static, so
 * no instance is needed.
 */
class CellFormatStrings {
    /**
     * Dialog title per language. Index 6 gives "Zellen Formatieren" and index 12 gives the
     * Japanese title, and the same indices pick German and Japanese from every other table here.
     */
    static final String[] cellFormatTitles = {"Format Cells", "Formatar Células", "单元格格式",
            "儲存格格式", "Formát buněk", "Formater Celler",
            "Zellen Formatieren", "Formato Celdas", "Muotoile solut",
            "Format Cellules", "Cellák formázása", "Formato Celle",
            "セルの書式設定", "셀 서식", "Opmaak Cellen",
            "Formater celler", "Formatuj komórki", "Formatare celule",
            "Формат ячеек", "Format Celler", "Hücreleri Biçimle"};

    /**
     * Tab caption for the number-format page, one entry per language in the shared order. Index 7
     * (Spanish) and index 1 (Portuguese) both hold "Número", so a repeated string is not a sign of
     * a shifted row.
     */
    static final String[] numberLabels = {"Number", "Número", "数字", "數值",
            "Číslo", "Tal", "Zahl", "Número", "Luku", "Nombre", "Szám",
            "Numero", "表示形式", "숫자", "Getal", "Tall", "Liczby", "Număr",
            "Число", "Tal", "Sayı"};

    /**
     * Caption above the format-category list. Most entries end in an ASCII colon, but the Japanese
     * one ends in a full-width colon, so code that trims or tests the trailing character must
     * allow for both forms.
     */
    static final String[] categoryLabels = {"Category:", "Categoria:", "分类:",
            "類別:", "Kategorie:", "Kategori:", "Kategorie:", "Categoria:",
            "Luokka:", "Catégorie:", "Kategória:", "Categoria:", "関数の分類：",
            "범주:", "Categorie:", "Kategori:", "Kategoria:", "Categorie:",
            "Категория:", "Kategori:", "Kategori:"};

    /**
     * Format categories: the outer index is the language and the inner index is the category's
     * position in the list. In the English row, 0 is General, 2 is Currency and 10 is Custom, and
     * the German row gives "Währung" at position 2. A selection is only stable across a language
     * switch when it is kept as this inner position, because the visible text changes with the
     * row.
     */
    static final String[][] numberFormatNames = {
            {"General", "Fixed", "Currency", "Accounting", "Date", "Time",
             "Percentage", "Fraction", "Scientific", "Text", "Custom"},
            {"Geral", "Número", "Moeda", "Contábil", "Data", "Hora",
             "Porcentagem", "Fração", "Científica", "Texto", "Personalizado"},
            {"常规", "自动设置小数点", "货币", "会计专用", "日期", "时间", "百分比", "分数",
             "科学记数", "文本", "自定义"},
            {"通用", "數值", "貨幣", "會計專用", "日期", "時間", "百分比", "分數",
             "科學記號", "文字", "特殊"},
            {"Obecný", "Číslo", "Měna", "Účetnický", "Datum", "Čas",
             "Procenta", "Zlomek", "Matematický", "Text", "Vlastní"},
            {"Standard", "Fast", "Valuta", "Revision", "Dato", "Tid",
             "Procent", "Brøk", "Videnskabelig", "Tekst", "Brugerdefineret"},
            {"Standard", "Zahl", "Währung", "Buchhaltung", "Datum", "Uhrzeit",
             "Prozent", "Bruch", "Wissenschaft", "Text", "Benutzerdefiniert"},
            {"General", "Decimal", "Moneda", "Cuentas", "Fecha", "Hora",
             "Porcentaje", "Fracción", "Científico", "Texto", "Personalizar"},
            {"Yleinen", "Kiinteä", "Valuutta", "Laskenta", "Päivämäärä", "Aika",
             "Prosentti", "Murtoluku", "Tieteellinen", "Tekstt", "Oma"},
            {"Général", "Fixe", "Monétaire", "Accounting", "Date", "Heure",
             "Pourcentage", "Fraction", "Scientifique", "Texte", "Personnalisé"},
            {"Általános", "Fix", "Pénznem", "Könyvelõi", "Dátum", "Idõ",
             "Százalék", "Tört", "Tudományos", "Szöveg", "Egyéni"},
            {"Generale", "Fisso", "Valuta", "Contabilità",
             "Data", "Orario", "Percentuale", "Frazione", "Scientifico", "Testo", "Personalizzato"},
            {"標準", "数値", "通貨", "会計", "日付", "時刻", "パーセンテージ", "分数", "指数", "文字列", "ユーザー定義"},
            {"일반", "소수점", "통화", "회계", "날짜", "시간", "백분율", "분수", "지수", "텍스트", "사용자 정의"},
            {"Algemeen", "Getal", "Valuta", "Financieel", "Datum", "Tijd",
             "Percentage", "Breuk", "Wetensch", "Tekst", "Aangepast"},
            {"Standard", "Fast", "Valuta", "Regnskap", "Dato", "Klokkeslett",
             "Prosent", "Brøk", "Eksponentielt", "Tekst", "Egendefinert"},
            {"Ogólne", "Stała", "Walutowe", "Księgowe", "Data", "Czas", "Procentowe", "Ułamkowe",
             "Naukowe", "Tekstowe", "Niestandardowe"},
            {"General", "Fixă", "Monedă", "Contabil", "Dată", "Oră",
             "Procentaj", "Fracţie", "Ştiinţific", "Text", "Particularizat"},
            {"Общий", "Числовой", "Денежный", "Финансовый", "Дата",
             "Время", "Процентный", "Дробный", "Экспоненциальный",
             "Текстовый", "все форматы"},
            {"Allmänt", "Fasttal", "Valuta", "Bokföring", "Datum",
             "Klockslag", "Procent", "Del", "Exponent", "Text", "Beställd"},
            {"Genel", "Sabit", "Para Birimi", "Finansal", "Tarih",
             "Saat", "Yüzde Oranı", "Kesir", "Bilimsel", "Metin", "İsteğe Uyarlanmış"}
    };

    /**
     * Caption for the decimal-places field. The range allowed there is spelled out in
     * decimalPlacesErrors, so the two tables describe the same field and are read with the same
     * language index.
     */
    static final String[] decimalPlacesLabels = {"Places:", "Precisão:",
            "位数:", "小數位數:", "Počet:", "Pladser:",
            "Genauigkeit:", "Precisión:", "Desimaalit:",
            "Precision:", "Helyek:", "Posti:", "小数点以下の桁数：",
            "소수점 위치:", "Decimalen:", "Antall:", "Miejsca:",
            "Zecimale:", "Разрядов:", "Precision:", "Onluklar:"};

    /**
     * Caption for the custom-format field. In most rows its text matches position 10 of that
     * language's row in numberFormatNames plus a colon, for example "Benutzerdefiniert" at index
     * 6. The two tables are separate arrays, though, so editing one does not update the other.
     */
    static final String[] customFormatLabels = {"Custom:",
            "Personalizado:", "自定义:", "特殊:", "Vlastní:",
            "Brugerdefineret:", "Benutzerdefiniert:", "Personalizar:", "Oma:",
            "Personnalisé:", "Egyéni:", "Personalizzato:", "ユーザー定義：",
            "사용자 정의:", "Aangepast:", "Egendefinert:", "Niestandardowe:",
            "Particularizat:", "все форматы:", "Beställd:", "İsteğe Uyarlanmış:"};

    /**
     * Tab caption for the alignment page, one entry per language, read with the same index as the
     * title.
     */
    static final String[] alignmentLabels = {"Alignment", "Alinhamento", "对齐", "對齊方式",
            "Zarovnání", "Justering", "Ausrichtung", "Alineación", "Tasaus", "Position", "Igazítás",
            "Allineam", "配置", "맞춤", "Uitlijning", "Justering", "Wyrównanie", "Aliniere", "Выравнивание",
            "Justering", "Hizalama"};

    /**
     * Caption for the horizontal-alignment control. The label and its choices come from different
     * tables, so both must be read with the same language index to stay in one language.
     */
    static final String[] horizontalLabels = {"Horizontal:", "Horizontal:", "水幾:", "水平:",
            "Vodorovně:", "Vandret:", "Horizontal:", "Horizontal:", "Vaakasuora:", "Horizontale:",
            "Vízszintesen:", "Orizz:", "横位置：", "가로:", "Horizontal:", "Vannrett:", "Poziomo:",
            "Orizontal:", "Горизонтальная", "Horisontal:", "Yatay:"};

    /**
     * Full list of horizontal alignments per language, eight per row in the English row: 0
     * General, 1 Left, 2 Center, 3 Right, 4 Fill, 5 Justify, 6 Center across selection, 7
     * Distributed. Because horizontalAlignmentOptions holds a shorter list, a position in this
     * table is not the same position there.
     */
    static final String[][] horizontalAlignmentNames = {
            {"General", "Left", "Center", "Right", "Fill", "Justify", "Center across selection", "Distributed"},
            {"Geral", "Esquerda", "Centro", "Direita", "Preenc", "Justifique", "Centro através da seleção", "Distribuído"},
            {"常规", "靠左", "中", "靠右", "填充", "两端对齐", "跨列居中", "分散对齐"},
            {"一般", "左", "置中", "右", "填滿", "水平對齊", "跨欄置中", "分散對齊"},
            {"Obecně", "Vlevo", "Na střed", "Vpravo", "Vyplnit", "Do bloku", "Na střed výběru", "Distribuované"},
            {"Standard", "Til venstre", "Centreret", "Højre", "Udfyld", "Juster", "Centrer over markeringen", "Fordelt"},
            {"Standard", "Links", "Mitte", "Rechts", "Ausfüllen", "Bündig", "Spaltenzentriert", "Verteilt"},
            {"Normal", "Izquierda", "Centrar", "Derecha", "Llenar", "Justificar", "Centrar en la selección", "Distribuido"},
            {"Yleinen", "Vasen", "Keskellä", "Oikea", "Täyttö", "Molemmat reunat", "Tasaus valinnan yli", "Hajautettu"},
            {"Général", "Gauche", "Centré", "Droite", "Recopier", "Justifié", "Centrer sur sélection", "Distribué"},
            {"Normál", "Balra", "Középre", "Jobbra", "Kitöltve", "Sorkizárt", "A kijelölés közepére", "Elosztva"},
            {"Standard", "Sinistro", "Al centro", "A destra", "Riempi", "Giustifica", "Centra nelle colonne", "Distribuito"},
            {"標準", "左詰め", "中央揃え", "右詰め", "繰り返し", "両端揃え", "選択範囲内で中央", "均等割り付け"},
            {"일반", "왼쪽", "가운데", "오른쪽", "채우기", "양쪽 맞춤", "선택 영역의 가운데로", "균등 분할"},
            {"Algemeen", "Links", "Centreren", "Rechts", "Kopieren", "Uitvullen", "Centreren over selectie", "Verdeeld"},
            {"Generelt", "Venstre", "Midtstill", "Høyre", "Fyll", "Juster", "Midtstill i merket område", "Fordelt"},
            {"Ogólne", "Lewa", "Środek", "Prawa", "Wypełnienie", "Wyjustuj", "Wyrównaj zaznaczenie do środka", "Rozłożone"},
            {"General", "La stânga", "La centru", "La dreapta", "Umplere", "Aliniere stânga-dreapta", "Centrare peste selecţie", "Distribuire"},
            {"по значению", "по левому краю", "по центру", "по правому краю", "с заполнением", "по ширине", "по центру выделения", "распределенный"},
            {"Standard", "Vänster", "Centrum", "Höger", "Fyll", "Justera", "Centrera över markeringen", "Distribuerad"},
            {"Genel", "Sol", "Orta", "Sağ", "Doldur", "İki yana yasla", "Seçim arasında ortala", "Dağınık"}
    };

    /**
     * Four-item horizontal list per language: Left, Center, Right, Justify, at positions 0 to 3.
     * These texts are positions 1, 2, 3 and 5 of the matching row in horizontalAlignmentNames. For
     * example, Justify is 3 here but 5 there, so an index taken from one list has to be mapped
     * before use with the other.
     */
    static final String[][] horizontalAlignmentOptions = {
            {"Left", "Center", "Right", "Justify"},
            {"Esquerda", "Centro", "Direita", "Justifique"},
            {"靠左", "中", "靠右", "两端对齐"},
            {"左", "置中", "右", "水平對齊"},
            {"Vlevo", "Na střed", "Vpravo", "Do bloku"},
            {"Til venstre", "Centreret", "Højre", "Juster"},
            {"Links", "Mitte", "Rechts", "Bündig"},
            {"Izquierda", "Centrar", "Derecha", "Justificar"},
            {"Vasen", "Keskellä", "Oikea", "Molemmat reunat"},
            {"Gauche", "Centré", "Droite", "Justifié"},
            {"Balra", "Középre", "Jobbra", "Sorkizárt"},
            {"Sinistro", "Al centro", "A destra", "Giustifica"},
            {"左詰め", "中央揃え", "右詰め", "両端揃え"},
            {"왼쪽", "가운데", "오른쪽", "양쪽 맞춤"},
            {"Links", "Centreren", "Rechts", "Uitvullen"},
            {"Venstre", "Midtstill", "Høyre", "Juster"},
            {"Lewa", "Środek", "Prawa", "Wyjustuj"},
            {"La stânga", "La centru", "La dreapta", "Aliniere stânga-dreapta"},
            {"по левому краю", "по центру", "по правому краю", "по ширине"},
            {"Vänster", "Centrum", "Höger", "Justera"},
            {"Sol", "Orta", "Sağ", "İki yana yasla"}
    };

    /**
     * Caption for the vertical-alignment control, one entry per language in the shared order.
     */
    static final String[] verticalLabels = {"Vertical:", "Vertical:", "垂直:", "垂直:", "Svisle:",
            "Lodret:", "Vertikal:", "Vertical:", "Pysty:", "Verticale:", "Függõlegesen:", "Vert:",
            "縦位置：", "세로:", "Verticaal:", "Loddrett:", "Pionowo:", "Vertical:", "Вертикальная:",
            "Vertikal:", "Dikey:"};

    /**
     * Full list of vertical alignments per language: 0 Top, 1 Center, 2 Bottom, 3 Justify, 4
     * Distributed, as in the English row. Unlike the horizontal pair, the shorter list below keeps
     * the first four in the same order.
     */
    static final String[][] verticalAlignmentNames = {
            {"Top", "Center", "Bottom", "Justify", "Distributed"},
            {"Alto", "Centro", "Baixo", "Justifique", "Distribuído"},
            {"上", "中", "下", "两端对齐", "分散对齐"},
            {"上", "置中", "下", "水平對齊", "分散對齊"},
            {"Nahoru", "Na střed", "Dolů", "Do bloku", "Distribuované"},
            {"Øverst", "Centreret", "Bund", "Juster", "Fordelt"},
            {"Oben", "Mitte", "Unten", "Bündig", "Verteilt"},
            {"Superior", "Centrar", "Inferior", "Justificar", "Distribuido"},
            {"Ylä", "Keskellä", "Ala", "Molemmat reunat", "Hajautettu"},
            {"Haut", "Centré", "Bas", "Justifié", "Distribué"},
            {"Fent", "Középen", "Lent", "Kizárva", "Elosztva"},
            {"In alto", "Al centro", "In basso", "Giustifica", "Distribuito"},
            {"上詰め", "中央揃え", "下詰め", "両端揃え", "均等割り付け"},
            {"위쪽", "가운데", "아래쪽", "양쪽 맞춤", "균등 분할"},
            {"Boven", "Centreren", "Onder", "Uitvullen", "Verdeeld"},
            {"Topp", "Midtstill", "Bunn", "Juster", "Fordelt"},
            {"Górne", "Środek", "Dolne", "Wyjustuj", "Rozłożone"},
            {"Sus", "La centru", "Jos", "Aliniere sus-jos", "Distribuire"},
            {"по верхнему краю", "по центру", "по нижнему краю", "по высоте", "распределенный"},
            {"Över", "Centrum", "Under", "Justera", "Distribuerad"},
            {"Üst", "Orta", "Alt", "İki yana yasla", "Dağınık"}
    };

    /**
     * Four-item vertical list per language: the first four entries of the matching
     * verticalAlignmentNames row, in the same order. Positions 0 to 3 therefore mean the same
     * thing in both tables, and only Distributed, at position 4 of the longer list, has no place
     * here.
     */
    static final String[][] verticalAlignmentOptions = {
            {"Top", "Center", "Bottom", "Justify"},
            {"Alto", "Centro", "Baixo", "Justifique"},
            {"上", "中", "下", "两端对齐"},
            {"上", "置中", "下", "水平對齊"},
            {"Nahoru", "Na střed", "Dolů", "Do bloku"},
            {"Øverst", "Centreret", "Bund", "Juster"},
            {"Oben", "Mitte", "Unten", "Bündig"},
            {"Superior", "Centrar", "Inferior", "Justificar"},
            {"Ylä", "Keskellä", "Ala", "Molemmat reunat"},
            {"Haut", "Centré", "Bas", "Justifié"},
            {"Fent", "Középen", "Lent", "Kizárva"},
            {"In alto", "Al centro", "In basso", "Giustifica"},
            {"上詰め", "中央揃え", "下詰め", "両端揃え"},
            {"위쪽", "가운데", "아래쪽", "양쪽 맞춤"},
            {"Boven", "Centreren", "Onder", "Uitvullen"},
            {"Topp", "Midtstill", "Bunn", "Juster"},
            {"Górne", "Środek", "Dolne", "Wyjustuj"},
            {"Sus", "La centru", "Jos", "Aliniere sus-jos"},
            {"по верхнему краю", "по центру", "по нижнему краю", "по высоте"},
            {"Över", "Centrum", "Under", "Justera"},
            {"Üst", "Orta", "Alt", "İki yana yasla"}
    };

    /**
     * Caption for the wrap-text choice. Its answers come from yesNoOptions at the same language
     * index.
     */
    static final String[] wrapTextLabels = {"Wrap text:", "Retorno automático de texto:", "自动换行:", "自動換列:", "Zalomit text:", "Ombryd tekst:", "Zeilenumbruch:", "Envolver:", "Tekstin rivitys:", "Habillage:", "Sortörés több sorba:", "Testo a capo:", "折り返して全体を表示する：", "텍스트 줄 바꿈:", "Terugloop:", "Bryt tekst:", "Zawijaj tekst:", "Încadrare text:", "переносить по словам:", "Radbyte:", "Metni kaydır:"};
    /**
     * Two answers per language, yes at position 0 and no at position 1. Rows 2 and 3, both
     * Chinese, hold the same pair, as do several Scandinavian rows, so a row can only be
     * identified by its index, never by its text.
     */
    static final String[][] yesNoOptions = {{"Yes", "No"}, {"Sim", "Não"}, {"是", "否"}, {"是", "否"}, {"Ano", "Ne"}, {"Ja", "Nej"}, {"Ja", "Nein"}, {"Sí", "No"}, {"Kyllä", "Ei"}, {"Oui", "Non"}, {"Igen", "Nem"}, {"Sì", "No"}, {"はい", "いいえ"}, {"예", "아니오"}, {"Ja", "Nee"}, {"Ja", "Nei"}, {"Tak", "Nie"}, {"Da", "Nu"}, {"Да", "Нет"}, {"Ja", "Nej"}, {"Evet", "Hayır"}};

    /**
     * Caption for the merge-cells choice, presumably answered with the same yes and no pair as
     * wrap text, and read with the shared language index.
     */
    static final String[] mergeCellsLabels = {"Merge cells:", "Mesclar células:", "合并单元格:", "合併儲存格:",
            "Sloučit buňky:", "Flet celler:", "Zellen verbinden:", "Combinar celdas:", "Yhdistä solut:",
            "Fusionner les cellules:", "Cellák egyesítésével:", "Unisci celle:", "セルの結合：",
            "셀 병합:", "Cellen samenvoegen:", "Slå sammen celler:", "Scalaj komórki:",
            "Îmbinare celule:", "Объединить ячейки:", "Sammanfoga celler:", "Hücreleri birleştir:"};

    /**
     * Tab caption for the font page, one entry per language.
     */
    static final String[] fontLabels = {"Font", "Fonte", "字体", "字型", "Písmo", "Skrifttype",
            "Schrift", "Fuente", "Fontti", "Police", "Betûtípus", "Carattere", "フォント", "글꼴",
            "Lettertype", "Skrift", "Czcionka", "Font", "Шрифт", "Teckensnitt", "Yazı Tipi"};

    /**
     * Caption for the font-name field. In index 3 it holds the same word that fontLabels uses
     * there, so equal text across tables is expected and not an error.
     */
    static final String[] fontNameLabels = {"Name:", "Nome:", "名称:", "字型:", "Název:", "Navn:",
            "Namen:", "Nombre:", "Nimi:", "Nom:", "Név:", "Nome:", "フォント名：", "이름:",
            "Naam:", "Navn:", "Nazwa:", "Nume:", "Имя:", "Namn:", "Ad:"};

    /**
     * Caption for the font-size field, one entry per language in the shared order.
     */
    static final String[] fontSizeLabels = {"Size:", "Tamanho:", "字号:", "大小:", "Velikost:",
            "Størrelse:", "Größe:", "Tamaño:", "Koko:", "Taille:", "Méret:", "Dimensione:",
            "サイズ：", "크기:", "Grootte:", "Størrelse:", "Rozmiar:", "Dimensiune:", "Размер:",
            "Storlek:", "Boyut:"};

    /**
     * Caption for the font-colour field. Every entry equals the matching entry of
     * borderColorLabels, but the two are separate arrays, so a wording change has to be made in
     * both.
     */
    static final String[] fontColorLabels = {"Color:", "Cor:", "颜色:", "色彩:", "Barva:",
            "Farve:", "Farbe:", "Color:", "Väri:", "Couleur:", "Szín:", "Colore:", "色：", "색:",
            "Kleur:", "Farge:", "Kolor:", "Culoare:", "Цвет:", "Färg:", "Renk:"};

    /**
     * Caption for the bold choice, one entry per language.
     */
    static final String[] boldLabels = {"Bold:", "Negrito:", "加粗:", "粗體:", "Tučné:", "Fed:",
            "Fett:", "Negrita:", "Lihavoitu:", "Gras:", "Félkövér:", "Grassetto:", "太字：",
            "굵게:", "Vet:", "Fet:", "Pogrubiony:", "Aldin:", "полужирный:", "Fetstil:", "Kalın:"};

    /**
     * Caption for the italic choice, one entry per language. Indices 5 and 6 share the same word,
     * which again shows that only the position, not the text, identifies the language.
     */
    static final String[] italicLabels = {"Italic:", "Itálico:", "倾斜:", "斜體:", "Kurzíva:",
            "Kursiv:", "Kursiv:", "Cursiva:", "Kursivoitu:", "Italique:", "Dõlt:", "Corsivo:",
            "斜体：", "기울임꼴:", "Cursief:", "Kursiv:", "Kursywa:", "Cursiv:", "курсив:",
            "Kursivstil:", "İtalik"};

    /**
     * Caption for the underline choice, one entry per language in the shared order.
     */
    static final String[] underlineLabels = {"Underline:", "Sublinhado:", "下划线:", "底線:",
            "Podtržené:", "Understreget:", "Unterstrichen:", "Subrayado:", "Alleviivaus:",
            "Souligné:", "Aláhúzott:", "Sottolineato:", "下線：", "밑줄:", "Onderstrepen:",
            "Understreking:", "Podkreślony:", "Subliniat:", "подчеркнутый:", "Understryka:",
            "Altı Çizili"};

    /**
     * Caption for the strikethrough choice. Indices 1 and 7 share the same text, so duplicate
     * strings do not mean a row has slipped.
     */
    static final String[] strikethroughLabels = {"Strikethrough:", "Tachado:", "删除线:",
            "刪除線:", "Přeškrtnuté:", "Gennemstreget:", "Durchgestrichen:", "Tachado:",
            "Yliviivaus:", "Barré:", "Áthúzott:", "Barrato:", "取り消し線：",
            "취소선:", "Doorhalen:", "Gjennomstreking:", "Przekreślenie:", "Tăiere cu o linie:",
            "зачеркнутый:", "Genomstruken:", "Üstü Çizili"};

    /**
     * Button text for clearing settings on the font page. clearTextLabels and clearFillLabels hold
     * the same twenty-one strings, yet each is its own array, so changing one does not change the
     * others.
     */
    static final String[] clearLabels = {"Clear", "Limpar", "清除", "清除", "Vymazat", "Ryd",
            "Löschen", "Borrar", "Tyhjennä", "Effacer", "Kitörlés", "Cancella", "消去", "지우기",
            "Wissen", "Fjern", "Wyczyść", "Golire", "Очистить", "Radera", "Temizle"};

    /**
     * Tab caption for the border page, one entry per language.
     */
    static final String[] borderLabels = {"Border", "Borda", "边框", "框線", "Ohraničení", "Kant",
            "Rahmenart", "Bordes", "Reunaviiva", "Encadrement", "Díszkeret", "Bordo", "罫線",
            "테두리", "Rand", "Kantlinje", "Obramowanie", "Bordură", "Граница", "Ram", "Kenarlık"};

    /**
     * Caption for the border-style control, one entry per language in the shared order.
     */
    static final String[] borderStyleLabels = {"Style:", "Estilo:", "样式:", "樣式:", "Styl:",
            "Type:", "Stil:", "Estilo:", "Tyyli:", "Style:", "Stílus:", "Stile:",
            "スタイル：", "스타일:", "Stijl:", "Stil:", "Styl:", "Stil:", "Вид:", "Stil:", "Stil:"};

    /**
     * Caption for the border-colour control. Its text is the same as fontColorLabels, kept in its
     * own array.
     */
    static final String[] borderColorLabels = {"Color:", "Cor:", "颜色:", "色彩:", "Barva:", "Farve:",
            "Farbe:", "Color:", "Väri:", "Couleur:", "Szín:", "Colore:", "色：",
            "색:", "Kleur:", "Farge:", "Kolor:", "Culoare:", "Цвет:", "Färg:", "Renk:"};

    /**
     * Clear-button text, identical in every language to clearLabels and clearFillLabels, in a
     * separate array.
     */
    static final String[] clearTextLabels = {"Clear", "Limpar", "清除", "清除", "Vymazat", "Ryd",
            "Löschen", "Borrar", "Tyhjennä", "Effacer", "Kitörlés", "Cancella", "消去", "지우기",
            "Wissen", "Fjern", "Wyczyść", "Golire", "Очистить", "Radera", "Temizle"};

    /**
     * Tab caption for the fill-pattern page, one entry per language.
     */
    static final String[] patternNames = {"Patterns", "Padrões", "图案", "圖樣", "Vzorky",
            "Mønstre", "Muster", "Diseño", "Kuviot", "Motifs", "Mintázat", "Motivi",
            "パターン", "무늬", "Patronen", "Mønster", "Desenie", "Modele", "Узоры",
            "Mönster", "Desenler"};

    /**
     * Group heading for the cell-background settings. It is read with the same index as the other
     * fill captions below it.
     */
    static final String[] cellShadingLabels = {"Cell shading", "Coloração da cél",
            "单元格底纹", "儲存格陰影", "Stínování buňky", "Celleskygge", "Hintergrund",
            "Sombreado de celda", "Solun sävytys", "Ombrage de cellule", "Cellaháttér",
            "Ombreggiatura cella", "セルの網かけ", "셀 음영",
            "Celarcering", "Cellebakgrunn", "Cieniowanie komórki", "Umbrire celulă",
            "Заливка ячеек", "Bakgrundsmönster", "Hücre gölgelendirme"};

    /**
     * Caption for the pattern choice inside the shading group, one entry per language.
     */
    static final String[] patternLabels = {"Pattern:", "Padrões:", "图案:", "圖樣:", "Vzorek:",
            "Mønster:", "Muster:", "Diseño:", "Kuvio:", "Motif:", "Mintázat:", "Motivi:",
            "パターン：", "무늬:", "Patronen:", "Mønster:", "Deseń:", "Model:",
            "Узор:", "Mönster:", "Desen:"};

    /**
     * Caption for the first of the two fill colours. It pairs with color2Labels at the same
     * language index.
     */
    static final String[] color1Labels = {"Color 1:", "Cor 1:", "颜色 1:", "色彩 1:",
            "Barva 1:", "Farve 1:", "Farbe 1:", "Color 1:", "Väri 1:", "Couleur 1:",
            "Szín 1:", "Colore 1:", "色 1：", "색 1:", "Kleur 1:", "Farge 1:",
            "Kolor 1:", "Culoare 1:", "Цвет 1:", "Färg 1:", "Renk 1:"};

    /**
     * Caption for the second fill colour, with the same layout as color1Labels apart from the
     * digit.
     */
    static final String[] color2Labels = {"Color 2:", "Cor 2:", "颜色 2:", "色彩 2:",
            "Barva 2:", "Farve 2:", "Farbe 2:", "Color 2:", "Väri 2:", "Couleur 2:",
            "Szín 2:", "Colore 2:", "色 2：", "색 2:", "Kleur 2:", "Farge 2:", "Kolor 2:",
            "Culoare 2:", "Цвет 2:", "Färg 2:", "Renk 2:"};

    /**
     * Clear-button text on the fill page, the same strings as clearLabels and clearTextLabels in a
     * separate array.
     */
    static final String[] clearFillLabels = {"Clear", "Limpar", "清除", "清除", "Vymazat",
            "Ryd", "Löschen", "Borrar", "Tyhjennä", "Effacer", "Kitörlés", "Cancella",
            "消去", "지우기", "Wissen", "Fjern", "Wyczyść", "Golire", "Очистить", "Radera",
            "Temizle"};

    /**
     * Tab caption for the protection page. Indices 3 and 12 hold the same characters, so equal
     * text across languages is expected.
     */
    static final String[] protectionLabels = {"Protection", "Proteção", "保护", "保護",
            "Uzamčení", "Beskyttelse", "Schutz", "Proteger", "Suojaus", "Protection",
            "Védelem", "Protez", "保護", "보호", "Bescherming", "Beskyttelse", "Ochrona",
            "Protecţie", "Защита", "Skydd", "Koruma"};

    /**
     * Caption for the locked choice, one entry per language in the shared order.
     */
    static final String[] lockedLabels = {"Locked:", "Travado:", "锁定:", "鎖定:", "Uzamknout buňky:",
            "Låst:", "Geschützt:", "Bloqueada:", "Lukittu:", "Verrouillé:", "Zárolt:",
            "Bloccata:", "ロック：", "잠금:", "Geblokkeerd:", "Låst:", "Zablokowane:",
            "Blocat:", "заблокировано:", "Låst:", "Kilitli:"};

    /**
     * Caption for the hidden choice, read with the same language index as lockedLabels.
     */
    static final String[] hiddenLabels = {"Hidden:", "Oculta:", "隐藏:", "隱藏:", "Skrét vzorce:",
            "Skjult:", "Ausgeblendet:", "Oculta:", "Piilotettu:", "Caché:", "Rejtett:",
            "Nascosta:", "表示しない：", "숨김:", "Verborgen:", "Skjult:", "Ukryte:",
            "Ascuns:", "скрыто:", "Dolda:", "Gizli:"};

    /**
     * Explanatory note for the protection page, one per language. Some entries contain an embedded
     * newline that splits the note into two lines, while others are one long line, so whatever
     * displays the note must handle both forms.
     */
    static final String[] lockedCellsNotes = {
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Células travadas podem ser alteradas quando a planilha não está protegida.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Uzamčení buněk se projeví po uzamčení listu.",
        "Låste celler kan ændres\nnår regnearket er ikke beskyttet.",
        "Geschützte Zellen können nur verändert werden, wenn das Blatt nicht geschützt ist.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Solujen lukituksella ei ole vaikutusta\nellei laskentataulukko ole suojattu.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Celle bloccate e formule nascoste hanno\neffetto solo se il foglio di lavoro è protetto.",
        "ワークシートを保護しなければ、セルをロックにした効果は得られません。",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Geblokkeerde cellen kunnen worden\newijzigd als het blad niet beschermd is.",
        "Du må beskytte regnearket før du låser celler.",
        "Zablokowanie komórek lub ukrycie formuł pozostaje bez efektu, jeśli arkusz nie jest chroniony.",
        "Celulele blocate se poate modifica\ncând foaie nu este protejat.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Locked cells can be changed\nwhen the sheet is not protected.",
        "Çalışma sayfası korumalıyken kilitli hücreleri değiştiremezsiniz."
    };


    /**
     * Error text for an out-of-range decimal-places value, one per language, matching the field
     * captioned by decimalPlacesLabels. The limits 0 and 30 are written literally into each of the
     * twenty-one strings rather than taken from a constant, so a different range needs every entry
     * rewritten by hand.
     */
    static final String[] decimalPlacesErrors = {
            "Decimal places must be between 0 and 30",
            "Casas decimais deve estar entre 0 e 30",
            "小数位数值应介于 0 到 30 之间",
            "小數位數值應介於 0 到 30 之間",
            "Desetinných míst musí být od 0 do 30",
            "Antal decimaler skal være mellem 0 og 30",
            "Dezimalstellen muss zwischen 0 und 30 liegen",
            "Posiciones decimales debe estar entre 0 y 30",
            "Desimaalit on oltava 0 - 30",
            "Nombre de décimales doit être comprise entre 0 et 30",
            "Tizedes helyek 0 és 30 között lehet",
            "Posizioni decimali deve essere fra 0 e 30",
            "小数点以下の桁数は 0 から 30 の範囲で指定してください",
            "소수 자릿수 는 0에서 30 사이여야 합니다",
            "Aantal decimalen moet tussen 0 en 30 liggen",
            "Antall desimaler må være mellom 0 og 30",
            "Miejsca dziesiętne musi zawierać się między 0 i 30",
            "Număr zecimale trebuie să fie între 0 şi 30",
            "Число десятичных знаков должно находиться в интервале от 0 до 30",
            "Decimaler måste vara mellan 0 och 30",
            "Ondalık basamak sayısı 0 ile 30 arasında olmalıdır"
    };
}

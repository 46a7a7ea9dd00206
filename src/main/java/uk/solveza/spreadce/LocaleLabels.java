/*
 * Holds the fixed text of the object-formatting dialog as parallel string tables, with one slot
 * per UI language, so a single language index picks the matching title, tab name, field label,
 * option list or message from every table. As the entries show, the slots run in this order:
 * English, Portuguese, Simplified Chinese, Traditional Chinese, Czech, Danish, German, Spanish,
 * Finnish, French, Hungarian, Italian, Japanese, Korean, Dutch, Norwegian, Polish, Romanian,
 * Russian, Swedish, Turkish. The two-dimensional tables add a second index that chooses an option
 * within the language's row. The block after the tables binds more names to the same array objects
 * without copying them.
 */
package uk.solveza.spreadce;

/**
 * Every member is a static final field and the class has no methods, so an entry is read as, for
 * example, LocaleLabels.textLabels[lang]. A language index past the last slot throws
 * ArrayIndexOutOfBoundsException rather than falling back to English.
 */
class LocaleLabels {
    // Dialog labels, one entry per supported UI language

    static final String[] formatControlLabels = new String[]{"Format Control", "Formatar Controle", "控制格式",
            "控制格式", "Formát Ovládací prvek", "Formater Kontrolelement", "Steuerung formatieren",
            "Formato del control", "Muotoile Ohjaus", "Format de contrôle",
            "Vezérlõ formázása", "Formato Controllo",
            "コントロールの書式設定", "컨트롤 서식",
            "Besturingselement opmaken", "Formater Kontroll", "Formatuj formant", "Formatare control",
            "Формат Элемент управления", "Formatera Kontroll", "Denetim biçimle"};
    /**
     * Title for a picture. It keeps the language order of formatControlLabels, so with lang 6
     * (German) it yields "Bild formatieren".
     */
    static final String[] formatPictureLabels = new String[]{"Format Picture", "Formatar Figura", "图片格式",
            "圖片格式", "Formát Obrázek", "Formater Billede", "Bild formatieren",
            "Formato de imagen", "Muotoile Kuva", "Format de l'image", "Kép formázása",
            "Formato Immagine", "図の書式設定", "그림 서식", "Figuur opmaken",
            "Formater Bilde", "Formatuj rysunek", "Formatare imagine",
            "Формат Рисунок", "Formatera Bild", "Resim biçimle"};
    /**
     * Title for a drawing object in the same slot order. Slot 9, French, yields "Format de
     * dessin".
     */
    static final String[] formatDrawingLabels = new String[]{"Format Drawing", "Formatar Desenho", "绘图格式",
            "繪圖格式", "Formát Kreslení", "Formater Tegneobjekt", "Zeichnung formatieren",
            "Formato del dibujo", "Muotoile Piirrosobjekti", "Format de dessin", "Rajz formázása",
            "Formato Disegno", "描画オブジェクトの書式設定",
            "그리기 개체 서식", "Tekenobject opmaken", "Formater Tegning",
            "Formatuj obiekt rysunkowy", "Formatare obiect desenat",
            "Формат Объект", "Formatera Teckning", "Çizim biçimle"};
    /**
     * Text without a trailing colon, read through textTabLabels below. The colon form is kept
     * separately in textColonLabels.
     */
    static final String[] textLabels = new String[]{"Text", "Texto", "文本", "文字", "Text", "Tekst", "Text", "Texto",
            "Teksti", "Texte", "Szöveg", "Testo", "文字列", "텍스트", "Tekst", "Tekst", "Tekst", "Text",
            "Текст", "Text", "Metin"};
    /**
     * The separators are not uniform: slots 2 and 3 end in an ASCII colon, but slot 12 (Japanese)
     * ends in a full-width colon. Code that trims a trailing ':' would therefore leave slot 12
     * unchanged.
     */
    static final String[] textColonLabels = new String[]{"Text:", "Texto:", "文本:", "文字:", "Text:", "Tekst:", "Text:",
            "Texto:", "Teksti:", "Texte:", "Szöveg:", "Testo:", "文字列：", "텍스트:",
            "Tekst:", "Tekst:", "Tekst:", "Text:", "Текст:", "Text:", "Metin:"};
    /**
     * Button captions, read as formatButtonLabels. Each ellipsis is three ASCII periods, not one
     * ellipsis character; slot 10 gives "Formátum...".
     */
    static final String[] formatEllipsisLabels = new String[]{"Format...", "Formatar...", "格式...", "格式...", "Formát...",
            "Formater...", "Format...", "Formato...", "Muoto...", "Format...", "Formátum...", "Formato...",
            "書式...", "서식...", "Opmaak...", "Formater...", "Formatuj...", "Format...",
            "Формат...", "Format...", "Biçim..."};
    /**
     * Also read as controlTabLabels. The text changes a lot between slots; slot 16 (Polish) is
     * "Formant" while slot 4 is "Ovládací prvek".
     */
    static final String[] controlLabels = new String[]{"Control", "Controle", "控制", "控制", "Ovládací prvek",
            "Kontrolelement", "Steuerung", "Control", "Ohjaus", "Contrôle", "Vezérlõ", "Controllo",
            "コントロール", "컨트롤", "Besturingselement", "Kontroll", "Formant", "Control",
            "Элемент управления", "Kontroll", "Denetim"};
    /**
     * Read under the name inactiveLabels in the alias block, which points at this same array.
     */
    static final String[] shading3DLabels = new String[]{"3D shading", "Sombreamento 3D", "三维阴影", "立體陰影",
            "Prostorové stínování", "3D-skygge", "3D-Schattierung", "Sombreado 3D",
            "3-ulott. tehosteet", "Ombrage 3D", "Térbeli árnyékolás", "Sfondo 3D",
            "3-D 表示", "3-D 음영", "3D-arcering", "3D-fargelegging", "Cień 3-W", "Umbrire 3-D",
            "Объемное затенение", "3D-skugga", "3B gölgeleme"};
    /**
     * Read as listHeaderLabels. Like textColonLabels, slot 12 ends in a full-width colon.
     */
    static final String[] valueLabels = new String[]{"Value:", "Valor:", "数值:", "內容:", "Hodnota:", "Værdi:", "Wert:",
            "Valor:", "Arvo:", "Valeur:", "Érték:", "Valore:", "値：", "값:", "Waarde:", "Verdi:",
            "Wartość:", "Valoare:", "Значение:", "Värde:", "Değer:"};
    /**
     * The outer index is the language and the inner index the state: 0 is unchecked, 1 is checked
     * and 2 is mixed. For example, checkStateLabels[6][2] is "Gemischt". It is also read as
     * kind11Options.
     */
    static final String[][] checkStateLabels = new String[][]{{"Unchecked", "Checked", "Mixed"},
            {"Desmarcado", "Selecionado", "Misturado"}, {"未选择", "已选择", "混合型"},
            {"不檢查", "檢查", "混合"}, {"Nezaškrtnuto", "Zaškrtnuto", "Kombinace"},
            {"Ikke markeret", "Markeret", "Blandet"}, {"Nicht aktiviert", "Aktiviert", "Gemischt"},
            {"Sin activar", "Activado", "Mixto"}, {"Ei valittu", "Valittu", "Sekoitus"},
            {"Non activée", "Activée", "Grisée"}, {"Jelöletlen", "Bejelölt", "Semleges"},
            {"Non selezionato", "Selezionato", "Misto"}, {"オフ", "オン", "淡色表示"}, {"취소", "설정", "혼합"},
            {"Niet ingeschakeld", "Ingeschakeld", "Gemengd"}, {"Ikke kontrollert", "Kontrollert", "Blandet"},
            {"Niezaznaczona", "Zaznaczona", "Mieszana"}, {"Neverificat", "Verificat", "Amestecat"},
            {"снят", "установлен", "смешанное"}, {"Avmarkerad", "Markerad", "Blandad"},
            {"İşaretlenmemiş", "İşaretlenmiş", "Karma"}};
    /**
     * Each row repeats the first two entries of the checkStateLabels row at the same language
     * index, so state 0 and state 1 mean the same in both tables. Asking for state 2 here throws
     * ArrayIndexOutOfBoundsException. It is also read as kind12Options.
     */
    static final String[][] checkStateTwoLabels = new String[][]{{"Unchecked", "Checked"},
            {"Desmarcado", "Selecionado"}, {"未选择", "已选择"}, {"不檢查", "檢查"}, {"Nezaškrtnuto", "Zaškrtnuto"},
            {"Ikke markeret", "Markeret"}, {"Nicht aktiviert", "Aktiviert"}, {"Sin activar", "Activado"},
            {"Ei valittu", "Valittu"}, {"Non activée", "Activée"}, {"Jelöletlen", "Bejelölt"},
            {"Non selezionato", "Selezionato"}, {"オフ", "オン"}, {"취소", "설정"}, {"Niet ingeschakeld", "Ingeschakeld"},
            {"Ikke kontrollert", "Kontrollert"}, {"Niezaznaczona", "Zaznaczona"}, {"Neverificat", "Verificat"},
            {"снят", "установлен"}, {"Avmarkerad", "Markerad"}, {"İşaretlenmemiş", "İşaretlenmiş"}};
    /**
     * Not given a second name in the alias block, so it is reached only by this name.
     */
    static final String[] cellLinkLabels = new String[]{"Cell link:", "Vínculo da célula:", "单元格链接:", "儲存格連結:",
            "Propojení s buňkou:", "Cellekæde:", "Zellverknüpfung:", "Vincular con la celda:", "Solun linkki:",
            "Cellule liée:", "Cellacsatolás:", "Collegamento cella:", "リンクするセル：", "셀 연결:",
            "Koppeling met cel:", "Cellekobling:", "Łącze komórki:", "Legătură la celulă:",
            "Связь с ячейкой:", "Cellänk:", "Hücre bağlantısı:"};
    /**
     * Label lengths vary widely by language. Slot 18 (Russian) is far longer than slot 0, so a
     * fixed-width layout has to leave room for the longest entry.
     */
    static final String[] inputRangeLabels = new String[]{"Input range:", "Intervalo de entrada", "数据源区域:",
            "輸入範圍:", "Vstupní oblast:", "Inputområde:", "Eingabebereich:",
            "Rango de entrada:", "Syöttöalue:", "Plage d'entrée:", "Bemeneti tartomány:",
            "Intervallo di input:", "入力範囲：", "입력 범위:", "Invoerbereik:",
            "Inndataområde:", "Zakres wejściowy:", "Zonă de intrare:",
            "Формировать список по диапазону:", "Indataområde:", "Girdi aralığı:"};
    /**
     * Also read as dropLinesLabels. Slot 4 (Czech) is among the longest labels in the class.
     */
    static final String[] dropDownLinesLabels = new String[]{"Drop down lines:", "Linhas suspensas:", "下拉显示项数:",
            "顯示行數:", "Počet řádků rozevíracího seznamu:",
            "Linjer i rulleliste:", "Dropdownzeilen:", "Líneas de unión verticales:", "Avattavat rivit:",
            "Nombre de lignes:", "Lenyíló sorok:", "Altezza in righe:",
            "ドロップダウン リストの行数：",
            "목록 표시 줄 수:", "Aantal regels naar beneden:", "Projeksjonslinjer:",
            "Linie rzutu:", "Linii verticale:",
            "Количество строк списка:", "Listrader:", "Açılan satırlar:"};
    /**
     * Not given an alias below.
     */
    static final String[] currentValueLabels = new String[]{"Current value:", "Valor atual:", "当前解:", "目前值:",
            "Aktuální hodnota:", "Aktuel værdi:", "Aktueller Wert:", "Valor actual:", "Nykyinen arvo:",
            "Valeur actuelle:", "Aktuális érték:", "Valore corrente:", "現在値：",
            "현재값:", "Huidige waarde:", "Gjeldende verdi:", "Wartość bieżąca:",
            "Valoare curentă:",
            "Текущее значение:", "Aktuellt värde:", "Geçerli değer:"};
    /**
     * Lower-bound field label. It pairs by slot with maximumLabels, and both use a full-width
     * colon in slot 12.
     */
    static final String[] minimumLabels = new String[]{"Minimum:", "Mínimo:", "最小值:", "最小值:", "Minimum:",
            "Minimum:", "Minimum:", "Mínimo:", "Minimi:", "Minimum:", "Minimum:", "Minimo:",
            "最小値：", "최소값:",
            "Minimum:", "Minimum:", "Minimum:", "Minim:",
            "Минимум:", "Minvärde:", "En küçük:"};
    /**
     * Upper-bound field label. The text warning that this bound must exceed the minimum is in
     * maximumMinimumErrorLabels at the same slot.
     */
    static final String[] maximumLabels = new String[]{"Maximum:", "Máximo:", "最大值:", "最大值:", "Maximum:",
            "Maksimum:", "Maximum:", "Máximo:", "Maksimi:", "Maximum:", "Maximum:", "Massimo:",
            "最大値：", "최대값:",
            "Maximum:", "Maksimum:", "Maksimum:", "Maxim:",
            "Максимум:", "Maxvärde:", "En büyük:"};
    /**
     * Also read as incrementLabels. Slot 12 ends in a full-width colon.
     */
    static final String[] stepLabels = new String[]{"Step:", "Etapa:", "步长值:", "間距值:", "Krok:", "Trin:", "Schritt:",
            "Paso:", "Askel:", "Pas:", "Lépés:", "Passo:", "増分値：",
            "단계 값:", "Stap:", "Steg:", "Krok:", "Pas:", "Шаг:", "Steg:", "Adım:"};
    /**
     * Also read as pageChangeLabels.
     */
    static final String[] pageLabels = new String[]{"Page:", "Página:", "页步长:", "頁面更換:", "Stránku:", "Side:",
            "Seite:", "Página:", "Sivu:", "Page:", "Ugrási:", "Pagina:", "ページ：",
            "페이지:", "Pagina:", "Side:",
            "Strony:", "Pagină:",
            "Страница:", "Sid:", "Sayfa:"};
    /**
     * Tab name, also read as colorsTabLabels. It has no trailing colon, unlike the field labels
     * that follow.
     */
    static final String[] colorsAndLinesLabels = new String[]{"Colors and Lines", "Cores e linhas", "颜色与线条",
            "色彩和線條", "Barvy a čáry", "Farver og streger", "Farben und Linien", "Colores y líneas",
            "Värit ja reunaviivat", "Couleurs et lignes", "Színek és vonalak", "Colori e linee",
            "色と線", "색과 선", "Kleuren en lijnen", "Farger og linjer", "Kolory i linie",
            "Culori şi linii",
            "Цвета и линии", "Färger och linjer", "Renkler ve Çizgiler"};
    /**
     * Also read as fillLabels.
     */
    static final String[] fillColorLabels = new String[]{"Fill color:", "Cor de preenchimento:", "填充颜色:", "填滿色彩:",
            "Barva výplně:", "Fyldfarve:", "Füllfarbe:", "Color de relleno:", "Täyttöväri:",
            "Couleur de remplissage:", "Kitöltõ szín:", "Colore riempimento:", "フィル色：",
            "채우기 색:", "Opvulkleur:", "Fyllfarge:", "Kolor wypełnienia:", "Culoare umplere:",
            "Цвет фона:", "Fyllningsfärg:", "Renk doldur:"};
    /**
     * Also read as lineLabels.
     */
    static final String[] lineColorLabels = new String[]{"Line color:", "Cor da linha:", "线条颜色:", "線色彩:",
            "Barva čáry:", "Stregfarve:", "Linienfarbe:", "Color de línea:", "Viivan väri:", "Couleur du trait:",
            "Vonal szín:", "Colore della linea:", "線の色指定:", "꺾은선형 색:", "Lijn kleur:", "Linjefarge:",
            "Kolor liniowy:", "Culoare linie:", "Цвет линии:", "Linjefärg:", "Renk çizgi:"};
    /**
     * Also read as beginArrowLabels. In slot 18 (Russian) the text is only "начало:", the matching
     * short form of endStyleLabels slot 18.
     */
    static final String[] beginStyleLabels = new String[]{"Begin style:", "Estilo início:", "始端样式:", "起點樣式:",
            "Počáteční styl:", "Startform:", "Start-Linienart:", "Estilo inicial:", "Alkupään tyyli:",
            "Style de départ:", "Kezdõ alak:", "Stile inizio:", "始点のスタイル：", "시작 스타일:",
            "Beginstijl:", "Startstil:", "Styl początku:", "Stil de început:", "начало:", "Början:",
            "Başlangıç stili:"};
    /**
     * Also read as endArrowLabels. Slot 7 (Spanish) and slot 1 (Portuguese) hold the same string,
     * "Estilo final:".
     */
    static final String[] endStyleLabels = new String[]{"End style:", "Estilo final:", "末端样式:", "終點樣式:",
            "Koncový styl:", "Slutform:", "Endlinienart:", "Estilo final:", "Loppupään tyyli:",
            "Style d'arrivée:", "Vég alakja:", "Stile fine:",
            "終点のスタイル：", "끝 스타일:", "Eindstijl:",
            "Sluttstil:", "Styl końca:", "Stil de sfârşit:", "конец:", "Slut:",
            "Bitiş stili:"};
    /**
     * Tab name, also read as macroTabLabels.
     */
    static final String[] macroLabels = new String[]{"Macro", "Macro", "宏", "巨集", "Makro", "Makro", "Makro", "Macro",
            "Makro", "Macro", "Makró", "Macro", "マクロ", "매크로", "Macro", "Makro", "Makro", "Macro",
            "Макрос", "Makro", "Makro"};
    /**
     * The wording differs by slot: slot 6 (German) reads "Zelle:" and slot 19 reads "Cell:", where
     * most slots name a reference.
     */
    static final String[] referenceLabels = new String[]{"Reference:", "Referência:", "弟用位置:", "參照位址:", "Odkaz:",
            "Reference:", "Zelle:", "Celda:", "Viittaus:", "Référence:", "Hivatkozás:", "Riferimento:",
            "参照先：", "참조:", "Verwijzing:", "Referanse:", "Odwołanie:", "Referinţă:",
            "Ссылка:", "Cell:", "Başvuru:"};
    /**
     * Tab name, also read as propertiesTabLabels.
     */
    static final String[] propertiesLabels = new String[]{"Properties", "Propriedades", "属性", "屬性", "Vlastnosti",
            "Egenskaber", "Eigenschaften", "Propriedades", "Ominaisuudet", "Propriétés", "Jellemzõk", "Proprietà",
            "プロパティ", "속성", "Eigenschappen", "Egenskaper", "Właściwości", "Proprietăţi", "Свойства",
            "Egenskaper", "Özellikler"};
    /**
     * Heading above the placement choices in objectPlacementOptionLabels or
     * objectPlacementShortOptionLabels. It has no alias of its own.
     */
    static final String[] positioningLabels = new String[]{"Positioning:", "Posicionamento:", "对象位置:", "物件位置:",
            "Umístění:", "Placering:", "Objektposition:", "Ubicación:", "Sijainti:", "Positionnement:",
            "Elhelyezése:", "Collocazione:", "オブジェクトの位置関係：", "개체 위치:",
            "Plaatsing:", "Plassering:", "Pozycjonowanie:", "Poziţionare:",
            "Привязка объекта к фону:", "Placering:", "Konumlandırma:"};
    /**
     * The outer index is the language; the inner index picks the choice. Choice 0 moves and sizes
     * with cells, 1 moves but keeps the size, and 2 does neither. It is also read as
     * threePositionOptions.
     */
    static final String[][] objectPlacementOptionLabels = new String[][]{
            {"Move and size with cells", "Move but don't size with cells", "Don't move or size with cells"},
            {"Mover e dimensionar com células", "Mover mas não dimensionar com células",
                    "Não mover ou dimensionar com células"},
            {"大小、位置随单元格而变", "大小固定，位置随单元格而变", "大小、位置均固定"},
            {"大小位置隨儲存格而變", "大小固定，位置隨儲存格而變", "大小位置不隨儲存格改變"},
            {"Přesun a změna velikosti", "Přesun a zachování velikosti", "Přesun buněk bez objektu"},
            {"Flyt og juster størrelse sammen med celler", "Flyt sammen med celler, men juster ikke størrelse",
                    "Bevar celleplacering og -størrelse"},
            {"Von Zellposition und -größe abhängig", "Nur von Zellposition abhängig",
                    "Von Zellposition und -größe unabhängig"},
            {"Mover y cambiar tamaño con celdas", "Mover, pero no cambiar tamaño con celdas",
                    "No mover, ni cambiar tamaño con celdas"},
            {"Siirrä ja muuta kokoa solujen mukaan", "Siirrä, mutta älä muuta kokoa solujen mukaan",
                    "Älä siirrä tai muuta kokoa solujen mukaan"},
            {"Déplacer et dimensionner avec les cellules", "Déplacer sans dimensionner avec les cellules",
                    "Ne pas déplacer ou dimensionner avec les cellules"},
            {"Áthelyezés és átméretezés a cellákkal együtt", "Áthelyezés a cellákkal, de a méret marad",
                    "Az objektum helye és mérete nem változik"},
            {"Sposta e ridimensiona con le celle", "Sposta ma non ridimensionare con le celle",
                    "Non spostare né ridimensionare con le celle"},
            {"セルに合わせて移動やサイズ変更をする", "セルに合わせて移動するがサイズ変更はしない",
                    "セルに合わせて移動やサイズ変更をしない"},
            {"위치와 크기 변함", "위치만 변함", "변하지 않음"},
            {"Verplaatsing en formaat gerelateerd aan cellen", "Alleen verplaatsing gerelateerd aan cellen",
                    "Verplaatsing en formaat niet gerelateerd aan cellen"},
            {"Flytt og juster størrelse med cellene", "Flytt, men ikke juster størrelse med cellene",
                    "Ikke flytt eller juster størrelse med cellene"},
            {"Przenoś i zmieniaj rozmiar wraz z komórkami", "Przenoś z komórkami, lecz nie zmieniaj rozmiaru",
                    "Nie przenoś ani nie zmieniaj rozmiaru z komórkami"},
            {"Mutare şi dimensionare cu celulele", "Mutare fără dimensionare cu celulele",
                    "Fără mutare sau dimensionare cu celulele"},
            {"перемещать и изменять объект вместе с ячейками",
                    "перемещать, но не изменять размеры",
                    "не перемещать и не изменять размеры"},
            {"Flytta och ändra storlek med celler", "Flytta med celler men ändra inte storlek",
                    "Flytta inte och ändra inte storlek med celler"},
            {"Hücrelerle taşı ve boyutlandır", "Hücrelerle taşı ancak boyutlandırma",
                    "Hücrelerle taşıma ve boyutlandırma"}};
    /**
     * Each row holds the last two entries of the objectPlacementOptionLabels row at the same
     * language index. Choice i here is therefore choice i+1 there: [0][0] is "Move but don't size
     * with cells", which is [0][1] in the three-option table. An index must be shifted by one when
     * moving between the two tables. It is also read as twoPositionOptions.
     */
    static final String[][] objectPlacementShortOptionLabels = new String[][]{
            {"Move but don't size with cells", "Don't move or size with cells"},
            {"Mover mas não dimensionar com células", "Não mover ou dimensionar com células"},
            {"大小固定，位置随单元格而变", "大小、位置均固定"},
            {"大小固定，位置隨儲存格而變", "大小位置不隨儲存格改變"},
            {"Přesun a zachování velikosti", "Přesun buněk bez objektu"},
            {"Flyt sammen med celler, men juster ikke størrelse", "Bevar celleplacering og -størrelse"},
            {"Nur von Zellposition abhängig", "Von Zellposition und -größe unabhängig"},
            {"Mover, pero no cambiar tamaño con celdas", "No mover, ni cambiar tamaño con celdas"},
            {"Siirrä, mutta älä muuta kokoa solujen mukaan", "Älä siirrä tai muuta kokoa solujen mukaan"},
            {"Déplacer sans dimensionner avec les cellules", "Ne pas déplacer ou dimensionner avec les cellules"},
            {"Áthelyezés a cellákkal, de a méret marad", "Az objektum helye és mérete nem változik"},
            {"Sposta ma non ridimensionare con le celle", "Non spostare né ridimensionare con le celle"},
            {"セルに合わせて移動するがサイズ変更はしない", "セルに合わせて移動やサイズ変更をしない"},
            {"위치만 변함", "변하지 않음"},
            {"Alleen verplaatsing gerelateerd aan cellen", "Verplaatsing en formaat niet gerelateerd aan cellen"},
            {"Flytt, men ikke juster størrelse med cellene", "Ikke flytt eller juster størrelse med cellene"},
            {"Przenoś z komórkami, lecz nie zmieniaj rozmiaru", "Nie przenoś ani nie zmieniaj rozmiaru z komórkami"},
            {"Mutare fără dimensionare cu celulele", "Fără mutare sau dimensionare cu celulele"},
            {"перемещать, но не изменять размеры", "не перемещать и не изменять размеры"},
            {"Flytta med celler men ändra inte storlek", "Flytta inte och ändra inte storlek med celler"},
            {"Hücrelerle taşı ancak boyutlandırma", "Hücrelerle taşıma ve boyutlandırma"}};
    /**
     * Read in the alias block under the name anchoredLabels, which points at this array.
     */
    static final String[] printObjectLabels = new String[]{"Print object", "Imprimir objeto", "打印对象", "列印物件",
            "Tisk objektu", "Udskriv objekt", "Objekt drucken", "Imprimir objeto", "Tulosta objekti",
            "Imprimer l'objet", "Objektum nyomtatása", "Stampa oggetto",
            "オブジェクトを印刷する", "개체 인쇄",
            "Object afdrukken", "Skriv ut objekt", "Drukuj obiekt", "Imprimare obiect",
            "Выводить объект на печать", "Skriv ut objekt", "Nesneyi yazdır"};
    /**
     * Read in the alias block under the name invalidMacroMessages.
     */
    static final String[] invalidReferenceLabels = new String[]{"Reference is not valid", "Referência inválida", "引用无效",
            "參照錯誤", "Odkaz není platný", "Ugyldig reference", "Verweis ist ungültig",
            "La referencia no es válida", "Viittaus ei kelpaa", "La référence n'est pas valide",
            "Érvénytelen a hivatkozás", "Riferimento non valido",
            "参照が正しくありません",
            "참조가 잘못되었습니다", "Dit is een ongeldige verwijzing",
            "Referansen er ugyldig", "Nieprawidłowe odwołanie", "Referinţa nu este corectă",
            "Неверная ссылка", "Referens är ogiltig", "Başvuru geçerli değil"};
    /**
     * Slots 13 and 18 hold the English sentence, not a translation, so those languages show the
     * same text as slot 0. It is also read as minAboveMaxMessages.
     */
    static final String[] maximumMinimumErrorLabels = new String[]{"Maximum must be greater than minimum",
            "Máximo deve ser maior do mínimo", "最大值必须大于最小值", "最大值必須大於最小值",
            "Maximum musí být větší než minimum", "Maksimum skal være større end minimum",
            "Maximum muss größer als minimum sein", "Máximo debe ser mayor que mínimo",
            "Maksimi on oltava suurempi kuin minimi", "Maximum doit être supérieure à minimum",
            "Maximum nagyobbnak kell lennie minimum", "Massimo deve essere maggiore al minimo",
            "最大値は最小値より大きな値でなければなりません", "Maximum must be greater than minimum",
            "Maximum moet groter zijn dan minimum", "Maksimum må være større enn minimum",
            "Maksimum musi być większa niż minimum", "Maxim trebuie să fie mai mare decât minim",
            "Maximum must be greater than minimum", "Maxvärde måste vara större än minvärde",
            "En büyük değerinin en küçük değerinden büyük olmalıdır"};

    // The labels above under the names FormatObjectDialog and ApplyClickListener2 read them by.
    static final String[] formatControlTitles = formatControlLabels;
    /**
     * Each alias copies only the array reference, so formatKind8Titles == formatPictureLabels is
     * true. The fields are final, but the arrays are not: writing an element through either name
     * changes what the other name returns. These lines must stay below their sources, since naming
     * a later static field in an initializer is an illegal forward reference.
     */
    static final String[] formatKind8Titles = formatPictureLabels;
    static final String[] formatObjectTitles = formatDrawingLabels;
    static final String[] textTabLabels = textLabels;
    static final String[] formatButtonLabels = formatEllipsisLabels;
    static final String[] controlTabLabels = controlLabels;
    static final String[] inactiveLabels = shading3DLabels;
    static final String[] listHeaderLabels = valueLabels;
    /**
     * Both aliases keep their source's row shape: three states per row here and two in
     * kind12Options.
     */
    static final String[][] kind11Options = checkStateLabels;
    static final String[][] kind12Options = checkStateTwoLabels;
    static final String[] dropLinesLabels = dropDownLinesLabels;
    static final String[] incrementLabels = stepLabels;
    static final String[] pageChangeLabels = pageLabels;
    static final String[] colorsTabLabels = colorsAndLinesLabels;
    static final String[] fillLabels = fillColorLabels;
    static final String[] lineLabels = lineColorLabels;
    static final String[] beginArrowLabels = beginStyleLabels;
    static final String[] endArrowLabels = endStyleLabels;
    static final String[] macroTabLabels = macroLabels;
    static final String[] propertiesTabLabels = propertiesLabels;
    /**
     * Inherits the choice order of objectPlacementOptionLabels. The next line inherits the
     * one-position shift of the short table.
     */
    static final String[][] threePositionOptions = objectPlacementOptionLabels;
    static final String[][] twoPositionOptions = objectPlacementShortOptionLabels;
    static final String[] anchoredLabels = printObjectLabels;
    static final String[] minAboveMaxMessages = maximumMinimumErrorLabels;
    /**
     * Last alias; it shares its array with invalidReferenceLabels, so both names yield the same
     * message for a given language slot.
     */
    static final String[] invalidMacroMessages = invalidReferenceLabels;
}

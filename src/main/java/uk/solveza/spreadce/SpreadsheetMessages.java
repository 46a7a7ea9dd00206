/*
 * Holds the spreadsheet's user-facing text as static string tables, one table per message, label
 * or name pattern. Every table is positional, keyed by the language order the per-entry comments
 * spell out: English at index 0, then Portuguese, simplified and traditional Chinese, Czech,
 * Danish, German, Spanish, Finnish, French, Hungarian, Italian, Japanese, Korean, Dutch,
 * Norwegian, Polish, Romanian, Russian and Swedish, with Turkish last at index 20. There are no
 * methods and no state beyond these constants. Callers read an entry by indexing a table with the
 * current language position; for the two-dimensional tables a second index picks an item within
 * that language's row. Entries holding %d or %s are format patterns that need an argument, and the
 * rest are shown as stored. Because lookups depend only on position, adding, removing or
 * reordering a language means changing every table in the same way.
 */
package uk.solveza.spreadce;


/**
 * Localized tables of series names, format dialog titles, and reference, value, formula and
 * protection messages, one entry per supported language in the same order in every table.
 */
class SpreadsheetMessages {
    /**
     * Default series name patterns, 21 entries in the shared language order, so index 4 is Czech
     * and index 18 is Russian. Each pattern holds one %d, which String.format fills with an
     * integer: String.format(seriesNameFormats[6], 3) yields "Datenreihe3". Several positions
     * repeat the English pattern, which keeps every index between 0 and 20 valid for a language
     * that has no word of its own. The final modifier fixes only the array reference; Java still
     * lets any code in the package assign individual elements, and such a change is seen by every
     * later lookup in the same process.
     */
    static final String[] seriesNameFormats = {
        "Series%d",
        "Series%d",
        "Series%d",
        "Series%d",
        "Řada%d",
        "Serie%d",
        "Datenreihe%d",
        "Series%d",
        "Sarja%d",
        "Série%d",
        "Adatsor%d",
        "Serie%d",
        "Series%d",
        "Series%d",
        "Reeks%d",
        "Serie%d",
        "Serie%d",
        "Serie%d",
        "Ряд%d",
        "Serie%d",
        "Seri%d"
    };
    /**
     * Dialog titles for formatting a control, indexed by the same language position as every other
     * table. None contains a placeholder or a percent sign, so each is shown as stored, and
     * passing one through String.format would return it unchanged. Both Chinese entries, at
     * indexes 2 and 3, hold the same characters. An index outside 0 to 20 raises
     * ArrayIndexOutOfBoundsException instead of falling back to English, so a caller that may hold
     * any other language value has to check it against the table length before the lookup.
     */
    static final String[] formatControlNames = {
        "Format Control",
        "Formatar Controle",
        "控制格式",
        "控制格式",
        "Formát Ovládací prvek",
        "Formater Kontrolelement",
        "Steuerung formatieren",
        "Formato del control",
        "Muotoile Ohjaus",
        "Format de contrôle",
        "Vezérlõ formázása",
        "Formato Controllo",
        "コントロールの書式設定",
        "컨트롤 서식",
        "Besturingselement opmaken",
        "Formater Kontroll",
        "Formatuj formant",
        "Formatare control",
        "Формат Элемент управления",
        "Formatera Kontroll",
        "Denetim biçimle"
    };
    /**
     * Dialog titles for formatting a picture, one per language in the fixed order, with English at
     * index 0 and Turkish at index 20. This table and the control and drawing title tables on
     * either side share index meaning, so one language position selects matching titles from all
     * three. Example: at index 6 they give "Steuerung formatieren", "Bild formatieren" and
     * "Zeichnung formatieren". The strings carry no format specifiers. Changing a title means
     * editing only its slot; inserting an extra element would shift every later language by one
     * and misalign the lookup.
     */
    static final String[] formatPictureNames = {
        "Format Picture",
        "Formatar Figura",
        "图片格式",
        "圖片格式",
        "Formát Obrázek",
        "Formater Billede",
        "Bild formatieren",
        "Formato de imagen",
        "Muotoile Kuva",
        "Format de l'image",
        "Kép formázása",
        "Formato Immagine",
        "図の書式設定",
        "그림 서식",
        "Figuur opmaken",
        "Formater Bilde",
        "Formatuj rysunek",
        "Formatare imagine",
        "Формат Рисунок",
        "Formatera Bild",
        "Resim biçimle"
    };
    /**
     * Dialog titles for formatting a drawing object, in the shared language order, with index 12
     * holding the Japanese title and index 13 the Korean one. Like the picture and control tables
     * beside it, the strings have no placeholders and are used verbatim. The non-Latin titles are
     * written as literal characters, which the compiler decodes using the source file encoding, so
     * compiling with an encoding other than the one the file is stored in would change these
     * strings. The length has to stay in step with the other tables so that any valid language
     * position also indexes here.
     */
    static final String[] formatDrawingNames = {
        "Format Drawing",
        "Formatar Desenho",
        "绘图格式",
        "繪圖格式",
        "Formát Kreslení",
        "Formater Tegneobjekt",
        "Zeichnung formatieren",
        "Formato del dibujo",
        "Muotoile Piirrosobjekti",
        "Format de dessin",
        "Rajz formázása",
        "Formato Disegno",
        "描画オブジェクトの書式設定",
        "그리기 개체 서식",
        "Tekenobject opmaken",
        "Formater Tegning",
        "Formatuj obiekt rysunkowy",
        "Formatare obiect desenat",
        "Формат Объект",
        "Formatera Teckning",
        "Çizim biçimle"
    };
    /**
     * Messages for a reference that cannot be used, one per language. The Romanian entry at index
     * 17 mixes a Java Unicode escape with literal characters; the compiler turns backslash-u
     * escapes into characters before it parses the source, so the stored string is the same as if
     * the character had been typed directly, and both forms can be mixed freely in any of these
     * tables. No entry contains a format specifier or a line break, so each fits a single-line
     * message box or status text as stored.
     */
    static final String[] invalidReferenceMessages = {
        "Reference is not valid",
        "Referência inválida",
        "引用无效",
        "參照錯誤",
        "Odkaz není platný",
        "Ugyldig reference",
        "Verweis ist ungültig",
        "La referencia no es válida",
        "Viittaus ei kelpaa",
        "La référence n'est pas valide",
        "Érvénytelen a hivatkozás",
        "Riferimento non valido",
        "参照が正しくありません",
        "참조가 잘못되었습니다",
        "Dit is een ongeldige verwijzing",
        "Referansen er ugyldig",
        "Nieprawidłowe odwołanie",
        "Referin\u0163a nu este corectă",
        "Неверная ссылка",
        "Referens är ogiltig",
        "Başvuru geçerli değil"
    };
    /**
     * The rejected-value message as a bare statement, without a trailing period or any follow-up
     * question. invalidValueMessages further down holds the same wording extended with a line
     * break and a question asking whether to continue. The choice of table therefore decides
     * whether the text invites the user to go on. Example at index 0: this table gives "The value
     * you entered is not valid", and the other gives that sentence, a period, a newline and
     * "Continue?". Both tables use the same language order, so one index picks the same language
     * in each.
     */
    static final String[] invalidValueMessages2 = {
        "The value you entered is not valid",
        "O valor inserido não é válido",
        "输入值非法",
        "您所輸入的值不正確",
        "Zadaná hodnota není platná",
        "Du har indtastet en ugyldig værdi",
        "Der eingegebene Wert ist ungültig",
        "Valor no válido",
        "Kirjoittamasi arvo ei kelpaa",
        "La valeur entrée n'est pas valide",
        "A beírt érték érvénytelen",
        "Valore immesso non valido",
        "入力した値は正しくありません",
        "입력한 값이 잘못되었습니다",
        "De waarde die u hebt ingevoerd is ongeldig",
        "Den angitte verdien er ugyldig",
        "Wprowadzona wartość jest nieprawidłowa",
        "Valoarea introdusă nu este corectă",
        "Введенное значение неверно",
        "Värdet du angav är inte giltigt",
        "Girdiğiniz değer geçerli değil"
    };
    /**
     * Messages for a formula that cannot be accepted, one slot per language. Indexes 2, 3 and 13
     * hold the English sentence, so a lookup for simplified Chinese, traditional Chinese or Korean
     * still returns readable text at a valid index. The Japanese entry at index 12 ends with an
     * ideographic full stop, while the other entries end without punctuation. There are no
     * placeholders, so the text names no formula and no position within it; any such detail has to
     * be shown by the caller beside the message.
     */
    static final String[] formulaErrorMessages = {
        "There is an error in the formula you entered",
        "Há um erro na fórmula inserida",
        "There is an error in the formula you entered",
        "There is an error in the formula you entered",
        "Zadaný vzorec obsahuje chybu",
        "Den indtastede formel indeholder en fejl",
        "Die eingegebene Formel ist ungültig",
        "La fórmula que ha escrito contiene un error",
        "Kirjoittamasi kaava sisältää virheen",
        "Erreur rencontrée dans la formula",
        "A beírt képlet hibás",
        "La formula digitata contiene un errore",
        "入力した数式にエラーがあります。",
        "There is an error in the formula you entered",
        "De formule die u hebt getypt bevat een fout",
        "Formelen du skrev inn, inneholder en feil",
        "Wpisana formuła zawiera błąd",
        "Există o eroare în formula introdusă",
        "Введенная формула содержит ошибку",
        "Fel i formel",
        "Girdiğiniz formülde bir hata var"
    };
    /**
     * Messages shown when a protected cell would be edited. Most entries hold two lines separated
     * by a newline, the second telling the user to remove the sheet's protection first. The
     * Chinese entries at indexes 2 and 3 and the Japanese entry at 12 contain no newline and
     * display as one line, so code that splits on the newline to style a heading and a body gets a
     * single part for those languages. The English text appears at many positions, including 0, 1,
     * 4, 6, 7, 9 and 11.
     */
    static final String[] cellProtectedMessages = {
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "单元格有保护",
        "有保護的儲存格",
        "Cell is protected.\nUnprotect sheet first.",
        "Cellen er beskyttet.\nFjerne beskyttelsen fra regnearket først.",
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "Solu on suojattu.\nPoista taulukon suojaus ensin.",
        "Cell is protected.\nUnprotect sheet first.",
        "A cella védett.\nElõször védelem feloldása.",
        "Cell is protected.\nUnprotect sheet first.",
        "変更しようとしているセルは保護されています。シートの保護を解除してから編集してください。",
        "Cell is protected.\nUnprotect sheet first.",
        "De cel is beschermd.\nBeveiliging blad opheffen eerst.",
        "Cellen er beskyttet.\nOpphev først regnearket.",
        "Cell is protected.\nUnprotect sheet first.",
        "Celula este protejat.\nÎntâi deprotejare foaie.",
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "Hücre korumalı.\nÖnce sayfa korumasını kaldır."
    };

    // ===== from SpreadsheetMessages.2.java =====


    // User action messages


    /**
     * The array contains the messages in all the languages. The first row contains the English messages.
     */
    static final String actionNames[][] = {
            {"Typing", "Clear", "Cut", "Paste", "Delete Rows", "Delete Columns", "Delete Worksheet", "Delete Chart", "Insert Cells", "Insert Rows", "Insert Columns", "Insert Worksheet", "Insert Chart", "Insert Name", "Update Name", "Delete Name", "Format Cells", "Row Height", "Hide Row", "Unhide Row", "Column Width", "Hide Column", "Unhide Column", "Standard Width", "Rename Sheet", "Gridlines", "Headings", "Zero values", "Zoom", "Protect", "Freeze", "Unfreeze", "Sort", "Delete Macro", "Insert Macro", "Formulas", "Delete Cells", "Fill Down", "Fill Right", "Fill Up", "Fill Left", "Fill Series", "Replace", "Insert Comment", "Edit Comment", "Hide Sheet", "Unhide Sheet", "Validation", "Conditional Formatting", "Goal Seek", "Hyperlink", "Entry", "Format Object", "Move Object", "Resize Object", "Insert Object", "Delete Object", "Move Sheet", "Copy Sheet", "Text to Columns", "List Names"},
            {"Digitação", "Limpar", "Recortar", "Colar", "Excluir linhas", "Excluir colunas", "Excluir planilha", "Excluir gráfico", "Inserir células", "Inserir lihas", "Inserir colunas", "Inserir planilha", "Inserir gráfico", "Inserir nome", "Atualizar nome", "Excluir nome", "Formatar células", "Altura da linha", "Ocultar linhas", "Reexibe linhas", "Largura da coluna", "Ocultar colunas", "Reexibe colunas", "Largura padrão", "Renomear planilha", "Lins grade", "Titulos", "Valores zero", "Zoom", "Proteger", "Congelar", "Descongelar", "Classificar", "Excluir macro", "Inserir macro", "Fórmulas", "Excluir células", "Preencher abaixo", "Preencher direita", "Preencher acima", "Preencher à esquerda", "Preencher seqüência", "Substituir", "Inserir comentário", "Editar comentário", "Ocultar planilha", "Reexibir planilha", "Validação", "Formatação condicional", "Atingir meta", "Hyperlink", "Entrada", "Formatar objeto", "Mover objeto", "Redimensionar objeto", "Inserir objeto", "Excluir objeto", "Mover planilha", "Copiar planilha", "Texto para colunas", "Listar nomes"},
            {"键入", "清除", "剪切", "粘贴", "删除行", "删除列", "删除工作表", "删除图表", "插入单元格", "插入行", "插入列", "插入工作表", "插入图表", "插入名称", "更新名称", "删除名称", "单元格格式", "行高", "隐藏行", "取消隐藏行", "列宽", "隐藏列", "取消隐藏列", "标准列宽", "重命名工作表", "网格线", "行号列标", "零值", "显示比例", "保护", "冻结窗格", "撤消窗口冻结", "排序", "删除宏表", "插入宏表", "公式", "删除单元格", "向下填充", "向右填充", "向上填充", "向左填充", "以序列方式填充", "替换", "插入批注", "编辑批注", "隐藏工作表", "取消隐藏工作表", "数据有效性", "设置条件格式", "单变量求解", "超级链接", "数据项", "对象格式", "移动对象", "调整对象", "插入对象", "删除对象", "移动工作表", "复制工作表", "列中的文本", "名称清单"},
            {"鍵入", "清除", "剪下", "貼上", "刪除列", "刪除欄", "刪除工作表", "刪除圖表", "插入儲存格", "插入列", "\u63d2\u5165\u640b", "插入工作表", "插入圖表", "插入名稱", "更新名稱", "刪除名稱", "設定儲存格格式", "列高", "隱藏列", "取消隱藏列", "欄寬", "隱藏欄", "取消隱藏欄", "標準欄寬", "重新命名", "格線", "列與欄標題", "零值", "顯示比例", "保護", "凍結窗格", "取消凍結窗格", "排序", "刪除巨集表", "插入巨集表", "公式", "刪除儲存格", "向下填滿", "向右填滿", "向上填滿", "向左填滿", "以數列方式填滿", "取代", "插入註解", "編輯註解", "隱藏工作表", "取消隱藏工作表", "驗證", "設定格式化的條件", "目標搜尋", "超連結", "輸入", "物件格式", "移動物件", "調整物件大小", "插入物件", "刪除物件", "移動工作表", "複製工作表", "資料剖析", "列出名稱"},
        {"Psaní", "Smaž", "Vyjmout", "Vložit", "Odstranit řádek", "Odstranit sloupce",
                "Odstranit list", "Odstranit graf", "Vložit buňky", "Vložit řádky", "Vložit sloupce", "Vložit list", "Vložit graf", "Vložit název", "Aktualizovat název",
                "Odstranit název", "Formát buněk", "Výška řádku", "Skrýt řádky", "Zobrazí řádky", "Šířka sloupce", "Skrýt sloupce",
                "Zobrazí sloupce", "Standardní šířka", "Přejmenovat list", "Mřížky", "Záhlaví", "Nulové hodnoty", "Lupa", "Uzamknout", "Ukotvit", "Uvolnit", "Seřadit", "Odstranit list maker", "Vložit list maker", "Vzorce",
                "Odstranit buňky", "Vyplnit dolů", "Vyplnit vpravo", "Vyplnit nahoru", "Vyplnit vlevo", "Vyplnit řady", "Nahradit", "Vložit komentář", "Upravit komentář",
                "Skrýt list", "Zobrazí list", "Ověření", "Podmíněné formátování",
                "Hledání řešení", "Hypertextový odkaz", "Zadání", "Formát objektu", "Přesunout objektu", "Zmìny velikost objektu",
                "Vlož objekt", "Odstranit objekt", "Přesunout list", "Zkopírovat list", "Text do sloupců", "Seznam názvů"},
        {"Skrive", "Ryd", "Klip", "Sæt ind", "Slet rækker", "Slet kolonner", "Slet regneark", "Slet diagram", "Indsæt celler", "Indsæt rækker", "Indsæt kolonner", "Indsæt regneark", "Indsæt diagram", "Indsæt navn", "Opdater navn", "Slet navn", "Formater celler", "Rækkehøjde", "Skjul række", "Vis række", "Kolonnebredde", "Skjul kolonne", "Vis kolonne", "Standardbredde", "Omdøb ark", "Gitterlinjer", "Overskrifter", "Nulværdier", "Zoom", "Beskyt", "Frys ruder", "Frigør ruder", "Sorter", "Slet makro", "Indsæt makro", "Formler",
                "Slet celler", "Fyld nedad", "Fyld til højre", "Fyld opad", "Fyld til venstre", "Fyld serier", "Erstat", "Indsæt kommentar", "Rediger kommentar", "Skjul ark", "Vis ark", "Validering", "Betinget formatering",
                "Målsøgning", "Hyperlink", "Indtastning", "Formater objekt", "Flyt objekt", "Tilpas objektstørrelse", "Indsæt objekt", "Slet objekt", "Flyt ark", "Kopier ark", "Tekst til kolonner", "Indsæt navneliste"},
        {"Eingabe", "Löschen", "Ausschneiden", "Einfügen", "Zeilen löschen", "Spalten löschen", "Blatt löschen", "Diagramm löschen", "Zellen einfügen", "Zeilen einfügen", "Spalten einfügen", "Tabelle einfügen", "Diagramm einfügen", "Namen einfügen","Namen aktualisieren", "Namen löschen", "Zellen formatieren", "Zeilenhöhe", "Zeilen ausblenden", "Zeilen einblenden", "Spaltenbreite", "Spalten ausblenden", "Spalten einblenden", "Standardbreite", "Blatt umbenennen", "Gitternetzlinien", "Köpfe", "Nullwerte", "Zoom", "Schützen", "Fixieren", "Fixierung aufheben", "Sortieren", "Makro löschen", "Makro einfügen", "Formeln",
                "Zellen löschen", "Unten ausfüllen", "Rechts ausfüllen", "Oben ausfüllen", "Links ausfüllen", "Reihe ausfüllen", "Ersetzen", "Kommentar einfügen", "Kommentar bearbeiten", "Blatt ausblenden", "Blatt einblenden", "Gültigkeitsprüfung", "Bedingte Formatierung",
                "Zielwertsuche", "Hyperlink", "Eintrag", "Objekt formatieren", "Objekt verschieben", "Objektgröße ändern", "Objekt einfügen", "Objekt löschen", "Blatt verschieben", "Blatt kopieren", "Text in Spalten", "Namen auflisten"},
        {"Escritura", "Borrar", "Cortar", "Pegar", "Eliminar fila", "Eliminar columna", "Eliminar hoja", "Eliminar gráfico", "Insertar celdas", "Insertar fila", "Insertar columna", "Insertar hoja", "Insertar gráfico", "Insertar nombre", "Actualizar nombre", "Eliminar nombre", "Formato de celdas", "Alto de file", "Ocultar fila", "Mostrar fila", "Ancho de columna", "Ocultar columna", "Mostrar columna", "Ancho estándar", "Cambiar nombre de hoja", "Líneas de división", "Títulos", "Valores cero", "Zoom", "Proteger", "Inmovilizar", "Movilizar", "Ordenar", "Eliminar macro", "Insertar macro", "Fórmulas", "Eliminar celdas", "Rellenar hacia abajo", "Rellenar hacia la derecha", "Rellenar hacia arriba", "Rellenar hacia la izquierda", "Rellenar serie", "Reemplazar", "Insertar comentario", "Modificar comentario", "Ocultar hoja", "Mostrar hoja", "Validación", "Formato condicional", "Buscar objetivo", "Hipervínculo", "Entrada", "Formato de objeto", "Mover objeto", "Cambiar tamaño del objeto", "Insertar objeto", "Eliminar objeto", "Mover hoja", "Copiar hoja", "Texto en columnas", "Mostrar nombres"},
        {"Kirjoitus", "Tyhjennä", "Leikkaa", "Liitä", "Poista rivit", "Poista sarakkeet", "Poista laskentataulukko", "Poista kaavio", "Lisää soluja", "Lisää rivit", "Lisää sarakkeet", "Lisää laskentataulukko", "Lisää kaavio", "Lisää nimi", "Päivitä nimi", "Poista nimi", "Muotoile solut", "Rivikorkeus", "Piilota rivi", "Näytä rivi", "Sarakeleveys", "Piilota sarake", "Näytä sarake", "Vakioleveys", "Nimeä taulukko", "Ruudukko", "Tunnukset", "Nolla-arvot", "Zoomaa", "Suojaa", "Kiinnitä ruudut", "Vapauta ruudut", "Lajittele", "Poista makro", "Lisää makro", "Kaavat",
                "Poista soluja", "Täytä alas", "Täytä oikealle", "Täytä ylös", "Täytä vasemmalle", "Täytä sarjat", "Korvaa", "Lisää kommenttia", "Muokkaa kommenttia", "Piilota taulukko", "Näytä taulukko", "Tarkistaminen", "Ehdollinen muotoilu",
                "Tavoitteen haku", "Hyperlinkki", "Syöttö", "Muotoile objekti", "Siirrä objekti", "Muuta objektin kokoa", "Lisää objekti", "Poista objekti", "Siirrä taulukko", "Kopioi taulukko", "Teksti sarakkeisiin", "Luettele nimet"},
        {"Écriture", "Effacer", "Couper", "Coller", "Supprimer des lignes", "Supprimer des colonnes", "Supprimer feuille", "Supprimer graphique", "Insérer des cellules", "Insérer des lignes", "Insérer des colonnes", "Insérer feuille", "Insérer graphique", "Insérer nom", "Mettre à jour nom", "Supprimer nom", "Format des cellules", "Hauteur de lignes", "Masquer des lignes", "Afficher des lignes", "Largeur des colonnes", "Masquer des colonnes", "Afficher des colonnes", "Largeur standard", "Renommer la feuille", "Quadrillage", "En-têtes", "Valeurs zéro", "Zoom", "Protéger", "Figer", "Libérer", "Trier", "Supprimer macro", "Insérer macro", "Formules", "Supprimer des cellules", "Recopier en bas", "Recopier à droite", "Recopier en haut", "Recopier à gauche", "Incrémenter une série", "Remplacer", "Insérer un commentaire", "Modifier le commentaire",
                "Masquer feuille", "Afficher feuille", "Validation", "Mise en forme conditionnelle", "Valeur cible", "Lien hypertexte", "Entrée", "Format d'objet", "Déplacer l'objet", "Redimensionner l'objet", "Insérer un objet", "Supprimer un objet", "Déplacer la feuille", "Copier la feuille", "Convertir", "Liste de noms"},
        {"Beírás", "Tartalom törlése", "Kivágás", "Beillesztés", "Sorok törlése", "Oszlopok törlése", "Munkalap törlése", "Diagram törlése", "Cellák beszúrása", "Sorok beszúrása", "Oszlopok beszúrása", "Munkalap beszúrása", "Diagram beszúrása", "Név beszúrása", "Név frissítése", "Név törlése", "Cellák formázása", "Sormagasság", "Sorok elrejtése", "Sorok felfedése", "Oszlopszélesség", "Oszlopok elrejtése", "Oszlopok felfedése", "Normál szélesség", "Dokumentum átnevezése", "Cellarácsok", "Azonosítók", "Zéró mint érték", "Nagyítás", "Védelem", "Rögzítése", "Feloldása", "Rendezés", "Makrólap törlése", "Makrólap beszúrása", "Képletek", "Cellák törlése", "Lefelé kitöltés", "Jobbra kitöltés", "Felfelé kitöltés", "Balra kitöltés", "Kitöltés sorozatokkal", "Csere", "Megjegyzés beszúrása", "Megjegyzés szerkesztése", "Lap elrejtése", "Lap felfedése", "Érvényesítést", "Feltételes formázás", "Célérték keresése", "Hiperhivatkozás", "Bejegyzés", "Objektum formázása", "Objektum áthelyezése", "Objektum átméretezése", "Objektumot beilleszt", "Objektum törlése", "Lap áthelyezése", "Lap másolása", "Szövegbõl oszlopok", "Névlista kiírása"},
        {"Immissione", "Cancella", "Taglia", "Incolla", "Elimina riga", "Elimina colonna", "Elimina foglio", "Elimina grafico", "Inserisci celle",
                "Inserisci riga", "Inserisci colonna", "Inserisci foglio", "Inserisci grafico", "Inserisci nome", "Aggiorna nome","Elimina nome",
                "Formato celle", "Altezza riga", "Nascondi riga", "Scopri riga", "Larghezza colonne", "Nascondi colonne", "Scopri colonne",
                "Larghezza standard", "Rinomina foglio", "Griglia", "Intestazioni", "Zeri", "Zoom", "Proteggi", "Blocca",
                "Sblocca", "Ordina", "Elimina macro", "Inserisci macro", "Formule", "Eliminar celle", "Ricopia in basso", "Ricopia a destra",
                "Ricopia in alto", "Ricopia a sinistra", "Ricopia serie", "Sostituisci", "Inserisci commento", "Modifica commento",
                "Nascondi foglio", "Scopri foglio", "Convalida dati", "Formattazione condizionale", "Ricerca obiettivo", "Collegamento ipertestuale",
                "Voce", "Formato oggetto", "Sposta oggetto", "Ridimensiona oggetto", "Inserisci oggetto", "Elimina oggetto",
                "Sposta foglio", "Copia foglio", "Testo in colonne", "Elenco nomi"},
        {"入力", "クリア", "切り取り", "貼り付け", "行の削除", "列の削除", "シートの削除", "グラフ削除", "セルの挿入", "行の挿入", "列を挿入", "ワークシートの挿入", "グラフの挿入", "名前挿入", "名前更新", "名前削除", "セルの書式設定", "行の高さ", "行表示しない", "行再表示します", "列幅", "列を表示しない", "列を再表示します", "標準の幅", "シート名の変更", "枠線", "タイトル行", "ゼロ表示", "ズーム", "保護", "ウインドウ枠の固定", "ウインドウ枠固定の解除", "並べ替え", "マクロ削除", "マクロ シート挿入", "式表示", "セル削除",
                "下へ複写", "右へ複写", "上へ複写", "左へ複写", "連続データ", "置換", "コメントの挿入", "コメントの編集", "シート表示しない", "表示するシート", "データの入力規則", "条件付き書式", "ゴール シーク", "ハイパーリンク", "入力", "オブジェクトの書式設定", "オブジェクト移動", "オブジェクトのサイズ変更", "オブジェクト挿入", "オブジェクトの削除", "シートの移動", "シートのコピー", "区切り位置", "一覧貼り付け"},
        {"입력", "지우기", "잘라내기", "붙여넣기", "행 삭제", "열 삭제", "워크시트 삭제", "차트 삭제", "셀 삽입", "행 삽입", "열 삽입", "워크시트 삽입", "차트 삽입", "이름 삽입", "이름 업데이트", "이름 삭제", "셀 서식", "행 높이", "행 숨기기", "행 숨기기 취소", "열 너비", "열 숨기기", "열 숨기기 취소", "표준 너비", "시트 이름 바꾸기", "눈금선", "행/열 머리글", "0값", "확대/축소", "보호", "틀 고정", "틀 고정 취소", "정렬", "매크로 시트 삭제", "매크로 시트 삽입", "수식", "셀 삭제", "아래로 채우기", "오른쪽으로 채우기", "위쪽으로 채우기", "왼쪽으로 채우기", "연속 데이터 채우기", "바꾸기", "메모 삽입", "메모 편집", "시트 숨기기", "시트 숨기기 취소", "데이터 유효성", "조건부 서식", "목표값 찾기", "하이퍼링크", "입력", "개체 서식", "개체 이동", "개체 크기 조정", "개체 삽입", "개체 삭제", "시트 이동", "시트 복사", "텍스트 나누기", "이름 목록"},
        {"Typen", "Wisseb", "Knippen", "Plakken", "Rijen verwijderen", "Kolommen verwijderen", "Blad verwijderen", "Grafiek verwijderen", "Cellen invoegen", "Rijen invoegen", "Kolommen invoegen", "Werkblad invoegen", "Grafiek invoegen", "Naam invoegen", "Naam bijwerken", "Naam verwijderen", "Cellen opmaken", "Rijhoogte", "Rijen verbergen", "Rijen zichtbaar maken", "Kolombreedte", "Kolommen verbergen", "Kolommen zichtbaar maken", "Standaardbreedte", "Naam wijzigen", "Rasterlijnen", "Koppen", "Nulwaarden", "Zoomen", "Beveiligen", "Titels blokkeren", "Titelblokkering opheffen", "Sorteren", "Macro verwijderen", "Macro invoegen", "Formules", "Cellen verwijderen", "Omlaag doorvoeren", "Rechts doorvoeren", "Omhoog doorvoeren", "Links doorvoeren", "Reeks doorvoeren", "Vervangen", "Opmerking invoegen", "Opmerking bewerken", "Blad verbergen", "Blad zichtbaar maken", "Validatie", "Voorwaardelijke opmaak", "Doelzoeken", "Hyperlink", "Invoer", "Object opmaken", "Object verplaatsen", "Formaat object wijzigen", "Object invoegen", "Object verwijderen", "Blad verplaatsen", "Blad kopiëren", "Tekst naar kolommen", "Namenlijst"},
        {"Inntasting", "Fjern", "Klipp ut", "Lim inn", "Slett rader", "Slett kolonner", "Slett regneark", "Slett diagram", "Sett inn celler", "Sett inn rader", "Sett inn kolonner", "Sett inn regneark", "Sett inn diagram", "Sett inn navn", "Oppdater navn", "Slett navn", "Formater celler", "Radhøyde", "Skjul rad", "Vis rad", "Kolonnebredde", "Skjul kolonne", "Vis kolonne", "Standardbredde", "Gi arket nytt navn", "Støttelinjer", "Overskrifter", "Nullverdier", "Zoom", "Beskytt", "Frys", "Frigi", "Sorter", "Slett makro", "Sett in makro", "Formler", "Slett celler", "Fyll ned", "Fyll høyre", "Fyll opp", "Fyll venstre", "Fyll serie", "Erstatt", "Sett inn merknad", "Rediger merknad", "Skjul ark", "Vis ark", "Validering", "Betinget formatering", "Målsøking", "Hyperkobling", "Inntasting", "Formater objekt", "Flytt objekt", "Endre størrelse på objekt", "Sett inn objekt", "Slett objekt", "Flytt ark", "Kopier ark", "Tekst til kolonner", "Vis navn"},
        {"Wpisywanie", "Wyczyść", "Wytnij", "Wklej", "Usuń wiersze", "Usuń kolumny", "Usuń arkusz", "Usuń wykres", "Wstaw komórki",
                "Wstaw wiersze", "Wstaw kolumny", "Wstaw arkusz", "Wstaw wykres", "Wstaw nazwy", "Aktualizuj nazwy", "Usuń nazwy", "Format komórki", "Wysokość wierszy", "Ukryj wiersze", "Odkryj wiersze", "Szerokość kolumn", "Ukryj kolumny", "Odkryj kolumny", "Standardowa szerokość", "Zmień nazwę arkusza", "Linie siatki", "Nagłówki", "Wartości zerowe", "Powiększenie", "Chroń", "Zablokuj", "Odblokuj", "Sortuj", "Usuń makro", "Wstaw makro", "Formuły", "Usuń komórki", "Wypełnij w dół", "Wypełnij prawo", "Wypełnij górę", "Wypełnij lewo", "Wypełnij serie", "Zamień", "Wstaw komentarz", "Edytuj komentarz", "Ukryj arkusz", "Odkryj arkusz", "Sprawdzanie", "Formatowanie warunkowe",
                "Szukaj wyniku", "Hiperłącze", "Wpis", "Formatuj obiekt", "Przenieś obiekt", "Zmień rozmiar obiektu", "Wstaw obiekt", "Usuń obiekt", "Przenieś arkusz", "Kopiuj arkusz", "Tekst jako kolumny", "Lista nazw"},
        {"Tastare", "Golire", "Decupare", "Lipire", "Ştergere rânduri", "Ştergere coloane", "Ştergere foaie de lucru", "Ştergere diagramă", "Inserare celule", "Inserare rânduri", "Inserare coloane", "Inserare foaie de lucru", "Inserare diagramă", "Inserare nume", "Actualizare nume", "Ştergere nume", "Formatare celule", "Înălţime rând", "Ascundere rând", "Reafişare rând", "Lăţime coloană", "Ascundere coloană", "Reafişare coloană", "Lăţime standard", "Redenumire foaie", "Linii de grilă", "Anteturi", "Valori nule", "Panoramare", "Protejare", "Îngheţare", "Anulare îngheţare", "Sortare", "Ştergere foaie de macrocomenzi", "Inserare foaie de macrocomenzi", "Formule", "Ştergere celule", "Umplere în jos", "Umplere la dreapta", "Umplere în sus", "Umplere la stânga", "Umplere serie", "Înlocuire", "Inserare comentariu", "Editare comentariu", "Ascundere foaie", "Reafişare foaie", "Validare", "Formate condiţionale", "Căutare rezultat", "Hyperlink", "Intrare", "Formatare obiect", "Mutare obiect", "Redimensionare obiect", "Inserare obiect", "Ştergere obiect", "Mutare foaie", "Copiere foaie", "Text în coloane", "Listare nume"},
        {"ввод", "очистить", "вырезать", "вставить", "удалить строку", "удаление столбца", "удалить лист", "удалить диаграмма", "вставить ячейки", "вставку строк", "вставку столбцов", "вставку рабочего листа", "вставку диаграммы", "вставку имя", "обновить имя", "удалить имя", "формат ячеек", "высота строки", "скрыть строка", "отобразить строка", "ширина столбца", "скрыть столбец", "отобразить столбец", "стандартная ширина", "переименование листа", "сетка", "заголовки", "нулевые значения", "масштаб", "защитить", "закрепить", "снять закрепление", "сортировка", "удалить макрос", "вставку листа макросов", "формулы", "удалить ячейки", "заполнить вниз", "заполнить вправо", "заполнение вверх", "заполнение влево", "Заполнить ряды", "Заменить", "Вставка примечания", "Изменить примечание", "скрыть листа", "отобразить листа", "проверка данных", "Условное форматирование", "Подбор параметра", "Гиперссылка", "изменение", "Формат объекта", "Переместить объекта", "Изменить объекта", "Поместить объект", "Удалить объект", "Переместить лист", "Скопировать лист", "Текст по столбцам", "список имен"},
        {"Tryckning", "Ta bort", "Klipp ut", "Klistra in", "Ta bort rader", "Ta bort kolumner", "Ta bort blad", "Ta bort diagram", "Infoga celler", "Infoga rader", "Infoga kolumner", "Infoga kalkylblad", "Infoga diagram", "Infoga namn", "Uppdatera namn", "Ta bort namn", "Format celler", "Radhöjd", "Dölj rader", "Visa rader", "Kolumnbredd", "Dölj kolumn", "Visa kolumner", "Standardbredd", "Blad namn", "Stödlinjer", "Rubriker", "Nollvärden", "Zooma", "Skydda", "Lås", "Lås upp", "Sortera", "Ta bort macro", "Infoga macro", "Formler", "Ta bort celler", "Fyll ned", "Fyll höger", "Fyll upp", "Fyll vänster", "Fyll serie", "Ersätt", "Infoga kommentar", "Redigera kommentar", "Dölj blad", "Visa blad", "Indatatyp", "Villkorlig formatering", "Målsökning", "Hyperlänk", "Inmatning", "Formatera objekt", "Flytta objekt", "Ändra storlek på objekt", "Infoga objekt", "Ta bort objekt", "Flytta blad", "Kopiera blad", "Text till kolumner", "Lista namn"},
        {"Yazımı", "Temizle", "Kes", "Yapıştır", "Satır silme", "Sütun silme", "Çalışma sayfası sil", "Grafik sil", "Hücreler ekle", "Satır ekle", "Sütun ekle", "Çalışma sayfası ekle", "Grafik ekle", "Ad ekle", "Ad güncelleştir", "Ad sil", "Hücreleri biçimle", "Satır yüksekliği", "Satır gizle", "Satır göster", "Sütun genişliği", "Sütun gizle", "Sütun göster", "Standart genişlik", "Sayfayı yeniden adlandır", "Kılavuz çizgileri", "Başlıkları", "Sıfır değerleri", "Yakınlaştır", "Koruma", "Bölmeleri dondur", "Bölmeleri çöz", "Sırala", "Makro sil", "Makro ekle", "Formüller", "Hücreler silme", "Aşağı doldur", "Sağa doldur", "Yukarı doldur", "Sola doldur", "Serileri doldur", "Değiştir", "Açıklama ekle", "Açıklamayı düzenle", "Sayfayı gizle", "Sayfayı göster", "Veri doğrulama", "Koşullu biçimlendirme", "Hedef ara", "Köprü", "Girdi", "Nesneyi biçimlendir", "Nesne Taşı", "Nesneyi Yeniden Boyutlandır", "Nesne Ekle", "Nesneyi Sil", "Sayfayı Taşı", "Sayfayı Kopyala", "Metni Sütunlara Dönüştür", "Adları Listele"},
  };



    // ===== from SpreadsheetMessages.3.java =====
    // Localized message and label tables, one entry per supported language in a fixed order.

    //auto filter custom labels
    static final String[][] autoFilterLabels =
    new String[][] {
    // English
    new String[] {"(All)", "(Top 10...)", "(Custom...)", "(Blanks)", "(NonBlanks)"},
    // Portuguese
    new String[] {"(Tudo)", "(10 Primeiros...)", "(Personalizar...)", "(Vazias)", "(N\u00e3oVazias)"},
    // Chinese (Simplified)
    new String[] {"\uFF08\u5168\u90E8\uFF09", "\uFF08\u524D 10 \u4E2A...\uFF09", "\uFF08\u81EA\u5B9A\u4E49...\uFF09", "\uFF08\u7A7A\u767D\uFF09", "\uFF08\u975E\u7A7A\u767D\uFF09"},
    // Chinese (Traditional)
    new String[] {"(\u5168\u90E8)", "(\u524D 10 \u9805...)", "(\u81EA\u8A02...)", "(\u7A7A\u683C)", "(\u975E\u7A7A\u683C)"},
    // Czech
    new String[] {"(V\u0161e)", "(Prvn\u00EDch 10...)", "(Vlastn\u00ED...)", "(Pr\u00E1zdn\u00E9)", "(Nepr\u00E1zdn\u00E9)"},
    // Danish
    new String[] {"(Alle)", "(De 10 \u00F8verste...)", "(Bruger...)", "(Tomme)", "(Ikke tomme)"},
    // German
    new String[] {"(Alle)", "(Top 10...)", "(Benutzerdefiniert...)", "(Leere)", "(Nichtleere)"},
    // Spanish
    new String[] {"(Todas)", "(Las 10 m\u00E1s...)", "(Personalizar...)", "(Vac\u00EDas)", "(No vac\u00EDas)"},
    // Finnish
    new String[] {"(Kaikki)", "(Pikasuodatus...)", "(Oma...)", "(Tyhj\u00E4t)", "(Ei tyhj\u00E4t)"},
    // French
    new String[] {"(Tout)", "(Les 10 premiers...)", "(Personnalis\u00E9...)", "(Vide)", "(Pas vide)"},
    // Hungarian
    new String[] {"(Mind)", "(Helyez\u00E9s...)", "(Egy\u00E9ni...)", "(\u00DCres)", "(Nem\u00DCres)"},
    // Italian
    new String[] {"(Tutto)", "(Primi 10...)", "(Personalizza...)", "(Vuote)", "(NonVuote)"},
    // Japanese
    new String[] {"(\u3059\u3079\u3066)", "(\u30C8\u30C3\u30D7\u30C6\u30F3...)", "(\u30AA\u30D7\u30B7\u30E7\u30F3...)", "(\u7A7A\u767D\u30BB\u30EB)", "(\u7A7A\u767D\u4EE5\u5916\u306E\u30BB\u30EB)"},
    // Korean
    new String[] {"(\uBAA8\uB450)", "(\uC120\uD0DD\uC801...)", "(\uC0AC\uC6A9\uC790 \uC815\uC758...)", "(\uD544\uB4DC \uAC12 \uC5C6\uC74C)", "(\uD544\uB4DC \uAC12 \uC788\uC74C)"},
    // Dutch
    new String[] {"(Alle)", "(Top 10...)", "(Aangepast...)", "(Lege cellen)", "(Niet-lege cellen)"},
    // Norwegian
    new String[] {"(Alle)", "(H\u00F8yeste/laveste...)", "(Egendefinert...)", "(Tomme)", "(IkkeTomme)"},
    // Polish
    new String[]  {"(Wszystkie)", "(10 pierwszych...)", "(Inne...)", "(Puste)", "(Niepuste)"},
    // Romanian
    new String[]  {"(Toate)", "(Primele 10...)", "(Definite...)", "(Necompletate)", "(Completate)"},
    // Russian
    new String[] {"(\u0412\u0441\u0435)", "(\u041F\u0435\u0440\u0432\u044B\u0435 10...)", "(\u0423\u0441\u043B\u043E\u0432\u0438\u0435...)", "(\u041F\u0443\u0441\u0442\u044B\u0435)", "(\u041D\u0435\u043F\u0443\u0441\u0442\u044B\u0435)"},
    // Swedish
    new String[] {"(Alla)", "(\u00D6versta 10...)", "(Anpassad...)", "(Tomma)", "(Fylld)"},
    // Turkish
    new String[] {"(T\u00FCm\u00FC)", "(\u0130lk 10...)", "(\u00D6zel...)", "(Bo\u015F Olanlar)", "(Bo\u015F Olmayanlar)"},
    };

    //array formula errors
    static final String[] arrayFormulaErrors =
    new String[] {
    // English
    "Array formulas are not valid in merged cells",
    // Portuguese
    "F\u00F3rmulas de matriz n\u00E3o s\u00E3o v\u00E1lidas em c\u00E9lulas mescladas",
    // Chinese (Simplified)
    "\u5728\u5408\u5E76\u5355\u5143\u683C\u4E2D\u6570\u7EC4\u516C\u5F0F\u65E0\u6548",
    // Chinese (Traditional)
    "\u77E9\u9663\u516C\u5F0F\u7121\u6CD5\u9069\u7528\u5728\u5408\u4F75\u5132\u5B58\u683C\u4E0A",
    // Czech
    "Maticov\u00E9 vzorce nejsou platn\u00E9 ve slou\u010Den\u00FDch bu\u0148k\u00E1ch",
    // Danish
    "Matrixformler er ikke gyldige i flettede celler",
    // German
    "Arrayformeln k\u00F6nnen in verbundenen Zellen nicht verwendet werden",
    // Spanish
    "Las f\u00F3rmulas de matriz no son v\u00E1lidas en celdas combinadas",
    // Finnish
    "Matriisikaavat ei kelpaa yhdistetyt solut",
    // French
    "Matrices ne sont pas valides dans les cellules fusionn\u00E9es",
    // Hungarian
    "T\u00F6mbk\u00E9pletek nem szerepelhetnek egyes\u00EDtett cell\u00E1kban",
    // Italian
    "Le formule in forma di matrice non sono valide in celle unite",
    // Japanese
    "\u914D\u5217\u6570\u5F0F\u306F\u3001\u7D50\u5408\u3057\u305F\u30BB\u30EB\u3067\u306F\u6B63\u3057\u304F\u3042\u308A\u307E\u305B\u3093",
    // Korean
    "\uBCD1\uD569\uB41C \uC140\uC5D0\uC11C \uBC30\uC5F4 \uC218\uC2DD\uC740 \uC720\uD6A8\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4",
    // Dutch
    "Matrixformules zijn niet geldig in samengevoegde cellen",
    // Norwegian
    "Matriseformler er ikke gyldige i sammensl\u00E5tte celler",
    // Polish
    "W scalanych kom\u00F3rkach nie mog\u0105 wyst\u0119powa\u0107 formu\u0142y",
    // Romanian
    "Formulele matrice nu trebuie utilizate \u00EEn celule \u00EEmbinate",
    // Russian
    "\u0424\u043E\u0440\u043C\u0443\u043B\u044B \u043C\u0430\u0441\u0441\u0438\u0432\u0430 \u0432 \u043E\u0431\u044A\u0435\u0434\u0438\u043D\u0435\u043D\u043D\u044B\u0445 \u044F\u0447\u0435\u0439\u043A\u0430\u0445 \u043D\u0435\u0432\u0435\u0440\u043D\u044B",
    // Swedish
    "Matris \u00E4r inte giltiga i sammanfogade celler",
    // Turkish
    "Dizi form\u00FClleri birle\u015Ftirilmi\u015F h\u00FCcrelerde ge\u00E7ersizdir",
    };

    //default book names
    static final String[] defaultBookNames =
    new String[] {
    // English
    "Book",
    // Portuguese
    "Pasta",
    // Chinese (Simplified)
    "Book",
    // Chinese (Traditional)
    "Book",
    // Czech
    "Se\u0161it",
    // Danish
    "Mappe",
    // German
    "Mappe",
    // Spanish
    "Libro",
    // Finnish
    "Ty\u00F6kirja",
    // French
    "Classeur",
    // Hungarian
    "Munkaf\u00FCzet",
    // Italian
    "Cartel",
    // Japanese
    "Book",
    // Korean
    "Book",
    // Dutch
    "Map",
    // Norwegian
    "Bok",
    // Polish
    "Zeszyt",
    // Romanian
    "Registru",
    // Russian
    "\u041A\u043D\u0438\u0433\u0430",
    // Swedish
    "Bok",
    // Turkish
    "Kitap",
    };

    //default book name formats, numbered
    static final String[] defaultBookNameFormats =
    new String[] {
    // English
    "Book%d",
    // Portuguese
    "Pasta%d",
    // Chinese (Simplified)
    "Book%d",
    // Chinese (Traditional)
    "Book%d",
    // Czech
    "Se\u0161it%d",
    // Danish
    "Mappe%d",
    // German
    "Mappe%d",
    // Spanish
    "Libro%d",
    // Finnish
    "Ty\u00F6kirja%d",
    // French
    "Classeur%d",
    // Hungarian
    "Munkaf\u00FCzet%d",
    // Italian
    "Cartel%d",
    // Japanese
    "Book%d",
    // Korean
    "Book%d",
    // Dutch
    "Map%d",
    // Norwegian
    "Bok%d",
    // Polish
    "Zeszyt%d",
    // Romanian
    "Registru%d",
    // Russian
    "\u041A\u043D\u0438\u0433\u0430%d",
    // Swedish
    "Bok%d",
    // Turkish
    "Kitap%d",
    };

    //macro sheet save messages (English for every language)
    static final String[] macroSheetSaveMessages =
    new String[] {
    // English
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Portuguese
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Chinese (Simplified)
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Chinese (Traditional)
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Czech
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Danish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // German
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Spanish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Finnish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // French
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Hungarian
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Italian
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Japanese
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Korean
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Dutch
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Norwegian
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Polish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Romanian
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Russian
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Swedish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    // Turkish
    "The current file contains a macro sheet and cannot be saved with a non-macro file type.\nTo save as a macro file click OK.",
    };

    //multi-sheet save messages
    static final String[] multiSheetSaveMessages =
    new String[] {
    // English
    "The selected file type does not support workbooks that contain multiple sheets.\nTo save only the active sheet, click OK.",
    // Portuguese
    "O tipo de arquivo selecionado n\u00E3o suporta pastas de trabalho que contenham v\u00E1rias planilhas.\nPara salvar apenas a planilha ativa, clique em 'OK'.", 
    // Chinese (Simplified)
    "The selected file type does not support workbooks that contain multiple sheets.\nTo save only the active sheet, click OK.",
    // Chinese (Traditional)
    "The selected file type does not support workbooks that contain multiple sheets.\nTo save only the active sheet, click OK.",
    // Czech
    "Vybran\u00FD typ souboru nepodporuje se\u0161ity, kter\u00E9 obsahuj\u00ED v\u00EDce list\u016F.\nKlepnut\u00EDm na tla\u010D\u00EDtko OK ulo\u017E\u00EDte pouze aktivn\u00ED list.",
    // Danish
    "Den markerede filtype underst\u00f8tter ikke projektmapper, der indeholder flere ark.\nKlik p\u00e5 OK, hvis du kun vil gemme det aktive ark.",
    // German
    "Der ausgew\u00e4hlte Dateityp unterst\u00fctzt keine Arbeitsmappen; die mehrere Bl\u00e4tter enthalten.\nKlicken Sie auf 'OK'; wenn nur das aktuelle Blatt gespeichert werden soll.",
    // Spanish
    "El tipo de archivo seleccionado no es compatible con libros que contienen m\u00FAltiples hojas.\nPara guardar s\u00F3lo la hoja activa, haga clic en Aceptar.", 
    // Finnish
    "Valittu tiedostomuoto ei tue ty\u00f6kirjoja, jotka sis\u00e4lt\u00e4v\u00e4t useita laskentataulukoita.\nJos haluat tallentaa vain aktiivisen taulukon, valitse OK.",
    // French
    "Le type du fichier s\u00e9lectionn\u00e9 ne prend pas en charge classeurs contenant plusieurs pages.\nPour enregistrer la feuille active seulement, cliquez sur OK.", 
    // Hungarian
    "A v\u00E1lasztott f\u00E1jlt\u00EDpus eset\u00E9n nem lehets\u00E9ges t\u00F6bb lapot tartalmaz\u00F3 munkaf\u00FCzetek ment\u00E9se.\nCsak az akt\u00EDv lap ment\u00E9s\u00E9hez kattintson az OK-ra.",
    // Italian
    "Il tipo di file selezionato non supporta cartelle di lavoro contenenti fogli multipli.\nPer salvare solo il foglio attivo, scegliere OK.", 
    // Japanese
    "\u9078\u629e\u3057\u305f\u30d5\u30a1\u30a4\u30eb\u5f62\u5f0f\u3067\u306f\u8907\u6570\u306e\u30b7\u30fc\u30c8\u3092\u6301\u3064\u30ef\u30fc\u30af\u30d6\u30c3\u30af\u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002\n\u30a2\u30af\u30c6\u30a3\u30d6\u30b7\u30fc\u30c8\u306e\u307f\u3092\u4fdd\u5b58\u3059\u308b\u5834\u5408\u306f OK \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
    // Korean
    "The selected file type does not support workbooks that contain multiple sheets.\nTo save only the active sheet, click \uD655\uC778.",
    // Dutch
    "Het bestandstype dat u in het vak Opslaan als hebt geselecteerd biedt geen ondersteuning voor werkmappen die meerdere bladen bevatten.\nAls u alleen het actieve blad wilt opslaan, klikt u op OK.",
    // Norwegian
    "Den valgte filtypen st\u00F8tter ikke arbeidsb\u00F8ker som inneholder flere ark.\nKlikk OK for \u00E5 lagre det aktive arket.",
    // Polish
    "Wybrany typ pliku nie obs\u0142uguje skoroszyt\u00F3w, kt\u00F3re zawieraj\u0105 wiele arkuszy.\nAby zapisa\u0107 tylko aktywny arkusz, kliknij przycisk OK.",
    // Romanian
    "Tipul de fi\u015fier selectat nu suport\u0103 registre care con\u0163in foi multiple.\nPentru a salva numai foaia activ\u0103, face\u0163i clic pe OK.",
    // Russian
    "\u0412 \u0444\u0430\u0439\u043b\u0435 \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u043e\u0433\u043e \u0442\u0438\u043f\u0430 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d \u0442\u043e\u043b\u044c\u043a\u043e \u0442\u0435\u043a\u0443\u0449\u0438\u0439 \u043b\u0438\u0441\u0442.\n\u0427\u0442\u043e\u0431\u044b \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0442\u0435\u043a\u0443\u0449\u0438\u0439 \u043b\u0438\u0441\u0442, \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u043a\u043d\u043e\u043f\u043a\u0443 '\u041e\u041a'.", 
    // Swedish
    "The selected file type does not support workbooks that contain multiple sheets.\nTo save only the active sheet, click OK.",
    // Turkish
    "Se\u00e7ili dosya t\u00fcr\u00fc, birden fazla sayfa i\u00e7eren \u00e7al\u0131\u015fma kitaplar\u0131n\u0131 desteklemez.\nYaln\u0131zca etkin sayfay\u0131 kaydetmek i\u00e7in, Tamam'\u0131 t\u0131klat\u0131n.",
    };

    //duplicate file name messages
    static final String[] duplicateFileNameMessages =
    new String[] {
    // English
    "You cannot save this file with the same name as another open file",
    // Portuguese
    "N\u00E3o \u00E9 poss\u00EDvel salvar esta pasta de trabalho com o mesmo nome de outra pasta de trabalho abertos",
    // Chinese (Simplified)
    "\u8981\u4FDD\u5B58\u7684\u6587\u4EF6\u4E0D\u80FD\u4E0E\u5DF2\u6253\u5F00\u7684\u6587\u6863\u91CD\u540D",
    // Chinese (Traditional)
    "\u60A8\u4E0D\u80FD\u4F7F\u7528\u9019\u500B\u6A94\u540D\u5B58\u6A94\uFF0C\u56E0\u70BA\u5DF2\u7D93\u6709\u540C\u6A23\u6A94\u540D\u7684\u6A94\u6848\u6216\u589E\u76CA\u96C6\u88AB\u958B\u555F\u4E86",
    // Czech
    "Tento se\u0161it nelze ulo\u017eit pod stejn\u00fdm n\u00e1zvem jako jin\u00fd otev\u0159en\u00fd se\u0161it",
    // Danish
    "Filen kan ikke gemmes med det samme navn som en anden \u00e5ben fil",
    // German
    "Kann die Datei nicht unter dem Namen einer bereits ge\u00F6ffneten Datei speichern",
    // Spanish
    "Imposible guardar este libro con el mismo nombre de un libro abiertos",
    // Finnish
    "Et voi tallentaa t\u00e4t\u00e4 tiedostoa samalla tiedostonimell\u00e4 kuin jo avoinna olevalla asiakirjalla",
    // French
    "Impossible d'enregistrer le fichier avec le m\u00eame nom que un autre fichier ouvert",
    // Hungarian
    "A f\u00E1jl nem menthet\u00f5 el ugyanazon a n\u00E9ven, mint egy m\u00E1r megnyitott munkaf\u00FCzet", 
    // Italian
    "Impossibile salvare la cartella di lavoro con lo stesso nome di una cartella di lavoro aperto",
    // Japanese
    "\u3053\u306e\u30d6\u30c3\u30af\u3092\u3001\u307b\u304b\u306e\u958b\u3044\u3066\u3044\u308b\u30d6\u30c3\u30af\u307e\u305f\u306f\u30a2\u30c9\u30a4\u30f3\u3068\u540c\u3058\u540d\u524d\u3067\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093", 
    // Korean
    "\uC774 \uD30C\uC77C\uC744 \uC5F4\uB9B0 \uBB38\uC11C\uC640 \uAC19\uC740 \uC774\uB984\uC73C\uB85C \uC800\uC7A5\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4", 
    // Dutch
    "U kunt dit bestand niet opslaan onder dezelfde naam als dat van een andere geopende werkmap",
    // Norwegian
    "Kan ikke lagre denne filen med samme navn som et annet \u00E5pent fil", 
    // Polish
    "Nie mo\u017cna zapisa\u0107 skoroszytu pod tak\u0105 sam\u0105 nazw\u0105, jak\u0105 posiada otwarty inny otwarty skoroszyt",
    // Romanian
    "Imposibil de salvat acest fi\u015fier sub un nume similar cu al unui fi\u015fier deschis",
    // Russian
    "\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C \u0444\u0430\u0439\u043B \u043F\u043E\u0434 \u0438\u043C\u0435\u043D\u0435\u043C, \u0441\u043E\u0432\u043F\u0430\u0434\u0430\u044E\u0449\u0438\u043C \u0441 \u0438\u043C\u0435\u043D\u0435\u043C \u043E\u0442\u043A\u0440\u044B\u0442\u043E\u0433\u043E \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430, \u043D\u0435\u0432\u043E\u0437\u043C\u043E\u0436\u043D\u043E", 
    // Swedish
    "Du kan inte spara den h\u00E4r filen med samma namn som en redan \u00F6ppen fil", 
    // Turkish
    "Bu dosya, di\u011Fer a\u00E7\u0131k dosya ya da eklentiyle ayn\u0131 adda kaydedilemez",
    };

    //chart tab name formats, numbered
    static final String[] chartNameFormats =
    new String[] {
    // English
    "Chart%d",
    // Portuguese
    "Gr\u00E1fico%d", 
    // Chinese (Simplified)
    "Chart%d",
    // Chinese (Traditional)
    "Chart%d",
    // Czech
    "Graf%d", 
    // Danish
    "Diagram%d",
    // German
    "Diagramm%d",
    // Spanish
    "Grafico%d",
    // Finnish
    "Kaavio%d",
    // French
    "Graphique%d", 
    // Hungarian
    "Diagram%d", 
    // Italian
    "Grafico%d", 
    // Japanese
    "Chart%d",
    // Korean
    "Chart%d",
    // Dutch
    "Grafiek%d",
    // Norwegian
    "Diagram%d",
    // Polish
    "Wykres%d", 
    // Romanian
    "Diagram\u0103%d", 
    // Russian
    "\u0414\u0438\u0430\u0433\u0440\u0430\u043C\u043C\u0430%d", 
    // Swedish
    "Diagram%d",
    // Turkish
    "Grafik%d",
    };

    // ===== from SpreadsheetMessages.4.java =====
    /*
     * Contains a list of localized messages
     */

	static final String[] clipboardSizeMessages = { "Clipboard and selection different size", // english
			"Clipboard and selection different size", // portuguese
			"剪贴板数据与选定区域的大小形状不同", // simplified Chinese
			"剪貼簿資料與選定範圍的大小形狀不同", // traditional Chinese
			"Clipboard and selection different size", // czech
			"Udklipsholder og markeringen har ikke samme størrelse", // danish
			"Clipboard and selection different size", // german
			"El área seleccionado es de diferente tamaño", // spanish
			"Leikepöydän tiedot eivät ole samankokoisia ja -muotoisia kuin valittu alue", // finnish
			"Clipboard and selection different size", // french
			"A Vágólapon levõ adatok méretükben és alakjukban különböznek a kijelölttõl", // hungarian
			"Clipboard and selection different size", // italian
			"コピー領域と貼り付け領域の大きさが違います。", // japanese
			"Clipboard and selection different size", // korean
			"Clipboard and selection different size", // dutch
			"Utklippstavlen og det merkede området har forskjellig størrelse", // norwegian
			"Clipboard and selection different size", // polish
			"Datele din Clipboard nu au aceeaşi dimensiune şi formă ca suprafaţa selectată", // romanian
			// russian
			"Данные в буфере обмена не совпадают по размеру и форме с выделенной областью",
			"Clipboard and selection different size", // swedish
			"Pano üstündeki veri seçili alan ile aynı boyut ve şekilde değil" }; // turkish

	/**
	 * Confirmation questions asking whether to delete an entire row, one per language, each worded
	 * for a yes/no dialog. Spanish at index 7 opens with an inverted question mark and simplified
	 * Chinese at index 2 ends with a full-width question mark, while the rest end with an ASCII
	 * one. None carries a placeholder. The trailing language comment on each element marks its
	 * slot, and keeping exactly one element per marked line is what keeps this table aligned with
	 * the other tables.
	 */
	static final String[] deleteRowPrompts = { "Delete entire row?", // english
			"Excluir toda a linha?", // portuguese
			"是否删除整行？", // simplified Chinese
			"您是否要刪除整列?", // traditional Chinese
			"Odstranit celý řádek?", // czech
			"Vil du slette hele rækken?", // danish
			"Ganze Zeile löschen?", // german
			"¿Desea eliminar toda la fila?", // spanish
			"Haluatko poistaa koko rivin?", // finnish
			"Voulez-vous supprimer la ligne entière?", // french
			"Törli az egész sort?", // hungarian
			"Eliminare la riga?", // italian
			"行全体を削除しますか?", // japanese
			"행 전체를 삭제할까요?", // korean
			"Wilt u de hele rij verwijderen?", // dutch
			"Slett hele raden?", // norwegian
			"Czy usunąć cały wiersz?", // polish
			"Ştergeţi întregul rând?", // romanian
			"Удалить всю строку?", // russian
			"Ta bort hela raden?", // swedish
			"Bütün satır silinsin mi?" }; // turkish

	/**
	 * Short uppercase end labels, with English "END" repeated wherever no other word is given.
	 * Spanish and French share "FIN" at indexes 7 and 9, Finnish has "LOP", Hungarian "VÉGE",
	 * Italian "FINE" and Norwegian "SLUTT". Lengths run from three to five characters, so a layout
	 * that reserves room for the label has to allow for the five-letter Norwegian form rather than
	 * the English width. The labels contain no placeholders.
	 */
	static final String[] endLabels = { "END", // english
			"END", // portuguese
			"END", // simplified Chinese
			"END", // traditional Chinese
			"END", // czech
			"END", // danish
			"END", // german
			"FIN", // spanish
			"LOP", // finnish
			"FIN", // french
			"VÉGE", // hungarian
			"FINE", // italian
			"END", // japanese
			"END", // korean
			"END", // dutch
			"SLUTT", // norwegian
			"END", // polish
			"END", // romanian
			"END", // russian
			"END", // swedish
			"END" }; // turkish

	/**
	 * Prompts asking whether to save changes to a named document. Each holds exactly one %s:
	 * String.format(saveChangesPrompts[0], "Budget") produces "Do you want to save the changes you
	 * made to 'Budget'?". Quoting is part of the pattern: most entries wrap the placeholder in
	 * single quotes, while the simplified Chinese, Czech, French and Dutch ones insert it bare, so
	 * the caller passes the bare name and lets each pattern decide. A percent sign inside the
	 * argument is copied through unchanged, because String.format parses only the pattern, not the
	 * values it inserts.
	 */
	static final String[] saveChangesPrompts = { "Do you want to save the changes you made to '%s'?", // english
			"Deseja salvar as alterações feitas a '%s'?", // portuguese
			"是否保存对 %s 的更改？", // simplified Chinese
			"'%s' 已被修改過，您是否要儲存檔案?", // traditional Chinese
			"Chcete uložit změny provedené v souboru %s?", // czech
			"Skal ændringerne i '%s' gemmes?", // danish
			"Sollen Ihre Änderungen in '%s' gespeichert werden?", // german
			"¿Desea guardar los cambios efectuados en '%s'?", // spanish
			"Tallennetaanko muutokset kohteeseen '%s'?", // finnish
			"Voulez-vous enregistrer les changements sous le nom de %s?", // french
			"Kívánja menteni '%s' változtatásait?", // hungarian
			"Salvare le modifiche apportate a '%s'?", // italian
			"'%s' への変更を保存しますか?", // japanese
			"'%s'의 변경 내용을 저장하시겠습니까?", // korean
			"Wilt u de wijzigingen in %s opslaan?", // dutch
			"Vil du lagre endringer i '%s'?", // norwegian
			"Czy zapisać zmiany w '%s'?", // polish
			"Salvaţi modificările făcute în '%s'?", // romanian
			"Сохранить изменения в файле '%s'?", // russian
			"Vill du spara ändringarna av '%s'?", // swedish
			"'%s' içinde yaptığınız değişiklikleri kaydetmek istiyor musunuz?" }; // turkish

	/**
	 * Messages saying a file is protected by a password, one per language, with the English
	 * sentence repeated at many positions including 0, 2, 3, 4 and 6. Japanese at index 12 ends
	 * with an ideographic full stop; the others have no final punctuation. No placeholder appears,
	 * so the file name is not part of the message. These entries report protection only; the
	 * separate table wrongPasswordMessages holds the text for a password that was entered but did
	 * not match.
	 */
	static final String[] passwordProtectedMessages = { "This file is password protected", // english
			"Este arquivo está protegida por senha", // portuguese
			"This file is password protected", // simplified Chinese
			"This file is password protected", // traditional Chinese
			"This file is password protected", // czech
			"Denne fil er beskyttet med adgangskode", // danish
			"This file is password protected", // german
			"This file is password protected", // spanish
			"Tämä tiedosto on salasanasuojattu", // finnish
			"Le fichier est protégé par un mot de passe", // french
			"A fájl jelszóval védett", // hungarian
			"This file is password protected", // italian
			"このファイルはパスワードで保護されています。", // japanese
			"This file is password protected", // korean
			"This file is password protected", // dutch
			"Denne fil er passordbeskyttet", // norwegian
			"Skoroszyt był chroniony hasłem", // polish
			"Acest fişier este protejată cu parolă", // romanian
			"This file is password protected", // russian
			"This file is password protected", // swedish
			"Bu dosya parola korumalı" }; // turkish

	/**
	 * Messages for an unrecognised file type, each built as a first line of text, a newline, then
	 * %s. Passing a file name through String.format puts it on its own second line:
	 * String.format(fileTypeUnrecognizedMessages[6], "data.bin") gives "Dateityp nicht erkannt", a
	 * newline, then "data.bin". Every entry keeps the placeholder at the end, and formatting any
	 * of them without an argument makes String.format throw MissingFormatArgumentException rather
	 * than leaving the second line blank.
	 */
	static final String[] fileTypeUnrecognizedMessages = { "File type not recognized\n%s", // english
			"Tipo de arquivo não reconhecida\n%s", // portuguese
			"File type not recognized\n%s", // simplified Chinese
			"File type not recognized\n%s", // traditional Chinese
			"File type not recognized\n%s", // czech
			"Filtype er ikke genkendelse\n%s", // danish
			"Dateityp nicht erkannt\n%s", // german
			"El tipo de archivo no reconocido\n%s", // spanish
			"File type not recognized\n%s", // finnish
			"Le type du fichier n'est pas reconnu\n%s", // french
			"Nem használható fájltípus\n%s", // hungarian
			"Impossibile riconoscere il tipo di file\n%s", // italian
			"ファイル形式が認識されません。\n%s", // japanese
			"File type not recognized\n%s", // korean
			"Bestandtype wordt niet herkend\n%s", // dutch
			"Filtype gjenkjennes ikke\n%s", // norwegian
			"File type not recognized\n%s", // polish
			"Tipul de fişier nu este recunoscut\n%s", // romanian
			"File type not recognized\n%s", // russian
			"File type not recognized\n%s", // swedish
			"Dosya türü tanınmıyor\n%s" }; // turkish

	/**
	 * Messages for an input file whose contents cannot be read as valid data, one per language.
	 * Only Portuguese, Danish, Japanese, Norwegian, Romanian and Turkish differ from the English
	 * sentence; every other position repeats it. None takes an argument, so the file name is not
	 * included in the text. Turkish at index 20 is the last element, and it must stay last for the
	 * language order to match the other tables.
	 */
	static final String[] invalidInputDataMessages = { "Invalid data in input file", // english
			"Dados inválidos está contido no arquivo de entrada", // portuguese
			"Invalid data in input file", // simplified Chinese
			"Invalid data in input file", // traditional Chinese
			"Invalid data in input file", // czech
			"Ugyldig dataværdi i inputfilen", // danish
			"Invalid data in input file", // german
			"Invalid data in input file", // spanish
			"Invalid data in input file", // finnish
			"Invalid data in input file", // french
			"Invalid data in input file", // hungarian
			"Invalid data in input file", // italian
			"入力ファイルに無効なデータがあります。", // japanese
			"Invalid data in input file", // korean
			"Invalid data in input file", // dutch
			"Ugyldige data i inndatafil", // norwegian
			"Invalid data in input file", // polish
			"Fişierul conţine date incorecte", // romanian
			"Invalid data in input file", // russian
			"Invalid data in input file", // swedish
			"Geçersiz veri yüklenemiyor" }; // turkish

	/**
	 * Messages for a link that cannot be followed, short phrases without final punctuation, line
	 * breaks or placeholders. Simplified and traditional Chinese at indexes 2 and 3 repeat the
	 * English text. This table and invalidLocationMessages below are read by the same language
	 * position, so index 9 gives "Lien non valide" here and "Emplacement non valide" there. The
	 * Korean entry at index 13 is phrased as a full sentence while most others are noun phrases,
	 * which matters only for layouts that size the message to its text.
	 */
	static final String[] invalidLinkMessages = { "Invalid link", // english
			"Vínculo inválido", // portuguese
			"Invalid link", // simplified Chinese
			"Invalid link", // traditional Chinese
			"Neplatný propojení", // czech
			"Ugyldigt hyperlink", // danish
			"Ungültige Verknüpfung", // german
			"Vínculo no es válido", // spanish
			"Linkki ei kelpaa", // finnish
			"Lien non valide", // french
			"Érvénytelen csatolás", // hungarian
			"Collegamento non valido", // italian
			"無効なリンク", // japanese
			"연결 잘못되었습니다", // korean
			"Ongeldig koppelingen", // dutch
			"Ugyldig kobling", // norwegian
			"Nieprawidłowy Łącze", // polish
			"Legătură incorectă", // romanian
			"Недопустимый связь", // russian
			"Ogiltig länk", // swedish
			"Geçersiz Bağlantı" }; // turkish

	/**
	 * Messages for a location that cannot be used, in the shared language order. The English
	 * sentence appears at indexes 0, 2 and 3. The Japanese entry at index 12 ends with an
	 * ideographic full stop, while the other entries have no final punctuation. None contains a
	 * line break or a placeholder, so each fits a single-line notice as stored, and the offending
	 * location, if it is to be shown, has to be displayed separately.
	 */
	static final String[] invalidLocationMessages = { "Invalid location", // english
			"Local inválido", // portuguese
			"Invalid location", // simplified Chinese
			"Invalid location", // traditional Chinese
			"Neplatný umístění", // czech
			"Ugyldigt placering", // danish
			"Ungültige Ort", // german
			"Ubicación no es válido", // spanish
			"Sijainti ei kelpaa", // finnish
			"Emplacement non valide", // french
			"Érvénytelen hely", // hungarian
			"Posizione non valido", // italian
			"の場所が正しくありません。", // japanese
			"위치 잘못되었습니다", // korean
			"Ongeldig locatie", // dutch
			"Ugyldig plassering", // norwegian
			"Nieprawidłowy położenie", // polish
			"Locaţie incorectă", // romanian
			"Недопустимый Положение", // russian
			"Ogiltig plats", // swedish
			"Geçersiz konum" }; // turkish

	/**
	 * Messages for a macro reference that cannot be resolved: a sentence ending in a colon, a
	 * newline, then %s for the reference itself. Example:
	 * String.format(macroReferenceInvalidMessages[0], "Sheet1!A1") gives "Macro reference is not
	 * valid:", a newline, then "Sheet1!A1". The Japanese entry uses a full-width colon. Each entry
	 * has exactly one %s, so a single argument fills it; String.format ignores any further
	 * arguments rather than failing on them.
	 */
	static final String[] macroReferenceInvalidMessages = { "Macro reference is not valid:\n%s", // english
			"Referência de macro não é válida:\n%s", // portuguese
			"宏引用无效:\n%s", // simplified Chinese
			"巨集參照無效:\n%s", // traditional Chinese
			"Makro odkaz není platný:\n%s", // czech
			"Makroreferencen er ugyldig:\n%s", // danish
			"Makrobezug ist ungültig:\n%s", // german
			"La referencia de la macro no es válida:\n%s", // spanish
			"Makro viittaus ei kelpaa:\n%s", // finnish
			"Macro référence non valide:\n%s", // french
			"Makró érvénytelen a hivatkozás:\n%s", // hungarian
			"Riferimento della macro non valido:\n%s", // italian
			"マクロ参照が正しくありません：\n%s", // japanese
			"매크로 참조가 잘못되었습니다:\n%s", // korean
			"Dit is een ongeldige macroverwijzing:\n%s", // dutch
			"Makro referansen er ugyldig:\n%s", // norwegian
			"Nieprawidłowe odwołanie do makro:\n%s", // polish
			"Referinţa macro nu este corectă:\n%s", // romanian
			"Недопустимая макрос ссылка:\n%s", // russian
			"Makroreferensen är ogiltig:\n%s", // swedish
			"Makro başvurusu geçerli değil:\n%s" }; // turkish

	/**
	 * Prompts shown when a macro fails at a cell, laid out as three lines: the error statement,
	 * the %s cell reference, and a question asking whether to continue, which suits a yes/no
	 * dialog. Example: String.format(macroErrorContinueMessages[0], "B7") gives "Macro error at
	 * cell", newline, "B7", newline, "Continue?". Every entry keeps the placeholder between two
	 * newlines, so a caller can rely on the cell text sitting on the middle line in any language.
	 */
	static final String[] macroErrorContinueMessages = { "Macro error at cell\n%s\nContinue?", // english
			"Erro de macro na célula\n%s\nContinuar?", // portuguese
			"宏错误出现在\n%s\n是否继续？", // simplified Chinese
			"巨集錯誤位置\n%s\n是否繼續?", // traditional Chinese
			"Chyba makra v buňce\n%s\nChcete pokračovat?", // czech
			"Makrofejl i celle\n%s\nFortsætte?", // danish
			"Makrofehler in dieser Zelle\n%s\nFortfahren?", // german
			"Error de la macro en la celda\n%s\n¿Desea continuar?", // spanish
			"Makrovirhe solussa\n%s\nHaluatko jatkaa?", // finnish
			"Erreur de macro à la cellule\n%s\nContinuer?", // french
			"Makróhiba a cellában\n%s\nFolytatja?", // hungarian
			"Errore della macro nella cella\n%s\nContinuare?", // italian
			"マクロ エラー\n%s\n続けますか?", // japanese
			"다음 셀에서 매크로 오류가 있습니다\n%s\n계속하시겠습니까?", // korean
			"Macrofout in cel\n%s\nWilt u doorgaan?", // dutch
			"Makrofeil i celle\n%s\nVil du fortsette?", // norwegian
			"Błąd makra w komórce\n%s\nCzy kontynuować?", // polish
			"Eroare de macrocomandă în celula\n%s\nContinuaţi?", // romanian
			"Ошибка макроса в ячейке\n%s\nПродолжить?", // russian
			"Makrofel vid cell\n%s\nVill du fortsätta?", // swedish
			"Hücrede makro hatası\n%s\nDevam edilsin mi?" }; // turkish

	/**
	 * Prompts for a macro stopped partway through, with the same three-line shape as the error
	 * prompts above: statement, newline, %s for the cell, newline, continue question. In English
	 * the two tables differ only in the first line, and both take a single argument, so code that
	 * formats one can format the other the same way. Example at index 15: "Makro avbrutt ved
	 * celle", a newline, the cell text, a newline, then "Vil du fortsette?".
	 */
	static final String[] macroInterruptedMessages = { "Macro interrupted at cell\n%s\nContinue?", // english
			"Macro interrompida na célula\n%s\nContinuar?", // portuguese
			"宏中断出现在\n%s\n是否继续？", // simplified Chinese
			"巨集中斷位置\n%s\n是否繼續?", // traditional Chinese
			"Makro přerušeno v buňce\n%s\nChcete pokračovat?", // czech
			"Makroen er blevet afbrudt i celle\n%s\nFortsætte?", // danish
			"Makro wurde an der Zelle unterbrochen\n%s\nFortfahren?", // german
			"Interrupción de la macro en la celda\n%s\n¿Desea continuar?", // spanish
			"Makro keskeytyi solussa\n%s\nHaluatko jatkaa?", // finnish
			"Macro interrompue à la cellule\n%s\nContinuer?", // french
			"Makró megszakadt a cellánál\n%s\nFolytatja?", // hungarian
			"Macro interrotta alla cella\n%s\nContinuare?", // italian
			"マクロを中止しました\n%s\n続けますか?", // japanese
			"다음 셀에서 매크로가 중단되었습니다\n%s\n계속하시겠습니까?", // korean
			"De macro is onderbroken bij cel\n%s\nWilt u doorgaan?", // dutch
			"Makro avbrutt ved celle\n%s\nVil du fortsette?", // norwegian
			"Makro przerwane w komórce\n%s\nCzy kontynuować?", // polish
			"Macrocomandă întreruptă în celula\n%s\nContinuaţi?", // romanian
			"Макрос прерван в ячейке\n%s\nПродолжить?", // russian
			"Makro avbrutet vid cell\n%s\nVill du fortsätta?", // swedish
			"Makronun kesildiği hücre\n%s\nDevam edilsin mi?" }; // turkish

	/**
	 * Default macro name patterns, each with one %d placed directly after the word:
	 * String.format(defaultMacroNames[18], 2) gives the Russian word followed by 2. Because the
	 * specifier is %d, the argument has to be an integer type; passing a String makes
	 * String.format throw IllegalFormatConversionException. A negative counter would be formatted
	 * with a leading minus sign, and zero gives the word followed by 0, so the numbering the
	 * caller passes in alone decides what names appear.
	 */
	static final String[] defaultMacroNames = { "Macro%d", // english
			"Macro%d", // portuguese
			"Macro%d", // simplified Chinese
			"Macro%d", // traditional Chinese
			"Makro%d", // czech
			"Makro%d", // danish
			"Makro%d", // german
			"Macro%d", // spanish
			"Makro%d", // finnish
			"Macro%d", // french
			"Makró%d", // hungarian
			"Macro%d", // italian
			"Macro%d", // japanese
			"Macro%d", // korean
			"Macro%d", // dutch
			"Makro%d", // norwegian
			"Makro%d", // polish
			"Macro%d", // romanian
			"Макрос%d", // russian
			"Makro%d", // swedish
			"Makro%d" }; // turkish

	/**
	 * Messages rejecting a name that contains characters which are not allowed, one per language.
	 * English repeats at indexes 0, 2, 3, 13 and 18. The Hungarian entry at index 10 speaks of a
	 * sheet name, while most others say only "name", so the wording of a slot can be narrower in
	 * some languages. The message carries no placeholder, so the rejected characters themselves
	 * are not shown in it.
	 */
	static final String[] invalidNameCharsMessages = { "Name contains invalid characters", // english
			"Nome contém caracteres inválidos", // portuguese
			"Name contains invalid characters", // simplified Chinese
			"Name contains invalid characters", // traditional Chinese
			"Název obsahuje neplatné znaky", // czech
			"Navnet indeholder ugyldige tegn", // danish
			"Der Name enthält ungültige Zeichen", // german
			"El nombre contiene caracteres no válidos", // spanish
			"Nimi on merkkejä, jotka eivät kelpaa", // finnish
			"Le nom contient des caractères non valides", // french
			"Lap neve érvénytelen karaktereket tartalmaz", // hungarian
			"Il nome contiene caratteri non validi", // italian
			"名前に不正な文字が含まれています", // japanese
			"Name contains invalid characters", // korean
			"De naam bevat ongeldige tekens", // dutch
			"Navnet inneholder ugyldige tegn", // norwegian
			"Nazwa zawiera niewłaściwe znaki", // polish
			"Numele conţine caractere incorecte", // romanian
			"Name contains invalid characters", // russian
			"Namnet innehåller ogiltiga tecken", // swedish
			"Adın geçersiz karakterler içeriyor" }; // turkish

	/**
	 * Messages for a name that clashes with an existing one. English appears at most positions;
	 * Danish, Finnish, Hungarian, Japanese, Norwegian, Polish, Romanian and Turkish have their own
	 * text. The Hungarian, Japanese and Polish entries refer to sheet names specifically, so the
	 * table reads naturally in those languages only where a sheet is being named. The Japanese
	 * entry is a full sentence ending in an ideographic full stop; none of the entries carries a
	 * placeholder.
	 */
	static final String[] nameNotUniqueMessages = { "Name must be unique", // english
			"Name must be unique", // portuguese
			"Name must be unique", // simplified Chinese
			"Name must be unique", // traditional Chinese
			"Name must be unique", // czech
			"Navn skal være entydigt", // danish
			"Name must be unique", // german
			"Name must be unique", // spanish
			"Nimi on oltava ainutkertaisia", // finnish
			"Name must be unique", // french
			"Egyedi lapnevek szükségesek", // hungarian
			"Name must be unique", // italian
			"シート名を他のシートと同じ名前に変更することはできません。", // japanese
			"Name must be unique", // korean
			"Name must be unique", // dutch
			"Navnet må være unikt", // norwegian
			"Nazwy arkusza nie mogą się powtarzać", // polish
			"Numele trebuie să fie unice", // romanian
			"Name must be unique", // russian
			"Name must be unique", // swedish
			"Adın benzersiz olmalı" }; // turkish


    // ===== from SpreadsheetMessages.5.java =====
    // Arrays of localized message strings for the spreadsheet's no-data, no-room, not-found,
    // AutoFilter, password, replace and validation prompts.

  static final String[] noDataMessages = {
      "No data was selected to parse",
      "Nenhum dado foi selecionado para analisar",
      "未选定要分列的数据",
      "未選定要剖析的資料",
      "Nebyla vybrána žádná data k rozložení",
      "Kunne ikke opdele teksten, da der ikke var nogen markerede data",
      "Es wurden keine Daten zur Analyse markiert",
      "No se seleccionaron datos para redistribuir",
      "Mitään tietoa ei ole valittu jäsennettäväksi",
      "Aucune donnée à convertir n'a été sélectionnée",
      "Nincs kijelölt adat a daraboláshoz",
      "Non è stato selezionato alcun dato da analizzare",
      "データが選択されていません",
      "구문 분석할 데이터가 선택되지 않았습니다",
      "Er zijn geen gegevens geselecteerd om over kolommen te verdelen",
      "Ingen data ble merket for å deles opp",
      "Nie zaznaczono żadnych danych do rozdzielenia",
      "Nu au fost selectate date pentru interpretare",
      "Не выделены данные для разбора",
      "Inga data var markerade",
      "İnceleme için veri seçilmedi"
  };
  /**
   * Messages when cells cannot be inserted for lack of room. Several languages use one generic
   * sentence that the column, row and sheet tables below repeat word for word, for example
   * Portuguese "Sem espaço para inserir" at index 1, while English and a few others name the
   * object. The four tables are chosen by what is being inserted and share the language order, so
   * the same index lands on the same language in each of them.
   */
  static final String[] noRoomCellsMessages = {
      "No room to insert cells",
      "Sem espaço para inserir",
      "No room to insert cells",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte celler",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert cells",
      "No room to insert cells",
      "Kevés a hely cellák beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in celler",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera celule",
      "Нет места для вставки",
      "No room to insert cells",
      "Hücreler ekleyecek yer yok"
  };
  /**
   * Column variant of the insertion messages. Compared with the cells table, only the English-text
   * entries at indexes 0, 2, 8, 9 and 19 and the Danish, Hungarian, Norwegian, Romanian and
   * Turkish entries change; every other language repeats the same generic sentence. A user in
   * those languages therefore sees identical text whether cells, columns, rows or a sheet could
   * not be inserted. Example at index 5: "Der er ikke nok rum at indsætte kolonner".
   */
  static final String[] noRoomColumnsMessages = {
      "No room to insert columns",
      "Sem espaço para inserir",
      "No room to insert columns",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte kolonner",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert columns",
      "No room to insert columns",
      "Kevés a hely oszlopok beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in kolonner",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera coloane",
      "Нет места для вставки",
      "No room to insert columns",
      "Sütunlar ekleyecek yer yok"
  };
  /**
   * Row variant of the insertion messages, differing from the cells and columns tables in the same
   * slots: the English-text entries and the Danish, Hungarian, Norwegian, Romanian and Turkish
   * ones. Example at index 5: "Der er ikke nok rum at indsætte rækker"; at index 15: "Ikke nok
   * plass for å sette in rader". The Hungarian entry at index 10 uses the singular form of the
   * noun while its column counterpart uses the plural. No entry carries a placeholder, so the
   * number of rows is not reported.
   */
  static final String[] noRoomRowsMessages = {
      "No room to insert rows",
      "Sem espaço para inserir",
      "No room to insert rows",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte rækker",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert rows",
      "No room to insert rows",
      "Kevés a hely sor beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in rader",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera rânduri",
      "Нет места для вставки",
      "No room to insert rows",
      "Satırlar ekleyecek yer yok"
  };
  /**
   * Sheet variant of the insertion messages, the last of the four tables selected by the kind of
   * object being inserted. It follows the same pattern of changing only the English-text entries
   * and the Danish, Hungarian, Norwegian, Romanian and Turkish ones. Example at index 20: "Sayfa
   * ekleyecek yer yok"; at index 17: "Spaţiu insuficient a insera foaie". As in the others,
   * Japanese at index 12 and Korean at index 13 give the generic sentence, without naming the
   * sheet.
   */
  static final String[] noRoomSheetMessages = {
      "No room to insert sheet",
      "Sem espaço para inserir",
      "No room to insert sheet",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte et ark",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert sheet",
      "No room to insert sheet",
      "Kevés a hely lap beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in ark",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera foaie",
      "Нет места для вставки",
      "No room to insert sheet",
      "Sayfa ekleyecek yer yok"
  };
  /**
   * Messages when pasted data does not fit the space available. Most positions hold the English
   * sentence; own text exists only for traditional Chinese, Danish, Hungarian, Japanese,
   * Norwegian, Romanian, Russian and Turkish. The traditional Chinese and Russian entries repeat
   * the generic sentence from the insertion tables above, so those languages show the same words
   * for a failed paste as for a failed insert. No entry carries a placeholder.
   */
  static final String[] noRoomPasteMessages = {
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "空間不夠，無法插入",
      "No room to paste data",
      "Der er ikke nok rum at indsætte data",
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "Kevés a hely adat beilleszteni",
      "No room to paste data",
      "データを貼り付けるスペースがありません。",
      "No room to paste data",
      "No room to paste data",
      "Ikke nok plass for å lime inn data",
      "No room to paste data",
      "Spaţiu insuficient lipiţi date",
      "Нет места для вставки",
      "No room to paste data",
      "Yapıştır ekleyecek yer yok"
  };
  /**
   * Messages for a search that finds nothing, one per language, with no placeholder, so the search
   * text is not echoed back. Lengths vary widely: English "Not found" and Korean at index 13 are a
   * few characters, while Japanese at index 12 is a full sentence about no data matching the
   * search conditions. Simplified and traditional Chinese at indexes 2 and 3 both mention a cell,
   * and Swedish at index 19 speaks of text, so the wording is more specific in those slots than in
   * English.
   */
  static final String[] notFoundMessages = {
      "Not found",
      "Não localizado",
      "未找到单元格",
      "找不到所要找的儲存格",
      "Nebyl nalezen",
      "Ikke fundet",
      "Nicht gefunden",
      "Imposible encontrar",
      "Ei löytynyt",
      "Introuvable",
      "Nem található",
      "Non trovato",
      "検索条件に一致するデータは見つかりません。",
      "없습니다",
      "Niet gevonden",
      "Ikke funnet",
      "Nie można odnaleźć",
      "Negăsit",
      "Не найден",
      "Texten hittas inte",
      "Bulunamadı"
  };
  /**
   * Messages for an action refused while AutoFilter is on, one per language. Simplified and
   * traditional Chinese, Japanese, Korean and Russian are worded about inserting or deleting
   * columns, while English and most others speak of any action; Turkish at index 20 instead tells
   * the user to turn AutoFilter off and try again. German at index 6 holds the English sentence.
   * No entry has a placeholder or a line break.
   */
  static final String[] autoFilterActiveMessages = {
      "You cannot do this while AutoFilter is on",
      "Não é possível enquanto o comando 'AutoFiltro' está ligado",
      "当“自动筛选”生效时，不能在清单中插入或删除数据列",
      "當在使用自動篩選功能時無法插入或刪除欄",
      "Tento příkaz nelze použít pokud je zapnut příkaz Automatický filtr",
      "Du kan ikke gøre dette mens AutoFilter er aktiveret",
      "You cannot do this while AutoFilter is on",
      "Imposible mientras esté activado el comando Autofiltro",
      "Ei onnistu jos pikasuodatus on käytössä",
      "Impossible pendant le filtre automatique est active",
      "Ez a parancs nem használható az AutoSzûrõ be van kapcsolva",
      "Impossibile mentre il comando Filtro automatico è attivo",
      "オートフィルタがオンになっている状態で列の挿入や削除はできません",
      "[자동 필터] 명령이 실행 중일 때는 열을 삽입하거나 삭제할 수 없습니다",
      "Deze opdracht kan niet worden gebruikt terwijl de opdracht AutoFilter is ingeschakeld",
      "Kan du ikke mens Autofilter-kommandoen er aktivert",
      "Nie jest możliwe, gdy włączone jest polecenie Autofiltr",
      "Imposibil de operaţiei cât timp este activată comanda Filtrare automată",
      "Невозможна вставка или удаление столбцов из списка с фильтром",
      "Du kan inte göra så medan Autofilter är aktiv",
      "Otomatik Süz'ü kapatın ve yeniden deneyin"
  };
  /**
   * Messages for a password that does not match, one per language. Unlike most tables, every
   * position from 0 to 20 holds its own translation rather than a repeat of the English text. This
   * table is separate from passwordProtectedMessages, which only reports that a file is protected;
   * the two are picked by whether a password has already been tried. No entry carries a
   * placeholder, so the entered password never appears in the message.
   */
  static final String[] wrongPasswordMessages = {
      "The password you supplied is not correct",
      "A senha fornecida não está correta",
      "输入的密码不正确",
      "密碼不符",
      "Zadané heslo není správné",
      "Du har angivet en forkert adgangskode",
      "Das eingegebene Kennwort ist ungültig",
      "La contraseña es incorrecta",
      "Kirjoittamasi salasana ei ole oikea",
      "Mot de passe incorrect",
      "A beírt jelszó érvénytelen",
      "La password fornita non è corretta",
      "入力したパスワードは間違っています",
      "암호가 잘못되었습니다",
      "Het wachtwoord is onjuist",
      "Passordet du angav, er ikke riktig",
      "Podane hasło nie jest poprawne",
      "Parola furnizată nu este corectă",
      "Неверныйпароль",
      "Felaktigt lösenord",
      "Yazdığınız parola doğru değil"
  };
  /**
   * Questions asking whether to overwrite the contents of the destination cells, one per language,
   * for a yes/no confirmation. The Hungarian entry at index 10 is split into a statement that the
   * target range is not empty and a separate question, and the Dutch entry at index 14 asks
   * specifically about non-empty cells. None carries a placeholder, so the destination range is
   * not named. Spanish at index 7 opens with an inverted question mark.
   */
  static final String[] replaceDestinationMessages = {
      "Do you want to replace the contents of the destination cells?",
      "Deseja substituir o conteúdo das células de destino?",
      "是否替换目标单元格内容？",
      "您是否要取代目標儲存格的內容?",
      "Chcete zaměnit obsah cílových buněk?",
      "Skal de udfyldte celler i destinationen overskrives?",
      "Sollen die Inhalte der Zellen des Zielbereichs überschrieben werden?",
      "¿Desea reemplazar el contenido de las celdas de destino?",
      "Haluatko korvata kohdealueen sisällön?",
      "Voulez-vous remplacer le contenu des cellules de destination?",
      "A céltartomány nem üres. Kívánja felülírni?",
      "Sostituire il contenuto delle celle di destinazione?",
      "コピーまたは移動先のセルの内容を置き換えますか?",
      "대상 셀의 내용을 바꾸시겠습니까?",
      "Wilt u de niet-lege cellen in het doelbereik overschrijven?",
      "Vil du overskrive innholdet i cellene du flytter informasjonen til?",
      "Czy zamienić zawartość komórek docelowych?",
      "Înlocuiţi conţinutul celulelor destinaţie?",
      "Заменить содержимое конечных ячеек?",
      "Vill du ersätta innehållet i dessa celler med informationen som du flyttar?",
      "Hedef hücrelerin içeriği değişsin mi?"
  };
  /**
   * Prompts for a selection that holds more than one kind of validation, each a statement followed
   * by a question asking whether to erase the current settings and continue. The break between the
   * two sentences is a newline in some entries, such as English, Danish and Finnish, and a
   * carriage return in others, such as Portuguese, German and Japanese. Code that splits these
   * messages into lines or measures their height therefore has to treat both characters as line
   * breaks.
   */
  static final String[] validationConflictMessages = {
      "The selection contains more than one type of validation.\nErase current settings and continue?",
      "A seleção contém mais de um tipo de validação.\rApagar configurações atuais e continuar?",
      "选定区域含有多种类型的数据有效性。\r是否清除当前设置并继续?",
      "這個選定區包含多種資料驗證方式。\r您要刪除目前設定並繼續嗎?",
      "Výběr obsahuje více než jeden typ ověření.\rChcete smazat aktuální nastavení a pokračovat?",
      "Det markerede område indeholder flere typer validering.\nVil du slette de aktuelle indstillinger og fortsætte?",
      "Die Auswahl enthält mehr als eine Prüfungsart.\rSollen die aktuellen Einstellungen gelöscht und dann fortgefahren werden?",
      "La selección contiene más de un tipo de validación.\r¿Desea eliminar la configuración actual y continuar?",
      "Valinnassa on useita erilaisia kelpoisuustarkistuksia.\nHaluatko poistaa nykyiset asetukset ja jatkaa?",
      "La sélection contient plus d'un type de validation.\nEfface les paramètres actuels et continuer?",
      "A kijelölés egynél több érvényesítés-típust tartalmaz.\nTörli a jelenlegi beállításokat és folytatja?",
      "La selezione contiene più di un tipo di convalida.\rCancellare le impostazioni correnti e continuare?",
      "選択範囲には複数の入力規則が設定されています。\r現在の設定を消去し、続けますか?",
      "하나 이상의 유효성 유형을 선택해야 합니다.\r현재 설정을 지우고 계속하시겠습니까?",
      "De selectie bevat verschillende validatietypen.\rWilt u de actieve instellingen wissen en doorgaan?",
      "Det merkede området inneholder mer enn én type validering.\nVil du slette gjeldende innstillinger og fortsette?",
      "W zaznaczonym obszarze znajduje się więcej niż jeden typ sprawdzania poprawności.\rCzy usunąć aktualne ustawienia i kontynuować?",
      "Selecţia conţine mai mult de un tip de validare.\nŞtergeţi setările curente şi continuaţi?",
      "В выделенном диапазоне определено более одного условия.\rУдалить текущие параметры и продолжить?",
      "Markeringen innehåller flera validationtyp.\nRadera de aktuella inställningarna och fortsätta?",
      "Bu seçim birden fazla geçerlilik türü içeriyor.\nŞimdiki ayarlar silinsin ve devam edilsin mi?"
  };

    // ===== from SpreadsheetMessages.6.java =====
    // This section holds the static tables of localized message strings,
    // default sheet name patterns and file filter labels used by the spreadsheet.


    static final String[] singleColumnMessages = {
        "Selection must be a single column",
        "A seleção deve ser um único coluna",
        "选定区域只能是单列",
        "只能選擇一欄",
        "Výběr může obsahovat pouze jediný sloupec",
        "Et markeret område kan bestå af en enkelt kolonne",
        "Die Markierung darf nur aus einer einzelnen Spalte bestehen",
        "La selección puede ser una única columna",
        "Valinnassa voi olla vain yksi sarake",
        "La sélection doit être une colonne unique",
        "Csak egy oszlop szerepelhet a kijelölésben",
        "La selezione deve essere limitata a una sola colonna",
        "選択できるのは 1 列だけです",
        "한 열만 선택할 수 있습니다",
        "De selectie mag uitsluitend één kolom bevatten",
        "Bare en enkelt kolonne kan merkes",
        "Zaznaczony obszar może być tylko pojedynczą kolumną",
        "Selecţia trebuie să fie numai o singură coloană",
        "Выделить здесь можно только один столбец",
        "Markeringen kan bara bestå av en kolumn",
        "Seçim ancak tek bir sütun olabilir"
    };

    /**
     * Default sheet name patterns, each with one %d, in the shared language order despite the
     * table's name suggesting finished names. String.format(sheetNames[4], 1) gives "List1" for
     * Czech and String.format(sheetNames[1], 2) gives "Planilha2" for Portuguese. Some languages
     * share a pattern: Danish and Norwegian both use "Ark%d" at indexes 5 and 15, and Dutch and
     * Swedish both use "Blad%d" at 14 and 19. Simplified and traditional Chinese, Japanese and
     * Korean keep the English pattern.
     */
    static final String[] sheetNames = {
        "Sheet%d",
        "Planilha%d",
        "Sheet%d",
        "Sheet%d",
        "List%d",
        "Ark%d",
        "Blatt%d",
        "Hoja%d",
        "Taulukko%d",
        "Feuille%d",
        "Lap%d",
        "Foglio%d",
        "Sheet%d",
        "Sheet%d",
        "Blad%d",
        "Ark%d",
        "Arkusz%d",
        "Foaie%d",
        "Лист%d",
        "Blad%d",
        "Sayfa%d"
    };

    /**
     * Messages for an input file that cannot be opened, each with one %s for the file name. All
     * entries except Japanese put a newline before %s, so the name appears on its own line; the
     * Japanese entry at index 12 places the name inside the sentence with no line break. Because
     * the placeholder position varies by language, the message has to be produced by formatting
     * the whole pattern, not by appending the name to a fixed prefix.
     */
    static final String[] inputFileErrors = {
        "Unable to open input file\n%s",
        "Não é possível abrir o arquivo de entrada\n%s",
        "不能读取文件\n%s",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "Der kan ikke åbnes inputfilen\n%s",
        "Datei kann nicht geöffnet werden\n%s",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "入力したファイル %s を開くことができません。",
        "Unable to open input file\n%s",
        "Unable to open input file\n%s",
        "Kan ikke åpne inndatafil\n%s",
        "Odczyt pliku nie jest możliwy\n%s",
        "Imposibil de deschidă fişierul\n%s",
        "Невозможно прочитать файл\n%s",
        "Unable to open input file\n%s",
        "Giriş dosya açılamıyor\n%s"
    };

    /**
     * Messages for an output file that cannot be opened, the write-side counterpart of
     * inputFileErrors with the same single %s. Most entries are the English sentence followed by a
     * newline and the file name. The Japanese entry at index 12 starts with the placeholder, so
     * formatting it begins the text with the name, and the Russian entry at index 18 is worded
     * about saving the document. Formatting without an argument throws
     * MissingFormatArgumentException.
     */
    static final String[] outputFileErrors = {
        "Unable to open output file\n%s",
        "Não é possível abrir o arquivo de saída\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Der kan ikke åbnes outputfilen\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "%s を開くことができません。",
        "Unable to open output file\n%s",
        "Unable to open output file\n%s",
        "Kan ikke åpne utfil\n%s",
        "Unable to open output file\n%s",
        "Imposibil de deschidă fişierul\n%s",
        "Ошибка сохранения документа\n%s",
        "Unable to open output file\n%s",
        "Çıkış dosya açılamıyor\n%s"
    };

    /**
     * The rejected-value message followed by a period, a newline and a question asking whether to
     * continue, suited to a dialog that lets the user accept the value anyway. Its first line
     * matches the bare statement in invalidValueMessages2 for each language. Example at index 18:
     * "Введенное значение неверно.", a newline, then "Продолжить?". Spanish at index 7 opens its
     * question with an inverted question mark. No placeholder appears, so the entered value is not
     * repeated.
     */
    static final String[] invalidValueMessages = {
        "The value you entered is not valid.\nContinue?",
        "O valor inserido não é válido.\nContinuar?",
        "输入值非法\n是否继续?",
        "您所輸入的值不正確\n您要繼續嗎?",
        "Zadaná hodnota není platná.\nChcete pokračovat?",
        "Du har indtastet en ugyldig værdi.\nFortsæt?",
        "Der eingegebene Wert ist ungültig.\nFortfahren?",
        "Valor no válido.\n¿Desea continuar?",
        "Kirjoittamasi arvo ei kelpaa.\nHaluatko jatkaa?",
        "La valeur entrée n'est pas valide.\nVoulez-vous continuer?",
        "A beírt érték érvénytelen.\nTovább?",
        "Valore immesso non valido.\nContinuare?",
        "入力した値は正しくありません。\n続けますか?",
        "입력한 값이 잘못되었습니다.\n계속하시겠습니까?",
        "De waarde die u hebt ingevoerd is ongeldig.\nDoorgaan?",
        "Den angitte verdien er ugyldig.\nFortsett?",
        "Wprowadzona wartość jest nieprawidłowa.\nCzy kontynuować?",
        "Valoarea introdusă nu este corectă.\nContinuaţi?",
        "Введенное значение неверно.\nПродолжить?",
        "Värdet du angav är inte giltigt.\nVill du fortsätta?",
        "Girdiğiniz değer geçerli değil.\nDevam edilsin mi?"
    };

    /**
     * Questions asking whether to update a workbook's links now, one per language, with two
     * sentences on one line and no line break or placeholder. English repeats at indexes 0, 2, 3,
     * 12 and 13. The text is worded for a yes/no answer, so the dialog built around it decides
     * what a refusal means. Spanish at index 7 marks its question with an inverted question mark,
     * and Turkish at index 20 remains the last element.
     */
    static final String[] workbookLinkMessages = {
        "This workbook contains links. Do you want to update them now?",
        "Esta pasta de trabalho contém vínculos. Deseja atualizar esses agora?",
        "This workbook contains links. Do you want to update them now?",
        "This workbook contains links. Do you want to update them now?",
        "Tento sešit obsahuje propojení. Chcete aktualizovat je dotaz?",
        "Denne projektmappe indeholder kæder. Vil du opdatere dem nu?",
        "Diese Arbeitsmappe enthält Verknüpfungen. Möchten Sie diese jetzt aktualisieren?",
        "Este libro contiene vínculos. ¿Desea actualizar esos ahora?",
        "Tässä työkirjassa on linkkejä. Haluatko päivittää nämä nyt?",
        "Ce classeur contient des liaisons. Voulez-vous les mettre à jour maintenant?",
        "Ez a munkafüzet olyan csatolás. Kívánja frissíteni a csatolásokat most?",
        "La cartella di lavoro contiene collegamenti. Aggiornare adesso?",
        "This workbook contains links. Do you want to update them now?",
        "This workbook contains links. Do you want to update them now?",
        "Deze werkmap bevat koppelingen. Wilt u nu bijwerken?",
        "Arbeidsboken inneholder koblinger. Vil du oppdatere dem nå?",
        "Ten skoroszyt zawiera łącza. Czy chcesz zaktualizować te teraz?",
        "Acest registru de lucru conţine legături. Le actualizaţi nouă?",
        "Книга содержит связь. Обновить запроса?",
        "Denna arbetsbok innehåller länkar. Vill du uppdatera dessa nu?",
        "Bu çalışma kitabı başka bağlantılar içeriyor. Güncelleştirmek şimdi istiyor musunuz?"
    };

    /**
     * Messages for a file that does not contain a workbook, one per language. The English sentence
     * fills most positions; Portuguese, Danish, Japanese, Norwegian, Romanian and Turkish have
     * their own text. No entry has a placeholder, so the file name does not appear. Japanese at
     * index 12 ends with an ideographic full stop while the others end without punctuation.
     */
    static final String[] workbookNotFoundMessages = {
        "Workbook not found in file",
        "Pasta de trabalho não encontrado no arquivo",
        "Workbook not found in file",
        "Workbook not found in file",
        "Workbook not found in file",
        "Projektmappe ikke fundet i filen",
        "Workbook not found in file",
        "Workbook not found in file",
        "Workbook not found in file",
        "Workbook not found in file",
        "Workbook not found in file",
        "Workbook not found in file",
        "ファイル内にワークブックが見つかりません。",
        "Workbook not found in file",
        "Workbook not found in file",
        "Finner ikke arbeidsboken i filen",
        "Workbook not found in file",
        "Registru de lucru negăsit în fişier",
        "Workbook not found in file",
        "Workbook not found in file",
        "Çalışma Kitabıdosya bulunamadı"
    };

    /**
     * Messages refusing a change to only part of a merged cell, translated at every position from
     * 0 to 20 rather than repeating English. This table sits alongside arrayMessages below and the
     * earlier arrayFormulaErrors, which cover a partial change to an array and an array formula
     * placed in merged cells; all three use the same language order. Example at index 6: "Kann
     * Teil einer verbundenen Zelle nicht ändern". No entry has a placeholder.
     */
    static final String[] mergedCellMessages = {
        "You cannot change part of a merged cell",
        "Você não pode alterar parte de uma célula mesclada",
        "不能对合并单元格作部分改动",
        "無法改變合併儲存格中的一部份",
        "Nelze změnit část sloučené buňky",
        "Du kan ikke ændre dele af flettede celler",
        "Kann Teil einer verbundenen Zelle nicht ändern",
        "Imposible cambiar parte de una celda combinada",
        "Et voi muuttaa yhdistettyä solua",
        "Vous ne pouvez pas modifier partie d'une cellule fusionnée",
        "Az egyesített cella része nem módosítható",
        "Impossibile modificare una parte di una cella unita",
        "結合されたセルの一部を変更することはできません",
        "병합된 셀의 일부분을 변경할 수 없습니다",
        "U kunt niet een deel van een samengevoegde cel wijzigen",
        "Du kan ikke endre deler av en sammenslått celle",
        "Nie można zmienić części scalonej komórki",
        "Imposibil de modificat o parte a unei celule îmbinate",
        "Изменить часть объединенной ячейки невозможно",
        "Du kan inte ändra en del av en sammanfogad cell",
        "Birleştirilmiş hücrenin bir kısmı değiştirilemez"
    };

    /**
     * Messages refusing a change to only part of an array, every position holding its own
     * translation. Read together with mergedCellMessages above, one index gives both messages in
     * one language: at index 10 these are "Az egyesített cella része nem módosítható" and
     * "Tömbrész nem módosítható". The strings carry no placeholder, line break or final
     * punctuation, so they fit a single-line notice as stored.
     */
    static final String[] arrayMessages = {
        "You cannot change part of an array",
        "Você não pode alterar parte de uma matriz",
        "不能改变数组的某一部分",
        "您不能只改變一個陣列中的一部份",
        "Nelze změnit část matice",
        "Du kan ikke ændre dele af en matrix",
        "Teile eines Arrays können nicht geändert werden",
        "Imposible cambiar parte de una matriz",
        "Et voi muuttaa matriisin osaa",
        "Vous ne pouvez pas modifier partie d'une matrice",
        "Tömbrész nem módosítható",
        "Impossibile modificare parte di una matrice",
        "配列の一部を変更できません",
        "배열을 부분적으로 변경할 수 없습니다",
        "U kunt niet een deel van een matrix wijzigen",
        "Du kan ikke endre deler av en matrise",
        "Zmiana części tablicy nie jest możliwa",
        "Imposibil de modificat o parte a unei matrice",
        "Нельзя изменять часть массива",
        "Du kan inte ändra en del av en matris",
        "Dizinin bir parçasını değiştiremezsiniz"
    };

    /**
     * File filter labels as a two-dimensional table: the row is the language position, 21 rows in
     * the shared order, and the column is the kind of file, with workbook files at column 0, text
     * files at 1 and templates at 2. Example: fileFilterNames[6][2] gives "Mustervorlagen" and
     * fileFilterNames[0][1] gives "Text Files". Each row holds three entries, so a column index of
     * 3 or more throws ArrayIndexOutOfBoundsException. The formatNames table below uses the same
     * row order for its own longer lists.
     */
    static final String[][] fileFilterNames = {
        {"Excel Files",   "Text Files",    "Templates"},
        {"Arquivos Excel",  "Arquivos Texto",  "Modelos"},
        {"Excel 文件",    "文本 文件",    "模板"},
        {"Excel 檔案",    "文字 檔案",    "範本"},
        {"Soubory Excel",  "Soubory Text",  "Šablony"},
        {"Excel-Filer",    "Tekst-Files", "Skabelon"},
        {"Excel-Dateien",  "Text-Dateien",  "Mustervorlagen"},
        {"Archivos de Excel",   "Archivos de Texto",  "Plantillas"},
        {"Excel-Tiedostot",  "Tekstt-Tiedostot",  "Mallitiedostot"},
        {"Fichiers Excel",   "Fichiers Texte",  "Modèles"},
        {"Excel Fájlok",  "Szöveg Fájlok",  "Sablonok"},
        {"File Excel",    "File Testo", "Modelli"},
        {"Excel ファイル",    "文字列 ファイル",    "テンプレート"},
        {"Excel 파일",    "텍스트 파일",    "서식 파일"},
        {"Excel Bestanden",  "Tekst Bestanden",  "Sjablonen"},
        {"Excel-Filer",    "Tekst-Filer", "Maler"},
        {"Pliki Excel",  "Pliki Tekstowe",  "Szablony"},
        {"Fişiere Excel",   "Fişiere Text",  "Şabloane"},
        {"Файлы Excel",    "Файлы Текстовый",    "Шаблоны"},
        {"Excel Filer",    "Text Filer",    "Mallar"},
        {"Excel Dosyaları",   "Metin Dosyaları",  "Şablonlar"}
    };

    // ===== from SpreadsheetMessages.7.java =====
    // Table of localised spreadsheet file-format names, one row per language,
    // each row listing the save-type labels in the same order.

    // format names, one row per language
    static final String[][] formatNames = {
        {   // English
            "Excel Workbook (*.xlsx)",
            "Excel Macro-Enabled Workbook (*.xlsm)",
            "Excel 97-2003 Workbook (*.xls)",
            "Excel 95 Workbook (*.xls)",
            "Excel 5.0 Workbook (*.xls)",
            "Excel 4.0 Worksheet (*.xls)",
            "Excel 3.0 Worksheet (*.xls)",
            "Excel 2.0 Worksheet (*.xls)",
            "Pocket Excel 2.0 Workbook (*.pxl)",
            "Pocket Excel 1.0 Workbook (*.pxl)",
            "CSV (Comma delimited) (*.csv)",
            "Text (Tab delimited) (*.txt)",
            "Excel Template (*.xltx)",
            "Excel Macro-Enabled Template (*.xltm)",
            "Excel 97-2003 Template (*.xlt)",
            "Excel 95 Template (*.xlt)",
            "Excel 5.0 Template (*.xlt)",
            "Excel 4.0 Template (*.xlt)",
            "Excel 3.0 Template (*.xlt)",
            "Excel 2.0 Template (*.xlt)",
            "Pocket Excel 2.0 Template (*.pxt)",
            "Pocket Excel 1.0 Template (*.pxt)",
        },
        {   // Portuguese
            "Excel Pasta de Trabalho (*.xlsx)",
            "Excel Macro-Enabled Pasta de Trabalho (*.xlsm)",
            "Excel 97-2003 Pasta de Trabalho (*.xls)",
            "Excel 95 Pasta de Trabalho (*.xls)",
            "Excel 5.0 Pasta de Trabalho (*.xls)",
            "Excel 4.0 Pasta de Trabalho (*.xls)",
            "Excel 3.0 Pasta de Trabalho (*.xls)",
            "Excel 2.0 Pasta de Trabalho (*.xls)",
            "Pocket Excel 2.0 Pasta de Trabalho (*.pxl)",
            "Pocket Excel 1.0 Pasta de Trabalho (*.pxl)",
            "CSV (Separado por vírgulas) (*.csv)",
            "Texto (Separado por tabulações) (*.txt)",
            "Excel Modelo (*.xltx)",
            "Excel Macro-Enabled Modelo (*.xltm)",
            "Excel 97-2003 Modelo (*.xlt)",
            "Excel 95 Modelo (*.xlt)",
            "Excel 5.0 Modelo (*.xlt)",
            "Excel 4.0 Modelo (*.xlt)",
            "Excel 3.0 Modelo (*.xlt)",
            "Excel 2.0 Modelo (*.xlt)",
            "Pocket Excel 2.0 Modelo (*.pxt)",
            "Pocket Excel 1.0 Modelo (*.pxt)",
        },
        {   // Chinese (simplified)
            "Excel 工作簿 (*.xlsx)",
            "Excel Macro-Enabled 工作簿 (*.xlsm)",
            "Excel 97-2003 工作簿 (*.xls)",
            "Excel 95 工作簿 (*.xls)",
            "Excel 5.0 工作簿 (*.xls)",
            "Excel 4.0 工作簿 (*.xls)",
            "Excel 3.0 工作簿 (*.xls)",
            "Excel 2.0 工作簿 (*.xls)",
            "Pocket Excel 2.0 工作簿 (*.pxl)",
            "Pocket Excel 1.0 工作簿 (*.pxl)",
            "CSV (逗号分隔) (*.csv)",
            "文本文件 (制表符分隔) (*.txt)",
            "Excel 模板 (*.xltx)",
            "Excel Macro-Enabled 模板 (*.xltm)",
            "Excel 97-2003 模板 (*.xlt)",
            "Excel 95 模板 (*.xlt)",
            "Excel 5.0 模板 (*.xlt)",
            "Excel 4.0 模板 (*.xlt)",
            "Excel 3.0 模板 (*.xlt)",
            "Excel 2.0 模板 (*.xlt)",
            "Pocket Excel 2.0 模板 (*.pxt)",
            "Pocket Excel 1.0 模板 (*.pxt)",
        },
        {   // Chinese (traditional)
            "Excel 活頁簿 (*.xlsx)",
            "Excel Macro-Enabled 活頁簿 (*.xlsm)",
            "Excel 97-2003 活頁簿 (*.xls)",
            "Excel 95 活頁簿 (*.xls)",
            "Excel 5.0 活頁簿 (*.xls)",
            "Excel 4.0 活頁簿 (*.xls)",
            "Excel 3.0 活頁簿 (*.xls)",
            "Excel 2.0 活頁簿 (*.xls)",
            "Pocket Excel 2.0 活頁簿 (*.pxl)",
            "Pocket Excel 1.0 活頁簿 (*.pxl)",
            "CSV (逗號分隔) (*.csv)",
            "文字檔 (Tab 字元分隔) (*.txt)",
            "Excel 範本 (*.xltx)",
            "Excel Macro-Enabled 範本 (*xltm)",
            "Excel 97-2003 範本 (*.xlt)",
            "Excel 95 範本 (*.xlt)",
            "Excel 5.0 範本 (*.xlt)",
            "Excel 4.0 範本 (*.xlt)",
            "Excel 3.0 範本 (*.xlt)",
            "Excel 2.0 範本 (*.xlt)",
            "Pocket Excel 2.0 範本 (*.pxt)",
            "Pocket Excel 1.0 範本 (*.pxt)",
        },
        {   // Czech
            "Excel Sešit (*.xlsx)",
            "Excel Macro-Enabled Sešit (*.xlsm)",
            "Excel 97-2003 Sešit (*.xls)",
            "Excel 95 Sešit (*.xls)",
            "Excel 5.0 Sešit (*.xls)",
            "Excel 4.0 Sešit (*.xls)",
            "Excel 3.0 Sešit (*.xls)",
            "Excel 2.0 Sešit (*.xls)",
            "Pocket Excel 2.0 Sešit (*.pxl)",
            "Pocket Excel 1.0 Sešit (*.pxl)",
            "CSV (Oddělený Středníkem) (*.csv)",
            "Text (Oddělený Tabulátory) (*.txt)",
            "Excel Šablona (*.xltx)",
            "Excel Macro-Enabled Šablona (*.xltm)",
            "Excel 97-2003 Šablona (*.xlt)",
            "Excel 95 Šablona (*.xlt)",
            "Excel 5.0 Šablona (*.xlt)",
            "Excel 4.0 Šablona (*.xlt)",
            "Excel 3.0 Šablona (*.xlt)",
            "Excel 2.0 Šablona (*.xlt)",
            "Pocket Excel 2.0 Šablona (*.pxt)",
            "Pocket Excel 1.0 Šablona (*.pxt)",
        },
        {   // Danish
            "Excel Projektmappe (*.xlsx)",
            "Excel Macro-Enabled Projektmappe (*.xlsm)",
            "Excel 97-2003-Projektmappe (*.xls)",
            "Excel 95-Projektmappe (*.xls)",
            "Excel 5.0-Projektmappe (*.xls)",
            "Excel 4.0-Projektmappe (*.xls)",
            "Excel 3.0-Projektmappe (*.xls)",
            "Excel 2.0-Projektmappe (*.xls)",
            "Pocket Excel 2.0-Projektmappe (*.pxl)",
            "Pocket Excel 1.0-Projektmappe (*.pxl)",
            "CSV (Semikolonsepareret) (*.csv)",
            "Tekst (Tabulatorsepareret) (*.txt)",
            "Excel Skabelon (*.xltx)",
            "Excel Macro-Enabled Skabelon (*.xltm)",
            "Excel 97-2003-Skabelon (*.xlt)",
            "Excel 95-Skabelon (*.xlt)",
            "Excel 5.0-Skabelon (*.xlt)",
            "Excel 4.0-Skabelon (*.xlt)",
            "Excel 3.0-Skabelon (*.xlt)",
            "Excel 2.0-Skabelon (*.xlt)",
            "Pocket Excel 2.0-Skabelon (*.pxt)",
            "Pocket Excel 1.0-Skabelon (*.pxt)",
        },
        {   // German
            "Excel Arbeitsmappe (*.xlsx)",
            "Excel Macro-Enabled Arbeitsmappe (*.xlsm)",
            "Excel 97-2003 Arbeitsmappe (*.xls)",
            "Excel 95 Arbeitsmappe (*.xls)",
            "Excel 5.0 Arbeitsmappe (*.xls)",
            "Excel 4.0 Arbeitsmappe (*.xls)",
            "Excel 3.0 Arbeitsmappe (*.xls)",
            "Excel 2.0 Arbeitsmappe (*.xls)",
            "Pocket Excel 2.0 Arbeitsmappe (*.pxl)",
            "Pocket Excel 1.0 Arbeitsmappe (*.pxl)",
            "CSV (Trennzeichen Getrennt) (*.csv)",
            "Text (Tabs Getrennt) (*.txt)",
            "Excel Mustervorlage (*.xltx)",
            "Excel Macro-Enabled Mustervorlage (*.xltm)",
            "Excel 97-2003 Mustervorlage (*.xlt)",
            "Excel 95 Mustervorlage (*.xlt)",
            "Excel 5.0 Mustervorlage (*.xlt)",
            "Excel 4.0 Mustervorlage (*.xlt)",
            "Excel 3.0 Mustervorlage (*.xlt)",
            "Excel 2.0 Mustervorlage (*.xlt)",
            "Pocket Excel 2.0 Mustervorlage (*.pxt)",
            "Pocket Excel 1.0 Mustervorlage (*.pxt)",
        },
        {   // Spanish
            "Libro de Excel (*.xlsx)",
            "Libro de Excel Macro-Enabled (*.xlsm)",
            "Libro de Excel 97-2003 (*.xls)",
            "Libro de Excel 95 (*.xls)",
            "Libro de Excel 5.0 (*.xls)",
            "Libro de Excel 4.0 (*.xls)",
            "Libro de Excel 3.0 (*.xls)",
            "Libro de Excel 2.0 (*.xls)",
            "Libro de Pocket Excel 2.0 (*.pxl)",
            "Libro de Pocket Excel 1.0 (*.pxl)",
            "CSV (Delimitado por Comas) (*.csv)",
            "Texto (Delimitado por Tabulaciones) (*.txt)",
            "Excel Plantilla (*.xltx)",
            "Excel Macro-Enabled Plantilla (*.xltm)",
            "Excel 97-2003 Plantilla (*.xlt)",
            "Excel 95 Plantilla (*.xlt)",
            "Excel 5.0 Plantilla (*.xlt)",
            "Excel 4.0 Plantilla (*.xlt)",
            "Excel 3.0 Plantilla (*.xlt)",
            "Excel 2.0 Plantilla (*.xlt)",
            "Pocket Excel 2.0 Plantilla (*.pxt)",
            "Pocket Excel 1.0 Plantilla (*.pxt)",
        },
        {   // Finnish
            "Excel Työkirja (*.xlsx)",
            "Excel Macro-Enabled Työkirja (*.xlsm)",
            "Excel 97-2003-Työkirja (*.xls)",
            "Excel 95-Työkirja (*.xls)",
            "Excel 5.0-Työkirja (*.xls)",
            "Excel 4.0-Työkirja (*.xls)",
            "Excel 3.0-Työkirja (*.xls)",
            "Excel 2.0-Työkirja (*.xls)",
            "Pocket Excel 2.0-Työkirja (*.pxl)",
            "Pocket Excel 1.0-Työkirja (*.pxl)",
            "Luetteloerotin (*.csv)",
            "Sarkainerotin (*.txt)",
            "Excel Mallitiedostot (*.xltx)",
            "Excel Macro-Enabled Mallitiedostot (*.xltm)",
            "Excel 97-2003 Mallitiedostot (*.xlt)",
            "Excel 95 Mallitiedostot (*.xlt)",
            "Excel 5.0 Mallitiedostot (*.xlt)",
            "Excel 4.0 Mallitiedostot (*.xlt)",
            "Excel 3.0 Mallitiedostot (*.xlt)",
            "Excel 2.0 Mallitiedostot (*.xlt)",
            "Pocket Excel 2.0 Mallitiedostot (*.pxt)",
            "Pocket Excel 1.0 Mallitiedostot (*.pxt)",
        },
        {   // French
            "Classeur Excel (*.xlsx)",
            "Classeur Excel Macro-Enabled (*.xlsm)",
            "Classeur Excel 97-2003 (*.xls)",
            "Classeur Excel 95 (*.xls)",
            "Classeur Excel 5.0 (*.xls)",
            "Classeur Excel 4.0 (*.xls)",
            "Classeur Excel 3.0 (*.xls)",
            "Classeur Excel 2.0 (*.xls)",
            "Classeur Pocket Excel 2.0 (*.pxl)",
            "Classeur Pocket Excel 1.0 (*.pxl)",
            "Valeurs Séparées par des Virgules (*.csv)",
            "Valeurs Séparées par des Tabulations (*.txt)",
            "Modèle Excel (*.xltx)",
            "Modèle Excel Macro-Enabled (*.xltm)",
            "Modèle Excel 97-2003 (*.xlt)",
            "Modèle Excel 95 (*.xlt)",
            "Modèle Excel 5.0 (*.xlt)",
            "Modèle Excel 4.0 (*.xlt)",
            "Modèle Excel 3.0 (*.xlt)",
            "Modèle Excel 2.0 (*.xlt)",
            "Modèle Pocket Excel 2.0 (*.pxt)",
            "Modèle Pocket Excel 1.0 (*.pxt)",
        },
        {   // Hungarian
            "Excel Munkafüzet (*.xlsx)",
            "Excel Macro-Enabled Munkafüzet (*.xlsm)",
            "Excel 97-2003 Munkafüzet (*.xls)",
            "Excel 95 Munkafüzet (*.xls)",
            "Excel 5.0 Munkafüzet (*.xls)",
            "Excel 4.0 Munkafüzet (*.xls)",
            "Excel 3.0 Munkafüzet (*.xls)",
            "Excel 2.0 Munkafüzet (*.xls)",
            "Pocket Excel 2.0 Munkafüzet (*.pxl)",
            "Pocket Excel 1.0 Munkafüzet (*.pxl)",
            "Pontosvesszõvel Tagolt Fájlok (*.csv)",
            "Tabulátorral Tagolt Szöveg (*.txt)",
            "Excel Sablonok (*.xltx)",
            "Excel Macro-Enabled Sablonok (*.xltm)",
            "Excel 97-2003 Sablonok (*.xlt)",
            "Excel 95 Sablonok (*.xlt)",
            "Excel 5.0 Sablonok (*.xlt)",
            "Excel 4.0 Sablonok (*.xlt)",
            "Excel 3.0 Sablonok (*.xlt)",
            "Excel 2.0 Sablonok (*.xlt)",
            "Pocket Excel 2.0 Sablonok (*.pxt)",
            "Pocket Excel 1.0 Sablonok (*.pxt)",
        },
        {   // Italian
            "Cartella di lavoro Excel (*.xlsx)",
            "Cartella di lavoro Excel Macro-Enabled (*.xlsm)",
            "Cartella di lavoro Excel 97-2003 (*.xls)",
            "Cartella di lavoro Excel 95 (*.xls)",
            "Cartella di lavoro Excel 5.0 (*.xls)",
            "Cartella di lavoro Excel 4.0 (*.xls)",
            "Cartella di lavoro Excel 3.0 (*.xls)",
            "Cartella di lavoro Excel 2.0 (*.xls)",
            "Cartella di lavoro Pocket Excel 2.0 (*.pxl)",
            "Cartella di lavoro Pocket Excel 1.0 (*.pxl)",
            "CSV (Delimitato dal Separatore di Elenco) (*.csv)",
            "Testo (Delimitato da Tabulazione) (*.txt)",
            "Modello Excel (*.xltx)",
            "Modello Excel Macro-Enabled (*.xltm)",
            "Modello Excel 97-2003 (*.xlt)",
            "Modello Excel 95 (*.xlt)",
            "Modello Excel 5.0 (*.xlt)",
            "Modello Excel 4.0 (*.xlt)",
            "Modello Excel 3.0 (*.xlt)",
            "Modello Excel 2.0 (*.xlt)",
            "Modello Pocket Excel 2.0 (*.pxt)",
            "Modello Pocket Excel 1.0 (*.pxt)",
        },
        {   // Japanese
            "Excel 2007-2013 ブック (*.xlsx)",
            "Excel 2007-2013 Macro-Enabled ブック (*.xlsm)",
            "Excel 97-2003 ブック (*.xls)",
            "Excel 95 ブック (*.xls)",
            "Excel 5.0 ブック (*.xls)",
            "Excel 4.0 ブック (*.xls)",
            "Excel 3.0 ブック (*.xls)",
            "Excel 2.0 ブック (*.xls)",
            "Pocket Excel 2.0 ブック (*.pxl)",
            "Pocket Excel 1.0 ブック (*.pxl)",
            "カンマ区切り (*.csv)",
            "テキスト (タブ区切り) (*.txt)",
            "Excel テンプレート (*.xltx)",
            "Excel Macro-Enabled テンプレート (*.xltm)",
            "Excel 97-2003 テンプレート (*.xlt)",
            "Excel 95 テンプレート (*.xlt)",
            "Excel 5.0 テンプレート (*.xlt)",
            "Excel 4.0 テンプレート (*.xlt)",
            "Excel 3.0 テンプレート (*.xlt)",
            "Excel 2.0 テンプレート (*.xlt)",
            "Pocket Excel 2.0 テンプレート (*.pxt)",
            "Pocket Excel 1.0 テンプレート (*.pxt)",
        },
        {   // Korean
            "Excel 통합 문서 (*.xlsx)",
            "Excel Macro-Enabled 통합 문서 (*.xlsm)",
            "Excel 97-2003 통합 문서 (*.xls)",
            "Excel 95 통합 문서 (*.xls)",
            "Excel 5.0 통합 문서 (*.xls)",
            "Excel 4.0 통합 문서 (*.xls)",
            "Excel 3.0 통합 문서 (*.xls)",
            "Excel 2.0 통합 문서 (*.xls)",
            "Pocket Excel 2.0 통합 문서 (*.pxl)",
            "Pocket Excel 1.0 통합 문서 (*.pxl)",
            "CSV (쉼표로 분리) (*.csv)",
            "텍스트 (탭으로 분리) (*.txt)",
            "Excel 서식 파일 (*.xltx)",
            "Excel Macro-Enabled 서식 파일 (*.xltm)",
            "Excel 97-2003 서식 파일 (*.xlt)",
            "Excel 95 서식 파일 (*.xlt)",
            "Excel 5.0 서식 파일 (*.xlt)",
            "Excel 4.0 서식 파일 (*.xlt)",
            "Excel 3.0 서식 파일 (*.xlt)",
            "Excel 2.0 서식 파일 (*.xlt)",
            "Pocket Excel 2.0 서식 파일 (*.pxt)",
            "Pocket Excel 1.0 서식 파일 (*.pxt)",
        },
        {   // Dutch
            "Excel Werkmap (*.xlsx)",
            "Excel Macro-Enabled Werkmap (*.xlsm)",
            "Excel 97-2003 Werkmap (*.xls)",
            "Excel 95 Werkmap (*.xls)",
            "Excel 5.0 Werkmap (*.xls)",
            "Excel 4.0 Werkmap (*.xls)",
            "Excel 3.0 Werkmap (*.xls)",
            "Excel 2.0 Werkmap (*.xls)",
            "Pocket Excel 2.0 Werkmap (*.pxl)",
            "Pocket Excel 1.0 Werkmap (*.pxl)",
            "CSV (Gescheiden door Lijstscheidingsteken) (*.csv)",
            "Tekst (Tab is Scheidingsteken) (*.txt)",
            "Excel Sjabloon (*.xltx)",
            "Excel Macro-Enabled Sjabloon (*.xltm)",
            "Excel 97-2003 Sjabloon (*.xlt)",
            "Excel 95 Sjabloon (*.xlt)",
            "Excel 5.0 Sjabloon (*.xlt)",
            "Excel 4.0 Sjabloon (*.xlt)",
            "Excel 3.0 Sjabloon (*.xlt)",
            "Excel 2.0 Sjabloon (*.xlt)",
            "Pocket Excel 2.0 Sjabloon (*.pxt)",
            "Pocket Excel 1.0 Sjabloon (*.pxt)",
        },
        {   // Norwegian
            "Excel Arbeidsbok (*.xlsx)",
            "Excel Macro-Enabled Arbeidsbok (*.xlsm)",
            "Excel 97-2003 Arbeidsbok (*.xls)",
            "Excel 95 Arbeidsbok (*.xls)",
            "Excel 5.0 Arbeidsbok (*.xls)",
            "Excel 4.0 Arbeidsbok (*.xls)",
            "Excel 3.0 Arbeidsbok (*.xls)",
            "Excel 2.0 Arbeidsbok (*.xls)",
            "Pocket Excel 2.0 Arbeidsbok (*.pxl)",
            "Pocket Excel 1.0 Arbeidsbok (*.pxl)",
            "Semikolondelt (*.csv)",
            "Tabulatordelt (*.txt)",
            "Excel Mal (*.xltx)",
            "Excel Macro-Enabled Mal (*.xltm)",
            "Excel 97-2003 Mal (*.xlt)",
            "Excel 95 Mal (*.xlt)",
            "Excel 5.0 Mal (*.xlt)",
            "Excel 4.0 Mal (*.xlt)",
            "Excel 3.0 Mal (*.xlt)",
            "Excel 2.0 Mal (*.xlt)",
            "Pocket Excel 2.0 Mal (*.pxt)",
            "Pocket Excel 1.0 Mal (*.pxt)",
        },
        {   // Polish
            "Skoroszyt Excel (*.xlsx)",
            "Skoroszyt Excel Macro-Enabled (*.xlsm)",
            "Skoroszyt Excel 97-2003 (*.xls)",
            "Skoroszyt Excel 95 (*.xls)",
            "Skoroszyt Excel 5.0 (*.xls)",
            "Skoroszyt Excel 4.0 (*.xls)",
            "Skoroszyt Excel 3.0 (*.xls)",
            "Skoroszyt Excel 2.0 (*.xls)",
            "Skoroszyt Pocket Excel 2.0 (*.pxl)",
            "Skoroszyt Pocket Excel 1.0 (*.pxl)",
            "CSV (Rozdzielany Przecinkami) (*.csv)",
            "Tekst (Rozdzielany Znakami Tabulacji) (*.txt)",
            "Szablon Excel (*.xltx)",
            "Szablon Excel Macro-Enabled (*.xltm)",
            "Szablon Excel 97-2003 (*.xlt)",
            "Szablon Excel 95 (*.xlt)",
            "Szablon Excel 5.0 (*.xlt)",
            "Szablon Excel 4.0 (*.xlt)",
            "Szablon Excel 3.0 (*.xlt)",
            "Szablon Excel 2.0 (*.xlt)",
            "Szablon Pocket Excel 2.0 (*.pxt)",
            "Szablon Pocket Excel 1.0 (*.pxt)",
        },
        {   // Romanian
            "Registru de Lucru Excel (*.xlsx)",
            "Registru de Lucru Excel Macro-Enabled (*.xlsm)",
            "Registru de Lucru Excel 97-2003 (*.xls)",
            "Registru de Lucru Excel 95 (*.xls)",
            "Registru de Lucru Excel 5.0 (*.xls)",
            "Registru de Lucru Excel 4.0 (*.xls)",
            "Registru de Lucru Excel 3.0 (*.xls)",
            "Registru de Lucru Excel 2.0 (*.xls)",
            "Registru de Lucru Pocket Excel 2.0 (*.pxl)",
            "Registru de Lucru Pocket Excel 1.0 (*.pxl)",
            "Delimitat de Virgule (*.csv)",
            "Delimitat de Tabulatori (*.txt)",
            "Şablon Excel (*.xltx)",
            "Şablon Excel Macro-Enabled (*.xltm)",
            "Şablon Excel 97-2003 (*.xlt)",
            "Şablon Excel 95 (*.xlt)",
            "Şablon Excel 5.0 (*.xlt)",
            "Şablon Excel 4.0 (*.xlt)",
            "Şablon Excel 3.0 (*.xlt)",
            "Şablon Excel 2.0 (*.xlt)",
            "Şablon Pocket Excel 2.0 (*.pxt)",
            "Şablon Pocket Excel 1.0 (*.pxt)",
        },
        {   // Russian
            "Книга Excel (*.xlsx)",
            "Книга Excel Macro-Enabled (*.xlsm)",
            "Книга Excel 97-2003 (*.xls)",
            "Книга Excel 95 (*.xls)",
            "Книга Excel 5.0 (*.xls)",
            "Книга Excel 4.0 (*.xls)",
            "Книга Excel 3.0 (*.xls)",
            "Книга Excel 2.0 (*.xls)",
            "Книга Pocket Excel 2.0 (*.pxl)",
            "Книга Pocket Excel 1.0 (*.pxl)",
            "разделители - запятые (*.csv)",
            "Текстовые файлы (с разделителями табуляции) (*.txt)",
            "Шаблон Excel (*.xltx)",
            "Шаблон Excel Macro-Enabled (*.xltm)",
            "Шаблон Excel 97-2003 (*.xlt)",
            "Шаблон Excel 95 (*.xlt)",
            "Шаблон Excel 5.0 (*.xlt)",
            "Шаблон Excel 4.0 (*.xlt)",
            "Шаблон Excel 3.0 (*.xlt)",
            "Шаблон Excel 2.0 (*.xlt)",
            "Шаблон Pocket Excel 2.0 (*.pxt)",
            "Шаблон Pocket Excel 1.0 (*.pxt)",
        },
        {   // Swedish
            "Excel Arbetsbok (*.xlsx)",
            "Excel Macro-Enabled Arbetsbok (*.xlsm)",
            "Excel 97-2003 Arbetsbok (*.xls)",
            "Excel 95 Arbetsbok (*.xls)",
            "Excel 5.0 Arbetsbok (*.xls)",
            "Excel 4.0 Arbetsbok (*.xls)",
            "Excel 3.0 Arbetsbok (*.xls)",
            "Excel 2.0 Arbetsbok (*.xls)",
            "Pocket Excel 2.0 Arbetsbok (*.pxl)",
            "Pocket Excel 1.0 Arbetsbok (*.pxl)",
            "SKV (Semikolonavgränsad) (*.csv)",
            "Text (Tabbavgränsad) (*.txt)",
            "Excel Mall (*.xltx)",
            "Excel Macro-Enabled Mall (*.xltm)",
            "Excel 97-2003 Mall (*.xlt)",
            "Excel 95 Mall (*.xlt)",
            "Excel 5.0 Mall (*.xlt)",
            "Excel 4.0 Mall (*.xlt)",
            "Excel 3.0 Mall (*.xlt)",
            "Excel 2.0 Mall (*.xlt)",
            "Pocket Excel 2.0 Mall (*.pxt)",
            "Pocket Excel 1.0 Mall (*.pxt)",
        },
        {   // Turkish
            "Excel Çalışma Kitabı (*.xlsx)",
            "Excel Macro-Enabled Çalışma Kitabı (*.xlsm)",
            "Excel 97-2003 Çalışma Kitabı (*.xls)",
            "Excel 95 Çalışma Kitabı (*.xls)",
            "Excel 5.0 Çalışma Kitabı (*.xls)",
            "Excel 4.0 Çalışma Kitabı (*.xls)",
            "Excel 3.0 Çalışma Kitabı (*.xls)",
            "Excel 2.0 Çalışma Kitabı (*.xls)",
            "Pocket Excel 2.0 Çalışma Kitabı (*.pxl)",
            "Pocket Excel 1.0 Çalışma Kitabı (*.pxl)",
            "Virgülle Ayrılmış (*.csv)",
            "Sekmeyle Ayrılmış (*.txt)",
            "Excel Şablon (*.xltx)",
            "Excel Macro-Enabled Şablon (*.xltm)",
            "Excel 97-2003 Şablon (*.xlt)",
            "Excel 95 Şablon (*.xlt)",
            "Excel 5.0 Şablon (*.xlt)",
            "Excel 4.0 Şablon (*.xlt)",
            "Excel 3.0 Şablon (*.xlt)",
            "Excel 2.0 Şablon (*.xlt)",
            "Pocket Excel 2.0 Şablon (*.pxt)",
            "Pocket Excel 1.0 Şablon (*.pxt)",
        },
    };
}

/*
 * Provides the captions of a paste-special dialog in 21 languages: the title, the paste and
 * operation headings, the skip-blanks and transpose labels, and two tables of drop-down choices.
 * The one-dimensional arrays hold one string per language. The two tables, pasteOptionLists and
 * operationOptionLists, hold one row per language, indexed first by language and then by choice.
 * All share one language order, English at 0 through Turkish at 20, so the same language index
 * selects the title, the headings and a row of choices. For example, index 6 yields "Inhalte
 * Einfügen", "Einfügen:" and the German row, whose third choice, pasteOptionLists[6][2], is
 * "Wert".
 */
package uk.solveza.spreadce;

/**
 * Each row of pasteOptionLists holds seven choices in one order: All, Formulas, Values, Formats,
 * Comments, All except borders and Validation. A choice therefore keeps the same second index in
 * every language; position 5 is the all-except-borders choice, for instance "Tout sauf les
 * bordures" at pasteOptionLists[9][5]. Some one-dimensional arrays, such as pasteLabels, end with
 * a comma after their last string. Java ignores that comma, so it adds no empty entry and the
 * length stays 21. Reordering the choices in one row alone would make that language show a
 * different choice at a shared position.
 */
class PasteSpecialLabels {
    
    // 0. "Paste Special"
    static final String[] pasteSpecialTitles = new String[] {
        "Paste Special",                                // English
        "Colar Especial",                               // Portuguese
        "选择性粘贴",                                  // Chinese (PRC)
        "\u9078\u64c7\u6027\u8cbc\u4e0a",              // Chinese (Taiwan)
        "Vložit jinak",                                 // Czech
        "Indsæt speciel",                               // Dansk
        "Inhalte Einfügen",                             // Deutsch
        "Pegado Especial",                              // Español
        "Liitä määräten",                               // Finnish
        "Collage Spécial",                              // Français
        "Irányított beillesztés",                       // Hungarian
        "Incolla Speciale",                             // Italiano
        "形式を選択して貼り付け",                        // Japanese
        "선택하여 붙여넣기",                            // Korean
        "Plakken speciaal",                             // Nederlands
        "Lim inn utvalg",                               // Norsk
        "Wklej specjalnie",                             // Polski
        "Lipire specială",                               // Romanian
        "Специальная вставка",                          // Russian
        "Klistra In Special",                           // Svenska
        "Özel Yapıştır"                                 // Türkçe
    };


    // 1. "Paste:"
    static final String[] pasteLabels = new String[] {
        "Paste:",                                   // English
        "Colar:",                                   // Portuguese
        "粘贴:",                                    // Chinese (PRC)
        "\u8cbc\u4e0a:",                            // Chinese (Taiwan)
        "Vložit:",                                  // Czech
        "Indsæt:",                                  // Dansk
        "Einfügen:",                                // Deutsch
        "Pegar:",                                   // Español
        "Liitä:",                                   // Finnish
        "Coller:",                                  // Français
        "Beillesztés:",                             // Hungarian
        "Incolla:",                                 // Italiano
        "貼り付け：",                                  // Japanese
        "붙여넣기:",                                   // Korean
        "Plakken:",                                 // Nederlands
        "Lim inn:",                                 // Norsk
        "Wklej:",                                   // Polski
        "Lipire:",                                   // Romanian
        "вставить:",                                // Russian
        "Klistra in:",                              // Svenska
        "Yapıştır:",                                // Türkçe
    };
    
    
    // 2. Drop down options for "Paste:"
    
     static final String[][] pasteOptionLists = new String[][] {
        // English
        { 
            "All",
            "Formulas",
            "Values",
            "Formats",
            "Comments",
            "All except borders",
            "Validation"
        },
        // Portuguese 
        { "Tudo",
          "Fórmulas",
          "Valores",
          "Formatos",
          "Comentários",
          "Tudo exceto bordas",
          "Validação"},
        // Chinese (PRC)
        { "全部",
          "公式",
          "数值",
          "格式",
          "批注",
          "边框除外",
          "有效性"},
        // Chinese (Taiwan)
        { "全部",
          "公式",
          "內容",
          "格式",
          "註解",
          "框線以外的全部項目",
          "驗證"},
        // Čeština (Czech)
        { "Vše",
          "Vzorce",
          "Hodnoty",
          "Formáty",
          "Komentář",
          "Vše kromě ohraničení",
          "Ověření"},
        // Dansk (Danish)
        { "Alt",
          "Formler",
          "Værdier",
          "Formater",
          "Kommentarer",
          "Alt undtagen kanter",
          "Validering"},
        // Deutsch (German)
        { "Alle",
          "Formel",
          "Wert",
          "Formate",
          "Kommentare",
          "Alles außer Rahmen",
          "Gültigkeit"},
        // Español (Spanish)
        { "Todo",
          "Fórmula",
          "Valores",
          "Formatos",
          "Comentarios",
          "Todo excepto bordes",
          "Validación"},
        // Finnish (Suomi)
        { "Kaikki",
          "Kaavat",
          "Arvot",
          "Muotoilut",
          "Kommentit",
          "Kaikki paitsi reunaviivat",
          "Tarkistaminen"},
        // Français (French)
        { "Tout",
          "Formules",
          "Valeur",
          "Formats",
          "Commentaires",
          "Tout sauf les bordures",
          "Validation"},
        // Hungarian
        { "Mind",
          "Képletek",
          "Értékek",
          "Formátumot",
          "Megjegyzések",
          "A szegélyt kivéve",
          "Érvényesítést"},
        // Italiano (Italian)
        { "Tutto",
          "Formule",
          "Valori",
          "Formati",
          "Commenti",
          "Tutto eccetto bordi",
          "Convalida"},
        // Japanese
        { "すべて", 
          "数式",
          "値",
          "書式",
          "コメント",
          "罫線を除くすべて",
          "入力規則"},
        // Korean          
        { "모두", 
          "수식",
          "값",
          "서식",
          "메모",
          "테두리만 제외",
          "유효성 검사"},
        // Nederlands (Dutch)
        { "Alles",
          "Formules",
          "Waarden",
          "Formaat",
          "Opmerkingen",
          "Alles behalve randen",
          "Validatie"},
        // Norsk (Norwegian)
        { "Alle",
          "Formler", 
          "Verdier", 
          "Formater", 
          "Merknader", 
          "Alt unntatt rammer", 
          "Validering"},
        // Polski (Polish)
        { "Wszystko", 
          "Formuły", 
          "Wartości", 
          "Formaty", 
          "Komentarze", 
          "Wszystko poza obramowaniem", 
          "Sprawdzanie poprawności"},
        // Română (Romanian)
        { "Total\u0103", 
          "Formule", 
          "Valori", 
          "Formate", 
          "Comentarii", 
          "Tot exceptând bordurile", 
          "Validare"},
        // Russian
        { "все", 
          "формулы", 
          "значения", 
          "форматы", 
          "примечания", 
          "без рамки", 
          "условия на значения"},
        // Svenska (Swedish)
        { "Alla", 
          "Formel", 
          "Värden", 
          "Format", 
          "Kommentarer", 
          "Allt utom kantlinjer", 
          "Verifiering"},
        // Türkçe (Turkish)
        { "Tümünü", 
          "Formülleri", 
          "Değerleri", 
          "Biçimleri", 
          "Açıklamaları", 
          "Kenarlık dışında her şeyi", 
          "Doğrulamayı"}
    };
    
    // 3. "Operation:"
    static final String[] operationLabels = new String[] {
        "Operation:",                                   // English
        "Operação:",                                    //Portuguese
        "运算:",                                        // Chinese (PRC)
        "\u904b\u7b97:",                                // Chinese (Taiwan)
        "Operace:",                                     // Čeština (Czech)
        "Handling:",                                    // Dansk (Danish)
        "Vorgang:",                                     // Deutsch (German)
        "Operación:",                                   // Español (Spanish)
        "Toiminto:",                                    // Finnish (Suomi)
        "Opération:",                                   // Français (French)
        "M\u00fbvelet:",                                // Hungarian
        "Operazione:",                                  // Italiano (Italian)
        "演算：",                                          // Japan
        "연산:",                                          // Korean
        "Bewerking:",                                   // Nederlands (Dutch)
        "Operasjon:",                                   // Norsk (Norwegian)
        "Operacja:",                                    // Polski (Polish)
        "Opera\u0163ie:",                               // Română (Romanian)
        "Операция:",                                    // Russian
        "Operation:",                                   // Svenska (Swedish)
        "Operation:"                                    // Türkçe (Turkish)
    };
    
    /**
     * One row per language, each with five choices in the order None, Add, Subtract, Multiply and
     * Divide. The second index thus names the same operation in every row:
     * operationOptionLists[9][4] is "Division" and operationOptionLists[6][1] is "Addieren". Most
     * rows end with a trailing comma after the fifth string. Java ignores it, so every row still
     * has length 5 and a loop over a row sees no empty sixth choice. The rows follow the language
     * order of operationLabels, so the heading and its choices come from the same index.
     */
    static final String[][] operationOptionLists = new String[][] { 
        // English
        {"None",
        "Add",
        "Subtract",
        "Multiply",
        "Divide"
        },
        // Portuguese
        {"Nenhuma",
         "Adição",
         "Subtração",
         "Multiplicação",
         "Divisão",
        },
        // Chinese (PRC)
        {"无",
         "求和",
         "减",
         "乘法",
         "除",
        },
        // Chinese (Taiwan)
        {"無",
         "加",
         "減",
         "乘",
         "除",
        },
       // Čeština (Czech)
        {"Žádná",
        "Přičíst",
        "Odečíst",
        "Násobit",
        "Dělit",
        },
       // Dansk (Danish)
        {"Ingen",
        "Adder",
        "Subtraher",
        "Multiplicer",
        "Divider",
        },
        // Deutsch (German)
        {"Kein",
        "Addieren",
        "Subtrahieren",
        "Multiplizieren",
        "Dividieren",
        },
        // Español (Spanish)
        {"Ninguna",
         "Sumar",
         "Restar",
         "Multiplicar",
         "Dividir",
        },
        // Finnish (Suomi)
        {"Ei mitään",
         "Lisää",
         "Vähennä",
         "Kerro",
         "Jaa",
        },
        // Français (French)
        {"Aucune",
         "Addition",
         "Soustraction",
         "Multiplication",
         "Division",
        },
        // Hungarian
        {"Nincs",
         "Összeadás",
         "Kivonás",
         "Szorzás",
         "Osztás",
        },
        // Italiano (Italian)
        {"Nessuno",
         "Addiziona",
         "Sottrai",
         "Moltiplica",
         "Dividi",
        },
        // Japanese
        {"なし",
         "加算",
         "減算",
         "乗算",
         "除算",
        },
        // Korean
        {"없음",
         "더하기",
         "빼기",
         "곱하기",
         "나누기",
        },
        // Nederlands (Dutch)
        {"Geen",
         "Optellen",
         "Aftrekken",
         "Vermenigvuldigen",
         "Delen",
        },
        // Norsk (Norwegian)
        {"Ingen",
         "Legg til",
         "Trekk fra",
         "Multipliser",
         "Divider",
        },
        // Polski (Polish)
        {"Brak",
         "Dodaj",
         "Odejmij",
         "Przemnóż",
         "Podziel",
        },
        // Română (Romanian)
        {"Nici una",
         "Adăugare",
         "Scădere",
         "\u00cenmul\u0163ire",
         "\u00cemp\u0103r\u0163ire",
        },
        // Russian
        {
         "нет",
         "сложить",
         "вычесть",
         "умножить",
         "разделить",
        },
        // Svenska (Swedish)
        {"Ingen",
         "Addera",
         "Subtrahera",
         "Multiplicera",
         "Dividera",
        },
        // Türkçe (Turkish)
        {"Yok",
         "Topla",
         "Çıkar",
         "Çarp",
         "Böl",
        }
    };   
    
    // 4. "Skip blanks"
     static final String[] skipBlanksLabels = new String[] {
        "Skip blanks",                                  // English
        "Ignorar vazias",                              // Portuguese
        "忽略空白",                                      // Chinese (PRC)
        "\u7565\u904e\u7a7a\u683c",                    // Chinese (Taiwan)
        "Přeskočit prázdné",                            // Čeština (Czech)
        "Spring over tomme",                            // Dansk (Danish)
        "Leerzellen überspringen",                      // Deutsch (German)
        "Saltar blancos",                               // Español (Spanish)
        "Ohita tyhjät",                                 // Finnish (Suomi)
        "Blancs non compris",                           // Français (French)
        "Üresek átugrása",                              // Hungarian
        "Salta celle vuote",                            // Italiano (Italian)
        "空白セルを無視する",                           // Japanese
        "공백 건너뛰기",                                // Korean
        "Lege cellen overslaan",                        // Nederlands (Dutch)
        "Hopp over tomme",                              // Norsk (Norwegian)
        "Pomijaj puste",                                // Polski (Polish)
        "Ignorare celule libere",                       // Română (Romanian)
        "пропускать пустые ячейки",                     // Russian
        "Ej tomma",                                     // Svenska (Swedish)
        "Boş olanları atla"};                           // Türkçe (Turkish)

    // 5. "Transpose"
     static final String[] transposeLabels = new String[] {
        "Transpose",             // English
        "Transpor",              // Portuguese
        "转置",                  // Chinese (PRC)
        "\u8f49\u7f6e",          // Chinese (Taiwan)
        "Transponovat",          // Čeština (Czech)
        "Transponer",            // Dansk (Danish)
        "Transponieren",         // Deutsch (German)
        "Transponer",            // Español (Spanish)
        "Transponoi",            // Finnish (Suomi)
        "Transposé",             // Français (French)
        "Transzponálás",         // Hungarian
        "Trasponi",              // Italiano (Italian)
        "行列を入れ替える",          // Japanese
        "행/열 바꿈",             // Korean
        "Transponeren",          // Nederlands (Dutch)
        "Bytt om rader og kolonner", // Norsk (Norwegian)
        "Transpozycja",          // Polski (Polish)
        "Transpunere",           // Română (Romanian)         
        "транспонировать",       // Russian
        "Transponera",           // Svenska (Swedish)
        "İşlemi tersine çevir"}; // Türkçe (Turkish)
}

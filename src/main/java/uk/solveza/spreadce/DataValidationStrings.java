/*
 * Holds the visible text for setting up cell data validation in twenty-one languages: labels,
 * headings, option names and error messages, all stored as constant tables with no behaviour of
 * their own. Every one-dimensional table has one entry per language in one fixed order, English at
 * position 0 through Turkish at position 20. One language position therefore picks matching text
 * from all of them. The three two-dimensional tables use that same position to pick a row, then a
 * second position to pick an option within the row. Nothing here checks positions, so the order of
 * entries is the contract that holds the tables together.
 */
package uk.solveza.spreadce;

/**
 * Groups the tables as package-private static fields. The class declares no constructor and no
 * instance state, so code in the package reads the tables through the class name. The array
 * initializers run once, when the class is first initialized, and the same array objects are then
 * shared by every reader. Keeping each entry in its language slot matters more than its wording.
 * Adding a language means inserting at the same position in every one-dimensional table, and
 * adding a row at the same position in each two-dimensional table. Otherwise later positions shift
 * and pick text from the wrong language.
 */
class DataValidationStrings {

    /**
     * Heading text for data validation, one string per language in the shared order. Index 0
     * returns "Data Validation" and index 6 returns "Gültigkeitsprüfung". The da slot at 5 and the
     * no_NO slot at 15 both hold "Datavalidering", so duplicate text across slots is expected, and
     * a search of this table for that string would stop at 5. A position below 0 or above 20
     * throws ArrayIndexOutOfBoundsException, because Java checks every array read. Nothing in this
     * class falls back to English for a bad position.
     */
    static final String[] validationTitles = {"Data Validation",      // en
            "Validação de dados",                                     // pt
            "数据有效性",                                               // zh_CN
            "資料驗證",                                                 // zh_TW
            "Ověření dat",                                            // cs
            "Datavalidering",                                         // da
            "Gültigkeitsprüfung",                                     // de
            "Validación de datos",                                    // es
            "Tietojen kelpoisuustarkistus",                           // fi
            "Validation de données",                                  // fr
            "Adatok érvényesítése",                                   // hu
            "Convalida dati",                                         // it
            "データの入力規則",                                             // ja
            "데이터 유효성",                                              // ko
            "Gegevensvalidatie",                                      // nl
            "Datavalidering",                                         // no_NO
            "Sprawdzanie danych",                                     // pl
            "Validare date",                                          // ro
            "Проверка данных",                                        // ru
            "Data Validation",                                        // sv
            "Veri Doğrulama"};                                        // tr

    /**
     * Caption text for the settings group, in the shared language order, so index 16 gives
     * "Ustawienia". The zh_TW slot at 3 and the ja slot at 12 both hold "設定". A lookup from text
     * back to a language is therefore ambiguous: searching for that string finds 3 first. Entries
     * here are bare words with no trailing colon. The field-label tables further down end in ":"
     * instead, or in the full-width "：" for ja, so titles and labels cannot be swapped without
     * changing how the text reads.
     */
    static final String[] settingsTitles = {"Settings",               // en
            "Configurações",                                          // pt
            "设置",                                                    // zh_CN
            "設定",                                                    // zh_TW
            "Nastavení",                                              // cs
            "Indstillinger",                                          // da
            "Einstellungen",                                          // de
            "Configuración",                                          // es
            "Asetukset",                                              // fi
            "Paramètres",                                             // fr
            "Beállítások",                                            // hu
            "Impostazioni",                                           // it
            "設定",                                                    // ja
            "설정",                                                     // ko
            "Instellingen",                                           // nl
            "Innstillinger",                                          // no_NO
            "Ustawienia",                                             // pl
            "Setări",                                                 // ro
            "Параметры",                                              // ru
            "Inställningar",                                          // sv
            "Ayarlar"};                                               // tr

    static final String[] allowLabels = {"Allow:",                    // en
            "Permitir:",                                              // pt
            "允许:",                                                   // zh_CN
            "儲存格內允許:",                                            // zh_TW
            "Povolit:",                                               // cs
            "Tillad:",                                                // da
            "Zulassen:",                                              // de
            "Permitir:",                                              // es
            "Hyväksy:",                                               // fi
            "Autoriser:",                                             // fr
            "Megengedve:",                                            // hu
            "Consenti:",                                              // it
            "入力値の種類：",                                               // ja
            "제한 대상:",                                                // ko
            "Toestaan:",                                              // nl
            "Tillat:",                                                // no_NO
            "Dozwolone:",                                             // pl
            "Se permite:",                                            // ro
            "Тип данных:",                                            // ru
            "Tillåt:",                                                // sv
            "İzin Verilen:"};                                         // tr

    /**
     * Names of eight criterion types, with one row per language in the shared order and one column
     * per type. By the English row, column 0 is any value, 1 whole number, 2 decimal, 3 list, 4
     * date, 5 time, 6 text length and 7 custom. The first index picks the language and the second
     * the type: criteriaTypeNames[6][3] is the de "Liste". Swapping the indexes reads
     * criteriaTypeNames[3][6], the zh_TW "文字長度", which is a different type. Every row holds eight
     * entries in this order; a shorter row would throw ArrayIndexOutOfBoundsException for the
     * missing columns.
     */
    static final String[][] criteriaTypeNames = {
            {"Any value",                                              // en
                    "Whole number",                                   // en
                    "Decimal",                                        // en
                    "List",                                           // en
                    "Date",                                           // en
                    "Time",                                           // en
                    "Text length",                                    // en
                    "Custom"},                                        // en
            {"Qualquer valor",                                        // pt
                    "Número inteiro",                                 // pt
                    "Decimal",                                        // pt
                    "List",                                           // pt
                    "Data",                                           // pt
                    "Hora",                                           // pt
                    "Comprimento do texto",                           // pt
                    "Personalizado"},                                 // pt
            {"任何值",                                                 // zh_CN
                    "整数",                                            // zh_CN
                    "小数",                                            // zh_CN
                    "列表",                                            // zh_CN
                    "日",                                              // zh_CN
                    "工时",                                            // zh_CN
                    "文本长度",                                         // zh_CN
                    "自定义"},                                         // zh_CN
            {"任意值",                                                 // zh_TW
                    "整數",                                            // zh_TW
                    "實數",                                            // zh_TW
                    "清單",                                            // zh_TW
                    "日期",                                            // zh_TW
                    "時間",                                            // zh_TW
                    "文字長度",                                         // zh_TW
                    "自訂"},                                          // zh_TW
            {"jakoukoli hodnotu",                                     // cs
                    "celé číslo",                                     // cs
                    "desetinné číslo",                                // cs
                    "seznam",                                         // cs
                    "datum",                                          // cs
                    "čas",                                            // cs
                    "délku textu",                                    // cs
                    "vlastní"},                                       // cs
            {"Vilkårlig værdi",                                       // da
                    "Helt tal",                                       // da
                    "Decimal",                                        // da
                    "Liste",                                          // da
                    "Dato",                                           // da
                    "Klokkeslæt",                                     // da
                    "Tekstlængde",                                    // da
                    "Brugerdefineret"},                               // da
            {"Jeden Wert",                                            // de
                    "Ganze Zahl",                                     // de
                    "Dezimal",                                        // de
                    "Liste",                                          // de
                    "Datum",                                          // de
                    "Zeit",                                           // de
                    "Textlänge",                                      // de
                    "Benutzerdefiniert"},                             // de
            {"Cualquier valor",                                       // es
                    "Número entero",                                  // es
                    "Decimal",                                        // es
                    "Lista",                                          // es
                    "Fecha",                                          // es
                    "Hora",                                           // es
                    "Longitud del texto",                             // es
                    "Personalizada"},                                 // es
            {"Mikä tahansa arvo",                                     // fi
                    "Kokonaisluku",                                   // fi
                    "Desimaaliluku",                                  // fi
                    "Luettelo",                                       // fi
                    "Päivämäärä",                                     // fi
                    "Aika",                                           // fi
                    "Tekstin pituus",                                 // fi
                    "Oma"},                                           // fi
            {"Tout valeurs",                                          // fr
                    "Nombre entier",                                  // fr
                    "Décimal",                                        // fr
                    "Liste",                                          // fr
                    "Date",                                           // fr
                    "Heure",                                          // fr
                    "Longueur de texte",                              // fr
                    "Personnalisé"},                                  // fr
            {"Bármilyen érték",                                       // hu
                    "Egész szám",                                     // hu
                    "Tizedestört",                                    // hu
                    "Lista",                                          // hu
                    "Dátum",                                          // hu
                    "Idõ",                                            // hu
                    "Szöveghossz",                                    // hu
                    "Egyéni"},                                        // hu
            {"Qualsiasi valore",                                      // it
                    "Numero intero",                                  // it
                    "Decimale",                                       // it
                    "Elenco",                                         // it
                    "Data",                                           // it
                    "Ora",                                            // it
                    "Lunghezza testo",                                // it
                    "Personalizzato"},                                // it
            {"すべての値",                                               // ja
                    "整数",                                            // ja
                    "小数点",                                          // ja
                    "リスト",                                          // ja
                    "日付",                                            // ja
                    "時刻",                                            // ja
                    "文字列(長さ指定)",                                   // ja
                    "指定"},                                          // ja
            {"모든 값",                                                 // ko
                    "정수",                                           // ko
                    "소수점",                                         // ko
                    "목록",                                           // ko
                    "날짜",                                           // ko
                    "시간",                                           // ko
                    "텍스트 길이",                                       // ko
                    "사용자 정의"},                                    // ko
            {"Alle waarden",                                          // nl
                    "Geheel getal",                                   // nl
                    "Decimaal",                                       // nl
                    "Lijst",                                          // nl
                    "Datum",                                          // nl
                    "Tijd",                                           // nl
                    "Lengte tekst",                                   // nl
                    "Aangepast"},                                     // nl
            {"Alle verdier",                                          // no_NO
                    "Heltall",                                        // no_NO
                    "Desimaltall",                                    // no_NO
                    "Liste",                                          // no_NO
                    "Dato",                                           // no_NO
                    "Klokkeslett",                                    // no_NO
                    "Tekstlengde",                                    // no_NO
                    "Egendefinert"},                                  // no_NO
            {"Dowolna wartość",                                       // pl
                    "Pełna liczba",                                   // pl
                    "Dziesiętne",                                     // pl
                    "Lista",                                          // pl
                    "Data",                                           // pl
                    "Godzina",                                        // pl
                    "Długość tekstu",                                 // pl
                    "Niestandardowe"},                                // pl
            {"Orice valoare",                                         // ro
                    "Întregul număr",                                 // ro
                    "Zecimal",                                        // ro
                    "Listă",                                          // ro
                    "Dată",                                           // ro
                    "Oră",                                            // ro
                    "Lungime text",                                   // ro
                    "Particularizat"},                                // ro
            {"Любое значение",                                        // ru
                    "Целое число",                                    // ru
                    "Действительное",                                 // ru
                    "Список",                                         // ru
                    "Дата",                                           // ru
                    "Время",                                          // ru
                    "Длина текста",                                   // ru
                    "Другой"},                                        // ru
            {"Alla värden",                                           // sv
                    "Hela tal",                                       // sv
                    "Decimala tal",                                   // sv
                    "Lista",                                          // sv
                    "Datum",                                          // sv
                    "Tid",                                            // sv
                    "Text längd",                                     // sv
                    "Anpassat"},                                      // sv
            {"Herhangi bir değer",                                    // tr
                    "Tüm sayı",                                       // tr
                    "Ondalık",                                        // tr
                    "Liste",                                          // tr
                    "Tarih",                                          // tr
                    "Saat",                                           // tr
                    "Metin uzunluğu",                                 // tr
                    "Özel"}};                                         // tr

    /**
     * Field label whose English form is "Data:", in the shared language order. Six slots hold
     * exactly "Data:": en at 0, pt at 1, cs at 4, da at 5, no_NO at 15 and sv at 19. The pt slot
     * also equals dateLabels[1], so text alone cannot tell which of the two tables an entry came
     * from. Index 18 gives "Значение:", the same text as valueLabels[18]. Code that needs to know
     * the role of a string must carry the table and position, not the string itself.
     */
    static final String[] dataLabels = {"Data:",      // en
            "Data:",                                                  // pt
            "数据:",                                                   // zh_CN
            "資料:",                                                   // zh_TW
            "Data:",                                                  // cs
            "Data:",                                                  // da
            "Daten:",                                                 // de
            "Datos:",                                                 // es
            "Tiedot:",                                                // fi
            "Données:",                                               // fr
            "Jelleg:",                                                // hu
            "Dati:",                                                  // it
            "データ：",                                                // ja
            "제한 방법:",                                               // ko
            "Gegeven:",                                               // nl
            "Data:",                                                  // no_NO
            "Wartości danych:",                                       // pl
            "Date:",                                                  // ro
            "Значение:",                                              // ru
            "Data:",                                                  // sv
            "Veri:"};                                                 // tr

    /**
     * Names of eight comparison operators, rows by language in the shared order and columns by
     * operator. By the English row, column 0 is between, 1 not between, 2 equal to, 3 not equal
     * to, 4 greater than, 5 less than, 6 greater than or equal to, 7 less than or equal to.
     * criteriaOperatorNames[9][4] returns the fr "supérieur à". Entry lengths within a column vary
     * widely. In column 1, "вне" for ru at 18 is three letters, while "nincs a következõk között"
     * for hu at 10 is a long phrase. Each row keeps eight entries in this order.
     */
    static final String[][] criteriaOperatorNames = {
            {"between",                       // en
                    "not between",            // en
                    "equal to",               // en
                    "not equal to",           // en
                    "greater than",           // en
                    "less than",              // en
                    "greater than or equal to", // en
                    "less than or equal to"},   // en
            {"entre",                         // pt
                    "não está entre",         // pt
                    "igual a",                // pt
                    "diferente de",           // pt
                    "maior do que",           // pt
                    "menor do que",           // pt
                    "maior ou igual a",       // pt
                    "menor ou igual a"},      // pt
            {"介于",                           // zh_CN
                    "未介于",                  // zh_CN
                    "等于",                    // zh_CN
                    "不等于",                   // zh_CN
                    "大于",                    // zh_CN
                    "小于",                    // zh_CN
                    "大于或等于",               // zh_CN
                    "小于或等于"},             // zh_CN
            {"介於",                           // zh_TW
                    "不介於",                  // zh_TW
                    "等於",                    // zh_TW
                    "不等於",                   // zh_TW
                    "大於",                    // zh_TW
                    "小於",                    // zh_TW
                    "大於或等於",              // zh_TW
                    "小於或等於"},             // zh_TW
            {"je mezi",                       // cs
                    "není mezi",              // cs
                    "je rovno",               // cs
                    "není rovno",             // cs
                    "je větší než",           // cs
                    "je menší než",           // cs
                    "je větší než nebo rovno",  // cs
                    "je menší než nebo rovno"},  // cs
            {"mellem",                        // da
                    "ikke mellem",            // da
                    "lig med",                // da
                    "forskellig fra",         // da
                    "større end",             // da
                    "mindre end",             // da
                    "større end eller lig med", // da
                    "mindre end eller lig med"},  // da
            {"zwischen",                      // de
                    "nicht zwischen",         // de
                    "gleich",                 // de
                    "ungleich",               // de
                    "größer als",             // de
                    "kleiner als",            // de
                    "größer oder gleich",     // de
                    "kleiner oder gleich"},   // de
            {"entre",                         // es
                    "no está entre",          // es
                    "igual a",                // es
                    "no igual a",             // es
                    "mayor que",              // es
                    "menor que",              // es
                    "mayor o igual que",      // es
                    "menor o igual que"},     // es
            {"on välillä",   // fi
                    "ei ole välillä", // fi
                    "on yhtä suuri kuin", // fi
                    "ei ole yhtä suuri kuin", // fi
                    "on suurempi kuin", // fi
                    "on pienempi kuin", // fi
                    "on suurempi tai yhtä suuri kuin", // fi
                    "on pienempi tai yhtä suuri kuin"}, // fi
            {"entre",                         // fr
                    "pas entre",              // fr
                    "égal à",                 // fr
                    "différent de",           // fr
                    "supérieur à",            // fr
                    "inférieur à",            // fr
                    "supérieur ou égal à",    // fr
                    "inférieur ou égal à"},   // fr
            {"a következõk között van",       // hu
                    "nincs a következõk között", // hu
                    "egyenlõ",                // hu
                    "nem egyenlõ",            // hu
                    "nagyobb, mint",          // hu
                    "kisebb, mint",           // hu
                    "nagyobb vagy egyenlõ",   // hu
                    "kisebb vagy egyenlõ"},   // hu
            {"tra",                           // it
                    "non compreso tra",       // it
                    "uguale a",               // it
                    "diverso da",             // it
                    "maggiore di",            // it
                    "minore di",              // it
                    "maggiore o uguale a",    // it
                    "minore o uguale a"},     // it
            {"次の値の間",                     // ja
                    "次の値の間以外",          // ja
                    "次の値に等しい",          // ja
                    "次の値に等しくない",      // ja
                    "次の値より大きい",        // ja
                    "次の値より小さい",        // ja
                    "次の値以上",              // ja
                    "次の値以下"},             // ja
            {"지정한 범위 내",                      // ko
                    "지정한 범위가 아님",            // ko
                    "지정한 조건과 같음",            // ko
                    "지정한 조건과 다름",            // ko
                    "초과",                       // ko
                    "미만",                       // ko
                    "이상",                       // ko
                    "이하"},                      // ko
            {"tussen",                        // nl
                    "niet tussen",            // nl
                    "gelijk aan",             // nl
                    "niet gelijk aan",        // nl
                    "groter dan",             // nl
                    "kleiner dan",            // nl
                    "groter dan of gelijk aan",  // nl
                    "kleiner dan of gelijk aan"},  // nl
            {"mellom",                        // no_NO
                    "ikke mellom",            // no_NO
                    "lik",                    // no_NO
                    "ikke lik",               // no_NO
                    "større enn",             // no_NO
                    "mindre enn",             // no_NO
                    "større enn eller lik",   // no_NO
                    "mindre enn eller lik"},  // no_NO
            {"między",                        // pl
                    "nie między",             // pl
                    "równa",                  // pl
                    "nierówna",               // pl
                    "większa niż",            // pl
                    "mniejsza niż",           // pl
                    "większa lub równa",      // pl
                    "mniejsza niż lub równa"},  // pl
            {"între",                         // ro
                    "nu este între",          // ro
                    "egal cu",                // ro
                    "nu este egal cu",        // ro
                    "mai mare decât",         // ro
                    "mai mic decât",          // ro
                    "mai mare sau egal cu",   // ro
                    "mai mic sau egal cu"},   // ro
            {"между",                         // ru
                    "вне",                    // ru
                    "равно",                  // ru
                    "не равно",               // ru
                    "больше",                 // ru
                    "меньше",                 // ru
                    "больше или равно",       // ru
                    "меньше или равно"},      // ru
            {"mellan",        // sv
                    "inte mellan",  // sv
                    "lika med",     // sv
                    "lika inte med",  // sv
                    "större än",    // sv
                    "mindre än",    // sv
                    "större än eller lika med",   // sv
                    "mindre än eller lika med"},  // sv
            {"arasında",                          // tr
                    "arasında değil",             // tr
                    "eşit",                       // tr
                    "eşit değil",                 // tr
                    "büyük",                      // tr
                    "küçük",                      // tr
                    "büyük ya da eşit",             // tr
                    "küçük ya da eşit"}};              // tr

    /**
     * Label for the dropdown option, in the shared language order. The en slot at 0, the pt slot
     * at 1 and the de slot at 6 all hold "Dropdown". Lengths range from that single word up to
     * phrases such as "Vervolgkeuzelijst in cel" at 14 and "Список допустимых значений" at 18. No
     * entry ends in a colon, unlike the field labels. Index 12 gives "ドロップ" and index 20 gives
     * "Hücrede açılma".
     */
    static final String[] dropdownLabels = {"Dropdown",      // en
            "Dropdown",                                               // pt
            "提供下拉箭头",                                             // zh_CN
            "儲存格內的下拉式清單",                                       // zh_TW
            "Rozevírací seznam v buňce",                              // cs
            "Rulleliste",                                             // da
            "Dropdown",                                               // de
            "Listas desplegables",                                    // es
            "Luetteloruutu",                                          // fi
            "Liste déroulante",                                       // fr
            "A cellalenyílóban",                                      // hu
            "Elenco nella cella",                                     // it
            "ドロップ",                                                 // ja
            "드롭 다운 상자 표시",                                        // ko
            "Vervolgkeuzelijst in cel",                               // nl
            "Rullegardinmeny",                                        // no_NO
            "Rozwijana",                                              // pl
            "Listă verticală",                                        // ro
            "Список допустимых значений",                             // ru
            "Listruta",                                               // sv
            "Hücrede açılma"};                                        // tr

    /**
     * Heading for the input message group, one entry per language in the shared order; index 18
     * gives "Сообщение для ввода". Entries have no trailing colon. The field label with a colon
     * sits in inputMessageLabels at the same position, for example "Input Message" here and "Input
     * message:" there at 0, or "Meddelelse" and "Meddelelse:" at 5. Both tables must stay aligned
     * when a language is added or moved, because a single position reads from both.
     */
    static final String[] inputMessageTitles = {"Input Message",             // en
            "Mensagem de entrada",                                            // pt
            "输入信息",                                                         // zh_CN
            "提示訊息",                                                          // zh_TW
            "Zpráva při zadávání",                                            // cs
            "Meddelelse",                                                     // da
            "Eingabemeldung",                                                 // de
            "Mensaje entrante",                                               // es
            "Sanoma",                                                         // fi
            "Message d'entrée",                                               // fr
            "Figyelmeztetõ üzenet",                                           // hu
            "Messaggio di input",                                             // it
            "入力時メッセージ",                                                 // ja
            "설명 메시지",                                                      // ko
            "Invoerbericht",                                                  // nl
            "Inndatamelding",                                                 // no_NO
            "Komunikat wejściowy",                                           // pl
            "Mesaj de intrare",                                               // ro
            "Сообщение для ввода",                                            // ru
            "Indatameddelande",                                               // sv
            "Girdi İletisi"};                                                 // tr

    /**
     * Prompt text about showing the input message when a cell is selected, in the shared language
     * order. The entries differ in form as well as length. Index 0 is the full English sentence,
     * while index 6 "Wenn Zelle ausgewählt wird" and index 16 "Gdy komórka jest zaznaczona" are
     * short clauses. The nl entry at 14 and the ru entry at 18 run to about fifty characters, so
     * space sized for the English text is not enough for every slot. Index 12 ends with no
     * punctuation, as do the others.
     */
    static final String[] inputMessagePrompts = {"Show input message when cell is selected",  // en
            "Mostrar ao selecionar célula",                                                   // pt
            "选定单元格时显示输入信息",                                                         // zh_CN
            "當儲存格被選取時，顯示提示訊息",                                                   // zh_TW
            "Zobrazit zprávu po výběru buňky",                                                // cs
            "Vis en meddelelse, når cellen er markeret",                                      // da
            "Wenn Zelle ausgewählt wird",                                                     // de
            "Cuando una celda está seleccionada",                                             // es
            "Näytä sanoma, kun solu on valittu",                                              // fi
            "Quand la cellule est sélectionnée",                                              // fr
            "A cella kijelölésekor jelenjen meg",                                             // hu
            "Quando viene selezionata la cella",                                              // it
            "セルの選択時にメッセージを表示する",                                                   // ja
            "셀을 선택하면 입력 메시지 표시",                                                       // ko
            "Invoerbericht weergeven als de cel is geselecteerd",                             // nl
            "Vis inndatamelding når cellen merkes",                                           // no_NO
            "Gdy komórka jest zaznaczona",                                                    // pl
            "Afişare mesaj când se selectează celula",                                        // ro
            "Отображать подсказку, если ячейка является текущей",                             // ru
            "Visa när cell är markerad",                                                      // sv
            "Hücre seçildikten sonra girdi iletisini göster"};                                // tr

    /**
     * Label for the title field of the input message, in the shared language order. Every entry
     * equals the entry at the same position in errorTitleLabels, for example "Titel:" at da 5, de
     * 6 and nl 14 in both. The two are still separate array objects built from separate
     * initializers. An edit to one entry here leaves errorTitleLabels unchanged, so a wording
     * change meant for both has to be made twice. Index 12 uses the full-width "：".
     */
    static final String[] inputTitleLabels = {"Title:",      // en
            "Título:",                                                // pt
            "标题:",                                                   // zh_CN
            "標題:",                                                   // zh_TW
            "Nadpis:",                                                // cs
            "Titel:",                                                 // da
            "Titel:",                                                 // de
            "Título:",                                                // es
            "Otsikko:",                                               // fi
            "Titre:",                                                 // fr
            "Cím:",                                                   // hu
            "Titolo:",                                                // it
            "タイトル：",                                               // ja
            "제목:",                                                   // ko
            "Titel:",                                                 // nl
            "Tittel:",                                                // no_NO
            "Tytuł:",                                                 // pl
            "Titlu:",                                                 // ro
            "Заголовок:",                                             // ru
            "Rubrik:",                                                // sv
            "Başlık:"};                                               // tr

    /**
     * Label for the body field of the input message, in the shared language order. Index 12 gives
     * "メッセージ：", ending in the full-width colon. The ru slot at 18 holds "Сообщение:", the same
     * text as errorMessageLabels[18], so in ru the input message and error message fields carry
     * identical labels. The hu slot at 10, "Figyelmeztetés:", is the same word as
     * errorStyleNames[10][1] with a colon added, so text search alone cannot tell those roles
     * apart.
     */
    static final String[] inputMessageLabels = {"Input message:",      // en
            "Mensagem de entrada:",                                             // pt
            "输入信息:",                                                        // zh_CN
            "提示訊息:",                                                         // zh_TW
            "Zpráva při zadávání:",                                             // cs
            "Meddelelse:",                                                      // da
            "Eingabemeldung:",                                                  // de
            "Mensaje entrante:",                                                // es
            "Sanoma:",                                                          // fi
            "Message d'entrée:",                                                // fr
            "Figyelmeztetés:",                                                  // hu
            "Messaggio di input:",                                              // it
            "メッセージ：",                                                        // ja
            "설명:",                                                             // ko
            "Invoerbericht:",                                                   // nl
            "Inndatamelding:",                                                  // no_NO
            "Komunikat wejściowy:",                                            // pl
            "Mesaj de intrare:",                                                // ro
            "Сообщение:",                                                       // ru
            "Indatameddelande:",                                                // sv
            "Girdi iletisi:"};                                                  // tr

    /**
     * Heading for the error alert group, in the shared language order; index 10 gives
     * "Hibajelzés". Several entries equal an errorMessageLabels entry at the same position minus
     * its colon: "Fejlmeddelelse" at da 5, "Fehlermeldung" at de 6 and "Felmeddelande" at sv 19.
     * The ja slot at 12, "エラー メッセージ", contains an ASCII space between its two words, and
     * errorMessageLabels[12] keeps the same space before its full-width colon.
     */
    static final String[] errorAlertTitles = {"Error Alert",      // en
            "Alerta de erro",                                     // pt
            "出错警告",                                             // zh_CN
            "錯誤警告",                                              // zh_TW
            "Chybové hlášení",                                    // cs
            "Fejlmeddelelse",                                     // da
            "Fehlermeldung",                                      // de
            "Mensaje de error",                                   // es
            "Virhesanoma",                                        // fi
            "Avertissement d'erreur",                             // fr
            "Hibajelzés",                                         // hu
            "Messaggio di errore",                                // it
            "エラー メッセージ",                                      // ja
            "오류 메시지",                                             // ko
            "Foutmelding",                                        // nl
            "Advarsel om feil",                                   // no_NO
            "Ostrzeżenie o błędzie",                              // pl
            "Avertizare la eroare",                               // ro
            "Сообщение об ошибке",                                // ru
            "Felmeddelande",                                      // sv
            "Hata Uyarısı"};                                      // tr

    /**
     * Prompt text about showing the error alert after invalid data is entered, in the shared
     * language order. Index 0 is the English sentence, and index 20 gives "Geçersiz veri
     * girildikten sonra uyarısını göster". Entries vary from short clauses, such as de at 6 "Wenn
     * ungültige Daten eingegeben wurden", to full sentences. Any layout that holds them must allow
     * for the longer slots, such as ko at 13. No entry ends with a period.
     */
    static final String[] errorAlertPrompts = {"Show error alert after invalid data is entered",  // en
            "Mostrar após a inserção de dados inválidos",                                         // pt
            "输入无效数据时显示出错警告",                                                            // zh_CN
            "輸入的資料不正確時顯示警訊",                                                            // zh_TW
            "Zobrazit chybové hlášení po zadání neplatných dat",                                  // cs
            "Vis når der indtastes ugyldige data",                                                // da
            "Wenn ungültige Daten eingegeben wurden",                                             // de
            "Después datos no válida está introducida",                                           // es
            "Jos kirjoitetut tiedot eivät täytä ehtoja",                                          // fi
            "Après les données non valides a été entré",                                          // fr
            "Érvénytelen adat beírásakor jelenjen meg",                                           // hu
            "Quando i dati immessi non sono validi",                                              // it
            "エラーメッセージを表示する",                                                          // ja
            "유효하지 않은 데이터를 입력하면 오류 메시지 표시",                                            // ko
            "Na het invoeren van ongeldige gegevens",                                             // nl
            "Når ugyldige data skrives inn",                                                      // no_NO
            "Po wprowadzeniu nieprawidłowych danych",                                            // pl
            "Afişare după ce se introduc date incorecte",                                         // ro
            "Выводить сообщение об ошибке",                                                       // ru
            "Visa efter ogiltigt data skrevs in",                                                 // sv
            "Geçersiz veri girildikten sonra uyarısını göster"};                                  // tr


    /**
     * Label whose English form is "Style:", in the shared language order. Unlike most tables, the
     * opening entry sits on its own line and the closing brace on the next, but the element count
     * is the same 21 and position 0 is still en. "Stil:" fills six slots: da 5, de 6, no_NO 15, ro
     * 17, sv 19 and tr 20. The fr slot at 9 repeats the English "Style:". Index 18 gives "Вид:"
     * and index 12 ends in the full-width "：".
     */
    static final String[] styleLabels = {
            "Style:",          // en
            "Estilo:",         // pt
            "样式:",            // zh_CN
            "樣式:",            // zh_TW
            "Styl:",           // cs
            "Stil:",           // da
            "Stil:",           // de
            "Estilo:",         // es
            "Tyyli:",          // fi
            "Style:",          // fr
            "Stílus:",         // hu
            "Stile:",          // it
            "スタイル：",        // ja
            "스타일:",           // ko
            "Stijl:",          // nl
            "Stil:",           // no_NO
            "Styl:",           // pl
            "Stil:",           // ro
            "Вид:",            // ru
            "Stil:",           // sv
            "Stil:"            // tr
    };

    /**
     * Names of three alert styles, one row per language in the shared order. By the English row,
     * column 0 is stop, 1 warning and 2 information. errorStyleNames[11][1] returns the it
     * "Avviso". zh_CN at 2 and ja at 12 both begin with "停止", while zh_TW at 3 uses "錯誤" in column
     * 0, so rows are not interchangeable even where the scripts overlap. Every row holds three
     * entries; a shorter row would throw ArrayIndexOutOfBoundsException when column 2 is read.
     */
    static final String[][] errorStyleNames = {
            {"Stop", "Warning", "Information"},                       // en
            {"Parar", "Aviso", "Informação"},                         // pt
            {"停止", "警告", "信息"},                                    // zh_CN
            {"錯誤", "警告", "一般訊息"},                                 // zh_TW
            {"konec", "varování", "informace"},                       // cs
            {"Stop", "Advarsel", "Information"},                      // da
            {"Stop", "Warnung", "Information"},                       // de
            {"Detener", "Advertencia", "Información"},                // es
            {"Lopeta", "Varoitus", "Tiedotus"},                       // fi
            {"Arrêter", "Avertissement", "Informations"},             // fr
            {"Megállás", "Figyelmeztetés", "Információ"},             // hu
            {"Interruzione", "Avviso", "Informazione"},               // it
            {"停止", "注意", "情報"},                                    // ja
            {"중지", "경고", "알림"},                                    // ko
            {"Stoppen", "Waarschuwing", "Info"},                      // nl
            {"Stopp", "Advarsel", "Informasjon"},                     // no_NO
            {"Zatrzymaj", "Ostrzeżenie", "Informacje"},               // pl
            {"Oprire", "Avertisment", "Informaţii"},                  // ro
            {"Останов", "Предупреждение", "Сообщение"},               // ru
            {"Stop", "Varning", "Information"},                       // sv
            {"Dur", "Uyarı", "Bilgi"}};                               // tr

    /**
     * Label for the title field of the error alert, in the shared language order. Every entry
     * equals inputTitleLabels at the same position, for example "제목:" at 13 and "Rubrik:" at 19.
     * The array is separate, so it must be kept in step by hand. Index 12 ends in the full-width
     * "：", and index 20 gives "Başlık:". Its dotless ı is a different character from i in exact
     * comparisons.
     */
    static final String[] errorTitleLabels = {"Title:",      // en
            "Título:",                                                  // pt
            "标题:",                                                     // zh_CN
            "標題:",                                                     // zh_TW
            "Nadpis:",                                                  // cs
            "Titel:",                                                   // da
            "Titel:",                                                   // de
            "Título:",                                                  // es
            "Otsikko:",                                                 // fi
            "Titre:",                                                   // fr
            "Cím:",                                                     // hu
            "Titolo:",                                                  // it
            "タイトル：",                                                 // ja
            "제목:",                                                     // ko
            "Titel:",                                                   // nl
            "Tittel:",                                                  // no_NO
            "Tytuł:",                                                   // pl
            "Titlu:",                                                   // ro
            "Заголовок:",                                               // ru
            "Rubrik:",                                                  // sv
            "Başlık:"};                                                 // tr

    /**
     * Label for the body field of the error alert, in the shared language order. Index 3 gives the
     * zh_TW "訊息內容:". Index 12 gives "エラー メッセージ：", which keeps the ASCII space found in
     * errorAlertTitles[12] and ends in the full-width colon. The ru slot at 18, "Сообщение:",
     * equals inputMessageLabels[18]. The da, de and sv slots equal errorAlertTitles at the same
     * positions with a colon added.
     */
    static final String[] errorMessageLabels = {"Error message:",      // en
            "Mensagem de erro:",                                                    // pt
            "出错信息:",                                                             // zh_CN
            "訊息內容:",                                                              // zh_TW
            "Chybové hlášení:",                                                     // cs
            "Fejlmeddelelse:",                                                      // da
            "Fehlermeldung:",                                                       // de
            "Mensaje de error:",                                                    // es
            "Virhesanoma:",                                                         // fi
            "Message d'erreur:",                                                    // fr
            "Hibaüzenet:",                                                          // hu
            "Messaggio di errore:",                                                 // it
            "エラー メッセージ：",                                                       // ja
            "오류 메시지:",                                                              // ko
            "Foutbericht:",                                                         // nl
            "Feilmelding:",                                                         // no_NO
            "Komunikat błędu:",                                                    // pl
            "Mesaj de eroare:",                                                     // ro
            "Сообщение:",                                                           // ru
            "Felmeddelande:",                                                       // sv
            "Hata iletisi:"};                                                       // tr

    /**
     * Label for a single value field, in the shared language order; index 13 gives "값:" and index
     * 6 gives "Wert:". The pt slot at 1 and the es slot at 7 both hold "Valor:". The ru slot at
     * 18, "Значение:", is also dataLabels[18], so in ru the value and data labels read the same.
     * Index 12 gives "値：" with the full-width colon.
     */
    static final String[] valueLabels = {"Value:",      // en
            "Valor:",                                   // pt
            "数值:",                                     // zh_CN
            "數值:",                                     // zh_TW
            "Hodnota:",                                 // cs
            "Værdi:",                                   // da
            "Wert:",                                    // de
            "Valor:",                                   // es
            "Arvo:",                                    // fi
            "Valeur:",                                  // fr
            "Érték:",                                   // hu
            "Valore:",                                  // it
            "値：",                                      // ja
            "값:",                                      // ko
            "Waarde:",                                  // nl
            "Verdi:",                                   // no_NO
            "Wartość:",                                 // pl
            "Valoare:",                                 // ro
            "Значение:",                                // ru
            "Värde:",                                   // sv
            "Değer:"};                                  // tr

    /**
     * Label for the lower bound, in the shared language order; index 11 gives "Valore minimo:" and
     * index 19 gives "Minvärde:". Eight slots hold "Minimum:", the same text as English: en 0, da
     * 5, de 6, fr 9, hu 10, nl 14, no_NO 15 and pl 16. maximumLabels holds the upper-bound label
     * at the same positions, so the pair for one language is read with one index.
     */
    static final String[] minimumLabels = {"Minimum:",      // en
            "Mínimo:",                                      // pt
            "最小值",                                        // zh_CN
            "最小值:",                                       // zh_TW
            "Nejnižší hodnota:",                            // cs
            "Minimum:",                                     // da
            "Minimum:",                                     // de
            "Mínimo:",                                      // es
            "Minimi:",                                      // fi
            "Minimum:",                                     // fr
            "Minimum:",                                     // hu
            "Valore minimo:",                               // it
            "最小値：",                                      // ja
            "최소값:",                                       // ko
            "Minimum:",                                     // nl
            "Minimum:",                                     // no_NO
            "Minimum:",                                     // pl
            "Minim:",                                       // ro
            "Минимум:",                                     // ru
            "Minvärde:",                                    // sv
            "En küçük:"};                                   // tr

    /**
     * Label for the upper bound, read at the same position as minimumLabels. For example, index 19
     * pairs "Maxvärde:" here with "Minvärde:" there, and index 4 pairs "Nejvyšší hodnota:" with
     * "Nejnižší hodnota:". The da, no_NO and pl slots hold "Maksimum:", while en, fr, hu and nl
     * hold "Maximum:". Index 6 gives "Maximale:" and index 20 gives "En büyük:".
     */
    static final String[] maximumLabels = {"Maximum:",      // en
            "Máximo:",                                      // pt
            "最大值",                                        // zh_CN
            "最大值:",                                       // zh_TW
            "Nejvyšší hodnota:",                            // cs
            "Maksimum:",                                    // da
            "Maximale:",                                    // de
            "Máximo:",                                      // es
            "Maksimi:",                                     // fi
            "Maximum:",                                     // fr
            "Maximum:",                                     // hu
            "Valore massimo:",                              // it
            "最大値：",                                      // ja
            "최대값:",                                       // ko
            "Maximum:",                                     // nl
            "Maksimum:",                                    // no_NO
            "Maksimum:",                                    // pl
            "Maxim:",                                       // ro
            "Максимум:",                                    // ru
            "Maxvärde:",                                    // sv
            "En büyük:"};                                   // tr

    /**
     * Label for the source field, in the shared language order. The fr slot at 9 holds "Source:",
     * the same text as en at 0. The da slot at 5 and the no_NO slot at 15 both hold "Kilde:".
     * Index 12 gives "元の値：" with the full-width colon, and index 16 gives "Źródło:". Searching
     * this table for "Source:" finds 0 first.
     */
    static final String[] sourceLabels = {"Source:",      // en
            "Origem:",                                    // pt
            "源:",                                         // zh_CN
            "來源:",                                         // zh_TW
            "Zdroj:",                                     // cs
            "Kilde:",                                     // da
            "Quelle:",                                    // de
            "Origen:",                                    // es
            "Lähde:",                                     // fi
            "Source:",                                    // fr
            "Forrás:",                                    // hu
            "Origine:",                                   // it
            "元の値：",                                        // ja
            "원본:",                                         // ko
            "Bron:",                                      // nl
            "Kilde:",                                     // no_NO
            "Źródło:",                                   // pl
            "Sursă:",                                     // ro
            "Источник:",                                  // ru
            "Källa:",                                     // sv
            "Kaynak:"};                                   // tr

    /**
     * Label for the start of a date range, in the shared language order; index 6 gives
     * "Anfangsdatum:" and index 12 gives "次の日付から：". The sv slot at 19, "Början:", is the same text
     * as startTimeLabels[19], so in sv the start labels of date and time ranges read alike.
     * endDateLabels holds the matching end label at each position, for example "Startdato:" and
     * "Slutdato:" at da 5.
     */
    static final String[] startDateLabels = {"Start date:",      // en
            "Data inicial:",                                     // pt
            "起始日期:",                                          // zh_CN
            "開始日期:",                                          // zh_TW
            "Počáteční datum:",                                  // cs
            "Startdato:",                                        // da
            "Anfangsdatum:",                                     // de
            "Fecha inicial:",                                    // es
            "Aloituspäivämäärä:",                                // fi
            "Date de départ:",                                   // fr
            "Kezdõ dátum:",                                      // hu
            "Data di inizio:",                                   // it
            "次の日付から：",                                      // ja
            "시작 날짜:",                                         // ko
            "Begindatum:",                                       // nl
            "Startdato:",                                        // no_NO
            "Data początkowa:",                                 // pl
            "Dată de început:",                                  // ro
            "Начальная дата:",                                   // ru
            "Början:",                                           // sv
            "Başlangıç tarihi:"};                                // tr

    /**
     * Label for the end of a date range, read at the same position as startDateLabels. Index 6
     * pairs "Enddatum:" with "Anfangsdatum:", and index 12 pairs "次の日付まで：" with "次の日付から：". The sv
     * slot at 19, "Slut:", equals endTimeLabels[19], mirroring the shared "Början:" start label.
     * The ro slot at 17 gives "Dată de sfârşit:".
     */
    static final String[] endDateLabels = {"End date:",      // en
            "Data final:",                                   // pt
            "终止日期:",                                      // zh_CN
            "結束日期:",                                      // zh_TW
            "Koncové datum:",                               // cs
            "Slutdato:",                                    // da
            "Enddatum:",                                    // de
            "Fecha final:",                                 // es
            "Lopetuspäivämäärä:",                           // fi
            "Date de fin:",                                 // fr
            "Befejezõ dátum:",                              // hu
            "Data di fine:",                                // it
            "次の日付まで：",                                   // ja
            "최종 날짜:",                                      // ko
            "Einddatum:",                                   // nl
            "Sluttdato:",                                   // no_NO
            "Data końcowa:",                               // pl
            "Dată de sfârşit:",                            // ro
            "Конечная дата:",                              // ru
            "Slut:",                                        // sv
            "Bitiş tarihi:"};                               // tr

    /**
     * Label for a single date, in the shared language order. "Data:" fills the pt slot at 1, the
     * it slot at 11 and the pl slot at 16. The pt entry also equals dataLabels[1]. The zh_CN slot
     * at 2 and the zh_TW slot at 3 both hold "日期:". The cs, de, nl and sv slots hold "Datum:".
     * Index 12 gives "日付：" with the full-width colon.
     */
    static final String[] dateLabels = {"Date:",      // en
            "Data:",                                  // pt
            "日期:",                                   // zh_CN
            "日期:",                                   // zh_TW
            "Datum:",                                 // cs
            "Dato:",                                  // da
            "Datum:",                                 // de
            "Fecha:",                                 // es
            "Päivämäärä:",                            // fi
            "Date:",                                  // fr
            "Dátum:",                                 // hu
            "Data:",                                  // it
            "日付：",                                  // ja
            "날짜:",                                   // ko
            "Datum:",                                 // nl
            "Dato:",                                  // no_NO
            "Data:",                                  // pl
            "Dată:",                                  // ro
            "Дата:",                                  // ru
            "Datum:",                                 // sv
            "Tarih:"};                                // tr

    /**
     * Label for the start of a time range, in the shared language order; index 6 gives
     * "Anfangszeit:" and index 15 gives "Starttidspunkt:". The pt slot at 1 and the es slot at 7
     * both hold "Hora inicial:", and the same two slots hold "Hora final:" in endTimeLabels. The
     * sv slot at 19 is "Början:", identical to startDateLabels[19].
     */
    static final String[] startTimeLabels = {"Start time:",      // en
            "Hora inicial:",                                     // pt
            "起始时间:",                                          // zh_CN
            "開始時間:",                                          // zh_TW
            "Počáteční čas:",                                  // cs
            "Startklokkeslæt:",                                // da
            "Anfangszeit:",                                    // de
            "Hora inicial:",                                   // es
            "Aloituskellonaika:",                              // fi
            "Heure de départ:",                                // fr
            "Kezdõ idõpont:",                                  // hu
            "Ora di inizio:",                                  // it
            "次の時刻から：",                                       // ja
            "시작 시간:",                                         // ko
            "Begintijd:",                                      // nl
            "Starttidspunkt:",                                 // no_NO
            "Godzina początkowa:",                            // pl
            "Oră de început:",                                 // ro
            "Время начала:",                                   // ru
            "Början:",                                         // sv
            "Başlangıç saati:"};                               // tr

    /**
     * Label for the end of a time range, read at the same position as startTimeLabels. Index 15
     * pairs "Sluttidspunkt:" with "Starttidspunkt:", and index 4 pairs "Koncový čas:" with
     * "Počáteční čas:". The pt and es slots share "Hora final:". The sv slot at 19 is "Slut:",
     * identical to endDateLabels[19]. Index 12 gives "次の時刻まで：".
     */
    static final String[] endTimeLabels = {"End time:",      // en
            "Hora final:",                                   // pt
            "终止时间:",                                      // zh_CN
            "結束時間:",                                      // zh_TW
            "Koncový čas:",                                  // cs
            "Slutklokkeslæt:",                               // da
            "Endzeit:",                                      // de
            "Hora final:",                                   // es
            "Lopetuskellonaika:",                            // fi
            "Heure de fin:",                                 // fr
            "Befejezõ idõpont:",                             // hu
            "Ora di fine:",                                  // it
            "次の時刻まで：",                                   // ja
            "최종 시간:",                                      // ko
            "Eindtijd:",                                   // nl
            "Sluttidspunkt:",                              // no_NO
            "Godzina końcowa:",                           // pl
            "Oră de sfârşit:",                             // ro
            "Время конца:",                                // ru
            "Slut:",                                       // sv
            "Bitiş saati:"};                               // tr

    /**
     * Label for a single time, in the shared language order; index 12 gives "時刻：" and index 6
     * gives "Zeit:". The pt slot at 1 and the es slot at 7 both hold "Hora:". The da slot at 5,
     * "Klokkeslæt:", is the da time type in criteriaTypeNames[5][5] plus a colon, and no_NO at 15
     * likewise gives "Klokkeslett:".
     */
    static final String[] timeLabels = {"Time:",      // en
            "Hora:",                                  // pt
            "时间:",                                   // zh_CN
            "時間:",                                   // zh_TW
            "Čas:",                                   // cs
            "Klokkeslæt:",                            // da
            "Zeit:",                                  // de
            "Hora:",                                  // es
            "Kellonaika:",                            // fi
            "Heure:",                                 // fr
            "Idõ:",                                   // hu
            "Ora:",                                   // it
            "時刻：",                                  // ja
            "시간:",                                   // ko
            "Tijd:",                                  // nl
            "Klokkeslett:",                           // no_NO
            "Godzina:",                              // pl
            "Oră:",                                   // ro
            "Время:",                                 // ru
            "Tid:",                                   // sv
            "Saat:"};                                 // tr

    /**
     * Label for a length value, in the shared language order; index 7 gives "Largo:" and index 6
     * gives "Länge:". Each entry is distinct from the criterion name "Text length" and its
     * translations in criteriaTypeNames column 6. For example, "Tekstlængde" there and "Længde:"
     * here at da 5. Index 12 gives "長さ：" with the full-width colon.
     */
    static final String[] lengthLabels = {"Length:",      // en
            "Comprimento:",                               // pt
            "长度:",                                       // zh_CN
            "長度:",                                       // zh_TW
            "Délka:",                                    // cs
            "Længde:",                                   // da
            "Länge:",                                    // de
            "Largo:",                                    // es
            "Pituus:",                                   // fi
            "Longueur:",                                 // fr
            "Hossz:",                                    // hu
            "Lunghezza:",                                // it
            "長さ：",                                     // ja
            "길이:",                                      // ko
            "Lengte:",                                   // nl
            "Lengde:",                                   // no_NO
            "Długość:",                                 // pl
            "Lungime:",                                  // ro
            "Длина:",                                    // ru
            "Längd:",                                    // sv
            "Uzunluk:"};                                 // tr

    /**
     * Label for a formula field, in the shared language order. The zh_CN slot at 2 and the zh_TW
     * slot at 3 both hold "公式:". Four slots hold "Formel:": da 5, de 6, no_NO 15 and sv 19. Index
     * 12 gives "数式：" and index 18 gives "Формула:". The it slot at 11 repeats the English
     * "Formula:", so a search for that string finds 0 first.
     */
    static final String[] formulaLabels = {"Formula:",      // en
            "Fórmula:",                                     // pt
            "公式:",                                         // zh_CN
            "公式:",                                         // zh_TW
            "Vzorec:",                                     // cs
            "Formel:",                                     // da
            "Formel:",                                     // de
            "Fórmula:",                                    // es
            "Kaava:",                                      // fi
            "Formule:",                                    // fr
            "Képlet:",                                     // hu
            "Formula:",                                    // it
            "数式：",                                       // ja
            "수식:",                                        // ko
            "Formule:",                                    // nl
            "Formel:",                                     // no_NO
            "Formuła:",                                   // pl
            "Formulă:",                                    // ro
            "Формула:",                                    // ru
            "Formel:",                                     // sv
            "Formül:"};                                    // tr

    /**
     * Error text for an expression that must be a reference or list, in the shared language order.
     * The field that follows names this same array object, so reads through either name return the
     * same strings, and a write through one would show through the other. Most entries are
     * sentences with no closing period. The ja entry at 12 ends with the full-width "。". Index 6
     * gives "Ausdruck muss ein Bezug oder eine Liste sein".
     */
    static final String[] listReferenceErrors = {
            "Expression must be a reference or list",                    // en
            "A expressão deve ser uma referência ou lista",              // pt
            "Expression must be a reference or list",                    // zh_CN
            "Expression must be a reference or list",                    // zh_TW
            "Expression must be a reference or list",                    // cs
            "Udtrykket skal være en reference eller en liste",           // da
            "Ausdruck muss ein Bezug oder eine Liste sein",              // de
            "Expression must be a reference or list",                    // es
            "Lauseke on oltava viittaus tai luettelo",                   // fi
            "L'expression doit être une référence ou une liste",         // fr
            "Kifejezés csak hivatkozás vagy lista lehet",                // hu
            "L'espressione deve essere un riferimento o un elenco",      // it
            "元の値を入力してください。",                                          // ja
            "Expression must be a reference or list",                    // ko
            "Expression must be a reference or list",                    // nl
            "Utrykket må være en referanse eller en liste",              // no_NO
            "Wyrażenie musi być odwołanie lub listy",                   // pl
            "Expresia trebuie să fie o referinţă sau o listă",             // ro
            "Expression must be a reference or list",                    // ru
            "Uttrycket måste vara en referens eller en lista",           // sv
            "Ifadesi bir başvuru veya liste olmalıdır"};                 // tr

    /** The same messages under the name the OK listener uses. */
    static final String[] listSourceErrors = listReferenceErrors;

    /**
     * Error text for a reference that must be one row or one column, in the shared language order.
     * Several entries write the count as the digit 1, such as cs at 4, "Odkaz musí být 1 řádek
     * nebo 1 sloupec", while others spell it out. The ja entry at 12 and the ko entry at 13 are
     * full sentences much longer than the rest, and ja ends in "。". Index 19 gives "Referensen
     * måste vara en rad eller en kolumn".
     */
    static final String[] referenceShapeErrors = {
            "Reference must be a single row or column",     // en
            "A referência deve ser uma linha ou uma coluna", // pt
            "Reference must be a single row or column",       // zh_CN
            "Reference must be a single row or column",       // zh_TW
            "Odkaz musí být 1 řádek nebo 1 sloupec",         // cs
            "Referencen skal være en række eller en kolonne", // da
            "Bezug muss 1 Zeile oder 1 Spalte enthalten",    // de
            "La referencia debe ser una única fila o columna", // es
            "Viittauksen on oltava 1 rivi tai 1 sarake",      // fi
            "La référence doit correspondre à une ligne ou une colonne", // fr
            "A hivatkozás 1 sornak vagy 1 oszlopnak kell lennie", // hu
            "Il riferimento deve essere una riga o una colonna", // it
            "リストの元の値は、区切り文字で区切られたリストか、または単一の行または列の参照でなければなりません。", // ja
            "목록 원본은 구분 기호로 분리된 목록이거나 행 또는 열 참조이어야 합니다", // ko
            "Verwijzing moet 1 rij of 1 kolom zijn",      // nl
            "Referansen må være 1 rad eller 1 kolonne",      // no_NO
            "Odwołanie musi być 1 wierszem lub 1 kolumną",    // pl
            "Referinţa trebuie să fie 1 rând sau 1 coloană",    // ro
            "Ссылка должна содержать 1 строку или 1 столбец", // ru
            "Referensen måste vara en rad eller en kolumn",  // sv
            "Başvurusu 1 satır veya 1 sütun almalıdır"};          // tr

    /**
     * Error text for an expression that must be a formula, in the shared language order. Index 10
     * gives "Kifejezés csak képlet lehet" and index 6 gives "Ausdruck muss eine Formel sein". The
     * ja entry at 12, "数式でなければなりません。", ends with the full-width period, unlike the others. The
     * same slots in numberOrFormulaErrors hold the number-or-formula form of these messages.
     */
    static final String[] formulaErrors = {"Expression must be a formula",      // en
            "A expressão deve ser uma fórmula",                                 // pt
            "Expression must be a formula",                                     // zh_CN
            "Expression must be a formula",                                     // zh_TW
            "Expression must be a formula",                                     // cs
            "Udtrykket skal være en formel",                                    // da
            "Ausdruck muss eine Formel sein",                                   // de
            "Expression must be a formula",                                     // es
            "Lauseke on oltava kaava",                                          // fi
            "L'expression doit être une formule",                               // fr
            "Kifejezés csak képlet lehet",                                      // hu
            "L'espressione deve essere una formula",                            // it
            "数式でなければなりません。",                                              // ja
            "Expression must be a formula",                                     // ko
            "Expression must be a formula",                                     // nl
            "Utrykket må være en formel",                                       // no_NO
            "Wyrażenie musi być formuły",                                       // pl
            "Expresia trebuie să fie o formulă",                                 // ro
            "Expression must be a formula",                                     // ru
            "Uttrycket måste vara en formel",                                   // sv
            "Ifadesi bir formül olmalıdır"};                                    // tr


    /**
     * Error text for an expression that must be a number or a formula, in the shared language
     * order. Entries widen the formulaErrors wording at the same position: de at 6 reads "Ausdruck
     * muss eine Zahl oder eine Formel sein" against "Ausdruck muss eine Formel sein" there. Index
     * 11 gives "L'espressione deve essere un numero o una formula". The ja entry at 12 again ends
     * in "。". Index 20, the last valid position, gives "Ifadesi bir sayı veya formül olmalıdır".
     */
    static final String[] numberOrFormulaErrors = {
            "Expression must be a number or formula",                           // en
            "A expressão deve ser um número ou fórmula",                        // pt
            "Expression must be a number or formula",                           // zh_CN
            "Expression must be a number or formula",                           // zh_TW
            "Expression must be a number or formula",                           // cs
            "Udtrykket skal være et tal eller en formel",                       // da
            "Ausdruck muss eine Zahl oder eine Formel sein",                    // de
            "Expression must be a number or formula",                           // es
            "Lauseke on oltava luku tai kaava",                                 // fi
            "L'expression doit être un nombre ou une formule",                  // fr
            "Kifejezés csak szám vagy képlet lehet",                            // hu
            "L'espressione deve essere un numero o una formula",                // it
            "数値、数式でなければなりません。",                                        // ja
            "Expression must be a number or formula",                           // ko
            "Expression must be a number or formula",                           // nl
            "Utrykket må være et tall eller en formel",                         // no_NO
            "Wyrażenie musi być liczby lub formuły",                            // pl
            "Expresia trebuie să fie un număr sau o formulă",                   // ro
            "Expression must be a number or formula",                           // ru
            "Uttrycket måste vara ett tal eller en formel",                     // sv
            "Ifadesi bir sayı veya formül olmalıdır"};                          // tr

}

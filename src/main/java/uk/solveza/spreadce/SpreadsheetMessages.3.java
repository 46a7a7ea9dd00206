package uk.solveza.spreadce;

// Localized message and label tables, one entry per supported language in a fixed order.
class SpreadsheetMessages
{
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
}

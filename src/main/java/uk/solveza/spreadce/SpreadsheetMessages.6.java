package uk.solveza.spreadce;

// This section holds the static tables of localized message strings,
// default sheet name patterns and file filter labels used by the spreadsheet.
class SpreadsheetMessages {

    /**
     * Every message table in this class lists the same 21 languages in the same order, starting
     * with English, so one index picks matching text from each table. Adding, removing or
     * reordering a language means changing every table at the same position. Otherwise messages
     * from different languages end up shown together. This entry has no format placeholders.
     */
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
        "Выдели$2ь здесь можно только один столбец",
        "Markeringen kan bara bestå av en kolumn",
        "Seçim ancak tek bir sütun olabilir"
    };

    /**
     * Each entry is a format pattern with one %d for the sheet number, so formatting "Blatt%d"
     * with 3 gives "Blatt3". Several positions reuse the English "Sheet%d". They still count
     * toward the 21 entries and must stay in place.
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
     * Each pattern takes one string argument through %s. Most entries put it on a second line
     * after "\n", but the Japanese entry places it inside the sentence. Callers cannot rely on the
     * argument coming last or on its own line.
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
     * This table takes the same single %s argument as the input file messages. Positions without a
     * translation repeat the English text rather than being left out, which keeps the table at 21
     * entries.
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
     * The text ends with a question after a line break, so it reads as a yes/no prompt. It
     * contains no placeholders.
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
     * This is a yes/no question with no placeholders. Untranslated positions keep the English
     * sentence so the language order still lines up.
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
     * This is plain text with no placeholders. Most positions fall back to the English sentence,
     * and those entries must stay in place.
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
     * This is plain text with no placeholders, and it is translated in every position.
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
     * This is plain text with no placeholders, and like the merged cell messages it is translated
     * in every position.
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
     * Each of the 21 rows follows the shared language order and holds exactly three labels, always
     * in the same column order: the workbook file label first, then text files, then templates. A
     * row with a missing or swapped label would give the wrong filter name in that one language
     * only.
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
}

package uk.solveza.spreadce;

class MoveCopyLabels {
    // 0. "Move or Copy"
    static final String[] moveOrCopyTitles = new String[] {
        "Move or Copy",                          // English
        "Mover ou copiar",                       // Portuguese
        "移动或复制工作表",                          // Chinese (PRC)
        "\u79fb\u52d5\u6216\u8907\u88fd",        // Chinese (Taiwan)
        "Přesunout nebo zkopírovat",             // Czech
        "Flyt eller kopier ark",                 // Dansk
        "Verschieben oder kopieren",             // Deutsch
        "Mover o copiar",                        // Español
        "Siirrä tai kopioi",                     // Finnish
        "Déplacer ou copier",                    // Français
        "Áthelyezés vagy másolás",               // Hungarian
        "Sposta o copia",                        // Italiano
        "シートの移動またはコピー",                    // Japanese
        "이동/복사",                             // Korean
        "Blad verplaatsen of kopiëren",          // Nederlands
        "Flytt eller kopier",                    // Norsk
        "Przenieś lub kopiuj arkusz",            // Polski
        "Mutare sau copiere",                    // Romanian
        "Переместить или скопировать",           // Russian
        "Flytta eller kopiera",                  // Svenska
        "Taşı veya Kopyala"                      // Türkçe
    };
    
    // 1. "Move selected sheet"
    static final String[] moveSelectedSheetTexts = new String[] {
        "Move selected sheet",                      // English
        "Mover planilha selecionada",               // Portuguese
        "将选定工作表移至",                           // Chinese (PRC)
        "\u5c07\u9078\u5b9a\u5de5\u4f5c\u8868\u79fb\u5230", // Chinese (Taiwan)
        "Přesunout vybraný list",                   // Czech
        "Flyt markerede ark",                       // Dansk
        "Ausgew\u00e4hlte Bl\u00e4tt verschieben",  // Deutsch
        "Mover hoja seleccionada",               // Español
        "Siirrä valitut tauluko",                   // Finnish
        "Déplacer le feuille sélectionnée",         // Français
        "Kijelölt lapok áthelyezése",               // Hungarian
        "Sposta i foglio selezionata",              // Italiano
        "選択したシートを移動します",                   // Japanese
        "선택한 시트를 이동합니다",                   // Korean
        "Geselecteerde blad verplaatsen",           // Nederlands
        "Flytt merkede ark",                        // Norsk
        "Przenieś zaznaczone arkusze",              // Polski
        "Se mută foaia selectată",                   // Romanian
        "Переместить выбранные листы",              // Russian
        "Flyttar markerade blad",                   // Svenska
        "Seçili sayfaları taşınacağı"            // Türkçe
    };

    // 2. "Before sheet:"
    static final String[] beforeSheetLabels = new String[] {
        "Before sheet:",                            // English
        "Antes da planilha:",                       // Portuguese
        "下列选定工作表之前:",                          // Chinese (PRC)
        "\u9078\u5b9a\u5de5\u4f5c\u8868\u4e4b\u524d:",     // Chinese (Taiwan)
        "Před list:",                               // Czech
        "Før ark:",                                 // Dansk
        "Einfügen vor:",                            // Deutsch
        "Antes hoja:",                              // Español
        "Ennen taulukkoa:",                         // Finnish
        "Avant feuille:",                           // Français
        "Melyik lap elé:",                          // Hungarian
        "Prima del foglio:",                        // Italiano
        "挿入先：",                                    // Japanese
        "다음 시트의 앞에:",                             // Korean
        "Voor blad:",                               // Nederlands
        "Før ark:",                                 // Norsk
        "Przed arkuszem:",                          // Polski
        "Înaintea foii:",                            // Romanian
        "Перед листом:",                            // Russian
        "Framför blad:",                            // Svenska
        "Sonraki sayfa:"                            // Türkçe
    };


    // 3. "(move to end)"
    static final String[] moveToEndLabels = new String[] {
        "(move to end)",                            // English
        "(mover para o final)",                     // Portuguese
        "(移到最后)",                                // Chinese (PRC)
        "(\u79fb\u5230\u6700\u5f8c)",               // Chinese (Taiwan)
        "(přesunout na konec)",                     // Czech
        "(flyt til enden)",                         // Dansk
        "(ans Ende stellen)",                       // Deutsch
        "(mover al final)",                         // Español
        "(siirry loppuun)",                         // Finnish
        "(aller à la fin)",                         // Français
        "(a végére)",                               // Hungarian
        "(sposta alla fine)",                       // Italiano
        "(末尾へ移動)",                                // Japanese
        "(끝으로 이동)",                              // Korean
        "(naar einde gaan)",                        // Nederlands
        "(flytt til slutt)",                        // Norsk
        "(przenieś na koniec)",                     // Polski
        "(mutare la sf\u00e2r\u015fit)",            // Romanian
        "(переместить в конец)",                    // Russian
        "(flytta till slutet)",                     // Svenska
        "(sona taşı)",                              // Türkçe
    };
    
    // 4. "Create a copy"
    static final String[] createCopyLabels = new String[] {
        "Create a copy", // English
        "Criar uma cópia", // Portuguese
        "建立副本", // Chinese (PRC)
        "建立副本", // Chinese (Taiwan)
        "Vytvořit kopii", // Czech
        "Opret en kopi", // Dansk
        "Kopie erstellen", // Deutsch
        "Crear una copia", // Español
        "Tee kopio", // Finnish
        "Créer une copie", // Français
        "Legyen másolat", // Hungarian
        "Crea una copia", // Italiano
        "コピーを作成する", // Japanese
        "복사", // Korean
        "Kopie maken", // Nederlands
        "Lag en kopi", // Norsk
        "Utwórz kopię", // Polski
        "Crearea unei copii", // Romanian
        "Создавать копию", // Russian
        "Skapa en kopia", // Svenska
        "Kopya oluştur"}; // Türkçe
};

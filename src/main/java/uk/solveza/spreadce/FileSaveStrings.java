package uk.solveza.spreadce;

/**
 * Labels for the save-as dialog, in the same 21-language order as FileOpenStrings: English at 0,
 * Portuguese at 1, Turkish at 20. The same index must pick the same language from every table
 * here.
 */
class FileSaveStrings {

  static final String saveAsTitles[] = {
    "Save As", // English
    "Salvar Como", // Portuguese
    "\u53e6\u5b58\u4e3a", // Chinese (Simplified)
    "\u53e6\u5b58\u65b0\u6a94", // Chinese (Traditional)
    "Ulo\u017eit jako", // Czech
    "Gem som", // Danish
    "Speichern Unter", // German
    "Guardar Como", // Spanish
    "Tallenna nimell\u00e4", // Finnish
    "Enregistrer Sous", // French
    "Ment\u00e9s m\u00e1sk\u00e9nt", // Hungarian
    "Salva Con Nome", // Italian
    "\u540d\u524d\u3092\u4ed8\u3051\u3066\u4fdd\u5b58", // Japanese
    "\ub2e4\ub978 \uc774\ub984\uc73c\ub85c \uc800\uc7a5", // Korean
    "Opslaan Als", // Dutch
    "Lagre som", // Norwegian
    "Zapisz jako", // Polish
    "Salvare ca", // Romanian
    "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043a\u0430\u043a", // Russian
    "Spara som", // Swedish
    "Farkl\u0131 Kaydet" // Turkish
  };

  /**
   * For some languages this label is identical to fileTypeLabels in FileOpenStrings, but each
   * table is indexed on its own.
   */
  static final String saveAsTypeLabels[] = {
    "Save as type:", // English
    "Salvar como tipo:", // Portuguese
    "\u4fdd\u5b58\u7c7b\u578b:", // Chinese (Simplified)
    "\u6a94\u6848\u985e\u578b:", // Chinese (Traditional)
    "Typ souboru:", // Czech
    "Filtype:", // Danish
    "Dateityp:", // German
    "Archivo Tipo:", // Spanish
    "Tallennusmuoto:", // Finnish
    "Type de fichier:", // French
    "F\u00e1jlt\u00edpus:", // Hungarian
    "Salva come:", // Italian
    "\u30d5\u30a1\u30a4\u30eb\u306e\u7a2e\u985e\uff1a", // Japanese
    "\ud30c\uc77c \ud615\uc2dd:", // Korean
    "Opslaan als:", // Dutch
    "Filtype:", // Norwegian
    "Zapisz jako typ:", // Polish
    "Tip de fi\u015fier", // Romanian
    "\u0422\u0438\u043f \u0444\u0430\u0439\u043b\u0430:", // Russian
    "Filformat:", // Swedish
    "Kay\u0131t t\u00fcr\u00fc:" // Turkish
  };

  /**
   * Duplicates FileOpenStrings.fileNameLabels entry for entry. The two arrays are independent, so
   * a change to one must be repeated in the other.
   */
  static final String fileNameLabels[] = {
    "File name:", // English
    "Nome de arquivo:", // Portuguese
    "\u6587\u4ef6\u540d:", // Chinese (Simplified)
    "\u6a94\u6848\u540d\u7a31:", // Chinese (Traditional)
    "N\u00e1zev souboru:", // Czech
    "Filnavn:", // Danish
    "Dateiname:", // German
    "Nombre de archivo:", // Spanish
    "Tiedosto:", // Finnish
    "Nom de fichier:", // French
    "F\u00e1jln\u00e9v:", // Hungarian
    "Nome file:", // Italian
    "\u30d5\u30a1\u30a4\u30eb\u540d\uff1a", // Japanese
    "\ud30c\uc77c \uc774\ub984:", // Korean
    "Bestandsnaam:", // Dutch
    "Filnavn:", // Norwegian
    "Nazwa pliku:", // Polish
    "Nume fi\u015fier:", // Romanian
    "\u0418\u043c\u044f \u0444\u0430\u0439\u043b\u0430:", // Russian
    "Filnamn:", // Swedish
    "Dosya ad\u0131:" // Turkish
  };

  /**
   * Duplicates FileOpenStrings.allFilesLabels. The same rule applies: edit both arrays together.
   */
  static final String allFilesLabels[] = {
    "All files", // English
    "Todos os arquivos", // Portuguese
    "\u6240\u6709\u6587\u4ef6", // Chinese (Simplified)
    "\u6240\u6709\u6a94\u6848", // Chinese (Traditional)
    "V\u0161echny soubory", // Czech
    "Alle filer", // Danish
    "Alle Dateien", // German
    "Todos los archivos", // Spanish
    "Kaikki tiedostot", // Finnish
    "Tous les fichiers", // French
    "Minden f\u00e1jl", // Hungarian
    "Tutti i file", // Italian
    "\u3059\u3079\u3066\u306e\u30d5\u30a1\u30a4\u30eb", // Japanese
    "\ubaa8\ub4e0 \ud30c\uc77c", // Korean
    "Alle bestanden", // Dutch
    "Alle filer", // Norwegian
    "Wszystkie pliki", // Polish
    "Toate fi\u015fierele", // Romanian
    "\u0412\u0441\u0435 \u0444\u0430\u0439\u043b\u044b", // Russian
    "Alla filer", // Swedish
    "T\u00fcm Dosyalar" // Turkish
  };

  /**
   * Some entries contain "\n", which the compiler turns into a real newline, so they show as two
   * lines. Others, such as German, Spanish, Italian and the Chinese and Japanese entries, are one
   * line. Whatever displays these must handle both shapes. Text after the break is still part of
   * the same message.
   */
  static final String overwriteMessages[] = {
    "File already exists.\nReplace it?", // English
    "O arquivo j\u00e1 existe.\nDeseja substitu\u00ed-lo?", // Portuguese
    "\u8fd9\u4e2a\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728\u3002\u662f\u5426\u66ff\u6362\u5df2\u6709\u7684\u6587\u4ef6\uff1f", // Chinese (Simplified)
    "\u6a94\u6848\u5df2\u5b58\u5728\u3002\u60a8\u662f\u5426\u8981\u53d6\u4ee3\u5b83?", // Chinese (Traditional)
    "Soubor ji\u017e existuje.\nChcete ji nahradit?", // Czech
    "Filen findes allerede.\nSkal filen overskrives?", // Danish
    "Datei existiert bereits. Soll sie ersetzt werden?", // German
    "Archivo ya existe. \u00bfDesea reemplazarlo?", // Spanish
    "Tiedosto on jo olemassa.\nHaluatko korvata aiemmin luodun tiedoston?", // Finnish
    "Fichier existe d\u00e9j\u00e0.\nVoulez-vous le remplacer?", // French
    "F\u00e1jl m\u00e1r l\u00e9tezik.\nK\u00edv\u00e1nja lecser\u00e9lni?", // Hungarian
    "File esiste gi\u00e0. Sostituirla?", // Italian
    "\u30d5\u30a1\u30a4\u30eb\u306f\u65e2\u306b\u3042\u308a\u307e\u3059\u3002\u7f6e\u304d\u63db\u3048\u307e\u3059\u304b?", // Japanese
    "\ud30c\uc77c \uc774\ubbf8 \uc788\uc2b5\ub2c8\ub2e4. \ubc14\uafb8\uc2dc\uaca0\uc2b5\ub2c8\uae4c?", // Korean
    "Bestand bestaat al.\nWilt u dit vervangen?", // Dutch
    "Filen finnes allerede.\nVil du erstatte den?", // Norwegian
    "Plik ju\u017c istnieje. Czy chcesz zamieni\u0107 istniej\u0105cy plik?", // Polish
    "Fi\u015fier exist\u0103 deja.\n\u00cel \u00eenlocui\u0163i?", // Romanian
    "\u0424\u0430\u0439\u043b \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442. \u0417\u0430\u043c\u0435\u043d\u0438\u0442\u044c \u0444\u0430\u0439\u043b?", // Russian
    "Fil finns redan.\nVill du ers\u00e4tta den?", // Swedish
    "Dosya zaten var.\nDe\u011fi\u015ftirmek ister misiniz?" // Turkish
  };
}

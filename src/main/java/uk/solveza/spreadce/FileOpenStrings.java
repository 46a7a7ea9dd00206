package uk.solveza.spreadce;

/**
 * Labels for the file-open dialog. Every table in this class has 21 entries in one fixed language
 * order, English at index 0 through Turkish at index 20. One language index picks the matching
 * entry from each table. The trailing comment on each entry is the only record of which language
 * its slot belongs to.
 */
class FileOpenStrings {
  /**
   * A table with fewer entries than the others throws ArrayIndexOutOfBoundsException for the
   * missing indexes, so a language must be added or removed at the same position in every table.
   * FileSaveStrings and SeriesDialogStrings use the same order. final fixes only the array
   * reference; the elements can still be reassigned.
   */
  static final String openTitles[] = {
    "Open", // English
    "Abrir", // Portuguese
    "\u6253\u5f00", // Chinese (Simplified)
    "\u958b\u555f\u820a\u6a94", // Chinese (Traditional)
    "Otev\u0159\u00edt", // Czech
    "\u00c5bn", // Danish
    "\u00d6ffnen", // German
    "Abrir", // Spanish
    "Avaa", // Finnish
    "Ouvrir", // French
    "Megnyit\u00e1s", // Hungarian
    "Apri", // Italian
    "\u958b\u304f", // Japanese
    "\uc5f4\uae30", // Korean
    "Openen", // Dutch
    "\u00c5pne", // Norwegian
    "Otw\u00f3rz", // Polish
    "Deschidere", // Romanian
    "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", // Russian
    "\u00d6ppna", // Swedish
    "A\u00e7" // Turkish
  };

  /**
   * Same text as FileSaveStrings.fileNameLabels, but a separate array, so editing one does not
   * change the other.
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

  static final String fileTypeLabels[] = {
    "Files of type:", // English
    "Arquivos do tipo:", // Portuguese
    "\u6587\u4ef6\u7c7b\u578b:", // Chinese (Simplified)
    "\u6a94\u6848\u985e\u578b:", // Chinese (Traditional)
    "Soubory typu:", // Czech
    "Filtype:", // Danish
    "Dateityp:", // German
    "Archivos de tipo:", // Spanish
    "Tiedostot tyypeitt\u00e4in:", // Finnish
    "Types de fichiers:", // French
    "F\u00e1jlt\u00edpus:", // Hungarian
    "Tipo file:", // Italian
    "\u30d5\u30a1\u30a4\u30eb\u306e\u7a2e\u985e\uff1a", // Japanese
    "\ud30c\uc77c \ud615\uc2dd:", // Korean
    "Bestandstypen:", // Dutch
    "Filtype:", // Norwegian
    "Wy\u015bwietl pliki typu:", // Polish
    "Fi\u015fiere de tipul:", // Romanian
    "\u0422\u0438\u043f \u0444\u0430\u0439\u043b\u043e\u0432:", // Russian
    "Filformat:", // Swedish
    "Dosya t\u00fcr\u00fc:" // Turkish
  };

  /**
   * Same text as FileSaveStrings.allFilesLabels, kept as its own array, so corrections must be
   * made in both.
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
   * Entries end with no full stop or line break, unlike FileSaveStrings.overwriteMessages.
   */
  static final String fileNotFoundMessages[] = {
    "File not found", // English
    "Arquivo n\u00e3o localizado", // Portuguese
    "\u6587\u4ef6\u672a\u627e\u5230", // Chinese (Simplified)
    "\u627e\u4e0d\u5230\u6b64\u6a94\u6848", // Chinese (Traditional)
    "Soubor nenalezen", // Czech
    "Filen blev ikke fundet", // Danish
    "Datei nicht gefunden", // German
    "No se encontr\u00f3 el archivo", // Spanish
    "Tiedostoa ei l\u00f6ydy", // Finnish
    "Fichier introuvable", // French
    "Nem tal\u00e1lhat\u00f3 a f\u00e1jl", // Hungarian
    "File non trovato", // Italian
    "\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093", // Japanese
    "\ud30c\uc77c \uc5c6\uc74c", // Korean
    "Kan het bestand niet vinden", // Dutch
    "Finner ikke filen", // Norwegian
    "Nie mo\u017cna odnale\u017a\u0107 pliku", // Polish
    "Fi\u015fier neg\u0103sit", // Romanian
    "\u0424\u0430\u0439\u043b \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d", // Russian
    "Hittar inte filen", // Swedish
    "Dosya Bulunamad\u0131" // Turkish
  };
}

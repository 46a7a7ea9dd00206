/*
 * Holds the localized texts for a hyperlink dialog: a title for editing an existing link, a title
 * for inserting a new one, and captions for its file and location fields. Each of the four tables
 * has 21 entries in the same language order as the other dialog string classes, English at 0 and
 * Turkish at 20. One language index therefore works across all of them. The contents are fixed
 * constants with no shared state beyond the arrays themselves.
 */
package uk.solveza.spreadce;

/**
 * Package-private holder of static tables, with no state to set up and no methods.
 */
class HyperlinkDialogStrings {

/**
 * Title used when a hyperlink is being changed. The Russian entry is two literals joined with +,
 * which the compiler folds into one element at index 18.
 */
static final String[] editHyperlinkTitles =
  {
    "Edit Hyperlink",                            // English
    "Editar Hyperlink",                          // Portuguese (Brazil)
    "\u7f16\u8f91\u8d85\u7ea7\u94fe\u63a5",      // Simplified Chinese
    "\u7de8\u8f2f\u8d85\u9023\u7d50",            // Traditional Chinese
    "\u00dapravy Hypertextov\u00fd Odkaz",       // Czech
    "Rediger Hyperlink",                         // Danish
    "Hyperlink Bearbeiten",                      // German
    "Editar Hiperv\u00ednculo",                  // Spanish
    "Muokkaa Hyperlinkki",                       // Finnish
    "Modifier Lien Hypertexte",                  // French
    "Hiperhivatkoz\u00e1s Szerkeszt\u00e9se",    // Hungarian
    "Modifica Collegamento Ipertestuale",        // Italian
    "\u7de8\u96c6\u30cf\u30a4\u30d1\u30fc\u30ea\u30f3\u30af", // Japanese
    "\ud3b8\uc9d1 \ud558\uc774\ud37c\ub9c1\ud06c", // Korean
    "Hyperlink Bewerken",                        // Dutch
    "Rediger Hyperkobling",                      // Norwegian
    "Edycja Hiper\u0142\u0105cze",               // Polish
    "Editare hyperlink",                         // Romanian
    "\u041f\u0440\u0430\u0432\u043a\u0430 \u0413\u0438" +
    "\u043f\u0435\u0440\u0441\u0441\u044b\u043b\u043a\u0430", // Russian
    "Redigera Hyperl\u00e4nk",                   // Swedish
    "K\u00f6pr\u00fc D\u00fczen"                 // Turkish
  };

/**
 * Title used when a hyperlink is added. It mirrors the edit-title table slot for slot, so the same
 * language index yields matching titles in both. The Russian entry is three literals joined into
 * one element.
 */
static final String[] insertHyperlinkTitles =
  {
    "Insert Hyperlink",                          // English
    "Inserir Hyperlink",                         // Portuguese (Brazil)
    "\u63d2\u5165\u8d85\u7ea7\u94fe\u63a5",      // Simplified Chinese
    "\u63d2\u5165\u8d85\u9023\u7d50",            // Traditional Chinese
    "Vlo\u017eit Hypertextov\u00fd Odkaz",       // Czech
    "Inds\u00e6t Hyperlink",                     // Danish
    "Hyperlink Einf\u00fcgen",                   // German
    "Insertar Hiperv\u00ednculo",                // Spanish
    "Lis\u00e4\u00e4 Hyperlinkki",               // Finnish
    "Ins\u00e9rer Lien Hypertexte",              // French
    "Hiperhivatkoz\u00e1s Besz\u00far\u00e1sa",  // Hungarian
    "Inserisci Collegamento ipertestuale",       // Italian
    "\u633f\u5165\u30cf\u30a4\u30d1\u30fc\u30ea\u30f3\u30af", // Japanese
    "\uc0bd\uc785 \ud558\uc774\ud37c\ub9c1\ud06c", // Korean
    "Hyperlink Invoegen",                        // Dutch
    "Sett Inn Hyperkobling",                     // Norwegian
    "Wstaw Hiper\u0142\u0105cze",                // Polish
    "Inserare hyperlink",                        // Romanian
    "\u0412\u0441\u0442\u0430\u0432\u043a\u0430 " +
    "\u0413\u0438\u043f\u0435\u0440\u0441\u0441" +
    "\u044b\u043b\u043a\u0430",                  // Russian
    "Infoga Hyperl\u00e4nk",                     // Swedish
    "K\u00f6pr\u00fc Ekle"                       // Turkish
  };

/**
 * Caption for the file field. Some languages share a string, such as Danish and Norwegian, or
 * English and Italian, but each keeps its own slot so indices stay aligned.
 */
static final String[] fileLabels =
  {
    "File:",                                     // English
    "Arquivo:",                                  // Portuguese (Brazil)
    "\u6587\u4ef6:",                             // Simplified Chinese
    "\u6a94\u6848:",                             // Traditional Chinese
    "Soubor:",                                   // Czech
    "Fil:",                                      // Danish
    "Datei:",                                    // German
    "Archivo:",                                  // Spanish
    "Tiedosto:",                                 // Finnish
    "Fichier:",                                  // French
    "F\u00e1jl:",                                // Hungarian
    "File:",                                     // Italian
    "\u30d5\u30a1\u30a4\u30eb\uff1a",            // Japanese
    "\ud30c\uc77c:",                             // Korean
    "Bestand:",                                  // Dutch
    "Fil:",                                      // Norwegian
    "Plik:",                                     // Polish
    "Fi\u015fier:",                              // Romanian
    "\u0424\u0430\u0439\u043b:",                 // Russian
    "Arkiv:",                                    // Swedish
    "Dosya:"                                     // Turkish
  };

/**
 * Caption for the location field. The comma after the last entry is allowed in Java array
 * initializers and adds no element, so the table still has 21 entries and Turkish stays at index
 * 20. The Russian entry is two literals joined with +.
 */
static final String[] locationLabels =
  {
    "Location:",                                 // English
    "Local:",                                    // Portuguese (Brazil)
    "\u4f4d\u7f6e:",                             // Simplified Chinese
    "\u5b9a\u5740:",                             // Traditional Chinese
    "Um\u00edst\u011bn\u00ed:",                  // Czech
    "Placering:",                                // Danish
    "Ort:",                                      // German
    "Ubicaci\u00f3n:",                           // Spanish
    "Sijainti:",                                 // Finnish
    "Emplacement:",                              // French
    "Hely:",                                     // Hungarian
    "Posizione:",                                // Italian
    "\u5165\u529b\u30bb\u30eb\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\uff1a", // Japanese
    "\uc704\uce58:",                             // Korean
    "Locatie:",                                  // Dutch
    "Plassering:",                               // Norwegian
    "Po\u0142o\u017cenie:",                      // Polish
    "Loca\u0163ia:",                             // Romanian
    "\u041f\u043e\u043b\u043e\u0436\u0435" +
    "\u043d\u0438\u0435:",                       // Russian
    "Plats:",                                    // Swedish
    "Konum:",                                    // Turkish
  };
}

/*
 * Supplies the localized texts for a dialog that defines a named reference: a title, a caption for
 * the list of existing names, a refers-to label, a shortcut-key label, two button labels and two
 * error messages. Each table is a String array of 21 entries in one fixed language order, English
 * at index 0 through Turkish at index 20. One index therefore picks the same language in all seven
 * tables and in the tables of the other dialog string classes. No code here chooses that index.
 * The tables hold only constant contents, filled once during class initialization, so no call
 * order is needed.
 */
package uk.solveza.spreadce;

/**
 * Has no methods and no explicit constructor; Java supplies a default one, but nothing needs an
 * instance because every table is static. The class has no access modifier, so only code in
 * uk.solveza.spreadce can read the tables.
 */
class DefineNameDialogStrings {

/**
 * Title per language. An entry's position, not its trailing comment, decides which language it
 * serves: 0 English, 1 Portuguese (Brazil), 2 Simplified Chinese, 3 Traditional Chinese and so on
 * up to 20 Turkish. The Russian entry is split over two lines with +, and the compiler joins the
 * pieces into one element. Turning that + into a comma would make 22 entries and move Swedish to
 * index 20 and Turkish to 21, shifting them against every other table.
 */
static final String[] defineNameTitles =
  {
    "Define Name",                               // English
    "Definir Nome",                              // Portuguese (Brazil)
    "\u5b9a\u4e49\u540d\u79f0",                  // Simplified Chinese
    "\u5b9a\u7fa9\u540d\u7a31",                  // Traditional Chinese
    "Definovat n\u00e1zev",                      // Czech
    "Definer navn",                              // Danish
    "Namen Festlegen",                           // German
    "Definir Nombre",                            // Spanish
    "M\u00e4\u00e4rit\u00e4 nimi",               // Finnish
    "Definir Nom",                               // French
    "N\u00e9v megad\u00e1sa",                    // Hungarian
    "Definisci Nome",                            // Italian
    "\u540d\u524d\u306e\u5b9a\u7fa9",            // Japanese
    "\uc774\ub984 \uc815\uc758",                 // Korean
    "Naam Bepalen",                              // Dutch
    "Definer navn",                              // Norwegian
    "Definiuj nazwy",                            // Polish
    "Definire nume",                             // Romanian
    "\u0417\u0430\u0434\u0430\u0442\u044c " +
    "\u0438\u043c\u0435\u043d\u0430",            // Russian
    "Definiera Namn",                            // Swedish
    "Ad Tan\u0131mla"                            // Turkish
  };

static final String[] namesInWorkbookLabels =
  {
    "Names in workbook:",                        // English
    "Nomes na pasta de trabalho:",               // Portuguese (Brazil)
    "\u5728\u5f53\u524d\u5de5\u4f5c\u7c3f\u4e2d\u7684\u540d\u79f0:", // Simplified Chinese
    "\u73fe\u6709\u540d\u7a31:",                 // Traditional Chinese
    "N\u00e1zvy v se\u0161itu:",                 // Czech
    "Navne i projektmappe:",                     // Danish
    "Namen in Arbeitsmappe:",                    // German
    "Nombres en el libro:",                      // Spanish
    "Nimet ty\u00f6kirjassa:",                   // Finnish
    "Noms du classeur:",                         // French
    "Munkaf\u00fczetben l\u00e9v\u00f5 nevek:",  // Hungarian
    "Nomi nella cartella di lavoro:",            // Italian
    "\u540d\u524d\uff1a",                        // Japanese
    "\uc815\uc758\ub41c \uc774\ub984:",          // Korean
    "Werkmap namen:",                            // Dutch
    "Navn i arbeidsboken:",                      // Norwegian
    "Nazwy w skoroszycie:",                      // Polish
    "Nume \u00een registru de lucru:",           // Romanian
    "\u0418\u043c\u044f:",                       // Russian
    "Namn i arbetsboken:",                       // Swedish
    "\u00c7al\u0131\u015fma kitab\u0131ndaki adlar:" // Turkish
  };

/**
 * Label for the field holding what a name stands for. Most entries end with a colon, and the
 * Russian entry again spans two literals joined with +. The count of 21 holds only if consecutive
 * entries are separated by exactly one comma and the pieces of an entry only by +.
 */
static final String[] refersToLabels =
  {
    "Refers to:",                                // English
    "Refere-se a:",                              // Portuguese (Brazil)
    "\u5f15\u7528\u4f4d\u7f6e:",                 // Simplified Chinese
    "\u53c3\u7167\u5230:",                       // Traditional Chinese
    "Odkaz na:",                                 // Czech
    "Refererer til:",                            // Danish
    "Bezieht sich auf:",                         // German
    "Se refiere a:",                             // Spanish
    "Viittaa:",                                  // Finnish
    "Fait r\u00e9f\u00e9rence \u00e0:",          // French
    "Hivatkoz\u00e1s:",                          // Hungarian
    "Riferito a:",                               // Italian
    "\u53c2\u7167\u7bc4\u56f2\uff1a",            // Japanese
    "\ucc38\uc870:",                             // Korean
    "Verwijst naar:",                            // Dutch
    "Refererer til:",                            // Norwegian
    "Odwo\u0142uje si\u0119 do:",                // Polish
    "Se refer\u0103 la:",                        // Romanian
    "\u0421\u0441\u044b\u043b\u043a\u0430 " +
    "\u043d\u0430:",                             // Russian
    "Syftar p\u00e5:",                           // Swedish
    "Ba\u015fvuru yeri:"                         // Turkish
  };

/**
 * Shortcut-key label. Most non-English entries contain the modifier text themselves, such as
 * Ctrl+, CTRL+ in Italian or Strg+ in German, while the English entry is a bare caption. Code that
 * sizes or appends to this label therefore sees differently shaped strings per language and should
 * measure the chosen entry rather than assume the English one.
 */
static final String[] controlKeyLabels =
  {
    "Control key:",                              // English
    "Tecla: Ctrl+",                              // Portuguese (Brazil)
    "\u5feb\u6377\u952e:Ctrl+",                  // Simplified Chinese
    "\u5feb\u901f\u9375:Ctrl+",                  // Traditional Chinese
    "Kl\u00e1vesa:Ctrl+",                        // Czech
    "Tast:Ctrl+",                                // Danish
    "Taste: Strg+",                              // German
    "Tecla: Ctrl+",                              // Spanish
    "N\u00e4pp\u00e4in:Ctrl+:",                  // Finnish
    "Touche:Ctrl+",                              // French
    "Bill.: Ctrl+",                              // Hungarian
    "Tasto:CTRL+",                               // Italian
    "\u30ad\u30fc: Ctrl +",                      // Japanese
    "\ud0a4:Ctrl+",                              // Korean
    "Toets:Ctrl+",                               // Dutch
    "Tast:Ctrl+",                                // Norwegian
    "Skr\u00f3t: Ctrl+",                         // Polish
    "Tast\u0103:Ctrl+",                          // Romanian
    "\u041a\u043b\u0430\u0432\u0438\u0448\u0430: " +
    "Ctrl+",                                     // Russian
    "Ctrl-tangent:",                             // Swedish
    "Tu\u015f:Ctrl+:"                            // Turkish
  };

/**
 * Label for the button that adds a name, in the same index order. The Russian entry is split
 * mid-word across two literals, and the + join rebuilds the whole word. Where the split falls has
 * no effect on the stored string.
 */
static final String[] addLabels =
  {
    "Add",                                       // English
    "Adic",                                      // Portuguese (Brazil)
    "\u6dfb\u52a0",                             // Simplified Chinese
    "\u65b0\u589e",                             // Traditional Chinese
    "P\u0159idat",                               // Czech
    "Tilf\u00f8j",                               // Danish
    "Einf\u00fcgen",                             // German
    "Agregar",                                   // Spanish
    "Lis\u00e4\u00e4",                           // Finnish
    "Ajouter",                                   // French
    "Hozz\u00e1ad\u00e1s",                       // Hungarian
    "Aggiungi",                                  // Italian
    "\u8ffd\u52a0",                              // Japanese
    "\ucd94\uac00",                              // Korean
    "Toevoegen",                                 // Dutch
    "Legg til",                                  // Norwegian
    "Dodaj",                                     // Polish
    "Ad\u0103ugare",                             // Romanian
    "\u0414\u043e\u0431\u0430\u0432\u0438\u0442" +
    "\u044c",                                    // Russian
    "L\u00e4gg till",                            // Swedish
    "Ekle"                                       // Turkish
  };

/**
 * Label for the button that deletes a name. Every entry here fits on one line, but the 21-position
 * order is the same as in the other tables. Adding a language means inserting its text at the same
 * index in every table of this class and of the other dialog string classes that share this order.
 * Otherwise every later language moves by one.
 */
static final String[] deleteLabels =
  {
    "Delete",                                    // English
    "Excluir",                                   // Portuguese (Brazil)
    "\u5220\u9664",                              // Simplified Chinese
    "\u522a\u9664",                              // Traditional Chinese
    "Odstranit",                                 // Czech
    "Slet",                                      // Danish
    "L\u00f6schen",                              // German
    "Eliminar",                                  // Spanish
    "Poista",                                    // Finnish
    "Supprimer",                                 // French
    "Kivesz",                                    // Hungarian
    "Elimina",                                   // Italian
    "\u524a\u9664",                              // Japanese
    "\uc0ad\uc81c",                              // Korean
    "Verwijderen",                               // Dutch
    "Slett",                                     // Norwegian
    "Usu\u0144",                                 // Polish
    "\u015etergere",                             // Romanian
    "\u0423\u0434\u0430\u043b\u0438\u0442\u044c", // Russian
    "Ta Bort",                                   // Swedish
    "Sil"                                        // Turkish
  };

/**
 * Message for a name that is not accepted. The Japanese, Korean and Russian entries are built from
 * three or four concatenated literals. All the pieces are compile-time constants, so the join is
 * done at compile time and each element is a single interned String.
 */
static final String[] invalidNameMessages =
  {
    "That name is not valid",                    // English
    "Este nome n\u00e3o \u00e9 v\u00e1lido",     // Portuguese (Brazil)
    "\u8f93\u5165\u7684\u540d\u79f0\u65e0\u6548", // Simplified Chinese
    "\u8f38\u5165\u7684\u540d\u7a31\u7121\u6548", // Traditional Chinese
    "Tento n\u00e1zev nen\u00ed platn\u00fd",     // Czech
    "Navnet er ugyldigt",                        // Danish
    "Der eingegebene Name ist ung\u00fcltig",    // German
    "Nombre no v\u00e1lido",                     // Spanish
    "Nimi ei ole kelvollinen",                   // Finnish
    "Ce nom n'est pas valide",                   // French
    "Ez a n\u00e9v \u00e9rv\u00e9nytelen",       // Hungarian
    "Il nome immesso non \u00e8 valido",         // Italian
    "\u305d\u306e\u540d\u524d\u306f" +
    "\u6b63\u3057\u304f\u3042\u308a\u307e\u305b" +
    "\u3093",                                    // Japanese
    "\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 " +
    "\uc774\ub984\uc785\ub2c8\ub2e4",           // Korean
    "Deze naam is ongeldig",                     // Dutch
    "Navnet er ugyldig",                         // Norwegian
    "Podana nazwa nie jest poprawna",            // Polish
    "Numele nu este corect",                     // Romanian
    "\u0414\u0430\u043d\u043d\u043e" +
    "\u0435 \u0438\u043c\u044f " +
    "\u043d\u0435\u0434\u043e\u043f\u0443\u0441" +
    "\u0442\u0438\u043c\u043e",                  // Russian
    "Namnet \u00e4r inte giltigt",               // Swedish
    "Bu ad ge\u00e7erli de\u011fil"              // Turkish
  };

/**
 * Message for a formula that cannot be accepted, indexed like the others. Because the Japanese and
 * Russian entries span several lines joined with +, counting source lines does not give the
 * element count: there are 21 elements. A language without its own wording still needs some string
 * in its slot. Removing a slot would shift every later language down by one.
 */
static final String[] formulaErrorMessages =
  {
    "There is an error in the formula you entered",                                // English
    "H\u00e1 um erro na f\u00f3rmula inserida",                                    // Portuguese (Brazil)
    "There is an error in the formula you entered",                                // Simplified Chinese
    "There is an error in the formula you entered",                                // Traditional Chinese
    "Zadan\u00fd vzorec obsahuje chybu",                                           // Czech
    "Den indtastede formel indeholder en fejl",                                    // Danish
    "Die eingegebene Formel ist ung\u00fcltig",                                    // German
    "La f\u00f3rmula que ha escrito contiene un error",                            // Spanish
    "Kirjoittamasi kaava sis\u00e4lt\u00e4\u00e4 virheen",                         // Finnish
    "Erreur rencontr\u00e9e dans la formula",                                      // French
    "A be\u00edrt k\u00e9plet hib\u00e1s",                                         // Hungarian
    "La formula digitata contiene un errore",                                      // Italian
    "\u5165\u529b\u3057\u305f\u6570\u5f0f\u306b\u30a8\u30e9\u30fc\u304c\u3042" +
    "\u308a\u307e\u3059\u3002",                                                    // Japanese
    "There is an error in the formula you entered",                                // Korean
    "De formule die u hebt getypt bevat een fout",                                 // Dutch
    "Formelen du skrev inn, inneholder en feil",                                   // Norwegian
    "Wpisana formu\u0142a zawiera b\u0142\u0105d",                                 // Polish
    "Exist\u0103 o eroare \u00een formula introdus\u0103",                         // Romanian
    "\u0412\u0432\u0435\u0434\u0435\u043d\u043d\u0430\u044f \u0444\u043e\u0440" +
    "\u043c\u0443\u043b\u0430 \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u0442 " +
    "\u043e\u0448\u0438\u0431\u043a\u0443",                                        // Russian
    "Fel i formel",                                                                // Swedish
    "Girdi\u011finiz form\u00fclde bir hata var"                                   // Turkish
  };
}

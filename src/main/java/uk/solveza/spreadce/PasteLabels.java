/*
 * Supplies the captions for pasting a defined name and pasting a list of names, each as an array
 * of 21 strings in the same language order, English at index 0 through Turkish at index 20. A
 * caller picks a language with one index into any of the arrays, so index 9 yields "Coller un nom"
 * and "Coller liste" for French. Some entries are written as Unicode escapes rather than literal
 * characters. Java turns those escapes into characters when compiling, so either form gives an
 * ordinary String.
 */
package uk.solveza.spreadce;

/**
 * Only static fields are declared. The arrays are package-private and read without an instance.
 * Each must keep 21 entries in the shared order, so that one index selects the same language in
 * all of them.
 */
class PasteLabels {
    // 0. "Paste Name"
    static final String[] pasteNames = new String[] {
        "Paste Name",                                // English
        "Colar nome",                                // Portuguese
        "粘贴名称",                                  // Chinese (PRC)
        "\u8cbc\u4e0a\u540d\u7a31",                  // Chinese (Taiwan)
        "Vlo\u017eit n\u00e1zev",                    // Czech
        "Inds\u00e6t navn",                          // Dansk
        "Namen einf\u00fcgen",                       // Deutsch
        "Pegar nombre",                              // Español
        "Liitä nimi",                                // Finnish
        "Coller un nom",                             // Français
        "Név beillesztése",                          // Hungarian
        "Incolla nomi",                              // Italiano
        "\u540d\u524d\u306e\u8cbc\u308a\u4ed8\u3051",   // Japanese
        "이름 붙여넣기",                            // Korean
        "Naam plakken",                              // Nederlands
        "Lim inn navn",                              // Norsk
        "Wklej nazwę",                               // Polski
        "Lipire nume",                               // Romanian
        "Вставка имени",                             // Russian
        "Klistra in namn",                           // Svenska
        "Ad Yapıştır"                                // Türkçe
    };
    
    /**
     * Second form of the paste-name caption, aligned with pasteNames by index. Several entries
     * match pasteNames exactly, while others differ. English and Turkish lowercase the second word
     * ("Paste name", "Ad yapıştır"), and the Italian, Japanese and Russian entries use other
     * wording. A caller choosing between the two arrays therefore gets different text for only
     * some languages.
     */
    static final String[] pasteNamesLower = new String[] {
        "Paste name",                                // English
        "Colar nome",                                // Portuguese
        "粘贴名称",                                  // Chinese (PRC)
        "\u8cbc\u4e0a\u540d\u7a31",                  // Chinese (Taiwan)
        "Vlo\u017eit n\u00e1zev",                    // Czech
        "Inds\u00e6t navn",                          // Dansk
        "Namen einf\u00fcgen",                       // Deutsch
        "Pegar nombre",                              // Español
        "Liitä nimi",                                // Finnish
        "Coller un nom",                             // Français
        "Név beillesztése",                          // Hungarian
        "Incolla nome",                              // Italiano
        "貼り付ける名前",                               // Japanese
        "이름 붙여넣기",                            // Korean
        "Naam plakken",                              // Nederlands
        "Lim inn navn",                              // Norsk
        "Wklej nazwę",                               // Polski
        "Lipire nume",                               // Romanian
        "Имя",                                       // Russian
        "Klistra in namn",                           // Svenska
        "Ad yapıştır"                                // Türkçe
    };
    
    // 1. "Paste List"
    static final String[] pasteListNames = new String[] {
        "Paste List",                                // English
        "Colar lista",                               // Portuguese
        "名称清单",                                   // Chinese (PRC)
        "\u5168\u90e8\u8cbc\u4e0a",                  // Chinese (Taiwan)
        "Vlo\u017eit seznam",                        // Czech
        "Inds\u00e6t liste",                         // Dansk
        "Liste einf\u00fcgen",                       // Deutsch
        "Pegar lista",                               // Español
        "Liitä luettelo",                            // Finnish
        "Coller liste",                              // Français
        "Listát",                                    // Hungarian
        "Incolla elenco",                            // Italiano
        "一覧の貼り付け",                               // Japanese
        "목록 붙여넣기",                            // Korean
        "Lijst plakken",                             // Nederlands
        "Lim inn liste",                             // Norsk
        "Wklej listę",                               // Polski
        "Lipire listă",                              // Romanian
        "Все имена",                                 // Russian
        "Klistra in lista",                          // Svenska
        "Liste Yapıştır"                             // Türkçe
    };
}

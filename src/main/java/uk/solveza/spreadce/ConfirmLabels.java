/*
 * Holds the button captions for a yes, no and retry choice in 21 languages, as three parallel
 * string arrays with no methods. Each array lists its languages in one fixed order, English first
 * and Turkish last, so a single index picks matching captions from all three: index 6 gives "Ja",
 * "Nein" and "Wiederholen", and index 0 gives "Yes", "No" and "Retry". The arrays are static and
 * package-private, so code in the same package reads them directly without an instance. One index
 * is valid for every array only while all three keep the same length and the same order.
 */
package uk.solveza.spreadce;

/**
 * Every member is static, and no constructor is declared, so the compiler supplies a default one
 * that nothing here needs. Each array holds exactly 21 entries, so an index below 0 or above 20
 * throws ArrayIndexOutOfBoundsException on any of them. Adding a language means putting one
 * caption into each array at the same position. Inserting it into only one array would shift every
 * later language in that array by one, and pair, say, a Danish yes with a German no.
 */
class ConfirmLabels {
    // 0. "Yes"
    static final String[] yesLabels = new String[] {
        "Yes",                                      // English
        "Sim",                                      // Portuguese
        "是",                                       // Chinese (PRC)
        "是",                                       // Chinese (Taiwan)
        "Ano",                                      // Czech
        "Ja",                                       // Dansk
        "Ja",                                       // Deutsch
        "Sí",                                       // Español
        "Kyllä",                                    // Finnish
        "Oui",                                      // Français
        "Igen",                                     // Hungarian
        "Sì",                                       // Italiano
        "はい",                                        // Japanese
        "예",                                       // Korean
        "Ja",                                       // Nederlands
        "Ja",                                       // Norsk
        "Tak",                                      // Polski
        "Da",                                       // Romanian
        "Да",                                       // Russian
        "Ja",                                       // Svenska
        "Evet"                                      // Türkçe
    };
    
    // 1. "No"
    static final String[] noLabels = new String[] {
        "No",                                       // English
        "Não",                                      // Portuguese
        "否",                                       // Chinese (PRC)
        "否",                                       // Chinese (Taiwan)
        "Ne",                                       // Czech
        "Nej",                                      // Dansk
        "Nein",                                     // Deutsch
        "No",                                       // Español
        "Ei",                                       // Finnish
        "Non",                                      // Français
        "Nem",                                      // Hungarian
        "No",                                       // Italiano
        "いいえ",                                      // Japanese
        "아니오",                                     // Korean
        "Nee",                                      // Nederlands
        "Nei",                                      // Norsk
        "Nie",                                      // Polski
        "Nu",                                       // Romanian
        "Нет",                                      // Russian
        "Nej",                                      // Svenska
        "Hayır"                                     // Türkçe
    };
    
    // 2. "Retry"
    static final String[] retryLabels = new String[] {
        "Retry",                                    // English
        "Repetir",                                  // Portuguese
        "重试",                                     // Chinese (PRC)
        "重試",                                     // Chinese (Taiwan)
        "Opakovat",                                 // Czech
        "Forsøg igen",                              // Dansk
        "Wiederholen",                              // Deutsch
        "Reintentar",                               // Español
        "Yritä uudelleen",                          // Finnish
        "Réessayer",                                // Français
        "Ismét",                                    // Hungarian
        "Riprova",                                  // Italiano
        "再試行",                                      // Japanese
        "실행",                                       // Korean
        "Opnieuw",                                  // Nederlands
        "Prøv på nytt",                             // Norsk
        "Ponów próbę",                              // Polski
        "Reîncercare",                              // Romanian
        "Повторить",                                // Russian
        "Försök igen",                              // Svenska
        "Yeniden"                                   // Türkçe
    };
}

package uk.solveza.spreadce;

/**
 * Go To dialog text, one array per string. Each array holds 21 entries, indices 0 to 20, in the
 * language order given by the trailing comments. Every string table in this package uses that same
 * order, so one index selects one language in all of them.
 */
class GoToStrings {
    /**
     * Indices 5 and 15 hold the same text. Lookup is by position, so equal entries are separate
     * slots and must not be merged.
     */
    static final String[] goToTitles = {
            /* 0 en */ "Go To",
            /* 1 pt */ "Ir Para",
            /* 2 zh */ "定位",
            /* 3 ch */ "到",
            /* 4 cs */ "Přejít",
            /* 5 da */ "Gå til",
            /* 6 de */ "Gehezu",
            /* 7 es */ "Ir A",
            /* 8 fi */ "Siirry",
            /* 9 fr */ "Atteindre",
            /* 10 hu */ "Ugrás",
            /* 11 it */ "Vai A",
            /* 12 ja */ "ジャンプ",
            /* 13 kr */ "이동",
            /* 14 nl */ "Ga Naar",
            /* 15 no */ "Gå til",
            /* 16 pl */ "Idź do",
            /* 17 ro */ "Salt la",
            /* 18 ru */ "Переход",
            /* 19 sv */ "Gå Till",
            /* 20 tr */ "Git",
    };
    /**
     * Each label carries its own trailing colon, full-width at index 12, so code showing it should
     * not add another.
     */
    static final String[] referenceLabels = {
            /* 0 en */ "Reference:",
            /* 1 pt */ "Referência:",
            /* 2 zh */ "弟用位置:",
            /* 3 ch */ "參照位址:",
            /* 4 cs */ "Odkaz:",
            /* 5 da */ "Reference:",
            /* 6 de */ "Zelle:",
            /* 7 es */ "Celda:",
            /* 8 fi */ "Viittaus:",
            /* 9 fr */ "Référence:",
            /* 10 hu */ "Hivatkozás:",
            /* 11 it */ "Riferimento:",
            /* 12 ja */ "参照先：",
            /* 13 kr */ "참조:",
            /* 14 nl */ "Verwijzing:",
            /* 15 no */ "Referanse:",
            /* 16 pl */ "Odwołanie:",
            /* 17 ro */ "Referinţă:",
            /* 18 ru */ "Ссылка:",
            /* 19 sv */ "Cell:",
            /* 20 tr */ "Başvuru:",
    };
    /**
     * Index 6 here and index 6 in goToTitles belong to the same language.
     */
    static final String[] invalidReferenceMessages = {
            /* 0 en */ "Reference is not valid",
            /* 1 pt */ "Referência inválida",
            /* 2 zh */ "引用无效",
            /* 3 ch */ "參照錯誤",
            /* 4 cs */ "Odkaz není platný",
            /* 5 da */ "Ugyldig reference",
            /* 6 de */ "Verweis ist ungültig",
            /* 7 es */ "La referencia no es válida",
            /* 8 fi */ "Viittaus ei kelpaa",
            /* 9 fr */ "La référence n'est pas valide",
            /* 10 hu */ "Érvénytelen a hivatkozás",
            /* 11 it */ "Riferimento non valido",
            /* 12 ja */ "参照が正しくありません",
            /* 13 kr */ "참조가 잘못되었습니다",
            /* 14 nl */ "Dit is een ongeldige verwijzing",
            /* 15 no */ "Referansen er ugyldig",
            /* 16 pl */ "Nieprawidłowe odwołanie",
            /* 17 ro */ "Referinţa nu este corectă",
            /* 18 ru */ "Неверная ссылка",
            /* 19 sv */ "Referens är ogiltig",
            /* 20 tr */ "Başvuru geçerli değil",
    };
}

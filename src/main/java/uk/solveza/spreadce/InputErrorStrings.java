package uk.solveza.spreadce;

/**
 * Messages for rejected cell input. Every array must keep exactly 21 entries in the shared
 * language order. A shorter array throws ArrayIndexOutOfBoundsException for the higher indices,
 * and a reordered one shows another language's text under a valid index.
 */
class InputErrorStrings {
    /**
     * static final fixes only the array reference. Any class in this package can still reassign an
     * element, which changes that text for every later reader. Indices 0, 1, 5, 11 and 19 hold the
     * same word, but each is its own slot.
     */
    static final String[] inputTitles = {
            /* 0 en */ "Input",
            /* 1 pt */ "Input",
            /* 2 zh */ "输入",
            /* 3 ch */ "輸入",
            /* 4 cs */ "Vstup",
            /* 5 da */ "Input",
            /* 6 de */ "Eingabe",
            /* 7 es */ "Entrada",
            /* 8 fi */ "Syöttö",
            /* 9 fr */ "Entrée",
            /* 10 hu */ "Adatbevitel",
            /* 11 it */ "Input",
            /* 12 ja */ "入力",
            /* 13 kr */ "입력",
            /* 14 nl */ "Invoer",
            /* 15 no */ "Inndata",
            /* 16 pl */ "Wejście",
            /* 17 ro */ "Intrare",
            /* 18 ru */ "Ввод",
            /* 19 sv */ "Input",
            /* 20 tr */ "Giriş",
    };
    /**
     * The blank line before index 18 adds no element. Only the comma-separated strings count, so
     * the array still ends at index 20 with length 21.
     */
    static final String[] invalidReferenceInputMessages = {
            /* 0 en */ "The reference you typed is not valid",
            /* 1 pt */ "A referência digitada não é válida",
            /* 2 zh */ "输入的引用无效",
            /* 3 ch */ "您所輸入的參照不正確",
            /* 4 cs */ "Zadaný odkaz není platný",
            /* 5 da */ "Referencen er enten ugyldig",
            /* 6 de */ "Der eingegebene Bezug ist entweder ungültig",
            /* 7 es */ "Referencia no válida",
            /* 8 fi */ "Kirjoittamasi viittaus ei kelpaa",
            /* 9 fr */ "La référence que vous avez tapée n'est pas valide",
            /* 10 hu */ "A beírt hivatkozás érvénytelen",
            /* 11 it */ "Il riferimento immesso non è valido",
            /* 12 ja */ "入力した参照が正しくないか",
            /* 13 kr */ "입력된 참조가 잘못되었거나",
            /* 14 nl */ "Dit is een ongeldige verwijzing",
            /* 15 no */ "Den angitte referansen er ugyldig",
            /* 16 pl */ "Wpisane odwołanie nie jest prawidłowe",
            /* 17 ro */ "Referinţa tastată nu este corectă",

            /* 18 ru */ "Неверная ссылка",
            /* 19 sv */ "Ogiltig referens",
            /* 20 tr */ "Girdiğiniz başvuru geçerli değil",
    };
    /**
     * The number, logical, array and text messages form one set, one per kind of value. Keep these
     * four arrays aligned so that an index valid in one gives the same language in the others.
     */
    static final String[] invalidNumberMessages = {
            /* 0 en */ "Number is not valid",
            /* 1 pt */ "O número não é válido",
            /* 2 zh */ "无效的数字",
            /* 3 ch */ "不正確的數字",
            /* 4 cs */ "Číslo není platné",
            /* 5 da */ "Ugyldigt tal",
            /* 6 de */ "Zahl ist ungültig",
            /* 7 es */ "Número no válido",
            /* 8 fi */ "Luku ei kelpaa",
            /* 9 fr */ "Nombre non valide",
            /* 10 hu */ "Érvénytelen a szám",
            /* 11 it */ "Numero non valido",
            /* 12 ja */ "数値が正しくありません",
            /* 13 kr */ "숫자가 잘못되었습니다",
            /* 14 nl */ "Dit is een ongeldig getal",
            /* 15 no */ "Tallet er ugyldig",
            /* 16 pl */ "Nieprawidłowa wartość liczbowa",
            /* 17 ro */ "Numărul nu este corect",
            /* 18 ru */ "Неверное число",
            /* 19 sv */ "Ogiltigt tal",
            /* 20 tr */ "Sayı geçerli değil",
    };
    /**
     * Same length and language order as invalidNumberMessages.
     */
    static final String[] invalidLogicalMessages = {
            /* 0 en */ "Logical value is not valid",
            /* 1 pt */ "O valor lógico não é válido",
            /* 2 zh */ "无效的逻辑值",
            /* 3 ch */ "無效的邏輯值",
            /* 4 cs */ "Logická hodnota není platná",
            /* 5 da */ "Logisk værdi er ugyldig",
            /* 6 de */ "Wahrheitswert ist ungültig",
            /* 7 es */ "Valor lógico no válido",
            /* 8 fi */ "Totuusarvo ei kelpaa",
            /* 9 fr */ "Valeur logique non valide",
            /* 10 hu */ "Érvénytelen logikai érték",
            /* 11 it */ "Valore logico non valido",
            /* 12 ja */ "論理値が正しくありません",
            /* 13 kr */ "논리값이 잘못되었습니다",
            /* 14 nl */ "De logische waarde is ongeldig",
            /* 15 no */ "Den logiske verdien er ugyldig",
            /* 16 pl */ "Nieprawidłowa wartość logiczna",
            /* 17 ro */ "Valoarea logică nu este corectă",
            /* 18 ru */ "Неверное логическое значение",
            /* 19 sv */ "Logiskt värde är inte giltigt",
            /* 20 tr */ "Mantıksal değer geçerli değil",
    };
    /**
     * Same length and language order as invalidNumberMessages.
     */
    static final String[] invalidArrayMessages = {
            /* 0 en */ "Array value is not valid",
            /* 1 pt */ "O valor da matriz não é válido",
            /* 2 zh */ "无效的数组值",
            /* 3 ch */ "無效的陣列值",
            /* 4 cs */ "Maticová hodnota není platná",
            /* 5 da */ "Matrixværdien er ugyldig",
            /* 6 de */ "Arraywert ist ungültig",
            /* 7 es */ "Valor matricial no válido",
            /* 8 fi */ "Matriisiarvo ei kelpaa",
            /* 9 fr */ "Valeur matricielle non valide",
            /* 10 hu */ "Érvénytelen tömbérték",
            /* 11 it */ "La matrice dei valori non è valida",
            /* 12 ja */ "配列値が正しくありません",
            /* 13 kr */ "배열값이 잘못되었습니다",
            /* 14 nl */ "De matrixwaarde is ongeldig",
            /* 15 no */ "Matriseverdien er ugyldig",
            /* 16 pl */ "Nieprawidłowa wartość tablicy",
            /* 17 ro */ "Valoarea matricei nu este corectă",
            /* 18 ru */ "Значение массива неверно",
            /* 19 sv */ "Matrisvärde är inte giltigt",
            /* 20 tr */ "Dizi değeri geçerli değil",
    };
    /**
     * Same length and language order as invalidNumberMessages.
     */
    static final String[] invalidTextMessages = {
            /* 0 en */ "Text is not valid",
            /* 1 pt */ "O texto não é válido",
            /* 2 zh */ "无效的文本",
            /* 3 ch */ "無效的文字",
            /* 4 cs */ "Text není platný",
            /* 5 da */ "Teksten er ugyldig",
            /* 6 de */ "Text ist ungültig",
            /* 7 es */ "Texto no válido",
            /* 8 fi */ "Teksti ei kelpaa",
            /* 9 fr */ "Texte non valide",
            /* 10 hu */ "Érvénytelen szöveg",
            /* 11 it */ "Testo non valido",
            /* 12 ja */ "文字列が正しくありません",
            /* 13 kr */ "텍스트가 잘못되었습니다",
            /* 14 nl */ "Dit is ongeldige tekst",
            /* 15 no */ "Teksten er ugyldig",
            /* 16 pl */ "Nieprawidłowy tekst",
            /* 17 ro */ "Textul nu este corect",
            /* 18 ru */ "Неверная строка",
            /* 19 sv */ "Ogiltig text",
            /* 20 tr */ "Metin geçerli değil",
    };
    /**
     * Punctuation is not uniform: index 12 ends with a full stop and the others do not. Code that
     * joins these messages to further text cannot assume a common ending.
     */
    static final String[] invalidFormulaMessages = {
            /* 0 en */ "There is an error in the formula you entered",
            /* 1 pt */ "Há um erro na fórmula inserida",
            /* 2 zh */ "There is an error in the formula you entered",
            /* 3 ch */ "There is an error in the formula you entered",
            /* 4 cs */ "Zadaný vzorec obsahuje chybu",
            /* 5 da */ "Den indtastede formel indeholder en fejl",
            /* 6 de */ "Die eingegebene Formel ist ungültig",
            /* 7 es */ "La fórmula que ha escrito contiene un error",
            /* 8 fi */ "Kirjoittamasi kaava sisältää virheen",
            /* 9 fr */ "Erreur rencontrée dans la formula",
            /* 10 hu */ "A beírt képlet hibás",
            /* 11 it */ "La formula digitata contiene un errore",
            /* 12 ja */ "入力した数式にエラーがあります。",
            /* 13 kr */ "There is an error in the formula you entered",
            /* 14 nl */ "De formule die u hebt getypt bevat een fout",
            /* 15 no */ "Formelen du skrev inn, inneholder en feil",
            /* 16 pl */ "Wpisana formuła zawiera błąd",
            /* 17 ro */ "Există o eroare în formula introdusă",
            /* 18 ru */ "Введенная формула содержит ошибку",
            /* 19 sv */ "Fel i formel",
            /* 20 tr */ "Girdiğiniz formülde bir hata var",
    };
}

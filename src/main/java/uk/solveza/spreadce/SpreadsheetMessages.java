package uk.solveza.spreadce;

/**
 * Localized tables of series names, format dialog titles, and reference, value, formula and
 * protection messages, one entry per supported language in the same order in every table.
 */
class SpreadsheetMessages {
    /**
     * Each table holds 21 entries, and a language's index must point at the same language in every
     * table, so add, remove or reorder entries in all tables together. Each entry is a format
     * pattern with one %d for an integer, so formatting "Series%d" with 3 gives "Series3". Passing
     * no integer or a non-integer argument makes String.format throw.
     */
    static final String[] seriesNameFormats = {
        "Series%d",
        "Series%d",
        "Series%d",
        "Series%d",
        "Řada%d",
        "Serie%d",
        "Datenreihe%d",
        "Series%d",
        "Sarja%d",
        "Série%d",
        "Adatsor%d",
        "Serie%d",
        "Series%d",
        "Series%d",
        "Reeks%d",
        "Serie%d",
        "Serie%d",
        "Serie%d",
        "Ряд%d",
        "Serie%d",
        "Seri%d"
    };
    /**
     * Some positions here and in later tables hold the English text, so a lookup there shows
     * English rather than failing. Keep such entries in place so the indices stay aligned.
     */
    static final String[] formatControlNames = {
        "Format Control",
        "Formatar Controle",
        "控制格式",
        "控制格式",
        "Formát Ovládací prvek",
        "Formater Kontrolelement",
        "Steuerung formatieren",
        "Formato del control",
        "Muotoile Ohjaus",
        "Format de contrôle",
        "Vezérlõ formázása",
        "Formato Controllo",
        "コントロールの書式設定",
        "컨트롤 서식",
        "Besturingselement opmaken",
        "Formater Kontroll",
        "Formatuj formant",
        "Formatare control",
        "Формат Элемент управления",
        "Formatera Kontroll",
        "Denetim biçimle"
    };
    static final String[] formatPictureNames = {
        "Format Picture",
        "Formatar Figura",
        "图片格式",
        "圖片格式",
        "Formát Obrázek",
        "Formater Billede",
        "Bild formatieren",
        "Formato de imagen",
        "Muotoile Kuva",
        "Format de l'image",
        "Kép formázása",
        "Formato Immagine",
        "図の書式設定",
        "그림 서식",
        "Figuur opmaken",
        "Formater Bilde",
        "Formatuj rysunek",
        "Formatare imagine",
        "Формат Рисунок",
        "Formatera Bild",
        "Resim biçimle"
    };
    static final String[] formatDrawingNames = {
        "Format Drawing",
        "Formatar Desenho",
        "绘图格式",
        "繪圖格式",
        "Formát Kreslení",
        "Formater Tegneobjekt",
        "Zeichnung formatieren",
        "Formato del dibujo",
        "Muotoile Piirrosobjekti",
        "Format de dessin",
        "Rajz formázása",
        "Formato Disegno",
        "描画オブジェクトの書式設定",
        "그리기 개체 서식",
        "Tekenobject opmaken",
        "Formater Tegning",
        "Formatuj obiekt rysunkowy",
        "Formatare obiect desenat",
        "Формат Объект",
        "Formatera Teckning",
        "Çizim biçimle"
    };
    /**
     * Entry 0 is the English text, which other positions repeat where they have no translation.
     */
    static final String[] invalidReferenceMessages = {
        "Reference is not valid",
        "Referência inválida",
        "引用无效",
        "參照錯誤",
        "Odkaz není platný",
        "Ugyldig reference",
        "Verweis ist ungültig",
        "La referencia no es válida",
        "Viittaus ei kelpaa",
        "La référence n'est pas valide",
        "Érvénytelen a hivatkozás",
        "Riferimento non valido",
        "参照が正しくありません",
        "참조가 잘못되었습니다",
        "Dit is een ongeldige verwijzing",
        "Referansen er ugyldig",
        "Nieprawidłowe odwołanie",
        "Referin\u0163a nu este corectă",
        "Неверная ссылка",
        "Referens är ogiltig",
        "Başvuru geçerli değil"
    };
    /**
     * This table follows the same 21-entry order as the others.
     */
    static final String[] invalidValueMessages2 = {
        "The value you entered is not valid",
        "O valor inserido não é válido",
        "输入值非法",
        "您所輸入的值不正確",
        "Zadaná hodnota není platná",
        "Du har indtastet en ugyldig værdi",
        "Der eingegebene Wert ist ungültig",
        "Valor no válido",
        "Kirjoittamasi arvo ei kelpaa",
        "La valeur entrée n'est pas valide",
        "A beírt érték érvénytelen",
        "Valore immesso non valido",
        "入力した値は正しくありません",
        "입력한 값이 잘못되었습니다",
        "De waarde die u hebt ingevoerd is ongeldig",
        "Den angitte verdien er ugyldig",
        "Wprowadzona wartość jest nieprawidłowa",
        "Valoarea introdusă nu este corectă",
        "Введенное значение неверно",
        "Värdet du angav är inte giltigt",
        "Girdiğiniz değer geçerli değil"
    };
    /**
     * Several positions repeat the English sentence, and only some entries end with a full stop.
     * Callers get each string exactly as written here.
     */
    static final String[] formulaErrorMessages = {
        "There is an error in the formula you entered",
        "Há um erro na fórmula inserida",
        "There is an error in the formula you entered",
        "There is an error in the formula you entered",
        "Zadaný vzorec obsahuje chybu",
        "Den indtastede formel indeholder en fejl",
        "Die eingegebene Formel ist ungültig",
        "La fórmula que ha escrito contiene un error",
        "Kirjoittamasi kaava sisältää virheen",
        "Erreur rencontrée dans la formula",
        "A beírt képlet hibás",
        "La formula digitata contiene un errore",
        "入力した数式にエラーがあります。",
        "There is an error in the formula you entered",
        "De formule die u hebt getypt bevat een fout",
        "Formelen du skrev inn, inneholder en feil",
        "Wpisana formuła zawiera błąd",
        "Există o eroare în formula introdusă",
        "Введенная формула содержит ошибку",
        "Fel i formel",
        "Girdiğiniz formülde bir hata var"
    };
    /**
     * Most entries split into two lines at the embedded \n, but some entries are one line with no
     * break. Display code must handle both forms.
     */
    static final String[] cellProtectedMessages = {
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "单元格有保护",
        "有保護的儲存格",
        "Cell is protected.\nUnprotect sheet first.",
        "Cellen er beskyttet.\nFjerne beskyttelsen fra regnearket først.",
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "Solu on suojattu.\nPoista taulukon suojaus ensin.",
        "Cell is protected.\nUnprotect sheet first.",
        "A cella védett.\nElõször védelem feloldása.",
        "Cell is protected.\nUnprotect sheet first.",
        "変更しようとしているセルは保護されています。シートの保護を解除してから編集してください。",
        "Cell is protected.\nUnprotect sheet first.",
        "De cel is beschermd.\nBeveiliging blad opheffen eerst.",
        "Cellen er beskyttet.\nOpphev først regnearket.",
        "Cell is protected.\nUnprotect sheet first.",
        "Celula este protejat.\nÎntâi deprotejare foaie.",
        "Cell is protected.\nUnprotect sheet first.",
        "Cell is protected.\nUnprotect sheet first.",
        "Hücre korumalı.\nÖnce sayfa korumasını kaldır."
    };
}

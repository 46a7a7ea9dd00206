package uk.solveza.spreadce;

/**
 * Labels for the insert choice and its four placement options. Entries at index 18 start in lower
 * case, unlike the rest. Any code that changes case or builds sentences from these labels alters
 * them.
 */
class InsertStrings {
    /**
     * Neither the trailing comma after index 20 nor the blank line before the brace adds an
     * element. Java permits the trailing comma, so the length stays 21.
     */
    static final String[] insertLabels = {
            /* 0 en */ "Insert",
            /* 1 pt */ "Inserir",
            /* 2 zh */ "插入",
            /* 3 ch */ "插入",
            /* 4 cs */ "Vložit buňky",
            /* 5 da */ "Indsæt",
            /* 6 de */ "Einfügen",
            /* 7 es */ "Insertar",
            /* 8 fi */ "Lisää",
            /* 9 fr */ "Insérer",
            /* 10 hu */ "Beszúrás",
            /* 11 it */ "Inserisci",
            /* 12 ja */ "挿入",
            /* 13 kr */ "삽입",
            /* 14 nl */ "Invoegen",
            /* 15 no */ "Sett inn",
            /* 16 pl */ "Wstaw",
            /* 17 ro */ "Inserare",
            /* 18 ru */ "Вставка",
            /* 19 sv */ "Infoga",
            /* 20 tr */ "Ekle",

    };
    /**
     * Right and down shift labels are parallel arrays. A language placed at index i must appear at
     * index i in both.
     */
    static final String[] shiftCellsRightLabels = {
            /* 0 en */ "Shift cells right",
            /* 1 pt */ "Deslocar para direita",
            /* 2 zh */ "活动单元格右移",
            /* 3 ch */ "現有儲存格右移",
            /* 4 cs */ "Posunout buňky vpravo",
            /* 5 da */ "Ryk celler til højre",
            /* 6 de */ "Nach rechts verschieben",
            /* 7 es */ "Desplazar hacia la derecha",
            /* 8 fi */ "Siirrä solut oikealle",
            /* 9 fr */ "Décaler vers la droite",
            /* 10 hu */ "Cellák jobbra tolja",
            /* 11 it */ "Sposta le celle a destra",
            /* 12 ja */ "右方向にシフト",
            /* 13 kr */ "셀을 오른쪽으로 밀기",
            /* 14 nl */ "Rechts verplaatsen",
            /* 15 no */ "Flytt celler mot høyre",
            /* 16 pl */ "Przesuń komórki w prawo",
            /* 17 ro */ "Deplasare celule la dreapta",
            /* 18 ru */ "со сдвигом вправо",
            /* 19 sv */ "Flytta celler åt höger",
            /* 20 tr */ "Hücreleri sağa sürükle",
    };
    /**
     * Same length and order as shiftCellsRightLabels.
     */
    static final String[] shiftCellsDownLabels = {
            /* 0 en */ "Shift cells down",
            /* 1 pt */ "Deslocar para baixo",
            /* 2 zh */ "活动单元格下移",
            /* 3 ch */ "現有儲存格下移",
            /* 4 cs */ "Posunout buňky dolů",
            /* 5 da */ "Ryk celler nedad",
            /* 6 de */ "Nach unten verschieben",
            /* 7 es */ "Desplazar hacia abajo",
            /* 8 fi */ "Siirrä solut alaspäin",
            /* 9 fr */ "Décaler vers le bas",
            /* 10 hu */ "Cellák lefelé tolja",
            /* 11 it */ "Sposta le celle in basso",
            /* 12 ja */ "下方向にシフト",
            /* 13 kr */ "셀을 아래로 밀기",
            /* 14 nl */ "Beneden verplaatsen",
            /* 15 no */ "Flytt celler nedover",
            /* 16 pl */ "Przesuń komórki w dół",
            /* 17 ro */ "Deplasare celule în jos",
            /* 18 ru */ "со сдвигом вниз",
            /* 19 sv */ "Flytta celler nedåt",
            /* 20 tr */ "Hücreleri aşağı sürükle",
    };
    /**
     * Index 3 here and index 2 in entireColumnLabels hold identical text yet belong to different
     * languages. Lookups must go by index, never by matching text across tables.
     */
    static final String[] entireRowLabels = {
            /* 0 en */ "Entire row",
            /* 1 pt */ "Linha inteira",
            /* 2 zh */ "整行",
            /* 3 ch */ "整列",
            /* 4 cs */ "Celý řádek",
            /* 5 da */ "Hel række",
            /* 6 de */ "Ganze Zeile",
            /* 7 es */ "Toda la fila",
            /* 8 fi */ "Koko rivi",
            /* 9 fr */ "Ligne entière",
            /* 10 hu */ "Egész sort szúr be",
            /* 11 it */ "Riga intera",
            /* 12 ja */ "行全体",
            /* 13 kr */ "행 전체",
            /* 14 nl */ "Hele rij",
            /* 15 no */ "Hele raden",
            /* 16 pl */ "Cały wiersz",
            /* 17 ro */ "Rând întreg",
            /* 18 ru */ "строку",
            /* 19 sv */ "Hela raden",
            /* 20 tr */ "Tüm satır",
    };
    /**
     * Same length and language order as entireRowLabels.
     */
    static final String[] entireColumnLabels = {
            /* 0 en */ "Entire column",
            /* 1 pt */ "Coluna inteira",
            /* 2 zh */ "整列",
            /* 3 ch */ "整欄",
            /* 4 cs */ "Celý sloupec",
            /* 5 da */ "Hel kolonne",
            /* 6 de */ "Ganze Spalte",
            /* 7 es */ "Toda la columna",
            /* 8 fi */ "Koko sarake",
            /* 9 fr */ "Colonne entière",
            /* 10 hu */ "Egész oszlopot szúr be",
            /* 11 it */ "Colonna intera",
            /* 12 ja */ "列全体",
            /* 13 kr */ "열 전체",
            /* 14 nl */ "Hele kolom",
            /* 15 no */ "Hele kolonnen",
            /* 16 pl */ "Cała kolumna",
            /* 17 ro */ "Coloană întreagă",
            /* 18 ru */ "столбец",
            /* 19 sv */ "Hela kolumnen",
            /* 20 tr */ "Tüm sütun",
    };
}

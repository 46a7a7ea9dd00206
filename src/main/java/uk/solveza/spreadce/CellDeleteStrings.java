/*
 * Holds the text for a delete-cells choice: the Delete label plus four options for shifting cells
 * left, shifting them up, removing the entire row or removing the entire column. Each is a
 * 21-element array indexed by language. A caller picks one language index and reads that same slot
 * from every array, so all five arrays must stay the same length and order. A new language has to
 * be appended at the same position in each of them. There are no methods; the package-private
 * static fields are read directly by classes in uk.solveza.spreadce.
 */
package uk.solveza.spreadce;

// Localised labels, one entry per supported language, in the same language order in every array.
class CellDeleteStrings {

   /**
    * Index 0 holds the English text and index 20 the Turkish text in each of the five arrays, so
    * deleteLabels[i] and entireColumnLabels[i] always belong to one language.
    */
   final static String[] deleteLabels             = new String[] { "Delete", "Excluir", "\u5220\u9664", "\u522A\u9664", "Odstranit bu\u0148ky", "Slet", "L\u00F6schen", "Eliminar", "Poista", "Supprimer", "T\u00F6rl\u00E9s", "Elimina", "\u524A\u9664", "\uC0AD\uC81C", "Verwijderen", "Slett", "Usu\u0144", "\u015Ctergere", "\u0423\u0434\u0430\u043B\u0438\u0442\u044C", "Ta Bort", "Sil" }; 
   /**
    * Shift-left option; shiftUpLabels below is its vertical counterpart at the same language
    * index.
    */
   final static String[] shiftLeftLabels          = new String[] { "Shift cells left", "Deslocar para esquerda", "\u53F3\u4FA7\u5355\u5143\u683C\u5DE6\u79FB", "\u53F3\u5074\u5132\u5B58\u683C\u5DE6\u79FB", "Posunout bu\u0148ky vlevo", "Ryk celler til venstre", "Nach links verschieben", "Desplazar hacia la izquierda", "Siirr\u00E4 solut vasemmalle", "D\u00E9caler vers la gauche", "Cell\u00E1kat balra tolja", "Sposta le celle a sinistra", "\u5DE6\u65B9\u5411\u306B\u30B7\u30D5\u30C8", "\uC140\uC744 \uC67C\uCABD\uC73C\uB85C \uBC00\uAE30", "Links verplaatsen", "Flytt celler mot venstre", "Przesu\u0144 kom\u00F3rki w lewo", "Deplasare celule la st\u00E2nga", "\u0441\u043E \u0441\u0434\u0432\u0438\u0433\u043E\u043C \u0432\u043B\u0435\u0432\u043E", "Flytta celler \u00E5t v\u00E4nster", "H\u00FCcreleri sola s\u00FCr\u00FCkle" };
   final static String[] shiftUpLabels            = new String[] { "Shift cells up", "Deslocar para cima", "\u4E0B\u65B9\u5355\u5143\u683C\u4E0A\u79FB", "\u4E0B\u65B9\u5132\u5B58\u683C\u4E0A\u79FB", "Posunout bu\u0148ky nahoru", "Ryk celler opad", "Nach oben verschieben", "Desplazar hacia arriba", "Siirr\u00E4 solut yl\u00F6sp\u00E4in", "D\u00E9caler vers le haut", "Cell\u00E1kat felfel\u00E9 tolja", "Sposta le celle in alto", "\u4E0A\u65B9\u5411\u306B\u30B7\u30D5\u30C8", "\uC140\uC744 \uC704\uB85C \uBC00\uAE30", "Boven verplaatsen", "Flytt celler oppover", "Przesu\u0144 kom\u00F3rki do g\u00F3ry", "Deplasare celule \u00EEn sus", "\u0441\u043E \u0441\u0434\u0432\u0438\u0433\u043E\u043C \u0432\u0432\u0435\u0440\u0445", "Flytta celler upp\u00E5t", "H\u00FCcreleri yukar\u0131 s\u00FCr\u00FCkle" }; 
   /**
    * Whole-row option; entireColumnLabels below follows it with the same 21 slots, e.g. index 6
    * gives Ganze Zeile here and Ganze Spalte there.
    */
   final static String[] entireRowLabels           = new String[] { "Entire row", "Linha inteira", "\u6574\u884C", "\u6574\u5217", "Cel\u00FD \u0159\u00E1dek", "Hel r\u00E6kke", "Ganze Zeile", "Toda la fila", "Koko rivi", "Ligne enti\u00E8re", "Eg\u00E9sz sort sz\u00FAr be", "Riga intera", "\u884C\u5168\u4F53", "\uD589 \uC804\uCCB4", "Hele rij", "Hele raden", "Ca\u0142y wiersz", "R\u00E2nd \u00EEntreg", "\u0441\u0442\u0440\u043E\u043A\u0443", "Hela raden", "T\u00FCm sat\u0131r" };
   final static String[] entireColumnLabels        = new String[] { "Entire column", "Coluna inteira", "\u6574\u5217", "\u6574\u6B04", "Cel\u00FD sloupec", "Hel kolonne", "Ganze Spalte", "Toda la columna", "Koko sarake", "Colonne enti\u00E8re", "Eg\u00E9sz oszlopot sz\u00FAr be", "Colonna intera", "\u5217\u5168\u4F53", "\uC5F4 \uC804\uCCB4", "Hele kolom", "Hele kolonnen", "Ca\u0142a kolumna", "Coloan\u0103 \u00EEntreag\u0103", "\u0441\u0442\u043E\u043B\u0431\u0435\u0446", "Hela kolumnen", "T\u00FCm s\u00FCtun" };
}

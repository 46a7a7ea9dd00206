/*
 * Holds the localized title and list label for a dialog that shows a hidden sheet again, 21
 * entries per array in the same language order.
 */
package uk.solveza.spreadce;

class UnhideLabels {
static final String[] titles={"Unhide", "Reexibir", "取消隐藏", "取消隱藏", "Zobrazit", "Vis", "Einblenden", "Mostrar", "Tuo esiin", "Afficher", 
"Felfedés", "Scopri", "再表示", "숨기기 취소", "Zichtbaar", "Vis", "Odkryj", "Reafişare", "Отобразить", "Visa", "Göster"}; 

/**
 * labels[i] must stay in the same language as titles[i], so both arrays change together.
 */
static final String[] labels={"Unhide sheet:", "Reexibir planilha:", "重新显示隐藏的工作表:", "取消隱藏工作表:", "Zobrazit list:", "Vis ark:", 
"Blatt einblenden:", "Mostrar hoja:", "Tuo esiin taulukko:", "Afficher feuille:", 
"Dokumentum felfedése:", "Scopri foglio:", "表示するシート：", "시트 숨기기 취소:", "Blad zichtbaar maken:", "Vis ark:", "Odkryj arkusz:", "Reafişare foaie:", 
"Выберите скрытый лист из списка:", "Visa blad:", "Sayfayı göster:"}; 
}

/*
 * Holds the conditional formatting dialog's text as static arrays, with no logic of its own. Each
 * outer array has 21 entries, one per language, in this order: English, Portuguese, Simplified
 * Chinese, Traditional Chinese, Czech, Danish, German, Spanish, Finnish, French, Hungarian,
 * Italian, Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian, Swedish, Turkish. A
 * caller picks a language by one index and uses it with every array, so the dialog's texts all
 * come from one language. The fields are final, but the arrays are not: an element written through
 * any field changes what every reader sees.
 */
package uk.solveza.spreadce;

// Texts for the conditional formatting dialog, one entry per supported language in the same order in every array
class ConditionalFormatStrings {
	/**
	 * Dialog title for each language. For example, index 0 gives "Conditional Formatting" and
	 * index 9 gives the French title; an index below 0 or of 21 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final String[] conditionalFormattingTitles = { "Conditional Formatting", "Formatação condicional", "设置条件格式", "設定格式化的條件", "Podmíněné formátování",
			"Betinget formatering", "Bedingte Formatierung",	"Formato condicional", "Ehdollinen muotoilu", "Mise en forme conditionnelle", "Formázási feltételek",
			"Formattazione condizionale", "条件付き書式", "조건부 서식", "Voorwaardelijke opmaak", "Betinget formatering", "Formatowanie warunkowe", "Formate condiţionale",
			"Условное форматирование", "Villkorlig Formatering", "Koşullu Biçimlendirme" };
	/**
	 * Each language row holds three labels, one for each condition slot. The first index is the
	 * language and the second is the slot from 0 to 2, so conditionLabels[6][1] is "Bedingung 2".
	 * Every row has exactly three entries, so a slot index of 3 throws in any language.
	 */
	static final String[][] conditionLabels = { { "Condition 1", "Condition 2", "Condition 3" }, { "Condição 1", "Condição 2", "Condição 3" }, { "条件 1", "条件 2", "条件 3" },
			{ "條件一", "條件二", "條件三" }, { "1. podmínka", "2. podmínka", "3. podmínka" }, { "Betingelse 1", "Betingelse 2", "Betingelse 3" },
			{ "Bedingung 1", "Bedingung 2", "Bedingung 3" }, { "Condición 1", "Condición 2", "Condición 3" }, { "Ehto 1", "Ehto 2", "Ehto 3" },
			{ "Condition 1", "Condition 2", "Condition 3" }, { "1. feltétel", "2. feltétel", "3. feltétel" }, { "Condizione 1", "Condizione 2", "Condizione 3" },
			{ "条件1", "条件2", "条件3" }, { "조건 1", "조건 2", "조건 3" }, { "Voorwaarde 1", "Voorwaarde 2", "Voorwaarde 3" }, { "Betingelse 1", "Betingelse 2", "Betingelse 3" },
			{ "Warunek 1", "Warunek 2", "Warunek 3" }, { "Condi\u0163ia 1", "Condi\u0163ia 2", "Condi\u0163ia 3" }, { "Условие 1", "Условие 2", "Условие 3" },
			{ "Villkor 1", "Villkor 2", "Villkor 3" }, { "Koşul 1", "Koşul 2", "Koşul 3" } };
	/**
	 * Each language row holds two entries: position 0 is the cell value kind and position 1 is the
	 * formula kind. conditionTypes refers to this same array object, so changing an element
	 * through either name shows through the other. Text must keep this position order in every
	 * row.
	 */
	static final String[][] cellRuleLabels = { { "Cell value is", "Formula is" }, { "O valor da célula é", "A fórmula é" }, { "单元格数值", "公式" }, { "儲存格的值", "公式為" },
			{ "Hodnota buòky", "Vzorec" }, { "Celleværdien er", "Formlen er" }, { "Zellwert ist", "Formel ist" }, { "Valor de la celda", "Fórmula" }, { "Solun arvo", "Kaavan arvo" },
			{ "Valeur de cellule est", "Formule est" }, { "A cella értéke", "A képlet értéke" }, { "il valore della cella è", "la formula è" }, { "セルの値が", "数式が" }, { "셀 값", "수식" },
			{ "Celwaarde is", "Formule is" }, { "Celleverdien er", "Formelen er" }, { "Wartość komórki jest", "Formuła jest" }, { "Valoarea este", "Formula este" },
			{ "значение", "формула" }, { "Cellvärde är", "Formel är" }, { "Hücre Değeri", "Formül" } };
	/** The kinds of condition, "Cell value is" and "Formula is" (cellRuleLabels). */
	static final String[][] conditionTypes = cellRuleLabels;

	/**
	 * Each language row holds eight operator names in the same order: between, not between, equal
	 * to, not equal to, greater than, less than, greater than or equal to, less than or equal to.
	 * Because the order is the same in every row, an operator index chosen in one language names
	 * the same comparison in another. For example, operatorNames[0][4] is "greater than" and
	 * operatorNames[9][4] is "supérieur à". Only positions 0 and 1 describe a range with two
	 * bounds.
	 */
	static final String[][] operatorNames = {
			{ "between", "not between", "equal to", "not equal to", "greater than", "less than", "greater than or equal to", "less than or equal to" },
			{ "entre", "não está entre", "igual a", "diferente de", "maior do que", "menor do que", "maior ou igual a", "menor ou igual a" },
			{ "介于", "未介于", "等于", "不等于", "大于", "小于", "大于或等于", "小于或等于" },
			{ "介於", "不介於", "等於", "不等於", "大於", "小於", "大於或等於", "小於或等於" },
			{ "je mezi", "není mezi", "je rovno", "není rovno", "je větší než", "je menší než", "je větší než nebo rovno", "je menší než nebo rovno" },
			{ "mellem", "ikke mellem", "lig med", "forskellig fra", "større end", "mindre end", "større end eller lig med", "mindre end eller lig med" },
			{ "zwischen", "nicht zwischen", "gleich", "ungleich", "größer als", "kleiner als", "größer oder gleich", "kleiner oder gleich" },
			{ "entre", "no está entre", "igual a", "no igual a", "mayor que", "menor que", "mayor o igual que", "menor o igual que" },
			{ "on välillä", "ei ole välillä", "on yhtä suuri kuin", "ei ole yhtä suuri kuin", "on suurempi kuin", "on pienempi kuin", "on suurempi tai yhtä suuri kuin", "on pienempi tai yhtä suuri kuin" },
			{ "entre", "pas entre", "égal à", "différent de", "supérieur à", "inférieur à", "supérieur ou égal à", "inférieur ou égal à" },
			{ "a következõk között van", "nincs a következõk között", "egyenlõ", "nem egyenlõ", "nagyobb, mint", "kisebb, mint", "nagyobb vagy egyenlõ", "kisebb vagy egyenlõ" },
			{ "tra", "non compreso tra", "uguale a", "diverso da", "maggiore di", "minore di", "maggiore o uguale a", "minore o uguale a" },
			{ "次の値の間", "次の値の間以外", "次の値に等しい", "次の値に等しくない", "次の値より大きい", "次の値より小さい", "次の値以上", "次の値以下" },
			{ "지정한 범위 내", "지정한 범위가 아님", "지정한 조건과 같음", "지정한 조건과 다름", "초과", "미만", "이상", "이하" },
			{ "tussen", "niet tussen", "gelijk aan", "niet gelijk aan", "groter dan", "kleiner dan", "groter dan of gelijk aan", "kleiner dan of gelijk aan" },
			{ "mellom", "ikke mellom", "lik", "ikke lik", "større enn", "mindre enn", "større enn eller lik",	"mindre enn eller lik" },
			{ "między", "nie między", "równa", "nierówna", "większa niż", "mniejsza niż", "większa lub równa", "mniejsza niż lub równa" },
			{ "între", "nu este între", "egal cu", "nu este egal cu", "mai mare decât", "mai mic decât", "mai mare sau egal cu", "mai mic sau egal cu" },
			{ "между", "вне", "равно", "не равно", "больше", "меньше", "больше или равно", "меньше или равно" },
			{ "mellan", "inte mellan", "lika med", "lika inte med", "större än", "mindre än", "större än eller lika med", "mindre än eller lika med" },
			{ "arasında", "arasında değil", "eşit", "eşit değil", "büyük", "küçük", "büyük ya da eşit", "küçük ya da eşit" }
	};
	/**
	 * The word for "and" in each language, for text that joins two values. The capitalisation
	 * differs between entries, so a caller that needs a set case must adjust it itself.
	 */
	static final String[] conjunctions = { "and", "e", "与", "且", "a", "og", "Und", "Y", "ja", "Et", "és", "E", "と", "그리고", "En", "og", "I", "\u015fi", "И", "och", "ve" };
	/**
	 * Label for removing a condition, with one entry per language at the shared index.
	 */
	static final String[] deleteLabels = { "Delete", "Excluir", "删除", "刪除", "Odstranit", "Slet", "Löschen", "Eliminar", "Poista", "Supprimer", "Törlés", "Elimina", "削除",
			"삭제", "Verwijderen", "Slett", "Usuń", "\u015etergere", "Удалить", "Ta bort", "Sil" };
	/**
	 * Label for the button that opens formatting settings. Several languages share the same text,
	 * but each still has its own entry, so the indexes stay in line with the other arrays.
	 */
	static final String[] formatButtonLabels = { "Format...", "Formatar...", "格式...", "格式...", "Formát...", "Formater...", "Format...", "Formato...", "Muoto...", "Format...",
			"Formátum...", "Formato...", "書式...", "서식...", "Opmaak...", "Formater...", "Formatuj...", "Format...", "Формат...", "Format...", "Biçim..." };
	/**
	 * Message telling the user that a required minimum or maximum value is absent. It matches the
	 * two bounds that the between and not between operators take. There is one entry per language
	 * at the shared index.
	 */
	static final String[] missingBoundErrors = {
			"A required minimum or maximum value is missing",
			"Está faltando um valor exigido de mínimo ou máximo",
			"所需的最小值或最大值丢失",
			"沒有指定最小或最大值",
			"Chybí požadovaná nejnižší nebo nejvyšší hodnota",
			"Der mangler en minimum- eller maksimumværdi",
			"Ein benötigter Minimal- oder Maximalwert fehlt",
			"Imposible encontrar el valor máximo o mínimo requerido",
			"Minimi tai maksimi arvo osa puuttuu",
			"Une valeur requise manquante",
			"Szükséges minimum- vagy maximumérték hiányzik",
			"Manca un valore minimo o massimo necessario",
			"最大値または最小値がありません",
			"필요한 최대값 또는 최대값을 찾을 수 없습니다",
			"Er ontbreekt een vereiste minimum- of maximumwaarde",
			"En obligatorisk minimums- eller maksimumsverdi mangler",
			"Brak wymaganej wartości minimalnej lub maksymalnej",
			"Lipse\u015fte o valoare minimă sau maximă necesară",
			"Пропущено необходимое минимальное или максимальное значение",
			"Ett behövt värde saknas",
			"Gerekli en küçük ya da en büyük değer atlanmış" };
	/**
	 * Message telling the user that an entered formula has an error. The Simplified Chinese,
	 * Traditional Chinese and Korean entries hold the English text, so those languages show
	 * English here while their other arrays are translated.
	 */
	static final String[] formulaErrors = {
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
			"Girdiğiniz formülde bir hata var" };
}

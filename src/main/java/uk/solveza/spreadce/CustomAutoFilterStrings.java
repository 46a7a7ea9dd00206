/*
 * Holds translated texts for a custom AutoFilter feature as static arrays indexed by the same
 * 21-language order as AdvancedFilterStrings, English at 0 through Turkish at 20. Besides
 * single-string arrays for the title, the row prompt and the And/Or joiners, it keeps a two-level
 * table of comparison operator names, indexed first by language and then by operator. The class
 * has no methods, only these fields.
 */
package uk.solveza.spreadce;

class CustomAutoFilterStrings {

	/**
	 * Title text, one entry per language in the shared order.
	 */
	static final String[] customAutoFilterTitles = {
		"Custom AutoFilter",
		"Personalizar AutoFiltro",
		"自定义自动筛选方式",
		"自訂快速篩選",
		"Vlastní automatický filtr",
		"Brugerdefineret Autofilter",
		"Benutzerdefinierter AutoFilter",
		"AutoFiltro Personalizado",
		"Oma pikasuodatus",
		"Filtre automatique personnalisé",
		"AutoSzûrõ beállítása",
		"Personalizza filtro automatico",
		"オートフィルタ オプション",
		"사용자 정의 자동 필터",
		"Aangepast AutoFilter",
		"Tilpasset Autofilter",
		"Autofiltr niestandardowy",
		"Filtrare automată particularizată",
		"Пользовательский автофильтр",
		"Anpassad Autofilter",
		"Özel Otomatik Süzme"
	};

	/**
	 * Prompt placed before the conditions; most entries end with a colon, and Japanese at index 12
	 * uses the full-width one.
	 */
	static final String[] showRowsWhereLabels = {
		"Show rows where list",
		"Mostrar linhas onde:",
		"显示行:",
		"顯示符合條件的列:",
		"Zobrazit řádky:",
		"Vis rækker, hvor:",
		"Zeilen anzeigen:",
		"Mostrar filas donde:",
		"Näytä ehdot täyttävät rivit:",
		"Afficher les lignes où liste:",
		"A megjelenítés feltételei:",
		"Mostra le righe dove:",
		"抽出条件の指定：",
		"찾을 조건:",
		"Rijen weergeven waarvoor geldt:",
		"Vis rader hvor:",
		"Pokaż wiersze, w których:",
		"Se afişează rândurile în care",
		"Показать только те строки, значения которых:",
		"Visa rader där:",
		"Süzme ölçütü:"
	};

	/**
	 * Operator names, 21 rows of 13 entries each; entry 0 of every row is an empty string, and
	 * entries 1 to 12 follow one fixed order: equals, does not equal, greater than, greater than
	 * or equal, less than, less than or equal, begins with, does not begin with, ends with, does
	 * not end with, contains, does not contain. So operatorNames[6][3] is "ist größer als", German
	 * for "is greater than". The Korean row at index 13 uses the symbols =, <>, >, >=, <, <= for
	 * positions 1 to 6. A new row must keep this column order, since each position means the same
	 * operator in every row.
	 */
	static final String[][] operatorNames = {
		{"", "equals", "does not equal", "is greater than", "is greater than or equal to", "is less than", "is less than or equal to", "begins with", "does not begin with", "ends with", "does not end with", "contains", "does not contain"},
		{"", "igual", "desigual", "é maior do que", "é maior ou igual a", "é menor do que", "é menor ou igual a", "começa com", "não começa com", "termina com", "não termina com", "contém", "não contém"},
		{"", "等于", "不等于", "大于", "大于或等于", "小于", "小于或等于", "始于", "并非起始于", "止于", "并非结束于", "包含", "不包含"},
		{"", "等於", "不等於", "大於", "大於或等於", "小於", "小於或等於", "始於", "不始於", "止於", "不止於", "含有", "不含有"},
		{"", "je rovno", "není rovno", "je větší než", "je větší než nebo rovno", "je menší než", "je menší než nebo rovno", "má na začátku", "nemá na začátku", "má na konci", "nemá na konci", "obsahuje", "neobsahuje"},
		{"", "er lig med", "er forskellig fra", "er større end", "er større end eller lig med", "er mindre end", "er mindre end eller lig med", "begynder med", "begynder ikke med", "slutter med", "slutter ikke med", "indeholder", "indeholder ikke"},
		{"", "ist gleich", "ist nicht gleich", "ist größer als", "ist größer als oder gleich", "ist kleiner als", "ist kleiner als oder gleich", "beginnt mit", "beginnt nicht mit", "endet mit", "endet nicht mit", "enthält", "enthält nicht"},
		{"", "es igual a", "no es igual a", "es mayor que", "es mayor o igual a", "es menor que", "es menor o igual a", "comienza con", "no comienza con", "termina con", "no termina con", "contiene", "no contiene"},
		{"", "on yhtä suuri kuin", "ei ole yhtä suuri kuin", "on suurempi kuin", "on suurempi tai yhtä suuri kuin", "on pienempi kuin", "on pienempi tai yhtä suuri kuin", "alkaa merkillä", "ei ala merkillä", "loppuu merkkiin", "ei lopu merkkiin", "sisältää", "ei sisällä"},
		{"", "est égal à", "est différent de", "est supérieure à", "est supérieure ou égale à", "est inférieur à", "est inférieur ou égal à", "commence par", "ne commence pas par", "se termine par", "ne se termine pas par", "contient", "ne contient pas"},
		{"", "egyenlõ", "nem egyenlõ", "nagyobb, mint", "nagyobb vagy egyenlõ", "kisebb, mint", "kisebb vagy egyenlõ", "kezdete", "nem kezdete", "vége", "nem vége", "tartalmaz", "nem tartalmaz"},
		{"", "equivale a", "non equivale a", "è maggiore di", "è maggiore o uguale a", "è minore di", "è minore o uguale a", "inizia con", "non inizia con", "termina con", "non termina con", "contiene", "non contiene"},
		{"", "と等しい", "と等しくない", "より大きい", "以上", "より小さい", "以下", "で始まる", "で始まらない", "で終わる", "で終わらない", "を含む", "を含まない"},
		{"", "=", "<>", ">", ">=", "<", "<=", "시작 값", "제외할 시작 값", "끝나는 값", "제외할 끝나는 값", "포함하는 값", "포함하지 않는 값"},
		{"", "is gelijk aan", "is niet gelijk aan", "is groter dan", "is groter dan of gelijk aan", "is kleiner dan", "is kleiner dan of gelijk aan", "begint met", "begint niet met", "eindigt met", "eindigt niet met", "bevat", "bevat niet"},
		{"", "er lik", "er ulik ", "er større enn", "er større enn eller lik", "er mindre enn", "er mindre enn eller lik", "begynner med", "begynner ikke med", "slutter med", "slutter ikke med", "inneholder", "inneholder ikke"},
		{"", "równa się", "nie równa się", "jest większe niż", "jest większe niż lub równe", "jest mniejsze niż", "jest mniejsze niż lub równe", "zaczyna się od", "nie zaczyna się od", "kończy się na", "nie kończy się na", "zawiera", "nie zawiera"},
		{"", "este egal cu", "nu este egal cu", "este mai mare decât", "este mai mare sau egal cu", "este mai mic decât", "este mai mic sau egal cu", "începe cu", "nu începe cu", "se termină cu", "nu se termină cu", "conţine", "nu conţine"},
		{"", "равно", "не равно", "больше", "больше или равно", "меньше", "меньше или равно", "начинается с", "не начинается с", "заканчивается на", "не заканчивается на", "содержит", "не содержит"},
		{"", "är lika med", "är inte lika med", "är större än", "är större än eller lika med", "är mindre än", "är mindre än eller lika med", "börjar med", "börjar inte med", "slutar med", "slutar inte med", "innehåller", "innehåller inte"},
		{"", "eşittir", "eşit değil", "büyüktür", "büyüktür veya eşittir", "küçüktür", "küçüktür veya eşittir", "ile başlayan", "ile başlamayan", "ile biten", "ile bitmeyen", "içeren", "içermeyen"}
	};

	/**
	 * Word joining two conditions with "and"; capitalisation follows each language, so Czech at
	 * index 4 is lowercase "a" while German is "Und".
	 */
	static final String[] andLabels = {
		"And",
		"E",
		"与",
		"且",
		"a",
		"Og",
		"Und",
		"Y",
		"Ja",
		"Et",
		"És",
		"E",
		"と",
		"그리고",
		"En",
		"Og",
		"I",
		"Şi",
		"И",
		"Och",
		"Ve"
	};

	/**
	 * Word joining two conditions with "or"; the two Chinese entries, 2 and 3, share one
	 * character, and Russian at 18 is all capitals.
	 */
	static final String[] orLabels = {
		"Or",
		"Ou",
		"或",
		"或",
		"nebo",
		"Eller",
		"Oder",
		"O",
		"Tai",
		"Ou",
		"Vagy",
		"O",
		"または",
		"또는",
		"Of",
		"Eller",
		"Lub",
		"Sau",
		"ИЛИ",
		"Eller",
		"Veya"
	};
}

/*
 * Holds the localized text for a goal seek status display as parallel string arrays, one string
 * per language, with the same language at the same index in every array. Code that picks a
 * language index can use it across all the arrays to build a consistently translated message. The
 * arrays are package-private, static and final, but their elements can still be reassigned.
 */
package uk.solveza.spreadce;

/**
 * Has no constructor or methods; only the static arrays are used.
 */
class GoalSeekStatusMessages {
	/**
	 * Index 0 is English, and Portuguese, Chinese and the other languages follow in the same order
	 * in every array below.
	 */
	static final String[]  statusTitles= { "Goal Seek Status", "Status do comando atingir meta", "单变量求解状态", "目標搜尋狀態", "Stav hledání řešení", "Målsøgningsstatus", "Status der Zielwertsuche", "Estado buscar objetivo", "Tavoitteen haun tila", "État de la recherche", "Célérték állapota", "Stato ricerca obiettivo", "ゴール シーク", "목표값 찾기 상태", "Doelzoekstatus", "Status målsøking", "Stan szukania wyniku", "Stare căutare rezultat", "Результат подбора параметра", "Målsökning status", "Hedef Arama Durumu" };
	final static String[]  seekingLabels= { "Goal Seeking", "Atingir Meta", "单变量求解", "目標搜尋", "Hledání řešení", "Målsøgning", "Zielwertsuche", "Buscar objetivo", "Tavoitteen haku", "Valeur cible", "Célérték-keresés", "Ricerca obiettivo", "ゴール シーク", "목표값 찾기", "Doelzoeken", "Målsøking", "Szukaj wyniku", "Căutare rezultat", "Подбор параметра", "Målsökning", "Hedef Arama" };
	/**
	 * Most entries start lower-case and carry no subject, so they read as fragments rather than
	 * full sentences. Final punctuation varies by language.
	 */
	static final String[]  foundSolutionMessages= { "found a solution", "encontrou uma solução", "求得一个解。", "已求得解答。", "bylo nalezeno řešení.", "fandt en løsning", "eine Lösung gefunden.", "ha encontrado una solución.", "löysi ratkaisun", "a trouvé un solution", "megoldás található", "ha trovato una soluzione.", "解答が見つかりました。", "해답을 찾았습니다.", "Er is een oplossing gevonden.", "gav følgende løsning:", "znaleziono rozwiązanie.", "solu\u0163ie găsită", "Решение найдено.", "har hittat en lösning", "bir çözüm buldu" };
	/**
	 * Must stay aligned index for index with the found messages, so a language index selects
	 * either outcome in the same language.
	 */
	static final String[]  notFoundSolutionMessages= { "may not have found a solution", "não encontrou uma solução", "仍不能获得满足条件的解。", "依然無法求得解答。", "nebylo nalezeno řešení.", "har måske ikke fundet en løsning", "eine nicht zulässige Lösung gefunden.", "no ha encontrado una solución.", "ei ole ehkä löytänyt ratkaisua", "n'a pas trouvé un solution", "nem lehet megoldásra jutni", "non ha trovato una soluzione.", "解答が見つかりませんでした。", "해답을 찾지 못했습니다.", "Er is geen oplossing gevonden.", "ingen løsning.", "nie znaleziono rozwiązania.", "este posibil ca să nu găsească o solu\u0163ie", "Решение не найдено.", "har inte hittat en lösning", "çözüm bulamadı" };
	/**
	 * Labels end with a colon, full-width in Japanese, so a value can follow directly.
	 */
	final static String[]  targetValueLabels = { "Target value:", "Valor de destino:", "目标值:", "目標值:", "Cílová hodnota:", "Målværdi:", "Zielwert:", "Valor objetivo:", "Tavoitearvo:", "Valeur cible:", "Célérték:", "Valore obiettivo:", "目標値：", "목표값:", "Doelwaarde:", "Målverdi:", "Wartość docelowa:", "Valoare \u0163intă:", "Подбираемое значение:", "Målvärde:", "Hedef değer:" };
	final static String[]  currentValueLabels = { "Current value:", "Valor atual:", "现值:", "現有值:", "Aktuální hodnota:", "Aktuel værdi:", "Aktueller Wert:", "Valor actual:", "Nykyinen arvo:", "Valeur en cours:", "Aktuális érték:", "Valore corrente:", "現在値：", "현재값:", "Huidige waarde:", "Gjeldende verdi:", "Wartość bieżąca:", "Valoare curentă:", "Текущее значение:", "Aktuellt värde:", "Geçerli değer:" };
}

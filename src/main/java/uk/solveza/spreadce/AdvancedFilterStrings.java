/*
 * Holds the translated texts for an advanced filter feature as parallel static string arrays, one
 * array per piece of text. Each array has 21 entries in the same language order: English,
 * Portuguese, Simplified Chinese, Traditional Chinese, Czech, Danish, German, Spanish, Finnish,
 * French, Hungarian, Italian, Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian,
 * Swedish and Turkish. One language index therefore picks matching entries from every array, so
 * index 6 gives "Spezialfilter" as the title and "Aktion" as the action label. The class has no
 * methods, only these fields.
 */
package uk.solveza.spreadce;

class AdvancedFilterStrings {

	/**
	 * Title text, one entry per language; entry 0 is English and entry 12 is Japanese, as in every
	 * array here.
	 */
	static final String[] advancedFilterTitles = {
		"Advanced Filter",
		"Filtro avançado",
		"高级筛选",
		"進階篩選",
		"Rozšířený filtr",
		"Avanceret filter",
		"Spezialfilter",
		"Filtro avanzado",
		"Erikoissuodatus",
		"Filtre élaboré",
		"Irányított szûrõ",
		"Filtro avanzato",
		"フィルタ オプションの設定",
		"고급 필터",
		"Uitgebreid filter",
		"Avansert filter",
		"Zaawansowany filtr",
		"Filtrare complexă",
		"Расширенный фильтр",
		"Avancerat filter",
		"Gelişmiş Süzgeç"
	};

	/**
	 * Heading over the in-place and copy choices; several languages share a word here (entries 0
	 * and 9 are both "Action", 5 and 15 both "Handling"), so the text alone cannot identify the
	 * language.
	 */
	static final String[] actionLabels = {
		"Action",
		"Ação",
		"操作",
		"動作",
		"Akce",
		"Handling",
		"Aktion",
		"Acción",
		"Toiminto",
		"Action",
		"Az adatokat",
		"Azione",
		"抽出先",
		"결과",
		"Actie",
		"Handling",
		"Akcja",
		"Acţiune",
		"Обработка",
		"Alternativ",
		"Eylem"
	};

	/**
	 * Option text for filtering the list where it stands, paired by index with
	 * copyToLocationTexts, which holds the other option.
	 */
	static final String[] filterInPlaceTexts = {
		"Filter the list, in-place",
		"Filtrar a lista no local",
		"在原有区域显示筛选结果",
		"在原有範圍顯示篩選結果",
		"Přímo v seznamu",
		"Filtrer listen lokalt",
		"Liste an gleicher Stelle filtern",
		"Filtrar la lista sin moverla a otro lugar",
		"Suodata luettelo (paikallaan)",
		"Filtrer la liste sur place",
		"Helyben szûrje",
		"Filtra l'elenco sul posto",
		"選択範囲内",
		"현재 위치에 필터",
		"Lijst in de cel filteren",
		"Filtrer listen på stedet",
		"Filtruj listę na miejscu",
		"Filtrare listă, în acelaşi loc",
		"фильтровать список на месте",
		"Filtrera listan på plats",
		"Listeyi yerinde süz"
	};

	/**
	 * Option text for sending the filtered result to another place; the same index as
	 * filterInPlaceTexts gives the matching language.
	 */
	static final String[] copyToLocationTexts = {
		"Copy to another location",
		"Copiar para outro local",
		"将筛选结果复制到其他位置",
		"將篩選結果複製到其它地方",
		"Kopírovat jinam",
		"Kopier til et andet sted",
		"An eine andere Stelle kopieren",
		"Copiar a otro lugar",
		"Kopioi toiseen paikkaan",
		"Copier vers un autre emplacement",
		"Más helyre másolja",
		"Copia in un'altra posizione",
		"指定した範囲",
		"다른 장소에 복사",
		"Kopiëren naar andere locatie",
		"Kopier til et annet sted",
		"Kopiuj w inne miejsce",
		"Copiere în altă locaţie",
		"скопировать результат в другое место",
		"Kopiera till annan plats",
		"Başka bir yere kopyala"
	};

	/**
	 * Field labels in this and the next two arrays end in a colon, but the Japanese entries at
	 * index 12 use the full-width colon instead.
	 */
	static final String[] listRangeLabels = {
		"List range:",
		"Intervalo da lista:",
		"数据区域:",
		"資料範圍:",
		"Oblast seznamu:",
		"Listeområde:",
		"Listenbereich:",
		"Rango de la lista:",
		"Luetteloalue:",
		"Plages:",
		"Listatartomány:",
		"Intervallo elenco:",
		"リスト範囲：",
		"데이터 범위:",
		"Lijstbereik:",
		"Listeområde:",
		"Zakres listy:",
		"Zonă listă:",
		"Исходный диапазон:",
		"Listområde:",
		"Liste aralığı:"
	};

	/**
	 * Label for the range that holds the filter conditions, one entry per language in the shared
	 * order.
	 */
	static final String[] criteriaRangeLabels = {
		"Criteria range:",
		"Intervalo de critérios:",
		"条件区域:",
		"準則範圍:",
		"Oblast kritérií:",
		"Kriterieområde:",
		"Kriterienbereich:",
		"Rango de criterios:",
		"Ehtoalue:",
		"Zone de critères:",
		"Szûrõtartomány:",
		"Intervallo criteri:",
		"検索条件範囲：",
		"조건 범위:",
		"Criteriumbereik:",
		"Vilkårsområde:",
		"Zakres kryteriów:",
		"Zonă de criterii:",
		"Диапазон условий:",
		"Villkorsområde:",
		"Ölçüt aralığı:"
	};

	/**
	 * Label for the destination field used by the copy option; for example entry 20, Turkish, is
	 * "Hedef:".
	 */
	static final String[] copyToLabels = {
		"Copy to:",
		"Copiar para:",
		"复制到:",
		"複製到:",
		"Kopírovat do:",
		"Kopier til:",
		"Kopieren nach:",
		"Copiar a:",
		"Kopioi:",
		"Copier dans:",
		"Hova másolja:",
		"Copia in:",
		"抽出範囲：",
		"복사 위치:",
		"Kopiëren naar:",
		"Kopier til:",
		"Kopiuj do:",
		"Copiere în:",
		"скопировать результат в другое место",
		"Kopiera till:",
		"Hedef:"
	};

	/**
	 * Checkbox text for keeping only unique records, one entry per language.
	 */
	static final String[] uniqueRecordsOnlyTexts = {
		"Unique records only",
		"Somente registros exclusivos",
		"选择不重复的记录",
		"不選重複的記錄",
		"Bez duplicitních záznamů",
		"Kun unikke poster",
		"Keine Duplikate",
		"Sólo registros únicos",
		"Vain ainutkertaiset tietueet",
		"Extraction sans doublon",
		"Csak az egyedi rekordok megjelenítése",
		"Copia univoca dei record",
		"重複するレコードは無視する",
		"고유 레코드만",
		"Alleen unieke records",
		"Bare unike poster",
		"Tylko unikatowe rekordy",
		"Doar înregistrări unice",
		"Только уникальные записи",
		"Enbart unika poster",
		"Yalnızca benzersiz kayıtlar"
	};

	/**
	 * Error text for a reference that is not valid; no entry carries a trailing full stop.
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
		"Referinţa nu este corectă",
		"Неверная ссылка",
		"Referens är ogiltig",
		"Başvuru geçerli değil"
	};
}

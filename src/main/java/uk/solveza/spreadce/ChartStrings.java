/*
 * Holds the translated text for the chart formatting dialog as static string tables. Every
 * one-dimensional table has 21 entries in one shared language order, so a single language index
 * picks the matching entry from each. Judging by the readable entries, index 0 is English, 1
 * Portuguese, 4 Czech, 6 German, 9 French, 12 Japanese, 18 Russian and 20 Turkish. The
 * two-dimensional tables are indexed by that language first and then by the option's position.
 * There is no lookup code or fallback, so an index outside 0 to 20 throws
 * ArrayIndexOutOfBoundsException.
 */
package uk.solveza.spreadce;

/**
 * Package-private holder with only static final fields and no methods. The final modifier fixes
 * only each array reference; the elements can still be reassigned, and such a write would change
 * the text for every later reader in the package.
 */
class ChartStrings {
	/**
	 * Title text for the dialog, one entry per language index; for example index 9 gives "Format
	 * Graphique".
	 */
	static final String formatChartTitles[] = {
		"Format Chart",
		"Formatar Gráfico",
		"\u8bbe\u7f6e\u56fe\u8868\u683c\u5f0f",
		"\u8a2d\u5b9a\u5716\u8868\u683c\u5f0f",
		"Formát grafu",
		"Formater diagram",
		"Format Diagramm",
		"Formato Grafico",
		"Muotoile kaavio",
		"Format Graphique",
		"Diagram formázása",
		"Formato Grafico",
		"グラフの書式設定",
		"차트 서식",
		"Opmaak Grafiek",
		"Formater diagram",
		"Formatuj wykres",
		"Formatare diagramă",
		"Формат диаграммы",
		"Format Diagram",
		"Grafiği Biçimlendir"
	};

	/**
	 * Caption for the chart type choice, one entry per language index.
	 */
	static final String chartTypeLabels[] = {
		"Type",
		"Tipo",
		"\u7c7b\u578b",
		"\u985e\u578b",
		"Typ",
		"Type",
		"Typ",
		"Tipo",
		"Laji",
		"Type",
		"Típus",
		"Tipo",
		"種類",
		"종류",
		"Type",
		"Type",
		"Typ",
		"Tip",
		"Диаграммы",
		"Typ",
		"Tür"
	};

	/**
	 * Chart type names, indexed as [language][type], with 21 rows of 10 entries. The type order is
	 * the same in every row (column, bar, line, pie, scatter, area, doughnut, radar, surface,
	 * bubble), so a type index picks the same kind of chart in every language. For example, [6][4]
	 * gives "Punkt" and [0][4] gives "Scatter". A new type has to be added at the same position in
	 * all 21 rows, or rows for some languages become too short.
	 */
	static final String chartTypeNames[][] = {{
		"Column",
		"Bar",
		"Line",
		"Pie",
		"Scatter",
		"Area",
		"Doughnut",
		"Radar",
		"Surface",
		"Bubble"
	}, {
		"Coluna",
		"Barras",
		"Linha",
		"Pizza",
		"Dispersão",
		"Área",
		"Rosca",
		"Radar",
		"Superfície",
		"Bolha"
	}, {
		"\u67f1\u5f62\u56fe",
		"\u6761\u5f62\u56fe",
		"\u6298\u7ebf\u56fe",
		"\u997c\u56fe",
		"\u6563\u70b9\u56fe",
		"\u9762\u79ef\u56fe",
		"\u5706\u73af\u56fe",
		"\u96f7\u8fbe\u56fe",
		"\u66f2\u9762\u56fe",
		"\u6c14\u6ce1\u56fe"
	}, {
		"\u76f4\u689d\u5716",
		"\u6a6b\u689d\u5716",
		"\u6298\u7dda\u5716",
		"\u5713\u5f62\u5716",
		"XY 散佈圖",
		"區域圖",
		"環圈圖",
		"雷達圖",
		"曲面圖",
		"泡泡圖"
	}, {
		"Sloupcový",
		"Pruhový",
		"Spojnicový",
		"Výsečový",
		"XY bodový",
		"Plošný",
		"Prstencový",
		"Paprskový",
		"Povrchový",
		"Bublinový"
	}, {
		"Søjle",
		"Liggende søjle",
		"Kurve",
		"Cirkel",
		"XY-punkt",
		"Område",
		"Krans",
		"Radar",
		"Grundflade",
		"Boble"
	}, {
		"Säulen",
		"Balken",
		"Linien",
		"Kreis",
		"Punkt",
		"Flächen",
		"Ring",
		"Netz",
		"Oberfläche",
		"Blase"
	}, {
		"Columnas",
		"Barras",
		"Lineas",
		"Circular",
		"Dispersion",
		"Areas",
		"Anillos",
		"Radar",
		"Superficie",
		"Burbujas"
	}, {
		"Pylväs",
		"Palkki",
		"Viiva",
		"Ympyrä",
		"Piste",
		"Alue",
		"Rengas",
		"Säteittäinen",
		"Pinta",
		"Kuplakaavio"
	}, {
		"Histogrammes",
		"Barres",
		"Courbes",
		"Secteurs",
		"X-Y",
		"Aires",
		"Anneau",
		"Radar",
		"Surface",
		"Bulle"
	}, {
		"Oszlop",
		"Sáv",
		"Grafikon",
		"Kör",
		"Pont (XY)",
		"Terület",
		"Perec",
		"Sugár",
		"Felület",
		"Buborék"
	}, {
		"Istogramma",
		"Barra",
		"Linea",
		"Torta",
		"Dispersione",
		"Area",
		"Anello",
		"Radar",
		"Superfice",
		"Bolla"
	}, {
		"縦棒",
		"横棒",
		"折れ線",
		"円",
		"散布図",
		"面",
		"ドーナツ",
		"レーダー",
		"表面",
		"バブル"
	}, {
		"세로 막대형",
		"가로 막대형",
		"꺾은선형",
		"원형",
		"분산형",
		"영역형",
		"도넛형",
		"방사형",
		"표면형",
		"거품형"
	}, {
		"Kolom",
		"Staaf",
		"Lijn",
		"Cirkel",
		"Spreiding",
		"Vlak",
		"Ring",
		"Radar",
		"Oppervlak",
		"Bel"
	}, {
		"Stolpe",
		"Liggende stolpe",
		"Linje",
		"Sektor",
		"Punkt (XY)",
		"Areal",
		"Hjul",
		"Radar",
		"Overflate",
		"Boble"
	}, {
		"Kolumna",
		"Słupkowy",
		"Liniowy",
		"Kołowy",
		"XY (Punktowy)",
		"Warstwowy",
		"Pierścieniowy",
		"Radarowy",
		"Powierzchniowy",
		"Bąbelkowy"
	}, {
		"Coloană",
		"Bară",
		"Linie",
		"Struct. radială",
		"Prin puncte",
		"Stratificată",
		"Struct. inelară",
		"Radială",
		"Suprafa\u0163\u0103",
		"Bule"
	}, {
		"Гистограмма",
		"Линейчатая",
		"График",
		"Круговая",
		"Точечная",
		"С областями",
		"Кольцевая",
		"Лепестковая",
		"Поверхность",
		"Пузырьковая"
	}, {
		"Stapel",
		"Liggande",
		"Linje",
		"Cirkel",
		"Punkt",
		"Ytdiagram",
		"Ring",
		"Polärdiagram",
		"Yta",
		"Bubbla"
	}, {
		"Sütun",
		"Çubuk",
		"Çizgi",
		"Pasta",
		"XY (Dağılım)",
		"Alan",
		"Halka",
		"Radar",
		"Yüzey",
		"Kabarcık"
	}};

	/**
	 * Label for the Y values input, one per language index; the Japanese entry at 12 uses a
	 * full-width colon.
	 */
	static final String yValuesLabels[] = {
		"Y values:",
		"Valores Y:",
		"Y 值:",
		"Y 軸數值:",
		"Hodnoty Y:",
		"Y-værdier:",
		"Y Werte:",
		"Valores de Y:",
		"Y-arvot:",
		"Y valeur:",
		"Y értékek:",
		"Valori Y:",
		"Y 値：",
		"Y 값:",
		"Y-waarden:",
		"Y-verdier:",
		"Wartości Y:",
		"Valori Y:",
		"Значения Y:",
		"Y värde:",
		"Y değerleri:"
	};

	/**
	 * Label for the X values input, arranged like the Y values labels, so the same language index
	 * gives both captions in one language.
	 */
	static final String xValuesLabels[] = {
		"X values:",
		"Valores X:",
		"X 值:",
		"X 軸數值:",
		"Hodnoty X:",
		"X-værdier:",
		"X Werte:",
		"Valores de X:",
		"X-arvot:",
		"X valeur:",
		"X értékek:",
		"Valori X:",
		"X 値：",
		"X 값:",
		"X-waarden:",
		"X-verdier:",
		"Wartości X:",
		"Valori X:",
		"Значения X:",
		"X värde:",
		"X değerleri:"
	};

	/**
	 * Label for the X category labels input, one per language index.
	 */
	static final String xLabels[] = {
		"X labels:",
		"Rotulos X:",
		"X 标志:",
		"X 軸標籤:",
		"Popisky osy X:",
		"X-etiketter:",
		"X Name:",
		"Rótulos de X:",
		"X-otsikot:",
		"X étiquettes:",
		"X feliratok:",
		"Etichette X:",
		"X 項目軸ラベル：",
		"X 레이블:",
		"X-labels:",
		"X-etiketter:",
		"Etykiety X:",
		"Etichete X:",
		"Метки по X:",
		"X märke:",
		"X etiketleri:"
	};

	/**
	 * Caption for an X axis that carries values. categoryAxisLabels holds the caption for an X
	 * axis that carries categories. Both tables label the X axis, so the same language index gives
	 * either wording.
	 */
	static final String valueAxisLabels[] = {
		"Value (X) axis",
		"Eixo valores (X)",
		"数值 (X) 轴",
		"數值 (X) 軸",
		"Osa X (hodnoty)",
		"Værdiakse (X)",
		"Größenachse (X)",
		"Eje de valores (X)",
		"Arvoakseli (X)",
		"Axe des ordonnées (X)",
		"Értéktengely (X)",
		"Valori (X) asse",
		"X/数値軸",
		"X(값) 축",
		"Waardeas (X)",
		"Verdiakse (X)",
		"Oś wartości (X)",
		"Axa valorilor (X)",
		"Ось X (значений)",
		"Värdeaxel (X)",
		"(X) Değer ekseni"
	};

	/**
	 * Caption for an X axis that carries categories, in the same language order as
	 * valueAxisLabels.
	 */
	static final String categoryAxisLabels[] = {
		"Category (X) axis",
		"Eixo rotulos (X)",
		"分类 (X) 轴",
		"類別 (X) 軸",
		"Osa X (kategorie)",
		"Kategoriakse (X)",
		"Rubrikenachse (X)",
		"Eje de categorías (X)",
		"Luokka-akseli (X)",
		"Axe des abscisses (X)",
		"Kategóriatengely (X)",
		"Categorie (X) asse",
		"X/項目軸",
		"X(항목) 축",
		"Categorieas (X)",
		"Kategoriakse (X)",
		"Oś kategorii (X)",
		"Axa categoriilor (X)",
		"Ось X (категорий)",
		"Kategoriaxel (X)",
		"(X) Kategori ekseni"
	};

	/**
	 * Caption for the series list, one per language index.
	 */
	static final String seriesLabels[] = {
		"Series",
		"Seqüências",
		"系列",
		"數列",
		"Řady",
		"Serier",
		"Datenreihe",
		"Series",
		"Sarja",
		"Série",
		"Adatsor",
		"Serie",
		"系列",
		"계열",
		"Reeks",
		"Serie",
		"Serie",
		"Serie",
		"Ряд",
		"Serie",
		"Seriler"
	};

	/**
	 * Text for the button that adds a series; the trailing ellipsis in each entry matches the edit
	 * label.
	 */
	static final String newLabels[] = {
		"New...",
		"Novo...",
		"新...",
		"新增...",
		"Nová...",
		"Ny...",
		"Neu...",
		"Nuevo...",
		"Uusi...",
		"Nouveau...",
		"Új...",
		"Nuovo...",
		"追加...",
		"새 계열로...",
		"Nieuw...",
		"Ny...",
		"Nowy...",
		"Nou...",
		"Создать...",
		"Ny...",
		"Yeni..."
	};

	/**
	 * Text for the button that edits a series, one per language index.
	 */
	static final String editLabels[] = {
		"Edit...",
		"Editar...",
		"编辑...",
		"編輯...",
		"Úpravy...",
		"Rediger...",
		"Bearbeiten...",
		"Edicion...",
		"Muokkaa...",
		"Modifier...",
		"Módosítás...",
		"Modifica...",
		"編集...",
		"편집...",
		"Bewerken...",
		"Rediger...",
		"Edycja...",
		"Editare...",
		"Правка...",
		"Redigera...",
		"Düzenle..."
	};

	/**
	 * Text for the button that deletes a series; the Romanian entry at 17 is written with a
	 * Unicode escape.
	 */
	static final String deleteLabels[] = {
		"Delete", 
		"Excluir",
		"删除",
		"刪除",
		"Odstranit",
		"Slet",
		"Löschen",
		"Eliminar",
		"Poista",
		"Supprimer",
		"Törlés",
		"Elimina",
		"削除",
		"삭제",
		"Verwijderen",
		"Slett",
		"Usuń",
		"\u015etergere",
		"Удалить",
		"Ta Bort",
		"Sil"
	};

	/**
	 * Short caption for a title field, one per language index. chartTitleLabels holds the longer
	 * chart title wording.
	 */
	static final String titleLabels[] = {
		"Title",
		"Título",
		"标题",
		"標題",
		"Název",
		"Titel",
		"Titel",
		"Título",
		"Otsikko",
		"Titre",
		"Cím",
		"Titolo",
		"タイトル",
		"제목",
		"Titel",
		"Tittel",
		"Tytuł",
		"Titlu",
		"Заголовок",
		"Rubrik",
		"Başlığı"
	};

	/**
	 * Text for the font button, one per language index.
	 */
	static final String fontLabels[] = {
		"Font...",
		"Fonte...",
		"字体...",
		"字型...",
		"Písmo...",
		"Skrifttype...",
		"Schrift...",
		"Fuente...",
		"Fontti...",
		"Police...",
		"Betûtípus...",
		"Carattere...",
		"フォント...",
		"글꼴...",
		"Lettertype...",
		"Skrift...",
		"Czcionka...",
		"Font...",
		"Шрифт...",
		"Teckensnitt...",
		"Yazı Tipi..."
	};

	/**
	 * Caption for the chart title, one per language index.
	 */
	static final String chartTitleLabels[] = {
		"Chart title",
		"Título do gráfico",
		"图表标题",
		"圖表標題",
		"Název grafu",
		"Diagramtitel",
		"Diagrammtitel",
		"Título del gráfico",
		"Kaavion otsikko",
		"Titre du graphique",
		"Diagramcím",
		"Titolo grafico",
		"グラフ タイトル",
		"차트 제목",
		"Grafiektitel",
		"Diagramtittel",
		"Tytuł wykresu",
		"Titlu diagramă",
		"Заголовок диаграммы",
		"Diagramrubrik",
		"Grafik Başlığı"
	};

	/**
	 * Caption for the axes group, one per language index.
	 */
	static final String axesLabels[] = {
		"Axes",
		"Eixos",
		"坐标轴",
		"座標軸",
		"Osy",
		"Akser",
		"Achsen",
		"Ejes",
		"Akselit",
		"Axes",
		"Tengelyek",
		"Assi",
		"軸",
		"축",
		"Assen",
		"Akser",
		"Osie",
		"Axe",
		"Оси",
		"Axlar",
		"Eksenler"
	};

	/**
	 * Caption for the Y value axis. It pairs with valueAxisLabels and categoryAxisLabels for the X
	 * axis, all in the same language order.
	 */
	static final String yAxisLabels[] = {
		"Value (Y) axis",
		"Eixo valores (Y)",
		"数值 (Y) 轴",
		"數值 (Y) 軸",
		"Osa Y (hodnoty)",
		"Værdiakse (Y)",
		"Größenachse (Y)",
		"Eje de valores (Y)",
		"Arvoakseli (Y)",
		"Axe des ordonnées (Y)",
		"Értéktengely (Y)",
		"Valori (Y) asse",
		"Y/数値軸",
		"Y(값) 축",
		"Waardeas (Y)",
		"Verdiakse (Y)",
		"Oś wartości (Y)",
		"Axa valorilor (Y)",
		"Ось Y (значений)",
		"Värdeaxel (Y)",
		"(Y) Değer ekseni"
	};

	/**
	 * Caption for the legend group, one per language index.
	 */
	static final String legendLabels[] = {
		"Legend",
		"Legenda",
		"图例",
		"圖例",
		"Legenda",
		"Forklaring",
		"Legende",
		"Leyenda",
		"Selite",
		"Legende",
		"Jelmagyarázat",
		"Legenda",
		"凡例",
		"범례",
		"Legenda",
		"Forklaring",
		"Legenda",
		"Legendă",
		"Легенда",
		"Förklaring",
		"Gösterge"
	};

	/**
	 * Text for the control that turns the legend on, one per language index.
	 */
	static final String showLegendLabels[] = {
		"Show legend",
		"Mostrar legenda",
		"显示图例",
		"顯示圖例",
		"Zobrazit legendu",
		"Vis forklaring",
		"Legende zeigen",
		"Mostrar leyenda",
		"Näytä selite",
		"Afficher legende",
		"Jelmagyarázat látszik",
		"Mostra legenda",
		"凡例を表示する",
		"범례 표시",
		"Legenda tonen",
		"Vis forklaring",
		"Pokazuj legendę",
		"Afi\u015fare legend\u0103",
		"Добавить легенду",
		"Visa förklaring",
		"Açıklamasını göster"
	};

	/**
	 * Caption for the legend position choice, one per language index.
	 */
	static final String placementLabels[] = {
		"Placement:",
		"Posicionamento:",
		"位置:",
		"位置:",
		"Umístění:",
		"Placering:",
		"Position:",
		"Colocar:",
		"Sijoitus:",
		"Deplacement:",
		"Elhelyezés:",
		"Posiz:",
		"表示位置：",
		"배치:",
		"Plaatsing:",
		"Plassering:",
		"Położenie:",
		"Pozi\u0163ie:",
		"Размещение",
		"Placering:",
		"Yerleştir:"
	};

	/**
	 * Legend position names, indexed as [language][position], with 21 rows of 5 entries. The
	 * positions are in the same order in every row: bottom, corner, top, right, left. For example,
	 * [9][2] gives "Haut". Some rows, such as the Russian one at 18, spell out the corner as the
	 * top-right one. A position index stays meaningful only if all rows keep this order.
	 */
	static final String legendPositionNames[][] = {{
		"Bottom",
		"Corner",
		"Top",
		"Right",
		"Left"
	}, {
		"Baixo",
		"Canto",
		"Alto",
		"Direita",
		"Esquerda"
	}, {
		"下",
		"右上角",
		"上",
		"右",
		"左"
	}, {
		"下",
		"右上",
		"上",
		"右",
		"左"
	}, {
		"Dole",
		"V rohu",
		"Nahoře",
		"Vpravo",
		"Vlevo"
	}, {
		"Nederst",
		"I et hjørne",
		"Øverst",
		"Til højre",
		"Til venstre"
	}, {
		"Unten",
		"Ecke",
		"Oben",
		"Rechts",
		"Links"
	}, {
		"Inferior",
		"Esquina",
		"Superior",
		"Derecha",
		"Izquierda"
	}, {
		"Ala",
		"Kulmassa",
		"Ylä",
		"Oikea",
		"Vasen"
	}, {
		"Bas",
		"Coin",
		"Haut",
		"Droite",
		"Gauche"
	}, {
		"Lent",
		"Sarokban",
		"Fent",
		"Jobbra",
		"Balra"
	}, {
		"Inferiore",
		"Angolo",
		"Superiore",
		"Destra",
		"Sinistra"
	}, {
		"下",
		"右上",
		"上",
		"右",
		"左"
	}, {
		"아래쪽",
		"모서리",
		"위쪽",
		"오른쪽",
		"왼쪽"
	}, {
		"Onder",
		"Hoek",
		"Boven",
		"Rechts",
		"Links"
	}, {
		"Bunn",
		"Hjørne",
		"Topp",
		"Høyre",
		"Venstre"
	}, {
		"Na dole",
		"W rogu",
		"Na górze",
		"Z prawej",
		"Z lewej"
	}, {
		"Jos",
		"Col\u0163",
		"Sus",
		"La dreapta",
		"La stânga"
	}, {
		"внизу",
		"в правом верхнем углу",
		"вверху",
		"справа",
		"слева"
	}, {
		"Botten",
		"Hörn",
		"Topp",
		"Höger",
		"Vänster"
	}, {
		"Alta",
		"Köşeye",
		"Üste",
		"Sağa",
		"Sola"
	}};

	/**
	 * Message shown for a chart type that is not supported, one per language index. Only the
	 * Portuguese entry at index 1 is translated; every other index, including 2 and 3, returns the
	 * English sentence.
	 */
	static final String unsupportedChartMessages[] = {
		"This chart type is not currently supported",
		"Não existir suporte para este tipo de gráfico atualmente",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported",
		"This chart type is not currently supported"
	};

	/**
	 * Default series name patterns, one per language index. None of the entries has a space before
	 * the number, so formatting index 6 with 3 yields "Datenreihe3", and index 18 with 2 yields
	 * "Ряд2". An entry that lacks its %d would produce the same name for every series.
	 */
	static final String seriesNameFormats[] = { // format patterns; %d takes the series number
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
};

/*
 * Holds localised text for working with chart data series: new and edit headings, captions for the
 * series name and its X/Y ranges, styling captions for line, colour, marker and area, the choices
 * for showing data labels, and messages for unusable X or Y ranges. Every one-dimensional array
 * has 21 entries indexed by language. labelDisplayOptions instead holds 21 rows of six strings,
 * indexed first by language and then by option. A caller picks one language index and uses it for
 * every array, so a new language must be appended at the same position in each one, including a
 * new row of six in labelDisplayOptions.
 */
package uk.solveza.spreadce;

// Localised labels, one entry per supported language, in the same language order in every array.
class ChartSeriesStrings {

	/**
	 * Heading text for creating a series; editSeriesLabels below supplies the matching heading for
	 * changing an existing one at the same language index.
	 */
	final static String[] newSeriesLabels 		= new String[] { "New Series", "Nova Seq\u00FC\u00EAncia", "\u65B0\u7CFB\u5217", "\u65B0\u589E\u6578\u5217", "Nov\u00E1 \u0159ada", "Ny serie", "Neu Datenreihe", "Nuevo Series", "Uusi sarja", "Nouveau S\u00E9rie", "\u00DAj adatsorok", "Nuovo Serie", "\u65B0\u898F\u7CFB\u5217", "\uC0C8 \uACC4\uC5F4\uB85C", "Nieuw Reeks", "Ny serie", "Nowa seria", "Serie nou\u0103", "\u041D\u043E\u0432\u044B\u0439 \u0440\u044F\u0434", "Ny Serie", "Yeni Seri" };
	/**
	 * Counterpart of newSeriesLabels. Both arrays have 21 entries, so one index picks the same
	 * language in either heading, e.g. index 9 gives Nouveau Série there and Modifier Série here.
	 */
	final static String[] editSeriesLabels 		= new String[] { "Edit Series", "Editar Seq\u00FC\u00EAncias", "\u7F16\u8F91\u6570\u636E\u7CFB\u5217", "\u7DE8\u8F2F\u6578\u5217", "Upravit \u0159ady", "Rediger serie", "Datenreihe Bearbeiten", "Edicion Series", "Muokkaa sarjaa", "Modifier S\u00E9rie", "Adatsorok szerkeszt\u00E9se", "Modifica Serie", "\u7CFB\u5217\u306E\u7DE8\u96C6", "\uACC4\uC5F4 \uD3B8\uC9D1", "Reeks Bewerken", "Rediger serie", "Edytuj serie danych", "Editare serie", "\u041F\u0440\u0430\u0432\u043A\u0430 \u0440\u044F\u0434\u0430", "Redigera Serie", "Seri D\u00FCzenle" };
	/**
	 * A single word with no trailing colon, unlike the captions that follow. Several languages
	 * share the readable text Data, yet each still keeps its own slot so that later indices stay
	 * aligned.
	 */
	final static String[] dataLabels		    = new String[] { "Data", "Dados", "\u6570\u636E", "\u8CC7\u6599", "Data", "Data", "Daten", "Datos", "Tiedot", "Donn\u00E9es", "Adat", "Dati", "\u30C7\u30FC\u30BF", "\uB370\uC774\uD130", "Data", "Data", "Dane", "Date", "\u0414\u0430\u043D\u043D\u044B\u0435", "Data", "Veri" };

	/**
	 * This caption and the range captions below carry their own trailing colon, so code that shows
	 * them beside a value needs no separator of its own.
	 */
	final static String[] nameLabels 			= new String[] { "Name:", "Nome:", "\u540D\u79F0:", "\u540D\u7A31:", "N\u00E1zev:", "Navn:", "Namen:", "Nombre:", "Nimi:", "Nom:", "N\u00E9v:", "Nome:", "\u540D\u524D\uFF1A", "\uC774\uB984:", "Naam:", "Navn:", "Nazwa:", "Nume:", "\u0418\u043C\u044F:", "Namn:", "Ad:" };
	/**
	 * Caption for the Y range. Its error text sits at the same index in yRangeErrors, e.g. index 6
	 * gives Y Werte: here and Verweis ist ungültig there.
	 */
	final static String[] yValuesLabels			= new String[] { "Y values:", "Valores Y:", "Y \u503C:", "Y \u8EF8\u6578\u503C:", "Hodnoty Y:", "Y-v\u00E6rdier:", "Y Werte:", "Valores de Y:", "Y-arvot:", "Y valeur:", "Y \u00E9rt\u00E9kek:", "Valori Y:", "Y \u5024\uFF1A", "Y \uAC12:", "Y-waarden:", "Y-verdier:", "Warto\u015Bci Y:", "Valori Y:", "\u0417\u043D\u0430\u0447\u0435\u043D\u0438\u044F Y:", "Y v\u00E4rde:", "Y de\u011Ferleri:" };
	/**
	 * X counterpart of yValuesLabels; the message for an unusable X range sits in xRangeErrors at
	 * the same index.
	 */
	final static String[] xValuesLabels			= new String[] { "X values:", "Valores X:", "X \u503C:", "X \u8EF8\u6578\u503C:", "Hodnoty X:", "X-v\u00E6rdier:", "X Werte:", "Valores de X:", "X-arvot:", "X valeur:", "X \u00E9rt\u00E9kek:", "Valori X:", "X \u5024\uFF1A", "X \uAC12:", "X-waarden:", "X-verdier:", "Warto\u015Bci X:", "Valori X:", "\u0417\u043D\u0430\u0447\u0435\u043D\u0438\u044F X:", "X v\u00E4rde:", "X de\u011Ferleri:" };
	/**
	 * Caption for the X-axis label range, as opposed to the X values above. It is separate from
	 * labelsLabels, the heading that precedes labelDisplayOptions in this class.
	 */
	final static String[] xAxisLabelsLabels		= new String[] { "X labels:", "Rotulos X:", "X \u6807\u5FD7:", "X \u8EF8\u6A19\u7C64:", "Popisky osy X:", "X-etiketter:", "X Name:", "R\u00F3tulos de X:", "X-otsikot:", "X \u00E9tiquettes:", "X feliratok:", "Etichette X:", "X \u9805\u76EE\u8EF8\u30E9\u30D9\u30EB\uFF1A", "X \uB808\uC774\uBE14:", "X-labels:", "X-etiketter:", "Etykiety X:", "Etichete X:", "\u041C\u0435\u0442\u043A\u0438 \u043F\u043E X:", "X m\u00E4rke:", "X etiketleri:" };

	/**
	 * Heading without a colon, followed in this class by the captions for line, colour, marker,
	 * area and the two numbered colours.
	 */
	final static String[] patternLabels			= new String[] { "Patterns", "Padr\u00F5es", "\u56FE\u6848", "\u5716\u6A23", "Vzorky", "M\u00F8nstre", "Muster", "Dise\u00F1o", "Kuviot", "Motifs", "Mint\u00E1zat", "Motivi", "\u30D1\u30BF\u30FC\u30F3", "\uBB34\uB2EC", "Patronen", "M\u00F8nster", "Desenie", "Modele", "\u0423\u0437\u043E\u0440\u044B", "M\u00F6nster", "Desenler" };

	/**
	 * Line styling caption; colorLabels and markerLabels below use the same 21-slot layout, so
	 * index 0 yields Line:, Color: and Marker:.
	 */
	final static String[] lineLabels			= new String[] { "Line:", "Linha:", "\u7EBF\u6761:", "\u7DDA:", "\u010C\u00E1ra:", "Linje:", "Linie:", "L\u00EDnea:", "Viiva:", "Trait:", "Vonal:", "Linea:", "\u7DDA\uFF1A", "\uAFBE\uC740\uC120\uD615:", "Lijn:", "Linje:", "Linia:", "Linie:", "\u043B\u0438\u043D\u0438\u0438:", "Linje:", "\u00C7izgi:" };
	/**
	 * Single colour caption. color1Labels and color2Labels are separate arrays, so text for a
	 * first or second colour comes from those rather than from this one.
	 */
	final static String[] colorLabels			= new String[] { "Color:", "Cor:", "\u989C\u8272:", "\u8272\u5F69:", "Barva:", "Farve:", "Farbe:", "Color:", "V\u00E4ri:", "Couleur:", "Sz\u00EDn:", "Colore:", "\u8272\uFF1A", "\uC0C9:", "Kleur:", "Farge:", "Kolor:", "Culoare:", "\u0426\u0432\u0435\u0442:", "F\u00E4rg:", "Renk:" };
	/**
	 * Marker caption, at the same language index as lineLabels and colorLabels.
	 */
	final static String[] markerLabels			= new String[] { "Marker:", "Marcador:", "\u6570\u636E\u6807\u8BB0:", "\u6A19\u8A18:", "Zna\u010Dka:", "M\u00E6rke:", "Punkte:", "Marcador:", "Merkki:", "Marque:", "Jel\u00F6l\u00F5:", "Indicatore:", "\u30DE\u30FC\u30AB\u30FC\uFF1A", "\uD45C\uC2DD:", "Markering:", "Indikator:", "Znacznik:", "Marcator:", "\u041C\u0430\u0440\u043A\u0435\u0440:", "Brytpunkt:", "\u0130mle\u00E7:" };

	/**
	 * Area caption; it closes the styling captions before the numbered colours.
	 */
	final static String[] areaLabels			= new String[] { "Area:", "\u00C1rea:", "\u5730\u533A:", "\u5340:", "Vnit\u0159ku:", "Omr\u00E5de:", "Fl\u00E4che:", "\u00C1rea:", "Alue:", "Aires:", "Ter\u00FClet:", "Area:", "\u9762\uFF1A", "\uC601\uC5ED\uD615:", "Vlak:", "Areal:", "Obszar:", "Suprafa\u0163\u0103:", "\u0444\u043E\u043D\u0430:", "Inre:", "Alan:" };

	/**
	 * Numbered colour captions. In each readable entry, color1Labels[i] and color2Labels[i] differ
	 * only in the digit, e.g. Farbe 1: and Farbe 2: at index 6.
	 */
	final static String[] color1Labels			= new String[] { "Color 1:", "Cor 1:", "\u989C\u8272 1:", "\u8272\u5F69 1:", "Barva 1:", "Farve 1:", "Farbe 1:", "Color 1:", "V\u00E4ri 1:", "Couleur 1:", "Sz\u00EDn 1:", "Colore 1:", "\u8272 1\uFF1A", "\uC0C9 1:", "Kleur 1:", "Farge 1:", "Kolor 1:", "Culoare 1:", "\u0426\u0432\u0435\u0442 1:", "F\u00E4rg 1:", "Renk 1:" };
	/**
	 * Second of the numbered pair; its entries must stay at the same indices as color1Labels.
	 */
	final static String[] color2Labels			= new String[] { "Color 2:", "Cor 2:", "\u989C\u8272 2:", "\u8272\u5F69 2:", "Barva 2:", "Farve 2:", "Farbe 2:", "Color 2:", "V\u00E4ri 2:", "Couleur 2:", "Sz\u00EDn 2:", "Colore 2:", "\u8272 2\uFF1A", "\uC0C9 2:", "Kleur 2:", "Farge 2:", "Kolor 2:", "Culoare 2:", "\u0426\u0432\u0435\u0442 2:", "F\u00E4rg 2:", "Renk 2:" };

	/**
	 * Heading for the label settings. The choices themselves come from labelDisplayOptions, whose
	 * outer index uses this same language order.
	 */
	final static String[] labelsLabels 			= new String[] { "Labels", "R\u00F3tulos", "\u6807\u5FD7", "\u6A19\u7C64", "Popisky", "Etiketter", "Beschriftungen", "R\u00F3tulos", "Otsikot", "\u00C9tiquettes", "Feliratokat", "Etichette", "\u30E9\u30D9\u30EB", "\uB808\uC774\uBE14", "Labels", "Etiketter", "Etykiety", "Etichete", "\u043F\u043E\u0434\u043F\u0438\u0441\u0438", "Etiketter", "Etiketler" };

	/**
	 * Indexed [language][option], the reverse of a per-label array. Each row holds six options in
	 * a fixed order: 0 none, 1 value, 2 percent, 3 label, 4 label and percent, 5 bubble sizes. A
	 * chosen option index therefore names the same choice in every language, e.g.
	 * labelDisplayOptions[9][2] is Afficher pourcentage and labelDisplayOptions[0][2] is Show
	 * percent. Adding an option means appending a column to all 21 rows at the same position.
	 * Adding a language means adding a full row of six at the matching language index.
	 */
	final static String[][] labelDisplayOptions 		= new String[][] { 
		new String[] { "None", "Show value", "Show percent", "Show label", "Show label and percent", "Show bubble sizes" }, 
		new String[] { "Nenhuma", "Mostrar valor", "Mostrar porcentagem", "Mostrar r\u00F3tulo", "Mostrar r\u00F3tulo e porcentagem", "Mostrar tamanho das bolhas" },
		new String[] { "\u65E0", "\u663E\u793A\u503C", "\u663E\u793A\u767E\u5206\u6BD4", "\u663E\u793A\u6570\u636E\u6807\u5FD7", "\u663E\u793A\u767E\u5206\u6BD4\u53CA\u6570\u636E\u6807\u5FD7", "\u663E\u793A\u6C14\u6CE1\u5927\u5C0F" }, 
		new String[] { "\u7121", "\u986F\u793A\u6578\u503C", "\u986F\u793A\u767E\u5206\u6BD4", "\u986F\u793A\u6A19\u7C64", "\u986F\u793A\u6A19\u7C64\u53CA\u767E\u5206\u6BD4", "\u986F\u793A\u6CE1\u6CE1\u7684\u5927\u5C0F" }, 
		new String[] { "\u017D\u00E1dn\u00E1", "Zobrazit hodnoty", "Zobrazit procenta", "Zobrazit popisky", "Zobrazit popisky a procenta", "Zobrazit velikosti bublin" }, 
		new String[] { "Ingen", "Vis v\u00E6rdi", "Vis procent", "Vis etiket", "Vis etiket og procent", "Vis boblest\u00F8rrelser" }, 
		new String[] { "Kein", "Wert anzeigen", "Prozent anzeigen", "Beschriftung anzeigen", "Beschriftung und Prozent anzeigen", "Blasengr\u00F6\u00DFe anzeigen" }, 
		new String[] { "Ninguna", "Mostrar valor", "Mostrar porcentaje", "Mostrar r\u00F3tulo", "Mostrar r\u00F3tulo y porcentaje", "Mostrar tama\u00F1o de burbujas" }, 
		new String[] { "Ei otsikoita", "N\u00E4yt\u00E4 arvo", "N\u00E4yt\u00E4 prosentti", "N\u00E4yt\u00E4 otsikko", "N\u00E4yt\u00E4 otsikko ja prosentti", "N\u00E4yt\u00E4 kuplien koot" }, 
		new String[] { "Aucun", "Afficher valeur", "Afficher pourcentage", "Afficher \u00E9tiquette", "Afficher \u00E9tiquette et pourcentage", "Afficher la taille des bulles" }, 
		new String[] { "Nincsenek", "\u00C9rt\u00E9k l\u00E1tszik", "Sz\u00E1zal\u00E9k l\u00E1tszik", "Felirat l\u00E1tszik", "Felirat \u00E9s sz\u00E1zal\u00E9k l\u00E1tszik", "Bubor\u00E9km\u00E9retek l\u00E1tszanak" }, 
		new String[] { "Nessuno", "Mostra valore", "Mostra percentuale", "Mostra etichetta", "Mostra etichetta e percentuale", "Mostra dimensioni bolla" }, 
		new String[] { "\u306A\u3057", "\u5024\u3092\u8868\u793A\u3059\u308B", "\u30D1\u30FC\u30BB\u30F3\u30C6\u30FC\u30B8\u3092\u8868\u793A\u3059\u308B", "\u30E9\u30D9\u30EB\u3092\u8868\u793A\u3059\u308B", "\u30E9\u30D9\u30EB\u3068\u30D1\u30FC\u30BB\u30F3\u30C6\u30FC\u30B8\u3092\u8868\u793A\u3059\u308B", "\u30D0\u30D6\u30EB \u30B5\u30A4\u30BA\u3092\u8868\u793A\u3059\u308B" }, 
		new String[] { "\uC5C6\uC74C", "\uAC12 \uD45C\uC2DC", "\uBC31\uBD84\uC728 \uD45C\uC2DC", "\uB808\uC774\uBE14 \uD45C\uC2DC", "\uB808\uC774\uBE14\uACFC \uBC31\uBD84\uC728 \uD45C\uC2DC", "\uAC70\uD488 \uD06C\uAE30 \uD45C\uC2DC" }, 
		new String[] { "Geen", "Waarde weergeven", "Percentage weergeven", "Label weergeven", "Label en percentage weergeven", "Belgrootte weergeven" }, 
		new String[] { "Ingen", "Vis verdi", "Vis prosent", "Vis etikett", "Vis etikett og prosent", "Vis boblest\u00F8rrelser" }, 
		new String[] { "Brak", "Pokazuj warto\u015B\u0107", "Pokazuj procenty", "Pokazuj etykiety", "Pokazuj etykiety i procenty", "Pokazuj rozmiar b\u0105belk\u00F3w" }, 
		new String[] { "Nici una", "Afi\u015Fare valoare", "Afi\u015Fare procent", "Afi\u015Fare etichet\u0103", "Afi\u015Fare etichet\u0103 \u015Fi procent", "Afi\u015Fare dimensiuni bule" }, 
		new String[] { "\u041D\u0435\u0442", "\u0417\u043D\u0430\u0447\u0435\u043D\u0438\u044F", "\u0414\u043E\u043B\u044F", "\u041A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u044F", "\u041A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u044F \u0438 \u0434\u043E\u043B\u044F", "\u0420\u0430\u0437\u043C\u0435\u0440\u044B \u043F\u0443\u0437\u044B\u0440\u044C\u043A\u043E\u0432" }, 
		new String[] { "Ingen", "Visa v\u00E4rde", "Visa procent", "Visa etikett", "Visa etikett och procent", "Visa bubbelstorlekar" }, 
		new String[] { "Yok", "De\u011Feri g\u00F6ster", "Y\u00FCzdeyi g\u00F6ster", "Etiketi g\u00F6ster", "Etiket ve y\u00FCzdeyi g\u00F6ster", "Kabarc\u0131k boyutunu g\u00F6ster" } 
	};

	/**
	 * Message text for a Y range that cannot be used. This array only supplies the wording, and
	 * the check that decides a range is unusable lies outside this class. It pairs with
	 * yValuesLabels by index.
	 */
	final static String[] yRangeErrors 			= new String[] { "Y range is not valid", "Esta refer\u00EAncia n\u00E3o \u00E9 v\u00E1lida", "Y \u5F15\u7528\u65E0\u6548", "Y \u4E0D\u6B63\u78BA", "Odkaz nen\u00ED platn\u00FD", "Y-omr\u00E5de er ugyldigt", "Verweis ist ung\u00FCltig", "La referencia no es v\u00E1lida", "Y-alueei kelpaa", "R\u00E9f\u00E9rence n'est pas valide", "\u00C9rv\u00E9nytelen a Y tartom\u00E1ny", "Riferimento non valido", "\u53C2\u7167\u304C\u6B63\u3057\u304F\u3042\u308A\u307E\u305B\u3093\u3002", "Y range is not valid", "Ongeldige verwijzing", "Y-omr\u00E5de er ugyldig", "Zakres Y nie jest prawid\u0142owe", "Zona Y nu este corect\u0103", "Y \u043D\u0435\u0434\u043E\u043F\u0443\u0441\u0442\u0438\u043C\u0430\u044F \u0441\u0441\u044B\u043B\u043A\u0430", "Referens \u00E4r inte giltig", "Y aral\u0131k ge\u00E7erli de\u011Fil" };
	/**
	 * X counterpart of yRangeErrors. Readable entries differ from their Y partners only in the
	 * axis letter, e.g. index 0 gives X range is not valid.
	 */
	final static String[] xRangeErrors 			= new String[] { "X range is not valid", "Esta refer\u00EAncia n\u00E3o \u00E9 v\u00E1lida", "X \u5F15\u7528\u65E0\u6548", "X \u4E0D\u6B63\u78BA", "Odkaz nen\u00ED platn\u00FD", "X-omr\u00E5de er ugyldigt", "Verweis ist ung\u00FCltig", "La referencia no es v\u00E1lida", "X-alueei kelpaa", "R\u00E9f\u00E9rence n'est pas valide", "\u00C9rv\u00E9nytelen a X tartom\u00E1ny", "Riferimento non valido", "\u53C2\u7167\u304C\u6B63\u3057\u304F\u3042\u308A\u307E\u305B\u3093\u3002", "X range is not valid", "Ongeldige verwijzing", "X-omr\u00E5de er ugyldig", "Zakres X nie jest prawid\u0142owe", "Zona X nu este corect\u0103", "X \u043D\u0435\u0434\u043E\u043F\u0443\u0441\u0442\u0438\u043C\u0430\u044F \u0441\u0441\u044B\u043B\u043A\u0430", "Referens \u00E4r inte giltig", "X aral\u0131k ge\u00E7erli de\u011Fil" };
}

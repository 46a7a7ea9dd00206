/*
 * Holds localised interface strings indexed by language number: the all-files caption, the
 * delete-row prompt, and default text for a new axis title and a new chart title. Each array
 * follows the language order given in the class comment, so entry 0 is English and the same index
 * picks the matching language in every table, including those of the other label classes. Callers
 * pick an entry by indexing directly, as PickerView does with Global.sTouchState for its "None"
 * caption. Adding a language means appending to every such array in the same position, or an index
 * that is valid for one table overruns another.
 */
package uk.solveza.spreadce;

//===============================  class FileFilters ===========================================

class FileFilters
{

// arrays are in the order: eng, por, chs, cht, ces, dan, deu, spa, fin, fra,
// hun, ita, jpn, kor, nld, nor, pol, ron, rus, swe, tur

static final String[] allFiles = {
	"All files",
	"Todos os arquivos",
	"\u6240\u6709\u6587\u4ef6",
	"\u6240\u6709\u6a94\u6848",
	"V\u0161echny soubory",
	"Alle filer",
	"Alle Dateien",
	"Todos los archivos",
	"Kaikki tiedostot",
	"Tous les fichiers",
	"Minden f\u00e1jl",
	"Tutti i file",
	"\u3059\u3079\u3066\u306e\u30d5\u30a1\u30a4\u30eb",
	"\ubaa8\ub4e0 \ud30c\uc77c",
	"Alle bestanden",
	"Alle filer",
	"Wszystkie pliki",
	"Toate fi\u015fierele",
	"\u0412\u0441\u0435 \u0444\u0430\u0439\u043b\u044b",
	"Alla filer",
	"T\u00fcm Dosyalar"
	};

// prompt for the "delete row" dialog

static final String[] deleteRowPrompts = {
	"Delete entire row?",
	"Excluir toda a linha?",
	"\u662f\u5426\u5220\u9664\u6574\u884c\uff1f",
	"\u60a8\u662f\u5426\u8981\u522a\u9664\u6574\u5217?",
	"Odstranit cel\u00fd \u0159\u00e1dek?",
	"Vil du slette hele r\u00e6kken?",
	"Ganze Zeile l\u00f6schen?",
	"\u00bfDesea eliminar toda la fila?",
	"Haluatko poistaa koko rivin?",
	"Voulez-vous supprimer la ligne enti\u00e8re?",
	"T\u00f6rli az eg\u00e9sz sort?",
	"Eliminare la riga?",
	"\u884c\u5168\u4f53\u3092\u524a\u9664\u3057\u307e\u3059\u304b?",
	"\ud589 \uc804\uccb4\ub97c \uc0ad\uc81c\ud560\uae4c\uc694?",
	"Wilt u de hele rij verwijderen?",
	"Slett hele raden?",
	"Czy usun\u0105\u0107 ca\u0142y wiersz?",
	"\u015eterge\u0163i \u00eentregul r\u00e2nd?",
	"\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0432\u0441\u044e \u0441\u0442\u0440\u043e\u043a\u0443?",
	"Ta bort hela raden?",
	"B\u00fct\u00fcn sat\u0131r silinsin mi?"
	};

// default initial text to display for a new chart axis title , new chart title etc

static final String[] axisTitles = {
	"Axis Title",
	"T\u00edtulo do eixo",
	"\u5750\u6807\u8f74\u6807\u9898",
	"\u5ea7\u6a19\u8ef8\u6a19\u984c",
	"N\u00e1zev osy",
	"Aksetitel",
	"Achsentitel",
	"T\u00edtulo del eje",
	"Akselin otsikko",
	"Titre de l'axe",
	"Tengelyc\u00edm",
	"Titolo asse",
	"\u8ef8\u30e9\u30d9\u30eb",
	"\ucd95 \uc81c\ubaa9",
	"Astitel",
	"Aksetittel",
	"Tytu\u0142 osi",
	"Titlu ax\u0103",
	"\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043e\u0441\u0438",
	"Axelrubrik",
	"Eksen Ba\u015fl\u0131\u011f\u0131"
	};

/**
 * Default text placed in a newly created chart title, chosen by the same language index as
 * axisTitles above; an index outside the array throws ArrayIndexOutOfBoundsException rather than
 * falling back to English.
 */
static final String[] chartTitles = {
	"Chart Title",
	"T\u00edtulo do gr\u00e1fico",
	"\u56fe\u8868\u6807\u9898",
	"\u5716\u8868\u6a19\u984c",
	"N\u00e1zev grafu",
	"Diagramtitel",
	"Diagrammtitel",
	"T\u00edtulo del gr\u00e1fico",
	"Kaavion otsikko",
	"Titre du graphique",
	"Diagramc\u00edm",
	"Titolo grafico",
	"\u30b0\u30e9\u30d5 \u30bf\u30a4\u30c8\u30eb",
	"\ucc28\ud2b8 \uc81c\ubaa9",
	"Grafiektitel",
	"Diagramtittel",
	"Tytu\u0142 wykresu",
	"Titlu diagram\u0103",
	"\u0417\u0430\u0433\u043e\u043b\u043e\u0432\u043e\u043a \u0434\u0438\u0430\u0433\u0440\u0430\u043c\u043c\u044b",
	"Diagramrubrik",
	"Grafik Ba\u015fl\u0131\u011f\u0131"
	};

//================================  end class FileFilters ======================================
}

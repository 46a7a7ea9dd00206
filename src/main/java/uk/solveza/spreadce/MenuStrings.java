package uk.solveza.spreadce;

/**
 * Labels for the menu items in the menu bar.
 */

class MenuStrings {
		// ordinal position of the language
		// en, pt, zh, zh-TW, cs, da, de, es, fi, fr, hu, it, ja, ko, nl, no, pl, ro, ru, sv, tr
/*File*/static final String[] fileLabels = {
							"File", "Arquivo", "文件", "檔案", "Soubor", "Filer", "Datei", "Archivo", "Tiedosto",
							"Fichier", "Fájl", "File", "ファイル", "파일", "Bestand", "Fil", "Plik", "Fişier", "Файл",
							"Arkiv", "Dosya" };
/*New*/static final String[] newLabels = {
							"New", "Novo", "新建", "開新檔案", "Nový", "Ny", "Neu", "Nuevo", "Uusi",
							"Nouveau", "Új dokumentum", "Nuovo", "新規作成", "새 파일", "Nieuw", "Ny", "Nowy", "Nou",
							"Создать", "Nytt", "Yeni" };
/*Open*/static final String[] openLabels = {
							"Open...", "Abrir...", "打开...", "開啟舊檔...", "Otevřít...", "Åbn", "Öffnen...",
							"Abrir...", "Avaa...", "Ouvrir...", "Megnyitás...", "Apri...", "開く...", "열기...", "Openen...",
							"Åpne...", "Otwórz...", "Deschidere...", "Открыть...", "Öppna...", "Aç..." };
/*Recent*/static final String[] recentLabels = {
							"Recent", "Recente", "最近的", "最近的", "Nabízet názvy", "Senest", "Zuletzt", "Reciente",
							"Viimeksi käytetyt", "Récents", "Utóbbi", "Ultimi", "最近使用した", "최근에 사용한", "Laatst",
							"Seneste", "Ostatnio używane", "Recent", "Список", "Senare", "Son kullanılan" };
/*Close*/static final String[] closeLabels = {
							"Close", "Fechar", "关闭", "關閉", "Zavřít", "Luk", "Schließen", "Cerrar", "Sulje",
							"Fermer", "Bezárás", "Chiudi", "閉じる", "닫기", "Sluiten", "Lukk", "Zamknij", "Închidere",
							"Закрыть", "Stäng", "Kapat" };
/*Save*/static final String[] saveLabels = {
							"Save", "Salvar", "保存", "儲存檔案", "Uložit", "Gem", "Speichern", "Guardar", "Tallenna",
							"Enregistrer", "Mentés", "Salva", "上書き保存", "저장", "Opslaan", "Lagre", "Zapisz", "Salvare",
							"Сохранить", "Spara", "Kaydet" };
/*Save As*/static final String[] saveAsLabels = {
							"Save As...", "Salvar Como...", "另存为...", "另存新檔...", "Uložit jako...", "Gem som...",
							"Speichern Unter...", "Guardar Como...", "Tallenna nimellä...", "Enregistrer Sous...",
							"Mentés másként...", "Salva Con Nome...", "名前を付けて保存...", "다른 이름으로 저장...",
							"Opslaan Als...", "Lagre som...", "Zapisz jako...", "Salvare ca...",
							"Сохранить как...", "Spara som...", "Farklı Kaydet..." };
/*Window*/static final String[] windowLabels = {
							"Window", "Janela", "窗口", "視窗", "Okno", "Vindue", "Fenster", "Ventana", "Ikkuna",
							"Fenêtre", "Ablak", "Finestra", "ウィンドウ", "창", "Venster", "Vindu", "Okno", "Fereastră",
							"Окно", "Fönster", "Pencere" };
/*Print*/static final String[] printLabels = {
							"Print", "Imprimir...", "打印...", "列印...", "Tisk...", "Udskriv...", "Drucken...",
							"Imprimir...", "Tulosta...", "Imprimer...", "Nyomtatás...", "Stampa...", "印刷...", "인쇄...",
							"Afdrukken...", "Skriv ut...", "Drukuj...", "Imprimare...", "Печать...", "Utskrift...",
							"Yazdır..." };
/*Exit*/static final String[] exitLabels = {
							"Exit", "Sair", "退出", "結束", "Konec", "Afslut", "Beenden", "Salir", "Lopeta", "Quitter",
							"Kilépés", "Esci", "終了", "끝내기", "Afsluiten", "Avslutt", "Zakończ", "Ieşire", "Выход",
							"Avsluta", "Çıkış" };
/*Edit*/static final String[] editLabels = {
							"Edit", "Editar", "编辑", "編輯", "Úpravy", "Rediger", "Bearbeiten", "Editar", "Muokkaa",
							"Modifier", "Szerkesztés", "Modifica", "編集", "편집", "Bewerken", "Rediger", "Edycja",
							"Editare", "Правка", "Redigera", "Düzen" };
/*Undo*/static final String[] undoLabels = {
							"Undo", "Voltar", "撤消", "復原", "Zpět", "Fortryd", "Rückgängig",	"Deshacer", "Kumoa",
							"Annuler", "Visszavon", "Annulla", "元に戻す", "취소", "Ongedaan Maken", "Angre", "Cofnij",
							"Anulare", "Отменить", "Ångra", "Geri Al" };
/*Undo:*/static final String[] undoColonLabels = {
							"Undo:", "Voltar:", "撤消", "復原", "Zpět:", "Fortryd", "Rückgängig:", "Deshacer", "Kumoa",
							"Annuler:", "Visszavonás", "Annulla:", "元に戻す", "취소", "Ongedaan Maken:", "Angre", "Cofnij",
							"Anulare", "Отменить", "Ångra", "Geri Al" };
/*Cut*/static final String[] cutLabels = {
							"Cut", "Recortar", "剪切", "剪下", "Vyjmout", "Klip", "Ausschneiden", "Cortar", "Leikkaa",
							"Couper", "Kivágás", "Taglia", "切り取り", "잘라내기", "Knippen", "Klipp ut", "Wytnij",
							"Decupare", "Вырезать", "Klipp ut", "Kes" };
/*Copy*/static final String[] copyLabels = {
							"Copy", "Copiar", "复制", "複製", "Kopírovat", "Kopier", "Kopieren", "Copiar", "Kopioi",
							"Copier", "Másolás", "Copia", "コピー", "복사", "Kopiëren", "Kopier", "Kopiuj", "Copiere",
							"Копировать", "Kopiera", "Kopyala" };
/*Paste*/static final String[] pasteLabels = {
							"Paste", "Colar", "粘贴", "貼上", "Vložit", "Sæt ind", "Einfügen", "Pegar", "Liitä",
							"Coller", "Beillesztés", "Incolla", "貼り付け", "붙여넣기", "Plakken", "Lim inn", "Wklej",
							"Lipire", "Вставить", "Klistra in", "Yapıştır" };
/*Paste Special...*/static final String[] pasteSpecialLabels = {
							"Paste Special...", "Colar especial...", "选择性粘贴...", "選擇性貼上...", "Vložit jinak...",
							"Indsæt speciel...", "Inhalte Einfügen...", "Pegado especial...", "Liitä määräten...",
							"Collage spécial...", "Irányított beillesztés...", "Incolla speciale...", "形式を選択して貼り付け...",
							"선택하여 붙여넣기...", "Plakken Speciaal...", "Lim inn utvalg...", "Wklej specjalnie...",
							"Lipire specială...", "Специальная вставка...", "Klistra in special...", "Özel Yapıştır..."};
/*Fill*/static final String[] fillLabels = {
							"Fill", "Preencher", "填充", "填滿", "Vyplnit", "Fyld", "Ausfüllen", "Rellenar", "Täytä",
							"Recopier", "Kitöltés", "Ricopia", "フィル", "채우기", "Doorvoeren", "Fyll", "Wypełnij",
							"Umplere", "Заполнение", "Fyll", "Doldur" };
/*Down*/static final String[] downLabels = {
							"Down", "Abaixo", "向下", "向下", "Dolů", "Nedad", "Unten", "Hacia abajo", "Alas", "En bas",
							"Lefelé", "In basso", "下へ複写", "아래로", "Omlaag", "Ned", "W dół", "În jos", "Вниз", "Ned",
							"Aşağı" };
/*Right*/static final String[] rightLabels = {
							"Right", "Direita", "向右", "向右", "Vpravo", "Til højre", "Rechts", "Hacia la derecha",
							"Oikealle", "À droite", "Jobbra", "A destra", "右へ複写", "오른쪽으로", "Rechts", "Høyre",
							"W prawo", "La dreapta", "Вправо", "Höger", "Sağ" };
/*Up*/static final String[] upLabels = {
							"Up", "Acima", "向上", "向上", "Nahoru", "Opad", "Oben", "Hacia arriba", "Ylös", "En haut",
							"Felfelé", "In alto", "上へ複写", "위쪽으로", "Omhoog", "Opp", "W górę", "În sus", "Вверх",
							"Upp", "Yukarı" };
/*Left*/static final String[] leftLabels = {
							"Left", "Esquerda", "向左", "向左", "Vlevo", "Til venstre", "Links", "Hacia la izquierda",
							"Vasemmalle", "À gauche", "Balra", "A sinistra", "左へ複写", "왼쪽으로", "Links", "Venstre",
							"W lewo", "La stânga", "Влево", "Vänster", "Sol" };
/*Series...*/static final String[] seriesLabels = {
							"Series...", "Seqüência...", "系列...", "數列...", "Řady...", "Serie...", "Datenreihe...",
							"Serie...", "Sarjat...", "Série...", "Sorozattal...", "Serie...", "連続データ...",
							"연속 데이터...", "Reeks...", "Serie...", "Serie danych...", "Serie...",
							"Прогрессия...", "Serie...", "Seriler..." };
/*Clear*/static final String[] clearLabels = {
							"Clear", "Limpar", "清除", "清除", "Vymazat", "Ryd", "Löschen", "Borrar", "Tyhjennä",
							"Effacer", "Tartalom törlése", "Cancella", "クリア", "지우기", "Wissen", "Fjern", "Wyczyść",
							"Golire", "Очистить", "Radera", "Temizle" };
/*All*/static final String[] allLabels = {
							"All", "Tudo", "全部", "全部", "Vše", "Alle", "Alle", "Todo", "Kaikki", "Tout",
							"Mindent", "Tutto", "すべて", "모두", "Alles", "Alle", "Wszystko", "Totală", "Все",
							"Alla", "Tümü" };
/*Formats*/static final String[] formatsLabels = {
							"Formats", "Formato", "格式", "格式", "Formáty", "Formater", "Formate", "Formato", "Muotoilut",
							"Formats", "Formátumot", "Formati", "書式", "서식", "Opmaak", "Formater", "Formaty",
							"Formate", "Форматы", "Format", "Biçimleri" };
/*Contents*/static final String[] contentsLabels = {
							"Contents", "Conteúdo", "内容", "內容", "Obsah", "Indhold", "Inhalt", "Contenido", "Sisältö",
							"Contenu", "Képletet", "Contenuto", "数式と値", "내용", "Inhoud", "Innhold", "Zawartość",
							"Cuprins", "Содержимое", "Innehåll", "İçerik" };
/*Comments*/static final String[] commentsLabels = {
							"Comments", "Comentários", "批注", "註解", "Komentář", "Kommentarer", "Kommentare",
							"Comentarios", "Kommentit", "Commentaires", "Megjegyzések", "Commenti", "コメント", "메모",
							"Opmerkingen", "Merknader", "Komentarze", "Comentarii", "примечания", "Kommentarer",
							"Açıklamalar" };
/*Delete*/static final String[] deleteLabels = {
							"Delete", "Excluir", "删除", "刪除", "Odstranit", "Slet", "Löschen", "Eliminar", "Poista",
							"Supprimer", "Törlés", "Elimina", "全体削除", "삭제", "Verwijderen", "Slett", "Usuń",
							"Ştergere", "Удалить", "Ta bort", "Sil" };
/*Delete...*/static final String[] deleteEllipsisLabels = {
							"Delete...", "Excluir...", "删除...", "刪除...", "Odstranit...", "Slet...", "Zellen löschen...",
							"Eliminar...", "Poista...", "Supprimer...", "Törlés...", "Elimina...", "全体削除...", "삭제...",
							"Verwijderen...", "Slett...", "Usuń...", "Ştergere...", "Удалить...", "Ta bort...", "Sil..." };
/*Delete Row*/static final String[] deleteRowLabels = {
							"Delete Row", "Excluir Lin", "删除行", "刪除列", "Odstranit Řádek", "Slet Række", "Zeile löschen",
							"Eliminar Fila", "Poista Rivi", "Supprimer Ligne", "Törlés Sor", "Elimina Riga", "全体削除行",
							"삭제 행", "Verwijderen Rij", "Slett Rad", "Usuń Wiersz", "Ştergere Rând", "Удалить Строка",
							"Ta bort Rad", "Sil Satır" };
/*Delete Sheet*/static final String[] deleteSheetLabels = {
							"Delete Sheet", "Excluir Planilha", "删除工作表", "刪除工作表", "Odstranit list", "Slet ark",
							"Blatt Löschen", "Eliminar Hoja", "Poista taulukko", "Supprimer Feuille", "Lap törlése",
							"Elimina Foglio", "シートの削除", "시트 삭제", "Blad Verwijderen", "Slett ark", "Usuń arkusz",
							"Ştergere foaie", "Удалить лист", "Ta bort blad", "Sayfayı Sil" };
/*Move or Copy Sheet*/static final String[] moveOrCopySheetLabels = {
							"Move or Copy Sheet...", "Mover ou copiar planilha...", "移动或复制工作表...", "移動或複製工作表...",
							"Přesunout nebo zkopírovat list...", "Flyt eller kopier ark...", "Blatt verschieben/kopieren...",
							"Mover o copiar hoja...", "Siirrä tai kopioi taulukko...", "Déplacer ou copier feuille...",
							"Lap áthelyezése vagy másolása...", "Sposta o copia foglio...",
							"シートの移動またはコピー...", "시트 이동/복사...", "Blad verplaatsen of kopiëren...",
							"Flytt eller kopier ark...", "Przenieś lub kopiuj arkusz...", "Mutare sau copiere foaie...",
							"Переместить/скопировать лист...", "Flytta eller kopiera blad...",
							"Sayfayı Taşı veya Kopyala..." };
/*Find...*/static final String[] findLabels = {
							"Find...", "Localizar...", "查找...", "尋找...", "Najít...", "Find...", "Suchen...",
							"Buscar...", "Etsi...", "Chercher...", "Keresés...", "Trova...", "検索...", "찾기...",
							"Zoeken...", "Finn...", "Znajdź...", "Găsire...", "Найти...", "Sök...", "Bul..." };
/*Replace...*/static final String[] replaceLabels = {
							"Replace...", "Substituir...", "替换...", "取代...", "Nahradit...", "Erstat...", "Ersetzen...",
							"Reemplazar...", "Korvaa...", "Remplacer...", "Csere...", "Sostituisci...", "置換...",
							"바꾸기...", "Vervangen...", "Erstatt...", "Zamień...", "Înlocuire...", "Заменить...",
							"Ersätt...", "Değiştir..." };
/*Go To...*/static final String[] goToLabels = {
							"Go To...", "Ir Para...", "定位...", "到...", "Přejít...", "Gå til...", "Gehezu...",
							"Ir A...", "Siirry...", "Atteindre...", "Ugrás...", "Vai A...", "ジャンプ...", "이동...",
							"Ga Naar...", "Gå til...", "Idź do...", "Salt la...", "Перейти...", "Gå till...", "Git..." };
/*Insert*/static final String[] insertLabels = {
							"Insert", "Inserir", "插入", "插入", "Vložit", "Indsæt", "Einfügen", "Insertar", "Lisää",
							"Insérer", "Beszúrás", "Inserisci", "挿入", "삽입", "Invoegen", "Sett inn", "Wstaw", "Inserare",
							"Вставка", "Infoga", "Ekle" };
/*Cells*/ static final String[] cellsLabels = {
							"Cells", "Células", "单元格", "儲存格", "Buňky", "Celler", "Zellen", "Celdas", "Solut",
							"Cellules", "Cellák", "Celle", "セル", "셀", "Cellen", "Celler", "Komórki", "Celule",
							"Ячейки", "Celler", "Hücreler" };
/*Cells...*/ static final String[] cellsEllipsisLabels = {
							"Cells...", "Células...", "单元格...", "儲存格...", "Buňky...", "Celler...", "Zellen...",
							"Celdas...", "Solut...", "Cellules...", "Cellák...", "Celle...", "セル...", "셀...",
							"Cellen...", "Celler...", "Komórki...", "Celule...", "Ячейки...", "Celler...", "Hücreler..."};
/*Rows*/static final String[] rowsLabels = {
							"Rows", "Linha", "行", "列", "Řádky", "Rækker", "Zeile", "Fila", "Rivit", "Ligne", "Sorok",
							"Riga", "行", "행", "Rij", "Rader", "Wiersze", "Rânduri", "Строки", "Rad", "Satır" };
/*Columns*/static final String[] columnsLabels = {
							"Columns", "Coluna", "列", "欄", "Sloupce", "Kolonner", "Spalte", "Columna", "Sarakkeet",
							"Colonne", "Oszlopok", "Colonna", "列", "열", "Kolom", "Kolonner", "Kolumny", "Coloane",
							"Столбцы", "Kolumn", "Sütun" };
/*Worksheet*/static final String[] worksheetLabels = {
							"Worksheet", "Planilha", "工作表", "工作表", "List", "Regneark", "Blatt", "Hoja",
							"Laskentataulukko", "Feuille", "Munkalap", "Foglio", "ワークシート", "워크시트", "Blad",
							"Regneark", "Arkusz", "Foaie de lucru", "Лист", "Blad", "Çalışma Sayfası" };
/*Chart*/static final String[] chartLabels = {
							"Chart", "Gráfico", "图表", "圖表", "Graf", "Diagram", "Diagramm", "Grafico", "Kaavio",
							"Graphique", "Diagram", "Grafico", "グラフ", "차트", "Grafiek", "Diagram", "Wykres",
							"Diagramă", "Диаграмма", "Diagram", "Grafik" };
/*Sheet*/static final String[] sheetLabels = {
							"Sheet", "Planilha", "工作表", "圖表", "List", "Ark", "Blatt", "Hoja", "Taulukko", "Feuille",
							"Lap", "Foglio", "シート", "시트", "Blad", "Ark", "Arkusz", "Foaie", "Лист", "Blad", "Sayfası" };
/*Object*/static final String[] objectLabels = {
							"Object", "Objeto", "对象", "物件", "Objekt", "Objekt", "Objekt", "Objeto", "Objekti",
							"Objet", "Objektum", "Oggetto", "オブジェクト", "개체", "Object", "Objekt", "Obiekt",
							"Obiect", "Объект", "Objekt", "Nesne" };
/*Macro Sheet*/ static final String[] macroSheetLabels = {
							"Macro Sheet", "Folha de macro", "宏表", "巨集表", "List maker", "Makroark", "Makrovorlage",
							"Hoja de macros", "Makrolomake", "Feuille macro", "Makrólap", "Foglio macro",
							"マクロ シート", "매크로 시트", "Macroblad", "Makroark", "Arkusz makr", "Foaie de macrocomandă",
							"Лист макросов", "Makroblad", "Makro Sayfası" };
/*Function...*/static final String[] functionEllipsisLabels = {
							"Function...", "Função...", "函数...", "函數...", "Funkce...", "Funktion...",
							"Funktion...", "Funciones...", "Functio...", "Fonction...", "Függvény...",
							"Funzione...", "関数...", "함수...", "Functie...", "Funksjon...", "Funkcje...",
							"Funcţie...", "Функция...", "Funktion...", "Fonksiyon..." };
/*Name*/static final String[] nameLabels = {
							"Name", "Nome", "名称", "名稱", "Název", "Navn", "Namen", "Nombre", "Nimi", "Nom", "Név",
							"Nome", "名前", "이름", "Naam", "Navn", "Nazwy", "Nume", "Имя", "Namn", "Ad" };
/*Define...*/ static final String[] defineLabels = {
							"Define...", "Definir...", "定义...", "定義...", "Definovat...", "Definer...", "Festlegen...",
							"Definir...", "Määritä...", "Definir...", "Megadása...", "Definisci...", "定義...", "정의...",
							"Bepalen...", "Definer...", "Definiuj...", "Definire...", "Присвоить...", "Definiera...",
							"Tanımla..." };
/*Paste...*/ static final String[] pasteEllipsisLabels = {
							"Paste...", "Colar...", "粘贴...", "貼上...", "Vložit...", "Sæt ind...", "Einfügen...",
							"Pegar...", "Liitä...", "Coller...", "Beillesztés...", "Incolla...", "貼り付け...", "붙여넣기...",
							"Plakken...", "Lim inn...", "Wklej...", "Lipire...", "Вставить...", "Klistra in...",
							"Yapıştır..." };
/*Comment*/static final String[] commentLabels = {
							"Comment", "Comentário", "批注", "註解", "Komentář", "Kommentar", "Kommentar", "Comentario",
							"Kommentti", "Commentaire", "Megjegyzés", "Commento", "コメント", "메모", "Opmerking",
							"Merknad", "Komentarz", "Comentariu", "Примечание", "Kommentar", "Açıklama" };
/*Edit Comment*/ static final String[] editCommentLabels = {
							"Edit Comment", "Editar comentário", "编辑批注", "編輯註解", "Upravit komentář",
							"Rediger kommentar", "Kommentar bearbeiten", "Modificar comentario",
							"Muokkaa kommenttia", "Modifier le commentaire", "Megjegyzés szerkesztése",
							"Modifica commento", "コメントの編集", "메모 편집", "Opmerking bewerken",
							"Rediger merknad", "Edytuj komentarz", "Editare comentariu", "Изменить примечание",
							"Redigera kommentar", "Açıklamayı Düzenle" };
/*Control*/static final String[] controlLabels = {
							"Control", "Controle", "控制", "控制", "Ovládací prvek", "Kontrolelement", "Steuerung",
							"Control", "Ohjaus", "Contrôle", "Vezérlõ", "Controllo", "コントロール", "컨트롤",
							"Besturingselement", "Kontroll", "Formant", "Control", "Элемент управления", "Kontroll",
							"Denetim" };
/*Label*/ static final String[] labelLabels = {
							"Label", "Label", "标签", "標籤", "Název", "Navn", "Bezeichnung", "Texto estático",
							"Otsikko", "Étiquette", "Felirat", "Etichetta", "文字", "레이블", "Label", "Etikett",
							"Etykieta", "Etichetă", "Метка", "Etikett", "Etiket" };
/*Group Box*/ static final String[] groupBoxLabels = {
							"Group Box", "Caixa de grupo", "选项框", "群組方塊", "Skupinový rámeček", "Gruppeboks",
							"Gruppenfeld", "Cuadro de grupo", "Ryhmän kehys", "Zone de groupe", "Csoportpanel",
							"Casella gruppo", "グループ", "그룹 상자", "Groepsvak", "Grupperingsboks", "Pole grupy",
							"Casetă de grupare", "Окно группы", "Gruppruta", "Grup Kutusu" };
/*Command Button*/ static final String[] commandButtonLabels = {
							"Command Button", "Botão", "按钮", "按鈕", "Tlačítko", "Knap", "Schaltfläche", "Botón",
							"Painike", "Bouton de commande", "Nyomógomb", "Pulsante", "ボタン", "단추", "Knop", "Knapp",
							"Przycisk", "Buton", "Кнопка", "Knapp", "Düğme" };
/*Check Box*/ static final String[] checkBoxLabels = {
							"Check Box", "Caixa de seleção", "复选框", "核取方塊", "Zaškrtávací políčko", "Afkrydsningsfelt",
							"Kontrollkästchen", "Casilla de verificación", "Valintaruudun", "Case à cocher",
							"Jelölõnégyzet", "Casella controllo", "チェック", "확인란", "Selectievakje",
							"Avmerkingsboks", "Pole wyboru", "Casetă de selectare", "Флажок", "Kryssruta", "Onay Kutusu" };
/*Option Button*/ static final String[] optionButtonLabels = {
							"Option Button", "Botão de opção", "选项钮", "選項按鈕", "Přepínač", "Alternativknap",
							"Optionsfeld", "Botón de opción", "Valintanappi", "Bouton d'option", "Választókapcsoló",
							"Pulsante opzione", "オプション", "옵션 단추", "Keuzerondje", "Alternativknapp",
							"Przycisk opcji", "Buton opţiune", "Перекл", "Alternativknapp", "Seçenek Düğmesi" };
/*List Box*/ static final String[] listBoxLabels = {
							"List Box", "Caixa de listagem", "列表框", "清單方塊", "Seznam", "Liste", "Listenfeld",
							"Cuadro de lista", "Luetteloruutu", "Zone de liste", "Listapanel", "Casella riepilogo",
							"リスト", "목록 상자", "Keuzelijst", "Liste", "Pole listy", "Casetă listă", "Окно списка",
							"Listruta", "Liste Kutusu" };
/*Combo Box*/ static final String[] comboBoxLabels = {
							"Combo Box", "Drop-down", "下拉框", "下拉清單", "Rozevírací seznam", "Rullemenu",
							"Dropdown", "Lista desplegable", "Avatt. luetteloruutu", "Zone de liste modifiable",
							"Lenyíló", "Casella combinata", "ドロップ", "드롭 다운", "Vervolgkeuzelijst",
							"Rullegardin", "Rozwijana lista", "Listă verticală", "Раскр список", "Nedrullbar listruta",
							"Açılan" };
/*Scroll Bar*/ static final String[] scrollBarLabels = {
							"Scroll Bar", "Barra de rolagem", "滚动条", "捲軸", "Posuvník", "Rullepanel", "Bildlaufleiste",
							"Barra de desplazamiento", "Vierityspalkki", "Barre de défilement", "Görgetõ sáv",
							"Barra scorrimento", "スクロール", "스크롤 막대", "Schuifbalk", "Rullefelt", "Pasek przewijania",
							"Bară de defilare", "Полоса прокр", "Rullningslist", "Kaydırma Çubuğu" };
/*Spin Control*/ static final String[] spinControlLabels = {
							"Spin Control", "Giratório", "微调框", "微調按鈕", "Číselník", "Skala", "Drehfeld", "Control de giro",
							"Askellin", "Toupie", "Léptetõ", "Casella selezione", "スピン", "회전자", "Ringveld",
							"Spinnerkontroll", "Pokrętło", "Incrementare/Decrementare", "Рег счетчика", "Rotationsruta",
							"Değer Değişimi" };
/*Drawing*/static final String[] drawingLabels = {
							"Drawing", "Desenho", "绘图对象", "繪圖物件", "Kresba", "Tegneobjekt", "Zeichnungsobjekt",
							"Objeto de dibujo", "Piirrosobjekti", "Object dessin", "Rajz", "Disegno", "描画オブジェクト",
							"그리기 개체", "Tekenobject", "Tegning", "Obiekt rysunkowy", "Obiect desenat",
							"Графический объект", "Teckning", "Çizim" };
/*Line*/static final String[] lineLabels = {
							"Line", "Linha", "线条", "直線", "Čára", "Streg", "Linie", "Línea", "Viiva", "Ligne",
							"Vonal", "Linea", "直線", "선", "Lijn", "Linje", "Linia", "Linie", "Линия", "Linje",
							"Çizgi" };
/*Rectangle*/static final String[] rectangleLabels = {
							"Rectangle", "Retângulo", "矩形", "矩形", "Obdélník", "Rektangel", "Rechteck", "Rectángulo",
							"Suorakulmio", "Rectangle", "Téglalap", "Rettangolo", "四角形", "직사각형", "Rechthoek",
							"Rektangel", "Prostokąt", "Dreptunghi", "Прямоуг", "Rektangel", "Dikdörtgen" };
/*Oval*/static final String[] ovalLabels = {
							"Oval", "Elipse", "椭圆", "橢圓", "Elipsa", "Ellipse", "Ellipse", "Elipse", "Ellipsi",
							"Ellipse", "Ellipszis", "Ovale", "楕円", "타원", "Ovaal", "Ellipse", "Elipsa", "Oval",
							"Овал", "Ellips", "Oval" };
/*Text Box*/static final String[] textBoxLabels = {
							"Text Box", "Caixa de texto", "文本框", "文字方塊", "Textové pole", "Tekstboks", "Textfeld",
							"Cuadro de texto", "Tekstikehys", "Zone de texte", "Szövegdoboz", "Casella di testo",
							"テキスト ボックス", "텍스트 상자", "Tekstvak", "Tekstboks", "Pole tekstowe", "Casetă text",
							"Подпись", "Textruta", "Metin Kutusu" };
/*AutoShapes*/ static final String[] autoShapesLabels = {
							"AutoShapes", "AutoFormas", "自选图形", "快取圖形", "Automatické tvary", "Autofigurer",
							"AutoFormen", "Autoformas", "Automaattiset muodot", "Formes automatiques", "Alakzatok",
							"Forme", "オートシェイプ", "도형", "AutoVormen", "Autofigurer", "Autokształty",
							"Forme automate", "Автофигуры", "Figurer", "Otomatik Şekil" };
/*Lines*/ static final String[] linesLabels = {
							"Lines", "Linhas", "坐标轴", "座標軸", "Čáry", "Streger", "Linien", "Líneas", "Viivat",
							"Lignes", "Vonalak", "Linee", "軸", "선", "Lijnen", "Linjer", "Linie", "Linii", "Ось",
							"Linjer", "Çizgiler" };
/*Connectors*/static final String[] connectorsLabels = {
							"Connectors", "Conectores", "连接符", "連接點", "Spojovací čára", "Forbindelser",
							"Verbindungen", "Conectores", "Yhdysviivat", "Connecteurs", "Összekötõk", "Connettori",
							"コネクタ", "연결선", "Verbindingslijnen", "Koblinger", "Łączniki", "Conectorii",
							"Соединительные линии", "Kopplingar", "Bağlayıcılar" };
/*Basic Shapes*/ static final String[] basicShapesLabels = {
							"Basic Shapes", "Forma básico", "形状", "形狀", "Tvar", "Figurer", "Standardformen",
							"Formas básicas", "Perusmuodot", "Formes de base", "Egyszerû alakzatok", "Forme",
							"基本図形", "기본 도형", "Basisvormen", "Grunnfigurer", "Kształty podstawowe", "Forme de bază",
							"Основные фигуры", "Standardfigurer", "Temel Şekiller" };
/*Block Arrows*/static final String[] blockArrowsLabels = {
							"Block Arrows", "Setas de bloco", "箭头", "箭頭", "Šipky", "Blokpile", "Blockpfeile",
							"Flechas de bloque", "Leveät nuolet", "Flèches pleines", "Nyilak", "Frecce", "ブロック矢印",
							"블록 화살표", "Blokpijlen", "Brede piler", "Strzałki blokowe", "Bloc săgeţi",
							"Фигурные стрелки", "Blockpilar", "Oklar" };
/*Flowchart*/static final String[] flowchartLabels = {
							"Flowchart", "Fluxograma", "流程图", "流程圖", "Vývojový diagram", "Rutediagram",
							"Flussdiagramm", "Diagrama de flujo", "Vuokaavio", "Organigramme", "Folyamatábra",
							"Diagrammi di flusso", "フローチャート", "순서도", "Stroomdiagram", "Flytskjema",
							"Schemat blokowy", "Grafic", "Блок-схема", "Flödesschema", "Akış Çizelgesi" };
/*Stars and Banners*/ static final String[] starsAndBannersLabels = {
							"Stars and Banners", "Estrelas e bandeiras", "横幅", "星星及綵帶", "Hvězdy a nápisy",
							"Stjerner og bannere", "Sterne und Banner", "Cintas y estrellas", "Tähdet ja nauhat",
							"Étoiles et bannières", "Csillagok és szalagok", "Stelle e decorazioni", "星とリボン",
							"별 및 현수막", "Sterren en vaandels", "Stjerner og bannere", "Gwiazdy i transparenty",
							"Stelele şi banerele", "Звезды и ленты", "Stjärnor och banderoller", "Yıldızlar ve Büyük Başlıklar" };
/*Callouts*/ static final String[] calloutsLabels = {
							"Callouts", "Texto explicativo", "标注", "圖說文字", "Popisky", "Billedforklaringer",
							"Legenden", "Llamadas", "Kuvatekstit", "Légendes", "Képfeliratok", "Callout",
							"吹き出し", "설명선", "Toelichtingen", "Bildeforklaringer", "Objaśnienia", "Chemare",
							"Выноски", "Bildtexter och pratbubblor", "Belirtme Çizgileri" };
/*Hyperlink...*/ static final String[] hyperlinkEllipsisLabels = {
							"Hyperlink...", "Hyperlink...", "超级链接...", "超連結...", "Hypertextový odkaz...", "Hyperlink...",
							"Hyperlink...", "Hipervínculo", "Hyperlinkki...", "Lien hypertexte...", "Hiperhivatkozás...",
							"Collegamento ipertestuale...", "ハイパーリンク...", "하이퍼링크...", "Hyperlink...",
							"Hyperkobling...", "Hiperłącze...", "Hyperlink...", "Гиперссылка...", "Hyperlänk...", "Köprü..." };
/*Format*/ static final String[] formatLabels = {
							"Format", "Formatar", "格式", "格式", "Formát", "Formater", "Format", "Formato", "Muotoile",
							"Format", "Formátum", "Formato", "書式", "서식", "Opmaak", "Format", "Format", "Format",
							"Формат", "Format", "Biçim" };
/*Cells...*/ static final String[] cellsFormatEllipsisLabels = {
							"Cells...", "Células...", "单元格...", "儲存格...", "Buňky...", "Celler...", "Zellen...",
							"Celdas...", "Solut...", "Cellules...", "Cellák...", "Celle...", "セル...", "셀...", "Cellen...",
							"Celler...", "Komórki...", "Celule...", "Ячейки...", "Celler...", "Hücreler..." };
/*Control...*/ static final String[] controlEllipsisLabels = {
							"Control...", "Controle...", "控制...", "控制...", "Ovládací prvek...", "Kontrolelement...",
							"Steuerung...", "Control...", "Ohjaus...", "Contrôle...", "Vezérlõ...", "Controllo...",
							"コントロール...", "컨트롤...", "Besturingselement...", "Kontroll...", "Formant...", "Control...",
							"Элемент управления...", "Kontroll...", "Denetim..." };
/*Drawing...*/ static final String[] drawingEllipsisLabels = {
							"Drawing...", "Desenho...", "绘图对象...", "繪圖...", "Kresba...", "Tegneobjekt...",
							"Zeichnung...", "Dibujo...", "Piirrosobjekti...", "Dessin...", "Rajz...", "Disegno...",
							"描画オブジェクト...", "그리기 개체...", "Tekenobject...", "Tegning...", "Obiekt rysunkowy...",
							"Obiect desenat...", "Объект...", "Teckning...", "Çizim..." };
/*Chart...*/ static final String[] chartEllipsisLabels = {
							"Chart...", "Gráfico...", "图表...", "圖表...", "Graf...", "Diagram...", "Diagramm...",
							"Grafico...", "Kaavio...", "Graphique...", "Diagram...", "Grafico...", "グラフ...", "차트...",
							"Grafiek...", "Diagram...", "Wykres...", "Diagramă...", "Диаграмма...", "Diagram...", "Grafik..." };
/*Picture...*/ static final String[] pictureEllipsisLabels = {
							"Picture...", "Figura...", "图片...", "圖片...", "Obrázek...", "Billede...", "Bild...",
							"Imagen...", "Kuva...", "Image...", "Kép...", "Immagine...", "図...", "그림...", "Figuur...",
							"Bilde...", "Rysunek...", "Imagine...", "Рисунок...", "Bild...", "Resim..." };
/*Row*/static final String[] rowLabels = {
							"Row", "Lin", "行", "列", "Řádek", "Række", "Zeile", "Fila", "Rivi", "Ligne", "Sor", "Riga",
							"行", "행", "Rij", "Rad", "Wiersz", "Rând", "Строка", "Rad", "Satır" };
/*Height...*/ static final String[] heightEllipsisLabels = {
							"Height...", "Altura...", "行高...", "列高...", "Výška...", "Højde...", "Höhe...", "Alto...",
							"Korkeus...", "Hauteur...", "Magasság...", "Altezza...", "高さ...", "높이...", "Hoogte...",
							"Høyde...", "Wysokość...", "Înălţime...", "Высота...", "Höjd...", "Yükseklik..." };
/*AutoFit*/static final String[] autoFitLabels = {
							"AutoFit", "AutoAjuste", "最适合的行高", "最適列高", "Přizpůsobit", "Autotilpas", "Optimale Höhe",
							"Autoajustar", "Sovita", "Ajustement automatique", "Normál magasság", "Adatta", "自動",
							"자동", "AutoAanpassen", "Beste tilpassing", "Autodopasowanie", "Potrivire automată",
							"Автоподбор высоты", "Autopassa", "En Uygun Yükseklik" };
/*Hide*/static final String[] hideLabels = {
							"Hide", "Ocultar", "隐藏", "隱藏", "Skryj", "Skjul", "Ausblenden", "Ocultar", "Piilota",
							"Masquer", "Elrejtés", "Nascondi", "表示しない", "숨기기", "Verbergen", "Skjul", "Ukryj",
							"Ascundere", "Скрыть", "Dölj", "Gizle" };
/*Unhide*/static final String[] unhideLabels = {
							"Unhide", "Reexibir", "取消隐藏", "取消隱藏", "Zobrazit", "Vis", "Einblenden", "Mostrar",
							"Näytä", "Afficher", "Felfedés", "Scopri", "再表示", "숨기기 취소", "Zichtbaar", "Vis",
							"Odkryj", "Reafişare", "Отобразить", "Visa", "Göster" };
/*Column*/static final String[] columnLabels = {
							"Column", "Col", "列", "欄", "Sloupec", "Kolonne", "Spalte", "Columna", "Sarake",
							"Colonne", "Oszlop", "Colonna", "列", "열", "Kolom", "Kolonne", "Kolumna", "Coloană",
							"Столбец", "Kolumn", "Sütun" };
/*Width...*/static final String[] widthEllipsisLabels = {
							"Width...", "Largura...", "列宽...", "欄寬...", "Šířka...", "Bredde...", "Breite...",
							"Ancho...", "Leveys...", "Largeur...", "Szélesség...", "Largh...", "幅...", "너비...",
							"Breedte...", "Bredde...", "Szerokość...", "Lăţime...", "Ширина...", "Bredd...", "Genişlik..." };
/*AutoFit Selection*/static final String[] autoFitSelectionLabels = {
							"AutoFit Selection", "AutoAjuste da seleção", "最适合的列宽", "最適欄寬", "Přizpůsobit",
							"Autotilpas", "Optimale Breite", "Ajustar a la selección", "Sovita", "Ajustement automatique",
							"Legszélesebb kijelölt", "Adatta", "選択範囲に合わせる", "선택한 열에 맞게", "AutoAanpassen",
							"Beste tilpassing", "Autodopasowanie", "Potrivire automată la selecţie", "Автоподбор ширины",
							"Autopassa", "En Uygun Genişlik" };
/*Hide*/static final String[] hideColumnLabels = {
							"Hide", "Ocultar", "隐藏", "隱藏", "Skryj", "Skjul", "Ausblenden", "Ocultar", "Piilota",
							"Masquer", "Elrejtés", "Nascondi", "表示しない", "숨기기", "Verbergen", "Skjul", "Ukryj",
							"Ascundere", "Скрыть", "Dölj", "Gizle" };
/*Unhide*/static final String[] unhideColumnLabels = {
							"Unhide", "Reexibir", "取消隐藏", "取消隱藏", "Zobrazit", "Vis", "Einblenden", "Mostrar",
							"Näytä", "Afficher", "Felfedés", "Scopri", "再表示", "숨기기 취소", "Zichtbaar", "Vis",
							"Odkryj", "Reafişare", "Отобразить", "Visa", "Göster" };
/*Standard Width...*/static final String[] standardWidthEllipsisLabels = {
							"Standard Width...", "Largura Padrão...", "标准列宽...", "標準欄寬...", "Standardní šířka...",
							"Standardbredde...", "Standardbreite...", "Ancho Estándar...", "Vakioleveys...", "Largeur Standard...",
							"Normál szélesség...", "Largh Standard...", "標準の幅...", "표준 너비...", "Standaardbreedte...",
							"Standardbredde...", "Standardowa szerokość...", "Lăţime standard...", "Стандартная ширина...",
							"Standardbredd...", "Standart Genişlik..." };
/*Sheet*/static final String[] sheetTabLabels = {
							"Sheet", "Planilha", "工作表", "工作表", "List", "Ark", "Blatt", "Hoja", "Taulukko", "Feuille",
							"Lap", "Foglio", "シート", "시트", "Blad", "Ark", "Arkusz", "Foaie", "Лист", "Blad", "Sayfa" };
/*Rename*/static final String[] renameEllipsisLabels = {
							"Rename...", "Renomear...", "重命名...", "重新命名...", "Přejmenovat...", "Omdøb...", "Umbenennen...",
							"Cambiar Nombre...", "Nimeä...", "Renommer...", "Átnevezés...", "Rinomina...", "名前の変更...",
							"이름 바꾸기...", "Naam Wijzigen...", "Gi nytt navn...", "Zmień nazwę...", "Redenumire...",
							"Переименовать...", "Namn...", "Yeniden Adlandır..." };
/*Hide*/static final String[] hideSheetLabels = {
							"Hide", "Ocultar", "隐藏", "隱藏", "Skryj", "Skjul", "Ausblenden", "Ocultar", "Piilota", "Masquer",
							"Elrejtés", "Nascondi", "表示しない", "숨기기", "Verbergen", "Skjul", "Ukryj", "Ascundere",
							"Скрыть", "Dölj", "Gizle" };
/*Unhide...*/static final String[] unhideSheetEllipsisLabels = {
							"Unhide...", "Reexibir...", "取消隐藏...", "取消隱藏...", "Zobrazit...", "Vis...", "Einblenden...",
							"Mostrar...", "Näytä...", "Afficher...", "Felfedés...", "Scopri...", "再表示...",
							"숨기기 취소...", "Zichtbaar...", "Vis...", "Odkryj...", "Reafişare...",
							"Отобразить...", "Visa...", "Göster..." };
/*Gridlines*/ static final String[] gridlinesLabels = {
							"Gridlines", "Lins Grade", "网格线", "格線", "Mřížky", "Gitterlinjer", "Gitternetzlinien",
							"Líneas De División", "Ruudukko", "Quadrillage", "Cellarácsok", "Griglia", "枠線",
							"눈금선", "Rasterlijnen", "Støttelinjer", "Linie siatki", "Linii de grilă", "Сетка",
							"Stödlinjer", "Kılavuz Çizgileri" };
/*Headings*/ static final String[] headingsLabels = {
							"Headings", "Títulos", "行号列标", "列與欄標題", "Záhlaví", "Overskrifter", "Köpfe",
							"Títulos", "Tunnukset", "En-têtes", "Azonosítók", "Intestazioni", "タイトル行", "행/열 머리글",
							"Koppen", "Overskrifter", "Nagłówki", "Titluri", "Заголовки", "Rubriker", "Başlıkları" };
/*Zero values*/ static final String[] zeroValuesLabels = {
							"Zero values", "Valores zero", "零值", "零值", "Nulové hodnoty", "Nulværdier", "Nullwerte",
							"Valores cero", "Nolla-arvot", "Valeurs zéro", "Zéró mint érték", "Zeri",
							"ゼロ表示", "0값", "Nulwaarden", "Nullverdier", "Wartości zerowe", "Valori nule",
							"нулевые значения", "Nollvärden", "Sıfır değerleri" };
/*Zoom*/static final String[] zoomLabels = {
							"Zoom", "Zoom", "显示比例", "顯示比例", "Lupa", "Zoom", "Zoom", "Zoom", "Zoomaa", "Zoom",
							"Nagyítás", "Zoom", "ズーム", "확대/축소", "Zoomen", "Zoom", "Powiększenie", "Panoramare",
							"Масштаб", "Zooma", "Yakınlaştır" };
/*200%*/ static final String[] zoom200Labels = {
							"200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%",
							"200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%", "200%" };
/*150%*/ static final String[] zoom150Labels = {
							"150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%",
							"150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%", "150%" };
/*100%*/ static final String[] zoom100Labels = {
							"100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%",
							"100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%", "100%" };
/*75%*/  static final String[] zoom75Labels = {
							"75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%",
							"75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%", "75%" };
/*Fit Selection*/ static final String[] fitSelectionLabels = {
							"Fit Selection", "Ajustar seleção", "恰好容纳选定区域", "選取範圍最適化", "Podle výběru",
							"Tilpas markeringen", "An Markierung anpassen", "Ajustar a la selección", "Sovita valintaan",
							"Ajusté à la sélection", "Kijelölésnyi", "Adatta alla selezione", "選択範囲をズーム",
							"선택 부분에 맞춤", "Aan selectie aanpassen", "Tilpass utvalg", "Dopasuj do zaznaczenia",
							"Potrivire selecţie", "по выделению", "Passa markering", "Seçimi sığdır" };
/*Custom...*/ static final String[] customLabels = {
							"Custom...", "Personalizada...", "自定义...", "自訂...", "Vlastní...", "Brugerdefineret...",
							"Benutzerdefiniert...", "Personalizado...", "Oma...", "Personnalisé...", "Legyen...",
							"Personalizzato...", "指定...", "사용자 정의...", "Aangepast...", "Egendefinert...",
							"Niestandardowe...", "Particularizat...", "произвольный...", "Anpassad...", "Özel..." };
/*Protect...*/ static final String[] protectEllipsisLabels = {
							"Protect...", "Proteger...", "保护...", "保護...", "Uzamknout...", "Beskyt...", "Schützen...",
							"Proteger...", "Suojaa...", "Protéger...", "Védelem...", "Proteggi...", "保護...", "보호...",
							"Beveiligen...", "Beskytt...", "Chroń...", "Protejare...", "Защитить...", "Skydda...", "Koru..." };
/*Unprotect*/ static final String[] unprotectLabels = {
							"Unprotect", "Desproteger", "撤消保护", "取消保護", "Odemknout", "Fjern beskyttelse", "Schutz aufheben",
							"Desproteger", "Vapautus", "Ôter la protection", "Védelem feloldása", "Rimuovi protezione",
							"保護解除", "보호 취소", "Beveiliging opheffen", "Opphev", "Nie chroń", "Deprotejare",
							"Снять защиту", "Ta bort skydd", "Korumasını Kaldır" };
/*Unprotect...*/ static final String[] unprotectEllipsisLabels = {
							"Unprotect...", "Desproteger...", "撤消保护...", "取消保護...", "Odemknout...", "Fjern beskyttelse...",
							"Schutz aufheben...", "Desproteger...", "Vapautus...", "Ôter la protection...", "Védelem feloldása...",
							"Rimuovi protezione...", "保護解除...", "보호 취소...", "Beveiliging opheffen...", "Opphev...",
							"Nie chroń...", "Deprotejare...", "Снять защиту...", "Ta bort skydd...", "Korumasını Kaldır..." };
/*Formulas*/ static final String[] formulasLabels = {
							"Formulas", "Fórmulas", "公式", "公式", "Vzorce", "Formler", "Formeln", "Fórmulas", "Kaavat",
							"Formules", "Képletek", "Formule", "式表示", "수식", "Formules", "Formler", "Formuły",
							"Formule", "Формулы", "Formler", "Formüller" };
/*Tab Color...*/ static final String[] tabColorEllipsisLabels = {
							"Tab Color...", "Cor de guia...", "工作表标签颜色...", "工作表索引標籤色彩...", "Barva ouška...",
							"Fanefarve...", "Registerfarbe...", "Color de etiqueta...", "Värin valitseminen...",
							"Couleur de l'onglet...", "Lapfülszínek...", "Colore scheda...", "シート見出し色...",
							"시트 탭 색...", "Tab kleur...", "Arkfanefarge...", "Kolor karty...", "Culoare selector...",
							"Цвет ярлычок...", "Flikfärg...", "Sekme Rengi..." };
/*File*/ static final String[] fileMenuAltLabels = {
							"File", "Arquivo", "文件", "檔案", "Soubor", "Fil", "Datei", "Archivo", "Tiedosto", "Fichier",
							"Fájl", "File", "ファイル", "파일", "Bestand", "Fil", "Plik", "Fişier", "Файл", "Arkiv", "Dosya" };
/*Vertical Scroll Bar*/ static final String[] verticalScrollBarLabels = {
							"Vertical Scroll Bar", "Barra de rolagem vertical", "垂直滚动条", "垂直捲軸", "Svislý posuvník",
							"Lodret rullepanel", "Vertikale Bildlaufleiste", "Barra de desplazamiento vertical",
							"Pystysuora vierityspalkki", "Barre de défilement verticale", "Függõleges görgetõsáv",
							"Barra di scorrimento verticale", "垂直スクロール バー", "세로 스크롤 막대",
							"Verticale schuifbalk", "Loddrett rullefelt", "Pionowy pasek przewijania",
							"Bară de defilare pe verticală", "вертикальная полоса прокрутки", "Lodrät rullningslist",
							"Dikey kaydırma çubuğu" };
/*Horizontal Scroll Bar*/ static final String[] horizontalScrollBarLabels = {
							"Horizontal Scroll Bar", "Barra de rolagem horizontal", "水平滚动条", "水平捲軸", "Vodorovný posuvník",
							"Vandret rullepanel", "Horizontale Bildlaufleiste", "Barra de desplazamiento horizontal",
							"Vaakasuora vierityspalkki", "Barre de défilement horizontale", "Vízszintes görgetõsáv",
							"Barra di scorrimento orizzontale", "水平スクロール バー", "가로 스크롤 막대", "Horizontale schuifbalk",
							"Vannrett rullefelt", "Poziomy pasek przewijania", "Bară de defilare pe orizontală",
							"горизонтальная полоса прокрутки", "Vågrät rullningslist", "Yatay kaydırma çubuğu" };
/*Sheet Tabs*/ static final String[] sheetTabsLabels = {
							"Sheet Tabs", "Guias da planilha", "工作表标签", "工作表索引標籤", "Ouška listů", "Arkfaner",
							"Blattregisterkarten", "Etiquetas de la hojas", "Taulukonvalitsimet", "Onglets de classeur",
							"Munkalapfülek", "Schede", "シート見出し", "시트 탭", "Bladtabs", "Arkfaner", "Karty arkuszy",
							"Selectori foi", "ярлычки листов", "Bladflikar", "Sayfa sekmeleri" };
/*Program*/static final String[] programLabels = {
							"Program", "Programa", "程序", "程式", "Program", "Program", "Programm", "Programa",
							"Ohjelma", "Programme", "Program", "Programma", "プログラム", "프로그램", "Programma",
							"Program", "Program", "Program", "Программа", "Program", "Program" };
/*Toolbars*/static final String[] toolbarsLabels = {
							"Toolbars", "Barras de ferramentas", "工具栏", "工具列", "Panely nástrojů",
							"Værktøjslinjer", "Symbolleisten", "Barras de herramientas", "Työkalurivit",
							"Barres d'outils", "Eszköztárak", "Barre degli strumenti", "ツールバー", "도구 모음",
							"Werkbalken", "Verktøylinjer", "Paski narzędzi", "Bare de instrumente", "Панели инструментов",
							"Verktygsfält", "Araç çubukları" };
/*Standard*/ static final String[] standardLabels = {
							"Standard", "Padrão", "标准", "標準", "Standardní", "Standard", "Standard", "Estándar",
							"Vakio", "Standard", "Szokásos", "Standard", "標準", "표준", "Standaard", "Standard",
							"Standardowy", "Standard", "Стандартная", "Standard", "Standart" };
/*Formatting*/ static final String[] formattingLabels = {
							"Formatting", "Formatação", "格式", "格式", "Formát", "Formatering", "Format", "Formato",
							"Muotoilu", "Format", "Formázás", "Formattazione", "書式設定", "서식", "Opmaak",
							"Formatering", "Formatowanie", "Formatare", "Форматирование", "Formatera", "Biçimlendirme" };
/*Entry*/static final String[] entryLabels = {
							"Entry", "Entrada", "入口", "輸入", "Zadání", "Indtastning", "Eingabe", "Entrada",
							"Syöttö", "Entrée", "Bejegyzés", "Voce", "入力", "입력", "Invoer", "Inntasting", "Wpis",
							"Intrare", "Изменение", "Inmatning", "Girdi" };
/*Formula Bar*/static final String[] formulaBarLabels = {
							"Formula Bar", "Barra de fórmulas", "编辑栏", "資料編輯列", "Řádek vzorců", "Formellinje",
							"Bearbeitungsleiste", "Barra de fórmulas", "Kaavarivi", "Barre de formule",
							"Szerkesztõléc", "Barra della formula", "数式バー", "수식 입력줄", "Formulebalk",
							"Formellinje", "Pasek formuł", "Bară de formule", "Строка формул", "Formelfält",
							"Formül çubuğu" };
/*Status Bar*/static final String[] statusBarLabels = {
							"Status Bar", "Barra de status", "状态栏", "狀態列", "Stavový řádek", "Statuslinje",
							"Statusleiste", "Barra de estado", "Tilarivi", "Barre d'état", "Állapotsor",
							"Barra di stato", "ステータス バー", "상태 표시줄", "Statusbalk", "Statuslinje",
							"Pasek stanu", "Bară de stare", "Строку состояния", "Statusfält", "Durum çubuğu" };
/*Full Screen*/static final String[] fullScreenLabels = {
							"Full Screen", "Tela inteira", "全屏显示", "全螢幕", "Celá obrazovka", "Fuld skærm",
							"Ganzer Bildschirm", "Pantalla completa", "Koko näyttö", "Plein écran", "Teljes képernyõ",
							"Schermo intero", "全画面表示", "전체 화면", "Volledig scherm", "Full skjerm", "Pełny ekran",
							"Ecran complet", "Во весь экран", "Helskärm", "Tam Ekran" };
/*Conditional...*/static final String[] conditionalEllipsisLabels = {
							"Conditional...", "Condicional...", "设置条件格式...", "設定格式化的條件...", "Podmíněné...",
							"Betinget...", "Bedingte...", "Condicional...", "Ehdollinen...", "Conditionnelle...",
							"Feltételes...", "Condizionale...", "条件付き書式...", "조건부 서식...", "Voorwaardelijke...",
							"Betinget...", "Warunkowe...", "Condiţionale...", "Условное...", "Villkorlig...", "Koşullu..." };
/*Freeze Panes*/ static final String[] freezePanesLabels = {
							"Freeze Panes", "Congelar painéis", "冻结拆分窗口", "凍結窗格", "Ukotvit příčky", "Frys ruder",
							"Fenster fixieren", "Inmovilizar paneles", "Kiinnitä ruudut", "Figer les volets",
							"Ablaktábla rögzítése", "Blocca Riquadri", "ウインドウ枠の固定", "틀 고정", "Titels blokkeren",
							"Frys", "Zablokuj okienka", "Îngheţare panouri", "Закрепить области", "Lås fönsterrutor",
							"Bölmeleri Dondur" };
/*Unfreeze Panes*/ static final String[] unfreezePanesLabels = {
							"Unfreeze Panes", "Descongelar painéis", "撤消窗口冻结", "取消凍結窗格", "Uvolnit příčky",
							"Frigør ruder", "Fixierung aufheben", "Movilizar paneles", "Vapauta ruudut", "Libérer les volets",
							"Ablaktábla feloldása", "Sblocca Riquadri", "ウインドウ枠固定の解除", "틀 고정 취소",
							"Titelblokkering opheffen", "Frigi", "Odblokuj okienka", "Anulare îngheţare panouri",
							"Снять закрепление областей", "Lås upp fönsterrutor", "Bölmeleri Çöz" };
/*Data*/static final String[] dataLabels = {
							"Data", "Dados", "数据", "資料", "Data", "Data", "Daten", "Datos", "Tiedot", "Données",
							"Adat", "Dati", "データ", "데이터", "Data", "Data", "Dane", "Date", "Данные", "Data", "Veri" };
/*Sort...*/static final String[] sortEllipsisLabels = {
							"Sort...", "Classif...", "排序...", "排序...", "Seřadit...", "Sorter...", "Sortieren...",
							"Ordenar...", "Lajittele...", "Trier...", "Rendezés...", "Ordina...", "並べ替え...", "정렬...",
							"Sorteren...", "Sorter...", "Sortuj...", "Sortare...", "Сортировка...", "Sortera...", "Sırala..." };
/*Filter*/static final String[] filterLabels = {
							"Filter", "Filtrar", "筛选", "篩選", "Filtr", "Filtrer", "Filter", "Filtro", "Suodata",
							"Filtre", "Szûrõ", "Filtro", "フィルタ", "필터", "Filteren", "Filter", "Filtr", "Filtrare",
							"Фильтр", "Filter", "Süz" };
/*AutoFilter*/static final String[] autoFilterLabels = {
							"AutoFilter", "AutoFiltro", "自动筛选", "自動篩選", "Automatický filtr", "Autofilter", "AutoFilter",
							"AutoFiltro", "Pikasuodatus", "Filtre automatique", "AutoSzûrõ", "Filtro automatico", "オートフィルタ",
							"자동 필터", "AutoFilter", "Autofilter", "Autofiltr", "Filtrare automată", "Автофильтр",
							"Autofilter", "Otomatik Süz" };
/*Show All*/ static final String[] showAllLabels = {
							"Show All", "Mostrar todas", "全部显示", "全部顯示", "Zobrazit vše", "Vis alle",
							"Alle anzeigen", "Mostrar todo", "Näytä kaikki", "Afficher tout", "Minden látszik",
							"Mostra tutto", "フィルタ", "모두 표시", "Alles weergeven", "Vis alt", "Pokaż wszystko",
							"Afişare totală", "Показать все", "Visa alla", "Tümünü Göster" };
/*Advanced Filter...*/static final String[] advancedFilterEllipsisLabels = {
							"Advanced Filter...", "Filtro avançado...", "高级筛选...", "進階篩選...", "Rozšířený filtr...",
							"Avanceret filter...", "Spezialfilter...", "Filtro avanzado...", "Erikoissuodatus...",
							"Filtre élaboré...", "Irányított szûrõ...",	"Filtro avanzato...", "フィルタ オプションの設定...",
							"고급 필터...", "Uitgebreid filter...", "Avansert filter...", "Zaawansowany filtr...",
							"Filtrare complexă...", "Расширенный фильтр...", "Avancerat filter...", "Gelişmiş Süzgeç..." };
/*Form...*/static final String[] formEllipsisLabels = {
							"Form...", "Form...", "记录单...", "表單...", "Formulář...", "Formular...", "Maske...",
							"Ficha...", "Lomake...", "Grille...", "Ûrlap...", "Modulo...", "フォーム...",
							"레코드 관리...", "Formulier...", "Skjema...", "Formularz...", "Machetă...", "Форма...",
							"Formulär...", "Oluştur..." };
/*Validation...*/static final String[] validationEllipsisLabels = {
							"Validation...", "Validação...", "有效性...", "驗證...", "Ověření...", "Validering...",
							"Gültigkeitsprüfung...", "Validación...", "Tarkistaminen...", "Validation...", "Érvényesítést...",
							"Convalida...", "入力規則...", "유효성 검사...", "Validatie...", "Validering...", "Sprawdzanie...",
							"Validare...", "условия на значения...", "Indatatyp...", "Doğrulama..." };
/*Text to Columns...*/static final String[] textToColumnsEllipsisLabels = {
							"Text to Columns...", "Texto para colunas...", "列中的文本...", "資料剖析...", "Text do sloupců...",
							"Tekst til kolonner...", "Text in Spalten...", "Texto en columnas...", "Teksti sarakkeisiin...",
							"Convertir...",	"Szövegbõl oszlopok...", "Testo in colonne...", "区切り位置...", "텍스트 나누기...",
							"Tekst naar kolommen...", "Tekst til kolonner...", "Tekst jako kolumny...", "Text în coloane...",
							"Текст по столбцам...", "Text till kolumner...", "Metni Sütunlara Dönüştür..." };
/*Goal Seek...*/static final String[] goalSeekEllipsisLabels = {
							"Goal Seek...", "Atingir meta...", "单变量求解...", "目標搜尋...", "Hledání řešení...",
							"Målsøgning...", "Zielwertsuche...", "Buscar objetivo...", "Tavoitteen haku...",
							"Valeur cible...", "Célérték keresése...", "Ricerca obiettivo...", "ゴール シーク...",
							"목표값 찾기...", "Doelzoeken...", "Målsøking...", "Szukaj wyniku...", "Căutare rezultat...",
							"Подбор параметра...", "Målsökning...", "Hedef Ara..." };
/*Subtotal Function Names*/ static final String[][] subtotalFunctionNames = {
/*English*/	{ "None", "Average", "Count", "Count nums", "Max", "Min", "Sum" },
/* pt */{ "Nenhuma", "Média", "Cont.Valores", "Cont.Núm", "Máx", "Mín", "Soma" },
/* zh */{ "无", "平均值", "计数", "计数值", "最大值", "最小值", "求和" },
/* tw*/	{ "無", "平均值", "項目個數", "數字項個數", "最大值", "最小值", "加總" },
/* cs */{ "Žádný", "Průměr", "Počet hodnot", "Počet čísel", "Maximum", "Minimum", "Součet" },
/* da */{ "Ingen", "Middel", "Antal", "Antal tal", "Maks", "Min", "Sum" },
/* de */{ "Keine", "Mittelwert", "Anzahl", "Anzahl Zahlen", "Max", "Min", "Summe" },
/* es */{ "Ninguna", "Promedio", "Contar", "Contar números", "Máx", "Mín", "Suma" },
/* fi */{ "Ei mitään", "Keskiarvo", "Laske", "Laske lukuja", "Maks", "Min", "Summa" },
/* fr */{ "Aucun", "Moyenne", "Nombre", "Nombre val", "Max", "Min", "Somme" },
/* hu */{ "Nincs", "Átlag", "Darab", "SzámDarab", "Maximum", "Minimum", "Összeg" },
/* it */{ "Nessuno", "Media", "Conta", "Conta num.", "Max", "Min", "Somma" },
/* ja */{ "なし", "平均", "データの個数", "数値の個数", "最大値", "最小値", "合計" },
/* ko */{ "없음", "평균", "개수", "수치 개수", "최대값", "최소값", "합계" },
/* nl */{ "Geen", "Gemiddelde", "Aantal", "Aantal nrs", "Max", "Min", "Som" },
/* no */{ "Ingen", "Gjennomsnitt", "Antall", "Antall tall", "Maks", "Min", "Summer" },
/* pl */{ "Brak", "Średnia", "Licznik", "Licznik num.", "Maksimum", "Minimum", "Suma" },
/* ro */{ "Nici una", "Medie", "Contor", "Contor de numere", "Max", "Min", "Sumă" },
/* ru */{ "Нет", "Среднее", "Кол-во значений", "Кол-во чисел", "Максимум", "Минимум", "Сумма" },
/* sv */{ "Ingen", "Medelvärde", "Antal", "Antal tal", "Max", "Min", "Summa" },
/* tr */{ "Yok", "Ortalama", "Sayı", "Sayı adedi", "En büyük", "En küçük", "Toplam" }};
}

package uk.solveza.spreadce;

// Arrays of localized message strings for the spreadsheet's no-data, no-room, not-found,
// AutoFilter, password, replace and validation prompts.
class SpreadsheetMessages {
  /**
   * Every array in this class holds 21 entries in the same language order: English, Portuguese,
   * Simplified Chinese, Traditional Chinese, Czech, Danish, German, Spanish, Finnish, French,
   * Hungarian, Italian, Japanese, Korean, Dutch, Norwegian, Polish, Romanian, Russian, Swedish,
   * Turkish. One index therefore picks the same language from every array. A new language must be
   * added at the same position in all of them, or later slots will shift to the wrong language.
   */
  static final String[] noDataMessages = {
      "No data was selected to parse",
      "Nenhum dado foi selecionado para analisar",
      "未选定要分列的数据",
      "未選定要剖析的資料",
      "Nebyla vybrána žádná data k rozložení",
      "Kunne ikke opdele teksten, da der ikke var nogen markerede data",
      "Es wurden keine Daten zur Analyse markiert",
      "No se seleccionaron datos para redistribuir",
      "Mitään tietoa ei ole valittu jäsennettäväksi",
      "Aucune donnée à convertir n'a été sélectionnée",
      "Nincs kijelölt adat a daraboláshoz",
      "Non è stato selezionato alcun dato da analizzare",
      "データが選択されていません",
      "구문 분석할 데이터가 선택되지 않았습니다",
      "Er zijn geen gegevens geselecteerd om over kolommen te verdelen",
      "Ingen data ble merket for å deles opp",
      "Nie zaznaczono żadnych danych do rozdzielenia",
      "Nu au fost selectate date pentru interpretare",
      "Не выделены данные для разбора",
      "Inga data var markerade",
      "İnceleme için veri seçilmedi"
  };
  /**
   * Slots with no translation repeat the English text rather than being left out, so the positions
   * after them stay aligned. Several languages here use the same generic "no room to insert"
   * wording as the column, row and sheet arrays below, so those entries do not tell the four cases
   * apart.
   */
  static final String[] noRoomCellsMessages = {
      "No room to insert cells",
      "Sem espaço para inserir",
      "No room to insert cells",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte celler",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert cells",
      "No room to insert cells",
      "Kevés a hely cellák beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in celler",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera celule",
      "Нет места для вставки",
      "No room to insert cells",
      "Hücreler ekleyecek yer yok"
  };
  /**
   * Uses the same slot order as the cells array above. The Portuguese, Chinese, Czech, German,
   * Spanish and other generic entries are identical to it, so only some languages name columns.
   */
  static final String[] noRoomColumnsMessages = {
      "No room to insert columns",
      "Sem espaço para inserir",
      "No room to insert columns",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte kolonner",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert columns",
      "No room to insert columns",
      "Kevés a hely oszlopok beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in kolonner",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera coloane",
      "Нет места для вставки",
      "No room to insert columns",
      "Sütunlar ekleyecek yer yok"
  };
  /**
   * Uses the same slot order and shared generic wording as the cells and columns arrays. Only the
   * English-text slots and some languages (Danish, Hungarian, Norwegian, Romanian, Turkish)
   * mention rows.
   */
  static final String[] noRoomRowsMessages = {
      "No room to insert rows",
      "Sem espaço para inserir",
      "No room to insert rows",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte rækker",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert rows",
      "No room to insert rows",
      "Kevés a hely sor beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in rader",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera rânduri",
      "Нет места для вставки",
      "No room to insert rows",
      "Satırlar ekleyecek yer yok"
  };
  /**
   * Uses the same slot order and shared generic wording as the other "no room" arrays. The
   * Japanese entry is identical across all four insert arrays.
   */
  static final String[] noRoomSheetMessages = {
      "No room to insert sheet",
      "Sem espaço para inserir",
      "No room to insert sheet",
      "空間不夠，無法插入",
      "Pro vložení není místo",
      "Der er ikke nok rum at indsætte et ark",
      "Kein Platz zum Einfügen vorhanden",
      "Espacio insuficiente para insertar",
      "No room to insert sheet",
      "No room to insert sheet",
      "Kevés a hely lap beszúrásához",
      "Impossibile inserire",
      "挿入する領域がありません",
      "삽입할 공간이 없습니다",
      "Er is onvoldoende ruimte om in te voegen",
      "Ikke nok plass for å sette in ark",
      "Brak miejsca do wstawienia",
      "Spaţiu insuficient a insera foaie",
      "Нет места для вставки",
      "No room to insert sheet",
      "Sayfa ekleyecek yer yok"
  };
  /**
   * Most slots repeat the English text so that this array keeps the same 21-entry length and order
   * as the rest. Only Traditional Chinese, Danish, Hungarian, Japanese, Norwegian, Romanian,
   * Russian and Turkish are translated.
   */
  static final String[] noRoomPasteMessages = {
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "空間不夠，無法插入",
      "No room to paste data",
      "Der er ikke nok rum at indsætte data",
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "No room to paste data",
      "Kevés a hely adat beilleszteni",
      "No room to paste data",
      "データを貼り付けるスペースがありません。",
      "No room to paste data",
      "No room to paste data",
      "Ikke nok plass for å lime inn data",
      "No room to paste data",
      "Spaţiu insuficient lipiţi date",
      "Нет места для вставки",
      "No room to paste data",
      "Yapıştır ekleyecek yer yok"
  };
  static final String[] notFoundMessages = {
      "Not found",
      "Não localizado",
      "未找到单元格",
      "找不到所要找的儲存格",
      "Nebyl nalezen",
      "Ikke fundet",
      "Nicht gefunden",
      "Imposible encontrar",
      "Ei löytynyt",
      "Introuvable",
      "Nem található",
      "Non trovato",
      "検索条件に一致するデータは見つかりません。",
      "없습니다",
      "Niet gevonden",
      "Ikke funnet",
      "Nie można odnaleźć",
      "Negăsit",
      "Не найден",
      "Texten hittas inte",
      "Bulunamadı"
  };
  /**
   * Some translations are narrower than the English text and speak only of inserting or deleting
   * columns in a filtered list (Chinese, Japanese, Korean, Russian). The German slot holds the
   * English text.
   */
  static final String[] autoFilterActiveMessages = {
      "You cannot do this while AutoFilter is on",
      "Não é possível enquanto o comando 'AutoFiltro' está ligado",
      "当“自动筛选”生效时，不能在清单中插入或删除数据列",
      "當在使用自動篩選功能時無法插入或刪除欄",
      "Tento příkaz nelze použít pokud je zapnut příkaz Automatický filtr",
      "Du kan ikke gøre dette mens AutoFilter er aktiveret",
      "You cannot do this while AutoFilter is on",
      "Imposible mientras esté activado el comando Autofiltro",
      "Ei onnistu jos pikasuodatus on käytössä",
      "Impossible pendant le filtre automatique est active",
      "Ez a parancs nem használható az AutoSzûrõ be van kapcsolva",
      "Impossibile mentre il comando Filtro automatico è attivo",
      "オートフィルタがオンになっている状態で列の挿入や削除はできません",
      "[자동 필터] 명령이 실행 중일 때는 열을 삽입하거나 삭제할 수 없습니다",
      "Deze opdracht kan niet worden gebruikt terwijl de opdracht AutoFilter is ingeschakeld",
      "Kan du ikke mens Autofilter-kommandoen er aktivert",
      "Nie jest możliwe, gdy włączone jest polecenie Autofiltr",
      "Imposibil de operaţiei cât timp este activată comanda Filtrare automată",
      "Невозможна вставка или удаление столбцов из списка с фильтром",
      "Du kan inte göra så medan Autofilter är aktiv",
      "Otomatik Süz'ü kapatın ve yeniden deneyin"
  };
  static final String[] wrongPasswordMessages = {
      "The password you supplied is not correct",
      "A senha fornecida não está correta",
      "输入的密码不正确",
      "密碼不符",
      "Zadané heslo není správné",
      "Du har angivet en forkert adgangskode",
      "Das eingegebene Kennwort ist ungültig",
      "La contraseña es incorrecta",
      "Kirjoittamasi salasana ei ole oikea",
      "Mot de passe incorrect",
      "A beírt jelszó érvénytelen",
      "La password fornita non è corretta",
      "入力したパスワードは間違っています",
      "암호가 잘못되었습니다",
      "Het wachtwoord is onjuist",
      "Passordet du angav, er ikke riktig",
      "Podane hasło nie jest poprawne",
      "Parola furnizată nu este corectă",
      "Неверныйпароль",
      "Felaktigt lösenord",
      "Yazdığınız parola doğru değil"
  };
  static final String[] replaceDestinationMessages = {
      "Do you want to replace the contents of the destination cells?",
      "Deseja substituir o conteúdo das células de destino?",
      "是否替换目标单元格内容？",
      "您是否要取代目標儲存格的內容?",
      "Chcete zaměnit obsah cílových buněk?",
      "Skal de udfyldte celler i destinationen overskrives?",
      "Sollen die Inhalte der Zellen des Zielbereichs überschrieben werden?",
      "¿Desea reemplazar el contenido de las celdas de destino?",
      "Haluatko korvata kohdealueen sisällön?",
      "Voulez-vous remplacer le contenu des cellules de destination?",
      "A céltartomány nem üres. Kívánja felülírni?",
      "Sostituire il contenuto delle celle di destinazione?",
      "コピーまたは移動先のセルの内容を置き換えますか?",
      "대상 셀의 내용을 바꾸시겠습니까?",
      "Wilt u de niet-lege cellen in het doelbereik overschrijven?",
      "Vil du overskrive innholdet i cellene du flytter informasjonen til?",
      "Czy zamienić zawartość komórek docelowych?",
      "Înlocuiţi conţinutul celulelor destinaţie?",
      "Заменить содержимое конечных ячеек?",
      "Vill du ersätta innehållet i dessa celler med informationen som du flyttar?",
      "Hedef hücrelerin içeriği değişsin mi?"
  };
  /**
   * Line breaks inside these strings are not uniform: some entries use "\n" and others "\r". Any
   * code that displays or splits these messages has to accept both separators to show two lines in
   * every language.
   */
  static final String[] validationConflictMessages = {
      "The selection contains more than one type of validation.\nErase current settings and continue?",
      "A seleção contém mais de um tipo de validação.\rApagar configurações atuais e continuar?",
      "选定区域含有多种类型的数据有效性。\r是否清除当前设置并继续?",
      "這個選定區包含多種資料驗證方式。\r您要刪除目前設定並繼續嗎?",
      "Výběr obsahuje více než jeden typ ověření.\rChcete smazat aktuální nastavení a pokračovat?",
      "Det markerede område indeholder flere typer validering.\nVil du slette de aktuelle indstillinger og fortsætte?",
      "Die Auswahl enthält mehr als eine Prüfungsart.\rSollen die aktuellen Einstellungen gelöscht und dann fortgefahren werden?",
      "La selección contiene más de un tipo de validación.\r¿Desea eliminar la configuración actual y continuar?",
      "Valinnassa on useita erilaisia kelpoisuustarkistuksia.\nHaluatko poistaa nykyiset asetukset ja jatkaa?",
      "La sélection contient plus d'un type de validation.\nEfface les paramètres actuels et continuer?",
      "A kijelölés egynél több érvényesítés-típust tartalmaz.\nTörli a jelenlegi beállításokat és folytatja?",
      "La selezione contiene più di un tipo di convalida.\rCancellare le impostazioni correnti e continuare?",
      "選択範囲には複数の入力規則が設定されています。\r現在の設定を消去し、続けますか?",
      "하나 이상의 유효성 유형을 선택해야 합니다.\r현재 설정을 지우고 계속하시겠습니까?",
      "De selectie bevat verschillende validatietypen.\rWilt u de actieve instellingen wissen en doorgaan?",
      "Det merkede området inneholder mer enn én type validering.\nVil du slette gjeldende innstillinger og fortsette?",
      "W zaznaczonym obszarze znajduje się więcej niż jeden typ sprawdzania poprawności.\rCzy usunąć aktualne ustawienia i kontynuować?",
      "Selecţia conţine mai mult de un tip de validare.\nŞtergeţi setările curente şi continuaţi?",
      "В выделенном диапазоне определено более одного условия.\rУдалить текущие параметры и продолжить?",
      "Markeringen innehåller flera validationtyp.\nRadera de aktuella inställningarna och fortsätta?",
      "Bu seçim birden fazla geçerlilik türü içeriyor.\nŞimdiki ayarlar silinsin ve devam edilsin mi?"
  };
}

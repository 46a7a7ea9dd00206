package uk.solveza.spreadce;

/**
 * Contains a list of localized messages
 */
class SpreadsheetMessages {
	/**
	 * Every array in this class is indexed by the same language order: english at 0, portuguese 1,
	 * simplified Chinese 2, traditional Chinese 3, czech 4, danish 5, german 6, spanish 7, finnish
	 * 8, french 9, hungarian 10, italian 11, japanese 12, korean 13, dutch 14, norwegian 15,
	 * polish 16, romanian 17, russian 18, swedish 19 and turkish 20, so each array holds 21
	 * entries. A new language has to be added at the same position in every array, or one index
	 * will pick up text from different languages across messages, or run past the end of a shorter
	 * array. Entries still in English keep their slot filled so the positions stay aligned. The
	 * arrays are final, but their elements are not: assigning to an element changes that text for
	 * every reader of the array.
	 */
	static final String[] clipboardSizeMessages = { "Clipboard and selection different size", // english
			"Clipboard and selection different size", // portuguese
			"剪贴板数据与选定区域的大小形状不同", // simplified Chinese
			"剪貼簿資料與選定範圍的大小形狀不同", // traditional Chinese
			"Clipboard and selection different size", // czech
			"Udklipsholder og markeringen har ikke samme størrelse", // danish
			"Clipboard and selection different size", // german
			"El área seleccionado es de diferente tamaño", // spanish
			"Leikepöydän tiedot eivät ole samankokoisia ja -muotoisia kuin valittu alue", // finnish
			"Clipboard and selection different size", // french
			"A Vágólapon levõ adatok méretükben és alakjukban különböznek a kijelölttõl", // hungarian
			"Clipboard and selection different size", // italian
			"コピー領域と貼り付け領域の大きさが違います。", // japanese
			"Clipboard and selection different size", // korean
			"Clipboard and selection different size", // dutch
			"Utklippstavlen og det merkede området har forskjellig størrelse", // norwegian
			"Clipboard and selection different size", // polish
			"Datele din Clipboard nu au aceeaşi dimensiune şi formă ca suprafaţa selectată", // romanian
			// russian
			"Данные в буфере обмена не совпадают по размеру и форме с выделенной областью",
			"Clipboard and selection different size", // swedish
			"Pano üstündeki veri seçili alan ile aynı boyut ve şekilde değil" }; // turkish

	/**
	 * This is a plain question with no placeholder, asked before a whole row is removed.
	 */
	static final String[] deleteRowPrompts = { "Delete entire row?", // english
			"Excluir toda a linha?", // portuguese
			"是否删除整行？", // simplified Chinese
			"您是否要刪除整列?", // traditional Chinese
			"Odstranit celý řádek?", // czech
			"Vil du slette hele rækken?", // danish
			"Ganze Zeile löschen?", // german
			"¿Desea eliminar toda la fila?", // spanish
			"Haluatko poistaa koko rivin?", // finnish
			"Voulez-vous supprimer la ligne entière?", // french
			"Törli az egész sort?", // hungarian
			"Eliminare la riga?", // italian
			"行全体を削除しますか?", // japanese
			"행 전체를 삭제할까요?", // korean
			"Wilt u de hele rij verwijderen?", // dutch
			"Slett hele raden?", // norwegian
			"Czy usunąć cały wiersz?", // polish
			"Ştergeţi întregul rând?", // romanian
			"Удалить всю строку?", // russian
			"Ta bort hela raden?", // swedish
			"Bütün satır silinsin mi?" }; // turkish

	/**
	 * These are short labels with no placeholder. Several languages keep "END".
	 */
	static final String[] endLabels = { "END", // english
			"END", // portuguese
			"END", // simplified Chinese
			"END", // traditional Chinese
			"END", // czech
			"END", // danish
			"END", // german
			"FIN", // spanish
			"LOP", // finnish
			"FIN", // french
			"VÉGE", // hungarian
			"FINE", // italian
			"END", // japanese
			"END", // korean
			"END", // dutch
			"SLUTT", // norwegian
			"END", // polish
			"END", // romanian
			"END", // russian
			"END", // swedish
			"END" }; // turkish

	/**
	 * %s takes the file name. With Book1.xls, index 0 reads "Do you want to save the changes you
	 * made to 'Book1.xls'?" and index 9 reads "Voulez-vous enregistrer les changements sous le nom
	 * de Book1.xls?". Some languages quote the name and some do not, so any quotes belong in the
	 * entry, not in the argument. In entries that take a placeholder, a literal percent sign must
	 * be written as %%, or Formatter reads it as a conversion.
	 */
	static final String[] saveChangesPrompts = { "Do you want to save the changes you made to '%s'?", // english
			"Deseja salvar as alterações feitas a '%s'?", // portuguese
			"是否保存对 %s 的更改？", // simplified Chinese
			"'%s' 已被修改過，您是否要儲存檔案?", // traditional Chinese
			"Chcete uložit změny provedené v souboru %s?", // czech
			"Skal ændringerne i '%s' gemmes?", // danish
			"Sollen Ihre Änderungen in '%s' gespeichert werden?", // german
			"¿Desea guardar los cambios efectuados en '%s'?", // spanish
			"Tallennetaanko muutokset kohteeseen '%s'?", // finnish
			"Voulez-vous enregistrer les changements sous le nom de %s?", // french
			"Kívánja menteni '%s' változtatásait?", // hungarian
			"Salvare le modifiche apportate a '%s'?", // italian
			"'%s' への変更を保存しますか?", // japanese
			"'%s'의 변경 내용을 저장하시겠습니까?", // korean
			"Wilt u de wijzigingen in %s opslaan?", // dutch
			"Vil du lagre endringer i '%s'?", // norwegian
			"Czy zapisać zmiany w '%s'?", // polish
			"Salvaţi modificările făcute în '%s'?", // romanian
			"Сохранить изменения в файле '%s'?", // russian
			"Vill du spara ändringarna av '%s'?", // swedish
			"'%s' içinde yaptığınız değişiklikleri kaydetmek istiyor musunuz?" }; // turkish

	/**
	 * This message takes no arguments.
	 */
	static final String[] passwordProtectedMessages = { "This file is password protected", // english
			"Este arquivo está protegida por senha", // portuguese
			"This file is password protected", // simplified Chinese
			"This file is password protected", // traditional Chinese
			"This file is password protected", // czech
			"Denne fil er beskyttet med adgangskode", // danish
			"This file is password protected", // german
			"This file is password protected", // spanish
			"Tämä tiedosto on salasanasuojattu", // finnish
			"Le fichier est protégé par un mot de passe", // french
			"A fájl jelszóval védett", // hungarian
			"This file is password protected", // italian
			"このファイルはパスワードで保護されています。", // japanese
			"This file is password protected", // korean
			"This file is password protected", // dutch
			"Denne fil er passordbeskyttet", // norwegian
			"Skoroszyt był chroniony hasłem", // polish
			"Acest fişier este protejată cu parolă", // romanian
			"This file is password protected", // russian
			"This file is password protected", // swedish
			"Bu dosya parola korumalı" }; // turkish

	/**
	 * The placeholder comes after a line break, so the inserted text starts on its own line below
	 * the message.
	 */
	static final String[] fileTypeUnrecognizedMessages = { "File type not recognized\n%s", // english
			"Tipo de arquivo não reconhecida\n%s", // portuguese
			"File type not recognized\n%s", // simplified Chinese
			"File type not recognized\n%s", // traditional Chinese
			"File type not recognized\n%s", // czech
			"Filtype er ikke genkendelse\n%s", // danish
			"Dateityp nicht erkannt\n%s", // german
			"El tipo de archivo no reconocido\n%s", // spanish
			"File type not recognized\n%s", // finnish
			"Le type du fichier n'est pas reconnu\n%s", // french
			"Nem használható fájltípus\n%s", // hungarian
			"Impossibile riconoscere il tipo di file\n%s", // italian
			"ファイル形式が認識されません。\n%s", // japanese
			"File type not recognized\n%s", // korean
			"Bestandtype wordt niet herkend\n%s", // dutch
			"Filtype gjenkjennes ikke\n%s", // norwegian
			"File type not recognized\n%sTipul de fişier nu este recunoscut\n%s", // polish
			"File type not recognized\n%s", // romanian
			"El tipo de archivo no reconocido\n%s", // russian
			"File type not recognized\n%s", // swedish
			"Dosya türü tanınmıyor\n%s" }; // turkish

	/**
	 * This message takes no arguments. It reports content that could not be read from an input
	 * file.
	 */
	static final String[] invalidInputDataMessages = { "Invalid data in input file", // english
			"Dados inválidos está contido no arquivo de entrada", // portuguese
			"Invalid data in input file", // simplified Chinese
			"Invalid data in input file", // traditional Chinese
			"Invalid data in input file", // czech
			"Ugyldig dataværdi i inputfilen", // danish
			"Invalid data in input file", // german
			"Invalid data in input file", // spanish
			"Invalid data in input file", // finnish
			"Invalid data in input file", // french
			"Invalid data in input file", // hungarian
			"Invalid data in input file", // italian
			"入力ファイルに無効なデータがあります。", // japanese
			"Invalid data in input file", // korean
			"Invalid data in input file", // dutch
			"Ugyldige data i inndatafil", // norwegian
			"Invalid data in input file", // polish
			"Fişierul conţine date incorecte", // romanian
			"Invalid data in input file", // russian
			"Invalid data in input file", // swedish
			"Geçersiz veri yüklenemiyor" }; // turkish

	/**
	 * This message takes no arguments.
	 */
	static final String[] invalidLinkMessages = { "Invalid link", // english
			"Vínculo inválido", // portuguese
			"Invalid link", // simplified Chinese
			"Invalid link", // traditional Chinese
			"Neplatný propojení", // czech
			"Ugyldigt hyperlink", // danish
			"Ungültige Verknüpfung", // german
			"Vínculo no es válido", // spanish
			"Linkki ei kelpaa", // finnish
			"Lien non valide", // french
			"Érvénytelen csatolás", // hungarian
			"Collegamento non valido", // italian
			"無効なリンク", // japanese
			"연결 잘못되었습니다", // korean
			"Ongeldig koppelingen", // dutch
			"Ugyldig kobling", // norwegian
			"Nieprawidłowy Łącze", // polish
			"Legătură incorectă", // romanian
			"Недопустимый связь", // russian
			"Ogiltig länk", // swedish
			"Geçersiz Bağlantı" }; // turkish

	/**
	 * This message takes no arguments.
	 */
	static final String[] invalidLocationMessages = { "Invalid location", // english
			"Local inválido", // portuguese
			"Invalid location", // simplified Chinese
			"Invalid location", // traditional Chinese
			"Neplatný umístění", // czech
			"Ugyldigt placering", // danish
			"Ungültige Ort", // german
			"Ubicación no es válido", // spanish
			"Sijainti ei kelpaa", // finnish
			"Emplacement non valide", // french
			"Érvénytelen hely", // hungarian
			"Posizione non valido", // italian
			"の場所が正しくありません。", // japanese
			"위치 잘못되었습니다", // korean
			"Ongeldig locatie", // dutch
			"Ugyldig plassering", // norwegian
			"Nieprawidłowy położenie", // polish
			"Locaţie incorectă", // romanian
			"Недопустимый Положение", // russian
			"Ogiltig plats", // swedish
			"Geçersiz konum" }; // turkish

	/**
	 * The invalid reference goes after the colon and line break, on its own line.
	 */
	static final String[] macroReferenceInvalidMessages = { "Macro reference is not valid:\n%s", // english
			"Referência de macro não é válida:\n%s", // portuguese
			"宏引用无效:\n%s", // simplified Chinese
			"巨集參照無效:\n%s", // traditional Chinese
			"Makro odkaz není platný:\n%s", // czech
			"Makroreferencen er ugyldig:\n%s", // danish
			"Makrobezug ist ungültig:\n%s", // german
			"La referencia de la macro no es válida:\n%s", // spanish
			"Makro viittaus ei kelpaa:\n%s", // finnish
			"Macro référence non valide:\n%s", // french
			"Makró érvénytelen a hivatkozás:\n%s", // hungarian
			"Riferimento della macro non valido:\n%s", // italian
			"マクロ参照が正しくありません：\n%s", // japanese
			"매크로 참조가 잘못되었습니다:\n%s", // korean
			"Dit is een ongeldige macroverwijzing:\n%s", // dutch
			"Makro referansen er ugyldig:\n%s", // norwegian
			"Nieprawidłowe odwołanie do makro:\n%s", // polish
			"Referinţa macro nu este corectă:\n%s", // romanian
			"Недопустимая макрос ссылка:\n%s", // russian
			"Makroreferensen är ogiltig:\n%s", // swedish
			"Makro başvurusu geçerli değil:\n%s" }; // turkish

	/**
	 * The cell reference sits on its own middle line, between the message and the yes/no question.
	 * The question is on the last line, so the dialog reads as a choice about whether to continue.
	 */
	static final String[] macroErrorContinueMessages = { "Macro error at cell\n%s\nContinue?", // english
			"Erro de macro na célula\n%s\nContinuar?", // portuguese
			"宏错误出现在\n%s\n是否继续？", // simplified Chinese
			"巨集錯誤位置\n%s\n是否繼續?", // traditional Chinese
			"Chyba makra v buňce\n%s\nChcete pokračovat?", // czech
			"Makrofejl i celle\n%s\nFortsætte?", // danish
			"Makrofehler in dieser Zelle\n%s\nFortfahren?", // german
			"Error de la macro en la celda\n%s\n¿Desea continuar?", // spanish
			"Makrovirhe solussa\n%s\nHaluatko jatkaa?", // finnish
			"Erreur de macro à la cellule\n%s\nContinuer?", // french
			"Makróhiba a cellában\n%s\nFolytatja?", // hungarian
			"Errore della macro nella cella\n%s\nContinuare?", // italian
			"マクロ エラー\n%s\n続けますか?", // japanese
			"다음 셀에서 매크로 오류가 있습니다\n%s\n계속하시겠습니까?", // korean
			"Macrofout in cel\n%s\nWilt u doorgaan?", // dutch
			"Makrofeil i celle\n%s\nVil du fortsette?", // norwegian
			"Błąd makra w komórce\n%s\nCzy kontynuować?", // polish
			"Eroare de macrocomandă în celula\n%s\nContinuaţi?", // romanian
			"Ошибка макроса в ячейке\n%s\nПродолжить?", // russian
			"Makrofel vid cell\n%s\nVill du fortsätta?", // swedish
			"Hücrede makro hatası\n%s\nDevam edilsin mi?" }; // turkish

	/**
	 * This follows the same three-line layout as macroErrorContinueMessages, with the cell on the
	 * middle line. The two arrays differ only in whether the macro failed or was stopped.
	 */
	static final String[] macroInterruptedMessages = { "Macro interrupted at cell\n%s\nContinue?", // english
			"Macro interrompida na célula\n%s\nContinuar?", // portuguese
			"宏中断出现在\n%s\n是否继续？", // simplified Chinese
			"巨集中斷位置\n%s\n是否繼續?", // traditional Chinese
			"Makro přerušeno v buňce\n%s\nChcete pokračovat?", // czech
			"Makroen er blevet afbrudt i celle\n%s\nFortsætte?", // danish
			"Makro wurde an der Zelle unterbrochen\n%s\nFortfahren?", // german
			"Interrupción de la macro en la celda\n%s\n¿Desea continuar?", // spanish
			"Makro keskeytyi solussa\n%s\nHaluatko jatkaa?", // finnish
			"Macro interrompue à la cellule\n%s\nContinuer?", // french
			"Makró megszakadt a cellánál\n%s\nFolytatja?", // hungarian
			"Macro interrotta alla cella\n%s\nContinuare?", // italian
			"マクロを中止しました\n%s\n続けますか?", // japanese
			"다음 셀에서 매크로가 중단되었습니다\n%s\n계속하시겠습니까?", // korean
			"De macro is onderbroken bij cel\n%s\nWilt u doorgaan?", // dutch
			"Makro avbrutt ved celle\n%s\nVil du fortsette?", // norwegian
			"Makro przerwane w komórce\n%s\nCzy kontynuować?", // polish
			"Macrocomandă întreruptă în celula\n%s\nContinuaţi?", // romanian
			"Макрос прерван в ячейке\n%s\nПродолжить?", // russian
			"Makro avbrutet vid cell\n%s\nVill du fortsätta?", // swedish
			"Makronun kesildiği hücre\n%s\nDevam edilsin mi?" }; // turkish

	/**
	 * %d is Formatter's integral conversion, so the argument must be an integer type. Passing a
	 * String throws IllegalFormatConversionException. With 3, index 0 gives "Macro3", index 6
	 * gives "Makro3" and index 18 gives "Макрос3". The number follows the word with no space in
	 * every entry.
	 */
	static final String[] defaultMacroNames = { "Macro%d", // english
			"Macro%d", // portuguese
			"Macro%d", // simplified Chinese
			"Macro%d", // traditional Chinese
			"Makro%d", // czech
			"Makro%d", // danish
			"Makro%d", // german
			"Macro%d", // spanish
			"Makro%d", // finnish
			"Macro%d", // french
			"Makró%d", // hungarian
			"Macro%d", // italian
			"Macro%d", // japanese
			"Macro%d", // korean
			"Macro%d", // dutch
			"Makro%d", // norwegian
			"Makro%d", // polish
			"Macro%d", // romanian
			"Макрос%d", // russian
			"Makro%d", // swedish
			"Makro%d" }; // turkish

	/**
	 * This message takes no arguments. It does not say which character was rejected.
	 */
	static final String[] invalidNameCharsMessages = { "Name contains invalid characters", // english
			"Nome contém caracteres inválidos", // portuguese
			"Name contains invalid characters", // simplified Chinese
			"Name contains invalid characters", // traditional Chinese
			"Název obsahuje neplatné znaky", // czech
			"Navnet indeholder ugyldige tegn", // danish
			"Der Name enthält ungültige Zeichen", // german
			"El nombre contiene caracteres no válidos", // spanish
			"Nimi on merkkejä, jotka eivät kelpaa", // finnish
			"Le nom contient des caractères non valides", // french
			"Lap neve érvénytelen karaktereket tartalmaz", // hungarian
			"Il nome contiene caratteri non validi", // italian
			"名前に不正な文字が含まれています", // japanese
			"Name contains invalid characters", // korean
			"De naam bevat ongeldige tekens", // dutch
			"Navnet inneholder ugyldige tegn", // norwegian
			"Nazwa zawiera niewłaściwe znaki", // polish
			"Numele conţine caractere incorecte", // romanian
			"Name contains invalid characters", // russian
			"Namnet innehåller ogiltiga tecken", // swedish
			"Adın geçersiz karakterler içeriyor" }; // turkish

	/**
	 * This message takes no arguments. It does not name the name that clashed.
	 */
	static final String[] nameNotUniqueMessages = { "Name must be unique", // english
			"Name must be unique", // portuguese
			"Name must be unique", // simplified Chinese
			"Name must be unique", // traditional Chinese
			"Name must be unique", // czech
			"Navn skal være entydigt", // danish
			"Name must be unique", // german
			"Name must be unique", // spanish
			"Nimi on oltava ainutkertaisia", // finnish
			"Name must be unique", // french
			"Egyedi lapnevek szükségesek", // hungarian
			"Name must be unique", // italian
			"シート名を他のシートと同じ名前に変更することはできません。", // japanese
			"Name must be unique", // korean
			"Name must be unique", // dutch
			"Navnet må være unikt", // norwegian
			"Nazwy arkusza nie mogą się powtarzać", // polish
			"Numele trebuie să fie unice", // romanian
			"Name must be unique", // russian
			"Name must be unique", // swedish
			"Adın benzersiz olmalı" }; // turkish

}

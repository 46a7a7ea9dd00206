package uk.solveza.spreadce;

/**
 * Every array here uses the shared 21-slot language order. Slots without a comment at 15, 16 and
 * 19 are Norwegian, Polish and Swedish.
 */
class RecordFormLabels
{
    /**
     * Short button captions. Korean reuses the same text as its newRecordWords entry.
     */
    static final String[] newWords = {
            "New",
            "Novo",
            "新建", //简体中文
            "新增", //繁體中文
            "Nový", //捷克语
            "Ny", //丹麦语
            "Neu", //德语
            "Nuevo", //西班牙语
            "Uusi", //芬兰语
            "Nouveau", //法语
            "Újat", //匈牙利语
            "Nuovo", //意大利语
            "新規", //日语
            "새 레코드", //韩语
            "Nieuw", //荷兰语
            "Ny",
            "Nowy",
            "Nou", //罗马尼亚语
            "Добавить", //俄语
            "Ny",
            "Yeni" //土耳其语
    };

    /**
     * Several captions are abbreviated, as in German, Hungarian and Romanian.
     */
    static final String[] restoreWords = {
            "Restore",
            "Restaura",
            "还原", //简体中文
            "還原", //繁體中文
            "Obnovit", //捷克语
            "Gendan", //丹麦语
            "Wiederherst", //德语
            "Restaurar", //西班牙语
            "Palauta", //芬兰语
            "Restaurer", //法语
            "El. méret", //匈牙利语
            "Ripristina", //意大利语
            "元に戻す", //日语
            "복원", //韩语
            "Herstellen", //荷兰语
            "Gjenopprett",
            "Przywróć",
            "Restabil.", //罗马尼亚语
            "Вернуть", //俄语
            "Återställ",
            "İlk Durum" //土耳其语
    };

    /**
     * Some languages use search wording here, as in Traditional Chinese and Japanese.
     */
    static final String[] previousWords = {
            "Previous",
            "Anterior",
            "上一页", //简体中文
            "找上一筆", //繁體中文
            "Předchozí", //捷克语
            "Forrige", //丹麦语
            "Vorher", //德语
            "Anterior", //西班牙语
            "Edell", //芬兰语
            "Précédent", //法语
            "Elõzõt", //匈牙利语
            "Precedente", //意大利语
            "前を検索", //日语
            "이전", //韩语
            "Vorige", //荷兰语
            "Forrige",
            "Poprzedni",
            "Anterior.", //罗马尼亚语
            "Назад", //俄语
            "Föregående",
            "Önceki" //土耳其语
    };

    static final String[] nextWords = {
            "Next",
            "Próxima",
            "下一步", //简体中文
            "找下一筆", //繁體中文
            "Další", //捷克语
            "Næste", //丹麦语
            "Weiter", //德语
            "Siguiente", //西班牙语
            "Seur", //芬兰语
            "Suivant", //法语
            "Követ.", //匈牙利语
            "Successivo", //意大利语
            "次を検索", //日语
            "다음", //韩语
            "Volgende", //荷兰语
            "Neste",
            "Następny",
            "Următor.", //罗马尼亚语
            "Далее", //俄语
            "Nästa",
            "Sonraki" //土耳其语
    };

    static final String[] closeWords = {
            "Close",
            "Fechar",
            "关闭", //简体中文
            "關閉", //繁體中文
            "Zavřít", //捷克语
            "Luk", //丹麦语
            "Schließen", //德语
            "Cerrar", //西班牙语
            "Sulje", //芬兰语
            "Fermer", //法语
            "Zárás", //匈牙利语
            "Chiudi", //意大利语
            "閉じる", //日语
            "닫기", //韩语
            "Sluiten", //荷兰语
            "Lukk",
            "Zamknij",
            "Închidere", //罗马尼亚语
            "Закрыть", //俄语
            "Stäng",
            "Kapat" //土耳其语
    };

    static final String[] clearWords = {
            "Clear",
            "Limpar",
            "清除", //简体中文
            "清除", //繁體中文
            "Vymazat", //捷克语
            "Ryd", //丹麦语
            "Löschen", //德语
            "Borrar", //西班牙语
            "Tyhjennä", //芬兰语
            "Effacer", //法语
            "Kitörlés", //匈牙利语
            "Cancella", //意大利语
            "消去", //日语
            "지우기", //韩语
            "Wissen", //荷兰语
            "Fjern",
            "Wyczyść",
            "Golire", //罗马尼亚语
            "Очистить", //俄语
            "Radera",
            "Temizle" //土耳其语
    };

    static final String[] formWords = {
            "Form",
            "Form",
            "记录单", //简体中文
            "表單", //繁體中文
            "Formulář", //捷克语
            "Formular", //丹麦语
            "Maske", //德语
            "Formulario", //西班牙语
            "Lomake", //芬兰语
            "Grille", //法语
            "Ûrlap", //匈牙利语
            "Modulo", //意大利语
            "フォーム", //日语
            "레코드 관리", //韩语
            "Formulier", //荷兰语
            "Skjema",
            "Formularz",
            "Machetă", //罗马尼亚语
            "Правка", //俄语
            "Formulär",
            "Oluştur" //土耳其语
    };

    /**
     * German "Löschen" is the same word as in clearWords, so the two actions share a caption
     * there.
     */
    static final String[] deleteWords = {
            "Delete",
            "Excluir",
            "删除", //简体中文
            "刪除", //繁體中文
            "Odstranit", //捷克语
            "Slet", //丹麦语
            "Löschen", //德语
            "Eliminar", //西班牙语
            "Poista", //芬兰语
            "Supprimer", //法语
            "Törlés", //匈牙利语
            "Elimina", //意大利语
            "削除", //日语
            "삭제", //韩语
            "Verwijderen", //荷兰语
            "Slett",
            "Usuń",
            "Ştergere", //罗马尼亚语
            "Удалить", //俄语
            "Ta bort",
            "Sil" //土耳其语
    };

    static final String[] criteriaWords = {
            "Criteria",
            "Critérios",
            "条件", //简体中文
            "準則", //繁體中文
            "Kritéria", //捷克语
            "Kriterium", //丹麦语
            "Kriterien", //德语
            "Criterios", //西班牙语
            "Ehdot", //芬兰语
            "Critères", //法语
            "Szûrõ", //匈牙利语
            "Criteri", //意大利语
            "検索条件", //日语
            "조건", //韩语
            "Criteria", //荷兰语
            "Vilkår",
            "Kryteria",
            "Criterii", //罗马尼亚语
            "Критерии", //俄语
            "Villkor",
            "Ölçüt" //土耳其语
    };

    /**
     * Each format takes two %d arguments with no positional index, so callers pass them in the
     * same order for every language. Both must be integer types for String.format; for example 3
     * and 10 give "3 of 10".
     */
    static final String[] pageCountFormats = {
            "%d of %d",       // English
            "%d de %d",       // Portuguese
            "%d / %d",        // Chinese (Simplified Chinese)
            "%d 之 %d",       // Chinese (Traditional Chinese)
            "%d z %d",        // Czech
            "%d af %d",       // Danish
            "%d von %d",      // German
            "%d de %d",       // Spanish
            "%d / %d",        // Finnish
            "%d de %d",       // French
            "%d / %d",        // Hungarian
            "%d di %d",       // Italian
            "%d / %d",        // Japanese
            "%d / %d",        // Korean
            "%d van %d",      // Dutch
            "%d av %d",       // Norwegian
            "%d z %d",        // Polish
            "%d din %d",      // Romanian
            "%d из %d",       // Russian
            "%d av %d",       // Swedish
            "%d / %d"         // Turkish
    };

    /**
     * Kept separate from newWords. French uses "Nouveau" in both arrays.
     */
    static final String[] newRecordWords = {
            "New record",
            "Novo registro",
            "新记录", //简体中文
            "新增記錄", //繁體中文
            "Nový záznam", //捷克语
            "Ny post", //丹麦语
            "Neuer Datensatz", //德语
            "Nuevo registro", //西班牙语
            "Uusi tietue", //芬兰语
            "Nouveau", //法语
            "Új rekord", //匈牙利语
            "Nuovo record", //意大利语
            "新しいレコード", //日语
            "새 레코드", //韩语
            "Nieuwe record", //荷兰语
            "Ny post",
            "Nowy rekord", //波兰语
            "Înregistrare", //罗马尼亚语
            "Новая запись", //俄语
            "Ny post",
            "Yeni Kayıt" //土耳其语
    };

    // The same arrays under the names the data form uses.
    static final String[] newLabel = newWords;
    static final String[] resetLabel = restoreWords;
    static final String[] previousLabel = previousWords;
    static final String[] nextLabel = nextWords;
    static final String[] closeLabel = closeWords;
    static final String[] clearLabel = clearWords;
    static final String[] formLabel = formWords;
    static final String[] deleteLabel = deleteWords;
    static final String[] criteriaLabel = criteriaWords;
    static final String[] positionFormat = pageCountFormats;
    static final String[] newRecordLabel = newRecordWords;
}

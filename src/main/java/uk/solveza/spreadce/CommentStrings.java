package uk.solveza.spreadce;

/**
 * Titles for the cell comment editor, in the same 21-language order as the other string tables in
 * this package.
 */
class CommentStrings {
    /**
     * The extra space before the strings at indices 2 and 3 sits outside the quotes, so the values
     * are unaffected. The two blank lines before the brace add no element either.
     */
    static final String[] insertCommentLabels = {
            /* 0 en */ "Insert Comment",
            /* 1 pt */ "Inserir comentário",
            /* 2 zh */  "插入批注",
            /* 3 ch */  "插入註解",
            /* 4 cs */ "Vložit komentář",
            /* 5 da */ "Indsæt kommentar",
            /* 6 de */ "Kommentar einfügen",
            /* 7 es */ "Insertar comentario",
            /* 8 fi */ "Lisää kommentti",
            /* 9 fr */ "Insérer un commentaire",
            /* 10 hu */ "Megjegyzés beszúrása",
            /* 11 it */ "Inserisci commento",
            /* 12 ja */ "コメントの挿入",
            /* 13 kr */ "메모 삽입",
            /* 14 nl */ "Opmerking invoegen",
            /* 15 no */ "Sett inn merknad",
            /* 16 pl */ "Wstaw komentarz",
            /* 17 ro */ "Inserare comentariu",
            /* 18 ru */ "Вставка примечания",
            /* 19 sv */ "Infoga kommentar",
            /* 20 tr */ "Açıklama Ekle",


    };
    /**
     * Same length and order as insertCommentLabels. A language is added or removed in both arrays
     * together.
     */
    static final String[] editCommentLabels = {
            /* 0 en */ "Edit Comment",
            /* 1 pt */ "Editar comentário",
            /* 2 zh */ "编辑批注",
            /* 3 ch */ "編輯註解",
            /* 4 cs */ "Upravit komentář",
            /* 5 da */ "Rediger kommentar",
            /* 6 de */ "Kommentar bearbeiten",
            /* 7 es */ "Modificar comentario",
            /* 8 fi */ "Muokkaa kommenttia",
            /* 9 fr */ "Modifier le commentaire",
            /* 10 hu */ "Megjegyzés szerkesztése",
            /* 11 it */ "Modifica commento",
            /* 12 ja */ "コメントの編集",
            /* 13 kr */ "메모 편집",
            /* 14 nl */ "Opmerking bewerken",
            /* 15 no */ "Rediger merknad",
            /* 16 pl */ "Edytuj komentarz",
            /* 17 ro */ "Editare comentariu",
            /* 18 ru */ "Изменить примечание",
            /* 19 sv */ "Redigera kommentar",
            /* 20 tr */ "Açıklamayı Düzenle",


    };
}

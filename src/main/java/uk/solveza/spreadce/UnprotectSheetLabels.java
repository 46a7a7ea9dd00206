/*
 * Holds the localized title and password label for a dialog that removes sheet protection, 21
 * entries per array in one language order.
 */
package uk.solveza.spreadce;

class UnprotectSheetLabels {
static final String[] titles={"Unprotect Sheet", "Desproteger Planilha", "撤消工作表保护", "取消保護工作表", "Odemknout list", "Fjern arkbeskyttelse", 
"Blattschutz aufheben", "Desproteger hoja", "Poista taulukon suojaus",  "Ôter la protection de la feuille", "Védelem feloldása", "Rimuovi protezione foglio", 
"シート保護の解除", "시트 보호 취소", "Beveiliging blad opheffen", "Opphev arkbeskyttelse", "Nie chroń arkusza", "Deprotejare foaie", 
"Снять защиту листа", "Ta bort bladskydd", "Tablo Korumasını Kaldır"}; 

/**
 * Unlike the protect dialog's label, this one does not mark the password optional;
 * passwordLabels[i] pairs with titles[i].
 */
static final String[] passwordLabels={"Password:", "Senha:", "密码:", "密碼:", "Heslo:", "Adgangskode:", "Kennwort:", "Contraseña:", "Salasana:", 
"Mot de passe:", "Jelszó:", "Password:", "パスワード：", "암호:", "Wachtwoord:", "Passord:", "Hasło:", "Parolă:", "Пароль:", "Lösenord:", "Parola:"}; 
}

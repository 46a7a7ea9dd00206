/*
 * Holds the localized title and password-field label for a sheet-protection dialog, 21 entries per
 * array in the same language order.
 */
package uk.solveza.spreadce;

class ProtectSheetLabels {
static final String[] titles={"Protect Sheet", "Proteger Planilha", "保护工作表", "保護工作表", "Uzamknout list", "Beskyt ark", "Blatt schützen", 
"Proteger hoja", "Suojaa taulukko",  "Protéger la feuille", "Lapvédelem", "Proteggi foglio", "シートの保護", "시트 보호", "Blad beveiligen", 
"Beskytt ark", "Chroń arkusz", "Protejare foaie", "Защитить лист", "Skydda blad", "Sayfayı Koru"}; 

/**
 * Each label marks the password as optional, unlike the plain password label of the unprotect
 * dialog; index i pairs with titles[i].
 */
static final String[] passwordLabels={"Password (optional):", "Senha (opcional):", "密码（可选）:", "密碼(可省略):", "Heslo (nepovinné):", 
"Adgangskode (valgfri):", "Kennwort (optional):", "Contraseña (opcional):", "Salasana (ei pakollinen):", "Mot de passe (facultatif):", 
"Jelszó (nem kötelezõ):", "Password (facoltativa):", "パスワード (省略可)：", "암호(옵션):", "Wachtwoord (optioneel):", "Passord (valgfritt):", 
"Hasło (opcjonalnie):", "Parolă (opţional):", "Пароль (не обязателен):", "Lösenord (fakultativ):", "Parola (isteğe bağlı):"}; 
}

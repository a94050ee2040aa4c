/*
 * Fills the shared message table in JrMsgs with German texts for numeric database error and
 * warning codes. One static method allocates two parallel arrays of 192 slots, one of int codes
 * and one of strings, and stores them in JrMsgs._codes and JrMsgs._msgs. It then writes one code
 * and its text per step, so the code at index i belongs to the text at index i. Entries run in
 * strictly ascending code order: the negative error codes come first and the positive codes
 * follow. Texts keep numbered slots such as %1 and %2 as literal characters, and no formatting
 * happens here.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;

// Messages/Warnings for German locale
public final class JrMsgsDE implements SQLCode {

  // load error messages
  static void loadErrMsgs() throws JniException {
    // Both locals start as null so the compiler accepts their use after the try block, because by
    // Java's definite-assignment rules the allocations may not have completed when the catch path
    // falls through.
    String[] msgs = null;
    int[] code = null;
    try {
      // The size 192 equals the number of code and text pairs written below, slots 0 through 191.
      // Adding an entry without raising both sizes makes the last store throw
      // ArrayIndexOutOfBoundsException. Removing one leaves the final slot with code 0 and a null
      // text.
      msgs = new String[192];
      // Both arrays must have the same length, because a code and its text are tied together only
      // by a shared index.
      code = new int[192];
    } catch(OutOfMemoryError e) {
      // A failed allocation is passed to JniException.outOfMemory instead of escaping as an
      // OutOfMemoryError, and the method declares JniException for this path.
      JniException.outOfMemory();
    }
    // The arrays are handed to JrMsgs before they are filled. Because these are the same array
    // objects, every store below reaches JrMsgs._msgs and JrMsgs._codes without a second
    // assignment. A repeated call replaces both fields with newly allocated arrays.
    JrMsgs._msgs = msgs;
    // _codes[i] is the code for _msgs[i]. No map or other structure links the two, only the
    // position.
    JrMsgs._codes = code;
    // idx is advanced only in the text store, after the code store at the same index, so each pair
    // lands in one slot. The first pair, for example, goes to index 0 and leaves idx at 1 for the
    // next code.
    int idx = 0;

    // Slot 0 holds the smallest code, -1740. Every following code is larger than the one before
    // it, with no repeats, so a new entry belongs at the position its code falls in this order.
    code[idx] = -1740;
    // These literals contain umlauts and the letter ß, so the source must be compiled with an
    // encoding that matches the file. Otherwise these characters are stored garbled in every
    // affected message.
    msgs[idx++] = "Verschlüsselungs-DLL %1 konnte nicht geladen werden: Versionskonflikt";

    code[idx] = -1625;
    msgs[idx++] = "Die Bereitstellungsdatei der UltraLite-Datenbank ist ungültig (Code: %1, Datei: %2)";

    code[idx] = -1506;
    msgs[idx++] = "Unbekannte Kollatierung '%1'";

    code[idx] = -1498;
    msgs[idx++] = "'%1' ist eine unbekannte Eigenschaft";

    code[idx] = -1497;
    // A text may hold several numbered slots. This one uses %1 for the status and %2 for its
    // value, in the order they appear in the sentence.
    msgs[idx++] = "Synchronisation ist fehlgeschlagen, da MobiLink den Authentifizierungsstatus '%1' mit Wert '%2' zurückgegeben hat";

    code[idx] = -1496;
    msgs[idx++] = "LOAD TABLE-Fehler: Ungültiger Inhalt in Zeile %1 der Datendatei gefunden";

    code[idx] = -1453;
    msgs[idx++] = "Räumliche Spalte '%1' kann nicht in einen Primärschlüssel oder eindeutigen Index einbezogen werden";

    code[idx] = -1444;
    msgs[idx++] = "Transformation von SRID %1 zu %2 wird nicht unterstützt.";

    code[idx] = -1409;
    msgs[idx++] = "Unbekanntes räumliches Bezugssystem (%1)";

    code[idx] = -1382;
    msgs[idx++] = "Download ist aufgrund eines ungültigen oder nicht unterstützten Zeilenwerts fehlgeschlagen";

    code[idx] = -1377;
    msgs[idx++] = "Zeit für die SYNCHRONIZE-Anweisung ist abgelaufen";

    code[idx] = -1328;
    msgs[idx++] = "Tabelle '%1' muss synchronisiert werden, um in Publikation '%2' zu sein";

    code[idx] = -1315;
    // The backslash-escaped double quotes become plain quote characters in the stored text.
    msgs[idx++] = "In der Skriptdatei fehlt der \"go\"-Befehl für die Anweisung in einer eigenen Zeile";

    code[idx] = -1313;
    msgs[idx++] = "Maximale Zeichenfolgenlänge überschritten";

    code[idx] = -1305;
    // This entry uses three slots, %1 to %3, within one sentence.
    msgs[idx++] = "MobiLink-Kommunikationsfehler, Code: %1, Parameter: %2, Systemcode: %3";

    code[idx] = -1277;
    msgs[idx++] = "Parameter '%1' kann nicht Null sein";

    code[idx] = -1267;
    msgs[idx++] = "Ereignisparameter '%1' nicht gefunden";

    code[idx] = -1266;
    msgs[idx++] = "Keine Benachrichtigung innerhalb des Zeitablaufs in der Warteschlange '%1'";

    code[idx] = -1265;
    msgs[idx++] = "Ereignisobjekt namens '%1' ist bereits vorhanden";

    code[idx] = -1264;
    msgs[idx++] = "Ereignisobjektname '%1' ist nicht gültig";

    code[idx] = -1263;
    msgs[idx++] = "Warteschlange '%1' für die Ereignisbenachrichtigung nicht gefunden";

    code[idx] = -1230;
    msgs[idx++] = "Zu viele offene Cursor";

    code[idx] = -1224;
    msgs[idx++] = "Synchronisationsprofil '%1' hat ungültigen Parameter '%2'";

    code[idx] = -1223;
    msgs[idx++] = "Synchronisationsprofil '%1' ist bereits vorhanden";

    code[idx] = -1217;
    msgs[idx++] = "Synchronisationsprofil '%1' nicht gefunden";

    code[idx] = -1198;
    // This text encloses %1 in escaped double quotes, while most other entries enclose a slot in
    // single quotes.
    msgs[idx++] = "Benutzer \"%1\" ist bereits vorhanden";

    code[idx] = -1186;
    msgs[idx++] = "Validierung der Datenbankseite ist fehlgeschlagen mit Code: %1";

    code[idx] = -1185;
    msgs[idx++] = "Indexvalidierung für Tabelle %1, Index %2 ist fehlgeschlagen, Code: %3";

    code[idx] = -1138;
    msgs[idx++] = "Die Spiegeldatei '%1' passt nicht zu Datenbank '%2'";

    code[idx] = -1132;
    msgs[idx++] = "Maximale Zeilengröße für Tabelle '%1' würde überschritten";

    code[idx] = -1118;
    msgs[idx++] = "Die entfernte MobiLink-ID kann nicht geändert werden, wenn der Status des letzten Uploads unbekannt ist";

    code[idx] = -1117;
    msgs[idx++] = "Eine Zeile kann nicht gespeichert werden, da sie die Seitengröße der Datenbank überschreitet";

    code[idx] = -1111;
    msgs[idx++] = "Informationen für die Synchronisation wurden nicht übergeben";

    code[idx] = -1110;
    msgs[idx++] = "UltraLite kann nicht synchronisiert werden, weil bereits eine Synchronisation läuft";

    code[idx] = -1109;
    msgs[idx++] = "Der angeforderte Vorgang kann nicht ausgeführt werden, weil diese Datenbank eine schlüssellose Chiffrierung verwendet";

    code[idx] = -1107;
    msgs[idx++] = "Zu viele Referenzen auf ein BLOB";

    code[idx] = -1106;
    msgs[idx++] = "Zu viele Publikationen für Vorgang angegeben";

    code[idx] = -1104;
    msgs[idx++] = "Zu viele Datenbankbenutzer angemeldet";

    code[idx] = -1103;
    msgs[idx++] = "Kein Teil-Download gefunden";

    code[idx] = -1102;
    msgs[idx++] = "Download kann nicht erneut versucht werden, weil Upload noch nicht abgeschlossen ist";

    code[idx] = -1101;
    msgs[idx++] = "Spalte '%1' ist nicht Teil eines Indexes in der sie beinhaltenden Tabelle";

    code[idx] = -1100;
    msgs[idx++] = "Vorgang fehlgeschlagen, weil Typ von Spalte '%1' Datenströme nicht unterstützt";

    code[idx] = -1092;
    msgs[idx++] = "Die Methode, die Sie aufzurufen versuchten, wurde nicht für Ihre Anwendung aktiviert";

    code[idx] = -1053;
    msgs[idx++] = "'%1' ist ein ungültiger Wert für '%2'";

    // The three codes -1006, -1005 and -1004 are stored as separate pairs that share the same
    // leading sentence and differ only in the reason after the colon.
    code[idx] = -1006;
    msgs[idx++] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' ist keine gültige Datenbankdatei";

    code[idx] = -1005;
    msgs[idx++] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' wurde mit einer anderen Softwareversion erstellt";

    code[idx] = -1004;
    msgs[idx++] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' ist keine Datenbank";

    code[idx] = -1002;
    msgs[idx++] = "Die Option '%1' ist nicht bekannt";

    code[idx] = -984;
    msgs[idx++] = "Verschlüsselungs-DLL konnte nicht initialisiert werden: '%1'";

    code[idx] = -975;
    msgs[idx++] = "Falsche Datenträger-ID für '%1'";

    code[idx] = -974;
    msgs[idx++] = "Datei-I/O für '%1' fehlgeschlagen";

    code[idx] = -973;
    msgs[idx++] = "Die Zeichenfolge ist zu lang (%1)";

    code[idx] = -960;
    msgs[idx++] = "Dekomprimierungsfehler: %1";

    code[idx] = -959;
    msgs[idx++] = "Komprimierungsfehler: %1";

    code[idx] = -956;
    msgs[idx++] = "Informationen für Synchronisation sind unvollständig oder ungültig, prüfen Sie '%1'";

    code[idx] = -955;
    msgs[idx++] = "Diese Verbindung ist bereits vorhanden";

    code[idx] = -954;
    msgs[idx++] = "Die Datenbank '%1' wurde nicht gefunden";

    code[idx] = -953;
    msgs[idx++] = "Ein Schema-Upgrade ist derzeit nicht gestattet";

    code[idx] = -952;
    msgs[idx++] = "Status des letzten Synchronisations-Uploads ist unbekannt";

    code[idx] = -937;
    msgs[idx++] = "Ungültige Referenz oder Operationen im Zusammenhang mit Integritätsregel '%1'";

    code[idx] = -934;
    msgs[idx++] = "Angegebene Datenbank konnte nicht gestartet werden: Server muss einem Upgrade unterzogen werden, um die Datenbank %1 zu starten";

    code[idx] = -929;
    msgs[idx++] = "Integritätsregel '%1' nicht gefunden";

    code[idx] = -908;
    msgs[idx++] = "Ungültiger Vorgang für ein geschlossenes Objekt";

    code[idx] = -895;
    msgs[idx++] = "Verschlüsselungsfehler: %1";

    code[idx] = -876;
    msgs[idx++] = "Client hat keinen Speicher mehr";

    // %1 here starts the text instead of sitting inside quotes, so the stored message begins with
    // the slot marker itself.
    code[idx] = -873;
    msgs[idx++] = "%1 gab mehrere Ergebnismengen zurück";

    code[idx] = -863;
    msgs[idx++] = "Gruppierte Abfrage enthält mehr als eine unterschiedliche Aggregatfunktion";

    code[idx] = -861;
    msgs[idx++] = "Aggregatausdruck '%1' enthält mehrere Spalten, von denen eine oder mehrere äußere Referenzen darstellen";

    code[idx] = -857;
    msgs[idx++] = "Synchronisation aufgrund eines Fehlers auf dem MobiLink-Server fehlgeschlagen: %1";

    code[idx] = -853;
    msgs[idx++] = "Cursor nicht in einem gültigen Status";

    code[idx] = -851;
    msgs[idx++] = "Entschlüsselungsfehler: %1";

    code[idx] = -840;
    msgs[idx++] = "Fehlerhafter oder fehlender Chiffrierschlüssel";

    code[idx] = -839;
    msgs[idx++] = "Download wegen Konflikt mit bestehenden Zeilen in Tabelle '%1' fehlgeschlagen (Zeile: %2)";

    code[idx] = -831;
    msgs[idx++] = "Definition für Alias '%1' muss vor seiner ersten Referenz stehen";

    code[idx] = -830;
    msgs[idx++] = "Alias '%1' ist nicht eindeutig";

    code[idx] = -822;
    msgs[idx++] = "Tabelle '%1' ist bereits einbezogen";

    code[idx] = -817;
    msgs[idx++] = "Zu viele temporäre Tabellen in der Verbindung";

    code[idx] = -816;
    msgs[idx++] = "Angegebene Datenbankdatei wird bereits verwendet";

    code[idx] = -813;
    msgs[idx++] = "FOR UPDATE wurde fälschlicherweise für einen READ ONLY-Cursor angegeben.";

    code[idx] = -812;
    msgs[idx++] = "Die SELECT-Liste für die abgeleitete Tabelle '%1' enthält keine mit '%2' übereinstimmenden Ausdrücke";

    code[idx] = -794;
    msgs[idx++] = "Synchronisationsserver konnte das Einlesen der Daten nicht festschreiben";

    code[idx] = -771;
    msgs[idx++] = "Ereignis '%1' nicht gefunden";

    code[idx] = -760;
    msgs[idx++] = "Ungültiger SQL-Bezeichner";

    code[idx] = -749;
    msgs[idx++] = "Merkmal steht bei UltraLite nicht zur Verfügung";

    code[idx] = -739;
    msgs[idx++] = "db_init wurde nicht aufgerufen, oder der Aufruf von db_init ist fehlgeschlagen";

    code[idx] = -735;
    msgs[idx++] = "Ungültiger Parameter";

    code[idx] = -689;
    msgs[idx++] = "Eingabeparameter-Index außerhalb des zulässigen Bereichs";

    code[idx] = -685;
    msgs[idx++] = "Ressource-Governor für '%1' überschritten";

    code[idx] = -683;
    msgs[idx++] = "Cursorname '%1' existiert bereits";

    code[idx] = -678;
    msgs[idx++] = "Indexname '%1' ist mehrdeutig";

    code[idx] = -651;
    msgs[idx++] = "Versuchtes Löschen der Datenbank '%1' fehlgeschlagen";

    code[idx] = -650;
    msgs[idx++] = "Indextyp-Angabe von '%1' ist ungültig";

    code[idx] = -645;
    msgs[idx++] = "Datenbankerstellung ist fehlgeschlagen: %1";

    code[idx] = -644;
    msgs[idx++] = "Ungültige Datenbank-Seitengröße";

    code[idx] = -642;
    msgs[idx++] = "Ungültiger SQL-Deskriptorname";

    code[idx] = -641;
    msgs[idx++] = "Zuordnungsfehler";

    code[idx] = -640;
    msgs[idx++] = "Ungültiger Deskriptor-Index";

    code[idx] = -638;
    msgs[idx++] = "Zeichenfolgendaten rechtsseitig gekürzt";

    code[idx] = -628;
    msgs[idx++] = "Nullteilungsfehler";

    code[idx] = -624;
    msgs[idx++] = "Ausdruck hat einen nicht unterstützten Datentyp";

    code[idx] = -621;
    msgs[idx++] = "'%1' konnte in der dynamischen Bibliothek '%2' nicht gefunden werden";

    code[idx] = -620;
    msgs[idx++] = "Dynamische Bibliothek '%1' konnte nicht geladen werden";

    code[idx] = -604;
    msgs[idx++] = "Ein DBSpace hat seine maximale Dateigröße erreicht";

    code[idx] = -602;
    msgs[idx++] = "Kein Zugriff auf Datei '%1' - %2";

    // The slot of any entry is its position in this sequence. For example, -309 is the 105th pair
    // written and therefore lands at index 104.
    code[idx] = -309;
    msgs[idx++] = "Speicherfehler - Transaktion wurde zurückgesetzt";

    code[idx] = -305;
    msgs[idx++] = "I/O-Fehler %1 - Transaktion wurde zurückgesetzt";

    code[idx] = -301;
    msgs[idx++] = "Interner Datenbankfehler %1 - Transaktion wurde zurückgesetzt";

    // %1 fills the whole remainder of the sentence after the dash, so this entry carries no fixed
    // detail of its own.
    code[idx] = -300;
    msgs[idx++] = "Laufzeit-SQL-Fehler - %1";

    code[idx] = -299;
    msgs[idx++] = "Anweisung vom Benutzer unterbrochen";

    code[idx] = -298;
    msgs[idx++] = "Zwei aktive Datenbankanforderungen wurden versucht";

    code[idx] = -281;
    msgs[idx++] = "Tabelle '%1' hat Publikationen";

    code[idx] = -280;
    msgs[idx++] = "Publikation '%1' nicht gefunden";

    code[idx] = -251;
    msgs[idx++] = "Fremdschlüssel '%1' für Tabelle '%2' dupliziert einen bestehenden Fremdschlüssel";

    code[idx] = -250;
    msgs[idx++] = "Bezeichner '%1' ist zu lang";

    code[idx] = -214;
    msgs[idx++] = "Tabelle wird benutzt";

    code[idx] = -210;
    msgs[idx++] = "Benutzer '%1' hat die Zeile in '%2' gesperrt";

    code[idx] = -208;
    msgs[idx++] = "Zeile seit dem letzten Lesen geändert - Vorgang abgebrochen";

    code[idx] = -207;
    msgs[idx++] = "Falsche Anzahl von Werten für INSERT";

    code[idx] = -201;
    msgs[idx++] = "Ungültige Einstellung für Option '%1'";

    code[idx] = -200;
    msgs[idx++] = "Ungültige Option '%1' - keine PUBLIC-Einstellung vorhanden";

    code[idx] = -199;
    msgs[idx++] = "INSERT/DELETE auf Cursor kann nur eine Tabelle ändern";

    code[idx] = -198;
    msgs[idx++] = "Primärschlüssel in der Tabelle '%1' wird vom Fremdschlüssel '%2' in der Tabelle '%3' referenziert";

    code[idx] = -197;
    msgs[idx++] = "Keine aktuelle Cursorzeile";

    code[idx] = -196;
    msgs[idx++] = "Index '%1' für Tabelle '%2' würde nicht eindeutig sein";

    code[idx] = -195;
    msgs[idx++] = "Spalte '%1' in Tabelle '%2' kann nicht NULL sein";

    code[idx] = -194;
    msgs[idx++] = "Kein Primärschlüsselwert für Fremdschlüssel '%1' in Tabelle '%2'";

    code[idx] = -193;
    msgs[idx++] = "Primärschlüssel für Tabelle '%1' ist nicht eindeutig: Primärschlüsselwert ('%2')";

    code[idx] = -190;
    msgs[idx++] = "Ausdruck kann nicht aktualisiert werden";

    code[idx] = -187;
    msgs[idx++] = "Unzulässiger Cursorvorgang wurde versucht";

    code[idx] = -186;
    msgs[idx++] = "Unterabfrage kann nicht mehr als eine Zeile zurückgeben";

    code[idx] = -183;
    msgs[idx++] = "Index '%1' kann nicht gefunden werden";

    code[idx] = -181;
    msgs[idx++] = "Keine Indikator-Variable für NULL-Ergebnis geliefert";

    code[idx] = -180;
    msgs[idx++] = "Cursor nicht offen";

    code[idx] = -172;
    msgs[idx++] = "Cursor bereits geöffnet";

    code[idx] = -170;
    msgs[idx++] = "Cursor wurde nicht deklariert";

    code[idx] = -163;
    msgs[idx++] = "Abgeleitete Tabelle '%1' hat keinen Namen für die Spalte %2";

    code[idx] = -162;
    // With %1 through %4, this entry has the most slots of any text in the table.
    msgs[idx++] = "Konvertierung von %1 in %2 nicht möglich. Ein fehlerhafter Wert wurde für Spalte '%3' in der Zeile %4 der Datendatei übergeben";

    code[idx] = -158;
    msgs[idx++] = "Wert %1 für Ziel außerhalb des Bereichs";

    code[idx] = -157;
    msgs[idx++] = "Konvertierung von %1 in %2 nicht möglich";

    code[idx] = -156;
    msgs[idx++] = "Ungültiger Ausdruck bei '%1'";

    code[idx] = -155;
    msgs[idx++] = "Ungültige Hostvariable";

    code[idx] = -154;
    msgs[idx++] = "Falsche Anzahl von Parametern für Funktion '%1'";

    code[idx] = -153;
    msgs[idx++] = "SELECT-Listen in UNION, INTERSECT oder EXCEPT passen längenmäßig nicht zueinander";

    code[idx] = -152;
    msgs[idx++] = "Ungültige ORDER BY-Angabe";

    code[idx] = -151;
    msgs[idx++] = "Unterabfrage nur in einem Element der SELECT-Liste zulässig";

    code[idx] = -150;
    msgs[idx++] = "Ungültiger Gebrauch einer Aggregatfunktion";

    code[idx] = -149;
    msgs[idx++] = "Funktion oder Spaltenreferenz auf '%1' muss auch in einer GROUP BY-Klausel erscheinen";

    code[idx] = -148;
    msgs[idx++] = "Unbekannte Funktion '%1'";

    code[idx] = -145;
    msgs[idx++] = "Fremdschlüsselname '%1' nicht gefunden";

    code[idx] = -144;
    msgs[idx++] = "Spalte '%1' in mehr als einer Tabelle gefunden oder mehrmals in der SELECT-Liste verwendet - Korrelationsname erforderlich";

    code[idx] = -143;
    msgs[idx++] = "Spalte '%1' nicht gefunden";

    code[idx] = -141;
    msgs[idx++] = "Tabelle '%1' nicht gefunden";

    code[idx] = -140;
    msgs[idx++] = "Benutzer-ID '%1' ist nicht vorhanden";

    code[idx] = -134;
    msgs[idx++] = "Funktion '%1' ist nicht eingerichtet";

    code[idx] = -132;
    msgs[idx++] = "Fehler in der SQL-Anweisung";

    code[idx] = -131;
    // The three slots are separated only by spaces, with quotes around the first one alone.
    msgs[idx++] = "Syntaxfehler bei '%1' %2 %3";

    code[idx] = -130;
    msgs[idx++] = "Ungültige Anweisung";

    code[idx] = -127;
    msgs[idx++] = "Änderung der Spalte in einem Index nicht möglich";

    code[idx] = -126;
    msgs[idx++] = "Tabelle kann nicht zwei Primärschlüssel haben";

    code[idx] = -121;
    msgs[idx++] = "Berechtigung verweigert: %1";

    code[idx] = -118;
    msgs[idx++] = "Tabelle '%1' hat keinen Primärschlüssel";

    code[idx] = -113;
    msgs[idx++] = "Spalte '%1' im Fremdschlüssel hat eine andere Definition als der Primärschlüssel";

    code[idx] = -112;
    msgs[idx++] = "Tabelle hat bereits einen Primärschlüssel";

    code[idx] = -111;
    msgs[idx++] = "Indexname '%1' ist nicht eindeutig";

    code[idx] = -110;
    msgs[idx++] = "Element '%1' ist bereits vorhanden";

    code[idx] = -108;
    msgs[idx++] = "Verbindung nicht gefunden";

    code[idx] = -106;
    msgs[idx++] = "Transaktionslogdatei kann nicht geöffnet werden - %1.";

    code[idx] = -103;
    msgs[idx++] = "Ungültige Benutzer-ID bzw. ungültiges Kennwort";

    code[idx] = -102;
    msgs[idx++] = "Grenzwert für Anzahl der Verbindungen zum Datenbankserver überschritten";

    code[idx] = -101;
    msgs[idx++] = "Keine Verbindung zu einer Datenbank vorhanden";

    code[idx] = -96;
    msgs[idx++] = "Datenbankserver läuft bereits";

    code[idx] = -95;
    msgs[idx++] = "Fehler bei der syntaktischen Analyse:  %1";

    code[idx] = -87;
    msgs[idx++] = "Zum Start des Servers ist der Datenbankname erforderlich";

    code[idx] = -86;
    msgs[idx++] = "Nicht genügend Speicher zum Starten";

    code[idx] = -82;
    msgs[idx++] = "Angegebene Datenbank konnte nicht gestartet werden: %1";

    code[idx] = -78;
    msgs[idx++] = "Dynamischer Speicher erschöpft während %1";

    // This is the last negative code. The 177 error entries occupy slots 0 to 176, and this pair
    // is written to slot 176.
    code[idx] = -75;
    msgs[idx++] = "Angeforderter Start/Stopp der Datenbank abgelehnt";

    // The positive codes begin here. Code 100 sits in slot 177, and the 15 slots from 177 to 191
    // hold the remaining entries, all with codes above zero.
    code[idx] = 100;
    msgs[idx++] = "Zeile nicht gefunden";

    code[idx] = 101;
    msgs[idx++] = "Wert abgeschnitten";

    code[idx] = 111;
    msgs[idx++] = "Anweisung kann nicht ausgeführt werden";

    code[idx] = 130;
    msgs[idx++] = "Eine Zeile wurde gelöscht, da sie nicht in das neue Schema-Format konvertiert werden konnte.";

    code[idx] = 137;
    // Like most entries below code 200, this positive code carries a complete sentence, with %1
    // naming the affected table.
    msgs[idx++] = "Zeile wurde aus Tabelle %1 gelöscht, um referenzielle Integrität zu bewahren";

    code[idx] = 139;
    msgs[idx++] = "Option '%1' mehr als einmal angegeben";

    code[idx] = 143;
    msgs[idx++] = "Erneuter Versuch, von einer beschädigten Seite zu lesen (Seite '%1')";

    code[idx] = 144;
    msgs[idx++] = "Spiegeldatei erfordert höheren checksum_level-Wert";

    code[idx] = 145;
    msgs[idx++] = "Download von zwei Zeilen mit demselben Primärschlüssel für Tabelle '%1'";

    code[idx] = 146;
    msgs[idx++] = "Warteschlange '%1' für die Ereignisbenachrichtigung ist voll, Benachrichtigung verworfen";

    code[idx] = 147;
    msgs[idx++] = "Ereignisbenachrichtigung verloren auf Warteschlange '%1'";

    code[idx] = 148;
    // Codes 146, 147 and 148 all refer to an event-notification queue named by %1, while -1263
    // earlier in the table uses a similar text for a negative code.
    msgs[idx++] = "Warnung: Warteschlange '%1' für die Ereignisbenachrichtigung nicht gefunden";

    code[idx] = 150;
    msgs[idx++] = "Datenbank enthält keine zu synchronisierenden Tabellen";

    code[idx] = 151;
    msgs[idx++] = "UltraLite hat die Datenbank(en) beim Start wiederhergestellt.";

    // This final pair fills slot 191, the last of the 192 slots, and leaves idx at 192, equal to
    // the array length. The whole text after the fixed prefix is the slot %1.
    code[idx] = 200;
    msgs[idx++] = "Warnung: %1";
  }
}

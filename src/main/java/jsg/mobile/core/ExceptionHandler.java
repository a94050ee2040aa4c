/*
 * Appends exception reports to a text file in a folder under the public Documents directory, and
 * can show a toast naming that folder. Each report has a header line with a timestamp and the
 * caller's origin, then the exception, then its stack frames, then a blank line.
 */
package jsg.mobile.core;

import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class ExceptionHandler
{

    // ============================================ Exception HANDLER ============================================ \\

    public static void handle(Exception e, boolean silent, String callerOrigin)
    {
        // Speicherordner definieren
        File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/WR_Mobil_ErrorLog");
        // Ordner erstellen, falls er nicht existiert
        if (!documentsDir.exists()) {
            // The folder is created on first use; a failed mkdirs is not checked and would make
            // the FileWriter below fail.
            documentsDir.mkdirs();
        }

        // Datei erstellen
        File errorFile = new File(documentsDir, "error.txt");

        // Opening in append mode keeps earlier reports. A write failure is only printed to stderr,
        // and the toast is still shown.
        try (FileWriter fw = new FileWriter(errorFile, true);
             PrintWriter pw = new PrintWriter(fw)) {

            // Füge Beginn-Trenner mit Timestamp hinzu
            pw.println("=== ERROR @ " + getCurrentTimestamp() + " with: " + callerOrigin + " ===");
            // Exception-Nachricht
            pw.println(e);
            // Stack Trace (manuelle Formatierung)
            for (StackTraceElement element : e.getStackTrace()) {
                pw.println("    at " + element.toString());
            }
            // Leerzeile als End-Trenner
            pw.println();

        } catch (Exception e2) {
            System.err.println("Fehler beim Schreiben des Log-Files: " + e2.getMessage());
        }

        // Optional: Toast anzeigen (wenn nicht silent)
        if (!silent) {
            Toast.makeText(App.getInstance(),
                          "Ein Fehler ist aufgetreten. Wird gespeichert unter: " + documentsDir,
                          Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the message and stack trace to the console as well, then writes the file silently
     * with origin UNKNOWN.
     */
    public static void handle(Exception e) {
        // Standard: silent = true
        System.err.println(e.getMessage());
        e.printStackTrace();
        handle(e, true, "UNKNOWN");
    }

    private static String getCurrentTimestamp() {
        // Uses the pattern year-month-day hour:minute:second in the default locale; a new
        // formatter is built on each call.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(new java.util.Date());
    }
}

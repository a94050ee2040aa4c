/*
 * Formats synchronization and stream options as name=value; pairs appended to a caller's
 * StringBuffer, so toString and appendOptions elsewhere build one option string by calling these
 * helpers in sequence.
 */
package com.sap.ultralitejni17.implementation;

// Helpers that format sync and stream options as name=value; pairs.

public class JniSyncProfile {

    static void appendBooleanOption(StringBuffer buf, String name,
            boolean truth_value) {
        // A false flag writes nothing, so only "name=true;" can ever appear.
        if (truth_value) {
            buf.append(name);
            buf.append('=');
            buf.append(truth_value);
            buf.append(';');
        }
    }

    static void appendIntOption(StringBuffer buf, String name, int value) {
        buf.append(name);
        buf.append('=');
        buf.append(value);
        buf.append(';');
    }

    static void appendStringOption(StringBuffer buf, String name, String value) {
        // Null means unset and is omitted; an empty string still yields "name=;".
        if (value == null) {
            return;
        }
        buf.append(name);
        buf.append('=');
        if (value.length() == 0) {
            buf.append(';');
            return;
        }
        boolean needs_escaping = false;
        char escape_char = 0;
        for (int i = 0; i < value.length(); i++) {
            // A space, semicolon or open parenthesis forces quoting: the value is wrapped in
            // single quotes if it contains a double quote, otherwise in double quotes, e.g. a b
            // becomes name="a b";.
            if (" ;(".indexOf(value.charAt(i)) != -1) {
                needs_escaping = true;
                if (value.indexOf('\"') != -1) {
                    escape_char = '\'';
                }
                else {
                    escape_char = '\"';
                }
                break;
            }
        }

        // An unquoted value starting with a quote is wrapped in the other quote, e.g. 'x becomes
        // "'x".
        if (!needs_escaping && value.charAt(0) == '\'') {
            needs_escaping = true;
            escape_char = '\"';
        }
        if (!needs_escaping && value.charAt(0) == '\"') {
            needs_escaping = true;
            escape_char = '\'';
        }
        if (needs_escaping) {
            buf.append(escape_char);
            buf.append(value);
            buf.append(escape_char);
        }
        else {
            buf.append(value);
        }
        buf.append(';');
    }

}

/*
 * Space-delimited tokenizer for MultiAutoCompleteTextView that finds a word the same way
 * CodeTokinizer does, but adds a space after a chosen completion only when built with bln_AddSpace
 * true; the no-argument constructor leaves it false.
 */
package jsg.mobile.core.system.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import jsg.mobile.core.system.Str;

public class SearchTokinizer implements MultiAutoCompleteTextView.Tokenizer {

    protected boolean bln_AddSpace;

    public SearchTokinizer() {

    }

    public SearchTokinizer(boolean bln_AddSpace) {
        this.bln_AddSpace = bln_AddSpace;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Example: "foo ba" with the cursor at 6 walks back over "ba" to 4, the token start.
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // Returns the first space at or after the cursor, or the text length when none follows.
        int i = cursor;
        int len = text.length();
        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // Skips trailing spaces when measuring the token, but the whole text, spaces included, is
        // what gets returned or extended.
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        } else {
            // Spans from the original text are copied over its first text.length() characters, so
            // styling stays where it was and any added space carries none.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(
                        Str.combine(text, bln_AddSpace ? " " : ""));
                TextUtils.copySpansFrom((Spanned) text,
                        0,
                        text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                // Plain text gets the same optional space, with no spans to keep.
                return Str.combine(text, bln_AddSpace ? " " : "");
            }
        }
    }

}

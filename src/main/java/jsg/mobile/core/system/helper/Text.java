/*
 * Builds a string in a StringBuilder through chained calls: append and newLine add the string form
 * of each argument, set starts over, and rows adds one formatted entry per list item. An optional
 * side buffer gathers pieces that writeBuffer joins with a separator into the content. escape
 * returns the built text with backslashes, quotes and control characters escaped.
 */
package jsg.mobile.core.system.helper;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.Str;

public class Text {
    protected StringBuilder content;
    protected List<String> buffer;

    public Text(Object... content) {
        append(content);
    }

    public static Text lines(Object... lines) {
        return new Text(Str.lines(lines));
    }

    public static String combine(Object... content) {
        return new Text(content).toString();
    }

    /**
     * The formatter gets each item with its index and the list size, e.g. index 2 and size 3 for
     * the last of three.
     */
    public <T> Text rows(List<T> children, Formatter<T> formatter) {
        for (int i = 0; i < children.size(); i++) {
            content.append(formatter.get(children.get(i), i, children.size()));
        }
        return this;
    }

    public Text set(Object... content) {
        this.content = new StringBuilder();
        return append(content);
    }

    public Text append(Object... content) {
        if (this.content == null) {
            this.content = new StringBuilder();
        }
        for (Object i : content) {
            // A null argument is appended as the text "null", as StringBuilder.append(Object)
            // does.
            this.content.append(i);
        }
        return this;
    }

    public Text newLine(Object... content) {
        return append(content).append("\n");
    }

    public Text openBuffer() {
        buffer = new ArrayList<>();
        return this;
    }

    /**
     * openBuffer must come first; the buffer is null before it and after closeBuffer.
     */
    public Text appendToBuffer(Object... content) {
        StringBuilder sb = new StringBuilder();
        for (Object i : content) {
            sb.append(i);
        }
        this.buffer.add(sb.toString());
        return this;
    }

    public boolean isEmpty() {
        return content == null || content.length() == 0;
    }

    /**
     * Leaves an empty buffer open, so more pieces can be gathered and written with another
     * separator.
     */
    public Text writeBuffer(Object sep) {
        this.content.append(Str.listValues(sep, buffer));
        buffer = new ArrayList<>();
        return this;
    }

    public Text closeBuffer() {
        buffer = null;
        return this;
    }

    @Override
    public String toString() {
        return content.toString();
    }

    public static String escape(Object... content) {
        // The backslash is replaced first, so backslashes added by the later replacements are not
        // doubled.
        return new Text(content).toString()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\b", "\\b")         // 0x08
                .replace("\f", "\\f")         // 0x0c
                .replace("\n", "\\n")         // 0x0a
                .replace("\r", "\\r")         // 0x0d
                .replace("\t", "\\t")         // 0x09
                ;
    }

    public interface Formatter<T> {
        String get(T selected, int index, int max);
    }
}

/*
 * Splits a string at its first paren or brace group: the text before the opener becomes the base,
 * and the text between the opener and its matching closer becomes the sublist. For
 * "opt(a(b)c)rest" this gives "opt" and "a(b)c", and the text after the closer goes into neither.
 * Only the paren fields of UtParser are set.
 */
package com.sap.ultralitejni17.support;

// Extracts a sublist marked by parens or braces
public class UtSublistParser extends UtParser {

    private String  _sublist;
    private String  _sublistBase;

    public UtSublistParser(String s) {
        super(s);
        _source         = s;
        open_parens     = "({";
        close_parens    = ")}";
    }

    // Search for an open brace / paren and copy it and its
    // contents
    public int detachSublist() {
        // Scanning starts from the current cursor, which a finished call leaves on the closing
        // character, but the base is always cut from the start of the string.
        int level = 0;
        int sublistBegin = -1;
        _sublistBase = _source;
        _sublist = null;
        int j = -1;         // index of the open paren kind, -1 outside parens
        while (true) {
            if (j >= 0) {               // inner most matching parens
                // An opener without a matching closer clears both results and returns
                // STRING_PARSE_UNMATCHED_QUOTE; with no opener at all, the base is the whole
                // string and the sublist is null.
                if (atEOS()) {
                    _sublistBase = null;
                    _sublist = null;
                    return STRING_PARSE_UNMATCHED_QUOTE;
                }
                if (_source.charAt(_nextPos) == open_parens.charAt(j)) {
                    ++level;
                } else if (_source.charAt(_nextPos) == close_parens.charAt(j)) {
                    --level;
                    if (level == 0) {
                        int sublistEnd = _nextPos;
                        _sublist = _source.substring(sublistBegin, sublistEnd);
                        break;
                    }
                }
            } else {
                if (atEOS()) {
                    break;
                }
                j = findChar(_source.charAt(_nextPos), open_parens );
                if (j >= 0) {
                    _sublistBase = _source.substring(0, _nextPos);
                    sublistBegin = _nextPos+1;
                    _nextPos = sublistBegin;
                    level = 1;
                    continue;
                }
            }
            ++_nextPos;
        }
        if (_sublistBase == null) {
            _sublistBase = _source;
        }
        return STRING_PARSE_SUCCESS;
    }

    public String  getSublist() {
        return _sublist;
    }

    public String  getSublistBase() {
        return _sublistBase;
    }
}

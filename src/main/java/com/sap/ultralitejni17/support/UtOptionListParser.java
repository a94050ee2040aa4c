/*
 * Reads name=value pairs separated by ';' by resetting the inherited UtParser delimiter fields
 * before each of its two token reads. The name stops at '=' or '#' and is never quoted; the value
 * stops at ';' and may be quoted or wrapped in parens or braces. Results stay in _name and _value
 * for the getters.
 */
package com.sap.ultralitejni17.support;

public class UtOptionListParser extends UtParser
{
    private String _name, _value;

    private static String EMPTY_STR = "";
    private static String VALUE_FOLLOWING = " \n\r\t";
    private static String VALUE_PRECEDING = " =\n\r\t";
    private static String VALUE_CLOSE_QUOTES = "\'\"";
    private static String VALUE_OPEN_QUOTES = "\'\"";
    private static String VALUE_CLOSE_PARENS = ")}";
    private static String VALUE_OPEN_PARENS = "({";
    private static String VALUE_TERMS = ";";
    private static String NAME_FOLLOWING = " \n\r\t";
    private static String NAME_PRECEDING = " ;\n\r\t";
    private static String NAME_TERMS = "=#";

    public String
    getName()
    {
        return _name;
    }

    public String
    getValue()
    {
        return _value;
    }

    public UtOptionListParser( String source )
    {
        super(source,null,null,null,null,null);
    }

    public int
    parseNextNameValuePair()
    {
        terminators = NAME_TERMS;
        skip_preceding = NAME_PRECEDING;
        skip_following = NAME_FOLLOWING;
        open_quotes = EMPTY_STR;
        close_quotes = EMPTY_STR;
        open_parens = EMPTY_STR;
        close_parens = EMPTY_STR;
        // Text that runs to the end with no '=' is a bare name: for "a=1; flag", the second call
        // saves "flag" in _errorToken and returns 3, the STRING_PARSE_NAME_ONLY value.
        if (super.parseNextToken() == STRING_PARSE_AT_EOS) {
            if (_token != null && _token.length() > 0) {
                _errorToken = _token;
                return 3; // Name Only in value list
            } else {
                return STRING_PARSE_AT_EOS;
            }
        }
        _name = _token;
        terminators = VALUE_TERMS;
        skip_preceding = VALUE_PRECEDING;
        skip_following = VALUE_FOLLOWING;
        open_quotes = VALUE_OPEN_QUOTES;
        close_quotes = VALUE_CLOSE_QUOTES;
        open_parens = VALUE_OPEN_PARENS;
        close_parens = VALUE_CLOSE_PARENS;
        int rc = super.parseNextToken() ;
        // A value that ends the string still counts as found; any other code, such as an unclosed
        // paren, is passed back with _value left as it was.
        if (rc == STRING_PARSE_AT_EOS || rc == STRING_PARSE_SUCCESS ) {
            _value = _token;
            return STRING_PARSE_SUCCESS;
        }
        return rc;
    }
}

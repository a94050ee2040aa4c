/*
 * Splits one string into tokens using a cursor, _nextPos, which each parseNextToken call moves
 * past the token it reads. The delimiter sets are protected fields, so subclasses can fill them or
 * swap them between calls. They must be strings, possibly empty, before parsing, since they are
 * searched with indexOf. Each call leaves its result in _token and returns a STRING_PARSE code; an
 * unbalanced paren also leaves the rest of the text in _errorToken.
 */
package com.sap.ultralitejni17.support;

public class UtParser {

    public static final int STRING_PARSE_SUCCESS         = 0; 
    public static final int STRING_PARSE_UNMATCHED_QUOTE = 1; 
    public static final int STRING_PARSE_AT_EOS          = 2;
    public static final int STRING_PARSE_NAME_ONLY       = 3; 

    /**
     * Fixed at construction and 0 for a null source, so a null source reads as already at its end.
     */
    private int          _len;
    protected int        _nextPos;                          // start of next token
    protected String     _source;                           // parsed string
    protected String     _token;                            // last parsed token
    protected String     _errorToken;                       // unparsed token after UNMATCHED_QUOTE
    protected String     skip_preceding;                    //  characters to skip before a token
    protected String     skip_following;                    //  characters to skip after a token
    protected String     terminators;                       //  token terminating characters
    /**
     * Matched by position with close_quotes: the quote at index j is closed by
     * close_quotes.charAt(j).
     */
    protected String     open_quotes;                       //  converter's open quote pairs
    protected String     close_quotes;                      //  converter's close quote pairs
    /**
     * Paren pairs are matched by position like the quotes; when both are empty, no nesting is
     * tracked.
     */
    protected String     open_parens;
    protected String     close_parens;


                                            //  search a string for a character
    protected static int findChar(int ch, String s) {/*{{{*/
        // Returns the index of ch in s, or -1; callers use that index to pick the matching close
        // character.
        return s.indexOf(ch);
    }/*}}}*/
                                             //  test whether a character occurs in a string
   private static boolean
    isChar(int ch, String s) {/*{{{*/
        return s.indexOf((char)ch) != -1; 
    }/*}}}*/

    private void
    skipChars(String s) {/*{{{*/
        while((!atEOS()) && isChar(_source.charAt(_nextPos), s)) {
            ++_nextPos;
        }
    }/*}}}*/

    private void
    skipToChar(int ch) {/*{{{*/
        while((!atEOS()) && _source.charAt(_nextPos) != ch) {
            ++_nextPos;
        }
    }/*}}}*/

    protected boolean
    atEOS() {/*{{{*/
        return _nextPos >= _len;
    }/*}}}*/

    protected
    UtParser( String source ) {/*{{{*/
        _source     = source;
        _len        = ( source == null ) ? 0 : source.length();
        _nextPos    = 0;
    }/*}}}*/

    public
    UtParser( String source, 
                String skip_from_beginning, 
                String skip_from_end, 
                String dividers, 
                String converters_open, 
                String converters_close ) {/*{{{*/
        _source         = source;
        _len            = ( source == null ) ? 0 : source.length();
        _nextPos        = 0;
        skip_preceding  = skip_from_beginning;
        skip_following  = skip_from_end;
        terminators     = dividers;
        open_quotes     = converters_open;
        close_quotes    = converters_close;
        open_parens     = "";
        close_parens    = "";
    }/*}}}*/

    public String
    getErrorToken() {
        return _errorToken;
    }

    protected int
    parseNextToken() {/*{{{*/
        if (atEOS()) {
            // After a trailing terminator, as in "a,", one extra empty token is returned and the
            // cursor moves past _len, so the next call yields a null token.
            if (_nextPos > 0&& _nextPos == _len) {  // The last terminating character terminated an empty token
                char c = _source.charAt(_nextPos-1);
                if (findChar(c,terminators) >= 0) {
                    _token = "";
                    _nextPos++;
                    return STRING_PARSE_AT_EOS ;
                }
            }
            _token = null;                          // no more tokens
            return STRING_PARSE_AT_EOS ;
        }
                                                //skip token's preceding chars
        skipChars(skip_preceding);
        int begin_token = _nextPos;
        if ( atEOS() ) {
            _token = "";                            //nothing here but skippables
            return STRING_PARSE_AT_EOS ;
        }
        
        // try a quoted token first
        boolean quoted_done = false;                // quoted token fully parsed
        boolean terminated = false;                 // token was ended by a terminator
        // A quoted token drops its quotes and keeps any spaces and terminators inside them; with
        // no closing quote the scan reaches the end, and the unquoted pass below takes the rest as
        // the token, opening quote included.
        int j = findChar(_source.charAt(_nextPos), open_quotes);
        if ( j >= 0 ) {
            ++_nextPos;
            skipToChar(close_quotes.charAt(j));
            if ( !atEOS() ) {
                _token = _source.substring(begin_token+1,_nextPos);
                ++_nextPos;
                skipChars(skip_following);
                if ( atEOS() ) {
                    quoted_done = true;
                } else {
                    if (findChar(_source.charAt(_nextPos), terminators) >= 0) {
                        ++_nextPos;
                        quoted_done = true;
                        terminated = true;
                    } else {
                        // Text after the closing quote that is neither skippable nor a terminator,
                        // as in "a"b, sends the whole run back to the unquoted pass, and the token
                        // then keeps its quotes.
                        _nextPos = begin_token;         // reparse...
                    }
                }
            }
        }
        // A terminator ends the token only outside parens, so "f(a,b),c" yields "f(a,b)"; inside a
        // group only the same opening kind nests, and only its own closer lowers the depth.
        if ( !quoted_done) {
            // j is the index of the current paren kind, -1 outside parens
            j = -1;
            int level = 0;
            while (true) {
                if ( j < 0 ) {
                    int end_token;
                    if (atEOS()) {
                        end_token = _nextPos;
                    } else if (findChar(_source.charAt(_nextPos), terminators) >= 0) {
                        end_token = _nextPos;
                        ++_nextPos;
                        terminated = true;
                    } else {
                        // look for parens
                        j = findChar(_source.charAt(_nextPos), open_parens);
                        if ( j >= 0 ) {
                            level = 1;
                        }
                        ++_nextPos;
                        continue;
                    }
                    // Trims trailing skip_following characters from the end of the token only, not
                    // from its inside.
                    while(end_token > begin_token && 
                                isChar(_source.charAt(end_token-1), skip_following)) {
                        --end_token;
                    }
                    _token = _source.substring(begin_token,end_token);
                    break;
                }
                if (atEOS()) {
                    _token = null;              // UNMATCHED_QUOTE
                    _errorToken = _source.substring(begin_token);
                    return STRING_PARSE_UNMATCHED_QUOTE ;
                }
                if (_source.charAt(_nextPos) == open_parens.charAt(j)) {
                    ++level;
                } else if (_source.charAt(_nextPos) == close_parens.charAt(j) && --level == 0) {
                    j = -1;                     // left the outermost paren
                }
                ++_nextPos;
            }
        }
        // AT_EOS is returned whenever input ran out without a terminator, even when the token is
        // non-empty, so callers check _token to tell a last token from none.
        if (atEOS() && !terminated ) {
            return STRING_PARSE_AT_EOS;
        }
        return STRING_PARSE_SUCCESS ;
    }/*}}}*/
}

package com.sap.ultralitejni17.support;

/**
 * Splits on commas, trimming whitespace, and accepts single or double quoted items.
 */
public class UtCommaListParser extends UtParser {
    private static String DEFAULT_SKIP_PRECEDING  = " \n\r\t";
    private static String DEFAULT_SKIP_FOLLOWING  = " \n\r\t";
    private static String DEFAULT_TERMINATORS     = ",";
    private static String DEFAULT_OPEN_QUOTES     = "\"\'";
    private static String DEFAULT_CLOSE_QUOTES    = "\"\'";

    //  create a parser using the default set of delimiters and quotes.
    public UtCommaListParser(String s) {
        super(s,DEFAULT_SKIP_PRECEDING,
                DEFAULT_SKIP_FOLLOWING,
                DEFAULT_TERMINATORS,
                DEFAULT_OPEN_QUOTES,
                DEFAULT_CLOSE_QUOTES);
    }

      //  get the most recently parsed token, if it was valid
    public String getToken() {
        return _token;
    }
                                                //parse another token, empty tokens included
    public int parseNextBlankToken() {
        int result = super.parseNextToken();
        if ( result == STRING_PARSE_AT_EOS) {
                                                //return what was left, if it was anything      
            if ( getToken() != null) {
                return STRING_PARSE_SUCCESS;
            } else {
                return STRING_PARSE_AT_EOS;
            }
        }
        return result;
    }
                                                //parse another non-empty token.
    public int parseNextToken() {
        int result;
        do {
            result = super.parseNextToken();
        } while(result == STRING_PARSE_SUCCESS && getToken().length() == 0);
        
        if ( result == STRING_PARSE_AT_EOS) {
                                                //return what was left, if it was non-zero
            String           token  = getToken();
            // An empty last item is treated as end of input, not a token.
            if ( token != null && token.length() > 0) {
                return STRING_PARSE_SUCCESS;
            } else {
                return STRING_PARSE_AT_EOS;
            }
        }
        return result;
    }

}

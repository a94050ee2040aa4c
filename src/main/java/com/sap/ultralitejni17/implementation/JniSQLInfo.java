package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLInfo;

/**
 * Provides the details of a warning or an exception.
 *
 * <p>Represents a SQL error. Objects based on this class are created internally.<br>
 * Use <code>getSQLCode</code> to retrieve the error code.
 * Use <code>getMessage</code> to retrieve the error message.
 * If a warning occurred, use <code>getSQLCount</code> to retrieve
 * the resulting SQL count.
 * If the exception or warning has parameters associated with it,
 * use <code>getParameterCount</code> to determine the number of parameters,
 * and then <code>getParameter</code> to retrieve each parameter individually.</p>
 */
public final class JniSQLInfo implements SQLInfo {

    /**
     * The error, warning, or notification code associated with this <code>JniSQLInfo</code> object.
     */
    private int _code;

    /**
     * The SQL count value associated with this <code>JniSQLInfo</code> object.
     */
    private int _count;

    /**
     * An array of parameters associated with this <code>JniSQLInfo</code> object.
     */
    private String [] _params;

    /**
     * The message associated with this <code>JniSQLInfo</code> object.
     */
    private String _message;

    /**
     * Creates a <code>JniSQLInfo</code> object.
     * <p>An appropriate message is generated using the parameters passed.</p>
     * <p>The three parameters <code>parm1</code>, <code>parm2</code>,
     * and <code>parm3</code> are used as substitutions for
     * wild card strings (such as <strong>%1</strong>)
     * within the message.</p>
     *
     * @param code The code associated with the exception or warning.
     * @param count The count (number of rows affected) associated with the exception or warning.
     * @param parm1 The first parameter associated with the exception or warning.
     * @param parm2 The second parameter associated with the exception or warning.
     * @param parm3 The third parameter associated with the exception or warning.
     */
    protected JniSQLInfo(int code, int count, String parm1, String parm2, String parm3) {

        this._code  = code;
        this._count = count;
        // All three parameters are stored even when null, so _params always has length 3 and
        // getParameter accepts 1 to 3.
        this._params = new String[] {parm1, parm2, parm3};
        // The message is formatted once here with the parameters and count, so getMessage() never
        // rebuilds it.
        this._message = JniException.getErrorMessage(code,
            _params[0], _params[1], _params[2], count);
    }

    /**
     * Gets the message associated with this <code>JniSQLInfo</code> object.
     *
     * @return The message associated with this exception/warning.
     */
    public String getMessage() {
        return this._message;
    }

    /**
     * Gets a parameter in this <code>JniSQLInfo</code> object.
     *
     * <p>Returns one of the parameters (up to three)
     * associated with the warning or exception.</p>
     * <p><code>getParameter(short)</code> is designed to be
     * used in combination with the <code>getParameterCount()</code>
     * method.</p>
     *
     * @param parmNum The index of the parameter to retrieve.<br>
     *     Valid index values are 1, 2, and 3.
     * @return The parameter at index <code>parmNum</code>.
     * @throws IllegalArgumentException If <code>parmNum</code> falls outside acceptable range.
     */
    public String getParameter(short parmNum) {
        // parmNum is 1-based; 0, negative values or anything over 3 throw, while an in-range slot
        // that holds null returns null.
        if (parmNum > _params.length || parmNum < 1) {
            throw new IllegalArgumentException();
        }

        return _params[parmNum-1];
    }

    /**
     * Gets the parameter count in this <code>JniSQLInfo</code> object.
     *
     * <p>Returns the count of leading non-null parameters (up to three)
     * associated with the warning or exception.</p>
     * <p>For more information, see {@link JniSQLInfo#getParameter(short)}.</p>
     *
     * @return The count of parameters associated with the warning or exception.
     */
    public short getParameterCount() {
        short cnt;

        // Counting stops at the first null, so parameters (a, null, c) give a count of 1 even
        // though getParameter(3) returns c.
        for (cnt = 0;
             cnt < _params.length && _params[cnt] != null;
             cnt++)
        {
            /* do nothing */
        }

        return cnt;
    }

    /**
     * Gets the SQL code in this <code>SQLInfo</code> object.
     *
     * @return The SQL code associated with the warning or exception.
     */
    public int getSQLCode() {
        return this._code;
    }

    /**
     * Gets the SQL count in this <code>JniSQLInfo</code> object.
     *
     * <p>Returns the SQL count (number of rows affected) associated with this exception or warning.</p>
     *
     * @return The SQL count associated with this exception or warning.
     */
    public int getSQLCount() {
        return this._count;
    }
}

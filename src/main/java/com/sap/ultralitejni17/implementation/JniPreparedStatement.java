/*
 * Wraps a native prepared-statement handle, binding parameters and running the statement through
 * native methods. Each setter that takes a name looks up the index with getOrdinal and calls the
 * matching index setter, holding the lock on this object across both steps. Only one open result
 * set is tracked in _result_set: executeQuery refuses a second one, and resultSetClosed clears the
 * reference. Blob and clob parameters are written through stream objects that receive this
 * statement and an index.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.UUIDValue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;

final class JniPreparedStatement extends JniBase implements PreparedStatement {
    JniPreparedStatement(long handle) {
        super(handle);
    }

    private native JniResultSet ulcExecuteQuery() throws ULjException;
    private native void ulcSetDate(int param_id, java.util.Calendar value) throws ULjException;

    private native void ulcWriteColumnBytes(int column_id, byte[] bytes, int offset, int length) throws ULjException;
    private native void ulcWriteColumnChars(int column_id, byte[] bytes, int offset, int length) throws ULjException;
    private native void executeStatement() throws ULjException;

    /**
     * Order matters: the parent connection and this statement are checked first, then the open
     * result set is closed before the native statement, and last the reference is cleared.
     */
    public void close() throws ULjException
    {
        if (_parent != null) {
            ((JniConnection)_parent).verifyObjectAlive();
        }

        verifyObjectAlive();
        if (_result_set != null) {
            _result_set.close();
        }

        closeStatement();
        resultSetClosed();
    }
    public native void closeStatement() throws ULjException;
    /**
     * hasResultSet decides the path: a query opens and tracks a result set that the caller can
     * fetch with getResultSet, anything else runs executeStatement. The return value is true in
     * both cases.
     */
    public boolean execute() throws ULjException
    {
        verifyObjectAlive();
        if (hasResultSet())
        {
            executeQuery();
        }
        else
        {
            executeStatement();
        }
        
        return true;
    }
    public ResultSet executeQuery() throws ULjException
    {
        verifyObjectAlive();
        // A result set from an earlier query that is still open reports error -873, and
        // _result_set is left as it was.
        if (_result_set != null)
            JniException.throwException(-873);
        else {
            _result_set = ulcExecuteQuery();
            // Links the new result set back to this statement.
            _result_set.setPreparedStatement(this);
        }

        return _result_set;
    }
    public OutputStream getBlobOutputStream(int parameter_index)
       throws ULjException
    {
        verifyObjectAlive();
        return new JniBlobOutputStream(this, parameter_index);
    }
    public OutputStream getBlobOutputStream(String parameter_name)
       throws ULjException
    {
        // The lock makes the name lookup and the stream creation one step with respect to other
        // named-parameter calls on this object.
        synchronized (this) {
            return getBlobOutputStream(getOrdinal(parameter_name));
        }
    }
    public Writer getClobWriter(int parameter_index)
       throws ULjException
    {
        verifyObjectAlive();
        return new JniClobWriter(this, parameter_index);
    }
    public Writer getClobWriter(String parameter_name)
        throws ULjException
    {
        synchronized (this) {
            return getClobWriter(getOrdinal(parameter_name));
        }
    }
    public native int getOrdinal(String parameter_name) throws ULjException;
    public native short getParameterCount() throws ULjException;
    public native short getParameterType(int parameter_index) throws ULjException;
    public native String getPlan() throws ULjException;
    public String getPlanTree() throws ULjException
    {
        verifyObjectAlive();
        // Error -134 is reported through JniException.throwException without asking the native
        // side for a plan.
        JniException.throwException(-134);
        return null;
    }
    public ResultSet getResultSet() throws ULjException
    {
        verifyObjectAlive();
        return _result_set;
    }
    public native int getUpdateCount() throws ULjException;
    public native boolean hasResultSet() throws ULjException;
    void resultSetClosed()
    {
        _result_set = null;
    }
    public native void set(int parameter_index, double value)
        throws ULjException;
    public native void set(int parameter_index, float value)
        throws ULjException;
    public native void set(int parameter_index, int value)
        throws ULjException;
    public native void set(int parameter_index, long value)
        throws ULjException;
    public void set(int parameter_index, DecimalNumber value)
       throws ULjException
    {
        // Null becomes SQL NULL; any other value is bound as its string form.
        if (value == null) {
            setNull(parameter_index);
        } else {
            set(parameter_index, value.toString());
        }
    }
    public native void set(int parameter_index, String value)
        throws ULjException;
    public native void set(int parameter_index, UUIDValue value) throws ULjException;
    public void set(int parameter_index, Date value)
       throws ULjException
    {
        java.util.Calendar d;

        if (value == null) {
            setNull(parameter_index);
        } else {
            // The date goes through a GregorianCalendar, which uses the JVM's default time zone
            // and locale, before reaching native code.
            d = new java.util.GregorianCalendar();
            d.setTime(value);
            ulcSetDate(parameter_index, d);
        }
    }
    public native void set(int parameter_index, boolean value)
        throws ULjException;
    public native void set(int parameter_index, byte[] value)
        throws ULjException;
    public void set(String parameter_name, double value)
        throws ULjException
    {
        // The ordinal and the set run under the same lock, so a second thread using names on this
        // object cannot run between them.
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, float value)
        throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, int value)
        throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, long value)
       throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, DecimalNumber value)
       throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, String value)
       throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, UUIDValue value) throws ULjException {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, Date value)
        throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, boolean value)
       throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public void set(String parameter_name, byte[] value)
        throws ULjException
    {
        synchronized (this) {
            set(getOrdinal(parameter_name), value);
        }
    }
    public native void setNull(int parameter_index)
        throws ULjException;
    public void setNull(String parameter_name)
      throws ULjException
    {
        synchronized (this) {
            setNull(getOrdinal(parameter_name));
        }
    }

    /**
     * Native errors become IOException carrying only the message, since that is the checked
     * exception OutputStream and Writer methods declare.
     */
    void writeColumnBytes(int column_id, byte[] bytes, int offset, int length) throws
        IOException
    {
        try {
            ulcWriteColumnBytes(column_id, bytes, offset, length);
        }
        catch (ULjException e) {
            throw new IOException(e.getMessage());
        }
    }

    void writeColumnChars(int column_id, byte[] bytes, int offset, int length) throws
        IOException
    {
        try {
            ulcWriteColumnChars(column_id, bytes, offset, length);
        }
        catch (ULjException e)    {
            throw new IOException(e.getMessage());
        }
    }

    protected Object _parent;
    /**
     * Null when no query result is open; set by executeQuery and cleared by resultSetClosed and
     * close.
     */
    private JniResultSet _result_set;
}

package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ResultSetMetadata;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.UUIDValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p>Provides methods to access rows in a result set.</p>
 * @see ResultSet
 */
final class JniResultSet extends JniBase implements ResultSet {

    /**
     * <i>Private.</i>
     * <p>Cached <code>JniResultSetMetadata</code>.</p>
     */
    private JniResultSetMetadata _metadata;

    /**
     * <i>Private.</i>
     * <p>Owning <code>JniPreparedStatement</code>.</p>
     */
    private JniPreparedStatement _prep_stmt;

    /**
     * Creates a JniResultSet
     * @param handle Identifies the C++ class instance
     */
    JniResultSet(long handle) {
        // The handle is kept by JniBase; the owning statement is attached later through
        // setPreparedStatement, so close() before that call would dereference a null _prep_stmt.
        super(handle);
    }

    /**
     * <i>Private.</i>
     * <p>Closes the result set.</p>
     * @throws ULjException on error
     */
    private native void ulcClose() throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Gets count of columns in result set.</p>
     * @return result set count of columns
     */
    private native int ulcGetColumnCount() throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Fills the passed calendar with the date column value.</p>
     * @param ordinal ordinal position of column
     * @param java_util_calendar java.util.Calendar reference
     * @throws ULjException on error
     */
    private native void ulcGetDate(int ordinal, Calendar java_util_calendar) throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Get column's domain precision.</p>
     * <p>Valid for exact numeric data types.</p>
     * @param ordinal ordinal position of column
     * @return column's domain precision
     * @throws ULjException on error
     */
    private native short ulcGetDomainPrecision(int ordinal) throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Get column's domain scale.</p>
     * <p>Valid for exact numeric data types.</p>
     * @param ordinal ordinal position of column
     * @return column's domain scale
     * @throws ULjException on error
     */
    private native short ulcGetDomainScale(int ordinal) throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Gets column size for string/binary columns.</p>
     * @param ordinal ordinal position of the column
     * @return for string/binary columns, the size of the column in bytes
     * @throws ULjException on error
     */
    private native short ulcGetDomainSize(int ordinal) throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Gets column datatype.</p>
     * @param ordinal ordinal position of the column
     * @return column data type
     * @throws ULjException on error
     */
    private native short ulcGetDomainType(int ordinal) throws ULjException;

    /**
     * <i>Private.</i>
     * <p>Reads substring of String column value into bytes.</p>
     * <p><code>byte_offset</code> column value offset</p>
     * @param ordinal ordinal position of column
     * @param buffer byte array to receive substring bytes
     * @param byte_offset starting byte offset position
     * @param byte_length length to read
     * @return length bytes read
     * @throws ULjException on error
     */
    private native int ulcReadColumnBytes(int ordinal, byte [] buffer,
        int byte_offset, int byte_length) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean afterLast() throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean beforeFirst() throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     * @see <i>JniResultSetMetadata</i>
     */
    public void close() throws ULjException {
        // The result set and, when there is one, the parent connection are checked before the
        // native close, so a closed connection fails here instead of inside native code.
        verifyObjectAlive();

        if (_prep_stmt._parent != null) {
            ((JniConnection)_prep_stmt._parent).verifyObjectAlive();
        }

        // The native close runs first; if it throws, the statement is not told and _prep_stmt
        // stays set, so close() can be called again.
        ulcClose();

        // The owner is notified only after a successful native close, then the link is dropped, so
        // a second close() fails on the null _prep_stmt.
        _prep_stmt.resultSetClosed();
        _prep_stmt = null;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean first() throws ULjException;

    /**
     * <i>Package private.</i>
     * <p>Gets alias column table name.</p>
     * @param ordinal ordinal position of the column
     * @return alias table name or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getAliasName(int ordinal) throws ULjException {
        verifyObjectAlive();

        // Native code may return an empty string for "no alias table"; it is mapped to null, while
        // a null from native code passes through unchanged.
        String table = ulcGetAliasName(ordinal);
        return table != null && table.length() == 0 ? null : table;
    }

    /**
     * {@inheritDoc}
     *
     * @see <i>ULjException.errorBtAPI</i>
     * @throws ULjException on error
     */
    public InputStream getBlobInputStream(int ordinal) throws ULjException {
        verifyObjectAlive();
        // The stream is built on this result set and ordinal, so it reads from whatever row is
        // current when it is read, not when it is created.
        return new JniBlobInputStream(this, ordinal);
    }

    /**
     * {@inheritDoc}
     *
     * @see <i>ULjException.errorBtAPI</i>
     * @throws ULjException on error
     */
    public InputStream getBlobInputStream(String name) throws ULjException {
        verifyObjectAlive();
        // The name is resolved to an ordinal once, at creation; a failed lookup throws here,
        // before any stream exists.
        return new JniBlobInputStream(this, getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean getBoolean(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public boolean getBoolean(String name) throws ULjException {
        // Name-based getters resolve the ordinal natively on every call; callers reading many rows
        // may prefer to resolve it once and use the int overload.
        return this.getBoolean(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native byte[] getBytes(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public byte[] getBytes(String name) throws ULjException {
        return getBytes(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     *
     * @throws ULjException on error
     * @see <i>ULjException.errorBtAPI</i>
     */
    public Reader getClobReader(int ordinal) throws ULjException {
        verifyObjectAlive();
        // As with BLOB streams, the reader is tied to this result set and reads the row current at
        // read time.
        return new JniClobReader(this, ordinal);
    }

    /**
     * {@inheritDoc}
     *
     * @throws ULjException on error
     * @see <i>ULjException.errorBtAPI</i>
     */
    public Reader getClobReader(String name) throws ULjException {
        verifyObjectAlive();
        return new JniClobReader(this, getOrdinal(name));
    }

    /**
     * <i>Package private.</i>
     * <p>Gets the result set number of columns.</p>
     * @return number of columns
     * @throws ULjException on error
     */
    int getColumnCount() throws ULjException {
        verifyObjectAlive();
        return ulcGetColumnCount();
    }

    /**
     * <i>Package private.</i>
     * <p>Gets alias column correlation name.</p>
     * @param ordinal ordinal position of the column
     * @return alias correlation name, or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getCorrelationName(int ordinal) throws ULjException {
        verifyObjectAlive();

        // An empty correlation name is reported as null, matching the other alias-name getters.
        String corr = ulcGetCorrelationName(ordinal);
        return corr != null && corr.length() == 0 ? null : corr;
    }

    /**
     * {@inheritDoc}
     * @throws ULjException on error
     */
    public Date getDate(int ordinal) throws ULjException {

        // clear() empties every field, so fields the native call does not set stay unset instead
        // of holding the current time; a date-only column then yields midnight in the default time
        // zone.
        Calendar calendar = new GregorianCalendar();
        calendar.clear();

        // Native code fills the calendar in place; no alive check is done here, so a closed result
        // set is detected only by the native call.
        ulcGetDate(ordinal, calendar);

        // getTime() turns the filled fields into an instant using the calendar's default time
        // zone.
        return calendar.getTime();
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public Date getDate(String name) throws ULjException {
        return getDate(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     * @see <i>JniDecimalNumber</i>
     */
    public DecimalNumber getDecimalNumber(int ordinal) throws ULjException {

        // Determine widest value supported.
        //
        int precision = 1; // least valid default
        int scale = 0;

        // Each domain type code maps to the widest precision and scale its values can need, so the
        // JniDecimalNumber built below can hold any value of that column.
        switch(getDomainType(ordinal)) {
            // These type codes get precision 11 with scale 0.
            case 1:
            case 2:
            case 19:
            case 21:
            case 22:
                precision = 11;
                break;
            // These type codes get precision 22 with scale 0.
            case 20:
            case 23:
                precision = 22;
                break;
            // For this type code, precision and scale come from the column's declared domain
            // through the cached metadata.
            case 3: {
                ResultSetMetadata metadata = getResultSetMetadata();
                precision = metadata.getDomainPrecision(ordinal);
                scale = metadata.getDomainScale(ordinal);
                break;
            }
            // These type codes get a fixed 30 digits with 6 after the point.
            case 4:
            case 5:
                precision = 30;
                scale = 6;
                break;
            // For this type code, size is taken from the current value's text; for "123.45",
            // length 6 and the '.' at index 3 give scale 6-1-3 = 2 and precision 6.
            case 9:
                // Initialized with default values above.
                if(!isNull(ordinal)) {
                    String s = getString(ordinal);
                    for(int i = 0; i < s.length() ; i++) {
                        if(s.charAt(i) == '.') {
                            scale = s.length() - 1 - i;
                            break;
                        }
                    }
                    // Precision counts every character, including a point or sign, so it is never
                    // below the digit count; a NULL value keeps precision 1 and scale 0.
                    precision = s.length();
                }
                break;
            default:
                // Any other type code cannot be read as a decimal and raises error -157 with
                // "NUMERIC" as its parameter.
                throw new JniException(-157, "NUMERIC", null, null, null, -1);
        }

        // Create obj & extract data.
        //
        JniDecimalNumber dec_num = new JniDecimalNumber(precision, scale);
        // A NULL column returns an unset JniDecimalNumber, never null.
        if(!isNull(ordinal)) {
            // The value goes through its string form, so it must parse within the precision and
            // scale chosen above.
            dec_num.set(getString(ordinal));
        }

        return dec_num;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public DecimalNumber getDecimalNumber(String name) throws ULjException {
        return getDecimalNumber(getOrdinal(name));
    }

    /**
     * <i>Package private.</i>
     * <p>Gets column data type name.</p>
     * @param ordinal ordinal position of the column
     * @return column data type name
     * @throws ULjException on error
     */
    String getDomainName(int ordinal) throws ULjException {
        verifyObjectAlive();
        return ulcGetDomainName(ordinal);
    }

    /**
     * <i>Package private.</i>
     * <p>Get column's domain precision.</p>
     * <p>Valid only for exact numeric data types.</p>
     * @param ordinal ordinal position of the column
     * @return column's domain precision
     * @throws ULjException on error
     */
    short getDomainPrecision(int ordinal) throws ULjException {
        verifyObjectAlive();
        return ulcGetDomainPrecision(ordinal);
    }

    /**
     * <i>Package private.</i>
     * <p>Get column's domain scale.</p>
     * <p>Valid only for exact numeric data types.</p>
     * @param ordinal ordinal position of the column
     * @return column's domain scale
     * @throws ULjException on error
     */
    short getDomainScale(int ordinal) throws ULjException {
        verifyObjectAlive();
        return ulcGetDomainScale(ordinal);
    }

    /**
     * <i>Package private.</i>
     * <p>Gets column size for string/binary columns.</p>
     * @param ordinal ordinal position of the column
     * @return for string/binary columns, the size of the column in bytes
     * @throws ULjException on error
     */
    int getDomainSize(int ordinal) throws ULjException {
        verifyObjectAlive();
        return ulcGetDomainSize(ordinal);
    }

    /**
     * <i>Package private.</i>
     * <p>Gets column data type.</p>
     * @param ordinal ordinal position of the column
     * @return column data type
     * @throws ULjException on error
     */
    short getDomainType(int ordinal) throws ULjException {
        verifyObjectAlive();
        return ulcGetDomainType(ordinal);
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native double getDouble(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public double getDouble(String name) throws ULjException {
        return this.getDouble(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native float getFloat(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public float getFloat(String name) throws ULjException {
        return this.getFloat(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native int getInt(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public int getInt(String name) throws ULjException {
        return this.getInt(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native long getLong(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public long getLong(String name) throws ULjException {
        return this.getLong(getOrdinal(name));
    }

    /**
     * <p>Gets the ordinal position of a column within the current
     * result set.</p>
     *
     * @param name the column name
     * @return the ordinal position of a column within the current result set
     * @throws ULjException on error
     */
    public native int getOrdinal(String name) throws ULjException;

    /**
     * <i>Package private.</i>
     * <p>Gets alias column qualified name: table.column or user.table.column.</p>
     * @param ordinal ordinal position of column
     * @return alias qualified name or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getQualifiedName(int ordinal) throws ULjException {
        // An empty qualified name is reported as null.
        verifyObjectAlive();

        String qualified = ulcGetQualifiedName(ordinal);
        return qualified != null && qualified.length() == 0 ? null : qualified;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     * @see <i>JniResultSetMetadata</i>
     */
    public ResultSetMetadata getResultSetMetadata() throws ULjException {

        verifyObjectAlive();
        // The metadata object is created lazily and cached, so repeat calls return the same
        // instance; the alive check still runs on every call.
        JniResultSetMetadata meta = _metadata;

        if (meta == null) {
            meta = new JniResultSetMetadata(this);
            _metadata = meta;
        }

        return meta;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native long getRowCount(long max_count) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native int getSize(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public int getSize(String name) throws ULjException {
        return this.getSize(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native String getString(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public String getString(String name) throws ULjException {
        return this.getString(getOrdinal(name));
    }

    /**
     * <i>Package private.</i>
     * <p>Gets alias column table column name.</p>
     * @param ordinal ordinal position of the column
     * @return alias column table name, or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getTableColumnName(int ordinal) throws ULjException {
        verifyObjectAlive();

        // An empty table column name is reported as null.
        String column = ulcGetTableColumnName(ordinal);
        return column != null && column.length() == 0 ? null : column;
    }

    /**
     * <i>Package private.</i>
     * <p>Gets alias column source table name.</p>
     * @param ordinal ordinal position of the column
     * @return alias column source table name, or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getTableName(int ordinal) throws ULjException {
        verifyObjectAlive();

        // An empty source table name is reported as null.
        String table = ulcGetTableName(ordinal);
        return table != null && table.length() == 0 ? null : table;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native UUIDValue getUUIDValue(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public UUIDValue getUUIDValue(String name) throws ULjException {
        return this.getUUIDValue(getOrdinal(name));
    }

    /**
     * <i>Package private.</i>
     * <p>Gets alias column written name.</p>
     * <p>Returns written name or <code>null</code> for empty string.</p>
     * @param ordinal ordinal position of the column
     * @return alias column written name, or <code>null</code> for empty string
     * @throws ULjException on error
     */
    String getWrittenName(int ordinal) throws ULjException {
        verifyObjectAlive();

        // An empty written name is reported as null.
        String written = ulcGetWrittenName(ordinal);
        return written != null && written.length() == 0 ? null : written;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean isNull(int ordinal) throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public boolean isNull(String name) throws ULjException {
        return this.isNull(getOrdinal(name));
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean last() throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean next() throws ULjException;

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean previous() throws ULjException;

    /**
     * <i>Package private.</i>
     * <p>Reads substring of String column value into bytes.</p>
     * <p>byte_offset column value offset</p>
     *
     * @param ordinal ordinal position of the column
     * @param buffer byte array to receive substring bytes
     * @param byte_offset starting byte offset position
     * @param byte_length number of bytes to write to buffer
     * @return number of bytes read
     * @throws java.io.IOException on ULjException
     */
    int readColumnBytes(int ordinal, byte [] buffer,
        int byte_offset, int byte_length) throws IOException {

        // This is used by the BLOB and CLOB streams, which may only throw IOException; the
        // ULjException is rewrapped with its message only, and the cause and SQL code are not
        // kept.
        try {
            return ulcReadColumnBytes(ordinal, buffer, byte_offset, byte_length);

        } catch(ULjException sqle) {
            throw new IOException(sqle.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public native boolean relative(int offset) throws ULjException;

    /**
     * <i>Package private.</i>
     * <p>Sets owning prepared statement.</p>
     * @param prep_stmt prepared statement owner reference
     */
    void setPreparedStatement(JniPreparedStatement prep_stmt) {
        // This must be called before close(), which dereferences this owner without a null check.
        this._prep_stmt = prep_stmt;
    }

    /**
     * Gets alias column table name.
     * @param ordinal ordinal position of the column
     * @return alias column table name
     * @throws ULjException on error
     * @see <i>getAliasName(int ordinal)</i>
     */
    public native String ulcGetAliasName(int ordinal) throws ULjException;

    /**
     * Gets alias column correlation name.
     * @param ordinal ordinal position of the column
     * @return alias column correlation name
     * @throws ULjException on error
     * @see <i>getCorrelationName(int ordinal)</i>
     */
    public native String ulcGetCorrelationName(int ordinal) throws ULjException;

    /**
     * Gets the column data type name.
     * @param ordinal ordinal position of the column
     * @return column data type name
     * @throws ULjException on error
     * @see <i>getDomainName(int ordinal)</i>
     */
    public native String ulcGetDomainName(int ordinal) throws ULjException;

    /**
     * Gets alias column qualified name: table.column or user.table.column.
     * @param ordinal ordinal position of the column
     * @return alias column qualified name
     * @throws ULjException on error
     * @see <i>getQualifiedName(int ordinal)</i>
     */
    public native String ulcGetQualifiedName(int ordinal) throws ULjException;

    /**
     * Gets alias column table name.
     * @param ordinal ordinal position of the column
     * @return alias column table name
     * @throws ULjException on error
     * @see <i>getTableColumnName(int ordinal)</i>
     */
    public native String ulcGetTableColumnName(int ordinal) throws ULjException;

    /**
     * Gets alias column source table name.
     * @param ordinal ordinal position of the column
     * @return alias source table name
     * @throws ULjException on error
     * @see <i>getTableName(int ordinal)</i>
     */
    public native String ulcGetTableName(int ordinal) throws ULjException;

    /**
     * Gets alias column written name.
     * @param ordinal ordinal position of the column
     * @return alias written name
     * @throws ULjException on error
     * @see <i>getWrittenName(int ordinal)</i>
     */
    public native String ulcGetWrittenName(int ordinal) throws ULjException;
}

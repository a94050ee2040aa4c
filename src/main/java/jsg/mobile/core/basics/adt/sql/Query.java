package jsg.mobile.core.basics.adt.sql;

import java.io.Serializable;
import java.util.Locale;
import java.util.Set;

import jsg.mobile.core.system.Str;

/**
 * Holds an SQL statement together with its parameters and the results of its execution.
 */
public class Query implements Serializable {
    /**
     * Fields store both the statement being built and the outcome of running it, so one instance
     * is reused for the request and the result.
     */
    protected        boolean               bln_Failed      = false;
    protected        long                  lng_NanoSeconds = 0;
    protected        int                   int_UpdatedRows;
    protected        QueryType             qt_Type         = QueryType.NORMAL;
    protected        Exception             err_Exception;
    protected        QueryParam<?>[]       qp_Params;
    protected        StringBuilder         sb_Statement    = new StringBuilder();

    /**
     * Creates a new Query object.
     *
     * @param statement first portion of prepared DB Statement, following statements can be added by using the add(...) method
     */
    public Query(Object... statement) {
        // Each part is appended with its string form and no separator, so callers supply any
        // spaces between parts themselves.
        for (Object temp : statement) {
            sb_Statement.append(temp);
        }
    }

    /**
     * Helper method to build "in" statements.
     *
     * @param column Property set as string
     * @param set    Integer set to be in the statement
     *
     * @return String with statement
     */
    public static String createInStatement(String column, Set<Integer> set) {
        StringBuilder temp = new StringBuilder("(");
        // Despite its name, the flag is false only before the first element and is then set, so "
        // or " comes before every element except the first.
        boolean first = false;
        // An empty set yields "()", which is not a valid condition on its own.
        for (Integer num : set) {
            temp.append((first) ? " or " : "");
            temp.append(column);
            temp.append(" = ");
            // Integers are written with no quotes. Given column "id" and {1, 2}, the result is
            // "(id = 1 or id = 2)".
            temp.append(num);
            first = true;
        }
        return temp.append(")").toString();
    }

    /**
     * Helper method to build "in" statements.
     *
     * @param column Property set as string
     * @param set    Integer set to be in the statement
     *
     * @return String with statement
     */
    public static String createInStatement(String column, int... set) {
        StringBuilder temp = new StringBuilder("(");
        boolean first = false;
        // This loop works like the Set version but keeps the order of the varargs. Given "id" and
        // 3, 4, the result is "(id = 3 or id = 4)".
        for (int num : set) {
            temp.append((first) ? " or " : "");
            temp.append(column);
            temp.append(" = ");
            temp.append(num);
            first = true;
        }
        return temp.append(")").toString();
    }

    /**
     * Helper method to build "in" statements.
     *
     * @param column Property set as string
     * @param set    String set to be in the statement
     *
     * @return String with statement
     */
    public static String createInStatement(String column, String... set) {
        StringBuilder temp = new StringBuilder("(");
        boolean first = false;
        // A null element becomes the quoted text 'null', not SQL NULL, because String.valueOf
        // turns it into "null".
        for (String num : set) {
            temp.append((first) ? " or " : "");
            temp.append(column);
            temp.append(" = '");
            // quotes inside the value are doubled so it stays one SQL string literal
            temp.append(String.valueOf(num).replace("'", "''"));
            temp.append("'");
            first = true;
        }
        return temp.append(")").toString();
    }

    /**
     * Helper method to build "where" statements with "like" operator.
     *
     * @param column     Column for where statement
     * @param expression Expression as either string or numeric will be added without quotes
     *
     * @return String with statement
     */
    public static String createWhereLike(String column, Object expression) {
        return createWhere(column, Operators.LIKE, expression);
    }

    /**
     * Helper method to build "where" statements with "equals" operator.
     *
     * @param column     Column for where statement
     * @param expression Expression as either string or numeric will be added without quotes
     *
     * @return String with statement
     */
    public static String createWhereEquals(String column, Object expression) {
        return createWhere(column, Operators.EQU, expression);
    }

    /**
     * Helper method to build "where" statements with "variable" operator.
     *
     * @param column     Column for where statement
     * @param op         Comparator operator (Must be one of enum Operator)
     * @param expression Expression as either string or numeric will be added without quotes
     *
     * @return String with statement
     */
    public static String createWhere(String column, Operators op, Object expression) {
        // The column and expression go in as given with no quoting, so string values must already
        // carry their own quotes. Given "a", EQU and 5, the result is " (a = 5) ".
        return " (" + column + op + expression + ") ";
    }

    /**
     * Appends the given parts to the statement.
     *
     * @param statement portions of SQL statement
     *
     * @return Query with updated statement
     */
    public Query add(Object... statement) {
        for (Object temp : statement) {
            sb_Statement.append(temp);
        }
        return this;
    }

    /**
     * Replaces the SQL command.
     *
     * @param statement SQL statement
     * @return Query with updated statement
     */
    public Query setStatment(Object statement) {
        // This replaces the whole statement, where add(...) only appends to it.
        sb_Statement = new StringBuilder(Str.valueOf(statement));
        return this;
    }

    /**
     * Sets parameters of the Query.
     *
     * @param params SQL query parameters
     * @return Query with updated parameters
     */
    public Query setParameters(QueryParam<?>... params) {
        // The array is kept by reference and not copied. Passing no arguments stores an empty
        // array, so hasParameters() still returns true.
        qp_Params = params;
        return this;
    }

    /**
     * Sets type of the Query.
     *
     * @param type whether QueryType SYSTEM or NORMAL
     * @return Query with updated QueryType
     */
    public Query setType(QueryType type) {
        qt_Type = type;
        return this;
    }

    /**
     * Marks the the Query to have failed.
     *
     * @return Query with updated failed status
     */
    public Query markAsFailed() {
        bln_Failed = true;
        return this;
    }

    /**
     * Sets the occurred Exception of the Query.
     *
     * @param exception occurred Exception
     * @return Query with assigned Exception
     */
    public Query setException(Exception exception) {
        err_Exception = exception;
        return this;
    }

    /**
     * Sets the number of rows as updated by the Query.
     *
     * @param rows number of updated rows
     * @return Query with assigned updated rows
     */
    public Query setUpdatedRows(int rows) {
        int_UpdatedRows = rows;
        return this;
    }

    /**
     * Sets the execution time in nanoseconds for the Query.
     *
     * @param nanoseconds execution time in nanoseconds
     * @return Query with assigned execution time
     */
    public Query setExecutionTime(long nanoseconds) {
        lng_NanoSeconds = nanoseconds;
        return this;
    }

    /**
     * Returns the number of updated rows.
     *
     * @return Returns the number of updated rows
     */
    public int getUpdatedRows() {
        return int_UpdatedRows;
    }

    /**
     * Returns the execution time in nanoseconds.
     *
     * @return Returns the execution time in nanoseconds
     */
    public long getExecutionTime() {
        return lng_NanoSeconds;
    }

    /**
     * Returns the occurred Exception of the Query.
     *
     * @return Returns the occurred Exception
     */
    public Exception getException() {
        return err_Exception;
    }

    /**
     * Returns whether the Query has failed.
     *
     * @return Returns whether the Query has failed
     */
    public boolean hasFailed() {
        return bln_Failed;
    }

    /**
     * Returns whether the Query has query parameters.
     *
     * @return Returns whether the Query has query parameters
     */
    public boolean hasParameters() {
        return qp_Params != null;
    }

    /**
     * Returns query parameters.
     *
     * @return Return the query parameters
     */
    public QueryParam<?>[] getParams() {
        // Callers never get null back, since a query without parameters returns an empty array.
        return (qp_Params != null) ? qp_Params : new QueryParam<?>[0];
    }

    /**
     * Returns the type of Query.
     *
     * @return Returns whether type of Query
     */
    public QueryType getType() {
        return qt_Type;
    }

    /**
     * Returns whether the Query is "CREATE" statement.
     *
     * @return Returns whether Query is "CREATE" statement
     */
    public boolean isCreate() {
        return isStartedWith("CREATE");
    }

    /**
     * Returns whether the Query is "DROP" statement.
     *
     * @return Returns whether Query is "DROP" statement
     */
    public boolean isDrop() {
        return isStartedWith("DROP");
    }

    /**
     * Returns whether the Query is "INSERT" statement.
     *
     * @return Returns whether Query is "INSERT" statement
     */
    public boolean isInsert() {
        return isStartedWith("INSERT");
    }

    /**
     * Returns whether the Query is "UPDATE" statement.
     *
     * @return Returns whether Query is "UPDATE" statement
     */
    public boolean isUpdate() {
        return isStartedWith("UPDATE");
    }

    /**
     * Returns whether the Query is "DELETE" statement.
     *
     * @return Returns whether Query is "DELETE" statement
     */
    public boolean isDelete() {
        return isStartedWith("DELETE");
    }

    /**
     * Returns whether the statement is starting with given parameter.
     *
     * @return Returns whether Query is starting with given parameter
     */
    protected boolean isStartedWith(String start) {
        // Only the statement is upper-cased, so the prefix must be given in upper case. Leading
        // whitespace makes every check fail.
        return sb_Statement.toString().toUpperCase(Locale.ROOT).startsWith(start);
    }

    /**
     * Returns statement string.
     *
     * @return Returns the statement.
     */
    public String getStatment() {
        return sb_Statement.toString();
    }

    /**
     * Returns string of statement.
     *
     * @return Returns the statement.
     */
    @Override
    public String toString() {
        return getStatment();
    }

    /**
     * Returns a new Query whose first "select" is replaced by "select distinct".
     *
     * @return Returns the new Query.
     */
    public Query distinct() {
        // Only a lowercase "select" is matched, and replaceFirst treats it as a regex. The new
        // Query keeps no parameters, type or result state.
        return new Query(getStatment().replaceFirst("select", "select distinct"));
    }

    //______________________________________
    //______________________________________ Nested Enumerations.
    //

    /**
     * How the query can be used.
     */
    public enum QueryType {
        SYSTEM,
        NORMAL
    }

    /**
     * SQL Operators for common cases.
     */
    public enum Operators {

        /**
         * Each operator text carries its own surrounding spaces, so callers can concatenate it
         * directly.
         */
        AND(" and "), OR(" or "), EQU(" = "), LIKE(" like ");

        private String text;

        Operators(String txt) {
            text = txt;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

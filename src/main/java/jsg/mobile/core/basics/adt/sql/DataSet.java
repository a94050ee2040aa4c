/*
 * Holds a query result as a list of Entity rows plus a schema that maps column positions to column
 * names. Readers address a cell by row and either a column name, looked up directly in the row, or
 * a position, which is first translated to a name through the schema. sort reorders the rows in
 * place with a comparator chosen by SortType. toHtml and toString render the rows, and toHtml
 * walks the columns in schema order.
 */
package jsg.mobile.core.basics.adt.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;

public class DataSet extends ArrayList<Entity> {

    public enum SortType {
        DATE, NUMBER, TIMEOFDAY, TIMESTAMP, STRING
    }

    protected HashMap<Integer, String> hmp_Schema;
    protected HashMap<Integer, Integer> hmp_Domains;
    /**
     * Computed once when the set is built, and rows added later do not change it. While it is
     * true, getObject returns null for every row.
     */
    protected boolean bln_Empty;

    /**
     * The result has no rows and an empty schema, so getColumnCount returns 0 and getObject
     * returns null.
     */
    static public DataSet createEmptySet() {
        return new DataSet();
    }

    protected DataSet() {
        hmp_Schema = new HashMap<>();
        hmp_Domains = new HashMap<>();
        bln_Empty = true;
    }

    public DataSet(HashMap<Integer, String> hmp_Schema,
                   HashMap<Integer, Integer> hmp_Domains,
                   List<Entity> list) {
        this.hmp_Schema = hmp_Schema;
        this.hmp_Domains = hmp_Domains;
        addAll(list);
        bln_Empty = size() < 1;
    }

    public boolean notEmpty() {
        return !bln_Empty;
    }

    public HashMap<Integer, String> getSchema() {
        return hmp_Schema;
    }

    public int getRowCount() {
        return size();
    }

    public int getColumnCount() {
        return hmp_Schema.size();
    }

    public String getString(int row, String column) {
        return Str.eatNull(getSave(row, column));
    }

    public String getString(int row, int column) {
        return Str.eatNull(getSave(row, column));
    }

    /**
     * Only the upper row bound is checked. A row at or past size() yields null, while a negative
     * row makes get throw.
     */
    public Object getObject(int row, String column) {
        if (!bln_Empty && size() > row)
            return get(row).get(column);
        else
            return null;
    }

    /**
     * A position missing from the schema maps to a null name, and looking up that null key in the
     * row then yields null.
     */
    public Object getObject(int row, int column) {
        if (!bln_Empty && size() > row)
            return get(row).get(hmp_Schema.get(column));
        else
            return null;
    }

    /**
     * Exceptions from getObject, such as those from a negative row, go to ExceptionHandler and
     * become an empty string. A row past the end still yields null.
     */
    public Object getSave(int row, int column) {

        try {
            return getObject(row, column);

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        return "";
    }

    public Object getSave(int row, String column) {

        try {
            return getObject(row, column);

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        return "";
    }

    public HashMap<String, Object> getRow(int row) {
        return get(row);
    }

    /**
     * Flattens the row into alternating key and value entries in the map's iteration order before
     * handing them to the PropertyMap constructor, e.g. {a=1, b=2} becomes [a, 1, b, 2].
     */
    public PropertyMap<String, Object> getPropertyMap(int row){

        HashMap<String, Object> hmp_Data = get(row);
        Object[] os = new Object[hmp_Data.size()*2];

        int pos = 0;
        for (String key : hmp_Data.keySet()) {
            os[pos++] = key;
            os[pos++] = hmp_Data.get(key);
        }

        return new PropertyMap<>(os);
    }

    /**
     * The cast is unchecked, so a wrong type argument fails with ClassCastException where the
     * caller uses the result, not here.
     */
    public <T> T get(int row, int column) {
        return (T) getObject(row, column);
    }

    public <T> T get(int row, String column) {
        return (T) getObject(row, column);
    }

    public DataSet sort(String str_Column, boolean bln_Desc) {
        return sort(SortType.STRING, str_Column, bln_Desc);
    }

    /**
     * Sorts this set in place and returns it for chaining. Every SortType value assigns a
     * comparator in the switch.
     */
    public DataSet sort(SortType type, final String str_Column, final boolean bln_Desc) {

        Comparator<Entity> com = null;

        switch (type) {
            case DATE:
                com = new Comparator<Entity>() {
                    @Override
                    public int compare(Entity obj_1, Entity obj_2) {
                        long lng_DateOne, lng_DateTwo;

                        // Rows are ordered by the long that Dcx.parseDate produces from each cell,
                        // not by the cell text.
                        lng_DateOne = Dcx.parseDate(obj_1.get(str_Column));
                        lng_DateTwo = Dcx.parseDate(obj_2.get(str_Column));

                        // Equal dates return 0 before the direction test. Because Collections.sort
                        // is stable, tied rows keep their earlier order in both directions.
                        if (lng_DateOne == lng_DateTwo)
                            return 0;

                        if (bln_Desc) {

                            if (lng_DateOne < lng_DateTwo)
                                return 1;
                            else
                                return -1;
                        }

                        if (lng_DateOne > lng_DateTwo)
                            return 1;
                        else
                            return -1;
                    }
                };
                break;
            case NUMBER:
                com = new Comparator<Entity>() {
                    @Override
                    public int compare(Entity obj_1, Entity obj_2) {
                        // Descending order comes from swapping the arguments to compareNumbers,
                        // not from negating its result.
                        if (bln_Desc)
                            return compareNumbers(obj_2.getSave(str_Column), obj_1.getSave(str_Column));
                        else
                            return compareNumbers(obj_1.getSave(str_Column), obj_2.getSave(str_Column));
                    }
                };
                break;
            case TIMEOFDAY:
            case TIMESTAMP:
            case STRING:
                com = new Comparator<Entity>() {
                    // When bln_Desc is true this compares obj_2 to obj_1, giving descending string
                    // order, and false gives ascending. These types compare as strings.
                    @Override
                    public int compare(Entity obj_1, Entity obj_2) {
                        if (bln_Desc)
                            return obj_2.getSave(str_Column).compareTo(obj_1.getSave(str_Column));
                        else
                            return obj_1.getSave(str_Column).compareTo(obj_2.getSave(str_Column));
                    }
                };
                break;
        }

        Collections.sort(this, com);

        return this;
    }

    // Numbers sort before text, so a column mixing both still has one consistent order.
    private static int compareNumbers(String str_One, String str_Two) {
        // For example, "10" against "9" parses to 10.0 and 9.0 and gives a positive result, where
        // a string comparison would put "10" first. "abc" against "5" returns 1, and two
        // non-numeric values fall back to String.compareTo.
        Double d_One = toNumber(str_One), d_Two = toNumber(str_Two);
        if (d_One == null || d_Two == null)
            return d_One != null ? -1 : d_Two != null ? 1 : str_One.compareTo(str_Two);
        return Double.compare(d_One, d_Two);
    }

    private static Double toNumber(String str_Value) {
        // Whitespace is trimmed first, so " 3 " counts as 3.0. Text that Double.valueOf rejects
        // yields null and is treated as non-numeric.
        try { return Double.valueOf(str_Value.trim()); } catch (NumberFormatException ex) { return null; }
    }

    public String toHtml() {
        return toHtml(30);
    }

    public String toHtml(int int_StandardCellLenght) {

        String html = Str.combine("<style>\n",
                "   body{\n",
                "       margin: 0px;\n",
                "   }\n",
                "   table,tr,th,td{\n",
                "       border: 1px solid black;\n",
                "       border-collapse: collapse;\n",
                "   }\n",
                "   tr:nth-child(odd) {\n",
                "       background: #dddddd;\n",
                "   }\n",
                "   th,td{\n",
                "       padding: 5px;\n",
                "   }\n",
                "   th{\n",
                "       background-color: #808080;\n",
                "   }\n",
                "   div{\n",
                "       min-width: 200px;\n",
                "   }",
                "</style>");

        StringBuilder sbl_Buffer = new StringBuilder(Str.combine("<html><head>", html, "</head><body>", "<table>"));
        String str_CellType = "th";

        // Row -1 is the header row built from the schema names. The loop stops early if the thread
        // is interrupted, but the closing tags are still appended, so the markup stays closed and
        // simply lists fewer rows.
        for (int int_Row = -1; int_Row < size() && !Thread.currentThread().isInterrupted(); int_Row++) {
            sbl_Buffer.append("<tr>");
            // Cells use th for the header row and switch to td from the first data row on.
            if (int_Row == 0) str_CellType = "td";

            // Each row opens with a th cell holding the row index, which is blank in the header.
            if (int_Row==-1) sbl_Buffer.append(Str.combine("<th>", "", "</th>"));
            else sbl_Buffer.append(Str.combine("<th>", int_Row, "</th>"));

            // Positions run from 0 to the schema size minus one. A position with no schema entry
            // appends the text null as its header.
            for (int int_Column = 0; int_Column < hmp_Schema.size(); int_Column++) {
                sbl_Buffer.append("<");
                sbl_Buffer.append(str_CellType);
                sbl_Buffer.append(">");

                if (int_Row==-1) {
                    sbl_Buffer.append("<div>");
                     sbl_Buffer.append(hmp_Schema.get(int_Column));
                    sbl_Buffer.append("</div>");
                }
                else {
                    // The regex matches a literal backslash followed by n, so that two-character
                    // sequence is removed before the value goes through Str.trim with the cell
                    // length. Real newline characters are kept.
                    sbl_Buffer.append(Str.trim(int_StandardCellLenght, get(int_Row).getSave(hmp_Schema.get(int_Column)).replaceAll("\\\\n", "")));
                }

                sbl_Buffer.append("</");
                sbl_Buffer.append(str_CellType);
                sbl_Buffer.append(">");
            }

            sbl_Buffer.append("</tr>\n");
        }

        return sbl_Buffer.append("</table></body></html>").toString();
    }

    @Override
    public String toString() {

        StringBuilder sbl_Result = new StringBuilder();

        // Each row becomes one line of "key = value | " pairs, in the row's key iteration order.
        for (Entity entity : this) {

            for (String key : entity.keySet()) {
                sbl_Result.append(Str.combine(key, " = ", entity.get(key), " | "));
            }
            sbl_Result.append("\n");
        }

        return sbl_Result.toString();
    }
}

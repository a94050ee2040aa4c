package jsg.mobile.core.basics.adt;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.Str;

/**
 * <blockquote>
 * Array of data representation, could contain different data types but should be same over all dataset.
 * </blockquote>
 */
public class Table<D> extends Matrix<D> {

    protected List<String> list_Columns;

    public Table(String... array_ColumnNames) {
        super();
        this.setColumns(array_ColumnNames);
    }


    /**
     * Updates the header of the table.
     *
     * @param array_ColumnNames All of the columns to add.
     * @param <T>               Used Table implementation Y.
     *
     * @return Current table.
     */
    public <T extends Table> T setColumns(String... array_ColumnNames) {
        list_Columns = new ArrayList<>();
        for (String columnName : array_ColumnNames) {
            // A repeated name gets "_" plus nanoTime appended, so it stays unique but cannot be
            // looked up by its original name.
            if (list_Columns.contains(columnName))
                columnName = Str.combine(columnName, "_", System.nanoTime());
            list_Columns.add(columnName);
        }
        // The column count follows the header size; with no names it is clamped to 1.
        this.setColumnCount(list_Columns.size());
        return (T) this;
    }


    /**
     * Modifies the current elements with the given ones.
     *
     * @param int_Row     Target row.
     * @param columnName  Target column name.
     * @param dataElement New element to replace in the target position.
     * @param <T>         Inherited Table interface.
     *
     * @return Current matrix updated.
     */
    public <T extends Table> T set(int int_Row, String columnName, D dataElement) {
        // An unknown name gives index -1, which lands in the previous row or, for row 0, fails at
        // index -1.
        this.set(int_Row, list_Columns.indexOf(columnName), dataElement);
        return (T) this;
    }


    /**
     * Gets a global object from the dataset.
     *
     * @param int_Row    Target value row on the matrix.
     * @param columnName Target value column name.
     *
     * @return Target object, if exists.
     */
    public D get(int int_Row, String columnName) {
        // An unknown name gives index -1: the last cell of the previous row, or null for row 0.
        return this.get(int_Row, list_Columns.indexOf(columnName));
    }

    /**
     * Converts this to a table-like string for easy debugging.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Row -1 prints the header, and each cell is fitted to 30 characters.
        for (int in = -1; in < this.getRowCount(); in++) {
            for (int can = 0; can < this.getColumnCount(); can++) {
                if (in < 0) {
                    builder.append(Str.toLenght(list_Columns.get(can), 30, " "));
                } else {
                    builder.append(Str.toLenght(this.get(in, can), 30, " "));
                }
            }
            builder.append("\n");
        }
        return builder.toString();
    }

}

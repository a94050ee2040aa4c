package jsg.mobile.core.basics.adt;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.Ctx;

/**
 * <blockquote>
 * A Array List based data structure with useful methods.
 * </blockquote>
 */
public class Matrix<T> extends ArrayList<T> {

    protected T t_Default = null;
    /**
     * Elements are stored row by row in one flat list, so element (r, c) sits at index r *
     * int_ColumnCount + c.
     */
    protected int int_ColumnCount;      //Matrix Row Size.

    /**
     * Creates a new matrix with a specific amount of columns.
     */
    public Matrix(int int_ColumnCount, T... array_Data) {
        // This constructor does not clamp the count; passing zero would make getRowCount divide by
        // zero.
        this.int_ColumnCount = int_ColumnCount;
        for (T t_Data : array_Data) {
            this.add(t_Data);
        }
    }

    /**
     * Default row size: 1 columns.
     */
    public Matrix() {
        this(1);
    }


    /**
     * Gets the amount of rows in the current matrix.
     *
     * @return Amount of rows in this matrix.
     */
    public int getRowCount() {
        // Rounds the size with Ctx.moduloTo0 before dividing by the column count.
        return Ctx.moduloTo0(this.size(), int_ColumnCount) / int_ColumnCount;
    }

    /**
     * Gets the amount of columns in this matrix.
     *
     * @return Row size.
     */
    public int getColumnCount() {
        return this.int_ColumnCount;
    }


    /**
     * Gets a column in the row.
     *
     * @param int_Row    Target row.
     * @param int_Column Target position in row.
     */
    public T get(int int_Row, int int_Column) {
        int int_Index = this.int_ColumnCount * int_Row + int_Column;
        // An out-of-range index gives null instead of throwing. A column past the row width lands
        // in a later row.
        if (int_Index >= 0 && int_Index < this.size())
            return this.get(int_Index);
        return null;
    }

    /**
     * Returns the objects in the target row.
     *
     * @param int_Column Number of row to be returned.
     *
     * @return List with elements in the given row.
     */
    public List<T> getRow(int int_Column) {
        List<T> list_ColumnElements = new ArrayList<>();
        // The parameter is the row index despite its name; cells past the end of the data come
        // back as null.
        for (int int_IteratorRow = 0; int_IteratorRow < this.int_ColumnCount; int_IteratorRow++) {
            list_ColumnElements.add(this.get(int_Column, int_IteratorRow));
        }
        return list_ColumnElements;
    }


    /**
     * Gets the elements in the rows at the target column.
     *
     * @param int_ColumnN Number of the column to be gotten.
     *
     * @return List with elements in the given column.
     */
    public List<T> getColumn(int int_ColumnN) {
        List<T> list_ColumnElements = new ArrayList<>();
        for (int int_IteratorRow = 0; int_IteratorRow < this.getRowCount(); int_IteratorRow++) {
            list_ColumnElements.add(this.get(int_IteratorRow, int_ColumnN));
        }
        return list_ColumnElements;
    }


    /**
     * Removes all elements from a target row.
     *
     * @param int_Row Target row.
     *
     * @return Elemetns that where in the row.
     */
    public List<T> removeRow(int int_Row) {
        List<T> list_Row = new ArrayList<>();
        for (int int_Column = 0; int_Column < this.int_ColumnCount; int_Column++) {
            // Always removes at the row's first index, since each removal shifts the next cell of
            // the row into that slot.
            list_Row.add(this.remove(int_Row * this.int_ColumnCount));
        }
        return list_Row;
    }


    /**
     * Modifies the internal state of the matrix to an specific amount of elements per row.
     *
     * @param int_Column Target amount of columns.
     * @param <M>        Type of matrix... use default.
     *
     * @return Current matrix updated.
     */
    public <M extends Matrix<T>> M setColumnCount(int int_Column) {
        // Values of zero or below become 1. Existing data is not moved, so rows are read again
        // with the new width.
        this.int_ColumnCount = int_Column <= 0 ? 1 : int_Column;
        return (M) this;
    }


    /**
     * Modifies the current elements with the given ones.
     *
     * @param array_Data New array of object that will take the place of the current matrix's.
     * @param <M>        Type of matrix... use default.
     *
     * @return Current matrix updated.
     */
    public <M extends Matrix<T>> M setData(T... array_Data) {
        this.removeRange(0, this.size());
        for (T t_Data : array_Data) {
            this.add(t_Data);
        }
        return (M) this;
    }


    /**
     * Sets the value of an element in the matrix.
     *
     * @param int_Row    Target row to change value.
     * @param int_Column Target position in the given row.
     * @param t_Value    Value to be set, it uses indexed values.
     * @param <M>        Type of matrix... use default.
     *
     * @return Current matrix updated.
     */
    public <M extends Matrix<T>> M set(int int_Row, int int_Column, T t_Value) {
        int int_Index = this.int_ColumnCount * int_Row + int_Column;
        if (int_Index >= this.size()) {
            // Pads with t_Default up to the target index so the list set call below has a slot to
            // replace.
            while (this.size() - 1 < int_Index) {
                this.add(this.t_Default);
            }
        }
        this.set(int_Index, t_Value);
        return (M) this;
    }


    /**
     * Switches the values of the given row with another one.
     *
     * @param int_Row1 Original row.
     * @param int_Row2 Target row.
     * @param <M>      Type of matrix... use default.
     *
     * @return Current matrix updated.
     */
    public <M extends Matrix<T>> M switchRows(int int_Row1, int int_Row2) {
        // Both rows are copied first so the second write does not read values the first write
        // already replaced.
        List<T> list_Row1 = this.getRow(int_Row1);
        List<T> list_Row2 = this.getRow(int_Row2);
        for (int int_Iterator = 0; int_Iterator < this.int_ColumnCount; int_Iterator++) {
            // Both rows must already exist in full; the list set throws past the end of the list.
            this.set((int_Row1 * this.int_ColumnCount + int_Iterator), list_Row2.get(int_Iterator));
            this.set((int_Row2 * this.int_ColumnCount + int_Iterator), list_Row1.get(int_Iterator));
        }
        return (M) this;
    }

}

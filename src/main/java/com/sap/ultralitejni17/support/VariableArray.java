/*
 * Keeps a growable list of object references in _array, with _used counting the live slots at its
 * front. The protected append, insert and set methods call ensure to grow the array before
 * writing. delete, pop, pruneLast, remove and clear null the slots they free. Searches and
 * removals by object compare with ==, not equals.
 */
package com.sap.ultralitejni17.support;

public class VariableArray {

    private Object [] _array;
    private int _used;

    protected
    VariableArray() {/*{{{*/
        int length = 8;
        _array = new Object[length];
    }/*}}}*/

    protected
    VariableArray(int length) {/*{{{*/
        _array = new Object[length];
    }/*}}}*/

    private void /*{{{*/
    ensure(int minimum_length) {
        int my_length = _array.length;
        // Grows when the wanted index would not fit, to twice the length or to minimum_length+1 if
        // that is larger: length 8 with index 8 gives 16, index 20 gives 21, and length 0 with
        // index 0 gives 1; only the first _used elements are copied.
        if (minimum_length >= my_length) {      // make room for one more
            int temp_upper_bound = my_length*2;
            int new_length = minimum_length >= temp_upper_bound ? minimum_length+1 : temp_upper_bound;
            Object [] new_array = new Object[new_length];
            System.arraycopy(_array,0,new_array,0, _used);
            _array = new_array;
        }
    }/*}}}*/

    protected void /*{{{*/
    append_implementation(Object a) {        // add an element at the end
        // ensure(_used) makes index _used valid, which is the slot the new element takes.
        ensure(_used);
        _array[_used++]= a;
    }/*}}}*/

    public void /*{{{*/
    assign(VariableArray v) {/*{{{*/
        // Copies v's references, not the objects themselves, and takes over v's count.
        int limit = v._used;
        if (limit > 0) {
            ensure(limit);
            System.arraycopy(v._array,0, _array, 0, limit);
        }
        _used = limit;
    }/*}}}*/

    public void /*{{{*/
    clear() {
        for (int j=_used; j>0;) {
            _array[--j] = null;
        }
        _used=0;
    }/*}}}*/

    public int /*{{{*/
    count() {
        return _used;
    }/*}}}*/

    public void /*{{{*/
    delete(int index) {      // Destructive
        // index must be below count(); later elements shift down one place and the old last slot
        // is nulled.
        --_used;
        for (int q = index; q < _used; q++) {
            _array[q] = _array[q+1];
        }
        _array[_used] = null;
    }/*}}}*/

    public boolean /*{{{*/
    delete(Object p) {/*{{{*/
        for(int j = _used; j>0;) {
            if (_array[--j] == p) {
                delete(j);
                return true;
            }
        }
        return false;
    }/*}}}*/

    public Object /*{{{*/
    elementAt(int n) {
        return _array[n];
    }/*}}}*/

    public Object /*{{{*/
    first() {
        return _array[0];
    }/*}}}*/

    protected void /*{{{*/
    insert_implementation(int i, Object v) {
        // i may range from 0 to count(); elements from i onward shift up one place to make room.
        ensure(_used);
        for (int j = _used; j > i; --j) {
            _array[j] = _array[j-1];
        }
        _array[i] = v;
        ++_used;
    }/*}}}*/

    public Object /*{{{*/
    last() {
        if (_used > 0) {
            return _array[_used-1];
        }
        return null;
    }/*}}}*/

    public Object /*{{{*/
    pop() {      // Destructive
        int lastone = _used-1;
        if (lastone >= 0) {
            Object temp = _array[lastone];
            _array[lastone] = null;
            _used = lastone;
            return temp;
        }
        return null;
    }/*}}}*/

    public void /*{{{*/
    pruneLast(Object p) {
        int lastone = _used-1;
        if (lastone >= 0) {
            if (_array[lastone] == p) {     // Destructive if condition passes
                _used = lastone;
                _array[lastone] = null;
                _used = lastone;
            }
        }
    }/*}}}*/

    public void /*{{{*/
    remove(int n) {      // moves the last element into slot n, order is not kept
        int lastone = _used-1;
        if (n <= lastone) {             // Destructive
            _array[n] = _array[lastone];
            _array[lastone] = null;
            _used = lastone;
        }
    }/*}}}*/

    public void /*{{{*/
    removeNulls() {
        // Compacts non-null elements to the front in their original order: [a, null, b] becomes
        // [a, b] with count 2.
        int pos = 0;
        int len = _used;
        for (int j=0; j<len; ++j) {
            Object temp = _array[j];
            if (temp != null) {
                _array[pos++] = temp;
            }
        }
        _used = pos;
    }/*}}}*/

    public void /*{{{*/
    reverse() {              // make a list go back to front
        int i=0;
        int j = _used-1;
        while (i < j) {
            Object temp = _array[i];
            _array[i] = _array[j];
            _array[j] = temp;
            ++i;
            --j;
        }
    }/*}}}*/

    protected void /*{{{*/
    setElementAt_implementation(Object v, int n) {
        // Setting past the end extends the count to n+1, so with count 2, setting index 5 gives
        // count 6 and leaves slots 2 to 4 unwritten.
        ensure(n);
        _array[n] = v;
        ++n;
        if (n > _used) {
            _used = n;
        }
    }/*}}}*/

    // Returns the index of the last occurrence of object v,
    // searching backwards from the end, or -1 if absent.
    public int /*{{{*/
    subscriptOf(Object v) {
        int last;
        // Compares with ==, so an equal but distinct object is not found.
        for(last = _used; --last >= 0 && v != _array[last];) {
        }
        return last;
    }/*}}}*/
}

/*
 * Collects SQL condition fragments and renders them as one where, on or group by clause. Each
 * constructor or put call stores one fragment built by Str.combine, and the two mark methods
 * choose the keyword and separator that toString uses.
 */
package jsg.mobile.core.basics.adt.sql;

import java.util.ArrayList;

import jsg.mobile.core.system.Str;

public class Condition extends ArrayList<String> {

    protected boolean
            bln_IsJoinCondition,
            bln_IsGroupByCondition;

    public Condition(Object... values) {
        // A call with no values leaves the condition empty instead of adding a blank fragment.
        if (values.length > 0) add(Str.combine(values));

        bln_IsJoinCondition = false;
        bln_IsGroupByCondition = false;
    }

    public Condition put(Object... values) {
        add(Str.combine(values));
        return this;
    }

    public Condition markAdJoinCondition(boolean bln_IsJoinCondition) {
        this.bln_IsJoinCondition = bln_IsJoinCondition;
        return this;
    }

    public Condition markAsGroupByCondition(boolean bln_IsGroupByCondition) {
        // Clearing the join flag makes group by win when both marks are applied. Otherwise the
        // join flag takes priority in toString.
        this.bln_IsJoinCondition = false;
        this.bln_IsGroupByCondition = bln_IsGroupByCondition;
        return this;
    }

    @Override
    public String toString() {
        // An empty join still yields "on 1=1" so the join text stays valid, while an empty where
        // or group by yields nothing. Fragments are joined with "," for group by and " and "
        // otherwise.
        return (isEmpty()?(bln_IsJoinCondition ? "on 1=1" : ""): Str.lines((bln_IsJoinCondition ? "on" : (bln_IsGroupByCondition ? "group by" : "where")), Str.listValues((bln_IsGroupByCondition ? "," : " and "), this)));
    }
}

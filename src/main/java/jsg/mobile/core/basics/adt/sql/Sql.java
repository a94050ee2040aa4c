/*
 * Offers a static shortcut that builds a Join from a table, an alias and its on-parts.
 */
package jsg.mobile.core.basics.adt.sql;

public class Sql {

    public static Join join(String table, String alias, Object... on) {
        return new Join(table, alias, on);
    }
}

/*
 * Builds the text of one SQL join clause from a table, an alias, a base condition given at
 * construction and further conditions added later. addCondition chains extra conditions with and,
 * and toString attaches them to the base condition. A join starts as active and left outer.
 * markAsJoin turns it into a plain join, and an inactive join renders as an empty string.
 */
package jsg.mobile.core.basics.adt.sql;

import jsg.mobile.core.system.Str;

public class Join {

    protected String str_Table;
    protected String str_Alias;
    protected String str_BaseCondition;
    protected String str_Condition;

    protected boolean bln_IsLeftOuter = true;
    protected boolean bln_IsActive = true;

    public Join(String str_Table, String str_Alias, Object... conditionParts) {
        this.str_Table = str_Table;
        this.str_Alias = str_Alias;

        str_BaseCondition = Str.combine(conditionParts);
        str_Condition = "";
    }

    public Join setLeftOuter(boolean bln_IsLeftOuter) {
        this.bln_IsLeftOuter = bln_IsLeftOuter;
        return this;
    }

    public Join markAsJoin() {
        return setLeftOuter(false);
    }

    public Join setActive(boolean bln_IsActive) {
        this.bln_IsActive = bln_IsActive;
        return this;
    }

    public Join addCondition(Object... conditionParts) {
        // The first added condition is stored without a separator, and later ones are prefixed
        // with and.
        str_Condition = str_Condition.concat(str_Condition.isEmpty() ? "" : " and ").concat(Str.combine(conditionParts));
        return this;
    }

    @Override
    public String toString() {
        String str_Concst = "";

        if (bln_IsActive) {

            // When both parts are present, they are joined with and. Otherwise whichever part is
            // non-empty is used.
            if (!str_BaseCondition.isEmpty() && !str_Condition.isEmpty()) {

                str_Concst = Str.combine(
                        str_BaseCondition,
                        " and ",
                        str_Condition);

            } else if (!str_Condition.isEmpty())
                str_Concst = str_Condition;
            else
                str_Concst = str_BaseCondition;

            // With no condition at all, on 1=1 keeps the clause valid, e.g. table t with alias a
            // becomes " left outer join t a on 1=1".
            return str_Concst.isEmpty() ?
                    Str.combine((bln_IsLeftOuter ? " left outer join " : " join "),
                            str_Table,
                            " ",
                            str_Alias,
                            " on 1=1") :
                    Str.combine((bln_IsLeftOuter ? " left outer join " : " join "),
                            str_Table,
                            " ",
                            str_Alias,
                            " on ",
                            str_Concst);
        }

        return "";
    }
}

/*
 * Renders a join onto a subquery that selects columns from one aliased table, filtered by a where
 * Condition and renamed as str_Name with its own list of output columns. The join Condition is
 * appended last. The setters return this so calls can chain, and toString builds the SQL fragment,
 * or an empty string when the subquery is inactive.
 */
package jsg.mobile.core.basics.adt.sql;

import java.util.List;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;

/**
 * Joins a subquery that selects columns of a table under a new name.
 */
public class SubSet {

  protected String         str_Table;
  protected String         str_Alias;
  protected String         str_Name;
  protected List<String>   list_SelectColumns;
  protected List<String>   list_OutputColumns;
  protected Condition      con_Wheres;
  protected Condition      con_Join;
  protected boolean        bln_IsActive;
  protected boolean        bln_SingleRow;
  protected boolean        bln_IsLeftOuter;

  public SubSet(String table, String alias, String subSetAlias, String... columns) {
    // The varargs form uses the same column names for both the selected and the output lists,
    // building each list with a separate Reg.list call.
    this(table, alias, subSetAlias, Reg.list(columns), Reg.list(columns));
  }

  public SubSet(String table, String alias, String subSet, List<String> subFields, List<String> outputFields) {
    str_Table = table;
    str_Name = subSet;
    str_Alias = alias;
    // The lists are stored by reference, so later changes to the caller's lists show up in
    // toString.
    list_SelectColumns = subFields;
    list_OutputColumns = outputFields;
    con_Wheres = new Condition();
    con_Join = new Condition().markAdJoinCondition(true);
    bln_IsActive = true;
    bln_IsLeftOuter = true;
    bln_SingleRow = false;
  }
  //__________________________________________________________________//
  // Getters and setters
  //

  public SubSet setActive(boolean active) {
    // When inactive, toString returns an empty string, which drops the subquery from any statement
    // it is placed in.
    bln_IsActive = active;
    return this;
  }

  public SubSet markAsJoin(boolean inner) {
    bln_IsLeftOuter = !inner;
    return this;
  }

  /**
   * Adds "first " after select when set.
   */
  public SubSet markAsSingleRow(boolean row) {
    bln_SingleRow = row;
    return this;
  }

  //___________________________________________________________________//
  // Conditions
  //

  public SubSet addWhereCondition(Object... values) {
    con_Wheres.put(values);
    return this;
  }

  public SubSet addJoinCondition(Object... values) {
    con_Join.put(values);
    return this;
  }

  //_________________________________________________//
  // Auxiliary methods
  //

  @Override public String toString() {
    if (!bln_IsActive) return "";
    return Str.combine(
          // Beginning of join
          (bln_IsLeftOuter) ? " left outer join " : " join ",
          // Select
          "( select ", (bln_SingleRow) ? "first " : "", Str.csv(", ", list_SelectColumns),
          " from ", str_Table, " ", str_Alias, " ", con_Wheres,
          // Rename
          ") as ", str_Name, "(", Str.csv(", ", list_OutputColumns), ") ",
          // Join Condition
          con_Join
    );
  }

}

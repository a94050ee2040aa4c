/*
 * Renders a join onto a subquery that counts the rows of one table. The add methods fill three
 * separate Condition objects for the where, group-by and join parts, and toString assembles them
 * into an SQL fragment. The joined result is named by str_Name and exposes a CNT column followed
 * by any grouping columns.
 */
package jsg.mobile.core.basics.adt.sql;

import jsg.mobile.core.system.Str;

/**
 * Joins a subquery that counts the rows of a table, optionally grouped.
 */
public class SubCounter {

  protected String    str_Table;
  protected String    str_Alias;
  protected String    str_Name;
  protected Condition con_Wheres;
  protected Condition con_GroupBy;
  protected Condition con_Join;
  protected boolean   bln_IsActive;
  protected boolean   bln_IsLeftOuter;

  public SubCounter(String table, String name) {
    str_Table = table;
    str_Alias = str_Alias;
    str_Name = name;
    bln_IsActive = true;
    bln_IsLeftOuter = true;
    con_Wheres = new Condition();
    // The group-by and join Conditions are flagged when they are created, so they stay distinct
    // from the plain where Condition.
    con_GroupBy = new Condition().markAsGroupByCondition(true);
    con_Join = new Condition().markAdJoinCondition(true);

  }
  //__________________________________________________________________//
  // Getters and setters
  //

  public SubCounter markAsJoin(boolean inner) {
    // Passing true for inner gives a plain join. The default is a left outer join.
    bln_IsLeftOuter = !inner;
    return this;
  }
  //___________________________________________________________________//
  // Conditions
  //

  public SubCounter addWhereCondition(Object... values) {
    con_Wheres.put(values);
    return this;
  }

  public SubCounter addGroupByCondition(Object... values) {
    con_GroupBy.put(values);
    return this;
  }

  public SubCounter addJoinCondition(Object... values) {
    con_Join.put(values);
    return this;
  }

  //___________________________________________________________________//
  // Auxiliary methods
  //

  @Override public String toString() {
    if (!bln_IsActive) return "";
    // The grouping columns, with a leading comma, go into both the select list and the renamed
    // column list, so CNT and the grouping columns line up by position. The result is empty when
    // there is no grouping.
    String group_by = (con_GroupBy.isEmpty()) ? "" : Str.combine(",", Str.csv(",", con_GroupBy));
    return Str.combine(
          // Beginning of Join
          (bln_IsLeftOuter) ? " left outer join " : " join ",
          " ( select count(*) as CNT", group_by,
          " from ", str_Table, " ", con_Wheres, " ", con_GroupBy, ") as ", str_Name,
          "(CNT", group_by, ") ", con_Join);
  }

}

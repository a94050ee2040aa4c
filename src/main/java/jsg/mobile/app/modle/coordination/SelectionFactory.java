/*
 * Builds an SQL select Query from separately configurable parts and turns result entities into
 * instances of B. The parts are a paging text, a column list or a row count, the table with its
 * alias, joins, fixed where conditions, a free-text search over the filter columns, and an order
 * by. Callers set these through the setters and addJoins and then call getQuery. getQuery leaves
 * the stored where Condition as it is and puts the search terms into a copy, so it can be called
 * repeatedly with different search values. createInstance wraps an Entity through the reflected
 * (String, HashMap) constructor of B, keyed by the hashmap name, which the short constructor
 * defaults to the table name.
 */
package jsg.mobile.app.modle.coordination;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.sql.Condition;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Join;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.system.Ram;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.system.helper.Text;

/**
 * Use this factory to enable further filters
 * linked with the database
 */
public class SelectionFactory<B extends Entity>
{
    protected boolean bln_Stored;
    protected Procedure<B> px_ForEach;
    protected String str_SearchValue;
    protected boolean bln_Counting;
    /**
     * str_Paging goes directly after "select", ahead of the column list or count, and str_HashMap
     * is the key that createInstance(Entity) passes to B's constructor.
     */
    protected String str_Table, str_Alias, str_HashMap, str_Paging, str_OrderBy;

    protected Condition cnd_Wheres;
    protected Text txt_SelectList;
    /**
     * The values are column names, or lists of column names, that the search value is matched
     * against with like; the keys are not used by getQuery.
     */
    protected HashMap<AcxProperties, Object> hmp_Filters;

    protected List<Join> list_Joins;
    protected List<B> list_Results;
    protected Constructor<B> c_Constructor;

    /**
     * Uses no per-item procedure, counting off, empty paging and order by, and a fresh empty
     * Condition; a null hashmap key falls back to the table name.
     */
    public SelectionFactory(boolean bln_Stored, Class<B> c_ClassType,
                            String str_Table, String str_Alias, String str_HashMap,
                            HashMap<AcxProperties, Object> hmp_Filters,
                            String str_SearchValue, Text txt_SelectList)
    {
        this(bln_Stored, c_ClassType, null, str_SearchValue, false, str_Table,
                str_Alias, str_HashMap == null ? str_Table : str_HashMap, "", "", new Condition(),
                txt_SelectList, hmp_Filters);
    }

    public SelectionFactory(boolean bln_Stored, Class<B> c_ClassType, Procedure<B> px_ForEach, String str_SearchValue, boolean bln_Counting,
                            String str_Table, String str_Alias, String str_HashMap, String str_Paging, String str_OrderBy,
                            Condition cnd_Wheres, Text txt_SelectList,
                            HashMap<AcxProperties, Object> hmp_Filters)
    {
        this.bln_Stored = bln_Stored;
        this.px_ForEach = px_ForEach;
        this.str_SearchValue = str_SearchValue;
        this.bln_Counting = bln_Counting;
        this.str_Table = str_Table;
        this.str_Alias = str_Alias;
        this.str_HashMap = str_HashMap;
        this.str_Paging = str_Paging;
        this.str_OrderBy = str_OrderBy;
        this.cnd_Wheres = cnd_Wheres;
        this.txt_SelectList = txt_SelectList;
        this.hmp_Filters = hmp_Filters;
        this.list_Joins = new ArrayList<>();
        this.list_Results = new ArrayList<>();
        // Looks up B's constructor taking a String and a HashMap, which createInstance invokes
        // with the hashmap key and an Entity.
        this.c_Constructor = Ram.getConstructor(c_ClassType, String.class, HashMap.class);
    }

    public Procedure<B> getForEach()
    {
        return px_ForEach;
    }

    public void setForEach(Procedure<B> px_EachElement)
    {
        this.px_ForEach = px_EachElement;
    }

    public boolean isCounting()
    {
        return bln_Counting;
    }

    public void setCounting(boolean bln_IsCounting)
    {
        this.bln_Counting = bln_IsCounting;
    }

    public boolean isRetrievingStoredData()
    {
        return bln_Stored;
    }

    public String getTable()
    {
        return str_Table;
    }

    public void setTable(String str_Table)
    {
        this.str_Table = str_Table;
    }

    public String getAlias()
    {
        return str_Alias;
    }

    public void setAlias(String str_Alias)
    {
        this.str_Alias = str_Alias;
    }

    public String getHashmap()
    {
        return str_HashMap;
    }

    public void setHashmap(String str_HashMap)
    {
        this.str_HashMap = str_HashMap;
    }

    public String getPaging()
    {
        return str_Paging;
    }

    public void setPaging(String str_Paging)
    {
        this.str_Paging = str_Paging;
    }

    public void setSearchValue(String str_Value)
    {
        this.str_SearchValue = str_Value;
    }

    public String getSearchValue()
    {
        return str_SearchValue;
    }

    public String getOrderBy()
    {
        return str_OrderBy;
    }

    public void setOrderBy(String str_OrderBy)
    {
        // While counting, the order by is left unchanged, so the call order matters: switch
        // counting off before setting an order, or the new order is dropped.
        if(! isCounting())
        {
            this.str_OrderBy = str_OrderBy;
        }
    }

    public Condition getWheres()
    {
        return cnd_Wheres;
    }

    public void setWheres(Condition cnd_Wheres)
    {
        this.cnd_Wheres = cnd_Wheres;
    }

    public Text getSelectList()
    {
        return txt_SelectList;
    }

    public void setSelectList(Text txt_SelectList)
    {
        this.txt_SelectList = txt_SelectList;
    }

    public HashMap<AcxProperties, Object> getFilters()
    {
        return hmp_Filters;
    }

    public void setFilters(HashMap<AcxProperties, Object> hmp_Filters)
    {
        this.hmp_Filters = hmp_Filters;
    }

    public void addJoins(Join... joins)
    {
        this.list_Joins.addAll(Arrays.asList(joins));
    }

    public List<Join> getJoins()
    {
        return list_Joins;
    }

    public Query getQuery()
    {
        // When counting, the column list is replaced by count(*) as CNT, so the result has the
        // single column CNT; joins, wheres and search still apply.
        Text txt_Query = Text.lines(" select ", getPaging(), isCounting() ?
                " count(*) as CNT " : getSelectList(),
                Str.combine(" from ", getTable(), " ", getAlias(), " "));

        for(Join j : getJoins())
        {
            txt_Query.newLine(j);
        }

        String str_Attributes = "";
        // Each space or asterisk becomes exactly one %, so the length stays the same and this test
        // passes for any non-null, non-empty search value.
        if(getSearchValue() != null && ! getSearchValue().replaceAll(" |\\*", "%").isEmpty())
        {
            List<String> list_Attributes = Reg.list();
            for(Object o : getFilters().values())
            {
                // A list value contributes all of its column names; any other value contributes
                // its string form as one column name.
                if(o instanceof List)
                {
                    list_Attributes.addAll((List<String>)o);
                    continue;
                }

                list_Attributes.add(Str.valueOf(o));
            }

            StringBuilder sb = new StringBuilder();
            // Terms are split on "-" and "*", and every term is tried against every column, all
            // joined by or. Example: "ab-cd" with columns NAME and CITY gives NAME like '%ab%' or
            // CITY like '%ab%' or NAME like '%cd%' or CITY like '%cd%'. An empty term, as from
            // "a--b", yields like '%%'.
            for(String str_SearchValue : getSearchValue().split("\\-|\\*"))
            {
                // quotes are doubled so the search value stays inside the SQL literal
                String str_Escaped = str_SearchValue.replace("'", "''");
                for(String str_Att : list_Attributes)
                {
                    // The first clause gets no " or " prefix, detected by the builder still being
                    // empty.
                    sb.append(Str.combine(sb.length() == 0 ? "" : " or ",
                            str_Att, " like '%", str_Escaped, "%' \n"));
                }
            }
            str_Attributes = sb.toString();
        }

        // The search is added to a copy, so the shared cnd_Wheres keeps only the fixed conditions.
        Condition cnd_Query = new Condition();
        cnd_Query.addAll(getWheres());
        if(! str_Attributes.isEmpty())
        {
            // The or-group is wrapped in parentheses so it combines as one unit with the other
            // where conditions.
            cnd_Query.add(Str.combine("(", str_Attributes, ")"));
        }

        txt_Query.append(cnd_Query, getOrderBy());

        Query q = new Query(txt_Query);
        return q;
    }

    public B createInstance(Entity e)
    {
        // Uses the configured hashmap key, the table name by default.
        return createInstance(getHashmap(), e);
    }

    public B createInstance(String str_Key, Entity e)
    {
        // Any exception, including a null constructor or a constructor that throws, results in
        // null, so callers must check the result.
        try
        {
            B b_Instance = c_Constructor.newInstance(str_Key, e);
            return b_Instance;
        }
        catch(Exception ex)
        {
            return null;
        }
    }
}

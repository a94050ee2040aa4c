/*
 * Abstract subclass of Entity whose four constructors hand a table name, a data map and, in one
 * case, a numeric ID straight to the matching Entity constructors, adding no state or behavior of
 * its own.
 */
package jsg.mobile.app.modle.coordination;

import java.util.HashMap;

import jsg.mobile.core.basics.adt.sql.Entity;

public abstract class ProductiveEntity extends Entity
{
    public ProductiveEntity(String str_Table)
    {
        super(str_Table);
    }

    public ProductiveEntity(HashMap<String, Object> hmp_Data)
    {
        super(hmp_Data);
    }

    public ProductiveEntity(String str_Table, HashMap<String, Object> hmp_Data)
    {
        super(str_Table, hmp_Data);
    }

    public ProductiveEntity(long int_ID, String str_Table, HashMap<String, Object> hmp_Data)
    {
        super(int_ID, str_Table, hmp_Data);
    }
}

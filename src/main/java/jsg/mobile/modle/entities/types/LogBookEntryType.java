package jsg.mobile.modle.entities.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;

/**
 * LogBookEntryType:
 * reflects the types of logBook entries
 */
public class LogBookEntryType
{

    public static final LogBookEntryType UNKOWN = LogBookEntryType.createAndRegister("UNKOWN", "Unbekannt");
    public static final LogBookEntryType COMPLETION = LogBookEntryType.createAndRegister("COMPLETION", "Abschluss");
    public static final LogBookEntryType RETURN_JOURNEY = LogBookEntryType.createAndRegister("RETURN_JOURNEY", "Rückfahrt");
    public static final LogBookEntryType START_OF_WORK = LogBookEntryType.createAndRegister("START_OF_WORK", "Arbeitsbeginn");
    public static final LogBookEntryType PAUSE = LogBookEntryType.createAndRegister("PAUSE", "Pause");
    /**
     * The registered code is exactly this string, including its trailing space. A lookup by code
     * must use the same string.
     */
    public static final LogBookEntryType END_OF_WORTK = LogBookEntryType.createAndRegister("END_OF_WORTK ", "Arbeitsende");
    public static final LogBookEntryType RESUMPTION_OF_WORK = LogBookEntryType.createAndRegister("RESUMPTION_OF_WORK", "Arbeitswiederaufnahme");
    public static final LogBookEntryType ORDER_TERMINATION = LogBookEntryType.createAndRegister("ORDER_TERMINATION", "Auftragsabbruch");

    private static HashMap<String, LogBookEntryType> hmp_ExistingTypes; // existing types by key
    /**
     * A second type registered with the same text replaces the earlier one in this map.
     */
    private static HashMap<String, LogBookEntryType> hmp_ExistingValues; // existing types by text
    private static List<LogBookEntryType> list_ExistingTypes;
    private static int int_Cnt;

    private int	index;	 // label index
    private String code; // logical name of the type
    private String text; // description of the type

    private LogBookEntryType(int i, String key, String value)
    {
        this.index = i;
        this.code = key;
        this.text = value;
    }//constructor LogBookEntryType

    /**
     * createAndRegister:
     * creates a new logbook entry type, stores the type and its code in corresponding lists/maps
     * @param key - logical name of the type
     * @param value - converted value
     * @return - a new logbook entry type
     */
    private static synchronized LogBookEntryType createAndRegister(String key, String value)
    {
        if (LogBookEntryType.hmp_ExistingTypes == null)
        {
            LogBookEntryType.hmp_ExistingTypes = new HashMap<>();
        } //create a new map for existing types
        if (LogBookEntryType.list_ExistingTypes == null)
        {
            LogBookEntryType.list_ExistingTypes = new ArrayList<>();
        } //create a new list for existing types
        if (LogBookEntryType.hmp_ExistingValues == null)
        {
            LogBookEntryType.hmp_ExistingValues = new HashMap<>();
        } //create a new map for existing type values
        LogBookEntryType type = new LogBookEntryType(LogBookEntryType.int_Cnt++, key, value);
        LogBookEntryType.hmp_ExistingTypes.put(key, type);
        LogBookEntryType.hmp_ExistingValues.put(value, type);
        LogBookEntryType.list_ExistingTypes.add(type);
        return type;
    } //createAndRegister --------------------------------------------------------------------

    // dummy instance that forces loading of the static content and prints the registered types
    public static LogBookEntryType init()
    {
        LogBookEntryType logBook = new LogBookEntryType(-1, null, null);
        Iterator<LogBookEntryType> itr = list_ExistingTypes.iterator();
        while (itr.hasNext())
        {
           Ext.out("LBT__________"+itr.next());
        }
        return logBook;
    } //init -------------------------------------------------------------------------------


    /**
     * getExistingTypes:
     * a map of existing logbook types
     * @return - existing logbook types
     */
    private static HashMap<String, LogBookEntryType> getExistingTypes()
    {
        synchronized (LogBookEntryType.class)
        {
            if (LogBookEntryType.hmp_ExistingTypes != null)
            {
                LogBookEntryType.hmp_ExistingTypes = new HashMap<>();
            }
        }
        return LogBookEntryType.hmp_ExistingTypes;
    } //getExistingTypes

    /**
     * find:
     * static find function
     * @param i_key - converted value of the type
     * @return type with the given key value
     */
    public static synchronized LogBookEntryType find(String i_key)
    {
        if (LogBookEntryType.hmp_ExistingValues.containsKey(i_key))
        {
            return LogBookEntryType.hmp_ExistingValues.get(i_key);
        }
        if (LogBookEntryType.hmp_ExistingTypes.containsKey(i_key))
        { // return existing type
            return LogBookEntryType.hmp_ExistingTypes.get(i_key);
        }
        // return the type whose text or ordinal matches the given key
        for ( LogBookEntryType type : values() )
        {
            // Str.toInt(i_key) is compared with every ordinal, so a key that converts to a valid
            // index selects that type.
            if (Str.cmp(type, i_key) || i_key.equals(type.toString()) ||Str.toInt(i_key)==type.ordinal())
            {
                return type;
            } //if equal return
        }
        return createAndRegister(i_key.toUpperCase(), i_key);// if no matched type found
    } //find ---------------------------------------------------------------------------------

    /**
     * values:
     * returns a list of elements that has been entered to this class
     * @return a list of elements that has been entered to this class
     */
    public static List<LogBookEntryType> values() { return list_ExistingTypes; } //values --------------------------------------------------------------------------------

    /**
     * setValue:
     * variable setter - changing the text of the type to the given value
     * @param value - new type value
     */
    public LogBookEntryType setValue(Object value)
    {
        this.text = Str.valueOf(value);
        return this;
    } //setValue -----------------------------------------------------------------------------------

    /**
     * ordinal:
     * variable getter - returns the index of the type
     * @return the index of the type
     */
    public int ordinal() { return this.index;} //ordinal -------------------------------------------------------------------------------

    /**
     * is:
     * compares two logbook entry types
     * @return true if the types compare equal
     */
    public boolean is(LogBookEntryType v){return Str.cmp(this, v);}// check if this type is the given type

    /**
     * toString:
     * variable getter - returns the text value of the type
     * @return the text value of the type
     */
    @Override
    public String toString() { return this.text; } //toString --------------------------------------------------------------------------------------------
} //LogBookEntryType ------------------------------------------------------------------------------------

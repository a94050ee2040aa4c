package jsg.mobile.modle.entities.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.system.Str;

/**
 * ReportType:
 * reflects the types of report entries
 */
public class ReportType
{

    /**
     * REPORT is the only built-in type marked as not eraseable. Every other built-in type, and
     * every type created by find(), is eraseable.
     */
    public static final ReportType REPORT               = ReportType.createAndRegister("REPORT", "Arbeitsbericht", false);
    public static final ReportType SECOND_TECHNICAIN    = ReportType.createAndRegister("SECOND_TECHNICAIN", "Zweiter Mann", true);
    public static final ReportType SAFETYCHECK          = ReportType.createAndRegister("SAFETYCHECK", "Sicherheitsprüfung", true);
    public static final ReportType ASSISTANCE           = ReportType.createAndRegister("ASSISTANCE", "Unterstützung", true);
    public static final ReportType RESIDUE              = ReportType.createAndRegister("RESIDUE", "Restarbeiten", true);
    public static final ReportType IMPROVEMENTS         = ReportType.createAndRegister("IMPROVEMENTS", "Nachbesserungen", true);
    public static final ReportType ADDITIONAL_SERVICES  = ReportType.createAndRegister("ADDITIONAL_SERVICES", "Zusatzleistungen", true);
    public static final ReportType MATERIALDELIVERY     = ReportType.createAndRegister("MATERIALDELIVERY", "Materiallieferung", true);
    public static final ReportType MAINTENANCE          = ReportType.createAndRegister("MAINTENANCE", "Wartung", true);
    public static final ReportType UNKNOWN              = ReportType.createAndRegister("UNKNOWN", "Undefiniert", true);

    private static HashMap<String, ReportType> hmp_ExistingTypes;
    private static List<ReportType> list_ExistingTypes;
    private static int int_Cnt;

    private int	 index;	 // label index
    private String code; // logical name of the type
    private String text; // description of the type

    private boolean eraseable;// whether the type can be removed from the static types

    private ReportType(int i, String key, String v, boolean eraseable)
    {
        this.index = i;
        this.code = key;
        this.text = v;
        this.eraseable = eraseable;
    }//constructor ReportType

    /**
     * createAndRegister:
     * creates a new report type, stores the type and its code in corresponding lists/maps
     * @param key - logical name of the type
     * @param v - converted value
     * @return - a new report type
     */
    private static synchronized ReportType createAndRegister(String key, String v, boolean eraseable)
    {
        if (ReportType.hmp_ExistingTypes == null)
        { ReportType.hmp_ExistingTypes = new HashMap<>(); } //create a new map for existing types
        if (ReportType.list_ExistingTypes == null)
        { ReportType.list_ExistingTypes = new ArrayList<>(); } //create a new list for existing types
        ReportType i = new ReportType(ReportType.int_Cnt++, key, v, eraseable);
        ReportType.hmp_ExistingTypes.put(key,i);
        list_ExistingTypes.add(i);
        return i;
    } //createAndRegister --------------------------------------------------------------------

    /**
     * getExistingTypes:
     * a map of existing types
     * @return - existing types
     */
    private static HashMap<String, ReportType> getExistingTypes()
    {
        synchronized (ReportType.class)
        {
            if (ReportType.hmp_ExistingTypes != null)
            { ReportType.hmp_ExistingTypes = new HashMap<>(); }
        }
        return ReportType.hmp_ExistingTypes;
    } //getExistingTypes

    /**
     * find:
     * static find function
     * @param key - converted value of the type
     * @return type with the given key value
     */
    public static synchronized ReportType find(String key)
    {
        for (ReportType i : ReportType.values())
        {
            if (key.toUpperCase().equals(i.toString().toUpperCase())) return i;// return if the key equals (ignoring case) the text of a type
        }
        return ReportType.createAndRegister(key.toUpperCase(),key, true);
    } //find ---------------------------------------------------------------------------------

    /**
     * values:
     * returns a list of elements that has been entered to this class
     * @return a list of elements that has been entered to this class
     */
    public static List<ReportType> values()
    { return list_ExistingTypes; }

    /**
     * setValue:
     * variable setter - changing the text of the type to the given value
     * @param value - new report type value
     */
    public ReportType setValue(Object value)
    {
        this.text = Str.valueOf(value);
        return this;
    } //setValue -----------------------------------------------------------------------------------

    /**
     * ordinal:
     * variable getter - returns the index of the report type
     * @return the index of the report type
     */
    public int ordinal() { return index;} //ordinal -------------------------------------------------------------------------------

    /**
     * isEraseable:
     * variable getter - returns if the report type can be removed/erased from static class
     * @return whether the report type can be removed/erased from static class or not
     */
    public boolean isEraseable() { return this.eraseable;} //isEraseable -------------------------------------------------------------------------------

    /**
     * toString:
     * variable getter - returns the text value of the report type
     * @return the text value of the report type
     */
    @Override
    public String toString() { return this.text; } //toString --------------------------------------------------------------------------------------------
} //ReportType ------------------------------------------------------------------------------------

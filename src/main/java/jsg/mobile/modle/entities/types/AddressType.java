package jsg.mobile.modle.entities.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.system.Str;

/**
 * AddressType:
 * reflects the recipients of an address entries.
 */
public final class AddressType
{

	/**
	 * These constants register themselves in declaration order, so their ordinal is their position
	 * in this list. Inserting a constant shifts every later ordinal.
	 */
	public static final AddressType OBJECT      = createAndRegister("OBJECT", "Objekt");
	public static final AddressType CUSTOMER    = createAndRegister("CUSTOMER", "Kunde");
	public static final AddressType CLIENT      = createAndRegister("CLIENT", "Auftraggeber");
	public static final AddressType TECH        = createAndRegister("TECH", "Servicetechniker");
	public static final AddressType INSTALLER   = createAndRegister("INSTALLER", "Installateur");
	public static final AddressType TRADER      = createAndRegister("TRADER", "Großhändler");
	public static final AddressType POSITION    = createAndRegister("POSITION", "Standort");
	public static final AddressType OWNER       = createAndRegister("OWNER", "Eigentümer");
	public static final AddressType WORKSHOP    = createAndRegister("WORKSHOP", "Werkstatt");
	public static final AddressType UNKNOWN     = createAndRegister("UNKNOWN", "Undefiniert");

	/**
	 * Mutable default type; it starts out as OBJECT.
	 */
	public static AddressType TARGET = OBJECT;

	private static int						 int_Cnt;	   // label index
	/**
	 * The registry fields have no initializer because the constants above run before them;
	 * createAndRegister therefore creates the registries lazily.
	 */
	private static HashMap<String, AddressType> hmp_ExistingTypes;// existing address types
	private static List<AddressType>		   list_ExistingTypes; // existing Types


	private int	   index;		 // index of the type
	private String code;		 // logical name of the type
	private String text;		 // description of the type

	private AddressType(int i, String key, String value)
	{
		index = i;
		code = key;
		text = value;
	} //constructor AddressType

	/**
	 * createAndRegister:
	 * creates a new address type, stores the type and its code in corresponding lists/maps
	 *
	 * @param i_key   - logical name of the type
	 * @param i_value - converted value
	 * @return - a new address type
	 */
	private static synchronized AddressType createAndRegister(String i_key, String i_value)
	{
		if (hmp_ExistingTypes == null)
		{
			hmp_ExistingTypes = new HashMap<>();
		} //create a new map for existing address types
		if (list_ExistingTypes == null)
		{
			list_ExistingTypes = new ArrayList<>();
		} //create a new list for existing types
		AddressType type = new AddressType(int_Cnt++, i_key, i_value);
		hmp_ExistingTypes.put(i_key, type);
		list_ExistingTypes.add(type);
		return type;
	} //createAndRegister --------------------------------------------------------------------

	/**
	 * getExistingTypes:
	 * a map of existing addresses types
	 *
	 * @return - existing addresses types
	 */
	private static HashMap<String, AddressType> getExistingTypes()
	{
		synchronized (AddressType.class)
		{
			if (hmp_ExistingTypes != null)
			{
				hmp_ExistingTypes = new HashMap<String, AddressType>();
			}
		}
		return hmp_ExistingTypes;
	} //getExistingTypes


	/**
	 * find:
	 * static find function
	 *
	 * @param i_key - converted value of the type
	 * @return type with the given key value
	 */
	public static synchronized AddressType find(String i_key)
	{
		for ( AddressType type : AddressType.values() )
		{
			if (i_key.equals(type.toString()))
			{
				return type;
			} //if equal return
		}
		return createAndRegister(i_key.toUpperCase(), i_key);
	} //find ---------------------------------------------------------------------------------

	/**
	 * values:
	 * returns a list of elements that has been entered to this class
	 *
	 * @return a list of elements that has been entered to this class
	 */
	public static List<AddressType> values()
	{
		return list_ExistingTypes;
	} //values --------------------------------------------------------------------------------

	/**
	 * setValue:
	 * variable setter - changing the text of the type to the given value
	 *
	 * @param o - new address type value
	 */
	public AddressType setValue(Object o)
	{
		text = Str.valueOf(o);
		return this;
	} //setValue -----------------------------------------------------------------------------------

	/**
	 * ordinal:
	 * variable getter - returns the index of the address type
	 *
	 * @return the index of the address type
	 */
	public int ordinal()
	{
		return index;
	} //ordinal -------------------------------------------------------------------------------

	/**
	 * toString:
	 * variable getter - returns the text value of the address type
	 *
	 * @return the text value of the address type
	 */
	@Override
	public String toString()
	{
		return text;
	} //toString --------------------------------------------------------------------------------------------

} //AddressType ------------------------------------------------------------------------------------

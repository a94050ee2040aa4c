/*
 * Holds keyed JsonObjectStore instances that a subclass builds in load_Data. The constructor calls
 * load_Data once, and this class only reads the resulting map afterwards.
 */
package jsg.mobile.core.basics;

import java.util.HashMap;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.JsonObjectStore;

/**
 * Texts and value lists of the app read from the database, each under a key. The subclass loads
 * them once, when the object is made.
 */
public abstract class TextResources
{
	protected Controler ctrl_Controler;
	protected HashMap<Object, JsonObjectStore> hmp_Stores;

	public TextResources(Controler controler)
	{
		this.ctrl_Controler = controler;
		// load_Data runs inside this constructor, before the subclass's field initializers and
		// constructor body, so it must not depend on fields the subclass sets itself.
		this.hmp_Stores = load_Data();
	}

	public Controler getControler()
	{
		return (ctrl_Controler);
	}

	/**
	 * The store under the key, or null for an unknown key.
	 */
	public JsonObjectStore getStore(Object key)
	{
		return (hmp_Stores.get(key));
	}

	protected abstract HashMap<Object, JsonObjectStore> load_Data();
}

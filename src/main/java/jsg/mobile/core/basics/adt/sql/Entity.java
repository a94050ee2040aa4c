/*
 * Represents one record as a map from column names to values, carrying an id, a domain name, state
 * flags and callbacks that perform the insert, update and delete work. put stamps the modification
 * time and, while the record is not stored, marks it as having unstored values. store runs the
 * insert callback, stores nested Entity values, marks the record stored and then calls save, which
 * feeds each non-ID field through setField. For a stored record, setField hands changed values to
 * the update callback. The constructor installs default callbacks that do no storage work.
 */
package jsg.mobile.core.basics.adt.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ToStringAction;

import org.json.JSONObject;

public class Entity extends HashMap<String, Object> {

	public final static String BLANK_DOMAIN = "BLANK_DOMAIN";

	protected boolean bln_UnstoredValues; // true: values not yet written to the db
	protected boolean bln_AllowNewKeys; // lets the updater handle keys not yet present
	protected String str_Domain;
	protected long lng_ID;

	protected boolean bln_Stored;
	protected long lng_CreationTime;
	protected long lng_LastModified;

	/**
	 * Linked entities, created on first use by getLinks or linkTo.
	 */
	protected List<Entity> list_Ref;
	protected List<Query> list_ContextQueries;

	protected ToStringAction<Entity> tsa_Formatter;
	protected OnUpdateFieldAction oaf_Updater;
	protected OnInsertAction oif_Inserter;
	protected OnDeleteAction odl_Deleter;
	protected OnColumnNotFoundAction onf_ColumnNotFound;

	public Entity(String str_Domain) {
		this(0, str_Domain, null);
	}

	public Entity(HashMap<String, Object> hmp_Values) {
		this(Entity.class.getName(), hmp_Values);
	}

	/**
	 * A present, non-empty ID value becomes the id via Str.toLng, e.g. {ID=42} gives 42. A missing
	 * or empty ID gets a fresh Database.createHashKey value.
	 */
	public Entity(String str_Domain, HashMap<String, Object> hmp_Values) {
		this(
				(hmp_Values.containsKey("ID") && !Str.eatNull(hmp_Values.get("ID")).isEmpty())? Str.toLng(hmp_Values.get("ID")):Database.createHashKey(),
				str_Domain,
				hmp_Values);
	}

	public Entity(long lng_ID, String str_Domain, HashMap<String, Object> hmp_Values) {

		bln_UnstoredValues = false;
		bln_AllowNewKeys = true;

		this.lng_ID = lng_ID;
		this.str_Domain = str_Domain;

		// Default callbacks: the updater keeps the new value unchanged, insert and delete do
		// nothing and return false, and a missing column is ignored.
		tsa_Formatter = (p) -> Str.combine(this.str_Domain, ":", this.lng_ID);
		oaf_Updater = (e, k, o, n) -> n;
		oif_Inserter = (e) -> false;
		odl_Deleter = (e) -> false;
		onf_ColumnNotFound = (entity, key, value) -> true;

		bln_Stored = false;

		if (hmp_Values != null)
			putAll(hmp_Values);

		// Values passed to the constructor do not count as unstored.
		bln_UnstoredValues = false;

		// The subclass hook runs before the timestamps are set, so its puts do not make isModified
		// true. They do leave hasUnstoredValues true.
		c_Constructor();

		lng_CreationTime = System.currentTimeMillis();
		lng_LastModified = lng_CreationTime;
	}

	public long getLastModified() {
		return lng_LastModified;
	}

	public long getModificationDelta() {
		return System.currentTimeMillis() - lng_LastModified;
	}

	public long getId() {
		return lng_ID;
	}

	public String getDomain() {
		return str_Domain;
	}

	public String getName() {
		return str_Domain;
	}

	/**
	 * String.valueOf turns a missing or null value into the text null.
	 */
	public String getField(Object obj_Key) {
		return String.valueOf(get(obj_Key));
	}

	public String getSave(Object obj_Key) {
		return Str.eatNull(get(obj_Key));
	}

	public int getSaveInt(Object obj_Key) {
		return Str.toInt(getSave(obj_Key));
	}

	public long getSaveLong(Object obj_Key) {
		return Str.toLng(getSave(obj_Key));
	}

	public float getSaveFloat(Object obj_Key) {
		return Str.toFlt(getSave(obj_Key));
	}

	public double getSaveDouble(Object obj_Key) {
		return Str.toDbl(getSave(obj_Key));
	}

	public boolean getSaveBoolean(Object obj_Key) {
		return Str.toBln(getSave(obj_Key));
	}

	public String getSaveDateFormated(String str_Format, Object obj_Key) {
		String str_Unixstime = getSave(obj_Key);

		// An empty value returns an empty string without calling Dcx.
		if (str_Unixstime.isEmpty())
			return "";

		return Dcx.get(str_Format, str_Unixstime);
	}

	public JSONObject getJSONObject(Object obj_Key) {

		try {
			return new JSONObject(getSave(obj_Key));

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns null when the stored text does not parse as a JSON object or lacks str_Key, because
	 * both cases throw inside the try.
	 */
	public String getJSONObject(Object obj_Key, String str_Key) {

		try {
			return new JSONObject(getSave(obj_Key)).getString(str_Key);

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A key counts as not set when it is absent, holds null, holds an empty byte array, or has an
	 * empty string form.
	 */
	public boolean isNotSet(Object obj_Key) {

		if (!containsKey(obj_Key))
			return true;

		Object obj_Value = get(obj_Key);

		if (obj_Value == null)
			return true;

		if (obj_Value instanceof byte[])
			return ((byte[]) obj_Value).length == 0;

		return Str.eatNull(obj_Value).isEmpty();
	}

	public boolean isSet(Object obj_Key) {
		return !isNotSet(obj_Key);
	}

	public boolean isEqual(Object obj_Key, Object obj_Value) {

		// The runtime type of obj_Value picks the comparison. Long, Integer, Float and Double
		// compare against the parsed field value, and anything else compares string forms exactly.
		if (obj_Value instanceof Long)
			return getSaveLong(obj_Key) == (long) obj_Value;

		else if (obj_Value instanceof Integer)
			return getSaveInt(obj_Key) == (int) obj_Value;

		else if (obj_Value instanceof Float)
			return getSaveFloat(obj_Key) == (float) obj_Value;

		else if (obj_Value instanceof Double)
			return getSaveDouble(obj_Key) == (double) obj_Value;

		else
			return getSave(obj_Key).equals(Str.valueOf(obj_Value));
	}

	public boolean isStored() {
		return bln_Stored;
	}

	/**
	 * True only after a put in a later millisecond than creation or the last resetModify. A put in
	 * the same millisecond leaves the difference at 0.
	 */
	public boolean isModified() {
		return lng_LastModified - lng_CreationTime > 0;
	}

	public boolean hasUnstoredValues() {
		return bln_UnstoredValues;
	}

	public boolean hasContextQueries() {
		return list_ContextQueries != null && list_ContextQueries.size() > 0;
	}

	public boolean matches(Object obj_KeyToCheck, Object obj_ValueToMatch) {

		// The comparison ignores case, and a null obj_ValueToMatch is compared as the text null.
		return containsKey(obj_KeyToCheck) && (getSave(obj_KeyToCheck).equalsIgnoreCase(String.valueOf(obj_ValueToMatch)));
	}

	public List<Query> getContextQueries() {
		return list_ContextQueries;
	}

	public List<Entity> getLinks() {

		if (list_Ref == null)
			list_Ref = new ArrayList<>();

		return list_Ref;
	}

	/**
	 * Resets both timestamps to now, which makes isModified false again.
	 */
	public <E extends Entity> E resetModify() {

		lng_CreationTime = System.currentTimeMillis();
		lng_LastModified = lng_CreationTime;

		return (E) this;
	}

	public <E extends Entity> E setDomain(String str_Domain) {
		this.str_Domain = str_Domain;
		return (E) this;
	}

	public <E extends Entity> E linkTo(Entity... entities) {

		if (list_Ref == null)
			list_Ref = new ArrayList<>();

		for (Entity entity : entities)
			if (entity != null)
				list_Ref.add(entity);

		return (E) this;
	}

	public <E extends Entity> E set(String str_Key, Object obj_Value) {
		put(str_Key, obj_Value);
		return (E) this;
	}

	public <E extends Entity> E setOnUpdateAction(OnUpdateFieldAction ouf) {
		oaf_Updater = ouf;
		return (E) this;
	}

	public <E extends Entity> E setHasUnstoredValues(boolean bln_UnstoredValues) {
		this.bln_UnstoredValues = bln_UnstoredValues;
		return (E) this;
	}

	public <E extends Entity> E setAsStored(boolean bln_Stored) {
		this.bln_Stored = bln_Stored;
		return (E) this;
	}

	public <E extends Entity> E setOnInsertAction(OnInsertAction oif_Inserter) {
		this.oif_Inserter = oif_Inserter;
		return (E) this;
	}

	public <E extends Entity> E setToStringAction(ToStringAction<Entity> tsa_Formatter) {
		this.tsa_Formatter = tsa_Formatter;
		return (E) this;
	}

	public <E extends Entity> E setOnDeleteAction(OnDeleteAction odl_Deleter) {
		this.odl_Deleter = odl_Deleter;
		return (E) this;
	}

	public <E extends Entity> E setOnColumnNotFoundAction(OnColumnNotFoundAction onf_ColumnNotFound) {
		this.onf_ColumnNotFound = onf_ColumnNotFound;
		return (E) this;
	}

	public <E extends Entity> E setField(Object obj_Key, Object obj_Value) {

		String _str_Key = Str.valueOf(obj_Key);
		String str_Key = Str.valueOf(obj_Key);

		// For a stored record with no pending values, a new value whose string form equals the
		// current one is skipped, so the updater is not called for a write that changes nothing.
		if (isStored() && containsKey(_str_Key) && !hasUnstoredValues() && Str.eatNull(obj_Value).equals(getSave(_str_Key)))
			return (E) this;

		// A stored record does not gain a new key here. The column-not-found handler receives the
		// key and value, and the map is left unchanged.
		if (!containsKey(str_Key) && isStored()) {
			onf_ColumnNotFound.handle(this, str_Key, obj_Value);
			return (E) this;
		}

		// When the current value is itself an Entity, the same key and value are forwarded to it
		// instead of replacing it.
		if (get(obj_Key) instanceof Entity) {
			((Entity) get(obj_Key)).setField(obj_Key, obj_Value);
		}
		else if (isStored() && (containsKey(_str_Key) || bln_AllowNewKeys) && oaf_Updater != null) {

			try {
				// The updater receives the old value as getField's string, and its return value is
				// what gets put. If the updater throws, the map keeps the old value.
				obj_Value = oaf_Updater.update(this, _str_Key, getField(_str_Key), obj_Value);
				put(_str_Key, obj_Value);

			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		}
		else {
			// An unstored record, or a stored one without an updater, just records the value and
			// flags it as unstored.
			setHasUnstoredValues(true);
			put(_str_Key, obj_Value);
		}

		return (E) this;
	}

	public <E extends Entity> E renameKey(String str_OldKey, String str_NewKey) {

		// A missing old key still creates str_NewKey, holding null.
		if (containsKey(str_OldKey)) {
			put(str_NewKey, get(str_OldKey));
			remove(str_OldKey);

		} else
			put(str_NewKey, null);

		return (E) this;
	}

	public <E extends Entity> E save() {

		for (String str_Key : keySet()) {

			// matches needs the whole upper-cased key to equal ID, so ID, id and Id are skipped
			// but ID2 is not.
			if (str_Key.toUpperCase().matches("ID"))
				continue;

			if (get(str_Key) instanceof Entity) {
				((Entity) get(str_Key)).store();
				continue;
			}

			// Writing each value back onto itself sends it to the updater while hasUnstoredValues
			// is true. Once that flag is false, the equality check in setField makes this call do
			// nothing for a stored record.
			setField(str_Key, get(str_Key));
		}

		// The flag is cleared only after every field has been pushed, and only for stored records.
		if (isStored())
			setHasUnstoredValues(false);

		return (E) this;
	}

	public <E extends Entity> E addContextQuery(Query query) {
		if (list_ContextQueries == null)
			list_ContextQueries = new ArrayList<>();

		list_ContextQueries.add(query);
		return (E) this;
	}

	/**
	 * Uses put directly, so neither the updater nor the column-not-found handler runs. For an
	 * unstored record this marks unstored values.
	 */
	public <E extends Entity> E updateData(HashMap<String, Object> hmp_RowData) {

		if (hmp_RowData != null)
			for (String str_Key : hmp_RowData.keySet())
				put(str_Key, hmp_RowData.get(str_Key));

		return (E) this;
	}

	public <E extends Entity> E store() {

		// A stored record only saves its fields and does not run the insert callback again.
		if (isStored()) {
			return save();
		}

		try {
			// The insert result is ignored; if insert throws, the entity stays unstored.
			oif_Inserter.insert(this);

			for (Object obj_Key : keySet())
				if (get(obj_Key) instanceof Entity) {
					((Entity) get(obj_Key)).store().save();
				}

		} catch (Exception ex) {
			// On any failure the record stays unstored and save is not called.
			ExceptionHandler.handle(ex, true, "STORE");
			return (E) this;
		}

		setAsStored(true);

		// save runs after the stored flag is set, so fields reach the updater when
		// hasUnstoredValues is true from earlier puts. A record holding only constructor values
		// has the flag false and skips the updater.
		return save();
	}

	public <E extends Entity> E destroy() {

		try {
			// If the delete callback throws, the stored flag stays true.
			odl_Deleter.delete(this);
			setAsStored(false);

		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}

		return (E) this;
	}

	/**
	 * Empty hook for subclasses. The constructor calls it after the initial values are copied.
	 */
	protected void c_Constructor() {
	}

	public String printOut() {

		StringBuilder sbl_Result = new StringBuilder();

		// Produces one line per key with the class name, the key passed through Str.toLenght with
		// 20, and the value, with newlines turned into spaces, passed through Str.toLenght with
		// 100.
		for (String str_Key : keySet())
			sbl_Result.append(Str.combine(
					getClass(),
					" Fields:\t",
					Str.combine(Str.toLenght(str_Key, 20, "."), ".=.", Str.toLenght(getSave(str_Key).replaceAll("\n", " "), 100, ".")),
					"\n"));

		return sbl_Result.toString();
	}

	@Override
	public Object put(String str_Key, Object obj_Value) {
		// Only unstored records are flagged here. Puts on a stored record, including the one
		// setField makes after the updater, leave the flag alone.
		if (!isStored())
			setHasUnstoredValues(true);

		lng_LastModified = System.currentTimeMillis();

		return super.put(str_Key, obj_Value);
	}

	/**
	 * setField stores the returned value, not newValue.
	 */
	public interface OnUpdateFieldAction extends Serializable {
		Object update(Entity entity, String str_Key, Object oldValue, Object newValue) throws Exception;
	}

	public interface OnInsertAction extends Serializable {
		boolean insert(Entity entity) throws Exception;
	}

	public interface OnDeleteAction extends Serializable {
		boolean delete(Entity entity) throws Exception;
	}

	public interface OnColumnNotFoundAction extends Serializable {
		boolean handle(Entity entity, String str_Key, Object value);
	}

	@Override
	public String toString() {

		// The default formatter gives domain:id. Setting the formatter to null falls back to
		// HashMap's own text.
		if (tsa_Formatter != null) {
			return tsa_Formatter.get(this);
		}

		return super.toString();
	}

}

/*
 * Maps a material-quality entity onto rows of the ERM_Rueckware table. The constructor hook
 * installs an insert action that writes the entity's MANDANT indicator, order, linked material or
 * service id, quantity, status, user login and note as one new row, and the getters read those
 * same column keys back from the entity's data. The shared static NotReturning map, keyed first by
 * indicator and then by status, is what isForReturn consults to decide whether an entry counts as
 * a return. Price and multiplicator are fixed at zero for this variant.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.infoitems.WR_InfoItemMaterialQuality;

public class WR_MaterialQuality extends MaterialQuality
{
	public static volatile HashMap<String, HashMap<String, String>> Entries = new HashMap<>();
	/**
	 * Two-level lookup: indicator, then status title, then a flag value that isForReturn parses
	 * with Str.toBln; the inner map is raw, so its values come back as Object.
	 */
	public static volatile HashMap<String, HashMap> NotReturning = new HashMap<>();


	public WR_MaterialQuality(HashMap<String, Object> data)
	{
		super(data);
	}

	public WR_MaterialQuality(String idCSV, HashMap<String, Object> data)
	{
		super(idCSV, data);
	}

	public WR_MaterialQuality(long id, String idCSV, HashMap<String, Object> data)
	{
		super(id, idCSV, data);
	}


	@SuppressWarnings("unchecked")
	@Override protected void c_Constructor()
	{
		super.c_Constructor();

		// Runs after the base hook so this entity is written by c_InsertAction's ERM_Rueckware
		// insert when it is inserted.
		setOnInsertAction(this::c_InsertAction);
	}


	private boolean c_InsertAction(Entity entry)
	{
		try
		{
			String indicator = null;
			String orderID = null;
			long materialID = 0;

			// A material link is checked before a service link; with neither, indicator and order
			// stay null and POSID is written as 0.
			if(isLinkedToMaterial())
			{
				indicator = this.getIndicator();
				orderID = this.getOrderID();
				materialID = this.getMaterial().getId();
			}
			else
			{
				if(isLinkedToService())
				{
					indicator = this.getIndicator();
					orderID = this.getOrderID();
					materialID = this.getService().getId();
				}
			}

			// Named parameters bind by name; ID reuses this entity's own id, and MLUSER is the
			// login of the user currently held by the controller.
			Query q = new Query("insert into ERM_Rueckware(ID,MANDANT,AUFTRAG,POSID,MENGE,ST_STATUS,MLUSER,BEMERKUNG) " +
					"values(:ID,:MANDANT,:AUFTRAG,:POSID,:MENGE,:ST_STATUS,:MLUSER,:BEMERKUNG)")
					.setParameters(
							QueryParam.newGeneric("ID", this.getId()),
							QueryParam.newGeneric("MANDANT", indicator),
							QueryParam.newGeneric("AUFTRAG", orderID),
							QueryParam.newGeneric("POSID", materialID),
							QueryParam.newGeneric("MENGE", this.getNumberOfParts()),
							QueryParam.newGeneric("ST_STATUS", this.getTitle()),
							QueryParam.newGeneric("MLUSER", App.getControler().getUser().get(User.UserAttribute.LOGIN)),
							QueryParam.newGeneric("BEMERKUNG", this.getNote())
					);

			App.getControler().getDatabase().execute(q);

			// False is returned both after a successful execute and after a caught exception,
			// which is only printed, so the caller cannot tell the two apart.
			return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}


	@Override public int getNumberOfParts()
	{
		// Reads the raw MENGE value with get rather than getSave and converts it with Str.toInt.
		return Str.toInt(this.get("MENGE"));
	}


	@Override public long getMaterialID()
	{
		return Str.toLng(this.get("POSID"));
	}


	@Override public boolean isForReturn()
	{
		// True unless all three hold: the indicator has an entry, its map has the status, and that
		// value parses true. E.g. with no key for indicator "01", the first test short-circuits to
		// true.
		return (!NotReturning.containsKey(this.getIndicator()) ||
				!NotReturning.get(this.getIndicator()).containsKey(this.getTitle()) ||
				!Str.toBln(NotReturning.get(this.getIndicator()).get(this.getTitle())));
	}


	@Override public String getOrderID()
	{
		return this.getSave("AUFTRAG");
	}


	@Override public String getIndicator()
	{
		return this.getSave("MANDANT");
	}


	@Override public String getTitle()
	{
		return this.getSave("ST_STATUS");
	}


	@Override public String getNote()
	{
		return this.getSave("BEMERKUNG");
	}


	@Override public float getPrice()
	{
		return 0;
	}


	@Override public float getMultiplicator()
	{
		return 0;
	}


	@Override public InfoItem getInfoItem()
	{
		WR_InfoItemMaterialQuality myInfoItem = new WR_InfoItemMaterialQuality(this);

		myInfoItem.modifyAsListEntry(true);

		return myInfoItem;
	}


	@Override public InfoItem getInfoItem_Edit()
	{
		// Takes the first order linked to this material. If no order is found, myOrder is null and
		// editing is not allowed.
		Order myOrder = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.MATERIAL, this), null));

		WR_InfoItemMaterialQuality myInfoItem = new WR_InfoItemMaterialQuality(this);

		// A null order short-circuits before hasPermission is reached, so no order means the
		// editor opens without edit rights.
		myInfoItem.modifyAsEditor(myOrder != null && myOrder.hasPermission(8));

		return myInfoItem;
	}


	@Override public InfoItem getInfoItem_Addtion()
	{
		WR_InfoItemMaterialQuality myInfoItem = new WR_InfoItemMaterialQuality(this);

		myInfoItem.modifyAsAddition(true);

		return myInfoItem;
	}


	@Override public <M extends MaterialQuality> M setNumberOfParts(int numberOfParts)
	{
		return (M) this;
	}


	@Override public <M extends MaterialQuality> M setNote(String note)
	{
		return (M) this;
	}

}

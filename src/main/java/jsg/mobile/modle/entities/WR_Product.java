/*
 * Product entity backed by a row of column keys such as NUMMER, PRODID, MENGE and BEMERKUNG; most
 * getters just read one key through getSave. Completeness combines the follow-up order pair with a
 * requirements list loaded from the controller's auto-text JSON for the product's category and
 * indicator, where each entry passing Ctx.mask on its WERT makes its FELD mandatory. Pictures are
 * inserted straight into ERM_BILDER and announced through Workbench.Log. The list row shows the
 * amount, a web-link icon when a URL exists and a completeness icon, and tapping it opens
 * CLIPBOARD_PRODUCT or CLIPBOARD_PRODUCT_EDIT depending on the active modules.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;

import org.json.JSONArray;
import org.json.JSONObject;

public class WR_Product extends Product
{

	public WR_Product(HashMap<String, Object> data)
	{
		super(data);
	}


	public WR_Product(String idCSV, HashMap<String, Object> data)
	{
		super(idCSV, data);
	}


	public WR_Product(long id, String idCSV, HashMap<String, Object> data)
	{
		super(id, idCSV, data);
	}


	@Override protected void c_Constructor()
	{
		super.c_Constructor();

		// Inserts go through the Workbench default inserter instead of a custom SQL action.
		this.setOnInsertAction(Workbench.getDefaultInserter());
	}


	public boolean hasURL()
	{
		return !this.getURL().isEmpty();
	}


	public boolean getReqirementsComplete()
	{
		try
		{
			// When no requirements list is found, getReqirements returns null, length() throws and
			// the catch decides: an empty AGNUMMER counts as complete, a set AGNUMMER without a
			// list as incomplete.
			JSONArray jsonArray = getReqirements(this.getSave("AGNUMMER"));

			for(int i = 0; i < jsonArray.length(); i++)
			{
				// FELD is upper-cased to match the entity's column keys, so an entry naming "raum"
				// is checked against RAUM; the first mandatory empty field ends the check with
				// false.
				if(Ctx.mask(jsonArray.getJSONObject(i).getInt("WERT"), 2) &&
						this.getSave(jsonArray.getJSONObject(i).getString("FELD").toUpperCase()).isEmpty())
				{
					return false;
				}
			}
		}
		catch(Exception e)
		{
			return this.getSave("AGNUMMER").isEmpty();
		}

		return true;
	}


	public JSONArray getReqirements(String agNummer)
	{
		// The lookup key combines "Produktdaten", the KATEORIE value (eatNull guards a missing
		// one), "x" and the indicator.
		JsonObjectStore jo = App.getControler().getAutoTextValues(Str.combine("Produktdaten", Str.eatNull(this.getSave("KATEORIE")), "x", this.getIndicator()));

		// The category-free key is tried only when the category-specific store is missing; a store
		// that exists but lacks agNummer returns null with no fallback.
		if(jo != null)
		{
			JSONArray array = jo.getArray(agNummer);

			if(array != null)
			{
				return array;
			}
		}
		else
		{
			jo = App.getControler().getAutoTextValues(Str.combine("Produktdaten", "x", this.getIndicator()));

			if(jo != null)
			{
				JSONArray array = jo.getArray(agNummer);

				if(array != null)
				{
					return array;
				}
			}
		}

		return null;
	}


	public String getInstallationDate()
	{
		// The stored date is parsed and reformatted, so callers get the Dcx date format rather
		// than the raw column text.
		return Dcx.getDate(Dcx.parseDate(this.getSave("EINBAUDATUM")));
	}


	public String getStartOfProblem()
	{
		return Dcx.getDate(Dcx.parseDate(this.getSave("PROBLEMBEGINN")));
	}


	public String getRoom()
	{
		return this.getSave("RAUM");
	}


	public String getURL()
	{
		return this.getSave("URL");
	}


	public String getFC1()
	{
		return this.getSave("FC1");
	}


	public String getFC2()
	{
		return this.getSave("FC2");
	}


	public String getFC3()
	{
		return this.getSave("FC3");
	}


	public String getAddon1()
	{
		return this.getSave("ZUSATZ1");
	}


	public String getAddon2()
	{
		return this.getSave("ZUSATZ2");
	}


	public String getAddon3()
	{
		return this.getSave("ZUSATZ3");
	}


	public String getAddon4()
	{
		return this.getSave("ZUSATZ4");
	}


	public String getSpecial1()
	{
		return this.getSave("SPEZIAL1");
	}


	public String getSpecial2()
	{
		return this.getSave("SPEZIAL2");
	}


	@Override public String getFollowingOrder()
	{
		return this.getSave("FOLGEAUFTRAG");
	}


	@Override public String getFollowingOrderReason()
	{
		return this.getSave("FOLGEAUFTRAGINFO");
	}


	@Override public int getLFN()
	{
		return Str.toInt(this.getSave("LFN"));
	}


	@Override public int getAmount()
	{
		return Str.toInt(this.getSave("MENGE"));
	}


	@Override public int getRequiredPictureCount()
	{
		try
		{
			// FOTO is read from the JSON object kept under _AcxConfig_PRD; a missing object or key
			// counts as zero required pictures.
			return ((JSONObject)this.get("_AcxConfig_PRD")).getInt("FOTO");
		}
		catch(Exception e)
		{
			return 0;
		}
	}


	@Override public String getIdentifier()
	{
		return this.getSave("PRODID");
	}


	@Override public String getOrderID()
	{
		return this.getSave("NUMMER");
	}


	@Override public String getIndicator()
	{
		return this.getSave("INDICATOR");
	}


	@Override public String getTitle()
	{
		return this.getSave("BEZEICHNUNG");
	}


	@Override public String getMatchCode()
	{
		return this.getSave("MATCHCODE");
	}


	@Override public String getSerialID()
	{
		return this.getSave("SERIENNUMMER");
	}


	@Override public String getNickName()
	{
		return "-?-";
	}


	@Override public String getNote()
	{
		return this.getSave("BEMERKUNG");
	}


	@Override public String getInvoice()
	{
		return this.getSave("FAKTURENTSCHEID");
	}


	@Override public String getErrorDescription()
	{
		return this.getSave("FEHLERBESCHREIBUNG");
	}


	@Override public String getAction()
	{
		return this.getSave("MASSNAHME");
	}


	@Override public String getReason()
	{
		return this.getSave("URSACHE");
	}


	@Override public String getResult()
	{
		return this.getSave("ERGEBNIS");
	}


	@Override public boolean addPicture(byte[] pictureData, String note)
	{
		try
		{
			// Same column layout as the picture buffer insert, but with the caller's note and a
			// new hash key as ID; SAVEDATE and MODIFIED come from now().
			Query q = new Query("insert into ERM_BILDER(ID,MANDANT,AUFTRAG,BEMERKUNG,SAVEDATE,MODIFIED,MLUSER,IMAGE,PRODID) " +
					"values(?,?,?,?,now(),now(),?,?,?)")
					.setParameters(
							QueryParam.newLong(1, Database.createHashKey()),
							QueryParam.newString(2, getIndicator()),
							QueryParam.newString(3, getOrderID()),
							QueryParam.newString(4, note),
							QueryParam.newString(5, App.getControler().getUser().get(User.UserAttribute.LOGIN)),
							QueryParam.newBlob(6, pictureData),
							QueryParam.newLong(7, Str.toLng(this.getSave("PRODID")))
					);

			App.getControler().getDatabase().execute(q);

			// The log is notified only after execute returns without throwing; true is returned
			// only when both steps succeed.
			Workbench.Log.notify(this);

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}


	@Override public boolean addPictureFromFile(File fileObj)
	{
		try
		{
			// decodeFile yields null for an unreadable file, so compress then throws and the catch
			// just prints it; the JPEG is written at quality 70.
			Bitmap b = BitmapFactory.decodeFile(fileObj.getAbsolutePath());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 70, out);

			this.addPicture(out.toByteArray());

			App.getControler().setUIModeRefresh();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached on success as well as failure, so the result is false either way.
		return false;
	}


	@Override public boolean addMaterial(Material material)
	{
		return true;
	}


	@Override public boolean removeMaterial(Material material)
	{
		material.isLinkedToOrder();

		return true;
	}


	@Override public boolean removePicture(Picture picture)
	{
		picture.isLinkedToOrder();

		return true;
	}


	@Override public boolean getFieldsComplete()
	{
		// Example: FOLGEAUFTRAG parsing true with an empty FOLGEAUFTRAGINFO gives false at once
		// and the requirements check is skipped; a follow-up flag parsing false leaves the result
		// to the requirements.
		return (!Str.toBln(this.getFollowingOrder()) || !this.getFollowingOrderReason().isEmpty()) &&
				this.getReqirementsComplete();
	}


	@Override public InfoItem getInfoItem()
	{
		// The small spacing dimension is truncated to whole pixels for the padding right of the
		// amount text.
		int dip3 = (int)App.getDimen(R.dimen.spacing_small);

		TextView tv = new TextView(App.getInstance());
		TitleView.applyStyle(12, tv);
		tv.setText(Str.combine(this.getAmount()));
		tv.setPadding(0, 0, dip3, 0);


		// The third icon slot shows the globe only when a URL is set; the fourth reflects
		// NWorkbench.isComplete for this product.
		InfoItem myInfoItem = InfoItem.create(R.drawable.ex_press_large, 16790528,
				this.getMatchCode(), this.getTitle())
				.setIcons(null, null, hasURL() ? R.drawable.ex_earth_medium : R.drawable.ex_z_empty_medium, NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium)
				.setOnClickListeners(null, null, (v) -> Dlg.showWebPage(this.getURL()), null);

		myInfoItem.getAddonLayout().addView(tv);

		// The target stage is chosen when the row is tapped, not when it is built, so changes to
		// the active modules in between are respected.
		myInfoItem.setOnClickListener(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL,
				UIStage.set(Ctx.any(getActiveModules(), 4L, 1L, 8L, 2L) ? AcxUIMode.CLIPBOARD_PRODUCT :
						AcxUIMode.CLIPBOARD_PRODUCT_EDIT,
						AcxProperties.REF_PRODUCT_ID, this.getId())));

		return myInfoItem;
	}


	@Override public boolean addService(Service service)
	{
		return true;
	}


	@Override public boolean removeService(Service service)
	{
		return false;
	}


	@Override public float getCreditFactor()
	{
		return 0;
	}


	@Override public List<View> getEditorViews()
	{
		return new ArrayList<>();
	}


	@Override public InfoItem getInfoItem_Addition()
	{
		return null;
	}


	@Override public boolean isExcluded()
	{
		return false;
	}


	@Override public HashMap<String, String> getErrorCode()
	{
		return null;
	}


	@Override public String getToolbarHeadLine()
	{
		return null;
	}


	@Override public String getHeadLine()
	{
		return null;
	}


	@Override public String getSubLine()
	{
		return null;
	}


	@Override public String getPreLine()
	{
		return null;
	}

}

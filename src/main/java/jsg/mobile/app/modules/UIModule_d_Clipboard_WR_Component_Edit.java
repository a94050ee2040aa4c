/*
 * Edits one WR_Component product in an Android form: init_Views collects the form items, keys them
 * by German field codes in hmp_Items and hides nearly all of them. applyProperties then loads the
 * entity, uses its first order to decide editability, binds each item to its entity field and
 * applies client-specific requirement entries that reveal, lock, require or retitle items. It also
 * wires the follow-up-order switch and the element-claimed dropbox, adds a barcode button for the
 * serial number and finally queues autocomplete adapters. init_Views must run before
 * applyProperties, because the fields and the map it fills are used there.
 */
package jsg.mobile.app.modules;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ActionTask;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemBoolean;
import jsg.mobile.core.ui.views.form.FormItemCheckbox;
import jsg.mobile.core.ui.views.form.FormItemDouble;
import jsg.mobile.core.ui.views.form.FormItemDropbox;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.WR_Component;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIModule_d_Clipboard_WR_Component_Edit extends UIModule
{
	/** Layout: Head. **/
	protected LinearLayout lay_Head;
	/** Layout: Components. **/
	protected FormItemDouble me_Close_to_Close,
							 me_Installation_Height;
	protected FormItemMultiAutoComplete me_Installation_Conditions,
										me_Element;
	protected FormItemBoolean te_Element_Claimed;
	/**
	 * Coded dropbox for the claim state; choosing a value writes both ELEMENTREKLAMIERT and
	 * FEHLERCODE3, and any "N" option cancels all materials and services of the component.
	 */
	protected FormItemDropbox me_Element_Claimed_Info;
	protected FormItemMultiAutoComplete me_Result,
										me_Make,
										me_Invoice,
										me_Error;
	/**
	 * Its checked state decides whether me_Following_Order_Info is shown and whether that text is
	 * kept.
	 */
	protected FormItemCheckbox sw_Following_Order;
	protected FormItemMultiAutoComplete me_Following_Order_Info,
	                                    me_Action;
	protected FormItemBoolean te_Retrofitting;
	protected FormItemMultiAutoComplete me_Original_Outside,
										me_Original_Inside,
										me_Room;
	protected FormItemInteger me_Serial_Id;
	protected FormItemMultiAutoComplete me_Type,
                                        me_Type_Signature,
                                        me_Reason,
                                        me_Flat,
                                        me_Equipment_Outside,
                                        me_Equipment_Inside;

    /**
     * Maps requirement field codes (the "FELD" values) to form items; filled in init_Views and
     * read by the requirement loop in applyProperties. A code with no entry returns null, so that
     * requirement entry fails and is skipped. "ELEMENTREKLAMIERT" points to the dropbox, not to
     * te_Element_Claimed.
     */
    protected HashMap<String, FormItem> hmp_Items;
    protected HashMap<Integer, JsonObjectStore> hmp_Lookup;

    @Override protected View init_Content(LayoutInflater p_Inflater)
    {
        return p_Inflater.inflate(R.layout.uim_d_clipboard_wr_component_edit, null);
    }

    @Override protected void init_Views(View p_View)
    {
		/** Initialize. **/
		Ext.cxStack("", (p_Task)-> hmp_Lookup = new HashMap<>());
		hmp_Items = new HashMap<>();
        /** Lade Referenzen. **/
        lay_Head = castView(R.id.uim_d_clipboard_wr_component_edit_lay_head);
		me_Close_to_Close = castView(R.id.uim_d_clipboard_wr_component_edit_me_close_to_close);
		me_Installation_Height = castView(R.id.uim_d_clipboard_wr_component_edit_me_installation_height);
		me_Installation_Conditions = castView(R.id.uim_d_clipboard_wr_component_edit_me_installation_conditions);
		me_Element = castView(R.id.uim_d_clipboard_wr_component_edit_me_element);
		te_Element_Claimed = castView(R.id.uim_d_clipboard_wr_component_edit_me_element_claimed);
		me_Element_Claimed_Info = castView(R.id.uim_d_clipboard_wr_component_edit_me_element_claimed_info);
		me_Result = castView(R.id.uim_d_clipboard_wr_component_edit_me_result);
		me_Make = castView(R.id.uim_d_clipboard_wr_component_edit_me_make);
		me_Invoice = castView(R.id.uim_d_clipboard_wr_component_edit_me_invoice);
		me_Error = castView(R.id.uim_d_clipboard_wr_component_edit_me_error);
		sw_Following_Order = castView(R.id.uim_d_clipboard_wr_component_edit_me_following_order);
		me_Following_Order_Info = castView(R.id.uim_d_clipboard_wr_component_edit_me_followingorderinfo);
		me_Action = castView(R.id.uim_d_clipboard_wr_component_edit_me_action);
		te_Retrofitting = castView(R.id.uim_d_clipboard_wr_component_edit_te_retrofitting);
		me_Original_Outside = castView(R.id.uim_d_clipboard_wr_component_edit_me_original_outside);
		me_Original_Inside = castView(R.id.uim_d_clipboard_wr_component_edit_me_original_inside);
		me_Room = castView(R.id.uim_d_clipboard_wr_component_edit_me_room);
		me_Serial_Id = castView(R.id.uim_d_clipboard_wr_component_edit_me_serial_id);
		me_Type = castView(R.id.uim_d_clipboard_wr_component_edit_me_type);
		me_Type_Signature = castView(R.id.uim_d_clipboard_wr_component_edit_me_type_signature);
        me_Reason = castView(R.id.uim_d_clipboard_wr_component_edit_me_reason);
        me_Flat = castView(R.id.uim_d_clipboard_wr_component_edit_me_flat);
        me_Equipment_Outside = castView(R.id.uim_d_clipboard_wr_component_edit_me_equipment_outside);
        me_Equipment_Inside = castView(R.id.uim_d_clipboard_wr_component_edit_me_equipment_inside);
	    /** Fill items. **/
		hmp_Items.put("DICHTANDICHT", me_Close_to_Close);
		hmp_Items.put("EINBAUHOEHE", me_Installation_Height);
		hmp_Items.put("EINBAUSITUATION", me_Installation_Conditions);
		hmp_Items.put("ELEMENT", me_Element);
		hmp_Items.put("ERGEBNIS", me_Result);
		hmp_Items.put("FABRIKAT", me_Make);
		hmp_Items.put("FAKTURENTSCHEID", me_Invoice);
		hmp_Items.put("FEHLER", me_Error);
		hmp_Items.put("FOLGEAUFTRAG", sw_Following_Order);
		hmp_Items.put("MASSNAHME", me_Action);
		hmp_Items.put("NACHRUESTUNG", te_Retrofitting);
		hmp_Items.put("ORIGINALAUSSEN", me_Original_Outside);
		hmp_Items.put("ORIGINALINNEN", me_Original_Inside);
		hmp_Items.put("RAUM", me_Room);
		hmp_Items.put("SERIENNUMMER", me_Serial_Id);
		hmp_Items.put("TYP", me_Type);
		hmp_Items.put("TYPENSCHILD", me_Type_Signature);
		hmp_Items.put("URSACHE", me_Reason);
		hmp_Items.put("WOHNUNG", me_Flat);
		hmp_Items.put("ZUBEHOERAUSSEN", me_Equipment_Outside);
		hmp_Items.put("ZUBEHOERINNEN", me_Equipment_Inside);
		hmp_Items.put("ELEMENTREKLAMIERT", me_Element_Claimed_Info);
		/** Hide views. **/
        me_Close_to_Close.setVisibility(View.GONE);
        me_Installation_Height.setVisibility(View.GONE);
        me_Installation_Conditions.setVisibility(View.GONE);
        me_Element.setVisibility(View.GONE);
        te_Element_Claimed.setVisibility(View.GONE);
        me_Element_Claimed_Info.setVisibility(View.GONE);
        me_Result.setVisibility(View.GONE);
        me_Make.setVisibility(View.GONE);
        me_Invoice.setVisibility(View.GONE);
        me_Error.setVisibility(View.GONE);
        sw_Following_Order.setVisibility(View.GONE);
        me_Action.setVisibility(View.GONE);
        te_Retrofitting.setVisibility(View.GONE);
        me_Original_Outside.setVisibility(View.GONE);
        me_Original_Inside.setVisibility(View.GONE);
        me_Room.setVisibility(View.GONE);
        me_Serial_Id.setVisibility(View.GONE);
        me_Type.setVisibility(View.GONE);
        me_Type_Signature.setVisibility(View.GONE);
        me_Reason.setVisibility(View.GONE);
        me_Flat.setVisibility(View.GONE);
        me_Equipment_Outside.setVisibility(View.GONE);
        me_Equipment_Inside.setVisibility(View.GONE);
    }

    @Override protected void applyProperties()
    {
    	super.applyProperties();
		try
		{
			/** Fill general infos. **/
			WR_Component l_Entity = (WR_Component)NWorkbench.getProduct((Long)getProperty(AcxProperties.REF_COMPONENT_ID));
			Order       l_Order     = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.COMPONENT, l_Entity), null));
			// Editability of every bound field comes from permission 4 on the first order that
			// contains this component; the same code selects the access notification shown as a
			// popup.
			boolean     l_Editable  = l_Order.hasPermission(4);
			String		l_ClientId	= l_Order.getClientID();
			getApp().showAngryPopup(l_Order.getAccessNotification(4));
  			/** Register view. **/
			lay_Head.addView(l_Entity
							/** Clear. **/
							.getInfoItem()
							.setOnClick(null)
							.setIcons(null, null, null, null)
							.setOnClickListeners(null, null, null, null));
			/** Bind entity fields. **/
			me_Close_to_Close.setEntity(l_Entity, "DICHTANDICHT").setEditable(l_Editable);
			me_Installation_Height.setEntity(l_Entity, "EINBAUHOEHE").setEditable(l_Editable);
			me_Installation_Conditions.setEntity(l_Entity, "EINBAUSITUATION").setEditable(l_Editable);
			me_Element.setEntity(l_Entity, "ELEMENT").setEditable(l_Editable);
			te_Element_Claimed.setEntity(l_Entity, "ELEMENTREKLAMIERT").setEditable(l_Editable);
			me_Result.setEntity(l_Entity, "ERGEBNIS").setEditable(l_Editable);
			me_Make.setEntity(l_Entity, "FABRIKAT").setEditable(l_Editable);
			me_Invoice.setEntity(l_Entity, "FAKTURENTSCHEID").setEditable(l_Editable);
			me_Error.setEntity(l_Entity, "FEHLER").setEditable(l_Editable);
			sw_Following_Order.setEntity(l_Entity, "FOLGEAUFTRAG").setEditable(l_Editable);
			me_Following_Order_Info.setEntity(l_Entity, "FOLGEAUFTRAGINFO").setEditable(l_Editable);
			// Initial visibility follows the saved FOLGEAUFTRAG value; after that, the validate
			// listener on sw_Following_Order keeps it in sync.
			me_Following_Order_Info.setVisibility(Str.toBln(l_Entity.getSave("FOLGEAUFTRAG")) ? View.VISIBLE : View.GONE);
			// Marked required unconditionally, but this only matters while the switch keeps the
			// item visible.
			me_Following_Order_Info.setRequired(true);
			me_Action.setEntity(l_Entity, "MASSNAHME").setEditable(l_Editable);
			te_Retrofitting.setEntity(l_Entity, "NACHRUESTUNG").setEditable(l_Editable);
			me_Original_Outside.setEntity(l_Entity, "ORIGINALAUSSEN").setEditable(l_Editable);
			me_Original_Inside.setEntity(l_Entity, "ORIGINALINNEN").setEditable(l_Editable);
			me_Room.setEntity(l_Entity, "RAUM").setEditable(l_Editable);
			me_Serial_Id.setEntity(l_Entity, "SERIENNUMMER").setEditable(l_Editable);
			me_Type.setEntity(l_Entity, "TYP").setEditable(l_Editable);
			me_Type_Signature.setEntity(l_Entity, "TYPENSCHILD").setEditable(l_Editable);
			me_Reason.setEntity(l_Entity, "URSACHE").setEditable(l_Editable);
			me_Flat.setEntity(l_Entity, "WOHNUNG").setEditable(l_Editable);
			me_Equipment_Outside.setEntity(l_Entity, "ZUBEHOERAUSSEN").setEditable(l_Editable);
			me_Equipment_Inside.setEntity(l_Entity, "ZUBEHOERINNEN").setEditable(l_Editable);
			/** Apply field requirements. **/
			try
			{
				// Requirement entries depend on the client of the order. Each one carries FELD
				// (the key into hmp_Items), WERT (flags tested with Ctx.mask) and optionally a
				// title under the current language key.
				JSONArray l_Requirements = l_Entity.getReqirements(l_ClientId);

				for(int i=0; i<l_Requirements.length(); i++)
				{
					// The per-entry try lets a malformed entry or an unknown FELD skip only that
					// entry. The outer try covers failures while fetching the array, so
					// requirement problems never abort applyProperties.
					try
					{
						JSONObject l_Requirement = l_Requirements.getJSONObject(i);
						int        l_Clue        = l_Requirement.getInt("WERT");
						// Mask 8 locks a field even on an editable order, mask 1 makes it visible
						// and mask 2 makes it required; without mask 1 the field stays hidden.
						hmp_Items.get(l_Requirement.getString("FELD")).setEditable(l_Editable && !Ctx.mask(l_Clue, 8));
						hmp_Items.get(l_Requirement.getString("FELD")).setVisibility(Ctx.mask(l_Clue, 1) ? View.VISIBLE : View.GONE);
						hmp_Items.get(l_Requirement.getString("FELD")).setRequired(Ctx.mask(l_Clue, 2));

						// The key is the language string resource, so each locale can get its own
						// title; a missing or JSON-null value keeps the layout title.
						if(l_Requirement.has(getString(R.string.language)) && !l_Requirement.isNull(getString(R.string.language)))
						{
							hmp_Items.get(l_Requirement.getString("FELD")).setTitle(l_Requirement.getString(getString(R.string.language)));
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			/** Handle following order value. **/
			sw_Following_Order.setOnValidateValue(p_Value ->
    		{
            	me_Following_Order_Info.setVisibility(sw_Following_Order.getInputView().isChecked() ? View.VISIBLE : View.GONE);
            	if(!sw_Following_Order.getInputView().isChecked()){ me_Following_Order_Info.setText(""); }
				l_Entity.setField("FOLGEAUFTRAG", sw_Following_Order.getText());
            });
			/** Handle element claimed value. **/
			boolean l_ElementClaimable = true;

			for(Material i_Material : l_Entity.getMaterials())
			{
				if(i_Material.isBundle())
				{
					for(Material i_Material_BundleMaterial : i_Material.getMaterials())
					{
						if(i_Material_BundleMaterial.getQualities().size() > 0)
						{
							l_ElementClaimable = false;
							break;
						}
					}
					for(Service i_Material_BundleService : i_Material.getServices())
					{
						if(i_Material_BundleService.getQualities().size() > 0)
						{
							l_ElementClaimable = false;
							break;
						}
					}
				}
				else if(i_Material.getQualities().size() > 0)
				{
					l_ElementClaimable = false;
					break;
				}
			}
			for(Service i_Service : l_Entity.getServices())
			{
				if(i_Service.getQualities().size() > 0)
				{
					l_ElementClaimable = false;
					break;
				}
			}
    		// Initial text is "Ja" when ELEMENTREKLAMIERT is true; otherwise it is the stored
    		// FEHLERCODE3 reason, with "Nein" as the alternate passed to Str.alternate.
    		if(Str.toBln(l_Entity.getSave("ELEMENTREKLAMIERT")))
    		{
    			me_Element_Claimed_Info.setText("Ja");
    		}
    		else
    		{
    			me_Element_Claimed_Info.setText(Str.alternate(l_Entity.getSave("FEHLERCODE3"), "Nein"));
    		}
			me_Element_Claimed_Info.setEditable(l_Editable && l_ElementClaimable);
    		me_Element_Claimed_Info.setCoded(true);
    		// Each Var pairs a display text with a code: "J" for yes, or "N_" followed by the
    		// reason, which the validate handler splits apart again.
    		me_Element_Claimed_Info.setOptions(new Var("Ja", "J"),
												new Var("Fenster nicht defekt", "N_Fenster nicht defekt"),
												new Var("Fenster nicht vorhanden", "N_Fenster nicht vorhanden"));
    		me_Element_Claimed_Info.setOnValidateValue(p_Value ->
			{
				// Example: "N_Fenster nicht defekt" splits into ["N", "Fenster nicht defekt"],
				// setting ELEMENTREKLAMIERT to "N" and FEHLERCODE3 to the reason. "J" gives a
				// single part, so FEHLERCODE3 becomes null. Only the second part is stored, so any
				// text after a further underscore is dropped.
				String[] l_Values = p_Value.split("\\_");
				l_Entity.setField("ELEMENTREKLAMIERT", l_Values[0]);
				l_Entity.setField("FEHLERCODE3", l_Values.length > 1 ? l_Values[1] : null);
				// Declining the claim cancels every direct material and service. A bundle has each
				// member material and service cancelled and then its own PRODID cleared. The
				// module then steps back.
				if(l_Values[0].equals("N"))
				{
					getApp().showProgress(this.getClass().getSimpleName() + ".cancelElementClaimed", true);
					for(Material i_Material : l_Entity.getMaterials())
					{
						if(i_Material.isBundle())
						{
							for(Material i_Material_BundleMaterial : i_Material.getMaterials())
							{
								cancelMaterial(l_Entity, i_Material_BundleMaterial);
							}
							for(Service i_Material_BundleService : i_Material.getServices())
							{
								cancelService(l_Entity, i_Material_BundleService);
							}
							i_Material.setField("PRODID", null);
						}
						else
						{
							cancelMaterial(l_Entity, i_Material);
						}
					}
					for(Service i_Service : l_Entity.getServices())
					{
						cancelService(l_Entity, i_Service);
					}
					/** Step back. **/
					getControler().setUIModeBackStep();
				}
			});
			/** Add scan barcode. **/
			if(l_Editable)
			{
				// The scan button exists only on editable orders. It is inserted at index 0 of the
				// serial number's input host, so it sits before the input.
				ImageView l_Barcode = new ImageView(App.getInstance());
				l_Barcode.setImageResource(R.drawable.ex_barcode_medium);
				l_Barcode.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				l_Barcode.setOnClickListener((v) -> Dlg.scanBarcode((p_Barcode) ->
				{
					if(p_Barcode != null)
					{
						// Only a hierarchical URI with a "number" query parameter is used, and
						// hyphens are removed. For example, number=12-34-56 fills the serial field
						// with 123456; any other scan leaves the field unchanged.
						Uri    l_Uri    = Uri.parse(p_Barcode.displayValue);
						String l_Number = l_Uri.isHierarchical() ? l_Uri.getQueryParameter("number") : null;
						if(l_Number != null)
						{
							// The text is set through UI.post rather than directly inside the scan
							// callback.
							UI.post(() -> me_Serial_Id.setText(l_Number.replaceAll("\\-", "")));
						}
					}
				}));
				me_Serial_Id.getInputHostView().addView(l_Barcode, 0);
			}
			/** Apply adapter. **/
			applyAutoCompleteAdapter(l_ClientId, l_Entity);
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}

    /**
     * Queues one task per autocomplete field through Ext.cxStack. Each task loads suggestions for
     * its field code combined with the product indicator and the client. Dropbox, switch and
     * numeric items get no adapter.
     */
    protected void applyAutoCompleteAdapter(String p_ClientId, Product p_Entity)
	{
		Ext.cxStack("", false,
		/** Add adapter. **/
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Installation_Conditions, p_ClientId, "EINBAUSITUATION", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Element, p_ClientId, "ELEMENT", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Result, p_ClientId, "ERGEBNIS", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Make, p_ClientId, "FABRIKAT", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Invoice, p_ClientId, "FAKTURENTSCHEID", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Error, p_ClientId, "FEHLER", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Action, p_ClientId, "MASSNAHME", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Original_Outside, p_ClientId, "ORIGINALAUSSEN", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Original_Inside, p_ClientId, "ORIGINALINNEN", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Room, p_ClientId, "RAUM", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Type, p_ClientId, "TYP", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Type_Signature, p_ClientId, "TYPENSCHILD", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Reason, p_ClientId, "URSACHE", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Flat, p_ClientId, "WOHNUNG", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Equipment_Outside, p_ClientId, "ZUBEHOERAUSSEN", p_Entity.getIndicator()),
		(p_Task) -> addAutoCompleteAdapter(true, false, me_Equipment_Inside, p_ClientId, "ZUBEHOERINNEN", p_Entity.getIndicator()));
	}

	/**
	 * Builds a suggestion adapter for one field. The lookup key is formed by Str.combine from the
	 * field code, "x" and the product indicator, and the JSON array for the client is taken from
	 * it. Errors are handled here, so one failing field does not stop the other queued tasks.
	 */
	protected void addAutoCompleteAdapter(boolean p_MultiAutoComplete, boolean p_Coded, FormItemMultiAutoComplete p_View, String p_ClientId, String p_Field, String p_ProductIndicator)
	{
		try
		{
			FilterableViewAdapter l_Adapter = new FilterableViewAdapter<>();
			JSONArray l_Texts = getControler().getAutoTextValues(Str.combine(p_Field, "x", p_ProductIndicator)).getArray(p_ClientId);
			for(int i=0; i<l_Texts.length(); i++)
			{
				/** Appearance flags for coded and plain entries. **/
				if(p_Coded)
				{
					l_Adapter.add(new TitleView(getApp()).setPadding(R.dimen.spacing_medium)
														 .setAppearance(16790528, l_Texts.getJSONObject(i).getString("CODE"), l_Texts.getJSONObject(i).getString("BEZEICHNUNG")));
				}
				else
				{
					l_Adapter.add(new TitleView(getApp()).setPadding(R.dimen.spacing_medium)
														 .setAppearance(13312, l_Texts.getString(i)));
				}
			}
			p_View.setMultiAutoComplete(p_MultiAutoComplete);
			// The finished adapter is attached through UI.post, while the multi-autocomplete mode
			// is set directly.
			UI.post(() -> p_View.setAdapter(l_Adapter));
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Clears PRODID, then attaches the first addable material quality whose title matches the
	 * return-to-stock pattern. Before attaching, its BEMERKUNG is stamped with the component's
	 * OBJEKTID, and it is stored; the material is then reloaded. If no title matches, only PRODID
	 * is cleared.
	 */
	protected void cancelMaterial(WR_Component p_WR_Component, Material p_Material)
	{
		p_Material.setField("PRODID", null);
		for(MaterialQuality i_MQ : NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER, MaterialQuality.Filter.ADDABLE, AcxProperties.MATERIAL, p_Material), null))
		{
			// matches needs the whole title to fit, but the groups allow any text around and
			// between the four words, e.g. "Neu, zurück an das Lager".
			if(i_MQ.getTitle().matches("(.*)Neu(.*)zurück(.*)an(.*)Lager"))
			{
                i_MQ.setField("BEMERKUNG", "OBJEKTID:".concat(p_WR_Component.getSave("OBJEKTID")));
				i_MQ.store();
				p_Material.addMaterialQuality(i_MQ);
				p_Material.reload();
				break;
			}
		}
	}

	/**
	 * Same steps as cancelMaterial, but the candidate qualities come from
	 * Workbench.getAddableMaterialQualities for the service. The title must be exactly "nicht
	 * erledigt", because that pattern has no wildcards and matches checks the whole string.
	 */
	protected void cancelService(WR_Component p_WR_Component, Service p_Service)
	{
		p_Service.setField("PRODID", null);
		for(MaterialQuality i_MQ : Workbench.getAddableMaterialQualities(p_Service))
		{
			if(i_MQ.getTitle().matches("nicht erledigt"))
			{
                i_MQ.setField("BEMERKUNG", "OBJEKTID:".concat(p_WR_Component.getSave("OBJEKTID")));
				i_MQ.store();
				p_Service.addMaterialQuality(i_MQ);
				p_Service.reload();
				break;
			}
		}
	}

	/**
	 * Returns null, so this module supplies no default toolbar title.
	 */
	@Override public String getDefaultToolbarTitle(){ return null; }
}

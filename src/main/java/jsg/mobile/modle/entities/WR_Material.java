/*
 * Represents a stored material whose getters read database columns and whose hooks write updates
 * and deletions back. An update is logged and then, when the domain has a data group and the
 * attribute has a known type, written to the DG_ table, ERM_Attribute and ERM_Material. Deletion
 * attaches ERM_Rueckware and ERM_Material delete statements to the entity and hands it to the
 * workbench's default deleter. The delivery and packing items are small editors that write
 * LIEFERDATUM and QUALITAET through setField, and the delivery items share the Last_Delivery_Date
 * value so a date entered once is reused by later checkboxes.
 */
package jsg.mobile.modle.entities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.core.ui.views.edit.EditDate;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.infoitems.WR_InfoItemMaterial;
import jsg.mobile.modle.erm.Translator;

/** This material represents an existing material in a database */
public class WR_Material extends Material
{
    public WR_Material(HashMap<String,Object> $_defaultValues){super($_defaultValues);}
    public WR_Material(String $_initMode, HashMap<String,Object> $_defaultValues){super($_initMode, $_defaultValues);}
    public WR_Material(long $_accessPrivileges, String $_initMode, HashMap<String,Object> $_defaultValues){super($_accessPrivileges, $_initMode, $_defaultValues);}

    /**
     * Only update and delete hooks are registered here; no insert action is attached.
     */
    @Override protected void c_Constructor()
    {
        super.c_Constructor();
        setOnUpdateAction(this::c_UpdateAction);
        setOnDeleteAction(this::c_DeleteAction);
    }

    /**
     * The entity is logged before anything else, even when the update is skipped; if the domain
     * has no data group or the attribute type is unknown, nothing is written and the new value is
     * still returned.
     */
    private Object c_UpdateAction(Entity $_entity, String $_attribute_name, Object $_old_value, Object $_new_value)
    {
        Workbench.Log.notify($_entity);
        try
        {
            if(Translator.getDatagroup($_entity.getDomain()) != null)
            {
                int identity_AT = Translator.getAttributetypeIdentity($_entity.getDomain(), $_attribute_name);

                // -1 from the translator marks an attribute with no attribute type, which skips
                // all three writes.
                if(identity_AT != -1)
                {
                    // Domain and attribute name are spliced into the SQL, with the DG_ prefix
                    // picking the data group table.
                    Query updateDGTable = new Query("update DG_", $_entity.getDomain(), " set ", $_attribute_name, " = ? where ID = ", $_entity.getId()).setParameters(QueryParam.newGeneric(1, $_new_value));
                    Query updateAttrTable = new Query("update ERM_Attribute set VALUE = ? where FK_E = ", $_entity.getId(), " and FK_AT = ", identity_AT).setParameters(QueryParam.newGeneric(1, $_new_value));
                    // The entity still holds the old value here, so a changed MENGE is taken from the
                    // new value; the material table keeps the current quantity whichever attribute changed.
                    Query updtaetMatTable = new Query("update ERM_Material set MENGE = ? where ID = ?").setParameters(QueryParam.newInteger(1, Str.toInt("MENGE".equals($_attribute_name) ? $_new_value : $_entity.getSave("MENGE"))), QueryParam.newLong(2, $_entity.getId()));

                    // Executed one after another; an exception at any point returns the old value,
                    // with the statements before it already run.
                    App.getControler().getDatabase().execute(updateDGTable);
                    App.getControler().getDatabase().execute(updateAttrTable);
                    App.getControler().getDatabase().execute(updtaetMatTable);
                }
            }
        }
        catch (Exception e){e.printStackTrace(); return $_old_value;}
        return $_new_value;
    }

    /**
     * Queues deletion of the return-goods rows by POSID and the material row by ID on the entity,
     * and returns whatever the default deleter reports; any exception is handled and gives false.
     */
    private boolean c_DeleteAction(Entity $_entity)
    {
        try
        {
            Workbench.Log.notify($_entity);
            return Workbench.getDefaultDeleter().delete(
                                    $_entity.addContextQuery(
                                        new Query("Delete from ERM_Rueckware where POSID = ", getId())).addContextQuery(
                                            new Query("delete from ERM_Material where ID = ", getId())));

        }
        catch (Exception e){ExceptionHandler.handle(e);return false;}
    }

    @Override public String getOrderID(){return getSave("NUMMER");}
    @Override public String getIndicator(){return getSave("INDICATOR");}
    @Override public String getPosID(){return getSave("POSID");}
    @Override public String getSparePartID(){return getSave("ARTIKELNUMMER");}
    @Override public String getMatchCode(){return getSave("MATCHCODE");}
    @Override public String getTitle(){return getSave("BEZEICHNUNG");}
    @Override public String getType(){return getSave("TYP");}

    @Override public int getLFN(){return Str.toInt(get("LFN"));}
    @Override public int getNumberOfParts(){return Str.toInt(get("MENGE"));}
    @Override public int getNumberOfUsedParts(){return Str.toInt(get("RUECKWARE"));}
    @Override public long getDateOfDelivery(){return Dcx.parseDate(getSave("LIEFERDATUM"));}
    @Override public float getPrice(){return Str.toFlt(get("PREIS"));}

    /**
     * Adds up the part counts of qualities not marked for return; counts 2, 3 (for return) and 1
     * give 3.0.
     */
    @Override public float getQualityPricing()
    {
        float result = 0f;
        for(MaterialQuality qual : getQualities())if(!qual.isForReturn())result += (float)qual.getNumberOfParts();
        return result;
    }

    /**
     * matches needs the whole value to be "J", so "JA" counts as not ordered.
     */
    @Override public boolean isOrdered(){return getSave("BESTELLEN").matches("J");}
    /**
     * Both link checks require the material to be stored first.
     */
    @Override public boolean isLinkedToOrder(){return isStored() && !getOrderID().isEmpty();}
    @Override public boolean isLinkedToProduct(){return isStored() && !getSave("PRODID").isEmpty();}

    @Override public boolean addMaterial(Material $_material){return getMaterials().add($_material.setMaterial(this));}
    @Override public boolean addService(Service $_service){return getServices().add($_service.setMaterial(this));}
    /**
     * Only sets the quality's link to this material and always reports true; nothing is added to
     * getQualities here.
     */
    @Override public boolean addMaterialQuality(MaterialQuality $_quality){$_quality.setMaterial(this);return true;}

    @Override public boolean removeMaterial(Material $_material){return getMaterials().remove($_material);}
    @Override public boolean removeService(Service $_service){return getServices().remove($_service);}
    /**
     * The material link is cleared first, and the object setMaterial returns is what gets removed
     * from the list.
     */
    @Override public boolean removeMaterialQuality(MaterialQuality $_quality){return getQualities().remove($_quality.setMaterial(null));}

    /**
     * A true BUNDLE flag or a TYP of exactly "B" makes a bundle.
     */
    @Override public boolean isBundle(){return Str.toBln(getSave("BUNDLE")) || getSave("TYP").matches("B");}
    /**
     * Bundles report 0; otherwise MENGE minus RUECKWARE, so 10 with 3 returned gives 7, and more
     * returns than parts give a negative result.
     */
    @Override public int getQualitiesLeft()
    {
        if(isBundle())return 0;
        return getNumberOfParts() - getNumberOfUsedParts();
    }
    @Override public boolean isExtraMaterial()
    {
        return getSave("STANDARDMATERIAL").matches("N");
    }
    @Override public boolean isNotDelivered(){return getSave("LIEFERDATUM").isEmpty();}
    /**
     * Packed means QUALITAET starts with "X", as in "X" or "X|A"; "AX" is not packed.
     */
    @Override public boolean isPacked(){return getSave("QUALITAET").matches("X(\\|)*.*");}
    /**
     * Builds a delivery row of amount, delivery date and a delivered checkbox, each writing
     * LIEFERDATUM and refreshing the item.
     */
    @Override public View getDeliveryEntryItem()
    {
        final TextView lbl_pl_amount = new TextView(App.getInstance());
        final EditDate dte_pl_lastDeliver = new EditDate(App.getInstance());
        final EditBool bx_pl_isDelivered = new EditBool(App.getInstance());

        RTTextBits.applyStyle(13, lbl_pl_amount);
        RTTextBits.applyStyle(12, dte_pl_lastDeliver);

        final InfoItem item = InfoItem.create(isExtraMaterial()?R.drawable.ex_delivery_truck_medium:R.drawable.ex_suitcase_medium
                                    ,16790528,getMatchCode(),getTitle());

        // A parsed date of 0 means no delivery date and shows an empty editor.
        dte_pl_lastDeliver.setText((getDateOfDelivery() == 0)?"":Dcx.getDate(getDateOfDelivery()));
        // Width is set to roughly eight times the text size so a full date fits.
        dte_pl_lastDeliver.setLayoutParams(new LinearLayout.LayoutParams(((int)dte_pl_lastDeliver.getTextSize()*8),ViewGroup.LayoutParams.WRAP_CONTENT));
        bx_pl_isDelivered.setChecked(!isNotDelivered());

        // Checking fills in the shared last delivery date and stores it; unchecking clears both
        // the editor and LIEFERDATUM.
        bx_pl_isDelivered.setOnClickListener(($_view) ->
        {
            if (bx_pl_isDelivered.isChecked())
            {
                dte_pl_lastDeliver.setText(Last_Delivery_Date.getValue());
                setField("LIEFERDATUM",dte_pl_lastDeliver.getSqlDate());
            }
            else
            {
                dte_pl_lastDeliver.setText("");
                setField("LIEFERDATUM",null);
            }

            item.notifyChange();
        });

        lbl_pl_amount.setText(String.valueOf(getNumberOfParts()));
        lbl_pl_amount.setPadding(App.getDimenAsInt(R.dimen.spacing_small), 0, App.getDimenAsInt(R.dimen.spacing_small), 0);

        item.getAddonLayout().addView(lbl_pl_amount);
        item.getAddonLayout().addView(dte_pl_lastDeliver);
        item.getAddonLayout().addView(bx_pl_isDelivered);

        item.setIcons(null,null,null,null);
        // Runs on focus gain as well as loss. A date whose difference from today is negative is
        // replaced by today, then saved as the shared last delivery date, synced to the checkbox
        // and stored.
        dte_pl_lastDeliver.setOnFocusChangeListener(($_view,$_focus) ->
        {
            if(Dcx.getDifferenceIgnoreHours(dte_pl_lastDeliver.getSqlDate(), Dcx.getCurrentSQLDate()) < 0){dte_pl_lastDeliver.setText(Dcx.getCurrentDate());}
            Last_Delivery_Date.setValue(dte_pl_lastDeliver.getSqlDate());

            bx_pl_isDelivered.setChecked(!dte_pl_lastDeliver.getText().toString().isEmpty());
            setField("LIEFERDATUM",dte_pl_lastDeliver.getSqlDate());

            item.notifyChange();
        });

        return item;
    }

    /**
     * Builds a packing row of amount and a packed checkbox that edits the "X|" prefix of
     * QUALITAET.
     */
    @Override public View getPackingEntryItem()
    {
        final TextView lbl_pl_amount = new TextView(App.getInstance());
        final EditBool bx_pl_isPacked = new EditBool(App.getInstance());

        RTTextBits.applyStyle(13, lbl_pl_amount);

        final InfoItem item = InfoItem.create(isExtraMaterial()?R.drawable.ex_delivery_truck_medium:R.drawable.ex_suitcase_medium
                ,16790528,getMatchCode(),getTitle());

        bx_pl_isPacked.setChecked(isPacked());

        bx_pl_isPacked.setOnClickListener(($_view) ->
        {
            final String old_value = getSave("QUALITAET");

            // Checking prefixes "X|" unless already packed ("A" becomes "X|A"); unchecking strips
            // a leading "X|" ("X|A" becomes "A").
            if (bx_pl_isPacked.isChecked())setField("QUALITAET",(!old_value.matches("X(\\|)*.*")? Str.combine("X|", old_value) : old_value));
            else setField("QUALITAET",old_value.replaceFirst("^X(\\|)",""));

            item.notifyChange();
        });

        lbl_pl_amount.setText(String.valueOf(getNumberOfParts()));
        lbl_pl_amount.setPadding(App.getDimenAsInt(R.dimen.spacing_small), 0, App.getDimenAsInt(R.dimen.spacing_small), 0);

        item.getAddonLayout().addView(lbl_pl_amount);
        item.getAddonLayout().addView(bx_pl_isPacked);

        item.setIcons(null,null,null,null);
        return item;
    }

    /**
     * Addons are editable only for stored materials; this variant and getInfoItem_Addition are
     * configured identically.
     */
    @Override public InfoItem getInfoItem()
    {
        final WR_InfoItemMaterial ii = new WR_InfoItemMaterial(this);
        ii.modifyAddText(true);
        ii.modifyIcon(true);
        ii.modifyAddons(isStored());

        return ii;
    }

    @Override public InfoItem getInfoItem_Addition()
    {
        final WR_InfoItemMaterial ii = new WR_InfoItemMaterial(this);
        ii.modifyAddText(true);
        ii.modifyIcon(true);
        ii.modifyAddons(isStored());

        return ii;
    }

    /**
     * The sub-list variant turns off both the added text and the icon.
     */
    @Override public InfoItem getInfoItem_SubList()
    {
        final WR_InfoItemMaterial ii = new WR_InfoItemMaterial(this);
        ii.modifyAddText(false);
        ii.modifyIcon(false);
        ii.modifyAddons(isStored());

        return ii;
    }

    /**
     * No return-goods editor exists for this material, and it never reports being in return.
     */
    @Override public View getRetourEntryItem(){return null;}
    @Override public boolean isInRetour(){return false;}
}

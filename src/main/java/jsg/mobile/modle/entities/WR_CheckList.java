/*
 * A checklist entity whose fields are read through getSave and whose list row is built by
 * getInfoItem. The row's click handler is picked once, when the row is built, from PRODID and the
 * kind of the first product linked to this checklist. Each handler opens a checklist editing mode
 * carrying the order number, indicator, this checklist's id and PRODID. Edits to single entries go
 * through update, which notifies Workbench.Log and then writes the value into ERM_ChecklisteItem.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.checklist.CheckListEntry;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;

public class WR_CheckList extends CheckList
{
    public WR_CheckList(HashMap<String, Object> p_srzData)
    {
        super(p_srzData);
    }

    public WR_CheckList(String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_strTable, p_srzData);
    }

    public WR_CheckList(long p_lngID, String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_lngID, p_strTable, p_srzData);
    }


    public String getOrderID()
    {
        return getSave("NUMMER");
    }

    public String getIndicator()
    {
        return getSave("INDICATOR");
    }

    public String getTitle()
    {
        return getSave("TITLE");
    }

    public String getDescription()
    {
        return getSave("DESCRIPTION");
    }

    public boolean isRequired()
    {
        return Str.toBln(getSave("REQUIERED"));
    }

    /**
     * Linked only when PRODID is non-empty and parses to a nonzero number, so "" and "0" both give
     * false. getInfoItem routes by PRODID > 0 instead, so a negative PRODID counts as linked here
     * but opens the order editor there.
     */
    public boolean isLinkedToProduct()
    {
        if(!getSave("PRODID").isEmpty())
            return Str.toLng(getSave("PRODID")) != 0;
        else
            return false;
    }

    /**
     * True as soon as any entry has a non-empty value; an empty entry list gives false.
     */
    public boolean hasValues()
    {
        for(CheckListEntry entry : getCheckListEntries())
            if(!entry.getValue().isEmpty())
                return true;

        return false;
    }

    /**
     * Returns true when at least one entry is both required and complete, not only when all
     * required entries are; with no required entries it returns false.
     */
    public boolean hasRequiredValues()
    {
        for(CheckListEntry entry : getCheckListEntries())
            if(entry.isRequiered() && entry.isComplete())
                return true;

        return false;
    }


    public InfoItem getInfoItem()
    {
        // The status icon follows NWorkbench.isComplete. Click routing: PRODID 5 whose first
        // linked product is a WR_Component goes to onClickForComponent, PRODID 5 with any other
        // first product goes to onClickForProduct, and PRODID 0 or below goes to onClickForOrder.
        return InfoItem.create(R.drawable.ex_object_ball_medium, 13328, getTitle(),getDescription())
                .setIcons(null, null ,null, NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium)
                .setOnClick(
                    Str.toLng(getSave("PRODID")) > 0
                            ?
                            Reg.first(NWorkbench.getProducts(Property.createMap(AcxProperties.CHECKLIST, this), null)) instanceof WR_Component
                                    ?
                                    this::onClickForComponent
                                    :
                                    this::onClickForProduct
                            :
                            this::onClickForOrder
            );
    }

    /**
     * The three click handlers differ only in the UI mode they set; all pass the same order
     * number, indicator, checklist id and PRODID to the new stage.
     */
    protected void onClickForProduct(View p_viwCaller)
    {
        App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_CHECKLIST_EDIT, AcxProperties.PRIMARYKEY, getOrderID(), AcxProperties.INDICATOR, getIndicator(), AcxProperties.REF_CHECKLIST_ID, getId(),AcxProperties.PRODID,  getSaveInt("PRODID") ));
    }

    protected void onClickForComponent(View p_viwCaller)
    {
        App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_CHECKLIST_EDIT, AcxProperties.PRIMARYKEY, getOrderID(), AcxProperties.INDICATOR, getIndicator(), AcxProperties.REF_CHECKLIST_ID, getId(),AcxProperties.PRODID,  getSaveInt("PRODID")));
    }

    protected void onClickForOrder(View p_viwCaller)
    {
        App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_CHECKLIST_EDIT, AcxProperties.PRIMARYKEY, getOrderID(), AcxProperties.INDICATOR, getIndicator(), AcxProperties.REF_CHECKLIST_ID, getId(),AcxProperties.PRODID,  getSaveInt("PRODID")));
    }


    @Override
    public Object update(CheckListEntry p_entTarget, Object p_objValue)
    {
        Ext.out("Update->" + p_objValue);
        // Workbench.Log is notified before the write runs, so it is told of the change even when
        // execute later throws.
        Workbench.Log.notify(this);

        // The item id is appended to the SQL text rather than bound; only the new value goes in,
        // as parameter 1.
        Query req = new jsg.mobile.core.basics.adt.sql.Query("update ERM_ChecklisteItem set VALUE = ? where ID = ", p_entTarget.getItemId() )
                    .setParameters(
                            QueryParam.newGeneric(1, p_objValue));
        App.getControler().getDatabase().execute(req);

        // Returns the value as given, not a value read back from the database.
        return p_objValue;
    }
}

/*
 * Abstract checklist record that owns an optional list of CheckListEntry items; it implements the
 * update callback declared by CheckListEntry but leaves that method and all content getters to
 * subclasses. The list stays null until something adds, replaces or requests it, which lets
 * hasEntries test for content without creating one.
 */
package jsg.mobile.modle.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.checklist.CheckListEntry;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;

public abstract class CheckList extends ProductiveEntity implements CheckListEntry.UpdateValueAction
    {

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    protected List<CheckListEntry> list_CheckListEntries;

    /**
     * Each constructor sets the entry list to null, the state the lazy accessors below expect.
     */
    public CheckList(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        list_CheckListEntries = null;
        }

    public CheckList(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        list_CheckListEntries = null;
        }

    public CheckList(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        list_CheckListEntries = null;
        }

    @SuppressWarnings("unchecked")
    public <C extends CheckList> C reload()
        {
        updateData(NWorkbench.getCheckList(getId()));
        return (C)this;
        }

    /**
     * Keeps the caller's list object, not a copy, so later changes on either side are shared; null
     * puts the checklist back into the lazy empty state.
     */
    @SuppressWarnings("unchecked")
    public <C extends CheckList> C setCheckListEntries(List<CheckListEntry> list_CheckListEntries)
        {
        this.list_CheckListEntries = list_CheckListEntries;
        return (C)this;
        }

    /**
     * Creates the list on the first add; there is no duplicate check, so the same entry added
     * twice is stored twice.
     */
    @SuppressWarnings("unchecked")
    public <C extends CheckList> C addCheckListEntry(CheckListEntry e_CheckListEntry)
        {
        if (list_CheckListEntries == null) list_CheckListEntries = new ArrayList<>();
        list_CheckListEntries.add(e_CheckListEntry);
        return (C)this;
        }

    /**
     * Never returns null: it creates and keeps an empty list if needed and returns the live list,
     * so entries added through it belong to this checklist.
     */
    public List<CheckListEntry> getCheckListEntries()
        {
        if (list_CheckListEntries == null) list_CheckListEntries = new ArrayList<>();
        return list_CheckListEntries;
        }

    public boolean hasEntries()
        {
        return list_CheckListEntries != null && list_CheckListEntries.size() > 0;
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract String getOrderID();
    public abstract String getTitle();
    public abstract String getDescription();
    public abstract String getIndicator();

    public abstract InfoItem getInfoItem();
    public abstract boolean hasRequiredValues();
    public abstract boolean hasValues();
    public abstract boolean isLinkedToProduct();
    public abstract boolean isRequired();

    }

/*
 * Abstract log book entry that knows its book, the entry before it and an optional
 * LogBookEntryType, while date, distance, driving time and duration live in subclasses. setType
 * keeps the typed and the string form of the type together, and getDefinedType turns the string
 * back into the enum. The default update, insert and delete actions from Workbench are installed
 * on setup.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;

import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.types.LogBookEntryType;

public abstract class LogBookEntry extends ProductiveEntity
    {
    /**
     * Back-references filled by LogBook when entries are assigned or added; lbe_Prev is the entry
     * that was last in the book when this one was added, or null for the first.
     */
    protected LogBook lb_Main;
    protected LogBookEntry lbe_Prev;
    /**
     * Written only by setType(LogBookEntryType); getDefinedType does not read it.
     */
    protected LogBookEntryType t_Type;

    public enum Filter
        {
        ADDABLE, TYPE
        }

    public LogBookEntry(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    public LogBookEntry(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public LogBookEntry(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    /**
     * Runs the inherited setup first, then installs the default updater, inserter and deleter from
     * Workbench.
     */
    @Override
    protected void c_Constructor()
        {
        super.c_Constructor();
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
        }

    public <L extends LogBookEntry> L reload()
        {
        updateData(NWorkbench.getLogBookEntry(getId()));
        return (L)this;
        }

    @SuppressWarnings("unchecked")
    public <L extends LogBookEntry> L setLogBook(LogBook l_Main)
        {
        this.lb_Main = l_Main;
        return (L)this;
        }

    @SuppressWarnings({"UnusedReturnValue", "unchecked"})
    public <L extends LogBookEntry> L setPreviousEntry(LogBookEntry lbe_Prev)
        {
        this.lbe_Prev = lbe_Prev;
        return (L)this;
        }

    /**
     * Stores the enum and passes its toString text to the abstract setType(String), so the stored
     * string and the enum stay in step; a null type throws at toString.
     */
    @SuppressWarnings("unchecked")
    public <L extends LogBookEntry> L setType(LogBookEntryType t_Type)
        {
        this.t_Type = t_Type;
        return (L)setType(t_Type.toString());
        }

    public LogBookEntry getPreviouseEntry()
        {
        return lbe_Prev;
        }

    @SuppressWarnings("unused")
    public LogBook getLogBook()
        {
        return lb_Main;
        }

    /**
     * Derives the enum from the current type string on every call, so it also reflects types that
     * were set only as text.
     */
    public LogBookEntryType getDefinedType()
        {
        return LogBookEntryType.find(getType());
        }

    /**
     * False for the first entry of a book and for any entry that LogBook.addLogBookEntry never
     * chained.
     */
    public boolean hasPreviousEntry()
        {
        return lbe_Prev != null;
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract <L extends LogBookEntry> L setType(String strType);
    public abstract <L extends LogBookEntry> L setDate(long lngDate);
    public abstract <L extends LogBookEntry> L setDistance(int iDistance);
    public abstract <L extends LogBookEntry> L setDrivingTime(int iDrivingTime);
    public abstract <L extends LogBookEntry> L setDuration(int iDuration);
    public abstract <L extends LogBookEntry> L setTimestamp(long lngTimestamp);

    public abstract String getOrderID();
    public abstract long getDate();
    public abstract View getItem();
    public abstract View getPopUp();
    public abstract int getDistance();
    public abstract int getDrivingTime();
    public abstract int getDuration();
    public abstract long getTimestamp();
    public abstract String getType();
    public abstract String getIndicator();

    public abstract boolean isLinkedToAnOrder();
    public abstract boolean recalulate();

    }

/*
 * Abstract log book that holds an ordered list of LogBookEntry items, each linked back to the book
 * and, when added one at a time, to the entry before it. setLogBookEntries must run before adding,
 * removing, reading the last entry or testing emptiness, because no constructor creates the list.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;

public abstract class LogBook extends ProductiveEntity
    {
    /**
     * Process-wide switches shared by every log book; nothing in this class reads them.
     */
    public static boolean TimeManipulation_Enabled = true;
    public static boolean AdditionalTimestamps_Enabled = false;

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    protected List<LogBookEntry> list_LogbookEntries;

    public LogBook(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    public LogBook(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public LogBook(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    public <L extends LogBook> L reload()
        {
        updateData(NWorkbench.getLogBook(getId()));
        return (L)this;
        }

    /**
     * Points each given entry back to this book, then stores the caller's list object itself; a
     * null list throws in the loop.
     */
    @SuppressWarnings("unchecked")
    public <L extends LogBook> L setLogBookEntries(List<LogBookEntry> list_LogbookEntries)
        {
        for (LogBookEntry e_Entry : list_LogbookEntries)
            {
            e_Entry.setLogBook(this);
            }
        this.list_LogbookEntries = list_LogbookEntries;
        return (L)this;
        }

    /**
     * Links the new entry to the current last one before appending. With [A, B], adding C sets C's
     * previous entry to B and yields [A, B, C]; on an empty book the link is null. The entry's
     * book reference is not set here.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public <L extends LogBook> L addLogBookEntry(LogBookEntry e_LogBookEntry)
        {
        e_LogBookEntry.setPreviousEntry(getLastEntry());
        list_LogbookEntries.add(e_LogBookEntry);
        return (L)this;
        }

    /**
     * setLogBook returns the entry itself, so this one call clears its book reference and removes
     * it; later entries keep their previous link to it.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public <L extends LogBook> L removeLogBookEntry(LogBookEntry e_LogBookEntry)
        {
        list_LogbookEntries.remove(e_LogBookEntry.setLogBook(null));
        return (L)this;
        }

    public List<LogBookEntry> getLogBookEntries()
        {
        return list_LogbookEntries;
        }

    public LogBookEntry getLastEntry()
        {
        if (isNotEmpty())
            {
            return list_LogbookEntries.get(list_LogbookEntries.size() - 1);
            }
        return null;
        }

    public boolean isNotEmpty()
        {
        return !list_LogbookEntries.isEmpty();
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract String getOrderID();
    public abstract View getSummary();
    public abstract String getIndicator();
    }

/*
 * Abstract model of an info portal message with text, type, timestamp and read state, whose
 * storage and display details come from subclasses. Besides the two-value Filter enum it defines
 * three integer STATE codes, and nothing in this class converts between them. Setters return the
 * entry typed as the caller's subclass so calls can be chained.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class InfoPortalEntry extends ProductiveEntity
    {
    public enum Filter
        {
        READ, UNREAD
        }

    /**
     * Three distinct codes; STATE_ALL has no matching Filter constant.
     */
    public final static int STATE_READ = 1;
    public final static int STATE_NOT_READ = 2;
    public final static int STATE_ALL = 3;

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    public InfoPortalEntry(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    public InfoPortalEntry(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public InfoPortalEntry(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    /**
     * Installs only the shared default updater and does not call the inherited c_Constructor, so
     * no insert or delete action is set here.
     */
    @Override
    protected void c_Constructor()
        {
        setOnUpdateAction(Workbench.getDefaultUpdater());
        }

    /**
     * Refreshes from the entry NWorkbench returns for this id and returns this same instance.
     */
    public <I extends InfoPortalEntry> I reload()
        {
        updateData(NWorkbench.getInfoPortalEntry(getId()));
        return (I)this;
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract <I extends InfoPortalEntry> I setInfoText(String strInfoText);
    public abstract <I extends InfoPortalEntry> I setType(String strType);
    public abstract <I extends InfoPortalEntry> I setReadState(boolean isRead);
    public abstract <I extends InfoPortalEntry> I setTimestamp(long lngDate);

    public abstract String getOrderID();
    public abstract long getTimeStampe();
    public abstract String getType();
    public abstract String getIndicator();
    public abstract InfoItem getInfoItem();
    public abstract InfoItem getSubListInfoItem();
    public abstract String getInfoText();
    public abstract String getTimeLine();

    public abstract boolean isUnread();
    public abstract boolean isEditable();
    public abstract boolean isLinkedToAnOrder();
    }

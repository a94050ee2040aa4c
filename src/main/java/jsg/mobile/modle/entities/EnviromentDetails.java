/*
 * Abstract model of environment details typed by EnviromentType, which carries the drawable
 * resource for each kind; only OBJECT exists. Subclasses supply titles and editor views, and they
 * fill InfoItem objects handed to them instead of building their own. This class adds the default
 * updater and a refresh by id from NWorkbench.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class EnviromentDetails extends ProductiveEntity
    {
    /**
     * Each constant fixes its icon resource id when it is declared; getIcon only returns it.
     */
    public enum EnviromentType
        {
        OBJECT(R.drawable.ex_office_building2_large);

        private int iconID;

        EnviromentType(int iconID)
            {
            this.iconID = iconID;
            }

        public int getIcon()
            {
            return iconID;
            }
        }

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    public EnviromentDetails(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    public EnviromentDetails(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public EnviromentDetails(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    /**
     * Runs the inherited setup first and then installs only the default updater; no insert or
     * delete action is set here.
     */
    @Override
    protected void c_Constructor()
        {
        super.c_Constructor();
        setOnUpdateAction(Workbench.getDefaultUpdater());
        }

    /**
     * Reloads by id from NWorkbench through updateData and returns this instance, typed as the
     * caller's subclass by an unchecked cast.
     */
    public <E extends EnviromentDetails> E reload()
        {
        updateData(NWorkbench.getEnviromentDetails(getId()));
        return (E)this;
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract EnviromentType getType();
    public abstract String getTitle();
    public abstract String getPreTitle();
    public abstract String getSubTitle();
    public abstract String getHeadLine();
    public abstract String getIndicator();
    public abstract String getOrderID();

    /**
     * These two fill in an InfoItem the caller already created rather than returning a new one.
     */
    public abstract void modifyInfoItem(InfoItem i_Item);
    public abstract void modifyInfoItem_Addons(InfoItem i_Item_Addons);
    public abstract List<View> getEditorViews();
    }

/*
 * ReportText is the abstract base for report text entries. Construction registers the default
 * update, insert and delete actions. setOrder attaches the text to an order through linkTo, and
 * the remaining getters are supplied by subclasses.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class ReportText extends ProductiveEntity {
    /* Nested Structures */
    public enum Filter {
        ADDABLE
    }

    /* Constructors */
    public ReportText(final HashMap<String, Object> map) {
        super(map);
    }

    public ReportText(final String string_ID, final HashMap<String, Object> map) {
        super(string_ID, map);
    }

    public ReportText(final long id, final String rpt_Text, final HashMap<String, Object> map) {
        super(id, rpt_Text, map);
    }

    @Override
    protected void c_Constructor() {
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
    }

    /* Accessors & Mutators */
    public abstract String getIndicator();
    public abstract String getOrderID();

    @SuppressWarnings("unchecked")
    public <R extends ReportText> R setOrder(Order order) {
        // Only creates the link; no data is reloaded and no field changes here. Returns this so
        // calls can be chained.
        linkTo(order);
        return (R) this;
    }

    public abstract InfoItem getInfoItem();
    public abstract InfoItem getInfoItem_Addition();
}

/*
 * Specialises Service for material positions whose values are read from named fields, with
 * quantity in MENGE and price in PREIS. The linked MaterialQuality entries supply the used-part
 * count. Updates are mirrored into the domain's DG_ table and ERM_Attribute. Deletes also remove
 * ERM_Rueckware and ERM_Material rows. Each InfoItem builder applies text, an icon from the nested
 * State enum, and addons, in that order. An unstored service without a linked material gets a
 * price label and an add action that stores it in a background task and redraws the item. A stored
 * one gets an EditState selector that replaces its qualities, plus a confirmed long-click delete
 * that also removes it from its order.
 */
package jsg.mobile.modle.entities;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.NAcxModle;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.Label;
import jsg.mobile.core.ui.views.edit.EditState;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.erm.Translator;

public class WR_Service extends Service {
    /**
     * Each constant caches its three icons in its own fields, filled on the first call to each
     * getter. NORMAL and NORMAL_EXTRA use plain drawable ids. NORMAL_ADDTION builds a recoloured
     * drawable once through ExtDrawable.createColored with the App instance. Enum constants are
     * single instances, so the cache is shared by every service.
     */
    protected enum State {
        NORMAL, NORMAL_EXTRA, NORMAL_ADDTION;

        private Object smallIcon = null;
        private Object mediumIcon = null;
        private Object largeIcon = null;

        public Object getIconSmall() {
            switch (this) {
                case NORMAL: {
                    if (smallIcon == null) {
                        smallIcon = R.drawable.ex_briefcase2_document_small;
                    }
                    break;
                }
                case NORMAL_EXTRA: {
                    if (smallIcon == null) {
                        smallIcon = R.drawable.ex_briefcase_document_small;
                    }
                    break;
                }
                case NORMAL_ADDTION: {
                    if (smallIcon == null) {
                        smallIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_briefcase2_document_small, 0xFFDDDDDD);
                    }
                    break;
                }
            }

            return smallIcon;
        }

        public Object getIconMedium() {
            switch (this) {
                case NORMAL: {
                    if (mediumIcon == null) {
                        mediumIcon = R.drawable.ex_briefcase2_document_medium;
                    }
                    break;
                }
                case NORMAL_EXTRA: {
                    if (mediumIcon == null) {
                        mediumIcon = R.drawable.ex_briefcase_document_medium;
                    }
                    break;
                }
                case NORMAL_ADDTION: {
                    if (mediumIcon == null){
                        mediumIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_briefcase2_document_medium, 0xFFDDDDDD);
                    }
                    break;
                }
            }

            return mediumIcon;
        }

        public Object getIconLarge() {
            switch (this) {
                case NORMAL: {
                    if(largeIcon==null) {
                        largeIcon = R.drawable.ex_briefcase2_document_large;
                    }
                    break;
                }
                case NORMAL_EXTRA: {
                    if(largeIcon==null) {
                        largeIcon = R.drawable.ex_briefcase_document_large;
                    }
                    break;
                }
                case NORMAL_ADDTION: {
                    if (largeIcon == null) {
                        largeIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_briefcase2_document_large, 0xFFDDDDDD);
                    }
                    break;
                }
            }

            return largeIcon;
        }
    }

    private static int int_StateWidth = 0; // Innerhalb aller imageToQuality-iconDraws wird die button-Breite erzwungen. Muss also nur 1 mal gemessen werden.

    public WR_Service(HashMap<String, Object> Feldbelegungen) {
        super(Feldbelegungen);
    }
    
    public WR_Service(String domain, HashMap<String, Object> Feldbelegungen) {
        super(domain, Feldbelegungen);
    }
    
    public WR_Service(long id, String domain, HashMap<String, Object> Feldbelegungen) {
        super(id, domain, Feldbelegungen);
    }
    
    @Override
    protected void c_Constructor() {
        super.c_Constructor();
        setOnUpdateAction(this::c_UpdateAction);
        setOnDeleteAction(this::c_DeleteAction);
    }

    /**
     * This follows the same steps as the WR_ReportText update handler. On failure, however, the
     * stack trace is printed instead of going through ExceptionHandler, and oldValue is returned
     * so the entity keeps its previous value.
     */
    private Object c_UpdateAction(Entity oldEntity, String fieldName, Object oldValue, Object newValue) {
        Workbench.Log.notify(oldEntity);
        
        try {
            String domain = oldEntity.getDomain();
            
            if (Translator.getDatagroup(domain) == null) {
                return newValue;
            }
            
            int typeIdentity = Translator.getAttributetypeIdentity(domain, fieldName);
            
            if (typeIdentity == -1) {
                return newValue;                
            }
            
            Query query1 = new Query("update DG_", domain, " set ", fieldName, " = ? where ID = ", oldEntity.getId())
                    .setParameters(QueryParam.newGeneric(1, newValue));
            
            Query query2 = new Query("update ERM_Attribute set VALUE = ? where FK_E = ", oldEntity.getId(), " and FK_AT = ", typeIdentity)
                    .setParameters(QueryParam.newGeneric(1, newValue));

            App.getControler().getDatabase().execute(query1);
            App.getControler().getDatabase().execute(query2);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            return oldValue;
        }
        
        return newValue;
    }
    
    private boolean c_DeleteAction(Entity oldEntity) {
        try {
            Workbench.Log.notify(oldEntity);
            
            Entity.OnDeleteAction delete = Workbench.getDefaultDeleter();
            
            // Two context queries are chained onto the entity handed to the deleter: first the
            // ERM_Rueckware rows whose POSID equals this id, then the ERM_Material row. Each
            // addContextQuery result is kept and extended in turn.
            Query subquery = new Query("Delete from ERM_Rueckware where POSID = ", getId());
            Entity finaldelete = oldEntity.addContextQuery(subquery);
            
            subquery = new Query("delete from ERM_Material where ID = ", getId());            
            finaldelete = finaldelete.addContextQuery(subquery);
            
            return delete.delete(finaldelete);
            
        } catch (Exception ex) {            
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }
    
    @Override
    public <S extends Service> S setProduct(Product product){
        // PRODID is filled only when it is empty and a product is given, so this method does not
        // overwrite an existing link. The base setProduct runs in every case.
        if(getSave("PRODID").isEmpty() && product!=null) {
            setField("PRODID", product.get("OBJEKTID"));
        }
        return super.setProduct(product);
    }

    @Override
    public String getOrderID() {
        return getSave("NUMMER");
    }
    
    @Override
    public String getIndicator() {
        return getSave("INDICATOR");
    }

    @Override
    public String getPosID() {
        return getSave("POSID");
    }

    @Override
    public String getSparePartID() {
        return getSave("ARTIKELNUMMER");
    }

    @Override
    public String getMatchCode() {
        return getSave("MATCHCODE");
    }
    
    @Override
    public String getTitle() {
        return getSave("BEZEICHNUNG");
    }
    
    @Override
    public String getType() {
        return getSave("TYP");
    }

    @Override
    public int getLFN() {
        return Str.toInt(this.get("LFN"));
    }
    
    @Override
    public int getQualitiesLeft() {
        // Remaining parts are the total minus the used parts, cast to int. For example, MENGE 5
        // with qualities totalling 3 gives 2. More used than available gives a negative number.
        return (int) (getNumberOfParts() - getNumberOfUsedParts());
    }

    @Override
    public float getNumberOfParts() {
        return Str.toInt(get("MENGE"));
    }

    @Override
    public float getNumberOfUsedParts() {
        // The sum is kept in an int, so the compound assignment truncates after each addition of a
        // quality's float count.
        int menge = 0;
        for (MaterialQuality m : getQualities()) {
            menge += m.getNumberOfParts();
        }

        return menge;
    }

    @Override
    public float getPrice() {
        return Str.toFlt(get("PREIS"));
    }

    @Override
    public float getQualityPricing() {
        float pricing = 0;
        // Only qualities titled ALT count. For example, two ALT qualities with 2 and 1 parts plus
        // one other quality give 3.
        for (MaterialQuality q : getQualities()) {

            if (q.getTitle().equals("ALT")) {
                pricing += q.getNumberOfParts();
            }
        }
        return pricing;
    }

    @Override
    public boolean addMaterialQuality(MaterialQuality quality) {
        // The object returned by setService(this) is what gets added, so the quality is linked to
        // this service before it enters the list. remove likewise clears the link to null before
        // removing.
        return getQualities().add(quality.setService(this));
    }
    
    @Override
    public boolean removeMaterialQuality(MaterialQuality quality) {
        return getQualities().remove(quality.setService(null));
    }
    
    @Override
    public boolean isLinkedToOrder() {
        // Both link checks require the entity to be stored, so an unstored service counts as
        // unlinked even when NUMMER or PRODID is set.
        return isStored() && !getOrderID().isEmpty();
    }

    @Override
    public boolean isLinkedToProduct() {
        return isStored() && !getSave("PRODID").isEmpty();
    }
    
    @Override
    public boolean isExtraMaterial() {
        // matches needs the whole string to match, so only a value of exactly N marks extra
        // material.
        return getSave("STANDARDMATERIAL").matches("N");
    }

    @Override
    public InfoItem getInfoItem() {
        // getInfoItem and getInfoItem_Addition build the item the same way, while
        // getInfoItem_SubList uses the small text and icon. All three pass isStored() as the
        // preview flag: unstored services get the add action, and stored ones get the state
        // selector.
        InfoItem infoItem = InfoItem.create(null, 0);
        modifyInfoItem_AddText(infoItem, true);
        modifyInfoItem_Icon(infoItem, true);
        modifyInfoItem_Addons(infoItem, isStored());
        return infoItem;
    }

    @Override
    public InfoItem getInfoItem_Addition() {
        InfoItem infoItem = InfoItem.create(null, 0);
        modifyInfoItem_AddText(infoItem, true);
        modifyInfoItem_Icon(infoItem, true);
        modifyInfoItem_Addons(infoItem, isStored());
        return infoItem;
    }

    @Override
    public InfoItem getInfoItem_SubList() {
        InfoItem infoItem = InfoItem.create(null, 0);
        modifyInfoItem_AddText(infoItem, false);
        modifyInfoItem_Icon(infoItem, false);
        modifyInfoItem_Addons(infoItem, isStored());
        return infoItem;
    }

    /**
     * Text and icon are always large here, and only the addon step follows isLarge. The add action
     * calls this with true after storing.
     */
    protected void modifyInfoItem(InfoItem item, boolean isLarge) {
        modifyInfoItem_AddText(item, true);
        modifyInfoItem_Icon(item, true);
        modifyInfoItem_Addons(item, isLarge);
    }

    protected void modifyInfoItem_Icon(InfoItem infoItem, boolean large) {

        // Extra material takes precedence: N in STANDARDMATERIAL gives NORMAL_EXTRA, otherwise a
        // stored entity gives NORMAL, and otherwise NORMAL_ADDTION. The large flag picks the
        // medium icon, never the large one.
        State state = isExtraMaterial() ? State.NORMAL_EXTRA : isStored() ? State.NORMAL : State.NORMAL_ADDTION;

        infoItem.setIcon(large ? state.getIconMedium() : state.getIconSmall());
    }

    protected void modifyInfoItem_AddText(InfoItem infoItem, boolean large) {
        // The three text lines are the match code, the title and the spare part number from
        // ARTIKELNUMMER.
        infoItem.setTitles(large ? 16790544 : 21152788,
                getMatchCode(),
                getTitle(),
                getSparePartID()
        );
    }

    protected void modifyInfoItem_Addons(InfoItem infoItem, boolean largePreview) {
        if(!largePreview) {
            if (!isLinkedToMaterial()) {
                View.OnClickListener addService = v -> {
                    // The item switches to a pending clock icon and all its listeners are cleared
                    // at once, so further taps cannot start a second store while the task runs.
                    infoItem
                        .setIcons(null, null, null, R.drawable.ex_clock_forward_medium)
                        .setOnClick(null)
                        .setOnClickListeners(null, null, null, null);
                    // store runs inside the background task. The redraw is posted to the UI
                    // thread, and because the entity is stored by then, modifyInfoItem(true)
                    // builds the selector view. Exceptions thrown by the redraw are dropped.
                    Ext.fxTask("Mat:ItmAdd:addService", pt -> {
                            store();

                            UI.post(() -> {
                                try {
                                    modifyInfoItem(infoItem, true);
                                } catch (Exception ex) {
                                }
                            });
                        });
                };

                infoItem.setOnClickListener(addService);
                infoItem.setOnClickListeners(null, null, null, addService);
                // The price is formatted as money with the euro sign appended and rendered as a
                // drawable in the second icon slot.
                Label label = Tvs.makeText(Str.combine(Str.toMoney(getPrice()), "\u20ac "));
                infoItem.setIcons(null, new ExtDrawable(label), null, R.drawable.ex_navigate_plus_medium);
            }
        }
        else {
            String OrderID = getOrderID();
            String indicator = getIndicator();
            PropertyMap<AcxProperties, Object> fieldcontents = Property.createMap(AcxProperties.PRIMARYKEY, OrderID, AcxProperties.INDICATOR, indicator);
            // The deleter captures this order; the permission calls below treat a missing order
            // as no permission.
            Order order = Reg.first(NAcxModle.getOrders(fieldcontents, null));

            View.OnLongClickListener deleteAction = v -> {
                Dlg.submit(
                    App.getResString(R.string.e_material__dlg_delete_title),
                    App.getResString(R.string.e_picture__dlg_delete_ok),
                    App.getResString(R.string.e_material__dlg_delete_cancel),
                    b -> {
                        if (b) {
                            // The instance returned by destroy is handed to the order, so the
                            // order's list drops it before the refresh.
                            Service service = destroy();
                            order.removeService(service);

                            App.getControler().setUIModeRefresh();
                        }
                    }
                );
                return true;
            };

            if(int_StateWidth == 0) {
                Label label = Tvs.makeText(16, "Nicht durchgeführt\t\t");
                // The label is rendered to a bitmap only to read its pixel width; the trailing
                // tabs add spacing to the measured width.
                int_StateWidth = new ExtDrawable(label).toBitmap().getWidth();
            }

            // The first quality's title selects the initial option. With no qualities, X is used,
            // which is the value of the question option.
            String materialAlt = getQualities().isEmpty() ? "X" : getQualities().get(0).getTitle();

            EditState state = new EditState(App.getInstance());
            // The option values X, ALT and nicht erledigt are what the change handler compares
            // against. ALT is also the title counted by getQualityPricing.
            state.addOption(R.drawable.ex_question_small, "Durchgeführt?", "X")
                    .addOption(R.drawable.ex_navigate_check_small, "Durchgeführt", "ALT")
                    .addOption(R.drawable.ex_navigate_cross_small, "Nicht durchgeführt", "nicht erledigt");

            state.setLayoutParams(new LinearLayout.LayoutParams(int_StateWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            state.nextState();
            state.setText(materialAlt);

            // Focus and enabled state both need a found order with hasPermission(256); the same
            // check gates the long-click delete below.
            state.setFocusable(order != null && order.hasPermission(256));
            state.setEnabled(order != null && order.hasPermission(256));

            state.setOnStateChange(
                    (s, i) -> {
                        // The chosen option value is turned into a string and later used as a
                        // regular expression against quality titles.
                        String qAlt = Str.valueOf(i);

                        // All existing qualities are destroyed and unlinked first, so after a
                        // change the service holds at most one quality.
                        while (!getQualities().isEmpty()) {
                            MaterialQuality m = (MaterialQuality) getQualities().get(0).destroy();
                            removeMaterialQuality(m);
                        }

                        // For any value other than X, the first addable quality whose title
                        // matches is stored and linked. If none matches, the service is left with
                        // no quality.
                        if (!qAlt.matches("X")) {
                            List<MaterialQuality> qualist = Workbench.getAddableMaterialQualities(this);

                            for (Iterator<MaterialQuality> iterator = qualist.iterator(); iterator.hasNext(); ) {
                                MaterialQuality alt = iterator.next();

                                if (alt.getTitle().matches(qAlt)) {
                                    alt = alt.store();
                                    addMaterialQuality(alt);
                                    break;
                                }
                            }
                        }
                        // The item is then redrawn with the addon step forced to the selector
                        // view.
                        modifyInfoItem_Icon(infoItem, !isLinkedToMaterial());
                        modifyInfoItem_AddText(infoItem, !isLinkedToMaterial());
                        modifyInfoItem_Addons(infoItem, true);
                    }
            );

            // Existing addon views are removed before the selector is set, so the redraws from the
            // change handler do not stack selectors.
            infoItem.getAddonLayout().removeAllViews();
            infoItem.setAddon(state);

            // Extra material never gets the long-click delete here, whatever the permission.
            if(!isExtraMaterial() && order != null && order.hasPermission(256)) {
                infoItem.setOnLongClick(deleteAction);
            }

            // The fourth icon follows NWorkbench.isComplete for this service, the same check
            // WR_Report uses.
            infoItem.setIcons(null, null, R.drawable.ex_z_empty_medium, NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        }
    }
}

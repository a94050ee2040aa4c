/*
 * Product is the abstract base for products stored through the workbench layer. Child lists and
 * counts are not held in the object: each getter or has-check builds a one-entry filter map under
 * AcxProperties.PRODUCT pointing at this product and queries NWorkbench fresh. The bitmask
 * int_Modules records which of the four modules (material, services, checklists, pictures) are
 * switched on. reload merges the stored record for this id back into the instance. Subclasses
 * supply the field getters and the add and remove operations.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.TranslatorMap;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class Product extends ProductiveEntity {
    /**
     * The combined value of all four flags: 0b1 | 0b10 | 0b100 | 0b1000 = 0b1111, which is 15.
     */
    public static final int MODULE_ALL_ACTIVE = 0b1111;
    public static final int MODULE_MATERIAL = 0b1;
    public static final int MODULE_SERVICES = 0b10;
    public static final int MODULE_CHECKLISTS = 0b100;
    public static final int MODULE_PICTURES = 0b1000;

    /* Lists & Maps */
    //Used to translated Features of this Object from C - target to D - target (Depiction in program);
    protected static TranslatorMap<String> MappedValues;
    /**
     * This static set is shared by every product and is not assigned in this class, so it stays
     * null until other code sets it.
     */
    public static Set<String> Obligations;

    /* Control Values */
    //Defines the active modules. Combination of serveral modules can be possible.
    //The Bit-Pattern is: 0 0 Pictures CheckLists Services Material
    protected int int_Modules = MODULE_ALL_ACTIVE;

    /* Constructors */
    public Product(final HashMap<String, Object> map) {
        super(map);
    }

    public Product(final String string_ID, final HashMap<String, Object> map) {
        super(string_ID, map);
    }

    public Product(final long id, final String indicator, final HashMap<String, Object> map) {
        super(id, indicator, map);
    }

    @Override
    protected void c_Constructor() {
        // Only the update action is registered here, whereas Report, ReportText, Service and
        // Signature also register the default inserter and deleter.
        setOnUpdateAction(Workbench.getDefaultUpdater());
    }

    /* Methods */
    @SuppressWarnings("unchecked")
    public <P extends Product> P reload() {
        // Fetches the stored record for this id and merges it into this same instance through
        // updateData, so existing references see the new values. The unchecked cast returns this
        // as whatever subtype the caller asks for, and a wrong type only fails with a
        // ClassCastException at the caller.
        updateData(NWorkbench.getProduct(this.getId()));
        return (P) this;
    }

    /* Accessors & Mutators */
    @SuppressWarnings("unchecked")
    public <P extends Product> P setActiveModules(final int int_Modules) {
        // Replaces the whole mask instead of OR-ing into it. For example, passing MODULE_MATERIAL
        // | MODULE_PICTURES (0b1001) switches services and checklists off. Returns this so calls
        // can be chained.
        this.int_Modules = int_Modules;
        return (P) this;
    }

    public List<Material> getMaterials() {
        // The map is rebuilt and the query rerun on every call, with nothing cached, so repeated
        // calls in a loop each go to the workbench. The three getters below follow the same
        // pattern for their own child type.
        return NWorkbench.getMaterials(Property.createMap(AcxProperties.PRODUCT, this), null);
    }

    public List<Service> getServices() {
        return NWorkbench.getServices(Property.createMap(AcxProperties.PRODUCT, this), null);
    }

    public List<CheckList> getCheckLists() {
        return NWorkbench.getCheckLists(Property.createMap(AcxProperties.PRODUCT, this), null);
    }

    public List<Picture> getPictures() {
        return NWorkbench.getPictures(Property.createMap(AcxProperties.PRODUCT, this), null);
    }

    public int getActiveModules() {
        return int_Modules;
    }

    public boolean hasModuleInMind(final int SOURCE) {
        // Tests the stored mask against the given flag through Ctx.mask, with int_Modules passed
        // first and the flag second.
        return Ctx.mask(int_Modules, SOURCE);
    }

    public boolean hasMaterials() {
        // Counts matching rows instead of loading them, and answers true as soon as the count is
        // above zero.
        return NWorkbench.countMaterials(Property.createMap(AcxProperties.PRODUCT, this), null) > 0;
    }

    public boolean hasServices() {
        return NWorkbench.countServices(Property.createMap(AcxProperties.PRODUCT, this), null) > 0;
    }

    public boolean hasCheckLists() {
        return NWorkbench.countCheckLists(Property.createMap(AcxProperties.PRODUCT, this), null) > 0;
    }

    public boolean addPicture(final byte[] picture) {
        // Delegates to the abstract two-argument overload with an empty description.
        return addPicture(picture, "");
    }

    /* Abstract Accessors & Mutators */
    public abstract String getIdentifier();
    public abstract String getIndicator();
    public abstract String getNickName();
    public abstract String getTitle();
    public abstract String getMatchCode();
    public abstract String getNote();

    public abstract String getSubLine();
    public abstract String getPreLine();
    public abstract String getHeadLine();
    public abstract String getToolbarHeadLine();

    public abstract String getErrorDescription();
    public abstract HashMap<String, String> getErrorCode();

    public abstract int getLFN();
    public abstract String getSerialID();
    public abstract String getInvoice();
    public abstract String getOrderID();
    public abstract String getReason();

    public abstract String getFollowingOrder();
    public abstract String getFollowingOrderReason();

    public abstract int getRequiredPictureCount();

    /**
     * The default reports every product as complete; a subclass must override it to enforce
     * required fields.
     */
    public boolean getFieldsComplete() {return true;}
    public abstract boolean isExcluded();

    public abstract int getAmount();

    public abstract InfoItem getInfoItem();
    public abstract InfoItem getInfoItem_Addition();

    public abstract String getResult();
    public abstract String getAction();

    public abstract float getCreditFactor();

    public abstract List<View> getEditorViews();

    public abstract boolean addMaterial(final Material mat);
    public abstract boolean removeMaterial(final Material mat);

    public abstract boolean addService(final Service srv);
    public abstract boolean removeService(final Service srv);

    public abstract boolean addPicture(final byte[] file, final String description);
    public abstract boolean removePicture(final Picture pic);

    public abstract boolean addPictureFromFile(final File imageFile);
}

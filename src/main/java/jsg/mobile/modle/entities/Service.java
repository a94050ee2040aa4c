/*
 * Service is the abstract base for service entries that can be linked to an order, a product and a
 * main material. It keeps the main material in mat_Main and a local quality list in
 * list_Qualities. setOrder links the order and then refills that list through Workbench, while
 * getQualities ignores the list and queries NWorkbench by SERVICE each time. Pricing, counts and
 * the quality add and remove operations come from subclasses.
 */
package jsg.mobile.modle.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class Service extends ProductiveEntity {
    /* Nested Structures */
    public enum Filter {
        NORMALMATERIAL, EXTRAMATERIAL, UNDELIVERED, DELIVERED, RETOUR, ADDABLE
    }

    /* Types */
    //Integer value to limit the search result to a certain number.
    public static int SearchResultLimit = 20;
    /**
     * Static flag shared by all instances; it is not read anywhere in this class.
     */
    public static boolean Simple_Handling = false;

    /* Lists & Maps */
    protected List<MaterialQuality> list_Qualities;

    /* Connected Elements */
    protected Material mat_Main;

    /* Constructors */
    public Service(final HashMap<String, Object> map) {
        super(map);
    }

    public Service(final String string_ID, final HashMap<String, Object> map) {
        super(string_ID, map);
    }

    public Service(final long id, final String query, final HashMap<String, Object> map) {
        super(id, query, map);
    }

    @Override
    protected void c_Constructor() {
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
        // Starting with an empty list keeps list_Qualities non-null before loadQualities first
        // runs.
        this.list_Qualities = new ArrayList<>();
    }

    /* Methods */
    @SuppressWarnings("unchecked")
    public <S extends Service> S reload() {
        updateData(NWorkbench.getService(this.getId()));
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends Service> S setOrder(final Order ORDER) {
        // Linking comes before loading, so the qualities are fetched only after the order link is
        // in place. The call returns whatever loadQualities returns, which is this.
        this.linkTo(ORDER);
        return this.loadQualities();
    }

    @SuppressWarnings("unchecked")
    public <S extends Service> S setProduct(final Product PRODUCT) {
        this.linkTo(PRODUCT);
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends Service> S setMaterial(final Material MATERIAL) {
        // The material is stored locally as well as linked, because getMaterial and
        // isLinkedToMaterial read only mat_Main; a material linked by other means is not reflected
        // by them.
        this.mat_Main = MATERIAL;
        this.linkTo(MATERIAL);
        return (S) this;
    }

    public abstract int getQualitiesLeft();

    @SuppressWarnings("unchecked")
    public <S extends Service> S loadQualities() {
        // Replaces the local list wholesale with the workbench result instead of merging into it.
        this.list_Qualities = Workbench.getMaterialQualities(this);
        return (S) this;
    }

    public abstract boolean addMaterialQuality(final MaterialQuality QUALITY);

    public abstract boolean removeMaterialQuality(final MaterialQuality QUALITY);

    public abstract boolean isExtraMaterial();

    /* Accessors & Mutators */
    public abstract String getIndicator();

    public abstract int getLFN();

    public abstract String getType();

    public abstract String getMatchCode();

    public abstract String getPosID();

    public abstract String getSparePartID();

    public abstract String getTitle();

    public abstract float getPrice();

    public abstract float getNumberOfParts();

    public abstract float getNumberOfUsedParts();

    public abstract float getQualityPricing();

    public abstract String getOrderID();

    public abstract boolean isLinkedToOrder();

    public abstract boolean isLinkedToProduct();

    public abstract InfoItem getInfoItem();

    public abstract InfoItem getInfoItem_Addition();

    public abstract InfoItem getInfoItem_SubList();

    public List<MaterialQuality> getQualities() {
        // Queries NWorkbench on every call with this service as the filter and does not read
        // list_Qualities, so the two can differ until loadQualities runs again.
        return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.SERVICE, this), null);
    }

    public Material getMaterial() {
        return this.mat_Main;
    }

    public boolean isLinkedToMaterial() {
        // True only after setMaterial has been given a non-null material.
        return this.mat_Main != null;
    }
}

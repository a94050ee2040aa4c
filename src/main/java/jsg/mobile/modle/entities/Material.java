/*
 * Abstract model of a material item that can carry services, sub-materials and a parent material,
 * with its State enum choosing the icon for each kind of material. Icons are built on the first
 * request for each size and state and then reused for the rest of the process. Persistence uses
 * the default Workbench updater, inserter and deleter, while reload and getQualities read back
 * from NWorkbench. Quantities, pricing and delivery data are left to subclasses.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class Material extends ProductiveEntity
    {
    /**
     * Global value shared by all materials; it starts with the result of Dcx.getCurrentDate(),
     * taken once when the Material class is initialized, not each time it is read.
     */
    public static final Var<String> Last_Delivery_Date = new Var<>(Dcx.getCurrentDate());
    /**
     * SearchResultLimit and Simple_Handling are process-wide mutable settings; nothing in this
     * class reads either.
     */
    public static int SearchResultLimit = 20;
    public static boolean Simple_Handling = false;

    /**
     * Created lazily by getServices and null until then.
     */
    protected List<Service> list_Services;
    /**
     * Created lazily by getMaterials; the abstract add and remove methods decide whether they use
     * it.
     */
    protected List<Material> list_Materials;
    /**
     * Parent material, set through setMaterial and tested by isLinkedToMaterial.
     */
    protected Material mat_Main = null;

    public enum Filter
        {
        NORMALMATERIAL, EXTRAMATERIAL, UNDELIVERED, DELIVERED, RETOUR, ADDABLE
        }

    /**
     * Each constant caches its own three icons, and because an enum constant exists once per
     * process, every caller shares that cache. A getter returns either an Integer resource id or a
     * tinted drawable, so callers must handle both kinds of Object.
     */
    public enum State
        {
        NORMAL, NORMAL_EXTRA, NORMAL_ADDTION, NORMAL_REVISION, BUNDLE, BUNDLE_EXTRA, BUNDLE_ADDITION, BUNDLE_REVISION;

        // Either a drawable resource id or a colored drawable, created on first use
        private Object smallIcon   = null;
        private Object mediumIcon  = null;
        private Object largeIcon   = null;


        /**
         * Fills smallIcon on the first call for this constant and returns the same object
         * afterwards. NORMAL, NORMAL_EXTRA and BUNDLE use a plain resource id; the other five tint
         * a base drawable through ExtDrawable.createColored with the application instance. Every
         * constant has a case, so the default branch is not reached.
         */
        public Object getIconSmall()
            {
            switch (this)
                {
                case NORMAL:
                    if (smallIcon == null) smallIcon = R.drawable.ex_suitcase_small;
                    break;

                case NORMAL_EXTRA:
                    if (smallIcon == null) smallIcon = R.drawable.ex_delivery_truck_small;
                    break;

                case NORMAL_ADDTION:
                    if (smallIcon == null)
                        {
                        smallIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_suitcase_small,
                                -2236963);
                        }
                    break;

                // The two revision states share one case and tint, but each constant still builds
                // and caches its own drawable.
                case NORMAL_REVISION:
                case BUNDLE_REVISION:
                    if (smallIcon == null)
                        {
                        smallIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_moving_truck_small,
                                -1205674);
                        }
                    break;

                case BUNDLE:
                    if (smallIcon == null) smallIcon = R.drawable.ex_folder_cubes_small;
                    break;

                // BUNDLE_EXTRA and BUNDLE_ADDITION tint the same folder image with different color
                // values, and BUNDLE_ADDITION uses the same value as NORMAL_ADDTION.
                case BUNDLE_EXTRA:
                    if (smallIcon == null)
                        {
                        smallIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_small,
                                -8355712);
                        }
                    break;

                case BUNDLE_ADDITION:
                    if (smallIcon == null)
                        {
                        smallIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_small,
                                -2236963);
                        }
                    break;

                default:
                    break;
                }
            return smallIcon;
            }

        /**
         * Same selection as getIconSmall with the medium resources, cached in mediumIcon apart
         * from the other sizes, so asking for one size never builds another.
         */
        public Object getIconMedium()
            {
            switch (this)
                {
                case NORMAL:
                    if (mediumIcon == null) mediumIcon = R.drawable.ex_suitcase_medium;
                    break;

                case NORMAL_EXTRA:
                    if (mediumIcon == null) mediumIcon = R.drawable.ex_delivery_truck_medium;
                    break;

                case NORMAL_ADDTION:
                    if (mediumIcon == null)
                        {
                        mediumIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_suitcase_medium,
                                -2236963);
                        }
                    break;

                case NORMAL_REVISION:
                case BUNDLE_REVISION:
                    if (mediumIcon == null)
                        {
                        mediumIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_moving_truck_medium,
                                -1205674);
                        }
                    break;

                case BUNDLE:
                    if (mediumIcon == null) mediumIcon = R.drawable.ex_folder_cubes_medium;
                    break;

                case BUNDLE_EXTRA:
                    if (mediumIcon == null)
                        {
                        mediumIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_medium,
                                -8355712);
                        }
                    break;

                case BUNDLE_ADDITION:
                    if (mediumIcon == null)
                        {
                        mediumIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_medium,
                                -2236963);
                        }
                    break;

                default:
                    break;
                }
            return mediumIcon;
            }

        /**
         * Same rules again for the large resources, cached in largeIcon.
         */
        public Object getIconLarge()
            {
            switch (this)
                {
                case NORMAL:
                    if (largeIcon == null) largeIcon = R.drawable.ex_suitcase_large;
                    break;

                case NORMAL_EXTRA:
                    if (largeIcon == null) largeIcon = R.drawable.ex_delivery_truck_large;
                    break;

                case NORMAL_ADDTION:
                    if (largeIcon == null)
                        {
                        largeIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_suitcase_large,
                                -2236963);
                        }
                    break;

                case NORMAL_REVISION:
                case BUNDLE_REVISION:
                    if (largeIcon == null)
                        {
                        largeIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_moving_truck_large,
                                -1205674);
                        }
                    break;

                case BUNDLE:
                    if (largeIcon == null) largeIcon = R.drawable.ex_folder_cubes_large;
                    break;

                case BUNDLE_EXTRA:
                    if (largeIcon == null)
                        {
                        largeIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_large,
                                -8355712);
                        }
                    break;

                case BUNDLE_ADDITION:
                    if (largeIcon == null)
                        {
                        largeIcon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_folder_cubes_large,
                                -2236963);
                        }
                    break;

                default:
                    break;
                }
            return largeIcon;
            }
        }

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    public Material(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    public Material(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public Material(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    /**
     * Installs the default updater, inserter and deleter from Workbench without calling the
     * inherited c_Constructor.
     */
    @Override protected void c_Constructor()
        {
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
        }

    /**
     * Refreshes through updateData from the material NWorkbench returns for this id and returns
     * this instance under the caller's subclass type.
     */
    @SuppressWarnings("unchecked")
    public <M extends Material> M reload()
        {
        updateData(NWorkbench.getMaterial(getId()));
        return (M)this;
        }

    /**
     * Each add and remove reports its outcome as a boolean; how subclasses store the item, and
     * whether they use the lists below, is up to them.
     */
    public abstract boolean addService(Service e_Service);
    public abstract boolean removeService(Service e_Service);
    public abstract boolean addMaterialQuality(MaterialQuality e_MaterialQualityClause);
    public abstract boolean removeMaterialQuality(MaterialQuality e_MaterialQuality);
    public abstract boolean addMaterial(Material e_Material);
    public abstract boolean removeMaterial(Material e_Material);


    /**
     * Stores the parent before passing it to the inherited linkTo, and returns this material for
     * chaining.
     */
    public <M extends Material> M setMaterial(Material e_Material)
        {
        mat_Main = e_Material;
        linkTo(mat_Main);
        return (M)this;
        }

    /**
     * Queries NWorkbench on every call with a property map built from AcxProperties.MATERIAL and
     * this material; the result is not cached, so repeated calls repeat the lookup.
     */
    public List<MaterialQuality> getQualities()
        {
        return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.MATERIAL, this), null);
        }

    /**
     * Never null: it creates and keeps an empty list on first access and returns the live list, so
     * changes made through it stay on this material.
     */
    public List<Material> getMaterials()
        {
        if (list_Materials == null) list_Materials = new ArrayList<>();
        return list_Materials;
        }

    /**
     * Same lazy, live-list behavior as getMaterials, for services.
     */
    public List<Service> getServices()
        {
        if (list_Services == null) list_Services = new ArrayList<>();
        return list_Services;
        }

    public Material getMaterial()
        {
        return mat_Main;
        }


    /**
     * True once setMaterial has received a non-null parent.
     */
    public boolean isLinkedToMaterial()
        {
        return mat_Main != null;
        }


/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract String getOrderID();

    public abstract String getType();

    public abstract String getTitle();

    public abstract String getMatchCode();

    public abstract String getSparePartID();

    public abstract String getPosID();

    public abstract long getDateOfDelivery();

    public abstract float getPrice();

    public abstract int getLFN();

    public abstract int getNumberOfParts();

    public abstract int getNumberOfUsedParts();

    public abstract int getQualitiesLeft();

    public abstract float getQualityPricing();


    public abstract View getDeliveryEntryItem();

    public abstract View getRetourEntryItem();

    public abstract View getPackingEntryItem();

    public abstract String getIndicator();

    public abstract InfoItem getInfoItem();

    public abstract InfoItem getInfoItem_SubList();

    public abstract InfoItem getInfoItem_Addition();


    public abstract boolean isLinkedToOrder();

    public abstract boolean isLinkedToProduct();

    public abstract boolean isNotDelivered();

    public abstract boolean isInRetour();

    public abstract boolean isPacked();

    public abstract boolean isExtraMaterial();

    public abstract boolean isOrdered();

    public abstract boolean isBundle();


    /**
     * Joins match code, title and spare part id with single spaces through Str.combine and
     * upper-cases the whole result, which is the text produced wherever a material is printed or
     * concatenated.
     */
    @Override public String toString()
        {
        return Str.combine(getMatchCode(), " ", getTitle(), " ", getSparePartID()).toUpperCase();
        }

    }

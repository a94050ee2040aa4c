/*
 * Abstract model of an address record with name lines, street and city parts, coordinates, up to
 * three phone numbers with notes and an email; subclasses supply every value. This class only
 * installs the Workbench update and delete hooks and refreshes itself by id from NWorkbench,
 * returning itself typed as the caller's subclass.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.types.AddressType;

public abstract class Address extends ProductiveEntity
    {
    public enum Filter
        {
        TYPE
        }

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    public Address(HashMap<String, Object> hmpProperties)
        {
        // Each constructor only forwards to ProductiveEntity; they differ in whether an id and a
        // name come with the property map.
        super(hmpProperties);
        }

    public Address(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public Address(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    /**
     * Installs the shared default updater and deleter from Workbench and does not call the
     * inherited c_Constructor.
     */
    @Override
    protected void c_Constructor()
        {
        synchronized (AddressType.class) { }
        // Updates and deletes are wired here; no insert action is set, unlike LogBookEntry and
        // Material.
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnDeleteAction(Workbench.getDefaultDeleter());
        }

    /**
     * Fetches the address stored under this id from NWorkbench and passes it to updateData, then
     * returns this same instance, not the fetched one. The cast to A is unchecked, so asking for
     * the wrong subclass fails with a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <A extends Address> A reload()
        {
        updateData(NWorkbench.getAddress(getId()));
        return (A)this;
        }

/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract AddressType getType();
    public abstract String getOrderID();

    public abstract InfoItem getInfoItem();
    public abstract InfoItem getInfoItem_Addtion();
    public abstract String getTitle();
    public abstract String getNameLine();
    public abstract String getName1();
    public abstract String getName2();
    public abstract String getName3();
    public abstract String getStreet();
    public abstract String getCityQuarter();
    public abstract String getZip();
    public abstract String getCity();
    public abstract String getZipCityLine();
    public abstract String getCountry();
    public abstract String getNavLine();
    public abstract double getLatitude();
    public abstract double getLongitude();
    public abstract String getIndicator();

    public abstract String getPhone1();
    public abstract String getPhone2();
    public abstract String getPhone3();
    public abstract String getPhoneNote1();
    public abstract String getPhoneNote2();
    public abstract String getPhoneNote3();
    public abstract String getEmail();
    }

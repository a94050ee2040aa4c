/*
 * Holds one map marker: its coordinates, its icon as a Base64 string, the list index assigned by
 * GoogleMapsView, and an arbitrary bound object. The View-based factories and setters render the
 * view to a bitmap through ExtDrawable and encode it with Bmp.toBase64, so every icon ends up
 * stored as a string. toString can be replaced by a ToStringAction so that callers control the
 * marker's label.
 */
package jsg.mobile.core.ui.views.maps;

import android.view.View;

import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ToStringAction;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public class GoogleMapsMarker {

    protected double dbl_Latitude;
    protected double dbl_Longitude;
    protected String str_Base64Icon;
    protected String str_InfoContent;
    /**
     * Position within GoogleMapsView's marker list; the map's click callback looks markers up by
     * this index.
     */
    protected int int_Index;
    protected Object obj_Binding;

    protected ToStringAction<GoogleMapsMarker> tsa_ToString;

    public GoogleMapsMarker(double dbl_Latitude, double dbl_Longitude, String str_Base64Icon) {
        c_Constructor(dbl_Latitude, dbl_Longitude, str_Base64Icon);
    }

    protected void c_Constructor(double dbl_Latitude, double dbl_Longitude, String str_Base64Icon) {
        this.dbl_Latitude = dbl_Latitude;
        this.dbl_Longitude = dbl_Longitude;
        this.str_Base64Icon = str_Base64Icon;
    }

    public static GoogleMapsMarker createMarker(double dbl_Latitude, double dbl_Longitude, String str_Base64Icon) {
        return new GoogleMapsMarker(dbl_Latitude, dbl_Longitude, str_Base64Icon);
    }

    public static GoogleMapsMarker createMarker(double dbl_Latitude, double dbl_Longitude, View vw_Icon) {
        // Passes the view twice to ExtDrawable, while the overload below passes an explicit width
        // and height instead.
        return new GoogleMapsMarker(dbl_Latitude, dbl_Longitude, Bmp.toBase64(new ExtDrawable(vw_Icon, vw_Icon).toBitmap()));
    }

    public static GoogleMapsMarker createMarker(double dbl_Latitude, double dbl_Longitude, View vw_Icon, int int_Width, int int_Height) {
        return new GoogleMapsMarker(dbl_Latitude, dbl_Longitude, Bmp.toBase64(new ExtDrawable(vw_Icon, int_Width, int_Height).toBitmap()));
    }

    public boolean hasIcon() {
        // True only when the icon string is non-empty after Str.eatNull.
        return !Str.eatNull(str_Base64Icon).isEmpty();
    }

    public boolean hasInfoContent() {
        return !Str.eatNull(str_InfoContent).isEmpty();
    }

    public double getLatitude() {
        return dbl_Latitude;
    }

    public double getLongitude() {
        return dbl_Longitude;
    }

    public String getBase64Icon() {
        return str_Base64Icon;
    }

    public String getInfoContent() {
        return str_InfoContent;
    }

    public int getIndex() {
        return int_Index;
    }

    /**
     * Unchecked cast decided by the caller's target type; a mismatch throws a ClassCastException
     * where the result is assigned.
     */
    public <T> T getBindObject() {
        return (T) obj_Binding;
    }

    public GoogleMapsMarker setBindObject(Object oObj) {
        this.obj_Binding = oObj;
        return this;
    }

    public GoogleMapsMarker setCoordinates(double dbl_Latitude, double dbl_Longitude) {
        this.dbl_Latitude = dbl_Latitude;
        this.dbl_Longitude = dbl_Longitude;
        return this;
    }

    public GoogleMapsMarker setMarkerIcon(View vwIcon) {
        return setMarkerIcon(Bmp.toBase64(new ExtDrawable(vwIcon).toBitmap()));
    }

    public GoogleMapsMarker setMarkerIcon(String str_Base64Icon) {
        this.str_Base64Icon = str_Base64Icon;
        return this;
    }

    public GoogleMapsMarker setIndex(int int_Index) {
        this.int_Index = int_Index;
        return this;
    }

    public GoogleMapsMarker setToStringAction(ToStringAction<GoogleMapsMarker> tsa_ToString) {
        this.tsa_ToString = tsa_ToString;
        return this;
    }

    @Override
    public String toString() {
        // Without an action, this returns Object's default class-name-and-hash text.
        return tsa_ToString == null ? super.toString() : tsa_ToString.get(this);
    }
}

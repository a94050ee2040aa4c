/*
 * Shows a map by loading a caller-supplied HTML or JavaScript template into a WebView. loadMap
 * replaces the center, zoom and marker placeholders in the template with the current values, and
 * the markers placeholder becomes one generated script statement per marker. The page calls back
 * through the "JSxGmv" interface, and onMarkerClick turns the reported index into the
 * GoogleMapsMarker from setMarker. setBasicMapsScript must be called before loadMap.
 */
package jsg.mobile.core.ui.views.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.InteractiveWebView;

public class GoogleMapsView extends InteractiveWebView {

    /**********************************************************************************************
     * PARAMETER DEFINITIONEN
     *********************************************************************************************/

    public static final String PARAM_CENTER_LATITUDE = "PxCENTERxLAT";
    /**
     * The placeholders are used as regular expressions by replaceAll; they contain only letters
     * and "x", so each one matches itself literally.
     */
    public static final String PARAM_CENTER_LONGITUDE = "PxCENTERxLNG";
    public static final String PARAM_ZOOM = "PxZOOM";
    public static final String PARAM_MARKERS = "PxMARKERS";

    /**********************************************************************************************
     * UNTERTYPEN
     *********************************************************************************************/

    public interface OnMarkerClick {
        void onClick(GoogleMapsMarker oMarker);
    }

    /**********************************************************************************************
     * FELDER
     *********************************************************************************************/

    protected OnMarkerClick lis_OnMarkerClick;

    protected String str_BasicMapsScript;
    protected List<GoogleMapsMarker> list_Marker;
    protected double dbl_Center_Latitude;
    protected double dbl_Center_Longitude;
    /**
     * Defaults to 10 in c_Constructor, with the center at 0,0.
     */
    protected int int_Center_Zoom;

    /**********************************************************************************************
     * KONSTRUKTOREN
     *********************************************************************************************/

    public GoogleMapsView(Context context) {
        super(context);
    }

    public GoogleMapsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleMapsView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        int_Center_Zoom = 10;
        dbl_Center_Latitude = 0;
        dbl_Center_Longitude = 0;

        // Exposes this object's @JavascriptInterface methods to page scripts under the name
        // JSxGmv.
        addJavascriptInterface(this, "JSxGmv");
    }

    /**********************************************************************************************
     * ÖFFENTLICHE METHODEN
     *********************************************************************************************/

    public <GM extends GoogleMapsView> GM setCenter(int int_Center_Zoom, double dbl_Center_Latitude, double dbl_Center_Longitude) {
        this.int_Center_Zoom = int_Center_Zoom;
        this.dbl_Center_Latitude = dbl_Center_Latitude;
        this.dbl_Center_Longitude = dbl_Center_Longitude;
        return (GM) this;
    }

    public <GM extends GoogleMapsView> GM setBasicMapsScript(String str_BasicMapsScript) {
        this.str_BasicMapsScript = str_BasicMapsScript;
        return (GM) this;
    }

    /**
     * Replaces any earlier markers and numbers them by position: three markers get the indices 0,
     * 1 and 2, which the page later reports back to onMarkerClick.
     */
    public <GM extends GoogleMapsView> GM setMarker(GoogleMapsMarker... oMarker) {
        list_Marker = new ArrayList<>();
        for (GoogleMapsMarker oMrk : oMarker) {
            list_Marker.add(oMrk.setIndex(list_Marker.size()));
        }
        return (GM) this;
    }

    public <GM extends GoogleMapsView> GM setOnMarkerClick(OnMarkerClick lis_OnMarkerClick) {
        this.lis_OnMarkerClick = lis_OnMarkerClick;
        return (GM) this;
    }

    public <GM extends GoogleMapsView> GM loadMap() {
        // Throws a NullPointerException if setBasicMapsScript was not called. Each replaceAll
        // replacement is processed for "$" and "\" group syntax.
        return (GM) setBasicContent(str_BasicMapsScript
                .replaceAll(PARAM_CENTER_LATITUDE, Str.valueOf(dbl_Center_Latitude))
                .replaceAll(PARAM_CENTER_LONGITUDE, Str.valueOf(dbl_Center_Longitude))
                .replaceAll(PARAM_ZOOM, Str.valueOf(int_Center_Zoom))
                .replaceAll(PARAM_MARKERS, getParamMarkers()));
    }

    public String getParamMarkers() {
        StringBuilder oBuilder = new StringBuilder();
        if (list_Marker != null) {
            for (GoogleMapsMarker oMarker : list_Marker) {
                // Each marker becomes a statement that declares marker_<index> by calling
                // initNewMarker with the index, latitude, longitude and a PNG data URI of the
                // icon; the template has to define initNewMarker.
                oBuilder.append(Str.combine("var marker_", oMarker.getIndex(), " = initNewMarker(", oMarker.getIndex(), ",", oMarker.getLatitude(), ", ", oMarker.getLongitude(), ", \"data:image/png;base64,", oMarker.getBase64Icon(), "\");\n"));
            }
        }
        // Empty when setMarker was never called, so the markers placeholder is then removed.
        return oBuilder.toString();
    }

    /**********************************************************************************************
     * JAVASCRIPT EXPORTS
     *********************************************************************************************/

    @JavascriptInterface
    public void onMarkerClick(String it) {
        // Called by the page script, which is why the listener runs from the WebView's script
        // bridge rather than from ordinary view code. Indices equal to or larger than the marker
        // count are ignored.
        if (lis_OnMarkerClick != null) {
            int int_Index = Str.toInt(it);
            if (list_Marker != null && int_Index < list_Marker.size()) {
                lis_OnMarkerClick.onClick(list_Marker.get(int_Index));
            }
        }
    }
}

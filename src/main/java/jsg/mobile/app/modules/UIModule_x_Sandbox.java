/*
 * Sandbox module that inflates a test layout and offers separate experiments as init_ methods.
 * init_PtrView draws the first page of Test.pdf into a PtrView. init_LabelTest turns a padded
 * TextView into an image. init_GMaps loads all orders, computes the bounding box of their targets
 * and centers a map on it with one marker per order. It shows the clicked order's info item and
 * writes the map HTML to a documents file. exitModule runs the OnLeave callback before the base
 * exit.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Img;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.print.PtrView;
import jsg.mobile.core.ui.views.maps.GoogleMapsMarker;
import jsg.mobile.core.ui.views.maps.GoogleMapsView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_x_Sandbox extends UIModule {


    /**
     * Called by exitModule; the instance initializer sets it to a no-op, so exitModule can call it
     * without a null check unless it is replaced.
     */
    protected OnLeave exit;

    {

        exit = () -> {

        };

    }

    @Override
    protected View init_Content (LayoutInflater inf) {

        return inf.inflate(R.layout.z_test_new_views, null);

    }

    @Override
    protected void init_Views (View root) {

    }

    public void init_Camera() {
        
        // Only logs a marker line; no camera setup is done here.
        Ext.out("INIT_CAMERA");

    }

    public void init_PtrView() {

        PdfRenderer.Page    pdf;

        PdfRenderer         pdfp;

        Bitmap              bmp;

        ParcelFileDescriptor file_descriptor;

        try {

            // Opens Test.pdf from the application root directory read-only.
            file_descriptor = ParcelFileDescriptor.open(new File(RTFiles.Directories.APPLICATION_ROOT.getDir(this.getControler()), "Test.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfp = new PdfRenderer(file_descriptor);
            // Only the first page is used; a missing file or an empty PDF throws and ends in the
            // catch below.
            pdf = pdfp.openPage(0);

            PtrView ptr = castView(R.id.test_PtrView);

            // Bitmap sized to the page in points, the format PdfRenderer renders into.
            bmp = Bitmap.createBitmap(pdf.getWidth(), pdf.getHeight(), Bitmap.Config.ARGB_8888);

            pdf.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            ptr.setImageBitmap(bmp);

            // The page is closed before its renderer.
            pdf.close();
            pdfp.close();

        } catch (Exception e) {

            // Failures are only printed; the PtrView keeps whatever it showed before.
            e.printStackTrace();

        }

    }

    public void init_LabelTest() {

        // Uses the same view id as init_PtrView, here treated as an ImageView.
        ImageView v = castView(R.id.test_PtrView);

        int padding = 5;

        TextView text = Tvs.makeTextView(false, "Hier steht ein Text der ist ganz super toll!");

        // Fixes the text to 50 px wide and lets the height wrap.
        text.setLayoutParams(new FrameLayout.LayoutParams(50, FrameLayout.LayoutParams.WRAP_CONTENT));
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundResource(R.color.ex_orange);

        // Raw ints are passed as MeasureSpecs. Their mode bits are zero, so both read as
        // UNSPECIFIED with sizes 50 and 100.
        text.measure(50,100);

        v.setImageDrawable(Img.getDrawableFromView(text, text));

    }

    public void init_GMaps() {

        String          bsc;

        // Takes the first row, first column of the lookup as the map script passed to
        // setBasicMapsScript.
        bsc = (String) getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'GMaps' and NAME = 'Basic'").get(0, 0);

        List<Order> orders = Workbench.getOrders(NWorkbench.Filter.ALL, 0);

        // One marker slot per order, so markers and orders share indices.
        GoogleMapsMarker    mrk[] = new GoogleMapsMarker[orders.size()];

        // The names are used inversely: lat_i and lng_i start at -1000 and track the maximum,
        // while lat_a and lng_a start at 1000 and track the minimum. The starting values lie
        // outside every valid coordinate, so the first order replaces them.
        double  lat_i = -1000;
        double  lat_a =  1000;

        double  lng_i = -1000;
        double  lng_a =  1000;

        for (int i = 0; i < mrk.length; i++) {

            try {

                // Bounds are updated only after both coordinates are read, so an order whose
                // coordinates throw leaves the box unchanged. If only the marker creation throws,
                // the bounds are already updated.
                double  lat = orders.get(i).getTarget().getLatitude();
                double  lng = orders.get(i).getTarget().getLongitude();

                // Example: latitudes 48.1 and 48.3 give lat_i 48.3 and lat_a 48.1, so the center
                // latitude is 48.2. With no orders the center is (1000 + -1000) / 2 = 0.
                if (lat > lat_i) {

                    lat_i = lat;

                }

                if (lat < lat_a) {

                    lat_a = lat;

                }

                if (lng > lng_i) {

                    lng_i = lng;

                }

                if (lng < lng_a) {

                    lng_a = lng;

                }

                mrk[i] = orders.get(i).getGoogleMapsMarker_Simple();

            } catch (Exception ex) {

                // Placeholder at 0,0 with an empty label, so the array passed to setMarker has no
                // null slots.
                mrk[i] = GoogleMapsMarker.createMarker(0, 0, "");

                ex.printStackTrace();

            }

        }

        LinearLayout lay = castView(R.id.test_lay);
        GoogleMapsView web = castView(R.id.test_html);

        // Swipe handling is switched off while the map has focus, so map gestures are not taken as
        // swipes.
        web.setOnFocusChangeListener((vw, hasFocus) -> App.getInstance().getSwipeListener().setEnabled(!hasFocus));

        // The center is the midpoint of the box computed above.
        web.setBasicMapsScript(bsc)
           .setCenter(10, (lat_a + lat_i) / 2d, (lng_a + lng_i) / 2d)
           .setMarker(mrk);

        // The marker's bound object is cast to Order. The info panel is cleared and refilled with
        // the timetable item for a scheduled order or the simple item otherwise, then made
        // visible.
        web.setOnMarkerClick((gm) -> UI.post(() -> {

            Order             order;

            order = (Order)gm.getBindObject();

            lay.removeAllViews();
            
            lay.addView((order.isScheduled()) ? order.getInfoItem_Scheduled_Timetable() : order.getInfoItem_Unscheduled_Simple());
            
            lay.setVisibility(View.VISIBLE);

        }));

        web.loadMap();

        try {

            File        dir;
            File        fex;
            FileOutputStream out;

            // Dumps the generated map HTML to GMaps.html in the documents directory, using the
            // platform default charset; any write failure is silently ignored.
            dir = App.getControler().getDeviceFileSystem().getFilesDir(RTFiles.Directories.DOCUMENTS);
            fex = new File(dir, "GMaps.html");
            out = new FileOutputStream(fex);

            out.write(web.getBasicContent().getBytes());
            out.close();

        } catch (Exception ex) { }

        // Disables swiping at the end regardless of the map's focus state.
        App.getInstance().getSwipeListener().setEnabled(false);

    }

    //#region Accessor

    @Override
    public String getDefaultToolbarTitle () {

        return "Sandbox";
    
    }

    @Override
    public <U extends UIModule> U exitModule () {

        // The callback runs before the base class exits the module.
        exit.exitsSandbox();
        
        return super.exitModule();
        
    }

    //#endregion


    //#region Functional Interface

    public interface OnLeave {

        /**
         * Callback run from exitModule when the sandbox is left.
         */
        void exitsSandbox();

    }

    //#endregion


}

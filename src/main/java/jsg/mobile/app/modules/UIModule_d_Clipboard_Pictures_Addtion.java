/*
 * Shows recent image files from the device's media store as a list of tappable thumbnails. Tapping
 * one attaches it to an order, or to a product or component when one is referenced. init_Content
 * inflates the layout and init_Views binds lv_Data from it, and applyProperties later fills
 * lv_Data, so those two must run first. applyProperties resolves the target entities from the
 * module properties and collects image paths from both the internal and the external image store.
 * It then filters and sorts them newest first, and builds one clickable item per file until the
 * limit is reached.
 */
package jsg.mobile.app.modules;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Pictures_Addtion extends UIModule {
    /**
     * Receives the thumbnail adapter built in applyProperties.
     */
    protected LinearView lv_Data;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_pictures_addtion, null);
    }

    @Override
    protected void init_Views(View vi_Root) {
        lv_Data = castView(R.id.uim_d_clipboard_pictures_addition_lv_data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Any exception thrown below is only printed by the catch at the end, and in that case
        // setAdapter is never reached, so the list gets no adapter.
        try {
            // Icon size
            int nPixelSize2 = App.getDimenAsInt(R.dimen.icon_huge)*2;
            // Object get
            Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            // Stays null when neither a product nor a component ID is set, and the click handler
            // then attaches the picture to the order. A product ID takes precedence over a
            // component ID.
            Product prd = null;
            if (hasProperty(AcxProperties.REF_PRODUCT_ID)) {
                prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
            } else if (hasProperty(AcxProperties.REF_COMPONENT_ID)) {
                prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_COMPONENT_ID));
            }
            // Adapters
            final Product prdFinal = prd;
            // Starts empty; one item is appended per accepted file.
            BasicViewAdapter adp_Properties = new BasicViewAdapter(new InfoItem[]{});
            // Load images from the media store
            List<File> filelist = new ArrayList<File>();
            Uri[] allimagesuri = {
                    android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI };
            for(Uri imagesUri: allimagesuri) {
                String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
                Cursor cursor = App.getInstance().getContentResolver().query(imagesUri, projection, null, null, null);
                // Only the path column is read later. The bucket name lookup throws if that column
                // is missing, which aborts the whole list through the outer catch.
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String absolutePathOfImage = cursor.getString(column_index_data);
                    File file = new File(absolutePathOfImage);
                    // Keeps only files still on disk whose text after the last dot, upper-cased,
                    // matches one of the listed extensions. A name without a dot is compared
                    // whole, because lastIndexOf returns -1 and the substring then starts at 0.
                    if (file.exists() && file.getName().substring(file.getName().lastIndexOf('.') + 1).toUpperCase().matches("JPEG|JPG|PNG|GIF|BMP")) {
                        filelist.add(file);
                    }
                }
                cursor.close();
            }
            // Sort by date
            Collections.sort(filelist, (file1, file2) -> {
                // Sorts newest first: when file2 is newer, k is positive and 1 is returned, which
                // places file1 after file2.
                long k = file2.lastModified() -file1.lastModified();
                if(k == 0) {
                    return 0;
                } else if (k > 0) {
                    return 1;
                } else {
                    return -1;
                }
            });
            // Limit
            int tries = 10;
            // tries is tested after each item is added and decremented after the test, so the
            // eleventh add sees 0 and breaks. At most 11 thumbnails are shown.
            for(File file: filelist) {
                {
                    // The full file is decoded only to cut a square thumbnail, twice the huge icon
                    // dimension on each side, from it.
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    adp_Properties.add(new InfoItem[]{
                            InfoItem.create(ThumbnailUtils.extractThumbnail(bmp,nPixelSize2, nPixelSize2), 13312, file.getName())
                                    .setOnClick((view) -> {
                                        // Progress is switched on before and off after the add.
                                        // The picture goes to the resolved product when there is
                                        // one, otherwise to the order.
                                        App.getInstance().showProgress("ADD Picture", true);
                                        if (prdFinal == null) {
                                            ord.addPictureFromFile(file);
                                        } else {
                                            prdFinal.addPictureFromFile(file);
                                        }
                                        App.getInstance().showProgress("ADD Picture", false);
                                    }).setOnLongClick((view) -> {
                                        Dlg.submit(App.getResString(R.string.e_picture__dlg_delete_title),
                                                App.getResString(R.string.e_picture__dlg_delete_ok),
                                                App.getResString(R.string.e_picture__dlg_delete_cancel), (selection) -> {
                                                    if (selection) {
                                                        // Only when the dialog is confirmed is the file
                                                        // removed from disk and a UI refresh requested.
                                                        file.delete();
                                                        App.getControler().setUIModeRefresh();
                                                    }
                                                });
                                        // Reports the long click as handled.
                                        return true;
                                    })});
                    // Only show X entries
                    if (tries-- == 0) {
                        break;
                    }
                }
            }
            // Assigned only after every item has been added.
            lv_Data.setAdapter(adp_Properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

}

/*
 * Converts a fixed HTML document to a PDF file in the application root, then shows every page of
 * that PDF as an image in a scrolling column. init_Content builds the ScrollView and the
 * LinearLayout container. init_Views starts the conversion. The conversion callback posts
 * renderPdf to the UI thread, which opens the file, renders each page into a bitmap and appends an
 * ImageView per page. renderPdf depends on vwp, which only init_Content assigns.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.print.PdfConverter;
import android.print.PrintJob;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;

public class UIModule_x_PrintTest extends UIModule{
    /**
     * Column that receives one ImageView per rendered PDF page; assigned in init_Content.
     */
    LinearLayout vwp;
    static String CONTENT ="<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
            "    <title>Document</title>\n" +
            "    <style>\n" +
            "        .page-header,\n" +
            "        .page-header-space {\n" +
            "            height: 100px;\n" +
            "        }\n" +
            "\n" +
            "        .page-footer,\n" +
            "        .page-footer-space {\n" +
            "            height: 50px;\n" +
            "\n" +
            "        }\n" +
            "\n" +
            "        .page-footer {\n" +
            "            position: fixed;\n" +
            "            bottom: 0;\n" +
            "            width: 100%;\n" +
            "            border-top: 1px solid black;\n" +
            "            content: counter(page);\n" +
            "        }\n" +
            "\n" +
            "        .page-header {\n" +
            "            position: fixed;\n" +
            "            top: 0mm;\n" +
            "            width: 100%;\n" +
            "            border-bottom: 1px solid black;\n" +
            "        }\n" +
            "\n" +
            "        .page {\n" +
            "            page-break-after: always;\n" +
            "        }\n" +
            "\n" +
            "        @page {\n" +
            "            margin: 10mm\n" +
            "        }\n" +
            "\n" +
            "        @media print {\n" +
            "            thead {\n" +
            "                display: table-header-group;\n" +
            "            }\n" +
            "\n" +
            "            tfoot {\n" +
            "                display: table-footer-group;\n" +
            "            }\n" +
            "\n" +
            "            body {\n" +
            "                margin: 0;\n" +
            "            }\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "\n" +
            "<body>\n" +
            "    <div class=\"page-header\" style=\"text-align: center\">\n" +
            "        I'm The Header\n" +
            "        <br />\n" +
            "    </div>\n" +
            "\n" +
            "    <div class=\"page-footer\">\n" +
            "        I'm The Footer\n" +
            "    </div>\n" +
            "\n" +
            "    <table>\n" +
            "\n" +
            "        <thead>\n" +
            "            <tr>\n" +
            "                <td>\n" +
            "                    <!--place holder for the fixed-position header-->\n" +
            "                    <div class=\"page-header-space\"></div>\n" +
            "                </td>\n" +
            "            </tr>\n" +
            "        </thead>\n" +
            "\n" +
            "        <tbody>\n" +
            "            <tr>\n" +
            "                <td id=\"content\">\n" +
            "                    <div class=\"page\"><h1>\u00dcberschrift</h1>Inhalt der normal als Text gerendert wird. <p>Ein Absatz</p></div>\n" +
            "                    <div class=\"page\"><h1>\u00dcberschrift</h1>Inhalt der normal als Text gerendert wird. <p>Ein Absatz</p></div>\n" +
            "                    <div class=\"page\"><h1>\u00dcberschrift</h1>Inhalt der normal als Text gerendert wird. <p>Ein Absatz</p></div>\n" +
            "                    <div class=\"page\"><h1>\u00dcberschrift</h1>Inhalt der normal als Text gerendert wird. <p>Ein Absatz</p></div>\n" +
            "                    <div class=\"page\"><h1>\u00dcberschrift</h1>Inhalt der normal als Text gerendert wird. <p>Ein Absatz</p></div>\n" +
            "\n" +
            "                </td>\n" +
            "            </tr>\n" +
            "        </tbody>\n" +
            "\n" +
            "        <tfoot>\n" +
            "            <tr>\n" +
            "                <td>\n" +
            "                    <!--place holder for the fixed-position footer-->\n" +
            "                    <div class=\"page-footer-space\"></div>\n" +
            "                </td>\n" +
            "            </tr>\n" +
            "        </tfoot>\n" +
            "\n" +
            "    </table>\n" +
            "\n" +
            "</body>\n" +
            "</html>";

    List<PrintJob> printJobs = new ArrayList<>();

    @Override
    protected View init_Content(LayoutInflater inf) {
        // A ScrollView takes a single child, so the pages are stacked in the LinearLayout inside
        // it.
        ScrollView v = new ScrollView(App.getInstance());
        vwp = new LinearLayout(App.getInstance());
        vwp.setOrientation(LinearLayout.VERTICAL);
        v.addView(vwp);
        return v;
    }

    @Override
    protected void init_Views(View root) {

        // Writes to pdfTst.pdf under the application root. The callback receives the written file
        // and posts renderPdf to the UI thread, because that method adds views.
        PdfConverter.getInstance().convert(App.getInstance(), CONTENT,new File(App.getControler().getDeviceFileSystem().getApplicationRoot(),"pdfTst.pdf"),f ->UI.post(()-> renderPdf(f)));

    }
    public void renderPdf(File f){

        try {


        // Read-only descriptor, enough for PdfRenderer to read pages.
        ParcelFileDescriptor f2 =ParcelFileDescriptor.open(f,ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = new PdfRenderer(f2);
        // Pages are handled one at a time; PdfRenderer allows only one open page, which is why
        // each page is closed before the next openPage.
        for(int x =0;x<pdfRenderer.getPageCount();x++){
            PdfRenderer.Page p = pdfRenderer.openPage(x);
            // PdfRenderer renders only into ARGB_8888 bitmaps.
            Bitmap bitmap =Bitmap.createBitmap(p.getWidth(),p.getHeight(), Bitmap.Config.ARGB_8888);
            // Page.getWidth and getHeight are in points at 72 dpi, so a 595×842-point page yields
            // a 595×842-pixel bitmap, about 2 MB at 4 bytes per pixel. Null clip and transform
            // render the whole page to fill that bitmap.
            p.render(bitmap,null,null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            ImageView iv =new ImageView(App.getInstance());
            iv.setImageBitmap(bitmap);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height from the bitmap.
            vwp.addView(iv, -1,-2);
            p.close();

            // Logs the index of each page once it has been added.
            Ext.out("PAGE "+x);
        }}
        catch (Exception e){
            // Any failure while opening or rendering goes to ExceptionHandler; pages already added
            // stay visible.
            ExceptionHandler.handle(e);
        }

    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}

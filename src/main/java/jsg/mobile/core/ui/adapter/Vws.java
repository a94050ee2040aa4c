/*
 * Checks whether a view currently covers any area on screen.
 */
package jsg.mobile.core.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;

public class Vws {

    /* -- PUBLIC METHODS -- */

    public static boolean isVisibleToUser(View vw_Source) {
        try {
            Rect r = new Rect();
            vw_Source.getGlobalVisibleRect(r);
            Ext.out(Str.combine(vw_Source, "[", r.height(), "/", r.width(), "]"));
            // True only for a non-empty visible rectangle; its size is logged first.
            return r.height() > 0 && r.width() > 0;
        } catch (Exception ext) {
            ExceptionHandler.handle(ext);
        }
        // After any exception the view counts as not visible.
        return false;
    }
}

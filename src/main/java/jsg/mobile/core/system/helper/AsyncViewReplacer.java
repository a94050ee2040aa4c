/*
 * Swaps a placeholder view for a view built in the background. run is meant for a worker thread:
 * it waits until the placeholder has a parent, asks the Manipulator for the replacement, then
 * posts the swap to the UI thread. The swap puts the new view at the placeholder's index in the
 * same parent. The placeholder's starting size feeds the visibility check, which a click on the
 * placeholder prints.
 */
package jsg.mobile.core.system.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;

public class AsyncViewReplacer<V extends View> implements Runnable {
    /**
     * Milliseconds to wait for the placeholder to be attached; 600000 is ten minutes, and being
     * static it applies to every replacer.
     */
    public static long TIMEOUT = 600000L;

    protected V  vw_PlaceHolder;
    protected V  vw_Promise;
    protected int int_InitHeight;
    protected int int_InitWidth;
    protected Manipulator<V> mp_Manipulator;
    protected long           lng_Start;

    public AsyncViewReplacer(V vw_PlaceHolder, Manipulator<V> mp_Manipulator) {
        this.vw_PlaceHolder = vw_PlaceHolder;
        this.int_InitWidth = vw_PlaceHolder.getWidth();
        this.int_InitHeight = vw_PlaceHolder.getHeight();
        this.mp_Manipulator = mp_Manipulator;
        vw_PlaceHolder.setOnClickListener(v -> Ext.out(Str.combine(vw_PlaceHolder,
                ": ",
                int_InitHeight,
                " | ",
                isVisibleAndDrawn())));
    }

    @Override
    public void run() {
        try {
            lng_Start = System.currentTimeMillis();
            // Polls every 100 ms; if the timeout passes first, or the thread is interrupted as its
            // screen is left, the replacement view is never built.
            while (vw_PlaceHolder.getParent() == null && !Thread.currentThread().isInterrupted() && System.currentTimeMillis() - lng_Start < TIMEOUT) {
                App.sleep(100);
            }
            // The interrupt flag is not checked again here, so only a missing parent or an elapsed
            // timeout stops the build.
            if (vw_PlaceHolder.getParent() != null && System.currentTimeMillis() - lng_Start < TIMEOUT) {
                vw_Promise = mp_Manipulator.get();
                apply();
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    protected void apply() {
        UI.post(this::replacePlaceHolder);
    }

    /**
     * Runs on the UI thread; the parent is checked again because the placeholder may have been
     * detached after the background check. If removal throws, the new view is still added at the
     * same index.
     */
    protected void replacePlaceHolder() {
        if (vw_PlaceHolder != null && vw_PlaceHolder.getParent() != null) {
            ViewGroup parent = (ViewGroup) vw_PlaceHolder.getParent();
            int i = parent.indexOfChild(vw_PlaceHolder);
            try {
                parent.removeViewAt(i);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            parent.addView(vw_Promise, i);
        }
    }

    /**
     * True only once a non-zero starting size is known and part of the placeholder is on screen;
     * while the stored size is zero it records the current size and answers false, so the first
     * call after layout still returns false.
     */
    protected boolean isVisibleAndDrawn() {
        try {
            Rect rect = new Rect();
            vw_PlaceHolder.getGlobalVisibleRect(rect);
            if (int_InitWidth > 0 && int_InitHeight > 0) {
                return rect.height() > 0 && rect.width() > 0;
            } else {
                int_InitHeight = vw_PlaceHolder.getHeight();
                int_InitWidth = vw_PlaceHolder.getWidth();
                return false;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    public interface Manipulator<V> {
        V get();
    }


}

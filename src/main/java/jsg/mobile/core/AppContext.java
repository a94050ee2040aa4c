/*
 * Holds process-wide weak references to the running App and its Controler, so static code can
 * reach them without keeping them alive. setSelf and setControler must run before getAC and
 * getControler, which dereference the fields directly.
 */
package jsg.mobile.core;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Ram;

public final class AppContext
{

    public static volatile WeakReference<App> Ref_Self;
    public static volatile WeakReference<Controler> Ref_Controler;


    /**
     * When an App was already registered, its nullable fields below AppCompatActivity are cleared
     * first. Any error there is only printed, and then the old reference is replaced by the new
     * one.
     */
    public static synchronized void setSelf(App app)
    {
        if (Ref_Self != null) {
            try {
                //Entfernt alle auf null zu setztenden Felder
                Ram.clearNullableFields(Ref_Self.get().getClass(), AppCompatActivity.class, Ref_Self.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Ref_Self.clear();
        }
        Ref_Self = new WeakReference<>(app);
    }


    public static void setControler(Controler controler)
    {
        Ref_Controler = new WeakReference<>(controler);
    }


    /* get App context */
    public static App getAC()
    {
        // Throws a NullPointerException if setSelf was never called, and returns null once the App
        // has been garbage collected.
        return Ref_Self.get();
    }


    /* Get Controler */
    public static Controler getControler()
    {
        return Ref_Controler.get();
    }


    /* Clear App context */
    public static void clear()
    {
        /* empty */
    }
}

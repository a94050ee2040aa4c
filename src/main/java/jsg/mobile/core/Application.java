/*
 * Application subclass that only logs its creation and low-memory callbacks through Ext.out after
 * calling the platform implementation.
 */
package jsg.mobile.core;

import jsg.mobile.core.system.Ext;

public class Application extends android.app.Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        Ext.out("Application created");
    }


    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Ext.out("Application low memory");
    }
}

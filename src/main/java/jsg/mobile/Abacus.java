/*
 * Android application entry that plugs the app-specific parts into the App base class. It creates
 * an AbacusControler and answers the flavor getters from BuildConfig constants. Its static
 * initializer wires the back stack rebuilder and the database key generator; it runs once when the
 * class is loaded, so both hooks are in place before onCreate or any controller uses them. The
 * boolean flavor getters convert string constants with Str.toBln, and the update location switches
 * to a development address on request. The admin password is derived from today's date.
 */
package jsg.mobile;

import android.os.Bundle;

import jsg.mobile.app.AbacusControler;
import jsg.mobile.app.AcxBackStack;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIBackStack;

/**
 * This class implements the android application
 */
public class Abacus extends App {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base App setup has already completed when permissions
        // are initialised with this instance.
        jsg.mobile.core.Permissions.init(this);

    }

    @Override
    protected Controler createControler(){
        return new AbacusControler(this, true);
    }

    static {
        // Lets the shared UIBackStack restore saved history through AcxBackStack, which turns
        // stored IDs back into order-related objects.
        UIBackStack.Rebuilder = AcxBackStack::rebuildFromStack;
        // key made of the current minute with random digits added at the positions 10^8 to 10^14
        jsg.mobile.core.basics.Database.setKeyFunction(()-> {
            // Whole minutes since the epoch: milliseconds divided by 1000 and then by 60, both
            // integer divisions.
            long l = (System.currentTimeMillis()/1000) / 60;
            for(int i = 8; i < 15; i++){
                // (int)(1 + random * 9) gives 1..9, and % 9 turns 9 into 0, so each added digit is
                // 0..8. The product is a double, and the compound += narrows it back to long.
                // Example: digit 4 at i = 8 adds 400000000.
                l += (int)(1 + Math.random() * 9) % 9 * Math.pow(10,i);
            }
            return l;
        });
    }

    /* ---------------------------------------------- *
     * --------------- FLAVOR IMPLEMENT -------------*
     * ---------------------------------------------- */

    @Override
    public String getFlavorVersionVarianteIndicator(){
        return BuildConfig.APP_VARIANTE_INDICATOR;
    }

    @Override
    public String getFlavorVersionLastPackageID(){
        return BuildConfig.PKG_LASTID;
    }

    @Override
    public String getFlavorVersionName(){
        return BuildConfig.APP_NAME;
    }

    @Override
    public String getFlavorVersionExternName(){
        return BuildConfig.APP_EXTERN;
    }

    @Override
    public String getFlavorVersionUserPrefix(){
        return BuildConfig.APP_MLUSER_PREFIX;
    }

    @Override
    public String getFlavorVersionUpdateLocation(Controler controler){
        try {
            // String.matches needs the whole value to match, so only a setting of exactly "#dev"
            // selects the development location. Any exception is reported and the production
            // location is returned.
            if(Str.valueOf(controler.getSettings().get("Update")).matches("#dev"))
                return BuildConfig.APP_UPDATE_LOCATION_DEV;
        } catch (Exception e) {
            jsg.mobile.core.ExceptionHandler.handle(e);
        }
        return BuildConfig.APP_UPDATE_LOCATION;
    }

    @Override
    public String getFlavorVersionDatabaseVersion(){
        return BuildConfig.APP_DATABASE_VERSION;
    }

    @Override
    public String getFlavorVersionDatabaseLoginScript(){
        return BuildConfig.APP_DATABASE_SYNC_LOGIN;
    }

    @Override
    public String getFlavorVersionSynchronizationVersion(){
        return BuildConfig.APP_DATABASE_SYNC;
    }

    @Override
    public String getFlavorVersionStorageVersion(){
        return BuildConfig.APP_STORAGE_VERSION;
    }

    @Override
    public String getFlavorVersionDatabaseTablePrefix(){
        return BuildConfig.APP_DATABASE_TABLE_PREFIX;
    }

    @Override
    public String getFlavorVersionDatabaseAPI(){
        return BuildConfig.APP_DATABASE_API;
    }

    @Override
    public boolean getFlavorVersionStorageEnabled(){
        return Str.toBln(BuildConfig.APP_STORAGE_ACTIVE);
    }

    @Override
    public boolean getFlavorVersionTrackLocationEnabled(){
        return Str.toBln(BuildConfig.APP_GPSTRACKING_ACTIVE);
    }

    @Override
    public boolean getFlavorVersionDebugEnabled(){
        return Str.toBln(BuildConfig.APP_DEBUG_ENABLED);
    }

    @Override
    public boolean getFlavorScreenShotsEnabled(){
        return Str.toBln(BuildConfig.APP_SCREENSHOTS_ACTIVE);
    }

    @Override
    public String getFlavorVersionUTCURL(){
        return BuildConfig.APP_UTC_URL;
    }

    /* ---------------------------------------------- *
     * ---------------- MENU IMPLEMENT --------------*
     * ---------------------------------------------- */

    @Override
    public String getFlavorAdminPassword() {
        // The parts are read as year at index 0, month at 1 and day at 2. The month is raised by
        // one, so index 1 is treated as zero-based.
        int[] i = Dcx.getDateParts(System.currentTimeMillis());
        int day = i[2];
        int month = i[1] + 1;
        int year = i[0];

        int p1 = (day + 54 + month) % 100;
        // Each part is cut to two digits and then mixed with its tens digit, its ones digit and
        // their product, modulo 100. For example, 37 becomes (37 + 3 + 7 + 21) % 100 = 68.
        p1 = (p1 + p1 / 10 + p1 % 10 + p1/10*(p1%10)) % 100;
        int p2 = (year + day + month) % 100;
        p2 = (p2 + p2 / 10 + p2 % 10 + p2/10*(p2%10)) % 100;
        // The third part combines the first two, so all three parts depend on day and month, and
        // p2 and p3 also depend on the year.
        int p3 = (p1 + p2) % 100;
        p3 = (p3 + p3 / 10 + p3 % 10 + p3/10*(p3%10)) % 100;

        // Each part is zero-padded to two digits, giving a six-character value that changes once
        // per calendar day.
        String value = (p1<10?"0":"")+p1;
        value += (p2<10?"0":"")+p2;
        return value + (p3<10?"0":"")+p3;
    }

    @Override
    protected int getMenuLogoResID() {
        return R.drawable.drw_main_logo;
    }
}

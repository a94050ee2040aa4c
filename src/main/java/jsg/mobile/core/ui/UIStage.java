/*
 * Represents one entry of the UI back stack: a UIMode plus a map of Property values, a creation
 * time and a numeric id. set builds a stage from a mode and loose values, createHashKey derives
 * ids from the clock, and the is checks compare modes by ordinal. toString renders the formatted
 * time, the mode and each property, adding the id of any Entity value.
 */
package jsg.mobile.core.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;

public class UIStage implements Serializable {

    //###########################################################
    //## Section : members
    //###########################################################

    protected UIMode um_Mode;
    protected HashMap<Object, Property<Object, Object>> hmp_Data;

    //----------------------------------------------

    protected long lng_InitTime;

    protected long lng_Id = 0;

    //-----------------------------------------------------------

    protected List<ExtThread> list_Threads;

    //###########################################################
    //## Section : init
    //###########################################################

    public UIStage(UIMode UI_Mode, Property<Object, Object> ... data_asObject) {
        // The field initializer makes lng_Id 0 at this point, so every new stage gets a
        // createHashKey id; setID can replace it afterwards.
        this.lng_Id = this.lng_Id == 0 ? createHashKey() : 0;
        this.lng_InitTime = System.currentTimeMillis();
        this.um_Mode = UI_Mode;
        this.hmp_Data = new HashMap<>();
        this.list_Threads = new ArrayList<>();

        for(Property<Object,Object> data : data_asObject) {
            // A later Property with the same key replaces an earlier one.
            hmp_Data.put(data.getKey(), data);
        }
    }

    //###########################################################
    //## Section : general
    //###########################################################

    public static UIStage set(UIMode UI_Mode, Object... data) {
        // With data present, the values go to Property.createSet and its result fills the map;
        // without data, the map starts empty.
        if(data.length>0) return new UIStage(UI_Mode, Property.createSet(data));
        else return new UIStage(UI_Mode);
    }

    public static long createHashKey() {
        long lng_NanoTime = System.nanoTime();
        // Milliseconds times 1000 plus the last three decimal digits of nanoTime. For example,
        // millis 1700 and nanoTime 123456789 give 1700000 + 789 = 1700789. Two ids created in the
        // same millisecond differ only if those digits differ.
        return (System.currentTimeMillis()*1000) + (lng_NanoTime-((lng_NanoTime/1000)*1000));
    }

    //###########################################################
    //## Section : get / set
    //###########################################################

    public UIStage setID(long lng_Id) {
        this.lng_Id = lng_Id;
        return this;
    }

    public HashMap<Object, Property<Object, Object>> getProperties() { return this.hmp_Data; }

    public void setProperty(Object key, Object value_Object) {
        if (hmp_Data == null) hmp_Data = new HashMap<>();
        Property<Object,Object> data = new Property<>(key, value_Object);
        // Replaces any existing property stored under the same key.
        hmp_Data.put(data.getKey(), data);
    }

    public long getID() { return lng_Id; }

    public UIMode getMode() { return um_Mode; }

    //###########################################################
    //## Section : operations
    //###########################################################

    public boolean is(UIMode Modus) { return this.getMode().is(Modus); }

    /**
     * Returns false on the first matching mode. With no arguments, it returns true.
     */
    public boolean isNot(UIMode... Modi) {
        for(UIMode Modus : Modi) if(this.getMode().is(Modus)) return false;
        return true;
    }

    //###########################################################
    //## Section : helper
    //###########################################################

    public String toString() {
        // The first line holds the formatted creation time and the mode name, separated by " | ".
        String str_Data = Str.combine(Dcx.getSQLTimestampe(this.lng_InitTime)," | ", this.getMode());
        StringBuilder str_Result = new StringBuilder(str_Data);
        for(Object key : this.hmp_Data.keySet()) {
            str_Result.append("\n\t-->\t").append(hmp_Data.get(key));
            // Each Entity value adds its id in brackets. Any exception, such as a null Property in
            // the map, goes to ExceptionHandler, and rendering continues with the next key.
            try { if (hmp_Data.get(key).getValue() instanceof Entity) str_Result.append(" [").append(((Entity) hmp_Data.get(key).getValue()).getId()).append("]"); }
            catch(Exception ex) { ExceptionHandler.handle(ex); }
        }
        return str_Result.toString();
    }
}

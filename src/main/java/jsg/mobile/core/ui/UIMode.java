/*
 * Provides an extensible, enum-like set of UI modes. Each new instance takes the next ordinal from
 * a shared counter starting at 1 and registers itself in a static map keyed by that ordinal.
 * Comparison and equality go by ordinal alone, values() returns every registered instance, and
 * find searches them by name. Each mode also carries a class name, defaulting to UI_EmptyModule,
 * which setClassName can replace at any time on the shared instance.
 */
package jsg.mobile.core.ui;

import java.io.Serializable;
import java.util.HashMap;

import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_EmptyModule;

public class UIMode implements Comparable<UIMode>, Serializable {

    //###########################################################
    //## Section : members
    //###########################################################

    public final static UIMode REINIT;
    public final static UIMode START;

    public final static UIMode LANGUAGE_SELECTION;
    public final static UIMode LOGIN;
    public final static UIMode UPDATE;
    public final static UIMode LAUNCH;

    public final static UIMode ENTRYPOINT;
    public final static UIMode DEBUG_DATABASE;
    public final static UIMode DEBUG_SANDBOX;

    //-----------------------------------------------------------

    private final int ordinal;
    private final String name;

    private String className;

    /**
     * These have no initializers and are created on first construction under the class lock, so
     * they exist before the static block builds the first mode.
     */
    private static Integer nextOrdinal;
    private static HashMap<Integer, UIMode> registry;

    //###########################################################
    //## Section : init
    //###########################################################

    static {

        // Construction order fixes the ordinals: REINIT gets 1, START 2, up to DEBUG_SANDBOX with
        // 9. A mode built later from outside this class gets 10 and up.
        REINIT = new UIMode("REINIT");
        START = new UIMode("START");

        LANGUAGE_SELECTION = new UIMode("LANGUAGE_SELECTION");
        LOGIN = new UIMode("LOGIN");
        UPDATE = new UIMode("UPDATE");
        LAUNCH = new UIMode("LAUNCH");

        ENTRYPOINT = new UIMode("ENTRYPOINT");
        DEBUG_DATABASE = new UIMode("DEBUG_DATABASE");
        DEBUG_SANDBOX = new UIMode("DEBUG_SANDBOX");
    }

    //###########################################################


    //###########################################################
    //## Section : enum
    //###########################################################

    public UIMode(String name) { this(name, UI_EmptyModule.class.getName()); }

    public UIMode(String name, String className) {
        // Locking on the class keeps the counter increment and the HashMap insert atomic, so two
        // threads creating modes cannot receive the same ordinal.
        synchronized (UIMode.class) {
            if (nextOrdinal == null) nextOrdinal = 1;
            this.name = name;
            this.ordinal = nextOrdinal++;
            this.className = className;
            if(registry == null) registry = new HashMap<>();
            registry.put(this.ordinal, this);
        }
    }

    /**
     * The array follows HashMap iteration order, which the map does not promise to match ordinal
     * or declaration order.
     */
    public static UIMode[] values() { return registry.values().toArray(new UIMode[0]); }

    //###########################################################
    //## Section : get / set
    //###########################################################

    public static UIMode find(String name) {
        // Returns the first registered mode for which Str.cmp reports a match with the name, or
        // null when none matches. With duplicate names, HashMap iteration decides which one is
        // returned.
        for(UIMode mode : registry.values()) if(Str.cmp(mode, name)) return mode;
        return null;
    }

    public UIMode setClassName(Class Mode_Class) { return setClassName(Mode_Class.getName()); }

    /**
     * Mutates the shared instance, so a changed class name is seen by every user of that mode. It
     * returns this for chaining.
     */
    public UIMode setClassName(String str_ClassName) {  this.className = str_ClassName; return this; }

    public String getClassName() { return this.className; }

    public String toString() { return name; }

    public final int getOrdinal() { return ordinal; }

    //###########################################################
    //## Section : operation
    //###########################################################

    public int compareTo(UIMode obj_ComparingModus)  { return this.getOrdinal() - obj_ComparingModus.getOrdinal(); }

    /**
     * True only for the same ordinal: new UIMode("LOGIN") gets a fresh ordinal, so it is not LOGIN
     * despite the equal name.
     */
    public boolean is(UIMode Mode) { return this.compareTo(Mode) ==0 ; }

    //###########################################################
}

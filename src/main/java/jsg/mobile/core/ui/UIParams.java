/*
 * Bundles a UI state value with runtime arguments kept in a map. The constructor stores the state
 * and the arguments, and getUIState returns the state unchanged.
 */
package jsg.mobile.core.ui;

import java.util.HashMap;

public class UIParams<UIState> {

    //###########################################################
    //## Section : members
    //###########################################################

    protected UIState uis_State;
    protected HashMap<Object, Object> hmp_RuntimeData;

    //-----------------------------------------------------------

    protected boolean bln_KeyValueMode;

    //###########################################################
    //## Section : init
    //###########################################################

    public UIParams(UIState uis_State, Object... args) {
        this.uis_State = uis_State;
        this.bln_KeyValueMode = false;
        this.hmp_RuntimeData = new HashMap<>();

        for(int i=0; i<args.length; i++) {
            if(bln_KeyValueMode) {
                if(i%2==0) hmp_RuntimeData.put(args[i], ((i+1)<args.length) ? args[i+1] : null);
            }
            else {
                // Each argument is stored under its position as an Integer key. For example, new
                // UIParams(s, "a", 5) maps 0 to "a" and 1 to 5.
                hmp_RuntimeData.put(i, args[i] );
            }
        }
    }

    //###########################################################
    //## Section : get / set
    //###########################################################

    public UIState getUIState() { return this.uis_State; }

    //###########################################################
}

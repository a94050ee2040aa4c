/*
 * Saves the UI stage history as strings and rebuilds it later. getSerializable walks the stack
 * from bottom to top. For each stage it base64-encodes a list holding the stage ID, the mode name
 * and alternating property keys and values, with entities reduced to their IDs. rebuildFromStack
 * reverses this in the same order and pushes each restored stage, so the stack keeps its original
 * order. It turns IDs under AcxProperties keys back into objects: ORDER loads an order through
 * Workbench, and the other keys look up their entity in the order restored most recently. Abacus
 * registers it as UIBackStack.Rebuilder.
 */
package jsg.mobile.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIBackStack;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

/**
 * A generic Stack to hold position of the UIStage in History.
 * The used UIStage are serialized and stored in this Stack
 */
public class AcxBackStack extends UIBackStack {

    /**
     * Converts the Stack with its UIStage to its serialized Values
     * @return A Stack with one serialized String per UIStage
     */
    @Override
    public Stack<String> getSerializable(){
        // Iterating a Stack starts from the first pushed element, so the result lists stages in
        // the same bottom-to-top order that rebuildFromStack pushes them back.
        Stack<String> save = new Stack<>();
        for(UIStage s : this){
            ArrayList<String> content = new ArrayList<>();
            content.add(Str.valueOf(s.getID()));
            content.add(Flx.encodeBASE64(s.getMode().toString()));
            try {
                for (Property<Object, Object> entity : s.getProperties().values()) {
                    try {
                        // Key and value are added only after both have encoded, so a property that
                        // fails is dropped as a whole pair and the list keeps its key/value
                        // alternation.
                        String key = Flx.encodeBASE64((Serializable) entity.getKey());
                        // Entities are stored by their ID rather than whole; rebuildFromStack
                        // looks them up again from that ID.
                        String val = entity.getValue() instanceof Entity
                                ? Flx.encodeBASE64(Str.combine(((Entity)entity.getValue()).getId()))
                                : Flx.encodeBASE64((Serializable)entity.getValue());
                        content.add(key);
                        content.add(val);
                    } catch (Exception ignore) {}
                }
            } catch (Exception ignore) {}
            save.add(Flx.encodeBASE64(content));
        }
        return save;
    }

    /**
     * Rebuild the Stack with its UISceens from a serialized values
     * @return The Stack with UIStages
     * @param save The serialized values to be used in order
     */
    public static synchronized AcxBackStack rebuildFromStack(Stack<String> save, Controler controler){
        Ext.ppn("STAGING ", "Init");
        AcxBackStack result = new AcxBackStack();
        // Caches orders by ID so that several stages referring to the same order share one loaded
        // instance.
        HashMap<Long, Order> orders = new HashMap<>();
        try {
            // Declared outside the loop, so an ORDER restored in an earlier stage still serves as
            // the parent for ADDRESS, REPORT and the other keys in later stages.
            Order workingOrder = null;
            for(String s : save){
                @SuppressWarnings("all")
                ArrayList<String> content = (ArrayList<String>)Flx.decodeBASE64(s);

                // Entry 0 is the stage ID and entry 1 the encoded mode name, as written by
                // getSerializable; property pairs start at index 2.
                long id = Str.toLng(content.get(0));
                UIMode mode = UIMode.find(Str.valueOf(Flx.decodeBASE64(content.get(1))));

                // Holds key and value alternately, two slots per pair. With six entries the array
                // has length 4: i = 2 fills slots 0 and 1, and i = 4 fills slots 2 and 3.
                Object[] arg = new Object[content.size() - 2];
                for (int i = 2; i < content.size(); i += 2) {

                    // Every saved key must decode to an AcxProperties value; any other type throws
                    // here and ends the rebuild.
                    AcxProperties key = (AcxProperties) Flx.decodeBASE64(content.get(i)) ;
                    Object value = Flx.decodeBASE64(content.get(i+1)) ;
                    long valueid = Str.toLng(value);

                    // Keys without a case below keep the decoded value unchanged, even though
                    // valueid is computed for them too.
                    switch (key){
                        case ORDER:
                            // Loaded through Workbench.getOrder only the first time its ID
                            // appears.
                            if(!orders.containsKey(valueid))
                                orders.put(valueid, (Order) Workbench.getOrder(valueid,0));
                            workingOrder = orders.get(valueid);
                            value = workingOrder;
                            break;
                        case ADDRESS:
                            // Needs an ORDER restored earlier. If none has been restored,
                            // workingOrder is null, the call throws, and the rebuild stops.
                            value = workingOrder.getAddressByID(valueid);
                            break;
                        case REPORT:
                            value = workingOrder.getReportByID(valueid);
                            break;
                        case PICTURE:
                            value = workingOrder.getPictureByID(valueid);
                            break;
                        case MATERIAL:
                            value = workingOrder.getMaterialByID(valueid);
                            break;
                        case SERVICE:
                            value = workingOrder.getServiceByID(valueid);
                            break;
                        case ORDEREVENT:
                            value = workingOrder.getOrderEventByID(valueid);
                            break;
                        case INFOPORTALENTRY:
                            value = workingOrder.getInfoPortalEntryByID(valueid);
                            break;
                        case CHECKLIST:
                            value = workingOrder.getCheckListByID(valueid);
                            break;
                        case PRODUCT:
                            value = workingOrder.getProductByID(valueid);
                            break;
                    }

                    arg[i - 2] = key;
                    arg[i - 1] = value;
                }

                // The saved ID is set back on the new stage so it matches the stored history.
                result.push(UIStage.set(mode, arg).setID(id));
            }
        } catch (Exception e) {
            // Any failure ends the loop. Stages pushed before it are kept, and the partial stack
            // is returned.
            Ext.ppn("STAGING result:", (Object[]) e.getStackTrace());
        }

        Ext.ppn("STAGING result:\t", (Object[]) result.toString().split("\n"));

        return result;
    }
}

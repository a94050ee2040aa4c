/*
 * Serves as the navigation back stack of UIStage entries. Each push and pop passes the stage to
 * the logState hook with a direction prefix, and reading an empty stack yields a fresh ENTRYPOINT
 * stage instead of throwing. Subclasses turn the stack into strings through getSerializable.
 * parseStack hands such strings to the static Rebuilder to create a stack again, so Rebuilder must
 * be assigned before any restore, or parseStack returns null.
 */
package jsg.mobile.core.ui;

import java.util.Stack;

import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTMain;

public abstract class UIBackStack extends Stack<UIStage> {

    //###########################################################
    //## Section : members
    //###########################################################

    protected final static boolean LOG = false;

    //-----------------------------------------------------------

    public static UIStackRebuilder Rebuilder;

    //###########################################################
    //## Section : UIStack interface functions
    //###########################################################

    public static UIBackStack parseStack(Stack<String> stack_serialized, Controler controler) { return Rebuilder!=null ? Rebuilder.rebuild(stack_serialized, controler) : null; }

    /**
     * Logs the stage with the ">> " prefix before storing it, then returns the stored stage as
     * Stack.push does.
     */
    @Override
    public UIStage push(UIStage UI_oMode) { logState(UI_oMode, ">> "); return super.push(UI_oMode); }

    @Override
    public synchronized UIStage pop() {
        // An empty stack never throws EmptyStackException here. The caller gets a new ENTRYPOINT
        // stage that is not added to the stack, so repeated pops on an empty stack each create a
        // separate stage with its own id.
        if(this.isEmpty()) {
            return UIStage.set(UIMode.ENTRYPOINT);
        } else {
            UIStage UI_Mode = super.pop();
            logState(UI_Mode, "<< ");
            return UI_Mode;
        }
    }

    @Override
    public synchronized UIStage peek() {
        // Same empty-stack rule as pop: a new ENTRYPOINT stage is returned but not stored, so two
        // peeks on an empty stack return different objects.
        if(this.isEmpty()) return UIStage.set(UIMode.ENTRYPOINT);
        else return super.peek();
    }

    //###########################################################
    //## Section : helper
    //###########################################################

    protected void appendLogFile(String str_Line) { RTMain.append(RTFiles.Files.STACKLOG.getFile(App.getControler()), str_Line); }

    /**
     * Stack iterates from bottom to top, so the oldest stage comes first. Each entry is a
     * UIStage.toString block, which itself may span several lines when the stage has properties.
     */
    public synchronized String toString() {
        StringBuilder str_Result = new StringBuilder();
        for (UIStage UI_Mode : this) str_Result.append(UI_Mode.toString()).append("\n");
        return str_Result.toString();
    }

    //###########################################################
    //## Section : get / set
    //###########################################################

    public abstract Stack<String> getSerializable();

    //###########################################################
    //## Section : interfaces
    //###########################################################

    public interface UIStackRebuilder {
        /**
         * Implementations get the strings produced by getSerializable and return the rebuilt
         * stack, or null when they cannot.
         */
        UIBackStack rebuild(Stack<String> list_SerializedStack, Controler controler);
    }

    //###########################################################
    //## Section : callbacks
    //###########################################################

    protected void logState(UIStage UI_Stage, String str_Prefix) { }

}

/*
 * Tracks named processes with progress counters and a state history, and pushes every update to
 * followers registered under the same name. Processes and followers sit in two static maps created
 * lazily by synchronized static getters, so getProcessByName hands back one shared instance per
 * name. Followers can be registered for a name before any process with that name exists. Calling
 * update records a state and overwrites progress and flags. It then calls each follower from a
 * snapshot copy, passing any follower exception to ExceptionHandler so the remaining followers
 * still run.
 */
package jsg.mobile.core.system.observation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Str;

public class InternalProcess {

    /**
     * Both indexes are created on first use by the synchronized getters below; reading them
     * through those getters keeps the null check and the creation under the class lock.
     */
    protected static volatile FollowerIndex       hmp_ProcessFollowers;
    protected static volatile ProcessIndex        hmp_ProcessIndex;

    /**
     * One entry is pushed per update call; it is null until getStateHistory first creates it.
     */
    protected Stack<Var<String>>                  stc_States;
    protected boolean                             bln_IsComplete;
    protected boolean                             bln_IsRunning;

    protected String                              str_Name;

    /**
     * Stored exactly as passed to update, so any range rule between current and max values is left
     * to the caller.
     */
    protected long                                lng_CurrentProgress;
    protected long                                lng_MaxProgress;
    protected long                                lng_CurrentSubProgress;
    protected long                                lng_MaxSubProgress;

    public InternalProcess(String str_Name) {
        this.str_Name = str_Name;
    }

    public synchronized static ProcessIndex getProcessIndex() {
        if (InternalProcess.hmp_ProcessIndex == null)
            InternalProcess.hmp_ProcessIndex = new ProcessIndex();

        return InternalProcess.hmp_ProcessIndex;
    }

    public synchronized static FollowerIndex getFollowerIndex() {
        if (InternalProcess.hmp_ProcessFollowers == null)
            InternalProcess.hmp_ProcessFollowers = new FollowerIndex();

        return InternalProcess.hmp_ProcessFollowers;
    }

    /**
     * Creates and stores an empty map for an unseen name, so callers always get a map; it is the
     * live inner map, so changes made to it alter the index itself.
     */
    public synchronized static HashMap<String, InternalProcess.ProcessFollower> getFollowers(String str_ProcessName) {
        if (!InternalProcess.getFollowerIndex().containsKey(str_ProcessName))
            InternalProcess.getFollowerIndex().put(str_ProcessName, new HashMap<String, ProcessFollower>());

        return InternalProcess.getFollowerIndex().get(str_ProcessName);
    }

    /**
     * On a miss this creates and stores a new instance, so repeated calls with one name return the
     * same object; that new instance has an empty state history until its first update.
     */
    public synchronized static InternalProcess getProcessByName(String str_Name) {

        InternalProcess prc_Process = InternalProcess.getProcessIndex().get(str_Name);

        if (prc_Process == null) {
            prc_Process = new InternalProcess(str_Name);
            InternalProcess.getProcessIndex().put(str_Name, prc_Process);
        }

        return prc_Process;
    }

    /**
     * Registering again with the same key under the same process name replaces the earlier
     * follower.
     */
    public synchronized static void registerProcessFollower(String str_ProcessName, String str_Key, ProcessFollower prf_Follower) {
        InternalProcess.getFollowers(str_ProcessName).put(str_Key, prf_Follower);
    }

    /**
     * Removing a key that is not present does nothing, though it still leaves an empty follower
     * map stored for that name.
     */
    public synchronized static void unregisterProcessFollower(String str_ProcessName, String str_Key) {
        InternalProcess.getFollowers(str_ProcessName).remove(str_Key);
    }

    /**
     * Passes 0 for both sub-progress values, so this form also resets any sub-progress set by an
     * earlier call.
     */
    public <I extends InternalProcess> I update(String str_State, String str_IDCode, boolean bln_IsRunning, boolean bln_IsComplete, long lng_CurrentProgress, long lng_MaxProgress) {
        return this.update(str_State, str_IDCode, bln_IsRunning, bln_IsComplete, lng_CurrentProgress, lng_MaxProgress, 0, 0);
    }

    /**
     * Pushes one Var holding the state and ID code and writes every field before notifyFollowers
     * runs, so followers read the new values; nothing is validated.
     */
    public <I extends InternalProcess> I update(String str_State, String str_IDCode, boolean bln_IsRunning, boolean bln_IsComplete, long lng_CurrentProgress, long lng_MaxProgress, long lng_CurrentSubProgress, long lng_MaxSubProgress) {
        this.getStateHistory().push(new Var<String>(str_State, str_IDCode));
        this.lng_CurrentProgress = lng_CurrentProgress;
        this.lng_MaxProgress = lng_MaxProgress;
        this.lng_CurrentSubProgress = lng_CurrentSubProgress;
        this.lng_MaxSubProgress = lng_MaxSubProgress;
        this.bln_IsComplete = bln_IsComplete;
        this.bln_IsRunning = bln_IsRunning;

        return this.notifyFollowers();
    }

    public <I extends InternalProcess> I notifyFollowers() {

        // Iterates a copy of the follower map taken under the class lock, so followers registered or
        // unregistered meanwhile take effect on the next notification.
        ArrayList<ProcessFollower> lst_Followers;
        synchronized (InternalProcess.class) {
            lst_Followers = new ArrayList<ProcessFollower>(InternalProcess.getFollowers(this.str_Name).values());
        }
        // Runs outside the class lock, so a slow follower does not hold up registration on other
        // threads.
        for (ProcessFollower prf_Current : lst_Followers)
            try {
                prf_Current.update(this);
            } catch (Exception exc_Current) {
                ExceptionHandler.handle(exc_Current);
            }

        return (I)this;
    }

    public Stack<Var<String>> getStateHistory() {
        if (this.stc_States == null) {
            this.stc_States = new Stack<Var<String>>();
        }

        return this.stc_States;
    }

    /**
     * peek throws EmptyStackException if update has never been called on this instance; toString
     * inherits that precondition.
     */
    public Var<String> getLastState() {
        return this.getStateHistory().peek();
    }

    public boolean isComplete() {
        return this.bln_IsComplete;
    }

    public boolean isRunning() {
        return this.bln_IsRunning;
    }

    public String getName() {
        return this.str_Name;
    }

    public long getCurrentProgress() {
        return this.lng_CurrentProgress;
    }

    public long getMaxProgress() {
        return this.lng_MaxProgress;
    }

    public long getCurrentSubProgress() {
        return this.lng_CurrentSubProgress;
    }

    public long getMaxSubProgress() {
        return this.lng_MaxSubProgress;
    }

    @Override
    public String toString() {
        return (Str.combine(this.getName(), "(", this.getLastState().getLabel(), ", ", this.getCurrentProgress(), ", ", this.getMaxProgress(), ")"));
    }

    /**
     * Called by notifyFollowers with the updated process each time update runs on a process of the
     * name it was registered under.
     */
    public interface ProcessFollower {
        public void update(InternalProcess prc_Process);
    }
}

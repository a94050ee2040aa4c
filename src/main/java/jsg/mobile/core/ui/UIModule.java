/*
 * Is the base Android Fragment for app screens. A module is created through init or init_Module,
 * which sets the after-init callback, shows progress and runs init_Data; the fragment lifecycle
 * then builds the content view and runs init_Views. On start it calls enterModule, which applies
 * properties, runs the after-init and start hooks, and hides or keeps progress depending on
 * isBusy. The module drives its own LifecycleRegistry alongside the fragment callbacks, keeps
 * properties in hmp_Data, and tracks background threads and a lazily created pool that are stopped
 * on detach or when marked obsolete.
 */
package jsg.mobile.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Ram;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.CrossPlatformThreadPool;
import jsg.mobile.core.system.helper.ExtThread;

/**
 * All kinds of modules must inherit this class.
 *
 */
public abstract class UIModule extends Fragment implements LifecycleOwner {

    //###########################################################
    //## Section : members
    //###########################################################

    //----------------------------------------------
    //## lifecycle
    //----------------------------------------------

    protected LifecycleRegistry lfcr_LifecycleRegistry = new LifecycleRegistry(this);

    //----------------------------------------------
    //## states
    //----------------------------------------------

    protected boolean bln_NoProgressOverlay = false;
    /**
     * Set by setAsObsolete, which also stops the module's threads; subclasses read it through
     * isObsolete.
     */
    protected boolean bln_Obsolete = false;

    //----------------------------------------------


    //----------------------------------------------
    //## data / resources
    //----------------------------------------------

    protected HashMap<Object, Object> hmp_ActiveBundle;
    /**
     * Each key maps to a Property wrapper, whose value getProperty unwraps.
     */
    protected HashMap<Object, Property<Object, Object>> hmp_Data;

    protected LayoutInflater ifl_Inflater;
    /**
     * Holds threads started by doInBackground. Only setAsObsolete interrupts and clears them;
     * exitModule stops the pool but leaves this list as it is.
     */
    protected List<ExtThread> list_Threads = new ArrayList<>();
    /**
     * Null until getThreadPool first calls init_ThreadPool, which is why every killAll call checks
     * for null first.
     */
    protected CrossPlatformThreadPool.CrossPool exe_ThreadPool;

    //----------------------------------------------


    //----------------------------------------------
    //## views
    //----------------------------------------------

    protected View lay_Content;

    //----------------------------------------------


    //----------------------------------------------
    //## callbacks
    //----------------------------------------------

    protected LifeCircleAction lca_OnEnter;
    /**
     * Pause, back and after-init start as no-ops so they can run unguarded. lca_OnEnter and
     * lca_OnExit stay null until init assigns no-ops.
     */
    protected LifeCircleAction lca_OnPause  = module -> { };
    protected LifeCircleAction lca_OnExit;

    protected LifeCircleAction lca_OnBack = (module) -> { };
    protected LifeCircleAction lca_AfterInit = (module) -> {

    };

    //----------------------------------------------

    public static LifeCircleAction Default_BeforeApplyProperties;

    //###########################################################
    //## Section : Fragment lifecycle
    //###########################################################



    //----------------------------------------------
    //## module lifecycle :
    //##      oncreate -> oncreateview -> onactivitycreated -> onstart
    //##      ondetach
    //----------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ext.ptr(this.getClass().getSimpleName() + ": onCreate");
        // Keeps the instance across configuration changes; onDetach turns this off again.
        setRetainInstance(true);
        // A module starts not busy, so enterModule hides the progress indicator unless code before
        // it calls setBusy(true).
        setBusy(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Ext.ptr(this.getClass().getSimpleName() + ": onCreateView");

        ifl_Inflater = inflater;
        // init_Content must not return null: the view is made focusable right away and later
        // passed to init_Views.
        lay_Content = init_Content(inflater);
        lay_Content.setFocusable(true);
        return lay_Content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lifecycle goes to CREATED and stays there after views are built, so observers see CREATED
        // while init_Views runs.
        setLifecycleState(Lifecycle.State.CREATED);
        Ext.ptr(this.getClass().getSimpleName() + ": onActivityCreate");

        // Progress is turned on here; enterModule decides at the end whether it stays visible.
        getApp().showProgress(this.getClass().getSimpleName()+".onActivityCreate",true);
        getApp().showAngryPopup(null);
        getApp().showOverlay(null);

        // init_Views receives the same view that onCreateView returned.
        init_Views(lay_Content);

        setLifecycleState(Lifecycle.State.CREATED);

    }

    @Override
    public void onStart() {
        super.onStart();
        Ext.ptr(this.getClass().getSimpleName() + ": onStart");

        try {
            // A missing App instance or swipe listener is skipped. Any exception goes to
            // ExceptionHandler, so entering the module still proceeds.
            if(App.getInstance()!=null && App.getInstance().getSwipeListener()!=null)
                App.getInstance().getSwipeListener().setEnabled(true);
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // enterModule runs before the enter callback, so the callback sees properties applied and
        // start() finished.
        enterModule();
        try {
            // dereference and access the method
            WeakReference<UIModule> weakReference = new WeakReference<>(this);
            // get() returns this, because the module is still strongly held. If init never ran,
            // lca_OnEnter is null, and the resulting exception is caught and handed to
            // ExceptionHandler.
            getOnEnterListener().run(weakReference.get());
            // release the weak references
            weakReference = null;
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // STARTED is reported only after entering and the enter callback have completed.
        setLifecycleState(Lifecycle.State.STARTED);

    }

    @Override
    public void onResume() {
        super.onResume();
        Ext.ptr(this.getClass().getSimpleName() + ": onResume");
        setLifecycleState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Ext.ptr(this.getClass().getSimpleName() + ": onDetach");
        // exitModule clears hmp_Data and kills the pool before the exit callback runs, so that
        // callback finds an empty property map.
        exitModule();


        try {
            // dereference and access the method
            WeakReference<UIModule> weakReference = new WeakReference<>(this);
            getOnExitListener().run(weakReference.get());
            // release the weak references
            weakReference = null;
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // Undoes the retain set in onCreate before reporting DESTROYED to lifecycle observers.
        setRetainInstance(false);
        setLifecycleState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onPause() {
        super.onPause();

        Ext.ptr(this.getClass().getSimpleName() + ": onPause");

        try {
            // dereference and access the method
            WeakReference<UIModule> weakReference = new WeakReference<>(this);
            // The pause callback runs before the lifecycle drops back to STARTED; its exceptions
            // are caught.
            getOnPauseListener().run(weakReference.get());
            // release the weak references
            weakReference = null;
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // Pause moves the lifecycle back to STARTED; onResume sets RESUMED
        // again.
        setLifecycleState(Lifecycle.State.STARTED);
    }

    //**********************************************************
    //** regular lifecycle callbacks
    //**********************************************************


    public static <U extends UIModule> U init(String ModuleClassName, LifeCircleAction AfterInit) {
        Ext.out(ModuleClassName);
        // Fragment.instantiate builds the fragment by class name through its no-argument
        // constructor. A class that is not a UIModule fails the cast. init_Module then runs before
        // attachment, so init_Data has no view yet.
        return ((UIModule)Fragment.instantiate(App.getInstance(), ModuleClassName)).init_Module(App.getControler(), AfterInit);
    }

    public <U extends UIModule> U init_Module(Controler controler, LifeCircleAction AfterInit) {
        // Rotation stays locked from here until the end of enterModule, covering the whole span
        // from init to the first onStart.
        App.lockRotation(true);
        setOnAfterInitAction(AfterInit);
        // Progress is shown unless setNoProgressOverlay(true) was called before this point.
        App.getInstance().showProgress(this.getClass().getSimpleName()+".init_Module",!bln_NoProgressOverlay);
        init();
        return (U)this;
    }

    protected void init() {

        // Replaces any map, so properties set before init_Module are discarded; set them after
        // this call.
        hmp_Data = new HashMap<>();

        // base initializations
        init_Data();

        // initialize callbacks
        lca_OnExit = (module) -> { };
        // Overwrites earlier enter and exit callbacks with no-ops, so setOnEnterAction and
        // setOnExitAction only take effect when called after init.
        lca_OnEnter = (module) -> { };
    }



    protected CrossPlatformThreadPool.CrossPool init_ThreadPool() {
        // Subclasses can override this to supply another pool; getThreadPool calls it once, on
        // first use.
        return CrossPlatformThreadPool.CrossPool.getInstance(10);
    }


    public void post(Runnable runnable) {
        try {
            // Exceptions from UI.post are printed rather than passed to ExceptionHandler.
            UI.post(runnable);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *  Enter the Module
     */

    public <U extends UIModule> U enterModule() {
        // A new bundle on every entry means values from a previous entry do not carry over.
        hmp_ActiveBundle = new HashMap<>();

        if(getDefaultToolbarTitle()!=null) setToolbarTitle(getDefaultToolbarTitle());

        try {
            // The global hook runs before the module's applyProperties. An exception in either
            // skips the rest of this pair but not the later steps.
            if(Default_BeforeApplyProperties!=null) Default_BeforeApplyProperties.run(this);
            applyProperties();
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // This call sits outside any try block. An exception here leaves enterModule before
        // start() runs and before rotation is unlocked.
        lca_AfterInit.run(this);

        try {
            start();
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // Progress stays visible only when the module is still busy after start() and the overlay
        // is not suppressed. For example, setBusy(true) inside start() keeps the indicator on.
        getApp().showProgress(this.getClass().getSimpleName()+".enterModule", isBusy() && !bln_NoProgressOverlay);
        App.lockRotation(false);
        return (U)this;
    }


    public <U extends UIModule> U exitModule() {

        // delete references
        hmp_Data = new HashMap<>();

        // kill thread pools
        try {
            // A local copy ensures the null check and killAll use the same reference.
            CrossPlatformThreadPool.CrossPool pool = exe_ThreadPool;
            if(pool!=null) pool.killAll();
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }

        Ram.cleanUp();

        return (U)this;
    }


    public <U extends UIModule> U setProperty(Object key_AsObject, Object value_AsObject) {
        // Creates the map lazily so this works before init, though init later replaces the map.
        if(hmp_Data==null) hmp_Data = new HashMap<>();
        hmp_Data.put(key_AsObject, Property.create(key_AsObject, value_AsObject));
        return (U)this;
    }

    public <U extends UIModule> U setProperties(Property<Object, Object>... properties) {
        // Replaces the whole map. With duplicate keys among the arguments, the last one wins.
        hmp_Data = new HashMap<>();
        for(Property<Object, Object> prop : properties) hmp_Data.put(prop.getKey(), prop);
        return (U)this;
    }

    public <U extends UIModule> U setProperties(HashMap<Object, Property<Object, Object>> map) {
        // Stores the caller's map itself, so later changes by either side are shared. Passing null
        // makes hasProperty false and getProperty throw.
        hmp_Data = map;
        return (U)this;
    }


    public <U extends UIModule> U setToolbarTitle(String str_Title) {
        try {
            if(App.getInstance()!=null && App.getInstance().getToolbar()!=null) App.getInstance().getToolbar().setTitle(str_Title);
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return (U)this;
    }


    //**********************************************************
    //** callbacks
    //**********************************************************

    protected void applyProperties() { }


    protected void start() { }

    @Override
    public Lifecycle getLifecycle() { return lfcr_LifecycleRegistry; }

    protected void setLifecycleState(Lifecycle.State state) {
        Lifecycle lc = getLifecycle();
        // Only a LifecycleRegistry can be moved. Exceptions from setCurrentState are swallowed, so
        // a rejected transition goes unreported.
        if(lc instanceof LifecycleRegistry) {
            try {
                ((LifecycleRegistry)lc).setCurrentState(state);
            } catch(Exception ex) {

            }
        }
    }



    //**********************************************************
    //** set / get
    //**********************************************************

    public <U extends UIModule> U setOnAfterInitAction(LifeCircleAction OnAfterInit) {
        this.lca_AfterInit = OnAfterInit;
        // A null argument becomes a no-op, because enterModule runs lca_AfterInit without a null
        // check.
        if(OnAfterInit==null) lca_AfterInit = (module) -> { };
        return (U)this;
    }


    public <U extends UIModule> U setOnEnterAction(LifeCircleAction OnEnter) {
        lca_OnEnter = OnEnter;
        if(OnEnter==null) lca_OnEnter = (module) -> { };
        return (U)this;
    }

    public <U extends UIModule> U setOnExitAction(LifeCircleAction OnExit) {
        lca_OnExit = OnExit;
        if(OnExit==null) lca_OnExit = (module) -> { };
        return (U)this;
    }

    public <U extends UIModule> U setOnPauseAction(LifeCircleAction OnPause) {
        lca_OnPause = OnPause;
        if(OnPause==null) lca_OnPause = (module) -> { };
        return (U)this;
    }

    public <U extends UIModule> U setOnBackStepAction(LifeCircleAction OnBack) {
        lca_OnBack = OnBack;
        if(OnBack==null) lca_OnBack = (module) -> { };
        return (U)this;
    }


    public <U extends UIModule> U setAsObsolete(boolean b) {
        bln_Obsolete = b;
        // Threads are interrupted and the pool killed whatever the flag's value, so
        // setAsObsolete(false) stops them as well.
        for(ExtThread thread : list_Threads) {
            try {
                thread.interrupt();
            } catch(Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
        CrossPlatformThreadPool.CrossPool pool = exe_ThreadPool;
        if(pool!=null) pool.killAll();
        // Clearing the list makes the next doInBackground thread name start its count from 0
        // again.
        list_Threads.clear();
        return (U)this;
    }

    public UIModule.LifeCircleAction getOnEnterListener() { return lca_OnEnter; }

    public UIModule.LifeCircleAction getOnPauseListener() { return lca_OnPause; }

    public UIModule.LifeCircleAction getOnExitListener() { return lca_OnExit; }

    public UIModule.LifeCircleAction getOnBackStepListener() { return lca_OnBack; }

    public HashMap<Object, Object> getActiveBundle() { return hmp_ActiveBundle; }

    protected boolean bln_IsBusy;

    /**
     * Synchronized so a flag set on a background thread is seen by isBusy when enterModule reads
     * it.
     */
    public synchronized void setBusy(boolean b) { bln_IsBusy = b; }

    public synchronized boolean isBusy() { return bln_IsBusy; }

    protected boolean isObsolete() { return bln_Obsolete; }

    protected void setNoProgressOverlay(boolean bln_NoProgressOverlay) {
        this.bln_NoProgressOverlay = bln_NoProgressOverlay;
    }


    public boolean hasPorperties() { return hmp_Data!=null && hmp_Data.size()>0; }

    public boolean hasProperty(Object key) { return hmp_Data!=null && hmp_Data.containsKey(key); }

    /**
     * Throws NullPointerException when hmp_Data is null, unlike hasProperty. It returns null both
     * for a missing key and for a null value; use hasProperty to tell these apart.
     */
    public Object getProperty(Object key) {
        if (hmp_Data.containsKey(key)) {
            Property<Object, Object> data = hmp_Data.get(key);
            if(data!=null) return data.getValue();
        }
        return null;
    }

    public HashMap<Object, Property<Object, Object>> getProperties() { return hmp_Data; }

    //**********************************************************
    //** helper
    //**********************************************************

    public Controler getControler() { return App.getControler(); }

    public App getApp() { return App.getInstance(); }

    public abstract String getDefaultToolbarTitle();

    public String[] getStrings(int... ints) { return App.getResStrings(ints); }

    public CrossPlatformThreadPool.CrossPool getThreadPool() {
        if(exe_ThreadPool==null) exe_ThreadPool = init_ThreadPool();
        return exe_ThreadPool;
    }

    public LayoutInflater getInfalter() { return ifl_Inflater;  }

    public View getContent() { return lay_Content; } // may be null

    /**
     * Throws NullPointerException before onCreateView has set the content view.
     */
    public <V extends View> V castView(int id) { return getContent().findViewById(id); }

    public ExtThread doInBackground(Runnable runnable) {
        try {
            // Wraps the argument in a new Runnable that calls its run method.
            Runnable simpleRunnable = runnable::run;
            // The thread name is built from the module, "_" and the number of threads tracked so
            // far. For example, the third thread started gets index 2.
            ExtThread thread = new ExtThread(simpleRunnable, Str.combine(this, "_", list_Threads.size()));
            list_Threads.add(thread);
            thread.start();
            return thread;
        } catch(Exception ex) {
            ExceptionHandler.handle(ex);
            return null;
        }
    }

    public boolean onBackPressed() { return true;  }

    //###########################################################

    public interface LifeCircleAction { void run(UIModule module); }


    //===========================================================================================================
    // module hooks : abstract ones must be implemented
    //===========================================================================================================

    public <U extends UIModule> U createModule() { return (U)this; }

    /**
     * Must return a non-null view, because onCreateView calls setFocusable on it immediately.
     */
    protected abstract View init_Content(LayoutInflater inflater);

    protected void init_Data() { }

    protected abstract void init_Views(View view);



}

/*
 * Base for list screens whose rows are built off the UI thread. load cancels the previous run by
 * interrupting its loading thread and every item thread, resets the queues and the adapter, and
 * runs onLoad through doInBackground. onLoad's work adds views with addToBuffer and queues tasks
 * with addRunnable; applyAdapter sets the adapter and starts each queued task as its own tracked
 * thread.
 */
package jsg.mobile.core.ui.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.HorizontalDivider;
import jsg.mobile.core.ui.views.LinearView;

public abstract class UIModule_LinearView extends UIModule {

	protected LinearLayout lay_Head;
	protected HorizontalDivider div_Head;
	protected LinearView lv_DataList;
	protected FloatingActionButton fab_Action;
	protected ExtThread th_Load;
	/**
	 * Threads started by applyAdapter, kept so the next load can interrupt them.
	 */
	protected List<ExtThread> views;
	/**
	 * Tasks waiting for applyAdapter, which starts them in the order they were queued.
	 */
	protected List<Runnable> runs;
	protected BasicViewAdapter<View> adpt;

	public UIModule_LinearView() {
		views = new ArrayList<>();
		runs = new ArrayList<>();
	}

	@Override
	protected View init_Content(LayoutInflater inflater) {
		return inflater.inflate(R.layout.uim_linearview, null);
	}

	@Override
	protected void init_Views(View view) {
		lay_Head = (LinearLayout) castView(R.id.uim_list_lay_head);
		div_Head = (HorizontalDivider) castView(R.id.uim_list_div_head);
		lv_DataList = (LinearView) castView(R.id.uim_list_slv_datalist);
		fab_Action = (FloatingActionButton) castView(R.id.uim_list_fab_add);
	}

	public LinearLayout getHead(){
		return lay_Head;
	}

	public LinearView getLinearView(){
		return lv_DataList;
	}

	public FloatingActionButton getActionButton(){
		return fab_Action;
	}

	public void showHeadDivider(boolean showDivider) {
		if(showDivider) {
			div_Head.setVisibility(View.VISIBLE);
		} else {
			div_Head.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void start() {
		load();
	}
	
	protected void load() {
		// Interrupting first turns the old run's later addToBuffer, addRunnable and applyAdapter
		// calls into no-ops once they check the flag, so its rows do not reach the new adapter.
		if(th_Load != null) th_Load.interrupt();
		
		for(Thread th : views) {
			th.interrupt();
		}
		
		views.clear();
		runs.clear();
		
		adpt = new BasicViewAdapter<>();
		
		th_Load = doInBackground(this::onLoad);
	}
	
	protected void applyAdapter() {
		if(!Thread.currentThread().isInterrupted())
			lv_DataList.setAdapter(adpt);
		
		// Stops starting tasks as soon as the calling thread is interrupted; tasks left in runs
		// are cleared by the next load.
		while(!Thread.currentThread().isInterrupted() && runs.size() > 0) {
			views.add(doInBackground(runs.remove(0)));
		}
	}
	
	protected void addRunnable(Runnable action) {
		if(!Thread.currentThread().isInterrupted())
			runs.add(action);
	}
	
	protected void addToBuffer(View view) {
		// Reads adpt once, so the check and the add use the same adapter.
		BasicViewAdapter<View> target = adpt;
		if(!Thread.currentThread().isInterrupted())
			target.add(view);
	}

	protected abstract void onLoad();

}

/*
 * Shows the log book entries found for the current time in a linear list. When additional
 * timestamps are enabled, the add button lets the user pick an addable entry type from a dialog;
 * the chosen entry is stored and appended to that same log book. init_Content inflates the layout,
 * and init_Views binds the views, loads the log book, fills the list and wires the button. Picking
 * an entry closes the dialog and asks the controller to refresh the screen.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;

@Deprecated
public class UIModule_c_DailyReport extends UIModule {	protected LinearView lv_Data;
														protected FloatingActionButton fab_Add;
	
	//Init
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_dailyreport, null);}
	
	@Override protected void
	init_Views(View v)
	{
		lv_Data = (LinearView)castView(R.id.uim_c_dailyreport_lv_data);
		fab_Add = (FloatingActionButton)castView(R.id.uim_c_dailyreport_fab_add);

		try
		{
			Long now_ts = System.currentTimeMillis();
			// The log book query takes the current timestamp as its only property, and Reg.first
			// picks from the result. Any exception raised while loading, filling or wiring is
			// caught below and only printed. In that case the list gets no adapter and the button
			// keeps its layout state.
			final LogBook lbk = Reg.first(NWorkbench.getLogBooks(Property.createMap(AcxProperties.TIMESTAMP, now_ts), null));
			
			lv_Data.setAdapter(LinearAdapterView.Divider.NONE,
					new BasicViewAdapter<>(lbk.getLogBookEntries(), LogBookEntry::getItem));
			
			// The button's visibility and listener are only set when this static flag is on;
			// otherwise the button stays as the layout declares it.
			if(LogBook.AdditionalTimestamps_Enabled)
			{
				fab_Add.setVisibility(View.VISIBLE);
				fab_Add.setOnClickListener((OnClickListener) -> {
					List<LogBookEntry> addables = NWorkbench.
							getLogBookEntries(Property.createMap(AcxProperties.FILTER, LogBookEntry.Filter.ADDABLE), null);
					
    				// A null or empty result opens no dialog, so the click does nothing.
    				if(addables != null && addables.size() > 0)
    					Dlg.select(new BasicViewAdapter<>(addables, (entry) -> {return InfoItem.create(null, 13312, entry.getDefinedType().toString()).setOnClick((mpi) -> {
							// The entry is stored, and the stored result is appended to the log
							// book captured from setup, so every click adds to the same log book.
							// The dialog is then closed and a refresh is requested so the list
							// shows the new entry.
							lbk.addLogBookEntry((LogBookEntry)entry.store());
							Dlg.closeLastOpenedDialog();
							getControler().setUIModeRefresh();
    					});}));
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_dailyreport__toolbar);}
}

/*
 * Builds the closing section of an order report: a one-column grid with a terms text and a line
 * with city, date and duration. modify_Views reads the order, queries ERM_Lookup for a standard
 * AGB text and for one keyed by the client id and the order indicator, and prefers the client
 * text. Date and duration depend on whether the order is finished: today's date and the bundle's
 * DURATION while it is unfinished, otherwise the finish date and the order's duration converted to
 * minutes.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.tabular.GridTableCell;
import jsg.mobile.core.ui.views.tabular.GridTableView;
import jsg.mobile.modle.entities.Order;

@SuppressWarnings({"unused","rawtypes","unchecked"})
public class ReportEntry_Order_Informations extends UI_Integrated_View
{
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// members
	protected GridTableView tbl_Main;
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// constructors
	public ReportEntry_Order_Informations(Context context)
	{
		super(context);
	}
	
	public ReportEntry_Order_Informations(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ReportEntry_Order_Informations(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void prepare_Views()
	{
	}
	
	@Override
	protected View init_ContentView()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.uiv_wr_report_document_informations, this, true);
	}
	
	@Override
	protected void modify_Views()
	{
		// tbl
		tbl_Main = (GridTableView) castView(R.id.uiv_wr_report_document_informations_tbl_main);
		tbl_Main.setColumnCount(1);
		
		// - core
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		order.getClientID();
		
		// terms: standard text and the one related to the customer
		String agbStandard = (String) getControler()
			.getDatabase()
				.select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = 'Standart'")
			.get(0, 0);
		// Client id and indicator pass through sqlText so quotes inside them cannot end the
		// literal early; get(0, 0) reads the first column of the first row, and the client text is
		// used below only when it is non-null.
		String agbClient = (String) getControler()
			.getDatabase()
				.select
				(
					"select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = '" + sqlText(order.getClientID())
					+ "' and MANDANT = '" + sqlText(order.getIndicator()) + "'"
				)
			.get(0, 0);
		
		// duration in minutes
		String duration = (order.isNotFinished())
			? getUIModule().getActiveBundle().get(AcxProperties.DURATION).toString()
			: Str.valueOf((int)(order.getCurrentDuration() / 60000L));
		
		// Duration example: a finished order with getCurrentDuration of 5,400,000 ms gives
		// 5,400,000 / 60000 = 90 minutes, truncated to whole minutes. The city comes from the
		// order's target, so an order without a target fails here.
		GridTableCell[] gtc = new GridTableCell[]
			{
				// for information: related to customer OR standard content
				GridTableCell
					.c
					(
						Tvs.makeTextView
						(
							18,
							(agbClient != null) ? agbClient : agbStandard
						)
					),
				// city, date, duration
				GridTableCell
				.c
				(
					Tvs.makeTextView
					(
						App.getResString
						(
							R.string.uiv_wr_report_document_informations__lbl_city_date_duration,
							order.getTarget().getCity(),
							((order.isNotFinished()) ? Dcx.getCurrentDate() : Dcx.getDate(order.getDateFinish())),
							duration
						)
					)
				),
			};
		
		// fill table
		BasicViewAdapter adpt = new BasicViewAdapter(gtc);
		// With a column count of 1, each of the two cells takes a row of its own.
		tbl_Main.setAdapter(adpt);
	}
	
	// quotes a value for use inside a SQL string literal
	private static String sqlText(Object value)
	{
		// Doubles each single quote, e.g. O'Brien becomes O''Brien, which SQL reads back as
		// O'Brien; a null value becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}
}

/*
 * Builds a report section listing the active order's components as a grid. init_ContentView
 * inflates the section layout into this view. modify_Views then creates an adapter whose first row
 * is a full-width title and whose second is three column headers, adds one row per product fetched
 * for the order, and hands the adapter to the grid, set to four columns.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.tabular.GridTableCell;
import jsg.mobile.core.ui.views.tabular.GridTableView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_Component;

@SuppressWarnings({"unused","rawtypes","unchecked"})
public class ReportEntry_Order_Component extends UI_Integrated_View
{
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// members
	protected GridTableView tbl_Main;
	// Rebuilt on every modify_Views call; holds the header and data cells shown in tbl_Main.
	protected BasicViewAdapter adpt;

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// constructors
	public ReportEntry_Order_Component(Context context)
	{
		super(context);
	}

	public ReportEntry_Order_Component(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ReportEntry_Order_Component(Context context, AttributeSet attrs, int defStyle)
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
		// Inflated with attachToRoot true, so the layout's views become children of this view and
		// the returned view is this view itself.
		return inflater.inflate(R.layout.uiv_wr_report_document_product, this, true);
	}
	
	@Override
	protected void modify_Views()
	{
		// main
		tbl_Main = (GridTableView) castView(R.id.uiv_wr_report_document_product_tbl_main);
		
	// access to data
		Ext.out("UIL.load");

		// context specific
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		
		// fill Table View - header row
		this.adpt = new BasicViewAdapter
		(
			new GridTableCell[]
			{
				GridTableCell.c(Tvs.makeTextView(9, R.string.uiv_wr_report_document_product__lbl_title), 4),
				GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_product__lbl_matchcode)), 1),
				GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_product__lbl_product_title)), 2),
				GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_product__lbl_amount)), 1),
			}
		);
		
		// fill Table View - data
		WR_Component comp;
		
		// Products are fetched with a property map holding only the order and a null second
		// argument. Each result is cast to WR_Component, so a product of any other type throws
		// ClassCastException.
		for (Product item : NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER, order), null))
		{
			comp = (WR_Component) item;
			
			// Each data row spans the four columns as matchcode 1, title 2, amount 1, matching the
			// header widths; the title cell above spans all 4 and so fills a row of its own.
			adpt.add
			(
				GridTableCell.c(Tvs.makeTextView(false, comp.getMatchCode()), 1),
				GridTableCell.c(Tvs.makeTextView(false, comp.getTitle()), 2),
				GridTableCell.c(Tvs.center(Tvs.makeTextView(false, Str.valueOf(comp.getAmount()))), 1)
			);
		}
		
	// commit to ui
		// - tbl: 4 columns, row view manager
		tbl_Main.setColumnCount(4);
		// The spans above assume the column count of 4 set just before the adapter.
		tbl_Main.setAdapter(adpt);
		
		// Paired with the "UIL.load" output at the start, marking the end of the section build.
		Ext.out("UIL.loaded");
	}
}

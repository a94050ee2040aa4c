/*
 * Fills the header of an order report: logo, order summary, three address blocks and the mission
 * text. modify_Views binds the views from the inflated layout, reads the Order from the active
 * bundle, picks the trader, installer and object addresses by type, and writes each into a title
 * view, with an empty body where an address is absent. The order block joins indicator, client
 * short name, order id and client order id, e.g. SOL, ABC, 1001 and 55 give "SOL-ABC / 1001 / 55",
 * and adds the current user's ID and the order priority.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.core.ui.views.form.FormItemDisplay;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.types.AddressType;

@SuppressWarnings("unused")
public class ReportEntry_Order_Head extends UI_Integrated_View
{
	////////////////////////////////////////////////////////////////////////////////////
	// members
	protected ImageView img_Logo;
	protected TitleView ttv_Installer;
	protected TitleView ttv_Object;
	protected TitleView ttv_Order;
	protected TitleView ttv_Trader;
	protected FormItemDisplay te_Mission;
	
	////////////////////////////////////////////////////////////////////////////////////
	// constructors
	public ReportEntry_Order_Head(Context context)
	{
		super(context);
	}

	public ReportEntry_Order_Head(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ReportEntry_Order_Head(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void prepare_Views()
	{
	}

	@Override
	protected View init_ContentView()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views are added to this view and this view is
		// returned.
		return inflater.inflate(R.layout.uiv_wr_report_document_head, this, true);
	}
	
	@Override
	protected void modify_Views()
	{
		// castView resolves each id inside the inflated layout; the casts assume the layout
		// declares these view types.
		img_Logo = (ImageView) castView(R.id.uiv_wr_report_document_head_img_logo);
		ttv_Installer = (TitleView) castView(R.id.uiv_wr_report_document_head_ttv_installer);
		ttv_Object = (TitleView) castView(R.id.uiv_wr_report_document_head_ttv_object);
		ttv_Order = (TitleView) castView(R.id.uiv_wr_report_document_head_ttv_order);
		ttv_Trader = (TitleView) castView(R.id.uiv_wr_report_document_head_ttv_trader);
		
		te_Mission = (FormItemDisplay) castView(R.id.uiv_wr_report_document_head_te_mission);
		
		
	// - core
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		
	// - context
		Address c_ad_customer;	/* Trader */
		Address c_ad_installer;	/* Installer */
		Address c_ad_object;	/* Object */
		
		// - derivates
			c_ad_customer = order.getAddress(AddressType.TRADER);
			// c_ad_customer is filled with the TRADER address and shown in ttv_Trader. Any of the
			// three lookups may return null, which the blocks below turn into an empty body.
			c_ad_installer = order.getAddress(AddressType.INSTALLER);
			c_ad_object = order.getAddress(AddressType.OBJECT);
			
		// - handle content
			if (order.getIndicator().matches("SOL"))
			{
				// matches tests the whole indicator as a regular expression, so only exactly "SOL"
				// or "HT" selects a logo; any other value leaves the image view unchanged.
				img_Logo.setImageResource(R.drawable.sol);
			}
			else if (order.getIndicator().matches("HT"))
			{
				img_Logo.setImageResource(R.drawable.ht);
			}
			
		// - titleview appearance
		ttv_Order.setAppearance
		(
			9449484,
			new CharSequence[]
			{
				// title
				App.getResString(R.string.uiv_wr_report_document_head__lbl_report_title),
				// content
				App.getResString
				(
					R.string.uiv_wr_report_document_head__lbl_order,
					Str.combine
					(
						order.getIndicator(), "-",
						order.getClientShort(), " / ",
						order.getOrderID(), " / ",
						order.getClientOrderID()
					)
				),
				App.getResString
				(
					R.string.uiv_wr_report_document_head__lbl_user_and_prio,
					App.getControler().getUser().get(User.UserAttribute.ID),
					order.getPrio()
				),
			}
		);
		// Each address block is a fixed heading plus one body text whose parts are joined with
		// line breaks: title, name line, street, zip-city line and three phone numbers.
		ttv_Trader.setAppearance
		(
			13328,
			new CharSequence[]
			{
				// title
				App.getResString(R.string.uiv_wr_report_document_head__lbl_address_trader),
				// content
				(c_ad_customer != null) ? Str.csv
				(
					"\n",
					c_ad_customer.getTitle(),
					c_ad_customer.getNameLine(),
					c_ad_customer.getStreet(),
					c_ad_customer.getZipCityLine(),
					c_ad_customer.getPhone1(),
					c_ad_customer.getPhone2(),
					c_ad_customer.getPhone3()
				) : ""
			}
		);
		// Same layout as the trader block, for the INSTALLER address.
		ttv_Installer.setAppearance
		(
			13328,
			new CharSequence[]
			{
				// title
				App.getResString(R.string.uiv_wr_report_document_head__lbl_address_installer),
				// content
				(c_ad_installer != null) ? Str.csv
				(
					"\n",
					c_ad_installer.getTitle(),
					c_ad_installer.getNameLine(),
					c_ad_installer.getStreet(),
					c_ad_installer.getZipCityLine(),
					c_ad_installer.getPhone1(),
					c_ad_installer.getPhone2(),
					c_ad_installer.getPhone3()
				) : "",
			}
		);
		// Same layout again, for the OBJECT address.
		ttv_Object.setAppearance
		(
			13328,
			new CharSequence[]
			{
				// title
				App.getResString(R.string.uiv_wr_report_document_head__lbl_address_object),
				// content
				(c_ad_object != null) ? Str.csv
				(
					"\n",
					c_ad_object.getTitle(),
					c_ad_object.getNameLine(),
					c_ad_object.getStreet(),
					c_ad_object.getZipCityLine(),
					c_ad_object.getPhone1(),
					c_ad_object.getPhone2(),
					c_ad_object.getPhone3()
				) : "",
			}
		);
		// The mission field gets a fixed label and the order's info text unchanged.
		te_Mission.setTitle(App.getResString(R.string.uiv_wr_report_document_head__lbl_mission));
		te_Mission.setText(order.getInfo());
	}
}

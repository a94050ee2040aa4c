/*
 * Prepares the data for an order report and hands it to an embedded loader view. applyProperties
 * reads the order, contact and duration from the module properties and builds the user's full
 * name. It titles the toolbar from the order, puts these values into the active bundle, and only
 * then calls init on the loader with this module.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_Report_Document extends UIModule
{
	//view#=====================================================================================
	protected UI_Integrated_Loader uil_Main;
	
	//construction#=============================================================================
	
	@Override
	protected View init_Content(LayoutInflater pInflater)
	{
		View view_ContentRoot = pInflater.inflate(R.layout.uim_d_clipboard_report_document, null);
		
		return view_ContentRoot;
	}//===
	
	@Override
	protected void init_Views(View pView_ContentRoot)
	{
		uil_Main = (UI_Integrated_Loader)castView(R.id.uim_d_clipboard_report_document_uil_main);
	}//===
	
	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		try
		{
			//data
			final Order order =  NWorkbench.getOrder((Long)getProperty(AcxProperties.REF_ORDER_ID));
			// Str.valueOf turns each property into a String before it goes into the bundle.
			final String str_Contact = Str.valueOf(getProperty(AcxProperties.CONTACT));
			final String str_Duration = Str.valueOf(getProperty(AcxProperties.DURATION));
			// Full name is first name, a space, then last name, taken from the controller's
			// current user.
			final String str_Name = Str.combine(getControler().getUser().get(User.UserAttribute.FIRSTNAME)," ",getControler().getUser().get(User.UserAttribute.LASTNAME));
			
			//title
			setToolbarTitle(order.getToolbarHeadLine());
			
			//active bundle
			getActiveBundle().put(AcxProperties.ORDER, order);
			getActiveBundle().put(AcxProperties.CONTACT, str_Contact);
			getActiveBundle().put(AcxProperties.USER, str_Name);
			// The duration string is parsed with Str.toInt and raised by
			// Order.DefaultTimeIncrement before it is stored.
			getActiveBundle().put(AcxProperties.DURATION, Str.toInt(str_Duration) + Order.DefaultTimeIncrement);//add default times
			
			//init report loader
			uil_Main.init(this);
		}
		catch(Exception e) { ExceptionHandler.handle(e); }
	}//===
	
	@Override
	public String getDefaultToolbarTitle()
	{
		// Returns null; the title is set from the order in applyProperties.
		return null;
	}//===
	
}//class

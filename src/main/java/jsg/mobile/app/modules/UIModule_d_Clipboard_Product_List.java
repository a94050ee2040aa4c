/*
 * Lists the products of an order, with floating buttons to add a product or a component.
 * applyProperties resolves the order from REF_ORDER_ID and shows its access notification. Each
 * button is then set up under its own order permission: if granted, it gets a white-tinted icon,
 * becomes visible and, on click, switches to its addition stage with the order id; if not, it is
 * hidden. Finally the toolbar title is set and the list is bound to the order's products.
 */
package jsg.mobile.app.modules;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product_List extends UIModule
{
	// region Widgets
	protected LinearView lv_Data;
	/**
	 * Shown only when the order has permission 4096; it opens CLIPBOARD_PRODUCT_ADDITION.
	 */
	protected FloatingActionButton fab_Add_Prd;
    /**
     * Shown only when the order has permission 262144; it opens CLIPBOARD_COMPONENT_ADDITION.
     */
    protected FloatingActionButton fab_Add_Cmp;
	// endregion

	@Override
	protected View init_Content(LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.uim_d_clipboard_product_list, null);
	}

	@Override
	protected void init_Views(View root)
	{
		lv_Data = castView(R.id.uim_d_clipboard_product_list_lv_data);
		fab_Add_Prd = castView(R.id.uim_d_clipboard_product_list_fab_add_prd);
        fab_Add_Cmp = castView(R.id.uim_d_clipboard_product_list_fab_add_cmp);
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		// toolbar title: empty
		return null;
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();

		// The order is fetched once. Both click listeners capture it and pass ord.getId() as
		// REF_ORDER_ID when they are clicked.
		final Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

		// show access notification
		getApp().showAngryPopup(ord.getAccessNotification(4));

		// bind add action --> otherwise fab remains hidden
		if (ord.hasPermission(4096))
		{
			// ExtDrawable.createColored tints the drawable white before it is set on the button.
			fab_Add_Prd.setImageDrawable(ExtDrawable.createColored(
					App.getInstance(), R.drawable.ex_press_small, Color.WHITE));
			fab_Add_Prd.setVisibility(View.VISIBLE);
			// UIStage.set builds the target stage with REF_ORDER_ID as its only property. NORMAL
			// is the step type used for this forward move.
			fab_Add_Prd.setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL,
					UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_ADDITION, AcxProperties.REF_ORDER_ID, ord.getId())));
		}
		else fab_Add_Prd.setVisibility(View.GONE);

        // bind component addition action -> otherwise fab remains hidden
		if (ord.hasPermission(262144))
		{
			// The component button gets a different icon from the product button, so the two can
			// be told apart.
			fab_Add_Cmp.setImageDrawable(ExtDrawable.createColored(
					App.getInstance(), R.drawable.ex_minimize_small, Color.WHITE));
			fab_Add_Cmp.setVisibility(View.VISIBLE);
			fab_Add_Cmp.setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL,
					UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_ADDITION, AcxProperties.REF_ORDER_ID, ord.getId())));
		}
		else fab_Add_Cmp.setVisibility(View.GONE);

		// setup module
		setToolbarTitle(ord.getToolbarHeadLine());

		// create adapter
		final BasicViewAdapter<InfoItem> adp = new BasicViewAdapter<>(
                NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER, ord), null),
				Product::getInfoItem);

		// register
		lv_Data.setAdapter(adp);
	}
}

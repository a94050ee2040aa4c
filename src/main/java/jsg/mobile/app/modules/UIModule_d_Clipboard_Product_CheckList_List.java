/*
 * Lists a product's checklists below a header for the product. applyProperties resolves the
 * product from REF_PRODUCT_ID and takes the first order containing it to set the toolbar title. It
 * adds the product info item as a non-interactive header, then binds a BasicViewAdapter that turns
 * each checklist into its info item.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

/**
 * user interface module:
 * 'uim_d_clipboard_product_checklist_list'
 */
public class UIModule_d_Clipboard_Product_CheckList_List extends UIModule
{
    // region Widgets
    protected LinearView lv_Data;
    protected LinearLayout lay_Head;
    // endregion

    @Override
    protected View init_Content(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.uim_d_clipboard_product_checklist_list, null);
    }

    @Override
    protected void init_Views(View root)
    {
        lay_Head = castView(R.id.uim_d_clipboard_product_checklist_list_lay_head);
        lv_Data = castView(R.id.uim_d_clipboard_product_checklist_list_lv_data);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }

	@Override
	protected void applyProperties()
    {
        super.applyProperties();

		final Product refData = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
		// The order is used here only for the toolbar headline. No permission check or access
		// popup is made on this screen.
		final Order refOrder = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT, refData), null));

		setToolbarTitle(refOrder.getToolbarHeadLine());

		// prep header
		final InfoItem head = refData.getInfoItem();
		// The header's click action, icons and listeners are cleared, so tapping the product in
		// the header does nothing.
		head.setOnClick(null).setIcons(null, null, null, null)
				.setOnClickListeners(null, null, null, null);
		// The header goes into lay_Head, which is separate from the list, so it stays above the
		// checklist items.
		lay_Head.addView(head);

		// load checkList
        lv_Data.setAdapter(new BasicViewAdapter<>(refData.getCheckLists(),
                CheckList::getInfoItem));
	}
}

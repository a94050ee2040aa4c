/*
 * Document overview for one order. In start the order is loaded from the passed id, and every
 * document found for it becomes an info item in the linear view. applyProperties only calls the
 * base class, so all list building happens in start.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Document;
import jsg.mobile.modle.entities.Order;

/**
 * Dokumentenübersicht eines Auftrags.
 * Übergabeparameter: AC.REF_ORDER_ID (long!)
 */
public class UIModule_d_Clipboard_Documents extends UIModule {

    //Instanzen:
    protected LinearView lv_Main;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_order_documents, null);
    }

    @Override
    protected void init_Views(View v) {
        lv_Main = (LinearView) castView(R.id.uim_d_clipboard_order_documents_lv_main);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
    }

    @Override
    protected void start() {
        // The property must hold a Long object; an Integer would fail this cast.
        Long ordId = (Long) getProperty(AcxProperties.REF_ORDER_ID);
        Order ord = NWorkbench.getOrder(ordId);
        // The empty InfoItem array seeds the adapter. addList then maps each Document to its info
        // item through Document::getInfoItem.
        lv_Main.setAdapter(new BasicViewAdapter<>(new InfoItem[0]).addList(
                NWorkbench.getDocuments(Property.createMap(AcxProperties.ORDER, ord), null), Document::getInfoItem)
        );
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}

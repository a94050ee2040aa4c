/*
 * Shows one environment details entity, passed in as an object, through its editor views. It then
 * shows the access notice of the first order that refers to that entity. The order is found by the
 * entity itself, not by an id.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.EnviromentDetails;
import jsg.mobile.modle.entities.Order;

/**
 * Umgebungsdetails.
 * Übergabeparameter: AcxProperties.ENVIROMENTDETAILS (EnviromentDetails-Entität)
 */
public class UIModule_d_Clipboard_EnviromentDetails extends UIModule {


    //Instanzen:
    protected LinearView lv_Main; //Hauptbereich

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_enviromentdetails, null);
    }

    @Override
    protected void init_Views(View v) {
        lv_Main = (LinearView) castView(R.id.uim_d_clipboard_enviromentdetails_lv_main);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        //UMGEBUNGSDETAILS: Parameter:
        EnviromentDetails det = (EnviromentDetails) getProperty(AcxProperties.ENVIROMENTDETAILS);
        // Only the first order matching the entity is used.
        Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.ENVIROMENTDETAILS, det), null));

        //UMGEBUNGSDETAILS: Ansicht:
        lv_Main.setAdapter(new BasicViewAdapter<>().addList(det.getEditorViews()));
        getApp().showAngryPopup(ord.getAccessNotification(1024)); //Auftragsspezifische Meldungen
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}

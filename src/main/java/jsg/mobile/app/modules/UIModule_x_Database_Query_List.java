/*
 * Builds the list of entries that open the query-edit module with a preset query. init_Views first
 * adds a fixed "TestQuery" entry with an empty database query. It then adds one entry per database
 * table, with an icon picked by name prefix, and finally one entry per storage table, which uses
 * LOAD_FROM_STORAGE instead. Each click switches the controller's UI mode to DATABASE_QUERY_EDIT
 * and passes the source key with the query text. The edit module reads that key back to decide
 * where to run the query. The adapter is attached only after every entry has been added.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;

/**
 * The list of Query Options for the Query Edit-Module.
 */
public class UIModule_x_Database_Query_List extends UIModule {

    /**
     * LinearView for the list of Query Options which leads to the Query EditModule
     */
    protected LinearView lv_Data;

    @Override
    protected View init_Content (LayoutInflater inf) {

        return inf.inflate(R.layout.uim_x_database_query_list, null);

    }

    @Override
    protected void init_Views (View root) {

        lv_Data = castView(R.id.uim_x_database_query_list_lv_data);

        // Starts empty; entries are appended in display order: test entry, database tables,
        // storage tables.
        BasicViewAdapter<InfoItem> adp = new BasicViewAdapter<>(new InfoItem[0]);

        // Passes an empty string under LOAD_FROM_DATABASE, so the edit module opens with an empty
        // field and runs an empty query once.
        adp.add((InfoItem) InfoItem.create(R.drawable.ex_debug_large, 9216, "TestQuery")
                            .setOnClick((vw) -> App.getControler()
                                            .setUIMode(Controler.UIStepType.NORMAL, 

                                                       UIStage.set(AcxUIMode.DATABASE_QUERY_EDIT, 
                                                                  
                                                                   AcxProperties.LOAD_FROM_DATABASE, 
                                                                   
                                                                   ""
                                                                   ) 
                                                       ) 
                                         )
                );

        for (String tb : getControler().getDatabase().getTables()) {

            // Icon choice is checked in order: the flavor table prefix first, then "DB_",
            // otherwise the registry icon. A table starting with "DB_" but not the flavor prefix
            // gets the gearwheels icon. For a table named Orders the query becomes "select * from
            // Orders order by 1", sorted by its first column, with the name inserted unquoted.
            adp.add((InfoItem) InfoItem.create(tb.startsWith(App.getFlavorDatabaseTablePrefix()) ? R.drawable.ex_server_earth_large : tb.startsWith("DB_") ? R.drawable.ex_gearwheels_large : R.drawable.ex_registry_large, 9216, tb)
                                    .setOnClick((vw) -> App.getControler()
                                                        .setUIMode(Controler.UIStepType.NORMAL, 

                                                                   UIStage.set(AcxUIMode.DATABASE_QUERY_EDIT, 
                                                                          
                                                                               AcxProperties.LOAD_FROM_DATABASE, 
                                                                               
                                                                               Str.combine("select * from ", tb, " order by 1")
                                                                               
                                                                  )))
                   );

        }

        // Only the storage part is guarded. If reading storage tables throws, the database entries
        // still show, and storage entries added before the failure stay in the adapter.
        try {

            for (String tb : getControler().getStorage().getTables()) {

                adp.add((InfoItem) InfoItem.create(R.drawable.ex_box_software_large, 9216, tb)
                                    .setOnClick((vw) -> App.getControler()
                                                        .setUIMode(Controler.UIStepType.NORMAL, 

                                                                   UIStage.set(AcxUIMode.DATABASE_QUERY_EDIT, 
                                                                          
                                                                               AcxProperties.LOAD_FROM_STORAGE, 
                                                                               
                                                                               Str.combine("select * from ", tb, " order by 1"))
                                                                   )
                                                        )
                           );

            }
        
        }
        catch (Exception ex) {

            // No Tables
            
        }

        // Attached last so the view sees the complete list in one go.
        lv_Data.setAdapter(adp);

    }

    @Override
    public String getDefaultToolbarTitle() {

        return null;

    }


}

/*
 * Edits one material. applyProperties loads it from REF_MATERIAL_ID, takes the first order
 * returned for it and uses permission code 8 on that order to gate editing. It also fills the
 * header item and lists the material's qualities. A typed amount is committed through
 * setTotalAmount when the field loses focus or gets Done. Shrinking below the used parts asks for
 * confirmation and then destroys all qualities. init_Views must run before applyProperties, which
 * reads every view field that init_Views binds or creates.
 */
package jsg.mobile.app.modules;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_Material_Edit extends UIModule {



    // UI-Components
    protected InfoItem itm_Material;
    protected EditText te_Amount;
    protected LinearView lv_Data;
    protected FloatingActionButton fab_Add_Quality;


    @Override
    protected View init_Content(LayoutInflater inflator) {
        return inflator.inflate(R.layout.uim_d_clipboard_material_edit,null);
    }

    @Override
    protected void init_Views(View in_Main) {

        itm_Material = castView(R.id.uim_d_clipboard_material_edit_itm_material);
        lv_Data = castView(R.id.uim_d_clipboard_material_edit_lv_data);
        fab_Add_Quality = castView(R.id.uim_d_clipboard_material_edit_fab_add);

        te_Amount = new EditText(getApp());

        // The width is fixed to the icon_huge dimension, the height wraps and the weight is 0, so
        // the field keeps its width instead of sharing leftover space in the addon layout.
        te_Amount.setLayoutParams(new LinearLayout.LayoutParams(App.getDimenAsInt(R.dimen.icon_huge), ViewGroup.LayoutParams.WRAP_CONTENT,0));
        itm_Material.getAddonLayout().addView(te_Amount);


    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // Local access on data
        Material mtl = NWorkbench.getMaterial((Long) getProperty(AcxProperties.REF_MATERIAL_ID));
        // The permissions used below come from the first order matched by this material, not from
        // the material itself.
        Order ord = Reg.first( NWorkbench.getOrders(Property.createMap(AcxProperties.MATERIAL,mtl),null));

        // Permission checks
        App.getDimen(R.dimen.icon_huge);
        // This one flag drives both the amount field's enabled state and the visibility of the
        // add-quality button.
        boolean hasPermission = ord.hasPermission(8);
        getApp().showAngryPopup( ord.getAccessNotification(8));


        // Material-InfoItem
        itm_Material.setTitles( 12596224,mtl.getMatchCode(),mtl.getTitle())
            .setIcon(null)
            .setIcons(null,null,null,null)
        ;

        // TextView for number of parts
        te_Amount.setText(Str.valueOf(mtl.getNumberOfParts()));
        RTTextBits.applyStyle(205, te_Amount);
        te_Amount.setEnabled(!mtl.isExtraMaterial() && hasPermission);
        te_Amount.setSingleLine(true);
        te_Amount.setSelectAllOnFocus(true);
        te_Amount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Leaving the field commits the typed count; mtl is captured, so the listener works on the
        // material loaded in this pass.
        te_Amount.setOnFocusChangeListener((v, hasFocus) -> {if (!hasFocus) setTotalAmount(mtl);});
        // Done also commits; returning false leaves the action unconsumed, so the default IME
        // handling still runs.
        te_Amount.setOnEditorActionListener((v, actionId, event) -> {if (actionId == EditorInfo.IME_ACTION_DONE) setTotalAmount(mtl);return false;});
        te_Amount.setInputType(InputType.TYPE_CLASS_NUMBER);




        // Add new material-quality button
        fab_Add_Quality.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
        fab_Add_Quality.setOnClickListener(v->{

            // When the focus request succeeds, focus is pulled off te_Amount, so a pending amount
            // is committed through setTotalAmount before the remaining qualities are checked.
            v.requestFocus();

            // Check if all parts are assigned
            if(mtl.getQualitiesLeft()==0)
            {
                Dlg.info(getString(R.string.e_material__dlg_info_no_parts_left_title));
            }

            // Show list with all qualities which are addable
            else
            {
                // Get all addable qualities
                List<MaterialQuality> mlqs = NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER, MaterialQuality.Filter.ADDABLE,AcxProperties.MATERIAL,mtl),null);

                BasicViewAdapter a= new BasicViewAdapter<>(mlqs, MaterialQuality::getInfoItem_Addtion);
                Dlg.select(a);
            }
        });




        // List of the material's qualities
        BasicViewAdapter adapter1 = new BasicViewAdapter<>(NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.MATERIAL,mtl),null), MaterialQuality::getInfoItem_Edit);
        // The adapter is built here but attached through UI.post, which hands the list update to
        // the UI thread.
        UI.post(() -> {

            // Set to list
            lv_Data.setAdapter(adapter1);
        });
    }


    protected void setQuality(Material mat,EditText id,EditText old)
    {
        // Flt number
        float fquality = Str.toFlt(Str.makeNullNumeric(id.getHint()));
        float ftext = Str.toFlt(Str.makeNullNumeric(id.getText()));
    }

    /**
     * Commits the typed part count to the material. Example: with 10 current parts and 6 used,
     * typing 4 is below both and opens the warning, while typing 8 or 12 is written directly.
     */
    protected void setTotalAmount(Material mat)
    {

        int currentParts = mat.getNumberOfParts();
        int newNumberOfParts = Str.toInt(te_Amount.getText());
        int minParts = mat.getNumberOfUsedParts();

        // Only a shrink that drops below the used parts needs confirmation; any other value,
        // including an increase, goes to the else branch.
        if (newNumberOfParts < currentParts && newNumberOfParts < minParts)
        {

            Dlg.submit(getString(R.string.e_material__dlg_warning_number_of_parts_title),
                    getString(R.string.e_material__dlg_warning_number_of_parts_info),
                    getString( R.string.e_material__dlg_warning_number_of_parts_ok)
                    ,getString( R.string.e_material__dlg_warning_number_of_parts_cancel),b->{
                        // When b is false nothing on the material changes, though te_Amount keeps
                        // showing the typed number.
                        if(b)
                        {
                            // Set new amount
                            mat.setField( "MENGE", newNumberOfParts);

                            // Clear all qualities
                            while( !mat.getQualities().isEmpty() ) mat.removeMaterialQuality(mat.getQualities().get(0).destroy());

                            // Refresh UI
                            App.getControler().setUIModeRefresh();
                        }
                    });
        }

        else
            {
                // Without confirmation the new count is written and the material reloaded, and its
                // qualities are kept.
                mat.setField("MENGE", newNumberOfParts);
                mat.reload();
            }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}

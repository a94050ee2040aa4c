/*
 * A component entity that extends Product with field getters, a completeness check driven by
 * requirement lists in auto-text stores, picture storage in ERM_BILDER and its own list row.
 * getFieldsComplete combines the follow-up order rule with getReqirementsComplete, which asks
 * getReqirements for the JSON array stored under the AGNUMMER key. getInfoItem shows completeness
 * through NWorkbench.isComplete and greys the row when isExcluded holds; its click opens a
 * component mode chosen from the active modules. Many Product members are answered here with null,
 * true or 0.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Frm;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;

import org.json.JSONArray;
import org.json.JSONObject;

public class WR_Component extends Product
{
    public WR_Component(HashMap<String, Object> p_srfContent)
    {
        super(p_srfContent);
    }

    public WR_Component(String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_strTable, p_srzData);
    }

    public WR_Component(long p_lngID, String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_lngID, p_strTable, p_srzData);
    }

    @Override
    protected void c_Constructor()
    {
        super.c_Constructor();
        // Runs after super.c_Constructor so the inserter is set once the base setup is done; new
        // components are then inserted through the workbench's default inserter.
        setOnInsertAction(Workbench.getDefaultInserter());
    }

    @Override
    public boolean getFieldsComplete() 
    {
        // Complete only when requirements are met and either no follow-up order is flagged or a
        // reason is given; for example FOLGEAUFTRAG true with empty FOLGEAUFTRAGINFO gives false
        // regardless of requirements.
        return ((!Str.toBln(getFollowingOrder()) || !getFollowingOrderReason().isEmpty()) && getReqirementsComplete());
    }

    /**
     * Any exception, including the one raised when getReqirements returns null because no store or
     * key matched, falls to the catch; the component then counts as complete only if it has no
     * AGNUMMER.
     */
    public boolean getReqirementsComplete()
    {
        try
        {
            JSONArray jsaArray  = getReqirements(getSave("AGNUMMER"));

            for(int i = 0; i < jsaArray.length(); i++)
            {
                // Each requirement object carries a FELD naming a field of this entity and an
                // integer WERT.
                int value = jsaArray.getJSONObject(i).getInt("WERT");

                // A requirement fails the check when WERT passes Ctx.mask with 2 and the field
                // named by FELD, upper-cased, is empty here; e.g. FELD "serie" is looked up as
                // SERIE.
                if(Ctx.mask(value, 2) && getSave(jsaArray.getJSONObject(i).getString("FELD").toUpperCase()).isEmpty())
                {
                    return false;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            return getSave("AGNUMMER").isEmpty();
        }
    }

    /**
     * Looks first in the store keyed by Objektdaten, KATEORIE, "x" and the indicator. The store
     * without the category is tried only when that first store is missing entirely; if the
     * category store exists but lacks the key, null is returned without trying the other store.
     */
    public JSONArray getReqirements(String key)
    {
        JsonObjectStore store = App.getControler().getAutoTextValues(Str.combine("Objektdaten", Str.eatNull(getSave("KATEORIE")), "x", getIndicator()));

        if(store != null)
        {
            JSONArray array = store.getArray(key);

            if (array != null)
            {
                return array;
            }
        }
        else
        {
            store = App.getControler().getAutoTextValues(Str.combine("Objektdaten", "x", getIndicator()));

            if (store != null)
            {
                JSONArray array = store.getArray(key);

                if (array != null)
                {
                    return array;
                }
            }
        }

        // Null means no usable store or no array under the key; getReqirementsComplete turns that
        // into its catch path.
        return null;
    }

    public String getFollowingOrder()
    {
        return getSave("FOLGEAUFTRAG");
    }

    public String getFollowingOrderReason()
    {
        return getSave("FOLGEAUFTRAGINFO");
    }

    public int getLFN()
    {
        return Str.toInt(getSave("LFN"));
    }

    public int getAmount()
    {
        return Str.toInt(getSave("MENGE"));
    }

    public int getRequiredPictureCount()
    {
        try
        {
            // Reads the picture count from the "_AcxConfig_CMP" JSON object; a missing object,
            // another type or an absent FOTO key all end in the catch and give 0.
            JSONObject jnoConfig = (JSONObject) get("_AcxConfig_CMP");
            return jnoConfig.getInt("FOTO");
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public String getIdentifier()
    {
        return getSave("OBJEKTID");
    }

    public String getOrderID()
    {
        return getSave("NUMMER");
    }

    public String getIndicator()
    {
        return getSave("INDICATOR");
    }

    public String getSerialID()
    {
        return getSave("SERIENNUMMER");
    }

    public String getInvoice()
    {
        return getSave("FAKTURENTSCHEID");
    }

    public String getErrorDescription()
    {
        return getSave("FEHLER");
    }

    /**
     * The action, error code, reason, result, subline, toolbar headline, title, note, nickname and
     * match code overrides all return null for components.
     */
    @Override
    public String getAction()
    {
        return null;
    }

    @Override
    public HashMap<String, String> getErrorCode()
    {
        return null;
    }

    @Override
    public String getReason()
    {
        return null;
    }

    @Override
    public String getResult()
    {
        return null;
    }

    @Override
    public String getPreLine()
    {
        return getSave("RAUM");
    }

    @Override
    public String getHeadLine()
    {

        // Shows FABRIKAT and TYPENSCHILD separated by " | ", with "?" for either when
        // Str.ifValueless finds it without a value.
        return Str.csv(" | ",
                Str.ifValueless(getSave("FABRIKAT"),       "?"),
                Str.ifValueless(getSave("TYPENSCHILD"),    "?")
        );
    }

    @Override
    public String getSubLine()
    {
        return null;
    }

    @Override
    public String getToolbarHeadLine()
    {
        return null;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public String getNote()
    {
        return null;
    }

    @Override
    public String getNickName()
    {
        return null;
    }

    @Override
    public String getMatchCode()
    {
        return null;
    }

    @Override
    public boolean addMaterial(Material p_entMaterial)
    {
        return true;
    }

    @Override
    public boolean addService(Service p_entService)
    {
        return true;
    }

    /**
     * Stores the image bytes as a new ERM_BILDER row with a fresh hash key as ID, this component's
     * OBJEKTID as PRODID and the current login as MLUSER, with both timestamps set by now().
     * Returns true on success, or false after printing the stack trace when the insert throws.
     */
    @Override
    public boolean addPicture(byte[] p_bteImage, String p_strRemark)
    {
        try
        {
            App.getControler().getDatabase().execute(
                    new Query("insert into ERM_BILDER(ID,MANDANT,AUFTRAG,BEMERKUNG,SAVEDATE,MODIFIED,MLUSER,IMAGE,PRODID) values(?,?,?,?,now(),now(),?,?,?)")
                            .setParameters(QueryParam.newLong(1, Database.createHashKey())
                                    , QueryParam.newString(2, getIndicator())
                                    , QueryParam.newString(3, getOrderID()), QueryParam.newString(4, p_strRemark)
                                    , QueryParam.newString(5, App.getControler().getUser().get(User.UserAttribute.LOGIN)), QueryParam.newBlob(6, p_bteImage)
                                    , QueryParam.newLong(7, Str.toLng(getSave("OBJEKTID"))))
            );
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean addPictureFromFile(File p_filImage)
    {
        try
        {
            // Decodes the file, re-encodes it as JPEG at quality 70 and hands the bytes to the
            // one-argument addPicture, then asks the controller to refresh the UI. A file that
            // BitmapFactory cannot decode yields null, and the resulting exception is printed and
            // skipped.
            Bitmap         bitImageJPEG  = BitmapFactory.decodeFile(p_filImage.getAbsolutePath());
            ByteArrayOutputStream    bstStream     = new ByteArrayOutputStream();

            bitImageJPEG.compress(Bitmap.CompressFormat.JPEG, 70, bstStream);

            addPicture(bstStream.toByteArray());

            App.getControler().setUIModeRefresh();
        }
        catch(Exception p_excExep)
        {
            p_excExep.printStackTrace();
        }

        // Returns false on every path, including after a successful store.
        return false;
    }


    @Override
    public boolean removeService(Service p_entService)
    {
        if(p_entService.isLinkedToOrder())
        {

        }

        return true;
    }

    @Override
    public boolean removeMaterial(Material p_entMaterial)
    {
        return true;
    }

    @Override
    public boolean removePicture(Picture p_entPicture)
    {
        if(p_entPicture.isLinkedToOrder())
        {

        }

        return true;
    }

    @Override
    public boolean isExcluded()
    {
        // Excluded when the element is not flagged ELEMENTREKLAMIERT and has neither materials nor
        // services; a flagged element is never excluded.
        boolean bln = !Str.toBln(getSave("ELEMENTREKLAMIERT")) && getMaterials().isEmpty() && getServices().isEmpty();

        if(!bln && Str.toBln(getSave("ELEMENTREKLAMIERT")))
        {

        }

        return bln;
    }

    @Override
    public float getCreditFactor()
    {
        return 0;
    }

    @Override
    public List<View> getEditorViews()
    {
        // Builds the editor page from the same row getInfoItem returns.
        return Frm.makePage(getInfoItem());
    }

    @Override
    public InfoItem getInfoItem()
    {

        // Default row colour, icon and completeness status; all three are replaced when the
        // component is excluded.
        int     color   = 0x01003410;
        Object  icon    = R.drawable.ex_minimize_large;
        Object  status  = NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium;

        // Excluded rows get the icon and the status drawable tinted with 0xFFDDDDDD into bitmaps.
        // Casting status to Integer holds because at this point it still holds the drawable
        // resource id chosen above.
        if(isExcluded())
        {
            icon = ExtDrawable.createColored(App.getInstance(), R.drawable.ex_minimize_large, 0xFFDDDDDD).toBitmap();
            color = 0x0B02B4B0;

            status = ExtDrawable.createColored(App.getInstance(), (Integer) status, 0xFFDDDDDD).toBitmap();
        }

        // The title joins RAUM, ELEMENT in brackets and SERIENNUMMER; e.g. RAUM "Hall", ELEMENT
        // "Door" and no serial give "Hall(Door) | ?". The subtitle is FABRIKAT | TYPENSCHILD and
        // the detail line is FEHLER.
        return
            InfoItem.create(icon, color,
                    Str.combine
                            (
                                    getSave("RAUM")         ,   "("  ,
                                    Str.ifValueless(getSave("ELEMENT"), "?"),   ") | " ,
                                    Str.ifValueless(getSave("SERIENNUMMER"), "?")
                            ),
                    Str.csv(" | ",
                            getSave("FABRIKAT")     ,
                            Str.ifValueless(getSave("TYPENSCHILD"), "?")
                    ),
                    getSave("FEHLER")
            )
                .setIcons(null, null ,null, status)
                .setOnClick(v -> {
                    // Opens CLIPBOARD_COMPONENT when Ctx.any matches getActiveModules against 4,
                    // 1, 8 or 2, otherwise CLIPBOARD_COMPONENT_EDIT, passing this component's id
                    // as REF_COMPONENT_ID.
                    App.getControler()
                            .setUIMode(Controler.UIStepType.NORMAL,UIStage.set(Ctx.any(getActiveModules(), 4L, 1L, 8L, 2L)
                                            ? AcxUIMode.CLIPBOARD_COMPONENT
                                            : AcxUIMode.CLIPBOARD_COMPONENT_EDIT, AcxProperties.REF_COMPONENT_ID, getId()));
                });
    }

    @Override
    public InfoItem getInfoItem_Addition() {
        return null;
    }
}

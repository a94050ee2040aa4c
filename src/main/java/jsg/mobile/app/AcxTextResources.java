/*
 * Loads lookup data from the local ERM_Lookup table when the text resources are built. load_Data
 * collects the Autotext and Felder rows into a map keyed by name and MANDANT. As side effects, it
 * then fills static tables on WR_Tracking, WR_MaterialQuality, WR_InfoPortalEntry and
 * Order.Defaults, which those classes read later. Language-dependent rows are chosen by the
 * R.string.language value. Each loader catches its own exceptions and assigns its static field
 * only after parsing has finished, so a failing lookup leaves earlier values in place and does not
 * stop the others.
 */
package jsg.mobile.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.TextResources;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Str;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_InfoPortalEntry;
import jsg.mobile.modle.entities.WR_MaterialQuality;
import jsg.mobile.modle.entities.WR_Tracking;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcxTextResources extends TextResources {

    public AcxTextResources(Controler controler) {
        super(controler);
    }

    @Override
    protected HashMap<Object, JsonObjectStore> load_Data(){
        HashMap<Object, JsonObjectStore> lookup = new HashMap<>();

        // Keys are NAME, "x" and MANDANT joined by Str.combine. Felder rows are put after Autotext
        // rows, so a Felder entry with the same NAME and MANDANT replaces the Autotext one.
        for(Entity e : getControler().getDatabase().select("select NAME,MANDANT,VALUE from ERM_Lookup where TYP = 'Autotext'"))
            lookup.put(Str.combine(e.get("NAME"), "x", e.get("MANDANT")), new JsonObjectStore(e.get("VALUE")));

        for(Entity e : getControler().getDatabase().select("select NAME,MANDANT,VALUE from ERM_Lookup where TYP = 'Felder'"))
            lookup.put(Str.combine(e.get("NAME"), "x", e.get("MANDANT")), new JsonObjectStore(e.get("VALUE")));

        // Called on every load_Data run; each loader reads its own rows, so their order does not
        // affect the results.
        loadTrackingEvents();
        loadMaterialQualityEntries();
        loadMaterialQualities();
        loadInfoPortalEntryOptions();
        loadOrderSendViaOptions();
        loadOrderModuleSettings();
        return lookup;
    }


    /**
     * Loads the defined Tracking Events from the local database
     */
    protected void loadTrackingEvents(){
        try{
            // The query is passed in pieces so the language string lands between the quotes; only
            // the first column of the first row is read.
            Object[] q = {"select VALUE from ERM_LookUp where TYP = 'Tracking_Events' and NAME = '", getControler().getString(R.string.language), "'"};
            // Str.alternate is given "[]" as the alternative, which parses as an empty array.
            String s = Str.alternate(getControler().getDatabase().select(q).get(0, 0), "[]");
            JSONArray a = new JSONArray(s);

            HashMap<String, Var<JSONObject>> entries = new HashMap<>();
            List<Var<JSONObject>> options = new ArrayList<>();

            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // Each option keeps TEXT for display plus the whole JSON object. The list follows
                // array order, while the map is keyed by WERT, so a repeated WERT keeps only the
                // later object in the map but both in the list.
                Var<JSONObject> v = new Var<>(o.get("TEXT"), o);
                options.add(v);
                entries.put(o.getString("WERT"), v);
            }

            // Both statics are replaced together, and only after the whole array has parsed.
            WR_Tracking.Entries = entries;
            WR_Tracking.Options = options;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the defined Material Quality Entries set at the backend which
     * describes the result a check of the Material Qualities gives. When an entry
     * of the Material Quality is to be set, the value with who the entry is set should
     * be set based on the given values from the backend
     */
    protected void loadMaterialQualityEntries(){
        try{
            // Unlike loadTrackingEvents, every matching row is read, grouped by MANDANT.
            DataSet ds = getControler().getDatabase().select("select VALUE, MANDANT from ERM_LookUp where TYP = 'MTQ' and NAME = '", getControler().getString(R.string.language), "' ");
            HashMap<String, HashMap<String, String>> entries = new HashMap<>();
            for (Entity n : ds) {

                // Creates the per-MANDANT map on first sight, so several rows for one MANDANT
                // merge into it.
                if(!entries.containsKey(n.getSave("MANDANT")))
                    entries.put(n.getSave("MANDANT"), new HashMap<>());

                String s = Str.alternate(n.getSave("VALUE"), "[]");
                JSONArray a = new JSONArray(s);
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    // Maps TYP to its display TEXT; a later TYP overwrites an earlier one for the
                    // same MANDANT.
                    entries.get(n.getSave("MANDANT")).put(o.getString("TYP"), o.getString("TEXT"));
                }
            }
            WR_MaterialQuality.Entries = entries;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the defined Material Quality results defined from backend which indicates if a given result
     * is returning to the backend or stays in the database, to indicate that this materials are to be
     * used furthermore or are unusable
     */
    protected void loadMaterialQualities(){
        try{
            // Reads every row of this type with no language filter.
            String q = "select * from ERM_LookUp where TYP = 'Qualität_Ergebnis'";
            DataSet ds = getControler().getDatabase().select(q);
            HashMap<String, HashMap> notReturning = new HashMap<>();
            for (Entity n : ds) {
                if(!notReturning.containsKey(n.getSave("MANDANT")))
                    notReturning.put(n.getSave("MANDANT"), new HashMap<>());

                // Stores true only when VALUE equals "1"; any other value becomes false.
                notReturning.get(n.getSave("MANDANT")).put(n.getSave("NAME"), n.get("VALUE").equals("1"));
            }
            WR_MaterialQuality.NotReturning = notReturning;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadOrderModuleSettings(){
        try{
            String q = "select MANDANT,VALUE from ERM_LookUp where TYP = 'Einstellungen' and Name = 'Auftragsbearbeitung'";
            DataSet ds = getControler().getDatabase().select(q);
            HashMap modules = new HashMap();
            for (Entity n : ds) {
                // One JsonObjectStore per MANDANT; a later row for the same MANDANT replaces the
                // earlier one.
                modules.put(n.getSave("MANDANT"), new JsonObjectStore(n.getSave("VALUE")));
            }

            // Published under the "Modules" key of Order.Defaults, next to "SendVia" set by
            // loadOrderSendViaOptions.
            Order.Defaults.put("Modules", modules);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order Module sets one entry to initialize a default value on sending via option. This
     * value is stored and used for later
     */
    protected void loadOrderSendViaOptions(){
        try{
            String q = "select TYP,NAME,VALUE,MANDANT from ERM_LookUp where TYP = 'Bericht' and NAME = 'Vorbelegung'";
            DataSet ds = getControler().getDatabase().select(q);
            HashMap sendvia = new HashMap();
            for (Entity n : ds) {
                // Keeps the raw VALUE string per MANDANT as the preset for the send-via option.
                sendvia.put(n.getSave("MANDANT"), n.getSave("VALUE"));
            }
            Order.Defaults.put("SendVia", sendvia);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the defined InfoPortalEntry Types which can be named differently
     * to distinguish the types of information which is collected
     */
    protected void loadInfoPortalEntryOptions(){
        try{
            Object[] q = {"select VALUE from ERM_LookUp where TYP = 'InfoTyp' and NAME = '", getControler().getString(R.string.language), "'"};
            String s = Str.alternate(getControler().getDatabase().select(q).get(0, 0), "[]");
            JSONArray a = new JSONArray(s);
            HashMap<String, String> tosearch = new HashMap<>();
            HashMap<String, String> towrite = new HashMap<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // Builds the lookup in both directions: TYP to TEXT for display, and TEXT back to
                // TYP for writing. If two types share a TEXT, Translate keeps the later TYP.
                tosearch.put(o.getString("TYP"), o.getString("TEXT"));
                towrite.put(o.getString("TEXT"), o.getString("TYP"));
            }
            WR_InfoPortalEntry.Entries = tosearch;
            WR_InfoPortalEntry.Translate = towrite;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

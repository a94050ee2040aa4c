/*
 * Base for handlers that check and edit a product's code values. init stores the controller and
 * builds the code translator map through the subclass hook, and the getters then expose that map
 * or a single translator looked up by code. Subclasses supply the translators, the validity rule
 * for a map of codes and the editor views for a product. init must run before the getters,
 * otherwise they return null and getTranslator throws a NullPointerException.
 */
package jsg.mobile.modle.entities.handler;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Translator;
import jsg.mobile.core.basics.adt.TranslatorMap;
import jsg.mobile.modle.entities.Product;

public abstract class CodeHandler {

    // -------------------------------------------------------------------------------------------------------------------------------------------------
    protected Controler ctrl;
    protected TranslatorMap<String> trans_Code;
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public <C extends CodeHandler> C init(Controler controler) {
        ctrl = controler;
        // The controller is assigned first so that init_Translator can already use ctrl.
        trans_Code = init_Translator();

        // Unchecked cast to the subtype the caller chooses, which lets a concrete handler be
        // created and initialised in one chained expression.
        return (C) this;
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    protected abstract TranslatorMap<String> init_Translator();
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public Controler getControler() {
        return ctrl;
    }

    public TranslatorMap<String> getTranslators() {
        return trans_Code;
    }

    public Translator<String, String> getTranslator(String code) {
        // Looks up the translator registered under this code in the map that init built.
        return getTranslators().get(code);
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public abstract boolean isValid(HashMap<String, String> codes);

    /**
     * Subclasses build the views used to edit the codes of the given product.
     */
    public abstract List<View> getEditorViews(Product product);
    // -------------------------------------------------------------------------------------------------------------------------------------------------
}

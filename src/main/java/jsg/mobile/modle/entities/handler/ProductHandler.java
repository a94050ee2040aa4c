/*
 * Base for handlers that supply per-product rules. init stores the controller and fills four
 * pieces of state through subclass hooks: an obligation set, default values, default factors and a
 * map of code handlers. The getters return those objects as they are, not copies, so changes made
 * by callers reach the handler itself. getCodeHandler lets a subclass pick the code handler for a
 * given product. Every getter returns null until init has run.
 */
package jsg.mobile.modle.entities.handler;

import java.util.HashMap;
import java.util.Set;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.TranslatorMap;
import jsg.mobile.modle.entities.Product;

public abstract class ProductHandler {

    // -------------------------------------------------------------------------------------------------------------------------------------------------
    protected Controler ctrl;
    protected Set<String> set_Obligations;
    protected TranslatorMap<String> trans_Values;
    protected TranslatorMap<String> trans_Factors;
    /**
     * Keys are plain Objects, so the subclass that fills the map decides which key type lookups
     * use.
     */
    protected HashMap<Object, CodeHandler> hmp_Codes;
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public <P extends ProductHandler> P init(Controler controler) {
        // ctrl is set before any hook runs, and each hook also receives the controller. The hooks
        // run in the order shown, so a later hook can read fields filled by an earlier one.
        ctrl = controler;
        set_Obligations = init_Obligations(controler);
        trans_Values = init_DefaultValues(controler);
        trans_Factors = init_DefaultFactors(controler);
        hmp_Codes = init_CodeHandler(controler);

        // Unchecked cast to the subtype the caller chooses, for chained use.
        return (P) this;
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    protected abstract Set<String> init_Obligations(Controler controler);

    protected abstract TranslatorMap<String> init_DefaultValues(Controler controler);

    protected abstract TranslatorMap<String> init_DefaultFactors(Controler controler);

    protected abstract HashMap<Object, CodeHandler> init_CodeHandler(Controler controler);
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public Controler getControler() {
        return ctrl;
    }

    public Set<String> getObligations() {
        return set_Obligations;
    }

    public TranslatorMap<String> getDefaultValues() {
        return trans_Values;
    }

    public TranslatorMap<String> getDefaultFactors() {
        return trans_Factors;
    }

    public HashMap<Object, CodeHandler> getCodeHandlers() {
        return hmp_Codes;
    }

    /**
     * Subclasses decide how a product maps to one of the registered code handlers.
     */
    public abstract CodeHandler getCodeHandler(Product product);
    // -------------------------------------------------------------------------------------------------------------------------------------------------
}

package jsg.mobile.core.basics.adt;

import java.util.HashMap;

/**
 * <blockquote>
 * Data structure that holds multiple translation tables of values to change to new ones.
 * </blockquote>
 */
public class TranslatorMap<S> extends HashMap<Object, Translator<S, S>> {

    /**
     * Creates a new key-translator map with the given initial key object values.
     *
     * @param array_Keys Keys that get an empty translator each.
     */
    public TranslatorMap(S... array_Keys) {
        super();
        for (S int_Key : array_Keys) {
            this.add(int_Key);
        }
    }


    /**
     * Loads and empty translator if the requested key does not exists.
     *
     * @param key Key to be extracted from the hash map.
     *
     * @return Translator tied to the given key.
     */
    @Override
    public Translator<S, S> get(Object key) {
        // A lookup creates and stores an empty translator, so get never returns null but does grow
        // the map.
        if (!containsKey(key)) {
            super.put(key, new Translator<>());
        }
        return super.get(key);
    }


    /**
     * Creates a new empty translator tied to the given key.
     *
     * @param key Key to be created.
     */
    public TranslatorMap<S> add(S key) {
        // Replaces any translator already stored under the key, dropping its pairs.
        this.put(key, new Translator<>());
        return this;
    }


    /**
     * Adds a pair to the translator tied to the given key.
     *
     * @param key       Key of the target translator.
     * @param str_Hash0 Value to be in the left translator.
     * @param str_Hash1 Value to be in the right translator.
     */
    public TranslatorMap<S> add(S key, S str_Hash0, S str_Hash1) {
        // get would create the translator anyway; add is kept for the explicit case.
        if (!containsKey(key))
            add(key);
        get(key).add(str_Hash0, str_Hash1);
        return this;
    }
}

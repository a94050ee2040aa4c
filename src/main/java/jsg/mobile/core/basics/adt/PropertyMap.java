package jsg.mobile.core.basics.adt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <blockquote>
 * Map data structure with properties used as header.
 * </blockquote>
 */
public class PropertyMap<K, V> extends HashMap<K, Property<K, V>> implements Serializable, Iterable<Property<K, V>> {

    /**
     * An odd count leaves the map empty. A repeated key keeps its last value, since put replaces
     * it.
     */
    public PropertyMap(Object... array_KV) {
        super();
        if (array_KV.length % 2 == 0) {
            for (int int_Iterator = 0; int_Iterator < array_KV.length / 2; int_Iterator++) {
                add((K) array_KV[int_Iterator * 2], (V) array_KV[(int_Iterator * 2) + 1]);
            }
        }
    }


    public static PropertyMap<String, Object> createEnumerated(Object... array_Objects) {
        PropertyMap<String, Object> proMap_Enumerated = new PropertyMap<>();
        for (int int_Iterator = 0; int_Iterator < array_Objects.length; int_Iterator++) {
            // Keys are the positions as strings, "0", "1" and so on, and each key is stored in its
            // property as well.
            proMap_Enumerated.put(int_Iterator + "", new Property<>(int_Iterator + "", array_Objects[int_Iterator]));
        }
        return proMap_Enumerated;
    }


    /**
     * Adds a new property to the map.
     *
     * @param k_Key Key targeted value.
     * @param v_Key Value to be stored and accessed with key.
     *
     * @return Current property map with registered added.
     */
    public PropertyMap<K, V> add(K k_Key, V v_Key) {
        this.put(k_Key, new Property(k_Key, v_Key));
        return this;
    }


    /**
     * Retrieves the stored value using the key index.
     *
     * @param k_KeyIndex Target stored key.
     *
     * @return Given value, if exists.
     */
    public V getValue(K k_KeyIndex) {
        Property<K, V> pro_TargetProperty = this.get(k_KeyIndex);
        // An unknown key makes get return null, so null is returned as well.
        return pro_TargetProperty == null ? null : pro_TargetProperty.getValue();
    }

    /**
     * Adds iterator to the PropertyMap to allow using a foreach loop.
     */
    @Override
    public Iterator<Property<K, V>> iterator() {
        return new PropertyMapIterator();
    }

    protected class PropertyMapIterator implements Iterator<Property<K, V>> {

        private int int_Position = 0;        //Index to iterate in structure.
        private List<K> list_Keys;           //This structure will keep the keys of the hash map.

        public PropertyMapIterator() {
            // Takes a copy of the keys at creation, so later changes to the map do not disturb the
            // iteration order.
            list_Keys = new ArrayList<>(keySet());
        }

        @Override
        public boolean hasNext() {
            return int_Position < list_Keys.size();
        }

        @Override
        public Property<K, V> next() {
            // A key removed after the iterator was created yields null here.
            return PropertyMap.this.get(list_Keys.get(int_Position++));
        }
    }
}

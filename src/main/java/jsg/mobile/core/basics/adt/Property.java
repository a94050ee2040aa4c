package jsg.mobile.core.basics.adt;

import java.io.Serializable;

/**
 * <blockquote>
 * Key-Value data structure, could be converted to map to have better performance.
 * </blockquote>
 */
public class Property<Key, Value> implements Serializable {

  protected Key k_Key;             //Property's key for selection.
  protected Value v_Value;         //Object that represent property's state.


  /**
   * Creates a Object-Object property.
   *
   * @param key   Key object in the relation.
   * @param value Value object in the relation.
   */
  public Property(Key key, Value value) {
    k_Key = key;
    v_Value = value;
  }


  /**
   * Creates a Object-Object property in a static way.
   *
   * @param key   Key object in the relation.
   * @param value Value object in the relation.
   *
   * @return Property to use.
   */
  public static <K, V> Property<K, V> create(K key, V value) {
    // A raw constructor call, so the key and value types are not checked here.
    return new Property(key, value);
  }


  /**
   * Creates an array of objects as a sequence of key/values (k, v, k, v, ... k, v).
   *
   * @param array_KV A valid sequency of key/values that can be used directly.
   * @param <K>      Generic type for key.
   * @param <V>      Generic type for value.
   *
   * @return A set of properties to be used, or null for an odd amount of elements.
   */
  public static <K, V> Property<K, V>[] createSet(Object... array_KV) {
    // An odd count returns null rather than dropping the last element. For example, 4 items give 2
    // properties.
    if (array_KV.length % 2 == 0) {
      Property[] array_Properties = new Property[array_KV.length / 2];
      for (int int_Iterator = 0; int_Iterator < array_KV.length / 2; int_Iterator++) {
        // Even index is the key and the next odd index its value, e.g. (a, 1, b, 2) gives a:1 and
        // b:2.
        array_Properties[int_Iterator] = new Property(array_KV[int_Iterator * 2], array_KV[(int_Iterator * 2) + 1]);
      }
      return array_Properties;
    } else
      return null;
  }

  /**
   * Creates a PropertyMap from a sequence of key/values, or null for an odd amount of elements.
   */
  public static <K, V> PropertyMap<K, V> createMap(Object... array_KV) {
    if (array_KV.length % 2 == 0) {
      // The odd-count check is repeated here; the constructor alone would silently build an empty
      // map.
      return new PropertyMap(array_KV);
    } else
      return null;
  }

  /**
   * Returns property's key held in the property.
   *
   * @return Key.
   */
  public Key getKey() {
    return k_Key;
  }

  /**
   * Returns the value held in the property.
   *
   * @return Value.
   */
  public Value getValue() {
    return v_Value;
  }


  @Override
  public String toString() {
    // Fails with a null key; a null value prints as "null".
    return k_Key.toString() + ":" + v_Value;
  }
}

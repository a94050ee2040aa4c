package jsg.mobile.core.basics.adt;

import java.util.HashMap;

/**
 * Object that keeps the status of validation for specific areas of data, could work using by objects or simple strings.
 */
public class ValidationLog<K> extends HashMap<K, Var<Boolean>> {

    /**
     * Time to live in milliseconds before an entry is dropped by register.
     */
    public static long TTL = (long) 1.3E8;


    public ValidationLog() {
    }


    /**
     * Verifies if a reference exists.
     *
     * @param obj_Key Object key for the reference validations.
     *
     * @return True if the reference is logged, validated or not.
     */
    public boolean has(K obj_Key) {
        return this.containsKey(obj_Key);
    }


    /**
     * Sets new stated for an element in the log.
     *
     * @param obj_Key        Key for the registry to be setted.
     * @param bln_Validation Target state for the element.
     */
    public void set(K obj_Key, boolean bln_Validation) {
        this.put(obj_Key, new Var<>(bln_Validation));
    }

    /**
     * Drops the entry if it is older than TTL.
     *
     * @param k_Key Registry to be checked.
     */
    public void register(K k_Key) {
        if (this.containsKey(k_Key)) {
            Var<Boolean> pro_Status = this.get(k_Key);
            long rightNow = System.currentTimeMillis();
            // 1.3E8 ms is about 36 hours. Age is measured from the Var timestamp, which is set on
            // creation or change.
            if (rightNow - pro_Status.getTimestamp() >= TTL) {// Drop entries older than TTL
                // This notify is the class's own, which removes the entry; it is not
                // Object.notify.
                this.notify(k_Key);
            }
        }
    }


    /**
     * Marks the registry to be consumed and not be used again until it is not valid.
     *
     * @param k_Key Registry to be marked as triggered.
     */
    public void notify(K k_Key) {
        this.remove(k_Key);
    }

    /**
     * Verifies if object has been or not validated.
     *
     * @param obj_Key Objectget validation.
     *
     * @return Validated object state.
     */
    public boolean valid(K obj_Key) {
        // A missing key counts as not valid. A stored null value would throw when it is unboxed.
        return this.containsKey(obj_Key) && this.get(obj_Key).getValue();
    }

}

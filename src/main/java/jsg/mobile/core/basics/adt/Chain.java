package jsg.mobile.core.basics.adt;

import java.util.ArrayList;

/**
 * <blockquote>
 * A Array List based data structure with useful methods.
 * </blockquote>
 */
public class Chain<T> extends ArrayList<T> {

    /**
     * Adds a new item to the chain.
     *
     * @param t_Item Item to be added.
     *
     * @return Current chain.
     */
    public Chain<T> n(T t_Item) {
        // Returns the chain itself so calls can be strung together, as in n(a).n(b, c).
        this.add(t_Item);
        return this;
    }

    /**
     * Adds a pair to the chain.
     *
     * @param t_First  First item to add.
     * @param t_Second Last item to add.
     *
     * @return Current chain.
     */
    public Chain<T> n(T t_First, T t_Second) {
        // The first item is always added before the second, keeping their order in the list.
        this.add(t_First);
        this.add(t_Second);
        return this;
    }

}

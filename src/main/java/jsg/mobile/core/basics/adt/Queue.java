/*
 * Treats the list as a first-in first-out queue, where next takes elements from index zero.
 */
package jsg.mobile.core.basics.adt;

import java.util.ArrayList;

/**
 * Class for Objects manipulation.
 */
public class Queue<E> extends ArrayList<E> {

    public Queue() {
    }

    public E next() {
        if (hasNext()) {
            return this.remove(0);
        }
        // An empty queue returns null, the same result as a stored null element.
        return null;
    }

    public boolean hasNext() {
        return this.size() > 0;
    }
}

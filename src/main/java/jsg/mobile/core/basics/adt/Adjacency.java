package jsg.mobile.core.basics.adt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * <blockquote>
 * A data structure for the mapping of pairs in a grid:
 *
 * Adjacency list {A1 ... A2}
 * Adjacency matrix { {A1xB1 ... An1} , {A2xB1 ... AnBn} }
 * </blockquote>
 */
public class Adjacency<A, B> {

    /**
     * Each side maps a value to the set of values it is paired with, so a lookup works from either
     * side without scanning.
     */
    protected HashMap<A, Set<B>> hmp_AxB;                       //HashMaps for both sides of any pair.
    protected HashMap<B, Set<A>> hmp_BxA;


    /**
     * Creates a new adjacency data structure.
     */
    public Adjacency() {
        hmp_AxB = new HashMap<>();
        hmp_BxA = new HashMap<>();
    }


    /**
     * Adds a pair of values.
     *
     * @param first  Object on the left.
     * @param second Object on the right.
     *
     * @return Current adjacency.
     */
    public Adjacency add(A first, B second) {
        // Sets are created lazily on first use of a key, so a key is only present once it has at
        // least one pair.
        if (!hmp_AxB.containsKey(first))
            hmp_AxB.put(first, new HashSet<>());
        if (!hmp_BxA.containsKey(second))
            hmp_BxA.put(second, new HashSet<>());
        // Both sides are updated together; adding the same pair twice changes nothing because the
        // sets ignore duplicates.
        hmp_AxB.get(first).add(second);
        hmp_BxA.get(second).add(first);
        return this;
    }

    /**
     * Verifies if the left object is associated with the right object.
     *
     * @param left  Object on the left.
     * @param right Object on the right.
     *
     * @return True if the association from left to right exists.
     */
    public boolean exists(A left, B right) {
        // The containsKey check comes first so an unknown left value returns false instead of
        // calling contains on a null set.
        return hmp_AxB.containsKey(left) && hmp_AxB.get(left).contains(right);
    }

}

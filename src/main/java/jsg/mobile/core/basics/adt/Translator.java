package jsg.mobile.core.basics.adt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <blockquote>
 * Data structure that holds a translation table of values to change to new ones.
 * </blockquote>
 */
public class Translator<A, B> {

    /**
     * The lists keep insertion order and may hold duplicates; the maps keep only the last pair for
     * each value.
     */
    protected List<A> list_A;                    //List of all values on the left side.
    protected List<B> list_B;                  //List of all values on the right side.
    protected HashMap<A, B> hmp_AxB;          //Dictionary with the translated keys to the values.
    protected HashMap<B, A> hmp_BxA;

    /**
     * Creates a new translation table with previous initial values.
     *
     * @param array_KeyValues Key -> Value values (K, V, K, V..., K, V).
     */
    public Translator(Object... array_KeyValues) {
        list_A = new ArrayList<>();
        list_B = new ArrayList<>();
        hmp_AxB = new HashMap<>();
        hmp_BxA = new HashMap<>();
        // An odd count is ignored entirely and the translator starts empty.
        if (array_KeyValues.length % 2 == 0) {
            for (int int_Iterator = 0; int_Iterator < array_KeyValues.length - 1; int_Iterator += 2) {
                Object o_Left = array_KeyValues[int_Iterator];
                Object o_Right = array_KeyValues[int_Iterator + 1];
                list_A.add((A) o_Left);
                list_B.add((B) o_Right);
                hmp_AxB.put((A) o_Left, (B) o_Right);
                hmp_BxA.put((B) o_Right, (A) o_Left);
            }
        }
    }

    /**
     * Adds a pair of values.
     *
     * @param left  Object on the left.
     * @param right Object on the right.
     */
    public Translator<A, B> add(A left, B right) {
        // Re-adding a left value replaces its map entry but adds a second entry to each list.
        hmp_AxB.put(left, right);
        hmp_BxA.put(right, left);
        list_A.add(left);
        list_B.add(right);
        return this;
    }


    /**
     * Gets current elements on the left side.
     *
     * @return All elements in the left.
     */
    public List<A> getLeft() {
        return list_A;
    }


    /**
     * Gets current elements on the right side.
     *
     * @return All elements in the right.
     */
    public List<B> getRight() {
        return list_B;
    }


    /**
     * Returns the match for this translator.
     *
     * @param right Value on the right sider to match with the left side element.
     *
     * @return Element in the left matching with the right's.
     */
    public A translateToLeft(B right) {
        return hmp_BxA.get(right);
    }



    /**
     * Returns the match for this translator.
     *
     * @param left Value on the left sider to match with the right side element.
     *
     * @return Element in the right matching with the left's.
     */
    public B translateToRight(A left) {
        return hmp_AxB.get(left);
    }


    /**
     * Verifies if both values match with the translator database.
     *
     * @param left  Value on the left side.
     * @param right Value on the right side.
     *
     * @return True if both values are known and the pair matches.
     */
    public boolean exists(A left, B right) {
        if (hmp_AxB.containsKey(left) && hmp_BxA.containsKey(right)) {
            // Goes left to right and compares that result with right.
            return hmp_AxB.get(left).equals(right);
        }
        return false;
    }


    /**
     * Gets all pairs labeled with the left element and holding the right one.
     *
     * @return List of variables representing every key-pair relationship.
     */
    public List<Var<?>> getRightToLeftOptions() {
        List<Var<?>> array_Options = new ArrayList<>();
        for (int int_Iterator = 0; int_Iterator < list_B.size(); int_Iterator++) {
            // The lists are aligned by index, so entry i pairs list_A[i] as label with list_B[i]
            // as value.
            array_Options.add(new Var(list_A.get(int_Iterator), list_B.get(int_Iterator)));
        }
        return array_Options;
    }

    /**
     * Gets all pairs labeled with the right element and holding the left one.
     *
     * @return List of variables representing every key-pair relationship.
     */
    public List<Var<?>> getLeftToRightOptions() {
        List<Var<?>> array_Options = new ArrayList<>();
        for (int int_Iterator = 0; int_Iterator < list_A.size(); int_Iterator++) {
            // The reverse of the above: list_B[i] is the label and list_A[i] the value.
            array_Options.add(new Var(list_B.get(int_Iterator), list_A.get(int_Iterator)));
        }
        return array_Options;
    }

}

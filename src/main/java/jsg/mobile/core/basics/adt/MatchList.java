package jsg.mobile.core.basics.adt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jsg.mobile.core.system.Reg;

/**
 * <blockquote>
 * A list of elements that can perform a quick select using their string representation.
 * </blockquote>
 */
public class MatchList<T> extends ArrayList<T> {

    /**
     * Static, so the value is shared by every MatchList instance.
     */
    protected static int lastMatchIndex = 0;

    /**
     * Holds the upper-cased, tab- and newline-free string of each item at the same index as the
     * item itself.
     */
    protected List<String> list_Index;        //List ready to be matched with the target string.


    /**
     * Creates a matchable list of elements.
     *
     * @param array_Matchables Array of objects that could be converted to string reliable.
     */
    public MatchList(T... array_Matchables) {
        list_Index = new ArrayList<>();
        // Goes through the overridden add so every item also gets its index string.
        for (T t_Matchable : array_Matchables)
            add(t_Matchable);
    }


    /**
     * Finds all the objects that match the given string using a regular expression.
     *
     * @param searchWords Terms to be used.
     *
     * @return Objects that matched the expression.
     */
    public MatchList<T> select(String searchWords) {
        // Using the full size as the limit means no cap on the number of results.
        return select(searchWords, list_Index.size());
    }


    /**
     * Finds all the objects that match the given string using a regular expression.
     *
     * @param searchWords Terms to be used.
     * @param int_Limit   Amount of desired results.
     *
     * @return Objects that matched the expression.
     */
    public MatchList<T> select(String searchWords, int int_Limit) {
        String patternPre = "(.*)";
        String patternPost = "(.*)";
        // Each space becomes "(.*)", so "ab cd" becomes "(.*)ab(.*)cd(.*)": the words must appear
        // in that order, with anything between them.
        String formattedSearchWords = patternPre + Pattern.quote(searchWords.toUpperCase()).replace(" ", "\\E" + patternPre + "\\Q") + patternPost;
        // Upper-casing the search words matches the upper-cased index strings, so matching ignores
        // case. Regex characters in the search words are quoted, so they match literally.
        MatchList<T> list_Output = new MatchList<>();
        int int_Iterator = 0;
        // Stops at the first int_Limit matches, in list order.
        while (list_Output.size() < int_Limit && int_Iterator < list_Index.size()) {
            String str_SearchIn = list_Index.get(int_Iterator);
            if (str_SearchIn.matches(formattedSearchWords))
                list_Output.add(get(int_Iterator));
            int_Iterator++;
        }
        return list_Output;
    }

    /**
     * Finds all the objects that match the given string using a regular expression. Split the result in two lists
     * (matches and discards).
     */
    public List<MatchList<T>> splitList(String searchWords) {
        String patternPre = "(.*)";
        String patternPost = "(.*)";
        // Same pattern rules as select.
        String formattedSearchWords = patternPre + Pattern.quote(searchWords.toUpperCase()).replace(" ", "\\E" + patternPre + "\\Q") + patternPost;
        MatchList<T> matches = new MatchList<>(), rest = new MatchList<>();
        for (int in = 0; in < list_Index.size(); in++) {
            if (list_Index.get(in).matches(formattedSearchWords)) {
                matches.add(get(in));
            } else {
                rest.add(get(in));
            }
        }
        // The first list holds the matches and the second the rest; every item lands in exactly
        // one of them.
        return Reg.list(matches, rest);
    }


    /**
     * Adds a new object to the list, indexed by its string representation.
     *
     * @param t_ItemMatch Object to be added to the list.
     *
     * @return True as the list changed.
     */
    @Override
    public boolean add(T t_ItemMatch) {
        // Must run before super.add so list_Index and the list stay aligned by index. A null item
        // throws here.
        list_Index.add(t_ItemMatch.toString().replaceAll("\n|\t", "").toUpperCase());
        return super.add(t_ItemMatch);
    }

    /**
     * Gets this data structure structured using the pattern [item1, item2, ...].
     *
     * @return String representation of this.
     */
    @Override
    public String toString() {
        StringBuilder instructions = new StringBuilder("[");
        for (int in = 0; in < list_Index.size(); in++) {
            if (in > 0)
                instructions.append(", ");
            // Prints the normalized index strings, upper-cased, rather than the items themselves.
            instructions.append(list_Index.get(in).toString());
        }
        return instructions.append("]").toString();
    }

}

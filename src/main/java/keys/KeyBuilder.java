/*
 * Plain concatenation with no separator, so a negative index keeps its minus sign, as in
 * "Eq_Progress-1".
 */
package keys;

public final class KeyBuilder {
    /**
     * For example "Eq_Progress" and 3 give "Eq_Progress3", the key the settings saver reads.
     */
    public static String buildKey(String prefix, int index) {
        return prefix + index;
    }
}

/*
 * Reports whether a CharSequence is null or has length zero, so text made only of spaces still
 * counts as not empty.
 */
package unnamed;

public final class StringUtils3 {

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

}

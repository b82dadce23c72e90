/*
 * Joins message parts into a builder sized by the caller, as the preference store's error
 * messages are built.
 */
package app.text;

public final class StringHelper {
    private StringHelper() {
    }

    public static String build(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }
}
